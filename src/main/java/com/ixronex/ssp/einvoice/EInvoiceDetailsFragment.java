/*
 * Lists the detail lines of the invoice held by the activity-scoped EInvoiceViewModel, one card
 * per line. The fragment has no data source of its own: it observes the view model's details
 * LiveData and passes each non-null list to the recycler through setData. For each line the row
 * renderer decides whether it is a promotion, a FOC line or a normal priced line. It then fills in
 * the name, batch, quantity, discount, tax and amount labels. Numeric fields arrive as strings,
 * and small helpers parse them leniently so that missing or malformed values fall back to zero,
 * false or a placeholder.
 */
package com.ixronex.ssp.einvoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.InvoiceDetailSubviewBinding;
import com.ixronex.ssp.einvoice.api.dataresponse.DoInvDtl;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EInvoiceDetailsFragment extends SimpleRecyclerFragment<DoInvDtl, InvoiceDetailSubviewBinding> {
    private static final String TAG = "EInvoiceDetailsFragment";

    public EInvoiceDetailsFragment() {
        super();
    }

    /* LIFECYCLE METHODS */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindViewModels uses getViewLifecycleOwner, which needs the fragment's view to exist; it
        // does by this callback.
        bindViewModels();
    }

    private SimpleDateFormat dbDateFmt;
    private SimpleDateFormat displayDateFmt;
    @Override
    protected void initProperties() {
        super.initProperties();
        autoHideActionBar = false;
        // These formats are used only by getDocDate: dbDateFmt parses stored expiry dates and
        // displayDateFmt re-renders them.
        dbDateFmt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        displayDateFmt = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
    }

    protected EInvoiceViewModel eInvoiceViewModel;
    @Override
    protected void initUI() {
        super.initUI();
        mBinding.hintLbl.setVisibility(View.GONE);
        showLoading(true);
    }
    private void bindViewModels() {
        // The provider is keyed on the activity, so every fragment of that activity asking for
        // EInvoiceViewModel gets the same instance.
        eInvoiceViewModel = new ViewModelProvider(getActivity()).get(EInvoiceViewModel.class);
        // Observing with the view lifecycle owner stops updates when the view is destroyed and
        // avoids stacking observers when the view is recreated.
        eInvoiceViewModel.getDetails().observe(getViewLifecycleOwner(), details -> {
            if (details != null) {
                setData(details);
            }
        });
    }

    @Override
    protected void updateListUI(List<DoInvDtl> list) {
        // list must be non-null because isEmpty is called on it directly.
        mBinding.noResultLbl.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected SimpleDataSource<DoInvDtl> initDataSource() {
        // Rows reach this list only through setData in bindViewModels.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<InvoiceDetailSubviewBinding> initLayoutRenderer() {
        return new SimpleLayoutRenderer<InvoiceDetailSubviewBinding>() {
            @Override
            public InvoiceDetailSubviewBinding getLayout(ViewGroup parent) {
                return inflate(parent, R.layout.invoice_detail_subview);
            }
        };
    }

    @Override
    protected SimpleRowRenderer<DoInvDtl, InvoiceDetailSubviewBinding> initRowRenderer() {
        return new SimpleRowRenderer<DoInvDtl, InvoiceDetailSubviewBinding>() {
            @Override
            public void renderRow(int position, DoInvDtl item, InvoiceDetailSubviewBinding invoiceDtlBinding, SimpleRowData<DoInvDtl> data) {
                // A promotion line has a promotion header id that is present and not "0"; a null
                // or "0" id means a normal item line.
                boolean isPromo = item.getPromotionHdrId() != null && !"0".equalsIgnoreCase(item.getPromotionHdrId());
                // Promotion lines count as FOC only when the first discount parses to exactly 100,
                // e.g. "100" or "100.0". Other lines use a focFlag of "1".
                boolean hasFoc = isPromo ? isPromoFoc(item.getDiscPercent01()) : "1".equals(item.getFocFlag());
                // Promotion lines show the header as "description [code]"; normal lines show the
                // item code.
                String headerCode = !isPromo ? item.getItem().getCode() : item.getPromotionHdr().getDescription() + " [" + item.getPromotionHdr().getCode() + "]";
                String headerDesc = item.getItem().getDescription();

                // Only a normal line with no item code reaches this branch. The line's own
                // description then replaces the item description, and the no-value string stands
                // in for the code.
                if (headerCode == null) {
                    headerDesc = item.getDescription();
                    headerCode = getString(R.string.no_value);
                }

                // Numbering is 1-based, e.g. position 0 shows "1) " followed by the code.
                invoiceDtlBinding.itemCodeLbl.setText((position + 1) + ") " + headerCode);
                setText(invoiceDtlBinding.itemDescLbl, headerDesc);
                setText(invoiceDtlBinding.itemDesc1Lbl, item.getItem().getDescription1());
                setText(invoiceDtlBinding.itemDesc2Lbl, item.getItem().getDescription2());
                setText(invoiceDtlBinding.itemDimensionLbl, item.getItem().getDimension());

                invoiceDtlBinding.promoImg.setVisibility(isPromo ? View.VISIBLE : View.GONE);

                // Batch text shows only for normal lines with a non-empty batch number; an
                // unparsable expiry date leaves empty text after its label.
                if (!isPromo) {
                    String batchNo = item.getBatchNo();
                    String expiryDate = item.getExpiryDate();
                    if (!TextUtils.isEmpty(batchNo)) {
                        String batchInfo = getString(R.string.Batch_No) + ": " + batchNo + ", " +
                                getString(R.string.Expiry_Date) + ": " + getDocDate(expiryDate);
                        invoiceDtlBinding.batchLbl.setText(batchInfo);
                        invoiceDtlBinding.batchLbl.setVisibility(View.VISIBLE);
                    } else {
                        invoiceDtlBinding.batchLbl.setVisibility(View.GONE);
                    }
                } else {
                    invoiceDtlBinding.batchLbl.setVisibility(View.GONE);
                }

                String uom = item.getUom().getCode();
                // A null uom drops the unit, e.g. quantity 5 with uom PCS gives "5 PCS x " and
                // then the formatted price, while a null uom gives "5 x " and then the price.
                if (hasFoc) {
                    String qtyStr = getString(R.string.FOC) + " " + item.getQty() +
                            (uom != null ? " " + uom : "");
                    invoiceDtlBinding.focLbl.setText(qtyStr);
                } else {
                    String qtyStr = item.getQty() +
                            (uom != null ? " " + uom : "") +
                            " x " + getPrice(item.getPrice());
                    invoiceDtlBinding.qtyLbl.setText(qtyStr);
                }
                // FOC lines show the FOC label and hide both the discount info and the summary row
                // of amounts.
                invoiceDtlBinding.focLbl.setVisibility(hasFoc ? View.VISIBLE : View.GONE);
                invoiceDtlBinding.discInfoLbl.setVisibility(!hasFoc ? View.VISIBLE : View.GONE);

                invoiceDtlBinding.summaryRow.setVisibility(!hasFoc ? View.VISIBLE : View.GONE);

                String[] discs = {
                        item.getDiscPercent01(),
                        item.getDiscPercent02(),
                        item.getDiscPercent03(),
                        item.getDiscPercent04()
                };
                // Non-zero discounts are kept in slot order, e.g. "10", "0", "5", null gives "Disc
                // :  10 + 5", with the text shown as stored.
                List<String> discNums = new ArrayList<>();
                String discs_info = getString(R.string.Disc) + " : ";
                for (String disc : discs) {
                    if (!isZero(disc)) {
                        discNums.add(disc);
                    }
                }
                if (discNums.size() > 0) {
                    discs_info += " " + TextUtils.join(" + ", discNums);
                }
                invoiceDtlBinding.discInfoLbl.setText(discs_info);

                // True when all four discount values are zero, null or unparsable.
                boolean hasDiscount = isZero(item.getDiscPercent01()) && isZero(item.getDiscPercent02()) &&
                        isZero(item.getDiscPercent03()) && isZero(item.getDiscPercent04());

                // This overrides the visibility set earlier: the label shows only on non-FOC lines
                // with at least one non-zero discount.
                invoiceDtlBinding.discInfoLbl.setVisibility(hasDiscount || hasFoc ? View.GONE : View.VISIBLE);

                //tax
                boolean isTaxed = !isZero(item.getTaxGroupId());

                // A tax group id that is zero, null or unparsable counts as untaxed and keeps the
                // defaults "-", "0" and "N".
                String taxCode = "-";
                String taxRate = "0";
                String taxInclusive = "N";
                if (isTaxed) {
                    taxCode = item.getTaxGroup().getCode();
                    taxRate = item.getTaxGroup().getRate();
                    // Any inclusive value other than "0", including null, shows Y.
                    taxInclusive = !"0".equalsIgnoreCase(item.getTaxGroup().getInclusive()) ? "Y" : "N";
                }

                invoiceDtlBinding.taxCodeLbl.setText(getString(R.string.Tax_Code) + ": " + taxCode);
                invoiceDtlBinding.taxRateLbl.setText(getString(R.string.Tax_Rate) + ": " + taxRate);
                invoiceDtlBinding.taxIncLbl.setText(getString(R.string.Inclusive) + ": " + taxInclusive);

                // Null or non-numeric amounts show the no-value string through getPrice.
                invoiceDtlBinding.orderAmtLbl.setText(getPrice(item.getOrderAmt()));
                invoiceDtlBinding.discAmtLbl.setText(getPrice(item.getDiscAmt()));
                invoiceDtlBinding.taxAmtLbl.setText(getPrice(item.getTaxAmt()));
                invoiceDtlBinding.netAmtLbl.setText(getPrice(item.getNetAmt()));
            }
        };
    }

    /**
     * Double.parseDouble throws NullPointerException for null and NumberFormatException for bad
     * text; both give the no-value string.
     */
    private String getPrice(String originalPrice){
        try {
            return MyApplication.convertPriceFormat(Double.parseDouble(originalPrice));
        } catch(NullPointerException | NumberFormatException ex){
            return getString(R.string.no_value);
        }
    }

    /**
     * Null and unparsable text count as zero, so isZero(null) and isZero("abc") are true, and
     * "0.00" and "-0" also compare equal to 0.
     */
    private boolean isZero(String num) {
        double value;
        try {
            value = Double.parseDouble(num);
        } catch(NullPointerException | NumberFormatException ex) {
            value = 0;
        }

        return value == 0;
    }

    /**
     * Exact comparison with 100, so "99.99", null or bad text give false.
     */
    private boolean isPromoFoc(String discount) {
        boolean foc = false;
        try {
            foc = Double.parseDouble(discount) == 100;
        } catch(NullPointerException | NumberFormatException ex){
        }

        return foc;
    }

    /**
     * Parses with dbDateFmt and formats the resulting millisecond value, which DateFormat accepts
     * as a Number. A null or unparsable date is logged and returns an empty string.
     */
    private String getDocDate(String strDate){
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(dbDateFmt.parse(strDate));
            return  displayDateFmt.format(c.getTime().getTime());
        } catch (NullPointerException | ParseException ex){
            Log.e(TAG, ex.getMessage(), ex);
        }
        return "";
    }
}
