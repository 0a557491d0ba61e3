/*
 * Abstract binding for bill_subview, exposing an add button, a CheckBox, a ListView, a division
 * Spinner and two total TextViews as public final fields. The static inflate overloads create the
 * tree from R.layout.bill_subview, and the bind overloads attach to an existing view. Overloads
 * without a component fetch DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * forms, which reach ViewDataBinding's inflateInternal and bind.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class BillSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAdd;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ListView listView;

  @NonNull
  public final Spinner spinnerDivisionList;

  @NonNull
  public final TextView txtTotalAmount;

  @NonNull
  public final TextView txtTotalResults;

  /**
   * Subclasses pass the six views in exactly this order; each field is then fixed and marked
   * non-null.
   */
  protected BillSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAdd,
      CheckBox checkBox,
      ListView listView,
      Spinner spinnerDivisionList,
      TextView txtTotalAmount,
      TextView txtTotalResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.checkBox = checkBox;
    this.listView = listView;
    this.spinnerDivisionList = spinnerDivisionList;
    this.txtTotalAmount = txtTotalAmount;
    this.txtTotalResults = txtTotalResults;
  }

  @NonNull
  public static BillSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BillSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.bill_subview; root receives the tree only when attachToRoot is true,
    // otherwise it just supplies layout parameters.
    return ViewDataBinding.<BillSubviewBinding>inflateInternal(inflater, R.layout.bill_subview, root, attachToRoot, component);
  }

  @NonNull
  public static BillSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and builds a tree with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BillSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a detached tree.
    return ViewDataBinding.<BillSubviewBinding>inflateInternal(inflater, R.layout.bill_subview, null, false, component);
  }

  @NonNull
  public static BillSubviewBinding bind(@NonNull View view) {
    // Wraps a view already inflated from bill_subview.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BillSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view belongs to the bill_subview layout.
    return (BillSubviewBinding)bind(component, view, R.layout.bill_subview);
  }
}
