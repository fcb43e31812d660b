/*
 * Static helpers for product search and category listings: each request method builds a CalcOpaque
 * from the path and parameters, writes its four values and the same parameters into the query, and
 * GETs Constants.url_base plus the path with a 10000 ms connect timeout. The overloads are chosen
 * by argument types: a String key searches, an int category lists that category, and an extra int
 * adds sorting. format turns a reply into a GoodsResponse, or null after a toast.
 */
package com.garmeto.garmeto.engine;

import android.net.Uri;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.GoodsResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 描述：搜索商品，商品分类
 */
public class Good {
    public static GoodsResponse format(String jsonStr) {
        Gson gson = new Gson();

        try {
            return gson.fromJson(jsonStr, GoodsResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
    }

    //搜索商品
    public static void getGoods(String key, int page, int count, StringCallback callback) {
        String sub = Constants.url_goods_search;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);
        // key + "" turns a null key into the text "null", which is also what the query below gets
        // (URL-encoded).
        calc.setParam("key", key + "");
        calc.setParam("page", page + "");
        calc.setParam("count", count + "");

        // Only the query gets Uri.encode(key); calc receives the raw key. A key of "red tea" is
        // written as red%20tea in the URL.
        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&key=" + Uri.encode(key) + "&page=" + page + "&count=" + count;

        OkHttpUtils.get().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    //返回分类商品信息
    public static void getGoods(int category, int page, int count, StringCallback callback) {
        // The category is placed into the path by replacing every {category} in
        // url_categorys_goods, so it is part of what setPath receives rather than a param;
        // category 12 puts "12" there.
        String sub = Constants.url_categorys_goods.replace("{category}", category + "");
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);

        calc.setParam("page", page + "");
        calc.setParam("count", count + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&page=" + page + "&count=" + count;

        OkHttpUtils.get().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    //带排序
    public static void getGoods(int category, int page, int count, int sort, StringCallback callback) {
        String sub = Constants.url_categorys_goods.replace("{category}", category + "");
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);

        calc.setParam("page", page + "");
        calc.setParam("count", count + "");
        // sort joins page and count in both calc and the query; otherwise this matches the
        // three-argument category overload.
        calc.setParam("sort", sort + "");

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken()
                + "&page=" + page + "&count=" + count + "&sort=" + sort;

        OkHttpUtils.get().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }
}
