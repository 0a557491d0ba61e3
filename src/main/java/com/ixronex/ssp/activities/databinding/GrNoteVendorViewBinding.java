/*
 * Gives typed access to the fifteen views of the gr_note_vendor_view layout. These are text views
 * for the vendor, four address lines, the attention line, two phone lines, two fax lines and the
 * term, plus an editable currency field and three buttons. Instances come from the inflate
 * overloads or from bind. Both paths use R.layout.gr_note_vendor_view, and a subclass constructor
 * sets each final field once.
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

public abstract class GrNoteVendorViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView address1Txt;

  @NonNull
  public final TextView address2Txt;

  @NonNull
  public final TextView address3Txt;

  @NonNull
  public final TextView address4Txt;

  @NonNull
  public final TextView attentionTxt;

  @NonNull
  public final ImageButton currencyBtn;

  @NonNull
  public final EditText currencyTxt;

  @NonNull
  public final TextView fax1Txt;

  @NonNull
  public final TextView fax2Txt;

  @NonNull
  public final TextView phone1Txt;

  @NonNull
  public final TextView phone2Txt;

  @NonNull
  public final Button termBtn;

  @NonNull
  public final TextView termTxt;

  @NonNull
  public final Button vendorBtn;

  @NonNull
  public final TextView vendorTxt;

  /**
   * Parameter order must match the order in which the subclass passes its cast slots. Eleven of
   * the parameters are TextView, so a reordering here that is not mirrored there would compile but
   * put the wrong view into each affected field.
   */
  protected GrNoteVendorViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address1Txt,
      TextView address2Txt,
      TextView address3Txt,
      TextView address4Txt,
      TextView attentionTxt,
      ImageButton currencyBtn,
      EditText currencyTxt,
      TextView fax1Txt,
      TextView fax2Txt,
      TextView phone1Txt,
      TextView phone2Txt,
      Button termBtn,
      TextView termTxt,
      Button vendorBtn,
      TextView vendorTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address1Txt = address1Txt;
    this.address2Txt = address2Txt;
    this.address3Txt = address3Txt;
    this.address4Txt = address4Txt;
    this.attentionTxt = attentionTxt;
    this.currencyBtn = currencyBtn;
    this.currencyTxt = currencyTxt;
    this.fax1Txt = fax1Txt;
    this.fax2Txt = fax2Txt;
    this.phone1Txt = phone1Txt;
    this.phone2Txt = phone2Txt;
    this.termBtn = termBtn;
    this.termTxt = termTxt;
    this.vendorBtn = vendorBtn;
    this.vendorTxt = vendorTxt;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, the returned view is not added
   * to root.
   */
  @NonNull
  public static GrNoteVendorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The other inflate overloads end here or in the two-argument deprecated one, and both use the
   * same layout id.
   */
  @NonNull
  @Deprecated
  public static GrNoteVendorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GrNoteVendorViewBinding>inflateInternal(inflater, R.layout.gr_note_vendor_view, root, attachToRoot, component);
  }

  /**
   * Has no parent and does not attach, so the caller must add the root view to a hierarchy.
   */
  @NonNull
  public static GrNoteVendorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GrNoteVendorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GrNoteVendorViewBinding>inflateInternal(inflater, R.layout.gr_note_vendor_view, null, false, component);
  }

  /**
   * The cast below assumes the view came from gr_note_vendor_view.
   */
  @NonNull
  public static GrNoteVendorViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GrNoteVendorViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (GrNoteVendorViewBinding)bind(component, view, R.layout.gr_note_vendor_view);
  }
}
