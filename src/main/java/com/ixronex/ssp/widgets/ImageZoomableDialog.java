/*
 * Shows one image, given as bytes, in a full-screen dialog, with a loading view while Glide
 * decodes it and a button that hides the dialog. onCreate inflates the image_display_view binding
 * and sets up the window. showImage calls show first, which runs onCreate on first use, so the
 * binding exists before the image loads. Null bytes load a placeholder drawable. Other bytes are
 * decoded to at most 800 × 1280, and the loading view is hidden once the bitmap arrives.
 */
package com.ixronex.ssp.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ImageDisplayViewBinding;

public class ImageZoomableDialog extends Dialog {
    private static final int ZOOM_IMG_WIDTH = 800;
    private static final int ZOOM_IMG_HEIGHT = 1280;

    protected boolean loadedLoadingView;
    protected View loadingView;

    private ImageDisplayViewBinding mBinding;

    public ImageZoomableDialog(Context context) {
        super(context);
        // Set in the constructor so that it takes effect before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.image_display_view, null, false);
        initUI();
    }

    private void initUI() {
        setContentView(mBinding.getRoot());

        Window window = getWindow();
        if (window != null) {
            // Set after setContentView so that the dialog fills the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        mBinding.zoomBtn.setOnClickListener(v -> {
            // hide keeps the dialog created, so a later showImage reuses the same binding without
            // running onCreate again.
            this.hide();
        });
    }

    private View getLoadingView() {
        // The lookup runs once, and even a null result is remembered; it must therefore first run
        // after setContentView.
        if (!this.loadedLoadingView) {
            // When the layout has no view with this id, showLoading does nothing.
            this.loadingView = findViewById(com.rallevia.barcode.R.id.loadingView);
            this.loadedLoadingView = true;
        }
        return this.loadingView;
    }

    protected void showLoading(boolean show) {
        if (getLoadingView() != null) {
            getLoadingView().setVisibility((show) ? View.VISIBLE: View.GONE);
        }
    }

    public void showImage(byte[] image) {
        this.show();
        this.showLoading(true);

        // Null bytes hide the loading view and show the placeholder drawable instead.
        if (image == null) {
            this.showLoading(false);
            Glide.with(getContext()).load(R.drawable.no_img_avail)
                    .crossFade()
                    .fitCenter()
                    .into(mBinding.imageView);
            return;
        }
        // Clears the previous picture so it does not show while the new bytes are being decoded.
        mBinding.imageView.setImageBitmap(null);
        Glide.with(getContext())
            .load(image)
            .asBitmap()
            .override(ZOOM_IMG_WIDTH, ZOOM_IMG_HEIGHT)
            .into(new BitmapImageViewTarget(mBinding.imageView) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                    super.onResourceReady(bitmap, glideAnimation);
                    mBinding.imageView.setImageBitmap(bitmap);
                    // The loading view is hidden only once the bitmap has been delivered.
                    showLoading(false);
                }
            });
    }
}
