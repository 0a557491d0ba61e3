/*
 * Base binding for the callcard_stk_qty_subview layout. It exposes four text views and one
 * quantity edit text as public final fields, which a subclass sets once through the protected
 * constructor. The static inflate and bind methods tie a LayoutInflater or an existing view to
 * that single layout resource through ViewDataBinding. The overloads without a component fill in
 * DataBindingUtil's default and delegate to the deprecated overloads.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CallcardStkQtySubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView balLbl;

  @NonNull
  public final TextView itemCodeLbl;

  @NonNull
  public final TextView itemDescLbl;

  @NonNull
  public final EditText qtyTxt;

  @NonNull
  public final TextView uomLbl;

  protected CallcardStkQtySubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView balLbl,
      TextView itemCodeLbl,
      TextView itemDescLbl,
      EditText qtyTxt,
      TextView uomLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.balLbl = balLbl;
    this.itemCodeLbl = itemCodeLbl;
    this.itemDescLbl = itemDescLbl;
    this.qtyTxt = qtyTxt;
    this.uomLbl = uomLbl;
  }

  @NonNull
  public static CallcardStkQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false means the parent only lends layout params and the inflated root stays
    // detached from it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardStkQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates callcard_stk_qty_subview and returns the result typed as this binding.
    return ViewDataBinding.<CallcardStkQtySubviewBinding>inflateInternal(inflater, R.layout.callcard_stk_qty_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CallcardStkQtySubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardStkQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, layout params declared on the root element are not applied, and the
    // caller must attach the view itself.
    return ViewDataBinding.<CallcardStkQtySubviewBinding>inflateInternal(inflater, R.layout.callcard_stk_qty_subview, null, false, component);
  }

  @NonNull
  public static CallcardStkQtySubviewBinding bind(@NonNull View view) {
    // Binds an already inflated view through the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallcardStkQtySubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to be the root of callcard_stk_qty_subview; a binding for another
    // layout would fail it.
    return (CallcardStkQtySubviewBinding)bind(component, view, R.layout.callcard_stk_qty_subview);
  }
}
