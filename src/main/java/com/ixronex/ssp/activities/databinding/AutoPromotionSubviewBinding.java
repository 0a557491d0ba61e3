/*
 * Abstract binding for auto_promotion_subview, exposing an action button and three TextViews
 * (header, code and description) as public final fields. The static inflate overloads build the
 * tree from R.layout.auto_promotion_subview, and the bind overloads wrap an existing view. The
 * forms without a component fetch DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated forms, which do the inflating or binding through ViewDataBinding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class AutoPromotionSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button actionBtn;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView promoCodeLbl;

  @NonNull
  public final TextView promoDescLbl;

  /**
   * Called only by subclasses, with the views in this parameter order; each field is set once
   * here.
   */
  protected AutoPromotionSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionBtn,
      TextView headerTxt,
      TextView promoCodeLbl,
      TextView promoDescLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBtn = actionBtn;
    this.headerTxt = headerTxt;
    this.promoCodeLbl = promoCodeLbl;
    this.promoDescLbl = promoDescLbl;
  }

  @NonNull
  public static AutoPromotionSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component shortcut for the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AutoPromotionSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root when attachToRoot is true; otherwise root only provides layout parameters
    // for the new tree.
    return ViewDataBinding.<AutoPromotionSubviewBinding>inflateInternal(inflater, R.layout.auto_promotion_subview, root, attachToRoot, component);
  }

  @NonNull
  public static AutoPromotionSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Default-component shortcut for the two-argument form.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AutoPromotionSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds a detached tree: there is no parent and nothing is attached.
    return ViewDataBinding.<AutoPromotionSubviewBinding>inflateInternal(inflater, R.layout.auto_promotion_subview, null, false, component);
  }

  @NonNull
  public static AutoPromotionSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AutoPromotionSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from auto_promotion_subview for the cast to hold.
    return (AutoPromotionSubviewBinding)bind(component, view, R.layout.auto_promotion_subview);
  }
}
