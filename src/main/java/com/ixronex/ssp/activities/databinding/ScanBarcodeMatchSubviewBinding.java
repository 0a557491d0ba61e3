/*
 * Gives typed access to the five TextViews of the scan_barcode_match_subview layout: txtBatchNo,
 * txtExpiryDate, txtItemCode, txtItemDesc and txtItemDimension. Each is a final field that the
 * protected constructor sets once. Callers build an instance through an inflate overload, which
 * inflates that layout and can attach it to a parent, or through bind, which wraps a view already
 * inflated from it. Overloads without a component argument forward DataBindingUtil's default
 * component, so every path ends in inflateInternal or bind with this layout id.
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

public abstract class ScanBarcodeMatchSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtBatchNo;

  @NonNull
  public final TextView txtExpiryDate;

  @NonNull
  public final TextView txtItemCode;

  @NonNull
  public final TextView txtItemDesc;

  @NonNull
  public final TextView txtItemDimension;

  /**
   * All parameters are TextViews, so a subclass passing them in the wrong order compiles yet fills
   * the wrong fields.
   */
  protected ScanBarcodeMatchSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtBatchNo,
      TextView txtExpiryDate,
      TextView txtItemCode,
      TextView txtItemDesc,
      TextView txtItemDimension) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtBatchNo = txtBatchNo;
    this.txtExpiryDate = txtExpiryDate;
    this.txtItemCode = txtItemCode;
    this.txtItemDesc = txtItemDesc;
    this.txtItemDimension = txtItemDimension;
  }

  @NonNull
  public static ScanBarcodeMatchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScanBarcodeMatchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ScanBarcodeMatchSubviewBinding>inflateInternal(inflater, R.layout.scan_barcode_match_subview, root, attachToRoot, component);
  }

  @NonNull
  public static ScanBarcodeMatchSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScanBarcodeMatchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment: the caller must add the returned root to a hierarchy.
    return ViewDataBinding.<ScanBarcodeMatchSubviewBinding>inflateInternal(inflater, R.layout.scan_barcode_match_subview, null, false, component);
  }

  @NonNull
  public static ScanBarcodeMatchSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanBarcodeMatchSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ScanBarcodeMatchSubviewBinding)bind(component, view, R.layout.scan_barcode_match_subview);
  }
}
