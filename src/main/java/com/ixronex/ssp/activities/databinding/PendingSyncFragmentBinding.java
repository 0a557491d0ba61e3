/*
 * Exposes the 22 Buttons and the FlexboxLayout of the pending_sync_fragment layout as final, typed
 * fields. The static inflate methods create that layout's tree and return the binding built for
 * it, and bind builds one over a tree that already exists. The constructor sets the fields once;
 * the class holds no other state.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronex.ssp.activities.R;

public abstract class PendingSyncFragmentBinding extends ViewDataBinding {
  /**
   * Fields are listed in ASCII order of name, while their slots in PendingSyncFragmentBindingImpl
   * follow another order: btnCallCard at 2, btnSalesOrder at 3, btnCreditSales at 4.
   */
  @NonNull
  public final Button btnCallCard;

  @NonNull
  public final Button btnCashSales;

  @NonNull
  public final Button btnCollection;

  @NonNull
  public final Button btnConsignOrder;

  @NonNull
  public final Button btnConsignment;

  @NonNull
  public final Button btnConsignmentRet;

  @NonNull
  public final Button btnCreditSales;

  @NonNull
  public final Button btnDO;

  @NonNull
  public final Button btnDeliveryOrder;

  @NonNull
  public final Button btnGrReplc;

  @NonNull
  public final Button btnLocationCheckIn;

  @NonNull
  public final Button btnMarketVisit;

  @NonNull
  public final Button btnSRF;

  @NonNull
  public final Button btnSalesOrder;

  @NonNull
  public final Button btnStockTransfer;

  @NonNull
  public final Button btnTradeReturn;

  @NonNull
  public final Button btnVanCreditNote;

  @NonNull
  public final Button btnVanDOB;

  @NonNull
  public final Button btnVanDOrder;

  @NonNull
  public final Button btnVanReturn;

  @NonNull
  public final Button btnVanSales;

  @NonNull
  public final Button btnVanSalesOrder;

  /**
   * FlexboxLayout from the Flexbox library, at slot 1, before every button slot.
   */
  @NonNull
  public final FlexboxLayout navPanel;

  /**
   * Buttons must be passed in this case-sensitive alphabetical order. btnConsignOrder precedes
   * btnConsignment and btnDO precedes btnDeliveryOrder because capitals sort before lower-case
   * letters, and navPanel comes last.
   */
  protected PendingSyncFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCallCard, Button btnCashSales, Button btnCollection, Button btnConsignOrder,
      Button btnConsignment, Button btnConsignmentRet, Button btnCreditSales, Button btnDO,
      Button btnDeliveryOrder, Button btnGrReplc, Button btnLocationCheckIn, Button btnMarketVisit,
      Button btnSRF, Button btnSalesOrder, Button btnStockTransfer, Button btnTradeReturn,
      Button btnVanCreditNote, Button btnVanDOB, Button btnVanDOrder, Button btnVanReturn,
      Button btnVanSales, Button btnVanSalesOrder, FlexboxLayout navPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCallCard = btnCallCard;
    this.btnCashSales = btnCashSales;
    this.btnCollection = btnCollection;
    this.btnConsignOrder = btnConsignOrder;
    this.btnConsignment = btnConsignment;
    this.btnConsignmentRet = btnConsignmentRet;
    this.btnCreditSales = btnCreditSales;
    this.btnDO = btnDO;
    this.btnDeliveryOrder = btnDeliveryOrder;
    this.btnGrReplc = btnGrReplc;
    this.btnLocationCheckIn = btnLocationCheckIn;
    this.btnMarketVisit = btnMarketVisit;
    this.btnSRF = btnSRF;
    this.btnSalesOrder = btnSalesOrder;
    this.btnStockTransfer = btnStockTransfer;
    this.btnTradeReturn = btnTradeReturn;
    this.btnVanCreditNote = btnVanCreditNote;
    this.btnVanDOB = btnVanDOB;
    this.btnVanDOrder = btnVanDOrder;
    this.btnVanReturn = btnVanReturn;
    this.btnVanSales = btnVanSales;
    this.btnVanSalesOrder = btnVanSalesOrder;
    this.navPanel = navPanel;
  }

  /**
   * Uses DataBindingUtil's default component. attachToRoot true adds the inflated tree to root,
   * while false only takes layout params from it.
   */
  @NonNull
  public static PendingSyncFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PendingSyncFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates pending_sync_fragment and returns the binding DataBindingUtil creates for the new
    // tree.
    return ViewDataBinding.<PendingSyncFragmentBinding>inflateInternal(inflater, R.layout.pending_sync_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PendingSyncFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PendingSyncFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root view gets no layout params from one; the caller adds it to a
    // container later.
    return ViewDataBinding.<PendingSyncFragmentBinding>inflateInternal(inflater, R.layout.pending_sync_fragment, null, false, component);
  }

  /**
   * Builds the binding over a tree already inflated from pending_sync_fragment, using the default
   * component.
   */
  public static PendingSyncFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PendingSyncFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PendingSyncFragmentBinding)bind(component, view, R.layout.pending_sync_fragment);
  }
}
