/*
 * Exposes every identified view of the srf_detail_fragment layout as a public final field. These
 * include the save button, text inputs, labels, two spinners, a scroll view and the LinearLayout
 * panels. All fields are set once in the protected constructor, which only a subclass can call.
 * The static inflate and bind factories obtain the concrete binding from the library by passing
 * R.layout.srf_detail_fragment. Overloads without a component argument fetch DataBindingUtil's
 * default component and forward to the deprecated variants.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SrfDetailFragmentBinding extends ViewDataBinding {
  /**
   * Fields are declared alphabetically. The constructor's parameters use this same order, and the
   * subclass's casts must match it argument by argument.
   */
  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText descTxt;

  @NonNull
  public final ImageButton invBtn;

  /**
   * invCode, like productCode, productDesc1, productDesc2 and soCode, is a TextView rather than an
   * EditText.
   */
  @NonNull
  public final TextView invCode;

  /**
   * The LinearLayout panels are exposed as views in their own right, separate from the EditTexts
   * whose names share their stem.
   */
  @NonNull
  public final LinearLayout invPanel;

  @NonNull
  public final ImageButton productBtn;

  @NonNull
  public final TextView productCode;

  @NonNull
  public final TextView productDesc1;

  @NonNull
  public final TextView productDesc2;

  @NonNull
  public final LinearLayout proposedFocQtyPanel;

  @NonNull
  public final EditText proposedFocQtyTxt;

  @NonNull
  public final LinearLayout proposedQtyPanel;

  @NonNull
  public final EditText proposedQtyTxt;

  @NonNull
  public final LinearLayout proposedSpecialDiscPanel;

  @NonNull
  public final EditText proposedSpecialDiscTxt;

  @NonNull
  public final LinearLayout proposedUnitPricePanel;

  @NonNull
  public final EditText proposedUnitPriceTxt;

  @NonNull
  public final LinearLayout reqAmtPanel;

  @NonNull
  public final EditText reqAmtTxt;

  @NonNull
  public final LinearLayout reqAvgPricePanel;

  @NonNull
  public final EditText reqAvgPriceTxt;

  /**
   * reqSpinner is one of two Spinners in the layout; the other is typeSpinner.
   */
  @NonNull
  public final Spinner reqSpinner;

  @NonNull
  public final LinearLayout requestPanel;

  @NonNull
  public final ImageButton scanBarcodeBtn;

  /**
   * scrollPanel is the only ScrollView field; the subclass maps it from slot 1.
   */
  @NonNull
  public final ScrollView scrollPanel;

  @NonNull
  public final ImageButton soBtn;

  @NonNull
  public final TextView soCode;

  @NonNull
  public final LinearLayout soPanel;

  @NonNull
  public final LinearLayout specialDiscAmtPanel;

  @NonNull
  public final EditText specialDiscAmtTxt;

  @NonNull
  public final LinearLayout stdFocQtyPanel;

  @NonNull
  public final EditText stdFocQtyTxt;

  @NonNull
  public final LinearLayout stdQtyPanel;

  @NonNull
  public final EditText stdQtyTxt;

  @NonNull
  public final LinearLayout stdUnitPricePanel;

  @NonNull
  public final EditText stdUnitPriceTxt;

  @NonNull
  public final LinearLayout totalAmtPanel;

  @NonNull
  public final EditText totalAmtTxt;

  /**
   * typeSpinner comes from slot 7 in the subclass and is passed as the thirty-ninth constructor
   * argument.
   */
  @NonNull
  public final Spinner typeSpinner;

  @NonNull
  public final EditText uomCodeTxt;

  @NonNull
  public final LinearLayout uomPanel;

  @NonNull
  public final EditText uomRateTxt;

  /**
   * Takes forty views after the base arguments, each typed to match its field, so a subclass
   * passing the wrong view type fails at its own cast.
   */
  protected SrfDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSave, EditText descTxt, ImageButton invBtn, TextView invCode, LinearLayout invPanel,
      ImageButton productBtn, TextView productCode, TextView productDesc1, TextView productDesc2,
      LinearLayout proposedFocQtyPanel, EditText proposedFocQtyTxt, LinearLayout proposedQtyPanel,
      EditText proposedQtyTxt, LinearLayout proposedSpecialDiscPanel,
      EditText proposedSpecialDiscTxt, LinearLayout proposedUnitPricePanel,
      EditText proposedUnitPriceTxt, LinearLayout reqAmtPanel, EditText reqAmtTxt,
      LinearLayout reqAvgPricePanel, EditText reqAvgPriceTxt, Spinner reqSpinner,
      LinearLayout requestPanel, ImageButton scanBarcodeBtn, ScrollView scrollPanel,
      ImageButton soBtn, TextView soCode, LinearLayout soPanel, LinearLayout specialDiscAmtPanel,
      EditText specialDiscAmtTxt, LinearLayout stdFocQtyPanel, EditText stdFocQtyTxt,
      LinearLayout stdQtyPanel, EditText stdQtyTxt, LinearLayout stdUnitPricePanel,
      EditText stdUnitPriceTxt, LinearLayout totalAmtPanel, EditText totalAmtTxt, Spinner typeSpinner,
      EditText uomCodeTxt, LinearLayout uomPanel, EditText uomRateTxt) {
    // _localFieldCount passes through unchanged; the subclass gives 0, so the base class tracks no
    // observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    // Each assignment copies a parameter of the same name. Adding a view means adding a field, a
    // parameter, an assignment here and a cast in the subclass, all in the same relative position.
    this.btnSave = btnSave;
    this.descTxt = descTxt;
    this.invBtn = invBtn;
    this.invCode = invCode;
    this.invPanel = invPanel;
    this.productBtn = productBtn;
    this.productCode = productCode;
    this.productDesc1 = productDesc1;
    this.productDesc2 = productDesc2;
    this.proposedFocQtyPanel = proposedFocQtyPanel;
    this.proposedFocQtyTxt = proposedFocQtyTxt;
    this.proposedQtyPanel = proposedQtyPanel;
    this.proposedQtyTxt = proposedQtyTxt;
    this.proposedSpecialDiscPanel = proposedSpecialDiscPanel;
    this.proposedSpecialDiscTxt = proposedSpecialDiscTxt;
    this.proposedUnitPricePanel = proposedUnitPricePanel;
    this.proposedUnitPriceTxt = proposedUnitPriceTxt;
    this.reqAmtPanel = reqAmtPanel;
    this.reqAmtTxt = reqAmtTxt;
    this.reqAvgPricePanel = reqAvgPricePanel;
    this.reqAvgPriceTxt = reqAvgPriceTxt;
    this.reqSpinner = reqSpinner;
    this.requestPanel = requestPanel;
    this.scanBarcodeBtn = scanBarcodeBtn;
    this.scrollPanel = scrollPanel;
    this.soBtn = soBtn;
    this.soCode = soCode;
    this.soPanel = soPanel;
    this.specialDiscAmtPanel = specialDiscAmtPanel;
    this.specialDiscAmtTxt = specialDiscAmtTxt;
    this.stdFocQtyPanel = stdFocQtyPanel;
    this.stdFocQtyTxt = stdFocQtyTxt;
    this.stdQtyPanel = stdQtyPanel;
    this.stdQtyTxt = stdQtyTxt;
    this.stdUnitPricePanel = stdUnitPricePanel;
    this.stdUnitPriceTxt = stdUnitPriceTxt;
    this.totalAmtPanel = totalAmtPanel;
    this.totalAmtTxt = totalAmtTxt;
    this.typeSpinner = typeSpinner;
    this.uomCodeTxt = uomCodeTxt;
    this.uomPanel = uomPanel;
    this.uomRateTxt = uomRateTxt;
  }

  @NonNull
  public static SrfDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root. With attachToRoot false, root
    // only provides the layout parameters, and the caller attaches the view.
    return ViewDataBinding.<SrfDetailFragmentBinding>inflateInternal(inflater, R.layout.srf_detail_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SrfDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so it ends up inflating detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned binding's root is not attached anywhere.
    return ViewDataBinding.<SrfDetailFragmentBinding>inflateInternal(inflater, R.layout.srf_detail_fragment, null, false, component);
  }

  public static SrfDetailFragmentBinding bind(@NonNull View view) {
    // Uses the default component, matching the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrfDetailFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an inflated srf_detail_fragment layout.
    return (SrfDetailFragmentBinding)bind(component, view, R.layout.srf_detail_fragment);
  }
}
