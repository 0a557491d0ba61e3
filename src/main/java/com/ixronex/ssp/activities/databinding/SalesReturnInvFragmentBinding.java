/*
 * Declares a typed holder for the views of the sales_return_inv_fragment layout. It has public
 * final references to the views with ids, set once by the protected constructor, and static
 * inflate and bind factories. The factories go through ViewDataBinding with either
 * DataBindingUtil's default component or a caller-supplied one. A concrete subclass locates the
 * views and passes them in the constructor's parameter order, which is sorted by field name.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SalesReturnInvFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView dateLbl;

  @NonNull
  public final TextView discAmtLbl;

  @NonNull
  public final LinearLayout locationRow;

  @NonNull
  public final Spinner locationSpinner;

  @NonNull
  public final TextView nettAmtLbl;

  @NonNull
  public final Spinner reasonSpinner;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final ImageButton searchBtn;

  @NonNull
  public final TextView taxAmtLbl;

  @NonNull
  public final TextView totalAmtLbl;

  /**
   * Several parameters share a type, such as the TextView labels and the two Spinners. If the
   * caller's order does not match exactly, views land in the wrong fields with no compile error.
   */
  protected SalesReturnInvFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView codeLbl, TextView dateLbl, TextView discAmtLbl,
      LinearLayout locationRow, Spinner locationSpinner, TextView nettAmtLbl, Spinner reasonSpinner,
      Button saveBtn, ImageButton searchBtn, TextView taxAmtLbl, TextView totalAmtLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeLbl = codeLbl;
    this.dateLbl = dateLbl;
    this.discAmtLbl = discAmtLbl;
    this.locationRow = locationRow;
    this.locationSpinner = locationSpinner;
    this.nettAmtLbl = nettAmtLbl;
    this.reasonSpinner = reasonSpinner;
    this.saveBtn = saveBtn;
    this.searchBtn = searchBtn;
    this.taxAmtLbl = taxAmtLbl;
    this.totalAmtLbl = totalAmtLbl;
  }

  /**
   * Delegates to the four-argument overload with DataBindingUtil's default component.
   */
  @NonNull
  public static SalesReturnInvFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SalesReturnInvFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal creates the concrete binding registered for
    // R.layout.sales_return_inv_fragment. A null component means no custom component is used.
    return ViewDataBinding.<SalesReturnInvFragmentBinding>inflateInternal(inflater, R.layout.sales_return_inv_fragment, parent, attachToParent, component);
  }

  @NonNull
  public static SalesReturnInvFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SalesReturnInvFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root to a container itself.
    return ViewDataBinding.<SalesReturnInvFragmentBinding>inflateInternal(inflater, R.layout.sales_return_inv_fragment, null, false, component);
  }

  public static SalesReturnInvFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SalesReturnInvFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind resolves for this layout id, so view is expected
    // to be the root inflated from sales_return_inv_fragment.
    return (SalesReturnInvFragmentBinding)bind(component, view, R.layout.sales_return_inv_fragment);
  }
}
