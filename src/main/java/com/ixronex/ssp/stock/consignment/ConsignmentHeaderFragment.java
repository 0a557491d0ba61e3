/*
 * The layout is inflated in onCreateView, the extras are read in initProperties, and the widgets
 * are wired in initUI. bindViewModels then observes the activity-scoped ConsignmentViewModel and
 * either loads a stored document or starts a new one. Text fields write straight into the view
 * model's header map, header and location changes are shown when posted, and a saved result
 * finishes the activity with RESULT_OK. Location pickers come back through onActivityResult, where
 * the request code says which side to set.
 */
package com.ixronex.ssp.stock.consignment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ConsignmentHdrFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.customer.location.CustomerLocationsActivity;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.location.VanLocationsActivity;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.printing.billing.consignment.PrintConsignmentActivity;
import com.ixronex.ssp.util.MyApplication;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;

import java.util.Map;
import java.util.function.Consumer;

/**
 * Header tab of a consignment: customer, document number and date, the two locations, reference,
 * description and remarks, with save and print. A new document is set up for the customer in the
 * extras; an "id" extra loads a stored one.
 */
public class ConsignmentHeaderFragment extends SFAFragment {
    /**
     * The two request codes double as side identifiers: getCustomerSide returns one of them to
     * choose which picker each button opens.
     */
    protected static final int SET_LOCATION_FROM = 1;
    protected static final int SET_LOCATION_TO = 2;

    protected ConsignmentHdrFragmentBinding mBinding;
    protected ConsignmentViewModel consignmentVM;
    protected String id;
    protected String customerId;
    protected String branchId;
    /**
     * When true, fields are disabled, save is hidden and the location buttons stay off.
     */
    protected boolean viewOnly;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.consignment_hdr_fragment, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        Bundle extras = getActivityExtras();
        if (extras != null) {
            id = extras.getString("id");
            // When the customer key is missing or null, MyApplication.SELECTED_CUSTOMER_ID is used
            // instead.
            customerId = extras.getString(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
            // No default is given, so branchId is null without this extra, and init then sets up
            // the document with no branch.
            branchId = extras.getString(CustomerBranchModel.CONTENT_URI + "/id");
            viewOnly = extras.getBoolean("ViewOnly", false);
        }
    }

    protected ConsignmentViewModel getViewModel() {
        // Activity scope lets the header and the line tabs of the same activity work on one
        // document instance.
        return new ViewModelProvider(getActivity()).get(ConsignmentViewModel.class);
    }

    protected Class<?> getPrintActivity() {
        return PrintConsignmentActivity.class;
    }

    /** The side kept at the customer's consignment location (customer_location): a consignment goes to it. */
    protected int getCustomerSide() {
        // Subclasses can override this to make the from side the customer's; actionSetLocation
        // compares the request code against it.
        return SET_LOCATION_TO;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Each edit writes into the header map without a post. setText in updateHeaderUI also
        // fires these watchers, which write back the same value.
        watch(mBinding.refCode, text -> consignmentVM.setRefCode(text));
        watch(mBinding.desc, text -> consignmentVM.setDesc(text));
        watch(mBinding.remark1, text -> consignmentVM.setRemark1(text));
        watch(mBinding.remark2, text -> consignmentVM.setRemark2(text));
        mBinding.fromLocationBtn.setOnClickListener(v -> actionSetLocation(SET_LOCATION_FROM));
        mBinding.toLocationBtn.setOnClickListener(v -> actionSetLocation(SET_LOCATION_TO));
        mBinding.btnSave.setOnClickListener(v -> actionSave());
        mBinding.btnPrint.setOnClickListener(v -> actionPrint());
        // Branch picking, delivery details and reason are not used for consignments, so their rows
        // are hidden.
        mBinding.branchBtn.setVisibility(View.GONE);
        mBinding.delvDtlBtn.setVisibility(View.GONE);
        mBinding.reasonRow.setVisibility(View.GONE);
        mBinding.btnSave.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        // Print needs a stored document, so it only shows when an id extra was given.
        mBinding.btnPrint.setVisibility(id != null ? View.VISIBLE : View.GONE);
        // Locations can only be picked on a new, editable document; a loaded document keeps its
        // stored defaults.
        mBinding.fromLocationBtn.setEnabled(!viewOnly && id == null);
        mBinding.toLocationBtn.setEnabled(!viewOnly && id == null);
    }

    private void watch(EditText editText, Consumer<String> setter) {
        // Fields are disabled in view-only mode but still watched, so loading text into them has
        // no further effect.
        editText.setEnabled(!viewOnly);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setter.accept(s.toString());
            }
        });
    }

    @Override
    protected void bindViewModels() {
        // The view model is assigned here, and the watchers from initUI read this field when they
        // fire.
        consignmentVM = getViewModel();
        consignmentVM.getHeader().observe(getViewLifecycleOwner(), header -> {
            if (header != null) {
                updateHeaderUI(header);
            }
        });
        consignmentVM.getLocationFrom().observe(getViewLifecycleOwner(), from ->
                mBinding.frLocation.setText(from == null ? "" : from.get("code")));
        consignmentVM.getLocationTo().observe(getViewLifecycleOwner(), to ->
                mBinding.toLocation.setText(to == null ? "" : to.get("code")));
        consignmentVM.getDetails().observe(getViewLifecycleOwner(), details ->
                mBinding.nettAmt.setText(MyApplication.formatAmt(consignmentVM.getNetAmt())));
        consignmentVM.getSaved().observe(getViewLifecycleOwner(), saved -> {
            if (saved != null && saved) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                mBinding.btnSave.setEnabled(true);
            }
        });
        consignmentVM.getError().observe(getViewLifecycleOwner(), error -> {
            if (error != null) {
                handleError(error);
            }
        });

        // A stored document is loaded by id; otherwise a new one is set up for the customer and
        // branch from the extras.
        if (id != null) {
            consignmentVM.load(id);
        } else {
            consignmentVM.init(customerId, branchId);
        }
    }

    protected void updateHeaderUI(Map<String, String> header) {
        // The customer is read from the view model's field, which init and load set before posting
        // the header.
        Map<String, String> customer = consignmentVM.customer;
        mBinding.custCode.setText(customer == null ? "" : customer.get("code"));
        mBinding.custName.setText(customer == null ? "" : customer.get("company_name"));
        mBinding.branch.setText(header.get("branch_code"));
        mBinding.area.setText(header.get("area_code"));
        mBinding.docCode.setText(header.get("doc_code"));
        // doc_date holds the save timestamp, reformatted here for display.
        mBinding.docDate.setText(MyApplication.formatDisplayDate(header.get("doc_date")));
        mBinding.refCode.setText(header.get("ref_code"));
        mBinding.desc.setText(header.get("description"));
        mBinding.remark1.setText(header.get("remark_01"));
        mBinding.remark2.setText(header.get("remark_02"));
    }

    protected void actionSetLocation(int requestCode) {
        // With the default customer side SET_LOCATION_TO (2), the to button opens
        // CustomerLocationsActivity and the from button (1) opens VanLocationsActivity.
        Intent intent = new Intent(getContext(), requestCode == getCustomerSide() ? CustomerLocationsActivity.class : VanLocationsActivity.class);
        intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
        intent.putExtra("UserId", MyApplication.USER_ID);
        startActivityForResult(intent, requestCode);
    }

    protected void actionSave() {
        // The button stays disabled until the saved observer gets false, which keeps a second tap
        // from saving twice.
        mBinding.btnSave.setEnabled(false);
        consignmentVM.save();
    }

    protected void actionPrint() {
        Intent intent = new Intent(getContext(), getPrintActivity());
        // The view model's id is used, which is the loaded id; print is only visible when one
        // exists.
        intent.putExtra("id", consignmentVM.getId());
        startActivity(intent);
    }

    protected void handleError(ErrorMessage error) {
        int message;
        // Known codes map to string resources, and both missing-location codes share one message.
        // Any other code shows the error's own text and returns early.
        switch (error.getCode()) {
            case ConsignmentError.DOC_NO:
                message = R.string.Please_Sync;
                break;
            case ConsignmentError.NO_ITEMS:
                message = R.string.no_item_selected;
                break;
            case ConsignmentError.NO_FR_LOC:
            case ConsignmentError.NO_TO_LOC:
                message = R.string.location_req;
                break;
            default:
                SimpleDialog.error(getContext()).setMessage(error.getMessage()).show();
                return;
        }
        SimpleDialog.error(getContext()).setMessage(message).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves the locations unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == SET_LOCATION_FROM) {
            // Both pickers return the chosen location's id under "id"; the request code decides
            // the side.
            consignmentVM.setLocationFrom(data.getStringExtra("id"));
        } else if (requestCode == SET_LOCATION_TO) {
            consignmentVM.setLocationTo(data.getStringExtra("id"));
        }
    }
}
