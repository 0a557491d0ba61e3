/*
 * Declares typed view references for the batch-info layout (a batch-number EditText, an expiry
 * DatePicker and their two labels) plus static factories that inflate or bind
 * R.layout.callcard_set_batch_info. The views themselves are located by a concrete subclass and
 * passed up through the constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CallcardSetBatchInfoBinding extends ViewDataBinding {
  @NonNull
  public final EditText callcardBatchNo;

  @NonNull
  public final DatePicker pickerExpiryDate;

  @NonNull
  public final TextView txtBatchNo;

  @NonNull
  public final TextView txtExpiryDate;

  /**
   * Subclasses pass the views they have already located; each is stored once in a final field and
   * cannot be swapped later.
   */
  protected CallcardSetBatchInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText callcardBatchNo, DatePicker pickerExpiryDate, TextView txtBatchNo,
      TextView txtExpiryDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callcardBatchNo = callcardBatchNo;
    this.pickerExpiryDate = pickerExpiryDate;
    this.txtBatchNo = txtBatchNo;
    this.txtExpiryDate = txtExpiryDate;
  }

  @NonNull
  public static CallcardSetBatchInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. root supplies layout parameters and receives the view
    // only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardSetBatchInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CallcardSetBatchInfoBinding>inflateInternal(inflater, R.layout.callcard_set_batch_info, root, attachToRoot, component);
  }

  @NonNull
  public static CallcardSetBatchInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardSetBatchInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the inflated view is detached and gets no parent
    // layout parameters.
    return ViewDataBinding.<CallcardSetBatchInfoBinding>inflateInternal(inflater, R.layout.callcard_set_batch_info, null, false, component);
  }

  public static CallcardSetBatchInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallcardSetBatchInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that must already have been inflated from callcard_set_batch_info, then casts
    // the result to this type.
    return (CallcardSetBatchInfoBinding)bind(component, view, R.layout.callcard_set_batch_info);
  }
}
