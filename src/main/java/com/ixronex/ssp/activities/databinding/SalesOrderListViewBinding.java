/*
 * Exposes typed, non-null references to the twelve views of the sales order list screen. These
 * include the list and its empty text, the loading overlay and progress bar, the date and sort
 * controls, and the back button. Static inflate overloads build R.layout.sales_order_list_view,
 * and bind overloads wrap an already inflated view. All of them route through the library's
 * inflateInternal or bind with that layout id, and the short forms fill in the default binding
 * component.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SalesOrderListViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBack;

  @NonNull
  public final ImageButton chgDate;

  @NonNull
  public final TextView empty;

  /**
   * Filled from the platform id android.R.id.list rather than an app id.
   */
  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final RelativeLayout mainRL;

  @NonNull
  public final TableRow orderByRow;

  @NonNull
  public final TableLayout orderByTableLayout;

  @NonNull
  public final Button pickDate;

  @NonNull
  public final ProgressBar progress;

  /**
   * Typed only as View, so widget-specific calls need a cast.
   */
  @NonNull
  public final View searchBar;

  @NonNull
  public final Spinner spinnerOrderBy;

  /**
   * Each field is final and assigned once from the views the subclass resolves.
   */
  protected SalesOrderListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBack, ImageButton chgDate, TextView empty, ListView list, RelativeLayout loading,
      RelativeLayout mainRL, TableRow orderByRow, TableLayout orderByTableLayout, Button pickDate,
      ProgressBar progress, View searchBar, Spinner spinnerOrderBy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.chgDate = chgDate;
    this.empty = empty;
    this.list = list;
    this.loading = loading;
    this.mainRL = mainRL;
    this.orderByRow = orderByRow;
    this.orderByTableLayout = orderByTableLayout;
    this.pickDate = pickDate;
    this.progress = progress;
    this.searchBar = searchBar;
    this.spinnerOrderBy = spinnerOrderBy;
  }

  @NonNull
  public static SalesOrderListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the method without bindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static SalesOrderListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<SalesOrderListViewBinding>inflateInternal(inflater, R.layout.sales_order_list_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SalesOrderListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the method without bindingComponent instead.
   */
  @Deprecated
  @NonNull
  public static SalesOrderListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
    return ViewDataBinding.<SalesOrderListViewBinding>inflateInternal(inflater, R.layout.sales_order_list_view, null, false, bindingComponent);
  }

  public static SalesOrderListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the method without bindingComponent instead.
   */
  @Deprecated
  public static SalesOrderListViewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Recovers the binding for a view already inflated from this layout. The cast assumes that
    // layout.
    return (SalesOrderListViewBinding)bind(bindingComponent, view, R.layout.sales_order_list_view);
  }
}
