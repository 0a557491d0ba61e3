/*
 * Runs a bill's attachments end to end against a local back office server. It points the app's
 * sync preferences at the server, logs in and uploads a small photo for an invoice. It then opens
 * the attachments screen for that invoice and expects one row, named after the photo. Tapping the
 * row must end in an ACTION_VIEW intent whose content URI reads back the uploaded bytes. The
 * server is stopped and the app reset after the test.
 */
package com.ixronex.ssp.document.attachment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.invoice.InvoiceService;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.sync.SyncProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import ssp.server.BackOffice;

/** A bill's attachments are listed from the back office, and the tapped one is downloaded and shown. */
@RunWith(RobolectricTestRunner.class)
public class DocAttachmentsActivityTest {
    @After
    public void tearDown() throws Exception {
        // Stops the server before resetting the app, so the next test can start its own.
        BackOffice.stop();
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listsTheBillsAttachmentsAndOpensTheDownloadedOne() throws Exception {
        // Returns the server's base URL, which the preferences below extend with index.php.
        String url = BackOffice.start();
        Context context = RuntimeEnvironment.getApplication();
        // Keys are suffixed with the selected database name, so each value applies to the ssp.db
        // profile; commit() writes them before SyncProfile reads them.
        context.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                .putString("DB_SELECTED", "ssp.db").putString("WIFI_SYNC_URL_ssp.db", url + "index.php")
                .putString("SYNC_USERNAME_ssp.db", "alice").putString("SYNC_PASSOWRD_ssp.db", "alice123").commit();
        // A photo of invoice INV-2026-0160 (id 3), sent as the invoice upload sends it.
        APIManager api = new APIManager(new SyncProfile(context).getBaseUrl());
        // Logs in on the same APIManager before uploading, so the upload goes through a signed-in
        // session.
        new AuthService(api).login(new SyncProfile(context));
        File photo = File.createTempFile("shelf", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        // The upload must report success; otherwise there would be nothing to list.
        assertTrue(new InvoiceService(api).uploadPhoto(List.of(photo), "INV-2026-0160"));

        // doc_type "IN" with doc_id "3" selects the invoice the photo was uploaded against.
        Intent intent = new Intent(context, DocAttachmentsActivity.class).putExtra("doc_id", "3").putExtra("doc_type", "IN");
        DocAttachmentsActivity activity = Robolectric.buildActivity(DocAttachmentsActivity.class, intent).setup().get();
        RecyclerView list = PurchaseOrdersActivityTest.find(activity.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(list);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row's text begins with the photo's file name followed by the separator that texts()
        // puts after each text.
        assertTrue(InvoiceHistTest.texts(list.findViewHolderForAdapterPosition(0).itemView).startsWith(photo.getName() + "|"));

        // The tap starts a download in the background; the loop polls up to 50 rounds of 100 ms
        // for the activity it starts.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent view = null;
        for (int i = 0; i < 50 && view == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            view = shadowOf(activity).getNextStartedActivity();
        }
        // If no activity was started within the polling limit, view is still null and this line
        // fails with a NullPointerException.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Left open: closing a provider's stream under Robolectric needs java.io opened to it.
        assertArrayEquals(new byte[] {1, 2, 3}, context.getContentResolver().openInputStream(view.getData()).readAllBytes());
    }
}
