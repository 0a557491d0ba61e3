/*
 * Holds the six TextViews of the price_uom_subview layout as final fields and provides static
 * factories to inflate that layout or bind an existing tree built from it. The plain inflate and
 * bind overloads pass DataBindingUtil's default component to deprecated overloads. Those overloads
 * give R.layout.price_uom_subview to ViewDataBinding, which returns the binding class registered
 * for that layout.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class PriceUomSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView cbpLbl;

  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView descLbl;

  @NonNull
  public final TextView headerLbl;

  @NonNull
  public final TextView rateLbl;

  @NonNull
  public final TextView unitPriceLbl;

  /**
   * Parameters come in alphabetical field order: cbp, code, desc, header, rate, unitPrice. All six
   * share the TextView type, so a swapped argument compiles and silently attaches the wrong view.
   */
  protected PriceUomSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cbpLbl, TextView codeLbl, TextView descLbl, TextView headerLbl, TextView rateLbl,
      TextView unitPriceLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbpLbl = cbpLbl;
    this.codeLbl = codeLbl;
    this.descLbl = descLbl;
    this.headerLbl = headerLbl;
    this.rateLbl = rateLbl;
    this.unitPriceLbl = unitPriceLbl;
  }

  @NonNull
  public static PriceUomSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PriceUomSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true adds the tree to root. Passing false uses root only for layout
    // parameters, per the LayoutInflater contract.
    return ViewDataBinding.<PriceUomSubviewBinding>inflateInternal(inflater, R.layout.price_uom_subview, root, attachToRoot, component);
  }

  @NonNull
  public static PriceUomSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PriceUomSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller owns adding the returned root to a container.
    return ViewDataBinding.<PriceUomSubviewBinding>inflateInternal(inflater, R.layout.price_uom_subview, null, false, component);
  }

  public static PriceUomSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PriceUomSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that already exists instead of inflating. The view must be a price_uom_subview
    // root, or the library cannot map it to this binding type.
    return (PriceUomSubviewBinding)bind(component, view, R.layout.price_uom_subview);
  }
}
