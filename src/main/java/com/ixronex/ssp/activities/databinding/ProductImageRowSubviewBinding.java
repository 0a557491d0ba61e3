/*
 * Holds typed references to eleven views of the product_image_row_subview layout: two ImageViews,
 * two LinearLayouts and seven TextViews. Static factories either inflate that layout or bind an
 * already inflated root. Every factory reaches a ViewDataBinding helper that builds the concrete
 * binding for the layout id, and that binding fills the fields once through the protected
 * constructor. Overloads without a component argument pass DataBindingUtil's default component.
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

public abstract class ProductImageRowSubviewBinding extends ViewDataBinding {
  /**
   * All eleven view fields are final and assigned only in the constructor, so a reference stays
   * valid for the life of the binding.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout inventoryRoot;

  @NonNull
  public final LinearLayout rightMenu;

  @NonNull
  public final ImageView tickImg;

  @NonNull
  public final TextView txtBarcode;

  @NonNull
  public final TextView txtProductDesc;

  @NonNull
  public final TextView txtProductDesc2;

  @NonNull
  public final TextView txtProductLongDesc;

  @NonNull
  public final TextView txtProductName;

  @NonNull
  public final TextView txtProductPacking;

  @NonNull
  public final TextView txtStatus;

  /**
   * Parameters follow the subclass's slot order 1 to 11; since seven of them are TextViews, a
   * swapped pair would compile and point fields at the wrong views.
   */
  protected ProductImageRowSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView,
      LinearLayout inventoryRoot,
      LinearLayout rightMenu,
      ImageView tickImg,
      TextView txtBarcode,
      TextView txtProductDesc,
      TextView txtProductDesc2,
      TextView txtProductLongDesc,
      TextView txtProductName,
      TextView txtProductPacking,
      TextView txtStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.inventoryRoot = inventoryRoot;
    this.rightMenu = rightMenu;
    this.tickImg = tickImg;
    this.txtBarcode = txtBarcode;
    this.txtProductDesc = txtProductDesc;
    this.txtProductDesc2 = txtProductDesc2;
    this.txtProductLongDesc = txtProductLongDesc;
    this.txtProductName = txtProductName;
    this.txtProductPacking = txtProductPacking;
    this.txtStatus = txtStatus;
  }

  @NonNull
  public static ProductImageRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root, yet the returned object is still
    // the binding, not root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductImageRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProductImageRowSubviewBinding>inflateInternal(inflater, R.layout.product_image_row_subview, root, attachToRoot, component);
  }

  @NonNull
  public static ProductImageRowSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and carries no parent layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductImageRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProductImageRowSubviewBinding>inflateInternal(inflater, R.layout.product_image_row_subview, null, false, component);
  }

  @NonNull
  public static ProductImageRowSubviewBinding bind(@NonNull View view) {
    // The view must be the root of an inflated product_image_row_subview layout, since the lookup
    // keys on that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductImageRowSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The helper returns the base ViewDataBinding type, hence the cast.
    return (ProductImageRowSubviewBinding)bind(component, view, R.layout.product_image_row_subview);
  }
}
