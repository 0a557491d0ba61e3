/*
 * Exposes the seven named views of the draft_product_uom_subview layout as final typed fields.
 * These are a barcode image button, a delete button, a price panel and four text views. Callers
 * either inflate the layout through an inflate overload or attach to an existing view through
 * bind, and both routes pass R.layout.draft_product_uom_subview to a ViewDataBinding helper. The
 * concrete subclass locates the views and hands them to the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class DraftProductUomSubviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton barcodeBtn;

  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView costPriceTxt;

  @NonNull
  public final Button deleteBtn;

  /**
   * Held as a LinearLayout, so code can reach the panel's children or its visibility as a group.
   */
  @NonNull
  public final LinearLayout pricePanel;

  /**
   * Declared as a TextView despite its name, so it offers only TextView behaviour.
   */
  @NonNull
  public final TextView ratePicker;

  @NonNull
  public final TextView sellingPriceTxt;

  /**
   * The parameter order barcodeBtn, codeLbl, costPriceTxt, deleteBtn, pricePanel, ratePicker,
   * sellingPriceTxt must match the order in which the subclass passes the views.
   */
  protected DraftProductUomSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton barcodeBtn,
      TextView codeLbl,
      TextView costPriceTxt,
      Button deleteBtn,
      LinearLayout pricePanel,
      TextView ratePicker,
      TextView sellingPriceTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barcodeBtn = barcodeBtn;
    this.codeLbl = codeLbl;
    this.costPriceTxt = costPriceTxt;
    this.deleteBtn = deleteBtn;
    this.pricePanel = pricePanel;
    this.ratePicker = ratePicker;
    this.sellingPriceTxt = sellingPriceTxt;
  }

  @NonNull
  public static DraftProductUomSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftProductUomSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout parameters and the caller adds the
    // returned root later.
    return ViewDataBinding.<DraftProductUomSubviewBinding>inflateInternal(inflater, R.layout.draft_product_uom_subview, root, attachToRoot, component);
  }

  @NonNull
  public static DraftProductUomSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, and the two-argument overload inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftProductUomSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Both the parent and attachToRoot are fixed at null and false, so the root starts detached.
    return ViewDataBinding.<DraftProductUomSubviewBinding>inflateInternal(inflater, R.layout.draft_product_uom_subview, null, false, component);
  }

  @NonNull
  public static DraftProductUomSubviewBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DraftProductUomSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the base bind to produce the binding type registered for this layout id.
    return (DraftProductUomSubviewBinding)bind(component, view, R.layout.draft_product_uom_subview);
  }
}
