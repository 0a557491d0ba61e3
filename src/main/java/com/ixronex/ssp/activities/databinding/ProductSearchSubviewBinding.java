/*
 * Declares the seventeen views of the product_search_subview layout as public final fields: six
 * image buttons, three labels, three FilterList views from com.ixronex.ssp.filter, two buttons, a
 * text field, a check box and a panel. Static factories inflate that layout or bind a view already
 * inflated from it, all ending in ViewDataBinding.inflateInternal or bind with
 * R.layout.product_search_subview. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). ProductSearchSubviewBindingImpl extends this class and
 * fills the fields through the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.filter.FilterList;

public abstract class ProductSearchSubviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton addGroup1Btn;

  @NonNull
  public final ImageButton addGroup2Btn;

  @NonNull
  public final ImageButton addGroup3Btn;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ImageButton barcodeBtn;

  @NonNull
  public final ImageButton clearBtn;

  @NonNull
  public final TextView group1Lbl;

  /**
   * A FilterList from this app's filter package, kept in the same way as the platform views;
   * group2List and group3List have the same type.
   */
  @NonNull
  public final FilterList group1List;

  @NonNull
  public final TextView group2Lbl;

  @NonNull
  public final FilterList group2List;

  @NonNull
  public final TextView group3Lbl;

  @NonNull
  public final FilterList group3List;

  @NonNull
  public final Button resetBtn;

  @NonNull
  public final Button searchBtn;

  @NonNull
  public final EditText searchTxt;

  @NonNull
  public final CheckBox stockChkbx;

  @NonNull
  public final LinearLayout stockPanel;

  /**
   * ProductSearchSubviewBindingImpl passes slots 1 to 17 in this parameter order, and
   * _localFieldCount is 0 from it; adding or moving a view means changing both orders together.
   */
  protected ProductSearchSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton addGroup1Btn,
      ImageButton addGroup2Btn,
      ImageButton addGroup3Btn,
      ImageButton backBtn,
      ImageButton barcodeBtn,
      ImageButton clearBtn,
      TextView group1Lbl,
      FilterList group1List,
      TextView group2Lbl,
      FilterList group2List,
      TextView group3Lbl,
      FilterList group3List,
      Button resetBtn,
      Button searchBtn,
      EditText searchTxt,
      CheckBox stockChkbx,
      LinearLayout stockPanel) {
    // Runs first, as Java requires; the field assignments that follow only store references.
    super(_bindingComponent, _root, _localFieldCount);
    this.addGroup1Btn = addGroup1Btn;
    this.addGroup2Btn = addGroup2Btn;
    this.addGroup3Btn = addGroup3Btn;
    this.backBtn = backBtn;
    this.barcodeBtn = barcodeBtn;
    this.clearBtn = clearBtn;
    this.group1Lbl = group1Lbl;
    this.group1List = group1List;
    this.group2Lbl = group2Lbl;
    this.group2List = group2List;
    this.group3Lbl = group3Lbl;
    this.group3List = group3List;
    this.resetBtn = resetBtn;
    this.searchBtn = searchBtn;
    this.searchTxt = searchTxt;
    this.stockChkbx = stockChkbx;
    this.stockPanel = stockPanel;
  }

  @NonNull
  public static ProductSearchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default component. With attachToRoot true the inflated layout joins root; with false, root
    // only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductSearchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates product_search_subview and types the result as this class.
    return ViewDataBinding.<ProductSearchSubviewBinding>inflateInternal(inflater, R.layout.product_search_subview, root, attachToRoot, component);
  }

  @NonNull
  public static ProductSearchSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers without a parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductSearchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach: the returned root is detached until the caller adds it.
    return ViewDataBinding.<ProductSearchSubviewBinding>inflateInternal(inflater, R.layout.product_search_subview, null, false, component);
  }

  @NonNull
  public static ProductSearchSubviewBinding bind(@NonNull View view) {
    // Binds an existing view with the default component instead of inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductSearchSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library find the right binding class; the cast assumes the view came
    // from product_search_subview.
    return (ProductSearchSubviewBinding)bind(component, view, R.layout.product_search_subview);
  }
}
