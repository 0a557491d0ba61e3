/*
 * Holds the views of the mobile_bulletin_fragment layout as final public fields: a subject text, a
 * date text, a WebView and a Gallery. Callers get an instance through inflate, which builds a new
 * view tree, or through bind, which wraps a tree that already exists. Both routes reach
 * ViewDataBinding with R.layout.mobile_bulletin_fragment, so the matching concrete subclass
 * resolves the views.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class MobileBulletinFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Gallery gallery;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtSubject;

  @NonNull
  public final WebView webview;

  /**
   * The fields are assigned once here and never reassigned, so each stays tied to the view found
   * when the binding was built.
   */
  protected MobileBulletinFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Gallery gallery, TextView txtDate, TextView txtSubject, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gallery = gallery;
    this.txtDate = txtDate;
    this.txtSubject = txtSubject;
    this.webview = webview;
  }

  @NonNull
  public static MobileBulletinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. The caller's root and attachToRoot pass through
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MobileBulletinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MobileBulletinFragmentBinding>inflateInternal(inflater, R.layout.mobile_bulletin_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MobileBulletinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MobileBulletinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false mean the returned root is detached.
    return ViewDataBinding.<MobileBulletinFragmentBinding>inflateInternal(inflater, R.layout.mobile_bulletin_fragment, null, false, component);
  }

  public static MobileBulletinFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MobileBulletinFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id having selected this binding's subclass.
    return (MobileBulletinFragmentBinding)bind(component, view, R.layout.mobile_bulletin_fragment);
  }
}
