/*
 * Abstract binding for the customer_subview layout. It exposes the layout's seventeen id-bearing
 * labels, images, buttons and panels as final public fields, which a subclass fills once through
 * the protected constructor. The static inflate overloads build the view tree from
 * R.layout.customer_subview through inflateInternal. The bind overloads wrap a tree already
 * inflated from that layout. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), so every path ends in one of the two deprecated
 * component-taking versions.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CustomerSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView areaLbl;

  @NonNull
  public final Button conBtn;

  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custName1Lbl;

  @NonNull
  public final TextView custName2Lbl;

  @NonNull
  public final ImageView debtImg;

  @NonNull
  public final TextView headerLbl;

  @NonNull
  public final Button infoBtn;

  @NonNull
  public final TextView lastChkinLbl;

  @NonNull
  public final LinearLayout lastChkinPanel;

  @NonNull
  public final TextView lastSlsLbl;

  @NonNull
  public final LinearLayout lastSlsPanel;

  @NonNull
  public final TextView newRegNoLbl;

  @NonNull
  public final TextView sugarLicenseExpLbl;

  @NonNull
  public final TextView sugarLicenseNoLbl;

  @NonNull
  public final ImageView tickImg;

  @NonNull
  public final TextView tinNoLbl;

  /**
   * The subclass casts bindings[1] through bindings[17] and passes them in exactly this parameter
   * order, so reordering parameters would put views into the wrong fields. _localFieldCount tells
   * the base class how many observable fields it must watch.
   */
  protected CustomerSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView areaLbl,
      Button conBtn,
      TextView custCodeLbl,
      TextView custName1Lbl,
      TextView custName2Lbl,
      ImageView debtImg,
      TextView headerLbl,
      Button infoBtn,
      TextView lastChkinLbl,
      LinearLayout lastChkinPanel,
      TextView lastSlsLbl,
      LinearLayout lastSlsPanel,
      TextView newRegNoLbl,
      TextView sugarLicenseExpLbl,
      TextView sugarLicenseNoLbl,
      ImageView tickImg,
      TextView tinNoLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaLbl = areaLbl;
    this.conBtn = conBtn;
    this.custCodeLbl = custCodeLbl;
    this.custName1Lbl = custName1Lbl;
    this.custName2Lbl = custName2Lbl;
    this.debtImg = debtImg;
    this.headerLbl = headerLbl;
    this.infoBtn = infoBtn;
    this.lastChkinLbl = lastChkinLbl;
    this.lastChkinPanel = lastChkinPanel;
    this.lastSlsLbl = lastSlsLbl;
    this.lastSlsPanel = lastSlsPanel;
    this.newRegNoLbl = newRegNoLbl;
    this.sugarLicenseExpLbl = sugarLicenseExpLbl;
    this.sugarLicenseNoLbl = sugarLicenseNoLbl;
    this.tickImg = tickImg;
    this.tinNoLbl = tinNoLbl;
  }

  @NonNull
  public static CustomerSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the returned binding's
    // root is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomerSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The three-argument inflate delegates here, and component may be null.
    return ViewDataBinding.<CustomerSubviewBinding>inflateInternal(inflater, R.layout.customer_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CustomerSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent, so the returned tree is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomerSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomerSubviewBinding>inflateInternal(inflater, R.layout.customer_subview, null, false, component);
  }

  @NonNull
  public static CustomerSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomerSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base lookup which binding to build for view, and the result is then
    // cast to this type.
    return (CustomerSubviewBinding)bind(component, view, R.layout.customer_subview);
  }
}
