/*
 * Thin Gson wrappers: one parses a JSON string into an object of a given class, and two overloads
 * turn lists into JSON array text.
 */
package com.garmeto.garmeto.common.base;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Json传递
 */
public class GsonUtils {
    /**
     *
     * @param data 传递的json字符串
     * @param classT 数据javabean实体Class对象
     * @param <T> 数据javabean实体Class对象
     * @return 返回javabean实体对象
     * @throws Exception
     */
    public static <T>T getGson(String data, Class<T> classT) throws Exception {
        Gson gson = new Gson();
        try {
            return gson.fromJson(data,classT);
        } catch (Exception e) {
            // A parse failure is rethrown as a plain Exception whose message is the original's
            // toString text; the original is not attached as its cause.
            throw new Exception(e.toString());
        }
    }

    public static String toJson(List<Integer> list){
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    public static String toJson(ArrayList<Map<String,String>> list){
        Gson gson = new Gson();
        return gson.toJson(list);
    }
}
