/*
 * Backs the credit note upload list. It holds the search criteria, date range and list size as
 * LiveData for the screen, and exposes a paged list of server credit notes cached in the view
 * model scope. The date setters and setSearchCriteria change the shared criteria object in place.
 * reloadData invalidates the current source, so the pager builds a new one from the updated
 * criteria.
 */
package com.ixronex.ssp.creditnote.upload;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;

import com.ixronex.ssp.creditnote.api.CreditNote;
import com.ixronex.ssp.creditnote.upload.filter.CreditNotesCriteria;
import com.ixronex.ssp.creditnote.upload.filter.CreditNotesItemFilter;
import com.ixronex.ssp.util.MyApplication;

import java.time.LocalDate;

import kotlinx.coroutines.CoroutineScope;

public class CreditNotesViewModel extends BaseCreditNotesViewModel {
    protected String page;
    protected String divisionId;
    protected String cnCode;
    protected String customerCode;
    protected String customerName;

    protected CreditNotesCriteria criteria;
    protected CreditNotesDataSource creditNotesDS;
    protected Pager cnPager;
    /**
     * Only tells the paging library the expected page size. The list request itself sends no size.
     */
    protected static final int PAGE_SIZE = 10;

    private LiveData<PagingData<CreditNote>> creditNotesLD;
    private MutableLiveData<Integer> sizeLD;
    private MutableLiveData<LocalDate> fromLD;
    private MutableLiveData<LocalDate> toLD;
    private MutableLiveData<CreditNotesCriteria> searchCriteriaLD;

    public CreditNotesViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        criteria = new CreditNotesCriteria();
        sizeLD = new MutableLiveData<>();
        fromLD = new MutableLiveData<>();
        toLD = new MutableLiveData<>();

        // loadPagingData runs last, so that when the factory first runs it finds criteria and the
        // API objects already set.
        creditNotesLD = new MutableLiveData<>();
        searchCriteriaLD = new MutableLiveData<>();
        loadPagingData();
    }

    private void loadPagingData() {
        CoroutineScope scope = ViewModelKt.getViewModelScope(this);

        // The factory runs again on every invalidation. Each new source re-reads the selected
        // division and gets a copy of the criteria, so criteria changes take effect on the next
        // reload.
        cnPager = new Pager<>(new PagingConfig(PAGE_SIZE),
                () -> {
                    criteria.setDivisionId(MyApplication.SELECTED_DIVISION);
                    return creditNotesDS = new CreditNotesDataSource(apiManager, syncProfile, criteria.clone());
                });

        // cachedIn keeps loaded pages in the view model scope, so an observer that subscribes
        // again, for example after rotation, gets them without a new load.
        creditNotesLD = PagingLiveData.cachedIn(PagingLiveData.getLiveData(cnPager), scope);
    }

    public void reloadData(){
        // creditNotesDS is the latest source the factory built. It stays null until the pager runs
        // the factory once the list is observed, so call this only after that.
        creditNotesDS.invalidate();
    }

    public LiveData<PagingData<CreditNote>> getCreditNotes() {
        return creditNotesLD;
    }

    public LiveData<Integer> getListSize(){
        return sizeLD;
    }

    public LiveData<LocalDate> getDateFrom() {
        return fromLD;
    }

    public LiveData<LocalDate> getDateTo() {
        return toLD;
    }

    public LiveData<CreditNotesCriteria> getSearchCriteria() {
        return searchCriteriaLD;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    /**
     * Changes the criteria that the next source copies, and posts the date for the screen. The
     * list itself changes only after reloadData.
     */
    public void setDateFrom(LocalDate from) {
        this.criteria.setDateFrom(from);
        this.fromLD.postValue(from);
    }

    public void setDateTo(LocalDate to) {
        this.criteria.setDateTo(to);
        this.toLD.postValue(to);
    }

    public void setCustomerName(String name) {
        this.customerName = name;
    }

    public void setCustomerCode(String code) {
        this.customerCode = code;
    }

    public void setCnCode(String cnCode) {
        this.cnCode = cnCode;
    }

    public void setListSize(Integer size) {
        sizeLD.postValue(size);
    }

    /**
     * Clears all three keyword fields, then sets the one the mode selects, so only one search kind
     * applies at a time. For example, mode CUSTOMER_CODE with keyword "A1" leaves name and note
     * code empty and sets customer code "A1". An unmatched mode leaves all three empty. The posted
     * value is this view model's own criteria object, not the argument.
     */
    public void setSearchCriteria(CreditNotesCriteria criteria) {
        this.criteria.setCustomerName("");
        this.criteria.setCustomerCode("");
        this.criteria.setCnCode("");
        this.criteria.setMode(criteria.getMode());
        this.criteria.setSearchKeyword(criteria.getSearchKeyword());

        if (this.criteria.getMode() == CreditNotesItemFilter.CUSTOMER_NAME){
            this.criteria.setCustomerName(criteria.getSearchKeyword());
        }
        else if (this.criteria.getMode() == CreditNotesItemFilter.CUSTOMER_CODE) {
            this.criteria.setCustomerCode(criteria.getSearchKeyword());
        }
        else if (this.criteria.getMode() == CreditNotesItemFilter.CREDIT_NOTE_CODE) {
            this.criteria.setCnCode(criteria.getSearchKeyword());
        }

        searchCriteriaLD.postValue(this.criteria);
    }
}
