/*
 * Reads and writes the app's local SQLite stock data: inventory balances, expiry lists, picking
 * lists with their saved pick quantities, item barcodes and prch_odr lines. Reads build SQL with ?
 * placeholders, run it through rawQuery or the inherited query helpers, and turn each cursor row
 * into a Map<String, String> keyed by column name or by a model's CONTENT_URI plus a column
 * suffix. A picking is listed by getMobilePickings or getPicking, then expanded by
 * getPickingDetails into one row per location, item, batch and shelf. Saved quantities from
 * picking_trans, or from picking when picking_trans has none, are laid over those rows by matching
 * the same "###"-joined key. savePicking writes the rows back and, on confirm, adds a mobile_sync
 * entry that revertPicking and deletePicking remove. The db handle, context and dateFormat come
 * from SspDb, and the inventory balance methods share one filter builder driven by
 * InventoryCriteria.
 */
package com.ixronex.ssp.stock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryData;
import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.query.QueryUtil;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.PickingTransModel;
import com.ixronex.ssp.model.PrchOdrDtlModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import org.apache.commons.lang3.math.NumberUtils;

public class StkDb extends SspDb {
	private static final String TAG = StkDb.class.getSimpleName();
	
	/**
	 * Joins ids into composite map keys, e.g. location 3, item 17, batch "B1" and shelf 0 give
	 * "3###17###B1###0". A null part becomes the text "null" through concatenation, so every
	 * lookup must build its key from the same fields in the same order.
	 */
	private static final String KEY_SEPARATOR = "###";
	
	public StkDb(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Looks up one inventory row by its primary key and returns its id, batch number, opening
	 * quantity and balance as strings, through the inherited queryForModel.
	 */
	public Map<String, String> find(String id) {
		String query = "SELECT id, batch_no, ob_qty, balance_qty " 
				+ "FROM inventory "
				+ "WHERE id = ? ";
		
		String[] params = new QueryParams(id).toParams();
		
		Function<Cursor, Map<String, String>> mapper = (cursor) -> {
			Map<String, String> model = new ArrayMap<>();
			
			model.put("id", cursor.getString(0));
			model.put("batch_no", cursor.getString(1));
			model.put("ob_qty", cursor.getString(2));
			model.put("balance_qty", cursor.getString(3));
			
			return model;
		};
		
		return queryForModel(query, params, mapper);
	}
	
	/**
	 * Same columns as find(id), filtered by item, company and location; ordering by balance_qty
	 * DESC puts the batch with the largest balance first.
	 */
	public Map<String, String> find(String itemId, String companyId, String locationId) {
		String query = "SELECT id, batch_no, ob_qty, balance_qty "
				+ "FROM inventory "
				+ "WHERE item_id = ? AND company_id = ? AND location_id = ? "
				+ "ORDER BY balance_qty DESC";
		
		String[] params = new QueryParams(itemId, companyId, locationId).toParams();
		
		Function<Cursor, Map<String, String>> mapper = (cursor) -> {
			Map<String, String> model = new ArrayMap<>();
			
			model.put("id", cursor.getString(0));
			model.put("batch_no", cursor.getString(1));
			model.put("ob_qty", cursor.getString(2));
			model.put("balance_qty", cursor.getString(3));
			
			return model;
		};
		
		return queryForModel(query, params, mapper);
	}
	
	/**
	 * Builds the expiry list for one location and company, one map per inventory row joined to its
	 * item, sorted by item code, then newest expiry_date and userdate_01 first. It returns null
	 * when the connection can't be opened; on a query error it logs and returns the rows read so
	 * far.
	 */
	public List<Map<String, String>> getExpiryList(String location_id, String company_id, boolean bPositiveBalOnly) {
		if (!initDbConnection(context)) {
			return null;
		}
		
		List<Map<String, String>> items = new ArrayList<>();
		Cursor cursor = null;
		try {
			String query = "SELECT i.id, i.code, i.description, i.dimension, inv.batch_no, inv.expiry_date"
					+ ", inv.reserved_qty, inv.balance_qty, inv.userdate_01 "
					+ "FROM item i "
					+ "JOIN inventory inv ON inv.item_id = i.id "
					+ "WHERE inv.id IS NOT NULL AND inv.location_id = ? AND inv.company_id = ? "					
					+ (bPositiveBalOnly ? "AND inv.reserved_qty + inv.balance_qty > 0 " : "")
					+ "ORDER BY i.code, inv.expiry_date DESC, inv.userdate_01 DESC ";
			
			String[] params = new String[] {location_id, company_id};
			
			logQuery(query, params);			
			// Caches the smallest UOM per item id, so an item spread over several batches needs
			// only one findSmallestUomByItemId lookup. containsKey is tested rather than get, so a
			// null result is cached too and not fetched again.
			Map<String, UomObject> cols = new ArrayMap<>();
			cursor = db.rawQuery(query, params);			
			while (cursor.moveToNext()) {
				UomObject uo = null;
				
				Map<String, String> item = new ArrayMap<>();					
				
				String id = cursor.getString(0);
				item.put("id", id);
				item.put("code", cursor.getString(1)); 				
				item.put("description", cursor.getString(2)); 				
				item.put("dimension", cursor.getString(3)); 
				item.put("batch_no", cursor.getString(4));
				// Both date columns go through formatDisplayDate before being stored, so callers
				// get display text rather than the raw column value.
				item.put("expiry_date", MyApplication.formatDisplayDate(cursor.getString(5)));
				item.put("reserved_qty", cursor.getString(6));
				item.put("balance_qty", cursor.getString(7));
				item.put("userdate_01", MyApplication.formatDisplayDate(cursor.getString(8)));
				items.add(item);
				
				if (!cols.containsKey(id)) {
					uo = findSmallestUomByItemId(id, "S");
					cols.put(id, uo);					
				}							
				
				uo = cols.get(id);
				
				// Fallbacks used when the item has no smallest UOM: code "-" and rate "1", so the
				// screen always has both keys.
				String uom_code = "-";
				String uom_rate = "1";
				if (uo != null) {						
					uom_code = uo.getStrUomCode();
					uom_rate = uo.getStrUomRate();
				}
				
				item.put(UomModel.CONTENT_URI+"/code", uom_code); //code of smallest uom		
				item.put(ItemUomModel.CONTENT_URI+"/uom_rate", uom_rate); //rate of smallest uom
			}
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);				
		} finally {
			closeCursors(cursor);
		}
		
		return items;
	}
	
	/**
	 * Lists mobile pickings with status 2, newest date first, then by mode. Each is flagged
	 * confirmed when a PI mobile_sync row points at it, or in progress when picking_trans rows
	 * exist for its code and mode. GROUP BY t.id collapses the extra rows the picking_trans join
	 * yields when several trans rows match one picking.
	 */
	public List<Map<String, String>> getMobilePickings() {
		
		String[] params = new String[]{DocumentType.PI.toString()};
		
		String query = "SELECT t.id, t.picking_code, t.picking_date, t.mode, s.id, p.id " 
				+ "FROM mobile_picking t "				
				+ "LEFT JOIN mobile_sync s ON s.doc_type = ? AND s.doc_id =  t.id "
				+ "LEFT JOIN picking_trans p ON p.picking_code =  t.picking_code AND p.mode =  t.mode "
				+ "WHERE status = 2 "
				+ "GROUP BY t.id "
				+ "ORDER BY t.picking_date DESC, t.mode ASC ";
		
		if (!initDbConnection(context)) {
			return null;
		}
		List<Map<String, String>> sales = new ArrayList<>();
		
		Cursor cursor = null;
		try {
			logQuery(query, params);
			cursor = db.rawQuery(query, params);
			while (cursor.moveToNext()) {			
				Map<String, String> model = new ArrayMap<>();
				model.put("id", cursor.getString(0));
				model.put("picking_code", cursor.getString(1));
				model.put("picking_date", cursor.getString(2)); 
				model.put("mode", cursor.getString(3));
				// A sync row takes precedence over trans rows; with neither, the map gets no
				// Confirm or WIP key at all.
				boolean confirm = cursor.getString(4) != null;
				boolean inprogress = cursor.getString(5) != null;
				if (confirm) {
					model.put("Confirm", "1");
				} else if (inprogress) {
					//in progress
					model.put("WIP", "1");
				}
				
				sales.add(model);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return sales;
	}
	
	/**
	 * Returns one entry per picking code and mode found in picking_trans, joined to its
	 * mobile_picking header. Confirm is "1" when a PI mobile_sync row exists for that header, else
	 * "0". Because the header join is LEFT, a trans group with no matching header gives null id,
	 * code, mode and date.
	 */
	public List<Map<String, String>> getUnsyncPickings() {
		if (!initDbConnection(context)) {
			return null;
		}
		List<Map<String, String>> sales = new ArrayList<>();
		
		Cursor cursor = null;
		try {
			String[] params = {DocumentType.PI.toString()};
			String query = "SELECT mp.id, mp.picking_code, mp.mode, mp.picking_date, s.doc_id "
					+ "FROM picking_trans t "
					+ "LEFT JOIN mobile_picking mp ON t.picking_code = mp.picking_code AND t.mode = mp.mode "
					+ "LEFT JOIN mobile_sync s ON s.doc_type = ? AND s.doc_id =  mp.id "								
					+ "GROUP BY t.picking_code, t.mode "
					+ "ORDER BY mp.picking_date DESC";
			logQuery(query, params);
			cursor = db.rawQuery(query, params);
			while (cursor.moveToNext()) {			
				Map<String, String> sale = new ArrayMap<>();
				
				sale.put("id", cursor.getString(0));
				sale.put("picking_code", cursor.getString(1));
				sale.put("mode", cursor.getString(2));				
				sale.put("picking_date", cursor.getString(3)); 
				
				String confirm = "0";
				
				if (cursor.getString(4) != null) {
					confirm = "1";
				}
				sale.put("Confirm", confirm);
				sales.add(sale);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return sales;
	}
	
	/**
	 * Loads one picking header by id together with its sync state. Unlike getMobilePickings, a
	 * picking without a sync row is marked WIP here, whether or not any picking_trans rows exist.
	 */
	public Map<String, String> getPicking(String id) {		
		
		String query = "SELECT t.id, t.picking_code, t.picking_date, t.mode, s.id "
				+ "FROM mobile_picking t "				
				+ "LEFT JOIN mobile_sync s ON s.doc_type = ? AND s.doc_id =  t.id "
				+ "WHERE t.id = ? ";
		
		String[] params = new String[]{
			DocumentType.PI.toString(),
			id
		};
		
		Function<Cursor, Map<String, String>> mapper = cursor -> {
			Map<String, String> model = new ArrayMap<>();
			
			model.put("id", cursor.getString(0));
			model.put("picking_code", cursor.getString(1));
			model.put("picking_date", cursor.getString(2));
			model.put("mode", cursor.getString(3));
			
			boolean confirm = cursor.getString(4) != null;
			
			if (confirm) {
				model.put("Confirm", "1");
			} else {
				model.put("WIP", "1");
			}
			return model;
		};
		
		return queryForMap(query, params, mapper);
	}
	
	/**
	 * Loads the header identified by its picking code and mode pair, with no sync flags, through
	 * queryForMap.
	 */
	public Map<String, String> getPicking(String picking_code, String mode) {		
		
		String query = "SELECT picking_code, mode, picking_date FROM mobile_picking " 
				+ "WHERE picking_code = ? AND mode = ? ";
		
		String[] params = new String[]{picking_code, mode};
		
		Function<Cursor, Map<String, String>> mapper = cursor -> {
			Map<String, String> model = new ArrayMap<>();
			model.put("picking_code", cursor.getString(0));
			model.put("mode", cursor.getString(1));
			model.put("picking_date", cursor.getString(2));
			
			return model;
		};
		
		return queryForMap(query, params, mapper);
	}
	
	/**
	 * Builds the pick list for a picking code with all modes combined: one row per item and batch
	 * from do_inv_dtl, leaving out items of type 's'. uom_rate * qty converts each line to base
	 * units before summing; e.g. 2 lines of rate 12 and 5 of rate 1 give Total 29. Saved
	 * quantities stored under mode "0" are then laid over the rows.
	 */
	public List<Map<String, String>> getPickingDetails(String picking_code) {
		
		if (!initDbConnection(context)) {
			return null;
		}
		List<Map<String, String>> invDetails = new ArrayList<>();
		Map<String, List<String>> warehouseShelfCodes = new HashMap<>(); //division_id###item_id => shelf codes
		
		Cursor cursor = null;
		try {
			String query = "SELECT d.item_id, d.batch_no, d.expiry_date, d.shelf_id, d.location_id"
				+ ", i.code, i.description, i.dimension, SUM(d.uom_rate * d.qty), l.code, h.division_id "
				+ "FROM do_inv_dtl d "
				+ "LEFT JOIN do_inv_hdr h ON h.id = d.hdr_id "
				+ "LEFT JOIN item i ON i.id = d.item_id "
				+ "LEFT JOIN location l ON l.id = d.location_id "
				+ "WHERE h.picking_code = ? AND i.type != 's' "
				+ "GROUP BY d.item_id, d.batch_no "
				+ "ORDER BY i.code ASC ";
			
			String[] params = {picking_code};
			
			logQuery(query, params);
			cursor = db.rawQuery(query, params);
			
			while (cursor.moveToNext()) {
				Map<String, String> row = new ArrayMap<>();
				row.put("item_id", cursor.getString(0));
				row.put("batch_no", cursor.getString(1));
				row.put("expiry_date", cursor.getString(2));
				row.put("shelf_id", cursor.getString(3));
				row.put("location_id", cursor.getString(4));
				row.put(ItemModel.CONTENT_URI+"/code", cursor.getString(5));
				row.put(ItemModel.CONTENT_URI+"/description", cursor.getString(6));
				row.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(7));
				row.put("Total", cursor.getString(8));
				row.put(LocationModel.CONTENT_URI+"/code", cursor.getString(9));
				String division_id = cursor.getString(10);
				
				// Every UOM slot and quantity starts at "0", so a row with no saved data, or with
				// fewer UOMs than slots, still has every key the screen reads.
				for (int i=0; i < PickingTransModel.UOM_IDS.length; i++) {
					row.put(PickingTransModel.UOM_IDS[i], "0");
					row.put(PickingTransModel.UOM_RATES[i], "0");
					row.put(PickingTransModel.QTYS[i], "0");
				}
				
				row.put("picked_total_qty", "0");
				
				String item_id = cursor.getString(0);
				// Shelf codes depend only on division and item, so they are cached per pair and
				// other batches of the same item reuse the first lookup.
				String shelf_key = division_id + KEY_SEPARATOR + item_id;
				
				List<String> shelves = warehouseShelfCodes.get(shelf_key);
				if (shelves == null) {					
					shelves = getShelfCodes(division_id, item_id);
					warehouseShelfCodes.put(shelf_key, shelves);
				}				
				row.put("Shelf", TextUtils.join(", ", shelves)); //put comma separated shelf codes				

				invDetails.add(row);
			}
			
			// Saved picking_trans rows are preferred; picking defaults are used only when
			// picking_trans has no row at all for this code and mode. As soon as any picking_trans
			// row exists, rows missing from it are not filled from picking.
			Map<String, Map<String, String>> info = getPickingQtyInfo(picking_code, "0");
			
			if (info.isEmpty()) {
				info = getDefPickingQtyInfo(picking_code, "0");
			}
			
			Map<String, List<UomObject>> colsItems = new HashMap<>();
			
			// The userfield_01 tag is taken from whichever saved row the HashMap yields first and
			// copied onto rows with no saved data. It stays null when nothing is saved, and
			// getDefPickingQtyInfo does not select userfield_01, so after that fallback it is null
			// too.
			String cellDesc = null;
			Optional<Map<String, String>> cellDescMap = info.values().stream().findFirst();
			if (cellDescMap.isPresent()) {
				cellDesc = cellDescMap.get().get("userfield_01");
			}
			
			for (Map<String, String> row: invDetails) {
				String location_id = row.get("location_id");
				String item_id = row.get("item_id");
				String batch_no = row.get("batch_no");
				String shelf_id = row.get("shelf_id");
				
				// The key must be built exactly as in getPickingQtyInfo. Rows here are grouped
				// only by item and batch, so location_id and shelf_id come from one detail line of
				// each group.
				String key = location_id + KEY_SEPARATOR + item_id + KEY_SEPARATOR + batch_no + KEY_SEPARATOR + shelf_id;
				
				Map<String, String> rowData = info.get(key);
				
				if (rowData != null) {
					row.putAll(rowData);
				} else {
					// A row with no saved quantities takes the item's UOMs in order from
					// loadItemUomsByItemId, cached per item: slot i gets the id and formatted rate
					// of the i-th UOM, and the later slots keep "0".
					List<UomObject> uos = colsItems.get(item_id);
					if (uos == null) {
						uos = loadItemUomsByItemId(item_id, false);
						colsItems.put(item_id, uos);
					} 
						
					for (int i=0; i < uos.size(); i++) {					
						UomObject uo = uos.get(i);
						row.put("userfield_01", cellDesc);
						row.put(PickingTransModel.UOM_IDS[i], uo.getStrUomId());
						row.put(PickingTransModel.UOM_RATES[i], MyApplication.formatQty(uo.uomRate()));
					}
				}
			}
			
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return invDetails;
	}
	
	/**
	 * Mode-specific version of the pick list. Detail lines are grouped also by location, UOM and
	 * shelf, then filtered by mode: "1" keeps only lines in a loose-pick UOM, "2" keeps only the
	 * others, and any other mode keeps all. Lines that differ only in UOM merge into one row per
	 * location, item, batch and shelf key, with their totals added.
	 */
	public List<Map<String, String>> getPickingDetails(String picking_code, String mode) {
		if (!initDbConnection(context)) {
			return null;
		}
		List<Map<String, String>> invDetails = new ArrayList<>();
		// mValues finds an existing row by composite key, while invDetails keeps first-seen order,
		// which follows the query's location code and item code ordering.
		Map<String, Map<String, String>> mValues = new HashMap<>();
		Map<String, List<UomObject>> colsItems = new HashMap<>();
		Map<String, List<String>> warehouseShelfCodes = new HashMap<>(); //division_id###item_id => shelf codes	
		
		Cursor cursor = null;
		try {
			String query = "SELECT d.item_id, d.batch_no, d.expiry_date, d.uom_id, d.location_id, d.shelf_id"
				+ ", SUM(d.uom_rate * d.qty) "
				+ ", i.code, i.description, i.dimension, l.code, h.division_id "
				+ "FROM do_inv_dtl d "
				+ "LEFT JOIN do_inv_hdr h ON h.id = d.hdr_id "
				+ "LEFT JOIN item i ON i.id = d.item_id "
				+ "LEFT JOIN location l ON l.id = d.location_id "
				+ "WHERE h.picking_code = ? AND i.type != 's' "
				+ "GROUP BY d.location_id, d.item_id, d.batch_no "
				+ ", d.uom_id, d.shelf_id "
				+ "ORDER BY l.code ASC, i.code ASC ";
			
			String[] params = {picking_code};
			
			logQuery(query, params);
			cursor = db.rawQuery(query, params);
			while (cursor.moveToNext()) {					
				
				String item_id = cursor.getString(0);
				String batch_no = cursor.getString(1);
				String expiry_date = cursor.getString(2);
				String uom_id = cursor.getString(3);
				String location_id = cursor.getString(4);
				String shelf_id = cursor.getString(5);
				
				String val = cursor.getString(6);
				
				String inv_code = cursor.getString(7);
				String description = cursor.getString(8);
				String dimension = cursor.getString(9);
				
				String location_code = cursor.getString(10);
				String division_id = cursor.getString(11);
				
				List<UomObject> looseUoms = colsItems.get(item_id);
				
				if (looseUoms == null) {
					looseUoms = getLoosePickUoms(item_id);
					colsItems.put(item_id, looseUoms);
				}
				
				boolean bIsLoose = false;
				
				// The line is loose if its UOM id matches any of the item's loose UOM ids,
				// ignoring case; the loose list comes from getLoosePickUoms and is cached per item
				// in colsItems.
				for(UomObject looseUom: looseUoms) {
					if (looseUom.getStrUomId().equalsIgnoreCase(uom_id)) {
						bIsLoose = true;
					}
				}
				
				// E.g. an item with UOM rates 1 and 24: rate-1 lines are loose, so mode "2" skips
				// them and mode "1" keeps only them.
				if ("2".equalsIgnoreCase(mode) && bIsLoose) {
					continue;
				} else if ("1".equalsIgnoreCase(mode) && !bIsLoose) {
					continue;
				}
				
				String key = location_id + KEY_SEPARATOR + item_id + KEY_SEPARATOR + batch_no + KEY_SEPARATOR + shelf_id;
				
				Map<String, String> row = mValues.get(key);			
				if (row == null) {
					row = new ArrayMap<>();
					row.put("item_id", item_id);
					row.put("batch_no", batch_no);
					row.put("expiry_date", expiry_date);
					row.put("shelf_id", shelf_id);	
					row.put("location_id", location_id);
					row.put(LocationModel.CONTENT_URI+"/code", location_code);
					
					for (int i=0; i < PickingTransModel.UOM_IDS.length; i++) {
						row.put(PickingTransModel.UOM_IDS[i], "0");
						row.put(PickingTransModel.UOM_RATES[i], "0");
						row.put(PickingTransModel.QTYS[i], "0");
					}
					
					row.put(ItemModel.CONTENT_URI+"/code", inv_code);
					row.put(ItemModel.CONTENT_URI+"/description", description);
					row.put(ItemModel.CONTENT_URI+"/dimension", dimension);
					
					row.put("Total", val);
					row.put("picked_total_qty", "0");
					mValues.put(key, row);
					
					invDetails.add(row);
				} else {
					// Totals are added as numbers and written without a fraction when whole. If
					// either value is not a number string, the parse fails and Total keeps its
					// earlier value.
					try {
						// E.g. "24" plus "6" gives 30.0, which is whole and is stored as "30";
						// "2.5" plus "1" gives 3.5 and is stored as "3.5".
						double total = Double.parseDouble(row.get("Total"));				
						total += Double.parseDouble(val);
						
						row.put("Total", total == Math.rint(total) ? String.valueOf((long) total) : String.valueOf(total));
					} catch (NumberFormatException ex) {
						//Ignore error
					}
				}
				
				// Same division-and-item shelf cache as in the other overload; a merged row gets
				// its Shelf value written again with the same codes.
				String shelf_key = division_id + KEY_SEPARATOR + item_id;
				
				List<String> shelves = warehouseShelfCodes.get(shelf_key);
				if (shelves == null) {					
					shelves = getShelfCodes(division_id, item_id);
					warehouseShelfCodes.put(shelf_key, shelves);
				}				
				row.put("Shelf", TextUtils.join(", ", shelves)); //put comma separated shelf codes				
			}
			
			// Saved quantities are looked up for this exact mode, with the same all-or-nothing
			// fallback to the picking table as in the other overload.
			Map<String, Map<String, String>> info = getPickingQtyInfo(picking_code, mode);
			
			if (info.isEmpty()) {
				info = getDefPickingQtyInfo(picking_code, mode);
			}	
			
			Map<String, List<UomObject>> colsItems2 = new HashMap<>();
			
			String cellDesc = null;
			Optional<Map<String, String>> cellDescMap = info.values().stream().findFirst();			
			if (cellDescMap.isPresent()) {
				cellDesc = cellDescMap.get().get("userfield_01");
			}
			
			for (Map<String, String> row: invDetails) {
				String item_id = row.get("item_id");
				String batch_no = row.get("batch_no");
				String location_id = row.get("location_id");
				String shelf_id = row.get("shelf_id");
				
				String key = location_id + KEY_SEPARATOR + item_id + KEY_SEPARATOR + batch_no + KEY_SEPARATOR + shelf_id;
				
				Map<String, String> rowData = info.get(key); //find saved picking data
				
				if (rowData != null) {
					row.putAll(rowData);
				} else {					
					List<UomObject> uos = colsItems2.get(item_id);
					if (uos == null) {
						uos = loadItemUomsByItemId(item_id, false);
						colsItems2.put(item_id, uos);
					} 
						
					for (int i=0; i < uos.size(); i++) {					
						UomObject uo = uos.get(i);
						row.put("userfield_01", cellDesc);
						row.put(PickingTransModel.UOM_IDS[i], uo.getStrUomId());
						row.put(PickingTransModel.UOM_RATES[i], MyApplication.formatQty(uo.uomRate()));	
					}
				}				
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}	
		
		return invDetails;
	}
	
	/**
	 * Returns the userfield_01 values of the item_division rows for a division and item, in query
	 * order, as shelf codes. On a query error it logs and returns the codes read so far, which may
	 * be none.
	 */
	public List<String> getShelfCodes(String division_id, String item_id) {
		List<String> shelves = new ArrayList<>();
		Cursor cursor = null;
		try {
			String query = "SELECT userfield_01 FROM item_division WHERE division_id = ? AND item_id = ? ";
			String[] params = {division_id, item_id};
			logQuery(query, params);
			cursor = db.rawQuery(query, params);
			while (cursor.moveToNext()) {	
				String shelf_code = cursor.getString(0);
				shelves.add(shelf_code);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return shelves;
	}
	
	/**
	 * Decides which of an item's UOMs count as loose pick. With exactly one UOM, that UOM is
	 * loose; otherwise every UOM whose rate differs from the highest rate is loose. E.g. rates 1,
	 * 6 and 24 give loose 1 and 6. The highest starts at 1, so with rates 1 and 1 the result is
	 * empty, and with no UOMs it is empty as well.
	 */
	public List<UomObject> getLoosePickUoms(String item_id) {
		List<UomObject> uos = loadItemUomsByItemId(item_id, true);		
		
		List<UomObject> looseUoms = new ArrayList<>();
		
		if (uos.size() == 1) {
			looseUoms.add(uos.get(0)); //If product has only 1 UOM, the 1 UOM will be loose pick
			
			return looseUoms;
		} else {
			double highestUom = 1;
			
			for(UomObject uo: uos) {
				if (uo.uomRate() > highestUom) {
					highestUom = uo.uomRate();
				}
			}

			for(UomObject uo: uos) {
				if (uo.uomRate() != highestUom) {
					looseUoms.add(uo);
				}
			}
			
			return looseUoms;
		}
	}
	
	//Key => location_id###item_id###batch_no###shelf_id
	public Map<String, Map<String, String>> getPickingQtyInfo(String picking_code, String mode) {
		// Reads the saved pick rows for a code and mode, including their id, which putAll copies
		// into the detail row so savePicking updates that row instead of inserting a new one. When
		// two rows share a key, the later one replaces the earlier one in the map.
		String table = "picking_trans";
		String[] columns = {
			"id", "item_id", "batch_no", "location_id", "shelf_id" 			
			, "uom_id_01", "uom_id_02", "uom_id_03", "uom_id_04", "uom_id_05"
			, "uom_rate_01", "uom_rate_02", "uom_rate_03", "uom_rate_04", "uom_rate_05"
			, "qty_01", "qty_02", "qty_03", "qty_04", "qty_05", "picked_total_qty"
			, "userfield_01", "useryesno_02"
		};
		String where = "picking_code = ? AND mode = ? ";
		String[] params = {
			picking_code, mode
		};
		List<Map<String, String>> rows = queryForListMap(table, columns, where, params, null);
		
		Map<String, Map<String, String>> mapResult = new HashMap<>();
		
		for (Map<String, String> row: rows) {
			String location_id = row.get("location_id");
			String item_id = row.get("item_id");
			String batch_no = row.get("batch_no");
			String shelf_id = row.get("shelf_id");
			
			mapResult.put(location_id + KEY_SEPARATOR + item_id + KEY_SEPARATOR + batch_no + KEY_SEPARATOR + shelf_id, row);
		}
		
		return mapResult;
	}
	
	/**
	 * Same shape and key as getPickingQtyInfo but read from the picking table, without id or
	 * userfield_01. Rows laid over from here therefore carry no id, and savePicking inserts them
	 * as new picking_trans rows.
	 */
	public Map<String, Map<String, String>> getDefPickingQtyInfo(String picking_code, String mode) {
		String table = "picking";
		String[] columns = {
			"item_id", "batch_no", "location_id", "shelf_id" 			
			, "uom_id_01", "uom_id_02", "uom_id_03", "uom_id_04", "uom_id_05"
			, "uom_rate_01", "uom_rate_02", "uom_rate_03", "uom_rate_04", "uom_rate_05"
			, "qty_01", "qty_02", "qty_03", "qty_04", "qty_05", "picked_total_qty"
			, "useryesno_02"
		};
		
		String where = "picking_code = ? AND mode = ? ";
		String[] args = {
			picking_code, mode
		};
		
		List<Map<String, String>> rows = queryForListMap(table, columns, where, args, null);
		
		Map<String, Map<String, String>> mapResult = new HashMap<>();
		
		for (Map<String, String> row: rows) {
			String location_id = row.get("location_id");
			String item_id = row.get("item_id");
			String batch_no = row.get("batch_no");
			String shelf_id = row.get("shelf_id");
			
			mapResult.put(location_id + KEY_SEPARATOR + item_id + KEY_SEPARATOR + batch_no + KEY_SEPARATOR + shelf_id, row);
		}
		
		return mapResult;
	}
	
	/**
	 * Returns every UOM id that item_barcode links to this barcode for the item; an empty list
	 * means no such link exists. It returns null only when the connection can't be opened.
	 */
	public List<String> getUomIdByBarcode(String item_id, String barcode) {
		if (!initDbConnection(context)) {
			return null;
		}
		List<String> uom_ids = new ArrayList<>();
		
		Cursor cursor = null;
		try {
			String query = "SELECT uom_id FROM item_barcode " 
				+ "WHERE item_id = ? AND barcode = ? ";
			
			String[] params = {
				item_id,
				barcode
			};
			logQuery(query, params);
			cursor = db.rawQuery(query, params);
			while (cursor.moveToNext()) {
				uom_ids.add(cursor.getString(0));
			}
			
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return uom_ids;
		
	}
	
	public List<Map<String, String>> getItemBarcodes(String item_id) {
		if (!initDbConnection(context)) {
			return null;
		}
		List<Map<String, String>> items = new ArrayList<>();
		
		Cursor cursor = null;
		try {
			// The second SELECT adds the item's own barcode with an empty uom_id, and UNION drops
			// exact duplicate pairs. Both halves filter on the item id, which is why it is passed
			// twice.
			String query = "SELECT uom_id, barcode FROM item_barcode " 
				+ "WHERE item_id = ? "
				+ "UNION "
				+ "SELECT '', barcode FROM item "
				+ "WHERE id = ? ";
			
			String[] params = {
				item_id, item_id
			};
			
			logQuery(query, params);
			cursor = db.rawQuery(query, params);
			while (cursor.moveToNext()) {
				Map<String, String> item = new ArrayMap<>();
				item.put("uom_id", cursor.getString(0));
				item.put("barcode", cursor.getString(1));
				items.add(item);
			}
			
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return items;
	}
	
	public boolean savePicking(Map<String, String> picking, List<Map<String, String>> items) {
		// Saves the rows as work in progress, without adding a sync entry.
		return savePicking(picking, items, false);
	}

	/**
	 * Writes every pick row in one transaction: rows without an id are inserted into
	 * picking_trans, rows with an id update that record, and with confirm a PI mobile_sync row for
	 * the picking is added. Any exception skips setTransactionSuccessful, so endTransaction rolls
	 * back the whole save and the method returns false.
	 */
	public boolean savePicking(Map<String, String> picking, List<Map<String, String>> items, boolean confirm) {
		boolean saved = true;
		Date savedTime = new Date();
		
		try {
			db.beginTransaction();
			
			List<String> detailIds = new ArrayList<>();
			ContentValues values;
			
			String pickingId = picking.get("id");
			String pickingCode = picking.get("picking_code");
			String mode = picking.get("mode");
			String cellDesc = picking.get("packing_tag");			
			
			for (Map<String, String> item: items) {
				values = new ContentValues();
				
				String[] columns = {
					"item_id", "batch_no", "expiry_date", "location_id"
					, "shelf_id", "uom_id_01", "uom_id_02", "uom_id_03", "uom_id_04"
					, "uom_id_05", "uom_rate_01", "uom_rate_02", "uom_rate_03", "uom_rate_04"
					, "uom_rate_05", "qty_01", "qty_02", "qty_03", "qty_04", "qty_05"
					, "userfield_01", "useryesno_02", "picked_total_qty"
				};
				// A column missing from the item map is put as null and written as NULL.
				for (String col: columns) {
					values.put(col, item.get(col));
				}				
				values.put("picking_code", pickingCode);
				values.put("mode", mode);
				// Replaces any per-row userfield_01 with the picking's packing_tag, so every row
				// of one save shares the same tag.
				values.put("userfield_01", cellDesc);
				values.put("updated", dateFormat.format(savedTime));
				values.put("updatedby", MyApplication.USER_ID);
				
				String detailId = item.get("id");
				
				// A missing id means the row came from do_inv_dtl or the picking defaults rather
				// than picking_trans, so it gets creation stamps and a fresh insert.
				if (detailId == null) {
					values.put("created", dateFormat.format(savedTime));
					values.put("createdby", MyApplication.USER_ID);
					long _detailId = db.insert("picking_trans", null, values);
					detailId = String.valueOf(_detailId);
					
					
				} else {
					String where = "id = ?";					
					String[] params = {detailId}; 
					
					db.update("picking_trans", values, where, params);
				}
				
				//Capture modified ids
				detailIds.add(detailId);				
			}
			
			if (confirm) {
				values = new ContentValues();
				values.put("doc_type", DocumentType.PI.toString());
				values.put("doc_id", pickingId);				
				db.insert("mobile_sync", null, values);
			}

			// Only after this call does endTransaction commit; without it every insert and update
			// above is discarded.
			db.setTransactionSuccessful();
		} catch(Exception e) {
			saved = false;
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (db != null && db.isOpen()) {
				db.endTransaction();
			}
		}
		return saved;
	}
	
	/**
	 * Undoes a confirmation by deleting the picking's PI mobile_sync row. The picking_trans rows
	 * stay, so getMobilePickings shows it as WIP again. A delete that matches no row still returns
	 * true.
	 */
	public boolean revertPicking(String pickingId) {		
		if (!initDbConnection(context)) {
			return false;
		}
		boolean reverted = true;
		
		try {
			String table = "mobile_sync";
			String where = "doc_type = ? AND doc_id = ?";
			String[] params = {
				DocumentType.PI.toString(),
				pickingId
			};				
			db.delete(table, where, params);			
		} catch(Exception e) {
			reverted = false;
			Log.e(TAG, e.getMessage(), e);
		}
		
		return reverted;
	}
	
	/**
	 * Removes the saved pick rows for the picking's code and mode, then its PI sync row. The
	 * mobile_picking header is not touched, and if no header matches the id, only the sync delete
	 * runs.
	 */
	public boolean deletePicking(String pickingId) {
		if (!initDbConnection(context)) {
			return false;
		}
		boolean deleted = true;
		
		try {			
			Map<String, String> picking = queryForMap(
				"mobile_picking", 
				new String[]{"picking_code", "mode"}, 
				"id = ?", new String[]{pickingId}, 
				null
			);
			
			if (picking != null) {
				String _table = "picking_trans";
				String _where = "picking_code = ? AND mode = ?";
				String[] _params = {
					picking.get("picking_code"),
					picking.get("mode")
				};
				
				db.delete(_table, _where, _params); //delete picking_trans
			}
			
			String table = "mobile_sync";
			String where = "doc_type = ? AND doc_id = ?";
			String[] params = {
				DocumentType.PI.toString(),
				pickingId
			};
			db.delete(table, where, params); //delete mobile_sync
		} catch(Exception e) {
			deleted = false;
			Log.e(TAG, e.getMessage(), e);
		}
		
		return deleted;
	}	
	
	/**
	 * Lists the order headers under a picking code with customer code and name, oldest document
	 * date first; the customer join is LEFT, so an unknown customer gives null names.
	 */
	public List<Map<String, String>> getPickingOrderSummary(String picking_code) {
		if (!initDbConnection(context)) {
			return null;
		}
		List<Map<String, String>> items = new ArrayList<>();
		
		Cursor cursor = null;
		try {					
			String[] params = {
				picking_code
			};
			
			String query = "SELECT h.inv_code, h.do_code, h.doc_date, h.net_local_amt"
				+ ", c.code, c.company_name "
				+ "FROM do_inv_hdr h "
				+ "LEFT JOIN customer c ON c.id = h.customer_id "
				+ "WHERE h.picking_code = ? "
				+ "ORDER BY h.doc_date ASC";
			
			logQuery(query, params);
			
			cursor = db.rawQuery(query, params);
			while (cursor.moveToNext()) {					
				Map<String, String> row = new ArrayMap<>();
				row.put("inv_code", cursor.getString(0));
				row.put("do_code", cursor.getString(1));
				row.put("doc_date", cursor.getString(2));
				row.put("net_local_amt", cursor.getString(3));
				row.put(CustomerModel.CONTENT_URI+"/code", cursor.getString(4));
				row.put(CustomerModel.CONTENT_URI+"/company_name", cursor.getString(5));
				items.add(row);
			}
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);	
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return items;
	}
	
	/**
	 * Sums balance plus opening quantity for one item batch at MyApplication.DIVISION_LOCATION_ID.
	 * An aggregate without GROUP BY returns one row, so a batch with no inventory yields a map
	 * whose balance_qty is null. Null comes back only on a query error or when the connection
	 * can't be opened.
	 */
	public Map<String, String> getTotalBalQty(String item_id, String batch_no) {
		if (!initDbConnection(context)) {
			return null;
		}
		Cursor cursor = null;
		
		Map<String, String> model = null;
		
		try {
			String query = "SELECT SUM(balance_qty+ob_qty) "
				+ "FROM inventory "
				+ "WHERE item_id = ? AND location_id = ? AND batch_no = ? ";
			
			String[] params = {
				item_id,
				MyApplication.DIVISION_LOCATION_ID,
				batch_no	
			};
			
			logQuery(query, params);
			
			cursor = db.rawQuery(query, params);
			while (cursor.moveToNext()) {	
				model = new ArrayMap<>();
				model.put("balance_qty", cursor.getString(0));
			}
			
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return model;
	}
	
	/**
	 * Gives the same sum per batch of the item at the division location. expiry_date is taken from
	 * one row of each batch group.
	 */
	public List<Map<String, String>> loadTotalBalQtyByBatch(String item_id) {
		if (!initDbConnection(context)) {
			return null;
		}
		Cursor cursor = null;
		
		List<Map<String, String>> models = new ArrayList<>();
		
		try {
			String query = "SELECT batch_no, expiry_date, SUM(balance_qty+ob_qty) "
				+ "FROM inventory "
				+ "WHERE item_id = ? AND location_id = ? "
				+ "GROUP BY batch_no ";
			
			String[] params = {
				item_id,
				MyApplication.DIVISION_LOCATION_ID
			};
			
			logQuery(query, params);
			
			cursor = db.rawQuery(query, params);
			while (cursor.moveToNext()) {	
				Map<String, String> model = new ArrayMap<>();
				model.put("batch_no", cursor.getString(0));
				model.put("expiry_date", cursor.getString(1));
				model.put("balance_qty", cursor.getString(2));
				
				models.add(model);
			}
			
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return models;
	}
	
	public List<Map<String, String>> getPickingRemarks(String picking_code) {
		// DISTINCT collapses remarks that repeat across the picking's orders, so each text appears
		// once.
		String query = "SELECT DISTINCT(picking_remark) FROM do_inv_hdr WHERE picking_code = ?";
		
		String[] params = {picking_code};
		
		Function<Cursor, Map<String, String>> mapper = (cursor) -> {
			Map<String, String> model = new ArrayMap<>();
			model.put("picking_remark", cursor.getString(0));
			
			return model;
		};
		
		return queryForListMap(query, params, mapper);
	}
	
	/**
	 * One entry per area of the picking's orders; the LEFT JOIN gives null code and description
	 * for an area id missing from the area table.
	 */
	public List<Map<String, String>> getPickingAreas(String picking_code) {
		String query = "SELECT a.code, a.description "
				+ "FROM do_inv_hdr h "
				+ "LEFT JOIN area a ON a.id = h.area_id "
				+ "WHERE h.picking_code = ? "
				+ "GROUP BY h.area_id";
		
		String[] params = {picking_code};
		

		Function<Cursor, Map<String, String>> mapper = cursor -> {
			Map<String, String> model = new ArrayMap<>();
			model.put("code", cursor.getString(0));
			model.put("description", cursor.getString(1));
			
			return model;
		};

		return queryForListMap(query, params, mapper);
	}
	
	public List<Map<String, String>> getPickingOrders(String picking_code) {		
		// Lists the inv_code and do_code of every order header carrying this picking code, in the
		// order the query returns them.
		String query = "SELECT h.inv_code, h.do_code FROM do_inv_hdr h "
				+ "WHERE h.picking_code = ? ";
		
		String[] params = {picking_code};
		
		Function<Cursor, Map<String, String>> mapper = cursor -> {
			Map<String, String> model = new ArrayMap<>();
			model.put("inv_code", cursor.getString(0));
			model.put("do_code", cursor.getString(1));
			
			return model;
		};

		return queryForListMap(query, params, mapper);
	}

	/**
	 * Removes picking_trans rows whose code and mode match no mobile_picking row, then removes PI
	 * sync rows whose doc_id points to no mobile_picking, all in one transaction. On error it only
	 * logs, and the transaction rolls back both deletes.
	 */
	public void cleanUnsyncPickings() {
		if (!initDbConnection()) {
			return;
		}
		db.beginTransaction();
		Cursor cursor = null;
		
		try {
			String query = "SELECT pt.id FROM picking_trans pt " 
					+ "LEFT JOIN mobile_picking mp ON pt.picking_code = mp.picking_code AND pt.mode = mp.mode "
					+ "WHERE mp.id IS NULL";
			String[] params = new String[]{};
			
			cursor = db.rawQuery(query, params);
			// Each orphan is deleted by id while the select cursor is still being read; the cursor
			// is closed only after the transaction ends.
			while (cursor.moveToNext()) {
				String pickingTransId = cursor.getString(0);
				
				db.delete("picking_trans", "id = ?", new String[]{pickingTransId});
			}
			query = "DELETE FROM mobile_sync WHERE doc_type = ? AND doc_id NOT IN (SELECT id FROM mobile_picking)";
			db.execSQL(query, new String[]{"PI"});
			
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			db.endTransaction();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Returns a map from item id to total balance plus opening quantity at one location and
	 * company. A non-empty id list narrows the sum to those items through QueryUtil.in, while an
	 * empty list sums every item. Items with no inventory rows have no key. Only location and
	 * company are passed as parameters.
	 */
	public Map<String, String> findInvBals(List<String> itemIds, String locationId, String companyId) {
		String query = "SELECT item_id, SUM(balance_qty + ob_qty) "
			+ "FROM inventory "
			+ "WHERE location_id = ? AND company_id = ? "
			+ (itemIds.isEmpty() ? "" : "AND " + QueryUtil.in("item_id", itemIds) + " ")
			+ "GROUP BY item_id";
		
		String[] params = new QueryParams(locationId, companyId)
				.toParams();
		
		Function<Cursor, Map<String, String>> mapper = (cursor) -> {
			Map<String, String> model = new ArrayMap<>();
			
			model.put("item_id", cursor.getString(0));
			model.put("Balance", cursor.getString(1));
			
			return model;
		};
		
		List<Map<String, String>> models = queryForListMap(query, params, mapper);
		
		Map<String, String> map = new ArrayMap<>();
		for (Map<String, String> model : models) {
			map.put(model.get("item_id"), model.get("Balance"));
		}
		
		return map;
	}
	
	/**
	 * Lists prch_odr_dtl lines for a document code with item details, one entry per item code,
	 * quantities converted by uom_rate and summed; e.g. 3 lines of rate 10 and 4 of rate 1 give
	 * 34.
	 */
	public List<Map<String, String>> findPODetailsByCode(String code) {
		String query = "SELECT d.item_id, i.code, i.description, i.description1, i.description2"
				+ ", i.barcode, i.dimension, i.location_id, i.shelf_id"
				+ ", SUM(d.qty * d.uom_rate) "
				+ "FROM prch_odr_dtl d "
				+ "LEFT JOIN prch_odr_hdr h ON h.id = d.hdr_id "
				+ "LEFT JOIN item i ON i.id = d.item_id "
				+ "WHERE h.doc_code = ? "
				+ "GROUP BY i.code "
				+ "ORDER BY i.code ";
		
		String[] params = new QueryParams(code)
				.toParams();
		
		Function<Cursor, Map<String, String>> mapper = (cursor) -> {
			Map<String, String> detail = new ArrayMap<>();
			
			detail.put("item_id", cursor.getString(0));
			detail.put(ItemModel.CONTENT_URI+"/code", cursor.getString(1));
			detail.put(ItemModel.CONTENT_URI+"/description", cursor.getString(2));
			detail.put(ItemModel.CONTENT_URI+"/description1", cursor.getString(3));
			detail.put(ItemModel.CONTENT_URI+"/description2", cursor.getString(4));
			detail.put(ItemModel.CONTENT_URI+"/barcode", cursor.getString(5));
			detail.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(6));
			detail.put(ItemModel.CONTENT_URI+"/location_id", cursor.getString(7));
			detail.put(ItemModel.CONTENT_URI+"/shelf_id", cursor.getString(8));
			detail.put(PrchOdrDtlModel.CONTENT_URI+"/qty", cursor.getString(9));			
			
			return detail;
		};
		
		return queryForListMap(query, params, mapper);
	}
	
	/**
	 * Adds a condition for each InventoryCriteria field that is not null, joined with AND, and
	 * adds the matching parameter in the same order as its placeholder. With no field set there is
	 * no WHERE clause. The id and balance of the row come back through queryForModel.
	 */
	public Map<String, String> findInventory(InventoryCriteria c) {
		QueryParams params = new QueryParams();
		List<String> filters = new ArrayList<>();
		
		if (c.getCompanyId() != null) {
			filters.add("company_id = ?");
			params.addParam(c.getCompanyId());
		}
		
		if (c.getLocationId() != null) {
			filters.add("location_id = ?");
			params.addParam(c.getLocationId());
		}
		
		if (c.getItemId() != null) {
			filters.add("item_id = ?");
			params.addParam(c.getItemId());
		}
		
		if (c.getBatchNo() != null) {
			filters.add("batch_no = ?");
			params.addParam(c.getBatchNo());
		}
		
		String query = "SELECT id,  balance_qty "
			+ "FROM inventory "
			+ (filters.isEmpty() ? "" : "WHERE " + TextUtils.join(" AND ", filters));
		
		Function<Cursor, Map<String, String>> mapper = (cursor) -> {
			Map<String, String> model = new ArrayMap<>();
			
			model.put("id", cursor.getString(0));
			model.put("balance_qty", cursor.getString(1));
			
			return model;
		};
		
		return queryForModel(query, params.toParams(), mapper);
	}
	
	/**
	 * Sets the balance to an absolute value, unlike the overload below that adds to it, and stamps
	 * the user and time of the change.
	 */
	public void updateInvBal(String id, double bal) {		
		String now = dateFormat.format(new Date());
				
		ContentValues values = new ContentValues();
		values.put("balance_qty", bal);
		values.put("updatedby", MyApplication.USER_ID);
		values.put("updated", now);
		
		String whereClause = "id = ?"; 
		String[] whereArgs = {id};
		
		db.update("inventory", values, whereClause, whereArgs);
	}
	
	public String createTempInventory(Map<String, String> inv) {
		String item_id = inv.get("item_id");
		String company_id = inv.get("company_id");
		String location_id = inv.get("location_id");
		String batch_no = inv.get("batch_no");
		String serial_no = inv.get("serial_no");
		String expiry_date = inv.get("expiry_date");
		double balance_qty = NumberUtils.toDouble(inv.get("balance_qty"), 0);
		
		String now = dateFormat.format(new Date());
		
		ContentValues values = new ContentValues();
		values.put("item_id", item_id);
		values.put("location_id", location_id);
		values.put("shelf_id", 0);
		values.put("stock_rotation_id", 0);
		values.put("batch_no", batch_no == null ? "" : batch_no);
		values.put("serial_no", serial_no == null ? "" : serial_no);
		values.put("expiry_date", expiry_date == null ? "1970-01-01 00:00:00" :  expiry_date);
		values.put("ob_qty", 0);
		values.put("ob_currency_id", 1);
		values.put("ob_cost", 0);
		values.put("balance_qty", balance_qty);
		values.put("reserved_qty", 0);
		values.put("company_id", company_id);
		values.put("userfield_01", "");
		values.put("userfield_02", "");
		values.put("userfield_03", "");
		values.put("userfield_04", "");		

		values.put("usernumber_01", 0);
		values.put("usernumber_02", 0);
		values.put("usernumber_03", 0);
		values.put("usernumber_04", 0);
		values.put("useryesno_01", 0);
		values.put("useryesno_02", 0);
		values.put("useryesno_03", 0);
		values.put("useryesno_04", 0);
		values.put("userdate_01", "1970-01-01 00:00:00");
		values.put("userdate_02", "1970-01-01 00:00:00");
		values.put("userdate_03", "1970-01-01 00:00:00");
		values.put("userdate_04", "1970-01-01 00:00:00");
		values.put("is_temp", 1); //indicated temp inventory
		
		values.put("createdby", MyApplication.USER_ID);
		values.put("created", now);
		values.put("updatedby", MyApplication.USER_ID);
		values.put("updated", now);
		
		long id = db.insert("inventory", null, values);
		
		return String.valueOf(id);
	}
	
	/**
	 * Adds qty to the balance of the inventory row found for location, company, item and batch, so
	 * a negative qty lowers it; e.g. balance "10" and qty -3 become 7. If no row is found, a temp
	 * row is inserted with qty as its balance. Either way it returns the row id. A null batch_no
	 * is left out of the findInventory filter, so it matches any batch.
	 */
	public String updateInvBal(String location_id, String company_id, String item_id, String batch_no, String serial_no, String expiry_date, double qty) {		
		//Update inventory balance
		String now = dateFormat.format(new Date());
		
		InventoryCriteria c = new InventoryCriteria();
		c.setLocationId(location_id);
		c.setCompanyId(company_id);
		c.setItemId(item_id);
		c.setBatchNo(batch_no);
		
		Map<String, String> inv = findInventory(c);
		
		if (inv != null) {				
			String id = inv.get("id");
			double balance_qty = NumberUtils.toDouble(inv.get("balance_qty"), 0);				

			balance_qty += qty;
			
			ContentValues values = new ContentValues();
			values.put("balance_qty", balance_qty);
			values.put("updatedby", MyApplication.USER_ID);
			values.put("updated", now);
			
			String whereClause = "id = "+id; 
			String[] whereArgs = null;
			
			db.update("inventory", values, whereClause, whereArgs);
			
			return id;
		} else {
			// This insert repeats the defaults of createTempInventory, except that balance_qty is
			// the qty passed in.
			ContentValues values = new ContentValues();
			values.put("item_id", item_id);
			values.put("location_id", location_id);
			values.put("shelf_id", 0);
			values.put("stock_rotation_id", 0);
			values.put("batch_no", batch_no == null ? "" : batch_no);
			values.put("serial_no", serial_no == null ? "" : serial_no);
			values.put("expiry_date", expiry_date == null ? "1970-01-01 00:00:00" :  expiry_date);									
			values.put("ob_qty", 0);
			values.put("ob_currency_id", 1);
			values.put("ob_cost", 0);
			values.put("balance_qty", qty);
			values.put("reserved_qty", 0);
			values.put("company_id", company_id);
			values.put("userfield_01", "");
			values.put("userfield_02", "");
			values.put("userfield_03", "");
			values.put("userfield_04", "");
			
			values.put("usernumber_01", 0);
			values.put("usernumber_02", 0);
			values.put("usernumber_03", 0);
			values.put("usernumber_04", 0);
			values.put("useryesno_01", 0);
			values.put("useryesno_02", 0);
			values.put("useryesno_03", 0);
			values.put("useryesno_04", 0);
			values.put("userdate_01", "1970-01-01 00:00:00");
			values.put("userdate_02", "1970-01-01 00:00:00");
			values.put("userdate_03", "1970-01-01 00:00:00");
			values.put("userdate_04", "1970-01-01 00:00:00");
			values.put("is_temp", 1); //indicated temp inventory
			
			values.put("createdby", MyApplication.USER_ID);
			values.put("created", now);
			values.put("updatedby", MyApplication.USER_ID);
			values.put("updated", now);
			
			long id = db.insert("inventory", null, values);
			
			return String.valueOf(id);
		}
				
	}
	
	/**
	 * Sums balance plus opening quantity and the reserved quantity for the criteria, grouped by
	 * item, so a criteria set naming one item gives that item's totals.
	 */
	public Map<String, String> sumInvItemBal(InventoryCriteria c) {
		if (!initDbConnection())
			return null;
		
		QueryData queryData = getQueryData(c);
		List<String> filters = queryData.getFilters();
		QueryParams params = queryData.getParams();
		
		String query = "SELECT SUM(balance_qty + ob_qty),  SUM(reserved_qty) "
				+ "FROM inventory "				
				+ (filters.isEmpty() ? "" : "WHERE " + TextUtils.join(" AND ", filters) + " ")
				+ "GROUP BY item_id";
		
		Function<Cursor, Map<String, String>> mapper = (cursor) -> {
			Map<String, String> model = new ArrayMap<>();
			
			model.put("balance_qty", cursor.getString(0));
			model.put("reserved_qty", cursor.getString(1));
			
			return model;
		};
		
		return queryForModel(query, params.toParams(), mapper);
	}
	
	public Map<String, String> findInvItemBal(InventoryCriteria c) {
		QueryData queryData = getQueryData(c);
		QueryParams params = queryData.getParams();
		
		String query = getInvBalQuery(queryData);		
		
		// Uses the shared SELECT and filters, mapping the row with parseInvBal through
		// queryForModel.
		return queryForModel(query, params.toParams(), this::parseInvBal);
	}
	
	public List<Map<String, String>> findInvItemBals(InventoryCriteria c) {
		QueryData queryData = getQueryData(c);
		QueryParams params = queryData.getParams();
		
		String query = getInvBalQuery(queryData);		
		
		// Same query as findInvItemBal, but every matching row is mapped through queryForModels.
		return queryForModels(query, params.toParams(), this::parseInvBal);
	}
	
	/**
	 * Shared SELECT for the balance finders. Its column order must match the indexes read in
	 * parseInvBal.
	 */
	private String getInvBalQuery(QueryData queryData) {
		List<String> filters = queryData.getFilters();
		
		return "SELECT i.id, i.item_id, i.serial_no, i.batch_no, i.expiry_date, i.balance_qty, i.ob_qty, i.reserved_qty "
				+ "FROM inventory i "				
				+ (filters.isEmpty() ? "" : "WHERE " + TextUtils.join(" AND ", filters));
	}
	
	/**
	 * Applies the same criteria-to-filter rules as findInventory and returns the conditions and
	 * their parameters together; each condition is added alongside its parameter, so placeholders
	 * and values stay aligned.
	 */
	private QueryData getQueryData(InventoryCriteria c) {
		List<String> filters = new ArrayList<>();
		QueryParams params = new QueryParams();
		
		if (c.getCompanyId() != null) {
			filters.add("company_id = ?");
			params.addParam(c.getCompanyId());
		}
		
		if (c.getLocationId() != null) {
			filters.add("location_id = ?");
			params.addParam(c.getLocationId());
		}
		
		if (c.getItemId() != null) {
			filters.add("item_id = ?");
			params.addParam(c.getItemId());
		}
		
		if (c.getBatchNo() != null) {
			filters.add("batch_no = ?");
			params.addParam(c.getBatchNo());
		}
		
		return new QueryData(filters, params);
	}
	
	/**
	 * Reads columns by position, in the order getInvBalQuery selects them.
	 */
	private Map<String, String> parseInvBal(Cursor cursor) {
		Map<String, String> model = new ArrayMap<>();
		
		model.put("id", cursor.getString(0));
		model.put("item_id", cursor.getString(1));
		model.put("serial_no", cursor.getString(2));
		model.put("batch_no", cursor.getString(3));
		model.put("expiry_date", cursor.getString(4));				
		model.put("balance_qty", cursor.getString(5));
		model.put("ob_qty", cursor.getString(6));
		model.put("reserved_qty", cursor.getString(7));
		
		return model;
	}
	
	/**
	 * Lists distinct serial, batch and expiry combinations from inventory and mo_inventory that
	 * match the criteria, merged by UNION and sorted by serial then expiry. The statuses filter
	 * applies only to the inventory half.
	 */
	public List<Map<String, String>> findInvBatches(InventoryCriteria c) {		
		List<String> filters1 = new ArrayList<>();
		QueryParams params1 = new QueryParams();
		
		List<String> filters2 = new ArrayList<>();
		QueryParams params2 = new QueryParams();
		
		if (c.getCompanyId() != null) {
			filters1.add("company_id = ?");
			params1.addParams(c.getCompanyId());
			
			filters2.add("company_id = ?");
			params2.addParams(c.getCompanyId());
		}
		
		if (c.getLocationId() != null) {
			filters1.add("location_id = ?");
			params1.addParams(c.getLocationId());
			
			filters2.add("location_id = ?");
			params2.addParams(c.getLocationId());
		}
		
		if (c.getLocationIds() != null && !c.getLocationIds().isEmpty()) {
			// Location ids and statuses are joined into IN lists in the SQL text, so they add no
			// parameters, and params1 and params2 hold only the ?-bound values.
			filters1.add("location_id IN ("+String.join(", ", c.getLocationIds())+")");
			
			filters2.add("location_id IN ("+String.join(", ", c.getLocationIds())+")");
		}
		
		if (c.getItemId() != null) {
			filters1.add("item_id = ?");
			params1.addParams(c.getItemId());
			
			filters2.add("item_id = ?");
			params2.addParams(c.getItemId());
		}		
		
		if (c.getStatuses() != null && !c.getStatuses().isEmpty()) {
			filters1.add("useryesno_01 IN ("+String.join(", ", c.getStatuses())+")");
		}
		
		String query = "SELECT distinct serial_no, batch_no, expiry_date FROM inventory "
				+ (filters1.isEmpty() ? "" : "WHERE " + String.join(" AND ", filters1)+" ")
			+ "UNION SELECT distinct serial_no, batch_no, expiry_date FROM mo_inventory "
				+ (filters2.isEmpty() ? "" : "WHERE " + String.join(" AND ", filters2)+" ")
			+ "ORDER BY serial_no ASC, expiry_date ASC";
			
		// params1 fills the first SELECT's placeholders and params2 the second's, so they must be
		// added in this order.
		QueryParams params = new QueryParams();
		params.addParams(params1);
		params.addParams(params2);

		Function<Cursor, Map<String, String>> mapper = (cursor) -> {
			Map<String, String> model = new ArrayMap<>();
			
			model.put("serial_no", cursor.getString(0));
			model.put("batch_no", cursor.getString(1));
			model.put("expiry_date", cursor.getString(2));
			
			return model;
		};
		
		return queryForModels(query, params.toParams(), mapper);
	}
}
