/*
 * Holds one consignment line being added or edited as a string map, and publishes that map, the
 * product, its UOMs, save results and errors through LiveData. init starts a new line with
 * defaults, and load copies an existing line out of MyApplication.DOC_DETAIL_LIST by UUID; one of
 * the two must run before any setter, because every setter writes into that map. Choosing an item
 * loads the product, its UOMs, the from and to balances, the UOM, the price and the totals, in
 * that order. setStkTrxns should run before any balance is loaded so that pending quantities are
 * deducted. save validates the line and then writes a copy back into the shared list.
 */
package com.ixronex.ssp.stock.consignment;

import android.app.Application;
import android.util.ArrayMap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.InventoryCriteria;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.stock.transaction.StkTrxn;
import com.ixronex.ssp.stock.transaction.StkTrxnList;
import com.ixronex.ssp.uom.UomDb;
import com.ixronex.ssp.uom.UomQtySummary;
import com.ixronex.ssp.uom.UomService;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.QtyUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.math.NumberUtils;

public class ConsignmentProductViewModel extends SFAViewModel {

    protected UomService uomService;
    protected StkDb db;
    protected UomDb uomDb;
    protected CustomerDb customerDb;
    /**
     * Pending stock transactions whose unit quantities loadFromBalance subtracts from the source
     * balance; setStkTrxns replaces the list.
     */
    protected StkTrxnList stkTrxnList;
    protected MutableLiveData<Map<String, String>> detailLD;
    protected MutableLiveData<Map<String, String>> itemLD;
    protected MutableLiveData<List<UomObject>> uomsLD;
    protected MutableLiveData<SaveInfo> savedLD;
    /**
     * Null until the line is saved once or loaded; exportDetail uses it to choose between
     * appending a new entry and updating an existing one in place.
     */
    protected String uuid;
    /**
     * Working copy of the line, always a separate map from the one held in DOC_DETAIL_LIST, so
     * edits reach the shared list only through save.
     */
    protected Map<String, String> detail;
    protected String itemId;
    protected Map<String, String> item;
    protected List<UomObject> uoms;
    protected SysSettings sysSettings;
    /**
     * When true, quantity changes and save are checked against the source balance.
     */
    protected boolean moBlockNegativeStk;

    public ConsignmentProductViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();


        uomService = new UomService();
        db = SFADatabase.getDao(StkDb.class);
        customerDb = SFADatabase.getDao(CustomerDb.class);
        uomDb = SFADatabase.getDao(UomDb.class);
        detailLD = new MutableLiveData<>();
        itemLD = new MutableLiveData<>();
        uomsLD = new MutableLiveData<>();
        savedLD = new MutableLiveData<>();

        sysSettings = new SysSettings(getContext());
        moBlockNegativeStk = sysSettings.isMoBlockNegativeStk();
        stkTrxnList = new StkTrxnList();
    }

    public LiveData<Map<String, String>> getDetail() {
        return detailLD;
    }

    public LiveData<Map<String, String>> getItem() {
        return itemLD;
    }

    public LiveData<List<UomObject>> getUoms() {
        return uomsLD;
    }

    public LiveData<SaveInfo> getSaved() {
        return savedLD;
    }

    public void init(String fromLocationId, String toLocationId) {
        detail = new ArrayMap<>();

        // The random UUID identifies the line in the shared list once it is saved.
        detail.put("UUID", String.valueOf(UUID.randomUUID()));
        detail.put("fr_batch_no", "");
        detail.put("uom_id", "0");
        detail.put("uom_qty", "1");
        detail.put("uom_rate", "1");
        detail.put("qty", "1");
        detail.put("remark", "");
        detail.put("price", "0.00");
        detail.put("net_amt", "0.00");
        detail.put("net_local_amt", "0.00");

        // On a fresh view model itemId is still null, so these calls fill only the location ids
        // and codes, not the balances.
        loadFromLocation(fromLocationId);
        loadToLocation(toLocationId);

        detailLD.postValue(detail);
    }

    public void load(String uuid) {
        this.uuid = uuid;

        // If no entry matches uuid, detail keeps its previous value.
        importDetail();
        loadFromLocation(detail.get("fr_location_id"));
        loadToLocation(detail.get("to_location_id"));
        // Reloading the item re-derives the descriptions, UOM and balances but keeps the stored
        // price and totals, because loadPrice and calcTotalAmt are not called here.
        loadItem(detail.get("item_id"), detail.get("uom_id"));

        detailLD.postValue(detail);
    }

    protected void importDetail() {
        Map<String, String>detailObj = findDetailByUuid(uuid);

        if (detailObj != null) {
            detail = new ArrayMap<>();
            detail.putAll(detailObj);
        }
    }

    protected void exportDetail() {
        // A null uuid means the line has never been saved: a copy is appended and uuid is set, so
        // a second save updates that entry instead of adding a duplicate.
        if (uuid == null) {
            Map<String, String> copy = new ArrayMap<>();
            copy.putAll(detail);
            MyApplication.DOC_DETAIL_LIST.add(copy);
            uuid = detail.get("UUID");
        } else {
            Map<String, String> detailObj = findDetailByUuid(uuid);
            // Cleared and refilled in place so that the map held by the shared list, and any other
            // reference to it, sees the new values.
            detailObj.clear();
            detailObj.putAll(detail);
        }
    }

    protected Map<String, String> findDetailByUuid(String uuid) {
        // Matches UUID case-insensitively; the first match wins, and null is returned when nothing
        // matches.
        return MyApplication.DOC_DETAIL_LIST
                .stream()
                .filter(d -> d.get("UUID").equalsIgnoreCase(uuid))
                .findFirst()
                .orElse(null);
    }

    protected void loadFromLocation(String id) {
        // An unknown id leaves the existing location fields untouched.
        Map<String, String> from = db.loadLocationById(getContext(), id);

        if (from != null) {
            detail.put("fr_location_id", id);
            detail.put("FR_LOCATION_CODE", from.get("code"));
            loadFromBalance();
        }
    }

    /**
     * Needs itemId and uoms from loadItem, and does nothing before an item has been chosen.
     */
    protected void loadFromBalance() {
        if (itemId != null) {
            String locationId = detail.get("fr_location_id");
            String batchNumber = detail.get("fr_batch_no");
            InventoryCriteria criteria = new InventoryCriteria();
            criteria.setLocationId(locationId);
            criteria.setCompanyId(MyApplication.SELECTED_COMPANY);
            criteria.setItemId(itemId);
            criteria.setBatchNo(batchNumber);

            Map<String, String> invItemBal = db.findInvItemBal(criteria);
            // A missing balance row or a non-numeric balance_qty counts as 0.
            int balTotalQty = invItemBal != null ? NumberUtils.toInt(invItemBal.get("balance_qty"), 0) : 0;
            // Deduct quantities already used by pending stock transactions
            balTotalQty = balTotalQty - stkTrxnList.getTotalUnitQty(locationId, itemId, batchNumber);
            UomQtySummary summary = uomService.formatQtyUom(balTotalQty, uoms, true);

            // FromBalTotalQty keeps the raw number for validation and FromBal holds the formatted
            // text. For example, a stored balance of 10 with 3 units pending for the same
            // location, item and batch gives 7; with nothing stored, the same pending quantity
            // gives -3.
            detail.put("FromBalTotalQty", String.valueOf(balTotalQty));
            detail.put("FromBal", summary.getSummary());
        }
    }

    protected void loadToLocation(String id) {
        Map<String, String> to = db.loadLocationById(getContext(), id);

        if (to != null) {
            detail.put("to_location_id", id);
            detail.put("TO_LOCATION_CODE", to.get("code"));
            loadToBalance();
        }
    }

    protected void loadToBalance() {
        if (itemId != null) {
            InventoryCriteria criteria = new InventoryCriteria();
            criteria.setLocationId(detail.get("to_location_id"));
            criteria.setCompanyId(MyApplication.SELECTED_COMPANY);
            criteria.setItemId(itemId);
            // The destination balance is looked up with the source batch number, and pending
            // transactions are not deducted here.
            criteria.setBatchNo(detail.get("fr_batch_no"));

            Map<String, String> invItemBal = db.findInvItemBal(criteria);
            int balTotalQty = invItemBal != null ? NumberUtils.toInt(invItemBal.get("balance_qty"), 0) : 0;
            UomQtySummary summary = uomService.formatQtyUom(balTotalQty, uoms, true);

            detail.put("ToBal", summary.getSummary());
        }
    }

    public void setStkTrxns(List<StkTrxn> stkTrxns) {
        // The list is replaced, not merged, and a null argument leaves it empty; balances already
        // loaded are not recalculated.
        stkTrxnList.clear();

        if (stkTrxns != null) {
            stkTrxnList.addAll(stkTrxns);
        }
    }

    public void setItem(String id) {
        // Passes no UOM id, so loadUom picks the item's first UOM.
        setItem(id, null);
    }

    public void setItem(String id, String uomId) {
        loadItem(id, uomId);

        // Price and totals come after loadItem because loadPrice reads the item and the chosen
        // uom_id.
        loadPrice();
        calcTotalAmt();


        detailLD.postValue(detail);
    }

    public void loadItem(String id, String uomId) {
        this.itemId = id;
        this.item = db.loadProductById(id);
        itemLD.postValue(item);

        // UOMs are loaded before loadBalance and loadUom because both read this list.
        this.uoms = db.findUomsByItemId(id, "C");
        uomsLD.postValue(uoms);

        loadBalance();

        loadUom(uomId);

        detail.put("item_id", id);
        detail.put("usernumber_01", item.get("usernumber_01"));
        detail.put("description", item.get("description") + " " + item.get("description1"));
        detail.put("PRODUCT_DESC", item.get("description"));
        detail.put("PRODUCT_DESC_1", item.get("description1"));
        detail.put("PRODUCT_DESC_2", item.get("description2"));
        detail.put("dimension", item.get("dimension"));
        detail.put("barcode", item.get("barcode"));
        detail.put("PRODUCT_CODE", item.get("code"));

        UomObject unitUom = uomDb.findItemUnitUom(id);
        String unitUomCode = unitUom != null ? unitUom.getStrUomCode() : null;
        // Null when the item has no unit UOM.
        detail.put("unit_uom_code", unitUomCode);
    }

    protected void loadUom(String uomId) {
        UomObject uom;

        // A null id picks the first UOM, while a given id is matched case-insensitively.
        if (uomId == null) {
            uom = uoms.isEmpty() ? null : uoms.get(0);
        } else {
            uom = uoms.stream().filter(u -> u.getStrUomId().equalsIgnoreCase(uomId)).findFirst().orElse(null);
        }

        // If there are no UOMs or no match, id and rate are reset to 0, so calcTotalAmt then gives
        // qty 0 for any uom_qty.
        if (uom == null) {
            detail.put("uom_id", "0");
            detail.put("uom_rate", "0");
            detail.put("UOM_CODE", null);
        } else {
            detail.put("uom_id", uom.getStrUomId());
            detail.put("uom_rate", uom.getStrUomRate());
            detail.put("UOM_CODE", uom.getStrUomCode());

            // Flags the chosen entry in the same list that uomsLD published.
            uom.setSelected(true);
        }
    }

    /**
     * Runs the same sequence as setItem without reloading the item: UOM, then its price, then the
     * totals.
     */
    protected void setUom(String uomId) {
        loadUom(uomId);
        loadPrice();
        calcTotalAmt();


        detailLD.postValue(detail);
    }

    protected void loadBalance() {
        loadFromBalance();
        loadToBalance();
    }

    protected void loadPrice() {
        String custId = MyApplication.SELECTED_CUSTOMER_ID;
        String divisionId = MyApplication.SELECTED_DIVISION;
        Map<String, String> customerGroup = customerDb.loadPriceGroupByCustId(custId, divisionId);
        // If the customer and division have no price group, "0" is passed instead.
        String customerPriceGroupId = customerGroup != null ? customerGroup.get("price_group_id") : "0";
        Map<String, String> customerDivision = customerDb.findCustomerDivision(custId, divisionId);
        // Without a customer-division row for the selected customer and division, "0" is passed.
        String divisionPriceGroupId = customerDivision != null ? customerDivision.get("price_group_id") : "0";
        Map<String, String> rp = db.loadItemPrice(getContext(), item.get("id"), detail.get("uom_id"),
                customerPriceGroupId, divisionPriceGroupId, MyApplication.SELECTED_CURRENCY_ID);

        // If no price row is found, the price is set to 0.00.
        detail.put("price", rp != null ? rp.get("unit_price") : "0.00");
    }

    protected void calcTotalAmt(){
        // Missing or non-numeric values fall back to 0, except uom_rate, which falls back to 1.
        double price = NumberUtils.toDouble(detail.get("price"), 0);
        double uomQty = NumberUtils.toDouble(detail.get("uom_qty"), 0);
        double uomRate = NumberUtils.toDouble(detail.get("uom_rate"), 1);

        // The amount uses uom_qty because the price is looked up for the chosen uom_id, while qty
        // converts by the rate. For example, price 2.50, uom_qty 3 and rate 12 give net_amt 7.50
        // and qty 36.
        double amt = price * uomQty;
        double qty = uomQty * uomRate;

        detail.put("qty", QtyUtil.format(qty));
        detail.put("net_amt", MyApplication.formatAmt(amt));
        // The local amount is set equal to net_amt, with no currency conversion.
        detail.put("net_local_amt", MyApplication.formatAmt(amt));
    }

    public void setRemark(String remark) {
        detail.put("remark", remark);
    }

    public void setQty(int qty) {
        detail.put("uom_qty", String.valueOf(qty));
        detailLD.postValue(detail);
        calcTotalAmt();

        // The new quantity is kept even when validation fails; only the error is posted.
        ErrorMessage error = validateQty();
        if (error != null) {
            errorLD.postValue(error);
        }
    }

    public void setPrice(double price) {
        // No stock check is made here, because the price does not change qty.
        detail.put("price", String.valueOf(price));
        detailLD.postValue(detail);
        calcTotalAmt();
    }

    public void save() {
        // On failure nothing is written to the shared list, and only the error is posted.
        ErrorMessage error = validate();

        if (error == null) {
            exportDetail();

            savedLD.postValue(new SaveInfo(detail.get("UUID"), true));
        } else {
            errorLD.postValue(error);
        }
    }

    public ErrorMessage validate() {
        // Checks run in this order: no UOMs, same from and to location, then stock, and the first
        // failure is returned. fr_location_id must be set, because equals is called on it.
        if (uoms.isEmpty()) {
            return new ErrorMessage(ConsignmentError.NO_UOMS);
        }
        if (detail.get("fr_location_id").equals(detail.get("to_location_id"))) {
            return new ErrorMessage(ConsignmentError.SAME_FR_TO_LOC);
        }

        return validateQty();
    }

    protected ErrorMessage validateQty() {
        // With this setting off, no quantity check applies at all.
        if (moBlockNegativeStk) {
            ErrorMessage error = validateNoStock();
            if (error == null) {
                // Sufficiency is checked only when some balance exists.
                error = validateBalanceSufficient();
            }

            return error;
        } else {
            return null;
        }
    }

    protected ErrorMessage validateNoStock() {
        double balTotalQty = NumberUtils.toDouble(detail.get("FromBalTotalQty"), 0);
        // A zero or negative balance, after pending transactions are deducted, fails whatever qty
        // is.
        if (balTotalQty <= 0) {
            return new ErrorMessage(ConsignmentError.NO_STOCK_BAL);
        }

        return null;
    }

    protected ErrorMessage validateBalanceSufficient() {
        double balTotalQty = NumberUtils.toDouble(detail.get("FromBalTotalQty"), 0);
        double qty = NumberUtils.toDouble(detail.get("qty"), 0);

        // Compares qty (uom_qty times uom_rate) with FromBalTotalQty. With a balance of 7 and
        // uom_qty 3, rate 12 gives qty 36 and fails, while rate 2 gives 6 and passes.
        if (qty > balTotalQty) {
            return new ErrorMessage(ConsignmentError.INSUFFICIENT_STOCK_BAL);
        }

        return null;
    }
}
