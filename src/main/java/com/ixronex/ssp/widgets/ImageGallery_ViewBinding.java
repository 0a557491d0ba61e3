/*
 * Binds ImageGallery's mainImage ViewPager and scrollRoot LinearLayout from a view tree, and
 * clears both on unbind; ButterKnife.bind in ImageGallery.initViews reaches this class.
 */
package com.ixronex.ssp.widgets;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class ImageGallery_ViewBinding implements Unbinder {
    private ImageGallery target;

    @UiThread
    public ImageGallery_ViewBinding(ImageGallery target) {
        this(target, target);
    }

    @UiThread
    public ImageGallery_ViewBinding(ImageGallery target, View source) {
        this.target = target;

        // Both views must exist under these ids with these types; otherwise binding fails with an
        // exception.
        target.mainImage = Utils.findRequiredViewAsType(source, R.id.mainImage, "field 'mainImage'", ViewPager.class);
        target.scrollRoot = Utils.findRequiredViewAsType(source, R.id.scrollRoot, "field 'scrollRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageGallery target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target makes a second unbind throw.
        this.target = null;

        target.mainImage = null;
        target.scrollRoot = null;
    }
}
