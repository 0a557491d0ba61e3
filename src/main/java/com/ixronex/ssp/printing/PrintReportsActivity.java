/*
 * Lets the user pick a report, its filters and a printer, then builds that report and prints it.
 * ReportViewModel supplies the report codes, which are filtered through REPORT_TYPES into the
 * report spinner. Choosing a report runs updateUI, which shows only the filter panels that report
 * uses. The spinners write into shared fields (reportType, division, cnType, priceGroupId) and
 * into one ReportCriteria object, which the tasks read later. Print runs validate, then
 * getReportTask maps the code to a task. Each inner task sets default templates in onPreExecute,
 * may replace them from van sales settings, turns query rows into placeholder maps, writes totals
 * into the header map and passes both to executePrintCommands.
 */
package com.ixronex.ssp.printing;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.datepicker.DatePickerFragment;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.VanSalesReportViewBinding;
import com.ixronex.ssp.bluetooth.BluetoothDevicesViewModel;
import com.ixronex.ssp.customer.location.CustomerLocationsActivity;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerLocationModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.printing.printer.PrinterInterface;
import com.ixronex.ssp.printing.report.PrintReportListener;
import com.ixronex.ssp.printing.report.PrintReportTask;
import com.ixronex.ssp.printing.report.ReportCriteria;
import com.ixronex.ssp.printing.report.ReportViewModel;
import com.ixronex.ssp.printing.report.TradeReturnListingTask;
import com.ixronex.ssp.printing.report.customerinv.CustomerInvTask;
import com.ixronex.ssp.printing.report.itempricegrp.ItemPricingGroupTask;
import com.ixronex.ssp.salesreturn.SalesReturnDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The activity is passed as the first two constructor arguments of every task built here and
 * implements PrintReportListener, so each task's start and finish come back to preExecute and
 * postExecute below.
 */
public class PrintReportsActivity extends SFAPrintingActivity implements PrintReportListener {
    private static final String TAG = PrintReportsActivity.class.getSimpleName();
    /**
     * Every task compares getPaperWidth() against this exact string to pick its narrow layouts;
     * any other width value keeps the wide default templates.
     */
    private static final String WIDTH_80MM = "80mm";
    /**
     * Delay in milliseconds before printReport shows the Print button again, whether or not the
     * task has finished; postExecute may show it sooner when the task reports back first.
     */
    private static final int DELAY_REPRINT = 5000;
    
    /**
     * Set in initLayout and read everywhere after, including by the tasks, which take the printer
     * IP, port and the date button text from these views at print time.
     */
    protected VanSalesReportViewBinding mBinding;
    protected BluetoothDevicesViewModel bluetoothDevicesVM;
    protected ReportViewModel           reportVM;
    protected SpinnerAdapter            badStockAdapter;
    protected SpinnerAdapter            reportAdapter;
    protected SpinnerAdapter            priceGrpAdapter;
    protected SpinnerAdapter            btDevAdapter;
    protected SpinnerAdapter            cnTypeAdapter;
    private SpinnerAdapter              divisionAdapter;
    protected SpinnerAdapter            uomAdapter;
    protected SpinnerAdapter            zsAdapter;
    
    public static final int             ORDER_BY_CODE = 0;
    public static final int             ORDER_BY_DESC = 1;
    
    private DatePickerFragment fromFrag;
    private DatePickerFragment toFrag;
    
    /**
     * Static, so every instance shares one formatter. The date buttons show text in this format,
     * and the date-based tasks parse that text back with a MyApplication.DISPLAY_DATE_FORMAT
     * parser, so the two must keep the same pattern or the parse fails and the tasks fall back to
     * today.
     */
    private static SimpleDateFormat datePickerFmt       = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
    /**
     * Maps each report code to its label resource. updateReportUI keeps only codes found here, but
     * the spinner order follows the list from the view model, not the insertion order of this map.
     */
    private static Map<String, Integer> REPORT_TYPES    = new LinkedHashMap<>();
    /**
     * Request code for the CustomerLocationsActivity launch in actionLocations; onActivityResult
     * matches it to read the chosen location.
     */
    private static final int            SET_LOCATION    = 0;
    
    static {
        REPORT_TYPES.put("1", R.string.Stock_Balance);
        REPORT_TYPES.put("2", R.string.inv_list_by_doc);
        REPORT_TYPES.put("3", R.string.inv_list_by_item);
        REPORT_TYPES.put("5", R.string.collection_listing);
        REPORT_TYPES.put("4", R.string.sales_summary);
        REPORT_TYPES.put("6", R.string.do_list_by_doc);
        REPORT_TYPES.put("8", R.string.trade_return_listing);
        REPORT_TYPES.put("9", R.string.item_pricing_grp);
        REPORT_TYPES.put("10", R.string.cust_inv);
    }
    
    /**
     * Code of the chosen report, one of the REPORT_TYPES keys. The report spinner sets it, and
     * updateUI, validate, actionTestPrint and getReportTask all switch on it.
     */
    protected String                    reportType;
    /**
     * Start of the chosen range. It starts as the instant initProperties runs, and toDate replaces
     * it when a start date is picked. getReportCriteria and TradeReturnListingTask read this
     * field, while the other date-based tasks parse the start button's text instead.
     */
    protected Date                      from;
    /**
     * End of the chosen range, kept in step with btnEndDate by the end-date listener in the same
     * way as from.
     */
    protected Date                      to;
    
    private SspDb sspDb;
    private SalesReturnDb             srDb;
    
    /**
     * Settings flags read once in initProperties. The first two are passed straight to the
     * collection queries; moStkBalHideBad picks the default of the bad stock spinner.
     */
    private boolean       moPaymentKeepDocDate;
    private boolean       moColRptDate;
    private boolean       moStkBalHideBad;
    /**
     * Read with a default of 0 and passed unchanged as the ordering argument of the stock balance
     * query.
     */
    private int           moStkBalOrder;
    
    /**
     * Report codes for which each filter panel is shown. The matching show* method builds each
     * list on its first call and reuses it after that.
     */
    protected List<String>              showSearchDateTypes;
    protected List<String>              showBadStockTypes;
    protected List<String>              showZeroStockTypes;
    protected List<String>              showCNTypes;
    protected List<String>              showDivisionTypes;
    protected List<String>              showPriceGroupTypes;
    protected List<String>              showLocationTypes;
    
    /**
     * Null when the "all" item of the CN type spinner is chosen; that null is what
     * TradeReturnListingTask receives.
     */
    protected String                    cnType;
    /**
     * Id of the division chosen in the division spinner. It is passed as the division argument of
     * the invoice, sales summary and collection queries.
     */
    protected String                    division;
    /**
     * Value of the chosen price group item, taken from the "id" entry of the group map in
     * updatePriceGrpUI.
     */
    protected String                    priceGroupId;
    protected String                    ip;
    protected String                    port;
    
    /**
     * One criteria object serves the whole screen. The zero stock, UOM and bad stock spinners and
     * the location result write into it. StockBalanceTask reads it, and CustomerInvTask receives
     * the same instance.
     */
    private ReportCriteria            criteria;
    
    /**
     * Created by preExecute when a task starts and dismissed by postExecute when it ends.
     */
    private ProgressDialog progressDialog;

    /**
     * The most recently started task. printReport asks it to cancel before building the next one,
     * so a second tap on Print does not leave the earlier task as the one held here.
     */
    private PrintReportTask reportTask;
    
    /**
     * bindViewModels runs after super.onCreate because its observers fill btDevAdapter,
     * reportAdapter and priceGrpAdapter and touch mBinding, so those must exist by the time the
     * live data delivers values.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViewModels();
    }
    
    /**
     * Opens both databases before the spinners are built. loadCNTypeSpinnerItems queries srDb and
     * loadDivisionItems queries sspDb, so this must run before initUI.
     */
    protected void initProperties() {
        super.initProperties();
        srDb        = new SalesReturnDb(this.getContext());
        sspDb       = new SspDb(this.getContext());
        
        sysSettings     = new SysSettings(this.getContext());
        Calendar calendar   = Calendar.getInstance();
        
        // Both ends come from the same calendar instant, so a fresh screen covers a single day:
        // today, with the current time of day.
        from                = calendar.getTime();
        to                  = calendar.getTime();
        
        // Only the exact string "1" turns a flag on; a missing key, an empty string or any other
        // value leaves it false.
        moPaymentKeepDocDate = (MyApplication.SYSTEM_SETTINGS.get("moPaymentKeepDocDate") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moPaymentKeepDocDate")));
        moColRptDate = (MyApplication.SYSTEM_SETTINGS.get("moColRptDate") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moColRptDate")));
        moStkBalHideBad = (MyApplication.SYSTEM_SETTINGS.get("moStkBalHideBad") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moStkBalHideBad")));
        moStkBalOrder = MyApplication.getSystemSettingsInt("moStkBalOrder", 0);
        
        // A new criteria object, so every filter value starts at its ReportCriteria default until
        // a spinner or the location result writes to it.
        criteria            = new ReportCriteria();
    }
    
    protected void initLayout() {
        mBinding            = DataBindingUtil.setContentView(this, R.layout.van_sales_report_view);
    }
    
    /**
     * Wires every control on the screen. The spinners with fixed items are filled here, while the
     * Bluetooth devices, report types and price groups arrive later through the observers set up
     * in bindViewModels.
     */
    protected void initUI() {
        super.initUI();
        this.setTitle(R.string.print_report);
        
        // The loading state stays on until updateReportUI has filled the report spinner.
        showLoading(true);
        // The printer IP and port text come from the inherited strPrinterIp and strPrinterPort.
        // The tasks read these text fields again at print time, so edits made after actionEdit
        // apply to the next print.
        mBinding.txtPrinterIp.setText(strPrinterIp);
        mBinding.txtPrinterPort.setText(strPrinterPort);
        mBinding.btnEdit.setOnClickListener(view -> actionEdit());
        mBinding.printBtn.setOnClickListener(view -> actionPrint());
        mBinding.testPrintBtn.setOnClickListener(view -> actionTestPrint());
        
        mBinding.txtBluetoothName.setVisibility(View.GONE);
        btDevAdapter        = new SpinnerAdapter(this);
        mBinding.bluetoothSpinner.setAdapter(btDevAdapter);
        mBinding.txtBluetoothName.setVisibility(View.GONE);
        // Selecting a device stores it in mBluetoothDevice, shows its address and saves its name
        // as the selected printer. The "no value" placeholder carries a null device, so choosing
        // it shows no_value and saves no name.
        mBinding.bluetoothSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item    = (SpinnerItem)parent.getItemAtPosition(position);
                mBluetoothDevice    = (BluetoothDevice)item.getValue();
                updateUI(mBluetoothDevice);
                
                if (mBluetoothDevice != null) {                   
                    setSelectedBluetoothPrinter(mBluetoothDevice.getName());
                }
            }
            
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });
        
        // The buttons show the dates in datePickerFmt, and the date-based tasks parse this exact
        // text back to build their query range.
        mBinding.btnStartDate.setText(datePickerFmt.format(from.getTime()));
        mBinding.btnEndDate.setText(datePickerFmt.format(to.getTime()));
        
        mBinding.btnStartDate.setOnClickListener(view -> actionChangeStartDate());
        mBinding.chgStartdateBtn.setOnClickListener(view -> actionChangeStartDate());
        mBinding.btnEndDate.setOnClickListener(view -> actionChangeEndDate());
        mBinding.chgEnddateBtn.setOnClickListener(view -> actionChangeEndDate());
        
        reportAdapter       = new SpinnerAdapter(this);
        mBinding.reportSpinner.setAdapter(reportAdapter);
        // Each report change reruns updateUI, so only the filter panels the new report uses stay
        // visible. The values in hidden panels stay as they were.
        mBinding.reportSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item    = (SpinnerItem)parent.getItemAtPosition(position);
                reportType          = (String)item.getValue();
                updateUI();
            }
            
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
        
        // The zero stock choice goes to criteria.setShowZero. The first item is No (false), so
        // that is the value until the user changes it.
        zsAdapter = new SpinnerAdapter(this);
        zsAdapter.addAll(this.loadZeroStockSpinnerItems());
        mBinding.zeroStockSpinner.setAdapter(zsAdapter);
        mBinding.zeroStockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads getSelectedItem rather than the position argument; both name the same
                // entry, the item whose boolean value is copied into the criteria.
                SpinnerItem item    = (SpinnerItem) parent.getSelectedItem();
                criteria.setShowZero((boolean)item.getValue());
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
        
        // case_and_loose maps to false and loose_only to true in criteria.setLoose;
        // StockBalanceTask passes that flag as the last argument of its stock balance query.
        uomAdapter = new SpinnerAdapter(this);
        uomAdapter.addAll(this.loadUOMSpinnerItems());
        mBinding.uomSpinner.setAdapter(uomAdapter);
        mBinding.uomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item    = (SpinnerItem) parent.getSelectedItem();
                criteria.setLoose((boolean)item.getValue());
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
        
        // The bad stock choice goes to criteria.setShowBadStock, which decides whether
        // StockBalanceTask also prints the bad-stock location.
        badStockAdapter = new SpinnerAdapter(this);
        badStockAdapter.addAll(this.loadBadStockSpinnerItems());
        mBinding.badStockSpinner.setAdapter(badStockAdapter);
        mBinding.badStockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item    = (SpinnerItem)parent.getSelectedItem();
                criteria.setShowBadStock((boolean)item.getValue());
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
        
        // Index 1 is the "Yes" item (value true) from loadBadStockSpinnerItems, so the item order
        // there must not change. With moStkBalHideBad on, "No" is preselected; otherwise "Yes" is.
        mBinding.badStockSpinner.setSelection(this.moStkBalHideBad ? 0 : 1);
        
        // The CN type spinner's first item is "all", whose value is null; the other items are the
        // codes from srDb.findCNTypes.
        cnTypeAdapter  = new SpinnerAdapter(getContext());
        cnTypeAdapter.addAll(loadCNTypeSpinnerItems());
        mBinding.cnTypeSpinner.setAdapter(cnTypeAdapter);
        mBinding.cnTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item    = (SpinnerItem)parent.getItemAtPosition(position);
                cnType              = (String)item.getValue();
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
        
        // Each item carries its DivisionObject, so the listener can cast the value back and pass
        // it to actionSetDivision, which keeps only its id.
        divisionAdapter = new SpinnerAdapter(this.getContext());
        divisionAdapter.addAll(loadDivisionItems());
        mBinding.divisionSpinner.setAdapter(divisionAdapter);
        mBinding.divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item        = (SpinnerItem)parent.getItemAtPosition(position);
                DivisionObject dOb      = (DivisionObject)item.getValue();
                actionSetDivision(dOb);
            }
            
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
        
        // Preselects the last division in the loaded list, so with several divisions the last one
        // is the starting choice.
        mBinding.divisionSpinner.setSelection(divisionAdapter.getCount()-1);
       
        // Starts empty; updatePriceGrpUI fills it when the view model publishes price groups.
        priceGrpAdapter      = new SpinnerAdapter(this);
        mBinding.priceGrpSpinner.setAdapter(priceGrpAdapter);
        mBinding.priceGrpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item    = (SpinnerItem)parent.getItemAtPosition(position);
                priceGroupId        = (String)item.getValue();
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
        
        // Both the button and the location text open the location picker, whose result is read
        // back in onActivityResult.
        mBinding.locationBtn.setOnClickListener(view -> actionLocations());
        mBinding.locationTxt.setOnClickListener(view -> actionLocations());
    }

    /**
     * Uses SET_LOCATION as the request code, so onActivityResult can tell this result apart from
     * the requests the base class handles.
     */
    protected void actionLocations() {
        Intent intent   = new Intent(getContext(), CustomerLocationsActivity.class);
        startActivityForResult(intent, SET_LOCATION);
    }

    /**
     * No (false) comes first, so a new spinner starts with zero-stock rows hidden from the
     * criteria.
     */
    protected List<SpinnerItem> loadZeroStockSpinnerItems() {
        List<SpinnerItem> items    = new ArrayList<>();
        items.add(new SpinnerItem(this.getString(R.string.No), false));
        items.add(new SpinnerItem(this.getString(R.string.Yes), true));
        
        return items;
    }
    
     /**
      * Items in the order No, Yes; initUI selects by position 0 or 1, so this order must stay as
      * it is.
      */
     protected List<SpinnerItem> loadBadStockSpinnerItems() {
        List<SpinnerItem> items    = new ArrayList<>();
        items.add(new SpinnerItem(this.getString(R.string.No), false));
        items.add(new SpinnerItem(this.getString(R.string.Yes), true));
        
        return items;
    }
     
     /**
      * The "all" item comes first with a null value, followed by one item per code from
      * srDb.findCNTypes, with the code as both label and value.
      */
     protected List<SpinnerItem> loadCNTypeSpinnerItems() {
        List<SpinnerItem> items    = new ArrayList<>();
        items.add(new SpinnerItem(this.getString(R.string.all), null));
        
        List<String> tempItemList = srDb.findCNTypes();
        for (String tempItem:tempItemList) {
            items.add(new SpinnerItem(tempItem, tempItem));
        }
        
        return items;
    }
     
    /**
     * One item per division returned for MyApplication.USER_ID. The label is the division's
     * toString and the value is the object itself.
     */
    protected List<SpinnerItem> loadDivisionItems() {
        return sspDb.loadDivisionByUserID(this.getContext(), MyApplication.USER_ID).stream()
                .map((DivisionObject dOb) -> new SpinnerItem(dOb.toString(), dOb))
                .collect(Collectors.toList());
    }
     
    /**
     * Two fixed choices whose boolean values become criteria.setLoose; false, the first item, is
     * the default.
     */
    protected List<SpinnerItem> loadUOMSpinnerItems() {
        List<SpinnerItem> items = new ArrayList<>();
        items.add(new SpinnerItem(this.getString(R.string.case_and_loose), false));
        items.add(new SpinnerItem(this.getString(R.string.loose_only), true));
        
        return items;
    }
    
    /**
     * Stores only the id; the object itself is not kept, and the invoice, summary and collection
     * tasks read this id when they query.
     */
    void actionSetDivision(DivisionObject dOb) {
        this.division       = dOb.getId();
    }
    
    /**
     * Both view models come from a ViewModelProvider scoped to this activity, so repeated calls in
     * the same activity get the same instances.
     */
    protected void bindViewModels() {
        bluetoothDevicesVM   = new ViewModelProvider(this).get(BluetoothDevicesViewModel.class);
        // Rebuilds the device spinner whenever the device list changes.
        bluetoothDevicesVM.getBluetoothDevices().observe(this, btDeviceList -> {
            btDevAdapter.clear();
            // Cleared before the rebuild so that a device from an earlier list is not kept when it
            // is missing from the new one or the list is null.
            mBluetoothDevice = null;
            if (btDeviceList != null) {
                String savedBT              = getBluetoothPrinter();
                List<SpinnerItem> items     = new ArrayList<>();
                
                for (BluetoothDevice device : btDeviceList) {
                    items.add(new SpinnerItem(device.getName(), device));
                }
                
                // With no bonded devices a single "no value" item with a null device is added, so
                // the spinner is never empty and the selection gives a null device.
                if (items.isEmpty()) {
                    items.add(new SpinnerItem(getString(R.string.no_value), null));
                }
                
                btDevAdapter.addAll(items);
                // Selects the entry whose label equals the saved printer name. If several devices
                // share that name the last one wins; if none matches, mBluetoothDevice stays null
                // even though the spinner shows its first entry.
                for (int i = 0; i < btDevAdapter.getCount(); i++) {
                    SpinnerItem item = btDevAdapter.getItem(i);
                    if (savedBT.equals(item.getLabel())) {
                        mBinding.bluetoothSpinner.setSelection(i);
                        mBluetoothDevice = (BluetoothDevice)item.getValue();
                    }
                }
                // Refreshes the address text for whatever the loop settled on, including no_value
                // when there was no match.
                updateUI(mBluetoothDevice);
            }
        });
        
        // Only error code 0 shows the "not supported" toast; other codes are ignored here.
        bluetoothDevicesVM.getError().observe(this, (e) -> {
            if (e.getCode() == 0) {
                Toast.makeText(getApplicationContext(), "Bluetooth not supported!!", Toast.LENGTH_LONG).show();
            }
        });
        
        reportVM = new ViewModelProvider(this).get(ReportViewModel.class);
        // Fills the report spinner once the view model publishes the codes allowed for this user.
        reportVM.getReports().observe(this, reportTypes -> {
            if (reportTypes != null) {
                this.updateReportUI(reportTypes);
            }
        });
        
        // Refills the price group spinner whenever the view model publishes a new list.
        reportVM.getPriceGroups().observe(this, priceGroups -> {
            if (priceGroups != null) {
                this.updatePriceGrpUI(priceGroups);
            }
        });
        
        // init comes before load. The list is loaded for the application-wide
        // MyApplication.SELECTED_DIVISION, not for the division chosen in this screen's spinner.
        reportVM.init();
        reportVM.load(MyApplication.SELECTED_DIVISION);
    }
    
    /**
     * Drops any code that is not a REPORT_TYPES key and keeps the input order. For example,
     * ["1","7","9"] gives two items, Stock_Balance then item_pricing_grp, because "7" is not in
     * the map.
     */
    protected void updateReportUI(List<String> reportTypes) {
        reportAdapter.clear();
        List<SpinnerItem> spinnerItems  = reportTypes.stream()
                                                     .filter((String type) -> REPORT_TYPES.containsKey(type))
                                                     .map((String type) -> new SpinnerItem(getString(REPORT_TYPES.get(type)), type))
                                                     .collect(Collectors.toList());
        
        reportAdapter.addAll(spinnerItems);
        
        // Hides the loading state that initUI turned on, now that the report spinner has items.
        showLoading(false);
    }
    
    /**
     * Each price group map gives its "code" entry as the label and its "id" entry as the value,
     * which the listener stores in priceGroupId.
     */
    protected void updatePriceGrpUI(List<Map<String, String>> priceGroups) {
        priceGrpAdapter.clear();
        List<SpinnerItem> spinnerItems  = priceGroups.stream()
                .map((Map<String, String> priceGrp) -> new SpinnerItem(priceGrp.get("code"), priceGrp.get("id")))
                .collect(Collectors.toList());
        priceGrpAdapter.addAll(spinnerItems);
    }
    
    /**
     * Shows the device's address, or no_value when the device is null, as it is for the
     * placeholder item or when no saved name matched.
     */
    protected void updateUI(BluetoothDevice device) {
        String address = (device != null) ? device.getAddress() : getString(R.string.no_value);
                
        mBinding.txtBluetoothAddress.setText(address);
    }
    
    /**
     * Asks the view model for the bonded devices; the list comes back through the observer set up
     * in bindViewModels, not as a return value.
     */
    protected void loadBluetoothDevices() {
        bluetoothDevicesVM.loadBondedDevices();
    }
    
    /**
     * The printer IP, port and printer type controls stay disabled until the user confirms this
     * warning; answering No changes nothing.
     */
    public void actionEdit() {
        // ConfirmMessage Dialog
        SimpleDialog.warning(getContext())
            .setMessage(R.string.enable_print_message)
            .setPositiveButton(R.string.Yes, (dialog, which) -> {
                mBinding.txtPrinterIp.setEnabled(true);
                mBinding.txtPrinterPort.setEnabled(true);
                
                mBinding.spinnerPrinterType.setEnabled(true);
                mBinding.spinnerPrinterType.setClickable(true);
            })
            .setNegativeButton(R.string.No, null)
            .show();
        // [End] ConfirmMessage Dialog
    }
    
    /**
     * Passes the current report code to the inherited testPrint.
     */
    protected void actionTestPrint() {
        this.testPrint(this.reportType);
    }
    
    /**
     * If validation fails, an error dialog is shown and printReport is not called, so the Print
     * button stays visible.
     */
    public void actionPrint() { 
        ErrorMessage errMsg = validate();
        
        if (errMsg != null) {
            handleError(errMsg);
            return;
        }
        
        printReport();
    }
    
    /**
     * Only report type "10" adds a rule, a chosen customer location; for every other type the rule
     * list is empty.
     */
    private ErrorMessage validate() {
        List<ErrorMessageValidator.ValidationRule> rules = new ArrayList<>();
        
        if ("10".equals(this.reportType)) {
            rules.add(this::validateLocation);
        }
        
        return ErrorMessageValidator.validateFirst(rules);
    }
    
    /**
     * Error code 0 is the code handleError maps to the location_req message.
     */
    private ErrorMessage validateLocation() {
        if (this.criteria.getLocationId() == null) {
            return new ErrorMessage(0);
        }
        
        return null;
    }
    
    /**
     * Maps error codes to message strings. A code with no case leaves message null, and nothing is
     * shown.
     */
    private void handleError(ErrorMessage errMsg) {
        String message = null;
        switch(errMsg.getCode()) {
            case 0:
                message = this.getString(R.string.location_req);
                break;
                
        }
        
        if (message != null) {
            SimpleDialog.error(this.getContext())
                        .setMessage(message)
                        .show();
        }
    }
    
    /**
     * Hides Print, asks any running task to cancel, starts a task for the current report, then
     * schedules the button to come back after DELAY_REPRINT.
     */
    private void printReport() {
        enablePrint(false);
        
        if (reportTask != null) {
            reportTask.cancel(true);
        }
        
        reportTask = this.getReportTask();
        // getReportTask returns null for a code it does not handle; then nothing runs, but the
        // button is still hidden until the delayed call shows it again.
        if (reportTask != null) {
            reportTask.execute();
        }   
        // The button comes back after the delay even if the task is still printing; postExecute
        // shows it again when the task ends.
        new Handler().postDelayed(() -> enablePrint(true), DELAY_REPRINT);
    }
    
    /**
     * Hides the button with GONE rather than disabling it, so the layout collapses its space while
     * a print is running.
     */
    protected void enablePrint(boolean enable) {
        mBinding.printBtn.setVisibility((enable) ? View.VISIBLE : View.GONE);
    }
    
    /**
     * The codes follow REPORT_TYPES. Report types "8" to "10" use external task classes fed with
     * this screen's filter values; the others are the inner tasks below, which read activity
     * fields directly.
     */
    private PrintReportTask getReportTask() {
        switch(this.reportType) {
            case "1":
                return new StockBalanceTask();
            case "2":
                return new InvoiceListingByDocumentTask();
            case "3":
                return new InvoiceListingByItemTask();
            case "4":
                return new SalesSummaryTask();
            case "5":
                return new CollectionListingTask();
            case "6":
                return new DOListingByDocumentTask();
            case "7":
                return new DOListingByItemTask();
            case "8":
                // Uses the from and to fields directly rather than parsing the button text,
                // together with cnType, which is null for "all".
                return new TradeReturnListingTask(this, this, from, to, this.cnType);
            case "9":
                return new ItemPricingGroupTask(this, this, this.priceGroupId);
            case "10":
                return new CustomerInvTask(this, this, this.criteria);
            default:
                return null;
        }
    }
    
    /**
     * The fragment and its listener are created on the first call only. Each later open reuses
     * them and is seeded with the current from, so the picker shows the last chosen start date.
     */
    public void actionChangeStartDate() {
        if (fromFrag == null) {
            fromFrag       = new DatePickerFragment();
            
            fromFrag.setOnDateSetListener((DatePicker view, int year, int month, int dayOfMonth) -> {
                // Updates the field and the button together, keeping getReportCriteria, which
                // reads the field, and the tasks, which parse the button text, in step.
                from = toDate(year, month, dayOfMonth);
                mBinding.btnStartDate.setText(datePickerFmt.format(from.getTime()));
            });
        }
        
        fromFrag.setDate(from);
        fromFrag.show(getFragmentManager(), "fromDatePicker");
    }
    
    /**
     * Works like actionChangeStartDate for the end date, with its own fragment and tag so the two
     * pickers do not share state.
     */
    public void actionChangeEndDate() {
        if (toFrag == null) {
            toFrag       = new DatePickerFragment();
            
            toFrag.setOnDateSetListener((DatePicker view, int year, int month, int dayOfMonth) -> {
                to = toDate(year, month, dayOfMonth);
                mBinding.btnEndDate.setText(datePickerFmt.format(to.getTime()));
            });
        }
        
        toFrag.setDate(to);
        toFrag.show(getFragmentManager(), "toDatePicker");
    }

    /**
     * Starts from the current instant, so only year, month and day are replaced and the time of
     * day is kept. The month is passed through unchanged from the DatePicker listener, where 0 is
     * January.
     */
    private Date toDate(int year, int month, int dayOfMonth) {
        Calendar cal    = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, dayOfMonth);
        return cal.getTime();
    }
    
    /**
     * Splits the detail template into lines once, then hands every row the whole line array
     * together with the reprint flag and BT value, so processDtl lays out each row from the same
     * template.
     */
    public void printDetails(PrinterInterface p, List<Map<String, String>> details, boolean bIsRePrint, String BT, int pageCounter) {
        String[] strDetailArr   = strDtlTemplate.split("\n");
        
        for (int i = 0; i < details.size(); i++) {
            processDtl(p, details.get(i), strDetailArr, bIsRePrint, BT);
        }
    }
    
    /**
     * Gives "FROM <start> TO <end>" in printingUtil's date format; if formatting throws, the whole
     * criteria line becomes "ERR".
     */
    private String getReportCriteria() {
        try {
            return "FROM "+ printingUtil.formatDate(from) + " TO " + printingUtil.formatDate(to);
        } catch(Exception e) {
            return "ERR";
        }
    }
    
    /**
     * The UOM panel follows showZeroStock, so the zero stock and UOM panels appear together for
     * the same report codes, "1" and "10". The buttons panel is shown after any report choice.
     */
    protected void updateUI() {
        mBinding.datePanel.setVisibility(this.showSearchDate() ? View.VISIBLE : View.GONE);
        mBinding.zeroStockPanel.setVisibility(this.showZeroStock() ? View.VISIBLE : View.GONE);
        mBinding.badStockPanel.setVisibility(this.showBadStock() ? View.VISIBLE : View.GONE);
        mBinding.cnTypePanel.setVisibility(this.showCNType() ? View.VISIBLE : View.GONE);
        mBinding.uomPanel.setVisibility(this.showZeroStock() ? View.VISIBLE : View.GONE);
        
        mBinding.divisionPanel.setVisibility(this.showDivisionType() ? View.VISIBLE : View.GONE);
        mBinding.priceGrpPanel.setVisibility(this.showPriceGroupType() ? View.VISIBLE : View.GONE);
        mBinding.locationPanel.setVisibility(this.showLocation() ? View.VISIBLE : View.GONE);
        
        mBinding.buttonsPanel.setVisibility(View.VISIBLE);
    }
    
    /**
     * Shown only for report "10", the same code validate requires a location for.
     */
    protected boolean showLocation() {
        if (showLocationTypes == null) {
            showLocationTypes = new ArrayList<>();
            showLocationTypes.add("10");
        }
        
        return showLocationTypes.contains(this.reportType);
    }
    
    /**
     * Controls both the zero stock and the UOM panels, for reports "1" and "10".
     */
    protected boolean showZeroStock() {
        if (showZeroStockTypes == null) {
            showZeroStockTypes = new ArrayList<>();
            showZeroStockTypes.add("1");
            showZeroStockTypes.add("10");
        }
        
        return showZeroStockTypes.contains(this.reportType);
    }
    
    /**
     * Only report "1" uses the bad stock choice.
     */
    protected boolean showBadStock() {
        if (showBadStockTypes == null) {
            showBadStockTypes = new ArrayList<>();
            showBadStockTypes.add("1");
        }
        
        return showBadStockTypes.contains(reportType);
    }
     
    /**
     * Reports "1", "9" and "10" are left out, so they print without a date range panel.
     */
    protected boolean showSearchDate() {
        if (showSearchDateTypes == null) {
            showSearchDateTypes = new ArrayList<>();
            showSearchDateTypes.add("2");
            showSearchDateTypes.add("3");
            showSearchDateTypes.add("5");
            showSearchDateTypes.add("4");
            showSearchDateTypes.add("6");
            showSearchDateTypes.add("7");
            showSearchDateTypes.add("8");
        }
        
        return showSearchDateTypes.contains(reportType);
    }
    
    /**
     * Only report "9" needs a price group.
     */
    protected boolean showPriceGroupType() {
        if (showPriceGroupTypes == null) {
            showPriceGroupTypes = new ArrayList<>();
            showPriceGroupTypes.add("9");
        }
        
        return showPriceGroupTypes.contains(reportType);
    }
      
    /**
     * These four codes are the reports whose queries take the division argument: invoice listing
     * by document and by item, sales summary and collection listing.
     */
    protected boolean showDivisionType() {
        if (showDivisionTypes == null) {
            showDivisionTypes = new ArrayList<>();
            showDivisionTypes.add("2");
            showDivisionTypes.add("3");
            showDivisionTypes.add("5");
            showDivisionTypes.add("4");
        }
        
        return showDivisionTypes.contains(reportType);
    }
    
    /**
     * Only report "8" uses the CN type filter.
     */
    protected boolean showCNType() {
        if (showCNTypes == null) {
            showCNTypes = new ArrayList<>();
            showCNTypes.add("8");
        }
        
        return showCNTypes.contains(reportType);
    }

    @Override
    public void preExecute() {
        // The final false makes the dialog non-cancelable, so the user cannot dismiss it while the
        // task prints.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.printing_wait), false, false);
    }

    /**
     * Returns early when the activity is finishing, so a task that ends after the screen closes
     * does not touch its views. Otherwise it dismisses the dialog, reports status with bIsBill and
     * shows Print again.
     */
    @Override
    public void postExecute(boolean bIsBill) {
        if (isFinishing()) {
            return;
        }
        
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        
        showPrintStatus(bIsBill);
        enablePrint(true);
    }
    
    /**
     * Only SET_LOCATION is handled here; every other request code goes to the base class.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case SET_LOCATION:
                // A cancelled pick leaves the earlier location, if any, in place, both in the
                // criteria and on screen.
                if (resultCode == RESULT_OK) {
                    // validateLocation checks this id, so a successful pick is what lets report
                    // "10" pass validation.
                    criteria.setLocationId(data.getStringExtra("id"));
                    // The customer location id is read under a key built from
                    // CustomerLocationModel.CONTENT_URI plus "/id", separate from the plain "id"
                    // extra above.
                    criteria.setCustLocationId(data.getStringExtra(CustomerLocationModel.CONTENT_URI+"/id"));
                    String locationCode = data.getStringExtra("code");
                    mBinding.locationTxt.setText(locationCode);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    
    /**
     * Returns the activity itself, so every getContext() call in this class gets the activity.
     */
    @Override
    public Context getContext() {
        return this;
    }
    
    /**
     * Report "1". It prints one run for the good-stock location and, when chosen and different, a
     * second run for the bad-stock location.
     */
    private class StockBalanceTask extends PrintReportTask {
        public StockBalanceTask() {
            super(PrintReportsActivity.this, PrintReportsActivity.this);
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Defaults to 58 detail lines per page. updateStockBalancePrintTemplate can replace
            // this from the VAN_STK_BALANCE_DTL_LINE setting.
            iDetailMaxLine      = 58;
            strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                                                  }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME          }                                       PAGE     : [CP]/{TP} \n<#LINE_FEED#>\n<#START_BOLD#>\n#  CODE    DESCRIPTION               BATCH      CASE    LOOSE     COST    T/COST\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                                                       TOTAL COST : [TOTAL_COST]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                                                  }\n<#CPI10#>\n<#END_FORM#>";
            strDtlTemplate      = "{L}{ITEM } {DESC                   } {BATCH } [C_QTY] [L_QTY] [COST  ] [T_COST ]\n";
            
            // The 80mm templates split each item over two lines, description first and then code,
            // batch and quantities.
            if (getPaperWidth().equals(WIDTH_80MM)) {
                strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                  }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME                                      }\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#START_BOLD#>\n#   DESCRIPTION\nCODE     BATCH     CASE     LOOSE         T/COST\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#START_BOLD#>\n                       TOTAL COST : [TOTAL_COST]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                  }\n<#CPI10#>\n<#END_FORM#>";
                strDtlTemplate      = "{L} {DESC                                      }\n{ITEM  } {BATCH  } {C_QTY  }{L_QTY  } [  T_COST]\n";
            }
            
            // Runs after the defaults are set, so a stored template replaces the built-in one only
            // when its setting exists.
            updateStockBalancePrintTemplate();
        }
        
        /**
         * Reads the header and detail templates and the line count from van sales settings. Each
         * key is read only after updateToVanSalesDivisionSetting has been given that key and the
         * selected division, so the value used is whatever that call leaves in the map. Any
         * exception keeps the values set so far.
         */
        private void updateStockBalancePrintTemplate() {
            try{
                Map<String, String> vanSalesSettings = sspDb.loadAllVanSalesSettings();
                
                //UPDATE HDR TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_STK_BALANCE_HDR", MyApplication.SELECTED_DIVISION);
                
                String str = vanSalesSettings.get("VAN_STK_BALANCE_HDR");
                if(str != null) {
                    strHeaderTemplate       = str; 
                    // The first regex matches a literal backslash followed by n and removes it;
                    // the second turns CR LF pairs into a single LF, so the template splits on
                    // "\n" as the built-in ones do.
                    strHeaderTemplate       = strHeaderTemplate.replaceAll("\\\\n", "");
                    strHeaderTemplate       = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
                
                //UPDATE DTL TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_STK_BALANCE_DTL", MyApplication.SELECTED_DIVISION);
                
                str                     = vanSalesSettings.get("VAN_STK_BALANCE_DTL");
                if(str != null){
                    strDtlTemplate      = str;
                    strDtlTemplate      = strDtlTemplate.replaceAll("\\\\n", "");
                    strDtlTemplate      = strDtlTemplate.replaceAll("\\r\\n", "\n");        
                }

                //UPDATE DETAIL LINE
                str = vanSalesSettings.get("VAN_STK_BALANCE_DTL_LINE");
                // A value that is not an integer is ignored, leaving 58 or whatever was set
                // before.
                if(str != null) {
                    try {
                        iDetailMaxLine      = Integer.parseInt(str);
                    } catch (Exception e) {}
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Both locations come from the application-wide USER_ID and SELECTED_DIVISION, not
            // from this screen's division spinner.
            Map<String, String> location    = sspDb.loadUserDivisionGoodLocation(PrintReportsActivity.this, MyApplication.USER_ID,  MyApplication.SELECTED_DIVISION);
            Map<String, String> badLoc      = sspDb.loadUserDivisionBadLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
            
            return printStockBalance(location, badLoc);
        }
        
        /**
         * Prints good stock first. Bad stock follows only if that succeeded, the bad stock choice
         * is Yes and the two ids differ, so one location is not printed twice. With both maps
         * null, both ids are "0" and the second run is skipped.
         */
        private boolean printStockBalance(Map<String, String> location, Map<String, String> badLoc) {
            String goodLocId    = (location != null) ? location.get("id") : "0";
            boolean ok          = printStockBalance(location);
            if (ok) {
                if (criteria.isShowBadStock()) {
                    String badLocId     = (badLoc != null) ? badLoc.get("id") : "0";

                    if (!goodLocId.equals(badLocId)) {
                        ok                  = printStockBalance(badLoc);
                    }
                }
            }
            
            return ok;
        }
        
        /**
         * Uses "0" as the location id when the map is null, then builds the header, loads the rows
         * with the zero stock and loose flags, and prints.
         */
        private boolean printStockBalance(Map<String, String> location) {
            String locId            = (location != null) ? location.get("id") : "0";
            Map<String, String> hdr = this.convertToStkBalanceHdrTemplateKey(location);
            
            List<Map<String, String>> itemList  = ccDb.loadVanStockBalance(locId, moStkBalOrder, criteria.isShowZero(), criteria.isLoose());
            List<Map<String, String>> dtls      = this.convertToStkBalanceTemplateKey(itemList, hdr);
            
            // An empty location prints nothing and counts as success, so it does not stop the
            // bad-stock run.
            if (!dtls.isEmpty()) {
                return executePrintCommands(strHeaderTemplate, hdr, dtls, new ArrayList<>(), mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString());
            }
            
            return true;
        }
        
        /**
         * The title names the location's code; with a null location REPORT_TITLE keeps whatever
         * getBaseReportHeaderKey put there.
         */
        private Map<String, String> convertToStkBalanceHdrTemplateKey(Map<String, String> location) {
            Map<String, String> templateKey = this.getBaseReportHeaderKey();
            if (location != null) {
                templateKey.put("REPORT_TITLE", "STOCK BALANCE BY ITEM FOR "+location.get("code"));
            }

            return templateKey;
        }
        
        /**
         * Turns each stock row into placeholder values and adds up the total cost, which it writes
         * into the header map for the header template's TOTAL_COST field.
         */
        private List<Map<String, String>> convertToStkBalanceTemplateKey(List<Map<String, String>> itemList, Map<String, String> header) {
            List<Map<String, String>> templateKeys  = new ArrayList<>();
            double totalCost                        = 0;
            for (int x = 0; x < itemList.size(); x++) {
                Map<String, String> item        = itemList.get(x);
                Map<String, String> templateKey = new HashMap<>();

                // Line numbers start at 1 and follow the query's row order.
                templateKey.put("L", String.valueOf((x + 1)));
                templateKey.put("ITEM", item.get(ItemModel.CONTENT_URI + "/code"));
                templateKey.put("DESC", item.get(ItemModel.CONTENT_URI + "/description"));
                templateKey.put("T_QTY", item.get(InventoryModel.CONTENT_URI + "/balance_qty"));
                templateKey.put("BATCH", item.get(InventoryModel.CONTENT_URI + "/batch_no"));
                
                // ADESC is the description alone, or the description, a <NEWLINE> marker and
                // description1 when description1 is not empty.
                String desc1    = item.get(ItemModel.CONTENT_URI + "/description1");
                if (desc1 == null || desc1.equals("")) {
                    templateKey.put("ADESC", templateKey.get("DESC"));
                } else {
                    templateKey.put("ADESC", templateKey.get("DESC")+"<NEWLINE>"+desc1);
                }
                
                // Each quantity prints as the number and its unit, for example "3 CTN", or "-"
                // when the query gave no quantity for that unit.
                String cQty = item.get(InventoryModel.CONTENT_URI + "/_case_qty");
                cQty        = (cQty == null) ? "-" : cQty+" "+item.get(InventoryModel.CONTENT_URI + "/_case_uom");
                templateKey.put("C_QTY", cQty);
                
                String lQty = item.get(InventoryModel.CONTENT_URI + "/_loose_qty");
                lQty        = (lQty == null) ? "-" : lQty+" "+item.get(InventoryModel.CONTENT_URI + "/_loose_uom");
                templateKey.put("L_QTY", lQty);
                
                String uQty = item.get(InventoryModel.CONTENT_URI + "/_unit_qty");
                uQty        = (uQty == null) ? "-" : uQty+" "+item.get(InventoryModel.CONTENT_URI + "/_unit_uom");
                templateKey.put("U_QTY", uQty);
                
                try {
                    int balQty      = Integer.parseInt(item.get(InventoryModel.CONTENT_URI + "/balance_qty"));
                    double cost     = Double.parseDouble(item.get(InventoryModel.CONTENT_URI + "/_cost"));
                    int costRate    = Integer.parseInt(item.get(InventoryModel.CONTENT_URI + "/_cost_rate"));
                    
                    // Total cost is balance quantity times cost over cost rate. For example, 24
                    // units at cost 12.00 with rate 12 give 24.00. The value is rounded through
                    // saveCurrencyDecimalPlace and parsed back before it is added to the total.
                    double tCost    = (balQty * cost) / costRate;
                    tCost           = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(tCost));
                    totalCost       += tCost;
                    
                    templateKey.put("COST", MyApplication.displayCurrencyDecimalPlace(cost));
                    templateKey.put("T_COST", MyApplication.displayCurrencyDecimalPlace(tCost));
                } catch (Exception e) {
                    templateKey.put("COST", "ERR");
                    templateKey.put("T_COST", "ERR");
                }

                templateKeys.add(templateKey);
            }
            
            // Written after the loop, so the header carries the sum over all rows that parsed. It
            // must be filled before executePrintCommands receives the header.
            header.put("TOTAL_COST",  MyApplication.displayCurrencyDecimalPlace(totalCost));

            return templateKeys;
        }
    }
    
    /**
     * Report "2". It queries the invoices once and prints two runs from that list, credit sales
     * first and then cash sales, each with its own header and totals.
     */
    private class InvoiceListingByDocumentTask extends PrintReportTask {
        public InvoiceListingByDocumentTask() {
            super(PrintReportsActivity.this, PrintReportsActivity.this);
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            // Starts at 58 lines per page; this task reads no line-count setting, so the value
            // stays unless the base class changes it.
            iDetailMaxLine      = 58;
            strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                                                  }\n{REPORT_CRITERIA                                                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME          }                                       PAGE     : [CP]/{TP} \n<#LINE_FEED#>\n<#START_BOLD#>\n#   DATE     CODE        CUSTOMER                     STATUS   TAX AMT   NET AMT\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                                         TOTAL : [ODR_X_DIS] [TAX_AMT] [NET_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                                                  }\n<#CPI10#>\n<#END_FORM#>";
            strDtlTemplate      = "{L} {DATE  } {DOC_CODE } {CUSTOMER             } [STATUS   ] [TAX_AMT] [NET_AMT]\n";
            
            if (getPaperWidth().equals(WIDTH_80MM)) {
                strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                  }\n{REPORT_CRITERIA                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME                                      }\n<#LINE_FEED#>\n<#START_BOLD#>\n#   DATE     CUSTOMER\nCODE         STATUS            TAX AMT   NET AMT\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n         TOTAL : [ODR_X_DIS] [TAX_AMT] [NET_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                  }\n<#CPI10#>\n<#END_FORM#>";
                strDtlTemplate      = "{L} {DATE  } {CUSTOMER                         }\n{DOC_CODE  } {STATUS } [TERM][TAX_AMT] [NET_AMT]\n";
            } 
            // Loads the VAN_IN_LST_DOC_HDR and VAN_IN_LST_DOC_DTL settings, which replace the
            // defaults above when present.
            updateInvoiceListingByItemTemplate();
        }
        
        /**
         * Same pattern as the stock balance template update, but with the invoice-by-document keys
         * and no line-count key. Any exception leaves the defaults in place.
         */
        private void updateInvoiceListingByItemTemplate() {
            try {
                Map<String, String> vanSalesSettings = sspDb.loadAllVanSalesSettings();
                
                //UPDATE HDR TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_IN_LST_DOC_HDR", MyApplication.SELECTED_DIVISION);
                
                String str = vanSalesSettings.get("VAN_IN_LST_DOC_HDR");
                if(str != null) {
                    strHeaderTemplate = str; 
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
                
                //UPDATE DTL TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_IN_LST_DOC_DTL", MyApplication.SELECTED_DIVISION);
                
                str                 = vanSalesSettings.get("VAN_IN_LST_DOC_DTL");
                if(str != null){
                    strDtlTemplate = str;
                    strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                    strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");        
                }
            } catch (Exception e) {
            }
        }
        
        /**
         * The sales type is part of the title, so the two runs print as "(CREDIT)" and "(CASH)".
         */
        private Map<String, String> convertToInvListingByDocumentHdrTemplateKey(String salesType) {
            Map<String, String> templateKey = this.getBaseReportHeaderKey();
            templateKey.put("REPORT_TITLE", "INVOICE LISTING BY DOCUMENT ("+ salesType +")");
            templateKey.put("REPORT_CRITERIA", getReportCriteria());
            
            return templateKey;
        }
        
        /**
         * Keeps only rows of the requested sales type. It builds placeholder values for each row
         * and writes the six totals into the header map.
         */
        private List<Map<String, String>> convertToInvListingByDocumentTemplateKey(List<Map<String, String>> inv, Map<String, String> header, String salesType) {
            List<Map<String, String>> templateKeys  = new ArrayList<>();
            
            double totalDisc        = 0;
            double totalTax         = 0;
            double totalNet         = 0;
            double totalAmtXTax     = 0;
            double totalOrder       = 0;
            double totalOdrXDis     = 0;
            
            for (int x = 0; x < inv.size(); x++) {
                Map<String, String> item        = inv.get(x);
                Map<String, String> templateKey = new HashMap<>();
                
                // For "CASH" the row's sales_type must be "c"; for any other requested type, in
                // practice "CREDIT", it must be "r". Both comparisons ignore case.
                String itemSalesType    = item.get(DoInvHdrModel.CONTENT_URI+"/sales_type");
                boolean isValid         = false;
                if (salesType.compareToIgnoreCase("CASH") == 0) {
                    isValid         = (itemSalesType.compareToIgnoreCase("c") == 0);
                } else {
                    isValid         = (itemSalesType.compareToIgnoreCase("r") == 0);
                }

                if (isValid) {
                    // L uses the row's index in the unfiltered list, so numbers can skip. With
                    // rows cash, credit, cash, the credit run prints a single line numbered 2.
                    templateKey.put("L", String.valueOf((x + 1)));
                    templateKey.put("DOC_CODE", item.get(DoInvHdrModel.CONTENT_URI + "/inv_code"));
                    templateKey.put("STATUS", item.get(DoInvHdrModel.CONTENT_URI + "/status"));

                    try {
                        // If the stored date does not parse, the raw doc_date text prints instead.
                        Date docDate        = this.parseDate(item.get(DoInvHdrModel.CONTENT_URI + "/doc_date"));                   
                        String sDocDate     = this.formatDate(docDate); 
                        templateKey.put("DATE", sDocDate);
                    } catch (Exception e) {
                        templateKey.put("DATE", item.get(DoInvHdrModel.CONTENT_URI + "/doc_date"));
                    }                

                    templateKey.put("TERM", item.get(DoInvHdrModel.CONTENT_URI + "/term_code"));
                    // Customer prints as code, " - ", then company name.
                    templateKey.put("CUSTOMER", item.get(CustomerModel.CONTENT_URI + "/code")+" - "+item.get(CustomerModel.CONTENT_URI + "/company_name"));

                    try {
                        double orderAmt         = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt"));
                        orderAmt                = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderAmt));
                        totalOrder              += orderAmt;
                        templateKey.put("ORDER_AMT", MyApplication.displayCurrencyDecimalPlace(orderAmt));
                    } catch (Exception e) {
                        templateKey.put("ORDER_AMT", "ERR");
                    }
                    
                    try {
                        double discAmt          = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
                        discAmt                 = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discAmt));
                        totalDisc               += discAmt;
                        templateKey.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(discAmt));
                    } catch (Exception e) {
                        templateKey.put("DISC_AMT", "ERR");
                    }
                    
                    // ODR_X_DIS is the order amount minus the discount. For example, 100.00 with
                    // discount 10.00 gives 90.00. It is rounded and added to totalOdrXDis, which
                    // fills the TOTAL line's first column.
                    try {
                        double netAmt           = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt"))
                                                - Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
                        netAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
                        totalOdrXDis            += netAmt;
                        templateKey.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(netAmt));
                    } catch (Exception e) {
                        templateKey.put("ODR_X_DIS", "ERR");
                    }

                    try {
                        double taxAmt           = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/tax_local_amt"));
                        taxAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
                        totalTax                += taxAmt;
                        templateKey.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(taxAmt));
                    } catch (Exception e) {
                        templateKey.put("TAX_AMT", "ERR");
                    }

                    // Net amount comes straight from net_local_amt; it is not computed from the
                    // other columns.
                    try {
                        double netAmt           = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/"+"net_local_amt"));
                        netAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
                        totalNet                += netAmt;
                        templateKey.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(netAmt));
                    } catch (Exception e) {
                        templateKey.put("NET_AMT", "ERR");
                    }

                    // AMT_X_TAX is net minus tax. For example, 95.40 with tax 5.40 gives 90.00.
                    try {
                        double amtXTax          = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/net_local_amt")) 
                                                  - Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/tax_local_amt"));
                        amtXTax                 = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amtXTax));
                        totalAmtXTax            += amtXTax;
                        templateKey.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(amtXTax));
                    } catch (Exception e) {
                        templateKey.put("AMT_X_TAX", "ERR");
                    }

                    templateKeys.add(templateKey);
                }
            }
            
            // The totals cover only the rows that matched the sales type and parsed; a row shown
            // with "ERR" in a column adds nothing to that column's total.
            header.put("ODR_AMT", MyApplication.displayCurrencyDecimalPlace(totalOrder));
            header.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(totalOdrXDis));
            header.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(totalDisc));
            header.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(totalTax));
            header.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(totalNet));
            header.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(totalAmtXTax));

            return templateKeys;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The credit header is built first; the cash run gets a fresh map so its totals do not
            // mix with the credit totals.
            Map<String, String> hdr         = convertToInvListingByDocumentHdrTemplateKey("CREDIT");
            SimpleDateFormat saveSdf        = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
            SimpleDateFormat displaySdf     = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
            
            //DATE
            String sDate                    = saveSdf.format(new Date());
            String eDate                    = saveSdf.format(new Date());
            // Parses the date button text back into the storage format. If either parse fails, the
            // catch leaves the remaining ends at today's date.
            try {
                Date date                   = displaySdf.parse(mBinding.btnStartDate.getText().toString());
                sDate                       = saveSdf.format(date);
                date                        = displaySdf.parse(mBinding.btnEndDate.getText().toString());
                eDate                       = saveSdf.format(date);
            } catch (Exception ex) {
            }
            
            // One query serves both runs; each conversion filters the same list by sales type.
            List<Map<String, String>> inv   = ccDb.findInvoicesByDoc(sDate, eDate, division);
            //PRINT CREDIT
            List<Map<String, String>> dtls  = convertToInvListingByDocumentTemplateKey(inv, hdr, "CREDIT");
            // The credit run prints even when it has no rows, unlike the cash run below.
            boolean ok                      = executePrintCommands(strHeaderTemplate, hdr, dtls, new ArrayList<>(), mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString());
            
            //PRINT CASH
            hdr                             = convertToInvListingByDocumentHdrTemplateKey("CASH");
            dtls                            = convertToInvListingByDocumentTemplateKey(inv, hdr, "CASH");

            if(dtls.size() > 0) {
                ok                          = executePrintCommands(strHeaderTemplate, hdr, dtls, new ArrayList<>(), mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString()) && ok;
            }
            
            // The result is false when either the credit or the cash print failed.
            return ok;
        }
    }
    
    /**
     * Report "3". It prints one run of invoice lines grouped as the query returns them, with the
     * totals written into the header.
     */
    private class InvoiceListingByItemTask extends PrintReportTask {
        public InvoiceListingByItemTask() {
            super(PrintReportsActivity.this, PrintReportsActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            iDetailMaxLine      = 58;
            strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                                                  }\n{REPORT_CRITERIA                                                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME          }                                       PAGE     : [CP]/{TP} \n<#LINE_FEED#>\n<#START_BOLD#>\n#   DATE     CODE        DESCRIPTION                        QTY          ODR AMT\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                                                             TOTAL : [ODR_X_DIS]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                                                  }\n<#CPI10#>\n<#END_FORM#>";
            strDtlTemplate      = "{L} {DATE  } {ITEM_CODE} {DESC                            } {QTY   } [ODR_X_DIS]\n";
            
            if (getPaperWidth().equals(WIDTH_80MM)) {
                strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                  }\n{REPORT_CRITERIA                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME                                      }\n<#LINE_FEED#>\n<#START_BOLD#>\n#   DESCRIPTION\nDATE     CODE               QTY          ODR AMT\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                             TOTAL : [ODR_X_DIS]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                  }\n<#CPI10#>\n<#END_FORM#>";
                strDtlTemplate      = "{L} {DESC                                      }\n{DATE  } {ITEM_CODE       } {QTY   } [ODR_X_DIS]\n";
            }
            
            // Loads the VAN_IN_LST_ITEM_HDR and VAN_IN_LST_ITEM_DTL settings; DOListingByItemTask
            // reads the same keys, so one stored template serves both reports.
            updateInvoiceListingByItemTemplate();
        }
        
        private void updateInvoiceListingByItemTemplate() {
            try {
                Map<String, String> vanSalesSettings = sspDb.loadAllVanSalesSettings();
                
                //UPDATE HDR TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_IN_LST_ITEM_HDR", MyApplication.SELECTED_DIVISION);
                
                String str = vanSalesSettings.get("VAN_IN_LST_ITEM_HDR");
                if(str != null){
                    strHeaderTemplate = str; 
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
                
                //UPDATE DTL TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_IN_LST_ITEM_DTL", MyApplication.SELECTED_DIVISION);
                
                str = vanSalesSettings.get("VAN_IN_LST_ITEM_DTL");
                if(str != null){
                    strDtlTemplate = str;
                    strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                    strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");        
                }
            } catch (Exception ex) {
            }
        }

        private Map<String, String> convertToInvListingByItemHdrTemplateKey() {
            Map<String, String> templateKey = this.getBaseReportHeaderKey();
            templateKey.put("REPORT_TITLE", "INVOICE LISTING BY ITEM");
            templateKey.put("REPORT_CRITERIA", getReportCriteria());
            
            return templateKey;
        }

        /**
         * Builds placeholder values for every row, with no filtering, so L runs 1, 2, 3… without
         * gaps.
         */
        private List<Map<String, String>> convertToInvListingByItemTemplateKey(List<Map<String, String>> itemList, Map<String, String> header) {
            List<Map<String, String>> templateKeys  = new ArrayList<>();
            double totalOrder       = 0;
            double totalOdrXDis     = 0;
            double totalDisc        = 0;
            double totalTax         = 0;
            double totalNet         = 0;
            double totalAmtXTax     = 0;

            for (int x = 0; x < itemList.size(); x++) {
                Map<String, String> item        = itemList.get(x);
                Map<String, String> templateKey = new HashMap<>();

                templateKey.put("L", String.valueOf((x + 1)));
                
                try {
                    Date docDate        = this.parseDate(item.get(DoInvHdrModel.CONTENT_URI + "/doc_date"));                   
                    String sDocDate     = this.formatDate(docDate); 
                    templateKey.put("DATE", sDocDate);
                } catch (Exception e) {
                    // Unlike the by-document listing, a date that fails to parse prints as "ERR"
                    // rather than as the raw text.
                    templateKey.put("DATE", "ERR");
                }
                
                templateKey.put("ITEM_CODE", item.get(ItemModel.CONTENT_URI + "/code"));
                templateKey.put("DESC", item.get(ItemModel.CONTENT_URI + "/description"));
                templateKey.put("T_QTY", item.get(DoInvDtlModel.CONTENT_URI + "/_sum_qty"));
                // QTY and FQTY each join a quantity with its unit and a space, for example "5
                // PCS".
                templateKey.put("QTY", item.get(DoInvDtlModel.CONTENT_URI + "/_qty")+" "+item.get(DoInvDtlModel.CONTENT_URI + "/_uom"));
                templateKey.put("FQTY", item.get(DoInvDtlModel.CONTENT_URI + "/_fixed_qty")+" "+item.get(DoInvDtlModel.CONTENT_URI + "/_fixed_uom"));
                
                try {
                    double orderAmt         = Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_order_amt"));
                    orderAmt                = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderAmt));
                    totalOrder              += orderAmt;
                    templateKey.put("ORDER_AMT", MyApplication.displayCurrencyDecimalPlace(orderAmt));
                } catch (Exception e) {
                    templateKey.put("ORDER_AMT", "ERR");
                }
                
                // The discount defaults to 0 when it is missing or unparsable, so ODR_X_DIS can
                // still be computed. An order of 50.00 with no discount gives 50.00.
                double discAmt          = 0;
                try {
                    
                    discAmt             = Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_disc_amt"));
                } catch (Exception e) {}
                discAmt                 = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discAmt));
                totalDisc               += discAmt;
                templateKey.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(discAmt));
                
                // Subtracts the rounded discount from the raw order sum and then rounds the
                // result.
                try {
                    double netAmt           = Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_order_amt"))
                                            - discAmt;
                    netAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
                    totalOdrXDis            += netAmt;
                    templateKey.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(netAmt));
                } catch (Exception e) {
                    templateKey.put("ODR_X_DIS", "ERR");
                }
                
                try {
                    double taxAmt           = Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_tax_amt"));
                    taxAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
                    totalTax                += taxAmt;
                    templateKey.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(taxAmt));
                } catch (Exception e) {
                    templateKey.put("TAX_AMT", "ERR");
                }
                
                try {
                    double netAmt           = Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_net_amt"));
                    netAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
                    totalNet                += netAmt;
                    templateKey.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(netAmt));
                } catch (Exception e) {
                    templateKey.put("NET_AMT", "ERR");
                }
                
                // Net minus tax, computed from the raw sums before rounding, as in the by-document
                // listing.
                try {
                    double amtXTax          = Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_net_amt")) 
                                              - Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_tax_amt"));
                    amtXTax                 = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amtXTax));
                    totalAmtXTax            += amtXTax;
                    templateKey.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(amtXTax));
                } catch (Exception e) {
                    templateKey.put("AMT_X_TAX", "ERR");
                }
                
                templateKeys.add(templateKey);
            }
            
            header.put("ODR_AMT", MyApplication.displayCurrencyDecimalPlace(totalOrder));
            header.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(totalOdrXDis));
            header.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(totalDisc));
            header.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(totalTax));
            header.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(totalNet));
            header.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(totalAmtXTax));

            return templateKeys;
        }
        
        /**
         * Reads the range from the date buttons, queries by range and division, and prints a
         * single run even when there are no rows.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            Map<String, String> hdr         = convertToInvListingByItemHdrTemplateKey();
            SimpleDateFormat saveSdf        = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
            SimpleDateFormat displaySdf     = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
            
            //DATE
            String sDate                    = saveSdf.format(new Date());
            String eDate                    = saveSdf.format(new Date());
            try {
                Date date                   = displaySdf.parse(mBinding.btnStartDate.getText().toString());
                sDate                       = saveSdf.format(date);
                date                        = displaySdf.parse(mBinding.btnEndDate.getText().toString());
                eDate                       = saveSdf.format(date);
            } catch (Exception ex) {
            }
            
            List<Map<String, String>> invItemList   = ccDb.findInvoicesByItem(sDate, eDate, division);
            List<Map<String, String>> dtls          = convertToInvListingByItemTemplateKey(invItemList, hdr);
            
            return executePrintCommands(strHeaderTemplate, hdr, dtls, new ArrayList<>(), mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString());
        }
    }
    
    /**
     * Report "4". It prints up to four runs in order: credit sales, cash sales, credit notes and
     * collections. Each run uses the shared template fields as the previous steps left them.
     */
    private class SalesSummaryTask extends PrintReportTask {
        public SalesSummaryTask() {
            super(PrintReportsActivity.this, PrintReportsActivity.this);
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            iDetailMaxLine      = 58;
            strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                                                  }\n{REPORT_CRITERIA                                                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME          }                                       PAGE     : [CP]/{TP} \n<#START_BOLD#>\n#   DATE    CODE       CUSTOMER              STATUS     TERM   TAX AMT   NET AMT\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                                                               TOTAL : [NET_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE}\n<#CPI10#>\n<#END_FORM#>";
            strDtlTemplate      = "{L} {DATE } {DOC_CODE} {CUSTOMER           } {STATUS} [TERM] [TAX_AMT] [NET_AMT]\n";
            
            if (getPaperWidth().equals(WIDTH_80MM)) {
                strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                  }\n{REPORT_CRITERIA                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME                                      }\n<#LINE_FEED#>\n<#START_BOLD#>\n#   DATE     CUSTOMER\nCODE         STATUS      TERM  TAX AMT   NET AMT\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                               TOTAL : [NET_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                  }\n<#CPI10#>\n<#END_FORM#>";
                strDtlTemplate      = "{L} {DATE  } {CUSTOMER                         }\n{DOC_CODE  } {STATUS } [TERM][TAX_AMT] [NET_AMT]\n";
            }
            
            // Only the credit templates are loaded here; each later run loads its own templates
            // just before it prints.
            updateCreditSalesTemplate();
        }
        
        /**
         * Replaces the templates with the VAN_CREDIT settings when present. Any exception keeps
         * the defaults.
         */
        private void updateCreditSalesTemplate() {
            try {
                Map<String, String> vanSalesSettings = sspDb.loadAllVanSalesSettings();
                
                //UPDATE HDR TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_CREDIT_HDR", MyApplication.SELECTED_DIVISION);
                
                String str = vanSalesSettings.get("VAN_CREDIT_HDR");
                if(str != null) {
                    strHeaderTemplate = str; 
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
                
                //UPDATE DTL TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_CREDIT_DTL", MyApplication.SELECTED_DIVISION);
                
                str                 = vanSalesSettings.get("VAN_CREDIT_DTL");
                if(str != null) {
                    strDtlTemplate = str;
                    strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                    strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");          
                }
            } catch (Exception e) {
            }
        }
        
        /**
         * Replaces the templates only when a VAN_CASH setting exists; otherwise the cash run
         * prints with the credit templates still held in the fields.
         */
        private void updateCashSalesTemplate() {
            try{
                Map<String, String> vanSalesSettings = sspDb.loadAllVanSalesSettings();
                
                //UPDATE HDR TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_CASH_HDR", MyApplication.SELECTED_DIVISION);
                
                String str = vanSalesSettings.get("VAN_CASH_HDR");
                if(str != null) {
                    strHeaderTemplate = str; 
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
                
                //UPDATE DTL TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_CASH_DTL", MyApplication.SELECTED_DIVISION);
                
                str                 = vanSalesSettings.get("VAN_CASH_DTL");
                if(str != null) {
                    strDtlTemplate = str;
                    strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                    strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");          
                }
            } catch (Exception e) {
            }
        }
        
        /**
         * Replaces the templates with the VAN_CN settings only when present; otherwise the credit
         * note run keeps whatever the earlier runs left.
         */
        private void updateCreditNoteTemplate() {
            try{
                Map<String, String> vanSalesSettings = sspDb.loadAllVanSalesSettings();
                
                //UPDATE HDR TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_CN_HDR", MyApplication.SELECTED_DIVISION);
                
                String str = vanSalesSettings.get("VAN_CN_HDR");
                if(str != null) {
                    strHeaderTemplate = str; 
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
                
                //UPDATE DTL TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_CN_DTL", MyApplication.SELECTED_DIVISION);
                
                str            = vanSalesSettings.get("VAN_CN_DTL");
                if(str != null) {
                    strDtlTemplate = str;
                    strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                    strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");          
                }
            } catch (Exception e) {
            }
        }
        
        /**
         * Applied after doInBackground installs the built-in collection templates, so a stored
         * VAN_COLLECT template replaces them only when it exists.
         */
        private void updateCollectionTemplate() {
            try{
                Map<String, String> vanSalesSettings = sspDb.loadAllVanSalesSettings();
                
                //UPDATE HDR TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_COLLECT_HDR", MyApplication.SELECTED_DIVISION);
                
                String str = vanSalesSettings.get("VAN_COLLECT_HDR");
                if(str != null) {
                    strHeaderTemplate = str; 
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
                
                //UPDATE DTL TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_COLLECT_DTL", MyApplication.SELECTED_DIVISION);
                
                str                 = vanSalesSettings.get("VAN_COLLECT_DTL");
                if(str != null) {
                    strDtlTemplate = str;
                    strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                    strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");          
                }
            } catch (Exception e) {
            }
        }
        
        private Map<String, String> convertToCreditHdrTemplateKey() {
            Map<String, String> templateKey = this.getBaseReportHeaderKey();
            templateKey.put("REPORT_TITLE", "CREDIT SALES SUMMARY");
            templateKey.put("REPORT_CRITERIA", getReportCriteria());
            
            return templateKey;
        }
        
        private Map<String, String> convertToCashHdrTemplateKey() {
            Map<String, String> templateKey = this.getBaseReportHeaderKey();
            templateKey.put("REPORT_TITLE", "CASH SALES SUMMARY");
            templateKey.put("REPORT_CRITERIA", getReportCriteria());
            
            return templateKey;
        }
        
        private Map<String, String> convertToCreditNoteHdrTemplateKey() {
            Map<String, String> templateKey = this.getBaseReportHeaderKey();
            templateKey.put("REPORT_TITLE", "CREDIT NOTE SUMMARY");
            templateKey.put("REPORT_CRITERIA", getReportCriteria());
            
            return templateKey;
        }
        
        private Map<String, String> convertToCollectionHdrTemplateKey() {
            Map<String, String> templateKey = this.getBaseReportHeaderKey();
            templateKey.put("REPORT_TITLE", "COLLECTION SUMMARY");
            templateKey.put("REPORT_CRITERIA", getReportCriteria());
            
            return templateKey;
        }
        
        /**
         * Works like the invoice-by-document conversion, filtering on "c" for CASH and "r"
         * otherwise, numbering by unfiltered index, and also filling LCUSTOMER.
         */
        private List<Map<String, String>> convertToSalesDtlTemplateKey(List<Map<String, String>> inv, Map<String, String> header, String salesType) {
            List<Map<String, String>> templateKeys  = new ArrayList<>();
            
            double totalDisc        = 0;
            double totalTax         = 0;
            double totalNet         = 0;
            double totalAmtXTax     = 0;
            double totalOrder       = 0;
            double totalOdrXDis     = 0;
            
            for (int x = 0; x < inv.size(); x++) {
                Map<String, String> item        = inv.get(x);
                Map<String, String> templateKey = new HashMap<>();
                
                String itemSalesType    = item.get(DoInvHdrModel.CONTENT_URI+"/sales_type");
                boolean isValid         = false;
                if (salesType.compareToIgnoreCase("CASH") == 0) {
                    isValid         = (itemSalesType.compareToIgnoreCase("c") == 0);
                } else {
                    isValid         = (itemSalesType.compareToIgnoreCase("r") == 0);
                }

                if (isValid) {
                    templateKey.put("L", String.valueOf((x + 1)));
                    templateKey.put("DOC_CODE", item.get(DoInvHdrModel.CONTENT_URI + "/inv_code"));
                    templateKey.put("STATUS", item.get(DoInvHdrModel.CONTENT_URI + "/status"));

                    try {
                        Date docDate        = this.parseDate(item.get(DoInvHdrModel.CONTENT_URI + "/doc_date"));                   
                        String sDocDate     = this.formatDate(docDate);
                        templateKey.put("DATE", sDocDate);
                    } catch (Exception e) {
                        templateKey.put("DATE", item.get(DoInvHdrModel.CONTENT_URI + "/doc_date"));
                    }                

                    templateKey.put("TERM", item.get(DoInvHdrModel.CONTENT_URI + "/term_code"));
                    templateKey.put("CUSTOMER", item.get(CustomerModel.CONTENT_URI + "/code")+" - "+item.get(CustomerModel.CONTENT_URI + "/company_name"));
                    // LCUSTOMER is CUSTOMER with company_name_01 appended after a space when that
                    // field is not blank; otherwise it equals CUSTOMER.
                    templateKey.put("LCUSTOMER", templateKey.get("CUSTOMER"));
                    String customerCompanyNameExtra = item.get(CustomerModel.CONTENT_URI + "/company_name_01");
                    if(customerCompanyNameExtra!=null && customerCompanyNameExtra.trim().length()>0){
                    	templateKey.put("LCUSTOMER", templateKey.get("LCUSTOMER")+" "+customerCompanyNameExtra);
                    }
                    try {
                        double orderAmt         = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt"));
                        orderAmt                = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderAmt));
                        totalOrder              += orderAmt;
                        templateKey.put("ORDER_AMT", MyApplication.displayCurrencyDecimalPlace(orderAmt));
                    } catch (Exception e) {
                        templateKey.put("ORDER_AMT", "ERR");
                    }
                    
                    try {
                        double discAmt          = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
                        discAmt                 = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discAmt));
                        totalDisc               += discAmt;
                        templateKey.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(discAmt));
                    } catch (Exception e) {
                        templateKey.put("DISC_AMT", "ERR");
                    }
                    
                    try {
                        double netAmt           = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt"))
                                                - Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
                        netAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
                        totalOdrXDis            += netAmt;
                        templateKey.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(netAmt));
                    } catch (Exception e) {
                        templateKey.put("ODR_X_DIS", "ERR");
                    }

                    try {
                        double taxAmt           = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/tax_local_amt"));
                        taxAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
                        totalTax                += taxAmt;
                        templateKey.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(taxAmt));
                    } catch (Exception e) {
                        templateKey.put("TAX_AMT", "ERR");
                    }

                    try {
                        double netAmt           = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/"+"net_local_amt"));
                        netAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
                        totalNet                += netAmt;
                        templateKey.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(netAmt));
                    } catch (Exception e) {
                        templateKey.put("NET_AMT", "ERR");
                    }

                    try {
                        double amtXTax          = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/net_local_amt")) 
                                                  - Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/tax_local_amt"));
                        amtXTax                 = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amtXTax));
                        totalAmtXTax            += amtXTax;
                        templateKey.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(amtXTax));
                    } catch (Exception e) {
                        templateKey.put("AMT_X_TAX", "ERR");
                    }

                    templateKeys.add(templateKey);
                }
            }
            
            header.put("ODR_AMT", MyApplication.displayCurrencyDecimalPlace(totalOrder));
            header.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(totalOdrXDis));
            header.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(totalDisc));
            header.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(totalTax));
            header.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(totalNet));
            header.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(totalAmtXTax));

            return templateKeys;
        }

        /**
         * Credit notes are not filtered by sales type, so every row is numbered from 1 without
         * gaps. The fields are read from the RrCnHdrModel columns.
         */
        private List<Map<String, String>> convertToCreditNoteDtlTemplateKey(List<Map<String, String>> inv, Map<String, String> header) {
            List<Map<String, String>> templateKeys  = new ArrayList<>();
            
            double totalDisc        = 0;
            double totalTax         = 0;
            double totalNet         = 0;
            double totalAmtXTax     = 0;
            double totalOrder       = 0;
            double totalOdrXDis     = 0;
            
            for (int x = 0; x < inv.size(); x++) {
                Map<String, String> item        = inv.get(x);
                Map<String, String> templateKey = new HashMap<>();
                
                templateKey.put("L", String.valueOf((x + 1)));
                templateKey.put("DOC_CODE", item.get(RrCnHdrModel.CONTENT_URI + "/cn_code"));
                templateKey.put("STATUS", item.get(RrCnHdrModel.CONTENT_URI + "/status"));

                try {
                    Date docDate        = this.parseDate(item.get(RrCnHdrModel.CONTENT_URI + "/doc_date"));                   
                    String sDocDate     = this.formatDate(docDate);
                    templateKey.put("DATE", sDocDate);
                } catch (Exception e) {
                    templateKey.put("DATE", item.get(RrCnHdrModel.CONTENT_URI + "/doc_date"));
                }                

                templateKey.put("TERM", item.get(RrCnHdrModel.CONTENT_URI + "/term_code"));
                templateKey.put("CUSTOMER", item.get(CustomerModel.CONTENT_URI + "/code")+" - "+item.get(CustomerModel.CONTENT_URI + "/company_name"));
                templateKey.put("LCUSTOMER", templateKey.get("CUSTOMER"));
                String customerCompanyNameExtra = item.get(CustomerModel.CONTENT_URI + "/company_name_01");
                if(customerCompanyNameExtra!=null && customerCompanyNameExtra.trim().length()>0){
                	templateKey.put("LCUSTOMER", templateKey.get("LCUSTOMER")+" "+customerCompanyNameExtra);
                }
                try {
                    double orderAmt         = Double.parseDouble(item.get(RrCnHdrModel.CONTENT_URI+"/order_local_amt"));
                    orderAmt                = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderAmt));
                    totalOrder              += orderAmt;
                    templateKey.put("ORDER_AMT", MyApplication.displayCurrencyDecimalPlace(orderAmt));
                } catch (Exception e) {
                    templateKey.put("ORDER_AMT", "ERR");
                }

                try {
                    double discAmt          = Double.parseDouble(item.get(RrCnHdrModel.CONTENT_URI+"/disc_local_amt"));
                    discAmt                 = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discAmt));
                    totalDisc               += discAmt;
                    templateKey.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(discAmt));
                } catch (Exception e) {
                    templateKey.put("DISC_AMT", "ERR");
                }

                try {
                    double netAmt           = Double.parseDouble(item.get(RrCnHdrModel.CONTENT_URI+"/order_local_amt"))
                                            - Double.parseDouble(item.get(RrCnHdrModel.CONTENT_URI+"/disc_local_amt"));
                    netAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
                    totalOdrXDis            += netAmt;
                    templateKey.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(netAmt));
                } catch (Exception e) {
                    templateKey.put("ODR_X_DIS", "ERR");
                }

                try {
                    double taxAmt           = Double.parseDouble(item.get(RrCnHdrModel.CONTENT_URI+"/tax_local_amt"));
                    taxAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
                    totalTax                += taxAmt;
                    templateKey.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(taxAmt));
                } catch (Exception e) {
                    templateKey.put("TAX_AMT", "ERR");
                }

                try {
                    double netAmt           = Double.parseDouble(item.get(RrCnHdrModel.CONTENT_URI+"/net_local_amt"));
                    netAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
                    totalNet                += netAmt;
                    templateKey.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(netAmt));
                } catch (Exception e) {
                    templateKey.put("NET_AMT", "ERR");
                }

                try {
                    double amtXTax          = Double.parseDouble(item.get(RrCnHdrModel.CONTENT_URI+"/net_local_amt")) 
                                              - Double.parseDouble(item.get(RrCnHdrModel.CONTENT_URI+"/tax_local_amt"));
                    amtXTax                 = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amtXTax));
                    totalAmtXTax            += amtXTax;
                    templateKey.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(amtXTax));
                } catch (Exception e) {
                    templateKey.put("AMT_X_TAX", "ERR");
                }

                templateKeys.add(templateKey);
            }
            
            header.put("ODR_AMT", MyApplication.displayCurrencyDecimalPlace(totalOrder));
            header.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(totalOdrXDis));
            header.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(totalDisc));
            header.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(totalTax));
            header.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(totalNet));
            header.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(totalAmtXTax));

            return templateKeys;
        }

        /**
         * Fills one amount column per row according to payment_type and keeps separate cash,
         * cheque and online totals for the header.
         */
        private List<Map<String, String>> convertToCollectionDtlTemplateKey(List<Map<String, String>> inv, Map<String, String> header) {
            List<Map<String, String>> templateKeys  = new ArrayList<>();
            
            double cashAmt          = 0;
            double chequeAmt        = 0;
            double onlineAmt        = 0;
            
            for (int x = 0; x < inv.size(); x++) {
                Map<String, String> item        = inv.get(x);
                Map<String, String> templateKey = new HashMap<>();
                
                templateKey.put("L", String.valueOf((x + 1)));
                templateKey.put("DOC_CODE", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/doc_code"));
                
                try {
                    Date docDate        = this.parseDate(item.get(DebtorPaymentHdrModel.CONTENT_URI + "/doc_date"));                   
                    String sDocDate     = this.formatDate(docDate);
                    templateKey.put("DATE", sDocDate);
                } catch (Exception e) {
                    templateKey.put("DATE", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/doc_date"));
                }
                
                templateKey.put("CUSTOMER", item.get(CustomerModel.CONTENT_URI + "/code")+" - "+item.get(CustomerModel.CONTENT_URI + "/company_name"));
                
                try {
                    Date cDate          = this.parseDate(item.get(DebtorPaymentHdrModel.CONTENT_URI + "/userdate_01"));                   
                    String sCDate       = this.formatDate(cDate);
                    templateKey.put("C_DATE", sCDate);
                } catch (Exception e) {
                    templateKey.put("C_DATE", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/userdate_01"));
                }
                
                // T is the payment type in upper case, for example "Q" for a cheque.
                templateKey.put("T", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_type").toUpperCase());
                
                templateKey.put("CHEQUE", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_no"));
                templateKey.put("AMT", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_local_amt"));
                templateKey.put("PRT", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/is_printed"));
                
                String paymentType      = item.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_type");
                
                try {
                    double payAmt   = Double.parseDouble(item.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_local_amt"));
                    
                    // "c", "q" and "o" each fill their own column and blank the other two. A row
                    // with any other payment type gets no amount columns and adds to no total.
                    if ("c".equals(paymentType)) {
                        payAmt          = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(payAmt));
                        cashAmt      += payAmt;
                        
                        templateKey.put("C_AMT", MyApplication.displayCurrencyDecimalPlace(payAmt));
                        templateKey.put("CHE_AMT", "");
                        templateKey.put("O_AMT", "");
                    } else if ("q".equals(paymentType)) {
                        payAmt          = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(payAmt));
                        chequeAmt       += payAmt;
                        
                        templateKey.put("CHE_NO", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_no"));
                        templateKey.put("C_AMT", "");
                        templateKey.put("CHE_AMT", MyApplication.displayCurrencyDecimalPlace(payAmt));
                        templateKey.put("O_AMT", "");
                    } else if ("o".equals(paymentType)) {
                        payAmt          = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(payAmt));
                        onlineAmt       += payAmt;
                        
                        templateKey.put("C_AMT", "");
                        templateKey.put("CHE_AMT", "");
                        templateKey.put("O_AMT", MyApplication.displayCurrencyDecimalPlace(payAmt));
                    }
                    
                } catch (Exception e) {
                    if ("c".equals(paymentType)) {
                        templateKey.put("C_AMT", "ERR");
                    } else if ("q".equals(paymentType)) {
                        templateKey.put("CHE_AMT", "ERR");
                    } else if ("o".equals(paymentType)) {
                        templateKey.put("O_AMT", "ERR");
                    }
                }

                templateKeys.add(templateKey);
            }
            
            // The three totals go into the header so its TOTAL line can print each column.
            header.put("C_AMT", MyApplication.displayCurrencyDecimalPlace(cashAmt));
            header.put("CHE_AMT", MyApplication.displayCurrencyDecimalPlace(chequeAmt));
            header.put("O_AMT", MyApplication.displayCurrencyDecimalPlace(onlineAmt));

            return templateKeys;
        }
        
        /**
         * Runs the four sections in a fixed order. Each later section loads its templates only
         * when it has rows, so its template replaces whatever the earlier section left in the
         * shared fields.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            Map<String, String> hdr         = convertToCreditHdrTemplateKey();
            SimpleDateFormat saveSdf        = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
            SimpleDateFormat displaySdf     = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
            
            //DATE
            String sDate                    = saveSdf.format(new Date());
            String eDate                    = saveSdf.format(new Date());
            try {
                Date date                   = displaySdf.parse(mBinding.btnStartDate.getText().toString());
                sDate                       = saveSdf.format(date);
                date                        = displaySdf.parse(mBinding.btnEndDate.getText().toString());
                eDate                       = saveSdf.format(date);
            } catch (Exception ex) {
            }
            
            List<Map<String, String>> inv   = ccDb.findInvoicesByDoc(sDate, eDate, division);
            
            List<Map<String, String>> dtls  = convertToSalesDtlTemplateKey(inv, hdr, "CREDIT");
            // Starts true, and each printed section is ANDed in, so any failed section makes the
            // result false while the later sections still print.
            boolean ok                      = true;
            if(dtls.size() > 0) {
            	ok = executePrintCommands(strHeaderTemplate, hdr, dtls, new ArrayList<>(), mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString()) && ok;
            }
            
            //PRINT CASH
            hdr                             = convertToCashHdrTemplateKey();
            dtls                            = convertToSalesDtlTemplateKey(inv, hdr, "CASH");

            // The cash templates are loaded only when there are cash rows, so the credit run above
            // is not affected by them.
            if(dtls.size() > 0) {
                updateCashSalesTemplate();
                ok = executePrintCommands(strHeaderTemplate, hdr, dtls, new ArrayList<>(), mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString()) && ok;
            }
            
            //CREDIT NOTE
            hdr                             = convertToCreditNoteHdrTemplateKey();
            // Credit notes come from their own query for the same range and division.
            List<Map<String, String>> creditNote = convertToCreditNoteDtlTemplateKey(ccDb.loadCreditNote(sDate, eDate, division), hdr);
            
            if (creditNote.size() > 0) {
                updateCreditNoteTemplate();
                ok = executePrintCommands(strHeaderTemplate, hdr, creditNote, new ArrayList<>(), mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString()) && ok;
            }
            
            //COLLECTION
            hdr                             = convertToCollectionHdrTemplateKey();
            
            // The two collection flags from the settings are passed straight to the query.
            List<Map<String, String>> collection = convertToCollectionDtlTemplateKey(ccDb.loadCollection(sDate, eDate, moPaymentKeepDocDate, moColRptDate, division), hdr);
            
            if (collection.size() > 0) {
                // Installs the built-in collection layouts before updateCollectionTemplate, which
                // replaces them only with stored templates that exist.
                strHeaderTemplate               = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                                                  }\n{REPORT_CRITERIA                                                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME          }                                       PAGE     : [CP]/{TP} \n<#START_BOLD#>\n#   DATE     CODE        CUSTOMER                                               \n                                                      ONLINE      CASH    CHEQUE\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                                           TOTAL : [O_AMT  ] [C_AMT  ] [CHE_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE}\n<#CPI10#>\n<#END_FORM#>";
                strDtlTemplate                  = "{L} {DATE  } {DOC_CODE } {CUSTOMER                     }                        \n                                                   [O_AMT  ] [C_AMT  ] [CHE_AMT]\n";
                
                if (getPaperWidth().equals(WIDTH_80MM)) {
                    strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                  }\n{REPORT_CRITERIA                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME                                      }\n<#LINE_FEED#>\n<#START_BOLD#>\nDATE     CODE        CUSTOMER      CASH   CHEQUE\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                     TOTAL : [C_AMT  ] [CHE_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                  }\n<#CPI10#>\n<#END_FORM#>";
                    strDtlTemplate      = "{DATE  } {DOC_CODE } {CUSTOMER }[C_AMT][CHE_AMT]\n";
                }
                
                updateCollectionTemplate();
                ok = executePrintCommands(strHeaderTemplate, hdr, collection, new ArrayList<>(), mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString()) && ok;
            
            }
            
            return ok;
        }
    }
    
    /**
     * Report "5". It prints up to three runs from one payment query, in the order cash, cheque,
     * online, each with its own templates, line numbering and totals.
     */
    private class CollectionListingTask extends PrintReportTask {
        public CollectionListingTask() {
            super(PrintReportsActivity.this, PrintReportsActivity.this);
        }
        
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            
            // These templates are overwritten by printCollection before each run. The 58-line
            // default set here is changed only by a VAN_*_COLLECT_LINE setting, and such a change
            // carries into the later runs.
            iDetailMaxLine      = 58;
            strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                                                  }\n{REPORT_CRITERIA                                                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME          }                                       PAGE     : [CP]/{TP} \n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                                                               TOTAL : [NET_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE}\n<#CPI10#>\n<#END_FORM#>";
            strDtlTemplate      = "{L} {DATE } {DOC_CODE} {CUSTOMER      } {STATUS} [TERM] [TAX_AMT] [NET_AMT][PRT]\n";
            
            if (getPaperWidth().equals(WIDTH_80MM)) {
                strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                  }\n{REPORT_CRITERIA                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME                                      }\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                               TOTAL : [NET_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                  }\n<#CPI10#>\n<#END_FORM#>";
                strDtlTemplate      = "{L}{DATE                                       }\n{CUSTOMER                                      }\n{DOC_CODE             }[NET_AMT       ][PRT    ]\n";
            }
        }
        
        /**
         * Applies the generic VAN_COLLECT keys first and then the type's own keys, so a
         * type-specific template or line count wins when both exist. "c" and "q" have their own
         * keys, and any other type uses the online keys. Exceptions are logged.
         */
        private void updateCollectionTemplate(String type){
            try{
                Map<String, String> vanSalesSettings = sspDb.loadAllVanSalesSettings();
                
                updateCollectionTemplate(vanSalesSettings, "VAN_COLLECT_HDR", "VAN_COLLECT_DTL", "VAN_COLLECT_LINE");
                if("c".equals(type)) {
                    updateCollectionTemplate(vanSalesSettings, "VAN_CASH_COLLECT_HDR", "VAN_CASH_COLLECT_DTL", "VAN_CASH_COLLECT_LINE");
                } else if("q".equals(type)) {
                    updateCollectionTemplate(vanSalesSettings, "VAN_CHEQUE_COLLECT_HDR", "VAN_CHEQUE_COLLECT_DTL", "VAN_CHEQUE_COLLECT_LINE");
                } else {
                    updateCollectionTemplate(vanSalesSettings, "VAN_ONLINE_COLLECT_HDR", "VAN_ONLINE_COLLECT_DTL", "VAN_ONLINE_COLLECT_LINE");
                }    
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        
        /**
         * Header and detail are replaced only when their key is present; the line count is
         * replaced only when its value parses as an integer.
         */
        private void updateCollectionTemplate(Map<String, String> vanSalesSettings, String hdrKey, String detailKey, String lineKey){

            //UPDATE HDR TEMPLATE
            updateToVanSalesDivisionSetting(vanSalesSettings, hdrKey, MyApplication.SELECTED_DIVISION);

            String str = vanSalesSettings.get(hdrKey);
            if(str != null){
            	strHeaderTemplate = str; 
            	strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
            	strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
            }

            //UPDATE DTL TEMPLATE
            updateToVanSalesDivisionSetting(vanSalesSettings, detailKey, MyApplication.SELECTED_DIVISION);

            str = vanSalesSettings.get(detailKey);
            if(str != null){
            	strDtlTemplate = str;
            	strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
            	strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");        
            }
            
            str = vanSalesSettings.get(lineKey);
            if(str != null) {
                try {
                    iDetailMaxLine      = Integer.parseInt(str);
                } catch (Exception e) {}
            }
        }
        
        /**
         * "c" gives CASH, "q" gives CHEQUE and any other value gives ONLINE in the title.
         */
        private Map<String, String> toTemplateHdrValues(String type) {
            String typeLabel = "c".equals(type)? "CASH" : 
                    "q".equals(type) ? "CHEQUE" : "ONLINE";
            
            Map<String, String> templateKey = this.getBaseReportHeaderKey();
            templateKey.put("REPORT_TITLE", "COLLECTION SUMMARY ("+typeLabel+")");
            templateKey.put("REPORT_CRITERIA", getReportCriteria());
            
            return templateKey;
        }
        
        /**
         * Keeps only payments whose payment_type equals typeValue exactly, case included. It fills
         * the columns for those payments and writes the three totals, of which only the matching
         * type's can be nonzero.
         */
        private List<Map<String, String>> toTemplateDtlValues(List<Map<String, String>> inv, Map<String, String> hdrValues, String typeValue) {
            List<Map<String, String>> templateKeys  = new ArrayList<>();
            
            double cashAmt          = 0;
            double chequeAmt        = 0;
            double onlineAmt        = 0;
            
            // Counts only kept rows, so numbering has no gaps; with rows c, q, c the cash run
            // numbers them 1 and 2.
            int lCounter            = 1;
            
            for (int x = 0; x < inv.size(); x++) {
                Map<String, String> item        = inv.get(x);
                Map<String, String> templateKey = new HashMap<>();
                
                String paymentType      = item.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_type");
                if (typeValue.equals(paymentType)) {
                    templateKey.put("L", String.valueOf((lCounter++)));
                    templateKey.put("DOC_CODE", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/doc_code"));

                    try {
                        SimpleDateFormat save       = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
                        SimpleDateFormat display    = new SimpleDateFormat("dd/MM/yy");
                        Date docDate                = this.parseDate(item.get(DebtorPaymentHdrModel.CONTENT_URI + "/doc_date"));                   
                        String sDocDate             = this.formatDate(docDate);

                        templateKey.put("DATE", sDocDate);
                    } catch (Exception e) {
                        templateKey.put("DATE", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/doc_date"));
                    }

                    templateKey.put("CUSTOMER", item.get(CustomerModel.CONTENT_URI + "/code")+" - "+item.get(CustomerModel.CONTENT_URI + "/company_name"));
                    // CUST1 puts the code and the company name on separate lines through the
                    // <NEWLINE> marker.
                    templateKey.put("CUST1", item.get(CustomerModel.CONTENT_URI + "/code")+"<NEWLINE>"+item.get(CustomerModel.CONTENT_URI + "/company_name"));
                    
                    try {
                        Date cDate          = this.parseDate(item.get(DebtorPaymentHdrModel.CONTENT_URI + "/userdate_01"));                   
                        String sCDate       = this.formatDate(cDate);
                        templateKey.put("C_DATE", sCDate);
                    } catch (Exception e) {
                        templateKey.put("C_DATE", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/userdate_01"));
                    }
                    
                    // A missing cheque date prints as empty, and one that does not parse prints as
                    // the raw text.
                    String cheDate        = item.get(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_date");
                    if(cheDate != null) {
                        try {
                            templateKey.put("CQDATE", this.formatDate(this.parseDate(cheDate)));
                        } catch (Exception e) {
                            templateKey.put("CQDATE", cheDate);
                        }
                    } else {
                        templateKey.put("CQDATE", "");
                    }

                    String remark           = item.get(DebtorPaymentHdrModel.CONTENT_URI + "/remark");
                    if(remark == null) {
                        remark              = "";
                    }
                    
                    templateKey.put("REMARK", remark);
                    templateKey.put("T", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_type").toUpperCase());
                    templateKey.put("CHEQUE", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_no"));
                    templateKey.put("AMT", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_local_amt"));

                    // A missing printed flag prints as "0".
                    if(item.get(DebtorPaymentHdrModel.CONTENT_URI + "/is_printed") == null){
                    	templateKey.put("PRT", "0");
                    }else{
                    	templateKey.put("PRT", item.get(DebtorPaymentHdrModel.CONTENT_URI + "/is_printed"));
                    }

                    String paymentType2     = item.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_type");

                    try {
                        double payAmt   = Double.parseDouble(item.get(DebtorPaymentHdrModel.CONTENT_URI + "/payment_local_amt"));

                        if ("c".equals(paymentType2)) {
                            payAmt          = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(payAmt));
                            cashAmt         += payAmt;

                            templateKey.put("C_AMT", MyApplication.displayCurrencyDecimalPlace(payAmt));
                            templateKey.put("CHE_AMT", "");
                            templateKey.put("O_AMT", "");
                        } else if ("q".equals(paymentType2)) {
                            payAmt          = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(payAmt));
                            chequeAmt       += payAmt;

                            templateKey.put("C_AMT", "");
                            templateKey.put("CHE_AMT", MyApplication.displayCurrencyDecimalPlace(payAmt));
                            templateKey.put("O_AMT", "");
                        } else if ("o".equals(paymentType2)) {
                            payAmt          = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(payAmt));
                            onlineAmt       += payAmt;

                            templateKey.put("C_AMT", "");
                            templateKey.put("CHE_AMT", "");
                            templateKey.put("O_AMT", MyApplication.displayCurrencyDecimalPlace(payAmt));
                        }

                    } catch (Exception e) {
                        if ("c".equals(paymentType2)) {
                            templateKey.put("C_AMT", "ERR");
                        } else if ("q".equals(paymentType2)) {
                            templateKey.put("CHE_AMT", "ERR");
                        } else if ("o".equals(paymentType2)) {
                            templateKey.put("O_AMT", "ERR");
                        }
                    }

                    templateKeys.add(templateKey);
                }
            }
            
            // Because rows are filtered by type first, the other two totals stay 0.00 in each
            // run's header.
            hdrValues.put("C_AMT", MyApplication.displayCurrencyDecimalPlace(cashAmt));
            hdrValues.put("CHE_AMT", MyApplication.displayCurrencyDecimalPlace(chequeAmt));
            hdrValues.put("O_AMT", MyApplication.displayCurrencyDecimalPlace(onlineAmt));

            return templateKeys;
        }        

        /**
         * Reads the range once, loads all payments once and feeds the same list to the three runs.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            SimpleDateFormat saveSdf    = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
            SimpleDateFormat displaySdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
            
            //DATE
            String sDate                = saveSdf.format(new Date());
            String eDate                = saveSdf.format(new Date());
            try {
                Date date               = displaySdf.parse(mBinding.btnStartDate.getText().toString());
                sDate                   = saveSdf.format(date);
                date                    = displaySdf.parse(mBinding.btnEndDate.getText().toString());
                eDate                   = saveSdf.format(date);
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }

            // The values of the printer IP and port fields are read once and reused for all three
            // runs.
            String bluetoothAddress     = PrintReportsActivity.this.mBinding.txtPrinterIp.getText().toString();
            String bluetoothPort        = PrintReportsActivity.this.mBinding.txtPrinterPort.getText().toString();
            
            //CASH , CHEQUE, ONLINE
            List<Map<String, String>> inv   = ccDb.loadCollection(sDate, eDate, moPaymentKeepDocDate, moColRptDate, division);

            // With no payments nothing prints and the result is true.
            if (inv.size() > 0) {
                // Stops at the first failed run; for example, if cash fails, cheque and online are
                // not printed and the result is false.
                if(!printCollection("c", inv, bluetoothAddress, bluetoothPort)) {
                    return false;
                }
                
                if(!printCollection("q", inv, bluetoothAddress, bluetoothPort)) {
                    return false;
                }
                
                if(!printCollection("o", inv, bluetoothAddress, bluetoothPort)) {
                    return false;
                }
            }
            
            return true;
        }
        
        /**
         * Installs the default layouts for the paper width, swaps in the online layouts for "o",
         * applies stored templates, then converts the rows. The order matters because each step
         * overwrites the one before.
         */
        private boolean printCollection(String type, List<Map<String, String>> inv, String bluetoothAddress, String port) {
            if (getPaperWidth().equals(WIDTH_80MM)) {
                strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                  }\n{REPORT_CRITERIA                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME                                      }\n                              PAGE   : [CP]/{TP}\n<#LINE_FEED#>\n<#START_BOLD#>\n#   DATE\nCUSTOMER\nCODE                         CASH    CHEQUE  PRT\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                TOTAL : [C_AMT  ] [CHE_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                  }\n<#CPI10#>\n<#END_FORM#>";
                strDtlTemplate      = "{L}{DATE                                       }\n{CUSTOMER                                      }\n{DOC_CODE          }{T} [C_AMT  ] [CHE_AMT][PRT]\n"; 
                
            } else {
                strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                                                  }\n{REPORT_CRITERIA                                                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME          }                                       PAGE     : [CP]/{TP} \n<#LINE_FEED#>\n<#START_BOLD#>\n#   DATE     CODE        CUSTOMER                            CASH    CHEQUE  PRT\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                                                TOTAL : [C_AMT  ] [CHE_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                                                  }\n<#CPI10#>\n<#END_FORM#>";
                strDtlTemplate      = "{L} {DATE  } {DOC_CODE } {CUSTOMER                    } [C_AMT  ] [CHE_AMT][PRT]\n";
            }
            
            fixOnlineTemplate(type);
            
            updateCollectionTemplate(type);
            
            Map<String, String> hdr         = toTemplateHdrValues(type);
            List<Map<String, String>> dtls  = toTemplateDtlValues(inv, hdr, type);
            
            // A type with no payments is skipped and counts as success.
            if (dtls.size() > 0) {
                return executePrintCommands(strHeaderTemplate, hdr, dtls, new ArrayList<>(), bluetoothAddress, port);
            }
            
            return true;
        }

        /**
         * The online run gets layouts with an ONLINE column bound to O_AMT instead of the cash and
         * cheque columns; other types keep the defaults from printCollection.
         */
        private void fixOnlineTemplate(String type) {
            if ("o".equals(type)) {
                if (getPaperWidth().equals(WIDTH_80MM)) {
                    strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                  }\n{REPORT_CRITERIA                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME                                      }\n                              PAGE   : [CP]/{TP}\n<#LINE_FEED#>\n<#START_BOLD#>\n#   DATE                                        \nCUSTOMER                                        \nCODE                                 ONLINE  PRT\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                TOTAL :           [O_AMT  ]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                  }\n<#CPI10#>\n<#END_FORM#>";
                    strDtlTemplate      = "{L}{DATE                                       }\n{CUSTOMER                                      }\n{DOC_CODE          }{T}           [O_AMT  ][PRT]\n"; 

                } else {
                    strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                                                  }\n{REPORT_CRITERIA                                                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME          }                                       PAGE     : [CP]/{TP} \n<#LINE_FEED#>\n<#START_BOLD#>\n#   DATE     CODE        CUSTOMER                                    ONLINE  PRT\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                                                TOTAL :           [O_AMT  ]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                                                  }\n<#CPI10#>\n<#END_FORM#>";
                    strDtlTemplate      = "{L} {DATE  } {DOC_CODE } {CUSTOMER                    }           [O_AMT  ][PRT]\n";
                }
            } 
        }      
    }
    
    /**
     * Report "6". It prints every delivery order in the range in one run, with no division
     * argument and no filtering by sales type.
     */
    private class DOListingByDocumentTask extends PrintReportTask {
        public DOListingByDocumentTask() {
            super(PrintReportsActivity.this, PrintReportsActivity.this);
        }
        
           @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            iDetailMaxLine      = 58;
            strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                                                  }\n{REPORT_CRITERIA                                                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME          }                                       PAGE     : [CP]/{TP} \n<#LINE_FEED#>\n<#START_BOLD#>\n#   DATE     CODE        CUSTOMER                    STATUS    TAX AMT   NET AMT\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                                         TOTAL : [ODR_X_DIS] [TAX_AMT] [NET_AMT]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                                                  }\n<#CPI10#>\n<#END_FORM#>";
            strDtlTemplate      = "{L} {DATE  } {DOC_CODE } {CUSTOMER             } [STATUS   ] [TAX_AMT] [NET_AMT]\n";
            
            if (getPaperWidth().equals(WIDTH_80MM)) {
                strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                  }\n{REPORT_CRITERIA                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME                                      }\n<#LINE_FEED#>\n<#START_BOLD#>\n#   DATE     CUSTOMER\nCODE              STATUS    TAX AMT      NET AMT\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n     TOTAL : [ODR_X_DIS] [TAX_AMT ] [NET_AMT   ]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                  }\n<#CPI10#>\n<#END_FORM#>";
                strDtlTemplate      = "{L} {DATE  } {CUSTOMER                         }\n{DOC_CODE  } [STATUS   ] [TAX_AMT ] [NET_AMT   ]\n";
            }

            // Reads the same VAN_IN_LST_DOC settings as InvoiceListingByDocumentTask, so one
            // stored template changes both reports.
            updateInvoiceListingByItemTemplate();
        }
    
        private void updateInvoiceListingByItemTemplate() {
            try {
                Map<String, String> vanSalesSettings = sspDb.loadAllVanSalesSettings();
                
                //UPDATE HDR TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_IN_LST_DOC_HDR", MyApplication.SELECTED_DIVISION);
                
                String str = vanSalesSettings.get("VAN_IN_LST_DOC_HDR");
                if(str != null){
                    strHeaderTemplate = str; 
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
                
                //UPDATE DTL TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_IN_LST_DOC_DTL", MyApplication.SELECTED_DIVISION);
                
                str                 = vanSalesSettings.get("VAN_IN_LST_DOC_DTL");
                if(str != null){
                    strDtlTemplate = str;
                    strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                    strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");        
                }
            } catch (Exception ex) {
            }
        }
        
        private Map<String, String> convertToInvListingByDocumentHdrTemplateKey() {
            Map<String, String> templateKey = this.getBaseReportHeaderKey();
            templateKey.put("REPORT_TITLE", "DELIVERY ORDER LISTING BY DOCUMENT");
            templateKey.put("REPORT_CRITERIA", getReportCriteria());
            
            return templateKey;
        }
        
        /**
         * Every row is kept, so L runs 1, 2, 3… and the totals cover all rows. DOC_CODE comes from
         * do_code rather than inv_code.
         */
        private List<Map<String, String>> convertToInvListingByDocumentTemplateKey(List<Map<String, String>> inv, Map<String, String> header) {
            List<Map<String, String>> templateKeys  = new ArrayList<>();
            
            double totalDisc        = 0;
            double totalTax         = 0;
            double totalNet         = 0;
            double totalAmtXTax     = 0;
            double totalOrder       = 0;
            double totalOdrXDis     = 0;
            
            for (int x = 0; x < inv.size(); x++) {
                Map<String, String> item        = inv.get(x);
                Map<String, String> templateKey = new HashMap<>();
                
                String itemSalesType    = item.get(DoInvHdrModel.CONTENT_URI+"/sales_type");

                    templateKey.put("L", String.valueOf((x + 1)));
                    templateKey.put("DOC_CODE", item.get(DoInvHdrModel.CONTENT_URI + "/do_code"));
                    templateKey.put("STATUS", item.get(DoInvHdrModel.CONTENT_URI + "/status"));

                    try {
                        Date docDate        = this.parseDate(item.get(DoInvHdrModel.CONTENT_URI + "/doc_date"));                   
                        String sDocDate     = this.formatDate(docDate); 
                        templateKey.put("DATE", sDocDate);
                    } catch (Exception e) {
                        templateKey.put("DATE", item.get(DoInvHdrModel.CONTENT_URI + "/doc_date"));
                    }                

                    templateKey.put("TERM", item.get(DoInvHdrModel.CONTENT_URI + "/term_code"));
                    templateKey.put("CUSTOMER", item.get(CustomerModel.CONTENT_URI + "/code")+" - "+item.get(CustomerModel.CONTENT_URI + "/company_name"));
                    templateKey.put("LCUSTOMER", templateKey.get("CUSTOMER"));
                    String customerCompanyNameExtra = item.get(CustomerModel.CONTENT_URI + "/company_name_01");
                    if(customerCompanyNameExtra!=null && customerCompanyNameExtra.trim().length()>0){
                    	templateKey.put("LCUSTOMER", templateKey.get("LCUSTOMER")+" "+customerCompanyNameExtra);
                    }
                    try {
                        double orderAmt         = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt"));
                        orderAmt                = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderAmt));
                        totalOrder              += orderAmt;
                        templateKey.put("ORDER_AMT", MyApplication.displayCurrencyDecimalPlace(orderAmt));
                    } catch (Exception e) {
                        templateKey.put("ORDER_AMT", "ERR");
                    }
                    
                    try {
                        double discAmt          = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
                        discAmt                 = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discAmt));
                        totalDisc               += discAmt;
                        templateKey.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(discAmt));
                    } catch (Exception e) {
                        templateKey.put("DISC_AMT", "ERR");
                    }
                    
                    try {
                        double netAmt           = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/order_local_amt"))
                                                - Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/disc_local_amt"));
                        netAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
                        totalOdrXDis            += netAmt;
                        templateKey.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(netAmt));
                    } catch (Exception e) {
                        templateKey.put("ODR_X_DIS", "ERR");
                    }

                    try {
                        double taxAmt           = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/tax_local_amt"));
                        taxAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
                        totalTax                += taxAmt;
                        templateKey.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(taxAmt));
                    } catch (Exception e) {
                        templateKey.put("TAX_AMT", "ERR");
                    }

                    try {
                        double netAmt           = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/net_local_amt"));
                        netAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
                        totalNet                += netAmt;
                        templateKey.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(netAmt));
                    } catch (Exception e) {
                        templateKey.put("NET_AMT", "ERR");
                    }

                    try {
                        double amtXTax          = Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/net_local_amt")) 
                                                  - Double.parseDouble(item.get(DoInvHdrModel.CONTENT_URI+"/tax_local_amt"));
                        amtXTax                 = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amtXTax));
                        totalAmtXTax            += amtXTax;
                        templateKey.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(amtXTax));
                    } catch (Exception e) {
                        templateKey.put("AMT_X_TAX", "ERR");
                    }

                    templateKeys.add(templateKey);
            }
            
            header.put("ODR_AMT", MyApplication.displayCurrencyDecimalPlace(totalOrder));
            header.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(totalOdrXDis));
            header.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(totalDisc));
            header.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(totalTax));
            header.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(totalNet));
            header.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(totalAmtXTax));

            return templateKeys;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            Map<String, String> hdr         = convertToInvListingByDocumentHdrTemplateKey();
            SimpleDateFormat saveSdf        = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
            SimpleDateFormat displaySdf     = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
            
            //DATE
            String sDate                    = saveSdf.format(new Date());
            String eDate                    = saveSdf.format(new Date());
            try {
                Date date                   = displaySdf.parse(mBinding.btnStartDate.getText().toString());
                sDate                       = saveSdf.format(date);
                date                        = displaySdf.parse(mBinding.btnEndDate.getText().toString());
                eDate                       = saveSdf.format(date);
            } catch (Exception ex) {
            }
            
            // The query takes only the date range; this screen's division choice does not narrow
            // it.
            List<Map<String, String>> inv   = ccDb.loadVanDOListingByDocument(sDate, eDate);
            List<Map<String, String>> dtls  =  convertToInvListingByDocumentTemplateKey(inv, hdr);
            return executePrintCommands(strHeaderTemplate, hdr,dtls, new ArrayList<>(), mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString());
        }
    }
    
    
    /**
     * Handles report code "7" in getReportTask, listing delivery order lines for the range.
     */
    private class DOListingByItemTask extends PrintReportTask {
        public DOListingByItemTask() {
            super(PrintReportsActivity.this, PrintReportsActivity.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            iDetailMaxLine      = 58;
            strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                                                  }\n{REPORT_CRITERIA                                                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME          }                                       PAGE     : [CP]/{TP} \n<#LINE_FEED#>\n<#START_BOLD#>\n#   DATE     ITEM        DESCRIPTION                        QTY          ODR AMT\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                                                             TOTAL : [ODR_X_DIS]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                                                  }\n<#CPI10#>\n<#END_FORM#>";
            strDtlTemplate      = "{L} {DATE  } {ITEM_CODE} {DESC                            } {QTY   } [ODR_X_DIS]\n";
            
            if (getPaperWidth().equals(WIDTH_80MM)) {
                strHeaderTemplate   = "<#START_CENTER#>\n<#CPI10#>\n<#START_BOLD#>\n{REPORT_TITLE                                  }\n{REPORT_CRITERIA                               }\n<#END_BOLD#>\n<#END_CENTER#>\n{USERNAME                                      }\n<#LINE_FEED#>\n<#START_BOLD#>\n#   DESCRIPTION\nDATE     ITEM               QTY\n<#END_BOLD#>\n<#LINE_FEED#>\n<#DETAILS_SECTION#>\n<#START_BOLD#>\n                             TOTAL : [ODR_X_DIS]\n<#END_BOLD#>\n<#LINE_FEED#>\n<#LINE_FEED#>\n<#CPI15#>\n{PRINTED_DATE                                  }\n<#CPI10#>\n<#END_FORM#>";
                strDtlTemplate      = "{L} {DESC                                      }\n{DATE  } {ITEM_CODE       } {QTY   } [ODR_X_DIS]\n";
             }
            // Reads the same VAN_IN_LST_ITEM settings as InvoiceListingByItemTask.
            updateInvoiceListingByItemTemplate();
        }
        
        private void updateInvoiceListingByItemTemplate() {
            try {
                Map<String, String> vanSalesSettings = sspDb.loadAllVanSalesSettings();
                
                //UPDATE HDR TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_IN_LST_ITEM_HDR", MyApplication.SELECTED_DIVISION);
                
                String str = vanSalesSettings.get("VAN_IN_LST_ITEM_HDR");
                if(str != null){
                    strHeaderTemplate = str; 
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\\\n", "");
                    strHeaderTemplate = strHeaderTemplate.replaceAll("\\r\\n", "\n");
                }
                
                //UPDATE DTL TEMPLATE
                updateToVanSalesDivisionSetting(vanSalesSettings, "VAN_IN_LST_ITEM_DTL", MyApplication.SELECTED_DIVISION);
                
                str = vanSalesSettings.get("VAN_IN_LST_ITEM_DTL");
                if(str != null){
                    strDtlTemplate = str;
                    strDtlTemplate = strDtlTemplate.replaceAll("\\\\n", "");
                    strDtlTemplate = strDtlTemplate.replaceAll("\\r\\n", "\n");        
                }
            } catch (Exception ex) {
            }
        }

        private Map<String, String> convertToInvListingByItemHdrTemplateKey() {
            Map<String, String> templateKey = this.getBaseReportHeaderKey();
            templateKey.put("REPORT_TITLE", "DELIVERY ORDER LISTING BY ITEM");
            templateKey.put("REPORT_CRITERIA", getReportCriteria());
            
            return templateKey;
        }

        /**
         * Converts every row and writes the six totals into the header map, the same way as the
         * invoice-by-item version.
         */
        private List<Map<String, String>> convertToInvListingByItemTemplateKey(List<Map<String, String>> itemList, Map<String, String> header) {
            List<Map<String, String>> templateKeys  = new ArrayList<>();
            double totalOrder       = 0;
            double totalOdrXDis     = 0;
            double totalDisc        = 0;
            double totalTax         = 0;
            double totalNet         = 0;
            double totalAmtXTax     = 0;

            for (int x = 0; x < itemList.size(); x++) {
                Map<String, String> item        = itemList.get(x);
                Map<String, String> templateKey = new HashMap<>();

                templateKey.put("L", String.valueOf((x + 1)));
                
                try {
                    Date docDate        = this.parseDate(item.get(DoInvHdrModel.CONTENT_URI + "/doc_date"));                   
                    String sDocDate     = this.formatDate(docDate); 
                    templateKey.put("DATE", sDocDate);
                } catch (Exception e) {
                    templateKey.put("DATE", "ERR");
                }
                
                templateKey.put("ITEM_CODE", item.get(ItemModel.CONTENT_URI + "/code"));
                templateKey.put("DESC", item.get(ItemModel.CONTENT_URI + "/description"));
                templateKey.put("T_QTY", item.get(DoInvDtlModel.CONTENT_URI + "/_sum_qty"));
                templateKey.put("QTY", item.get(DoInvDtlModel.CONTENT_URI + "/_qty")+" "+item.get(DoInvDtlModel.CONTENT_URI + "/_uom"));
                
                try {
                    double orderAmt         = Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_order_amt"));
                    orderAmt                = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderAmt));
                    totalOrder              += orderAmt;
                    templateKey.put("ORDER_AMT", MyApplication.displayCurrencyDecimalPlace(orderAmt));
                } catch (Exception e) {
                    templateKey.put("ORDER_AMT", "ERR");
                }
                
                try {
                    double discAmt          = Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_disc_amt"));
                    discAmt                 = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discAmt));
                    totalDisc               += discAmt;
                    templateKey.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(discAmt));
                } catch (Exception e) {
                    templateKey.put("DISC_AMT", "ERR");
                }
                
                // Unlike the invoice-by-item version, a missing or unparsable discount makes
                // ODR_X_DIS "ERR" and adds nothing to its total, instead of counting the discount
                // as 0.
                try {
                    double netAmt           = Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_order_amt"))
                                            - Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_disc_amt"));
                    netAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
                    totalOdrXDis            += netAmt;
                    templateKey.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(netAmt));
                } catch (Exception e) {
                    templateKey.put("ODR_X_DIS", "ERR");
                }
                
                try {
                    double taxAmt           = Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_tax_amt"));
                    taxAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
                    totalTax                += taxAmt;
                    templateKey.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(taxAmt));
                } catch (Exception e) {
                    templateKey.put("TAX_AMT", "ERR");
                }
                
                try {
                    double netAmt           = Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_net_amt"));
                    netAmt                  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
                    totalNet                += netAmt;
                    templateKey.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(netAmt));
                } catch (Exception e) {
                    templateKey.put("NET_AMT", "ERR");
                }
                
                try {
                    double amtXTax          = Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_net_amt")) 
                                              - Double.parseDouble(item.get(DoInvDtlModel.CONTENT_URI+"/_sum_tax_amt"));
                    amtXTax                 = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(amtXTax));
                    totalAmtXTax            += amtXTax;
                    templateKey.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(amtXTax));
                } catch (Exception e) {
                    templateKey.put("AMT_X_TAX", "ERR");
                }
                
                templateKeys.add(templateKey);
            }
            
            header.put("ODR_AMT", MyApplication.displayCurrencyDecimalPlace(totalOrder));
            header.put("ODR_X_DIS", MyApplication.displayCurrencyDecimalPlace(totalOdrXDis));
            header.put("DISC_AMT", MyApplication.displayCurrencyDecimalPlace(totalDisc));
            header.put("TAX_AMT", MyApplication.displayCurrencyDecimalPlace(totalTax));
            header.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(totalNet));
            header.put("AMT_X_TAX", MyApplication.displayCurrencyDecimalPlace(totalAmtXTax));

            return templateKeys;
        }
        
        @Override
        protected Boolean doInBackground(String... strings) {
            Map<String, String> hdr         = convertToInvListingByItemHdrTemplateKey();
            SimpleDateFormat saveSdf        = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
            SimpleDateFormat displaySdf     = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
            
            //DATE
            String sDate                    = saveSdf.format(new Date());
            String eDate                    = saveSdf.format(new Date());
            try {
                Date date                   = displaySdf.parse(mBinding.btnStartDate.getText().toString());
                sDate                       = saveSdf.format(date);
                date                        = displaySdf.parse(mBinding.btnEndDate.getText().toString());
                eDate                       = saveSdf.format(date);
            } catch (Exception ex) {
            }
            
            // The query takes only the date range, with no division argument.
            List<Map<String, String>> invItemList   = ccDb.loadVanDOListingByItem(sDate, eDate);
            List<Map<String, String>> dtls          = convertToInvListingByItemTemplateKey(invItemList, hdr);
            
            return executePrintCommands(strHeaderTemplate, hdr, dtls, new ArrayList<>(), mBinding.txtPrinterIp.getText().toString(), mBinding.txtPrinterPort.getText().toString());
        }
    }
}
