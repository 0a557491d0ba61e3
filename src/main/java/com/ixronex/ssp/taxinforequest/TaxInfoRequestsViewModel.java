package com.ixronex.ssp.taxinforequest;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.activities.R;

import java.util.List;
import java.util.Map;

/**
 * Loads tax info request lists, either all requests or one customer's, and publishes them through
 * a single LiveData. delete removes one row and reloads the scope the caller names, then reports
 * the result with a toast.
 */
public class TaxInfoRequestsViewModel extends BaseViewModel {
    private TaxInfoRequestDb taxInfoRequestDb;

    private List<Map<String, String>> taxInfoRequests;
    private MutableLiveData<List<Map<String, String>>> taxInfoRequestsLD;

    public TaxInfoRequestsViewModel(Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        taxInfoRequestDb = new TaxInfoRequestDb(getContext());
        taxInfoRequestsLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, String>>> getTaxInfoRequests() {
        return taxInfoRequestsLD;
    }

    public void load(String custId) {
        taxInfoRequests = taxInfoRequestDb.getAllByCustId(custId);
        taxInfoRequestsLD.postValue(taxInfoRequests);
    }

    public void load() {
        taxInfoRequests = taxInfoRequestDb.getAll();
        taxInfoRequestsLD.postValue(taxInfoRequests);
    }

    /**
     * custId "0" stands for the unfiltered list. The reload runs whether or not the delete
     * succeeded, and isDeleted only chooses which message to show.
     */
    public void delete(Context context, String id, String custId) {
        boolean isDeleted = taxInfoRequestDb.delete(id);

        if (custId.equalsIgnoreCase("0")) load();
        else load(custId);

        if (isDeleted) {
            Toast.makeText(context, context.getString(R.string.data_deleted_successfully), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
    }
}
