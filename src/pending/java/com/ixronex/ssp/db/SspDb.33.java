package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.LocationObject;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * Local database access for stock counts, goods receipts, locations and vendors. Each write method
 * wraps its statements in one transaction.
 */
public class SspDb extends DbUtil {
	private final String TAG;
	// DateTime Format
	protected DateFormat dateFormat;
	
	/* Stock Count */
	public boolean insertStockCount(Map<String, String> hdrObj, DocumentType dType, int runningNo) {
		// false means the connection could not be opened and nothing was written.
		if(!this.initDbConnection(context)) return false;
		
		if (this.db != null) { 
			db.beginTransaction();
			try {
			    
				ContentValues cval = new ContentValues();
				
				cval.put("company_id", hdrObj.get("company_id"));
				cval.put("division_id", hdrObj.get("division_id"));
				cval.put("storekeeper_id", hdrObj.get("storekeeper_id"));
				cval.put("doc_type", "m");
				cval.put("doc_code", hdrObj.get("doc_code"));
				cval.put("doc_date", hdrObj.get("doc_date"));
				cval.put("ref_code", hdrObj.get("ref_code"));
				cval.put("description", hdrObj.get("description"));
				cval.put("location_id", hdrObj.get("location_id"));
				cval.put("remark_01", hdrObj.get("remark_01"));
				cval.put("remark_02", hdrObj.get("remark_02"));
				cval.put("created", dateFormat.format(new Date()));
				cval.put("createdby", MyApplication.USER_ID);
				cval.put("updated", dateFormat.format(new Date()));
                cval.put("updatedby", MyApplication.USER_ID);
				
				// The header is inserted first because its row id becomes hdr_id on every detail
				// line.
				long hdr_id = this.db.insert("stk_count_hdr", null, cval);
				// Writes the new row id back into the caller's map. The detail maps in
				// DOC_DETAIL_LIST also get their id and hdr_id below, so a later updateStockCount
				// treats them as existing rows.
				hdrObj.put("id", String.valueOf(hdr_id));
				
				for(int i=0; i<MyApplication.DOC_DETAIL_LIST.size(); i++) {
					
					Map<String, String> dtlObj = MyApplication.DOC_DETAIL_LIST.get(i);
					
					cval = new ContentValues();
					// line_no is 1-based and follows the order of DOC_DETAIL_LIST.
					cval.put("line_no", i+1);
					cval.put("hdr_id", hdr_id);
					cval.put("item_id", dtlObj.get("item_id"));
					// A null or empty location is stored as 0. The same applies to shelf_id below.
					if (dtlObj.get("location_id") != null && !dtlObj.get("location_id").equalsIgnoreCase(""))
					    cval.put("location_id", dtlObj.get("location_id"));
					else cval.put("location_id", 0);

                    if (dtlObj.get("shelf_id") != null && !dtlObj.get("shelf_id").equalsIgnoreCase(""))
                        cval.put("shelf_id", dtlObj.get("shelf_id"));
                    else cval.put("shelf_id", 0);

                    cval.put("uom_id", dtlObj.get("uom_id"));
					cval.put("uom_rate", dtlObj.get("uom_rate"));
					cval.put("qty", dtlObj.get("qty"));
					cval.put("inventory_qty", dtlObj.get("inventory_qty"));
					cval.put("description", dtlObj.get("description"));
					cval.put("remark", dtlObj.get("remark"));
					cval.put("batch_no", dtlObj.get("batch_no"));
					cval.put("expiry_date", dtlObj.get("expiry_date"));
					cval.put("created", dateFormat.format(new Date()));
					cval.put("createdby", MyApplication.USER_ID);
					cval.put("updated", dateFormat.format(new Date()));
                    cval.put("updatedby", MyApplication.USER_ID);

					long dtl_id = this.db.insert("stk_count_dtl", null, cval);
					dtlObj.put("id", String.valueOf(dtl_id));
					dtlObj.put("hdr_id", String.valueOf(hdr_id));
					
				}
				
				cval = new ContentValues();
				// Stores runningNo + 1 for this document type and the selected division. For
				// example, passing 41 stores 42 as the next number. This happens in the same
				// transaction as the inserts, so a rollback leaves the number unchanged.
				cval.put("running_no", runningNo+1);
				this.db.update("document_no", cval, "doc_type='"+dType.toString()+"' AND division_id='"+MyApplication.SELECTED_DIVISION+"'", null);	
                
                cval = new ContentValues();
                cval.put("doc_type", dType.toString());
                cval.put("doc_id", hdr_id);
                // Queues the new header in mobile_sync under the given document type.
                // deleteStockCount removes this entry again.
                this.db.insert("mobile_sync", null, cval);

				db.setTransactionSuccessful();
				
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			} finally {
				if(db != null)
					if(db.isOpen()) {
						db.endTransaction();
					}
			}
		}
		
		// Reached whenever the connection opened, including after a logged exception has rolled
		// the transaction back. true therefore does not mean the rows were saved.
		return true;
	}
	
	public boolean updateStockCount(Map<String, String> hdrObj) {
		if(!this.initDbConnection()) return false;
		
		if (this.db != null) { 
			db.beginTransaction();
			try {
			    
				ContentValues cval = new ContentValues();
			
                String hdr_id = hdrObj.get("id");
                
                cval.put("company_id", hdrObj.get("company_id"));
                cval.put("division_id", hdrObj.get("division_id"));
                cval.put("storekeeper_id", hdrObj.get("storekeeper_id"));
                cval.put("doc_type", "m");
                cval.put("doc_code", hdrObj.get("doc_code"));
                cval.put("doc_date", hdrObj.get("doc_date"));
                cval.put("ref_code", hdrObj.get("ref_code"));
                cval.put("location_id", hdrObj.get("location_id"));
                cval.put("description", hdrObj.get("description"));
                cval.put("remark_01", hdrObj.get("remark_01"));
                cval.put("remark_02", hdrObj.get("remark_02"));
			    cval.put("updated", dateFormat.format(new Date()));
				cval.put("updatedby", MyApplication.USER_ID);
				
			    // The header row is updated in place by its id. Its created fields keep their
			    // first values.
			    this.db.update("stk_count_hdr", cval, "id=" + hdr_id, null);
                
				List<String> ids = new ArrayList<>();
				for(int i=0; i<MyApplication.DOC_DETAIL_LIST.size(); i++) {
					Map<String, String> dtlObj = MyApplication.DOC_DETAIL_LIST.get(i);
					cval = new ContentValues();
					cval.put("line_no", i+1);
                    cval.put("item_id", dtlObj.get("item_id"));
                    if (dtlObj.get("location_id") != null && !dtlObj.get("location_id").equalsIgnoreCase(""))
                        cval.put("location_id", dtlObj.get("location_id"));
                    else cval.put("location_id", 0);

                    if (dtlObj.get("shelf_id") != null && !dtlObj.get("shelf_id").equalsIgnoreCase(""))
                        cval.put("shelf_id", dtlObj.get("shelf_id"));
                    else cval.put("shelf_id", 0);

                    cval.put("uom_id", dtlObj.get("uom_id"));
                    cval.put("uom_rate", dtlObj.get("uom_rate"));
                    cval.put("batch_no", dtlObj.get("batch_no"));
                    cval.put("expiry_date", dtlObj.get("expiry_date"));
                    cval.put("qty", dtlObj.get("qty"));
                    cval.put("description", dtlObj.get("description"));
                    cval.put("remark", dtlObj.get("remark"));

                    // A line counts as already stored if it has either hdr_id or id, and it is
                    // then updated by its id. Only lines with neither are inserted under this
                    // header.
                    if ((dtlObj.get("hdr_id") != null && !dtlObj.get("hdr_id").trim().isEmpty()) || (dtlObj.get("id") != null && !dtlObj.get("id").trim().isEmpty())) {
					    String dtl_id = dtlObj.get("id");
						cval.put("updated", dateFormat.format(new Date()));
						cval.put("updatedby", MyApplication.USER_ID);
                        this.db.update("stk_count_dtl", cval, "id=" + dtl_id, null);
                        ids.add(dtl_id);
					} else {
					    cval.put("hdr_id", hdr_id);
                        cval.put("created", dateFormat.format(new Date()));
                        cval.put("createdby", MyApplication.USER_ID);
					    cval.put("updated", dateFormat.format(new Date()));
					    cval.put("updatedby", MyApplication.USER_ID);

                        long dtl_id = this.db.insert("stk_count_dtl", null, cval);
                        ids.add(String.valueOf(dtl_id));
					}
					
                }

				//DELETE Details that removed from List
				this.db.delete("stk_count_dtl", "id NOT IN (" + TextUtils.join(", ", ids) + ") AND hdr_id = "+hdr_id, null);

				// Cleared only when no exception occurred before this point.
				MyApplication.TO_DELETE_DOC_DETAIL_LIST.clear();
				db.setTransactionSuccessful();
				
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			} finally {
				if(db != null)
					if(db.isOpen()) {
						db.endTransaction();
					}
			}
		}
		
		return true;
	}

	public boolean deleteStockCount(String hdr_id) {
		if(!this.initDbConnection()) return false;
		db.beginTransaction();
		// Header, lines and the sync entry are deleted in one transaction. A failure rolls back
		// all three and returns false.
		try {
		    // Delete Header based on id
			this.db.delete("stk_count_hdr", "id = ?", new String[]{hdr_id});
			// Delete Details based on hdr_id
			this.db.delete("stk_count_dtl", "hdr_id = ?", new String[]{hdr_id});
			// Removes the pending sync entry so the deleted count is not queued any more.
			this.db.delete("mobile_sync", "doc_id = ? AND doc_type = ?", new String[]{hdr_id, DocumentType.IC.toString()});
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		} finally {
			if (this.db != null) {
				if (db.isOpen()) {
					db.endTransaction();
				}
			}
		}
		
		return true;
	}

	public Map<String, String> loadTotalBalQtyByLocationId(String item_id) {
		if(!this.initDbConnection()) return null;
		Cursor cursor = null;
		Map<String, String> map = null;
		try {
            // The location comes from MyApplication.DIVISION_LOCATION_ID, not from a parameter.
            QueryParams qParams = new QueryParams(item_id, MyApplication.DIVISION_LOCATION_ID);
			// SUM adds balance_qty + ob_qty for each row. Rows (5, 2) and (3, 0) give 10. A row
			// where either column is NULL adds nothing. With no matching rows SUM yields NULL, so
			// the map stays null.
			String query = "SELECT SUM(balance_qty+ob_qty) FROM inventory WHERE item_id = ? AND location_id = ?";
			logQuery(query, qParams);
			cursor = this.db.rawQuery(query, qParams.toParams());
			
			while (cursor.moveToNext()) {
				// SUM always returns exactly one row, so this loop runs at most once.
				String balance_qty = cursor.getString(0);
				if(balance_qty != null) {
					map = new HashMap<String, String>();
					map.put("balance_qty", balance_qty);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			closeCursors(cursor);
		}
		
		return map;
	}

	public List<LocationObject> findLocationsByDivision(String issuingId) {
		if(!this.initDbConnection(context)) return null;
        Cursor cursor = null;
        List<LocationObject> locations = new ArrayList<>();

        try {
            String divisionId = issuingId;
            String[] qParams = new String[]{divisionId};
            // The WHERE on dl.division_id drops rows without a division link, so only locations
            // linked to the division are returned.
            String query =  "SELECT l.id, l.code, l.description " +
                            "FROM location l " +
                            "LEFT JOIN division_location dl ON dl.location_id = l.id " +
                            "WHERE dl.division_id = ?";

            logQuery(query, qParams);
            cursor = this.db.rawQuery(query, qParams);

            while(cursor.moveToNext()) {
                LocationObject location = new LocationObject();
                location.setId(cursor.getString(0));
                location.setCode(cursor.getString(1));
                location.setDescription(cursor.getString(2));
                locations.add(location);
            }
        } catch (Exception e) {
            // On error the list collected so far is returned rather than null. null comes only
            // from a failed connection.
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return locations;
	}

	public List<Map<String, String>> loadGRHeaders() {
        if(!this.initDbConnection(context)) return null;
        Cursor cursor = null;
        List<Map<String, String>> headers = new ArrayList<Map<String, String>>();

        try {
            String[] columns = new String[]{"id", "gr_code", "ref_code", "doc_date", "company_id", "description", "division_id", "remark_01", "remark_02"};
            // Newest document date first. Headers on the same date are ordered by id, highest
            // first.
            cursor = this.db.query("gr_pi_hdr", columns, null, null, null, null, "doc_date DESC, id DESC");

            while(cursor.moveToNext()) {
                Map<String, String> item  = new HashMap<>();
                // index must advance in the same order as columns, because item keys are taken
                // from columns[n].
                int index = 0;
                item.put(columns[0], cursor.getString(index++));
                item.put(columns[1], cursor.getString(index++));
                item.put(columns[2], cursor.getString(index++));
                item.put(columns[3], cursor.getString(index++));
                item.put(columns[4], cursor.getString(index++));
                item.put(columns[5], cursor.getString(index++));
                item.put(columns[6], cursor.getString(index++));
                item.put(columns[7], cursor.getString(index++));
                item.put(columns[8], cursor.getString(index++));
                headers.add(item);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return headers;
    }

	public boolean deleteGR(String id) {
        if(!this.initDbConnection(context)) return false;
        this.db.beginTransaction();

        // Header, lines and the sync entry are removed together. A failure rolls back all three
        // and returns false.
        try {
            // Delete Header based on id
            this.db.delete("gr_pi_hdr", "id = ?", new String[]{id});
            // Delete Details based on hdr_id
            this.db.delete("gr_pi_dtl", "hdr_id = ?", new String[]{id});
            this.db.delete("mobile_sync", "doc_id = ? AND doc_type = ?", new String[]{id, DocumentType.GR.toString()});

            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            if (this.db != null) {
                if (db.isOpen()) {
                    this.db.endTransaction();
                }
            }
        }
        return true;
    }

    public Map<String, String> loadGRHeader(String id) {
        if(!this.initDbConnection(context)) return null;
        Cursor cursor = null;
        Map<String, String> items = null;
        try {
            // location_id appears twice. Both positions read the same column, so the map keeps one
            // value.
            String[] columns = new String[]{"id", "gr_code", "ref_code", "doc_date", "company_id", "description",
                    "division_id", "remark_01", "remark_02", "location_id", "userfield_02", "userfield_03",
                    "address_01", "address_02", "address_03", "address_04", "vendor_id", "currency_id", "term_id",
                    "attention", "phone_01", "phone_02", "fax_01", "fax_02", "location_id", "branch_id", "area_id"};

            String selection = "id=" + id;
            cursor = this.db.query("gr_pi_hdr", columns, selection, null, null, null, null);

            // Only the first matching row is used. No row, or an error, gives null.
            if (cursor.moveToNext()) {
                items = new ArrayMap<>();
                for(int i=0; i<columns.length; i++) {
                    items.put(columns[i], cursor.getString(i));
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    public Vector<Map<String, String>> loadGRDetails(String hdr_id) {
        if(!this.initDbConnection()) return null;
        Vector<Map<String, String>> items = null;
        try {
            String[] columns = new String[]{"id", "hdr_id", "line_no", "location_id", "shelf_id", "item_id", "qty", "uom_id", "uom_rate", "description", "remark"};
            // The lines are read with the header id inlined into the selection.
            Cursor cursor = this.db.query("gr_pi_dtl", columns, "hdr_id=" + hdr_id, null, null, null, null);
            int cnt = cursor.getCount();
            cursor.moveToFirst();

            if (cnt > 0) {
                // items stays null when the header has no lines, so callers get null both for "no
                // lines" and for an error.
                items = new Vector<>();
            }

            for (int index = 0; index < cnt; index++) {
                if (cursor.getString(0) != null) {
                    // Each line gets a fresh random key on every load, so the key is not stable
                    // across loads.
                    UUID key = UUID.randomUUID();
                    String uid = String.valueOf(key);
                    Map<String, String> pair = new HashMap<>();
                    pair.put("UUID", uid);

                    int cursorIndex = 0;
                    // 11 must equal columns.length, and column i of the query lands under
                    // columns[i].
                    for (int i = 0; i < 11; i++) {
                        pair.put(columns[i], cursor.getString(cursorIndex++));
                    }

                    // Get Uom Code
                    String uom_id = pair.get("uom_id");
                    String uomcolumn[] = new String[]{"id", "code"};
                    String uomselection = "id=" + uom_id;
                    Cursor uom_cursor = this.db.query("uom", uomcolumn, uomselection, null, null, null, null);
                    if (uom_cursor.moveToFirst())
                        pair.put(UomModel.CONTENT_URI + "/" + "code", uom_cursor.getString(1));

                    uom_cursor.close();

                    // Get Item
                    String item_id = pair.get("item_id");
                    String itemcolumn[] = new String[]{"id", "code", "description", "description1", "description2", "barcode", "dimension"};
                    String itemselection = "id=" + item_id;
                    Cursor item_cursor = this.db.query("item", itemcolumn, itemselection, null, null, null, null);

                    if (item_cursor.moveToFirst()) {
                        int itemIndex = 0;
                        pair.put(ItemModel.CONTENT_URI + "/id", item_cursor.getString(itemIndex++));
                        pair.put(ItemModel.CONTENT_URI + "/code", item_cursor.getString(itemIndex++));
                        pair.put(ItemModel.CONTENT_URI + "/description", item_cursor.getString(itemIndex++));
                        pair.put(ItemModel.CONTENT_URI + "/description1", item_cursor.getString(itemIndex++));
                        pair.put(ItemModel.CONTENT_URI + "/description2", item_cursor.getString(itemIndex++));
                        pair.put(ItemModel.CONTENT_URI + "/barcode", item_cursor.getString(itemIndex++));
                        pair.put(ItemModel.CONTENT_URI + "/dimension", item_cursor.getString(itemIndex++));
                    }
                    item_cursor.close();
                    // Lines are added at the same position as their cursor row.
                    items.add(index, pair);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db != null) {
                if (db.isOpen()) {
                    // Closes the whole database connection rather than only the cursor. This
                    // method's finally block never calls endTransaction.
                    db.close();
                }
            }
        }
        return items;
    }

    public List<Map<String, String>> loadVendors(String issuingId) {
        if(!this.initDbConnection(context)) return null;
        Cursor cursor = null;
        List<Map<String, String>> vendors = new ArrayList<>();

        try {
            String[] qParams = new String[]{issuingId};
            // Only active vendors linked to the division are returned, sorted by code. The WHERE
            // on vd keeps out vendors with no link.
            String query =  "SELECT " +
                    "v.id, " +
                    "v.code, " +
                    "v.company_name " +
                    "FROM vendor v " +
                    "LEFT JOIN vendor_division vd " +
                    "ON v.id = vd.vendor_id " +
                    "WHERE vd.division_id = ? " +
                    "AND v.is_active = 1 " +
                    "ORDER BY v.code";

            logQuery(query, qParams);
            cursor = this.db.rawQuery(query, qParams);

            String[] columns = new String[]{"id", "code", "company_name"};
            while(cursor.moveToNext()) {
                Map<String, String> item = new ArrayMap<>();
                for(int i=0; i<columns.length; i++) {
                    item.put(columns[i], cursor.getString(i));
                }
                vendors.add(item);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return vendors;
    }
}
