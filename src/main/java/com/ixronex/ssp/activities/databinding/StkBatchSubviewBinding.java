/*
 * Gives typed access to the batch subview layout's batch number and expiry date TextViews. Its
 * static methods inflate stk_batch_subview or attach to a view already inflated from it. Plain
 * overloads supply DataBindingUtil's default component to the deprecated ones, which create the
 * binding through ViewDataBinding. The subclass sets both final fields through the protected
 * constructor.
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

public abstract class StkBatchSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView batchNoLbl;

  @NonNull
  public final TextView expiryDateLbl;

  /**
   * The subclass passes batchNoLbl first and expiryDateLbl second, and each one is stored once in
   * its final field.
   */
  protected StkBatchSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView batchNoLbl,
      TextView expiryDateLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batchNoLbl = batchNoLbl;
    this.expiryDateLbl = expiryDateLbl;
  }

  @NonNull
  public static StkBatchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the layout to root only when attachToRoot is true; otherwise root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkBatchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Casts the binding that ViewDataBinding creates for stk_batch_subview to this type.
    return ViewDataBinding.<StkBatchSubviewBinding>inflateInternal(inflater, R.layout.stk_batch_subview, root, attachToRoot, component);
  }

  @NonNull
  public static StkBatchSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkBatchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the inflated layout has no parent layout parameters until a caller adds it
    // to a container.
    return ViewDataBinding.<StkBatchSubviewBinding>inflateInternal(inflater, R.layout.stk_batch_subview, null, false, component);
  }

  @NonNull
  public static StkBatchSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StkBatchSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from stk_batch_subview; the layout id chooses which binding
    // is created.
    return (StkBatchSubviewBinding)bind(component, view, R.layout.stk_batch_subview);
  }
}
