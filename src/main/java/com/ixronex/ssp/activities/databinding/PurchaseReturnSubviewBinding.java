/*
 * Gives typed access to the purchase_return_subview layout: its header, document code and net
 * amount text views and its delete button, held as final fields. The static inflate methods build
 * a new view tree and the bind methods wrap an existing one, each returning the binding for it.
 * Overloads without a component fill in DataBindingUtil's default component and pass it to the
 * deprecated forms that do the work.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PurchaseReturnSubviewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton btnDelete;
    @NonNull
    public final android.widget.TextView txtDocCode;
    @NonNull
    public final android.widget.TextView txtHeader;
    @NonNull
    public final android.widget.TextView txtNetAmount;
    /**
     * Each field is assigned once here from views the subclass has already looked up; the
     * parameter order is what the subclass's call must follow.
     */
    protected PurchaseReturnSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton btnDelete
        , android.widget.TextView txtDocCode
        , android.widget.TextView txtHeader
        , android.widget.TextView txtNetAmount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDelete = btnDelete;
        this.txtDocCode = txtDocCode;
        this.txtHeader = txtHeader;
        this.txtNetAmount = txtNetAmount;
    }
    /**
     * With attachToRoot true the new view is added to root; with false, root only supplies layout
     * parameters and the caller must add the view itself.
     */
    @NonNull
    public static PurchaseReturnSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PurchaseReturnSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PurchaseReturnSubviewBinding>inflateInternal(inflater, R.layout.purchase_return_subview, root, attachToRoot, component);
    }
    @NonNull
    public static PurchaseReturnSubviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PurchaseReturnSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent and no attach, so the returned tree gets no layout parameters from a
        // parent.
        return ViewDataBinding.<PurchaseReturnSubviewBinding>inflateInternal(inflater, R.layout.purchase_return_subview, null, false, component);
    }
    /**
     * The view must be the root of a purchase_return_subview layout, since the binding is looked
     * up by that layout id.
     */
    public static PurchaseReturnSubviewBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PurchaseReturnSubviewBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast assumes the binding found for this layout id is of this type.
        return (PurchaseReturnSubviewBinding)bind(component, view, R.layout.purchase_return_subview);
    }
}
