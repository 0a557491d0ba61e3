/*
 * Loads the promotions that apply to one item for the selected customer on a background thread,
 * then draws them into two layouts on the UI thread. doInBackground reads its arguments, resolves
 * theme colours, gathers price-group and customer classification values, and queries promotions.
 * Only promotions whose id is in MyApplication.SINGLE_PROMOTION_IDS are kept as cards with their
 * detail rows; any other match sets the boolean result. onPostExecute uses that result to show an
 * icon linking to the full promotion list and buttons summarising this item's promoted order
 * lines, then adds one card per kept promotion. MyApplication.SALES_DETAIL_LIST is both read and
 * written along the way.
 */
package com.ixronex.ssp.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixronex.ssp.activities.CallCardOrderPromoView;
import com.ixronex.ssp.activities.CallCardPromoHeaderAdvView;
import com.ixronex.ssp.activities.PromoHeaderAdvViewV2;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.calculator.CalculatorDialog;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.object.OrderPromoDetailObject;
import com.ixronex.ssp.object.OrderPromoObject;
import com.ixronex.ssp.promotion.PromoCriteria;
import com.ixronex.ssp.promotion.PromoDb;
import com.ixronex.ssp.promotion.PromotionsActivity;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * Each instance is an AsyncTask, so it runs once with the arguments described on doInBackground;
 * calcDialog is handed unchanged to every promotion card it builds.
 */
public class LazyLoadPromotionA19 extends AsyncTask<Object, Void, Boolean> {

    private static final String TAG = "LazyLoadPromotionA19";
    private Context ctx;
    /**
     * categoryId starts at "-1" and is replaced in prepareQueryData by the customer's category_id,
     * which also falls back to "-1".
     */
    private String divisionId, categoryId = "-1", productGroupId, highlightPromoId, highlightItemId;
    /**
     * Colour values resolved from theme attributes; cardHighlight is used only for the card
     * matching both highlight ids.
     */
    private int cardBackground, cardHighlight;
    /**
     * Promotions kept for card display, filled in doInBackground and read in onPostExecute.
     */
    private List<OrderPromoObject> promotions;
    private String customerId;

    private LinearLayout promoRoot, promoDetailRoot;
    private PromoDb db;
    private CustomerDb customerDb;
    private CalculatorDialog calcDialog;

    private boolean noTax;

    /**
     * These query values hold their "-1" or "" defaults until prepareQueryData overwrites them
     * from the customer and price-group lookups.
     */
    private String channel = "-1";
    private String category01Id = "-1";
    private String itemId;
    private String priceGrpId = "";
    private String custPriceGrpId;
    private String currencyID = "";
    private ArrayList<String> itemIdList;
    /**
     * Set when at least one matched promotion is not in SINGLE_PROMOTION_IDS; it is the task's
     * result.
     */
    private boolean hasComplexPromo = false;

    /**
     * The dialog is passed to each CallCardOrderPromoView created in onPostExecute.
     */
    public LazyLoadPromotionA19(CalculatorDialog calcDialog) {
        this.calcDialog = calcDialog;
    }

    /**
     * Expects, in order: a Context, the root for the icon and order-line buttons, the root for
     * promotion cards, item id, highlight item id, highlight promo id, product group id, division
     * id, customer id and a Boolean no-tax flag, which is unboxed and so must not be null. Returns
     * hasComplexPromo.
     */
    @Override
    protected Boolean doInBackground(Object... passing) {
        ctx = (Context) passing[0];
        promoRoot = (LinearLayout) passing[1];
        promoDetailRoot = (LinearLayout) passing[2];
        promotions = new ArrayList<OrderPromoObject>();
        itemId = (String) passing[3];
        highlightItemId = (String) passing[4];
        highlightPromoId = (String) passing[5];
        productGroupId = (String) passing[6];
        divisionId = (String) passing[7];
        customerId = (String) passing[8];
        noTax = (Boolean) passing[9];


        // One TypedValue serves both lookups, so each colour is copied out of tv.data before the
        // next resolve overwrites it.
        TypedValue tv = new TypedValue();
        ctx.getTheme().resolveAttribute(R.attr.cardBackground, tv, true);
        cardBackground = tv.data;
        ctx.getTheme().resolveAttribute(R.attr.cardHighlightedBackground, tv, true);
        cardHighlight = tv.data;

        // Both DAOs must be set before prepareQueryData and loadPromotions, which query through
        // them.
        db = SFADatabase.getDao(PromoDb.class);
        this.customerDb = SFADatabase.getDao(CustomerDb.class);

        //start load promotion
        prepareQueryData();
        // loadPromotions reads the price-group and classification fields set by prepareQueryData,
        // so the two calls must stay in this order; it also sets hasComplexPromo, returned below.
        promotions = loadPromotions();
        //end load promotion

        return hasComplexPromo;
    }

    /**
     * These lookups use MyApplication.SELECTED_DIVISION and SELECTED_CUSTOMER_ID through the local
     * variables, not the division and customer ids passed to the task.
     */
    private void prepareQueryData() {
        String divisionId = MyApplication.SELECTED_DIVISION;
        String customerId = MyApplication.SELECTED_CUSTOMER_ID;


        HashMap<String, String> priceGrp = db.loadPriceGroupByCustId(customerId, divisionId);
        // priceGrpId comes from the PromoDb lookup and custPriceGrpId from the customer-division
        // record; both are passed to the detail query.
        this.priceGrpId = priceGrp.get("price_group_id");

        Map<String, String> custPriceGrp = this.customerDb.findCustomerDivision(customerId, divisionId);
        this.custPriceGrpId = custPriceGrp.get("price_group_id");
        // The detail query receives "1" only when no currency is selected, and an empty string
        // otherwise.
        this.currencyID = (MyApplication.SELECTED_CURRENCY_ID == null)?"1":"";

        itemIdList = new ArrayList<String>();
        itemIdList.add(itemId);
        HashMap<String, String> customer = db.loadCustById(ctx, customerId);

        // Missing or empty customer fields fall back to "-1"; for example an empty userfield_01
        // gives channel "-1".
        this.channel = getString(customer, "userfield_01", "-1");
        this.categoryId = getString(customer, "category_id", "-1");
        this.category01Id = getString(customer, "category_01_id", "-1");
    }

    /**
     * Returns defaultValue for a missing key, a null value or an empty string; any other value is
     * returned as is.
     */
    private String getString(HashMap<String, String> map, String key, String defaultValue) {
        String result = map.get(key);

        if(result == null || result.isEmpty()) {
            result = defaultValue;
        }

        return result;
    }

    /**
     * Builds criteria from division, customer, classification and channel for this one item,
     * excluding type "m", then splits the results: ids in SINGLE_PROMOTION_IDS are kept with their
     * detail rows and any other match only sets hasComplexPromo. When SINGLE_PROMOTION_IDS is null
     * nothing is kept and any match sets the flag; a null query result returns an empty list.
     */
    private List<OrderPromoObject> loadPromotions() {
        List<OrderPromoObject> promos = new ArrayList<>();
        PromoCriteria criteria = new PromoCriteria();
        criteria.setKeyword("");
        criteria.setDivisionId(divisionId);
        criteria.setCustomerId(customerId);
        criteria.setCategoryId(categoryId);
        criteria.setCategory1Id(category01Id);
        criteria.setChannel(channel);
        criteria.addItemId(itemId);
        criteria.addExcludeType("m");


        List<Map<String, String>> promoList = db.findPromotions(criteria);

        if(promoList != null) {
            for(Map<String, String> promoMap : promoList) {
                OrderPromoObject promoObj = new OrderPromoObject(promoMap);
                String id = promoObj.getId();
                if(MyApplication.SINGLE_PROMOTION_IDS != null && MyApplication.SINGLE_PROMOTION_IDS.contains(id)) {
                    promos.add(promoObj);
                    // The type is passed so that type "f" details get their 100 percent discount
                    // levels zeroed.
                    promoObj.addDetails(loadPromotionDetails(id, promoObj.getType()));
                } else {
                    this.hasComplexPromo = true;
                }

            }
        }

        return promos;
    }

    /**
     * Loads the detail rows of one promotion for this item and enriches each row map in place
     * before wrapping it. All rows from one call share a single promo_uuid while each row gets its
     * own UUID, so rows can be grouped by promotion instance. Returns an empty list when the query
     * returns null.
     */
    private List<OrderPromoDetailObject> loadPromotionDetails(String promoId, String promoType) {
        List<OrderPromoDetailObject> details = new ArrayList<>();
        String promoUuid = String.valueOf(UUID.randomUUID());

        final Vector<Map<String, String>> tmpList = db.loadPromoDetailsByPromoHdrIdV4(ctx, promoId, itemId, "1", priceGrpId, custPriceGrpId, currencyID, MyApplication.SELECTED_CUSTOMER_ID, noTax);

        if (tmpList != null) {
            for (Map<String, String> detailMap : tmpList) {
                final String uuid = String.valueOf(UUID.randomUUID());
                OrderPromoDetailObject promoDetailObj = new OrderPromoDetailObject(detailMap);

                // Read before the map is modified; it is the key matched against order lines
                // below.
                final String promotionDetailId = promoDetailObj.getId();

                detailMap.put("UUID", uuid);
                detailMap.put("promo_uuid", promoUuid);
                detailMap.put("promotion_dtl_id", promoDetailObj.getId());

                // The ori_ fields keep the queried percents, since the working disc_percent fields
                // may be zeroed or replaced by order values below.
                detailMap.put("ori_disc_percent_01", detailMap.get("disc_percent_01"));
                detailMap.put("ori_disc_percent_02", detailMap.get("disc_percent_02"));
                detailMap.put("ori_disc_percent_03", detailMap.get("disc_percent_03"));
                detailMap.put("ori_disc_percent_04", detailMap.get("disc_percent_04"));
                // For type "f", any level whose original percent is exactly 100 gets its working
                // percent set to "0": ori_disc_percent_02 "100" gives disc_percent_02 "0", while
                // "99.5" is left alone. Only the first MAX_DISC_LEVEL levels are checked, and that
                // value must not exceed 4, the length of the field arrays.
                if("f".equalsIgnoreCase(promoType)) {
                    String[] fields1 = new String[]{"disc_percent_01", "disc_percent_02","disc_percent_03","disc_percent_04"};
                    String[] fields2 = new String[]{"ori_disc_percent_01", "ori_disc_percent_02","ori_disc_percent_03","ori_disc_percent_04"};
                    int disc_level = MyApplication.MAX_DISC_LEVEL;
                    for (int i=0; i<disc_level; i++){
                        try {
                            // Null levels are skipped; unparsable ones are logged and skipped.
                            if (detailMap.get(fields2[i]) == null) continue;
                            Double pri_disc_percent = Double.parseDouble(detailMap.get(fields2[i]));
                            Double hundred = Double.valueOf(100);
                            if (pri_disc_percent.doubleValue() == hundred.doubleValue() ) {
                                detailMap.put(fields1[i], "0");
                            }
                        } catch (NumberFormatException ex) {
                            Log.e(TAG, ex.getMessage(), ex);
                        }
                    }
                }
                // Order lines whose promotion_dtl_id matches this detail, ignoring case, replace
                // quantity and discounts with the ordered values and set promo_qty to "1"; if
                // several lines match, the last one in the list wins.
                if (MyApplication.SALES_DETAIL_LIST != null) for (Map<String, String> salesMap : MyApplication.SALES_DETAIL_LIST) {
                    final String itemDetailId = salesMap.get("promotion_dtl_id");
                    if (promotionDetailId.equalsIgnoreCase(itemDetailId)) {
                        detailMap.put("promo_qty", String.valueOf(1));
                        detailMap.put("order_qty", salesMap.get("order_qty"));
                        detailMap.put("disc_percent_01", salesMap.get("disc_percent_01"));
                        detailMap.put("disc_percent_02", salesMap.get("disc_percent_02"));
                        detailMap.put("disc_percent_03", salesMap.get("disc_percent_03"));
                        detailMap.put("disc_percent_04", salesMap.get("disc_percent_04"));
                    }
                }
                details.add(promoDetailObj);
            }
        }

        return details;
    }

    /**
     * Runs on the UI thread with the hasComplexPromo result. When true, the promotion-list icon
     * and order-line buttons go into promoRoot; the cards for kept promotions are added to
     * promoDetailRoot in either case.
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        this.promoRoot.removeAllViews();

        if (aBoolean) {
            if (this.promoRoot != null) {
                this.promoRoot.setVisibility(View.VISIBLE);



                ImageButton starBtn = new ImageButton(ctx);
                starBtn.setBackgroundColor(Color.TRANSPARENT); //set transparent
                starBtn.setColorFilter(Color.parseColor("#FF4500"));
                starBtn.setImageDrawable(ctx.getResources().getDrawable(R.drawable.discount_30));
                starBtn.setMinimumHeight(30);
                starBtn.setMinimumWidth(30);
                starBtn.setTag(itemId);

                // Opens the promotion list for this item, passing the single-promotion ids as
                // ExcludeIds, or an empty array when that set is null.
                starBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent viewIntent = new Intent(ctx, PromotionsActivity.class);
                        viewIntent.putExtra(ItemModel.CONTENT_URI + "/id", itemId);
                        viewIntent.putExtra("ExcludeIds", MyApplication.SINGLE_PROMOTION_IDS == null ? new String[0] : MyApplication.SINGLE_PROMOTION_IDS.toArray(new String[0]));
                        ctx.startActivity(viewIntent);
                    }
                });

                LinearLayout layout = new LinearLayout(ctx);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.addView(starBtn);

                this.promoRoot.addView(layout);

                // Builds one button per run of consecutive order lines for this item with a
                // nonzero order_qty and the same promo_uuid. Lines for other items do not end a
                // run because lastPromoUuid changes only on matching lines; lines of one
                // promo_uuid separated by another uuid produce two buttons.
                if( MyApplication.SALES_DETAIL_LIST != null ) {
                    String lastPromoUuid = "";
                    Button promoBtn = null;
                    // carried over between rows when a row has no net amount
                    double net_amt = 0;
                    String promoContent = "";
                    for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++ ) {
                        Map<String, String> salesDetailItem = MyApplication.SALES_DETAIL_LIST.get(i);
                        String promoUuid = salesDetailItem.get("promo_uuid");

                        if( salesDetailItem.get("item_id").equalsIgnoreCase(itemId) &&
                                !salesDetailItem.get("order_qty").equalsIgnoreCase("0")) {

                            final String promoId = salesDetailItem.get("promotion_hdr_id");

                            // A missing PROMO_CODE is fetched from the header and stored back into
                            // the shared order line, so later redraws need no query.
                            if(salesDetailItem.get("PROMO_CODE") == null || salesDetailItem.get("PROMO_CODE").isEmpty()) {
                                HashMap<String, String> promoHdrMap = db.loadPromoHdrById(promoId);

                                // A missing header skips this line; later lines and the
                                // promotion cards below are still drawn.
                                if (promoHdrMap == null) continue;

                                salesDetailItem.put("PROMO_CODE", promoHdrMap.get("PROMO_CODE"));
                            }

                            // promo_uuid must be present on every matching line. A new uuid starts
                            // a new button; a repeat of the previous matching uuid appends a text
                            // line to the current button.
                            if (!promoUuid.equalsIgnoreCase(lastPromoUuid) ) {
                                promoBtn = new Button(ctx);
                                this.promoRoot.addView(promoBtn);

                                promoBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.twelvesp));

                                // Reset to 0 before parsing, so an unparsable net_amt counts as 0
                                // and is shown as free of charge.
                                if (salesDetailItem.get("net_amt") != null && !salesDetailItem.get("net_amt").isEmpty()) {
                                    net_amt = 0;
                                    try {
                                        net_amt = Double.parseDouble(salesDetailItem.get("net_amt"));
                                    } catch (NumberFormatException nfe) {
                                    }
                                }

                                // For example order_qty "2", UOM_CODE "CTN" and net_amt "0" give
                                // the FOC string followed by " : 2 CTN", while net_amt "15.5"
                                // gives "2 CTN - " plus the Nett_Amt string and " : 15.5".
                                if( net_amt <= 0 && !salesDetailItem.get("order_qty").equalsIgnoreCase("0")) {
                                    promoContent = ctx.getResources().getString(R.string.FOC) + " : "
                                            + salesDetailItem.get("order_qty") + " " + salesDetailItem.get("UOM_CODE") ;
                                } else if (!salesDetailItem.get("order_qty").equalsIgnoreCase("0")){
                                    promoContent = salesDetailItem.get("order_qty") + " " + salesDetailItem.get("UOM_CODE")
                                                 + " - " + ctx.getResources().getString(R.string.Nett_Amt) + " : "
                                                 + salesDetailItem.get("net_amt");
                                }
                                if(salesDetailItem.get("order_qty").equalsIgnoreCase("0") || !salesDetailItem.get("order_qty").isEmpty()){
                                    promoBtn.setText(salesDetailItem.get("PROMO_CODE") + "\n "
                                            + promoContent);
                                }

                                // The tag carries the promo_uuid to the click listener, which
                                // reads it back from the clicked view.
                                promoBtn.setTag(salesDetailItem.get("promo_uuid"));

                                // promoId and promoType come from the first line of the run, since
                                // later lines in the run only append text.
                                final String promoType = salesDetailItem.get("promotion_type");
                                promoBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent promoIntent;
                                        // The uuid is sent under both model URI keys and the
                                        // header id under both promotion_hdr_id and id.
                                        if( promoType.equalsIgnoreCase("f")) {
                                            promoIntent = new Intent(ctx, PromoHeaderAdvViewV2.class);
                                        } else {
                                            promoIntent = new Intent(ctx, CallCardPromoHeaderAdvView.class);
                                        }

                                        String promoUuid = (String) v.getTag();
                                        promoIntent.putExtra(CallCardDtlModel.CONTENT_URI.toString(), promoUuid);
                                        promoIntent.putExtra(PromotionHdrModel.CONTENT_URI.toString(), promoUuid);
                                        promoIntent.putExtra("promotion_hdr_id", promoId);
                                        promoIntent.putExtra("id", promoId);
                                        promoIntent.putExtra("item_id", itemId);
                                        ctx.startActivity(promoIntent);
                                    }
                                });

                            } else {
                                // Same parsing and text rules as the first line of a run; the
                                // result goes on a new line below the existing button text.
                                if (salesDetailItem.get("net_amt") != null && !salesDetailItem.get("net_amt").isEmpty()) {
                                    net_amt = 0;
                                    try {
                                        net_amt = Double.parseDouble(salesDetailItem.get("net_amt"));
                                    } catch (NumberFormatException nfe) {
                                    }
                                }

                                if( net_amt <= 0 && !salesDetailItem.get("order_qty").equalsIgnoreCase("0")) {
                                    promoContent = ctx.getResources().getString(R.string.FOC) + " : "
                                            + salesDetailItem.get("order_qty") + " " + salesDetailItem.get("UOM_CODE") ;
                                } else if (!salesDetailItem.get("order_qty").equalsIgnoreCase("0")){
                                    promoContent = salesDetailItem.get("order_qty") + " " + salesDetailItem.get("UOM_CODE")
                                            + " - " + ctx.getResources().getString(R.string.Nett_Amt) + " : "
                                            + salesDetailItem.get("net_amt");
                                }

                                if(salesDetailItem.get("order_qty").equalsIgnoreCase("0") || !salesDetailItem.get("order_qty").isEmpty()) {
                                    promoBtn.setText(promoBtn.getText() + "\n"
                                            + promoContent);
                                }

                            }

                            lastPromoUuid = promoUuid;
                        }
                    }
                }
            }
        }


        // A card is highlighted only when highlightItemId equals this item exactly and
        // highlightPromoId matches the promotion id ignoring case.
        for(OrderPromoObject promo : promotions) {
            CallCardOrderPromoView view = new CallCardOrderPromoView(ctx, promo, calcDialog);

            int viewBackground = cardBackground;
            if( highlightItemId != null && highlightItemId.equals(itemId) &&
                    highlightPromoId != null && highlightPromoId.equalsIgnoreCase(promo.getId()) )
                viewBackground = cardHighlight;

            view.setBackgroundColor(viewBackground);

            promoDetailRoot.addView(view);
        }
    }

}
