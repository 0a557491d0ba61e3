/*
 * Gives typed access to the four named views of the draft_product_subview layout, so callers reach
 * them as final fields instead of looking them up by id. An instance comes either from inflating
 * the layout with one of the inflate overloads or from wrapping an already inflated view with
 * bind. Each overload ends in a ViewDataBinding helper that receives
 * R.layout.draft_product_subview, and the concrete subclass fills the fields through the protected
 * constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class DraftProductSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final ImageButton delBtn;

  @NonNull
  public final TextView descLbl;

  @NonNull
  public final TextView txtHeader;

  /**
   * Receives views that the subclass has already located, in the fixed order codeLbl, delBtn,
   * descLbl, txtHeader. The fields are final, so they are set once here and never reassigned.
   */
  protected DraftProductSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeLbl,
      ImageButton delBtn,
      TextView descLbl,
      TextView txtHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeLbl = codeLbl;
    this.delBtn = delBtn;
    this.descLbl = descLbl;
    this.txtHeader = txtHeader;
  }

  @NonNull
  public static DraftProductSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, so ordinary callers never handle a
    // component themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftProductSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attachToRoot flag pass straight through: with attachToRoot true the inflated
    // root is added to the parent, and with false the parent only supplies layout parameters.
    return ViewDataBinding.<DraftProductSubviewBinding>inflateInternal(inflater, R.layout.draft_product_subview, root, attachToRoot, component);
  }

  @NonNull
  public static DraftProductSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftProductSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false give a root with no parent, so the caller must add it
    // to a container.
    return ViewDataBinding.<DraftProductSubviewBinding>inflateInternal(inflater, R.layout.draft_product_subview, null, false, component);
  }

  @NonNull
  public static DraftProductSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DraftProductSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the base bind returns the binding type registered for this layout id.
    return (DraftProductSubviewBinding)bind(component, view, R.layout.draft_product_subview);
  }
}
