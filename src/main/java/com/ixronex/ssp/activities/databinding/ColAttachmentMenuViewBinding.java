/*
 * Exposes the three panels of the col_attachment_menu_view layout, each a LinearLayout, as typed
 * fields. Callers obtain an instance through the static inflate or bind overloads. Those without a
 * component add DataBindingUtil's default one, and every chain ends in ViewDataBinding's
 * inflateInternal or bind with this layout id. A concrete subclass finds the panels and hands them
 * to the protected constructor in field order.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ColAttachmentMenuViewBinding extends ViewDataBinding {
  /**
   * The three panels are LinearLayouts rather than buttons, so any click listener goes on the
   * container as a whole.
   */
  @NonNull
  public final LinearLayout camerePanel;

  @NonNull
  public final LinearLayout galleryPanel;

  @NonNull
  public final LinearLayout pdfPanel;

  /**
   * The three panels are received by position, so the subclass must pass them as camera, gallery,
   * then pdf.
   */
  protected ColAttachmentMenuViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout camerePanel,
      LinearLayout galleryPanel,
      LinearLayout pdfPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.camerePanel = camerePanel;
    this.galleryPanel = galleryPanel;
    this.pdfPanel = pdfPanel;
  }

  @NonNull
  public static ColAttachmentMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new view to root at once; a null root means no attach and no
    // parent layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColAttachmentMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout id and returns the binding built for it by DataBindingUtil.
    return ViewDataBinding.<ColAttachmentMenuViewBinding>inflateInternal(inflater, R.layout.col_attachment_menu_view, root, attachToRoot, component);
  }

  @NonNull
  public static ColAttachmentMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ColAttachmentMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false leave the inflated menu detached, so its root layout_* attributes take
    // effect only after the caller adds it to a parent.
    return ViewDataBinding.<ColAttachmentMenuViewBinding>inflateInternal(inflater, R.layout.col_attachment_menu_view, null, false, component);
  }

  @NonNull
  public static ColAttachmentMenuViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ColAttachmentMenuViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, narrowed to this class.
    return (ColAttachmentMenuViewBinding)bind(component, view, R.layout.col_attachment_menu_view);
  }
}
