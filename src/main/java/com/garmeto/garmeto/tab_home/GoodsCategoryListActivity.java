/*
 * Shows the second-level categories of one top-level category, with a head grid of sibling
 * categories above the sectioned body list. loadCategorys fills categoryData, and the head shows
 * its first five entries. The arrow toggles between that one-row view and all rows, and the space
 * view closes the head when tapped while it is expanded. Tapping a head item records
 * checkPosition, collapses the head, and switches categoryid and the title. It then calls
 * loadCategorysTag, which turns the tag response into header and body section rows for the body
 * list.
 */
package com.garmeto.garmeto.tab_home;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.SearchActivity;
import com.garmeto.garmeto.base.BaseListActivity;
import com.garmeto.garmeto.domain.CategoryResponse;
import com.garmeto.garmeto.domain.CategoryTagResponse;
import com.garmeto.garmeto.domain.entity.CategoryData;
import com.garmeto.garmeto.domain.entity.CategoryTagData;
import com.garmeto.garmeto.domain.entity.CategoryTagDataCategorys;
import com.garmeto.garmeto.domain.entity.GategorySectionData;
import com.garmeto.garmeto.engine.Category;
import com.garmeto.garmeto.engine.CategoryTag;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.tools.ToolUnit;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 二级分类的布局
 */

public class GoodsCategoryListActivity extends BaseListActivity<GategorySectionData, GoodsCategoryItemAdapter> {

    private View space;

    /**
     * The category whose tags the body shows; it starts from the "id" extra and is replaced on
     * each head item click.
     */
    private int categoryid;
    private String categoryname;
    private RecyclerView rcHeadView;
    private CategoryTotalItemAdapter categoryTotalItemAdapter;
    private TextView tv_title;
    private ImageView iv_find;
    private View view_secondary_category;
    private ImageView ivHeadArrow;
    /**
     * True while the head shows all categories; every path that expands or calls closeExpand sets
     * it.
     */
    private boolean isExpand;
    /**
     * Index into categoryData of the checked head item; it is applied to both the five-item list
     * and the full list, which start with the same element.
     */
    private int checkPosition;
    /**
     * The full category list from the last successful loadCategorys; the head adapter shows either
     * this list or its first five entries.
     */
    private List<CategoryData> categoryData;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_list_section_category);
        getParameter();
    }

    private void getParameter(){
        // Defaults to 0 when the intent has no "id" extra.
        categoryid = getIntent().getIntExtra("id", 0);
        categoryname = getIntent().getStringExtra("name");
    }

    @Override
    public void findViewById() {
        super.findViewById();
        setLeftButton();
        tv_title = findViewById(R.id.tv_title);
        iv_find = findViewById(R.id.iv_find);
        view_secondary_category = findViewById(R.id.view_secondary_category);
        rcHeadView = findViewById(R.id.rc_head);
        ivHeadArrow = findViewById(R.id.iv_expand);
        space = findViewById(R.id.space);
    }

    @Override
    public void intview() {
        tv_title.setText(categoryname);
        setHeadRecyclerView();

        ivHeadArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpand){
                    closeExpand();
                    isExpand = false;
                }else{
                    calculateHead(false);
                    ivHeadArrow.setImageResource(R.drawable.sort15);
                    // Data is swapped without a notify, because clearDataChecked right after it
                    // sets the checked flag and calls notifyDataSetChanged once.
                    categoryTotalItemAdapter.setNewDataNotNotify(categoryData);
                    categoryTotalItemAdapter.clearDataChecked(checkPosition);
                    space.setVisibility(View.VISIBLE);
                    isExpand = true;
                }
            }
        });

        // Tapping the space view, which is visible only while the head is expanded, collapses the
        // head the same way the arrow does.
        space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpand = false;
                closeExpand();
            }
        });
        iv_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * With isOneLine the head is sized for one 85 dp row; otherwise it grows by one 85 dp row per
     * five categories, matching the five-column grid. An empty categoryData hides the head.
     */
    private void calculateHead(boolean isOneLine){
        if (EmptyUtils.isEmpty(categoryData)){
            view_secondary_category.setVisibility(View.GONE);
            return;
        }
        view_secondary_category.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams param =  (LinearLayout.LayoutParams) view_secondary_category.getLayoutParams();
        if (isOneLine){
            param.height = ToolUnit.dipTopx(85);
        }else{
            // For example, 7 categories give (7 + 4) / 5 = 2 rows, which is 170dp.
            int rows = (categoryData.size() + 4) / 5;
            param.height = ToolUnit.dipTopx(85 * rows);
        }
        view_secondary_category.setLayoutParams(param);
    }

    private void closeExpand(){
        // Collapsing sets the head to one row high, hides the space view, resets the arrow image
        // and binds only the first five categories.
        calculateHead(true);
        space.setVisibility(View.GONE);
        ivHeadArrow.setImageResource(R.drawable.sort14);
        categoryTotalItemAdapter.setNewDataNotNotify(returnHeadData(categoryData));
        categoryTotalItemAdapter.clearDataChecked(checkPosition);
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs before loadCategorys has a response, so categoryData is not yet set from the
        // server; the response path calls calculateHead(true) again once it is.
        calculateHead(true);
        getRecyclerView().setBackgroundColor(Color.WHITE);
        loadCategorys();
    }

    private void setHeadRecyclerView(){
        categoryTotalItemAdapter = new CategoryTotalItemAdapter(R.layout.item_list_category);
        rcHeadView.setLayoutManager( new GridLayoutManager(mContext, 5));
        rcHeadView.setHasFixedSize(true);
        // A zero change duration makes the colour swap from clearDataChecked appear at once
        // instead of cross-fading.
        rcHeadView.getItemAnimator().setChangeDuration(0);

        rcHeadView.setAdapter(categoryTotalItemAdapter);
        categoryTotalItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index the currently bound list, either the first five or the full
                // list; both begin with the first element of categoryData, so the position is also
                // a categoryData index.
                List<CategoryData> data = categoryTotalItemAdapter.getData();
                checkPosition = position;
                // The head is collapsed before loading, so it is back to one row while the tag
                // request runs.
                isExpand = false;
                closeExpand();
                categoryid = data.get(position).getId();
                loadCategorysTag();
                tv_title.setText(data.get(position).getName());
            }
        });
    }

    @Override
    protected GoodsCategoryItemAdapter initAdapter() {
        return new GoodsCategoryItemAdapter(R.layout.item_list_category_body_sort, R.layout.item_list_category_head);
    }

    @Override
    protected void reqHttpData(int offset, int limit) {
        // offset and limit are not used, because the whole tag list for categoryid comes in one
        // response.
        loadCategorysTag();
    }

    @Override
    protected RecyclerView.LayoutManager setLinearLayoutManager() {
        // Four columns match the quarter-width body cells.
        return new GridLayoutManager(mContext, 4);
    }

    @Override
    protected void setAdapterListener(BaseQuickAdapter.RequestLoadMoreListener listener) {
        mCommonAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, getRecyclerView());
    }

    @Override
    public void destroy() {
    }

    @Override
    public void resume() {
    }

    public void loadCategorysTag() {
        CategoryTag.get(categoryid, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                setErrorData();
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("xiaoyuer", response);
                CategoryTagResponse data = CategoryTag.format(response);

                // When parsing or Common.verify fails, the list is left as it was; only transport
                // errors reach setErrorData.
                if (data != null && Common.verify(data.getError(), data.getMsg(), mContext)) {
                    setRightData(1, createSectionData(data.getData()));
                    mCommonAdapter.loadMoreEnd();
                }
            }
        });
    }

    /**
     * Flattens tags into section rows: each tag with categories adds a header with its name, then
     * one row per category, and tags with none are skipped. For example, tag A with 2 categories
     * and tag B with none give 3 rows: header A and two bodies. A null or empty input returns
     * null, not an empty list.
     */
    private ArrayList<GategorySectionData> createSectionData(ArrayList<CategoryTagData> list) {
        if (EmptyUtils.isEmpty(list)) return null;
        ArrayList<GategorySectionData> mDatas = new ArrayList<>();
        for (CategoryTagData data : list) {
            if (EmptyUtils.isEmpty(data.getCategoryBeanList())) continue;
            mDatas.add(new GategorySectionData(true, data.getName()));
            for (CategoryTagDataCategorys categorys : data.getCategoryBeanList()) {
                mDatas.add(new GategorySectionData(categorys));
            }
        }
        return mDatas;
    }

    public void loadCategorys() {
        int type = 2;
        Category.getCategorys("", type, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                view_secondary_category.setVisibility(View.GONE);
                Log.i("xiaoyuer", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("xiaoyuer内容", response);
                CategoryResponse data = Category.format(response);

                if (data != null && Common.verify(data.getError(), data.getMsg(), mContext)) {
                    // categoryData is stored before calculateHead so the height is computed from
                    // the new list.
                    categoryData = data.getData();
                    calculateHead(true);
                    // Only the first five are bound here; the full list stays in categoryData for
                    // expanding.
                    categoryTotalItemAdapter.setNewData(returnHeadData(data.getData()));
                } else {
                    view_secondary_category.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns up to five entries in order, as the same objects as in data, so state flags set
     * through the head adapter also change the full list. For example, 7 items give items 0 to 4
     * and 3 items give all 3; null or empty input gives null.
     */
    private List<CategoryData> returnHeadData(List<CategoryData> data){
        if (EmptyUtils.isEmpty(data)) return null;
        List<CategoryData> newData = new ArrayList<>();
        int count = Math.min(5, data.size() );
        for (int i = 0 ; i < count ; i ++){
            newData.add(data.get(i));
        }
        return newData;
    }
}
