/*
 * Shows a server report inside a WebView after logging in to the sync server. onCreate reads the
 * report route and filter values from the intent extras and the credentials from SyncProfile.
 * LoginReportTask logs in off the UI thread only when a report route is given. A successful login
 * posts the filters as form data to the report route, and each finished page starts
 * LogoutReportTask with the same WebReportGenerator. A login error shows a dialog whose OK closes
 * the screen, and onDestroy cancels any running task.
 */
package com.ixronex.ssp.activities;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.collection.ArrayMap;
import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.databinding.ReportWebResultBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.sync.SyncProfile;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.WebReportGenerator;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EncodingUtils;

public class ReportWebResult extends BaseAppCompatActivity {
    private static final String TAG = "ReportWebResult";
    private ReportWebResultBinding mBinding;

    /**
     * True only when report_url is non-blank; otherwise no login or load happens and the WebView
     * stays empty.
     */
    private boolean loadReport;
    private String url;
    private String username;
    private String password;

    /**
     * Created by LoginReportTask and reused by LogoutReportTask, which skips logout while it is
     * null.
     */
    private WebReportGenerator webReport;
    private LoginReportTask loginReportTask;
    private LogoutReportTask logoutReportTask;

    private String report_url = "";
    private String division_id = "";
    private String date_from = "";
    private String date_to = "";
    private String salesman_id = "";
    private String search_customer_code = "";
    private String so_no = "";
    private String sr_no = "";
    private String inv_no = "";
    private String cn_no = "";
    private String rr_cn_status = "";
    private String track_status = "";
    private boolean v2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the binding must exist before initUI, and initProperties sets loadReport
        // before it is read below.
        initLayout();
        initProperties();
        initUI();

        if (loadReport) {
            showLoading(true);

            loginReportTask = new LoginReportTask();
            loginReportTask.execute();
        }
    }

    private void initLayout(){
        mBinding = DataBindingUtil.setContentView(this, R.layout.report_web_result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel(true) marks the task as cancelled, so its onPostExecute is not run after the
        // activity is destroyed.
        if (loginReportTask != null) {
            loginReportTask.cancel(true);
        }

        if (logoutReportTask != null) {
            logoutReportTask.cancel(true);
        }
    }

    private void initProperties() {
        Bundle extras = getIntent().getExtras();

        // When extras exist, each field takes its extra's value, which is null for a missing key.
        // The field defaults apply only when there are no extras at all.
        if (extras != null){
            this.report_url = extras.getString("report_url");
            this.division_id = extras.getString("division_id");
            this.date_from = extras.getString("date_from");
            this.date_to = extras.getString("date_to");
            this.salesman_id = extras.getString("salesman_id");
            this.search_customer_code = extras.getString("search_customer_code");
            this.so_no = extras.getString("so_no");
            this.sr_no = extras.getString("sr_no");
            this.inv_no = extras.getString("inv_no");
            this.cn_no = extras.getString("cn_no");
            this.rr_cn_status = extras.getString("rr_cn_status");
            this.track_status = extras.getString("track_status");
            this.v2 = extras.getBoolean("v2", false);
        }

        SyncProfile syncProfile = new SyncProfile(this);
        username = syncProfile.getUsername();
        password = syncProfile.getPassword();
        url = syncProfile.getSyncUrl();

        loadReport = !this.report_url.trim().isEmpty();
    }

    private void initUI() {
        setTitle(R.string.Report);

        mBinding.webview.getSettings().setBuiltInZoomControls(true);
        mBinding.webview.getSettings().setSupportZoom(true);
        // Each finished page hides the spinner and starts a new logout task, while a load error
        // only hides the spinner.
        mBinding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showLoading(false);

                logoutReportTask = new LogoutReportTask();
                logoutReportTask.execute();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                showLoading(false);
            }
        });
    }

    private Map<String, String> loadParams(){
        Map<String, String> params = new ArrayMap<String, String>();
        // division_id is left out when MyApplication.SELECTED_DIVISION_ALL is set.
        if(!MyApplication.SELECTED_DIVISION_ALL)
            params.put("division_id", this.division_id);
        // The dates and salesman_id are always sent, even when they are empty.
        params.put("date_from", this.date_from);
        params.put("date_to", this.date_to);
        params.put("salesman_id", this.salesman_id);
        // Each remaining filter is sent only when it is non-null and not blank. For example, an
        // so_no of " " is skipped.
        if (this.search_customer_code != null && !this.search_customer_code.trim().isEmpty()){
            params.put("search_customer_code", this.search_customer_code);
        }
        if (this.so_no != null && !this.so_no.trim().isEmpty()){
            params.put("so_no", this.so_no);
        }
        if (this.sr_no != null && !this.sr_no.trim().isEmpty()){
            params.put("sr_no", this.sr_no);
        }
        if (this.inv_no != null && !this.inv_no.trim().isEmpty()){
            params.put("inv_no", this.inv_no);
        }
        if (this.cn_no != null && !this.cn_no.trim().isEmpty()){
            params.put("cn_no", this.cn_no);
        }
        if (this.rr_cn_status != null && !this.rr_cn_status.trim().isEmpty()){
            params.put("rr_cn_status", this.rr_cn_status);
        }
        if (this.track_status != null && !this.track_status.trim().isEmpty()){
            params.put("track_status", this.track_status);
        }
        // The v2 flag is sent as "1" only when the extra was true, and it is left out otherwise.
        if (v2) {
            params.put("v2", "1");
        }
        return params;
    }

    private void loadReport() {
        Map<String, String> params = loadParams();
        List<String> strParams = new ArrayList<>();
        // Values are URL-encoded and joined, in ArrayMap iteration order rather than insertion order.
        // Example: date_from=a and v2=1 give "date_from=a&v2=1", or the reverse order.
        for (Map.Entry<String, String> entry : params.entrySet()){
            strParams.add(entry.getKey() + "=" + Uri.encode(entry.getValue()));
        }
        String postData = TextUtils.join("&", strParams);

        Log.e(TAG, postData);

        // The body is posted to the sync base URL joined with the report route, so the page is
        // loaded with the filter values as form data.
        mBinding.webview.postUrl(url + report_url, EncodingUtils.getBytes(postData, "BASE64"));
    }

    /**
     * Logs in on a background thread and keeps any failure as text for onPostExecute to show.
     */
    private class LoginReportTask extends AsyncTask<Void, Void, Void> {
        private String errorMsg;

        @Override
        protected Void doInBackground(Void... params) {
            webReport = new WebReportGenerator(ReportWebResult.this, url);
            try {
                webReport.doLogin(username, password);
            } catch (SocketTimeoutException e){
                errorMsg = "Socket timeout. Please try again later.";
            } catch (ConnectTimeoutException e){
                errorMsg = "Connection timeout. Please try again later.";
            } catch (Exception e) {
                // Falls back to toString when the exception has no message, so errorMsg is set for
                // every failure.
                errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A login failure hides the spinner and shows a dialog whose OK button finishes the
            // activity. A successful login loads the report on the UI thread.
            if (errorMsg != null){
                showLoading(false);

                SimpleDialog.error(ReportWebResult.this)
                        .setMessage(errorMsg)
                        .setPositiveButton(getString(R.string.ok), (dialog, which) -> ReportWebResult.this.finish())
                        .show();
            } else {
                loadReport();
            }
        }
    }

    /**
     * Logs out after a page finishes, and logout failures are only logged, with nothing shown to
     * the user.
     */
    private class LogoutReportTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            if (webReport != null) {
                try {
                    webReport.doLogout();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            return null;
        }
    }
}
