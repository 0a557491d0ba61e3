/*
 * Shows the lines of a stock transfer being added or edited, with buttons that open screens to add
 * an item, scan a barcode, take suggestions, add batches or transfer everything. The lines live in
 * the shared MyApplication.DOC_DETAIL_LIST. onResume and deletions push that list into the
 * activity-scoped StkTransferViewModel, and its details observer copies the list into the adapter.
 * initProperties must run before initUI, because the Add or Update status and the print setting
 * decide which buttons show, whether rows open for editing and whether rows can be deleted. A
 * deleted line is queued in TO_DELETE_DOC_DETAIL_LIST before it is dropped from the detail list.
 */
package com.ixronex.ssp.stock.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.RecyclerViewFragment;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.StockTransferProductView;
import com.ixronex.ssp.activities.StockTransferSuggestView;
import com.ixronex.ssp.activities.databinding.ViewStkTransferButtonsBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.StkTransferDtlModel;
import com.ixronex.ssp.model.StkTransferHdrModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StkTransferDetailsFragment extends RecyclerViewFragment implements DeleteItemAction {
    private ViewStkTransferButtonsBinding bBinding;
    private StkTransferDetailAdapter adapter;
    private StkTransferViewModel stkTransferVM;
    /**
     * Last locations the view model emitted. They stay null until the observers fire, and while
     * null no default location extra is sent.
     */
    private Map<String, String> locationFrom;
    private Map<String, String> locationTo;
    private String transferId, type;
    private Bundle extras;
    private Status status;
    private SysSettings sysSettings;
    private boolean blockTransferAll = false, printStkTransfer = false, canDelete = false, moStoreUser = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The button row is inflated without a parent and attached to postPanel later in initUI.
        bBinding = DataBindingUtil.inflate(inflater, R.layout.view_stk_transfer_buttons, null, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    protected void bindViewModels() {
        // Scoping to the activity makes ViewModelProvider return the same instance to every
        // fragment of that activity, so locations chosen elsewhere reach this screen.
        stkTransferVM = new ViewModelProvider(getActivity()).get(StkTransferViewModel.class);

        stkTransferVM.getLocationFrom().observe(getViewLifecycleOwner(), location->{
            locationFrom = location;
        });

        stkTransferVM.getLocationTo().observe(getViewLifecycleOwner(), location->{
            locationTo = location;
        });

        // The emitted list is not used. Each emission rebuilds the rows from the global
        // DOC_DETAIL_LIST, so the screen shows whatever that list holds when setDetails is called.
        stkTransferVM.getDetails().observe(getViewLifecycleOwner(), list->{
            List<Map<String, String>> result = new ArrayList<>();
            for(Map<String, String> item : MyApplication.DOC_DETAIL_LIST){
                result.add(item);
            }

            adapter.clear();
            adapter.setData(result);

            mBinding.noResultLbl.setVisibility(adapter.size()==0?View.VISIBLE:View.GONE);
        });
    }

    @Override
    protected void initProperties() {
        sysSettings = new SysSettings();

        blockTransferAll = sysSettings.isMoBlockTransferAll();
        printStkTransfer = sysSettings.isMoPrintStkTransfer();
        moStoreUser      = sysSettings.isStoreUser();

        Bundle b = getActivity().getIntent().getExtras();
        extras = b;

        if (b != null) {
            // The transfer id is stored under the header content URI's string form. A missing
            // value means a new transfer.
            transferId   = b.getString(StkTransferHdrModel.CONTENT_URI.toString());
            type         = b.getString("Type");
        }

        status = transferId == null ? Status.Add : Status.Update;
        // Deletion is always allowed in Add mode. In Update mode it is allowed only when printing
        // is off, so an existing transfer with printing on gets no delete buttons.
        canDelete = status == Status.Add || !printStkTransfer;
    }

    @Override
    protected void initUI() {
        mBinding.searchPanel.setVisibility(View.GONE);

        mBinding.postPanel.addView(bBinding.getRoot());
        mBinding.postPanel.setVisibility(View.VISIBLE);

        bBinding.btnNewItem.setOnClickListener(v->{
            actionNewItem();
        });

        bBinding.btnBarcode.setOnClickListener(v->{
            actionNewItemBarcode();
        });

        bBinding.btnSuggest.setOnClickListener(v->{
            actionSuggest();
        });

        // INVISIBLE keeps the button's space in the bar for store users, while Transfer All below
        // is removed with GONE.
        bBinding.btnSuggest.setVisibility(moStoreUser ? View.INVISIBLE : View.VISIBLE);

        bBinding.btnAddBatch.setOnClickListener(v->{
            actionAddBatch();
        });

        bBinding.btnTransferAll.setOnClickListener(v->{
            actionTransferAll();
        });

        bBinding.btnTransferAll.setVisibility(blockTransferAll || moStoreUser ? View.GONE : View.VISIBLE);

        mBinding.noResultLbl.setText(R.string.empty_list);

        // Passing null makes the adapter hide every row's delete button.
        adapter = new StkTransferDetailAdapter(canDelete ? this : null);
        adapter.setOnItemClickListener((ad, position) -> {
            String detailId = ((Map<String, String>)ad.getItem(position)).get("UUID");
            // Lines of an existing transfer with printing enabled are read-only, so tapping them
            // does nothing.
            if(status == Status.Update) {
                if(printStkTransfer) {
                    return;
                }
            }
            Intent intent = new Intent(getContext(), StockTransferProductView.class);
            intent.putExtra(StkTransferDtlModel.CONTENT_URI.toString(), detailId);
            intent.putExtra("Type", type);
            // The "Update" extra, together with the detail UUID, tells the product screen to edit
            // an existing line rather than add one.
            intent.putExtra("Update", "Update");
            startActivity(intent);
        });

        configRecyclerView(mBinding.recyclerView);
        mBinding.recyclerView.setAdapter(adapter);

        // Only Add Batch stays available on an existing transfer when printing is enabled.
        if(status == Status.Update) {
            if(printStkTransfer) {
                bBinding.btnNewItem.setVisibility(View.GONE);
                bBinding.btnSuggest.setVisibility(View.GONE);
                bBinding.btnTransferAll.setVisibility(View.GONE);
                bBinding.btnBarcode.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pushing the global list again on resume makes the observer redraw lines that were added
        // or edited by the screens launched from here.
        stkTransferVM.setDetails(MyApplication.DOC_DETAIL_LIST);
    }

    private void actionNewItem() {
        Intent intent = new Intent(getContext(), StockTransferProductView.class);
        // The original extras are forwarded so the child screen sees the same transfer id and
        // Type.
        if (extras != null) intent.putExtras(extras);
        if(locationFrom != null) {
            intent.putExtra("DefaultFromId", locationFrom.get("id"));
        }
        if(locationTo != null) {
            intent.putExtra("DefaultToId", locationTo.get("id"));
        }
        startActivityForResult(intent, 0);
    }

    private void actionAddBatch() {
        Intent intent = new Intent(getContext(), StkTransferQtysActivity.class);
        if (extras != null) intent.putExtras(extras);
        if(locationFrom != null) {
            intent.putExtra("DefaultFromId", locationFrom.get("id"));
        }
        if(locationTo != null) {
            intent.putExtra("DefaultToId", locationTo.get("id"));
        }
        startActivityForResult(intent, 0);
    }

    private void actionNewItemBarcode() {
        Intent intent = new Intent(getContext(), StockTransferProductView.class);
        if (extras != null) intent.putExtras(extras);
        // Same launch as actionNewItem, but flagged so the product screen starts in barcode mode.
        intent.putExtra("Barcode", true);
        if(locationFrom != null) {
            intent.putExtra("DefaultFromId", locationFrom.get("id"));
        }
        if(locationTo != null) {
            intent.putExtra("DefaultToId", locationTo.get("id"));
        }
        startActivityForResult(intent, 0);
    }

    private void actionSuggest() {
        Intent intent = new Intent(getContext(), StockTransferSuggestView.class);
        if (extras != null) intent.putExtras(extras);
        startActivityForResult(intent, 0);
    }

    private void actionTransferAll() {
        Intent intent = new Intent(getContext(), StkTransferAllActivity.class);
        if (extras != null) intent.putExtras(extras);
        startActivityForResult(intent, 0);
    }

    @Override
    public void deleteItemAtPos(int pos) {
        // The line is removed only after the user confirms. Choosing No just closes the dialog.
        SimpleDialog.warning(getContext()).setMessage(R.string.confirm_delete_item)
            .setPositiveButton(R.string.Yes, (d,which)->{
                actionDeleteDetail(pos);
            })
            .setNegativeButton(R.string.No, null)
            .show();
    }

    private void actionDeleteDetail(int pos) {
        Map<String, String> deleteItem = adapter.getItem(pos);
        String deleteItemId = deleteItem.get("UUID");

        // Finds the first line whose UUID matches, ignoring case, and queues it for deletion.
        // Every line in DOC_DETAIL_LIST must have a UUID, or equalsIgnoreCase is called on null.
        for(int i=0; i<MyApplication.DOC_DETAIL_LIST.size(); i++){
            Map<String, String> detail = MyApplication.DOC_DETAIL_LIST.get(i);

            if(detail.get("UUID").equalsIgnoreCase(deleteItemId)) {
                MyApplication.TO_DELETE_DOC_DETAIL_LIST.add(detail);
                break;
            }
        }

        // Removes every queued line from the detail list. Lines queued by earlier deletions are
        // already gone, so removing them again changes nothing.
        for(int i=0;i<MyApplication.TO_DELETE_DOC_DETAIL_LIST.size(); i++){
            Map<String, String> delDetail = MyApplication.TO_DELETE_DOC_DETAIL_LIST.get(i);
            MyApplication.DOC_DETAIL_LIST.remove(delDetail);
        }

        // The adapter row goes first for an immediate update. setDetails then makes the observer
        // rebuild the rows from the trimmed global list.
        adapter.remove(pos);
        stkTransferVM.setDetails(MyApplication.DOC_DETAIL_LIST);
    }
}
