/*
 * Requests runtime permissions from the topmost tracked activity, asking only for those not yet
 * granted. The activity list comes from MApplication.instance, and its last element is treated as
 * the foreground activity. Results arrive in that activity's onRequestPermissionsResult with
 * REQUEST_CODE_PERMISSION.
 */
package com.garmeto.garmeto.utils.permissutils;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.content.pm.PackageManager;

import com.garmeto.garmeto.MApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：向当前界面申请尚未授予的权限.
 */
public class BasePermisitionActivity extends AppCompatActivity {

    public static final int REQUEST_CODE_PERMISSION = 1;

    public static void requestRuntimePermission(String... permissions) {
        List<Activity> activities = MApplication.instance.getActivities();
        // With no tracked activity there is nothing to request from, so the call does nothing.
        if (activities.isEmpty()) {
            return;
        }
        Activity top = activities.get(activities.size() - 1);
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(top, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When every permission is already granted, no system prompt appears.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(top, denied.toArray(new String[denied.size()]), REQUEST_CODE_PERMISSION);
        }
    }
}
