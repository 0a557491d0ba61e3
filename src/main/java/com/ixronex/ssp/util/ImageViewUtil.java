/*
 * Loads images into an ImageView with Glide, either from a drawable resource or from raw bytes,
 * using a cross-fade and fit-centre scaling.
 */
package com.ixronex.ssp.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageViewUtil {
    public static void show(Context context, int resourceId, ImageView imageView) {
        Glide.with(context).load(resourceId).crossFade().fitCenter().into(imageView);
    }

    public static void show(Context context, byte[] fileData, ImageView imageView) {
        Glide.with(context).load(fileData).crossFade().fitCenter().into(imageView);
    }

    /**
     * Only null bytes fall back to the resource; an empty array still goes to the byte loader.
     */
    public static void show(Context context, byte[] fileData, ImageView imageView, int fallbackResourceId) {
        if(fileData == null)
            show(context, fallbackResourceId, imageView);
        else
            show(context, fileData, imageView);
    }
}
