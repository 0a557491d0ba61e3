/*
 * Feeds the base check-ins list with history rows. It observes the shared view model and ignores
 * null, then requests rows for the inherited division and customer ids, limited to synced
 * check-ins.
 */
package com.ixronex.ssp.location.check.history;

import androidx.lifecycle.ViewModelProvider;

import com.ixronex.ssp.location.LocationCriteria;
import com.ixronex.ssp.location.check.BaseLocationCheckInsFragment;

public class LocationCheckinHistFragment extends BaseLocationCheckInsFragment {
    private LocationCheckInHistViewModel checkInVM;

    @Override
    protected void bindViewModels() {
        // Activity scope keeps the same view model instance across fragment re-creation within the
        // activity.
        checkInVM = new ViewModelProvider(getActivity()).get(LocationCheckInHistViewModel.class);
        checkInVM.getCheckIns().observe(getViewLifecycleOwner(), checkIns -> {
            if (checkIns != null) {
                setData(checkIns);
            }
        });

        LocationCriteria criteria = new LocationCriteria();
        criteria.setDivisionId(divisionId);
        criteria.setCustomerId(customerId);
        criteria.setSynced(true);

        checkInVM.load(criteria);
    }
}
