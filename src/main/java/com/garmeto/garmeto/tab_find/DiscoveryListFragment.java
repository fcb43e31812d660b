/*
 * Shows the article list for one discovery topic, taken from the fragment arguments, as a single
 * page. reqHttpData ignores offset and limit and calls loadArticles, whose response is kept in
 * discoveryArticleResponse and handed to the adapter. Item clicks read the article id and url back
 * out of that same response to open the details screen. The fragment registers on EventBus in
 * initView and unregisters in destroy, and each ChoiceEvent, posted when a favourite changes,
 * triggers a full reload.
 */
package com.garmeto.garmeto.tab_find;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.DiscoveryArticleDetailsActivity;
import com.garmeto.garmeto.base.BaseListFragment;
import com.garmeto.garmeto.domain.DiscoveryArticleResponse;
import com.garmeto.garmeto.domain.entity.DiscoveryArticleData;
import com.garmeto.garmeto.engine.DiscoveryArticle;
import com.garmeto.garmeto.entity.ChoiceEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscoveryListFragment extends BaseListFragment<DiscoveryArticleData, DiscoveryItemAdapter> {
    /**
     * Holds the latest parsed response and is replaced on every load; item clicks read it, so
     * click positions line up with the list last passed to setRightData.
     */
    private DiscoveryArticleResponse discoveryArticleResponse;
    private int topic;

    public void getParameter() {
        // Requires a "topic" int in the arguments; getInt returns 0 when the key is absent.
        topic = getArguments().getInt("topic");
    }

    @Override
    public void initView() {
        // The isRegistered check keeps repeated initView calls from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        getParameter();
    }

    @Override
    public void processLogic() {
        super.processLogic();
        mCommonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, DiscoveryArticleDetailsActivity.class);
                intent.putExtra("articleId",discoveryArticleResponse.getData().get(position).getArticleId());
                intent.putExtra("url",discoveryArticleResponse.getData().get(position).getUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setAdapterListener(BaseQuickAdapter.RequestLoadMoreListener listener) {
        // Load-more does nothing, because every response is treated as the whole list and
        // loadMoreEnd is called right after it.
        mCommonAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, getRecyclerView());
    }

    @Override
    protected DiscoveryItemAdapter initAdapter() {
        return new DiscoveryItemAdapter(R.layout.item_discovery_article);
    }

    @Override
    protected void reqHttpData(int offset, int limit) {
        loadArticles();
    }

    @Override
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void loadArticles() {
        DiscoveryArticle.getArticle(topic, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("发现内容服务器出错" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                discoveryArticleResponse = DiscoveryArticle.format(response);
                // Page 1 is always passed, so each reload, including those triggered by
                // ChoiceEvent, presents the response as a first page.
                setRightData(1, discoveryArticleResponse.getData());
                mCommonAdapter.loadMoreEnd();
            }
        });
    }
    /**
     * Runs for any ChoiceEvent whatever its value, and every registered instance reloads its own
     * topic.
     */
    @Subscribe
    public void onEvent(ChoiceEvent event) {
        loadArticles();
    }
}
