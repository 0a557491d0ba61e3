/*
 * Loads a customer's credit-check state on a background AsyncTask and publishes it as
 * CreditCheckInfo through LiveData. load records the customer and starts the task. The task resets
 * the credit globals in MyApplication, parses the credit-check setting, reads the credit limit,
 * builds info and calls validate. validate gathers the bills for the mode, sums their balances,
 * counts overdue bills, derives the remaining credit and posts info. Both share info and
 * customerId, so validate depends on the task having built info first.
 */
package com.ixronex.ssp.creditcheck;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.invoice.InvoiceDb;
import com.ixronex.ssp.openbill.OpenBillDocType;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreditCheckViewModel extends BaseViewModel {
    private static final String TAG = CreditCheckViewModel.class.getSimpleName();

    /**
     * Holds the running task so that a new load can cancel it.
     */
    private LoadCreditInfoTask loadCInfoTask;

    private SspDb db;
    private InvoiceDb invoiceDb;

    private MutableLiveData<CreditCheckInfo> infoLD;
    /**
     * Built by the task, filled in by validate, and then posted to infoLD as the same object.
     */
    private CreditCheckInfo info;
    /**
     * Set by load and read by the bill queries on the worker thread.
     */
    private String customerId;
    /**
     * When true, validate also counts invoices that are not yet synced.
     */
    private boolean moCLStrict;

    private SysSettings sysSettings;

    public CreditCheckViewModel(Application application) {
        super(application);
        initProperties();
    }

    private void initProperties() {
        db = SFADatabase.getDao(SspDb.class);
        invoiceDb = SFADatabase.getDao(InvoiceDb.class);
        sysSettings = new SysSettings();
        // Read once at construction, so an existing view model does not see later settings
        // changes.
        moCLStrict = sysSettings.isMoCLStrict();
        infoLD = new MutableLiveData<>();
    }

    /**
     * A running load is cancelled first, so it skips validate and a stale result is not published.
     */
    public void load(String customerId) {
        this.customerId = customerId;

        if (loadCInfoTask != null) {
            // cancel(true) may interrupt the worker thread but does not stop the task's code by
            // itself; the task checks isCancelled before validate.
            loadCInfoTask.cancel(true);
        }

        loadCInfoTask = new LoadCreditInfoTask();
        loadCInfoTask.execute();
    }

    private class LoadCreditInfoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Resets the globals first, so values that are missing or fail to parse fall back to
            // defaults instead of the previous customer's values.
            MyApplication.CREDIT_LIMIT = 0;
            MyApplication.CREDIT_BALANCE = 0;
            MyApplication.TERM = 0;
            MyApplication.OUTSTANDING = 0;
            MyApplication.MO_BLACKLIST = false;
            MyApplication.MO_CHECK_CREDIT = sysSettings.getMoCheckCredit();
            MyApplication.CHECK_CREDIT = CreditCheckType.NONE;
            MyApplication.MO_MAX_OVERDUE_BILLS = 0;
            MyApplication.MO_TERM_BUFFER = 0;

            // Setting format: "<type>;<max overdue bills or term buffer>"
            String[] arrCredit = MyApplication.MO_CHECK_CREDIT.split(";");

            // For example, "2;5" gives SALESMAN_TERM_MAX_BILL with at most 5 overdue bills, and
            // "3;7" gives SALESMAN_TERM_BUFFER with a term buffer of 7.
            if (arrCredit.length > 0) {
                String type = arrCredit[0];

                try {
                    // A non-numeric type throws and is caught below, which sets the mode to NONE.
                    MyApplication.CHECK_CREDIT = Integer.parseInt(type);

                    if (MyApplication.CHECK_CREDIT == CreditCheckType.SALESMAN_TERM_MAX_BILL ||
                            MyApplication.CHECK_CREDIT == CreditCheckType.DIVISION_TERM_MAX_BILL) {
                        try {
                            if (arrCredit.length > 1) {
                                MyApplication.MO_MAX_OVERDUE_BILLS = Integer.parseInt(arrCredit[1]);
                            }
                        } catch (Exception e) {
                            // A bad second field only zeroes the limit; the mode parsed above is
                            // kept.
                            MyApplication.MO_MAX_OVERDUE_BILLS = 0;
                        }
                    } else if(MyApplication.CHECK_CREDIT == CreditCheckType.SALESMAN_TERM_BUFFER) {
                        try {
                            if (arrCredit.length > 1) {
                                MyApplication.MO_TERM_BUFFER = Integer.parseInt(arrCredit[1]);
                            }
                        } catch (Exception e) {
                            MyApplication.MO_TERM_BUFFER = 0;
                        }
                    }

                } catch (Exception e) {
                    MyApplication.CHECK_CREDIT = CreditCheckType.NONE;
                    Log.e(TAG, e.getMessage(), e);
                }
            }


            // Needs a customer row with a numeric credit_limit. Double.parseDouble throws on null
            // or non-numeric text, so the task stops before info is built.
            Map<String, String> cust = db.loadCustById(getContext(), customerId);
            String cl = cust.get("credit_limit");
            MyApplication.CREDIT_LIMIT = Double.parseDouble(cl);

            info = new CreditCheckInfo();
            info.setType(MyApplication.CHECK_CREDIT);
            info.setCreditLimit(MyApplication.CREDIT_LIMIT);
            // CREDIT_BALANCE and OUTSTANDING are still the zeros set above; validate replaces both
            // on info.
            info.setCreditBalance(MyApplication.CREDIT_BALANCE);
            info.setCreditOutstanding(MyApplication.OUTSTANDING);
            info.setBuffer(MyApplication.MO_TERM_BUFFER);
            info.setMaxOverdueBill(MyApplication.MO_MAX_OVERDUE_BILLS);
            // status is set false here and is not changed anywhere else in this class.
            info.setStatus(false);

            // The bills are read here, off the main thread; validate posts the result.
            if (!isCancelled()) {
                validate();
            }

            return null;
        }
    }

    /**
     * Runs on the task's worker thread, hence postValue, and needs info to be built already.
     */
    public void validate() {
        List<Map<String, String>> bills = loadBills();
        info.setBills(bills);

        int overdueBills = 0;
        BigDecimal outstanding = BigDecimal.valueOf(0);

        for(Map<String, String> bill : bills) {
            String balance = bill.get("Balance");
            // Sums the balances as BigDecimal, so 100.10 plus 50.20 gives exactly 150.30; a null
            // or non-numeric Balance throws.
            outstanding = outstanding.add(BigDecimal.valueOf(Double.parseDouble(balance)));

            if (isOverdue(bill)) {
                overdueBills++;
            }
        }

        info.setOverdueBill(overdueBills);
        info.setCreditOutstanding(outstanding.doubleValue());

        // Remaining credit is the limit minus the outstanding amount. For example, a limit of 1000
        // and 150.30 outstanding give 849.70, and the result goes negative when bills exceed the
        // limit.
        BigDecimal balance = BigDecimal.valueOf(info.getCreditLimit()).subtract(BigDecimal.valueOf(info.getCreditOutstanding()));
        info.setCreditBalance(balance.doubleValue());

        // If values are posted faster than the main thread delivers them, observers see only the
        // latest.
        infoLD.postValue(info);
    }

    protected boolean isOverdue(Map<String, String> bill) {
        return OpenBillDocType.canOverdue(bill.get("doc_type")) && "Y".equalsIgnoreCase(bill.get("Overdue"));
    }

    private List<Map<String, String>> loadBills() {
        List<Map<String, String>> bills = loadCreditBills();

        // Appends the unsynced invoices to the stored bills, so they count toward the outstanding
        // and overdue totals; the list from loadCreditBills must be modifiable.
        if (moCLStrict) {
            bills.addAll(loadUnsyncInvoices());
        }

        return bills;
    }

    private List<Map<String, String>> loadCreditBills() {
        // Both salesman modes filter by the logged-in user, with only the buffer mode passing
        // MO_TERM_BUFFER instead of 0. The division mode filters by the selected division, and any
        // other type, including NONE and CREDIT_LIMIT, loads all outstanding debtor transactions.
        switch (MyApplication.CHECK_CREDIT) {
            case CreditCheckType.SALESMAN_TERM_MAX_BILL:
                return db.loadOverDueBillsBySalesman(customerId, MyApplication.USER_ID, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer", 0);
            case CreditCheckType.SALESMAN_TERM_BUFFER:
                return db.loadOverDueBillsBySalesman(customerId, MyApplication.USER_ID, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer", MyApplication.MO_TERM_BUFFER);
            case CreditCheckType.DIVISION_TERM_MAX_BILL:
                return db.loadOverDueBillsByDivision(customerId, MyApplication.SELECTED_DIVISION, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer", 0);
            default:
                return db.loadOutstandingDebtorTrans(customerId, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer");
        }
    }

    private List<Map<String, String>> loadUnsyncInvoices() {
        List<Map<String, String>> rawQuery = null;

        // Uses the same mode choice as loadCreditBills, but here the salesman modes pass the
        // selected division as well; the default passes neither user nor division.
        switch (MyApplication.CHECK_CREDIT) {
            case CreditCheckType.SALESMAN_TERM_MAX_BILL:
                rawQuery = invoiceDb.getOverdueUnsync(customerId, MyApplication.USER_ID, MyApplication.SELECTED_DIVISION, 0);

                break;
            case CreditCheckType.SALESMAN_TERM_BUFFER:
                rawQuery = invoiceDb.getOverdueUnsync(customerId, MyApplication.USER_ID, MyApplication.SELECTED_DIVISION, MyApplication.MO_TERM_BUFFER);
                break;
            case CreditCheckType.DIVISION_TERM_MAX_BILL:
                rawQuery = invoiceDb.getOverdueUnsync(customerId, null, MyApplication.SELECTED_DIVISION, 0);
                break;
            default:
                rawQuery = invoiceDb.getOverdueUnsync(customerId, null, null);
                break;
        }

        return parseInvoices(rawQuery);
    }

    /**
     * Renames invoice columns to the bill keys that the list and validate read, such as inv_code
     * to doc_no and net_local_amt to Balance. Each invoice is tagged as doc type IN, and keys with
     * no source, such as do_code or project, stay absent.
     */
    protected List<Map<String, String>> parseInvoices(List<Map<String, String>> invoices) {
        List<Map<String, String>> parsedInvoices = new ArrayList<>();

        for (Map<String, String> unsyncInv : invoices) {
            Map<String, String> billInv = new ArrayMap<>();

            billInv.put("doc_no", unsyncInv.get("inv_code"));
            billInv.put("doc_date", unsyncInv.get("doc_date"));
            billInv.put("DueDate", unsyncInv.get("DueDate"));
            billInv.put("doc_type", "IN");
            billInv.put("term_code", unsyncInv.get("term_code"));
            billInv.put("Balance", unsyncInv.get("net_local_amt"));
            billInv.put("Overdue", unsyncInv.get("Overdue"));
            billInv.put("username", unsyncInv.get("username"));

            parsedInvoices.add(billInv);
        }

        return parsedInvoices;
    }

    /**
     * Exposes the result as read-only LiveData; only this class posts to it.
     */
    public LiveData<CreditCheckInfo> getInfo() {
        return infoLD;
    }
}
