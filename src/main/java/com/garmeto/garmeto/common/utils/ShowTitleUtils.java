/*
 * Wires a shared title bar in an activity's layout: a back icon that finishes the activity, a
 * center title, and a right-side text action. Each method looks views up by fixed ids, so the
 * layout must contain iv_back, tv_title or tv_right as used, or findViewById returns null and the
 * call fails.
 */
package com.garmeto.garmeto.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmeto.garmeto.R;

/**
 * 显示标题工具类
 */
public class ShowTitleUtils {

    /**
     * 点击事件回到上一页面
     *
     * @param activity
     */
    public static void showBack(final Activity activity) {
        // The anonymous listener captures the activity, which is why the parameter is final.
        ImageView ivBack = activity.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * 显示标题
     *
     * @param activity Activity
     * @param res      标题名称
     */
    public static void showMiddle(Activity activity, int res) {
        TextView tvTitle = activity.findViewById(R.id.tv_title);
        // res is a string resource id, resolved through the activity.
        tvTitle.setText(activity.getString(res));
    }
    /**
     * 获取标题控件
     *
     * @param activity Activity
     */
    public static TextView showMiddle(Activity activity) {
        // Returns the title view itself so callers can set text or styling beyond what
        // showMiddle(activity, res) does.
        return activity.findViewById(R.id.tv_title);
    }

    /**
     * 右边
     *
     * @param activity Activity
     */
    public static void showRight(Activity activity, int res, View.OnClickListener listener) {
        TextView tvRight = activity.findViewById(R.id.tv_right);
        tvRight.setText(activity.getString(res));
        tvRight.setOnClickListener(listener);
    }
}
