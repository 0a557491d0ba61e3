/*
 * Shows an invoice's line items as a recycler list, one row per detail map. It observes the
 * activity-scoped InvoiceViewModel's details LiveData and hands each non-null list to setData. The
 * list only fills after load is called on that shared view model, which InvoiceHeaderFragment
 * does. The row renderer then turns each map into labels. A row counts as a promotion when
 * promotion_hdr_id is present and not "0". A promotion row is free of charge when disc_percent_01
 * is exactly 100, and any other row is free of charge when foc_flag is "1". The parsing helpers
 * treat missing or non-numeric text as zero, as a placeholder string, or as an empty date, so a
 * bad column never stops a row from rendering.
 */
package com.ixronex.ssp.invoice;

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
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class InvoiceDetailsFragment extends SimpleRecyclerFragment<Map<String, String>, InvoiceDetailSubviewBinding>{
    private static final String TAG = InvoiceDetailsFragment.class.getSimpleName();
    private InvoiceViewModel invoiceVM;
    /**
     * Parses stored date strings (SAVE_DATE_FORMAT); paired with displayDateFmt for the expiry
     * date shown in a row.
     */
    private SimpleDateFormat dbDateFmt;

    private SimpleDateFormat displayDateFmt;

    public InvoiceDetailsFragment() {

    }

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

        // The loading state is switched on before any details arrive, since the list only fills
        // once the observer below delivers data.
        showLoading(true);
    }

    @Override
    protected void updateListUI(List<Map<String, String>> data) {
        // The no-result label is shown only when the delivered list is empty.
        mBinding.noResultLbl.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void bindViewModels() {
        // Scoping the provider to the activity gives this fragment the same InvoiceViewModel
        // instance as InvoiceHeaderFragment, so one load call fills both the header and this list.
        invoiceVM = new ViewModelProvider(getActivity()).get(InvoiceViewModel.class);
        invoiceVM.getDetails().observe(getViewLifecycleOwner(), data -> {
            if(data != null){
                setData(data);
            }
        });
    }

    @Override
    protected SimpleLayoutRenderer<InvoiceDetailSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.invoice_detail_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, InvoiceDetailSubviewBinding> initRowRenderer() {
        return (index, data, binding, holder) -> {
            String promotionId = data.get("promotion_hdr_id");
            // A null id or an id of "0" (any case) means a plain item row.
            boolean isPromo = promotionId != null && !"0".equalsIgnoreCase(promotionId);
            boolean isFOC = isPromo ? isPromoFoc(data.get("disc_percent_01")) : "1".equals(data.get("foc_flag"));
            // Promotion rows show the promotion description followed by its code in brackets, for
            // example "Buy 2 [P01]"; item rows show the item code.
            String code = isPromo
                    ? data.get(PromotionHdrModel.CONTENT_URI + "/description") + " [" + data.get(PromotionHdrModel.CONTENT_URI + "/code") + "]"
                    : data.get(ItemModel.CONTENT_URI + "/code");
            String desc = data.get(ItemModel.CONTENT_URI + "/description");

            // When there is no code, the row falls back to the no_value placeholder and the
            // detail's own description column.
            if( code == null){
                code = getString(R.string.no_value);
                desc = data.get("description");
            }

            // Numbering is one-based: index 0 is shown as "1) " followed by the code.
            binding.itemCodeLbl.setText((index + 1) + ") " + code);
            setText(binding.itemDescLbl, desc);
            setText(binding.itemDesc1Lbl, data.get(ItemModel.CONTENT_URI + "/description1"));
            setText(binding.itemDesc2Lbl, data.get(ItemModel.CONTENT_URI + "/description2"));
            setText(binding.itemDimensionLbl, data.get(ItemModel.CONTENT_URI + "/dimension"));
            binding.promoImg.setVisibility(isPromo ? View.VISIBLE : View.GONE);

            // The batch line appears only for non-promotion rows with a non-empty batch_no; the
            // expiry date is empty if it cannot be parsed.
            if(!isPromo) {
                String batchNo = data.get("batch_no");
                String expDate = data.get("expiry_date");

                if(!TextUtils.isEmpty(batchNo)) {
                    String fullExpDate = getString(R.string.Batch_No) + ": " + batchNo + ", "
                            + getString(R.string.Expiry_Date) + ": " + getDocDate(expDate);
                    binding.batchLbl.setText(fullExpDate);
                    binding.batchLbl.setVisibility(View.VISIBLE);
                } else {
                    binding.batchLbl.setVisibility(View.GONE);
                }
            }else{
                binding.batchLbl.setVisibility(View.GONE);
            }

            String uomCode = data.get(UomModel.CONTENT_URI + "/code");
            // A free row shows "<FOC> 5 PCS" in focLbl; a priced row shows "5 PCS x 12.50" in
            // qtyLbl, with the unit dropped when its code is null.
            if(isFOC) {
                String qtyTxt = getString(R.string.FOC) + " " + data.get("qty") + (uomCode != null ? " " + uomCode : "");
                binding.focLbl.setText(qtyTxt);
            }else{
                String  qtyTxt = data.get("qty") + (uomCode != null ? " " + uomCode : "") + " x " + getPrice(data.get("price"));
                binding.qtyLbl.setText(qtyTxt);
            }

            binding.focLbl.setVisibility(isFOC ? View.VISIBLE : View.GONE);
            binding.discInfoLbl.setVisibility(isFOC ? View.GONE : View.VISIBLE);
            binding.summaryRow.setVisibility(isFOC ? View.GONE : View.VISIBLE);

            String[] fields = {"disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04"};
            List<String> list = new ArrayList<>();
            String discPrefix = getString(R.string.Disc) + " : ";

            // Only non-zero discounts are kept; for example, 10, 0, 5 and a missing value give "10
            // + 5" after the Disc prefix.
            for(String field: fields){
                String v = data.get(field);
                if(!isZero(v)) {
                    list.add(v);
                }
            }

            String discTxt = discPrefix;
            if(list.size() > 0) {
                discTxt += " " + TextUtils.join(" + ", list);
            }

            binding.discInfoLbl.setText(discTxt);

            // Repeats the zero test of the loop above, so the label is hidden exactly when the
            // list stayed empty, and it is also hidden for free rows.
            boolean noDisc = isZero(data.get("disc_percent_01"))
                    && isZero(data.get("disc_percent_02"))
                    && isZero(data.get("disc_percent_03"))
                    && isZero(data.get("disc_percent_04"));

            binding.discInfoLbl.setVisibility( noDisc || isFOC ? View.GONE : View.VISIBLE);

            String taxCode = null, taxRate = "0", taxInc = "N";
            // A missing, zero or non-numeric tax_group_id keeps the defaults of code "-", rate "0"
            // and inclusive "N". Otherwise the inclusive flag is "Y" unless that column equals
            // "0", so a null inclusive column also gives "Y".
            if(!isZero(data.get("tax_group_id"))){
                taxCode = data.get(TaxGroupModel.CONTENT_URI + "/code");
                taxRate = data.get(TaxGroupModel.CONTENT_URI + "/rate");

                if(!"0".equalsIgnoreCase(data.get(TaxGroupModel.CONTENT_URI + "/inclusive")))
                    taxInc = "Y";
            }else{
                taxCode = "-";
            }

            binding.taxCodeLbl.setText(getString(R.string.Tax_Code) + ": " + taxCode);
            binding.taxRateLbl.setText(getString(R.string.Tax_Rate) + ": " + taxRate);
            binding.taxIncLbl.setText(getString(R.string.Inclusive) + ": " + taxInc);
            binding.orderAmtLbl.setText(getPrice(data.get("order_amt")));
            binding.discAmtLbl.setText(getPrice(data.get("disc_amt")));
            binding.taxAmtLbl.setText(getPrice(data.get("tax_amt")));
            binding.netAmtLbl.setText(getPrice(data.get("net_amt")));
        };
    }

    /**
     * Formats a price through MyApplication.convertPriceFormat; null or non-numeric text gives the
     * no_value placeholder.
     */
    private String getPrice(String v) {
        try{
            return MyApplication.convertPriceFormat(Double.parseDouble(v));
        }catch(NullPointerException |NumberFormatException ex){
            return getString(R.string.no_value);
        }
    }

    /**
     * Null or non-numeric text counts as zero, so absent discount or tax columns are treated as
     * "none".
     */
    private boolean isZero(String v) {
        try{
            return Double.parseDouble(v) == 0.0;
        }catch(NullPointerException |NumberFormatException ex){
            return true;
        }
    }

    /**
     * True only when the text parses to exactly 100.0; null or unparseable text falls through to
     * false.
     */
    private boolean isPromoFoc(String percent) {
        try{
            return Double.parseDouble(percent) == 100.0;
        }catch(NullPointerException |NumberFormatException ex){

        }
        return false;
    }

    /**
     * Converts a stored date to the sub-row display format by way of a Calendar; on null or parse
     * failure it logs the error and returns an empty string.
     */
    private String getDocDate(String date){
        String d = "";
        try {
            Calendar c = Calendar.getInstance();

            c.setTime(dbDateFmt.parse(date));
            d = displayDateFmt.format(c.getTime().getTime());
        } catch (NullPointerException |ParseException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return d;
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return null;
    }
}
