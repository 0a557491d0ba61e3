/*
 * Shows and periodically reloads the header of one e-invoice and offers download and print
 * actions. initProperties reads the invoice id, the ViewOnly, CanDownload and CanPrint flags from
 * the launching activity's intent, and the poll interval from settings. initUI then locks fields
 * when the view is view-only and wires the buttons. bindViewModels observes the activity-scoped
 * EInvoiceViewModel for header and external-invoice updates and DownloadInvViewModel for progress
 * and errors, then starts a load. While the fragment is resumed, a Handler reloads the same id
 * every poll interval, and each header emission refreshes all fields through updateUI.
 */
package com.ixronex.ssp.einvoices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.InvoiceHeaderViewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.dialog.SimpleProgressDialog;
import com.ixronex.ssp.download.DownloadProgress;
import com.ixronex.ssp.download.DownloadStatus;
import com.ixronex.ssp.einvoice.api.dataresponse.DoInvHdr;
import com.ixronex.ssp.invoice.download.DownloadInvViewModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.MyApplication;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EInvoiceHeaderFragment extends BaseFragment {
    /**
     * A no-arg Handler posts to the looper of the thread that creates the fragment; the polling
     * runnable reschedules itself on it.
     */
    private final Handler pollingHandler = new Handler();
    private Runnable pollingRunnable;
    /**
     * Delay in milliseconds between reloads, read once from SysSettings.
     */
    private long moEInvPollInterval;
    protected EInvoiceViewModel eInvoiceViewModel;
    private DownloadInvViewModel downloadInvVM;

    private boolean viewOnly;

    private SysSettings sysSettings;
    private InvoiceHeaderViewBinding mBinding;

    private SimpleDateFormat saveFmt;
    private SimpleDateFormat displayFmt;

    protected String id;
    /**
     * Invoice code from the last loaded header, passed to downloads; it is null until a header
     * arrives.
     */
    private String docNo;
    private boolean canDownload;
    private boolean canPrint;
    protected String database;

    private SimpleProgressDialog progressDialog;
    private SpinnerAdapter salesTypeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding =  DataBindingUtil.inflate(inflater, R.layout.invoice_header_view, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling runs only between resume and pause, so a paused screen stops reloading.
        startPolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPolling();
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        sysSettings = new SysSettings(getContext());
        moEInvPollInterval = sysSettings.getMoEInvPollInterval();

        saveFmt     = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        displayFmt  = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

        // Extras come from the activity's intent, not from fragment arguments. Without extras, id
        // stays null and every flag stays false, which disables loading, download and print.
        Bundle args = getActivity().getIntent().getExtras();

        if(args != null){
            id = args.getString("id");
            viewOnly = args.getBoolean("ViewOnly", false);
            canDownload  = args.getBoolean("CanDownload", false);
            canPrint = args.getBoolean("CanPrint", false);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        // View-only mode disables each editable field and both spinners and hides the picker
        // buttons; the save button is hidden further below.
        if(viewOnly){
            mBinding.descTxt.setEnabled(false);
            mBinding.remark1Txt.setEnabled(false);
            mBinding.remark2Txt.setEnabled(false);
            mBinding.refCodeTxt.setEnabled(false);
            mBinding.projectTxt.setEnabled(false);
            mBinding.branchTxt.setEnabled(false);
            mBinding.billDueDateTxt.setEnabled(false);
            mBinding.billTermTxt.setEnabled(false);
            mBinding.currencyRateTxt.setEnabled(false);
            mBinding.disc1Txt.setEnabled(false);
            mBinding.disc2Txt.setEnabled(false);
            mBinding.disc3Txt.setEnabled(false);
            mBinding.disc4Txt.setEnabled(false);
            mBinding.statusSpinner.setEnabled(false);
            mBinding.salesTypeSpinner.setEnabled(false);

            mBinding.projectBtn.setVisibility(View.GONE);
            mBinding.branchBtn.setVisibility(View.GONE);
            mBinding.billTermBtn.setVisibility(View.GONE);
            mBinding.currencyBtn.setVisibility(View.GONE);
        }

        salesTypeAdapter = new SpinnerAdapter(getContext());
        mBinding.salesTypeSpinner.setAdapter(salesTypeAdapter);

        // The values "r" and "c" are matched against the header's sales type in updateUI.
        List<SpinnerItem> salesItems = new ArrayList<>();
        salesItems.add(new SpinnerItem(getString(R.string.credit), "r"));
        salesItems.add(new SpinnerItem(getString(R.string.cash), "c"));
        salesTypeAdapter.addAll(salesItems);

        mBinding.btnDownload.setOnClickListener(v -> actionDownloadInv());

        // Print visibility starts from CanPrint, but the external-invoice observer can reveal the
        // button later.
        mBinding.statusRow.setVisibility(View.GONE);
        mBinding.btnDownload.setVisibility(canDownload? View.VISIBLE : View.GONE);
        mBinding.btnHeaderSave.setVisibility(viewOnly? View.GONE : View.VISIBLE);

        mBinding.btnPrint.setOnClickListener(v -> actionPrintInv());
        mBinding.btnPrint.setVisibility(canPrint? View.VISIBLE : View.GONE);
    }

    private void bindViewModels(){
        eInvoiceViewModel = new ViewModelProvider(getActivity()).get(EInvoiceViewModel.class);
        eInvoiceViewModel.getHeader().observe(getViewLifecycleOwner(), header -> {
            if(header != null){
                updateUI(header);
            }
        });
        eInvoiceViewModel.getExtInvoice().observe(getViewLifecycleOwner(), extInv -> {
            if(extInv != null){
                // A status code of "2" shows the print button even when CanPrint was false; other
                // codes leave it as it is.
                if(extInv.getStatusCode().equals("2")){
                    mBinding.btnPrint.setVisibility(View.VISIBLE);
                }
            }
        });

        downloadInvVM = new ViewModelProvider(getActivity()).get(DownloadInvViewModel.class);
        downloadInvVM.getProgress().observe(getViewLifecycleOwner(), progress -> updateProgressUI(progress));
        downloadInvVM.getError().observe(getViewLifecycleOwner(), errEm -> {
            if(errEm != null){
                handleDownloadError(errEm);
            }
        });

        // Start initial data load using id
        if(id != null){
            // Relies on initProperties having set id, and passes the database field as is. The
            // first poll at onResume triggers another load right after this one.
            eInvoiceViewModel.load(database, id);
        }
    }

    private void startPolling() {
        // Built once so removeCallbacks can cancel the same instance. Each run reloads and then
        // reposts itself after the interval, so the first poll happens at once on resume.
        if (pollingRunnable == null) {
            pollingRunnable = () -> {
                performPollingTask();
                pollingHandler.postDelayed(pollingRunnable, moEInvPollInterval);
            };
        }
        pollingHandler.post(pollingRunnable);
    }

    private void stopPolling() {
        pollingHandler.removeCallbacks(pollingRunnable);
    }

    private void performPollingTask() {
        if (id != null) {
            eInvoiceViewModel.load(database, id);  // Reuse the load method
        }
    }

    /**
     * Refreshes every header field from the loaded DoInvHdr and remembers its invoice code for
     * downloads.
     */
    protected void updateUI(DoInvHdr hdr) {
        docNo = hdr.getInvCode();

        mBinding.docCodeLbl.setText(this.docNo);
        mBinding.docDateLbl.setText(getDate(hdr.getDocDate()));

        mBinding.refCodeTxt.setText(hdr.getRefCode());

        mBinding.areaCodeTxt.setText(hdr.getAreaCode());
        mBinding.branchTxt.setText(hdr.getBranchCode());

        mBinding.billDueDateTxt.setText(getDate(hdr.getDueDate()));
        mBinding.billTermTxt.setText(hdr.getTermCode());

        setText(mBinding.custCodeLbl, hdr.getCustomer().getCode());
        setText(mBinding.custName1Lbl, hdr.getCustomer().getCompanyName());
        setText(mBinding.custName2Lbl, hdr.getCustomer().getCompanyName01());

        mBinding.projectTxt.setText(hdr.getProject().getCode());
        mBinding.descTxt.setText(hdr.getDescription());
        mBinding.remark1Txt.setText(hdr.getRemark01());
        mBinding.remark2Txt.setText(hdr.getRemark02());

        String curr = hdr.getCurrency().getCode() + " " + hdr.getCurrency().getDescription();
        mBinding.currencyTxt.setText(curr);
        mBinding.currencyRateTxt.setText(hdr.getCurrencyRate());

        setPercent(mBinding.disc1Txt, hdr.getDiscPercent01());
        setPercent(mBinding.disc2Txt, hdr.getDiscPercent02());
        setPercent(mBinding.disc3Txt, hdr.getDiscPercent03());
        setPercent(mBinding.disc4Txt, hdr.getDiscPercent04());

        setPrice(mBinding.totalAmtLbl, hdr.getOrderAmt());
        setPrice(mBinding.discAmtLbl, hdr.getDiscAmt());
        setPrice(mBinding.taxAmtLbl, hdr.getTaxAmt());
        setPrice(mBinding.nettAmtLbl, hdr.getNetAmt());

        // Selects the spinner entry whose value equals the sales type, ignoring case; no match, or
        // a null sales type, leaves the selection unchanged.
        for(int i = 0; i < salesTypeAdapter.getCount(); i++){
            SpinnerItem item = salesTypeAdapter.getItem(i);
            if(((String) item.getValue()).equalsIgnoreCase(hdr.getSalesType())){
                mBinding.salesTypeSpinner.setSelection(i);
            }
        }
    }

    /**
     * Shows the text only when it is non-null and not blank; otherwise hides the view.
     */
    protected void setText(TextView lbl , String itemDescription){
        setText(lbl, itemDescription, itemDescription);
    }

    protected void setText(TextView lbl , String itemDescription, String check){
        setText(lbl, itemDescription, check != null && !check.trim().isEmpty());
    }

    protected void setText(TextView lbl , String itemDescription, boolean condition){
        if(condition) {
            lbl.setText(itemDescription);
            lbl.setVisibility(View.VISIBLE);
        }else{
            lbl.setVisibility(View.GONE);
        }
    }

    /**
     * Null or non-numeric amounts show the no-value string; setPercent below handles percentages
     * the same way.
     */
    private void setPrice(TextView tv, String valStr){
        try{
            double val = Double.parseDouble(valStr);
            String priceStr = MyApplication.convertPriceFormat(val);
            tv.setText(priceStr);
        }catch (NullPointerException | NumberFormatException e){
            tv.setText(R.string.no_value);
        }
    }

    private void setPercent(TextView tv, String valStr){
        try{
            double val = Double.parseDouble(valStr);
            String priceStr = MyApplication.displayPercentDecimalPlace(val);
            tv.setText(priceStr);
        }catch (NullPointerException | NumberFormatException e){
            tv.setText(R.string.no_value);
        }
    }

    /**
     * Converts a stored-format date string to display format; null or unparseable input gives an
     * empty string.
     */
    private String getDate(String strDate){
        String output = "";
        try {
            Date date = saveFmt.parse(strDate);
            output = displayFmt.format(date);
        }catch (NullPointerException | ParseException ex){
            return output;
        }
        return output;
    }

    private void actionDownloadInv(){
        // docNo is still null if no header has arrived yet.
        downloadInvVM.download(this.id, this.docNo);
    }

    private void actionPrintInv(){
        Intent intent = new Intent(getContext(), PrintEInvoiceActivity.class);
        // The print screen receives this invoice id under the doInvHdrId key.
        intent.putExtra("doInvHdrId", this.id);
        startActivity(intent);
    }

    private void showReport(File report){
        ExternalAppLauncher.viewPdf(getContext(), report);
    }

    protected void updateProgressUI(DownloadProgress progress) {
        // START opens the progress dialog, while COMPLETED and FAILED close it. Any progress
        // carrying a file opens it as a PDF whatever its status.
        switch (progress.getStatus()) {
            case DownloadStatus.START:
                initProgress();
                break;
            case DownloadStatus.COMPLETED:
            case DownloadStatus.FAILED:
                dismissProgress();
                break;
        }

        if(progress.getFile() != null){
            showReport(progress.getFile());
        }
    }

    private void initProgress(){
        // One dialog instance is reused across downloads and reinitialised each time.
        if(progressDialog == null){
            progressDialog = new SimpleProgressDialog(getContext());
        }

        progressDialog.init();
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    private void dismissProgress(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    //region Error handling
    protected void handleDownloadError(ErrorMessage err){
        // Codes 1, 4 and 5 map to fixed resource messages; codes 2, 3 and any other code show the
        // message carried by the error.
        String errMsg;
        if(err.getCode() == 1){
            errMsg = getString(R.string.check_conn_or_try_later);
        }else if(err.getCode() == 4){
            errMsg = getString(R.string.invalid_sync_url);
        }else if(err.getCode() == 2){
            errMsg = err.getMessage();
        }else if(err.getCode() == 3){
            errMsg = err.getMessage();
        }else if(err.getCode() == 5){
            errMsg = getString(R.string.invalid_res_server);
        }else{
            errMsg = err.getMessage();
        }

        SimpleDialog.error(getContext())
                .setMessage(errMsg)
                .show();
    }
}
