/*
 * Gives typed access to the views of the restore_fragment layout through the AndroidX data binding
 * base class. Each public field holds one of its labels, text fields, spinners or buttons and is
 * set once in the constructor. The inflate methods create the layout and return the concrete
 * binding for it, and bind wraps a tree already inflated from that layout. The overloads without a
 * component forward to the deprecated ones with DataBindingUtil's default component.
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

/**
 * Abstract, with a protected constructor, so outside callers obtain instances from inflate or bind
 * rather than constructing them.
 */
public abstract class RestoreFragmentBinding extends ViewDataBinding {
  /**
   * Each field holds the view object, not its contents; an EditText's current text has to be read
   * from the view when needed.
   */
  @NonNull
  public final EditText ThreeGUrl;

  @NonNull
  public final ImageButton btnDatabase;

  @NonNull
  public final ImageButton btnOptions;

  @NonNull
  public final ImageButton btnScan;

  @NonNull
  public final Button btnSync;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final Spinner dbSpinner;

  @NonNull
  public final TextView lblConnection;

  @NonNull
  public final TextView lblPassword;

  @NonNull
  public final TextView lblThreeGUrl;

  @NonNull
  public final TextView lblUpdateWarning;

  @NonNull
  public final TextView lblUrl;

  @NonNull
  public final TextView lblUsername;

  @NonNull
  public final EditText password;

  @NonNull
  public final Spinner spinnerConnection;

  @NonNull
  public final Spinner spinnerSyncType;

  @NonNull
  public final EditText url;

  @NonNull
  public final EditText username;

  /**
   * Stores each view passed by the subclass in the field of the same name. The subclass has
   * already cast each view to the declared type, so no further check happens here.
   */
  protected RestoreFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText ThreeGUrl, ImageButton btnDatabase, ImageButton btnOptions, ImageButton btnScan,
      Button btnSync, Button btnUpdate, Spinner dbSpinner, TextView lblConnection,
      TextView lblPassword, TextView lblThreeGUrl, TextView lblUpdateWarning, TextView lblUrl,
      TextView lblUsername, EditText password, Spinner spinnerConnection, Spinner spinnerSyncType,
      EditText url, EditText username) {
    // The base class must receive the root and component before any field is assigned; Java also
    // requires this call first.
    super(_bindingComponent, _root, _localFieldCount);
    this.ThreeGUrl = ThreeGUrl;
    this.btnDatabase = btnDatabase;
    this.btnOptions = btnOptions;
    this.btnScan = btnScan;
    this.btnSync = btnSync;
    this.btnUpdate = btnUpdate;
    this.dbSpinner = dbSpinner;
    this.lblConnection = lblConnection;
    this.lblPassword = lblPassword;
    this.lblThreeGUrl = lblThreeGUrl;
    this.lblUpdateWarning = lblUpdateWarning;
    this.lblUrl = lblUrl;
    this.lblUsername = lblUsername;
    this.password = password;
    this.spinnerConnection = spinnerConnection;
    this.spinnerSyncType = spinnerSyncType;
    this.url = url;
    this.username = username;
  }

  @NonNull
  public static RestoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated tree is added to root. When it is false, root only
    // provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RestoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The restore_fragment layout id tells the library which binding class to construct for the
    // inflated views.
    return ViewDataBinding.<RestoreFragmentBinding>inflateInternal(inflater, R.layout.restore_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RestoreFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component and ends in an inflation with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RestoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag leave the returned root unattached, with no parent
    // layout parameters.
    return ViewDataBinding.<RestoreFragmentBinding>inflateInternal(inflater, R.layout.restore_fragment, null, false, component);
  }

  public static RestoreFragmentBinding bind(@NonNull View view) {
    // Expects the root of a tree inflated from restore_fragment and uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RestoreFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts because the base bind is typed to ViewDataBinding; the layout id selects this subtype.
    return (RestoreFragmentBinding)bind(component, view, R.layout.restore_fragment);
  }
}
