/*
 * Shows and edits the header of a sales return: document code and date, customer, received date,
 * reference code, description, remarks, currency and rate, branch, return type, up to four header
 * discounts and totals. The fragment and the SalesReturnViewModel pass data both ways. User edits
 * reach the view model through text watchers, pickers and results from the activities this
 * fragment starts. The view model sends back header maps, field descriptors, types, errors and
 * save results through LiveData observers that refresh the UI. initUI depends on the settings and
 * arguments read in initProperties, and its listeners call the view model that bindViewModels
 * obtains.
 */
package com.ixronex.ssp.salesreturn;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.DeliveryAddrListView;
import com.ixronex.ssp.activities.DeliveryDetailView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SalesOrderHeaderViewBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.docfield.DocFieldDescriptor;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CurrencyRateModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.numpad.NumpadActivity;
import com.ixronex.ssp.printing.billing.salesreturn.PrintVanSRActivity;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SalesReturnHeaderFragment extends SFAFragment {
    private static final String TAG = "SalesReturnHeaderFragment";

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so each
     * must stay distinct, and any other code is passed to the superclass.
     */
    private static final int    SET_CURRENCY = 0, SET_BRANCH = 3,
                                SET_DELIVERY_DTL = 9, SET_DISC1 = 4, SET_DISC2 = 5,
                                SET_DISC3 = 6, SET_DISC4 = 7;

    private SalesOrderHeaderViewBinding mBinding;
    private String id, mCustId, orderType;
    private Calendar receivedDate;
    /**
     * The mo* flags are copied once from SysSettings. viewOnly comes from the fragment arguments
     * and is only passed on to the received-details screen.
     */
    private boolean moVanSales, moPrintSalesReturn,
                    moSRAllowRemark01, moSRDelvAddrLock, moShowFooterDisc,
                    viewOnly;
    private SpinnerAdapter typeAdapter;
    private Status status;
    /**
     * Discount field i (0-based) is shown when i <= maxDiscLvl, so a value of 1 shows disc1 and
     * disc2 and hides disc3 and disc4.
     */
    private int maxDiscLvl;
    /**
     * Header codes that lock controls: "CUR" disables currency selection and "HDISC" disables the
     * four discount fields.
     */
    private List<String> moSRDsHdr;

    private SysSettings sysSettings;
    private DatePickerDialog.OnDateSetListener receivedDateListener;
    private SalesReturnViewModel salesReturnVM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.sales_order_header_view, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        sysSettings = new SysSettings(getContext());
        moVanSales = sysSettings.isVanSales();
        moPrintSalesReturn = sysSettings.isMoPrintSalesReturn();
        moShowFooterDisc = sysSettings.isMoShowFooterDisc();
        maxDiscLvl = sysSettings.getMaxDiscLvl();
        moSRDsHdr = sysSettings.getMoSRDsHdr();
        moSRAllowRemark01 = sysSettings.isMoSRAllowRemark01();
        moSRDelvAddrLock = sysSettings.isMoSRDelvAddrLock();

        // Without arguments, id, mCustId, orderType and status all stay null, so initUI applies
        // neither update layout and bindViewModels calls init with nulls.
        final Bundle extras = getArguments();
        if (extras != null) {
            id = extras.getString(SalesRetHdrModel.CONTENT_URI.toString());
            mCustId = extras.getString(CustomerModel.CONTENT_URI.toString());
            viewOnly = extras.getBoolean("ViewOnly", false);

            String orderType = extras.getString(SalesRetHdrModel.CONTENT_URI + "/order_type");
            // Any value other than "v" (case-insensitive), including a missing one, becomes "m".
            orderType = ("v".equalsIgnoreCase(orderType))?"v":"m";
            this.orderType = orderType;

            // A missing header id means a new return; otherwise the existing one is loaded for
            // update.
            status = (id == null)? Status.Add:Status.Update;
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The loading indicator is cleared only in updateHeaderUI, after the first header map
        // arrives.
        showLoading(true);
        mBinding.delvDtlBtn.setText(getResources().getString(R.string.Received_Details));
        //Remove BILLING ADDRESS button for Sales Return
        mBinding.billingDtlBtn.setVisibility(View.GONE);
        mBinding.delvDateLbl.setText(getResources().getString(R.string.Received_Date));
        mBinding.RefCodeLbl.setText(getResources().getString(R.string.TRN_Code));
        mBinding.taxRow.setVisibility(View.GONE);
        mBinding.taxRowAmt.setVisibility(View.VISIBLE);
        mBinding.dueDateRow.setVisibility(View.GONE);
        mBinding.statusRow.setVisibility(View.GONE);

        // The footer-discount branch further down sets discRow visible again when moShowFooterDisc
        // is on, so this hiding lasts only when that setting is off.
        if (MyApplication.DMS_MOBILE != null) {
            mBinding.discRow.setVisibility(View.GONE);
            mBinding.discRowAmt.setVisibility(View.GONE);
        }

        // These watchers also fire when updateHeaderUI sets the field text, so loaded values are
        // written back into the view model as well as typed ones.
        mBinding.refCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                salesReturnVM.setTrxCode(s.toString());
            }
        });
        mBinding.desc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                salesReturnVM.setDesc(s.toString());
            }
        });
        // The disabled field keeps its watcher, so text set from loaded data still reaches the
        // view model.
        if (!moSRAllowRemark01) {
            mBinding.remark1.setEnabled(false);
        }
        mBinding.remark1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                salesReturnVM.setRemark1(s.toString());
            }
        });
        mBinding.remark2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                salesReturnVM.setRemark2(s.toString());
            }
        });

        mBinding.branch.setOnClickListener((view) -> { actionSetBranch(); });
        mBinding.branchBtn.setOnClickListener((view) -> { actionSetBranch(); });
        mBinding.currencyCode.setOnClickListener((view) -> { actionSetCurrency(); });
        mBinding.currencyBtn.setOnClickListener((view) -> { actionSetCurrency(); });

        mBinding.delvDateBtn.setOnClickListener((view) -> { actionSetReceivedDate(); });
        mBinding.delvDtlBtn.setOnClickListener((view) -> { actionSetDelvDtl(); });

        mBinding.btnPrint.setOnClickListener((view) -> { actionPrint(); });
        mBinding.btnSave.setOnClickListener((view) -> { actionSave(); });

        // DatePicker months are zero-based like Calendar.MONTH, so they are passed straight
        // through. The time of day is left at the current time. receivedDate itself is not changed
        // here; it is refreshed when the view model publishes a new header.
        receivedDateListener = (view, year, month, dayOfMonth) -> {
            Calendar tempRecDate = Calendar.getInstance();
            tempRecDate.set(Calendar.YEAR, year);
            tempRecDate.set(Calendar.MONTH, month);
            tempRecDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            salesReturnVM.setReceivedDate(tempRecDate.getTime());
        };

        if (moShowFooterDisc) {
            mBinding.discRow.setVisibility(View.VISIBLE);

            // The loop is bounded by MAX_DISC_LEVEL but indexes this four-element array, so that
            // constant must not exceed four.
            EditText[] disc = {mBinding.disc1, mBinding.disc2, mBinding.disc3, mBinding.disc4};

            for (int i =0; i < MyApplication.MAX_DISC_LEVEL; i++) {
                disc[i].setVisibility((i <= maxDiscLvl)? View.VISIBLE:View.GONE);

                // TYPE_NULL keeps the soft keyboard from opening; values are entered through
                // NumpadActivity when the field is clicked.
                disc[i].setInputType(InputType.TYPE_NULL);
            }
            mBinding.disc1.setOnClickListener((view) -> { actionSetDisc1(); });
            mBinding.disc2.setOnClickListener((view) -> { actionSetDisc2(); });
            mBinding.disc3.setOnClickListener((view) -> { actionSetDisc3(); });
            mBinding.disc4.setOnClickListener((view) -> { actionSetDisc4(); });
        } else {
            mBinding.discRow.setVisibility(View.GONE);
        }

        // The type panel starts hidden; updateTypesUI shows it once a non-empty type list arrives.
        initTypeSpinner();

        //To disable Currency Code Rate if DsHeader contains CUR
        if (moSRDsHdr.contains("CUR")) {
            mBinding.currencyCode.setEnabled(false);
            mBinding.currencyBtn.setVisibility(View.INVISIBLE);
        }

        //To disable Discount if DsHeader contains HDISC
        if (moSRDsHdr.contains("HDISC")) {
            mBinding.disc1.setEnabled(false);
            mBinding.disc2.setEnabled(false);
            mBinding.disc3.setEnabled(false);
            mBinding.disc4.setEnabled(false);
        }

        // For an existing return, the print setting chooses a read-only layout with Print, and
        // otherwise an editable one with Save. updateEditUI re-enables every control, which
        // overrides the remark, CUR and HDISC disabling above. New returns keep the layout set up
        // so far.
        if (status == Status.Update && moPrintSalesReturn) {
            updateViewOnlyUI();
        } else if (status == Status.Update) {
            updateEditUI();
        }
    }

    private void updateViewOnlyUI() {
        mBinding.refCode.setEnabled(false);
        mBinding.desc.setEnabled(false);
        mBinding.remark1.setEnabled(false);
        mBinding.remark2.setEnabled(false);
        mBinding.currencyCode.setEnabled(false);
        mBinding.branch.setEnabled(false);
        mBinding.disc1.setEnabled(false);
        mBinding.disc2.setEnabled(false);
        mBinding.disc3.setEnabled(false);
        mBinding.disc4.setEnabled(false);
        mBinding.delvDateBtn.setEnabled(false);
        mBinding.typeSpinner.setEnabled(false);
        mBinding.branchBtn.setVisibility(View.GONE);
        mBinding.currencyBtn.setVisibility(View.GONE);

        mBinding.btnSave.setVisibility(View.GONE);
        mBinding.btnPrint.setVisibility(View.VISIBLE);

        // fieldsPanel is disabled as a whole, in addition to its visibility being managed by
        // updateFieldsUI.
        mBinding.fieldsPanel.setEnabled(false);
    }

    private void updateEditUI() {
        mBinding.refCode.setEnabled(true);
        mBinding.desc.setEnabled(true);
        mBinding.remark1.setEnabled(true);
        mBinding.remark2.setEnabled(true);
        mBinding.currencyCode.setEnabled(true);
        mBinding.branch.setEnabled(true);
        mBinding.disc1.setEnabled(true);
        mBinding.disc2.setEnabled(true);
        mBinding.disc3.setEnabled(true);
        mBinding.disc4.setEnabled(true);
        mBinding.delvDateBtn.setEnabled(true);
        mBinding.typeSpinner.setEnabled(true);
        mBinding.branchBtn.setVisibility(View.VISIBLE);
        mBinding.currencyBtn.setVisibility(View.VISIBLE);

        mBinding.btnSave.setVisibility(View.VISIBLE);
        mBinding.btnPrint.setVisibility(View.GONE);
    }

    protected void initTypeSpinner() {
        typeAdapter = new SpinnerAdapter(getContext());
        mBinding.typeSpinner.setAdapter(typeAdapter);
        mBinding.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Items are built in updateTypesUI with the same string as label and value, so the
                // value can be cast to String.
                SpinnerItem item = (SpinnerItem)parent.getAdapter().getItem(position);
                String type = (String) item.getValue();

                salesReturnVM.setType(type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mBinding.typePanel.setVisibility(View.GONE);
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();

        // The view model is scoped to the host activity, so other fragments of that activity share
        // the same return being edited.
        salesReturnVM = new ViewModelProvider(getActivity()).get(SalesReturnViewModel.class);
        salesReturnVM.getHeader().observe(getViewLifecycleOwner(), (data) -> {
            if (data != null) {
                updateHeaderUI(data);
            }
        });
        // The overload taking a map fills field values, and the one taking a descriptor list below
        // builds the fields.
        salesReturnVM.getFields().observe(getViewLifecycleOwner(), (data) -> {
            if (data != null) {
                updateFieldsUI(data);
            }
        });

        salesReturnVM.getFieldsDescriptors().observe(getViewLifecycleOwner(), (data) -> {
            if (data != null) {
                updateFieldsUI(data);
            }
        });

        salesReturnVM.getCnTypes().observe(getViewLifecycleOwner(), (data) -> {
            if (data != null) {
                updateTypesUI(data);
            }
        });

        salesReturnVM.getError().observe(getViewLifecycleOwner(), (data) -> {
            if (data != null) {
                handleError(data);
            }
        });
        salesReturnVM.getSaved().observe(getViewLifecycleOwner(), (data) -> {
            if (data != null && data.isSaved()) {
                postSave(data);
            }
        });

        // An existing return is loaded by its header id; a new one is started from the customer id
        // and the "v"/"m" order type.
        if (this.id != null) {
            salesReturnVM.load(this.id);
        } else {
            salesReturnVM.init(this.mCustId, this.orderType);
        }
    }

    /**
     * Fills every header control from the view model's string map, keyed by column names or by
     * content URI plus "/" plus column.
     */
    protected void updateHeaderUI(Map<String, String> data) {
        setText(mBinding.salesOrderCode, data.get("doc_code"));
        setText(mBinding.salesOrderDate, MyApplication.getDisplayDate(data.get("doc_date"), false));

        //Update Received Date
        Date tempRecvDate;
        // If the saved received date cannot be parsed, today's date is shown and used as the date
        // picker's starting value.
        try {
            tempRecvDate = MyApplication.getDateFromSave(data.get("ReceivedDate"));
            receivedDate = Calendar.getInstance();
            receivedDate.setTime(tempRecvDate);
        } catch (ParseException e) {
            receivedDate = Calendar.getInstance();
        }
        setText(mBinding.delvDateBtn, MyApplication.formatDisplayDate(receivedDate.getTime()));

        setText(mBinding.custCode, data.get(CustomerModel.CONTENT_URI + "/code"));
        setText(mBinding.custName, data.get(CustomerModel.CONTENT_URI + "/company_name"));
        mBinding.refCode.setText(data.get("ref_code"));
        mBinding.desc.setText(data.get("description"));
        mBinding.remark1.setText(data.get("remark_01"));
        mBinding.remark2.setText(data.get("remark_02"));

        // The later currency_rate entry overwrites the rate set here, so the displayed rate is
        // that one.
        mBinding.currencyRate.setText(data.get(CurrencyRateModel.CONTENT_URI + "/rate"));
        mBinding.currencyCode.setText(data.get(CurrencyModel.CONTENT_URI + "/code")
                + " " + data.get(CurrencyModel.CONTENT_URI + "/description"));
        mBinding.currencyRate.setText(data.get("currency_rate"));
        mBinding.area.setText(data.get("area_code"));
        mBinding.branch.setText(data.get("branch_code"));

        // Selects the first type whose value equals userfield_01. If there is no match, or the
        // type list has not arrived yet and the adapter is empty, the selection is left as it was.
        for (int i = 0; i < typeAdapter.getCount(); i++) {
            SpinnerItem item = typeAdapter.getItem(i);
            String type = (String) item.getValue();
            if (type.equals(data.get("userfield_01"))) {
                mBinding.typeSpinner.setSelection(i);
                break;
            }
        }

        mBinding.disc1.setText(data.get("disc_percent_01"));
        mBinding.disc2.setText(data.get("disc_percent_02"));
        mBinding.disc3.setText(data.get("disc_percent_03"));
        mBinding.disc4.setText(data.get("disc_percent_04"));

        // Amounts arrive as strings and are formatted for display by convertPriceFormat.
        mBinding.totalAmt.setText(MyApplication.convertPriceFormat(data.get("order_amt")));
        mBinding.taxAmt.setText(MyApplication.convertPriceFormat(data.get("tax_amt")));
        mBinding.discAmt.setText(MyApplication.convertPriceFormat(data.get("disc_amt")));
        mBinding.nettAmt.setText(MyApplication.convertPriceFormat(data.get("net_amt")));
        showLoading(false);
    }

    protected void updateFieldsUI(List<DocFieldDescriptor> descriptors) {
        // An empty descriptor list hides the custom fields panel; otherwise the panel is rebuilt,
        // and each text edit is forwarded to the view model under the field's name.
        if (descriptors.isEmpty()) {
            mBinding.fieldsPanel.setVisibility(View.GONE);
        } else {
            mBinding.fieldsPanel.setVisibility(View.VISIBLE);

            mBinding.fieldsPanel.setupFields(descriptors);
            mBinding.fieldsPanel.setTextListener((fieldName, value) -> {
                salesReturnVM.setTextField(fieldName, value);
            });
        }
    }

    protected void updateFieldsUI(Map<String, String> data) {
        mBinding.fieldsPanel.setValues(data);
    }

    protected void updateTypesUI(List<String> descriptors) {
        // The adapter is cleared and rebuilt on every update. Duplicate strings become separate
        // entries, and an empty list hides the panel.
        typeAdapter.clear();

        for (String descriptor: descriptors) {
            typeAdapter.add(new SpinnerItem(descriptor, descriptor));
        }

        mBinding.typePanel.setVisibility((!descriptors.isEmpty())? View.VISIBLE:View.GONE);
    }

    /**
     * Codes 1 and 5 are fatal: a non-cancelable dialog finishes the activity on OK and returns
     * before Save is re-enabled. Code 8 shows a toast and then also reaches the default case, so
     * its message, if non-null, is shown in a dialog as well. Code 11 expects a String as its
     * first parameter and code 12 a Double; any other type throws ClassCastException.
     */
    protected void handleError(ErrorMessage error) {
        String msg = null;
        String fatalMsg = null;

        switch (error.getCode()) {
            case 1:
                fatalMsg = getString(R.string.Please_Sync);
                break;
            case 5:
                fatalMsg = getString(R.string.no_cust_currency);
                break;
        }

        if (fatalMsg != null) {
            SimpleDialog.error(getContext())
                    .setCancelable(false)
                    .setMessage(fatalMsg)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        getActivity().finish();
                    })
                    .show();
            return;
        }


        if (error.getCode() == 8) {
            MyApplication.showToast(getContext(), getString(R.string.auto_save_failed));
        }

        switch (error.getCode()) {
            case 2:
                msg = getString(R.string.no_item_selected);
                break;
            case 3:
                msg = getString(R.string.Desc) +" " + getString(R.string.is_required);
                break;
            case 4:
                msg = getString(R.string.Remark1) +" " + getString(R.string.is_required);
                break;
            case 6:
                msg = getString(R.string.no_currency);
                break;
            case 7:
                msg = getString(R.string.no_currency_rate);
                break;
            case 9:
                msg = getString(R.string.invalid_ref_inv_branch);
                break;
            case 10:
                msg = getString(R.string.branch_req);
                break;
            case 11:
                msg = getString(R.string.detail_no_uom_n, (String) error.getParams().get(0));
                break;
            case 12:
                double maxAmount = (double) error.getParams().get(0);
                msg = getString(R.string.max_net_amt_n, MyApplication.formatAmt(maxAmount));
                break;
            default:
                msg = error.getMessage();
        }

        if (msg != null) {
            SimpleDialog.error(getContext())
                    .setMessage(msg)
                    .show();
        }

        // Re-enables the Save button that actionSave disabled, so the user can retry after a
        // non-fatal error.
        mBinding.btnSave.setEnabled(true);
    }

    /**
     * On the first save of a new return, the generated id is kept so printing refers to it, and
     * the view flow is advanced. Save type 0 is an explicit save, which may print and then closes
     * the screen; any other type is treated as an auto-save and only shows a toast.
     */
    protected void postSave(SaveInfo info) {
        if (status == Status.Add) {
            this.id = info.getId();
            updateFlow();
        }

        if (info.getType() == 0) {
            if (moPrintSalesReturn) {
                actionPrint();
            }

            finish();
        } else {
            MyApplication.showToast(getContext(), "Auto saved");
        }
    }

    /**
     * Van sales uses flow index 4 for "v" orders and 10 for others, and advances only when
     * VAN_UI_LOCK[index] is null or "0". Otherwise index 4 is used and UI_LOCK[4] may also be "1".
     * For example, a van "m" order with VAN_UI_LOCK[10] equal to "0" sets VIEW_FLOW_INDEX to
     * VAN_UI_SEQ[10]. The length checks skip the update when the lock array is shorter than the
     * index.
     */
    private void updateFlow() {
        if (moVanSales) {
            int flowIndex = 4;

            if (!"v".equalsIgnoreCase(orderType)) {
                flowIndex = 10;
            }

            if (MyApplication.VAN_UI_LOCK != null && flowIndex < MyApplication.VAN_UI_LOCK.length
                && (MyApplication.VAN_UI_LOCK[flowIndex]== null || MyApplication.VAN_UI_LOCK[flowIndex].equals("0"))) {
                MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[flowIndex];
            }
        } else {
            int flowIndex = 4;

            if (MyApplication.UI_LOCK != null && flowIndex < MyApplication.UI_LOCK.length
                && (MyApplication.UI_LOCK[flowIndex]== null || MyApplication.UI_LOCK[flowIndex].equals("0")
                    || MyApplication.UI_LOCK[flowIndex].equals("1"))) {
                MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[flowIndex];
            }
        }

        if (MyApplication.DMS_MOBILE != null) {
            MyApplication.DMS_MOBILE.put("location_checkout", true);
        }
    }

    /**
     * Save stays disabled until handleError re-enables it; an explicit save that succeeds finishes
     * the screen instead.
     */
    protected void actionSave() {
        mBinding.btnSave.setEnabled(false);
        salesReturnVM.save();
    }

    private void actionSetCurrency() {
        Intent intent = new Intent(getContext(), CurrenciesActivity.class);
        intent.putExtra("HasRate",true);
        startActivityForResult(intent, SET_CURRENCY);
    }

    private void actionSetBranch(){
        final Intent intent = new Intent(getContext(), DeliveryAddrListView.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), this.mCustId);
        startActivityForResult(intent, SET_BRANCH);
    }

    private void actionPrint(){
        final Intent intent = new Intent(getContext(), PrintVanSRActivity.class);
        // For a new return that has not been saved yet, id is still null.
        intent.putExtra("salesRetHdrId", this.id);
        startActivity(intent);
    }

    /**
     * receivedDate is set only once the first header has arrived, so taps before then do nothing.
     */
    private void actionSetReceivedDate(){
        if (receivedDate != null) {
            new DatePickerDialog(getContext(), receivedDateListener,
                    receivedDate.get(Calendar.YEAR),
                    receivedDate.get(Calendar.MONTH),
                    receivedDate.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    private void actionSetDelvDtl(){
        final Intent intent = new Intent(getContext(), DeliveryDetailView.class);
        intent.putExtra("CustID", mCustId);
        intent.putExtra("ViewOnly", viewOnly);
        intent.putExtra("AddrLock", moSRDelvAddrLock);
        startActivityForResult(intent, SET_DELIVERY_DTL);
    }

    /**
     * The four discount actions differ only in request code, which tells onActivityResult which
     * discount level the numpad value belongs to.
     */
    private void actionSetDisc1() {
        Intent intent = new Intent(getContext(), NumpadActivity.class);
        intent.putExtra("PositiveOnly", true);
        startActivityForResult(intent, SET_DISC1);
    }

    private void actionSetDisc2() {
        Intent intent = new Intent(getContext(), NumpadActivity.class);
        intent.putExtra("PositiveOnly", true);
        startActivityForResult(intent, SET_DISC2);
    }

    private void actionSetDisc3() {
        Intent intent = new Intent(getContext(), NumpadActivity.class);
        intent.putExtra("PositiveOnly", true);
        startActivityForResult(intent, SET_DISC3);
    }

    private void actionSetDisc4() {
        Intent intent = new Intent(getContext(), NumpadActivity.class);
        intent.putExtra("PositiveOnly", true);
        startActivityForResult(intent, SET_DISC4);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // On RESULT_OK each case reads its extras without null checks, so the picker activities
        // must return the expected bundle or string. Delivery details return nothing to read; the
        // view model is just told to import them.
        switch (reqCode) {
            case SET_CURRENCY:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extra = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
                    String currId = extra.getString("id");

                    salesReturnVM.setCurrencyId(currId);
                }
                break;
            case SET_DELIVERY_DTL:
                if (resultCode == Activity.RESULT_OK) {
                    salesReturnVM.importDeliveryDetails();
                }
                break;
            case SET_BRANCH:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extra = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
                    String branchId = extra.getString("BranchID");

                    salesReturnVM.setBranchId(branchId);
                }
                break;
            case SET_DISC1:
                if (resultCode == Activity.RESULT_OK) {
                    String discount = data.getStringExtra("CALCULATOR");
                    salesReturnVM.setDiscount1(discount);
                }
                break;
            case SET_DISC2:
                if (resultCode == Activity.RESULT_OK) {
                    String discount = data.getStringExtra("CALCULATOR");
                    salesReturnVM.setDiscount2(discount);
                }
                break;
            case SET_DISC3:
                if (resultCode == Activity.RESULT_OK) {
                    String discount = data.getStringExtra("CALCULATOR");
                    salesReturnVM.setDiscount3(discount);
                }
                break;
            case SET_DISC4:
                if (resultCode == Activity.RESULT_OK) {
                    String discount = data.getStringExtra("CALCULATOR");
                    salesReturnVM.setDiscount4(discount);
                }
                break;
            default:
                super.onActivityResult(reqCode, resultCode, data);
                break;
        }
    }
}
