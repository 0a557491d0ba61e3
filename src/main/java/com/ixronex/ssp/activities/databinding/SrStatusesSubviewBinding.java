/*
 * Exposes final references to nine views of the sr_statuses_subview layout. Eight are TextViews,
 * for a header, document code, customer code and name, salesman, net amount, and a statuses label
 * and value, and one is a LinearLayout named statusesRow. Instances come from the static inflate
 * methods or from bind, all of which route through the data binding library with the layout's
 * resource id. The short overloads only supply the default component.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Abstract, so an instance comes through the static methods below, which return the subclass the
 * library maps to this layout.
 */
public abstract class SrStatusesSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView custCode;

  @NonNull
  public final TextView custName;

  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView nettAmt;

  @NonNull
  public final TextView salesman;

  @NonNull
  public final TextView statuses;

  @NonNull
  public final TextView statusesLbl;

  /**
   * statusesRow is the only container here; changing its visibility affects every view placed
   * inside it in the layout.
   */
  @NonNull
  public final LinearLayout statusesRow;

  /**
   * Views are taken in alphabetical field order and stored as given. Since eight of the nine are
   * TextViews, a misordered pair would swap fields silently.
   */
  protected SrStatusesSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView custCode, TextView custName, TextView docCode, TextView headerTxt, TextView nettAmt,
      TextView salesman, TextView statuses, TextView statusesLbl, LinearLayout statusesRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.custCode = custCode;
    this.custName = custName;
    this.docCode = docCode;
    this.headerTxt = headerTxt;
    this.nettAmt = nettAmt;
    this.salesman = salesman;
    this.statuses = statuses;
    this.statusesLbl = statusesLbl;
    this.statusesRow = statusesRow;
  }

  @NonNull
  public static SrStatusesSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot false, the parent only lends layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrStatusesSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SrStatusesSubviewBinding>inflateInternal(inflater, R.layout.sr_statuses_subview, root, attachToRoot, component);
  }

  @NonNull
  public static SrStatusesSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrStatusesSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view has no container layout parameters until it is added
    // somewhere.
    return ViewDataBinding.<SrStatusesSubviewBinding>inflateInternal(inflater, R.layout.sr_statuses_subview, null, false, component);
  }

  public static SrStatusesSubviewBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrStatusesSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding registered for sr_statuses_subview.
    return (SrStatusesSubviewBinding)bind(component, view, R.layout.sr_statuses_subview);
  }
}
