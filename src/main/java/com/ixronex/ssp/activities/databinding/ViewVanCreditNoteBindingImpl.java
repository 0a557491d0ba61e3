/*
 * Resolves the views of view_van_credit_note into the base class fields once, at construction, and
 * afterwards tracks only a dirty flag, since no expressions are bound. The static table assigns
 * each view id a slot in the bindings array, and the private constructor reads those slots back in
 * base-constructor order.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class ViewVanCreditNoteBindingImpl extends ViewVanCreditNoteBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is the root view, so the nine ids fill slots 1 to 9, which is why mapBindings below
    // is given a size of 10.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.headerTxt, 1);
    sViewsWithIds.put(R.id.cust_code, 2);
    sViewsWithIds.put(R.id.cust_name, 3);
    sViewsWithIds.put(R.id.proposedLbl, 4);
    sViewsWithIds.put(R.id.rightMenu, 5);
    sViewsWithIds.put(R.id.btnDelete, 6);
    sViewsWithIds.put(R.id.imgVoid, 7);
    sViewsWithIds.put(R.id.doc_code, 8);
    sViewsWithIds.put(R.id.nett_amt, 9);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ViewVanCreditNoteBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ViewVanCreditNoteBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's order, not the slot order: btnDelete comes first
    // from slot 6, and headerTxt is fifth, from slot 1. If a slot number above changes, the
    // matching cast here must change too. The zero means no observable fields are watched.
    super(bindingComponent, root, 0
        , (ImageButton) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[8]
        , (TextView) bindings[1]
        , (ImageView) bindings[7]
        , (TextView) bindings[9]
        , (TextView) bindings[4]
        , (LinearLayout) bindings[5]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Tags the root with this binding so that a later bind on the same view reuses it.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the single dirty bit and requests a rebind. Because executeBindings only clears the flag,
   * hasPendingBindings stays true until that pass runs.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
