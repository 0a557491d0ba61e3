/*
 * Holds typed, non-null references to the buttons, text fields, labels and spinner that have ids
 * in the gr_note_header_view layout. The static inflate and bind overloads resolve a binding
 * component and hand the layout id on, and the resulting concrete subclass supplies the views
 * through the protected constructor into final fields.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class GrNoteHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText desc;

  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView docDate;

  @NonNull
  public final Spinner locationSpinner;

  @NonNull
  public final Button poBtn;

  @NonNull
  public final EditText poTxt;

  @NonNull
  public final EditText remark1Txt;

  @NonNull
  public final EditText remark2Txt;

  @NonNull
  public final EditText vendorDoNoTxt;

  /**
   * Parameters follow the alphabetical order of the field names; EditText and Button parameters
   * that sit next to each other are easy to swap without any compile error.
   */
  protected GrNoteHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnPrint, Button btnSave, EditText desc, TextView docCode, TextView docDate,
      Spinner locationSpinner, Button poBtn, EditText poTxt, EditText remark1Txt,
      EditText remark2Txt, EditText vendorDoNoTxt) {
    // Passes the component, root and observable-field count on to the base binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrint = btnPrint;
    this.btnSave = btnSave;
    this.desc = desc;
    this.docCode = docCode;
    this.docDate = docDate;
    this.locationSpinner = locationSpinner;
    this.poBtn = poBtn;
    this.poTxt = poTxt;
    this.remark1Txt = remark1Txt;
    this.remark2Txt = remark2Txt;
    this.vendorDoNoTxt = vendorDoNoTxt;
  }

  /**
   * Uses DataBindingUtil's default component; the root, if given, supplies layout params, and the
   * new view is added only when attachToRoot is true.
   */
  @NonNull
  public static GrNoteHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GrNoteHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates gr_note_header_view and returns the binding that inflateInternal builds for it.
    return ViewDataBinding.<GrNoteHeaderViewBinding>inflateInternal(inflater, R.layout.gr_note_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static GrNoteHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GrNoteHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller adds the returned root to a
    // container.
    return ViewDataBinding.<GrNoteHeaderViewBinding>inflateInternal(inflater, R.layout.gr_note_header_view, null, false, component);
  }

  @NonNull
  public static GrNoteHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GrNoteHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view, which is expected to be the root of gr_note_header_view; the cast
    // narrows the base return type.
    return (GrNoteHeaderViewBinding)bind(component, view, R.layout.gr_note_header_view);
  }
}
