package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.ixronex.ssp.activities.R;

/**
 * Holds one final reference per view with an id in the sales_product_view_v2 layout. Instances
 * come only from the static inflate and bind methods, which go through ViewDataBinding and cast
 * the result to this type.
 */
public abstract class SalesProductViewV2Binding extends ViewDataBinding {

    /**
     * Inflates the view and obtains the bound {@link SalesProductViewV2Binding} instance.
     *
     * @param inflater The inflater to use to inflate the view, not null.
     *
     * @return The bound {@link SalesProductViewV2Binding} instance, not null.
     */
    @NonNull
    public static SalesProductViewV2Binding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and obtains the bound {@link SalesProductViewV2Binding} instance.
     *
     * @param inflater The inflater to use to inflate the view, not null.
     * @param root      The view to adopt as the parent of the newly inflated layout, optional.
     * @param attachToRoot Whether the inflated hierarchy should be attached to the <code>root</code> parameter.
     *
     * @return The bound {@link SalesProductViewV2Binding} instance, not null.
     */
    @NonNull
    public static SalesProductViewV2Binding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // The default component may be null when none was set; the four-argument overload accepts
        // null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and obtains the bound {@link SalesProductViewV2Binding} instance.
     *
     * @param inflater The inflater to use to inflate the view, not null.
     * @param root      The view to adopt as the parent of the newly inflated layout, optional.
     * @param attachToRoot Whether the inflated hierarchy should be attached to the <code>root</code> parameter.
     * @param bindingComponent A reference to the <code>android:DataBindComponent</code> or <code>null</code> if it
     * wasn't set or the default component is being used.
     *
     * @deprecated Use the overload without bindingComponent
     *
     * @return The bound {@link SalesProductViewV2Binding} instance, not null.
     */
    @NonNull
    @Deprecated
    public static SalesProductViewV2Binding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root,
                                                  final boolean attachToRoot, @Nullable final Object bindingComponent) {
        // The cast holds only while R.layout.sales_product_view_v2 maps to this binding type.
        // Passing any other layout id here fails at runtime, not at compile time.
        return (SalesProductViewV2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.sales_product_view_v2, root, attachToRoot, bindingComponent);
    }


    /**
     * Inflates the view and obtains the bound {@link SalesProductViewV2Binding} instance.
     *
     * @param inflater The inflater to use to inflate the view, not null.
     * @param bindingComponent A reference to the <code>android:DataBindComponent</code> or <code>null</code> if it
     * wasn't set or the default component is being used.
     *
     * @deprecated Use the overload without bindingComponent
     *
     * @return The bound {@link SalesProductViewV2Binding} instance, not null.
     */
    @NonNull
    @Deprecated
    public static SalesProductViewV2Binding inflate(@NonNull final LayoutInflater inflater,
                                                  @Nullable final Object bindingComponent) {
        // Inflates with no parent, so the caller must add binding.getRoot() to a view tree itself.
        return (SalesProductViewV2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.sales_product_view_v2, null, false, bindingComponent);
    }

    /**
     * Binds the {@link SalesProductViewV2Binding} instance to a view hierarchy that has already been inflated.
     *
     * @param view The view containing an already inflated view hierarchy, not null.
     *
     * @return The bound {@link SalesProductViewV2Binding} instance, not null.
     */
    @NonNull
    public static SalesProductViewV2Binding bind(@NonNull final View view) {
        // The view must be the root of a hierarchy already inflated from sales_product_view_v2.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the {@link SalesProductViewV2Binding} instance to a view hierarchy that has already been inflated.
     *
     * @param view The view containing an already inflated view hierarchy, not null.
     * @param bindingComponent A reference to the <code>android:DataBindComponent</code> or <code>null</code> if it
     * wasn't set or the default component is being used.
     *
     * @deprecated Use the overload without bindingComponent
     *
     * @return The bound {@link SalesProductViewV2Binding} instance, not null.
     */
    @Nullable
    @Deprecated
    public static SalesProductViewV2Binding bind(@NonNull final View view,
                                               @Nullable final Object bindingComponent) {
        // The layout id passed here must be the one the view was inflated from, otherwise the
        // lookup cannot yield this type. This overload is annotated @Nullable, while the
        // one-argument form above is @NonNull.
        return (SalesProductViewV2Binding)bind(bindingComponent, view, R.layout.sales_product_view_v2);
    }
/**
 * Every view field is final and assigned once in the constructor. They stay valid only for the
 * view tree this binding was created with.
 */
@NonNull
    public final EditText balanceQty;
    @NonNull
    public final LinearLayout balanceQtyRow;
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnDelete;
    @NonNull
    public final Button btnFOC;
    @NonNull
    public final Button btnPhoto;
    @NonNull
    public final Button btnSave;
    @NonNull
    public final Button deleteReferinvoiceBtn;
    @NonNull
    public final Button delvDateBtn;
    @NonNull
    public final TextView delvDateLbl;
    @NonNull
    public final LinearLayout dicTypeRow;
    @NonNull
    public final EditText disc1;
    @NonNull
    public final EditText disc10;
    @NonNull
    public final EditText disc11;
    @NonNull
    public final EditText disc12;
    @NonNull
    public final EditText disc2;
    @NonNull
    public final EditText disc3;
    @NonNull
    public final EditText disc4;
    @NonNull
    public final EditText disc9;
    @NonNull
    public final EditText discAmt;
    @NonNull
    public final LinearLayout discAmtRow;
    @NonNull
    public final EditText discNetAmt;
    @NonNull
    public final LinearLayout discRow;
    @NonNull
    public final TableRow discRowAmt;
    @NonNull
    public final LinearLayout discRowNetAmt;
    @NonNull
    public final Spinner discType;
    @NonNull
    public final TextView errorLbl;
    @NonNull
    public final LinearLayout footerDiscRow;
    @NonNull
    public final Button inventoryBtn;
    @NonNull
    public final RelativeLayout loading;
    @NonNull
    public final EditText location;
    @NonNull
    public final Button locationBtn;
    @NonNull
    public final LinearLayout locationRow;
    @NonNull
    public final Spinner locationSpinner;
    @NonNull
    public final TextView nettAmt;
    @NonNull
    public final LinearLayout nettAmtRow;
    @NonNull
    public final LinearLayout otherInfoPanel;
    @NonNull
    public final FlexboxLayout photosPanel;
    @NonNull
    public final TextView prdDesc1;
    @NonNull
    public final EditText prdDesc1Edit;
    @NonNull
    public final TextView prdDesc2;
    @NonNull
    public final EditText prdDesc2Edit;
    @NonNull
    public final TextView prdDimension;
    @NonNull
    public final EditText prdQty;
    @NonNull
    public final Button priceHistoryBtn;
    @NonNull
    public final TextView productCode;
    @NonNull
    public final Button productCodeBtn;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final EditText reason;
    @NonNull
    public final Button reasonBtn;
    @NonNull
    public final LinearLayout reasonRow;
    @NonNull
    public final LinearLayout reasonRow2;
    @NonNull
    public final EditText referInvoice;
    @NonNull
    public final LinearLayout referInvoiceRow;
    @NonNull
    public final EditText remark;
    @NonNull
    public final LinearLayout remarkRow;
    @NonNull
    public final LinearLayout rowBatchNo;
    @NonNull
    public final ImageButton scanBarcodeBtn;
    @NonNull
    public final EditText sellPrice;
    @NonNull
    public final EditText shelf;
    @NonNull
    public final LinearLayout shelfRow;
    @NonNull
    public final Spinner spinnerReturnReason;
    @NonNull
    public final TextView taxAmt;
    @NonNull
    public final EditText taxGroup;
    @NonNull
    public final Button taxGroupBtn;
    @NonNull
    public final TextView taxGroupTextview;
    @NonNull
    public final TextView taxIncTextview;
    @NonNull
    public final EditText taxInclusive;
    @NonNull
    public final EditText taxRate;
    @NonNull
    public final TextView taxRateTextview;
    @NonNull
    public final LinearLayout taxRow1;
    @NonNull
    public final LinearLayout taxRow2;
    @NonNull
    public final LinearLayout taxRowAmt;
    @NonNull
    public final EditText totalAmt;
    @NonNull
    public final LinearLayout totalAmtRow;
    @NonNull
    public final TextView totalDiscAmt;
    @NonNull
    public final TableRow totalDiscRow;
    @NonNull
    public final EditText txtBatchNo;
    @NonNull
    public final Spinner uomSpinner;

    /**
     * The subclass passes views positionally. Many neighbours share a type: disc1 through disc9
     * are all EditText, and several LinearLayout rows sit side by side. Swapping two of them still
     * compiles, but then wires the wrong view to the field, so parameter order must match the
     * caller's argument order exactly. localFieldCount is the number of observed fields the base
     * class tracks.
     */
    protected SalesProductViewV2Binding(@Nullable final Object bindingComponent, @NonNull final View root, final int localFieldCount,
        @NonNull final EditText balanceQty, @NonNull final LinearLayout balanceQtyRow,
        @NonNull final Button btnCancel, @NonNull final Button btnDelete, @NonNull final Button btnFOC,
        @NonNull final Button btnPhoto, @NonNull final Button btnSave,
        @NonNull final Button deleteReferinvoiceBtn, @NonNull final Button delvDateBtn,
        @NonNull final TextView delvDateLbl, @NonNull final LinearLayout dicTypeRow,
        @NonNull final EditText disc1, @NonNull final EditText disc10, @NonNull final EditText disc11,
        @NonNull final EditText disc12, @NonNull final EditText disc2, @NonNull final EditText disc3,
        @NonNull final EditText disc4, @NonNull final EditText disc9, @NonNull final EditText discAmt,
        @NonNull final LinearLayout discAmtRow, @NonNull final EditText discNetAmt,
        @NonNull final LinearLayout discRow, @NonNull final TableRow discRowAmt,
        @NonNull final LinearLayout discRowNetAmt, @NonNull final Spinner discType,
        @NonNull final TextView errorLbl, @NonNull final LinearLayout footerDiscRow,
        @NonNull final Button inventoryBtn, @NonNull final RelativeLayout loading,
        @NonNull final EditText location, @NonNull final Button locationBtn,
        @NonNull final LinearLayout locationRow, @NonNull final Spinner locationSpinner,
        @NonNull final TextView nettAmt, @NonNull final LinearLayout nettAmtRow,
        @NonNull final LinearLayout otherInfoPanel, @NonNull final FlexboxLayout photosPanel,
        @NonNull final TextView prdDesc1, @NonNull final EditText prdDesc1Edit,
        @NonNull final TextView prdDesc2, @NonNull final EditText prdDesc2Edit,
        @NonNull final TextView prdDimension, @NonNull final EditText prdQty,
        @NonNull final Button priceHistoryBtn, @NonNull final TextView productCode,
        @NonNull final Button productCodeBtn, @NonNull final ProgressBar progress,
        @NonNull final EditText reason, @NonNull final Button reasonBtn,
        @NonNull final LinearLayout reasonRow, @NonNull final LinearLayout reasonRow2,
        @NonNull final EditText referInvoice, @NonNull final LinearLayout referInvoiceRow,
        @NonNull final EditText remark, @NonNull final LinearLayout remarkRow,
        @NonNull final LinearLayout rowBatchNo, @NonNull final ImageButton scanBarcodeBtn,
        @NonNull final EditText sellPrice, @NonNull final EditText shelf,
        @NonNull final LinearLayout shelfRow, @NonNull final Spinner spinnerReturnReason,
        @NonNull final TextView taxAmt, @NonNull final EditText taxGroup,
        @NonNull final Button taxGroupBtn, @NonNull final TextView taxGroupTextview,
        @NonNull final TextView taxIncTextview, @NonNull final EditText taxInclusive,
        @NonNull final EditText taxRate, @NonNull final TextView taxRateTextview,
        @NonNull final LinearLayout taxRow1, @NonNull final LinearLayout taxRow2,
        @NonNull final LinearLayout taxRowAmt, @NonNull final EditText totalAmt,
        @NonNull final LinearLayout totalAmtRow, @NonNull final TextView totalDiscAmt,
        @NonNull final TableRow totalDiscRow, @NonNull final EditText txtBatchNo,
        @NonNull final Spinner uomSpinner) {
        // The base class must receive the component and root before any field is set.
        super(bindingComponent, root, localFieldCount);
        this.balanceQty = balanceQty;
        this.balanceQtyRow = balanceQtyRow;
        this.btnCancel = btnCancel;
        this.btnDelete = btnDelete;
        this.btnFOC = btnFOC;
        this.btnPhoto = btnPhoto;
        this.btnSave = btnSave;
        this.deleteReferinvoiceBtn = deleteReferinvoiceBtn;
        this.delvDateBtn = delvDateBtn;
        this.delvDateLbl = delvDateLbl;
        this.dicTypeRow = dicTypeRow;
        this.disc1 = disc1;
        this.disc10 = disc10;
        this.disc11 = disc11;
        this.disc12 = disc12;
        this.disc2 = disc2;
        this.disc3 = disc3;
        this.disc4 = disc4;
        this.disc9 = disc9;
        this.discAmt = discAmt;
        this.discAmtRow = discAmtRow;
        this.discNetAmt = discNetAmt;
        this.discRow = discRow;
        this.discRowAmt = discRowAmt;
        this.discRowNetAmt = discRowNetAmt;
        this.discType = discType;
        this.errorLbl = errorLbl;
        this.footerDiscRow = footerDiscRow;
        this.inventoryBtn = inventoryBtn;
        this.loading = loading;
        this.location = location;
        this.locationBtn = locationBtn;
        this.locationRow = locationRow;
        this.locationSpinner = locationSpinner;
        this.nettAmt = nettAmt;
        this.nettAmtRow = nettAmtRow;
        this.otherInfoPanel = otherInfoPanel;
        this.photosPanel = photosPanel;
        this.prdDesc1 = prdDesc1;
        this.prdDesc1Edit = prdDesc1Edit;
        this.prdDesc2 = prdDesc2;
        this.prdDesc2Edit = prdDesc2Edit;
        this.prdDimension = prdDimension;
        this.prdQty = prdQty;
        this.priceHistoryBtn = priceHistoryBtn;
        this.productCode = productCode;
        this.productCodeBtn = productCodeBtn;
        this.progress = progress;
        this.reason = reason;
        this.reasonBtn = reasonBtn;
        this.reasonRow = reasonRow;
        this.reasonRow2 = reasonRow2;
        this.referInvoice = referInvoice;
        this.referInvoiceRow = referInvoiceRow;
        this.remark = remark;
        this.remarkRow = remarkRow;
        this.rowBatchNo = rowBatchNo;
        this.scanBarcodeBtn = scanBarcodeBtn;
        this.sellPrice = sellPrice;
        this.shelf = shelf;
        this.shelfRow = shelfRow;
        this.spinnerReturnReason = spinnerReturnReason;
        this.taxAmt = taxAmt;
        this.taxGroup = taxGroup;
        this.taxGroupBtn = taxGroupBtn;
        this.taxGroupTextview = taxGroupTextview;
        this.taxIncTextview = taxIncTextview;
        this.taxInclusive = taxInclusive;
        this.taxRate = taxRate;
        this.taxRateTextview = taxRateTextview;
        this.taxRow1 = taxRow1;
        this.taxRow2 = taxRow2;
        this.taxRowAmt = taxRowAmt;
        this.totalAmt = totalAmt;
        this.totalAmtRow = totalAmtRow;
        this.totalDiscAmt = totalDiscAmt;
        this.totalDiscRow = totalDiscRow;
        this.txtBatchNo = txtBatchNo;
        this.uomSpinner = uomSpinner;
    }

}
