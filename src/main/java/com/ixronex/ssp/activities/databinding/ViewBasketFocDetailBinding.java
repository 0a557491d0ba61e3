/*
 * Gives typed, non-null access to fifteen views of the view_basket_foc_detail layout. These are
 * headerTxt; the labels codeLbl, descLbl, uomLbl, rateLbl, discAmtLbl, netLbl and focLbl; the
 * LinearLayouts qtyPanel and taxPanel; the editable qtyTxt; and the labels taxCodeLbl, taxRateLbl,
 * taxAmtLbl and taxInclLbl. inflate builds the tree from R.layout.view_basket_foc_detail and bind
 * wraps a tree that already exists. The overloads without a component pass DataBindingUtil's
 * default component to the overloads that call into ViewDataBinding. A subclass supplies the views
 * through the protected constructor.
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

@SuppressWarnings("unchecked")
public abstract class ViewBasketFocDetailBinding extends ViewDataBinding {
@NonNull
public final TextView codeLbl;
@NonNull
public final TextView descLbl;
@NonNull
public final TextView discAmtLbl;
@NonNull
public final TextView focLbl;
@NonNull
public final TextView headerTxt;
@NonNull
public final TextView netLbl;
@NonNull
public final LinearLayout qtyPanel;
@NonNull
public final EditText qtyTxt;
@NonNull
public final TextView rateLbl;
@NonNull
public final TextView taxAmtLbl;
@NonNull
public final TextView taxCodeLbl;
@NonNull
public final TextView taxInclLbl;
@NonNull
public final LinearLayout taxPanel;
@NonNull
public final TextView taxRateLbl;
@NonNull
public final TextView uomLbl;

  /**
   * Twelve parameters share the TextView type and both panels are LinearLayouts. A subclass that
   * passes them out of order would still compile, but it would, for example, put the view meant
   * for taxAmtLbl into rateLbl. qtyTxt is typed EditText, so it also fits any TextView parameter.
   */
  protected ViewBasketFocDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeLbl, TextView descLbl, TextView discAmtLbl, TextView focLbl, TextView headerTxt,
      TextView netLbl, LinearLayout qtyPanel, EditText qtyTxt, TextView rateLbl, TextView taxAmtLbl,
      TextView taxCodeLbl, TextView taxInclLbl, LinearLayout taxPanel, TextView taxRateLbl,
      TextView uomLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeLbl = codeLbl;
    this.descLbl = descLbl;
    this.discAmtLbl = discAmtLbl;
    this.focLbl = focLbl;
    this.headerTxt = headerTxt;
    this.netLbl = netLbl;
    this.qtyPanel = qtyPanel;
    this.qtyTxt = qtyTxt;
    this.rateLbl = rateLbl;
    this.taxAmtLbl = taxAmtLbl;
    this.taxCodeLbl = taxCodeLbl;
    this.taxInclLbl = taxInclLbl;
    this.taxPanel = taxPanel;
    this.taxRateLbl = taxRateLbl;
    this.uomLbl = uomLbl;
  }

  @NonNull
  public static ViewBasketFocDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether the inflated tree is added to root,
    // such as a list row's parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBasketFocDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is always view_basket_foc_detail, and inflateInternal returns the binding for the
    // tree it inflates.
    return ViewDataBinding.<ViewBasketFocDetailBinding>inflateInternal(inflater, R.layout.view_basket_foc_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ViewBasketFocDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBasketFocDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached tree, which the caller must add to a
    // hierarchy itself.
    return ViewDataBinding.<ViewBasketFocDetailBinding>inflateInternal(inflater, R.layout.view_basket_foc_detail, null, false, component);
  }

  @NonNull
  public static ViewBasketFocDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewBasketFocDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a view_basket_foc_detail tree, because the base bind resolves
    // it against that layout ID before this cast.
    return (ViewBasketFocDetailBinding)bind(component, view, R.layout.view_basket_foc_detail);
  }
}
