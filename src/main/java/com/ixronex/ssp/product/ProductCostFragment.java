/*
 * Shows an item's unit costs in a recycler list, with a header view placed above the rows. The
 * item id comes from the hosting activity's intent extra "id", read in initProperties. The data
 * source passes that id to SspDb.loadItemCost, and each returned row is a map keyed by
 * content-URI-prefixed column names plus unit_price. The row renderer prints a division label only
 * when it differs from the previous row's, so rows of one division are grouped only if they sit
 * next to each other in the loaded list.
 */
package com.ixronex.ssp.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ItemCostHdrViewBinding;
import com.ixronex.ssp.activities.databinding.ItemCostSubviewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.UomModel;

import java.text.DecimalFormat;
import java.util.Map;

public class ProductCostFragment extends SimpleRecyclerFragment<Map<String,String>, ItemCostSubviewBinding> {
    /**
     * Forces four decimal places, so 12.5 formats as 12.5000.
     */
    private static final String PRICE_FORMAT = "0.0000";

    private SspDb db;
    private String itemId;
    private DecimalFormat fmt;

    private ItemCostHdrViewBinding hBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated with no parent, and initUI later attaches its root to prePanel.
        hBinding = DataBindingUtil.inflate(inflater, R.layout.item_cost_hdr_view, null, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        db = new SspDb(getContext());

        Bundle intent = getActivity().getIntent().getExtras();
        if(intent != null){
            // Without extras itemId stays null, and that null is what the data source passes on.
            itemId = intent.getString("id");
        }

        fmt = new DecimalFormat(PRICE_FORMAT);
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.prePanel.addView(hBinding.getRoot());
        mBinding.prePanel.setVisibility(View.VISIBLE);
    }

    @Override
    protected SimpleDataSource<Map<String,String>> initDataSource() {
        return () -> db.loadItemCost(itemId);
    }

    @Override
    protected SimpleLayoutRenderer<ItemCostSubviewBinding> initLayoutRenderer() {
        return (container) -> inflate(container, R.layout.item_cost_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, ItemCostSubviewBinding> initRowRenderer() {
        return (pos, data, binding, dataList) -> {
            // A missing division code becomes the no_value text, so consecutive rows without a
            // division still compare equal and share one header.
            String divCode = data.get(DivisionModel.CONTENT_URI+"/code");
            if(divCode == null){
                divCode = getString(R.string.no_value);
            }

            // Show the division header only on the first row of each division
            if(pos > 0){
                String prevData = dataList.get(pos - 1).get(DivisionModel.CONTENT_URI+"/code");
                prevData = prevData != null ? prevData : getString(R.string.no_value);

                // The comparison ignores case, so codes "ab" and "AB" share one header.
                if(divCode.equalsIgnoreCase(prevData)){
                    divCode = null;
                }
            }
            setText(binding.headerLbl, divCode);
            binding.uomLbl.setText(data.get(UomModel.CONTENT_URI+"/code"));
            // Double.parseDouble throws if unit_price is absent or not numeric.
            binding.priceLbl.setText(fmt.format(Double.parseDouble(data.get("unit_price"))));
        };
    }
}
