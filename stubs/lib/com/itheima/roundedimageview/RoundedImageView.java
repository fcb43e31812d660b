/*
 * Replacement of the unserved library RoundedImageView (com.itheima.roundedimageview): a plain
 * ImageView (the corners are not rounded).
 */
package com.itheima.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
