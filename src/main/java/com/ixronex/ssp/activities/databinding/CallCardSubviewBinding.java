/*
 * Gives typed access to the seven views of the call_card_subview layout: six TextViews and one
 * ImageView. A caller gets an instance in one of two ways. The static inflate overloads build a
 * new view tree from that layout. The bind overloads wrap a view that was already inflated from
 * it. Either way the subclass looks up each view once and passes it into the constructor, which
 * stores it in a final field. Every overload without a component argument fills in
 * DataBindingUtil's default component, so all paths end in inflateInternal or the base bind with
 * this layout's resource id.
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

/**
 * Fields are public and final, so callers read views directly, and no field is reassigned after
 * construction.
 */
public abstract class CallCardSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custName2Lbl;

  @NonNull
  public final TextView custNameLbl;

  @NonNull
  public final TextView docCodeLbl;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final ImageView imgVoid;

  @NonNull
  public final TextView nettAmt;

  /**
   * The subclass supplies the views in this exact parameter order. _localFieldCount goes to
   * ViewDataBinding, and the implementation passes 0 because the layout observes no fields.
   */
  protected CallCardSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView custCodeLbl,
      TextView custName2Lbl,
      TextView custNameLbl,
      TextView docCodeLbl,
      TextView headerTxt,
      ImageView imgVoid,
      TextView nettAmt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.custCodeLbl = custCodeLbl;
    this.custName2Lbl = custName2Lbl;
    this.custNameLbl = custNameLbl;
    this.docCodeLbl = docCodeLbl;
    this.headerTxt = headerTxt;
    this.imgVoid = imgVoid;
    this.nettAmt = nettAmt;
  }

  @NonNull
  public static CallCardSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned root view to a parent itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.call_card_subview under the given parent rules and returns
    // the binding tied to the new root view.
    return ViewDataBinding.<CallCardSubviewBinding>inflateInternal(inflater, R.layout.call_card_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CallCardSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the parentless overload, so the inflated root gets no layout parameters from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the view is left detached for the caller to
    // place.
    return ViewDataBinding.<CallCardSubviewBinding>inflateInternal(inflater, R.layout.call_card_subview, null, false, component);
  }

  @NonNull
  public static CallCardSubviewBinding bind(@NonNull View view) {
    // The view must come from call_card_subview, because the base bind is handed that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallCardSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the base bind returns a binding built for this layout, which holds only
    // when the view was inflated from call_card_subview.
    return (CallCardSubviewBinding)bind(component, view, R.layout.call_card_subview);
  }
}
