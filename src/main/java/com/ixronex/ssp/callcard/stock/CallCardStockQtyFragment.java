/*
 * Lets the user enter a counted quantity for each item and UOM row, with all state held in the
 * activity-scoped CallCardStockQtyViewModel. The view model's products feed the list, and each
 * edit is pushed back with setQty. The search keyword and the filter dialog narrow the list
 * through the view model. Save asks the view model to validate first and calls save only when no
 * error comes back. The saved LiveData turning true closes the screen, and init is called only
 * after both observers are attached.
 */
package com.ixronex.ssp.callcard.stock;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallcardStkQtyButtonsBinding;
import com.ixronex.ssp.activities.databinding.CallcardStkQtySubviewBinding;
import com.ixronex.ssp.callcard.stock.filter.CallCardStockQtyFilterDialog;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;

import java.util.Map;

/**
 * The customer's shelf stock per item and UOM on a call card: each row shows the item, its UOM and
 * previous balance and takes the counted quantity; Save checks the counts against the balances
 * and writes the stock and the resulting order lines through CallCardStockQtyViewModel.
 */
public class CallCardStockQtyFragment extends SimpleRecyclerFragment<Map<String, String>, CallcardStkQtySubviewBinding> {
    /**
     * Taken from the activity's ViewModelProvider, so one instance is shared by everything scoped
     * to that activity.
     */
    private CallCardStockQtyViewModel ccStkQtyVM;
    private CallcardStkQtyButtonsBinding bBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; initUI later adds its root to the post
        // panel.
        bBinding = CallcardStkQtyButtonsBinding.inflate(inflater, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With activity scope, the entered quantities outlive this fragment's view as long as the
        // activity lives.
        ccStkQtyVM = new ViewModelProvider(getActivity()).get(CallCardStockQtyViewModel.class);
        // A null product list is skipped, so the rows already shown stay in place.
        ccStkQtyVM.getProducts().observe(getViewLifecycleOwner(), products -> {
            if (products != null) setData(products);
        });
        ccStkQtyVM.getSaved().observe(getViewLifecycleOwner(), saved -> {
            // Boolean.TRUE.equals treats null and false alike, so only a true value closes the
            // screen.
            if (Boolean.TRUE.equals(saved)) finish();
        });
        ccStkQtyVM.init();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.postPanel.addView(bBinding.getRoot());
        mBinding.postPanel.setVisibility(View.VISIBLE);
        bBinding.saveBtn.setOnClickListener(v -> actionSave());
    }

    @Override
    protected View.OnClickListener initOnFilterButtonClickListener() {
        return v -> new CallCardStockQtyFilterDialog().show(getChildFragmentManager(), "filter");
    }

    @Override
    protected void actionSearchKeyword(String keyword) {
        ccStkQtyVM.setKeyword(keyword);
    }

    protected void actionSave() {
        // validate returns null when the counts pass. Otherwise its params hold the offending
        // product row first, then two values that are placed after the description in the
        // insufficient-balance message.
        ErrorMessage error = ccStkQtyVM.validate();
        if (error != null) {
            Map<String, String> product = (Map<String, String>) error.getParams().get(0);
            SimpleDialog.error(getContext())
                    .setMessage(getString(R.string.insuff_bal_n, product.get(ItemModel.CONTENT_URI + "/description"), error.getParams().get(1), error.getParams().get(2)))
                    .setPositiveButton(R.string.ok, null).show();
        } else {
            // Saving runs only after validation found no error; the screen closes through the
            // saved observer, not here.
            ccStkQtyVM.save();
        }
    }

    @Override
    protected SimpleLayoutRenderer<CallcardStkQtySubviewBinding> initLayoutRenderer() {
        return parent -> CallcardStkQtySubviewBinding.inflate(getLayoutInflater(), parent, false);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, CallcardStkQtySubviewBinding> initRowConfigurer() {
        // The watcher reads the row's current data when the text changes, so a recycled row view
        // reports the product bound to it at that moment.
        return (binding, data) -> binding.qtyTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Map<String, String> product = data.getCurrentData();
                // The isUpdating check keeps the renderer's own setText from being sent as user
                // input. Text equal to the stored Qty is not sent again either.
                if (!data.isUpdating() && !s.toString().equals(product.get("Qty"))) {
                    ccStkQtyVM.setQty(product.get(ItemModel.CONTENT_URI + "/id"), product.get(UomModel.CONTENT_URI + "/id"), s.toString());
                }
            }
        });
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, CallcardStkQtySubviewBinding> initRowRenderer() {
        return (position, product, binding, data) -> {
            setText(binding.itemCodeLbl, product.get(ItemModel.CONTENT_URI + "/code"));
            setText(binding.itemDescLbl, product.get(ItemModel.CONTENT_URI + "/description"));
            setText(binding.uomLbl, product.get(UomModel.CONTENT_URI + "/code"));
            setText(binding.balLbl, product.get("Balance"));
            // This setText fires the watcher above; the isUpdating and Qty checks stop it from
            // calling setQty.
            binding.qtyTxt.setText(product.get("Qty"));
        };
    }
}
