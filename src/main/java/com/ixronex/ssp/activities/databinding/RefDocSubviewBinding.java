/*
 * Gives typed access to the ref_doc_subview layout, which exposes two text views, headerLbl and
 * docCodeLbl. The inflate methods create the view tree and the bind methods wrap an existing one,
 * each returning the binding for that layout. Overloads without a component pass DataBindingUtil's
 * default component on to the deprecated forms, which call inflateInternal or bind with
 * R.layout.ref_doc_subview.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class RefDocSubviewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView docCodeLbl;
    @NonNull
    public final android.widget.TextView headerLbl;
    /**
     * Both labels are assigned once here, in the order the subclass passes them.
     */
    protected RefDocSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView docCodeLbl
        , android.widget.TextView headerLbl
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.docCodeLbl = docCodeLbl;
        this.headerLbl = headerLbl;
    }
    /**
     * With attachToRoot true the view is added to root; with false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static RefDocSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RefDocSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RefDocSubviewBinding>inflateInternal(inflater, R.layout.ref_doc_subview, root, attachToRoot, component);
    }
    @NonNull
    public static RefDocSubviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RefDocSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent and no attach, so the view is returned detached, without parent
        // layout parameters.
        return ViewDataBinding.<RefDocSubviewBinding>inflateInternal(inflater, R.layout.ref_doc_subview, null, false, component);
    }
    public static RefDocSubviewBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RefDocSubviewBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must come from ref_doc_subview, since lookup is by that layout id; the cast
        // assumes the result is this type.
        return (RefDocSubviewBinding)bind(component, view, R.layout.ref_doc_subview);
    }
}
