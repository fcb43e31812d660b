/*
 * Stand-in for the unserved library EasyPhotos (com.huantansheng.easyphotos): the image loading
 * engine the album is given, as the project's GlideEngine implements it.
 */
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageEngine {

    void loadPhoto(Context context, String photoPath, ImageView imageView);

    void loadGifAsBitmap(Context context, String gifPath, ImageView imageView);

    void loadGif(Context context, String gifPath, ImageView imageView);

    Bitmap getCacheBitmap(Context context, String uri, int width, int height) throws Exception;
}
