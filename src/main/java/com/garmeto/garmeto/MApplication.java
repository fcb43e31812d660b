/*
 * Application entry point that keeps a static instance and initialises the utility library. It
 * installs into OkHttpUtils a shared OkHttp client with 10 s connect and read timeouts and an
 * in-memory cookie jar keyed by host, so a session cookie goes back on later requests to the same
 * host. Lifecycle callbacks keep a list of activities that are not yet destroyed, in creation
 * order, which removeAll uses to finish them all.
 */
package com.garmeto.garmeto;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * 应用入口：保存打开的界面，初始化网络请求（带 Cookie 保持登录会话）和工具类.
 */
public class MApplication extends Application {

    /**
     * Set in onCreate; null before the application is created.
     */
    public static MApplication instance;

    // 打开的界面，先打开的在前
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .cookieJar(new CookieJar() {
                    // Cookies are kept only in memory, keyed by host name, and are lost when the
                    // process ends.
                    private final HashMap<String, List<Cookie>> store = new HashMap<>();

                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // Each save replaces the host's whole cookie list with the cookies of that
                        // response rather than merging them.
                        store.put(url.host(), cookies);
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = store.get(url.host());
                        // A host with no stored cookies gets an empty list, never null.
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .build();
        OkHttpUtils.initClient(client);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added on creation and removed on destruction, so the list holds exactly the
                // activities not yet destroyed.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * 打开的界面，先打开的在前
     */
    public List<Activity> getActivities() {
        // Returns the live list, not a copy.
        return activities;
    }

    /**
     * 关闭所有界面
     */
    public void removeAll() {
        // A copy is iterated so that removals made by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
