/*
 * Holds typed references to the eight identified views of the callcard_edit_price_uom_subview
 * layout: seven TextView labels and one EditText, priceTxt. The static inflate overloads create
 * that layout, and the bind overloads wrap a view that already exists. Both routes go through
 * ViewDataBinding, which returns a concrete subclass. CallcardEditPriceUomSubviewBindingImpl is
 * that subclass: it passes the located views up through the protected constructor. Callers then
 * read the public final fields directly, because this class declares no binding variables.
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

public abstract class CallcardEditPriceUomSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView decrPriceLbl;

  @NonNull
  public final TextView incrPriceLbl;

  @NonNull
  public final TextView ipgLbl;

  @NonNull
  public final TextView listPriceLbl;

  @NonNull
  public final TextView prevListPriceLbl;

  @NonNull
  public final TextView prevPriceLbl;

  /**
   * priceTxt is the only EditText in the set; every other reference is a TextView label.
   */
  @NonNull
  public final EditText priceTxt;

  @NonNull
  public final TextView uomLbl;

  /**
   * Receives views that have already been located in the inflated hierarchy and stores each in its
   * final field exactly once. _localFieldCount is the number of observable fields the subclass
   * tracks; the Impl passes 0.
   */
  protected CallcardEditPriceUomSubviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView decrPriceLbl, TextView incrPriceLbl, TextView ipgLbl,
      TextView listPriceLbl, TextView prevListPriceLbl, TextView prevPriceLbl, EditText priceTxt,
      TextView uomLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.decrPriceLbl = decrPriceLbl;
    this.incrPriceLbl = incrPriceLbl;
    this.ipgLbl = ipgLbl;
    this.listPriceLbl = listPriceLbl;
    this.prevListPriceLbl = prevListPriceLbl;
    this.prevPriceLbl = prevPriceLbl;
    this.priceTxt = priceTxt;
    this.uomLbl = uomLbl;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only supplies layout
   * parameters, and the returned view is not added to it.
   */
  @NonNull
  public static CallcardEditPriceUomSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CallcardEditPriceUomSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CallcardEditPriceUomSubviewBinding>inflateInternal(inflater, R.layout.callcard_edit_price_uom_subview, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the view gets no layout parameters from a container and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static CallcardEditPriceUomSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CallcardEditPriceUomSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CallcardEditPriceUomSubviewBinding>inflateInternal(inflater, R.layout.callcard_edit_price_uom_subview, null, false, component);
  }

  /**
   * Use this when the view was inflated elsewhere. The cast relies on that view coming from
   * callcard_edit_price_uom_subview.
   */
  public static CallcardEditPriceUomSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallcardEditPriceUomSubviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (CallcardEditPriceUomSubviewBinding)bind(component, view, R.layout.callcard_edit_price_uom_subview);
  }
}
