package com.ixronex.ssp.specreqform.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixronex.ssp.start.StartDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ssp.server.BackOffice;

/** The approver sam opens a waiting special request form's line, and approves the form, from his home, through the start. */
@RunWith(RobolectricTestRunner.class)
public class SpReqApprovalActivityTest {

    @After
    public void stopServer() {
        BackOffice.stop();
    }

    @Test
    public void aWaitingFormsLineOpensWithItsRequest() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "sam", "sam12345");
        app.tap("Home");
        app.login("sam", "sam12345");
        app.back(); // the release notes shown on the first start

        app.tap("btnSRFApprovals");
        app.tap("RFB1-00001");
        app.tap("Details");
        app.tap("DRK-001");
        assertEquals(SRFApprDetailActivity.class, app.top().getClass());
        // RFB1-00001's line asks a special price: 55.00 a carton against the standard 60.00.
        String screen = app.screen();
        assertTrue(screen, screen.contains("55.00") && screen.contains("60.00"));
    }

    @Test
    public void anApprovedFormShowsApprovedOnBothTabs() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "sam", "sam12345");
        app.tap("Home");
        app.login("sam", "sam12345");
        app.back();

        app.tap("btnSRFApprovals");
        app.tap("RFB1-00001");
        app.tap("approveBtn");
        app.tap("Confirm");
        app.tap("Ok");
        assertTrue(app.screen(), app.screen().contains("[status] Approved"));
        app.tap("Statuses");
        assertTrue(app.screen(), app.screen().contains("[status] Approved"));
    }
}
