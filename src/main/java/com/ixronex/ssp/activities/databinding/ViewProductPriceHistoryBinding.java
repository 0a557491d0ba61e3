/*
 * Declares typed handles for the views of R.layout.view_product_price_history: two EditText
 * fields, discAmt and unitPrice, and seven TextView fields, all public and final. The static
 * inflate overloads create the layout through ViewDataBinding.inflateInternal, and bind wraps a
 * root view that is already inflated. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() and forwards to the deprecated form that takes one.
 * ViewProductPriceHistoryBindingImpl subclasses this type and supplies the nine views.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ViewProductPriceHistoryBinding extends ViewDataBinding {
  @NonNull
  public final EditText discAmt;

  @NonNull
  public final TextView discLbl;

  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final TextView nettAmt;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final TextView taxAmt;

  @NonNull
  public final TextView taxLbl;

  @NonNull
  public final EditText unitPrice;

  /**
   * Receives views that have already been located; this class never searches the tree itself.
   * _localFieldCount goes unchanged to ViewDataBinding as the number of observable fields the
   * subclass tracks.
   */
  protected ViewProductPriceHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText discAmt,
      TextView discLbl,
      TextView docCode,
      TextView docDate,
      TextView nettAmt,
      TextView quantity,
      TextView taxAmt,
      TextView taxLbl,
      EditText unitPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discAmt = discAmt;
    this.discLbl = discLbl;
    this.docCode = docCode;
    this.docDate = docDate;
    this.nettAmt = nettAmt;
    this.quantity = quantity;
    this.taxAmt = taxAmt;
    this.taxLbl = taxLbl;
    this.unitPrice = unitPrice;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated view is not
   * added to it. With true, the view becomes a child of root.
   */
  @NonNull
  public static ViewProductPriceHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewProductPriceHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout id given here, so the layout file has to match the nine
    // fields declared above.
    return ViewDataBinding.<ViewProductPriceHistoryBinding>inflateInternal(inflater, R.layout.view_product_price_history, root, attachToRoot, component);
  }

  /**
   * Has no parent, so the inflated root gets no parent layout parameters until the caller adds it
   * somewhere.
   */
  @NonNull
  public static ViewProductPriceHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewProductPriceHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, which is the same as the three-argument form
    // with those values.
    return ViewDataBinding.<ViewProductPriceHistoryBinding>inflateInternal(inflater, R.layout.view_product_price_history, null, false, component);
  }

  /**
   * The view passed in should be the root of R.layout.view_product_price_history, because the
   * result is cast to this type.
   */
  @NonNull
  public static ViewProductPriceHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewProductPriceHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up by layout id and casts the result; a view from another layout would
    // yield a binding of a different type.
    return (ViewProductPriceHistoryBinding)bind(component, view, R.layout.view_product_price_history);
  }
}
