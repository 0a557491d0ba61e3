/*
 * Exposes three buttons of the edit_prd_footer_view layout as final typed fields: two image
 * buttons and a plain save button. An instance comes from an inflate overload or from bind on an
 * existing view. Each path hands R.layout.edit_prd_footer_view to a ViewDataBinding helper, with a
 * supplied component or the default one from DataBindingUtil.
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

public abstract class EditPrdFooterViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBarcode;

  @NonNull
  public final ImageButton btnNewItem;

  @NonNull
  public final Button btnSave;

  /**
   * The subclass must pass the views in the order btnBarcode, btnNewItem, btnSave. The first two
   * share the ImageButton type, so a swap between them would not fail a cast.
   */
  protected EditPrdFooterViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnBarcode,
      ImageButton btnNewItem,
      Button btnSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBarcode = btnBarcode;
    this.btnNewItem = btnNewItem;
    this.btnSave = btnSave;
  }

  @NonNull
  public static EditPrdFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers can ignore components.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditPrdFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent gives layout parameters, and attachToRoot decides whether the root is also added
    // to it.
    return ViewDataBinding.<EditPrdFooterViewBinding>inflateInternal(inflater, R.layout.edit_prd_footer_view, root, attachToRoot, component);
  }

  @NonNull
  public static EditPrdFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains through the default component to the parent-free overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditPrdFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned root has no parent until the caller adds it.
    return ViewDataBinding.<EditPrdFooterViewBinding>inflateInternal(inflater, R.layout.edit_prd_footer_view, null, false, component);
  }

  @NonNull
  public static EditPrdFooterViewBinding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditPrdFooterViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning this layout's binding type.
    return (EditPrdFooterViewBinding)bind(component, view, R.layout.edit_prd_footer_view);
  }
}
