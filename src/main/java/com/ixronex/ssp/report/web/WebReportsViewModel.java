/*
 * Backs a screen that lists server-side reports and produces the chosen one. load runs a
 * background task that builds the report and status choice lists, sets a default date range from a
 * saved preference and blanks the search fields, then publishes them through LiveData. Setters
 * store the user's choices in plain fields, and a few also echo them to LiveData. generateReport
 * validates, then a background task fills a WebReport's parameters for the selected type; PDF
 * types are downloaded after logging in and the file is attached, while HTML types are published
 * with parameters only. generateReport reads fields that load fills, so load must complete first.
 */
package com.ixronex.ssp.report.web;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.sharedpref.SharedPrefService;
import com.google.gson.JsonParseException;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.exception.InvalidUrlException;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.object.ReportObject;
import com.ixronex.ssp.object.StatusObject;
import com.ixronex.ssp.report.ReportService;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.sync.SyncProfile;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PDFReportDateRange;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebReportsViewModel extends SFAViewModel {
    /**
     * Formats the from and to dates into request parameters using the app's save-date pattern;
     * DateTimeFormatter is immutable, so one static instance can be shared across the background
     * tasks.
     */
    private static final DateTimeFormatter dateFmt = DateTimeFormatter.ofPattern(MyApplication.SAVE_DATE_FORMAT);

    /**
     * Observable copies for the view; the plain fields below hold the values the background tasks
     * actually read and write.
     */
    private MutableLiveData<WebReport> webReportLD;
    private MutableLiveData<Integer> reportIdLD;
    private MutableLiveData<List<ReportObject>> reportsLD;
    private MutableLiveData<List<StatusObject>> soStatusesLD;
    private MutableLiveData<List<StatusObject>> srStatusesLD;
    private MutableLiveData<List<StatusObject>> cnStatusesLD;
    private MutableLiveData<String> srStatusLD;
    private MutableLiveData<LocalDate> fromLD;
    private MutableLiveData<LocalDate> toLD;

    /**
     * Filled by LoadReportTask and searched by getReport to find the display name of the selected
     * report.
     */
    private List<ReportObject> reports;
    /**
     * Selects the branch taken in validate, getReportUrl and GenerateReportTask; compared against
     * WebReportType constants.
     */
    private int reportId;
    private List<StatusObject> soStatuses;
    private String soStatus;
    private List<StatusObject> srStatuses;
    private String srStatus;
    private List<StatusObject> cnStatuses;
    private String cnStatus;
    private LocalDate from, to;
    private String soNo;
    private String invNo;
    private String srNo;
    private String cnNo;
    private String customerCode;
    private boolean moOrderTrkRpt;
    private boolean moStmtAcctRpt;
    private boolean exclServiceItem;
    private WebReport webReport;
    private SyncProfile syncProfile;
    /**
     * Default span applied to from when LoadReportTask runs; read once in initProperties.
     */
    private PDFReportDateRange dateRange;
    private String companyId;

    /**
     * Kept so a new load or generate request can cancel the one still running before starting
     * another.
     */
    private LoadReportTask loadReportTask;
    private GenerateReportTask generateReportTask;


    public WebReportsViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        // Reads both report feature flags from system settings: moStmtAcctRpt decides whether the
        // debtor statement is offered, and moOrderTrkRpt is sent as the v2 parameter of the
        // tracking reports.
        super.initProperties();
        SysSettings sysSettings = new SysSettings(getContext());
        moOrderTrkRpt = sysSettings.isMoOrderTrkRpt();
        moStmtAcctRpt = sysSettings.isMoStmtAcctRpt();
        syncProfile = new SyncProfile(getContext());
        SharedPrefService sharedPrefService = new SharedPrefService(getContext());
        String dateRStr = sharedPrefService.getString("PDFRptDateRange", PDFReportDateRange.Daily.name());
        // The preference holds an enum constant name and defaults to Daily; valueOf throws
        // IllegalArgumentException if the stored text matches no constant.
        dateRange = PDFReportDateRange.valueOf(dateRStr);

        webReportLD = new MutableLiveData<>();
        reportsLD = new MutableLiveData<>();
        reportIdLD = new MutableLiveData<>();
        soStatusesLD = new MutableLiveData<>();
        srStatusesLD = new MutableLiveData<>();
        cnStatusesLD = new MutableLiveData<>();
        srStatusLD = new MutableLiveData<>();
        fromLD = new MutableLiveData<>();
        toLD = new MutableLiveData<>();
    }

    public LiveData<WebReport> getWebReport() {
        return webReportLD;
    }

    public LiveData<Integer> getReportId() {
        return reportIdLD;
    }

    public LiveData<List<ReportObject>> getReports() {
        return reportsLD;
    }

    public LiveData<List<StatusObject>> getSoStatuses() {
        return soStatusesLD;
    }

    public LiveData<List<StatusObject>> getSrStatuses() {
        return srStatusesLD;
    }

    public LiveData<List<StatusObject>> getCnStatuses() {
        return cnStatusesLD;
    }

    public LiveData<String> getSrStatus() {
        return srStatusLD;
    }

    public LiveData<LocalDate> getFrom() {
        return fromLD;
    }

    public LiveData<LocalDate> getTo() {
        return toLD;
    }

    public void load() {
        // Cancels any earlier load so two tasks never fill the shared fields at once; the new task
        // is also registered with the base class through addTask.
        cancelTask(loadReportTask);
        loadReportTask = new LoadReportTask();
        loadReportTask.execute();
        addTask(loadReportTask);
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
        // postValue may be called from any thread; observers receive the value later on the main
        // thread.
        reportIdLD.postValue(reportId);
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Stored only, with no LiveData echo; it is read when the tracking report parameters are
     * built.
     */
    public void setSoStatus(String soStatus) {
        this.soStatus = soStatus;
    }

    public void setSrStatus(String srStatus) {
        this.srStatus = srStatus;
        srStatusLD.postValue(srStatus);
    }

    public void setCnStatus(String cnStatus) {
        this.cnStatus = cnStatus;
    }

    public void setFrom(LocalDate from) {
        this.from = from;
        fromLD.postValue(from);
    }

    public void setTo(LocalDate to) {
        this.to = to;
        toLD.postValue(to);
    }

    public void setSoNo(String soNo) {
        this.soNo = soNo;
    }

    public void setSrNo(String srNo) {
        this.srNo = srNo;
    }

    public void setCnNo(String cnNo) {
        this.cnNo = cnNo;
    }

    public void setInvNo(String invNo) {
        this.invNo = invNo;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setExclServiceItem(boolean exclServiceItem) {
        this.exclServiceItem = exclServiceItem;
    }

    public void generateReport() {
        // Any earlier generation is cancelled first, even when validation then fails and only an
        // error is posted.
        cancelTask(generateReportTask);
        ErrorMessage err = validate();

        if (err == null){
            generateReportTask = new GenerateReportTask();
            generateReportTask.execute();
            addTask(generateReportTask);
        } else {
            errorLD.postValue(err);
        }
    }

    /**
     * Returns null when the request may proceed. Only one rule exists: the debtor statement needs
     * a customer code, and trim means a code of only spaces, such as "  ", also fails.
     */
    private ErrorMessage validate() {
        // Debtor statement needs a customer code
        if (reportId == WebReportType.DEBTOR_STATEMENT && customerCode.trim().isEmpty()) {
            return new ErrorMessage(WebReportError.CUST_CODE_REQ);
        }
        return null;
    }

    /**
     * Gives the route sent as report_url. Both sales summary types, and any id not matched, fall
     * through to the summary-by-level route.
     */
    private String getReportUrl() {
        if (reportId == WebReportType.ORDER_STATUS_TRACKING_SUMMARY) {
            return "?r=salesTracking/mobileTrack";
        } else if (reportId == WebReportType.ORDER_STATUS_TRACKING_DETAILED) {
            return "?r=salesTracking/mobileTrackDetail";
        } else if (reportId == WebReportType.RETURN_STATUS_TRACKING) {
            return "?r=salesRetTracking/mobileTrack";
        } else if (reportId == WebReportType.DELIVERY_TRACKING) {
            return "?r=assignTransportTracking/mobile";
        } else if (reportId == WebReportType.DEBTOR_STATEMENT) {
            return "?r=debtorReport/printDebtorStatement";
        } else {
            return "?r=report/printSalesSummaryByLevel";
        }
    }

    private ReportObject getReport(){
        // Returns the first entry whose id equals reportId; Optional.get throws
        // NoSuchElementException when none matches.
        return reports.stream().filter(object -> object.getId() == reportId).findFirst().get();
    }

    private class LoadReportTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Builds the lists off the main thread; getString reads the localized report names.
            List<ReportObject> arr = Arrays.asList(
                    new ReportObject(WebReportType.ORDER_STATUS_TRACKING_SUMMARY, getString(R.string.odr_status_trck_summary)),
                    new ReportObject(WebReportType.ORDER_STATUS_TRACKING_DETAILED, getString(R.string.odr_status_trck_dtl)),
                    new ReportObject(WebReportType.RETURN_STATUS_TRACKING, getString(R.string.ret_status_trck_summary)),
                    new ReportObject(WebReportType.SALES_SUMMARY_BY_ITEM, getString(R.string.sls_summary_item)),
                    new ReportObject(WebReportType.SALES_SUMMARY_BY_CUSTOMER, getString(R.string.sls_summary_cust)),
                    new ReportObject(WebReportType.DELIVERY_TRACKING, getString(R.string.del_tracking))
            );
            // Arrays.asList is fixed-size, so the list is copied into an ArrayList to allow the
            // optional debtor statement entry to be appended.
            reports = new ArrayList<>(arr);
            if (moStmtAcctRpt) {
                reports.add(new ReportObject(WebReportType.DEBTOR_STATEMENT, getString(R.string.debtor_statement)));
            }

            // Each status list starts with an entry with an empty code labelled All; the codes are
            // what the tracking reports send as track_status or rr_cn_status.
            soStatuses = Arrays.asList(
                    new StatusObject("", "All"),
                    new StatusObject("invoice", "Invoiced"),
                    new StatusObject("ship", "Shipped"),
                    new StatusObject("pick", "Picked"),
                    new StatusObject("draft", "Draft"),
                    new StatusObject("void", "Voided"),
                    new StatusObject("kiv", "KIV"),
                    new StatusObject("picking", "Picking"),
                    new StatusObject("kiv_all", "KIV All Salesman")
            );

            srStatuses = Arrays.asList(
                    new StatusObject("", "All"),
                    new StatusObject("draft", "Draft"),
                    new StatusObject("void", "Void"),
                    new StatusObject("wip", "WIP"),
                    new StatusObject("cn", "Credit Noted"),
                    new StatusObject("rr", "Return Received")
            );

            cnStatuses = Arrays.asList(
                    new StatusObject("", "All"),
                    new StatusObject("draft", "Draft"),
                    new StatusObject("void", "Void"),
                    new StatusObject("complete", "Completed")
            );

            // Both ends start at today. Weekly moves from back seven days; Monthly moves it to the
            // 1st of the current month; Quarterly takes the 1st and goes back two months, so
            // mid-month it covers the current month plus the two before it. Daily leaves both on
            // today.
            from = LocalDate.now();
            to = LocalDate.now();

            if (dateRange == PDFReportDateRange.Weekly) {
                from = from.minusDays(7);
            } else if (dateRange == PDFReportDateRange.Monthly) {
                from = from.withDayOfMonth(1);
            } else if (dateRange == PDFReportDateRange.Quarterly) {
                from = from.withDayOfMonth(1).minusMonths(2);
            }

            // Search fields are reset to empty strings so validate and the parameter builders read
            // blanks rather than input left from an earlier load.
            soNo = "";
            invNo = "";
            srNo = "";
            cnNo = "";
            customerCode = "";

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground and publishes everything the task
            // filled; reportIdLD is not touched here.
            soStatusesLD.postValue(soStatuses);
            srStatusesLD.postValue(srStatuses);
            cnStatusesLD.postValue(cnStatuses);
            reportsLD.postValue(reports);

            fromLD.postValue(from);
            toLD.postValue(to);
        }
    }

    private class GenerateReportTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            // A fresh WebReport per run, so no parameters carry over from the previous report.
            webReport = new WebReport();

            // Every type except the debtor statement shares these parameters; division_id is only
            // added when a single division is selected rather than all.
            if (reportId != WebReportType.DEBTOR_STATEMENT) {
                if (!MyApplication.SELECTED_DIVISION_ALL) {
                    webReport.putParam("division_id", MyApplication.SELECTED_DIVISION);
                }
                webReport.putParam("report_url", getReportUrl());
                webReport.putParam("salesman_id", MyApplication.USER_ID);
                webReport.putParam("date_from", dateFmt.format(from));
                webReport.putParam("date_to", dateFmt.format(to));
            }

            // The tracking reports are HTML type and carry the display name from getReport plus
            // their search filters.
            if (reportId == WebReportType.ORDER_STATUS_TRACKING_SUMMARY || reportId == WebReportType.ORDER_STATUS_TRACKING_DETAILED) {
                webReport.setType("HTML");
                webReport.putParam("report_name", getReport().getReportName());
                webReport.putParam("search_customer_code", customerCode);
                webReport.putParam("inv_no", invNo);
                webReport.putParam("so_no", soNo);
                webReport.putParam("track_status", soStatus);
                webReport.putParam("v2", moOrderTrkRpt);
            } else if (reportId == WebReportType.RETURN_STATUS_TRACKING) {
                webReport.setType("HTML");
                webReport.putParam("report_name", getReport().getReportName());
                webReport.putParam("search_customer_code", customerCode);
                webReport.putParam("sr_no", srNo);
                webReport.putParam("cn_no", cnNo);
                webReport.putParam("rr_cn_status", cnStatus);
                webReport.putParam("track_status", srStatus);
                webReport.putParam("v2", moOrderTrkRpt);
            } else if (reportId == WebReportType.DELIVERY_TRACKING) {
                webReport.setType("HTML");
                webReport.putParam("report_name", getReport().getReportName());
                webReport.putParam("search_customer_code", customerCode);
            } else if (reportId == WebReportType.DEBTOR_STATEMENT) {
                // The debtor statement ignores from and uses only to as the statement date; the
                // selected division is sent under an array-style parameter name.
                webReport.setType("PDF");
                webReport.putParam("format", "pdf");
                webReport.putParam("date", dateFmt.format(to));
                webReport.putParam("customer_code_from", customerCode);
                webReport.putParam("customer_code_to", "");
                webReport.putParam("statement_type", "0");
                webReport.putParam("statement_show_agent", "0");
                webReport.putParam("company_id", companyId);
                webReport.putParam("division_id[]", MyApplication.SELECTED_DIVISION);
                webReport.putParam("area_id", "");
                webReport.putParam("customer_category_id", "");
                webReport.putParam("customer_category1_id", "");
                webReport.putParam("customer_category2_id", "");
                webReport.putParam("statement_balance", "0");
                webReport.putParam("salesteam_id", "");
                webReport.putParam("collector_code", "");
                webReport.putParam("report_name", "");
            } else if (reportId == WebReportType.SALES_SUMMARY_BY_CUSTOMER || reportId == WebReportType.SALES_SUMMARY_BY_ITEM) {
                // For the by-customer report group_level_02 is put a second time with CUST_CODE
                // after the item-group value. item_type is product when service items are
                // excluded, otherwise all.
                webReport.setType("PDF");
                webReport.putParam("format", "pdf");
                webReport.putParam("salesman_code[]", MyApplication.USERNAME);
                webReport.putParam("group_level_01", "SALESMAN_CODE");
                webReport.putParam("group_level_02", "ITEM_GRP_CODE");
                webReport.putParam("group_level_03", "-");
                webReport.putParam("group_level_04", "-");
                webReport.putParam("item_type", exclServiceItem ? "product" : "all");
                webReport.putParam("order_type", "3");
                webReport.putParam("use_case_qty", "1");
                if (reportId == WebReportType.SALES_SUMMARY_BY_CUSTOMER) {
                    webReport.putParam("group_level_02", "CUST_CODE");
                }
            }

            // PDF reports are downloaded here; HTML reports are loaded by the view
            if ("PDF".equals(webReport.getType())) {
                // Login happens before the download and logout runs in finally, so the session is
                // ended even when the download throws. Any throwable nulls webReport, which stops
                // onPostExecute from posting, and reports the error instead.
                try {
                    APIManager api = new APIManager(syncProfile.getBaseUrl());
                    AuthService auth = new AuthService(api);
                    ReportService report = new ReportService(api);

                    auth.login(syncProfile);
                    try {
                        File file;
                        // The debtor statement has its own download call; both sales summary types
                        // share the summary-by-level download.
                        if (reportId == WebReportType.DEBTOR_STATEMENT) {
                            file = report.downloadDebtorReport(webReport.getParams());
                        } else {
                            file = report.downloadSalesSummaryByLvl(webReport.getParams());
                        }

                        webReport.setFile(file);
                    } finally {
                        auth.logout();
                    }
                } catch (Throwable e) {
                    webReport = null;
                    handleException(e);
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            // webReport is null only after a failed PDF download; HTML reports are posted with
            // parameters and no file.
            if (webReport != null) {
                webReportLD.postValue(webReport);
            }
        }
    }

    /**
     * Maps exceptions to ErrorMessage codes. Checks run in this order and the first match wins.
     * Any other throwable posts its message.
     */
    private void handleException(Throwable e) {
        ErrorMessage err = null;
        if (e instanceof InvalidUrlException) {
            err = new ErrorMessage(4, e.getMessage());
        } else if (e instanceof JsonParseException) {
            err = new ErrorMessage(5, e.getMessage());
        } else if (e instanceof ServerErrorException) {
            err = new ErrorMessage(6, e.getMessage());
        } else if (e instanceof HttpStatusException) {
            err = new ErrorMessage(2, e.getMessage());
        } else if (e instanceof IOException) {
            err = new ErrorMessage(1, e.getMessage());
        } else {
            // Anything not matched above, including unchecked exceptions caught by the Throwable
            // handler, uses the message-only constructor.
            err = new ErrorMessage(e.getMessage());
        }

        if (err != null) {
            errorLD.postValue(err);
        }
    }

}
