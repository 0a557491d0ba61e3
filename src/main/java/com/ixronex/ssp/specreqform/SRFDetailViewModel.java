/*
 * Holds one request-form detail line as a string-keyed map and keeps it in step with the screen
 * through LiveData. Either init builds a fresh line or load copies a stored one out of
 * MyApplication.TEMP_DETAILS, and one of them must run before any setter, because every setter
 * writes into that map. Item, price and reference setters fill fields from the DAOs, then calc
 * recomputes the amounts and posts the map. The spec type, kept under "service_item_id", decides
 * which fields are priced, derived or validated. save validates the line, then writes it and its
 * photos back into the shared MyApplication lists.
 */
package com.ixronex.ssp.specreqform;

import android.app.Application;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.invoice.InvoiceDb;
import com.ixronex.ssp.itemprice.ItemPriceDb;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.salesorder.SalesOrderDb;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SRFDetailViewModel extends SFAViewModel {
    private static final String TAG = "SRFDetailViewModel";
    private CustomerDb customerDb;
    private InvoiceDb invoiceDb;
    private SalesOrderDb soDb;
    private ItemPriceDb itemPriceDb;
    private SRFDao  srfDao;
    private SysSettingDb sysSettingDb;

    private MutableLiveData<List<Map<String, String>>> requestTypesLD;
    private MutableLiveData<Map<String, String>> detailLD;
    private MutableLiveData<SaveInfo> savedLD;
    private MutableLiveData<List<Map<String, String>>> photosLD;


    /**
     * customerId and divisionId are set only by init or load, and the item price lookups read
     * them.
     */
    private String customerId;
    private String divisionId;
    /**
     * Item id read from a system setting; setSpecType uses it in place of the chosen item for spec
     * types 4 and 5.
     */
    private String fixedItemId;
    private List<Map<String, String>> requestTypes;
    private Map<String, String> detail;
    /**
     * Product row from the last loadItem call; loadItemUom and loadItemPrice skip their lookups
     * while it is null.
     */
    private Map<String, String> item;
    private SaveInfo saved;
    private List<Map<String, String>> photos;

    public SRFDetailViewModel(Application app) {
        super(app);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        this.customerDb = SFADatabase.getDao(CustomerDb.class);
        this.invoiceDb = SFADatabase.getDao(InvoiceDb.class);
        this.soDb = SFADatabase.getDao(SalesOrderDb.class);
        this.itemPriceDb = SFADatabase.getDao(ItemPriceDb.class);
        this.srfDao = SFADatabase.getDao(SRFDao.class);
        this.sysSettingDb = SFADatabase.getDao(SysSettingDb.class);

        // Starts empty, so a save made before load or setPhotos adds no photos for this line.
        this.photos = new ArrayList<>();
        this.requestTypesLD = new MutableLiveData<>();
        this.detailLD = new MutableLiveData<>();
        this.savedLD= new MutableLiveData<>();
        this.photosLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, String>>> getRequestTypes() {
        return requestTypesLD;
    }

    public LiveData<Map<String, String>> getDetail() {
        return detailLD;
    }

    public LiveData<SaveInfo> getSaved() {
        return savedLD;
    }

    public LiveData<List<Map<String, String>>> getPhotos() {
       return photosLD;
    }

    /**
     * Builds a new line with a random uuid, spec type "0" and no item. The spec type is put before
     * resetForm runs because resetForm reads it through getSpecType.
     */
    public void init(String customerId, String divisionId) {
        this.customerId = customerId;
        this.divisionId = divisionId;

        this.loadRequestTypes();
        // Runs after divisionId is assigned because the setting lookup is scoped by division.
        this.loadFixedItemId();

        this.detail = new ArrayMap<>();
        this.detail.put("uuid", String.valueOf(UUID.randomUUID()));
        this.detail.put("service_item_id", "0");
        this.detail.put("item_id", null);
        this.detail.put("description", "-");
        this.detail.put(ItemModel.CONTENT_URI+"/code", "-");
        this.detail.put(ItemModel.CONTENT_URI+"/description", "-");
        this.detail.put(ItemModel.CONTENT_URI+"/description1", "-");

        this.resetForm();
        this.detailLD.postValue(this.detail);
    }

    /**
     * Clears quantities, prices, amounts, request type and both references. It leaves the uuid,
     * spec type, item fields and free-text fields as they are.
     */
    private void resetForm() {
        this.detail.put("uom_id", "0");
        this.detail.put("uom_rate", "0");
        this.detail.put(UomModel.CONTENT_URI+"/code", "-");
        this.detail.put("std_qty", "0");
        this.detail.put("std_foc_qty", "0");
        this.detail.put("total_amt", "0.00");
        this.detail.put("request_qty", "0");
        this.detail.put("request_foc_qty", "0");
        this.detail.put("request_amt", "0.00");
        this.detail.put("total_request_disc_amt", "0.00");
        this.detail.put("request_avg_amt", "0.00");
        this.detail.put("request_disc_percent_01", "0");
        this.detail.put("request_disc_percent_02", "0");
        this.detail.put("request_disc_percent_03", "0");
        this.detail.put("request_disc_percent_04", "0");
        this.detail.put("request_avg_price", "0.00");
        this.detail.put("request_type_id", "0");
        this.clearRefSO();
        this.clearRefInv();
        this.detail.put("request_price", "0.00");
        this.detail.put("std_price", "0.00");
        // Spec type 2 defaults to a full discount, so calc brings request_amt to zero: price 5 ×
        // qty 4 = 20, discount 20, amount 0.
        if ("2".equalsIgnoreCase(this.getSpecType())) {
            this.detail.put("request_disc_percent_01", "100");
        }
    }

    public void load(String refId, String customerId, String divisionId) {
        this.customerId = customerId;
        this.divisionId = divisionId;

        this.loadRequestTypes();
        this.loadFixedItemId();

        // Works on a copy, so the stored entry stays unchanged until save. When no stored line has
        // this uuid, detail is null and nothing is posted.
        this.detail = this.loadDetail(refId);
        if (this.detail != null) {
            String itemId = detail.get("item_id");
            this.detailLD.postValue(this.detail);
        }
        loadPhotos(refId);
    }

    /**
     * Scans every stored line and keeps the last uuid match. Each stored map must carry a "uuid"
     * value for the comparison.
     */
    private Map<String, String> loadDetail(String uuid) {
        Map<String, String> ret = null;
        for (Map<String, String> detail : MyApplication.TEMP_DETAILS) {
            if (detail.get("uuid").equals(uuid)) {
                ret = new ArrayMap<>();
                ret.putAll(detail);
            }
        }
        return ret;
    }

    protected void loadRequestTypes() {
        // Cached so validate can look up the chosen request type's is_so_req flag for spec type 4.
        this.requestTypes = this.srfDao.findSRFRequestTypes();
        this.requestTypesLD.postValue(this.requestTypes);
    }

    public void loadFixedItemId(){
        this.fixedItemId = this.sysSettingDb.findEffSysSetting("intgRitmaSRFItem", this.divisionId, MyApplication.USER_ID);
    }

    /**
     * The order matters. resetForm clears the old values, loadItem sets uom_id, loadItemUom and
     * loadItemPrice read that uom_id, and calc(true) posts the result.
     */
    public void setItem(String itemId) {
        this.resetForm();
        this.detail.put("item_id", itemId);
        loadItem(itemId);
        loadItemUom();
        loadItemPrice();
        calc(true);
    }

    /**
     * A null id or an unknown product clears the item fields back to the "-" placeholders. A found
     * product brings its sales uom as the line's uom.
     */
    public void loadItem(String itemId) {
        //Item
        this.item= (itemId != null) ? this.srfDao.loadProductById(itemId) : null;

        if (this.item != null) {
            this.detail.put("item_id", this.item.get("id"));
            this.detail.put("uom_id", this.item.get("sales_uom_id"));
            this.detail.put("description", this.item.get("description"));
            this.detail.put(ItemModel.CONTENT_URI+"/code", this.item.get("code"));
            this.detail.put(ItemModel.CONTENT_URI+"/description", this.item.get("description"));
            this.detail.put(ItemModel.CONTENT_URI+"/description1", this.item.get("description1"));
        } else {
            this.detail.put("item_id", null);
            this.detail.put("uom_id", "0");
            this.detail.put("description", "-");
            this.detail.put(ItemModel.CONTENT_URI+"/code", "-");
            this.detail.put(ItemModel.CONTENT_URI+"/description", "-");
            this.detail.put(ItemModel.CONTENT_URI+"/description1", "-");
        }

    }

    /**
     * Looks up the code and rate of the line's uom for this item. With no item or no matching row,
     * the code becomes null and the rate "0".
     */
    protected void loadItemUom() {
        //Item Uom
        Map<String, String> uomMap = null;
        if (this.item != null) {
            String itemId = this.detail.get("item_id");
            String uomId = this.detail.get("uom_id");

            uomMap = this.srfDao.loadItemUOMById(uomId, itemId);
        }

        if (uomMap!= null) {
            this.detail.put(UomModel.CONTENT_URI+"/code", uomMap.get("code"));
            this.detail.put("uom_rate", uomMap.get("uom_rate"));
        } else {
            this.detail.put(UomModel.CONTENT_URI+"/code", null);
            this.detail.put("uom_rate", "0");
        }

    }

    /**
     * Price lookup uses two price groups: one from the item price table, falling back to "0" when
     * absent, and the customer division's own group. The lookup also uses the selected currency.
     */
    protected void loadItemPrice() {
        String price = "0.00";

        //ItemPrice
        if (this.item != null) {
            Map<String, String> priceGroup = this.itemPriceDb.loadPriceGroupByCustId(this.customerId, this.divisionId);
            String itemPriceGroupId = priceGroup != null ? priceGroup.get("price_group_id") : "0";
            Map<String, String> customerDiv = customerDb.findCustomerDivision(customerId, divisionId);
            String custPriceGroupId = customerDiv.get("price_group_id");
            Map<String, String> itemPrice = this.itemPriceDb.loadItemPrice(this.getContext(),
                    this.item.get("id"),
                    this.detail.get("uom_id"),
                    itemPriceGroupId,
                    custPriceGroupId,
                    MyApplication.SELECTED_CURRENCY_ID);

            price = itemPrice != null ? itemPrice.get("unit_price") : "0.00";
        }

        String specType = this.getSpecType();
        // Spec types 0 to 3 start with request_price equal to std_price. Types 4 and 5 leave
        // prices as reset and clear the uom instead.
        if ("0".equalsIgnoreCase(specType) || "1".equalsIgnoreCase(specType)
                || "2".equalsIgnoreCase(specType) || "3".equalsIgnoreCase(specType)) {
            this.detail.put("request_price", price);
            this.detail.put("std_price", price);
        } else if ("4".equalsIgnoreCase(specType) || "5".equalsIgnoreCase(specType)) {
            this.detail.put("uom_id", "0");
            this.detail.put("uom_rate", "0");
        }
    }

    /**
     * Updates the map without posting, for callers that post later themselves.
     */
    public void calc(){
        this.calc(false);
    }

    /**
     * For spec types 0 to 3 it computes the amounts from quantity, price and discount. For
     * example, std 10, request 9, qty 10, FOC 2 and discount 10 give total_amt 100 and amount 90.
     * The discount is 9, request_amt 81, and request_avg_price 81 / 12 = 6.75. Other spec types
     * keep whatever amounts are already in the map.
     */
    public void calc(boolean postValue){
        String specType = this.getSpecType();
        if ("0".equalsIgnoreCase(specType) || "1".equalsIgnoreCase(specType)
                || "2".equalsIgnoreCase(specType) || "3".equalsIgnoreCase(specType)) {
            double stdPrice = MyApplication.parseQty(this.detail.get("std_price"));
            double reqPrice = MyApplication.parseAmt(this.detail.get("request_price"));
            double reqQty = MyApplication.parseQty(this.detail.get("request_qty"));
            double reqFOCQty = MyApplication.parseQty(this.detail.get("request_foc_qty"));
            double totalQty = reqQty + reqFOCQty;
            double tmpRst = stdPrice * reqQty;

            double totAmt = tmpRst;
            tmpRst = reqPrice * reqQty;

            double amt = tmpRst;
            // Only the first of the four discount percent fields takes part in the calculation.
            double discPercent = MyApplication.parseQty(this.detail.get("request_disc_percent_01"));
            tmpRst = (discPercent * amt) / 100.00;

            double totDiscAmt = tmpRst;
            double reqAmt = amt - totDiscAmt;
            double avgReqAmt = 0.00;

            // Guards against dividing by a zero combined quantity, which would otherwise give a
            // non-numeric average.
            if (totalQty > 0) {
                avgReqAmt = reqAmt / totalQty;
            } else {
                avgReqAmt = 0.00;
            }

            String totDiscAmtStr = MyApplication.formatAmt(totDiscAmt);
            String totAmtStr = MyApplication.formatAmt(totAmt);
            String reqAmtStr = MyApplication.formatAmt(reqAmt);
            String avgReqAmtStr = MyApplication.formatAmt(avgReqAmt);

            this.detail.put("total_request_disc_amt", totDiscAmtStr);
            this.detail.put("total_amt", totAmtStr);
            this.detail.put("request_amt", reqAmtStr);
            this.detail.put("request_avg_price", avgReqAmtStr);
        } else if ("4".equalsIgnoreCase(specType)) {

        }

        if (postValue) {
            this.detailLD.postValue(detail);
        }
    }

    /**
     * A line references either a sales order or an invoice, never both. Setting the order clears
     * the invoice fields.
     */
    public void setRefSO(String id) {
        this.detail.put("so_hdr_id", id);

        this.loadRefSO(id);
        this.clearRefInv();
        // For spec type 4, calc leaves total_amt alone, so the order's net_amt set by loadRefSO
        // survives this call.
        this.calc(true);
    }

    protected void loadRefSO(String id) {
        Map<String, String> soHdr = this.srfDao.findRefSO(id);
        this.detail.put(SalesOdrHdrModel.CONTENT_URI+"/doc_code", soHdr.get("doc_code"));

        if ("4".equalsIgnoreCase(this.getSpecType())) {
            this.detail.put("total_amt", soHdr.get("net_amt"));
        }
    }

    private void clearRefSO() {
        this.detail.put("so_hdr_id", "0");
        this.detail.put(SalesOdrHdrModel.CONTENT_URI+"/doc_code", null);
    }

    /**
     * Setting an invoice clears the sales order fields. For spec type 3, the item and its uom_rate
     * must already be set, because loadRefInv derives request_qty from them.
     */
    public void setRefInv(String id) {
        this.detail.put("inv_hdr_id", id);

        this.loadRefInv(id);
        this.clearRefSO();

        // Recomputes amounts from the request_qty that loadRefInv may have just derived.
        this.calc(true);
    }

    protected void loadRefInv(String id) {
        Map<String, String> invHdr = this.srfDao.findRefInv(id);
        this.detail.put(DoInvHdrModel.CONTENT_URI+"/inv_code", invHdr.get("inv_code"));

        // Spec type 3 derives request_qty from the invoice lines for the same item. Each line's
        // qty is scaled by its own uom_rate, the sum is divided back by the selected uom_rate, and
        // fully discounted lines are skipped. For example, lines of 4 and 6 at rate 12 sum to 120, and 120 / 12 =
        // 10.
        if ("3".equalsIgnoreCase(this.getSpecType())) {
            String itemId = this.detail.get("item_id");
            double uomRate = MyApplication.parseUomRate(this.detail.get("uom_rate"));
            List<Map<String, String>> details = this.invoiceDb.findDetailsById(id);

            double totalQty = 0.00;

            // Keeps only invoice lines whose item_id string equals the line's item id.
            List<Map<String, String>> detailByItemId = details.stream().filter(row -> row.get("item_id").equals(itemId)).collect(Collectors.toList());

            for (Map<String, String> detail : detailByItemId) {
                double discPercent = MyApplication.parseAmt(detail.get("disc_percent_01"));
                // fully discounted lines do not count towards the requested quantity
                if (discPercent != 100.00) {
                    totalQty += (MyApplication.parseQty(detail.get("qty")) * MyApplication.parseUomRate(detail.get("uom_rate")));
                }
            }

            this.detail.put("request_qty", MyApplication.formatQty(totalQty / uomRate));
        }
    }

    /**
     * "0" is the empty marker that hasRefInv tests against.
     */
    private void clearRefInv() {
        this.detail.put("inv_hdr_id", "0");
        this.detail.put(DoInvHdrModel.CONTENT_URI+"/inv_code", null);
    }

    /**
     * Choosing the current type again does nothing, so the form is not reset. Any other type goes
     * through setItem, which clears quantities, prices and references. Types 4 and 5 switch to the
     * configured fixed item.
     */
    public void setSpecType(String type) {
        if (this.getSpecType().equals(type)) {
            return;
        }

        // Stored before setItem so that resetForm and loadItemPrice see the new type, for example
        // the full discount default for type 2.
        this.detail.put("service_item_id", type);
        String itemId = "4".equals(type) || "5".equals(type) ? this.fixedItemId : this.detail.get("item_id");
        this.setItem(itemId);
    }

    /**
     * The spec type lives in the detail map, so this needs a non-null detail.
     */
    private String getSpecType() {
        return this.detail.get("service_item_id");
    }

    /**
     * No recalculation; the request type only matters to validate for spec type 4.
     */
    public void setRequest(String requestTypeId) {
        this.detail.put("request_type_id", requestTypeId);
    }

    /**
     * Values are stored as raw strings; calc parses them with the application's qty and amount
     * parsers.
     */
    public void setQty(String qty) {
        this.detail.put("request_qty", qty);
        this.calc(true);
    }

    public void setFocQty(String focQty) {
        this.detail.put("request_foc_qty", focQty);
        this.calc(true);
    }

    public void setStdPrice(String stdPrice) {
        this.detail.put("std_price", stdPrice);
        this.calc(true);
    }

    public void setReqPrice(String reqPrice) {
        this.detail.put("request_price", reqPrice);
        this.calc(true);
    }

    public void setDisc(String disc) {
        this.detail.put("request_disc_percent_01", disc);
        this.calc(true);
    }

    /**
     * Free-text fields are stored without recalculation or validation.
     */
    public void setRequestText(String requestText) {
        this.detail.put("request_text", requestText);
    }

    public void setRemark1(String remark) {
        this.detail.put("remark_01", remark);
    }

    public void setRemark2(String remark) {
        this.detail.put("remark_02", remark);
    }

    /**
     * Checks run in order and a later failure replaces an earlier one. A missing item with a
     * missing invoice on spec type 3 reports error 3, not 2.
     */
    protected ErrorMessage validate() {
        ErrorMessage err = null;

        String itemId = this.detail.get("item_id");

        if (itemId == null) {
            err = new ErrorMessage(2);
        }

        String specType = this.getSpecType();
        if ("3".equalsIgnoreCase(specType)) {
            if (!this.hasRefInv()) {
                err = new ErrorMessage(3);
            }
        } else if ("4".equalsIgnoreCase(specType)) {
            String requestId = this.detail.get("request_type_id");
            // A request type id that matches no cached type passes, because the sales order
            // requirement is checked only for a found type.
            Map<String, String> requestType = this.requestTypes.stream()
                    .filter(rt -> rt.get("id").equalsIgnoreCase(requestId))
                    .findFirst()
                    .orElse(null);
            if (requestType != null) {
                String isSoReq = requestType.get("is_so_req");
                // A sales order is required only when the chosen request type's is_so_req is "1".
                if ("1".equalsIgnoreCase(isSoReq) && !this.hasRefSO()) {
                    err = new ErrorMessage(4);
                }
            }
        }

        return err;
    }

    /**
     * A reference counts as present when its id is neither null nor the "0" marker.
     */
    private boolean hasRefInv() {
        boolean ret = false;

        String invHdrId = this.detail.get("inv_hdr_id");
        ret = (invHdrId != null) && !"0".equalsIgnoreCase(invHdrId);

        return ret;
    }
    private boolean hasRefSO() {
        boolean ret = false;

        String soHdrId = this.detail.get("so_hdr_id");
        ret = (soHdrId != null) && !"0".equalsIgnoreCase(soHdrId);

        return ret;
    }

    /**
     * Saves only when validate returns no error; otherwise the error is posted on errorLD and
     * nothing is stored.
     */
    public void save() {
        ErrorMessage err = this.validate();

        if (err == null) {
            String uuid = detail.get("uuid");
            // Upserts by uuid. A new line is added as this same map object, while an existing
            // entry is overwritten key by key.
            Map<String, String> tmpDetail = MyApplication.TEMP_DETAILS.stream().filter(td -> td.get("uuid").equals(uuid)).findFirst().orElse(null);

            if (tmpDetail == null) {
                MyApplication.TEMP_DETAILS.add(this.detail);
            } else {
                tmpDetail.putAll(this.detail);
            }

            // Drops this line's previously saved photos, keeps those of other lines, then appends
            // the current list, so repeated saves do not duplicate photos.
            List<Map<String, String>> tmpPhotos = MyApplication.PHOTOS.stream().filter(p -> (!uuid.equals(p.get("dUUID")))).collect(Collectors.toList());
            MyApplication.PHOTOS = tmpPhotos;
            MyApplication.PHOTOS.addAll(photos);

            this.saved = new SaveInfo("1", true);

            // Posts a successful SaveInfo on savedLD.
            savedLD.postValue(this.saved);
        }

        if (err != null) {
            errorLD.postValue(err);
        }
    }

    /**
     * Selects saved photos whose dUUID equals the line's uuid into a new list. Changes to that
     * list reach PHOTOS only through save.
     */
    private void loadPhotos(String uuid) {
        List<Map<String, String>> ret = MyApplication.PHOTOS.stream().filter(item -> uuid.equals(item.get("dUUID"))).collect(Collectors.toList());
        this.photos = ret;
        photosLD.postValue(ret);
    }

    /**
     * Takes the caller's list as the line's photo list and tags untagged photos with this line's
     * uuid, so save files them under this line. Photos already tagged keep their tag.
     */
    public void setPhotos(List<Map<String, String>> photos) {
        String uuid = this.detail.get("uuid");
        this.photos = photos;

        for(Map<String, String> photo : this.photos) {
            if (photo.get("dUUID") == null) {
                photo.put("dUUID", uuid);
            }
        }

        this.photosLD.postValue(this.photos);
    }
}
