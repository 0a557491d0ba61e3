/*
 * Exposes the 26 views of the srf_detail_subview layout as public final fields and provides the
 * static inflate and bind entry points that produce this binding. All four inflate overloads
 * converge on ViewDataBinding.inflateInternal with the srf_detail_subview layout id. Both bind
 * overloads converge on ViewDataBinding.bind, and the forms without a component supply
 * DataBindingUtil.getDefaultComponent(). The fields are set once in the protected constructor, so
 * a subclass must look up every view before calling it and cannot replace them afterwards.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SrfDetailSubviewBinding extends ViewDataBinding {
  /**
   * This is the only ImageButton here; every other field is either a TextView or a LinearLayout.
   */
  @NonNull
  public final ImageButton delBtn;

  @NonNull
  public final TextView invCodeLbl;

  @NonNull
  public final TextView proposedFocQtyLbl;

  /**
   * The Panel fields are LinearLayout containers, separate from the Lbl text views with similar
   * names. Hiding a panel with setVisibility also hides whatever it contains.
   */
  @NonNull
  public final LinearLayout proposedFocQtyPanel;

  @NonNull
  public final TextView proposedPriceLbl;

  @NonNull
  public final LinearLayout proposedPricePanel;

  @NonNull
  public final TextView proposedQtyLbl;

  @NonNull
  public final LinearLayout proposedQtyPanel;

  @NonNull
  public final TextView reqAmtLbl;

  @NonNull
  public final LinearLayout reqAmtPanel;

  @NonNull
  public final TextView reqAvgPriceLbl;

  @NonNull
  public final LinearLayout reqAvgPricePanel;

  @NonNull
  public final TextView requestLbl;

  @NonNull
  public final LinearLayout requestPanel;

  @NonNull
  public final TextView soCodeLbl;

  @NonNull
  public final TextView specialDiscAmtLbl;

  @NonNull
  public final LinearLayout specialDiscAmtPanel;

  @NonNull
  public final TextView stdAmtLbl;

  @NonNull
  public final LinearLayout stdAmtPanel;

  @NonNull
  public final TextView stdPriceLbl;

  @NonNull
  public final LinearLayout stdPricePanel;

  @NonNull
  public final TextView txtItemCode;

  @NonNull
  public final TextView txtItemDesc;

  @NonNull
  public final TextView typeLbl;

  @NonNull
  public final TextView uomLbl;

  @NonNull
  public final LinearLayout uomPanel;

  /**
   * Parameters follow the field order exactly. Many neighbours share the type TextView or
   * LinearLayout, so swapping two of them still compiles but stores the wrong view in each field.
   */
  protected SrfDetailSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton delBtn,
      TextView invCodeLbl,
      TextView proposedFocQtyLbl,
      LinearLayout proposedFocQtyPanel,
      TextView proposedPriceLbl,
      LinearLayout proposedPricePanel,
      TextView proposedQtyLbl,
      LinearLayout proposedQtyPanel,
      TextView reqAmtLbl,
      LinearLayout reqAmtPanel,
      TextView reqAvgPriceLbl,
      LinearLayout reqAvgPricePanel,
      TextView requestLbl,
      LinearLayout requestPanel,
      TextView soCodeLbl,
      TextView specialDiscAmtLbl,
      LinearLayout specialDiscAmtPanel,
      TextView stdAmtLbl,
      LinearLayout stdAmtPanel,
      TextView stdPriceLbl,
      LinearLayout stdPricePanel,
      TextView txtItemCode,
      TextView txtItemDesc,
      TextView typeLbl,
      TextView uomLbl,
      LinearLayout uomPanel) {
    // _localFieldCount sizes ViewDataBinding's table of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.delBtn = delBtn;
    this.invCodeLbl = invCodeLbl;
    this.proposedFocQtyLbl = proposedFocQtyLbl;
    this.proposedFocQtyPanel = proposedFocQtyPanel;
    this.proposedPriceLbl = proposedPriceLbl;
    this.proposedPricePanel = proposedPricePanel;
    this.proposedQtyLbl = proposedQtyLbl;
    this.proposedQtyPanel = proposedQtyPanel;
    this.reqAmtLbl = reqAmtLbl;
    this.reqAmtPanel = reqAmtPanel;
    this.reqAvgPriceLbl = reqAvgPriceLbl;
    this.reqAvgPricePanel = reqAvgPricePanel;
    this.requestLbl = requestLbl;
    this.requestPanel = requestPanel;
    this.soCodeLbl = soCodeLbl;
    this.specialDiscAmtLbl = specialDiscAmtLbl;
    this.specialDiscAmtPanel = specialDiscAmtPanel;
    this.stdAmtLbl = stdAmtLbl;
    this.stdAmtPanel = stdAmtPanel;
    this.stdPriceLbl = stdPriceLbl;
    this.stdPricePanel = stdPricePanel;
    this.txtItemCode = txtItemCode;
    this.txtItemDesc = txtItemDesc;
    this.typeLbl = typeLbl;
    this.uomLbl = uomLbl;
    this.uomPanel = uomPanel;
  }

  @NonNull
  public static SrfDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout parameters, following LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The srf_detail_subview id ties this class to its layout, and the generic call casts the
    // result to this type.
    return ViewDataBinding.<SrfDetailSubviewBinding>inflateInternal(inflater, R.layout.srf_detail_subview, root, attachToRoot, component);
  }

  @NonNull
  public static SrfDetailSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and attachToRoot false. The returned view has no parent, so the
    // caller must add getRoot() to a container itself.
    return ViewDataBinding.<SrfDetailSubviewBinding>inflateInternal(inflater, R.layout.srf_detail_subview, null, false, component);
  }

  @NonNull
  public static SrfDetailSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrfDetailSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of an inflated srf_detail_subview layout. The cast assumes the
    // library returns a binding of this class for that layout id.
    return (SrfDetailSubviewBinding)bind(component, view, R.layout.srf_detail_subview);
  }
}
