/*
 * Holds typed, non-null references to the labels, the header text and the total panel that have
 * ids in the gr_note_po_detail_subview layout, giving callers direct field access after inflation.
 * Callers create instances only through the static inflate and bind overloads, which resolve a
 * binding component and pass this layout's id to the base class; the concrete binding it builds
 * then supplies the views through the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Every field is final and set once by the constructor, so the same view objects stay in place for
 * the life of the binding.
 */
public abstract class GrNotePoDetailSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView batchNoLbl;

  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView descLbl;

  @NonNull
  public final TextView dimensionLbl;

  @NonNull
  public final TextView partialTotalQtyLbl;

  @NonNull
  public final TextView pendingTotalQtyLbl;

  @NonNull
  public final TextView poQtyLbl;

  @NonNull
  public final TextView shelfLbl;

  @NonNull
  public final TextView successTotalQtyLbl;

  /**
   * The only container field; the rest are TextViews, so changing its visibility affects all the
   * views inside it.
   */
  @NonNull
  public final LinearLayout totalPanel;

  @NonNull
  public final TextView txtHeader;

  /**
   * Parameters are in alphabetical order by field name; ten of the eleven are TextView, so a
   * swapped argument compiles and binds a label to the wrong view.
   */
  protected GrNotePoDetailSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView batchNoLbl, TextView codeLbl, TextView descLbl, TextView dimensionLbl,
      TextView partialTotalQtyLbl, TextView pendingTotalQtyLbl, TextView poQtyLbl,
      TextView shelfLbl, TextView successTotalQtyLbl, LinearLayout totalPanel, TextView txtHeader) {
    // Passes the component, the root view and the number of observable local fields on to
    // ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.batchNoLbl = batchNoLbl;
    this.codeLbl = codeLbl;
    this.descLbl = descLbl;
    this.dimensionLbl = dimensionLbl;
    this.partialTotalQtyLbl = partialTotalQtyLbl;
    this.pendingTotalQtyLbl = pendingTotalQtyLbl;
    this.poQtyLbl = poQtyLbl;
    this.shelfLbl = shelfLbl;
    this.successTotalQtyLbl = successTotalQtyLbl;
    this.totalPanel = totalPanel;
    this.txtHeader = txtHeader;
  }

  @NonNull
  public static GrNotePoDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot decides whether the inflated view is added to root
    // or only uses its layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GrNotePoDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates gr_note_po_detail_subview and builds its binding; the type argument
    // fixes the result type.
    return ViewDataBinding.<GrNotePoDetailSubviewBinding>inflateInternal(inflater, R.layout.gr_note_po_detail_subview, root, attachToRoot, component);
  }

  @NonNull
  public static GrNotePoDetailSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GrNotePoDetailSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates a detached view with no parent, leaving the caller to attach it.
    return ViewDataBinding.<GrNotePoDetailSubviewBinding>inflateInternal(inflater, R.layout.gr_note_po_detail_subview, null, false, component);
  }

  @NonNull
  public static GrNotePoDetailSubviewBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GrNotePoDetailSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of gr_note_po_detail_subview; the cast narrows the
    // general binding that the base bind returns.
    return (GrNotePoDetailSubviewBinding)bind(component, view, R.layout.gr_note_po_detail_subview);
  }
}
