/*
 * Base for the collection upload view models. initProperties creates the SyncProfile used for API
 * tasks and the error handler. handleException turns a thrown error into an ErrorMessage on
 * errorLD. The two parse overloads flatten a Collection header or a CollectionImage into string
 * maps, and the upload fragments read those maps back by the same key names.
 */
package com.ixronex.ssp.collection.upload;

import android.app.Application;

import androidx.collection.ArrayMap;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.collection.api.Collection;
import com.ixronex.ssp.collection.api.CollectionImage;
import com.ixronex.ssp.sync.SyncProfile;

import java.util.Map;

public class BaseColUploadViewModel extends SFAViewModel {
    protected SyncProfile syncProfile;
    protected SFAAPIErrorHandler apiErrorHandler;

    public BaseColUploadViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        // The base setup runs first, and the two helpers below are added on top of it.
        super.initProperties();

        syncProfile = new SyncProfile(getContext());
        apiErrorHandler = new SFAAPIErrorHandler(getContext());
    }

    protected void handleException(Throwable e) {
        ErrorMessage errMessage = apiErrorHandler.parse(e);
        // When the handler yields no message, nothing is posted and observers see no error.
        if (errMessage != null) {
            errorLD.postValue(errMessage);
        }
    }

    /**
     * These keys are the ones ColUploadFragment.updateHeaderUI reads, so renaming a key here means
     * changing it there as well.
     */
    protected Map<String, String> parse(Collection collection) {
        Map<String, String> data = new ArrayMap<>();

        data.put("id", collection.getId());
        data.put("EffDate", collection.getEffDate());
        data.put("code", collection.getCustCode());
        data.put("company_name", collection.getCustName());

        data.put("doc_code", collection.getDocCode());
        data.put("payment_type", collection.getPaymentType());
        data.put("symbol", collection.getSymbol());
        data.put("payment_amt", collection.getPaymentAmt());
        data.put("balance_amt", collection.getBalanceAmt());
        // The boolean is stored as "1" or "0" because the map holds only strings; the fragment
        // shows its upload button only for "1".
        data.put("CanUpload", collection.isCanUpload() ? "1" : "0");

        return data;
    }

    /**
     * Only the remark and the thumbnail go into the map, so list rows show the thumbnail and never
     * the full picture.
     */
    protected Map<String, String> parse(CollectionImage image) {
        Map<String, String> data = new ArrayMap<>();

        data.put("remark", image.getRemark());
        data.put("thumbnail", image.getThumbnail());

        return data;
    }
}
