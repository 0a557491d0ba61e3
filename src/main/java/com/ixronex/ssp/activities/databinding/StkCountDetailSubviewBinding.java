/*
 * Gives typed access to the count detail row layout: a delete Button, an inner LinearLayout and
 * six TextViews. Its static methods inflate stk_count_detail_subview or attach to a view already
 * inflated from it. Plain overloads pass DataBindingUtil's default component to the deprecated
 * overloads, which create the binding through ViewDataBinding. The subclass fills the eight final
 * fields through the protected constructor, in the order its parameters list them.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class StkCountDetailSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;

  /**
   * rowPostRoot is a LinearLayout found by id inside the layout, separate from the root that the
   * subclass keeps in slot 0.
   */
  @NonNull
  public final LinearLayout rowPostRoot;

  @NonNull
  public final TextView txtBatch;

  @NonNull
  public final TextView txtItemCode;

  @NonNull
  public final TextView txtItemDesc;

  /**
   * txtItemDesc, txtItemDesc1 and txtItemDesc2 are three separate TextViews, each found by its own
   * id.
   */
  @NonNull
  public final TextView txtItemDesc1;

  @NonNull
  public final TextView txtItemDesc2;

  @NonNull
  public final TextView txtQuantity;

  /**
   * Each argument goes to the field of the same name; the fields are final, so they are set only
   * here.
   */
  protected StkCountDetailSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete,
      LinearLayout rowPostRoot,
      TextView txtBatch,
      TextView txtItemCode,
      TextView txtItemDesc,
      TextView txtItemDesc1,
      TextView txtItemDesc2,
      TextView txtQuantity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.rowPostRoot = rowPostRoot;
    this.txtBatch = txtBatch;
    this.txtItemCode = txtItemCode;
    this.txtItemDesc = txtItemDesc;
    this.txtItemDesc1 = txtItemDesc1;
    this.txtItemDesc2 = txtItemDesc2;
    this.txtQuantity = txtQuantity;
  }

  @NonNull
  public static StkCountDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Attaches the inflated row to root only when attachToRoot is true; otherwise root only
    // supplies layout parameters, which matters for rows sized by their container.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkCountDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Casts the binding that ViewDataBinding creates for stk_count_detail_subview to this type.
    return ViewDataBinding.<StkCountDetailSubviewBinding>inflateInternal(inflater, R.layout.stk_count_detail_subview, root, attachToRoot, component);
  }

  @NonNull
  public static StkCountDetailSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StkCountDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller adds the row where it is needed.
    return ViewDataBinding.<StkCountDetailSubviewBinding>inflateInternal(inflater, R.layout.stk_count_detail_subview, null, false, component);
  }

  @NonNull
  public static StkCountDetailSubviewBinding bind(@NonNull View view) {
    // Passes the default component to the overload that takes a component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StkCountDetailSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from stk_count_detail_subview; the layout id chooses the binding that is
    // created and cast here.
    return (StkCountDetailSubviewBinding)bind(component, view, R.layout.stk_count_detail_subview);
  }
}
