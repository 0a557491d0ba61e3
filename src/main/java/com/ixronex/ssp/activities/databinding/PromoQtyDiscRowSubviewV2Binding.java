/*
 * Declares the typed view fields for the V2 quantity-discount row layout and the static inflate
 * and bind entry points that build or wrap that layout. The concrete subclass finds each view by
 * id and passes it to the protected constructor, which assigns it to a final field. Callers then
 * reach the row's views through these public fields. Every entry point passes
 * R.layout.promo_qty_disc_row_subview_v2 to the base class and casts the result to this type.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PromoQtyDiscRowSubviewV2Binding extends ViewDataBinding {
  /**
   * The two buttons sit next to the txtPromoQty EditText; their click handling is not set up in
   * this class.
   */
  @NonNull
  public final Button btnMinusQty;

  @NonNull
  public final Button btnPlusQty;

  /**
   * disc1 to disc4 are editable fields, each paired with its own TextView label.
   */
  @NonNull
  public final EditText disc1;

  @NonNull
  public final TextView disc1Label;

  @NonNull
  public final EditText disc2;

  @NonNull
  public final TextView disc2Label;

  @NonNull
  public final EditText disc3;

  @NonNull
  public final TextView disc3Label;

  @NonNull
  public final EditText disc4;

  @NonNull
  public final TextView disc4Label;

  /**
   * Header text and two LinearLayouts group the four discount fields into two rows.
   */
  @NonNull
  public final TextView discountHeader;

  @NonNull
  public final LinearLayout discountRow1Layout;

  @NonNull
  public final LinearLayout discountRow2Layout;

  @NonNull
  public final LinearLayout rightContent;

  /**
   * These read-only text views, together with txtNetAmt, txtTaxAmt and txtPrice, hold amounts that
   * other code writes; this class sets none of them.
   */
  @NonNull
  public final TextView txtDiscAmt;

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
   * The only editable field outside the discount group.
   */
  @NonNull
  public final EditText txtPromoQty;

  @NonNull
  public final TextView txtTaxAmt;

  @NonNull
  public final TextView txtUOMCode;

  /**
   * Parameter order must match the casts in the subclass constructor, since each argument lands in
   * the field of the same name; a swap of two views of the same type would compile but show text
   * in the wrong place.
   */
  protected PromoQtyDiscRowSubviewV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnMinusQty,
      Button btnPlusQty,
      EditText disc1,
      TextView disc1Label,
      EditText disc2,
      TextView disc2Label,
      EditText disc3,
      TextView disc3Label,
      EditText disc4,
      TextView disc4Label,
      TextView discountHeader,
      LinearLayout discountRow1Layout,
      LinearLayout discountRow2Layout,
      LinearLayout rightContent,
      TextView txtDiscAmt,
      TextView txtGroupDesc,
      TextView txtGroupingHeader,
      TextView txtNetAmt,
      TextView txtPrice,
      TextView txtProductCode,
      TextView txtProductDesc,
      TextView txtProductDimension,
      EditText txtPromoQty,
      TextView txtTaxAmt,
      TextView txtUOMCode) {
    // The base constructor runs first; the view fields are set only after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMinusQty = btnMinusQty;
    this.btnPlusQty = btnPlusQty;
    this.disc1 = disc1;
    this.disc1Label = disc1Label;
    this.disc2 = disc2;
    this.disc2Label = disc2Label;
    this.disc3 = disc3;
    this.disc3Label = disc3Label;
    this.disc4 = disc4;
    this.disc4Label = disc4Label;
    this.discountHeader = discountHeader;
    this.discountRow1Layout = discountRow1Layout;
    this.discountRow2Layout = discountRow2Layout;
    this.rightContent = rightContent;
    this.txtDiscAmt = txtDiscAmt;
    this.txtGroupDesc = txtGroupDesc;
    this.txtGroupingHeader = txtGroupingHeader;
    this.txtNetAmt = txtNetAmt;
    this.txtPrice = txtPrice;
    this.txtProductCode = txtProductCode;
    this.txtProductDesc = txtProductDesc;
    this.txtProductDimension = txtProductDimension;
    this.txtPromoQty = txtPromoQty;
    this.txtTaxAmt = txtTaxAmt;
    this.txtUOMCode = txtUOMCode;
  }

  @NonNull
  public static PromoQtyDiscRowSubviewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers without one can use the shorter form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoQtyDiscRowSubviewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflating overload ends here with this layout's id, which the base class uses to
    // choose the concrete binding.
    return ViewDataBinding.<PromoQtyDiscRowSubviewV2Binding>inflateInternal(inflater, R.layout.promo_qty_disc_row_subview_v2, root, attachToRoot, component);
  }

  @NonNull
  public static PromoQtyDiscRowSubviewV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PromoQtyDiscRowSubviewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The new row is not attached to any parent, so the caller must add it.
    return ViewDataBinding.<PromoQtyDiscRowSubviewV2Binding>inflateInternal(inflater, R.layout.promo_qty_disc_row_subview_v2, null, false, component);
  }

  @NonNull
  public static PromoQtyDiscRowSubviewV2Binding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PromoQtyDiscRowSubviewV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The base call looks the binding up by this layout's id, and the result is cast to this
    // class.
    return (PromoQtyDiscRowSubviewV2Binding)bind(component, view, R.layout.promo_qty_disc_row_subview_v2);
  }
}
