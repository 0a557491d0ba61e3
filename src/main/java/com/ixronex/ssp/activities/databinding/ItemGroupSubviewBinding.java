/*
 * Holds typed references to the code and description text views of the item_group_subview layout.
 * Both inflating and binding go through ViewDataBinding with this layout's id. Each overload
 * without a component argument forwards DataBindingUtil.getDefaultComponent() to its deprecated
 * counterpart, so both routes end in the same library call.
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

public abstract class ItemGroupSubviewBinding extends ViewDataBinding {
    @NonNull
    public final TextView codeLbl;
    @NonNull
    public final TextView descLbl;
    /**
     * Both view references are final and set only here, so a binding keeps the same two views for
     * its whole life.
     */
    protected ItemGroupSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView codeLbl
        , TextView descLbl
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.codeLbl = codeLbl;
        this.descLbl = descLbl;
    }
    @NonNull
    public static ItemGroupSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemGroupSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the new tree is added to root during inflation. Either way
        // the returned binding wraps the inflated layout.
        return ViewDataBinding.<ItemGroupSubviewBinding>inflateInternal(inflater, R.layout.item_group_subview, root, attachToRoot, component);
    }
    @NonNull
    public static ItemGroupSubviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemGroupSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // This passes no parent and attachToRoot false, so the inflated tree is detached and the
        // caller adds binding.getRoot() where it is needed.
        return ViewDataBinding.<ItemGroupSubviewBinding>inflateInternal(inflater, R.layout.item_group_subview, null, false, component);
    }
    public static ItemGroupSubviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemGroupSubviewBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemGroupSubviewBinding)bind(component, view, R.layout.item_group_subview);
    }
}
