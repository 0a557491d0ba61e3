/*
 * Shows an item's past invoice lines for the selected customer as a filterable list. Each invoice
 * date heads the first row of its group. Settings and intent extras are read first; each load then
 * queries the database and tags each row with a "referred" flag. The row renderer formats
 * discounts, tax, amounts and a free-of-charge state from the row maps. A calendar button fills
 * the search box with a date in the same display format the filter matches against. When opened in
 * refer mode, tapping a row returns that invoice line to the calling screen.
 */
package com.ixronex.ssp.itemprice.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rallevia.frameworkui.datepicker.DatePickerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ItemPriceHistSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.itemprice.ItemPriceDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ItemPriceHistFragment  extends SimpleRecyclerFragment<Map<String, String>, ItemPriceHistSubviewBinding> {
    private String itemId;
    private boolean referInv;
    /**
     * Invoice detail ids passed in by the caller; rows whose ids appear here are marked as
     * referred.
     */
    private List<String> referInvIds;
    private String branchId;
    private ItemPriceDb db;

    /**
     * Created on first use and reused for later picks.
     */
    private DatePickerFragment dialogFrag;

    private SysSettings sysSettings;
    /**
     * Sort direction for the history query, read once from system settings.
     */
    private boolean moIPHistSortDesc;

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        referInv = false;

        Bundle extras = getActivityExtras();
        if(extras != null) {
            itemId = extras.getString("id", null);
            referInv = extras.getBoolean(ItemPriceExtra.REFER_INV, false);
            String[] ids = extras.getStringArray("ReferInvIds");
            // Defaults to an empty list when no ids are passed, so markReferred can call contains
            // without a null check.
            referInvIds = ids != null ? Arrays.asList(ids) : new ArrayList<>();

            branchId = extras.getString("BranchId", null);
        }
        // Fallback order is the branch from the extras, then the globally selected branch, then
        // "0".
        if(branchId == null || branchId.isEmpty()) {
            branchId = MyApplication.SELECTED_BRANCH_ID != null && !MyApplication.SELECTED_BRANCH_ID.isEmpty() ? MyApplication.SELECTED_BRANCH_ID : "0";
        }

        db = SFADatabase.getDao(ItemPriceDb.class);
        sysSettings = new SysSettings();
        moIPHistSortDesc = sysSettings.isMoIPHistSortDesc();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.defButton.setVisibility(View.VISIBLE);
        mBinding.defButton.setImageResource(R.mipmap.calendar);
        mBinding.defButton.setOnClickListener(v -> actionDatePicker());
    }

    protected void actionDatePicker() {
        if(dialogFrag == null) {
            dialogFrag = new DatePickerFragment();
            // Builds the date from the picked fields and writes it, formatted for display, into
            // the search box. The result matches the row headers, which use the same
            // formatDisplayDate.
            dialogFrag.setOnDateSetListener((datePicker, year, month, day) -> {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, day);

                mBinding.searchText.setText(MyApplication.formatDisplayDate(cal.getTime()));
            });
        }
        dialogFrag.show(getActivity().getFragmentManager(), "datePicker");
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // Customer and division are read from the global selection on each load, not once at
        // start.
        return () -> {
            List<Map<String, String>> list = db.loadItemPriceHistory(itemId, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION, branchId, moIPHistSortDesc);
            list.stream().forEach(this::markReferred);

            return list;
        };
    }

    /**
     * Sets "referred" to "1" when the line's useryesno_01 flag is "1" or its INVOICE_DTL_ID is in
     * referInvIds. For example, with referInvIds ["12"], a row with id "12" and flag "0" is marked
     * "1".
     */
    void markReferred(Map item) {
        String referred = "0";

        if("1".equalsIgnoreCase((String)item.get("useryesno_01")) || referInvIds.contains(item.get("INVOICE_DTL_ID"))) {
            referred = "1";
        }
        item.put("referred", referred);
    }

    @Override
    protected SimpleLayoutRenderer<ItemPriceHistSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.item_price_hist_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, ItemPriceHistSubviewBinding> initRowRenderer() {
        return (position, item, binding, data) -> {
            String header = getHeader(item);
            // The list is sorted by date, so comparing with the previous row's header groups rows
            // by date. A header is shown only on the first row of each date.
            String prevHeader = position != 0 ? getHeader(data.get(position - 1)) : null;


            setText(binding.headerTxt, header.equalsIgnoreCase(prevHeader) ? null : header);
            setText(binding.codeLbl, item.get("inv_code"));
            //discount info
            {
                String discInfo = getDiscountInfo(item);
                String formatDiscInfo = getString(R.string.Disc) + ": " + discInfo;
                setText(binding.discInfoLbl, formatDiscInfo, discInfo);
            }
            //footer discount info
            {
                String footerDiscInfo = getFooterDiscountInfo(item);
                String formatFooterDiscInfo = getString(R.string.footer_disc) + ": " + footerDiscInfo;
                setText(binding.footerDiscInfoLbl, formatFooterDiscInfo, footerDiscInfo);
            }

            String taxCode  = item.get("TAX_CODE");
            String taxRate  = item.get("TAX_RATE");
            String taxIncl  = item.get("TAX_INCLUSIVE");

            // A null tax code means the line had no tax group, so it is shown as none, rate 0 and
            // not inclusive.
            if(taxCode == null) {
                taxCode = getString(R.string.none);
                taxRate = "0";
                taxIncl = "0";
            }
            binding.taxCodeLbl.setText(getString(R.string.Tax_Code) + ": " + taxCode);
            binding.taxRateLbl.setText(getString(R.string.Tax_Rate) + ": " + taxRate);
            binding.taxInclusiveLbl.setText(getString(R.string.Inclusive) + ": " + (taxIncl.equalsIgnoreCase("1") ? "Y" : "N"));


            binding.orderAmtTxt.setText(MyApplication.convertPriceFormat(item.get("order_local_amt")));
            binding.discAmtTxt.setText(MyApplication.convertPriceFormat(item.get("disc_local_amt")));
            binding.taxAmtTxt.setText(MyApplication.convertPriceFormat(item.get("tax_local_amt")));
            binding.netAmtTxt.setText(MyApplication.convertPriceFormat(item.get("net_local_amt")));

            // A zero net amount marks the line as free of charge: the net label and value are
            // hidden and the FOC text is shown instead.
            boolean foc = Double.parseDouble(item.get("net_local_amt")) == 0;
            binding.netAmtLbl.setVisibility(foc ? View.GONE: View.VISIBLE);
            binding.netAmtTxt.setVisibility(foc ? View.GONE: View.VISIBLE);
            binding.focTxt.setVisibility(foc ? View.VISIBLE: View.GONE);

            binding.orderInfoTxt.setText(getString(R.string.price_qty_n, MyApplication.convertPriceFormat(item.get("price")),item.get("qty"), item.get("code")));

            boolean referred = "1".equalsIgnoreCase(item.get("referred"));
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the label
            // shows.
            binding.referredLbl.setVisibility(referred ? View.VISIBLE: View.INVISIBLE);
        };
    }

    /**
     * The display order puts 03 before 02. The footer keys are a separate set of four discount
     * levels.
     */
    private static final String[] DISC_KEYS = {"disc_percent_01", "disc_percent_03", "disc_percent_02", "disc_percent_04"};
    private static final String[] FOOTER_DISC_KEYS = {"disc_percent_05", "disc_percent_06", "disc_percent_07", "disc_percent_08"};

    private String getDiscountInfo(Map<String, String> item) {
        return summarizeDisc(item, DISC_KEYS);
    }

    private String getFooterDiscountInfo(Map<String, String> item) {
        return summarizeDisc(item, FOOTER_DISC_KEYS);
    }

    /**
     * Keeps only the values that parse above zero, in key order, and joins the original strings
     * with " + ". For example, "10", "0", "5" and "" give "10 + 5"; if every value is zero or
     * empty, the result is an empty string.
     */
    private String summarizeDisc(Map<String, String> item, String[] discKeys) {
        List<String> discList = new ArrayList<>();
        for (String key : discKeys) {
            String val = item.get(key);
            double discVal = val != null && !val.isEmpty() ? Double.parseDouble(val) : 0d;
            if(discVal > 0d) {
                discList.add(val);
            }
        }
        return TextUtils.join(" + ", discList);
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // A row matches when the search text is found in its formatted date or its invoice code.
        return (txt, row) -> {
            String header = getHeader(row);
            String code = row.get("inv_code");

            return containsIgnoreCase(txt, header) || containsIgnoreCase(txt, code);
        };
    }

    private String getHeader(Map<String, String> row) {
        return MyApplication.formatDisplayDate(row.get("doc_date"));
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        SimpleOnItemClickListener<Map<String, String>> listener = null;

        // Outside refer mode the listener stays null. In refer mode, a tap returns the line's
        // detail id, invoice code and date with RESULT_OK and closes the screen.
        if(referInv) {
            listener = (position, item) -> {
                Intent intent = new Intent();
                intent.putExtra("id", item.get("INVOICE_DTL_ID"));
                intent.putExtra("inv_code", item.get("inv_code"));
                intent.putExtra("doc_date", item.get("doc_date"));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            };
        }
        return listener;
    }
}
