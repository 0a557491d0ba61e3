/*
 * Abstract binding for the attachment_subview layout, exposing a delete button, an ImageView, a
 * LinearLayout and a remark TextView as public final fields. The static inflate overloads build a
 * new view tree from R.layout.attachment_subview, and the bind overloads wrap a view that already
 * exists. Each overload without a component argument fetches DataBindingUtil.getDefaultComponent()
 * and delegates to its deprecated counterpart, which does the real work through ViewDataBinding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class AttachmentSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout pdfImageView;

  @NonNull
  public final TextView txtRemark;

  /**
   * Only subclasses call this, passing views already found in the inflated tree; each field is
   * assigned once here and never changes.
   */
  protected AttachmentSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete,
      ImageView imageView,
      LinearLayout pdfImageView,
      TextView txtRemark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.imageView = imageView;
    this.pdfImageView = pdfImageView;
    this.txtRemark = txtRemark;
  }

  @NonNull
  public static AttachmentSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AttachmentSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root when attachToRoot is true; otherwise root only
    // supplies layout parameters. The binding it returns is created for the new tree.
    return ViewDataBinding.<AttachmentSubviewBinding>inflateInternal(inflater, R.layout.attachment_subview, root, attachToRoot, component);
  }

  @NonNull
  public static AttachmentSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form with the default component, so the tree is built with no
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AttachmentSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the new tree gets no layout parameters from a
    // container and is not attached anywhere.
    return ViewDataBinding.<AttachmentSubviewBinding>inflateInternal(inflater, R.layout.attachment_subview, null, false, component);
  }

  @NonNull
  public static AttachmentSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AttachmentSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from attachment_subview, so that the binding found
    // for it is of this type.
    return (AttachmentSubviewBinding)bind(component, view, R.layout.attachment_subview);
  }
}
