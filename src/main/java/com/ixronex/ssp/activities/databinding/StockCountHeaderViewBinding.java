/*
 * Gives typed access to the eight widgets of the stock count header layout: a save button, the
 * description, reference and two remark edit fields, the document code and date labels, and a
 * location spinner. Every inflate and bind overload ends in ViewDataBinding with the
 * stock_count_header_view layout id. StockCountHeaderViewBindingImpl locates the widgets and fills
 * these final fields through the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class StockCountHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText desc;

  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final Spinner locationSpinner;

  @NonNull
  public final EditText refCode;

  @NonNull
  public final EditText remark1;

  @NonNull
  public final EditText remark2;

  /**
   * Takes widgets already found in the inflated tree. _localFieldCount is the number of observable
   * fields the binding tracks, and the subclass passes 0.
   */
  protected StockCountHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSave,
      EditText desc,
      TextView docCode,
      TextView docDate,
      Spinner locationSpinner,
      EditText refCode,
      EditText remark1,
      EditText remark2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.desc = desc;
    this.docCode = docCode;
    this.docDate = docDate;
    this.locationSpinner = locationSpinner;
    this.refCode = refCode;
    this.remark1 = remark1;
    this.remark2 = remark2;
  }

  /**
   * Uses DataBindingUtil's default component, so callers without custom adapters need not pass
   * one. With attachToRoot true, the inflated header is added to root, as LayoutInflater does.
   */
  @NonNull
  public static StockCountHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StockCountHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StockCountHeaderViewBinding>inflateInternal(inflater, R.layout.stock_count_header_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a hierarchy itself.
   */
  @NonNull
  public static StockCountHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StockCountHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StockCountHeaderViewBinding>inflateInternal(inflater, R.layout.stock_count_header_view, null, false, component);
  }

  /**
   * Wraps a view tree that was already inflated from stock_count_header_view, for example by a
   * plain LayoutInflater call, using the default component.
   */
  @NonNull
  public static StockCountHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StockCountHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (StockCountHeaderViewBinding)bind(component, view, R.layout.stock_count_header_view);
  }
}
