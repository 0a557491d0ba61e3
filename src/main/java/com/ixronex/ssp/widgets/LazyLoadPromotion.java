/*
 * Checks in the background whether an item has a promotion for the selected customer, and if so
 * shows a star button linking to the promo list plus buttons for promotions already selected for
 * that item. doInBackground loads the customer row for MyApplication.SELECTED_CUSTOMER_ID and
 * passes its userfield and category ids, each defaulting to -1 when null, with the item and
 * division ids to checkItemHasPromo. onPostExecute clears both layouts and builds the buttons from
 * the shared MyApplication.SELECTED_ITEM_PROMO map, keyed by item id.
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
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.SalesOdrDtlModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazyLoadPromotion extends AsyncTask<Object, Void, String> {
    private Context ctx;
    private LinearLayout promoRoot;
    private LinearLayout selectedPromoRoot;
    private String itemId;
    private String productGroupId;
    private String divisionId;

    protected String doInBackground(Object... args) {

        ctx = (Context)args[0];
        promoRoot = (LinearLayout)args[1];
        selectedPromoRoot = (LinearLayout)args[2];
        // The item id comes from promoRoot's tag; args[4] and args[5] give the product group and
        // division.
        itemId = promoRoot.getTag().toString();
        productGroupId = (String) args[4];
        divisionId =  (String) args[5];

        SspDb db = new SspDb(ctx);

        HashMap<String, String> cust = db.loadCustById(ctx, MyApplication.SELECTED_CUSTOMER_ID);

        // Missing customer attributes become -1 rather than null before being passed to the promo
        // check.
        String cust_userfield_01 = (cust.get("userfield_01") != null) ? cust.get("userfield_01") : "-1";
        String cust_category_id = (cust.get("category_id") != null) ? cust.get("category_id") : "-1";
        String cust_category_01_id = (cust.get("category_01_id") != null) ? cust.get("category_01_id") : "-1";
        return db.checkItemHasPromo(itemId, cust_userfield_01, divisionId, cust_category_id, cust_category_01_id);
    }

    @Override
    protected void onPostExecute(String result) {
        promoRoot.removeAllViews();
        selectedPromoRoot.removeAllViews();
        // A result of "0" leaves both layouts empty and their visibility unchanged; any other
        // result shows the star button.
        if (result.equalsIgnoreCase("0")){
        }else{
            promoRoot.setVisibility(View.VISIBLE);
            ImageButton pm = new ImageButton(ctx);
            pm.setImageDrawable(ctx.getResources().getDrawable(R.drawable.star_16));
            pm.setTag(itemId);
            pm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Intent intent = new Intent(ctx, CallCardPromoListView.class);
                    // The promo list screen receives the item id under the extra key id.
                    intent.putExtra("id", itemId);
                    ctx.startActivity(intent);
                }
            });

            LinearLayout ll = new LinearLayout(ctx);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.addView(pm);
            promoRoot.addView(ll);

            // Display activated promos
            if (MyApplication.SELECTED_ITEM_PROMO.containsKey(itemId)){
                List<Map<String, String>> promoCd = MyApplication.SELECTED_ITEM_PROMO.get(itemId);
                // Holds the last promo_uuid that got a button, so consecutive entries with the
                // same uuid give one button, while non-adjacent repeats each get their own.
                String pmId_promoUuid = "";
                for (int x = 0; x < promoCd.size(); x++){
                    Button pm2;
                    String promoCodeId = MyApplication.SELECTED_ITEM_PROMO.get(itemId).get(x).get("promo_uuid");
                    // Entries with order_qty 0 are skipped too; uuids A, A, B with quantities 2,
                    // 2, 0 yield a single button, for the first A.
                    if (pmId_promoUuid.equalsIgnoreCase(promoCodeId) || MyApplication.SELECTED_ITEM_PROMO.get(itemId).get(x).get("order_qty").equalsIgnoreCase("0")){
                    }else{
                        pmId_promoUuid = promoCodeId;
                        pm2 = new Button(ctx);
                        pm2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.twelvesp));
                        String uom = MyApplication.SELECTED_ITEM_PROMO.get(itemId).get(x).get("UOMCode") != null ? MyApplication.SELECTED_ITEM_PROMO.get(itemId).get(x).get("UOMCode") : "";
                        // The label is the code, the 1-based position in the list (skipped entries
                        // still count), the order quantity and the UOM code, such as code (3) - 5
                        // followed by the UOM.
                        pm2.setText(MyApplication.SELECTED_ITEM_PROMO.get(itemId).get(x).get("code") + " (" + (x + 1) + ") - " +MyApplication.SELECTED_ITEM_PROMO.get(itemId).get(x).get("order_qty") + " " + uom);
                        pm2.setTag(MyApplication.SELECTED_ITEM_PROMO.get(itemId).get(x).get("promo_uuid"));

                        // Captured as final for the listener, so each button opens its own header
                        // id while its promo_uuid travels in the view tag.
                        final String promoHeaderID = MyApplication.SELECTED_ITEM_PROMO.get(itemId).get(x).get("id");

                        pm2.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                Intent intent = new Intent(ctx, CallCardPromoHeaderAdvView.class);
                                String tagTemp = (String) arg0.getTag();
                                // The uuid extra is keyed by the string form of
                                // SalesOdrDtlModel.CONTENT_URI.
                                intent.putExtra(SalesOdrDtlModel.CONTENT_URI.toString(), tagTemp);
                                intent.putExtra("promotion_hdr_id", promoHeaderID);

                                ctx.startActivity(intent);
                            }
                        });

                        ll = new LinearLayout(ctx);
                        ll.setOrientation(LinearLayout.HORIZONTAL);
                        ll.addView(pm2);
                        selectedPromoRoot.addView(ll);
                    }
                }
            }
        }
    }
}
