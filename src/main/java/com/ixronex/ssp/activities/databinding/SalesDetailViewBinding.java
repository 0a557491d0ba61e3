/*
 * Gives typed, final access to the twelve named views of sales_detail_view: a ListView with its
 * empty label, a RelativeLayout for loading, a ProgressBar, a hint label, a RelativeLayout
 * container and six Button or ImageButton controls. The static inflate overloads all reach
 * ViewDataBinding.inflateInternal with R.layout.sales_detail_view. The bind overloads reach the
 * base bind with that same id, filling in DataBindingUtil.getDefaultComponent() when no component
 * is given. Instances are subclasses built by the data binding runtime, such as
 * SalesDetailViewBindingImpl.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SalesDetailViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBarcode;

  @NonNull
  public final Button btnFOC;

  @NonNull
  public final ImageButton btnNewItem;

  @NonNull
  public final Button btnPromo;

  @NonNull
  public final Button btnSuggest;

  @NonNull
  public final Button btnTransferAllToWarehouse;

  /**
   * The fields list and empty are found through the framework ids android.R.id.list and
   * android.R.id.empty, not app ids.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final TextView hintLbl;

  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final RelativeLayout mainRL;

  @NonNull
  public final ProgressBar progress;

  /**
   * Parameters follow field-name order; btnFOC, btnPromo, btnSuggest and btnTransferAllToWarehouse
   * are all Button, so a swapped argument among them still compiles.
   */
  protected SalesDetailViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnBarcode, Button btnFOC, ImageButton btnNewItem, Button btnPromo,
      Button btnSuggest, Button btnTransferAllToWarehouse, TextView empty, TextView hintLbl,
      ListView list, RelativeLayout loading, RelativeLayout mainRL, ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBarcode = btnBarcode;
    this.btnFOC = btnFOC;
    this.btnNewItem = btnNewItem;
    this.btnPromo = btnPromo;
    this.btnSuggest = btnSuggest;
    this.btnTransferAllToWarehouse = btnTransferAllToWarehouse;
    this.empty = empty;
    this.hintLbl = hintLbl;
    this.list = list;
    this.loading = loading;
    this.mainRL = mainRL;
    this.progress = progress;
  }

  @NonNull
  public static SalesDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SalesDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null, and attachToRoot only takes effect when a root is given.
    return ViewDataBinding.<SalesDetailViewBinding>inflateInternal(inflater, R.layout.sales_detail_view, root, attachToRoot, component);
  }

  @NonNull
  public static SalesDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SalesDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null root and attachToRoot false.
    return ViewDataBinding.<SalesDetailViewBinding>inflateInternal(inflater, R.layout.sales_detail_view, null, false, component);
  }

  public static SalesDetailViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SalesDetailViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when view is the root of a sales_detail_view layout.
    return (SalesDetailViewBinding)bind(component, view, R.layout.sales_detail_view);
  }
}
