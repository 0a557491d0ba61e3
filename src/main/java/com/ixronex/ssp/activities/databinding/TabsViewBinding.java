/*
 * Gives typed, non-null access to the five views of the tabs_view layout: a DrawerLayout, a
 * NavigationView, a TabLayout, a ViewPager and a BottomNavigationView. inflate creates the tree
 * from R.layout.tabs_view and bind wraps an existing tree. The overloads without a component
 * supply DataBindingUtil's default component to the overloads that call into ViewDataBinding.
 * TabsViewBindingImpl finds the views and passes them through the protected constructor.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixronex.ssp.activities.R;

@SuppressWarnings("unchecked")
public abstract class TabsViewBinding extends ViewDataBinding {
@NonNull
public final BottomNavigationView bottomNav;
@NonNull
public final DrawerLayout drawerLayout;
@NonNull
public final NavigationView navView;
@NonNull
public final TabLayout tabs;
@NonNull
public final ViewPager viewPager;

  /**
   * Every parameter has a distinct view type, so the views cannot be swapped between fields
   * without a type error.
   */
  protected TabsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNav, DrawerLayout drawerLayout, NavigationView navView,
      TabLayout tabs, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNav = bottomNav;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public static TabsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is always tabs_view, and the result is typed by the explicit type argument.
    return ViewDataBinding.<TabsViewBinding>inflateInternal(inflater, R.layout.tabs_view, root, attachToRoot, component);
  }

  @NonNull
  public static TabsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree, which the caller must attach.
    return ViewDataBinding.<TabsViewBinding>inflateInternal(inflater, R.layout.tabs_view, null, false, component);
  }

  @NonNull
  public static TabsViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabsViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tabs_view tree, because the base bind resolves it against
    // that layout ID before the cast.
    return (TabsViewBinding)bind(component, view, R.layout.tabs_view);
  }
}
