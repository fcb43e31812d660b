/*
 * Stand-in for the unserved library ShareUtil (com.shareutil): keeps the configuration. The
 * WeChat/Alipay hosts cannot be had here.
 */
package com.shareutil;

public class ShareManager {

    private static ShareConfig sConfig;

    private ShareManager() {
    }

    public static void init(ShareConfig config) {
        sConfig = config;
    }
}
