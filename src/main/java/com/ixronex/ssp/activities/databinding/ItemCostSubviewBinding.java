/*
 * Gives typed access to the item_cost_subview layout through its header, price and unit text
 * views, held as final fields that the constructor fills once. The inflate overloads build the
 * view tree from that layout, and the bind overloads wrap a tree that was inflated elsewhere. Each
 * overload without a component argument passes DataBindingUtil.getDefaultComponent() to its
 * deprecated counterpart, and that counterpart hands the layout id to ViewDataBinding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ItemCostSubviewBinding extends ViewDataBinding {
    @NonNull
    public final TextView headerLbl;
    @NonNull
    public final TextView priceLbl;
    @NonNull
    public final TextView uomLbl;
    /**
     * Subclasses pass views they have already found in the tree. The local field count goes
     * straight to ViewDataBinding as the number of observable fields it tracks.
     */
    protected ItemCostSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView headerLbl
        , TextView priceLbl
        , TextView uomLbl
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLbl = headerLbl;
        this.priceLbl = priceLbl;
        this.uomLbl = uomLbl;
    }
    @NonNull
    public static ItemCostSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCostSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemCostSubviewBinding>inflateInternal(inflater, R.layout.item_cost_subview, root, attachToRoot, component);
    }
    @NonNull
    public static ItemCostSubviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCostSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false returns a tree that belongs to no view group, so
        // the caller must place binding.getRoot() itself.
        return ViewDataBinding.<ItemCostSubviewBinding>inflateInternal(inflater, R.layout.item_cost_subview, null, false, component);
    }
    public static ItemCostSubviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemCostSubviewBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds the view as this class's layout id, and the cast narrows the library's general
        // ViewDataBinding result to this type.
        return (ItemCostSubviewBinding)bind(component, view, R.layout.item_cost_subview);
    }
}
