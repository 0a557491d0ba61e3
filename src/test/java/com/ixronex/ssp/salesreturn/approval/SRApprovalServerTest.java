/*
 * Tests the sales return approval service against the back-office server that BackOffice starts
 * for each test. @Before stores that server's sync URL and the approver's credentials in the
 * preferences that SyncProfile reads, logs in on an APIManager, and builds SRApprovalService on
 * that same APIManager; @After stops the server. The first test takes one waiting return through
 * two approvals, expects a third approval to be refused, optionally rejects a second return, and
 * counts what is still waiting. The second test approves once and reads the approval screen's
 * history text.
 */
package com.ixronex.ssp.salesreturn.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.einvoice.EInvoicesActivityTest;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.salesreturn.approval.api.SRApprovalHistStatus;
import com.ixronex.ssp.salesreturn.approval.api.SalesReturnHdr;
import com.ixronex.ssp.sync.SyncProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ssp.server.BackOffice;

/**
 * Sales return approval against the back-office stand-in: the supervisor's list, two levels of approval, a rejection;
 * the approval screen's history names the approver.
 */
@RunWith(RobolectricTestRunner.class)
public class SRApprovalServerTest {
    private SRApprovalService service;

    @Before
    public void login() throws Exception {
        // start() returns the server's base URL; "index.php" is appended to it for the sync URL.
        String url = BackOffice.start();
        Context context = ApplicationProvider.getApplicationContext();
        // Each key ends with the database name that DB_SELECTED chooses. commit() writes
        // synchronously, so the SyncProfile built next reads these values.
        context.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                .putString("DB_SELECTED", "ssp.db").putString("WIFI_SYNC_URL_ssp.db", url + "index.php")
                .putString("SYNC_USERNAME_ssp.db", "sam").putString("SYNC_PASSOWRD_ssp.db", "sam12345").commit();
        SyncProfile profile = new SyncProfile(context);
        APIManager api = new APIManager(profile.getBaseUrl());
        // Login runs on the same APIManager instance the service is given below, before any
        // service call.
        new AuthService(api).login(profile);
        service = new SRApprovalService(api);
    }

    @After
    public void stop() {
        BackOffice.stop();
    }

    @Test
    public void approvalPassesBothLevelsAndRejectionEndsIt() throws Exception {
        List<SalesReturnHdr> waiting = service.listApprovals(null);
        assertFalse(waiting.isEmpty());
        SalesReturnHdr first = waiting.get(0);
        assertFalse(service.viewApproval(first.getId()).getDetails().isEmpty());

        // Two approvals of the same return: the status goes to 9 after the first and to 3 after
        // the second, and two approval entries are recorded, the second of them not a rejection.
        SalesReturnHdr afterFirst = service.approve(first.getId(), "ok");
        assertEquals(9, afterFirst.getStatus());
        SalesReturnHdr done = service.approve(first.getId(), "final");
        assertEquals(3, done.getStatus());
        assertEquals(2, done.getApprovals().size());
        assertFalse(SRApprovalHistStatus.isRejected(done.getApprovals().get(1).getStatus()));
        // A third approval has to fail with a ServerErrorException whose message contains "not
        // waiting". The AssertionError is reached only if approve returns normally, and the catch
        // does not swallow it because it is not a ServerErrorException.
        try {
            service.approve(first.getId(), "again");
            throw new AssertionError("a finished return was approved again");
        } catch (ServerErrorException expected) {
            assertTrue(expected.getMessage().contains("not waiting"));
        }

        // A rejection is tried only when at least two returns were waiting. Its first approval
        // entry has to read as rejected.
        if (waiting.size() > 1) {
            SalesReturnHdr rejected = service.reject(waiting.get(1).getId(), "wrong items");
            assertTrue(SRApprovalHistStatus.isRejected(rejected.getApprovals().get(0).getStatus()));
        }
        // Worked count: with 3 returns waiting at the start, 3 - 2 = 1 is left; with only 1
        // waiting, 1 - 1 = 0.
        assertEquals(waiting.size() - (waiting.size() > 1 ? 2 : 1), service.listApprovals(null).size());
    }

    @Test
    public void approvalScreenNamesWhoApproved() throws Exception {
        String id = service.listApprovals(null).get(0).getId();
        service.approve(id, "ok");

        // The screen is opened on the approved return's id, with the database name and ViewOnly
        // set.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SRApprovalActivity.class)
                .putExtra("id", id).putExtra("Database", "ssp.db").putExtra("ViewOnly", true);
        Activity screen = Robolectric.buildActivity(SRApprovalActivity.class, intent).setup().get();
        // The history text appears only after setup, so the test polls until the history is not
        // empty before comparing it.
        EInvoicesActivityTest.await(() -> !EInvoicesActivityTest.text(screen, R.id.approvalHistTxt).isEmpty());
        // Expected format: "Approved by " and the user, a newline, the remark given to approve,
        // then a blank line.
        assertEquals("Approved by sam\nok\n\n", EInvoicesActivityTest.text(screen, R.id.approvalHistTxt));
    }
}
