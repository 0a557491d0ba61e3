/*
 * Gives typed handles to the three labels of the currency_subview layout, for a code, a
 * description and a rate. The inflate overloads inflate that layout and the bind overloads wrap an
 * existing view. Overloads without a component use DataBindingUtil.getDefaultComponent(), and
 * CurrencySubviewBindingImpl fills the fields.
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

public abstract class CurrencySubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView descLbl;

  @NonNull
  public final TextView rateLbl;

  /**
   * The labels arrive in name order, code, desc then rate, which is the order the subclass passes
   * its slots 1, 2 and 3.
   */
  protected CurrencySubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeLbl, TextView descLbl, TextView rateLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeLbl = codeLbl;
    this.descLbl = descLbl;
    this.rateLbl = rateLbl;
  }

  @NonNull
  public static CurrencySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CurrencySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<CurrencySubviewBinding>inflateInternal(inflater, R.layout.currency_subview, parent, attachToParent, component);
  }

  @NonNull
  public static CurrencySubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CurrencySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the caller must place the returned root into a
    // hierarchy.
    return ViewDataBinding.<CurrencySubviewBinding>inflateInternal(inflater, R.layout.currency_subview, null, false, component);
  }

  public static CurrencySubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CurrencySubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of currency_subview, since the lookup uses that layout
    // id.
    return (CurrencySubviewBinding)bind(component, view, R.layout.currency_subview);
  }
}
