package com.ixronex.ssp.activities;

import android.app.Fragment;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import com.ixronex.ssp.activities.databinding.CallCardHeaderViewV2Binding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DocumentNoModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import java.util.Map;

/**
 * Fragment for the call card header. Header state lives in MyApplication.CALLCARD_HEADER, keyed by
 * a model's content URI plus "/field", and the views here only mirror it.
 */
public class CallCardHeaderAdvViewV2 extends Fragment {
    protected CallCardHeaderViewV2Binding mBinding;

    // Database interface
    protected SspDb db;
    
    /**
     * An empty id falls back to the customer's default delivery details. Otherwise the branch row
     * overwrites the customer-scoped keys, including "/name" and the delivery address, so later
     * reads of those keys see the branch's values.
     */
    protected void setSelectedBranch(String branchId) {
        if (branchId.equals("")) {
            setDelvDtlFromCustomerDefault();
        }
        else {
            Map row = db.loadBranchById(getActivity(), branchId);
            // An unknown branch returns before any key is written, so the previously applied
            // branch stays in effect.
            if (row == null)
                return;

            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchID", (String) row.get("id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchCode", (String) row.get("code"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/area_id", (String) row.get("area_id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaCode", (String) row.get("AreaCode"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaDesc", (String) row.get("AreaDesc"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/name", (String) row.get("name"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", (String) row.get("del_address_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", (String) row.get("del_address_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", (String) row.get("del_address_03"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", (String) row.get("del_address_04"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_postcode", (String) row.get("del_postcode"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_01", (String) row.get("del_phone_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_02", (String) row.get("del_phone_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_01", (String) row.get("del_fax_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_02", (String) row.get("del_fax_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_attention", (String) row.get("del_attention"));

        }
    }

    /**
     * isCashTerm feeds the sales type default in updateUI; isTempCust decides whether the
     * temporary customer fields are filled.
     */
    protected boolean isCashTerm = false;
    protected boolean isTempCust = false;

    /**
     * Fetches the call card number for the header's doc_date. A null result leaves the previous
     * doc_code and running_no in place. Concatenating the URI with or without toString() builds
     * the same key.
     */
    protected void setDocumentNo() {
        Map map = db.getDocumentNoV2(getActivity(), DocumentType.CC, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));

        if (map != null) {
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI.toString() + "/doc_code", (String) map.get("doc_code"));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/running_no", (String) map.get("running_no"));
            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/id", (String) map.get("id"));
            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/remark", (String) map.get("remark"));
        }
    }

    /**
     * Writes the same keys as setDocumentNo, so whichever of the three numbering methods runs last
     * decides the header's document number.
     */
    protected void setInvoiceDocumentNo() {
        Map map = db.getDocumentNoV2(getActivity(), DocumentType.IN, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));

        if (map != null) {
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_code", (String) map.get("doc_code"));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/running_no", (String) map.get("running_no"));
            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/id", (String) map.get("id"));
            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/remark", (String) map.get("remark"));
        }
    }

    protected void setVanDODocumentNo() {
        Map map = db.getDocumentNoV2(getActivity(), DocumentType.DO, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));

        if (map != null) {
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_code", (String) map.get("doc_code"));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/running_no", (String) map.get("running_no"));
            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/id", (String) map.get("id"));
            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/remark", (String) map.get("remark"));
        }
    }

    /**
     * Copies header values into the views. Most missing values show as "", but a missing order_amt
     * shows as 0.0 formatted to the currency's decimal places.
     */
    protected void updateUI() {
        mBinding.salesOrderCode.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString() + "/doc_code"));

        mBinding.custCode.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI.toString() + "/code"));
        mBinding.custName.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name"));
        mBinding.custName01.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name_01"));

        mBinding.currencyCode.setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI.toString() + "/code") + " " + MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/description"));
        mBinding.currencyRate.setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
        mBinding.billTerm.setText(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/code"));
        mBinding.area.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_AreaCode"));
        mBinding.branch.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchCode"));

        // Set UI's
        String val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/ref_code");
        mBinding.txtRefCode.setText(val == null ? "" : val);
        val = getString(R.string.is_required);
        // Writes ref_code back into the header on every edit, so the shared map follows the field
        // without a separate save step.
        mBinding.txtRefCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/ref_code", s.toString());
            }
        });

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/description");
        mBinding.desc.setText(val == null ? "" : val);

        val =  MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_01");
        mBinding.remark1.setText(val == null ? "" : val);

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_02");
        mBinding.remark2.setText(val == null ? "" : val);

        mBinding.spinnerStatus.setSelection(getIndex(mBinding.spinnerStatus, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/status")));

        // Sales type resolution: "r" by default, "c" for a cash term when the moCashVanSalesType
        // setting is "1", and a non-empty userfield_02 overrides both. For example, a cash term
        // with the setting at "1" and userfield_02 = "r" selects "r".
        mBinding.spinnerSalesType.setSelection(1);
        String sType = "r";
        if (isCashTerm && MyApplication.SYSTEM_SETTINGS.get("moCashVanSalesType") != null && MyApplication.SYSTEM_SETTINGS.get("moCashVanSalesType").equals("1")) {
            sType = "c";
        }
        if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02") != null && !MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02").isEmpty()) {
            sType = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02");
        }

        mBinding.spinnerSalesType.setSelection(getSalesTypeSpinnerIndex(mBinding.spinnerSalesType, sType));

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_amt");
        mBinding.totalAmt.setText(val == null ? MyApplication.saveCurrencyDecimalPlace(0.0) : val);

        // disc rate 01
        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_01");
        mBinding.headerDisc1.setText(val == null ? "" : val);

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_01");
        mBinding.headerDisc1.setText(val == null ? "" : val);

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_01");
        mBinding.headerDisc1.setText(val == null ? "" : val);

        //disc percent 04
        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_04");
        mBinding.headerDisc1.setText(val == null ? "" : val);

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_amt");
        mBinding.discAmt.setText(val == null ? "" : val);

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/tax_amt");
        mBinding.taxAmt.setText(val == null ? "" : val);

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt");
        mBinding.nettAmt.setText(val == null ? "" : val);

        mBinding.project.setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code"));

        // userfield_01 holds the temporary customer's name. Null becomes "", and it is only shown
        // for a temporary customer.
        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_01") != null ? MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_01") : "";
        if (isTempCust) {
            mBinding.tempCustName.setText(val);
            // These address fields read the customer-scoped delivery keys, which may hold a
            // selected branch's address rather than the customer's.
            val = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01");
            mBinding.tempAddress01.setText(val == null ? "" : val);
            val = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_02");
            mBinding.tempAddress02.setText(val == null ? "" : val);
            val = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_03");
            mBinding.tempAddress03.setText(val == null ? "" : val);
            val = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_04");
            mBinding.tempAddress04.setText(val == null ? "" : val);
        }
    }

    /**
     * Request codes tell the picker results apart: 6 project, 0 currency, 2 term, 5 branch. They
     * must stay distinct.
     */
    protected void actionProject() {
        Intent intent = new Intent(getActivity(), ProjectListView.class);
        startActivityForResult(intent, 6);
    }

    protected void actionCurrency() {
        Intent intent = new Intent(getActivity(), CurrencyListView.class);
        startActivityForResult(intent, 0);
    }

    protected void actionTerm() {
        Intent intent = new Intent(getActivity(), TermListView.class);
        startActivityForResult(intent, 2);
    }

    protected void actionBranch() {
        Intent intent = new Intent(getActivity(), DeliveryAddrListView.class);
        // Passes the current customer id as an extra keyed by the customer content URI string.
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
        startActivityForResult(intent, 5);
    }
}
