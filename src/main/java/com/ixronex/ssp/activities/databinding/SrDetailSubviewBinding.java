/*
 * Gives typed access to seventeen views of the sr_detail_subview layout: a delete Button, a
 * FlexboxLayout named photosPanel and fifteen TextViews. Static inflate overloads without a
 * component take DataBindingUtil's default component and forward to deprecated overloads that pass
 * the layout id to ViewDataBinding.inflateInternal. bind wraps a view that is already inflated. A
 * subclass finds each view and hands all seventeen to the protected constructor in a fixed order,
 * after which the public final fields never change. FlexboxLayout comes from the Google flexbox
 * library, so that library must be on the classpath for this class to load.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronex.ssp.activities.R;

public abstract class SrDetailSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final TextView discAmtLbl;

  @NonNull
  public final TextView footerDiscTxt;

  @NonNull
  public final TextView netAmtLbl;

  @NonNull
  public final TextView orderAmtLbl;

  /**
   * Typed as the flexbox library's FlexboxLayout, so changing this view to another container type
   * in the layout breaks the subclass cast.
   */
  @NonNull
  public final FlexboxLayout photosPanel;

  @NonNull
  public final TextView qtyLbl;

  @NonNull
  public final TextView taxAmtLbl;

  @NonNull
  public final TextView taxCodeLbl;

  @NonNull
  public final TextView taxIncLbl;

  @NonNull
  public final TextView taxRateLbl;

  @NonNull
  public final TextView txtDisc;

  @NonNull
  public final TextView txtItemBatchNo;

  @NonNull
  public final TextView txtItemCode;

  @NonNull
  public final TextView txtItemDesc;

  @NonNull
  public final TextView txtItemDesc2;

  @NonNull
  public final TextView txtItemDesc3;

  /**
   * The seventeen views arrive in alphabetical ID order, btnDelete first and txtItemDesc3 last;
   * swapping two TextView arguments would compile but put each view in the other's field.
   */
  protected SrDetailSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete,
      TextView discAmtLbl,
      TextView footerDiscTxt,
      TextView netAmtLbl,
      TextView orderAmtLbl,
      FlexboxLayout photosPanel,
      TextView qtyLbl,
      TextView taxAmtLbl,
      TextView taxCodeLbl,
      TextView taxIncLbl,
      TextView taxRateLbl,
      TextView txtDisc,
      TextView txtItemBatchNo,
      TextView txtItemCode,
      TextView txtItemDesc,
      TextView txtItemDesc2,
      TextView txtItemDesc3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.discAmtLbl = discAmtLbl;
    this.footerDiscTxt = footerDiscTxt;
    this.netAmtLbl = netAmtLbl;
    this.orderAmtLbl = orderAmtLbl;
    this.photosPanel = photosPanel;
    this.qtyLbl = qtyLbl;
    this.taxAmtLbl = taxAmtLbl;
    this.taxCodeLbl = taxCodeLbl;
    this.taxIncLbl = taxIncLbl;
    this.taxRateLbl = taxRateLbl;
    this.txtDisc = txtDisc;
    this.txtItemBatchNo = txtItemBatchNo;
    this.txtItemCode = txtItemCode;
    this.txtItemDesc = txtItemDesc;
    this.txtItemDesc2 = txtItemDesc2;
    this.txtItemDesc3 = txtItemDesc3;
  }

  @NonNull
  public static SrDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fetches the default component on each call, so a component set later through DataBindingUtil
    // applies to later inflations.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SrDetailSubviewBinding>inflateInternal(inflater, R.layout.sr_detail_subview, root, attachToRoot, component);
  }

  @NonNull
  public static SrDetailSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller adds the returned root to a container.
    return ViewDataBinding.<SrDetailSubviewBinding>inflateInternal(inflater, R.layout.sr_detail_subview, null, false, component);
  }

  @NonNull
  public static SrDetailSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrDetailSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (SrDetailSubviewBinding)bind(component, view, R.layout.sr_detail_subview);
  }
}
