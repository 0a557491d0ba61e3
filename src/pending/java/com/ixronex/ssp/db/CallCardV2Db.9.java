package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemGroupModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class CallCardV2Db extends SspDb {
    private final String TAG;

    public Vector<?> searchCallCardProduct3(Context context, String keyword, String custId, String divisionId, String filterValue, String sortClass, String priceGroupId, String filterBy, boolean includeNonActive, boolean includeNonSales, boolean enablePromotionFilter) {
        Cursor cursor = null;
        Cursor taxCursor = null;
        Cursor customerTaxCursor = null;
        Cursor itemGroupTaxCursor = null;
        Vector itemVector = null;

        try {
            db = getDbConnection(context);

            if ( db == null ) {
                MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
                return new Vector();
            }

            itemVector = new Vector<HashMap<String, String>>();
            HashMap<String, String> itemMap = null;
            HashMap<String, String> taxMap = null;
            HashMap<String, String> itemGroupTaxMap = null;

            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            String filterProduct = " AND item.status = 'a' ";

            if ( includeNonActive == true )
                filterProduct = "";

            String excludeUoM = "";
            if ( includeNonSales == false ) {
                excludeUoM = " AND small_uom.gl_account_sales != 'S' AND small_uom.gl_account_sales != 'SR'";
            }

            String category = "";
            if (filterBy== "group")
                category = " AND (item.item_group_id = ?) ";
            else if (filterBy== "category" )
                category = " AND (item.item_group_01_id = ?) ";
            else if (filterBy == "item_group_2" )
                category = " AND (item.item_group_02_id = ?) ";
            String sql = "";
            String promoQuery = "";
            if ( enablePromotionFilter == true ) {
                promoQuery = " AND (item.id IN(SELECT dt.item_id FROM do_inv_dtl dt INNER JOIN do_inv_hdr dh on dh.id = dt.hdr_id " +
                            "WHERE price > 0 AND dh.customer_id = ? " + category +
                        "AND (" + DbUtil.getLikeKeyword("item.code", keyword) + " OR " + DbUtil.getLikeKeyword("item.barcode", keyword) +
                        " OR " + DbUtil.getLikeKeyword("item.description", keyword) + " OR " + DbUtil.getLikeKeyword("item.description1", keyword) + ")))";
            }

            sql="SELECT item.id AS itemID, item.code, item.description, item.description1, small_uom.unit_price, "+
                    "small_uom.uom_rate AS UomRate, small_uom.price_group_id AS PriceGroupID, small_uom.code AS UomCode, small_uom.description AS UomDescription, "+
                    "small_uom.uom_id, ipl.division_id, small_uom.gl_account_sales as blocked_flag, item.dimension, item.sales_tax_code, "+
                    "item.item_group_id, item.description2, item.useryesno_01, item.sales_uom_id, " +
                    "ic.unit_price AS CostPrice, min_price.unit_price AS MinimumPrice " +
                    "FROM item "+
                    "LEFT JOIN item_division ON item.id = item_division.item_id "+
                    "LEFT JOIN (SELECT item_price.id, item_price.item_id, item_price.unit_price, uom.code, uom.description, "+
                    "item_uom.uom_rate, item_uom.uom_id, item_price.price_group_id, item_uom.gl_account_sales "+
                    "FROM item_price "+
                    "INNER JOIN uom ON item_price.uom_id = uom.id "+
                    "INNER JOIN item_uom ON item_uom.item_id = item_price.item_id AND item_uom.uom_id = item_price.uom_id "+
                    "WHERE (item_price.price_group_id = ? OR item_price.price_group_id = 0) AND "+
                    "item_price.valid_from <= ? AND item_price.valid_to >= ? "+
                    "ORDER BY item_uom.uom_rate) AS small_uom " +
                    "ON small_uom.item_id = item.id " +
                    "LEFT JOIN item_price_level AS ipl ON ipl.item_price_id = small_uom.id "+
                    "LEFT JOIN item_cost ic ON ic.item_id = item.id AND ic.uom_id = small_uom.uom_id " +
                    "LEFT JOIN item_price min_price ON min_price.item_id = item.id AND min_price.uom_id = small_uom.uom_id " +
                    "AND min_price.valid_from = '1970-02-02 00:00:00' AND min_price.valid_to = '1970-02-02 00:00:00' " +
                    "WHERE ("+ DbUtil.getLikeKeyword("item.code", keyword) +" OR "+ DbUtil.getLikeKeyword("item.barcode", keyword) +
                    " OR " + DbUtil.getLikeKeyword("item.description", keyword) + " OR "+ DbUtil.getLikeKeyword("item.description1", keyword) +") " +
                    "AND (item_division.division_id = ? ) " +category+" AND (item.type != 's' " +filterProduct+") "+excludeUoM+" " +
                    "AND (ipl.division_id = ? OR ipl.id IS NULL) " + promoQuery +
                    " ORDER BY item.id, UomRate, PriceGroupID, ipl.division_id ASC LIMIT 1000";

            String today = sdf.format(now) + " 00:00:00";
            List<String> sqlArgs = new ArrayList<String>();
            sqlArgs.add(String.valueOf(priceGroupId));
            sqlArgs.add(today);
            sqlArgs.add(today);
            sqlArgs.add(String.valueOf(divisionId));
            if ( !category.isEmpty() )
                sqlArgs.add(String.valueOf(filterValue));
            sqlArgs.add(String.valueOf(divisionId));
            if ( enablePromotionFilter == true ) {
                sqlArgs.add(String.valueOf(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id")));
                if ( !category.isEmpty() )
                    sqlArgs.add(String.valueOf(filterValue));
            }

            Log.e(TAG, sql);
            cursor = db.rawQuery(sql, sqlArgs.toArray(new String[0]));

            //Obtain Multi Level TAXes
            String sqlTax = "SELECT tg.id,tg.code,tg.description, tg.inclusive,tg.rate, t.id, t.sequence, t.code, t.rate, t.non_taxable FROM tax_group tg " +
                    "INNER JOIN tax t ON tg.id = t.tax_group_id " +
                    "ORDER BY tg.id, sequence";
            taxCursor = db.rawQuery(sqlTax, null);
            int taxCount = taxCursor.getCount();

            taxCursor.moveToFirst();
            String previousTaxId = "";
            HashMap<String, HashMap<String, String>> taxMapVec = new HashMap<String, HashMap<String, String>>();
            for(int i=0;i<taxCount;i++) {
                String taxIdZ = taxCursor.getString(0);

                if(taxIdZ.equals(previousTaxId) == false) {
                    taxMap = new HashMap<String,String>();
                    taxMap.put(TaxGroupModel.CONTENT_URI+"/id", taxIdZ);
                    taxMap.put(TaxGroupModel.CONTENT_URI+"/code", taxCursor.getString(1));
                    taxMap.put(TaxGroupModel.CONTENT_URI+"/description", taxCursor.getString(2));
                    taxMap.put(TaxGroupModel.CONTENT_URI+"/inclusive", taxCursor.getString(3));
                    taxMap.put(TaxGroupModel.CONTENT_URI+"/rate", taxCursor.getString(4));

                    taxMapVec.put(taxIdZ, taxMap);
                }

                String seq = taxCursor.getString(6);
                taxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+seq, taxCursor.getString(5));
                taxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+seq, taxCursor.getString(6));
                taxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+seq, taxCursor.getString(7));
                taxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+seq,taxCursor.getString(8));
                taxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+seq, taxCursor.getString(9));

                taxCursor.moveToNext();

                previousTaxId = taxIdZ;
            }
            taxCursor.close();

            // get customer tax ID
            String customerSql = "SELECT sales_tax_id FROM customer WHERE id = ?";
            customerTaxCursor = db.rawQuery(customerSql, new String[] { String.valueOf(custId) });
            int customerTaxCount = customerTaxCursor.getCount();
            customerTaxCursor.moveToFirst();
            String customerSalesTaxId = "";
            for(int i=0;i<customerTaxCount;i++) {
                customerSalesTaxId = customerTaxCursor.getString(0);
                customerTaxCursor.moveToNext();
            }
            customerTaxCursor.close();

            //Obtain item group sales tax. -- START
            String sqlItemGroupSalesTax="SELECT ig.id, tg.id, tg.code, tg.description, " +
                    "tg.inclusive, tg.rate, t.id, t.sequence,t.code, t.rate, " +
                    "t.non_taxable FROM item_group ig " +
                    "INNER JOIN tax_group tg ON tg.id = ig.sales_tax_id " +
                    "INNER JOIN tax t ON tg.id = t.tax_group_id " +
                    "ORDER BY tg.id, t.sequence";
            itemGroupTaxCursor = db.rawQuery(sqlItemGroupSalesTax,null);
            int itemGroupTaxCount = itemGroupTaxCursor.getCount();
            itemGroupTaxCursor.moveToFirst();
            previousTaxId = "";
            HashMap<String, HashMap<String, String>> itemGroupTaxMapVec = new HashMap<String, HashMap<String, String>>();
            for(int i=0;i<itemGroupTaxCount;i++) {
                String taxIdZ = itemGroupTaxCursor.getString(0);

                if(taxIdZ.equals(previousTaxId) == false) {
                    itemGroupTaxMap = new HashMap<String,String>();
                    itemGroupTaxMap.put(ItemGroupModel.CONTENT_URI+"/id", taxIdZ);
                    itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/id", itemGroupTaxCursor.getString(1));
                    itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/code", itemGroupTaxCursor.getString(2));
                    itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/description", itemGroupTaxCursor.getString(3));
                    itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/inclusive", itemGroupTaxCursor.getString(4));
                    itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/rate", itemGroupTaxCursor.getString(5));

                    itemGroupTaxMapVec.put(taxIdZ, itemGroupTaxMap);
                }

                String seq = itemGroupTaxCursor.getString(7);
                itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+seq, itemGroupTaxCursor.getString(6));
                itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+seq, itemGroupTaxCursor.getString(7));
                itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+seq, itemGroupTaxCursor.getString(8));
                itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+seq,itemGroupTaxCursor.getString(9));
                itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+seq, itemGroupTaxCursor.getString(10));

                itemGroupTaxCursor.moveToNext();

                previousTaxId = taxIdZ;
            }

            itemGroupTaxCursor.close();
            //Obtain item group sales tax. -- END

            String previousId = "";
            int priceLevelColSize = 1;

            int itemCount = cursor.getCount();
            cursor.moveToFirst();
            for(int i=0;i<itemCount;i++)     {
                if ( cursor.getString(0) != null ) {
                    String itemId = cursor.getString(0);
                    String code_ = cursor.getString(1);
                    String desc_ = cursor.getString(2);
                    String desc1 = cursor.getString(3);

                    String price = cursor.getString(4);
                    String uom_rate_ = cursor.getString(5);
                    String price_group_id = cursor.getString(6);
                    String uomCode_ = cursor.getString(7);
                    String uomDesc_ = cursor.getString(8);
                    String uomId_ = cursor.getString(9);
                    String divId = cursor.getString(10);
                    String uomStatus = cursor.getString(11);
                    String dimension = cursor.getString(12);
                    String saleTaxCode = cursor.getString(13);
                    String itemGroupId = cursor.getString(14);
                    String desc2 = cursor.getString(15);
                    String useryesno_01 = cursor.getString(16);
                    String salesUomId = cursor.getString(17);
                    String costPrice = cursor.getString(18);
                    String minPrice = cursor.getString(19);
                    if(costPrice == null) {
                        costPrice = "0.0";
                    }
                    if(minPrice == null) {
                        minPrice = "0.0";
                    }

                    if ( itemId.compareToIgnoreCase(previousId) != 0 ) {
                        itemMap = new HashMap<String, String>();
                        itemMap.put(ItemModel.CONTENT_URI+"/id", itemId);
                        itemMap.put(ItemModel.CONTENT_URI+"/code", code_);
                        itemMap.put("code",code_);
                        itemMap.put(ItemModel.CONTENT_URI+"/description1", desc1);
                        itemMap.put(ItemModel.CONTENT_URI+"/description2", desc2);
                        itemMap.put(ItemModel.CONTENT_URI+"/description", desc_);
                        itemMap.put("description", desc_);
                        itemMap.put(ItemModel.CONTENT_URI+"/dimension", dimension);
                        itemMap.put(ItemModel.CONTENT_URI+"/price_group_id", price_group_id);

                        itemMap.put(InventoryModel.CONTENT_URI+"/batch_no","");
                        itemMap.put(InventoryModel.CONTENT_URI+"/serial_no","");
                        itemMap.put(InventoryModel.CONTENT_URI+"/expiry_date","1970-01-01");

                        String key = itemId + "___1970-01-01";
                        itemMap.put(ItemModel.CONTENT_URI+"/_key", key);

                        if(!customerSalesTaxId.equals("") && !customerSalesTaxId.equals("0"))  { // Customer Sales Tax ID
                            taxMap = taxMapVec.get(customerSalesTaxId);
                            if(taxMap != null) {
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_id", taxMap.get(TaxGroupModel.CONTENT_URI+"/id"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_code", taxMap.get(TaxGroupModel.CONTENT_URI+"/code"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_rate", taxMap.get(TaxGroupModel.CONTENT_URI+"/rate"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_inclusive", taxMap.get(TaxGroupModel.CONTENT_URI+"/inclusive"));

                                for(int t=1;t<=MyApplication.MAX_TAX_LEVEL;t++) {
                                    if(taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+t) != null) {
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_id_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_seq_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_code_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_rate_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_non_taxable_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+t));
                                    }
                                }
                            }
                        }
                        else if(!saleTaxCode.equals("") && !saleTaxCode.equals("0"))  { // Item Sales Tax Code
                            taxMap = taxMapVec.get(saleTaxCode);
                            if(taxMap != null) {
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_id", taxMap.get(TaxGroupModel.CONTENT_URI+"/id"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_code", taxMap.get(TaxGroupModel.CONTENT_URI+"/code"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_rate", taxMap.get(TaxGroupModel.CONTENT_URI+"/rate"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_inclusive", taxMap.get(TaxGroupModel.CONTENT_URI+"/inclusive"));

                                for(int t=1;t<= MyApplication.MAX_TAX_LEVEL;t++) {
                                    if(taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+t) != null) {
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_id_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_seq_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_code_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_rate_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_non_taxable_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+t));
                                    }
                                }
                            }
                        } else if(!itemGroupId.equals("") && !itemGroupId.equals("0")) { // Item Group Sales Tax ID
                            taxMap = itemGroupTaxMapVec.get(itemGroupId);
                            if(taxMap != null) {
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_id", taxMap.get(TaxGroupModel.CONTENT_URI+"/id"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_code", taxMap.get(TaxGroupModel.CONTENT_URI+"/code"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_rate", taxMap.get(TaxGroupModel.CONTENT_URI+"/rate"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_inclusive", taxMap.get(TaxGroupModel.CONTENT_URI+"/inclusive"));

                                for(int t=1;t<= MyApplication.MAX_TAX_LEVEL;t++) {
                                    if(taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+t) != null) {
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_id_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_seq_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_code_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_rate_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_non_taxable_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+t));
                                    }
                                }
                            }
                        }
                        itemVector.add(itemMap);
                        priceLevelColSize = 1;
                    }

                    //Make sure there is no same item_id and uom
                    if (itemMap.get(ItemModel.CONTENT_URI+"/_unit_price_"+uomCode_) == null) {
                        itemMap.put(ItemModel.CONTENT_URI+"/_uom_index_" + priceLevelColSize, uomCode_);
                        priceLevelColSize++;

                        // Reserve original price here
                        itemMap.put(ItemModel.CONTENT_URI+"/_ori_price_" + uomCode_, price);

                        itemMap.put(ItemModel.CONTENT_URI+"/_uom_rate_" + uomCode_, uom_rate_);
                        itemMap.put(ItemModel.CONTENT_URI+"/_uom_code_" + uomCode_, uomCode_);
                        itemMap.put(ItemModel.CONTENT_URI+"/_uom_desc_" + uomCode_, uomDesc_);
                        itemMap.put(ItemModel.CONTENT_URI+"/_uom_id_" + uomCode_, uomId_);
                        itemMap.put(ItemModel.CONTENT_URI+"/_unit_price_" + uomCode_, price);
                        itemMap.put(ItemModel.CONTENT_URI + "/_cost_price_" + uomCode_, costPrice);
                        itemMap.put(ItemModel.CONTENT_URI + "/_minimum_price_" + uomCode_, minPrice);
                        itemMap.put(ItemModel.CONTENT_URI+"/_s_ipl_div_id_" + uomCode_, divId);

                        if(useryesno_01.equals("1")) { // Selected UOM
                            if(uomId_.equals(salesUomId)) {
                                itemMap.put(ItemModel.CONTENT_URI+"/_blocked_uom_" + uomCode_, "");
                            }
                            else {
                                itemMap.put(ItemModel.CONTENT_URI+"/_blocked_uom_" + uomCode_, "S");
                            }
                        } else {
                            itemMap.put(ItemModel.CONTENT_URI+"/_blocked_uom_" + uomCode_, uomStatus);
                        } // END Selected UOM
                    } else {
                        itemMap.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode_, price);
                        itemMap.put(ItemModel.CONTENT_URI + "/_cost_price_" + uomCode_, costPrice);
                        itemMap.put(ItemModel.CONTENT_URI + "/_s_ipl_div_id_" + uomCode_, divId);
                    }

                    previousId = itemId;
                }

                cursor.moveToNext();
            }

            cursor.close();

            if ( itemCount > 0 ) {
                Class sortableClass;
                Object newInstance;
                try {
                    sortableClass = Class.forName(sortClass);
                    newInstance = sortableClass.newInstance();
                }catch(Exception e) {
                    throw e;
                }
                Collections.sort(itemVector,(Comparator)newInstance);
            }

            return itemVector;
        } catch ( Exception e ) {
            itemVector = new Vector();
            Log.e("ERROR","Error "+e.getMessage());
            e.printStackTrace();
        } finally {
            if ( db != null )
                db.isOpen();
        }
        return itemVector;
    }


}
