/*
 * Stand-in for the unserved library EasyPhotos (com.huantansheng.easyphotos): the album UI and
 * camera of the library cannot be had here. start(requestCode) opens ui.EasyPhotosActivity for
 * result, which lets the system picker (ACTION_GET_CONTENT, image/*) choose one image and returns
 * it to the caller's onActivityResult the way the library does: a String ArrayList of file paths
 * under RESULT_PATHS and the boolean RESULT_SELECTED_ORIGINAL (always false).
 */
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class EasyPhotos {

    /** Result extra: ArrayList<String> of the chosen images' file paths. */
    public static final String RESULT_PATHS = "keyOfEasyPhotosResultPaths";
    /** Result extra: boolean, whether the original image was chosen. */
    public static final String RESULT_SELECTED_ORIGINAL = "keyOfEasyPhotosResultSelectedOriginal";

    private EasyPhotos() {
    }

    /**
     * @param isShowCamera whether the album offers the camera (the stand-in has no camera entry)
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, isShowCamera, imageEngine);
    }

    public static class AlbumBuilder {
        private final Activity mActivity;
        private final boolean mShowCamera;
        private final ImageEngine mImageEngine;
        private String mFileProviderAuthority;

        AlbumBuilder(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
            this.mActivity = activity;
            this.mShowCamera = isShowCamera;
            this.mImageEngine = imageEngine;
        }

        public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
            this.mFileProviderAuthority = fileProviderAuthority;
            return this;
        }

        /** Opens the picker; the result comes to the activity's onActivityResult with requestCode. */
        public void start(int requestCode) {
            // The image engine and file provider authority given to this builder are not passed
            // on, whereas the library uses the engine to draw the album and the authority for
            // camera pictures.
            Intent intent = new Intent(mActivity, EasyPhotosActivity.class);
            mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
