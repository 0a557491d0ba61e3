/*
 * Reads from the local database the lookup rows that a call card preview needs: tax group,
 * customer, company, currency, term, user profile, division, item and unit of measure. Each method
 * calls the inherited initDbConnection and returns null if it fails. It then runs one
 * parameterized rawQuery, copies only the first row's columns into a map keyed by a model
 * CONTENT_URI plus a slash and field name, and closes the cursor in finally. Exceptions are logged
 * and swallowed, so callers get null, empty or partly filled results rather than an error.
 * findGstSummary and findUserProfile also read static state held in MyApplication.
 */
package com.ixronex.ssp.printing.billing.callcard.preview;

import android.content.Context;
import android.database.Cursor;
import android.util.ArrayMap;
import android.util.Log;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Extends SspDb, which supplies the initDbConnection, db, logQuery and closeCursors members that
 * every method here relies on.
 */
public class PreviewCallCardDb extends SspDb {
    private static final String TAG = PreviewCallCardDb.class.getSimpleName();

    public PreviewCallCardDb(Context context) {
        super(context);
    }

    /**
     * Builds a list holding one map that describes the tax group for the preview's tax summary.
     * The map is added even when no tax_group row matches, and then it holds only the taxable and
     * tax amount entries. If an exception is thrown before the add, the list comes back empty
     * rather than null.
     */
    public List<Map<String, String>> findGstSummary(String taxGpId, String taxable) {
        // A failed connection yields null here but an empty list after a logged exception, so
        // callers must handle both.
        if(!initDbConnection()) {
            return null;
        }

        List<Map<String, String>> gstSummaries = new ArrayList<>();
        Cursor cursor = null;

        try {

            String sql = "SELECT tax.code, tax.description, tax.rate, tax.inclusive " +
                    "FROM tax_group tax " +
                    "WHERE tax.id = ? ";

            String[] params = new String[]{taxGpId};
            logQuery(sql, params);

            cursor = db.rawQuery(sql, params);

            // Keys in this map carry an underscore after the slash, such as "/_tax_rate", unlike
            // the plain field names used by the other lookups.
            Map<String, String> gstSummary = new ArrayMap<>();

            if(cursor.moveToNext()) {
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_code", cursor.getString(0));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_description", cursor.getString(1));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_rate", cursor.getString(2));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_inclusive", cursor.getString(3));
            }

            // The taxable argument is stored exactly as passed and is not read from the database.
            gstSummary.put(TaxGroupModel.CONTENT_URI + "/_taxable", taxable);
            // The tax amount is not derived from the rate and taxable value. It is copied from the
            // shared MyApplication.CALLCARD_HEADER map, so that header must already be filled
            // before this method runs.
            gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/tax_amt"));

            gstSummaries.add(gstSummary);

        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            // Runs on every path, including after a logged exception, so no cursor is left open.
            closeCursors(cursor);
        }

        return gstSummaries;
    }

    /**
     * Returns the customer's two names, code, ref code, GST number and four address lines under
     * CustomerModel.CONTENT_URI. Returns null if the connection fails or no row matches. If an
     * exception is thrown part way through the copy, the partly filled map is still returned.
     */
    public Map<String, String> findCustomer(String debtorAcId) {
        if(!initDbConnection()) {
            return null;
        }

        Map<String, String> customerData = null;
        Cursor cursor = null;

        try {
            String sql = "SELECT c.company_name, c.company_name_01, c.code, c.ref_code, c.gst_reg_no, c.address_01, " +
                    "c.address_02, c.address_03, c.address_04, c.useryesno_01 " +
                    "FROM customer c " +
                    "WHERE c.id = ? ";

            String[] params = new String[]{debtorAcId};
            logQuery(sql, params);
            cursor = db.rawQuery(sql, params);

            // Only the first matching row is read; any further rows with the same id are ignored.
            if(cursor.moveToNext()){
                customerData = new ArrayMap<>();
                customerData.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(0));
                customerData.put(CustomerModel.CONTENT_URI + "/company_name_01", cursor.getString(1));
                customerData.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(2));
                customerData.put(CustomerModel.CONTENT_URI + "/ref_code", cursor.getString(3));
                customerData.put(CustomerModel.CONTENT_URI + "/gst_reg_no", cursor.getString(4));
                customerData.put(CustomerModel.CONTENT_URI + "/address_01", cursor.getString(5));
                customerData.put(CustomerModel.CONTENT_URI + "/address_02", cursor.getString(6));
                customerData.put(CustomerModel.CONTENT_URI + "/address_03", cursor.getString(7));
                customerData.put(CustomerModel.CONTENT_URI + "/address_04", cursor.getString(8));
                // When useryesno_01 equals "1" after trimming, ignoring case, company_name is
                // overwritten with company_name_01. For example, a value of " 1 " makes the
                // preview's company name the alternate name. If this trim throws, the nine fields
                // above are already in the map that gets returned.
                if("1".equalsIgnoreCase(cursor.getString(9).trim())) {
                    customerData.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(1));
                }
            }

        }catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(cursor);
        }

        return customerData;
    }

    /**
     * Returns thirteen company columns under CompanyModel.CONTENT_URI, each keyed by its column
     * name, or null when the connection fails or no row matches.
     */
    public Map<String, String> findCompany(String cpyId) {
        if(!initDbConnection()) {
            return null;
        }

        Map<String, String> companyData = null;
        Cursor cursor = null;

        try {
            String sql =
            "SELECT " +
                    "com.company_name, " +
                    "com.company_name_01, " +
                    "com.registration_no, " +
                    "com.address_01, " +
                    "com.address_02, " +
                    "com.address_03, " +
                    "com.address_04, " +
                    "com.phone_01, " +
                    "com.phone_02, " +
                    "com.fax_01, " +
                    "com.fax_02, " +
                    "com.remark, " +
                    "com.gst_reg_no " +
            "FROM company com " +
            "WHERE com.id = ? ";

            String[] params = new String[]{cpyId};
            logQuery(sql, params);
            cursor = db.rawQuery(sql, params);

            if(cursor.moveToNext()){
                companyData = new ArrayMap<>();
                // Each getString index follows the SELECT order, so adding or reordering a
                // selected column means shifting every later index to match.
                companyData.put(CompanyModel.CONTENT_URI + "/company_name", 	    cursor.getString(0));
                companyData.put(CompanyModel.CONTENT_URI + "/company_name_01", 		cursor.getString(1));
                companyData.put(CompanyModel.CONTENT_URI + "/registration_no", 		cursor.getString(2));
                companyData.put(CompanyModel.CONTENT_URI + "/address_01", 		    cursor.getString(3));
                companyData.put(CompanyModel.CONTENT_URI + "/address_02", 	        cursor.getString(4));
                companyData.put(CompanyModel.CONTENT_URI + "/address_03", 			cursor.getString(5));
                companyData.put(CompanyModel.CONTENT_URI + "/address_04", 			cursor.getString(6));
                companyData.put(CompanyModel.CONTENT_URI + "/phone_01",             cursor.getString(7));
                companyData.put(CompanyModel.CONTENT_URI + "/phone_02",             cursor.getString(8));
                companyData.put(CompanyModel.CONTENT_URI + "/fax_01",               cursor.getString(9));
                companyData.put(CompanyModel.CONTENT_URI + "/fax_02",               cursor.getString(10));
                companyData.put(CompanyModel.CONTENT_URI + "/remark",               cursor.getString(11));
                companyData.put(CompanyModel.CONTENT_URI + "/gst_reg_no",           cursor.getString(12));
            }
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(cursor);
        }

        return companyData;
    }

    /**
     * Returns the currency code and description under CurrencyModel.CONTENT_URI, or null when the
     * connection fails or no row matches.
     */
    public Map<String, String> findCurrency(String currencyId) {
        if(!initDbConnection()) {
            return null;
        }

        Map<String, String> currencyData = null;
        Cursor cursor = null;

        try {
            String sql = "SELECT cur.code, cur.description FROM currency cur WHERE cur.id = ? ";

            String[] params = new String[]{currencyId};
            logQuery(sql, params);
            cursor = db.rawQuery(sql, params);

            if(cursor.moveToNext()){
                currencyData = new ArrayMap<>();
                currencyData.put(CurrencyModel.CONTENT_URI + "/code", cursor.getString(0));
                currencyData.put(CurrencyModel.CONTENT_URI + "/description", cursor.getString(1));
            }

        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(cursor);
        }

        return currencyData;
    }

    /**
     * Returns the term code, or null when the connection fails or no row matches.
     */
    public Map<String, String> findTerm(String termId) {
        if(!initDbConnection()) {
            return null;
        }

        Map<String, String> termData = null;
        Cursor cursor = null;

        try {
            String sql = "SELECT t.code FROM terms t WHERE t.id = ? ";

            String[] params = new String[]{termId};
            logQuery(sql, params);
            cursor = db.rawQuery(sql, params);

            if(cursor.moveToNext()){
                termData = new ArrayMap<>();
                // The key is built from CustomerModel.CONTENT_URI rather than from a terms model,
                // so readers must look up "/term_code" under the customer prefix.
                termData.put(CustomerModel.CONTENT_URI + "/term_code", cursor.getString(0));
            }

        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(cursor);
        }

        return termData;
    }

    /**
     * Takes no argument because the id comes from MyApplication.USER_ID. That value must be set
     * before the call, or the query finds no row and the method returns null.
     */
    public Map<String, String> findUserProfile() {
        if(!initDbConnection()) {
            return null;
        }

        Map<String, String> userProfileData = null;
        Cursor cursor = null;

        try {
            String sql = "SELECT up.phone, up.firstname, up.lastname FROM user_profiles up WHERE up.id = ? ";

            String[] params = new String[]{MyApplication.USER_ID};
            logQuery(sql, params);
            cursor = db.rawQuery(sql, params);

            if(cursor.moveToNext()){
                userProfileData = new ArrayMap<>();
                // Stores phone, first name and last name separately, so any full-name formatting
                // is left to the caller.
                userProfileData.put(UserProfilesModel.CONTENT_URI + "/phone",     cursor.getString(0));
                userProfileData.put(UserProfilesModel.CONTENT_URI + "/firstname", cursor.getString(1));
                userProfileData.put(UserProfilesModel.CONTENT_URI + "/lastname",  cursor.getString(2));
            }

        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(cursor);
        }

        return userProfileData;
    }

    /**
     * Returns only the division's remark under DivisionModel.CONTENT_URI, or null when the
     * connection fails or no row matches.
     */
    public Map<String, String> findDivision(String divisionId) {
        if(!initDbConnection()) {
            return null;
        }

        Map<String, String> divisionData = null;
        Cursor cursor = null;

        try {
            String sql = "SELECT div.remark FROM division div WHERE div.id = ? ";

            String[] params = new String[]{divisionId};
            logQuery(sql, params);
            cursor = db.rawQuery(sql, params);

            if(cursor.moveToNext()){
                divisionData = new ArrayMap<>();
                divisionData.put(DivisionModel.CONTENT_URI + "/remark", cursor.getString(0));
            }

        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(cursor);
        }

        return divisionData;
    }

    /**
     * Returns the item's barcode and dimension under ItemModel.CONTENT_URI, or null when the
     * connection fails or no row matches.
     */
    public Map<String, String> loadItemDetailsCCPreview(String itemId) {
        if(!initDbConnection()) {
            return null;
        }

        Map<String, String> item = null;
        Cursor cursor = null;

        try {

            String sql = "SELECT i.barcode, i.dimension FROM item i WHERE i.id = ?";

            String[] params = new String[]{itemId};
            // Unlike the lookups above, this query is not passed to logQuery before it runs.
            cursor = db.rawQuery(sql, params);

            if(cursor.moveToNext()){
                item = new ArrayMap<>();
                item.put(ItemModel.CONTENT_URI + "/barcode",   cursor.getString(0));
                item.put(ItemModel.CONTENT_URI + "/dimension", cursor.getString(1));
            }

        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(cursor);
        }

        return item;
    }

    /**
     * Returns the unit of measure code as a plain string rather than a map. It is null when the
     * connection fails, no row matches or the query throws.
     */
    public String findUom(String uomId) {
        if(!initDbConnection()) {
            return null;
        }

        String uom = null;
        Cursor cursor = null;

        try {
            String sql = "SELECT u.code FROM uom u WHERE u.id = ?";

            String[] params = new String[]{ uomId} ;
            // Like the item lookup, this query skips logQuery.
            cursor = db.rawQuery(sql, params);

            if(cursor.moveToNext()) {
                uom = cursor.getString(0);
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(cursor);
        }

        return uom;
    }

}
