/*
 * Provides typed access to the five text views of the item_balance_history_subview layout: a
 * header, a subheader and three labels. Each static inflate or bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.item_balance_history_subview and casts the result to this type. The overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). A subclass populates the final fields
 * through the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ItemBalanceHistorySubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView balQtyLbl;

  @NonNull
  public final TextView batchNoLbl;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView shelfQtyLbl;

  @NonNull
  public final TextView subheaderTxt;

  /**
   * Parameters follow alphabetical field order, not layout order. Each view is stored once in a
   * final field and never reassigned.
   */
  protected ItemBalanceHistorySubviewBinding(Object _bindingComponent,
      View _root, int _localFieldCount, TextView balQtyLbl,
      TextView batchNoLbl, TextView headerTxt, TextView shelfQtyLbl,
      TextView subheaderTxt) {
    super(_bindingComponent, _root, _localFieldCount);

    this.balQtyLbl = balQtyLbl;

    this.batchNoLbl = batchNoLbl;

    this.headerTxt = headerTxt;

    this.shelfQtyLbl = shelfQtyLbl;

    this.subheaderTxt = subheaderTxt;

  }

  public static ItemBalanceHistorySubviewBinding inflate(
      LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ItemBalanceHistorySubviewBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBalanceHistorySubviewBinding inflate(
      LayoutInflater inflater,
      Object bindingComponent) {
    // The cast requires the object built for this layout id to be a subclass of this type, or it
    // throws ClassCastException.
    return (ItemBalanceHistorySubviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_balance_history_subview, null, false, bindingComponent);
  }

  @NonNull
  @Deprecated
  public static ItemBalanceHistorySubviewBinding inflate(
      LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // With attachToRoot true the new view is added to root; otherwise root is used only for layout
    // params.
    return (ItemBalanceHistorySubviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_balance_history_subview,root, attachToRoot, bindingComponent);
  }

  public static ItemBalanceHistorySubviewBinding bind(@NonNull  View view) {
    // Binds a view already inflated from item_balance_history_subview instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemBalanceHistorySubviewBinding bind(@NonNull  View view,
      Object bindingComponent) {
    return (ItemBalanceHistorySubviewBinding)bind(bindingComponent, view, R.layout.item_balance_history_subview);
  }
}
