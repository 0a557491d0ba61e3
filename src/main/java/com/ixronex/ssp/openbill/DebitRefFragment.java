/*
 * Open bills list variant that asks openBillsVM for the debit note references of the current
 * customerId and divisionId.
 */
package com.ixronex.ssp.openbill;

public class DebitRefFragment extends OpenBillsFragment {
    @Override
    protected void loadData() {
        openBillsVM.loadDNRefs(customerId, divisionId);
    }
}
