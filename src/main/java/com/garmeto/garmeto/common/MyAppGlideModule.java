/*
 * Registers the app's Glide module so Glide generates the GlideApp API that GlideEngine uses.
 */
package com.garmeto.garmeto.common;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}
