/*
 * Shows the user's browsing history as a list grouped under date headers, with an edit mode for
 * selecting and deleting records and a cart badge that shows Constants.size. Loading runs
 * reqHttpData, then loadProductlist, then checkFavoriteById, then addFavorite and
 * createSectionData, and ends in setRightData. The lastDate field is shared across pages, so a
 * page that continues the previous page's day adds no new header. Deleting joins the selected
 * record ids with commas, sends them, and on success leaves edit mode and reloads from page 1. The
 * EventBus registration made in intview is undone in destroy.
 */
package com.garmeto.garmeto.tab_mine;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseListActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.FavoriteByIdResponse;
import com.garmeto.garmeto.domain.HistoryResponse;
import com.garmeto.garmeto.domain.entity.FavoriteByIdData;
import com.garmeto.garmeto.domain.entity.HistoryData;
import com.garmeto.garmeto.domain.entity.HistorySectionData;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.FavoriteGoods;
import com.garmeto.garmeto.engine.GoodsBrowsingHistory;
import com.garmeto.garmeto.entity.GoodListEvent;
import com.garmeto.garmeto.entity.MainEvent;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.utils.DateUtils;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人浏览记录界面
 */
public class HistoryListActivity extends BaseListActivity<HistorySectionData, HistoryItemAdapter> {
    /**
     * Holds the date of the last record placed in a section and is compared with each new record
     * in createSectionData. It is reset to this initial value whenever page 1 is requested.
     */
    String lastDate = "01-01";//记录产生时间

    private LinearLayout llBottom;
    private TextView tvEdit, delete, tv_number;
    private ImageView iv_shopcart;
    private CheckBox checkBox;

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_browsinghistory);
    }


    @Override
    public void findViewById() {
        super.findViewById();
        setLeftButton();
        tv_number = findViewById(R.id.tv_number);
        iv_shopcart = findViewById(R.id.iv_shopcart);
        tvEdit = findViewById(R.id.tv_edit);
        llBottom = findViewById(R.id.ll_all_pick);
        checkBox = findViewById(R.id.cb_all);
        delete = findViewById(R.id.btn_complete);
    }

    @Override
    public void intview() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initcart();

    }

    /**
     * The same badge update is repeated in onEvent(GoodListEvent), so a count of zero hides the
     * badge in both places.
     */
    private void initcart() {
        tv_number.setText(Constants.size + "");
        tv_number.setVisibility(Constants.size == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void resume() {
    }


    @Override
    public void setHeaderListener() {
        iv_shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new ShoppingcartEvent(1));
                EventBus.getDefault().post(new MainEvent(2));
                removeToTop();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // mCommonAdapter must already exist here, because updateTopUI calls it without a null
        // check.
        updateTopUI(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This also runs when the delete handler calls setChecked(false), so unchecking
                // there clears the adapter's selection too.
                mCommonAdapter.setAllSelect(isChecked);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<HistoryData.DatasEntity> selectedPick = mCommonAdapter.getSelectedPick();
                // An empty selection only shows a toast and sends no request.
                if (selectedPick.size() == 0) {
                    ToastUtils.showShort("未选中任何商品");
                    return;
                }
                // The id string is built before the checkbox is unchecked, so the deselection
                // fired by its listener cannot change which records are deleted.
                deleteHistory(createDelete(selectedPick));

                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom bar's visibility is treated as the edit state, so any other code that
                // changes llBottom also changes what this toggle does.
                if (llBottom.getVisibility() == View.GONE) {
                    updateTopUI(true);
                } else {
                    updateTopUI(false);
                }
            }
        });


    }

    /**
     * 删除
     */
    private void deleteHistory(String ids) {
        // An empty id string, as returned by createDelete for an empty list, sends nothing.
        if (EmptyUtils.isEmpty(ids)) return;

        GoodsBrowsingHistory.deleteHistory(ids, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("DELETE=== ", e.toString());
                ToolToast.showShort(mContext, "删除失败");
            }

            @Override
            public void onResponse(String response, int id) {
                BaseResponse baseResponse = GoodsBrowsingHistory.formatDelete(response);
                // If parsing returns null or verification fails, only a toast is shown, and the
                // list, the selection and edit mode are left as they were.
                if (baseResponse == null || !Common.verify(baseResponse.getError(), baseResponse.getMsg(), mContext)) {
                    ToolToast.showShort(mContext, "删除失败");
                    return;
                }

                // Leaves edit mode as updateTopUI(false) does, but also clears the selected list.
                // The reload from page 1 then resets lastDate so the date headers are rebuilt from
                // scratch.
                llBottom.setVisibility(View.GONE);
                tvEdit.setText("编辑");
                if (null != mCommonAdapter) {
                    mCommonAdapter.getSelectedPick().clear();
                    mCommonAdapter.setEditState(false);
                }

                reqHttpData(1, mPageSize);
            }
        });
    }

    /**
     * 是否处于删除折叠状态
     */
    private void updateTopUI(boolean isDelete) {
        if (isDelete) {
            llBottom.setVisibility(View.VISIBLE);
            tvEdit.setText("完成");
            mCommonAdapter.setEditState(true);
        } else {
            llBottom.setVisibility(View.GONE);
            tvEdit.setText("编辑");
            mCommonAdapter.setEditState(false);
        }
    }

    @Override
    public void destroy() {
        // Pairs with the registration in intview, so that a destroyed activity no longer receives
        // badge events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe
    public void onEvent(ShoppingcartEvent shoppingcartEvent) {
        shoppingcartEvent.getmMsg();

    }

    @Subscribe
    public void onEvent(GoodListEvent goodListEvent) {
        // Only a message of 1 refreshes the badge; any other value is ignored.
        if (goodListEvent.getmMsg() == 1) {
            tv_number.setText(Constants.size + "");
            tv_number.setVisibility(Constants.size == 0 ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    protected HistoryItemAdapter initAdapter() {
        return new HistoryItemAdapter(R.layout.item_list_history_head);
    }

    @Override
    protected void reqHttpData(int page, int size) {
        // Without this reset, a fresh first page would be compared with the last date of an
        // earlier load and could lose its first header.
        if (page == 1) {
            lastDate = "01-01";
        }
        loadProductlist(page, size);
    }

    private void loadProductlist(final int page, int size) {
        GoodsBrowsingHistory.getHistoryList(page, size, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                setErrorData();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("浏览记录",response);
                HistoryResponse historyResponse = GoodsBrowsingHistory.formatHistory(response);
                if (historyResponse == null || !Common.verify(historyResponse.getError(), historyResponse.getMsg(), mContext)) {
                    setErrorData();
                    return;
                }

                // mTotalCount is taken from the server total, but the page is shown only after the
                // favorite check finishes. An empty data object is handled like an error.
                if (EmptyUtils.isNotEmpty(historyResponse.getData())) {
                    mTotalCount = historyResponse.getData().getTotal();
                    String  ids= createFavorites(historyResponse.getData().getDatas());
                    checkFavoriteById(ids, page, historyResponse.getData().getDatas());
                } else {
                    setErrorData();
                }
            }
        });
    }


    /**
     * 校验是否收藏
     */
    private void checkFavoriteById(String ids, int page, final List<HistoryData.DatasEntity> datasEntities) {
        // Both failure paths below still display the records, only without favorite ids merged in,
        // so a failed favorite check never hides the history page.
        FavoriteGoods.checkFavoriteById(1, ids, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("Favorite", String.valueOf(e.getMessage()));
                setRightData(page, createSectionData(datasEntities));

            }

            @Override
            public void onResponse(String response, int id) {
                FavoriteByIdResponse favoriteResponse = FavoriteGoods.formatFavoriteById(response);
                if (favoriteResponse == null || !Common.verify(favoriteResponse.getError(), favoriteResponse.getMsg(), mContext)) {
                    setRightData(page, createSectionData(datasEntities));
                    return;
                }

                setRightData(page, createSectionData(addFavorite(favoriteResponse.getData(), datasEntities)));
            }
        });
    }

    /**
     * 根据日期分类
     */
    private List<HistorySectionData> createSectionData(List<HistoryData.DatasEntity> list) {
        // An empty or null list yields null rather than an empty list, and that null is what
        // reaches setRightData.
        if (EmptyUtils.isEmpty(list)) {
            return null;
        }

        List<HistorySectionData> sectionDatas = new ArrayList<>();
        for (HistoryData.DatasEntity data : list) {
            // Records with no goods detail are skipped and leave lastDate unchanged.
            if (EmptyUtils.isEmpty(data.getGoodsDetail())) {
                continue;
            }

            String date = DateUtils.transFormString(data.getCreateAt());//记录产生时间
            long daysSort = DateUtils.daysBetween(date, lastDate);//两次记录时间差
            // Every branch sets lastDate to this record's date, so the next record is compared
            // with this one.
            if (daysSort == 1) {
                lastDate = date;
            } else if (daysSort == 2) {
                lastDate = date;
            } else {
                lastDate = date;
            }

            // daysSort was computed before this relabeling, so the next record is compared with
            // the real date and not with a label such as 今天.
            long daysToday = DateUtils.daysBetween(date, DateUtils.getCurrentDate());//记录时间距离今天的差
            if (daysToday == 0) {
                date = "今天";
            } else if (daysToday == 1) {
                date = "昨天";
            } else if (daysToday == 2) {
                date = "前天";
            }

            // A header is added only when the day changes, and the sign of daysBetween does not
            // matter here. For example, records from today, today and yesterday give a header, A,
            // no header, B, then a 昨天 header, C, assuming lastDate held another day at the start.
            if (daysSort != 0) {
                sectionDatas.add(new HistorySectionData(true, date));
            }
            sectionDatas.add(new HistorySectionData(data));
        }
        return sectionDatas;
    }

    //查询是和否收藏商品
    private String createFavorites(List<HistoryData.DatasEntity> list) {
        if (EmptyUtils.isEmpty(list)) return "";

        String favorites = "";
        // size always equals i, so every id except the last gets a trailing comma. For example,
        // content ids 5, 8 and 9 give "5,8,9", and a single id gives "5".
        int size = 0;
        for (int i = 0; i < list.size(); i++) {
            if (size < list.size() - 1) {
                favorites += list.get(i).getContentId() + ",";
            } else {
                favorites += list.get(i).getContentId();
            }
            size++;
        }
        return favorites;
    }

    //删除
    private String createDelete(List<HistoryData.DatasEntity> list) {
        // Uses the same joining rule as createFavorites, but with each record's own id instead of
        // its contentId.
        if (EmptyUtils.isEmpty(list)) return "";
        String ids = "";
        int size = 0;
        for (int i = 0; i < list.size(); i++) {
            if (size < list.size() - 1) {
                ids += list.get(i).getId() + ",";
            } else {
                ids += list.get(i).getId();
            }
            size++;
        }

        return ids;
    }

    /**
     * 是否收藏商品匹配
     */
    private List<HistoryData.DatasEntity> addFavorite(List<FavoriteByIdData> favorites, List<HistoryData.DatasEntity> datasEntities) {
        // The records are changed in place and the same list is returned. If either list is empty,
        // it comes back unchanged with no favorite ids set.
        if (EmptyUtils.isEmpty(favorites) || EmptyUtils.isEmpty(datasEntities)) return datasEntities;

        for (int i = 0; i < datasEntities.size(); i++) {
            for (int j = 0; j < favorites.size(); j++) {
                // Only favorites with type 1 are matched, and every favorite is scanned for every
                // record. If several favorites match one contentId, the last one checked sets
                // favoriteId.
                if (favorites.get(j).getType() == 1 && datasEntities.get(i).getContentId() == favorites.get(j).getContentId()) {
                    datasEntities.get(i).setFavoriteId(favorites.get(j).getId());
                }
            }
        }
        return datasEntities;
    }


}
