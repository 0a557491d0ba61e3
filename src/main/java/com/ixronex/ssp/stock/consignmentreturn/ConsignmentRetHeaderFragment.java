/*
 * Reuses the consignment header tab for a return. It substitutes the return view model and print
 * activity, puts the customer on the from side, and adds a reason spinner filled with reasons of
 * type "R". Picking a reason sends its id to the view model, and a loaded header selects the
 * reason whose id equals its reason_id.
 */
package com.ixronex.ssp.stock.consignmentreturn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.lifecycle.ViewModelProvider;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.printing.billing.consignmentreturn.PrintConsignmentRetActivity;
import com.ixronex.ssp.stock.consignment.ConsignmentHeaderFragment;
import com.ixronex.ssp.stock.consignment.ConsignmentViewModel;

import java.util.List;
import java.util.Map;

/**
 * Header tab of a consignment return: the consignment header with a return reason.
 */
public class ConsignmentRetHeaderFragment extends ConsignmentHeaderFragment {
    /**
     * Loaded in initUI; updateHeaderUI reads it, so it must be loaded by then.
     */
    private List<ReasonObject> reasons;

    @Override
    protected ConsignmentViewModel getViewModel() {
        // The view model is scoped to the activity, so any other tab that asks for
        // ConsignmentRetViewModel gets this same instance.
        return new ViewModelProvider(getActivity()).get(ConsignmentRetViewModel.class);
    }

    @Override
    protected Class<?> getPrintActivity() {
        return PrintConsignmentRetActivity.class;
    }

    /** A return comes back from the customer's consignment location. */
    @Override
    protected int getCustomerSide() {
        return SET_LOCATION_FROM;
    }

    @Override
    protected void initUI() {
        super.initUI();
        reasons = SFADatabase.getDao(SspDb.class).loadReasonsByType("R");
        mBinding.reasonRow.setVisibility(View.VISIBLE);
        // In view-only mode the spinner shows the stored reason but cannot be changed.
        mBinding.reasonSpinner.setEnabled(!viewOnly);
        mBinding.reasonSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, reasons));
        mBinding.reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions match list indexes because the adapter wraps this same list.
                consignmentVM.setReasonId(reasons.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void updateHeaderUI(Map<String, String> header) {
        super.updateHeaderUI(header);
        // If no id matches, the selection stays as it was. The loop does not stop at a match, so
        // with duplicate ids the last one wins.
        for (int i = 0; i < reasons.size(); i++) {
            if (reasons.get(i).getId().equals(header.get("reason_id"))) {
                mBinding.reasonSpinner.setSelection(i);
            }
        }
    }
}
