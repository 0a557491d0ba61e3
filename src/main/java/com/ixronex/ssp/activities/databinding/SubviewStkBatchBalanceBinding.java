/*
 * Exposes three TextViews of the subview_stk_batch_balance layout as public final fields, with
 * static factories that either inflate that layout or bind a view already inflated from it. Every
 * factory ends in inflateInternal or bind with the same layout resource. The overloads without a
 * component fill in DataBindingUtil.getDefaultComponent(). A subclass hands over the found views
 * through the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SubviewStkBatchBalanceBinding extends ViewDataBinding {
  @NonNull
  public final TextView batchNoLbl;

  @NonNull
  public final TextView expiryDateLbl;

  @NonNull
  public final TextView qtyLbl;

  protected SubviewStkBatchBalanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView batchNoLbl,
      TextView expiryDateLbl,
      TextView qtyLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    // The views are stored exactly as the subclass passes them, in the parameter order batchNoLbl,
    // expiryDateLbl, qtyLbl; a mismatched order would put the wrong TextView behind a field.
    this.batchNoLbl = batchNoLbl;
    this.expiryDateLbl = expiryDateLbl;
    this.qtyLbl = qtyLbl;
  }

  @NonNull
  public static SubviewStkBatchBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewStkBatchBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource fixed here decides what gets inflated, and the cast target makes the
    // result this type.
    return ViewDataBinding.<SubviewStkBatchBalanceBinding>inflateInternal(inflater, R.layout.subview_stk_batch_balance, root, attachToRoot, component);
  }

  @NonNull
  public static SubviewStkBatchBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false, so the view gets no parent layout
    // parameters until it is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewStkBatchBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SubviewStkBatchBalanceBinding>inflateInternal(inflater, R.layout.subview_stk_batch_balance, null, false, component);
  }

  @NonNull
  public static SubviewStkBatchBalanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubviewStkBatchBalanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from subview_stk_batch_balance.
    return (SubviewStkBatchBalanceBinding)bind(component, view, R.layout.subview_stk_batch_balance);
  }
}
