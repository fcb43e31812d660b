/*
 * Shows the shopping cart as a list, lets the user select items to settle or delete, and keeps the
 * bottom bar's totals and buttons in step with the selection. getGoods loads the cart through
 * Cart.get, drops items without a SKU and hands the rest to CartItemAdapter; paging requests,
 * EventBus events and the sold-out dialog all reload through it. Selection changes flow from the
 * adapter into mSelectedPick, then through updateBottomBarState or updateBottomBarState2, which
 * sum price times quantity and let accountRequire set the settle button's text, color and enabled
 * state. Settling first checks the selected cart ids with Cart.isSoldOut and then passes the items
 * as JSON extras to ConfirmOrderActivity; deleting calls Cart.delete per item and also edits the
 * shared Constants.allCartData.
 */
package com.garmeto.garmeto.tab_cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.activity.ConfirmOrderActivity;
import com.garmeto.garmeto.base.BaseListFragment;
import com.garmeto.garmeto.common.base.GsonUtils;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.CartResponse;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.OrderPickPhoto;
import com.garmeto.garmeto.engine.Cart;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.ShoppingCart;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.home.activity.ClassificationAreaActivity;
import com.garmeto.garmeto.login.LoginActivity;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolSharedPreferences;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.tools.ToolUnit;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The BaseListFragment hooks overridden here bind the views, register for events, install the
 * per-row delete callback and wire the header, body and bottom-bar listeners.
 */
public class CartListFragment extends BaseListFragment<OrderPickPhoto, CartItemAdapter> {

    /**
     * Its text doubles as mode state: "编辑" is shown while the adapter is out of edit mode, "完成"
     * while in it, and an empty string when the cart is empty or failed to load; the click handler
     * branches on this text.
     */
    private TextView tv_edite;
    private LinearLayout ll_empty;
    /**
     * Shown in edit mode; showPickAllView keeps it and ll_settle_accounts in opposite visibility.
     */
    private LinearLayout ll_all_pick;
    private CheckBox cb_all;
    private TextView btn_complete;
    private LinearLayout ll_settle_accounts;
    private CheckBox cb_all2;
    private Button bt_account;
    private TextView tv_price;

    /**
     * Selection as last returned by the adapter; null until first assigned, which is why every
     * clear is null-checked. Batch delete and the settle button both read it.
     */
    private List<OrderPickPhoto> mSelectedPick;
    /**
     * Items from the latest successful load after the SKU filter; null when that load came back
     * empty.
     */
    private List<OrderPickPhoto> orderPickPhotos;
    /**
     * Last parsed cart reply; event 3 clears its data.
     */
    private CartResponse cartResponse;


    //起送价列表
    private List<Integer> startPrice;
    //勾选的商品的总数量
    private int sum;

    @Override
    public int bindLayout() {
        return R.layout.fragment_shoppingcart;
    }

    @Override
    public void findViewById(View view) {
        super.findViewById(view);
        tv_edite = view.findViewById(R.id.tv_edite);
        ll_empty = view.findViewById(R.id.ll_empty);
        ll_all_pick = view.findViewById(R.id.ll_all_pick);
        cb_all = view.findViewById(R.id.cb_all);
        btn_complete = view.findViewById(R.id.btn_complete);
        ll_settle_accounts = view.findViewById(R.id.ll_settle_accounts);
        cb_all2 = view.findViewById(R.id.cb_all2);
        bt_account = view.findViewById(R.id.bt_account);
        tv_price = view.findViewById(R.id.tv_price);
    }


    /**
     * Registration is guarded because EventBus rejects registering the same subscriber twice;
     * destroy undoes it. The cached grade decides which price the total loops use.
     */
    @Override
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Constants.grade = (String) ToolSharedPreferences.get(context, "grade", "");
    }

    @Override
    public void processLogic() {
        super.processLogic();
        initList();
    }


    /**
     * Registers a load-more listener that does nothing: getGoods takes no page arguments, fetches
     * the whole cart at once and calls loadMoreEnd itself.
     */
    @Override
    protected void setAdapterListener(BaseQuickAdapter.RequestLoadMoreListener listener) {
        mCommonAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, getRecyclerView());
    }

    @Override
    protected CartItemAdapter initAdapter() {
        return new CartItemAdapter(R.layout.item_shoppingcart);
    }

    /**
     * Every page request reloads the whole cart. On the first page, selections are cleared and the
     * totals recomputed so the bar never counts items from the previous load.
     */
    @Override
    protected void reqHttpData(int curPage, int pageSize) {
        getGoods();
        if (curPage == 1) {
            //下拉刷新，必须把所有选中的置为false
            mSelectedPick = mCommonAdapter.setAllSelect(false, false);
            updateBottomBarState2(mSelectedPick);
        }
    }

    @Override
    public void setHeaderListener() {
        tv_edite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches clear all selections before switching mode, so a selection made in
                // one mode never carries into the other; showPickAllView then swaps the two bottom
                // bars.
                if (tv_edite.getText().equals("编辑")) {
                    tv_edite.setText("完成");
                    cb_all.setChecked(false);
                    mSelectedPick = mCommonAdapter.setAllSelect(false, false);
                    mCommonAdapter.setEdit(true);
                    updateBottomBarState(mSelectedPick);
                } else {
                    tv_edite.setText("编辑");
                    cb_all.setChecked(false);
                    mSelectedPick = mCommonAdapter.setAllSelect(false, true);
                    mCommonAdapter.setEdit(false);
                    updateBottomBarState(mSelectedPick);
                }
                showPickAllView();
            }
        });
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter applies the checkbox's new state to every row and returns the
                // resulting selection, which drives the full bottom-bar update.
                mSelectedPick = mCommonAdapter.setAllSelect(cb_all.isChecked(), true);
                updateBottomBarState(mSelectedPick);
            }
        });
        cb_all2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The red background set here is overwritten by accountRequire inside
                // updateBottomBarState2, which picks the final color from the totals.
                mSelectedPick = mCommonAdapter.setAllSelect(cb_all2.isChecked(), false);
                bt_account.setBackgroundResource(R.color.red);
                updateBottomBarState2(mSelectedPick);
            }
        });

    }

    @Override
    public void setBodyListener() {

        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击跳转到专区
                if (TextUtils.isEmpty(Constants.uid)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent i = new Intent(context, ClassificationAreaActivity.class);
                    i.putExtra("id", 4);//专区id
                    i.putExtra("name", "鸭鹅专区");//专区名字
                    i.putExtra("position", 1);//专区
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void setBottomListener() {
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard reads the adapter's selection, while the confirmed delete walks
                // mSelectedPick.
                if (mCommonAdapter.getSelectedPick().size() == 0) {
                    ToastUtils.showShort("未选中任何商品");
                    return;
                }
                ToolAlert.dialog(context, "提示", "确认要删除选中的商品吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Each item is its own delete request; each reply updates the list,
                        // selection and totals independently in deleteGood.
                        for (OrderPickPhoto data : mSelectedPick) {
                            deleteGood(data);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
            }
        });

        bt_account.setOnClickListener(new View.OnClickListener() {
            private List<OrderPickPhoto> selectedData;

            @Override
            public void onClick(View view) {
                // sum is the selected quantity from the last bottom-bar update, so a selection
                // whose quantities total 0 is refused like an empty one.
                if (mSelectedPick.size() > 0 && sum > 0) {
                    String cartId = "";
                    for (int i = 0; i < mSelectedPick.size(); i++) {
                        if (mSelectedPick.get(i).isSelect()) {
                            // Builds a comma-separated list of the selected cart ids for one stock
                            // check; no separator is added after the entry at the last index of
                            // mSelectedPick.
                            if (mSelectedPick.size() - 1 == i) {
                                cartId += mSelectedPick.get(i).getCartId();
                            } else {
                                cartId += mSelectedPick.get(i).getCartId() + ",";
                            }
                        }
                    }
                    // One server check covers all selected cart ids before any navigation; a
                    // network error is only logged and the user stays on the cart.
                    Cart.isSoldOut(cartId, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Log.e("CartListFragment", e.toString());

                        }

                        @Override
                        public void onResponse(String s, int i) {
                            Log.e("CartListFragment", s);
                            try {
                                CartIsSoldOutBean bean = GsonUtils.getGson(s, CartIsSoldOutBean.class);
                                // Error code 14 opens a dialog showing the server message instead
                                // of continuing to checkout; any other code goes on to
                                // ConfirmOrderActivity.
                                if (bean.getError() == 14) {
                                    final AlertDialog alertDialog = CommonUtils.showAlertDialog(context, R.layout.aertdialog_is_sold_out);
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    TextView tv_content = alertDialog.findViewById(R.id.tv_content);
                                    TextView tv_determine = alertDialog.findViewById(R.id.tv_determine);
                                    Window window = alertDialog.getWindow();
                                    // If the layout lacks either view or the dialog has no window,
                                    // setup stops and the dialog shows without styling or an OK
                                    // handler.
                                    if (null == tv_determine || null == tv_content || null == window) {
                                        return;
                                    }
                                    window.setBackgroundDrawableResource(android.R.color.transparent);
                                    WindowManager.LayoutParams lp = window.getAttributes();
                                    window.setGravity(Gravity.CENTER);
                                    // Fixes the dialog width at 265 dp converted to pixels,
                                    // centered on a transparent background.
                                    lp.width = ToolUnit.dipTopx(265);
                                    window.setAttributes(lp);
                                    tv_content.setText(bean.getMsg());
                                    tv_determine.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Confirming reloads the cart, clears all selections
                                            // and totals, and asks the adapter to mark rows that
                                            // exceed stock, then closes the dialog.
                                            getGoods();
                                            mSelectedPick = mCommonAdapter.setAllSelect(false, false);
                                            updateBottomBarState2(mSelectedPick);
                                            mCommonAdapter.showExceedingInventory(true);
                                            alertDialog.dismiss();
                                        }
                                    });
                                } else {
                                    // Keeps only items still flagged selected, since mSelectedPick
                                    // may hold entries that were unselected after it was returned.
                                    selectedData = new ArrayList<>();
                                    for (int k = 0; k < mSelectedPick.size(); k++) {
                                        if (mSelectedPick.get(k).isSelect()) {
                                            selectedData.add(mSelectedPick.get(k));
                                        }
                                    }
                                    Intent intent = new Intent(context, ConfirmOrderActivity.class);
                                    // Each item travels as its own JSON extra keyed "goods0",
                                    // "goods1", and so on, with "size" holding the count; two
                                    // items give goods0, goods1 and size 2, and the receiver must
                                    // read them by those keys.
                                    for (int j = 0; j < selectedData.size(); j++) {
                                        intent.putExtra("goods" + j, new Gson().toJson(selectedData.get(j)));
                                    }
                                    intent.putExtra("size", selectedData.size());
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                // A parse failure or any other error in this reply is only
                                // printed, so nothing changes on screen.
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    ToolAlert.toastShort("请选中商品");
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Pairs with the guarded registration in initView so events stop reaching a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//反注册EventBus
        }
    }

    /**
     * Row-level delete controls go through deleteGood, the same path as batch delete, so list,
     * selection and totals stay consistent.
     */
    private void initList() {
        mCommonAdapter.setDeleteGoodCallBack(new CartItemAdapter.DeleteGoodCallBack() {
            @Override
            public void deleteItem(OrderPickPhoto pick) {
                deleteGood(pick);
            }
        });
    }

    /**
     * 获取购物车商品集合
     */
    private void getGoods() {
        // Three outcomes share the empty-cart UI: a network error, a reply that fails
        // Common.verify, and a verified reply with no usable items. Only a verified non-empty
        // reply shows the settle bar.
        Cart.get(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if (mSelectedPick != null) {
                    mSelectedPick.clear();
                }
                ll_all_pick.setVisibility(View.GONE);
                ll_settle_accounts.setVisibility(View.GONE);
                tv_edite.setText("");
                ll_empty.setVisibility(View.VISIBLE);
                Log.i("cartlog", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.e("购物车cartlog", s);
                // A verified reply replaces the shared Constants.allCartData, filters out SKU-less
                // items, refreshes the cart count and rebinds the adapter.
                cartResponse = Cart.format(s);
                if (cartResponse != null && Common.verify(cartResponse.getError(), cartResponse.getMsg(), context)) {
                    Constants.allCartData = cartResponse.getData();
                    // returnRightData yields null for an empty cart, so orderPickPhotos can be
                    // null from here on.
                    orderPickPhotos = returnRightData(ShoppingCart.getGoods(cartResponse));
                    Common.setNumber(orderPickPhotos);
                    mCommonAdapter.setNewData(orderPickPhotos);
                    if (EmptyUtils.isNotEmpty(orderPickPhotos)) {
                        ll_settle_accounts.setVisibility(View.VISIBLE);
                        ll_all_pick.setVisibility(View.GONE);
                        // Resetting the label to "编辑" and unchecking cb_all2 puts the header and
                        // bar back in browse state after each reload.
                        tv_edite.setText("编辑");
                        cb_all2.setChecked(false);
                        ll_empty.setVisibility(View.GONE);
                    } else {
                        if (mSelectedPick != null) {
                            mSelectedPick.clear();
                        }
                        ll_all_pick.setVisibility(View.GONE);
                        ll_settle_accounts.setVisibility(View.GONE);
                        tv_edite.setText("");
                        ll_empty.setVisibility(View.VISIBLE);
                    }
                    // Ends load-more after a successful load, since the whole cart has arrived.
                    mCommonAdapter.loadMoreEnd();
                } else {
                    if (mSelectedPick != null) {
                        mSelectedPick.clear();
                    }
                    ll_all_pick.setVisibility(View.GONE);
                    ll_settle_accounts.setVisibility(View.GONE);
                    tv_edite.setText("");
                    ll_empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //去除没有信息的data数据
    private List<OrderPickPhoto> returnRightData(List<OrderPickPhoto> datas) {
        // Null or empty input returns null rather than an empty list. Items with a null SKU are
        // dropped because the price loops call getSku() on every selected item.
        if (EmptyUtils.isEmpty(datas)) return null;
        List<OrderPickPhoto> gooddata = new ArrayList<>();
        for (OrderPickPhoto data : datas) {
            if (data.getSku() != null)
                gooddata.add(data);
        }
        return gooddata;
    }

    /**
     * 删除商品
     */
    private void deleteGood(final OrderPickPhoto model) {
        // On success the item is removed from orderPickPhotos and mSelectedPick, the adapter is
        // rebound, totals and cart count are recomputed, the empty view follows the remaining
        // size, and the item's SKU is removed from Constants.allCartData. Any failure only shows a
        // toast.
        Cart.delete(model.getCartId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToolToast.showShort(context, "商品删除失败");
                Log.i("cartlog", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                CommonResponse cartResponse = Cart.formatCommon(s);
                if (cartResponse != null && Common.verify(cartResponse.getError(), cartResponse.getMsg(), context)) {
                    // Removal matches by equals on the same model object the adapter handed back;
                    // empty lists are skipped.
                    if (EmptyUtils.isNotEmpty(orderPickPhotos))
                        orderPickPhotos.remove(model);
                    if (EmptyUtils.isNotEmpty(mSelectedPick))
                        mSelectedPick.remove(model);
                    mCommonAdapter.setNewData(orderPickPhotos);
                    updateBottomBarState(mSelectedPick);
                    Common.setNumber(orderPickPhotos);

                    if (mCommonAdapter.getData().size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    mCommonAdapter.loadMoreEnd();
                    Constants.allCartData = Common.deleteBySkuId(Constants.allCartData, model.getSkuId());
                } else {
                    ToolToast.showShort(context, "商品删除失败");
                }
            }
        });
    }

    /**
     * 底部栏显示切换
     */
    public void showPickAllView() {
        // Whichever bar is visible is hidden and the other shown, so the two never show together
        // after a toggle.
        if (ll_all_pick.getVisibility() == View.VISIBLE) {
            ll_all_pick.setVisibility(View.GONE);
            ll_settle_accounts.setVisibility(View.VISIBLE);
        } else {
            ll_all_pick.setVisibility(View.VISIBLE);
            ll_settle_accounts.setVisibility(View.GONE);
        }
    }

    /**
     * 更新底部栏的选中状态
     */
    private void updateBottomBarState(List<OrderPickPhoto> datas) {
        // Recomputes sum, startPrice and the total from selected items, lets accountRequire set
        // the button, then syncs both select-all boxes and hides the bars when the list is empty.
        sum = 0;
        startPrice = new ArrayList<>();
        float stat = 0.0f;
        for (int i = 0; i < datas.size(); i++) {

            if (datas.get(i).isSelect()) {
                startPrice.add(datas.get(i).getStartPrice());
                sum += datas.get(i).getNumber();

                float price = 0;
                // With grade "2" the current price is used unless it is 0, when the regular price
                // applies; e.g. current price 0, price 12.5 and quantity 2 add 25 to the total.
                if (Constants.grade.equals("2")) {
                    price = datas.get(i).getSku().getCurPrice() == 0 ?
                            datas.get(i).getSku().getPrice() : datas.get(i).getSku().getCurPrice();
                } else {
                    price = datas.get(i).getSku().getPrice();
                }
                stat += (price) * datas.get(i).getNumber();
            }
        }

        String accountText = accountRequire(stat, sum, startPrice);
        bt_account.setText(accountText);
        tv_price.setText("¥" + Common.doubleFormat(stat));

        // Both select-all boxes are checked when the selected count reaches the row count.
        cb_all.setChecked(mCommonAdapter.getSelectedPick().size() >= mCommonAdapter.getData().size());
        cb_all2.setChecked(mCommonAdapter.getSelectedPick().size() >= mCommonAdapter.getData().size());

        if (mCommonAdapter.getData().size() == 0) {
            ll_all_pick.setVisibility(View.GONE);
            ll_settle_accounts.setVisibility(View.GONE);
            tv_edite.setText("");
        }
        // With nothing selected the button goes gray and cb_all is unchecked, overriding what
        // accountRequire and the line above set.
        if (mCommonAdapter.getSelectedPick().size() == 0) {
            bt_account.setBackgroundResource(R.color.gray_light3);
            cb_all.setChecked(false);//没有选中商品
        }
    }

    /**
     * Same totals and button text as updateBottomBarState, but leaves the select-all boxes, bars
     * and edit label untouched; used where the browse-mode selection is reset or changed from
     * cb_all2.
     */
    private void updateBottomBarState2(List<OrderPickPhoto> datas) {
        sum = 0;
        startPrice = new ArrayList<>();
        float stat = 0.0f;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isSelect()) {
                startPrice.add(datas.get(i).getStartPrice());
                sum += datas.get(i).getNumber();

                float price = 0;
                if (Constants.grade.equals("2")) {
                    price = datas.get(i).getSku().getCurPrice() == 0 ?
                            datas.get(i).getSku().getPrice() : datas.get(i).getSku().getCurPrice();
                } else {
                    price = datas.get(i).getSku().getPrice();
                }
                stat += (price) * datas.get(i).getNumber();
            }
        }
        String accountText = accountRequire(stat, sum, startPrice);
        bt_account.setText(accountText);
        tv_price.setText("¥" + Common.doubleFormat(stat));
    }

    /**
     * With EventBus's default thread mode this runs on the posting thread, so events that touch
     * views must be posted from the main thread.
     */
    @Subscribe
    public void onEvent(ShoppingcartEvent event) {
        int msg = event.getmMsg();
        // Event 1 drops the selection, reloads the cart and returns the adapter to browse mode
        // without stock marks.
        if (msg == 1) {
            if (mSelectedPick != null) {
                mSelectedPick.clear();
            }
            getGoods();
            mCommonAdapter.showExceedingInventory(false);
            mCommonAdapter.setEdit(false);
        }
        // Event 2 takes the adapter's current selection, refreshes the cart count and recomputes
        // the full bottom bar.
        if (msg == 2) {
            mSelectedPick = mCommonAdapter.getSelectedPick();
            bt_account.setBackgroundResource(R.color.red);
            Common.setNumber(mCommonAdapter.getData());
            updateBottomBarState(mSelectedPick);
        }
        if (msg == 3) {
            // orderPickPhotos is null when the cart loaded empty or failed, cartResponse when no
            // reply was read; the count then goes to 0 all the same.
            ll_settle_accounts.setVisibility(View.GONE);
            ll_all_pick.setVisibility(View.GONE);
            tv_edite.setText("");
            if (orderPickPhotos != null) {
                orderPickPhotos.clear();
            }
            mCommonAdapter.setNewData(orderPickPhotos);
            if (cartResponse != null) {
                cartResponse.setData(null);
            }
            Common.setNumber(orderPickPhotos);
        }
    }


    /**
     * Set only when the selection is non-empty, so with nothing selected accountRequire keeps the
     * value from the previous call; it starts as true.
     */
    private boolean isSelectMovableTicket = true;

    /**
     * Decides the settle button's text, color and enabled state. A disabled button never reaches
     * its click handler, so this also gates checkout.
     */
    private String accountRequire(float stat, int sum, List<Integer> startPrice) {
        String accountText = "";
        if (startPrice.size() != 0) {
            // True when any selected item has a start price equal to 100; only then does the 100
            // minimum below apply.
            isSelectMovableTicket = startPrice.contains(100);
        }
        if (isSelectMovableTicket) {
            // Nothing selected with the minimum in force shows the fixed 100 minimum and disables
            // the button.
            if (sum == 0 && stat == 0) {
                accountText = "¥100起送";
                bt_account.setBackgroundResource(R.color.gray_light3);
                bt_account.setEnabled(false);
            } else {
                // The shortfall is measured against 100: a total of 72.5 gives dec -27.5, so the
                // button shows 27.5 formatted by Common.doubleFormat and stays disabled; a total
                // of 130 enables settling with the quantity shown.
                float dec = stat - 100;
                if (dec >= 0) {
                    accountText = "结算(" + sum + ")";//结算
                    bt_account.setBackgroundResource(R.color.red);
                    bt_account.setEnabled(true);
                } else {
                    accountText = "差¥" + Common.doubleFormat(Math.abs(dec)) + "起送";
                    bt_account.setBackgroundResource(R.color.gray_light3);
                    bt_account.setEnabled(false);
                }
            }
        } else {
            // Without the minimum the button is always enabled and shows the selected quantity,
            // even when it is 0.
            accountText = "结算(" + sum + ")";//结算
            bt_account.setBackgroundResource(R.color.red);
            bt_account.setEnabled(true);
        }
        return accountText;
    }


}
