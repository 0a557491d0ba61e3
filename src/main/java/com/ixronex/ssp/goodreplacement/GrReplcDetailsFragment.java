/*
 * Shows the lines of a good replacement document in a list and lets the user add lines (plain,
 * service or by barcode), edit them or delete them, unless the screen was opened view-only. The
 * fragment arguments supply the header id, customer id, view-only flag and order type. Adding and
 * editing launch GrReplcProductActivity; when either request returns, the activity-scoped
 * GrReplcViewModel reloads its details, and its LiveData refreshes the adapter. The blacklist flag
 * sent to the product screen combines the system setting with the customer flag that the view
 * model reports.
 */
package com.ixronex.ssp.goodreplacement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.list.ListFragment;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewSalesReturnActionsBinding;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.GrReplcDtlModel;
import com.ixronex.ssp.model.GrReplcHdrModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class GrReplcDetailsFragment extends ListFragment {
    /**
     * Request codes for the product screen. onActivityResult reloads the details for either code
     * and passes any other code to the base class.
     */
    private static final int     ADD_NEW_ITEM     = 0;
    private static final int     UPDATE_ITEM      = 1;

    /**
     * Defaults to "m". When arguments are present, initProperties narrows their value to "v" or
     * "m".
     */
    private String tradeReturnType = "m";

    private String hdrId;
    private String custId;
    private boolean viewOnly;
    /**
     * moBlacklistItems keeps the system setting. blacklistItems is the effective value: the
     * setting ANDed with the customer flag once the view model reports it.
     */
    private boolean blacklistItems;
    private boolean moBlacklistItems;

    private SysSettings sysSettings;
    private Bundle extras = null;

    private ViewSalesReturnActionsBinding bBinding;

    private GrReplcDetailAdapter adapter;

    protected GrReplcViewModel grReplcVM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent and left detached. initUI adds its root to the post panel only
        // when editing is allowed, so its buttons cannot be reached in view-only mode.
        bBinding = DataBindingUtil.inflate(inflater, R.layout.view_sales_return_actions, null, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    @Override
    protected void initProperties(){
        custId = "";
        viewOnly = false;
        sysSettings = new SysSettings(getContext());
        moBlacklistItems = sysSettings.isBlacklistItems();
        blacklistItems = moBlacklistItems;
        // Without arguments, hdrId stays null and custId stays empty.
        extras = getArguments();
        if (extras != null) {
            hdrId = extras.getString("id");
            custId = extras.getString(CustomerModel.CONTENT_URI.toString(), "");
            viewOnly = extras.getBoolean("ViewOnly", false);
            tradeReturnType = extras.getString(GrReplcHdrModel.CONTENT_URI + "/order_type");
            // Only "V" or "v" gives "v". A missing value or anything else, such as "M" or "X",
            // gives "m".
            if(tradeReturnType != null){
                if("V".equalsIgnoreCase(tradeReturnType)){
                    tradeReturnType = "v";
                } else{
                    tradeReturnType = "m";
                }
            } else{
                tradeReturnType = "m";
            }

        }
    }

    @Override
    protected void initUI(){
        super.initUI();
        mBinding.searchPanel.setVisibility(View.GONE);

        bBinding.btnAction1.setText(R.string.add_service);
        bBinding.btnAction1.setVisibility(View.VISIBLE);
        bBinding.btnAction1.setOnClickListener(v -> actionAddService());

        adapter = new GrReplcDetailAdapter(getContext());
        // In view-only mode, rows neither open for editing nor offer deletion.
        if (!viewOnly) {
            mBinding.listView.setOnItemClickListener((parent, v, position, id) -> {
                actionEditDetail(position);
            });
            adapter.setDeleteDetailAction(position -> {
                actionDeleteDetail(position);
            });
        }
        mBinding.listView.setAdapter(adapter);

        if (!viewOnly) {
            bBinding.btnNewItem.setOnClickListener(v -> actionAddNewItem());
            bBinding.btnBarcode.setOnClickListener(v -> actionNewItemBarcode());
            mBinding.postPanel.addView(bBinding.getRoot());
            mBinding.postPanel.setVisibility(View.VISIBLE);
        }

        mBinding.noResultLbl.setText(R.string.empty_list);
    }

    protected void bindViewModels() {
        // Scoped to the activity, so every fragment in that activity that asks for it gets this
        // same instance and its header and detail state.
        grReplcVM = new ViewModelProvider(getActivity()).get(GrReplcViewModel.class);

        // A null value is ignored. Example: with the setting true and the customer flag false, the
        // result is false. With the setting false, the result stays false whatever the customer
        // flag is.
        grReplcVM.getBlacklistItems().observe(getViewLifecycleOwner(), blacklistItems -> {
            if (blacklistItems != null) {
                GrReplcDetailsFragment.this.blacklistItems = (moBlacklistItems && blacklistItems);
            }
        });
        grReplcVM.getDetails().observe(getViewLifecycleOwner(), details -> {
            if (details != null) {
                adapter.setData(details);
                // After each update, the empty-list label follows the adapter count, and the
                // loading indicator is cleared.
                mBinding.noResultLbl.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                showLoading(false);
            }
        });
    }


    private void actionAddNewItem() {
        actionAddNewItem(false, false);
    }

    private void actionAddService() {
        actionAddNewItem(false, true);
    }

    private void actionNewItemBarcode() {
        actionAddNewItem(true, false);
    }

    private void actionAddNewItem(boolean barcode, boolean services) {
        // -1 means no limit. With a limit of 10 and 10 lines already in the shared list, the alert
        // is shown and the product screen is not opened.
        if (MyApplication.MAX_DTL_LINE != -1) {
            if(MyApplication.SALES_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE){
                MyApplication.showAlertDialog(getContext(), "Max Detail Line", "Can only insert "+ MyApplication.MAX_DTL_LINE +" detail lines.");
                return;
            }
        }

        Intent intent = new Intent(getContext(), GrReplcProductActivity.class);
        intent.putExtra("hdr_id", hdrId);
        intent.putExtra(GrReplcHdrModel.CONTENT_URI+"/order_type", this.tradeReturnType);
        intent.putExtra("ServiceItem", services);
        // The argument bundle is merged after the extras above, so a same-named argument key
        // replaces them. Barcode and BlacklistItems are put afterwards, so their values are the
        // ones sent.
        intent.putExtras(extras);
        if (barcode) {
            intent.putExtra("Barcode", true);
        }
        intent.putExtra("BlacklistItems", blacklistItems);
        startActivityForResult(intent, ADD_NEW_ITEM);
    }

    private void actionEditDetail(int index) {
        Map<String, String> detail = adapter.getItem(index);
        if (detail != null) {
            Intent intent = new Intent(getContext(), GrReplcProductActivity.class);
            // Editing passes the row's UUID and the "Update" marker instead of copying the
            // fragment arguments.
            intent.putExtra(GrReplcDtlModel.CONTENT_URI.toString(), detail.get("UUID"));
            intent.putExtra("hdr_id", hdrId);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), custId);
            intent.putExtra("Update", "Update");
            intent.putExtra(GrReplcHdrModel.CONTENT_URI+"/order_type", this.tradeReturnType);
            intent.putExtra("BlacklistItems", blacklistItems);
            startActivityForResult(intent, UPDATE_ITEM);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Details are reloaded whatever the result code, because the reload only recopies the
        // shared detail list.
        if (requestCode == ADD_NEW_ITEM || requestCode == UPDATE_ITEM) {
            grReplcVM.reloadDetails();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Deletion is delegated to the view model. It removes the row from the shared list and reposts
     * the details, which refreshes the adapter through the details observer.
     */
    private void actionDeleteDetail(int position) {
        Map<String, String> item = adapter.getItem(position);
        grReplcVM.deleteDetail(item);
    }
}
