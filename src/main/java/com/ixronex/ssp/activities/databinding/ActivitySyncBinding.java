/*
 * Holds typed references to the views of the sync screen layout: the connection, sync type and
 * database spinners, the URL fields with their labels, the username and password fields, and the
 * sync, scan, update, cancel and database buttons. The protected constructor fills all seventeen
 * final fields once from views that a subclass resolves. The static inflate methods create the
 * layout and return its binding, and bind wraps a view already inflated from it. Each overload
 * without a component forwards the default binding component to the overload that takes one, which
 * names the layout id.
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

public abstract class ActivitySyncBinding extends ViewDataBinding {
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
   * The arguments follow the ASCII order of the field names, not the order of the views on screen,
   * so a subclass must pass each view in this exact position.
   */
  protected ActivitySyncBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_sync under root; the new view is added to root only when attachToRoot is
    // true.
    return ViewDataBinding.<ActivitySyncBinding>inflateInternal(inflater, R.layout.activity_sync, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned root view is unattached.
    return ViewDataBinding.<ActivitySyncBinding>inflateInternal(inflater, R.layout.activity_sync, null, false, component);
  }

  public static ActivitySyncBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySyncBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_sync.
    return (ActivitySyncBinding) bind(component, view, R.layout.activity_sync);
  }
}
