/*
 * Holds typed references to the code, description and priority text views of the task_subview
 * layout, and creates that holder by inflating the layout or by wrapping an existing view. The
 * inflate overloads without a component argument add DataBindingUtil.getDefaultComponent() and
 * fall through to the deprecated ones, which call ViewDataBinding.inflateInternal with
 * R.layout.task_subview.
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

public abstract class TaskSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView code;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView priority;

  /**
   * A subclass locates and casts the three views and passes them in the order code, description,
   * priority.
   */
  protected TaskSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView code,
      TextView description,
      TextView priority) {
    super(_bindingComponent, _root, _localFieldCount);
    this.code = code;
    this.description = description;
    this.priority = priority;
  }

  @NonNull
  public static TaskSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TaskSubviewBinding>inflateInternal(inflater, R.layout.task_subview, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the root view somewhere
   * itself.
   */
  @NonNull
  public static TaskSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TaskSubviewBinding>inflateInternal(inflater, R.layout.task_subview, null, false, component);
  }

  @NonNull
  public static TaskSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes view is the root of a task_subview tree, and the layout id selects which
   * binding class the lookup builds.
   */
  @Deprecated
  public static TaskSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (TaskSubviewBinding)bind(component, view, R.layout.task_subview);
  }
}
