/*
 * Gives typed access to the two buttons of the invoice_attachments_view layout, one for adding a
 * photo and one for saving. Instances come from the inflate overloads or from bind. Both paths use
 * R.layout.invoice_attachments_view, and a subclass constructor sets the two final fields once.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class InvoiceAttachmentsViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddPhoto;

  @NonNull
  public final Button btnSave;

  /**
   * Both parameters are Button, so swapping their order here without changing the subclass would
   * compile but exchange the two fields.
   */
  protected InvoiceAttachmentsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddPhoto,
      Button btnSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddPhoto = btnAddPhoto;
    this.btnSave = btnSave;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, the returned view is not added
   * to root.
   */
  @NonNull
  public static InvoiceAttachmentsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvoiceAttachmentsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InvoiceAttachmentsViewBinding>inflateInternal(inflater, R.layout.invoice_attachments_view, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add the returned root to a
   * hierarchy.
   */
  @NonNull
  public static InvoiceAttachmentsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InvoiceAttachmentsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<InvoiceAttachmentsViewBinding>inflateInternal(inflater, R.layout.invoice_attachments_view, null, false, component);
  }

  /**
   * The cast in the overload below assumes the view was inflated from invoice_attachments_view.
   */
  @NonNull
  public static InvoiceAttachmentsViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InvoiceAttachmentsViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (InvoiceAttachmentsViewBinding)bind(component, view, R.layout.invoice_attachments_view);
  }
}
