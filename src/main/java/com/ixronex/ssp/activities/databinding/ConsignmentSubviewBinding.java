/*
 * Exposes the delete button, the document code and header labels, the editable reference code
 * field and the voided image of the consignment_subview layout as typed final fields. It also
 * offers static factories to inflate the layout or bind an existing view of it. All factories go
 * through ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.consignment_subview, and the concrete subclass they create supplies the located views
 * to the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ConsignmentSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final TextView docCodeLbl;

  @NonNull
  public final TextView headerLbl;

  /**
   * Typed as EditText, so the view supplied for this id must be an EditText or a subclass of it.
   */
  @NonNull
  public final EditText refCodeLbl;

  @NonNull
  public final ImageView voidedLbl;

  /**
   * Arguments follow field order, and two TextViews sit side by side, so swapping them still
   * compiles but fills the wrong labels.
   */
  protected ConsignmentSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete,
      TextView docCodeLbl,
      TextView headerLbl,
      EditText refCodeLbl,
      ImageView voidedLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.docCodeLbl = docCodeLbl;
    this.headerLbl = headerLbl;
    this.refCodeLbl = refCodeLbl;
    this.voidedLbl = voidedLbl;
  }

  @NonNull
  public static ConsignmentSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsignmentSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConsignmentSubviewBinding>inflateInternal(inflater, R.layout.consignment_subview, root, attachToRoot, component);
  }

  @NonNull
  public static ConsignmentSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConsignmentSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller adds the returned root to a container itself.
    return ViewDataBinding.<ConsignmentSubviewBinding>inflateInternal(inflater, R.layout.consignment_subview, null, false, component);
  }

  @NonNull
  public static ConsignmentSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConsignmentSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ConsignmentSubviewBinding)bind(component, view, R.layout.consignment_subview);
  }
}
