/*
 * Abstract base screen for printing one document to a network or Bluetooth printer, with
 * subclasses filling in hooks such as printTask, loadTemplates, setTemplate and getPrintCount.
 * bindViewModels observes the bonded Bluetooth device list and fills the device spinner,
 * preselecting the saved printer name, while initUI wires the spinners and the test, print and
 * edit buttons. Print disables its button for five seconds and runs PrintDocTask; afterwards the
 * result is shown and the print count is checked against maxPrint, which hides printing once the
 * limit is reached. The executePrintCommands overloads read the IP and port text fields at print
 * time.
 */
package com.ixronex.ssp.printing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PrintViewBinding;
import com.ixronex.ssp.bluetooth.BluetoothDevicesViewModel;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PrinterType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class PrintDocActivity extends SFAPrintingActivity {
    protected static final int DISABLE_PRINT_DELAY = 5000; // milliseconds

    protected PrintViewBinding mBinding;
    protected BluetoothDevicesViewModel bluetoothDevicesVM;

    protected SpinnerAdapter btDevAdapter;
    protected SpinnerAdapter templatesAdapter;

    /**
     * Document identifier handed to testPrint and passed as the only parameter of PrintDocTask.
     */
    protected String docId;
    /**
     * Limit compared by canPrint; Integer.MAX_VALUE means there is effectively no limit.
     */
    protected int maxPrint = Integer.MAX_VALUE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initLayout() {
        mBinding = DataBindingUtil.setContentView(PrintDocActivity.this, R.layout.print_view);
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.txtPrinterIp.setText(strPrinterIp);
        mBinding.txtPrinterPort.setText(strPrinterPort);

        btDevAdapter = new SpinnerAdapter(this);
        mBinding.bluetoothSpinner.setAdapter(btDevAdapter);
        mBinding.txtBluetoothName.setVisibility(View.GONE);

        mBinding.bluetoothSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder item holds a null value, so mBluetoothDevice becomes null, the
                // address shows the no-value text and the saved printer name is left unchanged.
                SpinnerItem item = ((SpinnerItem) parent.getItemAtPosition(position));
                mBluetoothDevice = ((BluetoothDevice) item.getValue());
                updateUI(mBluetoothDevice);
                if (mBluetoothDevice != null) {
                    setSelectedBluetoothPrinter(mBluetoothDevice.getName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        templatesAdapter = new SpinnerAdapter(this);
        mBinding.templateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The value is the template code stored by updateUIByPrinterType, which subclasses
                // receive through setTemplate.
                SpinnerItem item = (SpinnerItem)parent.getSelectedItem();
                String template = (String)item.getValue();
                setTemplate(template);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mBinding.templateSpinner.setAdapter(templatesAdapter);

        if (mBinding.txtPrinterIp != null) {
            mBinding.txtPrinterIp.setText(strPrinterIp);
        }
        if (mBinding.txtPrinterPort != null) {
            mBinding.txtPrinterPort.setText(strPrinterPort);
        }

        mBinding.btnTestConnection.setOnClickListener(v -> actionTestPrint());
        mBinding.btnPrint.setOnClickListener(v -> actionPrint());
        mBinding.btnEdit.setOnClickListener(v -> actionEdit());
    }

    protected void bindViewModels() {
        bluetoothDevicesVM = ViewModelProviders.of(this).get(BluetoothDevicesViewModel.class);
        // This observer uses btDevAdapter and mBinding, which initUI creates, so it relies on
        // initUI having run before the first device list arrives.
        bluetoothDevicesVM.getBluetoothDevices().observe(this, (devices) -> {
            // Clearing first stops a device from an earlier list staying selected after the list
            // changes.
            btDevAdapter.clear();
            mBluetoothDevice = null;
            if (devices != null) {
                String selBTName = getBluetoothPrinter();
                List<SpinnerItem> items = new ArrayList<>();

                for (BluetoothDevice dev: devices) {
                    items.add(new SpinnerItem(dev.getName(), dev));
                }

                // A single null-valued placeholder keeps the spinner non-empty when no devices are
                // bonded.
                if (items.isEmpty()) {
                    items.add(new SpinnerItem(getString(R.string.no_value), null));
                }

                btDevAdapter.addAll(items);

                // Matches by display name, so if two devices share the saved name the last one
                // wins, and if none match this loop leaves mBluetoothDevice null.
                for (int i = 0; i < btDevAdapter.getCount(); i++) {
                    SpinnerItem item = btDevAdapter.getItem(i);
                    if (selBTName.equals(item.getLabel())) {
                        mBinding.bluetoothSpinner.setSelection(i);
                        mBluetoothDevice = ((BluetoothDevice) item.getValue());
                    }
                }
                updateUI(mBluetoothDevice);
            }
        });

        bluetoothDevicesVM.getError().observe(this, (error) -> {
            // Only error code 0 is reported, as a Bluetooth-not-supported toast; other codes
            // produce nothing here.
            if (error.getCode() == 0) {
                Toast.makeText(getApplicationContext(), "Bluetooth not supported!!", Toast.LENGTH_LONG).show();
            }
        });
    }

    protected void actionTestPrint() {
        testPrint(docId);
    }

    protected void actionPrint() {
        // The button comes back after five seconds whether or not the print task has ended, which
        // blocks repeated taps during that window.
        mBinding.btnPrint.setEnabled(false);
        new Handler().postDelayed(() -> mBinding.btnPrint.setEnabled(true), 5000);
        print();
    }

    protected void actionCancel() {
        onBackPressed();
    }

    /**
     * The IP, port and printer type controls are unlocked only after the user confirms; choosing
     * No leaves them as they were.
     */
    protected void actionEdit() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.enable_print_title)
                .setMessage(R.string.enable_print_message)
                .setPositiveButton(R.string.Yes, (dialog, which) -> {
                    mBinding.txtPrinterIp.setEnabled(true);
                    mBinding.txtPrinterPort.setEnabled(true);
                    mBinding.spinnerPrinterType.setEnabled(true);
                    mBinding.spinnerPrinterType.setClickable(true);
                })
                .setNegativeButton(R.string.No, null)
                .create()
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // JSONObject serialises the settings map so the bundle holds it as one string under
        // SYSTEM_SETTINGS.
        JSONObject json = new JSONObject(MyApplication.SYSTEM_SETTINGS);
        outState.putString("SYSTEM_SETTINGS", json.toString());
    }

    /**
     * Nothing in this class shows the two buttons again, so once this runs, printing stays off for
     * this screen.
     */
    protected void disablePrinting(String errorMsg) {
        mBinding.btnTestConnection.setVisibility(View.GONE);
        mBinding.btnPrint.setVisibility(View.GONE);
        mBinding.lblErrorMsg.setText(errorMsg);
        mBinding.lblErrorMsg.setVisibility(View.VISIBLE);
    }

    /**
     * With the defaults, a count of 0 and a limit of Integer.MAX_VALUE, this stays true until a
     * subclass overrides getPrintCount or sets maxPrint.
     */
    protected boolean canPrint() {
        return getPrintCount() < maxPrint;
    }

    protected void updateReprintUI() {
        if (!canPrint()) {
            disablePrinting(getString(R.string.doc_printed));
        }
    }

    /**
     * A missing, empty, non-numeric, zero or negative setting means no limit: "3" gives 3, while
     * "0", "-2" or "abc" give Integer.MAX_VALUE.
     */
    protected int getMaxPrintFromSysSetting(String key) {
        String val = MyApplication.SYSTEM_SETTINGS.get(key);
        int r = Integer.MAX_VALUE;
        try {
            if (val == null || val.isEmpty()) {
                r = Integer.MAX_VALUE;
            } else {
                r = Integer.parseInt(val);
            }
        } catch(NumberFormatException e) {
            r = Integer.MAX_VALUE;
        }

        r = r > 0? r : Integer.MAX_VALUE;

        return r;
    }

    @Override
    protected void loadBluetoothDevices() {
        bluetoothDevicesVM.loadBondedDevices();
    }

    protected void updateUI(BluetoothDevice dev) {
        String address = (dev != null)? dev.getAddress() : getString(R.string.no_value);
        mBinding.txtBluetoothAddress.setText(address);
    }

    /**
     * Back, the home menu item and actionCancel all route through this quit dialog, and the
     * dialog's listener calls actionBack to finish the screen.
     */
    @Override
    public void onBackPressed() {
        SimpleDialog.quit(this, (dial, which) -> actionBack()).show();
    }

    protected void actionBack() {
        this.finish();
    }

// Helper
    protected Date parseDate(String str) throws ParseException {
        // The date and timestamp helpers only delegate to printingUtil, so the formats are defined
        // there.
        return printingUtil.parseDate(str);
    }

    protected String formatDate(Date date) {
        return printingUtil.formatDate(date);
    }

    protected Date parseTimestamp(String str) throws ParseException {
        return printingUtil.parseTimestamp(str);
    }

    protected String formatTimestamp(Date date) {
        return printingUtil.formatTimestamp(date);
    }

    /**
     * Swaps TEMPLATE in the key for the current print type, e.g. SALE_TEMPLATE with type 80mm
     * becomes SALE_80mm; an empty print type leaves the key unchanged.
     */
    protected String getTemplateKey(String key, String type) {
        if (!getPrintType().isEmpty()) {
            key = key.replace("TEMPLATE", getPrintType());
        }
        return key;
    }

    @Override
    protected void updateUIByPrinterType(PrinterType printType) {
        super.updateUIByPrinterType(printType);

        // An empty list hides the template row and clears the template with null; otherwise each
        // map's name becomes the label and its code becomes the value handed to setTemplate on
        // selection.
        List<Map<String, String>> templates = loadTemplates(printType);

        if (templates.isEmpty()) {
            mBinding.templatesRow.setVisibility(View.GONE);
            setTemplate(null);
        } else {
            templatesAdapter.clear();
            List<SpinnerItem> listTem = new ArrayList<>();
            for (Map<String, String> template : templates) {
                String label = template.get("name");
                String value = template.get("code");

                listTem.add(new SpinnerItem(label, value));
            }
            templatesAdapter.addAll(listTem);

            mBinding.templatesRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The default returns no templates, so the template row stays hidden unless a subclass
     * overrides this.
     */
    protected List<Map<String, String>> loadTemplates(PrinterType printType) {
        return new ArrayList<>();
    }

    protected void setTemplate(String template) {

    }

    /**
     * Called from doInBackground on the AsyncTask worker thread, so overrides must not touch
     * views; the returned flag goes to showPrintStatus.
     */
    protected boolean printTask(String ...params) {
        return true;
    }

    protected class PrintDocTask extends AsyncTask<String, Integer, Boolean> {
        protected ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user cannot dismiss it until onPostExecute
            // does.
            progressDialog = ProgressDialog.show(PrintDocActivity.this, null, getString(R.string.printing_wait), false, false);
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // Every printer type except 80mm is forced down to a single copy before printing.
            if(!getPrintType().equals("80mm"))
                mDocumentCopies = 1;
            return printTask(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Dismissing a dialog after its activity is destroyed can throw, because its window is
            // gone.
            if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
                progressDialog.dismiss();
            }
            // If the activity is finishing, all other UI work is skipped.
            if (isFinishing()) {
                return;
            }

            // The reprint limit is checked before the status is shown, so the print buttons may
            // already be hidden when the result appears.
            updateReprintUI();
            showPrintStatus(result);
        }
    }

    protected int getPrintCount(){
        return 0;
    }

    /**
     * Printing runs asynchronously, so this returns before printTask finishes.
     */
    protected void print() {
        new PrintDocTask().execute(docId);
    }

    /**
     * Each overload fills in the current IP and port field text and mDocumentCopies, so edits
     * unlocked by actionEdit take effect on the next print.
     */
    public boolean executePrintCommands(String printer, Map<String, String> docRec) {
        return super.executePrintCommands(printer, docRec, mBinding.txtPrinterIp.getText().toString(),
                mBinding.txtPrinterPort.getText().toString(), mDocumentCopies);
    }

    public boolean executePrintCommands(String printer, Map<String, String> docRec, List<Map<String, String>> docDetails,
                                        List<Map<String, String>> refAppls, List<Map<String, String>> taxDetails) {
        return super.executePrintCommands(printer, docRec, docDetails, refAppls, taxDetails, mBinding.txtPrinterIp.getText().toString(),
                mBinding.txtPrinterPort.getText().toString(), mDocumentCopies);
    }

    public boolean executePrintCommands(String printer, Map<String, String> docRec, List<Map<String, String>> docDetails,
                                        List<Map<String, String>> taxDetails) {
        // Calls the seven-argument overload inherited from the superclass, since none with that
        // signature is declared here.
        return executePrintCommands(printer, docRec, docDetails, taxDetails, mBinding.txtPrinterIp.getText().toString(),
                mBinding.txtPrinterPort.getText().toString(), mDocumentCopies);
    }
}
