/*
 * Holds typed handles to the six controls of the invoice_filter_subview layout: back, clear and
 * search image buttons, a mode spinner, a reset button and the search text field. Filter code can
 * use them to attach listeners and read the query directly. Instances come from the inflate
 * overloads, which inflate the layout, or from bind, which wraps an existing root. The overloads
 * that lack a component use DataBindingUtil.getDefaultComponent().
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class InvoiceFilterSubviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ImageButton clearBtn;

  @NonNull
  public final Spinner modeSpinner;

  @NonNull
  public final Button resetBtn;

  @NonNull
  public final ImageButton searchBtn;

  @NonNull
  public final EditText searchTxt;

  /**
   * Three parameters share the ImageButton type (backBtn, clearBtn, searchBtn), so their order
   * must match the field order or listeners end up on the wrong buttons.
   */
  protected InvoiceFilterSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backBtn,
      ImageButton clearBtn,
      Spinner modeSpinner,
      Button resetBtn,
      ImageButton searchBtn,
      EditText searchTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.clearBtn = clearBtn;
    this.modeSpinner = modeSpinner;
    this.resetBtn = resetBtn;
    this.searchBtn = searchBtn;
    this.searchTxt = searchTxt;
  }

  /**
   * attachToRoot true adds the view to root at once; false only uses root to resolve layout
   * parameters.
   */
  @NonNull
  public static InvoiceFilterSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvoiceFilterSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InvoiceFilterSubviewBinding>inflateInternal(inflater, R.layout.invoice_filter_subview, root, attachToRoot, component);
  }

  @NonNull
  public static InvoiceFilterSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvoiceFilterSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<InvoiceFilterSubviewBinding>inflateInternal(inflater, R.layout.invoice_filter_subview, null, false, component);
  }

  /**
   * Use when the root view of invoice_filter_subview already exists and only the typed handles are
   * needed.
   */
  @NonNull
  public static InvoiceFilterSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InvoiceFilterSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (InvoiceFilterSubviewBinding)bind(component, view, R.layout.invoice_filter_subview);
  }
}
