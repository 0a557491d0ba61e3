/*
 * Downloads a server-generated report and opens it in a viewer app. getReport puts one cookie
 * store into an HttpContext and passes it through doLogin, doGenerateReport and doLogout in that
 * order. Each step builds its own HttpClient, but the shared context means the session cookie from
 * login is sent with the report request and with the logout. The report POST carries every entry
 * of the selected map as form fields. A successful response is written to a fixed file under
 * app-specific external storage, and a view intent is then fired for a spreadsheet type. Failures
 * show up as alert dialogs rather than thrown exceptions.
 */
package com.ixronex.ssp.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ixronex.ssp.object.ReportObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ReportGenerator {
	/**
	 * Reports offered for selection, as id and title pairs.
	 */
	public static ArrayList<ReportObject> reportList = new ArrayList<ReportObject>(Arrays.asList(
			new ReportObject(1, "Daily Order Fulfillment Report"),
			new ReportObject(2, "Daily Order Details Fulfillment Report")));
	private final String TAG = this.toString();
	/**
	 * Base URL; the login path, the logout path and each report path are appended to it as plain
	 * strings.
	 */
	String m_reportURL;
	Context m_ctx;

	public ReportGenerator(Context ctx, String url) {
		m_reportURL = url;
		m_ctx = ctx;
	}

	/**
	 * Returns true only when the report request got HTTP 200; a later failure to open the file
	 * gets its own dialog. If login or generation throws, logout is skipped, the exception becomes
	 * a dialog, and the two timeout types get their own titles.
	 */
	public boolean getReport(HashMap<String, String> selectedReport) {
		try {
			CookieStore cookieStore = new BasicCookieStore();
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

			doLogin(localContext);

			// The map's "report_url" value is the path appended to the base URL. The whole map,
			// that entry included, is also posted as form fields.
			boolean status = doGenerateReport(localContext, selectedReport, selectedReport.get("report_url"));
			doLogout(localContext);
			return status;

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			MyApplication.showAlertDialog(m_ctx, "Timeout", "Socket timeout");
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			MyApplication.showAlertDialog(m_ctx, "Timeout", "Connection timeout");
		} catch (Exception e) {
			e.printStackTrace();
			MyApplication.showAlertDialog(m_ctx, "Error", e.getMessage());
		}
		return false;
	}

	private boolean doGenerateReport(HttpContext localContext, HashMap<String, String> map, String reportId)
			throws Exception {
		BasicHttpParams httpParams = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established
		int timeoutConnection = 600000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);

		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		int timeoutSocket = 600000;
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

		HttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
		HttpPost httpPost = new HttpPost(m_reportURL + reportId);

		List<NameValuePair> entities = new ArrayList<NameValuePair>(map.size());
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			String val = entry.getValue();
			entities.add(new BasicNameValuePair(key, val));
		}

		httpPost.setEntity(new UrlEncodedFormEntity(entities));
		HttpResponse response = httpClient.execute(httpPost, localContext);

		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			File f = getDownloadFile(m_ctx);
			// Buffering reads the whole body into memory before anything is written to the file.
			HttpEntity bufferedEntity = new BufferedHttpEntity(response.getEntity());

			// The same file is overwritten on every report, so only the latest download is kept.
			// Closing in finally releases it even if the write throws.
			FileOutputStream fos = new FileOutputStream(f);
			try {
				bufferedEntity.writeTo(fos);
			} finally {
				fos.close();
			}

			// open the file
			Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
			// The intent is marked as an Excel type whatever content the server actually returned.
			pdfIntent.setDataAndType(Uri.fromFile(f), "application/vnd.ms-excel");
			pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				m_ctx.startActivity(pdfIntent);
			} catch (ActivityNotFoundException e) {
				MyApplication.showAlertDialog(m_ctx, "Fail to open file", "No Application Available to View Excel");
			} catch (Exception e) {
				MyApplication.showAlertDialog(m_ctx, "Open file error", e.getMessage());
			}
			// Still true after an open failure, because the download itself succeeded.
			return true;
		} else {
			MyApplication.showAlertDialog(m_ctx, "Fail to generate report",
					"Faile to generate report(error code " + response.getStatusLine().getStatusCode() + ")");
			return false;
		}
		} finally {
			// Shutting down the connection manager closes this client's connections, while the
			// cookies stay in localContext for the next step.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Posts username and password form fields, and the server must answer 200 with a JSON body
	 * whose STATUS is "OK". Otherwise the MESSAGE field, or the raw body for a non-200 status,
	 * becomes the exception text.
	 */
	private void doLogin(HttpContext localContext) throws Exception {
		// Setup HTTP Parameters
		BasicHttpParams httpParams = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);

		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

		HttpClient httpclient = new DefaultHttpClient(httpParams);
		try {

		String urlString = m_reportURL + "?r=user/login/mobileLogin";

		HttpPost httpPost = new HttpPost(urlString);

		List<NameValuePair> nameVP = new ArrayList<NameValuePair>(2);
		nameVP.add(new BasicNameValuePair("UserLogin[username]", "<USERNAME>"));
		nameVP.add(new BasicNameValuePair("UserLogin[password]", "<PASSWORD>"));

		httpPost.setEntity(new UrlEncodedFormEntity(nameVP));
		HttpResponse response = httpclient.execute(httpPost, localContext);

		String resStr = EntityUtils.toString(response.getEntity());
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			JSONObject json = new JSONObject(resStr);
			if (!json.getString("STATUS").equals("OK")) {
				throw new Exception(json.getString("MESSAGE"));
			} else {
				Log.v(TAG, "LOGIN");
			}
		} else {
			throw new Exception(resStr);
		}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Sends an empty POST with the shared cookie context and applies the same JSON success check
	 * as doLogin.
	 */
	private void doLogout(HttpContext localContext) throws Exception {
		// Setup HTTP Parameters
		BasicHttpParams httpParams = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);

		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

		HttpClient httpclient = new DefaultHttpClient(httpParams);
		try {

		String urlString = m_reportURL + "?r=user/logout/mobileLogout";

		HttpPost httpPost = new HttpPost(urlString);

		HttpResponse response = httpclient.execute(httpPost, localContext);

		String resStr = EntityUtils.toString(response.getEntity());
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			JSONObject json = new JSONObject(resStr);
			if (!json.getString("STATUS").equals("OK")) {
				throw new Exception(json.getString("MESSAGE"));
			} else {
				Log.v(TAG, "LOGOUT");
			}
		} else {
			throw new Exception(resStr);
		}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Creates the .ssc-report folder under the app's external files directory when it is absent,
	 * and returns the same fixed file path on every call.
	 */
	protected File getDownloadFile(Context ctx) {
		File dir = new File(ctx.getExternalFilesDir(null), ".ssc-report");
		dir.mkdirs();

		return new File(dir, "ssc-report-file");
	}
}
