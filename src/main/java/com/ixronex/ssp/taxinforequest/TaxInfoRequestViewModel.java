/*
 * Holds the editable data of a single tax info request for a form screen, kept as one string map
 * whose keys are a model content URI plus "/" plus a column name. Either load(id) reads an
 * existing request, or init(custId) builds a new one from the customer record. The field setters
 * then write into that same map, and save validates it before inserting or updating through
 * TaxInfoRequestDb and posting a SaveInfo. load or init must run first, because setValue drops
 * writes while the map is still null. Separately, custUserFieldsLD tells the view which of the
 * five user fields the system settings enable.
 */
package com.ixronex.ssp.taxinforequest;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.ConfirmCustomerModel;
import com.ixronex.ssp.model.CustomerFieldModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaxInfoRequestViewModel extends BaseViewModel {
    private TaxInfoRequestDb taxInfoRequestDb;

    private SysSettings sysSettings;
    /**
     * Column names from system settings; they decide which user fields init copies from the
     * customer and which ones custUserFields marks as shown.
     */
    private List<String> moTaxInfoReqCols;
    private MutableLiveData<Map<String, String>> infoLD;
    private MutableLiveData<List<Boolean>> custUserFieldsLD;
    private MutableLiveData<SaveInfo> saveInfoLD;
    /**
     * Shared by load/init, every setter, validateMinFields and save, so all of them see the same
     * edits.
     */
    private Map<String, String> info;
    private List<Boolean> custUserFields;
    /**
     * Index i matches the request key "cust_userfield_0" + (i + 1), which is the numbering
     * setCustUserfield relies on.
     */
    private String[] userFields = { "userfield_01", "userfield_02", "userfield_03", "userfield_04", "userfield_05" };
    /**
     * Set only by load; while it stays null, save inserts a new row instead of updating.
     */
    private String id;

    public TaxInfoRequestViewModel(Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        taxInfoRequestDb = SFADatabase.getDao(TaxInfoRequestDb.class);
        sysSettings = new SysSettings();
        moTaxInfoReqCols = sysSettings.getMoTaxInfoReqCols();
        infoLD = new MutableLiveData<>();
        custUserFieldsLD = new MutableLiveData<>();
        saveInfoLD = new MutableLiveData<>();
        custUserFields = new ArrayList<>();
        // Builds five flags in userFields order; for example, settings that list only
        // "userfield_02" give [false, true, false, false, false].
        for (String userField : userFields) {
            custUserFields.add(moTaxInfoReqCols.contains(userField));
            custUserFieldsLD.postValue(custUserFields);
        }
    }

    public LiveData<Map<String, String>> getInfo() {
        return infoLD;
    }

    public LiveData<List<Boolean>> getCustUserFields() {
        return custUserFieldsLD;
    }

    public LiveData<SaveInfo> getSaveInfo() {
        return saveInfoLD;
    }

    /**
     * Editing an existing request: remembering the id here is what later makes save take the
     * update path.
     */
    public void load(String id) {
        this.id = id;
        info = taxInfoRequestDb.get(id);
        infoLD.postValue(info);
    }

    /**
     * Starts a new request for a customer: status is "0", the salesman is the logged-in user and
     * request_date is now. Some customer columns land under different names, such as new_reg_no
     * becoming new_ssm_no and sst_no becoming sst_reg.
     */
    public void init(String custId) {
        Map<String, String> customer = taxInfoRequestDb.getCustomerById(custId);
        info = new HashMap<>();
        info.put(CustomerModel.CONTENT_URI + "/id", customer.get("id"));
        info.put(CustomerModel.CONTENT_URI + "/code", customer.get("code"));
        info.put(CustomerModel.CONTENT_URI + "/company_name", customer.get("company_name"));
        info.put(ConfirmCustomerModel.CONTENT_URI + "/customer_id", customer.get("id"));
        info.put(ConfirmCustomerModel.CONTENT_URI + "/company_name", customer.get("company_name"));
        info.put(ConfirmCustomerModel.CONTENT_URI + "/salesman_id", MyApplication.USER_ID);
        info.put(ConfirmCustomerModel.CONTENT_URI + "/tin_no", customer.get("tin_no"));
        info.put(ConfirmCustomerModel.CONTENT_URI + "/new_ssm_no", customer.get("new_reg_no"));
        info.put(ConfirmCustomerModel.CONTENT_URI + "/sst_reg", customer.get("sst_no"));
        info.put(ConfirmCustomerModel.CONTENT_URI + "/nric_no", customer.get("nric_no"));
        info.put(ConfirmCustomerModel.CONTENT_URI + "/passport_no", customer.get("passport_no"));
        info.put(ConfirmCustomerModel.CONTENT_URI + "/phone_01", customer.get("phone_01"));
        info.put(ConfirmCustomerModel.CONTENT_URI + "/status", "0");
        info.put(ConfirmCustomerModel.CONTENT_URI + "/email", customer.get("email"));
        info.put(ConfirmCustomerModel.CONTENT_URI + "/email_01", customer.get("email_01"));
        info.put(ConfirmCustomerModel.CONTENT_URI + "/email_02", customer.get("email_02"));
        // A user field is copied only when settings enable it, so a disabled field has no key at
        // all in info rather than a null value. Its value is read from the customer map under a
        // CustomerFieldModel-prefixed key.
        if (moTaxInfoReqCols.contains(userFields[0])) {
            info.put(ConfirmCustomerModel.CONTENT_URI + "/cust_userfield_01",
                    customer.get(CustomerFieldModel.CONTENT_URI + "/" + userFields[0]));
        }
        if (moTaxInfoReqCols.contains(userFields[1])) {
            info.put(ConfirmCustomerModel.CONTENT_URI + "/cust_userfield_02",
                    customer.get(CustomerFieldModel.CONTENT_URI + "/" + userFields[1]));
        }
        if (moTaxInfoReqCols.contains(userFields[2])) {
            info.put(ConfirmCustomerModel.CONTENT_URI + "/cust_userfield_03",
                    customer.get(CustomerFieldModel.CONTENT_URI + "/" + userFields[2]));
        }
        if (moTaxInfoReqCols.contains(userFields[3])) {
            info.put(ConfirmCustomerModel.CONTENT_URI + "/cust_userfield_04",
                    customer.get(CustomerFieldModel.CONTENT_URI + "/" + userFields[3]));
        }
        if (moTaxInfoReqCols.contains(userFields[4])) {
            info.put(ConfirmCustomerModel.CONTENT_URI + "/cust_userfield_05",
                    customer.get(CustomerFieldModel.CONTENT_URI + "/" + userFields[4]));
        }
        info.put(ConfirmCustomerModel.CONTENT_URI + "/request_date", MyApplication.getSaveDate(new Date()));
        infoLD.postValue(info);

    }

    /**
     * Stops quietly after validate has already posted its error; otherwise it picks insert or
     * update by whether load set an id, then reports success through saveInfoLD.
     */
    public void save(List<Map<String, String>> attachments) {
        if (!validate()) {
            return;
        }

        if (id == null) {
            taxInfoRequestDb.insert(info, attachments);
        } else  {
            taxInfoRequestDb.update(info, attachments);
        }
        saveInfoLD.postValue(new SaveInfo(info.get("id"), true));
    }

    public void setCustomerTinNumber(String value) {
        setValue(ConfirmCustomerModel.CONTENT_URI + "/tin_no", value);
    }

    public void setNewSsmNumber(String value) {
        setValue(ConfirmCustomerModel.CONTENT_URI + "/new_ssm_no", value);
    }

    public void setSstRegistration(String value) {
        setValue(ConfirmCustomerModel.CONTENT_URI + "/sst_reg", value);
    }

    public void setEmail(String value) {
        setValue(ConfirmCustomerModel.CONTENT_URI + "/email", value);
    }

    public void setEmail01(String value) {
        setValue(ConfirmCustomerModel.CONTENT_URI + "/email_01", value);
    }

    public void setEmail02(String value) {
        setValue(ConfirmCustomerModel.CONTENT_URI + "/email_02", value);
    }

    public void setNRICNo(String value) {
        setValue(ConfirmCustomerModel.CONTENT_URI + "/nric_no", value);
    }

    public void setPassportNo(String value) {
        setValue(ConfirmCustomerModel.CONTENT_URI + "/passport_no", value);
    }

    public void setPhone1(String value) {
        setValue(ConfirmCustomerModel.CONTENT_URI + "/phone_01", value);
    }

    /**
     * num is appended after a literal "0", so num 3 writes "/cust_userfield_03"; the view passes 1
     * to 5 to match userFields.
     */
    public void setCustUserfield(String value, int num) {
        setValue(ConfirmCustomerModel.CONTENT_URI + "/cust_userfield_0" + num, value);
    }

    /**
     * Writes made before load or init are ignored, because info is still null at that point.
     */
    public void setValue(String key, String value) {
        if (info != null) {
            info.put(key, value);
        }
    }

    /**
     * Posts the failure to the inherited errorLD so the view can show it, and returns whether
     * saving may go on.
     */
    public boolean validate() {
        ErrorMessage error = validateMinFields();

        if (error != null) {
            errorLD.postValue(error);
        }

        return error == null;
    }

    /**
     * Requires at least one of the tax numbers or email addresses to have non-blank text; phone,
     * NRIC, passport and user fields do not count.
     */
    public ErrorMessage validateMinFields() {
        String[] fields = {
            ConfirmCustomerModel.CONTENT_URI + "/tin_no",
            ConfirmCustomerModel.CONTENT_URI + "/new_ssm_no",
            ConfirmCustomerModel.CONTENT_URI + "/sst_reg",
            ConfirmCustomerModel.CONTENT_URI + "/email",
            ConfirmCustomerModel.CONTENT_URI + "/email_01",
            ConfirmCustomerModel.CONTENT_URI + "/email_02"
        };

        // Returns as soon as one field passes. For example, tin_no "  " is skipped as blank and
        // email "a@b" ends the loop with null; if all six are null or blank, the MIN_ONE_FIELD
        // error is returned.
        for (String field : fields) {
            String value = info.get(field);
            if (value != null && !value.trim().isEmpty()) {
                return null;
            }
        }

        return new ErrorMessage(TaxInfoRequestError.MIN_ONE_FIELD);
    }
}
