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
import java.util.Map;

public class CallCardHeaderAdvViewV2 extends Fragment {
	
	/**
	 * Used for the stock balance queries, so it must be set before updateTotalAmtV2 runs on any
	 * non-empty detail list.
	 */
	protected SspDb db;
	
	/*
	 * Recalculates the order, discount, tax and net totals of the call card and checks
	 * the stock balance of every ordered item.
	 */
	public void updateTotalAmtV2() throws Exception
	{	
		Boolean isAdaptiveGST = false;
		
		if (MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST") != null) {
			SimpleDateFormat saveDateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT,Locale.US);
			// Now is formatted and reparsed so it is compared with the setting at the precision of
			// the save format.
			Date dt = saveDateFormat.parse(saveDateFormat.format(new Date()));
			
			try {
				// Adaptive mode starts on the configured date inclusive. A setting that cannot be
				// parsed keeps the standard calculation.
				if (dt.compareTo(saveDateFormat.parse(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST"))) >= 0) {
					isAdaptiveGST = true;
				}
			} catch (Exception e) {
				isAdaptiveGST = false;
			}
		}
		
		// Only the standard calculation is below. Adaptive mode hands over entirely to
		// updateTotalAmtByAdaptiveCalculation.
		if(!isAdaptiveGST){
		
		loadPriceGroupDisc();
		
		BigDecimal totalOrderAmt = new BigDecimal("0.00");
		BigDecimal totalDiscAmt = new BigDecimal("0.00");
		BigDecimal totalTaxAmt = new BigDecimal("0.00"); 
		BigDecimal totalNetAmt = new BigDecimal("0.00");
		
		// A missing or non-numeric rate throws here, before any detail is changed. Every local
		// amount is the foreign amount times this rate.
		BigDecimal rate = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI+"/rate"));

		   Map<String,Integer> balanceByItem = new HashMap<String, Integer>();
		   
		    //remove the system-added price adjustment line before recalculating
			if (MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null) {
				
				// Only the first system-added adjustment line is removed. The break also stops the
				// index from running on after the list has shifted.
				for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); ++i) {
					
					HashMap<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);
					
					String code = (String) detail.get(ItemModel.CONTENT_URI + "/code");
					
					if (code == null) {
						code = (String) detail.get("PRODUCT_CODE");
					}
					
					if (code.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode"))) 						
					{
						if (detail.get(CallCardDtlModel.CONTENT_URI+"/_system_add")!=null && ((String)detail.get(CallCardDtlModel.CONTENT_URI+"/_system_add")).equalsIgnoreCase("Y")) 
						{
							MyApplication.SALES_DETAIL_LIST.remove(detail);
							break;
						}
					}
				}
			}
		   
		   String stockMessage = "";
			
			for ( int i = 0; i < MyApplication.SALES_DETAIL_LIST.size( ); i++ )
			{
				HashMap<String,String> detail = MyApplication.SALES_DETAIL_LIST.get( i );
				
				BigDecimal orderAmt = new BigDecimal( "0.00" );
				
				if (detail.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item")==null) 
				{
					orderAmt = new BigDecimal((String) detail.get("price")).multiply(new BigDecimal((String) detail.get("order_qty")));	
				}
				else
				{		
					// A service line with order_qty "-1" is left out of the totals and the stock
					// check altogether.
					if (((String) detail.get("order_qty")).equals("-1")) {
						continue;
					}
					
					// Service lines carry their own amount, falling back to net_amt when order_amt
					// is zero.
					orderAmt = new BigDecimal((String)detail.get("order_amt"));
					
					if (orderAmt.doubleValue()==0) {
						orderAmt = new BigDecimal((String) detail.get("net_amt"));
					}
				}
				
				// The amount is rounded to stored currency precision before discounts, so line and
				// header figures build on the same rounded values.
				orderAmt = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(orderAmt.doubleValue()) );
				detail.put("order_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt.doubleValue()) );
				detail.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt.multiply(rate).doubleValue()) );
												
				// item disc
				BigDecimal discAmt = new BigDecimal( "0.00" );
				BigDecimal percentage = new BigDecimal( "0.00" );
				// Discount levels cascade: each level applies only to what earlier levels left.
				// For example, 100.00 with 10% then 5% gives 10.00 + 90.00 × 5% = 14.50, so the
				// net is 85.50.
				for ( int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++ )
				{						
					percentage = new BigDecimal( Double.toString( MyApplication.getDiscRate( detail, "disc_percent_0" + j ) ) );							
					// Dividing by 100 always ends in an exact decimal, so no MathContext is needed
					// here.
					discAmt = discAmt.add( orderAmt.subtract( discAmt ).multiply( percentage.divide( new BigDecimal( "100" ) ) ) );
				}
				BigDecimal itemDisc = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(discAmt.doubleValue()) );
				BigDecimal netAmt = orderAmt.subtract( itemDisc );	
							
				// totalOrderAmt is summed after item discount but before header discount. Header
				// discount goes only into totalDiscAmt, while the line's disc_amt holds both
				// discounts.
				totalOrderAmt = totalOrderAmt.add( new BigDecimal( MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()) ) );
								
				// hd disc
				discAmt = new BigDecimal( "0.00" );							
				// The header discount cascades the same way, starting from the line's net after
				// item discount. For example, a 10% header level on 85.50 gives 8.55.
				for ( int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++ )
				{
					percentage = new BigDecimal( Double.toString( MyApplication.getDiscRate( MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + j ) ) );							
					discAmt = discAmt.add( netAmt.subtract( discAmt ).multiply( percentage.divide( new BigDecimal( "100" ) ) ) );
				}
									
				BigDecimal headerDisc = new BigDecimal( MyApplication.saveCurrencyDecimalPlace( discAmt.doubleValue() ) );						
				totalDiscAmt = totalDiscAmt.add( headerDisc );									
				detail.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(headerDisc.add( itemDisc ).doubleValue()));
				detail.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(headerDisc.add( itemDisc ).multiply( rate ).doubleValue()) );
				
				// tax
				netAmt = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()) );
				netAmt = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(netAmt.subtract( headerDisc ).doubleValue()) );
				BigDecimal taxAmt =  new BigDecimal( "0.00" );
				String taxInc = detail.get("TAX_INCLUSIVE");
				// Tax-inclusive lines take the tax out of the net rather than adding it, as
				// rate/(100+rate). For example, 106.00 at 6% gives 6/106 × 106.00 = 6.00 tax, and
				// net_amt stays 106.00.
				if ((boolean) (taxInc != null && !taxInc.equals("0"))) {
					
					percentage = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, ItemModel.CONTENT_URI+"/_tax_rate")));
					// DECIMAL128 is needed because rate/(100+rate) often has no exact decimal
					// form, and BigDecimal.divide without a MathContext would throw
					// ArithmeticException.
					BigDecimal commision = percentage.divide(new BigDecimal("100").add(percentage), MathContext.DECIMAL128);
				    taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(commision).doubleValue()));
					
					detail.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.doubleValue()));
					detail.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.multiply(rate).doubleValue()));
					
					totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue())));
					
					detail.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()));
					detail.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(rate).doubleValue()));
									
				}else{
					percentage = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, "TAX_RATE")));							
					percentage = percentage.divide(new BigDecimal("100"));
				    taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(percentage).doubleValue()));
					
					detail.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.doubleValue()));
					detail.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.multiply(rate).doubleValue()));
					
					totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.add(taxAmt).doubleValue())));
					
					detail.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.add(taxAmt).doubleValue()));
					detail.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.add(taxAmt).multiply(rate).doubleValue()));
				}
				
				totalTaxAmt = totalTaxAmt.add(taxAmt);
										
				// Stock is queried once per item_id per call. moVanSalesCC set to "1" overrides
				// moVanSales and goes back to the division location.
				if (balanceByItem.get(detail.get("item_id")) == null) {

						String locationId = MyApplication.DIVISION_LOCATION_ID;
						
						if(MyApplication.SYSTEM_SETTINGS.get("moVanSales")!=null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
							locationId = MyApplication.USER_DIVISION_LOCATION_ID;
						}
						if (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))
							locationId = MyApplication.DIVISION_LOCATION_ID;

						HashMap<String, String> t = db.loadTotalBalQtyByItemIdByLocationId(getActivity(),
								detail.get("item_id"), locationId);

						if (t != null) {
							int val = 0;
							try {
								val = Integer.parseInt(t.get("balance_qty"));
							} catch (Exception e) {
							}

							balanceByItem.put(detail.get("item_id"), val);
						}

					}

					int balance = 0;

					// A missing cache entry makes the unboxing throw, and the catch turns that
					// into a balance of 0.
					try {
						balance = balanceByItem.get(detail.get("item_id"));
					} catch (Exception e) {
					}	
					
					// The cached balance is not reduced in this loop, so each line is compared
					// with the full balance of its item.
					if (detail.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item")==null) 
					{
						// Quantity in base units is the order quantity times the UOM rate. For
						// example, 3 units at rate 12 need 36 in stock.
						int total = Integer.parseInt((String) detail.get("order_qty"))
								* Integer.parseInt((String) detail.get("uom_rate"));
	
						if (balance - total < 0) {
	
							if (stockMessage.isEmpty())
								stockMessage = getActivity().getText(R.string.Out_of_Stock) + "\n";
	
							stockMessage += detail.get("PRODUCT_DESC") + " " + getActivity().getText(R.string.odr) + (total) + " / "
									+ getActivity().getText(R.string.bal) + balance + "\n\n";
	
						}
					}
			}
			
			// Each detail here may hold up to MAX_UOM units, and _uom_index_j names the suffix
			// used by that unit's keys. Every amount is stored per unit under that suffix.
			for( int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++ ) 
			{				
				HashMap<String, String> detail = MyApplication.CALLCARD_DETAIL_LIST.get( i );
				
				for ( int j = 1; j <= MyApplication.MAX_UOM; j++ )
				{
					if ( detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null )
					{
						String indexUOM = detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
						
						if ( detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + indexUOM) != null )
						{
							BigDecimal orderAmt = new BigDecimal(detail.get(ItemModel.CONTENT_URI + "/_unit_price_" + indexUOM)).
														multiply(new BigDecimal(detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + indexUOM)));
							orderAmt = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(orderAmt.doubleValue()) );
							detail.put(CallCardDtlModel.CONTENT_URI+"/_order_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(orderAmt.doubleValue()) );
							detail.put(CallCardDtlModel.CONTENT_URI+"/_order_local_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(orderAmt.multiply(rate).doubleValue()) );
												
							// item disc
							BigDecimal discAmt = new BigDecimal( "0.00" );
							BigDecimal percentage = new BigDecimal( "0.00" );
							for ( int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++ )
							{						
								percentage = new BigDecimal( Double.toString( MyApplication.getDiscRate( detail, CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + k ) ) );							
								discAmt = discAmt.add( orderAmt.subtract( discAmt ).multiply( percentage.divide( new BigDecimal( "100" ) ) ) );
							}
							BigDecimal itemDisc = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(discAmt.doubleValue()) );
							BigDecimal netAmt = orderAmt.subtract( itemDisc );		
							totalOrderAmt = totalOrderAmt.add( new BigDecimal( MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()) ) );
							
							//hd disc							
							discAmt = new BigDecimal( "0.00" );							
							for ( int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++ )
							{
								percentage = new BigDecimal( Double.toString( MyApplication.getDiscRate( MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + k ) ) );							
								discAmt = discAmt.add( netAmt.subtract( discAmt ).multiply( percentage.divide( new BigDecimal( "100" ) ) ) );
							}										
							BigDecimal headerDisc = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(discAmt.doubleValue()) );							
							totalDiscAmt = totalDiscAmt.add( headerDisc );													
							detail.put(CallCardDtlModel.CONTENT_URI+"/_disc_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(headerDisc.add( itemDisc ).doubleValue()));
							detail.put(CallCardDtlModel.CONTENT_URI+"/_disc_local_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(headerDisc.add( itemDisc ).multiply( rate ).doubleValue()));
							
							// tax
							netAmt = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(netAmt.subtract( headerDisc ).doubleValue()) );
							BigDecimal taxAmt =  new BigDecimal( "0.00" );
							String taxInc = detail.get(ItemModel.CONTENT_URI + "/_tax_inclusive" );
							if ( taxInc != null && !taxInc.equals("0") )
							{
								percentage = new BigDecimal( Double.toString( MyApplication.getTaxRate( detail, ItemModel.CONTENT_URI + "/_tax_rate" ) ) );
								BigDecimal commision = percentage.divide(new BigDecimal("100").add(percentage), MathContext.DECIMAL128);
							    taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(commision).doubleValue()));
								detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(taxAmt.doubleValue()));
								detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(taxAmt.multiply(rate).doubleValue()));
								
								totalNetAmt = totalNetAmt.add( new BigDecimal( MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()) ) );
								detail.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()));
								detail.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(rate).doubleValue()));
							}
							else
							{
								percentage = new BigDecimal(Double.toString( MyApplication.getTaxRate( detail, ItemModel.CONTENT_URI + "/_tax_rate" ) ));							
								percentage = percentage.divide(new BigDecimal("100"));
							    taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(percentage).doubleValue()));
								detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(taxAmt.doubleValue()));
								detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(taxAmt.multiply(rate).doubleValue()));
								totalNetAmt = totalNetAmt.add( new BigDecimal( MyApplication.saveCurrencyDecimalPlace(netAmt.add(taxAmt).doubleValue()) ) );
								detail.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(netAmt.add(taxAmt).doubleValue()));
								detail.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(netAmt.add(taxAmt).multiply(rate).doubleValue()));
							}
							totalTaxAmt = totalTaxAmt.add( taxAmt );
							
							// Balances are cached per item, batch, serial and expiry, so different
							// batches of one item are checked apart. A null part becomes "null" in
							// the key.
							String key = detail.get(ItemModel.CONTENT_URI + "/id") + "_"
									+ detail.get(InventoryModel.CONTENT_URI + "/batch_no") + "_"
									+ detail.get(InventoryModel.CONTENT_URI + "/serial_no") + "_"
									+ detail.get(InventoryModel.CONTENT_URI + "/expiry_date");

							if (balanceByItem.get(key) == null) {

								// The cache key includes the batch, but the balance is read by
								// inventory id.
								HashMap<String, String> t = db.loadTotalBalQtyByItemIdByInventoryId(getActivity(), detail.get(ItemModel.CONTENT_URI + "/id"),detail.get(InventoryModel.CONTENT_URI + "/id"));

								if (t != null) {
									int val = 0;
									try {
										val = Integer.parseInt(t.get("balance_qty"));
									} catch (Exception e) {
									}

									balanceByItem.put(key, (val));
								}
							}

							int balance = 0;

							try {
								balance = balanceByItem.get(key);
							} catch (Exception e) {
							}
							
							
							// FOC quantity, in base units, is deducted from the batch balance
							// before the ordered quantity. The remainder is stored even when
							// negative, so later lines with the same key start from the reduced
							// balance.
							if ( detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null ) {

								int foc = (Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty"))
										* Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate")));
								int remaining = balance - foc;

								if (remaining < 0) {

									if (stockMessage.isEmpty())
										stockMessage = getActivity().getText(R.string.Out_of_Stock) + "\n";

									stockMessage += detail.get(ItemModel.CONTENT_URI + "/description") + " " + getActivity().getText(R.string.odr) + " " + foc + " / "
											+ getActivity().getText(R.string.bal) + " " + balance + "\n\n";
								}

								balanceByItem.put(key, (remaining));
								balance = remaining;
							}
							
							if (detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + indexUOM) != null) {

								int ordered = (Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + indexUOM))
										* Integer.parseInt(detail.get(ItemModel.CONTENT_URI + "/_uom_rate_" + indexUOM)));
								int remaining = balance - ordered;

								if (remaining < 0) {

									if (stockMessage.isEmpty())
										stockMessage = getActivity().getText(R.string.Out_of_Stock) + "\n";

									stockMessage += detail.get(ItemModel.CONTENT_URI + "/description") + "  " + getActivity().getText(R.string.odr) + " "
											+ ordered + " / " + getActivity().getText(R.string.bal) + " " + balance + "\n\n";
								}

								balanceByItem.put(key, (remaining));
							}
						}
					}
				}
			}
			
			// Header totals are written only after both detail lists have been processed.
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt.doubleValue()) );
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_local_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt.multiply(rate).doubleValue()) );
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.doubleValue()) );
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.multiply(rate).doubleValue()) );
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.doubleValue()) );
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.multiply(rate).doubleValue()) );
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.doubleValue()) );
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_local_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.multiply(rate).doubleValue()) );
			
			// Rounding runs only for force-rounding order types or sales type "c", and it runs
			// after the header totals are stored. Any moRoundType other than ROUND_HALF_UP uses
			// the BNM guide method.
			if(isForceRounding(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/order_type")) || 
					   MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI+"/sales_type")!= null&&MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI+"/sales_type").equalsIgnoreCase("c")){
						CallCardV2Db orderDb = new CallCardV2Db(getActivity());
						
						String roundType = (String)MyApplication.SYSTEM_SETTINGS.get("moRoundType");
						if(roundType!=null && roundType.equals("ROUND_HALF_UP")){
							orderDb.updateRoundingHalfByCallCard();
						}else{
							orderDb.updateRoundingByBNMGuide();
						}
			}
			
			// Throws only when van sales is on, van sales CC is off, blocking of negative stock is
			// on, and some line is short. Every line and header total has already been written by
			// then, so the caller still sees the updated amounts.
			if((MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC")==null || MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC")!=null && !MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")) 
					   && MyApplication.SYSTEM_SETTINGS.get("moVanSales")!=null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1") 
					   && (MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk")!=null && MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk").equalsIgnoreCase("1")) 
					   && !stockMessage.isEmpty()){
						throw new Exception(stockMessage);
					}

	} else
	{
		  updateTotalAmtByAdaptiveCalculation();
	}
	}
}
