/*
 * Abstract binding for one intro page, exposing a title, a description and an image as public
 * fields. The static inflate and bind overloads all go through R.layout.intro_tab, filling in
 * DataBindingUtil's default component when none is passed.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class IntroTabBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * Parameters run description, image, title, which is the order in which a subclass must pass its
   * views.
   */
  protected IntroTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, ImageView image, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.image = image;
    this.title = title;
  }

  /**
   * Inflates relative to root, attaching only when attachToRoot is true.
   */
  @NonNull
  public static IntroTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IntroTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IntroTabBinding>inflateInternal(inflater, R.layout.intro_tab, root, attachToRoot, component);
  }

  /**
   * With no parent given, the inflated root is returned detached.
   */
  @NonNull
  public static IntroTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IntroTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IntroTabBinding>inflateInternal(inflater, R.layout.intro_tab, null, false, component);
  }

  @NonNull
  public static IntroTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the library's result for an already inflated intro_tab view to this type.
   */
  @Deprecated
  public static IntroTabBinding bind(@NonNull View view, @Nullable Object component) {
    return (IntroTabBinding)bind(component, view, R.layout.intro_tab);
  }
}
