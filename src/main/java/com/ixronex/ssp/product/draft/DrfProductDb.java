/*
 * Stores and loads draft products in the local SQLite database. Each draft is a header row in
 * draft_item plus child rows for divisions, units of measure, barcodes and images, all keyed by
 * item_id. Readers return rows as string maps; joined lookup codes and descriptions go under keys
 * built from a model's CONTENT_URI plus "/code" or "/description". saveDraftItem writes the header
 * first to get the item id, then upserts each child list and, for an existing item, deletes child
 * rows left out of the new lists, all in one transaction. A new draft also gets a mobile_sync row,
 * which deleteDraftItem removes along with the rest.
 */
package com.ixronex.ssp.product.draft;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemGroup1Model;
import com.ixronex.ssp.model.ItemGroup2Model;
import com.ixronex.ssp.model.ItemGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DrfProductDb extends SspDb {
    /**
     * Tag used by the Log.e call in every catch block of this class.
     */
    private static final String TAG = DrfProductDb.class.getSimpleName();

    public DrfProductDb(Context context) {
        super(context);
    }

    /**
     * Loads one draft header by id, together with the codes and descriptions of its group,
     * currency and unit lookups. Returns null when the connection fails, when no row matches, or
     * when the query throws, so callers cannot tell these cases apart by the result.
     */
    public Map<String, String> findDraftItem(String id) {
        if (!initDbConnection(context)) {
            return null;
        }
        Cursor cur = null;

        Map<String, String> draftItem = null;
        try {
            // The LEFT JOINs keep the draft row even when a lookup id is null or points to no row;
            // the joined code and description columns then come back null. The column order here
            // fixes the cursor indexes 0 to 19 read below.
            String query = "SELECT di.id, di.code, di.description, di.description1, " +
                    "di.item_group_id, di.item_group_01_id, di.item_group_02_id, " +
                    "di.stock_currency_id, di.location_id, di.uom_id, " +
                    "ig.code, ig.description, ig1.code, ig1.description, ig2.code, ig2.description, " +
                    "c.code, c.description, u.code, u.description " +
                    "FROM draft_item di " +
                    "LEFT JOIN item_group ig ON ig.id = di.item_group_id " +
                    "LEFT JOIN item_group_1 ig1 ON ig1.id = di.item_group_01_id " +
                    "LEFT JOIN item_group_2 ig2 ON ig2.id = di.item_group_02_id " +
                    "LEFT JOIN currency c ON c.id = di.stock_currency_id " +
                    "LEFT JOIN uom u ON u.id = di.uom_id " +
                    "WHERE di.id = ? ";
            String[] args = new String[]{id};

            logQuery(query, args);
            cur = db.rawQuery(query, args);

            // The WHERE clause matches on id, so only the first row is read.
            if (cur.moveToNext()) {
                draftItem = new ArrayMap();
                draftItem.put("id", cur.getString(0));
                draftItem.put("code", cur.getString(1));
                draftItem.put("description", cur.getString(2));
                draftItem.put("description1", cur.getString(3));
                draftItem.put("item_group_id", cur.getString(4));
                draftItem.put("item_group_01_id", cur.getString(5));
                draftItem.put("item_group_02_id", cur.getString(6));
                draftItem.put("stock_currency_id", cur.getString(7));
                draftItem.put("location_id", cur.getString(8));
                draftItem.put("uom_id", cur.getString(9));

                // Lookup values are keyed by the model's CONTENT_URI plus a suffix. For example,
                // ItemGroupModel.CONTENT_URI + "/code" holds ig.code. This keeps the codes of the
                // five lookups apart in one flat map.
                draftItem.put(ItemGroupModel.CONTENT_URI + "/code", cur.getString(10));
                draftItem.put(ItemGroupModel.CONTENT_URI + "/description", cur.getString(11));

                draftItem.put(ItemGroup1Model.CONTENT_URI + "/code", cur.getString(12));
                draftItem.put(ItemGroup1Model.CONTENT_URI + "/description", cur.getString(13));

                draftItem.put(ItemGroup2Model.CONTENT_URI + "/code", cur.getString(14));
                draftItem.put(ItemGroup2Model.CONTENT_URI + "/description", cur.getString(15));

                draftItem.put(CurrencyModel.CONTENT_URI + "/code", cur.getString(16));
                draftItem.put(CurrencyModel.CONTENT_URI + "/description", cur.getString(17));

                draftItem.put(UomModel.CONTENT_URI + "/code", cur.getString(18));
                draftItem.put(UomModel.CONTENT_URI + "/description", cur.getString(19));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // A map that was partly filled before the failure is dropped, and null is returned
            // instead.
            return draftItem = null;
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }

        return draftItem;
    }

    /**
     * Lists the divisions linked to a draft item. Each map carries the itemId passed in,
     * division_id, and the division's code and description. The draft_item_division row id is not
     * selected, so these maps have no "id" key. No matches gives an empty list, while a failed
     * connection or query gives null.
     */
    public List<Map<String, String>> findDraftItemDivisions(String itemId) {
        if (!initDbConnection(context)) {
            return null;
        }
        Cursor cur = null;

        List<Map<String, String>> divisions = new ArrayList();
        try {
            String query = "SELECT d.division_id, dv.code, dv.description" +
                    " FROM draft_item_division d " +
                    "LEFT JOIN division dv ON d.division_id = dv.id " +
                    "WHERE d.item_id = ? ";
            String[] args = new String[]{itemId};

            logQuery(query, args);
            cur = db.rawQuery(query, args);

            // One map per link row; a division_id with no division row still appears, with null
            // code and description.
            while(cur.moveToNext()) {
                Map<String, String> division = new ArrayMap();
                division.put("item_id", itemId);
                division.put("division_id", cur.getString(0));
                division.put(DivisionModel.CONTENT_URI + "/code", cur.getString(1));
                division.put(DivisionModel.CONTENT_URI + "/description", cur.getString(2));

                divisions.add(division);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return divisions = null;
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return divisions;
    }

    /**
     * Reads the item's image rows through the inherited queryForListMap, taking only the id,
     * thumbnail and picture columns.
     */
    public List<Map<String, String>> findDraftItemImages(String itemId) {
        String[] fields = new String[]{"id", "thumbnail", "picture"};
        String whereClause = "item_id = ? ";
        String[] whereArgs = new String[]{itemId};

        return queryForListMap("draft_item_image", fields, whereClause, whereArgs, null);
    }

    /**
     * Lists the unit rows of a draft item with their rate, prices and unit code and description,
     * sorted by uom_rate ascending. Like the division list, the maps carry no row "id". The result
     * is empty when nothing matches and null on failure.
     */
    public List<Map<String, String>> findDraftItemUoms(String itemId) {
        if (!initDbConnection(context)) {
            return null;
        }
        Cursor cur = null;

        List<Map<String, String>> uoms = new ArrayList();
        try {
            // ORDER BY uom_rate returns the units in ascending order of rate, as SQLite compares
            // the stored values.
            String query = "SELECT di.uom_id, di.uom_rate, di.selling_price, di.cost_price" +
                    ", u.code, u.description " +
                    "FROM draft_item_uom di " +
                    "LEFT JOIN uom u ON di.uom_id = u.id " +
                    "WHERE di.item_id = ? " +
                    "ORDER BY di.uom_rate";
            String[] args = new String[]{itemId};

            logQuery(query, args);
            cur = db.rawQuery(query, args);

            while(cur.moveToNext()) {
                Map<String, String> uom = new ArrayMap();
                uom.put("item_id", itemId);
                uom.put("uom_id", cur.getString(0));
                uom.put("uom_rate", cur.getString(1));
                uom.put("selling_price", cur.getString(2));
                uom.put("cost_price", cur.getString(3));

                uom.put(UomModel.CONTENT_URI + "/code", cur.getString(4));
                uom.put(UomModel.CONTENT_URI + "/description", cur.getString(5));

                uoms.add(uom);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return uoms = null;
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return uoms;
    }

    /**
     * Lists the barcodes of a draft item with their unit's code and description. The result is
     * empty when nothing matches and null on failure.
     */
    public List<Map<String, String>> findDraftItemBarcodes(String itemId) {
        if (!initDbConnection(context)) {
            return null;
        }
        Cursor cur = null;

        List<Map<String, String>> barcodes = new ArrayList();
        try {
            String query = "SELECT di.uom_id, di.barcode" +
                    ", u.code, u.description " +
                    "FROM draft_item_barcode di " +
                    "LEFT JOIN uom u ON di.uom_id = u.id " +
                    "WHERE di.item_id = ? ";
            String[] args = new String[]{itemId};

            logQuery(query, args);
            cur = db.rawQuery(query, args);

            while(cur.moveToNext()) {
                Map<String, String> barcode = new ArrayMap();
                barcode.put("item_id", itemId);
                barcode.put("uom_id", cur.getString(0));
                barcode.put("barcode", cur.getString(1));
                barcode.put(UomModel.CONTENT_URI + "/code", cur.getString(2));
                barcode.put(UomModel.CONTENT_URI + "/description", cur.getString(3));

                barcodes.add(barcode);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return barcodes = null;
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return barcodes;
    }

    /**
     * Returns all draft headers with only the columns a list needs: id, code, description and
     * created. There is no filter or ORDER BY, so rows come in the order SQLite returns them.
     */
    public List<Map<String, String>> findDraftItems() {
        String[] fields = new String[] {"id", "code", "description", "created"};
        return queryForListMap("draft_item", fields, null, null, null);
    }

    /**
     * Saves one draft and all its child lists atomically. An "id" in draftItem means the draft is
     * updated; without one, the header is inserted and its new id is written into draftItem.
     * Returns false if the connection fails or any step throws, and then none of the writes are
     * kept.
     */
    public boolean saveDraftItem(Map<String, String> draftItem,
                                    List<Map<String, String>> divisions,
                                    List<Map<String, String>> draftItemUoms,
                                    List<Map<String, String>> barcodes,
                                    List<Map<String, String>> images) {
        if (!initDbConnection(context)) {
            return false;
        }
        // This is decided before saveHeader runs, because saveHeader adds "id" to the map for a
        // new item; the flag therefore still reflects the state the caller passed in.
        boolean update = draftItem.get("id") != null;
        try {
            db.beginTransaction();

            // One timestamp is used for every row written in this save, so the header and its
            // children share the same created and updated values.
            String now = dateFormat.format(new Date());
            // The header is written first because each child row needs its id as item_id.
            String itemId = saveHeader(draftItem, now);

            // Each child save returns the ids of the rows it kept. For an update, the matching
            // delete then removes the item's other rows, so the table ends up mirroring the list.
            // A new item has no older rows, so its deletes are skipped.
            List<String> divisionIds = saveDivisions(itemId, divisions, now);
            if (update) {
                deleteDivisions(itemId, divisionIds);
            }

            List<String> uomIds = saveUoms(itemId, draftItemUoms, now);
            if (update) {
                deleteUoms(itemId, uomIds);
            }

            List<String> barcodeIds = saveBarcodes(itemId, barcodes, now);
            if (update) {
                deleteBarcodes(itemId, barcodeIds);
            }

            List<String> imageIds = saveImages(itemId, images, now);
            if (update) {
                deleteImages(itemId, imageIds);
            }

            // Only a newly inserted draft is queued in mobile_sync, so editing a draft adds no
            // further row.
            if (!update) {
                saveMobileSync(itemId);
            }

            // Without this call, endTransaction rolls back every write above.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // The insert was rolled back, so the map must not keep its id.
            if (!update) {
                draftItem.remove("id");
            }
            return false;
        } finally {
            // endTransaction runs on every path out of the try, but only while the connection is
            // still open.
            if (db != null && db.isOpen()) {
                db.endTransaction();
            }
        }

        return true;
    }

    /**
     * Writes the header row and returns its id as a string. Any of the nine fields missing from
     * the map is put as null, so on update that column is overwritten with NULL. On insert, the id
     * from db.insert is stored back into draftItem under "id".
     */
    protected String saveHeader(Map<String, String> draftItem, String now) {
        String itemId = draftItem.get("id");
        ContentValues values = new ContentValues();

        String[] fields = {"code", "description", "description1",
                "item_group_id", "item_group_01_id", "item_group_02_id",
                "location_id", "stock_currency_id", "uom_id"};

        for (String field : fields) {
            values.put(field, draftItem.get(field));
        }
        values.put("updated", now);
        values.put("updatedby", MyApplication.USER_ID);

        if (itemId == null) {
            values.put("created", now);
            values.put("createdby", MyApplication.USER_ID);
            long result = db.insert("draft_item", null, values);
            // db.insert returns the rowid of the new row, which becomes the item id used by all
            // child rows.
            itemId = String.valueOf(result);
            draftItem.put("id", itemId);
        } else {
            db.update("draft_item", values, "id = ?", new String[] {itemId});
        }

        return itemId;
    }

    /**
     * Upserts an item's division links. A map with an "id" updates that row, and a map without one
     * is inserted. Every row id written is returned in list order for deleteDivisions. For
     * inserted rows, the new id goes only into the returned list and is not put into the division
     * map.
     */
    protected List<String> saveDivisions(String itemId, List<Map<String, String>> divisions, String now) {
        List<String> divisionIds = new ArrayList();
        String tableName = "draft_item_division";

        String[] fields = new String[]{"division_id"};
        for (Map<String, String> division : divisions) {
            ContentValues values = new ContentValues();
            for (String field : fields) {
                values.put(field, division.get(field));
            }
            values.put("item_id", itemId);
            values.put("updated", now);
            values.put("updatedby", MyApplication.USER_ID);

            String id = division.get("id");

            if (id == null) {
                values.put("created", now);
                values.put("createdby", MyApplication.USER_ID);
                long result = db.insert(tableName, null, values);
                id = String.valueOf(result);
            } else {
                db.update(tableName, values, "id = ?", new String[] {id});
            }
            divisionIds.add(id);
        }
        return divisionIds;
    }

    /**
     * Deletes the item's division rows whose id is not in divisionIds. Example: rows 4, 5 and 6
     * exist and divisionIds is [4, 7]; the clause becomes "item_id = ? AND id NOT IN (4, 7)", so
     * rows 5 and 6 are removed.
     */
    protected void deleteDivisions(String itemId, List<String> divisionIds) {
        String tableName = "draft_item_division";
        String whereClause = "item_id = ? AND id NOT IN (" + TextUtils.join(", ", divisionIds) + ")";
        String[] whereArgs = new String[] {
                itemId
        };

        db.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Upserts the item's unit rows the same way as saveDivisions, copying uom_id, uom_rate,
     * selling_price and cost_price from each map. It returns the ids for deleteUoms.
     */
    protected List<String> saveUoms(String itemId, List<Map<String, String>> uoms, String now) {
        List<String> uomIds = new ArrayList();
        String tableName = "draft_item_uom";

        String[] fields = new String[]{"uom_id", "uom_rate", "selling_price", "cost_price"};
        for (Map<String, String> uom : uoms) {
            ContentValues values = new ContentValues();
            for (String field : fields) {
                values.put(field, uom.get(field));
            }
            values.put("item_id", itemId);
            values.put("updated", now);
            values.put("updatedby", MyApplication.USER_ID);

            String id = uom.get("id");

            if (id == null) {
                values.put("created", now);
                values.put("createdby", MyApplication.USER_ID);
                long result = db.insert(tableName, null, values);
                id = String.valueOf(result);
            } else {
                db.update(tableName, values, "id = ?", new String[] {id});
            }
            uomIds.add(id);
        }
        return uomIds;
    }

    /**
     * Removes the item's unit rows whose id is not in uomIds, as deleteDivisions does.
     */
    protected void deleteUoms(String itemId, List<String> uomIds) {
        String tableName = "draft_item_uom";
        String whereClause = "item_id = ? AND id NOT IN (" + TextUtils.join(", ", uomIds) + ")";
        String[] whereArgs = new String[] {
                itemId
        };

        db.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Upserts the item's barcode rows, copying uom_id and barcode, and returns their ids for
     * deleteBarcodes.
     */
    protected List<String> saveBarcodes(String itemId, List<Map<String, String>> barcodes, String now) {
        List<String> barcodeIds = new ArrayList();
        String tableName = "draft_item_barcode";

        String[] fields = new String[]{"uom_id", "barcode"};
        for (Map<String, String> barcode : barcodes) {
            ContentValues values = new ContentValues();
            for (String field : fields) {
                values.put(field, barcode.get(field));
            }
            values.put("item_id", itemId);
            values.put("updated", now);
            values.put("updatedby", MyApplication.USER_ID);

            String id = barcode.get("id");

            if (id == null) {
                values.put("created", now);
                values.put("createdby", MyApplication.USER_ID);

                long result = db.insert(tableName, null, values);
                id = String.valueOf(result);
            } else {
                db.update(tableName, values, "id = ?", new String[] {id});
            }
            barcodeIds.add(id);
        }
        return barcodeIds;
    }

    /**
     * Removes the item's barcode rows whose id is not in barcodeIds.
     */
    protected void deleteBarcodes(String itemId, List<String> barcodeIds) {
        String tableName = "draft_item_barcode";
        String whereClause = "item_id = ? AND id NOT IN (" + TextUtils.join(", ", barcodeIds) + ")";
        String[] whereArgs = new String[] {
                itemId
        };

        db.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Upserts the item's image rows, copying picture and thumbnail, and returns their ids for
     * deleteImages.
     */
    protected List<String> saveImages(String itemId, List<Map<String, String>> images, String now) {
        List<String> imageIds = new ArrayList();
        String tableName = "draft_item_image";

        String[] fields = new String[]{"picture", "thumbnail"};
        for (Map<String, String> image : images) {
            ContentValues values = new ContentValues();
            for (String field : fields) {
                values.put(field, image.get(field));
            }
            values.put("item_id", itemId);
            values.put("updated", now);
            values.put("updatedby", MyApplication.USER_ID);

            String id = image.get("id");

            if (id == null) {
                values.put("created", now);
                values.put("createdby", MyApplication.USER_ID);

                long result = db.insert(tableName, null, values);
                id = String.valueOf(result);
            } else {
                db.update(tableName, values, "id = ?", new String[] {id});
            }
            imageIds.add(id);
        }
        return imageIds;
    }

    /**
     * Removes the item's image rows whose id is not in imageIds.
     */
    protected void deleteImages(String itemId, List<String> imageIds) {
        String tableName = "draft_item_image";
        String whereClause = "item_id = ? AND id NOT IN (" + TextUtils.join(", ", imageIds) + ")";
        String[] whereArgs = new String[] {
                itemId
        };

        db.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Adds a mobile_sync row holding the draft's id and DocumentType.DI.name(). It returns the new
     * row id as a string, which saveDraftItem does not use.
     */
    protected String saveMobileSync(String itemId) {
        ContentValues values = new ContentValues();

        values.put("doc_id", itemId);
        values.put("doc_type", DocumentType.DI.name());

        long result = db.insert("mobile_sync", null, values);

        return String.valueOf(result);
    }

    /**
     * Removes the draft header, every child row keyed by its item_id, and its mobile_sync row in
     * one transaction. If any delete throws, all of them roll back and the method returns false.
     */
    public boolean deleteDraftItem(String itemId) {
        if (!initDbConnection(context)) {
            return false;
        }
        db.beginTransaction();
        try {
            db.delete("draft_item", "id = ?", new String[] {itemId});
            db.delete("draft_item_division", "item_id = ?", new String[] {itemId});
            db.delete("draft_item_uom", "item_id = ?", new String[] {itemId});
            db.delete("draft_item_barcode", "item_id = ?", new String[] {itemId});
            db.delete("draft_item_image", "item_id = ?", new String[] {itemId});
            // The sync row is matched on both doc_id and doc_type, so rows for other document
            // types that share the same id stay.
            db.delete("mobile_sync", "doc_id = ? AND doc_type = ? ", new String[] {
                    itemId, DocumentType.DI.name()
            });

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            if (db != null && db.isOpen()) {
                db.endTransaction();
            }
        }

        return true;
    }

    /**
     * Returns the picture column of a single image row, or null when no row matches. The argument
     * is matched against the image row's own id column, not item_id.
     */
    public String loadImage(String itemId) {
        Map<String, String> image = queryForMap("draft_item_image", new String[]{"picture"}, "id = ? ", new String[]{itemId}, null);
        if (image != null) {
            return image.get("picture");
        }
        return null;
    }

    /**
     * Checks, ignoring case, whether a code is already used by a product in item or by another
     * draft. Returns true when the connection or the query fails, so callers treat the code as
     * taken rather than accept it.
     */
    public boolean existsItemCode(String itemCode, String itemId) {
        if (!initDbConnection(context)) {
            return true;
        }
        Cursor cur = null;

        boolean exists = true;
        try {
            // SQLite's UPPER is applied to both sides so the comparison uses one case rule.
            String upperCode = itemCode;
            // The id exclusion is appended after the second SELECT, so it applies only to
            // draft_item. Editing draft 12 under its own code "ABC" does not match itself, but a
            // row in item with code "abc" still counts.
            String query = "SELECT id FROM item WHERE UPPER(code) = UPPER(?) " +
                    "UNION " +
                    "SELECT id FROM draft_item WHERE UPPER(code) = UPPER(?) " +
                    ((itemId != null)?("AND id <> " + itemId):"");

            String[] args = new String[]{upperCode, upperCode};

            logQuery(query, args);
            cur = db.rawQuery(query, args);

            // Any row from either side of the UNION means the code is in use.
            exists = cur.moveToNext();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return exists = true;
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return exists;
    }
}
