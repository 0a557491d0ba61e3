/*
 * Declares typed handles for the views of the invoice_header_view layout: one public final field
 * per view id, covering label TextViews, EditText inputs, rows, spinners and the action buttons.
 * Callers get an instance only through the static inflate or bind methods. These hand the fixed
 * layout resource to ViewDataBinding and return the concrete subclass the data binding runtime
 * builds for it. That subclass walks the view tree once and passes each located view into the
 * protected constructor in a fixed parameter order, so each field is set exactly once.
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

public abstract class InvoiceHeaderViewBinding extends ViewDataBinding {
  /**
   * Field names come from the layout ids, with underscored ids turned into camel case: the view
   * with id project_txt lands in projectTxt, while ids already in mixed case, such as ProjectRow
   * and SalesTypeRow, keep their capital first letter.
   */
  @NonNull
  public final LinearLayout ProjectRow;

  @NonNull
  public final TextView RefCodeLbl;

  @NonNull
  public final LinearLayout SalesTypeRow;

  @NonNull
  public final EditText areaCodeTxt;

  @NonNull
  public final EditText billDueDateTxt;

  @NonNull
  public final ImageButton billTermBtn;

  @NonNull
  public final EditText billTermTxt;

  @NonNull
  public final ImageButton branchBtn;

  @NonNull
  public final EditText branchTxt;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnCopy;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final Button btnHeaderReprint;

  @NonNull
  public final Button btnHeaderSave;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final ImageButton currencyBtn;

  @NonNull
  public final EditText currencyRateTxt;

  @NonNull
  public final EditText currencyTxt;

  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custName1Lbl;

  @NonNull
  public final TextView custName2Lbl;

  @NonNull
  public final Button delvDateBtn;

  @NonNull
  public final TextView delvDateLbl;

  @NonNull
  public final Button delvDtlBtn;

  @NonNull
  public final EditText descTxt;

  @NonNull
  public final EditText disc1Txt;

  @NonNull
  public final EditText disc2Txt;

  @NonNull
  public final EditText disc3Txt;

  @NonNull
  public final EditText disc4Txt;

  @NonNull
  public final TextView discAmtLbl;

  /**
   * discRow holds the view with id disc_row and is a separate view from discRowAmt, which comes
   * from disc_row_amt; each is filled from its own slot.
   */
  @NonNull
  public final LinearLayout discRow;

  @NonNull
  public final LinearLayout discRowAmt;

  @NonNull
  public final TextView docCodeLbl;

  @NonNull
  public final TextView docDateLbl;

  @NonNull
  public final ImageButton estDelDateBtn;

  @NonNull
  public final LinearLayout estDelDatePanel;

  @NonNull
  public final EditText estDelDateTxt;

  @NonNull
  public final TextView nettAmtLbl;

  @NonNull
  public final TextView opBalLbl;

  @NonNull
  public final LinearLayout opBalPanel;

  @NonNull
  public final CheckBox ovrOpBalCheckBox;

  @NonNull
  public final ImageButton projectBtn;

  @NonNull
  public final EditText projectTxt;

  @NonNull
  public final EditText refCodeTxt;

  @NonNull
  public final LinearLayout refRow;

  @NonNull
  public final EditText remark1Txt;

  @NonNull
  public final EditText remark2Txt;

  @NonNull
  public final Spinner salesTypeSpinner;

  @NonNull
  public final LinearLayout statusRow;

  @NonNull
  public final Spinner statusSpinner;

  @NonNull
  public final TextView taxAmtLbl;

  @NonNull
  public final LinearLayout taxRowAmt;

  @NonNull
  public final EditText tempAddress01;

  @NonNull
  public final EditText tempAddress02;

  @NonNull
  public final EditText tempAddress03;

  @NonNull
  public final EditText tempAddress04;

  @NonNull
  public final LinearLayout tempAddressView;

  @NonNull
  public final EditText tempCustName;

  @NonNull
  public final LinearLayout tempCustNameView;

  @NonNull
  public final LinearLayout tempCustView;

  @NonNull
  public final TextView totalAmtLbl;

  @NonNull
  public final EditText txtDeliveryman1;

  @NonNull
  public final EditText txtDeliveryman2;

  @NonNull
  public final EditText txtDriver;

  @NonNull
  public final LinearLayout wndPanel;

  /**
   * Each view argument is stored in the field of the same name, so a caller must pass them in
   * exactly this order. Many neighbouring parameters share a type, such as the long runs of
   * EditText, so a swapped argument would still compile and silently put the wrong view in a
   * field. _bindingComponent and _localFieldCount are used only by ViewDataBinding.
   */
  protected InvoiceHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout ProjectRow, TextView RefCodeLbl, LinearLayout SalesTypeRow, EditText areaCodeTxt,
      EditText billDueDateTxt, ImageButton billTermBtn, EditText billTermTxt, ImageButton branchBtn,
      EditText branchTxt, Button btnCancel, Button btnCopy, Button btnDownload, Button btnHeaderReprint,
      Button btnHeaderSave, Button btnPrint, ImageButton currencyBtn, EditText currencyRateTxt,
      EditText currencyTxt, TextView custCodeLbl, TextView custName1Lbl, TextView custName2Lbl,
      Button delvDateBtn, TextView delvDateLbl, Button delvDtlBtn, EditText descTxt, EditText disc1Txt,
      EditText disc2Txt, EditText disc3Txt, EditText disc4Txt, TextView discAmtLbl, LinearLayout discRow,
      LinearLayout discRowAmt, TextView docCodeLbl, TextView docDateLbl, ImageButton estDelDateBtn,
      LinearLayout estDelDatePanel, EditText estDelDateTxt, TextView nettAmtLbl, TextView opBalLbl,
      LinearLayout opBalPanel, CheckBox ovrOpBalCheckBox, ImageButton projectBtn, EditText projectTxt,
      EditText refCodeTxt, LinearLayout refRow, EditText remark1Txt, EditText remark2Txt,
      Spinner salesTypeSpinner, LinearLayout statusRow, Spinner statusSpinner, TextView taxAmtLbl,
      LinearLayout taxRowAmt, EditText tempAddress01, EditText tempAddress02, EditText tempAddress03,
      EditText tempAddress04, LinearLayout tempAddressView, EditText tempCustName,
      LinearLayout tempCustNameView, LinearLayout tempCustView, TextView totalAmtLbl,
      EditText txtDeliveryman1, EditText txtDeliveryman2, EditText txtDriver, LinearLayout wndPanel) {
    // _localFieldCount sizes the base class's list of observed local fields, and the
    // implementation passes 0 here.
    super(_bindingComponent, _root, _localFieldCount);
    this.ProjectRow = ProjectRow;
    this.RefCodeLbl = RefCodeLbl;
    this.SalesTypeRow = SalesTypeRow;
    this.areaCodeTxt = areaCodeTxt;
    this.billDueDateTxt = billDueDateTxt;
    this.billTermBtn = billTermBtn;
    this.billTermTxt = billTermTxt;
    this.branchBtn = branchBtn;
    this.branchTxt = branchTxt;
    this.btnCancel = btnCancel;
    this.btnCopy = btnCopy;
    this.btnDownload = btnDownload;
    this.btnHeaderReprint = btnHeaderReprint;
    this.btnHeaderSave = btnHeaderSave;
    this.btnPrint = btnPrint;
    this.currencyBtn = currencyBtn;
    this.currencyRateTxt = currencyRateTxt;
    this.currencyTxt = currencyTxt;
    this.custCodeLbl = custCodeLbl;
    this.custName1Lbl = custName1Lbl;
    this.custName2Lbl = custName2Lbl;
    this.delvDateBtn = delvDateBtn;
    this.delvDateLbl = delvDateLbl;
    this.delvDtlBtn = delvDtlBtn;
    this.descTxt = descTxt;
    this.disc1Txt = disc1Txt;
    this.disc2Txt = disc2Txt;
    this.disc3Txt = disc3Txt;
    this.disc4Txt = disc4Txt;
    this.discAmtLbl = discAmtLbl;
    this.discRow = discRow;
    this.discRowAmt = discRowAmt;
    this.docCodeLbl = docCodeLbl;
    this.docDateLbl = docDateLbl;
    this.estDelDateBtn = estDelDateBtn;
    this.estDelDatePanel = estDelDatePanel;
    this.estDelDateTxt = estDelDateTxt;
    this.nettAmtLbl = nettAmtLbl;
    this.opBalLbl = opBalLbl;
    this.opBalPanel = opBalPanel;
    this.ovrOpBalCheckBox = ovrOpBalCheckBox;
    this.projectBtn = projectBtn;
    this.projectTxt = projectTxt;
    this.refCodeTxt = refCodeTxt;
    this.refRow = refRow;
    this.remark1Txt = remark1Txt;
    this.remark2Txt = remark2Txt;
    this.salesTypeSpinner = salesTypeSpinner;
    this.statusRow = statusRow;
    this.statusSpinner = statusSpinner;
    this.taxAmtLbl = taxAmtLbl;
    this.taxRowAmt = taxRowAmt;
    this.tempAddress01 = tempAddress01;
    this.tempAddress02 = tempAddress02;
    this.tempAddress03 = tempAddress03;
    this.tempAddress04 = tempAddress04;
    this.tempAddressView = tempAddressView;
    this.tempCustName = tempCustName;
    this.tempCustNameView = tempCustNameView;
    this.tempCustView = tempCustView;
    this.totalAmtLbl = totalAmtLbl;
    this.txtDeliveryman1 = txtDeliveryman1;
    this.txtDeliveryman2 = txtDeliveryman2;
    this.txtDriver = txtDriver;
    this.wndPanel = wndPanel;
  }

  /**
   * Uses the application-wide default binding component. root supplies layout parameters and, only
   * when attachToRoot is true, also becomes the parent of the inflated view.
   */
  @NonNull
  public static InvoiceHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvoiceHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding.inflateInternal inflates the fixed layout and returns the binding built for
    // it, so every inflate overload produces the same view tree; component may be null.
    return ViewDataBinding.<InvoiceHeaderViewBinding>inflateInternal(inflater, R.layout.invoice_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static InvoiceHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the binding's root
    // view to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvoiceHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the parentless overload but with an explicit component; root is null and
    // attachToRoot is false.
    return ViewDataBinding.<InvoiceHeaderViewBinding>inflateInternal(inflater, R.layout.invoice_header_view, null, false, component);
  }

  public static InvoiceHeaderViewBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from invoice_header_view and uses the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InvoiceHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout's id. The cast takes whatever
    // binding class the runtime maps to invoice_header_view, built over the given view.
    return (InvoiceHeaderViewBinding)bind(component, view, R.layout.invoice_header_view);
  }
}
