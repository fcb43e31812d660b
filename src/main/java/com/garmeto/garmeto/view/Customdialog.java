/*
 * Two AlertDialog helpers. One lists customer-service numbers and opens the dialer on a tap. The
 * other takes a numeric input and writes a capped purchase quantity back into an EditText.
 */
package com.garmeto.garmeto.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.garmeto.garmeto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用对话框：客服电话、输入购买数量.
 */
public class Customdialog {

    /** 客服电话（两条热线） */
    public static void showCustomerService(Context context) {
        // Both numbers come from string resources.
        showCustomerService(context, context.getString(R.string.service_jm), context.getString(R.string.service_hk));
    }

    /** 客服电话：列出不为空的号码，点击拨打 */
    public static void showCustomerService(final Context context, String jm, String hk) {
        // Only non-empty numbers are listed, so list positions match dialog item positions and
        // which finds the tapped number.
        final List<String> numbers = new ArrayList<>();
        if (jm != null && !jm.isEmpty()) {
            numbers.add(jm);
        }
        if (hk != null && !hk.isEmpty()) {
            numbers.add(hk);
        }
        new AlertDialog.Builder(context)
                .setTitle("客服电话")
                .setItems(numbers.toArray(new String[numbers.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numbers.get(which))));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showNumber(Context context, EditText target) {
        // Integer.MAX_VALUE as max means the value is effectively not capped.
        showNumber(context, target, Integer.MAX_VALUE);
    }

    /** 输入购买数量，写回 target；超过 max 时按 max */
    public static void showNumber(Context context, final EditText target, final int max) {
        final EditText input = new EditText(context);
        // Number input only, so the keyboard offers no sign or decimal point.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(target.getText());
        // Puts the cursor after the copied text.
        input.setSelection(input.getText().length());
        new AlertDialog.Builder(context)
                .setTitle("购买数量")
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        // An empty input leaves target unchanged.
                        if (text.isEmpty()) {
                            return;
                        }
                        long number = Long.parseLong(text);
                        // For example, 150 entered with max 99 writes "99".
                        target.setText(String.valueOf(Math.min(number, max)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
