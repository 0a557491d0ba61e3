/*
 * Abstract binding type for the call_card_searchbar_view layout, holding typed references to five
 * of its views: a button, an image button, an image view, a linear layout and a text view. The
 * constructor stores them once, from the array slots the concrete subclass maps. Each short static
 * factory supplies DataBindingUtil.getDefaultComponent() and calls the deprecated form that takes
 * a component, which passes the layout id to ViewDataBinding.inflateInternal or bind.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CallCardSearchbarViewBinding extends ViewDataBinding {
  /**
   * These view fields are public and final and are assigned once in the constructor, so callers
   * use them in place of findViewById.
   */
  @NonNull
  public final Button aiBtn;

  @NonNull
  public final ImageButton barcodeBtn;

  @NonNull
  public final ImageView defButton;

  /**
   * The panel is typed as LinearLayout, and the subclass casts its slot to that type.
   */
  @NonNull
  public final LinearLayout searchPanel;

  @NonNull
  public final TextView searchText;

  /**
   * Argument order must follow the subclass's casts of slots 1 to 5; each argument has a distinct
   * type, so a swap would fail to compile.
   */
  protected CallCardSearchbarViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button aiBtn,
      ImageButton barcodeBtn,
      ImageView defButton,
      LinearLayout searchPanel,
      TextView searchText) {
    // The parent is set up first; the subclass passes 0 as the field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.aiBtn = aiBtn;
    this.barcodeBtn = barcodeBtn;
    this.defButton = defButton;
    this.searchPanel = searchPanel;
    this.searchText = searchText;
  }

  @NonNull
  public static CallCardSearchbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false only borrows root's layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardSearchbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the layout to inflate and the binding class to build.
    return ViewDataBinding.<CallCardSearchbarViewBinding>inflateInternal(inflater, R.layout.call_card_searchbar_view, root, attachToRoot, component);
  }

  @NonNull
  public static CallCardSearchbarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, and the result is not attached to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardSearchbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the caller must add the returned root to a hierarchy itself.
    return ViewDataBinding.<CallCardSearchbarViewBinding>inflateInternal(inflater, R.layout.call_card_searchbar_view, null, false, component);
  }

  @NonNull
  public static CallCardSearchbarViewBinding bind(@NonNull View view) {
    // For a view tree that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallCardSearchbarViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only if the view tree came from this same layout.
    return (CallCardSearchbarViewBinding)bind(component, view, R.layout.call_card_searchbar_view);
  }
}
