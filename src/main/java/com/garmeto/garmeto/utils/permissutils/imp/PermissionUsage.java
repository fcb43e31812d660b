/*
 * Collects Android runtime permission names into arrays so callers can check or request a related
 * set with one call; the arrays hold only permission strings, and no code here reads or changes
 * them.
 */
package com.garmeto.garmeto.utils.permissutils.imp;

import android.Manifest;

/**
 * Each array is a public static field, so every caller shares the same array object.
 */
public class PermissionUsage
{
    //定位+打电话+读写SD卡
    public static  String[] LOCATION_CAMERA =new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    //读SD卡
    public static  String[] READ_EXTERNAL_STORAGE =new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    //打电话
    public static  String[] CALL_PHONE =new String[]{
            Manifest.permission.CALL_PHONE
    };
    //设备信息
    public static  String[] PHONE_STATE1 =new String[]{
            Manifest.permission.READ_PHONE_STATE
    };
    //设备信息+读写存储
    public static  String[] PHONE_STATE =new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };
}
