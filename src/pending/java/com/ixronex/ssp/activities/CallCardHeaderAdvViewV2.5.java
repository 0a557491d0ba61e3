package com.ixronex.ssp.activities;

import android.app.Fragment;
import android.text.InputFilter;
import android.util.Log;
import com.ixronex.ssp.activities.databinding.CallCardHeaderViewV2Binding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.util.InputFilterMinMax;
import com.ixronex.ssp.util.MyApplication;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Base fragment for the call card header. Every setter writes into the shared static
 * MyApplication.CALLCARD_HEADER map, keyed by a model CONTENT_URI plus "/field", so later reads
 * anywhere in the app see these values.
 */
public class CallCardHeaderAdvViewV2 extends Fragment {
    private static final String TAG;

    protected CallCardHeaderViewV2Binding mBinding;

    protected SspDb      db;
    protected boolean    isTempCust = false;
    
    /**
     * Due date is the document date plus the term period in days, so doc_date and the term's
     * period must already be in the header. With a period of 30, it shows the day 30 days after
     * the doc date, and Calendar.add rolls over month and year ends. Only a date ParseException is
     * caught, so a period that is not an integer throws out of this method. On a parse failure the
     * due date text keeps its old value.
     */
    protected void setDueDate() {
        // Date formatter to convert between date format
        SimpleDateFormat yyyyMMddFormatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        SimpleDateFormat ddMMyyyyFormatter = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT); //due date
        try {
            Date currentDate = yyyyMMddFormatter.parse(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            cal.add(Calendar.DATE, Integer.parseInt(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/period")));
            mBinding.billDueDate.setText(ddMMyyyyFormatter.format(cal.getTime()));
        }
        catch (ParseException e) {
            Log.w(this.TAG, e.getMessage(), e);
        }
    }

    protected void loadPriceGroupDisc() {
        Map<String, String> pgMap = db.loadPriceGroupByCustId(getActivity()
                , MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id")
                , MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI +"/id")
        );

        String price_group_id = "0";

        if (pgMap != null) {
            price_group_id = pgMap.get("price_group_id");
        }

        MyApplication.CALLCARD_HEADER.put(PriceGroupModel.CONTENT_URI + "/id", price_group_id);

        // "0" is the marker for no price group, and the header keeps that "0" as the id. When a
        // price group exists, each discount is copied only if it is above zero, so a zero discount
        // leaves any header discount already stored.
        if (!price_group_id.equalsIgnoreCase("0")) {
            Map<String, String> pgDiscMap = db.loadPriceGroupDiscById(getActivity(), price_group_id);

            if (pgDiscMap != null) {
                double disc1 = Double.parseDouble(pgDiscMap.get("disc_percent_01"));
                double disc2 = Double.parseDouble(pgDiscMap.get("disc_percent_02"));
                double disc3 = Double.parseDouble(pgDiscMap.get("disc_percent_03"));
                double disc4 = Double.parseDouble(pgDiscMap.get("disc_percent_04"));

                if (disc1 > 0) { MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_01", pgDiscMap.get("disc_percent_01")); }
                if (disc2 > 0) { MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_02", pgDiscMap.get("disc_percent_02")); }
                if (disc3 > 0) { MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_03", pgDiscMap.get("disc_percent_03")); }
                if (disc4 > 0) { MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_04", pgDiscMap.get("disc_percent_04")); }

                // When this setting is "1", each header discount field is limited to between 0 and
                // its price-group percent. A zero percent therefore only accepts 0.
                if (MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup") != null && MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup").equals("1")) {
                    // set maximum header discount by pricegroup
                    mBinding.headerDisc1.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, disc1)});
                    mBinding.headerDisc2.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, disc2)});
                    mBinding.headerDisc3.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, disc3)});
                    mBinding.headerDisc4.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, disc4)});
                }
            }
        }
        else if (MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup") != null && MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup").equals("1")) {
            mBinding.headerDisc1.setEnabled(false);
            mBinding.headerDisc2.setEnabled(false);
            mBinding.headerDisc3.setEnabled(false);
            mBinding.headerDisc4.setEnabled(false);
        }
    }

    protected void setSelectedTaxGroup(String taxGrpId) {
        // A null id and the strings "0", "null" and "NONE" all mean no tax group. This case
        // removes only the id key, so the code, description, inclusive and rate keys from an
        // earlier selection stay in the header.
        if (taxGrpId == null || taxGrpId.equalsIgnoreCase("0") || taxGrpId.equalsIgnoreCase("null") || taxGrpId.equalsIgnoreCase("NONE")) {
            MyApplication.CALLCARD_HEADER.remove(TaxGroupModel.CONTENT_URI + "/id");
            return;
        }

        Map<String, String> selectedTaxGroupMap = db.loadTaxGroupById(getActivity(), taxGrpId);
        // An unknown tax group id leaves the header and TAX_DETAILS unchanged.
        if ( selectedTaxGroupMap == null ) {
            return;
        }
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/id", selectedTaxGroupMap.get("id"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/code", selectedTaxGroupMap.get("code"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/description", selectedTaxGroupMap.get("description"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/inclusive", selectedTaxGroupMap.get("inclusive"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/rate", selectedTaxGroupMap.get("rate"));

        // The tax details are loaded with the id just stored, which keeps TAX_DETAILS in step with
        // the header's tax group.
        MyApplication.TAX_DETAILS = db.loadTaxDetailsByTaxGroupId(getActivity(), selectedTaxGroupMap.get("id"));
    }



    /**
     * The display field uses DISPLAY_DATE_FORMAT, while the header stores doc_date in
     * SAVE_DATE_FORMAT, which setDueDate parses back. A given dateString must already be in the
     * save format.
     */
    protected void setSalesOrderDate(boolean isLoadCurrentDate, String dateString) {
        // Date formatter to convert between date format
        SimpleDateFormat yyyyMMddFormatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        SimpleDateFormat ddMMyyyyFormatter = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

        //load current date
        if (isLoadCurrentDate) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            Date date = c.getTime();
            mBinding.salesOrderDate.setText(ddMMyyyyFormatter.format(date.getTime()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_date", yyyyMMddFormatter.format(date.getTime())); //date that store in db
        }
        else    //load the given date
        {
            Date date;

            try {
                date = yyyyMMddFormatter.parse(dateString);
                mBinding.salesOrderDate.setText(ddMMyyyyFormatter.format(date.getTime()));
                // The given string is stored exactly as passed, not re-formatted. If it fails to
                // parse, neither the display nor doc_date changes.
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_date", dateString); //date that store in db
            }
            catch (ParseException e) {
                Log.w(this.TAG, e.getMessage(), e);
            }
        }
    }

    protected void setDelvDtlFromCustomerDefault() {
        // An empty branch id together with the code "NONE" stands for delivering to the customer's
        // own default details.
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchID", "");
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchCode", "NONE");
    }


    //term code COD, falling back to CASH
    protected void setCashTerm(String termId) {
        String code = "COD";
        Map<String, String> termMap = db.loadTermByCode(getActivity(), code);
        
        if (termMap == null) {
            code = "CASH";
            termMap = db.loadTermByCode(getActivity(), code);
        }

        if (termMap != null) {
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/id", termMap.get("id"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/code", termMap.get("code"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/description", termMap.get("description"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/period", termMap.get("period"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/type_id", termMap.get("type_id"));
            // Header keys with a leading underscore are filled from differently named map entries,
            // for example "Type Code" becomes "/_Type Code".
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Code", termMap.get("Type Code"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Desc", termMap.get("Type Desc"));
            return;
        }
        else {
            //no cash term, use selected customer term
            setSelectedTerm(termId);
            MyApplication.showToast(getActivity(), "COD/CASH term not defined. Use customer default term.");
        }
    }

    /**
     * Writes the same term keys as setCashTerm, so setDueDate reads the period whichever way the
     * term was chosen.
     */
    protected void setSelectedTerm(String termId) {
        Map<String, String> termMap = db.loadTermById(getActivity(), termId);
        MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/id", termMap.get("id"));
        MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/code", termMap.get("code"));
        MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/description", termMap.get("description"));
        MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/period", termMap.get("period"));
        MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/type_id", termMap.get("type_id"));
        MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Code", termMap.get("Type Code"));
        MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Desc", termMap.get("Type Desc"));
    }

    protected void setSelectedCurrency(String currencyId) {
        Map<String, String> selectedCurrencyMap = db.loadCurrencyById(getActivity(), currencyId);
        Map<String, String> selectedCurrencyRateMap = db.loadCurrencyRateById(getActivity(), currencyId);

        // An unknown currency leaves the header and the SELECTED_CURRENCY globals unchanged.
        if ( selectedCurrencyMap == null ) {
            return;
        }
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/id", selectedCurrencyMap.get("id"));
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/code", selectedCurrencyMap.get("code"));
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/description", selectedCurrencyMap.get("description"));
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/symbol", selectedCurrencyMap.get("symbol"));
        // A currency with no rate row gets "0.0", so SELECTED_CURRENCY_RATE becomes 0 rather than
        // staying at a previous rate.
        String rate = "0.0";
        if (selectedCurrencyRateMap != null) {
            rate = selectedCurrencyRateMap.get("rate");
        }
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/rate", rate);

        // These globals copy the values just written to the header, so the two always agree after
        // this call.
        MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
        MyApplication.SELECTED_CURRENCY_ID = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id");
        MyApplication.SELECTED_CURRENCY_SYMBOL = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol");
    }

    protected void setSelectedProject(String projectId) {
        Map<String, String> selectedProjectMap = db.loadProjectById(getActivity(), projectId);

        // An unknown project leaves any earlier project keys in place.
        if ( selectedProjectMap != null ) {
            MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/id", selectedProjectMap.get("id"));
            MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/code", selectedProjectMap.get("code"));
            MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/description", selectedProjectMap.get("description"));
        }
    }

    protected void setSelectedCustomer(String customerId) {
        //Selected Customer Details
        Map<String, String> selectedCustomerMap = db.loadCustById(getActivity(), customerId);

        // An unknown customer leaves the header and isTempCust untouched.
        if (selectedCustomerMap == null) {
            return;
        }

        //check temp
        if (selectedCustomerMap.get("useryesno_01") != null && selectedCustomerMap.get("useryesno_01").equalsIgnoreCase("1")) {
            isTempCust = true;
        }

        //shared
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/id", selectedCustomerMap.get("id"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/code", selectedCustomerMap.get("code"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/company_name", selectedCustomerMap.get("company_name"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/company_name_01", selectedCustomerMap.get("company_name_01"));
        //delivery
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", selectedCustomerMap.get("del_address_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", selectedCustomerMap.get("del_address_02"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", selectedCustomerMap.get("del_address_03"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", selectedCustomerMap.get("del_address_04"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_postcode", selectedCustomerMap.get("del_postcode"));
        // term_id, currency_id and tax_group_id are stored as ids only. The term, currency and tax
        // group setters resolve them into full header entries.
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/term_id", selectedCustomerMap.get("term_id"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/currency_id", selectedCustomerMap.get("currency_id"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_attention", selectedCustomerMap.get("del_attention"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_01", selectedCustomerMap.get("del_phone_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_02", selectedCustomerMap.get("del_phone_02"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_01", selectedCustomerMap.get("del_fax_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_02", selectedCustomerMap.get("del_fax_02"));
        //bill
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_01", selectedCustomerMap.get("address_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_02", selectedCustomerMap.get("address_02"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_03", selectedCustomerMap.get("address_03"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_04", selectedCustomerMap.get("address_04"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/postcode", selectedCustomerMap.get("postcode"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/attention", selectedCustomerMap.get("attention"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/phone_01", selectedCustomerMap.get("phone_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/phone_02", selectedCustomerMap.get("phone_02"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/fax_01", selectedCustomerMap.get("fax_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/fax_02", selectedCustomerMap.get("fax_02"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/useryesno_01", selectedCustomerMap.get("useryesno_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/area_id", selectedCustomerMap.get("area_id"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaCode", selectedCustomerMap.get("AreaCode"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaDesc", selectedCustomerMap.get("AreaDesc"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/tax_group_id", selectedCustomerMap.get("tax_group_id"));
    }
}
