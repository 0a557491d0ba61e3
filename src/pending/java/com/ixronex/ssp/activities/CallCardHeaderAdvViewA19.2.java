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

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashMap;

 /**
  * Fragment that recomputes call card totals in place on the shared lists and header held in
  * MyApplication, so every other screen reading them sees the new values.
  */
 public class CallCardHeaderAdvViewA19 extends Fragment{
	
	/*
	 * Recalculates the call card totals from the sales and call card detail lists, checks stock
	 * balances, stores the results on the call card header, and rounds or blocks the save when needed.
	 */
	public void updateTotalAmtByAdaptiveCalculation() throws Exception{		
		loadPriceGroupDisc();
				
		BigDecimal orderAmt = new BigDecimal("0.00");
		BigDecimal discountAmt = new BigDecimal("0.00");
		BigDecimal taxAmt = new BigDecimal("0.00");
		BigDecimal netAmt = new BigDecimal("0.00");
		// unrounded tax accumulated over all lines
		BigDecimal totalTax = new BigDecimal("0.00");
		// rounded tax already assigned to lines
		BigDecimal totalLocalTax = new BigDecimal("0.00");
		// The header rate must hold a parseable decimal; a missing rate makes new BigDecimal throw
		// before any line is touched.
		BigDecimal exrate = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));	

		// stock balance per item (or per item/batch/serial/expiry key)
		HashMap<String, Integer> balanceMap = new HashMap<>();

		// Drops the system-added price adjustment line before totals are rebuilt, so its amount is
		// not counted as an ordinary sales line. Only the first match is removed, and the break
		// also stops the loop from skipping the entry shifted into the removed slot.
		if (MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null){
			for(int j=0; j< MyApplication.SALES_DETAIL_LIST.size(); j++){
				HashMap<String, String> _product = MyApplication.SALES_DETAIL_LIST.get(j);
				String productCd = (String) _product.get(ItemModel.CONTENT_URI+"/code");
				// Each sales line needs either an item code or PRODUCT_CODE. If both are null, the
				// equals call below throws NullPointerException.
				if(productCd == null){
					productCd = (String) _product.get("PRODUCT_CODE");
				}
				if((productCd.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode")))&& (_product.get(CallCardDtlModel.CONTENT_URI+"/_system_add") != null)&&(((String) _product.get(CallCardDtlModel.CONTENT_URI+"/_system_add")).equalsIgnoreCase("Y"))){
					MyApplication.SALES_DETAIL_LIST.remove(_product);
					break;
				}
			}
		}

		String alertMessage = "";
		
		for(int j=0; j< MyApplication.SALES_DETAIL_LIST.size(); j++){
			HashMap<String, String> _product = MyApplication.SALES_DETAIL_LIST.get(j);							
			BigDecimal amt = new BigDecimal("0.00");
			// Service items are not priced by quantity. They keep their entered order_amt, falling
			// back to net_amt when that is zero, and they are skipped by the stock check below.
			if(_product.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item")==null){
				  BigDecimal unitPrice = new BigDecimal((String) _product.get("price"));
				  BigDecimal orderQty = new BigDecimal((String) _product.get("order_qty"));
				  amt = unitPrice.multiply(orderQty);					
			}else{
				amt = new BigDecimal((String) _product.get("order_amt"));
				if(amt.doubleValue()==0){
					amt = new BigDecimal((String) _product.get("net_amt"));
				}
			}
			
			BigDecimal orderAmtD  = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue()));
			
			_product.put("order_amt", MyApplication.saveCurrencyDecimalPlace(orderAmtD.doubleValue()));
			_product.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(orderAmtD.multiply(exrate).doubleValue()));
			
			BigDecimal discab  = new BigDecimal("0.00");
			// Discount levels cascade: each percentage applies to what is left after the earlier
			// levels. For example, 10% then 5% on 100.00 gives 10.00 + 4.50 = 14.50, not 15.00.
			// Dividing by 100 always terminates, so no MathContext is needed here.
			for(int n=1; n<=MyApplication.MAX_DISC_LEVEL; n=n+1){
				BigDecimal discPctg = new BigDecimal(Double.toString(MyApplication.getDiscRate(_product,"disc_percent_0"+n)));	
				discab = discab.add((orderAmtD.subtract(discab)).multiply(discPctg.divide(new BigDecimal("100"))));
			}
			
			BigDecimal disc_amt  = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discab.doubleValue()));
			
			amt = orderAmtD.subtract(disc_amt);			
			// The order total is accumulated after line discounts. The header discount below is
			// tracked separately in discountAmt, while the line's disc_amt stores both discounts.
			orderAmt = orderAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue())));
			
			discab  = new BigDecimal("0.00");
			// Header discount levels cascade the same way, starting from the amount left after
			// line discounts.
			for(int n=1; n<=MyApplication.MAX_DISC_LEVEL; n=n+1){
				BigDecimal discPctg = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/disc_percent_0"+n)));	
				discab = discab.add((amt.subtract(discab)).multiply(discPctg.divide(new BigDecimal("100"))));
			}
			
			BigDecimal hdrDisc_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discab.doubleValue()));
			
			discountAmt = discountAmt.add(hdrDisc_amt);	

			_product.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(hdrDisc_amt.add(disc_amt).doubleValue()));
			_product.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(hdrDisc_amt.add(disc_amt).multiply(exrate).doubleValue()));		
			
			amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue()));	
			
			BigDecimal amtTmp = new BigDecimal(MyApplication.saveCurrencyDecimalPlace((amt.subtract(hdrDisc_amt).doubleValue())));

			String tax_inclusive = (String) _product.get("TAX_INCLUSIVE");
			BigDecimal local_taxAmt;
			// For tax-inclusive lines, tax is extracted from the amount as rate/(100+rate). For
			// example, 106.00 at 6% gives 6.00, and net_amt stays 106.00 because tax is already
			// inside it. This division may not terminate, hence DECIMAL64.
			if(tax_inclusive != null && !tax_inclusive.equals("0")){	

				BigDecimal taxPct = new BigDecimal(Double.toString(MyApplication.getTaxRate(_product, ItemModel.CONTENT_URI+"/_tax_rate")));	
				BigDecimal denominator = new BigDecimal("100");
				denominator = denominator.add(taxPct);
				BigDecimal rawTax = taxPct.divide(denominator, MathContext.DECIMAL64);
				// Raw tax is summed unrounded. Each line is given the rounded running total minus
				// what earlier lines already took, so the line taxes add up to the rounded total.
				// For example, with two currency places and three raw taxes of 0.333, the lines
				// get 0.33, 0.34 and 0.33, totalling 1.00.
				totalTax = totalTax.add(new BigDecimal(amtTmp.multiply(rawTax).doubleValue()));

				BigDecimal unassignedTax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(totalTax.doubleValue())).subtract(totalLocalTax);
				local_taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(unassignedTax.doubleValue()));
				
				totalLocalTax = totalLocalTax.add(local_taxAmt);

				_product.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(local_taxAmt.doubleValue()));
				_product.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(local_taxAmt.multiply(exrate).doubleValue()));


				netAmt = netAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtTmp.doubleValue())));

				_product.put("net_amt", MyApplication.saveCurrencyDecimalPlace(amtTmp.doubleValue()));
				_product.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(amtTmp.multiply(exrate).doubleValue()));

			}else{
				
				// For tax-exclusive lines, tax is the rate over 100 applied to the discounted
				// amount, and net_amt is that amount plus the tax.
				BigDecimal rawTax = new BigDecimal(Double.toString(MyApplication.getTaxRate(_product, "TAX_RATE")));
				rawTax = rawTax.divide(new BigDecimal("100"));
				
				totalTax = totalTax.add(new BigDecimal(amtTmp.multiply(rawTax).doubleValue()));

				BigDecimal unassignedTax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(totalTax.doubleValue())).subtract(totalLocalTax);
				local_taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(unassignedTax.doubleValue()));
				totalLocalTax = totalLocalTax.add(local_taxAmt);

				_product.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(local_taxAmt.doubleValue()));
				_product.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(local_taxAmt.multiply(exrate).doubleValue()));

				netAmt = netAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtTmp.add(local_taxAmt).doubleValue())));

				_product.put("net_amt", MyApplication.saveCurrencyDecimalPlace(amtTmp.add(local_taxAmt).doubleValue()));
				_product.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(amtTmp.add(local_taxAmt).multiply(exrate).doubleValue()));
			}
			
			taxAmt = taxAmt.add(local_taxAmt);
			
			String item_id=(String)_product.get("item_id");
			
			// Stock balance is read once per item and cached. Sales lines never deduct from it, so
			// each sales line is checked against the full balance on its own.
			if (balanceMap.get(item_id) == null) {
				String balLocation_id = MyApplication.DIVISION_LOCATION_ID;
				// moVanSalesCC is checked last, so it overrides moVanSales and sends the lookup
				// back to the division location.
				if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
					balLocation_id = MyApplication.USER_DIVISION_LOCATION_ID;
				}
				if (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")) {
					balLocation_id = MyApplication.DIVISION_LOCATION_ID;
				}
				HashMap<String, String> balRecord = new SspDb(getActivity()).loadTotalBalQtyByItemIdByLocationId(getActivity(), item_id, balLocation_id);
				// With no balance record nothing is cached. The unboxing below then fails, the
				// balance counts as 0, and the lookup is repeated for the next line of the same
				// item.
				if (balRecord != null) {
					int balQtyRead = 0;
					try{
						balQtyRead = Integer.parseInt(balRecord.get("balance_qty"));
					}catch(Exception e){}
					balanceMap.put(item_id, balQtyRead);
				}
			}
			
			int balcance = 0;
			try{
				balcance = balanceMap.get(item_id);		
			}catch(Exception e){}				
			
			if(_product.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item")==null){
				// Quantity times UOM rate gives base units. Both fields are parsed as int, so a
				// decimal quantity or rate throws NumberFormatException.
				int balqty = Integer.parseInt((String)_product.get("order_qty")) * Integer.parseInt((String)_product.get("uom_rate"));
				if (balcance - balqty < 0) {
					String item_code = (String)_product.get("PRODUCT_DESC");
					// Out-of-stock lines are appended to one message. The heading is added only
					// once, when the message is still empty.
					alertMessage = (alertMessage.isEmpty() ? (String) getActivity().getText(R.string.Out_of_Stock) + "\n" : alertMessage)
							+ item_code + " " + (String) getActivity().getText(R.string.odr) + balqty + " / "
							+ (String) getActivity().getText(R.string.bal) + balcance + "\n\n";
				}
			}
		}
		
		for(int j=0; j< MyApplication.CALLCARD_DETAIL_LIST.size(); j++){
			HashMap<String, String> _product = MyApplication.CALLCARD_DETAIL_LIST.get(j);
			
			// Call card detail lines hold one set of fields per UOM, keyed by UOM code. Only UOMs
			// with an order quantity are priced, discounted and taxed.
			for(int k=1; k<= MyApplication.MAX_UOM; k=k+1){
				if(_product.get(ItemModel.CONTENT_URI+"/_uom_index_"+k) != null){
					String uomCode = (String) _product.get(ItemModel.CONTENT_URI+"/_uom_index_"+k);
					if(_product.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uomCode) != null){
						BigDecimal unitPrice = new BigDecimal((String) _product.get(ItemModel.CONTENT_URI+"/_unit_price_"+uomCode));
						BigDecimal 	orderQty = new BigDecimal((String) _product.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uomCode));
						BigDecimal amt = unitPrice.multiply(orderQty);
						BigDecimal orderAmtD = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue()));
					
						_product.put(CallCardDtlModel.CONTENT_URI+"/_order_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(orderAmtD.doubleValue()));
						_product.put(CallCardDtlModel.CONTENT_URI+"/_order_local_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(orderAmtD.multiply(exrate).doubleValue()));
						
						BigDecimal discab = new BigDecimal("0.00");
						for( int n=1; n<=MyApplication.MAX_DISC_LEVEL; n=n+1){
							BigDecimal discPctg = new BigDecimal(Double.toString(MyApplication.getDiscRate(_product, CallCardDtlModel.CONTENT_URI+"/disc_percent_0"+n)));
							discab = discab.add((orderAmtD.subtract(discab)).multiply(discPctg.divide(new BigDecimal("100"))));
						}
						
						BigDecimal disc_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discab.doubleValue()));
						
						amt = orderAmtD.subtract(disc_amt);
						
						orderAmt = orderAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue())));
						
						discab = new BigDecimal("0.00");
						for( int n=1; n<=MyApplication.MAX_DISC_LEVEL; n=n+1){
							BigDecimal discPctg = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_0"+n)));
							discab = discab.add((amt.subtract(discab)).multiply(discPctg.divide(new BigDecimal("100"))));
						}
						
						BigDecimal hdrDisc_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discab.doubleValue()));
						discountAmt = discountAmt.add(hdrDisc_amt);
						
						
						_product.put(CallCardDtlModel.CONTENT_URI+"/_disc_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(hdrDisc_amt.add(disc_amt).doubleValue()));
						_product.put(CallCardDtlModel.CONTENT_URI+"/_disc_local_amt_"+uomCode,MyApplication.saveCurrencyDecimalPlace(hdrDisc_amt.add(disc_amt).multiply(exrate).doubleValue()));
	
						// Uses the same cascading discounts and running tax allocation as the
						// sales loop. Totals and the unassigned-tax remainder carry across both
						// lists.
						BigDecimal amtTmp = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.subtract(hdrDisc_amt).doubleValue()));
						
						String tax_inclusive = (String) _product.get(ItemModel.CONTENT_URI+"/_tax_inclusive");
						BigDecimal local_taxAmt;
						if(tax_inclusive != null && !tax_inclusive.equals("0")){
							BigDecimal taxPct = new BigDecimal(Double.toString(MyApplication.getTaxRate(_product, ItemModel.CONTENT_URI+"/_tax_rate")));
							BigDecimal rawTax = (taxPct.divide((new BigDecimal("100")).add(taxPct), MathContext.DECIMAL64));	
							totalTax = totalTax.add(new BigDecimal(amtTmp.multiply(rawTax).doubleValue()));
							BigDecimal unassignedTax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(totalTax.doubleValue())).subtract(totalLocalTax);
							local_taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(unassignedTax.doubleValue()));
							totalLocalTax = totalLocalTax.add(local_taxAmt);
							
							_product.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(local_taxAmt.doubleValue()));
							_product.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(local_taxAmt.multiply(exrate).doubleValue()));		

							netAmt = netAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtTmp.doubleValue())));
							
							_product.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(amtTmp.doubleValue()));		
							_product.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(amtTmp.multiply(exrate).doubleValue()));	
							
						}else{
							BigDecimal taxPct = new BigDecimal(Double.toString(MyApplication.getTaxRate(_product, ItemModel.CONTENT_URI+"/_tax_rate")));
							BigDecimal rawTax = (taxPct).divide(new BigDecimal("100"));						
							totalTax = totalTax.add(new BigDecimal(amtTmp.multiply(rawTax).doubleValue()));
							BigDecimal unassignedTax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(totalTax.doubleValue())).subtract(totalLocalTax);
							local_taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(unassignedTax.doubleValue()));
							totalLocalTax = totalLocalTax.add(local_taxAmt);
							
							_product.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(local_taxAmt.doubleValue()));
							_product.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(local_taxAmt.multiply(exrate).doubleValue()));		

							netAmt = netAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtTmp.add(local_taxAmt).doubleValue())));

							_product.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(amtTmp.add(local_taxAmt).doubleValue()));		
							_product.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(amtTmp.add(local_taxAmt).multiply(exrate).doubleValue()));
						}
						
						taxAmt = taxAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(local_taxAmt.doubleValue())));
						
						String item_id=(String)_product.get(ItemModel.CONTENT_URI+"/id");
						String batchNo =(String)_product.get(InventoryModel.CONTENT_URI+"/batch_no");
						String serialNo =(String)_product.get(InventoryModel.CONTENT_URI+"/serial_no");
						String expiryDate =(String)_product.get(InventoryModel.CONTENT_URI+"/expiry_date");
				
						// Balance here is tracked per item, batch, serial and expiry. Absent parts
						// appear as "null" in the key, so rows lacking them share one entry.
						String key = item_id + "_" + batchNo + "_" + serialNo + "_" + expiryDate;
						if(balanceMap.get(key) == null){
							String inventory_id =(String)_product.get(InventoryModel.CONTENT_URI+"/id");
							HashMap<String, String> balRecord = new SspDb(getActivity()).loadTotalBalQtyByItemIdByInventoryId(getActivity(), item_id, inventory_id);
							if (balRecord != null) {
								int balQtyRead = 0;
								try{
									balQtyRead = Integer.parseInt(balRecord.get("balance_qty"));
								}catch(Exception e){}
								balanceMap.put(key, balQtyRead);
							}
						}
						int balcance = 0;
						try{
							balcance = balanceMap.get(key);			
						}catch(Exception e){}
						
						
						// Free quantity is deducted from the cached balance first, and the ordered
						// quantity then draws from what remains. The remainder is written back so
						// later UOMs and lines with the same key see the reduced stock.
						if(_product.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty") != null){							
							int balqty = Integer.parseInt((String) _product.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty")) * Integer.parseInt((String)_product.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom_rate"));
							int remainingQty = balcance - balqty ;
							if (remainingQty < 0) {
								if (alertMessage.isEmpty())
									alertMessage = (String) getActivity().getText(R.string.Out_of_Stock) + "\n" ;
								alertMessage = alertMessage + (String) _product.get(ItemModel.CONTENT_URI + "/description") + " " + (String) getActivity().getText(R.string.odr) + " " + balqty + " / "
										+ (String) getActivity().getText(R.string.bal) + " " + balcance + "\n\n";
							}
							// The remainder is stored even when negative, so later lines with this
							// key are also reported short.
							balanceMap.put(key, remainingQty);	
							balcance = remainingQty;
						}
						
						if(_product.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uomCode) != null){
							int balqty = Integer.parseInt((String) _product.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uomCode)) *  Integer.parseInt((String)_product.get(ItemModel.CONTENT_URI+"/_uom_rate_"+uomCode));	
							int remainingQty = balcance - balqty ;
							if (remainingQty < 0) {
								if (alertMessage.isEmpty())
									alertMessage = (String) getActivity().getText(R.string.Out_of_Stock) + "\n" ;
								alertMessage = alertMessage + (String) _product.get(ItemModel.CONTENT_URI + "/description") + "  " + (String) getActivity().getText(R.string.odr) + " " + balqty + " / "
										+ (String) getActivity().getText(R.string.bal) + " " + balcance + "\n\n";
							}
							balanceMap.put(key, remainingQty);	
						}
						
					}					
				}
			}
		}
			
		// Header totals are written even when the stock check below throws, so the header always
		// reflects the latest calculation.
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_local_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt.multiply(exrate).doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_amt", MyApplication.saveCurrencyDecimalPlace(discountAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(discountAmt.multiply(exrate).doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.multiply(exrate).doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_local_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(exrate).doubleValue()));		
		
		// Rounding runs only for order types that force it or for sales_type "c", and only after
		// the header totals above are stored.
		if (isForceRounding(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/order_type")) || (MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type") != null && MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type").equalsIgnoreCase("c"))){		
			CallCardV2Db db2 = new CallCardV2Db(getActivity());
			String roundType = MyApplication.SYSTEM_SETTINGS.get("moRoundType");
			// Any setting other than exactly ROUND_HALF_UP, including none, selects
			// updateRoundingByBNMGuide.
			if (roundType == null || !roundType.equals("ROUND_HALF_UP")) {
				db2.updateRoundingByBNMGuide();
			} else {
				db2.updateRoundingHalfByCallCard();
			}
		}			
		// Stock shortages block the save only in van sales without moVanSalesCC and with
		// moBlockNegativeStk on. Otherwise the message is built but never raised.
		if ((MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")) ){
		} else{
			if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
				if (MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk") != null && MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk").equalsIgnoreCase("1")){
					if (!alertMessage.isEmpty()) {
						throw new Exception(alertMessage);
					}
				}
			}
		}
	}
}
