/*
 * Builds a promotion order form: it loads the promotion header and detail rows, splits the rows
 * into paid lines and free lines, fills in quantities already entered, and computes line and total
 * amounts, publishing each result through LiveData. A load overload stores the context fields,
 * then loadPromo runs the steps in a fixed order: header, details with split and quantities,
 * groups, optional stock filtering, then calculation. Detail maps are changed in place, and
 * orderDetails and focDetails hold the same map objects as details, so a quantity set on either
 * sublist is what saveDetails later reads. Saving validates against the header limits, then
 * replaces this promotion's rows in the application-wide MyApplication.SALES_DETAIL_LIST.
 */
package com.ixronex.ssp.promotion.order;

import android.app.Application;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.blacklist.BlacklistService;
import com.ixronex.ssp.callcard.promo.autopromotion.OrderDetail;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.promotion.PromoDb;
import com.ixronex.ssp.promotion.PromoDetailCriteria;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class PromoOrderViewModel extends BaseViewModel {
    private static final String TAG = PromoOrderViewModel.class.getSimpleName();
    /**
     * Discount percentages applied as a cascade in this order, each taken on the amount left after
     * the earlier ones.
     */
    protected static final String[] DISC_RATE_KEYS = new String[] {"disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04"};

    protected PromoDb db;
    protected SysSettingDb ssDb;
    protected CustomerDb customerDb;
    protected StkDb stkDb;
    protected BlacklistService blacklistService;

    protected SysSettings sysSettings;
    protected Map<String, String> header;
    protected List<Map<String, String>> details;
    /**
     * Rows whose first discount is not exactly 100 percent; these carry prices, discounts and tax.
     */
    protected List<Map<String, String>> orderDetails;
    /**
     * Rows whose first discount is exactly 100 percent, treated as free lines; they add only to
     * the free-quantity total.
     */
    protected List<Map<String, String>> focDetails;
    protected List<Map<String, String>> groupItems;
    protected PromoOrderInfo info;
    protected List<OrderDetail> formDetails;
    protected String id;
    protected String uuid;
    protected String locationId;
    protected String companyId;
    protected boolean noTax;
    protected boolean moCCPromoStock;
    protected boolean checkStock;
    /**
     * Entries of MyApplication.SALES_DETAIL_LIST whose promo_uuid matches uuid; they seed the
     * quantities and are removed on save or delete.
     */
    protected List<Map<String, String>> cDetails;
    protected boolean autoPromo;

    protected MutableLiveData<Map<String, String>> headerLD;
    protected MutableLiveData<List<Map<String, String>>> detailsLD;
    protected MutableLiveData<List<Map<String, String>>> orderDetailsLD;
    protected MutableLiveData<List<Map<String, String>>> focDetailsLD;
    protected MutableLiveData<PromoOrderInfo> infoLD;
    protected MutableLiveData<List<Map<String, String>>> groupItemsLD;

    protected MutableLiveData<RowUpdate> rowUpdateLD;
    protected MutableLiveData<Boolean> savedLD;

    public PromoOrderViewModel(Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties() {
        db = SFADatabase.getDao(PromoDb.class);
        customerDb = SFADatabase.getDao(CustomerDb.class);
        ssDb = SFADatabase.getDao(SysSettingDb.class);
        stkDb = SFADatabase.getDao(StkDb.class);

        // Read once for the selected division when the model is built, then passed into every
        // detail query.
        noTax = ssDb.isNoTax(MyApplication.SELECTED_DIVISION);

        sysSettings = new SysSettings(getContext());
        moCCPromoStock = sysSettings.isMoCCPromoStock();
        blacklistService = new BlacklistService(getContext());

        headerLD = new MutableLiveData<>();
        detailsLD = new MutableLiveData<>();
        orderDetailsLD = new MutableLiveData<>();
        focDetailsLD = new MutableLiveData<>();
        infoLD = new MutableLiveData<>();
        groupItemsLD = new MutableLiveData<>();

        rowUpdateLD = new MutableLiveData<>();
        savedLD = new MutableLiveData<>();
    }

    /**
     * Reopens a promotion saved earlier: the uuid lets loadQty find the rows already in
     * MyApplication.SALES_DETAIL_LIST and restore their quantities.
     */
    public void load(String uuid, String id, String locationId, String companyId, boolean checkStock, boolean autoPromo) {
        this.id = id;
        this.uuid = uuid;
        this.locationId = locationId;
        this.companyId = companyId;
        this.checkStock = checkStock;
        this.autoPromo = autoPromo;

        loadPromo();
    }

    /**
     * Does not assign uuid, so on a new instance loadQty restores nothing and every Qty starts at
     * 0.
     */
    public void load(String id, String locationId, String companyId, boolean checkStock, boolean autoPromo, List<OrderDetail> formDetails) {
        this.id = id;
        this.locationId = locationId;
        this.companyId = companyId;
        this.checkStock = checkStock;
        this.formDetails = formDetails;
        this.autoPromo = autoPromo;

        loadPromo();
    }

    /**
     * loadDetails must run first because loadGroups and loadInventory read details, and
     * loadInventory must finish before calcPromo because it narrows the lists that are priced.
     */
    public void loadPromo() {
        loadHeader();
        loadDetails();
        loadGroups();
        loadInventory();
        calcPromo();

        headerLD.postValue(header);
        detailsLD.postValue(details);
        orderDetailsLD.postValue(orderDetails);
        focDetailsLD.postValue(focDetails);
    }

    protected void loadHeader() {
        // With a null id the header keeps whatever value it held before.
        if (id != null) {
            header = db.loadPromoHdrById(id);
        }
    }

    protected void loadDetails() {
        final PromoDetailCriteria criteria = initCriteria();
        details = db.findDetails(criteria);
        loadOrderDetails();
        loadFocDetails();
        loadQty();
    }

    /**
     * Combines the promotion price group and the customer-division price group for the selected
     * customer; the currency falls back to "1" when none is selected.
     */
    protected PromoDetailCriteria initCriteria() {
        final String customerId = MyApplication.SELECTED_CUSTOMER_ID;
        final String divisionId = MyApplication.SELECTED_DIVISION;
        final Map<String, String> promoGroup = db.loadPriceGroupByCustId(customerId, divisionId);
        final String priceGroupId = promoGroup.get("price_group_id");
        final Map<String, String> customerDivision = customerDb.findCustomerDivision(customerId, divisionId);
        final String custPriceGroupId = customerDivision.get("price_group_id");

        final String currencyId = MyApplication.SELECTED_CURRENCY_ID == null?"1":String.valueOf(MyApplication.SELECTED_CURRENCY_ID);

        PromoDetailCriteria criteria = new PromoDetailCriteria();
        criteria.setId(id)
                .setCustomerId(customerId)
                .setPriceGroupId(priceGroupId)
                .setCustPriceGroupId(custPriceGroupId)
                .setCurrencyId(currencyId)
                .setNoTax(noTax);

        // A blacklisted customer gets the blacklist's item groups excluded from the detail query.
        if (blacklistService.isBlackListed(customerId)) {
            criteria.setExcludeItemGrp1Ids(blacklistService.getItemGrp1Ids())
                    .setExcludeItemGrp2Ids(blacklistService.getItemGrp2Ids())
                    .setExcludeItemGrp3Ids(blacklistService.getItemGrp3Ids());
        }

        return criteria;
    }

    protected void loadOrderDetails() {
        // A missing or unparsable disc_percent_01 becomes 0, so such a row is a paid line;
        // together with loadFocDetails this puts every row in exactly one of the two lists.
        orderDetails = details.stream()
                .filter(e -> toDouble(e.get("disc_percent_01")) != 100.0)
                .collect(Collectors.toList());
    }

    protected void loadFocDetails() {
        focDetails = details.stream()
                .filter(e -> toDouble(e.get("disc_percent_01")) == 100.0)
                .collect(Collectors.toList());
    }

    /**
     * Counts rows per group_by value and keeps the order in which each value first appears; for
     * example, values A, B, A give the entries A with COUNT 2 and B with COUNT 1.
     */
    protected void loadGroups() {
        groupItems = new ArrayList<>();
        List<String> groupBy = new ArrayList<>();
        Map<String, Integer> itemCount = new ArrayMap<>();
        for (Map<String, String> detail: details) {
            String gb = detail.get("group_by");
            if (!groupBy.contains(gb)) {
                groupBy.add(gb);
                itemCount.put(gb, 1);
            } else {
                itemCount.put(gb, itemCount.get(gb) + 1);
            }
        }

        for (String s: groupBy) {
            Map<String, String> groupItem = new ArrayMap<>();
            groupItem.put("group_by", s);
            groupItem.put("COUNT", String.valueOf(itemCount.get(s)));
            groupItems.add(groupItem);
        }

        groupItemsLD.postValue(groupItems);
    }

    protected void loadInventory() {
        // Runs only when the system setting and the caller's flag are both on.
        if (moCCPromoStock && checkStock) {
            List<String> storageIds = new ArrayList<String>();
            for (Map<String, String> d : details) {
                String sid = d.get("item_id");
                if (!storageIds.contains(sid)) {
                    storageIds.add(sid);
                }
            }

            //find inventory balance per item
            Map<String, String> invBals = stkDb.findInvBals(storageIds, locationId, companyId);

            // An item missing from the balance map is given InvBalance "0", so the parse below
            // always has a number.
            for (Map<String, String> d : this.details) {
                String balQty = invBals.get(d.get("item_id"));
                if (balQty == null) {
                    balQty = String.valueOf(0);
                }
                d.put("InvBalance", balQty);
            }

            // Rows with no positive balance leave the order and free lists but stay in details and
            // in the group counts built earlier.
            orderDetails = orderDetails.stream()
                    .filter(e -> Double.parseDouble(e.get("InvBalance")) > 0)
                    .collect(Collectors.toList());
            focDetails = focDetails.stream()
                    .filter(e -> Double.parseDouble(e.get("InvBalance")) > 0 )
                    .collect(Collectors.toList());
        }
    }

    /**
     * Adds up order_qty per promotion_dtl_id over the current rows; two rows for detail 7 holding
     * 2 and 3 give that detail a Qty of "5", and a detail with no match gets "0".
     */
    protected void loadQty() {
        Map<String, Integer> q = new HashMap<>();
        if (uuid != null) {
            loadCurrentDetails();
            if (cDetails != null && cDetails.size() > 0) {
                for (Map<String, String> d : cDetails) {
                    String k = d.get("promotion_dtl_id");
                    int v = toInt(d.get("order_qty"));
                    if (q.containsKey(k)) {
                        v += q.get(k);
                    }

                    q.put(k, v);
                }
            }
        }

        for (Map<String, String> d: details) {
            String k = d.get("id");
            Integer qty = 0;
            if (q.containsKey(k)) {
                qty = q.get(k);
            }

            d.put("Qty", String.valueOf(qty));
        }
    }

    /**
     * Needs a non-null uuid; loadQty calls it only under that condition.
     */
    protected void loadCurrentDetails() {
        cDetails = new ArrayList<>();
        List<Map<String, String>> salesDetailList = MyApplication.SALES_DETAIL_LIST;

        for (Map<String, String> map: salesDetailList) {
            if (uuid.equals(map.get("promo_uuid"))) {
                cDetails.add(map);
            }
        }
    }

    protected void calcPromo() {
        for (Map<String, String> od: orderDetails) {
            calcPromoDetail(od);
        }

        PromoOrderInfo info = calcInfo();
        infoLD.postValue(info);
    }

    /**
     * Example: price 10 with Qty 3 gives orderAmt 30; discounts of 10 then 5 percent take 3.00,
     * then 1.35 from the remaining 27, leaving orderBase 25.65 and discAmt 4.35.
     */
    protected void calcPromoDetail(Map<String, String> od) {
        double orderAmt = toDouble(od.get("price")) * getQty(od);
        double discAmt = 0.0;
        double orderBase = orderAmt;
        for (String k: DISC_RATE_KEYS) {
            double da = getDiscAmt(od, k, orderBase);
            discAmt+= da;
            orderBase-= da;
        }
        double taxAmt = 0.0;
        double netAmt = 0.0;
        String taxGroupId = od.get("tax_group_id");

        // Tax applies only when the row has a non-empty tax group; a missing TAX_RATE counts as 0.
        if (taxGroupId != null && !taxGroupId.isEmpty()) {
            double taxRate = toDouble(od.get("TAX_RATE"));
            if (od.get("TAX_INCLUSIVE") != null && "1".equalsIgnoreCase(od.get("TAX_INCLUSIVE"))) {
                // For tax-inclusive prices the net is the discounted amount, for example 25.65; at
                // 6 percent the tax-free part is 25.65 * 100 / 106, rounded, and tax is what
                // remains, so tax plus that part equals the net.
                double exclAmt = orderAmt - discAmt;
                netAmt = exclAmt;
                exclAmt = exclAmt * 100 / (100 + taxRate);
                exclAmt = MyApplication.roundToSaveDecimalPlace(exclAmt);
                taxAmt = exclAmt;
                taxAmt = netAmt - taxAmt;
            } else {
                // Exclusive tax is taken on the base left after all discounts, for example 6
                // percent of 25.65, then added on top.
                taxAmt = MyApplication.roundToSaveDecimalPlace((orderBase * taxRate / 100));
                netAmt = orderAmt - discAmt + taxAmt;
            }
        } else {
            netAmt = orderAmt - discAmt;
        }
        // Local and document amounts are given the same values.
        od.put("order_amt", String.valueOf(orderAmt));
        od.put("order_local_amt", String.valueOf(orderAmt));
        od.put("disc_amt",  String.valueOf(discAmt));
        od.put("disc_local_amt",  String.valueOf(discAmt));
        od.put("tax_amt",  String.valueOf(taxAmt));
        od.put("tax_local_amt",  String.valueOf(taxAmt));
        od.put("net_amt",  String.valueOf(netAmt));
        od.put("net_local_amt",  String.valueOf(netAmt));
    }

    protected int getQty(Map<String, String> d) {
        return toInt(d.get("Qty"));
    }

    /**
     * A missing percentage key gives a zero discount; each result is rounded before it lowers the
     * base for the next key.
     */
    protected double getDiscAmt(Map<String, String> f, String k, double base) {
        double amt = base * toDouble(f.get(k)) / 100;
        amt = MyApplication.roundToSaveDecimalPlace(amt);
        return amt;
    }

    /**
     * Amounts are summed over paid lines only; the result is also kept in the info field, which
     * validateError reads, so calcPromo must have run before validation.
     */
    protected PromoOrderInfo calcInfo() {
        info = new PromoOrderInfo();

        int totalQty = getTotalQty();
        int totalFoc = getTotalFoc();
        double orderAmt = 0.0;
        double discAmt = 0.0;
        double taxAmt = 0.0;
        double netAmt = 0.0;

        for (Map<String, String> od: orderDetails) {
            orderAmt+= toDouble(od.get("order_local_amt"));
            discAmt+= toDouble(od.get("disc_local_amt"));
            taxAmt+= toDouble(od.get("tax_local_amt"));
            netAmt+= toDouble(od.get("net_local_amt"));
        }

        info.setOrderAmt(orderAmt);
        info.setDiscAmt(discAmt);
        info.setTaxAmt(taxAmt);
        info.setNetAmt(netAmt);
        info.setTotalQty(totalQty);
        info.setTotalFoc(totalFoc);

        return info;
    }

    /**
     * Sums Qty over the paid lines only; free lines are counted by getTotalFoc.
     */
    protected int getTotalQty() {
        int total = 0;
        for (int i = 0; i < orderDetails.size(); i++) {
            total+= getOrderQty(i);
        }

        return total;
    }

    protected int getTotalFoc() {
        int total = 0;
        for (int i = 0; i < focDetails.size(); i++) {
            total+= getFocQty(i);
        }

        return total;
    }

    /**
     * Matches the detail id without regard to case and stops at the first match; nothing is
     * recalculated or posted when the quantity is unchanged.
     */
    public void setOrderQty(String itemId, int qty, int position) {
        mainLoop: for (Map<String, String> od: orderDetails) {
            if (itemId != null && itemId.equalsIgnoreCase(od.get("id"))) {
                if (toInt(od.get("Qty")) != qty) {
                    od.put("Qty", String.valueOf(qty));
                    rowUpdated(position);
                }
                break mainLoop;
            }
        }
    }

    /**
     * Recalculates every line and the totals, not only the changed row, then reports the given
     * position.
     */
    public void rowUpdated(int position) {
        calcPromo();
        notifyRowUpdated(position);
    }

    protected void notifyRowUpdated(int position) {
        // The broadcast flag is always false here.
        rowUpdateLD.postValue(new RowUpdate(position, false));
    }

    /**
     * Recalculates totals when a free quantity changes but posts no row update.
     */
    public void setFocQty(String itemId, int qty) {
        mainLoop: for (Map<String, String> fd: focDetails) {
            if (itemId != null && itemId.equalsIgnoreCase(fd.get("id"))) {
                if (toInt(fd.get("Qty")) != qty) {
                    fd.put("Qty", String.valueOf(qty));
                    calcPromo();
                }
                break mainLoop;
            }
        }
    }

    /**
     * Indexes the full details list, while getOrderQty and getFocQty index the filtered lists, so
     * the same position can name different rows.
     */
    public int getQty(int position) {
        return toInt(details.get(position).get("Qty"));
    }

    public int getOrderQty(int position) {
        return toInt(orderDetails.get(position).get("Qty"));
    }

    public int getFocQty(int position) {
        return toInt(focDetails.get(position).get("Qty"));
    }

    /**
     * Null or unparsable text gives 0, with a logged warning; for example, "2.5" also gives 0.
     */
    protected int toInt(String s) {
        int value = 0;

        if (s != null) {
            try {
                value = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                Log.w(TAG, e);
            }
        }

        return value;
    }

    /**
     * Null or unparsable text gives 0.0, with a logged warning.
     */
    protected double toDouble(String s) {
        double value = 0.0;

        if (s != null) {
            try {
                value = Double.parseDouble(s);
            } catch (NumberFormatException e) {
                Log.w(TAG, e);
            }
        }

        return value;
    }

    /**
     * The old rows for this uuid are removed before the new ones are added, so saving again
     * replaces the entries rather than duplicating them.
     */
    public void save() {
        if (validate()) {
            cleanup();
            deletePreviousDetails();
            saveDetails();
            savedLD.postValue(true);
        }
    }

    protected void saveDetails() {
        // One fresh uuid is shared by every row of this save, so a later load with it finds them
        // all; rows with Qty 0 are not stored.
        String uuid = String.valueOf(UUID.randomUUID());
        for (int i = 0; i < details.size() ; i++) {
            int qty = getQty(i);

            if (qty>0){
                Map<String, String> data = details.get(i);
                MyApplication.SALES_DETAIL_LIST.add(clone(uuid, data));
            }
        }
    }

    /**
     * Copies the row, then writes order_qty and promotion_dtl_id from Qty and id, which are the
     * keys loadQty reads back.
     */
    protected HashMap<String, String> clone(String uuid, Map<String, String> data) {
        HashMap<String, String> hashmap = new HashMap<>(data);

        hashmap.put("del_date", MyApplication.HEADER_DEL_DATE);
        hashmap.put("UUID",uuid);
        hashmap.put("promo_uuid",uuid);
        hashmap.put("order_qty",data.get("Qty"));
        hashmap.put("promo_qty", String.valueOf(1));
        hashmap.put("promotion_dtl_id",data.get("id"));
        hashmap.put(CallCardDtlModel.CONTENT_URI + "/_time_added", new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT).format(new Date()));

        return hashmap;
    }

    public boolean validate() {
        ErrorMessage error = validateError();
        if (error != null) {
            errorLD.postValue(error);
            return false;
        }

        return true;
    }

    /**
     * Validation type "q" requires the paid quantity to be at least min_qty and, when max_qty is
     * above 0, at most max_qty; type "v" requires the net amount to reach min_amt; any other type
     * skips these checks.
     */
    protected ErrorMessage validateError() {
        ErrorMessage errorMessage = null;
        String promotionType = header.get("promotion_type");
        int minQty = toInt(header.get("min_qty"));
        int maxQty = toInt(header.get("max_qty"));
        double minAmt = toDouble(header.get("min_amt"));
        String validateType = header.get("validation_type");
        if ("q".equalsIgnoreCase(validateType)) {
            if (info.getTotalQty() < minQty) {
                errorMessage = new ErrorMessage(0);
                errorMessage.addParam(minQty);
            } else if (maxQty > 0 && info.getTotalQty() > maxQty) {
                errorMessage = new ErrorMessage(1);
                errorMessage.addParam(maxQty);
            }
        } else if ("v".equalsIgnoreCase(validateType)) {
            if (minAmt > info.getNetAmt()) {
                errorMessage = new ErrorMessage(4);
                errorMessage.addParam(minAmt);
            }
        }

        // The multiple check runs only after the limits pass; for example, min_qty 6 with a total
        // of 14 fails with code 3.
        if (errorMessage == null) {
            // total quantity must be a multiple of the minimum quantity
            if ("l".equalsIgnoreCase(promotionType) && minQty>0 && info.getTotalQty() % minQty!=0){
                errorMessage = new ErrorMessage(3);
                errorMessage.addParam(minQty);
            }
        }

        return errorMessage;
    }

    /**
     * Removes this promotion's rows without adding new ones, yet still posts true to the saved
     * signal.
     */
    public void delete() {
        cleanup();
        deletePreviousDetails();
        savedLD.postValue(true);
    }

    /**
     * cDetails stays null when no uuid was given, so there is nothing to remove; List.remove drops
     * the first entry equal to each map.
     */
    protected void deletePreviousDetails() {
        if (cDetails != null && cDetails.size() > 0) {
            for (Map<String, String> map: cDetails) {
                MyApplication.SALES_DETAIL_LIST.remove(map);
            }
        }
    }

    /**
     * Clears the four shared promotion lists and sets the application-wide modified flag.
     */
    protected void cleanup() {
        MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.clear();
        MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST.clear();
        MyApplication.PROMO_ITEM_LIST.clear();
        MyApplication.PROMO_ITEM_ROW_LIST.clear();
        MyApplication.isModified = true;
    }

    public LiveData<Map<String, String>> getHeader() {
        return headerLD;
    }

    public LiveData<List<Map<String, String>>> getDetails() {
        return detailsLD;
    }
    
    public LiveData<List<Map<String, String>>> getOrderDetails() {
        return orderDetailsLD;
    }

    public LiveData<List<Map<String, String>>> getFOCDetails() {
        return focDetailsLD;
    }
    
    public LiveData<PromoOrderInfo> getInfo() {
        return infoLD;
    }

    public LiveData<Boolean> getSaved() {
        return savedLD;
    }

    public LiveData<List<Map<String, String>>> getGroupItems() {
        return groupItemsLD;
    }

    /**
     * Carries the position of a changed row, plus a broadcast flag, to the observer of
     * rowUpdateLD.
     */
    public class RowUpdate {
        private int position;
        private boolean broadcast;

        public RowUpdate(int position, boolean broadcast) {
            this.position = position;
            this.broadcast = broadcast;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isBroadcast() {
            return broadcast;
        }

        public void setBroadcast(boolean broadcast) {
            this.broadcast = broadcast;
        }
    }

    /**
     * Unlike the other getters, this one returns the mutable type, so callers can post to it as
     * well.
     */
    public MutableLiveData<RowUpdate> getRowUpdate() {
        return rowUpdateLD;
    }
}
