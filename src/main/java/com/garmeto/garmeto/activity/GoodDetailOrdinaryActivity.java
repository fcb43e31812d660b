/*
 * Shows one goods with its SKUs and adds a chosen amount of one SKU to the cart. The goods id
 * arrives as an intent extra. reqGoodsDetail fetches the goods, then initSku builds one radio
 * button per SKU, setViewData fills texts and stock from the first SKU, and initImages sizes and
 * fills the image carousel. goodsId, skuId, skuMaxAmount and number are the shared selection
 * state: SKU clicks and the amount view write them, and the add-to-cart button reads them through
 * checkMaxNumber, which compares against the cart list in Constants before addcart sends the
 * request. The cart badge is drawn from Constants.size on start and again on each GoodDetailEvent
 * with message 1.
 */
package com.garmeto.garmeto.activity;

import android.content.Context;
import android.content.Intent;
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

/**
 * 普通商品详情页面
 */
public class GoodDetailOrdinaryActivity extends BaseActivity {

    private Context mContext;
    /**
     * Bound in findViewById; the two current-price views are rewritten on every SKU click.
     */
    private TextView tv_name, tv_rangePrice, tv_curPrice, tv_number, tv_No_Member_curPrice, tv_No_Member_Price;
    private TextView tv_brand, tv_factory, tv_storage, tv_perishable, tv_remark, tv_plus;

    /**
     * Intent extra key, written by startGoodsDetail and read by loadViewLayout.
     */
    private static final String GOODS_ID = "goodsId";
    /**
     * Goods id from the intent, 0 when missing. setViewData and every SKU click replace it with
     * the loaded goods' id, and addcart refuses 0.
     */
    private int goodsId = 0;
    /**
     * Chosen SKU id, 0 until setViewData or a SKU click sets it. addcart refuses to run while it
     * is 0.
     */
    private int skuId = 0;
    /**
     * Amount picked in the amount view. The change listener from setBodyListener keeps it in step,
     * and it goes back to 0 after a successful add.
     */
    private int number = 0;
    private GoodsResponse goodsResponse;
    /**
     * First goods of the response. Every SKU lookup indexes its list, with index 0 standing for
     * the preselected SKU.
     */
    private GoodsData topicRecommendDataGoods;
    private CommonResponse commonResponse;
    private AmountView mAmountView;
    /**
     * The stock of the chosen SKU, stored without the 100 cap. checkMaxNumber and addcart use it.
     */
    private int skuMaxAmount;
    /**
     * Set by checkMaxNumber's stream when a cart line matches, so the completion step knows
     * whether to add without a limit check.
     */
    private boolean isContainTagGood;


    /**
     * Image URLs handed to the carousel; initImages appends to it.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private RelativeLayout rl_header;
    private ImageCycleView iv_images;
    private RadioGroupEx rgex_sku;
    private TextView tv_cart, tv_addcart;
    private LinearLayout tv_sold_out;

    /**
     * Opens this screen for one goods. The id is the only data passed, and everything else is
     * fetched.
     */
    public static void startGoodsDetail(Context context, int goodsId) {
        Intent intent = new Intent(context, GoodDetailOrdinaryActivity.class);
        intent.putExtra(GOODS_ID, goodsId);
        context.startActivity(intent);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_gooddetail_ordinary);
        mContext = this;
        // A missing extra gives 0, which is passed to the goods request unchanged.
        goodsId = getIntent().getIntExtra(GOODS_ID, 0);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void findViewById() {
        // The lookups below search the content view, so they need the layout set in
        // loadViewLayout.
        setLeftButton();
        mAmountView = findViewById(R.id.amount_view);
        rl_header = findViewById(R.id.rl_header);
        iv_images = findViewById(R.id.iv_images);
        tv_name = findViewById(R.id.tv_name);
        tv_rangePrice = findViewById(R.id.tv_rangePrice);
        tv_curPrice = findViewById(R.id.tv_curPrice);
        rgex_sku = findViewById(R.id.rgex_sku);
        tv_brand = findViewById(R.id.tv_brand);
        tv_factory = findViewById(R.id.tv_factory);
        tv_storage = findViewById(R.id.tv_storage);
        tv_perishable = findViewById(R.id.tv_perishable);
        tv_remark = findViewById(R.id.tv_remark);
        tv_number = findViewById(R.id.tv_number);
        tv_cart = findViewById(R.id.tv_cart);
        tv_addcart = findViewById(R.id.tv_addcart);
        tv_No_Member_Price = findViewById(R.id.tv_No_Member_Price);
        tv_No_Member_curPrice = findViewById(R.id.tv_No_Member_curPrice);
        tv_plus = findViewById(R.id.tv_plus);
        tv_sold_out = findViewById(R.id.tv_sold_out);
    }

    @Override
    public void intview() {
        // Registration is guarded, because EventBus throws when the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The badge is drawn from the cached count before the goods request returns.
        initcart();
        reqGoodsDetail();

    }

    /**
     * 获取商品数据
     */
    public void reqGoodsDetail() {
        // The request is asynchronous and the callback fills the page later; onError is empty, so
        // a failed request changes nothing on the page.
        GoodsDetail.getGoods(goodsId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                goodsResponse = GoodsDetail.format(response);
                // A null or empty data list is taken to mean the goods no longer exists, and the
                // page closes. Only the first entry is ever shown.
                if (goodsResponse.getData() == null || goodsResponse.getData().isEmpty()) {
                    ToolToast.buildToast(mContext, "商品可能已删除", Toast.LENGTH_LONG, "#000000", 16).show();
                    finish();
                } else {
                    topicRecommendDataGoods = goodsResponse.getData().get(0);
                    // initSku runs before setViewData and both read the goods just stored. The
                    // first button is checked without running its click handler, so setViewData
                    // supplies the first SKU's values.
                    initSku();
                    setViewData();
                    initImages(topicRecommendDataGoods);

                }
            }
        });
    }

    /**
     * 初始化页面参数
     */
    private void setViewData() {
        // Fills the page from the first SKU. Price strings are parsed and divided by 100, so
        // "1990" shows as ¥19.9 and "100" as ¥1.0.
        if (topicRecommendDataGoods != null) {
            tv_name.setText(topicRecommendDataGoods.getName());
            if (topicRecommendDataGoods.getSku() != null) {
                tv_curPrice.setText("¥" + Double.parseDouble(topicRecommendDataGoods.getSku().get(0).getCurPrice()) / 100);
                tv_No_Member_curPrice.setText("¥" + Double.parseDouble(topicRecommendDataGoods.getSku().get(0).getPrice()) / 100);
                goodsId = topicRecommendDataGoods.getId();
                // This local holds the SKU stock and shadows the field that holds the chosen
                // amount.
                int number = topicRecommendDataGoods.getSku().get(0).getNumber();
                // Zero or negative stock hides the amount view and shows the sold-out panel.
                // Otherwise the view's maximum is the stock capped at MaxBuyNumber: a stock of 30
                // gives 30, and a stock above the cap gives the cap.
                if (number <= 0) {
                    mAmountView.setVisibility(View.GONE);
                    tv_sold_out.setVisibility(View.VISIBLE);
                } else {
                    mAmountView.setVisibility(View.VISIBLE);
                    tv_sold_out.setVisibility(View.GONE);
                    mAmountView.setGoods_storage(Math.min(number, Constants.MaxBuyNumber));
                    mAmountView.setButtonColor(number);
                    mAmountView.setText(0);
                }
                // The first SKU becomes the selection, matching the button that initSku checks.
                skuId = topicRecommendDataGoods.getSku().get(0).getSkuId();
                // Concatenating with "" shows a null value as the text "null" instead of throwing.
                tv_brand.setText(topicRecommendDataGoods.getSku().get(0).getBrand() + "");
                tv_factory.setText(topicRecommendDataGoods.getSku().get(0).getFactory() + "");
                tv_storage.setText(topicRecommendDataGoods.getSku().get(0).getStorage() + "");
                tv_perishable.setText(topicRecommendDataGoods.getSku().get(0).getPerishable() + "");
                tv_remark.setText(topicRecommendDataGoods.getSku().get(0).getRemark() + "");
                // These steps run for sold-out SKUs too, so skuMaxAmount holds the raw stock that
                // checkMaxNumber and addcart compare against.
                skuMaxAmount = topicRecommendDataGoods.getSku().get(0).getNumber();
                mAmountView.setGoods_storage(Math.min(skuMaxAmount, Constants.MaxBuyNumber));
                mAmountView.setButtonColor(topicRecommendDataGoods.getSku().get(0).getNumber());
            }
        }
    }

    /**
     * 初始化购物车
     */
    private void initcart() {
        // Hides the badge when the cached cart count is 0 and shows the count otherwise.
        if (Constants.size == 0) {
            tv_number.setText(Constants.size + "");
            tv_number.setVisibility(View.GONE);
        } else {
            tv_number.setText(Constants.size + "");
            tv_number.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化规格信息
     */
    private void initSku() {
        // A goods without a SKU list gets no buttons; setViewData handles that case too.
        if (topicRecommendDataGoods.getSku() == null) {
            return;
        }
        // One radio button per SKU, in list order, added to rgex_sku.
        for (int i = 0; i < topicRecommendDataGoods.getSku().size(); i++) {
            // Copied into a final local so each click handler keeps its own SKU index.
            final int num = i;
            final GoodsDataSku data = topicRecommendDataGoods.getSku().get(i);
            RadioButton convertView = (RadioButton) View.inflate(mContext, R.layout.item_good_sku, null);
            convertView.setText(data.getSpecification());
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Leaves a 5 dp gap to the right of each button and 2 dp below it, converted to
            // pixels.
            layoutParams.setMargins(0, 0, ToolUnit.dipTopx(5), ToolUnit.dipTopx(2));
            convertView.setLayoutParams(layoutParams);
            convertView.setPadding(ToolUnit.dipTopx(5), ToolUnit.dipTopx(5), ToolUnit.dipTopx(5), ToolUnit.dipTopx(5));
            // Repeats setViewData's per-SKU steps for index num, switching price, stock, skuId and
            // skuMaxAmount to the clicked SKU.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_curPrice.setText("¥" + Double.parseDouble(topicRecommendDataGoods.getSku().get(num).getCurPrice()) / 100);
                    tv_No_Member_curPrice.setText("¥" + Double.parseDouble(topicRecommendDataGoods.getSku().get(num).getPrice()) / 100);
                    goodsId = topicRecommendDataGoods.getId();
                    int number = topicRecommendDataGoods.getSku().get(num).getNumber();
                    if (number <= 0) {
                        mAmountView.setVisibility(View.GONE);
                        tv_sold_out.setVisibility(View.VISIBLE);
                    } else {
                        mAmountView.setVisibility(View.VISIBLE);
                        tv_sold_out.setVisibility(View.GONE);
                        mAmountView.setGoods_storage(Math.min(number, Constants.MaxBuyNumber));
                        mAmountView.setButtonColor(number);
                        mAmountView.setText(0);
                    }

                    skuId = topicRecommendDataGoods.getSku().get(num).getSkuId();
                    skuMaxAmount = topicRecommendDataGoods.getSku().get(num).getNumber();
                    mAmountView.setGoods_storage(Math.min(topicRecommendDataGoods.getSku().get(num).getNumber(), Constants.MaxBuyNumber));
                    mAmountView.setButtonColor(topicRecommendDataGoods.getSku().get(num).getNumber());
                    mAmountView.setText(0);

                }
            });
            rgex_sku.addView(convertView);
            // Checking the first button marks the default selection. setChecked does not call the
            // click listener.
            if (i == 0) {
                convertView.setChecked(true);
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
        // Keeps the number field in step with the amount view, since addcart reads number and not
        // the view.
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                number = amount;
            }
        });
        mAmountView.setOnAmountClickListener(new AmountView.OnAmountClikListener() {
            @Override
            public void onAmountClick(View view) {
                // The clicked view is cast to EditText, so the amount view must pass its text
                // field, and the dialog edits that field.
                EditText editText = (EditText) view;
                Customdialog.showNumber(mContext, editText);
            }
        });
    }

    @Override
    public void setBottomListener() {
        tv_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts MainEvent with value 2, then leaves through the base class's removeToTop.
                EventBus.getDefault().post(new MainEvent(2));
                removeToTop();
            }
        });
        tv_addcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add always goes through the cart check first; in this class addcart is
                // called only from checkMaxNumber.
                checkMaxNumber();
            }
        });
        tv_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VipMemberActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Pairs with the registration in intview, so the destroyed activity stops receiving
        // GoodDetailEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 添加购物车
     */
    public void addcart() {
        // Checks run in this order, and each one shows its own toast and stops: no SKU, no goods
        // id, zero amount, amount above MaxBuyNumber.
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
        if (number > Constants.MaxBuyNumber) {
            ToolAlert.toastShort("购买数量不能大于100");
            return;
        }
        // Sends the goods, SKU and amount. The success toast and the reset happen only when the
        // parsed response passes Common.verify.
        Cart.add(goodsId, skuId, number, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToolAlert.toastShort("服务器出错" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("goodsdebug", response);
                commonResponse = Cart.formatCommon(response);
                if (commonResponse != null && Common.verify(commonResponse.getError(), commonResponse.getMsg(), mContext)) {
                    ToolAlert.toastShort("添加成功");
                    // The amount view's maximum becomes the capped stock minus the amount just
                    // added. For example, stock 250 with 30 added leaves 70; stock 40 with 30
                    // added leaves 10. skuMaxAmount stays the stock, as the refreshed cart already
                    // counts what was added.
                    int left = Math.min(skuMaxAmount, Constants.MaxBuyNumber) - number;
                    // Posts ShoppingcartEvent(1). The amount display and number then go back to 0
                    // before the lowered maximum is set.
                    EventBus.getDefault().post(new ShoppingcartEvent(1));
                    mAmountView.setText(0);
                    number = 0;
                    mAmountView.setGoods_storage(left);
                }
            }
        });
    }

    /**
     * 判断购物车数量是否超过某种商品的总数量
     */
    private void checkMaxNumber() {
        // With no cached cart list there is nothing to compare against, and the add goes straight
        // through.
        if (Constants.allCartData != null) {
            // Reset before each run, because the flag outlives a single check.
            isContainTagGood = false;
            // The cart list is flattened to single lines, and only the line for this goodsId and
            // the chosen skuId is kept, so the goods is checked and added at most once.
            Observable.just(Constants.allCartData).concatMap(new Function<ArrayList<CartData>, ObservableSource<CartData>>() {
                @Override
                public ObservableSource<CartData> apply(ArrayList<CartData> cartData) throws Exception {
                    return Observable.fromIterable(cartData);
                }
            }).filter(new Predicate<CartData>() {
                @Override
                public boolean test(CartData cartData) throws Exception {
                    return cartData.getGoodsId() == goodsId && cartData.getSkuId() == skuId;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CartData>() {
                        @Override
                        public void accept(CartData cartData) throws Exception {
                            // observeOn moves results to the main thread, so the dialogs and
                            // addcart run there and the completion step reads this flag afterwards
                            // on the same thread.
                            isContainTagGood = true;
                            // For a matching line, the cart amount plus the chosen amount must
                            // first stay within the raw stock and then within MaxBuyNumber. With
                            // stock 50, cart 40 and 20 chosen, 60 exceeds 50 and the stock dialog
                            // shows. With stock 500, cart 90, 20 chosen and a cap of 100, 110
                            // passes the stock but not the cap, so the cap dialog shows.
                            if (cartData.getNumber() + number > skuMaxAmount) {
                                ToolAlert.dialog(mContext, "库存为:" + skuMaxAmount + " 已购买：" + cartData.getNumber());
                            } else if (cartData.getNumber() + number <= Constants.MaxBuyNumber) {
                                addcart();
                            } else {
                                ToolAlert.dialog(mContext, "购买数量上限为:" + Constants.MaxBuyNumber + " 已购买：" + cartData.getNumber());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // An error ends the check with no add and no message.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // No cart line matched this goods and SKU, so only addcart's own
                            // checks apply.
                            if (!isContainTagGood) {
                                addcart();
                            }

                        }
                    });
        } else {
            addcart();
        }
    }

    private void initImages(GoodsData data) {
        // Sets the header height to two thirds of its measured width. With integer division, 900
        // px gives 600 px and 1000 px gives 666 px.
        ViewGroup.LayoutParams params = rl_header.getLayoutParams();
        // measure(0, 0) passes unspecified specs, so the width is the header's own preferred width
        // rather than one limited by its parent.
        rl_header.measure(0, 0);
        params.height = rl_header.getMeasuredWidth() * 2 / 3;
        rl_header.setLayoutParams(params);

        if (data.getImages() != null) {
            for (String url : data.getImages()) {
                urls.add(url);
            }
            // The carousel is set up only when at least one URL was collected.
            if (urls.size() != 0) {
                iv_images.setImageResources(urls, new ImageCycleView.ImageCycleViewListener() {
                    @Override
                    public void onImageClick(final int position, View imageView) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //点击图片
                            }
                        }).start();

                    }
                }, 0);
            }
        }


    }

    /**
     * 更新购物车数据
     */
    @Subscribe
    public void onEvent(GoodDetailEvent event) {
        // Only message 1 is handled, and it redraws the badge from Constants.size the same way
        // initcart does. With no thread mode given, EventBus runs this on the posting thread.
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
