package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Spinner;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DocumentNoModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import java.util.HashMap;

/**
 * Edits the shared call card header held in MyApplication.CALLCARD_HEADER, whose keys are a model
 * content URI plus "/" and a column name. This fragment keeps no copy of the header.
 */
public class CallCardHeaderAdvViewA19 extends Fragment {

    /**
     * Read by updateUI to choose the default sales type. Set it before calling updateUI.
     */
    boolean isCashTerm = false;
    /**
     * Read by updateUI to decide whether the temporary customer name and address fields are
     * filled.
     */
    boolean isTempCust = false;

    /**
     * id must be non-null. An empty id restores the customer's default delivery details. Any other
     * id copies that branch's details over the header.
     */
    protected void setSelectedBranch(String id) {
        HashMap<String, String> branch = new HashMap<>();

        // An empty id means no branch is selected, so fall back to the customer defaults.
        if (id.equals("")) {
            setDelvDtlFromCustomerDefault();
        } else {
            SspDb sspdb = new SspDb(getActivity());
            branch = sspdb.loadBranchById(getActivity(), id);
            // An unknown id leaves the header unchanged, including any branch details set earlier.
            if (null == branch) return;
            // These keys share the CustomerModel prefix, so the branch overwrites the customer's
            // name and delivery fields. updateUI reads _AreaCode, _BranchCode and del_address_*
            // from these same keys.
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchID", branch.get("id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchCode", branch.get("code"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/area_id", branch.get("area_id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaCode", branch.get("AreaCode"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaDesc", branch.get("AreaDesc"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/name", branch.get("name"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", branch.get("del_address_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", branch.get("del_address_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", branch.get("del_address_03"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", branch.get("del_address_04"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_postcode", branch.get("del_postcode"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_01", branch.get("del_phone_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_02", branch.get("del_phone_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_01", branch.get("del_fax_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_02", branch.get("del_fax_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_attention", branch.get("del_attention"));
        }
    }

    /**
     * Assigns a call card number. The number depends on the header's doc_date, so set the date
     * first.
     */
    protected void setDocumentNo() {
        SspDb sspdb = new SspDb(getActivity());
        HashMap<String,String> documentNo = sspdb.getDocumentNoV2(getActivity(), DocumentType.CC, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
        // With no number available, the earlier doc_code, running_no and document number id stay
        // in the header.
        if (null == documentNo) return;

        // All three document number setters write these same four keys, so whichever runs last
        // decides the header's number.
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI.toString() + "/doc_code", documentNo.get("doc_code"));
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI.toString() + "/running_no", documentNo.get("running_no"));
        MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI.toString() + "/id", documentNo.get("id"));
        MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI.toString() + "/remark", documentNo.get("remark"));
    }

    /**
     * Same as setDocumentNo but uses the invoice numbering (DocumentType.IN).
     */
    protected void setInvoiceDocumentNo() {
        SspDb sspdb = new SspDb(getActivity());
        HashMap<String,String> documentNo = sspdb.getDocumentNoV2(getActivity(), DocumentType.IN, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
        if (null == documentNo) return;

        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI.toString() + "/doc_code", documentNo.get("doc_code"));
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI.toString() + "/running_no", documentNo.get("running_no"));
        MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI.toString() + "/id", documentNo.get("id"));
        MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI.toString() + "/remark", documentNo.get("remark"));
    }

    /**
     * Same as setDocumentNo but uses the delivery order numbering (DocumentType.DO).
     */
    protected void setVanDODocumentNo() {
        SspDb sspdb = new SspDb(getActivity());
        HashMap<String,String> documentNo = sspdb.getDocumentNoV2(getActivity(), DocumentType.DO, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
        if (null == documentNo) return;

        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI.toString() + "/doc_code", documentNo.get("doc_code"));
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI.toString() + "/running_no", documentNo.get("running_no"));
        MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI.toString() + "/id", documentNo.get("id"));
        MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI.toString() + "/remark", documentNo.get("remark"));
    }
    
    /**
     * Copies the header values into the form. It does nothing when the fragment has no activity.
     */
    protected void updateUI() {
        Activity activity = getActivity();
        if (activity != null) {
            ((EditText) activity.findViewById(R.id.sales_order_code)).setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString() + "/doc_code"));

            EditText custCode = ((EditText) activity.findViewById(R.id.cust_code));
            EditText custName = ((EditText) activity.findViewById(R.id.cust_name));
            EditText custName01 = ((EditText) activity.findViewById(R.id.cust_name_01));

            custCode.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI.toString() + "/code"));
            custName.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI.toString() + "/company_name"));
            custName01.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI.toString() + "/company_name_01"));

            ((EditText) activity.findViewById(R.id.currency_code)).setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI.toString() + "/code") + " " +
                    MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI.toString() + "/description"));
            ((EditText) activity.findViewById(R.id.currency_rate)).setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI.toString() + "/rate"));

            ((EditText) activity.findViewById(R.id.bill_term)).setText(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/code"));

            ((EditText) activity.findViewById(R.id.area)).setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_AreaCode"));
            ((EditText) activity.findViewById(R.id.branch)).setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchCode"));

            EditText txtRefCode = ((EditText) activity.findViewById(R.id.txt_ref_code));
            
            // The text is set before the listener below is attached, so the first load does not
            // write back into the header.
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/ref_code") != null) {
                txtRefCode.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/ref_code"));
            } else {
                txtRefCode.setText("");
            }

            getString(R.string.is_required);
            
            // Keep the header's reference code in sync with what the user types
            txtRefCode.addTextChangedListener(new TextWatcher(){
                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on every change, including setText calls from later updateUI runs. Once
                    // the listener is attached, a missing ref_code is stored back as "". Each
                    // updateUI call attaches another listener, and every one of them writes the
                    // same value.
                    MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/ref_code", s.toString());
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    
                }
            });

            EditText desc = (EditText) activity.findViewById(R.id.desc);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/description") != null) {
                desc.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/description"));
            } else {
                desc.setText("");
            }

            EditText remark1 = (EditText) activity.findViewById(R.id.remark1);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_01") != null) {
                remark1.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_01"));
            } else {
                remark1.setText("");
            }

            EditText remark2 = (EditText) activity.findViewById(R.id.remark2);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_02") != null) {
                remark2.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_02"));
            } else {
                remark2.setText("");
            }

            Spinner status = (Spinner) activity.findViewById(R.id.spinnerStatus);
            // The stored status string is turned into a spinner position by getIndex.
            status.setSelection(getIndex(status,MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/status")));
            Spinner salesType = (Spinner) activity.findViewById(R.id.spinnerSalesType);
            salesType.setSelection(1);
            // Default sales type is "r", or "c" for cash terms when the cash van setting is on
            String defSalesSpinner = "r";
            // The cash van setting counts only when its value is exactly "1". A missing setting
            // keeps "r".
            if (isCashTerm == true && MyApplication.SYSTEM_SETTINGS.get("moCashVanSalesType") != null &&  MyApplication.SYSTEM_SETTINGS.get("moCashVanSalesType").equals("1")) {
                defSalesSpinner = "c";
            }
            // A non-empty userfield_02 already in the header takes priority over the default. Both
            // are turned into a position by getSalesTypeSpinnerIndex.
            salesType.setSelection(getSalesTypeSpinnerIndex(salesType, (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02") != null && !MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02").isEmpty()) ? MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02") : defSalesSpinner));

            EditText totalAmt = (EditText) activity.findViewById(R.id.total_amt);
            // Unlike the other amount fields, a missing order amount shows a formatted zero
            // instead of blank.
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_amt") != null) {
                totalAmt.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_amt"));
            } else {
                totalAmt.setText(MyApplication.saveCurrencyDecimalPlace(0.00));
            }

            EditText headerDisc1 = (EditText) activity.findViewById(R.id.header_disc_1);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_01") != null) {
                headerDisc1.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_01"));
            } else {
                headerDisc1.setText("");
            }

            EditText headerDisc2 = (EditText) activity.findViewById(R.id.header_disc_2);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_02") != null) {
                headerDisc2.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_02"));
            } else {
                headerDisc2.setText("");
            }

            EditText headerDisc3 = (EditText) activity.findViewById(R.id.header_disc_3);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_03") != null) {
                headerDisc3.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_03"));
            } else {
                headerDisc3.setText("");
            }

            EditText headerDisc4 = (EditText) activity.findViewById(R.id.header_disc_4);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_04") != null) {
                headerDisc4.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_04"));
            } else {
                headerDisc4.setText("");
            }

            EditText disc = (EditText) activity.findViewById(R.id.disc_amt);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_amt") != null) {
                disc.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_amt"));
            } else {
                disc.setText("");
            }

            EditText tax = (EditText) activity.findViewById(R.id.tax_amt);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/tax_amt")!= null) {
                tax.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/tax_amt"));
            } else {
                tax.setText("");
            }

            EditText nettAmt = (EditText) activity.findViewById(R.id.nett_amt);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt")!= null) {
                nettAmt.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt"));
            } else {
                nettAmt.setText("");
            }

            ((EditText) activity.findViewById(R.id.project)).setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code"));

            // userfield_01 carries the temporary customer's name. Missing means blank.
            String temp_cust_name = "";
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_01")!= null) {
                temp_cust_name = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_01");
            }
            // Only temporary customers have these fields filled. For other customers they keep
            // whatever text they already had.
            if (isTempCust == true) {
                ((EditText) activity.findViewById(R.id.temp_cust_name)).setText(temp_cust_name);

                String temp_address_01 = "";
                // These are the delivery address keys that setSelectedBranch writes, so a branch
                // chosen for a temporary customer shows up here.
                if (MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01")!= null) {
                    temp_address_01 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01");
                }
                ((EditText) activity.findViewById(R.id.temp_address_01)).setText(temp_address_01);

                String temp_address_02 = "";
                if (MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_02")!= null) {
                    temp_address_02 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_02");
                }
                ((EditText) activity.findViewById(R.id.temp_address_02)).setText(temp_address_02);

                String temp_address_03 = "";
                if (MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_03")!= null) {
                    temp_address_03 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_03");
                }
                ((EditText) activity.findViewById(R.id.temp_address_03)).setText(temp_address_03);

                String temp_address_04 = "";
                if (MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_04")!= null) {
                    temp_address_04 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_04");
                }
                ((EditText) activity.findViewById(R.id.temp_address_04)).setText(temp_address_04);
            }

        }
    }
}
