/*
 * Reuses the open bills list, but has openBillsVM load credit note references for the current
 * customerId and divisionId.
 */
package com.ixronex.ssp.openbill;

public class CreditRefFragment extends OpenBillsFragment {
    @Override
    protected void loadData() {
        openBillsVM.loadCNRefs(customerId, divisionId);
    }
}
