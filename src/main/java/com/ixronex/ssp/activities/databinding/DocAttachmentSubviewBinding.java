/*
 * Holds direct references to the three views of the doc_attachment_subview layout: a code label, a
 * file image and a size label. The static inflate and bind methods pass
 * R.layout.doc_attachment_subview to ViewDataBinding, and DocAttachmentSubviewBindingImpl supplies
 * the mapped views to the protected constructor. The overloads without a component argument
 * delegate with DataBindingUtil.getDefaultComponent().
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Abstract; inflate and bind return a DocAttachmentSubviewBindingImpl whose three fields are
 * already set.
 */
public abstract class DocAttachmentSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final ImageView fileImg;

  @NonNull
  public final TextView sizeLbl;

  /**
   * DocAttachmentSubviewBindingImpl passes bindings[1], bindings[2] and bindings[3] in this order.
   * Since codeLbl and sizeLbl are both TextView, swapping them compiles but mixes up the labels.
   */
  protected DocAttachmentSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeLbl,
      ImageView fileImg,
      TextView sizeLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeLbl = codeLbl;
    this.fileImg = fileImg;
    this.sizeLbl = sizeLbl;
  }

  /**
   * With attachToRoot false, root only lends layout parameters, and the caller adds the view
   * itself.
   */
  @NonNull
  public static DocAttachmentSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DocAttachmentSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DocAttachmentSubviewBinding>inflateInternal(inflater, R.layout.doc_attachment_subview, root, attachToRoot, component);
  }

  /**
   * No parent, so the layout parameters of the layout's root element are not applied until the
   * view is added somewhere.
   */
  @NonNull
  public static DocAttachmentSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DocAttachmentSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DocAttachmentSubviewBinding>inflateInternal(inflater, R.layout.doc_attachment_subview, null, false, component);
  }

  /**
   * Wraps an already inflated doc_attachment_subview tree instead of inflating a new one.
   */
  @NonNull
  public static DocAttachmentSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DocAttachmentSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the layout id resolving to this binding class.
    return (DocAttachmentSubviewBinding)bind(component, view, R.layout.doc_attachment_subview);
  }
}
