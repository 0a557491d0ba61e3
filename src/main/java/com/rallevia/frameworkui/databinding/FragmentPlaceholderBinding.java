/*
 * Binding for fragment_placeholder, a layout with no views taken by id, so it declares no view
 * fields and keeps only the root. Its inflate and bind overloads fill in
 * DataBindingUtil.getDefaultComponent() where none is given. The deprecated overloads then pass
 * R.layout.fragment_placeholder to ViewDataBinding, which picks FragmentPlaceholderBindingImpl
 * through the frameworkui mapper.
 */
package com.rallevia.frameworkui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rallevia.frameworkui.R;

/**
 * Typed handles to the views of fragment_placeholder.
 */
public abstract class FragmentPlaceholderBinding extends ViewDataBinding {
  /**
   * Only the root is kept, by ViewDataBinding; the subclass passes 0 observed fields.
   */
  protected FragmentPlaceholderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters and, when attachToRoot is true, becomes the parent of the
    // inflated view.
    return ViewDataBinding.<FragmentPlaceholderBinding>inflateInternal(inflater, R.layout.fragment_placeholder, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the inflated tree stands alone.
    return ViewDataBinding.<FragmentPlaceholderBinding>inflateInternal(inflater, R.layout.fragment_placeholder, null, false, component);
  }

  public static FragmentPlaceholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlaceholderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the mapper builds FragmentPlaceholderBindingImpl for this layout id.
    return (FragmentPlaceholderBinding) bind(component, view, R.layout.fragment_placeholder);
  }
}
