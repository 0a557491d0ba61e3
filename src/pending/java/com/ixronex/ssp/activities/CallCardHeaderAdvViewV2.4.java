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
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that recalculates call card totals and checks stock for the shared sales detail lists.
 */
public class CallCardHeaderAdvViewV2 extends Fragment {
	protected SspDb db;
	
	/*
	 * For rounding - moForceRounding
	 */
	
	private boolean isForceRounding(String orderType){
		// A missing setting means no forced rounding. The order type is matched as a substring of
		// the setting value.
		return (MyApplication.SYSTEM_SETTINGS.get("moForceRounding") != null && 
				MyApplication.SYSTEM_SETTINGS.get("moForceRounding").indexOf(orderType) >= 0);
	}
	
	/**
	 * Recalculates the amounts of every detail row and the header totals, in document and local
	 * currency. Throws with a shortage list when negative stock is blocked.
	 */
	public void updateTotalAmt() throws Exception{
		double orderAmt = 0;
		double discAmt = 0;
		double netAmt = 0;
		double taxAmt = 0;
		
		double totalRate = 0;
		double orderRowAmt = 0;
		double discRowAmt = 0;
		double hdrDiscRowAmt = 0;
		double netRowAmt = 0;
		double taxRowAmt = 0;
		double taxRowLocalAmt = 0;
		
		String outOfStock = "";
		String taxInclusive;
		
		loadPriceGroupDisc();
		
		// Every local amount below is the document amount times this header currency rate.
		double rate = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI+"/rate"));

		Map<String, Integer> balanceList = new HashMap<String, Integer>();
		Map<String, String> rowData;
		
		/* Remove existing price adjustment before update */
		if(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null){
			// Only the first system-added row with the adjustment code is removed. The break also
			// stops the loop right after the removal changes the list.
			for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++){
				rowData = MyApplication.SALES_DETAIL_LIST.get(i);
				String code = rowData.get(ItemModel.CONTENT_URI+"/code");
				if(code == null){
					code = rowData.get("PRODUCT_CODE");
				}
				if(code.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode")) &&
						rowData.get(CallCardDtlModel.CONTENT_URI+"/_system_add") != null &&
						((String)rowData.get(CallCardDtlModel.CONTENT_URI+"/_system_add")).equalsIgnoreCase("Y")){
					MyApplication.SALES_DETAIL_LIST.remove(rowData);
					break;
				}
			}
		}
		
		for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++){
			rowData = MyApplication.SALES_DETAIL_LIST.get(i);
			double qty, price, docAmt;
					
			//calculate amount
			if(rowData.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item") == null){
				price = Double.parseDouble(rowData.get("price"));				
				qty = Integer.parseInt(rowData.get("order_qty"));
				docAmt = price * qty;
			}
			else{
				//order amount has been calculated
				docAmt = Double.parseDouble(rowData.get("order_amt"));
				// When a service item's order_amt is 0, net_amt is used as its amount instead.
				if(docAmt == 0){
					docAmt = Double.parseDouble(rowData.get("net_amt"));
				}
			}
						
			//update amt
			docAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(docAmt));
			rowData.put("order_amt", MyApplication.saveCurrencyDecimalPlace(docAmt));
			rowData.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(docAmt * rate));
									
			//calculate row disc amt
			totalRate = 0;
			for(int j=1; j<=MyApplication.MAX_DISC_LEVEL; j++){
				// Item discount levels cascade: each level applies to what is left after the
				// earlier ones. For 100 with 10% then 5%, the levels take 10 and then 4.5, so the
				// discount is 14.5, not 15.
				totalRate += (docAmt-totalRate) * (MyApplication.getDiscRate(rowData,"disc_percent_0"+j)/100);
			}
			discRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(totalRate));
			
			//accumulate order amt
			orderRowAmt = docAmt - discRowAmt;
			// The header order_amt adds up amounts after item discount and before header discount.
			orderAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderRowAmt));
			
			//calculate row header disc amt
			totalRate = 0;
			//header discount apply after item discount
			for(int j=1; j<=MyApplication.MAX_DISC_LEVEL; j++){
				// The header discount applies to the row amount left after item discounts, and its
				// levels cascade the same way.
				totalRate += (orderRowAmt-totalRate) * (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/disc_percent_0"+j)/100);
			}
			hdrDiscRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(totalRate));
			// The header disc_amt adds up only header discounts, but the row disc_amt below holds
			// item plus header discount.
			discAmt += hdrDiscRowAmt;
			rowData.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(hdrDiscRowAmt+discRowAmt));
			rowData.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace((discRowAmt + hdrDiscRowAmt) * rate));
			
			//calculate net amount
			orderRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderRowAmt));
			
			netRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderRowAmt - hdrDiscRowAmt));
						
			//calculate tax amt
			taxInclusive = (String)rowData.get("TAX_INCLUSIVE");
			if(taxInclusive != null && !taxInclusive.equals("0")){
				double taxRate = MyApplication.getTaxRate(rowData,ItemModel.CONTENT_URI+"/_tax_rate");
				// With tax-inclusive pricing the tax is taken out of the net amount, which stays
				// the same. At rate 6 on a net of 106, the tax is 6/106 * 106 = 6.
				taxRowAmt = taxRate/(taxRate+100) * netRowAmt;
				taxRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
				rowData.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
				taxRowLocalAmt = taxRowAmt * rate;
				rowData.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxRowLocalAmt));
				//keep amt in relative currency				
				netAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netRowAmt));
				rowData.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netRowAmt));
				rowData.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(netRowAmt * rate));
			}
			else{
				//tax apply after item discount
				taxRowAmt = MyApplication.getTaxRate(rowData,"TAX_RATE")/100 * netRowAmt;
				taxRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
				rowData.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
				taxRowLocalAmt = taxRowAmt * rate;
				rowData.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxRowLocalAmt));
				//keep amt in relative currency
				netAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netRowAmt + taxRowAmt));
				rowData.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netRowAmt + taxRowAmt));
				rowData.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace((netRowAmt + taxRowAmt) * rate));
			}
			
			taxAmt += taxRowAmt;
			
			/* Stock checking */
			if(balanceList.get(rowData.get("item_id")) == null ){
				//van sales checks the user's location unless call card uses the division stock
				String locationId = MyApplication.DIVISION_LOCATION_ID;
				if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
					locationId = MyApplication.USER_DIVISION_LOCATION_ID;
				}
				// This check comes after moVanSales so that moVanSalesCC overrides it and the
				// division location is used.
				if(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")){
					locationId = MyApplication.DIVISION_LOCATION_ID;
				}
				Map balanceRow = this.db.loadTotalBalQtyByItemIdByLocationId(this.getActivity(), (String)rowData.get("item_id"), locationId);
				if(balanceRow != null){
					int amt = 0;
					try{
						// A balance that does not parse is cached as 0.
						amt = Integer.parseInt((String)balanceRow.get("balance_qty"));
					}catch(Exception e){}
					balanceList.put((String)rowData.get("item_id"), amt);
				}
			}
			int balance = 0;
			try{
				// With no cache entry, unboxing null throws, and the exception is swallowed here,
				// leaving 0.
				balance = balanceList.get(rowData.get("item_id"));
			}catch(Exception e){}

			if(rowData.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item") == null){
				// Stock is compared in base units. For 3 of a UOM with rate 12, 36 is checked
				// against the balance, so a balance of 30 is short.
				if((balance - (Integer.parseInt(rowData.get("order_qty")) * Integer.parseInt(rowData.get("uom_rate")))) < 0){
					if(outOfStock.isEmpty()){
						outOfStock =  getString(R.string.Out_of_Stock)+"\n";
					}
					outOfStock += rowData.get("PRODUCT_DESC") +" "+
							getString(R.string.odr)+(Integer.parseInt(rowData.get("order_qty"))* Integer.parseInt(rowData.get("uom_rate"))) +" / "+
							getString(R.string.bal)+balance+"\n\n";
				}
			}
		}
		
		for(int i=0; i<MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
			HashMap<String, String> detail = MyApplication.CALLCARD_DETAIL_LIST.get(i);
			for(int j=1; j<=MyApplication.MAX_UOM; j++){
				if(detail.get(ItemModel.CONTENT_URI+"/_uom_index_"+j) != null){
					String uom = detail.get(ItemModel.CONTENT_URI+"/_uom_index_"+j);
					if(detail.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom) != null){
						double qty, price, docAmt;
						
						//calculate amount
						price = Double.parseDouble((String)detail.get(ItemModel.CONTENT_URI+"/_unit_price_"+uom));
						qty = Integer.parseInt((String)detail.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom));
						docAmt = price * qty;
						//update amt
						docAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(docAmt));
						detail.put(CallCardDtlModel.CONTENT_URI+"/_order_amt_"+uom, MyApplication.saveCurrencyDecimalPlace(docAmt));
						detail.put(CallCardDtlModel.CONTENT_URI+"/_order_local_amt_"+uom, MyApplication.saveCurrencyDecimalPlace(docAmt * rate));
						
						//calculate row disc amt
						totalRate = 0;
						for(int k=1; k<=MyApplication.MAX_DISC_LEVEL; k++){
							totalRate += (docAmt-totalRate) * (MyApplication.getDiscRate(detail,CallCardDtlModel.CONTENT_URI+"/disc_percent_0"+k)/100);
						}
						discRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(totalRate));
						
						//accumulate order amt
						orderRowAmt = docAmt - discRowAmt;
						orderAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderRowAmt));
												
						//calculate row header disc amt
						totalRate = 0;
						//header discount apply after item discount
						for(int k=1; k<=MyApplication.MAX_DISC_LEVEL; k++){
							totalRate += (orderRowAmt-totalRate) * (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/disc_percent_0"+k)/100);
						}
						hdrDiscRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(totalRate));
						discAmt += hdrDiscRowAmt;
						detail.put(CallCardDtlModel.CONTENT_URI+"/_disc_amt_"+uom, MyApplication.saveCurrencyDecimalPlace(hdrDiscRowAmt+discRowAmt));
						detail.put(CallCardDtlModel.CONTENT_URI+"/_disc_local_amt_"+uom, MyApplication.saveCurrencyDecimalPlace((hdrDiscRowAmt+discRowAmt) * rate));
												
						netRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderRowAmt - hdrDiscRowAmt));
						
						//calculate tax amount
						taxInclusive = (String)detail.get(ItemModel.CONTENT_URI+"/_tax_inclusive");
						if(taxInclusive != null && !taxInclusive.equals("0")){
							double taxRate = MyApplication.getTaxRate(detail,ItemModel.CONTENT_URI+"/_tax_rate");
							taxRowAmt = taxRate/(taxRate+100) * netRowAmt;
							taxRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
							detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_"+uom,MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
							taxRowLocalAmt = taxRowAmt * rate;
							detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_"+uom,MyApplication.saveCurrencyDecimalPlace(taxRowLocalAmt));
							//keep amt in relative currency				
							netAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netRowAmt));
							detail.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_"+uom,MyApplication.saveCurrencyDecimalPlace(netRowAmt ));
							detail.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_"+uom,MyApplication.saveCurrencyDecimalPlace(netRowAmt * rate));
						}
						else{
							//tax apply after item discount
							taxRowAmt = MyApplication.getTaxRate(detail,ItemModel.CONTENT_URI+"/_tax_rate")/100 * netRowAmt;
							taxRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
							detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_"+uom, MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
							taxRowLocalAmt = taxRowAmt * rate;
							detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_"+uom, MyApplication.saveCurrencyDecimalPlace(taxRowLocalAmt));
							//keep amt in relative currency
							netAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netRowAmt + taxRowAmt));
							detail.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_"+uom, MyApplication.saveCurrencyDecimalPlace(netRowAmt + taxRowAmt));
							detail.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_"+uom, MyApplication.saveCurrencyDecimalPlace((netRowAmt + taxRowAmt) * rate));
						}
						taxAmt += taxRowAmt;
						
						/* Stock checking */
						String batchKey = (String)detail.get(ItemModel.CONTENT_URI+"/id") +"_"+
									(String)detail.get(InventoryModel.CONTENT_URI+"/batch_no") +"_"+
									(String)detail.get(InventoryModel.CONTENT_URI+"/serial_no") +"_"+
									(String)detail.get(InventoryModel.CONTENT_URI+"/expiry_date");
						if(balanceList.get(batchKey) == null ){
							HashMap<String, String> balance = this.db.loadTotalBalQtyByItemIdByInventoryId(this.getActivity(), (String)detail.get(ItemModel.CONTENT_URI+"/id"), (String)detail.get(InventoryModel.CONTENT_URI+"/id"));
							if(balance != null){
								int amt = 0;
								try{
									amt = Integer.parseInt(balance.get("balance_qty"));
								}catch(Exception e){}
								balanceList.put(batchKey, amt);
							}
						}
						int balance = 0;
						try{
							balance = balanceList.get(batchKey);
						}catch(Exception e){}

						if(detail.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty") != null){
							if((balance - (Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty")) * Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom_rate")))) < 0){
								if(outOfStock.isEmpty()){
									outOfStock =  getString(R.string.Out_of_Stock)+"\n";
								}
								outOfStock += 	detail.get(ItemModel.CONTENT_URI+"/description") +" "+
												getActivity().getText(R.string.odr)+" "+(Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty"))* Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom_rate"))) +" / "+
												getActivity().getText(R.string.bal)+" "+balance+"\n\n";
							}
						}
						if(detail.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom) != null){
							if((balance - (Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom)) * Integer.parseInt(detail.get(ItemModel.CONTENT_URI+"/_uom_rate_"+uom)))) < 0){
								if(outOfStock.isEmpty()){
									outOfStock =  getString(R.string.Out_of_Stock)+"\n";
								}
								outOfStock += 	detail.get(ItemModel.CONTENT_URI+"/description") +"  "+
												getActivity().getText(R.string.odr)+" "+(Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom))* Integer.parseInt(detail.get(ItemModel.CONTENT_URI+"/_uom_rate_"+uom))) +" / "+
												getActivity().getText(R.string.bal)+" "+balance+"\n\n";
							}
						}

					}
				}
			}
		}

		// Header totals are written only after both detail lists are processed.
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_local_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt * rate));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_amt", MyApplication.saveCurrencyDecimalPlace(discAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(discAmt * rate));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt * rate));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_amt",MyApplication.saveCurrencyDecimalPlace(netAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_local_amt", MyApplication.saveCurrencyDecimalPlace(netAmt * rate));
		
		// Rounding runs when the order type is found within moForceRounding, or when the sales
		// type is "c" in any case.
		if(isForceRounding((String)MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/order_type")) ||
				(MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI+"/sales_type") != null && 
				MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI+"/sales_type").equalsIgnoreCase("c"))){
			CallCardV2Db ccdb = new CallCardV2Db(getActivity());
			String roundType = MyApplication.SYSTEM_SETTINGS.get("moRoundType");
			if(roundType != null && roundType.equals("ROUND_CENTER")){
				ccdb.updateRoundingByBNMGuide();
			}else{
				ccdb.updateRoundingHalfByCallCard();
			}
		}
		
		// Stock shortages block the save only when van sales is on, call-card division stock is
		// off, and moBlockNegativeStk is "1". Otherwise the message is dropped. Totals and
		// rounding are already written before the throw.
		if((MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") == null || !MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))
				&& MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1") && 
				MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk") != null && MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk").equalsIgnoreCase("1") &&
				!outOfStock.isEmpty()){
			// The exception message holds the shortage lines built above.
			throw new Exception(outOfStock);
		}
	}
}
