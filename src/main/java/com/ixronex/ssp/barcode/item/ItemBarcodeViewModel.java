/*
 * Finds which loaded barcode items match a scanned barcode and publishes the list through LiveData
 * for the scan screen to observe.
 */
package com.ixronex.ssp.barcode.item;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.model.BarcodeItemModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ItemBarcodeViewModel extends BaseViewModel {
    private MutableLiveData<List<BarcodeItemModel>> matchesLD;

    public ItemBarcodeViewModel(Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        matchesLD = new MutableLiveData<>();
    }

    public LiveData<List<BarcodeItemModel>> getMatchesLD() {
        return matchesLD;
    }

    /* item barcode */
    protected void findMatches(String barcode) {
        // Posting null first clears the earlier result; the scan screen's observer skips null and
        // waits for the new list.
        matchesLD.postValue(null);

        // Each item in MyApplication.BARCODE_ITEMS is checked once and in order, so it appears at
        // most once, and an empty list means no match.
        List<BarcodeItemModel> matches = new ArrayList<>();
        for (BarcodeItemModel item : MyApplication.BARCODE_ITEMS) {
            if (item.containsBarcode(barcode)) {
                matches.add(item);
            }
        }

        // postValue lets this search run off the main thread.
        matchesLD.postValue(matches);
    }
}
