package com.ixronex.ssp.callcard.order;

import android.app.Fragment;

import com.ixronex.ssp.activities.R;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class CallCardHeaderFragment extends Fragment{
	private SspDb sspDb;
	private CallCardV2Db ccDb;

	private boolean moBlockNegativeStk;
	private boolean moVanSales;
	private boolean moVanSalesCC;

	/**
	 * Recalculates order, discount, tax and net totals for the sales lines and the
	 * call card header, checks stock balances, and stores the results back into the
	 * shared application state.
	 */
	protected void updateTotalAmtNonGST() throws Exception {
		loadPriceGroupDisc();

		BigDecimal totalGross = new BigDecimal("0.00");
		BigDecimal totalDisc = new BigDecimal("0.00");
		BigDecimal totalTax = new BigDecimal("0.00");
		BigDecimal totalNet = new BigDecimal("0.00");

		// The header must hold a currency rate, or this constructor throws. Every *_local_amt
		// value is the amount × this rate.
		BigDecimal defaultRate = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
		// This holds the running stock balance per stock key for this call only, seeded from the
		// database on first use.
		Map<String, Double> stkBal = new HashMap<>();
		List<String> insufficientStockLbls = new ArrayList<>();

		Map detail;

		// Remove the system-added price adjustment line before recalculating
		if(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null){
			for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
				detail = MyApplication.SALES_DETAIL_LIST.get(i);
				String product_code = (String) detail.get(ItemModel.CONTENT_URI + "/code");
				// Each line must carry one of the two code keys, or the equals call below throws.
				if(product_code == null) product_code = (String) detail.get("PRODUCT_CODE");
				if(product_code.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode"))
						&& detail.get(CallCardDtlModel.CONTENT_URI + "/_system_add") != null
						&& "Y".equalsIgnoreCase((String) detail.get(CallCardDtlModel.CONTENT_URI + "/_system_add"))){
					MyApplication.SALES_DETAIL_LIST.remove(detail);
					break;
				}
			}
		}

		double totalQty = 0;
		for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
			detail = MyApplication.SALES_DETAIL_LIST.get(i);
			// Sales lines key their stock by id, product code and item id. This does not match the
			// inventory-based key used for call card lines, so the two lists never share a
			// balance.
			String stkKey = detail.get("id") + "_" + detail.get("PRODUCT_CODE") + "_" + detail.get("item_id");

			BigDecimal desc_percent = new BigDecimal("0.00");
			BigDecimal desc_percent1 = new BigDecimal("0");
			BigDecimal order_qty;
			BigDecimal price;

			if (detail.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
				order_qty = new BigDecimal((String) detail.get("order_qty"));
				price = new BigDecimal((String) detail.get("price"));
				totalQty += order_qty.doubleValue();
				// From here on, price holds the line amount (unit price × quantity), not the unit
				// price.
				price = price.multiply(new BigDecimal(order_qty.doubleValue()));
			} else {
				// Service items carry an amount rather than a unit price. Their stock is never
				// checked.
				String order_qty_str = (String) detail.get("order_qty");
				if("-1".equals(order_qty_str)){
					continue; // lines marked with -1 are skipped
				}

				order_qty = new BigDecimal((String) detail.get("order_qty"));
				price = new BigDecimal((String) detail.get("order_amt"));
				totalQty += order_qty.doubleValue();
				// When the order amount is zero, the stored net amount is used as the base
				// instead.
				if (price.doubleValue() == 0.00) {
					price = new BigDecimal((String) detail.get("net_amt"));
				}
			}

			price = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(price.doubleValue()));
			detail.put("order_amt", MyApplication.saveCurrencyDecimalPlace(price.doubleValue()));
			detail.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(price.multiply(defaultRate).doubleValue()));

			BigDecimal line_discamt = new BigDecimal("0.00");
			for (int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++) {
				String currDiscField = "disc_percent_0" + k;
				BigDecimal currDisc = new BigDecimal(Double.toString(MyApplication.getDiscRate(detail, currDiscField)));
				// Discount levels cascade: each level applies to what is left after the earlier
				// ones. For example, 100.00 with 10% then 5% gives 10.00 + 90.00 × 5% = 14.50, not
				// 15.00.
				line_discamt = line_discamt.add(price.subtract(line_discamt).multiply(currDisc.divide(new BigDecimal("100"))));
			}
			line_discamt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(line_discamt.doubleValue()));

			BigDecimal order_amt = price;
			price = price.subtract(line_discamt);
			// The gross total counts amounts after line discounts and before header discounts.
			totalGross = totalGross.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(price.doubleValue())));

			BigDecimal global_discamt = new BigDecimal("0.00");
			for (int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++) {
				String currGlobalDiscField = CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + k;
				BigDecimal currDisc = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, currGlobalDiscField)));
				global_discamt = global_discamt.add(price.subtract(global_discamt).multiply(currDisc.divide(new BigDecimal("100"))));
			}
			global_discamt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(global_discamt.doubleValue()));
			// The header discount total only sums header-level discounts. The line's disc_amt
			// below holds both.
			totalDisc = totalDisc.add(global_discamt);

			BigDecimal discamt = global_discamt.add(line_discamt);
			discamt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discamt.doubleValue()));
			detail.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(discamt.doubleValue()));
			detail.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(discamt.multiply(defaultRate).doubleValue()));

			price = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(price.doubleValue()));
			BigDecimal tax_amt;
			BigDecimal net_amt;

			// This is the tax base: the amount after both line and header discounts.
			BigDecimal amt = price.subtract(global_discamt);
			amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue()));
			desc_percent = new BigDecimal("0.00");

			if (null != detail.get("TAX_INCLUSIVE") && !"0".equals(detail.get("TAX_INCLUSIVE"))) {
				desc_percent = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, "TAX_RATE")));
				// For tax-inclusive lines the tax is taken out of the amount, using rate / (100 +
				// rate). At 6%, 106.00 × 6/106 = 6.00. The scale of 10 is required, because this
				// quotient often does not terminate and divide would then throw
				// ArithmeticException.
				desc_percent = desc_percent.divide(new BigDecimal(100).add(desc_percent), 10, RoundingMode.HALF_DOWN);
				tax_amt = amt.multiply(desc_percent);
			} else {
				desc_percent = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, "TAX_RATE")));
				// Dividing by 100 always terminates, so no scale is needed here.
				desc_percent = desc_percent.divide(new BigDecimal("100"));
				tax_amt = amt.multiply(desc_percent);
			}
			tax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));

			detail.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));
			detail.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(tax_amt.multiply(defaultRate).doubleValue()));

			if (null != detail.get("TAX_INCLUSIVE") && !"0".equals(detail.get("TAX_INCLUSIVE"))) {
				// Inclusive amounts already contain the tax, so the tax is not added to net.
				net_amt = amt;
			} else {
				// Exclusive lines rebuild net from the undiscounted amount minus both discounts
				// plus tax.
				net_amt = order_amt.subtract(discamt).add(tax_amt);
			}
			net_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(net_amt.doubleValue()));
			totalNet = totalNet.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(net_amt.doubleValue())));

			detail.put("net_amt", MyApplication.saveCurrencyDecimalPlace(net_amt.doubleValue()));
			detail.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(net_amt.multiply(defaultRate).doubleValue()));

			totalTax = totalTax.add(tax_amt);

			if(stkBal.get(stkKey) == null){
				String moStockLocId = MyApplication.DIVISION_LOCATION_ID;
				// Van sales draw on the user's location, but moVanSalesCC overrides that back to
				// the division location.
				if(moVanSales) {
					moStockLocId = MyApplication.USER_DIVISION_LOCATION_ID;
				}
				if(moVanSalesCC){
					moStockLocId = MyApplication.DIVISION_LOCATION_ID;
				}

				Map<String, String> invRec = sspDb.findInvBalByLocationId((String)detail.get("item_id"), moStockLocId);
				if(invRec != null){
					stkBal.put(stkKey, MyApplication.parseQty(invRec.get("balance_qty")));
				}
			}

			double balQty = 0;
			// When no inventory record was found, the map has no entry and unboxing null throws.
			// The catch leaves the balance at 0, so such items count as having no stock.
			try{ balQty = stkBal.get(stkKey); }catch(Exception e){}

			if (detail.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
				// Converted to base units via the UOM rate before being compared with the balance.
				double qty = MyApplication.parseQty((String) detail.get("order_qty")) * MyApplication.parseUomRate((String) detail.get("uom_rate"));
				// Only positive quantities are reported as short. The balance is still reduced for
				// all quantities.
				if(qty > 0 && (balQty - qty) < 0){
					insufficientStockLbls.add(getString(R.string.insuff_bal_n, detail.get("PRODUCT_DESC"), MyApplication.formatQty(qty), MyApplication.formatQty(balQty)));
				}
				// The running balance is stored back, even if negative, so later lines with the
				// same key draw on what remains.
				stkBal.put(stkKey, balQty - qty);
			}
		}

		//Calculate multi-uom sales detail
		for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
			detail = MyApplication.CALLCARD_DETAIL_LIST.get(i);
			// Stock for call card lines is keyed by item, batch, serial and expiry. All UOM slots
			// and the FOC quantity of a line share one balance.
			String stkKey = detail.get(ItemModel.CONTENT_URI + "/id") + "_" + detail.get(InventoryModel.CONTENT_URI + "/batch_no") + "_" + detail.get(InventoryModel.CONTENT_URI + "/serial_no") + "_" + detail.get(InventoryModel.CONTENT_URI + "/expiry_date");

			// Each slot j names a UOM index. Amounts for that UOM are stored under keys suffixed
			// with the index.
			for(int j = 1; j <= MyApplication.MAX_UOM; j++){
				if(detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null){
					String uomIdx = (String) detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
					if(detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIdx) != null){
						BigDecimal order_qty = new BigDecimal((String) detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIdx));
						totalQty += order_qty.doubleValue();

						BigDecimal price = new BigDecimal((String) detail.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIdx));
						price = price.multiply(order_qty);
						price = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(price.doubleValue()));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_order_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(price.doubleValue()));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_order_local_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(price.multiply(defaultRate).doubleValue()));

						BigDecimal global_discamt = new BigDecimal("0.00");
						BigDecimal line_discamt = new BigDecimal("0.00");

						for(int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++){
							String currDiscField = CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + k;
							BigDecimal currDisc = new BigDecimal(Double.toString(MyApplication.getDiscRate(detail, currDiscField)));
							line_discamt = line_discamt.add(price.subtract(line_discamt).multiply(currDisc.divide(new BigDecimal("100"))));
						}
						line_discamt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(line_discamt.doubleValue()));

						BigDecimal order_amt = price;
						price = price.subtract(line_discamt);
						// The same cascade, rounding and tax rules as the sales lines are applied
						// per UOM.
						totalGross = totalGross.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(price.doubleValue())));

						for(int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++){
							String currDiscField = CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + k;
							BigDecimal currDisc = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, currDiscField)));
							global_discamt = global_discamt.add(price.subtract(global_discamt).multiply(currDisc.divide(new BigDecimal("100"))));
						}

						global_discamt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(global_discamt.doubleValue()));
						totalDisc = totalDisc.add(global_discamt);

						BigDecimal discamt = global_discamt.add(line_discamt);
						discamt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discamt.doubleValue()));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_disc_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(discamt.doubleValue()));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_disc_local_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(discamt.multiply(defaultRate).doubleValue()));

						BigDecimal amt = price.subtract(global_discamt);
						amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue()));
						BigDecimal desc_percent = new BigDecimal("0.00");
						BigDecimal tax_amt;
						BigDecimal net_amt;

						if (null != detail.get(ItemModel.CONTENT_URI + "/_tax_inclusive") && !"0".equals(detail.get(ItemModel.CONTENT_URI + "/_tax_inclusive"))) {
							desc_percent = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, ItemModel.CONTENT_URI + "/_tax_rate")));
							desc_percent = desc_percent.divide(new BigDecimal(100).add(desc_percent), 10, RoundingMode.HALF_DOWN);
							tax_amt = amt.multiply(desc_percent);
						} else {
							desc_percent = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, ItemModel.CONTENT_URI + "/_tax_rate")));
							desc_percent = desc_percent.divide(new BigDecimal("100"));
							tax_amt = amt.multiply(desc_percent);
						}

						tax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(tax_amt.multiply(defaultRate).doubleValue()));

						if (detail.get(ItemModel.CONTENT_URI + "/_tax_inclusive") != null && !"0".equals(detail.get(ItemModel.CONTENT_URI + "/_tax_inclusive"))){
							net_amt = amt;
						}else{
							net_amt = order_amt.subtract(discamt).add(tax_amt);
						}
						net_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(net_amt.doubleValue()));
						totalNet = totalNet.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(net_amt.doubleValue())));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(net_amt.doubleValue()));
						detail.put(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uomIdx, MyApplication.saveCurrencyDecimalPlace(net_amt.multiply(defaultRate).doubleValue()));

						totalTax = totalTax.add(tax_amt);

						if(detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIdx) != null){
							if(stkBal.get(stkKey) == null){
								Map<String, String> invRec = sspDb.findInvBalByInvId((String)detail.get(InventoryModel.CONTENT_URI + "/id"));
								if(invRec != null){
									stkBal.put(stkKey, MyApplication.parseQty(invRec.get("balance_qty")));
								}
							}

							double balQty = 0;
							try{ balQty = stkBal.get(stkKey); }catch(Exception e){}

							double orderQty = Double.parseDouble((String) detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIdx));
							double qty_actual = MyApplication.parseQty((String) detail.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomIdx)) * orderQty;
							if(qty_actual > 0 && (balQty - qty_actual) < 0){
								insufficientStockLbls.add(getString(R.string.insuff_bal_n, detail.get(ItemModel.CONTENT_URI + "/description"), MyApplication.formatQty(qty_actual), MyApplication.formatQty(balQty)));
							}
							stkBal.put(stkKey, balQty - qty_actual);
						}
					}
				}
			}

			// A FOC quantity adds to the quantity total and consumes stock, but adds no amounts.
			if(detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null){
				if(stkBal.get(stkKey) == null){
					Map<String, String> invRec = sspDb.findInvBalByInvId((String)detail.get(InventoryModel.CONTENT_URI + "/id"));
					if(invRec != null){
						stkBal.put(stkKey, MyApplication.parseQty(invRec.get("balance_qty")));
					}
				}

				double balQty = 0;
				try{ balQty = stkBal.get(stkKey); }catch(Exception e){}

				totalQty += MyApplication.parseQty((String) detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty"));
				// Base-unit quantity is the FOC quantity × its own FOC UOM rate.
				double qty_actual = MyApplication.parseQty((String) detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty")) * MyApplication.parseQty((String) detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));
				if(qty_actual > 0 && (balQty - qty_actual) < 0){
					insufficientStockLbls.add(getString(R.string.insuff_bal_n, detail.get(ItemModel.CONTENT_URI + "/description"), MyApplication.formatQty(qty_actual), MyApplication.formatQty(balQty)));
				}
				stkBal.put(stkKey, balQty - qty_actual);
			}
		}

		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_amt", MyApplication.saveCurrencyDecimalPlace(totalGross.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_local_amt", MyApplication.saveCurrencyDecimalPlace(totalGross.multiply(defaultRate).doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_amt", MyApplication.saveCurrencyDecimalPlace(totalDisc.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(totalDisc.multiply(defaultRate).doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/tax_amt", MyApplication.saveCurrencyDecimalPlace(totalTax.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(totalTax.multiply(defaultRate).doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_amt", MyApplication.saveCurrencyDecimalPlace(totalNet.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.saveCurrencyDecimalPlace(totalNet.multiply(defaultRate).doubleValue()));

		// Rounding runs when the order type forces it or the sales type is "c".
		if(isForceRounding(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type"))
			|| (MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type") != null && "c".equalsIgnoreCase(MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type")))){
			String rounding_type = MyApplication.SYSTEM_SETTINGS.get("moRoundType");
			// Only the exact value ROUND_HALF_UP selects half-up rounding. Any other value, or
			// none, takes the other method.
			if(rounding_type != null && rounding_type.equals("ROUND_HALF_UP")){
				ccDb.updateRoundingHalfByCallCard();
			}else{
				ccDb.updateRoundingByBNMGuide();
			}
		}

		// This sums entered quantities across UOMs and FOC without UOM rates, so units of
		// different sizes are added as equal.
		MyApplication.CALLCARD_HEADER.put("TotalQty", String.valueOf(totalQty));

		// The exception comes only after all line and header amounts have been written. A caller
		// that catches it still sees the updated totals.
		if(!moVanSalesCC && moVanSales && moBlockNegativeStk && !insufficientStockLbls.isEmpty()){
			String messages = getString(R.string.Out_of_Stock)+"\n";
			String insufficientItems = String.join("\n", insufficientStockLbls);

			messages += insufficientItems;

			throw new Exception(messages);
		}
	}
}
