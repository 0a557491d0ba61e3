/*
 * Holds typed references to the eight views of the view_user_database layout: an action panel,
 * three labels, a checkbox and three image buttons. Instances come only from the static inflate
 * and bind factories, which pass the layout resource to ViewDataBinding. A concrete subclass then
 * fills the fields through the protected constructor. Each overload without a component argument
 * forwards DataBindingUtil.getDefaultComponent() to the overload that takes one.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ViewUserDatabaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionPanel;

  @NonNull
  public final ImageButton backupBtn;

  @NonNull
  public final TextView dbNameLbl;

  @NonNull
  public final TextView dbPathLbl;

  @NonNull
  public final TextView dbSizeLbl;

  @NonNull
  public final ImageButton delBtn;

  @NonNull
  public final CheckBox selectedChkbx;

  @NonNull
  public final ImageButton shareBtn;

  /**
   * Stores each argument in the field of the same name. Callers must keep the argument order
   * exactly, because several arguments share a type (three TextViews, three ImageButtons), so a
   * swap still compiles and silently binds the wrong view.
   */
  protected ViewUserDatabaseBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull LinearLayout actionPanel, @NonNull ImageButton backupBtn,
      @NonNull TextView dbNameLbl, @NonNull TextView dbPathLbl, @NonNull TextView dbSizeLbl,
      @NonNull ImageButton delBtn, @NonNull CheckBox selectedChkbx, @NonNull ImageButton shareBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionPanel = actionPanel;
    this.backupBtn = backupBtn;
    this.dbNameLbl = dbNameLbl;
    this.dbPathLbl = dbPathLbl;
    this.dbSizeLbl = dbSizeLbl;
    this.delBtn = delBtn;
    this.selectedChkbx = selectedChkbx;
    this.shareBtn = shareBtn;
  }

  /**
   * When attachToRoot is true the inflated views are added to root; otherwise root only supplies
   * layout params.
   */
  @NonNull
  public static ViewUserDatabaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewUserDatabaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewUserDatabaseBinding>inflateInternal(inflater, R.layout.view_user_database, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach (null, false), so the root view gets no parent layout
   * params until someone adds it.
   */
  @NonNull
  public static ViewUserDatabaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewUserDatabaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewUserDatabaseBinding>inflateInternal(inflater, R.layout.view_user_database, null, false, component);
  }

  /**
   * The view must be the root of a view_user_database layout, because the cast below expects that
   * layout's binding.
   */
  public static ViewUserDatabaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewUserDatabaseBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewUserDatabaseBinding)bind(component, view, R.layout.view_user_database);
  }
}
