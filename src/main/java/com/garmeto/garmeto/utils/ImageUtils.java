/*
 * Builds timestamped prefixes for photo file names and loads images at their natural aspect ratio.
 */
package com.garmeto.garmeto.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garmeto.garmeto.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片工具：拍照文件名、加载原图.
 */
public class ImageUtils {

    public static String generateFileName() {
        // Gives "IMG_" plus the time in yyyyMMdd_HHmmss form and a trailing underscore. The time
        // has one-second resolution, so two calls in the same second return the same string.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "_";
    }

    /** 按图片原始比例显示 */
    public static void setRealImageView(ImageView imageView, String url) {
        // Lets the view resize to the image's proportions when one of its dimensions is
        // wrap_content.
        imageView.setAdjustViewBounds(true);
        Glide.with(imageView.getContext()).load(url).placeholder(R.drawable.imageloader_default).into(imageView);
    }
}
