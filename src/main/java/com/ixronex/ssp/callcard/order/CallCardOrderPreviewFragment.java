/*
 * Builds a scrolling preview of the call card being entered. It mixes promotion lines, ordered and
 * free-of-charge item lines and service lines into one list, with per-line amounts and the header
 * totals. Each time the fragment resumes, LoadDataTask runs loadData off the main thread. loadData
 * reads the shared MyApplication lists and header map, looks up promotion headers and inventory
 * balances through SspDb, flags lines whose stock goes below zero, sorts the rows and hands them
 * to CallCardProdListAdapter on the UI thread. The adapter picks each row's layout from marker
 * keys that loadData writes into the row maps, and keeps the row's identifiers in a ViewHolder
 * that row taps read to open the service editor or a promotion screen, or to pass the selected
 * item to the host activity.
 */
package com.ixronex.ssp.callcard.order;

import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.CallCardPromoHeaderAdvView;
import com.ixronex.ssp.activities.DMSCallCardTabViewV2;
import com.ixronex.ssp.activities.VanCallCardTabViewV3;
import com.ixronex.ssp.activities.databinding.CallCardPreviewOrderFragmentBinding;
import com.ixronex.ssp.activities.databinding.CallcardPreviewRowSubviewV3Binding;
import com.ixronex.ssp.comparer.ProductListByCodeComparer;
import com.ixronex.ssp.comparer.ProductListByDescComparer;
import com.ixronex.ssp.comparer.ProductListByLineNoComparer;
import com.ixronex.ssp.currency.CurrencyUtil;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.formatter.QtyFormatter;
import com.ixronex.ssp.intrface.CallCardInterface;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.PromotionDtlModel;
import com.ixronex.ssp.model.SalesOdrDtlModel;
import com.ixronex.ssp.object.SelectedItemObject;
import com.ixronex.ssp.promotion.order.PromoOrderTabActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.CallCardType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;
import com.ixronex.ssp.util.ThemeType;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Lifecycle order matters here. onCreateView inflates the binding, onActivityCreated fills the
 * fields, onStart wires the add-service button and row taps, onResume starts a fresh load, and
 * onPause records the scroll position that the next load restores. The fields set in
 * initProperties are read by every later step, so they must be set before onStart.
 */
public class CallCardOrderPreviewFragment extends ListFragment {
    /**
     * Map key that loadData writes on promotion rows. The adapter treats any non-null value under
     * this key as a promotion row and checks it before the Order, FOC and SERVICE markers.
     */
    private final static String LINETYPE = "LineType";
    private static final String TAG = CallCardOrderPreviewFragment.class.getSimpleName();

    /**
     * Scroll position saved in onPause and restored after the next load. index is the first
     * visible adapter position and top is that row's pixel offset. An index of -1 means nothing
     * has been saved yet, so the first load leaves the list at its start.
     */
    private int index = -1, top = 0;
    /**
     * Comes from the intent extra "REPRINT". When true, the add-service button and row taps are
     * not wired, the "promotion not available" label stays hidden, and short-balance marking is
     * skipped for order type "c".
     */
    private boolean isReprintMode = false;
    /**
     * Order type from the intent extras, empty when there are none. It is read only when the host
     * is not a CallCardActivity: "a" routes a tapped item to VanCallCardTabViewV3 and any other
     * value routes it to DMSCallCardTabViewV2.
     */
    private String type = "";
    /**
     * Replaced by a new adapter on every load rather than refreshed in place.
     */
    private CallCardProdListAdapter adapter;
    private SspDb db;
    private SysSettings sysSettings;
    private CurrencyUtil currencyUtil;
    private QtyFormatter qtyFormatter;
    /**
     * Created once per fragment instance in initProperties; loadData calls its sort method between
     * the promotion pass and the order pass.
     */
    private CallCardViewModel callCardVM;
    private CallCardPreviewOrderFragmentBinding mBinding;

    /**
     * Chosen from the header's order type in initProperties and handed to the service item screen
     * as the "NegTotalAmt" extra.
     */
    protected boolean allowNegSIAmt;
    /**
     * When set, rows are ordered by input line number, and the user's stored ItemSort choice is
     * ignored.
     */
    private boolean moSortByInputSeq;
    /**
     * Controls whether the total quantity row is shown; applied once in initUI.
     */
    private boolean moShowTtlQty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because ListFragment adds the returned view itself. The layout
        // must hold a ListView with id android.R.id.list, because getListView and the tap wiring
        // in onStart look it up by that id.
        mBinding = CallCardPreviewOrderFragmentBinding.inflate(inflater, container, false);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initProperties must run before initUI, since initUI reads moShowTtlQty, which
        // initProperties sets.
        initProperties();
        initUI();
    }

    protected void initProperties(){
        // One DAO instance, used for customer, promotion and inventory balance lookups during
        // loadData.
        db = SFADatabase.getDao(SspDb.class);
        sysSettings = new SysSettings(getActivity());
        moShowTtlQty = sysSettings.isMoShowTtlQty();
        moSortByInputSeq = sysSettings.isMoSortByInputSeq();
        currencyUtil = new CurrencyUtil();
        qtyFormatter = new QtyFormatter();
        callCardVM = new CallCardViewModel(getActivity());
        // Invoice-type headers use the invoice negative-amount setting; every other order type
        // uses the sales order setting. MyApplication.CALLCARD_HEADER must already hold the order
        // type when the fragment's activity is created.
        allowNegSIAmt = CallCardType.isInvoice(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type")) ? sysSettings.isMoInvNegSI() : sysSettings.isMoSONegSI();

        // default not reprint mode
        Bundle bundle = getActivity().getIntent().getExtras();
        // With no extras, reprint mode stays off and type stays empty, so item taps outside
        // CallCardActivity go to the DMSCallCardTabViewV2 path.
        if(bundle != null) {
            isReprintMode = bundle.getBoolean("REPRINT", false);
            // The extra key reuses the same string that the header map uses for its order type.
            type = bundle.getString(CallCardHdrModel.CONTENT_URI + "/order_type", "");
        } 
    }

    protected void initUI(){
        // Shown or removed once; this does not change while the fragment is alive.
        mBinding.qtyRow.setVisibility(moShowTtlQty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Nothing below runs in reprint mode. The add-service button is not made visible here and
        // no row tap listener is set, so taps on rows do nothing.
        View v = getView();
        // disable add service in reprint mode
        if(v != null && !isReprintMode) {
            mBinding.btnAddService.setVisibility(View.VISIBLE);
            // A new service line is started with no UUID; see actionServiceItem.
            mBinding.btnAddService.setOnClickListener(view -> {
                actionAddServiceItem();
            });

            // Initialize the text filter.
            ListView listView = (ListView)v.findViewById(android.R.id.list);
            // Lets typed characters filter the list through ListView's built-in text filter.
            listView.setTextFilterEnabled(true);
            // The tap routes on the ViewHolder stored in the row tag, not on the adapter item,
            // because getItem returns only the position.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                // Rows built by the adapter always carry a ViewHolder tag. A null tag makes the
                // tap do nothing.
                ViewHolder holder = (ViewHolder)view.getTag();
                String itemId;

                if(holder != null){
                    // Item is part of service
                    if(holder.lineType.equals("S")){
                        actionUpdateServiceItem(holder.getUUID());
                    }
                    else if(holder.lineType.equalsIgnoreCase("P")){
                        // Promotion rows are acted on only when the promotion is among the
                        // customer's available promotions (promoNoAvail false). For a header id
                        // listed in SINGLE_PROMOTION_IDS, the item and promotion id go to a
                        // CallCardActivity host, and any other host ignores the tap. All other
                        // promotions open a promotion screen.
                        String promoHdrId = holder.getPromoHeaderID();
                        itemId = holder.getItemId();
                        
                        // only proceed when the promotion is available
                        if(!holder.promoNoAvail){
                            // single promotions select the item instead of opening the promotion
                            if(MyApplication.SINGLE_PROMOTION_IDS != null && promoHdrId != null && MyApplication.SINGLE_PROMOTION_IDS.contains(promoHdrId)){
                                // Selected item will be set in the parent.
                                if (getActivity() instanceof CallCardActivity) {
                                    // The host receives the item id and promotion id rather than a
                                    // screen being opened; no batch number is passed for promotion
                                    // rows.
                                    SelectedItemObject selectedItem = new SelectedItemObject();

                                    selectedItem.setItemId(itemId);
                                    selectedItem.setPromoId(promoHdrId);
                                    ((CallCardActivity)getActivity()).setSelectedItem(selectedItem);
                                }
                            }else {
                                // The three values come from the row map's promo_uuid,
                                // promotion_hdr_id and promotion_type, copied into the holder by
                                // getView.
                                String promoUUID = holder.getPromoUUID();
                                String promoId = holder.getPromoHeaderID();
                                String promoType = holder.getPromoType();
                                Intent promoIntent;

                                // Promotion types "f", "l", "t" and "z" open PromoOrderTabActivity
                                // with the header's location and company. Its CheckStock flag is
                                // true only for invoice order types. Every other type opens
                                // CallCardPromoHeaderAdvView, with the promotion line's UUID
                                // stored under the call card detail URI key.
                                switch(promoType){
                                    case "f":
                                    case "l":
                                    case "t":
                                    case "z":
                                        promoIntent = new Intent(getActivity(), PromoOrderTabActivity.class);
                                        promoIntent.putExtra("UUID", promoUUID);
                                        promoIntent.putExtra("id", promoId);
                                        promoIntent.putExtra("LocationId", MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id"));
                                        promoIntent.putExtra("CompanyId", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/company_id"));
                                        promoIntent.putExtra("CheckStock", CallCardType.isInvoice(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type")));
                                        break;
                                    default:
                                        // promotion_hdr_id and id both carry the same promotion
                                        // header id for this screen.
                                        promoIntent = new Intent(getActivity(), CallCardPromoHeaderAdvView.class);
                                        promoIntent.putExtra(CallCardDtlModel.CONTENT_URI.toString(), promoUUID);
                                        promoIntent.putExtra("promotion_hdr_id", promoId);
                                        promoIntent.putExtra("id", promoId);
                                }


                                // Added after the switch so that both target screens receive the
                                // promotion type.
                                promoIntent.putExtra("promotion_type", promoType);
                                startActivity(promoIntent);
                            }
                        }
                    }
                    else {
                        //Selected item will be set in the parent.
                        if(getActivity() instanceof CallCardActivity) {
                            // Normal and FOC rows ("N" or "F") pass both item id and batch number,
                            // so the host can tell apart two lines of the same item in different
                            // batches.
                            SelectedItemObject selectedItem = new SelectedItemObject();

                            selectedItem.setItemId(holder.getItemId());
                            selectedItem.setBatchNo(holder.getBatchNo());

                            ((CallCardActivity)getActivity()).setSelectedItem(selectedItem);
                        }
                        else {
                            // Hosts other than CallCardActivity get the item code through this
                            // static field and are then told, with a no-argument call, to pick it
                            // up.
                            MyApplication.CALLCARD_PREVIEW_SELECTEDITEM = holder.getItemCode();

                            // type is the intent's order type; "a" matches case-insensitively, so
                            // "A" also selects the van host.
                            if(type.equalsIgnoreCase("a")){
                                if(getActivity() instanceof VanCallCardTabViewV3){
                                    ((VanCallCardTabViewV3)getActivity()).setSelectedItem();
                                }
                            }
                            else {
                                if(getActivity() instanceof DMSCallCardTabViewV2){
                                    ((DMSCallCardTabViewV2)getActivity()).setSelectedItem();
                                }
                            }
                        }
                    }
                }
            });
        }

        // Shown in every mode, reprint included; its values are filled in by
        // LoadDataTask.onPostExecute.
        mBinding.totalRow.setVisibility(View.VISIBLE);
    }

    /**
     * Adding and editing share one screen launch; a null UUID means a new service line.
     */
    protected void actionAddServiceItem(){
        actionServiceItem(null);
    }

    /**
     * uuid identifies an existing service line in SALES_DETAIL_LIST, taken from the tapped row's
     * UUID.
     */
    protected void actionUpdateServiceItem(String uuid){
        actionServiceItem(uuid);
    }

    protected void actionServiceItem(String uuid){
        // Both globals are set before the screen starts: the delivery date comes from the header's
        // document date, and the sales type is fixed to "c" for service entry.
        MyApplication.HEADER_DEL_DATE = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date");
        MyApplication.SALES_TYPE = "c";

        Intent intent = new Intent(getActivity(),CallCardProductView.class);

        // Only updates carry the line UUID and the "Update" flag; without them the screen is
        // opened for a new line.
        if(uuid != null){
            intent.putExtra(SalesOdrDtlModel.CONTENT_URI.toString(), uuid);
            intent.putExtra("Update","Update");
        }

        // The service flag and the header's division, customer, company and location ids are
        // passed in both the add and the update case.
        intent.putExtra("Type", "SERVICE");
        intent.putExtra("NegTotalAmt", allowNegSIAmt);
        intent.putExtra("division_id", MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));
        intent.putExtra("customer_id", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
        intent.putExtra("company_id", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/company_id"));
        intent.putExtra("location_id", MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id"));

        startActivity(intent);
    }

    /**
     * Looks the loading view up by id from the barcode library's R class. A layout without that
     * view is skipped by the null check, but getView itself must not be null when this runs.
     */
    private void showLoading(boolean isShow){
        // Called from LoadDataTask's onPreExecute and onPostExecute, both on the UI thread.
        View loading = getView().findViewById(com.rallevia.barcode.R.id.loadingView);

        if(loading != null) {
            loading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Every resume rebuilds the list from the shared lists, so edits made in screens launched from
     * here show up on return.
     */
    @Override
    public void onResume(){
        super.onResume();
        // Uses the fragment root's window token, so it needs getView non-null at resume time.
        hideKeyboard();
        // A new task is needed each time because an AsyncTask instance can be executed only once.
        LoadDataTask task = new LoadDataTask();
        task.execute();
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onPause(){
        super.onPause();

        // Any failure reading the list, for example when the list view is not available, is
        // logged, and the previously saved position is kept.
        try {
            index = getListView().getFirstVisiblePosition();

            View cView = getListView().getChildAt(0);
            // top is the first visible child's offset from the list top and is negative when that
            // row is partly scrolled off. For example, position 12 with the child at -30 px is
            // restored by setSelectionFromTop(12, -30). With no child, the offset is 0.
            top = (cView == null) ? 0 : cView.getTop();
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Builds the preview rows in four passes on LoadDataTask's worker thread. Promotion rows come
     * from SALES_DETAIL_LIST. Order and FOC rows are copied from CALLCARD_DETAIL_LIST, and service
     * rows are copied from SALES_DETAIL_LIST. The rows are then sorted and the adapter is posted
     * to the UI thread. Promotion rows are the very map objects held in SALES_DETAIL_LIST, so the
     * keys written on them here stay there; order, FOC and service rows are copies.
     */
    public void loadData() {
        int len = MyApplication.SALES_DETAIL_LIST.size();
        // One list holds every row kind; the adapter tells them apart by marker keys.
        List<Map<String,String>> salesDetailList = new Vector<Map<String,String>>();
        Vector<?> promotionHdrList;
        String promoCode = "";
        String promoDesc = "";
        Map<String, String> promotionHdr = null;
        // Reused across all iterations and passes; each use resets available to 0 before reading
        // the balance map.
        double balQty = 0, available = 0;
        // Holds stock per item. Promotion lines key it by item id and only store the looked-up
        // balance. Order and FOC lines key it by item id, batch, serial and expiry, and store the
        // running balance left after each line.
        HashMap<String, Double> itemBalMap = new HashMap<String, Double>();

        // Promotions that apply to the current customer; a promotion line whose header id is not
        // among them is marked as not available.
        promotionHdrList = loadPromoHeaders();

        // Walking backwards while inserting each kept row at index 0 keeps the original order. For
        // example, A, B, C are visited as C, B, A and end up as A, B, C.
        for(int i = len-1; i >= 0; i--){
            Map<String, String> salesDetail = MyApplication.SALES_DETAIL_LIST.get(i);
            // Quantities of exactly "0" or "0.0" drop the line from the preview; other spellings
            // of zero are kept.
            String orderQtyStr = salesDetail.get("order_qty");

            //Ignore promo item which quantity is set to 0
            if("0".equalsIgnoreCase(orderQtyStr) || "0.0".equalsIgnoreCase(orderQtyStr)) {
                continue;
            }

            //ignore product is service item
            if(salesDetail.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item") != null && "Y".equals(salesDetail.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item"))){
                // Service lines are added later in their own pass as copies marked SERVICE.
                continue;
            }

            // Compared case-insensitively with each promotion header id. The loop does not stop at
            // a match, so with duplicate ids the last match supplies the code and description.
            String promotionHdrID = salesDetail.get("promotion_hdr_id");
            boolean promoFound = false;

            // A matching header copies its promotion_type onto the line and marks the line as a
            // promotion row.
            if(promotionHdrList != null){
                for(int j = 0; j < promotionHdrList.size(); j++){
                    promotionHdr = (HashMap<String, String>) promotionHdrList.get(j);

                    String id = promotionHdr.get("id");

                    if(promotionHdrID != null && promotionHdrID.equalsIgnoreCase(id)){
                        promoFound = true;
                        salesDetail.put("promotion_type", promotionHdr.get("promotion_type"));
                        salesDetail.put(LINETYPE, "Promo");
                        promoCode = promotionHdr.get("code");
                        promoDesc = promotionHdr.get("description");
                    }
                }
            }

            // A line with no matching customer promotion is still shown as a promotion row. Its
            // code comes from a direct lookup by header id, or is empty when that lookup finds
            // nothing, and PromoNoAvail makes the row show the not-available label and ignore
            // taps.
            if(!promoFound){
                promotionHdr = db.loadPromoHdrById(promotionHdrID);
                promoCode = (promotionHdr != null) ? promotionHdr.get("code") : "";

                salesDetail.put("PromoNoAvail", "1");
                salesDetail.put(LINETYPE, "Promo");
            }

            //Show item code and promo code in the same display
            salesDetail.put("PROMO_CODE", salesDetail.get("PRODUCT_CODE") + ((promoCode != null) ? " [" + promoCode + "]" : ""));
            // PROMO_CODE, set just above, joins product and promotion codes. For example, product
            // "A100" with promo code "P5" becomes "A100 [P5]", and a null promo code leaves just
            // "A100".
            salesDetail.put("PROMO_DESC", salesDetail.get("PRODUCT_DESC"));
            // Promotion rows get empty code and description, whereas order, FOC and service rows
            // copy them from the item's code and description.
            salesDetail.put("code", "");
            salesDetail.put("description", "");

            // Cal available qty - order qty <0 then put SHORT_BALANCE = Y
            if(!"0".equalsIgnoreCase(salesDetail.get("order_qty")) && !"0.0".equalsIgnoreCase(salesDetail.get("order_qty"))){
                // Stock is checked only for lines with a non-zero quantity, and each new line
                // starts from 0 before the cached balance is read.
                available = 0;

                // Each item's location balance is fetched at most once per load and then served
                // from itemBalMap.
                if(itemBalMap.get(salesDetail.get("item_id")) == null){
                    // The location is DIVISION_LOCATION_ID by default and
                    // USER_DIVISION_LOCATION_ID when moVanSales is "1". When moVanSalesCC is also
                    // "1", the second check runs last and switches back to DIVISION_LOCATION_ID.
                    String divLocId = MyApplication.DIVISION_LOCATION_ID;
                    if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moVanSales"))) {
                        divLocId = MyApplication.USER_DIVISION_LOCATION_ID;
                    }

                    if(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC"))) {
                        divLocId = MyApplication.DIVISION_LOCATION_ID;
                    }

                    Map<String, String> invBal = db.findInvBalByLocationId(salesDetail.get("item_id"),divLocId);

                    // With no balance row nothing is cached. Reading the map then yields null,
                    // unboxing it throws, the empty catch below swallows that, and available stays
                    // 0, so any positive quantity marks the line short.
                    if (invBal != null) {
                        balQty = MyApplication.parseQty(invBal.get("balance_qty"));

                        itemBalMap.put(salesDetail.get("item_id"), balQty);
                    }
                }

                try {
                    available = itemBalMap.get(salesDetail.get("item_id"));
                } catch (Exception e) {
                }

                // Required base units are order_qty times uom_rate, cut to a whole number by the
                // int cast. For example, 2 × 6 = 12 against a balance of 10 gives -2, so the line
                // is short. Promotion lines do not lower the cached balance, so each one is
                // checked against the full balance.
                if(salesDetail.get("order_qty") != null && (available - ((int) (Double.parseDouble(salesDetail.get("order_qty")) * MyApplication.parseQty(salesDetail.get("uom_rate"))))) < 0){
                    salesDetail.put("SHORT_BALANCE", "Y");
                }
            }

            // Inserting at the front keeps the original order; see the loop comment.
            salesDetailList.add(0, salesDetail);
        }

        // Runs between the promotion pass and the order pass; the final order of all rows is set
        // by the comparer sort further down.
        callCardVM.sort();

        //Process order qty
        for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
            // Each detail line adds at most one order row and at most one FOC row.
            Map<String, String> cust = MyApplication.CALLCARD_DETAIL_LIST.get(i);
            // UOM slots run from 1 to MAX_UOM. Each slot's _uom_index_ value names the UOM suffix
            // used for the quantity, rate, price and amount keys.
            int maxUOMIdx = MyApplication.MAX_UOM;

            for(int j = 1; j <= maxUOMIdx; j ++) {
                if(cust.get(ItemModel.CONTENT_URI + "/_uom_index_"+j) != null){
                    String uomIdx = cust.get(ItemModel.CONTENT_URI + "/_uom_index_"+j);

                    if(cust.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIdx) != null){
                        // A copy, so the marker and shortage keys are not written into the shared
                        // detail map.
                        Map<String, String> tmpCust = new HashMap<String, String>(cust);

                        // The key ties the running balance to one stock lot. For example, item
                        // "I9", batch "B1", no serial and expiry "E" give "I9_B1_null_E", because
                        // concatenating a null value yields "null".
                        String key = cust.get(ItemModel.CONTENT_URI + "/id") + "_" + cust.get(InventoryModel.CONTENT_URI + "/batch_no") + "_" + cust.get(InventoryModel.CONTENT_URI + "/serial_no") + "_" + cust.get(InventoryModel.CONTENT_URI + "/expiry_date");
                        available = 0;

                        if(itemBalMap.get(key) == null){
                            // This balance comes from the line's own inventory row, not from a
                            // location as in the promotion pass.
                            Map<String, String> invBal = db.findInvBalByInvId(cust.get(InventoryModel.CONTENT_URI + "/id"));

                            if(invBal != null){
                                balQty = MyApplication.parseQty(invBal.get("balance_qty"));

                                itemBalMap.put(key, balQty);
                            }
                        }

                        // A missing balance leaves available at 0 through the swallowed unboxing
                        // failure, as in the promotion pass.
                        try {
                            available = itemBalMap.get(key);
                        } catch (Exception e) {}

                        if(cust.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIdx) != null){
                            // Only the first UOM slot that has an order quantity is converted and
                            // subtracted, because the loop breaks after it. For example, a balance
                            // of 20 and an order of 1 at rate 12 leaves 8.
                            double dTmp = available - (Double.parseDouble(cust.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIdx)) * MyApplication.parseQty(cust.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomIdx)));
                            if(dTmp < 0){
                                tmpCust.put("SHORT_BALANCE", "Y");
                            }
                            // The balance after this line is written back, so a later line for the
                            // same lot starts from it. With 8 left, another order of 1 at rate 12
                            // gives -4 and is marked short.
                            itemBalMap.put(key, dTmp);
                        }

                        // Marker that sends the row to the adapter's Order branch, which lists
                        // every UOM quantity on the line, not only the one checked here.
                        tmpCust.put("Order", "Order");
                        tmpCust.put("code", tmpCust.get(ItemModel.CONTENT_URI + "/code"));
                        tmpCust.put("description", tmpCust.get(ItemModel.CONTENT_URI + "/description"));

                        // A line with no quantity in any UOM slot adds no order row; the break
                        // then ends the slot loop after the first row is added.
                        salesDetailList.add(tmpCust);
                        break;
                    }                    
                }
            }
            
            // A FOC row is added only when _foc_qty is present and not empty, whether or not an
            // order row was added for the line.
            String focQty = cust.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");
            
            if(focQty != null && focQty.equals("") == false){
                Map<String, String> tmpCust = new HashMap<String, String>(cust);

                // The same lot key as the order row, so the free quantity is taken from what the
                // order row left.
                String key = cust.get(ItemModel.CONTENT_URI + "/id") + "_" + cust.get(InventoryModel.CONTENT_URI + "/batch_no") + "_" + cust.get(InventoryModel.CONTENT_URI + "/serial_no") + "_" + cust.get(InventoryModel.CONTENT_URI + "/expiry_date");
                available = 0;

                if(itemBalMap.get(key) == null){
                    Map<String, String> invBal = db.findInvBalByInvId(cust.get(InventoryModel.CONTENT_URI + "/id"));

                    if(invBal != null){
                        balQty = MyApplication.parseQty(invBal.get("balance_qty"));

                        itemBalMap.put(key, balQty);
                    }
                }

                try {
                    available = itemBalMap.get(key);
                } catch (Exception e) {}

                if(cust.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null){
                    // _foc_qty and _foc_uom_rate are read as decimal quantities, the same way as
                    // the order row. The FOC row shares the same running balance key as the order
                    // row of that line.
                    double dTmp = available - (Double.parseDouble(cust.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty")) * MyApplication.parseQty(cust.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate")));
                    if(dTmp < 0){
                        tmpCust.put("SHORT_BALANCE", "Y");
                    }
                    itemBalMap.put(key, dTmp);
                }

                // Marker that sends the row to the adapter's FOC branch.
                tmpCust.put("FOC", "FOC");
                tmpCust.put("code", tmpCust.get(ItemModel.CONTENT_URI + "/code"));
                tmpCust.put("description", tmpCust.get(ItemModel.CONTENT_URI + "/description"));

                salesDetailList.add(tmpCust);
            }
        }

        //Process services item 
        for(int j = 0; j < MyApplication.SALES_DETAIL_LIST.size(); j++){
            // Service lines keep the order they have in SALES_DETAIL_LIST and are copied, unlike
            // the promotion rows.
            Map<String, String> salesDetail = MyApplication.SALES_DETAIL_LIST.get(j);

            if("Y".equals(salesDetail.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item"))){
                Map<String, String> tmpCust = new HashMap<String, String>(salesDetail);
                // Stays -1 when order_qty is missing or not a whole number, such as "1.5", so such
                // lines are left out. Only quantities above zero are shown.
                int qty = -1;

                try {
                    qty = Integer.parseInt(tmpCust.get("order_qty"));
                } catch (Exception e) {}

                if(qty > 0){
                    // Marker that sends the row to the adapter's SERVICE branch.
                    tmpCust.put("SERVICE", "SERVICE");
                    tmpCust.put("code", tmpCust.get(ItemModel.CONTENT_URI + "/code"));
                    tmpCust.put("description", tmpCust.get(ItemModel.CONTENT_URI + "/description"));

                    salesDetailList.add(tmpCust);
                }
            }
        }

        // The sort choice lives in default shared preferences under "ItemSort". When it is absent,
        // Code is written so that later reads find a value.
        SharedPreferences shPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = shPref.edit();
        SortType sortType = SortType.Code;
        String sShInKey = shPref.getString("ItemSort", null);
        if(sShInKey != null){
            // The stored text must be the name of a SortType constant.
            sortType = SortType.valueOf(sShInKey);
        }
        else {
            editor.putString("ItemSort", SortType.Code.toString());
        }
        editor.apply();

        // Precedence is the input-sequence setting first, then the Description choice. Code is
        // used otherwise, including for any other SortType.
        Comparator<Map<String, String>> comparer = new ProductListByCodeComparer();

        if((moSortByInputSeq)){
            comparer = new ProductListByLineNoComparer();
        }
        else if(sortType == SortType.Description){
            comparer = new ProductListByDescComparer();
        }

        // Promotion, order, FOC and service rows are sorted together. If the comparer throws, the
        // failure is logged and the rows stay in build order.
        try {
            Collections.sort(salesDetailList, comparer);
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }

        // Final alias so the anonymous Runnable below can capture the list.
        final List<Map<String,String>> loadedData = salesDetailList;

        // The Thread object is used only as a Runnable. runOnUiThread runs its run() on the main
        // thread and no new thread is started. It is posted while doInBackground is still running,
        // so it is queued ahead of onPostExecute, which then restores the scroll position on the
        // new adapter.
        Thread myThreadrun = new Thread(){
            @Override
            public void run(){
                adapter = new CallCardProdListAdapter(getActivity(), loadedData);

                // setListAdapter touches the list view, which is why it runs on the UI thread.
                setListAdapter(adapter);
            }
        };
        getActivity().runOnUiThread(myThreadrun);
    }

    /**
     * Loads the header's customer and passes three of its attributes to searchPromotion. A missing
     * or empty attribute becomes "-1". The comparator class name is passed as text, and the
     * returned rows are read in loadData for id, promotion_type, code and description.
     */
    private Vector<?> loadPromoHeaders(){
        String category01ID;
        String custID = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
        Map<String, String> customer = db.loadCustById(getActivity(), custID);
        String userfield01 = "-1";
        String categoryID = "-1";

        // userfield_01, category_id and category_01_id each fall back to "-1" independently.
        if(customer.get("userfield_01") != null && !customer.get("userfield_01").isEmpty()){
            userfield01 = customer.get("userfield_01");
        }

        if(customer.get("category_id") != null && !customer.get("category_id").isEmpty()){
            categoryID = customer.get("category_id");
        }

        if(customer.get("category_01_id") != null && !customer.get("category_01_id").isEmpty()){
            category01ID = customer.get("category_01_id");
        }
        else {
            category01ID = "-1";
        }

        // The empty string and the comparator class name are fixed arguments; only the three
        // customer values vary.
        return db.searchPromotion(getActivity(), "", "com.ixronex.ssp.comparer.ProductListByDescComparer", userfield01, categoryID, category01ID);
    }

    /**
     * Shows s only when it is not null or blank, and hides the view otherwise.
     */
    private void setText(TextView t, String s){
        setText(t, s, s);
    }
    
    /**
     * Visibility follows ind, not s. For a remark, s is "Remark: " plus the remark and is never
     * blank, so the raw remark is passed as ind. A null remark then hides the view even though s
     * reads "Remark: null".
     */
    private void setText(TextView t, String s, String ind){
        if(ind != null && ind.trim().isEmpty() == false){
            t.setText(s);
            t.setVisibility(View.VISIBLE);
        }
        else {
            t.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the preview. onPreExecute and onPostExecute run on the UI thread and loadData runs
     * on the worker thread in between.
     */
    private class LoadDataTask extends AsyncTask<Void, Integer, Void>{
        @Override
        protected void onPreExecute(){
            showLoading(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The adapter is installed from inside loadData through runOnUiThread, not here.
            loadData();

            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            // The activity may have finished, or the fragment detached, while loading; then the
            // views are left untouched.
            if(getActivity() == null || getActivity().isFinishing())
                return ;

            // The saved scroll position is restored only after the new adapter is in place; see
            // the comment in loadData.
            showLoading(false);
            if(index != -1){
                getListView().setSelectionFromTop(index, top);
            }

            // TotalQty is a plain header key, without the URI prefix used by the other header
            // values.
            mBinding.totalQty.setText(qtyFormatter.format(MyApplication.CALLCARD_HEADER.get("TotalQty")));

            // Discount, tax and net amounts are shown as the header stores them; only the subtotal
            // below goes through currencyUtil.
            mBinding.txtDiscValue.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/disc_amt"));
            mBinding.txtGSTValue.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/tax_amt"));
            mBinding.txtTotalAmtValue.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/net_amt"));

            // sub total = net amount - tax amount + discount amount
            BigDecimal discAmt = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/disc_amt"));
            // The subtotal is rebuilt as net minus tax plus discount. For example, net 106.00, tax
            // 6.00 and discount 10.00 give 110.00. These header values must be numeric text,
            // because the BigDecimal constructor is given them directly.
            BigDecimal taxAmt = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/tax_amt"));
            BigDecimal subTotal = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/net_amt")).subtract(taxAmt).add(discAmt);

            mBinding.txtSubTotalValue.setText(currencyUtil.format(subTotal));
        }
    }

    /**
     * Renders each row map by its marker key. The keys are checked in this order: Balance,
     * LineType with a non-zero net_local_amt, LineType with "0.00", Order, FOC, SERVICE. The
     * holder field always refers to the ViewHolder of the row being built.
     */
    private class CallCardProdListAdapter extends BaseAdapter {
        List<?> mDataList = null;
        /**
         * Set to the same list as mDataList in both places that assign them.
         */
        List<?> mOriDataList = null;
        ViewHolder holder;
        Context ctx = null;
        private final Object mLock = new Object();

        /**
         * context must implement CallCardInterface, because getView casts it to read the theme.
         */
        CallCardProdListAdapter(Context context, List<?> dataList) {
            mDataList = dataList;
            mOriDataList = dataList;
            ctx = context;
        }

        /**
         * Replaces the rows without notifying the list; a caller would also have to call
         * notifyDataSetChanged for the list to redraw.
         */
        public void setNewSource(Vector<?> dataList) {
            mDataList = dataList;

            mOriDataList = dataList;
        }
        @Override
        public int getCount() {
            return mDataList.size();
        }

        /**
         * Returns the position itself, not the row map; row taps read the ViewHolder instead.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // The light theme picks dark icons and any other theme picks white icons.
            CallCardInterface callCardCtx = (CallCardInterface)ctx;
            // Rows are numbered from 1 in the item code text, so position 0 is shown as "1) ".
            int count = position + 1;
            View row = null;

            // A recycled row brings back its ViewHolder and the views' previous state, which is
            // why every optional view is reset below.
            if(convertView == null){
                CallcardPreviewRowSubviewV3Binding binding = CallcardPreviewRowSubviewV3Binding.inflate(getActivity().getLayoutInflater(), parent, false);
                row = binding.getRoot();

                //Set holder for the row
                holder = new ViewHolder(binding);
                row.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();

                row = convertView;
            }

            // Every row in mDataList is a String-to-String map built by loadData.
            Map<String, String> data =  (Map<String, String>)mDataList.get(position);

            // All optional views are hidden first, and each branch shows only what it fills.
            // Without this, a recycled row could show another row's discount, tax or remark.
            holder.binding.txtItemDesc1.setVisibility(View.GONE);
            holder.binding.txtItemDesc2.setVisibility(View.GONE);
            holder.binding.txtItemDimension.setVisibility(View.GONE);
            holder.binding.txtBatchNo.setVisibility(View.GONE);
            holder.binding.txtUnitPrice.setVisibility(View.GONE);
            holder.binding.txtPromoItemsDesc.setVisibility(View.GONE);
            holder.binding.txtOrderQuantity.setVisibility(View.GONE);
            holder.binding.txtOrderQuantityCase.setVisibility(View.GONE);
            holder.binding.txtNettAmount.setVisibility(View.GONE);
            holder.binding.txtBalanceQuantity.setVisibility(View.GONE);
            holder.binding.txtShelfQuantity.setVisibility(View.GONE);
            holder.binding.txtTax.setVisibility(View.GONE);
            holder.binding.txtTaxAmt.setVisibility(View.GONE);
            holder.binding.txtDisc.setVisibility(View.GONE);
            holder.binding.txtDiscAmt.setVisibility(View.GONE);
            holder.binding.txtTaxableAmt.setVisibility(View.GONE);
            holder.binding.txtRemark.setVisibility(View.GONE);
            holder.binding.imgPreview.setVisibility(View.VISIBLE);

            // Copied for every row kind; service rows use it when they are tapped for editing.
            holder.setUUID(data.get("UUID"));
            // Any value under PromoNoAvail marks the promotion as not available, and the label
            // shows only outside reprint mode.
            holder.promoNoAvail = (data.get("PromoNoAvail") != null);
            holder.binding.txtPromoNoAvail.setVisibility((holder.promoNoAvail && !isReprintMode) ? View.VISIBLE : View.GONE);
            boolean isTheme = callCardCtx.getThemeType() == ThemeType.Light;
            // A SHORT_BALANCE flag is honoured only for order types "a" and "b", and for "c"
            // outside reprint mode. For example, type "c" in reprint mode shows no out-of-stock
            // icon. All other order types never show it.
            boolean shortBalance = "Y".equals(data.get("SHORT_BALANCE"));
            String orderType = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type");

            if(shortBalance && (orderType.equalsIgnoreCase("a") || orderType.equalsIgnoreCase("b") || (orderType.equalsIgnoreCase("c") && !isReprintMode))){
                shortBalance = true;
            }
            else {
                shortBalance = false;
            }

            // Promotion rows, whether priced or free, fill their code and description from the
            // PROMO_ keys and show the net local amount.
            if(data.get(LINETYPE) != null){
                holder.lineType = "P";

                // Type "d" gets its own icon and does not record an item id. Every other promotion
                // type records the line's item_id for single-promotion taps.
                if(!"d".equalsIgnoreCase(data.get("promotion_type"))){
                    holder.binding.imgPreview.setImageResource(isTheme ? R.drawable.promo_26 : R.drawable.promo_white_26);
                    holder.setItemId(data.get("item_id"));
                }
                else if("d".equalsIgnoreCase(data.get("promotion_type"))){
                    holder.binding.imgPreview.setImageResource(isTheme ? R.drawable.npd_26 : R.drawable.npd_white_26);
                }

                // The out-of-stock icon replaces whichever promotion icon was just set.
                if(shortBalance) {
                    holder.binding.imgPreview.setImageResource(R.drawable.out_of_stock_48);
                }
                // These three values are what the tap handler uses to open or select the
                // promotion.
                holder.setPromoUUID(data.get("promo_uuid"));
                holder.setPromoType(data.get("promotion_type"));
                holder.setPromoHeaderID(data.get("promotion_hdr_id"));

                holder.binding.txtNettAmount.setVisibility(View.VISIBLE);
                holder.binding.txtItemCode.setText(count + ") " +  data.get("PROMO_CODE"));
                holder.binding.txtItemDesc.setText(data.get("PROMO_DESC"));

                // The two extra descriptions are joined with " - " when both are present. For
                // example, "Red" and "Large" give "Red - Large", and only "Large" gives "Large".
                String descStr1 = data.get("description_01");
                String descStr2 = data.get("description_02");
                String desc = "";

                if(descStr1 != null && !descStr1.isEmpty()){
                    desc = descStr1;
                }

                if(descStr2 != null && !descStr2.isEmpty()){
                    desc = desc + ((desc.isEmpty()==false) ? " - " : "") + descStr2;
                }

                if(!desc.isEmpty()) {
                    holder.binding.txtItemDesc2.setVisibility(View.VISIBLE);
                    holder.binding.txtItemDesc2.setText(desc);
                }
                else {
                    holder.binding.txtItemDesc2.setVisibility(View.GONE);
                }

                // Shown only when the promotion detail description is not blank.
                setText(holder.binding.txtPromoItemsDesc, data.get(PromotionDtlModel.CONTENT_URI + "/description"));

                // A missing or unparsable amount is shown as 0.
                double netLocalAmt = 0;
                try{netLocalAmt = Double.parseDouble(data.get("net_local_amt"));}
                catch (Exception e){}
                holder.binding.txtNettAmount.setText(getString(R.string.Nett_Amt) + "\n" + currencyUtil.format(netLocalAmt));
            }
            else {
                // Order, FOC and service rows all pass through here first to fill item code, id,
                // descriptions, dimension and batch. The later branches then set their own icon
                // and amounts.
                holder.binding.imgPreview.setImageResource(isTheme ? R.drawable.order_26 : R.drawable.order_white_26);
                holder.setItemCode(data.get(ItemModel.CONTENT_URI + "/code"));
                holder.setItemId(data.get(ItemModel.CONTENT_URI + "/id"));
                holder.binding.txtItemCode.setText(count + ") " +  data.get(ItemModel.CONTENT_URI + "/code"));
                holder.binding.txtItemDesc.setText(data.get(ItemModel.CONTENT_URI + "/description"));

                String desc1 = data.get(ItemModel.CONTENT_URI + "/description1");

                setText(holder.binding.txtItemDesc1, desc1);

                String desc2 = data.get(ItemModel.CONTENT_URI + "/description2");

                setText(holder.binding.txtItemDesc2, desc2);

                String dimension = data.get(ItemModel.CONTENT_URI + "/dimension");

                setText(holder.binding.txtItemDimension, dimension);

                // The batch text and the holder's batch number are filled only for a non-empty
                // batch.
                String batchNo = data.get(InventoryModel.CONTENT_URI + "/batch_no");
                String batchNoText = "";

                // Cleared first so that a recycled holder does not keep the previous row's batch
                // for taps.
                holder.setBatchNo(null);
                if(batchNo != null && !batchNo.isEmpty()) {
                    holder.setBatchNo(batchNo);
                    batchNoText = getString(R.string.Batch_No)+" : "+batchNo;
                }

                String expiryDate = data.get(InventoryModel.CONTENT_URI + "/expiry_date");

                if(expiryDate != null && !expiryDate.isEmpty()) {
                    // This timestamp is treated as having no expiry date, so no expiry text is
                    // added.
                    if("1970-01-01 00:00:00".equals(expiryDate)) {
                        expiryDate = "";
                    }
                }

                // For example, batch "B1" with an expiry shows "Batch No : B1  Expiry Date : …",
                // with two spaces between the parts.
                if(expiryDate != null && !expiryDate.isEmpty()){
                    batchNoText += "  "+getString(R.string.Expiry_Date)+" : "+expiryDate;
                }

                setText(holder.binding.txtBatchNo, batchNoText);

                // Stays "N" unless foc_flag is "1"; the FOC and SERVICE branches below may change
                // it again.
                holder.lineType = "N";

                if(data.get("foc_flag") != null && "1".equalsIgnoreCase(data.get("foc_flag"))){
                    holder.lineType = "F";
                }
            }

            // A row whose map has a Balance key shows balance and shelf quantities per UOM instead
            // of amounts. This check comes first, so such a row takes this branch even when it
            // also carries another marker.
            if(data.get("Balance") != null){
                // Promotion rows keep their promotion icon; every other row gets the package icon.
                if(!holder.lineType.equalsIgnoreCase("P")){
                    holder.binding.imgPreview.setImageResource(isTheme ? R.drawable.package_26 : R.drawable.package_white_26);
                }

                holder.binding.txtBalanceQuantity.setVisibility(View.VISIBLE);
                holder.binding.txtShelfQuantity.setVisibility(View.VISIBLE);
                String balanceQty = "";
                String shelfQty = "";
                int maxUOMIdx = MyApplication.MAX_UOM;

                // Quantities are joined per UOM slot with their codes. For example, 2 CTN and 5
                // PCS give " 2 CTN 5 PCS", and empty results are shown as N/A.
                for(int i = 1; i <= maxUOMIdx; i ++){
                    if(data.get(ItemModel.CONTENT_URI+"/_uom_index_"+i) != null) {
                        String idx = data.get(ItemModel.CONTENT_URI+"/_uom_index_" + i);

                        if(data.get(CallCardDtlModel.CONTENT_URI+"/_balance_qty_" + idx) != null) {
                            balanceQty += " " + data.get(CallCardDtlModel.CONTENT_URI+"/_balance_qty_" + idx) + " " + data.get(ItemModel.CONTENT_URI+"/_uom_code_" + idx);
                        }

                        if(data.get(CallCardDtlModel.CONTENT_URI+"/_shelf_qty_" + idx) != null){
                            shelfQty += " " + data.get(CallCardDtlModel.CONTENT_URI+"/_shelf_qty_" + idx) + " " + data.get(ItemModel.CONTENT_URI+"/_uom_code_" + idx);
                        }
                    }
                }

                if(balanceQty.equals("")) {
                    holder.binding.txtBalanceQuantity.setText(getString(R.string.balance_qty)+" : " + "N/A");
                }
                else {
                    holder.binding.txtBalanceQuantity.setText(getString(R.string.balance_qty)+" : " + balanceQty);
                }

                if(shelfQty.equals("")) {
                    holder.binding.txtShelfQuantity.setText(getString(R.string.Shelf_Quantity)+" : " + "N/A");
                }
                else {
                    holder.binding.txtShelfQuantity.setText(getString(R.string.Shelf_Quantity)+" : " + shelfQty);
                }
            }
            else if (data.get(LINETYPE) != null && !"0.00".equalsIgnoreCase(data.get("net_local_amt"))) {
                // This branch handles promotion rows whose net_local_amt is anything but the exact
                // text "0.00", including "0" or a missing value. These rows show quantity times
                // price, discounts, tax and net amount.
                if(shortBalance){
                    holder.binding.imgPreview.setImageResource(R.drawable.out_of_stock_48);
                }
                String orderStr = "";
                // Promotion rows read their tax fields from plain keys, whereas the order branch
                // reads them from the item URI keys. The tax line is hidden when TAX_INCLUSIVE is
                // absent.
                String TAX_INCLUSIVE = data.get("TAX_INCLUSIVE");
                String tax = "";
                boolean isInc = false;

                holder.binding.txtTax.setVisibility((TAX_INCLUSIVE == null) ? View.GONE : View.VISIBLE);

                if(TAX_INCLUSIVE != null && TAX_INCLUSIVE.equals("1"))
                    isInc = true;

                tax += getString(R.string.Tax_Code)+": " + data.get("TAX_CODE");
                tax += "     "+ getString(R.string.Tax_Rate)+": " + data.get("TAX_RATE");
                tax += "     "+ getString(R.string.Inclusive)+": " + (isInc ? "Y" : "N");
                
                holder.binding.txtTax.setText(tax);

                BigDecimal totalDiscAmt = new BigDecimal("0.00");
                BigDecimal totalAmt = new BigDecimal("0.00"); // order_qty * price

                BigDecimal netAmt = new BigDecimal("0.00");
                BigDecimal totalNetAmt = new BigDecimal("0.00");
                BigDecimal taxableAmt = new BigDecimal("0.00");
                BigDecimal taxAmt = new BigDecimal("0.00");

                // The quantity is shown as stored, unlike the free branch, which formats it with
                // qtyFormatter.
                orderStr = data.get("order_qty") + " " + data.get("UOM_CODE") + " x " + currencyUtil.format(data.get("price"));

                // price and order_qty must be numeric text for the BigDecimal constructors.
                BigDecimal price = new BigDecimal(data.get("price"));
                BigDecimal oQty = new BigDecimal(data.get("order_qty"));
                BigDecimal amount = price.multiply(oQty);
                // The gross amount is passed through saveCurrencyDecimalPlace before any discount
                // is applied to it.
                BigDecimal amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amount.doubleValue()));

                BigDecimal tDiscAmt = new BigDecimal("0.00");
                // Line discounts cascade, with each level applied to what is left after the
                // earlier ones. For example, an amount of 100 at 10% then 5% gives 10, then (100 −
                // 10) × 5% = 4.5, so 14.5 in total. Promotion rows read the rates from the plain
                // "disc_percent_0n" keys.
                for(int discIdx = 1; discIdx <= MyApplication.MAX_DISC_LEVEL; discIdx ++) {
                    BigDecimal dRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(data, "disc_percent_0" + discIdx)));
                    BigDecimal inDiscAmt = (amt.subtract(tDiscAmt)).multiply(dRate.divide(new BigDecimal("100")));

                    tDiscAmt = tDiscAmt.add(inDiscAmt);
                }

                tDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tDiscAmt.doubleValue()));

                BigDecimal dAmt = amt.subtract(tDiscAmt);
                BigDecimal tDiscAmt2 = new BigDecimal("0.00");
                // Header discount rates then cascade the same way over the amount left after line
                // discounts. For example, 85.5 at 2% gives 1.71.
                for(int discIdx = 1; discIdx <= MyApplication.MAX_DISC_LEVEL; discIdx ++) {
                    BigDecimal dRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_0" + discIdx)));
                    BigDecimal inDiscAmt = (dAmt.subtract(tDiscAmt2)).multiply(dRate.divide(new BigDecimal("100")));

                    tDiscAmt2 = tDiscAmt2.add(inDiscAmt);
                }

                //tDiscAmt is for original disc
                //tDiscAmt2 is for header disc
                tDiscAmt2 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tDiscAmt2.doubleValue()));
                // From here on, tDiscAmt2 holds the line discount plus the header discount.
                tDiscAmt2 = tDiscAmt.add(tDiscAmt2);

                totalDiscAmt = totalDiscAmt.add(tDiscAmt2);
                totalAmt = totalAmt.add(amt);

                tDiscAmt2 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.doubleValue()));
                // taxable amount = gross − total discount. For example, 100 − 14.5 − 1.71 = 83.79.
                taxableAmt =  totalAmt.subtract(tDiscAmt2);
                taxAmt = new BigDecimal(data.get("tax_amt"));

                // For tax-inclusive lines, the discounted amount is the net and tax is taken out
                // of it. For example, 106 with tax 6 gives net 106 and taxable 100. Exclusive
                // lines show the stored net_amt instead.
                if(isInc){
                    netAmt = currencyUtil.toBigDecimal(taxableAmt);
                    taxableAmt = netAmt.subtract(taxAmt);
                }
                else {
                    netAmt = new BigDecimal(data.get("net_amt"));
                }

                holder.binding.txtTaxAmt.setVisibility(View.VISIBLE);
                holder.binding.txtTaxAmt.setText(getString(R.string.Tax_Amt) + "\n" + currencyUtil.format(taxAmt.doubleValue()));

                holder.binding.txtTaxableAmt.setVisibility(View.VISIBLE);
                holder.binding.txtTaxableAmt.setText(getString(R.string.taxable_amt) + "\n" + currencyUtil.format(taxableAmt.doubleValue()));

                holder.binding.txtNettAmount.setText(getString(R.string.Nett_Amt) + "\n" + currencyUtil.format(netAmt.doubleValue()));

                holder.binding.txtDiscAmt.setVisibility(View.VISIBLE);
                holder.binding.txtDiscAmt.setText(getString(R.string.small_disc_amt) + "\n" + currencyUtil.format(tDiscAmt2.doubleValue()));

                if(!orderStr.equals("")){
                    holder.binding.txtOrderQuantity.setText(getString(R.string.Order_Quantity)+"\n" + orderStr);
                }
                else {
                    holder.binding.txtOrderQuantity.setVisibility(View.GONE);
                }

                holder.binding.txtOrderQuantity.setVisibility(View.VISIBLE);
                holder.binding.txtNettAmount.setVisibility(View.VISIBLE);

                // Line rates are listed first, then header rates, joined by " + ", for example "10
                // + 5 + 2". In this branch every rate is formatted with
                // displayCurrencyDecimalPlace.
                String discStr = "";

                if(MyApplication.getDiscRate(data, "disc_percent_01") > 0){
                    discStr = ""+ MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(data, "disc_percent_01"));
                }

                if(MyApplication.getDiscRate(data, "disc_percent_02") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(data, "disc_percent_02"));
                }

                if(MyApplication.getDiscRate(data, "disc_percent_03") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(data, "disc_percent_03"));
                }

                if(MyApplication.getDiscRate(data, "disc_percent_04") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(data, "disc_percent_04"));
                }

                if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_01") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_01"));
                }

                if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_02") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_02"));
                }

                if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_03") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_03"));
                }

                if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_04") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_04"));
                }

                if(discStr.isEmpty() == false) {
                    holder.binding.txtDisc.setVisibility(View.VISIBLE);
                    holder.binding.txtDisc.setText(getString(R.string.small_disc_percent)+" : " + discStr);
                }
            } else if(data.get(LINETYPE) != null && "0.00".equalsIgnoreCase(data.get("net_local_amt"))){
                // Promotion rows with a net_local_amt of exactly "0.00" are shown as free goods:
                // the FOC label with the formatted quantity and UOM, and a fixed net of 0.00.
                if(shortBalance){
                    holder.binding.imgPreview.setImageResource(R.drawable.out_of_stock_48);
                }
                String orderStr = qtyFormatter.format(data.get("order_qty")) + " " + data.get("UOM_CODE");

                holder.binding.txtOrderQuantity.setVisibility(View.VISIBLE);

                if(!orderStr.equals("")){
                    holder.binding.txtOrderQuantity.setText(getString(R.string.FOC) + " : " + orderStr);
                }
                else {
                    holder.binding.txtOrderQuantity.setVisibility(View.GONE);
                }

                holder.binding.txtNettAmount.setVisibility(View.VISIBLE);
                holder.binding.txtNettAmount.setText(getString(R.string.Nett_Amt) + "\n 0.00");
            }
            else if(data.get("Order") != null){
                // Order rows are the "Order" copies made in loadData; the tax keys come from the
                // item URI.
                if(holder.lineType != "P") {
                    holder.binding.imgPreview.setImageResource(isTheme ? R.drawable.order_26 : R.drawable.order_white_26);
                }
                if(shortBalance){
                    holder.binding.imgPreview.setImageResource(R.drawable.out_of_stock_48);
                }
                String TAX_INCLUSIVE = data.get(ItemModel.CONTENT_URI + "/_tax_inclusive");
                String tax = "";
                boolean isInc = false;

                holder.binding.txtTax.setVisibility((TAX_INCLUSIVE == null) ? View.GONE : View.VISIBLE);

                if(TAX_INCLUSIVE != null && TAX_INCLUSIVE.equals("1"))
                    isInc = true;

                tax += getString(R.string.Tax_Code)+": " + data.get(ItemModel.CONTENT_URI + "/_tax_code");
                tax += "     "+ getString(R.string.Tax_Rate)+": " + data.get(ItemModel.CONTENT_URI + "/_tax_rate");
                tax += "     "+ getString(R.string.Inclusive)+": " + (isInc ? "Y" : "N");
                
                holder.binding.txtTax.setText(tax);

                BigDecimal totalDiscAmt = new BigDecimal("0.00");
                BigDecimal totalAmt = new BigDecimal("0.00"); // order_qty * price

                BigDecimal netAmt = new BigDecimal("0.00");
                BigDecimal totalNetAmt = new BigDecimal("0.00");
                BigDecimal taxableAmt = new BigDecimal("0.00");
                BigDecimal taxAmt = new BigDecimal("0.00");

                // Each UOM with a quantity adds its own line, such as "1 CTN x 24.00" then "3 PCS
                // x 2.00". Every one of these UOMs feeds the totals, not only the first one that
                // loadData checked for stock.
                String orderStr = "";
                int maxUOMIdx = MyApplication.MAX_UOM;

                for(int i = 1; i <= maxUOMIdx; i ++){
                    if(data.get(ItemModel.CONTENT_URI + "/_uom_index_" + i) != null) {
                        String idx = data.get(ItemModel.CONTENT_URI + "/_uom_index_" + i);

                        if(data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + idx) != null) {
                            if(!orderStr.equals("")) {
                                orderStr += "\n";
                            }

                            orderStr += data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + idx)+ " " + data.get(ItemModel.CONTENT_URI + "/_uom_code_" + idx);
                            orderStr += " x " + currencyUtil.format(data.get(ItemModel.CONTENT_URI + "/_unit_price_" + idx));

                            BigDecimal price = new BigDecimal(data.get(ItemModel.CONTENT_URI + "/_unit_price_" + idx));
                            BigDecimal oQty = new BigDecimal(data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + idx));
                            BigDecimal amount = price.multiply(oQty);
                            // Per UOM, the gross amount is passed through
                            // saveCurrencyDecimalPlace, then line and header discounts cascade as
                            // in the promotion branch, but the line rates are read from
                            // CallCardDtlModel URI keys.
                            BigDecimal amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amount.doubleValue()));

                            BigDecimal tDiscAmt = new BigDecimal("0.00");
                            for(int discIdx = 1; discIdx <= MyApplication.MAX_DISC_LEVEL; discIdx ++) {
                                BigDecimal dRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + discIdx)));
                                BigDecimal inDiscAmt = (amt.subtract(tDiscAmt)).multiply(dRate.divide(new BigDecimal("100")));

                                tDiscAmt = tDiscAmt.add(inDiscAmt);
                            }

                            tDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tDiscAmt.doubleValue()));
                            BigDecimal dAmt = amt.subtract(tDiscAmt);
                            BigDecimal tDiscAmt2 = new BigDecimal("0.00");

                            for(int discIdx = 1; discIdx <= MyApplication.MAX_DISC_LEVEL; discIdx ++) {
                                BigDecimal dRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_0" + discIdx)));
                                BigDecimal inDiscAmt = (dAmt.subtract(tDiscAmt2)).multiply(dRate.divide(new BigDecimal("100")));

                                tDiscAmt2 = tDiscAmt2.add(inDiscAmt);
                            }

                            tDiscAmt2 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tDiscAmt2.doubleValue()));
                            tDiscAmt2 = tDiscAmt.add(tDiscAmt2);

                            totalDiscAmt = totalDiscAmt.add(tDiscAmt2);
                            totalAmt = totalAmt.add(amt);

                            // Tax and net are taken from the stored per-UOM amounts and summed,
                            // not recomputed from the discounts.
                            taxAmt = taxAmt.add(new BigDecimal(data.get(CallCardDtlModel.CONTENT_URI+"/_tax_amt_" + idx)));
                            totalNetAmt = totalNetAmt.add(new BigDecimal(data.get(CallCardDtlModel.CONTENT_URI+"/_net_amt_" + idx)));
                        }
                    }
                }


                // The summed discount and tax are passed through saveCurrencyDecimalPlace once
                // more before the taxable amount is derived.
                BigDecimal tDiscAmt2 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.doubleValue()));
                taxableAmt =  totalAmt.subtract(tDiscAmt2);
                taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxAmt.doubleValue()));

                // Inclusive lines use the discounted gross as net, with tax backed out. Exclusive
                // lines show the summed stored per-UOM net amounts.
                if(isInc){
                    netAmt = currencyUtil.toBigDecimal(taxableAmt);
                    taxableAmt = netAmt.subtract(taxAmt);
                }
                else {
                    netAmt = totalNetAmt;
                }

                holder.binding.txtTaxableAmt.setVisibility(View.VISIBLE);
                holder.binding.txtTaxableAmt.setText(getString(R.string.taxable_amt) + "\n" + currencyUtil.format(taxableAmt));

                holder.binding.txtTaxAmt.setVisibility(View.VISIBLE);
                holder.binding.txtTaxAmt.setText(getString(R.string.Tax_Amt) + "\n" + currencyUtil.format(taxAmt));

                holder.binding.txtNettAmount.setText(getString(R.string.Nett_Amt) + "\n" + currencyUtil.format(netAmt));

                holder.binding.txtDiscAmt.setVisibility(View.VISIBLE);
                holder.binding.txtDiscAmt.setText(getString(R.string.small_disc_amt) + "\n" + currencyUtil.format(tDiscAmt2));

                if(!orderStr.equals("")){
                    holder.binding.txtOrderQuantity.setText(getString(R.string.Order_Quantity) + "\n" + orderStr);
                }
                else {
                    holder.binding.txtOrderQuantity.setVisibility(View.GONE);
                }

                holder.binding.txtOrderQuantity.setVisibility(View.VISIBLE);
                holder.binding.txtNettAmount.setVisibility(View.VISIBLE);

                String discStr = "";

                // Line rates here use displayPercentDecimalPlace, while header rates still use
                // displayCurrencyDecimalPlace.
                if(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_01") > 0){
                    discStr = ""+ MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_01"));
                }

                if(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_02") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_02"));
                }

                if(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_03") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_03"));
                }

                if(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_04") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_04"));
                }

                if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_01") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_01"));
                }

                if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_02") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_02"));
                }

                if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_03") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_03"));
                }

                if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_04") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_04"));
                }

                if(discStr.isEmpty() == false) {
                    holder.binding.txtDisc.setVisibility(View.VISIBLE);
                    holder.binding.txtDisc.setText(getString(R.string.small_disc_percent) +" : "+ discStr);
                }

                String remarkTxt = data.get("remark");
                // The indicator is the raw remark, so the view shows only when a remark exists;
                // see setText.
                setText(holder.binding.txtRemark, "Remark: " + remarkTxt, remarkTxt);
            }
            else if(data.get("FOC") != null){
                // loadData creates FOC rows only for a non-empty _foc_qty, so this check holds for
                // them. The row shows the free icon, the quantity in its FOC UOM, and a net of
                // 0.00.
                String focQty = data.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");

                if(focQty != null && !"".equals(focQty)) {
                    // Set here so that a tap on this row passes the item and batch as a free line.
                    holder.lineType = "F";
                    holder.binding.imgPreview.setImageResource(isTheme ? R.drawable.free_26 : R.drawable.free_white_26);
                    if(shortBalance){
                        holder.binding.imgPreview.setImageResource(R.drawable.out_of_stock_48);
                    }
                    String orderStr = " " + qtyFormatter.format(data.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty")) + " " + data.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom");

                    holder.binding.txtOrderQuantity.setText(getString(R.string.FOC) + " : " + orderStr);
                    holder.binding.txtOrderQuantity.setVisibility(View.VISIBLE);
                    holder.binding.txtNettAmount.setText(getString(R.string.Nett_Amt) + "\n 0.00");
                    holder.binding.txtNettAmount.setVisibility(View.VISIBLE);

                    String remarkTxt = data.get("remark");

                    if(remarkTxt != null && !remarkTxt.equals(""))
                    {
                        holder.binding.txtRemark.setText("Remark: " + remarkTxt);
                        holder.binding.txtRemark.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.binding.txtRemark.setVisibility(View.GONE);
                    }
                }
            }
            else if(data.get("SERVICE") != null){
                // Service rows have no icon and open the service editor when tapped.
                holder.lineType = "S";
                holder.binding.imgPreview.setVisibility(View.GONE);
                String TAX_INCLUSIVE = data.get("TAX_INCLUSIVE");
                String tax = "";
                boolean isInc = false;

                holder.binding.txtTax.setVisibility((TAX_INCLUSIVE == null) ? View.GONE : View.VISIBLE);

                if(TAX_INCLUSIVE != null && TAX_INCLUSIVE.equals("1"))
                    isInc = true;

                tax = getString(R.string.Tax_Code) + ": " + data.get("TAX_CODE");
                tax += "     "+ getString(R.string.Tax_Rate) +": " + data.get("TAX_RATE");
                tax += "     "+ getString(R.string.Inclusive)+": " + (isInc ? "Y" : "N");

                holder.binding.txtTax.setText(tax);

                BigDecimal subTotalAmt = new BigDecimal("0.00"); // order_qty * price
                // Service amounts start from the stored order_amt, converted through
                // currencyUtil.toBigDecimal, rather than from quantity times price.
                BigDecimal orderAmt = new BigDecimal(data.get("order_amt"));
                BigDecimal subTotal = currencyUtil.toBigDecimal(orderAmt);

                BigDecimal tDiscAmt = new BigDecimal("0.00");
                // Line then header discounts cascade as in the order branch. For example, 50.00 at
                // 10% gives 5.00, and with no header discount the net is 45.00.
                for(int discIdx = 1; discIdx <= MyApplication.MAX_DISC_LEVEL; discIdx ++) {
                    BigDecimal dRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + discIdx)));
                    BigDecimal inDiscAmt = (subTotal.subtract(tDiscAmt)).multiply(dRate.divide(new BigDecimal("100")));

                    tDiscAmt = tDiscAmt.add(inDiscAmt);
                }

                tDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tDiscAmt.doubleValue()));
                BigDecimal dAmt = subTotal.subtract(tDiscAmt);
                BigDecimal tDiscAmt2 = new BigDecimal("0.00");

                for(int discIdx = 1; discIdx <= MyApplication.MAX_DISC_LEVEL; discIdx ++) {
                    BigDecimal dRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_0" + discIdx)));
                    BigDecimal inDiscAmt = (dAmt.subtract(tDiscAmt2)).multiply(dRate.divide(new BigDecimal("100")));

                    tDiscAmt2 = tDiscAmt2.add(inDiscAmt);
                }

                tDiscAmt2 = tDiscAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tDiscAmt2.doubleValue())));
                // Exclusive tax is added to the net. For example, 45.00 plus 2.70 tax shows 47.70,
                // while an inclusive line shows 45.00.
                BigDecimal netAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(subTotal.subtract(tDiscAmt2).doubleValue()));
                BigDecimal taxAmt = new BigDecimal(data.get("tax_amt"));
                BigDecimal dbAfterAdjAmt = new BigDecimal("0.00");

                if(isInc == false){
                    netAmt = netAmt.add(taxAmt);
                }

                // The discount amount is shown only when it is positive.
                if(tDiscAmt2.doubleValue() > 0) {
                    holder.binding.txtDiscAmt.setVisibility(View.VISIBLE);
                    holder.binding.txtDiscAmt.setText(getString(R.string.small_disc_amt) + "\n" + currencyUtil.format(tDiscAmt2));
                }
                else {
                    holder.binding.txtDiscAmt.setVisibility(View.GONE);
                }

                String discStr = "";

                if(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_01") > 0){
                    discStr = ""+ MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_01"));
                }

                if(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_02") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_02"));
                }

                if(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_03") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_03"));
                }

                if(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_04") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_04"));
                }

                if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_01") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_01"));
                }

                if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_02") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_02"));
                }

                if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_03") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_03"));
                }

                if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_04") > 0){
                    if(discStr.isEmpty() == false)
                        discStr += " + ";

                    discStr += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_04"));
                }

                if(discStr.isEmpty() == false) {
                    holder.binding.txtDisc.setVisibility(View.VISIBLE);
                    holder.binding.txtDisc.setText(ctx.getString(R.string.small_disc_percent)+" : " + discStr);
                }

                // The tax amount is shown only when it is non-zero.
                if(taxAmt.doubleValue() != 0) {
                    holder.binding.txtTaxAmt.setVisibility(View.VISIBLE);
                    holder.binding.txtTaxAmt.setText(getString(R.string.Tax_Amt) + "\n" + currencyUtil.format(taxAmt));
                }

                // For a zero or negative order amount, the stored net_amt is shown instead of the
                // computed one.
                if(subTotal.doubleValue() <= 0){
                    netAmt = new BigDecimal(data.get("net_amt"));
                }

                String orderStr = currencyUtil.format(netAmt);

                // Negative nets are wrapped in a red font tag, which Html.fromHtml below renders.
                if(netAmt.doubleValue() < 0){
                    orderStr = "<font color='red'>" + orderStr + "</font>";
                }

                holder.binding.txtNettAmount.setVisibility(View.VISIBLE);
                holder.binding.txtNettAmount.setText(Html.fromHtml(getString(R.string.Nett_Amt) + " : " + orderStr));

                String remarkTxt = data.get("remark");

                // The visibility set here is then settled by the explicit check that follows,
                // which shows "Remark: " plus the text only for a non-empty remark.
                setText(holder.binding.txtRemark, remarkTxt);

                if(remarkTxt != null && !remarkTxt.equals(""))
                {
                    holder.binding.txtRemark.setText("Remark: " + remarkTxt);
                    holder.binding.txtRemark.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.binding.txtRemark.setVisibility(View.GONE);
                }
            }

            return row;
        }
    }

    /**
     * Row state that getView fills and the tap listener reads back: line kind, identifiers and
     * promotion details for the tapped row. One holder belongs to each row view and is reused when
     * the view is recycled.
     */
    @SuppressWarnings("CanBeFinal")
    static class ViewHolder{
        private CallcardPreviewRowSubviewV3Binding binding;
        /**
         * True when the row map carries PromoNoAvail; such promotion rows ignore taps.
         */
        boolean promoNoAvail;
        String uuid = null;
        String promouuid = null;
        /**
         * "N" normal, "F" free of charge, "P" promotion, "S" service; the tap handler branches on
         * it.
         */
        String lineType = "N";
        String promoType = null;
        /**
         * Checked against SINGLE_PROMOTION_IDS when a promotion row is tapped.
         */
        String promoHeaderID = "";
        String itemCode = "";
        String itemId = "";
        /**
         * Null for rows without a batch, and reset to null on every normal row before use.
         */
        String batchNo = null;

        ViewHolder(CallcardPreviewRowSubviewV3Binding binding){
            this.binding = binding;
        }

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public String getItemId() {
            return itemId;
        }

        public String getBatchNo() {
            return this.batchNo;
        }

        public void setBatchNo(String batchNo){
            this.batchNo = batchNo;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getUUID() {
            return this.uuid;
        }

        public void setUUID(String uuid){
            this.uuid = uuid;
        }

        public String getPromoUUID(){
            return this.promouuid;
        }

        public void setPromoUUID(String uuid){
            this.promouuid = uuid;
        }

        public String getPromoType() {
            return promoType;
        }

        public void setPromoType(String promoType) {
            this.promoType = promoType;
        }

        public String getPromoHeaderID() {
            return promoHeaderID;
        }

        public void setPromoHeaderID(String promoHeaderID) {
            this.promoHeaderID = promoHeaderID;
        }
    }
}
