package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.MyApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Query helpers that return rows as string maps. Most methods return null when the connection
 * cannot be opened or a query throws, so callers must tell null apart from an empty result.
 */
public class SspDb extends DbUtil {
	
	private final String TAG;
	
	/**
	 * Returns an empty vector when nothing matches and null on failure, which includes a qty
	 * string that is not a number.
	 */
	public Vector<Map<String, String>> loadPromoDetailsByPromoHdrIdV4(Context context, String promoId, String itemId, String qty, String custId, String divisionId, String docDate, String taxCustId, boolean prodExempted){
		Vector<Map<String, String>> items = new Vector<Map<String,String>>();
		double dQty = -1;
		
		if(!initDbConnection()){
			return null;
		}
		
		Cursor c = null;
		
		try{
			if(qty != null && !qty.isEmpty()){
				dQty = Double.parseDouble(qty);
			}
			
			String whereClause = " pd.promotion_hdr_id = ?";
			String[] args;
			// The item filter applies only to a positive qty with an item id. A missing or zero
			// qty loads every line of the promotion.
			if(dQty > 0 && itemId != null && !itemId.isEmpty()){
				whereClause += " AND pd.item_id = ?";
				args = new String[] { promoId, itemId };
			} else {
				args = new String[] { promoId };
			}
			
			// GROUP BY pd.id folds the item_barcode join back to one row per promotion line, with
			// that line's barcodes comma-joined. The i.status test also drops lines whose item row
			// is missing or not 'a', even though item is a LEFT JOIN.
			String sql = "SELECT pd.id, pd.promotion_hdr_id, pd.line_no, pd.item_id, pd.qty, pd.price, pd.uom_id, pd.uom_rate, pd.disc_percent_01," +
					" pd.disc_percent_02, pd.disc_percent_03, pd.disc_percent_04, pd.disc_amt, pd.remark, pd.description, pd.group_by, pd.group_max," +
					" i.code AS itemCode, i.description AS itemDesc, i.item_group_id AS itemGroupID, i.barcode AS itemBarcode, u.code AS uomCode, u.description AS uomDec, iu.useryesno_01 as uomDecimal," +
					" ph.promotion_type, ph.code AS promoCode, ph.description AS promoDesc, ph.description_01 AS promoDesc1, ph.description_02 AS promoDesc2," +
					" pd.is_lock AS locked, pd.max_qty, i.dimension AS itemDimension, ph.useryesno_01," +
					" GROUP_CONCAT(ib.barcode, ',')" +
					" FROM promotion_dtl pd" +
		            " LEFT JOIN item i ON pd.item_id = i.id"+
		            " LEFT JOIN uom u ON pd.uom_id = u.id"+
		            " LEFT JOIN item_uom iu ON iu.item_id = pd.item_id AND iu.uom_id = pd.uom_id"+
		            " LEFT JOIN promotion_hdr AS ph ON pd.promotion_hdr_id = ph.id" +
		            " LEFT JOIN item_barcode AS ib ON ib.item_id = pd.item_id AND ib.uom_id = pd.uom_id"+
					" WHERE "+whereClause+
					" AND i.status = 'a' GROUP BY pd.id ORDER BY pd.line_no ";
			logQuery(sql, new QueryParams(args));
			c = db.rawQuery(sql, args);
			
			HashMap<String, String> item;
	        HashMap<String, String> taxGroup;
	        List<Map<String, String>> taxDetails;
	        
			while(c.moveToNext()){
				item = new HashMap<String, String>();
	            item.put("id", c.getString(0));
	            item.put("promotion_hdr_id", c.getString(1));
	            item.put("line_no", c.getString(2));
	            String itmId = c.getString(3);
	            item.put("item_id", itmId);
	            item.put("qty", c.getString(4));
	            double price = c.getDouble(5);
	            item.put("price", String.valueOf(price));
	            String uomId = c.getString(6);
	            item.put("uom_id", uomId);
	            item.put("uom_rate", c.getString(7));
	            item.put("disc_percent_01", c.getString(8));
	            item.put("disc_percent_02", c.getString(9));
	            item.put("disc_percent_03", c.getString(10));
	            item.put("disc_percent_04", c.getString(11));
	            item.put("disc_amt", c.getString(12));
	            item.put("remark", c.getString(13));
	            item.put("description", c.getString(14));
	            item.put("group_by", c.getString(15));
	            item.put("group_max", c.getString(16));
	            item.put("PRODUCT_CODE", c.getString(17));
	            item.put("PRODUCT_DESC", c.getString(18));
	            String groupId = c.getString(19);
	            String barcode = c.getString(20);
	            item.put("UOM_CODE", c.getString(21));
	            item.put("UOM_DESC", c.getString(22));
	            item.put("UOM_DECIMAL", c.getString(23));
	            item.put("promotion_type", c.getString(24));
	            item.put("PROMO_CODE", c.getString(25));
	            item.put("description", c.getString(26));
	            item.put("description_01", c.getString(27));
	            item.put("description_02", c.getString(28));
	            item.put("is_lock", c.getString(29));
	            item.put("max_qty", c.getString(30));
	            item.put("dimension", c.getString(31));
	            
	            String useryesNo01 = c.getString(32);
				String barcodes = c.getString(33);
	            boolean isPercentage = item.get("promotion_type").equalsIgnoreCase("P");
	            // Non-percentage promotions, or percentage ones flagged by useryesno_01, take the item price
	            if(!isPercentage || (item.get("promotion_type").equalsIgnoreCase("P") && useryesNo01.equalsIgnoreCase("1"))){
					Map<String, String> itemPrice = loadItemPrice(context, itmId, uomId, custId, divisionId, docDate);
					// The promo line's price is replaced only when it is above zero, so a zero
					// price on the line stays zero.
					if(itemPrice != null && price > 0){
						item.put("price", itemPrice.get("unit_price"));
					}
				}
	            
	            // Tax keys are added only when the product is not exempted. For an exempted
	            // product the row carries no TAX_* or tax_id_* entries.
	            String taxGroupId = findTaxGroupID(context, taxCustId, itmId, groupId);
	            
	            if (!prodExempted) {
	            	taxGroup = loadTaxGroupById(context, taxGroupId);
				}else {
					taxGroup = null;
				}
	            
	            taxDetails = loadTaxDetailsByTaxGroupId(context, taxGroupId);
	            
	            if (taxGroup != null) {
	            	
					item.put("tax_group_id", taxGroup.get("id"));
					item.put("TAX_CODE", taxGroup.get("code"));
					item.put("TAX_INCLUSIVE", taxGroup.get("inclusive"));
					item.put("TAX_RATE", taxGroup.get("rate"));
					
					if (taxDetails != null) {
						Map<String, String> taxDetail;
						for (int i = 0; i < taxDetails.size(); i++) {
							taxDetail = taxDetails.get(i);
							
							// Sequences 1 to 4 fill the _01 to _04 slots and any other value is
							// ignored. A non-numeric sequence throws, and the whole load then
							// returns null.
							switch (Integer.parseInt(taxDetail.get("sequence"))) {
								case 1:
									item.put("tax_id_01", taxDetail.get("id"));
									item.put("tax_percent_01", taxDetail.get("rate"));
									break;
								case 2:
									item.put("tax_id_02", taxDetail.get("id"));
									item.put("tax_percent_02", taxDetail.get("rate"));
									break;
								case 3:
									item.put("tax_id_03", taxDetail.get("id"));
									item.put("tax_percent_03", taxDetail.get("rate"));
									break;
								case 4:
									item.put("tax_id_04", taxDetail.get("id"));
									item.put("tax_percent_04", taxDetail.get("rate"));
									break;
							}
						}
					}
				}
	            
				// The item's own barcode comes first, followed by the uom-specific ones, and
				// blanks are skipped. For example, "A" with "B,,C" gives "A,B,C".
				List<String> barcodesList = new ArrayList<>();
				if (barcode != null && barcode.trim().length() > 0) {
					barcodesList.add(barcode);
				}
				String[] barcodesArray = barcodes != null ?  barcodes.split(",") : new String[0];
				for (String bd: barcodesArray) {
					if (bd != null && bd.trim().length() > 0) {
						barcodesList.add(bd);
					}
				}

				item.put("BARCODES", TextUtils.join(",", barcodesList));
	            
	            items.add(item);
			}
			
			return items;
		}catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
		}finally {
			closeCursors(c);
		}
		return null;
	}
	
	/**
	 * Shows a toast when there is no connection. Returns null both when the id has no row and on
	 * error.
	 */
	public HashMap<String, String> loadLocationById(Context context, String id){
		db = getDbConnection(context);
		
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		HashMap<String, String> invLoc = null;
		Cursor c = null;
		
		try{
			String[] columns = {"id", "code", "description"};
			c = db.query("location", columns,"id=?", new String[] { id }, null, null, null);
			
			if (c.moveToFirst()) {
				invLoc = new HashMap<String, String>();
				invLoc.put("id", c.getString(0));
				invLoc.put("code", c.getString(1));
				invLoc.put("description", c.getString(2));
			}
			return invLoc;
		}catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
		}finally {
			if ( c != null && !c.isClosed() ) { c.close(); } 
		}
		return null;
	}

	public Map<String, String> findInvBalByLocationId(String itemId, String locId){
		// A null or "0" location means none was chosen, so no query is run.
		if (locId != null && !"0".equals(locId)) {
			String companyId = MyApplication.SELECTED_COMPANY;
			// Sums every inventory row for the item, location and selected company. Opening
			// quantity counts toward the balance, and COALESCE gives "0" rather than null when no
			// rows exist.
			return queryForModel("SELECT COALESCE(SUM(balance_qty+ob_qty), 0), COALESCE(SUM(reserved_qty), 0) FROM inventory WHERE item_id = ? AND location_id = ?AND company_id = ?", new QueryParams(itemId, locId, companyId).toParams(), cursor -> {
				Map<String, String> invBal = new ArrayMap<String, String>();
				invBal.put("balance_qty", cursor.getString(0));
				invBal.put("reserved_qty", cursor.getString(1));
				return invBal;
			});
		}
		return null;
	}
	
	public Map<String, String> findInvBalByInvId(String invId){
		if (invId != null && !"0".equals(invId)) {
			// Reads one inventory row without COALESCE, so a null column stays null in the map.
			return queryForModel("SELECT balance_qty+ob_qty, reserved_qty FROM inventory WHERE id = ?", new QueryParams(invId).toParams(), c -> {
				Map<String, String> invBal = new ArrayMap<String, String>();
				invBal.put("balance_qty", c.getString(0));
				invBal.put("reserved_qty", c.getString(1));
				return invBal;
			});
		}
		return null;
	}
	 
	public HashMap<String, String> loadPriceGroupByCustId(Context context, String custId, String divisionId) {
		return this.loadPriceGroupByCustId(custId, divisionId);
	}
	
	public HashMap<String, String> loadPriceGroupByCustId(String custId, String divisionId) {
		String priceGrpCusCatSt = MyApplication.getSystemSettings("priceGrpCusCat", "0");
		
		// Setting "4" uses the category-first lookup. Every other value tries the customer's
		// division entry first.
		if ("4".equalsIgnoreCase(priceGrpCusCatSt)) {
			return loadPriceGroupByCustIdV2(custId, divisionId);
		} else {
			return loadPriceGroupByCustIdV1(custId, divisionId);
		}
	}
	
	public HashMap<String, String> loadPriceGroupByCustIdV2(String custId, String divisionId) {
		if(!initDbConnection()){
			return null;
		}
		
		HashMap<String, String> priceGrp = null;
		Cursor c = null;
		String priceGrpCusCatSt = MyApplication.getSystemSettings("priceGrpCusCat", "0");
		
		try {
			String selectSQL;
			String[] args = new String[] { custId, divisionId };
			
			// Only the "1" and "4" branches are reached through loadPriceGroupByCustId. The others
			// apply when this method is called directly.
			if ("1".equalsIgnoreCase(priceGrpCusCatSt) || "4".equalsIgnoreCase(priceGrpCusCatSt)) {
				selectSQL = "SELECT cc.price_group_id " +
						"FROM customer c " +
						"LEFT JOIN price_group_customer_category cc ON cc.customer_category_id = c.category_id " +
						"LEFT JOIN price_group pg ON pg.id = cc.price_group_id " +
						"WHERE c.id = ? AND pg.division_id IN (0, ?) " +
						"ORDER BY pg.division_id ASC";
			} else if ("2".equalsIgnoreCase(priceGrpCusCatSt)) {
				selectSQL = "SELECT cc1.price_group_id " +
						"FROM customer c " +
						"LEFT JOIN price_group_customer_category_1 cc1 ON cc1.customer_category_01_id = c.category_01_id " +
						"LEFT JOIN price_group pg ON pg.id = cc1.price_group_id " +
						"WHERE c.id = ? AND pg.division_id IN (0, ?) " +
						"ORDER BY pg.division_id ASC";
			} else if ("3".equalsIgnoreCase(priceGrpCusCatSt)) {
				selectSQL = "SELECT cc2.price_group_id " +
						"FROM customer c " +
						"LEFT JOIN price_group_customer_category_2 cc2 ON cc2.customer_category_02_id = c.category_02_id " +
						"LEFT JOIN price_group pg ON pg.id = cc2.price_group_id " +
						"WHERE c.id = ? AND pg.division_id IN (0, ?) " +
						"ORDER BY pg.division_id ASC";
			} else {
				selectSQL = "SELECT cd.price_group_id FROM customer_division AS cd WHERE cd.customer_id = ? AND cd.division_id = ?";
			}

			c = db.rawQuery(selectSQL, args);
			
			int id = 0;
			
			// Rows are sorted by division_id ascending and only the first is read, so a division-0
			// price group wins over one for the given division.
			if(c.moveToNext()) id = c.getInt(0);
			// Closed here because c is reassigned below, and finally only closes the last cursor.
			c.close();
			
			priceGrp = new HashMap<String, String>();
			// When the id has no price_group row, the map is returned empty with no keys. The get
			// calls rely on id, code and description being the first three columns of price_group.
			if ( id > 0 ) {
				selectSQL = "SELECT * FROM price_group pg WHERE pg.id = "+id;
				Log.d(TAG, selectSQL);
				
				c = db.rawQuery(selectSQL, null);
				
				if(c.moveToNext()){
					priceGrp = new HashMap<String, String>();
					priceGrp.put("price_group_id", c.getString(0));
					priceGrp.put("PRICE_GROUP_CODE", c.getString(1));
					priceGrp.put("PRICE_GROUP_DESC", c.getString(2));
				}
			}
			
			// Zero means no group was found, which includes a NULL price_group_id read through
			// getInt. The "0" and "-" placeholders let callers use the map without null checks.
			if ( id == 0 ) {
				priceGrp = new HashMap<String, String>();
				priceGrp.put("price_group_id", "0");
				priceGrp.put("PRICE_GROUP_CODE", "-");
				priceGrp.put("PRICE_GROUP_DESC", "-");
			}
			
			return priceGrp;
		}catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
		}finally {
			if ( c != null && !c.isClosed() ) { c.close(); } 
		}
		return null;
	}
	
	public HashMap<String, String> loadPriceGroupByCustIdV1(String custId, String divisionId) {
		if(!initDbConnection()){
			return null;
		}
		
		HashMap<String, String> priceGrp = null;
		Cursor c = null;
		String priceGrpCusCatSt = MyApplication.getSystemSettings("priceGrpCusCat", "0");
		
		try {
			String selectSQL;
			String[] args = new String[] { custId, divisionId };
			selectSQL = "SELECT cd.price_group_id FROM customer_division AS cd WHERE cd.customer_id = ? AND cd.division_id = ?";
			Log.d(TAG, selectSQL);
			c = db.rawQuery(selectSQL, args);
			
			int id = 0;
			if(c.moveToNext()) id = c.getInt(0);
			c.close();
			
			// No division-specific price group: fall back to the customer category setting
			if ( id == 0 ) {
				if ("1".equals(priceGrpCusCatSt)) {
					selectSQL = "SELECT cc.price_group_id " +
							"FROM customer c " +
							"LEFT JOIN price_group_customer_category cc ON cc.customer_category_id = c.category_id " +
							"LEFT JOIN price_group pg ON pg.id = cc.price_group_id " +
							"WHERE c.id = ? AND pg.division_id IN (0, ?) " +
							"ORDER BY pg.division_id ASC";
				} else if ("2".equals(priceGrpCusCatSt)) {
					selectSQL = "SELECT cc1.price_group_id " +
							"FROM customer c " +
							"LEFT JOIN price_group_customer_category_1 cc1 ON cc1.customer_category_01_id = c.category_01_id " +
							"LEFT JOIN price_group pg ON pg.id = cc1.price_group_id " +
							"WHERE c.id = ? AND pg.division_id IN (0, ?) " +
							"ORDER BY pg.division_id ASC";
				} else if ("3".equals(priceGrpCusCatSt)) {
					selectSQL = "SELECT cc2.price_group_id " +
							"FROM customer c " +
							"LEFT JOIN price_group_customer_category_2 cc2 ON cc2.customer_category_02_id = c.category_02_id " +
							"LEFT JOIN price_group pg ON pg.id = cc2.price_group_id " +
							"WHERE c.id = ? AND pg.division_id IN (0, ?) " +
							"ORDER BY pg.division_id ASC";
				} else {
					selectSQL = null;
				}
				
				if ( selectSQL != null ) {
					Log.d(TAG, selectSQL);
					c = db.rawQuery(selectSQL, args);
					while(c.moveToNext()) id = c.getInt(0);
					c.close();
				}
			}
			
			priceGrp = new HashMap<String, String>();
			if ( id > 0 ) {
				selectSQL = "SELECT * FROM price_group pg WHERE pg.id = "+id;
				Log.d(TAG, selectSQL);
				
				c = db.rawQuery(selectSQL, null);
				
				if(c.moveToNext()){
					priceGrp = new HashMap<String, String>();
					priceGrp.put("price_group_id", c.getString(0));
					priceGrp.put("PRICE_GROUP_CODE", c.getString(1));
					priceGrp.put("PRICE_GROUP_DESC", c.getString(2));
				}
			}
			
			if ( id == 0 ) {
				priceGrp = new HashMap<String, String>();
				priceGrp.put("price_group_id", "0");
				priceGrp.put("PRICE_GROUP_CODE", "-");
				priceGrp.put("PRICE_GROUP_DESC", "-");
			}
			
			return priceGrp;
		}catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
		}finally {
			if ( c != null && !c.isClosed() ) { c.close(); }
		}
		return null;
	}

	/**
	 * Returns the newest matching import by id, an empty map when none exists, and null on error.
	 */
	public Map<String, String> loadRoutePlanImport(String custId, String divisionId, String salesmanId) {
		if(!initDbConnection(context)) {
			return null;
		}

		Map<String, String> routePlan = new ArrayMap<>();
		Cursor cursor = null;
		try {
			String[] columns = new String[] {
					"id", "visit_01", "visit_02", "visit_03", "visit_04"
			};
			String[] args = new String[] {
					custId, divisionId, salesmanId
			};
			logQuery("route_plan_import", columns, "customer_id = ? AND division_id = ? AND salesman_id = ? ", args, null, null, "id DESC");
			cursor = db.query("route_plan_import", columns, "customer_id = ? AND division_id = ? AND salesman_id = ? ", args, null, null, "id DESC");
			if (cursor.moveToNext()) {
				routePlan.put("id", cursor.getString(0));
				routePlan.put("visit_01", cursor.getString(1));
				routePlan.put("visit_02", cursor.getString(2));
				routePlan.put("visit_03", cursor.getString(3));
				routePlan.put("visit_04", cursor.getString(4));
			}
			return routePlan;
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}
	
	
}
