/*
 * Gives direct access to the six text labels of the collection summary layout: code and name, plus
 * the cash, cheque, online and net total labels. All of these widgets are TextViews, so the
 * protected constructor fills the fields purely by position. The static inflate and bind methods
 * route to ViewDataBinding with the subview_collection_summary layout id.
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

public abstract class SubviewCollectionSummaryBinding extends ViewDataBinding {
  @NonNull
  public final TextView cashTotalLbl;

  @NonNull
  public final TextView chequeTotalLbl;

  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView nameLbl;

  @NonNull
  public final TextView netTotalLbl;

  @NonNull
  public final TextView onlineTotalLbl;

  /**
   * All six parameters are TextViews, so the compiler cannot catch a wrong order. The subclass
   * passes slots 1 to 6 in the order cashTotalLbl, chequeTotalLbl, codeLbl, nameLbl, netTotalLbl,
   * onlineTotalLbl.
   */
  protected SubviewCollectionSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cashTotalLbl,
      TextView chequeTotalLbl,
      TextView codeLbl,
      TextView nameLbl,
      TextView netTotalLbl,
      TextView onlineTotalLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cashTotalLbl = cashTotalLbl;
    this.chequeTotalLbl = chequeTotalLbl;
    this.codeLbl = codeLbl;
    this.nameLbl = nameLbl;
    this.netTotalLbl = netTotalLbl;
    this.onlineTotalLbl = onlineTotalLbl;
  }

  @NonNull
  public static SubviewCollectionSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; the component is passed through unchanged to inflateInternal.
   */
  @NonNull
  @Deprecated
  public static SubviewCollectionSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubviewCollectionSummaryBinding>inflateInternal(inflater, R.layout.subview_collection_summary, root, attachToRoot, component);
  }

  /**
   * Inflates the layout detached from any parent, leaving the caller to add the root to a
   * container.
   */
  @NonNull
  public static SubviewCollectionSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewCollectionSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SubviewCollectionSummaryBinding>inflateInternal(inflater, R.layout.subview_collection_summary, null, false, component);
  }

  @NonNull
  public static SubviewCollectionSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding found for the view under the subview_collection_summary layout id.
   */
  @Deprecated
  public static SubviewCollectionSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    return (SubviewCollectionSummaryBinding)bind(component, view, R.layout.subview_collection_summary);
  }
}
