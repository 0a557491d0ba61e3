/*
 * Exposes five navigation-related views of the tabs_activity layout as public final fields: a
 * BottomNavigationView, a DrawerLayout, a NavigationView, a TabLayout and a ViewPager2. Static
 * factories either inflate tabs_activity or bind a view already inflated from it, and the
 * component-less overloads supply DataBindingUtil.getDefaultComponent(). A subclass passes the
 * views to the protected constructor in alphabetical order of the field names.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;

public abstract class TabsActivityBinding extends ViewDataBinding {
  @NonNull
  public final BottomNavigationView bottomNav;

  /**
   * Typed DrawerLayout from AndroidX, so drawer open and close calls can go straight through this
   * field.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final TabLayout tabs;

  /**
   * A ViewPager2, so a caller can attach a RecyclerView.Adapter-based adapter to it directly.
   */
  @NonNull
  public final ViewPager2 viewPager;

  protected TabsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNav,
      DrawerLayout drawerLayout,
      NavigationView navView,
      TabLayout tabs,
      ViewPager2 viewPager) {
    // The count goes to ViewDataBinding unchanged; the views follow in the fixed parameter order.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNav = bottomNav;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.tabs = tabs;
    // Each field is final, so the references cannot be replaced after construction.
    this.viewPager = viewPager;
  }

  @NonNull
  public static TabsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and keeps the parent and attach flag as given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated tree to root; false only borrows root's layout
    // parameters.
    return ViewDataBinding.<TabsActivityBinding>inflateInternal(inflater, R.layout.tabs_activity, root, attachToRoot, component);
  }

  @NonNull
  public static TabsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view carries no layout parameters from a parent until it is
    // attached.
    return ViewDataBinding.<TabsActivityBinding>inflateInternal(inflater, R.layout.tabs_activity, null, false, component);
  }

  @NonNull
  public static TabsActivityBinding bind(@NonNull View view) {
    // Uses the default component, as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TabsActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from tabs_activity.
    return (TabsActivityBinding)bind(component, view, R.layout.tabs_activity);
  }
}
