/*
 * Lists a customer's consignments in a recycler view and lets the user add, open or void them.
 * Rows come from the activity-scoped ConsignmentsViewModel: its LiveData is observed and each
 * non-null list is passed to setData, so the framework's data source is never used. initProperties
 * builds the ConsignmentCriteria from the activity extras, and the view model loads with it when
 * the activity is created and again on every reload. Voiding goes from a confirmation dialog to
 * the view model's validateDelete and then deleteConsignment. After a stock shortfall, the error
 * is formatted into a dialog instead.
 */
package com.ixronex.ssp.stock.consignment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ConsignmentSubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class ConsignmentsFragment extends SimpleRecyclerFragment<Map<String, String>, ConsignmentSubviewBinding> {
    /**
     * Request codes for ConsignmentActivity; onActivityResult reloads the list for either one,
     * whatever the result code.
     */
    private final static int ADD_CONSIGNMENT = 1;
    private final static int EDIT_CONSIGNMENT = 2;

    /**
     * Built once in initProperties and reused by every load, so the list keeps the same division
     * and customer filter each time.
     */
    private ConsignmentCriteria criteria;
    private ConsignmentsViewModel consignmentsVM;
    private String customerId;
    private String customerBranchId;
    private String divisionId;
    /**
     * Read from the "ViewOnly" extra, defaulting to false when absent or when there are no extras;
     * when true the add button is hidden.
     */
    private boolean viewOnly;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs criteria to be built already, because bindViewModels passes it straight to load.
        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        Bundle args = getActivityExtras();

        if (args != null) {
            customerId = args.getString("customer_id");
            divisionId = args.getString("division_id");
            // The branch id travels under a key built from the branch content URI plus "/id", and
            // is handed on unchanged to the add screen.
            customerBranchId = args.getString(CustomerBranchModel.CONTENT_URI + "/id");
            viewOnly = args.getBoolean("ViewOnly", false);
        }

        // Created even without extras, in which case the division and customer ids stay null.
        criteria = new ConsignmentCriteria();
        criteria.setDivisionId(divisionId);
        criteria.setCustomerId(customerId);
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.actionBtn.setImageResource(R.mipmap.add);
        // In view-only mode the floating add button is removed from the layout, so no new
        // consignment can be started here.
        mBinding.actionBtn.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
    }

    private void bindViewModels() {
        // Scoped to the activity rather than the fragment, so the list and its loads are shared
        // with anything else in the same activity.
        consignmentsVM = new ViewModelProvider(getActivity()).get(ConsignmentsViewModel.class);
        consignmentsVM.getConsignments().observe(getViewLifecycleOwner(), (dataSet) -> {
            if (dataSet != null) {
                setData(dataSet);
            }
        });

        consignmentsVM.load(criteria);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source is supplied; the rows arrive through setData from the LiveData observer
        // in bindViewModels.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<ConsignmentSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.consignment_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, ConsignmentSubviewBinding> initRowRenderer() {
        return (position, data, binding, dataSource) -> {
            String header = getHeader(data);
            // A date header is shown only on the first row of a run of equal dates, compared
            // without case. For example, dates A, A, B show a header on rows 0 and 2 and none on
            // row 1.
            if (position > 0) {
                Map<String, String> prev = dataSource.get(position - 1);
                String prevHeader = getHeader(prev);
                if (prevHeader.equalsIgnoreCase(header)) {
                    header = null;
                }
            }

            setText(binding.headerLbl, header);
            setText(binding.docCodeLbl, data.get("doc_code"));
            setText(binding.refCodeLbl, data.get("ref_code"));

            // Status "1" marks a voided consignment; such rows, and rows without a sync_id, get no
            // delete button, and only voided rows show the voided label.
            boolean voided = "1".equals(data.get("status"));
            boolean noSyncId = data.get("sync_id") == null;
            binding.btnDelete.setVisibility(voided || noSyncId ? View.GONE : View.VISIBLE);
            binding.voidedLbl.setVisibility(!voided ? View.GONE : View.VISIBLE);
        };
    }

    private String getHeader(Map<String, String> data) {
        return MyApplication.formatDisplayDate(data.get("doc_date"));
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, ConsignmentSubviewBinding> initRowConfigurer() {
        return (binding, renderer) -> {
            binding.btnDelete.setOnClickListener(v -> actionDelete(renderer.getCurrentData().get("id")));
        };
    }

    /**
     * Asks for confirmation first; only the Yes button goes on to delete, and No just closes the
     * dialog.
     */
    protected void actionDelete(String id) {
        SimpleDialog.error(getContext())
            .setMessage(R.string.confirm_void_consignment)
            .setPositiveButton(R.string.Yes, (final DialogInterface dialog, final int which) -> {
                delete(id);
            })
            .setNegativeButton(R.string.No, null)
            .show();
    }

    /**
     * Voiding is blocked when the view model reports a problem; on success deleteConsignment
     * reloads the list itself.
     */
    protected void delete(String id) {
        ErrorMessage error = consignmentsVM.validateDelete(id);
        if (error != null) {
            handleError(error);
        } else {
            consignmentsVM.deleteConsignment(id);
        }
    }

    private void handleError(ErrorMessage error) {
        String message;
        // 6: insufficient stock balance to void the consignment
        if (error.getCode() != 6) {
            message = error.getMessage();

        } else {
            // For code 6 the params are, in order, the detail row, the required quantity summary
            // and the stock quantity summary, as added by validateDelete.
            Map<String, String> item = (Map<String, String>) error.getParams().get(0);
            message = getString(R.string.insuff_bal_n, item.get("PRODUCT_CODE") + " " + item.get("PRODUCT_DESC"), (String) error.getParams().get(1), (String) error.getParams().get(2));
        }

        // A null message shows no dialog at all.
        if (message != null) {
            SimpleDialog.error(getActivity())
                    .setMessage(message)
                    .show();
        }
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> {
            boolean voided = "1".equals(data.get("status"));
            boolean noSyncId = data.get("sync_id") == null;

            Intent intent = new Intent(getContext(), ConsignmentActivity.class);
            intent.putExtra("id", data.get("id"));
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            // Voided rows and rows without a sync_id open read-only, matching the rows that hide
            // the delete button.
            intent.putExtra("ViewOnly", voided || noSyncId);
            startActivityForResult(intent, EDIT_CONSIGNMENT);
        };
    }

    @Override
    protected View.OnClickListener initOnFloatingButtonClickListener() {
        return v -> {
            Intent intent = new Intent(getContext(), ConsignmentActivity.class);
            // No "id" extra is passed here, unlike the edit path.
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            intent.putExtra(CustomerBranchModel.CONTENT_URI + "/id", customerBranchId);
            startActivityForResult(intent, ADD_CONSIGNMENT);
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return  (keyword, data) -> {
            // Search matches the formatted date and the doc code, so it finds the same date text
            // the header shows.
            return containsIgnoreCase(keyword, new String[]{getHeader(data), data.get("doc_code")});
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads even when the result is a cancel, since the edit screen may have saved before
        // returning.
        if (requestCode == ADD_CONSIGNMENT || requestCode == EDIT_CONSIGNMENT) {
            reloadData();

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Reuses the criteria from initProperties; the new list reaches the screen through the
        // LiveData observer.
        consignmentsVM.load(criteria);
    }
}
