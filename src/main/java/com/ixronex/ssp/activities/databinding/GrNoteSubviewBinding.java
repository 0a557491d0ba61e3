/*
 * Gives typed access to the four views of the gr_note_subview layout: a delete button,
 * document-code and header text views, and an editable reference-code field. Instances come either
 * from the static inflate overloads or from bind on a view that already exists. Both paths use
 * R.layout.gr_note_subview, and a subclass constructor sets the final fields once.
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

public abstract class GrNoteSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final TextView txtDocCode;

  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final EditText txtRefCode;

  /**
   * The subclass passes views in this exact order. txtDocCode and txtHeader are both TextView, so
   * swapping them here alone would compile but mix up the two fields.
   */
  protected GrNoteSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
   * Uses the default binding component. When attachToRoot is false, the result is not added to
   * root.
   */
  @NonNull
  public static GrNoteSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GrNoteSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GrNoteSubviewBinding>inflateInternal(inflater, R.layout.gr_note_subview, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller must place the returned root view
   * itself.
   */
  @NonNull
  public static GrNoteSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GrNoteSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GrNoteSubviewBinding>inflateInternal(inflater, R.layout.gr_note_subview, null, false, component);
  }

  /**
   * The cast in the overload below assumes the view was inflated from gr_note_subview.
   */
  @NonNull
  public static GrNoteSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GrNoteSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (GrNoteSubviewBinding)bind(component, view, R.layout.gr_note_subview);
  }
}
