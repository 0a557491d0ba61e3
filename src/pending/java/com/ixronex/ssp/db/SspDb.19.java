package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.documentno.DocNoService;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Data access for call card history and document numbering. Results are maps of strings keyed
 * mostly by column name. Lookups are scoped by MyApplication.USER_ID and
 * MyApplication.SELECTED_DIVISION where the document_no table is used.
 */
public class SspDb extends DbUtil {
    /**
     * Formats document codes and decides the monthly numbering rules for the String overload of
     * getDocumentNo.
     */
    protected DocNoService docNoService;

    private final String TAG;

    public HashMap<String, String>  loadCallCardHistoryHeaderById(Context context, String hdrID) {
        Cursor crsDetail = null;
        HashMap<String, String> hashMap = null;

        db = this.getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        try {
            //columns call_card_hdr_c
            String[] columnsSO = new String[]{"id","doc_code", "ref_code","doc_date", "customer_id", "term_id", "branch_id", "currency_id", "currency_rate", "disc_percent_01", "disc_percent_02",
                    "disc_percent_03", "disc_percent_04", "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_attention", "del_postcode", "del_phone_01", "del_phone_02",
                    "del_fax_01", "del_fax_02", "branch_code", "description", "tax_group_id", "area_id", "area_code", "remark_01", "remark_02", "status"};
            // Each getString index must match its position in columnsSO. Adding or reordering a
            // column shifts every index after it.
            crsDetail = db.query("call_card_hdr_c", columnsSO, "id=?", new String[]{hdrID}, null, null, null);
            // Null is returned both when no header has this id and when the query throws.
            if (crsDetail.moveToFirst()) {
                hashMap = new HashMap<>();
                hashMap.put("id", crsDetail.getString(0));
                hashMap.put("doc_code", crsDetail.getString(1));
                hashMap.put("ref_code",crsDetail.getString(2));
                hashMap.put("doc_date",crsDetail.getString(3));
                hashMap.put("customer_id",crsDetail.getString(4));
                hashMap.put("term_id",crsDetail.getString(5));
                hashMap.put("branch_id",crsDetail.getString(6));
                hashMap.put("currency_id",crsDetail.getString(7));
                hashMap.put("currency_rate",crsDetail.getString(8));
                hashMap.put("disc_percent_01",crsDetail.getString(9));
                hashMap.put("disc_percent_02",crsDetail.getString(10));
                hashMap.put("disc_percent_03",crsDetail.getString(11));
                hashMap.put("disc_percent_04",crsDetail.getString(12));
                hashMap.put("del_address_01",crsDetail.getString(13));
                hashMap.put("del_address_02",crsDetail.getString(14));
                hashMap.put("del_address_03",crsDetail.getString(15));
                hashMap.put("del_address_04",crsDetail.getString(16));
                hashMap.put("del_attention",crsDetail.getString(17));
                hashMap.put("del_postcode",crsDetail.getString(18));
                hashMap.put("del_phone_01",crsDetail.getString(19));
                hashMap.put("del_phone_02",crsDetail.getString(20));
                hashMap.put("del_fax_01",crsDetail.getString(21));
                hashMap.put("del_fax_02",crsDetail.getString(22));
                hashMap.put("branch_code",crsDetail.getString(23));
                hashMap.put("description",crsDetail.getString(24));
                hashMap.put("tax_group_id",crsDetail.getString(25));
                hashMap.put("area_id",crsDetail.getString(26));
                hashMap.put("area_code",crsDetail.getString(27));
                hashMap.put("remark_01",crsDetail.getString(28));
                hashMap.put("remark_02",crsDetail.getString(29));
                hashMap.put("status",crsDetail.getString(30));
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return hashMap;
    }

    /**
     * Loads the detail lines of one call card header, each with its UOM and item codes.
     */
    public Vector<HashMap<String, String>> loadCallCardHistoryDetailsById(Context context, String hdrID) {
        int i = 0;

        db = this.getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
        try {
            String[] columns = new String[]{"id", "hdr_id", "line_no", "item_id", "uom_id", "uom_rate",
                    "price", "shelf_id", "promotion_hdr_id", "promotion_dtl_id", "del_date","balance_qty","order_qty",
                    "disc_percent_01","disc_percent_02","disc_percent_03","disc_percent_04","disc_amt","net_amt",
                    "remark","foc_flag","promo_uuid","promotion_hdr_id","promo_qty","description","remark","order_amt",
                    "net_local_amt","loose_balance_qty","loose_order_qty","loose_shelf_qty","loose_price","loose_uom_id","loose_uom_rate",
                    "case_balance_qty","case_order_qty","case_shelf_qty","case_price","case_uom_id","case_uom_rate"};
            String selectCriteria = "hdr_id=?";
            Cursor cursor = db.query("call_card_dtl_c", columns, selectCriteria, new String[]{hdrID}, null, null, null);
            int endCount = cursor.getCount();
            cursor.moveToFirst();
            Vector<HashMap<String, String>> vItem = null;
            // With no detail rows the method returns null, not an empty vector.
            if (endCount > 0) {
                vItem = new Vector<>();
            }
            for (int ii = 0; ii < endCount; ii++) {
                HashMap<String, String> tmpItem = null;
                // Rows whose id column is null are skipped.
                if (cursor.getString(i) != null) {
                    // A fresh random UUID is made for every row on every call, so this key is not
                    // stable across loads of the same document.
                    String uuid = String.valueOf(UUID.randomUUID());
                    tmpItem = new HashMap<String, String>();
                    tmpItem.put("UUID", uuid);
                    tmpItem.put("id", cursor.getString(0));
                    tmpItem.put("hdr_id", cursor.getString(1));
                    tmpItem.put("line_no", cursor.getString(2));
                    String itemId = cursor.getString(3);
                    tmpItem.put("item_id", itemId);
                    tmpItem.put("uom_id",cursor.getString(4));
                    tmpItem.put("uom_rate",cursor.getString(5));
                    tmpItem.put("price",cursor.getString(6));
                    tmpItem.put("shelf_id",cursor.getString(7));
                    tmpItem.put("promotion_hdr_id",cursor.getString(8));
                    tmpItem.put("promotion_dtl_id",cursor.getString(9));
                    tmpItem.put("del_date",cursor.getString(10));
                    tmpItem.put("balance_qty",cursor.getString(11));
                    tmpItem.put("order_qty",cursor.getString(12));
                    tmpItem.put("disc_percent_01",cursor.getString(13));
                    tmpItem.put("disc_percent_02",cursor.getString(14));
                    tmpItem.put("disc_percent_03",cursor.getString(15));
                    tmpItem.put("disc_percent_04",cursor.getString(16));
                    // getDouble returns 0.0 for a SQL NULL, so missing amounts come back as "0.0"
                    // rather than null.
                    tmpItem.put("disc_amt",String.valueOf(cursor.getDouble(17)));
                    tmpItem.put("net_amt", String.valueOf(cursor.getDouble(18)));
                    tmpItem.put("remark",cursor.getString(19));
                    tmpItem.put("foc_flag",cursor.getString(20));
                    tmpItem.put("promo_uuid",cursor.getString(21));
                    tmpItem.put("promotion_hdr_id",cursor.getString(22));
                    tmpItem.put("promo_qty",cursor.getString(23));
                    tmpItem.put("description",cursor.getString(24));
                    tmpItem.put("remark",cursor.getString(25));
                    tmpItem.put("order_amt",cursor.getString(26));
                    tmpItem.put("net_local_amt",cursor.getString(27));
                    tmpItem.put("loose_balance_qty",cursor.getString(28));
                    tmpItem.put("loose_order_qty",cursor.getString(29));
                    tmpItem.put("loose_shelf_qty",cursor.getString(30));
                    tmpItem.put("loose_price",cursor.getString(31));
                    String loose_uom_id = cursor.getString(32);
                    tmpItem.put("loose_uom_id",loose_uom_id);
                    tmpItem.put("loose_uom_rate",cursor.getString(33));
                    tmpItem.put("case_balance_qty",cursor.getString(34));
                    tmpItem.put("case_order_qty",cursor.getString(35));
                    tmpItem.put("case_shelf_qty",cursor.getString(36));
                    tmpItem.put("case_price",cursor.getString(37));
                    String case_uom_id = cursor.getString(38);
                    tmpItem.put("case_uom_id",case_uom_id);
                    tmpItem.put("case_uom_rate",cursor.getString(39));

                    String[] columnsUOM = new String[]{"id", "code"};
                    // The loose and case UOM codes and the product code and description are looked
                    // up per row. Each key is left out of the map when no matching row exists.
                    Cursor crsDetail = db.query("uom", columnsUOM, "id=" + loose_uom_id, null, null, null, null);
                    if(crsDetail.moveToFirst()){
                        tmpItem.put("LooseUOMCode", crsDetail.getString(1));
                    }
                    crsDetail = db.query("uom", columnsUOM, "id=" +case_uom_id, null, null, null, null);
                    if(crsDetail.moveToFirst()){
                        tmpItem.put("CaseUOMCode", crsDetail.getString(1));
                    }
                    crsDetail.close();

                    String[] columnsItem = new String[]{"id", "code", "description"};
                    crsDetail = db.query("item", columnsItem, "id=" + itemId, null, null, null, null);
                    if (crsDetail.moveToFirst()) {
                        tmpItem.put("PRODUCT_CODE", crsDetail.getString(1));
                        tmpItem.put("PRODUCT_DESC", crsDetail.getString(2));
                    }

                    crsDetail.close();

                    vItem.add(ii, tmpItem);
                }
                cursor.moveToNext();
            }
            cursor.close();
            return vItem;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return null;
    }


    /**
     * Reads the same document_no row as the Context overload, but returns an ArrayMap and opens
     * the connection via initDbConnection.
     */
    public Map<String, String> getDocumentNo(final DocumentType docType) {
        if (!this.initDbConnection(context))
            return null;


        ArrayMap<String, String> res = null;
        Cursor resultSet = null;
        try {
            String[] columns = new String[]{"doc_prefix", "doc_suffix", "running_no", "running_no_length"};
            String whereClause = "doc_type='" + docType.toString() + "' AND salesman_id='" + MyApplication.USER_ID + "' AND division_id='" + MyApplication.SELECTED_DIVISION + "'";

            resultSet = db.query("document_no", columns, whereClause, null, null, null, null);

            // Only the first matching document_no row is used when several match.
            if (resultSet.moveToFirst()) {
                res = new ArrayMap<>();
                String docPrefix = resultSet.getString(0);
                String docSuffix = resultSet.getString(1);
                String runningNo = resultSet.getString(2);
                // running_no_length becomes the zero-pad width. Length "5" gives "%05d", so
                // running_no "42" renders as "00042" between prefix and suffix.
                String zeroPad = "%0" + resultSet.getString(3) + "d";

                String docCode = docPrefix + String.format(zeroPad, Integer.parseInt(runningNo)) + docSuffix;

                res.put("doc_code", docCode);
                // The raw running_no is returned beside the formatted code, not the padded one.
                res.put("running_no", runningNo);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // Any failure in this overload yields null, even after a row was found.
            return null;
        } finally {
            if (resultSet != null && !resultSet.isClosed()) {
                resultSet.close();
            }
        }

        return res;
    }

    public HashMap<String, String> getDocumentNo(Context context, DocumentType docType) {
        HashMap<String, String> res = null;
        Cursor resultSet = null;

        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        try {
            String[] columns = new String[]{"doc_prefix", "doc_suffix", "running_no", "running_no_length"};
            String whereClause = "doc_type='" + docType.toString() + "' AND salesman_id='" + MyApplication.USER_ID + "' AND division_id='" + MyApplication.SELECTED_DIVISION + "'";

            resultSet = db.query("document_no", columns, whereClause, null, null, null, null);

            // res is created before the number is parsed. If parsing or formatting throws, the
            // catch only logs, and the caller gets an empty map instead of null.
            if (resultSet.moveToFirst()) {
                res = new HashMap<String, String>();
                String docPrefix = resultSet.getString(0);
                String docSuffix = resultSet.getString(1);
                String runningNo = resultSet.getString(2);
                String zeroPad = "%0" + resultSet.getString(3) + "d";

                String docCode = docPrefix + String.format(zeroPad, Integer.parseInt(runningNo)) + docSuffix;

                res.put("doc_code", docCode);
                res.put("running_no", runningNo);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return res;
    }

    /**
     * saveDate is only parsed when the monthly branch is taken, so it can be anything when
     * numbering is not monthly.
     */
    public Map<String, String> getDocumentNo(String docType, final String saveDate) {
        if (!this.initDbConnection()) {
            return null;
        }

        Map<String, String> res = null;
        String docNoSql = "SELECT id, doc_prefix, doc_suffix, running_no, running_no_length, remark" +
                " FROM document_no WHERE doc_type = ? AND salesman_id = ? AND division_id = ?" +
                " AND (remark = 'Y' OR remark = '' OR remark is null)";

        QueryParams params = new QueryParams(docType, MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
        res = this.queryForMap(docNoSql, params.toParams(), (Cursor cursor) ->{
            Map<String, String> docNoInfo = new ArrayMap<>();
            docNoInfo.put("id", cursor.getString(0));
            docNoInfo.put("doc_prefix", cursor.getString(1));
            docNoInfo.put("doc_suffix", cursor.getString(2));
            docNoInfo.put("running_no", cursor.getString(3));
            docNoInfo.put("running_no_length", cursor.getString(4));
            docNoInfo.put("remark", cursor.getString(5));
            String docCode = docNoService.format(docNoInfo);

            docNoInfo.put("doc_code", docCode);

            return docNoInfo;
        });

        // Monthly numbering is a second lookup. The general row (remark 'Y', empty or null) is
        // read first. The monthly row is read only when the service flags the general row as
        // running by month.
        if(res != null && docNoService.isRunningDocNoByMonth(res)){
            try {
                Date date = MyApplication.getDateFromSave(saveDate);
                Map<String, String> monthlyDocNoInfo = docNoService.getMonthlyDocNoInfo(date);
                // Monthly rows keep the month before a '#' in remark. A save date in month 03
                // matches remarks starting with "03#".
                String remarkLike = monthlyDocNoInfo.get("month") + "#";
                docNoSql = "SELECT id, doc_prefix, doc_suffix, running_no, running_no_length, remark" +
                        " FROM document_no" +
                        " WHERE doc_type = ? AND salesman_id = ? AND division_id = ? AND (remark LIKE '" + remarkLike + "%')";
                // This reuses the same three bind values as the first query. The month filter is
                // part of the SQL text, not a bind parameter.
                res = this.queryForMap(docNoSql, params.toParams(), (Cursor cursor) -> {
                    Map<String, String> docNoInfo = new ArrayMap<>();
                    docNoInfo.put("id", cursor.getString(0));
                    docNoInfo.put("doc_prefix", cursor.getString(1));
                    docNoInfo.put("doc_suffix", cursor.getString(2));
                    String runningNo = cursor.getString(3);
                    docNoInfo.put("running_no_length", cursor.getString(4));
                    String remark = cursor.getString(5);
                    docNoInfo.put("remark", remark);


                    // The running number restarts at 1 when the service decides the stored monthly
                    // counter belongs to an earlier cycle. Otherwise the stored value is formatted
                    // as is.
                    if (docNoService.isResetMonthlyDocNo(docNoInfo, monthlyDocNoInfo)) {
                        runningNo = String.valueOf(1);
                    } //else use the current running no from database

                    docNoInfo.put("running_no", runningNo);
                    String docCode = docNoService.format(docNoInfo, date);
                    docNoInfo.put("doc_code", docCode);

                    return docNoInfo;
                });
            } catch (ParseException e) {
                return null;
            }
        }

        return res;
    }

    /**
     * Month-aware lookup. The general row gives the code first, and a month-specific row matched
     * by remark replaces it when prefix or suffix hold a date placeholder.
     */
    @Deprecated
    public HashMap<String, String> getDocumentNoV2(Context context, DocumentType docType, String month) {
        HashMap<String, String> res = null;
        Cursor resultSet = null;

        if (!this.initDbConnection())
            return null;

        try {
            String[] columns = new String[]{"doc_prefix", "doc_suffix", "running_no", "running_no_length", "id", "remark"};
            boolean hasMonthPlaceholder = false;
            String whereClause = "doc_type='" + docType.toString() + "' AND salesman_id='" + MyApplication.USER_ID
                    + "' AND division_id='" + MyApplication.SELECTED_DIVISION + "'"
                    + " AND (remark='Y' OR remark='' OR remark is null )";

            resultSet = db.query("document_no", columns, whereClause, null, null, null, null);
            // Prefix and suffix start empty, so the pattern test below runs safely when no general
            // row matched.
            String docPrefix = "";
            String docSuffix = "";
            if (resultSet.moveToFirst()) {
                res = new HashMap<String, String>();
                docPrefix = resultSet.getString(0);
                docSuffix = resultSet.getString(1);
                String runningNo = resultSet.getString(2);
                String zeroPad = "%0" + resultSet.getString(3) + "d";
                String id = resultSet.getString(4);
                String remark = resultSet.getString(5);
                String docCode = docPrefix + String.format(zeroPad, Integer.parseInt(runningNo)) + docSuffix;

                res.put("doc_code", docCode);
                res.put("doc_prefix", docPrefix);
                res.put("doc_suffix", docSuffix);
                res.put("running_no", runningNo);
                res.put("id", id);
            }
            Pattern pattern = Pattern.compile("\\{m|mm|yy|yyyy\\}");
            Matcher prefixMatcher = pattern.matcher(docPrefix);
            Matcher suffixMatcher = pattern.matcher(docSuffix);
            if (prefixMatcher.find() || suffixMatcher.find()) {
                hasMonthPlaceholder = true;
            }

            if (hasMonthPlaceholder) {
                java.text.SimpleDateFormat theSaveDateFormat = new java.text.SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
                java.text.SimpleDateFormat monthFormat = new java.text.SimpleDateFormat("MM");
                java.text.SimpleDateFormat yearFormat = new java.text.SimpleDateFormat("yyyy");

                // The month parameter arrives as a date in MyApplication.SAVE_DATE_FORMAT and is
                // then reassigned to its two-digit month.
                java.util.Date date = theSaveDateFormat.parse(month);
                month = monthFormat.format(date);
                String year = yearFormat.format(date);
                // remark holds "MM#yyyy"
                String remarkLike = month + "#";

                whereClause = "doc_type='" + docType.toString() + "' AND salesman_id='" + MyApplication.USER_ID
                        + "' AND division_id='" + MyApplication.SELECTED_DIVISION + "'"
                        + " AND (remark LIKE '" + remarkLike + "%')";

                resultSet = db.query("document_no", columns, whereClause, null, null, null, null);

                if (resultSet.moveToFirst()) {
                    res = new HashMap<String, String>();
                    docPrefix = resultSet.getString(0);
                    docSuffix = resultSet.getString(1);
                    String runningNo = resultSet.getString(2);
                    String zeroPad = "%0" + resultSet.getString(3) + "d";
                    String id = resultSet.getString(4);
                    String remark = resultSet.getString(5);

                    // Remark must have text after '#'. For "03#" split returns one element, the
                    // exception is caught and logged, and the new empty map created above is
                    // returned.
                    String[] split = remark.split("#");
                    String year1 = split[1];
                    // When the stored year differs from the save date's year, the counter restarts
                    // at 1. The remark is rewritten to month#year so the caller can store the new
                    // cycle.
                    if (year.compareToIgnoreCase(year1) != 0) {
                        remark = month + "#" + year;
                        runningNo = "1";
                    }

                    // Prefix and suffix are passed through getDocNoFormat with the save date,
                    // while the padded running number sits between them unchanged.
                    String docCode = this.getDocNoFormat(docPrefix, date) +
                            String.format(zeroPad, Integer.parseInt(runningNo)) + this.getDocNoFormat(docSuffix, date);

                    res.put("doc_code", docCode);
                    res.put("doc_prefix", docPrefix);
                    res.put("doc_suffix", docSuffix);
                    res.put("running_no", runningNo);
                    res.put("id", id);
                    res.put("remark", remark);


                }


            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (resultSet != null && !resultSet.isClosed()) {
                resultSet.close();
            }
        }

        return res;
    }

    /**
     * Loads the headers for one salesman, division and day, joined to customer code and name.
     */
    public Vector<?> loadPartialCallCardHeaderHistory(Context context, String divisionID, int y, int m, int d, String salesmanId){
        if (!this.initDbConnection(context)) return null;

        String sql = "";
        Cursor resultSet = null;
        try{
            String sqlA = "SELECT call_card_hdr_c.id, call_card_hdr_c.doc_code, call_card_hdr_c.doc_date" +
                    ", call_card_hdr_c.ref_code, call_card_hdr_c.net_amt, customer.code, customer.company_name" +
                    ", call_card_hdr_c.currency_id, call_card_hdr_c.disc_percent_01, call_card_hdr_c.disc_percent_02" +
                    ", call_card_hdr_c.disc_percent_03, call_card_hdr_c.disc_percent_04, call_card_hdr_c.disc_amt";


            sql = sqlA +
                    " FROM call_card_hdr_c" +
                    ", customer ON call_card_hdr_c.customer_id = customer.id" +
                    " WHERE call_card_hdr_c.division_id = ? AND call_card_hdr_c.salesman_id = ?" +
                    " AND date(call_card_hdr_c.doc_date) = ";


            // The incoming month is zero-based, so it is shifted before building the date string.
            // For example, m=2 and d=9 produce "-3-9".
            m = m + 1;
            String sdate   = y + "-" + m + "-" + d;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            // The parse and format round trip turns the unpadded string into yyyy-MM-dd, so "-3-9"
            // becomes "-03-09" and can equal SQLite's date(doc_date) output. SimpleDateFormat is
            // lenient by default, so an out-of-range day rolls into the next month instead of
            // failing.
            java.util.Date date = sdf.parse(sdate);

            sql += "'" + sdf.format(date) + "'";
            // Rows come back in ascending header id order.
            sql = sql + " ORDER BY" +
                    " call_card_hdr_c.id ASC";

            Log.d(TAG, sql);



            // The bind order must follow the placeholders: division first, then salesman. Only the
            // day literal is concatenated, and it comes from sdf.format, so it holds only digits
            // and dashes.
            resultSet = db.rawQuery(sql, new String[]{divisionID, salesmanId});

            Vector<HashMap<String, String>> vCVDtl = new Vector<>();

            while (resultSet.moveToNext()) {
                // Rows with a null id are skipped. Unlike the details loader, an empty day yields
                // an empty vector, not null.
                if (resultSet.getString(0) != null) {
                    HashMap<String, String> tmpItem = new HashMap<String, String>();
                    tmpItem.put("id", resultSet.getString(0));
                    tmpItem.put("doc_code", resultSet.getString(1));
                    tmpItem.put("doc_date", resultSet.getString(2));
                    tmpItem.put("ref_code", resultSet.getString(3));
                    // Amounts and discount percents are read as doubles, so NULL columns become
                    // "0.0".
                    tmpItem.put("net_amt", String.valueOf(resultSet.getDouble(4)));
                    tmpItem.put("code", resultSet.getString(5));
                    tmpItem.put("company_name", resultSet.getString(6));


                    String currId = resultSet.getString(7);
                    String[] columnsCurrency = new String[]{"symbol"};
                    // "symbol" is added only when the currency row exists.
                    Cursor cur = db.query("currency", columnsCurrency, "id="+currId, null, null, null, null);
                    if(cur.moveToFirst()) {
                        tmpItem.put("symbol", cur.getString(0));
                    }

                    tmpItem.put("disc_percent_01",String.valueOf(resultSet.getDouble(8)));
                    tmpItem.put("disc_percent_02",String.valueOf(resultSet.getDouble(9)));
                    tmpItem.put("disc_percent_03",String.valueOf(resultSet.getDouble(10)));
                    tmpItem.put("disc_percent_04",String.valueOf(resultSet.getDouble(11)));
                    tmpItem.put("disc_amt",String.valueOf(resultSet.getDouble(12)));

                    cur.close();
                    vCVDtl.add(tmpItem);
                }
            }
            resultSet.close();
            return vCVDtl;
        }catch(Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        }finally {
            if(resultSet != null && !resultSet.isClosed()){
                resultSet.close();
            }
        }

        return null;
    }

}
