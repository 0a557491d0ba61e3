/*
 * Holds the widgets of the commission report layout: the commission rate and label, the commission
 * and sales total labels, and a LinearLayout panel. Instances are made either by the inflate
 * overloads from subview_commission_rpt or by bind from an existing tree. The protected
 * constructor takes the widgets from the subclass that locates them, and every overload without a
 * component uses DataBindingUtil's default component.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SubviewCommissionRptBinding extends ViewDataBinding {
  @NonNull
  public final TextView commRate;

  @NonNull
  public final TextView commissionLbl;

  @NonNull
  public final LinearLayout commissionPanel;

  @NonNull
  public final TextView commissionTotal;

  @NonNull
  public final TextView salesTotal;

  /**
   * Widgets arrive by position, in the order commRate, commissionLbl, commissionPanel,
   * commissionTotal, salesTotal. commissionPanel is the only one that is not a TextView.
   */
  protected SubviewCommissionRptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commRate,
      TextView commissionLbl,
      LinearLayout commissionPanel,
      TextView commissionTotal,
      TextView salesTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commRate = commRate;
    this.commissionLbl = commissionLbl;
    this.commissionPanel = commissionPanel;
    this.commissionTotal = commissionTotal;
    this.salesTotal = salesTotal;
  }

  /**
   * With attachToRoot true, the inflated report view is added to root; with false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static SubviewCommissionRptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewCommissionRptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubviewCommissionRptBinding>inflateInternal(inflater, R.layout.subview_commission_rpt, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attaching, so the caller adds the returned root to a container.
   */
  @NonNull
  public static SubviewCommissionRptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewCommissionRptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SubviewCommissionRptBinding>inflateInternal(inflater, R.layout.subview_commission_rpt, null, false, component);
  }

  @NonNull
  public static SubviewCommissionRptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; it casts the binding looked up under the subview_commission_rpt layout id
   * for the given view and component.
   */
  @Deprecated
  public static SubviewCommissionRptBinding bind(@NonNull View view, @Nullable Object component) {
    return (SubviewCommissionRptBinding)bind(component, view, R.layout.subview_commission_rpt);
  }
}
