package com.ixronex.ssp.callcard.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallCardHeaderViewV2Binding;
import com.ixronex.ssp.callcard.delivery.CallCardDeliveryActivity;
import com.ixronex.ssp.customerfield.CustomerFieldDb;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.printing.billing.callcard.PrintCallCardActivity;
import com.ixronex.ssp.printing.billing.deliveryorder.PrintVanDOActivity;
import com.ixronex.ssp.printing.billing.invoice.PrintInvoiceActivity;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.DatePickerFragment;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Header screen for a call card. Nearly every control writes straight into the shared
 * MyApplication.CALLCARD_HEADER map, keyed by a model's content URI plus "/field_name", so the map
 * follows the UI as the user edits.
 */
public class CallCardHeaderFragment extends Fragment {
    private CallCardHeaderViewV2Binding mBinding;
    /**
     * The default "m" matches none of the print branches below, so printing falls through to the
     * call card branch.
     */
    protected String callCardOrderType = "m";
    private boolean isInvoice, moCustInv, ritmaHdrDisc, moCCFixArea, moPaymentRemark, moCCDelvAddrLock, moCCDelvInfo;
    private boolean moCCTermLock, hasEstDelivery, optionalEstDelivery;
    private double minOrderAmt;
    private CustomerFieldDb cfDb;
    private CallCardV2Db ccDb;
    private SysSettingDb sysSettingDb;
    private List<String> moCCDsHdr;
    private boolean moPrintCC, moPreviewCC;
    private SimpleDateFormat displaysdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
    String type = "";
    boolean isTempCust = false;

    boolean view = false;
    private boolean viewOnly = false;

    /**
     * Order matters here. viewOnly is set in the "History" block and must be set before the
     * estimated delivery and delivery info setup read it. updateDisabledUI runs last and only
     * disables controls, so nothing earlier can re-enable what it locks.
     */
    private void initUI() {
        final Activity activity = getActivity();
        mBinding.tempPaymentRemark.setVisibility(moPaymentRemark ? View.VISIBLE : View.GONE);
        mBinding.btnCash.setOnClickListener(v -> actionSetPaymentRemark("Cash"));
        mBinding.btnOnlineTransfer.setOnClickListener(v -> actionSetPaymentRemark("Online Transfer"));
        mBinding.btnCheque.setOnClickListener(v -> actionSetPaymentRemark("Cheque"));
        mBinding.btnBillToBill.setOnClickListener(v -> actionSetPaymentRemark("Bill to Bill"));


        // DatePicker hands over a zero-based month, which Calendar.MONTH also expects, so it is
        // passed through unchanged. The time of day stays at "now"; only the date reaches the
        // display format.
        mBinding.delvDateBtn.setOnClickListener(v -> new DatePickerFragment() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);

                mBinding.delvDateBtn.setText(displaysdf.format(c.getTime().getTime()));
                // The key is built with "/_DEL_DATE", and the value stored is the
                // display-formatted text, not a timestamp.
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE" , mBinding.delvDateBtn.getText().toString());
            }
        }.show(getFragmentManager(), "datePicker"));

        setDefaultDate();

        // With a fixed area, no click listeners are attached, so the area cannot be changed from
        // this screen.
        if (moCCFixArea) {
            mBinding.area.setEnabled(false);
            mBinding.areaBtn.setVisibility(View.GONE);
        } else {
            mBinding.area.setOnClickListener(v -> actionSetArea());
            mBinding.areaBtn.setOnClickListener(v -> actionSetArea());
        }
        mBinding.project.setOnClickListener(v -> actionSetProject());
        mBinding.projectBtn.setOnClickListener(v -> actionSetProject());
        mBinding.currencyCode.setOnClickListener(v -> actionSetCurrency());
        mBinding.currencyBtn.setOnClickListener(v -> actionSetCurrency());
        if (moCCTermLock) {
            mBinding.billTermBtn.setVisibility(View.GONE);
        } else {
            mBinding.billTerm.setOnClickListener(v -> actionSetTerm());
            mBinding.billTermBtn.setOnClickListener(v -> actionSetTerm());
        }
        mBinding.branch.setOnClickListener(v -> actionSetBranch());
        mBinding.branchBtn.setOnClickListener(v -> actionSetBranch());
        mBinding.btnSave.setOnClickListener(view -> actionSave());
        // Order types "a"/"f" print an invoice, "b"/"c" a delivery order, others the call card
        mBinding.btnPrint.setOnClickListener(v -> {
            if ("a".equalsIgnoreCase(callCardOrderType) ||
                    "f".equalsIgnoreCase(callCardOrderType)) {
                Intent intent = new Intent(activity, PrintInvoiceActivity.class);
                // The document is looked up by the header's doc_code, and the print screen gets
                // the resolved doInvHdrId rather than the code.
                String doInvHdrId = ccDb.loadDoInvHdrIdByInvCode(getActivity(),
                        MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
                if (doInvHdrId != null) {
                    intent.putExtra("doInvHdrId", doInvHdrId);
                    startActivity(intent);
                } else {
                    MyApplication.showToast(activity, "Invoice #" + (String) MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code") + " not found.");
                }
                activity.finish();
            } else if ("b".equalsIgnoreCase(callCardOrderType) ||
                "c".equalsIgnoreCase(callCardOrderType)) {
                Intent intent = new Intent(activity, PrintVanDOActivity.class);
                String doInvHdrId = ccDb.loadDoInvHdrIdByDoCode(getActivity(),
                        MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
                if (doInvHdrId != null) {
                    intent.putExtra("doInvHdrId", doInvHdrId);
                    startActivity(intent);
                } else {
                    MyApplication.showToast(activity, "Delivery Order #" + (String) MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code") + " not found.");
                }
                activity.finish();
            } else {
                if (moPrintCC) {
                    SimpleDialog.warning(getActivity())
                        .setMessage(R.string.print_discard)
                        .setPositiveButton(R.string.Yes, (dialog, which) -> {
                            Intent intent = new Intent(activity, PrintCallCardActivity.class);
                            // Call card printing passes the header's own id, not a doc code.
                            intent.putExtra("ccHdrId", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/id"));
                            startActivity(intent);
                            activity.finish();
                        }).show();
                }
            }
        });

        if (!isInvoice && moPreviewCC) {
            mBinding.btnPreview.setOnClickListener(v -> actionPreview());
            mBinding.btnPreview.setVisibility(View.VISIBLE);
        }
        if (moCustInv) {
            // Only when moCustInv is set does the checkbox write anything; it stores "1" or "0",
            // never a boolean.
            mBinding.ovrOpBalCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/useryesno_02", isChecked ? "1" : "0");
            });
        }

        mBinding.desc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/description", s.toString());
            }
        });
        mBinding.remark1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/remark_01", s.toString());
            }
        });
        mBinding.remark2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/remark_02", s.toString());
            }
        });


        // Header discounts are hidden if either setting is exactly "0". A missing setting counts
        // as "show".
        if ((MyApplication.SYSTEM_SETTINGS.get("moCCHdrDiscount") != null
                && MyApplication.SYSTEM_SETTINGS.get("moCCHdrDiscount").equalsIgnoreCase("0"))
                || (MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc") != null
                && MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc").equalsIgnoreCase("0"))) {
            mBinding.discRow.setVisibility(View.GONE);
            mBinding.discRowAmt.setVisibility(View.GONE);
        } else {
            int maxVisibleDiscLvl = MyApplication.MAX_DISC_LEVEL;
            if (MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null) {
                // moMaxDiscLvl must be an integer string, or parseInt throws here. For example, a
                // value of "2" keeps header_disc_1 and header_disc_2 visible and hides
                // header_disc_3 up to MAX_DISC_LEVEL.
                maxVisibleDiscLvl = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));
            }
            for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
                // Fields are found by the resource name "header_disc_N". Names missing from the
                // layout resolve to nothing and are skipped. getView() must already exist, so this
                // method has to run after the view is created.
                int id = getResources().getIdentifier("header_disc_" + i, "id", getActivity().getPackageName());
                EditText discEditTxt = ((EditText) getView().findViewById(id));
                if (discEditTxt != null) {
                    if (i <= maxVisibleDiscLvl) {
                        discEditTxt.setVisibility(View.VISIBLE);
                    } else {
                        discEditTxt.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Totals are recalculated only when focus leaves the field, not on every keystroke.
        mBinding.headerDisc1.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                updateValueAndUI();
            }
        });
        mBinding.headerDisc1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String disc = s.toString();
                try {
                    if (!disc.isEmpty()) {
                        // Text that is not a number, or a number outside 0 to 100 as judged by
                        // isInRange, clears the field rather than being clamped. The replace fires
                        // this watcher again with empty text, so the map ends up holding "".
                        Double discNumber =Double.parseDouble(disc);
                        boolean isInRange = isInRange(0.0,100.0, discNumber);
                        if (!isInRange) {
                            s.replace(0, s.length(), "");
                        }
                    }
                } catch (NumberFormatException nfe) {
                    s.replace(0, s.length(), "");
                }
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_01", s.toString());
            }
        });
        mBinding.headerDisc2.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                updateValueAndUI();
            }
        });
        mBinding.headerDisc2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String disc = s.toString();
                try {
                    if (!disc.isEmpty()) {
                        Double discNumber =Double.parseDouble(disc);
                        boolean isInRange = isInRange(0.0,100.0, discNumber);
                        if (!isInRange) {
                            s.replace(0, s.length(), "");
                        }
                    }
                } catch (NumberFormatException nfe) {
                    s.replace(0, s.length(), "");
                }
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_02", s.toString());
            }
        });
        mBinding.headerDisc3.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                updateValueAndUI();
            }
        });
        mBinding.headerDisc3.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String disc = s.toString();
                try {
                    if (!disc.isEmpty()) {
                        Double discNumber =Double.parseDouble(disc);
                        boolean isInRange = isInRange(0.0,100.0, discNumber);
                        if (!isInRange) {
                            s.replace(0, s.length(), "");
                        }
                    }
                } catch (NumberFormatException nfe) {
                    s.replace(0, s.length(), "");
                }
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_03", s.toString());
            }
        });
        mBinding.headerDisc4.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                updateValueAndUI();
            }
        });
        mBinding.headerDisc4.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String disc = s.toString();
                try {
                    if (!disc.isEmpty()) {
                        Double discNumber =Double.parseDouble(disc);
                        boolean isInRange = isInRange(0.0,100.0, discNumber);
                        if (!isInRange) {
                            s.replace(0, s.length(), "");
                        }
                    }
                } catch (NumberFormatException nfe) {
                    s.replace(0, s.length(), "");
                }
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_04", s.toString());
            }
        });

        // When DMS_MOBILE is set, header discounts cannot be edited by hand.
        if(MyApplication.DMS_MOBILE != null){
            mBinding.headerDisc1.setEnabled(false);
            mBinding.headerDisc2.setEnabled(false);
            mBinding.headerDisc3.setEnabled(false);
            mBinding.headerDisc4.setEnabled(false);
        }
        // History cards are read-only. This flag also hides the estimated delivery buttons and is
        // passed on to the delivery screen.
        if(type.equalsIgnoreCase("History")){
            viewOnly = true;
            mBinding.delvDateBtn.setEnabled(false);
            mBinding.currencyCode.setEnabled(false);
            mBinding.currencyBtn.setEnabled(false);
            mBinding.billTerm.setEnabled(false);
            mBinding.billTermBtn.setEnabled(false);
            mBinding.branch.setEnabled(false);
            mBinding.btnSave.setVisibility(View.GONE);
            mBinding.desc.setEnabled(false);
            mBinding.remark1.setEnabled(false);
            mBinding.remark2.setEnabled(false);
            mBinding.headerDisc1.setEnabled(false);
            mBinding.headerDisc2.setEnabled(false);
            mBinding.headerDisc3.setEnabled(false);
            mBinding.headerDisc4.setEnabled(false);

            mBinding.spinnerStatus.setEnabled(false);
            mBinding.txtRefCode.setEnabled(false);

        }

        String nameMandatoryMsg = getString(R.string.Name) + " " + getString(R.string.is_required);
        // The customer name is stored under userfield_01 of the call card header, not under a
        // customer field.
        mBinding.tempCustName.addTextChangedListener(new CustomTextWatcher(mBinding.tempCustName, nameMandatoryMsg) {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_01", s.toString());
            }
        });
        mBinding.tempCustName.setOnKeyListener((v, keyCode, event) -> {
            // After a delete key releases on an already empty name, the required-field error is
            // shown. Edits by other means do not raise it here.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
                if (mBinding.tempCustName.getText().toString().length() == 0) {
                    mBinding.tempCustName.setError(MyApplication.setErrorMessage(nameMandatoryMsg));
                }
                return true;
            }
            return false;
        });

        String billingAddrMandatoryMsg = getString(R.string.Billing_Address) + " " + getString(R.string.is_required);
        mBinding.tempAddress01.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // For a temporary customer, one typed address fills both the delivery and the
                // billing address keys, so the two never differ.
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", s.toString());
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_01", s.toString());
            }
        });
        mBinding.tempAddress01.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
                if (mBinding.tempAddress01.getText().toString().isEmpty()) {
                    mBinding.tempAddress01.setError(MyApplication.setErrorMessage(billingAddrMandatoryMsg));
                }
                return true;
            }
            return false;
        });

        mBinding.tempAddress02.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", s.toString());
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_02", s.toString());
            }
        });
        mBinding.tempAddress03.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", s.toString());
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_03", s.toString());
            }
        });
        mBinding.tempAddress04.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", s.toString());
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_04", s.toString());
            }
        });

        // Estimated Delivery Date
        mBinding.estDelDatePanel.setVisibility(hasEstDelivery ? View.VISIBLE : View.GONE);
        // The clear button depends only on optionalEstDelivery. It can show even when
        // hasEstDelivery is false, although its panel is then hidden.
        mBinding.clearEstDelDateBtn.setVisibility(!viewOnly && optionalEstDelivery ? View.VISIBLE : View.GONE);
        mBinding.estDelDateBtn.setVisibility(!viewOnly && hasEstDelivery ? View.VISIBLE : View.GONE);

        if (!viewOnly && hasEstDelivery) {
            View.OnClickListener listener = v -> actionEstDelDatePicker();
            mBinding.estDelDateTxt.setOnClickListener(listener);
            mBinding.estDelDateBtn.setOnClickListener(listener);
        }

        if (!viewOnly && optionalEstDelivery) {
            mBinding.clearEstDelDateBtn.setOnClickListener(v -> actionClearEstDelDate());
        }

        loadStatusSpinner();
        loadSalesTypeSpinner();

        // The text is set after the headerDisc1 watcher is attached, so this value passes the same
        // 0 to 100 check and is stored as disc_percent_01.
        if (ritmaHdrDisc) {
            String custId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
            double discPercentage = cfDb.findRitmaHdrDisc(custId);
            mBinding.headerDisc1.setText(String.valueOf(discPercentage));
        }

        mBinding.delvAddrLbl.setOnClickListener(v -> actionSetDelvInfo());
        mBinding.delvAttnLbl.setOnClickListener(v -> actionSetDelvInfo());
        mBinding.delvTelLbl.setOnClickListener(v -> actionSetDelvInfo());
        mBinding.delvFaxLbl.setOnClickListener(v -> actionSetDelvInfo());
        mBinding.delvBtn.setOnClickListener(v -> actionSetDelvInfo());
        // Temporary customers never see the delivery panel; their delivery address comes from the
        // typed address fields above.
        mBinding.delvPanel.setVisibility(!isTempCust && moCCDelvInfo ? View.VISIBLE : View.GONE);
        updateDelvInfo();

        // The minimum order amount depends on the division id already present in the header map.
        minOrderAmt = getMinOrderAmt();

        updateDisabledUI();
    }

    /**
     * moCCDsHdr must be non-null. The codes "STYPE", "BILL", "CUR" and "HDISC" each lock a group
     * of controls. Buttons become INVISIBLE rather than GONE, so they keep their space in the
     * layout.
     */
    protected void updateDisabledUI() {
        if (moCCDsHdr.contains("STYPE")) {
            mBinding.spinnerSalesType.setEnabled(false);
        }
        if (moCCDsHdr.contains("BILL")) {
            mBinding.billDueDate.setEnabled(false);
            mBinding.billTerm.setEnabled(false);
            mBinding.billTermBtn.setVisibility(View.INVISIBLE);
        }
        if (moCCDsHdr.contains("CUR")) {
            mBinding.currencyCode.setEnabled(false);
            mBinding.currencyBtn.setVisibility(View.INVISIBLE);
        }
        if (moCCDsHdr.contains("HDISC")) {
            mBinding.headerDisc1.setEnabled(false);
            mBinding.headerDisc2.setEnabled(false);
            mBinding.headerDisc3.setEnabled(false);
            mBinding.headerDisc4.setEnabled(false);
        }
    }

    protected double getMinOrderAmt() {
        String divId = MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id");
        return sysSettingDb.getMinOrderAmt(divId);
    }

    private void actionSetDelvInfo() {
        Intent intent = new Intent(getActivity(), CallCardDeliveryActivity.class);
        intent.putExtra("ViewOnly", viewOnly);
        intent.putExtra("AddrLock", moCCDelvAddrLock);
        // The delivery screen's result comes back under request code 7.
        startActivityForResult(intent, 7);
    }

    private void updateDelvInfo() {
        setText(mBinding.delvAddrLbl, getDelvAddress());
        setText(mBinding.delvAttnLbl, getDelvAttention());
        setText(mBinding.delvTelLbl, getDelvTel());
        setText(mBinding.delvFaxLbl, getDelvFax());
    }

    /**
     * Blank and null parts are dropped and the rest joined with single spaces. For example, "1
     * Main St", null, " ", "Town", "12345" gives "1 Main St Town 12345". If every part is blank,
     * the no_value string is returned.
     */
    private String getDelvAddress() {
        List<String> addressList = new ArrayList<>();
        String[] addr = new String[] {
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01"),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_02"),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_03"),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_04"),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/postcode")
        };

        for (String a : addr) {
            if (a != null && !a.trim().isEmpty()) {
                addressList.add(a);
            }
        }

        return addressList.size() > 0 ? TextUtils.join(" ", addressList) : getString(R.string.no_value);
    }

    /**
     * Returns "" when there is no attention value, while the tel and fax builders return null when
     * empty.
     */
    private String getDelvAttention() {
        StringBuilder attn = new StringBuilder();
        String delvAttn = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_attention");

        if (delvAttn != null && !delvAttn.isEmpty()) {
            attn.append(getString(R.string.Attention) + " : ");
            attn.append(delvAttn);
        }
        return attn.toString();
    }

    /**
     * Joins up to two numbers with ", ". For example, "111" and "222" give the tel label + " :
     * 111, 222".
     */
    private String getDelvTel() {
        List<String> telList = new ArrayList<>();
        String[] tel = new String[] {
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_phone_01"),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_phone_02")
        };

        for (String t : tel) {
            if (t != null && !t.trim().isEmpty()) {
                telList.add(t);
            }
        }

        return telList.isEmpty()? null:
                getString(R.string.tel) + " : " + TextUtils.join(", ", telList);
    }

    private String getDelvFax() {
        List<String> faxList = new ArrayList<>();
        String[] fax = new String[] {
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_fax_01"),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_fax_02")
        };

        for (String f : fax) {
            if (f != null && !f.trim().isEmpty()) {
                faxList.add(f);
            }
        }

        return faxList.isEmpty()? null:
                getString(R.string.fax) + " : " + TextUtils.join(", ", faxList);
    }
}
