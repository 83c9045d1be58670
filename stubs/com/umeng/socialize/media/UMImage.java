/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), a closed SDK that no registry
 * serves. It shares nothing: it records what the app gives it. An image to share, kept as the bitmap given.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {

    public final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
