package com.ixronex.ssp.invoice.upload;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.invoice.upload.filter.InvoiceCriteria;
import com.ixronex.ssp.invoice.upload.filter.InvoiceItemFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** The upload list's filter: the keyword goes to the chosen field alone, the dates in the save format. */
@RunWith(RobolectricTestRunner.class)
public class InvoicesUploadFilterTest {
    @Test
    public void keywordFillsOnlyTheChosenFieldAndDatesAreSaveFormatted() {
        InvoicesUploadViewModel vm = new InvoicesUploadViewModel(ApplicationProvider.<Application>getApplicationContext());
        InvoiceCriteria byCode = new InvoiceCriteria();
        byCode.setMode(InvoiceItemFilter.CUSTOMER_CODE);
        byCode.setSearchKeyword("C001");
        vm.setSearchCriteria(byCode);
        InvoiceCriteria byInvoice = new InvoiceCriteria();
        byInvoice.setMode(InvoiceItemFilter.INVOICE_CODE);
        byInvoice.setSearchKeyword("INV-9");
        vm.setSearchCriteria(byInvoice);
        vm.setFrom(LocalDate.of(2026, 3, 1));

        assertEquals("", vm.criteria.getCustomerCode());
        assertEquals("", vm.criteria.getCustomerName());
        assertEquals("INV-9", vm.criteria.getInvoiceCode());
        assertEquals("2026-03-01", vm.criteria.getDateFrom());
    }
}
