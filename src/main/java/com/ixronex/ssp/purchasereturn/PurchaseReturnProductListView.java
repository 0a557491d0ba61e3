/*
 * Lists the detail lines of a purchase return and lets the user add, edit or delete them unless
 * the screen is view-only. The rows come from the details stream of the PurchaseReturnViewModel
 * shared through the activity. The cached header supplies branch_id to the item editor. Adding or
 * editing opens PurchaseReturnProductView for a result, and a successful result makes the view
 * model reload its details.
 */
package com.ixronex.ssp.purchasereturn;

import android.app.Activity;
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
import com.ixronex.ssp.activities.databinding.ViewPurchaseReturnActionsBinding;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.PurchaseRetDtlModel;
import com.ixronex.ssp.model.PurchaseRetHdrModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class PurchaseReturnProductListView extends ListFragment {
    /**
     * Both request codes are handled the same way in onActivityResult.
     */
    private static final int ADD_NEW_ITEM = 0;
    private static final int UPDATE_ITEM = 1;

    private ViewPurchaseReturnActionsBinding bBinding;

    protected PurchaseReturnViewModel purchaseReturnVM;
    private PurchaseReturnDetailAdapter adapter;

    protected Map<String, String> header;
    private Bundle extras = null;
    /**
     * This is "v" only when the extras give an order type of "V" in either case; it is "m"
     * otherwise.
     */
    private String tradeReturnType = "m";
    private String hdrId;
    /**
     * Forwarded when a line is edited; defaults to "" when the extras lack it.
     */
    private String custId = "";
    private boolean viewOnly = false;

    private SysSettings sysSettings;
    private boolean moBlacklistItems;
    /**
     * The value actually sent to the item editor: true only when both the setting and the view
     * model's flag are true.
     */
    private boolean blacklistItems;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The action bar is inflated without a parent and added to postPanel in initUI only when
        // the screen is editable.
        bBinding = DataBindingUtil.inflate(inflater, R.layout.view_purchase_return_actions, null, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // View models are bound once the activity exists, so the shared instance from getActivity
        // is available.
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        sysSettings = new SysSettings(getContext());
        moBlacklistItems = sysSettings.isBlacklistItems();
        blacklistItems = moBlacklistItems;

        extras = getActivityExtras();
        if (extras != null) {
            hdrId = extras.getString(PurchaseRetHdrModel.CONTENT_URI.toString());
            custId = extras.getString(CustomerModel.CONTENT_URI.toString(), "");
            viewOnly = extras.getBoolean("ViewOnly", false);

            String vc = extras.getString(PurchaseRetHdrModel.CONTENT_URI + "/order_type");
            // Any other order type, or none at all, is treated as "m".
            tradeReturnType = vc != null && "V".equalsIgnoreCase(vc) ? "v" : "m";
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.searchPanel.setVisibility(View.GONE);

        adapter = new PurchaseReturnDetailAdapter(getContext());
        // In view-only mode the list gets no click or delete actions, and the add and barcode
        // buttons are never shown.
        if (!viewOnly) {
            mBinding.listView.setOnItemClickListener((parent, view, position, id) -> actionEditDetail(position));

            adapter.setDeleteDetailAction(position -> actionDeleteDetail(position));
        }
        mBinding.listView.setAdapter(adapter);

        if (!viewOnly) {
            bBinding.btnNewItem.setOnClickListener(view -> actionAddNewItem());
            bBinding.btnBarcode.setOnClickListener(view -> actionNewItemBarcode());

            mBinding.postPanel.addView(bBinding.getRoot());
            mBinding.postPanel.setVisibility(View.VISIBLE);
        }

        mBinding.noResultLbl.setText(R.string.empty_list);
    }

    protected void bindViewModels() {
        purchaseReturnVM = new ViewModelProvider(getActivity()).get(PurchaseReturnViewModel.class);

        purchaseReturnVM.getBlacklistItems().observe(getViewLifecycleOwner(), blacklistItems -> {
            if (blacklistItems != null) {
                // A true value from the view model has effect only when the blacklist setting is
                // on.
                this.blacklistItems = this.moBlacklistItems && blacklistItems;
            }
        });

        purchaseReturnVM.getHeader().observe(getViewLifecycleOwner(), header -> {
            if (header != null) {
                // The last header is kept for its branch_id; adding or editing reads it, so a
                // header must have arrived first.
                this.header = header;
            }
        });

        purchaseReturnVM.getDetails().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                adapter.setData(data);
                // The empty-list label is shown only while the adapter has no rows.
                mBinding.noResultLbl.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);

                showLoading(false);
            }
        });
    }

    private void actionAddNewItem() {
        actionAddNewItem(false);
    }

    private void actionNewItemBarcode() {
        actionAddNewItem(true);
    }

    private void actionAddNewItem(boolean barcode) {
        // MAX_DTL_LINE of -1 means no limit. With a limit of 10 and 10 lines already in the list,
        // an alert is shown and the editor does not open.
        if(MyApplication.MAX_DTL_LINE != -1){
            if(MyApplication.PURCHASE_RETURN_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE){
                MyApplication.showAlertDialog(getContext(), "Max Detail Line", "Can only insert " + MyApplication.MAX_DTL_LINE + " detail lines.");
                return;
            }
        }
        Intent intent = new Intent(getContext(), PurchaseReturnProductView.class);
        intent.putExtra("hdr_id", this.hdrId);
        intent.putExtra(PurchaseRetHdrModel.CONTENT_URI + "/order_type", this.tradeReturnType);
        intent.putExtra("branch_id", header.get("branch_id"));
        // The activity extras are added after the values above, so any key with the same name in
        // them replaces the value set here.
        if (this.extras != null) {
            intent.putExtras(this.extras);
        }
        
        if (barcode) {
            intent.putExtra("Barcode", true);
        }
        
        intent.putExtra("BlacklistItems", blacklistItems);
        startActivityForResult(intent, ADD_NEW_ITEM);
    }

    private void actionEditDetail(int position) {
        Map<String, String> obj = adapter.getItem(position);
        
        if(obj != null){
            // A row is identified by its "UUID" value, which the editor receives under the
            // PurchaseRetDtlModel URI key.
            String trxId = obj.get("UUID");

            Intent intent = new Intent(getContext(), PurchaseReturnProductView.class);
            intent.putExtra(PurchaseRetDtlModel.CONTENT_URI.toString(), trxId);
            intent.putExtra("hdr_id", this.hdrId);
            intent.putExtra("branch_id", header.get("branch_id"));
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), this.custId);
            intent.putExtra("Update", "Update");
            intent.putExtra(PurchaseRetHdrModel.CONTENT_URI + "/order_type", this.tradeReturnType);
            intent.putExtra("BlacklistItems", blacklistItems);
            startActivityForResult(intent, UPDATE_ITEM);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ADD_NEW_ITEM:
            case UPDATE_ITEM:
                // On a successful add or edit, the details are reloaded so the list shows the
                // change.
                if (resultCode == Activity.RESULT_OK) {
                    purchaseReturnVM.updateDetails();
                }

                break;
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }
    
    private void actionDeleteDetail(int position) {
        Map<String, String> obj = adapter.getItem(position);
        // The whole row map goes to the view model, which performs the deletion.
        purchaseReturnVM.deleteDetails(obj);
    }
}
