/*
 * Holds the eight views of R.layout.sales_suggest_subview, one CheckBox and seven TextViews, as
 * final fields filled by a subclass through the protected constructor. Static inflate overloads
 * build a new view tree from that layout, and bind overloads attach to a tree already built. The
 * short forms pass the library's default component to the deprecated long forms, which call the
 * library with the layout ID.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class SalesSuggestSubviewBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox chkCheckBox;

  @NonNull
  public final TextView txtBarcode;

  @NonNull
  public final TextView txtBatchNumber;

  @NonNull
  public final TextView txtItemCode;

  @NonNull
  public final TextView txtItemDesc;

  @NonNull
  public final TextView txtItemDesc2;

  @NonNull
  public final TextView txtProductPacking;

  @NonNull
  public final TextView txtQuantity;

  /**
   * Views are taken in field order, with the checkbox first; _localFieldCount is passed straight
   * to the parent.
   */
  protected SalesSuggestSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox chkCheckBox,
      TextView txtBarcode,
      TextView txtBatchNumber,
      TextView txtItemCode,
      TextView txtItemDesc,
      TextView txtItemDesc2,
      TextView txtProductPacking,
      TextView txtQuantity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chkCheckBox = chkCheckBox;
    this.txtBarcode = txtBarcode;
    this.txtBatchNumber = txtBatchNumber;
    this.txtItemCode = txtItemCode;
    this.txtItemDesc = txtItemDesc;
    this.txtItemDesc2 = txtItemDesc2;
    this.txtProductPacking = txtProductPacking;
    this.txtQuantity = txtQuantity;
  }

  @NonNull
  public static SalesSuggestSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, root only supplies layout params, and the view
    // is left for the caller to add.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesSuggestSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SalesSuggestSubviewBinding>inflateInternal(inflater, R.layout.sales_suggest_subview, root, attachToRoot, component);
  }

  @NonNull
  public static SalesSuggestSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SalesSuggestSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attaching.
    return ViewDataBinding.<SalesSuggestSubviewBinding>inflateInternal(inflater, R.layout.sales_suggest_subview, null, false, component);
  }

  @NonNull
  public static SalesSuggestSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SalesSuggestSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view of this layout instead of inflating, and casts the library's result
    // to this type.
    return (SalesSuggestSubviewBinding)bind(component, view, R.layout.sales_suggest_subview);
  }
}
