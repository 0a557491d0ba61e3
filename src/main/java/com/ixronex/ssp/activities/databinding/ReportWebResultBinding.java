/*
 * Gives typed access to the report_web_result layout, whose only exposed view is the WebView field
 * webview. The inflate methods create the tree, either attached to a parent or detached, and the
 * bind methods wrap an existing one. Overloads without a component use DataBindingUtil's default
 * component and delegate to the deprecated forms keyed by R.layout.report_web_result.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ReportWebResultBinding extends ViewDataBinding {
    @NonNull
    public final android.webkit.WebView webview;
    /**
     * webview is set once here from the view the subclass found.
     */
    protected ReportWebResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.webkit.WebView webview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webview = webview;
    }
    /**
     * With attachToRoot true the view is added to root; with false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static ReportWebResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ReportWebResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ReportWebResultBinding>inflateInternal(inflater, R.layout.report_web_result, root, attachToRoot, component);
    }
    @NonNull
    public static ReportWebResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ReportWebResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent and no attach, so the caller must place the returned view.
        return ViewDataBinding.<ReportWebResultBinding>inflateInternal(inflater, R.layout.report_web_result, null, false, component);
    }
    public static ReportWebResultBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ReportWebResultBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The view must be the root of report_web_result; the cast assumes the binding found for
        // that id is this type.
        return (ReportWebResultBinding)bind(component, view, R.layout.report_web_result);
    }
}
