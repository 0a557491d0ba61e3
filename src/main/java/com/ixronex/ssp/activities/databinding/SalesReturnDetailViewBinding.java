/*
 * Typed holder for the sales_return_detail_view layout that exposes the new-item button, empty
 * text, list, loading overlay, main container and progress bar as non-null fields. The static
 * inflate overloads inflate that layout through ViewDataBinding.inflateInternal. The bind
 * overloads wrap an already inflated view of the same layout. The overloads without a component
 * argument fill in DataBindingUtil's default component and then delegate to the deprecated ones,
 * so every path ends in the same two library calls.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SalesReturnDetailViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNewItem;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final RelativeLayout mainRL;

  @NonNull
  public final ProgressBar progress;

  /**
   * Subclasses pass views already found in the layout; this class only stores them, so their order
   * must match the parameter list exactly.
   */
  protected SalesReturnDetailViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnNewItem, TextView empty, ListView list,
      RelativeLayout loading, RelativeLayout mainRL, ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNewItem = btnNewItem;
    this.empty = empty;
    this.list = list;
    this.loading = loading;
    this.mainRL = mainRL;
    this.progress = progress;
  }

  /**
   * With a parent root and attachToRoot true, the inflated layout is added to root; with false,
   * root is used only for layout parameters.
   */
  @NonNull
  public static SalesReturnDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesReturnDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SalesReturnDetailViewBinding>inflateInternal(inflater, R.layout.sales_return_detail_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and never attaches, so the caller must add the returned root view to
   * the hierarchy itself.
   */
  @NonNull
  public static SalesReturnDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesReturnDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SalesReturnDetailViewBinding>inflateInternal(inflater, R.layout.sales_return_detail_view, null, false, component);
  }

  /**
   * Expects a view that was inflated from sales_return_detail_view; the result is cast to this
   * type.
   */
  public static SalesReturnDetailViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SalesReturnDetailViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (SalesReturnDetailViewBinding)bind(component, view, R.layout.sales_return_detail_view);
  }
}
