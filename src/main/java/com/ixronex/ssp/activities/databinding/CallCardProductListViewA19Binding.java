/*
 * Declares the typed view handles for the product list layout and the static methods that inflate
 * or bind it. Every field is final and is set once by the subclass constructor from the views it
 * mapped. The overloads without a component argument use DataBindingUtil's default component.
 * Every inflate and bind path resolves to the same layout resource.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.widgets.IndexSideBar;

/**
 * Callers use this abstract type. The concrete subclass supplies the views and runs the binding
 * passes.
 */
public abstract class CallCardProductListViewA19Binding extends ViewDataBinding {

    @NonNull
    public final Button btnSave;

    @NonNull
    public final Button catalogBtn;

    @NonNull
    public final IndexSideBar indexSideBar;

    @NonNull
    public final ExpandableListView listview;

    @NonNull
    public final RelativeLayout mainRL;

    /**
     * A bottom bar that holds the save button.
     */
    @NonNull
    public final LinearLayout saveBottomBar;

    /**
     * The included searchbar layout's own binding. Its views are reached through it rather than as
     * fields of this class.
     */
    @NonNull
    public final CallCardSearchbarViewBinding searchbar;

    /**
     * _localFieldCount is the number of observed fields, which is 1 in the implementation. The
     * views arrive in declaration order.
     */
    protected CallCardProductListViewA19Binding(Object _bindingComponent, View _root,
        int _localFieldCount, Button btnSave, Button catalogBtn, IndexSideBar indexSideBar,
        ExpandableListView listview, RelativeLayout mainRL, LinearLayout saveBottomBar,
        CallCardSearchbarViewBinding searchbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSave = btnSave;
        this.catalogBtn = catalogBtn;
        this.indexSideBar = indexSideBar;
        this.listview = listview;
        this.mainRL = mainRL;
        this.saveBottomBar = saveBottomBar;
        this.searchbar = searchbar;
    }

    @NonNull
    public static CallCardProductListViewA19Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CallCardProductListViewA19Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent with false inflates a detached view without parent layout params.
        return ViewDataBinding.<CallCardProductListViewA19Binding>inflateInternal(inflater, R.layout.call_card_product_list_view_a19, null, false, component);
    }

    @NonNull
    public static CallCardProductListViewA19Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CallCardProductListViewA19Binding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the views are added to root. Otherwise root only supplies
        // layout params.
        return ViewDataBinding.<CallCardProductListViewA19Binding>inflateInternal(inflater, R.layout.call_card_product_list_view_a19, root, attachToRoot, component);
    }

    @NonNull
    public static CallCardProductListViewA19Binding bind(@NonNull View view) {
        // Binds a view that is already inflated, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CallCardProductListViewA19Binding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast narrows the base result to this layout's binding type.
        return (CallCardProductListViewA19Binding)bind(component, view, R.layout.call_card_product_list_view_a19);
    }
}
