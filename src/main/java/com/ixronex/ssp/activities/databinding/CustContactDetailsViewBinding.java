/*
 * Binding class for the cust_contact_details_view layout, giving typed access to its ten text
 * views as final fields. The static inflate methods build a view tree from that layout and return
 * a binding; the bind methods wrap a tree already built from it. Both paths go through
 * ViewDataBinding. A concrete subclass, CustContactDetailsViewBindingImpl, passes the found views
 * to the constructor. The contact details activity writes billing and delivery details through
 * these fields.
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

public abstract class CustContactDetailsViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtAttention;

  @NonNull
  public final TextView txtDelAddress;

  @NonNull
  public final TextView txtDelAttention;

  @NonNull
  public final TextView txtDelFax;

  @NonNull
  public final TextView txtDelPhone;

  @NonNull
  public final TextView txtDelPostcode;

  @NonNull
  public final TextView txtFax;

  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtPostcode;

  /**
   * Subclasses must pass each view in this exact parameter order; _localFieldCount is the number
   * of observable fields the binding tracks.
   */
  protected CustContactDetailsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtAddress, TextView txtAttention, TextView txtDelAddress, TextView txtDelAttention,
      TextView txtDelFax, TextView txtDelPhone, TextView txtDelPostcode, TextView txtFax,
      TextView txtPhone, TextView txtPostcode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtAddress = txtAddress;
    this.txtAttention = txtAttention;
    this.txtDelAddress = txtDelAddress;
    this.txtDelAttention = txtDelAttention;
    this.txtDelFax = txtDelFax;
    this.txtDelPhone = txtDelPhone;
    this.txtDelPostcode = txtDelPostcode;
    this.txtFax = txtFax;
    this.txtPhone = txtPhone;
    this.txtPostcode = txtPostcode;
  }

  /**
   * Uses the default binding component; with attachToRoot true the new tree is added under root.
   */
  @NonNull
  public static CustContactDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustContactDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource named here decides which layout every binding of this type is built
    // from.
    return ViewDataBinding.<CustContactDetailsViewBinding>inflateInternal(inflater, R.layout.cust_contact_details_view, root, attachToRoot, component);
  }

  @NonNull
  public static CustContactDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CustContactDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustContactDetailsViewBinding>inflateInternal(inflater, R.layout.cust_contact_details_view, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from cust_contact_details_view.
   */
  public static CustContactDetailsViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustContactDetailsViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind result is cast to this type.
    return (CustContactDetailsViewBinding)bind(component, view, R.layout.cust_contact_details_view);
  }
}
