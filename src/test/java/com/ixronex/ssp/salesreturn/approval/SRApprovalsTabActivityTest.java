/*
 * Drives the whole app through StartDriver against the local back-office server. The test syncs
 * and logs in as the approver account, opens the sales return approvals, approves SRB1-00002,
 * rejects SRB1-00003 with a remark, and then reads the Statuses tab.
 */
package com.ixronex.ssp.salesreturn.approval;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.start.StartDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ssp.server.BackOffice;

/** The approver sam approves one sales return and rejects another on the Approvals tab, through the start. */
@RunWith(RobolectricTestRunner.class)
public class SRApprovalsTabActivityTest {

    /**
     * The server is started inside the test by sync(), so it is stopped after every test.
     */
    @After
    public void stopServer() {
        BackOffice.stop();
    }

    @Test
    public void theStatusesTabShowsTheNewStatuses() throws Exception {
        StartDriver app = new StartDriver();
        app.startApp();
        app.sync(BackOffice.start(), "sam", "sam12345");
        app.tap("Home");
        app.login("sam", "sam12345");
        app.back(); // the release notes shown on the first start

        // tap() looks for a view by its id name first and then by its shown text. Button keys are
        // therefore id names, while tabs and document codes are matched as text.
        app.tap("btnSRApprovals");
        app.tap("Statuses");
        app.tap("Approvals");
        app.tap("SRB1-00002");
        app.tap("approveBtn");
        app.tap("Confirm");
        app.tap("Ok");
        app.tap("SRB1-00003");
        // The remark is typed into approveRejectLbl before rejectBtn is tapped.
        app.type("approveRejectLbl", "Wrong items");
        app.tap("rejectBtn");
        app.tap("Confirm");
        app.tap("Ok");
        app.tap("Statuses");
        String screen = app.screen();
        assertFalse(screen, screen.contains("L1 pending"));
        // The expected status text is read from the top activity's resources, so it matches the
        // language the app is running in.
        assertTrue(screen, screen.contains("[status] " + app.top().getString(R.string.Void)));
    }
}
