/*
 * Shows the header of one e-invoice and keeps it current while the screen is visible.
 * initProperties reads the invoice id and view-only flag from the activity's intent extras and the
 * reload interval from settings. bindViewModels observes the header and print flag of an
 * EInvoiceViewModel shared through the host activity, then asks for the first load. From onResume
 * to onPause a Handler reloads the same invoice over and over, and each header that arrives is
 * rendered by updateUI. The print button, shown only when the view model allows it, opens
 * PrintEInvoiceActivity for this invoice.
 */
package com.ixronex.ssp.einvoice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.InvoiceHeaderViewBinding;
import com.ixronex.ssp.einvoice.api.dataresponse.DoInvHdr;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EInvoiceHeaderFragment extends BaseFragment {

    /**
     * Obtained from the activity's ViewModelProvider, so other fragments of the same activity see
     * the same instance and data.
     */
    protected EInvoiceViewModel eInvoiceViewModel;

    /**
     * Taken from the "id" extra; while it is null, no load is ever requested.
     */
    protected String id;
    protected String database;
    private String docNo;
    /**
     * Taken from the "ViewOnly" extra, defaulting to false; initUI reads it, so it relies on
     * initProperties having run first.
     */
    private boolean viewOnly;

    /**
     * Delay in milliseconds that postDelayed waits between reloads.
     */
    private long moPollingInterval;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * polling runs on that thread.
     */
    private final Handler pollingHandler = new Handler();
    /**
     * Built once and then reused, so that removeCallbacks in stopPolling removes the same instance
     * that was posted.
     */
    private Runnable pollingRunnable;

    private SpinnerAdapter salesTypeAdapter;
    /**
     * Parses dates in the stored format; displayFmt then formats them for the screen.
     */
    private SimpleDateFormat saveFmt;

    private SimpleDateFormat displayFmt;
    private SysSettings sysSettings;


    private InvoiceHeaderViewBinding mBinding;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = (InvoiceHeaderViewBinding) DataBindingUtil.inflate(inflater, R.layout.invoice_header_view, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getViewLifecycleOwner needs the view from onCreateView, which has already been created
        // at this point.
        bindViewModels();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so reloads happen only while the fragment is resumed.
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
        moPollingInterval = sysSettings.getMoEInvPollInterval();

        saveFmt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        displayFmt = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

        // With no extras, id stays null and viewOnly stays false.
        Bundle bundle = this.getActivity().getIntent().getExtras();
        if (bundle != null) {
            this.id = bundle.getString("id");
            this.viewOnly = bundle.getBoolean("ViewOnly", false);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Locks every editable field and both spinners and hides the lookup buttons; the data
        // shown is the same either way.
        if (viewOnly) {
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

        // The values "r" (credit) and "c" (cash) are what updateUI compares, ignoring case, with
        // the header's sales type.
        List<SpinnerItem> salesTypes = new ArrayList<>();
        salesTypes.add(new SpinnerItem(getString(R.string.credit), "r"));
        salesTypes.add(new SpinnerItem(getString(R.string.cash), "c"));
        salesTypeAdapter.addAll(salesTypes);

        // Hidden whatever the mode, so this screen offers no status edit and no save.
        mBinding.statusRow.setVisibility(View.GONE);
        mBinding.btnHeaderSave.setVisibility(View.GONE);

        mBinding.btnPrint.setOnClickListener(view -> actionPrintInv());
        // Stays hidden until the canPrint LiveData posts true.
        mBinding.btnPrint.setVisibility(View.GONE);
    }

    private void bindViewModels() {
        eInvoiceViewModel = new ViewModelProvider(getActivity()).get(EInvoiceViewModel.class);

        // A null header is ignored, so the fields keep showing the last header that was received.
        eInvoiceViewModel.getHeader().observe(getViewLifecycleOwner(), hdr -> {
            if (hdr != null) {
                updateUI(hdr);
            }
        });

        eInvoiceViewModel.getCanPrint().observe(getViewLifecycleOwner(), canPrint -> {
            if (canPrint != null) {
                mBinding.btnPrint.setVisibility(canPrint ? View.VISIBLE : View.GONE);
            }
        });

        // onResume follows and posts an immediate reload as well; load passes any earlier task to
        // cancelTask before starting a new one.
        if (id != null) {
            eInvoiceViewModel.load(database, id);
        }
    }

    private void startPolling() {
        if (pollingRunnable == null) {
            // The lambda refers to the field rather than to itself, so it can reschedule the same
            // instance.
            pollingRunnable = () -> {
                performPollingTask();
                // Rescheduling after each run repeats the reload; with an interval of 30000 the
                // invoice is fetched every 30 seconds until stopPolling.
                pollingHandler.postDelayed(pollingRunnable, moPollingInterval);
            };
        }
        // post, not postDelayed, so the first reload on each resume runs at once.
        pollingHandler.post(pollingRunnable);
    }

    private void stopPolling() {
        pollingHandler.removeCallbacks(pollingRunnable);
    }

    private void performPollingTask() {
        if (id != null) {
            eInvoiceViewModel.load(database, id);
        }
    }

    /**
     * getCustomer, getProject and getCurrency are dereferenced directly, so the header must carry
     * all three objects.
     */
    protected void updateUI(DoInvHdr hdr) {
        docNo = hdr.getInvCode();

        mBinding.docCodeLbl.setText(docNo);
        mBinding.docDateLbl.setText(getDate(hdr.getDocDate()));
        mBinding.refCodeTxt.setText(hdr.getRefCode());
        mBinding.areaCodeTxt.setText(hdr.getAreaCode());
        mBinding.branchTxt.setText(hdr.getBranchCode());
        mBinding.billDueDateTxt.setText(getDate(hdr.getDueDate()));
        mBinding.billTermTxt.setText(hdr.getTermCode());
        // Customer labels use the setText helpers, which hide a label whose value is null or blank
        // instead of showing it empty.
        setText(mBinding.custCodeLbl, hdr.getCustomer().getCode());
        setText(mBinding.custName1Lbl, hdr.getCustomer().getCompanyName());
        setText(mBinding.custName2Lbl, hdr.getCustomer().getCompanyName01());
        mBinding.projectTxt.setText(hdr.getProject().getCode());
        mBinding.descTxt.setText(hdr.getDescription());
        mBinding.remark1Txt.setText(hdr.getRemark01());
        mBinding.remark2Txt.setText(hdr.getRemark02());
        mBinding.currencyTxt.setText(hdr.getCurrency().getCode() + " " + hdr.getCurrency().getDescription());
        mBinding.currencyRateTxt.setText(hdr.getCurrencyRate());
        // Discount strings that are null or not numeric are shown as the no_value string instead
        // of a percent.
        setPercent(mBinding.disc1Txt, hdr.getDiscPercent01());
        setPercent(mBinding.disc2Txt, hdr.getDiscPercent02());
        setPercent(mBinding.disc3Txt, hdr.getDiscPercent03());
        setPercent(mBinding.disc4Txt, hdr.getDiscPercent04());
        setPrice(mBinding.totalAmtLbl, hdr.getOrderAmt());
        setPrice(mBinding.discAmtLbl, hdr.getDiscAmt());
        setPrice(mBinding.taxAmtLbl, hdr.getTaxAmt());
        setPrice(mBinding.nettAmtLbl, hdr.getNetAmt());

        // Every item is checked, so if more than one matched, the last one would win; a null sales
        // type matches nothing and leaves the selection as it was.
        for (int i = 0; i < salesTypeAdapter.getCount(); i++) {
            SpinnerItem item = salesTypeAdapter.getItem(i);
            // The cast holds because initUI builds every item with a String value.
            String value = (String) item.getValue();
            if (value.equalsIgnoreCase(hdr.getSalesType())) {
                mBinding.salesTypeSpinner.setSelection(i);
            }
        }
    }

    /**
     * Uses the value as its own checker: null or whitespace-only text hides the view.
     */
    protected void setText(TextView td, String value) {
        setText(td, value, value);
    }

    /**
     * Visibility follows checker, not value; a checker of "  " hides the view even when value is
     * set.
     */
    protected void setText(TextView td, String value, String checker) {
        setText(td, value, checker != null && !checker.trim().isEmpty());
    }

    /**
     * When hidden, the old text is left in the view and only its visibility changes.
     */
    protected void setText(TextView td, String value, boolean visibilityControl) {
        if (visibilityControl) {
            td.setText(value);
            td.setVisibility(View.VISIBLE);
        } else {
            td.setVisibility(View.GONE);
        }
    }

    private void setPrice(TextView tv, String value) {
        try {
            // Double.parseDouble(null) throws NullPointerException, so a null amount also falls
            // through to no_value; "abc" does the same by NumberFormatException.
            double amount = Double.parseDouble(value);
            tv.setText(MyApplication.convertPriceFormat(amount));
        } catch (NullPointerException | NumberFormatException e) {
            tv.setText(R.string.no_value);
        }
    }

    private void setPercent(TextView tv, String value) {
        try {
            double amount = Double.parseDouble(value);
            tv.setText(MyApplication.displayPercentDecimalPlace(amount));
        } catch (NullPointerException | NumberFormatException e) {
            tv.setText(R.string.no_value);
        }
    }

    private String getDate(String value) {
        try {
            // A null value makes parse throw NullPointerException; that case and any text not in
            // the save format both yield an empty string.
            Date date = saveFmt.parse(value);
            return displayFmt.format(date);
        } catch (NullPointerException | ParseException e) {
            return "";
        }
    }

    private void actionPrintInv() {
        Intent intent = new Intent(getContext(), PrintEInvoiceActivity.class);
        // The print activity receives the invoice id under the key "doInvHdrId", not "id".
        intent.putExtra("doInvHdrId", id);
        startActivity(intent);
    }

}
