/*
 * Tests special request form approval against the back-office server that BackOffice starts for
 * each test. It logs in the same way as the sales return approval test: stored sync URL and
 * credentials, SyncProfile, AuthService, then the service on the logged-in APIManager. One form,
 * RFB1-00001, is approved and then rejected. After that, a further approval has to be refused with
 * "not waiting", and the waiting list has to be one shorter.
 */
package com.ixronex.ssp.specreqform.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.specreqform.approval.api.SpecialRequestHdr;
import com.ixronex.ssp.sync.SyncProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ssp.server.BackOffice;

/** Special request form approval through the back office's stand-in, as the approver sam. */
@RunWith(RobolectricTestRunner.class)
public class SpReqApprovalServerTest {
    private SpReqApprovalService service;

    @Before
    public void login() throws Exception {
        String url = BackOffice.start();
        Context context = ApplicationProvider.getApplicationContext();
        // commit() writes synchronously, so SyncProfile reads these values. The keys carry the
        // "ssp.db" suffix named by DB_SELECTED.
        context.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                .putString("DB_SELECTED", "ssp.db").putString("WIFI_SYNC_URL_ssp.db", url + "index.php")
                .putString("SYNC_USERNAME_ssp.db", "sam").putString("SYNC_PASSOWRD_ssp.db", "sam12345").commit();
        SyncProfile profile = new SyncProfile(context);
        APIManager api = new APIManager(profile.getBaseUrl());
        new AuthService(api).login(profile);
        service = new SpReqApprovalService(api);
    }

    @After
    public void stop() {
        BackOffice.stop();
    }

    @Test
    public void formIsApprovedToTheSecondLevelThenRejectedAndThenNoLongerWaits() throws Exception {
        List<SpecialRequestHdr> waiting = service.listApprovals(null);
        // get() throws NoSuchElementException, failing the test, if RFB1-00001 is not in the
        // waiting list.
        SpecialRequestHdr form = waiting.stream().filter(h -> "RFB1-00001".equals(h.getDocCode())).findFirst().get();
        assertFalse(service.viewApproval(form.getId()).getDetails().isEmpty());

        // approve and reject take only the id, with no remark. The form's status reads 3 after
        // approval and 1 after rejection.
        assertEquals(3, service.approve(form.getId()).getStatus());
        assertEquals(1, service.reject(form.getId()).getStatus());
        try {
            service.approve(form.getId());
            throw new AssertionError("a rejected form was approved");
        } catch (ServerErrorException expected) {
            assertTrue(expected.getMessage().contains("not waiting"));
        }
        // Worked count: if 2 forms were waiting at the start, 1 remains once RFB1-00001 has been
        // rejected.
        assertEquals(waiting.size() - 1, service.listApprovals(null).size());
    }
}
