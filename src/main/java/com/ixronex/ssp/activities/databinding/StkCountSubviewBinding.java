/*
 * Gives typed access to the four views of the stk_count_subview layout: a delete Button, two
 * TextViews and an EditText. Callers obtain an instance through one of the static inflate or bind
 * methods, and then read the public final view fields directly. Every one of those methods ends in
 * ViewDataBinding's inflateInternal or bind with the same layout id.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class StkCountSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final TextView txtDocCode;

  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final EditText txtRefCode;

  /**
   * Subclasses pass in the views they have already located, and each field is set once here.
   * _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected StkCountSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete,
      TextView txtDocCode,
      TextView txtHeader,
      EditText txtRefCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.txtDocCode = txtDocCode;
    this.txtHeader = txtHeader;
    this.txtRefCode = txtRefCode;
  }

  /**
   * Uses the default binding component. With attachToRoot true the inflated tree is added to root;
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static StkCountSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the component explicitly and inflates R.layout.stk_count_subview; the other overloads
   * funnel into this one or its sibling.
   */
  @NonNull
  @Deprecated
  public static StkCountSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StkCountSubviewBinding>inflateInternal(inflater, R.layout.stk_count_subview, root, attachToRoot, component);
  }

  @NonNull
  public static StkCountSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add the returned root view to a
   * hierarchy itself.
   */
  @NonNull
  @Deprecated
  public static StkCountSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StkCountSubviewBinding>inflateInternal(inflater, R.layout.stk_count_subview, null, false, component);
  }

  @NonNull
  public static StkCountSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts whatever binding ViewDataBinding.bind produces for the view against stk_count_subview.
   */
  @Deprecated
  public static StkCountSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (StkCountSubviewBinding)bind(component, view, R.layout.stk_count_subview);
  }
}
