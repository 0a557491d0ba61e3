/*
 * Downloads a server report as a PDF and opens it in an external viewer. On create it reads the
 * sync credentials and URL from shared preferences. A background task then logs in, posts the
 * report request and logs out. All three requests share one cookie store through an HttpContext,
 * so the session set at login carries over to the report and logout calls. A failure in any step
 * is logged and shown as an error alert after the progress dialog closes.
 */
package com.ixronex.ssp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.ixronex.ssp.util.MyApplication;

public class ReportView extends BaseThemeActivity {
	/**
	 * The tag is this instance's toString, so log lines from different instances can carry
	 * different tags.
	 */
	private final String TAG = this.toString(); 
	
	String m_username;
	String m_password;
	String m_url;
	String m_connection;
    
	/**
	 * Query route appended to the server base URL for the report request.
	 */
	String strReportUrl = "?r=report/printSalesInvoice";
    
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.report_web_view);
        
        this.getWindow().setSoftInputMode(
        		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	
        
        // Settings must be loaded before the task starts, because every request builds its URL
        // from m_url.
        loadSyncInfo();
		
		new LoadReportTask().execute();
	}
	
	/**
	 * The order matters because login sets the session cookie the next two calls rely on. If login
	 * or the report call throws, the later calls are skipped and the exception reaches
	 * doInBackground.
	 */
	private void getSampleReport() throws Exception {
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext httpContext = new BasicHttpContext();
        // Each call builds its own client, so cookies survive between calls only through this
        // context.
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		doLogin(httpContext);
		getReport(httpContext);
		doLogout(httpContext);
	}
	
	private void getReport(HttpContext httpContext) throws Exception {
		// The report call allows 180000 ms, three minutes, both to connect and for each read.
		// Login and logout allow only 10 seconds each.
		HttpParams httpParams = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 180000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
		
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 180000;
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
		
    	HttpClient httpclient = new DefaultHttpClient(httpParams);
    	try {
    	HttpPost httppost = new HttpPost(m_url + strReportUrl);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        // The request sends a single fixed id field, form-encoded as UTF-8.
        nameValuePairs.add(new BasicNameValuePair("id", "5403"));
        
    	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        
        HttpResponse httpresponse = httpclient.execute(httppost, httpContext);
        
        // Any non-200 response throws with the raw body: no file is written and no viewer is opened.
        if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        	// The report is saved as ssc/ssc-report under the app's external files folder, and any
        	// older copy is deleted first.
        	File file = this.getDownloadFile(this);
            
            if (file.exists()) {
				file.delete();
			}
            
            // The whole body is read into memory before the file is opened.
            byte[] inputData = EntityUtils.toByteArray(httpresponse.getEntity());
            
            OutputStream output = this.openDownloadFile(this, file);
            try {
                output.write(inputData, 0, inputData.length);
            } finally {
                // Closing in finally releases the stream even when the write fails.
                output.close();
            }
            
            // Display report
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The type is always set to PDF, whatever the server returned. NO_HISTORY keeps the
			// viewer out of the back stack once the user leaves it.
			intent.setDataAndType(Uri.fromFile(file), "application/pdf");
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

			startActivity(intent);
        } else {
        	throw new Exception(EntityUtils.toString(httpresponse.getEntity()));
        }
    	} finally {
    		// Shutting down the connection manager frees this client's connections, and the
    		// cookies stay in the shared context.
    		httpclient.getConnectionManager().shutdown();
    	}
	}
	
	/**
	 * Overridable hook that returns the stream the report bytes are written to.
	 */
	protected OutputStream openDownloadFile(Context context, File targetFile) throws FileNotFoundException {
		return new FileOutputStream(targetFile);
	}

	protected File getDownloadFile(Context context) {
		File cacheDir = new File(context.getExternalFilesDir(null), "ssc");
		// mkdirs creates the folder when it is missing and does nothing when it already exists.
		cacheDir.mkdirs();
		return new File(cacheDir, "ssc-report");
	}
	
	/**
	 * Posts to the logout route with the shared cookies. The body is read before the status check
	 * so it can serve as the error message. A 200 answer must still be JSON with STATUS "OK",
	 * otherwise its MESSAGE is thrown.
	 */
	private void doLogout(HttpContext httpContext) throws Exception {
		HttpParams httpParams = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
		
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
		
    	HttpClient httpclient = new DefaultHttpClient(httpParams);
    	try {
    	HttpPost httppost = new HttpPost(m_url + "?r=user/logout/mobileLogout");

        HttpResponse httpresponse = httpclient.execute(httppost, httpContext);
        String res=EntityUtils.toString(httpresponse.getEntity());
        
        if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        	JSONObject obj = new JSONObject(res);
        	if (!obj.getString("STATUS").equals("OK")){
        		throw new Exception(obj.getString("MESSAGE"));
        	} else {
        		Log.v(TAG, "LOGOUT");
        	}
        } else {
        	throw new Exception(res);
        }
    	} finally {
    		httpclient.getConnectionManager().shutdown();
    	}
	}
	
	/**
	 * Follows the same response rules as doLogout and sends the username and password as UserLogin
	 * form fields.
	 */
	private void doLogin(HttpContext httpContext) throws Exception {
		HttpParams httpParams = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
		
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
		
    	HttpClient httpclient = new DefaultHttpClient(httpParams);
    	try {
    	HttpPost httppost = new HttpPost(m_url + "?r=user/login/mobileLogin");


        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("UserLogin[username]", m_username));
        nameValuePairs.add(new BasicNameValuePair("UserLogin[password]", m_password));
        
        // Unlike the report request, this form entity is built without a charset argument.
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

        
        HttpResponse httpresponse = httpclient.execute(httppost, httpContext);
        String res=EntityUtils.toString(httpresponse.getEntity());

        if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        	JSONObject obj = new JSONObject(res);
        	if (!obj.getString("STATUS").equals("OK")){
        		throw new Exception(obj.getString("MESSAGE"));
        	} else {
        		Log.v(TAG, "LOGIN");
        	}
        } else {
        	throw new Exception(res);
        }
    	} finally {
    		httpclient.getConnectionManager().shutdown();
    	}
	}
    
    /**
     * Every key is suffixed with the DB_SELECTED value, so with DB_SELECTED "2" the username comes
     * from SYNC_USERNAME_2. Missing values read as empty strings.
     */
    private void loadSyncInfo() {
		SharedPreferences settings = getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
		String strDbindex = settings.getString("DB_SELECTED", "");
        
        m_username = settings.getString("SYNC_USERNAME_" + strDbindex, "");
        m_password = settings.getString("SYNC_PASSOWRD_" + strDbindex, "");
        
        // The connection type defaults to "3G". That value, in any letter case, picks SYNC_URL_,
        // and any other value picks WIFI_SYNC_URL_.
        m_connection = settings.getString("CONNECTION_" + strDbindex, "3G");
        if (m_connection.equalsIgnoreCase("3G")) {
        	m_url = settings.getString("SYNC_URL_" + strDbindex, "");
        } else {
        	m_url = settings.getString("WIFI_SYNC_URL_" + strDbindex, "");
        }
	}
	
	/**
	 * Shows a blocking dialog, runs the three requests off the UI thread, then dismisses the
	 * dialog and alerts on failure.
	 */
	private class LoadReportTask extends AsyncTask<Void, Integer, Integer> {
		private ProgressDialog progressDialog;
	
		protected void onPreExecute() {
			// The dialog is not cancelable, so the user waits until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(ReportView.this, null, "Loading, please wait...", false, false);
		}
		/**
		 * Failures are logged and return 1, which onPostExecute shows as an error.
		 */
		protected Integer doInBackground(Void... voids) {
			try {
				getSampleReport();
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage(), ex);
				return 1;
			}
			return 0;
		}
	
		protected void onPostExecute(Integer result) {
			// When the activity is finishing, both the dismissal and the alert are skipped.
			if (isFinishing()) {
				return;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null && result == 1) {
				MyApplication.showAlertDialog(ReportView.this, getString(R.string.error), getString(R.string.Fail_Generate_Report));
			}
		}
	}
}
