/*
 * Lists stock batches with expiry data for one location and company, one row per batch, with a
 * clickable item header over each run of rows for the same item that opens that item's product
 * view. initProperties picks the location and settings, the data source loads and normalises rows,
 * the row renderer draws them, and updateListUI recalculates the header totals when the
 * total-quantity setting is on. The toolbar button flips hasStock and reloads, so the same query
 * runs with the other stock flag. Quantities are shown and summed after integer division by each
 * row's UOM rate.
 */
package com.ixronex.ssp.stock.expiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.ProductTabView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.StkExpiryHdrViewBinding;
import com.ixronex.ssp.activities.databinding.StkExpirySubviewBinding;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class StkExpiryFragment extends SimpleRecyclerFragment<Map<String, String>, StkExpirySubviewBinding> {
    protected StkExpiryHdrViewBinding hBinding;

    protected SysSettings sysSettings;
    protected StkDb db;
    protected DateTimeFormatter dateFmt;
    protected String locationId;
    protected boolean moVanSales;
    protected boolean moShowTtlQty;
    /**
     * Passed to getExpiryList as its stock flag; it starts true and is flipped only by the toolbar
     * button, which also swaps the button icon.
     */
    protected boolean hasStock;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header binding must exist before initUI adds its root to prePanel and sets the
        // visibility of its total views.
        hBinding = DataBindingUtil.inflate(inflater, R.layout.stk_expiry_hdr_view, null, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        sysSettings = new SysSettings();
        db = new StkDb(getContext());
        dateFmt = DateTimeFormat.forPattern("dd-MM-yyyy");

        // setup filter
        moVanSales = sysSettings.isVanSales();
        // In van sales the location is the user's good location for the selected division; if no
        // such record is found, locationId stays null and is passed to the query as is.
        if (moVanSales) {
            Map<String, String> map = db.loadUserDivisionGoodLocation(getContext(), MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
            if (map != null) {
                locationId = map.get("id");
            }
        }
        else {
            locationId = MyApplication.DIVISION_LOCATION_ID;
        }

        moShowTtlQty = sysSettings.isMoShowTtlQty();
        hasStock = true;
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.defButton.setVisibility(View.VISIBLE);
        mBinding.defButton.setOnClickListener(view -> { actionStockFilter(); });
        updateStockFilterBtn();

        mBinding.prePanel.setVisibility(View.VISIBLE);
        mBinding.prePanel.addView(hBinding.getRoot());
        // The total views are hidden when the setting is off, which matches updateListUI skipping
        // the total calculation.
        hBinding.totalResv.setVisibility(moShowTtlQty ? View.VISIBLE : View.GONE);
        hBinding.totalBal.setVisibility(moShowTtlQty ? View.VISIBLE : View.GONE);
    }

    protected void updateStockFilterBtn() {
        mBinding.defButton.setImageResource(hasStock ? R.mipmap.view_stock : R.mipmap.view_all);
    }
    
    protected void actionStockFilter() {
        // The icon update and the reload both come after the flip, so they reflect the new flag.
        hasStock = !hasStock;
        updateStockFilterBtn();
        reloadData();
    }

    @Override
    protected SimpleLayoutRenderer<StkExpirySubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.stk_expiry_subview);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return () -> {
            List<Map<String, String>> expiryList = db.getExpiryList(locationId, MyApplication.SELECTED_COMPANY, hasStock);

            //replacing null or empty batch no with -
            for (Map<String, String> map: expiryList) {
                String batchNo = map.get("batch_no");
                if (batchNo == null || batchNo.trim().isEmpty()) {
                    map.put("batch_no", "-");
                }
            }

            return expiryList;
        };
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, StkExpirySubviewBinding> initRowConfigurer() {
        return (StkExpirySubviewBinding binding, SimpleRowData<Map<String, String>> data) -> {
            binding.headerLbl.setOnClickListener(view -> {
                // The row is read when the header is clicked, not when it is bound, so a recycled
                // binding opens the item it currently shows.
                Map<String, String> currentData = data.getCurrentData();

                Intent i = new Intent(getContext(), ProductTabView.class);
                i.putExtra("id", currentData.get("id"));

                i.putExtra("ShowStock", true);
                i.putExtra("ShowAllPrice", true);
                startActivity(i);
            });

        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, StkExpirySubviewBinding> initRowRenderer() {
        return ((position, data, binding, rowData) -> {
            boolean showHeader = false;
            // A header is shown on the first row and wherever the item id differs from the row
            // above. For ids A, A, B, headers appear at positions 0 and 2, so rows group only when
            // they are adjacent.
            if (position == 0) {
                showHeader = true;
            }
            else {
                Map<String, String> prevData = rowData.get(position - 1);
                showHeader = !data.get("id").equals(prevData.get("id"));
            }

            binding.headerLbl.setVisibility(showHeader ? View.VISIBLE : View.GONE);

            setText(binding.itemCodeLbl, data.get("code"));
            setText(binding.itemDescLbl, data.get("description"));
            setText(binding.batchLbl, data.get("batch_no"));
            // Joined columns are keyed by the model's CONTENT_URI, then "/" and the column name.
            binding.uomLbl.setText(data.get(UomModel.CONTENT_URI + "/code"));
            setText(binding.expDateLbl, getString(R.string.exp_n, data.get("expiry_date")), data.get("expiry_date"));
            setText(binding.lsDateLbl, getString(R.string.lsd_n, data.get("userdate_01")), data.get("userdate_01"));

            // Both quantities are shown in the row's UOM, so a balance of 25 at rate 12 displays 2
            // and the remainder is dropped.
            int uomRate = getUomRate(data);

            String strBalanceVal = getQtyByUomStr(data.get("balance_qty"), uomRate);
            binding.balanceLbl.setText(strBalanceVal);

            String strResvVal = getQtyByUomStr(data.get("reserved_qty"), uomRate);
            binding.reservedLbl.setText(strResvVal);
        });
    }

    private int getUomRate(Map<String, String> data) {
        // A missing or non-numeric rate falls back to 1, which shows the raw quantity. parseInt
        // throws NumberFormatException for null as well.
        try {
            return Integer.parseInt(data.get(ItemUomModel.CONTENT_URI + "/uom_rate"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Used for the totals, where a missing or unparsable quantity counts as 0 instead of showing a
     * placeholder.
     */
    private int getQtyByUom(String strQty, int uomRate) {
        if (strQty != null) {
            try {
                return Integer.parseInt(strQty) / uomRate;
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return 0;
    }

    private String getQtyByUomStr(String strQty, int uomRate) {
        String strVal = null;
        if (strQty != null) {
            try {
                strVal = String.valueOf(Integer.parseInt(strQty) / uomRate);
            } catch (NumberFormatException e) {

            }
        }

        // A missing or unparsable quantity is shown as the no_value string, while the totals count
        // it as 0.
        return strVal != null ? strVal : getString(R.string.no_value);
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (keyword, data) -> {
            // Code and description are checked with containsIgnoreCase, but the batch number must
            // equal the whole keyword, ignoring case.
            return containsIgnoreCase(keyword, data.get("code")) || containsIgnoreCase(keyword, data.get("description")) ||
                    keyword.equalsIgnoreCase(data.get("batch_no"));
        };
    }

    @Override
    protected void updateListUI(List<Map<String, String>> list) {
        super.updateListUI(list);

        // Totals are computed only when initUI has made their header views visible.
        if (moShowTtlQty) {
            updateTotalQty(list);
        }
    }

    protected void updateTotalQty(List<Map<String, String>> list) {
        int ttlBalance = 0;
        int ttlReserved = 0;

        // Each row is converted with its own rate before summing, so 24 at rate 12 plus 5 at rate
        // 1 gives a total balance of 7.
        for (Map<String, String> data: list) {
            int uomRate = getUomRate(data);

            ttlBalance += getQtyByUom(data.get("balance_qty"), uomRate);

            ttlReserved += getQtyByUom(data.get("reserved_qty"), uomRate);
        }

        hBinding.totalBal.setText(String.valueOf(ttlBalance));
        hBinding.totalResv.setText(String.valueOf(ttlReserved));
    }
}
