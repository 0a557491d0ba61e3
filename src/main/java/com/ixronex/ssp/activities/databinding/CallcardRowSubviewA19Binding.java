/*
 * Holds typed references to every named view of a product row layout and provides the static
 * inflate and bind entry points for it. The views include several panels and info roots, plus
 * seven groups of five numbered views: block-return labels, editable prices, quantity pickers,
 * order unit layouts, price-updated labels, unit prices and unit codes. Callers get an instance
 * through inflate or bind, which hand the layout resource to ViewDataBinding so that it returns
 * the matching concrete subclass. The protected constructor only stores the views that subclass
 * found.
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
 * Abstract: the views reach this type only through a subclass that calls the constructor.
 */
public abstract class CallcardRowSubviewA19Binding extends ViewDataBinding {
  /**
   * All fields are public, final and set once in the constructor, so callers use the views
   * directly but can never swap one.
   */
  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final LinearLayout balanceInfoRoot;

  @NonNull
  public final LinearLayout balancePanel;

  /**
   * barcodePanel and barcodesPanel differ by one letter but are separate LinearLayouts. Check
   * which one a change targets.
   */
  @NonNull
  public final LinearLayout barcodePanel;

  @NonNull
  public final LinearLayout barcodesPanel;

  @NonNull
  public final LinearLayout batchActionRow;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View batchDivider;

  @NonNull
  public final ImageView batchImg;

  @NonNull
  public final LinearLayout batchInfoRoot;

  @NonNull
  public final LinearLayout batchStockInfoRoot;

  @NonNull
  public final LinearLayout batchStockPanel;

  /**
   * The suffix 1 to 5 recurs across seven view groups. A sixth entry in any group needs a new
   * field, a new constructor parameter in alphabetical position and a new store.
   */
  @NonNull
  public final TextView blockReturnLbl1;

  @NonNull
  public final TextView blockReturnLbl2;

  @NonNull
  public final TextView blockReturnLbl3;

  @NonNull
  public final TextView blockReturnLbl4;

  @NonNull
  public final TextView blockReturnLbl5;

  /**
   * Both remark buttons are ImageButtons, so unlike the ImageView fields they take focus and
   * clicks by default.
   */
  @NonNull
  public final ImageButton btnBatchRemark;

  @NonNull
  public final ImageButton btnRemark;

  @NonNull
  public final TextView editableUnitPrice1;

  @NonNull
  public final TextView editableUnitPrice2;

  @NonNull
  public final TextView editableUnitPrice3;

  @NonNull
  public final TextView editableUnitPrice4;

  @NonNull
  public final TextView editableUnitPrice5;

  @NonNull
  public final ImageView itemImgView;

  @NonNull
  public final LinearLayout miscRow;

  @NonNull
  public final LinearLayout noPromotionPanel;

  @NonNull
  public final LinearLayout orderHistPanel;

  /**
   * These pickers are the NumberPicker imported from the framework UI package, not
   * android.widget.NumberPicker, so that class's own API applies.
   */
  @NonNull
  public final NumberPicker orderQty1;

  @NonNull
  public final NumberPicker orderQty2;

  @NonNull
  public final NumberPicker orderQty3;

  @NonNull
  public final NumberPicker orderQty4;

  @NonNull
  public final NumberPicker orderQty5;

  @NonNull
  public final LinearLayout orderUom1Layout;

  @NonNull
  public final LinearLayout orderUom2Layout;

  @NonNull
  public final LinearLayout orderUom3Layout;

  @NonNull
  public final LinearLayout orderUom4Layout;

  @NonNull
  public final LinearLayout orderUom5Layout;

  @NonNull
  public final LinearLayout productCard;

  /**
   * Space views draw nothing and only take up room. Setting one to GONE removes its spacing at
   * that edge of the card.
   */
  @NonNull
  public final Space productCardBottom;

  @NonNull
  public final Space productCardTop;

  @NonNull
  public final LinearLayout productInfoPanel;

  @NonNull
  public final LinearLayout productInfoRoot;

  /**
   * promotionRoot and promotionsRoot differ by one letter but are distinct views.
   */
  @NonNull
  public final LinearLayout promotionRoot;

  @NonNull
  public final LinearLayout promotionsRoot;

  @NonNull
  public final LinearLayout reorderInfoRoot;

  @NonNull
  public final LinearLayout reorderPanel;

  @NonNull
  public final LinearLayout resrvInfoRoot;

  @NonNull
  public final LinearLayout resrvPanel;

  @NonNull
  public final LinearLayout retHistPanel;

  @NonNull
  public final LinearLayout rowPostRoot;

  @NonNull
  public final LinearLayout sectionHeader;

  @NonNull
  public final LinearLayout stockInfoRoot;

  @NonNull
  public final LinearLayout stockPanel;

  @NonNull
  public final TextView txtBarcode;

  @NonNull
  public final TextView txtBatchNo;

  @NonNull
  public final TextView txtDiscount;

  @NonNull
  public final TextView txtExpiryDate;

  @NonNull
  public final TextView txtFoc;

  @NonNull
  public final TextView txtPriceUpdated1;

  @NonNull
  public final TextView txtPriceUpdated2;

  @NonNull
  public final TextView txtPriceUpdated3;

  @NonNull
  public final TextView txtPriceUpdated4;

  @NonNull
  public final TextView txtPriceUpdated5;

  @NonNull
  public final TextView txtProductCode;

  @NonNull
  public final TextView txtProductDesc;

  @NonNull
  public final TextView txtProductDimension;

  @NonNull
  public final TextView txtProductName;

  @NonNull
  public final TextView unitPrice1;

  @NonNull
  public final TextView unitPrice2;

  @NonNull
  public final TextView unitPrice3;

  @NonNull
  public final TextView unitPrice4;

  @NonNull
  public final TextView unitPrice5;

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

  @NonNull
  public final LinearLayout uomQtyPanel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track. The remaining
   * parameters are in alphabetical order and a subclass passes them by position, so a reorder here
   * could silently swap same-typed views such as unitPrice1 and unitPrice2.
   */
  protected CallcardRowSubviewA19Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionRow, LinearLayout balanceInfoRoot, LinearLayout balancePanel,
      LinearLayout barcodePanel, LinearLayout barcodesPanel, LinearLayout batchActionRow,
      View batchDivider, ImageView batchImg, LinearLayout batchInfoRoot,
      LinearLayout batchStockInfoRoot, LinearLayout batchStockPanel, TextView blockReturnLbl1,
      TextView blockReturnLbl2, TextView blockReturnLbl3, TextView blockReturnLbl4,
      TextView blockReturnLbl5, ImageButton btnBatchRemark, ImageButton btnRemark,
      TextView editableUnitPrice1, TextView editableUnitPrice2, TextView editableUnitPrice3,
      TextView editableUnitPrice4, TextView editableUnitPrice5, ImageView itemImgView,
      LinearLayout miscRow, LinearLayout noPromotionPanel, LinearLayout orderHistPanel,
      NumberPicker orderQty1, NumberPicker orderQty2, NumberPicker orderQty3, NumberPicker orderQty4,
      NumberPicker orderQty5, LinearLayout orderUom1Layout, LinearLayout orderUom2Layout,
      LinearLayout orderUom3Layout, LinearLayout orderUom4Layout, LinearLayout orderUom5Layout,
      LinearLayout productCard, Space productCardBottom, Space productCardTop,
      LinearLayout productInfoPanel, LinearLayout productInfoRoot, LinearLayout promotionRoot,
      LinearLayout promotionsRoot, LinearLayout reorderInfoRoot, LinearLayout reorderPanel,
      LinearLayout resrvInfoRoot, LinearLayout resrvPanel, LinearLayout retHistPanel,
      LinearLayout rowPostRoot, LinearLayout sectionHeader, LinearLayout stockInfoRoot,
      LinearLayout stockPanel, TextView txtBarcode, TextView txtBatchNo, TextView txtDiscount,
      TextView txtExpiryDate, TextView txtFoc, TextView txtPriceUpdated1, TextView txtPriceUpdated2,
      TextView txtPriceUpdated3, TextView txtPriceUpdated4, TextView txtPriceUpdated5,
      TextView txtProductCode, TextView txtProductDesc, TextView txtProductDimension,
      TextView txtProductName, TextView unitPrice1, TextView unitPrice2, TextView unitPrice3,
      TextView unitPrice4, TextView unitPrice5, TextView uomCode1, TextView uomCode2,
      TextView uomCode3, TextView uomCode4, TextView uomCode5, LinearLayout uomQtyPanel) {
    // Java requires super to run first. ViewDataBinding keeps _root as the view getRoot returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionRow = actionRow;
    this.balanceInfoRoot = balanceInfoRoot;
    this.balancePanel = balancePanel;
    this.barcodePanel = barcodePanel;
    this.barcodesPanel = barcodesPanel;
    this.batchActionRow = batchActionRow;
    this.batchDivider = batchDivider;
    this.batchImg = batchImg;
    this.batchInfoRoot = batchInfoRoot;
    this.batchStockInfoRoot = batchStockInfoRoot;
    this.batchStockPanel = batchStockPanel;
    this.blockReturnLbl1 = blockReturnLbl1;
    this.blockReturnLbl2 = blockReturnLbl2;
    this.blockReturnLbl3 = blockReturnLbl3;
    this.blockReturnLbl4 = blockReturnLbl4;
    this.blockReturnLbl5 = blockReturnLbl5;
    this.btnBatchRemark = btnBatchRemark;
    this.btnRemark = btnRemark;
    this.editableUnitPrice1 = editableUnitPrice1;
    this.editableUnitPrice2 = editableUnitPrice2;
    this.editableUnitPrice3 = editableUnitPrice3;
    this.editableUnitPrice4 = editableUnitPrice4;
    this.editableUnitPrice5 = editableUnitPrice5;
    this.itemImgView = itemImgView;
    this.miscRow = miscRow;
    this.noPromotionPanel = noPromotionPanel;
    this.orderHistPanel = orderHistPanel;
    this.orderQty1 = orderQty1;
    this.orderQty2 = orderQty2;
    this.orderQty3 = orderQty3;
    this.orderQty4 = orderQty4;
    this.orderQty5 = orderQty5;
    this.orderUom1Layout = orderUom1Layout;
    this.orderUom2Layout = orderUom2Layout;
    this.orderUom3Layout = orderUom3Layout;
    this.orderUom4Layout = orderUom4Layout;
    this.orderUom5Layout = orderUom5Layout;
    this.productCard = productCard;
    this.productCardBottom = productCardBottom;
    this.productCardTop = productCardTop;
    this.productInfoPanel = productInfoPanel;
    this.productInfoRoot = productInfoRoot;
    this.promotionRoot = promotionRoot;
    this.promotionsRoot = promotionsRoot;
    this.reorderInfoRoot = reorderInfoRoot;
    this.reorderPanel = reorderPanel;
    this.resrvInfoRoot = resrvInfoRoot;
    this.resrvPanel = resrvPanel;
    this.retHistPanel = retHistPanel;
    this.rowPostRoot = rowPostRoot;
    this.sectionHeader = sectionHeader;
    this.stockInfoRoot = stockInfoRoot;
    this.stockPanel = stockPanel;
    this.txtBarcode = txtBarcode;
    this.txtBatchNo = txtBatchNo;
    this.txtDiscount = txtDiscount;
    this.txtExpiryDate = txtExpiryDate;
    this.txtFoc = txtFoc;
    this.txtPriceUpdated1 = txtPriceUpdated1;
    this.txtPriceUpdated2 = txtPriceUpdated2;
    this.txtPriceUpdated3 = txtPriceUpdated3;
    this.txtPriceUpdated4 = txtPriceUpdated4;
    this.txtPriceUpdated5 = txtPriceUpdated5;
    this.txtProductCode = txtProductCode;
    this.txtProductDesc = txtProductDesc;
    this.txtProductDimension = txtProductDimension;
    this.txtProductName = txtProductName;
    this.unitPrice1 = unitPrice1;
    this.unitPrice2 = unitPrice2;
    this.unitPrice3 = unitPrice3;
    this.unitPrice4 = unitPrice4;
    this.unitPrice5 = unitPrice5;
    this.uomCode1 = uomCode1;
    this.uomCode2 = uomCode2;
    this.uomCode3 = uomCode3;
    this.uomCode4 = uomCode4;
    this.uomCode5 = uomCode5;
    this.uomQtyPanel = uomQtyPanel;
  }

  @NonNull
  public static CallcardRowSubviewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component on. With attachToRoot false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardRowSubviewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates callcard_row_subview_a19 and returns the binding registered for
    // that layout, cast to this type.
    return ViewDataBinding.<CallcardRowSubviewA19Binding>inflateInternal(inflater, R.layout.callcard_row_subview_a19, root, attachToRoot, component);
  }

  @NonNull
  public static CallcardRowSubviewA19Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardRowSubviewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the row detached and without parent layout
    // parameters, until a caller adds it to a container.
    return ViewDataBinding.<CallcardRowSubviewA19Binding>inflateInternal(inflater, R.layout.callcard_row_subview_a19, null, false, component);
  }

  @NonNull
  public static CallcardRowSubviewA19Binding bind(@NonNull View view) {
    // Reuses the default component, so callers do not need a component for a view that is already
    // inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CallcardRowSubviewA19Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from callcard_row_subview_a19, because bind
    // resolves the binding class from that layout id.
    return (CallcardRowSubviewA19Binding)bind(component, view, R.layout.callcard_row_subview_a19);
  }
}
