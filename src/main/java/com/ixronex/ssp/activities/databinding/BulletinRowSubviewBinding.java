/*
 * Declares the fields and entry points for the bulletin row layout: a header label, an urgency
 * image, and subject and description text views. Each field is final and is filled once by a
 * concrete subclass through the protected constructor. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.bulletin_row_subview. The overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent().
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

public abstract class BulletinRowSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerLbl;

  @NonNull
  public final ImageView imgUrgent;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtSubject;

  /**
   * _localFieldCount is the number of observed objects the subclass tracks. The views arrive
   * already located in the inflated tree.
   */
  protected BulletinRowSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerLbl,
      ImageView imgUrgent,
      TextView txtDesc,
      TextView txtSubject) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLbl = headerLbl;
    this.imgUrgent = imgUrgent;
    this.txtDesc = txtDesc;
    this.txtSubject = txtSubject;
  }

  @NonNull
  public static BulletinRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BulletinRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BulletinRowSubviewBinding>inflateInternal(inflater, R.layout.bulletin_row_subview, root, attachToRoot, component);
  }

  @NonNull
  public static BulletinRowSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BulletinRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root's layout attributes are not resolved against a container and
    // the caller attaches the view itself.
    return ViewDataBinding.<BulletinRowSubviewBinding>inflateInternal(inflater, R.layout.bulletin_row_subview, null, false, component);
  }

  @NonNull
  public static BulletinRowSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BulletinRowSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated bulletin_row_subview, and the cast assumes the
    // returned binding is of this type.
    return (BulletinRowSubviewBinding)bind(component, view, R.layout.bulletin_row_subview);
  }
}
