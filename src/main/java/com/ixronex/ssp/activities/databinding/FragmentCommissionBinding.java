/*
 * Holds typed references to the views of the fragment_commission layout and produces them through
 * the data binding library. The inflate overloads create a new view tree from that layout through
 * ViewDataBinding.inflateInternal, while bind wraps a tree that already exists. In both cases the
 * library builds a concrete subclass for the layout, and that subclass hands the views to the
 * protected constructor, which stores each one in a final field. The class is abstract, so
 * instances only come from these factory methods.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class FragmentCommissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView commissionDateLbl;

  @NonNull
  public final TextView commissionName;

  @NonNull
  public final LinearLayout detailPanel;

  @NonNull
  public final ImageButton nextBtn;

  @NonNull
  public final TextView payableRateLbl;

  @NonNull
  public final ImageButton prevBtn;

  @NonNull
  public final LinearLayout reportPanel;

  @NonNull
  public final TextView salesLbl;

  @NonNull
  public final TextView totalCommissionLbl;

  @NonNull
  public final TextView totalSalesTxt;

  /**
   * A subclass calls this once per binding, passing the views in exactly this parameter order.
   * Each view is stored in the field of the same name, and because the fields are final they never
   * change afterwards.
   */
  protected FragmentCommissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commissionDateLbl,
      TextView commissionName,
      LinearLayout detailPanel,
      ImageButton nextBtn,
      TextView payableRateLbl,
      ImageButton prevBtn,
      LinearLayout reportPanel,
      TextView salesLbl,
      TextView totalCommissionLbl,
      TextView totalSalesTxt) {
    // The base class keeps the binding component and the root view, and uses _localFieldCount to
    // size its table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.commissionDateLbl = commissionDateLbl;
    this.commissionName = commissionName;
    this.detailPanel = detailPanel;
    this.nextBtn = nextBtn;
    this.payableRateLbl = payableRateLbl;
    this.prevBtn = prevBtn;
    this.reportPanel = reportPanel;
    this.salesLbl = salesLbl;
    this.totalCommissionLbl = totalCommissionLbl;
    this.totalSalesTxt = totalSalesTxt;
  }

  /**
   * Uses the library's default component, which stays null unless the app has set one, and then
   * forwards to the four-argument overload.
   */
  @NonNull
  public static FragmentCommissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is true, the new tree is added to root. When root is
    // null, nothing is attached and the layout's root params are not resolved against a parent.
    return ViewDataBinding.<FragmentCommissionBinding>inflateInternal(inflater, R.layout.fragment_commission, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the caller must add getRoot() to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCommissionBinding>inflateInternal(inflater, R.layout.fragment_commission, null, false, component);
  }

  @NonNull
  public static FragmentCommissionBinding bind(@NonNull View view) {
    // Use this for a view already inflated from fragment_commission. The existing views are reused
    // rather than inflated again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommissionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build around view, and the cast
    // depends on that being a FragmentCommissionBinding subclass.
    return (FragmentCommissionBinding)bind(component, view, R.layout.fragment_commission);
  }
}
