package com.ixronex.ssp.callcard.order;
import android.app.Fragment;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallCardHeaderFragment extends Fragment {
	private CallCardV2Db ccDb;
	private boolean moBlockNegativeStk, moVanSales, moVanSalesCC;

	private String moAdaptiveGST;
	private SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
	
	/**
	 * Recalculates every sales detail and call card detail line, writing order, discount, tax and
	 * net amounts (plus local equivalents) back into the shared line maps and CALLCARD_HEADER.
	 * Stock shortfalls are collected along the way and reported in a single exception at the end.
	 */
	public void updateTotalAmtGST() throws Exception {
		loadPriceGroupDisc();

		BigDecimal totalAmt = new BigDecimal("0.00");
		BigDecimal totalDiscAmt = new BigDecimal("0.00");
		BigDecimal totalTaxAmt = new BigDecimal("0.00");
		BigDecimal totalNetAmt = new BigDecimal("0.00");

		// unrounded running tax and the rounded tax already given out to lines
		BigDecimal runningTaxAmt = new BigDecimal("0.00");
		BigDecimal roundedTaxAmt = new BigDecimal("0.00");

		// The exchange rate turns each amount into its local amount. A missing or non-numeric rate
		// makes this constructor throw before any totals change.
		BigDecimal rate = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
		Map<String, Double> stkBalances = new HashMap<String, Double>();
		List<String> outOfStockErrors = new ArrayList<String>();
		
		// remove the system-added price adjustment line before recalculating totals
		if(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null) {
			for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++) {
				Map<String, String> soDtl = MyApplication.SALES_DETAIL_LIST.get(i);
				String itemCode = soDtl.get(ItemModel.CONTENT_URI + "/code") == null ? soDtl.get("PRODUCT_CODE") : soDtl.get(ItemModel.CONTENT_URI + "/code");
				if(itemCode.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode")) && soDtl.get(CallCardDtlModel.CONTENT_URI + "/_system_add") != null) {
					if("Y".equalsIgnoreCase(soDtl.get(CallCardDtlModel.CONTENT_URI + "/_system_add"))) {
						MyApplication.SALES_DETAIL_LIST.remove(soDtl);
						break;
					}
				}
			}
		}

		double totalQty = 0d;
		//-- SALES ORDER PRODUCT DETAIL -- //
		for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++) {
			Map<String, String> soDtl = MyApplication.SALES_DETAIL_LIST.get(i);

			BigDecimal amt 	= new BigDecimal("0.00");
			BigDecimal orderQty 	= new BigDecimal(soDtl.get("order_qty"));

			//product amt
			if(soDtl.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
				amt = new BigDecimal(soDtl.get("price")).multiply(orderQty);
			} else {
				amt = new BigDecimal(soDtl.get("order_amt"));

				// A service item whose stored order amount is zero falls back to its net amount.
				if(amt.doubleValue() == 0) {
					amt = new BigDecimal(soDtl.get("net_amt"));
				}
			}

			totalQty += orderQty.doubleValue();
			// Amounts are rounded to the currency before any discount, so discounts and tax start
			// from the stored order amount.
			BigDecimal roundAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue()));

			soDtl.put("order_amt", MyApplication.saveCurrencyDecimalPlace(roundAmt.doubleValue()));
			soDtl.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(roundAmt.multiply(rate).doubleValue()));

			//product discount amt
			BigDecimal lineDiscAmt2 = new BigDecimal("0.00");
			for(int cnt=1; cnt<=MyApplication.MAX_DISC_LEVEL; cnt++) {
				// The rate goes through Double.toString so the BigDecimal holds the short decimal
				// form instead of the full binary expansion of the double.
				BigDecimal lineDiscRate2 = new BigDecimal(Double.toString(MyApplication.getDiscRate(soDtl, "disc_percent_0" + cnt)));
				// Discount levels compound: each level applies to what is left after the earlier
				// levels. With 100.00 at 10% then 5%, the discount is 10.00 + 90.00 × 5% = 14.50,
				// not 15.00.
				lineDiscAmt2 = lineDiscAmt2.add((roundAmt.subtract(lineDiscAmt2)).multiply(lineDiscRate2.divide(new BigDecimal("100"))));
			}
			BigDecimal calLineDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineDiscAmt2.doubleValue()));


			BigDecimal calLineAmt = roundAmt.subtract(calLineDiscAmt);
			totalAmt = totalAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(calLineAmt.doubleValue())));

			//Header Disc
			BigDecimal discAmt = new BigDecimal("0.00");
			for(int cnt=1; cnt<=MyApplication.MAX_DISC_LEVEL; cnt++) {
				BigDecimal discRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + cnt)));
				// The header discount is taken per line, on the amount after line discount, and
				// rounded per line. So the header disc_amt total is the sum of rounded line
				// shares.
				discAmt = discAmt.add((calLineAmt.subtract(discAmt)).multiply(discRate.divide(new BigDecimal("100"))));
			}
			discAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discAmt.doubleValue()));
			totalDiscAmt = totalDiscAmt.add(discAmt);

			BigDecimal totalLineDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discAmt.add(calLineDiscAmt).doubleValue()));
			soDtl.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(totalLineDiscAmt.doubleValue()));
			soDtl.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(totalLineDiscAmt.multiply(rate).doubleValue()));


			BigDecimal roundCalLineAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(calLineAmt.doubleValue()));
			BigDecimal taxableAmt 	= amt.subtract(calLineDiscAmt).subtract(discAmt);
			BigDecimal lineTaxAmt;
			
			String moTaxInclusive = soDtl.get("TAX_INCLUSIVE");
			if(moTaxInclusive != null && !moTaxInclusive.equals("0")) {
				BigDecimal taxRate = new BigDecimal(Double.toString(MyApplication.getTaxRate(soDtl, "TAX_RATE")));
				// Tax-inclusive prices already contain the tax, so the tax share is taxable × rate
				// / (100 + rate). For example, 106.00 at 6% gives 106 × 6 / 106 = 6.00. The
				// division needs an explicit scale because ratios such as 6/106 never terminate,
				// and BigDecimal.divide without a scale throws on them.
				runningTaxAmt = runningTaxAmt.add(BigDecimal.valueOf(taxableAmt.multiply(taxRate.divide(new BigDecimal(100).add(taxRate), 10, RoundingMode.HALF_DOWN)).doubleValue()));
				// Each line receives the rounded running total minus the tax already handed out,
				// not its own rounded tax. This keeps the sum of line taxes equal to the rounded
				// total. With two decimals and three lines of 0.333 each, the lines get 0.33, 0.34
				// and 0.33, which total 1.00 rather than 0.99.
				BigDecimal taxDiff = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(runningTaxAmt.doubleValue())).subtract(roundedTaxAmt);
				lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxDiff.doubleValue()));
				roundedTaxAmt = roundedTaxAmt.add(lineTaxAmt);

				soDtl.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
				soDtl.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(rate).doubleValue()));

				// For tax-inclusive items, the net amount is the taxable amount itself, because
				// the tax is already inside it.
				totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxableAmt.doubleValue())));
				soDtl.put("net_amt", MyApplication.saveCurrencyDecimalPlace(taxableAmt.doubleValue()));
				soDtl.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(taxableAmt.multiply(rate).doubleValue()));

			} else {
				runningTaxAmt = runningTaxAmt.add(BigDecimal.valueOf(taxableAmt.multiply(new BigDecimal(Double.toString(MyApplication.getTaxRate(soDtl, "TAX_RATE"))).divide(new BigDecimal("100"))).doubleValue()));
				BigDecimal taxDiff = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(runningTaxAmt.doubleValue())).subtract(roundedTaxAmt);
				lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxDiff.doubleValue()));
				roundedTaxAmt = roundedTaxAmt.add(lineTaxAmt);

				soDtl.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
				soDtl.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(rate).doubleValue()));

				// For tax-exclusive items, the net amount adds the line's distributed tax on top
				// of the amount after all discounts.
				BigDecimal netAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(roundAmt.subtract(totalLineDiscAmt).add(lineTaxAmt).doubleValue()));
				totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue())));
				soDtl.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()));
				soDtl.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(rate).doubleValue()));
			}

			totalTaxAmt = totalTaxAmt.add(lineTaxAmt);

			//stock bal checking
			double stkBal = getInvBalByLocation(soDtl.get("item_id"), stkBalances);

			if(soDtl.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
				double orderQty2 = MyApplication.parseQty(soDtl.get("order_qty")) * MyApplication.parseUomRate(soDtl.get("uom_rate"));
				if(orderQty2 > 0) {
					if((stkBal - orderQty2) < 0) {
						String error = getString(R.string.insuff_bal_n, soDtl.get("PRODUCT_DESC"), MyApplication.formatQty(orderQty2), MyApplication.formatQty(stkBal));
						outOfStockErrors.add(error);
					}
				}
			}
		}

		//-- CALLCARD ORDER PRODUCT DETAIL -- //
		for(int i=0; i<MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
			Map<String, String> dtl = MyApplication.CALLCARD_DETAIL_LIST.get(i);

			// The stock key joins item id, batch, serial and expiry. Every UOM line and the FOC
			// quantity of the same lot therefore draw down one shared running balance. A missing
			// part becomes the text "null" within the key.
			String stkIndex = dtl.get(ItemModel.CONTENT_URI + "/id") + "_" + dtl.get(InventoryModel.CONTENT_URI + "/batch_no") + "_" + dtl.get(InventoryModel.CONTENT_URI + "/serial_no") + "_" + dtl.get(InventoryModel.CONTENT_URI + "/expiry_date");

			for(int cnt=1; cnt<=MyApplication.MAX_UOM; cnt++) {
				if(dtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + cnt) != null) {
					String uomIndex = dtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + cnt);

					if(dtl.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex) != null) {
						BigDecimal orderQty 	= new BigDecimal(dtl.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex));

						totalQty += orderQty.doubleValue();
						BigDecimal amt 	= new BigDecimal(dtl.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex)).multiply(orderQty);
						BigDecimal roundAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue()));

						dtl.put(CallCardDtlModel.CONTENT_URI + "/_order_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(roundAmt.doubleValue()));
						dtl.put(CallCardDtlModel.CONTENT_URI + "/_order_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(roundAmt.multiply(rate).doubleValue()));

						//Line Disc
						BigDecimal lineDiscAmt = new BigDecimal("0.00");
						for(int cnt2=1; cnt2<=MyApplication.MAX_DISC_LEVEL; cnt2++) {
							BigDecimal lineDiscRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(dtl, CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + cnt2)));
							lineDiscAmt = lineDiscAmt.add((roundAmt.subtract(lineDiscAmt)).multiply(lineDiscRate.divide(new BigDecimal("100"))));
						}
						lineDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineDiscAmt.doubleValue()));

						BigDecimal calLineAmt = roundAmt.subtract(lineDiscAmt);
						totalAmt = totalAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(calLineAmt.doubleValue())));

						//Header Disc
						BigDecimal discAmt = new BigDecimal("0.00");
						for(int cnt2=1; cnt2<=MyApplication.MAX_DISC_LEVEL; cnt2++) {
							BigDecimal discRate = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + cnt2)));
							discAmt = discAmt.add((calLineAmt.subtract(discAmt)).multiply(discRate.divide(new BigDecimal("100"))));
						}
						discAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discAmt.doubleValue()));
						totalDiscAmt = totalDiscAmt.add(discAmt);

						BigDecimal totalLineDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discAmt.add(lineDiscAmt).doubleValue()));
						dtl.put(CallCardDtlModel.CONTENT_URI + "/_disc_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(totalLineDiscAmt.doubleValue()));
						dtl.put(CallCardDtlModel.CONTENT_URI + "/_disc_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(totalLineDiscAmt.multiply(rate).doubleValue()));

						BigDecimal taxableAmt 	= amt.subtract(lineDiscAmt).subtract(discAmt);
						BigDecimal lineTaxAmt;

						String moTaxInclusive = dtl.get(ItemModel.CONTENT_URI + "/_tax_inclusive");
						if(moTaxInclusive != null && !"0".equals(moTaxInclusive)) {
							BigDecimal taxRate = new BigDecimal(Double.toString(MyApplication.getTaxRate(dtl, ItemModel.CONTENT_URI + "/_tax_rate")));
							// Same tax-inclusive split as for sales detail lines. runningTaxAmt
							// and roundedTaxAmt carry on from that loop, so the rounding remainder
							// is spread across both lists.
							runningTaxAmt = runningTaxAmt.add(BigDecimal.valueOf(taxableAmt.multiply(taxRate.divide(new BigDecimal(100).add(taxRate), 10, RoundingMode.HALF_DOWN)).doubleValue()));
							// Hands out only the change in the rounded running tax, so the
							// rounding remainder lands on whichever line crosses the rounding
							// step.
							BigDecimal taxDiff = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(runningTaxAmt.doubleValue())).subtract(roundedTaxAmt);
							lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxDiff.doubleValue()));
							roundedTaxAmt = roundedTaxAmt.add(lineTaxAmt);

							dtl.put(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
							dtl.put(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(rate).doubleValue()));

							BigDecimal netAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxableAmt.doubleValue()));
							totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue())));
							dtl.put(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()));
							dtl.put(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(rate).doubleValue()));

						} else {
							runningTaxAmt = runningTaxAmt.add(BigDecimal.valueOf(taxableAmt.multiply(new BigDecimal(Double.toString(MyApplication.getTaxRate(dtl, ItemModel.CONTENT_URI + "/_tax_rate"))).divide(new BigDecimal("100"))).doubleValue()));
							BigDecimal taxDiff = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(runningTaxAmt.doubleValue())).subtract(roundedTaxAmt);
							lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxDiff.doubleValue()));
							roundedTaxAmt = roundedTaxAmt.add(lineTaxAmt);

							dtl.put(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
							dtl.put(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(rate).doubleValue()));

							BigDecimal netAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(roundAmt.subtract(totalLineDiscAmt).add(lineTaxAmt).doubleValue()));
							totalNetAmt = totalNetAmt.add(netAmt);
							dtl.put(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()));
							dtl.put(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(rate).doubleValue()));
						}

						totalTaxAmt = totalTaxAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue())));

						if(dtl.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex) != null) {
							double stkBal2 	= getInvBalByInventoryId(stkIndex, dtl.get(InventoryModel.CONTENT_URI + "/id"), stkBalances);
							// Converts to base units before comparing with stock. For example, 2
							// at a UOM rate of 12 needs 24.
							double orderQty2 	= MyApplication.parseQty(dtl.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex)) * MyApplication.parseUomRate(dtl.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomIndex));
							if(orderQty2 > 0) {
								if((stkBal2 - orderQty2) < 0) {
									String error = getString(R.string.insuff_bal_n, dtl.get(ItemModel.CONTENT_URI + "/description"), MyApplication.formatQty(orderQty2), MyApplication.formatQty(stkBal2));
									outOfStockErrors.add(error);
								}
							}

							// The balance is stored even when negative. Later UOMs or FOC lines of
							// the same lot are then checked against what remains after this one.
							stkBal2 -= orderQty2;
							stkBalances.put(stkIndex, stkBal2);
						}
					}
				}
			}

			//-- FOC stock
			if(dtl.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null) {
				// FOC quantity is checked after the ordered UOMs of the same line, against the
				// balance they left.
				double stkBal2 = getInvBalByInventoryId(stkIndex, dtl.get(InventoryModel.CONTENT_URI + "/id"), stkBalances);

				// totalQty adds quantities as entered in their own UOM, with no UOM-rate
				// conversion.
				totalQty += MyApplication.parseQty(dtl.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty"));

				double orderQty2 = MyApplication.parseQty(dtl.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty")) * MyApplication.parseUomRate(dtl.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));
				double balance = stkBal2 - orderQty2;
				if(balance < 0) {
					String error = getString(R.string.insuff_bal_n, dtl.get(ItemModel.CONTENT_URI + "/description"), MyApplication.formatQty(orderQty2), MyApplication.formatQty(stkBal2));
					outOfStockErrors.add(error);
				}

				//update balance
				stkBalances.put(stkIndex, balance);
			}
		}

		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/order_amt", MyApplication.saveCurrencyDecimalPlace(totalAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/order_local_amt", MyApplication.saveCurrencyDecimalPlace(totalAmt.multiply(rate).doubleValue()));

		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/disc_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.multiply(rate).doubleValue()));

		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/tax_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.multiply(rate).doubleValue()));

		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/net_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/net_local_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.multiply(rate).doubleValue()));

		String moEInvSalesType = MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI +"/sales_type");

		// Header rounding runs through the database after all header totals are written. It is
		// forced by the order type or by a sales type of "c", in either case.
		if(isForceRounding(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI +"/order_type")) || (moEInvSalesType != null && moEInvSalesType.equalsIgnoreCase("c"))) {
			String roundType = MyApplication.SYSTEM_SETTINGS.get("moRoundType");

			if(roundType != null && roundType.equals("ROUND_HALF_UP")) {
				ccDb.updateRoundingHalfByCallCard();
			} else {
				ccDb.updateRoundingByBNMGuide();
			}
		}

		// Stored as String.valueOf(double), so a total of 3 reads "3.0".
		MyApplication.CALLCARD_HEADER.put("TotalQty", String.valueOf(totalQty));

		//-- Block Negative Stock -- //
		if(!moVanSalesCC && moVanSales && moBlockNegativeStk && !outOfStockErrors.isEmpty()) {
			String msg = getString(R.string.Out_of_Stock) + "\n" + String.join("\n", outOfStockErrors);
			throw new Exception(msg);
		}
	}
	
	/**
	 * True only when a configured date exists, parses, and is not later than today.
	 */
	protected boolean isAdaptiveGST() {
		if(moAdaptiveGST != null) {
			try {
				// The format/parse round trip cuts the current time down to the precision of the
				// save format, so the start day itself counts as on or after the configured date.
				Date currDate 	= sdf.parse(sdf.format(new Date()));
				Date adaptiveGST 	= sdf.parse(moAdaptiveGST);
				
				if(currDate.compareTo(adaptiveGST) >= 0) {
					return true;
				}
			} catch(Exception e) {}
		}
		return false;
	}
	
	/**
	 * Picks the GST or non-GST calculation by the configured date.
	 */
	public void updateTotalAmt() throws Exception {
		if(isAdaptiveGST()) {
			updateTotalAmtGST();
		} else {
			updateTotalAmtNonGST();
		}
	}
}
