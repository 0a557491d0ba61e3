/*
 * Gives typed access to the two views of the location_subview layout, a codeTxt text and a descTxt
 * edit field. Callers get an instance by inflating the layout with an inflate method or by
 * wrapping an inflated root with bind, and ViewDataBinding creates the concrete subclass.
 * Overloads without a component use DataBindingUtil's default component.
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

public abstract class LocationSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeTxt;

  @NonNull
  public final EditText descTxt;

  /**
   * After the base class is set up, the two views are stored in parameter order, so a subclass
   * must pass the text view first and the edit field second.
   */
  protected LocationSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeTxt,
      EditText descTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeTxt = codeTxt;
    this.descTxt = descTxt;
  }

  @NonNull
  public static LocationSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates location_subview by resource ID, passing root and attachToRoot through.
    return ViewDataBinding.<LocationSubviewBinding>inflateInternal(inflater, R.layout.location_subview, root, attachToRoot, component);
  }

  @NonNull
  public static LocationSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Leaves the root unattached, with no parent, for the caller to place.
    return ViewDataBinding.<LocationSubviewBinding>inflateInternal(inflater, R.layout.location_subview, null, false, component);
  }

  @NonNull
  public static LocationSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocationSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a root view of location_subview, cast to this type.
    return (LocationSubviewBinding)bind(component, view, R.layout.location_subview);
  }
}
