/*
 * Lets the user choose a report, a date range and, for the tracking reports, sales order, invoice,
 * customer and status filters, then produces that report. Server URL and login details are read
 * from shared preferences for the selected database profile. Report ids "1" and "2" are passed as
 * intent extras to ReportWebResult. Every other id fills the params field and starts
 * LoadReportTask, which in the background logs in, posts the report request, saves the PDF reply
 * to a temp file and opens it, then logs out. All three requests share one cookie store through an
 * HttpContext.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.object.ReportObject;
import com.ixronex.ssp.object.StatusObject;
import com.ixronex.ssp.storage.SFAStorage;
import com.ixronex.ssp.util.DatePickerFragment;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.WebReportGenerator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.joda.time.DateTime;
import org.json.JSONObject;

public class ReportWebView extends BaseActivityView {
	private final static String TAG = "ReportWebView";
	/**
	 * Request code for the customer picker; onActivityResult matches it to copy the chosen
	 * customer code into txtSearchCustomer.
	 */
	private final static int SEARCH_USER = 1;
	
	private EditText txtSearchCustomer;
	private EditText txtSearchSalesOrder;
	private EditText txtSearchInvoice;
	private TextView btnStartDate;
	private TextView btnEndDate;

	/**
	 * Base server URL; route strings such as "?r=user/login/mobileLogin" are appended to it
	 * directly.
	 */
	private String m_url;
	private String m_username;
	private String m_password;
	private String m_connection;
	/**
	 * Route of the PDF report, set by generateReport before LoadReportTask runs and read by
	 * getReportResult.
	 */
	private String strReportUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_web_view);

		initProperties();
		initUI();
	}

	private void initProperties() {
		// Every key except DB_SELECTED carries the selected profile name as a suffix, so for
		// profile "A" the user name is read from "SYNC_USERNAME_A".
		SharedPreferences prefs = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
		String selected = prefs.getString("DB_SELECTED", "");
		this.m_username = prefs.getString("SYNC_USERNAME_" + selected, "");
		this.m_password = prefs.getString("SYNC_PASSOWRD_" + selected, "");
		// An unset connection counts as "3G". The match ignores case, and any other value selects
		// the WiFi URL.
		this.m_connection = prefs.getString("CONNECTION_" + selected, "3G");
		if (this.m_connection.equalsIgnoreCase("3G"))
			this.m_url = prefs.getString("SYNC_URL_" + selected, "");
		else
			this.m_url = prefs.getString("WIFI_SYNC_URL_" + selected, "");
	}
	
	private void initUI() {
		this.txtSearchCustomer = (EditText) findViewById(R.id.txtSearchCustomer);
		this.txtSearchSalesOrder = (EditText) findViewById(R.id.txtSearchSalesOrder);
		this.txtSearchInvoice = (EditText) findViewById(R.id.txtSearchInvoice);
		 
		// The date text and its image button both open the same picker, so either can change the
		// start date.
		this.btnStartDate = (TextView)findViewById(R.id.btnStartDate);
		this.btnStartDate.setOnClickListener(v -> {
			actionSetStartDate();
		});
		((ImageButton) findViewById(R.id.chg_startdate_btn)).setOnClickListener(v -> {
			actionSetStartDate();
		});

		this.btnEndDate = (TextView)findViewById(R.id.btnEndDate);
		this.btnEndDate.setOnClickListener(v -> {
			actionSetEndDate();
		});
		((ImageButton) findViewById(R.id.chg_enddate_btn)).setOnClickListener(v -> {
			actionSetEndDate();
		});
		
		((Button) findViewById(R.id.btnBack)).setOnClickListener(v -> {
			finish();
		});
		
		((ImageButton) findViewById(R.id.searchCustBtn)).setOnClickListener(v -> {
			actionSearchCustomer();
		});
		
		((Button) findViewById(R.id.btnGenerate)).setOnClickListener(v -> {
			generateReport();
		});
		
		// Must run after btnStartDate and btnEndDate are bound, because setDefaultDate writes into
		// them.
		this.setDefaultDate();
		this.populateReportSpinner();
		this.populateStatusSpinner();
		
		// Keeps the keyboard closed on entry even though the screen has text fields.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Reads all criteria from the screen and takes one of two paths based on the selected report
	 * id. The dates are shown in display format and are converted to save format before they are
	 * sent.
	 */
	private void generateReport() {
		SimpleDateFormat sdf 	= new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		SimpleDateFormat sdf2 	= new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
		Date tmpDate 			= new Date();
		
		String div_id	 = MyApplication.SELECTED_DIVISION;
		String date_from = "";
		String date_to	 = "";
		String user_id	 = MyApplication.USER_ID;
		String so 		 = txtSearchSalesOrder.getText().toString();
		String cust 	 = txtSearchCustomer.getText().toString();
		String inv 		 = txtSearchInvoice.getText().toString();
		String status_id = "";
		
		// If a date fails to parse, the error is only logged and the report still goes ahead. Any
		// date not yet converted stays an empty string; if the end date is bad, date_from is set
		// and date_to is "".
		try {
			tmpDate 	= sdf2.parse(this.btnStartDate.getText().toString());
			date_from 	= sdf.format(tmpDate);
			tmpDate 	= sdf2.parse(this.btnEndDate.getText().toString());
			date_to 	= sdf.format(tmpDate);
		} catch (ParseException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		// An empty sales order number leaves the customer and invoice filters as entered.
		if ("".equals(so)) {
			so 	 = "";
		}
		
		Spinner spinReport = (Spinner) findViewById(R.id.spinnerSOStatusList);
		// The status spinner opens on index 1 (populateStatusSpinner), so this is never null on
		// the first generate.
		StatusObject statObj = (StatusObject) spinReport.getSelectedItem();
		status_id = statObj.getId();
		
		Intent myIntent = null;
		ReportObject repObj = (ReportObject) ((Spinner)findViewById(R.id.spinnerReportList)).getSelectedItem();
		String repName = repObj.getReportName();
		String repId = "";
		// The id is compared through String.valueOf, so its type does not matter. Id 1 maps to the
		// mobileTrack route and id 2 to mobileTrackDetail.
		if ("1".equals(String.valueOf(repObj.getId())))
			repId = "?r=salesTracking/mobileTrack";
		else if("2".equals(String.valueOf(repObj.getId())))
			repId = "?r=salesTracking/mobileTrackDetail";
		
		// The tracking reports make no request here. All criteria go to ReportWebResult as extras.
		if ("1".equals(String.valueOf(repObj.getId())) || "2".equals(String.valueOf(repObj.getId()))) {
			myIntent = new Intent(this, ReportWebResult.class);
			myIntent.putExtra("report_url", repId);
			myIntent.putExtra("division_id", div_id);
			myIntent.putExtra("date_from", date_from);
			myIntent.putExtra("date_to", date_to);
			myIntent.putExtra("salesman_id", user_id);
			myIntent.putExtra("search_customer_code", cust);
			myIntent.putExtra("so_no", so);
			myIntent.putExtra("inv_no", inv);
			myIntent.putExtra("report_name", repName);
			myIntent.putExtra("track_status", status_id);
			
			// A status of "all" in any letter case replaces the track_status extra set above with
			// "", so no status filter is sent.
			if (status_id.compareToIgnoreCase("all") == 0) {
				myIntent.putExtra("track_status", "");
			}
			
			startActivity(myIntent);
		} else {
			// Sales summary PDF report, downloaded from the server
			HashMap<String, String> rsVal = new SspDb(this).loadUserProfileById(this, user_id);
			// strReportUrl and params are fields that getReportResult reads on the background
			// thread, so both must be set before execute() is called.
			this.strReportUrl = "?r=report/printSalesSummaryByLevel";
			
			// A fresh map per request, so values from an earlier run never leak into this one.
			params = new HashMap<String, String>();
			params.put("format", "pdf");
			params.put("division_id", div_id);
			params.put("date_from", date_from);
			params.put("date_to", date_to);
			params.put("salesman_id", user_id);
			// The salesman code sent to the server is the profile's "username" value, not USER_ID.
			params.put("salesman_code[]", rsVal.get("username"));
			params.put("group_level_01", "SALESMAN_CODE");
			params.put("group_level_02", "ITEM_GRP_CODE");
			params.put("group_level_03", "-");
			params.put("group_level_04", "-");
			params.put("item_type", "all");
			params.put("order_type", "3");
			params.put("use_case_qty", "1");
			
			// Report id 4 groups its second level by customer. Every other id reaching this branch
			// keeps grouping by item group.
			if (String.valueOf(repObj.getId()).equals("4")) {
				params.put("group_level_02", "CUST_CODE");
			}
			
			new LoadReportTask().execute();
		}
	}
	
	private void setDefaultDate() {
		// Defaults to the first day of the month six months back. A day in month M gives the 1st
		// of month M−6, and Joda handles the year rollover. The end date is today.
		DateTime sDate = new DateTime().minusMonths(6).withDayOfMonth(1);
		DateTime eDate = new DateTime();
		
		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
		
		this.btnStartDate.setText(sdf.format(sDate.toDate()));
		this.btnEndDate.setText(sdf.format(eDate.toDate()));
	}
	
	private void populateReportSpinner() {
		// The adapter is backed by the shared static list from WebReportGenerator, so its entry
		// order is the spinner order.
		ArrayList<ReportObject> reportList = WebReportGenerator.reportList;
		ArrayAdapter<ReportObject> aa = new ArrayAdapter<ReportObject>(
		this, android.R.layout.simple_spinner_item,	reportList);
		
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		final Spinner spinner = (Spinner)findViewById(R.id.spinnerReportList);
		
		spinner.setAdapter(aa);
		
		// Each selection recomputes which filter rows are visible, using the report id as a
		// string.
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
					ReportObject repObj = (ReportObject)spinner.getSelectedItem();
					setReportCriteriaLayout(String.valueOf(repObj.getId()));
				}		
				
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}
	
	private void populateStatusSpinner() {
		StatusObject[] soStatus = { new StatusObject("all", "All"), new StatusObject("invoice", "Invoiced"),  
									new StatusObject("ship", "Shipped"),  new StatusObject("pick", "Picked"),  
									new StatusObject("draft", "Draft"),  new StatusObject("void", "Voided"),
									new StatusObject("kiv", "KIV"), new StatusObject("kiv_all", "KIV All Salesman") };
		ArrayList<StatusObject> statusList = new ArrayList<StatusObject>(Arrays.asList(soStatus));
		
		ArrayAdapter<StatusObject> aa = new ArrayAdapter<StatusObject>(
											this, android.R.layout.simple_spinner_item,	statusList);
		
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		final Spinner spinner = (Spinner)findViewById(R.id.spinnerSOStatusList);
		spinner.setAdapter(aa);
		// Preselects the second entry, so the default filter is "Invoiced" rather than "All".
		spinner.setSelection(1);
		
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				StatusObject sObj = (StatusObject) spinner.getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});		
	}
	
	/**
	 * Hides the sales order, invoice, customer and status filter rows.
	 */
	private void setAllReportCriteriaInvisible() {
		LinearLayout lSoId 		= (LinearLayout) findViewById(R.id.rowSearchSO);
		LinearLayout lInvId 	= (LinearLayout) findViewById(R.id.rowSearchInv);
		LinearLayout lCust 		= (LinearLayout) findViewById(R.id.rowSearchCust);
		LinearLayout lSoStatus 	= (LinearLayout) findViewById(R.id.rowSearchSOStatus);
		
		lSoId.setVisibility(View.GONE);
		lInvId.setVisibility(View.GONE);
		lCust.setVisibility(View.GONE);
		lSoStatus.setVisibility(View.GONE);
	}
	
	private void setReportCriteriaLayout(String id) {
		// Starting from all rows hidden means only ids "1" and "2" show the filters. Any other id
		// leaves all four hidden.
		setAllReportCriteriaInvisible();
		
		LinearLayout lSoId 		= (LinearLayout) findViewById(R.id.rowSearchSO);
		LinearLayout lInvId 	= (LinearLayout) findViewById(R.id.rowSearchInv);
		LinearLayout lCust 		= (LinearLayout) findViewById(R.id.rowSearchCust);
		LinearLayout lSoStatus 	= (LinearLayout) findViewById(R.id.rowSearchSOStatus);
		
		if (id.equals("1") || id.equals("2")) {
			lSoId.setVisibility(View.VISIBLE);
			lSoStatus.setVisibility(View.VISIBLE);
			lInvId.setVisibility(View.VISIBLE);
			lCust.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The order is required. Login stores the session cookie in cookieStore, the report request
	 * reuses it, and logout ends the session. If login throws, neither later call runs; if the
	 * report request throws, logout is skipped. The exception reaches doInBackground, which turns
	 * it into result 1.
	 */
	private void getReport() throws Exception {
    	CookieStore cookieStore = new BasicCookieStore();
    	HttpContext localContext = new BasicHttpContext();
    	// "http.cookie-store" is the context attribute HttpClient reads its cookie store from.
    	// Because of it, the separate DefaultHttpClient instances share one session.
    	localContext.setAttribute("http.cookie-store", cookieStore);
    	
    	doLogin(localContext);
    	getReportResult(localContext);
    	doLogout(localContext);
    }
	
	private HashMap<String, String> params;
	
	private void getReportResult(HttpContext context) throws Exception {
	    HttpParams httpParameters = new BasicHttpParams();
	    // Both the connect and read timeouts are 180000 ms (3 minutes), against 10000 ms for login
	    // and logout.
	    HttpConnectionParams.setConnectionTimeout(httpParameters, 180000);
	    HttpConnectionParams.setSoTimeout(httpParameters, 180000);
	    // Each request builds its own client and shuts its connection manager down in finally.
	    // Session state carries over only through the shared context.
	    HttpClient httpclient = new DefaultHttpClient(httpParameters);
	    try {
		HttpPost httppost = new HttpPost(this.m_url + this.strReportUrl);
		Log.d(TAG, "Report Url: " + this.m_url + this.strReportUrl);
		// Add your data
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		
		StringBuilder sbParams = new StringBuilder();
		// With no params, an empty form body is posted.
		if (params != null) 
	        for (Map.Entry<String, String> entry : params.entrySet()) {
	            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
	            // sbParams is used only for the debug log line below.
	            sbParams.append("&" + entry.toString());
	        }
		
		Log.d(TAG, "Params: " + sbParams.toString());
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		// Execute HTTP Post Request
		HttpResponse response = httpclient.execute(httppost , context);
		
		// Only status 200 is treated as a PDF. The whole body is read into memory before it is
		// written to the temp file and opened in an external viewer.
		if (response.getStatusLine().getStatusCode() == 200) {
			// Step1: create the pdf file in the device
			File pdfFile = SFAStorage.newTempPdfFile();
			
			// Step2: Load the response to a byte array
			byte[] pdfData = EntityUtils.toByteArray(response.getEntity());
			
			// Step3: Create output stream to write the data
			OutputStream os = openDownloadFile(this, pdfFile);
			
			// Step4: Write the data to pdf file
			os.write(pdfData,0,pdfData.length);
			
			// Step5: Close the stream
			os.close();
			
			// Step6: View the file
			ExternalAppLauncher.viewPdf(this, pdfFile);
			
		} else {
			// A non-200 reply shows an error dialog instead of throwing. getReport then completes
			// normally, the task returns 0, and onPostExecute shows no second alert.
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			
			// PopUp Alert
			b.setIcon(android.R.drawable.ic_dialog_alert);
			b.setTitle(getText(R.string.error));
			b.setMessage(getText(R.string.Fail_Generate_Report));
			b.setPositiveButton(getText(R.string.ok),(dialog,which)->{
				
			});
			b.setCancelable(true);
			b.create().show();
		}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Opens a stream that overwrites the given file; context is not used here.
	 */
	protected OutputStream openDownloadFile(Context context, File file) throws FileNotFoundException {
	    return new FileOutputStream(file);
	}
	
	/**
	 * Builds the path ssc/ssc-report.PDF under the app's external files directory and creates the
	 * folder first. The result of mkdirs is not checked.
	 */
	protected File getDownloadFile(Context context) {
	    File folder = new File(context.getExternalFilesDir(null), "ssc");
	    folder.mkdirs();
	    return new File(folder, "ssc-report.PDF");
	}
	
	/**
	 * Succeeds only on HTTP 200 with a JSON body whose STATUS is "OK". Otherwise it throws with
	 * the JSON MESSAGE, or with the raw body for other status codes.
	 */
	private void doLogout(HttpContext context) throws Exception {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
	    HttpConnectionParams.setSoTimeout(httpParameters, 10000);
	    HttpClient httpclient = new DefaultHttpClient(httpParameters);
	    try {
		HttpPost httppost = new HttpPost(this.m_url + "?r=user/logout/mobileLogout");
		// Execute HTTP Post Request
		HttpResponse response = httpclient.execute(httppost, context);
		
		String body = EntityUtils.toString(response.getEntity());
		if(response.getStatusLine().getStatusCode() == 200) {
			JSONObject result = new JSONObject(body);
			
			if (result.getString("STATUS").equals("OK")) {
				Log.v(TAG, "LOGOUT");
			} else {
				throw new Exception(result.getString("MESSAGE"));				
			}
		} else {
			throw new Exception(body);
		}	
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
	
    /**
     * Posts the stored credentials as UserLogin form fields. The session cookie the server returns
     * lands in the context's cookie store for the later calls. The same STATUS/MESSAGE rules as
     * doLogout apply.
     */
    private void doLogin(HttpContext context) throws Exception {
    	HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        try {
    	HttpPost httppost = new HttpPost(this.m_url + "?r=user/login/mobileLogin");
        // Add your data
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("UserLogin[username]", this.m_username));
        nameValuePairs.add(new BasicNameValuePair("UserLogin[password]", this.m_password));
        // No charset is given here, unlike the UTF-8 used for the report request.
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

        // Execute HTTP Post Request
        HttpResponse response = httpclient.execute(httppost, context);
        
        // The body is read before the status check so it can serve as the exception message when
        // the status is not 200.
        String body = EntityUtils.toString(response.getEntity());
        
        if(response.getStatusLine().getStatusCode() == 200) {
        	JSONObject result = new JSONObject(body);
        	if (result.getString("STATUS").equals("OK")) {
        		Log.v(TAG, "LOGIN");
        	} else {
        		throw new Exception(result.getString("MESSAGE"));
        	}
        } else {
        	throw new Exception(body);
        }
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }
	
	/**
	 * The picker's month is zero-based, like Calendar.MONTH, so it is set directly. The time of
	 * day stays at the current time, which display formatting drops.
	 */
	private void actionSetStartDate() {
		new DatePickerFragment() {
			@Override
			public void onDateSet(DatePicker view, int year, int month,	int day){
				Calendar dt = Calendar.getInstance();
				dt.set(Calendar.YEAR, year);
				dt.set(Calendar.MONTH, month);
				dt.set(Calendar.DAY_OF_MONTH, day);
				SimpleDateFormat dateFrmOut= new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
				btnStartDate.setText(dateFrmOut.format(dt.getTime().getTime()));
			}
		}.show(getFragmentManager(), "datePicker");
	}
	
	private void actionSetEndDate() {
		new DatePickerFragment() {
			@Override
			public void onDateSet(DatePicker view, int year, int month,	int day){
				Calendar dt = Calendar.getInstance();
				dt.set(Calendar.YEAR, year);
				dt.set(Calendar.MONTH, month);
				dt.set(Calendar.DAY_OF_MONTH, day);
				SimpleDateFormat dateFrmOut= new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
				btnEndDate.setText(dateFrmOut.format(dt.getTime().getTime()));
			}
		}.show(getFragmentManager(), "datePicker");
	}

	private void actionSearchCustomer() {
		// SelectMode true makes the customer list return a selection. The chosen code comes back
		// as the "CustCode" extra.
		Intent intent = new Intent(ReportWebView.this, CustomerListViewA19.class);
		intent.putExtra("SelectMode", true);
		startActivityForResult(intent, SEARCH_USER);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK fills the customer field; a cancel leaves it as it was. Other request
		// codes go to the base class.
		if (requestCode == SEARCH_USER) {
        	if (resultCode == RESULT_OK) {
        		String custCode = data.getStringExtra("CustCode");
        		txtSearchCustomer.setText(custCode);
        	}
		} else {
        	super.onActivityResult(requestCode, resultCode, data);
        }
	}
	
	/**
	 * Runs getReport off the UI thread behind a modal progress dialog. It returns 0 on success and
	 * 1 when getReport throws any exception.
	 */
	private class LoadReportTask extends AsyncTask<Void, Integer, Integer> {

		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the user waits until the task finishes.
			this.progressDialog = ProgressDialog.show(ReportWebView.this, null, "Loading, please wait...", false, false);
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				getReport();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				return 1;
			}
			
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Once the activity is finishing, no dialog is dismissed or shown, which avoids
			// touching a window that is going away.
			if (ReportWebView.this.isFinishing()) {
				return;
			}
			
			if (this.progressDialog != null && this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
		
			// 1 means the report could not be generated
			if (result != null && result == 1) {
				AlertDialog.Builder b = new AlertDialog.Builder(ReportWebView.this);
				
				// PopUp Alert
				b.setIcon(android.R.drawable.ic_dialog_alert);
				b.setTitle(getText(R.string.error));
				b.setMessage(getText(R.string.Fail_Generate_Report));
				b.setPositiveButton(getText(R.string.ok),(dialog,which)->{
							
				});
				b.setCancelable(true);
				b.create().show();
			} 
		}
	}
	
}
