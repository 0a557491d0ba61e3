/*
 * Builds and shows the line list of the current call card: promotion lines, order and
 * free-of-charge lines, and service lines, each with quantities, discounts, tax and net amount,
 * plus a footer of header totals. onActivityCreated reads settings and intent extras. onStart
 * wires the add-service button and row taps, but only outside reprint mode. Each onResume runs
 * LoadDataTask, whose background loadData merges MyApplication.SALES_DETAIL_LIST and
 * CALLCARD_DETAIL_LIST into row maps, flags stock shortfalls, sorts them and posts a new adapter
 * to the UI thread. The adapter's getView picks a layout from marker keys in each map and fills a
 * ViewHolder, which the tap listener later reads to decide which screen to open.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.databinding.CallCardPreviewViewV2Binding;
import com.ixronex.ssp.activities.databinding.CallcardPreviewRowSubviewV3Binding;
import com.ixronex.ssp.callcard.order.CallCardActivity;
import com.ixronex.ssp.callcard.order.CallCardProductView;
import com.ixronex.ssp.callcard.order.CallCardViewModel;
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
 * The hosting activity must implement CallCardInterface, because the adapter casts its context to
 * that type to read the theme, and its layout must hold a ListView with id android.R.id.list. Most
 * data comes from static state in MyApplication, not from arguments.
 */
public class CallCardProductListViewV3 extends ListFragment {
    private     static final String            TAG                 = CallCardProductListViewV3.class.getSimpleName();
    /**
     * Map key that loadData puts on promotion lines. getView tests only whether the key is
     * present, not its value, to choose the promotion layout and set lineType "P".
     */
    private     static final String            LINETYPE            = "LineType";

    private     CurrencyUtil                   currencyUtil;
    private     QtyFormatter                   qtyFormatter;
    private     CallCardPreviewViewV2Binding   mBinding;
    private     CallCardProdListAdapter        adapter;
    private     SspDb                          db;
    /**
     * Scroll state saved by onPause and restored after each reload: index is the first visible
     * position, with -1 meaning nothing saved yet, and top is that row's pixel offset from the
     * list top.
     */
    private     int                            index               = -1, top = 0;
    private     SysSettings                    sysSettings;
    /**
     * Shows or hides qtyRow in initUI; the total quantity text itself is filled in
     * LoadDataTask.onPostExecute from the "TotalQty" header entry.
     */
    private     boolean                        moShowTtlQty;
    /**
     * When true, rows are sorted by line number and the stored "ItemSort" preference is ignored.
     */
    private     boolean                        moSortByInputSeq;
    /**
     * Comes from the "REPRINT" intent extra. When true, onStart skips the add-service button and
     * the row tap listener, the unavailable-promotion label stays hidden, and short-balance
     * highlighting for order type "c" is turned off.
     */
    private     boolean                        isReprintMode       = false;
    /**
     * Order type from the intent extras. Item taps in a host other than CallCardActivity go to
     * VanCallCardTabViewV3 when this is "a", and to DMSCallCardTabViewV2 otherwise.
     */
    private     String                         type                = "";
    private     CallCardViewModel              callCardVM;

    /**
     * Passed as "NegTotalAmt" to the service line screen. initProperties takes it from the invoice
     * setting or the sales order setting, depending on the header's order type.
     */
    protected   boolean                        allowNegSIAmt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the binding root is returned unattached and the framework
        // attaches it to the container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.call_card_preview_view_v2, container, false);
        return mBinding.getRoot();
    }

    /**
     * initProperties has to run before initUI, because initUI reads moShowTtlQty, which
     * initProperties loads from SysSettings.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initProperties();
        initUI();
        return;
    }

    protected void initProperties() {
        this.db             = SFADatabase.getDao(SspDb.class);
        this.sysSettings    = new SysSettings(getActivity());
        this.moShowTtlQty   = this.sysSettings.isMoShowTtlQty();
        this.moSortByInputSeq = this.sysSettings.isMoSortByInputSeq();
        this.currencyUtil   = new CurrencyUtil();
        this.qtyFormatter   = new QtyFormatter();
        this.callCardVM     = new CallCardViewModel(getActivity());
        // The header order type picks the setting: an invoice type uses isMoInvNegSI, any other
        // type uses isMoSONegSI. The header map must already hold the order_type entry when the
        // fragment starts.
        this.allowNegSIAmt  = CallCardType.isInvoice(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type"))
                            ? sysSettings.isMoInvNegSI()
                            : sysSettings.isMoSONegSI();

        // isReprintMode
        Bundle bundle = this.getActivity().getIntent().getExtras();
        // With no extras, isReprintMode stays false and type stays "", so taps in a
        // non-CallCardActivity host go to the DMSCallCardTabViewV2 branch.
        if (bundle != null) {
            this.isReprintMode = bundle.getBoolean("REPRINT", false);
            this.type          = bundle.getString(CallCardHdrModel.CONTENT_URI + "/order_type", "");
        }
    }

    protected void initUI() {
        // moShowTtlQty must already be loaded here, which onActivityCreated ensures by calling
        // initProperties first.
        this.mBinding.qtyRow.setVisibility(this.moShowTtlQty ? View.VISIBLE : View.GONE);
    }

    public void onStart() {
        super.onStart();

        View rootView = getView();
        // In reprint mode the list stays read-only: there is no add-service button and tapping a
        // row does nothing.
        if (rootView != null && !isReprintMode) {
            this.mBinding.btnAddService.setVisibility(View.VISIBLE);
            this.mBinding.btnAddService.setOnClickListener(v -> actionAddServiceItem());

            // ListFragment needs this id for its list; the same ListView later receives the
            // adapter that loadData sets.
            ListView lv_pd = (ListView) rootView.findViewById(android.R.id.list);

            lv_pd.setTextFilterEnabled(true);
            lv_pd.setOnItemClickListener(  (AdapterView<?> l, View v, int position, long id) -> {
                // getView stored the tag on each row view, so the holder reflects whatever line
                // was last bound to the tapped view. A null tag means the row was never bound and
                // the tap is ignored.
                ViewHolder holder = (ViewHolder) v.getTag();

                if (holder != null) {
                    // lineType chooses the action: "S" reopens a service line for editing, "P"
                    // handles promotions, and any other value ("N" or "F") selects an item.
                    if (holder.lineType.equals("S")) {
                        //Update
                        actionUpdateServiceItem(holder.getUUID());
                    }
                    else if (holder.lineType.equalsIgnoreCase("P")) {
                        String promohdrid = holder.getPromoHeaderID();
                        String itemId     = holder.getItemId();

                        // Lines marked PromoNoAvail have a promotion header that is not in the
                        // customer's current promotion list, so tapping them opens nothing.
                        if (holder.promoNoAvail)
                            return;

                        //Single Promo
                        if (MyApplication.SINGLE_PROMOTION_IDS != null && promohdrid != null && MyApplication.SINGLE_PROMOTION_IDS.contains(promohdrid)) {
                            if(getActivity() instanceof CallCardActivity) {
                                SelectedItemObject objSelectedItem = new SelectedItemObject();
                                objSelectedItem.setItemId(itemId);
                                objSelectedItem.setPromoId(promohdrid);
                                ((CallCardActivity) getActivity()).setSelectedItem(objSelectedItem);
                            }
                        }
                        else {
                            String promouuid    = holder.getPromoUUID();
                            String promoid      = holder.getPromoHeaderID();
                            String promotype    = holder.getPromoType();

                            Intent ipm = null;
                            // Promotion types "z", "l" and "f" open PromoOrderTabActivity, keyed
                            // by the promotion line UUID plus the location and company ids. Every
                            // other type opens CallCardPromoHeaderAdvView, keyed by the line UUID
                            // and the header id.
                            switch (promotype) {
                                case "z":
                                case "l":
                                case "f":
                                    ipm = new Intent(getActivity(), PromoOrderTabActivity.class);
                                    ipm.putExtra("UUID", promouuid);
                                    ipm.putExtra("id", promoid);
                                    ipm.putExtra("LocationId", MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI+"/id"));
                                    ipm.putExtra("CompanyId", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/company_id"));
                                    break;
                                default:
                                    ipm = new Intent(getActivity(), CallCardPromoHeaderAdvView.class);
                                    ipm.putExtra(CallCardDtlModel.CONTENT_URI.toString(), promouuid);
                                    ipm.putExtra("promotion_hdr_id", promoid);
                                    ipm.putExtra("id", promoid);
                                    break;
                            }
                            // Both target screens get the promotion type, whichever branch built
                            // the intent.
                            ipm.putExtra("promotion_type", promotype);
                            startActivity(ipm);
                        }
                    }
                    else {
                        // CallCardActivity takes the selection as an object holding item id and
                        // batch number. Other hosts get the item code through the static
                        // CALLCARD_PREVIEW_SELECTEDITEM and then read it in their no-argument
                        // setSelectedItem.
                        if(getActivity() instanceof CallCardActivity) {
                            SelectedItemObject objSelectedItem = new SelectedItemObject();
                            objSelectedItem.setItemId(holder.getItemId());
                            objSelectedItem.setBatchNo(holder.getBatchNo());
                            ((CallCardActivity) getActivity()).setSelectedItem(objSelectedItem);
                        }
                        else {
                            MyApplication.CALLCARD_PREVIEW_SELECTEDITEM = (holder.getItemCode());
                            if (type.equalsIgnoreCase("a")) {
                                if (getActivity() instanceof VanCallCardTabViewV3)
                                    ((VanCallCardTabViewV3) getActivity()).setSelectedItem();
                            }
                            else {
                                if (getActivity() instanceof DMSCallCardTabViewV2) {
                                    ((DMSCallCardTabViewV2) getActivity()).setSelectedItem();
                                }
                            }
                        }
                    }
                }
            });
        }

        // The totals row is shown in every mode, reprint included; its values are filled after
        // each reload.
        this.mBinding.totalRow.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a new service line; with a null UUID, actionServiceItem leaves out the update extras.
     */
    protected void actionAddServiceItem() {
        actionServiceItem(null);
    }
    /**
     * Opens an existing service line; the UUID comes from the tapped row's holder.
     */
    protected void actionUpdateServiceItem(String uuid) {
        actionServiceItem(uuid);
    }
    protected void actionServiceItem(String uuid) {
        // The service screen reads these statics, so they have to be set before startActivity: the
        // delivery date copies the header document date and the sales type is fixed to "c".
        MyApplication.HEADER_DEL_DATE = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date");
        MyApplication.SALES_TYPE = "c";

        Intent intent = new Intent(getActivity(), CallCardProductView.class);

        // Only an update carries the detail UUID and the "Update" flag; without them the product
        // view treats the call as a new service line.
        if (uuid != null) {
            intent.putExtra(SalesOdrDtlModel.CONTENT_URI.toString(), uuid);
            intent.putExtra("Update", "Update");
        }

        // Header ids and the negative-amount permission go out on both the add and the update
        // path.
        intent.putExtra("Type", "SERVICE");
        intent.putExtra("NegTotalAmt", allowNegSIAmt);
        intent.putExtra("division_id", MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"));
        intent.putExtra("customer_id", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
        intent.putExtra("company_id", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/company_id"));
        intent.putExtra("location_id", MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI+"/id"));

        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        hideKeyboard();
        // A reload runs on every resume, so after returning from the service or promotion screens
        // the list and totals reflect changes those screens made to the shared lists.
        new LoadDataTask().execute();
    }

    private void hideKeyboard() {
        // getView() must be non-null here, which holds from onResume because onCreateView always
        // returns a root view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    public void onPause() {
        super.onPause();
        try {
            // Remembers the first visible row and its pixel offset so the next reload can put the
            // list back where it was. With no child view, top falls back to 0; any exception, such
            // as the list not being ready, is only logged.
            index = getListView().getFirstVisiblePosition();
            View v = getListView().getChildAt(0);
            top = (v == null) ? 0 : (v.getTop());
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Shows the loading view, builds the rows off the UI thread through loadData, and then fills
     * the footer totals. loadData posts the new adapter to the UI thread before doInBackground
     * returns, so that post is queued ahead of onPostExecute and the scroll restore applies to the
     * new adapter.
     */
    private class LoadDataTask extends AsyncTask<Void, Integer, Void> {
        private View loadingView;

        @Override
        protected void onPreExecute() {
            // The layout may lack a loadingView, so every use of it is guarded against null.
            loadingView = getView().findViewById(R.id.loadingView);
            if (loadingView != null)
                loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The fragment may have been detached or its activity closed while loading ran;
            // touching views then would fail, so the result is dropped.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (loadingView != null)
                loadingView.setVisibility(View.GONE);
            // index stays -1 until the first onPause, so the first load keeps the list at its
            // default top position.
            if (index != -1)
                getListView().setSelectionFromTop(index, top);

            // The header values are shown exactly as stored; only the subtotal below is computed
            // and formatted.
            CallCardProductListViewV3.this.mBinding.totalQty.setText(MyApplication.CALLCARD_HEADER.get("TotalQty"));

            CallCardProductListViewV3.this.mBinding.txtDiscValue.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_amt"));
            CallCardProductListViewV3.this.mBinding.txtGSTValue.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/tax_amt"));
            CallCardProductListViewV3.this.mBinding.txtTotalAmtValue.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt"));

            // Each of these header entries must be a numeric string, since the BigDecimal
            // constructor throws on null or non-numeric text.
            BigDecimal discAmt = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_amt"));
            BigDecimal gstAmt  = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/tax_amt"));
            BigDecimal subTotalAmt = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt"));
            // The subtotal is recovered from the header as net minus tax plus discount. For
            // example, net 106.00, tax 6.00 and discount 10.00 give 106.00 - 6.00 + 10.00 =
            // 110.00.
            subTotalAmt = subTotalAmt.subtract(gstAmt).add(discAmt);

            CallCardProductListViewV3.this.mBinding.txtSubTotalValue.setText(currencyUtil.format(subTotalAmt));
        }
    }

    // Load list data
    public void loadData() {
        // Builds one row map per displayed line in three passes: promotion lines from
        // SALES_DETAIL_LIST, then order and FOC rows from CALLCARD_DETAIL_LIST, then service lines
        // from SALES_DETAIL_LIST. balances caches stock per item or per inventory key for this
        // call only, so each reload starts again from database values.
        List<Map<String, Object>> loadedData 		= new Vector<Map<String, Object>>();
        Vector<?> 			 	  promoHeaders      = null;
        Map<String, Double>		  balances			= new HashMap<String, Double>();

        // Holds the promotions the current customer qualifies for; a promotion line whose header
        // is missing from this list is marked as unavailable.
        promoHeaders = loadPromoHeaders();

         // For Promotion
        for (int i=MyApplication.SALES_DETAIL_LIST.size()-1; i>=0; i--) {
            Map<String, String> map = MyApplication.SALES_DETAIL_LIST.get(i);

            //Check Qty
            if (
                "0".equalsIgnoreCase(map.get("order_qty")) ||
                "0.0".equalsIgnoreCase(map.get("order_qty"))
            )
                continue;

            // Service lines are left for the third pass, so this branch is empty on purpose.
            if (
                    map.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item") != null
                    && "Y".equals(map.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item"))
            ) {
            } else {
                // The promotion maps here are the shared ones in SALES_DETAIL_LIST and are changed
                // in place, so keys written below, like PROMO_CODE or PromoNoAvail, are still
                // there on the next reload.
                String sPromotionHdrId = map.get("promotion_hdr_id");
                String promo_no_avail = "";

                boolean bPromoFound = false;
                if (promoHeaders != null) {
                    for (int j = 0; j < promoHeaders.size(); j++) {
                        HashMap<String, Object> promoPropertyMap = (HashMap<String, Object>) promoHeaders.get(j);
                        // The header id is matched without regard to case. A line with no
                        // promotion_hdr_id never matches and ends up in the unavailable branch.
                        if ((sPromotionHdrId != null) && (sPromotionHdrId.equalsIgnoreCase((String) promoPropertyMap.get("id")))) {
                            String sPromoTotalType = (String) promoPropertyMap.get("promotion_type");
                            String sPromoHdrCode = (String) promoPropertyMap.get("code");
                            String sPromoHdrDesc = (String) promoPropertyMap.get("description");

                            map.put("promotion_type", sPromoTotalType);
                            map.put(LINETYPE, "Promo");

                            // The promotion header code becomes the bracketed suffix of the line's
                            // code label.
                            promo_no_avail = sPromoHdrCode;

                            bPromoFound = true;
                        }
                    }
                }

                if (!bPromoFound) {
                    // The header is read straight from the database only to get its code for the
                    // label; the line still counts as unavailable because the customer's search
                    // did not return it.
                    HashMap<String, String> promo = db.loadPromoHdrById(sPromotionHdrId);

                    if (promo != null)
                        promo_no_avail = promo.get("code");

                    // Any non-null value marks the line as unavailable: getView then shows the
                    // unavailable label and the tap listener ignores the row.
                    map.put("PromoNoAvail", "1");
                    map.put(LINETYPE, "Promo");
                }

                // With PRODUCT_CODE "A100" and header code "PR1", the label becomes "A100 [PR1]".
                // If the database lookup found nothing, the suffix is " []"; only a null code
                // drops the suffix.
                map.put("PROMO_CODE", map.get("PRODUCT_CODE") + (promo_no_avail != null ? " [" + promo_no_avail + "]" : ""));
                map.put("PROMO_DESC", map.get("PRODUCT_DESC"));

                // clear item code and description for promotion lines
                map.put("code", "");
                map.put("description", "");

                // SHORT BALANCE
                if (!"0".equalsIgnoreCase(map.get("order_qty")) && !"0.0".equalsIgnoreCase(map.get("order_qty"))) {
                    // Promotion lines cache stock by bare item id, looked up by location, not by
                    // the composite batch key used for order lines.
                    if ( balances.get(map.get("item_id")) == null ) {
                        // The division location is the default. moVanSales "1" switches to the
                        // user's division location, and moVanSalesCC "1" is checked last, so it
                        // switches back when both are set.
                        String balloc_id = MyApplication.DIVISION_LOCATION_ID;

                        if (MyApplication.SYSTEM_SETTINGS.get("moVanSales")!= null && ("1").equals(MyApplication.SYSTEM_SETTINGS.get("moVanSales")))
                            balloc_id = MyApplication.USER_DIVISION_LOCATION_ID;

                        if (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC")!= null && ("1").equals(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC")))
                            balloc_id = MyApplication.DIVISION_LOCATION_ID;

                        Map<String, String> balance = db.findInvBalByLocationId(map.get("item_id"), balloc_id);

                        if (balance != null) {
                            double balance_qty = MyApplication.parseQty(balance.get("balance_qty"));

                            balances.put(map.get("item_id"), balance_qty);
                        }
                    }

                    // If the database had no balance row, balances.get returns null and unboxing
                    // it throws; the catch leaves balance at 0, so any positive quantity is then
                    // flagged short.
                    double balance = 0d;

                    try {
                        balance = balances.get(map.get("item_id"));
                    } catch (Exception e){}

                    // The flag is cleared first because the map is shared and keeps it from
                    // earlier loads; the flag must match the current stock.
                    map.remove("SHORT_BALANCE");
                    // Required quantity is order_qty times uom_rate, cut to an int. Example: qty
                    // 1.5 at rate 3 gives 4.5, cut to 4, so a balance of 4 is not short. Promotion
                    // lines do not lower the cached balance.
                    if (map.get("order_qty") != null && (balance - ((int) (Double.parseDouble(map.get("order_qty")) *
                            MyApplication.parseQty(map.get("uom_rate"))))) < 0) {
                        map.put("SHORT_BALANCE", "Y");
                    }
                }

                loadedData.add(0, (Map) map);
            }
        }

        callCardVM.sort();
        // Sales Order
        for (int i=0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
            Map<String, Object> dataMap = (Map) MyApplication.CALLCARD_DETAIL_LIST.get(i);
            // UOM slots run from 1 to MAX_UOM; an empty slot is skipped, and a slot's code links
            // to the quantity, rate and price keys for that unit.
            for (int j=1; j <= MyApplication.MAX_UOM; j++) {
                if (dataMap.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) == null) {
                    continue;
                }

                String uomcode = (String) dataMap.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
                // The first unit with an order quantity creates the row, and the break below stops
                // the search. getView later adds up the amounts of every unit on the detail.
                if (dataMap.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomcode) != null) {
                    // The row is a copy, so marker keys such as "Order" and SHORT_BALANCE never
                    // reach the shared detail map.
                    Map<String, Object> m = new HashMap<String, Object>(dataMap);

                    // SHORT BALANCE
                    double balance = 0d;
                    // Stock is tracked per item, batch, serial number and expiry date. Missing
                    // parts turn into "null": item "I1" with batch "B7" and nothing else gives
                    // "I1_B7_null_null".
                    String balanceKey = dataMap.get(ItemModel.CONTENT_URI + "/id") +
                            "_" + dataMap.get(InventoryModel.CONTENT_URI + "/batch_no") +
                            "_" + dataMap.get(InventoryModel.CONTENT_URI + "/serial_no") +
                            "_" + dataMap.get(InventoryModel.CONTENT_URI + "/expiry_date");

                    // The stock is fetched once per key by inventory id and then reused from the
                    // cache; a missing inventory row leaves the key absent and the balance at 0.
                    if (balances.get(balanceKey) == null ) {
                        Map<String, String> invbal = db.findInvBalByInvId((String) dataMap.get(InventoryModel.CONTENT_URI + "/id"));

                        if (invbal != null) {
                            double balance_qty = MyApplication.parseQty(invbal.get("balance_qty"));
                            balances.put(balanceKey, balance_qty);
                        }
                    }

                    try {
                        balance = balances.get(balanceKey);
                    } catch (Exception e){}

                    if (dataMap.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomcode) != null) {
                        // Example: balance 20, order 3 at UOM rate 12 gives 20 - 36 = -16, so the
                        // row is flagged short and -16 is stored for the next line with this key.
                        balance -= (Double.parseDouble((String) dataMap.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomcode)) *
                                    MyApplication.parseQty((String) dataMap.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomcode)));

                        if (balance < 0) {
                            m.put("SHORT_BALANCE", "Y");
                        }

                        balances.put(balanceKey,balance);
                    }

                    // The "Order" marker sends the row to the order branch of getView. code and
                    // description are copied to plain keys that the comparers sort on.
                    m.put("Order", "Order");
                    m.put("code", (String) m.get(ItemModel.CONTENT_URI + "/code"));
                    m.put("description", (String) m.get(ItemModel.CONTENT_URI + "/description"));

                    loadedData.add(m);

                    break;
                }
            }

            // A detail without an FOC quantity adds no free row. The FOC row below is still added
            // when the detail had no order quantity at all.
            String foc_qty = (String)dataMap.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");

            if (foc_qty == null || foc_qty.equals("")) {
                continue;
            }

            // A separate copy, so the FOC row carries its own SHORT_BALANCE flag apart from the
            // order row.
            HashMap<String, Object> m = new HashMap<String, Object>(dataMap);

            // SHORT BALANCE
            double balance = 0d;
            String balanceKey = dataMap.get(ItemModel.CONTENT_URI + "/id") +
                            "_" + dataMap.get(InventoryModel.CONTENT_URI + "/batch_no") +
                            "_" + dataMap.get(InventoryModel.CONTENT_URI + "/serial_no") +
                            "_" + dataMap.get(InventoryModel.CONTENT_URI + "/expiry_date");

            // Same key and cache as the order row of this detail, so the FOC deduction continues
            // from the balance left after the order.
            if (balances.get(balanceKey) == null ) {
                Map<String, String> invbal = db.findInvBalByInvId((String) dataMap.get(InventoryModel.CONTENT_URI + "/id"));

                if (invbal != null) {
                    double balance_qty = MyApplication.parseQty(invbal.get("balance_qty"));
                    balances.put(balanceKey, balance_qty);
                }
            }

            try {
                balance = balances.get(balanceKey);
            } catch (Exception e){}

            if (dataMap.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null) {
                // FOC quantity and FOC UOM rate are parsed as decimals, and the product is
                // deducted from the same running balance as the order row of this detail.
                balance -= Double.parseDouble((String) dataMap.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty")) * MyApplication.parseQty((String) dataMap.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));

                if (balance < 0) {
                    m.put("SHORT_BALANCE", "Y");
                }

                balances.put(balanceKey,balance);
            }

            // The "FOC" marker sends the row to the free-goods branch of getView.
            m.put("FOC", "FOC");
            m.put("code", (String) m.get(ItemModel.CONTENT_URI + "/code"));
            m.put("description", (String) m.get(ItemModel.CONTENT_URI + "/description"));

            loadedData.add(m);
        }

        // Add Services
        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> dataMap = MyApplication.SALES_DETAIL_LIST.get(i);

            // Only lines whose _is_service_item is "Y" are taken here, matching the lines the
            // promo pass above excluded.
            if ("Y".equals(dataMap.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item"))) {
                // Copied into a new map so the SERVICE marker stays off the shared detail map,
                // unlike the promotion pass, which writes into the shared maps.
                HashMap<String, Object> m = new HashMap<String, Object>(dataMap);

                //Check Qty
                double qty = -1;
                try {
                    qty = Double.parseDouble((String) m.get("order_qty"));
                }
                catch (Exception e) {}

                // order_qty must parse as a number above zero. A value that fails the parse
                // leaves qty at -1, and the service line is not listed.
                if (qty > 0) {
                    m.put("SERVICE", "SERVICE");
                    m.put("code", (String) m.get(ItemModel.CONTENT_URI + "/code"));
                    m.put("description", (String) m.get(ItemModel.CONTENT_URI + "/description"));
                    loadedData.add(m);
                }
            }
        }

        // Sorting defaults to code. When no preference is stored yet, the default is written back
        // so later reads find it. A stored text that is not a SortType name makes valueOf throw.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        SharedPreferences.Editor editor = pref.edit();
        SortType sortType = SortType.Code;
        String s = pref.getString("ItemSort", null);
        if (s != null) {
            sortType = SortType.valueOf(s);
        }
        else {
            editor.putString("ItemSort", SortType.Code.toString());
        }
        editor.apply();

        Comparator comparer;

        // Sorting by input sequence wins over the stored preference; otherwise Description sorts
        // by description and every other type by code.
        if (this.moSortByInputSeq)
            comparer = new ProductListByLineNoComparer();
        else if (sortType == SortType.Description)
            comparer = new ProductListByDescComparer();
        else
            comparer = new ProductListByCodeComparer();

        // A comparer exception is only logged, and the rows are shown in whatever order the list
        // holds afterwards.
        try {
            Collections.sort(loadedData, comparer);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        final List<Map<String, Object>> ll = loadedData;

        // The Thread is used only as a Runnable: runOnUiThread calls its run() on the UI thread
        // and it is never started. The adapter has to be set on the UI thread because this method
        // runs in the background.
        Thread thread = new Thread() {
            public void run() {
                if (getActivity() == null)
                    return;
                adapter = new CallCardProdListAdapter(getActivity(), ll);
                setListAdapter(adapter);
            }
        };

        // If the fragment has lost its activity, the new adapter is never built and the list keeps
        // its previous contents.
        Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(thread);
    }

    // Load promotions available to the customer
    private Vector<?> loadPromoHeaders() {
        // default missing customer categories to "-1"
        Map<String, String> cust = db.loadCustById(getActivity(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"));
        // An empty or missing customer category becomes "-1" before the search. The customer
        // lookup must return a map, since its fields are read without a null check.
        String category_01 = cust.get("userfield_01") == null || cust.get("userfield_01").isEmpty() ? "-1" : cust.get("userfield_01");
        String category_02 = cust.get("category_id") == null  || cust.get("category_id").isEmpty() ? "-1" : cust.get("category_id");
        String category_03 = cust.get("category_01_id") == null  || cust.get("category_01_id").isEmpty() ? "-1" : cust.get("category_01_id");

        // The result is only scanned for ids, type, code and description, so its order does not
        // matter here.
        return db.searchPromotion(getActivity(), "", "com.ixronex.ssp.comparer.ProductListByDescComparer", category_01, category_02, category_03);
    }

    /**
     * Written by getView for each bound row and stored as the row view's tag; the tap listener in
     * onStart reads it to choose an action.
     */
    static class ViewHolder {
        /**
         * True when the row map holds PromoNoAvail; such promotion rows ignore taps.
         */
        boolean 	        promoNoAvail;
        String              uuid = null;
        String              promouuid = null;
        /**
         * "P" promotion, "N" normal item, "F" free-of-charge, "S" service. getView resets it on
         * every bind, because the view, and with it the holder, is reused.
         */
        String              lineType = "N";
        String 		        promoType = null;
        String              promoHeaderID = "";
        String              itemCode = "";
        String              itemId = "";
        String              batchNo = null;
        private CallcardPreviewRowSubviewV3Binding binding;
        ViewHolder (CallcardPreviewRowSubviewV3Binding binding){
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
            return batchNo;
        }
        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }
        public void setItemId(String itemId) {
            this.itemId = itemId;
        }
        public String getUUID() {
           return uuid;
        }
        public void setUUID(String uuid) {
            this.uuid = uuid;
        }
        public String getPromoUUID() {
            return promouuid;
        }
        public void setPromoUUID(String promouuid) {
            this.promouuid = promouuid;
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

    /**
     * CallCard Product List Adpater
     */
    private class CallCardProdListAdapter extends BaseAdapter {
        /**
         * Holds the holder of the row bound last; getView reads it only within the same call.
         */
        ViewHolder holder;
        /**
         * Both names point to the same list, and nothing here changes one without the other.
         */
        List<?> mDataList = null;
        List<?> mOriDataList = null;
        Context ctx = null;
        private final Object mLock = new Object();

        CallCardProdListAdapter (Context context, List<?> items) {
            this.mDataList = items;
            this.mOriDataList = items;
            ctx = context;
        }

        /**
         * Replaces both list references; the list only shows new content after
         * notifyDataSetChanged is called.
         */
        public void setNewSource(Vector<?> new_data) {
            this.mDataList = new_data;
            this.mOriDataList = new_data;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row map; the tap listener works from the view's
            // holder tag instead.
            return (Object) position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one row by picking a branch from marker keys in its map: "Balance" first, then
         * LINETYPE with a non-zero or zero net_local_amt, then "Order", "FOC" and "SERVICE". Only
         * one branch runs, so a map with several markers is shown by the first one that matches.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View v = null;

            // Numbers rows from 1 in display order, for example "3) A100".
            int num = position + 1;
            // Views are reused; a new row inflates a binding and keeps the holder as the view's
            // tag.
            if (convertView == null) {

                CallcardPreviewRowSubviewV3Binding binding = DataBindingUtil.inflate(CallCardProductListViewV3.this.getActivity().getLayoutInflater(),
                        R.layout.callcard_preview_row_subview_v3, parent, false);
                v = binding.getRoot();
                holder = new ViewHolder(binding);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            Map<String, Object> data = (Map<String, Object>) this.mDataList.get(position);

            // Every optional field starts hidden on each bind, so a reused view never shows text
            // from a different kind of line; each branch below makes only its own fields visible.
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

            // Throws ClassCastException if the context passed in does not implement
            // CallCardInterface.
            CallCardInterface callCardInterface = (CallCardInterface)ctx;

            holder.setUUID((String) data.get("UUID"));

            holder.promoNoAvail = false;
            if (data.get("PromoNoAvail") != null)
                holder.promoNoAvail = true;

            // Unavailable promotions are labelled only outside reprint mode.
            holder.binding.txtPromoNoAvail.setVisibility(holder.promoNoAvail && !isReprintMode ? View.VISIBLE : View.GONE);

            boolean isLightTheme = callCardInterface.getThemeType() == ThemeType.Light;

            final boolean isShortBalance = "Y".equals((String)data.get("SHORT_BALANCE")) ? true : false;
            String order_type = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type");

            boolean sholdHiglight = false;

            // Short stock is highlighted for order types "a" and "b" always, and for "c" only
            // outside reprint mode. order_type must be present in the header, or equalsIgnoreCase
            // fails on null.
            if (isShortBalance &&
                (order_type.equalsIgnoreCase("a")||order_type.equalsIgnoreCase("b") || (order_type.equalsIgnoreCase("c") && !isReprintMode))
            )
                sholdHiglight = true;

            if (data.get(LINETYPE)!=null) {
                holder.lineType = "P";

                // Type "d" promotions get their own icon and leave the holder's item id as it was;
                // every other type sets the promotion icon and the item id used by the
                // single-promotion tap path.
                if (!"d".equalsIgnoreCase((String)data.get("promotion_type"))){
                    holder.binding.imgPreview.setImageResource(isLightTheme ? R.drawable.promo_26 : R.drawable.promo_white_26);
                    holder.setItemId((String) data.get("item_id"));
                }else{
                    if("d".equalsIgnoreCase((String)data.get("promotion_type"))){
                        holder.binding.imgPreview.setImageResource(isLightTheme ? R.drawable.npd_26 : R.drawable.npd_white_26);
                    }
                }

                // The out-of-stock icon replaces whichever icon was set above.
                if (sholdHiglight)
                    holder.binding.imgPreview.setImageResource(R.drawable.out_of_stock_48);

                holder.setPromoUUID((String) data.get("promo_uuid"));
                holder.setPromoType((String) data.get("promotion_type"));
                holder.setPromoHeaderID((String) data.get("promotion_hdr_id"));
                holder.binding.txtNettAmount.setVisibility(View.VISIBLE);
                holder.binding.txtItemCode.setText(num + ") " + ((String) data.get("PROMO_CODE")));
                holder.binding.txtItemDesc.setText((CharSequence) data.get("PROMO_DESC"));

                // The two extra descriptions are joined with " - ", for example "Red" and "Large"
                // become "Red - Large"; the field stays hidden when both are empty.
                String desc_01 = (String) data.get("description_01");
                String desc_02 = (String) data.get("description_02");
                String desc    = "";

                if (desc_01 != null && !desc_01.isEmpty())
                    desc += desc_01;

                if (desc_02 != null && !desc_02.isEmpty()) {
                    if (!desc.isEmpty())
                        desc += " - ";

                    desc += desc_02;
                }

                if (!desc.isEmpty()) {
                    holder.binding.txtItemDesc2.setVisibility(View.VISIBLE);
                    holder.binding.txtItemDesc2.setText(desc);
                }
                else {
                    holder.binding.txtItemDesc2.setVisibility(View.GONE);
                }

                setText(holder.binding.txtPromoItemsDesc, (String) data.get(PromotionDtlModel.CONTENT_URI + "/description"));

                double netLocalAmt = 0d;

                // A missing or non-numeric net_local_amt leaves the amount at 0.
                try {
                    netLocalAmt = Double.parseDouble((String) data.get("net_local_amt"));
                }
                catch (Exception e){}

                holder.binding.txtNettAmount.setText(
                        getString(R.string.Nett_Amt) + "\n" + currencyUtil.format(netLocalAmt)
                );
            } else {
                // Non-promotion rows show the item icon and set the item code and id read by the
                // tap listener.
                holder.binding.imgPreview.setImageResource(isLightTheme ? R.drawable.order_26 : R.drawable.order_white_26);
                holder.setItemCode((String) data.get(ItemModel.CONTENT_URI + "/code"));
                holder.setItemId((String) data.get(ItemModel.CONTENT_URI + "/id"));

                holder.binding.txtItemCode.setText(num+") "+(String) data.get(ItemModel.CONTENT_URI+"/code"));
                holder.binding.txtItemDesc.setText((CharSequence) data.get(ItemModel.CONTENT_URI+"/description"));

                String text = (String)data.get(ItemModel.CONTENT_URI+"/description1");
                setText(holder.binding.txtItemDesc1, text);

                text = (String) data.get(ItemModel.CONTENT_URI+"/description2");
                setText(holder.binding.txtItemDesc2, text);

                text = (String) data.get(ItemModel.CONTENT_URI+"/dimension");
                setText(holder.binding.txtItemDimension, text);

                // The batch number is shown and stored for the tap listener only when present. The
                // epoch timestamp is treated as no expiry date. The field stays hidden when both
                // parts are empty.
                String batchText = "";
                holder.setBatchNo(null);
                text = (String) data.get(InventoryModel.CONTENT_URI+"/batch_no");
                if (text != null && !text.isEmpty()) {
                    holder.setBatchNo(text);
                    batchText += getString(R.string.Batch_No) + " : " + text;
                }

                text = (String) data.get(InventoryModel.CONTENT_URI+"/expiry_date");
                if (text != null && !text.isEmpty() && !"1970-01-01 00:00:00".equals(text)) {
                    batchText += "  " + getString(R.string.Expiry_Date) + " : " + text;
                }

                setText(holder.binding.txtBatchNo, batchText);

                // Rows flagged with foc_flag "1" act as free-of-charge lines for taps; the
                // selection path is the same as for normal items.
                holder.lineType = "N";

                if (data.get("foc_flag") != null && "1".equalsIgnoreCase((String) data.get("foc_flag"))) {
                    holder.lineType = "F";
                }
            }

            // Balance and shelf quantities are listed per unit in slot order, for example " 5 CTN
            // 2 PCS", with "N/A" when a unit list is empty.
            if (data.get("Balance") != null) {
                if (!holder.lineType.equalsIgnoreCase("P"))
                    holder.binding.imgPreview.setImageResource(isLightTheme ? R.drawable.package_26 : R.drawable.package_white_26);

                holder.binding.txtBalanceQuantity.setVisibility(View.VISIBLE);

                holder.binding.txtShelfQuantity.setVisibility(View.VISIBLE);

                String balStr = "";
                String shelfStr = "";
                for (int i=1; i<=MyApplication.MAX_UOM; i++) {
                    if ((data.get(ItemModel.CONTENT_URI+"/_uom_index_"+i)) == null) {
                        continue;
                    }
                    String uomcode = (String)data.get(ItemModel.CONTENT_URI+"/_uom_index_"+i);
                    if (data.get(CallCardDtlModel.CONTENT_URI+"/_balance_qty_"+uomcode) != null) {
                        balStr += " "+(String)data.get(CallCardDtlModel.CONTENT_URI+"/_balance_qty_"+uomcode)+" "+(String)data.get(ItemModel.CONTENT_URI+"/_uom_code_"+uomcode);
                    }
                    if (data.get(CallCardDtlModel.CONTENT_URI+"/_shelf_qty_"+uomcode) != null) {
                        shelfStr += " "+(String)data.get(CallCardDtlModel.CONTENT_URI+"/_shelf_qty_"+uomcode)+" "+(String)data.get(ItemModel.CONTENT_URI+"/_uom_code_"+uomcode);
                    }
                }
                if(balStr.equals("")) {
                    holder.binding.txtBalanceQuantity.setText(getString(R.string.balance_qty)+" : "+"N/A");
                }else {
                    holder.binding.txtBalanceQuantity.setText(getString(R.string.balance_qty)+" : "+balStr);
                }
                if(shelfStr.equals("")) {
                    holder.binding.txtShelfQuantity.setText(getString(R.string.Shelf_Quantity)+" : "+"N/A");
                } else {
                    holder.binding.txtShelfQuantity.setText(getString(R.string.Shelf_Quantity)+" : "+shelfStr);
                }
            }
            else if (data.get(LINETYPE) != null && !"0.00".equalsIgnoreCase((String) data.get("net_local_amt"))) {
                // Priced promotion line. Gross is price times order_qty. Detail discounts
                // compound, each level taking its rate of what is left: 100 at 10% then 5% gives
                // 10 + 90 x 5% = 14.5. Header discounts then compound on the rest, 85.5.
                if (sholdHiglight)
                    holder.binding.imgPreview.setImageResource(R.drawable.out_of_stock_48);

                // The tax line is shown only when TAX_INCLUSIVE is present; only the value "1"
                // counts as inclusive.
                boolean isTaxInclSI = false;
                String taxInclSI = (String) data.get("TAX_INCLUSIVE");
                holder.binding.txtTax.setVisibility((taxInclSI == null) ? View.GONE : View.VISIBLE);

                if (taxInclSI != null && taxInclSI.equals("1"))
                    isTaxInclSI = true;

                String taxInfo = getString(R.string.Tax_Code) + ": "+ (String) data.get("TAX_CODE");

                taxInfo += "     " + getString(R.string.Tax_Rate) + ": " + (String) data.get("TAX_RATE");
                taxInfo += "     " + getString(R.string.Inclusive) + ": " + (isTaxInclSI ? "Y" : "N");
                holder.binding.txtTax.setText(taxInfo);

                BigDecimal ttldet_disc = new BigDecimal("0.00");
                BigDecimal ttlnet_amt = new BigDecimal("0.00");
                BigDecimal ttlnett_amt = new BigDecimal("0.00");
                BigDecimal ttltax_amt = new BigDecimal("0.00");
                String orderQty = (String) data.get("order_qty") + " " + (String) data.get("UOM_CODE") + " x " + currencyUtil.format((String) data.get("price"));

                // price and order_qty must be numeric strings, or the BigDecimal constructor
                // throws.
                BigDecimal tmpNettAmt = new BigDecimal((String) data.get("price")).multiply(new BigDecimal((String) data.get("order_qty")));
                tmpNettAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tmpNettAmt.doubleValue()));
                BigDecimal grossAmt = tmpNettAmt;

                BigDecimal dtlDiscAmt1 = new BigDecimal("0.00");
                for (int dlevel = 1; dlevel <= MyApplication.MAX_DISC_LEVEL; dlevel++) {
                    BigDecimal discRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(data, "disc_percent_0" + dlevel)));
                    // Dividing by 100 always gives an exact decimal, so BigDecimal.divide without
                    // a rounding mode does not throw here.
                    dtlDiscAmt1 = dtlDiscAmt1.add(tmpNettAmt.subtract(dtlDiscAmt1).multiply(discRate.divide(new BigDecimal("100"))));
                }
                dtlDiscAmt1 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(dtlDiscAmt1.doubleValue()));

                tmpNettAmt  = tmpNettAmt.subtract(dtlDiscAmt1);

                BigDecimal hrDiscAmt = new BigDecimal("0.00");
                for (int dlevel = 1; dlevel <= MyApplication.MAX_DISC_LEVEL; dlevel++) {
                    BigDecimal discRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + dlevel)));
                    hrDiscAmt = hrDiscAmt.add(tmpNettAmt.subtract(hrDiscAmt).multiply(discRate.divide(new BigDecimal("100"))));
                }
                hrDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(hrDiscAmt.doubleValue()));

                ttldet_disc = ttldet_disc.add(dtlDiscAmt1.add(hrDiscAmt));
                ttlnet_amt  = ttlnet_amt.add(grossAmt);
                ttldet_disc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(ttldet_disc.doubleValue()));

                // Taxable is gross minus all discounts. For inclusive tax, the nett is that figure
                // and tax is taken back out: 100 - 14.5 = 85.5 nett, and tax 5.5 leaves 80
                // taxable. For exclusive tax, the nett comes straight from net_amt.
                BigDecimal taxable_amt = ttlnet_amt.subtract(ttldet_disc);
                ttltax_amt = new BigDecimal((String) data.get("tax_amt"));

                if (isTaxInclSI) {
                    ttlnett_amt = currencyUtil.toBigDecimal(taxable_amt);
                    taxable_amt = ttlnett_amt.subtract(ttltax_amt);
                } else {
                    ttlnett_amt = new BigDecimal((String) data.get("net_amt"));
                }

                holder.binding.txtTaxAmt.setVisibility(View.VISIBLE);
                holder.binding.txtTaxAmt.setText(getString(R.string.Tax_Amt) + "\n" + currencyUtil.format(ttltax_amt.doubleValue()));

                holder.binding.txtTaxableAmt.setVisibility(View.VISIBLE);
                holder.binding.txtTaxableAmt.setText(
                        getString(R.string.taxable_amt) + "\n" + currencyUtil.format(taxable_amt.doubleValue())
                );

                holder.binding.txtNettAmount.setText(
                        getString(R.string.Nett_Amt) + "\n" + currencyUtil.format(ttlnett_amt.doubleValue())
                );

                holder.binding.txtDiscAmt.setVisibility(View.VISIBLE);
                holder.binding.txtDiscAmt.setText(getString(R.string.small_disc_amt) + "\n" + currencyUtil.format(ttldet_disc.doubleValue()));

                if (!orderQty.equals("")) {
                    holder.binding.txtOrderQuantity.setText(getString(R.string.Order_Quantity)+"\n"+orderQty);
                } else {
                    holder.binding.txtOrderQuantity.setVisibility(View.GONE);
                }

                holder.binding.txtOrderQuantity.setVisibility(View.VISIBLE);
                holder.binding.txtNettAmount.setVisibility(View.VISIBLE);

                // Percentages are listed detail levels first, then header levels, joined with " +
                // ", such as "10 + 5 + 2". Only rates above zero appear, and the field stays
                // hidden when none do.
                String discPercent = "";
                if (MyApplication.getDiscRate(data, "disc_percent_01") > 0) {
                    discPercent += "" + MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(data, "disc_percent_01"));
                }
                if (MyApplication.getDiscRate(data, "disc_percent_02") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(data, "disc_percent_02"));
                }
                if (MyApplication.getDiscRate(data, "disc_percent_03") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(data, "disc_percent_03"));
                }
                if (MyApplication.getDiscRate(data, "disc_percent_04") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(data, "disc_percent_04"));
                }
                if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_01") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_01"));
                }
                if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_02") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_02"));
                }
                if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_03") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_03"));
                }
                if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_04") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_04"));
                }

                if (!discPercent.isEmpty()) {
                    holder.binding.txtDisc.setVisibility(View.VISIBLE);
                    holder.binding.txtDisc.setText(getString(R.string.small_disc_percent) + " : " + discPercent);
                }

            }
            else if (data.get(LINETYPE) != null && "0.00".equalsIgnoreCase((String) data.get("net_local_amt"))) {
                if (sholdHiglight)
                    holder.binding.imgPreview.setImageResource(R.drawable.out_of_stock_48);

                // A promotion line with a net_local_amt of exactly "0.00" is shown as free goods
                // with a fixed nett of 0.00.
                String orderQty = qtyFormatter.format((String) data.get("order_qty")) + " " + (String) data.get("UOM_CODE");

                holder.binding.txtOrderQuantity.setVisibility(View.VISIBLE);
                if (!orderQty.equals("")) {
                    holder.binding.txtOrderQuantity.setText(getString(R.string.FOC)+" : "+orderQty);
                } else {
                    holder.binding.txtOrderQuantity.setVisibility(View.GONE);
                }

                holder.binding.txtNettAmount.setVisibility(View.VISIBLE);
                holder.binding.txtNettAmount.setText(getString(R.string.Nett_Amt) + "\n 0.00");
            }
            else if (data.get("Order") != null) {
                if (holder.lineType != "P")
                    holder.binding.imgPreview.setImageResource(isLightTheme ? R.drawable.order_26 : R.drawable.order_white_26);

                if (sholdHiglight)
                    holder.binding.imgPreview.setImageResource(R.drawable.out_of_stock_48);

                // Tax flags and codes come from the item's own keys here, not from the TAX_* keys
                // used by promotion and service rows.
                boolean isTaxInclSI = false;
                String taxInclSI = (String) data.get(ItemModel.CONTENT_URI + "/_tax_inclusive");

                holder.binding.txtTax.setVisibility((taxInclSI == null) ? View.GONE : View.VISIBLE);

                if (taxInclSI != null && taxInclSI.equals("1"))
                    isTaxInclSI = true;

                String taxInfo = getString(R.string.Tax_Code) + ": "+ (String) data.get(ItemModel.CONTENT_URI + "/_tax_code");
                taxInfo += "     " + getString(R.string.Tax_Rate) + ": " + (String) data.get(ItemModel.CONTENT_URI + "/_tax_rate");
                taxInfo += "     " + getString(R.string.Inclusive) + ": " + (isTaxInclSI ? "Y" : "N");

                holder.binding.txtTax.setText(taxInfo);

                BigDecimal ttldet_disc = new BigDecimal("0.00");
                BigDecimal ttlnet_amt = new BigDecimal("0.00");
                BigDecimal ttlnett_amt = new BigDecimal("0.00");
                BigDecimal ttltax_amt = new BigDecimal("0.00");
                String orderQty = "";

                // Unlike loadData, this walks every unit with an order quantity and adds them up.
                // Each unit adds a line such as "2 CTN x 24.00", so two units give two lines.
                for (int i = 1; i <= MyApplication.MAX_UOM; i++) {
                    if ((data.get(ItemModel.CONTENT_URI+"/_uom_index_"+i)) == null) {
                        continue;
                    }
                    String uomcode = (String)data.get(ItemModel.CONTENT_URI+"/_uom_index_"+i);

                    if (data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomcode) != null) {
                        if (!orderQty.equals("")) {
                            orderQty += "\n";
                        }
                        orderQty += (String) data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomcode) + " " + (String) data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomcode) + " x " + currencyUtil.format((String) data.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomcode));

                        // Same compound detail-then-header discount as on promotion lines, worked
                        // out per unit. The unit's tax and net amounts are read from its stored
                        // values, not recomputed.
                        BigDecimal tmpNettAmt = new BigDecimal((String) data.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomcode)).multiply(new BigDecimal((String) data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomcode)));
                        tmpNettAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tmpNettAmt.doubleValue()));
                        BigDecimal grossAmt = tmpNettAmt;

                        BigDecimal dtlDiscAmt1 = new BigDecimal("0.00");
                        for (int dlevel = 1; dlevel <= MyApplication.MAX_DISC_LEVEL; dlevel++) {
                            BigDecimal discRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + dlevel)));
                            dtlDiscAmt1 = dtlDiscAmt1.add(tmpNettAmt.subtract(dtlDiscAmt1).multiply(discRate.divide(new BigDecimal("100"))));
                        }
                        dtlDiscAmt1 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(dtlDiscAmt1.doubleValue()));
                        tmpNettAmt  = tmpNettAmt.subtract(dtlDiscAmt1);

                        BigDecimal hrDiscAmt = new BigDecimal("0.00");
                        for (int dlevel = 1; dlevel <= MyApplication.MAX_DISC_LEVEL; dlevel++) {
                            BigDecimal discRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + dlevel)));
                            hrDiscAmt = hrDiscAmt.add(tmpNettAmt.subtract(hrDiscAmt).multiply(discRate.divide(new BigDecimal("100"))));
                        }
                        hrDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(hrDiscAmt.doubleValue()));

                        ttldet_disc = ttldet_disc.add(dtlDiscAmt1.add(hrDiscAmt));
                        ttlnet_amt  = ttlnet_amt.add(grossAmt);
                        ttltax_amt  = ttltax_amt.add(new BigDecimal((String)data.get(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uomcode)));
                        ttlnett_amt = ttlnett_amt.add(new BigDecimal((String)data.get(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uomcode)));
                    }
                }

                // For exclusive tax the nett stays the sum of the stored per-unit net amounts;
                // only inclusive tax replaces it with gross minus discount.
                ttldet_disc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(ttldet_disc.doubleValue()));
                BigDecimal taxable_amt  = ttlnet_amt.subtract(ttldet_disc);
                ttltax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(ttltax_amt.doubleValue()));

                if (isTaxInclSI) {
                    ttlnett_amt = currencyUtil.toBigDecimal(taxable_amt);
                    taxable_amt = ttlnett_amt.subtract(ttltax_amt);
                }

                holder.binding.txtTaxableAmt.setVisibility(View.VISIBLE);
                holder.binding.txtTaxableAmt.setText(getString(R.string.taxable_amt) + "\n" + currencyUtil.format(taxable_amt));

                holder.binding.txtTaxAmt.setVisibility(View.VISIBLE);
                holder.binding.txtTaxAmt.setText(getString(R.string.Tax_Amt) + "\n" + currencyUtil.format(ttltax_amt));

                holder.binding.txtNettAmount.setText(getString(R.string.Nett_Amt) + "\n" + currencyUtil.format(ttlnett_amt));

                holder.binding.txtDiscAmt.setVisibility(View.VISIBLE);
                holder.binding.txtDiscAmt.setText(getString(R.string.small_disc_amt) + "\n" + currencyUtil.format(ttldet_disc));

                if (!orderQty.equals("")) {
                    holder.binding.txtOrderQuantity.setText(getString(R.string.Order_Quantity)+"\n"+orderQty);
                } else {
                    holder.binding.txtOrderQuantity.setVisibility(View.GONE);
                }

                holder.binding.txtOrderQuantity.setVisibility(View.VISIBLE);
                holder.binding.txtNettAmount.setVisibility(View.VISIBLE);

                String discPercent = "";

                if (MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_01") > 0) {
                    discPercent += "" + MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_01"));
                }
                if (MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_02") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_02"));
                }
                if (MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_03") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_03"));
                }
                if (MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_04") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_04"));
                }

                if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_01") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_01"));
                }
                if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_02") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_02"));
                }
                if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_03") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_03"));
                }
                if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_04") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_04"));
                }

                if (!discPercent.isEmpty()) {
                    holder.binding.txtDisc.setVisibility(View.VISIBLE);
                    holder.binding.txtDisc.setText(getString(R.string.small_disc_percent) + " : " + discPercent);
                }

                // The remark text is checked alone, so a missing remark hides the field instead of
                // showing "Remark: null".
                String remark = (String) data.get("remark");
                setText(holder.binding.txtRemark, "Remark: " +remark, remark);
            }
            else if (data.get("FOC") != null) {
                String foc_qty = (String) data.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");

                // An FOC row without a quantity keeps the reset state from the top of getView and
                // skips the rest of binding.
                if (foc_qty == null || "".equals(foc_qty)) {
                    return v;
                }

                holder.lineType = "F";

                holder.binding.imgPreview.setImageResource(isLightTheme ? R.drawable.free_26 : R.drawable.free_white_26);

                if (sholdHiglight)
                    holder.binding.imgPreview.setImageResource(R.drawable.out_of_stock_48);

                // Free goods show quantity and FOC unit only; the nett amount is always 0.00.
                String orderQty = " " + qtyFormatter.format((String) data.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty")) + " " + (String) data.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom");

                holder.binding.txtOrderQuantity.setText(getString(R.string.FOC) + " : " + orderQty);
                holder.binding.txtOrderQuantity.setVisibility(View.VISIBLE);

                holder.binding.txtNettAmount.setText(getString(R.string.Nett_Amt) + "\n 0.00");
                holder.binding.txtNettAmount.setVisibility(View.VISIBLE);

                String remark = (String) data.get("remark");

                if (remark == null || remark.equals("")) {
                    holder.binding.txtRemark.setVisibility(View.GONE);
                } else {
                    holder.binding.txtRemark.setText("Remark: " + remark);
                    holder.binding.txtRemark.setVisibility(View.VISIBLE);
                }
            }
            else if (data.get("SERVICE") != null) {
                // Service rows have no icon, and lineType "S" makes a tap reopen the line for
                // editing by its UUID.
                holder.lineType = "S";
                holder.binding.imgPreview.setVisibility(View.GONE);

                boolean isTaxInclSI = false;
                String taxInclSI = (String) data.get("TAX_INCLUSIVE");
                holder.binding.txtTax.setVisibility((taxInclSI == null) ? View.GONE : View.VISIBLE);

                if (taxInclSI != null && taxInclSI.equals("1"))
                    isTaxInclSI = true;

                String taxInfo = getString(R.string.Tax_Code) + ": " + (String) data.get("TAX_CODE");
                taxInfo += "     " + getString(R.string.Tax_Rate) + ": " + (String) data.get("TAX_RATE");
                taxInfo += "     " + getString(R.string.Inclusive) + ": " + (isTaxInclSI ? "Y" : "N");

                holder.binding.txtTax.setText(taxInfo);

                BigDecimal ttldet_disc;
                // The discount base is order_amt, which must be a numeric string. Detail and
                // header discounts compound as on order lines.
                BigDecimal ttlnet_amt = new BigDecimal((String) data.get("order_amt"));
                BigDecimal orderAmt = currencyUtil.toBigDecimal(ttlnet_amt);
                BigDecimal ttlnett_amt = orderAmt;

                BigDecimal dtlDiscAmt1 = new BigDecimal("0.00");
                for (int dlevel = 1; dlevel <= MyApplication.MAX_DISC_LEVEL; dlevel++) {
                    BigDecimal discRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + dlevel)));
                    dtlDiscAmt1 = dtlDiscAmt1.add(ttlnett_amt.subtract(dtlDiscAmt1).multiply(discRate.divide(new BigDecimal("100"))));
                }
                dtlDiscAmt1 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(dtlDiscAmt1.doubleValue()));

                ttlnett_amt = ttlnett_amt.subtract(dtlDiscAmt1);

                BigDecimal hrDiscAmt = new BigDecimal("0.00");
                for (int dlevel = 1; dlevel <= MyApplication.MAX_DISC_LEVEL; dlevel++) {
                    BigDecimal discRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + dlevel)));
                    hrDiscAmt = hrDiscAmt.add(ttlnett_amt.subtract(hrDiscAmt).multiply(discRate.divide(new BigDecimal("100"))));
                }
                hrDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(hrDiscAmt.doubleValue()));

                ttldet_disc = dtlDiscAmt1.add(hrDiscAmt);

                // Nett is order amount minus all discounts, plus tax only when tax is exclusive.
                // Example: 50.00 with 5.00 discount and 2.70 exclusive tax gives 47.70.
                ttlnett_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(orderAmt.subtract(ttldet_disc).doubleValue()));
                BigDecimal ttltax_amt = new BigDecimal((String) data.get("tax_amt"));

                if (!isTaxInclSI) {
                    ttlnett_amt = ttlnett_amt.add(ttltax_amt);
                }

                // The discount amount shows only when positive, and the tax amount only when
                // non-zero; a zero tax keeps the hidden state set at the top.
                if (ttldet_disc.doubleValue() > 0) {
                    holder.binding.txtDiscAmt.setVisibility(View.VISIBLE);
                    holder.binding.txtDiscAmt.setText(getString(R.string.small_disc_amt) + "\n" + currencyUtil.format(ttldet_disc));
                } else {
                    holder.binding.txtDiscAmt.setVisibility(View.GONE);
                }

                String discPercent = "";
                if (MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_01") > 0) {
                    discPercent += "" + MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_01"));
                }
                if (MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_02") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_02"));
                }
                if (MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_03") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_03"));
                }
                if (MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_04") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayPercentDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_04"));
                }
                if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_01") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_01"));
                }
                if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_02") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_02"));
                }
                if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_03") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_03"));
                }
                if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_04") > 0) {
                    if (!discPercent.isEmpty())
                        discPercent += " + ";
                    discPercent += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_04"));
                }

                if (!discPercent.isEmpty()) {
                    holder.binding.txtDisc.setVisibility(View.VISIBLE);
                    holder.binding.txtDisc.setText(this.ctx.getString(R.string.small_disc_percent) + " : " + discPercent);
                }

                if (ttltax_amt.doubleValue() != 0) {
                    holder.binding.txtTaxAmt.setVisibility(View.VISIBLE);
                    holder.binding.txtTaxAmt.setText(getString(R.string.Tax_Amt) + "\n" + currencyUtil.format(ttltax_amt));
                }

                // A zero or negative order amount falls back to the stored net_amt as the nett.
                if (orderAmt.doubleValue() <= 0) {
                    ttlnett_amt = new BigDecimal((String) data.get("net_amt"));
                }
                String strNettAmt = currencyUtil.format(ttlnett_amt);
                // A negative nett is wrapped in a font tag so Html.fromHtml shows it in red.
                if (ttlnett_amt.doubleValue() < 0) {
                    strNettAmt = "<font color='red'>" + strNettAmt + "</font>";
                }

                holder.binding.txtNettAmount.setVisibility(View.VISIBLE);
                holder.binding.txtNettAmount.setText(Html.fromHtml(getString(R.string.Nett_Amt) + " : " + strNettAmt));

                // The first call shows the bare remark or hides the field; the block below then
                // sets the "Remark: " form whenever a remark is present.
                String remark = (String) data.get("remark");
                setText(holder.binding.txtRemark, remark);

                if (remark == null || remark.equals("")) {
                    holder.binding.txtRemark.setVisibility(View.GONE);
                } else {
                    holder.binding.txtRemark.setText("Remark: " + remark);
                    holder.binding.txtRemark.setVisibility(View.VISIBLE);
                }
            }

            return v;
        }
    }

    /**
     * Shows text and hides the view when that same text is null or blank.
     */
    private void setText(TextView textView, String text) {
        setText(textView, text, text);
    }

    /**
     * Lets the visibility test use a different string from the one shown, so a prefix such as
     * "Remark: " can be added while the view still hides when the underlying value is empty.
     */
    private void setText(TextView textView, String text, String checkText) {
        if (checkText == null || checkText.trim().isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

}
