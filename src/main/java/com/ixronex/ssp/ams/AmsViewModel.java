/*
 * Holds the state shared by the AMS fragments, which obtain it at activity scope. This state is
 * the item's codes, the chosen code, the item's units and two detail lists; each is kept in a
 * field and published through LiveData. load reads the item through AmsDb, publishes its code list
 * and units, and then selects the item code. setSelectedCode fetches history and current details
 * for the customer that load stored and for the chosen code.
 */
package com.ixronex.ssp.ams;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.object.UomObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AmsViewModel extends BaseViewModel {
    private List<UomObject>     uoms;
    private MutableLiveData<List<UomObject>>    uomsLD;
    private List<String>        codes;
    private MutableLiveData<List<String>>       codesLD;
    private String              selectedCode;
    private MutableLiveData<String>             selectedCodeLD;
    private List<Map<String, String>>    currentDetails;
    private MutableLiveData<List<Map<String, String>>>    currentDetailsLD;
    private List<Map<String, String>>    histDetails;
    private MutableLiveData<List<Map<String, String>>>    histDetailsLD;

    private AmsDb amsDb;

    private String customerId;
    private String code;
    private String refCode;

    public AmsViewModel(Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        amsDb               = new AmsDb(getContext());
        uomsLD              = new MutableLiveData<>();
        codesLD             = new MutableLiveData<>();
        selectedCodeLD      = new MutableLiveData<>();
        currentDetailsLD    = new MutableLiveData<>();
        histDetailsLD       = new MutableLiveData<>();
    }

    public LiveData<List<UomObject>> getUoms() {
        return uomsLD;
    }

    public LiveData<List<String>> getCodes() {
        return codesLD;
    }

    public LiveData<List<Map<String, String>>> getCurrentDetails() {
        return currentDetailsLD;
    }

    public LiveData<List<Map<String, String>>> getHistDetails() {
        return histDetailsLD;
    }

    public LiveData<String> getSelectedCode() {
        return selectedCodeLD;
    }

    public void setSelectedCode(String code) {
        // Skips all work when the code equals the current one, ignoring case, so repeated calls
        // with the same code, such as from the spinner listener, do not rerun the two detail
        // queries. A null current selection always passes.
        if (this.selectedCode == null || !this.selectedCode.equalsIgnoreCase(code)) {
            this.selectedCode = code;
            // postValue hands each value to observers on the main thread later, so observers see
            // it after this method returns.
            this.selectedCodeLD.postValue(code);

            this.histDetails = amsDb.getHistDetails(customerId, code);
            this.histDetailsLD.postValue(histDetails);

            this.currentDetails = amsDb.getCurrentDetails(customerId, code);
            this.currentDetailsLD.postValue(currentDetails);
        }
    }

    public void load(String customerId, String itemId) {
        // A different customer clears the selection, so the setSelectedCode call below is not
        // skipped and details are fetched again for that customer. Objects.equals allows either id
        // to be null.
        if (!Objects.equals(this.customerId, customerId)) {
            this.selectedCode = null;
        }
        this.customerId = customerId;

        Map<String, String> item = amsDb.findItemById(itemId);
        // The item's code is always the first entry of codes and is the code selected at the end.
        this.code    = item.get("code");
        this.refCode = item.get("ref_code");

        codes = new ArrayList<>();
        codes.add(code);

        // ref_code is added as a second choice only when it is present, non-empty and different
        // from code ignoring case, so codes holds one or two entries. For example, code A1 with
        // ref_code a1 gives [A1].
        if (refCode != null && !refCode.isEmpty() && !refCode.equalsIgnoreCase(code)) {
            codes.add(refCode);
        }

        codesLD.postValue(codes);

        uoms = amsDb.loadItemUomsByItemId(itemId, false);
        uomsLD.postValue(uoms);

        // Selecting comes last, after codes and units are posted. A repeated load for the same
        // customer and code reposts the lists but runs no detail queries.
        setSelectedCode(code);
    }
}
