package com.ixronex.ssp.callcard.order;
import android.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallCardHeaderViewV2Binding;
import com.ixronex.ssp.area.AreaDb;
import com.ixronex.ssp.branch.BranchDb;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerDivisionModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DeliveryTrackingModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.object.WndUserObject;
import com.ixronex.ssp.util.InputFilterMinMax;
import com.ixronex.ssp.util.MyApplication;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * This fragment fills the shared MyApplication.CALLCARD_HEADER map. Each key is a model
 * CONTENT_URI plus "/field". Keys starting with "_" hold display values copied from joined
 * columns.
 */
public class CallCardHeaderFragment extends Fragment {
    private static final String TAG = CallCardHeaderFragment.class.getSimpleName();
    boolean isCashTerm = false;
    boolean isTempCust = false;
    boolean isCashCust = false;

    private boolean moMaxDisByPriceGroup = false;

    private String  moForceRounding;

    private double maxNetAmt;

    private CallCardHeaderViewV2Binding mBinding;
    private SspDb sspDb;
    private CustomerDb customerDb;
    private AreaDb areaDb;
    private BranchDb branchDb;
    private boolean custBranch;

    /**
     * The array order is the lookup priority for the default cash term.
     */
    private String[] defaultCashTerms = new String[]{"COD","C.O.D.","CASH"};

    /**
     * Dates are stored in the header in SAVE_DATE_FORMAT, and only views use DISPLAY_DATE_FORMAT.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
    private SimpleDateFormat displaysdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

    private Map<String, String> customer;

    /**
     * moForceRounding is matched with contains(), so it acts as a set of document-type letters,
     * and null means no type is ever rounded. A cash-term document of type "a" also counts when
     * "d" is listed. For example, with "d", docType "a" and isCashTerm true, this returns true.
     */
    private boolean isForceRounding(String docType){
        if (moForceRounding == null){
            return false;
        }

        boolean forceRounding;

        forceRounding = moForceRounding.contains(docType);

        if (forceRounding == false &&
                "a".equalsIgnoreCase(docType) && isCashTerm){
            forceRounding = moForceRounding.contains("d");
        }

        return forceRounding;
    }

    /**
     * The due date is doc_date plus the term period in days. For example, a period of "30" from
     * the first of a month gives the 31st. doc_date must already be in the header, so call
     * setSalesOrderDate first. Only ParseException is caught, so a non-numeric period throws.
     */
    protected void setDueDate(){
        String period = MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/period");

        if (period == null){
            return;
        }

        try {
            Date date = sdf.parse(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(period));

            mBinding.billDueDate.setText(displaysdf.format(c.getTime()));
        }
        catch(ParseException e){
            Log.w(TAG, e.getMessage(), e);
        }

    }

    protected void setWnd(){
        String driverId, deliveryMan1, deliveryMan2;

        driverId = MyApplication.CALLCARD_HEADER.get(DeliveryTrackingModel.CONTENT_URI + "/driver_name_01");
        deliveryMan1 = MyApplication.CALLCARD_HEADER.get(DeliveryTrackingModel.CONTENT_URI + "/delivery_man_01");
        deliveryMan2 = MyApplication.CALLCARD_HEADER.get(DeliveryTrackingModel.CONTENT_URI + "/delivery_man_02");

        // Each person is looked up separately. A name is shown only when its user is found, but
        // the panel is made visible in every case.
        WndUserObject driver = sspDb.findWndUser(getActivity(), driverId);

        if (driver != null){
            mBinding.txtDriver.setText(driver.toString());
        }

        WndUserObject deliveryman1 = sspDb.findWndUser(getActivity(), deliveryMan1);

        if (deliveryman1 != null){
            mBinding.txtDeliveryman1.setText(deliveryman1.toString());
        }

        WndUserObject deliveryman2 = sspDb.findWndUser(getActivity(), deliveryMan2);

        if (deliveryman2 != null){
            mBinding.txtDeliveryman2.setText(deliveryman2.toString());
        }

        mBinding.wndPanel.setVisibility(View.VISIBLE);
    }

    protected void loadPriceGroupDisc(){
        String priceGrpId, custId, divId;
        Map map, priceGroupDisc;
        custId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
        divId = MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id");

        map = sspDb.loadPriceGroupByCustId(custId, divId);

        if (map != null){
            priceGrpId = (String)map.get("price_group_id");
        } else {
            priceGrpId = "0";
        }

        MyApplication.CALLCARD_HEADER.put(PriceGroupModel.CONTENT_URI + "/id", priceGrpId);

        // The customer-division price group is stored under its own key next to the resolved price
        // group id.
        map = customerDb.findCustomerDivision(custId, divId);
        if (map != null){
            MyApplication.CALLCARD_HEADER.put(CustomerDivisionModel.CONTENT_URI + "/price_group_id", (String)map.get("price_group_id"));
        }
        // "0" means the customer has no price group for this division. The four header discount
        // boxes are locked only when discounts are capped by price group. If a price group exists
        // but has no discount row, the boxes stay editable with no cap.
        if (!"0".equalsIgnoreCase(priceGrpId)){
            priceGroupDisc = sspDb.loadPriceGroupDiscById(getActivity(), priceGrpId);

            if (priceGroupDisc != null){
                applyPriceGrpDisc((String)priceGroupDisc.get("disc_percent_01"),   CallCardHdrModel.CONTENT_URI + "/disc_percent_01",  mBinding.headerDisc1);
                applyPriceGrpDisc((String)priceGroupDisc.get("disc_percent_02"),   CallCardHdrModel.CONTENT_URI + "/disc_percent_02",  mBinding.headerDisc2);
                applyPriceGrpDisc((String)priceGroupDisc.get("disc_percent_03"),   CallCardHdrModel.CONTENT_URI + "/disc_percent_03",  mBinding.headerDisc3);
                applyPriceGrpDisc((String)priceGroupDisc.get("disc_percent_04"),   CallCardHdrModel.CONTENT_URI + "/disc_percent_04",  mBinding.headerDisc4);
            }
        } else if (moMaxDisByPriceGroup){
            mBinding.headerDisc1.setEnabled(false);
            mBinding.headerDisc2.setEnabled(false);
            mBinding.headerDisc3.setEnabled(false);
            mBinding.headerDisc4.setEnabled(false);
        }
    }

    protected void applyPriceGrpDisc(String discValue, String modelKey, EditText discBox){
        double maxDisc;

        maxDisc = NumberUtils.toDouble(discValue, 0);
        // Only a positive discount becomes the header default. A zero or unparsable one leaves the
        // stored value as it is.
        if (maxDisc > 0){
            MyApplication.CALLCARD_HEADER.put(modelKey, discValue);
        }

        if (moMaxDisByPriceGroup){
            // Any non-numeric or missing value counts as 0, so the filter becomes 0..0 and the box
            // accepts only zero. For example, "15" stores 15 as the default and limits the box to
            // 0–15.
            discBox.setFilters(new InputFilter[]{new InputFilterMinMax(0d, maxDisc)});
        }
    }

    protected void setSelectedTaxGroup(String taxGroupId){
        Map taxGroup;

        // These sentinel ids clear only the tax group id key. The code, description, inclusive and
        // rate keys from an earlier group stay in the header.
        if (taxGroupId == null || taxGroupId.equalsIgnoreCase("0") || taxGroupId.equalsIgnoreCase("null") || taxGroupId.equalsIgnoreCase("NONE")){
            MyApplication.CALLCARD_HEADER.remove(TaxGroupModel.CONTENT_URI + "/id");
            return;
        }

        taxGroup = sspDb.loadTaxGroupById(getActivity(), taxGroupId);

        // If the id is unknown, the previous tax group and TAX_DETAILS are left as they were.
        if (taxGroup == null)
            return;

        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/id", (String)taxGroup.get("id"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/code", (String)taxGroup.get("code"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/description", (String)taxGroup.get("description"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/inclusive", (String)taxGroup.get("inclusive"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/rate", (String)taxGroup.get("rate"));
        // Tax details are replaced together with the group, so they always match the stored tax
        // group id.
        MyApplication.TAX_DETAILS = sspDb.loadTaxDetailsByTaxGroupId(getActivity(), (String)taxGroup.get("id"));

    }

    protected void setSalesOrderDate(boolean useCurrent, String docDate){
        if (useCurrent){
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            mBinding.salesOrderDate.setText(displaysdf.format(c.getTime().getTime()));
            // The header keeps doc_date in the save format, while the view shows the display
            // format.
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_date", sdf.format(c.getTime().getTime()));
        } else {
            try {
                Date date = sdf.parse(docDate);
                mBinding.salesOrderDate.setText(displaysdf.format(date.getTime()));
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_date", docDate);
            }catch(ParseException e){
                Log.w(TAG, e.getMessage(), e);
            }
        }
    }

    protected void setDelvDtlFromCustomerDefault(boolean defaultArea){
        // The branch is cleared first, with "NONE" as its code, so delivery details come from the
        // customer record and not from a branch.
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchID", "");
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchCode", "NONE");
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchName", "");

        setDelvInfoFromCust();

        // The area is copied only on request, so an area chosen earlier can be kept.
        if (defaultArea){
            setAreaInfoFromCust();
        }
    }

    protected void setCashTerm(String termId){
        Map<String, String> term = getDefaultCashTerm();

        if (term != null){
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/id", term.get("id"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/code", term.get("code"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/description", term.get("description"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/period", term.get("period"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/type_id", term.get("type_id"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Code", term.get("Type Code"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Desc", term.get("Type Desc"));
        } else {
            // The toast lists every code that was tried, for example "COD/C.O.D./CASH".
            String listedCashTerm = TextUtils.join("/", defaultCashTerms);

            //fall back on customer assigned term
            setSelectedTerm(termId);
            MyApplication.showToast(getActivity(), listedCashTerm + " term not defined. Using customer default term.");
        }
    }

    /**
     * Codes are tried in the order of defaultCashTerms, and the first match wins. The result is
     * null when none of them exists.
     */
    private Map<String, String> getDefaultCashTerm(){
        Map<String, String> term = null;

        for (String termCode : defaultCashTerms){
            term = sspDb.loadTermByCode(getActivity(), termCode);
            if (term != null){
                return term;
            }
        }

        return term;
    }

    protected void setSelectedTerm(String termId){
        Map map = sspDb.loadTermById(getActivity(), termId);
        if (map != null){
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/id", (String)map.get("id"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/code", (String)map.get("code"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/description", (String)map.get("description"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/period", (String)map.get("period"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/type_id", (String)map.get("type_id"));
            // The source columns "Type Code" and "Type Desc" are stored under underscore-prefixed
            // keys, as they are in setCashTerm.
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Code", (String)map.get("Type Code"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Desc", (String)map.get("Type Desc"));
        } else {
            // An unknown term blocks the order. The dialog cannot be dismissed, and OK closes the
            // activity. The header keeps whatever term values it held before.
            SimpleDialog.error(getActivity())
                .setMessage(R.string.cust_invalid_term)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    getActivity().finish();
                })
                .setCancelable(false)
                .show();

        }
    }

    protected void setSelectedCurrency(String currencyId){
        Map currencyMap = sspDb.loadCurrencyById(getActivity(), currencyId);

        // The rate is looked up before the currency check, but it is used only if the currency
        // exists.
        Map currencyRateMap = sspDb.loadCurrencyRateById(getActivity(), currencyId);

        // An unknown currency leaves both the header and the SELECTED_CURRENCY_* values untouched.
        if (currencyMap == null)
            return;

        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/id", (String) currencyMap.get("id"));
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/code", (String) currencyMap.get("code"));
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/description", (String) currencyMap.get("description"));
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/symbol", (String) currencyMap.get("symbol"));
        // With no rate row, the rate is stored as "0.0".
        String rate = "0.0";

        if (currencyRateMap != null) {
            rate = (String) currencyRateMap.get("rate");
        }
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/rate", rate);

        // These globals are read back from the header so they always match what was just stored.
        MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));

        MyApplication.SELECTED_CURRENCY_ID = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id");

        MyApplication.SELECTED_CURRENCY_SYMBOL = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol");
    }

    protected void setSelectedProject(String projectId){
        Map map = sspDb.loadProjectById(getActivity(), projectId);
        if (map != null){
            MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/id", (String)map.get("id"));
            MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/code", (String)map.get("code"));
            MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/description", (String)map.get("description"));
        }
    }

    protected void loadArea(String areaId){
        Map areaMap;

        areaMap = areaDb.findById(areaId);

        // An unknown area leaves the previous area keys in place.
        if (areaMap != null){
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/area_id", (String) areaMap.get("id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaCode", (String) areaMap.get("code"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaDesc", (String) areaMap.get("description"));
        }
    }

    protected void loadCustomer(String custId, boolean delvInfo){
        // This field is replaced even when the lookup returns null. setDelvInfoFromCust and
        // setAreaInfoFromCust read it without a check, so they need a customer loaded first.
        customer = sspDb.loadCustById(getActivity(), custId);

        if (customer != null){
            // A temporary customer is one whose useryesno_01 equals "1".
            isTempCust = customer.get("useryesno_01") != null && "1".equalsIgnoreCase(customer.get("useryesno_01"));

            String salesCshCrdDocNo = MyApplication.SYSTEM_SETTINGS.get("salesCshCrdDocNo");

            String useryesno_02 = customer.get("useryesno_02");

            // A customer counts as cash only when both the system setting salesCshCrdDocNo and the
            // customer's useryesno_02 equal "1". If either is missing, the customer is not cash.
            isCashCust = salesCshCrdDocNo != null && "1".equalsIgnoreCase(salesCshCrdDocNo) &&
                    useryesno_02 != null && "1".equalsIgnoreCase(useryesno_02);

            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/id", customer.get("id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/code", customer.get("code"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/company_name", customer.get("company_name"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/company_name_01", customer.get("company_name_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/term_id", customer.get("term_id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/currency_id", customer.get("currency_id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_01", customer.get("address_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_02", customer.get("address_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_03", customer.get("address_03"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_04", customer.get("address_04"));

            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/postcode", customer.get("postcode"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/attention", customer.get("attention"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/phone_01", customer.get("phone_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/phone_02", customer.get("phone_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/fax_01", customer.get("fax_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/fax_02", customer.get("fax_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/useryesno_01", customer.get("useryesno_01"));

            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/tax_group_id", customer.get("tax_group_id"));

            // custBranch and maxNetAmt are refreshed only when the customer lookup succeeds.
            custBranch = branchDb.hasCustBranches(custId);

            maxNetAmt = customerDb.getConsolidatedEInvMaxAmt(custId);

            // Delivery and area details are copied only when asked, so values already entered can
            // be kept.
            if (delvInfo){
                setDelvInfoFromCust();
                setAreaInfoFromCust();
            }
        }
    }

    protected void setAreaInfoFromCust(){
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/area_id", customer.get("area_id"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaCode", customer.get("AreaCode"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaDesc", customer.get("AreaDesc"));
    }

    protected void setDelvInfoFromCust(){
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", customer.get("del_address_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", customer.get("del_address_02"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", customer.get("del_address_03"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", customer.get("del_address_04"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_postcode", customer.get("del_postcode"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_attention", customer.get("del_attention"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_01", customer.get("del_phone_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_02", customer.get("del_phone_02"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_01", customer.get("del_fax_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_02", customer.get("del_fax_02"));
    }

    protected void loadBranch(String branchId){
        Map branch = null;

        // A null or empty id skips the lookup. A branch that is not found leaves
        // SELECTED_BRANCH_ID and the header branch keys unchanged.
        if (branchId != null && !branchId.isEmpty()){
            branch = sspDb.loadBranchById(getActivity(), branchId);
        }

        if (branch != null){
            MyApplication.SELECTED_BRANCH_ID = (String)branch.get("id");
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchID", (String)branch.get("id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchCode", (String)branch.get("code"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchName", (String)branch.get("name"));

            updateBranchUI();
       }
    }
}
