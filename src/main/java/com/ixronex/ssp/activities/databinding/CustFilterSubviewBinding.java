/*
 * Exposes the widgets of the cust_filter_subview layout as public final fields: image buttons,
 * labels, five FilterList views, three spinners, a text field and two buttons. It also supplies
 * static factories that inflate that layout or attach to an already inflated view. A subclass
 * passes every widget to the constructor, which stores each one exactly once. Factory overloads
 * without a component fetch DataBindingUtil's default component and forward to the deprecated
 * overloads. Those overloads call ViewDataBinding with R.layout.cust_filter_subview.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.filter.FilterList;

/**
 * Abstract: a subclass must locate each widget and hand it to the constructor in parameter order.
 */
public abstract class CustFilterSubviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton addAreaBtn;

  @NonNull
  public final ImageButton addGroup1Btn;

  @NonNull
  public final ImageButton addGroup2Btn;

  @NonNull
  public final ImageButton addGroupBtn;

  @NonNull
  public final ImageButton addSalesmanCodeBtn;

  @NonNull
  public final TextView areaLbl;

  /**
   * FilterList is a view type from com.ixronex.ssp.filter. Here it is only held, not configured.
   */
  @NonNull
  public final FilterList areaList;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ImageButton barcodeBtn;

  @NonNull
  public final ImageButton clearBtn;

  @NonNull
  public final Spinner debtSpinner;

  @NonNull
  public final TextView group1Lbl;

  @NonNull
  public final FilterList group1List;

  @NonNull
  public final TextView group2Lbl;

  @NonNull
  public final FilterList group2List;

  @NonNull
  public final TextView groupLbl;

  @NonNull
  public final FilterList groupList;

  @NonNull
  public final Spinner lsSpinner;

  @NonNull
  public final Button resetBtn;

  @NonNull
  public final TextView salesmanCodeLbl;

  @NonNull
  public final FilterList salesmanCodeList;

  @NonNull
  public final Button searchBtn;

  @NonNull
  public final EditText searchTxt;

  @NonNull
  public final Spinner sortSpinner;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The remaining 24 parameters fill the fields
   * of the same names. Several share a type (ImageButton, TextView, FilterList, Spinner), so a
   * swapped argument compiles but wires the wrong widget, for example areaList instead of
   * groupList.
   */
  protected CustFilterSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton addAreaBtn, ImageButton addGroup1Btn, ImageButton addGroup2Btn,
      ImageButton addGroupBtn, ImageButton addSalesmanCodeBtn, TextView areaLbl,
      FilterList areaList, ImageButton backBtn, ImageButton barcodeBtn, ImageButton clearBtn,
      Spinner debtSpinner, TextView group1Lbl, FilterList group1List, TextView group2Lbl,
      FilterList group2List, TextView groupLbl, FilterList groupList, Spinner lsSpinner,
      Button resetBtn, TextView salesmanCodeLbl, FilterList salesmanCodeList, Button searchBtn,
      EditText searchTxt, Spinner sortSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addAreaBtn = addAreaBtn;
    this.addGroup1Btn = addGroup1Btn;
    this.addGroup2Btn = addGroup2Btn;
    this.addGroupBtn = addGroupBtn;
    this.addSalesmanCodeBtn = addSalesmanCodeBtn;
    this.areaLbl = areaLbl;
    this.areaList = areaList;
    this.backBtn = backBtn;
    this.barcodeBtn = barcodeBtn;
    this.clearBtn = clearBtn;
    this.debtSpinner = debtSpinner;
    this.group1Lbl = group1Lbl;
    this.group1List = group1List;
    this.group2Lbl = group2Lbl;
    this.group2List = group2List;
    this.groupLbl = groupLbl;
    this.groupList = groupList;
    this.lsSpinner = lsSpinner;
    this.resetBtn = resetBtn;
    this.salesmanCodeLbl = salesmanCodeLbl;
    this.salesmanCodeList = salesmanCodeList;
    this.searchBtn = searchBtn;
    this.searchTxt = searchTxt;
    this.sortSpinner = sortSpinner;
  }

  /**
   * Forwards with the default component. When root is null, LayoutInflater ignores attachToRoot.
   */
  @NonNull
  public static CustFilterSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustFilterSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed. The type argument returns the library's result as this class.
    return ViewDataBinding.<CustFilterSubviewBinding>inflateInternal(inflater, R.layout.cust_filter_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CustFilterSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates detached, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustFilterSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false yields a root with no parent layout params that is not added to any
    // view group.
    return ViewDataBinding.<CustFilterSubviewBinding>inflateInternal(inflater, R.layout.cust_filter_subview, null, false, component);
  }

  /**
   * For a view already inflated from cust_filter_subview, using the default component.
   */
  public static CustFilterSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustFilterSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having come from cust_filter_subview, since the library looks
    // the binding up by that layout id.
    return (CustFilterSubviewBinding)bind(component, view, R.layout.cust_filter_subview);
  }
}
