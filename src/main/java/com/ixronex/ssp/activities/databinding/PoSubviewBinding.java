/*
 * Exposes the three TextViews of the po_subview layout as final fields and provides static
 * factories that either inflate that layout or attach to a tree already inflated from it. Each
 * non-deprecated inflate or bind overload passes DataBindingUtil's default component to its
 * deprecated twin. The twin hands the layout id to ViewDataBinding, which builds and returns the
 * binding the library registers for that layout.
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

public abstract class PoSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeTxt;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView vendorTxt;

  /**
   * Subclasses pass in views already found in the inflated tree. The arguments follow field order:
   * code, header, vendor. Swapping two TextView arguments still compiles but wires the wrong
   * views.
   */
  protected PoSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeTxt, TextView headerTxt, TextView vendorTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeTxt = codeTxt;
    this.headerTxt = headerTxt;
    this.vendorTxt = vendorTxt;
  }

  @NonNull
  public static PoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new tree is added to root. With false, root only supplies layout
    // parameters. This is the standard LayoutInflater contract.
    return ViewDataBinding.<PoSubviewBinding>inflateInternal(inflater, R.layout.po_subview, root, attachToRoot, component);
  }

  @NonNull
  public static PoSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned tree has no parent
    // layout parameters and the caller must add it to a container.
    return ViewDataBinding.<PoSubviewBinding>inflateInternal(inflater, R.layout.po_subview, null, false, component);
  }

  public static PoSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PoSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Creates no views. The given view must be the root of a po_subview tree, and the cast relies
    // on the library returning the binding registered for that layout id.
    return (PoSubviewBinding)bind(component, view, R.layout.po_subview);
  }
}
