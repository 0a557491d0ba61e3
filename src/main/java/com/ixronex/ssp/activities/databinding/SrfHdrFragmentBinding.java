/*
 * Exposes the 18 views of the srf_hdr_fragment layout, including edit fields, buttons and text
 * views, as public final fields. It also provides the static inflate and bind entry points for the
 * binding. All inflate overloads end in ViewDataBinding.inflateInternal with the srf_hdr_fragment
 * id, and both bind overloads end in ViewDataBinding.bind. The forms without a component use
 * DataBindingUtil.getDefaultComponent(). Fields are fixed in the protected constructor, so each
 * view must be found before it is called.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SrfHdrFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button approveBtn;

  /**
   * This field, branch, currencyCode, currencyRate, validFrom and validTo are EditText fields.
   * custCode, custName, docCode, docDate and salesmanTxt are typed as plain TextView.
   */
  @NonNull
  public final EditText area;

  @NonNull
  public final EditText branch;

  @NonNull
  public final Button branchBtn;

  @NonNull
  public final Button btnSave;

  /**
   * This is the only ImageButton in this binding; the other five buttons are plain Button fields.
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
  public final Button delvDtlBtn;

  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final Button rejectBtn;

  @NonNull
  public final LinearLayout salesmanPanel;

  @NonNull
  public final TextView salesmanTxt;

  @NonNull
  public final EditText validFrom;

  @NonNull
  public final EditText validTo;

  /**
   * Parameters run in field order. Neighbours of the same type, such as validFrom and validTo, can
   * be swapped without a compile error but then bind the wrong views.
   */
  protected SrfHdrFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button approveBtn,
      EditText area,
      EditText branch,
      Button branchBtn,
      Button btnSave,
      ImageButton currencyBtn,
      EditText currencyCode,
      EditText currencyRate,
      TextView custCode,
      TextView custName,
      Button delvDtlBtn,
      TextView docCode,
      TextView docDate,
      Button rejectBtn,
      LinearLayout salesmanPanel,
      TextView salesmanTxt,
      EditText validFrom,
      EditText validTo) {
    // _localFieldCount sizes the superclass table of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.approveBtn = approveBtn;
    this.area = area;
    this.branch = branch;
    this.branchBtn = branchBtn;
    this.btnSave = btnSave;
    this.currencyBtn = currencyBtn;
    this.currencyCode = currencyCode;
    this.currencyRate = currencyRate;
    this.custCode = custCode;
    this.custName = custName;
    this.delvDtlBtn = delvDtlBtn;
    this.docCode = docCode;
    this.docDate = docDate;
    this.rejectBtn = rejectBtn;
    this.salesmanPanel = salesmanPanel;
    this.salesmanTxt = salesmanTxt;
    this.validFrom = validFrom;
    this.validTo = validTo;
  }

  @NonNull
  public static SrfHdrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the layout is added to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfHdrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SrfHdrFragmentBinding>inflateInternal(inflater, R.layout.srf_hdr_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SrfHdrFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfHdrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and attachToRoot false, so the caller must place getRoot() into a container
    // itself.
    return ViewDataBinding.<SrfHdrFragmentBinding>inflateInternal(inflater, R.layout.srf_hdr_fragment, null, false, component);
  }

  @NonNull
  public static SrfHdrFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrfHdrFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a srf_hdr_fragment layout, and the result is cast to this
    // type.
    return (SrfHdrFragmentBinding)bind(component, view, R.layout.srf_hdr_fragment);
  }
}
