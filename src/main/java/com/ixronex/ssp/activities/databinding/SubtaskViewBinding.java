/*
 * Exposes five widgets of the subtask layout: description, priority and remark labels, an editable
 * remark field and a save button. Callers get an instance either from inflate, which builds the
 * view tree from subtask_view, or from bind, which wraps a tree that is already inflated. Each
 * overload without a component argument uses DataBindingUtil's default component.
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

public abstract class SubtaskViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView descLbl;

  @NonNull
  public final TextView priorityLbl;

  @NonNull
  public final EditText remark;

  @NonNull
  public final TextView remarkLbl;

  @NonNull
  public final Button saveBtn;

  /**
   * Receives widgets already located by the subclass, in the order descLbl, priorityLbl, remark,
   * remarkLbl, saveBtn. Swapping two arguments of the same type there would silently swap the
   * fields.
   */
  protected SubtaskViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descLbl,
      TextView priorityLbl,
      EditText remark,
      TextView remarkLbl,
      Button saveBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descLbl = descLbl;
    this.priorityLbl = priorityLbl;
    this.remark = remark;
    this.remarkLbl = remarkLbl;
    this.saveBtn = saveBtn;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root, as LayoutInflater does; the
   * returned binding is the same either way.
   */
  @NonNull
  public static SubtaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubtaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubtaskViewBinding>inflateInternal(inflater, R.layout.subtask_view, root, attachToRoot, component);
  }

  @NonNull
  public static SubtaskViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubtaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SubtaskViewBinding>inflateInternal(inflater, R.layout.subtask_view, null, false, component);
  }

  @NonNull
  public static SubtaskViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up the binding for the subtask_view layout id and casts it to this type.
   */
  @Deprecated
  public static SubtaskViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (SubtaskViewBinding)bind(component, view, R.layout.subtask_view);
  }
}
