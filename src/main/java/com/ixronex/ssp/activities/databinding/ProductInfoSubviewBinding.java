/*
 * Declares the nine views of the product_info_subview layout as public final fields and offers
 * static factories that either inflate that layout or bind a view already inflated from it. Every
 * factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.product_info_subview. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(). ProductInfoSubviewBindingImpl extends this class and
 * passes in the views through the protected constructor.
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

public abstract class ProductInfoSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView barcodesLbl;

  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView desc1Lbl;

  @NonNull
  public final TextView descLbl;

  @NonNull
  public final TextView dimensionLbl;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView longDesc1Lbl;

  @NonNull
  public final TextView longDesc2Lbl;

  @NonNull
  public final LinearLayout pricePanel;

  /**
   * Takes views the subclass has already found and cast. _localFieldCount goes straight to
   * ViewDataBinding; ProductInfoSubviewBindingImpl passes 0.
   */
  protected ProductInfoSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView barcodesLbl,
      TextView codeLbl,
      TextView desc1Lbl,
      TextView descLbl,
      TextView dimensionLbl,
      ImageView itemImage,
      TextView longDesc1Lbl,
      TextView longDesc2Lbl,
      LinearLayout pricePanel) {
    // Must run before the fields are set, as Java requires super first.
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodesLbl = barcodesLbl;
    this.codeLbl = codeLbl;
    this.desc1Lbl = desc1Lbl;
    this.descLbl = descLbl;
    this.dimensionLbl = dimensionLbl;
    this.itemImage = itemImage;
    this.longDesc1Lbl = longDesc1Lbl;
    this.longDesc2Lbl = longDesc2Lbl;
    this.pricePanel = pricePanel;
  }

  @NonNull
  public static ProductInfoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true the new layout is added to root; with
    // false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductInfoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates product_info_subview and returns it typed as this class; the component argument is
    // untyped, hence the deprecation.
    return ViewDataBinding.<ProductInfoSubviewBinding>inflateInternal(inflater, R.layout.product_info_subview, root, attachToRoot, component);
  }

  @NonNull
  public static ProductInfoSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers with no parent view at hand.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductInfoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach give a detached root that the caller must add to a parent.
    return ViewDataBinding.<ProductInfoSubviewBinding>inflateInternal(inflater, R.layout.product_info_subview, null, false, component);
  }

  @NonNull
  public static ProductInfoSubviewBinding bind(@NonNull View view) {
    // Binds a view that is already in the hierarchy instead of inflating a new one, using the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductInfoSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library choose the binding class; the cast assumes the view came from
    // product_info_subview.
    return (ProductInfoSubviewBinding)bind(component, view, R.layout.product_info_subview);
  }
}
