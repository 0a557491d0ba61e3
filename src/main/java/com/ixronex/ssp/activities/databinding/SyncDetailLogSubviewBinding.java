/*
 * Exposes the six views of the sync_detail_log_subview layout as public final fields: five
 * TextViews and refCodeLbl, which is typed EditText. Static factories either inflate that layout
 * or bind an existing view from it. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the overloads that take one. A subclass supplies the
 * found views through the protected constructor in a fixed order.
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

public abstract class SyncDetailLogSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerLbl;

  @NonNull
  public final TextView lblError;

  @NonNull
  public final TextView lblWarning;

  @NonNull
  public final TextView messageLbl;

  @NonNull
  public final EditText refCodeLbl;

  @NonNull
  public final TextView refTypeLbl;

  protected SyncDetailLogSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerLbl,
      TextView lblError,
      TextView lblWarning,
      TextView messageLbl,
      EditText refCodeLbl,
      TextView refTypeLbl) {
    // The count goes to ViewDataBinding unchanged; the views follow in alphabetical order of the
    // field names.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLbl = headerLbl;
    this.lblError = lblError;
    this.lblWarning = lblWarning;
    this.messageLbl = messageLbl;
    this.refCodeLbl = refCodeLbl;
    // Each field is final, so the references are fixed for the binding's life.
    this.refTypeLbl = refTypeLbl;
  }

  @NonNull
  public static SyncDetailLogSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and keeps the parent and attach flag as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SyncDetailLogSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated layout to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<SyncDetailLogSubviewBinding>inflateInternal(inflater, R.layout.sync_detail_log_subview, root, attachToRoot, component);
  }

  @NonNull
  public static SyncDetailLogSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, through the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SyncDetailLogSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root view carries no parent layout parameters until it is attached.
    return ViewDataBinding.<SyncDetailLogSubviewBinding>inflateInternal(inflater, R.layout.sync_detail_log_subview, null, false, component);
  }

  @NonNull
  public static SyncDetailLogSubviewBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SyncDetailLogSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a sync_detail_log_subview inflation.
    return (SyncDetailLogSubviewBinding)bind(component, view, R.layout.sync_detail_log_subview);
  }
}
