/*
 * Gives typed access to a row layout with three named children: codeLbl and descLbl text views and
 * a deleteBtn button. The subclass finds the views and passes them to the protected constructor,
 * which keeps them as final public fields for callers to fill and wire up. The inflate overloads
 * without a component and bind(View) add the default component. The deprecated overloads then pass
 * this layout resource to the library's inflate or bind call.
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

public abstract class DraftProductDivSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final TextView descLbl;

  /**
   * Takes views the subclass has already found. Storing them in final fields keeps each binding
   * tied to one set of views.
   */
  protected DraftProductDivSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeLbl,
      Button deleteBtn,
      TextView descLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeLbl = codeLbl;
    this.deleteBtn = deleteBtn;
    this.descLbl = descLbl;
  }

  @NonNull
  public static DraftProductDivSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftProductDivSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates a new row and binds it. With attachToRoot true the row is added to root; otherwise
    // root only sizes it.
    return ViewDataBinding.<DraftProductDivSubviewBinding>inflateInternal(inflater, R.layout.draft_product_div_subview, root, attachToRoot, component);
  }

  @NonNull
  public static DraftProductDivSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftProductDivSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Leaves the new row without a parent; the caller must add it to a container.
    return ViewDataBinding.<DraftProductDivSubviewBinding>inflateInternal(inflater, R.layout.draft_product_div_subview, null, false, component);
  }

  @NonNull
  public static DraftProductDivSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DraftProductDivSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing row. The cast narrows the library's result to this type.
    return (DraftProductDivSubviewBinding)bind(component, view, R.layout.draft_product_div_subview);
  }
}
