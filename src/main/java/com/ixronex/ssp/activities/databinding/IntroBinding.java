/*
 * Abstract binding for the intro screen, exposing a ViewPager and the LinearLayout index panel as
 * public fields. Its static inflate and bind overloads all reach the library through
 * R.layout.intro, using DataBindingUtil's default component when the caller gives none.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixronex.ssp.activities.R;

public abstract class IntroBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout indexPanel;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Receives the views found in the layout and stores them in final fields for the life of the
   * binding.
   */
  protected IntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout indexPanel, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indexPanel = indexPanel;
    this.viewPager = viewPager;
  }

  /**
   * Inflates relative to root, attaching only when attachToRoot is true.
   */
  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<IntroBinding>inflateInternal(inflater, R.layout.intro, root, attachToRoot, component);
  }

  @NonNull
  public static IntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, leaving attachment to the caller.
   */
  @NonNull
  @Deprecated
  public static IntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<IntroBinding>inflateInternal(inflater, R.layout.intro, null, false, component);
  }

  @NonNull
  public static IntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing view, which must come from the intro layout, and casts the library's result
   * to this type.
   */
  @Deprecated
  public static IntroBinding bind(@NonNull View view, @Nullable Object component) {
    return (IntroBinding)bind(component, view, R.layout.intro);
  }
}
