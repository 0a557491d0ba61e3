package com.ixronex.ssp.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.Toast;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.intrface.PrinterInterface;
import com.ixronex.ssp.util.BluetoothPrinter;
import com.ixronex.ssp.util.ESCPrinter;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PrinterType;
import com.ixronex.ssp.util.USBESCPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class PrinterHelper extends Activity {

	public static final int REQUEST_CONNECT_BT = 8960;
	public String strHeaderTemplate = "";
	public String strDtlTemplate = "";
	public String strGstTemplate = "";
	public int iDetailMaxLine = 30;
	public boolean isFullPage = false;
	protected String strPrinterIp = "";
	protected String strPrinterPort = "9100";
	protected String mPrinterType = "";
	protected String mDocId = "";
	protected ArrayList<HashMap<String, String>> mInvDtlList;
	protected HashMap<String, String> mInvHdr;
	protected String mBluetoothTemplate;
	protected int mBluetoothMode = 0;
	protected BluetoothAdapter mBluetoothAdapter;
	protected BluetoothDevice mBluetoothDevice;
	protected int mDocumentCopies = 1;
	protected ArrayList<HashMap<String, String>> mGstList;
	
	private static final String TAG = PrinterHelper.class.getSimpleName();
	private static final boolean debugMode = false;
	private static final int REQUEST_ENABLE_BT = 4096;

	protected String getPaperWidth() {
		if (mPrinterType.equals(PrinterType.BLUETOOTH_THERMAL.toString())) {
			return "80mm";
		} else {
			return "";
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// register the receiver
		IntentFilter filter = new IntentFilter("com.ixronex.ACTION_USB_DEVICE_ATTACHED");
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		registerReceiver(myReceiver, filter);
	}

	protected void initInfo(Bundle savedInstanceState) {
		
		if (savedInstanceState != null) {
			// restore system settings
			String jsonString = savedInstanceState.getString("SYSTEM_SETTINGS");
			if (jsonString != null) {
				MyApplication.SYSTEM_SETTINGS = MyApplication.jsonToHashMap(jsonString);
			}
		}

		SspDb db = new SspDb(this);
		Map<String, String> vsSettings = db.loadAllVanSalesSettings();
		if(vsSettings.get("VAN_DOC_COPIES")!=null) {
			try {
				mDocumentCopies = Integer.parseInt(vsSettings.get("VAN_DOC_COPIES"));
			} catch (NumberFormatException e) {
				mDocumentCopies = 1;
			}
		} else {
			mDocumentCopies = 1;
		}
		
		((EditText) findViewById(R.id.txt_document_copies)).setText(Integer.toString(mDocumentCopies));
		
		// avoid soft keyboard pop out automatically
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		SharedPreferences settings = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
		String DB_SELECTED = settings.getString("DB_SELECTED", "");

		strPrinterIp = settings.getString("PRINTER_IP_" + DB_SELECTED, "192.168.43.188");
		strPrinterPort = settings.getString("PRINTER_PORT_" + DB_SELECTED, "9100");
		mPrinterType = settings.getString("PRINTER_TYPE_" + DB_SELECTED, PrinterType.WIFI_ESCP.toString());
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		populatePrinterTypeSpinner();
		
		UsbManager manager = (UsbManager) getSystemService(Context.USB_SERVICE);
		HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
		UsbDevice usbDevice = null;
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		while (deviceIterator.hasNext()) {
			usbDevice = deviceIterator.next();
		}

		if (usbDevice != null) {
			EditText vendor = (EditText) this.findViewById(R.id.txt_printer_vendor);
			EditText product = (EditText) this.findViewById(R.id.txt_printer_product);

			if (vendor != null && product != null) {
				if (usbDevice.getVendorId() == 1208) {
					vendor.setText("EPSON");
				}
				if (usbDevice.getProductId() == 71) {
					product.setText("LQ-310");
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			EditText ip = (EditText) findViewById(R.id.txt_printer_ip);
			EditText port = (EditText) findViewById(R.id.txt_printer_port);

			// save the IP to preferences
			SharedPreferences settings = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
			String DB_SELECTED = settings.getString("DB_SELECTED", "");
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("PRINTER_IP_" + DB_SELECTED, ip.getText().toString().trim());
			editor.putString("PRINTER_PORT_" + DB_SELECTED, port.getText().toString().trim());
			editor.putString("PRINTER_TYPE_" + DB_SELECTED, mPrinterType.toString().trim());
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void populatePrinterTypeSpinner() {
		List<PrinterType> listPrinterType = new ArrayList<>();
		listPrinterType.add(PrinterType.WIFI_ESCP);
		listPrinterType.add(PrinterType.USB_ESCP);
		listPrinterType.add(PrinterType.BLUETOOTH_THERMAL);

		ArrayAdapter<PrinterType> spinnerPrinterTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listPrinterType);
		spinnerPrinterTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// layout
		final TableLayout wifiPrintLayout = (TableLayout) findViewById(R.id.wifi_print_layout);
		final TableLayout usbPrintLayout = (TableLayout) findViewById(R.id.usb_print_layout);
		final TableLayout bluetoothPrintLayout = (TableLayout) findViewById(R.id.bluetooth_print_layout);

		// Spinner element
		final Spinner spinner = (Spinner) findViewById(R.id.spinnerPrinterType);
		spinner.setAdapter(spinnerPrinterTypeAdapter);

		// populate selected
		if (spinnerPrinterTypeAdapter.getCount() > 0) {
			int selectedIndex = -1;
			for (int i = 0; i < listPrinterType.size(); i++) {
				if (listPrinterType.get(i).toString().equals(mPrinterType)) {
					selectedIndex = i;
					break;
				}
			}
			if (selectedIndex != -1) {
				spinner.setSelection(selectedIndex);
			}
		}

		// Spinner click listener
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				PrinterType selectPrinterType = (PrinterType) spinner.getSelectedItem();
				mPrinterType = selectPrinterType.toString();

				if (selectPrinterType.equals(PrinterType.WIFI_ESCP)) {
					wifiPrintLayout.setVisibility(View.VISIBLE);
					usbPrintLayout.setVisibility(View.GONE);
					bluetoothPrintLayout.setVisibility(View.GONE);
				}

				if (selectPrinterType.equals(PrinterType.USB_ESCP)) {
					wifiPrintLayout.setVisibility(View.GONE);
					usbPrintLayout.setVisibility(View.VISIBLE);
					bluetoothPrintLayout.setVisibility(View.GONE);
				}

				if (selectPrinterType.equals(PrinterType.BLUETOOTH_THERMAL)) {
					wifiPrintLayout.setVisibility(View.GONE);
					usbPrintLayout.setVisibility(View.GONE);
					bluetoothPrintLayout.setVisibility(View.VISIBLE);

					((Button) findViewById(R.id.btnFindBluetooth)).setOnClickListener(new Button.OnClickListener() {
						public void onClick(View v) {
							Intent intentBluetooth = new Intent(
									android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
							startActivityForResult(intentBluetooth, REQUEST_CONNECT_BT);
						}
					});
					initBluetoothDevice();
				}

			} // end of onItemSelected

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}
	
	public void updateToVanSalesDivisionSetting(Map<String, String> settings,
			String settingKey, String division) {
		SspDb mDb = new SspDb(this);
		String value = mDb.loadVanSalesSettingsByKeyByDivision(this, settingKey, division);
		if (value != null) {
			settings.put(settingKey, value);
		}
	}
	
	public void testPrint(String template) {
		TestPrintTask task = new TestPrintTask();
		task.execute(template);
	}

	public boolean executePrintCommands(String strInputTemplate, HashMap<String, String> mInvHdrObj,
			ArrayList<HashMap<String, String>> mInvDtlList, ArrayList<HashMap<String, String>> mInvGstList, String strIp, String strPort) {
		return executePrintCommands(strInputTemplate, mInvHdrObj, mInvDtlList, mInvGstList, strIp, strPort, 1);
	}
	
	/**
	 * Prints the template with the given header, details and GST summary.
	 * 
	 * @param copies number of copies
	 * @return false if the printer could not be initialized
	 */
	public boolean executePrintCommands(String strInputTemplate, HashMap<String, String> mInvHdrObj,
			ArrayList<HashMap<String, String>> mInvDtlList, ArrayList<HashMap<String, String>> mInvGstList, String strIp, String strPort, int copies) {

		int port = 9100;

		try {
			port = Integer.parseInt(strPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// printer object
		PrinterInterface printer = null;
		int detailMaxLine = iDetailMaxLine;

		if (mPrinterType.equals(PrinterType.USB_ESCP.toString())) {
			printer = new USBESCPrinter(this, true);
		}

		if (mPrinterType.equals(PrinterType.WIFI_ESCP.toString())) {
			printer = new ESCPrinter(strIp, port, true);
		}

		if (mPrinterType.equals(PrinterType.BLUETOOTH_THERMAL.toString())) {
			printer = new BluetoothPrinter(this, mBluetoothDevice);
			detailMaxLine = Integer.MAX_VALUE;
		}

		if (printer != null && printer.initialize()) {
			System.out.println("Connection Established");
		} else {
			return false;
		}

		printer.setCharacterSet('\u0001');
		printer.select10CPI();

		int fontSize = 10;
		boolean isCenter = false;

		int totalPage = getTotalPage(mInvDtlList, detailMaxLine, isCenter, "10");

		int currentPage = 1;
		ArrayList<HashMap<String, String>> page;
		try {
			while (mInvDtlList.size() > 0) {
				page = getDtlPerPage(mInvDtlList, detailMaxLine, isCenter, String.valueOf(fontSize));
				mInvDtlList.subList(0, page.size()).clear();
				
				mInvHdrObj.put("CP", String.valueOf(currentPage));
				mInvHdrObj.put("TP", String.valueOf(totalPage));
				
				currentPage++;

				// split template into lines now
				String[] templateLines = strInputTemplate.split("\n");
				
				/* Must paste header and custom columns once per copy */
				for (int i = 1; i <= copies; i++) {
					mInvHdrObj.put("COPIES", String.valueOf(i));
					
					// iterate through templateLines and printing
					for (int indexLine = 0; indexLine < templateLines.length; indexLine++) {
						String line = templateLines[indexLine];

						// full page
						if (line.equals("<#FULLPAGE#>")) {
							isFullPage = true;
						}

						// start center
						else if (line.equals("<#START_CENTER#>")) {
							isCenter = true;
						}

						// end center
						else if (line.equals("<#END_CENTER#>")) {
							isCenter = false;
						}

						// CPI 10
						else if (line.equals("<#CPI10#>")) {
							printer.select10CPI();
							fontSize = 10;
						}

						// CPI 15
						else if (line.equals("<#CPI15#>")) {
							printer.select15CPI();
							fontSize = 15;
						}

						// bold
						else if (line.equals("<#START_BOLD#>")) {
							printer.bold(true);
						}

						// end bold
						else if (line.equals("<#END_BOLD#>")) {
							printer.bold(false);
						}

						// underline
						else if (line.equals("<#START_UNDERLINE#>")) {
							printer.underline(true);
						}

						// end underline
						else if (line.equals("<#END_UNDERLINE#>")) {
							printer.underline(false);
						}
						
						// CR
						else if (line.equals("<#CARRIAGE_RETURN#>")) {
							printer.carriageReturn();
						}

						// LF
						else if (line.equals("<#LINE_FEED#>")) {
							printer.lineFeed();
						}

						// PAPER CUT
						else if (line.equals("<#PAPER_CUT#>")) {
							printer.papercut();
						}

						// FORM FEED
						else if (line.equals("<#END_FORM#>")) {
							printer.formFeed();
						}

						// DETAILS SECTION
						else if (line.equals("<#DETAILS_SECTION#>")) {
							printDetails(printer, page, isCenter, String.valueOf(fontSize), detailMaxLine);
						}
						
						// GST summary section
						else if (line.equals("<#GST_SECTION#>")){
							printGstSummary(printer, mInvGstList, isCenter, String.valueOf(fontSize));
						}

						// others
						else {
							printHeaderAndFooter(printer, line, mInvHdrObj, isCenter, String.valueOf(fontSize));

						}
					}

				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

		printer.close();
		return true;
	}
	
	/**
	 * Counts the pages needed to print all detail lines.
	 * 
	 * @param mInvDtlList - all details ArrayList
	 * @param numberPerPage - detail lines allocation for every page
	 * @param isCenter - text alignment, align center or not
	 * @param fontSize - font size
	 * @return number of pages
	 */
	private int getTotalPage(ArrayList<HashMap<String, String>> mInvDtlList, int numberPerPage, boolean isCenter, String fontSize){
		
		int totalPages = 0;
		int load = 0;
		String[] templateLines = strDtlTemplate.split("\n");
		for (int indexTrans = 0; indexTrans < mInvDtlList.size(); indexTrans++) {
			HashMap<String, String> detailObj = mInvDtlList.get(indexTrans);		

			int currLine = 0;
			for (int indexLine = 0; indexLine < templateLines.length; indexLine++) {
				currLine += printLineToPrinter(null, detailObj, templateLines[indexLine], isCenter, fontSize, true);
			}
			load += currLine;
			
			if(load <= numberPerPage){
				continue;
			}				
			load = currLine;
			totalPages++;				
		}
		
		if(load > 0) totalPages++;
		
		return totalPages;
	}
	
	private ArrayList<HashMap<String, String>> getDtlPerPage(ArrayList<HashMap<String, String>> mInvDtlList, int numberPerPage, boolean isCenter, String fontSize){
		
		ArrayList<HashMap<String, String>> dtlLines = new ArrayList<HashMap<String,String>>(); 
		int load = 0;
		String[] templateLines = strDtlTemplate.split("\n");
		for (int indexTrans = 0; indexTrans < mInvDtlList.size(); indexTrans++) {
			HashMap<String, String> detailObj = mInvDtlList.get(indexTrans);

			int currLine = 0;
			for (int indexLine = 0; indexLine < templateLines.length; indexLine++) {
				
				currLine += printLineToPrinter(null, detailObj, templateLines[indexLine], isCenter, fontSize, true);
			}
			
			load += currLine;
			if(load > numberPerPage){
				return dtlLines;
			} else{
				dtlLines.add(detailObj);
				
			}
		}
		
		return dtlLines;
	}
	
	public abstract void printDetails(PrinterInterface printer, ArrayList<HashMap<String, String>> page, boolean isCenter, String strFontSize, int iPerPage);
	
	/**
	 * @param printer - printer object
	 * @param gstLines
	 * @param centerAlign - true = center, false - left align
	 * @param fontSize
	 */
	private void printGstSummary(PrinterInterface printer, ArrayList<HashMap<String, String>> gstLines, boolean centerAlign, String fontSize){
		
		// split template into lines now
		String[] templateLines = strGstTemplate.split("\n");
		for (int i = 0; i < gstLines.size(); i++) {
			HashMap<String, String> rowData = gstLines.get(i);
			processGst(printer, rowData, templateLines, centerAlign, fontSize);
		}
	}

	private int printLineToPrinter(PrinterInterface printer, HashMap<String, String> rowData, String strInputLine, boolean isCenter, String strFontSize, boolean isLineCounter){
		
		String doubleLinePlaceholder = "";
		String mLine = strInputLine;
		int indexStart = mLine.indexOf("{");
		int indexEnd = mLine.indexOf("}");
		int nextLine = 0;
		int countLine = 1;
		
		int pageWidth;
		if (strFontSize.equals("15")) {
			pageWidth = 120;
		} else {
			pageWidth = 80;
		}
		
		if (getPaperWidth().equals("80mm")) {
			if (strFontSize.equals("15")) {
				pageWidth = 72;
			} else {
				pageWidth = 48;
			}
		}
		
		// extra lines for text that overflows its column
		ArrayList<StringBuilder> map = new ArrayList<StringBuilder>();
		for(int i=0; i< 5; i++){
			StringBuilder sb = new StringBuilder();
			for(int j = 0; j<pageWidth; j++){
				sb.append(" ");
			}
			map.add(sb);
		}
		
		// Left-aligned placeholders { }
		while (indexStart >= 0 && indexEnd >= 0) {
			int previousIndexStart = indexStart;
			int previousIndexEnd = indexEnd;
			
			int columnSize = indexEnd + 1 - indexStart;
			// Get Field from placeholder {}
			doubleLinePlaceholder = mLine.substring(indexStart, indexEnd + 1);
			String strIndexKey = doubleLinePlaceholder.substring(1, doubleLinePlaceholder.length() - 1).trim();

			// Get data from hash map
			String strValue = rowData.get(strIndexKey);
			if (strValue != null) {
				strValue = strValue.replace('[', '{').replace(']', '}');
				if (strValue.length() <= columnSize) {				
					StringBuilder sb = new StringBuilder(strValue);
					for (int i = strValue.length(); i < doubleLinePlaceholder.length(); i++) {
						sb.append(" ");
					}

					mLine = mLine.replace(doubleLinePlaceholder, sb);
				} else { // more than column size
					
					mLine = mLine.replace(doubleLinePlaceholder, strValue.substring(0, columnSize));

					// value more than 1 line
					int numberOfLine = (strValue.length() / columnSize) + 1;
					String tempString = strValue.substring(columnSize);

					int alignLine = 0;
					while (numberOfLine > 0 && alignLine < 5) {

						if (tempString.length() <= columnSize) {
							// remaining text fits in one column line
							int count = 0;
							for (int l = previousIndexStart; l <= previousIndexEnd; l++) {
								if (count <= tempString.length() - 1) {
									map.get(alignLine).setCharAt(previousIndexStart + count, tempString.charAt(count));
								} else {
									// break loop
									break;
								}
								count++;
							}// for loop

						} else { // remaining text longer than the column

							int count = 0;
							for (int l = 0; l < columnSize; l++) {
								map.get(alignLine).setCharAt(previousIndexStart + count, tempString.charAt(l));
								count++;
							}
						}

						// trim off processed characters
						if (tempString.length() > columnSize) {
							tempString = tempString.substring(columnSize);
						} else {
							tempString = "";
						}

						numberOfLine--;
						alignLine++;
					} // end of while loop
				}
			} else { // strValue is null
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < doubleLinePlaceholder.length(); i++) {
					sb.append(" ");
				}
				mLine = mLine.replace(doubleLinePlaceholder, sb);
			}

			indexStart = mLine.indexOf("{", previousIndexEnd);
			indexEnd = mLine.indexOf("}", previousIndexEnd + 1);
		} // end of line looping

		// Right-aligned placeholders [ ]
		indexStart = mLine.indexOf("[");
		indexEnd = mLine.indexOf("]");
		int previousIndexStart = indexStart;
		int previousIndexEnd = indexEnd;
		int columnSize = indexEnd + 1 - indexStart;
		while (indexStart >= 0 && indexEnd >= 0) {

			// Get Field from placeholder [ ]
			columnSize = indexEnd + 1 - indexStart;
			doubleLinePlaceholder = mLine.substring(indexStart, indexEnd + 1);
			String strIndexKey = doubleLinePlaceholder.substring(1, doubleLinePlaceholder.length() - 1).trim();

			// Get data from hash map
			String strValue = rowData.get(strIndexKey);
			if (strValue == null) {
				indexStart = mLine.indexOf("[", previousIndexEnd);
				indexEnd = mLine.indexOf("]", previousIndexEnd + 1);
				previousIndexStart = indexStart;
				previousIndexEnd = indexEnd;
				continue;
			}

			if (strValue.length() <= columnSize) {
				// pad on the left to align right
				StringBuilder sb = new StringBuilder(strValue);
				for (int i = strValue.length(); i < doubleLinePlaceholder.length(); i++) {
					sb.insert(0, " ");
				}
				mLine = mLine.replace(doubleLinePlaceholder, sb);
			} else { // more than column size
				mLine = mLine.replace(doubleLinePlaceholder, strValue.substring(0, columnSize));

				// value more than 1 line
				int numberOfLine = (strValue.length() / columnSize) + 1;
				String tempString = strValue.substring(columnSize);

				int alignLine = 0;
				while (numberOfLine > 0 && alignLine < 5) {

					if (tempString.length() <= columnSize) {
						// fill the remaining text from the right edge of the column
						int count = 0;
						for (int l = previousIndexStart; l <= previousIndexEnd; l++) {
							if (count <= tempString.length() - 1) {
								map.get(alignLine).setCharAt(previousIndexEnd - count, tempString.charAt(tempString.length() - count - 1));
							} else {
								// break loop
								break;
							}
							count++;
						}

					} else { // remaining text longer than the column

						int count = 0;
						for (int l = 0; l < columnSize; l++) {
							map.get(alignLine).setCharAt(previousIndexStart + count, tempString.charAt(l));
							count++;
						}
					}

					// trim off processed characters
					if (tempString.length() > columnSize) {
						tempString = tempString.substring(columnSize);
					} else {
						tempString = "";
					}

					numberOfLine--;
					alignLine++;
				} // end of while loop
			}

			indexStart = mLine.indexOf("[", previousIndexEnd);
			indexEnd = mLine.indexOf("]", previousIndexEnd + 1);

			previousIndexStart = indexStart;
			previousIndexEnd = indexEnd;

		} // end of line looping

		if (isCenter == false) {
			if (isLineCounter == false) {
				printer.print(mLine);
			}
			countLine = 1;
			for (int i = 0; i < 5; i++) {
				if (!map.get(i).toString().trim().equals("")) {
					countLine++;
					if (isLineCounter == false) {
						printer.print(map.get(i).toString());
					}
				}
			}
		} else {
			if (isLineCounter == false) {
				printer.print(alignCenter(mLine.trim(), strFontSize));
			}
			countLine = 1;
			for (int i = 0; i < 5; i++) {
				if (!map.get(i).toString().trim().equals("")) {
					countLine++;
					if (isLineCounter == false) {
						printer.print(alignCenter(map.get(i).toString(), strFontSize));
					}
				}
			}
		}
		nextLine = countLine;
		return nextLine;
	}

	private void processGst(PrinterInterface printer, HashMap<String, String> rowData, String[] templateLines, boolean isCenter, String fontSize){
		for (int i = 0; i < templateLines.length; i++) {

			// print with break line
			printLineToPrinter(printer, rowData, templateLines[i], isCenter, fontSize, false);
			
			// new line for every 1 line 
			printer.lineFeed();
		}
	}
	
	protected int processDtl(PrinterInterface printer, HashMap<String, String> rowData, String[] templateLines, boolean isCenter, String fontSize){
		int lineFeed = 0;
		int iDetailNextLine = 0;
		for (int indexLine = 0; indexLine < templateLines.length; indexLine++) {
			iDetailNextLine = printLineToPrinter(printer, rowData, templateLines[indexLine], isCenter, fontSize, false);
			lineFeed += iDetailNextLine;
		}
		return lineFeed;
	}
	
	private void printHeaderAndFooter(PrinterInterface printer, String strLineNo,
			HashMap<String, String> rowData, boolean isCenter, String fontSize) {
		printLineToPrinter(printer, rowData, strLineNo, isCenter, fontSize, false);
	}

	private String alignCenter(String str, String strFontSize) {

		String strTemp = str.trim();
		int leftMargin = 0, rightMagin = 0, lineLength;

		if (strFontSize.equals("15")) {
			lineLength = 120;
		} else {
			lineLength = 80;
		}
		
		if (getPaperWidth().equals("80mm")) {
			if (strFontSize.equals("15")) {
				lineLength = 72;
			} else {
				lineLength = 48;
			}
		}

		leftMargin = (lineLength - strTemp.length()) / 2;
		rightMagin = lineLength - (strTemp.length() + leftMargin);

		// if first character is white space then add to right magin
		if (strTemp.startsWith(" ")) {
			strTemp = strTemp.substring(1);
			rightMagin++;
		}

		String strLeftMargin = "";
		String strRightMagin = "";
		for (int i = 0; i < leftMargin; i++) {
			strLeftMargin += " ";
		}

		String strAfterAlignCenter = strLeftMargin + strTemp;

		for (int i = 0; i < rightMagin; i++) {
			strRightMagin += " ";
		}
		strAfterAlignCenter += strRightMagin;

		return strAfterAlignCenter;
	}
	
	public class TestPrintTask extends AsyncTask<String, Integer, Boolean> {

		private ProgressDialog progDialog;

		@Override
		protected void onPreExecute() {
			progDialog = ProgressDialog.show(PrinterHelper.this, null, "Test printing, please wait...", false, false);
		}

		@Override
		protected Boolean doInBackground(String... arg0) {

			boolean result = false;
			PrinterInterface printer = null;
			EditText ip = (EditText) findViewById(R.id.txt_printer_ip);
			EditText port = (EditText) findViewById(R.id.txt_printer_port);

			int port_int = 9100;

			try {
				port_int = Integer.parseInt(port.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (mPrinterType.equals(PrinterType.USB_ESCP.toString())) {
				printer = new USBESCPrinter(PrinterHelper.this, true);
			}

			if (mPrinterType.equals(PrinterType.WIFI_ESCP.toString())) {
				printer = new ESCPrinter(ip.getText().toString(), port_int, true);
			}

			if (mPrinterType.equals(PrinterType.BLUETOOTH_THERMAL.toString())) {

				printer = new BluetoothPrinter(PrinterHelper.this, mBluetoothDevice);
			}

			if (printer.initialize()) {
				result = true;
				printer.close();

			} else {
				result = false;
			}

			return Boolean.valueOf(result);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			
			// Once destroyed, the activity's windows are already gone, so the dialog is left.
			if (progDialog != null && progDialog.isShowing() && !isDestroyed()) {
				progDialog.dismiss();
			}
			
			if (isFinishing()){
				return;
			}
			
			if (!result) {
				MyApplication.showAlertDialog(PrinterHelper.this, getString(R.string.Printer_Error), getString(R.string.Printer_Ty_Again));
			} else {
				MyApplication.showAlertDialog(PrinterHelper.this, getString(R.string.Printer_Online), getString(R.string.ok));
			}
			
		}
		
	}	
	
	// Bluetooth Thermal printer
	
	private int initBluetoothDevice() {

		int result = 0;
		EditText txtBluetoothName = (EditText) findViewById(R.id.txt_bluetooth_name);
		EditText txtBluetoothAddress = (EditText) findViewById(R.id.txt_bluetooth_address);
		flushData();

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			result = -1;
			Toast.makeText(getApplicationContext(), "Bluetooth not supported!!", Toast.LENGTH_LONG).show();

		} else {

			Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

			// If there are paired devices, take the first one
			if (pairedDevices.size() > 0) {
				for (BluetoothDevice device : pairedDevices) {
					txtBluetoothName.setText(device.getName());
					txtBluetoothAddress.setText(device.getAddress());
					mBluetoothDevice = device;
					break;
				}
			}

		}
		return result;
	}
	
	private void flushData() {
		// flush bluetooth device
		if (mBluetoothDevice != null) {
			mBluetoothDevice = null;
		}

		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.cancelDiscovery();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CONNECT_BT) {
			initBluetoothDevice();
		}
	}
	
	private final BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if (intent.getAction().equalsIgnoreCase("com.ixronex.ACTION_USB_DEVICE_ATTACHED")) {

				EditText vendor = (EditText) PrinterHelper.this.findViewById(R.id.txt_printer_vendor);
				EditText product = (EditText) PrinterHelper.this.findViewById(R.id.txt_printer_product);

				if (vendor != null && product != null) {
					if (usbDevice.getVendorId() == 1208) {
						vendor.setText("EPSON");
					}
					if (usbDevice.getProductId() == 71) {
						product.setText("LQ-310");
					}
				}
			}

			// reset the fields if the device is removed
			if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
				// Determine if connected device is a USB device.
				if (usbDevice != null) {
		
					EditText vendor = (EditText) PrinterHelper.this.findViewById(R.id.txt_printer_vendor);
					EditText product = (EditText) PrinterHelper.this.findViewById(R.id.txt_printer_product);
					
					if (vendor != null && product != null) {
						vendor.setText("-");
						product.setText("-");
					}
				}
			}
		}
	};
}
