/*
 * Gives typed access to the two total labels of the sales_summary_list_hdr_view layout,
 * lblTotalExclTax and lblTotalInclTax, held in final fields that the protected constructor sets.
 * Instances come from the inflate overloads, which inflate the layout and can attach it to a
 * parent, or from bind, which wraps an existing view of that layout. Overloads without a component
 * argument delegate with DataBindingUtil's default component, so every path ends in
 * inflateInternal or bind with this one layout id.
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

public abstract class SalesSummaryListHdrViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView lblTotalExclTax;

  @NonNull
  public final TextView lblTotalInclTax;

  /**
   * Subclasses pass the two labels already found in the inflated tree; this class never searches
   * for them.
   */
  protected SalesSummaryListHdrViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView lblTotalExclTax,
      TextView lblTotalInclTax) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lblTotalExclTax = lblTotalExclTax;
    this.lblTotalInclTax = lblTotalInclTax;
  }

  @NonNull
  public static SalesSummaryListHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesSummaryListHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SalesSummaryListHdrViewBinding>inflateInternal(inflater, R.layout.sales_summary_list_hdr_view, root, attachToRoot, component);
  }

  @NonNull
  public static SalesSummaryListHdrViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesSummaryListHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller has to attach the returned root to a hierarchy.
    return ViewDataBinding.<SalesSummaryListHdrViewBinding>inflateInternal(inflater, R.layout.sales_summary_list_hdr_view, null, false, component);
  }

  @NonNull
  public static SalesSummaryListHdrViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SalesSummaryListHdrViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (SalesSummaryListHdrViewBinding)bind(component, view, R.layout.sales_summary_list_hdr_view);
  }
}
