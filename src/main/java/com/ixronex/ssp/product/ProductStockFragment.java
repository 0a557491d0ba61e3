/*
 * Lists a product's stock balance rows under a header view added to prePanel. The product id comes
 * from the activity extra "id". bindViewModels gets the activity-scoped ProductStockViewModel,
 * observes its inventories LiveData and asks it to load that id. Each non-null list arrives in
 * updateUI, which hands it to setData. Rows show placeholders for missing values, and the text
 * filter matches on batch number or expiry date.
 */
package com.ixronex.ssp.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.StkBalanceHdrViewBinding;
import com.ixronex.ssp.activities.databinding.StockBalanceSubviewBinding;

import java.util.List;
import java.util.Map;

public class ProductStockFragment extends SimpleRecyclerFragment<Map<String, String>, StockBalanceSubviewBinding> {

    protected StkBalanceHdrViewBinding hBinding;

    protected String itemId;

    protected ProductStockViewModel productStkVM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hBinding = DataBindingUtil.inflate(inflater,R.layout.stk_balance_hdr_view, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    protected void bindViewModels() {
        // Scoping the provider to the activity gives every fragment of that activity the same
        // ProductStockViewModel instance.
        ViewModelProvider vmProvider = new ViewModelProvider(getActivity());
        productStkVM = vmProvider.get(ProductStockViewModel.class);
        // Observing with the view lifecycle owner stops updates once this fragment's view is
        // destroyed; null lists are ignored.
        productStkVM.getInventories().observe(getViewLifecycleOwner(), inventories -> {
            if(inventories != null) {
                updateUI(inventories);
            }
        });
        // load runs on the calling thread and then posts its result, which the observer above
        // receives on the main thread; itemId must already have been read by initProperties.
        productStkVM.load(itemId);
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.prePanel.setVisibility(View.VISIBLE);
        mBinding.prePanel.addView(hBinding.getRoot());
    }

    protected void updateUI(List<Map<String, String>> data) {
        setData(data);
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        Bundle bundle = getActivityExtras();
        if(bundle != null) {
            itemId = bundle.getString("id");
        }
    }

    @Override
    protected SimpleLayoutRenderer<StockBalanceSubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.stock_balance_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, StockBalanceSubviewBinding> initRowRenderer() {
        return (position, item, binding, data) -> {
            String batchNo = item.get("batch_no");
            // A blank or missing batch number shows the no_value placeholder instead of an empty
            // label.
            binding.batchNoLbl.setText(batchNo == null || batchNo.trim().isEmpty() ? getString(R.string.no_value):batchNo);
            setText(binding.expiryDateLbl, item.get("expiry_date"));
            binding.uomLbl.setText(item.get("UOMCode"));
            String balQty = item.get("BalanceQty");
            // BalanceQty and ReservedQty are present only when the view model parsed the raw
            // quantity, so a parse failure shows no_value here.
            binding.balanceLbl.setText(balQty != null ? balQty:getString(R.string.no_value));
            String resQty = item.get("ReservedQty");
            binding.reservedLbl.setText(resQty == null ? getString(R.string.no_value):resQty);
        };
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source is given; rows come only from setData in updateUI.
        return null;
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (query, item) -> {
            // The expiry date is matched in the display format the view model has already applied.
            return containsIgnoreCase(query, item.get("batch_no")) || containsIgnoreCase(query, item.get("expiry_date"));
        };
    }
}
