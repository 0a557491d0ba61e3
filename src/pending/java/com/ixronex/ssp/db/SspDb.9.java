package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.util.MyApplication;
import java.util.Optional;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Query helpers that return rows as string maps, vectors or model objects. Every method that takes
 * a Context shows a toast and returns null when no connection is available; the other methods
 * return null silently when initDbConnection fails.
 */
public class SspDb extends DbUtil {
    private final String TAG;

    /**
     * Returns the rate in force today for the currency, under the key "rate". Returns null when no
     * row covers today or when the query fails.
     */
    public HashMap<String, String> loadCurrencyRateById(Context context, String id) {
        db = getDbConnection(context);
        
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
        
        HashMap<String, String> rate = null;
        try {
            Date date = new Date();
            // The zero-padded yyyy-MM-dd form makes string comparison follow date order, so
            // valid_from and valid_to can be compared as text. Today is bound to both
            // placeholders, and the range includes both ends.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String query = "SELECT rate FROM currency_rate WHERE currency_id= ? AND valid_from <= ? AND valid_to >= ?";
            
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(id), dateFormat.format(date), dateFormat.format(date)});
            Log.v(toString(), "query"+query);
            // When several rows cover today, only the first one the cursor returns is used.
            if (c.moveToFirst()) {
                rate = new HashMap<String, String>();
                rate.put("rate", c.getString(0));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            rate = null;
        } finally {
            if (db != null)
                db.isOpen();
        }
        
        return rate;
    }

    /**
     * Returns the term and its type, or null when the id has no match or the query fails. The
     * type's code and description use the keys "Type Code" and "Type Desc", which contain spaces.
     */
    public HashMap<String, String> loadTermById(Context context, String id) {
        db = getDbConnection(context);
        
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
        
        HashMap<String, String> terms = null;
        Cursor c = null;
        
        try {
            String query = "SELECT terms.id, terms.code, terms.description, terms.period, terms.type_id, terms_type.code, terms_type.description FROM terms, terms_type ON terms.type_id = terms_type.id WHERE terms.id = ?";
            Log.d(TAG, query);
            
            c = db.rawQuery(query, new String[]{String.valueOf(id)});

            if (c.moveToFirst()) {
                terms = new HashMap<String, String>();
                terms.put("id", c.getString(0));
                terms.put("code", c.getString(1));
                terms.put("description", c.getString(2));
                
                String period = c.getString(3);

                // A period that is not a whole number is stored as 0
                try {
                    // Integer.parseInt also throws NumberFormatException on null, so a null period
                    // becomes "0" as well. For example, "30" is kept, while "30.5" and "" both
                    // become "0".
                    Integer.parseInt(period);
                } catch (NumberFormatException e) {
                    period = String.valueOf(0);
                }
                terms.put("period", period);
                terms.put("type_id", c.getString(4));
                terms.put("Type Code", c.getString(5));
                terms.put("Type Desc", c.getString(6));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            terms = null;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return terms;
    }

    /**
     * Returns the same keys as loadTermById, but looks the term up by code. The period is returned
     * as stored, without the whole-number check.
     */
    public HashMap<String, String> loadTermByCode(Context context, String code) {
        db = getDbConnection(context);
        
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, String> terms = null;

        try { 
            String query = "SELECT terms.id, terms.code, terms.description, terms.period, terms.type_id, terms_type.code, terms_type.description FROM terms, terms_type ON terms.type_id = terms_type.id WHERE terms.code = ?";
            
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(code)});

            if (c.moveToFirst()) {
                terms = new HashMap<String, String>();
                terms.put("id", c.getString(0));
                terms.put("code", c.getString(1));
                terms.put("description", c.getString(2));
                terms.put("period", c.getString(3));
                terms.put("type_id", c.getString(4));
                terms.put("Type Code", c.getString(5));
                terms.put("Type Desc", c.getString(6));
            }
            c.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            terms = null;
        } finally {
            if (db != null)
                db.isOpen();
        }
        return terms;
    }
    
    /**
     * Returns null, not an empty vector, when nothing matches or the query fails. The search value
     * matches anywhere in the code or the description.
     */
    public Vector<?> searchItemGroup(Context context, String searchValue){
        db = getDbConnection(context);
        
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
        
        Vector<HashMap<String, String>> dataList = null;
        
        try {
            String[] columns = { "id", "code", "description" };
            Cursor c = db.query("item_group", columns, "code LIKE ? OR description LIKE ?", new String[]{"%" + searchValue + "%", "%" + searchValue + "%"}, null, null, null, null);
            int count = c.getCount();
            c.moveToFirst();
            
            // The vector is only created when there is at least one row, so callers must handle
            // null for "no results".
            if (count > 0)
                dataList = new Vector<HashMap<String, String>>();
            
            for (int index=0; index < count; index++) {
                // Rows with a null id are skipped.
                if (c.getString(0) != null) {
                    HashMap<String, String> groups = new HashMap<String, String>();
                    groups.put("id", c.getString(0));
                    groups.put("code", c.getString(1));
                    groups.put("description", c.getString(2));
                    dataList.add(index, groups);
                }
                
                c.moveToNext();
            }
            c.close();
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            dataList = null;
        } finally {
            if (db != null)
                db.isOpen();
        }
        return dataList;
    }
    
    /**
     * The id must not be null, because equalsIgnoreCase is called on it before the try block.
     */
    public HashMap<String, String> loadBranchById(Context context, String id) {
        db = getDbConnection(context);
        
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
        
        HashMap<String, String> branches = null;
        
        // An empty id is searched as "-1" instead.
        String filterId = id.equalsIgnoreCase("")?"-1":id;
        
        try {
            String[] columns = { "id", "code", "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_postcode", "area_id", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02", "del_attention", "name" };
            Cursor c = db.query("customer_branch", columns, "id = ?", new String[]{filterId}, null, null, null);

            if (c.moveToFirst()) {
                branches = new HashMap<String, String>();
                branches.put("id", c.getString(0));
                branches.put("code", c.getString(1));
                branches.put("del_address_01", c.getString(2));
                branches.put("del_address_02", c.getString(3));
                branches.put("del_address_03", c.getString(4));
                branches.put("del_address_04", c.getString(5));
                branches.put("del_postcode", c.getString(6));
                
                String filterAreaId = c.getString(7);
                branches.put("area_id", filterAreaId); 
                branches.put("del_phone_01", c.getString(8));
                branches.put("del_phone_02", c.getString(9));
                branches.put("del_fax_01", c.getString(10));
                branches.put("del_fax_02", c.getString(11));
                branches.put("del_attention", c.getString(12));
                branches.put("name", c.getString(13));
                
                String[] areaColumns = { "id", "code", "description" };
                // The area is looked up using the branch's area_id. AreaCode and AreaDesc are
                // added only when a matching area row exists.
                Cursor cArea = db.query("area", areaColumns, "id="+filterAreaId, null, null, null, null);
                
                if (cArea.moveToFirst()) {
                    branches.put("AreaCode", cArea.getString(1));
                    branches.put("AreaDesc", cArea.getString(2));
                }
                cArea.close();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            branches = null;
        } finally {
            if (db != null)
                db.isOpen();
        }
        return branches;
    }

    /**
     * The vendor counterpart of loadBranchById. Its columns have no "del_" prefix, it returns an
     * ArrayMap, and both cursors are closed in the finally block.
     */
    public Map<String,String> loadVendorBranchById(String id) {
        if(!initDbConnection()) return null;

        Map<String, String> branches = null;
        // The id must not be null, and an empty id is searched as "-1", as in loadBranchById.
        String filterId = id.equalsIgnoreCase("")?"-1":id;
        Cursor c = null;
        Cursor cArea = null;

        try {
            String[] columns = { "id", "code", "address_01", "address_02", "address_03", "address_04", "postcode", "area_id", "phone_01", "phone_02", "fax_01", "fax_02", "attention", "name" };
            c = db.query("vendor_branch", columns, "id = ?", new String[]{filterId}, null, null, null);

            if (c.moveToFirst()) {
                branches = new ArrayMap<>();
                branches.put("id", c.getString(0));
                branches.put("code", c.getString(1));
                branches.put("address_01", c.getString(2));
                branches.put("address_02", c.getString(3));
                branches.put("address_03", c.getString(4));
                branches.put("address_04", c.getString(5));
                branches.put("postcode", c.getString(6));

                String filterAreaId = c.getString(7);
                branches.put("area_id", filterAreaId);
                branches.put("phone_01", c.getString(8));
                branches.put("phone_02", c.getString(9));
                branches.put("fax_01", c.getString(10));
                branches.put("fax_02", c.getString(11));
                branches.put("attention", c.getString(12));
                branches.put("name", c.getString(13));

                String[] areaColumns = { "id", "code", "description" };
                cArea = db.query("area", areaColumns, "id="+filterAreaId, null, null, null, null);

                if (cArea.moveToFirst()) {
                    branches.put("AreaCode", cArea.getString(1));
                    branches.put("AreaDesc", cArea.getString(2));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            branches = null;
        } finally {
            closeCursors(c, cArea);
        }
        return branches;
    }
    
    public List<Map<String, String>> findUomsByKeyword(String itemId, String keyword, String filter) {
        return findUomsByKeyword(itemId, keyword, new String[]{filter});
    }

    /**
     * The parameters must stay in placeholder order: the keyword pattern twice, then itemId, then
     * one pattern per filter. For example, with filters {"S"} the query gains "AND
     * gl_account_sales NOT LIKE ? " and the parameters end with "%S%". An empty array adds no
     * clause.
     */
    public List<Map<String, String>> findUomsByKeyword(String itemId, String keyword, String[] filters) {
        // The trailing space is needed so that the appended clauses and the ORDER BY stay separate
        // tokens.
        String query = "SELECT iu.id, iu.uom_id, iu.uom_rate, u.code, u.description FROM uom u LEFT JOIN item_uom iu ON u.id = iu.uom_id WHERE (u.code LIKE ? OR u.description LIKE ?) AND item_id = ? ";
        QueryParams params = new QueryParams("%"+keyword+"%", "%"+keyword+"%", itemId);
        
        StringBuilder sb = new StringBuilder();

        int len = filters.length;
        for(int i = 0; i < len; i++) {
            String filter = filters[i];

            params.addParams("%"+filter+"%");
            sb.append("AND gl_account_sales NOT LIKE ? ");
        }

        query += sb.toString()+"ORDER BY uom_rate ASC";

        return queryForModels(query, params.toParams(), c -> {
            Map<String, String> map = new ArrayMap<>();

            map.put("id", c.getString(0));
            map.put("uom_id", c.getString(1));
            map.put("uom_rate", c.getString(2));
            map.put("code", c.getString(3));
            map.put("description", c.getString(4));

            return map;
        });
    }

    /**
     * Returns the item's UOM with the given id. If the item has no such UOM, it returns whichever
     * UOM of the item the database lists first. Returns null only when the item has no UOM at all.
     */
    public Map<String, String> loadItemUOMById(String uomId, String itemId) {
        // Check whether UOM exists for item.
        String query = "SELECT iu.uom_id, iu.uom_rate, u.code, iu.gl_account_sales FROM uom u JOIN item_uom iu ON u.id = iu.uom_id WHERE u.id = ? AND iu.item_id = ? ";
        Map<String, String> uom = queryForModel(query, new QueryParams(uomId, itemId).toParams(), c -> {
            Map<String, String> map = new HashMap<>();

            map.put("uom_id", c.getString(0));
            map.put("uom_rate", c.getString(1));
            map.put("code", c.getString(2));
            map.put("gl_account_sales", c.getString(3));

            return map;
        });

        if(uom == null) {
            // UOM doesn't exist. Get first available uom of item.
            query = "SELECT iu.uom_id, iu.uom_rate, u.code, iu.gl_account_sales FROM uom u JOIN item_uom iu ON u.id = iu.uom_id WHERE iu.item_id = ? LIMIT 1";

            uom = queryForModel(query, new QueryParams(itemId).toParams(), c -> {
                Map<String, String> map = new HashMap<>();

                map.put("uom_id", c.getString(0));
                map.put("uom_rate", c.getString(1));
                map.put("code", c.getString(2));
                map.put("gl_account_sales", c.getString(3));

                return map;
            });
        }

        return uom;
    }

    /**
     * When loadForSales is true, every UOM is returned. Otherwise, UOMs whose gl_account_sales
     * contains "S" are excluded.
     */
    public List<UomObject> loadItemUomsByItemId(String itemId, boolean loadForSales) {
        if(loadForSales) {
            return findUomsByItemId(itemId);
        }

        return findUomsByItemId(itemId, "S");
    }


    public List<UomObject> findUomsByItemId(String itemId) {
        return findUomsByItemId(itemId, new String[]{});
    }

    public List<UomObject> findUomsByItemId(String itemId, String filter) {
        return findUomsByItemId(itemId, new String[]{filter});
    }

    /**
     * Builds the same filter clauses as findUomsByKeyword: one NOT LIKE clause and one "%filter%"
     * parameter per entry, after itemId. The results are ordered by uom_rate, smallest first.
     */
    public List<UomObject> findUomsByItemId(String itemId, String[] filters) {
        String query = "SELECT iu.id, iu.uom_id, iu.uom_rate, u.code, u.description FROM uom u LEFT JOIN item_uom iu ON u.id = iu.uom_id WHERE item_id = ? ";
        QueryParams params = new QueryParams(itemId);

        StringBuilder sb = new StringBuilder();
        for(String filter : filters) {
            params.addParams("%"+filter+"%");
            sb.append("AND gl_account_sales NOT LIKE ? ");
        }

        query += sb.toString()+"ORDER BY uom_rate ASC";

        return queryForModels(query, params.toParams(), c -> {
            String uomId = c.getString(1);
            String rate = c.getString(2);
            String uomCode = c.getString(3);

            // Each UomObject is built from uom_id, code and rate, with "0.00" as the fourth
            // argument. The row's iu.id and description are not used.
            return new UomObject(uomId, uomCode, rate, "0.00");
        });
    }

    public UomObject findSmallestUomByItemId(String itemId) {
        return findSmallestUomByItemId(itemId, new String[]{});
    }

    public UomObject findSmallestUomByItemId(String itemId, String filter) {
        return findSmallestUomByItemId(itemId, new String[]{filter});
    }

    /**
     * Returns the UOM with the lowest uom_rate that passes the filters. This method never returns
     * null.
     */
    public UomObject findSmallestUomByItemId(String itemId, String[] filters) {
        String query = "SELECT iu.id, iu.uom_id, iu.uom_rate, u.code, u.description FROM uom u LEFT JOIN item_uom iu ON u.id = iu.uom_id WHERE item_id = ? ";
        QueryParams params = new QueryParams(itemId);

        StringBuilder sb = new StringBuilder();
        for(String filter : filters) {
            params.addParams("%"+filter+"%");
            sb.append("AND gl_account_sales NOT LIKE ? ");
        }

        query += sb.toString()+"ORDER BY uom_rate ASC LIMIT 1";

        Optional<UomObject> optUom = Optional.ofNullable(queryForModel(query, params.toParams(), c -> {
            String uomId = c.getString(1);
            String rate = c.getString(2);
            String uomCode = c.getString(3);

            return new UomObject(uomId, uomCode, rate, "0.00");
        }));

        // When the item has no matching UOM, it returns a placeholder with an empty id, code
        // "UNIT" and rate "1".
        return optUom.orElseGet(() -> new UomObject("", "UNIT", "1", "0.00"));
    }

    /**
     * Reasons whose type is empty match every requested type. Returns null when nothing matches or
     * the query fails.
     */
    public Vector<?> searchReason(Context context, String type, String searchValue) {
        db = getDbConnection(context);
        
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
        
        Vector<HashMap<String, String>> dataList = null;
        
        try {
            String query = "SELECT id, code, description FROM reason WHERE (type=? OR type='') AND (code LIKE ? OR description LIKE ?) ORDER BY code";
            
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(type), "%"+searchValue+"%", "%"+searchValue+"%"});
            int count = c.getCount();
            c.moveToFirst();
            
            if (count > 0)
                dataList = new Vector<HashMap<String,String>>();
            
            for(int index=0; index < count; index++) {
                if (c.getString(0) != null) {
                    HashMap<String, String> reason = new HashMap<String, String>();
                    reason.put("id", c.getString(0));
                    reason.put("code", c.getString(1));
                    reason.put("description", c.getString(2));
                    dataList.add(index, reason);
                }
                
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            dataList = null;
        } finally {
            if (db != null)
                db.isOpen();
        }
        
        return dataList;
    }
    
    /**
     * Returns null when the id has no match or the query fails.
     */
    public HashMap<String, String> loadReasonById(Context context, String id) {
        db = getDbConnection(context);
        
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
        
        HashMap<String, String> reason = null;
        try {
            String[] columns = {"id", "code", "description" };
            Cursor c = db.query("reason", columns, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
            
            if (c.moveToFirst()) {
                reason = new HashMap<String, String>();
                reason.put("id", c.getString(0));
                reason.put("code", c.getString(1));
                reason.put("description", c.getString(2));
            }
            
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            reason = null;
        } finally {
            if (db != null)
                db.isOpen();
        }
        
        return reason;
    }

    /**
     * Only reasons with status "1" are returned, and a reason is the default only when is_default
     * is "1". Unlike the Vector searches, this returns an empty list when nothing matches, and
     * null only on failure.
     */
    public List<ReasonObject> loadReasonsByType(String type) {
        if(!initDbConnection()) return null;

        Cursor c = null;
        List<ReasonObject> reasons = new ArrayList<>();

        try {
            // The second parameter is the empty type, so reasons that apply to all types are
            // included, as in searchReason.
            QueryParams params = new QueryParams(type, "", "1");
            String query = "SELECT id, code, description, is_default FROM reason WHERE (type = ? OR type = ?) AND status = ? ORDER BY code";

            logQuery(query, params);
            c = db.rawQuery(query, params.toParams());
            while(c.moveToNext()) {
                reasons.add(new ReasonObject(c.getString(0), c.getString(1), c.getString(2), "1".equalsIgnoreCase(c.getString(3))));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            reasons = null;
        } finally {
            closeCursors(c);
        }

        return reasons;
    }
    
    /**
     * On success the result always contains at least the "NONE" entry, so it is never empty. It is
     * null only on failure.
     */
    public Vector<?> searchTaxGroup(Context context, String searchValue) {
        db = getDbConnection(context);
        
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
        
        Vector<HashMap<String, String>> dataList = null;

        try {
            String[] columns = { "id", "code", "description", "inclusive", "rate" };
            Cursor c = db.query("tax_group", columns, "code LIKE ? OR description LIKE ?", new String[]{"%" + searchValue + "%", "%" + searchValue + "%"}, null, null, null, null);
            int count = c.getCount();
            c.moveToFirst();

            dataList = new Vector<HashMap<String, String>>();

            // The "NONE" tax group always comes first
            HashMap<String, String> none = new HashMap<String, String>();
            none.put("id", "0");
            none.put("code", "NONE");
            none.put("description", "NONE");
            none.put("inclusive", "N");
            none.put("rate", "0");

            dataList.add(0, none);
            
            for (int index=0; index < count; index++) {
                if (c.getString(0) != null) {
                    HashMap<String, String> groups = new HashMap<String, String>();
                    groups.put("id", c.getString(0));
                    groups.put("code", c.getString(1));
                    groups.put("description", c.getString(2));
                    groups.put("inclusive", c.getString(3));
                    groups.put("rate", c.getString(4));
                    // Database rows are shifted one place to follow "NONE": the first row goes to
                    // index 1.
                    dataList.add(index+1, groups);
                }
                
                c.moveToNext();
            }
            c.close();
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            dataList = null;
        } finally {
            if (db != null)
                db.isOpen();
        }
        return dataList;
    }

    /**
     * Returns null when the id has no match or the query fails. A lookup for "0" does not return
     * the "NONE" entry that searchTaxGroup adds, because that entry is never stored in the table.
     */
    public HashMap<String, String> loadTaxGroupById(Context context, String id) {
        db = getDbConnection(context);
        
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
        
        HashMap<String, String> taxGroup = null;
        try {
            String[] columns = { "id", "code", "description", "inclusive", "rate" };
            Cursor c = db.query("tax_group", columns, "id=?", new String[]{String.valueOf(id)}, null, null, null);
            
            if (c.moveToFirst()) {
                taxGroup = new HashMap<String, String>();
                taxGroup.put("id", c.getString(0));
                taxGroup.put("code", c.getString(1));
                taxGroup.put("description", c.getString(2));
                taxGroup.put("inclusive", c.getString(3));
                taxGroup.put("rate", c.getString(4));
            }
            c.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            taxGroup = null;
        } finally {
            if (db != null)
                db.isOpen();
        }
        return taxGroup;
    }
}
