/*
 * Holds the eleven TextViews of the picking_detail_subview layout as public final fields and
 * provides static inflate and bind factories for that layout. The constructor only stores the
 * views it receives, in ASCII name order from batchNoLbl to txtHeader; the concrete subclass does
 * the finding. Factories without a component look up DataBindingUtil's default component and
 * delegate to the deprecated overloads. Those pass R.layout.picking_detail_subview to
 * ViewDataBinding, which chooses the concrete class.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PickingDetailSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView batchNoLbl;

  @NonNull
  public final TextView caseQtyLbl;

  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView descLbl;

  @NonNull
  public final TextView dimensionLbl;

  @NonNull
  public final TextView looseQtyLbl;

  @NonNull
  public final TextView partialTotalQtyLbl;

  @NonNull
  public final TextView pendingTotalQtyLbl;

  @NonNull
  public final TextView shelfLbl;

  @NonNull
  public final TextView successTotalQtyLbl;

  @NonNull
  public final TextView txtHeader;

  /**
   * Every view parameter here is a TextView, so argument position is the only link between a label
   * and its field. Swapping two arguments still compiles and attaches each field to the wrong
   * label.
   */
  protected PickingDetailSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView batchNoLbl,
      TextView caseQtyLbl,
      TextView codeLbl,
      TextView descLbl,
      TextView dimensionLbl,
      TextView looseQtyLbl,
      TextView partialTotalQtyLbl,
      TextView pendingTotalQtyLbl,
      TextView shelfLbl,
      TextView successTotalQtyLbl,
      TextView txtHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batchNoLbl = batchNoLbl;
    this.caseQtyLbl = caseQtyLbl;
    this.codeLbl = codeLbl;
    this.descLbl = descLbl;
    this.dimensionLbl = dimensionLbl;
    this.looseQtyLbl = looseQtyLbl;
    this.partialTotalQtyLbl = partialTotalQtyLbl;
    this.pendingTotalQtyLbl = pendingTotalQtyLbl;
    this.shelfLbl = shelfLbl;
    this.successTotalQtyLbl = successTotalQtyLbl;
    this.txtHeader = txtHeader;
  }

  @NonNull
  public static PickingDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the caller's parent lets the root take layout params from it; with attachToRoot
    // true, the returned binding's root is already added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickingDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PickingDetailSubviewBinding>inflateInternal(inflater, R.layout.picking_detail_subview, root, attachToRoot, component);
  }

  @NonNull
  public static PickingDetailSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickingDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false inflate the layout without attaching it anywhere.
    return ViewDataBinding.<PickingDetailSubviewBinding>inflateInternal(inflater, R.layout.picking_detail_subview, null, false, component);
  }

  @NonNull
  public static PickingDetailSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PickingDetailSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the library maps this layout id to a subclass of this type, so
    // view should be the root of a picking_detail_subview tree.
    return (PickingDetailSubviewBinding)bind(component, view, R.layout.picking_detail_subview);
  }
}
