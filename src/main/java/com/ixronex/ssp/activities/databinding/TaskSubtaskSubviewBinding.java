/*
 * Gives typed access to the description, lineNo and priority text views of the
 * task_subtask_subview layout, and builds that holder either by inflating the layout or by
 * wrapping a view tree that already exists. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout resource. The overloads that take no component
 * pass DataBindingUtil.getDefaultComponent() on. Finding the views is the job of a subclass, which
 * hands them to the protected constructor already cast.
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

public abstract class TaskSubtaskSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final TextView lineNo;

  @NonNull
  public final TextView priority;

  /**
   * Arguments arrive in the order description, lineNo, priority, and the local field count is
   * passed unchanged to ViewDataBinding.
   */
  protected TaskSubtaskSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description,
      TextView lineNo,
      TextView priority) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.lineNo = lineNo;
    this.priority = priority;
  }

  @NonNull
  public static TaskSubtaskSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskSubtaskSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TaskSubtaskSubviewBinding>inflateInternal(inflater, R.layout.task_subtask_subview, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and false to inflateInternal, so the returned root is never attached to a
   * view group.
   */
  @NonNull
  public static TaskSubtaskSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskSubtaskSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TaskSubtaskSubviewBinding>inflateInternal(inflater, R.layout.task_subtask_subview, null, false, component);
  }

  @NonNull
  public static TaskSubtaskSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TaskSubtaskSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (TaskSubtaskSubviewBinding)bind(component, view, R.layout.task_subtask_subview);
  }
}
