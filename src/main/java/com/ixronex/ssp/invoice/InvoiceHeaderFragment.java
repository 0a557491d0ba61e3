/*
 * Shows an invoice header and, unless the invoice is opened view-only, leaves its fields editable.
 * initProperties reads the invoice id and the ViewOnly, CanPrint and CanDownload flags from the
 * hosting activity's intent extras. bindViewModels, run from onActivityCreated, observes the
 * activity-scoped InvoiceViewModel and DownloadInvViewModel and then calls load(id). That call
 * also fills the details list that InvoiceDetailsFragment observes. updateUI writes the header map
 * into the views and records docNo, which the download action sends along with id. Download
 * progress opens and closes a progress dialog and opens a PDF once a file arrives, download errors
 * are shown in a dialog, and the print button starts PrintInvoiceActivity for the same id.
 */
package com.ixronex.ssp.invoice;

import android.content.Intent;
import android.os.Bundle;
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
import com.ixronex.ssp.invoice.download.DownloadInvViewModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.printing.billing.invoice.PrintInvoiceActivity;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.MyApplication;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class InvoiceHeaderFragment extends BaseFragment{
    private InvoiceHeaderViewBinding mBinding;
    private SimpleDateFormat saveFmt, displayFmt;
    private SpinnerAdapter salesTypeAdapter;

    /**
     * Invoice header id from the intent extras; null when the activity was started without extras
     * or without an "id" entry.
     */
    protected String id;
    private boolean viewOnly;

    private InvoiceViewModel invoiceVM;
    private DownloadInvViewModel downloadInvVM;
    private SimpleProgressDialog progressDialog;

    /**
     * Set from inv_code on every header update; stays null until the first header arrives, and is
     * then passed to the download.
     */
    private String docNo;
    private boolean canPrint;
    private boolean canDownload;

    public InvoiceHeaderFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.invoice_header_view, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        saveFmt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        displayFmt = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

        // Without extras, id stays null and all three flags keep their default of false.
        Bundle bundle = getActivity().getIntent().getExtras();
        if(bundle != null){
            id = bundle.getString("id");
            viewOnly = bundle.getBoolean("ViewOnly", false);
            canPrint = bundle.getBoolean("CanPrint", false);
            canDownload = bundle.getBoolean("CanDownload", false);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        // View-only mode disables every editable field and spinner and hides the picker buttons,
        // so the header can be read but not changed.
        if(viewOnly) {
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

        // Sales type values are "r" for credit and "c" for cash; updateUI selects the entry whose
        // value matches the header's sales_type.
        salesTypeAdapter = new SpinnerAdapter(getContext());
        mBinding.salesTypeSpinner.setAdapter(salesTypeAdapter);

        List<SpinnerItem> salesTypeData = new ArrayList<>();
        salesTypeData.add(new SpinnerItem(getString(R.string.credit), "r"));
        salesTypeData.add(new SpinnerItem(getString(R.string.cash), "c"));
        salesTypeAdapter.addAll(salesTypeData);

        mBinding.btnDownload.setOnClickListener(v -> actionDownloadInv());
        // The status row is hidden in every mode; the save button is hidden only in view-only
        // mode.
        mBinding.statusRow.setVisibility(View.GONE);
        mBinding.btnDownload.setVisibility(canDownload ? View.VISIBLE : View.GONE);
        mBinding.btnHeaderSave.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        mBinding.btnPrint.setOnClickListener(v -> actionPrintInv());
        mBinding.btnPrint.setVisibility(canPrint ? View.VISIBLE : View.GONE);
    }

    private void bindViewModels() {
        invoiceVM = new ViewModelProvider(getActivity()).get(InvoiceViewModel.class);
        invoiceVM.getHeader().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                updateUI(data);
            }
        });

        // Shares the activity's download view model, so progress and errors are delivered to this
        // fragment's observers as long as its view lives.
        downloadInvVM = new ViewModelProvider(getActivity()).get(DownloadInvViewModel.class);
        downloadInvVM.getProgress().observe(getViewLifecycleOwner(), progress -> {
            updateProgressUI(progress);
        });
        downloadInvVM.getError().observe(getViewLifecycleOwner(), error -> {
            if(error != null){
                handleDownloadError(error);
            }
        });

        // A load happens only if initProperties found an id; otherwise neither this header nor the
        // details list is ever filled.
        if(id != null){
            invoiceVM.load(id);
        }
    }

    protected void updateUI(Map<String, String> data) {
        docNo = data.get("inv_code");
        mBinding.docCodeLbl.setText(docNo);
        // getDate returns an empty string for a missing or unparseable date, so the label is
        // simply blank.
        mBinding.docDateLbl.setText(getDate(data.get("doc_date")));

        mBinding.refCodeTxt.setText(data.get("ref_code"));
        mBinding.areaCodeTxt.setText(data.get("area_code"));
        mBinding.branchTxt.setText(data.get("branch_code"));
        mBinding.billDueDateTxt.setText(getDate(data.get("due_date")));
        mBinding.billTermTxt.setText(data.get("term_code"));

        // The three-argument setText hides a customer label whose value is null or only
        // whitespace.
        setText(mBinding.custCodeLbl, data.get(CustomerModel.CONTENT_URI + "/code"));
        setText(mBinding.custName1Lbl, data.get(CustomerModel.CONTENT_URI + "/company_name"));
        setText(mBinding.custName2Lbl, data.get(CustomerModel.CONTENT_URI + "/company_name_01"));

        mBinding.projectTxt.setText(data.get(ProjectModel.CONTENT_URI + "/code"));
        mBinding.descTxt.setText(data.get("description"));
        mBinding.remark1Txt.setText(data.get("remark_01"));
        mBinding.remark2Txt.setText(data.get("remark_02"));

        mBinding.currencyTxt.setText((data.get(CurrencyModel.CONTENT_URI + "/code") + " " + data.get(CurrencyModel.CONTENT_URI + "/description")));
        mBinding.currencyRateTxt.setText(data.get("currency_rate"));

        setPercent(mBinding.disc1Txt, data.get("disc_percent_01"));
        setPercent(mBinding.disc2Txt, data.get("disc_percent_02"));
        setPercent(mBinding.disc3Txt, data.get("disc_percent_03"));
        setPercent(mBinding.disc4Txt, data.get("disc_percent_04"));

        setPrice(mBinding.totalAmtLbl, data.get("order_amt"));
        setPrice(mBinding.discAmtLbl, data.get("disc_amt"));
        setPrice(mBinding.taxAmtLbl, data.get("tax_amt"));
        setPrice(mBinding.nettAmtLbl, data.get("net_amt"));

        // Matching ignores case; if no value matches, including when sales_type is null, the
        // spinner keeps its current selection.
        for(int i =0; i < salesTypeAdapter.getCount(); i++) {
            if (((String) salesTypeAdapter.getItem(i).getValue()).equalsIgnoreCase(data.get("sales_type"))) {
                mBinding.salesTypeSpinner.setSelection(i);
            }
        }
    }

    protected void setText(TextView label, String value){
        setText(label, value, value);
    }

    /**
     * Shows the label only when check is non-null and not blank after trimming; a value of "  "
     * therefore hides the label.
     */
    protected void setText(TextView label, String value, String check){
        setText(label, value, (check != null && !check.trim().isEmpty()));
    }

    protected void setText(TextView label, String value, boolean check){
        if(check) {
            label.setText(value);
            label.setVisibility(View.VISIBLE);
        }else{
            label.setVisibility(View.GONE);
        }
    }

    /**
     * A null or non-numeric amount shows the no_value placeholder instead of a formatted price.
     */
    private void setPrice(TextView tv, String v) {
        try {
            tv.setText(MyApplication.convertPriceFormat(Double.parseDouble(v)));
        } catch (NullPointerException | NumberFormatException ex) {
            tv.setText(R.string.no_value);
        }
    }

    /**
     * Same fallback as setPrice, but the value is formatted through
     * MyApplication.displayPercentDecimalPlace.
     */
    private void setPercent(TextView tv, String v) {
        try {
            tv.setText(MyApplication.displayPercentDecimalPlace(Double.parseDouble(v)));
        } catch (NullPointerException | NumberFormatException ex) {
            tv.setText(R.string.no_value);
        }
    }

    /**
     * Parses with the stored date format and reformats with the display format; null or a parse
     * failure gives "".
     */
    private String getDate(String date){
        String d = "";

        try {
            Date date1 = saveFmt.parse(date);
            d =  displayFmt.format(date1);
        } catch (NullPointerException | ParseException e) {

        }

        return d;
    }

    private void actionDownloadInv() {
        // Sends the intent id and the docNo captured in updateUI; before the header loads, docNo
        // is still null.
        downloadInvVM.download(id, docNo);
    }

    private void actionPrintInv() {
        Intent intent = new Intent(getContext(), PrintInvoiceActivity.class);
        // PrintInvoiceActivity receives the header id under the "doInvHdrId" key.
        intent.putExtra("doInvHdrId", id);
        startActivity(intent);
    }

    private void showReport(File file) {
        ExternalAppLauncher.viewPdf(getContext(), file);
    }

    protected void updateProgressUI(DownloadProgress progress) {
        // status 1 starts the download, 10 and 20 end it
        switch(progress.getStatus()) {
            case DownloadStatus.COMPLETED:
            case DownloadStatus.FAILED:
                dismissProgress();
                break;
            case DownloadStatus.START:
                initProgress();
                break;
        }

        // This runs after the status switch for every progress event, so any event that carries a
        // file opens it as a PDF, whatever its status.
        if(progress.getFile() != null) {
            showReport(progress.getFile());
        }
    }

    private void initProgress(){
        // The dialog is created once and reused; init resets it before each new download is shown.
        if(progressDialog == null) {
            progressDialog = new SimpleProgressDialog(getContext());
        }

        progressDialog.init();
        progressDialog.setMessage(getString(R.string.downloading));
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    private void dismissProgress(){
        // Dismissing before any download started does nothing, because the dialog has not been
        // created yet.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void handleDownloadError(ErrorMessage error){
        String msg;

        // Codes 1, 4 and 5 map to fixed string resources; codes 2 and 3, and any other code, show
        // the error's own message.
        if(error.getCode() == 1) {
            msg = getString(R.string.check_conn_or_try_later);
        }else if(error.getCode() == 4) {
            msg = getString(R.string.invalid_sync_url);
        }else if(error.getCode() == 2){
            msg = error.getMessage();
        }else if(error.getCode() == 3) {
            msg = error.getMessage();
        }else if(error.getCode() == 5){
            msg = getString(R.string.invalid_res_server);
        }else{
            msg = error.getMessage();
        }

        SimpleDialog.error(getContext())
                .setMessage(msg)
                .show();
    }
}
