/*
 * Collects the twenty-four id-bearing views of promo_cart_qty_subview as final fields: eight
 * LinearLayout panels and rows, two ImageViews, thirteen TextViews and one EditText. Static
 * factories either inflate the layout or bind to a view already inflated from it. Those without a
 * component argument pass DataBindingUtil's default component on to the @Deprecated overloads,
 * which call the ViewDataBinding helpers with R.layout.promo_cart_qty_subview. A subclass finds
 * the views and passes them in through the protected constructor in a fixed order.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PromoCartQtySubviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final LinearLayout itemInfoPanel;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final LinearLayout qtyPanel;

  @NonNull
  public final LinearLayout reorderPanel;

  @NonNull
  public final LinearLayout reorderRow;

  /**
   * Despite the name this is a child with its own id; the layout's outermost view is not exposed
   * as a field.
   */
  @NonNull
  public final LinearLayout rootPanel;

  @NonNull
  public final LinearLayout stockPanel;

  @NonNull
  public final LinearLayout stockRow;

  @NonNull
  public final LinearLayout summaryPanel;

  @NonNull
  public final TextView txtDiscAmt;

  @NonNull
  public final TextView txtDiscInfo;

  @NonNull
  public final TextView txtGroupDesc;

  @NonNull
  public final TextView txtGroupingHeader;

  @NonNull
  public final TextView txtNetAmt;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtProductCode;

  @NonNull
  public final TextView txtProductDesc;

  @NonNull
  public final TextView txtProductDimension;

  /**
   * The only EditText among these fields, so this is the one view here that accepts typed text.
   */
  @NonNull
  public final EditText txtPromoQty;

  @NonNull
  public final TextView txtQty;

  @NonNull
  public final TextView txtTaxAmt;

  @NonNull
  public final TextView txtTaxInfo;

  @NonNull
  public final TextView txtUOMCode;

  /**
   * Parameters follow the same order as the subclass's slot casts; swapping two of the same type,
   * such as txtNetAmt and txtPrice, would compile and silently put each view in the other's field.
   */
  protected PromoCartQtySubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgPreview,
      LinearLayout itemInfoPanel,
      ImageView productImage,
      LinearLayout qtyPanel,
      LinearLayout reorderPanel,
      LinearLayout reorderRow,
      LinearLayout rootPanel,
      LinearLayout stockPanel,
      LinearLayout stockRow,
      LinearLayout summaryPanel,
      TextView txtDiscAmt,
      TextView txtDiscInfo,
      TextView txtGroupDesc,
      TextView txtGroupingHeader,
      TextView txtNetAmt,
      TextView txtPrice,
      TextView txtProductCode,
      TextView txtProductDesc,
      TextView txtProductDimension,
      EditText txtPromoQty,
      TextView txtQty,
      TextView txtTaxAmt,
      TextView txtTaxInfo,
      TextView txtUOMCode) {
    // The base constructor runs first; every field is then assigned once and is final thereafter.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgPreview = imgPreview;
    this.itemInfoPanel = itemInfoPanel;
    this.productImage = productImage;
    this.qtyPanel = qtyPanel;
    this.reorderPanel = reorderPanel;
    this.reorderRow = reorderRow;
    this.rootPanel = rootPanel;
    this.stockPanel = stockPanel;
    this.stockRow = stockRow;
    this.summaryPanel = summaryPanel;
    this.txtDiscAmt = txtDiscAmt;
    this.txtDiscInfo = txtDiscInfo;
    this.txtGroupDesc = txtGroupDesc;
    this.txtGroupingHeader = txtGroupingHeader;
    this.txtNetAmt = txtNetAmt;
    this.txtPrice = txtPrice;
    this.txtProductCode = txtProductCode;
    this.txtProductDesc = txtProductDesc;
    this.txtProductDimension = txtProductDimension;
    this.txtPromoQty = txtPromoQty;
    this.txtQty = txtQty;
    this.txtTaxAmt = txtTaxAmt;
    this.txtTaxInfo = txtTaxInfo;
    this.txtUOMCode = txtUOMCode;
  }

  @NonNull
  public static PromoCartQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoCartQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root is used only for layout parameters and the returned root view
    // stays unattached.
    return ViewDataBinding.<PromoCartQtySubviewBinding>inflateInternal(inflater, R.layout.promo_cart_qty_subview, root, attachToRoot, component);
  }

  @NonNull
  public static PromoCartQtySubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoCartQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false attach give a parentless tree that the caller must add to a container.
    return ViewDataBinding.<PromoCartQtySubviewBinding>inflateInternal(inflater, R.layout.promo_cart_qty_subview, null, false, component);
  }

  @NonNull
  public static PromoCartQtySubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PromoCartQtySubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from promo_cart_qty_subview.
    return (PromoCartQtySubviewBinding)bind(component, view, R.layout.promo_cart_qty_subview);
  }
}
