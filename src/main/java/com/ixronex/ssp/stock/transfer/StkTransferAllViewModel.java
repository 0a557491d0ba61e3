/*
 * Loads every positive-balance inventory row at the user's division location, lets the screen
 * toggle which rows are selected, and turns each selected row into a stock transfer detail map
 * appended to the shared MyApplication.DOC_DETAIL_LIST. load() must run first: it fills transfers,
 * which setChecked and add both read, and it sets fromLocation and toLocation, which add copies
 * into every line. Data moves from StkTransferDb queries into plain string maps, then out to
 * observers through transferLD and toLocationLD, and add reports completion through savedLD.
 * Amount, tax and UOM fields are computed per row from global settings held on MyApplication.
 */
package com.ixronex.ssp.stock.transfer;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CustomerDivisionModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.uom.UomUtil;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StkTransferAllViewModel extends SFAViewModel {
    private static final String TAG = StkTransferAllViewModel .class.getSimpleName();

    /**
     * DAO obtained in initProperties; every database call in this class goes through it.
     */
    private StkTransferDb db;
    
    /**
     * Observable channels: transferLD carries the row list, toLocationLD the chosen destination,
     * and savedLD the signal that add finished.
     */
    private MutableLiveData<List<Map<String, String>>> transferLD;
    private MutableLiveData<Map<String, String>> toLocationLD;
    private MutableLiveData<SaveInfo> savedLD;
    
    /**
     * Rows from loadTransferAllVanToWarehouse, keyed with model content-URI prefixes; setChecked
     * mutates these maps in place and add reads their isChecked flags, so the list stays null
     * until load runs.
     */
    private List<Map<String, String>> transfers;
    /**
     * Location maps as returned by loadLocationById; only toLocation is published to observers.
     */
    private Map<String ,String> toLocation;
    private Map<String ,String> fromLocation;
    
    public StkTransferAllViewModel(Application application) {
        super(application);
    }
    
    /**
     * Creates the DAO and the LiveData holders; the fields above stay null until this runs.
     */
    protected void initProperties() {
        super.initProperties();
        
        db = SFADatabase.getDao(StkTransferDb.class);
        
        transferLD = new MutableLiveData();
        toLocationLD = new MutableLiveData();
        savedLD = new MutableLiveData();
    }
    
    public LiveData<List<Map<String, String>>> getTransfers() {
        return transferLD;
    }
    
    public LiveData<Map<String, String>> getToLocation() {
        return toLocationLD;
    }
    
    public LiveData<SaveInfo> getSavedLD() {
        return savedLD;
    }
    
    /**
     * The source is the user's location for the selected division, the same location whose stock
     * loadTransferAllVanToWarehouse lists, so lines move stock out of where it was counted; the
     * destination defaults to MyApplication.DIVISION_LOCATION_ID and can be replaced later through
     * setToLocation.
     */
    public void load() {
        transfers = db.loadTransferAllVanToWarehouse();
                
        transferLD.postValue(transfers);
        setFromLocation(db.loadUserDivisionLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION).get("id"));
        setToLocation(MyApplication.DIVISION_LOCATION_ID);
    }
    
    /**
     * Only stores the map; nothing is posted, unlike setToLocation.
     */
    public void setFromLocation(String id) {
        this.fromLocation = db.loadLocationById(getContext(), id);
    }
    
    /**
     * Replaces the destination used by later add calls and publishes it so observers can show the
     * chosen location.
     */
    public void setToLocation(String id) {
        this.toLocation = (HashMap) db.loadLocationById(getContext(), id);
        toLocationLD.postValue(toLocation);
    }
    
    
    /**
     * Flips the row's isChecked text between "true" and "false"; a missing flag parses as false,
     * so the first toggle sets it to true. position must be a valid index into transfers, and the
     * same list object is posted again after the in-place change.
     */
    public void setChecked(int position) {
        Map<String, String> material = transfers.get(position);
        boolean checked = Boolean.parseBoolean(material.get(DoInvDtlModel.CONTENT_URI + "/isChecked"));
        material.put(DoInvDtlModel.CONTENT_URI + "/isChecked", String.valueOf(!checked));
        transferLD.postValue(transfers);
    }
    
    /**
     * Builds one detail map per checked row and appends it to MyApplication.DOC_DETAIL_LIST,
     * skipping unchecked rows; savedLD is posted once after the loop, even when no row was
     * checked.
     */
    public void add() {
        Map<String, String> product = null;
        Map<String, String> batch = null;
        
        String itemId;
        String qty;
        String uomId;
        String batchNo;
        String taxGroupId;
        Map<String, String> itemUom;
        Map<String, String> uomInfo;
        Map<String, String> fromLocationInfo;
        Map<String, String> toLocationInfo = null;
        Map<String, String> priceInfo;
        Map<String, String> docDetail;
        Map<String, String> taxGroup;
        List<Map<String, String>> taxDetails;
        double discRM;
        double netAmt;
        double orderAmt;
        double discAmt;
        double taxAmt;
        double percent;
        double taxRate;

        for (Map<String, String> transfer : transfers) {
            if (Boolean.parseBoolean(transfer.get(DoInvDtlModel.CONTENT_URI + "/isChecked"))) {
                itemId = transfer.get(DoInvDtlModel.CONTENT_URI + "/item_id");
                qty = transfer.get(DoInvDtlModel.CONTENT_URI + "/qty");
                uomId = transfer.get(UomModel.CONTENT_URI + "/id");
                // A null or empty batch number becomes "", so fr_batch_no in the detail is never
                // null.
                batchNo = transfer.get(DoInvDtlModel.CONTENT_URI + "/batch_no") != null && !transfer.get(DoInvDtlModel.CONTENT_URI + "/batch_no").isEmpty() ? transfer.get(DoInvDtlModel.CONTENT_URI + "/batch_no") : "";

                product = db.loadProductById(itemId);
                // batch gathers product fields plus location, qty and price, and is the source for
                // most of the detail fields set below.
                batch = new HashMap();

                batch.put("id", product.get("id"));
                batch.put("code", product.get("code"));
                batch.put("description", product.get("description"));
                batch.put("uom_id", product.get("uom_id"));
                batch.put("shelf_id", product.get("shelf_id"));
                batch.put("description1", product.get("description1"));
                batch.put("sales_uom_id", product.get("sales_uom_id"));
                batch.put("min_odr_qty", product.get("min_odr_qty"));
                batch.put("useryesno_01", product.get("useryesno_01"));
                batch.put("type", product.get("type"));

                // Without a destination the line gets location_id "0" and an empty code, which
                // then feed to_location_id and TO_LOCATION_CODE.
                if (toLocation != null) {
                    batch.put("Location_Code", toLocation.get("code"));
                    batch.put("location_id", toLocation.get("id"));

                    toLocationInfo = new HashMap();
                    toLocationInfo.put("id", toLocation.get("id"));
                    toLocationInfo.put("code", toLocation.get("code"));
                    toLocationInfo.put("description", toLocation.get("description"));
                } else {
                    batch.put("Location_Code", "");
                    batch.put("location_id", "0");
                }

                fromLocationInfo = new HashMap();
                fromLocationInfo.put("id", fromLocation.get("id"));
                fromLocationInfo.put("code", fromLocation.get("code"));
                fromLocationInfo.put("description", fromLocation.get("description"));

                batch.put("qty", qty);
                batch.put("fr_batch_no", batchNo);

                // uomId is the UOM attached to the row by loadTransferAllVanToWarehouse; its rate
                // converts qty to base units further down.
                itemUom = db.loadItemUOMById(uomId, itemId);

                uomInfo = new HashMap();
                uomInfo.put("uom_id", itemUom.get("uom_id"));
                uomInfo.put("uom_rate", itemUom.get("uom_rate"));
                uomInfo.put("code", itemUom.get("code"));

                priceInfo = db.loadItemPrice(getContext(), batch.get("id"), uomInfo.get("uom_id"), batch.get("price_group_id"), batch.get(CustomerDivisionModel.CONTENT_URI + "/price_group_id"), MyApplication.SELECTED_CURRENCY_ID);
                // A missing price row or a missing price falls back to "0.0".
                batch.put("unit_price", priceInfo == null || priceInfo.get("unit_price") == null ? "0.0" : priceInfo.get("unit_price"));

                docDetail = new HashMap();
                // A random UUID gives each detail its own key, even when the same item and batch
                // are added twice.
                docDetail.put("UUID", String.valueOf(UUID.randomUUID()));

                docDetail.put("item_id", batch.get("id"));
                docDetail.put("location_id", batch.get("location_id"));
                docDetail.put("shelf_id", batch.get("shelf_id"));
                docDetail.put("fr_batch_no", batch.get("fr_batch_no"));
                docDetail.put("fr_location_id", fromLocationInfo.get("id"));
                docDetail.put("to_location_id", batch.get("location_id"));
                docDetail.put("FR_LOCATION_CODE", fromLocationInfo.get("code"));
                docDetail.put("TO_LOCATION_CODE", batch.get("Location_Code"));

                // qty must be an integer string: a decimal balance such as "5.0" makes parseInt
                // throw NumberFormatException, which ends add with earlier rows already appended
                // and savedLD never posted.
                int intQty = Integer.parseInt(batch.get("qty"));
                // The line price is fixed at 0.00, so orderAmt below starts from 0 and the
                // discount, tax and net amounts all derive from that base.
                double price = 0.00;

                docDetail.put("qty", String.valueOf(intQty));
                docDetail.put("price", String.valueOf(price));
                docDetail.put("uom_id", uomInfo.get("uom_id"));
                docDetail.put("uom_rate", uomInfo.get("uom_rate"));
                docDetail.put("uom_qty", String.valueOf(intQty));
                docDetail.put("disc_percent_01", "0.0");
                docDetail.put("disc_percent_02", "0.0");
                docDetail.put("disc_percent_03", "0.0");
                docDetail.put("disc_percent_04", "0.0");
                // Header discounts 1 to 4 fill slots 05 to 08, while the item-level slots 01 to 04
                // stay at zero.
                docDetail.put("disc_percent_05", String.valueOf(MyApplication.HDR_DISCOUNT_1));
                docDetail.put("disc_percent_06", String.valueOf(MyApplication.HDR_DISCOUNT_2));
                docDetail.put("disc_percent_07", String.valueOf(MyApplication.HDR_DISCOUNT_3));
                docDetail.put("disc_percent_08", String.valueOf(MyApplication.HDR_DISCOUNT_4));

                //get specified Tax From New doc_detail:tax_id & tax_percent
                taxGroupId = db.findTaxGroupID(getContext(), MyApplication.SELECTED_CUSTOMER_ID, batch.get("id"), batch.get("item_group_id"));
                taxGroup = db.loadTaxGroupById(getContext(), taxGroupId);
                taxDetails = null;

                if (taxGroup != null) {
                    taxDetails = db.loadTaxDetailsByTaxGroupId(getContext(), taxGroup.get("id"));
                }

                // These defaults describe an untaxed line; when a tax group is found, all four
                // keys are overwritten.
                docDetail.put("tax_group_id", "");
                docDetail.put("TAX_CODE", "-");
                docDetail.put("TAX_RATE", "0");
                docDetail.put("TAX_INCLUSIVE", "0");

                if (taxGroup != null) {
                    docDetail.put("tax_group_id", taxGroup.get("id"));
                    docDetail.put("TAX_CODE", taxGroup.get("code"));
                    docDetail.put("TAX_RATE", taxGroup.get("rate"));
                    docDetail.put("TAX_INCLUSIVE", taxGroup.get("inclusive"));
                }

                // Each tax detail goes into the slot that matches its sequence, 1 to 4; other
                // sequences are ignored, and slots with no matching detail are left absent rather
                // than blank.
                if (taxDetails != null) {
                    for (int tdIndex = 0; tdIndex < taxDetails.size(); tdIndex++) {
                        Map<String, String> taxDetail = taxDetails.get(tdIndex);
                        int sequence = Integer.parseInt(taxDetail.get("sequence"));

                        switch (sequence) {
                            case 1:
                                docDetail.put("tax_id_01", taxDetail.get("id"));
                                docDetail.put("tax_percent_01", taxDetail.get("rate"));
                                break;
                            case 2:
                                docDetail.put("tax_id_02", taxDetail.get("id"));
                                docDetail.put("tax_percent_02", taxDetail.get("rate"));
                                break;
                            case 3:
                                docDetail.put("tax_id_03", taxDetail.get("id"));
                                docDetail.put("tax_percent_03", taxDetail.get("rate"));
                                break;
                            case 4:
                                docDetail.put("tax_id_04", taxDetail.get("id"));
                                docDetail.put("tax_percent_04", taxDetail.get("rate"));
                                break;
                        }
                    }
                } else {
                    // Null tax details, which is always the case when no tax group was found,
                    // blank all four slots.
                    docDetail.put("tax_id_01", "");
                    docDetail.put("tax_percent_01", "");
                    docDetail.put("tax_id_02", "");
                    docDetail.put("tax_percent_02", "");
                    docDetail.put("tax_id_03", "");
                    docDetail.put("tax_percent_03", "");
                    docDetail.put("tax_id_04", "");
                    docDetail.put("tax_percent_04", "");
                }

                double currencyRate = MyApplication.SELECTED_CURRENCY_RATE;

                orderAmt = price * intQty;
                discAmt = 0.0;

                orderAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderAmt));

                // Each positive header discount is taken from the same rounded orderAmt rather
                // than compounded: 5% and 10% on 200.00 give 10.00 + 20.00 = 30.00.
                if (MyApplication.HDR_DISCOUNT_1 > 0) {
                    percent = MyApplication.HDR_DISCOUNT_1;
                    discRM = orderAmt * percent / 100.0;
                    discAmt += discRM;
                }

                if (MyApplication.HDR_DISCOUNT_2 > 0) {
                    percent = MyApplication.HDR_DISCOUNT_2;
                    discRM = orderAmt * percent / 100.0;
                    discAmt += discRM;
                }

                if (MyApplication.HDR_DISCOUNT_3 > 0) {
                    percent = MyApplication.HDR_DISCOUNT_3;
                    discRM = orderAmt * percent / 100.0;
                    discAmt += discRM;
                }

                if (MyApplication.HDR_DISCOUNT_4 > 0) {
                    percent = MyApplication.HDR_DISCOUNT_4;
                    discRM = orderAmt * percent / 100.0;
                    discAmt += discRM;
                }

                discAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discAmt));

                // order_amt records the amount before discount; netAmt drops by the discount only
                // after these puts, before tax is worked out.
                netAmt = orderAmt;
                docDetail.put("order_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(netAmt)));
                docDetail.put("order_local_amt", String.valueOf(netAmt * currencyRate));
                docDetail.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(discAmt));
                docDetail.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(discAmt * currencyRate));
                netAmt -= discAmt;

                // Inclusive tax is extracted from an amount that already holds it, while exclusive
                // tax is added on top. At rate 6, an inclusive net of 106.00 gives 6/106*106 =
                // 6.00, and an exclusive net of 100.00 gives 6/100*100 = 6.00.
                if (docDetail.get("TAX_INCLUSIVE") != null && docDetail.get("TAX_INCLUSIVE").equals("1")) {
                    taxRate = MyApplication.getTaxRate(docDetail, "TAX_RATE");
                    percent = 100. + taxRate;
                } else {
                    taxRate = MyApplication.getTaxRate(docDetail, "TAX_RATE");
                    percent = 100;
                }

                taxAmt = taxRate / percent * netAmt;
                taxAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
                docDetail.put("tax_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(taxAmt)));
                docDetail.put("tax_local_amt", String.valueOf(taxAmt * currencyRate));

                netAmt += taxAmt;

                docDetail.put("net_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(netAmt)));

                docDetail.put("net_local_amt", String.valueOf(netAmt * currencyRate));

                docDetail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(discAmt));
                docDetail.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(0.0));

                docDetail.put("description", batch.get("description") + " " + batch.get("description1"));
                docDetail.put("PRODUCT_DESC", batch.get("description"));
                docDetail.put("PRODUCT_DESC_1", batch.get("description1"));
                docDetail.put("PRODUCT_CODE", batch.get("code"));
                docDetail.put("UOM_CODE", uomInfo.get("code"));

                Calendar calendar = Calendar.getInstance();
                docDetail.put("del_date", new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT).format(calendar.getTime().getTime()));
                docDetail.put("remark", "");
                List<UomObject> list = db.findUomsByItemId(itemId, "T");

                // A missing or unparsable uom_rate leaves the rate at 0, which makes the base
                // quantity 0; a parse failure is only logged.
                double uomRate = 0;
                double uomRateTmp = 0;
                if(uomInfo.get("uom_rate") != null){
                    try {
                        uomRateTmp = Double.parseDouble(uomInfo.get("uom_rate"));
                    }catch (Exception e) {
                        Log.e(TAG, e.getMessage(),e);
                    }
                }

                uomRate = uomRateTmp;

                // qty is in the row's UOM, and multiplying by its rate gives base units: 3 at rate
                // 12 is 36. The int cast drops any fraction before UomUtil.summarizeQty splits the
                // total across the item's UOM list, and its entries are merged into the detail.
                double qtyBaseUom = Integer.parseInt(qty) * uomRate;

                Map<String, String> uomMap = UomUtil.summarizeQty((int)qtyBaseUom, list);
                docDetail.putAll(uomMap);

                // DOC_DETAIL_LIST is shared application state that add never clears, so calling
                // add twice appends the same checked rows again.
                MyApplication.DOC_DETAIL_LIST.add(docDetail);
            }
        }
        
        SaveInfo saveInfo = new SaveInfo("", true);
        savedLD.postValue(saveInfo);
    }
}
