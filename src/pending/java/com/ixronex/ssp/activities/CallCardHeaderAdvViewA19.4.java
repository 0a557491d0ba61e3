package com.ixronex.ssp.activities;
import android.app.Fragment;

import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.util.MyApplication;
import java.util.HashMap;

public class CallCardHeaderAdvViewA19 extends Fragment {
	private boolean isForceRounding(String orderType){
		// This is a substring match, so the order type counts when it appears anywhere in the
		// setting value. A null order type makes indexOf throw when the setting is present.
		return MyApplication.SYSTEM_SETTINGS.get("moForceRounding") != null &&
				MyApplication.SYSTEM_SETTINGS.get("moForceRounding").indexOf(orderType) >= 0;
	}
	
	/**
	 * Recalculates the order, discount, tax and net amounts of the sales and call card lines
	 * and the header totals, and collects out-of-stock warnings from the stock balances.
	 */
	public void updateTotalAmt() throws Exception {
		loadPriceGroupDisc();
		double rate, orderAmt, discRate, discAmt, netAmt, taxRate, taxAmt;
		double totalOrderAmt, totalNetAmt, totalDiscAmt, totalTaxAmt;
		
		totalOrderAmt = totalNetAmt = totalDiscAmt = totalTaxAmt = 0;
		// A missing header rate makes parseDouble throw before any line is touched.
		rate = Double.parseDouble( MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
		
		String warnMsg = "";
		HashMap<String, Integer> balList = new HashMap<String, Integer>();
		
		if (MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null) {
			for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
				HashMap<String, String> data = MyApplication.SALES_DETAIL_LIST.get(i);
				String prodCode = data.get(ItemModel.CONTENT_URI + "/code");
				
				// If neither code key is present, prodCode stays null and the comparison below
				// throws.
				if (prodCode == null)
					prodCode = data.get("PRODUCT_CODE");
				
				if (prodCode.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode")))
					if (data.get(CallCardDtlModel.CONTENT_URI + "/_system_add") != null && data.get(CallCardDtlModel.CONTENT_URI + "/_system_add").equalsIgnoreCase("Y")) {
						// Only the first system-added line with the adjustment code is removed.
						// Stopping right after the removal also keeps the index loop from running
						// over a shifted list.
						MyApplication.SALES_DETAIL_LIST.remove(data);
						break;
					}
			}
		}
		
		/******* Calculation for ORDER Sales *********/
		for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
			HashMap<String, String> data = MyApplication.SALES_DETAIL_LIST.get(i);
			orderAmt = 0.0D;
			
			// Service items keep their stored order amount and fall back to net_amt when that
			// amount is zero. Other lines use price × order_qty.
			if (data.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
				// Integer.parseInt rejects a decimal quantity, which makes the whole recalculation
				// throw.
				orderAmt = Double.parseDouble(data.get("price")) * Integer.parseInt(data.get("order_qty")); 
			} else {
				double orderTemp = Double.parseDouble(data.get("order_amt")); 
				
				if (orderTemp == 0) {
					orderTemp = Double.parseDouble(data.get("net_amt"));
				}
				orderAmt = orderTemp;
			}

			//1. Item Order Amount
			orderAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderAmt));
			data.put("order_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt));
			data.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt*rate));
			
			//2. Item Disc Amount
			discAmt = 0.0D;
			discRate = 0.0D;
			for (int d = 1; d <= MyApplication.MAX_DISC_LEVEL; d++) {
				discRate = MyApplication.getDiscRate(data, "disc_percent_0" + d);
				// Discount levels cascade, so each level applies to what is left after the earlier
				// ones. For example, 100 with 10% then 5% gives 10 + 90 × 5% = 14.5, not 15.
				discAmt += (orderAmt - discAmt) * (discRate / 100.0D);
			}
			discAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discAmt));
			netAmt = orderAmt - discAmt;
			
			// The order total adds each line after item discounts but before the header discount.
			totalOrderAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
			
			//3. Header Disc Amount
			double hdrDiscAmt = 0.0D;
			for (int d = 1; d <= MyApplication.MAX_DISC_LEVEL; d++) {
				discRate = MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + d);
				// The header discount is taken per line from the line's net after item discounts,
				// cascading the same way. It is rounded per line, so the header discount total is
				// the sum of the rounded line amounts.
				hdrDiscAmt += (netAmt - hdrDiscAmt) * (discRate / 100.0D);
			}
			
			hdrDiscAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(hdrDiscAmt));
			totalDiscAmt += hdrDiscAmt;
			
			double totalDisc = hdrDiscAmt + discAmt;
			data.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(totalDisc));
			data.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace((discAmt * rate) + hdrDiscAmt));
			
			//4. Item Tax Amount
			netAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt))-hdrDiscAmt));
			String taxInclusive = (data.get("TAX_INCLUSIVE") == null) ? null : data.get("TAX_INCLUSIVE");
			
			if ((taxInclusive != null) && (!(taxInclusive.equals("0")))) {
				taxRate = MyApplication.getTaxRate(data, ItemModel.CONTENT_URI + "/_tax_rate");
				// With tax-inclusive pricing the tax is extracted from the net and not added to
				// it. For example, net 106 at 6% gives 6 / 106 × 106 = 6, and net_amt stays 106.
				// Any value other than "0" counts as inclusive.
				taxAmt = taxRate / (100.0D + taxRate) * netAmt;
				taxAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
				data.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt));
				data.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt*rate));
				
				// The inclusive net already contains the tax, so it is added to the header net
				// unchanged.
				totalNetAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
				data.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netAmt));
				data.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace((netAmt) * rate));
			} else {
				taxRate = MyApplication.getTaxRate(data, "TAX_RATE");
				// With tax-exclusive pricing the tax is added on top. For example, net 100 at 6%
				// gives tax 6 and net_amt 106.
				taxAmt = taxRate / 100.0D * netAmt;
				taxAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
				data.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt));
				data.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt*rate));
				
				totalNetAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt+taxAmt));
				data.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netAmt+taxAmt));
				data.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace((netAmt + (taxAmt*rate))));
			}
			
			totalTaxAmt += taxAmt;
			
			//5. Balance Qty
			String key = data.get("item_id"); 
			int balQty = 0;
			if(balList.get(key) == null){
				String location = MyApplication.DIVISION_LOCATION_ID;
				
				if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && 
						MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
					location = MyApplication.USER_DIVISION_LOCATION_ID;
				}
				
				// This check comes after moVanSales so that moVanSalesCC wins and the division
				// location is used.
				if (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && 
						MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")) {
					location = MyApplication.DIVISION_LOCATION_ID;
				}
				
				HashMap<String,String> rs = new SspDb(getActivity()).loadTotalBalQtyByItemIdByLocationId(getActivity(), data.get("item_id"),location);
				if(rs != null){
					try{
						balQty = Integer.parseInt(rs.get("balance_qty"));
					}catch(Exception e){
						balQty = 0;
					}
					// A balance is cached only when the query returns a row. Later lines of the
					// same item are checked against the same full balance, which is not reduced by
					// earlier lines.
					balList.put(data.get("item_id"), balQty);
				}
				
			}

			// Unboxing fails when no balance was cached for this item. The catch then leaves
			// balQty at 0, so any positive requirement triggers a warning.
			try {
				balQty = balList.get(data.get("item_id"));
			}catch(Exception e){}
			
			int require = 0;
			if (data.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
				require = Integer.parseInt(data.get("order_qty"));
				// The requirement is in base units. For example, 2 units with uom_rate 12 need 24
				// from the balance.
				require = require * Integer.parseInt(data.get("uom_rate"));

				if ((balQty - require) < 0) {
					if (warnMsg.isEmpty())
						warnMsg = getActivity().getText(R.string.Out_of_Stock) + "\n";

					warnMsg += data.get("PRODUCT_DESC") + " " + getActivity().getText(R.string.odr) + require + " / " +  getActivity().getText(R.string.bal) + balQty + "\n\n";
				}
			}
		}//end Order Sales
		
		/******* Calculation for CALL CARD Sales *********/
		for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
			HashMap<String, String> data = MyApplication.CALLCARD_DETAIL_LIST.get(i);
			
			// Call card lines carry amounts per UOM. Every key is suffixed with the UOM code, and
			// a UOM is only priced when it has an order quantity.
			for (int u = 1; u <= MyApplication.MAX_UOM; u++) {
				if (data.get(ItemModel.CONTENT_URI + "/_uom_index_" + u) != null) {
					String uom = data.get(ItemModel.CONTENT_URI + "/_uom_index_" + u);
					
					if (data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom) != null) {
						orderAmt = 0.0D;
						orderAmt = (Double.parseDouble(data.get(ItemModel.CONTENT_URI + "/_unit_price_" + uom)) * Integer.parseInt(data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom)));
						orderAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderAmt));
						
						//1. Item Order Amount
						data.put(CallCardDtlModel.CONTENT_URI + "/_order_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(orderAmt));
						data.put(CallCardDtlModel.CONTENT_URI + "/_order_local_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(orderAmt*rate));
						
						//2. Item Disc Amount
						discAmt = 0.0D;
						discRate = 0.0D;
						for (int d = 1; d <= MyApplication.MAX_DISC_LEVEL; d++) {
							discRate = MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + d);
							discAmt += (orderAmt - discAmt) * (discRate / 100.0D);
						}
						discAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discAmt));
						netAmt = orderAmt - discAmt;
						
						totalOrderAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));	
						
						//3. Header Disc Amount
						double hdrDiscAmt = 0.0D;
						for (int d = 1; d <= MyApplication.MAX_DISC_LEVEL; d++) {
							discRate = MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + d);
							hdrDiscAmt += (netAmt - hdrDiscAmt) * (discRate / 100.0D);
						}
						
						hdrDiscAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(hdrDiscAmt));
						totalDiscAmt += hdrDiscAmt;
						double totalDisc = hdrDiscAmt + discAmt;
						data.put(CallCardDtlModel.CONTENT_URI + "/_disc_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(totalDisc));
						data.put(CallCardDtlModel.CONTENT_URI + "/_disc_local_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(hdrDiscAmt+ (discAmt*rate)));
						
						//4. Item Tax Amount
						netAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt-hdrDiscAmt));
						String taxInclusive = (data.get(ItemModel.CONTENT_URI + "/_tax_inclusive") == null) ? null : data.get(ItemModel.CONTENT_URI + "/_tax_inclusive");
						
						if ((taxInclusive != null) && (!(taxInclusive.equals("0")))) {
							taxRate = MyApplication.getTaxRate(data, ItemModel.CONTENT_URI + "/_tax_rate");
							taxAmt = taxRate / (100.0D + taxRate) * netAmt;
							taxAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(taxAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(taxAmt*rate));
							
							totalNetAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(netAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uom, MyApplication.saveCurrencyDecimalPlace((netAmt)*rate));
						} else {
							taxRate = MyApplication.getTaxRate(data, ItemModel.CONTENT_URI + "/_tax_rate");
							taxAmt = taxRate / 100.0D * netAmt;
							taxAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(taxAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(taxAmt*rate));
							
							totalNetAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt+taxAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(netAmt+taxAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uom, MyApplication.saveCurrencyDecimalPlace((netAmt + (taxAmt*rate))));
						}
						
						totalTaxAmt += taxAmt;
						
						//5. Balance Qty
						int balQty = 0;
						String keys[] = {ItemModel.CONTENT_URI + "/id",
										 InventoryModel.CONTENT_URI + "/batch_no",
										 InventoryModel.CONTENT_URI + "/serial_no",
										 InventoryModel.CONTENT_URI + "/expiry_date"};
						// The cache key combines item, batch, serial and expiry. A missing part
						// appears as "null" in the key.
						String key = data.get(keys[0]) + "_" + data.get(keys[1]) + "_" + data.get(keys[2]) + "_" + data.get(keys[3]);
						
						if(balList.get(key) == null){
							HashMap<String,String> rs = new SspDb(getActivity()).loadTotalBalQtyByItemIdByInventoryId(getActivity(), data.get(ItemModel.CONTENT_URI + "/id"), data.get(InventoryModel.CONTENT_URI + "/id"));
							if(rs != null){
								try{
									balQty = Integer.parseInt(rs.get("balance_qty"));
								}catch(Exception e){
									balQty = 0;
								}
								balList.put(key, balQty);
							}
							
						}

						try {
							balQty = balList.get(key);
						}catch(Exception e){}
						
						int require = 0;
						
						if (data.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null) {
							require = Integer.parseInt(data.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty"));
							require = require * Integer.parseInt(data.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));

							if ((balQty - require) < 0) {
								if (warnMsg.isEmpty())
									warnMsg =  getActivity().getText(R.string.Out_of_Stock) + "\n";
								
								warnMsg += data.get(ItemModel.CONTENT_URI + "/description") + " " + getActivity().getText(R.string.odr) + " " + require + " / " +  getActivity().getText(R.string.bal) + " " + balQty + "\n\n";
							}
						}

						if (data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom) != null) {
							require = Integer.parseInt(data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom));
							require = require * Integer.parseInt(data.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uom));

							if ((balQty - require) < 0) {
								if (warnMsg.isEmpty())
									warnMsg =  getActivity().getText(R.string.Out_of_Stock) + "\n";
								
								warnMsg += data.get(ItemModel.CONTENT_URI + "/description") + "  " + getActivity().getText(R.string.odr) + " " + require + " / " +  getActivity().getText(R.string.bal) + " " + balQty + "\n\n";
							}
						}
					}
				}
			}
		}//end CallCard Call
		
		//Header Amt
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_local_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt*rate));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt*rate));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/tax_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt*rate));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt*rate));
		
		// Rounding runs only after the header totals are stored. "ROUND_CENTER" selects one
		// routine, and any other or absent value selects the other.
		if(isForceRounding(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type")) ||
				(MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type") != null && MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type").equalsIgnoreCase("c"))){
			CallCardV2Db mCallCardV2Db = new CallCardV2Db(getActivity());
			String rType = MyApplication.SYSTEM_SETTINGS.get("moRoundType");
			if(rType != null && rType.equals("ROUND_CENTER")){
				mCallCardV2Db.updateRoundingByBNMGuide();
			}else{
				mCallCardV2Db.updateRoundingHalfByCallCard();
			}
			
		}
		
		// The out-of-stock text only leaves this method through this exception. Line and header
		// amounts are already updated when it is thrown. It is raised only for van sales with
		// negative stock blocked and moVanSalesCC not "1".
		if ((MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") == null || !MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))) {
			if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1") && MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk") != null && (MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk").equalsIgnoreCase("1") && !warnMsg.isEmpty())) {
				throw new Exception(warnMsg);
			}
		}
	}
}
