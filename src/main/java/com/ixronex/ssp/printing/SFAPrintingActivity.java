package com.ixronex.ssp.printing;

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
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BaseAppCompatActivity;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DialogProcessSubviewBinding;
import com.ixronex.ssp.asset.SFAAssetManager;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.printing.printer.BluetoothPrinter;
import com.ixronex.ssp.printing.printer.CPCLPrinter;
import com.ixronex.ssp.printing.printer.ConsolePrinter;
import com.ixronex.ssp.printing.printer.ESCPrinter;
import com.ixronex.ssp.printing.printer.PDFPrinter;
import com.ixronex.ssp.printing.printer.PrinterInterface;
import com.ixronex.ssp.printing.printer.USBESCPrinter;
import com.ixronex.ssp.printing.printer.barcode.BarcodeConfigs;
import com.ixronex.ssp.printing.printer.barcode.BarcodeOptions;
import com.ixronex.ssp.printing.usb.UsbPrinterInfo;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PDFSharingLocation;
import com.ixronex.ssp.util.PrintPageType;
import com.ixronex.ssp.util.PrinterType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class SFAPrintingActivity extends BaseAppCompatActivity{
    private static final String TAG = SFAPrintingActivity.class.getSimpleName();

    private static final String DEFAULT_WIFI_IP = "192.168.43.188";
    private static final String DEFAULT_WIFI_PORT = "9100";

    public static final int REQUEST_CONNECT_BT = 0x2300;
    private static final int REQUEST_ENABLE_BT = 0x1000;

    private static final int MAX_TAG_LINES = 20; //Maximum lines for each tag

    public static final String NEWLINE = "<NEWLINE>";

    private boolean debugMode = false;

    public String strTemplate = "";
    public String strHeaderTemplate = "";
    public String strDtlTemplate = "";
    public String strGstTemplate = "";
    public String strRefTemplate = "";
    public int iDetailMaxLine = 30;
    public boolean isFullPage = false;

    //Printer WIFI IP Address
    protected String strPrinterIp = "";
    protected String strPrinterPort = "9100"; //Printer Default Port
    protected String mPrinterType = "";
    protected String mSharingLocation = "";
    protected String mDocId = "";

    protected Map<String, String> mInvHdr;
    protected List<Map<String, String>> mInvDtlList, mGstList;

    protected PrintingUtil printingUtil;
    protected SysSettings sysSettings;

    /*Bluetooth*/
    protected String mBluetoothTemplate;
    protected BluetoothAdapter mBluetoothAdapter;
    protected BluetoothDevice mBluetoothDevice;
    protected int mBluetoothMode = 0;

    protected String moBtPrinterLang;

    protected int mDocumentCopies = 1;



    protected int cpi1080mm = 48;  // default as 48
    protected int cpi1580mm = 72;  // default as 72
    protected int cpi10PDF = 96;   // default as 96
    protected int cpi15PDF = 120;  // default as 120

    protected PrintPageType pageType = PrintPageType.DOT_MATRIX_11_INCH;

    protected SimpleDateFormat fileDtFmt;
    protected String docNo;

    protected BarcodeConfigs barcodeConfigs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();
        initInfo(savedInstanceState);
        initProperties();
        initUI();
    }

    protected void initProperties() {
        sysSettings = new SysSettings();
        printingUtil = new PrintingUtil(this, sysSettings);
        fileDtFmt = new SimpleDateFormat("yyyyMMddHHmmss");

        IntentFilter filter = new IntentFilter("com.ixronex.ACTION_USB_DEVICE_ATTACHED");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(myReceiver, filter);

        String moCpi1080mm = MyApplication.SYSTEM_SETTINGS.get("moCpi1080mm");
        if (moCpi1080mm != null) {
            cpi1080mm = Integer.parseInt(moCpi1080mm);
        }

        String moCpi1580mm = MyApplication.SYSTEM_SETTINGS.get("moCpi1580mm");
        if (moCpi1580mm != null) {
            cpi1580mm = Integer.parseInt(moCpi1580mm);
        }

        String moUsbPrintPage = MyApplication.SYSTEM_SETTINGS.get("moUsbPrintPage");
        if (moUsbPrintPage != null) {
            PrintPageType ppt = PrintPageType.findByCode(moUsbPrintPage);
            if (ppt != null) {
                pageType = ppt;
            }
        }

        moBtPrinterLang = sysSettings.getMoBtPrintLang();
        barcodeConfigs = new BarcodeConfigs(sysSettings);
    }

    protected void initInfo(Bundle savedInstanceState) {
        SspDb db;
        Map<String, String> sysSettings;

        if (savedInstanceState != null) {
            String systemSettings = savedInstanceState.getString("SYSTEM_SETTINGS");

            if (systemSettings != null) {
                MyApplication.SYSTEM_SETTINGS = MyApplication.jsonToHashMap(systemSettings);
            }
        }
        db = new SspDb(this);
        sysSettings = db.loadAllVanSalesSettings();
        String value = sysSettings.get("VAN_DOC_COPIES");
        if (value != null) {
            try {
                mDocumentCopies = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                // Handle case where the string is not a valid integer
                mDocumentCopies = 1;  // Set to a default value if parsing fails
            }
        } else {
            mDocumentCopies = 1;  // Default value if the key doesn't exist or the value is null
        }

        EditText txtCopies = findViewById(R.id.txt_document_copies);
        txtCopies.setText(String.valueOf(mDocumentCopies));

        SharedPreferences prefs = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
        String dbname = prefs.getString("DB_SELECTED", "");
        strPrinterIp = prefs.getString("PRINTER_IP_" + dbname, DEFAULT_WIFI_IP);
        strPrinterPort = prefs.getString("PRINTER_PORT_" + dbname, DEFAULT_WIFI_PORT);
        mPrinterType = prefs.getString("PRINTER_TYPE_" + dbname, PrinterType.WIFI_ESCP.toString());

        // Get Printer IP Address and reformat
        if (strPrinterIp.trim().length() == 0) {
            strPrinterIp = DEFAULT_WIFI_IP;
        }

        // Get Printer Port and reformat
        if (strPrinterPort.trim().length() == 0) {
            strPrinterPort = DEFAULT_WIFI_PORT; // RAW Print Port 9100
        }
    }

    protected void initUI() {

    }

    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

            if ("com.ixronex.ACTION_USB_DEVICE_ATTACHED".equalsIgnoreCase(intent.getAction())) {
                setPrinterInfo(device);
            }

            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                if (device != null) {
                    EditText txtVendor = findViewById(R.id.txt_printer_vendor);
                    EditText txtProduct = findViewById(R.id.txt_printer_product);

                    if (txtVendor != null && txtProduct != null) {
                        txtVendor.setText("-");
                        txtProduct.setText("-");
                    }



                }
            }
        }
    };

    protected abstract void initLayout();

    @Override
    protected void onStart() {
        super.onStart();
        populatePrinterTypeSpinner();
        populateSharingLocationSpinner();

        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);


        if (usbManager != null) {
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            UsbDevice device = null;

            while (deviceIterator.hasNext()) {
                device = deviceIterator.next();
            }

            setPrinterInfo(device);
        }
    }

    protected void setPrinterInfo(UsbDevice device) {
        if (device != null) {
            String vendorStr = UsbPrinterInfo.getVendorName(device.getVendorId());
            EditText txtVendor = findViewById(R.id.txt_printer_vendor);
            if (txtVendor != null) {
                txtVendor.setText(vendorStr != null ? vendorStr : getString(R.string.unknown));
            }

            String productStr = UsbPrinterInfo.getProductName(device.getProductId());
            EditText txtProduct = findViewById(R.id.txt_printer_product);
            if (txtProduct != null) {
                txtProduct.setText(productStr != null ? productStr : getString(R.string.unknown));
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
            EditText txtPrinterIp = findViewById(R.id.txt_printer_ip);
            EditText txtPrinterPort = findViewById(R.id.txt_printer_port);

            //Save default printer ip
            //Save default printer port
            SharedPreferences prefs = getSharedPreferences("MyPrefsDbFile", MODE_PRIVATE);
            String dbname = prefs.getString("DB_SELECTED", "");

            SharedPreferences.Editor prefsEdit = prefs.edit();
            prefsEdit.putString("PRINTER_IP_" + dbname, txtPrinterIp.getText().toString().trim());
            prefsEdit.putString("PRINTER_PORT_" + dbname, txtPrinterPort.getText().toString().trim());
            prefsEdit.putString("PRINTER_TYPE_" + dbname, mPrinterType.trim());

            prefsEdit.apply();
        }
        catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void populateSharingLocationSpinner() {
        List<PDFSharingLocation> list = new ArrayList<>();

        list.add(PDFSharingLocation.PDFViewer);
        list.add(PDFSharingLocation.Whatsapp);

        list.add(PDFSharingLocation.Other);

        ArrayAdapter<PDFSharingLocation> spinnerAdapter = new ArrayAdapter<PDFSharingLocation>(this, android.R.layout.simple_spinner_item, list);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        final Spinner spinnerSharingLocation = (Spinner) findViewById(R.id.spinnerSharingLocation);

        if (spinnerSharingLocation != null) {

            spinnerSharingLocation.setAdapter(spinnerAdapter);

            if (spinnerAdapter.getCount() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    PDFSharingLocation stp = list.get(i);
                    if (stp.toString().equals(this.mSharingLocation)) {
                        spinnerSharingLocation.setSelection(i);

                        break;
                    }
                }
            }

            spinnerSharingLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    PDFSharingLocation printerType = (PDFSharingLocation) spinnerSharingLocation.getSelectedItem();

                    mSharingLocation = printerType.toString();

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }
    }

    protected List<PrinterType> getPrinterTypes() {
        List<PrinterType> list = new ArrayList<>();

        list.add(PrinterType.WIFI_ESCP);
        list.add(PrinterType.USB_ESCP);
        list.add(PrinterType.BLUETOOTH_THERMAL);

        return list;
    }

    private void populatePrinterTypeSpinner() {
        ArrayAdapter<PrinterType> spinnerAdapter;

        spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getPrinterTypes());
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        final TableLayout lytWIFI = findViewById(R.id.wifi_print_layout);
        final TableLayout lytUSB = findViewById(R.id.usb_print_layout);
        final TableLayout lytBluetooth = findViewById(R.id.bluetooth_print_layout);
        final TableLayout lytPDF = findViewById(R.id.pdf_print_layout);
        final Spinner spinner = findViewById(R.id.spinnerPrinterType);

        spinner.setAdapter(spinnerAdapter);

        if (spinnerAdapter.getCount() > 0) {
            for (int i = 0; i < getPrinterTypes().size(); i++) {
                PrinterType stp = getPrinterTypes().get(i);
                if (stp.toString().equals(mPrinterType)) {
                    spinner.setSelection(i);

                    break;
                }
            }
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                PrinterType printerType = (PrinterType)spinner.getSelectedItem();

                mPrinterType = printerType.toString();

                updateUIByPrinterType(printerType);

                if (printerType.equals(PrinterType.WIFI_ESCP)) {
                    lytWIFI.setVisibility(View.VISIBLE);
                    lytUSB.setVisibility(View.GONE);
                    lytBluetooth.setVisibility(View.GONE);
                    lytPDF.setVisibility(View.GONE);
                }

                if (printerType.equals(PrinterType.USB_ESCP)) {
                    lytWIFI.setVisibility(View.GONE);
                    lytUSB.setVisibility(View.VISIBLE);
                    lytBluetooth.setVisibility(View.GONE);
                    lytPDF.setVisibility(View.GONE);
                }

                if (printerType.equals(PrinterType.BLUETOOTH_THERMAL)) {
                    lytWIFI.setVisibility(View.GONE);
                    lytUSB.setVisibility(View.GONE);
                    lytBluetooth.setVisibility(View.VISIBLE);
                    lytPDF.setVisibility(View.GONE);
                    loadBluetoothDevices();
                    //Bluetooth devices finder
                    final Button button = findViewById(R.id.btnFindBluetooth);
                    button .setOnClickListener(v -> {
                        Intent intentOpenBluetoothSettings = new Intent();
                        intentOpenBluetoothSettings.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivityForResult(intentOpenBluetoothSettings, REQUEST_CONNECT_BT);
                    });
                }

                if (printerType.equals(PrinterType.PDF)) {
                    lytWIFI.setVisibility(View.GONE);
                    lytUSB.setVisibility(View.GONE);
                    lytBluetooth.setVisibility(View.GONE);
                    lytPDF.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
    }

    protected void updateUIByPrinterType(PrinterType printerType) {

    }

    public void updateToVanSalesDivisionSetting(Map<String, String> sysSettings, String key, String division){
        SspDb db;

        db = new SspDb(this);
        String value = db.loadVanSalesSettingsByKeyByDivision(this, key, division);

        if (value != null) {
            sysSettings.put(key, value);
        }
    }

    protected void loadBluetoothDevices() {

    }

    /**Test printer detail */
    public void testPrint(String printerTemplate) {
        new TestPrintTask().execute(printerTemplate);
    }

    public boolean executePrintCommands(String printerTemplate,
                                        Map<String, String> data,
                                        List<Map<String, String>> dtlList,
                                        List<Map<String, String>> gstList, String address, String port) {

        return executePrintCommands(printerTemplate, data, dtlList, gstList, address, port, 1);
    }

    public boolean executePrintCommands(String printerTemplate,
                                        Map<String, String> data,
                                        String dtlTemplate,
                                        List<Map<String, String>> dtlList) {
        EditText txtPrinterIp = findViewById(R.id.txt_printer_ip);
        EditText txtPrinterPort = findViewById(R.id.txt_printer_port);
        strDtlTemplate = dtlTemplate;

        return executePrintCommands(printerTemplate, data, dtlList, new ArrayList<>(), txtPrinterIp.getText().toString(), txtPrinterPort.getText().toString(), 1);
    }

    public boolean executePrintCommands(String printerTemplate, Map<String, String> data, String address, String port, int noCopy) {
        data = cleanText(data);
        boolean isSuccess = false;
        int printerPort = getPort(port);
        PrinterInterface escp = initPrinter(mPrinterType, address, printerPort);

        if (escp != null && escp.initialize()) {
            Log.d(TAG, "Printer connection established");

            escp.setCharacterSet('\u0001');
            escp.select10CPI();

            try {
                List<String> fullprintCommands = printingUtil.getCommands(printerTemplate);

                String cpi = "10";

                boolean startCenter = false, startBarcode = false, startImage = false, startQrcode = false;

                for (String commandTxt : fullprintCommands) {
                    if (commandTxt.equals("<#FULLPAGE#>")) {
                        isFullPage = true;
                    }
                    else if (commandTxt.equals("<#START_CENTER#>")) {
                        startCenter = true;
                    }
                    else if (commandTxt.equals("<#END_CENTER#>")) {
                        startCenter = false;
                    }
                    else if (commandTxt.equals("<#CPI10#>")) {
                        cpi = "10";
                        escp.select10CPI();
                    }
                    else if (commandTxt.equals("<#CPI15#>")) {
                        cpi = "15";
                        escp.select15CPI();
                    }
                    else if (commandTxt.equals("<#START_BOLD#>")) {
                        escp.bold(true);
                    }
                    else if (commandTxt.equals("<#END_BOLD#>")) {
                        escp.bold(false);
                    }
                    else if (commandTxt.equals("<#START_UNDERLINE#>")) {
                        escp.underline(true);
                    }
                    else if (commandTxt.equals("<#END_UNDERLINE#>")) {
                        escp.underline(false);
                    }
                    else if (commandTxt.equals("<#CARRIAGE_RETURN#>")) {
                        escp.carriageReturn();
                    }
                    else if (commandTxt.equals("<#LINE_FEED#>")) {
                        escp.lineFeed();
                    }
                    else if (commandTxt.equals("<#PAPER_CUT#>")) {
                        escp.papercut();
                    }
                    else if (commandTxt.equals("<#END_FORM#>")) {
                        escp.formFeed();
                    }
                    else if(commandTxt.equals("<#START_BARCODE#>")){
                        startBarcode = true;
                    }
                    else if(commandTxt.equals("<#END_BARCODE#>")){
                        startBarcode = false;
                    }
                    else if(commandTxt.equals("<#START_QRCODE#>")){
                        startQrcode = true;
                    }
                    else if(commandTxt.equals("<#END_QRCODE#>")){
                        startQrcode = false;
                    }
                    else if(commandTxt.equals("<#START_IMAGE#>")){
                        startImage = true;
                    }
                    else if(commandTxt.equals("<#END_IMAGE#>")){
                        startImage = false;
                    }
                    else {
                        printHeaderAndFooter(escp, commandTxt, data, startCenter, startBarcode, startImage, startQrcode, cpi);
                    }
                }

                isSuccess = true;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            escp.close();
        }

        return isSuccess;
    }

    private PrinterInterface initPrinter(String mPrinterType, String address, int printerPort) {
        PrinterInterface escp;

        if (debugMode) {
            escp = new ConsolePrinter();
        }
        else if (mPrinterType.equals(PrinterType.USB_ESCP.toString())) {
            escp = new USBESCPrinter(this, true, pageType);
        }
        else if (mPrinterType.equals(PrinterType.WIFI_ESCP.toString())) {
            escp = new ESCPrinter(address, printerPort, true);
        }
        else if (mPrinterType.equals(PrinterType.BLUETOOTH_THERMAL.toString())) {
            if ("ESCP".equals(moBtPrinterLang)) {
                escp = new BluetoothPrinter(this, mBluetoothDevice, barcodeConfigs);
            }
            else {
                escp = new CPCLPrinter(this, mBluetoothDevice, barcodeConfigs);
            }
            iDetailMaxLine = Integer.MAX_VALUE;
        }
        else if (mPrinterType.equals(PrinterType.PDF.toString())) {
            escp = new PDFPrinter(this, docNo, mSharingLocation);
            iDetailMaxLine = 10;
        }
        else {
            escp = null;
        }

        return escp;
    }

    public boolean executePrintCommands(String printerTemplate, Map<String, String> data, List<Map<String, String>> dtlList,
                                        List<Map<String, String>> gstList, String address, String port, int copies) {
        return executePrintCommands(printerTemplate, data, dtlList, gstList, new ArrayList<>(), address, port, copies);
    }

    private int getPort(String port) {
        try {
            return Integer.parseInt(port);
        }
        catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
            return 9100;
        }
    }

    public boolean executePrintCommands(String printerTemplate, Map<String, String> data, List<Map<String, String>> dtlList,
                                        List<Map<String, String>> gstList, List<Map<String, String>> refList, String address, String port, int copies) {
        boolean isSuccess = false;
        data = cleanText(data);
        dtlList = cleanText(dtlList);
        int printerPort = getPort(port);
        PrinterInterface escp = initPrinter(mPrinterType, address, printerPort);

        if (escp != null && escp.initialize()) {
            Log.d(TAG, "Printer connection established");

            escp.setCharacterSet('\u0001');
            escp.select10CPI();

            // CPI used to measure detail lines per page
            String detailCpi = getCPIForDetails(printerTemplate);
            int totalPages = getTotalPages(dtlList, iDetailMaxLine, false, detailCpi);
            int currentPage = 1;

            boolean startCenter = false, startBarcode = false, startImage = false, startQrcode = false;
            String cpi = "10";

            isSuccess = true;

            while (currentPage <= totalPages) {
                try {
                    List<Map<String,String>> dtlListByPage = getDtlPerPage(dtlList, iDetailMaxLine, startCenter, detailCpi);
                    dtlList.subList(0, dtlListByPage.size()).clear();
                    currentPage++;

                    data.put("CP", String.valueOf(currentPage - 1));
                    data.put("TP", String.valueOf(totalPages));

                    List<String> fullprintCommands = printingUtil.getCommands(printerTemplate);
                    for (int i = 1; i <= copies; i++ ) {
                        data.put("COPIES", String.valueOf(i));

                        for (String commandTxt : fullprintCommands) {
                            commandTxt = preProcessCommand(commandTxt);
                            switch (commandTxt) {
                                case "<#FULLPAGE#>":
                                    isFullPage = true;
                                    break;
                                case "<#START_CENTER#>":
                                    startCenter = true;
                                    break;
                                case "<#END_CENTER#>":
                                    startCenter = false;
                                    break;
                                case "<#CPI10#>":
                                    cpi = "10";
                                    escp.select10CPI();
                                    break;
                                case "<#CPI15#>":
                                    cpi = "15";
                                    escp.select15CPI();
                                    break;
                                case "<#START_BOLD#>":
                                    escp.bold(true);
                                    break;
                                case "<#END_BOLD#>":
                                    escp.bold(false);
                                    break;
                                case "<#START_UNDERLINE#>":
                                    escp.underline(true);
                                    break;
                                case "<#END_UNDERLINE#>":
                                    escp.underline(false);
                                    break;
                                case "<#CARRIAGE_RETURN#>":
                                    escp.carriageReturn();
                                    break;
                                case "<#LINE_FEED#>":
                                    escp.lineFeed();
                                    break;
                                case "<#PAPER_CUT#>":
                                    escp.papercut();
                                    break;
                                case "<#END_FORM#>":
                                    escp.formFeed();
                                    break;
                                case "<#START_BARCODE#>":
                                    startBarcode = true;
                                    break;
                                case "<#END_BARCODE#>":
                                    startBarcode = false;
                                    break;
                                case "<#START_QRCODE#>":
                                    startQrcode = true;
                                    break;
                                case "<#END_QRCODE#>":
                                    startQrcode = false;
                                    break;
                                case "<#START_IMAGE#>":
                                    startImage = true;
                                    break;
                                case "<#END_IMAGE#>":
                                    startImage = false;
                                    break;
                                case "<#DETAILS_SECTION#>":
                                    printDetails(escp, dtlListByPage, startCenter, cpi, iDetailMaxLine);
                                    break;
                                case "<#GST_SECTION#>":
                                    printGstSummary(escp, gstList, startCenter, cpi);
                                    break;
                                case "<#REFS_SECTION#>":
                                    printRefSummary(escp, refList, startCenter, cpi);
                                    break;
                                default:
                                    printHeaderAndFooter(escp, commandTxt, data, startCenter, startBarcode, startImage, startQrcode, cpi);
                                    break;
                            }
                        }

                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    isSuccess = false;
                    break;
                }
            }

            escp.close();
        }

        return isSuccess;
    }


    private String getCPIForDetails(String printerTemplate) {
        String cpi = "10";
        List<String> fullprintCommands = printingUtil.getCommands(printerTemplate);

        for (String cmd: fullprintCommands) {
            if (cmd.equals("<#CPI10#>")) {
                cpi = "10";
            }
            else if (cmd.equals("<#CPI15#>")) {
                cpi = "15";
            }
            else if (cmd.equals("<#DETAILS_SECTION#>")) {
                break;
            }
        }

        return cpi;
    }

    private int getTotalPages
            (List<Map<String, String>> dtlList, int iMaxLine, boolean startCenter, String cpi) {
        int totalPages = 0;
        int currentLines = 0;
        List<String> commands = printingUtil.getCommands(strDtlTemplate);
        //assume every object return valid list of lines
        for (Map<String, String> obj : dtlList) {
            int tempLines = 0;

            for (String command: commands) {
                tempLines += printLineToPrinter(null, obj, command, startCenter, false, false, false, cpi, true);
            }

            currentLines += tempLines;

            if (currentLines > iMaxLine) {
                totalPages += 1;
                currentLines = tempLines;
            }
        }

        if (currentLines > 0) {
            totalPages++;
        }

        if (dtlList.size() > 0) {
            return totalPages;
        }
        else {
            return 1;
        }
    }

    private void printGstSummary(PrinterInterface pi, List<Map<String, String>> gstList, boolean startCenter, String cpi) {
        List<String> commands = printingUtil.getCommands(strGstTemplate);

        for (int i = 0; i < gstList.size(); i++ ) {
            processGst(pi, gstList.get(i), commands, startCenter, cpi);
        }
    }

    private void printRefSummary(PrinterInterface pi, List<Map<String, String>> refList, boolean center, String cpi) {
        List<String> commands = printingUtil.getCommands(strRefTemplate);

        for (Map<String, String> ref: refList) {
            processRef(pi, ref, commands, center, cpi);
        }
    }

    private List<Map<String,String>>  getDtlPerPage
            (List<Map<String,String>> dtlList, int iMaxLine, boolean startCenter, String cpi) {
        List<Map<String,String>> tempdtlListByPage = new ArrayList<>();
        List<String> commands = printingUtil.getCommands(strDtlTemplate);

        //assume every object return valid list of lines
        int currentLines = 0;
        for (int i = 0; i < dtlList.size(); i++) {
            Map<String, String> obj = dtlList.get(i);
            int tempLines = 0;

            for (String command: commands) {
                tempLines += printLineToPrinter(null, obj, command, startCenter, false, false, false, cpi, true);
            }

            currentLines += tempLines;

            if (currentLines > iMaxLine) {
                break;
            }
            tempdtlListByPage.add(obj);
        }

        return tempdtlListByPage;
    }

    private int printLineToPrinter(PrinterInterface escp, Map<String, String> data, String s, boolean startCenter, boolean startBarcode, boolean startImage, boolean startQrcode, String cpi, boolean isDryRun) {
        String outputText = s;
        int iStartBrackets = s.indexOf("{");
        int iEndBrackets = s.indexOf("}");
        List<StringBuilder> lines = new ArrayList<>();

        int cpi40mm = cpi1080mm;
        int cpi70mm = cpi1580mm;
        int cpi10PDFMM = cpi10PDF;
        int cpi15PDFMM = cpi15PDF;

        int cpi10mm = cpi.equals("15") ? 120 : 80;

        if (getPrintType().equals("80mm")) {
            cpi10mm = cpi.equals("15") ? cpi70mm : cpi40mm;
        }

        if (getPrintType().equals("PDF")) {
            cpi10mm = cpi.equals("15") ? cpi15PDFMM : cpi10PDFMM;
        }

        if(startBarcode){          
            if(!isDryRun){
                String barcode = printingUtil.processCommand(s, data);

                if (!barcode.isEmpty()) {
                    escp.printBarcode(barcode, new BarcodeOptions(startCenter));
                }
            }

            return 1;
        }

        if(startImage){
            if(!isDryRun){
                escp.printImage(printingUtil.processImage(s));
            }

            return 1;
        }

        if(startQrcode){
            if(!isDryRun){
                String qrcode = printingUtil.processCommand(s, data);

                if (!qrcode.isEmpty()) {
                    escp.printQRCode(qrcode, new BarcodeOptions(startCenter));
                }
            }
            return 1;
        }

        for (int i = 0; i < MAX_TAG_LINES; i++) {
            StringBuilder sb = new StringBuilder();

            for (int j = 0; j < cpi10mm; j++) {
                sb.append(" ");
            }

            lines.add(sb);
        }

        //replace
        //{data payload}
        while (iStartBrackets >= 0 && iEndBrackets >= 0) {
            String placeholder = outputText.substring(iStartBrackets, iEndBrackets + 1);
            int iTagLength = placeholder.length();
            String trimmedPlaceholder = placeholder.substring(1, placeholder.length() - 1).trim();
            String replacement = data.get(trimmedPlaceholder);

            if (replacement != null) {
                replacement = replacement.replace('[', '{').replace(']', '}');
                replacement = preProcessData(trimmedPlaceholder, replacement, iTagLength);

                if (replacement.length() <= iTagLength) {
                    StringBuilder tmp = new StringBuilder(replacement);

                    for (int k = replacement.length(); k < placeholder.length(); k++) {
                        tmp.append(" ");
                    }

                    outputText = outputText.replace(placeholder, tmp);
                }
                else {
                    String sb = replacement;
                    outputText = outputText.replace(placeholder, sb.substring(0, iTagLength));
                    sb = sb.substring(iTagLength);

                    int iDataLines = (sb.length() / iTagLength) + 1;
                    int charPos = 0;
                    while (iDataLines > 0 && charPos < MAX_TAG_LINES) {
                        if (sb.length() <= iTagLength) {
                            for (int j = iStartBrackets; j <= iEndBrackets; j++) {
                                if ((j - iStartBrackets) > (sb.length() - 1)) break;

                                lines.get(charPos).setCharAt(j, sb.charAt(j - iStartBrackets));
                            }
                        }
                        else {
                            for (int k = 0; k < iTagLength; k++) {
                                lines.get(charPos).setCharAt((k + iStartBrackets), sb.charAt(k));
                            }
                        }

                        charPos++;
                        iDataLines--;
                        sb = sb.length() > iTagLength ? sb.substring(iTagLength) : "";
                    }
                }
            }
            else {
                StringBuilder tmp = new StringBuilder();
                for (int k = 0; k < placeholder.length(); k++) {
                    tmp.append(" ");
                }

                outputText = outputText.replace(placeholder, tmp);
            }

            // Continue searching after the current placeholder
            iStartBrackets = outputText.indexOf("{", iEndBrackets);
            iEndBrackets = outputText.indexOf("}", iEndBrackets + 1);
        }
        //if size > 1, create new line
        //Reverse
        //[data payload]
        iStartBrackets = outputText.indexOf("[");
        iEndBrackets = outputText.indexOf("]");

        while (iStartBrackets >= 0 && iEndBrackets >= 0) {
            String placeholder = outputText.substring(iStartBrackets, iEndBrackets + 1);
            int iTagLength = placeholder.length();
            String trimmedPlaceholder = placeholder.substring(1, placeholder.length() - 1).trim();
            String replacement = data.get(trimmedPlaceholder);

            if (replacement != null) {
                if (replacement.length() <= iTagLength) {
                    StringBuilder tmp = new StringBuilder(replacement);

                    for (int k = replacement.length(); k < placeholder.length(); k++) {
                        tmp.insert(0, " ");
                    }

                    outputText = outputText.replace(placeholder, tmp);
                }
                else {
                    String sb = replacement;
                    outputText = outputText.replace(placeholder, sb.substring(0, iTagLength));
                    sb = sb.substring(iTagLength);

                    int iDataLines = (sb.length() / iTagLength) + 1;
                    int charPos = 0;
                    while (iDataLines > 0 && charPos < MAX_TAG_LINES) {
                        if (sb.length() <= iTagLength) {
                            for (int j = iStartBrackets; j <= iEndBrackets; j++) {
                                if ((j - iStartBrackets) > (sb.length() - 1)) break;

                                lines.get(charPos).setCharAt(iEndBrackets - (j - iStartBrackets), sb.charAt(sb.length() - (j - iStartBrackets) - 1));
                            }
                        }
                        else {
                            for (int k = 0; k < iTagLength; k++) {
                                lines.get(charPos).setCharAt((k + iStartBrackets), sb.charAt(k));
                            }
                        }

                        charPos++;
                        iDataLines--;
                        sb = sb.length() > iTagLength ? sb.substring(iTagLength) : "";
                    }
                }
            }

            // Continue searching after the current placeholder
            iStartBrackets = outputText.indexOf("[", iEndBrackets);
            iEndBrackets = outputText.indexOf("]", iEndBrackets + 1);
        }

        if (startCenter) {
            if (!isDryRun) {
                print(escp, alignCenter(outputText.trim(), cpi));
            }

            int numLines = 1;

            for (int c = 0; c < MAX_TAG_LINES; c++) {
                if (!lines.get(c).toString().trim().equals("")) {
                    numLines++;
                    if (!isDryRun) {
                        print(escp, alignCenter(lines.get(c).toString(), cpi));
                    }
                }
            }

            return numLines;
        }
        else {
            if (!isDryRun) {
                print(escp, outputText);
            }

            int numLines = 1;
            for (int c = 0; c < MAX_TAG_LINES; c++) {
                if (!lines.get(c).toString().trim().equals("")) {
                    numLines++;
                    if (!isDryRun) {
                        print(escp, lines.get(c).toString());
                    }
                }
            }

            return numLines;
        }
    }

    private void print(PrinterInterface escp, String text) {
        escp.print(text);
    }

    private void processGst(PrinterInterface escp, Map<String, String> gst, List<String> lines, boolean startCenter, String cpi) {
        for (String line: lines) {
            printLineToPrinter(escp, gst, line, startCenter, false, false, false, cpi, false);
            escp.lineFeed();
        }
    }

    private void processRef(PrinterInterface escp, Map<String, String> gst, List<String> lines, boolean startCenter, String cpi) {
        for (String line: lines) {
            printLineToPrinter(escp, gst, line, startCenter, false, false, false, cpi, false);
            escp.lineFeed();
        }
    }

    protected int processDtl(PrinterInterface escp, Map<String, String> dtl, List<String> lines, boolean startCenter, String cpi) {
        return processDtl(escp, dtl, lines.toArray(new String[0]), startCenter, cpi);
    }

    protected int processDtl(PrinterInterface escp, Map<String, String> dtl, String[] lines, boolean startCenter, String cpi) {
        int numLines = 0;

        for (String line : lines) {
            if (line.equals("<#LINE_FEED#>")) {
                numLines++;
                escp.lineFeed();
            }
            else {
                numLines += printLineToPrinter(escp, dtl, line, startCenter, false, false, false, cpi, false);
            }
        }

        return numLines;
    }

    public abstract void printDetails(PrinterInterface escp, List<Map<String, String>> dtlList, boolean startCenter, String cpi, int iDetailMaxLine);

    private void printHeaderAndFooter(PrinterInterface escp, String s, Map<String, String> data, boolean startCenter, boolean startBarcode, boolean startImage, boolean startQrcode, String cpi) {
        printLineToPrinter(escp, data, s, startCenter, startBarcode, startImage, startQrcode, cpi, false);
    }

    private String alignCenter(String text, String cpi) {
        text = text.trim();

        int spaces;
        int cpi40mm = cpi1080mm;
        int cpi70mm = cpi1580mm;
        int cpi10PDFMM = cpi10PDF;
        int cpi15PDFMM = cpi15PDF;

        int cpi10mm = cpi.equals("15") ? 120 : 80;

        if (getPrintType().equals("80mm")) {
            cpi10mm = cpi.equals("15") ? cpi70mm : cpi40mm;
        }

        if (getPrintType().equals("PDF")) {
            cpi10mm = cpi.equals("15") ? cpi15PDFMM : cpi10PDFMM;
        }

        StringBuilder sb = new StringBuilder();
        int lineLength = cpi10mm;
        int rightSpaces;
        spaces = (lineLength - text.length()) / 2;

        rightSpaces = lineLength - (text.length() + spaces);

        if (text.startsWith(" ")) {
            text = text.substring(1);
            rightSpaces++;
        }

        for (int j = 0; j < spaces; j++) {
            sb.append(" ");
        }

        sb.append(text);

        for (int j = 0; j < rightSpaces; j++) {
            sb.append(" ");
        }

        return sb.toString();
    }

    private void flushData()  {
        if (mBluetoothDevice != null) {
            mBluetoothDevice = null;
        }

        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case REQUEST_CONNECT_BT:
                loadBluetoothDevices();
                break;
        }
    }

    protected List<Map<String, String>> cleanText(List<Map<String, String>> input) {
        List<Map<String, String>> output = new ArrayList<>();

        for (Map<String, String> map: input) {
            output.add(cleanText(map));
        }

        return output;
    }

    protected Map<String, String> cleanText(Map<String, String> input) {
        Map<String, String> output = new HashMap<>();

        for (Map.Entry<String, String> entry: input.entrySet()) {
            output.put(entry.getKey(), cleanText(entry.getValue()));
        }

        return output;
    }

    protected String cleanText(String s) {
        String replacement = s;

        if (s != null) {
            replacement = s.replaceAll("\u00d7", "X");
            replacement = replacement.replaceAll("[^\\x00-\\x7F]", ""); // ONLY ALLOW ASCII
            replacement = replacement.replaceAll("[\\p{Cntrl}&&[^\r\n\t]]","");
            replacement = replacement.replaceAll("\\p{C}", "");
        }

        return replacement;
    }

    protected String preProcessData(String key, String value, int length) {
        if (value != null) {
            value = newLine(value, length);
        }

        return value;
    }

    private String newLine(String value, int length) {
        StringBuilder response = new StringBuilder();

        String[] parts = value.split(NEWLINE);
        for (int i = 0; i < parts.length; i++) {
            StringBuilder b = new StringBuilder(parts[i]);

            if (i < parts.length - 1) {
                int rem = b.length() % length;

                if (rem != 0) {
                    for (int j = 0; j < length - rem; j++) {
                        b.append(" ");
                    }
                }
            }

            response.append(b);
        }

        return response.toString();
    }

    protected String preProcessCommand(String command) {
        return command;
    }

    protected void showPrintStatus(boolean success) {
        showPrintStatus(success, false);
    }

    protected void showPrintStatus(boolean success, boolean test) {
        if (success) {
            SimpleDialog.success(this)
                    .setMessage(test ? R.string.Printer_Online : R.string.Printing_Completed)
                    .show();
        }
        else {
            SimpleDialog.error(this)
                    .setMessage(R.string.Printer_Ty_Again)
                    .show();
        }
    }

    protected String getBluetoothPrinter() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("BluetoothPrinter", "");
    }

    protected void setSelectedBluetoothPrinter(String bluetoothPrinter) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("BluetoothPrinter", bluetoothPrinter);
        editor.apply();
    }

    protected String loadDefaultTemplate(String fileName) {
        String template;

        try {
            template = SFAAssetManager.readFile(this, "templates" + File.separator + fileName + ".txt");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            template = "";
        }

        return sanitizeTemplate(template);
    }

    protected String sanitizeTemplate(String template) {
        return template.replaceAll("\\\\n", "").replaceAll("\\r\\n", "\n");
    }

    protected String getDefTemplateFolderType() {
        String type;

        switch (getPrintType()) {
            case "80mm":
                type = "thermal";
                break;
            case "PDF":
                type = "pdf";
                break;
            default:
                type = "dot matrix";
                break;
        }

        return type;
    }

    @Deprecated
    public String getPaperWidth() {
        if (mPrinterType.equals(PrinterType.BLUETOOTH_THERMAL.toString())) {
            return "80mm";
        }
        else {
            return "";
        }
    }

    public String getPrintType() {
        String printType;

        if (mPrinterType.equals(PrinterType.BLUETOOTH_THERMAL.toString())) {
            printType = "80mm";
        }
        else if (mPrinterType.equals(PrinterType.PDF.toString())){
            printType = "PDF";
        }
        else {
            printType = "";
        }

        return printType;
    }

    protected String generateFileName(String prefix) {
        StringBuilder fileName = new StringBuilder();

        if (prefix != null && prefix.length() > 0) {
            fileName.append(prefix);
            fileName.append("-");
        }

        fileName.append(fileDtFmt.format(new Date()));

        return fileName.toString();
    }

    protected void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setDetailMaxLine(int iDetailMaxLine) {
        this.iDetailMaxLine = iDetailMaxLine;
    }

    protected String getPrinterType() {
        if (mPrinterType.equals(PrinterType.USB_ESCP.toString()) || mPrinterType.equals(PrinterType.WIFI_ESCP.toString())) {
            return "D";
        }

        if (mPrinterType.equals(PrinterType.BLUETOOTH_THERMAL.toString())) {
            return "T";
        }

        if (mPrinterType.equals(PrinterType.PDF.toString())) {
            return "P";
        }

        return "";
    }

    public class TestPrintTask extends AsyncTask<String, Integer, Boolean> {
        private static final int INIT = 1;
        private static final int TEST = 2;
        private static final int CLOSE = 3;
        private static final int COMPLETE = 4;
        private PrinterInterface escp;
        private ProgressDialog progressDialog;
        private int PORT = 9100;

        @Override
        protected void onPreExecute() {
            DialogProcessSubviewBinding dialogBinding = (DialogProcessSubviewBinding) DataBindingUtil.inflate(LayoutInflater.from(SFAPrintingActivity.this), R.layout.dialog_process_subview, null, false);

            progressDialog = new ProgressDialog(SFAPrintingActivity.this);
            progressDialog.setCustomTitle(dialogBinding.getRoot());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.testing_print));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgressNumberFormat(null);
            progressDialog.setMax(COMPLETE);
            progressDialog.show();
            progressDialog.onStart();
        }

        @Override
        protected Boolean doInBackground(String ... params) {
            boolean isSuccess = false;

            init();

            isSuccess = testPrinter();

            return isSuccess;
        }

        private void init() {
            publishProgress(INIT);

            EditText txtPrinterIp = findViewById(R.id.txt_printer_ip);
            EditText txtPrinterPort = findViewById(R.id.txt_printer_port);

            int printerPort = PORT;
            try {
                printerPort = Integer.parseInt(txtPrinterPort.getText().toString());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }

            String address = txtPrinterIp.getText().toString();

            escp = initPrinter(mPrinterType, address, printerPort);
        }

        private boolean testPrinter() {
            boolean isSuccess = false;

            publishProgress(TEST);

            if (escp.initialize()) {
                publishProgress(CLOSE);

                escp.close();

                isSuccess = true;
            }

            publishProgress(COMPLETE);

            return isSuccess;
        }

        @Override
        protected void onProgressUpdate(Integer ... params) {
            progressDialog.setProgress(params[0]);
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
                progressDialog.dismiss();
            }
            if (isFinishing()) {
                return;
            }
            showPrintStatus(isSuccess, true);
        }
    }
}
