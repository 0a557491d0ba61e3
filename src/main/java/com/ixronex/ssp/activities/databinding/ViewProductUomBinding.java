/*
 * Exposes the views of R.layout.view_product_uom: the TextView fields itemCodeTxt, itemDesc1Txt
 * and itemDesc2Txt, and the EditText uomCodeTxt. The static inflate overloads create the layout,
 * and bind wraps a root view that already exists. Overloads without a component use
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated forms that take one.
 * ViewProductUomBindingImpl subclasses this type and supplies the four views.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ViewProductUomBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemCodeTxt;

  @NonNull
  public final TextView itemDesc1Txt;

  @NonNull
  public final TextView itemDesc2Txt;

  @NonNull
  public final EditText uomCodeTxt;

  /**
   * Stores the views it receives; the fields are final, so each handle stays the same for the life
   * of the binding.
   */
  protected ViewProductUomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemCodeTxt,
      TextView itemDesc1Txt,
      TextView itemDesc2Txt,
      EditText uomCodeTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemCodeTxt = itemCodeTxt;
    this.itemDesc1Txt = itemDesc1Txt;
    this.itemDesc2Txt = itemDesc2Txt;
    this.uomCodeTxt = uomCodeTxt;
  }

  /**
   * attachToRoot decides whether root becomes the parent of the inflated view or only supplies its
   * layout parameters.
   */
  @NonNull
  public static ViewProductUomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewProductUomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.view_product_uom through inflateInternal and casts the result.
    return ViewDataBinding.<ViewProductUomBinding>inflateInternal(inflater, R.layout.view_product_uom, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, using the default component.
   */
  @NonNull
  public static ViewProductUomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewProductUomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false to inflateInternal.
    return ViewDataBinding.<ViewProductUomBinding>inflateInternal(inflater, R.layout.view_product_uom, null, false, component);
  }

  /**
   * Binds an already inflated root view, using the default component.
   */
  @NonNull
  public static ViewProductUomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewProductUomBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from R.layout.view_product_uom.
    return (ViewProductUomBinding)bind(component, view, R.layout.view_product_uom);
  }
}
