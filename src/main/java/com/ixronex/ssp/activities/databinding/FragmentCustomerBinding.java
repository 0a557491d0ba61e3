/*
 * Exposes each view with an id in the fragment_customer layout as a public final field, so callers
 * can reach its buttons, labels, cards, spinner and flex panel without searching the tree. A
 * subclass finds the views and passes them through the protected constructor, which stores each
 * one once. The static inflate and bind methods are the entry points. They ask the data binding
 * library to build or attach that subclass for R.layout.fragment_customer and then cast the result
 * back to this abstract type. This class sets no view content and holds no data of its own.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class FragmentCustomerBinding extends ViewDataBinding {
    /**
     * Field types follow the view classes in the layout, and each field is assigned once in the
     * constructor and never reassigned.
     */
    @NonNull
    public final android.widget.Button btnCallCard;
    @NonNull
    public final android.widget.Button btnCashSales;
    @NonNull
    public final android.widget.Button btnCollection;
    @NonNull
    public final android.widget.Button btnCreditSales;
    @NonNull
    public final android.widget.Button btnCustomerCategory;
    @NonNull
    public final android.widget.Button btnDeliveryOrder;
    /**
     * An ImageButton, unlike most btn fields, which are Button. btnWaze is also an ImageButton, so
     * code that treats all buttons alike must allow for both types.
     */
    @NonNull
    public final android.widget.ImageButton btnGmap;
    @NonNull
    public final android.widget.Button btnGrReplc;
    @NonNull
    public final android.widget.Button btnHistory;
    @NonNull
    public final android.widget.Button btnItem;
    @NonNull
    public final android.widget.Button btnLocationCheckIn;
    @NonNull
    public final android.widget.Button btnLocationCheckOut;
    @NonNull
    public final android.widget.Button btnOpenBills;
    @NonNull
    public final android.widget.Button btnSRF;
    @NonNull
    public final android.widget.Button btnSalesOrder;
    @NonNull
    public final android.widget.Button btnTaxInfoReq;
    @NonNull
    public final android.widget.Button btnTradeReturn;
    @NonNull
    public final android.widget.Button btnTransaction;
    @NonNull
    public final android.widget.Button btnVanReturn;
    @NonNull
    public final android.widget.Button btnVanSales;
    @NonNull
    public final android.widget.ImageButton btnWaze;
    /**
     * CardView from androidx.cardview. outstandingCard has the same type.
     */
    @NonNull
    public final androidx.cardview.widget.CardView creditCard;
    @NonNull
    public final android.widget.LinearLayout custNoteRow;
    @NonNull
    public final android.widget.LinearLayout custRemarkRow;
    @NonNull
    public final android.widget.LinearLayout dashboardOutstanding;
    /**
     * The only Spinner in this binding. This class attaches no adapter or listener to it.
     */
    @NonNull
    public final android.widget.Spinner divisionSpinner;
    @NonNull
    public final android.widget.TextView lastCheckinLbl;
    @NonNull
    public final android.widget.TextView lblCreditBalance;
    @NonNull
    public final android.widget.TextView lblCreditBalanceData;
    @NonNull
    public final android.widget.TextView lblCreditLimitData;
    @NonNull
    public final android.widget.TextView lblCustBranchCodes;
    @NonNull
    public final android.widget.TextView lblCustBranchNames;
    @NonNull
    public final android.widget.TextView lblCustCodeData;
    @NonNull
    public final android.widget.TextView lblCustNameData;
    /**
     * Holds the view whose layout id is lblCustNameData_01. The underscore is dropped in the field
     * name, so a search for the id will not find this field.
     */
    @NonNull
    public final android.widget.TextView lblCustNameData01;
    @NonNull
    public final android.widget.TextView lblDivision;
    @NonNull
    public final android.widget.TextView lblGps;
    @NonNull
    public final android.widget.TextView lblOutstanding;
    /**
     * Typed as a plain View, so only View methods such as setVisibility are available without a
     * cast.
     */
    @NonNull
    public final android.view.View loadingView;
    /**
     * A FlexboxLayout from the Google flexbox library. That dependency must be present for this
     * class to load.
     */
    @NonNull
    public final com.google.android.flexbox.FlexboxLayout navPanel;
    @NonNull
    public final androidx.cardview.widget.CardView outstandingCard;
    @NonNull
    public final android.widget.TextView txtCustNote;
    @NonNull
    public final android.widget.TextView txtCustRemark;
    @NonNull
    public final android.widget.TextView txtDivision;
    @NonNull
    public final android.widget.TextView txtOutstanding;

    /**
     * Parameters are positional, and the subclass passes them in this exact order. Many share the
     * type Button, so swapping two still compiles and runs but wires, for example, btnCashSales to
     * the call card button. _localFieldCount sizes the base class's table of observable-field
     * listeners.
     */
    protected FragmentCustomerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnCallCard
        , android.widget.Button btnCashSales
        , android.widget.Button btnCollection
        , android.widget.Button btnCreditSales
        , android.widget.Button btnCustomerCategory
        , android.widget.Button btnDeliveryOrder
        , android.widget.ImageButton btnGmap
        , android.widget.Button btnGrReplc
        , android.widget.Button btnHistory
        , android.widget.Button btnItem
        , android.widget.Button btnLocationCheckIn
        , android.widget.Button btnLocationCheckOut
        , android.widget.Button btnOpenBills
        , android.widget.Button btnSRF
        , android.widget.Button btnSalesOrder
        , android.widget.Button btnTaxInfoReq
        , android.widget.Button btnTradeReturn
        , android.widget.Button btnTransaction
        , android.widget.Button btnVanReturn
        , android.widget.Button btnVanSales
        , android.widget.ImageButton btnWaze
        , androidx.cardview.widget.CardView creditCard
        , android.widget.LinearLayout custNoteRow
        , android.widget.LinearLayout custRemarkRow
        , android.widget.LinearLayout dashboardOutstanding
        , android.widget.Spinner divisionSpinner
        , android.widget.TextView lastCheckinLbl
        , android.widget.TextView lblCreditBalance
        , android.widget.TextView lblCreditBalanceData
        , android.widget.TextView lblCreditLimitData
        , android.widget.TextView lblCustBranchCodes
        , android.widget.TextView lblCustBranchNames
        , android.widget.TextView lblCustCodeData
        , android.widget.TextView lblCustNameData
        , android.widget.TextView lblCustNameData01
        , android.widget.TextView lblDivision
        , android.widget.TextView lblGps
        , android.widget.TextView lblOutstanding
        , android.view.View loadingView
        , com.google.android.flexbox.FlexboxLayout navPanel
        , androidx.cardview.widget.CardView outstandingCard
        , android.widget.TextView txtCustNote
        , android.widget.TextView txtCustRemark
        , android.widget.TextView txtDivision
        , android.widget.TextView txtOutstanding
    ) {
        // super must come first. Because every field is final, each one must be assigned exactly
        // once here, so a new view field needs a new parameter and an assignment or the class will
        // not compile.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCallCard = btnCallCard;
        this.btnCashSales = btnCashSales;
        this.btnCollection = btnCollection;
        this.btnCreditSales = btnCreditSales;
        this.btnCustomerCategory = btnCustomerCategory;
        this.btnDeliveryOrder = btnDeliveryOrder;
        this.btnGmap = btnGmap;
        this.btnGrReplc = btnGrReplc;
        this.btnHistory = btnHistory;
        this.btnItem = btnItem;
        this.btnLocationCheckIn = btnLocationCheckIn;
        this.btnLocationCheckOut = btnLocationCheckOut;
        this.btnOpenBills = btnOpenBills;
        this.btnSRF = btnSRF;
        this.btnSalesOrder = btnSalesOrder;
        this.btnTaxInfoReq = btnTaxInfoReq;
        this.btnTradeReturn = btnTradeReturn;
        this.btnTransaction = btnTransaction;
        this.btnVanReturn = btnVanReturn;
        this.btnVanSales = btnVanSales;
        this.btnWaze = btnWaze;
        this.creditCard = creditCard;
        this.custNoteRow = custNoteRow;
        this.custRemarkRow = custRemarkRow;
        this.dashboardOutstanding = dashboardOutstanding;
        this.divisionSpinner = divisionSpinner;
        this.lastCheckinLbl = lastCheckinLbl;
        this.lblCreditBalance = lblCreditBalance;
        this.lblCreditBalanceData = lblCreditBalanceData;
        this.lblCreditLimitData = lblCreditLimitData;
        this.lblCustBranchCodes = lblCustBranchCodes;
        this.lblCustBranchNames = lblCustBranchNames;
        this.lblCustCodeData = lblCustCodeData;
        this.lblCustNameData = lblCustNameData;
        this.lblCustNameData01 = lblCustNameData01;
        this.lblDivision = lblDivision;
        this.lblGps = lblGps;
        this.lblOutstanding = lblOutstanding;
        this.loadingView = loadingView;
        this.navPanel = navPanel;
        this.outstandingCard = outstandingCard;
        this.txtCustNote = txtCustNote;
        this.txtCustRemark = txtCustRemark;
        this.txtDivision = txtDivision;
        this.txtOutstanding = txtOutstanding;
    }
    /**
     * Uses the default component from DataBindingUtil, which is null unless one has been set.
     */
    @NonNull
    public static FragmentCustomerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * inflateInternal inflates R.layout.fragment_customer into root, attaching only when
     * attachToRoot is true. It returns the binding the library builds for that layout, which the
     * cast narrows to this type.
     */
    @Deprecated
    @NonNull
    public static FragmentCustomerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentCustomerBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_customer, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent view, so the returned root is not attached and must be added to a
     * container by the caller.
     */
    @NonNull
    public static FragmentCustomerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Same as the four-argument inflate with a null root and attachToRoot set to false.
     */
    @Deprecated
    @NonNull
    public static FragmentCustomerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (FragmentCustomerBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_customer, null, false, component);
    }
    /**
     * Attaches a binding to a view already inflated from fragment_customer instead of inflating a
     * new one, using the default component.
     */
    @NonNull
    public static FragmentCustomerBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the layout id to the base class bind so the library can build the matching binding.
     * The cast throws ClassCastException if any other binding class is returned.
     */
    @Deprecated
    @NonNull
    public static FragmentCustomerBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (FragmentCustomerBinding)bind(component, view, R.layout.fragment_customer);
    }
}
