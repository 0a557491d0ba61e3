/*
 * Typed handles for one order suggestion review subview: six labels, a product image, a
 * NumberPicker held as qtyTxt and a Spinner held as uomSpinner, all fixed by the subclass at
 * construction. Instances come from the static inflate methods, which load the layout by resource
 * id, or from bind, which wraps an already inflated view. The overloads without a component fetch
 * DataBindingUtil's default component and delegate to the deprecated ones that call into
 * ViewDataBinding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;
import com.rallevia.frameworkui.numberpicker.NumberPicker;

public abstract class OrderSuggestionReviewSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView chgLbl;

  @NonNull
  public final TextView itemCodeLbl;

  @NonNull
  public final TextView itemDescLbl;

  @NonNull
  public final TextView lineNoLbl;

  @NonNull
  public final ImageView productImage;

  /**
   * Typed as the imported framework NumberPicker, not android.widget.NumberPicker, so the view
   * passed in for qtyTxt must be that class.
   */
  @NonNull
  public final NumberPicker qtyTxt;

  @NonNull
  public final TextView scoreLbl;

  @NonNull
  public final TextView textLbl;

  @NonNull
  public final Spinner uomSpinner;

  /**
   * The nine views arrive in alphabetical order of their field names. A new view must be placed in
   * this list and in the subclass's call at the same position.
   */
  protected OrderSuggestionReviewSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView chgLbl,
      TextView itemCodeLbl,
      TextView itemDescLbl,
      TextView lineNoLbl,
      ImageView productImage,
      NumberPicker qtyTxt,
      TextView scoreLbl,
      TextView textLbl,
      Spinner uomSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chgLbl = chgLbl;
    this.itemCodeLbl = itemCodeLbl;
    this.itemDescLbl = itemDescLbl;
    this.lineNoLbl = lineNoLbl;
    this.productImage = productImage;
    this.qtyTxt = qtyTxt;
    this.scoreLbl = scoreLbl;
    this.textLbl = textLbl;
    this.uomSpinner = uomSpinner;
  }

  @NonNull
  public static OrderSuggestionReviewSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderSuggestionReviewSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OrderSuggestionReviewSubviewBinding>inflateInternal(inflater, R.layout.order_suggestion_review_subview, root, attachToRoot, component);
  }

  @NonNull
  public static OrderSuggestionReviewSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OrderSuggestionReviewSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflate: with no parent, layout parameters from the root element are not applied,
    // and the caller attaches the view.
    return ViewDataBinding.<OrderSuggestionReviewSubviewBinding>inflateInternal(inflater, R.layout.order_suggestion_review_subview, null, false, component);
  }

  @NonNull
  public static OrderSuggestionReviewSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderSuggestionReviewSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (OrderSuggestionReviewSubviewBinding)bind(component, view, R.layout.order_suggestion_review_subview);
  }
}
