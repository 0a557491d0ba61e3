/*
 * Exposes the ten views of the check_picking_fragment layout as public final fields: one CheckBox,
 * three Buttons, one EditText and five TextViews. It also provides static factories that inflate
 * that layout or wrap an existing view of it. The concrete subclass collects the views and hands
 * them to the protected constructor, which stores each reference unchanged. All inflate paths
 * reach inflateInternal with R.layout.check_picking_fragment, and all bind paths reach the
 * inherited bind with that id. DataBindingUtil's default component fills in when none is passed.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CheckPickingFragmentBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkerLbl;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custNameLbl;

  @NonNull
  public final Button docBtn;

  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView docDate;

  /**
   * This is the only editable view here. The binding holds no variables, so its text has to be
   * read and written through this reference.
   */
  @NonNull
  public final EditText remarkTxt;

  @NonNull
  public final Button storageBinBtn;

  @NonNull
  public final TextView storageBinLbl;

  /**
   * The parameter order follows the subclass slot table, which lists the ids sorted by name. A
   * view added to the layout must be inserted at its sorted position in both places.
   */
  protected CheckPickingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkerLbl,
      Button confirmBtn,
      TextView custCodeLbl,
      TextView custNameLbl,
      Button docBtn,
      TextView docCode,
      TextView docDate,
      EditText remarkTxt,
      Button storageBinBtn,
      TextView storageBinLbl) {
    // The subclass passes 0, so the base class watches no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkerLbl = checkerLbl;
    this.confirmBtn = confirmBtn;
    this.custCodeLbl = custCodeLbl;
    this.custNameLbl = custNameLbl;
    this.docBtn = docBtn;
    this.docCode = docCode;
    this.docDate = docDate;
    this.remarkTxt = remarkTxt;
    this.storageBinBtn = storageBinBtn;
    this.storageBinLbl = storageBinLbl;
  }

  @NonNull
  public static CheckPickingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only supplies layout parameters
    // for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckPickingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CheckPickingFragmentBinding>inflateInternal(inflater, R.layout.check_picking_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CheckPickingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place the returned view in
    // a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckPickingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CheckPickingFragmentBinding>inflateInternal(inflater, R.layout.check_picking_fragment, null, false, component);
  }

  @NonNull
  public static CheckPickingFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckPickingFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must come from check_picking_fragment.
    return (CheckPickingFragmentBinding)bind(component, view, R.layout.check_picking_fragment);
  }
}
