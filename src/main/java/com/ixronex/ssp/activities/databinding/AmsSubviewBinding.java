/*
 * Typed binding for the ams_subview layout, holding its five labels as final fields set once by
 * the protected constructor. All inflate overloads go through ViewDataBinding.inflateInternal with
 * R.layout.ams_subview, and both bind overloads go through ViewDataBinding.bind; the ones without
 * a component use DataBindingUtil's default.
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

public abstract class AmsSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView docCodeLbl;

  @NonNull
  public final TextView itemCodeLbl;

  @NonNull
  public final TextView itemDescLbl;

  @NonNull
  public final TextView qtyLbl;

  @NonNull
  public final TextView txtHeader;

  /**
   * Each label argument is stored as is, so a subclass must pass them in this parameter order.
   */
  protected AmsSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView docCodeLbl,
      TextView itemCodeLbl,
      TextView itemDescLbl,
      TextView qtyLbl,
      TextView txtHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.docCodeLbl = docCodeLbl;
    this.itemCodeLbl = itemCodeLbl;
    this.itemDescLbl = itemDescLbl;
    this.qtyLbl = qtyLbl;
    this.txtHeader = txtHeader;
  }

  @NonNull
  public static AmsSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmsSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true also adds the inflated tree to root.
    return ViewDataBinding.<AmsSubviewBinding>inflateInternal(inflater, R.layout.ams_subview, root, attachToRoot, component);
  }

  @NonNull
  public static AmsSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AmsSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, not attached.
    return ViewDataBinding.<AmsSubviewBinding>inflateInternal(inflater, R.layout.ams_subview, null, false, component);
  }

  @NonNull
  public static AmsSubviewBinding bind(@NonNull View view) {
    // Binds an ams_subview tree that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AmsSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for the view and layout id to this type.
    return (AmsSubviewBinding)bind(component, view, R.layout.ams_subview);
  }
}
