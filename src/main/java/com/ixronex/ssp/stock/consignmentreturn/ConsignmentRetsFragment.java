/*
 * Lists consignment returns loaded by the view model for the division and customer given in
 * extras, grouped under date headers, with a floating add button, keyword filtering, tap-to-open
 * and a void action. onActivityCreated binds the activity-scoped view model and starts the first
 * load with the criteria built in initProperties. Voiding asks for confirmation, checks stock
 * balance through the view model, and then either shows an error dialog or invalidates the record,
 * after which the view model reloads and republishes the list. Coming back from the return screen
 * under either request code always reloads.
 */
package com.ixronex.ssp.stock.consignmentreturn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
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

public class ConsignmentRetsFragment extends SimpleRecyclerFragment<Map<String, String>, ConsignmentSubviewBinding> {
    /**
     * Request codes for the return screen; onActivityResult handles both the same way.
     */
    private static final int ADD_CONSIGN_RET = 1;
    private static final int EDIT_CONSIGN_RET = 2;

    private String divisionId;
    private String customerId;
    private String customerBranchId;
    private boolean viewOnly;

    private ConsignmentRetsViewModel consignmentRetsVM;
    private ConsignmentRetCriteria criteria;

    public ConsignmentRetsFragment() {}

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        Bundle extras = getActivityExtras();
        if (extras != null) {
            divisionId = extras.getString("division_id");
            customerId = extras.getString("customer_id");
            customerBranchId = extras.getString(CustomerBranchModel.CONTENT_URI + "/id");
            // Without extras every field keeps its default: null ids and viewOnly false.
            viewOnly = extras.getBoolean("ViewOnly", false);
        }

        criteria = new ConsignmentRetCriteria();
        criteria.setDivisionId(divisionId);
        criteria.setCustomerId(customerId);
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.actionBtn.setImageResource(R.mipmap.add);
        mBinding.actionBtn.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
    }

    /**
     * This is not an override; it is called from onActivityCreated and ties the observer to the
     * view lifecycle owner.
     */
    protected void bindViewModels() {
        consignmentRetsVM = new ViewModelProvider(getActivity()).get(ConsignmentRetsViewModel.class);

        consignmentRetsVM.getConsignmentRets().observe(getViewLifecycleOwner(), consignments -> {
            if (consignments != null){
                setData(consignments);
            }
        });

        // Initial load; later loads go through reloadData with the same criteria object.
        consignmentRetsVM.load(criteria);
    }

    @Override
    public void reloadData() {
        consignmentRetsVM.load(criteria);
    }

    @Override
    protected SimpleLayoutRenderer<ConsignmentSubviewBinding> initLayoutRenderer() {
        return (viewGroup) -> {
            return inflate(viewGroup, R.layout.consignment_subview);
        };
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, ConsignmentSubviewBinding> initRowConfigurer() {
        return (binding, row) -> {
            // The id is looked up when the button is clicked, not when the listener is attached.
            binding.btnDelete.setOnClickListener(v -> actionDelete(row.getCurrentData().get("id")));
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, ConsignmentSubviewBinding> initRowRenderer() {
        return (position, item, binding, data) -> {
            String currentCustCode = getHeader(item);
            String header = null;

            if (position <= 0 || !getHeader(data.get(position - 1)).equalsIgnoreCase(currentCustCode)) {
                header = currentCustCode;
            }

            setText(binding.headerLbl, header);

            setText(binding.docCodeLbl, item.get("doc_code"));
            setText(binding.refCodeLbl, item.get("ref_code"));

            // Status "1" marks a voided record; delete is offered only when the record is not
            // voided and has a sync_id, and the voided label shows exactly when status is "1".
            boolean voided = "1".equals(item.get("status"));
            boolean unsync = item.get("sync_id") != null;

            binding.btnDelete.setVisibility(!voided && unsync ? View.VISIBLE:View.GONE);
            binding.voidedLbl.setVisibility(!voided ? View.GONE:View.VISIBLE);
        };
    }

    private String getHeader(Map<String, String> item) {
        return MyApplication.formatDisplayDate(item.get("doc_date"));
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, data) -> {
            // The screen opens read-only when the record is voided or sync_id is missing, which
            // are exactly the cases with no delete button.
            boolean voided = "1".equals(data.get("status"));
            boolean unsync = data.get("sync_id") != null;
            Intent intent = new Intent(getContext(), ConsignmentRetActivity.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            intent.putExtra("id", data.get("id"));
            intent.putExtra("ViewOnly", (voided || !unsync));
            startActivityForResult(intent, EDIT_CONSIGN_RET);
        };
    }

    @Override
    protected View.OnClickListener initOnFloatingButtonClickListener() {
        return new View.OnClickListener(){
            public void onClick(View v){
                // A new return carries only the customer and branch ids, with no id extra.
                Intent intent = new Intent(getContext(), ConsignmentRetActivity.class);
                intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
                intent.putExtra(CustomerBranchModel.CONTENT_URI + "/id", customerBranchId);
                startActivityForResult(intent, ADD_CONSIGN_RET);
            }
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (keyword, item) -> {
            // Matches the keyword against the formatted date and the document code, ignoring case.
            return containsIgnoreCase(keyword, new String[]{getHeader(item), item.get("doc_code")});
        };
    }

    protected void actionDelete(String id) {
        // Nothing happens unless the user confirms; No just closes the dialog.
        SimpleDialog.error(getContext())
                .setMessage(R.string.confirm_void_consignment)
                .setPositiveButton(R.string.Yes, (dialog, which) -> {
                    delete(id);
                })
                .setNegativeButton(R.string.No, null)
                .show();
    }

    protected void delete(String id) {
        // Validation runs only after confirmation; on any error the record is left as it is and no
        // reload happens.
        ErrorMessage error = consignmentRetsVM.validateDelete(id);

        if (error != null) {
            handleError(error);
            return;
        }

        consignmentRetsVM.deleteConsignmentRet(id);
    }

    private void handleError(ErrorMessage error) {
        String message = null;

        // 6 = insufficient balance
        if (error.getCode() == 6) {
            // Code 6 params, as built by the view model: index 0 is the failing detail row, 1 the
            // summarized return quantity and 2 the summarized balance; together with the product
            // code and description they fill the insufficient-balance message.
            Map<String, String> detail = (Map<String, String>) error.getParams().get(0);
            message = getString(R.string.insuff_bal_n, detail.get("PRODUCT_CODE") + " " +  detail.get("PRODUCT_DESC"), (String) error.getParams().get(1), (String) error.getParams().get(2));
        } else {
            // Other codes show their own message, and a null message shows no dialog.
            message = error.getMessage();
        }

        if (message != null) {
            SimpleDialog.error(getActivity())
                    .setMessage(message)
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored for both request codes, so even a cancelled edit reloads the list.
        switch (requestCode) {
            case ADD_CONSIGN_RET:
            case EDIT_CONSIGN_RET:
                reloadData();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
