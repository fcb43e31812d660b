/*
 * Stand-in for the unserved library ShareUtil (com.shareutil): the configuration given to
 * ShareManager.init. The WeChat/Alipay hosts cannot be had here; the values are only kept.
 */
package com.shareutil;

public class ShareConfig {

    private String wxId;
    private boolean debug;

    public static ShareConfig instance() {
        return new ShareConfig();
    }

    public ShareConfig wxId(String id) {
        wxId = id;
        return this;
    }

    public ShareConfig debug(boolean isDebug) {
        debug = isDebug;
        return this;
    }
}
