/*
 * Exposes the add button, barcode image button and return-all button of the
 * consignment_buttons_view layout as typed final fields, and supplies static factories that
 * inflate the layout or bind an existing view of it. The factories all end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.consignment_buttons_view,
 * and the concrete subclass they produce hands the located buttons to the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ConsignmentButtonsViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAdd;

  @NonNull
  public final ImageButton btnBarcode;

  @NonNull
  public final Button btnReturnAll;

  /**
   * btnBarcode is an ImageButton, which is not a Button subclass, so the view for that id must be
   * an ImageButton or the subclass's cast fails.
   */
  protected ConsignmentButtonsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAdd,
      ImageButton btnBarcode,
      Button btnReturnAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.btnBarcode = btnBarcode;
    this.btnReturnAll = btnReturnAll;
  }

  @NonNull
  public static ConsignmentButtonsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsignmentButtonsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the view is added to root during inflation; the returned binding
    // still wraps the layout's own root.
    return ViewDataBinding.<ConsignmentButtonsViewBinding>inflateInternal(inflater, R.layout.consignment_buttons_view, root, attachToRoot, component);
  }

  @NonNull
  public static ConsignmentButtonsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsignmentButtonsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConsignmentButtonsViewBinding>inflateInternal(inflater, R.layout.consignment_buttons_view, null, false, component);
  }

  @NonNull
  public static ConsignmentButtonsViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConsignmentButtonsViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ConsignmentButtonsViewBinding)bind(component, view, R.layout.consignment_buttons_view);
  }
}
