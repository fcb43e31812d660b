/*
 * Image engine that EasyPhotos calls to load pictures, backed by the generated GlideApp API. One
 * lazily created instance is shared; the ImageView methods load asynchronously with a default
 * placeholder or error image, while getCacheBitmap blocks until a bitmap is ready.
 */
package com.garmeto.garmeto.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.garmeto.garmeto.R;
import com.garmeto.garmeto.common.GlideApp;

public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Double-checked: the outer check skips locking once the instance exists, and the inner check
     * inside the lock stops two threads from both creating one.
     */
    public static GlideEngine getInstance() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, String photoPath, ImageView imageView) {
        // asBitmap decodes a single frame, so an animated file shows as a still image here.
        GlideApp.with(context)
                .asBitmap()
                .load(photoPath)
                .placeholder(R.drawable.imageloader_default)
                .into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, String gifPath, ImageView imageView) {
        // Same request as loadPhoto, so a GIF shows only its first frame.
        GlideApp.with(context)
                .asBitmap()
                .load(gifPath)
                .placeholder(R.drawable.imageloader_default)
                .into(imageView);
    }

    @Override
    public void loadGif(Context context, String gifPath, ImageView imageView) {
        // Without asBitmap the GIF loads as an animated drawable with a cross-fade; the default
        // image shows only on failure, with no placeholder while loading.
        GlideApp.with(context)
                .load(gifPath)
                .transition(DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.imageloader_default)
                .into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, String uri, int width, int height) throws Exception {
        // submit(width, height).get() blocks the caller until the bitmap is decoded or throws on
        // failure; Glide rejects this get() on the main thread.
        return GlideApp.with(context)
                .asBitmap()
                .load(uri)
                .submit(width, height)
                .get();
    }
    public void loadViewPhoto(Activity context, String photoPath, SimpleTarget<Drawable> target) {
        // Hands the drawable to the given target instead of a view, so the caller decides where it
        // is shown.
        GlideApp.with(context)
                .load(photoPath)
                .placeholder(R.drawable.imageloader_default)
                .into(target);
    }
}
