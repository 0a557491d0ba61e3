package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class SspDb extends DbUtil {
	private final String TAG;

    /**
     * Returns one map per customer and branch, in check-in order. Returns null if the database is
     * unavailable or any step throws.
     */
    public List<?> loadCustomerVisitHistory(Date fromDate, Date toDate) {
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    	
    	if (!initDbConnection()){
    	    return null;
        }

    	List<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
    	
    	String sql;
    	Cursor c = null;
    	Cursor c2 = null;
		try {
            // The EXISTS column is 1 or 0 and reads back under "Visit" as the string "1" or "0".
            // With GROUP BY on customer and branch, SQLite takes the other columns from one of the
            // grouped check-ins without saying which.
            sql = "SELECT lci.id, lci.customer_id, a.code, " +
                    "EXISTS (SELECT id FROM location_check_in WHERE " +	
                    "customer_id = lci.customer_id AND " +
                    "date(checkin_date) = '" + dateFormat.format(fromDate) + "' " +
                    "LIMIT 1), " +
                    "c.code, c.company_name, c.company_name_01, checkin_date, lci.branch_id, lci.branch_code, cb.code, cb.name, cb.branch_name_2 " +
                    "FROM location_check_in as lci " +
                    "LEFT JOIN customer c ON c.id = lci.customer_id " +
                    "LEFT JOIN area a ON a.id = lci.area_id " +
                    "LEFT JOIN customer_branch cb ON cb.id = lci.branch_id " +
                    "WHERE division_id = " + MyApplication.SELECTED_DIVISION +
                    " AND checkin_date >= '" + dateFormat.format(toDate) + " 00:00:00' " +
                    "AND checkin_date <= '" + dateFormat.format(toDate) + " 23:59:59' " +
                    "GROUP BY lci.customer_id, lci.branch_id " +
                    "ORDER BY lci.checkin_date ASC";

            c = db.rawQuery(sql, null);

            while (c.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("id", c.getString(0));
                map.put("customer_id", c.getString(1));
                map.put("area_code", c.getString(2));
                map.put("Visit", c.getString(3));

                map.put("customer_code", c.getString(4));
                map.put("company_name", c.getString(5));
                map.put("company_name_01", c.getString(6));
                map.put("checkin_date", c.getString(7));

                map.put("branch_id", c.getString(8));
                map.put("branch_code", c.getString(9));
                // Branch columns are keyed under the branch model URI so they stay apart from
                // plain keys such as "code" or "name".
                map.put(CustomerBranchModel.CONTENT_URI+"/code", c.getString(10));
                map.put(CustomerBranchModel.CONTENT_URI+"/name", c.getString(11));
                map.put(CustomerBranchModel.CONTENT_URI+"/branch_name_2", c.getString(12));

                // SQLite takes doc_date from the row holding the highest inv_code. Both values are
                // null when the customer has no invoices.
                sql = "SELECT max(inv_code), doc_date FROM do_inv_hdr WHERE customer_id = "+map.get("customer_id");
                c2 = db.rawQuery(sql, null);

                if (c2.moveToNext()){
                    map.put(DoInvHdrModel.CONTENT_URI+"/inv_code", c2.getString(0));
                    map.put(DoInvHdrModel.CONTENT_URI+"/doc_date", c2.getString(1));
                }
                else{
                    map.put(DoInvHdrModel.CONTENT_URI+"/inv_code", "");
                }

                result.add(map);
            }
        } catch (Exception e) {
		    Log.e(TAG, e.getMessage(), e);
		    return null;
        }
        finally {
            closeCursors(c, c2);
        }
    	return result;
    }
  
    // Route plan calendar
    @SuppressWarnings("deprecation")
    public List<?> loadRoutePlan(Context context, int year, int month, int day){
    	db = getDbConnection(context);
    	if (db == null){
    		MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
    	}
    	
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    	Vector<HashMap<String, String>> res = new Vector<HashMap<String, String>>();
    	
    	String sql;
    	Cursor c = null;
    	try {
    		// Calendar months are zero-based, hence month+1. The pattern also parses unpadded
    		// numbers, and lenient parsing rolls a day past the end of the month into the next
    		// month.
    		Date date = dateFormat.parse(year + "-" + (month+1) + "-" +day);
    		// Locale.US gives English weekday abbreviations. Lowercased, for example "mon", they
    		// are matched as a substring of repeat_on.
    		SimpleDateFormat dateFormat2 = new SimpleDateFormat("EEE", Locale.US);
    		// Dates are compared as epoch seconds at local midnight, so a non-repeating plan
    		// matches only when its start_date equals that exact second. repeat_type 1 is weekly,
    		// with weekday names in repeat_on, and repeat_type 2 is monthly, with repeat_on 1 or
    		// 2. repeat_end_type 1 also requires end_date to be on or after the date, while
    		// repeat_end_type 2 has no end bound.
    		sql = "SELECT rp.id, rp.customer_id, rp.branch_id, rp.start_date, rp.end_date, rp.route_time, rp.is_repeat, rp.repeat_type, "
    				+ "rp.repeat_week, rp.repeat_on, rp.repeat_end_type, a.code, cb.code, cb.name, cb.branch_name_2, cba.code, "
    				+ "EXISTS (SELECT id FROM location_check_in WHERE " +	
                    "customer_id = rp.customer_id AND  " +
                    "date(checkin_date) = '" + dateFormat.format(date) + "' " +
                    "LIMIT 1) " +
    				"FROM route_plan as rp " +
    				"LEFT JOIN area a ON a.id = rp.area_id " +
    				"LEFT JOIN customer_branch cb ON cb.id = rp.branch_id " +
    				"LEFT JOIN area cba ON cba.id = cb.area_id " +
    				"WHERE (start_date >= " + date.getTime()/1000 + " AND "
    				+ "start_date <= " + date.getTime()/1000 + " AND is_repeat = 0 AND division_id = " + MyApplication.SELECTED_DIVISION + ") "
    				+ "OR (start_date <= " + date.getTime()/1000 + " AND "
    				+ "end_date >= " + date.getTime()/1000 + " AND "
    				+ "is_repeat = 1 AND repeat_type=1 AND repeat_end_type=1"
    				+ " AND repeat_on LIKE '%" + dateFormat2.format(date).toLowerCase() + "%' AND division_id = " + MyApplication.SELECTED_DIVISION + ") "
    				+ "OR (start_date <= " + date.getTime()/1000 + " AND "
    				+ "is_repeat = 1 AND repeat_type=1 AND repeat_end_type=2"
    				+ " AND repeat_on LIKE '%" + dateFormat2.format(date).toLowerCase() + "%' AND division_id = " + MyApplication.SELECTED_DIVISION + ") "
    				+ "OR (start_date <= " + date.getTime()/1000 + " AND "
    				+ "end_date >= " + date.getTime()/1000 + " AND "
    				+ "is_repeat = 1 AND repeat_type=2 AND repeat_end_type=1"
    				+ " AND repeat_on =1 AND division_id = " + MyApplication.SELECTED_DIVISION + ") "
    				+ "OR (start_date <= " + date.getTime()/1000 + " AND "
    				+ "is_repeat = 1 AND repeat_type=2 AND repeat_end_type=2 AND "
    				+ "repeat_on =1 AND division_id = " + MyApplication.SELECTED_DIVISION + ") "
    				+ "OR (start_date <= " + date.getTime()/1000 + " AND "
    				+ "end_date >= " + date.getTime()/1000 + " AND "
    				+ "is_repeat = 1 AND repeat_type=2 AND repeat_end_type=1"
    				+ " AND repeat_on = 2 AND division_id = " + MyApplication.SELECTED_DIVISION + ")";
    		
    		c = db.rawQuery(sql, null);
    		
    		while (c.moveToNext()) {
    				HashMap<String, String> map = new HashMap<String, String>();
    				map.put("id", c.getString(0));
    				map.put("customer_id", c.getString(1));
    				map.put("branch_id", c.getString(2));
    				map.put("start_date", c.getString(3));
    				map.put("end_date", c.getString(4));
    				map.put("route_time", c.getString(5));
    				map.put("is_repeat", c.getString(6));
    				map.put("repeat_type", c.getString(7));
    				map.put("repeat_week", c.getString(8));
    				map.put("repeat_on", c.getString(9));
    				map.put("repeat_end_type", c.getString(10));
    				map.put("area_code", c.getString(11));
    				map.put(CustomerBranchModel.CONTENT_URI+"/code", c.getString(12));
    				map.put(CustomerBranchModel.CONTENT_URI+"/name", c.getString(13));
    				map.put(CustomerBranchModel.CONTENT_URI+"/branch_name_2", c.getString(14));
    				map.put(CustomerBranchModel.CONTENT_URI+"/area_code", c.getString(15));
    				map.put("Visit", c.getString(16));

    				res.add(map);
    		}
    		
			// The SQL only narrows the candidates. checkRepeat applies the week cycle and the
			// day-of-month rules and adds the customer names.
			res = checkRepeat(context, res, date);
    	} catch (Exception e) {
    		Log.e(TAG, e.getMessage(), e);
  		    return null;
  	    } finally{
          closeCursors(c);
  		}
    	
    	return res;
    }
    
    /**
     * Reads reasons of type 'L' or blank with status 1. They are collected only when checkIn is
     * false, and codes containing "route" are left out. If an exception is thrown, it is logged
     * and the reasons gathered so far are returned instead of null.
     */
    public List<ReasonObject> findCheckInReasons(boolean checkIn){
    	if (! initDbConnection()){
            return null;
        }

        String[] cols = {"id", "code", "description", "is_default"};
        String whereClause = "(type='L' OR type='') AND status = 1";
        String code = "route";
        List<ReasonObject> reasons = new ArrayList<ReasonObject>();
        
        Cursor cursor = null;
        try {
            cursor = db.query("reason", cols, whereClause, null, null, null, null);
            while(cursor.moveToNext()){
                // is_default counts as true only for "1", in any case.
                ReasonObject reason = new ReasonObject(cursor.getString(0), cursor.getString(1), cursor.getString(2), "1".equalsIgnoreCase(cursor.getString(3)));
                if (!checkIn){
                    if (!reason.getCode().contains(code))
                        reasons.add(reason);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        finally {
            closeCursors(cursor);
        }
        return reasons;
    }
    
    /**
     * Uses the same repeat rules as loadRoutePlan, narrowed to one customer who is bound as a
     * parameter. Returns null on connection failure or on any error.
     */
    public Vector<?> loadRoutePlanByCustomerId(Context context, String customerId, int year, int month, int day){
    	db = getDbConnection(context);
    	if (db == null){
    		MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
    	}
    	
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    	Vector<HashMap<String, String>> res = new Vector<HashMap<String, String>>();
    	
    	String sql;
    	try {
    		Date date = dateFormat.parse(year + "-" + (month+1) + "-" +day);
    		SimpleDateFormat dateFormat2 = new SimpleDateFormat("EEE", Locale.US);
    		sql = "SELECT id, customer_id, branch_code, area_code,start_date, end_date, route_time, is_repeat, repeat_type, "
    				+ "repeat_week, repeat_on, repeat_end_type "
    				+ "FROM route_plan "
    				+ "WHERE ((start_date >= " + date.getTime()/1000 + " AND "
    				+ "end_date <= " + date.getTime()/1000 + " AND is_repeat = 0 AND division_id = " + MyApplication.SELECTED_DIVISION + ") "
    				+ "OR (start_date <= " + date.getTime()/1000 + " AND "
    				+ "end_date >= " + date.getTime()/1000 + " AND "
    				+ "is_repeat = 1 AND repeat_type=1 AND repeat_end_type=1"
    				+ " AND repeat_on LIKE '%" + dateFormat2.format(date).toLowerCase() + "%' AND division_id = " + MyApplication.SELECTED_DIVISION + ") "
    				+ "OR (start_date <= " + date.getTime()/1000 + " AND "
    				+ "is_repeat = 1 AND repeat_type=1 AND repeat_end_type=2"
    				+ " AND repeat_on LIKE '%" + dateFormat2.format(date).toLowerCase() + "%' AND division_id = " + MyApplication.SELECTED_DIVISION + ") "
    				+ "OR (start_date <= " + date.getTime()/1000 + " AND "
    				+ "end_date >= " + date.getTime()/1000 + " AND "
    				+ "is_repeat = 1 AND repeat_type=2 AND repeat_end_type=1"
    				+ " AND repeat_on =1 AND division_id = " + MyApplication.SELECTED_DIVISION + ") "
    				+ "OR (start_date <= " + date.getTime()/1000 + " AND "
    				+ "is_repeat = 1 AND repeat_type=2 AND repeat_end_type=2 AND "
    				+ "repeat_on =1 AND division_id = " + MyApplication.SELECTED_DIVISION + ") "
    				+ "OR (start_date <= " + date.getTime()/1000 + " AND "
    				+ "end_date >= " + date.getTime()/1000 + " AND "
    				+ "is_repeat = 1 AND repeat_type=2 AND repeat_end_type=1"
    				+ " AND repeat_on = 2 AND division_id = " + MyApplication.SELECTED_DIVISION + "))"
    				+ " AND customer_id = ?";
    		
    		Cursor cursor = db.rawQuery(sql, new String[]{customerId});
    		int count = cursor.getCount();
    		cursor.moveToFirst();
    		
    		for(int i = 0; i < count; i++) {
    			if (cursor.getString(0) != null ) {
    				HashMap<String, String> map = new HashMap<String, String>();
    				map.put("id", cursor.getString(0));
    				map.put("customer_id", cursor.getString(1));
    				map.put("branch_code", cursor.getString(2));
    				map.put("area_code", cursor.getString(3));
    				map.put("start_date", cursor.getString(4));
    				map.put("end_date", cursor.getString(5));
    				map.put("route_time", cursor.getString(6));
    				map.put("is_repeat", cursor.getString(7));
    				map.put("repeat_type", cursor.getString(8));
    				map.put("repeat_week", cursor.getString(9));
    				map.put("repeat_on", cursor.getString(10));
    				map.put("repeat_end_type", cursor.getString(11));
    				
    				res.add(map);
    				cursor.moveToNext();
    			}
    		}
    		
    		res = checkRepeat(context, res, date);
    	} catch (Exception e) {
    		Log.e(TAG, e.getMessage(), e);
  		    return null;
  	    } finally{
  	    	if (db != null){
  	    		db.isOpen();
  	    	}
  		}
    	
    	return res;
    }
    
    // Keeps the route plans that fall on the given date and adds their customer details
    private Vector<HashMap<String, String>> checkRepeat(Context context,Vector<HashMap<String, String>> res, Date date){

    	String is_repeat;
    	String repeat_type;
    	String repeat_on;
    	String selectedDate;
    	int selectedWeekOfMonth;
    	int selectedDayofWeek;
    	
    	Vector<HashMap<String, String>> passed = new Vector<HashMap<String, String>>();
    	HashMap<String, String> tmpRes;
    	Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        int numOfGivenWeek = cal.get(Calendar.WEEK_OF_YEAR);
    	// A missing is_repeat, repeat_type or repeat_on value throws a NullPointerException, which
    	// the calling loader catches and turns into a null result.
    	for (int i=0; i<res.size(); i++){
    		boolean passing = false;
    		tmpRes = res.get(i);
    		is_repeat = tmpRes.get("is_repeat");
			repeat_type = tmpRes.get("repeat_type");
			Calendar tmpCal = new GregorianCalendar();
			// start_date is stored in seconds since the epoch, so it is scaled to milliseconds
			// before the calendar reads it in the device time zone.
			tmpCal.setTimeInMillis(Long.parseLong(tmpRes.get("start_date"))*1000);
			selectedDate = String.valueOf(tmpCal.get(Calendar.DATE));
			// Non-repeating rows pass as they are, because the query has already bounded them by
			// date.
			if(is_repeat.equals("0")){				
				passing = true;
			}					
			else{
				
				if(is_repeat.equals("1") && repeat_type.equals("1")){ // repeat type is week
					int tmpRoute_start = tmpCal.get(Calendar.WEEK_OF_YEAR);
					int cycle = Integer.parseInt( tmpRes.get("repeat_week"));
					// Weekly plans repeat every repeat_week weeks, counted from the start week.
					// With a cycle of 2, start week 10 matches weeks 12 and 14 but not 13. A cycle
					// of 0 or a non-numeric value throws, and the calling loader then returns
					// null.
					if (Math.abs(numOfGivenWeek-tmpRoute_start) % cycle == 0){
						passing = true;
					}
				}
				else if(is_repeat.equals("1") && repeat_type.equals("2")){ // repeat type is month						
					repeat_on = tmpRes.get("repeat_on");							
					// With repeat_on 1, a monthly plan matches the same day of month as its start
					// date, so a start on day 31 never matches a shorter month.
					if (repeat_on.equals("1")){
						if (selectedDate.equals(String.valueOf(cal.get(Calendar.DATE)))){
							passing = true;
						}
					}
					if (repeat_on.equals("2")){							
						selectedWeekOfMonth = getNumOfDayOfWeek (tmpCal.getTimeInMillis());
						selectedDayofWeek = tmpCal.get(Calendar.DAY_OF_WEEK);
						int numOfDayOfWeek = getNumOfDayOfWeek (cal.getTimeInMillis());
						int totalNumOfDayOfWeekOfGivenWeek = numOfDayOfWeek;

						
						if ((selectedDayofWeek == cal.get(Calendar.DAY_OF_WEEK)))
						{
							// A plan that started on the fifth occurrence of a weekday matches the
							// fifth occurrence in months that have one. In other months it matches
							// the fourth, so it still fires once in months with only four.
							if(selectedWeekOfMonth==5){
								totalNumOfDayOfWeekOfGivenWeek = getMaxNumOfDayOfWeek (cal.getTimeInMillis());		
								if(totalNumOfDayOfWeekOfGivenWeek == 5){
									if (selectedWeekOfMonth == numOfDayOfWeek){
										passing = true;
									}
								}
								else{
								
									if(numOfDayOfWeek == 4){
										passing = true;
									}
								}
							}
							else if (selectedWeekOfMonth == totalNumOfDayOfWeekOfGivenWeek){
								passing = true;									
							}
						}
					}
				}
			}
			// A plan whose customer cannot be loaded is dropped. For plans that pass, the customer
			// code and names are written into the same map.
			if (passing){
				HashMap<String, String> customer = this.loadCustById(context, tmpRes.get("customer_id"));
				if (customer != null){
					tmpRes.put("customer_code", customer.get("code"));
					tmpRes.put("company_name", customer.get("company_name"));
					tmpRes.put("company_name_01", customer.get("company_name_01"));
					passed.add(tmpRes);
				}
			}		
        }
    	return passed;
    }
    
    /**
     * Returns how many times the date's weekday occurs in its month, which is always 4 or 5. For
     * day 30 of a 31-day month it steps back 28 days to day 2, then counts days 2, 9, 16, 23 and
     * 30, giving 5.
     */
    private int getMaxNumOfDayOfWeek(long timeInMillis){
		int maxDay = 0;
		int weekGap = 0;
    	Calendar cal = Calendar.getInstance();
    	cal.setTimeInMillis(timeInMillis);    	
    	int targetDay = cal.get(Calendar.DAY_OF_MONTH);
		// Step back to the first occurrence of this weekday in the month
		while((targetDay-7)>=1){
			targetDay = targetDay-7;
			weekGap = weekGap+7;
		}
    	cal.add(Calendar.DATE, -weekGap);
    	int targetMonth = cal.get(Calendar.MONTH);
    	
		while(cal.get(Calendar.MONTH)==targetMonth){
			maxDay = maxDay+1;
			cal.add(Calendar.DATE, 7);;
		}		

		return maxDay;
    }
    
    /**
     * Returns which occurrence of its weekday the date is within its month, i.e. ceil(day/7). Day
     * 15 steps 15, 8, 1 and gives 3, day 7 gives 1, and day 29 gives 5.
     */
    private int getNumOfDayOfWeek (long timeInMillis){
    	int count = 0;
    	Calendar cal = Calendar.getInstance();
    	cal.setTimeInMillis(timeInMillis);
    	int targetDay = cal.get(Calendar.DAY_OF_MONTH);
    	while (targetDay>=1){
    		targetDay = targetDay-7;
    		count++;    		
    	}
    	
    	return count;
    }
    
    /**
     * Returns the current prices with price_group_id 0, one per UOM, smallest uom_rate first.
     * Returns null when there are none, the database is unavailable or the query fails.
     */
    public Vector<HashMap<String, String>> loadItemCBPList(Context context, String itemCode, String itemId){
    	db = getDbConnection(context);
    	if (db == null){
    		MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
    	}
    	
    	Vector<HashMap<String, String>> res = null;
    	
    	String sql;
    	try {
    		Date date = new Date();
    		// Today's midnight, written as fixed-width text, compares in order against the stored
    		// validity timestamps.
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    		sql = 	"SELECT item_price_cbp.id, item_price_cbp.item_id, item_price_cbp.unit_price, uom.code, uom.description, "
    				+ "item_uom.uom_rate, item_uom.uom_id FROM item_price_cbp "					
    				+ "LEFT JOIN uom ON item_price_cbp.uom_id = uom.id "
    				+ "LEFT JOIN item_uom ON item_uom.item_id = item_price_cbp.item_id AND item_uom.uom_id = item_price_cbp.uom_id "
    				+ "WHERE (item_price_cbp.price_group_id = 0 AND item_price_cbp.item_id = ?) "
    				+ "AND item_price_cbp.valid_from <= '" + dateFormat.format(date) + "' AND item_price_cbp.valid_to >= '" +  dateFormat.format(date) + "' "
    				+ "ORDER BY item_uom.uom_rate ASC";									
    		
    		Cursor cursor = db.rawQuery(sql, new String[]{itemCode});
    		int count = cursor.getCount();
    		cursor.moveToFirst();
    		
    		if (count > 0){
    			res = new Vector<HashMap<String, String>>();
    		}
    		
    		for(int i = 0; i < count; i++) {
    			if (cursor.getString(0) != null ) {
    				HashMap<String, String> tmp = new HashMap<String, String>();
    				tmp.put("unit_price", cursor.getString(2));
    				tmp.put("code", cursor.getString(3));
    				tmp.put("description", cursor.getString(4));
    				tmp.put("uom_rate", cursor.getString(5));
    				tmp.put("uom_id", cursor.getString(6));
    				res.add(i, tmp);
    			}
    			cursor.moveToNext();
    		}
    		
    		cursor.close();
    	} catch (Exception e) {
    		Log.e(TAG, e.getMessage(), e);
		    return null;
	    } finally{
	    	if (db != null){
	    		db.isOpen();
	    	}
		}
    	
    	return res;
    }
    
    /**
     * Returns the four discount percentages of the price group. Returns null when no row has that
     * id or the query fails.
     */
    public HashMap<String, String> loadPriceGroupDiscById(Context context, String disc_id) {

    	db = getDbConnection(context);
  	  	if (db == null){
  	  		MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
  	  		return null;
  	  	}
    			
  	  	HashMap<String, String> res = null;
  	  	try {
	  	  
  	  		String[] cols = { "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04"};
  	  		String whereClause = "id=?";
  	      	  
  	  		Cursor cursor = db.query("price_group", cols, whereClause, 
  	  				new String[]{disc_id}, null, null, null);
  	  		
  	  		if (cursor.moveToFirst()) {
  	  			res = new HashMap<String, String>();
  	  			res.put("disc_percent_01", cursor.getString(0));
  	  			res.put("disc_percent_02", cursor.getString(1));
  	  			res.put("disc_percent_03", cursor.getString(2));
  	  			res.put("disc_percent_04", cursor.getString(3));
  	  		}
          
  	  	}catch (Exception e) {
  	  		Log.e(TAG, e.getMessage(), e);
  	  		return null;
  	  	} finally{
  	  		if (db != null){
  	  			db.isOpen();
  	  		}
  	  	}
       
  	  return res;
    }
    
    
    /**
     * Returns at most limit currency rows, in no set order. Returns null when the table is empty,
     * the database is unavailable or the query fails.
     */
    public Vector<?> loadAllCurrency(Context context, int limit){
      db = getDbConnection(context);
      if (db == null){
        MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
        return null;
      }
      Vector<HashMap<String, String>> resCurr = null;
      
      try {
        String[] cols = { "id", "code",  "description", "symbol"};
        
        Cursor cursor = db.query("currency", cols, null, 
            null, null, null, null, String.valueOf(limit));
        int countCurrency = cursor.getCount();
        cursor.moveToFirst();
        
        if (countCurrency > 0){
        	resCurr = new Vector<HashMap<String, String>>();
        }
        
        for (int i=0; i < countCurrency; i++) {
          
          if (cursor.getString(0) != null ) {
            HashMap<String, String> tmpCurr = new HashMap<String, String>();
            tmpCurr.put("id", cursor.getString(0));
            tmpCurr.put("code", cursor.getString(1));
            tmpCurr.put("description", cursor.getString(2));
            tmpCurr.put("symbol", cursor.getString(3));
            resCurr.add(i, tmpCurr);
          }
          cursor.moveToNext();
        }
        
        cursor.close();
      } catch (Exception e) {
        Log.e(TAG, e.getMessage(), e);
          return null;
        } finally{
          if (db != null){
            db.isOpen();
          }
        }
      return resCurr;
    }
    
    /**
     * Returns null when no currency has that id or the query fails.
     */
    public HashMap<String, String> loadCurrencyById(Context context, String currencyId){
      db = getDbConnection(context);
      if (db == null){
        MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
        return null;
      }
        
      HashMap<String, String> resCurrency = null;
      try {
        String[] cols = { "id", "code",  "description", "symbol"};
        String whereClause = "id=?";
        
        Cursor cursor = db.query("currency", cols, whereClause, 
            new String[]{currencyId}, null, null, null);
        
        if (cursor.moveToFirst()) {
          resCurrency = new HashMap<String, String>();                 
          resCurrency.put("id", cursor.getString(0));
          resCurrency.put("code", cursor.getString(1));
          resCurrency.put("description", cursor.getString(2));
          resCurrency.put("symbol", cursor.getString(3));
        }
        
      } catch (Exception e) {
        Log.e(TAG, e.getMessage(), e);
          return null;
        } finally{
          if (db != null){
            db.isOpen();
          }
        }
       
       return resCurrency;
    }
}
