/*
 * Static helpers that request stock figures, for a list of goods or for chosen SKUs of one good,
 * and parse the reply into CategoryResponse. Both requests give CalcOpaque only the path, so the
 * ids are appended to the query after the four calc values and sent with GET and a 10000 ms
 * connect timeout.
 */
package com.garmeto.garmeto.engine;

import com.google.gson.Gson;
import com.garmeto.garmeto.config.Constants;
import com.garmeto.garmeto.domain.CategoryResponse;
import com.garmeto.garmeto.tools.CalcOpaque;
import com.garmeto.garmeto.tools.ToolAlert;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

/**
 * 描述：商品库存
 */
public class GoodsNumber {
    private static CategoryResponse categoryResponse;

    /**
     * Parses into CategoryResponse; null after a toast if Gson throws.
     */
    public static CategoryResponse format(String jsonStr) {
        Gson gson = new Gson();

        try {
            return gson.fromJson(jsonStr, CategoryResponse.class);
        } catch (Exception e) {
            ToolAlert.toastShort("解析异常");
            return null;
        }
    }

    //获取商品库存
    public static void get(ArrayList<String> goodsIds, StringCallback callback) {
        String sub = Constants.url_goods_number;
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken();

        // Each id becomes a repeated goodsId param: ["3", "7"] adds &goodsId=3&goodsId=7. An empty
        // list sends only the calc values, and a null list throws NullPointerException here.
        for (String goodid : goodsIds) {
            url += "&goodsId=" + goodid;
        }

        OkHttpUtils.get().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }

    //获取指定商品各规格的库存
    public static void getById(int goodsId, ArrayList<String> skuIds, StringCallback callback) {
        // goodsId replaces every {goodsId} in the path, so it reaches setPath, while the skuIds
        // below are never given to calc.
        String sub = Constants.url_goods_number_goodsId.replace("{goodsId}", goodsId + "");
        CalcOpaque calc = new CalcOpaque();
        calc.setPath(sub);

        String url = "?opaque=" + calc.getOpaque() + "&timestamp=" + calc.getTimestamp() + "&rand=" + calc.getRand() + "&token=" + calc.getToken();

        // One &skuId= per entry, in list order.
        for (String skuId : skuIds) {
            url += "&skuId=" + skuId;
        }

        OkHttpUtils.get().url(Constants.url_base + sub + url).build().connTimeOut(10000).execute(callback);
    }
}
