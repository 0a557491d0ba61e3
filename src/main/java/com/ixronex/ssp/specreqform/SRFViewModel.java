/*
 * Holds one SRF document in memory, as a header map plus a list of detail maps, and publishes them
 * to observers through LiveData. A new document is built by init(custId) and an existing one is
 * read by load(id); each runs on a background task and posts the header and details when it ends.
 * The setters change the header and post it again. save() validates, numbers the lines and then
 * inserts or updates through SRFDao. Delivery fields, the detail list and photos are shared with
 * other screens through static fields of MyApplication, and the header must exist, after init or
 * load, before any setter, import, export or save runs.
 */
package com.ixronex.ssp.specreqform;

import android.app.Application;
import android.os.AsyncTask;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class SRFViewModel extends SFAViewModel {
  /**
   * The ten delivery fields copied by importDeliveryDetails and exportDeliveryDetails.
   * updateBranch writes the same keys, listed one by one.
   */
  private static final String[] DELIVERY_KEYS = {
      "del_address_01",
      "del_address_02",
      "del_address_03",
      "del_address_04",
      "del_postcode",
      "del_attention",
      "del_phone_01",
      "del_phone_02",
      "del_fax_01",
      "del_fax_02"
  };

  private SRFDao srfDao;
  private CustomerDb customerDb;

  /**
   * Id of the document-number record fetched by InitSRFTask. It is passed to srfDao.insert only
   * for a new document, and load never sets it.
   */
  private String docId;

  /**
   * Filled by loadCustomer. InitSRFTask reads it for the default currency, and updateBranch falls
   * back to it when there is no branch.
   */
  private Map<String, String> customer;
  /**
   * Null when no branch id was given or the lookup found nothing.
   */
  private Map<String, String> branch;

  /**
   * Flat string map keyed by column names. Joined display values use keys such as
   * CustomerModel.CONTENT_URI + "/code".
   */
  private Map<String, String> header;
  /**
   * Each row carries a "uuid" key, which deleteDetail and photo linking rely on.
   */
  private List<Map<String, String>> details;
  private SaveInfo saved;

  /**
   * Keeping the running tasks lets init and load cancel an earlier run before they start a new
   * one.
   */
  private InitSRFTask initSRFTask;
  private LoadSRFTask loadSRFTask;

  // live data
  private MutableLiveData<Map<String, String>> headerLD;
  private MutableLiveData<List<Map<String, String>>> detailsLD;
  private MutableLiveData<SaveInfo> savedLD;


  public SRFViewModel(Application application) {
    super(application);
  }

  @Override
  protected void initProperties() {
    super.initProperties();

    // The DAOs and LiveData holders are created here, so the getters hand out the holders made in
    // this call.
    customerDb = SFADatabase.getDao(CustomerDb.class);
    srfDao = SFADatabase.getDao(SRFDao.class);

    headerLD = new MutableLiveData<>();
    detailsLD = new MutableLiveData<>();
    savedLD = new MutableLiveData<>();
  }

  public LiveData<Map<String, String>> getHeader() {
    return headerLD;
  }

  public LiveData<List<Map<String, String>>> getDetails() {
    return detailsLD;
  }

  public void load(String id) {
    // Cancelling the previous load means a late result for an older id is not posted over a newer
    // one.
    cancelTask(loadSRFTask);
    loadSRFTask = new LoadSRFTask(id);
    loadSRFTask.execute();
    addTask(loadSRFTask);
  }

  public void init(String custId) {
    cancelTask(initSRFTask);
    initSRFTask = new InitSRFTask(custId);
    initSRFTask.execute();
    addTask(initSRFTask);
  }

  /**
   * Values come from MyApplication.DELIVERY_DETAILS, and a key missing there is stored as null.
   * headerLD is not posted here.
   */
  public void importDeliveryDetails() {
    for (String key: DELIVERY_KEYS) {
      header.put(key, MyApplication.DELIVERY_DETAILS.get(key));
    }
  }

  public void exportDeliveryDetails() {
    // A fresh map drops any earlier entries. Branch and area values are stored under "BranchID",
    // "BranchCode", "AreaID" and "AreaCode", while delivery fields keep their header key names.
    MyApplication.DELIVERY_DETAILS = new ArrayMap<>();

    MyApplication.DELIVERY_DETAILS.put("BranchID", header.get("branch_id"));
    MyApplication.DELIVERY_DETAILS.put("BranchCode", header.get("branch_code"));
    MyApplication.DELIVERY_DETAILS.put("AreaID", header.get("area_id"));
    MyApplication.DELIVERY_DETAILS.put("AreaCode", header.get("area_code"));
    for (String key: DELIVERY_KEYS) {
      MyApplication.DELIVERY_DETAILS.put(key, header.get(key));
    }
  }

  public void exportDetails() {
    // This shares the list reference itself, so row edits made by another screen are visible here
    // too.
    MyApplication.TEMP_DETAILS = details;
  }
  public void importDetails() {
    // The list left in TEMP_DETAILS by another screen replaces the current one and is posted to
    // observers.
    details = MyApplication.TEMP_DETAILS;
    detailsLD.postValue(details);
  }

  //	region Update, Load
  protected void updateCurrency(String currencyId) {
    loadCurrency(currencyId);
    loadCurrencyRate(currencyId);
  }

  protected void loadCurrency(String currencyId) {
    Map<String, String> info = customerDb.loadCurrencyById(getContext(), currencyId);
    // When no currency row is found, the header keeps its earlier currency_id and code.
    if (info != null) {
      header.put("currency_id", currencyId);
      header.put(CurrencyModel.CONTENT_URI+"/code", info.get("code"));
    }
  }

  protected void loadCurrencyRate(String currencyId) {
    Map<String, String> rates = customerDb.loadCurrencyRateById(getContext(), currencyId);
    // A missing rate record gives "0.0", while a record without a "rate" key gives null.
    String rate = rates != null ? rates.get("rate") : "0.0";
    header.put("currency_rate", rate);
  }

  protected void updateCustomer(String custId) {
    loadCustomer(custId);
  }

  protected void loadCustomer(String custId) {
    // These display keys are the same CustomerModel.CONTENT_URI + "/..." keys that the SRF list
    // rows read.
    customer = customerDb.loadCustById(getContext(), custId);
    header.put("customer_id", custId);
    header.put(CustomerModel.CONTENT_URI+"/code", customer.get("code"));
    header.put(CustomerModel.CONTENT_URI+"/company_name", customer.get("company_name"));
    header.put(CustomerModel.CONTENT_URI+"/company_name_01", customer.get("company_name_01"));
  }

  public void setValidFrom(Date validFrom) {
    // Each public setter updates the header, then posts the whole map so observers redraw.
    updateValidFrom(validFrom);
    headerLD.postValue(header);
  }

  public void setValidTo(Date validTo) {
    updateValidTo(validTo);
    headerLD.postValue(header);
  }

  public void setBranch(String branchId) {
    updateBranch(branchId);
    headerLD.postValue(header);
  }

  public void setCurrency(String currencyId) {
    updateCurrency(currencyId);
    headerLD.postValue(header);
  }

  protected void updateValidTo(Date validTo) {
    // Dates are stored in the save format from MyApplication.getSaveDate.
    header.put("valid_to", MyApplication.getSaveDate(validTo));
  }

  protected void updateValidFrom(Date validFrom) {
    header.put("valid_from", MyApplication.getSaveDate(validFrom));
  }

  protected void updateBranch(String branchId) {
    // A null or empty id skips the lookup. A lookup that finds nothing also ends in the customer
    // fallback.
    if (branchId != null && !branchId.isEmpty()) {
      branch = srfDao.loadBranchById(getContext(), branchId);
    } else {
      branch = null;
    }

    // With a branch, its delivery fields fill the header. Without one, branch_id becomes "" and
    // branch_code becomes "NONE", and the delivery fields come from the customer. For example, an
    // empty CHECKIN_BRANCH_ID gives the customer's own address. In both cases area_code is read
    // from the source map's "AreaCode" key.
    if (branch != null) {
      header.put("branch_id", branch.get("id"));
      header.put("branch_code", branch.get("code"));
      header.put("del_address_01", branch.get("del_address_01"));
      header.put("del_address_02", branch.get("del_address_02"));
      header.put("del_address_03", branch.get("del_address_03"));
      header.put("del_address_04", branch.get("del_address_04"));
      header.put("del_postcode", branch.get("del_postcode"));
      header.put("del_attention", branch.get("del_attention"));
      header.put("del_phone_01", branch.get("del_phone_01"));
      header.put("del_phone_02", branch.get("del_phone_02"));
      header.put("del_fax_01", branch.get("del_fax_01"));
      header.put("del_fax_02", branch.get("del_fax_02"));
      header.put("area_id", branch.get("area_id"));
      header.put("area_code", branch.get("AreaCode"));
    } else {
      header.put("branch_id", "");
      header.put("branch_code", "NONE");
      header.put("del_address_01", customer.get("del_address_01"));
      header.put("del_address_02", customer.get("del_address_02"));
      header.put("del_address_03", customer.get("del_address_03"));
      header.put("del_address_04", customer.get("del_address_04"));
      header.put("del_postcode", customer.get("del_postcode"));
      header.put("del_attention", customer.get("del_attention"));
      header.put("del_phone_01", customer.get("del_phone_01"));
      header.put("del_phone_02", customer.get("del_phone_02"));
      header.put("del_fax_01", customer.get("del_fax_01"));
      header.put("del_fax_02", customer.get("del_fax_02"));
      header.put("area_id", customer.get("area_id"));
      header.put("area_code", customer.get("AreaCode"));
    }
  }
//	endregion

  public void deleteDetail(String uuid) {
    // A new filtered list is built, so an older reference such as one exported to TEMP_DETAILS
    // keeps the removed row.
    details = details.stream().filter(s->!s.get("uuid").equals(uuid)).collect(Collectors.toList());

    detailsLD.postValue(details);

    // Photos belonging to the removed detail are dropped by their "UUID" or "dUUID" value.
    MyApplication.PHOTOS = MyApplication.PHOTOS.stream().filter(p->!uuid.equals(p.get("UUID")) && !uuid.equals(p.get("dUUID"))).collect(Collectors.toList());
  }

  public void save() {
    // Validation failure posts the error and returns before any database work.
    ErrorMessage err = validate();
    if (err != null) {
      errorLD.postValue(err);
      return;
    }

    try {
      // Generate line number to details
      updateLineNo();

      boolean success;

      // Save header, details info and document No info
      if (header.get("id") == null) {
        success = srfDao.insert(header, details, docId);
      } else {
        success = srfDao.update(header, details);
      }

      String id = header.get("id");

      saved = new SaveInfo(id, success);
      savedLD.postValue(saved);
    } catch (Exception ex) {
      saved = new SaveInfo(header.get("id"), false);
      // The exception message goes to errorLD, and saved still records the current id.
      errorLD.postValue(new ErrorMessage(ex.getMessage()));
    }
    // Also runs after an exception. It then posts a SaveInfo marked as not successful.
    savedLD.postValue(saved);
  }

  protected ErrorMessage validate() {
    // Currency is checked first, so a header that lacks both currency and details reports only the
    // currency error.
    if (header.get("currency_id") == null) {
      return new ErrorMessage(5);
    }

    if (details.isEmpty()) {
      return new ErrorMessage(1);
    }

    return null;
  }

  protected void updateArea(String areaId) {
  }

  protected void updateLineNo() {
    // Numbers are 1-based and follow list order. For example, three rows get "1", "2" and "3".
    for (int i = 0; i < details.size(); i++) {
      Map<String, String> detail = details.get(i);
      detail.put("line_no", String.valueOf(i+1));
    }
  }

  public LiveData<SaveInfo> getSaved() {
    return savedLD;
  }

  /**
   * doInBackground builds the header off the main thread, and onPostExecute posts the result.
   */
  private class InitSRFTask extends AsyncTask<Void, Void, Void> {
    private String customerId;

    public InitSRFTask(String customerId) {
      super();
      this.customerId = customerId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
      String docDate = MyApplication.getSaveDate(new Date());
      // A document number is requested for type "SRF" and today's save date.
      Map<String, String> docno = customerDb.getDocumentNo("SRF", docDate);

      // failed to get document number
      if (docno == null) {
        // On failure, header and details keep their earlier values, which are null on a first
        // init, and onPostExecute still posts them.
        errorLD.postValue(new ErrorMessage(0));
      } else {
        docId = docno.get("id");

        // Id fields default to "0" and text fields to "", so every key exists before the later
        // lookups overwrite some of them.
        header = new ArrayMap<>();
        header.put("division_id", MyApplication.SELECTED_DIVISION);
        header.put("company_id", MyApplication.SELECTED_COMPANY);
        header.put("salesman_id", MyApplication.USER_ID);
        header.put("approved_id", "0");
        header.put("processed_id", "0");
        header.put("ref_code", "");
        header.put("project_id", "0");

        header.put("branch_id", "0");
        header.put("branch_code", "");

        header.put("area_id", "0");
        header.put("area_code", "");

        header.put("del_address_01", "");
        header.put("del_address_02", "");
        header.put("del_address_03", "");
        header.put("del_address_04", "");
        header.put("del_attention", "");
        header.put("del_postcode", "");
        header.put("del_phone_01", "");
        header.put("del_phone_02", "");
        header.put("del_fax_01", "");
        header.put("del_fax_02", "");
        header.put("description", "");
        header.put("remark_01", "");
        header.put("remark_02", "");
        header.put("remark_03", "");
        header.put("remark_04", "");
        header.put("doc_date", docDate);
        header.put("valid_from", docDate);
        header.put("valid_to", docDate);

        header.put("doc_code", docno.get("doc_code"));

        // Order matters: the customer must be loaded before its currency_id is read, and before
        // updateBranch, which may fall back to customer fields.
        updateCustomer(customerId);

        // Default the currency as customer currency
        String currencyId = customer.get("currency_id");
        updateCurrency(currencyId);

        // Default branch to current branch checkin
        updateBranch(MyApplication.CHECKIN_BRANCH_ID);

        header.put("status", String.valueOf(0));
        header.put("is_printed", "0");

        details = new ArrayList<>();
        // Photos are reset so those of an earlier form do not carry over.
        MyApplication.PHOTOS = new ArrayList<>();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
      headerLD.postValue(header);
      detailsLD.postValue(details);
    }
  }

  class LoadSRFTask extends AsyncTask<Void, Void, Void> {
    private String id;

    public LoadSRFTask(String id) {
      super();
      this.id = id;
    }
    @Override
    protected Void doInBackground(Void... voids) {
      // The loaded division and customer also become the app-wide selections in MyApplication.
      header = srfDao.find(id);
      MyApplication.SELECTED_DIVISION = header.get("division_id");
      MyApplication.SELECTED_CUSTOMER_ID = header.get("customer_id");
      loadCustomer(header.get("customer_id"));
      loadCurrency(header.get("currency_id"));
      details = srfDao.findDetails(id);

      // Rows read from the database get a fresh random uuid on every load, since deleteDetail and
      // photo links key on it.
      details.stream().forEach(d -> d.put("uuid", String.valueOf(UUID.randomUUID())));

      // Maps each detail row's "id" to its new uuid.
      Map<String, String> detailMap = new ArrayMap<>();
      for (Map<String, String> detail: details) {
        if (!detailMap.containsValue(detail.get("uuid"))) {
          detailMap.put(detail.get("id"), detail.get("uuid"));
        }
      }

      //photo use dUUID to link dtl_id
      MyApplication.PHOTOS = srfDao.findSRFPhotosByHdrId(id);
      // Each photo's dtl_id is turned into the matching detail uuid under "dUUID", which
      // deleteDetail uses to drop that row's photos. A dtl_id with no matching detail gives null.
      MyApplication.PHOTOS.forEach(p -> {
        p.put("dUUID", detailMap.get(p.get("dtl_id")));
      });
      return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
      headerLD.postValue(header);
      detailsLD.postValue(details);

    }
  }
}
