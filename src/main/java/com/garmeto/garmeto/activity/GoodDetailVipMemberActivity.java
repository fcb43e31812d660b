/*
 * Shows one goods fetched by the id in the launching intent, lets the user pick a SKU and an
 * amount, and sends that choice to the cart service. intview registers for EventBus, shows the
 * cart badge from Constants.size and requests the goods; the response then builds the SKU buttons,
 * fills the fields and loads the image carousel. goodsId, skuId, skuMaxAmount and number are set
 * by setViewData, the SKU clicks and the amount view, and are read by checkMaxNumber and addcart.
 * The add button first tallies the cached cart in checkMaxNumber, which then calls addcart, and a
 * GoodDetailEvent refreshes the badge.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.GoodsResponse;
import com.garmeto.garmeto.domain.entity.CartData;
import com.garmeto.garmeto.domain.entity.GoodsData;
import com.garmeto.garmeto.domain.entity.GoodsDataSku;
import com.garmeto.garmeto.engine.Cart;
import com.garmeto.garmeto.engine.Common;
import com.garmeto.garmeto.engine.GoodsDetail;
import com.garmeto.garmeto.entity.GoodDetailEvent;
import com.garmeto.garmeto.entity.MainEvent;
import com.garmeto.garmeto.entity.ShoppingcartEvent;
import com.garmeto.garmeto.tools.ToolAlert;
import com.garmeto.garmeto.tools.ToolToast;
import com.garmeto.garmeto.tools.ToolUnit;
import com.garmeto.garmeto.view.AmountView;
import com.garmeto.garmeto.view.Customdialog;
import com.garmeto.garmeto.view.ImageCycleView.ImageCycleView;
import com.garmeto.garmeto.view.RadioGroupEx;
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GoodDetailVipMemberActivity extends BaseActivity {
    private Context mContext;
    private RelativeLayout rl_header;
    private ImageCycleView iv_images;
    private TextView tv_name;
    private TextView tv_rangePrice;
    private TextView tv_curPrice;
    private TextView tv_price;
    private RadioGroupEx rgex_sku;
    private TextView tv_brand;
    private LinearLayout tv_sold_out;
    private TextView tv_factory;
    private TextView tv_storage;
    private TextView tv_perishable;
    private TextView tv_remark;
    private TextView tv_number;
    private TextView tv_cart;
    private TextView tv_addcart;

    /**
     * A value of 0 in goodsId, skuId or number makes addcart refuse with a toast instead of
     * sending a request.
     */
    private int goodsId = 0;
    private int skuId = 0;
    private int number = 0;
    /**
     * Intent extra key written by startGoodsDetail and read back in loadViewLayout.
     */
    private static final String GOODS_ID = "goodsId";
    /**
     * Set once a cart entry for this goods is seen. The completion callback then checks the limits
     * before its add.
     */
    private boolean isContainTagGood;
    /**
     * The amounts checkMaxNumber finds in the cart: of this goods in all its SKUs, and of the
     * chosen SKU.
     */
    private int goodsInCart;
    private int skuInCart;

    /**
     * Amount picker; its change listener keeps number in step with it.
     */
    private AmountView mAmountView;

    /**
     * Parsed detail response; only the first element of its data list is used.
     */
    private GoodsResponse goodsResponse;


    /**
     * The goods shown on the page; setViewData, the SKU click listeners and initImages all read
     * from it.
     */
    private GoodsData topicRecommendDataGoods;
    /**
     * initImages appends every image URL of the goods here and hands the list to the carousel.
     */
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * Parsed result of the latest add-to-cart request.
     */
    private CommonResponse commonResponse;

    /**
     * Upper bound used by the cart checks: the stock of the chosen SKU.
     */
    private int skuMaxAmount;

    /**
     * @param goodsId 商品id
     */
    public static void startGoodsDetail(Context context, int goodsId) {
        // The extra is read back with a default of 0, so a caller that omits it leaves goodsId at
        // 0 until the response arrives.
        Intent intent = new Intent(context, GoodDetailVipMemberActivity.class);
        intent.putExtra(GOODS_ID, goodsId);
        context.startActivity(intent);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_good_detail_vip_member);
        mContext = this;
        // With no extra this stays 0; setViewData later replaces it with the id from the server.
        goodsId = getIntent().getIntExtra(GOODS_ID, 0);
        //加在setContentView之后
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void findViewById() {
        setLeftButton();
        mAmountView = findViewById(R.id.amount_view);
        rl_header = findViewById(R.id.rl_header);
        iv_images = findViewById(R.id.iv_images);
        tv_name = findViewById(R.id.tv_name);
        tv_rangePrice = findViewById(R.id.tv_rangePrice);
        tv_curPrice = findViewById(R.id.tv_curPrice);
        tv_price = findViewById(R.id.tv_price);
        rgex_sku = findViewById(R.id.rgex_sku);
        tv_brand = findViewById(R.id.tv_brand);
        tv_factory = findViewById(R.id.tv_factory);
        tv_storage = findViewById(R.id.tv_storage);
        tv_perishable = findViewById(R.id.tv_perishable);
        tv_remark = findViewById(R.id.tv_remark);
        tv_number = findViewById(R.id.tv_number);
        tv_cart = findViewById(R.id.tv_cart);
        tv_addcart = findViewById(R.id.tv_addcart);
        tv_sold_out = findViewById(R.id.tv_sold_out);
    }

    @Override
    public void intview() {
        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when not yet registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The badge is set from the cached count before the detail request, so it shows even if
        // the request fails.
        initcart();
        reqGoodsDetail();
    }

    public void reqGoodsDetail() {

        GoodsDetail.getGoods(goodsId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // The response text is turned into a GoodsResponse before its data is checked.
                goodsResponse = GoodsDetail.format(response);
                // Null or empty data means the goods no longer exists, so the page closes instead
                // of showing empty fields.
                if (goodsResponse.getData() == null || goodsResponse.getData().isEmpty()) {
                    ToolToast.buildToast(mContext, "商品可能已删除", Toast.LENGTH_LONG, "#000000", 16).show();
                    finish();
                } else {
                    // Only the first goods is kept; the following calls all depend on this field
                    // being set.
                    topicRecommendDataGoods = goodsResponse.getData().get(0);
                    // initSku runs before setViewData, and both use SKU 0, so the checked first
                    // button matches the prices and stock shown.
                    initSku();
                    setViewData();
                    initImages(topicRecommendDataGoods);
                }
            }
        });
    }

    /**
     * 设置页面数据
     */
    private void setViewData() {
        if (topicRecommendDataGoods != null) {
            tv_name.setText(topicRecommendDataGoods.getName());
            if (topicRecommendDataGoods.getSku() != null) {
                // Prices arrive as strings in cents and are divided by 100; for example "1250" is
                // shown as ¥12.5.
                tv_curPrice.setText("¥" + Double.parseDouble(topicRecommendDataGoods.getSku().get(0).getCurPrice()) / 100);
                tv_price.setText("¥" + Double.parseDouble(topicRecommendDataGoods.getSku().get(0).getPrice()) / 100);
                // Strikes through the second price so it reads as the price before discount.
                tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // The id from the server replaces the one from the intent and is what addcart
                // sends.
                goodsId = topicRecommendDataGoods.getId();
                int reallyCount = topicRecommendDataGoods.getSku().get(0).getNumber();
                // Zero or negative stock hides the picker and shows the sold-out view, so no
                // amount can be chosen.
                if (reallyCount <= 0) {
                    mAmountView.setVisibility(View.GONE);
                    tv_sold_out.setVisibility(View.VISIBLE);
                } else {
                    mAmountView.setVisibility(View.VISIBLE);
                    tv_sold_out.setVisibility(View.GONE);
                    // The picker's upper bound is the smaller of stock and Constants.MaxBuyNumber;
                    // for example stock 3 gives a bound of 3.
                    mAmountView.setGoods_storage(Math.min(reallyCount, Constants.MaxBuyNumber));
                    mAmountView.setButtonColor(reallyCount);
                    // The picker restarts at 0, which addcart rejects until the user picks an
                    // amount.
                    mAmountView.setText(0);
                }
                // The first SKU is the default selection, matching the button checked in initSku.
                skuId = topicRecommendDataGoods.getSku().get(0).getSkuId();
                tv_brand.setText(topicRecommendDataGoods.getSku().get(0).getBrand() + "");
                tv_factory.setText(topicRecommendDataGoods.getSku().get(0).getFactory() + "");
                tv_storage.setText(topicRecommendDataGoods.getSku().get(0).getStorage() + "");
                tv_perishable.setText(topicRecommendDataGoods.getSku().get(0).getPerishable() + "");
                tv_remark.setText(topicRecommendDataGoods.getSku().get(0).getRemark() + "");
                // Holds the selected SKU's stock for checkMaxNumber.
                skuMaxAmount = topicRecommendDataGoods.getSku().get(0).getNumber();
                // The bound is set again from the same stock, so it holds even when stock is 0 and
                // the picker is hidden.
                mAmountView.setGoods_storage(Math.min(skuMaxAmount, Constants.MaxBuyNumber));
                mAmountView.setButtonColor(topicRecommendDataGoods.getSku().get(0).getNumber());
            }
        }
    }

    /**
     * 初始化购物车
     */
    private void initcart() {
        // The badge is hidden when the cached cart count is 0 and shows the count otherwise;
        // onEvent applies the same rule.
        if (Constants.size == 0) {
            tv_number.setText(Constants.size + "");
            tv_number.setVisibility(View.GONE);
        } else {
            tv_number.setText(Constants.size + "");
            tv_number.setVisibility(View.VISIBLE);
        }
    }

    private void initSku() {
        // A goods without a SKU list gets no buttons; setViewData handles that case too.
        if (topicRecommendDataGoods.getSku() == null) {
            return;
        }
        // One radio button per SKU; the index is copied to num so each click listener reads its
        // own SKU.
        for (int i = 0; i < topicRecommendDataGoods.getSku().size(); i++) {
            final int num = i;
            //布局填充写法
            final GoodsDataSku data = topicRecommendDataGoods.getSku().get(num);
            // The inflated layout's root is cast to RadioButton, so item_good_sku must have a
            // RadioButton as its root.
            final RadioButton rb = (RadioButton) View.inflate(mContext, R.layout.item_good_sku, null);
            rb.setText(data.getSpecification());

            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Margins and padding are converted from dp to pixels.
            layoutParams.setMargins(0, 0, ToolUnit.dipTopx(5), ToolUnit.dipTopx(2));
            rb.setLayoutParams(layoutParams);
            rb.setPadding(ToolUnit.dipTopx(5), ToolUnit.dipTopx(5), ToolUnit.dipTopx(5), ToolUnit.dipTopx(5));

            // A click updates the prices, stock view, skuId and skuMaxAmount for this SKU; name,
            // brand and the other text fields keep the values of SKU 0.
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_curPrice.setText("¥" + Double.parseDouble(topicRecommendDataGoods.getSku().get(num).getCurPrice()) / 100);
                    tv_price.setText("¥" + Double.parseDouble(topicRecommendDataGoods.getSku().get(num).getPrice()) / 100);
                    goodsId = topicRecommendDataGoods.getId();
                    int reallyCount = topicRecommendDataGoods.getSku().get(num).getNumber();
                    if (reallyCount <= 0) {
                        mAmountView.setVisibility(View.GONE);
                        tv_sold_out.setVisibility(View.VISIBLE);
                    } else {
                        mAmountView.setVisibility(View.VISIBLE);
                        tv_sold_out.setVisibility(View.GONE);
                        mAmountView.setGoods_storage(Math.min(reallyCount, Constants.MaxBuyNumber));
                        mAmountView.setButtonColor(reallyCount);
                        mAmountView.setText(0);
                    }
                    skuId = topicRecommendDataGoods.getSku().get(num).getSkuId();
                    // Changing skuMaxAmount here is what makes checkMaxNumber compare against the
                    // stock of the newly chosen SKU.
                    skuMaxAmount = topicRecommendDataGoods.getSku().get(num).getNumber();
                    mAmountView.setGoods_storage(Math.min(topicRecommendDataGoods.getSku().get(num).getNumber(), Constants.MaxBuyNumber));
                    mAmountView.setButtonColor(topicRecommendDataGoods.getSku().get(num).getNumber());
                    mAmountView.setText(0);
                }
            });

            rgex_sku.addView(rb);
            // setChecked does not call the OnClickListener, so the first button's display comes
            // from setViewData rather than from this listener.
            if (i == 0) {
                rb.setChecked(true);
            }
        }
    }


    @Override
    public void processLogic() {

    }

    @Override
    public void setHeaderListener() {

    }

    @Override
    public void setBodyListener() {
        //输入框内容变化的时候监听
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // number is the amount that checkMaxNumber tests and addcart sends.
                number = amount;
            }
        });
        //弹出输入窗口的时候监听
        mAmountView.setOnAmountClickListener(new AmountView.OnAmountClikListener() {
            @Override
            public void onAmountClick(View view) {
                // The picker passes its EditText, which the number dialog edits directly.
                EditText amountView = (EditText) view;
                Customdialog.showNumber(mContext, amountView);

            }
        });
    }

    @Override
    public void setBottomListener() {
        tv_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a MainEvent with code 2 before calling removeToTop; what code 2 does is up
                // to the event's subscriber.
                EventBus.getDefault().post(new MainEvent(2));
                removeToTop();
            }
        });
        tv_addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding always goes through the cart tally first, which calls addcart itself when
                // the checks pass.
                checkMaxNumber();
            }
        });
    }

    /**
     * 校验购物车最大数量
     * <p>
     * 同一商品允许加入的最大数量一百个
     */
    private void checkMaxNumber() {
        // Without a cached cart no limits are checked beyond the picker's bound, and the add is
        // sent directly.
        if (Constants.allCartData != null) {
            // The tallies are reset on each click so amounts from an earlier click are not counted
            // twice.
            isContainTagGood = false;
            goodsInCart = 0;
            skuInCart = 0;
            // Flattens the cached cart and sums the entries for this goods. The checks and the add
            // happen once, in onComplete.
            Observable.just(Constants.allCartData)
                    .concatMap(new Function<ArrayList<CartData>, ObservableSource<CartData>>() {
                        @Override
                        public ObservableSource<CartData> apply(ArrayList<CartData> cartData) throws Exception {
                            // Emits each cached cart entry one by one so they can be filtered.
                            return Observable.fromIterable(cartData);
                        }
                    }).filter(new Predicate<CartData>() {
                @Override
                public boolean test(CartData cartData) throws Exception {
                    // Entries for every SKU of the goods count toward its limit.
                    return cartData.getGoodsId() == goodsId;  //判断是否购物车里此商品id
                }
            })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CartData>() {
                        @Override
                        public void accept(CartData cartData) throws Exception {
                            isContainTagGood = true;
                            goodsInCart += cartData.getNumber();
                            if (cartData.getSkuId() == skuId) skuInCart += cartData.getNumber();
                        }
                    }, new Consumer<Throwable>() {
                        // On an error the stream ends here without onComplete, so nothing is
                        // added.
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Reached after every matching entry has been emitted. The chosen SKU's
                            // stock is checked before the goods' cap of 100, so when both are
                            // exceeded the stock dialog wins. Example: 98 of the goods already in
                            // the cart plus 5 more with stock 200 gives 103, which passes stock but
                            // fails the cap.
                            if (!isContainTagGood) {
                                // When the cart has no entry for this goods, no limit is checked
                                // and the add goes ahead.
                                addcart();
                            } else if (skuInCart + number > skuMaxAmount) {
                                ToolAlert.dialog(mContext, "库存为:" + skuMaxAmount + " 已购买：" + skuInCart);
                            } else if (goodsInCart + number <= Constants.MaxBuyNumber) {
                                addcart();
                            } else {
                                ToolAlert.dialog(mContext, "购买数量上限为:100 已购买：" + goodsInCart);
                            }
                        }
                    });
        } else {
            addcart();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Ends the registration made in intview so the page stops getting events after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 轮播图的设置
     */
    private void initImages(GoodsData goods) {
        // measure(0, 0) passes an UNSPECIFIED spec, and the header height is then set to two
        // thirds of the measured width; for example 900 px wide gives 600 px high.
        ViewGroup.LayoutParams params = rl_header.getLayoutParams();
        rl_header.measure(0, 0);
        params.height = rl_header.getMeasuredWidth() * 2 / 3;
        rl_header.setLayoutParams(params);

        if (goods.getImages() != null) {
            for (String data : goods.getImages()) {
                urls.add(data);
            }
            // The carousel is only set up when the goods has at least one image.
            if (urls.size() != 0) {
                iv_images.setImageResources(urls, new ImageCycleView.ImageCycleViewListener() {
                    @Override
                    public void onImageClick(int position, View imageView) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }).start();
                    }
                }, 0);
            }

        }
    }

    /**
     * 加入购物车的请求
     */
    public void addcart() {
        // The checks run in order SKU, goods id, then amount; the first one that fails shows its
        // toast and no request is sent.
        if (skuId == 0) {
            ToolAlert.toastShort("请选择规格");
        } else if (goodsId == 0) {
            ToolAlert.toastShort("参数出错");
        } else if (number == 0) {
            ToolAlert.toastShort("购买数量不能为0");
        } else {
            Cart.add(goodsId, skuId, number, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToolAlert.toastShort("服务器出错" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // Logs the raw response text before it is parsed.
                    Log.e("appdev", response);
                    commonResponse = Cart.formatCommon(response);
                    if (commonResponse != null) {
                        // Common.verify decides from the error code and message whether the add
                        // counts as a success.
                        if (Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                            ToolAlert.toastShort("添加成功");
                            // After a successful add, the remaining selectable amount is the stock
                            // capped at 100 minus what was just added. Example: stock 150 and 30
                            // added leaves 70 as the new upper bound of the amount view.
                            // skuMaxAmount stays the stock, as the refreshed cart counts the add.
                            int left = Math.min(skuMaxAmount, Constants.MaxBuyNumber) - number;
                            // Posts ShoppingcartEvent 1 so other subscribers can refresh their
                            // cart data.
                            EventBus.getDefault().post(new ShoppingcartEvent(1));
                            mAmountView.setText(0);
                            // number is cleared here as well as the picker, so a second click
                            // without a new amount is refused.
                            number = 0;
                            mAmountView.setGoods_storage(left);
                        }
                    }

                }
            });
        }
    }

    /**
     * Only message 1 is handled; it redraws the badge from Constants.size by the same rule as
     * initcart.
     */
    @Subscribe
    public void onEvent(GoodDetailEvent event) {
        //商品详情加入购物车更新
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

}
