/*
 * Static helpers that fetch a product's details and its recommendations, and Gson parsers for both
 * replies. getGoods and getGoodsRecommend differ only in path: each gives CalcOpaque the path and
 * goodsId, writes its four values plus goodsId into the query, and GETs it with a 10000 ms connect
 * timeout.
 */
package com.garmeto.garmeto.engine;

import android.util.Log;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.GoodDetailRecommendBean;
import com.garmeto.garmeto.domain.GoodsResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 描述：商品详情
 */
public class GoodsDetail {

    private static GoodsResponse goodsResponse;

    /**
     * Parses a detail reply into GoodsResponse, the same type Good.format yields; null after a
     * toast if Gson throws.
     */
    public static GoodsResponse format(String jsonStr) {
        Gson gson = new Gson();

        try {
            return gson.fromJson(jsonStr, GoodsResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
    }

    /**
     * Same rule for GoodDetailRecommendBean: callers get null when parsing fails and must check
     * before use.
     */
    public static GoodDetailRecommendBean formatRecommend(String jsonStr) {
        Gson gson = new Gson();

        try {
            return gson.fromJson(jsonStr, GoodDetailRecommendBean.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
    }

    public static void getGoods(int goodsId, StringCallback callback) {
        String sub = Constants.url_goodsdetail;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        // goodsId becomes text for calc and is written unchanged into the query, so 105 gives
        // &goodsId=105.
        calc.setParam("goodsId", goodsId + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&goodsId=" + goodsId;
        Log.e("商品列表appdebug",Constants.url_base + sub + url);
        OkHttpUtils.get().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    //商品详情底部推荐接口
    public static void getGoodsRecommend(int goodsId, StringCallback callback) {
        // Same as getGoods but on url_goodsdetail_recommend; both log under the same tag.
        String sub = Constants.url_goodsdetail_recommend;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        calc.setParam("goodsId", goodsId + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&goodsId=" + goodsId;
        Log.e("商品列表appdebug",Constants.url_base + sub + url);
        OkHttpUtils.get().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

}
