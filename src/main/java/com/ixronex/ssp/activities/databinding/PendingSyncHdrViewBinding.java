/*
 * Gives final, typed access to five views of the pending_sync_hdr_view layout: a Spinner, two
 * CardViews and two TextViews. inflate creates that layout's tree and returns its binding, and
 * bind builds one over an existing tree.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PendingSyncHdrViewBinding extends ViewDataBinding {
  /**
   * A plain Spinner, unlike the InstantAutoComplete group pickers in OverviewchartFragmentBinding.
   */
  @NonNull
  public final Spinner divisionSpinner;

  @NonNull
  public final CardView errorCard;

  @NonNull
  public final TextView errorLbl;

  @NonNull
  public final TextView pendingLbl;

  @NonNull
  public final CardView totalCard;

  /**
   * Views are taken in alphabetical order of field name, with divisionSpinner first and totalCard
   * last, and each is stored once in its final field.
   */
  protected PendingSyncHdrViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner divisionSpinner, CardView errorCard, TextView errorLbl, TextView pendingLbl,
      CardView totalCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divisionSpinner = divisionSpinner;
    this.errorCard = errorCard;
    this.errorLbl = errorLbl;
    this.pendingLbl = pendingLbl;
    this.totalCard = totalCard;
  }

  @NonNull
  public static PendingSyncHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes DataBindingUtil's default component. attachToRoot true adds the tree to root, while
    // false only borrows root's layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PendingSyncHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PendingSyncHdrViewBinding>inflateInternal(inflater, R.layout.pending_sync_hdr_view, root, attachToRoot, component);
  }

  @NonNull
  public static PendingSyncHdrViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PendingSyncHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view has no parent layout params until it is added to a container.
    return ViewDataBinding.<PendingSyncHdrViewBinding>inflateInternal(inflater, R.layout.pending_sync_hdr_view, null, false, component);
  }

  /**
   * Builds the binding over a tree already inflated from pending_sync_hdr_view, using the default
   * component.
   */
  public static PendingSyncHdrViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PendingSyncHdrViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (PendingSyncHdrViewBinding)bind(component, view, R.layout.pending_sync_hdr_view);
  }
}
