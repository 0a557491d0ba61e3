/*
 * Holds typed references to the widgets of the fragment_merch_task_customer layout and offers
 * static factories that create them. The inflate overloads turn the layout resource into views and
 * a binding in one step, while bind attaches a binding to a view tree that already exists. Each
 * convenience overload forwards to a deprecated one, passing DataBindingUtil's default component.
 * The widget fields are final and set once by the protected constructor, which a concrete subclass
 * calls after locating the views.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class FragmentMerchTaskCustomerBinding extends ViewDataBinding {
  /**
   * Each field below is marked NonNull and refers to the view with the matching id in the layout.
   * Because the fields are final they cannot be reassigned after construction, so a field keeps
   * pointing at the view it was given even if the hierarchy later changes.
   */
  @NonNull
  public final ImageButton btnGmap;

  @NonNull
  public final Button btnLocationCheckIn;

  @NonNull
  public final Button btnLocationCheckOut;

  @NonNull
  public final Button btnTasks;

  @NonNull
  public final ImageButton btnWaze;

  @NonNull
  public final CardView creditCard;

  @NonNull
  public final LinearLayout custNoteRow;

  @NonNull
  public final LinearLayout custRemarkRow;

  @NonNull
  public final LinearLayout dashboardOutstanding;

  @NonNull
  public final Spinner divisionSpinner;

  @NonNull
  public final TextView lastCheckinLbl;

  @NonNull
  public final TextView lblCreditBalance;

  @NonNull
  public final TextView lblCreditBalanceData;

  @NonNull
  public final TextView lblCreditLimitData;

  @NonNull
  public final TextView lblCustBranchCodes;

  @NonNull
  public final TextView lblCustBranchNames;

  @NonNull
  public final TextView lblCustCodeData;

  @NonNull
  public final TextView lblCustNameData;

  @NonNull
  public final TextView lblCustNameData01;

  @NonNull
  public final TextView lblDivision;

  @NonNull
  public final TextView lblGps;

  @NonNull
  public final TextView lblOutstanding;

  @NonNull
  public final CardView outstandingCard;

  @NonNull
  public final TextView txtCustNote;

  @NonNull
  public final TextView txtCustRemark;

  @NonNull
  public final TextView txtDivision;

  @NonNull
  public final TextView txtOutstanding;

  /**
   * The widget parameters come in the same order as the fields, alphabetical by id. A subclass
   * must pass them in this order, because swapping two arguments of the same type, such as two
   * Buttons or two TextViews, would still compile but bind the wrong view. _localFieldCount is
   * handed to ViewDataBinding unchanged.
   */
  protected FragmentMerchTaskCustomerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnGmap,
      Button btnLocationCheckIn,
      Button btnLocationCheckOut,
      Button btnTasks,
      ImageButton btnWaze,
      CardView creditCard,
      LinearLayout custNoteRow,
      LinearLayout custRemarkRow,
      LinearLayout dashboardOutstanding,
      Spinner divisionSpinner,
      TextView lastCheckinLbl,
      TextView lblCreditBalance,
      TextView lblCreditBalanceData,
      TextView lblCreditLimitData,
      TextView lblCustBranchCodes,
      TextView lblCustBranchNames,
      TextView lblCustCodeData,
      TextView lblCustNameData,
      TextView lblCustNameData01,
      TextView lblDivision,
      TextView lblGps,
      TextView lblOutstanding,
      CardView outstandingCard,
      TextView txtCustNote,
      TextView txtCustRemark,
      TextView txtDivision,
      TextView txtOutstanding) {
    // ViewDataBinding's constructor has to run first, so the view fields are still unassigned
    // while it runs and are filled in only afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGmap = btnGmap;
    this.btnLocationCheckIn = btnLocationCheckIn;
    this.btnLocationCheckOut = btnLocationCheckOut;
    this.btnTasks = btnTasks;
    this.btnWaze = btnWaze;
    this.creditCard = creditCard;
    this.custNoteRow = custNoteRow;
    this.custRemarkRow = custRemarkRow;
    this.dashboardOutstanding = dashboardOutstanding;
    this.divisionSpinner = divisionSpinner;
    this.lastCheckinLbl = lastCheckinLbl;
    this.lblCreditBalance = lblCreditBalance;
    this.lblCreditBalanceData = lblCreditBalanceData;
    this.lblCreditLimitData = lblCreditLimitData;
    this.lblCustBranchCodes = lblCustBranchCodes;
    this.lblCustBranchNames = lblCustBranchNames;
    this.lblCustCodeData = lblCustCodeData;
    this.lblCustNameData = lblCustNameData;
    this.lblCustNameData01 = lblCustNameData01;
    this.lblDivision = lblDivision;
    this.lblGps = lblGps;
    this.lblOutstanding = lblOutstanding;
    this.outstandingCard = outstandingCard;
    this.txtCustNote = txtCustNote;
    this.txtCustRemark = txtCustRemark;
    this.txtDivision = txtDivision;
    this.txtOutstanding = txtOutstanding;
  }

  @NonNull
  public static FragmentMerchTaskCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless the app installed one through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMerchTaskCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_merch_task_customer against root, adds it to root
    // only when attachToRoot is true, and returns the binding created for the new view tree.
    return ViewDataBinding.<FragmentMerchTaskCustomerBinding>inflateInternal(inflater, R.layout.fragment_merch_task_customer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMerchTaskCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMerchTaskCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the caller must add getRoot to a container
    // itself.
    return ViewDataBinding.<FragmentMerchTaskCustomerBinding>inflateInternal(inflater, R.layout.fragment_merch_task_customer, null, false, component);
  }

  @NonNull
  public static FragmentMerchTaskCustomerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMerchTaskCustomerBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of an inflated fragment_merch_task_customer layout. The result
    // of the shared bind is cast down to this type.
    return (FragmentMerchTaskCustomerBinding)bind(component, view, R.layout.fragment_merch_task_customer);
  }
}
