/*
 * Gives typed access to the image row layout's two named children: a deleteBtn button and an
 * imageView. The subclass resolves both during construction and this class stores them in final
 * fields, which callers use to show a picture and handle deletion. The overloads without a
 * component add the default component. The deprecated overloads pass this layout resource to the
 * library's inflate or bind call.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class DraftProductImageSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button deleteBtn;

  @NonNull
  public final ImageView imageView;

  /**
   * Receives both views from the subclass and fixes them in final fields for the life of the
   * binding.
   */
  protected DraftProductImageSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button deleteBtn,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteBtn = deleteBtn;
    this.imageView = imageView;
  }

  @NonNull
  public static DraftProductImageSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftProductImageSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates an image row and binds it. attachToRoot chooses between adding the row to root now
    // and leaving it for the caller.
    return ViewDataBinding.<DraftProductImageSubviewBinding>inflateInternal(inflater, R.layout.draft_product_image_subview, root, attachToRoot, component);
  }

  @NonNull
  public static DraftProductImageSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftProductImageSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates a detached row with no layout parameters from a parent.
    return ViewDataBinding.<DraftProductImageSubviewBinding>inflateInternal(inflater, R.layout.draft_product_image_subview, null, false, component);
  }

  @NonNull
  public static DraftProductImageSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DraftProductImageSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing image row. The cast narrows the library's result to this type.
    return (DraftProductImageSubviewBinding)bind(component, view, R.layout.draft_product_image_subview);
  }
}
