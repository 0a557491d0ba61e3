/*
 * Gives typed access to the four total labels of the collection_summary_hdr_view layout, and
 * provides static factories that inflate the layout or bind to an existing view of it. Each
 * factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.collection_summary_hdr_view. The resulting concrete subclass passes the located labels
 * to the protected constructor, and the final fields hold them for the binding's lifetime.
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

public abstract class CollectionSummaryHdrViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView cashTotalLbl;

  @NonNull
  public final TextView chequeTotalLbl;

  @NonNull
  public final TextView netTotalLbl;

  @NonNull
  public final TextView onlineTotalLbl;

  /**
   * All four arguments are TextView, so a reordered call still compiles but shows each total in
   * the wrong label.
   */
  protected CollectionSummaryHdrViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cashTotalLbl,
      TextView chequeTotalLbl,
      TextView netTotalLbl,
      TextView onlineTotalLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cashTotalLbl = cashTotalLbl;
    this.chequeTotalLbl = chequeTotalLbl;
    this.netTotalLbl = netTotalLbl;
    this.onlineTotalLbl = onlineTotalLbl;
  }

  @NonNull
  public static CollectionSummaryHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollectionSummaryHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CollectionSummaryHdrViewBinding>inflateInternal(inflater, R.layout.collection_summary_hdr_view, root, attachToRoot, component);
  }

  @NonNull
  public static CollectionSummaryHdrViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CollectionSummaryHdrViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached; the caller adds it later.
    return ViewDataBinding.<CollectionSummaryHdrViewBinding>inflateInternal(inflater, R.layout.collection_summary_hdr_view, null, false, component);
  }

  @NonNull
  public static CollectionSummaryHdrViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CollectionSummaryHdrViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (CollectionSummaryHdrViewBinding)bind(component, view, R.layout.collection_summary_hdr_view);
  }
}
