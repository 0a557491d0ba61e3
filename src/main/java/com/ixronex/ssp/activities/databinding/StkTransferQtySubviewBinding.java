/*
 * Gives typed access to the nineteen views of the stk_transfer_qty_subview layout, grouped into
 * panels of text labels, a product image, a divider and a quantity picker. The static inflate and
 * bind factories pass the layout id to ViewDataBinding, which creates the concrete binding. That
 * binding supplies the found views to the protected constructor. The factories without a component
 * argument use DataBindingUtil's default component.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rallevia.frameworkui.numberpicker.NumberPicker;
import com.ixronex.ssp.activities.R;

public abstract class StkTransferQtySubviewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout balPanel;

  @NonNull
  public final TextView batchFromBalLbl;

  @NonNull
  public final TextView batchFromCodeLbl;

  @NonNull
  public final TextView batchNoLbl;

  @NonNull
  public final LinearLayout batchPanel;

  @NonNull
  public final TextView batchToBalLbl;

  @NonNull
  public final TextView batchToCodeLbl;

  @NonNull
  public final TextView fromBalLbl;

  @NonNull
  public final TextView fromCodeLbl;

  /**
   * Declared as a plain View, so only View methods such as setVisibility are available without a
   * cast.
   */
  @NonNull
  public final View itemDivider;

  @NonNull
  public final TextView productCode;

  /**
   * An ImageView that this class never fills, so the caller must set its drawable or bitmap.
   */
  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  @NonNull
  public final LinearLayout productPanel;

  /**
   * Typed as the imported NumberPicker class rather than a TextView, so its value is read and set
   * through that class's own methods.
   */
  @NonNull
  public final NumberPicker qtyTxt;

  @NonNull
  public final TextView toBalLbl;

  @NonNull
  public final TextView toCodeLbl;

  @NonNull
  public final TextView uomCode;

  @NonNull
  public final LinearLayout uomPanel;

  /**
   * Stores each of the nineteen views in a final field once. The parameter order is alphabetical
   * by field name, and the subclass's constructor arguments must follow that order.
   */
  protected StkTransferQtySubviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout balPanel, TextView batchFromBalLbl,
      TextView batchFromCodeLbl, TextView batchNoLbl, LinearLayout batchPanel,
      TextView batchToBalLbl, TextView batchToCodeLbl, TextView fromBalLbl, TextView fromCodeLbl,
      View itemDivider, TextView productCode, ImageView productImage, TextView productName,
      LinearLayout productPanel, NumberPicker qtyTxt, TextView toBalLbl, TextView toCodeLbl,
      TextView uomCode, LinearLayout uomPanel) {
    // _localFieldCount is passed to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.balPanel = balPanel;
    this.batchFromBalLbl = batchFromBalLbl;
    this.batchFromCodeLbl = batchFromCodeLbl;
    this.batchNoLbl = batchNoLbl;
    this.batchPanel = batchPanel;
    this.batchToBalLbl = batchToBalLbl;
    this.batchToCodeLbl = batchToCodeLbl;
    this.fromBalLbl = fromBalLbl;
    this.fromCodeLbl = fromCodeLbl;
    this.itemDivider = itemDivider;
    this.productCode = productCode;
    this.productImage = productImage;
    this.productName = productName;
    this.productPanel = productPanel;
    this.qtyTxt = qtyTxt;
    this.toBalLbl = toBalLbl;
    this.toCodeLbl = toCodeLbl;
    this.uomCode = uomCode;
    this.uomPanel = uomPanel;
  }

  @NonNull
  public static StkTransferQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. When attachToRoot is true the subview is added to root; when
    // false, root only gives layout parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkTransferQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal return this binding type for
    // stk_transfer_qty_subview.
    return ViewDataBinding.<StkTransferQtySubviewBinding>inflateInternal(inflater, R.layout.stk_transfer_qty_subview, root, attachToRoot, component);
  }

  @NonNull
  public static StkTransferQtySubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent view, so layout parameters come only when the result is added to a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkTransferQtySubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StkTransferQtySubviewBinding>inflateInternal(inflater, R.layout.stk_transfer_qty_subview, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. It must be the root of stk_transfer_qty_subview for the
   * cast in the overload below to succeed.
   */
  public static StkTransferQtySubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StkTransferQtySubviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes that the binding found for the view was made from this layout.
    return (StkTransferQtySubviewBinding)bind(component, view, R.layout.stk_transfer_qty_subview);
  }
}
