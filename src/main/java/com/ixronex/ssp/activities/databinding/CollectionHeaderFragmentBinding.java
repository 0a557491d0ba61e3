/*
 * Exposes the 39 views of the collection_header_fragment layout as public final fields: edit
 * texts, labels, buttons, spinners, a check box, an image button and row layouts. Callers get the
 * binding by inflating that layout or by binding a view already inflated from it. The constructor
 * copies each argument into its field and is reachable only from a subclass, which must pass the
 * views in parameter order. Each inflate or bind overload without a component passes
 * DataBindingUtil's default component to a deprecated overload that hands
 * R.layout.collection_header_fragment to ViewDataBinding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CollectionHeaderFragmentBinding extends ViewDataBinding {
  /**
   * Field names follow the layout ids exactly, including the leading capitals of CNRef and Remark.
   */
  @NonNull
  public final EditText CNRef;

  @NonNull
  public final EditText Remark;

  @NonNull
  public final TextView balanceAmt;

  @NonNull
  public final TextView bankChargeAmt;

  /**
   * bankChargeAmtTextview is typed LinearLayout despite its name, so code must treat it as a
   * container, not as a text view.
   */
  @NonNull
  public final LinearLayout bankChargeAmtTextview;

  /**
   * The fields ending in Row, Panel or Layout are LinearLayout containers rather than single
   * widgets.
   */
  @NonNull
  public final LinearLayout bankChargeRow;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnChequeDate;

  @NonNull
  public final Button btnCnRef;

  @NonNull
  public final Button btnDnRef;

  @NonNull
  public final Button btnDoRef;

  @NonNull
  public final Button btnHeaderReprint;

  @NonNull
  public final Button btnInvoiceRef;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText chequeNo;

  @NonNull
  public final LinearLayout chequePanel;

  /**
   * currencyBtn is an ImageButton, unlike the btn fields, which are all plain Button.
   */
  @NonNull
  public final ImageButton currencyBtn;

  @NonNull
  public final EditText currencyCode;

  @NonNull
  public final EditText currencyRate;

  @NonNull
  public final TextView custCode;

  @NonNull
  public final TextView custName;

  @NonNull
  public final CheckBox depositCheckbx;

  @NonNull
  public final LinearLayout depositLayout;

  @NonNull
  public final EditText description;

  /**
   * dnRef and doRef are TextView, while invoiceRef and CNRef are EditText.
   */
  @NonNull
  public final TextView dnRef;

  @NonNull
  public final LinearLayout dnRefRow;

  @NonNull
  public final TextView doRef;

  @NonNull
  public final LinearLayout doRefRow;

  @NonNull
  public final EditText invoiceRef;

  @NonNull
  public final TextView paymentAmt;

  @NonNull
  public final EditText paymentCode;

  @NonNull
  public final TextView paymentDate;

  @NonNull
  public final LinearLayout paymentMtdPanel;

  /**
   * paymentMtdSpinner, spinnerPaymentType and spinnerReason are the three Spinner fields; nothing
   * here gives them adapters or selections.
   */
  @NonNull
  public final Spinner paymentMtdSpinner;

  @NonNull
  public final EditText refNoTxt;

  @NonNull
  public final Spinner spinnerPaymentType;

  @NonNull
  public final Spinner spinnerReason;

  @NonNull
  public final TextView suggestAmtLbl;

  @NonNull
  public final LinearLayout suggestRow;

  protected CollectionHeaderFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText CNRef,
      EditText Remark,
      TextView balanceAmt,
      TextView bankChargeAmt,
      LinearLayout bankChargeAmtTextview,
      LinearLayout bankChargeRow,
      Button btnCancel,
      Button btnChequeDate,
      Button btnCnRef,
      Button btnDnRef,
      Button btnDoRef,
      Button btnHeaderReprint,
      Button btnInvoiceRef,
      Button btnSave,
      EditText chequeNo,
      LinearLayout chequePanel,
      ImageButton currencyBtn,
      EditText currencyCode,
      EditText currencyRate,
      TextView custCode,
      TextView custName,
      CheckBox depositCheckbx,
      LinearLayout depositLayout,
      EditText description,
      TextView dnRef,
      LinearLayout dnRefRow,
      TextView doRef,
      LinearLayout doRefRow,
      EditText invoiceRef,
      TextView paymentAmt,
      EditText paymentCode,
      TextView paymentDate,
      LinearLayout paymentMtdPanel,
      Spinner paymentMtdSpinner,
      EditText refNoTxt,
      Spinner spinnerPaymentType,
      Spinner spinnerReason,
      TextView suggestAmtLbl,
      LinearLayout suggestRow) {
    // Fields are assigned by parameter position, and many parameters share a type, such as the
    // eight Buttons from btnCancel to btnSave. An argument swapped in a subclass still compiles
    // and silently binds the wrong view.
    super(_bindingComponent, _root, _localFieldCount);
    this.CNRef = CNRef;
    this.Remark = Remark;
    this.balanceAmt = balanceAmt;
    this.bankChargeAmt = bankChargeAmt;
    this.bankChargeAmtTextview = bankChargeAmtTextview;
    this.bankChargeRow = bankChargeRow;
    this.btnCancel = btnCancel;
    this.btnChequeDate = btnChequeDate;
    this.btnCnRef = btnCnRef;
    this.btnDnRef = btnDnRef;
    this.btnDoRef = btnDoRef;
    this.btnHeaderReprint = btnHeaderReprint;
    this.btnInvoiceRef = btnInvoiceRef;
    this.btnSave = btnSave;
    this.chequeNo = chequeNo;
    this.chequePanel = chequePanel;
    this.currencyBtn = currencyBtn;
    this.currencyCode = currencyCode;
    this.currencyRate = currencyRate;
    this.custCode = custCode;
    this.custName = custName;
    this.depositCheckbx = depositCheckbx;
    this.depositLayout = depositLayout;
    this.description = description;
    this.dnRef = dnRef;
    this.dnRefRow = dnRefRow;
    this.doRef = doRef;
    this.doRefRow = doRefRow;
    this.invoiceRef = invoiceRef;
    this.paymentAmt = paymentAmt;
    this.paymentCode = paymentCode;
    this.paymentDate = paymentDate;
    this.paymentMtdPanel = paymentMtdPanel;
    this.paymentMtdSpinner = paymentMtdSpinner;
    this.refNoTxt = refNoTxt;
    this.spinnerPaymentType = spinnerPaymentType;
    this.spinnerReason = spinnerReason;
    this.suggestAmtLbl = suggestAmtLbl;
    this.suggestRow = suggestRow;
  }

  @NonNull
  public static CollectionHeaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root, when non-null, supplies layout parameters, and the tree is added to it only if
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollectionHeaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CollectionHeaderFragmentBinding>inflateInternal(inflater, R.layout.collection_header_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CollectionHeaderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollectionHeaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach false, the returned root has no parent, and the caller must
    // add it to a container.
    return ViewDataBinding.<CollectionHeaderFragmentBinding>inflateInternal(inflater, R.layout.collection_header_fragment, null, false, component);
  }

  @NonNull
  public static CollectionHeaderFragmentBinding bind(@NonNull View view) {
    // For a view already inflated from collection_header_fragment; the deprecated overload casts
    // ViewDataBinding's result to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CollectionHeaderFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (CollectionHeaderFragmentBinding)bind(component, view, R.layout.collection_header_fragment);
  }
}
