/*
 * Presents the fifteen views of picking_item_subview as public final fields. These include the
 * barcode ImageButton, the item ImageView, the no-stock CheckBox, three LinearLayouts and the
 * update Button. Static factories inflate that layout or bind an existing view. The constructor
 * takes its arguments in ASCII name order from barcodeBtn to updateBtn, which is the order the
 * concrete subclass must follow. Factories without a component use DataBindingUtil's default
 * component and forward to the deprecated overloads, which pass R.layout.picking_item_subview to
 * ViewDataBinding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PickingItemSubviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton barcodeBtn;

  @NonNull
  public final TextView batchNoLbl;

  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView descLbl;

  @NonNull
  public final TextView dimensionLbl;

  @NonNull
  public final TextView errorTotalQtyLbl;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final CheckBox noStkChkbox;

  @NonNull
  public final LinearLayout noStkPanel;

  @NonNull
  public final TextView partialTotalQtyLbl;

  @NonNull
  public final TextView pendingTotalQtyLbl;

  @NonNull
  public final TextView successTotalQtyLbl;

  @NonNull
  public final LinearLayout uomHdrRow;

  @NonNull
  public final LinearLayout uomQtyPanel;

  @NonNull
  public final Button updateBtn;

  /**
   * Six TextViews and three LinearLayouts share types, so argument position is the only link
   * between those views and their fields, and a swap among them compiles. ImageButton extends
   * ImageView, so the barcode button would also be accepted for itemImage.
   */
  protected PickingItemSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton barcodeBtn,
      TextView batchNoLbl,
      TextView codeLbl,
      TextView descLbl,
      TextView dimensionLbl,
      TextView errorTotalQtyLbl,
      ImageView itemImage,
      CheckBox noStkChkbox,
      LinearLayout noStkPanel,
      TextView partialTotalQtyLbl,
      TextView pendingTotalQtyLbl,
      TextView successTotalQtyLbl,
      LinearLayout uomHdrRow,
      LinearLayout uomQtyPanel,
      Button updateBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeBtn = barcodeBtn;
    this.batchNoLbl = batchNoLbl;
    this.codeLbl = codeLbl;
    this.descLbl = descLbl;
    this.dimensionLbl = dimensionLbl;
    this.errorTotalQtyLbl = errorTotalQtyLbl;
    this.itemImage = itemImage;
    this.noStkChkbox = noStkChkbox;
    this.noStkPanel = noStkPanel;
    this.partialTotalQtyLbl = partialTotalQtyLbl;
    this.pendingTotalQtyLbl = pendingTotalQtyLbl;
    this.successTotalQtyLbl = successTotalQtyLbl;
    this.uomHdrRow = uomHdrRow;
    this.uomQtyPanel = uomQtyPanel;
    // Each field is assigned exactly once here and is final, so a binding always keeps the views
    // it was built with.
    this.updateBtn = updateBtn;
  }

  @NonNull
  public static PickingItemSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the caller's parent lets the root take layout params from it; with attachToRoot
    // true, the root is already added to that parent when this returns.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickingItemSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PickingItemSubviewBinding>inflateInternal(inflater, R.layout.picking_item_subview, root, attachToRoot, component);
  }

  @NonNull
  public static PickingItemSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickingItemSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a detached item view, for example for a caller to
    // add to a container itself.
    return ViewDataBinding.<PickingItemSubviewBinding>inflateInternal(inflater, R.layout.picking_item_subview, null, false, component);
  }

  @NonNull
  public static PickingItemSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PickingItemSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the library maps picking_item_subview to a subclass of this type,
    // so view should be that layout's root.
    return (PickingItemSubviewBinding)bind(component, view, R.layout.picking_item_subview);
  }
}
