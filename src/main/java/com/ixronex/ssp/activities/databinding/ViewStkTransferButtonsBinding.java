/*
 * Gives typed access to the view_stk_transfer_buttons layout and its five controls: the Buttons
 * btnAddBatch, btnSuggest and btnTransferAll, and the ImageButtons btnBarcode and btnNewItem. The
 * inflate overloads create the layout from XML, and bind wraps an existing view. All of them call
 * inflateInternal or bind with this layout id, using DataBindingUtil's default component when none
 * is given. Every field is final and set once by the constructor from views the subclass pulled
 * out of the tree.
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

public abstract class ViewStkTransferButtonsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddBatch;

  @NonNull
  public final ImageButton btnBarcode;

  @NonNull
  public final ImageButton btnNewItem;

  @NonNull
  public final Button btnSuggest;

  @NonNull
  public final Button btnTransferAll;

  /**
   * The argument order must match the subclass's slots: btnAddBatch 1, btnBarcode 2, btnNewItem 3,
   * btnSuggest 4, btnTransferAll 5. Swapping two arguments of the same type would still compile
   * but wire the wrong view.
   */
  protected ViewStkTransferButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddBatch,
      ImageButton btnBarcode,
      ImageButton btnNewItem,
      Button btnSuggest,
      Button btnTransferAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddBatch = btnAddBatch;
    this.btnBarcode = btnBarcode;
    this.btnNewItem = btnNewItem;
    this.btnSuggest = btnSuggest;
    this.btnTransferAll = btnTransferAll;
  }

  @NonNull
  public static ViewStkTransferButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view becomes a child of root. Otherwise root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewStkTransferButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewStkTransferButtonsBinding>inflateInternal(inflater, R.layout.view_stk_transfer_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static ViewStkTransferButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewStkTransferButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the inflated view is left detached and its XML layout
    // params are not resolved against a container.
    return ViewDataBinding.<ViewStkTransferButtonsBinding>inflateInternal(inflater, R.layout.view_stk_transfer_buttons, null, false, component);
  }

  @NonNull
  public static ViewStkTransferButtonsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewStkTransferButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewStkTransferButtonsBinding)bind(component, view, R.layout.view_stk_transfer_buttons);
  }
}
