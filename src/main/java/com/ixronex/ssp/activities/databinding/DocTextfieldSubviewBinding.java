/*
 * Holds direct references to the two views of the doc_textfield_subview layout: a caption TextView
 * and an editable EditText. The static inflate and bind methods pass
 * R.layout.doc_textfield_subview to ViewDataBinding, and DocTextfieldSubviewBindingImpl supplies
 * the mapped views to the protected constructor. The overloads without a component argument
 * delegate with DataBindingUtil.getDefaultComponent().
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Abstract; inflate and bind return a DocTextfieldSubviewBindingImpl with both fields set.
 */
public abstract class DocTextfieldSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView fieldLbl;

  @NonNull
  public final EditText fieldTxt;

  /**
   * DocTextfieldSubviewBindingImpl passes bindings[1] as fieldLbl and bindings[2] as fieldTxt.
   * Since fieldTxt is an EditText, reading user input goes through that field.
   */
  protected DocTextfieldSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView fieldLbl,
      EditText fieldTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fieldLbl = fieldLbl;
    this.fieldTxt = fieldTxt;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller adds the view.
   */
  @NonNull
  public static DocTextfieldSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DocTextfieldSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DocTextfieldSubviewBinding>inflateInternal(inflater, R.layout.doc_textfield_subview, root, attachToRoot, component);
  }

  /**
   * Inflated without a parent, so layout parameters from the root element are not applied yet.
   */
  @NonNull
  public static DocTextfieldSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DocTextfieldSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DocTextfieldSubviewBinding>inflateInternal(inflater, R.layout.doc_textfield_subview, null, false, component);
  }

  /**
   * Wraps an already inflated doc_textfield_subview tree.
   */
  @NonNull
  public static DocTextfieldSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DocTextfieldSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the layout id resolving to this binding class.
    return (DocTextfieldSubviewBinding)bind(component, view, R.layout.doc_textfield_subview);
  }
}
