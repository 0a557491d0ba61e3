/*
 * Gives typed access to three views of the edit_prd_subview layout: a code label, a delete button
 * and an editable description. Static factories either inflate that layout or wrap a view that is
 * already inflated. Each factory that takes no component argument supplies DataBindingUtil's
 * default component and forwards to the matching deprecated overload. That overload hands the
 * layout id to ViewDataBinding, which builds the concrete binding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class EditPrdSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeTxt;

  @NonNull
  public final ImageButton delBtn;

  @NonNull
  public final EditText descTxt;

  /**
   * The subclass finds the views and passes them in; the fields are final, so they stay fixed for
   * the life of the binding.
   */
  protected EditPrdSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeTxt,
      ImageButton delBtn,
      EditText descTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeTxt = codeTxt;
    this.delBtn = delBtn;
    this.descTxt = descTxt;
  }

  @NonNull
  public static EditPrdSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // params and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditPrdSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EditPrdSubviewBinding>inflateInternal(inflater, R.layout.edit_prd_subview, root, attachToRoot, component);
  }

  @NonNull
  public static EditPrdSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditPrdSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated tree is returned detached and gets
    // no parent layout params.
    return ViewDataBinding.<EditPrdSubviewBinding>inflateInternal(inflater, R.layout.edit_prd_subview, null, false, component);
  }

  @NonNull
  public static EditPrdSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditPrdSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an edit_prd_subview layout.
    return (EditPrdSubviewBinding)bind(component, view, R.layout.edit_prd_subview);
  }
}
