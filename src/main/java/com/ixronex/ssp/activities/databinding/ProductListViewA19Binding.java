/*
 * Declares the eight views of the product_list_view_a19 layout, among them two lists, three mode
 * buttons and two text views, as public final fields. Static factories either inflate that layout
 * or bind an existing view, all ending in ViewDataBinding.inflateInternal or bind with
 * R.layout.product_list_view_a19. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). ProductListViewA19BindingImpl,
 * ProductListViewA19BindingSw400dpImpl and ProductListViewA19BindingSw480dpImpl each extend it and
 * pass the same views, in the same order, to the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ProductListViewA19Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionPanel;

  @NonNull
  public final Button btnGrid;

  @NonNull
  public final ImageButton btnImgList;

  @NonNull
  public final Button btnList;

  /**
   * Typed as ListView, not GridView; every subclass casts slot 5 to ListView.
   */
  @NonNull
  public final ListView gridView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView txtEmpty;

  @NonNull
  public final TextView txtTotalResults;

  /**
   * Parameter order is fixed by the subclasses, which pass slots 1 to 8 in this order;
   * _localFieldCount is 0 from each of them.
   */
  protected ProductListViewA19Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionPanel,
      Button btnGrid,
      ImageButton btnImgList,
      Button btnList,
      ListView gridView,
      ListView listView,
      TextView txtEmpty,
      TextView txtTotalResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionPanel = actionPanel;
    this.btnGrid = btnGrid;
    this.btnImgList = btnImgList;
    this.btnList = btnList;
    this.gridView = gridView;
    this.listView = listView;
    this.txtEmpty = txtEmpty;
    this.txtTotalResults = txtTotalResults;
  }

  @NonNull
  public static ProductListViewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default component. With attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductListViewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates product_list_view_a19 and returns its binding as this type.
    return ViewDataBinding.<ProductListViewA19Binding>inflateInternal(inflater, R.layout.product_list_view_a19, root, attachToRoot, component);
  }

  @NonNull
  public static ProductListViewA19Binding inflate(@NonNull LayoutInflater inflater) {
    // For use without a parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductListViewA19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root to a parent.
    return ViewDataBinding.<ProductListViewA19Binding>inflateInternal(inflater, R.layout.product_list_view_a19, null, false, component);
  }

  @NonNull
  public static ProductListViewA19Binding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductListViewA19Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from product_list_view_a19; the layout id lets the
    // library pick the matching subclass.
    return (ProductListViewA19Binding)bind(component, view, R.layout.product_list_view_a19);
  }
}
