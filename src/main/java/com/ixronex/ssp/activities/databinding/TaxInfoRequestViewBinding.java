/*
 * Gives typed access to the views of the tax_info_request_view layout. These are plain text views
 * for customer code, company name and request date; EditTexts for TIN, SSM, SST, NRIC, passport,
 * phone and three email inputs; five custom user-field groups; and a save button. Every inflate
 * and bind factory ends in a ViewDataBinding call with R.layout.tax_info_request_view. The
 * concrete subclass finds the views and passes them, already cast, to the protected constructor,
 * which fixes them in final fields for the binding's lifetime.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class TaxInfoRequestViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  /**
   * There are five custom user fields. Each has a label TextView, a LinearLayout panel and an
   * EditText, and the three views share the same two-digit number in their names.
   */
  @NonNull
  public final TextView custUserfield01Lbl;

  @NonNull
  public final LinearLayout custUserfield01Panel;

  @NonNull
  public final EditText custUserfield01Txt;

  @NonNull
  public final TextView custUserfield02Lbl;

  @NonNull
  public final LinearLayout custUserfield02Panel;

  @NonNull
  public final EditText custUserfield02Txt;

  @NonNull
  public final TextView custUserfield03Lbl;

  @NonNull
  public final LinearLayout custUserfield03Panel;

  @NonNull
  public final EditText custUserfield03Txt;

  @NonNull
  public final TextView custUserfield04Lbl;

  @NonNull
  public final LinearLayout custUserfield04Panel;

  @NonNull
  public final EditText custUserfield04Txt;

  @NonNull
  public final TextView custUserfield05Lbl;

  @NonNull
  public final LinearLayout custUserfield05Panel;

  @NonNull
  public final EditText custUserfield05Txt;

  /**
   * customerCode, customerCompanyName and requestDate are TextViews rather than EditTexts, unlike
   * the other customer inputs.
   */
  @NonNull
  public final TextView customerCode;

  @NonNull
  public final TextView customerCompanyName;

  @NonNull
  public final EditText customerTinNumber;

  /**
   * Receives slot 0 from the concrete binding, which is the layout's root view. That binding also
   * clears the tag on it.
   */
  @NonNull
  public final LinearLayout dummyView;

  /**
   * There are three separate email inputs: email, email01 and email02.
   */
  @NonNull
  public final EditText email;

  @NonNull
  public final EditText email01;

  @NonNull
  public final EditText email02;

  @NonNull
  public final EditText newSsmNumber;

  @NonNull
  public final EditText nricTxt;

  @NonNull
  public final EditText passportTxt;

  @NonNull
  public final EditText phone01Txt;

  @NonNull
  public final TextView requestDate;

  @NonNull
  public final EditText sstRegistration;

  /**
   * Parameters come in alphabetical order of field name, from btnSave to sstRegistration, which
   * differs from the layout order. Each view must be passed in its parameter's position.
   */
  protected TaxInfoRequestViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSave, TextView custUserfield01Lbl, LinearLayout custUserfield01Panel,
      EditText custUserfield01Txt, TextView custUserfield02Lbl, LinearLayout custUserfield02Panel,
      EditText custUserfield02Txt, TextView custUserfield03Lbl, LinearLayout custUserfield03Panel,
      EditText custUserfield03Txt, TextView custUserfield04Lbl, LinearLayout custUserfield04Panel,
      EditText custUserfield04Txt, TextView custUserfield05Lbl, LinearLayout custUserfield05Panel,
      EditText custUserfield05Txt, TextView customerCode, TextView customerCompanyName,
      EditText customerTinNumber, LinearLayout dummyView, EditText email, EditText email01,
      EditText email02, EditText newSsmNumber, EditText nricTxt, EditText passportTxt,
      EditText phone01Txt, TextView requestDate, EditText sstRegistration) {
    // The base class keeps the root view and the count of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.custUserfield01Lbl = custUserfield01Lbl;
    this.custUserfield01Panel = custUserfield01Panel;
    this.custUserfield01Txt = custUserfield01Txt;
    this.custUserfield02Lbl = custUserfield02Lbl;
    this.custUserfield02Panel = custUserfield02Panel;
    this.custUserfield02Txt = custUserfield02Txt;
    this.custUserfield03Lbl = custUserfield03Lbl;
    this.custUserfield03Panel = custUserfield03Panel;
    this.custUserfield03Txt = custUserfield03Txt;
    this.custUserfield04Lbl = custUserfield04Lbl;
    this.custUserfield04Panel = custUserfield04Panel;
    this.custUserfield04Txt = custUserfield04Txt;
    this.custUserfield05Lbl = custUserfield05Lbl;
    this.custUserfield05Panel = custUserfield05Panel;
    this.custUserfield05Txt = custUserfield05Txt;
    this.customerCode = customerCode;
    this.customerCompanyName = customerCompanyName;
    this.customerTinNumber = customerTinNumber;
    this.dummyView = dummyView;
    this.email = email;
    this.email01 = email01;
    this.email02 = email02;
    this.newSsmNumber = newSsmNumber;
    this.nricTxt = nricTxt;
    this.passportTxt = passportTxt;
    this.phone01Txt = phone01Txt;
    this.requestDate = requestDate;
    this.sstRegistration = sstRegistration;
  }

  @NonNull
  public static TaxInfoRequestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component, which is null unless
    // setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaxInfoRequestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.tax_info_request_view and returns the binding made for it.
    // With attachToRoot true, the root is added to root immediately.
    return ViewDataBinding.<TaxInfoRequestViewBinding>inflateInternal(inflater, R.layout.tax_info_request_view, root, attachToRoot, component);
  }

  @NonNull
  public static TaxInfoRequestViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, but with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaxInfoRequestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the inflated root gets no parent layout params and must be attached
    // by the caller.
    return ViewDataBinding.<TaxInfoRequestViewBinding>inflateInternal(inflater, R.layout.tax_info_request_view, null, false, component);
  }

  @NonNull
  public static TaxInfoRequestViewBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaxInfoRequestViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The given view is expected to be the root of this layout. The binding found for the layout
    // id is cast to this type.
    return (TaxInfoRequestViewBinding)bind(component, view, R.layout.tax_info_request_view);
  }
}
