/*
 * Picks the van sales query or the standard delivery order query from the criteria flag, then
 * posts the result to LiveData that the list fragment observes.
 */
package com.ixronex.ssp.deliveryorder;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;

import java.util.List;

public class DeliveryOrdersViewModel extends SFAViewModel {
    private DeliveryOrderDb db;
    private MutableLiveData<List<DeliveryOrder>> deliveryOrdersLD;
    private List<DeliveryOrder> deliveryOrders;

    public DeliveryOrdersViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        db = new DeliveryOrderDb(getContext());
        deliveryOrdersLD = new MutableLiveData<>();
    }

    public LiveData<List<DeliveryOrder>> getDeliveryOrders() {
        return deliveryOrdersLD;
    }

    /**
     * The query runs on the calling thread. postValue then delivers the list to observers on the
     * main thread, replacing any earlier result.
     */
    public void load(DeliveryOrderCriteria criteria) {
        if (criteria.isVanSales()) {
            deliveryOrders = db.findVanDO(criteria);
        } else {
            deliveryOrders = db.findDO(criteria);
        }
        deliveryOrdersLD.postValue(deliveryOrders);
    }
}
