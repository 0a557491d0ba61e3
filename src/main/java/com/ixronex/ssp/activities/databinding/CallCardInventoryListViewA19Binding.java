/*
 * Holds typed references to the call_card_inventory_list_view_a19 layout's list, side bar,
 * container and search bar binding. Its inflate and bind factories resolve through that layout's
 * resource id, the same way as the header binding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.widgets.IndexSideBar;

public abstract class CallCardInventoryListViewA19Binding extends ViewDataBinding {
  @NonNull
  public final IndexSideBar indexSideBar;

  @NonNull
  public final ExpandableListView listview;

  @NonNull
  public final RelativeLayout mainRL;

  /**
   * A nested binding object rather than a view: the search bar's own views are reached through
   * this object's fields.
   */
  @NonNull
  public final CallCardSearchbarViewBinding searchbar;

  /**
   * Stores the four references in declaration order; a subclass passes them positionally, so their
   * order must match.
   */
  protected CallCardInventoryListViewA19Binding(Object _bindingComponent, View _root,
      int _localFieldCount, IndexSideBar indexSideBar, ExpandableListView listview,
      RelativeLayout mainRL, CallCardSearchbarViewBinding searchbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indexSideBar = indexSideBar;
    this.listview = listview;
    this.mainRL = mainRL;
    this.searchbar = searchbar;
  }

  /**
   * root supplies layout parameters and, when attachToRoot is true, becomes the parent; the
   * default component is used.
   */
  @NonNull
  public static CallCardInventoryListViewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardInventoryListViewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CallCardInventoryListViewA19Binding>inflateInternal(inflater, R.layout.call_card_inventory_list_view_a19, root, attachToRoot, component);
  }

  /**
   * No parent and not attached, so the caller must add the returned root to a container.
   */
  @NonNull
  public static CallCardInventoryListViewA19Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardInventoryListViewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CallCardInventoryListViewA19Binding>inflateInternal(inflater, R.layout.call_card_inventory_list_view_a19, null, false, component);
  }

  /**
   * view must be the root of a tree inflated from this layout, because that layout id selects the
   * binding.
   */
  public static CallCardInventoryListViewA19Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallCardInventoryListViewA19Binding bind(@NonNull View view,
      @Nullable Object component) {
    return (CallCardInventoryListViewA19Binding)bind(component, view, R.layout.call_card_inventory_list_view_a19);
  }
}
