/*
 * Gives typed, non-null access to the twelve views of the login_view layout: three buttons,
 * imageView1, four labels, the RelativeLayout mainRL, the spinnerDbList spinner and the
 * txtUsername and txtPassword fields. Callers get an instance through inflate, which builds the
 * view tree from R.layout.login_view, or through bind, which wraps a tree that is already
 * inflated. The overloads without a component pass DataBindingUtil's default component to the
 * overloads that take one, and those call into ViewDataBinding. A subclass such as
 * LoginViewBindingImpl finds the views and hands them to the protected constructor, after which
 * the final fields never change.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

@SuppressWarnings("unchecked")
public abstract class LoginViewBinding extends ViewDataBinding {
@NonNull
public final Button btnCancel;
@NonNull
public final Button btnLogin;
@NonNull
public final Button btnSync;
@NonNull
public final ImageView imageView1;
@NonNull
public final TextView lblDbList;
@NonNull
public final TextView lblPassword;
@NonNull
public final TextView lblUsername;
@NonNull
public final TextView lblVersion;
@NonNull
public final RelativeLayout mainRL;
@NonNull
public final Spinner spinnerDbList;
@NonNull
public final EditText txtPassword;
@NonNull
public final EditText txtUsername;

  /**
   * Stores each view in the field of the same name. A subclass must pass the views in exactly this
   * parameter order, because the three Button parameters accept one another's views, as do the
   * four TextView parameters, so a swap would compile and wire the wrong widget.
   */
  protected LoginViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnLogin, Button btnSync, ImageView imageView1, TextView lblDbList,
      TextView lblPassword, TextView lblUsername, TextView lblVersion, RelativeLayout mainRL,
      Spinner spinnerDbList, EditText txtPassword, EditText txtUsername) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnLogin = btnLogin;
    this.btnSync = btnSync;
    this.imageView1 = imageView1;
    this.lblDbList = lblDbList;
    this.lblPassword = lblPassword;
    this.lblUsername = lblUsername;
    this.lblVersion = lblVersion;
    this.mainRL = mainRL;
    this.spinnerDbList = spinnerDbList;
    this.txtPassword = txtPassword;
    this.txtUsername = txtUsername;
  }

  @NonNull
  public static LoginViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component, so this is the usual entry point when inflating into a parent;
    // attachToRoot decides whether the new tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoginViewBinding>inflateInternal(inflater, R.layout.login_view, root, attachToRoot, component);
  }

  @NonNull
  public static LoginViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree, which the caller must add to
    // a hierarchy itself.
    return ViewDataBinding.<LoginViewBinding>inflateInternal(inflater, R.layout.login_view, null, false, component);
  }

  @NonNull
  public static LoginViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a login_view tree, because the base bind resolves it against
    // that layout ID before the cast.
    return (LoginViewBinding)bind(component, view, R.layout.login_view);
  }
}
