/*
 * Exposes six views of the task_header_view layout as public final fields: TextViews named code,
 * description and priority, a confirmBtn Button, and validFrom and validTo EditTexts. Static
 * factories either inflate task_header_view or bind a view already inflated from it.
 * Component-less overloads delegate with DataBindingUtil.getDefaultComponent(). A subclass
 * supplies the found views through the protected constructor in a fixed order.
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

public abstract class TaskHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView code;

  /**
   * A Button, so click listeners can be attached directly through this field.
   */
  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView priority;

  /**
   * Typed EditText, as is validTo, so both must be editable widgets in the layout for the subclass
   * casts to succeed.
   */
  @NonNull
  public final EditText validFrom;

  @NonNull
  public final EditText validTo;

  protected TaskHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView code,
      Button confirmBtn,
      TextView description,
      TextView priority,
      EditText validFrom,
      EditText validTo) {
    // The count passes to ViewDataBinding unchanged, and the views follow in alphabetical order of
    // the field names.
    super(_bindingComponent, _root, _localFieldCount);
    this.code = code;
    this.confirmBtn = confirmBtn;
    this.description = description;
    this.priority = priority;
    this.validFrom = validFrom;
    // Each field is final and assigned once, so the references never change.
    this.validTo = validTo;
  }

  @NonNull
  public static TaskHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; otherwise root only provides
    // layout parameters.
    return ViewDataBinding.<TaskHeaderViewBinding>inflateInternal(inflater, R.layout.task_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static TaskHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TaskHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attaching means no parent layout parameters are applied.
    return ViewDataBinding.<TaskHeaderViewBinding>inflateInternal(inflater, R.layout.task_header_view, null, false, component);
  }

  @NonNull
  public static TaskHeaderViewBinding bind(@NonNull View view) {
    // Uses the default component, as the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TaskHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a task_header_view inflation.
    return (TaskHeaderViewBinding)bind(component, view, R.layout.task_header_view);
  }
}
