/*
 * Stores and reads sales-return documents in the local SQLite database: a header row in
 * sales_ret_hdr, numbered lines in sales_ret_dtl, photos per line in sales_ret_image, and a
 * mobile_sync row that marks the document for upload. insert and update take the header from the
 * maps passed in, but they take the lines and photos from the shared static lists
 * MyApplication.SALES_DETAIL_LIST and MyApplication.PHOTOS, and they pair each photo with its line
 * through a common UUID key. Both write the new row ids back into those maps, so a later update
 * edits the same rows instead of adding new ones. The finder methods load documents back into
 * string maps, list documents that have a sync row, and return locations and earlier invoice
 * references for returns; two helpers derive average or taxable prices from invoice lines in
 * do_inv_dtl. Every public method first needs initDbConnection to succeed, and most return false,
 * null or 0 when it fails or a query throws.
 */
package com.ixronex.ssp.salesreturn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.docfield.DocHdrFieldDb;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class SalesReturnDb extends SspDb {
    private static final String TAG = SalesReturnDb.class.getSimpleName();

    /**
     * Custom header fields live in a separate table behind this DAO. insert and update save
     * through it, and findFieldsByHdrId reads through it.
     */
    private DocHdrFieldDb docHdrFieldDb;

    /**
     * Passes the context to SspDb, which supplies the inherited db handle, dateFormat and the
     * query helpers used below.
     */
    public SalesReturnDb(Context context) {
        super(context);
        docHdrFieldDb = SFADatabase.getDao(DocHdrFieldDb.class);
    }

    /**
     * Writes a new return in one transaction: the header, the optional custom fields, one line for
     * each entry of SALES_DETAIL_LIST, the photos whose UUID matches each line, the
     * document-number increment and the sync row. Returns false if the connection cannot be opened
     * or if any step throws. In that case endTransaction runs without setTransactionSuccessful, so
     * SQLite rolls back every row written so far.
     */
    public boolean insert(Map<String, String> headerInfo, Map<String, String> headerFields, String codeId) throws Exception{
        if(!initDbConnection())
            return false;

        db.beginTransaction();
        try {
            ContentValues hdr = new ContentValues();
            hdr.put("company_id", 		    headerInfo.get("company_id"));
            hdr.put("division_id", 		    headerInfo.get("division_id"));
            // project_id is always stored as "1", whatever headerInfo holds.
            hdr.put("project_id", 		    "1");
            hdr.put("salesman_id", 		    headerInfo.get("salesman_id"));
            hdr.put("order_type", 		    headerInfo.get("order_type"));
            String orderType 	= headerInfo.get("order_type");
            hdr.put("doc_code", 		    headerInfo.get("doc_code"));
            hdr.put("customer_id", 		    headerInfo.get("customer_id"));
            hdr.put("branch_id", 		    headerInfo.get("branch_id"));
            hdr.put("branch_code", 		    headerInfo.get("branch_code"));
            hdr.put("area_id", 		        headerInfo.get("area_id"));
            hdr.put("area_code",            headerInfo.get("area_code"));
            hdr.put("del_address_01",       headerInfo.get("del_address_01"));
            hdr.put("del_address_02",       headerInfo.get("del_address_02"));
            hdr.put("del_address_03",       headerInfo.get("del_address_03"));
            hdr.put("del_address_04",       headerInfo.get("del_address_04"));
            hdr.put("del_postcode",         headerInfo.get("del_postcode"));
            hdr.put("del_attention",        headerInfo.get("del_attention"));
            hdr.put("del_phone_01",         headerInfo.get("del_phone_01"));
            hdr.put("del_phone_02",         headerInfo.get("del_phone_02"));
            hdr.put("del_fax_01",           headerInfo.get("del_fax_01"));
            hdr.put("del_fax_02",           headerInfo.get("del_fax_02"));
            hdr.put("currency_id", 		    headerInfo.get("currency_id"));
            hdr.put("currency_rate", 		headerInfo.get("currency_rate"));
            hdr.put("doc_date",             headerInfo.get("doc_date"));
            hdr.put("order_local_amt",      headerInfo.get("order_local_amt"));
            hdr.put("net_local_amt",        headerInfo.get("net_local_amt"));
            hdr.put("tax_local_amt", 	    headerInfo.get("tax_local_amt"));
            hdr.put("disc_local_amt",       headerInfo.get("disc_local_amt"));
            hdr.put("order_amt",            headerInfo.get("order_amt"));
            hdr.put("net_amt",              headerInfo.get("net_amt"));
            hdr.put("disc_amt", 	        headerInfo.get("disc_amt"));
            hdr.put("tax_amt",              headerInfo.get("tax_amt"));
            hdr.put("disc_percent_01",      headerInfo.get("disc_percent_01"));
            hdr.put("disc_percent_02",      headerInfo.get("disc_percent_02"));
            hdr.put("disc_percent_03",      headerInfo.get("disc_percent_03"));
            hdr.put("disc_percent_04",      headerInfo.get("disc_percent_04"));
            hdr.put("tax_percent_01",       headerInfo.get("tax_percent_01"));
            hdr.put("ref_code", 		    headerInfo.get("ref_code"));
            hdr.put("description", 		    headerInfo.get("description"));
            hdr.put("remark_01", 		    headerInfo.get("remark_01"));
            hdr.put("remark_02", 		    headerInfo.get("remark_02"));
            hdr.put("userfield_01", 		headerInfo.get("userfield_01"));
            // On insert, created and updated both get the current time. update later rewrites only
            // updated and updatedby.
            hdr.put("created", 				dateFormat.format(new Date()));
            hdr.put("createdby", 			MyApplication.USER_ID);
            hdr.put("updated", 				dateFormat.format(new Date()));
            hdr.put("updatedby", 			MyApplication.USER_ID);
            // db.insert returns the new rowid. It becomes hdr_id of every line below and is copied
            // into headerInfo under "id", the key that update reads to find this header.
            long hdrId = db.insert("sales_ret_hdr", null, hdr);
            headerInfo.put("id", 			String.valueOf(hdrId));

            // Custom header fields are optional. When present, they are tagged with the new header
            // id as doc_id before saving, so findFieldsByHdrId can find them again.
            if(headerFields != null){
                headerFields.put("doc_id", String.valueOf(hdrId));
                docHdrFieldDb.save(headerFields);
            }

            // Lines come from the shared static list, not from a parameter, so the list must be
            // filled before this call. An empty list yields a header with no lines.
            for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                Map<String, String> product = MyApplication.SALES_DETAIL_LIST.get(i);
                // The line's UUID is captured here so the photo filter further down can match on
                // it after the row is written.
                String UUID = product.get("UUID");
                ContentValues dtl = new ContentValues();
                dtl.put("line_no", 				i + 1);
                dtl.put("hdr_id", 				hdrId);
                dtl.put("item_id", 				product.get("item_id"));
                dtl.put("price", 				product.get("price"));
                dtl.put("uom_id",       		product.get("uom_id"));
                dtl.put("uom_rate",             product.get("uom_rate"));
                dtl.put("qty", 				    product.get("qty"));
                dtl.put("order_amt", 		    product.get("order_amt"));
                dtl.put("net_amt", 			    product.get("net_amt"));
                dtl.put("disc_amt", 		    product.get("disc_amt"));
                dtl.put("tax_amt", 			    product.get("tax_amt"));
                dtl.put("order_local_amt", 		product.get("order_local_amt"));
                dtl.put("net_local_amt", 		product.get("net_local_amt"));
                dtl.put("tax_local_amt", 		product.get("tax_local_amt"));
                dtl.put("disc_local_amt", 	    product.get("disc_local_amt"));
                dtl.put("disc_percent_01", 	    product.get("disc_percent_01"));
                dtl.put("disc_percent_02", 	    product.get("disc_percent_02"));
                dtl.put("disc_percent_03", 	    product.get("disc_percent_03"));
                dtl.put("disc_percent_04", 	    product.get("disc_percent_04"));

                // Discount levels 05 to 12 fall back to "0.00" when missing or empty. For example,
                // disc_percent_05 = "" is stored as "0.00". Levels 01 to 04 are copied as given,
                // null included.
                String disc05 = product.get("disc_percent_05");
                dtl.put("disc_percent_05", (disc05 != null && !disc05.isEmpty()) ? disc05 : "0.00");

                String disc06 = product.get("disc_percent_06");
                dtl.put("disc_percent_06", (disc06 != null && !disc06.isEmpty()) ? disc06 : "0.00");

                String disc07 = product.get("disc_percent_07");
                dtl.put("disc_percent_07", (disc07 != null && !disc07.isEmpty()) ? disc07 : "0.00");

                String disc08 = product.get("disc_percent_08");
                dtl.put("disc_percent_08", (disc08 != null && !disc08.isEmpty()) ? disc08 : "0.00");

                String disc09 = product.get("disc_percent_09");
                dtl.put("disc_percent_09", (disc09 != null && !disc09.isEmpty()) ? disc09 : "0.00");

                String disc10 = product.get("disc_percent_10");
                dtl.put("disc_percent_10", (disc10 != null && !disc10.isEmpty()) ? disc10 : "0.00");

                String disc11 = product.get("disc_percent_11");
                dtl.put("disc_percent_11", (disc11 != null && !disc11.isEmpty()) ? disc11 : "0.00");

                String disc12 = product.get("disc_percent_12");
                dtl.put("disc_percent_12", (disc12 != null && !disc12.isEmpty()) ? disc12 : "0.00");

                dtl.put("del_date", 		    product.get("del_date"));
                dtl.put("description", 		    product.get("description"));
                dtl.put("location_id", 		    product.get("location_id"));
                // A missing batch or serial number becomes an empty string, and a missing expiry
                // date becomes the epoch timestamp string. These three columns therefore never
                // receive null from this method.
                dtl.put("batch_no", 		    product.get("batch_no") != null ? product.get("batch_no") : "");
                dtl.put("serial_no", 		    product.get("serial_no") != null ? product.get("serial_no") : "");
                dtl.put("expiry_date", 		    product.get("expiry_date") != null ? product.get("expiry_date") : "1970-01-01 00:00:00");
                dtl.put("remark", 			    product.get("remark"));
                dtl.put("reason_id", 		    product.get("reason_id"));
                // Tax ids, tax percents and userfield_01 are put only when present. Leaving a key
                // out lets the table's default apply instead of writing an explicit null.
                if(product.get("tax_group_id") != null){
                    dtl.put("tax_group_id", product.get("tax_group_id"));
                }
                if(product.get("tax_id_01") != null){
                    dtl.put("tax_id_01", product.get("tax_id_01"));
                }
                if(product.get("tax_id_02") != null){
                    dtl.put("tax_id_02", product.get("tax_id_02"));
                }
                if(product.get("tax_id_03") != null){
                    dtl.put("tax_id_03", product.get("tax_id_03"));
                }
                if(product.get("tax_id_04") != null){
                    dtl.put("tax_id_04", product.get("tax_id_04"));
                }
                if(product.get("tax_percent_01") != null){
                    dtl.put("tax_percent_01", product.get("tax_percent_01"));
                }
                if(product.get("tax_percent_02") != null){
                    dtl.put("tax_percent_02", product.get("tax_percent_02"));
                }
                if(product.get("tax_percent_03") != null){
                    dtl.put("tax_percent_03", product.get("tax_percent_03"));
                }
                if(product.get("tax_percent_04") != null){
                    dtl.put("tax_percent_04", product.get("tax_percent_04"));
                }
                if(product.get("userfield_01") != null){
                    dtl.put("userfield_01", product.get("userfield_01"));
                }
                dtl.put("created", 				dateFormat.format(new Date()));
                dtl.put("createdby", 			MyApplication.USER_ID);
                dtl.put("updated", 				dateFormat.format(new Date()));
                dtl.put("updatedby", 			MyApplication.USER_ID);
                long dtlId = db.insert("sales_ret_dtl", null, dtl);
                // The new line id is written back into the shared map. A later update then sees a
                // non-empty id and updates this row instead of inserting it again.
                product.put("id", 				String.valueOf(dtlId));

                // Photos are tied to lines only through their UUID key. A PHOTOS entry without
                // that key makes get return null, equals then throws, and the whole insert fails
                // and returns false.
                Predicate<Map<String, String>> detMatch = item -> item.get("UUID").equals(UUID);
                List<Map<String, String>> images = MyApplication.PHOTOS.stream()
                        .filter(detMatch)
                        .collect(Collectors.toList());

                for(Map<String, String> img : images){
                    String thumbnail = img.get("thumbnail");
                    String picture   = img.get("picture");

                    ContentValues image = new ContentValues();
                    // dtl_id holds the line's rowid as text. The image map also receives both ids,
                    // so update can tell this photo is already saved.
                    image.put("dtl_id", 				String.valueOf(dtlId));
                    image.put("thumbnail", 				thumbnail);
                    image.put("picture", 				picture);
                    image.put("created", 				dateFormat.format(new Date()));
                    image.put("createdby", 				MyApplication.USER_ID);
                    image.put("updated", 				dateFormat.format(new Date()));
                    image.put("updatedby", 				MyApplication.USER_ID);

                    long imageId = db.insert("sales_ret_image", null, image);
                    img.put("id", String.valueOf(imageId));
                    img.put("dtl_id", String.valueOf(dtlId));
                }
            }
            // Numbering and sync registration run before setTransactionSuccessful. An exception
            // from either makes the method return false and ends the transaction unmarked, which
            // rolls back the rows written above.
            incrementDocNo(codeId, headerInfo.get("doc_date"));
            // findUnsync joins on this "SR" sync row, so a header without it does not appear
            // there.
            insertMobileSync("SR", String.valueOf(hdrId));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            // endTransaction is called only while the handle is still open. It closes the
            // transaction begun above and commits only if setTransactionSuccessful was reached.
            if (db != null && db.isOpen()) {
                db.endTransaction();
            }
        }
        return true;
    }

    /**
     * Rewrites an existing return in one transaction, identified by the "id" in headerInfo. Lines
     * in SALES_DETAIL_LIST that have an id are updated and those without one are inserted.
     * Afterwards, any line or photo of this header that is no longer in the lists is deleted.
     * Unlike insert, a failure is logged and rethrown rather than turned into false; false is
     * returned only when no connection can be opened.
     */
    public boolean update(Map<String, String> headerInfo, Map<String, String> headerFields) throws Exception {
        if(!initDbConnection())
            return false;

        if(db != null){
            db.beginTransaction();
            try {
                ContentValues hdr = new ContentValues();
                String hdrId = headerInfo.get("id");
                hdr.put("company_id", 			    headerInfo.get("company_id"));
                hdr.put("division_id", 			    headerInfo.get("division_id"));
                hdr.put("project_id", 			    "1");
                hdr.put("salesman_id", 		    	headerInfo.get("salesman_id"));
                hdr.put("order_type", 				headerInfo.get("order_type"));
                String orderType 			= headerInfo.get("order_type");
                hdr.put("doc_code", 				headerInfo.get("doc_code"));
                hdr.put("customer_id", 		    	headerInfo.get("customer_id"));
                hdr.put("branch_id", 				headerInfo.get("branch_id"));
                hdr.put("branch_code", 				headerInfo.get("branch_code"));
                hdr.put("area_id", 				    headerInfo.get("area_id"));
                hdr.put("area_code", 				headerInfo.get("area_code"));
                hdr.put("del_address_01",           headerInfo.get("del_address_01"));
                hdr.put("del_address_02",           headerInfo.get("del_address_02"));
                hdr.put("del_address_03",           headerInfo.get("del_address_03"));
                hdr.put("del_address_04",           headerInfo.get("del_address_04"));
                hdr.put("del_postcode",             headerInfo.get("del_postcode"));
                hdr.put("del_attention",            headerInfo.get("del_attention"));
                hdr.put("del_phone_01",             headerInfo.get("del_phone_01"));
                hdr.put("del_phone_02",             headerInfo.get("del_phone_02"));
                hdr.put("del_fax_01",               headerInfo.get("del_fax_01"));
                hdr.put("del_fax_02",               headerInfo.get("del_fax_02"));
                hdr.put("currency_id",              headerInfo.get("currency_id"));
                hdr.put("currency_rate",            headerInfo.get("currency_rate"));
                hdr.put("doc_date",                 headerInfo.get("doc_date"));
                hdr.put("order_local_amt",          headerInfo.get("order_local_amt"));
                hdr.put("net_local_amt",            headerInfo.get("net_local_amt"));
                hdr.put("tax_local_amt", 		    headerInfo.get("tax_local_amt"));
                hdr.put("disc_local_amt",           headerInfo.get("disc_local_amt"));
                hdr.put("order_amt",                headerInfo.get("order_amt"));
                hdr.put("net_amt", 				    headerInfo.get("net_amt"));
                hdr.put("disc_amt", 				headerInfo.get("disc_amt"));
                hdr.put("tax_amt", 				    headerInfo.get("tax_amt"));
                hdr.put("disc_percent_01",          headerInfo.get("disc_percent_01"));
                hdr.put("disc_percent_02",          headerInfo.get("disc_percent_02"));
                hdr.put("disc_percent_03",          headerInfo.get("disc_percent_03"));
                hdr.put("disc_percent_04",          headerInfo.get("disc_percent_04"));
                hdr.put("tax_percent_01",           headerInfo.get("tax_percent_01"));
                hdr.put("ref_code", 				headerInfo.get("ref_code"));
                hdr.put("description", 			    headerInfo.get("description"));
                hdr.put("remark_01", 				headerInfo.get("remark_01"));
                hdr.put("remark_02", 				headerInfo.get("remark_02"));
                hdr.put("userfield_01", 			headerInfo.get("userfield_01"));
                // Only updated and updatedby are set, so the header's created and createdby keep
                // their original values.
                hdr.put("updated", 				    dateFormat.format(new Date()));
                hdr.put("updatedby", 				MyApplication.USER_ID);

                QueryParams params = new QueryParams(hdrId);
                // QueryParams wraps hdrId into the selection arguments for the id = ? placeholder.
                db.update("sales_ret_hdr", hdr, "id = ? " , params.toParams());

                if(headerFields != null) {
                    // hdrId is already a string here, whereas insert converts the rowid first.
                    headerFields.put("doc_id", hdrId);
                    docHdrFieldDb.save(headerFields);
                }

                // These lists collect the ids of every line and photo kept in this save, including
                // rows inserted just now. They drive the deletions after the loop.
                List<String> dtlIds = new ArrayList<>();
                List<String> imageIds = new ArrayList<>();
                for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                    Map<String, String> product = MyApplication.SALES_DETAIL_LIST.get(i);
                    ContentValues dtl = new ContentValues();
                    // line_no is rewritten from list position on every save. Removing the second
                    // of three lines therefore renumbers the old third line as 2.
                    dtl.put("line_no", 					i+1);
                    dtl.put("hdr_id", 					hdrId);
                    dtl.put("item_id", 					product.get("item_id"));
                    dtl.put("price", 					product.get("price"));
                    dtl.put("uom_id",               	product.get("uom_id"));
                    dtl.put("uom_rate",             	product.get("uom_rate"));
                    dtl.put("qty", 					    product.get("qty"));
                    dtl.put("order_amt", 				product.get("order_amt"));
                    dtl.put("net_amt", 				    product.get("net_amt"));
                    dtl.put("tax_amt", 				    product.get("tax_amt"));
                    dtl.put("disc_amt", 				product.get("disc_amt"));
                    dtl.put("order_local_amt", 		    product.get("order_local_amt"));
                    dtl.put("net_local_amt", 		    product.get("net_local_amt"));
                    dtl.put("tax_local_amt", 		    product.get("tax_local_amt"));
                    dtl.put("disc_local_amt", 			product.get("disc_local_amt"));
                    dtl.put("disc_percent_01", 		    product.get("disc_percent_01"));
                    dtl.put("disc_percent_02", 		    product.get("disc_percent_02"));
                    dtl.put("disc_percent_03", 		    product.get("disc_percent_03"));
                    dtl.put("disc_percent_04", 		    product.get("disc_percent_04"));

                    // Unlike insert, only a null discount becomes "0.0"; an empty string is stored
                    // as empty.
                    if(product.get("disc_percent_05") != null) {
                        dtl.put("disc_percent_05", product.get("disc_percent_05"));
                    } else {
                        dtl.put("disc_percent_05", "0.0");
                    }

                    if(product.get("disc_percent_06") != null) {
                        dtl.put("disc_percent_06", product.get("disc_percent_06"));
                    } else {
                        dtl.put("disc_percent_06", "0.0");
                    }

                    if(product.get("disc_percent_07") != null) {
                        dtl.put("disc_percent_07", product.get("disc_percent_07"));
                    } else {
                        dtl.put("disc_percent_07", "0.0");
                    }

                    if(product.get("disc_percent_08") != null) {
                        dtl.put("disc_percent_08", product.get("disc_percent_08"));
                    } else {
                        dtl.put("disc_percent_08", "0.0");
                    }

                    if(product.get("disc_percent_09") != null) {
                        dtl.put("disc_percent_09", product.get("disc_percent_09"));
                    } else {
                        dtl.put("disc_percent_09", "0.0");
                    }

                    if(product.get("disc_percent_10") != null) {
                        dtl.put("disc_percent_10", product.get("disc_percent_10"));
                    } else {
                        dtl.put("disc_percent_10", "0.0");
                    }

                    if(product.get("disc_percent_11") != null) {
                        dtl.put("disc_percent_11", product.get("disc_percent_11"));
                    } else {
                        dtl.put("disc_percent_11", "0.0");
                    }

                    if(product.get("disc_percent_12") != null) {
                        dtl.put("disc_percent_12", product.get("disc_percent_12"));
                    } else {
                        dtl.put("disc_percent_12", "0.0");
                    }

                    dtl.put("del_date", 			    product.get("del_date"));
                    dtl.put("description", 			    product.get("description"));
                    dtl.put("location_id", 			    product.get("location_id"));
                    dtl.put("batch_no", 				product.get("batch_no") != null ? product.get("batch_no") : "");
                    dtl.put("serial_no", 				product.get("serial_no") != null ? product.get("serial_no") : "");
                    dtl.put("expiry_date", 			    product.get("expiry_date") != null ? product.get("expiry_date") : "1970-01-01 00:00:00");
                    dtl.put("remark", 				    product.get("remark"));
                    dtl.put("reason_id", 				product.get("reason_id"));

                    // Absent tax fields are left out of the ContentValues. For an existing line
                    // this keeps the stored value of that column rather than clearing it.
                    if(product.get("tax_group_id") != null){
                        dtl.put("tax_group_id", product.get("tax_group_id"));
                    }
                    if(product.get("tax_id_01") != null){
                        dtl.put("tax_id_01", product.get("tax_id_01"));
                    }
                    if(product.get("tax_id_02") != null){
                        dtl.put("tax_id_02", product.get("tax_id_02"));
                    }
                    if(product.get("tax_id_03") != null){
                        dtl.put("tax_id_03", product.get("tax_id_03"));
                    }
                    if(product.get("tax_id_04") != null){
                        dtl.put("tax_id_04", product.get("tax_id_04"));
                    }
                    if(product.get("tax_percent_01") != null){
                        dtl.put("tax_percent_01", product.get("tax_percent_01"));
                    }
                    if(product.get("tax_percent_02") != null){
                        dtl.put("tax_percent_02", product.get("tax_percent_02"));
                    }
                    if(product.get("tax_percent_03") != null){
                        dtl.put("tax_percent_03", product.get("tax_percent_03"));
                    }
                    if(product.get("tax_percent_04") != null){
                        dtl.put("tax_percent_04", product.get("tax_percent_04"));
                    }
                    if(product.get("userfield_01") != null){
                        dtl.put("userfield_01", product.get("userfield_01"));
                    }

                    // A null or blank id marks a line added since the document was loaded. Such a
                    // line gets the created audit columns, and its new rowid is stored back in the
                    // map. Otherwise the existing row is updated in place.
                    String dtlId = product.get("id");
                    if(dtlId == null || dtlId.trim().isEmpty()){
                        dtl.put("hdr_id", 		hdrId);
                        dtl.put("created", 		dateFormat.format(new Date()));
                        dtl.put("createdby", 	MyApplication.USER_ID);
                        dtl.put("updated", 		dateFormat.format(new Date()));
                        dtl.put("updatedby", 	MyApplication.USER_ID);
                        long dtlNewId = db.insert("sales_ret_dtl", null, dtl);
                        dtlId = String.valueOf(dtlNewId);
                        product.put("id", dtlId);
                    } else {
                        dtl.put("updated", 	dateFormat.format(new Date()));
                        dtl.put("updatedby", 	MyApplication.USER_ID);
                        db.update("sales_ret_dtl", dtl, "id = ? ", new String[]{dtlId});
                    }

                    String UUID = product.get("UUID");

                    // Photos are matched to the line by the same UUID key that insert uses.
                    Predicate<Map<String, String>> detMatch = item -> item.get("UUID").equals(UUID);
                    List<Map<String, String>> images = MyApplication.PHOTOS.stream()
                            .filter(detMatch)
                            .collect(Collectors.toList());


                    for(Map<String, String> img : images){
                        String thumbnail = img.get("thumbnail");
                        String picture   = img.get("picture");

                        // For a photo that already has an id, only the audit columns are written.
                        // Its thumbnail and picture in the table stay as they were.
                        ContentValues image = new ContentValues();
                        image.put("updated", 	dateFormat.format(new Date()));
                        image.put("updatedby", 	MyApplication.USER_ID);

                        // Only a null id marks a photo as new; unlike the line check above, a
                        // blank id is not tested.
                        String imgId = img.get("id");
                        if(imgId != null){
                            db.update("sales_ret_image", image, "id = ? ", new String[]{imgId});
                        } else {
                            // A new photo is linked to the line id, which here is either the
                            // existing id or the one just inserted.
                            image.put("dtl_id", 	String.valueOf(dtlId));
                            image.put("thumbnail", 	thumbnail);
                            image.put("picture", 	picture);
                            image.put("created", 	dateFormat.format(new Date()));
                            image.put("createdby", 	MyApplication.USER_ID);

                            long imageId = db.insert("sales_ret_image", null, image);
                            imgId = String.valueOf(imageId);
                            img.put("id", imgId);
                            img.put("dtl_id", String.valueOf(dtlId));
                        }

                        // Both kept and newly inserted photo ids go into the list, so the cleanup
                        // below spares them.
                        imageIds.add(imgId);
                    }
                    dtlIds.add(dtlId);
                }

                // Remove images and details of this header that are no longer in the lists
                QueryParams qParams = new QueryParams(hdrId);
                db.delete("sales_ret_image", "id NOT IN (" + TextUtils.join(", ", imageIds) + ") AND dtl_id IN (SELECT id FROM sales_ret_dtl WHERE hdr_id = ? ) " , qParams.toParams());

                qParams = new QueryParams(hdrId);
                db.delete("sales_ret_dtl", "hdr_id = ? AND id NOT IN ("+TextUtils.join(", ", dtlIds)+") ", qParams.toParams());

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                // The exception is rethrown after logging. finally still ends the transaction
                // without the success mark, so nothing from this save is committed.
                throw e;
            } finally {
                if (db != null && db.isOpen()) {
                    db.endTransaction();
                }
            }
        }

        return true;
    }

    /**
     * Loads one header row as a map keyed by column name through the inherited queryForModel. The
     * id is built straight into the selection text instead of being passed as an argument.
     */
    public Map<String, String> findById(String id){
        String table  	 = "sales_ret_hdr";
        String columns[] = {"id", "doc_code", "ref_code", "doc_date", "customer_id", "company_id", "term_id",
                            "term_code", "term_day", "division_id", "salesman_id", "branch_id", "branch_code",
                            "currency_id", "currency_rate", "description", "remark_01", "remark_02",
                            "disc_percent_01", "disc_percent_02", "disc_percent_03","disc_percent_04",
                            "del_address_01", "del_address_02", "del_address_03", "del_address_04",
                            "del_attention", "del_postcode", "del_phone_01", "del_phone_02",
                            "del_fax_01", "del_fax_02","branch_code", "remark_01", "area_id", "area_code",
                            "tax_percent_01", "tax_group_id", "order_type", "userfield_01",
                            "order_amt", "order_local_amt", "tax_amt", "tax_local_amt", "disc_amt",
                            "disc_local_amt", "net_amt", "net_local_amt"};
        String selection = "id=" + id;
        return queryForModel(table, columns, selection, null, null);
    }

    /**
     * Custom header fields are looked up by table name plus document id, matching the doc_id set
     * in insert and update.
     */
    public Map<String, String> findFieldsByHdrId(String docId){
        return docHdrFieldDb.findByDocId("sales_ret_hdr", docId);
    }

    /**
     * Loads the lines of a header with item, tax group and unit data joined in. The LEFT JOINs
     * keep a line even when its item, tax group or unit row is missing, and those columns then
     * come back null.
     */
    public List<Map<String, String>> findDetailsByHdrId(String hdrId) {
        String sql  	= "SELECT sd.id, sd.hdr_id, sd.line_no, sd.item_id, sd.location_id, sd.uom_id, sd.uom_rate, sd.price, sd.shelf_id, sd.promotion_hdr_id, sd.del_date, " +
                          "sd.qty, sd.disc_percent_01, sd.disc_percent_02, sd.disc_percent_03, sd.disc_percent_04, sd.disc_amt, sd.net_amt, sd.remark, sd.reason_id, sd.order_amt, " +
                          "sd.tax_group_id, sd.tax_id_01, sd.tax_id_02, sd.tax_id_03, sd.tax_id_04, sd.tax_percent_01, " +
                          "sd.tax_percent_02, sd.tax_percent_03, sd.tax_percent_04, sd.tax_amt, tg.code AS tax_code, tg.inclusive, tg.rate, " +
                          "sd.disc_percent_05, sd.disc_percent_06, sd.disc_percent_07, sd.disc_percent_08, sd.disc_percent_09, " +
                          "sd.disc_percent_10, sd.disc_percent_11, sd.disc_percent_12, sd.userfield_01, sd.description, sd.batch_no, sd.serial_no, sd.expiry_date, " +
                          "i.code, i.description, i.description1, i.dimension, u.code " +
                          "FROM sales_ret_dtl sd " +
                          "LEFT JOIN item i ON i.id = sd.item_id " +
                          "LEFT JOIN tax_group tg ON sd.tax_group_id = tg.id " +
                          "LEFT JOIN uom u ON u.id = sd.uom_id " +
                          "WHERE hdr_id = ? ";
        QueryParams params = new QueryParams(hdrId);
        // Columns are read by position, so the mapper's indexes must follow the SELECT list
        // exactly. i.code and u.code share a name and could not be told apart by name.
        return queryForListMap(sql, params.toParams(), (cursor) -> {
            // Each loaded line gets a fresh random UUID, the key that insert and update use to
            // pair lines with PHOTOS entries. Photos returned by findPhotosByHdrId carry dtl_id
            // but no UUID.
            String uuid                     = String.valueOf(UUID.randomUUID());
            Map<String, String> salesDtl 	= new ArrayMap<>();
            salesDtl.put("UUID",                uuid);
            salesDtl.put("id",                  cursor.getString(0));
            salesDtl.put("hdr_id",              cursor.getString(1));
            salesDtl.put("line_no",             cursor.getString(2));
            salesDtl.put("item_id",             cursor.getString(3));
            salesDtl.put("location_id",         cursor.getString(4));
            salesDtl.put("uom_id",              cursor.getString(5));
            salesDtl.put("uom_rate",            cursor.getString(6));
            salesDtl.put("price",               cursor.getString(7));
            salesDtl.put("shelf_id",            cursor.getString(8));
            salesDtl.put("promotion_hdr_id",    cursor.getString(9));
            salesDtl.put("del_date",            cursor.getString(10));
            salesDtl.put("qty",                 cursor.getString(11));
            salesDtl.put("disc_percent_01",     cursor.getString(12));
            salesDtl.put("disc_percent_02",     cursor.getString(13));
            salesDtl.put("disc_percent_03",     cursor.getString(14));
            salesDtl.put("disc_percent_04",     cursor.getString(15));
            // disc_amt and net_amt are read as doubles and converted to text, so a value of 12.5
            // becomes "12.5".
            salesDtl.put("disc_amt",            String.valueOf(cursor.getDouble(16)));
            salesDtl.put("net_amt",             String.valueOf(cursor.getDouble(17)));
            salesDtl.put("remark",              cursor.getString(18));
            salesDtl.put("reason_id",           cursor.getString(19));
            salesDtl.put("order_amt",           cursor.getString(20));
            salesDtl.put("tax_group_id",        cursor.getString(21));
            salesDtl.put("tax_id_01",           cursor.getString(22));
            salesDtl.put("tax_id_02",           cursor.getString(23));
            salesDtl.put("tax_id_03",           cursor.getString(24));
            salesDtl.put("tax_id_04",           cursor.getString(25));
            salesDtl.put("tax_percent_01",      cursor.getString(26));
            salesDtl.put("tax_percent_02",      cursor.getString(27));
            salesDtl.put("tax_percent_03",      cursor.getString(28));
            salesDtl.put("tax_percent_04",      cursor.getString(29));
            salesDtl.put("tax_amt",             cursor.getString(30));
            // Tax group data is stored under upper-case keys, kept apart from the line's own tax
            // columns.
            salesDtl.put("TAX_CODE",            cursor.getString(31));
            salesDtl.put("TAX_INCLUSIVE",       cursor.getString(32));
            salesDtl.put("TAX_RATE",            cursor.getString(33));
            salesDtl.put("disc_percent_05",     cursor.getString(34));
            salesDtl.put("disc_percent_06",     cursor.getString(35));
            salesDtl.put("disc_percent_07",     cursor.getString(36));
            salesDtl.put("disc_percent_08",     cursor.getString(37));
            salesDtl.put("disc_percent_09",     cursor.getString(38));
            salesDtl.put("disc_percent_10",     cursor.getString(39));
            salesDtl.put("disc_percent_11",     cursor.getString(40));
            salesDtl.put("disc_percent_12",     cursor.getString(41));
            salesDtl.put("userfield_01",        cursor.getString(42));
            salesDtl.put("description",         cursor.getString(43));
            salesDtl.put("batch_no",   	        cursor.getString(44));
            salesDtl.put("serial_no",   	    cursor.getString(45));
            salesDtl.put("expiry_date",   	    cursor.getString(46));
            salesDtl.put("ProductCode",         cursor.getString(47));
            // The description joins three item columns with spaces. Because this is string
            // concatenation, a null column appears as the word null.
            salesDtl.put("ProductDesc",         cursor.getString(48) + " " + cursor.getString(49) + " " + cursor.getString(50));
            salesDtl.put("UOMCode",             cursor.getString(51));
            return salesDtl;
        });
    }

    /**
     * Returns the photos of every line of a header. A photo whose line row no longer exists fails
     * the d.hdr_id test and is not returned.
     */
    public List<Map<String, String>> findPhotosByHdrId(String hdrId) {
        String sql         = "SELECT t.id, t.dtl_id, t.thumbnail, t.picture FROM sales_ret_image t LEFT JOIN sales_ret_dtl d ON d.id = t.dtl_id WHERE d.hdr_id = ? ";
        QueryParams params = new QueryParams(hdrId);
        return queryForListMap(sql, params.toParams(), (cursor) -> {
            Map<String, String> image = new ArrayMap<>();
            image.put("id",             cursor.getString(0));
            image.put("dtl_id",         cursor.getString(1));
            image.put("thumbnail",      cursor.getString(2));
            image.put("picture",        cursor.getString(3));
            return image;
        });
    }

    /**
     * Collects the distinct non-blank userfield_01 values used on return headers. Returns null
     * without a connection, and whatever was read so far if the query throws.
     */
    public List<String> findCNTypes(){

        if(!initDbConnection()){
            return null;
        }

        List<String> types = new ArrayList<>();
        Cursor cursor = null;
        try{
            String sql = "SELECT DISTINCT userfield_01 FROM sales_ret_hdr";
            String[] params = {};

            logQuery(sql, params);
            cursor = db.rawQuery(sql, params);
            while (cursor.moveToNext()) {
                String value = cursor.getString(0);
                if(value != null && value.trim().length() > 0) {
                    types.add(value);
                }
            }
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            closeCursors(cursor);
        }
        return types;
    }

    /**
     * Derives an average unit price in base units for one item on one invoice, using do_inv_dtl.
     * Type 2 uses the summed order amount less usernumber_01, counted only over lines with a
     * positive net amount. Type 1 and any other value use summed net minus tax. The total is
     * divided by the summed base quantity and rounded half-up to four decimals. Example: net 212,
     * tax 12, and two units at uom_rate 12 give (212 - 12) / 24 = 8.3333.
     */
    public double getAvgSRUnitPrice(String hdrId, String itemId, int creditNoteType){
        if(!initDbConnection()){
            return 0;
        }

        Cursor cursor = null;
        double avgUnitPrice = 0;
        try{
            QueryParams params = new QueryParams(hdrId, itemId);
            String sql = "SELECT SUM(net_local_amt), SUM(CASE WHEN net_local_amt > 0 THEN order_local_amt - usernumber_01 ELSE 0 END), SUM(tax_local_amt), SUM(uom_rate * qty) FROM do_inv_dtl d " +
                         "WHERE d.hdr_id = ? AND d.item_id = ? ";

            logQuery(sql, params);

            cursor = db.rawQuery(sql, params.toParams());
            // An aggregate query without GROUP BY yields a single row, so only the first row is
            // read.
            if (cursor.moveToNext()) {
                double netLocalAmt   = 0;
                double orderLocalAmt = 0;
                double taxLocalAmt   = 0;
                double uomRatePerQty = 0;
                double unitBasePrice = 0.0;

                netLocalAmt          = cursor.getDouble(0);
                orderLocalAmt        = cursor.getDouble(1);
                taxLocalAmt          = cursor.getDouble(2);
                uomRatePerQty        = cursor.getDouble(3);

                switch (creditNoteType){
                    case 2:
                        unitBasePrice = orderLocalAmt;
                        break;
                    case 1:
                    default:
                        unitBasePrice = netLocalAmt - taxLocalAmt;
                        break;
                }

                // If the summed quantity is 0, the division gives NaN or infinity and the
                // BigDecimal constructor throws NumberFormatException. The catch then leaves the
                // result at 0.
                avgUnitPrice = new BigDecimal(unitBasePrice/uomRatePerQty)
                        .setScale(4, RoundingMode.HALF_UP).doubleValue();

            }
        }catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            closeCursors(cursor);
        }
        return avgUnitPrice;
    }

    /**
     * Returns the taxable amount of one invoice line. For a service item (is_service_item "1")
     * this is its order_local_amt. Otherwise it is net_local_amt minus tax_local_amt, for example
     * 106 - 6 = 100. Returns 0 when no map comes back.
     */
    public double getInvRefTaxableAmt(String invDtlId){
        String sql  	   = "SELECT  i.is_service_item, d.net_local_amt, d.tax_local_amt, d.order_local_amt " +
                             "FROM do_inv_dtl d LEFT JOIN item i ON d.item_id = i.id " +
                             "WHERE d.id = ? ";
        QueryParams params = new QueryParams(invDtlId);

        Map<String, String> refAmounts = queryForModel(sql, params.toParams(), (cursor) -> {
            Map<String, String> taxableAmount 	     = new ArrayMap<>();
            taxableAmount.put("is_service_item",          cursor.getString(0));
            taxableAmount.put("net_local_amt",            cursor.getString(1));
            taxableAmount.put("tax_local_amt",            cursor.getString(2));
            taxableAmount.put("order_local_amt",          cursor.getString(3));
            return taxableAmount;
        });

        if (refAmounts != null) {
            // Calling equalsIgnoreCase on the constant needs no null check, and any value other
            // than "1", null included, is treated as a goods item.
            if("1".equalsIgnoreCase(refAmounts.get("is_service_item"))){
                return Double.parseDouble(refAmounts.get("order_local_amt"));
            }
            return Double.parseDouble(refAmounts.get("net_local_amt")) - Double.parseDouble(refAmounts.get("tax_local_amt"));
        }

        return 0;
    }

    /**
     * Lists the locations a return can go to for a division. These are the locations linked to the
     * division with show_mobile_return = 1, plus the current user's good and bad locations for
     * that division even when they are not linked. Returns null without a connection or on a query
     * error.
     */
    public List<Map<String, String>> findSRLocations(String divId){
        if(!initDbConnection())
            return null;
        String sql    = "";
	    Cursor cursor = null;

	    List<Integer> goodBadLocations = findDivGoodBadLocations(divId);

        List<Map<String, String>> locations = new ArrayList<>();
	    try {
            String divWhere = "";
            // The extra OR clause is added only when user locations exist; for example, ids 5 and
            // 9 give OR l.id IN (5,9). The ids are integers read from the database and are joined
            // straight into the SQL.
            if (goodBadLocations.size() > 0) {
                divWhere = "OR l.id IN (" + TextUtils.join(",", goodBadLocations) + ") ";
            }

            // The parentheses keep the division test and the mobile-return flag together, so the
            // OR widens the whole match rather than binding to one term. GROUP BY l.id returns
            // each location once, since the join can yield one row per division link.
            sql = "SELECT l.id, l.code, l.description " +
                    "FROM location AS l " +
                    "LEFT JOIN division_location AS dl ON dl.location_id = l.id " +
                    "WHERE (dl.division_id = ? AND l.show_mobile_return = 1) " + divWhere +
                    "GROUP BY l.id ";
            String[] params = {divId};

            logQuery(sql, params);
            cursor = db.rawQuery(sql, params);
            while (cursor.moveToNext()) {
                Map<String, String> location = new ArrayMap<>();
                location.put("id", cursor.getString(0));
                location.put("code", cursor.getString(1));
                location.put("description", cursor.getString(2));
                locations.add(location);
            }
        } catch(Exception e) {
	        Log.e(TAG, e.getMessage(), e);
	        return null;
	    } finally {
	        closeCursors(cursor);
        }
        return locations;
    }

    /**
     * Reads the user's good and bad location ids (usernumber_01 and usernumber_02) for the
     * division from user_division, keeping only positive values. A row (5, 0) therefore
     * contributes just 5. Returns null without a connection or on error.
     */
    private List<Integer> findDivGoodBadLocations(String divisionId) {
        if (!initDbConnection()) {
            return null;
        }

        String sql    = "";
        Cursor cursor = null;

        List<Integer> divGoodBadLocations = new ArrayList<>();

        try {
            sql = "SELECT ud.usernumber_01, ud.usernumber_02 FROM user_division AS ud WHERE ud.division_id = ? AND ud.user_id = ? ";
            // The user comes from MyApplication.USER_ID, so the result depends on who is logged
            // in.
            String[] params = {divisionId, MyApplication.USER_ID};

            logQuery(sql, params);
            cursor = db.rawQuery(sql, params);
            while (cursor.moveToNext()) {
                int goodLocationId = cursor.getInt(0);
                if (goodLocationId > 0) {
                    divGoodBadLocations.add(goodLocationId);
                }

                int badLocationId = cursor.getInt(1);
                if (badLocationId > 0) {
                    divGoodBadLocations.add(badLocationId);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            closeCursors(cursor);
        }

        return divGoodBadLocations;
    }

    /**
     * Lists return headers of one division, or of all divisions, that have an "SR" row in
     * mobile_sync, lowest id first, optionally for one customer. The status argument filters
     * order_type, not the status column: "v" in any case selects order_type v, and every other
     * value, null included, selects m.
     */
    public List<Map<String, String>> findUnsync(String divId, Boolean allDivision, String customerId, String status){
        if(!initDbConnection())
            return null;
        String sql	  = "";
        Cursor cursor = null;
        List<Map<String, String>> slsdocs = new ArrayList<>();
        try{
            sql = "SELECT sales_ret_hdr.id, sales_ret_hdr.doc_code, sales_ret_hdr.doc_date, sales_ret_hdr.net_amt, " +
                "sales_ret_hdr.net_local_amt, customer.code, customer.company_name, " +
                "sales_ret_hdr.currency_id, sales_ret_hdr.disc_percent_01, sales_ret_hdr.disc_percent_02, " +
                "sales_ret_hdr.disc_percent_03, sales_ret_hdr.disc_percent_04, " +
                "sales_ret_hdr.disc_amt, sales_ret_hdr.order_type, sales_ret_hdr.customer_id, currency.symbol, sales_ret_hdr.status, " +
                "sales_ret_hdr.division_id " +
                "FROM sales_ret_hdr " +
                "LEFT JOIN customer ON sales_ret_hdr.customer_id = customer.id " +
                "LEFT JOIN currency ON sales_ret_hdr.currency_id = currency.id " +
                "LEFT JOIN mobile_sync ON sales_ret_hdr.id = mobile_sync.doc_id AND mobile_sync.doc_type = ? ";

            // The WHERE text and the parameter list are built in the same order: doc_type, then
            // division when filtered, then order_type, then customer. Changing one without the
            // other misaligns the placeholders.
            if(!allDivision)
                sql += "WHERE sales_ret_hdr.division_id = ? AND ";
            else
                sql += "WHERE ";
            // The LEFT JOIN plus IS NOT NULL keeps only headers that have a sync row, which insert
            // creates and delete removes.
            sql += "sales_ret_hdr.order_type = ? AND mobile_sync.id IS NOT NULL ";
            if(customerId != null)
                sql += "AND customer.id = ? ";
            sql += "ORDER BY sales_ret_hdr.id ASC";

            List<String> plist = new ArrayList<>();
            plist.add("SR");

            if(!allDivision)
                plist.add(divId);

            plist.add((status != null && status.equalsIgnoreCase("v")) ? "v" : "m");

            if(customerId != null)
                plist.add(customerId);

            String params[] = plist.toArray(new String[0]);
            cursor = db.rawQuery(sql, params);

            while (cursor.moveToNext()) {
                Map<String, String> data = new ArrayMap<>();
                data.put("id",              		cursor.getString(0));
                data.put("doc_code",         cursor.getString(1));
                data.put("doc_date",         cursor.getString(2));
                // Both amounts are read as doubles and turned into text, so 150 becomes "150.0".
                data.put("net_amt",              String.valueOf(cursor.getDouble(3)));
                data.put("net_local_amt",        String.valueOf(cursor.getDouble(4)));
                data.put("code",        			cursor.getString(5));
                data.put("company_name", 			cursor.getString(6));
                data.put("currency_id", 			cursor.getString(7));
                data.put("disc_percent_01", 		cursor.getString(8));
                data.put("disc_percent_02", 		cursor.getString(9));
                data.put("disc_percent_03", 		cursor.getString(10));
                data.put("disc_percent_04", 		cursor.getString(11));
                data.put("disc_amt", 		        cursor.getString(12));
                data.put("order_type", 				cursor.getString(13));
                data.put("customer_id",             cursor.getString(14));
                data.put("symbol",                  cursor.getString(15));
                data.put("status", 					cursor.getString(16));
                data.put("division_id", 			cursor.getString(17));
                slsdocs.add(data);
            }

        }catch(Exception e){
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            closeCursors(cursor);
        }
        return slsdocs;

    }

    /**
     * Header, lines, their images and sync row go in one transaction, so either all are removed or
     * none.
     */
    public boolean delete(String docId){
        if(!initDbConnection())
            return false;

        db.beginTransaction();
        try  {
            // The header row goes first. The photo delete still works because it finds photos
            // through the line rows, which are removed only after it.
            db.delete("sales_ret_hdr", 	"id=?", 	new String[]{docId});
            db.delete("sales_ret_image", "dtl_id IN (SELECT id FROM sales_ret_dtl WHERE hdr_id = ?)", new String[]{docId});
            db.delete("sales_ret_dtl", 	"hdr_id=?", 	new String[]{docId});
            // LIKE with no wildcards matches the type SR itself, ignoring ASCII case under
            // SQLite's default LIKE.
            db.delete("mobile_sync", "doc_id=? AND doc_type LIKE 'SR'", new String[]{docId});
            db.setTransactionSuccessful();
        } catch(Exception e){
            Log.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            if (db != null && db.isOpen())
                db.endTransaction();
        }
        return true;
    }

    /**
     * Marks a return void by setting its status to "1", without a transaction and without touching
     * its lines or sync row. getReferInvIds skips headers with this status. Returns false without
     * a connection or if the update throws.
     */
    public boolean voidDoc(String docId){
        if(!initDbConnection())
            return false;

        try  {
            ContentValues courier = new ContentValues();

            courier.put("status", 	"1");

            db.update("sales_ret_hdr", courier, "id = ?", new String[]{docId});
        } catch(Exception e){
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Collects the invoice references (the line's userfield_01) already used on returns of this
     * item for the customer and division. Voided headers (status 1) are skipped, while a null
     * status counts as active. When exclSRId is given, the return with that id is left out. No
     * DISTINCT is applied, so one invoice can appear more than once.
     */
    public List<String> getReferInvIds(String itemId, String exclSRId, String customerId, String divisionId) {

        if(!initDbConnection()){
            return null;
        }

        List<String> invIds = new ArrayList<>();

        Cursor cursor = null;
        try {
            // A null userfield_01 also fails the <> '' test, so only non-empty references are
            // returned.
            String sql = "SELECT d.userfield_01 FROM sales_ret_dtl d LEFT JOIN sales_ret_hdr h ON h.id = d.hdr_id " +
                    "WHERE d.item_id = ? AND h.customer_id = ? AND d.userfield_01 <> '' AND h.division_id = ? " +
                    "AND (h.status NOT IN (1) OR h.status IS NULL) " + ((exclSRId != null) ? "AND d.hdr_id <> ? " : "");

            QueryParams params = new QueryParams(itemId, customerId, divisionId);
            // The extra parameter is added only when the matching clause was appended above, which
            // keeps placeholders and arguments aligned.
            if(exclSRId != null){
                params.addParam(exclSRId);
            }
            logQuery(sql, params);
            cursor = db.rawQuery(sql, params.toParams());
            while (cursor.moveToNext()) {
                String invId = cursor.getString(0);
                invIds.add(invId);
            }

        } catch(Exception e){
            // On a query error, the ids read so far are returned rather than null.
            Log.e(TAG, e.getMessage(), e);
        } finally {
            closeCursors(cursor);
        }
        return invIds;
    }
}
