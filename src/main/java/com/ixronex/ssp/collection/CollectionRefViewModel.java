/*
 * Works out a suggested collection amount from the document references in a record map and
 * publishes it through LiveData for observers.
 */
package com.ixronex.ssp.collection;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.db.SFADatabase;

import java.util.Map;

public class CollectionRefViewModel extends BaseViewModel {
    private MutableLiveData<Double> suggestedAmtLD;
    private Double suggestedAmt;
    
    private CollectionDb db;
    
    public CollectionRefViewModel(@NonNull Application application) {
        super(application);
        
        initProperties();
    }
    
    public void initProperties () {
        this.db = SFADatabase.getDao(CollectionDb.class);
        this.suggestedAmtLD = new MutableLiveData<>();
    }
    
    public MutableLiveData<Double> getSuggestedAmt () {
        return this.suggestedAmtLD;
    }

    /**
     * The result is the invoice total plus the debit note total minus the credit note total; for
     * example, 100 in invoices, 20 in debit notes and 30 in credit notes gives 90. When there are
     * no invoice codes and no credit note codes, the value posted is null, even if debit notes are
     * listed.
     */
    public void calcSuggestedAmt(Map<String, String> data) {

        String[] debtorInvCodes = getDocCodes(data.get("user_field_01"));
        String[] debtorCreditNoteCodes = getDocCodes(data.get("user_field_02"));
        String[] debtorDebitNoteCodes = getDocCodes(data.get("dn_refs"));

        Double totalAmt = null;

        if (debtorInvCodes.length > 0 || debtorCreditNoteCodes.length > 0) {
            double total = db.getInvTotalAmt(debtorInvCodes) + db.getDNTotalAmt(debtorDebitNoteCodes) -  db.getCNTotalAmt(debtorCreditNoteCodes);
            
            totalAmt = total;
        }
        
        this.suggestedAmt = totalAmt;
        this.suggestedAmtLD.postValue(totalAmt);
    }

    /**
     * Splits a comma-separated list as it is, with no trimming, so "A,B" gives two codes; null or
     * an empty string gives an empty array.
     */
    protected String[] getDocCodes(String docCodeString) {
        if (docCodeString != null && docCodeString.length() > 0) {
            return docCodeString.split(",");
        }

        return new String[]{};
    }
}
