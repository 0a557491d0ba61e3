package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

public class SspDb extends DbUtil {

    private final String TAG;

    //------------------------------ TRANSFER SUGGESTION ITEMS ---------------------------------------

    public Vector<?> loadTransferSuggestByItemGroup(Context context, String search, int day, String itemGroupId){
        if(!initDbConnection()){
            return null;
        }

        Vector<HashMap<String, Object>> orderLst = new Vector<>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar cl = Calendar.getInstance();
            String curDate = sdf.format(cl.getTime()) + " 23:59:59";
            cl.add(Calendar.DATE, (day * -1));
            String prevDate = sdf.format(cl.getTime()) + " 00:00:00";
            String sql = "SELECT dt.item_id, i.code, i.description, i.description1," +
                    "i.description || ' ' || i.description1 || ' ' || i.dimension AS desc," +
                    "sum(qty * uom_rate) as ttl_qty, u.code, dt.uom_id, i.dimension, i.barcode FROM `do_inv_dtl` dt " +
                    "INNER JOIN `do_inv_hdr` dh ON dh.id = dt.hdr_id " +
                    "INNER JOIN `uom` u ON u.id = dt.uom_id "+
                    "INNER JOIN `item` i ON i.id = dt.item_id AND i.status = 'a' " +
                    "WHERE dh.salesman_id = " + MyApplication.USER_ID + " AND dh.status = 4 and dh.order_type = 'v' " +
                    "AND (" +
                    DbUtil.getLikeKeyword("i.code", search) + " OR " +
                    DbUtil.getLikeKeyword("i.barcode", search) + " OR " +
                    DbUtil.getLikeKeyword("desc", search) + ") " +
                    "AND i.item_group_id = ? " +
                    "AND price > 0 " +
                    "AND dh.doc_date >= '" + prevDate + "'" + " " +
                    "AND dh.doc_date <= '" + curDate + "'" + " ";
            sql += "GROUP BY dt.item_id";
            Cursor cursor = db.rawQuery(sql, new String[]{itemGroupId});
            int size = cursor.getCount();
            cursor.moveToFirst();
            for(int j=0; j<size; j++){
                if ( cursor.getString(0) != null ) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put(DoInvDtlModel.CONTENT_URI+"/item_id", cursor.getString(0));
                    data.put(ItemModel.CONTENT_URI+"/code", cursor.getString(1));
                    data.put(ItemModel.CONTENT_URI+"/description", cursor.getString(2));
                    data.put(ItemModel.CONTENT_URI+"/description1", cursor.getString(3));
                    data.put(DoInvDtlModel.CONTENT_URI+"/qty", cursor.getString(5));
                    data.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(8));
                    data.put(UomModel.CONTENT_URI+"/barcode", cursor.getString(9));
                    data.put(DoInvDtlModel.CONTENT_URI+"/isChecked", "true");

                    UomObject tmpUomObj = findSmallestUomByItemId((String)data.get(DoInvDtlModel.CONTENT_URI+"/item_id"));
                    if(tmpUomObj != null){
                        data.put(UomModel.CONTENT_URI+"/code", tmpUomObj.getStrUomCode());
                        data.put(UomModel.CONTENT_URI+"/id", tmpUomObj.getStrUomId());
                        orderLst.add(data);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if(db!=null){
                if(db.isOpen()){
                }
            }
        }
        return orderLst;
    }

    public Vector<?> loadTransferSuggestByCategory(Context context, String search, int day, String itemGroupId){
        if((db = getDbConnection(context)) == null){
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, Object>> orderLst = new Vector<>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar cl = Calendar.getInstance();
            String curDate = sdf.format(cl.getTime()) + " 23:59:59";
            cl.add(Calendar.DATE, (day * -1));
            String prevDate = sdf.format(cl.getTime()) + " 00:00:00";
            String sql = "SELECT dt.item_id, i.code, i.description, i.description1," +
                    "i.description || ' ' || i.description1  || ' ' || i.dimension AS desc," +
                    "sum(qty * uom_rate) as ttl_qty, u.code, dt.uom_id, i.dimension, i.barcode FROM " +
                    "`do_inv_dtl` dt " +
                    "INNER JOIN `do_inv_hdr` dh ON dh.id = dt.hdr_id  " +
                    "INNER JOIN `uom` u ON u.id = dt.uom_id "+
                    "INNER JOIN `item` i ON i.id = dt.item_id AND i.status = 'a' " +
                    "WHERE dh.salesman_id = " + MyApplication.USER_ID + " AND dh.status = 4 and dh.order_type = 'v' " +
                    "AND (" +
                    DbUtil.getLikeKeyword("i.code", search) + " OR " +
                    DbUtil.getLikeKeyword("i.barcode", search) + " OR " +
                    DbUtil.getLikeKeyword("desc", search) + ") " +
                    "AND i.item_group_01_id = ? " +
                    "AND price > 0 " +
                    "AND dh.doc_date >= '" + prevDate + "'" + " " +
                    "AND dh.doc_date <= '" + curDate + "'" + " ";
            sql += "GROUP BY dt.item_id";
            Cursor cursor = db.rawQuery(sql, new String[]{itemGroupId});
            int size = cursor.getCount();
            cursor.moveToFirst();
            for(int j=0; j<size; j++){
                if ( cursor.getString(0) != null ) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put(DoInvDtlModel.CONTENT_URI+"/item_id", cursor.getString(0));
                    data.put(ItemModel.CONTENT_URI+"/code", cursor.getString(1));
                    data.put(ItemModel.CONTENT_URI+"/description", cursor.getString(2));
                    data.put(ItemModel.CONTENT_URI+"/description1", cursor.getString(3));
                    data.put(DoInvDtlModel.CONTENT_URI+"/qty", cursor.getString(5));
                    data.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(8));
                    data.put(ItemModel.CONTENT_URI+"/barcode", cursor.getString(9));
                    data.put(DoInvDtlModel.CONTENT_URI+"/isChecked", "true");

                    UomObject tmpUomObj = findSmallestUomByItemId((String)data.get(DoInvDtlModel.CONTENT_URI+"/item_id"));
                    if(tmpUomObj != null){
                        data.put(UomModel.CONTENT_URI+"/code", tmpUomObj.getStrUomCode());
                        data.put(UomModel.CONTENT_URI+"/id", tmpUomObj.getStrUomId());
                        orderLst.add(data);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if(db!=null){
                if(db.isOpen()){
                }
            }
        }

        return orderLst;
    }

    public Vector<?> loadTransferSuggestByItemGroup2(Context context, String search, int day, String itemGroupId){
        if((db = getDbConnection(context)) == null){
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, Object>> orderLst = new Vector<>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar cl = Calendar.getInstance();
            String curDate = sdf.format(cl.getTime()) + " 23:59:59";
            cl.add(Calendar.DATE, (day * -1));
            String prevDate = sdf.format(cl.getTime()) + " 00:00:00";
            String sql = "SELECT dt.item_id, i.code, i.description, i.description1," +
                    "i.description || ' ' || i.description1 || ' ' || i.dimension AS desc," +
                    "sum(qty * uom_rate) as ttl_qty, u.code, dt.uom_id, i.dimension, i.barcode FROM " +
                    "`do_inv_dtl` dt " +
                    "INNER JOIN `do_inv_hdr` dh ON dh.id = dt.hdr_id  " +
                    "INNER JOIN `uom` u ON u.id = dt.uom_id "+
                    "INNER JOIN `item` i ON i.id = dt.item_id AND i.status = 'a' " +
                    "WHERE dh.salesman_id = " + MyApplication.USER_ID + " AND dh.status = 4 and dh.order_type = 'v' " +
                    "AND (" +
                    DbUtil.getLikeKeyword("i.code", search) + " OR " +
                    DbUtil.getLikeKeyword("i.barcode", search) + " OR " +
                    DbUtil.getLikeKeyword("desc", search) + ") " +
                    "AND i.item_group_02_id = ? " +
                    "AND price > 0 " +
                    "AND dh.doc_date >= '" + prevDate + "'" + " " +
                    "AND dh.doc_date <= '" + curDate + "'" + " ";
            sql += "GROUP BY dt.item_id";
            Cursor cursor = db.rawQuery(sql, new String[]{itemGroupId});
            int size = cursor.getCount();
            cursor.moveToFirst();
            for(int j=0; j<size; j++){
                if ( cursor.getString(0) != null ) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put(DoInvDtlModel.CONTENT_URI+"/item_id", cursor.getString(0));
                    data.put(ItemModel.CONTENT_URI+"/code", cursor.getString(1));
                    data.put(ItemModel.CONTENT_URI+"/description", cursor.getString(2));
                    data.put(ItemModel.CONTENT_URI+"/description1", cursor.getString(3));
                    data.put(DoInvDtlModel.CONTENT_URI+"/qty", cursor.getString(5));
                    data.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(8));
                    data.put(ItemModel.CONTENT_URI+"/barcode", cursor.getString(9));
                    data.put(DoInvDtlModel.CONTENT_URI+"/isChecked", "true");

                    UomObject tmpUomObj = findSmallestUomByItemId((String)data.get(DoInvDtlModel.CONTENT_URI+"/item_id"));
                    if(tmpUomObj != null){
                        data.put(UomModel.CONTENT_URI+"/code", tmpUomObj.getStrUomCode());
                        data.put(UomModel.CONTENT_URI+"/id", tmpUomObj.getStrUomId());
                        orderLst.add(data);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if(db!=null){
                if(db.isOpen()){
                }
            }
        }
        return orderLst;
    }

    //------------------------------ SALES SUGGESTION ITEMS ---------------------------------------


    public Vector<?> loadSalesSuggest(Context context, String search, String customerId){
        if((db = getDbConnection(context)) == null){
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, Object>> orderLst = new Vector<>();
        try {
            String sql = "SELECT MAX(dh.doc_date), dt.item_id, i.code, i.description, i.description1," +
                    "i.description || ' ' || i.description1 || ' ' || i.dimension AS desc," +
                    "qty, u.code, dt.uom_id, i.dimension, i.barcode FROM " +
                    "`do_inv_dtl` dt " +
                    "INNER JOIN `do_inv_hdr` dh ON dh.id = dt.hdr_id  " +
                    "INNER JOIN `uom` u ON u.id = dt.uom_id "+
                    "INNER JOIN `item` i ON i.id = dt.item_id AND i.status = 'a' " +
                    "WHERE " +
                    "(" +
                    DbUtil.getLikeKeyword("i.code", search) + " OR " +
                    DbUtil.getLikeKeyword("i.barcode", search) + " OR " +
                    DbUtil.getLikeKeyword("desc", search) + ") " +
                    "AND price > 0 " +
                    "AND dh.customer_id = ? ";
            sql += "GROUP BY dt.item_id ORDER BY MAX(doc_date) ASC";
            Cursor cursor = db.rawQuery(sql, new String[]{customerId});
            int size = cursor.getCount();
            cursor.moveToFirst();
            for(int j=0; j<size; j++){
                if ( cursor.getString(0) != null ) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put(DoInvHdrModel.CONTENT_URI+"/doc_date", cursor.getString(0));
                    data.put(DoInvDtlModel.CONTENT_URI+"/item_id", cursor.getString(1));
                    data.put(ItemModel.CONTENT_URI+"/code", cursor.getString(2));
                    data.put(ItemModel.CONTENT_URI+"/description", cursor.getString(3));
                    data.put(ItemModel.CONTENT_URI+"/description1", cursor.getString(4));
                    data.put(DoInvDtlModel.CONTENT_URI+"/qty", cursor.getString(6));
                    data.put(UomModel.CONTENT_URI+"/code", cursor.getString(7));
                    data.put(UomModel.CONTENT_URI+"/id", cursor.getString(8));
                    data.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(9));
                    data.put(ItemModel.CONTENT_URI+"/barcode", cursor.getString(10));
                    data.put(DoInvDtlModel.CONTENT_URI+"/isChecked", "true");

                    orderLst.add(data);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if(db!=null){
                if(db.isOpen()){
                }
            }
        }
        return orderLst;
    }

    public Vector<?> loadSalesSuggestByItemGroup(Context context, String search, String customerId, String itemGroupId){
        if((db = getDbConnection(context)) == null){
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, Object>> orderLst = new Vector<>();
        try {
            String sql = "SELECT MAX(dh.doc_date), dt.item_id, i.code, i.description, i.description1," +
                    "i.description || ' ' || i.description1 || ' ' || i.dimension AS desc," +
                    "qty, u.code, dt.uom_id, i.dimension, i.barcode FROM " +
                    "`do_inv_dtl` dt " +
                    "INNER JOIN `do_inv_hdr` dh ON dh.id = dt.hdr_id  " +
                    "INNER JOIN `uom` u ON u.id = dt.uom_id "+
                    "INNER JOIN `item` i ON i.id = dt.item_id AND i.status = 'a' " +
                    "WHERE " +
                    "(" +
                    DbUtil.getLikeKeyword("i.code", search) + " OR " +
                    DbUtil.getLikeKeyword("i.barcode", search) + " OR " +
                    DbUtil.getLikeKeyword("desc", search) + ") " +
                    "AND i.item_group_id = ? " +
                    "AND price > 0 " +
                    "AND dh.customer_id = ? ";
            sql += "GROUP BY dt.item_id ORDER BY MAX(doc_date) ASC";
            Cursor cursor = db.rawQuery(sql, new String[]{itemGroupId, customerId});
            int size = cursor.getCount();
            cursor.moveToFirst();
            for(int j=0; j<size; j++){
                if ( cursor.getString(0) != null ) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put(DoInvHdrModel.CONTENT_URI+"/doc_date", cursor.getString(0));
                    data.put(DoInvDtlModel.CONTENT_URI+"/item_id", cursor.getString(1));
                    data.put(ItemModel.CONTENT_URI+"/code", cursor.getString(2));
                    data.put(ItemModel.CONTENT_URI+"/description", cursor.getString(3));
                    data.put(ItemModel.CONTENT_URI+"/description1", cursor.getString(4));
                    data.put(DoInvDtlModel.CONTENT_URI+"/qty", cursor.getString(6));
                    data.put(UomModel.CONTENT_URI+"/code", cursor.getString(7));
                    data.put(UomModel.CONTENT_URI+"/id", cursor.getString(8));
                    data.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(9));
                    data.put(UomModel.CONTENT_URI+"/barcode", cursor.getString(10));
                    data.put(DoInvDtlModel.CONTENT_URI+"/isChecked", "true");

                    orderLst.add(data);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if(db!=null){
                if(db.isOpen()){
                }
            }
        }
        return orderLst;
    }

    public Vector<?> loadSalesSuggestByCategory(Context context, String search, String customerId, String itemGroupId){
        if((db = getDbConnection(context)) == null){
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, Object>> orderLst = new Vector<>();
        try {
            String sql = "SELECT MAX(dh.doc_date), dt.item_id, i.code, i.description, i.description1," +
                    "i.description || ' ' || i.description1  || ' ' || i.dimension AS desc," +
                    "qty, u.code, dt.uom_id, i.dimension, i.barcode FROM " +
                    "`do_inv_dtl` dt " +
                    "INNER JOIN `do_inv_hdr` dh ON dh.id = dt.hdr_id  " +
                    "INNER JOIN `uom` u ON u.id = dt.uom_id "+
                    "INNER JOIN `item` i ON i.id = dt.item_id AND i.status = 'a' " +
                    "WHERE " +
                    "(" +
                    DbUtil.getLikeKeyword("i.code", search) + " OR " +
                    DbUtil.getLikeKeyword("i.barcode", search) + " OR " +
                    DbUtil.getLikeKeyword("desc", search) + ") " +
                    "AND i.item_group_01_id = ? " +
                    "AND price > 0 " +
                    "AND dh.customer_id = ? ";
            sql += "GROUP BY dt.item_id ORDER BY MAX(doc_date) ASC";
            Cursor cursor = db.rawQuery(sql, new String[]{itemGroupId, customerId});
            int size = cursor.getCount();
            cursor.moveToFirst();
            for(int j=0; j<size; j++){
                if ( cursor.getString(0) != null ) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put(DoInvHdrModel.CONTENT_URI+"/doc_date", cursor.getString(0));
                    data.put(DoInvDtlModel.CONTENT_URI+"/item_id", cursor.getString(1));
                    data.put(ItemModel.CONTENT_URI+"/code", cursor.getString(2));
                    data.put(ItemModel.CONTENT_URI+"/description", cursor.getString(3));
                    data.put(ItemModel.CONTENT_URI+"/description1", cursor.getString(4));
                    data.put(DoInvDtlModel.CONTENT_URI+"/qty", cursor.getString(6));
                    data.put(UomModel.CONTENT_URI+"/code", cursor.getString(7));
                    data.put(UomModel.CONTENT_URI+"/id", cursor.getString(8));
                    data.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(9));
                    data.put(ItemModel.CONTENT_URI+"/barcode", cursor.getString(10));
                    data.put(DoInvDtlModel.CONTENT_URI+"/isChecked", "true");

                    orderLst.add(data);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if(db!=null){
                if(db.isOpen()){
                }
            }
        }
        return orderLst;
    }

    public Vector<?> loadSalesSuggestByItemGroup2(Context context, String search, String customerId, String itemGroupId){
        if((db = getDbConnection(context)) == null){
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, Object>> orderLst = new Vector<>();
        try {
            String sql = "SELECT MAX(dh.doc_date), dt.item_id, i.code, i.description, i.description1," +
                    "i.description || ' ' || i.description1 || ' ' || i.dimension AS desc," +
                    "qty, u.code, dt.uom_id, i.dimension, i.barcode FROM " +
                    "`do_inv_dtl` dt " +
                    "INNER JOIN `do_inv_hdr` dh ON dh.id = dt.hdr_id  " +
                    "INNER JOIN `uom` u ON u.id = dt.uom_id "+
                    "INNER JOIN `item` i ON i.id = dt.item_id AND i.status = 'a' " +
                    "WHERE " +
                    "(" +
                    DbUtil.getLikeKeyword("i.code", search) + " OR " +
                    DbUtil.getLikeKeyword("i.barcode", search) + " OR " +
                    DbUtil.getLikeKeyword("desc", search) + ") " +
                    "AND i.item_group_02_id = ? " +
                    "AND price > 0 " +
                    "AND dh.customer_id = ? ";
            sql += "GROUP BY dt.item_id ORDER BY MAX(doc_date) ASC";
            Cursor cursor = db.rawQuery(sql, new String[]{itemGroupId, customerId});
            int size = cursor.getCount();
            cursor.moveToFirst();
            for(int j=0; j<size; j++){
                if ( cursor.getString(0) != null ) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put(DoInvHdrModel.CONTENT_URI+"/doc_date", cursor.getString(0));
                    data.put(DoInvDtlModel.CONTENT_URI+"/item_id", cursor.getString(1));
                    data.put(ItemModel.CONTENT_URI+"/code", cursor.getString(2));
                    data.put(ItemModel.CONTENT_URI+"/description", cursor.getString(3));
                    data.put(ItemModel.CONTENT_URI+"/description1", cursor.getString(4));
                    data.put(DoInvDtlModel.CONTENT_URI+"/qty", cursor.getString(6));
                    data.put(UomModel.CONTENT_URI+"/code", cursor.getString(7));
                    data.put(UomModel.CONTENT_URI+"/id", cursor.getString(8));
                    data.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(9));
                    data.put(ItemModel.CONTENT_URI+"/barcode", cursor.getString(10));
                    data.put(DoInvDtlModel.CONTENT_URI+"/isChecked", "true");

                    orderLst.add(data);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if(db!=null){
                if(db.isOpen()){
                }
            }
        }
        return orderLst;
    }
}
