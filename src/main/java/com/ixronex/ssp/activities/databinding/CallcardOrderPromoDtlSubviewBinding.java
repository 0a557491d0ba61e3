/*
 * Gives typed access to four views of callcard_order_promo_dtl_subview: a LinearLayout holding
 * promo detail info, a NumberPicker for quantity, a TextView for the unit-of-measure code, and an
 * EditText for unit price. The static inflate overloads build the tree from that layout, and the
 * bind overloads wrap a view already inflated from it. Either way a subclass passes the views into
 * the constructor, which stores each in a final public field. Overloads without a component
 * argument pass DataBindingUtil's default component and delegate to inflateInternal or the base
 * bind with this layout id.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;
import com.rallevia.frameworkui.numberpicker.NumberPicker;

/**
 * Two shown subclasses fill these fields, each mapping the same four ids to the same slots.
 */
public abstract class CallcardOrderPromoDtlSubviewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout promoDetailInfo;

  @NonNull
  public final NumberPicker quantity;

  @NonNull
  public final TextView txtUOMCode;

  @NonNull
  public final EditText unitPrice;

  /**
   * The views come in a fixed order of container, picker, code label and price field, and each
   * subclass passes them in that order.
   */
  protected CallcardOrderPromoDtlSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout promoDetailInfo,
      NumberPicker quantity,
      TextView txtUOMCode,
      EditText unitPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.promoDetailInfo = promoDetailInfo;
    this.quantity = quantity;
    this.txtUOMCode = txtUOMCode;
    this.unitPrice = unitPrice;
  }

  @NonNull
  public static CallcardOrderPromoDtlSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardOrderPromoDtlSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.callcard_order_promo_dtl_subview and returns the binding on the new root.
    return ViewDataBinding.<CallcardOrderPromoDtlSubviewBinding>inflateInternal(inflater, R.layout.callcard_order_promo_dtl_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CallcardOrderPromoDtlSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the parentless overload, so the root receives no container layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardOrderPromoDtlSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, which leaves the view detached.
    return ViewDataBinding.<CallcardOrderPromoDtlSubviewBinding>inflateInternal(inflater, R.layout.callcard_order_promo_dtl_subview, null, false, component);
  }

  @NonNull
  public static CallcardOrderPromoDtlSubviewBinding bind(@NonNull View view) {
    // Only for views inflated from callcard_order_promo_dtl_subview, whose id the base bind
    // receives.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallcardOrderPromoDtlSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the base bind yields a binding for this layout.
    return (CallcardOrderPromoDtlSubviewBinding)bind(component, view, R.layout.callcard_order_promo_dtl_subview);
  }
}
