/*
 * Exposes typed references to the twenty-three id-tagged views of the consignment header screen.
 * These run from document code and date through customer, amount, reason, remark, area, branch and
 * from/to location fields to the save, print and delivery-detail buttons. Callers get an instance
 * by inflating R.layout.consignment_hdr_fragment or by binding an existing view of that layout.
 * Each overload without a component argument supplies DataBindingUtil.getDefaultComponent() and
 * delegates to its component-taking twin. The protected constructor is the only place the final
 * fields are set, and the concrete subclass calls it with views found in the inflated tree. The
 * root LinearLayout is not among these fields.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public abstract class ConsignmentHdrFragmentBinding extends ViewDataBinding {
  @NonNull
  public final EditText area;

  @NonNull
  public final EditText branch;

  @NonNull
  public final Button branchBtn;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextView custCode;

  @NonNull
  public final TextView custName;

  @NonNull
  public final Button delvDtlBtn;

  @NonNull
  public final EditText desc;

  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final TextView frLocation;

  @NonNull
  public final ImageButton fromLocationBtn;

  @NonNull
  public final LinearLayout locationPanel;

  @NonNull
  public final TextView nettAmt;

  @NonNull
  public final LinearLayout nettAmtLayout;

  @NonNull
  public final LinearLayout reasonRow;

  @NonNull
  public final Spinner reasonSpinner;

  @NonNull
  public final EditText refCode;

  @NonNull
  public final EditText remark1;

  @NonNull
  public final EditText remark2;

  @NonNull
  public final TextView toLocation;

  @NonNull
  public final ImageButton toLocationBtn;

  /**
   * Arguments follow alphabetical field order, which differs from the slot order in the subclass's
   * id table. When a view is added to or removed from the layout, each position must be matched by
   * name. _localFieldCount is the number of observed fields.
   */
  protected ConsignmentHdrFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText area, EditText branch, Button branchBtn, Button btnPrint,
      Button btnSave, TextView custCode, TextView custName, Button delvDtlBtn, EditText desc,
      TextView docCode, TextView docDate, TextView frLocation, ImageButton fromLocationBtn,
      LinearLayout locationPanel, TextView nettAmt, LinearLayout nettAmtLayout,
      LinearLayout reasonRow, Spinner reasonSpinner, EditText refCode, EditText remark1,
      EditText remark2, TextView toLocation, ImageButton toLocationBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.area = area;
    this.branch = branch;
    this.branchBtn = branchBtn;
    this.btnPrint = btnPrint;
    this.btnSave = btnSave;
    this.custCode = custCode;
    this.custName = custName;
    this.delvDtlBtn = delvDtlBtn;
    this.desc = desc;
    this.docCode = docCode;
    this.docDate = docDate;
    this.frLocation = frLocation;
    this.fromLocationBtn = fromLocationBtn;
    this.locationPanel = locationPanel;
    this.nettAmt = nettAmt;
    this.nettAmtLayout = nettAmtLayout;
    this.reasonRow = reasonRow;
    this.reasonSpinner = reasonSpinner;
    this.refCode = refCode;
    this.remark1 = remark1;
    this.remark2 = remark2;
    this.toLocation = toLocation;
    this.toLocationBtn = toLocationBtn;
  }

  /**
   * With attachToRoot true the header is added to root; with false, root only supplies layout
   * parameters and the caller adds the returned root itself.
   */
  @NonNull
  public static ConsignmentHdrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsignmentHdrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the null-parent variant below, and both use the fixed
    // layout id consignment_hdr_fragment.
    return ViewDataBinding.<ConsignmentHdrFragmentBinding>inflateInternal(inflater, R.layout.consignment_hdr_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ConsignmentHdrFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the root-taking forms but with no parent at all, so the root view gets no layout
    // parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsignmentHdrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConsignmentHdrFragmentBinding>inflateInternal(inflater, R.layout.consignment_hdr_fragment, null, false, component);
  }

  /**
   * Wraps a view already inflated from consignment_hdr_fragment instead of creating new views, for
   * instance when the caller inflated the layout itself.
   */
  public static ConsignmentHdrFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConsignmentHdrFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from consignment_hdr_fragment, which is what makes the
    // library return this binding type.
    return (ConsignmentHdrFragmentBinding)bind(component, view, R.layout.consignment_hdr_fragment);
  }
}
