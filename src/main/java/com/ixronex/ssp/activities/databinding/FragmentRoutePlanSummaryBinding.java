/*
 * Gives typed access to the twelve TextViews of fragment_route_plan_summary, six with names
 * starting daily and six starting monthly or mth, and provides the static factories that create or
 * attach the binding. inflate builds the view tree from the layout resource, and bind wraps a tree
 * that is already inflated. The convenience overloads forward to the deprecated ones, passing
 * DataBindingUtil's default component. The protected constructor assigns the fields once, and a
 * subclass calls it with the views it has found.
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

public abstract class FragmentRoutePlanSummaryBinding extends ViewDataBinding {
  @NonNull
  public final TextView dailyCompCallsTxt;

  @NonNull
  public final TextView dailyEffCallsTxt;

  @NonNull
  public final TextView dailyRateTxt;

  @NonNull
  public final TextView dailySchVisitsTxt;

  @NonNull
  public final TextView dailyTxt;

  @NonNull
  public final TextView dailyUnsCallsTxt;

  @NonNull
  public final TextView monthlyTxt;

  @NonNull
  public final TextView mthCompCallsTxt;

  @NonNull
  public final TextView mthEffCallsTxt;

  @NonNull
  public final TextView mthRateTxt;

  @NonNull
  public final TextView mthSchVisitsTxt;

  @NonNull
  public final TextView mthUnsCallsTxt;

  /**
   * All twelve parameters share the type TextView, so the compiler cannot catch a swapped
   * argument. Callers must follow this order, which is alphabetical by id; for example, dailyTxt
   * is fifth and monthlyTxt seventh.
   */
  protected FragmentRoutePlanSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dailyCompCallsTxt,
      TextView dailyEffCallsTxt,
      TextView dailyRateTxt,
      TextView dailySchVisitsTxt,
      TextView dailyTxt,
      TextView dailyUnsCallsTxt,
      TextView monthlyTxt,
      TextView mthCompCallsTxt,
      TextView mthEffCallsTxt,
      TextView mthRateTxt,
      TextView mthSchVisitsTxt,
      TextView mthUnsCallsTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dailyCompCallsTxt = dailyCompCallsTxt;
    this.dailyEffCallsTxt = dailyEffCallsTxt;
    this.dailyRateTxt = dailyRateTxt;
    this.dailySchVisitsTxt = dailySchVisitsTxt;
    this.dailyTxt = dailyTxt;
    this.dailyUnsCallsTxt = dailyUnsCallsTxt;
    this.monthlyTxt = monthlyTxt;
    this.mthCompCallsTxt = mthCompCallsTxt;
    this.mthEffCallsTxt = mthEffCallsTxt;
    this.mthRateTxt = mthRateTxt;
    this.mthSchVisitsTxt = mthSchVisitsTxt;
    this.mthUnsCallsTxt = mthUnsCallsTxt;
  }

  @NonNull
  public static FragmentRoutePlanSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRoutePlanSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_route_plan_summary against root, attaches it only when
    // attachToRoot is true, and returns the binding for the new tree.
    return ViewDataBinding.<FragmentRoutePlanSummaryBinding>inflateInternal(inflater, R.layout.fragment_route_plan_summary, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRoutePlanSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRoutePlanSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the caller adds getRoot to a container itself.
    return ViewDataBinding.<FragmentRoutePlanSummaryBinding>inflateInternal(inflater, R.layout.fragment_route_plan_summary, null, false, component);
  }

  @NonNull
  public static FragmentRoutePlanSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRoutePlanSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of an inflated fragment_route_plan_summary. The shared bind
    // result is cast to this type.
    return (FragmentRoutePlanSummaryBinding)bind(component, view, R.layout.fragment_route_plan_summary);
  }
}
