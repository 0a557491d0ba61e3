/*
 * Checks on a background thread whether one item has any promotion for the selected customer and,
 * on the UI thread, shows a promotion-list icon in one layout and summary buttons for this item's
 * promoted order lines in another. doInBackground looks up the customer's channel and categories
 * and asks SspDb.checkItemHasPromo for a string result. onPostExecute treats "0" as no promotion
 * and hides both layouts; otherwise it builds the buttons from MyApplication.SALES_DETAIL_LIST,
 * writing fetched PROMO_CODE values back into its rows.
 */
package com.ixronex.ssp.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixronex.ssp.activities.CallCardPromoHeaderAdvView;
import com.ixronex.ssp.activities.CallCardPromoListView;
import com.ixronex.ssp.activities.PromoHeaderAdvViewV2;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance is an AsyncTask, so it runs once; the fields are filled in doInBackground and read
 * in onPostExecute.
 */
public class LazyLoadPromotionV2 extends AsyncTask<Object, Void, String> {

    private Context ctx;
    private LinearLayout promoRoot, selectedPromoRoot;

    private String itemId, productGroupId, divisionId, customerId;

    /**
     * Expects a Context at index 0, the icon layout at 1 and the order-line layout at 2, then
     * product group id, division id and customer id at indices 4 to 6; index 3 is not read. The
     * item id comes from the icon layout's tag, which must be set before execute.
     */
    @Override
    protected String doInBackground(Object... passing) {
        ctx = (Context) passing[0];
        promoRoot = (LinearLayout) passing[1];
        selectedPromoRoot = (LinearLayout) passing[2];

        itemId = promoRoot.getTag().toString();

        productGroupId = (String) passing[4];
        divisionId = (String) passing[5];
        customerId = (String) passing[6];

        SspDb db = new SspDb(ctx);


        // Each customer field falls back to "-1" when missing or empty; for example a null
        // category_01_id is sent as "-1".
        Map<String,String> custMap =  db.loadCustById(ctx,customerId);
        String channel = custMap.get("userfield_01");
        channel = channel != null && !channel.isEmpty() ? custMap.get("userfield_01") : "-1";

        String categoryId = custMap.get("category_id");
        categoryId = categoryId != null && !categoryId.isEmpty() ? custMap.get("category_id") : "-1";

        String category_01_id = custMap.get("category_01_id");
        category_01_id = category_01_id != null && !category_01_id.isEmpty() ? custMap.get("category_01_id") : "-1";


        // The returned string drives onPostExecute, where "0" means no promotion.
        return db.checkItemHasPromo(itemId, channel, divisionId, categoryId, category_01_id);
    }



    /**
     * Both layouts are cleared first so repeated runs on the same layouts do not stack views. Any
     * result other than "0" shows both; "0" makes them INVISIBLE, which keeps their space in the
     * parent layout.
     */
    @Override
    protected void onPostExecute(String aString) {
        this.promoRoot.removeAllViews();
        this.selectedPromoRoot.removeAllViews();
        if (!aString.equalsIgnoreCase("0") && !aString.equalsIgnoreCase("0")) {
            if (this.promoRoot != null) {
                this.promoRoot.setVisibility(View.VISIBLE);
                this.selectedPromoRoot.setVisibility(View.VISIBLE);



                ImageButton starBtn = new ImageButton(ctx);
                starBtn.setImageDrawable(ctx.getResources().getDrawable(R.drawable.star_32));
                starBtn.setMinimumHeight(50);
                starBtn.setMinimumWidth(50);
                starBtn.setTag(itemId);

                // Opens the promotion list for this item, passing the item id as id.
                starBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent viewIntent = new Intent(ctx, CallCardPromoListView.class);
                        viewIntent.putExtra("id", itemId);
                        ctx.startActivity(viewIntent);
                    }
                });

                LinearLayout layout = new LinearLayout(ctx);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.addView(starBtn);

                this.promoRoot.addView(layout);

                // One button is built per run of consecutive matching lines sharing a promo_uuid,
                // each wrapped in its own horizontal row inside selectedPromoRoot. Lines of other
                // items leave lastPromoUuid unchanged, so they do not split a run.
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

                            // PROMO_CODE is fetched from the header only when absent and is
                            // written back into the shared order line; a line whose header is
                            // missing leaves lastPromoUuid unchanged.
                            if(salesDetailItem.get("PROMO_CODE") == null || salesDetailItem.get("PROMO_CODE").isEmpty()) {
                                HashMap<String, String> promoHdrMap = new SspDb(ctx).loadPromoHdrById(promoId);

                                // A missing header skips this line; later lines are still
                                // shown.
                                if (promoHdrMap == null) continue;

                                salesDetailItem.put("PROMO_CODE", promoHdrMap.get("PROMO_CODE"));
                            }

                            // A new uuid starts a new button; a repeat of the previous matching
                            // uuid appends a text line to it.
                            if (!promoUuid.equalsIgnoreCase(lastPromoUuid) ) {
                                promoBtn = new Button(ctx);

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

                                // For example order_qty "3", UOM_CODE "PCS" and net_amt "0" give
                                // the FOC string followed by " : 3 PCS", while net_amt "12.0"
                                // gives "3 PCS - " plus the Nett_Amt string and " : 12.0".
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

                                promoBtn.setTag(salesDetailItem.get("promo_uuid"));

                                // promoId and promoType are captured from the first line of the
                                // run; type "f" in any case opens PromoHeaderAdvViewV2, and any
                                // other value, null included, opens CallCardPromoHeaderAdvView.
                                final String promoType = salesDetailItem.get("promotion_type");
                                promoBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent promoIntent;
                                        if( "f".equalsIgnoreCase(promoType)) {
                                            promoIntent = new Intent(ctx, PromoHeaderAdvViewV2.class);
                                        } else {
                                            promoIntent = new Intent(ctx, CallCardPromoHeaderAdvView.class);
                                        }

                                        // The uuid is read back from the button tag and sent under
                                        // both model URI keys, with the header id under
                                        // promotion_hdr_id and id.
                                        String promoUuid = (String) v.getTag();
                                        promoIntent.putExtra(CallCardDtlModel.CONTENT_URI.toString(), promoUuid);
                                        promoIntent.putExtra(PromotionHdrModel.CONTENT_URI.toString(), promoUuid);
                                        promoIntent.putExtra("promotion_hdr_id", promoId);
                                        promoIntent.putExtra("id", promoId);
                                        promoIntent.putExtra("item_id", itemId);
                                        ctx.startActivity(promoIntent);
                                    }
                                });


                                LinearLayout layout2 = new LinearLayout(ctx);
                                layout2.setOrientation(LinearLayout.HORIZONTAL);
                                layout2.addView(promoBtn);
                                this.selectedPromoRoot.addView(layout2);

                            } else {
                                // Same rules as the first line of a run; the text goes on a new
                                // line below the existing button text.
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
        } else {
            this.promoRoot.setVisibility(View.INVISIBLE);
            this.selectedPromoRoot.setVisibility(View.INVISIBLE);
        }
    }

}
