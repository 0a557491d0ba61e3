/*
 * Runs the credit note upload screens against a local BackOffice server after signIn, with
 * division 1 selected. A listed note opens CrNoteUploadHdrActivity, whose action button leads to
 * CrNoteUploadAttachmentsActivity, and saving a taken photo there adds an srv_attachment row on
 * the server. Search and date narrowing reuse InvoiceUploadTest helpers. The last test drives
 * CreditNotesViewModel directly to show that each data source it builds keeps the criteria it was
 * made with.
 */
package com.ixronex.ssp.creditnote.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.creditnote.upload.detail.CrNoteUploadAttachmentsActivity;
import com.ixronex.ssp.creditnote.upload.detail.CrNoteUploadHdrActivity;
import com.ixronex.ssp.einvoice.EInvoicesActivityTest;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.invoice.upload.InvoiceUploadTest;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import ssp.server.BackOffice;

/**
 * Credit note upload: the back office's credit notes listed, narrowed by the search box and the start date, one
 * opened, a photo taken and sent with it; a changed filter reaches the list when it is reloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditNoteUploadTest {
    @After
    public void stopServer() {
        // The server is stopped after every test so that it does not outlive the test that used
        // it.
        BackOffice.stop();
    }

    @Test
    public void listedCreditNoteOpensAndItsTakenPhotoIsUploaded() throws Exception {
        EInvoicesActivityTest.signIn();
        MyApplication.SELECTED_DIVISION = "1";

        Activity list = Robolectric.buildActivity(CreditNotesActivity.class).setup().get();
        RecyclerView rows = PurchaseOrdersActivityTest.find(list.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(rows);
        assertTrue(InvoiceHistTest.texts(rows.getChildAt(0)).contains("CN-2026-0009"));
        rows.getChildAt(0).performClick();

        // The header screen is built from the intent that the row tap started. It loads its note
        // in the background, hence the wait for a non-empty code label.
        Activity header = Robolectric.buildActivity(CrNoteUploadHdrActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        EInvoicesActivityTest.await(() -> !EInvoicesActivityTest.text(header, R.id.cnCodeLbl).isEmpty());
        assertEquals("CN-2026-0009", EInvoicesActivityTest.text(header, R.id.cnCodeLbl));
        // The action button starts the attachment screen for a result, and that intent is replayed
        // below to build it.
        header.findViewById(R.id.actionBtn).performClick();

        Activity photos = Robolectric.buildActivity(CrNoteUploadAttachmentsActivity.class, shadowOf(header).getNextStartedActivityForResult().intent).setup().get();
        photos.findViewById(R.id.btnAddPhoto).performClick();
        // After the add button, takePhoto completes the photo step, and the photo list must then
        // hold exactly one entry.
        InvoiceUploadTest.takePhoto(photos);
        RecyclerView taken = PurchaseOrdersActivityTest.find(photos.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(taken);
        assertEquals(1, taken.getAdapter().getItemCount());

        // Saving finishes the screen with RESULT_OK. The upload is confirmed by an srv_attachment
        // row that carries the note's code.
        photos.findViewById(R.id.btnSave).performClick();
        EInvoicesActivityTest.await(photos::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        assertTrue(BackOffice.rows("srv_attachment").stream().anyMatch(a -> "CN-2026-0009".equals(a.get("doc_code"))));
    }

    @Test
    public void tapOnARowThatASearchTookAwayOpensNothing() throws Exception {
        EInvoicesActivityTest.signIn();
        MyApplication.SELECTED_DIVISION = "1";

        Activity list = Robolectric.buildActivity(CreditNotesActivity.class).setup().get();
        RecyclerView rows = PurchaseOrdersActivityTest.find(list.getWindow().getDecorView(), RecyclerView.class);
        // rowTakenAway returns a holder for a row that a search has removed from the list, and
        // tapping that holder must start no screen.
        RecyclerView.ViewHolder row = InvoiceUploadTest.rowTakenAway(list, rows);
        row.itemView.performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void listNarrowsByTheSearchBoxAndThePickedStartDate() throws Exception {
        EInvoicesActivityTest.signIn();
        MyApplication.SELECTED_DIVISION = "1";

        Activity list = Robolectric.buildActivity(CreditNotesActivity.class).setup().get();
        // The shared invoice upload helper runs its keyword and start date checks on this list,
        // with the arguments it takes.
        InvoiceUploadTest.narrow(list, "Mega", 0, 2026, 11, 1, 0);
    }

    @Test
    public void changedDatesReachOnlyTheListMadeOnReload() throws Exception {
        EInvoicesActivityTest.signIn();
        MyApplication.SELECTED_DIVISION = "1";
        // The view model is built without a screen. The no-op observer keeps its list LiveData
        // active, so the list is built and creditNotesDS gets set.
        CreditNotesViewModel vm = new CreditNotesViewModel(RuntimeEnvironment.getApplication());
        vm.getCreditNotes().observeForever(data -> { });
        EInvoicesActivityTest.await(() -> vm.creditNotesDS != null);
        CreditNotesDataSource shown = vm.creditNotesDS;

        vm.setDateFrom(LocalDate.of(2026, 3, 1));
        // The shown list's further pages keep its own dates till the list is reloaded.
        assertNull(shown.criteria.getDateFrom());

        vm.reloadData();
        // reloadData makes a new data source. Once that source replaces the shown one, its
        // criteria hold the new start date as year-month-day text.
        EInvoicesActivityTest.await(() -> vm.creditNotesDS != shown);
        assertEquals("2026-03-01", vm.creditNotesDS.criteria.getDateFrom());
    }
}
