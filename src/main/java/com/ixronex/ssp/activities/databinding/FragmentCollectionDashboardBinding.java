/*
 * Gives typed access to the views of the fragment_collection_dashboard layout. There are ten
 * TextViews and one LinearLayout. The TextViews are daily and monthly labels for cash, cheque,
 * online and total, plus two general daily and monthly labels, and the LinearLayout is prePanel.
 * Static factories inflate the layout or bind an existing view. Overloads without a component
 * supply DataBindingUtil's default component and delegate to the deprecated forms, which pass the
 * layout id to ViewDataBinding.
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

public abstract class FragmentCollectionDashboardBinding extends ViewDataBinding {
  @NonNull
  public final TextView cashDailyLbl;

  @NonNull
  public final TextView cashMonthlyLbl;

  @NonNull
  public final TextView chequeDailyLbl;

  @NonNull
  public final TextView chequeMonthlyLbl;

  @NonNull
  public final TextView dailyLbl;

  @NonNull
  public final TextView monthlyLbl;

  @NonNull
  public final TextView onlineDailyLbl;

  @NonNull
  public final TextView onlineMonthlyLbl;

  @NonNull
  public final LinearLayout prePanel;

  @NonNull
  public final TextView totalDailyLbl;

  @NonNull
  public final TextView totalMonthlyLbl;

  /**
   * Parameters follow the alphabetical order of the field names, and the subclass must match it;
   * prePanel, ninth, is the only parameter that is not a TextView.
   */
  protected FragmentCollectionDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cashDailyLbl,
      TextView cashMonthlyLbl,
      TextView chequeDailyLbl,
      TextView chequeMonthlyLbl,
      TextView dailyLbl,
      TextView monthlyLbl,
      TextView onlineDailyLbl,
      TextView onlineMonthlyLbl,
      LinearLayout prePanel,
      TextView totalDailyLbl,
      TextView totalMonthlyLbl) {
    // The base class stores the root and the local field count before the eleven view fields are
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.cashDailyLbl = cashDailyLbl;
    this.cashMonthlyLbl = cashMonthlyLbl;
    this.chequeDailyLbl = chequeDailyLbl;
    this.chequeMonthlyLbl = chequeMonthlyLbl;
    this.dailyLbl = dailyLbl;
    this.monthlyLbl = monthlyLbl;
    this.onlineDailyLbl = onlineDailyLbl;
    this.onlineMonthlyLbl = onlineMonthlyLbl;
    // The LinearLayout is kept as a container, so code can change its visibility or children, not
    // only text.
    this.prePanel = prePanel;
    this.totalDailyLbl = totalDailyLbl;
    this.totalMonthlyLbl = totalMonthlyLbl;
  }

  @NonNull
  public static FragmentCollectionDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root may be null only with attachToRoot false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCollectionDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which concrete binding ViewDataBinding returns.
    return ViewDataBinding.<FragmentCollectionDashboardBinding>inflateInternal(inflater, R.layout.fragment_collection_dashboard, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCollectionDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCollectionDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent: the dashboard tree is returned unattached and without parent
    // layout params.
    return ViewDataBinding.<FragmentCollectionDashboardBinding>inflateInternal(inflater, R.layout.fragment_collection_dashboard, null, false, component);
  }

  @NonNull
  public static FragmentCollectionDashboardBinding bind(@NonNull View view) {
    // Builds or fetches the binding for a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCollectionDashboardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of a fragment_collection_dashboard tree.
    return (FragmentCollectionDashboardBinding)bind(component, view, R.layout.fragment_collection_dashboard);
  }
}
