/*
 * Exposes the eighteen views of picking_header_view as public final fields: ten TextViews, three
 * LinearLayout panels and five Buttons. Static factories inflate the layout or bind an existing
 * view of it. The constructor stores the views in ASCII order of their names, so a subclass must
 * pass them in that order. Factories without a component obtain DataBindingUtil's default
 * component and forward to the deprecated overloads, which give R.layout.picking_header_view to
 * ViewDataBinding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PickingHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView areasLbl;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final TextView fullLbl;

  @NonNull
  public final LinearLayout fullPanel;

  @NonNull
  public final Button orderSummaryBtn;

  @NonNull
  public final TextView ordersLbl;

  @NonNull
  public final Button packingTagBtn;

  @NonNull
  public final TextView packingTagTxt;

  @NonNull
  public final TextView partialLbl;

  @NonNull
  public final LinearLayout partialPanel;

  @NonNull
  public final TextView pendingLbl;

  @NonNull
  public final LinearLayout pendingPanel;

  @NonNull
  public final TextView remarksLbl;

  @NonNull
  public final Button revertBtn;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView typeLbl;

  /**
   * Parameters are positional and in ASCII name order, so orderSummaryBtn comes before ordersLbl
   * because upper-case S sorts before lower-case s. Putting a LinearLayout where a TextView is
   * expected fails to compile. Swapping two TextViews, such as docCode and docDate, compiles and
   * binds the wrong view.
   */
  protected PickingHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView areasLbl,
      Button confirmBtn,
      TextView docCode,
      TextView docDate,
      TextView fullLbl,
      LinearLayout fullPanel,
      Button orderSummaryBtn,
      TextView ordersLbl,
      Button packingTagBtn,
      TextView packingTagTxt,
      TextView partialLbl,
      LinearLayout partialPanel,
      TextView pendingLbl,
      LinearLayout pendingPanel,
      TextView remarksLbl,
      Button revertBtn,
      Button saveBtn,
      TextView typeLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areasLbl = areasLbl;
    this.confirmBtn = confirmBtn;
    this.docCode = docCode;
    this.docDate = docDate;
    this.fullLbl = fullLbl;
    this.fullPanel = fullPanel;
    this.orderSummaryBtn = orderSummaryBtn;
    this.ordersLbl = ordersLbl;
    this.packingTagBtn = packingTagBtn;
    this.packingTagTxt = packingTagTxt;
    this.partialLbl = partialLbl;
    this.partialPanel = partialPanel;
    this.pendingLbl = pendingLbl;
    this.pendingPanel = pendingPanel;
    this.remarksLbl = remarksLbl;
    this.revertBtn = revertBtn;
    this.saveBtn = saveBtn;
    this.typeLbl = typeLbl;
  }

  @NonNull
  public static PickingHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the caller's parent lets the root take layout params from it; with attachToRoot
    // true, the root is already added to that parent when this returns.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickingHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PickingHeaderViewBinding>inflateInternal(inflater, R.layout.picking_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static PickingHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PickingHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false inflate the header detached from any parent.
    return ViewDataBinding.<PickingHeaderViewBinding>inflateInternal(inflater, R.layout.picking_header_view, null, false, component);
  }

  @NonNull
  public static PickingHeaderViewBinding bind(@NonNull View view) {
    // This binds a view already inflated from picking_header_view. The cast to this type relies on
    // the library mapping that layout id to a subclass of it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PickingHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (PickingHeaderViewBinding)bind(component, view, R.layout.picking_header_view);
  }
}
