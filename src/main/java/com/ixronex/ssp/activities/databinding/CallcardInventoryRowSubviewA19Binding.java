/*
 * Holds typed references to the 43 identified views of callcard_inventory_row_subview_a19. These
 * include a section header; a product card with image, text fields and a barcodes panel; an action
 * row with buttons; a batch panel; and five numbered balance rows. The static inflate overloads
 * create the layout, and the bind overloads wrap an existing view. ViewDataBinding returns a
 * concrete subclass for either route, and CallcardInventoryRowSubviewA19BindingImpl passes the
 * located views up through the protected constructor. The fields are final and set once, so
 * callers configure the views directly; no binding variables are declared.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rallevia.frameworkui.numberpicker.NumberPicker;
import com.ixronex.ssp.activities.R;

/**
 * The root LinearLayout has no public field here; the Impl keeps it privately as mboundView0.
 */
public abstract class CallcardInventoryRowSubviewA19Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final ImageButton addBatchBtn;

  @NonNull
  public final LinearLayout balHeaderRow;

  /**
   * Rows 1 to 5 form parallel sets: balanceNLayout, uomCodeN, numpickUomN and numpickShelfN share
   * the number N. The Impl gives each set four consecutive slots; for example, balance_1_layout is
   * 23, uom_code_1 is 24, numpick_uom_1 is 25 and numpick_shelf_1 is 26.
   */
  @NonNull
  public final LinearLayout balance1Layout;

  @NonNull
  public final LinearLayout balance2Layout;

  @NonNull
  public final LinearLayout balance3Layout;

  @NonNull
  public final LinearLayout balance4Layout;

  @NonNull
  public final LinearLayout balance5Layout;

  @NonNull
  public final LinearLayout balanceInfoRoot;

  @NonNull
  public final LinearLayout balancePanel;

  @NonNull
  public final LinearLayout barcodesPanel;

  /**
   * batchImg, txtBatchNo, txtExpiryDate and btnBatchRemark sit in consecutive slots 17 to 20,
   * directly after batchInfoRoot at 16.
   */
  @NonNull
  public final ImageView batchImg;

  @NonNull
  public final LinearLayout batchInfoRoot;

  @NonNull
  public final ImageButton btnBatchRemark;

  @NonNull
  public final ImageButton btnRemark;

  @NonNull
  public final ImageView itemImgView;

  /**
   * NumberPicker here is the imported frameworkui class, not android.widget.NumberPicker, so code
   * handling these ten fields must use that class's API.
   */
  @NonNull
  public final NumberPicker numpickShelf1;

  @NonNull
  public final NumberPicker numpickShelf2;

  @NonNull
  public final NumberPicker numpickShelf3;

  @NonNull
  public final NumberPicker numpickShelf4;

  @NonNull
  public final NumberPicker numpickShelf5;

  @NonNull
  public final NumberPicker numpickUom1;

  @NonNull
  public final NumberPicker numpickUom2;

  @NonNull
  public final NumberPicker numpickUom3;

  @NonNull
  public final NumberPicker numpickUom4;

  @NonNull
  public final NumberPicker numpickUom5;

  @NonNull
  public final LinearLayout productCard;

  /**
   * productCardTop and productCardBottom are Space views. The Impl gives them slots 2 and 43,
   * making them the second and the last of the mapped ids.
   */
  @NonNull
  public final Space productCardBottom;

  @NonNull
  public final Space productCardTop;

  @NonNull
  public final LinearLayout productInfoRoot;

  @NonNull
  public final LinearLayout rowPostRoot;

  @NonNull
  public final LinearLayout sectionHeader;

  /**
   * The txt fields are plain TextViews. No value is bound to them, so callers must set their text
   * themselves.
   */
  @NonNull
  public final TextView txtBatchNo;

  @NonNull
  public final TextView txtExpiryDate;

  @NonNull
  public final TextView txtProductCode;

  @NonNull
  public final TextView txtProductDesc;

  @NonNull
  public final TextView txtProductDimension;

  @NonNull
  public final TextView txtProductName;

  @NonNull
  public final TextView uomCode1;

  @NonNull
  public final TextView uomCode2;

  @NonNull
  public final TextView uomCode3;

  @NonNull
  public final TextView uomCode4;

  @NonNull
  public final TextView uomCode5;

  /**
   * Arguments arrive in alphabetical field order, not layout order. A subclass must pass views in
   * exactly this sequence, or fields receive the wrong view; the subclass casts only fail when the
   * wrong view also has a different type.
   */
  protected CallcardInventoryRowSubviewA19Binding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout actionRow, ImageButton addBatchBtn,
      LinearLayout balHeaderRow, LinearLayout balance1Layout, LinearLayout balance2Layout,
      LinearLayout balance3Layout, LinearLayout balance4Layout, LinearLayout balance5Layout,
      LinearLayout balanceInfoRoot, LinearLayout balancePanel, LinearLayout barcodesPanel,
      ImageView batchImg, LinearLayout batchInfoRoot, ImageButton btnBatchRemark,
      ImageButton btnRemark, ImageView itemImgView, NumberPicker numpickShelf1,
      NumberPicker numpickShelf2, NumberPicker numpickShelf3, NumberPicker numpickShelf4,
      NumberPicker numpickShelf5, NumberPicker numpickUom1, NumberPicker numpickUom2,
      NumberPicker numpickUom3, NumberPicker numpickUom4, NumberPicker numpickUom5,
      LinearLayout productCard, Space productCardBottom, Space productCardTop,
      LinearLayout productInfoRoot, LinearLayout rowPostRoot, LinearLayout sectionHeader,
      TextView txtBatchNo, TextView txtExpiryDate, TextView txtProductCode,
      TextView txtProductDesc, TextView txtProductDimension, TextView txtProductName,
      TextView uomCode1, TextView uomCode2, TextView uomCode3, TextView uomCode4,
      TextView uomCode5) {
    // Hands the binding component, the root view and the observable field count (0 from the Impl)
    // to ViewDataBinding before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionRow = actionRow;
    this.addBatchBtn = addBatchBtn;
    this.balHeaderRow = balHeaderRow;
    this.balance1Layout = balance1Layout;
    this.balance2Layout = balance2Layout;
    this.balance3Layout = balance3Layout;
    this.balance4Layout = balance4Layout;
    this.balance5Layout = balance5Layout;
    this.balanceInfoRoot = balanceInfoRoot;
    this.balancePanel = balancePanel;
    this.barcodesPanel = barcodesPanel;
    this.batchImg = batchImg;
    this.batchInfoRoot = batchInfoRoot;
    this.btnBatchRemark = btnBatchRemark;
    this.btnRemark = btnRemark;
    this.itemImgView = itemImgView;
    this.numpickShelf1 = numpickShelf1;
    this.numpickShelf2 = numpickShelf2;
    this.numpickShelf3 = numpickShelf3;
    this.numpickShelf4 = numpickShelf4;
    this.numpickShelf5 = numpickShelf5;
    this.numpickUom1 = numpickUom1;
    this.numpickUom2 = numpickUom2;
    this.numpickUom3 = numpickUom3;
    this.numpickUom4 = numpickUom4;
    this.numpickUom5 = numpickUom5;
    this.productCard = productCard;
    this.productCardBottom = productCardBottom;
    this.productCardTop = productCardTop;
    this.productInfoRoot = productInfoRoot;
    this.rowPostRoot = rowPostRoot;
    this.sectionHeader = sectionHeader;
    this.txtBatchNo = txtBatchNo;
    this.txtExpiryDate = txtExpiryDate;
    this.txtProductCode = txtProductCode;
    this.txtProductDesc = txtProductDesc;
    this.txtProductDimension = txtProductDimension;
    this.txtProductName = txtProductName;
    this.uomCode1 = uomCode1;
    this.uomCode2 = uomCode2;
    this.uomCode3 = uomCode3;
    this.uomCode4 = uomCode4;
    this.uomCode5 = uomCode5;
  }

  /**
   * Uses the default component. attachToRoot decides whether the new row is added to root or only
   * takes root's layout parameters.
   */
  @NonNull
  public static CallcardInventoryRowSubviewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes component and this layout's resource id straight to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static CallcardInventoryRowSubviewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CallcardInventoryRowSubviewA19Binding>inflateInternal(inflater, R.layout.callcard_inventory_row_subview_a19, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the row comes back detached and without layout parameters from a
   * container.
   */
  @NonNull
  public static CallcardInventoryRowSubviewA19Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CallcardInventoryRowSubviewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CallcardInventoryRowSubviewA19Binding>inflateInternal(inflater, R.layout.callcard_inventory_row_subview_a19, null, false, component);
  }

  /**
   * Wraps a view already inflated from callcard_inventory_row_subview_a19 instead of inflating a
   * new one, and casts the result to this type.
   */
  public static CallcardInventoryRowSubviewA19Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallcardInventoryRowSubviewA19Binding bind(@NonNull View view,
      @Nullable Object component) {
    return (CallcardInventoryRowSubviewA19Binding)bind(component, view, R.layout.callcard_inventory_row_subview_a19);
  }
}
