/*
 * Open bills list variant that has openBillsVM load invoice references for the current customerId
 * and divisionId.
 */
package com.ixronex.ssp.openbill;

public class InvoiceRefFragment extends OpenBillsFragment {
    @Override
    protected void loadData() {
        openBillsVM.loadInvRefs(customerId, divisionId);
    }
}
