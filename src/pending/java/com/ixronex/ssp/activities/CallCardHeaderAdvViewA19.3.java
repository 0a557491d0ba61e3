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
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CallCardHeaderAdvViewA19 extends Fragment {

    /**
     * Recalculates discount, tax, net and local amounts for every line in both detail lists,
     * writes them into the line maps and the header, and collects out-of-stock lines into one
     * message.
     */
    public void updateTotalAmtV2() throws Exception {
        boolean bState = false;

        // use the adaptive calculation once today's date has reached the moAdaptiveGST date
        if(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST") != null){
            SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
            Date callCardDate = null;
            Date adaptiveGstDateFrom = null;

            callCardDate = new Date();
            // Formatting and reparsing drops the time of day, so only the date is compared.
            callCardDate = sdf.parse(sdf.format(callCardDate));
            try {
                // An unparseable setting falls back to this calculation rather than the adaptive
                // one.
                adaptiveGstDateFrom = sdf.parse(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST"));
                int i = callCardDate.compareTo(adaptiveGstDateFrom);
                // The comparison is inclusive: the adaptive calculation starts on the setting's
                // own date.
                if (i >= 0) {
                    bState = true;
                }
            }catch(Exception e){
                bState = false;
            }
        }


        if(!bState) {
            loadPriceGroupDisc();

            BigDecimal totalOrderAmt = new BigDecimal("0.00");
            BigDecimal totalDiscAmt = new BigDecimal("0.00");
            BigDecimal totalTaxAmt = new BigDecimal("0.00");
            BigDecimal totalNetAmt = new BigDecimal("0.00");
            // The header must hold a numeric rate; a null or non-numeric value makes the
            // constructor throw before anything is recalculated.
            BigDecimal currencyRate = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
            String msg = "";
            HashMap<String, Integer> availableBalanceQty = new HashMap<String, Integer>();


            // remove the system-added price adjustment line
            if (MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null) {
                for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                    HashMap<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);
                    String itemCode = detail.get(ItemModel.CONTENT_URI + "/code");
                    if (itemCode == null) {
                        itemCode = detail.get("PRODUCT_CODE");
                    }
                    // Every line must carry one of the two code keys, or the equals call fails on
                    // null.
                    if (itemCode.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode"))) {
                        if (detail.get(CallCardDtlModel.CONTENT_URI + "/_system_add") != null
                                && detail.get(CallCardDtlModel.CONTENT_URI + "/_system_add").equalsIgnoreCase("Y")
                                ) {
                            // Only the first system-added adjustment line is removed. The break
                            // right after it keeps the shifted indexes from mattering.
                            MyApplication.SALES_DETAIL_LIST.remove(detail);
                            break;
                        }

                    }
                }
            }

            for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {

                HashMap<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);
                BigDecimal lineOrderAmt = new BigDecimal("0.00");
                BigDecimal lineTaxAmt = new BigDecimal("0.00");
                BigDecimal lineTotalAmt = new BigDecimal("0.00");

                if (detail.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
                    lineOrderAmt = new BigDecimal(detail.get("price"))
                            .multiply(new BigDecimal(detail.get("order_qty")));
                } else {
                    // skip service items with an order quantity of -1
                    if(detail.get("order_qty").equals("-1")){
                        continue;
                    }

                    lineOrderAmt = new BigDecimal(detail.get("order_amt"));
                    // Service items are priced from their stored amount, falling back to net_amt
                    // when order_amt is zero.
                    if (lineOrderAmt.doubleValue() == 0) {
                        lineOrderAmt = new BigDecimal(detail.get("net_amt"));
                    }
                }
                //calculate line order amount
                lineOrderAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.doubleValue()));
                // Once written, a service line that fell back to net_amt has a non-zero order_amt
                // and uses it on later calls.
                detail.put("order_amt", MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.doubleValue()));
                // Local amounts are the foreign amount times the header rate, rounded: 10.00 at a
                // rate of 4.2 is 42.00.
                detail.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.multiply( currencyRate).doubleValue()));

                // line discounts are applied level by level on the remaining amount
                BigDecimal lineDisc = new BigDecimal("0.00");
                // Line discount levels compound on the amount left after the earlier levels.
                // 100.00 with 10% then 5% gives 10.00 + 4.50 = 14.50, not 15.00. Dividing by
                // exactly 100 always terminates, so no MathContext is needed here.
                for (int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++) {
                    BigDecimal discRate = new BigDecimal(
                            Double.toString(MyApplication.getDiscRate(detail, "disc_percent_0" + j)));

                    BigDecimal y1 = lineOrderAmt.subtract(lineDisc);
                    lineDisc = lineDisc.add(y1.multiply(discRate.divide(new BigDecimal("100"))));
                }
                // Rounding is applied once, after all levels, not per level.
                lineDisc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineDisc.doubleValue()));

                lineOrderAmt = lineOrderAmt.subtract(lineDisc);

                // The order total is taken after line discounts but before header discounts. The
                // header disc_amt therefore sums only header discounts, while each line's disc_amt
                // holds both.
                totalOrderAmt = totalOrderAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.doubleValue())));



                // header discounts are applied on the amount after line discount
                BigDecimal headerDiscAmt = new BigDecimal("0.00");
                for (int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++) {
                    BigDecimal discRate = new BigDecimal(
                            Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + j)));
                    BigDecimal y1 = lineOrderAmt.subtract(headerDiscAmt);
                    headerDiscAmt = headerDiscAmt.add(y1.multiply(discRate.divide(new BigDecimal("100"))));
                }

                headerDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(headerDiscAmt.doubleValue()));

                totalDiscAmt = totalDiscAmt.add(headerDiscAmt);
                detail.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(headerDiscAmt.add(lineDisc).doubleValue()));
                detail.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(headerDiscAmt.add(lineDisc).multiply(currencyRate).doubleValue()));


                lineTotalAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.doubleValue()));
                lineTotalAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.subtract(headerDiscAmt).doubleValue()));


                BigDecimal taxRate = new BigDecimal("0.00");



                // Any value except null or "0" counts as tax inclusive.
                String tax_inclusive = detail.get("TAX_INCLUSIVE");
                // tax inclusive
                if(tax_inclusive != null && !tax_inclusive.equals("0")){
                    taxRate =  new BigDecimal(
                            Double.toString(MyApplication.getTaxRate(detail, ItemModel.CONTENT_URI + "/_tax_rate")));

                    // For tax-inclusive prices the tax is taken out of the gross as
                    // rate/(100+rate); at 6% a 106.00 line gives 6/106 of 106.00 = 6.00 tax.
                    // DECIMAL128 is required because 6/106 does not terminate, and an unbounded
                    // divide would throw ArithmeticException.
                    taxRate = taxRate.divide(new BigDecimal("100").add(taxRate), MathContext.DECIMAL128);
                    lineTaxAmt =  lineTotalAmt.multiply( taxRate);
                    lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));

                    totalTaxAmt = totalTaxAmt.add(lineTaxAmt);

                    detail.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
                    detail.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(currencyRate).doubleValue()));

                    // In the inclusive case the tax is already inside lineTotalAmt, so the net is
                    // the discounted total itself and the tax is not added again.
                    totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.doubleValue())));

                    detail.put("net_amt", MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.doubleValue()));
                    detail.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.multiply(currencyRate).doubleValue()));

                }else{

                    // In the exclusive case the tax is added on top: 100.00 at 6% gives 6.00 tax
                    // and a 106.00 net. This loop reads the rate from "TAX_RATE", not from the
                    // item tax rate key used above.
                    taxRate = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, "TAX_RATE")));
                    taxRate = taxRate.divide(new BigDecimal("100"));
                    lineTaxAmt = lineTotalAmt.multiply(taxRate);

                    lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
                    totalTaxAmt = totalTaxAmt.add(lineTaxAmt);
                    detail.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
                    detail.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(currencyRate).doubleValue()));

                    totalNetAmt = totalNetAmt.add( new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.add(lineTaxAmt).doubleValue())));
                    detail.put("net_amt", MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.add(lineTaxAmt).doubleValue()));
                    detail.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.add(lineTaxAmt).multiply(currencyRate).doubleValue()));
                }



                if (null == availableBalanceQty.get(detail.get("item_id"))) {
                    String locationId = MyApplication.DIVISION_LOCATION_ID;

                    if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
                        locationId = MyApplication.USER_DIVISION_LOCATION_ID;
                    }


                    // moVanSalesCC overrides the moVanSales location
                    if(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")){
                        locationId = MyApplication.DIVISION_LOCATION_ID;
                    }

                    SspDb db = new SspDb(getActivity());
                    HashMap<String, String> balanceQty = db.loadTotalBalQtyByItemIdByLocationId(getActivity(), detail.get("item_id"), locationId );
                    // A null result caches nothing, so the next line for the same item queries
                    // again.
                    if (balanceQty != null) {
                        int avaQty = 0;
                        try {
                            // A missing or non-numeric balance counts as 0.
                            avaQty = Integer.parseInt(balanceQty.get("balance_qty"));
                        } catch (Exception e) {

                        }
                        availableBalanceQty.put(detail.get("item_id"), avaQty);
                    }
                }
                int balanceQty = 0;
                try {
                    // When no balance was cached, get returns null and unboxing throws. The catch
                    // leaves the balance at 0, so the line is reported as short.
                    balanceQty = availableBalanceQty.get(detail.get("item_id"));
                } catch (Exception e) {

                }


                // Each line here is compared with the full cached balance. This loop never deducts
                // from it, so two lines for the same item are each checked against the whole
                // stock.
                if (detail.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {

                    // The quantity is in base units: 2 at a UOM rate of 12 is 24. Both values must
                    // be whole numbers or parseInt throws.
                    int orderQty = Integer.parseInt(detail.get("order_qty")) * Integer.parseInt(detail.get("uom_rate"));
                    int newQty = balanceQty - orderQty;
                    if (newQty < 0) {
                        if(msg.isEmpty()){
                            msg = (String)getActivity().getText(R.string.Out_of_Stock) + "\n";
                        }
                        // The Out_of_Stock heading is added only once, before the first shortage.
                        msg += detail.get("PRODUCT_DESC") + " " + (String)getActivity().getText(R.string.odr) + orderQty + " / " + (String)getActivity().getText(R.string.bal) + balanceQty + "\n\n";
                    }
                }
            }

            // Here each line holds one slot per UOM. The _uom_index_ value is the suffix that
            // selects that UOM's price, quantity and amount keys.
            for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
                HashMap<String, String> detail = MyApplication.CALLCARD_DETAIL_LIST.get(i);
                for (int j = 1; j <= MyApplication.MAX_UOM; j++) {
                    if (detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null) {
                        String uomIndex = detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
                        // Only UOM slots with an order quantity are priced or stock-checked.
                        if (detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex) != null) {
                            BigDecimal lineOrderAmt = new BigDecimal("0.00");
                            BigDecimal lineTaxAmt = new BigDecimal("0.00");
                            BigDecimal lineTotalAmt = new BigDecimal("0.00");
                            lineOrderAmt = new BigDecimal(detail.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex))
                                    .multiply(new BigDecimal(detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex)));
                            //calculate line order amount
                            lineOrderAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.doubleValue()));
                            detail.put(CallCardDtlModel.CONTENT_URI + "/_order_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.doubleValue()));
                            detail.put(CallCardDtlModel.CONTENT_URI + "/_order_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.multiply(currencyRate).doubleValue()));

                            BigDecimal lineDisc = new BigDecimal("0.00");
                            for (int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++) {
                                BigDecimal discRate = new BigDecimal(
                                        Double.toString(MyApplication.getDiscRate(detail, CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + k)));

                                BigDecimal y1 = lineOrderAmt.subtract(lineDisc);
                                lineDisc = lineDisc.add(y1.multiply(discRate.divide(new BigDecimal("100"))));
                            }

                            lineDisc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineDisc.doubleValue()));
                            lineOrderAmt = lineOrderAmt.subtract(lineDisc);
                            totalOrderAmt = totalOrderAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.doubleValue())));



                            BigDecimal headerDiscAmt = new BigDecimal("0.00");
                            for (int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++) {
                                BigDecimal discRate = new BigDecimal(
                                        Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + k)));
                                BigDecimal y1 = lineOrderAmt.subtract(headerDiscAmt);
                                headerDiscAmt = headerDiscAmt.add(y1.multiply(discRate.divide(new BigDecimal("100"))));
                            }
                            headerDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(headerDiscAmt.doubleValue()));
                            totalDiscAmt = totalDiscAmt.add(headerDiscAmt);
                            detail.put(CallCardDtlModel.CONTENT_URI + "/_disc_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(headerDiscAmt.add(lineDisc).doubleValue()));
                            detail.put(CallCardDtlModel.CONTENT_URI + "/_disc_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(headerDiscAmt.add(lineDisc).multiply(currencyRate).doubleValue()));

                            lineTotalAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.subtract(headerDiscAmt).doubleValue()));

                            BigDecimal taxRate = new BigDecimal("0.00");

                            // Tax inclusive is read from the item key here, not from
                            // "TAX_INCLUSIVE".
                            String tax_inclusive = detail.get(ItemModel.CONTENT_URI + "/_tax_inclusive");

                            // tax inclusive
                            if(tax_inclusive != null && !tax_inclusive.equals("0")){
                                taxRate =  new BigDecimal(
                                        Double.toString(MyApplication.getTaxRate(detail, ItemModel.CONTENT_URI + "/_tax_rate")));

                                taxRate = taxRate.divide(new BigDecimal("100").add(taxRate), MathContext.DECIMAL128);
                                lineTaxAmt =  lineTotalAmt.multiply( taxRate);
                                lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
                                totalTaxAmt = totalTaxAmt.add(lineTaxAmt);
                                detail.put(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
                                detail.put(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(currencyRate).doubleValue()));

                                totalNetAmt = totalNetAmt.add( new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.doubleValue())));

                                detail.put(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.doubleValue()));
                                detail.put(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.multiply(currencyRate).doubleValue()));

                            }else{

                                // Both tax branches in this loop read the item tax rate key.
                                taxRate = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, ItemModel.CONTENT_URI + "/_tax_rate")));
                                taxRate = taxRate.divide(new BigDecimal("100"));
                                lineTaxAmt = lineTotalAmt.multiply(taxRate);
                                lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
                                totalTaxAmt = totalTaxAmt.add(lineTaxAmt);
                                detail.put(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
                                detail.put(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(currencyRate).doubleValue()));

                                totalNetAmt = totalNetAmt.add( new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.add(lineTaxAmt).doubleValue())));

                                detail.put(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.add(lineTaxAmt).doubleValue()));
                                detail.put(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.add(lineTaxAmt).multiply(currencyRate).doubleValue()));
                            }



                            // stock is tracked per item, batch, serial and expiry date
                            String key =  detail.get(ItemModel.CONTENT_URI + "/id") + "_" + detail.get(InventoryModel.CONTENT_URI + "/batch_no") + "_" + detail.get(InventoryModel.CONTENT_URI + "/serial_no") + "_" + detail.get(InventoryModel.CONTENT_URI + "/expiry_date");
                            // Missing batch, serial or expiry values are joined into the key as
                            // "null". The lookup itself uses only the item and inventory ids.
                            if (null == availableBalanceQty.get(key)) {
                                SspDb db = new SspDb(getActivity());
                                HashMap<String, String> balanceQty = db.loadTotalBalQtyByItemIdByInventoryId(getActivity(), detail.get(ItemModel.CONTENT_URI + "/id"), detail.get(InventoryModel.CONTENT_URI + "/id"));
                                if (balanceQty != null) {
                                    int avaQty = 0;
                                    try {
                                        avaQty = Integer.parseInt(balanceQty.get("balance_qty"));
                                    } catch (Exception e) {

                                    }
                                    availableBalanceQty.put(key, avaQty);
                                }
                            }




                            int balanceQty = 0;
                            try {
                                balanceQty = availableBalanceQty.get(key);
                            } catch (Exception e) {

                            }

                            // Free quantity in base units is deducted from the running balance
                            // before the ordered quantity, so the order is checked against what
                            // remains after it.
                            if (detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null) {

                                int focQty = Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty")) * Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));
                                int newQty = balanceQty - focQty;
                                if (newQty < 0) {
                                    if(msg.isEmpty()){
                                        msg = (String)getActivity().getText(R.string.Out_of_Stock) + "\n";
                                    }
                                    msg += detail.get(ItemModel.CONTENT_URI + "/description") + " " + (String)getActivity().getText(R.string.odr) + " " + focQty + " / " + (String)getActivity().getText(R.string.bal) + " " + balanceQty + "\n\n";
                                }
                                // The balance is stored even when negative. Later lines with the
                                // same key then start below zero and are also reported.
                                availableBalanceQty.put(key, newQty);
                                balanceQty = newQty;
                            }


                            if (detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex) != null) {

                                int orderQty = Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex)) * Integer.parseInt(detail.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomIndex));
                                int newQty = balanceQty - orderQty;
                                if (newQty < 0) {
                                    if(msg.isEmpty()){
                                        msg = (String)getActivity().getText(R.string.Out_of_Stock) + "\n";
                                    }
                                    msg += detail.get(ItemModel.CONTENT_URI + "/description") + "  " + (String)getActivity().getText(R.string.odr) + " " + orderQty + " / " + (String)getActivity().getText(R.string.bal) + " " + balanceQty + "\n\n";
                                }
                                availableBalanceQty.put(key, newQty);
                            }


                        }
                    }
                }
            }

            // Header totals are written after both lists are processed, and before the rounding
            // below runs.
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt.doubleValue()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_local_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt.multiply(currencyRate).doubleValue()));

            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.doubleValue()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.multiply(currencyRate).doubleValue()));

            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/tax_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.doubleValue()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.multiply(currencyRate).doubleValue()));

            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.doubleValue()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.multiply(currencyRate).doubleValue()));



            // Rounding applies when the order type forces it or the sales type is "c" in any case.
            if (isForceRounding((String) MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type"))
                    || (
                        MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type") != null
                        &&
                        MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type").equalsIgnoreCase("c")
                        )
            ) {
                CallCardV2Db db = new CallCardV2Db(getActivity());
                String roundType = MyApplication.SYSTEM_SETTINGS.get("moRoundType");
                // Only the exact value "ROUND_HALF_UP" selects half-up rounding; any other value,
                // or none, takes the other method.
                if (roundType != null && roundType.equals("ROUND_HALF_UP")) {
                    db.updateRoundingHalfByCallCard();
                } else {
                    db.updateRoundingByBNMGuide();
                }

            }

            // block negative stock for van sales
            if(
                    (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") == null || !MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))
                    && MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")
                    && (MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk") != null  && MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk").equalsIgnoreCase("1") )
                    && !msg.isEmpty()){
                // By the time this throws, every line map and the header totals have already been
                // overwritten. A caller that catches the message still sees the recalculated
                // amounts.
                throw new Exception(msg);
            }
        }else{
            // On the adaptive path none of the steps below run, including the price adjustment
            // removal and the stock check.
            updateTotalAmtByAdaptiveCalculation();
        }
    }
}
