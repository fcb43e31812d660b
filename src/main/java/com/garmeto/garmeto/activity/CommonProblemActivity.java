/*
 * Lists FAQ entries page by page. Each ProblemsBean becomes a Level0Item title holding one
 * Level1Item answer, appended to the list that ProblemsAdapter shows. processLogic loads page 1,
 * and the adapter's load-more callback raises page before fetching again. Paging ends on a reply
 * shorter than PAGE_SIZE, an empty reply or a rejected one. A network error rolls page back so the
 * next load-more retries the same page.
 */
package com.garmeto.garmeto.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.adpter.ProblemsAdapter;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.Level0Item;
import com.garmeto.garmeto.domain.Level1Item;
import com.garmeto.garmeto.domain.ProblemsBean;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.FavoriteGoods;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 常见问题：按页取问题列表，每个问题（Level0Item）下挂一条答案（Level1Item），点问题展开答案.
 */
public class CommonProblemActivity extends BaseActivity {

    /**
     * 服务器每页条数，不足一页即为最后一页
     */
    private static final int PAGE_SIZE = 10;

    private TextView tv_title;
    private RecyclerView rv_problems;
    private ProblemsAdapter problemsAdapter;
    /**
     * The adapter shows this same list from intview on, so new items are appended to it and the
     * adapter notified; the list is never replaced.
     */
    private List<MultiItemEntity> list = new ArrayList<>();
    private int page = 1;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_common_problem);
    }

    @Override
    public void findViewById() {
        setLeftButton();
        tv_title = findViewById(R.id.tv_title);
        rv_problems = findViewById(R.id.rv_problems);
    }

    @Override
    public void intview() {
        tv_title.setText("常见问题");
        problemsAdapter = new ProblemsAdapter(list);
        rv_problems.setLayoutManager(new LinearLayoutManager(mContext));
        rv_problems.setAdapter(problemsAdapter);
        problemsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request; onError undoes the raise.
                page++;
                getProblems();
            }
        }, rv_problems);
    }

    @Override
    public void processLogic() {
        getProblems();
    }

    private void getProblems() {
        FavoriteGoods.FindProblems(page, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("devlog", "---msg====" + e.getMessage());
                // e.g. if page 3 fails, page returns to 2, and the next load-more asks for page 3
                // again.
                page--;
                problemsAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                ProblemsResponse problemsResponse = format(response);
                if (problemsResponse != null && Common.verify(problemsResponse.getError(), problemsResponse.getMsg(), mContext)) {
                    List<ProblemsBean> data = problemsResponse.data;
                    if (EmptyUtils.isNotEmpty(data)) {
                        for (ProblemsBean bean : data) {
                            Level0Item lv0 = new Level0Item(bean.getTitle());
                            lv0.addSubItem(new Level1Item(bean.getContent()));
                            list.add(lv0);
                        }
                        problemsAdapter.notifyDataSetChanged();
                    }
                    // With PAGE_SIZE 10, a page of 10 allows another load-more, while 7 or 0 items
                    // mark the end. A last page of exactly 10 takes one more, empty request to
                    // reach the end.
                    if (data == null || data.size() < PAGE_SIZE) {
                        problemsAdapter.loadMoreEnd();
                    } else {
                        problemsAdapter.loadMoreComplete();
                    }
                } else {
                    // A null or rejected reply also ends paging, so no further load-more is
                    // triggered.
                    problemsAdapter.loadMoreEnd();
                }
            }
        });
    }

    /**
     * After a toast, any Gson exception becomes null.
     */
    private static ProblemsResponse format(String response) {
        try {
            return new Gson().fromJson(response, ProblemsResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
    }

    /**
     * 回复：data 为本页的问题列表
     */
    private static class ProblemsResponse extends BaseResponse {
        List<ProblemsBean> data;
    }
}
