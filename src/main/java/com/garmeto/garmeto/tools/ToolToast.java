/*
 * Builds a custom toast from a TextView with white text on a given background colour, and shows
 * plain short system toasts.
 */
package com.garmeto.garmeto.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast 工具.
 */
public class ToolToast {

    public static Toast buildToast(Context context, String text, int duration, String bgColor, int textSize) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // bgColor must be a form Color.parseColor accepts, such as "#RRGGBB"; anything else throws
        // IllegalArgumentException.
        view.setBackgroundColor(Color.parseColor(bgColor));
        // These are raw pixels, not dp.
        view.setPadding(30, 20, 30, 20);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        // Returned unshown; the caller calls show.
        return toast;
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
