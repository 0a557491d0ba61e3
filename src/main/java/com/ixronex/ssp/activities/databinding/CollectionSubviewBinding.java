/*
 * Exposes the views of the collection_subview layout as typed public fields, and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.collection_subview. The concrete subclass that those helpers produce passes the located
 * views to the protected constructor. Once a factory returns, callers read the labels, the button
 * and the image through the fields, and because the fields are final they keep the same views for
 * the life of the binding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CollectionSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView balanceAmtLbl;

  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custNameLbl;

  @NonNull
  public final TextView docCodeLbl;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView paidAmtLbl;

  @NonNull
  public final TextView paymentTypeLbl;

  @NonNull
  public final Button voidBtn;

  @NonNull
  public final ImageView voidedLbl;

  /**
   * Takes the nine views already found in the inflated hierarchy and stores them in argument
   * order. A subclass passes them by position, so swapping two arguments of the same type still
   * compiles but wires the wrong label.
   */
  protected CollectionSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView balanceAmtLbl,
      TextView custCodeLbl,
      TextView custNameLbl,
      TextView docCodeLbl,
      TextView headerTxt,
      TextView paidAmtLbl,
      TextView paymentTypeLbl,
      Button voidBtn,
      ImageView voidedLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.balanceAmtLbl = balanceAmtLbl;
    this.custCodeLbl = custCodeLbl;
    this.custNameLbl = custNameLbl;
    this.docCodeLbl = docCodeLbl;
    this.headerTxt = headerTxt;
    this.paidAmtLbl = paidAmtLbl;
    this.paymentTypeLbl = paymentTypeLbl;
    this.voidBtn = voidBtn;
    this.voidedLbl = voidedLbl;
  }

  @NonNull
  public static CollectionSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollectionSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<CollectionSubviewBinding>inflateInternal(inflater, R.layout.collection_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CollectionSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollectionSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CollectionSubviewBinding>inflateInternal(inflater, R.layout.collection_subview, null, false, component);
  }

  @NonNull
  public static CollectionSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CollectionSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (CollectionSubviewBinding)bind(component, view, R.layout.collection_subview);
  }
}
