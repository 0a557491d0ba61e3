/*
 * Gives typed access to the product header form's eighteen named views. These are EditText fields
 * for code, description, currency and unit; a second description text view; three item group rows,
 * each an itemGrp…Txt field with its Lbl and Btn; and saveBtn and scanBarcodeBtn. The subclass
 * resolves all of them during construction and the constructor stores them in final public fields,
 * so screen code reads input and attaches listeners through those fields. The overloads without a
 * component add the default component and pass through to the deprecated ones, which give this
 * layout resource to the library's inflate or bind call.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class DraftProductHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final EditText codeTxt;

  @NonNull
  public final ImageButton currencyBtn;

  @NonNull
  public final EditText currencyTxt;

  @NonNull
  public final TextView desc1Txt;

  @NonNull
  public final EditText descTxt;

  @NonNull
  public final Button itemGrp1Btn;

  @NonNull
  public final TextView itemGrp1Lbl;

  @NonNull
  public final EditText itemGrp1Txt;

  @NonNull
  public final Button itemGrp2Btn;

  @NonNull
  public final TextView itemGrp2Lbl;

  @NonNull
  public final EditText itemGrp2Txt;

  @NonNull
  public final Button itemGrpBtn;

  @NonNull
  public final TextView itemGrpLbl;

  @NonNull
  public final EditText itemGrpTxt;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final ImageButton scanBarcodeBtn;

  @NonNull
  public final Button uomBtn;

  @NonNull
  public final EditText uomTxt;

  /**
   * Takes the views in alphabetical order of their ids. A subclass must pass them in exactly this
   * order, or fields receive the wrong views.
   */
  protected DraftProductHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText codeTxt,
      ImageButton currencyBtn,
      EditText currencyTxt,
      TextView desc1Txt,
      EditText descTxt,
      Button itemGrp1Btn,
      TextView itemGrp1Lbl,
      EditText itemGrp1Txt,
      Button itemGrp2Btn,
      TextView itemGrp2Lbl,
      EditText itemGrp2Txt,
      Button itemGrpBtn,
      TextView itemGrpLbl,
      EditText itemGrpTxt,
      Button saveBtn,
      ImageButton scanBarcodeBtn,
      Button uomBtn,
      EditText uomTxt) {
    // Stores each resolved view. The fields are final, so a binding keeps the same views for its
    // whole life.
    super(_bindingComponent, _root, _localFieldCount);
    this.codeTxt = codeTxt;
    this.currencyBtn = currencyBtn;
    this.currencyTxt = currencyTxt;
    this.desc1Txt = desc1Txt;
    this.descTxt = descTxt;
    this.itemGrp1Btn = itemGrp1Btn;
    this.itemGrp1Lbl = itemGrp1Lbl;
    this.itemGrp1Txt = itemGrp1Txt;
    this.itemGrp2Btn = itemGrp2Btn;
    this.itemGrp2Lbl = itemGrp2Lbl;
    this.itemGrp2Txt = itemGrp2Txt;
    this.itemGrpBtn = itemGrpBtn;
    this.itemGrpLbl = itemGrpLbl;
    this.itemGrpTxt = itemGrpTxt;
    this.saveBtn = saveBtn;
    this.scanBarcodeBtn = scanBarcodeBtn;
    this.uomBtn = uomBtn;
    this.uomTxt = uomTxt;
  }

  @NonNull
  public static DraftProductHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftProductHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the header form and binds it. attachToRoot decides whether the form is added to
    // root now or only takes its layout parameters.
    return ViewDataBinding.<DraftProductHeaderViewBinding>inflateInternal(inflater, R.layout.draft_product_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static DraftProductHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftProductHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the form has no layout parameters until it is added to a
    // container.
    return ViewDataBinding.<DraftProductHeaderViewBinding>inflateInternal(inflater, R.layout.draft_product_header_view, null, false, component);
  }

  @NonNull
  public static DraftProductHeaderViewBinding bind(@NonNull View view) {
    // Supplies the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DraftProductHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated header form. The cast narrows the library's result to this type.
    return (DraftProductHeaderViewBinding)bind(component, view, R.layout.draft_product_header_view);
  }
}
