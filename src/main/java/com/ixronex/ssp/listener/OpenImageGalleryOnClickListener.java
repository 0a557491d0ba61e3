/*
 * Each click builds and shows a new untitled dialog holding an image gallery for the stored
 * images. No guard stops several dialogs from opening on repeated clicks.
 */
package com.ixronex.ssp.listener;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.ixronex.ssp.object.ImageObject;
import com.ixronex.ssp.widgets.ImageGallery;

import java.util.ArrayList;
import java.util.List;

public class OpenImageGalleryOnClickListener implements View.OnClickListener {
    private Context context;
    private List<ImageObject> images;

    public OpenImageGalleryOnClickListener(Context context, List<ImageObject> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Wraps a single image in a one-element list so onClick handles both constructors the same
     * way.
     */
    public OpenImageGalleryOnClickListener(Context context, ImageObject image) {
        this.context = context;
        this.images = new ArrayList<>();
        this.images.add(image);
    }

    @Override
    public void onClick(View view) {
        final Dialog imageDialog = new Dialog(context);
        imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ImageGallery imageGallery = new ImageGallery(context);
        imageDialog.setContentView(imageGallery);

        // A color of 0 is fully transparent, leaving only the gallery visible.
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        imageGallery.setImages(images);
        imageDialog.show();
    }


}
