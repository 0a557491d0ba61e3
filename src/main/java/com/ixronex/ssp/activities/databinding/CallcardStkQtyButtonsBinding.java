/*
 * Base binding for the callcard_stk_qty_buttons layout, holding its one id-tagged save button in a
 * public final field. Its static inflate overloads and bind methods produce a binding for that
 * layout resource through ViewDataBinding. The overloads without a component use DataBindingUtil's
 * default one and delegate to the deprecated overloads.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CallcardStkQtyButtonsBinding extends ViewDataBinding {
  @NonNull
  public final Button saveBtn;

  /**
   * Protected: a subclass passes in the button it has already found in the inflated view tree.
   */
  protected CallcardStkQtyButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button saveBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.saveBtn = saveBtn;
  }

  @NonNull
  public static CallcardStkQtyButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout params; the returned binding's root
    // is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardStkQtyButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CallcardStkQtyButtonsBinding>inflateInternal(inflater, R.layout.callcard_stk_qty_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static CallcardStkQtyButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardStkQtyButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the caller gets a detached view with no parent layout
    // params applied.
    return ViewDataBinding.<CallcardStkQtyButtonsBinding>inflateInternal(inflater, R.layout.callcard_stk_qty_buttons, null, false, component);
  }

  @NonNull
  public static CallcardStkQtyButtonsBinding bind(@NonNull View view) {
    // Uses the default component to build a binding over a view that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallcardStkQtyButtonsBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the ViewDataBinding call is cast to this type, so the view should be the root
    // of callcard_stk_qty_buttons.
    return (CallcardStkQtyButtonsBinding)bind(component, view, R.layout.callcard_stk_qty_buttons);
  }
}
