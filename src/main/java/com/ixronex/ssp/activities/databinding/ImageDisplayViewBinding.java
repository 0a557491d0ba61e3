/*
 * Abstract binding for the image display layout, exposing its zoomable image view and zoom button
 * as public fields. Every static inflate and bind overload funnels into the library's
 * inflateInternal or bind with R.layout.image_display_view. When no component is given, they
 * supply DataBindingUtil's default component.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.TouchImageView;

public abstract class ImageDisplayViewBinding extends ViewDataBinding {
  @NonNull
  public final TouchImageView imageView;

  @NonNull
  public final ImageButton zoomBtn;

  /**
   * Subclasses pass the views already looked up from the layout, and because the fields are final
   * those views are fixed for the binding's life.
   */
  protected ImageDisplayViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TouchImageView imageView, ImageButton zoomBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.zoomBtn = zoomBtn;
  }

  /**
   * Inflates relative to the given parent, attaching to it only when attachToRoot is true.
   */
  @NonNull
  public static ImageDisplayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageDisplayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ImageDisplayViewBinding>inflateInternal(inflater, R.layout.image_display_view, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller must add the returned root
   * to a view tree itself.
   */
  @NonNull
  public static ImageDisplayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageDisplayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ImageDisplayViewBinding>inflateInternal(inflater, R.layout.image_display_view, null, false, component);
  }

  @NonNull
  public static ImageDisplayViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated view against this layout id and casts the library's result to this
   * type.
   */
  @Deprecated
  public static ImageDisplayViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ImageDisplayViewBinding)bind(component, view, R.layout.image_display_view);
  }
}
