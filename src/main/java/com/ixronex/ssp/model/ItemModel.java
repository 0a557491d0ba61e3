/*
 * Collects the item table name, its content URI and the item row's column keys as public string
 * constants. Callers read and write rows by these keys, so a changed string points every caller at
 * a different column name, while renaming a constant only touches Java references. The class holds
 * nothing but these constants and defines no methods.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class ItemModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "item";
    /**
     * The URI joins the content scheme, the model package authority and the path "/item"; the
     * other models shown here use the same authority and differ only in the path.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            "com.ixronex.ssp.model" + "/item");

    /**
     * Row key column "id"; BaseColumns._ID, inherited through the interface, is the different
     * string "_id".
     */
    public static final String ID = "id";
    public static final String CODE = "code";
    public static final String DESCRIPTION = "description";
    public static final String DESCRIPTION1 = "description1";
    public static final String DESCRIPTION2 = "description2";
    public static final String TYPE = "type";
    /**
     * Base uom key; SALES_UOM_ID and PURCHASE_UOM_ID further down are separate columns, so one row
     * carries three uom id columns.
     */
    public static final String UOM_ID = "uom_id";
    /**
     * Six GL account columns split into cash sales, sales and sales return, then the three
     * purchase counterparts; ItemUomModel repeats the same six strings exactly.
     */
    public static final String GL_ACCOUNT_CASHSALES = "gl_account_cashsales";
    public static final String GL_ACCOUNT_SALES = "gl_account_sales";
    public static final String GL_ACCOUNT_SALESRETURN = "gl_account_salesreturn";
    public static final String GL_ACCOUNT_CASHPURCHASE = "gl_account_cashpurchase";
    public static final String GL_ACCOUNT_PURCHASE = "gl_account_purchase";
    public static final String GL_ACCOUNT_PURCHASERETURN = "gl_account_purchasereturn";
    public static final String LOCATION_ID = "location_id";

    // boolean field
    public static final String IS_SALES_ITEM = "is_sales_item";
    public static final String IS_PURCHASE_ITEM = "is_purchase_item";
    public static final String IS_STOCK_ITEM = "is_stock_item";
    public static final String IS_SERVICE_ITEM = "is_service_item";
    public static final String IS_BATCH_ITEM = "is_batch_item";
    public static final String IS_SERIALNO_ITEM = "is_serialno_item";
    public static final String IS_DISCOUNT = "is_discount";
    public static final String IS_EXPLODE = "is_explode";
    public static final String IS_DIVISIBLE = "is_divisible";
    public static final String IS_PART_ITEM = "is_part_item";

    /**
     * BARCODE and BARCODES at the end are two distinct columns, "barcode" and "barcodes", one
     * letter apart, so using the wrong constant reads the other column.
     */
    public static final String BARCODE = "barcode";
    public static final String BARCODE_TYPE = "barcode_type";
    public static final String STATUS = "status";
    public static final String ITEM_GROUP_ID = "item_group_id";
    public static final String ITEM_GROUP_01_ID = "item_group_01_id";
    public static final String ITEM_GROUP_02_ID = "item_group_02_id";
    public static final String SALES_TAX_CODE = "sales_tax_code";
    public static final String PURCHASE_TAX_CODE = "purchase_tax_code";
    public static final String REF_CODE = "ref_code";
    public static final String MIN_ODR_QTY = "min_odr_qty";
    public static final String PICTURE = "picture";
    /**
     * Weight, height, length and width each pair a value column with its own _uom column holding
     * that value's unit.
     */
    public static final String GROSS_WEIGHT = "gross_weight";
    public static final String GROSS_WEIGHT_UOM = "gross_weight_uom";
    public static final String NET_WEIGHT = "net_weight";
    public static final String NET_WEIGHT_UOM = "net_weight_uom";

    public static final String DIMENSION = "dimension";
    public static final String HEIGHT = "height";
    public static final String HEIGHT_UOM = "height_uom";
    public static final String LENGTH = "length";
    public static final String LENGTH_UOM = "length_uom";
    public static final String WIDTH = "width";
    public static final String WIDTH_UOM = "width_uom";
    public static final String THICKNESS_UOM = "thickness_uom";
    public static final String SALES_UOM_ID = "sales_uom_id";
    public static final String PURCHASE_UOM_ID = "purchase_uom_id";
    public static final String DENSITY = "density";
    public static final String SHELF_ID = "shelf_id";
    /**
     * The stored name keeps the capital L in "shelf_Life", so a case-sensitive match such as a map
     * key lookup works only with this exact string.
     */
    public static final String SHELF_LIFE = "shelf_Life";
    /**
     * The constant suffixes drop the leading zero but the strings keep it: USERFIELD_1 maps to
     * "userfield_01", and the number and yes/no sets follow the same pattern.
     */
    public static final String USERFIELD_1 = "userfield_01";
    public static final String USERFIELD_2 = "userfield_02";
    public static final String USERFIELD_3 = "userfield_03";
    public static final String USERFIELD_4 = "userfield_04";
    public static final String USERNUMBER_1 = "usernumber_01";
    public static final String USERNUMBER_2 = "usernumber_02";
    public static final String USERNUMBER_3 = "usernumber_03";
    public static final String USERNUMBER_4 = "usernumber_04";
    public static final String USERYESNO_1 = "useryesno_01";
    public static final String USERYESNO_2 = "useryesno_02";
    public static final String USERYESNO_3 = "useryesno_03";
    public static final String USERYESNO_4 = "useryesno_04";
    public static final String PERCENTAGE1 = "percentage1";
    public static final String PERCENTAGE2 = "percentage2";
    public static final String STOCK_CURRENCY = "stock_currency";
    public static final String STOCK_VALUATION_TYPE = "stock_valuation_type";
    public static final String LONGDESCRIPTION1 = "longdescription1";
    public static final String LONGDESCRIPTION2 = "longdescription2";
    public static final String BARCODES = "barcodes";
}
