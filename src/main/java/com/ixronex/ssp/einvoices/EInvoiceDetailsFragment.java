/*
 * Renders the invoice's line items as a recycler list whose rows are pushed in through setData
 * whenever the activity-scoped EInvoiceViewModel emits details. Each row first decides whether the
 * line is a promotion and whether it is free of charge. It then fills the item, batch, quantity,
 * discount, tax and amount labels from those two flags. The helper parsers map null or non-numeric
 * strings to zero, not-free, the no-value string or an empty date instead of throwing.
 */
package com.ixronex.ssp.einvoices;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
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

public class EInvoiceDetailsFragment extends SimpleRecyclerFragment<DoInvDtl, InvoiceDetailSubviewBinding>{
    private final static String TAG = "EInvoiceDetailsFragment";
    protected EInvoiceViewModel eInvoiceViewModel;
    /**
     * The stored date format parses batch expiry strings and the sub-row display format shows
     * them.
     */
    private SimpleDateFormat dbDateFmt;
    private SimpleDateFormat displayDateFmt;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        autoHideActionBar = false;
        dbDateFmt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        displayDateFmt = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.hintLbl.setVisibility(View.GONE);
        // The hint label is not used on this screen; loading is shown before the first details
        // arrive.
        showLoading(true);
    }

    @Override
    protected void updateListUI(List<DoInvDtl> list) {
        // Shows the no-result label only when the list is empty.
        mBinding.noResultLbl.setVisibility(list.isEmpty()? View.VISIBLE: View.GONE);
    }

    private void bindViewModels(){
        // Scoped to the activity, so this fragment and the header fragment share one
        // EInvoiceViewModel; null emissions are ignored, so the list keeps its current rows.
        eInvoiceViewModel = new ViewModelProvider(getActivity()).get(EInvoiceViewModel.class);
        eInvoiceViewModel.getDetails().observe(getViewLifecycleOwner(), details -> {
            if(details != null){
                setData(details);
            }
        });
    }

    @Override
    protected SimpleLayoutRenderer<InvoiceDetailSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.invoice_detail_subview);
    }

    @Override
    protected SimpleRowRenderer<DoInvDtl, InvoiceDetailSubviewBinding> initRowRenderer() {
        return (index, data, binding, rowData) -> {
            String promoHdrId = data.getPromotionHdrId();

            // A line is a promotion when it has a promotion header id other than "0". Promotion
            // lines count as free only when the first discount percent is exactly 100, and other
            // lines when the FOC flag is "1". Example: id "0" with flag "1" gives a free
            // non-promotion line.
            boolean itemPromo = promoHdrId != null && !"0".equalsIgnoreCase(promoHdrId) ;
            boolean isFoc = itemPromo? isPromoFoc(data.getDiscPercent01()) : "1".equals(data.getFocFlag());

            // Promotion lines show the promotion header as "description [code]", which string
            // concatenation keeps non-null. The fallback below therefore fires only for plain
            // items with no code, and then the line's own description replaces the item's.
            String itemCode = !itemPromo? data.getItem().getCode(): data.getPromotionHdr().getDescription() + " [" + data.getPromotionHdr().getCode() + "]";
            String itemDescription = data.getItem().getDescription();

            if (itemCode == null) {
                itemCode = getString(R.string.no_value);
                itemDescription = data.getDescription();
            }

            //Item Data
            binding.itemCodeLbl.setText((index + 1) + ") " + itemCode);
            setText(binding.itemDescLbl, itemDescription);
            setText(binding.itemDesc1Lbl, data.getItem().getDescription1());
            setText(binding.itemDesc2Lbl, data.getItem().getDescription2());
            setText(binding.itemDimensionLbl, data.getItem().getDimension());

            //Promo img visibility
            binding.promoImg.setVisibility(itemPromo? View.VISIBLE : View.GONE);

            //Batch Data
            if(!itemPromo) {
                String batchNo = data.getBatchNo();
                String batchExpiryDate = data.getExpiryDate();
                if (!TextUtils.isEmpty(batchNo)) {
                    String batch = getString(R.string.Batch_No) + ": " + batchNo + ", " + getString(R.string.Expiry_Date) + ": " + getDocDate(batchExpiryDate);
                    binding.batchLbl.setText(batch);
                    binding.batchLbl.setVisibility(View.VISIBLE);
                } else {
                    binding.batchLbl.setVisibility(View.GONE);
                }
            }else{
                binding.batchLbl.setVisibility(View.GONE);
            }

            //Order Qty
            String uomCode = data.getUom().getCode();
            // Free lines show "FOC 3 CTN"; other lines show "3 CTN x <formatted price>". A null
            // unit code drops the unit from either form.
            if(isFoc){
                String foc = getString(R.string.FOC) + " " + data.getQty() + (uomCode != null? " " + uomCode : "");
                binding.focLbl.setText(foc);
            }else{
                String qty = data.getQty() + (uomCode != null? " " + uomCode : "") + " x " + getPrice(data.getPrice());
                binding.qtyLbl.setText(qty);
            }
            binding.focLbl.setVisibility(isFoc? View.VISIBLE : View.GONE);
            binding.discInfoLbl.setVisibility(!isFoc? View.VISIBLE : View.GONE);
            binding.summaryRow.setVisibility(!isFoc? View.VISIBLE : View.GONE);

            //Discount
            String[] discPercent = new String[]{data.getDiscPercent01(), data.getDiscPercent02(), data.getDiscPercent03(), data.getDiscPercent04()};
            List<String> discStrs = new ArrayList<>();
            String label = getString(R.string.Disc)+" : ";
            for (String perc : discPercent) {
                if (!isZero(perc)) {
                    discStrs.add(perc);
                }
            }

            if (discStrs.size() > 0) {
                label += " " + TextUtils.join(" + ", discStrs);
            }
            binding.discInfoLbl.setText(label);

            boolean showDiscount = (!isZero(data.getDiscPercent01()) || !isZero(data.getDiscPercent02()) || !isZero(data.getDiscPercent03()) || !isZero(data.getDiscPercent04()));
            // This replaces the visibility set above: the discount label shows only when some
            // percent is nonzero and the line is not free.
            binding.discInfoLbl.setVisibility( showDiscount && !isFoc? View.VISIBLE : View.GONE);

            //Tax Group
            String taxGrpCode = "-";
            String taxRate = "0";
            String inclByCust = "N";
            if(!isZero(data.getTaxGroupId())){
                taxGrpCode = data.getTaxGroup().getCode();
                taxRate = data.getTaxGroup().getRate();
                if(!"0".equalsIgnoreCase(data.getTaxGroup().getInclusive())){
                    inclByCust = "Y";
                }
            }

            String taxCode = getString(R.string.Tax_Code) + ": " +taxGrpCode;
            binding.taxCodeLbl.setText(taxCode);

            String taxRateStr = getString(R.string.Tax_Rate) + ": " + taxRate;
            binding.taxRateLbl.setText(taxRateStr);

            String taxIncl = getString(R.string.Inclusive) + ": " + inclByCust;
            binding.taxIncLbl.setText(taxIncl);

            //Summary
            binding.orderAmtLbl.setText(getPrice(data.getOrderAmt()));
            binding.discAmtLbl.setText(getPrice(data.getDiscAmt()));
            binding.taxAmtLbl.setText(getPrice(data.getTaxAmt()));
            binding.netAmtLbl.setText(getPrice(data.getNetAmt()));
        };
    }

    /**
     * Formats a numeric string as a price; null or non-numeric input returns the no-value string
     * instead of throwing.
     */
    private String getPrice(String price){
        try {
            return MyApplication.convertPriceFormat(Double.parseDouble(price));
        }catch (NullPointerException | NumberFormatException ex){
            return getString(R.string.no_value);
        }
    }

    /**
     * Null or unparseable input counts as zero, so missing discounts and tax group ids behave like
     * "0".
     */
    private boolean isZero(String amt){
        try {
            double price = Double.parseDouble(amt);
            return price == 0;
        }catch (NullPointerException | NumberFormatException ex){
            return true;
        }
    }

    /**
     * True only for a value equal to 100, e.g. "100.0"; null or unparseable input is not free.
     */
    private boolean isPromoFoc(String amt){
        try {
            double percent = Double.parseDouble(amt);
            return percent == 100;
        }catch (NullPointerException | NumberFormatException ex){
            return false;
        }
    }

    /**
     * Reformats a stored date string for display; null or unparseable input is logged and yields
     * an empty string.
     */
    private String getDocDate(String dbDateStr){
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dbDateFmt.parse(dbDateStr));

            long date = cal.getTime().getTime();

            return displayDateFmt.format(date);
        }catch (NullPointerException | ParseException ex){
            Log.e(TAG, ex.getMessage(), ex);
            return "";
        }
    }

    @Override
    protected SimpleDataSource<DoInvDtl> initDataSource() {
        return null;
    }
}
