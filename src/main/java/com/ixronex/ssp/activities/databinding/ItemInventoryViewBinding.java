/*
 * Holds typed references to the item_inventory_view layout: the btnLoading image button, the
 * infoPanel layout and three labels for location, in-stock and reserved values. Instances come
 * either from the inflate overloads, which build the tree from the layout, or from the bind
 * overloads, which wrap a tree inflated elsewhere. Overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to the deprecated variants, and those pass this layout's
 * id to ViewDataBinding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ItemInventoryViewBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton btnLoading;
    @NonNull
    public final LinearLayout infoPanel;
    @NonNull
    public final TextView lblInStock;
    @NonNull
    public final TextView lblLocation;
    @NonNull
    public final TextView lblReserved;
    /**
     * The subclass must supply views in this parameter order. The three TextView parameters share
     * one type, so swapping any two would compile and put values in the wrong labels.
     */
    protected ItemInventoryViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton btnLoading
        , LinearLayout infoPanel
        , TextView lblInStock
        , TextView lblLocation
        , TextView lblReserved
    ) {
        // The local field count sizes ViewDataBinding's tracking of observable fields; the
        // implementation in this package passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLoading = btnLoading;
        this.infoPanel = infoPanel;
        this.lblInStock = lblInStock;
        this.lblLocation = lblLocation;
        this.lblReserved = lblReserved;
    }
    @NonNull
    public static ItemInventoryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemInventoryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemInventoryViewBinding>inflateInternal(inflater, R.layout.item_inventory_view, root, attachToRoot, component);
    }
    @NonNull
    public static ItemInventoryViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemInventoryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // This returns a tree attached to no parent, so the caller must add binding.getRoot() to a
        // view group itself.
        return ViewDataBinding.<ItemInventoryViewBinding>inflateInternal(inflater, R.layout.item_inventory_view, null, false, component);
    }
    public static ItemInventoryViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemInventoryViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast narrows the library's general binding to this type for the item_inventory_view
        // layout.
        return (ItemInventoryViewBinding)bind(component, view, R.layout.item_inventory_view);
    }
}
