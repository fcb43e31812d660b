/*
 * Static shared list of Activity objects. It stays null until some caller assigns it.
 */
package com.garmeto.garmeto.tools;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 存储所有Activity的一个工具类
 */
public class ToolActivity {

        public static ArrayList<Activity> activitys;
}
