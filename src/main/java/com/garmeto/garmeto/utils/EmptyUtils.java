/*
 * A generic emptiness check, plus two unrelated helpers: loading a URL into an ImageView with
 * Glide, and reading the screen width.
 */
package com.garmeto.garmeto.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garmeto.garmeto.R;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判空工具，以及加载网络图片、屏幕宽度.
 */
public class EmptyUtils {

    /**
     * Null, zero-length text, an empty collection or map, and a zero-length array count as empty.
     * Any other object, such as Integer 0, is not empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        return obj.getClass().isArray() && Array.getLength(obj) == 0;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static void setImageView(ImageView imageView, String url) {
        // The default drawable shows until the image loads, and the request follows the lifecycle
        // of the view's context.
        Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.imageloader_default).into(imageView);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width in pixels of the default display in its current orientation.
        return metrics.widthPixels;
    }
}
