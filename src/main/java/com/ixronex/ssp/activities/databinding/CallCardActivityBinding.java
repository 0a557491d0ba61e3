/*
 * Declares the fields and entry points for the call card activity layout: a ViewPager and a nested
 * binding for the promo alerts view included in it. Both are final and set once through the
 * protected constructor. The static inflate and bind overloads all use R.layout.call_card_activity
 * and default to DataBindingUtil.getDefaultComponent() when no component is passed.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixronex.ssp.activities.R;

public abstract class CallCardActivityBinding extends ViewDataBinding {
  /**
   * This is a child binding rather than a view, so callers reach the included layout's own fields
   * through it.
   */
  @NonNull
  public final CallCardPromoAlertsViewBinding promoAlerts;

  @NonNull
  public final ViewPager viewPager;

  protected CallCardActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CallCardPromoAlertsViewBinding promoAlerts,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.promoAlerts = promoAlerts;
    this.viewPager = viewPager;
  }

  @NonNull
  public static CallCardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return ViewDataBinding.<CallCardActivityBinding>inflateInternal(inflater, R.layout.call_card_activity, root, attachToRoot, component);
  }

  @NonNull
  public static CallCardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CallCardActivityBinding>inflateInternal(inflater, R.layout.call_card_activity, null, false, component);
  }

  @NonNull
  public static CallCardActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallCardActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated call_card_activity layout for the cast to hold.
    return (CallCardActivityBinding)bind(component, view, R.layout.call_card_activity);
  }
}
