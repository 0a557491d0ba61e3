/*
 * Gives typed handles to every view of the numpad_fragment layout. These are a display TextView, a
 * LinearLayout container, an ImageButton for backspace and fourteen Buttons: ten digits plus dot,
 * negative, clear and OK. An instance is built by inflating the layout or by binding to an
 * inflated tree. Each factory hands R.layout.numpad_fragment to ViewDataBinding, and the concrete
 * subclass then fills the fields through the constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class NumpadFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backspaceBtn;

  @NonNull
  public final TextView calcDialogDisplay;

  @NonNull
  public final Button clearBtn;

  @NonNull
  public final Button dotBtn;

  @NonNull
  public final Button eightBtn;

  @NonNull
  public final Button fiveBtn;

  @NonNull
  public final Button fourBtn;

  @NonNull
  public final Button negativeBtn;

  @NonNull
  public final Button nineBtn;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final Button oneBtn;

  @NonNull
  public final Button sevenBtn;

  /**
   * The only container among the fields; all the others are the display and the keys.
   */
  @NonNull
  public final LinearLayout simplePad;

  @NonNull
  public final Button sixBtn;

  @NonNull
  public final Button threeBtn;

  @NonNull
  public final Button twoBtn;

  @NonNull
  public final Button zeroBtn;

  /**
   * Parameters come in alphabetical order of field name, from backspaceBtn to zeroBtn, not in
   * layout order. The subclass must pass the views in exactly this order, because several adjacent
   * parameters share the Button type and a swap would still compile.
   */
  protected NumpadFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backspaceBtn, TextView calcDialogDisplay, Button clearBtn, Button dotBtn,
      Button eightBtn, Button fiveBtn, Button fourBtn, Button negativeBtn, Button nineBtn,
      Button okBtn, Button oneBtn, Button sevenBtn, LinearLayout simplePad, Button sixBtn,
      Button threeBtn, Button twoBtn, Button zeroBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backspaceBtn = backspaceBtn;
    this.calcDialogDisplay = calcDialogDisplay;
    this.clearBtn = clearBtn;
    this.dotBtn = dotBtn;
    this.eightBtn = eightBtn;
    this.fiveBtn = fiveBtn;
    this.fourBtn = fourBtn;
    this.negativeBtn = negativeBtn;
    this.nineBtn = nineBtn;
    this.okBtn = okBtn;
    this.oneBtn = oneBtn;
    this.sevenBtn = sevenBtn;
    this.simplePad = simplePad;
    this.sixBtn = sixBtn;
    this.threeBtn = threeBtn;
    this.twoBtn = twoBtn;
    this.zeroBtn = zeroBtn;
  }

  @NonNull
  public static NumpadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumpadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated root is added to root as part of
    // inflation.
    return ViewDataBinding.<NumpadFragmentBinding>inflateInternal(inflater, R.layout.numpad_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static NumpadFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumpadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent and no attaching, so the caller must add the returned
    // root itself.
    return ViewDataBinding.<NumpadFragmentBinding>inflateInternal(inflater, R.layout.numpad_fragment, null, false, component);
  }

  public static NumpadFragmentBinding bind(@NonNull View view) {
    // Use this on a view already inflated from numpad_fragment to get the typed fields without
    // inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NumpadFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the subclass that resolves all seventeen fields before the cast.
    return (NumpadFragmentBinding)bind(component, view, R.layout.numpad_fragment);
  }
}
