/*
 * Gives typed access to the views of the promotion_header_view layout and creates instances of
 * itself from a LayoutInflater or from a view that is already inflated. A subclass finds every
 * view and hands them all to the protected constructor in one call, which stores each one in a
 * final field. Callers then reach widgets through those fields instead of looking them up by id.
 * The inflate and bind overloads without a component argument take DataBindingUtil's default
 * component and pass it to the overloads that accept one, and those pass
 * R.layout.promotion_header_view to ViewDataBinding.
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Left abstract so that a subclass such as PromotionHeaderViewBindingImpl supplies the methods
 * ViewDataBinding requires, including executeBindings and the dirty-state checks.
 */
public abstract class PromotionHeaderViewBinding extends ViewDataBinding {
  /**
   * Field names mirror the view ids that PromotionHeaderViewBindingImpl maps, leading capital
   * included: TxtMinQty comes from R.id.TxtMinQty and TxtUnlockValue from R.id.TxtUnlock_Value.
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

  /**
   * Filled from the platform id android.R.id.empty, not an app id, as list below is filled from
   * android.R.id.list.
   */
  @NonNull
  public final TextView empty;

  @NonNull
  public final LinearLayout filterRow;

  @NonNull
  public final EditText filterText;

  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final LinearLayout mainRL;

  @NonNull
  public final TextView maxLbl;

  @NonNull
  public final EditText maxQty;

  @NonNull
  public final EditText minQty;

  @NonNull
  public final EditText minimumToUnlock;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final EditText promoCode;

  @NonNull
  public final Button promoCodeBtn;

  @NonNull
  public final EditText promoCodeInfo;

  @NonNull
  public final EditText promoDesc;

  /**
   * Separate from promoDesc; this one is filled from R.id.promo_desc_1.
   */
  @NonNull
  public final EditText promoDesc1;

  @NonNull
  public final TableRow promoInfoRow;

  @NonNull
  public final EditText promoQty;

  @NonNull
  public final TableRow promoSelectRow;

  @NonNull
  public final TableRow rowMax;

  @NonNull
  public final TableLayout tableLayout;

  @NonNull
  public final TableRow tableRowMinimumQtyValue;

  @NonNull
  public final TableRow tableRowMinimumUnlock;

  @NonNull
  public final EditText totalAmount;

  @NonNull
  public final EditText totalSelected;

  @NonNull
  public final TextView txtMinimumToUnlock;

  @NonNull
  public final TextView txtNumOfSet;

  @NonNull
  public final EditText unlockValue;

  @NonNull
  public final EditText validFrom;

  @NonNull
  public final EditText validTo;

  /**
   * Parameters are ordered by name in character-code order, so the capitalised Txt fields come
   * first and minQty precedes minimumToUnlock because 'Q' sorts before 'i'. A subclass must pass
   * each view in exactly this position: many neighbours share a type such as EditText, so two
   * swapped arguments still compile but wire the wrong widgets.
   */
  protected PromotionHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView TxtMinQty, TextView TxtTotalSelected, TextView TxtUnlockValue,
      ImageButton btnBarcode, Button btnCancel, Button btnDelete, Button btnSave,
      ImageButton clearBtn, TextView empty, LinearLayout filterRow, EditText filterText,
      ListView list, RelativeLayout loading, LinearLayout mainRL, TextView maxLbl, EditText maxQty,
      EditText minQty, EditText minimumToUnlock, ProgressBar progress, EditText promoCode,
      Button promoCodeBtn, EditText promoCodeInfo, EditText promoDesc, EditText promoDesc1,
      TableRow promoInfoRow, EditText promoQty, TableRow promoSelectRow, TableRow rowMax,
      TableLayout tableLayout, TableRow tableRowMinimumQtyValue, TableRow tableRowMinimumUnlock,
      EditText totalAmount, EditText totalSelected, TextView txtMinimumToUnlock,
      TextView txtNumOfSet, EditText unlockValue, EditText validFrom, EditText validTo) {
    // _localFieldCount sizes ViewDataBinding's tracking of observable fields;
    // PromotionHeaderViewBindingImpl passes 0.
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
    this.list = list;
    this.loading = loading;
    this.mainRL = mainRL;
    this.maxLbl = maxLbl;
    this.maxQty = maxQty;
    this.minQty = minQty;
    this.minimumToUnlock = minimumToUnlock;
    this.progress = progress;
    this.promoCode = promoCode;
    this.promoCodeBtn = promoCodeBtn;
    this.promoCodeInfo = promoCodeInfo;
    this.promoDesc = promoDesc;
    this.promoDesc1 = promoDesc1;
    this.promoInfoRow = promoInfoRow;
    this.promoQty = promoQty;
    this.promoSelectRow = promoSelectRow;
    this.rowMax = rowMax;
    this.tableLayout = tableLayout;
    this.tableRowMinimumQtyValue = tableRowMinimumQtyValue;
    this.tableRowMinimumUnlock = tableRowMinimumUnlock;
    this.totalAmount = totalAmount;
    this.totalSelected = totalSelected;
    this.txtMinimumToUnlock = txtMinimumToUnlock;
    this.txtNumOfSet = txtNumOfSet;
    this.unlockValue = unlockValue;
    this.validFrom = validFrom;
    this.validTo = validTo;
  }

  /**
   * Takes the default component from DataBindingUtil, which is null unless one has been set
   * app-wide.
   */
  @NonNull
  public static PromotionHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static PromotionHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, adds it to root only when attachToRoot is
    // true, and returns the binding; the explicit type argument replaces a cast, hence the
    // unchecked suppression.
    return ViewDataBinding.<PromotionHeaderViewBinding>inflateInternal(inflater, R.layout.promotion_header_view, root, attachToRoot, component);
  }

  /**
   * Parentless variant: the returned root belongs to no hierarchy until the caller adds
   * binding.getRoot() to one.
   */
  @NonNull
  public static PromotionHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static PromotionHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, no parent generates layout parameters for the
    // inflated root.
    return ViewDataBinding.<PromotionHeaderViewBinding>inflateInternal(inflater, R.layout.promotion_header_view, null, false, component);
  }

  /**
   * Meant for the root of a view hierarchy already inflated from promotion_header_view.
   */
  public static PromotionHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @SuppressWarnings("unchecked")
  public static PromotionHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call is keyed by the layout id and returns ViewDataBinding, so its result is
    // cast to this class.
    return (PromotionHeaderViewBinding)bind(component, view, R.layout.promotion_header_view);
  }
}
