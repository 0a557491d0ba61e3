/*
 * Looks up item units of measure by barcode on a background task and publishes the list through
 * LiveData. The criteria use the selected division and, only when blacklistItems is set, three
 * lists of blacklisted item group ids read from SysSettings once at construction. Each new search
 * cancels the task still running, if any.
 */
package com.ixronex.ssp.product.uom;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.product.ProductCriteria;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;

public class ProductUomsViewModel extends BaseViewModel {
    protected ProductDb db;
    protected boolean blacklistItems;
    protected List<String> blGrp1Ids;
    protected List<String> blGrp2Ids;
    protected List<String> blGrp3Ids;
    protected MutableLiveData<List<ProductUom>> productUomsLD;
    protected List<ProductUom> productUoms;
    protected FindItemUomsTask findItemUomsTask;
    protected SysSettings sysSettings;

    public ProductUomsViewModel(@NonNull final Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        blacklistItems = false;
        db = SFADatabase.getDao(ProductDb.class);
        sysSettings = new SysSettings(getContext());
        blGrp1Ids = sysSettings.getBlackListItemGrps1();
        blGrp2Ids = sysSettings.getBlackListItemGrps2();
        blGrp3Ids = sysSettings.getBlackListItemGrps3();
        productUomsLD = new MutableLiveData<>();
    }

    public void setBlacklistItems(boolean val) {
        blacklistItems = val;
    }

    public LiveData<List<ProductUom>> getProductUoms() {
        return productUomsLD;
    }

    public void findByBarcode(String barcode) {
        // Cancelling keeps an earlier search from reaching onPostExecute, since AsyncTask calls
        // onCancelled instead, so only the latest barcode's result is posted.
        if (findItemUomsTask != null) {
            findItemUomsTask.cancel(true);
        }

        findItemUomsTask = new FindItemUomsTask(barcode);
        findItemUomsTask.execute();
    }

    protected class FindItemUomsTask extends AsyncTask<Void, Void, Void> {
        private String barcode;
        public FindItemUomsTask(String barcode) {
            this.barcode = barcode;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ProductCriteria criteria = new ProductCriteria();
            criteria.setBarcode(barcode);
            // The division is read when the task runs, not when it is created.
            criteria.setDivisionId(MyApplication.SELECTED_DIVISION);

            // Blacklist group lists go into the criteria only when filtering was enabled;
            // otherwise the criteria carries only barcode and division.
            if (blacklistItems) {
                criteria.setBlGrp1Ids(blGrp1Ids);
                criteria.setBlGrp2Ids(blGrp2Ids);
                criteria.setBlGrp3Ids(blGrp3Ids);
            }

            productUoms = db.findItemUomByBarcode(criteria);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Publishes the shared productUoms field to observers from the UI thread.
            productUomsLD.postValue(productUoms);
        }
    }
}
