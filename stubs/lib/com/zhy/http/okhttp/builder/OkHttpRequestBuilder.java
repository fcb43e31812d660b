/*
 * Replacement of the unserved library okhttputils: the request builder behind get(), post(),
 * put() and delete(). GET and DELETE carry the params in the query, POST in a form body.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequestBuilder {
    private final String method;
    private String url;
    private Object tag;
    private RequestBody requestBody;
    private final Map<String, String> params = new LinkedHashMap<>();

    public OkHttpRequestBuilder(String method) {
        this.method = method;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public OkHttpRequestBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public OkHttpRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().tag(tag);
        if ("POST".equals(method) && requestBody == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // okhttputils skips null values; an empty string is sent as it is
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                httpUrl.addQueryParameter(e.getKey(), e.getValue());
            }
            RequestBody body = requestBody;
            if (body == null && !"GET".equals(method)) body = RequestBody.create(null, new byte[0]);
            builder.url(httpUrl.build()).method(method, "GET".equals(method) ? null : body);
        }
        return new RequestCall(builder.build());
    }
}
