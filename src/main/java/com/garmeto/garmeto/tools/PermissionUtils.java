/*
 * checkMorePermissions narrows the list to permissions not yet granted, then either reports
 * success or classifies the denial through report. requestMorePermissions asks the system only for
 * the missing ones. Results are fed back through the two on...Result methods, which reuse the same
 * classification. Requests and reports cast the Context to Activity, so those paths need an
 * Activity.
 */
package com.garmeto.garmeto.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请、处理申请结果、打开应用设置.
 */
public class PermissionUtils {

    public interface PermissionCheckCallBack {
        /** 已有权限 */
        void onHasPermission();

        /** 用户拒绝过（可再次申请，先说明原因） */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** 从未申请或已选择不再询问 */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public static void checkPermission(Context context, String permission, PermissionCheckCallBack callBack) {
        // Wraps the single permission in an array so single and multiple checks share one path.
        checkMorePermissions(context, new String[]{permission}, callBack);
    }

    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> denied = deniedPermissions(context, permissions);
        if (denied.isEmpty()) {
            callBack.onHasPermission();
        } else {
            report(context, denied, callBack);
        }
    }

    public static void requestPermission(Context context, String permission, int requestCode) {
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
    }

    public static void requestMorePermissions(Context context, String[] permissions, int requestCode) {
        List<String> denied = deniedPermissions(context, permissions);
        // When everything is already granted nothing is requested, so no result callback follows.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public static void checkAndRequestPermission(Context context, String permission, int requestCode) {
        requestMorePermissions(context, new String[]{permission}, requestCode);
    }

    public static void onRequestPermissionResult(Context context, String permission, int[] grantResults, PermissionCheckCallBack callBack) {
        // Only the first grant result is read, matching the single permission requestPermission
        // asks for. An empty array, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callBack.onHasPermission();
        } else {
            List<String> denied = new ArrayList<>();
            denied.add(permission);
            report(context, denied, callBack);
        }
    }

    public static void onRequestMorePermissionsResult(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        // Ignores the grant array and re-checks the live state, so a permission granted meanwhile
        // still counts.
        checkMorePermissions(context, permissions, callBack);
    }

    /** 打开本应用的设置界面 */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // Needed when context is not an Activity, since starting an activity from another context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static List<String> deniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static void report(Context context, List<String> denied, PermissionCheckCallBack callBack) {
        String[] array = denied.toArray(new String[denied.size()]);
        for (String permission : array) {
            // One permission with a pending rationale is enough to send the whole list to
            // onUserHasAlreadyTurnedDown. If camera needs a rationale and storage does not, both
            // are reported there. Only when none needs one does the list go to the don't-ask
            // callback.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                callBack.onUserHasAlreadyTurnedDown(array);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(array);
    }
}
