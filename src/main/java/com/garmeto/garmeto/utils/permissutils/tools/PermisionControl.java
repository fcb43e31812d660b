/*
 * Handles runtime permissions: requests are handed to a static method of BasePermisitionActivity,
 * and checks ask ActivityCompat about each named permission in turn.
 */
package com.garmeto.garmeto.utils.permissutils.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.garmeto.garmeto.utils.permissutils.BasePermisitionActivity;

public class PermisionControl
{
    public void requestRuntimePermission(String... permissions)
    {
        // Delegates to a static method, so instances of this class hold no state.
        BasePermisitionActivity.requestRuntimePermission(permissions);
    }

    /**
     * 检查是否已拥有全部权限
     *
     * @param context     context
     * @param permissions permission
     * @return 任一权限被拒绝时返回 false
     */
    public static boolean hasAllPermissions(Context context,
                                                  String... permissions) {

        // An empty argument list skips the loop and yields true.
        for (String permission : permissions) {
            // Stops at the first denied permission; for example, CALL_PHONE granted with
            // READ_PHONE_STATE denied returns false.
            if (ActivityCompat.checkSelfPermission(context,
                    permission) == PackageManager.PERMISSION_DENIED)
            {

                return false;
            }
        }
        return true;
    }

}
