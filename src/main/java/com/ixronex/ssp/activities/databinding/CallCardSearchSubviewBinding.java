/*
 * Abstract binding type for the call_card_search_subview layout, holding typed references to
 * eleven of its views: four image buttons, three autocomplete fields, two spinners, a button and
 * an edit text. The constructor stores each reference once, and the concrete subclass supplies
 * them from its mapped bindings array. Static factories inflate or bind the layout; each short
 * form supplies DataBindingUtil.getDefaultComponent() and calls the deprecated form that takes a
 * component, which hands the layout id to ViewDataBinding.inflateInternal or bind.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CallCardSearchSubviewBinding extends ViewDataBinding {
  /**
   * The view fields below are public and final, set once by the constructor, so callers read them
   * directly instead of calling findViewById.
   */
  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ImageButton barcodeBtn;

  @NonNull
  public final ImageButton clearBtn;

  /**
   * The three autocomplete fields share one type but are separate views, and each is picked by its
   * slot in the subclass.
   */
  @NonNull
  public final AutoCompleteTextView group1Autocomplete;

  @NonNull
  public final AutoCompleteTextView group2Autocomplete;

  @NonNull
  public final AutoCompleteTextView groupAutocomplete;

  /**
   * The two spinners are told apart only by the argument order in the constructor.
   */
  @NonNull
  public final Spinner modeSpinner;

  @NonNull
  public final Button resetBtn;

  @NonNull
  public final ImageButton searchBtn;

  @NonNull
  public final EditText searchTxt;

  @NonNull
  public final Spinner sortSpinner;

  /**
   * Argument order must match the order in which the subclass casts slots 1 to 11; swapping two
   * arguments of the same type, such as the spinners, would compile but bind the wrong view.
   */
  protected CallCardSearchSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backBtn,
      ImageButton barcodeBtn,
      ImageButton clearBtn,
      AutoCompleteTextView group1Autocomplete,
      AutoCompleteTextView group2Autocomplete,
      AutoCompleteTextView groupAutocomplete,
      Spinner modeSpinner,
      Button resetBtn,
      ImageButton searchBtn,
      EditText searchTxt,
      Spinner sortSpinner) {
    // The parent must be set up before the view fields are assigned; the field count comes from
    // the subclass, which passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.barcodeBtn = barcodeBtn;
    this.clearBtn = clearBtn;
    this.group1Autocomplete = group1Autocomplete;
    this.group2Autocomplete = group2Autocomplete;
    this.groupAutocomplete = groupAutocomplete;
    this.modeSpinner = modeSpinner;
    this.resetBtn = resetBtn;
    this.searchBtn = searchBtn;
    this.searchTxt = searchTxt;
    this.sortSpinner = sortSpinner;
  }

  @NonNull
  public static CallCardSearchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardSearchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides both the layout inflated and the binding class built for it.
    return ViewDataBinding.<CallCardSearchSubviewBinding>inflateInternal(inflater, R.layout.call_card_search_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CallCardSearchSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, and the result has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardSearchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the caller must add the returned root to a hierarchy itself.
    return ViewDataBinding.<CallCardSearchSubviewBinding>inflateInternal(inflater, R.layout.call_card_search_subview, null, false, component);
  }

  @NonNull
  public static CallCardSearchSubviewBinding bind(@NonNull View view) {
    // Binds a view tree that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallCardSearchSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view tree was inflated from this same layout.
    return (CallCardSearchSubviewBinding)bind(component, view, R.layout.call_card_search_subview);
  }
}
