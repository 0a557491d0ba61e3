/*
 * Reads and writes a product's edited barcode set, which is stored as an edit_item header row plus
 * edit_item_barcode detail rows. saveEditItem is the write path: saveHeader runs first, inside one
 * transaction, to get the header id, then saveBarcodes, then deleteBarcodes or saveMobileSync.
 * findEditItems, getEditItem, getEditItemByItemId and getEditItemBarcodes read the data back as
 * string maps. Item and UOM columns use keys prefixed with the model content URI, which is the
 * form the edit screen reads. getItemIdByBarcode lets edited barcodes take over from a product's
 * original barcodes.
 */
package com.ixronex.ssp.product.edit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.DocumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EditProductDb extends SspDb {
    private static final String TAG = EditProductDb.class.getSimpleName();

    public EditProductDb(Context context) {
        super(context);
    }

    @Override
    protected List<String> getItemIdByBarcode(String barcode) {
        List<String> itemIds = new ArrayList<>();
        if (barcode != null && barcode.trim().length() > 0) {
            String sql = "SELECT i.item_id FROM edit_item_barcode ib " +
                    "LEFT JOIN edit_item i ON i.id = ib.hdr_id " +
                    "WHERE barcode = ? GROUP BY i.id " +
                    "UNION " +
                    "SELECT i.id FROM item i " +
                    "LEFT JOIN edit_item e ON i.id = e.item_id " +
                    "WHERE i.barcode = ? AND e.id IS NULL " +
                    "UNION " +
                    "SELECT i.item_id FROM item_barcode i " +
                    "LEFT JOIN edit_item e ON i.item_id = e.item_id " +
                    "WHERE i.barcode = ? AND e.id IS NULL ";
            Cursor cursor = db.rawQuery(sql, new String[]{barcode, barcode, barcode});
            while(cursor.moveToNext()) {
                itemIds.add(cursor.getString(0));
            }
            cursor.close();
        }
        return itemIds;
    }

    /**
     * Marks a new edit record for sync under the EI document type. It returns the new row id as a
     * string; SQLiteDatabase.insert gives -1 on failure.
     */
    protected String saveMobileSync(String hdrId) {
        ContentValues values = new ContentValues();
        values.put("doc_id", hdrId);
        values.put("doc_type", DocumentType.EI.name());

        return String.valueOf(db.insert("mobile_sync", null, values));
    }

    /**
     * Only item_id is copied to the row. When the map has no id, a row is inserted and the new id
     * is written back into the caller's map, so a second call updates that row instead of
     * inserting again.
     */
    protected String saveHeader(Map<String, String> map) {
        String hdrId = map.get("id");
        ContentValues values = new ContentValues();
        String[] cols = new String[]{"item_id"};
        for(String col: cols) {
            values.put(col, map.get(col));
        }

        if (hdrId == null) {
            hdrId = String.valueOf(db.insert("edit_item", null, values));
            map.put("id", hdrId);
        } else {
            db.update("edit_item", values, "id = ?", new String[]{hdrId});
        }

        return hdrId;
    }

    /**
     * Every row is tied to hdrId, which overrides any hdr_id in the map. Rows without an id are
     * inserted and rows with one are updated. The returned list holds the id of every row written,
     * which deleteBarcodes uses as the rows to keep.
     */
    protected List<String> saveBarcodes(String hdrId, List<Map<String, String>> items) {
        List<String> removedRows = new ArrayList<>();
        for(Map<String, String> map: items) {
            ContentValues values = new ContentValues();
            String[] cols = new String[]{"uom_id", "hdr_id", "barcode"};
            for(String col: cols) {
                values.put(col, map.get(col));
            }
            values.put("hdr_id", hdrId);

            String id = map.get("id");
            if (id == null) {
                id = String.valueOf(db.insert("edit_item_barcode", null, values));
            } else {
                db.update("edit_item_barcode", values, "id = ?", new String[]{id});
            }
            removedRows.add(id);
        }
        return removedRows;
    }

    /**
     * Removes the header, all its barcode rows and its EI sync record, each matched on the same
     * header id.
     */
    protected void deleteItem(String id) {
        db.delete("edit_item", "id = ? ", new String[]{id});
        db.delete("edit_item_barcode", "hdr_id = ? ", new String[]{id});
        db.delete("mobile_sync", "doc_id = ? AND doc_type = ? ", new String[]{id, DocumentType.EI.name()});
    }

    protected void deleteBarcodes(String hdrId, List<String> removedRows) {
        // The ids are joined straight into the SQL text, so they must be numeric row ids. For
        // example, [3, 7] gives "hdr_id = ? AND id NOT IN (3, 7)", and every other barcode row of
        // that header is deleted.
        String sql = "hdr_id = ? AND id NOT IN (" + TextUtils.join(", ", removedRows) + ")";
        db.delete("edit_item_barcode", sql, new String[]{hdrId});
    }

    /**
     * Returns null if the connection cannot be opened or the query throws. Otherwise it returns
     * one map per edit header, in the order each header first appears.
     */
    public List<Map<String, String>> findEditItems() {
        if (!initDbConnection(context)) {
            return null;
        }


        // The LEFT JOIN yields one row per barcode, so a header appears once for each barcode it
        // has. This map groups barcodes by header id and also records which headers already have
        // an item map.
        Map<String, List<String>> barcodes = new ArrayMap<>();
        List<Map<String, String>> items = new ArrayList<>();
        Cursor cursor = null;

        try {
            String sql = "SELECT ed.id, edd.barcode, ed.item_id, i.code, i.description" +
                    " FROM edit_item ed LEFT JOIN item i ON ed.item_id = i.id" +
                    " LEFT JOIN edit_item_barcode edd ON edd.hdr_id = ed.id";

            String[] sqlArgs = {};
            logQuery(sql, sqlArgs);
            cursor = db.rawQuery(sql, sqlArgs);

            while(cursor.moveToNext()) {
                String id = cursor.getString(0);
                String barcode = cursor.getString(1);

                if (!barcodes.containsKey(id)) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("id", id);
                    map.put("item_id", cursor.getString(2));
                    map.put(ItemModel.CONTENT_URI + "/code", cursor.getString(3));
                    map.put(ItemModel.CONTENT_URI + "/description", cursor.getString(4));
                    items.add(map);
                    barcodes.put(id, new ArrayList<>());
                }

                List<String> barcodeList = barcodes.get(id);
                // A header with no barcodes comes back as a single row with a null barcode; it
                // keeps an empty list rather than adding a null entry.
                if (barcode != null) {
                    barcodeList.add(barcode);
                }
            }

            for(Map<String,String> item: items) {
                List<String> barcodeList = barcodes.get(item.get("id"));
                // Barcodes are flattened into one string. Header 5 with barcodes A and B gives
                // "A#####B", and a header with no barcodes gives an empty string.
                item.put("barcodes", (barcodeList != null) ? TextUtils.join("#####", barcodeList) : null);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            items = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return items;
    }

    public Map<String, String> getEditItem(String id) {
        return queryForMap("edit_item",
                new String[] {
                        "id",
                        "item_id"
                },
                "id = ? ", new String[] { id }, null);
    }

    public Map<String, String> getEditItemByItemId(String itemId) {
        return queryForMap("edit_item",
                new String[] {
                        "id",
                        "item_id"
                },
                "item_id = ? ", new String[]{ itemId }, null);
    }

    public List<Map<String, String>> getEditItemBarcodes(String hdrId) {
        if (!initDbConnection(context)) {
            return null;
        }

        Cursor cursor = null;
        List<Map<String, String>> items = new ArrayList<>();
        try {
            // The LEFT JOIN keeps barcodes whose UOM is missing from the uom table. Their code and
            // description come back null, and the row renderer shows a placeholder for them.
            String sql = "SELECT b.uom_id, b.barcode, u.code, u.description" +
                    " FROM edit_item_barcode b LEFT JOIN uom u ON b.uom_id = u.id" +
                    " WHERE b.hdr_id = ? ";

            String[] sqlArgs = {hdrId};
            logQuery(sql, sqlArgs);
            cursor = db.rawQuery(sql, sqlArgs);

            while(cursor.moveToNext()) {
                Map<String, String> map = new ArrayMap<>();
                map.put("uom_id", cursor.getString(0));
                map.put("barcode", cursor.getString(1));
                map.put(UomModel.CONTENT_URI + "/code", cursor.getString(2));
                map.put(UomModel.CONTENT_URI + "/description", cursor.getString(3));
                items.add(map);
            }

        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            items = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return items;
    }

    /**
     * Returns true only if every step ran without throwing. On any exception the transaction ends
     * without being marked successful, so the header and barcode writes are rolled back and false
     * is returned.
     */
    public boolean saveEditItem(Map<String, String> item, List<Map<String, String>> barcodeMap) {
        try {
            db.beginTransaction();
            // This has to be read before saveHeader, because saveHeader writes the new id into the
            // map.
            boolean isExisting = (item.get("id") != null);
            String hdrId = saveHeader(item);
            List<String> removedRows = saveBarcodes(hdrId, barcodeMap);
            // Stale barcode rows can only exist for a header that was already saved. A new header
            // gets a sync record instead, so the record is created once, the first time the item
            // is saved.
            if (isExisting) {
                deleteBarcodes(hdrId, removedRows);
            }
            if (!isExisting) {
                saveMobileSync(hdrId);
            }
            db.setTransactionSuccessful();

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return false;
        } finally {
            if (db != null && db.isOpen())
                db.endTransaction();
        }
        return true;
    }

}
