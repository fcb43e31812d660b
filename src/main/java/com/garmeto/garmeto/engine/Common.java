/*
 * Shared helpers for the cached cart, price-range labels, server error codes, a sort-arrow icon,
 * two-decimal formatting and a "not yet available" dialog. The cart helpers search a CartData list
 * by SKU id. setNumber totals item counts into Constants.size, then posts MainEvent,
 * GoodDetailEvent and GoodListEvent so listeners can refresh. Each price helper scans a SKU list
 * once and returns either the "¥min" half or the " - max" half of a label; joining the two calls
 * gives, e.g., "¥3.00 - 9.50". verify maps a server error code to success or failure, and on code
 * 6 opens the login screen, guarded by isLogined.
 */
package com.garmeto.garmeto.engine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garmeto.garmeto.MApplication;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.base.BaseActivity;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.CartResponse;
import com.garmeto.garmeto.domain.OrderPickPhoto;
import com.garmeto.garmeto.domain.entity.CartData;
import com.garmeto.garmeto.domain.entity.GoodsData;
import com.garmeto.garmeto.domain.entity.GoodsDataSku;
import com.garmeto.garmeto.domain.entity.GoodsDetailEntity;
import com.garmeto.garmeto.entity.GoodDetailEvent;
import com.garmeto.garmeto.entity.GoodListEvent;
import com.garmeto.garmeto.entity.MainEvent;
import com.garmeto.garmeto.login.LoginActivity;
import com.garmeto.garmeto.utils.EmptyUtils;
import com.garmeto.garmeto.view.CommonDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Common {

    /**
     * Shared across verify calls: once the code-6 branch sets it, later code-6 errors no longer
     * open login, and nothing in this class sets it back to false.
     */
    public static boolean isLogined;

    /**
     * Changes the first line with the given SKU in place and returns the same list. It returns
     * null both for a null list and when no line matches, so null does not tell the two apart.
     */
    public static ArrayList<CartData> updateNumberBySkuId(ArrayList<CartData> list, int skuId, int number) {
        if (null == list) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            if (skuId == list.get(i).getSkuId()) {
                list.get(i).setNumber(number);
                return list;
            }
        }
        return null;
    }

    /**
     * Linear search, so when SKU ids repeat the first match wins.
     */
    public static CartData getBySkuId(ArrayList<CartData> list, int skuId) {
        if (null == list) {
            return null;
        }
        for (CartData cartData : list) {
            if (skuId == cartData.getSkuId()) {
                return cartData;
            }
        }
        return null;
    }

    /**
     * The amount of a SKU in the cached cart: 0 without a cache or a line for it.
     */
    public static int getCartNumber(int skuId) {
        CartData cartData = getBySkuId(Constants.allCartData, skuId);
        return cartData == null ? 0 : cartData.getNumber();
    }

    /**
     * Removing inside the for-each works only because the method returns at once; letting the loop
     * continue would throw ConcurrentModificationException. It returns null for a null list or
     * when there is no match.
     */
    public static ArrayList<CartData> deleteBySkuId(ArrayList<CartData> list, int skuId) {
        if (null == list) {
            return null;
        }
        for (CartData cartData : list) {
            if (skuId == cartData.getSkuId()) {
                list.remove(cartData);
                return list;
            }
        }
        return null;
    }

    /**
     * Sums getNumber over every cart line, e.g. lines of 2 and 3 give Constants.size = 5. A null
     * data list gives 0, which is still stored and broadcast.
     */
    public static void setNumber(CartResponse cartResponse) {
        int number = 0;
        if (cartResponse.getData() != null) {
            for (CartData cartData : cartResponse.getData()) {
                number += cartData.getNumber();
            }
        }
        Constants.size = number;
        Log.e("购物车devlog数量", number + "");
        EventBus.getDefault().post(new MainEvent(1));
        EventBus.getDefault().post(new GoodDetailEvent(1));
        EventBus.getDefault().post(new GoodListEvent(1));
    }

    /**
     * Same total and events, built from OrderPickPhoto entries; a null or empty list, as judged by
     * EmptyUtils, gives 0.
     */
    public static void setNumber(List<OrderPickPhoto> cartResponse) {
        int number = 0;
        if (EmptyUtils.isNotEmpty(cartResponse)) {
            for (OrderPickPhoto cartData : cartResponse) {
                number += cartData.getNumber();
            }
        }
        Constants.size = number;
        Log.e("购物车devlog数量", number + "");
        EventBus.getDefault().post(new MainEvent(1));
        EventBus.getDefault().post(new GoodDetailEvent(1));
        EventBus.getDefault().post(new GoodListEvent(1));
    }


    /**
     * The start values come from element 0, so an empty list throws, and element 0's SKU bean must
     * be non-null even though later null beans are skipped. For prices "12", "8.5" and "20",
     * min=true gives "¥8.50" and min=false gives " - 20.00". A non-numeric price throws
     * NumberFormatException.
     */
    public static String getRangePrice(List<GoodsDetailEntity> skuBeenList, boolean min) {
        String max = Common.doubleFormat(Double.parseDouble(skuBeenList.get(0).getSkuBean().getPrice()));
        String min_s = Common.doubleFormat(Double.parseDouble(skuBeenList.get(0).getSkuBean().getPrice()));
        for (GoodsDetailEntity cur : skuBeenList) {
            if (EmptyUtils.isEmpty(cur.getSkuBean())) {
                continue;
            }
            // Each comparison re-parses the already formatted string, so a price with more than
            // two decimals is compared against its rounded two-decimal form.
            if (Double.parseDouble(cur.getSkuBean().getPrice()) > Double.parseDouble(max)) {
                max = Common.doubleFormat(Double.parseDouble(cur.getSkuBean().getPrice()));
            }
            if (Double.parseDouble(cur.getSkuBean().getPrice()) < Double.parseDouble(min_s)) {
                min_s = Common.doubleFormat(Double.parseDouble(cur.getSkuBean().getPrice()));
            }
        }

        if (min) {
            return "¥" + min_s;
        } else {
            return " - " + max;
        }
    }

    /**
     * The same scan over getSku() prices, with no null check; an empty SKU list throws at get(0).
     */
    public static String getRangePrice(GoodsData goodsData, boolean min) {
        String max = Common.doubleFormat(Double.parseDouble(goodsData.getSku().get(0).getPrice()));
        String min_s = Common.doubleFormat(Double.parseDouble(goodsData.getSku().get(0).getPrice()));
        for (GoodsDataSku cur : goodsData.getSku()) {
            if (Double.parseDouble(cur.getPrice()) > Double.parseDouble(max)) {
                max = Common.doubleFormat(Double.parseDouble(cur.getPrice()));
            }
            if (Double.parseDouble(cur.getPrice()) < Double.parseDouble(min_s)) {
                min_s = Common.doubleFormat(Double.parseDouble(cur.getPrice()));
            }
        }

        if (min) {
            return "¥" + min_s;
        } else {
            return " - " + max;
        }
    }

    /**
     * The same as the GoodsData price range, but over getCurPrice.
     */
    public static String getOriginPrice(GoodsData goodsData, boolean min) {
        String max = Common.doubleFormat(Double.parseDouble(goodsData.getSku().get(0).getCurPrice()));
        String min_s = Common.doubleFormat(Double.parseDouble(goodsData.getSku().get(0).getCurPrice()));
        for (GoodsDataSku cur : goodsData.getSku()) {
            if (Double.parseDouble(cur.getCurPrice()) > Double.parseDouble(max)) {
                max = Common.doubleFormat(Double.parseDouble(cur.getCurPrice()));
            }
            if (Double.parseDouble(cur.getCurPrice()) < Double.parseDouble(min_s)) {
                min_s = Common.doubleFormat(Double.parseDouble(cur.getCurPrice()));
            }
        }

        if (min) {
            return "¥" + min_s;
        } else {
            return " - " + max;
        }
    }


    /**
     * Unlike the other three, a new max or min here is stored as the raw curPrice string without
     * reformatting. So "8.5" can come back as "¥8.5" unless it only matched the formatted start
     * value. Null SKU beans are not skipped.
     */
    public static String getOriginPrice(List<GoodsDetailEntity> skuBeenList, boolean min) {
        String max = Common.doubleFormat(Double.parseDouble(skuBeenList.get(0).getSkuBean().getCurPrice()));
        String min_s = Common.doubleFormat(Double.parseDouble(skuBeenList.get(0).getSkuBean().getCurPrice()));
        for (GoodsDetailEntity cur : skuBeenList) {
            if (Double.parseDouble(cur.getSkuBean().getCurPrice()) > Double.parseDouble(max)) {
                max = cur.getSkuBean().getCurPrice();
            }
            if (Double.parseDouble(cur.getSkuBean().getCurPrice()) < Double.parseDouble(min_s)) {
                min_s = cur.getSkuBean().getCurPrice();
            }
        }

        if (min) {
            return "¥" + min_s;
        } else {
            return " - " + max;
        }
    }




    // 销毁多余界面，如果没有登录跳到登录页
    public static boolean verify(int error, String msg, Context context) {
        // Only codes 0 and 9 return true; every other code returns false. Code 1 also logs the
        // message. Code 6 with isLogined still false clears activities through
        // MApplication.removeAll, starts LoginActivity and sets isLogined, so repeated code-6
        // replies open only one login screen.
        switch (error) {
            case 0:
                return true;
            case 1:
                Log.i("devlog", "error==" + error + "---msg====" + msg);
                return false;
            case 2:
                return false;
            case 3:
                return false;
            case 5:
                return false;
            case 6:
                // 未登录
                if (!isLogined) {
                    // 销毁多余界面
                    MApplication mApplication = (MApplication) MApplication.instance.getApplicationContext();
                    mApplication.removeAll();
                    // 登录
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    isLogined = true;
                    return false;
                }

                return false;
            case 7:
                return false;
            case 8:
                return false;
            case 9:
                return true;
            case 10:
                return false;
            default:
                return false;
        }
    }

    /**
     * The context-free form: only 0 counts as success, so code 9 returns false here, unlike the
     * overload above, and there is no login redirect.
     */
    public static boolean verify(int error, String msg) {
        if (error == 0) {
            return true;
        } else {
            Log.i("devlog", "error==" + error + "---msg====" + msg);
            return false;
        }
    }

    /**
     * State 1 shows go_down, 2 shows go_up_icon and 3 shows up_down. Any other value passes null,
     * which removes the right-hand icon.
     */
    public static void showPriceOfIcon(TextView btn, Context context, int state) {
        Drawable img ;
        // 1降序;2升序
        if (state==1) {
            img = context.getResources().getDrawable(R.drawable.go_down);
        } else if(state==2){
            img = context.getResources().getDrawable(R.drawable.go_up_icon);
        }else if(state==3){
            img = context.getResources().getDrawable(R.drawable.up_down);
        }else{
            img=null;
        }
        if (img != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic
            // minimum size is set first.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        }
        btn.setCompoundDrawables(null, null, img, null);
    }

    /**
     * The "0.00" pattern pads and rounds to two decimals, e.g. "3.456" becomes "3.46" and "5"
     * becomes "5.00". DecimalFormat rounds HALF_EVEN and uses the default locale's decimal
     * separator.
     */
    public static String doubleFormat(String value) {
        double a = Double.parseDouble(value);

        return new DecimalFormat("0.00").format(a);
    }

    public static String doubleFormat(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String doubleFormat(float value) {
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * The context must be a BaseActivity, because it is cast to reach the support fragment
     * manager; any other Context throws ClassCastException. Both the cancel and the submit
     * listener only dismiss the dialog.
     */
    public static void showDialog(Context context){

        final CommonDialog commonDialog=CommonDialog.newInstance(context);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setTitleText("提示");
        commonDialog.setContentText("该功能暂未开通，敬请期待。");
        commonDialog.setDialogType(CommonDialog.TYPE.SURE);
        commonDialog.setFuncText("确定");
        commonDialog.show(((BaseActivity)context).getSupportFragmentManager(),"tips");
        commonDialog.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setSubmit(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
    }
}
