/*
 * Abstract binding for the db_add_dialog_view layout. It exposes two check boxes, a CardView and a
 * text field as final public fields that are assigned once in the protected constructor. The
 * static inflate overloads inflate that layout through inflateInternal, and the bind overloads
 * attach to a view already inflated from it. Overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent().
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class DbAddDialogViewBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox optConfig;

  @NonNull
  public final CheckBox optPhone;

  @NonNull
  public final CardView optSdCard;

  @NonNull
  public final EditText txtDbName;

  /**
   * The subclass supplies these views from bindings[1] to bindings[4] in this order, so reordering
   * the parameters would assign views to the wrong fields.
   */
  protected DbAddDialogViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox optConfig,
      CheckBox optPhone,
      CardView optSdCard,
      EditText txtDbName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optConfig = optConfig;
    this.optPhone = optPhone;
    this.optSdCard = optSdCard;
    this.txtDbName = txtDbName;
  }

  @NonNull
  public static DbAddDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DbAddDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both attach-capable inflate calls end here. root may be null when attachToRoot is false.
    return ViewDataBinding.<DbAddDialogViewBinding>inflateInternal(inflater, R.layout.db_add_dialog_view, root, attachToRoot, component);
  }

  @NonNull
  public static DbAddDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DbAddDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated tree is returned unattached.
    return ViewDataBinding.<DbAddDialogViewBinding>inflateInternal(inflater, R.layout.db_add_dialog_view, null, false, component);
  }

  @NonNull
  public static DbAddDialogViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DbAddDialogViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so view must belong to a tree built from
    // db_add_dialog_view.
    return (DbAddDialogViewBinding)bind(component, view, R.layout.db_add_dialog_view);
  }
}
