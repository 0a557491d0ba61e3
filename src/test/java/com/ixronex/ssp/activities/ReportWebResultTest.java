/*
 * Tests of ReportWebResult and ReportView against a back-office server started for each test and
 * stopped after it. signIn loads the sample data and stores the server URL and credentials in the
 * preferences the screens read. PostingWebView replaces the WebView's postUrl so the test can
 * check the posted URL and form body. One test follows a report from the reports screen to its
 * post, and two show what the screens do when the sign-in is refused.
 */
package com.ixronex.ssp.activities;

import static com.ixronex.ssp.activities.CustomerScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.ixronex.ssp.printing.SampleData;
import com.ixronex.ssp.report.web.WebReportsActivity;
import com.ixronex.ssp.util.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.List;

import ssp.server.BackOffice;

/** An HTML web report from the reports screen: its result screen signs in to the back office and posts the chosen report's filters there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReportWebResultTest.PostingWebView.class)
public class ReportWebResultTest {
    /** Robolectric's WebView keeps no posted page; this one keeps the last post. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * These fields are left at null until a post arrives, so a null postedUrl means nothing
         * was posted. The tests read them through Shadow.extract.
         */
        String postedUrl;
        byte[] postData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postData = data;
        }
    }

    @After
    public void stopServer() {
        // The server is started anew by each signIn, so it is stopped after every test.
        BackOffice.stop();
    }

    /** The sync screen's server and sign-in, which the result screen signs in with; returns the server's URL. */
    private static String signIn(String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SampleData.load(app);
        // index.php is appended to the URL that BackOffice.start returns, and the report's query
        // string is later added to the result.
        String url = BackOffice.start() + "index.php";
        // The keys end in the database name, so they are the settings for ssp.db. commit writes
        // them before any screen reads them.
        app.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                .putString("WIFI_SYNC_URL_ssp.db", url)
                .putString("SYNC_USERNAME_ssp.db", "alice")
                .putString("SYNC_PASSOWRD_ssp.db", password).commit();
        // The posted salesman_id and division_id come from these fields, as the first test's body
        // check shows.
        MyApplication.USER_ID = "1";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_DIVISION_ALL = false;
        return url;
    }

    @Test
    public void orderTrackingReportPostsItsFiltersAfterSigningIn() throws Exception {
        String url = signIn("alice123");

        // The first listed report, the order status tracking summary.
        Activity reports = Robolectric.buildActivity(WebReportsActivity.class).setup().visible().get();
        // The wait is given a condition that never holds, so it does not end early and the reports
        // screen gets time to settle before the click.
        idleUntil(() -> false);
        reports.findViewById(R.id.btnGenerate).performClick();
        idleUntil(() -> shadowOf(reports).peekNextStartedActivity() != null);
        Intent opened = shadowOf(reports).getNextStartedActivity();
        assertEquals(ReportWebResult.class.getName(), opened.getComponent().getClassName());
        assertEquals("?r=salesTracking/mobileTrack", opened.getStringExtra("report_url"));

        Activity screen = Robolectric.buildActivity(ReportWebResult.class, opened).setup().get();
        PostingWebView web = Shadow.extract(screen.findViewById(R.id.webview));
        // The wait ends on a post or on the screen closing, and the assert that follows tells the
        // two apart.
        idleUntil(() -> web.postedUrl != null || screen.isFinishing());
        assertFalse(screen.isFinishing());
        assertEquals(url + "?r=salesTracking/mobileTrack", web.postedUrl);
        // The body is split on "&" so the fields can be checked in any order, including the dates
        // the reports screen put on the intent.
        List<String> posted = Arrays.asList(new String(web.postData).split("&"));
        assertTrue(posted.toString(), posted.containsAll(Arrays.asList("division_id=1", "salesman_id=1",
                "date_from=" + opened.getStringExtra("date_from"), "date_to=" + opened.getStringExtra("date_to"))));
    }

    @Test
    public void refusedSignInIsShownAndClosesTheScreen() throws Exception {
        signIn("wrong");
        Intent opened = new Intent().putExtra("report_url", "?r=salesTracking/mobileTrack").putExtra("salesman_id", "1");
        Activity screen = LegacyPickListsTest.open(ReportWebResult.class, opened);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // A refused sign-in must leave the WebView without any post.
        assertNull(((PostingWebView) Shadow.extract(screen.findViewById(R.id.webview))).postedUrl);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the dialog's positive button is what closes the screen.
        idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusedSignInOfTheSalesInvoiceReportIsShown() throws Exception {
        String url = signIn("wrong");
        // ReportView reads its server from SYNC_URL for the selected database, so both are set to
        // the same server and the same wrong password.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE).edit()
                .putString("DB_SELECTED", "ssp.db").putString("SYNC_URL_ssp.db", url).commit();
        Activity screen = Robolectric.buildActivity(ReportView.class).setup().get();
        // The wait lasts while a progress dialog is the latest one, so the failure dialog can only
        // be checked once the work is done.
        idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertEquals(screen.getString(R.string.Fail_Generate_Report),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
