/*
 * Gives typed access to nine views of the fragment_basket_foc_hdr layout. These are seven
 * TextViews (code, description, discount amount, min, nett amount, period and tax amount) and two
 * Buttons (delete and save). Static factories inflate that layout or bind an existing view.
 * Overloads without a component insert DataBindingUtil's default component and call the deprecated
 * forms, which pass the layout id to ViewDataBinding.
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

public abstract class FragmentBasketFocHdrBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final TextView descLbl;

  @NonNull
  public final TextView discAmtLbl;

  @NonNull
  public final TextView minLbl;

  @NonNull
  public final TextView nettAmt;

  @NonNull
  public final TextView periodLbl;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView taxAmtLbl;

  /**
   * Parameters are in alphabetical order of the fields, and the subclass must pass views in this
   * exact order; two TextViews swapped would compile but put each label in the wrong field.
   */
  protected FragmentBasketFocHdrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeLbl,
      Button deleteBtn,
      TextView descLbl,
      TextView discAmtLbl,
      TextView minLbl,
      TextView nettAmt,
      TextView periodLbl,
      Button saveBtn,
      TextView taxAmtLbl) {
    // The base constructor runs first and keeps the root and local field count before the view
    // fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.codeLbl = codeLbl;
    this.deleteBtn = deleteBtn;
    this.descLbl = descLbl;
    this.discAmtLbl = discAmtLbl;
    this.minLbl = minLbl;
    this.nettAmt = nettAmt;
    this.periodLbl = periodLbl;
    this.saveBtn = saveBtn;
    this.taxAmtLbl = taxAmtLbl;
  }

  @NonNull
  public static FragmentBasketFocHdrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; with attachToRoot true the inflated header is added to
    // root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasketFocHdrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding inflates the layout and builds the binding that matches its id.
    return ViewDataBinding.<FragmentBasketFocHdrBinding>inflateInternal(inflater, R.layout.fragment_basket_foc_hdr, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasketFocHdrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasketFocHdrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the header comes back detached, for a caller to add to a container later.
    return ViewDataBinding.<FragmentBasketFocHdrBinding>inflateInternal(inflater, R.layout.fragment_basket_foc_hdr, null, false, component);
  }

  @NonNull
  public static FragmentBasketFocHdrBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout without inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasketFocHdrBinding bind(@NonNull View view, @Nullable Object component) {
    // A view from another layout cannot be cast to this binding type.
    return (FragmentBasketFocHdrBinding)bind(component, view, R.layout.fragment_basket_foc_hdr);
  }
}
