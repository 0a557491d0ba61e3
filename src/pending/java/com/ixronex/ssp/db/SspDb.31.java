package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFAQueryCriteria;
import com.ixronex.ssp.object.BarcodeItemObject;
import com.ixronex.ssp.object.CustomerObject;
import com.ixronex.ssp.object.DeliveryAssignObject;
import com.ixronex.ssp.object.SalesOrderObject;
import com.ixronex.ssp.object.WndUserObject;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SspDb extends DbUtil {
    private final String TAG;
	protected DateFormat dateFormat;

	/**
	 * Returns a target for every month 1 to 12 of the current year, keyed by month number. The
	 * source table depends on whether a user number and a division are given.
	 */
	public Map<Integer, Float> loadMonthlyTarget(String divisionId, String type, String userNum) {
        // Every month starts at zero so months without a target are still reported
        Map<Integer, Float> result = new TreeMap<>();
        for(int i = 0; i< 12; i++) {
            result.put(i+1, 0f);
        }

        List<String> where = new ArrayList<>();
        QueryParams qParams = new QueryParams();
        String table;

        where.add("strftime('%Y', target_date) = strftime('%Y', 'now')");

        if (userNum != null && !userNum.isEmpty()) {
            // A division of null, empty or "999" is bound as usernumber "0".
            String userNumber = (divisionId == null || divisionId.isEmpty() || "999".equalsIgnoreCase(divisionId))? "0" : divisionId;

            where.add("usernumber_01 = ?");
            qParams.addParams(userNumber);

            table = "target_item_group";

            // Switching on a String throws NullPointerException when type is null.
            switch (type) {
                case "item_group": where.add("item_group_id = ?"); break;
                case "item_group_1": where.add("item_group_01_id = ?"); break;
                case "item_group_2": where.add("item_group_02_id = ?"); break;
            }

            // Bound after the user number, matching the order of the placeholders added above.
            qParams.addParams(userNum);
        } else {
            if (divisionId == null || "999".equalsIgnoreCase(divisionId)) {
                table = "target_personal";
            } else {
                where.add("division_id = ?");
                qParams.addParams(divisionId);

                table = "target_division";
            }
        }

        // The year condition is always added, so the WHERE clause is always present.
        String filterSql = where.isEmpty()? "" : "WHERE " + TextUtils.join(" AND ", where);
        String sql = "SELECT strftime('%m', target_date), target_amt FROM " + table + " " + filterSql;

        queryForExecute(sql, qParams.toParams(), cursor1 -> {
            // strftime gives a two-digit month, e.g. "03" parses to 3, matching the keys created
            // above.
            int month = Integer.parseInt(cursor1.getString(0));
            float target = cursor1.getFloat(1);
            // A later row for the same month overwrites an earlier one.
            result.put(month, target);
        });
		return result;

	}

	public double loadTotalCollection(Context context, String divisionId) {
        db = getDbConnection(context);
        double total = 0;
        Cursor cursor = null;

        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return 0;
        }

        try{
            // Only status -1 payments in the current year and month count. SQLite's 'now' is UTC,
            // so near a month boundary this can differ from the local month.
            String sql = "SELECT sum(net_payment_amt) FROM debtor_payment_hdr " +
                    "WHERE division_id = ? AND STATUS = -1 " +
                    " AND strftime('%Y', doc_date) = strftime('%Y', 'now') AND strftime('%m', doc_date) = strftime('%m', 'now')";
            Log.d(TAG, sql);
            cursor = db.rawQuery(sql, new String[] { divisionId });

            // SUM over no rows is NULL, which getDouble reads as 0.
            if (cursor.moveToNext()) {
                total = cursor.getDouble(0);
            }
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return total;
    }

	public double loadTotalCollectionAllDiv() {
        boolean success = initDbConnection(context);

        if (!success) return 0;

        double total = 0;
        Cursor cursor = null;

        try {
            // Same total as loadTotalCollection, but across every division.
            String sql = "SELECT sum(net_payment_amt) FROM debtor_payment_hdr " +
                    "WHERE  STATUS = -1 " +
                    " AND strftime('%Y', doc_date) = strftime('%Y', 'now') AND strftime('%m', doc_date) = strftime('%m', 'now')";
            Log.d(TAG, sql);
            cursor = db.rawQuery(sql, null);

            if (cursor.moveToNext()) {
                total = cursor.getDouble(0);
            }
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return total;
    }

    public long getTotalCustomerVisits(Context context, String divisionId, Date date) {
        boolean success = initDbConnection(context);

        if (!success) return 0;

        long total = 0;
        Cursor cursor = null;
        // The date only matches if SAVE_DATE_FORMAT renders it the way SQLite's DATE() does.
        String visitDate = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT).format(date);

        try {
            // DISTINCT counts a customer once per day, however many check-ins they have.
            cursor = db.rawQuery("SELECT COUNT(DISTINCT(customer_id)) FROM location_check_in WHERE division_id = ? AND DATE(checkin_date) = ?", new String[] { divisionId, visitDate} );

            if (cursor.moveToNext()) {
                total = cursor.getLong(0);
            }
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return total;
    }

	/**
	 * Returns null when there is no connection, and an empty list when nothing matches or the
	 * query fails.
	 */
	public List<BarcodeItemObject> findItemByBarcode(Context context, String barcode) {
		db = getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}

		Cursor cursor = null;
		List<BarcodeItemObject> list = new ArrayList<BarcodeItemObject>();
		try {
			// UNION drops duplicate rows. Matches from the item table carry '' as the UOM code,
			// and a barcode with no uom row gets a null code from the LEFT JOIN.
			String sql = "SELECT itemUom.item_id, uom.code " +
					"FROM item_barcode itemUom " +
					"LEFT JOIN uom uom on uom.id = itemUom.uom_id " +
					"WHERE itemUom.barcode = ? " +
					"UNION " +
					"SELECT item.id, '' FROM item item WHERE item.barcode = ?";
			// The same barcode fills both placeholders.
			cursor = db.rawQuery(sql, new String[] { barcode, barcode });

			while (cursor.moveToNext()) {
				BarcodeItemObject barcodeItemObject = new BarcodeItemObject();
				barcodeItemObject.setBarcode(barcode);
				barcodeItemObject.setItemId(cursor.getString(0));
				barcodeItemObject.setUomCode(cursor.getString(1));

				list.add(barcodeItemObject);
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * True when any image has a picture but no thumbnail. Any error gives false.
	 */
	public boolean needSyncItemThumnail(Context context) {
		db = getDbConnection(context);

		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
		}

		boolean result = false;
		Cursor cursor = null;

		try {
			String sql = "SELECT count(*) " +
					" FROM item_image " +
					"WHERE picture is not null AND thumbnail is null";

			cursor = db.rawQuery(sql, new String[] { });
			cursor.moveToNext();

			result = cursor.getInt(0) > 0;
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

	public List<String> getItemsNoThumbnail(Context context) {
		db = getDbConnection(context);

		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
		}

		Cursor cursor = null;
        List<String> list = new ArrayList<>();

		try {
			String sql = "SELECT id " +
					" FROM item_image " +
					"WHERE picture is not null AND thumbnail is null";

			cursor = db.rawQuery(sql, new String[] { });

			while (cursor.moveToNext()) {
			    list.add(cursor.getString(0));
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * The picture is stored as a hex string. It is decoded, reduced with a 150 by 150 limit, and
	 * written back as hex. If the id is not found, nothing is written.
	 */
	public void generateThumbnail(Context context, String id) {
		db = getDbConnection(context);

		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
		}

		Cursor cursor = null;

		try {
			cursor = db.query("item_image", new String[] { "picture" }, "id = ?", new String[] { id }, null, null, null);

			if (cursor.moveToNext()) {
			    String photoStr = cursor.getString(0);
			    byte[] photo = Util.toByteArray(photoStr);
			    byte[] thumbnail = Util.generateThumbnail(photo, 150, 150);
			    ContentValues values = new ContentValues();

			    values.put("thumbnail", Util.toHexString(thumbnail));

			    getDbConnection(context).update("item_image", values, "id = ?", new String[] { id });
            }
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

    /**
     * Returns null when the division has no salesRetLocation setting or the query fails.
     */
    public String getSalesReturnLocation(Context context, String divisionId) {
        db = getDbConnection(context);

        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
        }

        Cursor cursor = null;

        try {
            cursor = db.query("system_settings", new String[] { "setting"}, "code = ? AND division_id = ?", new String[] { "salesRetLocation", divisionId}, null, null, null);

            if (cursor.moveToNext()) {
                return cursor.getString(0);
            }
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return null;
    }

    public List<SalesOrderObject> findProposedSales(Context context) {
        db = getDbConnection(context);

        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
        }

        Cursor cursor = null;
        List<SalesOrderObject> list = new ArrayList<>();
        Map<Long, CustomerObject> customers = new HashMap<>();
        Long customerId;
        CustomerObject customer;

        try {
            String sql = "SELECT s.id, s.doc_code, s.doc_date, s.net_amt, s.id, c.code, c.company_name " +
                    "FROM sales_odr_hdr s " +
                    "LEFT JOIN customer c ON s.customer_id = c.id";
            cursor = db.rawQuery(sql, new String[] {  });

            while (cursor.moveToNext()) {
                SalesOrderObject obj = new SalesOrderObject();
                obj.setId(cursor.getLong(0));
                obj.setDocCode(cursor.getString(1));
                obj.setDocDate(dtFmt.parseDateTime(cursor.getString(2)));
                obj.setNetAmount(cursor.getDouble(3));

                list.add(obj);

                customerId = cursor.getLong(4);
                customer = customers.get(customerId);

                if (customer == null) {
                    String code = cursor.getString(5);
                    // An order with no matching customer row leaves its customer null.
                    if (code != null) {
                        customer = new CustomerObject();

                        customer.setCode(code);
                        customer.setCompanyName(cursor.getString(6));

                        customers.put(customerId, customer);
                    }
                }
                obj.setCustomer(customer);
            }
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return list;
    }

	public List<WndUserObject> findWndUsers() {
		String sql = "SELECT id, username, lastname, firstname FROM wnd_user ";

		return queryForModels(sql, null, cursor -> {
		    WndUserObject user = new WndUserObject();

		    user.setId(cursor.getLong(0));
		    user.setUsername(cursor.getString(1));
		    user.setLastname(cursor.getString(2));
		    user.setFirstname(cursor.getString(3));

		    return user;
		});
	}

	public WndUserObject findWndUser(Context context, String wndUserId) {
		db = getDbConnection(context);

		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
		}

		Cursor cursor = null;
		WndUserObject user = null;

		try {
			String sql = "SELECT id, username, lastname, firstname FROM wnd_user where id = ?";
			cursor = db.rawQuery(sql, new String[] { wndUserId });

			if (cursor.moveToNext()) {
				user = new WndUserObject();

				user.setId(cursor.getLong(0));
				user.setUsername(cursor.getString(1));
				user.setLastname(cursor.getString(2));
				user.setFirstname(cursor.getString(3));
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return user;
	}

	/**
	 * Returns the newest (highest id) assignment dated today or later, in UTC, or null if there is
	 * none.
	 */
	public DeliveryAssignObject findDeliveryAssign(Context context) {
		db = getDbConnection(context);

		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
		}

		Cursor cursor = null;
		DeliveryAssignObject da = null;

		try {
			// DATE is compared as text against 'YYYY-MM-DD', so stored dates must use that form to
			// sort correctly.
			String sql = "SELECT driver, deliveryman_01, deliveryman_02 FROM delivery_assign " +
					"WHERE DATE >= strftime('%Y-%m-%d','now')" +
                    " order by id desc";
			cursor = db.rawQuery(sql, new String[] { });

			if (cursor.moveToNext()) {
                da = new DeliveryAssignObject();

                da.setDriver(cursor.getLong(0));
                da.setDeliveryman1(cursor.getLong(1));
                da.setDeliveryman2(cursor.getLong(2));
            }
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return da;
	}

    public void saveDeliveryAssign(Context context, long driver, long do1, long do2) {
        db = getDbConnection(context);

        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
        }

        try {
            ContentValues values = new ContentValues();

            // For findDeliveryAssign to find this row, dateFormat must produce text that compares
            // correctly with strftime('%Y-%m-%d').
            values.put("date", dateFormat.format(new Date()));
            values.put("driver", driver);
            values.put("deliveryman_01", do1);
            values.put("deliveryman_02", do2);

            db.insert("delivery_assign", null, values);
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

	/**
	 * Counts images of the given type attached to one check-in. Errors give 0.
	 */
	public long countCheckInPhotos(Context context, String id, String type) {
		db = getDbConnection(context);

		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
		}

		Cursor cursor = null;
		long count = 0;

		try {
			String sql = "SELECT count(*) FROM check_in_image WHERE check_in_id = ? and type = ?";
			cursor = db.rawQuery(sql, new String[] {  id, type});

			if (cursor.moveToNext()) {
                count = cursor.getLong(0);
            }
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * Returns null when the criteria has no pagination, so callers must check for null before
	 * appending.
	 */
	protected String getPaginationSql(SFAQueryCriteria criteria) {
		if (criteria.hasPagination()) {
			return getPaginationSql(criteria.getLimit(), criteria.getOffset());
		} else {
			return null;
		}
	}

	/**
	 * For example, a limit of 20 and an offset of 40 give "LIMIT 20 OFFSET 40".
	 */
	protected String getPaginationSql(int limit, int offset) {
		return "LIMIT " + limit + " OFFSET " + offset;
	}

	public void assertAutoIncrement() {
		assertAutoIncrement("sales_odr_hdr", "sales_odr_dtl", "hdr_id");
        assertAutoIncrement("do_inv_hdr", "do_inv_dtl", "hdr_id");
        assertAutoIncrement("rr_cn_hdr", "rr_cn_dtl", "hdr_id");
	}

	/**
	 * Raises a header table's AUTOINCREMENT counter to the highest hdr_id its detail rows already
	 * reference, so a new header never gets an id that existing details point at. For example, a
	 * detail max of 120 with a seq of 100 sets seq to 120, and the next header gets 121. It only
	 * ever raises the counter, and it does nothing if either lookup returns null.
	 */
	public void assertAutoIncrement(String hdrTable, String dtlTable, String fkCol) {
        Long actualId = getMaxValue(dtlTable, fkCol);
        Long currentId = getAutoIncrementSeq(hdrTable);

        if (actualId != null && currentId != null) {
            Log.e(TAG, "[" + hdrTable + "] Actual: " + actualId + ", Current: " + currentId);

            if (actualId > currentId) {
                updateAutoIncrementSeq(hdrTable, actualId);
            }
        }
    }

    /**
     * Returns 0 both for an empty table (MAX yields NULL, read as 0) and on query error. Null
     * means only that there was no connection. Table and column are concatenated into the SQL, so
     * only fixed identifiers should be passed.
     */
    private Long getMaxValue(String table, String col) {
	  boolean success = initDbConnection(context);
	  long result = 0;
	  Cursor cursor = null;

	  if (!success) {
	      return null;
      }

	  try {
	      String sql = "SELECT MAX(" + col + ") FROM " + table;
        Log.d(TAG, sql);

        cursor = db.rawQuery(sql, null);
	      if (cursor.moveToNext()) {
	          result = cursor.getLong(0);
        }
      } catch(Exception e) {
	      Log.e(TAG, e.getMessage(), e);
      } finally {
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
      }

      return result;

    }

    /**
     * SQLITE_SEQUENCE only has a row for an AUTOINCREMENT table after its first insert. A missing
     * row, like a query error, gives 0. Null means only that there was no connection.
     */
    private Long getAutoIncrementSeq(String table) {
	  boolean success = initDbConnection(context);

	  if (!success) {
	      return null;
      }

      long result = 0;
      Cursor cursor = null;

      try {
        String sql = "SELECT seq FROM SQLITE_SEQUENCE WHERE name = ?";
        Log.d(TAG, sql);

        cursor = db.rawQuery(sql, new String[] {table});

        if (cursor.moveToNext()) {
          result = cursor.getLong(0);
        }

      } catch(Exception e) {
        Log.e(TAG, e.getMessage(), e);
      } finally {
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
      }

      return result;
    }

}
