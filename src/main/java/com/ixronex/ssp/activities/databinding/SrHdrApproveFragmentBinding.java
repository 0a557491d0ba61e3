/*
 * Holds final references to the twenty views of the sr_hdr_approve_fragment layout. These are
 * TextViews for document, customer and amount figures; EditTexts for description, remarks,
 * salesman, reference and approve or reject text; two LinearLayout panels; and separate approve
 * and reject Buttons. Callers obtain it through inflate, which builds the view tree from the
 * layout, or through bind, which wraps an existing tree. Either way the library creates the
 * concrete subclass that fills the fields, and the short overloads only add the default component.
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

public abstract class SrHdrApproveFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView approvalHistTxt;

  /**
   * approveBtn and rejectBtn are separate Button fields; nothing in this class links them or sets
   * their listeners.
   */
  @NonNull
  public final Button approveBtn;

  /**
   * Despite the Lbl suffix, approveRejectLbl is an editable EditText, as are descLbl, refCodeLbl,
   * remark1Lbl, remark2Lbl and salesmanLbl. Their text can therefore come from user input as well
   * as from code.
   */
  @NonNull
  public final EditText approveRejectLbl;

  /**
   * approverHistPanel and remarkPanel are LinearLayout containers, so setting their visibility
   * affects every view they hold.
   */
  @NonNull
  public final LinearLayout approverHistPanel;

  @NonNull
  public final TextView approverLbl;

  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custNameLbl;

  @NonNull
  public final EditText descLbl;

  @NonNull
  public final TextView discAmtLbl;

  @NonNull
  public final TextView docCodeLbl;

  @NonNull
  public final TextView docDateLbl;

  /**
   * This field is spelled nettAmtLbl, while the detail subview binding uses netAmtLbl. Code that
   * touches both bindings must use each spelling as it stands.
   */
  @NonNull
  public final TextView nettAmtLbl;

  @NonNull
  public final TextView orderAmtLbl;

  @NonNull
  public final EditText refCodeLbl;

  @NonNull
  public final Button rejectBtn;

  @NonNull
  public final EditText remark1Lbl;

  @NonNull
  public final EditText remark2Lbl;

  @NonNull
  public final LinearLayout remarkPanel;

  @NonNull
  public final EditText salesmanLbl;

  @NonNull
  public final TextView taxAmtLbl;

  /**
   * Takes the twenty views in alphabetical field order and stores each one as passed. Two
   * arguments of the same type given in the wrong order would be swapped without any error.
   */
  protected SrHdrApproveFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView approvalHistTxt, Button approveBtn, EditText approveRejectLbl,
      LinearLayout approverHistPanel, TextView approverLbl, TextView custCodeLbl,
      TextView custNameLbl, EditText descLbl, TextView discAmtLbl, TextView docCodeLbl,
      TextView docDateLbl, TextView nettAmtLbl, TextView orderAmtLbl, EditText refCodeLbl,
      Button rejectBtn, EditText remark1Lbl, EditText remark2Lbl, LinearLayout remarkPanel,
      EditText salesmanLbl, TextView taxAmtLbl) {
    // The base class is set up first, with the root and the count of observed fields, which the
    // subclass gives as zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.approvalHistTxt = approvalHistTxt;
    this.approveBtn = approveBtn;
    this.approveRejectLbl = approveRejectLbl;
    this.approverHistPanel = approverHistPanel;
    this.approverLbl = approverLbl;
    this.custCodeLbl = custCodeLbl;
    this.custNameLbl = custNameLbl;
    this.descLbl = descLbl;
    this.discAmtLbl = discAmtLbl;
    this.docCodeLbl = docCodeLbl;
    this.docDateLbl = docDateLbl;
    this.nettAmtLbl = nettAmtLbl;
    this.orderAmtLbl = orderAmtLbl;
    this.refCodeLbl = refCodeLbl;
    this.rejectBtn = rejectBtn;
    this.remark1Lbl = remark1Lbl;
    this.remark2Lbl = remark2Lbl;
    this.remarkPanel = remarkPanel;
    this.salesmanLbl = salesmanLbl;
    this.taxAmtLbl = taxAmtLbl;
  }

  @NonNull
  public static SrHdrApproveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; when attachToRoot is false, the parent only lends
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrHdrApproveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SrHdrApproveFragmentBinding>inflateInternal(inflater, R.layout.sr_hdr_approve_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SrHdrApproveFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrHdrApproveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root gets no container layout parameters until it is added to one.
    return ViewDataBinding.<SrHdrApproveFragmentBinding>inflateInternal(inflater, R.layout.sr_hdr_approve_fragment, null, false, component);
  }

  public static SrHdrApproveFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrHdrApproveFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks the library for the binding registered to sr_hdr_approve_fragment and casts the result
    // to this type.
    return (SrHdrApproveFragmentBinding)bind(component, view, R.layout.sr_hdr_approve_fragment);
  }
}
