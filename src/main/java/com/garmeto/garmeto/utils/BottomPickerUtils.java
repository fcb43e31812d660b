/*
 * Shows a list of strings as an AlertDialog item list pinned to the bottom of the screen at full
 * width. The index of the tapped item is reported through OptionPickerCallback. Tapping an item
 * also closes the dialog, and a null callback is allowed.
 */
package com.garmeto.garmeto.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import java.util.List;

/**
 * 底部单选列表.
 */
public class BottomPickerUtils {

    public interface OptionPickerCallback {
        void onOptionSelect(int position);
    }

    /** 从屏幕底部弹出选项列表，选中后回调其位置 */
    public static void showOptionPicker(Context context, List<String> options, final OptionPickerCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(options.toArray(new String[options.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onOptionSelect(which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // Shown first so the dialog window is laid out, and the gravity and size below are applied
        // to it afterward.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
