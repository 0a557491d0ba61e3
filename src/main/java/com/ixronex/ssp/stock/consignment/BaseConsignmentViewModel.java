/*
 * Holds consignment document state for subclasses: header, detail rows, source and destination
 * locations, and a stock transaction manager. The header, details, locations and a saved flag are
 * exposed as LiveData. initProperties must run first, since it creates the DAOs, the validation
 * rules and the LiveData holders. The location setters load a row by id and post it, so observers
 * get it on the main thread. validate passes the rules in order to
 * ErrorMessageValidator.validateFirst. updateStkTrxns turns each detail map into a StkDocDetail
 * through the subclass's parseDocDetail and hands the list to the transaction manager.
 */
package com.ixronex.ssp.stock.consignment;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.location.LocationDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.transaction.StkDocDetail;
import com.ixronex.ssp.stock.transaction.StkTrxn;
import com.ixronex.ssp.stock.transaction.StkTrxnManager;
import com.ixronex.ssp.uom.UomDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class BaseConsignmentViewModel extends SFAViewModel {
    protected Map<String, String> header;
    protected List<Map<String, String>> details;
    protected Map<String, String> customer;
    protected Map<String, String> branch;

    /**
     * These holders are what observers see. The plain fields hold the working values that the
     * rules and updateStkTrxns read.
     */
    protected MutableLiveData<Map<String, String>> headerLD;
    protected MutableLiveData<List<Map<String, String>>> detailsLD;
    protected MutableLiveData<Map<String, String>> locationFromLD;
    protected MutableLiveData<Map<String, String>> locationToLD;
    protected MutableLiveData<Boolean> savedLD;

    protected Map<String, String> locationFrom;
    protected Map<String, String> locationTo;

    protected LocationDb locationDb;
    protected UomDb uomDb;
    protected SysSettings sysSettings;
    protected StkTrxnManager stkTrxnMgr;

    protected List<ErrorMessageValidator.ValidationRule> validationRules;

    public BaseConsignmentViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        this.locationDb = SFADatabase.getDao(LocationDb.class);
        this.uomDb = SFADatabase.getDao(UomDb.class);
        this.sysSettings = new SysSettings(getContext());
        this.stkTrxnMgr = new StkTrxnManager();
        // The rules are built before the LiveData holders. This is harmless because the rules read
        // fields only when validate runs.
        this.initValidationRules();

        this.locationFromLD = new MutableLiveData<>();
        this.locationToLD = new MutableLiveData<>();

        this.headerLD = new MutableLiveData<>();
        this.detailsLD = new MutableLiveData<>();
        this.savedLD = new MutableLiveData<>();
    }

    public LiveData<Map<String, String>> getHeader() {
        return this.headerLD;
    }

    public LiveData<List<Map<String, String>>> getDetails() {
        return this.detailsLD;
    }

    public LiveData<Map<String, String>> getLocationFrom() {
        return this.locationFromLD;
    }

    public LiveData<Map<String, String>> getLocationTo() {
        return this.locationToLD;
    }

    public LiveData<Boolean> getSaved() {
        return this.savedLD;
    }

    protected void initValidationRules() {
        validationRules = new ArrayList<>();

        // The rules are stored in this order: the destination location check (error 8), then the
        // empty details check (error 2).
        validationRules.add(()->{
            if(locationTo == null) {
                return new ErrorMessage(8);
            }

            return null;
        });

        validationRules.add(()->{
            // This rule reads details directly, so details must be assigned before validate runs.
            if(details.isEmpty()) {
                return new ErrorMessage(2);
            }

            return null;
        });

    }

    protected ErrorMessage validate() {
        return ErrorMessageValidator.validateFirst(validationRules);
    }


    public void setLocationTo(String locationId) {
        locationTo = locationDb.loadLocationById(getContext(), locationId);
        // A null lookup result passes the cast and is posted as null. That leaves the destination
        // rule failing.
        locationToLD.postValue((HashMap<String, String>) locationTo);
    }

    public void setLocationFrom(String locationId) {
        locationFrom = locationDb.loadLocationById(getContext(), locationId);
        locationFromLD.postValue((HashMap<String, String>) locationFrom);
    }

    public ArrayList<StkTrxn> getStkTransactions() {
        // Returns a new ArrayList copy, so changing it does not change the manager's own list.
        return new ArrayList<>(stkTrxnMgr.getTransactions());
    }

    public ArrayList<StkTrxn> getStkTransactions(String classType) {
        return new ArrayList<>(stkTrxnMgr.getTransactions(classType));
    }

    protected void updateStkTrxns() {
        // Each detail map is converted in order by the subclass's parseDocDetail, and the whole
        // list is passed to setCurrrent.
        List<StkDocDetail> docDetails = details.stream().map(this::parseDocDetail).collect(Collectors.toList());
        stkTrxnMgr.setCurrrent(docDetails);
    }

    protected abstract StkDocDetail parseDocDetail(Map<String, String> detail);
}
