/*
 * Drives the invoice upload screens against the back office: the list, the header opened from a
 * row, and the attachments screen, where a photo is taken and saved to the server. takePhoto plays
 * the camera's part. narrow and rowTakenAway run searches on the list, wait on both the item count
 * and the paging load states, and are public static for reuse elsewhere. Each test signs in
 * through EInvoicesActivityTest.signIn, and the back office is stopped after every test.
 */
package com.ixronex.ssp.invoice.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.paging.CombinedLoadStates;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.einvoice.EInvoicesActivityTest;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.invoice.upload.detail.InvoiceAttachmentsActivity;
import com.ixronex.ssp.invoice.upload.detail.InvoiceUploadActivity;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.util.FileProvider;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import ssp.server.BackOffice;

/**
 * Invoice upload: the back office's invoices listed, narrowed by the search box and the start date, one opened with its
 * header, a photo taken and sent with it.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceUploadTest {
    @After
    public void stopServer() {
        // Each test signs in anew, so the back office is stopped after every one.
        BackOffice.stop();
    }

    @Test
    public void listedInvoiceOpensAndItsTakenPhotoIsUploaded() throws Exception {
        EInvoicesActivityTest.signIn();
        // The list reads its division from this global, so it must be set before the activity is
        // built.
        MyApplication.SELECTED_DIVISION = "1";

        Activity list = Robolectric.buildActivity(InvoicesUploadActivity.class).setup().get();
        RecyclerView rows = PurchaseOrdersActivityTest.find(list.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(rows);
        // getChildAt(0) is the first laid-out row, which is the first invoice in a freshly settled
        // list.
        assertTrue(InvoiceHistTest.texts(rows.getChildAt(0)).contains("INV-2026-0160"));
        rows.getChildAt(0).performClick();
        // The row click starts the header screen; the shadow holds its intent so it can be built
        // next.
        Intent opened = shadowOf(list).getNextStartedActivity();

        Activity header = Robolectric.buildActivity(InvoiceUploadActivity.class, opened).setup().get();
        EInvoicesActivityTest.await(() -> !EInvoicesActivityTest.text(header, R.id.inv_code_lbl).isEmpty());
        assertEquals("INV-2026-0160", EInvoicesActivityTest.text(header, R.id.inv_code_lbl));
        header.findViewById(R.id.action_btn).performClick();
        // The action button opens the attachments screen for a result, so the intent is taken from
        // the for-result queue.
        ShadowActivity.IntentForResult attach = shadowOf(header).getNextStartedActivityForResult();

        Activity photos = Robolectric.buildActivity(InvoiceAttachmentsActivity.class, attach.intent).setup().get();
        // Adding a photo starts the camera request that takePhoto answers, so the click must come
        // first.
        photos.findViewById(R.id.btnAddPhoto).performClick();
        takePhoto(photos);
        RecyclerView taken = PurchaseOrdersActivityTest.find(photos.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(taken);
        assertEquals(1, taken.getAdapter().getItemCount());

        photos.findViewById(R.id.btnSave).performClick();
        // Save uploads the photo and then finishes the screen; its result is read only after
        // isFinishing turns true.
        EInvoicesActivityTest.await(photos::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        assertTrue(BackOffice.rows("srv_attachment").stream().anyMatch(a -> "INV-2026-0160".equals(a.get("doc_code"))));
    }

    @Test
    public void headerShowsTheInvoicesAreaAndReference() throws Exception {
        EInvoicesActivityTest.signIn();
        // Sets an area and a reference on the back office's row for this invoice before the header
        // screen fetches it.
        Map<String, String> row = BackOffice.rows("do_inv_hdr").stream().filter(h -> "INV-2026-0160".equals(h.get("inv_code"))).findFirst().get();
        row.put("area_code", "PJ");
        row.put("ref_code", "PO-7781");

        // Opens the header directly with the same extras the list would pass: the invoice's id and
        // code.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), InvoiceUploadActivity.class)
                .putExtra("id", row.get("id")).putExtra("inv_code", "INV-2026-0160");
        Activity header = Robolectric.buildActivity(InvoiceUploadActivity.class, opened).setup().get();
        EInvoicesActivityTest.await(() -> !EInvoicesActivityTest.text(header, R.id.inv_code_lbl).isEmpty());
        assertEquals("PJ", EInvoicesActivityTest.text(header, R.id.area_lbl));
        assertEquals("PO-7781", EInvoicesActivityTest.text(header, R.id.ref_code_lbl));
    }

    @Test
    public void listNarrowsByTheSearchBoxAndThePickedStartDate() throws Exception {
        EInvoicesActivityTest.signIn();
        MyApplication.SELECTED_DIVISION = "1";

        Activity list = Robolectric.buildActivity(InvoicesUploadActivity.class).setup().get();
        // "Mega" must leave 1 row, and a start date of 1 December 2026 (month 11 counted from 0)
        // must leave 1 row.
        narrow(list, "Mega", 1, 2026, 11, 1, 1);
        RecyclerView rows = find(list.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(rows);
        assertTrue(InvoiceHistTest.texts(rows.getChildAt(0)).contains("INV-2026-0160"));
    }

    @Test
    public void tapOnARowThatASearchTookAwayOpensNothing() throws Exception {
        EInvoicesActivityTest.signIn();
        MyApplication.SELECTED_DIVISION = "1";

        Activity list = Robolectric.buildActivity(InvoicesUploadActivity.class).setup().get();
        // The row is held from before the search took it away, so the click lands on a holder with
        // no position.
        RecyclerView.ViewHolder row = rowTakenAway(list, find(list.getWindow().getDecorView(), RecyclerView.class));
        row.itemView.performClick();
        // A click on a row without a position must start no activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /**
     * The first shown row, after a search that matches no customer has taken every row away: a row as a finger finds
     * it while it is being removed, with no position in the list.
     */
    public static RecyclerView.ViewHolder rowTakenAway(Activity list, RecyclerView rows) throws Exception {
        PurchaseOrdersActivityTest.settle(rows);
        // Holds the first row's holder before the search, so the caller keeps a row that the
        // search then removes.
        RecyclerView.ViewHolder row = rows.getChildViewHolder(rows.getChildAt(0));
        AtomicReference<CombinedLoadStates> states = new AtomicReference<>();
        ((PagingDataAdapter<?, ?>) rows.getAdapter()).addLoadStateListener(s -> {
            states.set(s);
            return Unit.INSTANCE;
        });
        ((EditText) list.findViewById(R.id.search_text)).setText("No Such Customer");
        // Waits for both an empty list and the end of pagination, so no page load is still running
        // when the layout below runs.
        EInvoicesActivityTest.await(() -> rows.getAdapter().getItemCount() == 0 && states.get() != null && states.get().getAppend().getEndOfPaginationReached());
        // Measuring and laying out makes the RecyclerView apply the removal, after which the held
        // holder reports NO_POSITION; 480 by 1600 is just a size to lay out in.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        EInvoicesActivityTest.await(() -> row.getLayoutPosition() == RecyclerView.NO_POSITION);
        assertEquals(RecyclerView.NO_POSITION, row.getLayoutPosition());
        return row;
    }

    /**
     * Types a part of a customer's name into the list's search box and clears it again, then picks a start date in
     * the list's header (month from 0, as the picker counts), checking how many rows each leaves.
     */
    public static void narrow(Activity list, String name, int byName, int year, int month, int day, int byDate) throws Exception {
        RecyclerView rows = find(list.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(rows);
        AtomicReference<CombinedLoadStates> states = new AtomicReference<>();
        ((PagingDataAdapter<?, ?>) rows.getAdapter()).addLoadStateListener(s -> {
            states.set(s);
            return Unit.INSTANCE;
        });
        // Row count before narrowing, which clearing the search must restore.
        int all = rows.getAdapter().getItemCount();
        ((EditText) list.findViewById(R.id.search_text)).setText(name);
        EInvoicesActivityTest.await(() -> rows.getAdapter().getItemCount() == byName);
        assertEquals(byName, rows.getAdapter().getItemCount());
        // The clear button empties the search box, and the list must return to its full count.
        list.findViewById(R.id.clear_btn).performClick();
        EInvoicesActivityTest.await(() -> rows.getAdapter().getItemCount() == all);
        assertEquals(all, rows.getAdapter().getItemCount());

        View from = list.findViewById(R.id.btnStartDate);
        // The start date button must be showing in the list's header before it is clicked.
        assertTrue(from.isShown());
        from.performClick();
        // The latest dialog is the date picker that the button click just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so passing 11 picks December.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Till the list has asked for its last page (and logged out), so no request outlasts the test's server.
        EInvoicesActivityTest.await(() -> rows.getAdapter().getItemCount() == byDate && states.get() != null && states.get().getAppend().getEndOfPaginationReached());
        assertEquals(byDate, rows.getAdapter().getItemCount());
    }

    /** Answers the screen's camera request as a camera does: a JPEG written to the file behind the app's content URI. */
    public static void takePhoto(Activity screen) throws Exception {
        // The camera request is the latest activity the screen started for a result.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Drops the content URI's first path segment, leaving the path below a root directory; for
        // example "/name/pics/a.jpg" gives "pics/a.jpg".
        String path = output.getPath().substring(output.getPath().indexOf('/', 1) + 1);
        // Tries each candidate root, and writes the file only where FileProvider maps that root
        // and path back to the same URI the screen asked for.
        for (File root : new File[] {screen.getFilesDir(), screen.getCacheDir(), screen.getExternalFilesDir(null), Environment.getExternalStorageDirectory()}) {
            if (output.equals(FileProvider.getUriForFile(screen, new File(root, path)))) {
                try (OutputStream out = new FileOutputStream(new File(root, path))) {
                    // A small 40 by 30 bitmap saved as JPEG at quality 90, which gives the screen
                    // a real image file to read.
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        }
        // Returns RESULT_OK with no data, since the photo is in the file named by EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }
}
