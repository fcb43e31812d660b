/*
 * Renders one product's detail screen and its add-to-cart flow. The goods id from the launching
 * intent drives asynchronous requests for the goods record, its favorite state, recommendations
 * and a browsing-history entry. The goods reply fills the name, price block, attributes and image
 * banner for the sku at selectedPosition. A spec dialog, opened from the spec row or the bottom
 * add button, lets the user pick a sku and amount; that writes skuId, mNumber and number, and its
 * button runs checkMaxNumber and then addcart, which posts the item to the cart. EventBus keeps
 * the cart badge current, and a MineEvent with message 2 makes the next onResume re-fetch the user
 * grade and re-render.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.adpter.GoodDetailRecommendAdapter;
import com.garmeto.garmeto.adpter.GoodDetailSpecificationAdapter;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.common.utils.CommonUtils;
import com.garmeto.garmeto.common.utils.GlideEngine;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.BrowsingHistory;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.FavoriteByIdResponse;
import com.garmeto.garmeto.domain.GoodDetailRecommendBean;
import com.garmeto.garmeto.domain.GoodsResponse;
import com.garmeto.garmeto.domain.entity.CartData;
import com.garmeto.garmeto.domain.entity.FavoriteByIdData;
import com.garmeto.garmeto.domain.entity.GoodsData;
import com.garmeto.garmeto.domain.entity.GoodsDataSku;
import com.garmeto.garmeto.domain.entity.UserInfo;
import com.garmeto.garmeto.engine.Cart;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.FavoriteGoods;
import com.garmeto.garmeto.engine.GoodsBrowsingHistory;
import com.garmeto.garmeto.engine.GoodsDetail;
import com.garmeto.garmeto.engine.UserLevel;
import com.garmeto.garmeto.entity.GoodDetailEvent;
import com.garmeto.garmeto.entity.GoodListEvent;
import com.garmeto.garmeto.entity.MainEvent;
import com.garmeto.garmeto.entity.MineEvent;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.tools.ToolUnit;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.utils.FlowLayoutManager;
import com.garmeto.garmeto.view.Customdialog;
import com.garmeto.garmeto.view.ImageCycleView.ImageCycleView;
import com.garmeto.garmeto.view.ShowImagesDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述: 商品详情
 */
public class GoodDetailActivity extends BaseActivity {
    private RelativeLayout rl_header;   //头部布局
    private RelativeLayout iv_back;   //返回按钮
    private TextView tv_name,          //商品名称
            tv_curPrice,     //现价
            tv_brand,   //品牌
            tv_factory,
            tv_storage,
            tv_perishable,
            tv_optional_specification;//可选规格
    private ImageView iv_no_member_rangePrice;
    private TextView tv_upgrade_vip_membership;//升级vip会员
    private CheckBox cb_collection;//收藏商品
    private ImageCycleView iv_images;//商品轮播图
    /**
     * Images of the sku currently shown, rebuilt as a new list by initImages; both the banner
     * click preview and the dialog image preview read it.
     */
    private ArrayList<String> urls;
    private Banner banner;
    private RecyclerView recycler;//推荐商品
    private RecyclerView recyclerSpecification;//商品规格
    private RelativeLayout relative_specification; //选规格布局
    private ImageView image;
    private TextView imageNumber,   //图片数量
            tvArrivalReminder,  //货到提醒
            product,    //商品名称
            price,  //商品现价
            tvNoMemberPrice;  //商品原价
    private ImageView member;//会员
    private TextView noMemberPrice,  //非会员原价
            noMemberCurPrice,  //非会员现价
            tvNoMemberCurPrice,
            remarksContent; //商品描述
    private TextView addToCart; //添加到购物车
    private LinearLayout linearAmount;//购买数量布局
    private TextView btnDecrease,   //减
            btnIncrease;//加
    private EditText etAmount; //数量
    private LinearLayout no_member_linear; //非会员布局
    private RelativeLayout include_sale_gooddetail_buttom;//底部按钮布局
    private TextView tv_cart,   //购物车
            tv_addcart;//加入购物车和升级vip
    private TextView tv_number;//购物车数量
    /**
     * Image list of the sku shown in the dialog; its first entry becomes the dialog thumbnail.
     */
    private List<String> skuImages;//购物车获取商品图片

    private TextView tv_select_specification_quantity;//规格选择

    private BrowsingHistory browsingHistory;
    private CommonResponse commonResponse;
    private GoodsData topicRecommendDataGoods;
    private GoodsResponse goodsResponse;
    /**
     * goodsId comes from the intent. skuId and number are written only through the spec dialog
     * (skuId by showCartAlertDialogData, number by the amount watcher), so both stay 0 until the
     * dialog is used, and addcart refuses to post while either is 0. skuMaxAmount holds the stock
     * of the sku last shown.
     */
    private int goodsId = 0, skuId = 0, number = 0, skuMaxAmount;
    /**
     * Set by the cart scan in checkMaxNumber when the chosen goods and sku pair is already in
     * Constants.allCartData; the scan's completion step reads it to decide whether addcart still
     * has to run.
     */
    private boolean isContainTagGood;  //True: 重复
    private int flagId = 0;
    /**
     * Index into the goods' sku list, shared by the page and the dialog; a spec click updates it,
     * so reopening the dialog or a later setViewData shows the same sku.
     */
    private int selectedPosition = 0;
    private ArrayList<CartData> cartData;
    /**
     * Stock of the sku last shown in the dialog; addcart reports sold out while it is 0, which is
     * also the case before the dialog has ever opened.
     */
    private int mNumber;
    private GoodDetailSpecificationAdapter specificationAdapter;
    /**
     * Latest spec dialog; each showCartAlertDialog call replaces it and a successful add dismisses
     * it.
     */
    private AlertDialog alertDialog;

    /**
     * Written by setDetailsData and showCartAlertDialogData from whether the shown sku has a
     * non-zero curPrice; initSku reads it.
     */
    private boolean isVip = false;//是否是vip用户

    /**
     * Intent extra keys; loadViewLayout reads the same literal strings, so renaming a key means
     * changing both places.
     */
    private static final String GOODS_ID = "goodsId";
    private static final String FLAG_ID = "flagId";

    /**
     * Opens a new detail screen for the given goods id; the recommendation list also uses it,
     * stacking another product on top of this one.
     */
    public static void startGoodsDetail(Context context, int goodsId, int flagId) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra(GOODS_ID, goodsId);
        intent.putExtra(FLAG_ID, flagId);
        context.startActivity(intent);
    }

    /**
     * 加载页面布局
     */
    @Override
    public void loadViewLayout() {
        // 透明状态栏
        BarUtils.setStatusBarVisibility(this,false);
        setContentView(R.layout.activity_gooddetail);
        // A missing extra yields 0, which addcart later rejects with its parameter-error toast.
        goodsId = getIntent().getIntExtra("goodsId", 0);
        flagId = getIntent().getIntExtra("flagId", 0);

        // Keeps the soft keyboard closed when this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * view初始化
     */
    @Override
    public void findViewById() {
        iv_back = findViewById(R.id.iv_back);
        rl_header = findViewById(R.id.rl_header);
        banner = findViewById(R.id.banner);
        tv_name = findViewById(R.id.tv_name);
        tv_curPrice = findViewById(R.id.tv_curPrice);
        tv_brand = findViewById(R.id.tv_brand);
        tv_factory = findViewById(R.id.tv_factory);
        tv_storage = findViewById(R.id.tv_storage);
        tv_perishable = findViewById(R.id.tv_perishable);
        iv_no_member_rangePrice = findViewById(R.id.iv_no_member_rangePrice);
        tv_upgrade_vip_membership = findViewById(R.id.tv_upgrade_vip_membership);
        recycler = findViewById(R.id.recycler);
        tv_select_specification_quantity = findViewById(R.id.tv_select_specification_quantity);
        tv_optional_specification = findViewById(R.id.tv_optional_specification);
        relative_specification = findViewById(R.id.relative_specification);
        no_member_linear = findViewById(R.id.no_member_linear);
        noMemberPrice = findViewById(R.id.tv_No_Member_Price);
        noMemberCurPrice = findViewById(R.id.tv_No_Member_curPrice);
        include_sale_gooddetail_buttom = findViewById(R.id.include_sale_gooddetail_buttom);
        tv_number = findViewById(R.id.tv_number);
        tv_cart = findViewById(R.id.tv_cart);
        tv_addcart = findViewById(R.id.tv_addcart);
        cb_collection = findViewById(R.id.cb_collection);

    }

    /**
     * 处理业务逻辑, 状态等
     */
    @Override
    public void processLogic() {
    }

    @Override
    public void intview() {

        // Guarded because EventBus throws when the same subscriber registers twice; destroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); //注册
        }
        // The badge is drawn at once from Constants.size; the three requests that follow answer
        // asynchronously in any order, and each callback fills only its own part of the screen.
        initcart();
        reqGoodsDetail();
        addGoodsBrowsingHistory();
        getRecommendService();

    }

    /**
     * 获取推荐
     */
    private void getRecommendService() {
        GoodsDetail.getGoodsRecommend(goodsId, new StringCallback() {
            // Held by the callback object; each response builds a new adapter and a horizontal
            // layout manager and installs both on recycler.
            private GoodDetailRecommendAdapter recommendAdapter;
            private LinearLayoutManager manager;

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("详情商品推荐", response);

                // Null means the reply could not be parsed; the list then stays empty and only a
                // short toast appears.
                GoodDetailRecommendBean goodDetailRecommendBean = GoodsDetail.formatRecommend(response);
                if (goodDetailRecommendBean == null) {
                    ToastUtils.showShort("数据异常");
                    return;
                } else {
                    recommendAdapter = new GoodDetailRecommendAdapter(mContext, goodDetailRecommendBean.getData());
                    manager = new LinearLayoutManager(mContext);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recycler.setLayoutManager(manager);
                    recycler.setAdapter(recommendAdapter);
                    recommendAdapter.setOnClickListener(new GoodDetailRecommendAdapter.OnSetClickLisenter() {
                        @Override
                        public void click(int position, int flagId) {
                            // The adapter's first click argument is passed on as the goods id of
                            // the new screen, together with the item's flagId.
                            startGoodsDetail(mContext, position, flagId);
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求商品详情
     */
    public void reqGoodsDetail() {
        GoodsDetail.getGoods(goodsId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {

                Log.i("商品详情", response);

                // A parse failure returns silently and leaves the screen without goods data, so
                // the prices, attributes and spec dialog stay unset.
                goodsResponse = GoodsDetail.format(response);
                if (goodsResponse == null) {
                    return;
                } else {
                    // A null or empty data list is treated as deleted goods: the screen shows a
                    // toast and closes.
                    if (goodsResponse.getData() == null || goodsResponse.getData().isEmpty()) {
                        ToolToast.buildToast(mContext, "商品可能已删除", Toast.LENGTH_LONG, "#000000", 16).show();
                        finish();
                        return;
                    }

                    // Only the first goods record is used.
                    topicRecommendDataGoods = goodsResponse.getData().get(0);
                    setViewData();
                }
            }
        });

        // Issued right after the goods request rather than from its callback, so the favorite
        // state is fetched in parallel with the goods record.
        checkFavoriteById(goodsId);
    }

    /**
     * 设置界面数据
     */
    private void setViewData() {
        // Also reached from changeGradeUi after a grade refresh, so it must cope with the goods
        // reply not having arrived yet.
        if (topicRecommendDataGoods == null) {
            return;
        }

        if (tv_name == null) {
            return;
        }
        tv_name.setText(topicRecommendDataGoods.getName());

        // With no sku list only the name is shown; price, attributes, images and the spec row's
        // click handler are skipped.
        if (topicRecommendDataGoods.getSku() == null) {
            return;
        }

        // Shows the sku count followed by the string resource, e.g. three skus give "3" plus the
        // suffix text.
        tv_optional_specification.setText(topicRecommendDataGoods.getSku().size() + getString(R.string.optional_specification));

        // true marks a page render: the selected-spec label is left alone and the banner is
        // started rather than updated.
        setDetailsData(selectedPosition, true);
        // Runs after setDetailsData so the cart scan uses the current skuId.
        setAvailableNumber();

        //加载规格dialog
        relative_specification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true labels the dialog button confirm instead of add to cart; both labels lead
                // through the same checkMaxNumber path.
                showCartAlertDialog(topicRecommendDataGoods, true);
            }
        });

    }

    /**
     * Redraws the page for the sku at position: price block, stock limit, attributes and banner.
     * Precondition: the goods has a sku list and position lies inside it, otherwise get throws.
     */
    private void setDetailsData(int position, boolean isFromInitView) {
        // Exact text match: only the string "0.00" counts as no member price here, so a value such
        // as "0" takes the member branch, while showCartAlertDialogData compares the parsed
        // number. Example: curPrice "0.00" and a price of 12.50 show the plain price, ¥ plus the
        // formatted 12.50, and hide the member badge and non-member block.
        if (TextUtils.equals(topicRecommendDataGoods.getSku().get(position).getCurPrice(), "0.00")) {
            //语言1是暂不是会员返回0
            isVip = false;
            tv_curPrice.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(topicRecommendDataGoods.getSku().get(position).getPrice())));
            iv_no_member_rangePrice.setVisibility(View.GONE);
            no_member_linear.setVisibility(View.GONE);
        } else {
            isVip = true;
            iv_no_member_rangePrice.setVisibility(View.VISIBLE);
            tv_curPrice.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(topicRecommendDataGoods.getSku().get(position).getCurPrice())));
            noMemberCurPrice.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(topicRecommendDataGoods.getSku().get(position).getPrice())));

            // In the member branch the upgrade prompt shows only for grade "1"; the non-member
            // branch leaves its visibility unchanged.
            tv_upgrade_vip_membership.setVisibility(Constants.grade.equals("1") ? View.VISIBLE : View.GONE);
        }

        // Only calls from the dialog write the selected label, so the page keeps its default spec
        // prompt until the dialog has been used.
        if (!isFromInitView) {  //true 第一次进来初始化页面
            tv_select_specification_quantity.setText("已选：“" + topicRecommendDataGoods.getSku().get(position).getSpecification() + "”");
        }
        // Stock of this sku, overwritten on every sku change.
        skuMaxAmount = topicRecommendDataGoods.getSku().get(position).getNumber();
        tv_brand.setText(topicRecommendDataGoods.getSku().get(position).getBrand() + "");
        tv_factory.setText(topicRecommendDataGoods.getSku().get(position).getFactory() + "");
        tv_storage.setText(topicRecommendDataGoods.getSku().get(position).getStorage() + "");
        tv_perishable.setText(topicRecommendDataGoods.getSku().get(position).getPerishable() + "");
        // A sku with a null image list leaves the banner on the previous sku's images, because
        // initImages returns early on null.
        initImages(topicRecommendDataGoods.getSku().get(position).getSkuImages(), isFromInitView);
    }

    /**
     * Builds a new spec dialog on every call, binds its views, shows the sku at selectedPosition
     * and wires the spec clicks and the button. The parameter shadows the field of the same name;
     * both callers pass that field.
     */
    private void showCartAlertDialog(GoodsData topicRecommendDataGoods, boolean isFromInitView) {
        alertDialog = CommonUtils.showAlertDialog(mContext, R.layout.product_details_shopping_window, R.style.dialog_contact);
        image = alertDialog.findViewById(R.id.iv_image);                //显示图片
        imageNumber = alertDialog.findViewById(R.id.tv_image_number);   //image的数量
        tvArrivalReminder = alertDialog.findViewById(R.id.tv_arrival_reminder); //货到提醒
        product = alertDialog.findViewById(R.id.tv_product);            //产品名称
        price = alertDialog.findViewById(R.id.tv_price);                //产品价格
        member = alertDialog.findViewById(R.id.iv_member);              //会员
        tvNoMemberPrice = alertDialog.findViewById(R.id.tv_no_member_price);//非会员价格
        tvNoMemberCurPrice = alertDialog.findViewById(R.id.tv_no_member_cur_price);//非会员原价格
        recyclerSpecification = alertDialog.findViewById(R.id.recycler_pecification);    //产品规格
        remarksContent = alertDialog.findViewById(R.id.tv_remarks_content);             //备注
        addToCart = alertDialog.findViewById(R.id.tv_add_to_cart);      //添加到购物车
        linearAmount = alertDialog.findViewById(R.id.linear_amount);         //购买数量
        btnDecrease = alertDialog.findViewById(R.id.btnDecrease);       //购买数量减
        etAmount = alertDialog.findViewById(R.id.etAmount);             //购买数量
        btnIncrease = alertDialog.findViewById(R.id.btnIncrease);       //购买数量加

        // If the inflated layout lacks any of these views, nothing is wired, so the dialog has no
        // prices, spec list or working button.
        if (image == null || imageNumber == null || product == null || price == null || member == null || tvNoMemberPrice == null ||
                tvNoMemberCurPrice == null || recyclerSpecification == null || remarksContent == null || addToCart == null || tvArrivalReminder == null ||
                linearAmount == null || btnDecrease == null || etAmount == null || btnIncrease == null) {
            return;
        }
        //加载dialog
        product.setText(topicRecommendDataGoods.getName());
        recyclerSpecification.setLayoutManager(new FlowLayoutManager());
        specificationAdapter = new GoodDetailSpecificationAdapter(GoodDetailActivity.this, topicRecommendDataGoods.getSku());
        recyclerSpecification.setAdapter(specificationAdapter);
        // The adapter has to exist first because showCartAlertDialogData calls selectTab on it;
        // setDetailsData then brings the page in line with the same sku.
        showCartAlertDialogData(selectedPosition, topicRecommendDataGoods);
        setDetailsData(selectedPosition, false);

        //点击规格后相应变化
        specificationAdapter.setClickListener(new GoodDetailSpecificationAdapter.OnSetClickLisenter() {
            @Override
            public void click(int position) {
                // Stored so the choice outlives the dialog; the dialog and the page are then both
                // redrawn for the new sku.
                selectedPosition = position;
                showCartAlertDialogData(position, topicRecommendDataGoods);
                setDetailsData(position, false);
            }
        });
        //点击确定
        if (isFromInitView) {
            addToCart.setText(getString(R.string.confirm));
        } else {
            addToCart.setText(getString(R.string.add_to_cart));
        }
        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both labels lead here, and from there to addcart, which checks stock, sku, goods
                // id and amount before posting.
                checkMaxNumber();
            }
        });
    }

    /**
     * Fills the dialog for the sku at position and records skuId and mNumber, the values addcart
     * uses. Precondition: curPrice parses as a number, since Double.valueOf throws on null or
     * non-numeric text; a parsed zero such as "0" or "0.00" means no member price.
     */
    private void showCartAlertDialogData(int position, GoodsData topicRecommendDataGoods) {
        //断定是否有会员等级，判断会员和非会员显示
        if (Double.valueOf(topicRecommendDataGoods.getSku().get(position).getCurPrice()) == 0) {
            //语言1是暂不是会员返回0
            isVip = false;
            price.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(topicRecommendDataGoods.getSku().get(position).getPrice())));
            member.setVisibility(View.GONE);
            tvNoMemberPrice.setVisibility(View.GONE);
            tvNoMemberCurPrice.setVisibility(View.GONE);
        } else {
            isVip = true;
            member.setVisibility(View.VISIBLE);
            price.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(topicRecommendDataGoods.getSku().get(position).getCurPrice())));
            tvNoMemberPrice.setVisibility(View.VISIBLE);
            tvNoMemberCurPrice.setVisibility(View.VISIBLE);
            tvNoMemberCurPrice.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(topicRecommendDataGoods.getSku().get(position).getPrice())));
        }
        //断定选择的规格，给skuId赋值
        skuId = topicRecommendDataGoods.getSku().get(position).getSkuId();
        //库存
        mNumber = topicRecommendDataGoods.getSku().get(position).getNumber();

        // Highlights the chosen tab; needs specificationAdapter to be set by showCartAlertDialog
        // first.
        specificationAdapter.selectTab(position);
        remarksContent.setText(topicRecommendDataGoods.getSku().get(position).getRemark());
        skuImages = topicRecommendDataGoods.getSku().get(position).getSkuImages();
        // When the list is present it needs at least one entry, since get(0) throws on an empty
        // list.
        if (skuImages != null) {
            GlideEngine.getInstance().loadGif(mContext, skuImages.get(0), image);
            imageNumber.setText(String.valueOf(topicRecommendDataGoods.getSku().get(position).getSkuImages().size()));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // urls is rebuilt by initImages for the selected sku. Since setDetailsData runs
                    // right after this method, the preview shows that sku's images by the time the
                    // image is tapped.
                    new ShowImagesDialog(GoodDetailActivity.this, urls, "").show();
                }
            });
        }
        //如果库存为0隐藏数量选择
        tvArrivalReminder.setVisibility(topicRecommendDataGoods.getSku().get(position).getNumber() != 0 ? View.GONE : View.VISIBLE);
        // Stock 0 shows the arrival reminder and hides the amount row; any positive stock does the
        // reverse.
        linearAmount.setVisibility(topicRecommendDataGoods.getSku().get(position).getNumber() != 0 ? View.VISIBLE : View.GONE);
        btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount never goes below 0, and at 0 the click does nothing. Parsing relies
                // on the field holding digits, which the reset to "0" and the number picker
                // provide.
                if (Integer.valueOf(etAmount.getText().toString()) > 0) {
                    etAmount.setText(Integer.valueOf(etAmount.getText().toString()) - 1 + "");
                }
            }
        });

        // Reset whenever a sku is shown; on a later sku change the watchers already attached see
        // this and set number back to 0, so an amount chosen for one sku does not carry over to
        // another.
        etAmount.setText(String.valueOf(0));
        etAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the number picker for this field, capped at Constants.MaxBuyNumber.
                Customdialog.showNumber(mContext, etAmount, Constants.MaxBuyNumber);//声明，最大不超过100
            }
        });
        // A new watcher is added on every call, so after several sku changes the field carries
        // several identical watchers, each repeating the same update.
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-numeric text is ignored; the amount keeps its last value. The
                // increase button is disabled only when the value is exactly 100.
                if (!s.toString().matches("[0-9]+")) return;
                // Example: btnIncrease takes the field from MaxBuyNumber - 1 to MaxBuyNumber and
                // the increase button is disabled; any other digit string re-enables it. A digit
                // string beyond the int range makes Integer.valueOf throw.
                if (Integer.valueOf(s.toString()) == Constants.MaxBuyNumber) {
                    btnIncrease.setEnabled(false);
                } else {
                    btnIncrease.setEnabled(true);
                }
                // This is the only place that sets the amount addcart posts.
                number = Integer.valueOf(s.toString());
            }
        });
        btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper check in the click itself; the cap comes from the watcher
                // disabling this button once the field reaches MaxBuyNumber.
                etAmount.setText(Integer.valueOf(etAmount.getText().toString()) + 1 + "");
            }
        });
    }


    /**
     * 获取剩余库存数量
     */
    private void setAvailableNumber() {
        // Without a cart snapshot there is nothing to match against.
        if (Constants.allCartData == null) {
            return;
        }

        // Flattens the cart snapshot into single items and keeps those whose goods and sku ids
        // both match the current ones; the scan runs on the io scheduler and delivers matches on
        // the main thread.
        Observable.just(Constants.allCartData)
                .concatMap(new Function<ArrayList<CartData>, ObservableSource<CartData>>() {
                    @Override
                    public ObservableSource<CartData> apply(ArrayList<CartData> cartData) throws Exception {
                        return Observable.fromIterable(cartData);
                    }
                })
                .filter(new Predicate<CartData>() {
                    @Override
                    public boolean test(CartData cartData) throws Exception {
                        return cartData.getGoodsId() == goodsId && cartData.getSkuId() == skuId;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CartData>() {
                    @Override
                    public void accept(CartData cartData) throws Exception {
                    }
                });
    }

    /**
     * 购物车数量
     */
    private void initcart() {
        // Badge from the shared Constants.size; a count of 0 hides it.
        tv_number.setText(Constants.size + "");
        tv_number.setVisibility(Constants.size == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * sku
     */
    private void initSku() {
        // Builds one radio button per sku, with its specification text and dp-based margins and
        // padding, and pre-checks the first; each click redraws the page price for that sku and
        // records its stock through setSkuType.
        for (int i = 0; i < topicRecommendDataGoods.getSku().size(); i++) {
            GoodsDataSku sku = topicRecommendDataGoods.getSku().get(i);
            RadioButton bt = (RadioButton) View.inflate(mContext, R.layout.item_good_sku, null);
            bt.setText(sku.getSpecification());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, ToolUnit.dipTopx(5), ToolUnit.dipTopx(2));
            bt.setLayoutParams(params);
            bt.setPadding(ToolUnit.dipTopx(5), ToolUnit.dipTopx(5), ToolUnit.dipTopx(5), ToolUnit.dipTopx(5));
            //断定是否有会员等级，判断会员和非会员显示
            final int number = topicRecommendDataGoods.getSku().get(i).getNumber();
            // Loop index and stock are copied into final locals so the click listener can capture
            // them.
            final int num = i;
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Plain price only when the sku's curPrice parses to zero and isVip is false;
                    // otherwise grade "1" shows the member and non-member prices, grade "2" only
                    // the member price, and any other grade leaves the price text as it was.
                    if (Double.valueOf(topicRecommendDataGoods.getSku().get(num).getCurPrice()) == 0 && !isVip) {
                        tv_curPrice.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(topicRecommendDataGoods.getSku().get(num).getPrice())));

                    } else {
                        //语言1是暂是会员返回具体金额
                        if (Constants.grade.equals("1")) {
                            tv_curPrice.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(topicRecommendDataGoods.getSku().get(num).getCurPrice())));
                            noMemberCurPrice.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(topicRecommendDataGoods.getSku().get(num).getPrice())));
                            //语2是高级会员
                        } else if (Constants.grade.equals("2")) {
                            tv_curPrice.setText(CommonUtils.SpannableStringPrice("¥" + Common.doubleFormat(topicRecommendDataGoods.getSku().get(num).getCurPrice())));

                        }
                    }

                    setSkuType(num, number);
                }
            });
            if (i == 0) {
                bt.setChecked(true);
            }
        }
        topicRecommendDataGoods.getSku().get(0).getNumber();
    }

    /**
     * 设置sku属性
     */
    private void setSkuType(int position, int number) {
        // Records the clicked sku's stock as the amount limit.
        skuMaxAmount = number;
    }

    /**
     * 设置点击事件
     */
    @Override
    public void setBodyListener() {
        //点击升级vip
        tv_upgrade_vip_membership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VipMemberActivity.class);
                startActivity(intent);
            }
        });
        cb_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the state after the click, so true asks to add a
                // favorite and false asks to remove it.
                handleCollect(cb_collection.isChecked());
            }
        });
        //点击返回按钮
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setBottomListener() {
        tv_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both events are posted before removeToTop runs, so the cart and main screen are
                // notified before this screen leaves.
                EventBus.getDefault().post(new ShoppingcartEvent(1));
                EventBus.getDefault().post(new MainEvent(2));
                removeToTop();
            }
        });

        tv_addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the detail has arrived with its skus there is nothing to choose.
                if (topicRecommendDataGoods == null || topicRecommendDataGoods.getSku() == null) {
                    return;
                }
                // false gives the dialog button its add-to-cart label.
                showCartAlertDialog(topicRecommendDataGoods, false);
            }
        });
    }

    /**
     * 判断点击加入商品值加到限额
     */
    private void checkMaxNumber() {
        if (Constants.allCartData == null) {
            //购物车为空，直接加入
            addcart();
        } else {
            //检测当前
            isContainTagGood = false;
            // The flag is a field shared across clicks, so it is reset before each scan; without
            // the reset a match from an earlier click would stop the completion step from adding.
            // Results arrive on the main thread, where addcart touches views.
            Observable.just(Constants.allCartData)
                    .concatMap(new Function<ArrayList<CartData>, ObservableSource<CartData>>() {
                        @Override
                        public ObservableSource<CartData> apply(ArrayList<CartData> cartDatas) throws Exception {
                            return Observable.fromIterable(cartDatas);
                        }
                    })
                    .filter(new Predicate<CartData>() {
                        @Override
                        public boolean test(CartData cartData) throws Exception {
                            return cartData.getGoodsId() == goodsId && cartData.getSkuId() == skuId;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CartData>() {
                        @Override
                        public void accept(CartData cartData) throws Exception {
                            // A match calls addcart at once and the completion step then skips.
                            // With one matching cart line addcart runs exactly once either way;
                            // each further matching line would call it again.
                            isContainTagGood = true;
                            addcart();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // With no match the item is added on completion. An error in the scan
                            // is swallowed, completion does not run, and nothing is added.
                            if (!isContainTagGood) {
                                addcart();
                            }
                        }
                    });
        }
    }

    /**
     * 类描述: 释放资源
     */
    @Override
    public void destroy() {
        // Pairs with the registration in intview.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this); //注销
        }
    }

    @Override
    public void resume() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Auto-play runs only while the screen is visible; onStop pauses it.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * 类描述: 添加商品
     */
    public void addcart() {
        // The checks run in this order and the first failure shows a toast and stops. Example: a
        // sku with stock 4 picked in the dialog but with the amount left at 0 passes the stock,
        // sku and goods checks and ends at the zero-amount toast.
        if (mNumber == 0) {
            ToolAlert.toastShort("商品已售罄");
            return;
        }

        if (skuId == 0) {
            ToolAlert.toastShort("请选择规格");
            return;
        }

        if (goodsId == 0) {
            ToolAlert.toastShort("参数出错");
            return;
        }

        if (number == 0) {
            ToolAlert.toastShort("购买数量不能为0");
            return;
        }

        // A network error changes nothing on screen; only a log line is written.
        Cart.add(goodsId, skuId, number, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i("addcart", "---msg====" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int i) {
                Log.i("商品详情1", response);
                commonResponse = Cart.formatCommon(response);
                if (commonResponse == null) return;
                if (!Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                    return;
                }
                ToolAlert.toastShort("添加成功");
                EventBus.getDefault().post(new ShoppingcartEvent(1));//购物车的数量+1；
                setAvailableNumber();
                // Clearing number means a second add needs a new amount, and dismissing the dialog
                // makes the next open build a fresh one.
                number = 0; //点击确定后number为0
                //关闭dialog
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * 加载图片
     */
    private void initImages(List<String> listUrl, boolean isFromInitView) {
        // A null list keeps the previous urls and banner content.
        if (listUrl == null) {
            return;
        }
        // A new list is built each time, so a preview dialog that already holds the old list keeps
        // it.
        urls = new ArrayList<>();
        for (int i = 0; i < listUrl.size(); i++) {
            urls.add(listUrl.get(i));
        }


        // 轮播ImageView的监听
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideEngine.getInstance().loadGif(context, (String) path, imageView);
            }
        });
        // The preview opens on the clicked image; position indexes urls, the same list the banner
        // was given.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                new ShowImagesDialog(GoodDetailActivity.this, urls, urls.get(position)).show();
            }
        });
        // The first render sets and starts the banner, and later sku changes from the dialog only
        // swap its images. A setViewData rerun after a grade refresh passes true again and goes
        // through setImages and start once more.
        if (isFromInitView) {
            banner.setImages(urls);
            banner.start();
        } else {
            banner.update(urls);
        }

    }

    /**
     * 加入/取消收藏
     */
    private void handleCollect(boolean isCollect) {
        //加入收藏
        if (isCollect) {
            // On success the favorite state is queried again so favoriteId is filled for a later
            // removal; any failure unchecks the box.
            FavoriteGoods.addFavorite(1, goodsId, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToolToast.showShort(mContext, "收藏失败");
                    cb_collection.setChecked(false);
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("商品详情2", response);
                    final BaseResponse btr = FavoriteGoods.formatBase(response);

                    if (btr != null && Common.verify(btr.getError(), btr.getMsg(), mContext)) {
                        ToolToast.showShort(mContext, "收藏成功");
                        checkFavoriteById(goodsId);
                    } else {
                        ToolToast.showShort(mContext, "收藏失败");
                        cb_collection.setChecked(false);
                    }
                }
            });
        }

        //取消收藏
        else {
            // favoriteId is set only by checkFavoriteById; until that query has succeeded it is 0
            // and "0" is sent.
            FavoriteGoods.deleteFavorite(favoriteId + "", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToolToast.showShort(mContext, "取消收藏失败");
                    cb_collection.setChecked(true);
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("商品详情3", response);
                    final BaseResponse btr = FavoriteGoods.formatBase(response);
                    if (btr != null && Common.verify(btr.getError(), btr.getMsg(), mContext)) {
                        ToolToast.showShort(mContext, "取消收藏成功");
                        checkFavoriteById(goodsId);//再次检测下是否尚有收藏
                        // Posted only after a successful removal, so list screens that subscribe
                        // can refresh the item.
                        EventBus.getDefault().post(new GoodListEvent(2, true));
                    } else {
                        ToolToast.showShort(mContext, "取消收藏失败");
                        cb_collection.setChecked(true);
                    }
                }
            });
        }
    }

    /**
     * 收藏id
     */
    private int favoriteId;

    /**
     * 判断该id的商品是否收藏
     */
    private void checkFavoriteById(int id) {
        // The callback's id parameter shadows the method argument; the goods id is sent as text.
        FavoriteGoods.checkFavoriteById(1, id + "", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("Favorite", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("商品详情4", response);
                FavoriteByIdResponse btr = FavoriteGoods.formatFavoriteById(response);
                if (btr == null) {
                    return;
                }

                if (!Common.verify(btr.getError(), btr.getMsg(), mContext)) {
                    return;
                }


                ArrayList<FavoriteByIdData> data = btr.getData();

                // Favorited only when the first record has type 1 and a positive id; any other
                // reply resets favoriteId to 0 and unchecks the box.
                if (EmptyUtils.isNotEmpty(data) &&
                        data.get(0).getType() == 1 &&
                        data.get(0).getId() > 0) {
                    favoriteId = data.get(0).getId();
                    // setChecked does not fire the OnClickListener on cb_collection, so syncing
                    // the box here sends no new add or remove request.
                    cb_collection.setChecked(true);
                } else {
                    favoriteId = 0;
                    cb_collection.setChecked(false);
                }

            }
        });
    }

    /**
     * 添加商品浏览历史
     */
    private void addGoodsBrowsingHistory() {
        // Fire-and-forget: both the reply and any error are ignored.
        GoodsBrowsingHistory.addGoodsBrowsingHistory(goodsId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    /**
     * 更新购物车数量
     */
    @Subscribe
    public void onEvent(GoodDetailEvent event) {

        // Same badge rule as initcart. No thread mode is given, so EventBus delivers this on the
        // thread that posted the event.
        if (event.getmMsg() == 1) {
            if (Constants.size == 0) {
                tv_number.setText(Constants.size + "");
                tv_number.setVisibility(View.GONE);
            } else {
                tv_number.setText(Constants.size + "");
                tv_number.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the upgrade prompt for position 0; otherwise grade "1" shows it, "2" hides it, and any
     * other grade leaves it as it is.
     */
    private void bottomShowView(int position) {
        if (position == 0) {//position等于0不显示
            tv_upgrade_vip_membership.setVisibility(View.GONE);
        } else {
            //语言1是暂不是会员返回0
            if (Constants.grade.equals("1")) {
                tv_upgrade_vip_membership.setVisibility(View.VISIBLE);
            } else if (Constants.grade.equals("2")) {
                tv_upgrade_vip_membership.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Set by a MineEvent with message 2 and cleared once a grade reply with data arrives; while it
     * is set, every onResume fetches the grade.
     */
    private boolean isGotoWxPay;

    @Override
    protected void onResume() {
        super.onResume();
        if (isGotoWxPay) {
            getUserLevel();
        }
    }

    /**
     * 获取用户等级
     */
    private void getUserLevel() {
        UserLevel.userGrade(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("等级获取失败");
            }

            @Override
            public void onResponse(String response, int i) {
                Log.i("商品详情6", response);
                UserInfo mUserInfo = UserLevel.format(response);

                if (mUserInfo == null) {
                    return;
                }
                if (!Common.verify(mUserInfo.getError(), mUserInfo.getMsg(), GoodDetailActivity.this)) {
                    return;
                }

                // Cleared only for a reply with data, so a failed or empty reply leads to another
                // fetch on the next resume.
                if (mUserInfo.getData() != null) {
                    isGotoWxPay = false;
                    //判断选择的sku有没有售价，没有代表非会员
                    changeGradeUi();
                }
            }
        });
    }

    private void changeGradeUi() {
        if (tv_upgrade_vip_membership == null) {
            return;
        }
        //断定是否禁止会员升级
        //语言1是暂不是会员返回0
        if (Constants.grade.equals("1")) {
            tv_upgrade_vip_membership.setVisibility(View.VISIBLE);
        } else if (Constants.grade.equals("2")) {
            tv_upgrade_vip_membership.setVisibility(View.GONE);
        }

        // Redraws the page from the stored goods record and selectedPosition, so prices follow the
        // current grade without a new goods request; for a member-priced sku setDetailsData sets
        // the upgrade prompt again from the grade.
        setViewData();

    }

    /**
     * 类描述: EvenBus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MineEvent event) {
        // Only message 2 matters; it is delivered on the main thread and only raises the flag, and
        // the grade fetch waits for the next onResume.
        if (event.getmMsg() == 2) {
            isGotoWxPay = true;
        }
    }

}
