package com.ixronex.ssp.callcard.order;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallCardHeaderViewV2Binding;
import com.ixronex.ssp.callcard.CallCardSalesType;
import com.ixronex.ssp.callcard.CallCardStatus;
import com.ixronex.ssp.date.DateFormat;
import com.ixronex.ssp.date.DateFormatter;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.printing.billing.callcard.PrintCallCardActivity;
import com.ixronex.ssp.util.CallCardType;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Header screen of a call card. All header state lives in MyApplication.CALLCARD_HEADER under keys
 * made of a model content URI plus "/field", so the picker results, spinners and save path all
 * share that one map.
 */
public class CallCardHeaderFragment extends Fragment {
    private static final String TAG = CallCardHeaderFragment.class.getSimpleName();

    private CallCardHeaderViewV2Binding mBinding;
    private CallCardViewModel callCardVM;
    protected String callCardOrderType = "m";
    String type = "";
    boolean isCashTerm = false;
    boolean isTempCust = false;
    boolean isCashCust = false;
    boolean view = false;
    private int edtAdj;
    private boolean moPrintCC;
    private boolean moCreditSalesType;
    private boolean moCCAlwProposed;
    private boolean moVanSlsNoStk;
    private boolean moSavePaymentCashInv;
    private boolean moAutoHideSalesType = false;
    private boolean moProjectMand = false;
    private boolean moCCFixArea;
    private boolean unblockCreditByPw;

    private SspDb sspDb;
    private CallCardV2Db ccDb;
    private boolean isInvoice;

    protected SpinnerAdapter statusAdapter;
    protected SpinnerAdapter salesTypeAdapter;

    private SimpleDateFormat displaysdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

    private List<ErrorMessageValidator.ValidationRule> validationRules;
    private List<ErrorMessageValidator.ValidationRule> preValidationRules;

    private void actionClearEstDelDate() {
        setEstDelDate(null);
    }

    /**
     * Today shifted by edtAdj days, in save format. For example, edtAdj 3 on the 30th of a 31-day
     * month gives the 2nd of the next month. A negative edtAdj moves back.
     */
    protected String getDefEstDelDate() {
        Date curDate = Calendar.getInstance().getTime();

        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        cal.add(Calendar.DATE, edtAdj);
        return MyApplication.getSaveDate(cal.getTime());
    }

    /**
     * A null date clears the stored estimate. The label is then redrawn from the map rather than
     * from the argument.
     */
    protected void setEstDelDate(String date) {
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userdate_01", date);

        updateEstDelDateUI();
    }

    protected void updateEstDelDateUI() {
        String date = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userdate_01");
        date = DateFormatter.normalizeEpochDate(date);
        // When the stored date is missing or cannot be formatted, the no_value text is shown
        // instead.
        date = (String) DateFormatter.format(date, DateFormat.DATABASE_DATE, DateFormat.DOC_DATE).orElse(getString(R.string.no_value));
        mBinding.estDelDateTxt.setText(date);
    }

    /**
     * The picker opens on the stored estimate, or on today when none is stored. A stored value
     * that fails to parse also falls back to today.
     */
    private void actionEstDelDatePicker() {
        Calendar calendar = Calendar.getInstance();
        String defDelDate = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userdate_01");
        if (defDelDate != null) {
            try {
                calendar.setTime(MyApplication.getDateFromSave(defDelDate));
            } catch (ParseException e) {}
        }

        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                (view, year, monthOfYear, dayOfMonth) -> {
                    // monthOfYear is zero-based as DatePickerDialog reports it, and is passed on
                    // unchanged.
                    setEstDelDate(MyApplication.getSaveDate(year, monthOfYear, dayOfMonth));
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Seeds _DEL_DATE with today only when absent, so a date already in the header survives
     * reopening. The stored text is in display format, not save format.
     */
    private void setDefaultDate() {
        Calendar cal = Calendar.getInstance();
        if(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE") == null) {
            mBinding.delvDateBtn.setText(displaysdf.format(cal.getTime().getTime()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE",
                    mBinding.delvDateBtn.getText().toString());
        } else {
            mBinding.delvDateBtn.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE"));
        }
    }

    private void setDefaultProject(){
        HashMap<String, String> user = sspDb.loadProjectByCode(getActivity(), MyApplication.USERNAME);

        // No project for this user leaves any project already in the header untouched.
        if (user == null) return;

        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/id", user.get("id"));
        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/code", user.get("code"));
        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/description", user.get("description"));
        mBinding.project.setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code")
                + " " + MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/description"));
    }

    private void loadStatusSpinner() {
        // Invoices, and a null order type, hide the status row, but the spinner is still filled.
        mBinding.StatusRow.setVisibility(callCardOrderType == null || CallCardType.isInvoice(callCardOrderType) ? View.GONE : View.VISIBLE);
        List<String> statuses = getStatuses();
        List<SpinnerItem> items = statuses.stream().map(it -> new SpinnerItem(CallCardStatus.getLabel(getActivity(), it), it)).collect(Collectors.toList());
        statusAdapter = new SpinnerAdapter(getActivity());
        statusAdapter.addAll(items);
        mBinding.spinnerStatus.setAdapter(statusAdapter);

        String status = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/status");
        // The stored status is matched ignoring case. With no match the spinner keeps its first
        // item.
        for (int i = 0; i < statuses.size(); i++) {
            if (statuses.get(i).equalsIgnoreCase(status)) {
                mBinding.spinnerStatus.setSelection(i);
            }
        }

        mBinding.spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_STATUS_POSITION", String.valueOf(i));

                SpinnerItem item = (SpinnerItem) mBinding.spinnerStatus.getSelectedItem();
                String status = (String) item.getValue();
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/status", status);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void loadSalesTypeSpinner() {
        List<String> salesTypes = getSalesTypes();
        List<SpinnerItem> items = salesTypes.stream().map(it -> new SpinnerItem(CallCardSalesType.getLabel(getActivity(), it), it)).collect(Collectors.toList());
        salesTypeAdapter = new SpinnerAdapter(getActivity());
        salesTypeAdapter.addAll(items);
        mBinding.spinnerSalesType.setAdapter(salesTypeAdapter);

        mBinding.spinnerSalesType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
                String salesTypeVal = (String) item.getValue();

                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_02", salesTypeVal);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The row is hidden only when exactly one sales type is offered. The default fills
        // userfield_02 only when it is unset, so an existing value is kept.
        if (moAutoHideSalesType && salesTypes.size() == 1) {
            mBinding.SalesTypeRow.setVisibility(View.GONE);
            if (null == MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02")) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_02", salesTypes.get(0));
            }
        }
    }

    /**
     * A card already at status "1" can only stay "1". Otherwise "0" is offered, plus "5" when
     * moCCAlwProposed is set.
     */
    private List<String> getStatuses() {
        List<String> labels = new ArrayList<>();
        if ("1".equalsIgnoreCase(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/status"))) {
            labels.add("1");
        } else {
            labels.add("0");

            if (moCCAlwProposed)
            labels.add("5");
        }

        return labels;
    }

    /**
     * A non-cash term with moCreditSalesType set allows only "r". All other cases offer "c" and
     * "r".
     */
    private List<String> getSalesTypes() {
        List<String> labels = new ArrayList<>();

        if (!isCashTerm && moCreditSalesType) {
            labels.add("r");
        } else {
            labels.add("c");
            labels.add("r");
        }

        return labels;
    }

    /**
     * Matches ignoring case. With no match the current selection is left as is.
     */
    private void updateSalesTypeSpinner(String type) {
        for (int i = 0; i < salesTypeAdapter.getCount(); i++) {
            boolean equal = ((String) salesTypeAdapter.getItem(i).getValue()).equalsIgnoreCase(type);

            if (equal) {
                mBinding.spinnerSalesType.setSelection(i);
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so one of the two branches always runs and the branch is
     * always applied.
     */
    protected void promptUseBranchArea(String branchId) {
        SimpleDialog.warning(getActivity())
                .setMessage(R.string.use_branch_area)
                .setCancelable(false)
                .setPositiveButton(R.string.Yes, (dialog, which) -> {
                    updateBranch(branchId, true);
                }).setNegativeButton(R.string.No, (dialog, which) -> {
                    updateBranch(branchId, false);
                }).show();
    }

    /**
     * Details and items are reset after any branch change made here. Location is reloaded only for
     * order type "f".
     */
    protected void updateBranch(String id, boolean useArea) {
        setBranch(id, useArea);

        if ("f".equals(callCardOrderType)) {
            loadLocation();
        }

        callCardVM.resetDetails();
        callCardVM.resetItems();
    }

    /**
     * Request codes are 0 currency, 2 terms, 5 customer branch, 6 project, 7 delivery info and 8
     * area. Results apply only on RESULT_OK, so a cancelled picker leaves the header unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode , data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
                    String id = bundle.getString("id");
                    setSelectedCurrency(id);
                    String currCode = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/code");
                    String currDesc = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/description");
                    String currRate = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate");
                    mBinding.currencyCode.setText(currCode + " " + currDesc);
                    mBinding.currencyRate.setText(currRate);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra(TermsModel.CONTENT_URI.toString());
                    String id = bundle.getString("id");
                    setSelectedTerm(id);
                    // The due date is refreshed only after the new term is in the header.
                    setDueDate();
                    String term = MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/code");
                    mBinding.billTerm.setText(term);
                }
                break;
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
                    String branchId = bundle.getString("BranchID");

                    // With moCCFixArea, setBranch is called directly, so details and items are not
                    // reset and the location is not reloaded. That differs from the prompt path.
                    if (moCCFixArea) {
                        setBranch(branchId, true);
                    } else {
                        promptUseBranchArea(branchId);
                    }
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra(ProjectModel.CONTENT_URI.toString());
                    String id = bundle.getString("id");
                    setSelectedProject(id);
                    String projCode = MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code");
                    String projDesc = MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/description");
                    mBinding.project.setText(projCode + " " + projDesc);
                    // Clears the mandatory-field error that validateRequiredFields may have set.
                    mBinding.project.setError(null);
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    updateDelvInfo();
                }
                break;
            case 8 :
                if(resultCode == Activity.RESULT_OK) {
                    String id = data.getStringExtra("id");
                    String code = data.getStringExtra("code");
                    String desc = data.getStringExtra("description");

                    MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/area_id", id);
                    MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaCode", code);
                    MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaDesc", desc);
                    mBinding.area.setText(code);
                }
                break;
        }
    }

    /**
     * Tests whether max lies between base and min, inclusive, in either order. For example, base
     * 10, min 20, max 15 gives true, and base 10, min 5, max 12 gives false. A null argument
     * throws NullPointerException on unboxing.
     */
    private boolean isInRange(Double base, Double min, Double max){
        if(min > base){
            return max >= base && max <= min ? true : false;
        } else {
            return max >= min && max <= base ? true : false;
        }
    }

    /**
     * Stops at the first failing check and moves focus there. A temporary customer needs a name
     * and the first address line, and a cash customer needs only a name.
     */
    protected boolean validateRequiredFields(boolean isAutoSync){
        boolean isValid = true;

        if (isTempCust) {
            if(mBinding.tempCustName.getText().toString().isEmpty()){
                mBinding.tempCustName.requestFocus();
                isValid = false;
            } else if(mBinding.tempAddress01.getText().toString().isEmpty()){
                mBinding.tempAddress01.requestFocus();
                isValid = false;
            }
        } else if (isCashCust) {
            if(mBinding.tempCustName.getText().toString().isEmpty()){
                mBinding.tempCustName.requestFocus();
                isValid = false;
            }
        }

        if (isValid && moProjectMand) {
            String id = MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/id");

            // A project id of "1" counts as no project chosen, the same as null.
            if (id == null || id.equalsIgnoreCase("1")) {
                mBinding.project.setError(getString(R.string.mandatory_field));
                mBinding.project.requestFocus();
                isValid = false;
            }
        }

        String docCode = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");

        // Runs only if the earlier checks passed, so at most one problem is reported per attempt.
        if (isValid && (docCode == null || docCode.isEmpty())) {
            SimpleDialog.error(getActivity()).setCancelable(false)
                    .setMessage(R.string.Please_Sync)
                    .show();

            isValid = false;
        }

        return isValid;
    }

    /**
     * Copies the card's four delivery address lines into both the customer delivery and billing
     * address keys. For "History", the temporary customer fields become read-only.
     */
    private void updateTempCustomerUI(){
        if (getActivity() != null) {
            if(isTempCust){
                mBinding.tempCustView.setVisibility(View.VISIBLE);

                mBinding.custName.setVisibility(View.GONE);
                mBinding.custName01.setVisibility(View.GONE);

                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_01"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_02"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_03"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_04"));

                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_01", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_01"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_02", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_02"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_03", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_03"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_04", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_04"));

                if (type.equalsIgnoreCase("History")) {
                    mBinding.tempCustName.setEnabled(false);
                    mBinding.tempAddress01.setEnabled(false);
                    mBinding.tempAddress02.setEnabled(false);
                    mBinding.tempAddress03.setEnabled(false);
                    mBinding.tempAddress04.setEnabled(false);
                }
            } else {
                mBinding.tempCustView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Save is blocked first, and every early exit below re-enables it. Checks run in a fixed
     * order: required fields, pre-validation rules, promotion errors, credit limit, then the
     * remaining rules. With isAutoSync, failure dialogs are suppressed so a background save never
     * waits on the user.
     */
    private void saveCallCard(final boolean isAutoSync){
        blockSave();
        SspDb db = sspDb;
        db.logDebug(TAG, "Start Save Call Card "+ callCardOrderType + " : "
                + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code")
                + " - " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name"));

        try {
            if (!validateRequiredFields(isAutoSync)) {
                enableSave();
                return;
            }

            ErrorMessage preError = ErrorMessageValidator.validateFirst(preValidationRules);
            if (preError != null) {
                if (!isAutoSync) {
                    SimpleDialog.error(getActivity())
                            .setMessage(preError.getMessage())
                            .show();
                }
                enableSave();
                return;
            }

            if (MyApplication.PROMO_VALIDATION_ERRORS != null && !MyApplication.PROMO_VALIDATION_ERRORS.isEmpty()) {
                if (!isAutoSync) {
                    SimpleDialog.error(getActivity()).setCancelable(false)
                            .setMessage(R.string.valid_error_order)
                            .setPositiveButton(R.string.ok, (dialog, which) -> actionSelectInvalidPromo())
                            .show();
                }
                enableSave();
                return;
            }

            // Totals are refreshed and lines sorted before the credit-limit check and the save,
            // which both come after this point.
            updateTotalAmt();
            callCardVM.sort();

            // On a credit-limit failure, save stays blocked after the return. It is released only
            // from the dialog's OK button or through the password unlock path.
            boolean isValidCreditLimit = validateCreditLimit();
            if (!isValidCreditLimit) {
                String balance = MyApplication.convertPriceFormat(MyApplication.CREDIT_BALANCE);

                if (unblockCreditByPw) {
                    actionUnlockPwd();
                } else {
                    // Saving is re-enabled only once the user dismisses the dialog
                    SimpleDialog.error(getActivity()).setMessage(getString(R.string.exceed_cl, balance)).setPositiveButton(R.string.ok, (dlg, id) -> {
                        enableSave();
                    }).show();
                }
                return;
            }

            ErrorMessage error = ErrorMessageValidator.validateFirst(validationRules);
            if (error != null) {
                if (!isAutoSync) {
                    SimpleDialog.error(getActivity())
                            .setMessage(error.getMessage())
                            .show();
                }
                enableSave();
                return;
            }

            if(CallCardType.isInvoice(callCardOrderType)) {
                DocumentType docType = getDocumentType();
                String id = null;

                db.logDebug(TAG, "Saving Call Card " + callCardOrderType + " : " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code")
                        + " - " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name"));
                id = ccDb.saveVanSales(getActivity(), docType, moVanSlsNoStk);
                db.logDebug(TAG, "Saved Call Card " + callCardOrderType + " : " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code")
                        + " - " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name"));

                // Printing and saving a collection happen only for a manual save that returned an
                // id. The collection is saved only when moSavePaymentCashInv is set and the sales
                // type is "c".
                if (id != null && !isAutoSync) {
                    String ccHdrId = moSavePaymentCashInv && "c".equalsIgnoreCase(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI
                            + "/userfield_02")) ? saveCollection() : null;

                    printDocument(id, ccHdrId);
                } else {
                    MyApplication.showToast(getActivity(), "Failed to save...");
                }
            } else {
                db.logDebug(TAG, "Saving Call Card " + callCardOrderType + " : " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code")
                        + " - " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name"));
                // Orders that are not invoices are always saved as DocumentType.CC, whatever
                // callCardOrderType is.
                String ccHdrId = ccDb.saveAutoCallCardV3(DocumentType.CC, true);
                db.logDebug(TAG, "Saved Call Card " + callCardOrderType + " : " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code")
                        + " - " + MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name")
                        + ", Doc No : " + MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
                if (moPrintCC && !isAutoSync) {
                    Intent intent = new Intent(getActivity(), PrintCallCardActivity.class);
                    intent.putExtra("ccHdrId", ccHdrId);
                    startActivity(intent);
                }
            }

            updateVanUILock();

            // Marks trade returns after every successful save, but only when DMS_MOBILE exists.
            if (MyApplication.DMS_MOBILE != null) {
                MyApplication.DMS_MOBILE.put("trade_return", true);
            }

            String docCode = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");

            if (isAutoSync) {
                MyApplication.showToast(getActivity(), getString(R.string.autosaving, docCode));
            } else {
                MyApplication.showToast(getActivity(), getString(R.string.Call_Card) + " "
                        + docCode + getString(R.string.saved));
            }
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            enableSave();
            SimpleDialog.error(getActivity()).setCancelable(false)
                .setMessage(e.getMessage())
                .setPositiveButton(R.string.ok, null)
                .show();
            return;
        }

        // A manual save closes the screen. An auto-save keeps it open and hands save back to the
        // user.
        if (!isAutoSync) {
            getActivity().finish();
        } else {
            enableSave();
        }
    }
}
