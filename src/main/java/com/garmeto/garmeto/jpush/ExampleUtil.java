/*
 * Reads the installed app's versionName from the PackageManager and returns "Unknown" when the
 * package lookup throws NameNotFoundException.
 */
package com.garmeto.garmeto.jpush;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息工具.
 */
public class ExampleUtil {

    /** 当前版本名 */
    public static String GetVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "Unknown";
        }
    }
}
