/*
 * Typed binding for the account_view layout, exposing its three labels as fields. Every inflate
 * and bind overload ends in ViewDataBinding's inflateInternal or bind with R.layout.account_view,
 * and the overloads without a component pass DataBindingUtil's default one. The concrete instance
 * and its field values come from the subclass that calls the protected constructor.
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

public abstract class AccountViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameLbl;

  @NonNull
  public final TextView usernameLbl;

  @NonNull
  public final TextView usertypeLbl;

  /**
   * Subclasses pass the views they found; _localFieldCount is the number of observed fields the
   * base class tracks.
   */
  protected AccountViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameLbl,
      TextView usernameLbl,
      TextView usertypeLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameLbl = nameLbl;
    this.usernameLbl = usernameLbl;
    this.usertypeLbl = usertypeLbl;
  }

  @NonNull
  public static AccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows the usual LayoutInflater rule: true also adds the inflated tree to
    // root.
    return ViewDataBinding.<AccountViewBinding>inflateInternal(inflater, R.layout.account_view, root, attachToRoot, component);
  }

  @NonNull
  public static AccountViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent for layout parameters.
    return ViewDataBinding.<AccountViewBinding>inflateInternal(inflater, R.layout.account_view, null, false, component);
  }

  @NonNull
  public static AccountViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AccountViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for an already inflated account_view tree, cast to this type.
    return (AccountViewBinding)bind(component, view, R.layout.account_view);
  }
}
