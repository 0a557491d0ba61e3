package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.object.CustomerCategory1Object;
import com.ixronex.ssp.object.CustomerCategory2Object;
import com.ixronex.ssp.object.ItemGroupObject;
import com.ixronex.ssp.util.MyApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Read-only lookups for category, item group and image tables. On failure the methods return null
 * (or 0 for counts) rather than throw, so callers must tell "no rows" apart from "no connection or
 * query error".
 */
public class SspDb extends DbUtil {


    private final String TAG;

    /**
     * Returns one object per customer_category_1 row in the database's own order, or null if the
     * connection cannot be opened or the query fails. An empty table gives an empty list, not
     * null.
     */
    public List<CustomerCategory1Object> loadCustomerCategory1() {
        if (!initDbConnection()) return null;

        List<CustomerCategory1Object> list = new ArrayList<CustomerCategory1Object>();

        Cursor cursor = null;
        try {
            String[] cols = {"id", "code", "description"};


            cursor = db.query("customer_category_1", cols, null, null, null, null, null, null);

            while(cursor.moveToNext()) {
                CustomerCategory1Object cat = new CustomerCategory1Object(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                list.add(cat);
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }
        return list;
    }

    /**
     * Same contract as loadCustomerCategory1, over customer_category_2.
     */
    public List<CustomerCategory2Object> loadCustomerCategory2() {
        if (!initDbConnection()) return null;

        List<CustomerCategory2Object> list = new ArrayList<CustomerCategory2Object>();

        Cursor cursor = null;
        try {
            String[] cols = {"id", "code", "description"};


            cursor = db.query("customer_category_2", cols, null, null, null, null, null, null);

            while(cursor.moveToNext()) {
                CustomerCategory2Object cat = new CustomerCategory2Object(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                list.add(cat);
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }
        return list;
    }

    /**
     * Inactive items are included by default.
     */
    public List<ItemGroupObject> loadItemGroups(String divisionId) {
        return loadItemGroups(divisionId, true);
    }

    /**
     * Lists item groups that have at least one item in the given division. Index 0 is always a
     * synthetic "All" entry with an empty id, so a successful result is never empty.
     */
    public List<ItemGroupObject> loadItemGroups(String divisionId, boolean includeInactive) {
        if (!initDbConnection()) return null;

        List<ItemGroupObject> list = new ArrayList<ItemGroupObject>();

        Cursor cursor = null;
        try {
            List<String> wheres = new ArrayList<>();
            QueryParams params = new QueryParams();

            // A null or empty id, or "999" in any case, drops the division filter and returns
            // groups across all divisions.
            if (divisionId != null && !divisionId.isEmpty() && !"999".equalsIgnoreCase(divisionId)) {
                // Here "id" is the alias of item_division, not an id column.
                wheres.add("id.division_id = ?");
                params.addParams(divisionId);
            }

            if (!includeInactive) {
                // Placeholders bind in the order they are added: division first, then status.
                // Reordering these blocks without reordering the clauses would bind the wrong
                // values.
                wheres.add("i.status = ?");
                params.addParams("a");
            }

            // DISTINCT is needed because the joins yield one row per item and division. For
            // example, a group with 3 items in 2 divisions would otherwise appear 6 times. The
            // WHERE fragment is padded with spaces so it joins cleanly to the text on either side.
            String query = "SELECT DISTINCT ig.id, ig.code, ig.description FROM item_group ig " +
                           "INNER JOIN item i ON ig.id = i.item_group_id " +
                           "INNER JOIN item_division id ON id.item_id = i.id " +
                           (!wheres.isEmpty()? " WHERE " + TextUtils.join(" AND ", wheres) + " " : "") +
                           "ORDER BY ig.description ASC";

            logQuery(query, params);
            cursor = db.rawQuery(query, params.toParams());

            // Added after the query runs but before its rows, so it stays first whatever the ORDER
            // BY returns. Callers can treat an empty id as "no group filter".
            list.add(new ItemGroupObject("", "All", "All"));
            // all filter
            while(cursor.moveToNext()) {
                list.add(new ItemGroupObject(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }
        return list;
    }

    /**
     * Returns every item_group row as a map keyed "id", "code" and "description", sorted by
     * description, with no "All" entry and no division or status filter.
     */
    public List<Map<String, String>> loadItemGroups() {
        if(!initDbConnection()) return null;
        List<Map<String, String>> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            String query = "SELECT DISTINCT item_group.id, item_group.code, item_group." +
                    "description FROM item_group ORDER BY item_group.description ASC";
            String[] params = new String[]{};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            while (cursor.moveToNext()) {
                Map<String, String> map = new ArrayMap<>();

                map.put("id", cursor.getString(0));
                map.put("code", cursor.getString(1));
                map.put("description", cursor.getString(2));

                list.add(map);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }

        return list;
    }

    /**
     * Same shape as loadItemGroups(), over item_group_1.
     */
    public List<Map<String, String>> loadItemGroup1s() {
        if(!initDbConnection()) return null;
        List<Map<String, String>> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            String query = "SELECT DISTINCT item_group_1.id, item_group_1.code, item_group_1." +
                    "description FROM item_group_1 ORDER BY item_group_1.description ASC";
            String[] params = new String[]{};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            while (cursor.moveToNext()) {
                Map<String, String> map = new ArrayMap<>();
                map.put("id", cursor.getString(0));
                map.put("code", cursor.getString(1));
                map.put("description", cursor.getString(2));

                list.add(map);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }

        return list;
    }

    /**
     * Same shape as loadItemGroups(), over item_group_2.
     */
    public List<Map<String, String>> loadItemGroup2s() {
        if(!initDbConnection()) return null;
        List<Map<String, String>> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            String query = "SELECT DISTINCT item_group_2.id, item_group_2.code, item_group_2." +
                    "description FROM item_group_2 ORDER BY item_group_2.description ASC";
            String[] params = new String[]{};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            while (cursor.moveToNext()) {
                Map<String, String> map = new ArrayMap<>();
                map.put("id", cursor.getString(0));
                map.put("code", cursor.getString(1));
                map.put("description", cursor.getString(2));

                list.add(map);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }

        return list;
    }

    public List<ItemGroupObject> loadItemGroups1(String divisionId) {
        return loadItemGroups1(divisionId, true);
    }

    /**
     * Mirrors loadItemGroups(String, boolean), but joins through item_group_01_id. The same "999",
     * empty-id and parameter-order rules apply.
     */
    public List<ItemGroupObject> loadItemGroups1(String divisionId, boolean includeInactive) {
        if (!initDbConnection()) return null;

        List<ItemGroupObject> list = new ArrayList<ItemGroupObject>();

        Cursor cursor = null;
        try {
            List<String> wheres = new ArrayList<String>();
            QueryParams params = new QueryParams();

            if (divisionId != null && !divisionId.isEmpty() && !"999".equalsIgnoreCase(divisionId)) {
                wheres.add("id.division_id = ?");
                params.addParams(divisionId);
            }

            if (!includeInactive) {
                wheres.add("i.status = ?");
                params.addParams("a");
            }

            String query = "SELECT DISTINCT ig.id, ig.code, ig.description FROM item_group_1 ig " +
                    " INNER JOIN item i ON ig.id = i.item_group_01_id "+
                    "INNER JOIN item_division id ON id.item_id = i.id " +
                    (!wheres.isEmpty() ? " WHERE " + TextUtils.join(" AND ", wheres) + " " : "") +
                    "ORDER BY ig.description ASC";

            logQuery(query, params);
            cursor = db.rawQuery(query, params.toParams());

            list.add(new ItemGroupObject("", "All", "All"));
            // all filter
            while (cursor.moveToNext()) {
                list.add(new ItemGroupObject(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }
        return list;
    }

    public ArrayList<ItemGroupObject> loadItemGroups2(Context context, String divisionId) {
        return loadItemGroups2(context, divisionId, true);
    }

    /**
     * Mirrors loadItemGroups1, but joins through item_group_02_id and returns an ArrayList.
     */
    public ArrayList<ItemGroupObject> loadItemGroups2(Context context, String divisionId, boolean includeInactive) {
        if (!initDbConnection()) return null;

        ArrayList<ItemGroupObject> list = new ArrayList<ItemGroupObject>();

        Cursor cursor = null;
        try {
            List<String> wheres = new ArrayList<>();
            QueryParams params = new QueryParams();

            if (divisionId != null && !divisionId.isEmpty() && !"999".equalsIgnoreCase(divisionId)) {
                wheres.add("id.division_id = ?");
                params.addParams(divisionId);
            }

            if (!includeInactive) {
                wheres.add("i.status = ?");
                params.addParams("a");
            }

            String query = "SELECT DISTINCT ig.id, ig.code, ig.description FROM item_group_2 ig " +
                    "INNER JOIN item i ON ig.id = i.item_group_02_id " +
                    "INNER JOIN item_division id ON id.item_id = i.id " +
                    (!wheres.isEmpty()? " WHERE " + TextUtils.join(" AND ", wheres) + " " : "") +
                    "ORDER BY ig.description ASC";

            logQuery(query, params);
            cursor = db.rawQuery(query, params.toParams());

            list.add(new ItemGroupObject("", "All", "All"));
            // all filter
            while(cursor.moveToNext()) {
                list.add(new ItemGroupObject(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }
        return list;
    }

    /**
     * Returns null, not an empty Vector, when the promotion has no images. Callers must null-check
     * before iterating. Each map holds only the "picture" value.
     */
    public Vector<HashMap<String, Object>> getPromoImage(Context ctx, String promotionHdrId) {
        // Assigns the shared db field as a side effect. A connection failure also shows a toast,
        // so ctx must be able to show one.
        if ((db = getDbConnection(ctx)) == null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, Object>> imageList = null;

        Cursor cursor = null;
        try {
            String[] cols = {"id", "picture", "description"};
            String where = "promotion_hdr_id=?";

            cursor = db.query("promotion_image", cols, where, new String[]{promotionHdrId}, null, null, null, null);

            int numberOfRows = cursor.getCount();
            // Position is set before the loop because the loop reads the current row first and
            // then advances.
            cursor.moveToFirst();

            if (numberOfRows > 0) {
                imageList = new Vector<HashMap<String, Object>>();
            }

            for (int x = 0; x < numberOfRows; x++) {
                String id = cursor.getString(0);
                if (id != null) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    String picture = cursor.getString(1);
                    map.put("picture", picture);
                    imageList.add(x, map);
                }
                cursor.moveToNext();
            }

            cursor.close();

        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage());
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }
        return imageList;
    }

    /**
     * Returns 0 on a connection failure or query error, the same value as an item with no images.
     */
    public int countItemImages(Context ctx, String itemId) {
        if ((db = getDbConnection(ctx)) == null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return 0;
        }

        Cursor cursor = null;
        try {
            String[] cols = {"id", "picture", "description"};
            String where = "item_id=?";

            cursor = db.query("item_image", cols, where, new String[]{itemId}, null, null, null, null);

            return cursor.getCount();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return 0;
        } finally {
            closeCursors(cursor);
        }
    }

    /**
     * Position 0 means the first matching row.
     */
    public HashMap<String,Object> getSingleItemImageByItemId(Context ctx, String itemId) {
        return getItemImageByItemId(ctx, itemId, 0);
    }

    public HashMap<String, Object> getSingleItemThumbnailByItemId(Context ctx, String itemId) {
        return getItemThumbnailByItemId(ctx, itemId, 0);
    }

    /**
     * The limit string is "offset, count", so pos 2 gives "2, 1" and reads the third matching row.
     * Returns null when pos is past the last row, when the row's id is null, or on any error.
     * Errors are logged and not rethrown.
     */
    public HashMap<String, Object> getItemImageByItemId(Context ctx, String itemId, int pos) {
        if ((db = getDbConnection(ctx)) == null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, Object> map = null;

        Cursor cursor = null;
        try {
            String[] cols = {"id", "picture", "description"};
            String where = "item_id=?";

            cursor = db.query("item_image", cols, where, new String[]{itemId}, null, null, null, pos + ", 1");

            int numberOfRows = cursor.getCount();
            // Only the first row is read; the limit guarantees at most one.
            cursor.moveToFirst();

            if (numberOfRows > 0) {
                String id = cursor.getString(0);
                if (id != null) {
                    map = new HashMap<String, Object>();
                    String picture = cursor.getString(1);
                    map.put("picture", picture);
                }
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(cursor);
        }
        return map;
    }

    /**
     * Same lookup as getItemImageByItemId, but reads the thumbnail column and stores it under the
     * key "thumbnail", not "picture".
     */
    public HashMap<String, Object> getItemThumbnailByItemId(Context ctx, String itemId, int pos) {
        if ((db = getDbConnection(ctx)) == null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, Object> map = null;

        Cursor cursor = null;
        try {
            String[] cols = {"id", "thumbnail", "description"};
            String where = "item_id=?";

            cursor = db.query("item_image", cols, where, new String[]{itemId}, null, null, null, pos + ", 1");

            int numberOfRows = cursor.getCount();
            cursor.moveToFirst();

            if (numberOfRows > 0) {
                String id = cursor.getString(0);
                if (id != null) {
                    map = new HashMap<String, Object>();
                    String picture = cursor.getString(1);
                    map.put("thumbnail", picture);
                }
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(cursor);
        }
        return map;
    }

    /**
     * Same contract as getPromoImage, keyed by item_id on item_image. Returns null when the item
     * has no images.
     */
    public Vector<HashMap<String, Object>> getItemImage(Context ctx, String itemId) {
        if ((db = getDbConnection(ctx)) == null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, Object>> imageList = null;

        Cursor cursor = null;
        try {
            String[] cols = {"id", "picture", "description"};
            String where = "item_id=?";

            cursor = db.query("item_image", cols, where, new String[]{itemId}, null, null, null, null);

            int numberOfRows = cursor.getCount();
            cursor.moveToFirst();

            if (numberOfRows > 0) {
                imageList = new Vector<HashMap<String, Object>>();
            }

            for (int x = 0; x < numberOfRows; x++) {
                String id = cursor.getString(0);
                if (id != null) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    String picture = cursor.getString(1);
                    map.put("picture", picture);
                    imageList.add(x, map);
                }
                cursor.moveToNext();
            }

            cursor.close();

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }
        return imageList;
    }

}
