/*
 * Stateless UI and formatting helpers: file size text with an upper limit, drawables with bounds
 * from their minimum size, plain and bottom-anchored dialogs, and price strings with some
 * characters shrunk. Each call works only on its arguments.
 */
package com.garmeto.garmeto.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.garmeto.garmeto.R;

import java.text.DecimalFormat;

public class CommonUtils {
    /**
     * 格式化文件大小
     * @param size 要格式化的数,
     * @param Megabyte 单位mb
     * @return 字符串
     */
    public static String formatFileSize(long size, int Megabyte) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        // Zero returns "0B" before the limit check, so it is returned whatever Megabyte is.
        if (size == 0) {
            return wrongSize;
        }
        // Thresholds are powers of 1024 and each branch divides by its unit's lower bound; for
        // example 1536 gives 1536/1024 = 1.5, formatted "1.50KB" by the #.00 pattern, and 500
        // gives "500.00B".
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        // Sizes of Megabyte MB or more return null instead of text; with Megabyte 1, 1536 passes
        // but 1048576 yields null, so callers must treat null as over the limit.
        if (size < 1024 * 1024 * Megabyte) {
            return fileSizeString;
        } else {
            return null;
        }
    }

    /**
     * 根据id，返回width,height都是最小值的Drawable
     * @param drawableID
     * @return
     */
    public static Drawable getDrawable(Context context, int drawableID){
        // Bounds are set from the drawable's own minimum width and height, so it comes back with a
        // size already set.
        Drawable drawable = ContextCompat.getDrawable(context, drawableID);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }
    /**
     * 显示弹窗自定义view
     * @param context 环境
     * @param id 资源id
     * @return AlertDialog 返回的Dialog对象
     */
    public static AlertDialog showAlertDialog(Context context, int id){
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(LayoutInflater.from(context).inflate(id,null,false));
        dialog.show();
        return dialog;
    }

    /**
     * 底部dialog
     * @param context 环境
     * @param id 布局
     * @param msg 主题
     */
    public static AlertDialog showAlertDialog(Context context, int id, int msg){
        // msg is passed as the dialog's theme resource, not as message text.
        AlertDialog dialog = new AlertDialog.Builder(context,msg).create();
        dialog.setView(LayoutInflater.from(context).inflate(id,null,false));
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_white);
        window.setGravity(Gravity.BOTTOM);//从底部显示
        dialog.show();
        // Size, dim and flags are applied to the window after show(); lp.flags is assigned rather
        // than combined, leaving FLAG_DIM_BEHIND as the only flag set here.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 70% of the screen: for a 1920 px screen, 1920 - (int)(1920*0.3) = 1920 - 576 =
        // 1344.
        lp.height = ScreenUtils.getScreenHeight()-(int)(ScreenUtils.getScreenHeight()*0.3);
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * ￥价格的大小
     * @param value
     * @return
     */
    public static SpannableString SpannableStringPrice(String value){
        SpannableString span = new SpannableString(value);
        // Shrinks the first character and the last two to 80%; for "￥12.50" the "￥" and the "50"
        // are smaller. value needs at least two characters or setSpan throws.
        span.setSpan(new RelativeSizeSpan(0.8f), 0,1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.8f), value.length()-2,value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
    /**
     * 金额后面两位的大小
     * @param value
     * @return
     */
    public static SpannableString SpannableStringPriceTwo(String value){
        SpannableString span = new SpannableString(value);
        // Only the last two characters are shrunk; for "12.50" the "50" drops to 80%.
        span.setSpan(new RelativeSizeSpan(0.8f), value.length()-2,value.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
}
