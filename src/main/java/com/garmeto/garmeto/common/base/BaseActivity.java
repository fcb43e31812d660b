/*
 * Base for the MVP screens; it adds only a short toast helper through ToolAlert.
 */
package com.garmeto.garmeto.common.base;

import android.support.v7.app.AppCompatActivity;

import com.garmeto.garmeto.tools.ToolAlert;

/**
 * MVP 界面的基类：子类在 onCreate 中自行 setContentView 并绑定视图.
 */
public class BaseActivity extends AppCompatActivity {

    public void showToast(String msg) {
        ToolAlert.toastShort(msg);
    }
}
