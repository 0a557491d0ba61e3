/*
 * Gives typed access to six widgets of the cust_location_subview layout: five TextView labels and
 * a LinearLayout header panel. It also provides static factories that inflate the layout or attach
 * to an inflated view. A subclass passes the widgets to the constructor, which stores them once.
 * Overloads without a component use DataBindingUtil's default component and forward to the
 * deprecated overloads, which call ViewDataBinding with R.layout.cust_location_subview.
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

/**
 * Abstract: instances come from a subclass that supplies each widget.
 */
public abstract class CustLocationSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView branchLbl;

  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView descLbl;

  @NonNull
  public final TextView headerCodeLbl;

  @NonNull
  public final TextView headerNameLbl;

  @NonNull
  public final LinearLayout headerPanel;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged. Five of the six parameters are TextViews,
   * so swapping two of them compiles but mislabels a field.
   */
  protected CustLocationSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView branchLbl, TextView codeLbl, TextView descLbl, TextView headerCodeLbl,
      TextView headerNameLbl, LinearLayout headerPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.branchLbl = branchLbl;
    this.codeLbl = codeLbl;
    this.descLbl = descLbl;
    this.headerCodeLbl = headerCodeLbl;
    this.headerNameLbl = headerNameLbl;
    this.headerPanel = headerPanel;
  }

  @NonNull
  public static CustLocationSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. A null root makes attachToRoot have no effect.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustLocationSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed. The type argument returns this class.
    return ViewDataBinding.<CustLocationSubviewBinding>inflateInternal(inflater, R.layout.cust_location_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CustLocationSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustLocationSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root gets no parent layout params.
    return ViewDataBinding.<CustLocationSubviewBinding>inflateInternal(inflater, R.layout.cust_location_subview, null, false, component);
  }

  public static CustLocationSubviewBinding bind(@NonNull View view) {
    // For a view already inflated from cust_location_subview.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustLocationSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from cust_location_subview.
    return (CustLocationSubviewBinding)bind(component, view, R.layout.cust_location_subview);
  }
}
