/*
 * Reads and writes spec request forms in the local SQLite database: a header row in
 * spec_req_form_hdr, its detail lines in spec_req_form_dtl, and photo rows in
 * spec_req_form_attachment linked to each line. Lookups return rows as string maps. Joined columns
 * are keyed by the related model's content URI plus a column name. Each save method runs in its
 * own transaction. Save methods match photos from the shared MyApplication.PHOTOS list to detail
 * lines by a per-line UUID. They write new database ids back into the passed maps, so a later
 * update can tell existing rows from new ones.
 */
package com.ixronex.ssp.specreqform;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class SRFDao extends SspDb {
    private static final String TAG = SRFDao.class.getSimpleName();

    public SRFDao(Context context) {
        super(context);
    }

    /**
     * Lists form headers newest first, by doc_date and then by id as a tie-breaker, optionally
     * narrowed by division and customer. Each condition adds its ? placeholder and its argument in
     * the same order, so the two stay paired.
     */
    public List<Map<String, String>> findAll(SRFCriteria criteria) {
        String sql = "SELECT "
                + "h.id, "
                + "h.doc_code, "
                + "h.doc_date, "
                + "c.code, "
                + "c.company_name "
                + "FROM spec_req_form_hdr h "
                + "LEFT JOIN customer c ON c.id = h.customer_id ";

        QueryParams params = new QueryParams();
        List<String> conditions = new ArrayList<>();

        // A division id of "999" is treated as no division filter, so forms from all divisions are
        // listed.
        if(criteria.getDivisionId() != null && !"999".equalsIgnoreCase(criteria.getDivisionId())) {
            conditions.add("h.division_id = ?");
            params.addParams(criteria.getDivisionId());
        }

        if(criteria.getCustomerId() != null) {
            conditions.add("h.customer_id = ?");
            params.addParams(criteria.getCustomerId());
        }

        // With no conditions the WHERE keyword is left out entirely; otherwise the conditions are
        // joined with AND.
        String whereClause = conditions.size() > 0 ? "WHERE " + TextUtils.join(" AND ", conditions) + " " : "";
        String finalSQL = sql + whereClause + "ORDER BY h.doc_date DESC, h.id DESC ";
        return queryForListMap(finalSQL, params.toParams(), (cursor) -> {
            Map<String, String> map = new ArrayMap<>();
            map.put("id", cursor.getString(0));
            map.put("doc_code", cursor.getString(1));
            map.put("doc_date", cursor.getString(2));
            // Customer columns are keyed with the customer content URI prefix, so they cannot
            // clash with the header's own column names in the same map.
            map.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(3));
            map.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(4));
            return map;
        });
    }

    /**
     * Loads one header by id with the listed columns; these largely match the columns insert and
     * update write, so the map can be edited and passed back to update.
     */
    public Map<String, String> find(String hdrId) {
        return queryForMap("spec_req_form_hdr", new String[]{"id", "doc_code", "doc_date", "ref_code", "company_id", "customer_id", "salesman_id", "approved_id", "processed_id", "project_id",
                "division_id", "branch_id", "branch_code", "area_id", "area_code", "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_attention", "del_postcode",
                "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02", "description", "currency_id", "currency_rate", "valid_from", "valid_to", "remark_01", "remark_02", "remark_03",
                "remark_04", "status"}, "id = ?", new QueryParams(hdrId).toParams(), null);
    }

    /**
     * Loads every detail line of one header, with display values joined in from item, UOM,
     * invoice, sales order and request type. The LEFT JOINs keep lines whose references are empty,
     * leaving those joined values null.
     */
    public List<Map<String, String>> findDetails(String hdrId) {
        String sql = "SELECT "
                + "t.id, "
                + "t.hdr_id, "
                + "t.line_no, "
                + "t.service_item_id, "
                + "t.item_id, "
                + "t.description, "
                + "t.so_hdr_id, "
                + "t.inv_hdr_id, "
                + "t.std_qty, "
                + "t.std_foc_qty, "
                + "t.std_price, "
                + "t.total_amt, "
                + "t.uom_id, "
                + "t.uom_rate, "
                + "t.request_qty, "
                + "t.request_foc_qty, "
                + "t.request_price, "
                + "t.request_amt, "
                + "t.total_request_disc_amt, "
                + "t.request_avg_price, "
                + "t.request_disc_percent_01, "
                + "t.request_disc_percent_02, "
                + "t.request_disc_percent_03, "
                + "t.request_disc_percent_04, "
                + "t.request_type_id, "
                + "t.request_text, "
                + "t.remark_01, "
                + "t.remark_02, "
                + "i.code, "
                + "i.description, "
                + "u.code, "
                + "do.inv_code, "
                + "so.doc_code, "
                + "rt.description FROM spec_req_form_dtl t "
                + "LEFT JOIN item i ON i.id = t.item_id "
                + "LEFT JOIN uom u ON u.id = t.uom_id "
                + "LEFT JOIN do_inv_hdr do ON do.id = t.inv_hdr_id "
                + "LEFT JOIN sales_odr_hdr so ON so.id = t.so_hdr_id "
                + "LEFT JOIN spec_req_form_req_type rt ON rt.id = t.request_type_id "
                + "WHERE t.hdr_id = ?";

        return queryForListMap(sql, new QueryParams(hdrId).toParams(), (cursor) -> {
            // A fresh random UUID is generated on every load, so photo entries must be tagged with
            // the UUID from that same load. The key here is upper-case "UUID", which update also
            // accepts.
            Map<String, String> map = new ArrayMap<>();
            //uuid is used for mapping details to its photos
            map.put("UUID", String.valueOf(UUID.randomUUID()));
            map.put("id", cursor.getString(0));
            map.put("hdr_id", cursor.getString(1));
            map.put("line_no", cursor.getString(2));
            map.put("service_item_id", cursor.getString(3));
            map.put("item_id", cursor.getString(4));
            map.put("description", cursor.getString(5));
            map.put("so_hdr_id", cursor.getString(6));
            map.put("inv_hdr_id", cursor.getString(7));
            map.put("std_qty", cursor.getString(8));
            map.put("std_foc_qty", cursor.getString(9));
            map.put("std_price", cursor.getString(10));
            map.put("total_amt", cursor.getString(11));
            map.put("uom_id", cursor.getString(12));
            map.put("uom_rate", cursor.getString(13));
            map.put("request_qty", cursor.getString(14));
            map.put("request_foc_qty", cursor.getString(15));
            map.put("request_price", cursor.getString(16));
            map.put("request_amt", cursor.getString(17));
            map.put("total_request_disc_amt", cursor.getString(18));
            map.put("request_avg_price", cursor.getString(19));
            map.put("request_disc_percent_01", cursor.getString(20));
            map.put("request_disc_percent_02", cursor.getString(21));
            map.put("request_disc_percent_03", cursor.getString(22));
            map.put("request_disc_percent_04", cursor.getString(23));
            map.put("request_type_id", cursor.getString(24));
            map.put("request_text", cursor.getString(25));
            map.put("remark_01", cursor.getString(26));
            map.put("remark_02", cursor.getString(27));
            map.put(ItemModel.CONTENT_URI + "/code", cursor.getString(28));
            map.put(ItemModel.CONTENT_URI + "/description", cursor.getString(29));
            map.put(UomModel.CONTENT_URI + "/code", cursor.getString(30));
            map.put(DoInvHdrModel.CONTENT_URI + "/inv_code", cursor.getString(31));
            map.put(SalesOdrHdrModel.CONTENT_URI + "/doc_code", cursor.getString(32));
            map.put(SpecReqFormReqTypeModel.CONTENT_URI + "/description", cursor.getString(33));
            return map;
        });
    }

    /**
     * Saves a new form in one transaction, in this order: header, then lines, then their photos,
     * then the document number increment and a sync entry. A failure at any step rolls back
     * everything. Returns false without writing if the connection cannot be opened, and returns
     * false after logging if any step throws.
     */
    public boolean insert(Map<String, String> header, List<Map<String, String>> lines, String prefixNoTypeId) throws Exception {
        if(!initDbConnection())
            return false;

        // One timestamp is shared by the header and all lines, so they carry identical created and
        // updated values.
        final String saveDate = MyApplication.getSaveDate(new Date());
        db.beginTransaction();

        try {
            String[] hdrColumns = {
                    "doc_code", "doc_date", "ref_code", "company_id", "customer_id", "salesman_id", "approved_id", "processed_id", "project_id", "division_id",
                    "branch_id", "branch_code", "area_id", "area_code", "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_attention",
                    "del_postcode", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02", "description", "currency_id", "currency_rate", "valid_from",
                    "valid_to", "remark_01", "remark_02", "remark_03", "remark_04", "status", "is_printed"};

            ContentValues hdrValues = new ContentValues();
            for(String column : hdrColumns)
                hdrValues.put(column, header.get(column));

            hdrValues.put("createdby", MyApplication.USER_ID);
            hdrValues.put("updatedby", MyApplication.USER_ID);
            hdrValues.put("created", saveDate);
            hdrValues.put("updated", saveDate);
            // The header must be inserted first because its generated row id becomes hdr_id on
            // every line. That id is also written into the caller's header map as "id".
            long hdrId = db.insert("spec_req_form_hdr", null, hdrValues);
            header.put("id", String.valueOf(hdrId));

            for(Map<String, String> dtl : lines) {
                String[] dtlColumns = {"line_no", "service_item_id", "item_id", "description", "so_hdr_id", "inv_hdr_id", "std_qty", "std_foc_qty", "std_price", "total_amt",
                        "uom_id", "uom_rate", "request_qty", "request_foc_qty", "request_price", "request_amt", "total_request_disc_amt", "request_avg_price",
                        "request_disc_percent_01", "request_disc_percent_02", "request_disc_percent_03", "request_disc_percent_04", "request_type_id",
                        "request_text", "remark_01", "remark_02"};

                ContentValues dtlValues = new ContentValues();
                dtlValues.put("hdr_id", hdrId);
                for(String column : dtlColumns)
                    dtlValues.put(column, dtl.get(column));

                dtlValues.put("createdby", MyApplication.USER_ID);
                dtlValues.put("updatedby", MyApplication.USER_ID);
                dtlValues.put("created", saveDate);
                dtlValues.put("updated", saveDate);
                long dtlId = db.insert("spec_req_form_dtl", null, dtlValues);

                //link details to its photos
                String dUUID = dtl.get("uuid");
                // Photos are picked from the app-wide PHOTOS list by matching their dUUID to this
                // line's uuid. A line with no matching photos gets no attachment rows.
                List<Map<String, String>> photos = MyApplication.PHOTOS.stream().filter(e -> e.get("dUUID").equals(dUUID)).collect(Collectors.toList());
                for(Map<String, String> photo : photos){
                    String thumbnail = photo.get("thumbnail");
                    String picture = photo.get("picture");

                    ContentValues photoValues = new ContentValues();
                    photoValues.put("dtl_id", dtlId);
                    photoValues.put("thumbnail", thumbnail);
                    photoValues.put("picture", picture);
                    photoValues.put("created", dateFormat.format(new Date()));
                    photoValues.put("createdby", MyApplication.USER_ID);
                    photoValues.put("updated", dateFormat.format(new Date()));
                    photoValues.put("updatedby", MyApplication.USER_ID);
                    long id = db.insert("spec_req_form_attachment", null, photoValues);

                    // Writing the new attachment id and dtl_id back into the shared photo map lets
                    // update treat this photo as already saved, so it only refreshes its update
                    // stamp.
                    photo.put("id", String.valueOf(id));
                    photo.put("dtl_id", String.valueOf(dtlId));
                }
            }

            // The number series increment and the sync record run inside the transaction, so they
            // stay consistent with the saved form: if either throws, the form is rolled back too.
            incrementDocNo(prefixNoTypeId, header.get("doc_date"));
            insertMobileSync("SRF", String.valueOf(hdrId));

            db.setTransactionSuccessful();
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return  false;
        } finally {
            // If setTransactionSuccessful has not run, endTransaction rolls back, and that is how
            // the catch branch undoes partial writes. The catch's return false still passes
            // through this block first.
            if(db != null && db.isOpen())
                db.endTransaction();
        }
        return true;
    }

    /**
     * Saves changes to an existing form whose id is in header["id"], all in one transaction. The
     * header is overwritten, each line is updated or inserted, and lines and attachments no longer
     * present are deleted. Created fields on existing rows are left untouched.
     */
    public boolean update(Map<String, String> header, List<Map<String, String>> lines) throws Exception {

        if(!initDbConnection())
            return false;

        final String saveDate = MyApplication.getSaveDate(new Date());
        db.beginTransaction();

        try {
            String[] hdrColumns = {
                    "doc_code", "doc_date", "ref_code", "company_id", "customer_id", "salesman_id", "approved_id", "processed_id", "project_id", "division_id",
                    "branch_id", "branch_code", "area_id", "area_code", "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_attention",
                    "del_postcode", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02", "description", "currency_id", "currency_rate", "valid_from",
                    "valid_to", "remark_01", "remark_02", "remark_03", "remark_04", "status", "is_printed"};

            ContentValues hdrValues = new ContentValues();
            for(String column : hdrColumns)
                hdrValues.put(column, header.get(column));

            hdrValues.put("updatedby", MyApplication.USER_ID);
            hdrValues.put("updated", saveDate);
            db.update("spec_req_form_hdr", hdrValues, "id = ?", new String[]{header.get("id")});

            List<String> updatedDetailIds = new ArrayList<>();
            List<String> updatedAttachmentIds = new ArrayList<>();
            for(Map<String, String> dtl : lines) {

                String[] dtlColumns = {"line_no", "service_item_id", "item_id", "description", "so_hdr_id", "inv_hdr_id", "std_qty", "std_foc_qty", "std_price", "total_amt",
                        "uom_id", "uom_rate", "request_qty", "request_foc_qty", "request_price", "request_amt", "total_request_disc_amt", "request_avg_price",
                        "request_disc_percent_01", "request_disc_percent_02", "request_disc_percent_03", "request_disc_percent_04", "request_type_id",
                        "request_text", "remark_01", "remark_02"};

                ContentValues dtlValues = new ContentValues();
                dtlValues.put("hdr_id", header.get("id"));
                for(String column : dtlColumns)
                    dtlValues.put(column, dtl.get(column));

                dtlValues.put("updatedby", MyApplication.USER_ID);
                dtlValues.put("updated", saveDate);
                // A line without an id is new, so it is inserted with created stamps; otherwise
                // the row with that id is updated. Either way its id is kept, so the cleanup below
                // spares it.
                String recId = dtl.get("id");
                if(recId == null) {
                    dtlValues.put("createdby", MyApplication.USER_ID);
                    dtlValues.put("created", saveDate);
                    recId = String.valueOf(db.insert("spec_req_form_dtl", null, dtlValues));
                } else {
                    db.update("spec_req_form_dtl", dtlValues, "id = ?", new String[]{recId});
                }

                updatedDetailIds.add(recId);

                String dtlId = recId;
                // Lines loaded by findDetails carry their key as "UUID", while other lines may use
                // "uuid", so both spellings are checked.
                String dUUID = dtl.get("uuid") != null ? dtl.get("uuid") : dtl.get("UUID");
                List<Map<String, String>> photos = MyApplication.PHOTOS.stream()
                        .filter(e -> e.get("dUUID").equals(dUUID))
                        .collect(Collectors.toList());

                for(Map<String, String> photo : photos) {
                    String thumb = photo.get("thumbnail");
                    String pic = photo.get("picture");

                    ContentValues cv = new ContentValues();
                    cv.put("updated", dateFormat.format(new Date()));
                    cv.put("updatedby", MyApplication.USER_ID);
                    // An attachment that already has an id only gets its update stamp refreshed;
                    // its thumbnail and picture are not rewritten. A photo without an id is
                    // inserted against this line, and its new ids are written back into the photo
                    // map.
                    String attachmentId = photo.get("id");
                    if(attachmentId != null){
                        db.update("spec_req_form_attachment", cv, "id = ?", new String[]{attachmentId});
                    } else {
                        cv.put("dtl_id", dtlId);
                        cv.put("thumbnail", thumb);
                        cv.put("picture", pic);
                        cv.put("created", dateFormat.format(new Date()));
                        cv.put("createdby", MyApplication.USER_ID);
                        long id = db.insert("spec_req_form_attachment", null, cv);
                        photo.put("id", String.valueOf(id));
                        photo.put("dtl_id", String.valueOf(dtlId));
                        attachmentId = String.valueOf(id);
                    }
                    updatedAttachmentIds.add(attachmentId);
                }
            }
            db.delete("spec_req_form_attachment", "id NOT IN (" + TextUtils.join(", ", updatedAttachmentIds) + ") AND dtl_id IN (SELECT id FROM spec_req_form_dtl WHERE hdr_id = ?)", new QueryParams(header.get("id")).toParams());

            db.delete("spec_req_form_dtl", "hdr_id = ? AND id NOT IN (" + TextUtils.join(",", updatedDetailIds) + ")", new String[]{header.get("id")});
            db.setTransactionSuccessful();
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return  false;
        } finally {
            if(db != null && db.isOpen())
                db.endTransaction();
        }
        return true;
    }

    /**
     * Removes a form's header, its lines and its sync entry in one transaction. LIKE 'SRF' has no
     * wildcards, so it matches only the type SRF; SQLite's LIKE ignores ASCII case.
     */
    public boolean delete(String id){
        if(!initDbConnection())
            return false;

        db.beginTransaction();

        try {
            String[] args = new String[]{String.valueOf(id)};
            db.delete("spec_req_form_hdr", "id = ?", args);
            db.delete("spec_req_form_dtl", "hdr_id = ?", args);
            db.delete("mobile_sync", "doc_id = ? AND doc_type LIKE 'SRF'", args);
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
     * Fetches the id and inv_code of one invoice header by its id.
     */
    public Map<String, String> findRefInv(String id) {
        return queryForMap("do_inv_hdr", new String[]{"id", "inv_code"}, "id = ?", new String[]{id}, null);
    }

    /**
     * Fetches the id, doc_code and net_amt of one sales order header by its id.
     */
    public Map<String, String> findRefSO(String id) {
        return queryForMap("sales_odr_hdr", new String[]{"id", "doc_code", "net_amt"}, "id = ?", new String[]{id}, null);
    }

    /**
     * Lists invoices that may be picked as a line's reference: only those whose status is in the
     * fixed set, optionally filtered by division, customer, and an item on any of their lines.
     * DISTINCT is needed because the join to detail lines repeats a header once per line.
     */
    public List<Map<String, String>> findRefInv(SRFCriteria criteria) {
        List<String> conditions = new ArrayList<>();
        String sql = "SELECT distinct "
                + "h.id, "
                + "h.inv_code, "
                + "h.doc_date "
                + "FROM do_inv_hdr h "
                + "LEFT JOIN do_inv_dtl d ON d.hdr_id = h.id ";

        conditions.add("h.status IN (0, 2, 3, 4)");
        QueryParams params = new QueryParams();
        if(criteria.getDivisionId() != null) {
            conditions.add("h.division_id = ?");
            params.addParam(criteria.getDivisionId());
        }

        if(criteria.getCustomerId() != null){
            conditions.add("h.customer_id = ?");
            params.addParam(criteria.getCustomerId());
        }

        if(criteria.getItemId() != null){
            conditions.add("d.item_id = ?");
            params.addParam(criteria.getItemId());
        }

        String whereClause = conditions.size() > 0 ? "WHERE " + TextUtils.join(" AND ", conditions) + " " : "";
        String finalSQL = sql + whereClause + "ORDER BY h.doc_date DESC, h.id DESC";
        return queryForListMap(finalSQL, params.toParams(), cursor -> {
            Map<String, String> map = new ArrayMap<>();
            map.put("id", cursor.getString(0));
            // inv_code is returned under the "doc_code" key, so this list has the same shape as
            // the sales order list.
            map.put("doc_code", cursor.getString(1));
            map.put("doc_date", cursor.getString(2));
            return map;
        });
    }

    /**
     * Works like the invoice lookup but over sales orders, whose allowed status set also includes
     * 7.
     */
    public List<Map<String, String>> findRefSO(SRFCriteria criteria) {
        List<String> conditions = new ArrayList<>();
        String sql = "SELECT distinct "
                + "h.id, "
                + "h.doc_code, "
                + "h.doc_date "
                + "FROM sales_odr_hdr h "
                + "LEFT JOIN sales_odr_dtl d ON d.hdr_id = h.id ";

        conditions.add("h.status IN (0, 2, 3, 4, 7)");
        QueryParams params = new QueryParams();
        if(criteria.getDivisionId() != null) {
            conditions.add("h.division_id = ?");
            params.addParam(criteria.getDivisionId());
        }

        if(criteria.getCustomerId() != null){
            conditions.add("h.customer_id = ?");
            params.addParam(criteria.getCustomerId());
        }

        if(criteria.getItemId() != null){
            conditions.add("d.item_id = ?");
            params.addParam(criteria.getItemId());
        }

        String whereClause = conditions.size() > 0 ? "WHERE " + TextUtils.join(" AND ", conditions) + " " : "";
        String finalSQL = sql + whereClause + "ORDER BY h.doc_date DESC, h.id DESC";
        return queryForListMap(finalSQL, params.toParams(), cursor -> {
            Map<String, String> map = new ArrayMap<>();
            map.put("id", cursor.getString(0));
            map.put("doc_code", cursor.getString(1));
            map.put("doc_date", cursor.getString(2));
            return map;
        });
    }

    /**
     * Loads all attachments of one form through their detail lines. The WHERE on d.hdr_id drops
     * attachments with no matching line, so the LEFT JOIN acts as an inner join. The keys match
     * the photo maps that insert and update fill in.
     */
    public List<Map<String, String>> findSRFPhotosByHdrId(String hdrId) {
        String sql = "SELECT "
                + "t.id, "
                + "t.dtl_id, "
                + "t.thumbnail, "
                + "t.picture FROM spec_req_form_attachment t "
                + "LEFT JOIN spec_req_form_dtl d ON d.id = t.dtl_id "
                + "WHERE d.hdr_id = ?";

        return queryForListMap(sql, new QueryParams(hdrId).toParams(), cursor -> {
            Map<String, String> map = new android.util.ArrayMap<>();
            map.put("id", cursor.getString(0));
            map.put("dtl_id", cursor.getString(1));
            map.put("thumbnail", cursor.getString(2));
            map.put("picture", cursor.getString(3));
            return map;
        });
    }

    /**
     * Lists request types with status 0, ordered by position, returning their id, description and
     * is_so_req flag.
     */
    public List<Map<String, String>> findSRFRequestTypes() {
        return queryForModels("spec_req_form_req_type", new String[]{"id","description","is_so_req"}, "status = 0 ", null, "position ASC");
    }
}
