package com.ixronex.ssp.callcard.order;

import android.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallCardHeaderViewV2Binding;
import com.ixronex.ssp.collection.CollectionDb;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DocumentNoModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

public class CallCardHeaderFragment extends Fragment {
    private final static String TAG = CallCardHeaderFragment.class.getSimpleName();
    /**
     * The default order type "m" matches no case in getDocumentType, so it numbers as CC.
     */
    protected String callCardOrderType = "m";
    boolean isReprintMode = false;
    boolean isCashTerm = false;
    boolean isTempCust = false;
    boolean isCashCust = false;
    private boolean moCashVanSalesCS = false;
    private boolean moCustInv;
    private boolean moCashVanSalesType;
    private CallCardHeaderViewV2Binding mBinding;
    private SspDb sspDb;
    private CollectionDb collectionDb;
    /**
     * A null or empty id skips the lookup and is treated like an unknown branch. The selected
     * branch then becomes "0" and delivery details come from the customer defaults.
     */
    protected void setBranch(String id, boolean autoChangeAreaByBranch) {
        Map branch = null;
        if ( id != null && !id.isEmpty() ) {
            branch = sspDb.loadBranchById(getActivity(), id);
        }

        if ( branch == null ) {
            MyApplication.SELECTED_BRANCH_ID = "0";
            setDelvDtlFromCustomerDefault(autoChangeAreaByBranch);
        } else {
            MyApplication.SELECTED_BRANCH_ID = (String)branch.get("id");
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchID", (String)branch.get("id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchCode", (String)branch.get("code"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchName", (String)branch.get("name"));

            if (autoChangeAreaByBranch) {
                updateBranchArea(branch);
            }

            // The branch name overwrites the customer "/name" entry in the header map.
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/name", (String)branch.get("name"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", (String)branch.get("del_address_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", (String)branch.get("del_address_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", (String)branch.get("del_address_03"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", (String)branch.get("del_address_04"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_postcode", (String)branch.get("del_postcode"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_01", (String)branch.get("del_phone_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_02", (String)branch.get("del_phone_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_01", (String)branch.get("del_fax_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_02", (String)branch.get("del_fax_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_attention", (String)branch.get("del_attention"));

            updateDelvInfo();
        }

        updateBranchUI();

        // The area field is read back from the header map after either branch, because both paths
        // may have changed _AreaCode.
        String areaCode = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_AreaCode");
        mBinding.area.setText(areaCode);
    }

    /**
     * The branch map uses the keys "AreaCode" and "AreaDesc", which are stored under the header
     * keys "_AreaCode" and "_AreaDesc".
     */
    protected void updateBranchArea(Map<String, String> branch) {
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/area_id", branch.get("area_id"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaCode", branch.get("AreaCode"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaDesc", branch.get("AreaDesc"));
    }

    protected void updateBranchUI() {
        List<String> list = Arrays.asList(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchCode"),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchName"));
        // Null or empty parts are dropped before joining. Code "B01" with no name shows "B01", and
        // with name "Main" it shows "B01 - Main".
        list = list.stream().filter(str -> str != null && !str.isEmpty()).collect(Collectors.toList());
        String branch = TextUtils.join(" - ", list);
        mBinding.branch.setText(branch);
    }

    // Picks the document type used for the running number, based on the order type
    protected DocumentType getDocumentType() {
        DocumentType docType = DocumentType.CC;
        if ("a".equalsIgnoreCase(callCardOrderType)) {
            if(isCashTerm && moCashVanSalesCS) {
                docType = DocumentType.CS;
            } else {
                docType = DocumentType.IN;
            }
        } else if ("f".equalsIgnoreCase(callCardOrderType)) {
            docType = DocumentType.IN;
        } else if("b".equalsIgnoreCase(callCardOrderType)
                || "c".equalsIgnoreCase(callCardOrderType)) {
            docType = DocumentType.DO;
        }

        return docType;
    }

    /**
     * When no running number is found for the date, the previous doc_code and running_no stay in
     * the header map unchanged.
     */
    protected void setDocumentNo() {
        DocumentType docType = getDocumentType();
        HashMap<String, String> runningNo = sspDb.getDocumentNoV2(getActivity(), docType, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
        if (runningNo != null) {
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_code", runningNo.get("doc_code"));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/running_no", runningNo.get("running_no"));

            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/id", runningNo.get("id"));
            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/remark", runningNo.get("remark"));
        }
    }

    /**
     * Raises a receipt (RE) numbered for the call card's doc_date, paying the card's full net
     * amount with no allocations. Returns "" when no RE number is found or when anything in the
     * insert throws; the exception is only logged.
     */
    protected String saveCollection(){

        HashMap<String,String> runningNoditc = sspDb.getDocumentNoV2(getActivity(), DocumentType.RE, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
        ArrayList<Map<String,String>> alocation = new ArrayList<>();
        HashMap<String, String> outstInvList = new HashMap<>();
        if (runningNoditc != null) {
            try {
                String doc_code = runningNoditc.get("doc_code");
                // A null or non-numeric running number throws here, so no payment is inserted and
                // "" is returned.
                int running_no = Integer.parseInt(runningNoditc.get("running_no"));
                String document_id = runningNoditc.get("id");
                String numberType = runningNoditc.get("remark");

                Map<String, String> header = new HashMap<String, String>();
                header.put("salesman_id", MyApplication.USER_ID);
                header.put("division_id", MyApplication.SELECTED_DIVISION);
                header.put("company_id", MyApplication.SELECTED_COMPANY);

                String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI.toString() + "/id");
                String currencyId = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id");
                String currencyRate = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate");
                String total_amt = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt");
                String total_local_amt = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_local_amt");

                String docDate = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date");
                String refCode = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");
                // PAYMENT_LIST is replaced with an empty list before the insert, so any payments
                // held there are dropped.
                MyApplication.PAYMENT_LIST = new Vector<>();

                header.put("doc_code", doc_code);
                header.put("customer_id", customerId);
                header.put("currency_id", currencyId);
                header.put("currency_rate", currencyRate);
                header.put("userdate_01", docDate);
                header.put("payment_amt", total_amt);
                header.put("payment_local_amt", total_local_amt);
                // Balance and net payment both start at the full amount, since nothing is
                // allocated.
                header.put("balance_amt", total_amt);
                header.put("net_payment_amt", total_amt);
                header.put("balance_local_amt", total_local_amt);
                // String.valueOf(0.00) yields "0.0", not "0.00".
                header.put("bank_charge_amt", String.valueOf(0.00));
                header.put("description", "Payment for "+refCode);
                header.put("remark", "'");
                header.put("user_field_01", refCode);
                header.put("user_field_02", "");
                header.put("user_field_03", "");
                header.put("cheque_no", "");
                header.put("cheque_date", "1970-01-01");
                header.put("doc_date", docDate);
                header.put("payment_type", "c");

                collectionDb.insertPayment(header, alocation, DocumentType.RE, running_no, document_id, numberType);

                // header never gets an "id" here, so the result is whatever insertPayment leaves
                // under that key, or null if it adds none.
                return header.get("id");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return "";
    }

    /**
     * Null, empty or whitespace-only text hides the view and leaves its old text in place.
     */
    private void setText(TextView view, String text) {
        if ( text != null && !text.trim().isEmpty() ) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the fragment is detached, since getActivity() is then null.
     */
    protected void updateUI() {
        if ( getActivity() != null ) {
            String docCode = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");
            getActivity().setTitle(docCode);

            mBinding.salesOrderCode.setText(docCode);

            setText(mBinding.custCode, MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code"));
            setText(mBinding.custName, MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name"));
            setText(mBinding.custName01, MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name_01"));

            if (moCustInv) {
                // Hide OriDoc OP Button
                // Display Old OriDocOP Amount if it reprint
                if (this.isReprintMode) {
                    mBinding.opBalPanel.setVisibility(View.GONE);
                    String overrideValue = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/useryesno_02");
                    mBinding.opBalLbl.setVisibility(overrideValue != null && "1".equalsIgnoreCase(overrideValue) ? View.VISIBLE : View.GONE);
                } else {
                    mBinding.opBalPanel.setVisibility(View.VISIBLE);
                }
            }

            String currencyCode = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/code");
            String currencyDescription = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/description");
            mBinding.currencyCode.setText(currencyCode + " " + currencyDescription);
            mBinding.currencyRate.setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
            mBinding.billTerm.setText(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/code"));
            mBinding.area.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_AreaCode"));

            this.updateBranchUI();

            if( MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/ref_code") != null ){
                mBinding.txtRefCode.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/ref_code"));
            }
            else {
                mBinding.txtRefCode.setText("");
            }

            String isRequired = getString(R.string.is_required);
            // Every edit is written straight back to ref_code, so the header map holds the field's
            // current text.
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

            if( MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/description") != null ){
                mBinding.desc.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/description"));
            }
            else {
                mBinding.desc.setText("");
            }

            if( MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_01") != null ){
                mBinding.remark1.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_01"));
            }
            else {
                mBinding.remark1.setText("");
            }

            if( MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_02") != null ){
                mBinding.remark2.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_02"));
            }
            else {
                mBinding.remark2.setText("");
            }

            // Sales type defaults to "r" and becomes "c" only for cash terms with
            // moCashVanSalesType set.
            String salesTypeCode = "r";

            if (!isCashTerm) {
                salesTypeCode = "r";
            }
            
            if (!isCashTerm && moCashVanSalesType) {
                salesTypeCode = "r";
            }

            mBinding.spinnerSalesType.setSelection(1);

            if (isCashTerm && moCashVanSalesType) {
                salesTypeCode = "c";
            }

            // A stored sales type overrides the one derived from the terms
            String userfield02 = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02");
            // A non-empty stored userfield_02 overrides the sales type derived from the terms.
            if (userfield02 != null && !userfield02.isEmpty()) {
                salesTypeCode = userfield02;
            }

            this.updateSalesTypeSpinner(salesTypeCode);

            String discAmtValue = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_amt");
            BigDecimal discAmt = new BigDecimal(discAmtValue != null ? discAmtValue : "0");
            String taxAmtValue = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/tax_amt");
            BigDecimal taxAmt = new BigDecimal(taxAmtValue != null ? taxAmtValue : "0");
            String netAmtValue = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt");
            BigDecimal netAmt = new BigDecimal(netAmtValue != null ? netAmtValue : "0");
            // The subtotal is rebuilt as net minus tax plus discount: net 106, tax 6 and discount
            // 10 give 110. A missing value counts as 0, but an empty or non-numeric stored string
            // makes the BigDecimal constructor throw.
            BigDecimal subTotal = netAmt.subtract(taxAmt).add(discAmt);

            mBinding.totalAmt.setText(MyApplication.saveCurrencyDecimalPlace(subTotal.doubleValue()));
            // A missing discount percent shows as an empty field rather than 0.
            boolean isHeaderDisc01 = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_01") != null;
            mBinding.headerDisc1.setText(isHeaderDisc01 ? MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_01") : "");

            boolean isHeaderDisc02 = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_02") != null;
            mBinding.headerDisc2.setText(isHeaderDisc02 ? MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_02") : "");

            boolean isHeaderDisc03 = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_03") != null;
            mBinding.headerDisc3.setText(isHeaderDisc03 ? MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_03") : "");

            boolean isHeaderDisc04 = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_04") != null;
            mBinding.headerDisc4.setText(isHeaderDisc04 ? MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_04") : "");

            // The raw stored strings are shown here. A missing value shows empty, while the
            // subtotal above treats it as 0.
            mBinding.discAmt.setText(discAmtValue == null ? "" : discAmtValue);
            mBinding.taxAmt.setText(taxAmtValue == null ? "" : taxAmtValue);
            mBinding.nettAmt.setText(netAmtValue == null ? "" : netAmtValue);

            if (this.moCustInv) {
                String overrideValue = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/useryesno_02");
                boolean overrideOp = overrideValue != null && "1".equals(overrideValue);
                mBinding.ovrOpBalCheckBox.setChecked(overrideOp);
            }

            mBinding.project.setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code"));

            // userfield_01 holds the name entered for a temporary or cash customer, and null shows
            // as "".
            String userfield01 = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_01");
            if (userfield01 != null) {

            }
            else{
                userfield01 = "";
            }

            // A temporary customer's name and delivery address lines are filled in, and a missing
            // address line shows as "".
            if (this.isTempCust) {

                mBinding.tempCustName.setText(userfield01);
                String tempadd01 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01");
                if (tempadd01 != null) {
                    tempadd01 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01");
                } else {
                    tempadd01 = "";
                }
                mBinding.tempAddress01.setText(tempadd01);

                String tempadd02 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_02");
                if (tempadd02 != null) {
                    tempadd02 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_02");
                } else {
                    tempadd02 = "";
                }
                mBinding.tempAddress02.setText(tempadd02);

                String tempadd03 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_03");
                if (tempadd03 != null) {
                    tempadd03 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_03");
                } else {
                    tempadd03 = "";
                }
                mBinding.tempAddress03.setText(tempadd03);

                String tempadd04 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_04");
                if (tempadd04 != null) {
                    tempadd04 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_04");
                } else {
                    tempadd04 = "";
                }
                mBinding.tempAddress04.setText(tempadd04);
            }
            else if (this.isCashCust) {
                // A cash customer shows only the name row, with the address rows hidden.
                mBinding.tempCustView.setVisibility(View.VISIBLE);
                mBinding.tempAddressView.setVisibility(View.GONE);
                mBinding.tempCustName.setText(userfield01);
            }

            // This runs after updateSalesTypeSpinner, so a cash customer always ends on spinner
            // position 1 with the spinner disabled, whatever sales type was derived above. Keep
            // this order.
            if (this.isCashCust) {
                mBinding.spinnerSalesType.setSelection(1);
                mBinding.spinnerSalesType.setEnabled(false);
            }
            

        }
    }

}
