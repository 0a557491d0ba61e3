/*
 * Holds the invoice upload screen's state: the date range, the search criteria and a paged invoice
 * list, plus a single invoice fetched by id. Setters edit one mutable criteria object and post
 * values for the UI. The pager builds each data source from a copy of that object, so the list
 * changes only when reloadData invalidates the current source. A background task loads one invoice
 * and posts it, or posts null after an error.
 */
package com.ixronex.ssp.invoice.upload;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;

import com.ixronex.ssp.api.task.SFAAPITask;
import com.ixronex.ssp.invoice.InvoiceService;
import com.ixronex.ssp.invoice.model.Invoice;
import com.ixronex.ssp.invoice.upload.filter.InvoiceCriteria;
import com.ixronex.ssp.invoice.upload.filter.InvoiceItemFilter;
import com.ixronex.ssp.sync.SyncProfile;
import com.ixronex.ssp.util.MyApplication;

import java.time.LocalDate;

import kotlinx.coroutines.CoroutineScope;

public class InvoicesUploadViewModel extends BaseInvoicesViewModel {
    /**
     * Passed to PagingConfig as the page size. The data source does not use it, so the actual page
     * length is set by the server.
     */
    protected static final int PAGE_SIZE = 20;

    private MutableLiveData<LocalDate> fromLD;
    private MutableLiveData<LocalDate> toLD;
    protected MutableLiveData<InvoiceCriteria> searchCriteriaLD;
    protected LiveData<PagingData<Invoice>> invoicesLD;
    protected MutableLiveData<Invoice> invoiceLD;

    protected Invoice invoice;

    protected Pager invoicePager;
    protected InvoicesUploadDataSource invoicesDS;

    protected InvoiceCriteria criteria;

    public InvoicesUploadViewModel(@NonNull Application application) {
        super(application);
    }

    protected void initProperties() {
        super.initProperties();

        fromLD = new MutableLiveData<>();
        toLD = new MutableLiveData<>();
        searchCriteriaLD = new MutableLiveData<>();
        // Only a placeholder; loadPagingData replaces it with the pager's cached LiveData.
        invoicesLD = new MutableLiveData<>();
        invoiceLD = new MutableLiveData<>();

        // Setters change this criteria object in place. Each data source the pager creates gets a
        // copy of it.
        criteria = new InvoiceCriteria();

        loadPagingData();
    }

    public LiveData<LocalDate> getFrom() {
        return fromLD;
    }

    public LiveData<LocalDate> getTo() {
        return toLD;
    }

    public LiveData<InvoiceCriteria> getSearchCriteria() {
        return searchCriteriaLD;
    }

    public LiveData<PagingData<Invoice>> getInvoices() {
        return invoicesLD;
    }

    public LiveData<Invoice> getInvoice() {
        return invoiceLD;
    }

    private void loadPagingData(){
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);

        // The factory runs on the first load and again after each invalidate. Each new source
        // reads the current division and a copy of the criteria, so filter changes take effect only
        // after reloadData.
        invoicePager = new Pager<>(new PagingConfig(PAGE_SIZE), () -> {
            // Read when the source is created, so a change of division also needs reloadData to
            // take effect.
            criteria.setDivisionId(MyApplication.SELECTED_DIVISION);
            invoicesDS = new InvoicesUploadDataSource(apiManager, syncProfile, criteria.clone());
            // Login failures take the same path as other errors and end up in errorLD.
            invoicesDS.setLoginListener(it -> handleException(it));
            return invoicesDS;
        });

        invoicesLD = PagingLiveData.getLiveData(invoicePager);
        // Cached in the view model scope, so loaded pages survive configuration changes and new
        // observers get them without a new request.
        invoicesLD = PagingLiveData.cachedIn(invoicesLD, scope);
    }

    public void loadInvoiceById(String id) {
        new LoadInvoiceByIdTask(syncProfile,id).execute();
    }
    public void reloadData(){
        // Only the most recently created source is invalidated. The pager then calls the factory
        // again, which picks up the current criteria.
        invoicesDS.invalidate();
    }

    public void setSearchCriteria(InvoiceCriteria criteria) {
        // The three search fields are cleared first so that only one of them applies. With mode
        // CUSTOMER_CODE and keyword A1, the customer code becomes A1 while the name and invoice
        // code stay empty. A mode matching none of the three leaves all of them empty.
        this.criteria.setCustomerName("");
        this.criteria.setCustomerCode("");
        this.criteria.setInvoiceCode("");
        this.criteria.setMode(criteria.getMode());
        this.criteria.setSearchKeyword(criteria.getSearchKeyword());

        if (this.criteria.getMode() == InvoiceItemFilter.CUSTOMER_NAME) {
            this.criteria.setCustomerName(criteria.getSearchKeyword());
        } else if (this.criteria.getMode() == InvoiceItemFilter.CUSTOMER_CODE) {
            this.criteria.setCustomerCode(criteria.getSearchKeyword());
        } else if (this.criteria.getMode() == InvoiceItemFilter.INVOICE_CODE) {
            this.criteria.setInvoiceCode(criteria.getSearchKeyword());
        }

        // The shared criteria object itself is posted, not a copy, so observers also see later
        // edits.
        this.searchCriteriaLD.postValue(this.criteria);
    }

    public void setFrom(LocalDate from) {
        // Stored now, but sent to the server only after the next reloadData.
        criteria.setDateFrom(from);
        this.fromLD.postValue(from);
    }

    public void setTo(LocalDate to) {
        criteria.setDateTo(to);
        this.toLD.postValue(to);
    }

    private class LoadInvoiceByIdTask extends SFAAPITask{
        private final String invoiceId;

        public LoadInvoiceByIdTask(SyncProfile syncProfile, String invoiceId) {
            super(syncProfile);
            this.invoiceId = invoiceId;
        }

        @Override
        protected void onProcess() throws Exception {
            InvoiceService is = new InvoiceService(apiManager);
            // The invoice is written by the task, and onPostExecute posts whatever the field then
            // holds, which onError has set to null after a failure.
            invoice = is.getInvoice(invoiceId);
        }

        @Override
        protected void onError(Throwable ex) {
            invoice = null;
            handleException(ex);
        }
        @Override
        protected void onPostExecute(Void result) {
            invoiceLD.postValue(invoice);
        }
    }
}
