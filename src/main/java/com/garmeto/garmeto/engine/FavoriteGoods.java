/*
 * Static helpers that build and send HTTP requests for favorites, account bills, refunds, avatar
 * upload, sales rules and customer questions, plus Gson parsers for their replies. Every request
 * method follows one sequence: create a CalcOpaque, give it the path and the request's parameters,
 * then read opaque, timestamp, rand and token from it and write them ahead of the same parameters
 * in the query string. The request goes to Constants.url_base plus the path with a 10000 ms
 * connect timeout, and the reply reaches the caller's StringCallback asynchronously. The format
 * methods turn that reply text into response objects, and return null after a short toast when
 * parsing fails.
 */
package com.garmeto.garmeto.engine;

import android.util.Log;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.BaseResponse;
import com.garmeto.garmeto.domain.FavoriteByIdResponse;
import com.garmeto.garmeto.domain.FavoriteResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 描述：收藏
 */
public class FavoriteGoods {
    //商品收藏
    public static void addFavorite(int type, int contentId, StringCallback callback) {
        // url_favorite is shared by addFavorite, deleteFavorite and getFavoriteList; the HTTP
        // method (POST, DELETE, GET) is what tells them apart.
        String sub = Constants.url_favorite;
        // A fresh CalcOpaque per call, fed the path and every query parameter before any of its
        // getters is read; the other request methods keep this same order.
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        // type + "" turns the int into text, and the same values are written into the query below,
        // so type 1 with contentId 88 ends the URL with &type=1&contentId=88.
        calc.setParam("type", type + "");
        calc.setParam("contentId", contentId + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&type=" + type + "&contentId=" + contentId;

        // POST with no body: all data travels in the query string, and the callback is told when
        // the call completes or fails.
        OkHttpUtils.post().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    //取消收藏
    public static void deleteFavorite(String favoriteIds, StringCallback callback) {
        String sub = Constants.url_favorite;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        // favoriteIds is a single string that goes unchanged into both calc and the query; no
        // splitting or joining happens here.
        calc.setParam("favoriteIds", favoriteIds + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&favoriteIds=" + favoriteIds;

        Log.i("appdebug","取消收藏===="+Constants.url_base + sub + url);

        // DELETE on the same path that addFavorite posts to.
        OkHttpUtils
                .delete()
                .url(Constants.url_base + sub + url)
                .build()
                .connTimeOut(10000)
                .execute(callback);
    }

    //根据ID查询收藏记录
    public static void checkFavoriteById(int type, String contentIds, StringCallback callback) {
        String sub = Constants.url_favorite_byid;

        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        calc.setParam("contentIds", contentIds + "");
        calc.setParam("type", type + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&type=" + type + "&contentIds=" + contentIds;

        Log.i("appdebug","收藏记录====="+Constants.url_base + sub + url);
        OkHttpUtils.get().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    //商品收藏列表
    public static void getFavoriteList(int type, int page, int count, StringCallback callback) {
        // page and count are passed as given with no range check, so 0 or negative values reach
        // the server unchanged.
        String sub = Constants.url_favorite;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        calc.setParam("type", type + "");
        calc.setParam("page", page + "");
        calc.setParam("count", count + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&type=" + type+ "&page=" + page+ "&count=" + count;

        OkHttpUtils.get().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    /**
     * Parses a reply into FavoriteResponse with a new Gson each call. Any exception, such as
     * malformed JSON or a type mismatch, shows a short toast and yields null, so callers must
     * check for null; Gson also returns null, without a toast, for a null or empty jsonStr.
     */
    public static FavoriteResponse formatFavorite(String jsonStr) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonStr, FavoriteResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
    }

    /**
     * Same pattern as formatFavorite for FavoriteByIdResponse: null after a toast when parsing
     * throws.
     */
    public static FavoriteByIdResponse formatFavoriteById(String jsonStr) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonStr, FavoriteByIdResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
    }

    /**
     * 消费记录
     **/
    public static void FindConsumeBills(int userId, int pages, int rows, StringCallback callback) {

        // The bill and refund lookups share one shape: userId, pages and rows go into both calc
        // and the query, and only the path differs. The query writes rows before pages, the
        // reverse of the setParam order.
        String sub = Constants.url_findConsumeBills;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        calc.setParam("userId", userId + "");
        calc.setParam("pages", pages + "");
        calc.setParam("rows", rows + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&userId=" + userId + "&rows=" + rows + "&pages=" + pages;

        Log.i("appdebug","消费记录"+Constants.url_base + sub + url);
        OkHttpUtils.get().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    /**
     * 充值记录
     **/
    public static void FindRechargeBills(int userId, int pages, int rows, StringCallback callback) {
        // Same as FindConsumeBills except for the url_findRechargeBills path.
        String sub = Constants.url_findRechargeBills;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        calc.setParam("userId", userId + "");
        calc.setParam("pages", pages + "");
        calc.setParam("rows", rows + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&userId=" + userId + "&rows=" + rows + "&pages=" + pages;

        Log.i("appdebug","充值记录"+Constants.url_base + sub + url);
        OkHttpUtils.get().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    /**
     * 退款记录
     **/
    public static void  FindOrderRefundByUserId(int userId, int pages, int rows, StringCallback callback) {
        // Same parameters as the two bill lookups, on the url_findOrderRefundByUserId path.
        String sub = Constants. url_findOrderRefundByUserId;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        calc.setParam("userId", userId + "");
        calc.setParam("pages", pages + "");
        calc.setParam("rows", rows + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&userId=" + userId + "&rows=" + rows + "&pages=" + pages;

        Log.i("appdebug","充值记录"+Constants.url_base + sub + url);
        OkHttpUtils.get().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    /**
     * 退款记录+订单详情
     **/
    public static void  FindByRefundOrderDetail(String tag, String orderId, StringCallback callback) {
        // orderId is a String; orderId + "" makes a null id into "null" for calc, matching what
        // the query concatenation writes.
        String sub = Constants. url_findByRefundOrderDetail;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        calc.setParam("orderId", orderId + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&orderId=" + orderId ;

        Log.i("appdebug","退款记录=订单详情"+Constants.url_base + sub + url);
        // The only request in this class given a tag, which is what lets cancelRequest(tag) stop
        // it.
        OkHttpUtils.get().tag(tag).url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    /**
     * Cancels every pending OkHttpUtils call carrying this tag; in this class only
     * FindByRefundOrderDetail sets one, and a tag with no pending call changes nothing.
     */
    public static void cancelRequest(String tag) {
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    /**
     * 上传头像
     **/
    public static void UploadUserImg(int userId, String userHeadUrl, StringCallback callback) {
        String sub = Constants.url_uploadUserImg;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        calc.setParam("userId", userId + "");
        // userHeadUrl is passed to calc as given, without the + "" used for the other params, and
        // appended to the query as is.
        calc.setParam("userHeadUrl", userHeadUrl);

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&userId=" + userId + "&userHeadUrl=" + userHeadUrl ;

        Log.i("appdebug","上传头像"+Constants.url_base + sub + url);
        // POST with the image URL carried in the query string rather than a body.
        OkHttpUtils.post().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    /**
     * 销售规则
     **/
    public static void SellRule(StringCallback callback) {
        // Uses the url_getBackGoodsUrl path and sends no parameters besides the four calc values.
        String sub = Constants.url_getBackGoodsUrl;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);


        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken() ;

        Log.i("appdebug","销售url==="+Constants.url_base + sub + url);
        OkHttpUtils.post().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    /**
     * 客户问题
     **/
    public static void FindProblems(int page, StringCallback callback) {
        // Only page is sent, and like SellRule this goes out as a POST.
        String sub = Constants.url_findProblems;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        calc.setParam("page", page + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&page=" + page ;

        OkHttpUtils.post().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

   
    /**
     * Parses a reply into the shared BaseResponse; returns null after a toast if parsing throws,
     * so callers null-check before reading it.
     */
    public static BaseResponse formatBase(String jsonStr) {
        Gson gson = new Gson();

        try {
            return gson.fromJson(jsonStr, BaseResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
    }

}
