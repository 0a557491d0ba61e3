/*
 * Quantity list for free-of-charge lines. It reuses the parent quantity fragment but is fed from
 * the view model's FOC details and summary info. Each row's quantity field sends the typed amount,
 * keyed by line id, to the activity-scoped view model. The price total is replaced by the FOC
 * label, and the tax, discount and net panels are hidden.
 */
package com.ixronex.ssp.promotion.order;

import android.text.Editable;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PromoOrderQtySubviewBinding;

import java.util.Map;

public class PromoOrderFocFragment extends PromoOrderQtyFragment {

    @Override
    protected void bindViewModels() {
        // The view model is scoped to the activity, so this fragment shares its state with the
        // other fragments there; config must already be resolved.
        promoOrderVM = new ViewModelProvider(getActivity()).get(config.getViewModel());
        promoOrderVM.getFOCDetails().observe(getViewLifecycleOwner(), focDetails -> {
            // A null list is ignored, so the rows keep their previous data.
            if (focDetails != null) setData(focDetails);
        });

        promoOrderVM.getInfo().observe(getViewLifecycleOwner(), info -> {
            if (info != null) updateInfoUI(info);
        });
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, PromoOrderQtySubviewBinding> initRowConfigurer() {
        return (binding, rowData) -> {
            binding.qtyTxt.addTextChangedListener(new SimpleTextWatcher(){
                @Override
                public void afterTextChanged(Editable s) {
                    // Empty or non-numeric text sends 0 rather than skipping the update.
                    int qty = 0;
                    try {
                        qty = Integer.parseInt(s.toString());
                    } catch (NumberFormatException ex) {
                        //ignore
                    }
                    // The row's data is read when the text changes, not when the row is bound, so
                    // the id matches the row currently shown.
                    Map<String, String> foc = rowData.getCurrentData();
                    promoOrderVM.setFocQty(foc.get("id"), qty);
                }
            });

            //Not applicable for FOC
            binding.orderTotalTxt.setText(R.string.FOC);
            binding.taxPanel.setVisibility(View.GONE);
            binding.discPanel.setVisibility(View.GONE);
            binding.netPanel.setVisibility(View.GONE);
        };
    }

    /**
     * Left empty so the parent does not compute totals for free lines.
     */
    @Override
    protected void updateRowTotalUI(Map<String, String> data, PromoOrderQtySubviewBinding binding) {
        //do nothing
    }
}
