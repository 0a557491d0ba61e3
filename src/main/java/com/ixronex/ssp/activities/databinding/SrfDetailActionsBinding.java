/*
 * Exposes the two Buttons and two ImageButtons of the srf_detail_actions layout as final fields,
 * fixed at construction, and supplies static factories for creating the binding. Each inflate or
 * bind overload without a component argument fetches DataBindingUtil's default component. It then
 * forwards to the deprecated overload, which calls the library's inflateInternal or bind with
 * R.layout.srf_detail_actions. The concrete subclass fills the fields.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SrfDetailActionsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAction1;

  @NonNull
  public final Button btnAction2;

  @NonNull
  public final ImageButton btnBarcode;

  @NonNull
  public final ImageButton btnNewItem;

  protected SrfDetailActionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAction1, Button btnAction2, ImageButton btnBarcode, ImageButton btnNewItem) {
    // _localFieldCount tells the base class how many observable fields to track; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is assigned exactly once, in parameter order, so a new view needs a field, a
    // parameter and an assignment here.
    this.btnAction1 = btnAction1;
    this.btnAction2 = btnAction2;
    this.btnBarcode = btnBarcode;
    this.btnNewItem = btnNewItem;
  }

  @NonNull
  public static SrfDetailActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfDetailActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout parameters; with attachToRoot true, it is also the parent that the
    // inflated layout is added to.
    return ViewDataBinding.<SrfDetailActionsBinding>inflateInternal(inflater, R.layout.srf_detail_actions, root, attachToRoot, component);
  }

  @NonNull
  public static SrfDetailActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfDetailActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must place the returned root view
    // itself.
    return ViewDataBinding.<SrfDetailActionsBinding>inflateInternal(inflater, R.layout.srf_detail_actions, null, false, component);
  }

  public static SrfDetailActionsBinding bind(@NonNull View view) {
    // Uses the default component, the same one the non-deprecated inflate overloads use.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrfDetailActionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an inflated srf_detail_actions layout.
    return (SrfDetailActionsBinding)bind(component, view, R.layout.srf_detail_actions);
  }
}
