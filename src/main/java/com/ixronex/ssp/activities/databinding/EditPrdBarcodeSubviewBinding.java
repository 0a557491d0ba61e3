/*
 * Gives typed access to five views of the edit_prd_barcode_subview layout: an image button, two
 * text views and two buttons. The binding comes from inflating the layout through an inflate
 * overload or from wrapping an already inflated view with bind. Each path passes
 * R.layout.edit_prd_barcode_subview to a ViewDataBinding helper. A concrete subclass locates the
 * views and passes them to the protected constructor, which stores them in final fields.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class EditPrdBarcodeSubviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton barcodeBtn;

  @NonNull
  public final TextView barcodeTxt;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final Button uomBtn;

  @NonNull
  public final TextView uomTxt;

  /**
   * The order barcodeBtn, barcodeTxt, deleteBtn, uomBtn, uomTxt must match the order in which the
   * subclass passes the located views.
   */
  protected EditPrdBarcodeSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton barcodeBtn,
      TextView barcodeTxt,
      Button deleteBtn,
      Button uomBtn,
      TextView uomTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeBtn = barcodeBtn;
    this.barcodeTxt = barcodeTxt;
    this.deleteBtn = deleteBtn;
    this.uomBtn = uomBtn;
    this.uomTxt = uomTxt;
  }

  @NonNull
  public static EditPrdBarcodeSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditPrdBarcodeSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the root to the parent, while false uses the parent only for layout
    // parameters.
    return ViewDataBinding.<EditPrdBarcodeSubviewBinding>inflateInternal(inflater, R.layout.edit_prd_barcode_subview, root, attachToRoot, component);
  }

  @NonNull
  public static EditPrdBarcodeSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, and the next overload inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditPrdBarcodeSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is returned detached, so the caller must add it to a container.
    return ViewDataBinding.<EditPrdBarcodeSubviewBinding>inflateInternal(inflater, R.layout.edit_prd_barcode_subview, null, false, component);
  }

  @NonNull
  public static EditPrdBarcodeSubviewBinding bind(@NonNull View view) {
    // Binds to a view inflated elsewhere.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditPrdBarcodeSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the base bind returns the binding type for this layout id.
    return (EditPrdBarcodeSubviewBinding)bind(component, view, R.layout.edit_prd_barcode_subview);
  }
}
