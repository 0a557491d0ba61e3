/*
 * Typed handle for the customer_history_view layout: six Buttons and four TextViews kept as final
 * fields and assigned once by a subclass constructor. Instances come from the inflate overloads,
 * which create the layout from its resource id, or from bind, which wraps a view that already
 * exists. Overloads lacking a component fetch DataBindingUtil.getDefaultComponent() and delegate
 * to the deprecated forms that take one.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CustomerHistoryViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCallCard;

  @NonNull
  public final Button btnCheckIn;

  @NonNull
  public final Button btnCollection;

  @NonNull
  public final Button btnConsignment;

  @NonNull
  public final Button btnSales;

  @NonNull
  public final Button btnSalesOrder;

  @NonNull
  public final TextView lblCustCodeData;

  @NonNull
  public final TextView lblCustNameData;

  @NonNull
  public final TextView lblCustNameData01;

  @NonNull
  public final TextView lblDivision;

  /**
   * Ten views of two types arrive by position; since the six Buttons share a type, passing them
   * out of order compiles but connects each field to the wrong button.
   */
  protected CustomerHistoryViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCallCard,
      Button btnCheckIn,
      Button btnCollection,
      Button btnConsignment,
      Button btnSales,
      Button btnSalesOrder,
      TextView lblCustCodeData,
      TextView lblCustNameData,
      TextView lblCustNameData01,
      TextView lblDivision) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCallCard = btnCallCard;
    this.btnCheckIn = btnCheckIn;
    this.btnCollection = btnCollection;
    this.btnConsignment = btnConsignment;
    this.btnSales = btnSales;
    this.btnSalesOrder = btnSalesOrder;
    this.lblCustCodeData = lblCustCodeData;
    this.lblCustNameData = lblCustNameData;
    this.lblCustNameData01 = lblCustNameData01;
    this.lblDivision = lblDivision;
  }

  @NonNull
  public static CustomerHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomerHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomerHistoryViewBinding>inflateInternal(inflater, R.layout.customer_history_view, root, attachToRoot, component);
  }

  @NonNull
  public static CustomerHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomerHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is null and attach is false, so the caller must add the returned root to a hierarchy.
    return ViewDataBinding.<CustomerHistoryViewBinding>inflateInternal(inflater, R.layout.customer_history_view, null, false, component);
  }

  @NonNull
  public static CustomerHistoryViewBinding bind(@NonNull View view) {
    // Same as the deprecated overload below, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomerHistoryViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires view to have been inflated from customer_history_view.
    return (CustomerHistoryViewBinding)bind(component, view, R.layout.customer_history_view);
  }
}
