/*
 * Contract for a view model that exposes consignment filter criteria as observable data and lets
 * callers apply or reset it.
 */
package com.ixronex.ssp.stock.consignment.batch.dialog;

import androidx.lifecycle.LiveData;

import com.ixronex.ssp.stock.consignment.ConsignmentCriteria;

public interface ConsignmentQtyFilterViewModel {
    public LiveData<ConsignmentCriteria> getFilterCriteria();

    public void applyFilter(ConsignmentCriteria criteria);
    public void resetFilter();

}
