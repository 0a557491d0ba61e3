/*
 * Binds the mainImage ViewPager of a CatalogImageGallery from a view tree and clears it on unbind.
 * The one-argument constructor searches the gallery's own views.
 */
package com.ixronex.ssp.widgets;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class CatalogImageGallery_ViewBinding implements Unbinder {
    private CatalogImageGallery target;

    @UiThread
    public CatalogImageGallery_ViewBinding(CatalogImageGallery target) {
        this(target, target);
    }

    @UiThread
    public CatalogImageGallery_ViewBinding(CatalogImageGallery target, View source) {
        this.target = target;

        // The view with id mainImage must exist and be a ViewPager; otherwise binding fails with
        // an exception.
        target.mainImage = Utils.findRequiredViewAsType(source, R.id.mainImage, "field 'mainImage'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CatalogImageGallery target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target makes a second unbind throw instead of clearing the views twice.
        this.target = null;

        target.mainImage = null;
    }
}
