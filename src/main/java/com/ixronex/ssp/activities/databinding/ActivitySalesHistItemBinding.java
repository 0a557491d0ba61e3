/*
 * Binds the views of the sales history item layout to typed fields, so callers use btnBack,
 * listView, the date buttons, the text views and the total text directly instead of looking each
 * one up by id. The protected constructor fills the fields once from views that a subclass
 * resolves, and they stay final after that. The static inflate methods create the layout and
 * return its binding, while bind wraps a view that is already inflated. The overloads without a
 * component pass the default binding component to the ones that take one.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ActivitySalesHistItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBack;

  @NonNull
  public final TextView emptyListTxt;

  @NonNull
  public final ImageButton endDateBtn;

  @NonNull
  public final TextView endDateTxt;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ImageButton startDateBtn;

  @NonNull
  public final TextView startDateTxt;

  @NonNull
  public final TextView totalAmtTxt;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; each view argument is
   * stored in the field of the same name.
   */
  protected ActivitySalesHistItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBack, TextView emptyListTxt, ImageButton endDateBtn, TextView endDateTxt,
      ListView listView, ImageButton startDateBtn, TextView startDateTxt, TextView totalAmtTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.emptyListTxt = emptyListTxt;
    this.endDateBtn = endDateBtn;
    this.endDateTxt = endDateTxt;
    this.listView = listView;
    this.startDateBtn = startDateBtn;
    this.startDateTxt = startDateTxt;
    this.totalAmtTxt = totalAmtTxt;
  }

  @NonNull
  public static ActivitySalesHistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySalesHistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_sales_hist_item under root and adds the new view to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivitySalesHistItemBinding>inflateInternal(inflater, R.layout.activity_sales_hist_item, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySalesHistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view comes back unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySalesHistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySalesHistItemBinding>inflateInternal(inflater, R.layout.activity_sales_hist_item, null, false, component);
  }

  public static ActivitySalesHistItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySalesHistItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from activity_sales_hist_item; the layout id is passed so
    // the binding matches that layout.
    return (ActivitySalesHistItemBinding) bind(component, view, R.layout.activity_sales_hist_item);
  }
}
