/*
 * Gives typed access to eight views of the sales_summary_subview layout. These are the header
 * labels hdrCodeLbl and hdrDescLbl, their container hdrLblSection, and the row labels lblCode,
 * lblDesc, lblNo, lblTotalExclTax and lblTotalInclTax. Each is a final field that the protected
 * constructor sets once, in the order its parameters are declared. Callers get an instance from an
 * inflate overload, which inflates the layout and can attach it to a parent, or from bind, which
 * wraps a view already inflated from that layout. Overloads without a component argument forward
 * DataBindingUtil's default component, so every path ends in inflateInternal or bind with this
 * layout id.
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

public abstract class SalesSummarySubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView hdrCodeLbl;

  @NonNull
  public final TextView hdrDescLbl;

  @NonNull
  public final LinearLayout hdrLblSection;

  @NonNull
  public final TextView lblCode;

  @NonNull
  public final TextView lblDesc;

  @NonNull
  public final TextView lblNo;

  @NonNull
  public final TextView lblTotalExclTax;

  @NonNull
  public final TextView lblTotalInclTax;

  /**
   * Subclasses must pass the views in this parameter order; swapping two TextViews would still
   * compile but fill the wrong fields.
   */
  protected SalesSummarySubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView hdrCodeLbl,
      TextView hdrDescLbl,
      LinearLayout hdrLblSection,
      TextView lblCode,
      TextView lblDesc,
      TextView lblNo,
      TextView lblTotalExclTax,
      TextView lblTotalInclTax) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hdrCodeLbl = hdrCodeLbl;
    this.hdrDescLbl = hdrDescLbl;
    this.hdrLblSection = hdrLblSection;
    this.lblCode = lblCode;
    this.lblDesc = lblDesc;
    this.lblNo = lblNo;
    this.lblTotalExclTax = lblTotalExclTax;
    this.lblTotalInclTax = lblTotalInclTax;
  }

  @NonNull
  public static SalesSummarySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesSummarySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SalesSummarySubviewBinding>inflateInternal(inflater, R.layout.sales_summary_subview, root, attachToRoot, component);
  }

  @NonNull
  public static SalesSummarySubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesSummarySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the caller attaches the root.
    return ViewDataBinding.<SalesSummarySubviewBinding>inflateInternal(inflater, R.layout.sales_summary_subview, null, false, component);
  }

  @NonNull
  public static SalesSummarySubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SalesSummarySubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (SalesSummarySubviewBinding)bind(component, view, R.layout.sales_summary_subview);
  }
}
