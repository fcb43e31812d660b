/*
 * Builds and sends the order requests for the endpoints named in Constants (place, list, detail,
 * cancel, delete, lock, mark received) and turns their JSON replies into response objects with
 * Gson. Each request method fills a new CalcOpaque with the endpoint path and the same parameters
 * it will send, reads opaque, timestamp, rand and token from it, and adds them to the request with
 * a 10-second connect timeout. The raw reply goes to the caller's StringCallback, where the
 * matching format method is meant to be called on it. getStatus maps a packed numeric order status
 * to a small code, and sumProductBuy totals item quantities.
 */
package com.garmeto.garmeto.engine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.config.SysEnv;
import com.garmeto.garmeto.domain.CommonResponse;
import com.garmeto.garmeto.domain.OrderDetailResponse;
import com.garmeto.garmeto.domain.OrderResponse;
import com.garmeto.garmeto.domain.OrderResponse2;
import com.garmeto.garmeto.domain.entity.OrderDataGoods;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Order {
    /**
     * Reads decimal digits of status and returns a code from -1 to 8, testing top to bottom so the
     * first match wins. Examples: 0 or 10000 gives 2 because the ones digit is 0, 1 gives 3,
     * 1000001 gives 4, 10001 gives 5 through the switch, 40001 gives 8, and 1100001 gives 0. Any
     * other mix returns -1, for example 100001, where hundredThousands is 1 but millions is 0.
     */
    public static int getStatus(int status){
        // The tens and thousands digits are never read.
        int ones=status/1%10;//个位
        int hundreds=status/100%10;//百位
        int tenThousands=status/10000%10;
        int hundredThousands=status/100000%10;
        int millions=status/1000000%10;//百万位
        // The refund test runs before the cancel test, so 100 returns 1 and not 2 even though its
        // ones digit is 0.
        if (hundreds==1){
            //有退款或售后
            return 1;
        }else if(ones==0) {
            //订单取消
            return 2;
        }
        else if (ones==1&&hundreds==0&&tenThousands==0&&hundredThousands==0&&millions==0){
            //未付款
            return 3;
        } else if (ones==1&&hundreds==0&&tenThousands==0&&hundredThousands==0&&millions==1) {
            //未选货品
            return 4;
        }
        else if(tenThousands>0&&hundredThousands==0){
            //标识还处于待发货的哪一个状态
            switch (tenThousands){
                case 1:
                    //已付款
                    return 5;
                case 2:
                    //待审核
                    return 6;
                case 3:
                    //待送货
                    return 7;
                case 4:
                    //待回放
                    return 8;
                // A tenThousands of 5 to 9 leaves this switch and goes straight to -1, because the
                // later else-if is never tried once this branch is taken.
                default:
                    break;
            }
        }

        else if (ones==1&&hundreds==0&&tenThousands==0&&hundredThousands==1&&millions==1) {
            //已完成售后
            return 0;
        }
        // Any combination not listed returns -1, for example 1100001 (hundredThousands and
        // millions both 1, but the ones digit is not 1).
        return -1;
    }
    /**
     * Places an order for the cart entries in cartIds. An invoiceContent of 1 sends only
     * invoiceContent and no invoice details. Any other invoiceContent sends invoiceId, invoiceType
     * and invoiceContent, but only when invoiceId is above 0. message is sent only when it is not
     * empty. Example: an empty message with invoiceContent 2 and invoiceId 7 takes the last branch
     * and sends all three invoice fields. If invoiceContent is not 1 and invoiceId is 0 or less,
     * no request is sent and callback is not called.
     */
    public static void add(int addressId,String arrivalTime,String message,String cartIds,int invoiceId,int invoiceType,int invoiceContent,StringCallback callback){
        String deviceId= SysEnv.DEVICE_ID;
        String method=Constants.url_order_add;
        CalcOpaque calcOpaque=new CalcOpaque();
        calcOpaque.setPath(method);
        calcOpaque.setParam("deviceId",deviceId+"");
        calcOpaque.setParam("addressId",addressId+"");
        calcOpaque.setParam("arrivalTime",arrivalTime+"");
        // The parameters set on CalcOpaque follow the same conditions as the branches below, so
        // the set given to it matches the set the chosen branch posts.
        if (!TextUtils.isEmpty(message)){
            calcOpaque.setParam("message",message+"");
        }
        calcOpaque.setParam("cartIds",cartIds+"");
        if (invoiceContent==1){
            calcOpaque.setParam("invoiceContent",invoiceContent+"");
        }
        if (invoiceId>0){
            if (invoiceContent!=1){
                calcOpaque.setParam("invoiceId",invoiceId+"");
                calcOpaque.setParam("invoiceType",invoiceType+"");
                calcOpaque.setParam("invoiceContent",invoiceContent+"");
            }
        }

        // There are four branches, split first on whether a message is present and then on
        // invoiceContent 1 versus an invoice with invoiceId above 0. The posted fields repeat the
        // setParam calls above, so any change must be made in both places.
        if (!TextUtils.isEmpty(message)){
            if (invoiceContent==1){
                //有留言无发票
                OkHttpUtils.post()
                        .url(Constants.url_base+method)
                        .addParams("opaque",calcOpaque.getOpaque())
                        .addParams("timestamp",calcOpaque.getTimestamp())
                        .addParams("rand",calcOpaque.getRand())
                        .addParams("token",calcOpaque.getToken())
                        .addParams("deviceId",deviceId+"")
                        .addParams("addressId",addressId+"")
                        .addParams("arrivalTime",arrivalTime+"")
                        .addParams("message",message+"")
                        .addParams("cartIds",cartIds+"")
                        .addParams("invoiceContent",invoiceContent+"")
                        .build()
                        .connTimeOut(10000)
                        .execute(callback);
            }else if (invoiceId>0) {
                if (invoiceContent!=1){
                    //有留言有发票
                    OkHttpUtils.post()
                            .url(Constants.url_base+method)
                            .addParams("opaque",calcOpaque.getOpaque())
                            .addParams("timestamp",calcOpaque.getTimestamp())
                            .addParams("rand",calcOpaque.getRand())
                            .addParams("token",calcOpaque.getToken())
                            .addParams("deviceId",deviceId+"")
                            .addParams("addressId",addressId+"")
                            .addParams("arrivalTime",arrivalTime+"")
                            .addParams("message",message+"")
                            .addParams("cartIds",cartIds+"")
                            .addParams("invoiceId",invoiceId+"")
                            .addParams("invoiceType",invoiceType+"")
                            .addParams("invoiceContent",invoiceContent+"")
                            .build()
                            .connTimeOut(10000)
                            .execute(callback);

                }
            }
        }
        else{
                if (invoiceContent==1){
                    //无留言无发票
                    OkHttpUtils.post()
                            .url(Constants.url_base+method)
                            .addParams("opaque",calcOpaque.getOpaque())
                            .addParams("timestamp",calcOpaque.getTimestamp())
                            .addParams("rand",calcOpaque.getRand())
                            .addParams("token",calcOpaque.getToken())
                            .addParams("deviceId",deviceId+"")
                            .addParams("addressId",addressId+"")
                            .addParams("arrivalTime",arrivalTime+"")
                            .addParams("cartIds",cartIds+"")
                            .addParams("invoiceContent",invoiceContent+"")
                            .build()
                            .connTimeOut(10000)
                            .execute(callback);
                } else if (invoiceId>0) {
                    if (invoiceContent!=1){
                        //有发票无留言
                        OkHttpUtils.post()
                                .url(Constants.url_base+method)
                                .addParams("opaque",calcOpaque.getOpaque())
                                .addParams("timestamp",calcOpaque.getTimestamp())
                                .addParams("rand",calcOpaque.getRand())
                                .addParams("token",calcOpaque.getToken())
                                .addParams("deviceId",deviceId+"")
                                .addParams("addressId",addressId+"")
                                .addParams("arrivalTime",arrivalTime+"")
                                .addParams("cartIds",cartIds+"")
                                .addParams("invoiceId",invoiceId+"")
                                .addParams("invoiceType",invoiceType+"")
                                .addParams("invoiceContent",invoiceContent+"")
                                .build()
                                .connTimeOut(10000)
                                .execute(callback);
                    }
                }

        }

    }


    /**
     * Parses a generic reply. On any parse exception it shows a short toast and returns null, so
     * callers must check for null. Gson also returns null for a null or empty string.
     */
    public static CommonResponse formatCommon(String result){
        Gson gson=new Gson();
        try{
            return gson.fromJson(result,CommonResponse.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }

    /**
     * Lists orders with a GET that carries CalcOpaque's four values in the query string. No other
     * parameter is set or sent.
     */
    public static void getAll(StringCallback callback){
        String method=Constants.url_order_query;
        CalcOpaque calcOpaque=new CalcOpaque();
        calcOpaque.setPath(method);
        String urlParams="?opaque="+calcOpaque.getOpaque()+"&timestamp="+calcOpaque.getTimestamp()+"&rand="+calcOpaque.getRand()+"&token="+calcOpaque.getToken();
        OkHttpUtils.get()
                .url(Constants.url_base+method+urlParams)
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }
    /**
     * Uses the same parse-or-toast pattern as formatCommon, here for OrderResponse.
     */
    public static OrderResponse format(String result){
        Gson gson=new Gson();
        try{
            return gson.fromJson(result,OrderResponse.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }

    /**
     * Uses the same pattern, here for the OrderResponse2 shape.
     */
    public static OrderResponse2 format2(String result){
        Gson gson=new Gson();
        try{
            return gson.fromJson(result,OrderResponse2.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }
    /**
     * Parses the reply of getDetail and returns null after a toast on failure.
     */
    public static OrderDetailResponse formatDetail(String result){
        Gson gson=new Gson();
        try{
            return gson.fromJson(result,OrderDetailResponse.class);
        }catch (Exception e){
            ToolAlert.toastShort("解析异常");
        }
        return null;
    }
    /**
     * Totals getBuyCount over the list by parsing each value as an int. For example, counts "2"
     * and "3" give 5, and an empty list gives 0. A count that is not a whole number throws
     * NumberFormatException, a null list fails in addAll, and a total past Integer.MAX_VALUE
     * wraps.
     */
    public static int sumProductBuy(List<OrderDataGoods> list){
        int sum;
        ArrayList<OrderDataGoods>list1=new ArrayList<>();
        list1.addAll(list);
        sum=0;
        for(int i=0;i<list1.size();i++){
            sum+=Integer.parseInt(list1.get(i).getBuyCount());
        }
        return sum;
    }

    /**
     * Cancels an order with a PUT whose form body is built by hand. orderId is set on CalcOpaque
     * and also appended to the body as is, without URL encoding.
     */
    public static void cancel(String orderId,StringCallback callback){
        String method=Constants.url_order_cancel;
        CalcOpaque calcOpaque=new CalcOpaque();
        calcOpaque.setPath(method);
        calcOpaque.setParam("orderId",orderId+"");
        String url="opaque="+calcOpaque.getOpaque()+"&timestamp="+calcOpaque.getTimestamp()+"&rand="+calcOpaque.getRand()+"&token="+calcOpaque.getToken()+"&orderId="+orderId;
        OkHttpUtils.put()
                .requestBody(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),url))
                .url(Constants.url_base+method)
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }

    /**
     * Sends the same fields as cancel, but as a DELETE with the fields in the query string instead
     * of a body.
     */
    public static void delete(String orderId,StringCallback callback){
        String method = Constants.url_order_delete;
        CalcOpaque calcOpaque=new CalcOpaque();
        calcOpaque.setPath(method);
        calcOpaque.setParam("orderId",orderId+"");
        String url="opaque="+calcOpaque.getOpaque()+"&timestamp="+calcOpaque.getTimestamp()+"&rand="+calcOpaque.getRand()+"&token="+calcOpaque.getToken()+"&orderId="+orderId;
        String urlParams="?"+url;
        OkHttpUtils.delete()
                .url(Constants.url_base+method+urlParams)
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }

    /**
     * orderId fills the {orderId} slot of the path template. The filled path is the only input
     * given to CalcOpaque, and no form parameter besides the four values is posted.
     */
    public static void lock(String orderId,StringCallback callback){
        String method=Constants.url_order_lock.replace("{orderId}",orderId+"");
        CalcOpaque calcOpaque=new CalcOpaque();
        calcOpaque.setPath(method);
        OkHttpUtils.post()
                .url(Constants.url_base+method)
                .addParams("opaque",calcOpaque.getOpaque())
                .addParams("timestamp",calcOpaque.getTimestamp())
                .addParams("rand",calcOpaque.getRand())
                .addParams("token",calcOpaque.getToken())
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }
    /**
     * Posts orderId as a form field and also sets it on CalcOpaque, so both sides carry the same
     * value.
     */
    public static void recved(String orderId,StringCallback callback){
        String method=Constants.url_order_recved;
        CalcOpaque calcOpaque=new CalcOpaque();
        calcOpaque.setPath(method);
        calcOpaque.setParam("orderId",orderId+"");
        OkHttpUtils.post()
                .url(Constants.url_base+method)
                .addParams("opaque",calcOpaque.getOpaque())
                .addParams("timestamp",calcOpaque.getTimestamp())
                .addParams("rand",calcOpaque.getRand())
                .addParams("token",calcOpaque.getToken())
                .addParams("orderId",orderId+"")
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }
    /**
     * Fetches one order with a GET that has orderId in the query string. Pair it with formatDetail
     * on the reply.
     */
    public static void getDetail(String orderId,StringCallback callback){
        String method=Constants.url_order_detail;
        CalcOpaque calcOpaque=new CalcOpaque();
        calcOpaque.setPath(method);
        calcOpaque.setParam("orderId",orderId+"");
        String url="opaque="+calcOpaque.getOpaque()+"&timestamp="+calcOpaque.getTimestamp()+"&rand="+calcOpaque.getRand()+"&token="+calcOpaque.getToken()+"&orderId="+orderId;
        String urlparams="?"+url;
        OkHttpUtils.get()
                .url(Constants.url_base+method+urlparams)
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }


}
