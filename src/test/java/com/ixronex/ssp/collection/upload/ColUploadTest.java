/*
 * Covers collection upload in two flows. The first opens ColsUploadActivity against BackOffice and
 * taps its first row. It builds each following screen from the intent the previous one started,
 * takes a photo with a remark on the photo screen, and uploads it. It then expects RESULT_OK and a
 * debtor_payment_image row on the server carrying that remark. The second drives the whole app
 * through StartDriver, with shadows for the tab-host screens. It syncs, logs in, saves a new
 * collection, syncs it up and logs in again. It then expects the upload list to show the new code
 * under today's date.
 */
package com.ixronex.ssp.collection.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.einvoice.EInvoicesActivityTest;
import com.ixronex.ssp.invoice.InvoiceHistTest;
import com.ixronex.ssp.invoice.upload.InvoiceUploadTest;
import com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest;
import com.ixronex.ssp.start.ShadowLocalActivityManager;
import com.ixronex.ssp.start.StartDriver;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import ssp.server.BackOffice;

/**
 * Collection upload: the back office's collections listed, one opened, its photo taken with a remark and sent;
 * a cash collection taken on the device and synced is listed under its payment date (through the start).
 */
@RunWith(RobolectricTestRunner.class)
public class ColUploadTest {
    @After
    public void stopServer() {
        BackOffice.stop();
    }

    @Test
    public void listedCollectionOpensAndItsPhotoIsUploadedWithRemark() throws Exception {
        EInvoicesActivityTest.signIn();
        // The list screen runs with division 1 selected.
        MyApplication.SELECTED_DIVISION = "1";

        Activity list = Robolectric.buildActivity(ColsUploadActivity.class).setup().get();
        RecyclerView rows = PurchaseOrdersActivityTest.find(list.getWindow().getDecorView(), RecyclerView.class);
        PurchaseOrdersActivityTest.settle(rows);
        assertTrue(InvoiceHistTest.texts(rows.getChildAt(0)).contains("ORA1-00003"));
        rows.getChildAt(0).performClick();

        // Robolectric records started activities without creating them, so each next screen is
        // built from the recorded intent.
        Activity header = Robolectric.buildActivity(ColUploadActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The header is filled after a load, so the test waits until docCodeLbl has text before
        // reading the code.
        EInvoicesActivityTest.await(() -> !EInvoicesActivityTest.text(header, R.id.docCodeLbl).isEmpty());
        String code = EInvoicesActivityTest.text(header, R.id.docCodeLbl);
        header.findViewById(R.id.action_btn).performClick();

        // The photo screen is started for a result, which is why its intent comes from
        // getNextStartedActivityForResult.
        ColUploadPhotoActivity photo = Robolectric.buildActivity(ColUploadPhotoActivity.class, shadowOf(header).getNextStartedActivityForResult().intent).setup().get();
        InvoiceUploadTest.takePhoto(photo);
        ((TextView) photo.findViewById(R.id.remarkTxt)).setText("receipt " + code);
        // Upload is tapped only once the photo has reached the view model.
        EInvoicesActivityTest.await(() -> new ViewModelProvider(photo).get(ColUploadPhotoViewModel.class).getPhoto().getValue() != null);
        photo.findViewById(R.id.uploadBtn).performClick();
        EInvoicesActivityTest.await(photo::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        // The remark carries the collection's code, so the uploaded image row can be matched to
        // this collection.
        assertTrue(BackOffice.rows("debtor_payment_image").stream().anyMatch(a -> ("receipt " + code).equals(a.get("remark"))));
    }

    @Test
    @Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
            ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealActivityGroup.class, ShadowLocalActivityManager.RealTabActivity.class})
    public void cashCollectionSyncedUpIsListedUnderItsPaymentDate() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        // Sync runs against a freshly started BackOffice with the same credentials used to log in
        // next.
        app.sync(BackOffice.start(), "alice", "alice123");
        app.tap("Home");
        app.login("alice", "alice123");
        app.back(); // the release notes shown on the first start
        app.tap("btnCustomer");
        app.tap("C0001");
        app.tap("btnCollection");
        app.type("paymentCode", "ORA1-00200");
        // The amount is entered through the keypad: the field opens it, fiveBtn types 5 and okBtn
        // confirms.
        app.tap("paymentAmt");
        app.tap("fiveBtn");
        app.tap("okBtn");
        app.tap("btnSave");
        app.back();
        app.back();
        app.back();
        // The saved collection goes up to the server with this sync.
        app.tap("Sync");
        app.tap("btnSync");
        app.tap("OK");
        app.tap("Home");
        // After the sync the login screen asks only for the password.
        app.type("txtPassword", "alice123");
        app.tap("btnLogin");
        app.tap("btnColUpload");
        // The app sends a cash payment's cheque date as 1970-01-01; the list dates it by the payment's date.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        // headerTxt must carry today's date in dd-MM-yyyy, with the collection's code on the next
        // line; the full screen dump is the failure message.
        assertTrue(app.screen(), app.screen().contains("[headerTxt] " + today + "\n  [docCodeLbl] ORA1-00200"));
    }
}
