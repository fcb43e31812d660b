/*
 * Opens the EasyPhotos album from an activity, loading images through GlideEngine and starting it
 * with request code 1001, which the activity's result handling must match.
 */
package com.garmeto.garmeto.common.utils;

import android.app.Activity;

import com.huantansheng.easyphotos.EasyPhotos;

public class EasyPhotosUtils {
    private static final int sRequestCode = 1001;
    /**
     * 单选  相册拍照
     * @param context
     */
    public static void AlbumCameraSingle(Activity context){
        // The authority must match a FileProvider declared in the app manifest.
        EasyPhotos.createAlbum(context, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.garmeto.garmeto.fileprovider")
                .start(sRequestCode);
    }
}
