/*
 * Home tab of the picking check. It opens the barcode scanner as soon as the view models are
 * bound, loads the scanned invoice through the shared view model, then lets the user scan a
 * storage bin, type a remark and confirm. Observers on the invoice, the save result and errors
 * drive the UI. Once the loaded check has a server id, every edit action is disabled. Cancelling
 * the first scan, or dismissing an error before any invoice has loaded, closes the screen.
 */
package com.ixronex.ssp.stock.picking.check;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CheckPickingFragmentBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.util.MyApplication;

public class CheckPickingFragment extends SFAFragment {

    /**
     * Becomes true on the first invoice delivered; decides whether a cancelled scan or a dismissed
     * error closes the screen.
     */
    private boolean hasInvoice;
    private CheckPickingFragmentBinding mBinding;
    /**
     * Mirrors whether the loaded check already has a server id; the scan, bin and confirm actions
     * all return early while it is true.
     */
    private boolean viewOnly;
    private CheckPickingViewModel cpVM;

    /**
     * Request codes that let onActivityResult tell the invoice scan apart from the bin scan.
     */
    private static final int SCAN_BARCODE = 1;
    private static final int SET_LOCATION = 2;

    @Override
    protected void initProperties(){
        super.initProperties();
        hasInvoice = false;
        viewOnly = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = (CheckPickingFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.check_picking_fragment, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initUI(){
        super.initUI();
        mBinding.docCode.setOnClickListener((v)->{
            actionSetInv();
        });
        mBinding.docBtn.setOnClickListener((v)->{
            actionSetInv();
        });
        mBinding.storageBinBtn.setOnClickListener((v)->{
            actionSetLoadingBin();
        });
        mBinding.storageBinLbl.setOnClickListener((v)->{
            actionSetLoadingBin();
        });
        // Updates the model without posting LiveData, so the setText in updateUI can trigger this
        // watcher without starting an update loop.
        mBinding.remarkTxt.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                cpVM.setRemark(s.toString());
            }
        });
        mBinding.confirmBtn.setOnClickListener((v)->{
            actionConfirm();
        });

        // The loading state stays on until the first invoice reaches updateUI.
        showLoading(true);
    }

    @Override
    protected void bindViewModels(){
        cpVM = new ViewModelProvider(getActivity()).get(CheckPickingViewModel.class);
        cpVM.getCheckPicking().observe(getViewLifecycleOwner(), (checkPicking)->{
           if(checkPicking!=null){
               updateUI(checkPicking);
           }
        });
        cpVM.getSaveInfo().observe(getViewLifecycleOwner(), (saveInfo)->{
            if(saveInfo!=null){
                updateUI(saveInfo);
            }
        });
        cpVM.getError().observe(getViewLifecycleOwner(), (error)->{
           if(error!=null){
               handleError(error);
           }
        });

        // Starts the invoice scan right away, so the screen opens on the scanner; the result comes
        // back as SCAN_BARCODE.
        actionScanBarcode();
    }

    private void updateUI(CheckPicking checkPicking){
        hasInvoice = true;
        // A check that already has an id has been confirmed before, so it is shown read-only.
        viewOnly = checkPicking.getId() != null;

        mBinding.docCode.setText(checkPicking.getDocCode());
        mBinding.docDate.setText(MyApplication.getDisplayDate(checkPicking.getCheckDate(),false));
        mBinding.remarkTxt.setText(checkPicking.getRemark());

        setText(mBinding.custCodeLbl, checkPicking.getCustCode());
        setText(mBinding.custNameLbl, checkPicking.getCustName());
        setText(mBinding.checkerLbl, checkPicking.getCheckerUsername());
        // Shows a placeholder until a bin has been scanned.
        mBinding.storageBinLbl.setText(checkPicking.getStorageBin()!=null?checkPicking.getStorageBin():getString(R.string.no_value));

        updateViewOnlyUI();
        showLoading(false);
    }

    private void updateUI(SaveInfo saveInfo){
        // Only a saved result shows the dialog; pressing OK closes the screen.
        if(saveInfo.isSaved()){
            SimpleDialog.success(getContext())
                    .setMessage(R.string.chk_pck_success)
                    .setPositiveButton(R.string.ok, (dialog, which)->{
                        finish();
                    }).show();
        }
    }

    private void updateViewOnlyUI(){
        mBinding.docBtn.setVisibility(viewOnly?View.GONE:View.VISIBLE);
        mBinding.storageBinBtn.setVisibility(viewOnly?View.GONE:View.VISIBLE);
        mBinding.confirmBtn.setVisibility(viewOnly?View.GONE:View.VISIBLE);
        mBinding.remarkTxt.setEnabled(!viewOnly);
    }

    private void actionSetLoadingBin() {
        if(!viewOnly){
            SspScanBarcodeUtil.scanBarcodeActivity(this, SET_LOCATION);
        }
    }

    private void actionSetInv() {
        if(!viewOnly){
            actionScanBarcode();
        }
    }

    private void actionScanBarcode() {
        SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
    }

    private void actionConfirm(){
        if(!viewOnly){
            // Hidden so the check cannot be submitted again while the task runs; handleError shows
            // it again unless the screen is view-only.
            mBinding.confirmBtn.setVisibility(View.GONE);
            cpVM.confirm();
        }
    }

    protected void handleError(ErrorMessage error){
        // Maps error codes to text: 1 is a connection problem, 4 an invalid sync URL, 2 and 3 the
        // server's own message, 5 an invalid server response, 10 a missing storage bin, and any
        // other code its message. For example, confirming with no bin gives code 10 and the
        // storage-bin-required text.
        String msg = error.getCode() == 1?getString(R.string.check_conn_or_try_later):
                error.getCode() == 4?getString(R.string.invalid_sync_url):
                        error.getCode() == 2?error.getMessage():
                                error.getCode() == 3?error.getMessage():
                                        error.getCode() == 5?getString(R.string.invalid_res_server):
                                                error.getCode() == CheckPickingError.LOCATION?getString(R.string.storage_bin_req):error.getMessage();

        mBinding.confirmBtn.setVisibility(viewOnly?View.GONE:View.VISIBLE);
        SimpleDialog.error(getContext())
                .setMessage(msg)
                .setPositiveButton(R.string.ok, (dialog, which)->{
                    // Closes only when no invoice has loaded yet, e.g. a failed lookup of the
                    // first scan; otherwise the user stays and can try again.
                    finishIfNoInvoice();
                }).show();
    }

    private void finishIfNoInvoice() {
        if(!hasInvoice){
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode)
        {
            case SCAN_BARCODE:
                if (resultCode == Activity.RESULT_OK)
                {
                    // The scanned text comes back in the "SCAN_RESULT" extra and is passed to load
                    // as the invoice code.
                    String value = data.getStringExtra("SCAN_RESULT");
                    cpVM.load(value);
                }
                else{
                    // A cancelled first scan leaves nothing to show, so the screen closes; once an
                    // invoice is loaded, cancelling keeps it.
                    finishIfNoInvoice();
                }

                break;
            case SET_LOCATION:
                if (resultCode == Activity.RESULT_OK)
                {
                    String value = data.getStringExtra("SCAN_RESULT");
                    // The view model ignores this while no invoice is loaded; a cancelled bin scan
                    // leaves the bin unchanged.
                    cpVM.setStorageBin(value);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
