/*
 * Thin wrappers for user prompts: a short toast through ToastUtils, three ways to build an
 * AlertDialog, and a full-width PopupWindow anchored to the bottom of a parent layout. The dialog
 * overloads differ in who shows the dialog. The message-only and two-button versions call show
 * before returning. The custom-view version only creates the dialog, so the caller must show it.
 */
package com.garmeto.garmeto.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 提示工具：短提示、对话框、底部弹窗.
 */
public class ToolAlert {

    public static void toastShort(String msg) {
        ToastUtils.showShort(msg);
    }

    public static AlertDialog dialog(Context context, String msg) {
        return new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public static AlertDialog dialog(Context context, View view) {
        // Only created, not shown; the caller decides when to call show.
        return new AlertDialog.Builder(context).setView(view).create();
    }

    public static AlertDialog dialog(Context context, String title, String msg, DialogInterface.OnClickListener okListener,
                                     DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", okListener).setNegativeButton("取消", cancelListener).create();
        dialog.show();
        return dialog;
    }

    public static PopupWindow popwindow(LinearLayout parent, View view, int x, int y) {
        // The last argument makes the popup focusable, so it takes touches and key events while
        // open.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With BOTTOM gravity, y is an offset upward from the bottom edge of the window that holds
        // parent.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, x, y);
        return popupWindow;
    }
}
