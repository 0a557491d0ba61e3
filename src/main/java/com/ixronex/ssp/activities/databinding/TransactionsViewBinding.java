/*
 * Gives typed access to the views of the transactions_view layout: 22 Button fields and a
 * FlexboxLayout named navPanel. Every inflate and bind factory passes R.layout.transactions_view
 * to ViewDataBinding. A concrete subclass then passes the located views to the protected
 * constructor, which stores each one in a final field that is never reassigned.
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

public abstract class TransactionsViewBinding extends ViewDataBinding {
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
  public final Button btnSalesOrder;

  @NonNull
  public final Button btnSrf;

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
   * This is the only view that is not a Button. It is typed as FlexboxLayout from the Google
   * flexbox library, so that library is needed to compile this class.
   */
  @NonNull
  public final FlexboxLayout navPanel;

  /**
   * Parameters come in alphabetical order of field name, from btnCallCard first to navPanel last,
   * not in layout order. A caller must pass each view in the matching position.
   */
  protected TransactionsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCallCard, Button btnCashSales, Button btnCollection, Button btnConsignOrder,
      Button btnConsignment, Button btnConsignmentRet, Button btnCreditSales, Button btnDO,
      Button btnDeliveryOrder, Button btnGrReplc, Button btnLocationCheckIn,
      Button btnMarketVisit, Button btnSalesOrder, Button btnSrf, Button btnStockTransfer,
      Button btnTradeReturn, Button btnVanCreditNote, Button btnVanDOB, Button btnVanDOrder,
      Button btnVanReturn, Button btnVanSales, Button btnVanSalesOrder, FlexboxLayout navPanel) {
    // The base class keeps the root view and the count of observed fields.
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
    this.btnSalesOrder = btnSalesOrder;
    this.btnSrf = btnSrf;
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

  @NonNull
  public static TransactionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component, which is null unless
    // setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransactionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated root is added to root at once. With false, root only
    // supplies layout params.
    return ViewDataBinding.<TransactionsViewBinding>inflateInternal(inflater, R.layout.transactions_view, root, attachToRoot, component);
  }

  @NonNull
  public static TransactionsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, but with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransactionsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the inflated root is not attached and gets no parent layout params.
    return ViewDataBinding.<TransactionsViewBinding>inflateInternal(inflater, R.layout.transactions_view, null, false, component);
  }

  @NonNull
  public static TransactionsViewBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TransactionsViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a transactions_view layout. The binding chosen for
    // that layout id is cast to this type.
    return (TransactionsViewBinding)bind(component, view, R.layout.transactions_view);
  }
}
