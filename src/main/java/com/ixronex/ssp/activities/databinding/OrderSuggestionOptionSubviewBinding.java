/*
 * Typed handles for one order suggestion option subview: five labels and a product image, fixed at
 * construction by the subclass. Callers get an instance by inflating the layout through the static
 * inflate methods or by binding an existing view through bind. The overloads without a component
 * argument pass DataBindingUtil's default component to the deprecated overloads, which pass this
 * layout's resource id to ViewDataBinding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class OrderSuggestionOptionSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemCodeLbl;

  @NonNull
  public final TextView itemDescLbl;

  /**
   * The only ImageView field; nothing in this binding sets its content.
   */
  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView qtyLbl;

  @NonNull
  public final TextView scoreLbl;

  @NonNull
  public final TextView selectedLbl;

  /**
   * Parameter order matches the order in which the subclass reads its binding slots, so adding a
   * view means changing both.
   */
  protected OrderSuggestionOptionSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemCodeLbl,
      TextView itemDescLbl,
      ImageView productImage,
      TextView qtyLbl,
      TextView scoreLbl,
      TextView selectedLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCodeLbl = itemCodeLbl;
    this.itemDescLbl = itemDescLbl;
    this.productImage = productImage;
    this.qtyLbl = qtyLbl;
    this.scoreLbl = scoreLbl;
    this.selectedLbl = selectedLbl;
  }

  @NonNull
  public static OrderSuggestionOptionSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderSuggestionOptionSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrderSuggestionOptionSubviewBinding>inflateInternal(inflater, R.layout.order_suggestion_option_subview, root, attachToRoot, component);
  }

  @NonNull
  public static OrderSuggestionOptionSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderSuggestionOptionSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached to any container.
    return ViewDataBinding.<OrderSuggestionOptionSubviewBinding>inflateInternal(inflater, R.layout.order_suggestion_option_subview, null, false, component);
  }

  @NonNull
  public static OrderSuggestionOptionSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderSuggestionOptionSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (OrderSuggestionOptionSubviewBinding)bind(component, view, R.layout.order_suggestion_option_subview);
  }
}
