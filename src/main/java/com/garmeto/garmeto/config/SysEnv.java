/*
 * Static device and app details: the Android ID and the version code, read once when the class
 * loads. MApplication.instance must be set before this class is first used.
 */
package com.garmeto.garmeto.config;

import android.content.pm.PackageManager;
import android.provider.Settings;

import com.garmeto.garmeto.MApplication;

/**
 * 设备与应用版本信息（请求参数 deviceId、incr 使用）.
 */
public class SysEnv {

    /**
     * Settings.Secure's ANDROID_ID, read once from the application's content resolver.
     */
    public static String DEVICE_ID = Settings.Secure.getString(MApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);

    public static int APP_VERSION_CODE = versionCode();

    private static int versionCode() {
        try {
            return MApplication.instance.getPackageManager().getPackageInfo(MApplication.instance.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be found the version code falls back to 0.
            return 0;
        }
    }
}
