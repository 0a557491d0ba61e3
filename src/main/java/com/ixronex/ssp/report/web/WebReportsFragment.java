/*
 * Collects web report filters, hands them to WebReportsViewModel and opens the result. initUI
 * connects spinner selections and date buttons to view model setters. bindViewModels fills the
 * four spinners from view model lists, mirrors the dates into fields and button labels, switches
 * filter rows when the report changes, shows errors as toasts, and loads for the selected company.
 * Generating copies the text fields and check box into the view model and calls generateReport.
 * The WebReport that comes back is opened as a PDF file, or its params are passed as extras to
 * ReportWebResult.
 */
package com.ixronex.ssp.report.web;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.ReportWebResult;
import com.ixronex.ssp.activities.databinding.ReportWebViewBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.object.ReportObject;
import com.ixronex.ssp.object.StatusObject;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.MyApplication;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The web report filters: report, dates and the filters each report takes. Generating opens an HTML
 * report in ReportWebResult and a downloaded PDF report in a PDF viewer.
 */
public class WebReportsFragment extends SFAFragment {
    private ReportWebViewBinding mBinding;
    private WebReportsViewModel viewModel;
    /**
     * Formats the dates shown on the start and end buttons with the app's display pattern.
     */
    private DateTimeFormatter displayFmt = DateTimeFormatter.ofPattern(MyApplication.DISPLAY_DATE_FORMAT);
    /**
     * Copies of the view model's dates, kept so a picker opens on the current choice. They stay
     * null until the view model first emits, and the picker then falls back to today.
     */
    private LocalDate from, to;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.report_web_view, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.webview.setVisibility(View.GONE);
        mBinding.divisionRow.setVisibility(View.GONE);
        mBinding.companyRow.setVisibility(View.GONE);
        // Each selection is pushed into the view model as the chosen object's id. The cast to
        // ReportObject or StatusObject relies on the spinner's items being of that type.
        onSelected(mBinding.spinnerReportList, (ReportObject r) -> viewModel.setReportId(r.getId()));
        onSelected(mBinding.spinnerSOStatusList, (StatusObject s) -> viewModel.setSoStatus(s.getId()));
        onSelected(mBinding.srStatusSpinner, (StatusObject s) -> viewModel.setSrStatus(s.getId()));
        onSelected(mBinding.cnStatusSpinner, (StatusObject s) -> viewModel.setCnStatus(s.getId()));
        // Each date has two buttons sharing one listener. The picked date goes to the view model,
        // and its emission then updates the field and the button text.
        View.OnClickListener pickFrom = v -> pickDate(from, viewModel::setFrom);
        View.OnClickListener pickTo = v -> pickDate(to, viewModel::setTo);
        mBinding.btnStartDate.setOnClickListener(pickFrom);
        mBinding.chgStartdateBtn.setOnClickListener(pickFrom);
        mBinding.btnEndDate.setOnClickListener(pickTo);
        mBinding.chgEnddateBtn.setOnClickListener(pickTo);
        mBinding.btnGenerate.setOnClickListener(v -> actionGenerate());
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();
        viewModel = new ViewModelProvider(this).get(WebReportsViewModel.class);
        fill(viewModel.getReports(), mBinding.spinnerReportList);
        fill(viewModel.getSoStatuses(), mBinding.spinnerSOStatusList);
        fill(viewModel.getSrStatuses(), mBinding.srStatusSpinner);
        fill(viewModel.getCnStatuses(), mBinding.cnStatusSpinner);
        // Every report id change re-runs updateFilters, so only the rows the chosen report sends
        // are visible.
        viewModel.getReportId().observe(getViewLifecycleOwner(), this::updateFilters);
        viewModel.getFrom().observe(getViewLifecycleOwner(), date -> {
            from = date;
            mBinding.btnStartDate.setText(displayFmt.format(date));
        });
        viewModel.getTo().observe(getViewLifecycleOwner(), date -> {
            to = date;
            mBinding.btnEndDate.setText(displayFmt.format(date));
        });
        viewModel.getWebReport().observe(getViewLifecycleOwner(), this::showReport);
        // The customer-code-required error uses the local string; any other error shows its own
        // message.
        viewModel.getError().observe(getViewLifecycleOwner(), error -> Toast.makeText(getContext(),
                error.getCode() == WebReportError.CUST_CODE_REQ ? getString(R.string.customer_code_req) : error.getMessage(), Toast.LENGTH_LONG).show());
        // The company is set before load so the load runs for the selected company.
        viewModel.setCompanyId(MyApplication.SELECTED_COMPANY);
        viewModel.load();
    }

    /** Shows the filters the chosen report sends. */
    private void updateFilters(int reportId) {
        // For example, return status tracking shows the return number, credit note number, both
        // status panels and the customer row. It hides the order rows and the service item box,
        // and keeps the start date.
        boolean order = reportId == WebReportType.ORDER_STATUS_TRACKING_SUMMARY || reportId == WebReportType.ORDER_STATUS_TRACKING_DETAILED;
        boolean ret = reportId == WebReportType.RETURN_STATUS_TRACKING;
        show(mBinding.rowSearchSO, order);
        show(mBinding.rowSearchInv, order);
        show(mBinding.rowSearchSOStatus, order);
        show(mBinding.srPanel, ret);
        show(mBinding.cnPanel, ret);
        show(mBinding.srStatusPanel, ret);
        show(mBinding.cnStatusPanel, ret);
        show(mBinding.rowSearchCust, order || ret || reportId == WebReportType.DELIVERY_TRACKING || reportId == WebReportType.DEBTOR_STATEMENT);
        show(mBinding.rowSvcItem, reportId == WebReportType.SALES_SUMMARY_BY_ITEM || reportId == WebReportType.SALES_SUMMARY_BY_CUSTOMER);
        // Only the debtor statement hides the start date.
        show(mBinding.startDateRow, reportId != WebReportType.DEBTOR_STATEMENT);
    }

    private void actionGenerate() {
        // Text fields and the check box are read only when generating, so edits made in between
        // reach the view model just before generateReport.
        viewModel.setSoNo(mBinding.txtSearchSalesOrder.getText().toString());
        viewModel.setInvNo(mBinding.txtSearchInvoice.getText().toString());
        viewModel.setSrNo(mBinding.srTxt.getText().toString());
        viewModel.setCnNo(mBinding.cnTxt.getText().toString());
        viewModel.setCustomerCode(mBinding.txtSearchCustomer.getText().toString());
        viewModel.setExclServiceItem(mBinding.chkbxSvcItem.isChecked());
        viewModel.generateReport();
    }

    private void showReport(WebReport report) {
        // A PDF opens in a viewer from its downloaded file; its params are not passed on.
        if ("PDF".equals(report.getType())) {
            ExternalAppLauncher.viewPdf(getContext(), report.getFile());
            return;
        }
        Intent intent = new Intent(getContext(), ReportWebResult.class);
        // Params become extras in insertion order. Booleans stay typed and other values pass as
        // strings, so an Integer 5 becomes "5". Null values are left out.
        for (Map.Entry<String, Object> param : report.getParams().entrySet()) {
            if (param.getValue() instanceof Boolean) {
                intent.putExtra(param.getKey(), (Boolean) param.getValue());
            } else if (param.getValue() != null) {
                intent.putExtra(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        startActivity(intent);
    }

    private void pickDate(LocalDate date, Consumer<LocalDate> setter) {
        // DatePickerDialog counts months 0 to 11 and LocalDate counts them 1 to 12. So March goes
        // in as 3 - 1 = 2 and comes back as 2 + 1 = 3.
        LocalDate d = date != null ? date : LocalDate.now();
        new DatePickerDialog(getContext(), (view, year, month, day) -> setter.accept(LocalDate.of(year, month + 1, day)),
                d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth()).show();
    }

    private <T> void fill(LiveData<List<T>> items, Spinner spinner) {
        // Every list emission builds a new adapter that replaces the spinner's old one; the
        // drop-down uses the app's own row layout.
        items.observe(getViewLifecycleOwner(), list -> {
            ArrayAdapter<T> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinner.setAdapter(adapter);
        });
    }

    /**
     * The cast to T is unchecked, so the Consumer's type must match the objects the spinner holds.
     */
    @SuppressWarnings("unchecked")
    private <T> void onSelected(Spinner spinner, Consumer<T> action) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                action.accept((T) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * GONE removes a hidden row from the layout entirely instead of leaving an empty gap.
     */
    private void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
