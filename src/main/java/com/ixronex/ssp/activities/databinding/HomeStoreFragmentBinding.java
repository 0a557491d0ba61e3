/*
 * Binding class for the home_store_fragment layout, exposing twenty-five views as final fields.
 * These are the header views also found on the merch task screen (action bar, menu button, name,
 * user type, division label and spinner, sync warning, unread label, navigation panel). It adds
 * ten store action buttons, four count labels and two cards. The static inflate methods build a
 * view tree from that layout, and the bind methods wrap a tree already built from it, all through
 * ViewDataBinding. A concrete subclass supplies the views through the protected constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronex.ssp.activities.R;

public abstract class HomeStoreFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final Button btnCheckPicking;

  @NonNull
  public final Button btnDraftItem;

  @NonNull
  public final Button btnItem;

  @NonNull
  public final Button btnPacking;

  @NonNull
  public final Button btnPicking;

  @NonNull
  public final Button btnPurchaseReturn;

  @NonNull
  public final Button btnSetBarcode;

  @NonNull
  public final Button btnStockCount;

  @NonNull
  public final Button btnStockReceive;

  @NonNull
  public final Button btnStockTransfer;

  @NonNull
  public final TextView countLbl;

  @NonNull
  public final Spinner divisionSpinner;

  @NonNull
  public final TextView divisionUsername;

  @NonNull
  public final TextView draftProductLbl;

  @NonNull
  public final TextView fullname;

  @NonNull
  public final TextView lblSyncWarning;

  @NonNull
  public final TextView lblUnread;

  @NonNull
  public final ImageButton menuBtn;

  @NonNull
  public final FlexboxLayout navPanel;

  @NonNull
  public final CardView productCard;

  @NonNull
  public final TextView receiveLbl;

  @NonNull
  public final TextView transferLbl;

  @NonNull
  public final TextView userType;

  @NonNull
  public final CardView visitCard;

  /**
   * Twenty-five views in a fixed order; a subclass that swapped two of the same type, such as two
   * Buttons, would still compile but would bind the wrong view to a field.
   */
  protected HomeStoreFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionBar, Button btnCheckPicking, Button btnDraftItem, Button btnItem,
      Button btnPacking, Button btnPicking, Button btnPurchaseReturn, Button btnSetBarcode,
      Button btnStockCount, Button btnStockReceive, Button btnStockTransfer, TextView countLbl,
      Spinner divisionSpinner, TextView divisionUsername, TextView draftProductLbl,
      TextView fullname, TextView lblSyncWarning, TextView lblUnread, ImageButton menuBtn,
      FlexboxLayout navPanel, CardView productCard, TextView receiveLbl, TextView transferLbl,
      TextView userType, CardView visitCard) {
    // The local field count tells the base class how many observable fields to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.btnCheckPicking = btnCheckPicking;
    this.btnDraftItem = btnDraftItem;
    this.btnItem = btnItem;
    this.btnPacking = btnPacking;
    this.btnPicking = btnPicking;
    this.btnPurchaseReturn = btnPurchaseReturn;
    this.btnSetBarcode = btnSetBarcode;
    this.btnStockCount = btnStockCount;
    this.btnStockReceive = btnStockReceive;
    this.btnStockTransfer = btnStockTransfer;
    this.countLbl = countLbl;
    this.divisionSpinner = divisionSpinner;
    this.divisionUsername = divisionUsername;
    this.draftProductLbl = draftProductLbl;
    this.fullname = fullname;
    this.lblSyncWarning = lblSyncWarning;
    this.lblUnread = lblUnread;
    this.menuBtn = menuBtn;
    this.navPanel = navPanel;
    this.productCard = productCard;
    this.receiveLbl = receiveLbl;
    this.transferLbl = transferLbl;
    this.userType = userType;
    this.visitCard = visitCard;
  }

  /**
   * Default-component overload; with attachToRoot true the new tree is added under root.
   */
  @NonNull
  public static HomeStoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeStoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource named here fixes which layout every inflate builds.
    return ViewDataBinding.<HomeStoreFragmentBinding>inflateInternal(inflater, R.layout.home_store_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static HomeStoreFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeStoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree.
    return ViewDataBinding.<HomeStoreFragmentBinding>inflateInternal(inflater, R.layout.home_store_fragment, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from home_store_fragment.
   */
  public static HomeStoreFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeStoreFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind result is cast to this type.
    return (HomeStoreFragmentBinding)bind(component, view, R.layout.home_store_fragment);
  }
}
