/*
 * Tests the upload list's view model filtering. setSearchCriteria copies the keyword into the
 * field the mode selects and leaves the other search fields empty. setFrom stores a date as
 * yyyy-MM-dd. A changed date reaches a data source only when reloadData builds a new one, with the
 * division taken from SELECTED_DIVISION.
 */
package com.ixronex.ssp.invoice.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.einvoice.EInvoicesActivityTest;
import com.ixronex.ssp.invoice.upload.filter.InvoiceCriteria;
import com.ixronex.ssp.invoice.upload.filter.InvoiceItemFilter;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import ssp.server.BackOffice;

/**
 * The upload list's filter: the keyword goes to the chosen field alone, the dates in the save format, and a change
 * reaches the list when it is reloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoicesUploadFilterTest {
    @After
    public void stopServer() {
        BackOffice.stop();
    }

    @Test
    public void keywordFillsOnlyTheChosenFieldAndDatesAreSaveFormatted() {
        // Built directly on the application context; the first test needs no sign-in and only
        // reads the view model's criteria.
        InvoicesUploadViewModel vm = new InvoicesUploadViewModel(ApplicationProvider.<Application>getApplicationContext());
        InvoiceCriteria byCode = new InvoiceCriteria();
        byCode.setMode(InvoiceItemFilter.CUSTOMER_CODE);
        byCode.setSearchKeyword("C001");
        vm.setSearchCriteria(byCode);
        InvoiceCriteria byInvoice = new InvoiceCriteria();
        byInvoice.setMode(InvoiceItemFilter.INVOICE_CODE);
        byInvoice.setSearchKeyword("INV-9");
        // The second criteria replaces the first, so the earlier customer code C001 ends up as ""
        // rather than null.
        vm.setSearchCriteria(byInvoice);
        // LocalDate 2026-03-01 is expected back as "2026-03-01".
        vm.setFrom(LocalDate.of(2026, 3, 1));

        assertEquals("", vm.criteria.getCustomerCode());
        assertEquals("", vm.criteria.getCustomerName());
        assertEquals("INV-9", vm.criteria.getInvoiceCode());
        assertEquals("2026-03-01", vm.criteria.getDateFrom());
    }

    @Test
    public void changedDatesReachOnlyTheListMadeOnReload() throws Exception {
        EInvoicesActivityTest.signIn();
        MyApplication.SELECTED_DIVISION = "1";
        InvoicesUploadViewModel vm = new InvoicesUploadViewModel(ApplicationProvider.<Application>getApplicationContext());
        // Observing the invoices starts paging, which creates invoicesDS; the wait below relies on
        // that.
        vm.getInvoices().observeForever(data -> { });
        EInvoicesActivityTest.await(() -> vm.invoicesDS != null);
        // Keeps the data source made for the first load, to compare with the one made on reload.
        InvoicesUploadDataSource shown = vm.invoicesDS;

        vm.setFrom(LocalDate.of(2026, 3, 1));
        // The shown list's further pages keep its own dates till the list is reloaded.
        assertNull(shown.criteria.getDateFrom());

        // reloadData builds a new data source from the view model's current criteria, so the new
        // start date and division "1" appear only there.
        vm.reloadData();
        EInvoicesActivityTest.await(() -> vm.invoicesDS != shown);
        assertEquals("2026-03-01", vm.invoicesDS.criteria.getDateFrom());
        assertEquals("1", vm.invoicesDS.criteria.getDivisionId());
    }
}
