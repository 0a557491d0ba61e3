/*
 * Holds the detail shared by the detail and remark tabs. load reads the object stored under
 * "SRF_DETAIL" in the SFAAppData singleton and posts it to a LiveData, and clearing the view model
 * removes that key. The key must be set before load runs.
 */
package com.ixronex.ssp.specreqform.approval;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.specreqform.approval.api.SpecialRequestDtl;
import com.ixronex.ssp.util.SFAAppData;

public class SRFApprDetailViewModel extends SFAViewModel {
    private SFAAppData appData;
    /**
     * Keeps the last loaded object; getDetail exposes it through detailLD.
     */
    private SpecialRequestDtl detail;
    private MutableLiveData<SpecialRequestDtl> detailLD;

    public SRFApprDetailViewModel(@NonNull Application app) {
        super(app);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        appData = SFAAppData.getInstance();
        detailLD = new MutableLiveData<>();
    }

    public LiveData<SpecialRequestDtl> getDetail() {
        return detailLD;
    }

    /**
     * postValue delivers on the main thread later, not inside this call. If the key is absent,
     * null is posted and both fragments ignore it.
     */
    protected void load() {
        detail = (SpecialRequestDtl) appData.get("SRF_DETAIL");
        detailLD.postValue(detail);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // The key is removed when the owning activity is finished, so opening the screen again
        // needs the caller to store the detail again.
        appData.remove("SRF_DETAIL");
    }
}
