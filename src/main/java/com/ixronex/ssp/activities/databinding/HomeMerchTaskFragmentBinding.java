/*
 * Binding class for the home_merch_task_fragment layout, exposing ten named views as final fields.
 * These are the action bar, menu button, name and user type labels, division label and spinner,
 * sync warning and unread labels, navigation panel and customer button. The static inflate methods
 * build a view tree from that layout; the bind methods wrap a tree already built from it. Both
 * paths go through ViewDataBinding. The concrete subclass HomeMerchTaskFragmentBindingImpl passes
 * the found views to the constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronex.ssp.activities.R;

public abstract class HomeMerchTaskFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final Button btnCustomer;

  @NonNull
  public final Spinner divisionSpinner;

  @NonNull
  public final TextView divisionUsername;

  @NonNull
  public final TextView fullname;

  @NonNull
  public final TextView lblSyncWarning;

  @NonNull
  public final TextView lblUnread;

  @NonNull
  public final ImageButton menuBtn;

  @NonNull
  public final FlexboxLayout navPanel;

  @NonNull
  public final TextView userType;

  /**
   * Views arrive in this parameter order and are stored once; the fields are final and do not
   * change after construction.
   */
  protected HomeMerchTaskFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout actionBar, Button btnCustomer, Spinner divisionSpinner,
      TextView divisionUsername, TextView fullname, TextView lblSyncWarning, TextView lblUnread,
      ImageButton menuBtn, FlexboxLayout navPanel, TextView userType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.btnCustomer = btnCustomer;
    this.divisionSpinner = divisionSpinner;
    this.divisionUsername = divisionUsername;
    this.fullname = fullname;
    this.lblSyncWarning = lblSyncWarning;
    this.lblUnread = lblUnread;
    this.menuBtn = menuBtn;
    this.navPanel = navPanel;
    this.userType = userType;
  }

  /**
   * Default-component overload; with attachToRoot true the new tree is added under root.
   */
  @NonNull
  public static HomeMerchTaskFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeMerchTaskFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate here builds from home_merch_task_fragment; the overloads taking a component
    // are deprecated in favour of the default-component ones.
    return ViewDataBinding.<HomeMerchTaskFragmentBinding>inflateInternal(inflater, R.layout.home_merch_task_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static HomeMerchTaskFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeMerchTaskFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeMerchTaskFragmentBinding>inflateInternal(inflater, R.layout.home_merch_task_fragment, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from this layout.
   */
  public static HomeMerchTaskFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeMerchTaskFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind result is cast to this type.
    return (HomeMerchTaskFragmentBinding)bind(component, view, R.layout.home_merch_task_fragment);
  }
}
