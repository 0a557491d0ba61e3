/*
 * Gives typed access to the stock count product layout: eighteen views, among them TextViews,
 * EditTexts, Buttons, ImageButtons and a Spinner. Its static methods inflate
 * stk_count_product_view or attach to a view already inflated from it. Each plain overload passes
 * DataBindingUtil's default component to its deprecated twin, and the twin creates the binding
 * through ViewDataBinding. The subclass casts each found view and passes all eighteen, in a fixed
 * order, to the protected constructor, which stores them in final fields.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class StkCountProductViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView balanceLbl;

  /**
   * balanceQty is an EditText, separate from the balanceLbl TextView above it.
   */
  @NonNull
  public final EditText balanceQty;

  /**
   * batchBtn is a Button, while batchNo is the EditText field next to it.
   */
  @NonNull
  public final Button batchBtn;

  @NonNull
  public final EditText batchNo;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText location;

  @NonNull
  public final TextView prdBarcode;

  @NonNull
  public final TextView prdDesc1;

  @NonNull
  public final TextView prdDesc2;

  @NonNull
  public final TextView prdDesc3;

  @NonNull
  public final TextView prdDimension;

  /**
   * prdQty is an EditText, unlike the product description and dimension fields, which are
   * TextViews.
   */
  @NonNull
  public final EditText prdQty;

  @NonNull
  public final TextView productCode;

  /**
   * productCodeBtn and scanBarcodeBtn are both ImageButtons, so click listeners can be set on them
   * directly.
   */
  @NonNull
  public final ImageButton productCodeBtn;

  @NonNull
  public final EditText remark;

  @NonNull
  public final ImageButton scanBarcodeBtn;

  @NonNull
  public final EditText shelf;

  /**
   * Held as a Spinner; this binding gives it no adapter or selection, so the caller must supply
   * those.
   */
  @NonNull
  public final Spinner uomSpinner;

  /**
   * Parameters come in alphabetical order of the view ids, and the subclass must pass its array
   * slots in that same order.
   */
  protected StkCountProductViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView balanceLbl,
      EditText balanceQty,
      Button batchBtn,
      EditText batchNo,
      Button btnSave,
      EditText location,
      TextView prdBarcode,
      TextView prdDesc1,
      TextView prdDesc2,
      TextView prdDesc3,
      TextView prdDimension,
      EditText prdQty,
      TextView productCode,
      ImageButton productCodeBtn,
      EditText remark,
      ImageButton scanBarcodeBtn,
      EditText shelf,
      Spinner uomSpinner) {
    // Hands the root and field count to ViewDataBinding before the eighteen views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.balanceLbl = balanceLbl;
    this.balanceQty = balanceQty;
    this.batchBtn = batchBtn;
    this.batchNo = batchNo;
    this.btnSave = btnSave;
    this.location = location;
    this.prdBarcode = prdBarcode;
    this.prdDesc1 = prdDesc1;
    this.prdDesc2 = prdDesc2;
    this.prdDesc3 = prdDesc3;
    this.prdDimension = prdDimension;
    this.prdQty = prdQty;
    this.productCode = productCode;
    this.productCodeBtn = productCodeBtn;
    this.remark = remark;
    this.scanBarcodeBtn = scanBarcodeBtn;
    this.shelf = shelf;
    this.uomSpinner = uomSpinner;
  }

  @NonNull
  public static StkCountProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the layout to root only when attachToRoot is true; when it is false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkCountProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates stk_count_product_view and casts the binding that ViewDataBinding creates to this
    // type.
    return ViewDataBinding.<StkCountProductViewBinding>inflateInternal(inflater, R.layout.stk_count_product_view, root, attachToRoot, component);
  }

  @NonNull
  public static StkCountProductViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkCountProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the layout has no parent layout parameters
    // until a caller adds it.
    return ViewDataBinding.<StkCountProductViewBinding>inflateInternal(inflater, R.layout.stk_count_product_view, null, false, component);
  }

  @NonNull
  public static StkCountProductViewBinding bind(@NonNull View view) {
    // Passes the default component to the overload that takes a component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StkCountProductViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from stk_count_product_view; the layout id chooses the
    // binding that is created and cast here.
    return (StkCountProductViewBinding)bind(component, view, R.layout.stk_count_product_view);
  }
}
