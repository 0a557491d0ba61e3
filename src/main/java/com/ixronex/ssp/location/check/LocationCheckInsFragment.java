/*
 * Feeds the check-in list from a CheckInListViewModel scoped to the host activity. It passes each
 * non-null update to setData and asks the model to load the unsynced check-ins for this fragment's
 * division and customer.
 */
package com.ixronex.ssp.location.check;

import androidx.lifecycle.ViewModelProvider;

import com.ixronex.ssp.location.LocationCriteria;
import com.ixronex.ssp.viewmodel.CheckInListViewModel;

public class LocationCheckInsFragment extends BaseLocationCheckInsFragment {
    private CheckInListViewModel checkInVM;

    @Override
    protected void bindViewModels() {
        checkInVM = new ViewModelProvider(getActivity()).get(CheckInListViewModel.class);
        // The observer is tied to the view lifecycle, so updates stop once the fragment's view is
        // destroyed.
        checkInVM.getCheckIns().observe(getViewLifecycleOwner(), cis -> {
            if (cis != null) {
                setData(cis);
            }
        });

        LocationCriteria criteria = new LocationCriteria();
        criteria.setDivisionId(this.divisionId);
        criteria.setCustomerId(this.customerId);
        criteria.setSynced(false);
        checkInVM.load(criteria);
    }
}
