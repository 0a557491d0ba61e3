/*
 * Gives typed access to the five views of callcard_order_promo_subview: two TextViews for min and
 * max info, two EditTexts for promo code and description, and a LinearLayout that holds promo
 * details. The static inflate overloads build the tree from that layout. The bind overloads wrap a
 * view inflated from it earlier. Either way the subclass passes each view into the constructor,
 * which keeps it in a final public field. Overloads without a component argument substitute
 * DataBindingUtil's default component, so every path reaches inflateInternal or the base bind with
 * this layout id.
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

/**
 * promoDetailsRoot is a LinearLayout, so callers can reach the detail container through it and add
 * child views there.
 */
public abstract class CallcardOrderPromoSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView maxInfo;

  @NonNull
  public final TextView minInfo;

  @NonNull
  public final EditText promoCode;

  @NonNull
  public final EditText promoDesc;

  @NonNull
  public final LinearLayout promoDetailsRoot;

  /**
   * Parameter order is maxInfo, minInfo, promoCode, promoDesc, then promoDetailsRoot. The two
   * TextViews and the two EditTexts could be swapped without a compile error, so the order must
   * match the subclass.
   */
  protected CallcardOrderPromoSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView maxInfo,
      TextView minInfo,
      EditText promoCode,
      EditText promoDesc,
      LinearLayout promoDetailsRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.maxInfo = maxInfo;
    this.minInfo = minInfo;
    this.promoCode = promoCode;
    this.promoDesc = promoDesc;
    this.promoDetailsRoot = promoDetailsRoot;
  }

  @NonNull
  public static CallcardOrderPromoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only gives layout parameters, and the caller attaches the
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardOrderPromoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.callcard_order_promo_subview and returns the binding on the new root.
    return ViewDataBinding.<CallcardOrderPromoSubviewBinding>inflateInternal(inflater, R.layout.callcard_order_promo_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CallcardOrderPromoSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the parentless overload, so no container layout parameters apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardOrderPromoSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false keeps the view detached.
    return ViewDataBinding.<CallcardOrderPromoSubviewBinding>inflateInternal(inflater, R.layout.callcard_order_promo_subview, null, false, component);
  }

  @NonNull
  public static CallcardOrderPromoSubviewBinding bind(@NonNull View view) {
    // Valid only for a view inflated from callcard_order_promo_subview, the id the base bind
    // receives.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallcardOrderPromoSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning this layout's binding.
    return (CallcardOrderPromoSubviewBinding)bind(component, view, R.layout.callcard_order_promo_subview);
  }
}
