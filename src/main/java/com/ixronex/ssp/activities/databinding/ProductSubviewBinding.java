/*
 * Holds the seven child views of the product_subview layout as final fields and provides static
 * factories that either inflate that layout or attach to a view already inflated from it. Each
 * factory without a component argument passes DataBindingUtil.getDefaultComponent() to its
 * @Deprecated counterpart. That counterpart calls the ViewDataBinding base helper with
 * R.layout.product_subview, so every path ends in the same layout resource. A subclass does the
 * view lookup and supplies the views through the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ProductSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView desc1Lbl;

  @NonNull
  public final TextView desc2Lbl;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView longDesc1Lbl;

  @NonNull
  public final TextView longDesc2Lbl;

  @NonNull
  public final TextView packingLbl;

  /**
   * The base constructor must run before the fields are set; each field is assigned exactly once
   * here and cannot be changed later.
   */
  protected ProductSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeLbl,
      TextView desc1Lbl,
      TextView desc2Lbl,
      ImageView itemImage,
      TextView longDesc1Lbl,
      TextView longDesc2Lbl,
      TextView packingLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeLbl = codeLbl;
    this.desc1Lbl = desc1Lbl;
    this.desc2Lbl = desc2Lbl;
    this.itemImage = itemImage;
    this.longDesc1Lbl = longDesc1Lbl;
    this.longDesc2Lbl = longDesc2Lbl;
    this.packingLbl = packingLbl;
  }

  @NonNull
  public static ProductSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the
    // returned root view itself.
    return ViewDataBinding.<ProductSubviewBinding>inflateInternal(inflater, R.layout.product_subview, root, attachToRoot, component);
  }

  @NonNull
  public static ProductSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach give a tree with no parent, so the caller must place the returned
    // root view in a container.
    return ViewDataBinding.<ProductSubviewBinding>inflateInternal(inflater, R.layout.product_subview, null, false, component);
  }

  @NonNull
  public static ProductSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from product_subview.
    return (ProductSubviewBinding)bind(component, view, R.layout.product_subview);
  }
}
