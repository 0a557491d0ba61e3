package com.ixronex.ssp.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class CallCardV2Db extends SspDb {
	private final String TAG;

	/**
	 * Loads the detail lines of one call card, skipping promotion lines, and merges rows with the
	 * same item, batch, serial number and expiry date into one map per group. Returns null if the
	 * connection cannot be opened or any step throws.
	 */
	public Vector<Map<String, String>> loadCallCardDetailsByIdV2(Context context, String callCardHdrId, boolean selectInventoryId) {
		if (!super.initDbConnection()) {
			return null;
		}
		Cursor c 		 	  = null;
		Cursor c2 		 	  = null;
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Vector<Map<String, String>> items = new Vector<Map<String, String>>();
		try {
			Map<String, HashMap<String, String>> taxGroups = new HashMap<String, HashMap<String, String>>();

			// Each tax gets keys suffixed with "_0" plus its sequence, so sequence 1 gives
			// "/_tax_id_01". The copy loop further down finds taxes only under sequences 1 to
			// MAX_TAX_LEVEL. Tax groups with no tax rows are missing because of the inner join.
			String query = "SELECT tg.id, tg.code,tg.description, tg.inclusive, tg.rate, t.id, t.sequence, t.code, t.rate, t.non_taxable " +
					"FROM tax_group tg " +
					"INNER JOIN tax t ON tg.id = t.tax_group_id " +
					"ORDER BY tg.id, sequence";
			c2 = db.rawQuery(query, null);
			while (c2.moveToNext()) {
				String taxGroupId = c2.getString(0);
				// The group's own fields come from its first joined row. Later rows only add their
				// per-tax keys.
				HashMap<String, String> taxGroup = taxGroups.get(taxGroupId);
				if (taxGroup == null) {
					taxGroup = new HashMap<String, String>();
					taxGroup.put(TaxGroupModel.CONTENT_URI + "/id"			, taxGroupId);
					taxGroup.put(TaxGroupModel.CONTENT_URI + "/code"		, c2.getString(1));
					taxGroup.put(TaxGroupModel.CONTENT_URI + "/description"	, c2.getString(2));
					taxGroup.put(TaxGroupModel.CONTENT_URI + "/inclusive"	, c2.getString(3));
					taxGroup.put(TaxGroupModel.CONTENT_URI + "/rate"		, c2.getString(4));

					taxGroups.put(taxGroupId, taxGroup);
				}

				String seq = c2.getString(6);
				taxGroup.put(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + seq			, c2.getString(5));
				taxGroup.put(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + seq		, c2.getString(6));
				taxGroup.put(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + seq		, c2.getString(7));
				taxGroup.put(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + seq		, c2.getString(8));
				taxGroup.put(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + seq	, c2.getString(9));
			}
			
			// The column indexes read below depend on this select order. inv.id is index 28 and
			// exists only when selectInventoryId is set.
			query = "SELECT cd.id, cd.hdr_id, cd.line_no, cd.item_id, cd.uom_id, cd.uom_rate, u.code," +				
					"cd.loose_balance_qty, cd.loose_shelf_qty,cd.loose_order_qty," + 
					"i.code, i.description, i.description1, cd.loose_price, " +
					"cd.disc_percent_01, cd.disc_percent_02, cd.disc_percent_03, cd.disc_percent_04, " +
					"cd.foc_flag, cd.tax_group_id, cd.disc_percent_05, cd.disc_percent_06, cd.disc_percent_07,cd.disc_percent_08, " +
					"cd.batch_no, cd.serial_no, cd.expiry_date, cd.remark " +
					(selectInventoryId? ", inv.id ":"")+
					"FROM call_card_dtl cd LEFT JOIN call_card_hdr ch ON cd.hdr_id = ch.id " +
					"INNER JOIN uom u ON u.id = cd.uom_id " +
					"INNER JOIN item i on i.id = cd.item_id "+ 
					(selectInventoryId? "LEFT JOIN inventory inv ON inv.location_id = cd.location_id AND inv.item_id = cd.item_id AND inv.batch_no = cd.batch_no" +
					" AND ch.company_id = inv.company_id ": "")+
					"WHERE cd.hdr_id = ? " +
					"AND (cd.promo_uuid is null OR cd.promo_uuid = '' OR cd.promo_uuid = 'NULL') ORDER BY cd.line_no, cd.item_id, cd.uom_rate";
			
			logQuery(query, new QueryParams());
			c = db.rawQuery(query, callCardHdrId != null ? new String[] { callCardHdrId } : null);
			Map<String, Integer> itemIndexes = new HashMap<String, Integer>();

			Map<String, Map<String, String>> itemMap = new HashMap<String, Map<String, String>>();
			while (c.moveToNext()) {
				String item_id 				= c.getString(3);

				String batch_no				= c.getString(24);
				String serialNo				= c.getString(25);
				String expiryDateStr = c.getString(26);
				// This stored value means no expiry and becomes an empty string. The date is
				// reformatted before the key is built, so rows that differ only in time of day
				// fall into the same group.
				if ("1970-01-01 00:00:00".equalsIgnoreCase(expiryDateStr)) {
					expiryDateStr = "";
				} else {			
					try {
						Date sdf_date 		= sdf.parse(expiryDateStr);
						expiryDateStr 		= sdf2.format(sdf_date);
					} catch (Exception ex) {
						// keep the stored value when it cannot be parsed
					}
				}

				// lines are grouped by item, batch, serial number and expiry date
				String key = item_id + "_" + ifNull(batch_no,"") + "_" + 
								ifNull(serialNo,"") + "_" + ifNull(expiryDateStr,"");
				// The first row of a group sets its shared fields, such as line number, remark,
				// batch info and time added. Later rows do not change them.
				if (!itemMap.containsKey(key)) {
					Map<String, String> item = new ArrayMap<String, String>();
					
					SimpleDateFormat formatter = new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT);
	                item.put(CallCardDtlModel.CONTENT_URI + "/_time_added", formatter.format(new Date()));
	                
					item.put(ItemModel.CONTENT_URI + "/_key", key);

					item.put(CallCardDtlModel.CONTENT_URI + "/hdr_id"        , c.getString(1));
					item.put(CallCardDtlModel.CONTENT_URI + "/line_no"       , c.getString(2));

					item.put(ItemModel.CONTENT_URI + "/id"          , c.getString(3));
					item.put(ItemModel.CONTENT_URI + "/code"        , c.getString(10));
					item.put(ItemModel.CONTENT_URI + "/description" , c.getString(11));
					item.put(ItemModel.CONTENT_URI + "/description1", c.getString(12));
					item.put("remark", c.getString(27));
					
					// add batch info
					item.put(InventoryModel.CONTENT_URI + "/batch_no"  , c.getString(24));
					item.put(InventoryModel.CONTENT_URI + "/serial_no" , c.getString(25));
					item.put(InventoryModel.CONTENT_URI + "/expiry_date", expiryDateStr);
					if (selectInventoryId){
						item.put(InventoryModel.CONTENT_URI + "/id", c.getString(28));
					}
					items.add(item);

					itemMap.put(key, item);
					itemIndexes.put(key,0);
				}

				Map<String, String> item = itemMap.get(key);

				// Counts only non-FOC rows, because the new value is saved only in the else
				// branch. Two UOM rows in a group give _uom_index_1 and _uom_index_2.
				int index 		= itemIndexes.get(key);
					index++;

				String foc_flag = c.getString(18);
				// A group holds one set of FOC fields, so a later FOC row in the same group
				// overwrites an earlier one.
				if (foc_flag != null && !foc_flag.isEmpty() && foc_flag.equals("1")){
					item.put(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc", c.getString(0));

					item.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom", c.getString(6));
					item.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate", c.getString(5));
					item.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id", c.getString(4));
					item.put(CallCardDtlModel.CONTENT_URI + "/_foc_qty", c.getString(9));
					item.put(CallCardDtlModel.CONTENT_URI + "/_foc_price", MyApplication.displayCurrencyDecimalPlace(c.getDouble(13)));
				}else{
					item.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_01",c.getString(14));
					item.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_02",c.getString(15));
					item.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_03",c.getString(16));
					item.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_04",c.getString(17));

					// Per-UOM keys are suffixed with the UOM code. Two rows in a group with the
					// same code overwrite each other.
					item.put(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_" + c.getString(6), c.getString(0));

					item.put(ItemModel.CONTENT_URI + "/_uom_index_" + index    , c.getString(6));
					item.put(ItemModel.CONTENT_URI + "/_uom_code_"  + c.getString(6)  , c.getString(6));
					item.put(ItemModel.CONTENT_URI + "/_uom_rate_"  + c.getString(6)  , c.getString(5));
					item.put(ItemModel.CONTENT_URI + "/_unit_price_"+ c.getString(6)  , c.getString(13));
					item.put(ItemModel.CONTENT_URI + "/_uom_id_"    + c.getString(6)  , c.getString(4));

					String taxGroupId = c.getString(19);

					// Detail discount columns 05 to 08 are written into the shared header map as
					// header discounts 01 to 04. The last non-FOC row read wins.
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_01", c.getString(20));
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_02", c.getString(21));
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_03", c.getString(22));
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_04", c.getString(23));
					if (taxGroupId != null && !taxGroupId.equals("")) {
						item.put(CallCardDtlModel.CONTENT_URI + "/tax_group_id", taxGroupId);

						HashMap<String, String> taxGroup = taxGroups.get(taxGroupId);
						if (taxGroup != null) {
							item.put(ItemModel.CONTENT_URI + "/_tax_id"		, taxGroup.get(TaxGroupModel.CONTENT_URI + "/id"));
							item.put(ItemModel.CONTENT_URI + "/_tax_code"		, taxGroup.get(TaxGroupModel.CONTENT_URI + "/code"));
							item.put(ItemModel.CONTENT_URI + "/_tax_rate"		, taxGroup.get(TaxGroupModel.CONTENT_URI + "/rate"));
							item.put(ItemModel.CONTENT_URI + "/_tax_inclusive"	, taxGroup.get(TaxGroupModel.CONTENT_URI + "/inclusive"));
							for (int i = 1; i <= MyApplication.MAX_TAX_LEVEL; i++) {
								if (taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i) != null) {
									item.put(ItemModel.CONTENT_URI + "/_tax_id_0" + i		, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i));
									item.put(ItemModel.CONTENT_URI + "/_tax_seq_0" + i		, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + i));
									item.put(ItemModel.CONTENT_URI + "/_tax_code_0" + i	, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + i));
									item.put(ItemModel.CONTENT_URI + "/_tax_rate_0" + i	, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + i));
									item.put(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + i	, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + i));
								}
							}
						}
					}

					// An empty value or -1 means no quantity, and the key is left out rather than
					// stored.
					if (c.getString(7) != null && !c.getString(7).equals("") && !c.getString(7).equals("-1")) {
						item.put(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + c.getString(6), c.getString(7));
					}

					if (c.getString(8) != null && !c.getString(8).equals("") && !c.getString(8).equals("-1")) {
						item.put(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + c.getString(6), c.getString(8));
					}

					if (c.getString(9) != null && !c.getString(9).equals("") && !c.getString(9).equals("-1")) {
						item.put(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + c.getString(6), c.getString(9));
					}
					itemIndexes.put(key, index);
				}										
			}
		} catch (Exception ex) {
			// Any failure throws away the rows collected so far and returns null, the same result
			// as a failed connection.
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			// Both cursors are closed on every path, including the early null return.
			closeCursors(c, c2);
		}
		return items;
	}
}
