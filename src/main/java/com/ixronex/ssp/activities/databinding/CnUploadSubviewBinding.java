/*
 * Holds typed references to the six TextViews of the cn_upload_subview layout and offers the
 * factories that create them. The inflate overloads that take no component add DataBindingUtil's
 * default one and forward to a sibling overload, and each chain ends in ViewDataBinding's
 * inflateInternal or bind with this layout id. The concrete subclass locates the six views and
 * passes them in through the protected constructor, in the same order as the fields.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CnUploadSubviewBinding extends ViewDataBinding {
  /**
   * All six fields are plain TextViews, so the values shown in this item are set as text by
   * whoever holds the binding.
   */
  @NonNull
  public final TextView cnCodeLbl;

  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custNameLbl;

  @NonNull
  public final TextView dueDateLbl;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView termLbl;

  /**
   * Views arrive by position, so the subclass must pass them in exactly this parameter order or
   * each field would point at the wrong label.
   */
  protected CnUploadSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cnCodeLbl,
      TextView custCodeLbl,
      TextView custNameLbl,
      TextView dueDateLbl,
      TextView headerTxt,
      TextView termLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cnCodeLbl = cnCodeLbl;
    this.custCodeLbl = custCodeLbl;
    this.custNameLbl = custNameLbl;
    this.dueDateLbl = dueDateLbl;
    this.headerTxt = headerTxt;
    this.termLbl = termLbl;
  }

  @NonNull
  public static CnUploadSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the result to root immediately; a null root leaves it unattached and
    // without parent layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CnUploadSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout id and returns the binding DataBindingUtil produces for it, with its
    // fields already set to the inflated views.
    return ViewDataBinding.<CnUploadSubviewBinding>inflateInternal(inflater, R.layout.cn_upload_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CnUploadSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CnUploadSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false gives a standalone view, which suits rows a list adapter attaches
    // later.
    return ViewDataBinding.<CnUploadSubviewBinding>inflateInternal(inflater, R.layout.cn_upload_subview, null, false, component);
  }

  @NonNull
  public static CnUploadSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CnUploadSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding of a view that was already inflated from this layout, narrowed to this
    // class.
    return (CnUploadSubviewBinding)bind(component, view, R.layout.cn_upload_subview);
  }
}
