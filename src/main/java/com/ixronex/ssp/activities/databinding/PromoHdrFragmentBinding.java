/*
 * Gives typed access to the views of the promo_hdr_fragment layout and offers static factories
 * that either inflate that layout or wrap a copy that is already inflated. Every factory ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.promo_hdr_fragment, which
 * yields the concrete PromoHdrFragmentBindingImpl. That subclass fills the final view fields once,
 * through the protected constructor, after which callers read the fields directly.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Abstract because instances come only from the factories below, which return the concrete binding
 * built for this layout.
 */
@SuppressWarnings("unused")
public abstract class PromoHdrFragmentBinding extends ViewDataBinding {
  /**
   * The view fields are declared in two groups, before and after the constructor, but all 34 are
   * assigned exactly once inside it, so where a field is declared does not change which view it
   * receives.
   */
  @NonNull
  public final TextView TxtMinQty;

  @NonNull
  public final TextView TxtTotalSelected;

  @NonNull
  public final TextView TxtUnlockValue;

  @NonNull
  public final ImageButton btnBarcode;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageButton clearBtn;

  @NonNull
  public final EditText filterText;

  @NonNull
  public final LinearLayout filterRow;

  @NonNull
  public final LinearLayout mainRL;

  @NonNull
  public final LinearLayout minRow;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final LinearLayout rowMax;

  @NonNull
  public final LinearLayout setRow;

  @NonNull
  public final LinearLayout tableRowMinimumUnlock;

  /**
   * Takes one view for each id-bearing view in the layout, in this fixed parameter order, and
   * PromoHdrFragmentBindingImpl passes its slot casts in the same order. Adding, removing or
   * reordering a parameter without changing that call in step would put views into the wrong
   * fields. _localFieldCount is the number of observable fields the binding tracks, and the
   * subclass passes 0.
   */
  protected PromoHdrFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView TxtMinQty, TextView TxtTotalSelected,
      TextView TxtUnlockValue, ImageButton btnBarcode, Button btnCancel, Button btnDelete,
      Button btnSave, ImageButton clearBtn, TextView empty, LinearLayout filterRow,
      EditText filterText, TextView fromLbl, ListView list, RelativeLayout loading,
      LinearLayout mainRL, TextView maxLbl, TextView maxQty, TextView minQty, LinearLayout minRow,
      TextView minimumToUnlock, ProgressBar progress, TextView promoCodeLbl,
      TextView promoDesc1Lbl, TextView promoDescLbl, EditText promoQty, LinearLayout rowMax,
      LinearLayout setRow, LinearLayout tableRowMinimumUnlock, TextView toLbl,
      TextView totalAmount, TextView totalSelected, TextView txtMinimumToUnlock,
      TextView txtNumOfSet, TextView unlockValue) {
    // The base class receives the component, the root and the field count before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.TxtMinQty = TxtMinQty;
    this.TxtTotalSelected = TxtTotalSelected;
    this.TxtUnlockValue = TxtUnlockValue;
    this.btnBarcode = btnBarcode;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.clearBtn = clearBtn;
    this.empty = empty;
    this.filterRow = filterRow;
    this.filterText = filterText;
    this.fromLbl = fromLbl;
    this.list = list;
    this.loading = loading;
    this.mainRL = mainRL;
    this.maxLbl = maxLbl;
    this.maxQty = maxQty;
    this.minQty = minQty;
    this.minRow = minRow;
    this.minimumToUnlock = minimumToUnlock;
    this.progress = progress;
    this.promoCodeLbl = promoCodeLbl;
    this.promoDesc1Lbl = promoDesc1Lbl;
    this.promoDescLbl = promoDescLbl;
    this.promoQty = promoQty;
    this.rowMax = rowMax;
    this.setRow = setRow;
    this.tableRowMinimumUnlock = tableRowMinimumUnlock;
    this.toLbl = toLbl;
    this.totalAmount = totalAmount;
    this.totalSelected = totalSelected;
    this.txtMinimumToUnlock = txtMinimumToUnlock;
    this.txtNumOfSet = txtNumOfSet;
    this.unlockValue = unlockValue;
  }

  /**
   * empty and list are mapped from the platform ids android.R.id.empty and android.R.id.list, not
   * from app ids, so the layout must keep those exact ids for these slots to be filled.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final TextView fromLbl;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView maxLbl;

  @NonNull
  public final TextView maxQty;

  @NonNull
  public final TextView minQty;

  @NonNull
  public final TextView minimumToUnlock;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView promoCodeLbl;

  @NonNull
  public final TextView promoDesc1Lbl;

  @NonNull
  public final TextView promoDescLbl;

  @NonNull
  public final EditText promoQty;

  @NonNull
  public final TextView toLbl;

  @NonNull
  public final TextView totalAmount;

  @NonNull
  public final TextView totalSelected;

  @NonNull
  public final TextView txtMinimumToUnlock;

  @NonNull
  public final TextView txtNumOfSet;

  @NonNull
  public final TextView unlockValue;

  /**
   * Uses the default DataBindingComponent from DataBindingUtil. With attachToRoot true the
   * inflated tree is added to root; with false, root only supplies layout parameters.
   */
  @NonNull
  public static PromoHdrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes an explicit component, which may be null, and inflates
   * R.layout.promo_hdr_fragment through inflateInternal.
   */
  @NonNull
  @Deprecated
  public static PromoHdrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PromoHdrFragmentBinding>inflateInternal(inflater, R.layout.promo_hdr_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the new tree is not attached anywhere and has no container to
   * supply layout parameters until the caller adds it.
   */
  @NonNull
  public static PromoHdrFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and attachToRoot false, which is the behaviour the single-argument overload
   * depends on.
   */
  @NonNull
  @Deprecated
  public static PromoHdrFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PromoHdrFragmentBinding>inflateInternal(inflater, R.layout.promo_hdr_fragment, null, false, component);
  }

  /**
   * Wraps a view that is already inflated from promo_hdr_fragment instead of inflating a new one.
   * The view passed must be that layout's root.
   */
  @NonNull
  public static PromoHdrFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The base bind resolves the binding for R.layout.promo_hdr_fragment, and the cast narrows its
   * ViewDataBinding result to this type.
   */
  @NonNull
  @Deprecated
  public static PromoHdrFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PromoHdrFragmentBinding)bind(component, view, R.layout.promo_hdr_fragment);
  }
}
