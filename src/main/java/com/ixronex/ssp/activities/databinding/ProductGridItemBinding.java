/*
 * Holds the views of the product_grid_item layout as final fields: two LinearLayouts, two
 * ImageViews and five TextViews. Static factories either inflate that layout or bind an existing
 * tree built from it. The plain inflate and bind overloads pass DataBindingUtil's default
 * component to deprecated overloads. Those overloads give R.layout.product_grid_item to
 * ViewDataBinding, which returns the binding the library registers for that layout.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ProductGridItemBinding extends ViewDataBinding {
  /**
   * Despite its name, this is not the view that getRoot returns. In the concrete binding it is an
   * inner LinearLayout at slot 8, while the root is a RelativeLayout.
   */
  @NonNull
  public final LinearLayout inventoryRoot;

  @NonNull
  public final LinearLayout leftContent;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ImageView tickImg;

  @NonNull
  public final TextView txtBarcode;

  @NonNull
  public final TextView txtProductDesc;

  @NonNull
  public final TextView txtProductDesc2;

  @NonNull
  public final TextView txtProductName;

  @NonNull
  public final TextView txtProductPacking;

  /**
   * Parameters follow alphabetical field order. Same-typed neighbours such as txtProductDesc and
   * txtProductDesc2, or productImage and tickImg, can be swapped without a compile error, which
   * would show content in the wrong view.
   */
  protected ProductGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout inventoryRoot, LinearLayout leftContent, ImageView productImage, ImageView tickImg,
      TextView txtBarcode, TextView txtProductDesc, TextView txtProductDesc2,
      TextView txtProductName, TextView txtProductPacking) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inventoryRoot = inventoryRoot;
    this.leftContent = leftContent;
    this.productImage = productImage;
    this.tickImg = tickImg;
    this.txtBarcode = txtBarcode;
    this.txtProductDesc = txtProductDesc;
    this.txtProductDesc2 = txtProductDesc2;
    this.txtProductName = txtProductName;
    this.txtProductPacking = txtProductPacking;
  }

  @NonNull
  public static ProductGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root. false uses root only for layout parameters,
    // following LayoutInflater.
    return ViewDataBinding.<ProductGridItemBinding>inflateInternal(inflater, R.layout.product_grid_item, root, attachToRoot, component);
  }

  @NonNull
  public static ProductGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root, for example inside an
    // adapter's view holder.
    return ViewDataBinding.<ProductGridItemBinding>inflateInternal(inflater, R.layout.product_grid_item, null, false, component);
  }

  public static ProductGridItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductGridItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that already exists instead of inflating one. The view must be the root of a
    // product_grid_item tree for the library to return this binding type.
    return (ProductGridItemBinding)bind(component, view, R.layout.product_grid_item);
  }
}
