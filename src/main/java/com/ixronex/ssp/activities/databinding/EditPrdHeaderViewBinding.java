/*
 * Exposes six views of the edit_prd_header_view layout as final fields: an image view and five
 * text views for the product code, three descriptions and a dimension. Callers inflate the layout
 * through an inflate overload or wrap an existing view with bind. Each path passes
 * R.layout.edit_prd_header_view to a ViewDataBinding helper with a supplied or default component.
 * A concrete subclass locates the views and hands them to the protected constructor.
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

public abstract class EditPrdHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView prdDesc1;

  @NonNull
  public final TextView prdDesc2;

  @NonNull
  public final TextView prdDesc3;

  @NonNull
  public final TextView prdDimension;

  @NonNull
  public final TextView productCode;

  /**
   * The subclass must pass views in the order itemImage, prdDesc1, prdDesc2, prdDesc3,
   * prdDimension, productCode. Five of them are TextViews, so a mix-up among those would not fail
   * a cast.
   */
  protected EditPrdHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemImage,
      TextView prdDesc1,
      TextView prdDesc2,
      TextView prdDesc3,
      TextView prdDimension,
      TextView productCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemImage = itemImage;
    this.prdDesc1 = prdDesc1;
    this.prdDesc2 = prdDesc2;
    this.prdDesc3 = prdDesc3;
    this.prdDimension = prdDimension;
    this.productCode = productCode;
  }

  @NonNull
  public static EditPrdHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditPrdHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to the parent, while false uses the parent only for
    // layout parameters.
    return ViewDataBinding.<EditPrdHeaderViewBinding>inflateInternal(inflater, R.layout.edit_prd_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static EditPrdHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates through the default component to the overload that inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditPrdHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the root detached for the caller to place.
    return ViewDataBinding.<EditPrdHeaderViewBinding>inflateInternal(inflater, R.layout.edit_prd_header_view, null, false, component);
  }

  @NonNull
  public static EditPrdHeaderViewBinding bind(@NonNull View view) {
    // Binds to a view that was already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditPrdHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the base bind to return the binding type for this layout id.
    return (EditPrdHeaderViewBinding)bind(component, view, R.layout.edit_prd_header_view);
  }
}
