/*
 * Gives typed access to the division_subview layout, which exposes two text labels, codeLbl and
 * descLbl, as public final fields. The concrete binding finds both views and hands them to the
 * protected constructor, which stores them once. Every static factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id, and the
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() on.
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

public abstract class DivisionSubviewBinding extends ViewDataBinding {
  /**
   * Set only in the constructor, so it refers to the same TextView for the life of the binding;
   * callers write text into it directly.
   */
  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView descLbl;

  /**
   * Both label arguments have type TextView, so swapping them compiles but leaves codeLbl and
   * descLbl pointing at each other's views.
   */
  protected DivisionSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeLbl,
      TextView descLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeLbl = codeLbl;
    this.descLbl = descLbl;
  }

  /**
   * Attaches to the parent only when attachToRoot is true; with a null root the parent is used
   * neither for attaching nor for layout parameters.
   */
  @NonNull
  public static DivisionSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DivisionSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DivisionSubviewBinding>inflateInternal(inflater, R.layout.division_subview, root, attachToRoot, component);
  }

  @NonNull
  public static DivisionSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DivisionSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DivisionSubviewBinding>inflateInternal(inflater, R.layout.division_subview, null, false, component);
  }

  /**
   * Wraps a view already inflated from division_subview, giving typed fields over existing labels
   * instead of new views.
   */
  @NonNull
  public static DivisionSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DivisionSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (DivisionSubviewBinding)bind(component, view, R.layout.division_subview);
  }
}
