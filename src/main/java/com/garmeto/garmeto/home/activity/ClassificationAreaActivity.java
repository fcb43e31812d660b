/*
 * Shows the tags of a classification area and the content of the selected tag. Loading is handed
 * to a presenter, which reports back through showAreaTag, showExpand and showAreaTagContent.
 * mPresenter is set only in setPresenter, and initData uses it right after constructing the
 * presenter, so setPresenter must have run by then. The tag strip switches between a horizontal
 * row that scrolls to the selected tag and a five-column grid, driven by isExpand and mPosition.
 * The screen also subscribes to EventBus and closes on a MainEvent whose message is 1.
 */
package com.garmeto.garmeto.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Preconditions;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.common.base.BaseActivity;
import com.garmeto.garmeto.common.utils.ShowTitleUtils;
import com.garmeto.garmeto.entity.MainEvent;
import com.garmeto.garmeto.home.adapter.ClassificationAdapter;
import com.garmeto.garmeto.home.adapter.ClassificationAreaAdapter;
import com.garmeto.garmeto.home.bean.ClassificationAreaBean;
import com.garmeto.garmeto.home.bean.ClassificationBean;
import com.garmeto.garmeto.home.contract.ClassificationAreaContract;
import com.garmeto.garmeto.home.data.ClassificationAreaRemoteDataSource;
import com.garmeto.garmeto.home.presenter.ClassificationAreaPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassificationAreaActivity extends BaseActivity implements ClassificationAreaContract.View{

    @BindView(R.id.iv_expand)
    ImageView ivExpand;
    @BindView(R.id.recycler_tag_content)
    RecyclerView recyclerTagContent;
    @BindView(R.id.recycler_tag_select)
    RecyclerView recyclerTagSelect;
    @BindView(R.id.iv_single_expand)
    ImageView ivSingleExpand;

    /**
     * True means the single horizontal row and false means the five-column grid; the screen starts
     * as the row.
     */
    private boolean isExpand = true;

    private ClassificationAreaContract.Presenter mPresenter;
    /**
     * Tag list from the presenter; showExpand changes the select flags of its entries directly.
     */
    private List<ClassificationBean.DataBean> mData;
    private LinearLayoutManager manager;
    /**
     * Index of the selected tag, reused when the layout is toggled.
     */
    private int mPosition;
    private ClassificationAdapter areaAdapter;
    private TextView textView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calssification_area);
        // Views are bound before the presenter is created, so the view callbacks find them.
        ButterKnife.bind(this);
        initTitle();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void initData() {
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        new ClassificationAreaPresenter(ClassificationAreaRemoteDataSource.getInstance(),this);
        mPresenter.onAreaTag(this);
        // With no "id" extra, the content for id 0 is requested.
        mPresenter.onAreaTagContent(this,getIntent().getIntExtra("id",0));
    }

    private void initTitle() {
        ShowTitleUtils.showBack(this);
        textView = ShowTitleUtils.showMiddle(this);
        textView.setText(getIntent().getStringExtra("name"));
    }

    /**
     *
     * @param data 显示产品标签
     */
    @Override
    public void showAreaTag(List<ClassificationBean.DataBean> data) {
        this.mData = data;
        // The "position" extra defaults to 0, which selects the first tag.
        mPresenter.onExpand(mData,isExpand,getIntent().getIntExtra("position",0));
    }

    /** 标签过多时 展开
     *
     * @param data 标签内容
     * @param isExpand 展开状态
     * @param position 标签位置
     */
    @Override
    public void showExpand(List<ClassificationBean.DataBean> data,  boolean isExpand,int position) {
        if (isExpand){//展开状态
            manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerTagSelect.setLayoutManager(manager);
            // A position of -1 leaves every select flag unchanged.
            if (position != -1){//根据标签位置 显示选中的标签
                for (int i = 0; i < data.size(); i++) {
                    if (i == position){
                        data.get(i).setSelect(true);
                        // Integer math: for a width of 1080, 1080/5*2 = 432, so the selected tag
                        // is placed 432 px from the left edge.
                        manager.scrollToPositionWithOffset(position,manager.getWidth()/5*2);
                        mPosition = position;
                    }else {
                        data.get(i).setSelect(false);
                    }
                }
            }
        }else {
            // The grid keeps whatever select flags the entries already have.
            recyclerTagSelect.setLayoutManager(new GridLayoutManager(this,5));
        }
        areaAdapter = new ClassificationAdapter(this, data);
        recyclerTagSelect.setAdapter(areaAdapter);

        areaAdapter.setClickListener(new ClassificationAdapter.OnSetClickListeren() {
            @Override
            public void click(int id, int position) {
                // A tag click always goes back to the row layout, swaps the toggle icons, loads
                // that tag's content by id, and sets the title from mData.
                ClassificationAreaActivity.this.isExpand = true;
                ivExpand.setVisibility(View.GONE);
                ivSingleExpand.setVisibility(View.VISIBLE);
                mPosition = position;
                mPresenter.onExpand(mData,true,position);
                mPresenter.onAreaTagContent(ClassificationAreaActivity.this,id);
                textView.setText(mData.get(position).getName());
            }
        });

    }

    /**
     *
     * @param tagContent 选中标签对应的内容
     */
    @Override
    public void showAreaTagContent(List<ClassificationAreaBean.DataBean> tagContent) {
        recyclerTagContent.setLayoutManager(new LinearLayoutManager(this));
        recyclerTagContent.setAdapter(new ClassificationAreaAdapter(this,tagContent));
    }

    @Override
    public void setPresenter(ClassificationAreaContract.Presenter presenter) {
        // checkNotNull throws NullPointerException when the presenter is null.
        this.mPresenter = Preconditions.checkNotNull(presenter);
    }

    @OnClick({R.id.iv_expand, R.id.iv_single_expand})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_expand:
                ivExpand.setVisibility(View.GONE);
                ivSingleExpand.setVisibility(View.VISIBLE);
                isExpand = true;
                break;
            case R.id.iv_single_expand:
                ivExpand.setVisibility(View.VISIBLE);
                ivSingleExpand.setVisibility(View.GONE);
                isExpand = false;
                break;
        }
        // Either icon redraws the strip with the new mode and the current selection.
        mPresenter.onExpand(mData,isExpand,mPosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainEvent event){
        // Any other message value is ignored.
        if (event.getmMsg() == 1){
            finish();
        }
    }
}
