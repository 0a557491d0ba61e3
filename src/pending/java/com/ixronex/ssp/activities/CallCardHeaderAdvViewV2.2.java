package com.ixronex.ssp.activities;

import android.app.Fragment;

import com.ixronex.ssp.R;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

/**
 * Fragment that recalculates the call card totals from the shared detail lists held in
 * MyApplication.
 */
public class CallCardHeaderAdvViewV2 extends Fragment {
    protected SspDb db;

    /**
     * Recomputes order, discount, tax and net amounts in place for every row of SALES_DETAIL_LIST
     * and CALLCARD_DETAIL_LIST, writes header totals and checks stock. It throws with the
     * collected out-of-stock text when the settings block negative stock.
     */
    public void updateTotalAmtByAdaptiveCalculation() throws Exception{
        loadPriceGroupDisc();

        BigDecimal totalOrderAmt = new BigDecimal("0.00");
        BigDecimal totalDiscAmt = new BigDecimal("0.00");
        BigDecimal totalTaxAmt = new BigDecimal("0.00");
        BigDecimal totalNetAmt = new BigDecimal("0.00");


        // These two running totals are shared by both loops and both tax branches. A line's tax
        // therefore depends on every line before it, and reordering lines changes the per-line tax
        // even when the header total stays the same.
        BigDecimal taxable_amt = new BigDecimal("0.00");
        BigDecimal taxable_amt_tax = new BigDecimal("0.00");

        // The header must hold a numeric rate string. A null or non-numeric value throws before
        // anything is changed.
        BigDecimal currency_rate =  new BigDecimal(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI+"/rate"));
        // Cache of stock balance per key, shared by both loops. The first loop keys it by item_id,
        // the second by a composite key.
        HashMap<String, Integer> balQty = new HashMap<String, Integer>();


        //Remove invalid adjustment
        if (MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null) {
            // Only the first system-added adjustment row is removed. The break also keeps the
            // index loop from running on after the list shrinks.
            for (int x = 0; x < MyApplication.SALES_DETAIL_LIST.size(); x++) {
                HashMap<String, String> items_dtl = MyApplication.SALES_DETAIL_LIST.get(x);
                String prod_code = items_dtl.get(ItemModel.CONTENT_URI + "/code");
                // A row with neither code key leaves prod_code null, and equals then throws.
                if (prod_code == null)
                    prod_code = items_dtl.get("PRODUCT_CODE");

                if (prod_code.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode"))) {
                    if(items_dtl.get(CallCardDtlModel.CONTENT_URI + "/_system_add") != null && items_dtl.get(CallCardDtlModel.CONTENT_URI + "/_system_add").equalsIgnoreCase("Y")){
                        // remove(Object) drops the first row whose map contents are equal to this
                        // one.
                        MyApplication.SALES_DETAIL_LIST.remove(items_dtl);
                        break;
                    }
                }
            }
        }


        //Update Order Amount, Disc Amount, Tax Amount, Net Amount
        String error_item_msg = "";

        for (int x = 0; x < MyApplication.SALES_DETAIL_LIST.size(); x++) {
            HashMap<String, String> item_dtl = MyApplication.SALES_DETAIL_LIST.get(x);

            BigDecimal order_amt = new BigDecimal("0.00");
            // Service items carry their own amount. When order_amt is zero, net_amt is used
            // instead.
            if(item_dtl.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null){
                order_amt = new BigDecimal(item_dtl.get("price"));
                BigDecimal order_qty = new BigDecimal(item_dtl.get("order_qty"));
                order_amt = (order_amt.multiply(order_qty));
            }else{
                order_amt = new BigDecimal(item_dtl.get("order_amt"));

                // Comparing as a double treats "0", "0.00" and "0.0" alike.
                if(order_amt.doubleValue() == 0){
                    order_amt = new BigDecimal(item_dtl.get("net_amt"));
                }
            }
            // The unrounded gross is kept so that the net amount below is not rounded twice.
            BigDecimal unrounded_order_amt = order_amt;
            order_amt =  new BigDecimal(MyApplication.saveCurrencyDecimalPlace(order_amt.doubleValue()));

            item_dtl.put("order_amt", MyApplication.saveCurrencyDecimalPlace(order_amt.doubleValue())); //Rounding to currency decimal place
            // The local amount is the rounded foreign amount times the rate, rounded again.
            item_dtl.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(order_amt.multiply(currency_rate).doubleValue())); //Rounding to currency decimal place

            BigDecimal order_amt_af_disc = new BigDecimal("0.00");
            BigDecimal disc_percentage = new BigDecimal("0.00");
            BigDecimal hdr_order_amt_af_disc = new BigDecimal("0.00");
            BigDecimal hdr_disc_percentage = new BigDecimal("0.00");

            // Line Item Discount
            BigDecimal new_order_amt = new BigDecimal("0.00");
            // Discount levels cascade, and each level applies to what is left after the earlier
            // levels. Example: 100.00 with 10% then 5% gives a 10.00 discount, then 90.00 × 5% =
            // 4.50, so 14.50 in total and 85.50 left.
            for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
                double disc_rate = MyApplication.getDiscRate(item_dtl, "disc_percent_0" + i);
                // Double.toString avoids the long binary expansion that new BigDecimal(double)
                // would give.
                disc_percentage = new BigDecimal(Double.toString(disc_rate));

                new_order_amt = order_amt.subtract(order_amt_af_disc);
                // Dividing by 100 always terminates, so the divide with no scale cannot throw
                // here.
                new_order_amt = new_order_amt.multiply(disc_percentage.divide(new BigDecimal("100")));
                order_amt_af_disc = order_amt_af_disc.add(new_order_amt);
            }
            order_amt_af_disc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(order_amt_af_disc.doubleValue()));
            // The header order total adds each line after its line discount, not the gross amount.
            // Only the header-level discount goes into totalDiscAmt (below).
            totalOrderAmt = totalOrderAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(order_amt.subtract(order_amt_af_disc).doubleValue())));

            for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
                double disc_rate = MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_0" + i);
                hdr_disc_percentage = new BigDecimal(Double.toString(disc_rate));

                // Header discount levels cascade the same way, on the amount left after the line
                // discount. Example: 85.50 with a 10% header discount gives 8.55.
                hdr_order_amt_af_disc = hdr_order_amt_af_disc.add((order_amt.subtract(order_amt_af_disc).subtract(hdr_order_amt_af_disc)).multiply(hdr_disc_percentage.divide(new BigDecimal("100"))));
            }
            hdr_order_amt_af_disc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(hdr_order_amt_af_disc.doubleValue()));

            totalDiscAmt = totalDiscAmt.add(hdr_order_amt_af_disc);

            // The per-line discount holds both line and header discounts, unlike the header
            // disc_amt total.
            item_dtl.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(hdr_order_amt_af_disc.add(order_amt_af_disc).doubleValue()));  //Rounding to currency decimal place
            item_dtl.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(hdr_order_amt_af_disc.add(order_amt_af_disc).multiply(currency_rate).doubleValue()));  //Rounding to currency decimal place

            order_amt = order_amt.subtract(order_amt_af_disc);
            order_amt =  new BigDecimal(MyApplication.saveCurrencyDecimalPlace(order_amt.doubleValue())); // Rounding to currency decimal place

            // Net before tax starts from the unrounded gross and subtracts both rounded discounts.
            BigDecimal new_amt = unrounded_order_amt.subtract(order_amt_af_disc).subtract(hdr_order_amt_af_disc);
            BigDecimal tax_amt = new BigDecimal("0.00");

            String tax_inclusive = item_dtl.get("TAX_INCLUSIVE");

            // Any value other than null or "0" counts as tax-inclusive. In that case net_amt stays
            // new_amt because the tax is already inside it.
            if(tax_inclusive != null && !tax_inclusive.equals("0")){
                double tax_rate = MyApplication.getTaxRate(item_dtl,ItemModel.CONTENT_URI+"/_tax_rate");
                BigDecimal tax_percentage = new BigDecimal(Double.toString(tax_rate));

                //TAX
                BigDecimal tax_percentage_divide_value = tax_percentage.divide(new BigDecimal("100").add(tax_percentage),10, RoundingMode.HALF_DOWN);
                BigDecimal new_amt_tax = new_amt.multiply(tax_percentage_divide_value);

                //Check rounding.
                taxable_amt_tax = taxable_amt_tax.add(BigDecimal.valueOf(new_amt_tax.doubleValue()));
                new_amt_tax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxable_amt_tax.doubleValue()));
                tax_amt = new_amt_tax.subtract(taxable_amt);
                tax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));
                taxable_amt = taxable_amt.add(tax_amt);

                item_dtl.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue())); // Rounding to currency decimal place
                item_dtl.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(tax_amt.multiply(currency_rate).doubleValue())); // Rounding to currency decimal place

                totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(new_amt.doubleValue())));

                item_dtl.put("net_amt", MyApplication.saveCurrencyDecimalPlace(new_amt.doubleValue()));
                item_dtl.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(new_amt.multiply(currency_rate).doubleValue()));
            }else{
                // The exclusive branch adds the tax on top, so net_amt is new_amt + tax_amt.
                double tax_rate = MyApplication.getTaxRate(item_dtl,"TAX_RATE");
                BigDecimal tax_percentage = new BigDecimal(Double.toString(tax_rate));

                //TAX
                BigDecimal tax_percentage_divide_value = tax_percentage.divide(new BigDecimal("100"));
                BigDecimal new_amt_tax = new_amt.multiply(tax_percentage_divide_value);

                //Check rounding.
                taxable_amt_tax = taxable_amt_tax.add(BigDecimal.valueOf(new_amt_tax.doubleValue()));
                new_amt_tax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxable_amt_tax.doubleValue()));
                tax_amt = new_amt_tax.subtract(taxable_amt);
                tax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));
                taxable_amt = taxable_amt.add(tax_amt);

                item_dtl.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue())); // Rounding to currency decimal place
                item_dtl.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(tax_amt.multiply(currency_rate).doubleValue())); // Rounding to currency decimal place

                totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(new_amt.add(tax_amt).doubleValue())));
                item_dtl.put("net_amt", MyApplication.saveCurrencyDecimalPlace(new_amt.add(tax_amt).doubleValue()));
                item_dtl.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(new_amt.add(tax_amt).multiply(currency_rate).doubleValue()));
            }
            totalTaxAmt = totalTaxAmt.add(tax_amt);


            // The balance is fetched once per item_id for this call. If the lookup returns null,
            // nothing is cached and the balance below becomes 0.
            if(balQty.get(item_dtl.get("item_id")) == null){
                String location_id = MyApplication.DIVISION_LOCATION_ID;

                // moVanSalesCC is checked after moVanSales, so when both are "1" the division
                // location wins.
                if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
                    location_id = MyApplication.USER_DIVISION_LOCATION_ID;
                }

                if (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")) {
                    location_id = MyApplication.DIVISION_LOCATION_ID;
                }



                HashMap<String, String> bal_dtl = db.loadTotalBalQtyByItemIdByLocationId(getActivity(), item_dtl.get("item_id"), location_id);

                if(bal_dtl != null) {
                    int bal_quantity = 0;
                    // An unparseable or missing balance counts as 0.
                    try{bal_quantity = Integer.parseInt(bal_dtl.get("balance_qty"));}catch(Exception e){}

                    balQty.put(item_dtl.get("item_id"), bal_quantity);
                }
            }

            int orderQty_total = 0;
            int balanceQty = 0;

            try{
                // Unboxing a null entry throws. The catch leaves the balance at 0.
                balanceQty =(int) balQty.get(item_dtl.get("item_id"));
            }catch (Exception e){

            }

            // In this loop the cached balance is never reduced, so each row of the same item is
            // checked against the full balance.
            if(item_dtl.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
                int orderQty = Integer.parseInt(item_dtl.get("order_qty"));
                int uom_rate = Integer.parseInt(item_dtl.get("uom_rate"));
                // The quantity is compared in base units: 3 with uom_rate 12 needs 36.
                orderQty_total = (orderQty * uom_rate);

                int bal = balanceQty - orderQty_total;
                if (bal < 0) {
                    // The out-of-stock heading is added only before the first shortage.
                    if (error_item_msg == null || error_item_msg.isEmpty())
                        error_item_msg = getActivity().getText(R.string.Out_of_Stock) + "\n";

                    error_item_msg += item_dtl.get("PRODUCT_DESC") + " " + getActivity().getText(R.string.odr)  + orderQty_total + " / " + getActivity().getText(R.string.bal) + balanceQty + "\n\n";
                }
            }
        }

        //Update Order Amount, Disc Amount, Tax Amount, Net Amount
        for (int x = 0; x < MyApplication.CALLCARD_DETAIL_LIST.size(); x++) {
            HashMap<String, String> item_dtl = MyApplication.CALLCARD_DETAIL_LIST.get(x);

            // Each row holds up to MAX_UOM slots. A slot with no UOM index or no order quantity is
            // skipped.
            for (int z = 1; z <= MyApplication.MAX_UOM; z++) {
                String uom_index = null;
                if (item_dtl.get(ItemModel.CONTENT_URI+"/_uom_index_" + z) != null) {
                    uom_index = item_dtl.get(ItemModel.CONTENT_URI+"/_uom_index_" + z);
                }else{
                    continue;
                }

                if(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + uom_index) == null)
                    continue;

                BigDecimal order_amt = new BigDecimal(item_dtl.get(ItemModel.CONTENT_URI+"/_unit_price_" + uom_index));
                BigDecimal order_qty = new BigDecimal(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + uom_index));
                order_amt = (order_amt.multiply(order_qty));
                order_amt =  new BigDecimal(MyApplication.saveCurrencyDecimalPlace(order_amt.doubleValue()));
                item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_order_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(order_amt.doubleValue()));  //Rounding to currency decimal place
                item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_order_local_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(order_amt.multiply(currency_rate).doubleValue()));  //Rounding to currency decimal place

                BigDecimal order_amt_af_disc = new BigDecimal("0.00");
                BigDecimal disc_percentage = new BigDecimal("0.00");
                BigDecimal hdr_order_amt_af_disc = new BigDecimal("0.00");
                BigDecimal hdr_disc_percentage = new BigDecimal("0.00");

                // Line Item Discount
                BigDecimal new_order_amt = new BigDecimal("0.00");
                for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
                    double disc_rate = MyApplication.getDiscRate(item_dtl, CallCardDtlModel.CONTENT_URI+"/disc_percent_0" + i);
                    disc_percentage = new BigDecimal(Double.toString(disc_rate));

                    new_order_amt = order_amt.subtract(order_amt_af_disc);
                    new_order_amt = new_order_amt.multiply(disc_percentage.divide(new BigDecimal("100")));
                    order_amt_af_disc = order_amt_af_disc.add(new_order_amt);
                }
                order_amt_af_disc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(order_amt_af_disc.doubleValue()));
                totalOrderAmt = totalOrderAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(order_amt.subtract(order_amt_af_disc).doubleValue())));

                for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
                    double disc_rate = MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_0" + i);
                    hdr_disc_percentage = new BigDecimal(Double.toString(disc_rate));

                    hdr_order_amt_af_disc = hdr_order_amt_af_disc.add((order_amt.subtract(order_amt_af_disc).subtract(hdr_order_amt_af_disc)).multiply(hdr_disc_percentage.divide(new BigDecimal("100"))));
                }
                hdr_order_amt_af_disc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(hdr_order_amt_af_disc.doubleValue()));

                totalDiscAmt = totalDiscAmt.add(hdr_order_amt_af_disc);

                item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_disc_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(hdr_order_amt_af_disc.add(order_amt_af_disc).doubleValue()));  //Rounding to currency decimal place
                item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_disc_local_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(hdr_order_amt_af_disc.add(order_amt_af_disc).multiply(currency_rate).doubleValue()));  //Rounding to currency decimal place

                // As in the first loop, net starts from the unrounded price × qty.
                BigDecimal new_amt = (new BigDecimal(item_dtl.get(ItemModel.CONTENT_URI+"/_unit_price_" + uom_index)).multiply(new BigDecimal(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + uom_index)))).subtract(order_amt_af_disc).subtract(hdr_order_amt_af_disc);
                BigDecimal tax_amt = new BigDecimal("0.00");

                String tax_inclusive = item_dtl.get(ItemModel.CONTENT_URI+"/_tax_inclusive");

                if(tax_inclusive != null && !tax_inclusive.equals("0")){
                    double tax_rate = MyApplication.getTaxRate(item_dtl,ItemModel.CONTENT_URI+"/_tax_rate");
                    BigDecimal tax_percentage = new BigDecimal(Double.toString(tax_rate));

                    //TAX
                    BigDecimal tax_percentage_divide_value = tax_percentage.divide(new BigDecimal("100").add(tax_percentage),10, RoundingMode.HALF_DOWN);
                    BigDecimal new_amt_tax = new_amt.multiply(tax_percentage_divide_value);

                    //Check rounding.
                    taxable_amt_tax = taxable_amt_tax.add(BigDecimal.valueOf(new_amt_tax.doubleValue()));
                    new_amt_tax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxable_amt_tax.doubleValue()));
                    tax_amt = new_amt_tax.subtract(taxable_amt);
                    tax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));
                    taxable_amt = taxable_amt.add(tax_amt);


                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue())); // Rounding to currency decimal place
                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(tax_amt.multiply(currency_rate).doubleValue())); // Rounding to currency decimal place

                    totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(new_amt.doubleValue())));

                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(new_amt.doubleValue()));
                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(new_amt.multiply(currency_rate).doubleValue()));
                }else{
                    double tax_rate = MyApplication.getTaxRate(item_dtl,ItemModel.CONTENT_URI+"/_tax_rate");
                    BigDecimal tax_percentage = new BigDecimal(Double.toString(tax_rate));

                    //TAX
                    BigDecimal tax_percentage_divide_value = tax_percentage.divide(new BigDecimal("100"));
                    BigDecimal new_amt_tax = new_amt.multiply(tax_percentage_divide_value);

                    //Check rounding.
                    taxable_amt_tax = taxable_amt_tax.add(BigDecimal.valueOf(new_amt_tax.doubleValue()));
                    new_amt_tax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxable_amt_tax.doubleValue()));
                    tax_amt = new_amt_tax.subtract(taxable_amt);
                    tax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));
                    taxable_amt = taxable_amt.add(tax_amt);

                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue())); // Rounding to currency decimal place
                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(tax_amt.multiply(currency_rate).doubleValue())); // Rounding to currency decimal place

                    totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(new_amt.add(tax_amt).doubleValue())));
                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(new_amt.add(tax_amt).doubleValue()));
                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace((new_amt.add(tax_amt)).multiply(currency_rate).doubleValue()));
                }
                totalTaxAmt = totalTaxAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue())));

                // Stock is tracked per item, batch, serial and expiry. A missing part joins as
                // "null", so such rows still share one key.
                String balMapKey = item_dtl.get(ItemModel.CONTENT_URI+"/id")+"_"+item_dtl.get(InventoryModel.CONTENT_URI+"/batch_no")+"_"+item_dtl.get(InventoryModel.CONTENT_URI+"/serial_no")+"_"+item_dtl.get(InventoryModel.CONTENT_URI+"/expiry_date");
                if(balQty.get(balMapKey) == null){
                    // The balance is loaded by inventory id but cached under the composite key
                    // above.
                    HashMap<String, String> bal_dtl = db.loadTotalBalQtyByItemIdByInventoryId(getActivity(), item_dtl.get(ItemModel.CONTENT_URI+"/id"), item_dtl.get(InventoryModel.CONTENT_URI+"/id"));

                    if(bal_dtl != null) {
                        int bal_quantity = 0;
                        try{bal_quantity = Integer.parseInt(bal_dtl.get("balance_qty"));}catch(Exception e){}

                        balQty.put(balMapKey, bal_quantity);
                    }
                }

                int orderQty_total = 0;
                int balanceQty = 0;

                try{
                    balanceQty =(int) balQty.get(balMapKey);
                }catch (Exception e){

                }

                // FOC quantity is taken from the balance before the order quantity. This check
                // sits inside the UOM loop, so it is deducted once for each UOM slot that has an
                // order quantity.
                if(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty") != null){
                    int focQty = Integer.parseInt(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty"));
                    int focUOMRate = Integer.parseInt(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom_rate"));
                    int focTotal = (focQty * focUOMRate);
                    int focBal = balanceQty - focTotal;

                    if (focBal < 0) {
                        if (error_item_msg == null || error_item_msg.isEmpty())
                            error_item_msg = getString(R.string.Out_of_Stock) + "\n";

                        error_item_msg += item_dtl.get(ItemModel.CONTENT_URI+"/description") + " " + getActivity().getText(R.string.odr) + " " + focTotal + " / " + getActivity().getText(R.string.bal) + " " + balanceQty + "\n\n";
                    }
                    // The reduced balance is stored so later slots and rows with the same key are
                    // checked against what is left. It can go negative.
                    balQty.put(balMapKey, focBal);

                    balanceQty = focBal;
                }

                if(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + uom_index) != null){
                    int orderQty = Integer.parseInt(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + uom_index));
                    int orderUOMRate = Integer.parseInt(item_dtl.get(ItemModel.CONTENT_URI+"/_uom_rate_" + uom_index));
                    orderQty_total = (orderQty * orderUOMRate);

                    int bal = balanceQty - orderQty_total;
                    if (bal < 0) {
                        if (error_item_msg == null || error_item_msg.isEmpty())
                            error_item_msg = getString(R.string.Out_of_Stock) + "\n";

                        error_item_msg += item_dtl.get(ItemModel.CONTENT_URI+"/description") + "  " + getActivity().getText(R.string.odr) + " " + orderQty_total + " / " + getActivity().getText(R.string.bal) + " " + balanceQty + "\n\n";
                    }
                    balQty.put(balMapKey, bal);
                }
            }
        }

        // Header totals are written only after both lists are processed, and before any rounding
        // or stock error.
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt.doubleValue()));  //Rounding to currency decimal place
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_local_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt.multiply(currency_rate).doubleValue()));  //Rounding to currency decimal place
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.doubleValue()));  //Rounding to currency decimal place
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.multiply(currency_rate).doubleValue()));  //Rounding to currency decimal place
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.doubleValue()));  //Rounding to currency decimal place
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.multiply(currency_rate).doubleValue()));  //Rounding to currency decimal place
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.doubleValue()));  //Rounding to currency decimal place
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_local_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.multiply(currency_rate).doubleValue()));  //Rounding to currency decimal place

        // Rounding runs for force-rounding order types or when sales_type is "c" in any case. Any
        // moRoundType other than exactly "ROUND_HALF_UP" uses updateRoundingByBNMGuide.
        if(isForceRounding(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/order_type")) || (MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI+"/sales_type") != null && MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI+"/sales_type").equalsIgnoreCase("c"))){
            CallCardV2Db callCardDB = new CallCardV2Db(getActivity());

            String roundType = MyApplication.SYSTEM_SETTINGS.get("moRoundType");

            if (roundType != null && roundType.equals("ROUND_HALF_UP"))
                callCardDB.updateRoundingHalfByCallCard();
            else
                callCardDB.updateRoundingByBNMGuide();
        }

        // The stock error is raised only when moVanSalesCC is not "1" and both moVanSales and
        // moBlockNegativeStk are "1". Otherwise the message is dropped.
        if(!(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))){
            if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null
                    && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")
                    && MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk") != null
                    && MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk").equalsIgnoreCase("1")) {
                if(error_item_msg != null && !error_item_msg.isEmpty()){
                    // All detail and header maps are already updated when this throws, so callers
                    // see the new amounts even on failure.
                    throw new Exception(error_item_msg);
                }
            }
        }
    }
}
