/*
 * Typed access to the pending_trxn_subview layout: three TextViews held in final fields set by the
 * subclass constructor. The static inflate methods load the layout by resource id, and the bind
 * methods wrap an already inflated view. The overloads without a component pass DataBindingUtil's
 * default component on to the deprecated ones, which hand the layout id to ViewDataBinding.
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

public abstract class PendingTrxnSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView pendingLbl;

  @NonNull
  public final TextView proposedLbl;

  @NonNull
  public final TextView typeLbl;

  /**
   * The constructor order is pendingLbl, proposedLbl, typeLbl; a subclass must pass the views in
   * that order or the fields get the wrong labels.
   */
  protected PendingTrxnSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView pendingLbl,
      TextView proposedLbl,
      TextView typeLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pendingLbl = pendingLbl;
    this.proposedLbl = proposedLbl;
    this.typeLbl = typeLbl;
  }

  @NonNull
  public static PendingTrxnSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PendingTrxnSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PendingTrxnSubviewBinding>inflateInternal(inflater, R.layout.pending_trxn_subview, root, attachToRoot, component);
  }

  @NonNull
  public static PendingTrxnSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PendingTrxnSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PendingTrxnSubviewBinding>inflateInternal(inflater, R.layout.pending_trxn_subview, null, false, component);
  }

  @NonNull
  public static PendingTrxnSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PendingTrxnSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (PendingTrxnSubviewBinding)bind(component, view, R.layout.pending_trxn_subview);
  }
}
