/*
 * Gives typed, non-null access to the seventeen views of the sync_view layout. These are three
 * spinners (spinnerConnection, spinnerDbList and spinnerSyncType), the url, ThreeGUrl, username
 * and password fields with their labels, lblConnection, the btnDatabase ImageButton and the scan,
 * sync, update and cancel buttons. inflate builds the tree from R.layout.sync_view and bind wraps
 * an existing tree. The overloads without a component pass DataBindingUtil's default component to
 * the overloads that take one, and those call into ViewDataBinding. SyncViewBindingImpl and
 * SyncViewBindingSw600dpImpl both extend this type, so code that uses these fields works with
 * either one.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

@SuppressWarnings("unchecked")
public abstract class SyncViewBinding extends ViewDataBinding {
/**
 * Filled from the view with layout ID ThreeG_url; the underscore is dropped in the field name.
 */
@NonNull
public final EditText ThreeGUrl;
@NonNull
public final Button btnCancel;
@NonNull
public final ImageButton btnDatabase;
@NonNull
public final Button btnScan;
@NonNull
public final Button btnSync;
@NonNull
public final Button btnUpdate;
@NonNull
public final TextView lblConnection;
@NonNull
public final TextView lblPassword;
@NonNull
public final TextView lblThreeGUrl;
@NonNull
public final TextView lblUrl;
@NonNull
public final TextView lblUsername;
@NonNull
public final EditText password;
@NonNull
public final Spinner spinnerConnection;
@NonNull
public final Spinner spinnerDbList;
@NonNull
public final Spinner spinnerSyncType;
@NonNull
public final EditText url;
@NonNull
public final EditText username;

  /**
   * Each view is stored in the field of the same name. Subclasses must pass the views in this
   * order, because same-typed neighbours accept one another's views without a compile error. These
   * are the four Buttons, the five TextViews, the four EditTexts and the three Spinners.
   */
  protected SyncViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText ThreeGUrl, Button btnCancel, ImageButton btnDatabase, Button btnScan, Button btnSync,
      Button btnUpdate, TextView lblConnection, TextView lblPassword, TextView lblThreeGUrl,
      TextView lblUrl, TextView lblUsername, EditText password, Spinner spinnerConnection,
      Spinner spinnerDbList, Spinner spinnerSyncType, EditText url, EditText username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ThreeGUrl = ThreeGUrl;
    this.btnCancel = btnCancel;
    this.btnDatabase = btnDatabase;
    this.btnScan = btnScan;
    this.btnSync = btnSync;
    this.btnUpdate = btnUpdate;
    this.lblConnection = lblConnection;
    this.lblPassword = lblPassword;
    this.lblThreeGUrl = lblThreeGUrl;
    this.lblUrl = lblUrl;
    this.lblUsername = lblUsername;
    this.password = password;
    this.spinnerConnection = spinnerConnection;
    this.spinnerDbList = spinnerDbList;
    this.spinnerSyncType = spinnerSyncType;
    this.url = url;
    this.username = username;
  }

  @NonNull
  public static SyncViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SyncViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout is always sync_view. inflateInternal returns the binding for the tree it
    // inflates, typed by the explicit type argument.
    return ViewDataBinding.<SyncViewBinding>inflateInternal(inflater, R.layout.sync_view, root, attachToRoot, component);
  }

  @NonNull
  public static SyncViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SyncViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached tree, which the caller must attach
    // itself.
    return ViewDataBinding.<SyncViewBinding>inflateInternal(inflater, R.layout.sync_view, null, false, component);
  }

  @NonNull
  public static SyncViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SyncViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a sync_view tree, since the base bind resolves it against that
    // layout ID before the cast.
    return (SyncViewBinding)bind(component, view, R.layout.sync_view);
  }
}
