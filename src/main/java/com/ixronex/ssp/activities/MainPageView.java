/*
 * Home screen activity that loads app-wide settings from SspDb into MyApplication statics and
 * wires the navigation buttons to other screens. onCreate clears the selected division, opens the
 * database, fills MAX_DTL_LINE, CHECK_CREDIT and SYSTEM_SETTINGS, and only then hooks the
 * listeners, because button visibility reads SYSTEM_SETTINGS. Each onResume rebuilds the division
 * spinner, refreshes the user's name fields and restores the item list or grid choice from default
 * shared preferences. The spinner's selection listener copies the chosen division, company and
 * location ids back into MyApplication.
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.util.AppVersionService;
import com.ixronex.ssp.util.ItemListType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.widgets.GenerateThumbnailTask;

import java.util.ArrayList;
import java.util.HashMap;

public class MainPageView extends BaseThemeActivity {
	public final String TAG = "MainPageView";
	private SspDb db;
	/**
	 * Decides whether the item button opens the list screen or the grid screen. onResume restores
	 * it from the ItemList preference, and it stays List when nothing is stored.
	 */
	private ItemListType itemListType = ItemListType.List;
	/**
	 * Username of the division last picked in the spinner, shown by displayDivisionUserName.
	 */
	private String divisionUsername = "";
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page_view);
		
		// Cleared on each creation, so no earlier division carries over until the spinner's
		// selection listener sets it again.
		MyApplication.SELECTED_DIVISION = "";
		db = new SspDb(this);

		// The thumbnail task is started only when the database reports that thumbnails need
		// syncing.
		if (db.needSyncItemThumnail(this)) {
			new GenerateThumbnailTask(this).execute();
		}
		MyApplication.MAX_DTL_LINE = db.loadMaxDtlLineSetting(this);
		
		MyApplication.MO_CHECK_CREDIT = db.loadCheckCreditSetting(this);
		MyApplication.CHECK_CREDIT = 0;
	    // Only the first ';'-separated field is parsed. "1;30" gives CHECK_CREDIT 1, while an
	    // empty or non-numeric first field, such as "" or "Y;30", leaves it 0.
	    String[] strs = MyApplication.MO_CHECK_CREDIT.split(";");
	    if (strs.length > 0){
	    	String temp = strs[0];
	    	
	    	try{
	    		MyApplication.CHECK_CREDIT = Integer.parseInt(temp);
	    	}
	    	catch(Exception ex){
	    		MyApplication.CHECK_CREDIT = 0;
	    	}
	    } 
	    
	    // Must be loaded before hookUIListeners, which reads moVanSales and moBlockStkTfr from
	    // this map.
	    MyApplication.SYSTEM_SETTINGS = db.loadAllSystemSettings();  
	    
	    hookUIListeners();

	}
	
	/**
	 * Binds each home button to its target screen and sets the visibility of optional views from
	 * DMS_MOBILE, the unread bulletin count and the van-sales settings. It is called only from
	 * onCreate, so these choices are not refreshed on resume.
	 */
	private void hookUIListeners() {
		((Button)findViewById(R.id.btnRoutePlan)).setOnClickListener((v) -> {

			// A null DMS_MOBILE opens the tab-based route plan, otherwise the DMS variant opens.
			// The transaction and history buttons follow the same switch.
			if (MyApplication.DMS_MOBILE == null) {
				startActivity(new Intent(MainPageView.this, RoutePlanTabView.class));
			}
			else {
				startActivity(new Intent(MainPageView.this, RoutePlanView.class));
			}
		});
		
		((Button)findViewById(R.id.btnTransaction)).setOnClickListener((v) -> {

			if (MyApplication.DMS_MOBILE == null)
				startActivity(new Intent(MainPageView.this, TransactionsView.class));
			else

				startActivity(new Intent(MainPageView.this, DMSTransactionsView.class));
		});
		
		((Button)findViewById(R.id.btnCustomer)).setOnClickListener((v) -> {

			// The customer list screen class comes from AppVersionService instead of being fixed
			// here.
			Intent it = new Intent(MainPageView.this, AppVersionService.getCustomerListClass());
			startActivity(it);
		});
		
		((Button)findViewById(R.id.btnItem)).setOnClickListener((v) -> {

			// ListImage shares the list screen with List. Only Grid opens the grid screen, which
			// is started for a result with request code 0, and both screens receive the same three
			// "true" flags.
			if (itemListType == ItemListType.List || itemListType == ItemListType.ListImage) {
				Intent intent = new Intent(this, ProductListView.class);
				intent.putExtra("IsViewItem", "true");
				intent.putExtra("ShowAllPrice", "true");
				intent.putExtra("ExcludeServiceItem", "true");
				startActivity(intent);
			}
			else if (itemListType == ItemListType.Grid) {
				Intent it = new Intent (MainPageView.this, ProductGridView.class);
	            it.putExtra("IsViewItem", "true");
	            it.putExtra("ShowAllPrice", "true");
	            it.putExtra("ExcludeServiceItem", "true");
				startActivityForResult(it,0);
			}
		});
		
		Button btnHistory = (Button)findViewById(R.id.btnHistory);
		btnHistory.setOnClickListener((v) -> {

			startActivity(new Intent(MainPageView.this, DivisionHistoryView.class));
		});
		
		Button btnSummary = (Button)findViewById(R.id.btnSummary);
		btnSummary.setVisibility(View.VISIBLE);
		
		Button btnCallCardHistory = (Button)findViewById(R.id.btnCallCardHistory);
		btnCallCardHistory.setVisibility(View.VISIBLE);

		
		// History is hidden in DMS mode, matching the DMS routing of the route plan and
		// transaction buttons.
		if (MyApplication.DMS_MOBILE != null) {
			btnHistory.setVisibility(View.GONE);
		}
		
		btnCallCardHistory.setOnClickListener((v) -> {
			startActivity(new Intent(MainPageView.this, CallCardHistoryTabView.class));
		});
		
		btnSummary.setOnClickListener((v) -> {
			startActivity(new Intent(MainPageView.this, SummaryView.class));
		});
		
		((Button)findViewById(R.id.btnSettings)).setOnClickListener((v) -> {

			startActivity(new Intent(MainPageView.this, SettingsViewV2.class));
		});
		
		((Button)findViewById(R.id.btnBack)).setOnClickListener((v) -> {

			finish();
		});
		
		((Button)findViewById(R.id.btnReport)).setOnClickListener((v) -> {

			startActivity(new Intent(MainPageView.this, ReportWebView.class));
		});
		
		((Button)findViewById(R.id.btnBulletin)).setOnClickListener((v) -> {

			startActivity(new Intent(MainPageView.this, MobileBulletinListView.class));
		});	
		
		((Button)findViewById(R.id.btnDashboard)).setOnClickListener((v) -> {

			startActivity(new Intent(MainPageView.this, DashboardTabView.class));
		});
		
		// The banner shows only for a positive count: 3 gives "You have 3 unread bulletin
		// message.", and 0 hides it.
		int unreadCount = db.loadUnreadMobileBulletin(this);
		TextView lblUnread = (TextView)findViewById(R.id.lblUnread);
		if (unreadCount > 0) {
			lblUnread.setVisibility(View.VISIBLE);
			lblUnread.setText("You have " + unreadCount + " unread bulletin message.");
		}
		else {
			lblUnread.setVisibility(View.GONE);
		}
		
		
		// vanSales is true only when moVanSales is exactly "1". allowTfrItem is true when
		// moBlockStkTfr is "0" or absent, so a value of "1" hides the transfer button even in
		// van-sales mode.
		boolean vanSales = MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moVanSales")) ? true : false;
		boolean allowTfrItem = (MyApplication.SYSTEM_SETTINGS.get("moBlockStkTfr") != null && ("0".equals(MyApplication.SYSTEM_SETTINGS.get("moBlockStkTfr"))) ? true : false) 
			|| MyApplication.SYSTEM_SETTINGS.get("moBlockStkTfr") == null;
		
		if (vanSales && allowTfrItem) {
			Button button = (Button)findViewById(R.id.btnStockTransfer);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener((v) -> {
	
				Intent intent = new Intent(MainPageView.this, StockTransferTabView.class);
				intent.putExtra("Type", "IT");
				startActivity(intent);
			});
		}				
		
		// The van sales report needs only moVanSales "1" and does not depend on moBlockStkTfr.
		if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moVanSales"))) {
			Button button = (Button)findViewById(R.id.btnVanSalesReport);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener((v) -> {
	
				startActivity(new Intent(MainPageView.this, VanSalesReportView.class));
			});
		}		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The division list and profile are reloaded on every resume, so changes made in other
		// screens show on return.
		populateDivisionSpinner();
		displayUserName();
		/* Handle item grid/list stored selection... */
		SharedPreferences globalVariables = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = globalVariables.edit();
		// A stored value must be an ItemListType constant name, since valueOf throws
		// IllegalArgumentException otherwise. When the value is absent, List is written back and
		// itemListType keeps its field value.
		String itemListStr = globalVariables.getString("ItemList", null);
		if (itemListStr != null) {
			itemListType = ItemListType.valueOf(itemListStr);
		}
		else {
			editor.putString("ItemList", ItemListType.List.toString());
		}
		editor.apply();
	}
	

	
	
	/**
	 * Fills the spinner with the current user's divisions and preselects the one whose id equals
	 * SELECTED_DIVISION. With no match, the spinner keeps its default position.
	 */
	private void populateDivisionSpinner() {

		 ArrayList<DivisionObject> divisionArray = db.loadDivisionByUserID(this, MyApplication.USER_ID);
		 ArrayAdapter<DivisionObject> adapter = new ArrayAdapter<DivisionObject>(this, android.R.layout.simple_spinner_item, divisionArray);
		 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 
		 final Spinner spinner = (Spinner)findViewById(R.id.spinnerDivisionList);
		 spinner.setAdapter(adapter);
		 if (adapter.getCount() > 0) {
			 for (int i=0; i<divisionArray.size(); i++) {
				 if (divisionArray.get(i).getId().equals(MyApplication.SELECTED_DIVISION)) {
					 spinner.setSelection(i);
					 Log.v(TAG,"SET DIVISION AT Position " + i);
					 break;
				 }
				 Log.v(TAG,"NO DIVISION FOUND " + MyApplication.SELECTED_DIVISION);
			 }
		 }

		 spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			
			@Override
			public void onItemSelected(AdapterView<?> spinner, View selectedView,
					int selectedPosition, long arg3) {
				// The selection is copied into MyApplication globals that other screens read, and
				// the division username label is refreshed.
				DivisionObject division = (DivisionObject) spinner.getSelectedItem();
				
				MyApplication.SELECTED_DIVISION  = division.getId();
				MyApplication.SELECTED_COMPANY = division.getCompanyID();
				MyApplication.DIVISION_LOCATION_ID = division.getLocationID();
				MyApplication.USER_DIVISION_LOCATION_ID = division.getUserLocationID();
				MyApplication.USER_DIVISION_BAD_LOCATION_ID = division.getUserBadLocationID();
				divisionUsername = division.getUsername();
				displayDivisionUserName();
				Log.v(TAG,"DIVISION " + division.getId());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			 
		 });

	}

	private void displayDivisionUserName() {
		((TextView)findViewById(R.id.division_username)).setText(divisionUsername);
	}
	
	private void displayUserName(){
		// The profile map is read by the keys firstname, lastname and username.
		HashMap<String, String> profile = db.loadUserProfileById(MainPageView.this,MyApplication.USER_ID);
			((TextView) findViewById(R.id.firstname)).setText(profile.get("firstname"));
	        ((TextView) findViewById(R.id.lastname)).setText(profile.get("lastname"));
	        ((TextView) findViewById(R.id.username)).setText(profile.get("username"));	       
	}
}
