package com.ixronex.ssp.db;

import com.ixronex.ssp.salesreturn.SalesReturnDb;
import com.ixronex.ssp.collection.CollectionDb;
import com.ixronex.ssp.bulletin.MobileBulletinDb;
import com.ixronex.ssp.settings.SysSettingDb;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import androidx.collection.ArrayMap;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFAQueryCriteria;
import com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer;
import com.ixronex.ssp.date.DateFormatter;
import com.ixronex.ssp.db.migration.user.UserDbMigration;
import com.ixronex.ssp.db.query.QueryBuilder;
import com.ixronex.ssp.db.query.QueryUtil;
import com.ixronex.ssp.documentno.DocNoService;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerFieldModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.DocumentNoModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.LocationCheckInModel;
import com.ixronex.ssp.model.MarketVisitDtlModel;
import com.ixronex.ssp.model.MarketVisitHdrModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.model.VendorModel;
import com.ixronex.ssp.object.AreaObject;
import com.ixronex.ssp.object.BarcodeItemObject;
import com.ixronex.ssp.object.CollectionSummaryObject;
import com.ixronex.ssp.object.CustomerCategory1Object;
import com.ixronex.ssp.object.CustomerCategory2Object;
import com.ixronex.ssp.object.CustomerCategoryObject;
import com.ixronex.ssp.object.CustomerObject;
import com.ixronex.ssp.object.DeliveryAssignObject;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.object.ItemGroupObject;
import com.ixronex.ssp.object.LocationObject;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.object.SalesDashboardObject;
import com.ixronex.ssp.object.SalesOrderObject;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.object.WndUserObject;
import com.ixronex.ssp.customer.CustomerCriteria;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.product.ProductCriteria;
import com.ixronex.ssp.promotion.PromoDb;
import com.ixronex.ssp.sales.history.SalesHistCriteria;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.summary.SummaryCriteria;
import com.ixronex.ssp.uom.UomUtil;
import com.ixronex.ssp.util.DMSFlowLockType;
import com.ixronex.ssp.util.DebtorPaymentDate;
import com.ixronex.ssp.util.DisplayModeType;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.DueDateUtil;
import com.ixronex.ssp.util.GroupByType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;
import com.ixronex.ssp.util.Util;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.UUID;
import java.util.Vector;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class SspDb extends DbUtil {

	private final String TAG = "SspDb";
	private static final int LOG_STORE_DURATION = 7;
	private static final boolean debugQuery = false;
	// DateTime Format
	/**
	 * Formats the created and updated timestamps on every write.
	 */
	protected DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	protected static DateFormat dateNoTimeFormat = new SimpleDateFormat(SspDb.DATE_NO_TIME_FMT);
	private final org.joda.time.format.DateTimeFormatter dtFmt = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
	/**
	 * This supplies the price group vs customer category option read by loadItemPrice.
	 */
	protected SysSettings sysSettings;
    protected static final String DATE_NO_TIME_FMT ="yyyy-MM-dd 00:00:00";
    /**
     * Formats document codes and decides the monthly numbering rules for the String overload of
     * getDocumentNo.
     */
	protected DocNoService docNoService;

	public SspDb(Context context) {
		super(context);

		if (initDbConnection(this.context) == false) {
			return;
		}
		sysSettings = new SysSettings(context);
		try {
			Log.d(TAG, "Database Version : " + db.getVersion());
			UserDbMigration udm = new UserDbMigration(this.context);
			udm.migrate(context);
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		docNoService = new DocNoService();
	}

	protected void debugMemory(String prefix) {
		final Runtime runtime = Runtime.getRuntime();
		final long usedMemInMB = (runtime.totalMemory() - runtime
				.freeMemory()) / 1048576L;
		final long maxHeapSizeInMB = runtime.maxMemory() / 1048576L;

		Log.e(TAG, prefix);
		Log.e(TAG, "Used \t: " + usedMemInMB);
		Log.e(TAG, "Max\t\t: " + maxHeapSizeInMB);
		Log.e(TAG, "Avail\t: " + (maxHeapSizeInMB - usedMemInMB));
		Log.e(TAG, "");
	}

	public long getDbVersion(Context context) {
		int version = 0;
		db = getDbConnection(context);

		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return 0;
		}

		try {
			version = db.getVersion();
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
            if (db != null && db.isOpen()) {
            }
		}
		return version;
	}

	public LocalDateTime getLastSyncDate() {
		return queryForModel(
				"SELECT updated FROM mobile_profile LIMIT 1", new QueryParams().toParams(),
				row -> DateFormatter.parseSaveDateTime(row.getString(0)));
	}

	@Deprecated
	public int loadUnreadMobileBulletin() {
		if (initDbConnection() == false) {
			return 0;
		}
		Cursor cur = null;
		String query = "SELECT id FROM mobile_bulletin WHERE useryesno_01 = 0";

		try {
			logQuery(query);
			cur = db.rawQuery(query, null);
			return cur.getCount();
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			closeCursors(cur);
		}
		return 0;
	}
	
	public String findUserByCredentials(String username, String password) {
		return queryForModel(
				"SELECT id FROM user WHERE username LIKE ? AND password = ?",
				new QueryParams(username, password).toParams(), row -> row.getString(0));
	}

	public boolean isDMSMobile(Context context) {
		boolean value = false;
		db = getDbConnection(context);

		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return value;
		}

		try {
			String[] columns = {"id", "code", "setting"};
			String selection = "code = 'moDMS'";

			Cursor cur = db.query("system_settings", columns, selection, null, null, null, null);

			if (cur.moveToFirst()) {
				value = (cur.getInt(2) == 1);
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
            if (db != null && db.isOpen()) {
			}
		}
		return value;
	}

	public Vector<?> searchProduct(String filter, String portal_id, String sort,
								   boolean includeNonActive, boolean salesOrderItemOnly, DisplayModeType stockDisplay) {
		if (initDbConnection() == false) {
			return null;
		}

		Cursor cur = null;
		Vector<HashMap<String, ?>> itemList = null;
		String query = "";

		try {
			String inventoryLocationId = MyApplication.DIVISION_LOCATION_ID;

			if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
				inventoryLocationId = MyApplication.USER_DIVISION_LOCATION_ID;
			}
			String statusFilter = includeNonActive ? "" : " AND status = 'a' ";
			String typeFilter = salesOrderItemOnly ? " AND item.type = 's' AND item.useryesno_03 <> 1 " : "";

			query = "SELECT item.id, item.code, item.description, item.description1, " +
					"item.longdescription1, item.longdescription2, item.dimension, item.barcode, " +
					"SUM(balance_qty+ob_qty) as balance, " +
					"item.description || ' ' || item.description1 || ' ' || item.dimension AS desc " +
					" FROM item" +
					" LEFT JOIN item_division ON item.id = item_division.item_id" +
					" LEFT JOIN inventory i on i.item_id = item.id AND i.location_id = " + inventoryLocationId +
					" WHERE (" + DbUtil.getLikeKeyword("code", filter) + " OR " +
					DbUtil.getLikeKeyword("desc", filter) + " OR " +
					DbUtil.getLikeKeyword("longdescription1", filter) + " OR " +
					DbUtil.getLikeKeyword("longdescription2", filter) + " OR " +
					DbUtil.getLikeKeyword("ref_code", filter) + " OR " +
					DbUtil.getLikeKeyword("barcode", filter) + ")" +
					statusFilter +
					typeFilter +
					" AND item_division.division_id = ?" +
					" group by item.id " +
					(stockDisplay == DisplayModeType.Stock ? " HAVING balance > 0" : "") +
					" ORDER BY description ASC";
			cur = db.rawQuery(query, new String[]{ portal_id });

			int totalCount = cur.getCount();
			cur.moveToFirst();

			if (totalCount > 0) {
				itemList = new Vector<>();
			}

			for (int itemCount = 0; itemCount < totalCount; itemCount++) {
				if (cur.getString(0) != null) {
					HashMap<String, Object> box = new HashMap<>();
					box.put("id", cur.getString(0));
					box.put("code", cur.getString(1));
					box.put("description", cur.getString(2));
					box.put("description1", cur.getString(3));
					box.put("longdescription1", cur.getString(4));
					box.put("longdescription2", cur.getString(5));
					box.put("dimension", cur.getString(6));
					box.put("barcode", cur.getString(7));
					box.put(InventoryModel.CONTENT_URI + "/balance_qty", cur.getString(8));

					itemList.add(itemCount, box);
				}
				cur.moveToNext();
			}
			if (totalCount > 0) {
				Collections.sort(itemList, (Comparator<? super HashMap<String, ?>>)Class.forName(sort).newInstance());
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			itemList = null;
		} finally {
			closeCursors(cur);
		}
		return itemList;
	}

	public Vector<?> searchProduct(String filter, String divisionVersion, String itemGroup, String itemGroup01,
								   String itemGroup02, String sort, boolean includeNonActive,
								   boolean salesOrderItemOnly, boolean nonSalesOrderItemOnly,
								   DisplayModeType stockDisplay) {
		if (initDbConnection() == false) {
			return null;
		}

		Cursor cur = null;

		Vector<HashMap<String, ?>> itemList = new Vector<>();
		String query = "";

		try {
			String inventoryLocationId = MyApplication.DIVISION_LOCATION_ID;

			if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
				inventoryLocationId = MyApplication.USER_DIVISION_LOCATION_ID;
			}
			String statusFilter = includeNonActive ? "" : " AND status = 'a' ";
			String typeFilter = salesOrderItemOnly ? " AND item.type = 's' AND item.useryesno_03 <> 1 " : "";

			if (nonSalesOrderItemOnly) {
				typeFilter = " AND item.type <> 's' ";
			}
			List<String> args = new ArrayList<>();
			args.add(divisionVersion);
			String itemGroupFilter = "";

			if(itemGroup != null && !itemGroup.trim().isEmpty()) {
				itemGroupFilter = " AND item.item_group_id = ?";
				args.add(itemGroup);
			}

			String itemGroup01Filter = "";

			if(itemGroup01 != null && !itemGroup01.trim().isEmpty()) {
				itemGroup01Filter = " AND item.item_group_01_id = ?";
				args.add(itemGroup01);
			}

			String itemGroup02Filter = "";

			if(itemGroup02 != null && !itemGroup02.trim().isEmpty()) {
				itemGroup02Filter = " AND item.item_group_02_id = ?";
				args.add(itemGroup02);
			}
			query = "SELECT item.id, item.code, item.description, item.description1, " +
					"item.longdescription1, item.longdescription2, item.dimension, item.barcode, ib.barcodes , " +
					"SUM(balance_qty+ob_qty) as balance, " +
					"item.description || ' ' || item.description1 || ' ' || item.dimension AS desc " +
					" FROM item" +
					" LEFT JOIN item_division ON item.id = item_division.item_id " +
					" LEFT JOIN (SELECT item_barcode.item_id, GROUP_CONCAT(DISTINCT item_barcode.barcode) barcodes FROM item_barcode GROUP BY item_barcode.item_id) ib on item.id = ib.item_id" +
					" LEFT JOIN inventory i on i.item_id = item.id AND i.location_id = " + inventoryLocationId +
					" WHERE (" + DbUtil.getLikeKeyword("code", filter) + " OR " +
					DbUtil.getLikeKeyword("desc", filter) + " OR " +
					DbUtil.getLikeKeyword("longdescription1", filter) + " OR " +
					DbUtil.getLikeKeyword("longdescription2", filter) + " OR " +
					DbUtil.getLikeKeyword("ref_code", filter) + " OR " +
					DbUtil.getLikeKeyword("ib.barcodes", filter) + " OR " +
					DbUtil.getLikeKeyword("barcode", filter) + ")" +
					statusFilter +
					typeFilter +
					" AND item_division.division_id = ?" +
					" AND item_division.useryesno_01 <> 1" +
					itemGroupFilter +
					itemGroup01Filter +
					itemGroup02Filter +
					" group by item.id " +
					(stockDisplay == DisplayModeType.Stock ? " HAVING balance > 0" : "") +
					" ORDER BY description ASC";
			logQuery(query);

			cur = db.rawQuery(query, args.toArray(new String[0]));

			while (cur.moveToNext()) {
				HashMap<String, Object> box = new HashMap<>();
				box.put("id", cur.getString(0));
				box.put("code", cur.getString(1));
				box.put("description", cur.getString(2));
				box.put("description1", cur.getString(3));
				box.put("longdescription1", cur.getString(4));
				box.put("longdescription2", cur.getString(5));
				box.put("dimension", cur.getString(6));
				box.put("barcode", getBarcodes(cur.getString(7), cur.getString(8)));
				box.put(InventoryModel.CONTENT_URI + "/balance_qty", cur.getString(9));
				itemList.add(box);
			}
			Collections.sort(itemList, (Comparator<? super HashMap<String, ?>>)Class.forName(sort).newInstance());
		} catch(Exception e) {
			// on failure the items collected so far are still returned
			Log.e(TAG, e.getMessage(), e);
		} finally {
			closeCursors(cur);
		}
		return itemList;
	}

	protected String getBarcodes(String barcode, String additionalBarcodes) {
		List<String> barcodes = new ArrayList<>();

		if (barcode != null && barcode.trim().length() > 0) {
			barcodes.add(barcode);
		}

		if (additionalBarcodes != null && additionalBarcodes.trim().length() > 0) {
			for (String ele : additionalBarcodes.split(",")) {

				if (!barcodes.contains(ele)) {
					barcodes.add(ele);
				}
			}
		}
		return TextUtils.join(", ", barcodes);
	}
	
	@Deprecated
	public Map<String, String> loadProductById(String id) {
		return queryForModel("item", new String[]{ "id", "code", "description", "description1",
				"description2", "longdescription1", "longdescription2", "uom_id", "location_id", "shelf_id", "sales_uom_id", "min_odr_qty",
				"picture", "useryesno_01", "type", "dimension", "barcode", "sales_tax_code",
				"item_group_id", "item_group_01_id", "item_group_02_id"},
					"id = ?", new QueryParams(id).toParams(),
					null, row -> {
						Map<String, String> box = new ArrayMap<>();
						box.put("id", row.getString(0));
						box.put("code", row.getString(1));
						box.put("description", row.getString(2));
						List<String> description1Values = new ArrayList<>();
						String description1 = row.getString(3);
						if (description1 != null && !description1.trim().isEmpty()) {
							description1Values.add(description1);
						}
						description1 = row.getString(4);
						if (description1 != null && !description1.trim().isEmpty()) {
							description1Values.add(description1);
						}

						box.put("description1", TextUtils.join(" ", description1Values));
						box.put("longdescription1", row.getString(5));
						box.put("longdescription2", row.getString(6));
						box.put("uom_id", row.getString(7));
						box.put("location_id", row.getString(8));
						box.put("shelf_id", row.getString(9));
						box.put("sales_uom_id", row.getString(10));
						box.put("min_odr_qty", row.getString(11));
						box.put("picture", row.getString(12));
						box.put("useryesno_01", row.getString(13));
						box.put("type", row.getString(14));
						box.put("dimension", row.getString(15));
						box.put("barcode", row.getString(16));
						box.put("sales_tax_code", row.getString(17));
						box.put("item_group_id", row.getString(18));
						box.put("item_group_01_id", row.getString(19));
						box.put("item_group_02_id", row.getString(20));

						return box;
					});
	}
	
	public List<Map<String, String>> loadProductImageListByItemId(String id) {
		if (initDbConnection() == false) {
			return null;
		}
			
		Cursor cur = null;
		List<Map<String, String>> imagePaths = new ArrayList<>();
		
		try {
			String[] columns = {"id", "picture", "description"};
			String selection = "item_id = ?";

			cur = db.query("item_image", columns, selection, new String[]{ id }, null, null, null, null);
			
			while (cur.moveToNext()) {
				Map<String, String> box = new ArrayMap<>();

				box.put("id", cur.getString(0));
				box.put("picture", cur.getString(1));
				box.put("description", cur.getString(2));
				
				imagePaths.add(box);
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			imagePaths = null;
		} finally {
			closeCursors(cur);
		}
		return imagePaths;
	}

	public List<CustomerCategoryObject> loadCustomerCategory() {
		if (initDbConnection() == false) {
			return null;
		}

		Cursor cur = null;
		List<CustomerCategoryObject> customerCategories = new ArrayList<>();

		try {
			String[] columns = {"id", "code", "description"};

			cur = db.query("customer_category", columns, null, null, null, null, null, null);

			while (cur.moveToNext()) {
				customerCategories.add(new CustomerCategoryObject(cur.getString(0), cur.getString(1), cur.getString(2)));
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			closeCursors(cur);
		}

		return customerCategories;
	}

	public List<AreaObject> loadArea() {
		if (initDbConnection() == false) {
			return null;
		}

		Cursor cur = null;
		List<AreaObject> customerAreas = new ArrayList<>();

		try {
			String[] columns = {"id", "code", "description"};

			cur = db.query("area", columns, null, null, null, null, null, null);

			while (cur.moveToNext()) {
				customerAreas.add(new AreaObject(cur.getString(0), cur.getString(1), cur.getString(2)));
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			closeCursors(cur);
		}

		return customerAreas;
	}

	/**
	 * Read-only lookups for category, item group and image tables. On failure the methods return null
	 * (or 0 for counts) rather than throw, so callers must tell "no rows" apart from "no connection or
	 * query error".
	 */

    /**
     * Returns one object per customer_category_1 row in the database's own order, or null if the
     * connection cannot be opened or the query fails. An empty table gives an empty list, not
     * null.
     */
    public List<CustomerCategory1Object> loadCustomerCategory1() {
        if (!initDbConnection()) return null;

        List<CustomerCategory1Object> list = new ArrayList<CustomerCategory1Object>();

        Cursor cursor = null;
        try {
            String[] cols = {"id", "code", "description"};


            cursor = db.query("customer_category_1", cols, null, null, null, null, null, null);

            while(cursor.moveToNext()) {
                CustomerCategory1Object cat = new CustomerCategory1Object(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                list.add(cat);
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }
        return list;
    }

    /**
     * Same contract as loadCustomerCategory1, over customer_category_2.
     */
    public List<CustomerCategory2Object> loadCustomerCategory2() {
        if (!initDbConnection()) return null;

        List<CustomerCategory2Object> list = new ArrayList<CustomerCategory2Object>();

        Cursor cursor = null;
        try {
            String[] cols = {"id", "code", "description"};


            cursor = db.query("customer_category_2", cols, null, null, null, null, null, null);

            while(cursor.moveToNext()) {
                CustomerCategory2Object cat = new CustomerCategory2Object(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                list.add(cat);
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }
        return list;
    }

    /**
     * Inactive items are included by default.
     */
    public List<ItemGroupObject> loadItemGroups(String divisionId) {
        return loadItemGroups(divisionId, true);
    }

    /**
     * Lists item groups that have at least one item in the given division. Index 0 is always a
     * synthetic "All" entry with an empty id, so a successful result is never empty.
     */
    public List<ItemGroupObject> loadItemGroups(String divisionId, boolean includeInactive) {
        if (!initDbConnection()) return null;

        List<ItemGroupObject> list = new ArrayList<ItemGroupObject>();

        Cursor cursor = null;
        try {
            List<String> wheres = new ArrayList<>();
            QueryParams params = new QueryParams();

            // A null or empty id, or "999" in any case, drops the division filter and returns
            // groups across all divisions.
            if (divisionId != null && !divisionId.isEmpty() && !"999".equalsIgnoreCase(divisionId)) {
                // Here "id" is the alias of item_division, not an id column.
                wheres.add("id.division_id = ?");
                params.addParams(divisionId);
            }

            if (!includeInactive) {
                // Placeholders bind in the order they are added: division first, then status.
                // Reordering these blocks without reordering the clauses would bind the wrong
                // values.
                wheres.add("i.status = ?");
                params.addParams("a");
            }

            // DISTINCT is needed because the joins yield one row per item and division. For
            // example, a group with 3 items in 2 divisions would otherwise appear 6 times. The
            // WHERE fragment is padded with spaces so it joins cleanly to the text on either side.
            String query = "SELECT DISTINCT ig.id, ig.code, ig.description FROM item_group ig " +
                           "INNER JOIN item i ON ig.id = i.item_group_id " +
                           "INNER JOIN item_division id ON id.item_id = i.id " +
                           (!wheres.isEmpty()? " WHERE " + TextUtils.join(" AND ", wheres) + " " : "") +
                           "ORDER BY ig.description ASC";

            logQuery(query, params);
            cursor = db.rawQuery(query, params.toParams());

            // Added after the query runs but before its rows, so it stays first whatever the ORDER
            // BY returns. Callers can treat an empty id as "no group filter".
            list.add(new ItemGroupObject("", "All", "All"));
            // all filter
            while(cursor.moveToNext()) {
                list.add(new ItemGroupObject(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }
        return list;
    }

    /**
     * Returns every item_group row as a map keyed "id", "code" and "description", sorted by
     * description, with no "All" entry and no division or status filter.
     */
    public List<Map<String, String>> loadItemGroups() {
        if(!initDbConnection()) return null;
        List<Map<String, String>> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            String query = "SELECT DISTINCT item_group.id, item_group.code, item_group." +
                    "description FROM item_group ORDER BY item_group.description ASC";
            String[] params = new String[]{};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            while (cursor.moveToNext()) {
                Map<String, String> map = new ArrayMap<>();

                map.put("id", cursor.getString(0));
                map.put("code", cursor.getString(1));
                map.put("description", cursor.getString(2));

                list.add(map);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }

        return list;
    }

    /**
     * Same shape as loadItemGroups(), over item_group_1.
     */
    public List<Map<String, String>> loadItemGroup1s() {
        if(!initDbConnection()) return null;
        List<Map<String, String>> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            String query = "SELECT DISTINCT item_group_1.id, item_group_1.code, item_group_1." +
                    "description FROM item_group_1 ORDER BY item_group_1.description ASC";
            String[] params = new String[]{};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            while (cursor.moveToNext()) {
                Map<String, String> map = new ArrayMap<>();
                map.put("id", cursor.getString(0));
                map.put("code", cursor.getString(1));
                map.put("description", cursor.getString(2));

                list.add(map);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }

        return list;
    }

    /**
     * Same shape as loadItemGroups(), over item_group_2.
     */
    public List<Map<String, String>> loadItemGroup2s() {
        if(!initDbConnection()) return null;
        List<Map<String, String>> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            String query = "SELECT DISTINCT item_group_2.id, item_group_2.code, item_group_2." +
                    "description FROM item_group_2 ORDER BY item_group_2.description ASC";
            String[] params = new String[]{};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            while (cursor.moveToNext()) {
                Map<String, String> map = new ArrayMap<>();
                map.put("id", cursor.getString(0));
                map.put("code", cursor.getString(1));
                map.put("description", cursor.getString(2));

                list.add(map);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }

        return list;
    }

    public List<ItemGroupObject> loadItemGroups1(String divisionId) {
        return loadItemGroups1(divisionId, true);
    }

    /**
     * Mirrors loadItemGroups(String, boolean), but joins through item_group_01_id. The same "999",
     * empty-id and parameter-order rules apply.
     */
    public List<ItemGroupObject> loadItemGroups1(String divisionId, boolean includeInactive) {
        if (!initDbConnection()) return null;

        List<ItemGroupObject> list = new ArrayList<ItemGroupObject>();

        Cursor cursor = null;
        try {
            List<String> wheres = new ArrayList<String>();
            QueryParams params = new QueryParams();

            if (divisionId != null && !divisionId.isEmpty() && !"999".equalsIgnoreCase(divisionId)) {
                wheres.add("id.division_id = ?");
                params.addParams(divisionId);
            }

            if (!includeInactive) {
                wheres.add("i.status = ?");
                params.addParams("a");
            }

            String query = "SELECT DISTINCT ig.id, ig.code, ig.description FROM item_group_1 ig " +
                    " INNER JOIN item i ON ig.id = i.item_group_01_id "+
                    "INNER JOIN item_division id ON id.item_id = i.id " +
                    (!wheres.isEmpty() ? " WHERE " + TextUtils.join(" AND ", wheres) + " " : "") +
                    "ORDER BY ig.description ASC";

            logQuery(query, params);
            cursor = db.rawQuery(query, params.toParams());

            list.add(new ItemGroupObject("", "All", "All"));
            // all filter
            while (cursor.moveToNext()) {
                list.add(new ItemGroupObject(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }
        return list;
    }

    public ArrayList<ItemGroupObject> loadItemGroups2(Context context, String divisionId) {
        return loadItemGroups2(context, divisionId, true);
    }

    /**
     * Mirrors loadItemGroups1, but joins through item_group_02_id and returns an ArrayList.
     */
    public ArrayList<ItemGroupObject> loadItemGroups2(Context context, String divisionId, boolean includeInactive) {
        if (!initDbConnection()) return null;

        ArrayList<ItemGroupObject> list = new ArrayList<ItemGroupObject>();

        Cursor cursor = null;
        try {
            List<String> wheres = new ArrayList<>();
            QueryParams params = new QueryParams();

            if (divisionId != null && !divisionId.isEmpty() && !"999".equalsIgnoreCase(divisionId)) {
                wheres.add("id.division_id = ?");
                params.addParams(divisionId);
            }

            if (!includeInactive) {
                wheres.add("i.status = ?");
                params.addParams("a");
            }

            String query = "SELECT DISTINCT ig.id, ig.code, ig.description FROM item_group_2 ig " +
                    "INNER JOIN item i ON ig.id = i.item_group_02_id " +
                    "INNER JOIN item_division id ON id.item_id = i.id " +
                    (!wheres.isEmpty()? " WHERE " + TextUtils.join(" AND ", wheres) + " " : "") +
                    "ORDER BY ig.description ASC";

            logQuery(query, params);
            cursor = db.rawQuery(query, params.toParams());

            list.add(new ItemGroupObject("", "All", "All"));
            // all filter
            while(cursor.moveToNext()) {
                list.add(new ItemGroupObject(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(cursor);
        }
        return list;
    }

    /**
     * Returns null, not an empty Vector, when the promotion has no images. Callers must null-check
     * before iterating. Each map holds only the "picture" value.
     */
    public Vector<HashMap<String, Object>> getPromoImage(Context ctx, String promotionHdrId) {
        // Assigns the shared db field as a side effect. A connection failure also shows a toast,
        // so ctx must be able to show one.
        if ((db = getDbConnection(ctx)) == null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, Object>> imageList = null;

        Cursor cursor = null;
        try {
            String[] cols = {"id", "picture", "description"};
            String where = "promotion_hdr_id=?";

            cursor = db.query("promotion_image", cols, where, new String[]{promotionHdrId}, null, null, null, null);

            int numberOfRows = cursor.getCount();
            // Position is set before the loop because the loop reads the current row first and
            // then advances.
            cursor.moveToFirst();

            if (numberOfRows > 0) {
                imageList = new Vector<HashMap<String, Object>>();
            }

            for (int x = 0; x < numberOfRows; x++) {
                String id = cursor.getString(0);
                if (id != null) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    String picture = cursor.getString(1);
                    map.put("picture", picture);
                    imageList.add(x, map);
                }
                cursor.moveToNext();
            }

            cursor.close();

        } catch (Exception ex) {
            Log.e("ERROR", ex.getMessage());
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }
        return imageList;
    }

    /**
     * Returns 0 on a connection failure or query error, the same value as an item with no images.
     */
    public int countItemImages(Context ctx, String itemId) {
        if ((db = getDbConnection(ctx)) == null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return 0;
        }

        Cursor cursor = null;
        try {
            String[] cols = {"id", "picture", "description"};
            String where = "item_id=?";

            cursor = db.query("item_image", cols, where, new String[]{itemId}, null, null, null, null);

            return cursor.getCount();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return 0;
        } finally {
            closeCursors(cursor);
        }
    }

    /**
     * Position 0 means the first matching row.
     */
    public HashMap<String,Object> getSingleItemImageByItemId(Context ctx, String itemId) {
        return getItemImageByItemId(ctx, itemId, 0);
    }

    public HashMap<String, Object> getSingleItemThumbnailByItemId(Context ctx, String itemId) {
        return getItemThumbnailByItemId(ctx, itemId, 0);
    }

    /**
     * The limit string is "offset, count", so pos 2 gives "2, 1" and reads the third matching row.
     * Returns null when pos is past the last row, when the row's id is null, or on any error.
     * Errors are logged and not rethrown.
     */
    public HashMap<String, Object> getItemImageByItemId(Context ctx, String itemId, int pos) {
        if ((db = getDbConnection(ctx)) == null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, Object> map = null;

        Cursor cursor = null;
        try {
            String[] cols = {"id", "picture", "description"};
            String where = "item_id=?";

            cursor = db.query("item_image", cols, where, new String[]{itemId}, null, null, null, pos + ", 1");

            int numberOfRows = cursor.getCount();
            // Only the first row is read; the limit guarantees at most one.
            cursor.moveToFirst();

            if (numberOfRows > 0) {
                String id = cursor.getString(0);
                if (id != null) {
                    map = new HashMap<String, Object>();
                    String picture = cursor.getString(1);
                    map.put("picture", picture);
                }
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(cursor);
        }
        return map;
    }

    /**
     * Same lookup as getItemImageByItemId, but reads the thumbnail column and stores it under the
     * key "thumbnail", not "picture".
     */
    public HashMap<String, Object> getItemThumbnailByItemId(Context ctx, String itemId, int pos) {
        if ((db = getDbConnection(ctx)) == null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, Object> map = null;

        Cursor cursor = null;
        try {
            String[] cols = {"id", "thumbnail", "description"};
            String where = "item_id=?";

            cursor = db.query("item_image", cols, where, new String[]{itemId}, null, null, null, pos + ", 1");

            int numberOfRows = cursor.getCount();
            cursor.moveToFirst();

            if (numberOfRows > 0) {
                String id = cursor.getString(0);
                if (id != null) {
                    map = new HashMap<String, Object>();
                    String picture = cursor.getString(1);
                    map.put("thumbnail", picture);
                }
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(cursor);
        }
        return map;
    }

    /**
     * Same contract as getPromoImage, keyed by item_id on item_image. Returns null when the item
     * has no images.
     */
    public Vector<HashMap<String, Object>> getItemImage(Context ctx, String itemId) {
        if ((db = getDbConnection(ctx)) == null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, Object>> imageList = null;

        Cursor cursor = null;
        try {
            String[] cols = {"id", "picture", "description"};
            String where = "item_id=?";

            cursor = db.query("item_image", cols, where, new String[]{itemId}, null, null, null, null);

            int numberOfRows = cursor.getCount();
            cursor.moveToFirst();

            if (numberOfRows > 0) {
                imageList = new Vector<HashMap<String, Object>>();
            }

            for (int x = 0; x < numberOfRows; x++) {
                String id = cursor.getString(0);
                if (id != null) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    String picture = cursor.getString(1);
                    map.put("picture", picture);
                    imageList.add(x, map);
                }
                cursor.moveToNext();
            }

            cursor.close();

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }
        return imageList;
    }

	
	public Vector<?> searchProduct(Context context, String searchValue, String divisionId, String itemgroupId, String strComparator, boolean searchAll, boolean forReturn, DisplayModeType displayModeType) {
		Cursor cursor = null;
		db = this.getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}		
		
		try {
			int nRow, i;
			Vector<HashMap<String, String>> result = null;
			
			// Use rawQuery not query
			String divisonLocationId = MyApplication.DIVISION_LOCATION_ID;
			if( MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1") ){
				divisonLocationId = MyApplication.USER_DIVISION_LOCATION_ID;
			}
			
			String sql = "SELECT item.id, item.code, item.description, item.description1, item.longdescription1, item.longdescription2, item.dimension, item.barcode, SUM(balance_qty+ob_qty) as balance, item.description || ' ' || item.description1 || ' ' || item.dimension AS desc " + 
			 	 "FROM item LEFT JOIN item_division ON item.id = item_division.item_id " +
				 "LEFT JOIN inventory i on i.item_id = item.id " +
					"AND i.location_id = ?" +
			 	 " WHERE (" + 
				  DbUtil.getLikeKeyword("code", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("desc", searchValue) + " OR " +
				  DbUtil.getLikeKeyword("longdescription1", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("longdescription2", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("ref_code", searchValue) + " OR " +
				  DbUtil.getLikeKeyword("barcode", searchValue) + ")" +
				  ((searchAll)?"":" AND status = 'a' ") +
				  ((!forReturn)?"":" AND item.type = 's' AND item.useryesno_03 <> 1 ") +
				  " AND (item_division.division_id = ? AND item.item_group_id = ?)" +
				  " group by item.id " +
				  ((displayModeType != DisplayModeType.Stock) ? "" : " HAVING balance > 0") +
				  "	ORDER BY description";
			
			
			
			cursor = db.rawQuery(sql, new String[] { String.valueOf(divisonLocationId), String.valueOf(divisionId), String.valueOf(itemgroupId) });
			nRow = cursor.getCount();
			
				cursor.moveToFirst();
				if(nRow > 0) {
					result = new Vector<HashMap<String, String>>();
				} 
				for(i=0; i<nRow; i++) {
					HashMap<String, String> tmpH;
					if(cursor.getString(0) != null) {
						tmpH = new HashMap<String, String>();
						tmpH.put("id", cursor.getString(0));
						tmpH.put("code", cursor.getString(1));
						tmpH.put("description", cursor.getString(2));
						tmpH.put("description1", cursor.getString(3));
						tmpH.put("longdescription1", cursor.getString(4));
						tmpH.put("longdescription2", cursor.getString(5));
						tmpH.put("dimension", cursor.getString(6));
						tmpH.put("barcode", cursor.getString(7));
						result.add(i, tmpH);
					}
					cursor.moveToNext();
				}
			if(nRow > 0) {
				Comparator cmp = (Comparator) Class.forName(strComparator).newInstance();
				Collections.sort(result, cmp);
			}
			return result;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally{
			this.closeCursors(cursor);		
		}
	}
	

	public Vector<?> searchProductByCategory(Context context, String searchValue, String divisionId, String itemgroupId, String strComparator, boolean searchAll, boolean hasStockOnly, DisplayModeType displayModeType) {
		Cursor cursor = null;
		db = this.getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}		
		
		try {
			int nRow, i;
			Vector<HashMap<String, String>> result = null;
			
			String divisonLocationId = MyApplication.DIVISION_LOCATION_ID;
			if( MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1") ){
				divisonLocationId = MyApplication.USER_DIVISION_LOCATION_ID;
			}
			
			String sql = "SELECT item.id, item.code, item.description, item.description1, item.longdescription1, item.longdescription2, item.dimension, item.barcode, SUM(balance_qty+ob_qty) as balance, item.description || ' ' || item.description1 || ' ' || item.dimension AS desc " + 
			 	 " FROM item LEFT JOIN item_division ON item.id = item_division.item_id " +
				 "LEFT JOIN inventory i on i.item_id = item.id " +
					"AND i.location_id = ?" +
			 	 " WHERE (" + 
				  DbUtil.getLikeKeyword("code", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("desc", searchValue) + " OR " +
				  DbUtil.getLikeKeyword("longdescription1", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("longdescription2", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("ref_code", searchValue) + " OR " +
				  DbUtil.getLikeKeyword("barcode", searchValue) + ")" +
				  ((searchAll)?"":" AND status = 'a' ") +
				  ((!hasStockOnly)?"":" AND item.type = 's' AND item.useryesno_03 <> 1 ") +
				  " AND (item_division.division_id = ? AND item.item_group_01_id = ?)" +
				  " group by item.id " +
				  ((displayModeType != DisplayModeType.Stock) ? "" : " HAVING balance > 0") +
				  "	 ORDER BY description";
			
			cursor = db.rawQuery(sql, new String[] { String.valueOf(divisonLocationId), String.valueOf(divisionId), String.valueOf(itemgroupId) });
			nRow = cursor.getCount();
			
				cursor.moveToFirst();
				if(nRow > 0) {
					result = new Vector<HashMap<String, String>>();
				} 
				for(i=0; i<nRow; i++) {
					HashMap<String, String> tmpH;
					if(cursor.getString(0) != null) {
						tmpH = new HashMap<String, String>();
						tmpH.put("id", cursor.getString(0));
						tmpH.put("code", cursor.getString(1));
						tmpH.put("description", cursor.getString(2));
						tmpH.put("description1", cursor.getString(3));
						tmpH.put("longdescription1", cursor.getString(4));
						tmpH.put("longdescription2", cursor.getString(5));
						tmpH.put("dimension", cursor.getString(6));
						tmpH.put("barcode", cursor.getString(7));
						result.add(i, tmpH);
					}
					cursor.moveToNext();
				}
			if(nRow > 0) {
				Comparator cmp = (Comparator) Class.forName(strComparator).newInstance();
				Collections.sort(result, cmp);
			}
			return result;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally{
			this.closeCursors(cursor);		
		}
	}
	
	public Vector<?> searchProductByItemGroup2(Context context, String searchValue, String divisionId, String itemgroupId, String strComparator, boolean searchAll, boolean hasStockOnly, DisplayModeType displayModeType) {
		Cursor cursor = null;
		db = this.getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}		
		
		try {
			int nRow, i;
			Vector<HashMap<String, String>> result = null;
			
			String divisonLocationId = MyApplication.DIVISION_LOCATION_ID;
			if( MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1") ){
				divisonLocationId = MyApplication.USER_DIVISION_LOCATION_ID;
			}
			
			String sql = "SELECT item.id, item.code, item.description, item.description1, item.longdescription1, item.longdescription2, item.dimension, item.barcode, SUM(balance_qty+ob_qty) as balance , item.description || ' ' || item.description1 || ' ' || item.dimension AS desc " + 
			 	 " FROM item LEFT JOIN item_division ON item.id = item_division.item_id " +
				 "LEFT JOIN inventory i on i.item_id = item.id " +
					"AND i.location_id = ?" +
			 	 " WHERE (" +
				  DbUtil.getLikeKeyword("code", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("desc", searchValue) + " OR " +
				  DbUtil.getLikeKeyword("longdescription1", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("longdescription2", searchValue) + " OR " + 
				  DbUtil.getLikeKeyword("ref_code", searchValue) + " OR " +
				  DbUtil.getLikeKeyword("barcode", searchValue) + ")" +
				  ((searchAll)?"":" AND status = 'a' ") +
				  ((!hasStockOnly)?"":" AND item.type = 's' AND item.useryesno_03 <> 1 ") +
				  " AND (item_division.division_id = ? AND item.item_group_02_id = ?)" +
				  " group by item.id " +
				  ((displayModeType != DisplayModeType.Stock) ? "" : " HAVING balance > 0") +
				  " ORDER BY description";
			
			cursor = db.rawQuery(sql, new String[] { String.valueOf(divisonLocationId), String.valueOf(divisionId), String.valueOf(itemgroupId) });
			nRow = cursor.getCount();
			
				cursor.moveToFirst();
				if(nRow > 0) {
					result = new Vector<HashMap<String, String>>();
				} 
				for(i=0; i<nRow; i++) {
					HashMap<String, String> tmpH;
					if(cursor.getString(0) != null) {
						tmpH = new HashMap<String, String>();
						tmpH.put("id", cursor.getString(0));
						tmpH.put("code", cursor.getString(1));
						tmpH.put("description", cursor.getString(2));
						tmpH.put("description1", cursor.getString(3));
						tmpH.put("longdescription1", cursor.getString(4));
						tmpH.put("longdescription2", cursor.getString(5));
						tmpH.put("dimension", cursor.getString(6));
						tmpH.put("barcode", cursor.getString(7));
						result.add(i, tmpH);
					}
					cursor.moveToNext();
				}
			cursor.close();
			if(nRow > 0) {
				Comparator cmp = (Comparator) Class.forName(strComparator).newInstance();
				Collections.sort(result, cmp);
			}
			return result;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally{
			this.closeCursors(cursor);
		}		
	}
	/**
	 * Return matching items of an item group as a vector of maps,
	 * flagging items that have a current promotion for the price group
	 * 
	 * @param context
	 * @param searchValue
	 * @param divisionId
	 * @param itemgroupId
	 * @param strComparator
	 * @param cusId price group id
	 * @return
	 */
	public Vector<?> searchProduct(Context context, String searchValue, String divisionId, String itemgroupId, String strComparator, String cusId) {

		db = this.getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		try {
			int nRow, i;
			Vector<HashMap<String, String>> result = null;
			
			// get current date
			Date currentDate = new Date();

			// create SimpleDateFormat object with source string date format
			SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");

			final String sql = "SELECT item.id, item.code, item.description, item.description1, "
					+ "EXISTS (SELECT promotion_dtl.item_id "
					+ 		"FROM promotion_hdr "
					+ 		"JOIN promotion_dtl ON promotion_hdr.id=promotion_dtl.promotion_hdr_id "
					+ 		"WHERE promotion_dtl.item_id = item.id "
					+     "AND promotion_hdr.price_group_id = ?"
					+ 		" AND valid_from <= '"
					+ sdfSource.format(currentDate)
					+ "'"
					+ " AND valid_to >= '"
					+ sdfSource.format(currentDate)
					+ "' LIMIT 1) AS has_promo,"
					+ " (SELECT COUNT(id) FROM item_uom WHERE item_id = item.id) AS uom_num"
					+ " FROM item LEFT JOIN item_division ON item.id = item_division.item_id WHERE (code LIKE ?"
					+ " OR barcode LIKE ?"
					+ " OR description LIKE ?)"
					+ " AND (item_division.division_id = ? AND item.item_group_id = ?)" 
					+ " ORDER BY description ASC";
					
			// search value is bound so that quotes in it cannot break the query
			final String likeValue = "%" + searchValue + "%";
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(cusId), likeValue, likeValue, likeValue, String.valueOf(divisionId), String.valueOf(itemgroupId) });

			nRow = cursor.getCount();
			cursor.moveToFirst();
			
			if(nRow > 0) {
				result = new Vector<HashMap<String, String>>();
			} 
			
			for (i = 0; i < nRow; i++) {
				HashMap<String, String> tmpH;

				if (cursor.getString(0) != null) {
					tmpH = new HashMap<String, String>();
					tmpH.put("id", cursor.getString(0));
					tmpH.put("code", cursor.getString(1));
					tmpH.put("description", cursor.getString(2));
					tmpH.put("description1", cursor.getString(3));
					tmpH.put("HasPromo", cursor.getString(4));
					tmpH.put("UomNum", cursor.getString(5));
					result.add(i, tmpH);
				}
				cursor.moveToNext();
			}
			
			cursor.close();
			
			if(nRow > 0) {
				final Comparator cmp = (Comparator) Class.forName(strComparator).newInstance();
				Collections.sort(result, cmp);
			}
			
			return result;
			
		} catch (Exception e) {
			Log.e("ERROR", e.getMessage());
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			if (this.db != null) {
				this.db.isOpen();
			}
		}
	}
	
	/**
	 * Return matching items of a division as a vector of maps,
	 * flagging items that have a current promotion for the price group
	 * 
	 * @param context
	 * @param searchValue
	 * @param divisionId
	 * @param strComparator
	 * @param cusId price group id
	 * @return
	 */
	public Vector<?> searchProductWithPromo(Context context, String searchValue, String divisionId, String strComparator, String cusId) {

		db = this.getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		try {
			int nRow, i;
			Vector<HashMap<String, String>> result = null;
			
			// get current date
			Date currentDate = new Date();

			// create SimpleDateFormat object with source string date format
			SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");

			final String sql = "SELECT item.id, item.code, item.description, item.description1, "
					+ "EXISTS (SELECT promotion_dtl.item_id "
					+ 		"FROM promotion_hdr "
					+ 		"JOIN promotion_dtl ON promotion_hdr.id=promotion_dtl.promotion_hdr_id "
					+ 		"WHERE promotion_dtl.item_id = item.id "
					+     "AND promotion_hdr.price_group_id = ?"
					+ 		" AND valid_from <= '"
					+ sdfSource.format(currentDate)
					+ "'"
					+ " AND valid_to >= '"
					+ sdfSource.format(currentDate)
					+ "' LIMIT 1) AS has_promo,"
					+ " (SELECT COUNT(id) FROM item_uom WHERE item_id = item.id) AS uom_num"
					+ " FROM item LEFT JOIN item_division ON item.id = item_division.item_id WHERE (code LIKE ?"
					+ " OR barcode LIKE ?"
					+ " OR description LIKE ?)"
					+ " AND item_division.division_id = ?"
					+ " ORDER BY description ASC";
					
			// search value is bound so that quotes in it cannot break the query
			final String likeValue = "%" + searchValue + "%";
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(cusId), likeValue, likeValue, likeValue, String.valueOf(divisionId) });

			nRow = cursor.getCount();
			cursor.moveToFirst();
			
			if(nRow > 0) {
				result = new Vector<HashMap<String, String>>();
			} 
			
			for (i = 0; i < nRow; i++) {
				HashMap<String, String> tmpH;

				if (cursor.getString(0) != null) {
					tmpH = new HashMap<String, String>();
					tmpH.put("id", cursor.getString(0));
					tmpH.put("code", cursor.getString(1));
					tmpH.put("description", cursor.getString(2));
					tmpH.put("description1", cursor.getString(3));
					tmpH.put("HasPromo", cursor.getString(4));
					tmpH.put("UomNum", cursor.getString(5));
					result.add(i, tmpH);
				}
				cursor.moveToNext();
			}
			
			cursor.close();
			
			if(nRow > 0) {
				final Comparator cmp = (Comparator) Class.forName(strComparator).newInstance();
				Collections.sort(result, cmp);
			}
			
			return result;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			if (this.db != null) {
				this.db.isOpen();
			}
		}
	}
	
	public String checkItemHasPromo(String itemId, String userfield01, String divisionId, String userfield02, String userfield03) {
		if( !initDbConnection() ){
			return null;
		}
		
		String hasPromo = "0";
		try {
			int nRow;
			
			// get current date
			Date currentDate = new Date();

			// create SimpleDateFormat object with source string date format
			final SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

			final String sql = "SELECT item.id, "
					+ "EXISTS (SELECT promotion_dtl.item_id "
					+ 		"FROM promotion_hdr "
					+ 		"JOIN promotion_dtl ON promotion_hdr.id=promotion_dtl.promotion_hdr_id "
					+ 		"JOIN customer_promotion ON customer_promotion.promotion_hdr_id=promotion_hdr.id "
					+ 		"JOIN promotion_division ON promotion_division.promotion_hdr_id=promotion_hdr.id "
					+ 		"WHERE promotion_dtl.item_id = item.id "
					+ "AND ((customer_promotion.customer_id = ? AND customer_promotion.division_id = ?)"
			        + " OR (customer_promotion.userfield_01 LIKE ?) OR (customer_promotion.userfield_02 LIKE ?) OR (customer_promotion.userfield_03 LIKE ?))"
			        + "AND valid_from <= '" + sdfSource.format(currentDate)+ "'"
					+ " AND valid_to >= '"+ sdfSource.format(currentDate)+ "'"
					+ "AND (promotion_division.division_id = ?) "
					+ "AND promotion_hdr.promotion_type != 'm' "
					+ "LIMIT 1) AS has_promo FROM item LEFT JOIN item_division ON "
					+ "item.id = item_division.item_id "
					+ "WHERE (item.id = ?) "
					+ "AND (item_division.division_id = ?)";
					

			Cursor cursor = db.rawQuery(sql, new String[] {
					String.valueOf(MyApplication.SELECTED_CUSTOMER_ID), String.valueOf(divisionId),
					String.valueOf(userfield01), String.valueOf(userfield02), String.valueOf(userfield03),
					String.valueOf(MyApplication.SELECTED_DIVISION), String.valueOf(itemId), String.valueOf(divisionId) });
			nRow = cursor.getCount();
			cursor.moveToFirst();
			
			for (int i = 0; i < nRow; i++) {
				if (cursor.getString(0) != null) {
					hasPromo = cursor.getString(1);
				}
				cursor.moveToNext();
			}	
			
			cursor.close();	
			
			return hasPromo;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return hasPromo;
		} finally {
			if (this.db != null) {
				this.db.isOpen();
			}
		}
	}


	public HashMap<String, String> loadCustById(Context ctx, String custId) {
		db = this.getDbConnection(ctx);

		if(db==null) {
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));

			return null;
		}

		String sql = "";
		Cursor c;

		try {
			sql = "SELECT c.id, c.code, c.company_name, c.credit_limit, c.del_address_01, c.del_address_02, "
					+ "c.del_address_03, c.del_address_04, c.del_postcode, c.term_id, c.currency_id, c.del_attention,  "
					+ "c.del_phone_01, c.del_phone_02, c.del_fax_01, c.del_fax_02,  c.area_id, c.company_name_01, "
					+ "c.phone_01, c.phone_02,  c.fax_01, c.fax_02, c.address_01, c.address_02, "
					+ "c.address_03, c.address_04, c.postcode, c.attention,  c.ref_code,  "
					+ "c.category_id, c.remark, c.userfield_01, c.category_01_id, "
					+ "c.useryesno_01, c.useryesno_02, c1.code AS cat1_code, c2.code AS cat2_code,  "
					+ "c3.code AS cat3_code, a.code AS area_code, a.description AS area_desc, c1.description AS cat1_desc,  "
					+ "c2.description AS cat2_desc, c3.description AS cat3_desc, c.gst_reg_no, c.tin_no, c.registration_no, c.new_reg_no, "
					+ "b.code, b.branch_code_2, b.name, b.branch_name_2"
					+ " FROM customer c"
						+ " LEFT JOIN customer_category c1 ON  c.category_id = c1.id "
						+ " LEFT JOIN customer_category_1 c2 ON c2.id = c.category_01_id "
						+ " LEFT JOIN customer_category_2 AS c3 ON c3.id = c.category_02_id "
						+ " LEFT JOIN area a ON a.id = c.area_id "
						+ " LEFT JOIN customer_branch b ON b.customer_id = c.id"

					+ " WHERE c.id = ?"
					;

			c = db.rawQuery(sql, new String[]{custId});

			int cnt = 0;

			if(!c.moveToFirst()) {
				return null;
			}

			HashMap<String, String> custData = new HashMap<String, String>();

			custData.put("id", c.getString(cnt));
			cnt++;

			custData.put("code", c.getString(cnt));
			cnt++;

			custData.put("company_name", c.getString(cnt));
			cnt++;

			custData.put("credit_limit", c.getString(cnt));
			cnt++;

			custData.put("del_address_01", c.getString(cnt));
			cnt++;

			custData.put("del_address_02", c.getString(cnt));
			cnt++;

			custData.put("del_address_03", c.getString(cnt));
			cnt++;

			custData.put("del_address_04", c.getString(cnt));
			cnt++;

			custData.put("del_postcode", c.getString(cnt));
			cnt++;

			custData.put("term_id", c.getString(cnt));
			cnt++;

			custData.put("currency_id", c.getString(cnt));
			cnt++;

			custData.put("del_attention", c.getString(cnt));
			cnt++;

			custData.put("del_phone_01", c.getString(cnt));
			cnt++;

			custData.put("del_phone_02", c.getString(cnt));
			cnt++;

			custData.put("del_fax_01", c.getString(cnt));
			cnt++;

			custData.put("del_fax_02", c.getString(cnt));
			cnt++;

			custData.put("area_id", c.getString(cnt));
			cnt++;

			custData.put("company_name_01", c.getString(cnt));
			cnt++;

			custData.put("phone_01", c.getString(cnt));
			cnt++;

			custData.put("phone_02", c.getString(cnt));
			cnt++;

			custData.put("fax_01", c.getString(cnt));
			cnt++;

			custData.put("fax_02", c.getString(cnt));
			cnt++;

			custData.put("address_01", c.getString(cnt));
			cnt++;

			custData.put("address_02", c.getString(cnt));
			cnt++;

			custData.put("address_03", c.getString(cnt));
			cnt++;

			custData.put("address_04", c.getString(cnt));
			cnt++;

			custData.put("postcode", c.getString(cnt));
			cnt++;

			custData.put("attention", c.getString(cnt));
			cnt++;

			custData.put("ref_code", c.getString(cnt));
			cnt++;

			custData.put("category_id", c.getString(cnt));
			cnt++;

			custData.put("remark", c.getString(cnt));
			cnt++;

			custData.put("userfield_01", c.getString(cnt));
			cnt++;

			custData.put("category_01_id", c.getString(cnt));
			cnt++;

			custData.put("useryesno_01", c.getString(cnt));
			cnt++;

			custData.put("useryesno_02", c.getString(cnt));
			cnt++;

			custData.put("CUSTOMER_CAT_CODE", c.getString(cnt));
			cnt++;

			custData.put("CUSTOMER_CAT1_CODE", c.getString(cnt));
			cnt++;

			custData.put("CUSTOMER_CAT2_CODE", c.getString(cnt));
			cnt++;

			custData.put("AreaCode", c.getString(cnt));
			custData.put("AREA_CODE", c.getString(cnt));
			cnt++;

			custData.put("AreaDesc", c.getString(cnt));
			cnt++;

			custData.put("CUSTOMER_CAT_DESC", c.getString(cnt));
			cnt++;

			custData.put("CUSTOMER_CAT1_DESC", c.getString(cnt));
			cnt++;

			custData.put("CUSTOMER_CAT2_DESC", c.getString(cnt));
			cnt++;

			custData.put("gst_reg_no", c.getString(cnt));
			cnt++;

			custData.put("tin_no", c.getString(cnt));
			cnt++;

			custData.put("registration_no", c.getString(cnt));
			cnt++;

			custData.put("new_reg_no", c.getString(cnt));
			cnt++;

			custData.put(CustomerBranchModel.CONTENT_URI+"/code", c.getString(cnt));
			cnt++;

			custData.put(CustomerBranchModel.CONTENT_URI+"/branch_code_2", c.getString(cnt));
			cnt++;

			custData.put(CustomerBranchModel.CONTENT_URI+"/name", c.getString(cnt));
			cnt++;

			custData.put(CustomerBranchModel.CONTENT_URI+"/branch_name_2", c.getString(cnt));
			cnt++;

			String[] cols = {"tax_group_id"};
			Cursor tmp = db.query("customer_division", cols, "customer_id=? AND division_id="+MyApplication.SELECTED_DIVISION, new String[]{custId}, null, null, null);

			if (tmp.moveToFirst()) {
				custData.put("tax_group_id", tmp.getString(0));
			}
			tmp.close();

			// Optional extra field; failures here are ignored
			try {
				cols = new String[]{"id","usertext_01"};
				tmp = db.query("customer_field", cols, "customer_id=?", new String[]{custId}, null, null, null);

				if (tmp.moveToFirst()) {
					custData.put(CustomerFieldModel.CONTENT_URI+"/usertext_01", tmp.getString(1));
				}
				tmp.close();
			} catch (Exception ex) {

			}

			return custData;
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if(db!=null && db.isOpen())
			{
			}
		}

		return null;
	}

	public Vector<?> searchCustomer(Context ctx, String args, String divId, SortType sortType) {
		db = this.getDbConnection(ctx);

		if(db==null) {
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));

			return null;
		}

		String sql = "";
		Cursor c;

		Vector<Object> listData = null;

		try {
			sql = "SELECT COUNT(customer.id) FROM customer JOIN customer_division ON customer.id = customer_division.customer_id JOIN user_customer ON customer.id = user_customer.customer_id WHERE user_customer.user_id = "+MyApplication.USER_ID;
			c = db.rawQuery(sql, null);

			c.moveToFirst();

			int userCusts = c.getInt(0);

			c.close();

			String[] cols = new String[]{"id","code","setting"};
			c = db.query("system_settings", cols, "code = 'moShowDivCust' AND user_id = "+MyApplication.USER_ID, null, null, null, null);

			int userDivCust = 0;
			if (c.moveToFirst()) {
				userDivCust = c.getInt(2);
			}
			c.close();

			Date now = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			if (userCusts > 0 && userDivCust == 0) {
				sql = "SELECT customer.id, customer.code, customer.company_name, customer.company_name_01, customer.ref_code, "+
						" EXISTS (SELECT id FROM location_check_in WHERE customer_id = customer.id AND " +
						" date(checkin_date) = '" + sdf.format(now)+"' LIMIT 1), area.code AS AreaCode" +
						", customer.code || ' ' || customer.company_name || ' ' || customer.company_name_01 || ' ' || customer.ref_code AS cust_name" +
						" FROM customer " +
						" JOIN customer_division ON customer.id = customer_division.customer_id " +
						" LEFT JOIN user_customer ON customer.id = user_customer.customer_id " +
						" LEFT JOIN area ON area.id = customer.area_id " +
						" WHERE ("
						+ DbUtil.getLikeKeywordWithSeq("cust_name", args)
						+ ") AND customer_division.division_id = ?"
						+ " AND user_customer.user_id = " + MyApplication.USER_ID
						+ " LIMIT " + MyApplication.MAX_CUSTOMER_LIST;
			} else {
				sql = "SELECT customer.id, customer.code, customer.company_name, customer.company_name_01, customer.ref_code, "+
						" EXISTS (SELECT id FROM location_check_in WHERE customer_id = customer.id AND " +
						" date(checkin_date) = '" + sdf.format(now)+"' LIMIT 1), area.code AS AreaCode" +
						", customer.code || ' ' || customer.company_name || ' ' || customer.company_name_01 || ' ' || customer.ref_code AS cust_name" +
						" FROM customer, customer_division" +
						" ON customer.id = customer_division.customer_id " +
						" LEFT JOIN area ON area.id = customer.area_id " +
						" WHERE ("
						+ DbUtil.getLikeKeywordWithSeq("cust_name", args)
						+ ") AND customer_division.division_id = ?"
						+ " LIMIT " + MyApplication.MAX_CUSTOMER_LIST;
			}

			c = db.rawQuery(sql, new String[]{divId});

			int noOfRows = c.getCount();

			c.moveToFirst();

			if(noOfRows>0) {
				listData = new Vector<Object>();
			}

			sql = "SELECT customer_id, MIN(doc_date) FROM `debtor_trans` WHERE SIGN < 0 GROUP BY customer_id";
			Cursor transCursor = db.rawQuery(sql, null);

			int transCount = transCursor.getCount();

			transCursor.moveToFirst();

			HashMap<String, String> transInfo = new HashMap<>();
			for(int i = 0; i< transCount; i++){
				transInfo.put(transCursor.getString(0), transCursor.getString(1));

				transCursor.moveToNext();
			}

			transCursor.close();

			boolean existTrans = true;
			for(int i=0; i<noOfRows; i++) {
				if(c.getString(0)!=null) {
					HashMap<String, String> custData = new HashMap<String, String>();

					String custId = c.getString(0);

					custData.put("id", c.getString(0));
					custData.put("code", c.getString(1));
					custData.put("company_name", c.getString(2));
					custData.put("company_name_01", c.getString(3));
					custData.put("ref_code", c.getString(4));
					custData.put("Visit", c.getString(5));
					custData.put("AREA_CODE", c.getString(6));

					if(sortType==SortType.Code) {
						custData.put(CustomerModel.CONTENT_URI+"/_sort_value", c.getString(1));
					} else {
						custData.put(CustomerModel.CONTENT_URI+"/_sort_value", c.getString(2));
					}

					existTrans = false;
					if (transInfo.get(custId) != null) {
						custData.put("DebtTransDate", transInfo.get(custId));
						existTrans = true;
					}

					custData.put("HasDebtTrans", Boolean.toString(existTrans));
					listData.add(i, custData);
				}

				c.moveToNext();
			}

			c.close();

			if(noOfRows>0) {
				Class<?> cls = Class.forName("com.ixronex.ssp.comparer.CustListBySortValueComparer");
				Collections.sort(listData, (Comparator<? super Object>) cls.newInstance());
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if(db!=null && db.isOpen())
			{
			}
		}

		return listData;
	}

	public Vector<?> loadAllCustomer(Context ctx, int limit, String comparer) {
		db = this.getDbConnection(ctx);

		if(db==null) {
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));

			return null;
		}

		Cursor c;

		Vector<Object> listData = null;

		try {
			String[] cols = {"id", "code", "company_name"};
			c = db.query("customer", cols, null, null, null, null, null, String.valueOf(limit));

			int noOfRows = c.getCount();

			c.moveToFirst();

			if(noOfRows>0) {
				listData = new Vector<Object>();
			}

			for(int i=0; i<noOfRows; i++) {
				if(c.getString(0)!=null) {
					HashMap<String, String> custData = new HashMap<String, String>();

					custData.put("id", c.getString(0));
					custData.put("code", c.getString(1));
					custData.put("company_name", c.getString(2));

					listData.add(i, custData);
				}

				c.moveToNext();
			}

			c.close();

			if(noOfRows>0) {
				Class<?> cls = Class.forName(comparer);
				Collections.sort(listData, (Comparator<? super Object>) cls.newInstance());
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if(db!=null && db.isOpen())
			{
			}
		}

		return listData;
	}

	public boolean checkBlockCustById(Context ctx, String custId, String divId) {
		db = this.getDbConnection(ctx);

		if(db==null) {
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));

			return false;
		}

		Cursor c;
		boolean ret = false;
		try {
			String[] cols = {"id","customer_id","division_id","is_blocked"};
			c = db.query("customer_division", cols, "customer_id=? AND division_id = ?", new String[]{custId, divId}, null, null, null);

			if (c.moveToFirst()) {
				if (c.getString(3).equalsIgnoreCase("1"))
				{
					ret = true;
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return false;
		} finally {
			if(db!=null && db.isOpen())
			{
			}
		}

		return ret;
	}

	public Vector<?> searchPromotion(Context ctx, String args, String comparer, String promoAgentCodes, String promoBrandCodes, String promoCatCodes) {
		return searchPromotion(ctx, args, comparer, promoAgentCodes, promoBrandCodes, promoCatCodes, "p.promotion_type != ?", "s");
	}

	/**
	 * The promotions of one type.
	 */
	public Vector<?> searchPromotionByType(Context ctx, String args, String type, String comparer, String promoAgentCodes, String promoBrandCodes, String promoCatCodes) {
		return searchPromotion(ctx, args, comparer, promoAgentCodes, promoBrandCodes, promoCatCodes, "p.promotion_type = ?", type);
	}

	/**
	 * searchPromotion's promotions less the new-product ones (type d).
	 */
	public Vector<?> searchPromotionNotNPD(Context ctx, String args, String comparer, String promoAgentCodes, String promoBrandCodes, String promoCatCodes) {
		return searchPromotion(ctx, args, comparer, promoAgentCodes, promoBrandCodes, promoCatCodes, "p.promotion_type NOT IN (?, ?)", "s", "d");
	}

	/**
	 * typeWhere: the condition on p.promotion_type, its values in types.
	 */
	private Vector<?> searchPromotion(Context ctx, String args, String comparer, String promoAgentCodes, String promoBrandCodes, String promoCatCodes, String typeWhere, String... types) {
		db = this.getDbConnection(ctx);

		if(db==null) {
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));

			return null;
		}

		String sql = "";
		Cursor c;

		Vector<Object> listData = null;

		try {
			Date now = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
			sql = "SELECT p.id, p.code, p.description, p.description_01, p.description_02, " +
					"p.valid_from, p.valid_to, p.promotion_type " +
					"FROM promotion_hdr AS p " +
					"JOIN customer_promotion AS cp ON p.id = cp.promotion_hdr_id " +
					"LEFT JOIN promotion_division AS pd ON pd.promotion_hdr_id = p.id " +
					"WHERE p.valid_from <= '"+sdf.format(now)+"' AND p.valid_to >= '"+sdf.format(now)+"' " +
					"AND (pd.division_id = "+MyApplication.SELECTED_DIVISION+") " +
					"AND ( " +
					"(cp.customer_id = "+MyApplication.SELECTED_CUSTOMER_ID+" AND cp.division_id = "+MyApplication.SELECTED_DIVISION+") " +
					"OR cp.userfield_01 LIKE ? " +
					"OR cp.userfield_02 LIKE ? " +
					"OR cp.userfield_03 LIKE ?) " +
					"AND " + typeWhere + " " +
					"AND (p.code LIKE ? OR p.description LIKE ?) " +
					"ORDER BY p.promotion_type ASC";

			// Filter codes and search text are bound as parameters rather than concatenated
			String pattern = "%"+args+"%";
			List<String> params = new ArrayList<>(Arrays.asList(promoAgentCodes, promoBrandCodes, promoCatCodes));
			params.addAll(Arrays.asList(types));
			params.add(pattern);
			params.add(pattern);
			c = db.rawQuery(sql, params.toArray(new String[0]));

			int noOfRows = c.getCount();

			c.moveToFirst();

			if(noOfRows>0) {
				listData = new Vector<Object>();
			}

			for(int i=0; i<noOfRows; i++) {
				if(c.getString(0)!=null) {
					HashMap<String, String> custData = new HashMap<String, String>();

					custData.put("id", c.getString(0));
					custData.put("code", c.getString(1));
					custData.put("description", c.getString(2));
					custData.put("description_01", c.getString(3));
					custData.put("description_02", c.getString(4));
					custData.put("valid_from", c.getString(5));
					custData.put("valid_to", c.getString(6));
					custData.put("promotion_type", c.getString(7));

					listData.add(i, custData);
				}

				c.moveToNext();
			}

			c.close();

			if(noOfRows>0) {
				Class<?> cls = Class.forName(comparer);
				Collections.sort(listData, (Comparator<? super Object>) cls.newInstance());
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if(db!=null && db.isOpen())
			{
			}
		}

		return listData;
	}

	public HashMap<String, String> loadPromoHdrById(String promoId) {
		if(!this.initDbConnection())
		{
			return null;
		}

		Cursor c = null;

		try {
			String[] cols = new String[]{
					"id", "code", "description", "description_01", "description_02",
					"remark", "valid_from", "valid_to", "is_editable", "validation_type",
					"min_qty", "max_qty", "promotion_type", "min_amt", "max_amt",
					"usernumber_01", "foc_qty", "useryesno_04"
			};

			c = db.query("promotion_hdr", cols, "id=?", new String[]{promoId}, null, null, null);

			int cnt = 0;
			HashMap<String, String> custData = null;

			if ( c.moveToNext() ) {

				custData = new HashMap<String, String>();

				custData.put("id", c.getString(cnt));
				cnt++;

				custData.put("code", c.getString(cnt));
				cnt++;

				custData.put("description", c.getString(cnt));
				cnt++;

				custData.put("description_01", c.getString(cnt));
				cnt++;

				custData.put("description_02", c.getString(cnt));
				cnt++;

				custData.put("remark", c.getString(cnt));
				cnt++;

				custData.put("valid_from", c.getString(cnt));
				cnt++;

				custData.put("valid_to", c.getString(cnt));
				cnt++;

				custData.put("is_editable", c.getString(cnt));
				cnt++;

				custData.put("validation_type", c.getString(cnt));
				cnt++;

				custData.put("min_qty", c.getString(cnt));
				cnt++;

				custData.put("max_qty", c.getString(cnt));
				cnt++;

				custData.put("promotion_type", c.getString(cnt));
				cnt++;

				custData.put("min_amt", c.getString(cnt));
				cnt++;

				custData.put("max_amt", c.getString(cnt));
				cnt++;

				custData.put("usernumber_01", c.getString(cnt));
				cnt++;

				custData.put("foc_qty", c.getString(cnt));
				cnt++;

				custData.put("useryesno_04", c.getString(cnt));
				cnt++;

				custData.put("PROMO_CODE", custData.get("code"));
			}

			return custData;
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			closeCursors(c);
		}

		return null;
	}


	/**
	 * Query helpers that return rows as string maps. Most methods return null when the connection
	 * cannot be opened or a query throws, so callers must tell null apart from an empty result.
	 */
	
	/**
	 * Returns an empty vector when nothing matches and null on failure, which includes a qty
	 * string that is not a number.
	 */
	public Vector<Map<String, String>> loadPromoDetailsByPromoHdrIdV4(Context context, String promoId, String itemId, String qty, String custId, String divisionId, String docDate, String taxCustId, boolean prodExempted){
		Vector<Map<String, String>> items = new Vector<Map<String,String>>();
		double dQty = -1;
		
		if(!initDbConnection()){
			return null;
		}
		
		Cursor c = null;
		
		try{
			if(qty != null && !qty.isEmpty()){
				dQty = Double.parseDouble(qty);
			}
			
			String whereClause = " pd.promotion_hdr_id = ?";
			String[] args;
			// The item filter applies only to a positive qty with an item id. A missing or zero
			// qty loads every line of the promotion.
			if(dQty > 0 && itemId != null && !itemId.isEmpty()){
				whereClause += " AND pd.item_id = ?";
				args = new String[] { promoId, itemId };
			} else {
				args = new String[] { promoId };
			}
			
			// GROUP BY pd.id folds the item_barcode join back to one row per promotion line, with
			// that line's barcodes comma-joined. The i.status test also drops lines whose item row
			// is missing or not 'a', even though item is a LEFT JOIN.
			String sql = "SELECT pd.id, pd.promotion_hdr_id, pd.line_no, pd.item_id, pd.qty, pd.price, pd.uom_id, pd.uom_rate, pd.disc_percent_01," +
					" pd.disc_percent_02, pd.disc_percent_03, pd.disc_percent_04, pd.disc_amt, pd.remark, pd.description, pd.group_by, pd.group_max," +
					" i.code AS itemCode, i.description AS itemDesc, i.item_group_id AS itemGroupID, i.barcode AS itemBarcode, u.code AS uomCode, u.description AS uomDec, iu.useryesno_01 as uomDecimal," +
					" ph.promotion_type, ph.code AS promoCode, ph.description AS promoDesc, ph.description_01 AS promoDesc1, ph.description_02 AS promoDesc2," +
					" pd.is_lock AS locked, pd.max_qty, i.dimension AS itemDimension, ph.useryesno_01," +
					" GROUP_CONCAT(ib.barcode, ',')" +
					" FROM promotion_dtl pd" +
		            " LEFT JOIN item i ON pd.item_id = i.id"+
		            " LEFT JOIN uom u ON pd.uom_id = u.id"+
		            " LEFT JOIN item_uom iu ON iu.item_id = pd.item_id AND iu.uom_id = pd.uom_id"+
		            " LEFT JOIN promotion_hdr AS ph ON pd.promotion_hdr_id = ph.id" +
		            " LEFT JOIN item_barcode AS ib ON ib.item_id = pd.item_id AND ib.uom_id = pd.uom_id"+
					" WHERE "+whereClause+
					" AND i.status = 'a' GROUP BY pd.id ORDER BY pd.line_no ";
			logQuery(sql, new QueryParams(args));
			c = db.rawQuery(sql, args);
			
			HashMap<String, String> item;
	        HashMap<String, String> taxGroup;
	        List<Map<String, String>> taxDetails;
	        
			while(c.moveToNext()){
				item = new HashMap<String, String>();
	            item.put("id", c.getString(0));
	            item.put("promotion_hdr_id", c.getString(1));
	            item.put("line_no", c.getString(2));
	            String itmId = c.getString(3);
	            item.put("item_id", itmId);
	            item.put("qty", c.getString(4));
	            double price = c.getDouble(5);
	            item.put("price", String.valueOf(price));
	            String uomId = c.getString(6);
	            item.put("uom_id", uomId);
	            item.put("uom_rate", c.getString(7));
	            item.put("disc_percent_01", c.getString(8));
	            item.put("disc_percent_02", c.getString(9));
	            item.put("disc_percent_03", c.getString(10));
	            item.put("disc_percent_04", c.getString(11));
	            item.put("disc_amt", c.getString(12));
	            item.put("remark", c.getString(13));
	            item.put("description", c.getString(14));
	            item.put("group_by", c.getString(15));
	            item.put("group_max", c.getString(16));
	            item.put("PRODUCT_CODE", c.getString(17));
	            item.put("PRODUCT_DESC", c.getString(18));
	            String groupId = c.getString(19);
	            String barcode = c.getString(20);
	            item.put("UOM_CODE", c.getString(21));
	            item.put("UOM_DESC", c.getString(22));
	            item.put("UOM_DECIMAL", c.getString(23));
	            item.put("promotion_type", c.getString(24));
	            item.put("PROMO_CODE", c.getString(25));
	            item.put("description", c.getString(26));
	            item.put("description_01", c.getString(27));
	            item.put("description_02", c.getString(28));
	            item.put("is_lock", c.getString(29));
	            item.put("max_qty", c.getString(30));
	            item.put("dimension", c.getString(31));
	            
	            String useryesNo01 = c.getString(32);
				String barcodes = c.getString(33);
	            boolean isPercentage = item.get("promotion_type").equalsIgnoreCase("P");
	            // Non-percentage promotions, or percentage ones flagged by useryesno_01, take the item price
	            if(!isPercentage || (item.get("promotion_type").equalsIgnoreCase("P") && useryesNo01.equalsIgnoreCase("1"))){
					Map<String, String> itemPrice = loadItemPrice(context, itmId, uomId, custId, divisionId, docDate);
					// The promo line's price is replaced only when it is above zero, so a zero
					// price on the line stays zero.
					if(itemPrice != null && price > 0){
						item.put("price", itemPrice.get("unit_price"));
					}
				}
	            
	            // Tax keys are added only when the product is not exempted. For an exempted
	            // product the row carries no TAX_* or tax_id_* entries.
	            String taxGroupId = findTaxGroupID(context, taxCustId, itmId, groupId);
	            
	            if (!prodExempted) {
	            	taxGroup = loadTaxGroupById(context, taxGroupId);
				}else {
					taxGroup = null;
				}
	            
	            taxDetails = loadTaxDetailsByTaxGroupId(context, taxGroupId);
	            
	            if (taxGroup != null) {
	            	
					item.put("tax_group_id", taxGroup.get("id"));
					item.put("TAX_CODE", taxGroup.get("code"));
					item.put("TAX_INCLUSIVE", taxGroup.get("inclusive"));
					item.put("TAX_RATE", taxGroup.get("rate"));
					
					if (taxDetails != null) {
						Map<String, String> taxDetail;
						for (int i = 0; i < taxDetails.size(); i++) {
							taxDetail = taxDetails.get(i);
							
							// Sequences 1 to 4 fill the _01 to _04 slots and any other value is
							// ignored. A non-numeric sequence throws, and the whole load then
							// returns null.
							switch (Integer.parseInt(taxDetail.get("sequence"))) {
								case 1:
									item.put("tax_id_01", taxDetail.get("id"));
									item.put("tax_percent_01", taxDetail.get("rate"));
									break;
								case 2:
									item.put("tax_id_02", taxDetail.get("id"));
									item.put("tax_percent_02", taxDetail.get("rate"));
									break;
								case 3:
									item.put("tax_id_03", taxDetail.get("id"));
									item.put("tax_percent_03", taxDetail.get("rate"));
									break;
								case 4:
									item.put("tax_id_04", taxDetail.get("id"));
									item.put("tax_percent_04", taxDetail.get("rate"));
									break;
							}
						}
					}
				}
	            
				// The item's own barcode comes first, followed by the uom-specific ones, and
				// blanks are skipped. For example, "A" with "B,,C" gives "A,B,C".
				List<String> barcodesList = new ArrayList<>();
				if (barcode != null && barcode.trim().length() > 0) {
					barcodesList.add(barcode);
				}
				String[] barcodesArray = barcodes != null ?  barcodes.split(",") : new String[0];
				for (String bd: barcodesArray) {
					if (bd != null && bd.trim().length() > 0) {
						barcodesList.add(bd);
					}
				}

				item.put("BARCODES", TextUtils.join(",", barcodesList));
	            
	            items.add(item);
			}
			
			return items;
		}catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
		}finally {
			closeCursors(c);
		}
		return null;
	}
	
	/**
	 * Shows a toast when there is no connection. Returns null both when the id has no row and on
	 * error.
	 */
	public HashMap<String, String> loadLocationById(Context context, String id){
		db = getDbConnection(context);
		
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		HashMap<String, String> invLoc = null;
		Cursor c = null;
		
		try{
			String[] columns = {"id", "code", "description"};
			c = db.query("location", columns,"id=?", new String[] { id }, null, null, null);
			
			if (c.moveToFirst()) {
				invLoc = new HashMap<String, String>();
				invLoc.put("id", c.getString(0));
				invLoc.put("code", c.getString(1));
				invLoc.put("description", c.getString(2));
			}
			return invLoc;
		}catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
		}finally {
			if ( c != null && !c.isClosed() ) { c.close(); } 
		}
		return null;
	}

	public Map<String, String> findInvBalByLocationId(String itemId, String locId){
		// A null or "0" location means none was chosen, so no query is run.
		if (locId != null && !"0".equals(locId)) {
			String companyId = MyApplication.SELECTED_COMPANY;
			// Sums every inventory row for the item, location and selected company. Opening
			// quantity counts toward the balance, and COALESCE gives "0" rather than null when no
			// rows exist.
			return queryForModel("SELECT COALESCE(SUM(balance_qty+ob_qty), 0), COALESCE(SUM(reserved_qty), 0) FROM inventory WHERE item_id = ? AND location_id = ?AND company_id = ?", new QueryParams(itemId, locId, companyId).toParams(), cursor -> {
				Map<String, String> invBal = new ArrayMap<String, String>();
				invBal.put("balance_qty", cursor.getString(0));
				invBal.put("reserved_qty", cursor.getString(1));
				return invBal;
			});
		}
		return null;
	}
	
	public Map<String, String> findInvBalByInvId(String invId){
		if (invId != null && !"0".equals(invId)) {
			// Reads one inventory row without COALESCE, so a null column stays null in the map.
			return queryForModel("SELECT balance_qty+ob_qty, reserved_qty FROM inventory WHERE id = ?", new QueryParams(invId).toParams(), c -> {
				Map<String, String> invBal = new ArrayMap<String, String>();
				invBal.put("balance_qty", c.getString(0));
				invBal.put("reserved_qty", c.getString(1));
				return invBal;
			});
		}
		return null;
	}
	 
	public HashMap<String, String> loadPriceGroupByCustId(Context context, String custId, String divisionId) {
		return this.loadPriceGroupByCustId(custId, divisionId);
	}
	
	public HashMap<String, String> loadPriceGroupByCustId(String custId, String divisionId) {
		String priceGrpCusCatSt = MyApplication.getSystemSettings("priceGrpCusCat", "0");
		
		// Setting "4" uses the category-first lookup. Every other value tries the customer's
		// division entry first.
		if ("4".equalsIgnoreCase(priceGrpCusCatSt)) {
			return loadPriceGroupByCustIdV2(custId, divisionId);
		} else {
			return loadPriceGroupByCustIdV1(custId, divisionId);
		}
	}
	
	public HashMap<String, String> loadPriceGroupByCustIdV2(String custId, String divisionId) {
		if(!initDbConnection()){
			return null;
		}
		
		HashMap<String, String> priceGrp = null;
		Cursor c = null;
		String priceGrpCusCatSt = MyApplication.getSystemSettings("priceGrpCusCat", "0");
		
		try {
			String selectSQL;
			String[] args = new String[] { custId, divisionId };
			
			// Only the "1" and "4" branches are reached through loadPriceGroupByCustId. The others
			// apply when this method is called directly.
			if ("1".equalsIgnoreCase(priceGrpCusCatSt) || "4".equalsIgnoreCase(priceGrpCusCatSt)) {
				selectSQL = "SELECT cc.price_group_id " +
						"FROM customer c " +
						"LEFT JOIN price_group_customer_category cc ON cc.customer_category_id = c.category_id " +
						"LEFT JOIN price_group pg ON pg.id = cc.price_group_id " +
						"WHERE c.id = ? AND pg.division_id IN (0, ?) " +
						"ORDER BY pg.division_id ASC";
			} else if ("2".equalsIgnoreCase(priceGrpCusCatSt)) {
				selectSQL = "SELECT cc1.price_group_id " +
						"FROM customer c " +
						"LEFT JOIN price_group_customer_category_1 cc1 ON cc1.customer_category_01_id = c.category_01_id " +
						"LEFT JOIN price_group pg ON pg.id = cc1.price_group_id " +
						"WHERE c.id = ? AND pg.division_id IN (0, ?) " +
						"ORDER BY pg.division_id ASC";
			} else if ("3".equalsIgnoreCase(priceGrpCusCatSt)) {
				selectSQL = "SELECT cc2.price_group_id " +
						"FROM customer c " +
						"LEFT JOIN price_group_customer_category_2 cc2 ON cc2.customer_category_02_id = c.category_02_id " +
						"LEFT JOIN price_group pg ON pg.id = cc2.price_group_id " +
						"WHERE c.id = ? AND pg.division_id IN (0, ?) " +
						"ORDER BY pg.division_id ASC";
			} else {
				selectSQL = "SELECT cd.price_group_id FROM customer_division AS cd WHERE cd.customer_id = ? AND cd.division_id = ?";
			}

			c = db.rawQuery(selectSQL, args);
			
			int id = 0;
			
			// Rows are sorted by division_id ascending and only the first is read, so a division-0
			// price group wins over one for the given division.
			if(c.moveToNext()) id = c.getInt(0);
			// Closed here because c is reassigned below, and finally only closes the last cursor.
			c.close();
			
			priceGrp = new HashMap<String, String>();
			// When the id has no price_group row, the map is returned empty with no keys. The get
			// calls rely on id, code and description being the first three columns of price_group.
			if ( id > 0 ) {
				selectSQL = "SELECT * FROM price_group pg WHERE pg.id = "+id;
				Log.d(TAG, selectSQL);
				
				c = db.rawQuery(selectSQL, null);
				
				if(c.moveToNext()){
					priceGrp = new HashMap<String, String>();
					priceGrp.put("price_group_id", c.getString(0));
					priceGrp.put("PRICE_GROUP_CODE", c.getString(1));
					priceGrp.put("PRICE_GROUP_DESC", c.getString(2));
				}
			}
			
			// Zero means no group was found, which includes a NULL price_group_id read through
			// getInt. The "0" and "-" placeholders let callers use the map without null checks.
			if ( id == 0 ) {
				priceGrp = new HashMap<String, String>();
				priceGrp.put("price_group_id", "0");
				priceGrp.put("PRICE_GROUP_CODE", "-");
				priceGrp.put("PRICE_GROUP_DESC", "-");
			}
			
			return priceGrp;
		}catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
		}finally {
			if ( c != null && !c.isClosed() ) { c.close(); } 
		}
		return null;
	}
	
	public HashMap<String, String> loadPriceGroupByCustIdV1(String custId, String divisionId) {
		if(!initDbConnection()){
			return null;
		}
		
		HashMap<String, String> priceGrp = null;
		Cursor c = null;
		String priceGrpCusCatSt = MyApplication.getSystemSettings("priceGrpCusCat", "0");
		
		try {
			String selectSQL;
			String[] args = new String[] { custId, divisionId };
			selectSQL = "SELECT cd.price_group_id FROM customer_division AS cd WHERE cd.customer_id = ? AND cd.division_id = ?";
			Log.d(TAG, selectSQL);
			c = db.rawQuery(selectSQL, args);
			
			int id = 0;
			if(c.moveToNext()) id = c.getInt(0);
			c.close();
			
			// No division-specific price group: fall back to the customer category setting
			if ( id == 0 ) {
				if ("1".equals(priceGrpCusCatSt)) {
					selectSQL = "SELECT cc.price_group_id " +
							"FROM customer c " +
							"LEFT JOIN price_group_customer_category cc ON cc.customer_category_id = c.category_id " +
							"LEFT JOIN price_group pg ON pg.id = cc.price_group_id " +
							"WHERE c.id = ? AND pg.division_id IN (0, ?) " +
							"ORDER BY pg.division_id ASC";
				} else if ("2".equals(priceGrpCusCatSt)) {
					selectSQL = "SELECT cc1.price_group_id " +
							"FROM customer c " +
							"LEFT JOIN price_group_customer_category_1 cc1 ON cc1.customer_category_01_id = c.category_01_id " +
							"LEFT JOIN price_group pg ON pg.id = cc1.price_group_id " +
							"WHERE c.id = ? AND pg.division_id IN (0, ?) " +
							"ORDER BY pg.division_id ASC";
				} else if ("3".equals(priceGrpCusCatSt)) {
					selectSQL = "SELECT cc2.price_group_id " +
							"FROM customer c " +
							"LEFT JOIN price_group_customer_category_2 cc2 ON cc2.customer_category_02_id = c.category_02_id " +
							"LEFT JOIN price_group pg ON pg.id = cc2.price_group_id " +
							"WHERE c.id = ? AND pg.division_id IN (0, ?) " +
							"ORDER BY pg.division_id ASC";
				} else {
					selectSQL = null;
				}
				
				if ( selectSQL != null ) {
					Log.d(TAG, selectSQL);
					c = db.rawQuery(selectSQL, args);
					while(c.moveToNext()) id = c.getInt(0);
					c.close();
				}
			}
			
			priceGrp = new HashMap<String, String>();
			if ( id > 0 ) {
				selectSQL = "SELECT * FROM price_group pg WHERE pg.id = "+id;
				Log.d(TAG, selectSQL);
				
				c = db.rawQuery(selectSQL, null);
				
				if(c.moveToNext()){
					priceGrp = new HashMap<String, String>();
					priceGrp.put("price_group_id", c.getString(0));
					priceGrp.put("PRICE_GROUP_CODE", c.getString(1));
					priceGrp.put("PRICE_GROUP_DESC", c.getString(2));
				}
			}
			
			if ( id == 0 ) {
				priceGrp = new HashMap<String, String>();
				priceGrp.put("price_group_id", "0");
				priceGrp.put("PRICE_GROUP_CODE", "-");
				priceGrp.put("PRICE_GROUP_DESC", "-");
			}
			
			return priceGrp;
		}catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
		}finally {
			if ( c != null && !c.isClosed() ) { c.close(); }
		}
		return null;
	}

	/**
	 * Returns the newest matching import by id, an empty map when none exists, and null on error.
	 */
	public Map<String, String> loadRoutePlanImport(String custId, String divisionId, String salesmanId) {
		if(!initDbConnection(context)) {
			return null;
		}

		Map<String, String> routePlan = new ArrayMap<>();
		Cursor cursor = null;
		try {
			String[] columns = new String[] {
					"id", "visit_01", "visit_02", "visit_03", "visit_04"
			};
			String[] args = new String[] {
					custId, divisionId, salesmanId
			};
			logQuery("route_plan_import", columns, "customer_id = ? AND division_id = ? AND salesman_id = ? ", args, null, null, "id DESC");
			cursor = db.query("route_plan_import", columns, "customer_id = ? AND division_id = ? AND salesman_id = ? ", args, null, null, "id DESC");
			if (cursor.moveToNext()) {
				routePlan.put("id", cursor.getString(0));
				routePlan.put("visit_01", cursor.getString(1));
				routePlan.put("visit_02", cursor.getString(2));
				routePlan.put("visit_03", cursor.getString(3));
				routePlan.put("visit_04", cursor.getString(4));
			}
			return routePlan;
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}


	/**
	 * Database queries for terms, barcodes, prices, costs and transfers. Each call sets the inherited
	 * db field before it queries.
	 */
	//**********************************************************************
	//*******************				- TERM -			********************
	//**********************************************************************

	public Map<String, String> loadTermByCustomerId(final String customerId )
	{
		Map<String, String> term = null;

		if (!initDbConnection(context)) {
			return null;
		}

		Cursor cursor = null;

		try {

			String[] params = {customerId};

			// The LEFT JOIN means a customer with no term still gives a map whose values are all
			// null. An unknown customer id gives null instead.
			String sql = "SELECT t.code, t.description, t.period FROM customer c LEFT JOIN terms t ON c.term_id = t.id  WHERE c.id = ? ";
			logQuery(sql, params);

			cursor = db.rawQuery(sql, params);

			if (cursor.moveToNext()) {

				term = new ArrayMap<>();
				term.put("code", cursor.getString(0));
				term.put("description", cursor.getString(1));
				term.put("period", cursor.getString(2));

			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return term;
	}

	//**********************************************************************
	//*******************			- ITEM BARCODE -		*******************
	//**********************************************************************

	public List<BarcodeItemObject> loadItemBarcode(Context context, String itemId )
	{
		db = getDbConnection(context);

		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		Cursor cursor = null;

		List<BarcodeItemObject> barcodeItems = new ArrayList<>();

		try {

			String[] params = {itemId};

			String sql = "SELECT ib.item_id, ib.barcode, uom.code FROM item_barcode ib " +
					"LEFT JOIN uom uom ON ib.uom_id = uom.id " +
					" WHERE ib.item_id = ? " +
					" ORDER BY uom.id asc";
			cursor = db.rawQuery(sql, params);

			// On an empty cursor getCount is 0, so the loop never reads the row this move failed
			// to reach.
			cursor.moveToFirst();

			int colCount = cursor.getCount();
			for( int i=0; i<colCount; i++ )
			{
				BarcodeItemObject barcodeItem = new BarcodeItemObject();

				barcodeItem.setItemId(cursor.getString(0));
				barcodeItem.setBarcode(cursor.getString(1));
				barcodeItem.setUomCode(cursor.getString(2));

				barcodeItems.add(barcodeItem);
				cursor.moveToNext();
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return barcodeItems;
	}
	
	/**
	 * The same lookup returned as maps. The UOM code is stored under UomModel.CONTENT_URI +
	 * "/code", and each entry carries uom_id instead of item_id.
	 */
	public List<Map<String, String>> loadItemBarcode(String itemId )
	{
		List<Map<String, String>> barcodeItems = null;

		if (!initDbConnection(context)) {
			return null;
		}

		Cursor cursor = null;

		try {
			barcodeItems = new ArrayList<>();
			String sql = "SELECT ib.uom_id, ib.barcode, uom.code FROM item_barcode ib " +
					"LEFT JOIN uom uom ON ib.uom_id = uom.id " +
					" WHERE ib.item_id = ? " +
					" ORDER BY uom.id asc";
			String[] params = {itemId};
			cursor = db.rawQuery(sql ,params);


			while (cursor.moveToNext()) {
				Map<String, String> barcodeItem = new ArrayMap<String, String>();
				barcodeItem.put("uom_id", cursor.getString(0));
				barcodeItem.put("barcode", cursor.getString(1));
				barcodeItem.put(UomModel.CONTENT_URI+"/code", cursor.getString(2));

				barcodeItems.add(barcodeItem);
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return barcodeItems;
	}

	//**********************************************************************
	//*******************			 - ITEM PRICE -			*******************
	//**********************************************************************

	public HashMap<String, String> loadItemPrice(Context context, String itemId, String uomId, String priceGroupId, String cusCatId, String currencyId )
	{
		if( !initDbConnection() )
			return null;

		Cursor cursor = null;
		int priceGrpCusCatId = sysSettings.getPriceGrpCusCat();

		// An empty or null group becomes "0", which skips the price group pass and falls through
		// to the division and generic passes.
		if(priceGroupId == null || priceGroupId.isEmpty()) {
			priceGroupId="0";
		}

		Log.v("_itemid","_itemid "+itemId);
		Log.v("_uomid","_uomid "+uomId);
		Log.v("_pricegroupid","_pricegroupid "+priceGroupId);
		Log.v("_currencyid","_currencyid "+currencyId);

		try {

			Date date = new Date();
			// The pattern puts today at midnight, so the string comparison below keeps rows whose
			// validity range covers the whole of today.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

			// Rows come back with the highest price group first and, within a group, the highest
			// division first. IFNULL turns an item price without a price level row into division
			// 0, so the passes below can tell "all divisions" rows apart from division-specific
			// ones.
			String sql = "SELECT ip.id AS itemPriceID, ip.unit_price AS unit_price, ip.price_group_id AS price_group_id, IFNULL(ipl.division_id, 0) AS division_id"
					+ " FROM item_price ip"
					+ " LEFT JOIN item_price_level ipl ON ipl.item_price_id = ip.id"
					+ " WHERE ip.item_id = ?"
					+ " AND ip.uom_id = ?"
					+ " AND ip.valid_from <= '" + sdf.format(date) + "'"
					+ " AND ip.valid_to >= '" + sdf.format(date) + "'"
					+"ORDER BY price_group_id DESC, division_id DESC";

			Log.d(TAG, sql);
			cursor = db.rawQuery(sql, new String[]{itemId, uomId});

			HashMap<String, String> hashMap = null;

			//when option is 4 (price group vs customer category) loop by cusCatId
			if(priceGrpCusCatId == 4 && !cusCatId.equalsIgnoreCase("0")) {
				if (cursor.moveToFirst()) {
					for (int index = 0; index < cursor.getCount(); index++) {
						String id = cursor.getString(0);
						String unit_price = cursor.getString(1);
						String ext_price_group_id = cursor.getString(2);
						String division_id = cursor.getString(3);

						if (ext_price_group_id.equalsIgnoreCase(cusCatId)) {
							hashMap = new HashMap<String, String>();
							hashMap.put("id", id);
							hashMap.put("unit_price", unit_price);

							return hashMap;
						}
						cursor.moveToNext();
					}
				}
			}

			//loop by price group id
			//if price group is not 0,
			if(!priceGroupId.equalsIgnoreCase("0")) {
				if (cursor.moveToFirst()) {
					for (int index = 0; index < cursor.getCount(); index++) {
						String id = cursor.getString(0);
						String unit_price = cursor.getString(1);
						String ext_price_group_id = cursor.getString(2);
						String division_id = cursor.getString(3);

						if (ext_price_group_id.equalsIgnoreCase(priceGroupId)) {
							hashMap = new HashMap<String, String>();
							hashMap.put("id", id);
							hashMap.put("unit_price", unit_price);

							return hashMap;
						}
						cursor.moveToNext();
					}
				}
			}

			if(cursor.moveToFirst()) {
				for (int index = 0; index < cursor.getCount(); index++) {
					String id = cursor.getString(0);
					String unit_price = cursor.getString(1);
					String price_group_id = cursor.getString(2);
					String division_id = cursor.getString(3);

					// This only takes a row priced for every group but limited to the division the
					// user has selected.
					if (!division_id.equalsIgnoreCase("0") && price_group_id.equalsIgnoreCase("0") && division_id.equalsIgnoreCase(MyApplication.SELECTED_DIVISION)) {
						hashMap = new HashMap<String, String>();
						hashMap.put("id", id);
						hashMap.put("unit_price", unit_price);

						return hashMap;
					}

					cursor.moveToNext();
				}
			}

			if(cursor.moveToFirst()) {
				for (int index = 0; index < cursor.getCount(); index++) {
					String id = cursor.getString(0);
					String unit_price = cursor.getString(1);
					String price_group_id = cursor.getString(2);
					String division_id = cursor.getString(3);

					// This is the last resort: a row that applies to every group and every
					// division.
					if (division_id.equalsIgnoreCase("0") && price_group_id.equalsIgnoreCase("0")) {
						hashMap = new HashMap<String, String>();
						hashMap.put("id", id);
						hashMap.put("unit_price", unit_price);

						return hashMap;
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return null;
	}

	//**********************************************************************
	//*******************			- ITEM COST -			*******************
	//**********************************************************************

	public List<Map<String, String>> loadItemCost(String itemId )
	{

		if (!initDbConnection(context)) {
			return null;
		}

		Cursor cursor = null;
		List<Map<String, String>> costs = new ArrayList<>();

		try {
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
			String sql = "SELECT ic.id, ic.unit_price, d.code, u.code FROM item_cost ic"
						+" LEFT JOIN uom u ON ic.uom_id = u.id"
						+" LEFT JOIN division d ON ic.division_id = d.id"
						+" WHERE ic.item_id = ? AND ic.valid_from <= '"+sdf.format(date)+"' AND ic.valid_to >= '"+sdf.format(date)+"' ORDER BY ic.division_id, ic.unit_price";

			String[] params = {itemId};

			logQuery(sql, params);

			cursor = db.rawQuery(sql, params);

			while(cursor.moveToNext())
			{
				Map<String, String> cost = new ArrayMap<String, String>();
				cost.put("id", cursor.getString(0));
				cost.put("unit_price", cursor.getString(1));
				cost.put(DivisionModel.CONTENT_URI+"/code", cursor.getString(2));
				cost.put(UomModel.CONTENT_URI+"/code", cursor.getString(3));

				costs.add(cost);
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return costs;
	}
	
	/**
	 * Picks the item cost for one UOM that is valid today. A row for the selected division wins,
	 * and division 0 is never matched in that pass.
	 */
	public HashMap<String, String> loadItemCost(Context context, String itemId, String uomId, String divisionId )
	{
		db = getDbConnection(context);
		
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}

		Cursor cursor = null;
		
		try {

			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

			String sql = "SELECT ic.id AS itemPriceID, ic.unit_price AS unit_price, ic.division_id AS division_id"
					+ " FROM item_cost ic"
					+ " WHERE ic.item_id = ?"
					+ " AND ic.uom_id = ?"
					+ " AND ic.valid_from <= '" + sdf.format(date) + "'"
					+ " AND ic.valid_to >= '" + sdf.format(date) + "'"
					+"ORDER BY division_id DESC";

			cursor = db.rawQuery(sql, new String[]{itemId, uomId});
			
			HashMap<String, String> hashMap = null;
			
			if(cursor.moveToFirst()) {
				for (int index = 0; index < cursor.getCount(); index++) {
					String id = cursor.getString(0);
					String unit_price = cursor.getString(1);
					String division_id = cursor.getString(2);

					if (!division_id.equalsIgnoreCase("0") && division_id.equalsIgnoreCase(MyApplication.SELECTED_DIVISION)) {
						hashMap = new HashMap<>();
						hashMap.put("id", id);
						hashMap.put("unit_price", unit_price);

						return hashMap;
					}

					cursor.moveToNext();
				}
			}

			// fall back to the first row when no row matches the selected division
			if(cursor.moveToFirst() && cursor.getCount() > 0) {
				String id = cursor.getString(0);
				String unit_price = cursor.getString(1);
				String division_id = cursor.getString(2);

				hashMap = new HashMap<>();
				hashMap.put("id", id);
				hashMap.put("unit_price", unit_price);
				return hashMap;
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			
		}
		finally {
			if(db != null)
				db.isOpen();
		}
		
		return null;
	}

	//**********************************************************************
	//*******************			- TRANSFER -			*******************
	//**********************************************************************

	public Vector<?> loadTransferAllVanToWarehouse(Context context){

		db = getDbConnection(context);

		if(db == null)
		{
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}

		Cursor cursor = null;

		Vector result = new Vector();

		try {
			Map<String, String> deliveryLocation = loadUserDivisionLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);

			// The balance is the running balance plus the opening quantity, and only items with a
			// positive total are listed. The grouping gives one row per item and batch.
			String sql = "SELECT inv.item_id, inv.batch_no, (inv.balance_qty + inv.ob_qty) AS balance, i.code, i.description, i.description1, i.dimension, i.barcode"
					+ " FROM inventory inv"
					+ " LEFT JOIN item i ON i.id = inv.item_id"
					+ " LEFT JOIN item_division id ON i.id = id.item_id"
					+ " WHERE balance > 0 AND inv.location_id = "
					+ (deliveryLocation != null ? deliveryLocation.get("id") : "")
					+ " AND id.division_id = "+MyApplication.SELECTED_DIVISION
					+ " GROUP BY inv.item_id, inv.batch_no";

			Log.e(TAG, sql);

			cursor = db.rawQuery(sql, null);

			while( cursor.moveToNext() )
			{
				if( cursor.getString(0) != null )
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(DoInvDtlModel.CONTENT_URI+"/item_id", cursor.getString(0));
					map.put(DoInvDtlModel.CONTENT_URI+"/batch_no", cursor.getString(1));
					map.put(DoInvDtlModel.CONTENT_URI+"/qty", cursor.getString(2));
					map.put(ItemModel.CONTENT_URI+"/code", cursor.getString(3));
					map.put(ItemModel.CONTENT_URI+"/description", cursor.getString(4));
					map.put(ItemModel.CONTENT_URI+"/description1", cursor.getString(5));
					map.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(6));
					map.put(ItemModel.CONTENT_URI+"/barcode", cursor.getString(7));

					//default checkbox
					map.put(DoInvDtlModel.CONTENT_URI+"/isChecked", "true");

					//get uom
					UomObject uomObj = findSmallestUomByItemId(map.get(DoInvDtlModel.CONTENT_URI+"/item_id"));
					// Items without a smallest UOM are dropped from the result.
					if(uomObj!=null)
					{
						map.put(UomModel.CONTENT_URI+"/code", uomObj.getStrUomCode());
						map.put(UomModel.CONTENT_URI+"/id", uomObj.getStrUomId());
						result.add(map);
					}
				}
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Suggests items that the current salesman delivered within the last "days" days, filtered by
	 * keyword. It returns one map per item, keyed by content URI paths.
	 */
	public Vector<?> loadTransferSuggest(Context context, String keyword, int days) {

		db = getDbConnection(context);

		if(db == null)
		{
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}

		Vector result = new Vector();

		try{

			String sql = "";

			//get dateFrom and dateTo
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Calendar calendar = Calendar.getInstance();

			Date date = calendar.getTime();
			//get dateTo
			String dateTo = sdf.format(date)+" 23:59:59";//date to
			// Example: days = 7 gives a window from seven days before today at 00:00:00 up to
			// today at 23:59:59, with both ends included.
			calendar.add(Calendar.DATE, (-1*days));//go back the given number of days
			date = calendar.getTime();
			//get dateFrom
			String dateFrom = sdf.format(date)+" 00:00:00";//date from

			String sqlLike = "AND (i.code LIKE ?"
					+" OR i.barcode LIKE ?"
					+" OR desc LIKE ?)";
			// The same pattern is bound three times, once for code, once for barcode, and once for
			// the combined description alias.
			String likeKeyword = "%" + keyword + "%";

			// The quantity is summed after multiplying by uom_rate. For example, 2 of a UOM with
			// rate 12 adds 24. That is why each row is later paired with the item's smallest UOM
			// and not with dt.uom_id.
			sql = "SELECT dt.item_id, i.code, i.description, i.description1," +
					"i.description || ' ' || i.description1 || ' ' || i.dimension AS desc," +
					"sum(qty * uom_rate) as ttl_qty, u.code, dt.uom_id, i.dimension, i.barcode " +
					"FROM `do_inv_dtl` dt " +
					"INNER JOIN `do_inv_hdr` dh ON dh.id = dt.hdr_id " +
					"INNER JOIN `uom` u ON u.id = dt.uom_id " +
					"INNER JOIN `item` i ON i.id = dt.item_id AND i.status = 'a' " +
					"WHERE dh.salesman_id = "+MyApplication.USER_ID+" AND " +
					"dh.status = 4 ";

			sql += "and dh.order_type = 'v' ";

			sql += sqlLike +
					" AND price > 0 AND dh.doc_date >= '"+dateFrom+"' AND dh.doc_date <= '"+dateTo+"' ";

			sql += "GROUP BY dt.item_id";

			Log.e(TAG, sql);

			Cursor cursor = db.rawQuery(sql, new String[]{likeKeyword, likeKeyword, likeKeyword});
			int Count = cursor.getCount();
			cursor.moveToFirst();

			for( int i=0; i<Count; i++ )
			{

				if( cursor.getString(0) != null )
				{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(DoInvDtlModel.CONTENT_URI+"/item_id", cursor.getString(0));
					map.put(ItemModel.CONTENT_URI+"/code", cursor.getString(1));
					map.put(ItemModel.CONTENT_URI+"/description", cursor.getString(2));
					map.put(ItemModel.CONTENT_URI+"/description1", cursor.getString(3));
					map.put(DoInvDtlModel.CONTENT_URI+"/qty", cursor.getString(5));
					map.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(8));
					map.put(ItemModel.CONTENT_URI+"/barcode", cursor.getString(9));

					//default checkbox
					map.put(DoInvDtlModel.CONTENT_URI+"/isChecked", "true");

					//get uom
					UomObject uomObj = findSmallestUomByItemId(map.get(DoInvDtlModel.CONTENT_URI+"/item_id"));
					// As above, items without a smallest UOM are left out.
					if(uomObj!=null)
					{
						map.put(UomModel.CONTENT_URI+"/code", uomObj.getStrUomCode());
						map.put(UomModel.CONTENT_URI+"/id", uomObj.getStrUomId());
						result.add(map);
					}
					cursor.moveToNext();
				}

			}

			cursor.close();

		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
		finally{
			if(db != null)
				db.isOpen();
		}


		return result;
	}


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
    	Cursor invoiceCursor = null;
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
                invoiceCursor = db.rawQuery(sql, null);

                if (invoiceCursor.moveToNext()){
                    map.put(DoInvHdrModel.CONTENT_URI+"/inv_code", invoiceCursor.getString(0));
                    map.put(DoInvHdrModel.CONTENT_URI+"/doc_date", invoiceCursor.getString(1));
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
            closeCursors(c, invoiceCursor);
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
    public Vector<HashMap<String, String>> loadRoutePlanByCustomerId(Context context, String customerId, int year, int month, int day){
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


	/**
	 * Query helpers that return rows as string maps, vectors or model objects. Every method that takes
	 * a Context shows a toast and returns null when no connection is available; the other methods
	 * return null silently when initDbConnection fails.
	 */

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

	
	/**
	 * Returns tax rows for the group ordered by sequence, with all values as strings. No rows
	 * gives an empty list; a connection failure or exception gives null.
	 */
	public List<Map<String, String>> loadTaxDetailsByTaxGroupId(Context context, String taxGroupId) {
		if (!initDbConnection()) {
    		return null;
    	}
		
		Cursor  cursor =  null;
		List<Map<String, String>> listMapTaxDetails = new ArrayList<Map<String, String>>();
		try{
			
			String[] columns = {"id", "sequence", "rate"};
			
			String whereStatement = "tax_group_id=?";
			String orderby = "sequence";
					
			cursor = db.query("tax", columns, whereStatement, new String[]{taxGroupId}, null, null, orderby);
			
			while(cursor.moveToNext()) {
				Map<String, String> mapTaxDetails = new HashMap<String, String>();
				mapTaxDetails.put("id", cursor.getString(0));
				mapTaxDetails.put("sequence", cursor.getString(1));
				mapTaxDetails.put("rate", cursor.getString(2));
				
				listMapTaxDetails.add(mapTaxDetails);
			}
			
			return listMapTaxDetails;
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
    	} finally {
			closeCursors(cursor);
 		}
		return null;
	}
	
	/**
	 * Falls back from customer to item to item group and returns the first level whose value is
	 * neither empty nor "0". Returns "0" when the connection fails, a query throws, or no level
	 * yields a value.
	 */
	public String findTaxGroupID(Context context, String customerID, String itemID, String itemGroupID) {
		Cursor cursor = null;
		Cursor cursorTaxCode = null;
		Cursor cursorTaxId = null;
		
		if ((db = getDbConnection(context)) == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return "0";
        }
		String sql = "";
		
		try{
			//get the customer tax id
			sql = "SELECT sales_tax_id FROM customer WHERE id = ?";
			
			// An empty customer id is queried as "0".
			if(customerID.isEmpty()) {
				customerID = "0";
			}
			
			cursor = db.rawQuery(sql, new String[]{customerID});
			
			int count = cursor.getCount();
			cursor.moveToFirst();
			
			String customerTaxId = "";
			
			// If several rows match, the last row read wins.
			for (int i = 0; i < count; i++) {
				customerTaxId = cursor.getString(0);
				cursor.moveToNext();
			}
			
			if(!customerTaxId.isEmpty() && !customerTaxId.equalsIgnoreCase("0")) {
				// A customer value of "999" becomes "0" here and is returned at once, so the item
				// and item-group levels are never consulted.
				customerTaxId = getValidTaxId(customerTaxId);
				return customerTaxId;
			} else {
				//get the item tax code
				sql = "SELECT sales_tax_code FROM item WHERE id = ?";
				
				cursorTaxCode = db.rawQuery(sql, new String[]{itemID});
				
				count = cursorTaxCode.getCount();
				cursorTaxCode.moveToFirst();
				
				String taxCode = "";
				
				for (int i = 0; i < count; i++) {
					taxCode = cursorTaxCode.getString(0);
					cursorTaxCode.moveToNext();
				}
				
				if(!taxCode.isEmpty() && !taxCode.equalsIgnoreCase("0")) {
					taxCode = getValidTaxId(taxCode);
					
					return taxCode;
				} else {
					//get the item group tax code id
					sql = "SELECT sales_tax_id FROM item_group WHERE id = ?";
					
					cursorTaxId = db.rawQuery(sql, new String[]{itemGroupID});
					
					count = cursorTaxId.getCount();
					cursorTaxId.moveToFirst();
					
					String taxId = "";
					
					for (int i = 0; i < count; i++) {
						taxId = cursorTaxId.getString(0);
						cursorTaxId.moveToNext();
					}
					
					if(!taxId.isEmpty() && !taxId.equalsIgnoreCase("0")) {
						taxId = getValidTaxId(taxId);
						return taxId;
					}
				}
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
    	} finally {
    		if (cursor != null && !cursor.isClosed()) cursor.close();   
    		if (cursorTaxCode != null && !cursorTaxCode.isClosed()) cursorTaxCode.close();   
    		if (cursorTaxId != null && !cursorTaxId.isClosed()) cursorTaxId.close();   
 		}
		return "0";
	}
	
	/**
	 * Maps null and "999" to "0". Any other id, including "" or "0", passes through unchanged.
	 */
	private String getValidTaxId(String id) {
		if(id == null || id.equals("999"))
		{
			id = "0";
		}
		
		return id;
	}
	/**
	 * Returns null both when no orders exist for the division and when an exception occurs, never
	 * an empty vector. The join drops orders with no matching customer.
	 */
	public Vector<?> loadPartialSalesHeader(Context context, String divisionID) {
		Cursor cursorHDR = null;
		Cursor cursor = null;
		Vector<HashMap<String, String>> vectorPartialSOHdrData = null;
		
		if ((db = getDbConnection(context)) == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
		
		try{
			String sql = "SELECT sales_odr_hdr.id"
					+ ", sales_odr_hdr.doc_code"
					+ ", sales_odr_hdr.doc_date"
					+ ", sales_odr_hdr.net_amt"
					+ ", customer.code"
					+ ", customer.company_name"
					+ ", sales_odr_hdr.currency_id"
					+ ", sales_odr_hdr.disc_percent_01"
					+ ", sales_odr_hdr.disc_percent_02"
					+ ", sales_odr_hdr.disc_percent_03"
					+ ", sales_odr_hdr.disc_percent_04"
					+ ", sales_odr_hdr.disc_amt,"
					+ " sales_odr_hdr.status,"
					+ " sales_odr_hdr.customer_id"
					
					+ " FROM sales_odr_hdr, customer ON sales_odr_hdr.customer_id = customer.id WHERE sales_odr_hdr.division_id = ?"
					+ " ORDER BY sales_odr_hdr.id ASC";
			
			cursor = db.rawQuery(sql, new String[]{divisionID});
			
			int count = cursor.getCount();
	        cursor.moveToFirst();
	        
	        // Callers must check for null: a division with no orders yields null, not an empty
	        // vector.
	        if (count > 0)
	        	vectorPartialSOHdrData = new Vector<HashMap<String, String>>();
	        else
	        	vectorPartialSOHdrData = null;
	        
	        for (int j = 0; j < count; j++) {
	        	if (cursor.getString(0) != null) {
		        	HashMap<String, String> mapPartialSOHdrData = new HashMap<String, String>();
		        	mapPartialSOHdrData.put("id", cursor.getString(0));
		        	mapPartialSOHdrData.put("doc_code", cursor.getString(1));
		        	mapPartialSOHdrData.put("doc_date", cursor.getString(2));
		        	// getDouble reads a NULL column as 0, so numeric fields become "0.0" rather
		        	// than null.
		        	mapPartialSOHdrData.put("net_amt", String.valueOf(cursor.getDouble(3)));
		        	mapPartialSOHdrData.put("code", cursor.getString(4));
		        	mapPartialSOHdrData.put("company_name", cursor.getString(5));
		        	String currency_id = cursor.getString(6);
		        	
		        	String[] columns2 = {"symbol"};
		        	// Looks up the symbol for each order's own currency. If no currency row
		        	// matches, the "symbol" key is left out of that map.
		        	cursorHDR = db.query("currency", columns2 , "id=?", new String[]{String.valueOf(currency_id)}, null, null, null);
		        	
		        	if(cursorHDR.moveToFirst()) {
		        		String symbol = cursorHDR.getString(0);
		        		mapPartialSOHdrData.put("symbol", symbol);
		        	}
		        	
		        	mapPartialSOHdrData.put("disc_percent_01", String.valueOf(cursor.getDouble(7)));
		        	mapPartialSOHdrData.put("disc_percent_02", String.valueOf(cursor.getDouble(8)));
		        	mapPartialSOHdrData.put("disc_percent_03", String.valueOf(cursor.getDouble(9)));
		        	mapPartialSOHdrData.put("disc_percent_04", String.valueOf(cursor.getDouble(10)));
		        	mapPartialSOHdrData.put("disc_amt", String.valueOf(cursor.getDouble(11)));
		        	// String.valueOf turns a NULL status or customer id into the text "null".
		        	mapPartialSOHdrData.put("status", String.valueOf(cursor.getString(12)));
		        	mapPartialSOHdrData.put("customer_id", String.valueOf(cursor.getString(13)));
		        	
		        	cursorHDR.close();
		        	vectorPartialSOHdrData.add(j, mapPartialSOHdrData);
	        	}
	        	cursor.moveToNext();
	        }
	        cursor.close();
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
    		return null;
    	} finally {
    		if (db != null) {
    			db.isOpen();    			
    		}
		}
		return vectorPartialSOHdrData;
	}
	
	public Map<String, String> loadSalesHeaderById(String recordID) {
		Map<String, String> mapSalesHdr = queryForModel(
				"sales_odr_hdr", 
				new String[]{"id","division_id","company_id","salesman_id","doc_code","ref_code","doc_date","customer_id","term_id","branch_id","currency_id","currency_rate",
						"disc_percent_01","disc_percent_02","disc_percent_03","disc_percent_04","del_address_01","del_address_02","del_address_03",
						"del_address_04","del_attention","del_postcode","del_phone_01","del_phone_02","del_fax_01","del_fax_02","branch_code","description","tax_group_id",
						"area_id","area_code","remark_01","remark_02","status"}, 
				"id = ?", new QueryParams(recordID).toParams(), null);

		// A missing or empty status is reported as "5", the same value the open-order totals
		// exclude with status <> 5.
		String status = mapSalesHdr.get("status");
		if(status == null || status.isEmpty()) {
			mapSalesHdr.put("status", "5");
		}
		
		return mapSalesHdr;
	}
	
	public HashMap<String, String> loadTotalSOAmount(Context context) {
		Cursor cursor = null;
		Cursor cursorCurrency = null;
		HashMap<String, String> mapSOTotalAmt = null;
		if ((db = getDbConnection(context)) == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
		
		try {
			
			Log.d(TAG, "SELECT symbol FROM currency ORDER BY id ASC LIMIT 1");
			
			// The symbol comes from the currency with the lowest id and is applied to all totals.
			// It stays "" when the table is empty.
			cursorCurrency = db.rawQuery("SELECT symbol FROM currency ORDER BY id ASC LIMIT 1", null);
			// Get the currency symbol
			String symbol = "";
			if(cursorCurrency.moveToNext()) {
				symbol = cursorCurrency.getString(0);
			}
			
			String TotalAmt = "0";
			String TotalNetAmt = "0";
			// IFNULL turns an empty result into 0, so both totals are present even with no orders.
			// TotalTaxableAmt is the net amount minus tax.
			String sql = "SELECT IFNULL(SUM(net_local_amt), 0), "
					+ "IFNULL(SUM(net_local_amt - tax_local_amt), 0)"
					+ "FROM sales_odr_hdr"
					+ " WHERE division_id = " + MyApplication.SELECTED_DIVISION
					+ " AND salesman_id = " + MyApplication.USER_ID
					+ " AND status <> 5";
			
			Log.d(TAG, sql);
			cursor = db.rawQuery(sql, null);
			if(cursor.moveToNext()) {
				TotalAmt = cursor.getString(0);
				// TotalAmt keeps the raw SQL text, while the taxable amount is formatted through
				// saveCurrencyDecimalPlace.
				TotalNetAmt = MyApplication.saveCurrencyDecimalPlace(cursor.getDouble(1));
			}
			
			mapSOTotalAmt = new HashMap<String, String>();
			mapSOTotalAmt.put("TotalAmt", TotalAmt);
			mapSOTotalAmt.put("TotalTaxableAmt", TotalNetAmt);
			// A fixed label entry stored alongside the amounts.
			mapSOTotalAmt.put("Total", "Total");
			mapSOTotalAmt.put("symbol", symbol);
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
    		return null;
    	} finally {
			if (cursor != null && !cursor.isClosed()) cursor.close();
    		if (cursorCurrency != null && !cursorCurrency.isClosed()) cursorCurrency.close();
		}

		Log.e("Debug"," > "+mapSOTotalAmt.toString());
		return mapSOTotalAmt;
		
	}
	
	public Vector<HashMap<String, String>> loadTotalSentSOByCust(Context context, int year, int month, int day) {
		Cursor cursorCode = null;
		Cursor cursorCurrency = null;
		Vector<HashMap<String, String>> vectorSOCustomerData = null;
		if ((db = getDbConnection(context)) == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
		
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			// Month is zero-based, hence the +1. Parsing and then formatting pads the parts, so
			// month 0 and day 5 give "...-1-5", which becomes "...-01-05" to match the output of
			// date(doc_date).
			Date chosenDate = sdf.parse(year+"-"+ (month+1) +"-"+day);
			String sql = "SELECT c.code, c.company_name, SUM(s.net_local_amt), SUM(s.net_local_amt - s.tax_local_amt)"
					+ " FROM sales_odr_hdr_c AS s"
					+ " JOIN customer AS c ON s.customer_id = c.id"
					+ " WHERE  s.division_id = " + MyApplication.SELECTED_DIVISION
					+ " AND s.salesman_id = " + MyApplication.USER_ID
					+ " AND date(doc_date) = '" + sdf.format(chosenDate) + "'"
					+ " GROUP BY s.customer_id"
					+ " ORDER BY c.code";
			
			cursorCode = db.rawQuery(sql, null);
			int count = cursorCode.getCount();
	        cursorCode.moveToFirst();
	        
	        // Returns null when no customer has orders on the chosen date.
	        if (count > 0)
	        	vectorSOCustomerData = new Vector<HashMap<String, String>>();
	        else
	        	vectorSOCustomerData = null;
			
	        cursorCurrency = db.rawQuery("SELECT symbol FROM currency ORDER BY id ASC LIMIT 1", null);
			// Get the currency symbol
			String symbol = "";
			if(cursorCurrency.moveToFirst()) {
				symbol = cursorCurrency.getString(0);
			}
	        
	        for (int j = 0; j < count; j++) {
	        	if (cursorCode.getString(0) != null) {
		        	HashMap<String, String> mapSOCustomerData = new HashMap<String, String>();
		        	mapSOCustomerData.put("code", cursorCode.getString(0));
		        	mapSOCustomerData.put("company_name", cursorCode.getString(1));
		        	mapSOCustomerData.put("TotalAmt", cursorCode.getString(2));
		        	// Per-customer sums come from sales_odr_hdr_c, grouped by customer and ordered
		        	// by customer code.
		        	mapSOCustomerData.put("TotalTaxableAmt", MyApplication.saveCurrencyDecimalPlace(cursorCode.getDouble(3)));
		        	mapSOCustomerData.put("symbol", symbol);
		        	
		        	vectorSOCustomerData.add(j, mapSOCustomerData);
	        	}
	        	cursorCode.moveToNext();
	        }
	        cursorCode.close();
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
    		return null;
    	} finally {
    		if (db != null) {
    			db.isOpen();    			
    		}
		}
		return vectorSOCustomerData;
	}
	

	public HashMap<String, String> loadTotalSentSOAmount(Context context, int year, int month, int day) {
		Cursor cursor = null;
		Cursor cursorCurrency = null;
		HashMap<String, String> mapSOAmount = null;
		if ((db = getDbConnection(context)) == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
		
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Date chosenDate = sdf.parse(year+"-"+ (month+1) +"-"+day);
			// An aggregate with no GROUP BY always returns exactly one row. When no order matches,
			// SUM is NULL, the check below skips it, and an empty map is returned rather than
			// null.
			String sql = "SELECT SUM(net_local_amt),SUM(net_local_amt - tax_local_amt)"
					+ " FROM sales_odr_hdr_c"
					+ " WHERE division_id = " + MyApplication.SELECTED_DIVISION
					+ " AND salesman_id = " + MyApplication.USER_ID
					+ " AND date(doc_date) = '" + sdf.format(chosenDate) + "'";
			
			cursor = db.rawQuery(sql, null);
			int count = cursor.getCount();
	        cursor.moveToFirst();
	        
	        if (count > 0)
	        	mapSOAmount = new HashMap<String, String>();
	        else
	        	mapSOAmount = null;
			
	        cursorCurrency = db.rawQuery("SELECT symbol FROM currency ORDER BY id ASC LIMIT 1", null);
			// Get the currency symbol
			String symbol = "";
			if(cursorCurrency.moveToFirst()) {
				symbol = cursorCurrency.getString(0);
			}
	        
	        for (int j = 0; j < count; j++) {
	        	if (cursor.getString(0) != null) {
		        	mapSOAmount.put("TotalAmt", cursor.getString(0));
		        	mapSOAmount.put("TotalTaxableAmt", MyApplication.saveCurrencyDecimalPlace(cursor.getDouble(1)));
		        	mapSOAmount.put("Total", "Total");
		        	mapSOAmount.put("symbol", symbol);
	        	}
	        	cursor.moveToNext();
	        }
	        cursor.close();
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
    		return null;
    	} finally {
    		if (db != null) {
    			db.isOpen();    			
    		}
		}
		return mapSOAmount;
	}
	
	
	public Vector<HashMap<String, String>> loadTotalSOByCust(Context context) {
		Cursor cursorCode = null;
		Cursor cursorCurrency = null;
		
		if ((db = getDbConnection(context)) == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
		
		// Created before the query, so no matching orders gives an empty vector. Only an exception
		// returns null.
		Vector<HashMap<String, String>> vectorSOCustomerData = new Vector<HashMap<String, String>>();
		
		try{
			Log.d(TAG, "SELECT symbol FROM currency ORDER BY id ASC LIMIT 1");
			
			cursorCurrency = db.rawQuery("SELECT symbol FROM currency ORDER BY id ASC LIMIT 1", null);
			// Get the currency symbol
			String symbol = "";
			if(cursorCurrency.moveToFirst()) {
				symbol = cursorCurrency.getString(0);
			}
			
			String sql = "SELECT c.code, c.company_name, SUM(s.net_local_amt), SUM(s.net_local_amt - s.tax_local_amt)"
					+ " FROM sales_odr_hdr AS s "
					+ " LEFT JOIN customer AS c ON s.customer_id = c.id"
					+ " WHERE s.division_id = " + MyApplication.SELECTED_DIVISION
					+ " AND s.salesman_id = " + MyApplication.USER_ID
					+ " AND s.status <> 5 "
					+ " GROUP BY s.customer_id"
					+ " ORDER BY c.code";
			
			Log.d(TAG, sql);
			
			cursorCode = db.rawQuery(sql, null);
			
	        // Each group row holds one customer's totals from sales_odr_hdr, excluding status 5.
	        while (cursorCode.moveToNext()) {
		        String code = cursorCode.getString(0);
		        String companyName = cursorCode.getString(1);
	        	
	        	HashMap<String, String> mapSOCustomerData = new HashMap<String, String>();
	        	mapSOCustomerData.put("code", code == null ? "-" : code);
	        	mapSOCustomerData.put("company_name", companyName == null ? "-" : companyName);
	        	mapSOCustomerData.put("TotalAmt", cursorCode.getString(2));
	        	mapSOCustomerData.put("TotalTaxableAmt", MyApplication.saveCurrencyDecimalPlace(cursorCode.getDouble(3)));
	        	mapSOCustomerData.put("symbol", symbol);
	        	        	
	        	vectorSOCustomerData.add(mapSOCustomerData);
	        }
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
    	} finally {
    		if (cursorCode != null && !cursorCode.isClosed()) cursorCode.close();
    		if (cursorCurrency != null && !cursorCurrency.isClosed()) cursorCurrency.close();
		}
		return vectorSOCustomerData;
	}


	/**
	 * Sales order reads and writes on the connection held in the inherited db field.
	 */
	
	/**
	 * Returns one map per sales_odr_dtl row whose hdr_id equals id. Returns null when there are no
	 * rows, when the connection cannot be opened, or when any exception occurs.
	 */
	public Vector<Map<String, String>> loadSalesDetailsById(Context context, String id){
		StringBuilder query = null;
		Cursor cur = null;
		int totalRecord;
		Vector<Map<String, String>> result = null;
		
		if(!initDbConnection())
			return null;

		try {
			// Each getString index below is a position in this SELECT list. Inserting or removing
			// a column shifts every later index, so the two must change together.
			query = new StringBuilder("SELECT ");
			query.append("sd.id, sd.hdr_id, sd.line_no, sd.item_id, sd.location_id, sd.uom_id, ");
			query.append("sd.uom_rate, sd.price, sd.shelf_id, ");
			query.append("sd.promotion_hdr_id, sd.del_date, sd.qty, sd.disc_percent_01, ");
			query.append("sd.disc_percent_02, sd.disc_percent_03, sd.disc_percent_04, sd.disc_amt, ");
			query.append("sd.net_amt, sd.remark, sd.foc_flag, sd.promo_uuid, ");
			// promotion_hdr_id and remark each appear twice in the list. Both copies take up an
			// index, so the map keeps the value read from the later position.
			query.append("sd.promotion_hdr_id, sd.promo_qty, sd.description, sd.remark, ");
			query.append("sd.order_amt, sd.tax_group_id, sd.tax_id_01, sd.tax_id_02, ");
			query.append("sd.tax_id_03, sd.tax_id_04, sd.tax_percent_01, sd.tax_percent_02, ");
			// The joined tax_group, uom and item columns are stored under upper-case keys so they
			// stay apart from the detail's own column names.
			query.append("sd.tax_percent_03, sd.tax_percent_04, sd.tax_amt, tg.code AS tax_code, ");
			query.append("tg.inclusive, tg.rate, sd.disc_percent_05, sd.disc_percent_06, ");
			query.append("sd.disc_percent_07, sd.disc_percent_08, sd.usernumber_01, uom.code, ");
			query.append("i.code, i.description, i.description1, i.description2, i.dimension ");
			query.append("FROM sales_odr_dtl AS sd ");
			query.append("LEFT JOIN tax_group AS tg ON sd.tax_group_id = tg.id ");
			query.append("LEFT JOIN uom AS uom ON sd.uom_id = uom.id ");
			query.append("LEFT JOIN item AS i ON sd.item_id = i.id ");
			query.append("WHERE hdr_id = ?");
			cur = db.rawQuery(query.toString(), new String[]{ id });
			
			// The count is taken before the loop. On an empty cursor the loop does not run, and
			// result stays null.
			totalRecord = cur.getCount();
			cur.moveToFirst();
			if( totalRecord > 0 ){
				result = new Vector<Map<String, String>>();
			}
			for( int i = 0; i < totalRecord; i++ ){
				// Rows whose first column (sd.id) is null are not added to the result.
				if(cur.getString(0)!= null)
				{
					// The UUID is random on every load and is not stored, so the same row gets a
					// different UUID each time.
					String uuid = String.valueOf(UUID.randomUUID());
					Map<String, String> map = new HashMap<String, String>();
					map.put("UUID", uuid);
					map.put("id", cur.getString(0));
					map.put("hdr_id", cur.getString(1));
					map.put("line_no", cur.getString(2));
					map.put("item_id", cur.getString(3));
					map.put("location_id", cur.getString(4));
					map.put("uom_id", cur.getString(5));
					map.put("uom_rate", cur.getString(6));
					map.put("price", cur.getString(7));
					map.put("shelf_id", cur.getString(8));
					map.put("promotion_hdr_id", cur.getString(9));
					map.put("del_date", cur.getString(10));
					map.put("qty", cur.getString(11));
					map.put("disc_percent_01", cur.getString(12));
					map.put("disc_percent_02", cur.getString(13));
					map.put("disc_percent_03", cur.getString(14));
					map.put("disc_percent_04", cur.getString(15));
					// These two are read as numbers and then turned back into text, so a stored 12
					// comes back as "12.0".
					map.put("disc_amt", String.valueOf(cur.getDouble(16)));
					map.put("net_amt", String.valueOf(cur.getDouble(17)));
					map.put("remark", cur.getString(18));
					map.put("foc_flag", cur.getString(19));
					map.put("promo_uuid", cur.getString(20));
					map.put("promotion_hdr_id", cur.getString(21));
					map.put("promo_qty", cur.getString(22));
					map.put("description", cur.getString(23));
					map.put("remark", cur.getString(24));
					map.put("order_amt", cur.getString(25));
					map.put("tax_group_id", cur.getString(26));
					map.put("tax_id_01", cur.getString(27));
					map.put("tax_id_02", cur.getString(28));
					map.put("tax_id_03", cur.getString(29));
					map.put("tax_id_04", cur.getString(30));
					map.put("tax_percent_01", cur.getString(31));
					map.put("tax_percent_02", cur.getString(32));
					map.put("tax_percent_03", cur.getString(33));
					map.put("tax_percent_04", cur.getString(34));
					map.put("tax_amt", cur.getString(35));
					map.put("TAX_CODE", cur.getString(36));
					map.put("TAX_INCLUSIVE", cur.getString(37));
					map.put("TAX_RATE", cur.getString(38));
					map.put("disc_percent_05", cur.getString(39));
					map.put("disc_percent_06", cur.getString(40));
					map.put("disc_percent_07", cur.getString(41));
					map.put("disc_percent_08", cur.getString(42));
					map.put("usernumber_01", cur.getString(43));
					map.put("UOM_CODE", cur.getString(44));
					map.put("PRODUCT_CODE", cur.getString(45));
					map.put("PRODUCT_DESC", cur.getString(46));
					map.put("PRODUCT_DESC_1", cur.getString(47));
					map.put("PRODUCT_DESC_2", cur.getString(48));
					map.put("dimension", cur.getString(49));
					result.add(i, map);
				}
				cur.moveToNext();
			}
			cur.close();			
		}
		catch(Exception x) {
			Log.e(this.TAG, x.getMessage(), x);	
			return null;
		}
		finally
		{
			if(db!=null)
			{
				if(db.isOpen())
					db.isOpen();
			}
		}
		
		return result;
	}
	
	/**
	 * Writes the header, one detail row for each entry of MyApplication.SALES_DETAIL_LIST (not
	 * salesOrder), the next running number and a mobile_sync row, all in one transaction. Returns
	 * false with a toast only when no connection is available. Any failure is rethrown after a
	 * rollback.
	 */
	public boolean insertSalesOrder(Context context, HashMap<String, String> salesOrder, DocumentType docType, int running_no) throws Exception {
		Map<String, String> salesDetail;
		ContentValues values;
		long newId = -1;
		
		if( (db = getDbConnection(context)) == null )
		{
			// Toast needs a Looper thread, so this path must run on the UI thread.
			Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(db != null){
			db.beginTransaction();
			try {
				values = new ContentValues();
				values.put("company_id", salesOrder.get("company_id"));
				values.put("division_id", salesOrder.get("division_id"));
				values.put("project_id", "1");
				values.put("salesman_id", salesOrder.get("salesman_id"));
				values.put("order_type", "m"); 
				values.put("doc_code", salesOrder.get("doc_code"));
				values.put("doc_date", salesOrder.get("doc_date"));
				values.put("ref_code", salesOrder.get("ref_code"));
				values.put("description", salesOrder.get("description"));
				values.put("remark_01", salesOrder.get("remark_01"));
				values.put("remark_02", salesOrder.get("remark_02"));
				values.put("customer_id", salesOrder.get("customer_id"));
				values.put("term_id", salesOrder.get("term_id"));
				values.put("term_code", salesOrder.get("term_code"));
				values.put("term_day", salesOrder.get("term_day"));
				values.put("branch_id", salesOrder.get("branch_id"));
				values.put("branch_code", salesOrder.get("branch_code"));
				values.put("area_id", salesOrder.get("area_id"));
				values.put("area_code", salesOrder.get("area_code"));
				values.put("del_address_01", salesOrder.get("del_address_01"));
				values.put("del_address_02", salesOrder.get("del_address_02"));
				values.put("del_address_03", salesOrder.get("del_address_03"));
				values.put("del_address_04", salesOrder.get("del_address_04"));
				values.put("del_postcode", salesOrder.get("del_postcode"));
				values.put("del_attention", salesOrder.get("del_attention"));
				values.put("del_phone_01", salesOrder.get("del_phone_01"));
				values.put("del_phone_02", salesOrder.get("del_phone_02"));
				values.put("del_fax_01", salesOrder.get("del_fax_01"));
				values.put("del_fax_02", salesOrder.get("del_fax_02"));
				
				
				
				values.put("currency_id", salesOrder.get("currency_id"));
				values.put("currency_rate", salesOrder.get("currency_rate"));
				values.put("order_amt", salesOrder.get("order_amt"));
				values.put("net_amt", salesOrder.get("net_amt"));
				values.put("disc_amt", salesOrder.get("disc_amt"));
				values.put("tax_amt", salesOrder.get("tax_amt"));
				values.put("order_local_amt", salesOrder.get("order_local_amt"));
				values.put("net_local_amt", salesOrder.get("net_local_amt"));
				values.put("disc_local_amt", salesOrder.get("disc_local_amt"));
				values.put("tax_local_amt", salesOrder.get("tax_local_amt"));
				values.put("disc_percent_01", salesOrder.get("disc_percent_01"));
				values.put("disc_percent_02", salesOrder.get("disc_percent_02"));
				values.put("disc_percent_03", salesOrder.get("disc_percent_03"));
				values.put("disc_percent_04", salesOrder.get("disc_percent_04"));
				
				
				
				// Tax columns are set only when present. Absent ones take the table default
				// instead of an explicit NULL.
				if(salesOrder.get("tax_group_id") != null){
					values.put("tax_group_id", salesOrder.get("tax_group_id"));
				}
				if(salesOrder.get("tax_id_01") != null){
					values.put("tax_id_01", salesOrder.get("tax_id_01"));
				}
				if(salesOrder.get("tax_id_02") != null){
					values.put("tax_id_02", salesOrder.get("tax_id_02"));
				}
				if(salesOrder.get("tax_id_03") != null){
					values.put("tax_id_03", salesOrder.get("tax_id_03"));
				}
				if(salesOrder.get("tax_id_04") != null){
					values.put("tax_id_04", salesOrder.get("tax_id_04"));
				}
				if(salesOrder.get("tax_percent_01") != null){
					values.put("tax_percent_01", salesOrder.get("tax_percent_01"));
				}
				if(salesOrder.get("tax_percent_02") != null){
					values.put("tax_percent_02", salesOrder.get("tax_percent_02"));
				}
				if(salesOrder.get("tax_percent_03") != null){
					values.put("tax_percent_03", salesOrder.get("tax_percent_03"));
				}
				if(salesOrder.get("tax_percent_04") != null){
					values.put("tax_percent_04", salesOrder.get("tax_percent_04"));
				}
				values.put("created", dateFormat.format(new Date()));
				values.put("createdby", MyApplication.USER_ID);
				values.put("updated", dateFormat.format(new Date()));
				values.put("updatedby", MyApplication.USER_ID);
				
				// newId is the header's row id. It becomes hdr_id of every detail and doc_id in
				// mobile_sync.
				newId = db.insert("sales_odr_hdr", null, values);
				
				for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
					salesDetail = MyApplication.SALES_DETAIL_LIST.get(i);

					values = new ContentValues();
					// line_no is 1-based, so the third list entry is stored as 3.
					values.put("line_no", i+1);
					values.put("hdr_id", newId);
					values.put("item_id", salesDetail.get("item_id"));
					// A missing or empty location is stored as 0.
					if ((salesDetail.get("location_id") == null) || (salesDetail.get("location_id").equalsIgnoreCase(""))){
						values.put("location_id", 0);
					} else{
						values.put("location_id", salesDetail.get("location_id"));
					}
					values.put("uom_id", salesDetail.get("uom_id"));
					values.put("uom_rate", salesDetail.get("uom_rate"));
					values.put("price", salesDetail.get("price"));
					values.put("description", salesDetail.get("description"));
					values.put("del_date", salesDetail.get("del_date"));
					values.put("qty", salesDetail.get("qty"));
					values.put("order_amt", salesDetail.get("order_amt"));
					values.put("net_amt", salesDetail.get("net_amt"));
					values.put("disc_amt", salesDetail.get("disc_amt"));
					values.put("order_local_amt", salesDetail.get("order_local_amt"));
					values.put("net_local_amt", salesDetail.get("net_local_amt"));
					values.put("disc_local_amt", salesDetail.get("disc_local_amt"));
					values.put("disc_percent_01", salesDetail.get("disc_percent_01"));
					values.put("disc_percent_02", salesDetail.get("disc_percent_02"));
					values.put("disc_percent_03", salesDetail.get("disc_percent_03"));
					values.put("disc_percent_04", salesDetail.get("disc_percent_04"));
					values.put("remark", salesDetail.get("remark"));

					if(salesDetail.get("foc_flag") != null){
						values.put("foc_flag", salesDetail.get("foc_flag"));
					}
					if(salesDetail.get("promo_uuid") != null){
						values.put("promo_uuid", salesDetail.get("promo_uuid"));
					}
					if(salesDetail.get("promo_qty") != null){
						values.put("promo_qty", salesDetail.get("promo_qty"));
					}
					if(salesDetail.get("promotion_hdr_id") != null){
						values.put("promotion_hdr_id", salesDetail.get("promotion_hdr_id"));
					}
					else{
						// Without a promotion, the detail gets promotion_hdr_id "0".
						values.put("promotion_hdr_id", "0");
					}
					
					if(salesDetail.get("tax_id_04") != null)
						values.put("tax_id_04", salesDetail.get("tax_id_04"));
					
					values.put("created", dateFormat.format(new Date()));
					values.put("createdby", MyApplication.USER_ID);
					values.put("updated", dateFormat.format(new Date()));
					values.put("updatedby", MyApplication.USER_ID);
					
					db.insert("sales_odr_dtl", null, values);
				}
				
				values = new ContentValues();
				// Stores the caller's number plus one, e.g. 41 becomes 42. The row is matched by
				// doc type and MyApplication.SELECTED_DIVISION, not by salesOrder's division_id.
				values.put("running_no", (running_no + 1));
				db.update("document_no", values, "doc_type=? AND division_id=?", new String[]{ docType.toString(), String.valueOf(MyApplication.SELECTED_DIVISION) });
				
				values = new ContentValues();
				values.put("doc_type", docType.toString());
				values.put("doc_id", newId);
				db.insert("mobile_sync", null, values);
				
				// This must run before return. endTransaction in finally commits only if it ran,
				// and rolls everything back otherwise.
				db.setTransactionSuccessful();

				Log.v("Save!", "Save sc");
				
				return true;
			} catch (Exception ex){
				Log.e(TAG, ex.getMessage(), ex);
				// The transaction is not marked successful here, so the finally block rolls back
				// the header, details, running number and sync row together.
				throw ex;
			} finally {
				if( db != null && db.isOpen() )
					db.endTransaction();
			}
		}
		return true;
	}


    /**
     * The ids are joined unquoted into the IN list, so each must be a literal SQL accepts as-is.
     * The result maps currency id to symbol and holds no entry for an id with no row.
     */
    protected Map<String, String> getCurrencySymbolMap(List<String> currencyIds) {
        Map<String, String> currencyIdSymbolMap = new HashMap<>();
        for (Map<String, String> rec: queryForListMap("currency", new String[] {"id", "symbol"}, "id IN (" + TextUtils.join(", ", currencyIds) + ")", null, null)) {
            currencyIdSymbolMap.put(rec.get("id"), rec.get("symbol"));
        }
        return currencyIdSymbolMap;
    }
    public List<Map<String, String>> getSalesOrderHistory(SalesHistCriteria filter){
        QueryParams queryParams = new QueryParams();
        List<String> conds = new ArrayList<>();
        // Each condition and its parameter are added together, so the ? placeholders stay aligned
        // with the bound values. With neither filter set, every status 4 invoice with an inv_code
        // is returned.
        if (filter.getDivisionId() != null) {
            queryParams.addParams(filter.getDivisionId());
            conds.add("h.division_id = ? ");
        }
        if (filter.getCustomerId() != null) {
            queryParams.addParams(filter.getCustomerId());
            conds.add("h.customer_id = ? ");
        }
        // The LEFT JOIN keeps invoices whose customer row is missing. In that case code and
        // company_name are null.
        List<Map<String, String>> histSalesOrders = queryForListMap(
                "SELECT h.id, h.inv_code, h.doc_date, h.net_amt, cust.code, cust.company_name, h.currency_id, " +
                        "h.disc_percent_01, h.disc_percent_02, h.disc_percent_03, h.disc_percent_04, h.disc_amt, h.status " +
                        "FROM do_inv_hdr h LEFT JOIN customer cust ON h.customer_id = cust.id " +
                        "WHERE h.inv_code != '' AND h.status = 4 " + QueryUtil.and(conds) +
                        " ORDER BY h.doc_date DESC", queryParams.toParams(), cursor -> {
                    Map<String, String> histSalesOrder = new ArrayMap<>();
                    histSalesOrder.put("id", cursor.getString(0));
                    histSalesOrder.put("inv_code", cursor.getString(1));
                    histSalesOrder.put("doc_date", cursor.getString(2));
                    // net_amt goes through a double, so a stored 12 comes back as "12.0". The
                    // discount and status columns are returned as their raw text.
                    histSalesOrder.put("net_amt", String.valueOf(cursor.getDouble(3)));
                    histSalesOrder.put("code", cursor.getString(4));
                    histSalesOrder.put("company_name", cursor.getString(5));
                    histSalesOrder.put("currency_id", cursor.getString(6));
                    histSalesOrder.put("disc_percent_01", cursor.getString(7));
                    histSalesOrder.put("disc_percent_02", cursor.getString(8));
                    histSalesOrder.put("disc_percent_03", cursor.getString(9));
                    histSalesOrder.put("disc_percent_04", cursor.getString(10));
                    histSalesOrder.put("disc_amt", cursor.getString(11));
                    histSalesOrder.put("status", cursor.getString(12));

                    return histSalesOrder;
                }
        );
        // distinct keeps the IN list to one entry per currency, however many invoices share it.
        List<String> currencyIds = histSalesOrders.stream()
                .map(m -> m.get("currency_id"))
                .distinct()
                .collect(Collectors.toList());

        // getCurrencySymbolMap is only called with a non-empty list. When no invoices match, the
        // result has no symbol keys at all.
        if (!currencyIds.isEmpty()) {
            Map<String, String> currencyIdSymbolMap = getCurrencySymbolMap(currencyIds);

            for (Map<String, String> histSalesOrder : histSalesOrders) {
                String currencyId = histSalesOrder.get("currency_id");
                // An id with no currency row puts a null symbol, so the key is present but empty.
                histSalesOrder.put("symbol", currencyIdSymbolMap.get(currencyId));
            }
        }
        return histSalesOrders;
    }

    /**
     * Returns false after a toast when no connection is available. It returns true once the
     * transaction commits, even if no header row matched hdrID.
     */
    public boolean updateSalesOrder(Context context, HashMap<String, String> hdr) throws Exception{
        db = getDbConnection(context);
        if(db == null){
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if(db != null){
            //Begin transaction
            db.beginTransaction();

            // Header, detail upserts and deletes commit together. Any exception is logged and
            // rethrown before setTransactionSuccessful, so endTransaction in finally rolls all of
            // them back.
            try{
                //Update Hdr
                ContentValues hdrValues = new ContentValues();
                String hdrID = hdr.get("id");

                hdrValues.put("company_id", hdr.get("company_id"));
                hdrValues.put("division_id", hdr.get("division_id"));
                // project_id and order_type are fixed values and overwrite whatever the row held.
                hdrValues.put("project_id", "1");
                hdrValues.put("salesman_id", hdr.get("salesman_id"));
                hdrValues.put("order_type", "m");
                hdrValues.put("doc_code", hdr.get("doc_code"));
                hdrValues.put("doc_date", hdr.get("doc_date"));
                hdrValues.put("ref_code", hdr.get("ref_code"));
                hdrValues.put("description", hdr.get("description"));
                hdrValues.put("remark_01", hdr.get("remark_01"));
                hdrValues.put("remark_02", hdr.get("remark_02"));
                hdrValues.put("customer_id", hdr.get("customer_id"));
                hdrValues.put("term_id", hdr.get("term_id"));
                hdrValues.put("term_code", hdr.get("term_code"));
                hdrValues.put("term_day", hdr.get("term_day"));
                hdrValues.put("branch_id", hdr.get("branch_id"));
                hdrValues.put("branch_code", hdr.get("branch_code"));
                hdrValues.put("area_id", hdr.get("area_id"));
                hdrValues.put("area_code", hdr.get("area_code"));
                hdrValues.put("del_address_01", hdr.get("del_address_01"));
                hdrValues.put("del_address_02", hdr.get("del_address_02"));
                hdrValues.put("del_address_03", hdr.get("del_address_03"));
                hdrValues.put("del_address_04", hdr.get("del_address_04"));
                hdrValues.put("del_postcode", hdr.get("del_postcode"));
                hdrValues.put("del_attention", hdr.get("del_attention"));
                hdrValues.put("del_phone_01", hdr.get("del_phone_01"));
                hdrValues.put("del_phone_02", hdr.get("del_phone_02"));
                hdrValues.put("del_fax_01", hdr.get("del_fax_01"));
                hdrValues.put("del_fax_02", hdr.get("del_fax_02"));
                hdrValues.put("currency_id", hdr.get("currency_id"));
                hdrValues.put("currency_rate", hdr.get("currency_rate"));
                hdrValues.put("order_amt", hdr.get("order_amt"));
                hdrValues.put("net_amt", hdr.get("net_amt"));
                hdrValues.put("disc_amt", hdr.get("disc_amt"));
                hdrValues.put("tax_amt", hdr.get("tax_amt"));
                hdrValues.put("order_local_amt", hdr.get("order_local_amt"));
                hdrValues.put("net_local_amt", hdr.get("net_local_amt"));
                hdrValues.put("disc_local_amt", hdr.get("disc_local_amt"));
                hdrValues.put("tax_local_amt", hdr.get("tax_local_amt"));
                hdrValues.put("disc_percent_01", hdr.get("disc_percent_01"));
                hdrValues.put("disc_percent_02", hdr.get("disc_percent_02"));
                hdrValues.put("disc_percent_03", hdr.get("disc_percent_03"));
                hdrValues.put("disc_percent_04", hdr.get("disc_percent_04"));

                // Tax fields are written only when present, so a missing key leaves the stored
                // column unchanged instead of setting it to NULL.
                if(hdr.get("tax_group_id") != null) {
                    hdrValues.put("tax_group_id", hdr.get("tax_group_id"));
                }
                if(hdr.get("tax_id_01") != null) {
                    hdrValues.put("tax_id_01", hdr.get("tax_id_01"));
                }
                if(hdr.get("tax_id_02") != null) {
                    hdrValues.put("tax_id_02", hdr.get("tax_id_02"));
                }
                if(hdr.get("tax_id_03") != null) {
                    hdrValues.put("tax_id_03", hdr.get("tax_id_03"));
                }
                if(hdr.get("tax_id_04") != null) {
                    hdrValues.put("tax_id_04", hdr.get("tax_id_04"));
                }
                if(hdr.get("tax_percent_01") != null) {
                    hdrValues.put("tax_percent_01", hdr.get("tax_percent_01"));
                }
                if(hdr.get("tax_percent_02") != null) {
                    hdrValues.put("tax_percent_02", hdr.get("tax_percent_02"));
                }
                if(hdr.get("tax_percent_03") != null) {
                    hdrValues.put("tax_percent_03", hdr.get("tax_percent_03"));
                }
                if(hdr.get("tax_percent_04") != null) {
                    hdrValues.put("tax_percent_04", hdr.get("tax_percent_04"));
                }

                hdrValues.put("updated", dateFormat.format(new Date()));
                hdrValues.put("updatedby", MyApplication.USER_ID);

                int hdr_updated_total = db.update("sales_odr_hdr", hdrValues, "id=?", new String[] {hdrID});

                Log.v(TAG, "Num of header updated "+hdr_updated_total);

                //Update Dtl
                Log.v(TAG, "MyApplication.SALES_DETAIL_LIST.size() "+MyApplication.SALES_DETAIL_LIST.size());
                int dtl_updated_total = 0;

                for(int a = 0; a < MyApplication.SALES_DETAIL_LIST.size(); a++){
                    Map<String, String> dtl = MyApplication.SALES_DETAIL_LIST.get(a);

                    ContentValues dtlValues = new ContentValues();
                    int rowNo = a+1;

                    dtlValues.put("line_no", rowNo);
                    // Every detail row is pointed at this header, whatever hdr_id the line carried
                    // before.
                    dtlValues.put("hdr_id", hdrID);
                    dtlValues.put("item_id", dtl.get("item_id"));
                    // A null or empty location is stored as 0, and a missing promotion_hdr_id as
                    // "0" below, so these columns are always filled.
                    if(dtl.get("location_id") == null || dtl.get("location_id").equalsIgnoreCase("")){
                        dtlValues.put("location_id", 0);
                    }else{
                        dtlValues.put("location_id", dtl.get("location_id"));
                    }
                    dtlValues.put("uom_id", dtl.get("uom_id"));
                    dtlValues.put("uom_rate", dtl.get("uom_rate"));
                    dtlValues.put("price", dtl.get("price"));
                    dtlValues.put("description", dtl.get("description"));
                    dtlValues.put("del_date", dtl.get("del_date"));
                    dtlValues.put("qty", dtl.get("qty"));
                    dtlValues.put("order_amt", dtl.get("order_amt"));
                    dtlValues.put("net_amt", dtl.get("net_amt"));
                    dtlValues.put("disc_amt", dtl.get("disc_amt"));
                    dtlValues.put("order_local_amt", dtl.get("order_local_amt"));
                    dtlValues.put("net_local_amt", dtl.get("net_local_amt"));
                    dtlValues.put("disc_local_amt", dtl.get("disc_local_amt"));
                    dtlValues.put("disc_percent_01", dtl.get("disc_percent_01"));
                    dtlValues.put("disc_percent_02", dtl.get("disc_percent_02"));
                    dtlValues.put("disc_percent_03", dtl.get("disc_percent_03"));
                    dtlValues.put("disc_percent_04", dtl.get("disc_percent_04"));
                    dtlValues.put("remark", dtl.get("remark"));

                    if(dtl.get("foc_flag") != null) {
                        dtlValues.put("foc_flag", dtl.get("foc_flag"));
                    }
                    if(dtl.get("promo_uuid") != null) {
                        dtlValues.put("promo_uuid", dtl.get("promo_uuid"));
                    }
                    if(dtl.get("promo_qty") != null) {
                        dtlValues.put("promo_qty", dtl.get("promo_qty"));
                    }
                    if(dtl.get("promotion_hdr_id") != null) {
                        dtlValues.put("promotion_hdr_id", dtl.get("promotion_hdr_id"));
                    }else{
                        dtlValues.put("promotion_hdr_id", "0");
                    }

                    if(dtl.get("tax_id_04") != null) {
                        dtlValues.put("tax_id_04", dtl.get("tax_id_04"));
                    }

                    // A blank hdr_id marks a line built on the device: with an id it updates that
                    // row, and without one it is inserted. A line that has an hdr_id always
                    // updates by its own id.
                    if(dtl.get("hdr_id") == null || dtl.get("hdr_id").trim().isEmpty()){
                        if(dtl.get("id") != null && !dtl.get("id").trim().isEmpty()){
                            String id = dtl.get("id");

                            dtlValues.put("updated", dateFormat.format(new Date()));
                            dtlValues.put("updatedby", MyApplication.USER_ID);

                            dtl_updated_total += db.update("sales_odr_dtl", dtlValues, "id=?", new String[] {id});

                            continue;
                        }
                        // New detail line without an id: insert it
                        dtlValues.put("hdr_id", hdrID);

                        dtlValues.put("created", dateFormat.format(new Date()));
                        dtlValues.put("createdby", MyApplication.USER_ID);

                        dtlValues.put("updated", dateFormat.format(new Date()));
                        dtlValues.put("updatedby", MyApplication.USER_ID);

                        db.insert("sales_odr_dtl", null, dtlValues);
                        dtl_updated_total += 1;

                        continue;
                    }

                    String id = dtl.get("id");

                    dtlValues.put("updated", dateFormat.format(new Date()));
                    dtlValues.put("updatedby", MyApplication.USER_ID);

                    dtl_updated_total += db.update("sales_odr_dtl", dtlValues, "id=?", new String[] {id});
                }

                //Start deleting
                int total_deleted = 0;
                // Deletes run after the upserts in the same transaction. Entries without an id
                // were never stored, so they are skipped.
                for(int a = 0; a < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); a++){
                    Map<String, String> dtl = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(a);
                    if(dtl.get("id") == null || dtl.get("id").trim().isEmpty()){
                        continue;
                    }
                    String id = dtl.get("id");
                    total_deleted += db.delete("sales_odr_dtl", "id=?", new String[] {id});
                }

                Log.v("total detail updated", ""+dtl_updated_total);
                Log.v("total deleted", ""+total_deleted);

                db.setTransactionSuccessful();
                Log.v("Save!", "Save sc");
            }catch(Exception e){
                Log.v(this.toString(), ""+e);
                Log.e(TAG, e.getMessage(), e);

                throw e;
            }
            finally{
                if(db != null){
                    if(db.isOpen()){db.endTransaction();}
                }
            }
        }

        return true;
    }

    /**
     * Removes the header, its detail lines and its mobile_sync entries of type SO in one
     * transaction. It returns false when the connection cannot be opened or any delete throws, and
     * then nothing is removed.
     */
    public boolean deleteSalesOrder(String id){
        if (!initDbConnection()) {
            return false;
        }

        db.beginTransaction();
        try {
            db.delete("sales_odr_hdr", "id=?", new String[] {id});
            db.delete("sales_odr_dtl", "hdr_id=?", new String[] {id});
            // DocumentType.SO is concatenated into a LIKE pattern, so wildcard characters in it
            // would widen the match.
            db.delete("mobile_sync", "doc_id=? AND doc_type LIKE '"+DocumentType.SO+"'", new String[] {id});
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if(db != null){
                if(db.isOpen()) {
                    db.endTransaction();
                }
            }
        }
        return false;
    }

    /**
     * Returns null, not an empty Vector, when no rows match, when the query fails or when there is
     * no connection. Callers must handle null in all three cases.
     */
    /** Each item invoiced to the customer (status 4) between the two dates, with its total quantity in smallest units and net amount. */
    public List<Map<String, Object>> loadSalesHistByItem(Context context, String divisionId, String customerId, org.joda.time.DateTime start, org.joda.time.DateTime end) {
        db = getDbConnection(context);
        if (db == null) return null;
        List<Map<String, Object>> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT i.code, i.description, i.description1, sum(dt.qty * dt.uom_rate), sum(dt.net_amt) " +
                "FROM do_inv_dtl dt INNER JOIN do_inv_hdr dh ON dh.id = dt.hdr_id INNER JOIN item i ON i.id = dt.item_id " +
                "WHERE dh.division_id = ? AND dh.customer_id = ? AND dh.status = 4 AND substr(dh.doc_date, 1, 10) BETWEEN ? AND ? " +
                "GROUP BY dt.item_id ORDER BY i.code", new String[] {String.valueOf(divisionId), String.valueOf(customerId), start.toString("yyyy-MM-dd"), end.toString("yyyy-MM-dd")})) {
            while (c.moveToNext()) {
                Map<String, Object> row = new HashMap<>();
                row.put(ItemModel.CONTENT_URI + "/code", c.getString(0));
                row.put(ItemModel.CONTENT_URI + "/description", c.getString(1));
                row.put(ItemModel.CONTENT_URI + "/description1", c.getString(2));
                row.put("TotalQty", c.getInt(3));
                row.put("UomQty", String.valueOf(c.getInt(3)));
                row.put("TotalAmt", c.getDouble(4));
                rows.add(row);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        return rows;
    }

    /** Same rows as loadPartialHistorySalesHeader (the customer's, or the division's when none is given), for the invoices holding an item whose code or description contains the search text. */
    public Vector<?> loadPartialHistorySalesHeaderByItem(Context context, String divisionId, String customerId, String search) {
        db = getDbConnection(context);
        if (db == null) return null;
        Vector<HashMap<String, String>> rows = new Vector<>();
        String like = "%" + search + "%";
        String[] cols = {"id", "inv_code", "doc_date", "net_amt", "code", "company_name", "symbol", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "disc_amt", "status"};
        try (Cursor c = db.rawQuery("SELECT h.id, h.inv_code, h.doc_date, h.net_amt, cu.code, cu.company_name, cy.symbol, h.disc_percent_01, h.disc_percent_02, h.disc_percent_03, h.disc_percent_04, h.disc_amt, h.status " +
                "FROM do_inv_hdr h INNER JOIN customer cu ON h.customer_id = cu.id LEFT JOIN currency cy ON cy.id = h.currency_id " +
                "WHERE h.division_id = ? AND (? = '' OR h.customer_id = ?) AND h.inv_code != '' AND h.status = 4 AND EXISTS (SELECT 1 FROM do_inv_dtl dt INNER JOIN item i ON i.id = dt.item_id " +
                "WHERE dt.hdr_id = h.id AND (i.code LIKE ? OR i.description LIKE ?)) ORDER BY h.doc_date DESC",
                new String[] {String.valueOf(divisionId), customerId, customerId, like, like})) {
            while (c.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < cols.length; i++) row.put(cols[i], c.getString(i));
                rows.add(row);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        return rows.isEmpty() ? null : rows;
    }

    public Vector<?> loadPartialHistorySalesHeader(Context context, String divisionId, String customerId){
        String querySQL = "";
        HashMap<String, String> hmHistoryHeaderData;
        Vector<HashMap<String, String>> vtHistoryHeaderData = null;

        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        try{
            // The comma join with ON acts as an inner join, so invoices without a customer row are
            // dropped, unlike getSalesOrderHistory. Only status 4 is included here.
            querySQL = "SELECT do_inv_hdr.id, do_inv_hdr.inv_code, do_inv_hdr.doc_date, do_inv_hdr.net_amt, customer.code, customer.company_name, do_inv_hdr.currency_id, do_inv_hdr.disc_percent_01, do_inv_hdr.disc_percent_02, do_inv_hdr.disc_percent_03, do_inv_hdr.disc_percent_04, do_inv_hdr.disc_amt, do_inv_hdr.status " +
                    "FROM do_inv_hdr, customer ON do_inv_hdr.customer_id = customer.id " +
                    "WHERE do_inv_hdr.division_id = ? AND do_inv_hdr.customer_id = ? AND do_inv_hdr.inv_code != '' AND do_inv_hdr.status = 4 " +
                    "ORDER BY do_inv_hdr.doc_date DESC";

            // String.valueOf turns a null id into the text "null", which is bound as a string
            // rather than SQL NULL.
            Cursor c = db.rawQuery(querySQL, new String[] {String.valueOf(divisionId), String.valueOf(customerId)});
            int rows = c.getCount();
            c.moveToFirst();

            if(rows > 0) {
                vtHistoryHeaderData = new Vector<HashMap<String, String>>();
            }

            for(int a=0; a<rows; a++){
                if(c.getString(0) != null){
                    hmHistoryHeaderData = new HashMap<String, String>();
                    hmHistoryHeaderData.put("id", c.getString(0));
                    hmHistoryHeaderData.put("inv_code", c.getString(1));
                    hmHistoryHeaderData.put("doc_date", c.getString(2));
                    hmHistoryHeaderData.put("net_amt", String.valueOf(c.getDouble(3)));
                    hmHistoryHeaderData.put("code", c.getString(4));
                    hmHistoryHeaderData.put("company_name", c.getString(5));

                    // The symbol is looked up per row. When no currency row matches, the "symbol"
                    // key is left out of that map.
                    String currency_id = c.getString(6);
                    String[] currencyColumns = {"symbol"};
                    Cursor cursorCurrency = db.query("currency", currencyColumns, "id=?", new String[] {String.valueOf(currency_id)}, null, null, null);
                    if (cursorCurrency.moveToFirst())
                    hmHistoryHeaderData.put("symbol", cursorCurrency.getString(0));

                    // Unlike getSalesOrderHistory, discounts, disc_amt and status are normalized
                    // through getDouble/getInt. For example, a stored 5 becomes "5.0".
                    hmHistoryHeaderData.put("disc_percent_01", String.valueOf(c.getDouble(7)));
                    hmHistoryHeaderData.put("disc_percent_02", String.valueOf(c.getDouble(8)));
                    hmHistoryHeaderData.put("disc_percent_03", String.valueOf(c.getDouble(9)));
                    hmHistoryHeaderData.put("disc_percent_04", String.valueOf(c.getDouble(10)));
                    hmHistoryHeaderData.put("disc_amt", String.valueOf(c.getDouble(11)));
                    hmHistoryHeaderData.put("status", String.valueOf(c.getInt(12)));
                    cursorCurrency.close();

                    vtHistoryHeaderData.add(a, hmHistoryHeaderData);
                }
                c.moveToNext();
            }

            c.close();
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            vtHistoryHeaderData = null;
        } finally{
            if(db != null){
                if(db.isOpen()) {}
            }
        }

        return vtHistoryHeaderData;
    }

    /**
     * Same shape as loadPartialHistorySalesHeader, but across all customers of the division and
     * for any status above 0. It returns null under the same conditions.
     */
    public Vector<?> loadPartialHistorySalesHeaderByDivision(Context context, String divisionId){

        String querySQL = "";
        HashMap<String, String> hmHistoryHeaderData;
        Vector<HashMap<String, String>> vtHistoryHeaderData = null;

        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        try{
            // The inner join drops invoices whose customer row is missing.
            querySQL = "SELECT do_inv_hdr.id, do_inv_hdr.inv_code, do_inv_hdr.doc_date, do_inv_hdr.net_amt, customer.code, customer.company_name, do_inv_hdr.currency_id, do_inv_hdr.disc_percent_01, do_inv_hdr.disc_percent_02, do_inv_hdr.disc_percent_03, do_inv_hdr.disc_percent_04, do_inv_hdr.disc_amt, do_inv_hdr.status " +
                    "FROM do_inv_hdr, customer ON do_inv_hdr.customer_id = customer.id " +
                    "WHERE do_inv_hdr.division_id = ? AND do_inv_hdr.inv_code != '' AND do_inv_hdr.status > 0 " +
                    "ORDER BY do_inv_hdr.doc_date DESC";

            Cursor c = db.rawQuery(querySQL, new String[] {String.valueOf(divisionId)});
            int rows = c.getCount();
            c.moveToFirst();

            if(rows > 0) {
                vtHistoryHeaderData = new Vector<HashMap<String, String>>();
            }

            for(int a=0; a<rows; a++){
                if(c.getString(0) != null){
                    hmHistoryHeaderData = new HashMap<String, String>();
                    hmHistoryHeaderData.put("id", c.getString(0));
                    hmHistoryHeaderData.put("inv_code", c.getString(1));
                    hmHistoryHeaderData.put("doc_date", c.getString(2));
                    hmHistoryHeaderData.put("net_amt", String.valueOf(c.getDouble(3)));
                    hmHistoryHeaderData.put("code", c.getString(4));
                    hmHistoryHeaderData.put("company_name", c.getString(5));

                    String currency_id = c.getString(6);
                    String[] currencyColumns = {"symbol"};
                    // One extra query per row. The "symbol" key is left out when the currency id
                    // has no match.
                    Cursor cursorCurrency = db.query("currency", currencyColumns, "id=?", new String[] {String.valueOf(currency_id)}, null, null, null);
                    if (cursorCurrency.moveToFirst())
                        hmHistoryHeaderData.put("symbol", cursorCurrency.getString(0));

                    hmHistoryHeaderData.put("disc_percent_01", String.valueOf(c.getDouble(7)));
                    hmHistoryHeaderData.put("disc_percent_02", String.valueOf(c.getDouble(8)));
                    hmHistoryHeaderData.put("disc_percent_03", String.valueOf(c.getDouble(9)));
                    hmHistoryHeaderData.put("disc_percent_04", String.valueOf(c.getDouble(10)));
                    hmHistoryHeaderData.put("disc_amt", String.valueOf(c.getDouble(11)));
                    hmHistoryHeaderData.put("status", String.valueOf(c.getInt(12)));
                    cursorCurrency.close();

                    vtHistoryHeaderData.add(a, hmHistoryHeaderData);
                }
                c.moveToNext();
            }

            c.close();
        } catch(Exception e) {
            Log.e(TAG, e.getMessage(), e);
            vtHistoryHeaderData = null;
        } finally{
            if(db != null){
                if(db.isOpen()) {}
            }
        }

        return vtHistoryHeaderData;
    }


	/**
	 * Reads sales orders, invoices and sales summaries from the local database. Each row is returned
	 * as a map of strings keyed by the names the screens read.
	 */

    /**
     * Returns this customer's sales orders in one division, oldest id first. Returns null when
     * there is no connection, when nothing matches, and when the query fails, so callers can't
     * tell these apart.
     */
    public Vector<?> loadPartialSalesHeaderByCust(Context ctx,String DivisionID,String CustomerID){
        db = this.getDbConnection(ctx);
        if(db == null){
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }
        Vector recordSet = null;
        try{
            String sql = "SELECT sales_odr_hdr.id, sales_odr_hdr.doc_code, sales_odr_hdr.doc_date, ";
            sql += "sales_odr_hdr.net_amt, customer.code, customer.company_name, sales_odr_hdr.currency_id, ";
            sql += "sales_odr_hdr.disc_percent_01, sales_odr_hdr.disc_percent_02, "; 
            sql += "sales_odr_hdr.disc_percent_03, sales_odr_hdr.disc_percent_04, ";
            sql += "sales_odr_hdr.disc_amt, sales_odr_hdr.status, sales_odr_hdr.customer_id ";
            sql += "FROM sales_odr_hdr, customer ON sales_odr_hdr.customer_id = customer.id ";
            sql += "WHERE ";
            sql += "sales_odr_hdr.division_id = ?";
            sql += " AND sales_odr_hdr.customer_id = ?";
            sql += " ORDER BY sales_odr_hdr.id ASC";
            
            // String.valueOf turns a null id into the text "null", which matches no row.
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(DivisionID), String.valueOf(CustomerID)});
            int totalRec = cursor.getCount();
            cursor.moveToFirst();
            if(totalRec > 0){
                recordSet = new Vector();
            }

            for(int i = 0; i < totalRec; i++){
                if(cursor.getString(0) != null){
                
                    HashMap<String, String> hash = new HashMap();
                    hash.put("id", cursor.getString(0));      
                    hash.put("doc_code", cursor.getString(1));   
                    hash.put("doc_date", cursor.getString(2));   
                    hash.put("net_amt", String.valueOf(cursor.getDouble(3)));
                    hash.put("code", cursor.getString(4));
                    hash.put("company_name", cursor.getString(5));
                    String temp = cursor.getString(6);
                    String[] returnStr = {"symbol"};
                    // Looks up the currency symbol once per row. The "symbol" key is set only when
                    // a currency row is found. A null currency_id builds "id=null", which matches
                    // nothing.
                    Cursor tempCursor = db.query("currency", returnStr, "id=" + temp, null, null, null, null);
                    if(tempCursor.moveToFirst())
                    	hash.put("symbol", tempCursor.getString(0));
                    hash.put("disc_percent_01", String.valueOf(cursor.getDouble(7)));
                    hash.put("disc_percent_02", String.valueOf(cursor.getDouble(8)));
                    hash.put("disc_percent_03", String.valueOf(cursor.getDouble(9)));
                    hash.put("disc_percent_04", String.valueOf(cursor.getDouble(10)));
                    hash.put("disc_amt", String.valueOf(cursor.getDouble(11)));
                    // String.valueOf keeps a null status or customer_id as the text "null", not as
                    // a missing value.
                    hash.put("status", String.valueOf(cursor.getString(12)));
                    hash.put("customer_id", String.valueOf(cursor.getString(13)));
                    tempCursor.close();
                    recordSet.add(i, hash);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }catch(Exception e){
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        finally {
            if(db != null)
            	db.isOpen();
        }
        return recordSet;
    }

    /**
     * Same order list as above, but it filters by customer only, in every division. It has no
     * status or customer_id keys.
     */
    public List<Map<String, String>> loadPartialSalesHeaderByCust(String customerId){
        String sql = "SELECT sales_odr_hdr.id, sales_odr_hdr.doc_code, sales_odr_hdr.doc_date, ";
        sql += "sales_odr_hdr.net_amt, customer.code, customer.company_name, sales_odr_hdr.currency_id, ";
        sql += "sales_odr_hdr.disc_percent_01, sales_odr_hdr.disc_percent_02, ";
        sql += "sales_odr_hdr.disc_percent_03, sales_odr_hdr.disc_percent_04, ";
        sql += "sales_odr_hdr.disc_amt ";
        sql += "FROM sales_odr_hdr, customer ON sales_odr_hdr.customer_id = customer.id ";
        sql += "WHERE ";
        sql += "sales_odr_hdr.customer_id = ?";
        sql += " ORDER BY sales_odr_hdr.id ASC";

        return this.queryForModels(sql, new QueryParams(customerId).toParams(), cursor -> {
            Map<String, String> hash = new ArrayMap<>();
            hash.put("id", cursor.getString(0));
            hash.put("doc_code", cursor.getString(1));
            hash.put("doc_date", cursor.getString(2));
            hash.put("net_amt", String.valueOf(cursor.getDouble(3)));
            hash.put("code", cursor.getString(4));
            hash.put("company_name", cursor.getString(5));

            String temp = cursor.getString(6);
            String[] returnStr = {"symbol"};
            Cursor tempCursor = db.query("currency", returnStr, "id=" + temp, null, null, null, null);
            if(tempCursor.moveToFirst()) {
              hash.put("symbol", tempCursor.getString(0));
            }
            tempCursor.close();

            hash.put("disc_percent_01", String.valueOf(cursor.getDouble(7)));
            hash.put("disc_percent_02", String.valueOf(cursor.getDouble(8)));
            hash.put("disc_percent_03", String.valueOf(cursor.getDouble(9)));
            hash.put("disc_percent_04", String.valueOf(cursor.getDouble(10)));
            hash.put("disc_amt", String.valueOf(cursor.getDouble(11)));

            return hash;
        });
    }
    
    // Get Item Price History by Customer and Division ID, and Item ID 
    public Vector<HashMap<String,String>> loadItemPriceHistoryByCustDivItemID(Context ctx,String ItemID,String CustomerID, String DivisionID, String BranchID){
        db = this.getDbConnection(ctx);
        if(db == null){
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }
        Vector<HashMap<String,String>> recordSet = null;
        HashMap<String,String> hash;
        try{
        	String sql = "SELECT do_inv_dtl.item_id, currency.symbol, do_inv_dtl.price, ";
        	sql += "do_inv_dtl.net_local_amt, do_inv_dtl.disc_local_amt, ";
            sql += "do_inv_dtl.qty, uom.code, do_inv_hdr.inv_code, ";
            sql += "do_inv_hdr.doc_date, do_inv_dtl.tax_amt, tax_group.code, tax_group.rate, do_inv_dtl.id, ";
            sql += "do_inv_dtl.disc_percent_01, do_inv_dtl.disc_percent_02, do_inv_dtl.disc_percent_03, do_inv_dtl.disc_percent_04 ";
            sql += "FROM do_inv_dtl ";
            sql += "JOIN do_inv_hdr ON do_inv_dtl.hdr_id = do_inv_hdr.id ";
            sql += "JOIN uom ON do_inv_dtl.uom_id = uom.id ";
            sql += "JOIN currency ON do_inv_hdr.currency_id = currency.id ";
            sql += "LEFT JOIN tax_group ON do_inv_dtl.tax_group_id = tax_group.id ";
            sql += "WHERE do_inv_hdr.division_id = ?";
            sql += " AND do_inv_hdr.customer_id = ?";
            sql += " AND do_inv_dtl.item_id = ?";
            sql += " AND do_inv_hdr.branch_id = ?";
            // Only invoices with status 4 are counted. The sales history and all summary queries
            // below use the same filter.
            sql += " AND do_inv_hdr.status = 4";
            sql += " ORDER BY do_inv_hdr.doc_date DESC";
            
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(DivisionID), String.valueOf(CustomerID),
                    String.valueOf(ItemID), String.valueOf(BranchID)});
            int totalRec = cursor.getCount();
            cursor.moveToFirst();
            if(totalRec > 0){
                recordSet = new Vector<>();
            }
            
            for(int i = 0; i < totalRec; i++){
                if(cursor.getString(0) != null){
                    hash = new HashMap<>();
                    hash.put("item_id", cursor.getString(0));
                    hash.put("symbol", cursor.getString(1));
                    hash.put("price", cursor.getString(2));
                    hash.put("net_local_amt", cursor.getString(3));
                    hash.put("disc_local_amt", cursor.getString(4));
                    hash.put("qty", cursor.getString(5));
                    // "code" here holds the unit-of-measure code, not a customer or item code.
                    hash.put("code", cursor.getString(6));
                    hash.put("inv_code", cursor.getString(7));
                    hash.put("doc_date", cursor.getString(8));
                    // The column is tax_amt but the key is tax_local_amt. Callers read it by the
                    // key.
                    hash.put("tax_local_amt", cursor.getString(9));
                    hash.put("TAX_CODE", cursor.getString(10));
                    hash.put("TAX_RATE", cursor.getString(11));
                    hash.put("INVOICE_DTL_ID", cursor.getString(12));
                    hash.put("disc_percent_01", cursor.getString(13));
                    hash.put("disc_percent_02", cursor.getString(14));
                    hash.put("disc_percent_03", cursor.getString(15));
                    hash.put("disc_percent_04", cursor.getString(16));
                    recordSet.add(i, hash);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }catch(Exception e){
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        finally {
            if(db != null)
            	db.isOpen();
        }
        return recordSet;
    }
    
    // get Qty Sold by Customer and Division ID, and Item ID for the current and previous 3 months 
    public Vector<HashMap<String,String>> loadItemSalesHistoryByCustDivItemID(Context ctx, String ItemID, String CustomerID, String DivisionID, String BranchID){
        db = this.getDbConnection(ctx);
        if(db == null){
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }
        Vector<HashMap<String,String>> recordSet = new Vector<>();
        HashMap<String,String> hash;
        try{
        	Date currentDate = new Date();
        	Date previousMonthA = new Date();
        	Date previousMonthB = new Date();
        	Date previousMonthC = new Date();
        	
        	// Keys are Calendar.MONTH values (0–11), in insertion order from this month back. For
        	// example, run on 2024-03-15 the keys are 2, 1, 0, 11. The output rows keep that
        	// order, newest month first. Four consecutive months never share a month number, so
        	// keying by month alone cannot mix them up.
        	LinkedHashMap<Integer, Double> historyMap = new LinkedHashMap<>();
        	Calendar cal = Calendar.getInstance();
        	cal.setTime(currentDate);
        	historyMap.put(cal.get(Calendar.MONTH), 0.0);
        	
        	// Each earlier month is moved back first and then set to day 1, so a day like the 31st
        	// is clamped by add() before it is reset. Minutes and seconds are not cleared, but
        	// these dates are only formatted by day or used for their month.
        	cal.setTime(previousMonthA);
        	cal.add(Calendar.MONTH, -1);
        	cal.set(Calendar.DATE, 1);
        	cal.set(Calendar.HOUR_OF_DAY,0);
        	Date previousMonthADate = cal.getTime();
        	historyMap.put(cal.get(Calendar.MONTH), 0.0);
        	
        	cal.setTime(previousMonthB);
        	cal.add(Calendar.MONTH, -2);
        	cal.set(Calendar.DATE, 1);
        	cal.set(Calendar.HOUR_OF_DAY,0);
        	Date previousMonthBDate = cal.getTime();
        	historyMap.put(cal.get(Calendar.MONTH), 0.0);
        	
        	cal.setTime(previousMonthC);
        	cal.add(Calendar.MONTH, -3);
        	cal.set(Calendar.DATE, 1);
        	cal.set(Calendar.HOUR_OF_DAY,0);
        	Date previousMonthCDate = cal.getTime();
        	historyMap.put(cal.get(Calendar.MONTH), 0.0);
        	
        	// Digits are not pattern letters, so "00:00:00" is literal text. Every formatted value
        	// has a midnight time, e.g. "2023-12-01 00:00:00".
        	SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

        	// The quantity is multiplied by uom_rate so lines entered in different units add up in
        	// one unit.
        	String sql = "SELECT do_inv_dtl.item_id, do_inv_hdr.doc_date, (do_inv_dtl.qty * do_inv_dtl.uom_rate) AS total_qty ";
            sql += "FROM do_inv_dtl ";
            sql += "JOIN do_inv_hdr ON do_inv_dtl.hdr_id = do_inv_hdr.id ";
            sql += " WHERE do_inv_hdr.division_id = ?";
            sql += " AND do_inv_hdr.branch_id = ?";
            sql += " AND do_inv_hdr.status = 4";
            sql += " AND do_inv_hdr.inv_code != ''";
            sql += " AND do_inv_hdr.customer_id = ?";
            sql += " AND do_inv_dtl.item_id = ?";
            // The dates go into the SQL as text, and doc_date is compared as a string. This orders
            // correctly only because "yyyy-MM-dd HH:mm:ss" text sorts in time order. With the
            // example above, the range is '2023-12-01 00:00:00' to '2024-03-15 00:00:00'.
            sql += " AND (do_inv_hdr.doc_date <= '" + fmt.format(currentDate) +
                    "' AND do_inv_hdr.doc_date >= '" + fmt.format(previousMonthCDate) + "')";
            sql += " ORDER BY do_inv_hdr.doc_date";
            
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(DivisionID), String.valueOf(BranchID),
                    String.valueOf(CustomerID), String.valueOf(ItemID)});
            int totalRec = cursor.getCount();
            cursor.moveToFirst();

            for(int i = 0; i < totalRec; i++){
                if(cursor.getString(0) != null){
                	
                  cursor.getString(0);
                  String docDate = cursor.getString(1);
                  double qty = cursor.getDouble(2);
                  
                  // The parse must match the literal " 00:00:00", so doc_date must carry a
                  // midnight time. Any other time makes parse throw, and the whole method returns
                  // null.
                  cal.setTime(fmt.parse(docDate));
                  int month = cal.get(Calendar.MONTH);
                  
                  // The date range keeps every row inside the four months that are already keys,
                  // so get() finds a value here.
                  qty = historyMap.get(month) + qty;
                  historyMap.put(month, qty);
                }
                cursor.moveToNext();
            }
            cursor.close();
              
            Iterator<Map.Entry<Integer, Double>> it = historyMap.entrySet().iterator();
            while(it.hasNext()){
            	hash = new HashMap<>();
            	Map.Entry<Integer, Double> pair = it.next();
            	int month = pair.getKey();
            	// Each key is matched against the four dates to get its year as well, e.g. month
            	// 11 becomes "Dec 2023". The label stays empty only if no date matches.
            	String monthLabel = "";
            	SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");
            	cal = Calendar.getInstance();
            	cal.setTime(previousMonthCDate);
            	if(month == cal.get(Calendar.MONTH)){
            		monthLabel = sdf.format(cal.getTime().getTime());
            	}
            	cal.setTime(previousMonthBDate);
            	if(month == cal.get(Calendar.MONTH)){
            		monthLabel = sdf.format(cal.getTime().getTime());
            	}
            	cal.setTime(previousMonthADate);
            	if(month == cal.get(Calendar.MONTH)){
            		monthLabel = sdf.format(cal.getTime().getTime());
            	}
            	cal.setTime(currentDate);
            	if(month == cal.get(Calendar.MONTH)){
            		monthLabel = sdf.format(cal.getTime().getTime());
            	}
            	hash.put("MONTH", monthLabel);
            	hash.put("TOTAL_QTY", pair.getValue().toString());
            	recordSet.add(hash);
            }
        }catch(Exception e){
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        finally {
            if(db != null)
            	db.isOpen();
        }
        return recordSet;
    }
    
    private String getCurrencySymbol(){
    	// Takes the symbol of the lowest-id currency for every summary, whatever each invoice's
    	// currency is. Returns an empty string when the table is empty.
    	String symbol = queryForModel("SELECT symbol FROM currency ORDER BY id ASC LIMIT 1", null, cursor -> cursor.getString(0));

    	return (symbol != null ? symbol : "");
    }

    /**
     * Each where.add with a "?" is followed straight away by its addParam. The placeholders and
     * bound values must stay in the same order.
     */
    public Map<String, String> findTotalSales(SummaryCriteria criteria){
        String symbol = this.getCurrencySymbol();
        List<String> where = new ArrayList<>();
        QueryParams param = new QueryParams();
        if(criteria.getDivisionId() != null){
            where.add("division_id = ?");
            param.addParam(MyApplication.SELECTED_DIVISION);
        }

        where.add("status = 4");
        where.add("salesman_id = ?");
        param.addParam(MyApplication.USER_ID);

        if("v".equalsIgnoreCase(criteria.getOrderType())){
            where.add("order_type = ?");
        }else{
            where.add("order_type != ?");
        }
        // "v" is bound in both branches. Either exactly the "v" orders are selected, or, for any
        // other type including null, they are all left out.
        param.addParam("v");

        if(criteria.getDate() != null){
            where.add("date(doc_date) = ?");
            param.addParam(criteria.getDate());
        }

        where.add("inv_code <> ''");

        // Only "c" or "r" narrow by sales type. Null or any other value applies no sales-type
        // filter.
        if(Arrays.asList("c", "r").contains(criteria.getSalesType())){
            where.add("sales_type = ?");
            param.addParam(criteria.getSalesType());
        }


        // An aggregate without GROUP BY always returns one row. IFNULL turns the sums over no rows
        // into 0 instead of NULL.
        String sql = "SELECT IFNULL(SUM(net_local_amt), 0), IFNULL(SUM(net_local_amt - tax_local_amt), 0)" +
                " FROM do_inv_hdr WHERE " + String.join(" AND ", where);
        return this.queryForModel(sql, param.toParams(), cursor -> {
            Map<String, String> hash = new ArrayMap<>();
            hash.put("TotalAmt", cursor.getString(0));
            hash.put("TotalTaxableAmt", cursor.getString(1));
            hash.put("symbol", symbol);

            return hash;
        });
    }

    public List<Map<String, String>> findSalesByCust(SummaryCriteria criteria){
        String symbol = this.getCurrencySymbol();
        List<String> where = new ArrayList<>();
        QueryParams param = new QueryParams();
        if(criteria.getDivisionId() != null){
            where.add("h.division_id = ?");
            param.addParam(MyApplication.SELECTED_DIVISION);
        }

        where.add("h.status = 4");
        where.add("h.salesman_id = ?");
        param.addParam(MyApplication.USER_ID);

        if("v".equalsIgnoreCase(criteria.getOrderType())){
            where.add("h.order_type = ?");
        }else{
            where.add("h.order_type != ?");
        }
        param.addParam("v");

        if(criteria.getDate() != null){
            where.add("date(h.doc_date) = ?");
            param.addParam(criteria.getDate());
        }
        where.add("h.inv_code <> ''");

        if(Arrays.asList("c", "r").contains(criteria.getSalesType())){
            where.add("h.sales_type = ?");
            param.addParam(criteria.getSalesType());
        }


        String sql = "SELECT c.code, c.company_name, SUM(h.net_local_amt) , SUM(h.net_local_amt - h.tax_local_amt)" +
                " FROM do_inv_hdr AS h JOIN customer AS c ON h.customer_id = c.id " +
                "WHERE " + String.join(" AND ", where) + "GROUP BY h.customer_id ORDER BY c.code";
        return this.queryForModels(sql, param.toParams(), cursor -> {
            Map<String, String> hash = new ArrayMap<>();
            hash.put("code", cursor.getString(0));
            hash.put("company_name", cursor.getString(1));
            hash.put("TotalAmt", cursor.getString(2));
            hash.put("TotalTaxableAmt", cursor.getString(3));
            hash.put("symbol", symbol);

            return hash;
        });
    }

    /**
     * Totals come from detail lines, grouped by item code when the criteria says "Item" and by
     * item group code for any other value.
     */
    public List<Map<String, String>> findSalesByItem(SummaryCriteria criteria){
        String symbol = this.getCurrencySymbol();
        List<String> where = new ArrayList<>();
        QueryParams param = new QueryParams();
        if(criteria.getDivisionId() != null){
            where.add("h.division_id = ?");
            param.addParam(MyApplication.SELECTED_DIVISION);
        }

        where.add("h.status = 4");
        where.add("h.salesman_id = ?");
        param.addParam(MyApplication.USER_ID);

        if("v".equalsIgnoreCase(criteria.getOrderType())){
            where.add("h.order_type = ?");
        }else{
            where.add("h.order_type != ?");
        }
        param.addParam("v");

        if(criteria.getDate() != null){
            where.add("date(h.doc_date) = ?");
            param.addParam(criteria.getDate());
        }

        where.add("h.inv_code <> ''");

        if(Arrays.asList("c", "r").contains(criteria.getSalesType())){
            where.add("h.sales_type = ?");
            param.addParam(criteria.getSalesType());
        }
        String selectFrom, groupBy;
        if(!"Item".equalsIgnoreCase(criteria.getGroupBy())){
            selectFrom = "ig.code, ig.description, ";
            groupBy = "ig.code";
        }else{
            selectFrom = "i.code, i.description, ";
            groupBy = "i.code";
        }


        String join;
        // "Item Group" and any unrecognised value fall back to item_group. The ig join is added
        // even when grouping by item, where its columns are not selected.
        if("Item Group 1".equalsIgnoreCase(criteria.getGroupBy())){
            join = "LEFT JOIN item_group_1 AS ig ON i.item_group_01_id = ig.id ";
        }else if("Item Group 2".equalsIgnoreCase(criteria.getGroupBy())){
            join = "LEFT JOIN item_group_2 AS ig ON i.item_group_02_id = ig.id ";
        }else{
            join = "LEFT JOIN item_group AS ig ON i.item_group_id = ig.id ";
        }


        // LEFT JOINs keep lines whose item or group is missing. They are summed together under a
        // null code.
        String sql = "SELECT " + selectFrom + " SUM(d.net_local_amt) , SUM(d.net_local_amt - d.tax_local_amt)" +
                " FROM do_inv_hdr AS h LEFT JOIN do_inv_dtl AS d ON h.id = d.hdr_id LEFT JOIN item AS i ON i.id = d.item_id " +
                join + "WHERE " + String.join(" AND ", where) + " GROUP BY " + groupBy + " ORDER BY " + groupBy;
        return this.queryForModels(sql, param.toParams(), cursor -> {
            Map<String, String> hash = new ArrayMap<>();
            hash.put("code", cursor.getString(0));
            hash.put("description", cursor.getString(1));
            hash.put("TotalAmt", cursor.getString(2));
            hash.put("TotalTaxableAmt", cursor.getString(3));
            hash.put("symbol", symbol);

            return hash;
        });
    }

    /**
     * Returns one row per item or group and customer pair, ordered by header code, then customer
     * code. The rows come sorted so they can be shown under each header.
     */
    public List<Map<String, String>> findSalesByItemGroup(SummaryCriteria criteria){
        String symbol = this.getCurrencySymbol();

        List<String> where = new ArrayList<>();
        QueryParams params = new QueryParams();

        List<String> joins = new ArrayList<>();
        joins.add("LEFT JOIN do_inv_dtl AS d ON h.id = d.hdr_id");
        joins.add("LEFT JOIN item AS i ON i.id = d.item_id");
        joins.add("LEFT JOIN customer AS c ON h.customer_id = c.id");

        if(criteria.getDivisionId() != null){
            where.add("h.division_id = ?");
            params.addParam(MyApplication.SELECTED_DIVISION);
        }

        where.add("h.status = 4");
        where.add("h.salesman_id = ?");
        params.addParam(MyApplication.USER_ID);

        if("v".equalsIgnoreCase(criteria.getOrderType())){
            where.add("order_type = ?");
        }else{
            where.add("order_type != ?");
        }
        params.addParam("v");

        if(criteria.getDate() != null){
            where.add("date(h.doc_date) = ?");
            params.addParam(criteria.getDate());
        }

        where.add("h.inv_code <> ''");

        String headerColCode, headerColDesc, groupByCol;
        // For "Item" no ig join is added below, because only i columns are selected.
        if("Item".equalsIgnoreCase(criteria.getGroupBy())){
            headerColCode = "i.code";
            headerColDesc = "i.description";

            groupByCol = "i.id, c.id";
        }else{
            headerColCode = "ig.code";
            headerColDesc = "ig.description";

            groupByCol = "ig.id, c.id";
        }

        // The ig alias is joined only for these three group names.
        if("Item Group 1".equalsIgnoreCase(criteria.getGroupBy())){
            joins.add("LEFT JOIN item_group_1 AS ig ON i.item_group_01_id = ig.id");
        }else if("Item Group 2".equalsIgnoreCase(criteria.getGroupBy())){
            joins.add("LEFT JOIN item_group_2 AS ig ON i.item_group_02_id = ig.id");
        }else if("Item Group".equalsIgnoreCase(criteria.getGroupBy())){
            joins.add("LEFT JOIN item_group AS ig ON i.item_group_id = ig.id");
        }

        String groupByQuery = " GROUP BY " + groupByCol + " ORDER BY headerCode, c.code";

        String sql = "SELECT " + headerColCode + " as headerCode, " + headerColDesc + " as headerDesc, " +
                "c.code, c.company_name, SUM(d.net_local_amt), SUM(d.net_local_amt - d.tax_local_amt) AS total_net_local_amt_excl_tax " +
                "FROM do_inv_hdr AS h " +
                (joins.isEmpty()? "" : TextUtils.join(" ", joins) + " ") +
                "WHERE " + TextUtils.join(" AND ", where) + groupByQuery;
        return this.queryForModels(sql, params.toParams(), cursor -> {
            Map<String, String> hash = new ArrayMap<>();
            String headerCode = cursor.getString(0);
            String headerDesc = cursor.getString(1);
            // Lines whose item has no group come back with null header columns, shown as the text
            // "Null".
            hash.put("HdrLblCode", headerCode != null? headerCode: "Null");
            hash.put("HdrLblDescription", headerDesc != null? headerDesc: "Null");

            // Customer keys are built from CustomerModel.CONTENT_URI plus "/code" and
            // "/company_name". Readers must build the same strings.
            hash.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(2));
            hash.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(3));
            hash.put("TotalAmt", cursor.getString(4));
            hash.put("TotalTaxableAmt", cursor.getString(5));
            hash.put("symbol", symbol);

            return hash;
        });
    }


	/**
	 * Reads and writes rows of the do_inv_hdr and do_inv_dtl tables, handing each row back as a map of
	 * strings keyed by column name.
	 */

	/**
	 * Lists headers with status 0 whose sales type matches regardless of case, ordered by id. They
	 * are limited to one division unless flagAllDivision is true. Returns null on no connection
	 * (after a toast), on no rows, or on any error, so callers must test for null rather than for
	 * an empty vector.
	 */
	public Vector<?> loadPartial_DO_Invoice_Header(Context context,
			String salesType, String divisionId, Boolean flagAllDivision) {
		db = this.getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		HashMap<String, String> data;
		Vector<HashMap<String, String>> vecMap = null;
		String sql = "";

		try {
			// The division placeholder exists only when flagAllDivision is false, and the args
			// array below must keep the same count and order. A null flag fails unboxing inside
			// the try and ends in the catch, which returns null.
			sql = "SELECT do_inv_hdr.id, do_inv_hdr.do_code, do_inv_hdr.inv_code, do_inv_hdr.doc_date, "
						+ "do_inv_hdr.net_amt, customer.code, customer.company_name, do_inv_hdr.sales_type, "
						+ "do_inv_hdr.currency_id, do_inv_hdr.disc_percent_01, do_inv_hdr.disc_percent_02, "
						+ "do_inv_hdr.disc_percent_03, do_inv_hdr.disc_percent_04, do_inv_hdr.disc_amt "
						+ "FROM do_inv_hdr, customer ON do_inv_hdr.customer_id = customer.id "
						+ "WHERE lower(do_inv_hdr.sales_type) = lower(?)" + (flagAllDivision == true? "" : " AND do_inv_hdr.division_id = ?")
						+ " AND do_inv_hdr.status = 0"
						+ " ORDER BY do_inv_hdr.id ASC";
			// Values are bound as text, the same as the quoted literals they replace
			String[] args = flagAllDivision == true ? new String[] { String.valueOf(salesType) }
					: new String[] { String.valueOf(salesType), String.valueOf(divisionId) };
			Cursor c = db.rawQuery(sql, args);
			int count = c.getCount();			
			c.moveToFirst();
			// No rows gives null, not an empty vector.
			if (count > 0) {
				vecMap = new Vector<HashMap<String, String>>();
			} else {
				vecMap = null;
			}
			for (int i = 0; i < count; i++) {				
				if (c.getString(0) != null) {
					data = new HashMap<String, String>();
					data.put("id",				c.getString(0));
					data.put("do_code",			c.getString(1));
					data.put("inv_code", 		c.getString(2));
					data.put("doc_date",		c.getString(3));
					// net_amt is read as a double and turned back into text, so a stored 12 comes
					// out as "12.0".
					data.put("net_amt",			String.valueOf(c.getDouble(4)));
					data.put("code",			c.getString(5));
					data.put("company_name",	c.getString(6));
					data.put("sales_type",		c.getString(7));
					String currId = c.getString(8);
					// When no currency row matches, the "symbol" key is simply absent from this
					// row's map.
					Cursor c_curr = db.query("currency", new String[] { "symbol" }, "id=" + currId, null, null, null, null);
					if (c_curr.moveToFirst()) {
						data.put("symbol", c_curr.getString(0));
					}
					data.put("disc_percent_01",		c.getString(9));
					data.put("disc_percent_02",			c.getString(10));
					data.put("disc_percent_03",		c.getString(11));
					data.put("disc_percent_04",	c.getString(12));
					data.put("disc_amt",		c.getString(13));
					c_curr.close();

					// Rows are added at the cursor position, so list order follows do_inv_hdr.id
					// ascending.
					vecMap.add(i, data);
				}
				c.moveToNext();
			}
			c.close();

		} catch(Exception ex) {
			Log.e(TAG,
					ex.getMessage(), ex);
			return null;
		} finally {
            if (db != null) {
                db.isOpen();
            }
        }
		return vecMap;
	}
	
	/**
	 * Returns the single header with this id, with keys named after the selected columns. Returns
	 * null when there is no connection, no such row, or an error.
	 */
	public Map<String, String> load_DO_Invoice_HeaderById(String hdrId) {
		Map<String, String> map = null;
		Cursor c = null;
		if (!initDbConnection()) {
			return null;
		}
		try {
			map = null;
			c = db.query("do_inv_hdr", new String[] { "id", "division_id", "company_id", "do_code", "inv_code", "ref_code",
					"doc_date", "customer_id", "term_id", "branch_id", "currency_id", "currency_rate", "disc_percent_01",
					"disc_percent_02", "disc_percent_03", "disc_percent_04", "del_address_01", "del_address_02", "del_address_03",
					"del_address_04", "del_postcode", "del_attention", "del_fax_01", "del_fax_02", "del_phone_01", "del_phone_02",
					"bill_address_01", "bill_address_02", "bill_address_03", "bill_address_04", "bill_postcode", "bill_attention",
					"bill_fax_01", "bill_fax_02", "bill_phone_01", "bill_phone_02", "branch_code", "remark_01", "tax_group_id",
					"description", "area_id", "area_code", "due_date"}, 
				"id=" + hdrId, null, null, null, null);
			
			// Only the first row is read; the id filter is expected to match at most one.
			if (c.moveToFirst()) {
				map = new HashMap<String, String>();
				map.put("id", c.getString(0));
				map.put("division_id", c.getString(1));
				map.put("company_id", c.getString(2));
				map.put("do_code", c.getString(3));
				map.put("inv_code", c.getString(4));
				map.put("ref_code", c.getString(5));
				map.put("doc_date", c.getString(6));
				map.put("customer_id", c.getString(7));
				map.put("term_id", c.getString(8));
				map.put("branch_id", c.getString(9));
				map.put("currency_id", c.getString(10));
				map.put("currency_rate", c.getString(11));
				map.put("disc_percent_01", c.getString(12));
				map.put("disc_percent_02", c.getString(13));
				map.put("disc_percent_03", c.getString(14));
				map.put("disc_percent_04", c.getString(15));
				
				map.put("del_address_01", c.getString(16));
				map.put("del_address_02", c.getString(17));
				map.put("del_address_03", c.getString(18));
				map.put("del_address_04", c.getString(19));
				map.put("del_postcode", c.getString(20));
				map.put("del_attention", c.getString(21));
				map.put("del_fax_01", c.getString(22));
				map.put("del_fax_02", c.getString(23));
				map.put("del_phone_01", c.getString(24));
				map.put("del_phone_02", c.getString(25));
				map.put("bill_address_01", c.getString(26));
				map.put("bill_address_02", c.getString(27));
				map.put("bill_address_03", c.getString(28));
				map.put("bill_address_04", c.getString(29));
				map.put("bill_postcode", c.getString(30));
				map.put("bill_attention", c.getString(31));
				map.put("bill_fax_01", c.getString(32));
				map.put("bill_fax_02", c.getString(33));
				map.put("bill_phone_01", c.getString(34));
				map.put("bill_phone_02", c.getString(35));
				map.put("branch_code", c.getString(36));
				map.put("remark_01", c.getString(37));
				map.put("tax_group_id", c.getString(38));
				map.put("description", c.getString(39));
				map.put("area_id", c.getString(40));
				map.put("area_code", c.getString(41));
				map.put("due_date", c.getString(42));
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			this.closeCursors(c);
		}
		return map;
	}
	
	/**
	 * Loads every detail line of one header. Returns null on no connection (after a toast), on no
	 * lines, or on any error.
	 */
	public Vector<Map<String, String>> load_DO_Invoice_DetailsById(final Context ctx, final String hdrId) {
		db = this.getDbConnection(ctx);
		if (db == null ) {
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}
		
		Vector<Map<String, String>> vecDetail = null;		
		Map<String, String> map = null;
		Cursor c = null;
		
		Log.v(TAG, "Num of ");
		
		try {
			// promotion_hdr_id appears twice in this list, at index 9 and 21. The second put
			// replaces the first with the same column's value.
			c = db.query("do_inv_dtl", new String[] { "id", "hdr_id", "line_no", "item_id", 
					"location_id", "uom_id",		"uom_rate",		"price",
					"shelf_id",	"promotion_hdr_id",	 "del_date",       "qty",            
					"disc_percent_01",		"disc_percent_02", "disc_percent_03",            
					"disc_percent_04",		"disc_amt",		"net_amt",		"remark",            
					"foc_flag",		"promo_uuid",		"promotion_hdr_id", "promo_qty",		"order_amt",
				}, "hdr_id=" + hdrId, null, null, null, null);
			int count = c.getCount();
			c.moveToFirst();
			
			if (count > 0) {
				vecDetail = new Vector<Map<String, String>>();
			} else {
				vecDetail = null;
			}
			
			for (int i = 0; i < count; i++) {
				if (c.getString(0) != null) {
					// A new random UUID is made on every load, so the "UUID" key differs between
					// two loads of the same line and cannot be used to find a row again.
					String uuid = String.valueOf(UUID.randomUUID());
					
					map = new HashMap<String, String>();
					map.put("UUID",		uuid);
					map.put("id", 		c.getString(0));
					map.put("hdr_id",	c.getString(1));
					map.put("line_no",	c.getString(2));
					String itemId = c.getString(3);
					map.put("item_id", 	itemId);
					map.put("location_id", 		c.getString(4));
					String uomId = c.getString(5);
					map.put("uom_id",		uomId);
					
					map.put("uom_rate",	c.getString(6));
					map.put("price", c.getString(7));
					map.put("shelf_id", c.getString(8));
					map.put("promotion_hdr_id", c.getString(9));
					map.put("del_date", c.getString(10));
					map.put("qty", c.getString(11));
					
					map.put("disc_percent_01", c.getString(12));
					map.put("disc_percent_02", c.getString(13));
					map.put("disc_percent_03", c.getString(14));
					map.put("disc_percent_04", c.getString(15));
					
					map.put("disc_amt", c.getString(16));
					
					// Read as a double like the header's net_amt, so 5 becomes "5.0".
					map.put("net_amt", 	String.valueOf(c.getDouble(17)));					
					map.put("remark", 		c.getString(18));
					map.put("foc_flag", 	c.getString(19));
					
					map.put("promo_uuid", 		c.getString(20));
					map.put("promotion_hdr_id",	c.getString(21));
					map.put("promo_qty",		c.getString(22));
					map.put("order_amt",		c.getString(23));
					
					// UOM_CODE is left out of the map when the uom row is not found.
					Cursor c_uom = db.query("uom", new String[] { "id", "code" }, "id=" + uomId, null, null, null, null);
					if (c_uom.moveToFirst()) {
						map.put("UOM_CODE", c_uom.getString(1));
					}
					c_uom.close();
					
					Cursor c_item = db.query("item", new String[] { "id", "code", "description", "description1", "dimension"}, "id=" + itemId,
							null, null, null, null);
					if(c_item.moveToFirst()){
						map.put("PRODUCT_CODE",	 		c_item.getString(1));
						// Java string concatenation writes a null column as the text "null". For
						// example "Rice", null, "5kg" becomes "Rice null 5kg".
						map.put("PRODUCT_DESC",	 		c_item.getString(2) + " " + c_item.getString(3) + " " + c_item.getString(4));
					}
					c_item.close();
					vecDetail.add(i, map);
				}
				c.moveToNext();
			}
			c.close();
		} catch(Exception ex) {
			Log.e(TAG,
					ex.getMessage(), ex);
			return null;
		} finally {
            if (db != null) {
                db.isOpen();
            }
        }
		return vecDetail;
	}
	
	/**
	 * Saves one header, all lines in MyApplication.SALES_DETAIL_LIST, the next running number and
	 * a mobile_sync row in one transaction. Any exception is logged and rethrown, and the whole
	 * save rolls back. Returns false only when no connection can be opened.
	 */
	public boolean insert_DO_Invoice(final Context ctx, final Map<String, String> hdr, 
			final DocumentType doctype, final int running_no, final String id ,final String remark) throws Exception {
		
		if (!initDbConnection()) {
			return false;
		}
		if (db != null) {
			db.beginTransaction();
			
			try {
				//Create ContentValues type variable
				ContentValues hdrCV = new ContentValues();
				//Fill the contentValues with data, item for field
				hdrCV.put("company_id", hdr.get("company_id"));
				hdrCV.put("division_id", hdr.get("division_id"));
				hdrCV.put("project_id", "1");
				hdrCV.put("salesman_id", hdr.get("salesman_id"));
				hdrCV.put("order_type", "m");
				hdrCV.put("sales_type", hdr.get("sales_type"));
				hdrCV.put("do_code", hdr.get("do_code"));
				hdrCV.put("inv_code", hdr.get("inv_code"));
				hdrCV.put("customer_id", hdr.get("customer_id"));
				hdrCV.put("term_id", hdr.get("term_id"));
				hdrCV.put("term_code", hdr.get("term_code"));
				hdrCV.put("term_day", hdr.get("term_day"));
				hdrCV.put("branch_id", hdr.get("branch_id"));
				hdrCV.put("branch_code", hdr.get("branch_code"));
				hdrCV.put("area_id", hdr.get("area_id"));
				hdrCV.put("area_code", hdr.get("area_code"));
				
				hdrCV.put("del_address_01", hdr.get("del_address_01"));
				hdrCV.put("del_address_02", hdr.get("del_address_02"));
				hdrCV.put("del_address_03", hdr.get("del_address_03"));
				hdrCV.put("del_address_04", hdr.get("del_address_04"));
				hdrCV.put("del_postcode", hdr.get("del_postcode"));
				hdrCV.put("del_attention", hdr.get("del_attention"));
				hdrCV.put("del_fax_01", hdr.get("del_fax_01"));
				hdrCV.put("del_fax_02", hdr.get("del_fax_02"));
				hdrCV.put("del_phone_01", hdr.get("del_phone_01"));
				hdrCV.put("del_phone_02", hdr.get("del_phone_02"));
				
				hdrCV.put("bill_address_01", hdr.get("bill_address_01"));
				hdrCV.put("bill_address_02", hdr.get("bill_address_02"));
				hdrCV.put("bill_address_03", hdr.get("bill_address_03"));
				hdrCV.put("bill_address_04", hdr.get("bill_address_04"));
				hdrCV.put("bill_postcode", hdr.get("bill_postcode"));
				hdrCV.put("bill_attention", hdr.get("bill_attention"));
				hdrCV.put("bill_fax_01", hdr.get("bill_fax_01"));
				hdrCV.put("bill_fax_02", hdr.get("bill_fax_02"));
				hdrCV.put("bill_phone_01", hdr.get("bill_phone_01"));
				hdrCV.put("bill_phone_02", hdr.get("bill_phone_02"));
				
				hdrCV.put("currency_id", hdr.get("currency_id"));
				hdrCV.put("currency_rate", hdr.get("currency_rate"));
				
				hdrCV.put("doc_date", hdr.get("doc_date"));
				hdrCV.put("due_date", hdr.get("due_date"));
				
				hdrCV.put("order_amt", hdr.get("order_amt"));
				hdrCV.put("net_amt", hdr.get("net_amt"));
				hdrCV.put("disc_amt", hdr.get("disc_amt"));
				hdrCV.put("tax_amt", hdr.get("tax_amt"));
				hdrCV.put("order_local_amt", hdr.get("order_local_amt"));
				hdrCV.put("net_local_amt", hdr.get("net_local_amt"));
				hdrCV.put("disc_local_amt", hdr.get("disc_local_amt"));
				hdrCV.put("tax_local_amt", hdr.get("tax_local_amt"));
				
				hdrCV.put("disc_percent_01", hdr.get("disc_percent_01"));
				hdrCV.put("disc_percent_02", hdr.get("disc_percent_02"));
				hdrCV.put("disc_percent_03", hdr.get("disc_percent_03"));
				hdrCV.put("disc_percent_04", hdr.get("disc_percent_04"));
				
				// Optional tax fields are left out of the insert when absent, rather than written
				// as null.
				if (hdr.get("tax_group_id") != null) {
					hdrCV.put("tax_group_id", hdr.get("tax_group_id"));
				}
				if(hdr.get("tax_id_01") != null){
					hdrCV.put("tax_id_01", hdr.get("tax_id_01"));
				}
				if(hdr.get("tax_id_02") != null){
					hdrCV.put("tax_id_02", hdr.get("tax_id_02"));
				}
				if(hdr.get("tax_id_03") != null){
					hdrCV.put("tax_id_03", hdr.get("tax_id_03"));
				}
				if(hdr.get("tax_id_04") != null){
					hdrCV.put("tax_id_04", hdr.get("tax_id_04"));
				}
				if (hdr.get("tax_percent_01") != null) {
					hdrCV.put("tax_percent_01", hdr.get("tax_percent_01"));
				}
				if (hdr.get("tax_percent_02") != null) {
					hdrCV.put("tax_percent_02", hdr.get("tax_percent_02"));
				}
			
				if (hdr.get("tax_percent_03") != null) {
					hdrCV.put("tax_percent_03", hdr.get("tax_percent_03"));
				}
				if (hdr.get("tax_percent_04") != null) {
					hdrCV.put("tax_percent_04", hdr.get("tax_percent_04"));
				}
				
				hdrCV.put("ref_code", hdr.get("ref_code"));
				hdrCV.put("description", hdr.get("description"));
				// Status 0 is the value loadPartial_DO_Invoice_Header filters on, so a newly saved
				// header shows up there.
				hdrCV.put("status", 0);
				hdrCV.put("created", dateFormat.format(new Date()));
				hdrCV.put("createdby", MyApplication.USER_ID);
				hdrCV.put("updated", dateFormat.format(new Date()));
				hdrCV.put("updatedby", MyApplication.USER_ID);
				long hdr_id = db.insert("do_inv_hdr", null, hdrCV);
				
				// Line details come from the application-wide list, not from hdr. The list must
				// hold the lines of this document when the method is called.
				for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
					Map<String, String> dtl = MyApplication.SALES_DETAIL_LIST.get(i);
					//Create ContentValues type variable
					ContentValues dtlCV= new ContentValues();
					//Fill the contentValues with data, item for field
					dtlCV.put("line_no", 	i + 1);
					// Each line points to the row id that db.insert returned for the header just
					// above.
					dtlCV.put("hdr_id", 	hdr_id);
					dtlCV.put("item_id", 	dtl.get("item_id"));
					dtlCV.put("location_id", 	dtl.get("location_id"));
					dtlCV.put("shelf_id", 		dtl.get("shelf_id"));
					dtlCV.put("price", 		dtl.get("price"));
					dtlCV.put("uom_id", 	dtl.get("uom_id"));
					dtlCV.put("uom_rate", 	dtl.get("uom_rate"));
					dtlCV.put("qty", 		dtl.get("qty"));
					
					dtlCV.put("order_amt",		dtl.get("order_amt"));
					dtlCV.put("net_amt",		dtl.get("net_amt"));
					dtlCV.put("disc_amt",		dtl.get("disc_amt"));
					dtlCV.put("order_local_amt", 	dtl.get("order_local_amt"));
					dtlCV.put("net_local_amt",		dtl.get("net_local_amt"));
					dtlCV.put("disc_local_amt",		dtl.get("disc_local_amt"));
					
					dtlCV.put("disc_percent_01",	dtl.get("disc_percent_01"));
					dtlCV.put("disc_percent_02",	dtl.get("disc_percent_02"));
					dtlCV.put("disc_percent_03",	dtl.get("disc_percent_03"));
					dtlCV.put("disc_percent_04",	dtl.get("disc_percent_04"));
					dtlCV.put("del_date",		dtl.get("del_date"));
					dtlCV.put("description",	dtl.get("description"));
					dtlCV.put("tax_amt", 		dtl.get("tax_amt"));
					dtlCV.put("tax_local_amt",	dtl.get("tax_local_amt"));
					
					if (dtl.get("foc_flag") != null) {
						dtlCV.put("foc_flag", dtl.get("foc_flag"));
					}

					if (dtl.get("promo_uuid") != null) {
						dtlCV.put("promo_uuid", dtl.get("promo_uuid"));
					}
					if (dtl.get("promo_qty") != null) {
						dtlCV.put("promo_qty", dtl.get("promo_qty"));
					}
					
					if (dtl.get("promotion_hdr_id") != null) {
						dtlCV.put("promotion_hdr_id", dtl.get("promotion_hdr_id"));
					}
					
					if (dtl.get("tax_group_id") != null) {
						dtlCV.put("tax_group_id", dtl.get("tax_group_id"));
					}
					
					if(dtl.get("tax_id_01") != null){
						dtlCV.put("tax_id_01", dtl.get("tax_id_01"));
					}
					if(dtl.get("tax_id_02") != null){
						dtlCV.put("tax_id_02", dtl.get("tax_id_02"));
					}
					if(dtl.get("tax_id_03") != null){
						dtlCV.put("tax_id_03", dtl.get("tax_id_03"));
					}
					if(dtl.get("tax_id_04") != null){
						dtlCV.put("tax_id_04", dtl.get("tax_id_04"));
					}
					if (dtl.get("tax_percent_01") != null) {
						dtlCV.put("tax_percent_01", dtl.get("tax_percent_01"));
					}
					if (dtl.get("tax_percent_02") != null) {
						dtlCV.put("tax_percent_02", dtl.get("tax_percent_02"));
					}
					if (dtl.get("tax_percent_03") != null) {
						dtlCV.put("tax_percent_03", dtl.get("tax_percent_03"));
					}
					if (dtl.get("tax_percent_04") != null) {
						dtlCV.put("tax_percent_04", dtl.get("tax_percent_04"));
					}
					
					dtlCV.put("created", dateFormat.format(new Date()));
					dtlCV.put("createdby", MyApplication.USER_ID);
					dtlCV.put("updated", dateFormat.format(new Date()));
					dtlCV.put("updatedby", MyApplication.USER_ID);
					db.insert("do_inv_dtl", null, dtlCV);
				}
				
				// Update the next running_no in the document_no table
				String r_note = "";
				
				// A null remark, or the text "null" in any letter case, is stored as an empty
				// string.
				if (remark != null) {
					r_note = remark;
					if (remark.equalsIgnoreCase("null")) {
						r_note  = "";
					}
				} 	
				
				ContentValues updCV = new ContentValues();
				// Stores the next number to hand out: a running_no of 41 saves 42. When no
				// document_no row matches all three keys, nothing is updated and no error is
				// raised.
				updCV.put("running_no", running_no + 1);
				updCV.put("remark", r_note);
				db.update("document_no", updCV, "doc_type=? AND division_id=? AND id=?",
						new String[] { doctype.toString(), String.valueOf(MyApplication.SELECTED_DIVISION), String.valueOf(id) });
				
				ContentValues updCV1 = new ContentValues();
				// This row ties the new header id to its document type in mobile_sync.
				updCV1.put("doc_type", doctype.toString());
				updCV1.put("doc_id", hdr_id);
				db.insert("mobile_sync", null, updCV1);
				
				// Everything must succeed before this point. Without this call, endTransaction
				// rolls back the header, the lines, the number update and the sync row together.
				db.setTransactionSuccessful();
				Log.v("Save!", "Save sc");
				
			} catch(Exception ex) {
				Log.e(TAG,
						ex.getMessage(), ex);
				throw ex;
			} finally {
				// endTransaction is called only while the connection is still open.
				if (db != null && db.isOpen()) {
					db.endTransaction();
				}
			}
		}
		return true;
	}


	/**
	 * Database access for delivery-order invoices, sales returns, document numbering and the
	 * mobile_sync queue. Several methods use the inherited db field directly and expect a connection
	 * to be open already.
	 */

    /**
     * Saves the header and every line in MyApplication.SALES_DETAIL_LIST in one transaction, then
     * removes the lines in MyApplication.TO_DELETE_SALES_DETAIL_LIST. The caller must fill both
     * lists first. An exception is logged and rethrown, and nothing is committed.
     */
    public boolean update_DO_Invoice(Context context, Map<String, String> header) throws Exception {
        if (!initDbConnection())
            return false;

        if (db != null) {
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                String hdrId = header.get("id");

                values.put("company_id", header.get("company_id"));
                values.put("division_id", header.get("division_id"));
                // project_id and order_type are fixed here, so any values for them in header are
                // ignored.
                values.put("project_id", "1");

                values.put("salesman_id", header.get("salesman_id"));
                values.put("order_type", "m");
                values.put("sales_type", header.get("sales_type"));

                values.put("do_code", header.get("do_code"));
                values.put("inv_code", header.get("inv_code"));

                values.put("customer_id", header.get("customer_id"));
                values.put("term_id", header.get("term_id"));
                values.put("term_code",  header.get("term_code"));
                values.put("term_day", header.get("term_day"));
                values.put("branch_id", header.get("branch_id"));
                values.put("branch_code", header.get("branch_code"));
                values.put("area_id", header.get("area_id"));
                values.put("area_code", header.get("area_code"));

                values.put("del_address_01", header.get("del_address_01"));
                values.put("del_address_02", header.get("del_address_02"));
                values.put("del_address_03", header.get("del_address_03"));
                values.put("del_address_04", header.get("del_address_04"));
                values.put("del_postcode", header.get("del_postcode"));
                values.put("del_attention", header.get("del_attention"));
                values.put("del_fax_01", header.get("del_fax_01"));
                values.put("del_fax_02", header.get("del_fax_02"));
                values.put("del_phone_01", header.get("del_phone_01"));
                values.put("del_phone_02", header.get("del_phone_02"));

                values.put("bill_address_01", header.get("bill_address_01"));
                values.put("bill_address_02", header.get("bill_address_02"));
                values.put("bill_address_03", header.get("bill_address_03"));
                values.put("bill_address_04", header.get("bill_address_04"));
                values.put("bill_postcode", header.get("bill_postcode"));
                values.put("bill_attention", header.get("bill_attention"));
                values.put("bill_fax_01", header.get("bill_fax_01"));
                values.put("bill_fax_02", header.get("bill_fax_02"));
                values.put("bill_phone_01", header.get("bill_phone_01"));
                values.put("bill_phone_02", header.get("bill_phone_02"));

                values.put("currency_id", header.get("currency_id"));
                values.put("currency_rate", header.get("currency_rate"));

                values.put("doc_date", header.get("doc_date"));
                values.put("due_date", header.get("due_date"));
                values.put("order_amt", header.get("order_amt"));
                values.put("net_amt", header.get("net_amt"));
                values.put("disc_amt", header.get("disc_amt"));
                values.put("tax_amt", header.get("tax_amt"));
                values.put("order_local_amt", header.get("order_local_amt"));
                values.put("net_local_amt", header.get("net_local_amt"));
                values.put("disc_local_amt", header.get("disc_local_amt"));
                values.put("tax_local_amt", header.get("tax_local_amt"));

                values.put("disc_percent_01", header.get("disc_percent_01"));
                values.put("disc_percent_02", header.get("disc_percent_02"));
                values.put("disc_percent_03", header.get("disc_percent_03"));
                values.put("disc_percent_04", header.get("disc_percent_04"));

                // Missing tax keys are stored as "0" rather than null. Screens that read these
                // columns back can rely on a number being present.
                if (null != header.get("tax_group_id")) {
                    values.put("tax_group_id", header.get("tax_group_id"));
                } else {
                    values.put("tax_group_id", "0");
                }

                if (null != header.get("tax_id_01")) {
                    values.put("tax_id_01", header.get("tax_id_01"));
                }
                else{
                    values.put("tax_id_01", "0");
                }

                if (null != header.get("tax_id_02")) {
                    values.put("tax_id_02", header.get("tax_id_02"));
                }
                else{
                    values.put("tax_id_02", "0");
                }

                if (null != header.get("tax_id_03")) {
                    values.put("tax_id_03", header.get("tax_id_03"));
                }
                else{
                    values.put("tax_id_03", "0");
                }

                if (null != header.get("tax_id_04")) {
                    values.put("tax_id_04", header.get("tax_id_04"));
                }
                else{
                    values.put("tax_id_04", "0");
                }

                if (null != header.get("tax_percent_01")) {
                    values.put("tax_percent_01", header.get("tax_percent_01"));
                }
                else{
                    values.put("tax_percent_01", "0");
                }

                if (null != header.get("tax_percent_02")) {
                    values.put("tax_percent_02", header.get("tax_percent_02"));
                }
                else{
                    values.put("tax_percent_02", "0");
                }

                if (null != header.get("tax_percent_03")) {
                    values.put("tax_percent_03", header.get("tax_percent_03"));
                }
                else{
                    values.put("tax_percent_03", "0");
                }

                if (null != header.get("tax_percent_04")) {
                    values.put("tax_percent_04", header.get("tax_percent_04"));
                }
                else{
                    values.put("tax_percent_04", "0");
                }

                values.put("ref_code", header.get("ref_code"));
                values.put("description", header.get("description"));

                // Every save resets status to 0 and rewrites both the created and updated stamps
                // with the current time and user.
                values.put("status", 0);

                values.put("created", dateFormat.format(new Date()));
                values.put("createdby", MyApplication.USER_ID);
                values.put("updated", dateFormat.format(new Date()));
                values.put("updatedby", MyApplication.USER_ID);


                // hdrId goes through String.valueOf, so a missing "id" becomes the text "null". It
                // then matches no row and updatedHdr is 0.
                int updatedHdr = db.update("do_inv_hdr", values, "id=?", new String[]{String.valueOf(hdrId)});
                Log.v(TAG, "Num of header updated " + updatedHdr);

                int updatedDtl = 0;

                Log.v(TAG, "MyApplication.SALES_DETAIL_LIST.size() :" + MyApplication.SALES_DETAIL_LIST.size());
                for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {

                    Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);

                    ContentValues dtlValues = new ContentValues();
                    // Line numbers are renumbered 1..n from the list order on every save.
                    // Reordering or removing a list entry therefore changes the stored line_no of
                    // later lines.
                    dtlValues.put("line_no", i + 1);
                    // Every detail line gets tax_group_id "1", whatever the header's tax_group_id
                    // is.
                    dtlValues.put("tax_group_id", "1");
                    dtlValues.put("item_id", detail.get("item_id"));
                    dtlValues.put("location_id", detail.get("location_id"));
                    dtlValues.put("shelf_id", detail.get("shelf_id"));
                    dtlValues.put("price", detail.get("price"));
                    dtlValues.put("uom_id", detail.get("uom_id"));
                    dtlValues.put("uom_rate", detail.get("uom_rate"));
                    dtlValues.put("qty", detail.get("qty"));

                    dtlValues.put("order_amt", detail.get("order_amt"));
                    dtlValues.put("net_amt", detail.get("net_amt"));
                    dtlValues.put("disc_amt", detail.get("disc_amt"));
                    dtlValues.put("order_local_amt", detail.get("order_local_amt"));
                    dtlValues.put("net_local_amt", detail.get("net_local_amt"));
                    dtlValues.put("disc_local_amt", detail.get("disc_local_amt"));

                    dtlValues.put("disc_percent_01", detail.get("disc_percent_01"));
                    dtlValues.put("disc_percent_02", detail.get("disc_percent_02"));
                    dtlValues.put("disc_percent_03", detail.get("disc_percent_03"));
                    dtlValues.put("disc_percent_04", detail.get("disc_percent_04"));


                    dtlValues.put("del_date", detail.get("del_date"));

                    // These optional promo fields are only put when present. On an update, a
                    // missing key leaves the stored column as it was, and on an insert the column
                    // keeps its table default.
                    if (null != detail.get("foc_flag"))
                        dtlValues.put("foc_flag", detail.get("foc_flag"));

                    if (null != detail.get("promo_uuid"))
                        dtlValues.put("promo_uuid", detail.get("promo_uuid"));

                    if (null != detail.get("promo_qty"))
                        dtlValues.put("promo_qty", detail.get("promo_qty"));

                    if (null != detail.get("promotion_hdr_id"))
                        dtlValues.put("promotion_hdr_id", detail.get("promotion_hdr_id"));

                    // A line counts as already saved if it has a non-blank hdr_id or id. It is
                    // then updated by its id. Only lines with neither are inserted under this
                    // header.
                    if ((detail.get("hdr_id") != null && !detail.get("hdr_id").trim().isEmpty()) ||
                            (detail.get("id") != null && !detail.get("id").trim().isEmpty())) {
                        //update if have id
                        String id = detail.get("id");
                        dtlValues.put("updated", dateFormat.format(new Date()));
                        dtlValues.put("updatedby", MyApplication.USER_ID);
                        int updated = db.update("do_inv_dtl", dtlValues, "id=?", new String[]{String.valueOf(id)});
                        updatedDtl += updated;
                    } else {
                        //else is new
                        dtlValues.put("created", dateFormat.format(new Date()));
                        dtlValues.put("createdby", MyApplication.USER_ID);
                        dtlValues.put("updated", dateFormat.format(new Date()));
                        dtlValues.put("updatedby", MyApplication.USER_ID);

                        dtlValues.put("hdr_id", hdrId);
                        db.insert("do_inv_dtl", null, dtlValues);
                        // Inserts count as 1 each without checking the row id that insert returns,
                        // so updatedDtl is only a log figure.
                        updatedDtl += 1;
                    }
                }

                int deletedDtl = 0;
                for (int i = 0; i < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++) {
                    Map<String, String> detail = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);
                    // Entries with a blank id were never stored, so there is nothing to delete for
                    // them.
                    if (detail.get("id") != null && !detail.get("id").trim().isEmpty()) {
                        //delete if have id
                        String id = detail.get("id");
                        int deleted = db.delete("do_inv_dtl", "id=?", new String[]{id});
                        deletedDtl += deleted;
                    }
                }

                Log.v("total detail updated", "" + updatedDtl);
                Log.v("total deleted", "" + deletedDtl);

                // Without this call, endTransaction rolls back the header update, the detail
                // writes and the deletes together.
                db.setTransactionSuccessful();
                Log.v("Save!", "Save sc");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                throw e;
            } finally {
                // endTransaction is skipped if the connection was closed meanwhile. It must still
                // run on every other path, or the transaction would be left open on this
                // connection.
                if (db != null && db.isOpen()) {
                    db.endTransaction();
                }
            }
        }

        return true;
    }

    /**
     * Removes a delivery-order invoice header, its lines and its pending sync entry atomically.
     * Shows a toast and returns false if no connection can be opened.
     */
    public boolean delete_DO_Invoice(Context context, String hdrId) throws Exception {
        db = getDbConnection(context);

        if (db == null) {
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if (db != null) {
            db.beginTransaction();
            try {
                String[] hdrArgs = new String[]{String.valueOf(hdrId)};
                db.delete("do_inv_hdr", "id=?", hdrArgs);
                db.delete("do_inv_dtl", "hdr_id=?", hdrArgs);
                // doc_type is compared with LIKE, which in SQLite ignores the case of ASCII
                // letters.
                db.delete("mobile_sync", "doc_id=? AND doc_type LIKE '" + DocumentType.DO + "'", hdrArgs);

                db.setTransactionSuccessful();
                Log.v("Delete!", "Delete sc");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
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
     * Lists sales-return headers of one division for the partial-return picker. Returns null, not
     * an empty Vector, when no rows match or when any error occurs.
     */
    public Vector<?> loadPartialReturnHeader(Context context,String divisionId,String orderType) {
        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context,context.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, String>> vct = null;
        try {
            // The "FROM a, customer ON ..." form is an inner join, so returns whose customer row
            // is missing are left out. Any orderType other than "v" (case ignored) selects 'm'
            // returns.
            String sql = "SELECT sales_ret_hdr.id, sales_ret_hdr.doc_code, sales_ret_hdr.doc_date, sales_ret_hdr.net_amt" +
                    ", customer.code, customer.company_name, sales_ret_hdr.currency_id, sales_ret_hdr.disc_percent_01" +
                    ", sales_ret_hdr.disc_percent_02, sales_ret_hdr.disc_percent_03, sales_ret_hdr.disc_percent_04" +
                    ", sales_ret_hdr.disc_amt, sales_ret_hdr.order_type, sales_ret_hdr.customer_id" +
                    " FROM sales_ret_hdr, customer ON sales_ret_hdr.customer_id = customer.id" +
                    " WHERE sales_ret_hdr.division_id = ?" +
                    ((orderType.equalsIgnoreCase("v")?" AND order_type = 'v' ":" AND order_type = 'm' "))+
                    " ORDER BY sales_ret_hdr.id ASC";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(divisionId)});
            int abc = cursor.getCount();
            cursor.moveToFirst();

            if (abc > 0) {
                vct = new Vector<HashMap<String, String>>();
            }

            for (int i = 0; i < abc; i++) {
                if (cursor.getString(0) != null) {
                    HashMap<String, String> hash = new HashMap<String, String>();
                    hash.put("id", cursor.getString(0));
                    hash.put("doc_code", cursor.getString(1));
                    hash.put("doc_date", cursor.getString(2));
                    // getDouble turns a null net_amt into "0.0". The other columns keep null as
                    // null.
                    hash.put("net_amt", String.valueOf(cursor.getDouble(3)));
                    hash.put("code", cursor.getString(4));
                    hash.put("company_name", cursor.getString(5));
                    String symbolId = cursor.getString(6);

                    String[] curColumns = {"symbol"};
                    // One currency query per row. The "symbol" key is absent when no currency row
                    // matches currency_id.
                    Cursor curCursor =  db.query("currency", curColumns,
                            "id=?", new String[]{String.valueOf(symbolId)}, null, null, null);

                    if (curCursor.moveToFirst()) {
                        hash.put("symbol", curCursor.getString(0));
                    }

                    hash.put("disc_percent_01", cursor.getString(7));
                    hash.put("disc_percent_02", cursor.getString(8));
                    hash.put("disc_percent_03", cursor.getString(9));
                    hash.put("disc_percent_04", cursor.getString(10));
                    hash.put("disc_amt",cursor.getString(11));

                    hash.put("order_type",cursor.getString(12));
                    hash.put("customer_id",cursor.getString(13));

                    curCursor.close();
                    vct.add(i, hash);
                }
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            vct = null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return vct;
    }

    /**
     * Same as loadPartialReturnHeader, also filtered by customer_id.
     */
    public Vector<?> loadPartialReturnHeaderByCust(Context context,String divisionId,String custId,String orderType) {
        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context,context.getString(R.string.dbConnectionError));
            return null;
        }
        Vector<HashMap<String, String>> vct = null;
        try {
            String sql = "SELECT sales_ret_hdr.id, sales_ret_hdr.doc_code, sales_ret_hdr.doc_date, sales_ret_hdr.net_amt" +
                    ", customer.code, customer.company_name, sales_ret_hdr.currency_id, sales_ret_hdr.disc_percent_01" +
                    ", sales_ret_hdr.disc_percent_02, sales_ret_hdr.disc_percent_03, sales_ret_hdr.disc_percent_04" +
                    ", sales_ret_hdr.disc_amt, sales_ret_hdr.order_type, sales_ret_hdr.customer_id" +
                    " FROM sales_ret_hdr, customer ON sales_ret_hdr.customer_id = customer.id" +
                    " WHERE sales_ret_hdr.division_id = ? AND sales_ret_hdr.customer_id = ?" +
                    ((orderType.equalsIgnoreCase("v")?" AND order_type = 'v' ":" AND order_type = 'm' "))+
                    " ORDER BY sales_ret_hdr.id ASC";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(divisionId), String.valueOf(custId)});
            int abc = cursor.getCount();
            cursor.moveToFirst();

            if (abc > 0) {
                vct = new Vector<HashMap<String, String>>();
            }

            for (int i = 0; i < abc; i++) {
                if (cursor.getString(0) != null) {
                    HashMap<String, String> hash = new HashMap<String, String>();
                    hash.put("id", cursor.getString(0));
                    hash.put("doc_code", cursor.getString(1));
                    hash.put("doc_date", cursor.getString(2));
                    hash.put("net_amt", String.valueOf(cursor.getDouble(3)));
                    hash.put("code", cursor.getString(4));
                    hash.put("company_name", cursor.getString(5));
                    String symbolId = cursor.getString(6);

                    String[] curColumns = {"symbol"};
                    Cursor curCursor =  db.query("currency", curColumns,
                            "id=?", new String[]{String.valueOf(symbolId)}, null, null, null);

                    if (curCursor.moveToFirst()) {
                        hash.put("symbol", curCursor.getString(0));
                    }

                    hash.put("disc_percent_01", cursor.getString(7));
                    hash.put("disc_percent_02", cursor.getString(8));
                    hash.put("disc_percent_03", cursor.getString(9));
                    hash.put("disc_percent_04", cursor.getString(10));
                    hash.put("disc_amt",cursor.getString(11));

                    hash.put("order_type",cursor.getString(12));
                    hash.put("customer_id",cursor.getString(13));

                    curCursor.close();
                    vct.add(i, hash);
                }
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            vct = null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return vct;
    }

    public void insertMobileSync(String type, String docId) {
        insertMobileSync(type, docId, false);
    }

    /**
     * With checkIfExist true, an existing (type, docId) row is kept and nothing is inserted. With
     * false, repeated calls add duplicate queue rows.
     */
    public void insertMobileSync(String type, String docId, boolean checkIfExist) {
        if (checkIfExist && existsMobileSync(type, docId)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("doc_type", type);
        cv.put("doc_id", docId);
        db.insert("mobile_sync", null, cv);
    }

    public void deleteMobileSync(String docType, String docId){
        db.delete("mobile_sync", "doc_type = ? AND doc_id = ?", new QueryParams(docType, docId).toParams());
    }

    protected boolean existsMobileSync(String docType, String docId){
        String sql = "SELECT count(*) FROM mobile_sync WHERE doc_type = ? AND doc_id = ? ";
        
        String[] argArr = new QueryParams(docType, docId).toParams();

        int cnt = count(sql, argArr);

        return cnt > 0;
    }

    /**
     * Advances the running number of the document_no row whose id is docType. Does nothing if no
     * such row exists.
     */
    public void incrementDocNo(String docType, String syncDate) {
        Map<String, String> docNoMap = findDocumentNo(docType);

        if (docNoMap != null) {
            QueryParams params = new QueryParams(docType);

            // running_no must be numeric. A null or non-numeric value throws NumberFormatException
            // here.
            int docNoNum = Integer.parseInt(docNoMap.get("running_no"));

            ContentValues updateValues = new ContentValues();

            if (docNoService.isRunningDocNoByMonth(docNoMap)) {
                //Check whether need to reset monthly docno
                try {
                    // An unparsable syncDate aborts the whole increment, so the running number
                    // stays unchanged.
                    Date docDate = MyApplication.getDateFromSave(syncDate);
                    Map<String, String> monthlyDocNo = docNoService.getMonthlyDocNoInfo(docDate);

                    // When a monthly reset is due, remark records the new period as "month#year".
                    // The counter then restarts: 1 plus the increment below stores 2.
                    if (docNoService.isResetMonthlyDocNo(docNoMap, monthlyDocNo)) {
                        updateValues.put("remark", monthlyDocNo.get("month") + "#" + monthlyDocNo.get("year"));
                        docNoNum = 1;
                    }
                } catch (ParseException e) {
                    return;
                }
            }

            // Worked number: stored running_no "57" is written back as 58.
            docNoNum = docNoNum + 1;
            updateValues.put("running_no", docNoNum);

            db.update("document_no", updateValues, "id = ?", params.toParams());
        }
    }

    /**
     * Reads the numbering settings for one document type. Every column, including running_no and
     * running_no_length, comes back as a string.
     */
    public Map<String, String> findDocumentNo(String docType) {
        String sql = "SELECT id, doc_prefix, doc_suffix, remark, running_no_length, running_no FROM document_no WHERE id = ?";
        
        String[] argArr = new QueryParams(docType).toParams();

        DbParser<Map<String, String>> parser = (cursor) -> {
            Map<String, String> docNoMap = new ArrayMap<String, String>();

            docNoMap.put("id", cursor.getString(0));
            docNoMap.put("doc_prefix", cursor.getString(1));
            docNoMap.put("doc_suffix", cursor.getString(2));
            docNoMap.put("remark", cursor.getString(3));
            docNoMap.put("running_no_length", cursor.getString(4));
            docNoMap.put("running_no", cursor.getString(5));

            return docNoMap;
        };

        return queryForMap(sql, argArr, parser);
    }

    /**
     * Removes a sales-return header, its lines and its pending sync entry in one transaction.
     * Shows a toast and returns false if no connection can be opened.
     */
    public boolean deleteReturn(Context context, String hdrId) throws Exception {
        db = getDbConnection(context);

        if (db == null) {
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if (db != null) {
            db.beginTransaction();
            try {
                String[] hdrArgs = new String[]{String.valueOf(hdrId)};
                db.delete("sales_ret_hdr", "id=?", hdrArgs);
                db.delete("sales_ret_dtl", "hdr_id=?", hdrArgs);
                db.delete("mobile_sync", "doc_id=? AND doc_type LIKE '" + DocumentType.SR + "'", hdrArgs);

                db.setTransactionSuccessful();
                Log.v("Delete!", "Delete sc");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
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
     * Totals all sales returns, optionally limited to one division. The amounts are local-currency
     * sums, labelled with the single symbol from getCurrencySymbol.
     */
    public Map<String, String> findTotalReturn(SummaryCriteria criteria) {
        String symbol = getCurrencySymbol();
        
        List<String> paramList = new ArrayList<>();
        QueryParams params = new QueryParams();
        
        // Without a division id there is no WHERE clause, so returns of all divisions are summed.
        if (criteria.getDivisionId() != null) {
            paramList.add("division_id = ?");
            params.addParam(criteria.getDivisionId());
        }

        // IFNULL gives 0 when no rows match. Taxable is net minus tax per header: net 110 with tax
        // 10 adds 100.
        String sql = "SELECT IFNULL(SUM(net_local_amt), 0), IFNULL(SUM(net_local_amt - tax_local_amt), 0) FROM sales_ret_hdr ";
        

        sql += paramList.isEmpty() ? "" : "WHERE "+String.join(" AND ", paramList) + " ";

        String[] argArr = params.toParams();
        
        DbParser<Map<String, String>> parser = (cursor) -> {
            Map<String, String> hash = new ArrayMap<String, String>();

            hash.put("TotalAmt",cursor.getString(0));
            hash.put("TotalTaxableAmt", cursor.getString(1));
            hash.put("symbol", symbol);
            return hash;
        };
        
        return queryForModel(sql, argArr, parser);
    }

    /**
     * One row per customer with returns, in the same local amounts as findTotalReturn, sorted by
     * customer code.
     */
    public List<Map<String, String>> findSalesReturnsByCust(SummaryCriteria criteria) {
        String symbol = getCurrencySymbol();
        
        List<String> paramList = new ArrayList<>();
        QueryParams params = new QueryParams();
        
        if (criteria.getDivisionId() != null) {
            paramList.add("s.division_id = ?");
            params.addParam(criteria.getDivisionId());
        }

        // The inner join drops returns whose customer row is missing, so these per-customer sums
        // can total less than findTotalReturn. SUM has no IFNULL here because every group has at
        // least one row.
        String sql = "SELECT c.code, c.company_name, SUM(s.net_local_amt), SUM(s.net_local_amt - s.tax_local_amt) FROM sales_ret_hdr AS s " +
                                "JOIN customer AS c ON s.customer_id = c.id ";

        sql += paramList.isEmpty() ? "" : "WHERE "+String.join(" AND ", paramList) + " ";
        sql += "GROUP BY s.customer_id ORDER BY c.code";

        String[] argArr = params.toParams();

        DbParser<Map<String, String>> parser = (cursor) -> {
            Map<String, String> hash = new ArrayMap<String, String>();

            hash.put("code", cursor.getString(0));
            hash.put("company_name", cursor.getString(1));
            hash.put("TotalAmt",cursor.getString(2));
            hash.put("TotalTaxableAmt", cursor.getString(3));
            hash.put("symbol", symbol);

            return hash;
        };
        
        return queryForModels(sql, argArr, parser);
    }


	/**
	 * Reads and writes call card and invoice data through the db handle and connection helpers it
	 * inherits from DbUtil.
	 */

    /**
     * Reads one invoice detail row by its id together with its header fields. Returns null when
     * the connection cannot be opened, when no row matches, or when the query fails.
     */
    public Map<String, String> loadReferInvoice(String id) {
        if (!this.initDbConnection()) {
            return null;
        }
        Cursor cursor = null;
        Map<String, String> map = null;
        try {
            String sql = "SELECT do_inv_hdr.id, do_inv_hdr.inv_code, do_inv_hdr.doc_date, do_inv_hdr.branch_id, do_inv_dtl.id, do_inv_dtl.tax_group_id, do_inv_dtl.net_local_amt, do_inv_dtl.disc_percent_01, do_inv_dtl.disc_percent_02, do_inv_dtl.disc_percent_03, do_inv_dtl.disc_percent_04, do_inv_dtl.disc_percent_05, do_inv_dtl.disc_percent_06, do_inv_dtl.disc_percent_07, do_inv_dtl.disc_percent_08, do_inv_hdr.userfield_02, do_inv_hdr.branch_id";
            sql += " FROM do_inv_dtl JOIN do_inv_hdr ON do_inv_dtl.hdr_id = do_inv_hdr.id";
            sql += " WHERE do_inv_dtl.id = ?";
            String[] params = {id};
            logQuery(sql, params);
            cursor = db.rawQuery(sql, params);
            // Only the first matching row is read.
            if (cursor.moveToNext()) {
                map = new ArrayMap<>();
                map.put("id", cursor.getString(0));
                map.put("inv_code", cursor.getString(1));
                map.put("doc_date", cursor.getString(2));
                map.put("branch_id", cursor.getString(3));
                // "id" holds the header id and the detail row id is kept under INVOICE_DTL_ID, so
                // callers must not mix the two keys.
                map.put("INVOICE_DTL_ID", cursor.getString(4));
                map.put("tax_group_id", cursor.getString(5));
                map.put("net_local_amt", cursor.getString(6));
                map.put("disc_percent_01", cursor.getString(7));
                map.put("disc_percent_02", cursor.getString(8));
                map.put("disc_percent_03", cursor.getString(9));
                map.put("disc_percent_04", cursor.getString(10));
                map.put("disc_percent_05", cursor.getString(11));
                map.put("disc_percent_06", cursor.getString(12));
                map.put("disc_percent_07", cursor.getString(13));
                map.put("disc_percent_08", cursor.getString(14));
                map.put("userfield_02", cursor.getString(15));
                // branch_id is selected twice, and this second put replaces the value stored from
                // index 3.
                map.put("branch_id", cursor.getString(16));
            }

        } catch (Exception ep) {
            Log.e(TAG, ep.getMessage(), ep);
            map = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return map;
    }

    /*Get Call Card header info by id*/
    public HashMap<String, String> loadCallCardHeaderById(Context context, String callCardHdrId) {
        db = this.getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));

            return null;
        }

        HashMap<String, String> map = null;
        try {
            String cols[] = {"id", "doc_code", "ref_code", "doc_date", "customer_id", "term_id", "branch_id", "currency_id", "currency_rate", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "del_address_01", "del_address_02", "del_address_03", "del_address_04", "del_attention", "del_postcode", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02", "branch_code", "description", "tax_group_id", "area_id", "area_code", "remark_01", "remark_02", "status"};
            Cursor cursor = db.query("call_card_hdr", cols, "id=?", new String[]{callCardHdrId}, null, null, null);
            if (cursor.moveToFirst()) {
                map = new HashMap<>();
                map.put("id", cursor.getString(0));
                map.put("doc_code", cursor.getString(1));
                map.put("ref_code", cursor.getString(2));
                map.put("doc_date", cursor.getString(3));
                map.put("customer_id", cursor.getString(4));
                map.put("term_id", cursor.getString(5));
                map.put("branch_id", cursor.getString(6));
                map.put("currency_id", cursor.getString(7));
                map.put("currency_rate", cursor.getString(8));
                map.put("disc_percent_01", cursor.getString(9));
                map.put("disc_percent_02", cursor.getString(10));
                map.put("disc_percent_03", cursor.getString(11));
                map.put("disc_percent_04", cursor.getString(12));
                map.put("del_address_01", cursor.getString(13));
                map.put("del_address_02", cursor.getString(14));
                map.put("del_address_03", cursor.getString(15));
                map.put("del_address_04", cursor.getString(16));
                map.put("del_attention", cursor.getString(17));
                map.put("del_postcode", cursor.getString(18));
                map.put("del_phone_01", cursor.getString(19));
                map.put("del_phone_02", cursor.getString(20));
                map.put("del_fax_01", cursor.getString(21));
                map.put("del_fax_02", cursor.getString(22));
                map.put("branch_code", cursor.getString(23));
                map.put("description", cursor.getString(24));
                map.put("tax_group_id", cursor.getString(25));
                map.put("area_id", cursor.getString(26));
                map.put("area_code", cursor.getString(27));
                map.put("remark_01", cursor.getString(28));
                map.put("remark_02", cursor.getString(29));
                map.put("status", cursor.getString(30));
            }
        } catch (Exception ep) {
            Log.e(TAG, ep.getMessage(), ep);
            map = null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return map;
    }

    /*Get Call Card Detail info by id*/
    public Vector<HashMap<String, String>> loadCallCardDetailsById(Context context, String id) {
        db = this.getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));

            return null;
        }

        Vector<HashMap<String, String>> vector = null;
        try {

            String cols[] = {"id", "hdr_id", "line_no", "item_id", "uom_id", "uom_rate", "price", "shelf_id", "promotion_hdr_id", "promotion_dtl_id", "del_date", "balance_qty", "order_qty", "disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04", "disc_amt", "net_amt", "remark", "foc_flag", "promo_uuid", "promotion_hdr_id", "promo_qty", "description", "remark", "order_amt", "net_local_amt", "loose_balance_qty", "loose_order_qty", "loose_shelf_qty", "loose_price", "loose_uom_id", "loose_uom_rate", "case_balance_qty", "case_order_qty", "case_shelf_qty", "case_price", "case_uom_id", "case_uom_rate"};
            Cursor cursor = db.query("call_card_dtl", cols, "hdr_id=?", new String[]{id}, null, null, null);

            int size = cursor.getCount();
            HashMap<String, String> map;

            cursor.moveToFirst();
            // With no matching rows the method returns null, not an empty Vector, so callers must
            // check for null.
            if (size > 0) {
                vector = new Vector<>();
            }

            for (int i = 0; i < size; i++) {
                // Rows with a null id are skipped and never added to the result.
                if (cursor.getString(0) != null) {
                    // A fresh random UUID is attached every time the lines are loaded. It is not
                    // stored in the table and differs between loads of the same card.
                    String uuid = String.valueOf(UUID.randomUUID());
                    map = new HashMap<>();
                    map.put("UUID", uuid);
                    map.put("id", cursor.getString(0));
                    map.put("hdr_id", cursor.getString(1));
                    map.put("line_no", cursor.getString(2));
                    String item_id = cursor.getString(3);
                    map.put("item_id", item_id);
                    map.put("uom_id", cursor.getString(4));
                    map.put("uom_rate", cursor.getString(5));
                    map.put("price", cursor.getString(6));
                    map.put("shelf_id", cursor.getString(7));
                    map.put("promotion_hdr_id", cursor.getString(8));
                    map.put("promotion_dtl_id", cursor.getString(9));
                    map.put("del_date", cursor.getString(10));
                    map.put("balance_qty", cursor.getString(11));
                    map.put("order_qty", cursor.getString(12));
                    map.put("disc_percent_01", cursor.getString(13));
                    map.put("disc_percent_02", cursor.getString(14));
                    map.put("disc_percent_03", cursor.getString(15));
                    map.put("disc_percent_04", cursor.getString(16));
                    // disc_amt and net_amt are read as doubles, so a NULL column becomes 0.0 and
                    // is stored as the string "0.0" rather than null.
                    map.put("disc_amt", String.valueOf(cursor.getDouble(17)));
                    map.put("net_amt", String.valueOf(cursor.getDouble(18)));
                    map.put("remark", cursor.getString(19));
                    map.put("foc_flag", cursor.getString(20));
                    map.put("promo_uuid", cursor.getString(21));
                    // promotion_hdr_id appears twice in the column list, and this second put
                    // overwrites the first with the same column's value.
                    map.put("promotion_hdr_id", cursor.getString(22));
                    map.put("promo_qty", cursor.getString(23));
                    map.put("description", cursor.getString(24));
                    // remark appears twice in the column list. The value from index 25 is the one
                    // left in the map.
                    map.put("remark", cursor.getString(25));
                    map.put("order_amt", cursor.getString(26));
                    map.put("net_local_amt", cursor.getString(27));
                    map.put("loose_balance_qty", cursor.getString(28));
                    map.put("loose_order_qty", cursor.getString(29));
                    map.put("loose_shelf_qty", cursor.getString(30));
                    map.put("loose_price", cursor.getString(31));
                    String loose_uom_id = cursor.getString(32);
                    map.put("loose_uom_id", loose_uom_id);
                    map.put("loose_uom_rate", cursor.getString(33));
                    map.put("case_balance_qty", cursor.getString(34));
                    map.put("case_order_qty", cursor.getString(35));
                    map.put("case_shelf_qty", cursor.getString(36));
                    map.put("case_price", cursor.getString(37));
                    String case_uom_id = cursor.getString(38);
                    map.put("case_uom_id", case_uom_id);
                    map.put("case_uom_rate", cursor.getString(39));

                    String cols1[] = {"id", "code"};
                    Cursor cursorUom;
                    // LooseUOMCode and CaseUOMCode are only present in the map when the uom id is
                    // set and a matching uom row exists.
                    if (loose_uom_id != null) {
                        cursorUom = db.query("uom", cols1, "id=?", new String[]{loose_uom_id}, null, null, null);
                        if (cursorUom.moveToFirst()) {
                            map.put("LooseUOMCode", cursorUom.getString(1));
                        }
                        cursorUom.close();
                    }
                    if (case_uom_id != null) {
                        cursorUom = db.query("uom", cols1, "id=?", new String[]{case_uom_id}, null, null, null);
                        if (cursorUom.moveToFirst()) {
                            map.put("CaseUOMCode", cursorUom.getString(1));
                        }
                        cursorUom.close();
                    }

                    String cols2[] = {"id", "code", "description"};
                    Cursor cursorItem;
                    // PRODUCT_CODE and PRODUCT_DESC are only filled when the item row is found.
                    // Otherwise these keys are absent from the map.
                    if (item_id != null) {
                        cursorItem = db.query("item", cols2, "id=?", new String[]{item_id}, null, null, null);
                        if (cursorItem.moveToFirst()) {
                            map.put("PRODUCT_CODE", cursorItem.getString(1));
                            map.put("PRODUCT_DESC", cursorItem.getString(2));
                        }
                        cursorItem.close();
                    }

                    vector.add(i, map);
                }
                cursor.moveToNext();
            }

            cursor.close();
        } catch (Exception ep) {
            Log.e(TAG, ep.getMessage(), ep);
            vector = null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return vector;
    }

    //************ Start Call Card **************//
    public boolean insertCallCard(Context context, HashMap<String, String> hmapHdr, DocumentType document_type, int running_no) throws Exception {
        ContentValues values;

        long sc_hdr_id;

        db = this.getDbConnection(context);

        if (db == null) {
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();

            return false;
        }

        if (db != null) {
            // The header, the detail lines, the running number and the mobile_sync row are written
            // in one transaction. Any exception before setTransactionSuccessful leaves all of them
            // unwritten.
            db.beginTransaction();

            //Insert SC Header
            try {
                values = new ContentValues();
                values.put("company_id", hmapHdr.get("company_id"));
                values.put("division_id", hmapHdr.get("division_id"));
                values.put("project_id", "1");
                values.put("salesman_id", hmapHdr.get("salesman_id"));
                values.put("order_type", "m");
                values.put("status", hmapHdr.get("status"));
                values.put("doc_code", hmapHdr.get("doc_code"));
                values.put("doc_date", hmapHdr.get("doc_date"));
                values.put("ref_code", hmapHdr.get("ref_code"));
                values.put("description", hmapHdr.get("description"));
                values.put("remark_01", hmapHdr.get("remark_01"));
                values.put("remark_02", hmapHdr.get("remark_02"));
                values.put("customer_id", hmapHdr.get("customer_id"));
                values.put("term_id", hmapHdr.get("term_id"));
                values.put("term_code", hmapHdr.get("term_code"));
                values.put("term_day", hmapHdr.get("term_day"));
                values.put("branch_id", hmapHdr.get("branch_id"));
                values.put("branch_code", hmapHdr.get("branch_code"));
                values.put("area_id", hmapHdr.get("area_id"));
                values.put("area_code", hmapHdr.get("area_code"));
                values.put("del_address_01", hmapHdr.get("del_address_01"));
                values.put("del_address_02", hmapHdr.get("del_address_02"));
                values.put("del_address_03", hmapHdr.get("del_address_03"));
                values.put("del_address_04", hmapHdr.get("del_address_04"));
                values.put("del_postcode", hmapHdr.get("del_postcode"));
                values.put("del_attention", hmapHdr.get("del_attention"));
                values.put("del_phone_01", hmapHdr.get("del_phone_01"));
                values.put("del_phone_02", hmapHdr.get("del_phone_02"));
                values.put("del_fax_01", hmapHdr.get("del_fax_01"));
                values.put("del_fax_02", hmapHdr.get("del_fax_02"));
                values.put("currency_id", hmapHdr.get("currency_id"));
                values.put("currency_rate", hmapHdr.get("currency_rate"));
                values.put("order_amt", hmapHdr.get("order_amt"));
                values.put("net_amt", hmapHdr.get("net_amt"));
                values.put("disc_amt", hmapHdr.get("disc_amt"));
                values.put("tax_amt", hmapHdr.get("tax_amt"));
                values.put("order_local_amt", hmapHdr.get("order_local_amt"));
                values.put("net_local_amt", hmapHdr.get("net_local_amt"));
                values.put("disc_local_amt", hmapHdr.get("disc_local_amt"));
                values.put("tax_local_amt", hmapHdr.get("tax_local_amt"));
                values.put("disc_percent_01", hmapHdr.get("disc_percent_01"));
                values.put("disc_percent_02", hmapHdr.get("disc_percent_02"));
                values.put("disc_percent_03", hmapHdr.get("disc_percent_03"));
                values.put("disc_percent_04", hmapHdr.get("disc_percent_04"));

                // The tax fields are only added when present, so a missing key leaves the column
                // at its table default instead of writing NULL.
                if (hmapHdr.get("tax_group_id") != null) {
                    values.put("tax_group_id", hmapHdr.get("tax_group_id"));
                }

                if (hmapHdr.get("tax_id_01") != null) {
                    values.put("tax_id_01", hmapHdr.get("tax_id_01"));
                }

                if (hmapHdr.get("tax_id_02") != null) {
                    values.put("tax_id_02", hmapHdr.get("tax_id_02"));
                }

                if (hmapHdr.get("tax_id_03") != null) {
                    values.put("tax_id_03", hmapHdr.get("tax_id_03"));
                }

                if (hmapHdr.get("tax_id_04") != null) {
                    values.put("tax_id_04", hmapHdr.get("tax_id_04"));
                }

                if (hmapHdr.get("tax_percent_01") != null) {
                    values.put("tax_percent_01", hmapHdr.get("tax_percent_01"));
                }

                if (hmapHdr.get("tax_percent_02") != null) {
                    values.put("tax_percent_02", hmapHdr.get("tax_percent_02"));
                }

                if (hmapHdr.get("tax_percent_03") != null) {
                    values.put("tax_percent_03", hmapHdr.get("tax_percent_03"));
                }

                if (hmapHdr.get("tax_percent_04") != null) {
                    values.put("tax_percent_04", hmapHdr.get("tax_percent_04"));
                }

                // created and updated each take their own new Date(), so the two values can differ
                // slightly.
                values.put("created", dateFormat.format(new Date()));
                values.put("createdby", MyApplication.USER_ID);
                values.put("updated", dateFormat.format(new Date()));
                values.put("updatedby", MyApplication.USER_ID);

                sc_hdr_id = db.insert("call_card_hdr", null, values);

                //Insert SC Details
                for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                    Map<String, String> map = MyApplication.SALES_DETAIL_LIST.get(i);

                    //Skip promotion lines that have no order quantity
                    if ((map.get("promo_uuid") != null) && (map.get("order_qty").equalsIgnoreCase("0"))) {
                        continue;
                    }

                    values = new ContentValues();
                    // line_no comes from the list position, not from a count of saved rows, so
                    // skipped promotion lines leave gaps. For example, if the line at index 1 is
                    // skipped, the saved lines are numbered 1 and 3.
                    values.put("line_no", i + 1);
                    // Every detail row points at the header row id returned just above, so the
                    // header insert must come first.
                    values.put("hdr_id", sc_hdr_id);
                    values.put("item_id", map.get("item_id"));
                    // Every line is saved against the division's location, whatever the line map
                    // holds.
                    values.put("location_id", MyApplication.DIVISION_LOCATION_ID);
                    values.put("uom_id", map.get("uom_id"));
                    values.put("uom_rate", map.get("uom_rate"));
                    values.put("price", map.get("price"));
                    // Each line takes the header's doc_date as its delivery date.
                    values.put("del_date", hmapHdr.get("doc_date"));
                    values.put("balance_qty", map.get("balance_qty"));
                    values.put("order_qty", map.get("order_qty"));
                    values.put("order_amt", map.get("order_amt"));
                    values.put("net_amt", map.get("net_amt"));
                    values.put("disc_amt", map.get("disc_amt"));
                    values.put("order_local_amt", map.get("order_local_amt"));
                    values.put("net_local_amt", map.get("net_local_amt"));
                    values.put("disc_local_amt", map.get("disc_local_amt"));
                    values.put("disc_percent_01", map.get("disc_percent_01"));
                    values.put("disc_percent_02", map.get("disc_percent_02"));
                    values.put("disc_percent_03", map.get("disc_percent_03"));
                    values.put("disc_percent_04", map.get("disc_percent_04"));
                    values.put("loose_balance_qty", map.get("loose_balance_qty"));
                    values.put("loose_order_qty", map.get("loose_order_qty"));
                    values.put("loose_shelf_qty", map.get("loose_shelf_qty"));
                    values.put("loose_price", map.get("loose_price"));
                    values.put("loose_uom_id", map.get("loose_uom_id"));
                    values.put("loose_uom_rate", map.get("loose_uom_rate"));
                    values.put("case_balance_qty", map.get("case_balance_qty"));
                    values.put("case_order_qty", map.get("case_order_qty"));
                    values.put("case_shelf_qty", map.get("case_shelf_qty"));
                    values.put("case_price", map.get("case_price"));
                    values.put("case_uom_id", map.get("case_uom_id"));
                    values.put("case_uom_rate", map.get("case_uom_rate"));
                    values.put("balance_qty", map.get("balance_qty"));
                    values.put("usernumber_01", map.get("usernumber_01"));
                    values.put("remark", map.get("remark"));

                    if (map.get("foc_flag") != null) values.put("foc_flag", map.get("foc_flag"));
                    if (map.get("promo_uuid") != null)
                        values.put("promo_uuid", map.get("promo_uuid"));
                    if (map.get("promo_qty") != null)
                        values.put("promo_qty", map.get("promo_qty"));

                    if (map.get("promotion_hdr_id") != null) {
                        values.put("promotion_hdr_id", map.get("promotion_hdr_id"));
                        // Promotion lines take their description from the "ProductDesc" key, and
                        // other lines from "description".
                        values.put("description", map.get("ProductDesc"));
                    } else {
                        values.put("description", map.get("description"));
                    }

                    if (map.get("promotion_dtl_id") != null) {
                        values.put("promotion_dtl_id", map.get("promotion_dtl_id"));
                    }

                    if (map.get("tax_id_04") != null) {
                        values.put("tax_id_04", map.get("tax_id_04"));
                    }

                    values.put("created", dateFormat.format(new Date()));
                    values.put("createdby", MyApplication.USER_ID);
                    values.put("updated", dateFormat.format(new Date()));
                    values.put("updatedby", MyApplication.USER_ID);

                    db.insert("call_card_dtl", null, values);
                }

                values = new ContentValues();
                // This stores the next number to hand out, one past the number the caller used.
                // For example, a document built with running_no 41 leaves 42 in document_no for
                // this doc type and division.
                values.put("running_no", running_no + 1);
                db.update("document_no", values, "doc_type=? AND division_id=?", new String[]{document_type.toString(), String.valueOf(MyApplication.SELECTED_DIVISION)});

                values = new ContentValues();
                // document_type.toString() must match what document_no and the sync side use as
                // doc_type. This row records the new header id so the document can be picked up
                // for upload.
                values.put("doc_type", document_type.toString());
                values.put("doc_id", sc_hdr_id);
                db.insert("mobile_sync", null, values);

                //Done Part
                db.setTransactionSuccessful();
                Log.v("Save!", "Save sc");

                return true;
            } catch (Exception ep) {
                Log.e(TAG, ep.getMessage(), ep);

                throw ep;
            } finally {
                if (db != null && db.isOpen()) {
                    // Ending the transaction without the success flag rolls it back. The exception
                    // is then rethrown to the caller rather than turned into a false result.
                    db.endTransaction();
                }
            }
        } else {
            return true;
        }
    }
    //************ End Call Card ****************//

	
	
	/**
	 * Sets the customer's category and queues the customer for sync. With no connection it shows a
	 * toast and returns false.
	 */
	public boolean updateCustomerCategory(Context context, String customerID, String categoryID) throws Exception{
		boolean finished = false;
    	db = getDbConnection(context);
		if(db == null){
			Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
			return finished;
		}
		
        try{
        	ContentValues cv = new ContentValues();
			cv.put("category_id", categoryID);
			// The update and the sync insert run outside a transaction. A new mobile_sync row is
			// added on every call without checking for an existing one.
			db.update("customer", cv, "id = ?", new String[]{customerID});
			

			ContentValues cv2 = new ContentValues();
			cv2.put("doc_type", DocumentType.CUS.toString());
			cv2.put("doc_id", customerID);
			db.insert("mobile_sync", null, cv2);
			finished = true;
        }catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			throw e;
		}finally{
			if(db != null && db.isOpen()){
			}
		}
        
        return finished;
	}
	
	public boolean updateCustomerCategory(Context context, String customerID, String categoryID, String divisionID) throws Exception{
		boolean finished = false;
    	db = getDbConnection(context);
		if(db == null){
			Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
			return finished;
		}
		
        try{
        	ContentValues cv = new ContentValues();
			cv.put("category_id", categoryID);
			db.update("customer", cv, "id = ?", new String[]{customerID});
			

			ContentValues cv2 = new ContentValues();
			cv2.put("doc_type", DocumentType.CUS.toString());
			cv2.put("doc_id", customerID);
			db.insert("mobile_sync", null, cv2);
			finished = true;
        }catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			throw e;
		}finally{
			if(db != null && db.isOpen()){
			}
		}
        
        return finished;
	}
	/**
	 * The channel is stored in userfield_01 of the customer row.
	 */
	public boolean updateCustomerChannel(Context context, String customerID, String divisionID, String channelID) throws Exception{
		boolean finished = false;
    	db = getDbConnection(context);
		if(db == null){
			Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
			return finished;
		}
		
        try{
        	ContentValues cv = new ContentValues();
			cv.put("userfield_01", channelID);
			db.update("customer", cv, "id = ?", new String[]{customerID});
			

			ContentValues cv2 = new ContentValues();
			cv2.put("doc_type", DocumentType.CUS.toString());
			cv2.put("doc_id", customerID);
			db.insert("mobile_sync", null, cv2);
			finished = true;
        }catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			throw e;
		}finally{
			if(db != null && db.isOpen()){
			}
		}
        
        return finished;
	}
		
	/**
	 * Writes the header from hd_data and the lines from MyApplication.SALES_DETAIL_LIST and
	 * TO_DELETE_SALES_DETAIL_LIST. It returns false only when there is no connection; errors are
	 * thrown.
	 */
	public boolean updateCallCard(Context context, HashMap<String, String> hd_data) throws Exception{

		db = getDbConnection(context);
		if(db == null){
			Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
			return false;
		}
		
		if(db != null){
			db.beginTransaction();
			try{
				ContentValues cv = new ContentValues();
				String hdr_id = hd_data.get("id");
				
				cv.put("company_id", hd_data.get("company_id"));
				cv.put("division_id", hd_data.get("division_id"));
				// project_id and order_type are fixed, so an update always rewrites the header as
				// order type "m".
				cv.put("project_id", "1");
				cv.put("salesman_id", hd_data.get("salesman_id"));
				cv.put("order_type", "m");
				cv.put("status", hd_data.get("status"));
				cv.put("doc_code", hd_data.get("doc_code"));
				cv.put("doc_date", hd_data.get("doc_date"));
				cv.put("ref_code", hd_data.get("ref_code"));
				
				cv.put("description", hd_data.get("description"));
				cv.put("remark_01", hd_data.get("remark_01"));
				cv.put("remark_02", hd_data.get("remark_02"));
				
				cv.put("customer_id", hd_data.get("customer_id"));
				cv.put("term_id", hd_data.get("term_id"));
				cv.put("term_code", hd_data.get("term_code"));
				cv.put("term_day", hd_data.get("term_day"));
				
				cv.put("branch_id", hd_data.get("branch_id"));
				cv.put("branch_code", hd_data.get("branch_code"));
				cv.put("area_id", hd_data.get("area_id"));
				cv.put("area_code", hd_data.get("area_code"));
				
				cv.put("del_address_01", hd_data.get("del_address_01"));
				cv.put("del_address_02", hd_data.get("del_address_02"));
				cv.put("del_address_03", hd_data.get("del_address_03"));
				cv.put("del_address_04", hd_data.get("del_address_04"));
				
				cv.put("del_postcode", hd_data.get("del_postcode"));
				cv.put("del_attention", hd_data.get("del_attention"));
				cv.put("del_phone_01", hd_data.get("del_phone_01"));
				cv.put("del_phone_02", hd_data.get("del_phone_02"));
				cv.put("del_fax_01", hd_data.get("del_fax_01"));
				cv.put("del_fax_02", hd_data.get("del_fax_02"));
				
				cv.put("currency_id", hd_data.get("currency_id"));
				cv.put("currency_rate", hd_data.get("currency_rate"));
				cv.put("order_amt", hd_data.get("order_amt"));
				cv.put("net_amt", hd_data.get("net_amt"));
				cv.put("disc_amt", hd_data.get("disc_amt"));
				cv.put("tax_amt", hd_data.get("tax_amt"));
				
				cv.put("order_local_amt", hd_data.get("order_local_amt"));
				cv.put("net_local_amt", hd_data.get("net_local_amt"));
				cv.put("disc_local_amt", hd_data.get("disc_local_amt"));
				cv.put("tax_local_amt", hd_data.get("tax_local_amt"));
				
				cv.put("disc_percent_01", hd_data.get("disc_percent_01"));
				cv.put("disc_percent_02", hd_data.get("disc_percent_02"));
				cv.put("disc_percent_03", hd_data.get("disc_percent_03"));
				cv.put("disc_percent_04", hd_data.get("disc_percent_04"));
				
				// Tax fields are put only when present, so an absent key keeps the stored value.
				// Other keys are always put, and a missing one sets its column to NULL.
				if(hd_data.get("tax_group_id")!=null){
					cv.put("tax_group_id", hd_data.get("tax_group_id"));
				}
				if(hd_data.get("tax_id_01")!=null){
					cv.put("tax_id_01", hd_data.get("tax_id_01"));
				}
				if(hd_data.get("tax_id_02")!=null){
					cv.put("tax_id_02", hd_data.get("tax_id_02"));
				}
				if(hd_data.get("tax_id_03")!=null){
					cv.put("tax_id_03", hd_data.get("tax_id_03"));
				}
				if(hd_data.get("tax_id_04")!=null){
					cv.put("tax_id_04", hd_data.get("tax_id_04"));
				}
				
				if(hd_data.get("tax_percent_01")!=null){
					cv.put("tax_percent_01", hd_data.get("tax_percent_01"));
				}
				if(hd_data.get("tax_percent_02")!=null){
					cv.put("tax_percent_02", hd_data.get("tax_percent_02"));
				}
				if(hd_data.get("tax_percent_03")!=null){
					cv.put("tax_percent_03", hd_data.get("tax_percent_03"));
				}
				if(hd_data.get("tax_percent_04")!=null){
					cv.put("tax_percent_04", hd_data.get("tax_percent_04"));
				}
				
				// dateFormat must be set before this runs.
				cv.put("updated", dateFormat.format(new Date()));
				cv.put("updatedby", MyApplication.USER_ID);
				
				
				int count = db.update("call_card_hdr", cv, "id = ?", new String[]{hdr_id});
				Log.v(TAG, "Num of header updated" +count);
				Log.v(TAG, "MyApplication.SALES_DETAIL_LIST.size()"+MyApplication.SALES_DETAIL_LIST.size());
				int count_det = 0;
				for(int i =0 ; i< MyApplication.SALES_DETAIL_LIST.size(); i++){
					Map<String, String> dt_row = MyApplication.SALES_DETAIL_LIST.get(i);
					// Promotion lines with an order_qty of "0" are not written. line_no still
					// comes from the list index, so skipping row 1 of rows 0..2 stores line_no 1
					// and 3. A promotion row without order_qty throws here.
					if(dt_row.get("promo_uuid")!=null && dt_row.get("order_qty").equalsIgnoreCase("0")){ //skip promotion lines with zero quantity
						
					}else{
						cv = new ContentValues();
					
						cv.put("line_no", i+1);
						cv.put("hdr_id", hdr_id);					
						cv.put("item_id", dt_row.get("item_id"));
						// A line's delivery date is the header's document date.
						cv.put("del_date", hd_data.get("doc_date"));
						cv.put("location_id", MyApplication.DIVISION_LOCATION_ID);
						cv.put("uom_id", dt_row.get("uom_id"));
						cv.put("uom_rate", dt_row.get("uom_rate"));
						cv.put("price", dt_row.get("price"));
						
						cv.put("balance_qty", dt_row.get("balance_qty"));
						cv.put("order_qty", dt_row.get("order_qty"));
						cv.put("order_amt", dt_row.get("order_amt"));
						
						cv.put("net_amt", dt_row.get("net_amt"));
						cv.put("disc_amt", dt_row.get("disc_amt"));
						cv.put("order_local_amt", dt_row.get("order_local_amt"));
						
						cv.put("net_local_amt", dt_row.get("net_local_amt"));
						cv.put("disc_local_amt", dt_row.get("disc_local_amt"));
						cv.put("disc_percent_01", dt_row.get("disc_percent_01"));
						
						cv.put("disc_percent_02", dt_row.get("disc_percent_02"));
						cv.put("disc_percent_03", dt_row.get("disc_percent_03"));
						cv.put("disc_percent_04", dt_row.get("disc_percent_04"));
						
						cv.put("loose_balance_qty", dt_row.get("loose_balance_qty"));
						cv.put("loose_order_qty", dt_row.get("loose_order_qty"));
						cv.put("loose_shelf_qty", dt_row.get("loose_shelf_qty"));
						
						cv.put("loose_price", dt_row.get("loose_price"));
						cv.put("loose_uom_id", dt_row.get("loose_uom_id"));
						cv.put("loose_uom_rate", dt_row.get("loose_uom_rate"));
						
						cv.put("case_balance_qty", dt_row.get("case_balance_qty"));
						cv.put("case_order_qty", dt_row.get("case_order_qty"));
						cv.put("case_shelf_qty", dt_row.get("case_shelf_qty"));
							
						cv.put("case_price", dt_row.get("case_price"));
						cv.put("case_uom_id", dt_row.get("case_uom_id"));
						cv.put("case_uom_rate", dt_row.get("case_uom_rate"));

						cv.put("balance_qty", dt_row.get("balance_qty"));
						

						cv.put("usernumber_01", dt_row.get("usernumber_01"));
						
						cv.put("remark", dt_row.get("remark"));
						if(dt_row.get("foc_flag")!=null){cv.put("foc_flag", dt_row.get("foc_flag"));}
						if(dt_row.get("promo_uuid")!=null){cv.put("promo_uuid", dt_row.get("promo_uuid"));}
						if(dt_row.get("promo_qty")!=null){cv.put("promo_qty", dt_row.get("promo_qty"));}
						// Promotion lines take their description from ProductDesc, other lines
						// from description.
						if(dt_row.get("promotion_hdr_id")!=null){cv.put("promotion_hdr_id", dt_row.get("promotion_hdr_id"));cv.put("description", dt_row.get("ProductDesc"));}else{cv.put("description", dt_row.get("description"));}
						if(dt_row.get("promotion_dtl_id")!=null){cv.put("promotion_dtl_id", dt_row.get("promotion_dtl_id"));}
						if(dt_row.get("tax_id_04")!=null){cv.put("tax_id_04", dt_row.get("tax_id_04"));}
						
						// Rows with neither hdr_id nor id are inserted. Every other row is updated
						// by id, and an id matching no row updates nothing, which shows only as a
						// lower count_det.
						if(dt_row.get("hdr_id")==null || dt_row.get("hdr_id").trim().isEmpty()){
							if(dt_row.get("id")==null || dt_row.get("id").trim().isEmpty()){ //ITEM STILL NOT UPDATE TO DATABASE. INSERT AS NEW ITEM.
								
								cv.put("hdr_id", hdr_id);
								cv.put("created", dateFormat.format(new Date()));
								cv.put("createdby", MyApplication.USER_ID);
								cv.put("updated", dateFormat.format(new Date()));
								cv.put("updatedby", MyApplication.USER_ID);
								db.insert("call_card_dtl", null, cv);
								count_det++;
							}else{ //ITEM EXISTS IN DATABASE BUT NOT IN HEADER.
								String id = dt_row.get("id");
								cv.put("updated", dateFormat.format(new Date()));
								cv.put("updatedby", MyApplication.USER_ID);
								count = db.update("call_card_dtl", cv, "id = ?", new String[]{id});
								count_det+=count;
							}
						}else{
							
							String id = dt_row.get("id");
							cv.put("updated", dateFormat.format(new Date()));
							cv.put("updatedby", MyApplication.USER_ID);
							count = db.update("call_card_dtl", cv, "id = ?", new String[]{id});
							count_det+=count;
						}
					}
				}
				
				int count_det_deleted = 0;
				// Deletes run inside the same transaction after the upserts. Rows without an id
				// were never stored and are skipped.
				for(int i =0 ; i< MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++){
					Map<String, String> dt_row = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);
					if(dt_row.get("id")!=null && !dt_row.get("id").trim().isEmpty()){
						String id = dt_row.get("id");
						count = db.delete("call_card_dtl", "id = ?", new String[]{id});
						count_det_deleted+=count;
					}
				}
				
				
				
				Log.v("total detail updated", ""+count_det);
				Log.v("total deleted", ""+count_det_deleted);
				//check sync
				
				Cursor sync_cursor = db.query("mobile_sync", new String[]{"id"},"doc_type = ? AND doc_id = ?", new String[]{DocumentType.CC.toString(), hdr_id}, null,null,null);
				String sync_id = "";
				if(sync_cursor.moveToFirst()){
					sync_id = sync_cursor.getString(0);
				}
				sync_cursor.close();
				
				if(sync_id.equalsIgnoreCase("")){
					
					//insert sync			
					ContentValues cv2 = new ContentValues();
					cv2.put("doc_type", DocumentType.CC.toString());
					cv2.put("doc_id", hdr_id);
					db.insert("mobile_sync", null, cv2);
				}
				
				// Success is marked only after every header, detail, delete and sync write. Any
				// exception before this ends the transaction in finally without it, rolling all of
				// them back, and is rethrown.
				db.setTransactionSuccessful();
				Log.v("Save!" , "Save sc");	
			}
			catch(Exception e){
				Log.e(TAG, e.getMessage(), e);
				throw e;
			}finally{
				if(db != null && db.isOpen()){
					db.endTransaction();
				}
			}
		}
       
		
		
		return true;
	}
	
	
	/**
	 * Lists call card headers, newest doc_date first and then highest id. showAll, or a null
	 * divisionID, drops the division filter; a null customerID drops the customer filter.
	 */
	public List<Map<String, String>> loadPartialCallCardHeaderByStatus(String divisionID, Boolean showAll, String orderType, String customerID, boolean withSync){
		QueryParams params = new QueryParams();
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT h.id, h.doc_code, h.doc_date, h.net_amt, c.code, c.company_name, c.company_name_01, h.disc_percent_01, h.disc_percent_02, h.disc_percent_03, h.disc_percent_04,"
				+" h.disc_amt, h.order_type, h.status, h.remark_01, h.remark_02, h.division_id, cur.symbol"
				+" FROM call_card_hdr h"
				+" LEFT JOIN customer c ON h.customer_id = c.id"
				+ " LEFT JOIN currency cur ON h.currency_id = cur.id ");
				
		// Bind values must follow placeholder order: the join's doc_type comes first, then
		// order_type, division and customer. With withSync, only headers that have a mobile_sync
		// row or status 5 are listed.
		sql.append(withSync ? "LEFT JOIN mobile_sync ms ON ms.doc_type = ? AND ms.doc_id = h.id " : "")
		.append("WHERE h.order_type = ? ")
		.append(divisionID != null && !showAll ? "AND h.division_id = ? " : "")
		.append(customerID != null ? "AND h.customer_id = ? " : "")
		.append(withSync ? "AND (ms.id IS NOT NULL OR h.status = 5) ": "")
		.append("ORDER BY h.doc_date DESC, h.id DESC");
		
		if (withSync) {
			params.addParams("CC");
		} 
		
		// any other order type falls back to "m"
		if (orderType.equalsIgnoreCase("v") ||
				orderType.equalsIgnoreCase("a") ||
				orderType.equalsIgnoreCase("b") ||
				orderType.equalsIgnoreCase("c")){
			params.addParam(orderType);
		}else{
			params.addParam("m");
		}
		  
		if (divisionID != null && !showAll) {
			params.addParam(divisionID);
		}
		
		if(customerID != null){
			params.addParam(customerID);
		}
		
		DbParser<Map<String, String>> parser = c -> {
			Map<String, String> data = new ArrayMap<>();
			
			data.put("id", c.getString(0));
			data.put("doc_code", c.getString(1));
			data.put("doc_date", c.getString(2));
			// Numeric columns are read as doubles, so a NULL amount comes back as "0.0".
			data.put("net_amt", String.valueOf(c.getDouble(3)));
			data.put("code", c.getString(4));
			data.put("company_name", c.getString(5));
			data.put("company_name_01", c.getString(6));
			data.put("disc_percent_01", String.valueOf(c.getDouble(7)));
			data.put("disc_percent_02", String.valueOf(c.getDouble(8)));
			data.put("disc_percent_03", String.valueOf(c.getDouble(9)));
			data.put("disc_percent_04", String.valueOf(c.getDouble(10)));
			data.put("disc_amt", String.valueOf(c.getDouble(11)));
			data.put("order_type", c.getString(12));
			data.put("status", c.getString(13));
			data.put("remark_01", c.getString(14));
			data.put("remark_02", c.getString(15));
			data.put("division_id", c.getString(16));
			data.put("symbol", c.getString(17));
			
			return data;
		};
		
		return queryForModels(sql.toString(), params.toParams(), parser);
	}   
	
	public String findCurrencySymbol(String id) {
		DbParser<String> parser = c -> c.getString(0);
		String[] params = {
			id
		};
		
		return queryForModel("currency", new String[]{"symbol"}, "id = ?", params, null, parser);
	}
	

	/**
	 * Returns null when there is no connection or the query fails, and an empty map when there are
	 * no status 0 headers.
	 */
	public HashMap<String,String>loadTotalCCAmount(Context context, String order_type_div){

		db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		};
		HashMap<String,String> data = new HashMap<String, String>();
	
        Cursor cursor = null;
        Cursor curr_cursor = null;
        try{
        	// Any value other than "v" becomes "m". Only these two literals reach the SQL text.
        	String t_order_type = order_type_div.equalsIgnoreCase("v") ? "v" : "m";        	
    		String t_sql = " AND order_type = '"+ t_order_type +"' ";
        	// For one division this gives "WHERE division_id = ? AND order_type = 'm'  AND status
        	// = 0". Only status 0 headers are summed.
        	String sql = "SELECT SUM(net_local_amt), SUM(net_local_amt - tax_local_amt) FROM call_card_hdr "+(!MyApplication.SELECTED_DIVISION_ALL? "WHERE division_id = ?"+ t_sql + " AND status = 0" : "WHERE status = 0"+t_sql);
        	Log.d(TAG, sql);
		    // The bind array is passed only when the division placeholder exists, so argument
		    // count matches the SQL.
		    cursor =  db.rawQuery(sql, !MyApplication.SELECTED_DIVISION_ALL ? new String[]{String.valueOf(MyApplication.SELECTED_DIVISION)} : null);
        	// The symbol comes from the currency row with the lowest id, not from the headers
        	// summed.
        	curr_cursor = db.rawQuery("SELECT symbol FROM currency ORDER BY id ASC LIMIT 1", null);
		    
		    
		    String symbol = "";
		    if(curr_cursor.moveToFirst()){
		    	symbol = curr_cursor.getString(0);
		    }
			// SUM over no matching rows still returns one row, holding NULL, so the map stays
			// empty in that case.
			if(cursor.moveToNext()){
				String ta = cursor.getString(0);
				if(ta!=null){
					data.put("TotalAmt", ta);
					// This is the net total minus tax, rounded by saveCurrencyDecimalPlace.
					data.put("TotalTaxableAmt", MyApplication.saveCurrencyDecimalPlace(cursor.getDouble(1)));
					data.put("Total", "Total");
					data.put("symbol", symbol);
				}
			}
				
        }
    	catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return null;
		}finally{
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
			
			if(curr_cursor!=null && !curr_cursor.isClosed()){
				curr_cursor.close();
			}
		}
        
        
		return data;
	
	}


	/**
	 * Builds call card totals from the local database as lists of string maps for display. Every query
	 * counts only headers with status 0. When SELECTED_DIVISION_ALL is false, it also restricts to
	 * SELECTED_DIVISION.
	 */

    /**
     * Totals per customer over call_card_hdr, with no salesman or date filter. Returns null with
     * no connection or on any error, and an empty vector when nothing matches.
     */
    public Vector<HashMap<String, String>> loadTotalCCByCust(Context context, String orderType) {
        Cursor cursor = null;
        Cursor cursorSymbol = null;

        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null; // Return null if no database connection
        }

        Vector<HashMap<String, String>> callcardList = new Vector<>();
        try {
            String sql;
            // Any value other than "v", in any case, selects order type 'm'. A null orderType
            // throws inside the try, so null is returned.
            String ordType = " AND order_type = '" + (!orderType.equalsIgnoreCase("v") ? "m" : "v") + "' ";
            sql = "SELECT c.code, c.company_name, SUM(s.net_local_amt),SUM(s.net_local_amt - s.tax_local_amt)" +
                  " FROM call_card_hdr AS s" +
                  " JOIN customer AS c ON s.customer_id = c.id" + ((!MyApplication.SELECTED_DIVISION_ALL) ? (" WHERE s.division_id = " + MyApplication.SELECTED_DIVISION + " AND s.status = 0") : " WHERE s.status = 0") + ordType +
                  " GROUP BY s.customer_id" +
                  " ORDER BY c.code";

            Log.d(TAG, sql);
                        
            cursor = db.rawQuery(sql, null);

            // One symbol, from the currency with the lowest id, is applied to every row. It stays
            // empty if the currency table has no rows.
            sql = "SELECT symbol FROM currency ORDER BY id ASC LIMIT 1";
            cursorSymbol = db.rawQuery(sql, null);
            String symbol = "";
            if (cursorSymbol.moveToFirst()) {
                symbol = cursorSymbol.getString(0);
            }
            while (cursor.moveToNext()) {
                HashMap<String, String> hmCallCard = new HashMap<>();
                hmCallCard.put("code", cursor.getString(0));
                hmCallCard.put("company_name", cursor.getString(1) );
                // TotalAmt is the raw SQLite text of the sum. Only the taxable amount goes through
                // saveCurrencyDecimalPlace.
                hmCallCard.put("TotalAmt", cursor.getString(2));
                hmCallCard.put("TotalTaxableAmt", MyApplication.saveCurrencyDecimalPlace(cursor.getDouble(3)));
                hmCallCard.put("symbol", symbol);
                callcardList.add(hmCallCard);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
            if(cursorSymbol!=null && !cursorSymbol.isClosed())
                cursorSymbol.close();
        }

        return callcardList;
    }

    /**
     * Sums one day's call_card_hdr_c totals for the current user. Returns a single map keyed like
     * the per-customer rows, plus a "Total" label.
     */
    public HashMap<String, String> loadTotalSentCCAmount(Context context, int year, int month, int day, String orderType) {
        Cursor cursor = null;
        Cursor cursorSymbol = null;

        db = getDbConnection(context);
        if(db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
        
        HashMap<String, String> callcardDetailList = null;
        try {
            String ordType;

            if (orderType.equalsIgnoreCase("v"))
                ordType = " AND order_type = 'v' ";
            else
                ordType = " AND order_type = 'm' ";
            String sql;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // month is taken as zero-based, so one is added before parsing. The parse and reformat
            // also zero-pad the parts, so month 0 and day 5 become "-01-05" to match the text that
            // date(doc_date) yields. SimpleDateFormat is lenient by default, so day 32 rolls into
            // the next month instead of throwing.
            Date date = sdf.parse(year + "-" + (month+1) +  "-" + day );
            sql = "SELECT SUM(net_local_amt),SUM(net_local_amt - tax_local_amt) " +
                  "FROM call_card_hdr_c " +
                  ((!MyApplication.SELECTED_DIVISION_ALL) ? ("WHERE division_id = " + MyApplication.SELECTED_DIVISION + " AND status = 0 ") : "WHERE status = 0 ") +
                  "AND salesman_id = " + MyApplication.USER_ID + ordType +
                  " AND date(doc_date) = '" + sdf.format(date) + "'";

            cursor = db.rawQuery(sql, null);
            // An aggregate with no GROUP BY always returns exactly one row. When nothing matches,
            // both SUMs are NULL, the check below skips the row, and the method returns an empty
            // map rather than null.
            int count = cursor.getCount();
            // Positions on the first row so the counted loop below can read before advancing.
            cursor.moveToFirst();
            
            if (count > 0)
                callcardDetailList = new HashMap<>();
            sql = "SELECT symbol FROM currency ORDER BY id ASC LIMIT 1";
            cursorSymbol = db.rawQuery(sql, null);
            String symbol = "";
            if (cursorSymbol.moveToFirst()) {
                symbol = cursorSymbol.getString(0);
            }
            for (int i = 0; i < count; i++) {
                // Guards against the all-NULL row that the aggregate returns when no call card
                // matches.
                if (cursor.getString(0) != null) {
                    callcardDetailList.put("TotalAmt", cursor.getString(0));
                    callcardDetailList.put("TotalTaxableAmt", MyApplication.saveCurrencyDecimalPlace(cursor.getDouble(1)));
                    callcardDetailList.put("Total", "Total");
                    callcardDetailList.put("symbol", symbol);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }
            
        return callcardDetailList;
    }

    /**
     * Same per-customer totals as loadTotalCCByCust, but read from call_card_hdr_c for one day and
     * the current user.
     */
    public Vector<HashMap<String, String>> loadTotalSentCCByCust(Context context, int year, int month, int day, String orderType) {
        Cursor cursor = null;
        Cursor cursorSymbol = null;

        db = getDbConnection(context);
        if(db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, String>> callcardList = null;
        try {
            String ordType;

            if (orderType.equalsIgnoreCase("v"))
                ordType = " AND order_type = 'v' ";
            else
                ordType = " AND order_type = 'm' ";
            String sql;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = sdf.parse(year + "-" + (month+1) +  "-" + day );
            sql = "SELECT c.code, c.company_name, SUM(s.net_local_amt),SUM(s.net_local_amt - s.tax_local_amt) " +
                    "FROM call_card_hdr_c AS s " +
                    "JOIN customer AS c ON s.customer_id = c.id" + ((!MyApplication.SELECTED_DIVISION_ALL) ? (" WHERE s.division_id = " + MyApplication.SELECTED_DIVISION + " AND s.status = 0 ") : " WHERE s.status = 0 ")  +
                    "AND s.salesman_id = " + MyApplication.USER_ID + ordType +
                    " AND date(doc_date) = '" + sdf.format(date) + "'" +
                    " GROUP BY s.customer_id" +
                    " ORDER BY c.code";
            cursor = db.rawQuery(sql, null);
            // With GROUP BY, no matching rows means count is 0, so the list is never created and
            // null is returned. Callers get null both for "no data" and for an error.
            int count = cursor.getCount();
            cursor.moveToFirst();
            
            if (count > 0)
                callcardList = new Vector<>();
            sql = "SELECT symbol FROM currency ORDER BY id ASC LIMIT 1";
            cursorSymbol = db.rawQuery(sql, null);
            String symbol = "";
            if (cursorSymbol.moveToFirst()) {
                symbol = cursorSymbol.getString(0);
            }
            for (int i = 0; i < count; i++) {
                // Rows whose customer code is NULL are dropped.
                if (cursor.getString(0) != null) {
                    HashMap<String, String> hmCallCard = new HashMap<>();
                    hmCallCard.put("code", cursor.getString(0));
                    hmCallCard.put("company_name", cursor.getString(1));
                    hmCallCard.put("TotalAmt", cursor.getString(2));
                    hmCallCard.put("TotalTaxableAmt", MyApplication.saveCurrencyDecimalPlace(cursor.getDouble(3)));
                    hmCallCard.put("symbol", symbol);
                    callcardList.add(hmCallCard);
                }

                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return callcardList;
    }
    
    public Vector<HashMap<String, String>> loadTotalCCByItemGroup(Context context, String orderType, GroupByType itemGrpBy) {
    	
    	HashMap<GroupByType, String> hashMapItemGrp = new HashMap<>();
    	hashMapItemGrp.put(GroupByType.ITEM_GROUP, "Item Group");
    	hashMapItemGrp.put(GroupByType.ITEM_GROUP1, "Item Group 1");
    	hashMapItemGrp.put(GroupByType.ITEM_GROUP2, "Item Group 2");
    	
    	// A GroupByType missing from this map passes null on. The switch then throws inside the
    	// try, and the result is null.
    	return loadTotalCCByItemGroup(context, orderType, hashMapItemGrp.get(itemGrpBy));
    }
    
    /**
     * Load Total Call Card List by Item Group
     */
    public Vector<HashMap<String, String>> loadTotalCCByItemGroup(Context context, String orderType, String itemGrpBy) {
        Cursor cursor = null;
        Cursor cursorSymbol = null;

        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null; // Return null if no database connection
        }

        Vector<HashMap<String, String>> callcardList = new Vector<>();
        try {
            String ordType;

            if (orderType.equalsIgnoreCase("v")) {
                ordType = " AND order_type = 'v' ";
            } else {
                // Any order type other than 'v' is counted here, not only 'm'. A NULL order_type
                // matches neither branch.
                ordType = " AND order_type != 'v' ";
            }

            String sql;

            String strItemGroup;
            // Labels must match exactly. Any other text, including a case variant, falls back to
            // the plain item group join. The sent variant compares case-insensitively.
            switch (itemGrpBy) {
                case "Item Group 1":
                    strItemGroup = " LEFT JOIN item_group_1 AS ig ON i.item_group_01_id = ig.id";
                    break;
                case "Item Group 2":
                    strItemGroup = " LEFT JOIN item_group_2 AS ig ON i.item_group_02_id = ig.id";
                    break;
                default:
                    strItemGroup = " LEFT JOIN item_group AS ig ON i.item_group_id = ig.id";
                    break;
            }

            // The LEFT JOIN to the item group lets items without a group collect into one row with
            // a NULL code. That row is kept here, but the sent variant skips it.
            sql = "SELECT ig.code, ig.description AS igCode, SUM(d.net_local_amt) , SUM(d.net_local_amt - d.tax_local_amt) " +
                  "FROM call_card_hdr AS h " +
                  "LEFT JOIN call_card_dtl AS d ON h.id = d.hdr_id " +
                  "LEFT JOIN item AS i ON i.id = d.item_id" + strItemGroup + ((!MyApplication.SELECTED_DIVISION_ALL) ? (" WHERE h.division_id = " + MyApplication.SELECTED_DIVISION + " AND h.status = 0") : " WHERE h.status = 0") + " AND h.salesman_id = " + MyApplication.USER_ID + ordType +
                  " GROUP BY ig.code" +
                  " ORDER BY ig.code";
                            
            Log.d(TAG, sql);
                        
            cursor = db.rawQuery(sql, null);

            sql = "SELECT symbol FROM currency ORDER BY id ASC LIMIT 1";
            cursorSymbol = db.rawQuery(sql, null);
            String symbol = "";
            if (cursorSymbol.moveToFirst()) {
                symbol = cursorSymbol.getString(0);
            }
            while (cursor.moveToNext()) {
                HashMap<String, String> hmCallCard = new HashMap<>();
                hmCallCard.put("code", cursor.getString(0));
                hmCallCard.put("description", cursor.getString(1));
                // Both amounts pass through displayCurrencyDecimalPlace, unlike the per-customer
                // methods, which keep TotalAmt raw.
                hmCallCard.put("TotalAmt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(2)));
                hmCallCard.put("TotalTaxableAmt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(3)));
                hmCallCard.put("symbol", symbol);
                callcardList.add(hmCallCard);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
            if(cursorSymbol!=null && !cursorSymbol.isClosed())
                cursorSymbol.close();
        }

        return callcardList;
    }

    public Vector<HashMap<String, String>> loadTotalSentCCByItemGroup(Context context, int year, int month, int day, String orderType, GroupByType itemGrpBy) {
    	
    	HashMap<GroupByType, String> hashMapItemGrp = new HashMap<GroupByType, String>();
    	hashMapItemGrp.put(GroupByType.ITEM_GROUP, "Item Group");
    	hashMapItemGrp.put(GroupByType.ITEM_GROUP1, "Item Group 1");
    	hashMapItemGrp.put(GroupByType.ITEM_GROUP2, "Item Group 2");
    	
    	return loadTotalSentCCByItemGroup(context, year, month, day, orderType, hashMapItemGrp.get(itemGrpBy));
    }
    
    /**
     * Sent-side totals per item group for one day, read from the _c header and detail tables.
     * Returns null when no group matches.
     */
    public Vector<HashMap<String, String>> loadTotalSentCCByItemGroup(Context context, int year, int month, int day, String orderType, String itemGrpBy) {
        Cursor cursor = null;
        Cursor cursorSymbol = null;

        db = getDbConnection(context);
        if(db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null; // Return null if no database connection
        }

        Vector<HashMap<String, String>> callcardList = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = sdf.parse(year + "-" + (month+1) +  "-" + day );

            // Starts from the non-'v' filter and switches only for "v", the same rule as the
            // unsent item group totals.
            String ordType = " AND order_type != 'v' ";
            if (orderType.equalsIgnoreCase("v")) {
                ordType = " AND order_type = 'v' ";
            }

            String sql;
            String strItemGroup = " LEFT JOIN item_group AS ig ON i.item_group_id = ig.id";
            
            if (itemGrpBy.compareToIgnoreCase("Item Group 1") == 0) {       // Group by Item Group 1
            	strItemGroup = " LEFT JOIN item_group_1 AS ig ON i.item_group_01_id = ig.id";
            } else if (itemGrpBy.compareToIgnoreCase("Item Group 2") == 0) {   // Group by Item Group 2
            	strItemGroup = " LEFT JOIN item_group_2 AS ig ON i.item_group_02_id = ig.id";
            }
            
            sql = "SELECT ig.code, ig.description AS igCode, SUM(d.net_local_amt) , SUM(d.net_local_amt - d.tax_local_amt) " +
                  "FROM call_card_hdr_c AS h " +
                  "LEFT JOIN call_card_dtl_c AS d ON h.id = d.hdr_id " +
                  "LEFT JOIN item AS i ON i.id = d.item_id" + strItemGroup + ((!MyApplication.SELECTED_DIVISION_ALL) ? (" WHERE h.division_id = " + MyApplication.SELECTED_DIVISION + " AND h.status = 0 ") : " WHERE h.status = 0 ") +
                  "AND date(doc_date) = '" + sdf.format(date) + "' AND h.salesman_id = " + MyApplication.USER_ID + ordType +
                  " GROUP BY ig.code" +
                  " ORDER BY ig.code";

            cursor = db.rawQuery(sql, null);
            int count = cursor.getCount();
            cursor.moveToFirst();
            
            if (count > 0)
                callcardList = new Vector<>();
            sql = "SELECT symbol FROM currency ORDER BY id ASC LIMIT 1";
            cursorSymbol = db.rawQuery(sql, null);
            String symbol = "";
            if (cursorSymbol.moveToFirst()) {
                symbol = cursorSymbol.getString(0);
            }
            for (int i = 0; i < count; i++) {
                // Skips the row for items without a group, so the sent totals leave those amounts
                // out.
                if (cursor.getString(0) != null) {
                    HashMap<String, String> hmCallCard = new HashMap<>();
                    hmCallCard.put("code", cursor.getString(0));
                    hmCallCard.put("description", cursor.getString(1));
                    hmCallCard.put("TotalAmt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(2)));
                    hmCallCard.put("TotalTaxableAmt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(3)));
                    hmCallCard.put("symbol", symbol);
                    callcardList.add(hmCallCard);
                }

                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }

        return callcardList;
    }
    
    /**
     * Lists one customer's call_card_hdr_c headers, oldest id first. Amounts and discounts are
     * turned into decimal strings.
     */
    public Vector<?> loadPartialCallCardHeaderHistory(Context context, String divisionId, String customerId, String salesmanId){
        Cursor cursor = null;
        Cursor cursorSymbol = null;

        // Returns null when no connection can be obtained.
        if (!initDbConnection(context))
            return null;

        Vector<HashMap<String, String>> header = new Vector<>();

        try {
            String sql;
            sql = "SELECT call_card_hdr_c.id, call_card_hdr_c.doc_code, call_card_hdr_c.doc_date, call_card_hdr_c.ref_code, call_card_hdr_c.net_amt, customer.code, customer.company_name, call_card_hdr_c.currency_id, " +
                  "call_card_hdr_c.disc_percent_01, call_card_hdr_c.disc_percent_02, call_card_hdr_c.disc_percent_03, call_card_hdr_c.disc_percent_04, call_card_hdr_c.disc_amt " +
                  "FROM call_card_hdr_c, customer ON " +
                  "call_card_hdr_c.customer_id = customer.id " +
                  "WHERE call_card_hdr_c.division_id = ? " +
                  "AND call_card_hdr_c.salesman_id = " + MyApplication.USER_ID + " " +
                  "AND call_card_hdr_c.customer_id = ? " +
                  "AND call_card_hdr_c.salesman_id = ? " +
                  "ORDER BY call_card_hdr_c.id ASC";
            
            Log.d(TAG, sql);
                        
            // Caller values are bound as arguments rather than concatenated into the SQL
            cursor = db.rawQuery(sql, new String[] {String.valueOf(divisionId), String.valueOf(customerId), String.valueOf(salesmanId)});
            
            while (cursor.moveToNext()){
                // Skips rows with a NULL id.
                if (cursor.getString(0) != null ) {
                    HashMap<String, String> headerItem = new HashMap<>();
                    headerItem.put("id", cursor.getString(0));
                    headerItem.put("doc_code", cursor.getString(1));
                    headerItem.put("doc_date", cursor.getString(2));
                    headerItem.put("ref_code", cursor.getString(3));
                    // getDouble followed by String.valueOf always shows a decimal point, so 10
                    // becomes "10.0" and 12.5 becomes "12.5".
                    headerItem.put("net_amt", String.valueOf(cursor.getDouble(4)));
                    headerItem.put("code", cursor.getString(5));
                    headerItem.put("company_name", cursor.getString(6));

                    String currencyId = cursor.getString(7);
                    String[] columnNames = {"symbol"};

                    // Looks up the symbol per row by that header's currency. When no currency has
                    // that id, the "symbol" key is left out of the map.
                    cursorSymbol = db.query("currency", columnNames, "id=" + currencyId, null, null, null, null);
					if(cursorSymbol.moveToFirst()) {
						headerItem.put("symbol", cursorSymbol.getString(0));
					}
                    headerItem.put("disc_percent_01", String.valueOf(cursor.getDouble(8)));
                    headerItem.put("disc_percent_02", String.valueOf(cursor.getDouble(9)));
                    headerItem.put("disc_percent_03", String.valueOf(cursor.getDouble(10)));
                    headerItem.put("disc_percent_04", String.valueOf(cursor.getDouble(11)));
                    headerItem.put("disc_amt", String.valueOf(cursor.getDouble(12)));
                    // Closed each row because the next row reassigns cursorSymbol. The finally
                    // block closes only the last one.
                    cursorSymbol.close();
                    header.add(headerItem);
                }
            }
        } catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if(cursor!=null && !cursor.isClosed())
                cursor.close();
            if(cursorSymbol!=null && !cursorSymbol.isClosed())
                cursorSymbol.close();
        }

        return header;
    }


	/**
	 * Data access for call card history and document numbering. Results are maps of strings keyed
	 * mostly by column name. Lookups are scoped by MyApplication.USER_ID and
	 * MyApplication.SELECTED_DIVISION where the document_no table is used.
	 */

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


	/**
	 * Reads debtor transactions from the local database into maps keyed by column name, with a
	 * computed Balance added to each row.
	 */

	/**
	 * Fills the {yy}, {yyyy}, {m} and {mm} placeholders of a document number pattern from the
	 * given date. Locale.US keeps the month name in English whatever the device locale is.
	 */
	private String getDocNoFormat(String format, Date date){
		String yy="", yyyy="",m="",mmm="";
		SimpleDateFormat yearf = new SimpleDateFormat("yy",Locale.US);
		SimpleDateFormat yearff = new SimpleDateFormat("yyyy", Locale.US);
		SimpleDateFormat monthf = new SimpleDateFormat("MM",Locale.US);
		SimpleDateFormat monthff = new SimpleDateFormat("MMM",Locale.US);
		try {
			m = monthf.format(date);
			mmm = monthff.format(date);
			yy = yearf.format(date);
			yyyy = yearff.format(date);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}

		// {yy} and {yyyy}, and {m} and {mm}, cannot match inside each other, so the replace order
		// does not matter. For March, {m} becomes "03" and {mm} becomes "MAR". If formatting
		// fails, the placeholders are replaced with empty strings.
		return format.replace("{yy}", yy).replace("{yyyy}", yyyy).replace("{m}", m).replace("{mm}", mmm.toUpperCase());
	}
	//DebtorTrans
	public Vector<?> searchDebtorTrans(Context context, String sageCustId, String divisionId, String sort){
		Vector<HashMap<String, Object>> vecData = null;
		db = getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		try {
			String[] projection = new String[] {
			"id",
			"customer_id",
			"customer_code",
			"customer_name",
			"term_day",
			"doc_type",
			"doc_id",
			"doc_no",
			"doc_date",
			"currency_code",
			"currency_rate",
			"amt",
			"paid_amt",
			"local_amt",
			"paid_local_amt",
			"sign"
		} ;

			Cursor debtorC = db.query("debtor_trans", projection, "customer_id = ? AND division_id = ?", new String[] { sageCustId, divisionId }, null, null, null, null);
			int rowCount = debtorC.getCount();
			double var;
			int num	;

			debtorC.moveToFirst();

			// vecData stays null when there are no rows, so callers get null for an empty result,
			// a missing connection and any exception alike.
			if(rowCount>0){
				vecData = new Vector<HashMap<String, Object>>();
			}

			for(int allId=0;allId < rowCount;allId++){
				if(debtorC.getString(0) != null){
					HashMap<String,Object> record= new HashMap<String,Object>();
					record.put("id",debtorC.getString(0));
					record.put("customer_id",debtorC.getString(1));
					record.put("customer_code",debtorC.getString(2));
					record.put("customer_name",debtorC.getString(3));
					record.put("term_day",debtorC.getString(4));
					record.put("doc_type",debtorC.getString(5));
					record.put("doc_id",debtorC.getString(6));
					record.put("doc_no",debtorC.getString(7));
					record.put("doc_date",debtorC.getString(8));
					record.put("currency_code",debtorC.getString(9));
					record.put("currency_rate",debtorC.getString(10));
					record.put("amt",debtorC.getString(11));
					// Parsing the amount strings means a null or non-numeric amount throws, and
					// the whole search returns null.
					double var1 = Double.parseDouble(debtorC.getString(11));
					record.put("paid_amt",debtorC.getString(12));
					double var2 = Double.parseDouble(debtorC.getString(12));
					record.put("local_amt",debtorC.getString(13));
					double var3 = Double.parseDouble(debtorC.getString(13));
					record.put("paid_local_amt",debtorC.getString(14));
					double var4 = Double.parseDouble(debtorC.getString(14));
					record.put("sign",debtorC.getString(15));
					// The sign column holds -1 or 1; a null or other value throws and the whole
					// search returns null.
					num = Integer.parseInt(debtorC.getString(15));

					// Unlike the outstanding loaders, this balance is not negated: local 100, paid
					// 40, sign -1 gives -60.
					var = (var3-var4)*num;
					// Balance is stored as a Double, not a String
					record.put("Balance",var);
					vecData.add(allId,record);
				}

				debtorC.moveToNext();
			}

			debtorC.close();
			// sort must be the fully qualified name of a Comparator with a no-arg constructor. A
			// bad name or type is caught and makes the method return null. Sorting is skipped for
			// no rows because vecData is still null.
			if(rowCount>0)
				Collections.sort(vecData, (Comparator<HashMap<String, Object>>) Class.forName(sort).newInstance());
		} catch (Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if (db != null){
				// The connection is left open here, and isOpen() only reads its state.
				db.isOpen();
			}
		}
		return vecData;
	}

	public Vector<?> loadOutstandingDebtorTrans(Context context, String customerId, String divisionId, String docType, String sort){
		Vector<HashMap<String, String>> vecData = null;
		db = getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		try {
			String[] projection = new String[] {
				"id",
				"customer_id",
				"customer_code",
				"customer_name",
				"term_day",
				"doc_type",
				"doc_id",
				"doc_no",
				"doc_date",
				"currency_code",
				"currency_rate",
				"amt",
				"paid_amt",
				"due_date",
				"local_amt",
				"paid_local_amt",
				"sign",
				"term_code",
				"description",
				"remark",
				"salesman_id"
			} ;

			Cursor debtorC;
			// A divisionId of "0" drops the division filter. A null divisionId throws and returns
			// null.
			if (!divisionId.equalsIgnoreCase("0")) {
				debtorC = db.query("debtor_trans", projection,
						"customer_id = ? AND doc_type = ? AND amt <> paid_amt AND division_id = ?", new String[] { customerId, docType, divisionId }, null, null, null, null);
			} else {
				debtorC = db.query("debtor_trans", projection,
						"customer_id = ? AND doc_type = ? AND amt <> paid_amt", new String[] { customerId, docType }, null, null, null, null);
			}
			String[] userProjection = new String[] { "id", "username"};
			// Every user is loaded into a map by id so that salesman_id can be turned into a
			// username. An unknown id or an empty name shows as "-".
			Cursor userCursor = db.query("user", userProjection, null, null, null, null, null);
			HashMap<String,String> users = new HashMap<String, String>();
			int totalUsers = userCursor.getCount();
			userCursor.moveToFirst();
			for (int i = 0;i < totalUsers;i++) {
				users.put(userCursor.getString(0), userCursor.getString(1));
				userCursor.moveToNext();
			}
			userCursor.close();

			int rowCount = debtorC.getCount();
			double var;
			int num	;

			debtorC.moveToFirst();

			if(rowCount>0){
				vecData = new Vector<HashMap<String, String>>();
			}

			for(int allId=0;allId < rowCount;allId++){
				if(debtorC.getString(0) != null){
					HashMap<String,String> record= new HashMap<String,String>();
					record.put("id",debtorC.getString(0));
					record.put("customer_id",debtorC.getString(1));
					record.put("customer_code",debtorC.getString(2));
					record.put("customer_name",debtorC.getString(3));
					record.put("term_day",debtorC.getString(4));
					record.put("doc_type",debtorC.getString(5));
					record.put("doc_id",debtorC.getString(6));
					record.put("doc_no",debtorC.getString(7));
					record.put("doc_date",debtorC.getString(8));
					record.put("currency_code",debtorC.getString(9));
					record.put("currency_rate",debtorC.getString(10));
					// Amounts are written back through getDouble, so they use Java double text
					// such as "100.0" whatever the stored form is.
					record.put("amt",String.valueOf(debtorC.getDouble(11)));
					double var1 = Double.parseDouble(debtorC.getString(11));
					record.put("paid_amt",String.valueOf(debtorC.getDouble(12)));
					double var2 = Double.parseDouble(debtorC.getString(12));
					record.put("due_date", debtorC.getString(13));
					record.put("local_amt",String.valueOf(debtorC.getDouble(14)));
					double var3 = debtorC.getDouble(14);
					record.put("paid_local_amt",String.valueOf(debtorC.getDouble(15)));
					double var4 = debtorC.getDouble(15);
					record.put("sign",debtorC.getString(16));
					record.put("term_code", debtorC.getString(17));
					record.put("description", debtorC.getString(18));
					record.put("remark", debtorC.getString(19));

					String username = users.get(debtorC.getString(20));
					if(username != null && !username.isEmpty())
						record.put("username", username);
					else
						record.put("username", "-");

					num = Integer.parseInt(debtorC.getString(16));
					// The balance is negated after applying the sign: local 100, paid 40, sign -1
					// gives (60 * -1) * -1 = 60, and sign 1 gives -60.
					var = (var3-var4)*num*-1;
					record.put("Balance", String.valueOf(var));
					vecData.add(allId,record);
				}
				debtorC.moveToNext();
			}
			debtorC.close();
			if(rowCount>0)
				Collections.sort(vecData, (Comparator<HashMap<String, String>>) Class.forName(sort).newInstance());
		} catch (Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if (db != null){
				db.isOpen();
			}
		}
		return vecData;
	}

	public Vector<?> loadOutstandingDebtorTrans(Context context, String customerId, String divisionId, String sort){
		Vector<HashMap<String, String>> vecData = null;
		db = getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		try {
			String[] projection = new String[] {
					"id",
					"customer_id",
					"customer_code",
					"customer_name",
					"term_day",
					"doc_type",
					"doc_id",
					"doc_no",
					"doc_date",
					"currency_code",
					"currency_rate",
					"amt",
					"paid_amt",
					"due_date",
					"local_amt",
					"paid_local_amt",
					"sign",
					"term_code",
					"description",
					"remark",
					"salesman_id"
			} ;

			Cursor debtorC;
			if(!divisionId.equalsIgnoreCase("0"))
				debtorC = db.query("debtor_trans", projection,
						"customer_id = ? AND amt <> paid_amt AND division_id = ?", new String[] { customerId, divisionId }, null, null, null, null);
			else
				debtorC = db.query("debtor_trans", projection,"customer_id = ? AND amt <> paid_amt", new String[] { customerId }, null, null, null, null);

			String[] userProjection = new String[] { "id", "username"};
			Cursor userCursor = db.query("user", userProjection, null, null, null, null, null);
			HashMap<String,String> users = new HashMap<String, String>();
			int totalUsers = userCursor.getCount();
			userCursor.moveToFirst();
			for (int i = 0;i < totalUsers;i++) {
				users.put(userCursor.getString(0), userCursor.getString(1));
				userCursor.moveToNext();
			}
			userCursor.close();

			int rowCount = debtorC.getCount();
			double var;
			int num	;

			debtorC.moveToFirst();

			if(rowCount>0)
				vecData = new Vector<HashMap<String, String>>();

			for(int allId=0;allId < rowCount;allId++){
				if(debtorC.getString(0) != null){
					HashMap<String,String> record= new HashMap<String,String>();
					record.put("id",debtorC.getString(0));
					record.put("customer_id",debtorC.getString(1));
					record.put("customer_code",debtorC.getString(2));
					record.put("customer_name",debtorC.getString(3));
					record.put("term_day",debtorC.getString(4));
					record.put("doc_type",debtorC.getString(5));
					record.put("doc_id",debtorC.getString(6));
					record.put("doc_no",debtorC.getString(7));
					record.put("doc_date",debtorC.getString(8));
					record.put("currency_code",debtorC.getString(9));
					record.put("currency_rate",debtorC.getString(10));
					record.put("amt",String.valueOf(debtorC.getDouble(11)));
					double var1 = Double.parseDouble(debtorC.getString(11));
					record.put("paid_amt",String.valueOf(debtorC.getDouble(12)));
					double var2 = Double.parseDouble(debtorC.getString(12));
					record.put("due_date", debtorC.getString(13));
					record.put("local_amt",String.valueOf(debtorC.getDouble(14)));
					double var3 = debtorC.getDouble(14);
					record.put("paid_local_amt",String.valueOf(debtorC.getDouble(15)));
					double var4 = debtorC.getDouble(15);
					record.put("sign",debtorC.getString(16));
					record.put("term_code", debtorC.getString(17));
					record.put("description", debtorC.getString(18));
					record.put("remark", debtorC.getString(19));

					String username = users.get(debtorC.getString(20));
					if(username != null && !username.isEmpty())
						record.put("username", username);
					else
						record.put("username", "-");

					num = Integer.parseInt(debtorC.getString(16));
					var = (var3-var4)*num*-1;
					record.put("Balance", String.valueOf(var));
					vecData.add(allId,record);
				}
				debtorC.moveToNext();
			}
			debtorC.close();
			if(rowCount>0)
				Collections.sort(vecData, (Comparator<HashMap<String, String>>) Class.forName(sort).newInstance());
		} catch (Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if (db != null){
				db.isOpen();
			}
		}
		return vecData;
	}

	public List<Map<String, String>> loadOutstandingDebtorTrans(String customerId, String divisionId){
		// This returns null only on a connection or query failure. When nothing is found it
		// returns an empty list, unlike the Vector overloads.
		if (!initDbConnection()) return null;
		List<Map<String, String>> vecData = new ArrayList<>();

		Cursor debtorC = null;
		try {
			// Holds the single customer id bound to the one "?" in the WHERE clause.
			QueryParams params = new QueryParams(customerId);
			// The UNION maps each doc_type (IN, CN, RE) to its header table so the project code
			// can be found. The LEFT JOINs keep rows with no salesman or project, and those rows
			// get null username and project.
			String sql = "SELECT dt.id," +
					" dt.customer_id," +
					" dt.customer_code," +
					" dt.customer_name," +
					" dt.term_day," +
					" dt.doc_type," +
					" dt.doc_id," +
					" dt.doc_no," +
					" dt.doc_date," +
					" dt.currency_code," +
					" dt.currency_rate," +
					" dt.amt," +
					" dt.paid_amt," +
					" dt.due_date," +
					" dt.local_amt," +
					" dt.paid_local_amt," +
					" dt.sign," +
					" dt.term_code," +
					" dt.description," +
					" dt.remark," +
					" dt.ref_no_01," +
					" u.username," +
					" p.code" +
					" FROM debtor_trans dt" +
					" LEFT JOIN user_ref u ON u.id = dt.salesman_id" +
					" LEFT JOIN (SELECT id, project_id, 'IN' as doc_type FROM do_inv_hdr UNION SELECT id, project_id, 'CN' as doc_type  FROM rr_cn_hdr UNION SELECT id, project_id, 'RE' as doc_type  FROM debtor_payment_hdr ) dr ON dr.id = dt.doc_id AND dr.doc_type = dt.doc_type" +
					" LEFT JOIN project p ON p.id = dr.project_id" +
					" WHERE dt.customer_id = ? AND dt.amt <> dt.paid_amt";
			logQuery(sql, params);
			debtorC = db.rawQuery(sql, params.toParams());
			while (debtorC.moveToNext()) {
				Map<String, String> map = new ArrayMap<>();
				map.put("id", debtorC.getString(0));
				map.put("customer_id", debtorC.getString(1));
				map.put("customer_code", debtorC.getString(2));
				map.put("customer_name", debtorC.getString(3));
				map.put("term_day", debtorC.getString(4));
				map.put("doc_type", debtorC.getString(5));
				map.put("doc_id", debtorC.getString(6));
				map.put("doc_no", debtorC.getString(7));
				map.put("doc_date", debtorC.getString(8));
				map.put("currency_code", debtorC.getString(9));
				map.put("currency_rate", debtorC.getString(10));
				map.put("amt", String.valueOf(debtorC.getDouble(11)));
				map.put("paid_amt", String.valueOf(debtorC.getDouble(12)));
				map.put("due_date", debtorC.getString(13));
				double localAmt = debtorC.getDouble(14);
				map.put("local_amt", String.valueOf(localAmt));
				double paidLocalAmt = debtorC.getDouble(15);
				map.put("paid_local_amt", String.valueOf(paidLocalAmt));
				String signStr = debtorC.getString(16);
				int sign = Integer.parseInt(signStr);
				map.put("sign", signStr);
				map.put("term_code", debtorC.getString(17));
				map.put("description", debtorC.getString(18));
				map.put("remark", debtorC.getString(19));
				map.put("ref_no_01", debtorC.getString(20));
				// Same rule as the other loaders: balance is (local - paid local) * sign, then
				// negated. Local 100, paid 40, sign 1 gives "-60.0".
				double var = (localAmt - paidLocalAmt) * sign;
				map.put("Balance", String.valueOf(var * -1));
				// No due date is worked out here, so every row is marked as not overdue.
				map.put("Overdue", "N");
				map.put("username", debtorC.getString(21));
				map.put("project", debtorC.getString(22));
				vecData.add(map);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			// The cursor is closed even when a row fails to parse part way through.
			if (debtorC != null && !debtorC.isClosed())
				debtorC.close();
		}
		return vecData;
	}

	public List<Map<String, String>> loadOverDueBillsBySalesman(String customerId, String salesmanId, String sort, int numOfC){
		if (!initDbConnection()) return null;
		List<Map<String, String>> vecData = new ArrayList<>();

		Cursor debtorC = null;
		try {
			String sql="SELECT d.id," +
						   " d.customer_id,"+
						   " d.customer_code,"+
						   " d.customer_name,"+
						   " d.term_day,"+
						   " d.doc_type,"+
						   " d.doc_id,"+
						   " d.doc_no,"+
						   " d.doc_date,"+
						   " d.currency_code,"+
						   " d.currency_rate,"+
						   " d.amt,"+
						   " d.paid_amt,"+
						   " d.due_date,"+
						   " d.local_amt,"+
						   " d.paid_local_amt,"+
						   " d.sign,"+
						   " d.term_code,"+
						   " d.description,"+
						   " d.remark,"+
						   " d.ref_no_01,"+
						   " t.type_id,"+
						   " u.username," +
						   " p.code" +
						   " FROM debtor_trans d" +
					 " LEFT JOIN terms t ON t.id = d.term_id" +
					 " LEFT JOIN user u ON u.id = d.salesman_id" +
					 " LEFT JOIN (SELECT id, project_id, 'IN' as doc_type FROM do_inv_hdr UNION SELECT id, project_id, 'CN' as doc_type  FROM rr_cn_hdr UNION SELECT id, project_id, 'RE' as doc_type  FROM debtor_payment_hdr ) dr ON dr.id = d.doc_id AND dr.doc_type = d.doc_type" +
					 " LEFT JOIN project p ON p.id = dr.project_id" +
					 " WHERE d.customer_id = ? AND d.salesman_id = ? AND d.amt <> d.paid_amt";
			Log.d(TAG, sql);
			// String.valueOf turns a null id into the text "null", which then matches no row.
			debtorC = db.rawQuery(sql, new String[] { String.valueOf(customerId), String.valueOf(salesmanId) });
			while (debtorC.moveToNext()) {
				Map<String, String> map = new ArrayMap<>();
				map.put("id", debtorC.getString(0));
				map.put("customer_id", debtorC.getString(1));
				map.put("customer_code", debtorC.getString(2));
				map.put("customer_name", debtorC.getString(3));
				String termDayStr = debtorC.getString(4);
				map.put("term_day", termDayStr);
				map.put("doc_type", debtorC.getString(5));
				map.put("doc_id", debtorC.getString(6));
				map.put("doc_no", debtorC.getString(7));
				String docDateStr = debtorC.getString(8);
				map.put("doc_date", docDateStr);
				map.put("currency_code", debtorC.getString(9));
				map.put("currency_rate", debtorC.getString(10));
				map.put("amt", String.valueOf(Double.parseDouble(debtorC.getString(11))));
				map.put("paid_amt", String.valueOf(Double.parseDouble(debtorC.getString(12))));
				map.put("due_date", debtorC.getString(13));
				double localAmt = Double.parseDouble(debtorC.getString(14));
				map.put("local_amt", String.valueOf(localAmt));
				double paidLocal = Double.parseDouble(debtorC.getString(15));
				map.put("paid_local_amt", String.valueOf(paidLocal));
				String signStr = debtorC.getString(16);
				int sign = Integer.parseInt(signStr);
				map.put("sign", signStr);
				map.put("term_code", debtorC.getString(17));
				map.put("description", debtorC.getString(18));
				map.put("remark", debtorC.getString(19));
				map.put("ref_no_01", debtorC.getString(20));
				// If the LEFT JOIN finds no terms row, type_id is NULL and this reads 0.
				int termTypeId = debtorC.getInt(21);
				map.put("Balance", String.valueOf((localAmt - paidLocal) * sign * -1));
				map.put("username", debtorC.getString(22));
				map.put("project", debtorC.getString(23));
				// term_day must be an integer string. Otherwise the exception aborts the whole
				// call and null is returned.
				int termDay = Integer.parseInt(termDayStr);
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
				Calendar docDate = Calendar.getInstance();
				// If doc_date cannot be parsed, docDate keeps the current time, so the due date is
				// counted from now.
				try {
					docDate.setTime(f.parse(docDateStr));
				} catch (ParseException e) {
					Log.w(TAG, e.getMessage(), e);
				}
				Calendar dueDate = DueDateUtil.getDueDate(docDate, termTypeId, termDay);
				map.put("DueDate", MyApplication.getSaveDate(dueDate.getTime()));
				// The grace days from numOfC are added only after DueDate is stored, so the shown
				// due date does not include them. A bill with a due date on the 10th and numOfC 3
				// is overdue only once the 13th is before the current time.
				dueDate.add(Calendar.DATE, numOfC);
				map.put("Overdue", dueDate.before(Calendar.getInstance())?"Y":"N");
				vecData.add(map);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			if (debtorC != null && !debtorC.isClosed())
				debtorC.close();
		}
		return vecData;
	}


	public List<Map<String, String>> loadOverDueBillsByDivision(String customerId, String divisionId, String mode, int overdueDays){
		// A null return means no connection or a read error. An empty list means the customer has
		// no open items in that division.
		if (!initDbConnection())
			return null;

		List<Map<String, String>> list = new ArrayList<>();
		String qry = "";
		Cursor cursor = null;
		try{
			String[] params = new String[2];		//customer_id, division_id

			params[0] = customerId;
			params[1] = divisionId;
			qry = "SELECT d.id, d.customer_id, d.customer_code, d.customer_name, d.term_day, d.doc_type, "
					+ "d.doc_id, d.doc_no, d.doc_date, d.currency_code, d.currency_rate, d.amt, d.paid_amt, "
					+ "d.due_date, d.local_amt, d.paid_local_amt, d.sign, d.term_code, d.description, "
					+ "d.remark, d.ref_no_01, t.type_id, u.username, p.code "
					+ "FROM debtor_trans d "
					+ "LEFT JOIN terms t ON t.id = d.term_id "
					+ "LEFT JOIN user_ref u ON u.id = d.salesman_id "
					+ "LEFT JOIN ("
						+ "SELECT id, project_id, 'IN' as doc_type FROM do_inv_hdr "
						+ "UNION SELECT id, project_id, 'CN' as doc_type  FROM rr_cn_hdr "
						+ "UNION SELECT id, project_id, 'RE' as doc_type  FROM debtor_payment_hdr "
					+ ") dr ON dr.id = d.doc_id AND dr.doc_type = d.doc_type "
					+ "LEFT JOIN project p ON p.id = dr.project_id "
					+ "WHERE d.customer_id = ? AND d.division_id = ? AND d.amt <> d.paid_amt";

			logQuery(qry, params);
			cursor = db.rawQuery(qry, params);			
			while(cursor.moveToNext()){
				Map<String, String> map = new ArrayMap<>();

				map.put("id", cursor.getString(0));
				map.put("customer_id", cursor.getString(1));
				map.put("customer_code", cursor.getString(2));
				map.put("customer_name", cursor.getString(3));
				String termDay = cursor.getString(4);
				map.put("term_day", termDay);
				map.put("doc_type", cursor.getString(5));
				map.put("doc_id", cursor.getString(6));
				map.put("doc_no", cursor.getString(7));
				String docDate = cursor.getString(8);
				map.put("doc_date", docDate);
				map.put("currency_code", cursor.getString(9));
				map.put("currency_rate", cursor.getString(10));
				map.put("amt", String.valueOf(cursor.getDouble(11)));
				map.put("paid_amt", String.valueOf(cursor.getDouble(12)));
				String dueDate = cursor.getString(13);
				map.put("due_date", dueDate);
				double localAmt = cursor.getDouble(14);
				map.put("local_amt", String.valueOf(localAmt));
				double paidLocalAmt = cursor.getDouble(15);
				map.put("paid_local_amt", String.valueOf(paidLocalAmt));
				String sign = cursor.getString(16);
				map.put("sign", sign);
				map.put("term_code", cursor.getString(17));
				map.put("description", cursor.getString(18));
				map.put("remark", cursor.getString(19));
				map.put("ref_no_01", cursor.getString(20));
				int termTypeId = cursor.getInt(21);
				// Balance is the outstanding local amount with its sign flipped by the row's sign.
				// For example, local_amt 100, paid_local_amt 40 and sign "-1" give 60, while sign
				// "1" gives -60. If sign is not an integer string, the exception below discards
				// the whole result.
				map.put("Balance", String.valueOf((localAmt - paidLocalAmt) * Integer.parseInt(sign) * -1));

				map.put("username", cursor.getString(22));
				map.put("project", cursor.getString(23));

				//Calculate due date from doc_date and the term
				int termDays = Integer.parseInt(termDay);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Calendar docCal = Calendar.getInstance();
				Calendar calResult = null;
				// If doc_date does not parse as yyyy-MM-dd, the warning is only logged and docCal
				// keeps the current time. The due date is then counted from today.
				try {
					docCal.setTime(sdf.parse(docDate));
				}catch (ParseException ex){
					Log.w(TAG, ex.getMessage(), ex);
				}
				// The due date comes from the term type and day count, not from the stored
				// due_date column, which is passed through unchanged above.
				calResult = DueDateUtil.getDueDate(docCal, termTypeId, termDays);

				map.put("DueDate", MyApplication.getSaveDate(calResult.getTime()));
				// DueDate is saved before the grace days are added, so the map shows the real due
				// date. Overdue is "Y" only when due date plus overdueDays is strictly before now.
				// For example, with overdueDays 7, a bill becomes overdue once more than 7 days
				// have passed since its due date.
				calResult.add(Calendar.DAY_OF_MONTH, overdueDays);
				//Check whether overdue or not
				map.put("Overdue",
						calResult.before(Calendar.getInstance()) ? "Y" : "N");
				list.add(map);
			}
		}catch (Exception ex){
			// A failure on any single row, such as a non-numeric term_day, makes the caller get
			// null rather than the rows read so far.
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		}finally {
			if (cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}

		return list;
	}

	public Vector<?> loadPaidDebtorTrans(Context context, String cust_id, String division_id) {
		
		db = getDbConnection(context);
		if (db == null)
		{			
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		String[] col 	= {"id","customer_id","customer_code","customer_name","term_day","doc_type"
				, "doc_id", "doc_no", "doc_date","currency_code","currency_rate","amt",
				"paid_amt", "due_date"};
		
		Vector<HashMap<String, String>> detailList = null;
		
		try 
		{
			// amt = paid_amt keeps only fully settled transactions, so Balance is normally 0 here.
			Cursor cursor = db.query("debtor_trans", col, 
					"customer_id = ? AND amt = paid_amt AND division_id = ?"
					, new String[]{cust_id, division_id}, null, null, null, null);
			int nrows = cursor.getCount();								
			cursor.moveToFirst();
			
			// The list is only created when rows exist, so a customer with no paid items gets
			// null, not an empty Vector.
			if (nrows > 0)	detailList 		= new Vector<>();
						
			for (int i = 0; i < nrows; i++) 
			{
				if (cursor.getString(0) != null) 
				{
					HashMap<String, String> map 	= new HashMap<>();

					map.put("id"			, cursor.getString(0));
					map.put("customer_id"	, cursor.getString(1));
					map.put("customer_code"	, cursor.getString(2));
					map.put("customer_name"	, cursor.getString(3));
					map.put("term_day"		, cursor.getString(4));
					map.put("doc_type"		, cursor.getString(5));
					map.put("doc_id"		, cursor.getString(6));
					map.put("doc_no"		, cursor.getString(7));
					map.put("doc_date"		, cursor.getString(8));
					map.put("currency_code"	, cursor.getString(9));
					map.put("currency_rate"	, cursor.getString(10));
					
					map.put("amt", String.valueOf(cursor.getDouble(11)));
					double amt = Double.parseDouble(cursor.getString(11));
					map.put("paid_amt", String.valueOf(cursor.getDouble(12)));
					double paidAmt = Double.parseDouble(cursor.getString(12));
					map.put("due_date", cursor.getString(13));

					map.put("Balance", String.valueOf(amt - paidAmt));

					detailList.add(i, map);
				}
								
				cursor.moveToNext();
			}
			
			cursor.close();
						
			// Rows are ordered by due date using the comparer, not in database order.
			if (nrows > 0)
				Collections.sort((List) detailList, new DebtorTransListByDueDateComparer());
		} 
		catch (Exception e) 
		{			
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
		finally
		{
			if (db != null && db.isOpen());
		}
		
		return detailList;
	}
	
	public HashMap<String, String> loadDebtorTransByIDType(Context c, String id, String type)
	{
		db = getDbConnection(c);
		if (db == null)
		{			
			MyApplication.showToast(c, c.getString(R.string.dbConnectionError));
			return null;
		}
		
		String[] col 	= {"id","customer_id","customer_code","customer_name","term_day","doc_type"
				, "doc_id", "doc_no", "doc_date","currency_code","currency_rate","local_amt",
				"paid_local_amt", "paid_amt", "amt", "due_date"};		
		HashMap<String, String> map = null;
		
		try 
		{
			// The lookup is by both id and doc_type. The result is null both when nothing matches
			// and when the query fails.
			Cursor cursor = db.query("debtor_trans", col, 
					"id=? AND doc_type=?"
					, new String[]{id, type}, null, null, null);
			if (cursor.moveToFirst())
			{										
				map = new HashMap<>();

				map.put("id"			, cursor.getString(0));
				map.put("customer_id"	, cursor.getString(1));
				map.put("customer_code"	, cursor.getString(2));
				map.put("customer_name"	, cursor.getString(3));
				map.put("term_day"		, cursor.getString(4));
				map.put("doc_type"		, cursor.getString(5));
				map.put("doc_id"		, cursor.getString(6));
				map.put("doc_no"		, cursor.getString(7));
				map.put("doc_date"		, cursor.getString(8));
				map.put("currency_code"	, cursor.getString(9));
				map.put("currency_rate"	, cursor.getString(10));	
				
				map.put("local_amt", String.valueOf(cursor.getDouble(11)));
				double localAmt = cursor.getDouble(11);
				map.put("paid_local_amt", String.valueOf(cursor.getDouble(12)));
				double paidLocalAmt = cursor.getDouble(12);
				map.put("paid_amt", String.valueOf(cursor.getDouble(13)));
				map.put("amt", String.valueOf(cursor.getDouble(14)));
				map.put("due_date", cursor.getString(15));

				// Unlike the overdue list, this Balance is not multiplied by sign.
				map.put("Balance", String.valueOf(localAmt - paidLocalAmt));
			}
		} 
		catch (Exception e) 
		{			
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
		finally
		{
			if (db != null && db.isOpen());
		}
		
		return map;
	}
	
	public Vector<HashMap<String, String>> loadPartialPaymentHeaderByCust(Context c, String mode, String custId, boolean voided)
	{
		db = getDbConnection(c);
		if (db == null)
		{			
			MyApplication.showToast(c, c.getString(R.string.dbConnectionError));
			return null;
		}
		
		Vector<HashMap<String, String>> detailList = null;
		
		try 
		{
			// voided selects status -1 only. Otherwise every other status is included. Newest ids
			// come first.
			String sql = "SELECT debtor_payment_hdr.id, " +
                            "debtor_payment_hdr.doc_code, " +
                            "debtor_payment_hdr.doc_date, " +
                            "debtor_payment_hdr.payment_type, " +
                            "debtor_payment_hdr.payment_amt, " +
                            "debtor_payment_hdr.balance_amt, " +

                            "customer.code, " +
                            "customer.company_name, " +

                            "debtor_payment_hdr.currency_id, " +
                            "debtor_payment_hdr.customer_id, " +
                            "debtor_payment_hdr.userdate_01 " +

                            "FROM debtor_payment_hdr, customer ON debtor_payment_hdr.customer_id = customer.id " +
                            "WHERE debtor_payment_hdr.customer_id = ? " +
                            "AND " + (voided ? "status = -1" : "status <> -1") + " " +
                            "ORDER BY debtor_payment_hdr.id DESC";
			Cursor cursor = db.rawQuery(sql, new String[]{custId});

			int nrows = cursor.getCount();								
			cursor.moveToFirst();
			
			// A customer with no matching headers yields null rather than an empty Vector.
			if (nrows > 0)	detailList 		= new Vector<>();
						
			for (int i = 0; i < nrows; i++) 
			{
				if (cursor.getString(0) != null) 
				{	
					HashMap<String, String> map 	= new HashMap<>();
					
					map.put("id"	, cursor.getString(0));
					map.put("doc_code"	, cursor.getString(1));
					map.put("doc_date"	, cursor.getString(2));
					map.put("payment_type"	, cursor.getString(3));
					map.put("payment_amt"	, cursor.getString(4));
					map.put("balance_amt"	, cursor.getString(5));
					
					map.put("code", cursor.getString(6));
					map.put("company_name", cursor.getString(7));
					map.put("customer_id"	, cursor.getString(9));
					map.put("userdate_01"	, cursor.getString(10));

					// The currency symbol is looked up per header. It is left out of the map when
					// currency_id is null or matches no currency row.
					String currency_id = cursor.getString(8);
					String[] col_cur = {"symbol"};
					if (currency_id != null)
					{
						Cursor cursor_cur = db.query("currency", col_cur,
								"id=?"
								, new String[]{currency_id}, null, null, null);

						if (cursor_cur.moveToFirst())	map.put("symbol"	, cursor_cur.getString(0));

						cursor_cur.close();
					}

					detailList.add(i, map);
				}
								
				cursor.moveToNext();
			}
			
			cursor.close();
		} 
		catch (Exception e) 
		{			
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
		finally
		{
			if (db != null && db.isOpen());
		}
		
		return detailList;
	}

	/**
	 * This overload returns oldest ids first and an empty list when nothing matches. The Context
	 * version returns newest first and null when empty.
	 */
	public List<Map<String, String>> loadPartialPaymentHeaderByCust(String customerId, boolean voided){
		if (!initDbConnection())
			return null;

		List<Map<String, String>> list = new ArrayList<>();
		Cursor cursor = null;
		try{
			String sql = "SELECT debtor_payment_hdr.id, "
					+ "debtor_payment_hdr.doc_code, "
					+ "debtor_payment_hdr.doc_date, "
					+ "debtor_payment_hdr.payment_type, "
					+ "debtor_payment_hdr.payment_amt, "
					+ "debtor_payment_hdr.balance_amt, "

					+ "customer.code, "
					+ "customer.company_name, "

					+ "debtor_payment_hdr.currency_id, "
					+ "debtor_payment_hdr.customer_id, "
					+ "debtor_payment_hdr.userdate_01 "

					+ "FROM debtor_payment_hdr, customer ON debtor_payment_hdr.customer_id = customer.id "
					+ "WHERE debtor_payment_hdr.customer_id = ? "
					+ "AND " + (voided ? "status = -1" : "status <> -1") + " "
					+ "ORDER BY debtor_payment_hdr.id ASC";
			cursor = db.rawQuery(sql, new String[]{String.valueOf(customerId)});

			while(cursor.moveToNext()){
				Map<String, String> map	= new ArrayMap<>();
				map.put("id"	, cursor.getString(0));
				map.put("doc_code"	, cursor.getString(1));
				map.put("doc_date"	, cursor.getString(2));
				map.put("payment_type"	, cursor.getString(3));
				map.put("payment_amt"	, cursor.getString(4));
				map.put("balance_amt"	, cursor.getString(5));

				map.put("code", cursor.getString(6));
				map.put("company_name", cursor.getString(7));
				String currencyId = cursor.getString(8);
				map.put("customer_id"	, cursor.getString(9));
				map.put("userdate_01"	, cursor.getString(10));

				String[] colCur = {"symbol"};
				if (currencyId != null) {
					Cursor cursorCur = db.query("currency", colCur, "id = ?", new String[]{currencyId}, null, null, null);
					if (cursorCur.moveToNext())	map.put("symbol", cursorCur.getString(0));
					cursorCur.close();
				}

				list.add(map);
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Returns false only when a payment header already uses docCode. A missing connection or a
	 * query error also returns true.
	 */
	public boolean checkCollectionCode(Context c, String docCode)
	{
		db = getDbConnection(c);
		if (db == null)
		{			
			MyApplication.showToast(c, c.getString(R.string.dbConnectionError));
			return true;
		}
		
		try 
		{
			// EXISTS always yields exactly one row holding 0 or 1.
			String sql = "SELECT EXISTS(SELECT 1 FROM debtor_payment_hdr WHERE doc_code = ?)";
			Cursor cursor = db.rawQuery(sql, new String[]{docCode});
			int nrows = cursor.getCount();								
			cursor.moveToFirst();
			
			int data = 0;
			if (nrows > 0) data = cursor.getInt(0);
			
			if (data == 1)
				return false;
		} 
		catch (Exception e) 
		{			
			Log.e(TAG, e.getMessage(), e);
		}
		finally
		{
			if (db != null && db.isOpen());
		}
		
		return true;
	}
	
	public List<CollectionSummaryObject> loadCollectionSummary(Context context, int year, int month, int day, DebtorPaymentDate paymentDate)
	{
		db = getDbConnection(context);
		
		if (db == null)
		{			
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		Cursor cursor = null;
		List<CollectionSummaryObject> colList = new ArrayList<>();
		HashMap<Long, CollectionSummaryObject> objMap = new HashMap<>();
		CollectionSummaryObject obj = null;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			// Parsing and reformatting zero-pads the parts, so month 3 and day 5 become "-03-05"
			// to match date() output. month is 1-based here. The default lenient parsing rolls
			// out-of-range values forward, so month 13 becomes January of the next year.
			Date date = sdf.parse(year + "-" + month + "-" + day);
			String dateFilter = " AND date(h.userdate_01) = '" + sdf.format(date) + "'";

			// validate payment date
			if(paymentDate == DebtorPaymentDate.DOC) {
				dateFilter = " AND ((ms.id is not null AND date(h.userdate_01) = '" + sdf.format(date) + "')" +
						" OR (ms.id is null AND date(h.doc_date) = '" + sdf.format(date) + "'))";
			}

			String sql = "SELECT c.id, c.code, c.company_name, h.doc_code, h.payment_local_amt, h.payment_type "
					+ "FROM debtor_payment_hdr AS h "
					+ "JOIN customer AS c ON h.customer_id = c.id"
					+ " LEFT JOIN mobile_sync ms ON ms.doc_id = h.id AND ms.doc_type = 'RE'"
					+ (!MyApplication.SELECTED_DIVISION_ALL ? " WHERE h.division_id = " + MyApplication.SELECTED_DIVISION +
					" AND h.salesman_id = " + MyApplication.USER_ID : " WHERE h.salesman_id = " + MyApplication.USER_ID)
					+ dateFilter
					+ " ORDER BY c.code";
			
			Log.d(TAG, sql);
			cursor = db.rawQuery(sql, null);
			
			while (cursor.moveToNext())
			{
				obj = new CollectionSummaryObject();
				obj.setId(cursor.getLong(0));
				obj.setCode(cursor.getString(1));
				obj.setName(cursor.getString(2));
				obj.setDocNo(cursor.getString(3));
				double amount = cursor.getDouble(4);
				String pType = cursor.getString(5);
				
				// "q" counts as cheque and "o" as online, in any case. Every other type counts as
				// cash. A null payment_type throws, which stops reading and returns the customers
				// summed so far.
				if (pType.equalsIgnoreCase("q"))
					obj.setTotalCheque(amount);
				else if (pType.equalsIgnoreCase("o"))
					obj.setTotalOnline(amount);
				else
					obj.setTotalCash(amount);
				
				// Rows are grouped per customer id. Because the query orders by c.code, colList
				// keeps customers in code order. Each row object carries its amount in one total
				// only and is kept as a detail line.
				CollectionSummaryObject item = objMap.get(obj.getId());
				
				if (item == null)
				{
					item = new CollectionSummaryObject();
					item.setId(obj.getId());
					item.setCode(obj.getCode());
					item.setName(obj.getName());
					objMap.put(obj.getId(), item);
					colList.add(item);
				}
				
				item.setTotalCash(item.getTotalCash() + obj.getTotalCash());
				item.setTotalCheque(item.getTotalCheque() + obj.getTotalCheque());
				item.setTotalOnline(item.getTotalOnline() + obj.getTotalOnline());
				
				item.addDetail(obj);
			}
		}
		catch(Exception ex)
		{
			// Errors are only logged, so the caller gets whatever was collected before the
			// failure, never null.
			Log.e(TAG, ex.getMessage(), ex);
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		
		return colList;
	}

	public HashMap<String, String> loadBlackListByCustId(Context context, String custId){
		db = getDbConnection(context);

		if (db == null)
		{
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}

		HashMap<String, String> map = null;
		try{
			// Blacklist and whitelist entries share customer_blacklist. A row counts as
			// blacklisted when created is anything other than '1970-01-01 00:00:00'. The result is
			// null when no such row exists.
			String qry = "SELECT id, "
					+ "customer_id "
					+ "FROM customer_blacklist "
					+ "WHERE customer_id = ? "
					+ "AND created <> '1970-01-01 00:00:00'";

			Cursor cursor = db.rawQuery(qry, new String[]{custId});
			if (cursor.moveToFirst()){
				map = new HashMap<>();
				map.put("id", cursor.getString(0));
				map.put("customer_id", cursor.getString(1));
			}
		}catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		}finally{
			if (db != null && db.isOpen());
		}
		return map;
	}

	public HashMap<String, String> loadWhiteListByCustId(Context context, String custId){
		db = getDbConnection(context);

		if (db == null)
		{
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}

		HashMap<String, String> map = null;
		try{
			// A whitelist entry is a row whose created equals '1970-01-01 00:00:00' and whose
			// createdby is non-zero. Only the first match is returned.
			String qry = "SELECT id, "
					+ "customer_id "
					+ "FROM customer_blacklist "
					+ "WHERE customer_id = ? "
					+ "AND createdby <> 0 "
					+ "AND created = '1970-01-01 00:00:00'";

			Cursor cursor = db.rawQuery(qry, new String[]{custId});
			if (cursor.moveToFirst()){
				map = new HashMap<>();
				map.put("id", cursor.getString(0));
				map.put("customer_id", cursor.getString(1));
			}
		}catch(Exception ex){
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		}finally{
			if (db != null && db.isOpen());
		}

		return map;
	}

		
	public ArrayList<DivisionObject> loadDivisionByUserID(Context ctx, String userId) {
		Cursor c = null;
		DivisionObject division = null;
		ArrayList<DivisionObject> divisions = null;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}
		
		try{
			String query = "SELECT user_division.division_id, division.code, division.description, division.company_id, " +
						   "user_division.username, division.location_id, user_division.usernumber_01, user_division.usernumber_02 " +
						   "FROM user_division, division ON user_division.division_id = division.id WHERE user_id = ?";
			Log.e(TAG, query);
			// String.valueOf turns a null userId into the text "null", which then matches no
			// user_id instead of throwing.
			c = db.rawQuery(query, new String[] { String.valueOf(userId) });
			divisions = new ArrayList<DivisionObject>();
			while(c.moveToNext()) {
				division = new DivisionObject(c.getString(0), c.getString(1), 
											  c.getString(2), c.getString(3),
											  c.getString(4), c.getString(5), 
											  c.getString(6), "", c.getString(7));
				divisions.add(division);
			}
			
			// Extra entry that stands for all divisions of the user
			division = new DivisionObject("999", "ALL", "ALL DIVISIONS", "", divisions.size() > 0 ? divisions.get(0).getUsername() : "", "", "", "", "");
			divisions.add(division);
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			// Any failure while reading discards the partly built list, so callers get null rather
			// than a short list.
			divisions = null;
		}finally{
			if(c != null && !c.isClosed()){
				c.close();
			}
		}
		return divisions;
	}

	public ArrayList<DivisionObject> loadDivisionByUserIDAndCustID(Context ctx, String userId, String custId) {
		DivisionObject division = null;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}
		
		try{
			String query = "SELECT user_division.division_id, division.code, division.description, division.company_id, "
					+ "user_division.username, division.location_id, user_division.usernumber_01, "
					+ "price_group.code AS priceGroupCode, price_group.description AS priceGroupDesc, "
					+ "user_division.usernumber_02 "
					+ "FROM user_division "
					+ "JOIN division ON user_division.division_id = division.id "
					+ "JOIN customer_division ON user_division.division_id = customer_division.division_id "
					+ "LEFT JOIN price_group ON price_group.id = customer_division.price_group_id "
					+ "WHERE user_id = ? AND customer_id = ?";
			Cursor c = db.rawQuery(query, new String[] { String.valueOf(userId), String.valueOf(custId) });
			
			int count = 0;
			count = c.getCount();
			c.moveToFirst();
			ArrayList<DivisionObject> divisionList = new ArrayList<DivisionObject>();
			c.moveToFirst();		
			// Reads exactly getCount() rows starting from moveToFirst(), so zero rows yields an
			// empty list, not null.
			for(int i = 0; i < count; i++){
				String id = c.getString(0);
				String code = c.getString(1);
				String description = c.getString(2);
				// The fourth column is division.company_id, although the variable is named codeId.
				String codeId = c.getString(3);
				String username = c.getString(4);
				String locationId = c.getString(5);
				
				String usernumber_01 = c.getString(6);
				String priceDisplayPriceGroup = c.getString(7);
				String priceDisplayPriceGroupDesc = c.getString(8);
				String usernumber_02 = c.getString(9);
				// Builds the price group label from its code and description. For example, code
				// "PG1" with description "Retail" gives "PG1 - Retail", and a division with no
				// price group gives "-".
				if(priceDisplayPriceGroup == null){
					priceDisplayPriceGroup = "-";
				}
				if(priceDisplayPriceGroupDesc != null){
					priceDisplayPriceGroup += " - "+priceDisplayPriceGroupDesc;
				}				
				
				division = new DivisionObject(id, code, description, codeId, username, locationId, usernumber_01
						, priceDisplayPriceGroup, usernumber_02);
				
				divisionList.add(division);
				c.moveToNext();
			}
			c.close();
			return divisionList;
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return null;
		}finally{
			if(db != null)
				db.isOpen();
		}
	}

	public HashMap<String, String> loadDivisionById(Context ctx, String divId) {
		HashMap<String, String> item = null;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "description"};
			// divId is placed unquoted into the WHERE text rather than bound as an argument. Only
			// the first matching row is read, and the result is null when none match.
			Cursor c = db.query("division", columns, "id="+divId, null, null, null, null);
			if(c.moveToFirst()){
				item = new HashMap<String, String>();
				item.put("id", c.getString(0));
				item.put("code", c.getString(1));
				item.put("description", c.getString(2));
			}
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return null;
		}finally{
			if(db != null)
				db.isOpen();
		}
		
		return item;
	}

	public ArrayList<DivisionObject> loadDivisionByOpenBill(Context ctx, String custId) {
		if(!initDbConnection(ctx)){
			return null;
		}
		DivisionObject division = null;
		ArrayList<DivisionObject> divisionList = new ArrayList<DivisionObject>();
		Cursor c = null;
		
		try{
			// DISTINCT applies to the whole (division_id, division_code) pair, not just
			// division_id. Only transactions where amt differs from paid_amt are included.
			String query = "SELECT DISTINCT(division_id), division_code FROM debtor_trans WHERE customer_id = " + custId +
						   " AND amt <> paid_amt";
			String[] queryArgs = new String[] {};
			logQuery(query, queryArgs);
			
			c = db.rawQuery(query, queryArgs);
			while(c.moveToNext()) {
				// The division code is passed as both the code and the description.
				division = new DivisionObject(c.getString(0), c.getString(1), c.getString(1), "", "", "", "", "", "");
				divisionList.add(division);
			}
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return null;
		}finally{
			if(c != null && !c.isClosed()){
				c.close();
			}
		}
		return divisionList;
	}
	
	public Vector<?> loadInventoryByItemId(Context ctx, String itemID) {
		Cursor c = null;
		Vector<HashMap<String, String>> allData = null;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}
		
		try{
			String query = "SELECT inventory.id, inventory.balance_qty, "+
					"location.code, location.description, shelf.code, shelf.description, shelf.aisle_code, shelf.bay_code, shelf.level_code, inventory.reserved_qty "+
					"FROM inventory "+
					"INNER JOIN location ON inventory.location_id = location.id "+
					"INNER JOIN shelf ON shelf.id = inventory.shelf_id "+
					"WHERE inventory.item_id = ?";
			c = db.rawQuery(query, new String[] { String.valueOf(itemID) });
			int count = 0;
			count = c.getCount();
			c.moveToFirst();
			// allData stays null when the item has no inventory rows, so callers get null both for
			// "no stock" and for an error.
			if(count > 0)
				allData = new Vector<HashMap<String, String>>();
			for( int i = 0; i < count; i++){
				
				if(c.getString(0) != null) {
					HashMap<String, String> item = new HashMap<String, String>();	
						item.put("id", c.getString(0));
						item.put("balance_qty", c.getString(1));
						item.put("code", c.getString(2));
						item.put("description", c.getString(3));
						item.put("ShelfCode", c.getString(4));
						item.put("ShelfDesc", c.getString(5));
						item.put("aisle_code", c.getString(6));
						item.put("bay_code", c.getString(7));
						item.put("level_code", c.getString(8));
						item.put("reserved_qty", c.getString(9));
					allData.add(i, item);
				}
				c.moveToNext();
			}
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return null;
		}finally{
			if(db != null)
				db.isOpen();
		}
		return allData;
	}
	
	public Vector<HashMap<String, String>> loadStockBalanceByItemId(Context ctx, String itemId, String locationId, String companyId) {
		if(!initDbConnection(ctx)) {
			return null;
		}
		Cursor c = null;
		Vector<HashMap<String, String>> allData = null;
		
		try {
			// balance is balance_qty plus ob_qty, so 10 and 2 give 12. If either column is null,
			// SQLite makes the sum null.
			String query = "SELECT id, batch_no, expiry_date, balance_qty+ob_qty AS balance, reserved_qty "+
			"FROM inventory "+
			"WHERE item_id = ?";
			
			// locationId must not be null because trim() is called on it. A blank value falls back
			// to the division location.
			locationId = locationId.trim().isEmpty() ? MyApplication.DIVISION_LOCATION_ID : locationId;
			query += " AND location_id = ?";
			
			// A null or blank companyId falls back to the selected company.
			companyId = (companyId == null || companyId.trim().isEmpty()) ? MyApplication.SELECTED_COMPANY : companyId;
			query += " AND company_id = ?";
			// Returns the earliest expiry first. SQLite sorts null expiry dates ahead of all
			// others in ascending order.
			query += " ORDER BY expiry_date ASC";
			
			String[] args = new String[] { String.valueOf(itemId), String.valueOf(locationId), String.valueOf(companyId) };
			Log.d(TAG, query);
			c = db.rawQuery(query, args);
			// Unlike the three-argument overload, this one returns an empty vector when no rows
			// match, not null.
			allData = new Vector<HashMap<String, String>>();
			while(c.moveToNext()) {
				HashMap<String, String> item = new HashMap<String, String>();
					item.put("id", c.getString(0));
					item.put("batch_no", c.getString(1));
					item.put("expiry_date", c.getString(2));
					item.put("balance_qty", c.getString(3));
					item.put("reserved_qty", c.getString(4));
				allData.add(item);
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally{
			if(c != null && !c.isClosed()){
				c.close();
			}
		}
			
		return allData;
	}
	
	public Vector<HashMap<String, String>> loadStockBalanceByItemId(Context ctx, String itemId, String locationId) {
		Cursor c = null;
		Vector<HashMap<String, String>> allData = null;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}
		
		try{
			String query = "SELECT id, batch_no, expiry_date, balance_qty+ob_qty AS balance, reserved_qty "+
			"FROM inventory "+
			"WHERE item_id = ?";
			locationId = locationId.trim().isEmpty() ? MyApplication.DIVISION_LOCATION_ID : locationId;
			query += " AND location_id = ?";
			query += " ORDER BY expiry_date ASC";
			c = db.rawQuery(query, new String[] { String.valueOf(itemId), String.valueOf(locationId) });
			int count = 0;
			count = c.getCount();
			// This overload leaves allData null when no rows match.
			if(count > 0)
				allData = new Vector<HashMap<String, String>>();
			c.moveToFirst();	
			for( int i = 0; i < count; i++){
				HashMap<String, String> item = new HashMap<String, String>();
					item.put("id", c.getString(0));
					item.put("batch_no", c.getString(1));
					item.put("expiry_date", c.getString(2));
					item.put("balance_qty", c.getString(3));
					item.put("reserved_qty", c.getString(4));
				allData.add(i, item);
				c.moveToNext();
			}
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return null;
		}finally{
			if(db != null)
				db.isOpen();
		}
		
		return allData;
	}

	public Map<String, String> loadUserProfileById(String id) {
		if(!initDbConnection()) {
			return null;
		}
		Cursor c = null;
		Map<String, String> userProfile = null;
		
		try {
			String[] columns = new String[] {"id", "firstname", "lastname"};
			String[] args = new String[] { id };
			c = db.query("user_profiles", columns, "id = ?", args, null, null, null);
			if( c.moveToFirst() ) {
				userProfile = new ArrayMap<String, String>();
				userProfile.put("id", c.getString(0));
				userProfile.put("firstname", c.getString(1));
				userProfile.put("lastname", c.getString(2));
				List<String> onlyNotEmptyNames  = new ArrayList<String>();
				
				String firstname = userProfile.get("firstname");
				if( firstname != null && !firstname.trim().isEmpty()) {
					onlyNotEmptyNames.add(firstname);
				}
				
				String lastname = userProfile.get("lastname");
				if( lastname != null && !lastname.trim().isEmpty()) {
					onlyNotEmptyNames.add(lastname);
				}
				
				// Only non-blank names are joined. First "F" and last "L" give "F, L", one name
				// alone gives just that name, and neither gives "".
				String fullname = TextUtils.join(", ", onlyNotEmptyNames);
				userProfile.put("fullname", fullname);
			}
			
			c.close();
			
			columns = new String[] {"username"};
			args = new String[] { id };
			// The cursor variable is reused for a second query, and the finally block closes only
			// this last cursor.
			c = db.query("user", columns, "id = ?", args, null, null, null);
			if( c.moveToFirst() ) {
				userProfile.put("username", c.getString(0));
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			closeCursors(c);
		}
		
		return userProfile;
	}
	
	// Builds "?, ?, ..., ?" for an IN clause with len placeholders
    private String makePlaceholders(int len) {
        // For example, len 3 gives "?, ?, ?", while len 0 or a negative len gives "".
        String in = "";
        for (int i=0;i<len;i++) {
        	if(len-i>1)
        		in = in+"?, ";
        	else
        		in = in+"?";
        }
        return in;
    }
    
    public int loadEditPriceSettingByUser(Context ctx) {
		Cursor c = null;
		int result = 0;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return 0;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			// Reads only the current user's row. When the row is missing or the query fails, the
			// method returns 0.
			c = db.query("system_settings", columns, "code = 'moEditPrice' AND user_id = "+MyApplication.USER_ID, null, null, null, null);
			if(c.moveToFirst()){
				result = c.getInt(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return 0;
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}
	
	public int loadEditPriceSettingSystemWide(Context ctx) {
		Cursor c = null;
		int result = 0;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return 0;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			// There is no user filter and no ORDER BY, so if several rows share this code, the row
			// that is read is unspecified.
			c = db.query("system_settings", columns, "code = 'moEditPrice'", null, null, null, null);
			if(c.moveToFirst()){
				result = c.getInt(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return 0;
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}
	
	public int loadIsGenRepByUser(Context ctx) {
		Cursor c = null;
		int result = 0;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return 0;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			c = db.query("system_settings", columns, "code = 'moIsGeneral' AND user_id = "+MyApplication.USER_ID, null, null, null, null);
			if(c.moveToFirst()){
				result = c.getInt(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return 0;
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}
	
	public int loadMaxDtlLineSetting(Context ctx) {
		Cursor c = null;
		// The result is -1 when no setting row exists or the query fails, but the method returns 0
		// when there is no connection. Callers can therefore see both values.
		int result = -1;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return 0;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			c = db.query("system_settings", columns, "code = 'moMaxDtlLine'", null, null, null, null);
			if(c.moveToFirst()){
				result = c.getInt(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return -1;
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}

	public HashMap<String, String> loadAllVanSalesSettings() {
		if (!initDbConnection()) {
			return null;
		}

		HashMap<String, String> res = new HashMap<>();
		Cursor c = null;

		try {
			String[] columns = new String[] {"code", "setting"};
			// Rows arrive in descending user_id order and later puts overwrite earlier ones. So
			// for each code, the value from the row with the lowest user_id is the one kept.
			c = db.query("van_sales_settings", columns, "division_id = 0", null, null, null, "user_id DESC");
			while (c.moveToNext()) {
				res.put(c.getString(0), c.getString(1));
			}
		} catch (Exception e) {
			// On failure the map is returned with whatever was read so far. Null is returned only
			// when there is no connection.
			Log.e(TAG, e.getMessage(), e);
		} finally {
			closeCursors(c);
		}

		return res;
	}

	public String loadVanSalesSettingsByKeyByDivision(Context ctx, String code, String divisionId) {
		db = getDbConnection(ctx);
		if(db == null){				
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}
		
		Cursor c = null;
		String result = null;
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			// divisionId is placed unquoted into the WHERE text. Because the loop keeps the last
			// row and rows come in descending user_id order, the row with the lowest user_id wins.
			c = db.query("van_sales_settings", columns, "code = ? AND division_id = "+divisionId, new String[] { String.valueOf(code) }, null, null, "user_id DESC");
			int count = c.getCount();
			c.moveToFirst();
			
			for( int i = 0; i < count; i++){
				// Rows with a null id are skipped. The result is null if no row qualifies.
				if(c.getString(0) != null) {				
					result = c.getString(2);
				}
				c.moveToNext();
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			// On failure the method returns the last value read before the error, which may be
			// null.
			return result;
		}finally{
			if(db != null)
				db.isOpen();
		}
		
		return result;
	}

	public String loadCheckCreditSetting(Context ctx) {
		Cursor c = null;
		// The setting is returned as text. "0" is used when there is no row, no connection, or an
		// error.
		String result = "0";
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return "0";
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			c = db.query("system_settings", columns, "code = 'moCheckCredit'", null, null, null, null);
			if(c.moveToFirst()){
				result = c.getString(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return "0";
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}
	
	public int loadFOCDefaultUOMSetting(Context ctx) {
		Cursor c = null;
		int result = 0;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return 0;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			c = db.query("system_settings", columns, "code = 'moFOCDefaultUOM'", null, null, null, null);
			if(c.moveToFirst()){
				result = c.getInt(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return 0;
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}
	
	public int loadHideCancelButtonSetting(Context ctx) {
		Cursor c = null;
		int result = 0;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return 0;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			c = db.query("system_settings", columns, "code = 'moHideCancelButton'", null, null, null, null);
			if(c.moveToFirst()){
				result = c.getInt(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return 0;
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}
	
	public DMSFlowLockType loadDMSFlowLockSetting(Context ctx) {
		Cursor c = null;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			// Without a connection the method returns FULL_LOCK directly, not fromInt of the
			// default.
			return DMSFlowLockType.FULL_LOCK;
		}
		
		// 1 is used when the user has no moFlowLock row or when the query fails.
		int value = 1;
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			c = db.query("system_settings", columns, "code = 'moFlowLock' AND user_id = "+MyApplication.USER_ID, null, null, null, null);
			if(c.moveToFirst()){
				value = c.getInt(2);
			}
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return DMSFlowLockType.fromInt(value);
	}
	
	public int loadNeedReturnReasonSetting(Context ctx) {
		Cursor c = null;
		int result = 0;
		db = getDbConnection(ctx);
		if(db == null){
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return 0;
		}
		
		try{
			String[] columns = new String[] {"id", "code", "setting"};
			c = db.query("system_settings", columns, "code = 'moNeedReturnReason'", null, null, null, null);
			if(c.moveToFirst()){
				result = c.getInt(2);
			}		
			c.close();
		}catch(Exception e){
			Log.e(TAG, e.getMessage(), e);
			return 0;
		}finally {
			if(db != null) {
				db.isOpen();
			}
		}
		
		return result;
	}


	/**
	 * Database access for location check-in and check-out, customer GPS and order history on the
	 * shared db connection.
	 */

    /**
     * Writes the check-in header, its images and a mobile_sync entry in one transaction, so either
     * all are saved or none. Returns false only when no connection opens; any failure is rolled
     * back and rethrown.
     */
    public boolean insertLocationCheckIn(Context context, Map<String, String> headers, List<Map<String, String>> customerImages, DocumentType type) throws Exception {
        if (!initDbConnection())
            return false;

        boolean flag = false;
        Exception ex = null;

        if (db != null) {
            logDebug(TAG, "start insertLocationCheckIn");
            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();

                values.put("salesman_id", headers.get("salesman_id"));
                values.put("division_id", headers.get("division_id"));
                values.put("sync_id", headers.get("sync_id"));
                values.put("customer_id", headers.get("customer_id"));
                values.put("branch_id", headers.get("branch_id"));
                values.put("branch_code", headers.get("branch_code"));
                values.put("area_id", headers.get("area_id"));
                values.put("area_code", headers.get("area_code"));
                values.put("checkin_date", this.dateFormat.format(new Date()));
                values.put("lat", headers.get("lat"));
                values.put("lng", headers.get("lng"));
                values.put("temp_cust_name", headers.get("temp_cust_name"));
                values.put("temp_cust_address_01", headers.get("temp_cust_address_01"));
                values.put("temp_cust_address_02", headers.get("temp_cust_address_02"));
                values.put("temp_cust_address_03", headers.get("temp_cust_address_03"));
                values.put("temp_cust_address_04", headers.get("temp_cust_address_04"));
                // A null photo is left out of values so the column takes its table default.
                if (headers.get("checkin_photo") != null)
                    values.put("checkin_photo", headers.get("checkin_photo"));
                values.put("reason_id", headers.get("reason_id"));

                values.put("created", this.dateFormat.format(new Date()));
                values.put("createdby", MyApplication.USER_ID);
                values.put("updated", this.dateFormat.format(new Date()));
                values.put("updatedby", MyApplication.USER_ID);

                long id = db.insert("location_check_in", null, values);
                // updateLocationCheckOut reads this value instead of taking an id from its caller.
                // SQLiteDatabase.insert returns -1 when the row is not written, and checkout
                // treats any negative id as having no open check-in.
                MyApplication.locationCheckInID = id;

                // A null or empty image list saves the header alone.
                if (customerImages != null) {
                    for (Map<String, String> row : customerImages) {
                        values = new ContentValues();

                        values.put("check_in_id", id);
                        values.put("remark", row.get("remark"));
                        values.put("thumbnail", row.get("thumbnail"));
                        values.put("type", row.get("type"));
                        values.put("picture", row.get("picture"));
                        values.put("userfield_01", row.get("userfield_01"));
                        values.put("created", this.dateFormat.format(new Date()));
                        values.put("createdby", MyApplication.USER_ID);
                        values.put("updated", this.dateFormat.format(new Date()));
                        values.put("updatedby", MyApplication.USER_ID);

                        db.insert("check_in_image", null, values);
                    }
                }
                // Update mobile sync tracking table
                values = new ContentValues();
                // deleteCheckIn removes the sync row by matching doc_type LIKE DocumentType.GEO,
                // so it clears this row only when type is GEO; rows written for other types stay
                // behind.
                values.put("doc_type", type.toString());
                values.put("doc_id", id);
                db.insert("mobile_sync", null, values);

                // endTransaction commits only after this call; without it every insert above is
                // rolled back.
                db.setTransactionSuccessful();
                logDebug(TAG, "insertLocationCheckIn success");
                flag = true;
            } catch (Exception e) {
                ex = e;
                Log.e(TAG, ex.getMessage(), ex);
            } finally {
                if (db != null && db.isOpen())
                    db.endTransaction();
            }

            // Rethrown after the transaction ends, so the caller sees the original failure rather
            // than a plain false.
            if (ex != null) {
                logError(TAG, "insertLocationCheckIn error: " + ex.getMessage());
                throw ex;
            }
        }
        logDebug(TAG, "end insertLocationCheckIn");
        return flag;
    }

    /**
     * Closes the check-in whose id is held in MyApplication.locationCheckInID and adds any
     * checkout images. Returns false without writing when that id is negative or no connection
     * opens.
     */
    public boolean updateLocationCheckOut(Context context, Map<String, String> headers, List<Map<String, String>> customerImages, DocumentType type) throws Exception {
        boolean flag = false;
        db = this.getDbConnection(context);
        if (db == null) {
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG)
                    .show();
            return false;
        }

        Exception ex = null;

        if (db != null) {
            logDebug(TAG, "start updateLocationCheckOut");
            db.beginTransaction();
            long id = MyApplication.locationCheckInID;

            // No check-in to close
            if (id < 0) {
                // The transaction opened above must be ended before this early return, or it would
                // stay open on the shared connection.
                db.endTransaction();
                return flag;
            }

            try {
                ContentValues values = new ContentValues();

                values.put("checkout_date", this.dateFormat.format(new Date()));
                values.put("checkout_lat", headers.get("checkout_lat"));
                values.put("checkout_lng", headers.get("checkout_lng"));
                values.put("userfield_01", headers.get("userfield_01"));
                values.put("remark", headers.get("remark"));

                // In an update, columns left out are kept unchanged, so a missing photo does not
                // erase a stored one.
                if (headers.get("checkout_photo") != null)
                    values.put("checkout_photo", headers.get("checkout_photo"));

                // The affected row count is not checked, so the method returns true even when no
                // row has this id. Unlike check-in, no mobile_sync row is written here.
                db.update("location_check_in", values, "id=" + id, null);

                if (customerImages != null) {
                    for (Map<String, String> row : customerImages) {
                        values = new ContentValues();

                        values.put("check_in_id", id);
                        values.put("remark", row.get("remark"));
                        values.put("thumbnail", row.get("thumbnail"));
                        values.put("type", row.get("type"));
                        values.put("picture", row.get("picture"));
                        values.put("userfield_01", row.get("userfield_01"));
                        values.put("created", this.dateFormat.format(new Date()));
                        values.put("createdby", MyApplication.USER_ID);
                        values.put("updated", this.dateFormat.format(new Date()));
                        values.put("updatedby", MyApplication.USER_ID);

                        db.insert("check_in_image", null, values);
                    }
                }
                db.setTransactionSuccessful();
                flag = true;
                Log.v("Save!", "Save sc");

                logDebug(TAG, "success updateLocationCheckOut");
            } catch (Exception e) {
                ex = e;
                Log.e(TAG, ex.getMessage(), ex);
                flag = false;
            } finally {
                if (db != null && db.isOpen())
                    db.endTransaction();
            }

            if (ex != null) {
                logError(TAG, "error updateLocationCheckOut: " + ex.getMessage());
                throw ex;
            }
        }
        logDebug(TAG, "end updateLocationCheckOut");
        return flag;
    }

    /**
     * Returns the stored check-in fields for one id; checkout fields are not included.
     */
    public Map<String, String> getCheckInInfo(String id) {
        return queryForModel("location_check_in", new String[]{
                "id", "area_code", "area_id", "branch_code", "branch_id",
                "checkin_date", "lat", "lng", "checkin_photo", "reason_id",
                "temp_cust_name", "temp_cust_address_01", "temp_cust_address_02",
                "temp_cust_address_03", "temp_cust_address_04" },
                "id = ?", new QueryParams(id).toParams(), null);
    }

    /**
     * Returns null when there is no connection or the query fails, and an empty list when no row
     * matches. Newest check-ins come first.
     */
    public List<Map<String, String>> findLocationCheckIn(String divIds, Boolean allDivisionChecked, String custID) {
        if (!initDbConnection())
            return null;

        Cursor cursor = null;
        List<Map<String, String>> arrayCheckIn = new ArrayList<>();
        try {
            List<String> filter = new ArrayList<>();
            QueryParams params = new QueryParams();

            // divIds is bound to a single "=" placeholder, so it matches one division id, not a
            // list. allDivisionChecked is unboxed only when divIds is non-null; a null there ends
            // in the catch and a null result.
            if (divIds != null && !allDivisionChecked) {
                // Each fragment ends in a space, so joining with "AND " gives "l.division_id = ?
                // AND l.customer_id = ? ", and ORDER BY can be appended directly.
                filter.add("l.division_id = ? ");
                params.addParam(divIds);
            }
            if (custID != null) {
                filter.add("l.customer_id = ? ");
                params.addParam(custID);
            }

            // The LEFT JOIN keeps check-ins whose customer has no customer row, for example
            // temporary customers; code and company_name are then null.
            String query = "SELECT l.id, l.checkin_date, l.area_id, l.area_code, l.branch_id, l.branch_code, l.lat, l.lng, c.code, c.company_name, l.checkout_date "+
                            "FROM location_check_in l "+
                            "LEFT JOIN customer c ON l.customer_id = c.id ";
            if (!filter.isEmpty()) {
                query += "WHERE " + TextUtils.join("AND ", filter);
            }
            query += "ORDER BY l.id DESC";

            logQuery(query, params);
            cursor = db.rawQuery(query, params.toParams());
            while (cursor.moveToNext()) {
                Map<String, String> row = new ArrayMap<>();

                row.put("id", cursor.getString(0));
                row.put("checkin_date", cursor.getString(1));
                row.put("area_id", cursor.getString(2));
                row.put("area_code", cursor.getString(3));
                row.put("branch_id", cursor.getString(4));
                row.put("branch_code", cursor.getString(5));
                // getFloat turns a NULL column into 0.0, which becomes "0.0". Values beyond about
                // seven significant digits lose precision.
                row.put("lat", String.valueOf(cursor.getFloat(6)));
                row.put("lng", String.valueOf(cursor.getFloat(7)));
                row.put("code", cursor.getString(8));
                row.put("company_name", cursor.getString(9));
                row.put("checkout_date", cursor.getString(10));
                arrayCheckIn.add(row);
            }
        } catch (Exception e) {
            arrayCheckIn = null;
            Log.e(TAG, e.getMessage(), e);
        } finally {
            closeCursors(cursor);
        }
        return arrayCheckIn;
    }

    /**
     * Deletes a check-in and its sync entry together. Returns true even when no row matched, and
     * rethrows after rollback on failure. Rows in check_in_image are not deleted here.
     */
    public boolean deleteCheckIn(Context context, String id) throws Exception {
        db = this.getDbConnection(context);
        if (db == null) {
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG)
                    .show();
            return false;
        }

        if (db != null) {
            db.beginTransaction();
            try {
                // A null id matches no row instead of failing the bind
                String[] idArgs = new String[]{ String.valueOf(id) };
                db.delete("location_check_in", "id=?", idArgs);
                // Delete the sync entry if exists
                db.delete("mobile_sync", "doc_id=? AND doc_type LIKE '" + DocumentType.GEO + "'",
                        idArgs);
                db.setTransactionSuccessful();
                Log.v("Delete!", "Delete sc");
                
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                throw e;
            } finally {
                if (db != null && db.isOpen())
                    db.endTransaction();
            }
        }

        return true;
    }

    /**
     * Returns null when there is no connection, no customer with this id, or the query fails; lat
     * and lng are returned as stored text.
     */
    public Map<String, String> getCustomerGPS(Context context, String id) {
        if (!initDbConnection(context))
            return null;

        HashMap<String, String> row = null;
        Cursor cursor = null;
        String query = "SELECT address_01, address_02, address_03, address_04, lat, lng "+
                       "FROM customer "+
                       "WHERE id = ?";
        try {
            cursor = db.rawQuery(query, new String[] { id });
            if(cursor.moveToNext()) {
                row = new HashMap<String, String>();

                row.put("address_01", cursor.getString(0));
                row.put("address_02", cursor.getString(1));
                row.put("address_03", cursor.getString(2));
                row.put("address_04", cursor.getString(3));
                row.put("lat", cursor.getString(4));
                row.put("lng", cursor.getString(5));

            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return row;
    }

    /**
     * Returns the latest check-in for the customer that has coordinates, or null when there is
     * none, no connection or an error.
     */
    public HashMap<String, String> getLastGPSCheckInByCustomerId(Context context, String custID) {
        HashMap<String, String> row = null;
        db = this.getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        Cursor cursor = null;
        try {
            // Rows with lat or lng of 0 are skipped as having no fix; NULL values drop out too,
            // because comparing with NULL is never true. Ordering is by the stored checkin_date
            // text, so it is chronological only as far as that text sorts that way.
            cursor = db.query("location_check_in", new String[]{"checkin_date", "checkout_date", "lat", "lng"},
                    "customer_id = ? AND lat <> 0 AND lng <> 0",
                    new String[] { custID }, null, null, "checkin_date DESC");

            if(cursor.moveToNext()) {
                String checkinDate = cursor.getString(0);
                String checkoutDate = cursor.getString(1);
                String lat = cursor.getString(2);
                String lng = cursor.getString(3);

                row = new HashMap<>();

                row.put("checkin_date", checkinDate);
                row.put("checkout_date", checkoutDate);
                row.put("lat", lat);
                row.put("lng", lng);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return row;
    }

    /**
     * Returns up to four of the newest invoice headers for this customer, item and division, each
     * totalled as SUM(qty * uom_rate). Totals 10, 5 and 3 give "10 &#8592; 5 &#8592; 3". The
     * result is "" when nothing matches or the query fails, and null when there is no connection.
     */
    public String loadOrderHistrory(Context context, String item_id, String customer_id, String div_id) {
        String htmlData = "";
        db = this.getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        try {

            // The filters sit in the inner join's ON clause, which for an inner join acts the same
            // as a WHERE clause.
            String query = "SELECT dh.id as hdr_id, SUM(qty * uom_rate) as totalQty, dd.description FROM `do_inv_dtl` dd " +
                    "inner join `do_inv_hdr` dh on dh.id = dd.hdr_id " +
                    "AND customer_id = ? " +
                    "AND dd.item_id = ? " +
                    "AND division_id = ? " +
                    "";

            query += "GROUP BY dh.id ORDER BY dh.id DESC LIMIT 4";

            Cursor cursor = db.rawQuery(query, new String[] { customer_id, item_id, div_id });
            int recordCount = cursor.getCount();
            // On an empty cursor recordCount is 0, so the loop never reads a row.
            cursor.moveToFirst();
            StringBuilder data = new StringBuilder();

            // Joins the quantities of the latest invoices with left arrows
            for (int i = 0; i < recordCount; i++) {
                if (!data.toString().isEmpty())
                    data.append(" &#8592; ");

                data.append(cursor.getString(1));

                cursor.moveToNext();
            }

            cursor.close();
            htmlData = data.toString();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if(db != null)
                db.isOpen();
        }

        return htmlData;
    }

    /**
     * Keys are prefixed with each model's CONTENT_URI and "/" because customer and company share
     * column names such as company_name, address_01 and remark. Without the prefix, later puts
     * would overwrite earlier ones.
     */
    public Map<String, String> findCheckOut(String id) {
        final String QUERY = "SELECT c.code, c.company_name, c.company_name_01, " +
                                    "lci.checkout_date, " +
                                    "c.address_01, c.address_02, c.address_03, c.address_04, " +
                                    "r.code, lci.division_id, lci.remark, " +
                                    "com.company_name, com.company_name_01, com.registration_no," +
                                    "com.address_01, com.address_02, com.address_03, com.address_04, " +
                                    "com.phone_01, com.phone_02, com.fax_01, com.fax_02, " +
                                    "com.remark, com.gst_reg_no, com.tin_no, com.sst_no, com.new_ssm_no " +
                             "FROM location_check_in lci " +
                             "LEFT JOIN customer c ON c.id = lci.customer_id " +
                             "LEFT JOIN reason r ON r.id = lci.userfield_01 " +
                             "LEFT JOIN division d ON d.id = lci.division_id " +
                             "LEFT JOIN company com ON com.id = d.company_id " +
                             "WHERE lci.id = ? " +
                             "GROUP BY lci.id";

        // Indexes 0 to 26 follow the SELECT list exactly, so adding or moving a column shifts
        // every index after it.
        return queryForModel(QUERY, new QueryParams(id).toParams(), cursor -> {
            Map<String, String> row = new ArrayMap<>();

            row.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(0));
            row.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(1));
            row.put(CustomerModel.CONTENT_URI + "/company_name_01", cursor.getString(2));

            row.put(LocationCheckInModel.CONTENT_URI + "/checkout_date", cursor.getString(3));

            row.put(CustomerModel.CONTENT_URI + "/address_01", cursor.getString(4));
            row.put(CustomerModel.CONTENT_URI + "/address_02", cursor.getString(5));
            row.put(CustomerModel.CONTENT_URI + "/address_03", cursor.getString(6));
            row.put(CustomerModel.CONTENT_URI + "/address_04", cursor.getString(7));

            row.put(ReasonModel.CONTENT_URI + "/code", cursor.getString(8));
            row.put(LocationCheckInModel.CONTENT_URI + "/division_id", cursor.getString(9));
            row.put(LocationCheckInModel.CONTENT_URI + "/remark", cursor.getString(10));

            row.put(CompanyModel.CONTENT_URI + "/company_name", cursor.getString(11));
            row.put(CompanyModel.CONTENT_URI + "/company_name_01", cursor.getString(12));
            row.put(CompanyModel.CONTENT_URI + "/registration_no", cursor.getString(13));
            row.put(CompanyModel.CONTENT_URI + "/address_01", cursor.getString(14));
            row.put(CompanyModel.CONTENT_URI + "/address_02", cursor.getString(15));
            row.put(CompanyModel.CONTENT_URI + "/address_03", cursor.getString(16));
            row.put(CompanyModel.CONTENT_URI + "/address_04", cursor.getString(17));
            row.put(CompanyModel.CONTENT_URI + "/phone_01", cursor.getString(18));
            row.put(CompanyModel.CONTENT_URI + "/phone_02", cursor.getString(19));
            row.put(CompanyModel.CONTENT_URI + "/fax_01", cursor.getString(20));
            row.put(CompanyModel.CONTENT_URI + "/fax_02", cursor.getString(21));
            row.put(CompanyModel.CONTENT_URI + "/remark", cursor.getString(22));
            row.put(CompanyModel.CONTENT_URI + "/gst_reg_no", cursor.getString(23));
            row.put(CompanyModel.CONTENT_URI + "/tin_no", cursor.getString(24));
            row.put(CompanyModel.CONTENT_URI + "/sst_no", cursor.getString(25));
            row.put(CompanyModel.CONTENT_URI + "/new_ssm_no", cursor.getString(26));

            return row;
        });
    }


	public boolean insertAutoSalesOrder(Context context, Map<String, String> row, DocumentType type, int runningNo, String id, String remarks) throws Exception
	{
		// An empty header id means this order has not been saved yet, so it is inserted here; once
		// saved, later calls take the update path.
		if(MyApplication.SALES_HEADER.get("id") == null)
		{
			db = this.getDbConnection(context);
			if (db == null) {
				Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
				return false;
			}
			
			if(db != null)
			{
				db.beginTransaction();
				try
				{
					ContentValues itemValues=new ContentValues();
					itemValues.put("company_id", row.get("company_id"));
					itemValues.put("division_id", row.get("division_id"));
					itemValues.put("project_id", "1");
					itemValues.put("salesman_id", row.get("salesman_id"));
					itemValues.put("order_type", "m");
					itemValues.put("status", row.get("status"));
					itemValues.put("doc_code", row.get("doc_code"));
					itemValues.put("doc_date", row.get("doc_date"));
					itemValues.put("ref_code", row.get("ref_code"));
					itemValues.put("description", row.get("description"));
					itemValues.put("remark_01", row.get("remark_01"));
					itemValues.put("remark_02", row.get("remark_02"));
					itemValues.put("customer_id", row.get("customer_id"));
					itemValues.put("term_id", row.get("term_id"));
					itemValues.put("term_code", row.get("term_code"));
					itemValues.put("term_day", row.get("term_day"));
					itemValues.put("branch_id", row.get("branch_id"));
					itemValues.put("branch_code", row.get("branch_code"));
					itemValues.put("area_id", row.get("area_id"));
					itemValues.put("area_code", row.get("area_code"));
					itemValues.put("del_address_01", row.get("del_address_01"));
					itemValues.put("del_address_02", row.get("del_address_02"));
					itemValues.put("del_address_03", row.get("del_address_03"));
					itemValues.put("del_address_04", row.get("del_address_04"));
					itemValues.put("del_postcode", row.get("del_postcode"));
					itemValues.put("del_attention", row.get("del_attention"));
					itemValues.put("del_phone_01", row.get("del_phone_01"));
					itemValues.put("del_phone_02", row.get("del_phone_02"));
					itemValues.put("del_fax_01", row.get("del_fax_01"));
					itemValues.put("del_fax_02", row.get("del_fax_02"));
					itemValues.put("currency_id", row.get("currency_id"));
					itemValues.put("currency_rate", row.get("currency_rate"));
					itemValues.put("order_amt", row.get("order_amt"));
					itemValues.put("net_amt", row.get("net_amt"));
					itemValues.put("disc_amt", row.get("disc_amt"));
					itemValues.put("tax_amt", row.get("tax_amt"));
					itemValues.put("order_local_amt", row.get("order_local_amt"));
					itemValues.put("net_local_amt", row.get("net_local_amt"));
					itemValues.put("disc_local_amt", row.get("disc_local_amt"));
					itemValues.put("tax_local_amt", row.get("tax_local_amt"));
					
					// Tax fields are only put when present. An absent key is left out of the
					// insert, so the column takes its table default.
					if(row.get("tax_group_id") != null) itemValues.put("tax_group_id", row.get("tax_group_id"));
					if(row.get("tax_id_01") != null) itemValues.put("tax_id_01", row.get("tax_id_01"));
					if(row.get("tax_id_02") != null) itemValues.put("tax_id_02", row.get("tax_id_02"));
					if(row.get("tax_id_03") != null) itemValues.put("tax_id_03", row.get("tax_id_03"));
					if(row.get("tax_id_04") != null) itemValues.put("tax_id_04", row.get("tax_id_04"));
					if(row.get("tax_percent_01") != null) itemValues.put("tax_percent_01", row.get("tax_percent_01"));
					if(row.get("tax_percent_02") != null) itemValues.put("tax_percent_02", row.get("tax_percent_02"));
					if(row.get("tax_percent_03") != null) itemValues.put("tax_percent_03", row.get("tax_percent_03"));
					if(row.get("tax_percent_04") != null) itemValues.put("tax_percent_04", row.get("tax_percent_04"));
					
					itemValues.put("created", dateFormat.format(new Date()));
					itemValues.put("createdby", MyApplication.USER_ID);
					itemValues.put("updated", dateFormat.format(new Date()));
					itemValues.put("updatedby", MyApplication.USER_ID);

					long hdrId = db.insert("sales_odr_hdr", null, itemValues);
					
					// The new header id is stored so the next call for this order goes to
					// updateAutoSalesOrder instead of inserting a second header.
					MyApplication.SALES_HEADER.put("id", String.valueOf(hdrId));
					MyApplication.SALES_HEADER.put("doc_code", row.get("doc_code"));
					
					for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++)
					{
						Map<String, String> detailRow = MyApplication.SALES_DETAIL_LIST.get(i);						
						ContentValues drailValues=new ContentValues();
						drailValues.put("line_no", i+1);
						drailValues.put("hdr_id", hdrId);
						drailValues.put("item_id", detailRow.get("item_id"));
						// A null or empty location is stored as 0.
						if(detailRow.get("location_id") != null && !detailRow.get("location_id").equalsIgnoreCase("")) drailValues.put("location_id", detailRow.get("location_id"));
						else drailValues.put("location_id", 0);
						drailValues.put("uom_id", detailRow.get("uom_id"));
						drailValues.put("uom_rate", detailRow.get("uom_rate"));
						drailValues.put("price", detailRow.get("price"));
						drailValues.put("description", detailRow.get("description"));
						drailValues.put("del_date", detailRow.get("del_date"));
						drailValues.put("qty", detailRow.get("qty"));
						drailValues.put("order_amt", detailRow.get("order_amt"));
						drailValues.put("net_amt", detailRow.get("net_amt"));
						drailValues.put("disc_amt", detailRow.get("disc_amt"));
						drailValues.put("tax_amt", detailRow.get("tax_amt"));
						drailValues.put("order_local_amt", detailRow.get("order_local_amt"));
						drailValues.put("net_local_amt", detailRow.get("net_local_amt"));
						drailValues.put("tax_local_amt", detailRow.get("tax_local_amt"));
						drailValues.put("disc_local_amt", detailRow.get("disc_local_amt"));
						drailValues.put("disc_percent_01", detailRow.get("disc_percent_01"));
						drailValues.put("disc_percent_02", detailRow.get("disc_percent_02"));
						drailValues.put("disc_percent_03", detailRow.get("disc_percent_03"));
						drailValues.put("disc_percent_04", detailRow.get("disc_percent_04"));
						
						// Discount percents 05 to 08 and usernumber_01 fall back to "0.0" when
						// absent. Percents 01 to 04 are written as given, even if null.
						if(detailRow.get("disc_percent_05") != null) drailValues.put("disc_percent_05", detailRow.get("disc_percent_05"));
						else drailValues.put("disc_percent_05", "0.0");
						if(detailRow.get("disc_percent_06") != null) drailValues.put("disc_percent_06", detailRow.get("disc_percent_06"));
						else drailValues.put("disc_percent_06", "0.0");
						if(detailRow.get("disc_percent_07") != null) drailValues.put("disc_percent_07", detailRow.get("disc_percent_07"));
						else drailValues.put("disc_percent_07", "0.0");
						if(detailRow.get("disc_percent_08") != null) drailValues.put("disc_percent_08", detailRow.get("disc_percent_08"));
						else drailValues.put("disc_percent_08", "0.0");
						if(detailRow.get("usernumber_01") != null) drailValues.put("usernumber_01", detailRow.get("usernumber_01"));
						else drailValues.put("usernumber_01", "0.0");
						drailValues.put("remark", detailRow.get("remark"));
						if(detailRow.get("foc_flag") != null) drailValues.put("foc_flag", detailRow.get("foc_flag"));
						if(detailRow.get("promo_uuid") != null) drailValues.put("promo_uuid", detailRow.get("promo_uuid"));
						if(detailRow.get("promo_qty") != null) drailValues.put("promo_qty", detailRow.get("promo_qty"));
						// A line with no promotion is stored with promotion_hdr_id "0".
						if(detailRow.get("promotion_hdr_id") != null) drailValues.put("promotion_hdr_id", detailRow.get("promotion_hdr_id"));
						else drailValues.put("promotion_hdr_id", "0");
						
						if(detailRow.get("tax_group_id") != null) drailValues.put("tax_group_id", detailRow.get("tax_group_id"));
						if(detailRow.get("tax_id_01") != null) drailValues.put("tax_id_01", detailRow.get("tax_id_01"));
						if(detailRow.get("tax_id_02") != null) drailValues.put("tax_id_02", detailRow.get("tax_id_02"));
						if(detailRow.get("tax_id_03") != null) drailValues.put("tax_id_03", detailRow.get("tax_id_03"));
						if(detailRow.get("tax_id_04") != null) drailValues.put("tax_id_04", detailRow.get("tax_id_04"));
						if(detailRow.get("tax_percent_01") != null) drailValues.put("tax_percent_01", detailRow.get("tax_percent_01"));
						if(detailRow.get("tax_percent_02") != null) drailValues.put("tax_percent_02", detailRow.get("tax_percent_02"));
						if(detailRow.get("tax_percent_03") != null) drailValues.put("tax_percent_03", detailRow.get("tax_percent_03"));
						if(detailRow.get("tax_percent_04") != null) drailValues.put("tax_percent_04", detailRow.get("tax_percent_04"));

						drailValues.put("created", dateFormat.format(new Date()));
						drailValues.put("createdby", MyApplication.USER_ID);
						drailValues.put("updated", dateFormat.format(new Date()));
						drailValues.put("updatedby", MyApplication.USER_ID);

						long sodrId = db.insert("sales_odr_dtl", null, drailValues);
						
						// The generated header and line ids are written back into the in-memory
						// detail rows so later code can refer to the stored records.
						detailRow.put("hdr_id", String.valueOf(hdrId));
						detailRow.put("id", String.valueOf(sodrId));
					}
						
					String remark = "";
					// A null remark, or the literal text "null" in any case, is saved as an empty
					// string.
					if(remarks!=null && !remarks.equalsIgnoreCase("null")) remark = remarks;
					
					ContentValues cvdoc = new ContentValues();
					// Advances the document counter by one, so a runningNo of 41 is stored as 42.
					// The row is matched by document type, selected division and the given id.
					cvdoc.put("running_no", runningNo + 1);
					cvdoc.put("remark", remark);
					db.update("document_no", cvdoc, "doc_type=? AND division_id=? AND id=?",
							new String[] { type.toString(), String.valueOf(MyApplication.SELECTED_DIVISION), String.valueOf(id) });
					
					// Records the new header in mobile_sync under its document type.
					ContentValues sync = new ContentValues();
					sync.put("doc_type", type.toString());
					sync.put("doc_id", hdrId);
					db.insert("mobile_sync", null, sync);
						
					// The header, detail lines, running-number update and sync row commit
					// together. If any step throws, this line is skipped and endTransaction rolls
					// all of them back.
					db.setTransactionSuccessful();
					Log.v("Save!", "Save sc");
				}
				catch(Exception e){
					// The exception is logged and rethrown, so the caller sees the failure. False
					// is returned only when no connection could be opened.
					Log.e(TAG, e.getMessage(), e);
					throw e;
				}
				finally{
					// Ends the transaction on both the success and the failure path. It commits
					// only if setTransactionSuccessful was reached.
					if (db != null && db.isOpen()) db.endTransaction();
				}
					
			}
			// Reached only after the transaction committed without an exception.
			return true;
		}
		else
		{
			return updateAutoSalesOrder(context, row, type);
		}
	}


    /**
     * Saves an edited order in one transaction: rewrites the sales_odr_hdr row, upserts every line
     * in MyApplication.SALES_DETAIL_LIST, deletes the lines in
     * MyApplication.TO_DELETE_SALES_DETAIL_LIST and makes sure a mobile_sync row exists. Returns
     * false only when initDbConnection fails, and true when db is null even though nothing was
     * written. Any failure inside the transaction is logged and rethrown.
     */
    public boolean updateAutoSalesOrder(Context context, Map<String, String> autoOrder, final DocumentType type) throws Exception{
        try {
            if(initDbConnection()) {
                if (db != null) {
                    db.beginTransaction();
                    try {
                        String orderId = autoOrder.get("id");
                        ContentValues orderContent = new ContentValues();

                        orderContent.put("company_id", autoOrder.get("company_id"));
                        orderContent.put("division_id", autoOrder.get("division_id"));
                        orderContent.put("project_id", "1");
                        orderContent.put("salesman_id", autoOrder.get("salesman_id"));
                        orderContent.put("order_type","m");
                        orderContent.put("status",autoOrder.get("status"));
                        orderContent.put("doc_code", autoOrder.get("doc_code"));
                        orderContent.put("doc_date", autoOrder.get("doc_date"));
                        orderContent.put("ref_code", autoOrder.get("ref_code"));
                        orderContent.put("description", autoOrder.get("description"));
                        orderContent.put("remark_01", autoOrder.get("remark_01"));
                        orderContent.put("remark_02", autoOrder.get("remark_02"));
                        orderContent.put("customer_id", autoOrder.get("customer_id"));
                        orderContent.put("term_id", autoOrder.get("term_id"));
                        orderContent.put("term_code", autoOrder.get("term_code"));
                        orderContent.put("term_day", autoOrder.get("term_day"));

                        orderContent.put("branch_id", autoOrder.get("branch_id"));
                        orderContent.put("branch_code", autoOrder.get("branch_code"));
                        orderContent.put("area_id", autoOrder.get("area_id"));
                        orderContent.put("area_code", autoOrder.get("area_code"));

                        orderContent.put("del_address_01", autoOrder.get("del_address_01"));
                        orderContent.put("del_address_02", autoOrder.get("del_address_02"));
                        orderContent.put("del_address_03", autoOrder.get("del_address_03"));
                        orderContent.put("del_address_04", autoOrder.get("del_address_04"));
                        orderContent.put("del_postcode", autoOrder.get("del_postcode"));
                        orderContent.put("del_attention", autoOrder.get("del_attention"));
                        orderContent.put("del_phone_01", autoOrder.get("del_phone_01"));
                        orderContent.put("del_phone_02", autoOrder.get("del_phone_02"));
                        orderContent.put("del_fax_01", autoOrder.get("del_fax_01"));
                        orderContent.put("del_fax_02", autoOrder.get("del_fax_02"));
                        orderContent.put("currency_id", autoOrder.get("currency_id"));
                        orderContent.put("currency_rate", autoOrder.get("currency_rate"));
                        orderContent.put("order_amt", autoOrder.get("order_amt"));
                        orderContent.put("net_amt", autoOrder.get("net_amt"));
                        orderContent.put("disc_amt", autoOrder.get("disc_amt"));
                        orderContent.put("tax_amt", autoOrder.get("tax_amt"));
                        orderContent.put("order_local_amt", autoOrder.get("order_local_amt"));
                        orderContent.put("net_local_amt", autoOrder.get("net_local_amt"));
                        orderContent.put("disc_local_amt", autoOrder.get("disc_local_amt"));
                        orderContent.put("tax_local_amt", autoOrder.get("tax_local_amt"));
                        
                        // Null tax fields are left out of the ContentValues, so the update keeps
                        // whatever the column already holds instead of clearing it.
                        if(autoOrder.get("tax_group_id") != null){
                            orderContent.put("tax_group_id", autoOrder.get("tax_group_id"));
                        }
                        if(autoOrder.get("tax_id_01") != null){
                            orderContent.put("tax_id_01", autoOrder.get("tax_id_01"));
                        }
                        if(autoOrder.get("tax_id_02") != null){
                            orderContent.put("tax_id_02", autoOrder.get("tax_id_02"));
                        }
                        if(autoOrder.get("tax_id_03") != null){
                            orderContent.put("tax_id_03", autoOrder.get("tax_id_03"));
                        }
                        if(autoOrder.get("tax_id_04") != null){
                            orderContent.put("tax_id_04", autoOrder.get("tax_id_04"));
                        }
                        if(autoOrder.get("tax_percent_01") != null){
                            orderContent.put("tax_percent_01", autoOrder.get("tax_percent_01"));
                        }
                        if(autoOrder.get("tax_percent_02") != null){
                            orderContent.put("tax_percent_02", autoOrder.get("tax_percent_02"));
                        }
                        if(autoOrder.get("tax_percent_03") != null){
                            orderContent.put("tax_percent_03", autoOrder.get("tax_percent_03"));
                        }
                        if(autoOrder.get("tax_percent_04") != null){
                            orderContent.put("tax_percent_04", autoOrder.get("tax_percent_04"));
                        }

                        // dateFormat must be set before this method runs. The same format is used
                        // for the updated, created and detail timestamps.
                        orderContent.put("updated", dateFormat.format(new Date()));
                        orderContent.put("updatedby", MyApplication.USER_ID);
                        // The header is only ever updated, never inserted, so orderId must name an
                        // existing row. Otherwise zero rows change and the detail lines are still
                        // written against that id.
                        int updateOrder = db.update("sales_odr_hdr", orderContent, "id="+orderId, null);
                        Log.v(TAG,"Num of header updated"+updateOrder);
                        Log.v(TAG,"MyApplication.SALES_DETAIL_LIST.size() "+MyApplication.SALES_DETAIL_LIST.size());
                        // Save detail
                        int countDetailUpdated = 0;
                        // The loop walks the shared application list directly, and entries that
                        // get inserted are changed in place below.
                        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                            Map<String, String> detailValues = MyApplication.SALES_DETAIL_LIST.get(i);
                            ContentValues detailContent = new ContentValues();

                            // Line numbers are reassigned from list position on every save,
                            // starting at 1. For example, the third entry gets line_no 3, so
                            // removing or reordering entries renumbers the lines after it.
                            detailContent.put("line_no", i+1);
                            detailContent.put("hdr_id", orderId);
                            detailContent.put("item_id", detailValues.get("item_id"));
                            // A missing or empty location is stored as 0 rather than null or an
                            // empty string.
                            if(detailValues.get("location_id") == null || detailValues.get("location_id").equalsIgnoreCase("")){
                                detailContent.put("location_id", 0);
                            }else{
                                detailContent.put("location_id", detailValues.get("location_id"));
                            }

                            detailContent.put("uom_id", detailValues.get("uom_id"));
                            detailContent.put("uom_rate", detailValues.get("uom_rate"));
                            detailContent.put("price", detailValues.get("price"));
                            detailContent.put("description", detailValues.get("description"));
                            detailContent.put("del_date", detailValues.get("del_date"));
                            detailContent.put("qty", detailValues.get("qty"));
                            detailContent.put("order_amt", detailValues.get("order_amt"));
                            detailContent.put("net_amt", detailValues.get("net_amt"));
                            detailContent.put("disc_amt", detailValues.get("disc_amt"));
                            detailContent.put("tax_amt", detailValues.get("tax_amt"));
                            detailContent.put("order_local_amt", detailValues.get("order_local_amt"));
                            detailContent.put("net_local_amt", detailValues.get("net_local_amt"));
                            detailContent.put("disc_local_amt", detailValues.get("disc_local_amt"));
                            detailContent.put("tax_local_amt", detailValues.get("tax_local_amt"));
                            detailContent.put("disc_percent_01", detailValues.get("disc_percent_01"));
                            detailContent.put("disc_percent_02", detailValues.get("disc_percent_02"));
                            detailContent.put("disc_percent_03", detailValues.get("disc_percent_03"));
                            detailContent.put("disc_percent_04", detailValues.get("disc_percent_04"));
                            // Only discount percents 05 to 08 fall back to "0.0" when absent.
                            // Percents 01 to 04 are written as given, including null. An empty
                            // string is kept as is, because only null is checked.
                            if(detailValues.get("disc_percent_05") != null) {
                                detailContent.put("disc_percent_05", detailValues.get("disc_percent_05"));
                            }else{
                                detailContent.put("disc_percent_05", "0.0");
                            }
                            if(detailValues.get("disc_percent_06") != null) {
                                detailContent.put("disc_percent_06", detailValues.get("disc_percent_06"));
                            }else{
                                detailContent.put("disc_percent_06", "0.0");
                            }
                            if(detailValues.get("disc_percent_07") != null) {
                                detailContent.put("disc_percent_07", detailValues.get("disc_percent_07"));
                            }else{
                                detailContent.put("disc_percent_07", "0.0");
                            }
                            if(detailValues.get("disc_percent_08") != null) {
                                detailContent.put("disc_percent_08", detailValues.get("disc_percent_08"));
                            }else{
                                detailContent.put("disc_percent_08", "0.0");
                            }
                            // usernumber_01 follows the same rule: "0.0" when absent.
                            if(detailValues.get("usernumber_01") != null){
                                detailContent.put("usernumber_01", detailValues.get("usernumber_01"));
                            }else{
                                detailContent.put("usernumber_01", "0.0");
                            }

                            detailContent.put("remark", detailValues.get("remark"));
                            if(detailValues.get("foc_flag") != null){
                                detailContent.put("foc_flag", detailValues.get("foc_flag"));
                            }

                            if(detailValues.get("promo_uuid") != null){
                                detailContent.put("promo_uuid", detailValues.get("promo_uuid"));
                            }
                            if(detailValues.get("promo_qty") != null){
                                detailContent.put("promo_qty", detailValues.get("promo_qty"));
                            }
                            // Lines without a promotion are stored with promotion_hdr_id "0"
                            // rather than null.
                            if(detailValues.get("promotion_hdr_id") != null){
                                detailContent.put("promotion_hdr_id", detailValues.get("promotion_hdr_id"));
                            }else{
                                detailContent.put("promotion_hdr_id", "0");
                            }

                            // As with the header, tax fields are left out when null. On update the
                            // stored value is kept, and on insert the column default applies.
                            if(detailValues.get("tax_group_id") != null){
                                detailContent.put("tax_group_id", detailValues.get("tax_group_id"));
                            }
                            if(detailValues.get("tax_id_01") != null){
                                detailContent.put("tax_id_01", detailValues.get("tax_id_01"));
                            }
                            if(detailValues.get("tax_id_02") != null){
                                detailContent.put("tax_id_02", detailValues.get("tax_id_02"));
                            }
                            if(detailValues.get("tax_id_03") != null){
                                detailContent.put("tax_id_03", detailValues.get("tax_id_03"));
                            }
                            if(detailValues.get("tax_id_04") != null){
                                detailContent.put("tax_id_04", detailValues.get("tax_id_04"));
                            }
                            if(detailValues.get("tax_percent_01") != null){
                                detailContent.put("tax_percent_01", detailValues.get("tax_percent_01"));
                            }
                            if(detailValues.get("tax_percent_02") != null){
                                detailContent.put("tax_percent_02", detailValues.get("tax_percent_02"));
                            }
                            if(detailValues.get("tax_percent_03") != null){
                                detailContent.put("tax_percent_03", detailValues.get("tax_percent_03"));
                            }
                            if(detailValues.get("tax_percent_04") != null){
                                detailContent.put("tax_percent_04", detailValues.get("tax_percent_04"));
                            }

                            // A line counts as already stored when either hdr_id or id is
                            // non-blank. The update itself matches on id alone.
                            if( (detailValues.get("hdr_id") != null && !detailValues.get("hdr_id").trim().isEmpty()) ||
                                    (detailValues.get("id") != null && !detailValues.get("id").trim().isEmpty())) {

                                String detailId = detailValues.get("id");
                                detailContent.put("updated", dateFormat.format(new Date()));
                                detailContent.put("updatedby", MyApplication.USER_ID);
                                // The update count adds the rows actually changed, which is 0 when
                                // no row has this id.
                                countDetailUpdated += db.update("sales_odr_dtl", detailContent, "id=" + detailId, null);

                            } else {
                                detailContent.put("hdr_id", orderId);
                                detailContent.put("created", dateFormat.format(new Date()));
                                detailContent.put("createdby", MyApplication.USER_ID);
                                detailContent.put("updated", dateFormat.format(new Date()));
                                detailContent.put("updatedby", MyApplication.USER_ID);
                                long saveOrderDetailId = db.insert("sales_odr_dtl", null, detailContent);

                                // Writing the new hdr_id and id back into the shared list entry
                                // makes the check above treat this line as existing on the next
                                // save, so saving twice updates the row instead of inserting a
                                // duplicate.
                                detailValues.put("hdr_id", String.valueOf(orderId));
                                detailValues.put("id", String.valueOf(saveOrderDetailId));

                                // Each insert counts as one line regardless of the id insert
                                // returned.
                                countDetailUpdated += 1;
                            }
                        }

                        //Explicit delete sales order detail from local db
                        int countDetailDeleted = 0;
                        for (int i = 0; i < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++) {
                            Map<String, String> detailValues = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);
                            // Entries without an id were never stored, so there is nothing to
                            // delete for them.
                            if( detailValues.get("id") != null && ! detailValues.get("id").trim().isEmpty()) {
                                String deleteDetailId = detailValues.get("id");
                                countDetailDeleted += db.delete("sales_odr_dtl", "id=" + deleteDetailId, null);
                            }

                        }

                        Log.v("total detail updated", countDetailUpdated+"");
                        Log.v("total deleted", countDetailDeleted+"");

                        // Only one mobile_sync row is kept per doc_type and doc_id, so repeated
                        // saves of the same order do not queue it twice.
                        Cursor sr = db.query("mobile_sync",new String[]{"id"}, "doc_type='"+type.toString() + "' AND doc_id = "+orderId, null, null, null, null);
                        if (!sr.moveToFirst()) {
                            //sales order
                            ContentValues cv = new ContentValues();
                            cv.put("doc_type", type.toString());
                            cv.put("doc_id", orderId);
                            db.insert("mobile_sync",null, cv);
                        }
                        sr.close();

                        // This must be the last step inside the try. Any exception before it skips
                        // the call, and endTransaction then rolls back the header, detail and
                        // delete changes together.
                        db.setTransactionSuccessful();
                        Log.v("Save!", "Save sc");
                    } catch (Exception e) {
                        Log.v(this.toString(), "" + e);
                        Log.e(TAG, e.getMessage(), e);
                        throw e;
                    } finally {
                        // endTransaction is skipped when the connection is already closed.
                        if (db != null && db.isOpen()) {
                            db.endTransaction();
                        }
                    }
                    return true;
                }
                return true;
            }
            return false;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

	/**
	 * Saves a new call card header and its detail lines in one transaction, then bumps the
	 * document counter. Returns false only when no connection is available; any database error is
	 * rethrown.
	 */
	public boolean insertAutoCallCard(Context context , HashMap<String,String> insertData ,DocumentType type, int running_no)throws Exception{	
		long key = -1;
		// A header id already in SALES_HEADER means this order was saved before, so the call goes
		// to the update path instead.
		if(MyApplication.SALES_HEADER.get("id") != null){
			return this.updateAutoCallCard(context, insertData);
		}else{
			db = getDbConnection(context);
			if(db == null) {
				// Without a connection the user sees a toast and the method returns false instead
				// of throwing.
				Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
				return false;
			}
		}
		if(db != null){
			db.beginTransaction();
			try {
				
				ContentValues newData = new ContentValues();
				newData.put("company_id", insertData.get("company_id"));
				newData.put("division_id",insertData.get("division_id"));	
				newData.put("project_id", "1");
				newData.put("salesman_id", insertData.get("salesman_id"));
				newData.put("order_type", "m");
				newData.put("status", insertData.get("status"));
				newData.put("doc_code", insertData.get("doc_code"));
				newData.put("doc_date", insertData.get("doc_date"));
				newData.put("ref_code", insertData.get("ref_code"));
				newData.put("description",insertData.get("description"));
				newData.put("remark_01", insertData.get("remark_01"));
				newData.put("remark_02", insertData.get("remark_02"));
				newData.put("customer_id", insertData.get("customer_id"));			
				newData.put("term_id", insertData.get("term_id"));	
				newData.put("term_code", insertData.get("term_code"));
				newData.put("term_day", insertData.get("term_day"));			
				newData.put("branch_id", insertData.get("branch_id"));
				newData.put("branch_code", insertData.get("branch_code"));
				newData.put("area_id", insertData.get("area_id"));			
				newData.put("area_code",insertData.get("area_code"));			
				newData.put("del_address_01", insertData.get("del_address_01"));
				newData.put("del_address_02", insertData.get("del_address_02"));
				newData.put("del_address_03", insertData.get("del_address_03"));
				newData.put("del_address_04", insertData.get("del_address_04"));
				newData.put("del_postcode", insertData.get("del_postcode"));
				newData.put("del_attention", insertData.get("del_attention"));
				newData.put("del_phone_01", insertData.get("del_phone_01"));
				newData.put("del_phone_02", insertData.get("del_phone_02"));
				newData.put("del_fax_01", insertData.get("del_fax_01"));
				newData.put("del_fax_02", insertData.get("del_fax_02"));
				newData.put("currency_id", insertData.get("currency_id"));
				newData.put("currency_rate", insertData.get("currency_rate"));
				newData.put("order_amt", insertData.get("order_amt"));
				newData.put("net_amt", insertData.get("net_amt"));
				newData.put("disc_amt", insertData.get("disc_amt"));	
				newData.put("tax_amt", insertData.get("tax_amt"));
				newData.put("order_local_amt", insertData.get("order_local_amt"));
				newData.put("net_local_amt", insertData.get("net_local_amt"));
				newData.put("disc_local_amt", insertData.get("disc_local_amt"));
				newData.put("tax_local_amt", insertData.get("tax_local_amt"));
				newData.put("disc_percent_01", insertData.get("disc_percent_01"));
				newData.put("disc_percent_02", insertData.get("disc_percent_02"));
				newData.put("disc_percent_03", insertData.get("disc_percent_03"));
				newData.put("disc_percent_04", insertData.get("disc_percent_04"));
				// Null tax fields are left out rather than written as NULL, so the column keeps
				// its table default.
				if(insertData.get("tax_group_id") != null)newData.put("tax_group_id", insertData.get("tax_group_id"));
				if(insertData.get("tax_id_01") != null)newData.put("tax_id_01", insertData.get("tax_id_01"));
				if(insertData.get("tax_id_02") != null)newData.put("tax_id_02", insertData.get("tax_id_02"));
				if(insertData.get("tax_id_03") != null)newData.put("tax_id_03", insertData.get("tax_id_03"));
				if(insertData.get("tax_id_04") != null)newData.put("tax_id_04", insertData.get("tax_id_04"));
				if(insertData.get("tax_percent_01") != null)newData.put("tax_percent_01", insertData.get("tax_percent_01"));
				if(insertData.get("tax_percent_02") != null)newData.put("tax_percent_02", insertData.get("tax_percent_02"));
				if(insertData.get("tax_percent_03") != null)newData.put("tax_percent_03", insertData.get("tax_percent_03"));
				if(insertData.get("tax_percent_04") != null)newData.put("tax_percent_04", insertData.get("tax_percent_04"));
				// created and updated each format a fresh Date, so they can differ slightly.
				newData.put("created",dateFormat.format(new Date()));
				newData.put("createdby",MyApplication.USER_ID);
				newData.put("updated",dateFormat.format(new Date()));
				newData.put("updatedby",MyApplication.USER_ID);	
				key = db.insert("call_card_hdr", null, newData);	
				// Storing the new header id here sends later saves of the same order to
				// updateAutoCallCard.
				MyApplication.SALES_HEADER.put("id", String.valueOf(key));  
				MyApplication.SALES_HEADER.put("doc_code", insertData.get("doc_code"));
		 		
		 		for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                    Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);
                    // promotion lines with zero quantity are not saved
                    if(!(detail.get("promo_uuid") != null && detail.get("order_qty").equalsIgnoreCase("0"))){
                        ContentValues dtlValues = new ContentValues();
                        // line_no follows the list position, so skipped lines leave gaps. For
                        // example, if the second of three entries is skipped, the saved lines are
                        // 1 and 3.
                        dtlValues.put("line_no", i + 1);
                        dtlValues.put("hdr_id", key);
                        dtlValues.put("item_id", detail.get("item_id"));
                        dtlValues.put("location_id", MyApplication.DIVISION_LOCATION_ID);
                        dtlValues.put("uom_id", detail.get("uom_id"));
                        dtlValues.put("uom_rate", detail.get("uom_rate"));
                        dtlValues.put("price", detail.get("price"));
                        // Every line's delivery date is the header's doc_date.
                        dtlValues.put("del_date", insertData.get("doc_date"));
                        dtlValues.put("balance_qty", detail.get("balance_qty"));
                        dtlValues.put("order_qty", detail.get("order_qty"));
                        dtlValues.put("order_amt", detail.get("order_amt"));
                        dtlValues.put("net_amt", detail.get("net_amt"));
                        dtlValues.put("disc_amt", detail.get("disc_amt"));
                        dtlValues.put("order_local_amt", detail.get("order_local_amt"));
                        dtlValues.put("net_local_amt", detail.get("net_local_amt"));
                        dtlValues.put("disc_local_amt", detail.get("disc_local_amt"));
                        dtlValues.put("disc_percent_01", detail.get("disc_percent_01"));
                        dtlValues.put("disc_percent_02", detail.get("disc_percent_02"));
                        dtlValues.put("disc_percent_03", detail.get("disc_percent_03"));
                        dtlValues.put("disc_percent_04", detail.get("disc_percent_04"));
                        dtlValues.put("loose_balance_qty", detail.get("loose_balance_qty"));
                        dtlValues.put("loose_order_qty", detail.get("loose_order_qty"));
                        dtlValues.put("loose_shelf_qty", detail.get("loose_shelf_qty"));
                        dtlValues.put("loose_price", detail.get("loose_price"));
                        dtlValues.put("loose_uom_id", detail.get("loose_uom_id"));
                        dtlValues.put("loose_uom_rate", detail.get("loose_uom_rate"));
                        dtlValues.put("case_balance_qty", detail.get("case_balance_qty"));
                        dtlValues.put("case_order_qty", detail.get("case_order_qty"));
                        dtlValues.put("case_shelf_qty", detail.get("case_shelf_qty"));
                        dtlValues.put("case_price", detail.get("case_price"));
                        dtlValues.put("case_uom_id", detail.get("case_uom_id"));
                        dtlValues.put("case_uom_rate", detail.get("case_uom_rate"));
                        dtlValues.put("balance_qty", detail.get("balance_qty"));
                        dtlValues.put("usernumber_01", detail.get("usernumber_01"));
                        dtlValues.put("remark", detail.get("remark"));
                        if(detail.get("foc_flag") != null)dtlValues.put("foc_flag", detail.get("foc_flag"));
                        if(detail.get("promo_uuid") != null)dtlValues.put("promo_uuid", detail.get("promo_uuid"));
                        if(detail.get("promo_qty") != null)dtlValues.put("promo_qty", detail.get("promo_qty"));
                        // Promotion lines take their description from ProductDesc; other lines use
                        // their own description.
                        if(detail.get("promotion_hdr_id") != null){
                            dtlValues.put("promotion_hdr_id", detail.get("promotion_hdr_id"));
                            dtlValues.put("description", detail.get("ProductDesc"));
                        }
                        else{dtlValues.put("description", detail.get("description"));}
                        if(detail.get("promotion_dtl_id") != null)dtlValues.put("promotion_dtl_id", detail.get("promotion_dtl_id"));
                        if(detail.get("tax_id_04") != null)dtlValues.put("tax_id_04", detail.get("tax_id_04"));
                        dtlValues.put("created",dateFormat.format(new Date()));
                        dtlValues.put("createdby",MyApplication.USER_ID);
                        dtlValues.put("updated",dateFormat.format(new Date()));
                        dtlValues.put("updatedby",MyApplication.USER_ID);
                        long dtlId = db.insert("call_card_dtl", null, dtlValues);
                        // The generated ids are written back into the in-memory detail map so that
                        // later updates can find these rows.
                        detail.put("hdr_id", String.valueOf(key));
                        detail.put("id", String.valueOf(dtlId));
                    }
                }
		 		ContentValues docData = new ContentValues();
				// Stores the next free number. A caller that used running number 41 for doc_code
				// leaves 42 here.
				docData.put("running_no", running_no +1);
				// Only the counter row for this document type and the selected division changes.
				db.update("document_no", docData, "doc_type=? AND division_id=?",
						new String[]{type.toString(), String.valueOf(MyApplication.SELECTED_DIVISION)});
			 				
				ContentValues syncData = new ContentValues();
				syncData.put("doc_type", type.toString());
				// Records the new header id under this document type in mobile_sync.
				syncData.put("doc_id",key);
				db.insert("mobile_sync", null, syncData);
					 						
				// Commit happens only when every insert and update above ran without an exception.
				// Otherwise endTransaction rolls all of them back.
				db.setTransactionSuccessful();
				Log.v("Save!", "Save sc");
	        }catch(Exception e) {
	        	Log.e(TAG,e.getMessage(), e);
	        	throw e;
	        }finally {
	        	// endTransaction runs only when the connection is still open.
	        	if(db != null && db.isOpen()) {
	        		db.endTransaction();
	        	} 
	        }
		}
        return true;
	}


    /**
     * Saves an edited call card: updates the header row, inserts or updates each line in
     * MyApplication.SALES_DETAIL_LIST, deletes the lines in
     * MyApplication.TO_DELETE_SALES_DETAIL_LIST, and makes sure the card has a mobile_sync entry.
     * All of this runs in one transaction. Returns false only when no database connection is
     * available; database errors are thrown.
     */
    public boolean updateAutoCallCard(Context context, HashMap<String, String> details) throws Exception {

        db = getDbConnection(context);

        if (db == null) {
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if (db != null) {
            db.beginTransaction();

            try {
                ContentValues values = new ContentValues();

                String hdrId = details.get("id");
                values.put("company_id", details.get("company_id"));
                values.put("division_id", details.get("division_id"));
                values.put("project_id", "1");
                values.put("salesman_id", details.get("salesman_id"));
                values.put("order_type", "m");
                values.put("status", details.get("status"));
                values.put("doc_code", details.get("doc_code"));
                values.put("doc_date", details.get("doc_date"));
                values.put("ref_code", details.get("ref_code"));
                values.put("description", details.get("description"));
                values.put("remark_01", details.get("remark_01"));
                values.put("remark_02", details.get("remark_02"));
                values.put("customer_id", details.get("customer_id"));
                values.put("term_id", details.get("term_id"));
                values.put("term_code", details.get("term_code"));
                values.put("term_day", details.get("term_day"));
                values.put("branch_id", details.get("branch_id"));
                values.put("branch_code", details.get("branch_code"));
                values.put("area_id", details.get("area_id"));
                values.put("area_code", details.get("area_code"));
                values.put("del_address_01", details.get("del_address_01"));
                values.put("del_address_02", details.get("del_address_02"));
                values.put("del_address_03", details.get("del_address_03"));
                values.put("del_address_04", details.get("del_address_04"));
                values.put("del_postcode", details.get("del_postcode"));
                values.put("del_attention", details.get("del_attention"));
                values.put("del_phone_01", details.get("del_phone_01"));
                values.put("del_phone_02", details.get("del_phone_02"));
                values.put("del_fax_01", details.get("del_fax_01"));
                values.put("del_fax_02", details.get("del_fax_02"));
                values.put("currency_id", details.get("currency_id"));
                values.put("currency_rate", details.get("currency_rate"));
                values.put("order_amt", details.get("order_amt"));
                values.put("net_amt", details.get("net_amt"));
                values.put("disc_amt", details.get("disc_amt"));
                values.put("tax_amt", details.get("tax_amt"));
                values.put("order_local_amt", details.get("order_local_amt"));
                values.put("net_local_amt", details.get("net_local_amt"));
                values.put("disc_local_amt", details.get("disc_local_amt"));
                values.put("tax_local_amt", details.get("tax_local_amt"));
                values.put("disc_percent_01", details.get("disc_percent_01"));
                values.put("disc_percent_02", details.get("disc_percent_02"));
                values.put("disc_percent_03", details.get("disc_percent_03"));
                values.put("disc_percent_04", details.get("disc_percent_04"));
                if (details.get("tax_group_id") != null) {
                    values.put("tax_group_id", details.get("tax_group_id").toString());
                }

                if (details.get("tax_id_01") != null) {
                    values.put("tax_id_01", details.get("tax_id_01").toString());
                }
                if (details.get("tax_id_02") != null) {
                    values.put("tax_id_02", details.get("tax_id_02").toString());
                }
                if (details.get("tax_id_03") != null) {
                    values.put("tax_id_03", details.get("tax_id_03").toString());
                }
                if (details.get("tax_id_04") != null) {
                    values.put("tax_id_04", details.get("tax_id_04").toString());
                }

                if (details.get("tax_percent_01") != null) {
                    values.put("tax_percent_01", details.get("tax_percent_01").toString());
                }
                if (details.get("tax_percent_02") != null) {
                    values.put("tax_percent_02", details.get("tax_percent_02").toString());
                }
                if (details.get("tax_percent_03") != null) {
                    values.put("tax_percent_03", details.get("tax_percent_03").toString());
                }
                if (details.get("tax_percent_04") != null) {
                    values.put("tax_percent_04", details.get("tax_percent_04").toString());
                }

                values.put("updated", dateFormat.format(new Date()));
                values.put("updatedby", MyApplication.USER_ID);


                // Columns never put into values keep their stored value on update. The tax fields
                // are put only when present, so a missing key leaves the stored tax untouched.
                // Other fields are put even when their key is missing, which writes null.
                int hdrUpdated = db.update("call_card_hdr", values, "id=?", new String[]{String.valueOf(hdrId)});

                Log.v(TAG, "Num of header updated " + hdrUpdated);
                Log.v(TAG, "MyApplication.SALES_DETAIL_LIST.size() " + MyApplication.SALES_DETAIL_LIST.size());
                int updatedDetails = 0;
                for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {

                    Map<String, String> detailMap = MyApplication.SALES_DETAIL_LIST.get(i);

                    // A promotion line with an order quantity of "0" is neither written nor
                    // deleted here. Any row it already has in call_card_dtl stays as it was.
                    if (detailMap.get("promo_uuid") != null && detailMap.get("order_qty").equalsIgnoreCase("0")) {
                        continue;
                    }

                    values = new ContentValues();

                    // The line number comes from the list position, not from a count of written
                    // lines. Skipped promotion lines therefore leave gaps, e.g. skipping the
                    // second of three entries gives 1 and 3.
                    values.put("line_no", (i + 1));
                    values.put("hdr_id", hdrId);
                    values.put("item_id", detailMap.get("item_id"));
                    // Every line takes its delivery date from the header's doc_date.
                    values.put("del_date", details.get("doc_date"));
                    values.put("location_id", MyApplication.DIVISION_LOCATION_ID);
                    values.put("uom_id", detailMap.get("uom_id"));
                    values.put("uom_rate", detailMap.get("uom_rate"));
                    values.put("price", detailMap.get("price"));
                    values.put("balance_qty", detailMap.get("balance_qty"));
                    values.put("order_qty", detailMap.get("order_qty"));
                    values.put("order_amt", detailMap.get("order_amt"));
                    values.put("net_amt", detailMap.get("net_amt"));
                    values.put("disc_amt", detailMap.get("disc_amt"));
                    values.put("order_local_amt", detailMap.get("order_local_amt"));
                    values.put("net_local_amt", detailMap.get("net_local_amt"));
                    values.put("disc_local_amt", detailMap.get("disc_local_amt"));
                    values.put("disc_percent_01", detailMap.get("disc_percent_01"));
                    values.put("disc_percent_02", detailMap.get("disc_percent_02"));
                    values.put("disc_percent_03", detailMap.get("disc_percent_03"));
                    values.put("disc_percent_04", detailMap.get("disc_percent_04"));
                    values.put("loose_balance_qty",detailMap.get("loose_balance_qty"));
                    values.put("loose_order_qty",detailMap.get("loose_order_qty"));
                    values.put("loose_shelf_qty",detailMap.get("loose_shelf_qty"));
                    values.put("loose_price",detailMap.get("loose_price"));
                    values.put("loose_uom_id",detailMap.get("loose_uom_id"));
                    values.put("loose_uom_rate",detailMap.get("loose_uom_rate"));
                    values.put("case_balance_qty",detailMap.get("case_balance_qty"));
                    values.put("case_order_qty",detailMap.get("case_order_qty"));
                    values.put("case_shelf_qty",detailMap.get("case_shelf_qty"));
                    values.put("case_price",detailMap.get("case_price"));
                    values.put("case_uom_id",detailMap.get("case_uom_id"));
                    values.put("case_uom_rate",detailMap.get("case_uom_rate"));
                    values.put("balance_qty", detailMap.get("balance_qty"));
                    values.put("usernumber_01", detailMap.get("usernumber_01"));
                    values.put("remark", detailMap.get("remark"));
                    if (detailMap.get("foc_flag") != null) {
                        values.put("foc_flag", detailMap.get("foc_flag"));
                    }

                    if(detailMap.get("promo_uuid") != null)
                    {
                        values.put("promo_uuid", detailMap.get("promo_uuid").toString());
                    }

                    if(detailMap.get("promo_qty") != null)
                    {
                        values.put("promo_qty", detailMap.get("promo_qty").toString());
                    }

                    // Lines tied to a promotion header take their description from "ProductDesc"
                    // instead of "description".
                    if(detailMap.get("promotion_hdr_id") != null)
                    {
                        values.put("promotion_hdr_id", detailMap.get("promotion_hdr_id").toString());
                        values.put("description", detailMap.get("ProductDesc"));
                    }else
                    {
                        values.put("description", detailMap.get("description"));
                    }

                    if(detailMap.get("promotion_dtl_id") != null)
                    {
                        values.put("promotion_dtl_id", detailMap.get("promotion_dtl_id").toString());
                    }

                    if (detailMap.get("tax_id_04") != null) {
                        values.put("tax_id_04", detailMap.get("tax_id_04"));
                    }
                    // Existing detail lines are updated, new ones are inserted
                    if(detailMap.get("hdr_id") != null && !detailMap.get("hdr_id").trim().isEmpty() || detailMap.get("id") != null && !detailMap.get("id").trim().isEmpty()){
                        values.put("updated", dateFormat.format(new Date()));
                        values.put("updatedby", MyApplication.USER_ID);
                        updatedDetails = updatedDetails + db.update("call_card_dtl", values, "id=?", new String[]{String.valueOf(detailMap.get("id"))});
                    }else{
                        values.put("hdr_id", hdrId);
                        values.put("created", dateFormat.format(new Date()));
                        values.put("createdby", MyApplication.USER_ID);
                        values.put("updated", dateFormat.format(new Date()));
                        values.put("updatedby", MyApplication.USER_ID);
                        long detailId = db.insert("call_card_dtl", null, values);

                        // Writing the new row id back into the shared list entry makes the next
                        // save of the same list update this row instead of inserting it again.
                        detailMap.put("hdr_id",String.valueOf(hdrId));
                        detailMap.put("id",String.valueOf(detailId));
                        updatedDetails ++;
                    }
                }
                int totalDelete = 0;
                // Only entries with a non-blank id are deleted. Entries that were never saved have
                // no row to remove.
                for(int i=0; i<MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++)
                {
                    Map<String, String> detailMap = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);

                    if(detailMap.get("id") != null && !detailMap.get("id").trim().isEmpty())
                    {
                        totalDelete = totalDelete + db.delete("call_card_dtl", "id=?", new String[]{detailMap.get("id")});
                    }
                }
                Log.v("total detail updated", "" + updatedDetails);
                Log.v("total deleted", "" + totalDelete);

                String syncId = "";
                Cursor cursor = db.query("mobile_sync", new String[]{"id"},
                        "doc_type = ? AND doc_id = ?", new String[]{DocumentType.CC.toString(), String.valueOf(hdrId)}, null, null, null);

                if (cursor.moveToFirst()) {
                    syncId = cursor.getString(0);
                }

                cursor.close();

                // A row is added to mobile_sync only when none exists for this call card. Repeated
                // saves of the same header therefore leave a single entry.
                if (syncId.equalsIgnoreCase("")) {
                    values = new ContentValues();

                    values.put("doc_type", DocumentType.CC.toString());
                    values.put("doc_id", hdrId);

                    db.insert("mobile_sync", null, values);
                }

                // Nothing above is committed until this point. Any exception skips it, so
                // endTransaction rolls back the header, detail and sync changes together.
                db.setTransactionSuccessful();
                Log.v("Save!", "Save sc");
            } catch (Exception ex) {
                Log.v(toString(), "" + ex);
                Log.e(TAG, ex.getMessage(), ex);

                // The exception is rethrown after logging, so the caller sees the failure and this
                // method does not return true.
                throw ex;
            } finally {
                if (db != null && db.isOpen()) {
                    db.endTransaction();
                }
            }
        }
        return true;
    }

    public HashMap<String, String> loadStkTransferHeaderById(Context context, String id) {
        db = getDbConnection(context);
        Cursor cursor = null;

        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, String> hdr = null;
        try {
            cursor = db.query("stk_transfer_hdr", new String[]{"id","doc_code", "ref_code", "doc_date","company_id","description","division_id","net_amt","net_local_amt","reason_id","remark_01","remark_02","storekeeper_id","status","def_location_from","def_location_to"},
                    "id=?", new String[]{String.valueOf(id)}, null, null, null);
            // Only the first matching row is read. The indexes below follow the order of the
            // column array in the query.
            if (cursor.moveToFirst()) {
                hdr = new HashMap<>();
                hdr.put("id", cursor.getString(0));
                hdr.put("doc_code", cursor.getString(1));
                hdr.put("ref_code", cursor.getString(2));
                hdr.put("doc_date", cursor.getString(3));
                hdr.put("company_id", cursor.getString(4));
                hdr.put("description", cursor.getString(5));
                hdr.put("division_id", cursor.getString(6));
                hdr.put("net_amt", cursor.getString(7));
                hdr.put("net_local_amt", cursor.getString(8));
                hdr.put("reason_id", cursor.getString(9));
                hdr.put("remark_01", cursor.getString(10));
                hdr.put("remark_02", cursor.getString(11));
                hdr.put("storekeeper_id", cursor.getString(12));
                hdr.put("status", cursor.getString(13));
                hdr.put("def_location_from", cursor.getString(14));
                hdr.put("def_location_to", cursor.getString(15));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Null when there is no connection, no row with this id, or a query error.
        return hdr;
    }

    /**
     * Loads the lines of one stock transfer with item and location codes joined in. Each line also
     * gets its quantity summarized over the item's UOMs. Returns null when there is no connection
     * or any row fails. Returns an empty vector when the transfer has no lines.
     */
    public Vector<Map<String, String>> loadStkTransferDetailsById(Context context, String id) {
        if (!initDbConnection(context)) {
            return null;
        }
        Cursor cursor = null;
        Vector<Map<String, String>> vtrDetails = null;
        // Item UOMs cached per item id
        Map<String, List> uom = new HashMap();

        try {
            String[] args = new String[]{id};
            String query = "SELECT dtl.id, dtl.hdr_id, dtl.line_no, dtl.item_id, dtl.fr_location_id, dtl.fr_batch_no, dtl.fr_expiry_date," +
                    " dtl.to_location_id, dtl.uom_id, dtl.uom_rate, dtl.uom_qty, dtl.price, dtl.qty, dtl.net_amt, dtl.net_local_amt," +
                    " dtl.description, dtl.remark," +
                    " i.code AS ItemCode, i.description AS ItemDesc, i.description1 AS ItemDesc1, i.description2 AS ItemDesc2, i.dimension, i.barcode," +
                    " fr.code AS FrLocationCode, fr.description AS FrLocationDesc," +
                    " toLocation.code AS ToLocationCode, toLocation.description AS toLocationDesc" +
                    " FROM stk_transfer_dtl AS dtl" +
                    " LEFT JOIN item AS i ON i.id = dtl.item_id" +
                    " LEFT JOIN location AS fr ON (fr.id = dtl.fr_location_id)" +
                    " LEFT JOIN location AS toLocation ON (toLocation.id = dtl.to_location_id)" +
                    " WHERE dtl.hdr_id = ?";
            logQuery(query, args);
            cursor = db.rawQuery(query, args);

            vtrDetails = new Vector<Map<String, String>>();

            while (cursor.moveToNext()) {
                HashMap<String, String> details = new HashMap<>();
                // A new random UUID is made on every load, so it identifies the map only for this
                // load, not the stored line.
                String uuid = String.valueOf(UUID.randomUUID());
                details.put("UUID", uuid);
                // Indexes follow the SELECT column order; adding or moving a column shifts every
                // index after it.
                details.put("id", cursor.getString(0));
                details.put("hdr_id", cursor.getString(1));
                details.put("line_no", cursor.getString(2));
                String itemId = cursor.getString(3);
                details.put("item_id", itemId);
                details.put("fr_location_id", cursor.getString(4));
                details.put("fr_batch_no", cursor.getString(5));
                details.put("fr_expiry_date", cursor.getString(6));
                details.put("to_location_id", cursor.getString(7));
                details.put("uom_id", cursor.getString(8));
                details.put("uom_rate", cursor.getString(9));
                details.put("uom_qty", cursor.getString(10));
                details.put("price", cursor.getString(11));
                details.put("qty", cursor.getString(12));
                details.put("net_amt", cursor.getString(13));
                details.put("net_local_amt", cursor.getString(14));
                details.put("description", cursor.getString(15));
                details.put("remark", cursor.getString(16));
                details.put("PRODUCT_CODE", cursor.getString(17));
                details.put("PRODUCT_DESC", cursor.getString(18));
                details.put("PRODUCT_DESC_1", cursor.getString(19));
                details.put("PRODUCT_DESC_2", cursor.getString(20));
                details.put("dimension", cursor.getString(21));
                details.put("barcode", cursor.getString(22));
                details.put("FR_LOCATION_CODE", cursor.getString(23));
                details.put("FR_LOCATION_DESC", cursor.getString(24));
                details.put("TO_LOCATION_CODE", cursor.getString(25));
                details.put("TO_LOCATION_DESC", cursor.getString(26));

                List itemUoms = uom.get(itemId);
                if (itemUoms == null) {
                    // A null result is stored too, but a null entry looks the same as an uncached
                    // one, so that item is loaded again on its next line.
                    itemUoms = loadItemUomsByItemId(itemId, false);
                    uom.put(itemId, itemUoms);
                }

                // qty must parse as an int. A null, blank or decimal value throws
                // NumberFormatException, and the whole load returns null.
                Map<String, String> sums = UomUtil.summarizeQty(Integer.parseInt(details.get("qty")), itemUoms);
                details.putAll(sums);
                vtrDetails.add(details);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return vtrDetails;
    }


	/**
	 * Stock transfer reads and writes. Each write opens its own connection, runs in one transaction
	 * and closes the connection when done.
	 */

    /**
     * Saves a new stock transfer. The header comes from hdrMap, the lines from
     * MyApplication.DOC_DETAIL_LIST. It then advances the document running number and queues the
     * header for mobile sync. Returns false only when no connection is available; other failures
     * are rethrown.
     */
    public boolean insertStockTransfer(Context context, HashMap<String, String> hdrMap, DocumentType docType, int runningNo, String docID, String remark) throws Exception {
        db = getDbConnection(context);
        if(null == db){
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if(null != db){
            db.beginTransaction();

            try {
                ContentValues content = new ContentValues();
                content.put("company_id", hdrMap.get("company_id"));
                content.put("division_id", hdrMap.get("division_id"));
                content.put("storekeeper_id", hdrMap.get("storekeeper_id"));
                content.put("status", "0");
                // Every header written here gets userfield_01 "V", and new headers start with
                // status "0".
                content.put("userfield_01", "V");
                content.put("doc_code", hdrMap.get("doc_code"));
                content.put("doc_date", hdrMap.get("doc_date"));
                content.put("ref_code", hdrMap.get("ref_code"));
                content.put("description", hdrMap.get("description"));
                content.put("reason_id", hdrMap.get("reason_id"));
                content.put("remark_01", hdrMap.get("remark_01"));
                content.put("remark_02", hdrMap.get("remark_02"));
                content.put("def_location_from", hdrMap.get("def_location_from"));
                content.put("def_location_to", hdrMap.get("def_location_to"));
                content.put("net_amt", hdrMap.get("net_amt"));
                content.put("net_local_amt", hdrMap.get("net_local_amt"));
                content.put("created", dateFormat.format(new Date()));
                content.put("createdby", MyApplication.USER_ID);
                content.put("updated", dateFormat.format(new Date()));
                content.put("updatedby", MyApplication.USER_ID);

                long hdrID = db.insert("stk_transfer_hdr", null, content);

                // The new header id is written back into the caller's map so it can see which row
                // was created.
                hdrMap.put("id", String.valueOf(hdrID));
                for(int i = 0; i < MyApplication.DOC_DETAIL_LIST.size(); ++i) {

                    Map<String, String> row = MyApplication.DOC_DETAIL_LIST.get(i);

                    ContentValues contentLine = new ContentValues();

                    // line_no is 1-based and follows list order.
                    contentLine.put("line_no", i + 1);
                    contentLine.put("hdr_id", hdrID);
                    contentLine.put("item_id", row.get("item_id"));

                    // A null or empty location is stored as 0 instead of being left out.
                    if(null != row.get("fr_location_id") && !row.get("fr_location_id").equalsIgnoreCase("")) {
                        contentLine.put("fr_location_id", row.get("fr_location_id"));
                    }else{
                        contentLine.put("fr_location_id", 0);
                    }

                    if(null != row.get("to_location_id") && !row.get("to_location_id").equalsIgnoreCase("")) {
                        contentLine.put("to_location_id", row.get("to_location_id"));
                    }else{
                        contentLine.put("to_location_id", 0);
                    }

                    // Missing batch and serial numbers become empty strings, and a missing expiry
                    // becomes the epoch timestamp, so these columns are never null.
                    contentLine.put("fr_batch_no", (row.get("fr_batch_no") != null) ? row.get("fr_batch_no") : "");
                    contentLine.put("fr_serial_no", (row.get("fr_serial_no") != null) ? row.get("fr_serial_no") : "");
                    contentLine.put("fr_expiry_date", (row.get("fr_expiry_date") != null) ? row.get("fr_expiry_date") : "1970-01-01 00:00:00");

                    contentLine.put("uom_id", row.get("uom_id"));
                    contentLine.put("uom_rate", row.get("uom_rate"));
                    contentLine.put("uom_qty", row.get("uom_qty"));
                    contentLine.put("price", row.get("price"));
                    contentLine.put("net_amt", row.get("net_amt"));
                    contentLine.put("net_local_amt", row.get("net_local_amt"));


                    contentLine.put("qty", row.get("qty"));
                    contentLine.put("usernumber_01", row.get("usernumber_01"));

                    contentLine.put("description", row.get("description"));
                    contentLine.put("remark", row.get("remark"));

                    contentLine.put("created", dateFormat.format(new Date()));
                    contentLine.put("createdby", MyApplication.USER_ID);
                    contentLine.put("updated", dateFormat.format(new Date()));
                    contentLine.put("updatedby", MyApplication.USER_ID);

                    db.insert("stk_transfer_dtl", null, contentLine);
                }

                // Null and the literal text "null" in any letter case are both stored as an empty
                // remark.
                if(remark != null){
                    if(remark.equalsIgnoreCase("null")){
                        remark="";
                    }
                }else{
                    remark="";
                }

                ContentValues docContent = new ContentValues();
                // The stored running number is one past the value passed in, e.g. 41 in gives 42
                // in document_no. The caller's own runningNo is a primitive and stays 41.
                docContent.put("running_no", ++runningNo);
                docContent.put("remark", remark);
                // Restricted to the document_no row for this doc type, the selected division and
                // docID.
                db.update("document_no", docContent, "doc_type='" + docType.toString() + "' AND division_id='" + MyApplication.SELECTED_DIVISION + "' AND id='" + docID + "'", null);

                ContentValues syncContent = new ContentValues();
                syncContent.put("doc_type", docType.toString());
                syncContent.put("doc_id", hdrID);
                // Queues the header id for sync. The doc_type stored here is what
                // deleteStockTransfer matches on.
                db.insert("mobile_sync", null, syncContent);

                // Only reached when every insert and update above returned without throwing.
                // Otherwise endTransaction in the finally block rolls back the header, the lines,
                // the running number and the sync entry together.
                db.setTransactionSuccessful();
                Log.v("Save!", "Save sc");

            }catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                throw e;

            } finally {
                // endTransaction must run before close, because closing with the transaction still
                // open would leave it unfinished.
                if(null != db && db.isOpen()) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return true;
    }

    /**
     * Updates the header whose id is in hdrMap. It then upserts lines from DOC_DETAIL_LIST and
     * deletes those in TO_DELETE_DOC_DETAIL_LIST. status, created and createdby on the header are
     * left unchanged.
     */
    public boolean updateStockTransfer(Context context,HashMap<String, String> hdrMap) throws Exception {
        db = getDbConnection(context);
        if(null == db){
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if(null != db){
            db.beginTransaction();

            try {
                ContentValues values = new ContentValues();
                String hdrID = hdrMap.get("id");
                values.put("company_id", hdrMap.get("company_id"));
                values.put("division_id", hdrMap.get("division_id"));
                values.put("storekeeper_id", hdrMap.get("storekeeper_id"));
                values.put("userfield_01", "V");
                values.put("doc_code", hdrMap.get("doc_code"));
                values.put("doc_date", hdrMap.get("doc_date"));
                values.put("ref_code", hdrMap.get("ref_code"));
                values.put("description", hdrMap.get("description"));
                values.put("reason_id", hdrMap.get("reason_id"));
                values.put("remark_01", hdrMap.get("remark_01"));
                values.put("remark_02", hdrMap.get("remark_02"));
                values.put("def_location_from", hdrMap.get("def_location_from"));
                values.put("def_location_to", hdrMap.get("def_location_to"));
                values.put("net_amt", hdrMap.get("net_amt"));
                values.put("net_local_amt", hdrMap.get("net_local_amt"));
                values.put("updated", dateFormat.format(new Date()));
                values.put("updatedby", MyApplication.USER_ID);

                int numRows = db.update("stk_transfer_hdr", values, "id=" + hdrID, null);
                Log.v(TAG, "Num of header updated "+numRows);

                //Update all DOC_DETAIL
                int numDtlUpdated=0;
                Log.v(TAG, "MyApplication.DOC_DETAIL_LIST.size() "+MyApplication.DOC_DETAIL_LIST.size());

                for(int i=0; i<MyApplication.DOC_DETAIL_LIST.size(); i++) {
                    Map<String, String> row = MyApplication.DOC_DETAIL_LIST.get(i);
                    ContentValues valuesDtl = new ContentValues();

                    // Line numbers are reassigned 1..n from the current list order on every save,
                    // for both updated and inserted rows.
                    valuesDtl.put("line_no", i+1);
                    valuesDtl.put("item_id", row.get("item_id"));

                    if(null != row.get("fr_location_id") && !row.get("fr_location_id").equalsIgnoreCase("")) {
                        valuesDtl.put("fr_location_id", row.get("fr_location_id"));
                    }else{
                        valuesDtl.put("fr_location_id", 0);
                    }

                    if(null != row.get("to_location_id") && !row.get("to_location_id").equalsIgnoreCase("")) {
                        valuesDtl.put("to_location_id", row.get("to_location_id"));
                    }else{
                        valuesDtl.put("to_location_id", 0);
                    }

                    valuesDtl.put("fr_batch_no", (row.get("fr_batch_no") != null) ? row.get("fr_batch_no") : "");
                    valuesDtl.put("fr_serial_no", (row.get("fr_serial_no") != null) ? row.get("fr_serial_no") : "");
                    valuesDtl.put("fr_expiry_date", (row.get("fr_expiry_date") != null) ? row.get("fr_expiry_date") : "1970-01-01 00:00:00");

                    valuesDtl.put("uom_id", row.get("uom_id"));
                    valuesDtl.put("uom_rate", row.get("uom_rate"));
                    valuesDtl.put("uom_qty", row.get("uom_qty"));
                    valuesDtl.put("price", row.get("price"));
                    valuesDtl.put("net_amt", row.get("net_amt"));
                    valuesDtl.put("net_local_amt", row.get("net_local_amt"));

                    valuesDtl.put("qty", row.get("qty"));

                    valuesDtl.put("description", row.get("description"));
                    valuesDtl.put("remark", row.get("remark"));

                    // A row counts as existing if it carries either hdr_id or id, and is then
                    // updated by its id. Only rows with neither are inserted under this header.
                    if((row.get("hdr_id") != null && !row.get("hdr_id").trim().isEmpty()) ||
                            (row.get("id") != null && !row.get("id").trim().isEmpty())){
                        String docDtlID = row.get("id");

                        valuesDtl.put("updated", dateFormat.format(new Date()));
                        valuesDtl.put("updatedby", MyApplication.USER_ID);

                        numDtlUpdated += db.update("stk_transfer_dtl", valuesDtl, "id=" + docDtlID, null);
                    }else{
                        valuesDtl.put("hdr_id", hdrID);

                        valuesDtl.put("created", dateFormat.format(new Date()));
                        valuesDtl.put("createdby", MyApplication.USER_ID);
                        valuesDtl.put("updated", dateFormat.format(new Date()));
                        valuesDtl.put("updatedby", MyApplication.USER_ID);

                        // Insert the new row, returning the primary key value of the new row
                        db.insert("stk_transfer_dtl", null, valuesDtl);
                        // Each insert counts as one row, so the logged total mixes updates and
                        // inserts.
                        numDtlUpdated += 1;
                    }
                }

                //Delete DOC_DETAIL
                int numDtlDeleted=0;
                // Deletions run after the updates and inserts, in the same transaction. Rows
                // without a non-blank id are skipped.
                for(int i=0; i<MyApplication.TO_DELETE_DOC_DETAIL_LIST.size(); i++) {
                    Map<String, String> row = MyApplication.TO_DELETE_DOC_DETAIL_LIST.get(i);
                    if((row.get("id") != null && !row.get("id").trim().isEmpty())){
                        String docDtlID = row.get("id");
                        numDtlDeleted += db.delete("stk_transfer_dtl", "id=" + docDtlID, null);
                    }
                }

                Log.v("total detail updated",""+numDtlUpdated);
                Log.v("total deleted",""+numDtlDeleted);

                db.setTransactionSuccessful();
                Log.v("Save!", "Save sc");
            }catch (Exception e) {
                Log.v(toString(), ""+e);
                Log.e(TAG, e.getMessage(), e);
                throw e;

            } finally {
                if(null != db && db.isOpen()) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return true;
    }

    /**
     * Removes the header, its lines and its sync entry in one transaction, so either all three go
     * or none do.
     */
    public boolean deleteStockTransfer(Context context,String docID) throws Exception {
        db = getDbConnection(context);
        if(null == db){
            Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        if(null != db){
            db.beginTransaction();

            try {
                db.delete("stk_transfer_hdr", "id=" + docID, null);
                db.delete("stk_transfer_dtl", "hdr_id=" + docID, null);
                // Only the sync entry whose doc_type matches DocumentType.IT is removed, whatever
                // doc type it was inserted under.
                db.delete("mobile_sync", "doc_id=" + docID + " AND doc_type LIKE '"+ DocumentType.IT +"'", null);
                db.setTransactionSuccessful();
                Log.v("Delete!", "Delete sc");
            }catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                throw e;
            } finally {
                if(null != db && db.isOpen()) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return true;
    }

    /**
     * Headers for one division. Returns null on a missing connection or any error, and an empty
     * list when nothing matches. The connection is closed afterwards.
     */
    public List<Map<String,String>> loadDivisionStkTransferHdr(String selectedDivision){

        if(!initDbConnection(context)) return null;

        List<Map<String, String>> aListDocHdr = new ArrayList<>();

        try{
            String[] columns = {"company_id", "division_id", "storekeeper_id", "description", "doc_code", "doc_date", "userfield_01", "ref_code", "remark_01","remark_02", "id", "status"};
            String whereClause = "division_id="+selectedDivision;

            Cursor c = db.query("stk_transfer_hdr", columns, whereClause, null, null, null, null);

            int numRows = c.getCount();
            c.moveToFirst();

            for (int i = 0; i < (numRows); ++i) {
                // Rows with a null company_id are left out of the result.
                if(null != c.getString(0)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("company_id", c.getString(0));
                    map.put("division_id", c.getString(1));
                    map.put("storekeeper_id", c.getString(2));
                    map.put("description", c.getString(3));
                    map.put("doc_code", c.getString(4));
                    map.put("doc_date", c.getString(5));
                    map.put("userfield_01", c.getString(6));
                    map.put("ref_code", c.getString(7));
                    map.put("remark_01", c.getString(8));
                    map.put("remark_02", c.getString(9));
                    map.put("id", c.getString(10));
                    map.put("status", c.getString(11));
                    aListDocHdr.add(map);
                }
                c.moveToNext();
            }

            c.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            if(null != db && db.isOpen()) {
                db.close();
            }
        }

        return aListDocHdr;
    }

    /**
     * Same as the list version, but showAllDivisionDoc true drops the division filter and returns
     * headers of every division.
     */
    public Vector<?>  loadDivisionStkTransferHdr(Context context, String selectedDivision, Boolean showAllDivisionDoc){
        db = getDbConnection(context);
        if (null == db) {
            String errorMsg = context.getString(R.string.dbConnectionError);
            MyApplication.showToast(context, errorMsg);
            return null;
        }

        Vector<Map<String, String>> aListDocHdr = new Vector<>();

        try{
            String[] columns = {"company_id", "division_id", "storekeeper_id", "description", "doc_code", "doc_date", "userfield_01", "ref_code", "remark_01","remark_02", "id", "status"};

            String whereClause = null;

            if(!showAllDivisionDoc)
                whereClause = "division_id="+selectedDivision;

            Cursor c = db.query("stk_transfer_hdr", columns, whereClause, null, null, null, null);

            int numRows = c.getCount();
            c.moveToFirst();

            for (int i = 0; i < (numRows); ++i) {
                if(null != c.getString(0)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("company_id", c.getString(0));
                    map.put("division_id", c.getString(1));
                    map.put("storekeeper_id", c.getString(2));
                    map.put("description", c.getString(3));
                    map.put("doc_code", c.getString(4));
                    map.put("doc_date", c.getString(5));
                    map.put("userfield_01", c.getString(6));
                    map.put("ref_code", c.getString(7));
                    map.put("remark_01", c.getString(8));
                    map.put("remark_02", c.getString(9));
                    map.put("id", c.getString(10));
                    map.put("status", c.getString(11));
                    aListDocHdr.add(i, map);
                }
                c.moveToNext();
            }

            c.close();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            if(null != db && db.isOpen()) {
                db.close();
            }
        }

        return aListDocHdr;
    }

    /**
     * Returns the first stock location of the division in division_location sequence order.
     * Returns null when there is none or on error.
     */
    public Map<String, String> getStockLocationByDivision(String divisionId) {
        Map<String, String> map = null;
        if(!initDbConnection(context)) return null;
        Cursor c = null;
        try {
            // is_stock_location is selected but not put in the map.
            String sql = "SELECT DISTINCT l.id, l.code, l.description, l.is_stock_location FROM location AS l LEFT JOIN division_location AS dl ON dl.location_id = l.id"
                    +" WHERE (dl.division_id = ? AND l.is_stock_location = 1) ORDER BY dl.sequence";
            String[] args = new String[]{ divisionId };
            logQuery(sql, args);
            c = db.rawQuery(sql, args);
            // Only the first row is read.
            if(c.moveToNext()) {
                map = new HashMap<>();
                map.put("id", c.getString(0));
                map.put("code", c.getString(1));
                map.put("description", c.getString(2));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return map;
    }

    /**
     * Passing null for isStockLocation adds no extra stock location filter.
     */
    public Vector<HashMap<String, String>> searchLocation(Context context, String divisionId, String keyword){
        return searchLocation(context, divisionId, keyword, null);
    }

    public Vector<HashMap<String, String>> searchLocation(Context context, String divisionId, String keyword, String isStockLocation){
        db = getDbConnection(context);
        if (null == db) {
            String errorMsg = context.getString(R.string.dbConnectionError);
            MyApplication.showToast(context, errorMsg);
            return null;
        }

        Cursor c = null;

        Vector<HashMap<String, String>> aListLocation = null;
        try{
            String sql = "SELECT DISTINCT l.id, l.code, l.description FROM location AS l "
                    +"LEFT JOIN division_location AS dl ON dl.location_id = l.id "
                    +"LEFT JOIN user_division AS ud ON ud.usernumber_01 = l.id "
                    +"WHERE ((dl.division_id = "+divisionId+" AND l.is_stock_location = 1) OR (ud.usernumber_01 > 0)) AND (l.code LIKE ? OR l.description LIKE ?)"
                    +(isStockLocation != null ? " AND l.is_stock_location = "+isStockLocation : "");
            // Wrapping the keyword in % turns the LIKE into a substring match.
            String likeKeyword = "%" + keyword + "%";

            c = db.rawQuery(sql, new String[]{ likeKeyword, likeKeyword });

            int numRows = c.getCount();
            c.moveToFirst();

            // With no matching rows the result stays null rather than an empty Vector, so callers
            // must check for null.
            if(numRows > 0)
                aListLocation = new Vector<>();

            for (int i = 0; i < (numRows); ++i) {

                if(null != c.getString(0)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", c.getString(0));
                    map.put("code", c.getString(1));
                    map.put("description", c.getString(2));
                    aListLocation.add(i, map);
                }

                c.moveToNext();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        }finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return aListLocation;
    }

    /**
     * Unlike searchLocation, this returns an empty Vector when nothing matches or an error occurs,
     * never null.
     */
    public Vector<?> searchLocationsByDivision(String divisionId, String keyword) {
        if (!initDbConnection(context)) return null;

        Cursor c = null;
        Vector<Map<String, String>> aListLocation = new Vector<>();
        try{
            String sql = "SELECT l.id, l.code, l.description FROM location l"
                    +" LEFT JOIN division_location dl ON dl.location_id = l.id"
                    +" WHERE dl.division_id = ? AND (l.code like ? OR l.description like ?)" ;
            String likeKeyword = "%" + keyword + "%";
            String[] args = new String[]{ divisionId, likeKeyword, likeKeyword };
            logQuery(sql, args);

            c = db.rawQuery(sql, args);

            while (c.moveToNext()) {
                Map<String, String> rowValue = new HashMap<>();
                rowValue.put("id", c.getString(0));
                rowValue.put("code", c.getString(1));
                rowValue.put("description", c.getString(2));
                aListLocation.add(rowValue);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if(null != c && !c.isClosed()) {
                c.close();
            }
        }

        return aListLocation;
    }

    /**
     * Returns the location linked to the user in this division through
     * user_division.usernumber_01. Returns null when there is none or on error.
     */
    public Map<String, String> loadUserDivisionLocation(String userId, String curDivision) {
        if(!initDbConnection()) return null;
        Cursor c = null;
        Map<String, String> mapLocation = null;
        try {
            String sql = "SELECT l.id, l.code, l.description FROM location AS l "
                    +"LEFT JOIN user_division AS ud ON ud.usernumber_01 = l.id "
                    +"WHERE (ud.division_id = "+curDivision+" AND ud.user_id = "+userId+" AND ud.usernumber_01 > 0)";
            Log.e(TAG, sql);

            c = db.rawQuery(sql, null);


            // Only the first row is used if several match.
            if(c.moveToFirst()) {
                mapLocation = new ArrayMap<>();
                mapLocation.put("id", c.getString(0));
                mapLocation.put("code", c.getString(1));
                mapLocation.put("description", c.getString(2));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(c);
        }

        return mapLocation;
    }


    /**
     * Looks up the customer_location row for a customer, narrowed to one branch when
     * customerBranchId is given. A null branch leaves the filter off, so any branch of the
     * customer can match.
     */
    public Map<String, String> loadCustomerLocation(String customerId, String customerBranchId) {
        QueryParams qp = new QueryParams();
        qp.addParams(customerId);

        List<String> cond = new ArrayList<>();
        cond.add("customer_id = ?");
        if (customerBranchId != null) {
            cond.add("customer_branch_id = ?");
            qp.addParams(customerBranchId);
        }

        String sql = "SELECT customer_branch_id, location_id FROM customer_location ";
        // cond always holds the customer_id condition, so a WHERE clause is always added.
        sql += !cond.isEmpty()? "WHERE " + TextUtils.join(" AND ", cond) : "";

        return this.queryForMap(sql, qp.toParams(), cursor -> {
            Map<String, String> itm = new ArrayMap<>();
            itm.put("customer_branch_id", cursor.getString(0));
            itm.put("location_id", cursor.getString(1));
            return itm;
        });
    }

    /**
     * Returns the first stock location (is_stock_location = 1) linked to the division, or null
     * when there is none. The LEFT JOIN acts as an inner join because the WHERE clause filters on
     * dl.division_id.
     */
    public HashMap<String, String> loadUserDivisionMainStockLocation(Context ctx, String divisionId) {
        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, String> h = null;
        Cursor cursor = null;
        try {
            // Without ORDER BY, the row returned when a division has several stock locations is
            // not fixed.
            String sql = "SELECT l.id, l.code, l.description FROM location AS l " +
                    "LEFT JOIN division_location AS dl ON dl.location_id = l.id " +
                    "WHERE dl.division_id = ? AND l.is_stock_location = 1";
            cursor = db.rawQuery(sql, new String[]{ divisionId });

            if (cursor.moveToFirst()) {
                h = new HashMap<String, String>();
                h.put("id", cursor.getString(0));
                h.put("code", cursor.getString(1));
                h.put("description", cursor.getString(2));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return h;
    }

    /**
     * Good location is the location whose id is stored in user_division.usernumber_01 for this
     * user and division. A value of 0 counts as not set.
     */
    public HashMap<String, String> loadUserDivisionGoodLocation(Context ctx, String userId, String divisionId) {
        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, String> h = null;
        try {
            String sql = "SELECT l.id, l.code, l.description FROM location AS l " +
                    "LEFT JOIN user_division AS ud ON ud.usernumber_01 = l.id " +
                    "WHERE (ud.division_id = ? AND ud.user_id = ? AND ud.usernumber_01 > 0)";
            Cursor cursor = db.rawQuery(sql, new String[]{ divisionId, userId });

            if (cursor.moveToFirst()) {
                h = new HashMap<String, String>();
                h.put("id", cursor.getString(0));
                h.put("code", cursor.getString(1));
                h.put("description", cursor.getString(2));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db!=null)db.isOpen();
        }
        return h;
    }

    /**
     * Bad location is read from user_division.usernumber_02, mirroring the good-location lookup.
     * Unlike the Context overloads, no toast is shown when the connection fails.
     */
    public Map<String, String> loadUserDivisionBadLocation(String userId, String divisionId) {
        if (!initDbConnection()) {
            return null;
        }

        Map<String, String> h = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT l.id, l.code, l.description FROM location AS l " +
                    "LEFT JOIN user_division AS ud ON ud.usernumber_02 = l.id " +
                    "WHERE (ud.division_id = ? AND ud.user_id = ? AND ud.usernumber_02 > 0)";
            Log.d(TAG, sql);
            cursor = db.rawQuery(sql, new String[]{ divisionId, userId });

            if (cursor.moveToFirst()) {
                h = new HashMap<String, String>();
                h.put("id", cursor.getString(0));
                h.put("code", cursor.getString(1));
                h.put("description", cursor.getString(2));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            closeCursors(cursor);
        }
        return h;
    }


    /**
     * Lists every location linked to the division. Returns an empty vector when there are none,
     * and null only on connection failure or query error.
     */
    public Vector<HashMap<String, Object>> searchLocationByDivisionId(Context ctx, String divisionId) {
        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, Object>> vec = null;
        HashMap<String, Object> h = null;
        Cursor cursor = null;
        try {
            String sql = "SELECT l.id, l.code, l.description FROM location AS l " +
                    "LEFT JOIN division_location AS dl ON dl.location_id = l.id " +
                    "WHERE dl.division_id = ?";
            cursor = db.rawQuery(sql, new String[]{ divisionId });
            vec = new java.util.Vector<HashMap<String, Object>>();
            while (cursor.moveToNext()) {
                h = new HashMap<String, Object>();
                h.put("id", cursor.getString(0));
                h.put("code", cursor.getString(1));
                h.put("description", cursor.getString(2));
                vec.add(h);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return vec;
    }
    
    /**
     * Searches locations by code or description for the van location pickers. Results are maps
     * with id, code and description keys.
     */
    public Vector<?> searchVanLocation(Context c, String divisionId, String userId, String keywords, boolean callFromCustomerDialog) {

        if(!initDbConnection(c)) {
            return null;
        }

        String[] args = null;
        HashMap<String, String> h;
        Cursor cursor = null;
        Vector<HashMap<String, String>> vec = null;
        String q = "";

        try {
            // The LEFT JOINs act as inner joins because the WHERE clause needs a matching
            // user_division row. DISTINCT collapses a location that several user_division rows
            // point at into one row.
            q = "SELECT DISTINCT(l.id), l.code, l.description FROM location AS l LEFT JOIN division_location AS dl ON dl.location_id = l.id";
            // From the customer dialog only locations set as usernumber_02 are offered. Otherwise
            // a location set as either usernumber_01 or usernumber_02 qualifies.
            if (!callFromCustomerDialog) {
                q += " LEFT JOIN user_division AS ud ON ud.usernumber_01 = l.id";
                q += " LEFT JOIN user_division AS ud2 ON ud2.usernumber_02 = l.id";
            } else {
                q += " LEFT JOIN user_division AS ud2 ON ud2.usernumber_02 = l.id";
            }
            q += " WHERE ";
            if (!callFromCustomerDialog) {
                q += "((ud.usernumber_01 > 0) OR (ud2.usernumber_02 > 0))";
            } else {
                q +=  "(ud2.usernumber_02 > 0)";
            }
            // Keywords are wrapped as %keywords% for both columns, so an empty string matches
            // every row with a non-null code or description.
            q += " AND (l.code LIKE ? OR l.description LIKE ?)";
            args = new String[]{ "%" + keywords + "%", "%" + keywords + "%" };

            logQuery(q);
            cursor = db.rawQuery(q, args);
            vec = new java.util.Vector<>();
            while (cursor.moveToNext()) {
                h = new HashMap<String, String>();
                h.put("id", cursor.getString(0));
                h.put("code", cursor.getString(1));
                h.put("description", cursor.getString(2));
                vec.add(h);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return vec;
    }


    /**
     * A null id or "0" means no location and returns null without querying.
     */
    public Map<String, String> findLocationById(String id) {
        Map<String, String> cust = null;

        if(id != null && !"0".equals(id)) {
            cust = this.queryForModel("location",
                    new String[]{"id", "code", "description"},
                    "id = ?", new QueryParams(id).toParams(), null);
        }
        return cust;
    }

    /**
     * Resolves the location of an inventory row. Because of the LEFT JOIN, an inventory row
     * without a matching location yields a row whose location fields are null.
     */
    public Map<String, String> findLocationByInvId(String id) {
        String SQL = "SELECT l.id, l.code, l.description FROM inventory i "
                + "LEFT JOIN location l ON i.location_id = l.id "
                + "WHERE i.id = ?";
        return this.queryForMap(SQL,
                new QueryParams(id).toParams(), cursor -> {
                    Map<String, String> itm = new ArrayMap<>();
                    itm.put("id", cursor.getString(0));
                    itm.put("code", cursor.getString(1));
                    itm.put("description", cursor.getString(2));
                    return itm;
                });
    }

    public HashMap<String, String> loadProjectByCode(Context ctx, String code) {
        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, String> h = null;
        try {
            // Matches the code case-insensitively, or falls back to project id 1. With ORDER BY id
            // DESC, a matched row with an id above 1 comes first and wins; when nothing matches,
            // row 1 is returned. A null code throws inside the try and the method returns null.
            String sql = "SELECT id, code, description, user_field_01, user_field_02, user_field_03, user_field_04 FROM project WHERE UPPER(code) = ? OR id = 1 ORDER BY id DESC";
            String[] columns = new String[] { "id", "code", "description", "user_field_01", "user_field_02", "user_field_03", "user_field_04" };
            Cursor cursor = db.rawQuery(sql, new String[]{ code.toUpperCase() });

            if (cursor.moveToFirst()) {
                h = new HashMap<>();
                h.put("id", cursor.getString(0));
                h.put("code", cursor.getString(1));
                h.put("description", cursor.getString(2));
                h.put("user_field_01", cursor.getString(3));
                h.put("user_field_02", cursor.getString(4));
                h.put("user_field_03", cursor.getString(5));
                h.put("user_field_04", cursor.getString(6));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db!=null)db.isOpen();
        }
        return h;
    }

    /**
     * Returns null both when the id is not found and on error.
     */
    public HashMap<String, String> loadProjectById(Context ctx, String id) {
        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, String> h = null;
        try {
            String[] columns = new String[] {"id","code", "description", "user_field_01", "user_field_02", "user_field_03", "user_field_04"};
            Cursor cursor = db.query("project", columns, "id = ?", new String[]{ id }, null, null, null);
            if (cursor.moveToFirst()) {
                h = new HashMap<String, String>();
                h.put("id", cursor.getString(0));
                h.put("code", cursor.getString(1));
                h.put("description", cursor.getString(2));
                h.put("user_field_01", cursor.getString(3));
                h.put("user_field_02", cursor.getString(4));
                h.put("user_field_03", cursor.getString(5));
                h.put("user_field_04", cursor.getString(6));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db!=null)db.isOpen();
        }
        return h;
    }

    public Vector<?> searchProject(Context ctx, String keywords) {
        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        Vector<HashMap<String, String>> vec = null;
        try {
            String[] columns = new String[] {"id", "code", "description", "user_field_01", "user_field_02", "user_field_03", "user_field_04"};
            String whereCause = "code" + " LIKE ? OR " + "description" + " LIKE ?";
            String[] whereArgs = new String[] { "%" + keywords + "%", "%" + keywords + "%" };
            Cursor cursor = db.query("project", columns, whereCause, whereArgs, null, null, null, null);
            int nrow = cursor.getCount();
            cursor.moveToFirst();
            // Null rather than an empty vector when no project matches.
            if(nrow > 0) {
                vec = new Vector<>();
            }
            for(int i=0; i<nrow; i++) {
                if (cursor.getString(0) != null) {
                    HashMap<String, String> h = new HashMap<String, String>();
                    h.put("id", cursor.getString(0));
                    h.put("code", cursor.getString(1));
                    h.put("description", cursor.getString(2));
                    h.put("user_field_01", cursor.getString(3));
                    h.put("user_field_02", cursor.getString(4));
                    h.put("user_field_03", cursor.getString(5));
                    h.put("user_field_04", cursor.getString(6));
                    vec.add(i, h);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db!=null)db.isOpen();
        }
        return vec;
    }

    /**
     * Reads the stored coordinates for one customer branch. The provider name "CUST_GPS" marks the
     * Location as coming from the database, not a live fix.
     */
    public Location getCustomerLocation(Context ctx, String custId, String branchId) {

        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        // Starts at 0,0 and keeps it when the customer has no customer_field row. Callers get 0,0
        // for "no coordinates" and null only for a connection failure or query error.
        Location loc = new Location("CUST_GPS");
        loc.setLatitude(0);
        loc.setLongitude(0);

        try {
            String query = "SELECT lat,lng FROM customer_field WHERE customer_id = ? and branch_id = ?";
            Cursor cursor = db.rawQuery(query, new String[]{ custId, branchId });
            if (cursor.moveToFirst()) {
                loc.setLatitude(cursor.getDouble(0));
                loc.setLongitude(cursor.getDouble(1));
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db!=null)db.isOpen();
        }
        return loc;
    }

    /**
     * Loads one visit header into a flat map keyed by the header model's content path.
     */
    public HashMap<String, String> loadMarketVisitHdrById(Context ctx, String id) {
        db = getDbConnection(ctx);
        if (db==null) {
            MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
            return null;
        }

        HashMap<String, String> h = null;
        try {
            String[] columns = new String[]{"id", "salesman_id", "division_id","visit_date",
                    "customer_id","branch_id","branch_code","area_id","area_code",
                    "ref_no_01","ref_no_02","note_01","note_02","note_03","note_04",
                    "remark_01","remark_02","remark_03","remark_04",
                    "status", "description"};

            Cursor cursor = db.query("visit_hdr", columns, "id = ?", new String[]{ id }, null, null, null);
            if (cursor.moveToFirst()) {
                h = new HashMap<String, String>();
                // Keys are CONTENT_URI + "/" + column name. The cursor indexes follow the columns
                // array order, so a column added there needs its index added here in the same
                // position.
                h.put(MarketVisitHdrModel.CONTENT_URI + "/id", cursor.getString(0));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/salesman_id", cursor.getString(1));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/division_id", cursor.getString(2));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/visit_date", cursor.getString(3));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/customer_id", cursor.getString(4));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/branch_id", cursor.getString(5));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/branch_code", cursor.getString(6));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/area_id", cursor.getString(7));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/area_code", cursor.getString(8));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/ref_no_01", cursor.getString(9));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/ref_no_02", cursor.getString(10));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/note_01", cursor.getString(11));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/note_02", cursor.getString(12));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/note_03", cursor.getString(13));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/note_04", cursor.getString(14));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/remark_01", cursor.getString(15));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/remark_02", cursor.getString(16));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/remark_03", cursor.getString(17));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/remark_04", cursor.getString(18));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/status", cursor.getString(19));
                h.put(MarketVisitHdrModel.CONTENT_URI + "/description", cursor.getString(20));
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db!=null)db.isOpen();
        }
        return h;
    }

    /**
     * Loads the detail lines of one visit header, keyed by the detail model's content path.
     */
    public Vector<Map<String, String>> loadMarketVisitDtlById(Context ctx, String hdrId) {
        if(!initDbConnection()) {
            return null;
        }
        Vector<Map<String, String>> vec = null;
        HashMap<String, String> h = null;
        try {
            String query = "SELECT sd.id, sd.hdr_id, sd.line_no, sd.description, sd.content_01,sd.content_02,sd.content_03,sd.content_04,sd.photo_01,sd.photo_02,sd.photo_03,sd.photo_04" +
                    " FROM visit_dtl AS sd " +
                    "WHERE hdr_id = ?";
            Cursor cursor = db.rawQuery(query, new String[]{ hdrId });

            int nrow = cursor.getCount();
            cursor.moveToFirst();

            // The vector is created only when rows exist, so a header with no detail lines gives
            // null, not an empty vector. With no ORDER BY, SQLite does not guarantee line order.
            if (nrow > 0) vec = new Vector<>();

            for (int i = 0; i < nrow; i++) {
                if (cursor.getString(0) != null) {
                    h = new HashMap<String, String>();
                    // Keys use CONTENT_URI + "/" + column. Indexes follow the SELECT list order
                    // above.
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/id", cursor.getString(0));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/hdr_id", cursor.getString(1));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/line_no", cursor.getString(2));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/description", cursor.getString(3));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/content_01", cursor.getString(4));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/content_02", cursor.getString(5));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/content_03", cursor.getString(6));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/content_04", cursor.getString(7));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/photo_01", cursor.getString(8));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/photo_02", cursor.getString(9));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/photo_03", cursor.getString(10));
                    h.put(MarketVisitDtlModel.CONTENT_URI + "/photo_04", cursor.getString(11));
                    vec.add(i, h);
                }
                cursor.moveToNext();
            }
            cursor.close();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db!=null)db.isOpen();
        }
        return vec;
    }

    /**
     * Removes a visit header, its detail lines and its mobile_sync entries together. Returns false
     * only when no connection could be obtained.
     */
    public boolean deleteMarketVisit(Context ctx, String id) throws Exception {
        if((db = this.getDbConnection(ctx)) == null) {
            Toast.makeText(ctx, ctx.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
            return false;
        }

        // The three deletes share one transaction. If any delete throws, setTransactionSuccessful
        // is skipped and endTransaction rolls all of them back. The exception is logged and
        // rethrown.
        if(db != null) {
            db.beginTransaction();
            try {
                db.delete("visit_hdr", "id = ?", new String[]{ id });
                db.delete("visit_dtl", "hdr_id = ?", new String[]{ id });

                // Only the document id is bound. The document type is written into the SQL text
                // and compared with LIKE.
                String whereClause = "doc_id = ? AND doc_type LIKE '" + DocumentType.MV + "'";
                db.delete("mobile_sync", whereClause, new String[]{ id });

                db.setTransactionSuccessful();
                Log.v("Delete!", "Delete sc");
            } catch(Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
                throw ex;
            } finally {
                if(db != null && db.isOpen()) {
                    db.endTransaction();
                }
            }
        }

        // True means the transaction committed, even if no rows matched the id.
        return true;
    }


    // Market Visit
    public Vector<?> loadMarketVisitByDivision(Context context, String divisionId, Boolean superuser) {
        db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
		}
		
		Vector<Object> vector = null;
		try {
			StringBuilder sb = new StringBuilder();
    		sb.append("SELECT m.id, visit_date, area_code, branch_code, c.code, c.company_name ");
    		sb.append("FROM visit_hdr m ");
    		// LEFT JOIN keeps visits with no matching customer, whose code and company_name come
    		// back null.
    		sb.append("LEFT JOIN customer c ON m.customer_id = c.id");
    		// superuser must be non-null, since it is unboxed here. Non-superusers are limited to
    		// one division, and the bound args below follow the same condition.
    		sb.append(!superuser ? " WHERE m.division_id = ? " : "");
    		sb.append(" ORDER BY visit_date ASC");
    		
    		String[] args = !superuser ? new String[] { divisionId } : null;
    		Cursor cursor = db.rawQuery(sb.toString(), args);
			
			int totalResult = cursor.getCount();
			cursor.moveToFirst();
			// The vector is created only when rows exist, so callers get null both for no visits
			// and for errors.
			if(totalResult > 0){
				vector = new Vector<Object>();
			}
			
			for(int x = 0; x < totalResult; x++){
				if(cursor.getString(0) != null){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(MarketVisitHdrModel.CONTENT_URI + "/id", cursor.getString(0));
					map.put(MarketVisitHdrModel.CONTENT_URI + "/visit_date", cursor.getString(1));
					map.put(MarketVisitHdrModel.CONTENT_URI + "/area_code", cursor.getString(2));
					map.put(MarketVisitHdrModel.CONTENT_URI + "/branch_code", cursor.getString(3));
					map.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(4));
					map.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(5));
					vector.add(x, map);
				}
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally{
			if (db != null && db.isOpen()){
			}
		}
		
		return vector;
    }
    
    public Vector<?> loadMarketVisitByCustomer(Context context, String divisionId, Boolean superuser, String id) {
    	db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
		}
		
		Vector<Object> vector = null;
		try {
			StringBuilder sb = new StringBuilder();
    		sb.append("SELECT m.id, visit_date, area_code, branch_code, c.code, c.company_name ");
    		sb.append("FROM visit_hdr m ");
    		sb.append("LEFT JOIN customer c ON m.customer_id = c.id ");
    		sb.append("WHERE ");
    		sb.append(!superuser ? "m.division_id = ? AND " : "");
    		// Filtering on c.id drops visits without a customer, even though the join is LEFT.
    		sb.append("c.id = ?");
    		sb.append(" ");
    		sb.append(" ORDER BY visit_date ASC");
    		
    		// The args follow the placeholder order: division first when present, then the
    		// customer id.
    		String[] args = !superuser ? new String[] { divisionId, id } : new String[] { id };
    		Cursor cursor = db.rawQuery(sb.toString(), args);
			
			int totalResult = cursor.getCount();
			cursor.moveToFirst();
			if(totalResult > 0){
				vector = new Vector<Object>();
			}
			
			for(int x = 0; x < totalResult; x++){
				if(cursor.getString(0) != null){
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(MarketVisitHdrModel.CONTENT_URI + "/id", cursor.getString(0));
					map.put(MarketVisitHdrModel.CONTENT_URI + "/visit_date", cursor.getString(1));
					map.put(MarketVisitHdrModel.CONTENT_URI + "/area_code", cursor.getString(2));
					map.put(MarketVisitHdrModel.CONTENT_URI + "/branch_code", cursor.getString(3));
					map.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(4));
					map.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(5));
					vector.add(x, map);
				}
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally{
			if (db != null && db.isOpen()){
			}
		}
		
		return vector;
    }
    
    
    public List<String> findItemIdFromPromoId(Context context, String promo_id) {
		db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
		}
		
		// The list is returned empty when nothing matches or the query fails. null is returned
		// only when there is no connection.
		List<String> lst = new ArrayList<String>();
		Cursor cursor = null;
		try {
			String sql = 
					"select distinct d.item_id from promotion_dtl d where d.promotion_hdr_id = ?";

			cursor = db.rawQuery(sql, new String[] { promo_id });
			cursor.moveToFirst();
			int count = cursor.getCount();
			
			for(int i=0; i<count; i++)
			{
				lst.add(cursor.getString(0));
				cursor.moveToNext();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return lst;
		} finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return lst;
	}
    
    
    public int getDailySalesCustCount(String divisionId) {
		if(!initDbConnection(context)){
			return 0;
		}
		
		  Cursor cursor = null;
		  Calendar currentDate = Calendar.getInstance();
		  // The device's local date is formatted to match the YYYY-MM-DD text that SQLite's
		  // date(doc_date) produces.
		  SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd"); // Date
		  int count=0;
		  
		  try 
		  {
			  // Statuses 0 and 1 are excluded from the count. No space is needed before the
			  // concatenated AND, because the closing parenthesis ends the token.
			  final String sql = "SELECT COUNT(DISTINCT(customer_id)) FROM do_inv_hdr WHERE division_id = ? AND status NOT IN (0, 1)"
				    		+ "AND date(doc_date) = ? AND salesman_id = ?";

			  final String[] params = new String[3];
			  params[0] = divisionId;
			  params[1] = dateFormat1.format(currentDate.getTime());
			  // Only documents of the logged-in salesman are counted.
			  params[2] = MyApplication.USER_ID;
			  
			  logQuery(sql, params);
			  cursor = db.rawQuery(sql, params);
			  if (cursor.moveToNext()) 
			  {
			   count= cursor.getInt(0);
			  }
		  } 
		  catch (Exception e)
		  {
			  Log.e(TAG, e.getMessage(), e);
			  return 0;
		  }
		  finally
		  {
			   if (cursor != null && !cursor.isClosed()) 
			   {
				   cursor.close();
			   }
		  }
		  
		  return count;
	}
    
    public double getDailySales(String divisionId) {
		if(!initDbConnection(context)){
			return 0;
		}
		
		  Cursor cursor = null;
		  Calendar currentDate = Calendar.getInstance();
		  SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd"); // Date
		  double total=0;
		  
		  try 
		  {
			  final String sql = "SELECT SUM(net_amt) FROM do_inv_hdr WHERE division_id = ? AND status NOT IN (0, 1)"
				    		+ "AND date(doc_date) = ? AND salesman_id = ?";

			  final String[] params = new String[3];
			  params[0] = divisionId;
			  params[1] = dateFormat1.format(currentDate.getTime());
			  params[2] = MyApplication.USER_ID;
			  
			  logQuery(sql, params);
			  cursor = db.rawQuery(sql, params);
			  if (cursor.moveToNext()) 
			  {
			   total= cursor.getDouble(0);
			  }
		  } 
		  catch (Exception e)
		  {
			  Log.e(TAG, e.getMessage(), e);
			  return 0;
		  }
		  finally
		  {
			   if (cursor != null && !cursor.isClosed()) 
			   {
				   cursor.close();
			   }
		  }
		  
		  return total;
	}
    
    public double getDailyReturn(String divisionId) {
		if(!initDbConnection(context)){
			return 0;
		}
		
		  Cursor cursor = null;
		  Calendar currentDate = Calendar.getInstance();
		  SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd"); // Date
		  double total=0;
		  
		  try 
		  {
			  final String sql = "SELECT SUM(net_amt) FROM rr_cn_hdr WHERE division_id = ? AND status NOT IN (0, 1)"
				    		+ "AND date(doc_date) = ? AND salesman_id = ?";

			  final String[] params = new String[3];
			  params[0] = divisionId;
			  params[1] = dateFormat1.format(currentDate.getTime());
			  params[2] = MyApplication.USER_ID;
			  
			  logQuery(sql, params);
			  cursor = db.rawQuery(sql, params);
			  if (cursor.moveToNext()) 
			  {
			   total= cursor.getDouble(0);
			  }
		  } 
		  catch (Exception e)
		  {
			  Log.e(TAG, e.getMessage(), e);
			  return 0;
		  }
		  finally
		  {
			   if (cursor != null && !cursor.isClosed()) 
			   {
				   cursor.close();
			   }
		  }
		  
		  return total;
	}
    
    
    public int getDailyCheckInCustCount(String divisionId) {
		if(!initDbConnection(context)){
			return 0;
		}
		
		  Cursor cursor = null;
		  Calendar currentDate = Calendar.getInstance();
		  SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd"); // Date
		  int count=0;
		  
		  try 
		  {
			  // Unlike the sales figures, check-ins are not limited to the current salesman.
			  final String sql = "SELECT count(distinct(l.customer_id)) FROM location_check_in l " +
				    		     "WHERE l.division_id = ? AND DATE(l.checkin_date) = ? ";

			  final String[] params = new String[2];
			  params[0] = divisionId;
			  params[1] = dateFormat1.format(currentDate.getTime());
			  
			  logQuery(sql, params);
			  cursor = db.rawQuery(sql, params);
			  if (cursor.moveToNext()) 
			  {
			   count= cursor.getInt(0);
			  }
		  } 
		  catch (Exception e)
		  {
			  Log.e(TAG, e.getMessage(), e);
			  return 0;
		  }
		  finally
		  {
			   if (cursor != null && !cursor.isClosed()) 
			   {
				   cursor.close();
			   }
		  }
		  
		  return count;
	}
    
    public SalesDashboardObject loadDailyDashboardSales(String divisionId, Boolean superuser) {
    	return loadDashboardSales(divisionId, superuser, "item_group", null, 0, 0);
    }
    
    public SalesDashboardObject loadYearlyDashboardSales(String divisionId, Boolean superuser) {
    	return loadYearlyDashboardSales(divisionId, superuser, "item_group", null);
    }
    
    public SalesDashboardObject loadMonthlyDashboardSales(String divisionId, Boolean superuser) {
    	return loadMonthlyDashboardSales(divisionId, superuser, "item_group", null);
    }
    
    public SalesDashboardObject loadYearlyDashboardSales(String divisionId, Boolean superuser, final String reportName, String groupByCode) {
    	// A null month means the yearly total covers every month of the current year.
    	return loadDashboardSales(divisionId, superuser, reportName, groupByCode, null, Calendar.getInstance().get(Calendar.YEAR));
    }
    
    public SalesDashboardObject loadMonthlyDashboardSales(String divisionId, Boolean superuser, final String reportName, String groupByCode) {
    	Calendar cal = Calendar.getInstance();
    	// Calendar.MONTH is zero-based, so January (0) becomes 1 to match the stored month.
    	int month = cal.get(Calendar.MONTH) + 1;
    	int year = cal.get(Calendar.YEAR);
    	return loadDashboardSales(divisionId, superuser, reportName, groupByCode, month, year);
    }
    
    private SalesDashboardObject loadDashboardSales(String divisionId, Boolean superuser, final String reportName, String groupByCode, Integer month, Integer year) {
		List<String> criterias = new ArrayList<>();
		QueryParams params = new QueryParams();
		
		// Each criterion is added together with its bound value, so the WHERE text and params stay
		// in the same order.
		criterias.add("report_name = ?");
		params.addParam(reportName);
		
		// Superuser sees every division. The short-circuit means superuser is only unboxed when
		// divisionId is non-null.
		if(divisionId != null && !superuser){
			criterias.add("division_id = ?");
			params.addParam(divisionId);
		}
		
		// A null month or year drops that filter. The daily caller passes 0 for both, so only rows
		// stored with month 0 and year 0 match.
		if(month != null){
			criterias.add("month = ?");
			params.addParam(String.valueOf(month));
		}
		if(year != null){
			criterias.add("year = ?");
			params.addParam(String.valueOf(year));
		}
		
		if(groupByCode != null && !groupByCode.trim().isEmpty()) {
			criterias.add("group_by = ?");
			params.addParam(groupByCode);
		}
		
		StringBuilder sb = new StringBuilder();
		// IFNULL turns an empty match into 0 instead of NULL. An aggregate with no GROUP BY always
		// yields exactly one row.
		sb.append("SELECT IFNULL(SUM(amt_before_tax), 0), IFNULL(SUM(return_before_tax), 0), IFNULL(SUM(dn_before_tax), 0) ");
		sb.append("FROM mobile_dashboard ");
		sb.append(criterias.isEmpty() ? "" : "WHERE " + TextUtils.join(" AND ", criterias));
		return queryForModel(sb.toString(), params.toParams(), cursor -> {
			SalesDashboardObject object = new SalesDashboardObject();
			
			object.setTotalInvoice(cursor.getDouble(0));
			object.setTotalReturn(cursor.getDouble(1));
			object.setTotalDN(cursor.getDouble(2));
			
			return object;
		});
	}
    
    public HashMap<String, String> loadTotalSales(Context context, String divisionId) {
    	db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
		}
		
		HashMap<String, String> map = null;
		Cursor cursor = null;
		try {
			Date currentDate = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
			
			
			// A SUM with no GROUP BY returns one row. A NULL sum leaves YEAR_TO_DATE absent from
			// the map.
			String sql = "SELECT SUM(amt_before_tax) FROM mobile_dashboard WHERE division_id = ? AND report_name = 'item_group'";
			Log.d(TAG, sql);
			cursor = db.rawQuery(sql, new String[] { divisionId });
			
			int totalResult = cursor.getCount();
			cursor.moveToFirst();
			
			if(totalResult > 0){
				map = new HashMap<String, String>();
			}
			
			for(int x = 0; x < totalResult; x++){
				if(cursor.getString(0) != null){
					map.put("YEAR_TO_DATE", cursor.getString(0));
				}
				cursor.moveToNext();
			}
			
			
			Date date = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// The current month is inserted as a literal number, 1 to 12. With no year condition,
			// that month of any stored year is summed.
			sql = "SELECT SUM(amt_before_tax) FROM mobile_dashboard WHERE "
					+ "division_id = ? AND report_name = 'item_group' AND month = "+(cal.get(Calendar.MONTH)+1) ;
			Log.d(TAG, sql);
			cursor = db.rawQuery(sql, new String[] { divisionId });
			
			totalResult = cursor.getCount();
			cursor.moveToFirst();
			if(totalResult > 0 && map == null){
				map = new HashMap<String, String>();
			}
			
			for(int x = 0; x < totalResult; x++){
				if(cursor.getString(0) != null){
					map.put("MONTH_TO_DATE", cursor.getString(0));
				}
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
			if (db != null && db.isOpen()){
			}
		}
		
		return map;
    }
    
    
    public HashMap<String, String> loadTargetSales(Context context, String divisionId) {
    	db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
		}
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		Cursor cursor = null;
		try {
			// strftime with 'now' uses SQLite's UTC clock, not the device's local calendar.
			cursor = db.rawQuery("SELECT sum(target_amt) FROM target_division WHERE division_id = ? AND strftime('%Y', target_date) = strftime('%Y', 'now') AND strftime('%m', target_date) = strftime('%m', 'now')", new String[] { divisionId });
			if (cursor.moveToNext()) {
				// A NULL sum is stored as a null value under the key, not left out.
				map.put("MONTH_TO_DATE", cursor.getString(0));
			}
			
			cursor = db.rawQuery("SELECT sum(target_amt) FROM target_division WHERE division_id = ? AND strftime('%Y', target_date) = strftime('%Y', 'now')", new String[] { divisionId });
			if (cursor.moveToNext()) {
				map.put("YEAR_TO_DATE", cursor.getString(0));
			}
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			// On an error the map is returned with whatever keys were already filled.
			return map;
		} finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		
		return map;
    }
    
    public HashMap<String, String> loadTargetSales(Context context, String target_field, String field_value) {
    	db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
		}
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		Cursor cursor = null;
		try {
			String field = "item_group_id";
			// Only these fixed column names reach the SQL text. Any other target_field falls back
			// to item_group_id, while the value itself is always bound. A null target_field ends
			// in the catch and returns the empty map.
			switch (target_field) {
	        	case "item_group": field  = "item_group_id"; 	break;
	        	case "item_group_1": field = "item_group_01_id"; 	break;
	        	case "item_group_2": field = "item_group_02_id"; 	break;
			}
			
			String sql = "SELECT sum(target_amt) FROM target_item_group WHERE " + field + " = ? AND strftime('%Y', target_date) = strftime('%Y', 'now') AND strftime('%m', target_date) = strftime('%m', 'now')";
			cursor = db.rawQuery(sql, new String[] { field_value });
			if (cursor.moveToNext()) {
				map.put("MONTH_TO_DATE", cursor.getString(0));
			}
			
			sql = "SELECT sum(target_amt) FROM target_item_group WHERE " + field + " = ? AND strftime('%Y', target_date) = strftime('%Y', 'now')";
			cursor = db.rawQuery(sql, new String[] { field_value });
			if (cursor.moveToNext()) {
				map.put("YEAR_TO_DATE", cursor.getString(0));
			}
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return map;
		} finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		
		return map;
    }
    
    
    public List<SalesDashboardObject> loadMonthlySales(Context context, String divisionId, Boolean superuser, String reportName, String groupByCode) {
    	db = getDbConnection(context);
		if(db == null){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
    		return null;
		}
		
		List<SalesDashboardObject> sales = null;
		Cursor cursor = null;
		int year = Calendar.getInstance().get(Calendar.YEAR);
		try {
			
			List<String> params = new ArrayList<>();
			
			// Parameters are added in the order their placeholders appear in the SQL below
			// (division_id, then report_name, then group_by), so this order and the builder's must
			// change together.
			if(divisionId != null && !superuser) params.add(divisionId);
			
			params.add(reportName);
			
			String groupBy = "";
			if(groupByCode != null && !groupByCode.trim().isEmpty()) {
				groupBy = " AND group_by = ? ";
				
				params.add(groupByCode);
			}
			
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT month, SUM(amt_before_tax), SUM(return_before_tax), SUM(dn_before_tax) ");
			sb.append("FROM mobile_dashboard ");
			sb.append("WHERE ");
			sb.append(divisionId == null || superuser ? "" : "division_id = ? AND ");
			sb.append("report_name = ? ");
			sb.append(groupBy);
			// The year is inserted as a literal rather than bound, so it has no entry in params.
			sb.append("AND year = " + year + " ");
			sb.append("GROUP BY month");
			
			String sql = sb.toString();
			
			Log.d(TAG, sql);
			Log.d(TAG, params.toString());
			
			cursor = db.rawQuery(sql, params.toArray(new String[params.size()]));
			
			// One entry per month, filled in from the rows returned
			Map<Integer, SalesDashboardObject> objs = new HashMap<>();
			sales = new ArrayList<>();
			// All 12 months are created up front, so the list always has 12 entries, indexed
			// January to December. A month with no rows keeps a fresh object.
			for(int i=1; i<=12; i++) {
				SalesDashboardObject obj = new SalesDashboardObject();
				
				objs.put(i, obj);
				sales.add(obj);
			}
			
			while(cursor.moveToNext()) {
				// Rows whose month is outside 1 to 12 find no entry and are skipped.
				SalesDashboardObject obj = objs.get(cursor.getInt(0));
				if(obj != null) {
					obj.setTotalInvoice(cursor.getDouble(1));
					obj.setTotalReturn(cursor.getDouble(2));
					obj.setTotalDN(cursor.getDouble(3));
					
					Log.e(TAG, obj.toString());
				}
			}
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		
		return sales;
    }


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

        queryForExecute(sql, qParams.toParams(), cursor -> {
            // strftime gives a two-digit month, e.g. "03" parses to 3, matching the keys created
            // above.
            int month = Integer.parseInt(cursor.getString(0));
            float target = cursor.getFloat(1);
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


    /**
     * Writing SQLITE_SEQUENCE sets the last AUTOINCREMENT value used for the table. The next
     * insert into that table then gets seq + 1 unless a larger rowid already exists.
     */
    private boolean updateAutoIncrementSeq(String name, long seq) {
        if (!initDbConnection(this.context))
            return false;

        Cursor c = null;
        // The result is false in every path, also after a successful update or insert.
        boolean ret = false;

        try {
            boolean gotSeq = false;
            String sql = "SELECT seq FROM SQLITE_SEQUENCE WHERE name = ?";
            Log.d(TAG, sql);
            gotSeq = (c = this.db.rawQuery(sql, new String[]{name})).moveToNext();
            // The probe cursor is closed before writing. The finally block only closes it if the
            // query threw first.
            c.close();
            if (gotSeq) {
                Log.d(TAG, "Updating sequence for " + name);
                ContentValues cv = new ContentValues();
                cv.put("name", name);
                cv.put("seq", seq);
                this.db.update("SQLITE_SEQUENCE", cv, "name = ?", new String[]{name});
            } else {
                Log.d(TAG, "Inserting sequence for " + name);
                ContentValues cv = new ContentValues();
                cv.put("name", name);
                cv.put("seq", seq);
                this.db.insert("SQLITE_SEQUENCE", null, cv);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (c != null && ! c.isClosed())
                c.close();
        }

        return ret;
    }

    public boolean isBlockedCustomerDivision(String customerId, String divisionId) {
        if (!initDbConnection(this.context))
            return false;

        boolean isBlocked = false;
        Cursor c = null;
        try {
            String sql = "SELECT is_blocked FROM customer_division WHERE customer_id = ? AND division_id = ? ";
            String[] params = new String[]{
                    customerId,divisionId
            };

            logQuery(sql, params);
            c = this.db.rawQuery(sql, params);
            if (c.moveToNext()) {
                // Only the text "1" counts as blocked. A missing row, a connection failure or an
                // error all report not blocked.
                isBlocked = "1".equals(c.getString(0));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }

        return  isBlocked;
    }

    protected void logQuery(String query) {
        this.logQuery(query, new String[0]);
    }
    protected void logQuery(String query, QueryParams params) {
        this.logQuery(query, params, false);
    }
    protected void logQuery(String query, QueryParams params, boolean isVerbose) {
        this.logQuery(query, params != null ? params.toParams() : new String[0], isVerbose);
    }

    protected void logQuery(String query, Object[] params) {
        this.logQuery(query, params, false);
    }
    protected void logQuery(String query, Object[] params, boolean isVerbose) {
        // Callers that omit isVerbose get false, so these overloads print nothing. Verbose output
        // goes to the error log level.
        if (!isVerbose) return;

        StringBuilder sb = new StringBuilder("Query:\n");

        sb.append(query);
        if (params != null) {
            sb.append("\n[");
            sb.append(TextUtils.join(", ", params));
            sb.append("]");
        }

        Log.e(TAG, sb.toString());
    }

    protected void logResults(Object results, boolean isVerbose) {
        if (!isVerbose) return;
        StringBuilder sb = new StringBuilder("Results:\n");
        sb.append( results != null ? results.toString() : "NULL");
        Log.e(TAG, sb.toString());
    }

    /**
     * Only builds and logs readable SQL at debug level; nothing is executed. Arguments are
     * appended in brackets, not substituted. columns must not be null, because TextUtils.join is
     * called on it.
     */
    protected void logQuery(String table,String[] columns,String selection,String[] selectionArgs,String groupBy,String having,String orderby){
        StringBuilder sb = new StringBuilder();

        sb.append("SELECT " + TextUtils.join(", ", columns));
        sb.append(" FROM " + table);
        if (selection != null && !selection.trim().isEmpty())
            sb.append(" WHERE " + selection);
        if (groupBy != null)
            sb.append(" GROUP BY " + groupBy);
        if (having != null)
            sb.append(" HAVING " + having);
        if (orderby != null)
            sb.append(" ORDER BY " + orderby);
        if (selectionArgs != null) {
            sb.append(" [");
            sb.append(TextUtils.join(", ", selectionArgs));
            sb.append("]");
        }

        Log.d(TAG, sb.toString());
    }

    public List<Map<String,String>> loadStkCountHeaders() {
        // Returns null on connection failure or error, and an empty list when there are no
        // headers.
        if (!initDbConnection())
            return null;

        List<Map<String,String>> pList = new ArrayList<Map<String,String>>();
        Cursor cur = null;
        try {
            String[] columns =
                    {"id","doc_code","ref_code","doc_date","company_id","description", "division_id", "doc_type", "remark_01", "remark_02", "storekeeper_id"};
            // Newest document date first; id breaks ties within the same date.
            String orderBy = "doc_date DESC, id DESC";
            cur = db.query("stk_count_hdr", columns, null, null, null, null, orderBy);

            while(cur.moveToNext()){
                Map<String, String> row = new HashMap<String, String>();

                // Cursor indexes follow the columns array order, so both must change together.
                row.put("id", cur.getString(0));
                row.put("doc_code",cur.getString(1));
                row.put("ref_code",cur.getString(2));
                row.put("doc_date", cur.getString(3));
                row.put("company_id",cur.getString(4));
                row.put("description", cur.getString(5));
                row.put("division_id", cur.getString(6));
                row.put("doc_type",cur.getString(7));
                row.put("remark_01",cur.getString(8));
                row.put("remark_02", cur.getString(9));
                row.put("storekeeper_id",cur.getString(10));
                pList.add(row);
            }
        } catch (Exception e) {
            pList = null;
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cur != null && !cur.isClosed())
                cur.close();
        }

        return pList;
    }

    public HashMap<String,String> loadStkCountHeader(String id) {
        if (!initDbConnection(this.context))
            return null;

        HashMap<String,String> pList = null;
        Cursor cur = null;
        try{
            String[] columns =
                    {"id","doc_code","ref_code","doc_date","company_id","description", "division_id", "doc_type", "remark_01", "remark_02", "storekeeper_id", "location_id"};
            cur = db.query("stk_count_hdr", columns, "id = ?", new String[]{id}, null, null, null);

            // Returns null when no header has this id or on error. Unlike the list loader, this
            // includes location_id.
            if(cur.moveToFirst()){
                pList = new HashMap<String,String>();

                pList.put("id", cur.getString(0));
                pList.put("doc_code",cur.getString(1));
                pList.put("ref_code",cur.getString(2));
                pList.put("doc_date", cur.getString(3));
                pList.put("company_id",cur.getString(4));
                pList.put("description", cur.getString(5));
                pList.put("division_id", cur.getString(6));
                pList.put("doc_type",cur.getString(7));
                pList.put("remark_01",cur.getString(8));
                pList.put("remark_02", cur.getString(9));
                pList.put("storekeeper_id",cur.getString(10));
                pList.put("location_id",cur.getString(11));
            }
        } catch (Exception e) {
            pList = null;
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cur != null && !cur.isClosed())
                cur.close();
        }

        return pList;
    }

    public Vector<Map<String,String>> loadStkCountDetails(String hdrId) {
        if (!initDbConnection(this.context))
            return null;
        Vector<Map<String,String>> pList = null;

        try {
            String[] columns =
                    {"id","hdr_id","line_no","item_id","location_id","uom_id", "uom_rate", "shelf_id", "qty", "batch_no", "description", "expiry_date", "inventory_qty", "remark", "serial_no", "stock_rotation_id"};

            Cursor cur = db.query("stk_count_dtl", columns, "hdr_id = ?", new String[]{hdrId}, null, null, null);

            // Returns null rather than an empty vector when the header has no details, on
            // connection failure, and on any exception.
            int count = cur.getCount();
            cur.moveToFirst();

            if(count > 0){
                pList = new Vector<Map<String, String>>();
            }

            for(int i = 0;i < count;i++){
                // Rows whose id is null are not added.
                if(cur.getString(0)!=null){
                    // The UUID is generated on every load, so it identifies a row only within this
                    // result, never across loads.
                    String uuid = String.valueOf(UUID.randomUUID());
                    Map<String, String> row = new HashMap<String, String>();
                    row.put("UUID", uuid);
                    row.put("id", cur.getString(0));
                    row.put("hdr_id", cur.getString(1));
                    row.put("line_no", cur.getString(2));
                    String itemId = cur.getString(3);
                    row.put("item_id", itemId);
                    row.put("location_id", cur.getString(4));
                    String uomId = cur.getString(5);
                    row.put("uom_id", uomId);
                    row.put("uom_rate", cur.getString(6));
                    row.put("shelf_id", cur.getString(7));
                    row.put("qty", cur.getString(8));
                    row.put("batch_no", cur.getString(9));
                    row.put("description", cur.getString(10));
                    row.put("expiry_date", cur.getString(11));
                    row.put("inventory_qty", cur.getString(12));
                    row.put("remark", cur.getString(13));
                    row.put("serial_no", cur.getString(14));
                    row.put("stock_rotation_id", cur.getString(15));

                    String[] columns2 = {"id", "code"};
                    Cursor innerCur = db.query("uom", columns2, "id = ?", new String[]{uomId}, null, null, null);
                    if(innerCur.moveToFirst()){
                        // Looked-up uom and item values are stored under keys prefixed with the
                        // model content URI. Without a matching row these keys are absent.
                        row.put(UomModel.CONTENT_URI + "/code", innerCur.getString(1));
                    }
                    innerCur.close();

                    columns2 = new String[]{"id", "code", "description", "description1", "description2", "barcode", "dimension"};
                    innerCur = db.query("item", columns2, "id = ?", new String[]{itemId}, null, null, null);
                    if (innerCur.moveToFirst()) {
                        row.put(ItemModel.CONTENT_URI + "/id", innerCur.getString(0));
                        row.put(ItemModel.CONTENT_URI + "/code", innerCur.getString(1));
                        row.put(ItemModel.CONTENT_URI + "/description", innerCur.getString(2));
                        row.put(ItemModel.CONTENT_URI + "/description1", innerCur.getString(3));
                        row.put(ItemModel.CONTENT_URI + "/description2", innerCur.getString(4));
                        row.put(ItemModel.CONTENT_URI + "/barcode", innerCur.getString(5));
                        row.put(ItemModel.CONTENT_URI + "/dimension", innerCur.getString(6));
                    }
                    innerCur.close();

                    pList.add(i, row);
                }

                cur.moveToNext();
            }

            cur.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            pList = null;
        } finally {
            // This closes the shared database connection, unlike the other loaders, so later calls
            // depend on initDbConnection opening it again.
            if (db != null && db.isOpen())
                db.close();
        }

        return pList;
    }

    public boolean insertGR(Map<String,String> head) {
        if (!initDbConnection(this.context))
            return false;

        if (db != null){
            db.beginTransaction();

            try{
                ContentValues headerCv = new ContentValues();

                String[] headFields = {"gr_code","pi_code","ref_code","doc_date","due_date","order_type","purchase_type","company_id","vendor_id","purchaser_id","project_id","location_id","division_id","payment_method_id","term_id","term_code","term_day","branch_id","branch_code","area_id","area_code","address_01","address_02","address_03","address_04","attention","postcode","phone_01","phone_02","fax_01","fax_02","description","currency_id","currency_rate","disc_percent_01","disc_percent_02","disc_percent_03","disc_percent_04","disc_percent_05","disc_percent_06","disc_percent_07","disc_percent_08","disc_amt","userfield_02","userfield_03","purchaser_id", "remark_01", "remark_02", "location_id"};
                for(String f:headFields){
                    headerCv.put(f,head.get(f));
                }

                // Runs after the field copy, so purchaser_id from the map is always replaced by
                // the current user.
                headerCv.put("purchaser_id", MyApplication.USER_ID);
                headerCv.put("created", this.dateFormat.format(new Date()));
                headerCv.put("createdby", MyApplication.USER_ID);
                headerCv.put("updated", this.dateFormat.format(new Date()));
                headerCv.put("updatedby", MyApplication.USER_ID);
                long headerId = db.insert("gr_pi_hdr", null, headerCv);
                // The caller's head map and each detail map receive the generated ids, and details
                // also get hdr_id. A failed insert yields -1, stored as "-1".
                head.put("id", String.valueOf(headerId));

                int lineNo = 0;
                for(Map<String,String> detail:MyApplication.DOC_DETAIL_LIST){
                    ContentValues detailCv = new ContentValues();
                    // Line numbers start at 1 and follow the DOC_DETAIL_LIST order.
                    detailCv.put("line_no",(++lineNo));
                    detailCv.put("hdr_id",headerId);
                    detailCv.put("item_id",detail.get("item_id"));
                    // A null or empty location or shelf id is stored as 0.
                    if(detail.get("location_id") != null && (!detail.get("location_id").equalsIgnoreCase("")))
                        detailCv.put("location_id",detail.get("location_id"));
                    else
                        detailCv.put("location_id",0);
                    if(detail.get("shelf_id") != null && (!detail.get("shelf_id").equalsIgnoreCase("")))
                        detailCv.put("shelf_id",detail.get("shelf_id"));
                    else
                        detailCv.put("shelf_id",0);
                    detailCv.put("stock_rotation_id", detail.get("stock_rotation_id"));
                    detailCv.put("uom_id",detail.get("uom_id"));
                    detailCv.put("uom_rate",detail.get("uom_rate"));
                    detailCv.put("qty",detail.get("qty"));
                    detailCv.put("description",detail.get("description"));
                    detailCv.put("remark",detail.get("remark"));
                    detailCv.put("created", this.dateFormat.format(new Date()));
                    detailCv.put("createdby", MyApplication.USER_ID);
                    detailCv.put("updated", this.dateFormat.format(new Date()));
                    detailCv.put("updatedby", MyApplication.USER_ID);
                    long detailId = db.insert("gr_pi_dtl", null, detailCv);
                    detail.put("id", String.valueOf(detailId));
                    detail.put("hdr_id", String.valueOf(headerId));
                }
        
                // The header map must carry the current running number under this key. A missing
                // or non-numeric value throws, and the whole insert rolls back. For example, 41 is
                // stored back as 42.
                int currRunningNo = Integer.parseInt(head.get(DocumentNoModel.CONTENT_URI + "/running_no"));
                String docType = DocumentType.GR.toString();
                
                ContentValues updateDocumentNoCV = new ContentValues();
                updateDocumentNoCV.put("running_no",(++currRunningNo));
                // Only the document_no row for GR in the currently selected division is advanced.
                db.update("document_no", updateDocumentNoCV, "doc_type = ? AND division_id = ?", new String[]{docType, String.valueOf(MyApplication.SELECTED_DIVISION)});

                ContentValues syncData = new ContentValues();
                syncData.put("doc_type", docType);
                syncData.put("doc_id", headerId);
                // Queues the new header for sync by its local id.
                db.insert("mobile_sync", null, syncData);
    
                db.setTransactionSuccessful();
            }catch(Exception ex){
                Log.e(TAG, ex.getMessage(), ex);
                return false;
            }finally{
                // Without setTransactionSuccessful, endTransaction rolls back the header, details,
                // running number and sync row together.
                if (db != null && db.isOpen())
                    db.endTransaction();
            }
        }

        // Reached only when no exception rolled the transaction back; a failure returns false above.
        return true;
    }

    public boolean updateGR(Map<String,String> head) {
        if (!initDbConnection(this.context))
            return false;

        if (db != null) {
            db.beginTransaction();
            try {
                ContentValues hdrCV = new ContentValues();
                String id = head.get("id");
                String[] headFields = new String[]{"gr_code","pi_code","ref_code","doc_date","division_id","location_id","vendor_id","term_id","address_01","address_02","address_03","address_04","attention","postcode","phone_01","phone_02","fax_01","fax_02","description","currency_id","userfield_02","userfield_03","remark_01", "remark_02", "location_id", "area_id", "branch_id"};
                for (String f:headFields) {
                    hdrCV.put(f, head.get(f));
                }
                // Header creation fields are left unchanged, while purchaser_id and the updated
                // stamps are reset to the current user and time.
                hdrCV.put("purchaser_id", MyApplication.USER_ID);
                hdrCV.put("updated", this.dateFormat.format(new Date()));
                hdrCV.put("updatedby", MyApplication.USER_ID);
                db.update("gr_pi_hdr", hdrCV, "id = ?", new String[]{id});

                int lineNo = 0;
                List<String> ids = new ArrayList<String>();

                for (Map<String,String> d : MyApplication.DOC_DETAIL_LIST) {
                    ContentValues dtlCV = new ContentValues();
                    dtlCV.put("line_no", (++lineNo));

                    String[] dtlFields = new String[]{"item_id","uom_id","uom_rate","stock_rotation_id","qty","description","remark"};

                    for (String f : dtlFields) {
                        dtlCV.put(f, d.get(f));
                    }

                    if((d.get("location_id") != null) && (!d.get("location_id").equalsIgnoreCase("")))
                        dtlCV.put("location_id",d.get("location_id"));
                    else
                        dtlCV.put("location_id",0);
                    if((d.get("shelf_id") != null) && (!d.get("shelf_id").equalsIgnoreCase("")))
                        dtlCV.put("shelf_id",d.get("shelf_id"));
                    else
                        dtlCV.put("shelf_id",0);

                    String did = d.get("id");
                    String hdrId = d.get("hdr_id");

                    // A line counts as existing when either id or hdr_id is non-blank, but the
                    // update matches on id alone. Each kept or new id goes into ids so the delete
                    // below spares it.
                    if ((did != null && !did.trim().isEmpty()) || (hdrId != null && !hdrId.trim().isEmpty())) {
                        // Update
                        dtlCV.put("updated", this.dateFormat.format(new Date()));
                        dtlCV.put("updatedby", MyApplication.USER_ID);
                        db.update("gr_pi_dtl", dtlCV, "id = ?", new String[]{did});
                        ids.add(did);
                    } else {
                        // Insert
                        dtlCV.put("hdr_id", id);
                        dtlCV.put("created", this.dateFormat.format(new Date()));
                        dtlCV.put("createdby", MyApplication.USER_ID);
                        dtlCV.put("updated", this.dateFormat.format(new Date()));
                        dtlCV.put("updatedby", MyApplication.USER_ID);
                        long dtlId = db.insert("gr_pi_dtl", null, dtlCV);
                        ids.add(String.valueOf(dtlId));
                    }
                }

                List<String> deleteArgs = new ArrayList<String>(ids);
                deleteArgs.add(id);
                // Removes every detail row of this header whose id was not kept or inserted above,
                // so lines dropped from DOC_DETAIL_LIST disappear from the table. For example, ids
                // [5, 7] with header 12 gives "id NOT IN (?, ?) AND hdr_id = ?" with args [5, 7,
                // 12].
                db.delete("gr_pi_dtl", "id NOT IN (" + TextUtils.join(", ", Collections.nCopies(ids.size(), "?")) + ") AND hdr_id = ?", deleteArgs.toArray(new String[0]));

                // The NOT IN delete above has already removed the dropped lines, so the
                // pending-delete list is only cleared here.
                MyApplication.TO_DELETE_DOC_DETAIL_LIST.clear();

                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
            } finally {
                if (db != null && db.isOpen())
                    db.endTransaction();
            }
        }

        return true;
    }


	/**
	 * Local database access for stock counts, goods receipts, locations and vendors. Each write method
	 * wraps its statements in one transaction.
	 */
	
	/* Stock Count */
	public boolean insertStockCount(Map<String, String> hdrObj, DocumentType dType, int runningNo) {
		// false means the connection could not be opened and nothing was written.
		if(!this.initDbConnection(context)) return false;
		
		if (this.db != null) { 
			db.beginTransaction();
			try {
			    
				ContentValues cval = new ContentValues();
				
				cval.put("company_id", hdrObj.get("company_id"));
				cval.put("division_id", hdrObj.get("division_id"));
				cval.put("storekeeper_id", hdrObj.get("storekeeper_id"));
				cval.put("doc_type", "m");
				cval.put("doc_code", hdrObj.get("doc_code"));
				cval.put("doc_date", hdrObj.get("doc_date"));
				cval.put("ref_code", hdrObj.get("ref_code"));
				cval.put("description", hdrObj.get("description"));
				cval.put("location_id", hdrObj.get("location_id"));
				cval.put("remark_01", hdrObj.get("remark_01"));
				cval.put("remark_02", hdrObj.get("remark_02"));
				cval.put("created", dateFormat.format(new Date()));
				cval.put("createdby", MyApplication.USER_ID);
				cval.put("updated", dateFormat.format(new Date()));
                cval.put("updatedby", MyApplication.USER_ID);
				
				// The header is inserted first because its row id becomes hdr_id on every detail
				// line.
				long hdr_id = this.db.insert("stk_count_hdr", null, cval);
				// Writes the new row id back into the caller's map. The detail maps in
				// DOC_DETAIL_LIST also get their id and hdr_id below, so a later updateStockCount
				// treats them as existing rows.
				hdrObj.put("id", String.valueOf(hdr_id));
				
				for(int i=0; i<MyApplication.DOC_DETAIL_LIST.size(); i++) {
					
					Map<String, String> dtlObj = MyApplication.DOC_DETAIL_LIST.get(i);
					
					cval = new ContentValues();
					// line_no is 1-based and follows the order of DOC_DETAIL_LIST.
					cval.put("line_no", i+1);
					cval.put("hdr_id", hdr_id);
					cval.put("item_id", dtlObj.get("item_id"));
					// A null or empty location is stored as 0. The same applies to shelf_id below.
					if (dtlObj.get("location_id") != null && !dtlObj.get("location_id").equalsIgnoreCase(""))
					    cval.put("location_id", dtlObj.get("location_id"));
					else cval.put("location_id", 0);

                    if (dtlObj.get("shelf_id") != null && !dtlObj.get("shelf_id").equalsIgnoreCase(""))
                        cval.put("shelf_id", dtlObj.get("shelf_id"));
                    else cval.put("shelf_id", 0);

                    cval.put("uom_id", dtlObj.get("uom_id"));
					cval.put("uom_rate", dtlObj.get("uom_rate"));
					cval.put("qty", dtlObj.get("qty"));
					cval.put("inventory_qty", dtlObj.get("inventory_qty"));
					cval.put("description", dtlObj.get("description"));
					cval.put("remark", dtlObj.get("remark"));
					cval.put("batch_no", dtlObj.get("batch_no"));
					cval.put("expiry_date", dtlObj.get("expiry_date"));
					cval.put("created", dateFormat.format(new Date()));
					cval.put("createdby", MyApplication.USER_ID);
					cval.put("updated", dateFormat.format(new Date()));
                    cval.put("updatedby", MyApplication.USER_ID);

					long dtl_id = this.db.insert("stk_count_dtl", null, cval);
					dtlObj.put("id", String.valueOf(dtl_id));
					dtlObj.put("hdr_id", String.valueOf(hdr_id));
					
				}
				
				cval = new ContentValues();
				// Stores runningNo + 1 for this document type and the selected division. For
				// example, passing 41 stores 42 as the next number. This happens in the same
				// transaction as the inserts, so a rollback leaves the number unchanged.
				cval.put("running_no", runningNo+1);
				this.db.update("document_no", cval, "doc_type='"+dType.toString()+"' AND division_id='"+MyApplication.SELECTED_DIVISION+"'", null);	
                
                cval = new ContentValues();
                cval.put("doc_type", dType.toString());
                cval.put("doc_id", hdr_id);
                // Queues the new header in mobile_sync under the given document type.
                // deleteStockCount removes this entry again.
                this.db.insert("mobile_sync", null, cval);

				db.setTransactionSuccessful();
				
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			} finally {
				if(db != null)
					if(db.isOpen()) {
						db.endTransaction();
					}
			}
		}
		
		// Reached whenever the connection opened, including after a logged exception has rolled
		// the transaction back. true therefore does not mean the rows were saved.
		return true;
	}
	
	public boolean updateStockCount(Map<String, String> hdrObj) {
		if(!this.initDbConnection()) return false;
		
		if (this.db != null) { 
			db.beginTransaction();
			try {
			    
				ContentValues cval = new ContentValues();
			
                String hdr_id = hdrObj.get("id");
                
                cval.put("company_id", hdrObj.get("company_id"));
                cval.put("division_id", hdrObj.get("division_id"));
                cval.put("storekeeper_id", hdrObj.get("storekeeper_id"));
                cval.put("doc_type", "m");
                cval.put("doc_code", hdrObj.get("doc_code"));
                cval.put("doc_date", hdrObj.get("doc_date"));
                cval.put("ref_code", hdrObj.get("ref_code"));
                cval.put("location_id", hdrObj.get("location_id"));
                cval.put("description", hdrObj.get("description"));
                cval.put("remark_01", hdrObj.get("remark_01"));
                cval.put("remark_02", hdrObj.get("remark_02"));
			    cval.put("updated", dateFormat.format(new Date()));
				cval.put("updatedby", MyApplication.USER_ID);
				
			    // The header row is updated in place by its id. Its created fields keep their
			    // first values.
			    this.db.update("stk_count_hdr", cval, "id=" + hdr_id, null);
                
				List<String> ids = new ArrayList<>();
				for(int i=0; i<MyApplication.DOC_DETAIL_LIST.size(); i++) {
					Map<String, String> dtlObj = MyApplication.DOC_DETAIL_LIST.get(i);
					cval = new ContentValues();
					cval.put("line_no", i+1);
                    cval.put("item_id", dtlObj.get("item_id"));
                    if (dtlObj.get("location_id") != null && !dtlObj.get("location_id").equalsIgnoreCase(""))
                        cval.put("location_id", dtlObj.get("location_id"));
                    else cval.put("location_id", 0);

                    if (dtlObj.get("shelf_id") != null && !dtlObj.get("shelf_id").equalsIgnoreCase(""))
                        cval.put("shelf_id", dtlObj.get("shelf_id"));
                    else cval.put("shelf_id", 0);

                    cval.put("uom_id", dtlObj.get("uom_id"));
                    cval.put("uom_rate", dtlObj.get("uom_rate"));
                    cval.put("batch_no", dtlObj.get("batch_no"));
                    cval.put("expiry_date", dtlObj.get("expiry_date"));
                    cval.put("qty", dtlObj.get("qty"));
                    cval.put("description", dtlObj.get("description"));
                    cval.put("remark", dtlObj.get("remark"));

                    // A line counts as already stored if it has either hdr_id or id, and it is
                    // then updated by its id. Only lines with neither are inserted under this
                    // header.
                    if ((dtlObj.get("hdr_id") != null && !dtlObj.get("hdr_id").trim().isEmpty()) || (dtlObj.get("id") != null && !dtlObj.get("id").trim().isEmpty())) {
					    String dtl_id = dtlObj.get("id");
						cval.put("updated", dateFormat.format(new Date()));
						cval.put("updatedby", MyApplication.USER_ID);
                        this.db.update("stk_count_dtl", cval, "id=" + dtl_id, null);
                        ids.add(dtl_id);
					} else {
					    cval.put("hdr_id", hdr_id);
                        cval.put("created", dateFormat.format(new Date()));
                        cval.put("createdby", MyApplication.USER_ID);
					    cval.put("updated", dateFormat.format(new Date()));
					    cval.put("updatedby", MyApplication.USER_ID);

                        long dtl_id = this.db.insert("stk_count_dtl", null, cval);
                        ids.add(String.valueOf(dtl_id));
					}
					
                }

				//DELETE Details that removed from List
				this.db.delete("stk_count_dtl", "id NOT IN (" + TextUtils.join(", ", ids) + ") AND hdr_id = "+hdr_id, null);

				// Cleared only when no exception occurred before this point.
				MyApplication.TO_DELETE_DOC_DETAIL_LIST.clear();
				db.setTransactionSuccessful();
				
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			} finally {
				if(db != null)
					if(db.isOpen()) {
						db.endTransaction();
					}
			}
		}
		
		return true;
	}

	public boolean deleteStockCount(String hdr_id) {
		if(!this.initDbConnection()) return false;
		db.beginTransaction();
		// Header, lines and the sync entry are deleted in one transaction. A failure rolls back
		// all three and returns false.
		try {
		    // Delete Header based on id
			this.db.delete("stk_count_hdr", "id = ?", new String[]{hdr_id});
			// Delete Details based on hdr_id
			this.db.delete("stk_count_dtl", "hdr_id = ?", new String[]{hdr_id});
			// Removes the pending sync entry so the deleted count is not queued any more.
			this.db.delete("mobile_sync", "doc_id = ? AND doc_type = ?", new String[]{hdr_id, DocumentType.IC.toString()});
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		} finally {
			if (this.db != null) {
				if (db.isOpen()) {
					db.endTransaction();
				}
			}
		}
		
		return true;
	}

	public Map<String, String> loadTotalBalQtyByLocationId(String item_id) {
		if(!this.initDbConnection()) return null;
		Cursor cursor = null;
		Map<String, String> map = null;
		try {
            // The location comes from MyApplication.DIVISION_LOCATION_ID, not from a parameter.
            QueryParams qParams = new QueryParams(item_id, MyApplication.DIVISION_LOCATION_ID);
			// SUM adds balance_qty + ob_qty for each row. Rows (5, 2) and (3, 0) give 10. A row
			// where either column is NULL adds nothing. With no matching rows SUM yields NULL, so
			// the map stays null.
			String query = "SELECT SUM(balance_qty+ob_qty) FROM inventory WHERE item_id = ? AND location_id = ?";
			logQuery(query, qParams);
			cursor = this.db.rawQuery(query, qParams.toParams());
			
			while (cursor.moveToNext()) {
				// SUM always returns exactly one row, so this loop runs at most once.
				String balance_qty = cursor.getString(0);
				if(balance_qty != null) {
					map = new HashMap<String, String>();
					map.put("balance_qty", balance_qty);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		} finally {
			closeCursors(cursor);
		}
		
		return map;
	}

	public List<LocationObject> findLocationsByDivision(String issuingId) {
		if(!this.initDbConnection(context)) return null;
        Cursor cursor = null;
        List<LocationObject> locations = new ArrayList<>();

        try {
            String divisionId = issuingId;
            String[] qParams = new String[]{divisionId};
            // The WHERE on dl.division_id drops rows without a division link, so only locations
            // linked to the division are returned.
            String query =  "SELECT l.id, l.code, l.description " +
                            "FROM location l " +
                            "LEFT JOIN division_location dl ON dl.location_id = l.id " +
                            "WHERE dl.division_id = ?";

            logQuery(query, qParams);
            cursor = this.db.rawQuery(query, qParams);

            while(cursor.moveToNext()) {
                LocationObject location = new LocationObject();
                location.setId(cursor.getString(0));
                location.setCode(cursor.getString(1));
                location.setDescription(cursor.getString(2));
                locations.add(location);
            }
        } catch (Exception e) {
            // On error the list collected so far is returned rather than null. null comes only
            // from a failed connection.
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return locations;
	}

	public List<Map<String, String>> loadGRHeaders() {
        if(!this.initDbConnection(context)) return null;
        Cursor cursor = null;
        List<Map<String, String>> headers = new ArrayList<Map<String, String>>();

        try {
            String[] columns = new String[]{"id", "gr_code", "ref_code", "doc_date", "company_id", "description", "division_id", "remark_01", "remark_02"};
            // Newest document date first. Headers on the same date are ordered by id, highest
            // first.
            cursor = this.db.query("gr_pi_hdr", columns, null, null, null, null, "doc_date DESC, id DESC");

            while(cursor.moveToNext()) {
                Map<String, String> item  = new HashMap<>();
                // index must advance in the same order as columns, because item keys are taken
                // from columns[n].
                int index = 0;
                item.put(columns[0], cursor.getString(index++));
                item.put(columns[1], cursor.getString(index++));
                item.put(columns[2], cursor.getString(index++));
                item.put(columns[3], cursor.getString(index++));
                item.put(columns[4], cursor.getString(index++));
                item.put(columns[5], cursor.getString(index++));
                item.put(columns[6], cursor.getString(index++));
                item.put(columns[7], cursor.getString(index++));
                item.put(columns[8], cursor.getString(index++));
                headers.add(item);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return headers;
    }

	public boolean deleteGR(String id) {
        if(!this.initDbConnection(context)) return false;
        this.db.beginTransaction();

        // Header, lines and the sync entry are removed together. A failure rolls back all three
        // and returns false.
        try {
            // Delete Header based on id
            this.db.delete("gr_pi_hdr", "id = ?", new String[]{id});
            // Delete Details based on hdr_id
            this.db.delete("gr_pi_dtl", "hdr_id = ?", new String[]{id});
            this.db.delete("mobile_sync", "doc_id = ? AND doc_type = ?", new String[]{id, DocumentType.GR.toString()});

            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            if (this.db != null) {
                if (db.isOpen()) {
                    this.db.endTransaction();
                }
            }
        }
        return true;
    }

    public Map<String, String> loadGRHeader(String id) {
        if(!this.initDbConnection(context)) return null;
        Cursor cursor = null;
        Map<String, String> items = null;
        try {
            // location_id appears twice. Both positions read the same column, so the map keeps one
            // value.
            String[] columns = new String[]{"id", "gr_code", "ref_code", "doc_date", "company_id", "description",
                    "division_id", "remark_01", "remark_02", "location_id", "userfield_02", "userfield_03",
                    "address_01", "address_02", "address_03", "address_04", "vendor_id", "currency_id", "term_id",
                    "attention", "phone_01", "phone_02", "fax_01", "fax_02", "location_id", "branch_id", "area_id"};

            String selection = "id=" + id;
            cursor = this.db.query("gr_pi_hdr", columns, selection, null, null, null, null);

            // Only the first matching row is used. No row, or an error, gives null.
            if (cursor.moveToNext()) {
                items = new ArrayMap<>();
                for(int i=0; i<columns.length; i++) {
                    items.put(columns[i], cursor.getString(i));
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    public Vector<Map<String, String>> loadGRDetails(String hdr_id) {
        if(!this.initDbConnection()) return null;
        Vector<Map<String, String>> items = null;
        try {
            String[] columns = new String[]{"id", "hdr_id", "line_no", "location_id", "shelf_id", "item_id", "qty", "uom_id", "uom_rate", "description", "remark"};
            // The lines are read with the header id inlined into the selection.
            Cursor cursor = this.db.query("gr_pi_dtl", columns, "hdr_id=" + hdr_id, null, null, null, null);
            int cnt = cursor.getCount();
            cursor.moveToFirst();

            if (cnt > 0) {
                // items stays null when the header has no lines, so callers get null both for "no
                // lines" and for an error.
                items = new Vector<>();
            }

            for (int index = 0; index < cnt; index++) {
                if (cursor.getString(0) != null) {
                    // Each line gets a fresh random key on every load, so the key is not stable
                    // across loads.
                    UUID key = UUID.randomUUID();
                    String uid = String.valueOf(key);
                    Map<String, String> pair = new HashMap<>();
                    pair.put("UUID", uid);

                    int cursorIndex = 0;
                    // 11 must equal columns.length, and column i of the query lands under
                    // columns[i].
                    for (int i = 0; i < 11; i++) {
                        pair.put(columns[i], cursor.getString(cursorIndex++));
                    }

                    // Get Uom Code
                    String uom_id = pair.get("uom_id");
                    String uomcolumn[] = new String[]{"id", "code"};
                    String uomselection = "id=" + uom_id;
                    Cursor uom_cursor = this.db.query("uom", uomcolumn, uomselection, null, null, null, null);
                    if (uom_cursor.moveToFirst())
                        pair.put(UomModel.CONTENT_URI + "/" + "code", uom_cursor.getString(1));

                    uom_cursor.close();

                    // Get Item
                    String item_id = pair.get("item_id");
                    String itemcolumn[] = new String[]{"id", "code", "description", "description1", "description2", "barcode", "dimension"};
                    String itemselection = "id=" + item_id;
                    Cursor item_cursor = this.db.query("item", itemcolumn, itemselection, null, null, null, null);

                    if (item_cursor.moveToFirst()) {
                        int itemIndex = 0;
                        pair.put(ItemModel.CONTENT_URI + "/id", item_cursor.getString(itemIndex++));
                        pair.put(ItemModel.CONTENT_URI + "/code", item_cursor.getString(itemIndex++));
                        pair.put(ItemModel.CONTENT_URI + "/description", item_cursor.getString(itemIndex++));
                        pair.put(ItemModel.CONTENT_URI + "/description1", item_cursor.getString(itemIndex++));
                        pair.put(ItemModel.CONTENT_URI + "/description2", item_cursor.getString(itemIndex++));
                        pair.put(ItemModel.CONTENT_URI + "/barcode", item_cursor.getString(itemIndex++));
                        pair.put(ItemModel.CONTENT_URI + "/dimension", item_cursor.getString(itemIndex++));
                    }
                    item_cursor.close();
                    // Lines are added at the same position as their cursor row.
                    items.add(index, pair);
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (db != null) {
                if (db.isOpen()) {
                    // Closes the whole database connection rather than only the cursor. This
                    // method's finally block never calls endTransaction.
                    db.close();
                }
            }
        }
        return items;
    }

    public List<Map<String, String>> loadVendors(String issuingId) {
        if(!this.initDbConnection(context)) return null;
        Cursor cursor = null;
        List<Map<String, String>> vendors = new ArrayList<>();

        try {
            String[] qParams = new String[]{issuingId};
            // Only active vendors linked to the division are returned, sorted by code. The WHERE
            // on vd keeps out vendors with no link.
            String query =  "SELECT " +
                    "v.id, " +
                    "v.code, " +
                    "v.company_name " +
                    "FROM vendor v " +
                    "LEFT JOIN vendor_division vd " +
                    "ON v.id = vd.vendor_id " +
                    "WHERE vd.division_id = ? " +
                    "AND v.is_active = 1 " +
                    "ORDER BY v.code";

            logQuery(query, qParams);
            cursor = this.db.rawQuery(query, qParams);

            String[] columns = new String[]{"id", "code", "company_name"};
            while(cursor.moveToNext()) {
                Map<String, String> item = new ArrayMap<>();
                for(int i=0; i<columns.length; i++) {
                    item.put(columns[i], cursor.getString(i));
                }
                vendors.add(item);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return vendors;
    }


	/**
	 * Read-side queries for vendors, purchase orders, check-ins, call card balances, products and
	 * locations. Most methods return null when the connection cannot be opened or the query throws, so
	 * callers can tell a failure apart from an empty result.
	 */

    public Map<String, String> loadVendorById(String vendId){
        if(!initDbConnection(context)) return null;
        Map<String, String> data = null;
        Cursor cursor = null;

        try {
            String query = "SELECT v.id, v.code, v.company_name, v.attention, " +
                    "v.currency_id, v.term_id, v.area_id, " +
                    "v.address_01, v.address_02, v.address_03, v.address_04, " +
                    "v.phone_01, v.phone_02, v.fax_01, v.fax_02 " +
                    "FROM vendor v " +
                    "WHERE v.id = ? " +
                    "ORDER BY v.code";
            String[] params = new String[] {vendId};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            // Only the first row is read; the result stays null when no vendor matches.
            while(cursor.moveToNext()){
                data = new ArrayMap<>();
                data.put("id", cursor.getString(0));
                data.put("code", cursor.getString(1));
                data.put("company_name", cursor.getString(2));
                data.put("attention", cursor.getString(3));
                data.put("currency_id", cursor.getString(4));
                data.put("term_id", cursor.getString(5));
                data.put("area_id", cursor.getString(6));
                data.put("address_01", cursor.getString(7));
                data.put("address_02", cursor.getString(8));
                data.put("address_03", cursor.getString(9));
                data.put("address_04", cursor.getString(10));
                data.put("phone_01", cursor.getString(11));
                data.put("phone_02", cursor.getString(12));
                data.put("fax_01",  cursor.getString(13));
                data.put("fax_02", cursor.getString(14));
                break;
            }
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
            data = null;
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return data;
    }

    public List<Map<String, String>> loadPOs(String divId){
        if(!initDbConnection(context)) return null;
        List<Map<String, String>> pos = new ArrayList<>();
        Cursor cursor = null;

        try {
            String query = "SELECT ph.id, ph.doc_code, ph.doc_date, ph.ref_code, v.code, v.company_name " +
                "FROM prch_odr_hdr ph " +
                "LEFT JOIN vendor v ON v.id = ph.vendor_id " +
                "LEFT JOIN gr_pi_hdr grh ON grh.userfield_02 = ph.doc_code " +
                "WHERE ph.division_id = ? AND ph.status = ? AND grh.userfield_02 IS NULL " +
                "ORDER BY ph.doc_date DESC ";
            String[] params = new String[] {divId, "3"};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            while(cursor.moveToNext()){
                Map<String, String> model = new ArrayMap<>();
                model.put("id", cursor.getString(0));
                model.put("doc_code", cursor.getString(1));
                model.put("doc_date", cursor.getString(2));
                model.put("ref_code", cursor.getString(3));
                // Vendor columns are keyed with the VendorModel.CONTENT_URI prefix so they don't
                // collide with the order's own "code"-style keys.
                model.put(VendorModel.CONTENT_URI + "/" + "code", cursor.getString(4));
                model.put(VendorModel.CONTENT_URI + "/" + "company_name", cursor.getString(5));
                pos.add(model);
            }
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
            // A failure returns null rather than the rows read so far.
            pos = null;
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return pos;
    }

    public Map<String, String> loadPOByDocCode(String docCode){
        if(!initDbConnection(context)) return null;
        Map<String, String> data = null;
        Cursor cursor = null;

        try {
            String query = "SELECT ph.id, ph.doc_code, ph.vendor_id, ph.term_id, ph.currency_id, ph.area_id, ph.remark_01, ph.remark_02, " +
                "ph.address_01, ph.address_02, ph.address_03, ph.address_04, ph.attention, ph.phone_01, ph.phone_02, ph.fax_01, ph.fax_02 " +
                "FROM prch_odr_hdr ph " +
                "WHERE ph.doc_code = ? ";
            String[] params = new String[] {docCode};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            // Only the first matching order is used; the result is null when none matches.
            while(cursor.moveToNext()){
                data = new ArrayMap<>();
                data.put("id", cursor.getString(0));
                data.put("doc_code", cursor.getString(1));
                data.put("vendor_id", cursor.getString(2));
                data.put("term_id", cursor.getString(3));
                data.put("currency_id", cursor.getString(4));
                data.put("area_id", cursor.getString(5));
                data.put("remark_01", cursor.getString(6));
                data.put("remark_02", cursor.getString(7));
                data.put("address_01", cursor.getString(8));
                data.put("address_02", cursor.getString(9));
                data.put("address_03", cursor.getString(10));
                data.put("address_04", cursor.getString(11));
                data.put("attention", cursor.getString(12));
                data.put("phone_01", cursor.getString(13));
                data.put("phone_02", cursor.getString(14));
                data.put("fax_01", cursor.getString(15));
                data.put("fax_02", cursor.getString(16));
                break;
            }
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
            data = null;
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return data;
    }

    public Map<String, String> getLastCheckIn(String customerId, String divisionId){
        if (!initDbConnection(context)) return null;
        Map<String, String> data = null;

        String query = "";
        Cursor cursor = null;

        try{

            query = "SELECT id, customer_id, division_id, branch_id, checkin_date, checkout_date " +
                    "FROM location_check_in " +
                    "WHERE customer_id = ? AND division_id = ? " +
                    "ORDER BY checkin_date DESC";
            String[] params = new String[] {customerId, divisionId};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            while(cursor.moveToNext()){
                data = new ArrayMap<>();
                data.put("id", cursor.getString(0));
                data.put("customer_id", cursor.getString(1));
                data.put("division_id", cursor.getString(2));
                data.put("branch_id", cursor.getString(3));
                data.put("checkin_date", cursor.getString(4));
                data.put("checkout_date", cursor.getString(5));
                break;
            }
        } catch (Exception ex) {
            // Unlike the other methods, this logs without the stack trace.
            Log.e(TAG, ex.getMessage());
            data = null;
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return data;
    }

    public List<Map<String, String>> getItemBalHist(String itemId, String customerId, String divisionId){
        if(!initDbConnection()) return null;
        UomObject smallestUom = findSmallestUomByItemId(itemId);
        String query = "";
        Cursor cursor = null;
        List<Map<String, String>> histories = new ArrayList<>();

        try {
            // Each quantity is multiplied by its uom rate and summed, which puts loose and case
            // amounts in one common unit before dividing by the smallest uom's rate.
            query = "SELECT h.doc_date, h.doc_code, d.batch_no, SUM(loose_balance_qty * loose_uom_rate), SUM(case_balance_qty * case_uom_rate), SUM(loose_shelf_qty * loose_uom_rate), SUM(case_shelf_qty * case_uom_rate) " +
                    "FROM call_card_dtl_c d " +
                    "LEFT JOIN call_card_hdr_c h ON h.id = d.hdr_id " +
                    "WHERE d.item_id = ? AND h.customer_id = ? AND h.division_id = ? " +
                    "GROUP BY h.doc_date, h.doc_code, d.batch_no " +
                    "ORDER BY h.doc_date DESC, h.id DESC";
            String[] params = new String[] {itemId, customerId, divisionId};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            while(cursor.moveToNext()){
                Map<String, String> map = new ArrayMap<>();
                map.put("doc_date", cursor.getString(0));
                map.put("doc_code", cursor.getString(1));
                map.put("batch_no", cursor.getString(2));
                int looseBalQty = cursor.getInt(3);
                int caseBalQty = cursor.getInt(4);
                int looseShelfQty = cursor.getInt(5);
                int caseShelfQty = cursor.getInt(6);

                boolean showBal = false;
                boolean showShelf = false;

                // A side is hidden only when both its loose and case sums are negative. If only
                // one is negative, it counts as 0 in the total below.
                if(!((looseBalQty < 0) && (caseBalQty < 0))){
                    showBal = true;
                }

                if(!((looseShelfQty < 0) && (caseShelfQty < 0))){
                    showShelf = true;
                }

                // Rows where both balance and shelf are hidden are left out of the result
                // entirely.
                if(!showBal && !showShelf) continue;

                if(showBal) {
                    int qty = Math.max(looseBalQty, 0) + Math.max(caseBalQty, 0);
                    // If findSmallestUomByItemId returned null, this throws as soon as a row
                    // reaches it, and the whole method returns null.
                    map.put("Balance", MyApplication.formatQty(qty / smallestUom.uomRate()) + " " + smallestUom.getStrUomCode());
                }

                if(showShelf) {
                    int qty = Math.max(looseShelfQty, 0) + Math.max(caseShelfQty, 0);
                    map.put("Shelf", MyApplication.formatQty(qty / smallestUom.uomRate()) + " " + smallestUom.getStrUomCode());
                }
                histories.add(map);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            histories = null;
        } finally {
            if( cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return histories;
    }

    public int countProducts(ProductCriteria criteria){
        if(!initDbConnection()) return 0;

        String query = "";
        Cursor cursor = null;
        int MAX_LIMIT = 0;

        try {
            query = getSearchProductQuery(criteria);
            // Wrapping the grouped query is needed: a plain COUNT(*) on it would give one count
            // per item group instead of a single total.
            query = "SELECT COUNT(*) FROM (" + query + ")";
            String[] params = getSearchProductParams(criteria);
            logQuery(query, params);
            Log.e("Debug", query);
            cursor = db.rawQuery(query, params);
            // The result stays 0 when no row comes back. Errors also return 0, so a 0 can mean
            // either.
            if(cursor.moveToNext()){
                MAX_LIMIT = cursor.getInt(0);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return 0;
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return MAX_LIMIT;
    }

    public List<Map<String, String>> searchProducts(ProductCriteria criteria, int offset, int maxRow){
        if(!initDbConnection()) return null;

        Cursor cursor = null;
        List<Map<String, String>> products = new ArrayList<>();
        try {
            String subQuery = getSearchProductQuery(criteria);
            String query = subQuery;
            // order by 1 sorts by description first
            if(criteria.getOrderBy() == 1){
                query += "ORDER BY i.description, i.code ";
            } else {
                query += "ORDER BY i.code, i.description ";
            }
            // SQLite's "LIMIT offset, count" form. For example, offset 40 and maxRow 20 return
            // rows 41 to 60.
            query += " LIMIT " + offset + ", " + maxRow;
            String[] params = getSearchProductParams(criteria);
            logQuery(query, params);
            cursor = db.rawQuery(query, params);

            while (cursor.moveToNext()){
                Map<String, String> product = new ArrayMap<>();
                product.put("id", cursor.getString(0));
                product.put("code", cursor.getString(1));
                product.put("description", cursor.getString(2));
                product.put("description1", cursor.getString(3));
                product.put("description2", cursor.getString(4));
                product.put("dimension", cursor.getString(5));
                products.add(product);
            }
        } catch (Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
            products = null;
        } finally {
            if(cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return products;
    }

    /**
     * Every fragment ends with a space, so searchProducts can add ORDER BY and countProducts can
     * wrap the result.
     */
    private String getSearchProductQuery(ProductCriteria criteria){
        boolean locationFilter = criteria.getLocationId() != null && criteria.isShowStock();
        String locationQuery = "LEFT JOIN inventory inv ON i.id = inv.item_id AND inv.location_id = ? ";
        boolean keywordFound = criteria.getKeyword() != null && criteria.getKeyword().trim().length() > 0;
        List<String> barcodeItemId = this.getItemIdByBarcode(criteria.getKeyword());


        // The WHERE test on id.division_id drops items that have no item_division row, so the LEFT
        // JOIN acts as an inner join.
        String query = "SELECT i.id, i.code, i.description, i.description1, i.description2, i.dimension " +
                (locationFilter ? ", SUM(balance_qty+ob_qty) as invBal " : "") +
                "FROM item i " +
                "LEFT JOIN item_division id ON id.item_id = i.id " +
                (!locationFilter ? "" : locationQuery) +
                "WHERE id.division_id = ? " +
                "AND id.useryesno_01 <> 1 ";

        if(keywordFound){
            String inClause = "";
            if(barcodeItemId.size() > 0){
                // Ids found by exact barcode match are added with OR, so they match even when
                // their code and description lack the keyword.
                inClause = "OR i.id IN (" + TextUtils.join(",", barcodeItemId) + ")";
            }

            query += "AND (i.code like '%' || ? || '%' OR i.description like '%' || ? || '%' " + inClause + ") ";
        }

        if(criteria.getGroup1Ids().size() > 0){
            query += "AND i.item_group_id IN (" + placeholders(criteria.getGroup1Ids().size()) + ") ";
        }

        if(criteria.getGroup2Ids().size() > 0){
            query += "AND i.item_group_01_id IN (" + placeholders(criteria.getGroup2Ids().size()) + ") ";
        }

        if(criteria.getGroup3Ids().size() > 0){
            query += "AND i.item_group_02_id IN (" + placeholders(criteria.getGroup3Ids().size()) + ") ";
        }

        if(!criteria.isShowServiceItem()){
            query += "AND i.type <> 's' ";
        }

        // One row per item, so the COUNT(*) in countProducts counts items, not inventory rows.
        query += "GROUP BY i.id ";

        if(locationFilter){
            // Items with no positive stock at the chosen location are dropped. This happens only
            // when a location is set and stock is shown.
            query += "HAVING invBal > 0 ";
        }

        return query;
    }

    /**
     * The order here must match the order of the "?" marks in getSearchProductQuery: location (in
     * the JOIN), division, keyword twice, then group 1, 2 and 3 ids. Barcode item ids are written
     * into the SQL text, so they take no parameter here.
     */
    private String[] getSearchProductParams(ProductCriteria criteria){
        List<String> params = new ArrayList<>();
        // Uses the same condition as locationFilter. If only one side changes, the parameters
        // shift by one and every later value binds to the wrong "?".
        if(criteria.getLocationId() != null && criteria.isShowStock()){
            params.add(String.valueOf(criteria.getLocationId()));
        }
        params.add(String.valueOf(criteria.getDivisionId()));
        if(criteria.getKeyword() != null && criteria.getKeyword().trim().length() > 0){
            // The keyword is bound untrimmed, while the checks above only use its trimmed length.
            params.add(criteria.getKeyword());
            params.add(criteria.getKeyword());
        }
        for(Object groupId : criteria.getGroup1Ids()) params.add(String.valueOf(groupId));
        for(Object groupId : criteria.getGroup2Ids()) params.add(String.valueOf(groupId));
        for(Object groupId : criteria.getGroup3Ids()) params.add(String.valueOf(groupId));
        return params.toArray(new String[0]);
    }

    /**
     * For example, count 3 gives "?, ?, ?". Callers only use it when the count is above 0, because
     * an empty IN () list is not valid SQL.
     */
    private static String placeholders(int count){
        return TextUtils.join(", ", Collections.nCopies(count, "?"));
    }

    protected List<String> getItemIdByBarcode(String barcode){
        List<String> itemIds = new ArrayList<>();

        // A null or blank keyword gives an empty list, so no IN clause is built.
        if(barcode == null || barcode.trim().length() <= 0){
            return itemIds;
        }

        String[] params = {barcode, barcode};
        // UNION removes duplicates when the same id matches in both the item table and the barcode
        // table.
        Cursor cursor = db.rawQuery("SELECT id FROM item WHERE barcode = ? UNION " +
                "SELECT item_id FROM item_barcode WHERE barcode = ? ", params);

        while(cursor.moveToNext()){
            itemIds.add(cursor.getString(0));
        }
        cursor.close();
        return itemIds;
    }

    public Map<String, String> findItemGroupById(String id){
        String[] columns = {"id", "code", "description"};
        String[] selectionArgs = {id};

        return queryForMap("item_group", columns,"id = ?", selectionArgs, null);
    }

    public Map<String, String> findItemGroup1ById(String id){
        String[] columns = {"id", "code", "description"};
        String[] selectionArgs = {id};

        return queryForMap("item_group_1", columns,"id = ?", selectionArgs, null);
    }

    public Map<String, String> findItemGroup2ById(String id){
        String[] columns = {"id", "code", "description"};
        String[] selectionArgs = {id};

        return queryForMap("item_group_2", columns,"id = ?", selectionArgs, null);
    }

    public List<Map<String, String>> findLocations(){
        return queryForModels("location", new String[] {"id", "code", "description" }, null, new String[]{},  null);
    }

    public List<Map<String, String>> findLocationsByDivisionId(String divisionId){
        if(!initDbConnection()) return null;

        Cursor cursor = null;
        List<Map<String, String>> locations = new ArrayList<>();

        try {
            String query = "SELECT l.id, l.code, l.description " +
                    "FROM location l " +
                    "LEFT JOIN division_location dl ON dl.location_id = l.id " +
                    "WHERE dl.division_id = ? ";
            String[] params = new String[]{divisionId};
            logQuery(query, params);
            cursor = db.rawQuery(query, params);
            while(cursor.moveToNext()){
                Map<String, String> location = new ArrayMap<>();
                location.put("id", cursor.getString(0));
                location.put("code", cursor.getString(1));
                location.put("description", cursor.getString(2));
                locations.add(location);
            }
        } catch (Exception ex){
            // On failure this returns the locations read so far, possibly none, instead of null.
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return locations;
    }


    public List<Map<String, String>> findLocationsByUserDivisionId(String divisionId, boolean showAll) {
        if (!initDbConnection()) {
            return null;
        }
        // Null means no connection or a query error. An empty list means no matching locations.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Cursor data = null;
        String sql = "SELECT l.id, l.code, l.description FROM location l "
                + "LEFT JOIN division_location dl ON l.id = dl.location_id "
                + "WHERE dl.division_id = ? AND (l.is_stock_location = 1 OR l.is_consignment = 1) "
                + "UNION "
                + "SELECT l.id, l.code, l.description FROM user_division ud "
                + "LEFT JOIN location l ON (ud.usernumber_01 = l.id OR ud.usernumber_02 = l.id) "
                + "WHERE ud.division_id = ? "
                + (showAll ? "AND (l.is_stock_location = 1 OR l.is_consignment = 1) " : "");
        // The same divisionId fills both placeholders, one per UNION branch.
        String[] params = new String[] { divisionId, divisionId };

        try {
            logQuery(sql, params);
            data = db.rawQuery(sql, params);

            while (data.moveToNext()) {
                Map<String, String> map = new ArrayMap<String, String>();

                map.put("id", data.getString(0));
                map.put("code", data.getString(1));
                map.put("description", data.getString(2));

                list.add(map);
            }

            return list;
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        } finally {
            closeCursors(data);
        }
    }

    public List<Map<String, String>> findSalesReturn(String divisionId, String fromDate, String toDate, String division) {
        String sql = "SELECT h.id, h.doc_code, h.doc_date, h.status, h.tax_amt, "
                + "h.net_amt, c.code, c.company_name, b.code, b.name "
                + "FROM sales_ret_hdr h "
                + "LEFT JOIN customer c ON c.id = h.customer_id "
                + "LEFT JOIN customer_branch b ON b.id = h.branch_id "
                + "WHERE h.division_id = ? AND date(h.doc_date) >= ? AND date(h.doc_date) <= ? "
                + (division != null ? "AND h.userfield_01 = ? " : "")
                + "AND h.salesman_id = ?";

        // Argument order must match the placeholders: division id, from date, to date, the
        // optional userfield_01 value, then the user id. With division null there are 4 arguments,
        // otherwise 5.
        QueryParams params = new QueryParams(divisionId, fromDate, toDate);
        if (division != null) {
            params.addParam(division);
        }
        params.addParam(MyApplication.USER_ID);

        return queryForListMap(
                sql,
                params.toParams(),
                cursor -> {
                    Map<String, String> map = new ArrayMap<>();

                    map.put("id", cursor.getString(0));
                    map.put("doc_code", cursor.getString(1));
                    map.put("doc_date", cursor.getString(2));
                    map.put("status", cursor.getString(3));
                    map.put("tax_amt", cursor.getString(4));
                    map.put("net_amt", cursor.getString(5));
                    // Keys are prefixed with each model's CONTENT_URI because the customer and the
                    // branch both have a code column.
                    map.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(6));
                    map.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(7));
                    map.put(CustomerBranchModel.CONTENT_URI + "/code", cursor.getString(8));
                    map.put(CustomerBranchModel.CONTENT_URI + "/name", cursor.getString(9));

                    return map;
                }
        );
    }

    public Map<String, String> loadUomById(String id) {
        return queryForMap(
                "uom",
                new String[] { "id", "code", "description" },
                "id = ?",
                new String[]{ id },
                null
        );
    }

    public boolean isSynced(String docId, String docType) {
        if (!initDbConnection()) {
            return true;
        }

        Cursor data = null;
        boolean result = false;
        try {
            QueryParams params = new QueryParams(docId, docType);
            String sql = "SELECT id FROM mobile_sync WHERE doc_id = ? AND doc_type = ?";
            logQuery(sql, params);
            data = db.rawQuery(sql, params.toParams());

            // True only when mobile_sync has no row for this doc_id and doc_type pair. A query
            // error gives false, but a failed connection gives true.
            result = data.moveToNext() ? false : true;
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = false;
        } finally {
            closeCursors(data);
        }

        return result;
    }

    /**
     * Does not open the connection itself, so db must already be open. One Date feeds every field:
     * print_date gets the timestamp, while created and updated get only the date.
     */
    protected void addPrintHist(String docId, String docType, String type) {
        Date curDate = new Date();
        String curDateStr = MyApplication.getSaveDate(curDate);
        String curTimeStr = MyApplication.getSaveTimestamp(curDate);

        ContentValues cv = new ContentValues();

        cv.put("doc_id", docId);
        cv.put("doc_type", docType);
        cv.put("type", type);
        cv.put("print_date", curTimeStr);

        cv.put("createdby", MyApplication.USER_ID);
        cv.put("updated", curDateStr);
        cv.put("updatedby", MyApplication.USER_ID);
        cv.put("created", curDateStr);

        db.insert("mobile_print_hist", null, cv);
    }

    public void logError(String tag, String msg) {
        log("E", tag, msg);
    }

    public void logDebug(String tag, String msg) {
        log("D", tag, msg);
    }

    public void logWarning(String tag, String msg) {
        log("W", tag, msg);
    }

    /**
     * The result of initDbConnection is ignored. Any exception, including a failed connection, is
     * caught and sent to logcat so that writing a log row never reaches the caller.
     */
    private void log(String type, String tag, String msg) {
        initDbConnection();
        try {
            ContentValues cv = new ContentValues();
            cv.put("date", dateFormat.format(new Date()));
            cv.put("type", type);
            cv.put("tag", tag);
            cv.put("message", msg);

            db.insert("mobile_app_log", null, cv);
        } catch(Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    public void purgeAppLog(){
        initDbConnection();
        try {
            // Compared as text against a UTC YYYY-MM-DD day seven days back, so this only trims
            // correctly if dateFormat writes a year-first form that sorts as text.
            db.execSQL(
                    "DELETE FROM mobile_app_log "
                            + "WHERE date < date('now', '-7 day')"
            );
        } catch(Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /*
    **
    *  Query For: Map<String, String>
    ** */
    @Deprecated
    protected Map<String, String> queryForMap(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        Map<String, String> result = null;
        try {
            data = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
            int rX = 0;
            if(data.moveToNext()) {
                result = new ArrayMap<String, String>();

                for(String col : columns) {
                    result.put(col, data.getString(rX++));
                }
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }
        return result;
    }

    @Deprecated
    protected Map<String, String> queryForMap(String query, String[] args, DbParser<Map<String, String>> parser) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        Map<String, String> result = null;
        try {
            logQuery(query, args);
            data = db.rawQuery(query, args);
            if(data.moveToNext()) {
                // The parser sees only the first row, with the cursor already moved onto it.
                result = parser.parse(data);
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }
        return result;
    }

    /*
    **
    *  Query For: List<Map<String, String>>
    ** */
    @Deprecated
    protected List<Map<String, String>> queryForListMap(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        try {
            data = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
            while(data.moveToNext()) {
                int rX = 0;
                Map<String, String> map = new ArrayMap<String, String>();
                for(String col : columns) {
                    map.put(col, data.getString(rX++));
                }
                result.add(map);
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }
        return result;
    }

    @Deprecated
    protected List<Map<String, String>> queryForListMap(String query, String[] args, DbParser<Map<String, String>> parser) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        try {
            logQuery(query, args);
            data = db.rawQuery(query, args);
            while(data.moveToNext()) {
                result.add(parser.parse(data));
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }
        return result;
    }

    /*
     **
     *  Query For: Map<String, String>
     ** */
    protected Map<String, String> queryForModel(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return queryForModel(
                table,
                columns,
                selection,
                selectionArgs,
                orderBy,
                new MapDbParser(columns)
        );
    }

    /**
     * Null covers no row, no connection and a query error alike.
     */
    protected <T> T queryForModel(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, DbParser<T> parser) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        T result = null;
        try {
            data = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
            if(data.moveToNext()) {
                result = parser.parse(data);
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }
        return result;
    }

    protected <T> T queryForModel(String query, String[] args, DbParser<T> parser) {
        return queryForModel(query, args, parser, false);
    }

    protected <T> T queryForModel(String query, String[] args, DbParser<T> parser, boolean debug) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        T result = null;
        try {
            logQuery(query, args, debug);
            data = db.rawQuery(query, args);
            if(data.moveToNext()) {
                result = parser.parse(data);
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }
        // Runs even when result is null, so debug output also shows misses.
        logResults(result, debug);
        return result;
    }

    /*
    **
    *  Query For: List<Map<String, String>>
    ** */
    protected List<Map<String, String>> queryForModels(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return queryForModels(
                table,
                columns,
                selection,
                selectionArgs,
                orderBy,
                new MapDbParser(columns)
        );
    }

    protected <T> List<T> queryForModels(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, DbParser<T> parser) {
        return queryForModels(table, columns, selection, selectionArgs, orderBy, parser, false);
    }
    protected <T> List<T> queryForModels(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, DbParser<T> parser, boolean debug) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        List<T> result = new ArrayList<T>();
        try {
            data = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
            while(data.moveToNext()) {
                result.add(parser.parse(data));
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }

        logResults(result, debug);
        return result;
    }

    protected <T> List<T> queryForModels(String query, String[] args, DbParser<T> parser) {
        return queryForModels(query, args, parser, false);
    }

    /**
     * On an error partway through, the rows already parsed are dropped and null is returned.
     */
    protected <T> List<T> queryForModels(String query, String[] args, DbParser<T> parser, boolean debug) {
        if(!initDbConnection()) {
            return null;
        }
        Cursor data = null;
        List<T> result = new ArrayList<T>();
        try {
            logQuery(query, args, debug);
            data = db.rawQuery(query, args);
            while(data.moveToNext()) {
                result.add(parser.parse(data));
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            result = null;
        } finally {
            closeCursors(data);
        }
        logResults(result, debug);
        return result;
    }

    protected <T> T queryForModel(String query, String[] args, Function<Cursor, T> parser) {
        return queryForModel(query, args, (DbParser<T>) parser::apply);
    }

    protected <T> List<T> queryForModels(String query, String[] args, Function<Cursor, T> parser) {
        return queryForModels(query, args, (DbParser<T>) parser::apply);
    }

    protected Map<String, String> queryForMap(String query, String[] args, Function<Cursor, Map<String, String>> parser) {
        return queryForMap(query, args, (DbParser<Map<String, String>>) parser::apply);
    }

    protected List<Map<String, String>> queryForListMap(String query, String[] args, Function<Cursor, Map<String, String>> parser) {
        return queryForListMap(query, args, (DbParser<Map<String, String>>) parser::apply);
    }

    /*
    **
    *   Query: For Row by Row execute
    * */
    protected void queryForExecute(String query, String[] args, DbExecutor executor) {
        queryForExecute(query, args, executor, false);
    }

    /**
     * An exception from the executor is logged and ends the loop. Rows handled before it are not
     * undone.
     */
    protected void queryForExecute(String query, String[] args, DbExecutor executor, boolean debug) {
        if(!initDbConnection()) {
            return;
        }
        Cursor data = null;
        try {
            logQuery(query, args, debug);
            data = db.rawQuery(query, args);
            while(data.moveToNext()) {
                executor.execute(data);
            }
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            closeCursors(data);
        }
    }


    /*
     **
     *   Query: Count / Exists
     * */
    protected int count(String query, String[] args) {
        return count(query, args, false);
    }
    protected int count(String query, String[] args, boolean debug) {
        if(!initDbConnection()) {
            return 0;
        }
        Cursor data = null;
        int count = 0;
        try {
            logQuery(query, args, debug);
            data = db.rawQuery(query, args);
            // Unlike countQuery, a SQLException is rethrown to the caller. The finally call then
            // does nothing because closeCursors skips closed cursors.
            count = data.moveToNext() ? data.getInt(0) : 0;
        } catch(SQLException ex) {
            closeCursors(data);
            throw ex;
        } finally {
            closeCursors(data);
        }
        logResults(count, debug);
        return count;
    }

    protected boolean existsQuery(String query, String[] args) {
        if(!initDbConnection()) {
            return false;
        }
        Cursor data = null;
        boolean exists = false;
        try {
            // The query must be a single SELECT with no trailing semicolon, since it is wrapped as
            // a subquery. EXISTS yields 1 or 0.
            data = db.rawQuery("SELECT EXISTS("+query+")", args);
            exists = data.moveToNext() ? data.getInt(0) == 1 : false;
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            exists = false;
        } finally {
            closeCursors(data);
        }
        return exists;
    }

    protected int countQuery(String query, String[] args) {
        if(!initDbConnection()) {
            return 0;
        }
        Cursor data = null;
        int count = 0;
        try {
            data = db.rawQuery(query, args);
            // Errors are swallowed, so 0 means either no count row or a failed query.
            count = data.moveToNext() ? data.getInt(0) : 0;
        } catch(Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            count = 0;
        } finally {
            closeCursors(data);
        }
        return count;
    }

    /*
     **
     *   Query: UTILS Methods
     * */
    protected void closeCursors(Cursor... cursors) {
        // Accepts null entries and already closed cursors, so it may be called more than once on
        // the same cursor.
        for(Cursor cur : cursors) {
            if(cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
    }

    /**
     * Does not open the connection. The caller owns the returned cursor and must close it.
     */
    protected Cursor query(QueryBuilder builder) {
        String query = builder.getQuery();
        String[] args = builder.getParams();
        logQuery(query, args);

        return db.rawQuery(query, args);
    }

    /**
     * For example, 3 gives "?,?,?" and 0 gives an empty string.
     */
    protected String inPlaceholders(int count) {
        List<String> placeholders = new ArrayList<String>();
        for(int rX = 0; rX < count; rX++) {
            placeholders.add("?");
        }
        return TextUtils.join(",", placeholders);
    }

    /**
     * Columns are read by position from index 0, so their order must match the cursor's select
     * list.
     */
    protected void map(Cursor data, Map<String, String> map, String[] columns) {
        int rX = 0;
        for(String col : columns) {
            map.put(col, data.getString(rX++));
        }
    }

    /**
     * For example, ["a = ?", "b = ?"] gives "WHERE a = ? AND b = ?". Conditions are joined without
     * parentheses, so one that contains OR must bring its own.
     */
    protected String where(List<String> conditions) {
        if(conditions.isEmpty()) {
            return "";
        } else {
            return "WHERE " + String.join(" AND ", conditions);
        }
    }

	// The legacy screens' forms: a context first, HashMap and Vector results.

	public ArrayList<ReasonObject> loadReasonsByType(Context context, String type) {
		return toArrayList(loadReasonsByType(type));
	}

	public Vector<HashMap<String, String>> loadOutstandingDebtorTrans(Context context, String customerId, String sort) {
		return (Vector<HashMap<String, String>>) loadOutstandingDebtorTrans(context, customerId, "0", sort);
	}

	public Vector<HashMap<String, String>> loadPartialSalesHeaderByCust(Context context, String customerId) {
		return toHashMaps(loadPartialSalesHeaderByCust(customerId), new Vector<>());
	}

	public Vector<HashMap<String, String>> loadPartialPaymentHeaderByCust(Context context, String customerId, boolean voided) {
		return toHashMaps(loadPartialPaymentHeaderByCust(customerId, voided), new Vector<>());
	}

	public ArrayList<CustomerCategoryObject> loadCustomerCategory(Context context) {
		return toArrayList(loadCustomerCategory());
	}

	public ArrayList<AreaObject> loadArea(Context context) {
		return toArrayList(loadArea());
	}

	public ArrayList<CustomerCategory1Object> loadCustomerCategory1(Context context) {
		return toArrayList(loadCustomerCategory1());
	}

	public ArrayList<CustomerCategory2Object> loadCustomerCategory2(Context context) {
		return toArrayList(loadCustomerCategory2());
	}

	/**
	 * At most limit rows of loadCustomerVisitHistory.
	 */
	public Vector<?> loadCustomerVisitHistory(Context context, int limit, Date fromDate, Date toDate) {
		List<?> rows = loadCustomerVisitHistory(fromDate, toDate);
		return rows == null ? null : new Vector<>(rows.subList(0, Math.min(limit, rows.size())));
	}

	/**
	 * showAll 0 keeps the division's headers only.
	 */
	public Vector<HashMap<String, String>> loadPartialCallCardHeaderByStatus(Context context, String divisionId, int showAll, String orderType) {
		return loadPartialCallCardHeaderByStatusCust(context, divisionId, showAll, null, orderType);
	}

	public Vector<HashMap<String, String>> loadPartialCallCardHeaderByStatusCust(Context context, String divisionId, int showAll, String customerId, String orderType) {
		return toHashMaps(loadPartialCallCardHeaderByStatus(divisionId, showAll != 0, orderType, customerId, false), new Vector<>());
	}

	public boolean insertLocationCheckIn(Context context, Map<String, String> headers, DocumentType type) throws Exception {
		return insertLocationCheckIn(context, headers, new ArrayList<>(), type);
	}

	public boolean updateLocationCheckOut(Context context, Map<String, String> headers, DocumentType type) throws Exception {
		return updateLocationCheckOut(context, headers, new ArrayList<>(), type);
	}

	public int loadUnreadMobileBulletin(Context context) {
		return loadUnreadMobileBulletin();
	}

	public HashMap<String, String> loadUserProfileById(Context context, String id) {
		return toHashMap(loadUserProfileById(id));
	}

	public HashMap<String, String> loadProductById(Context context, String id) {
		return toHashMap(loadProductById(id));
	}

	public HashMap<String, String> loadItemUOMById(Context context, String uomId, String itemId) {
		return toHashMap(loadItemUOMById(uomId, itemId));
	}

	/**
	 * The price without a customer category ("0").
	 */
	public HashMap<String, String> loadItemPrice(Context context, String itemId, String uomId, String priceGroupId, String currencyId) {
		return loadItemPrice(context, itemId, uomId, priceGroupId, "0", currencyId);
	}

	public HashMap<String, String> loadReferInvoice(Context context, String id) {
		return toHashMap(loadReferInvoice(id));
	}

	public HashMap<String, String> loadUserDivisionLocation(Context context, String userId, String divisionId) {
		return toHashMap(loadUserDivisionLocation(userId, divisionId));
	}

	public HashMap<String, String> loadUserDivisionBadLocation(Context context, String userId, String divisionId) {
		return toHashMap(loadUserDivisionBadLocation(userId, divisionId));
	}

	public Vector<HashMap<String, String>> loadOverDueBillsBySalesman(Context context, String customerId, String salesmanId, String sort, int numOfC) {
		return toHashMaps(loadOverDueBillsBySalesman(customerId, salesmanId, sort, numOfC), new Vector<>());
	}

	/**
	 * At most limit rows of the day's route plan.
	 */
	public Vector<?> loadRoutePlan(Context context, int limit, int year, int month, int day) {
		List<?> rows = loadRoutePlan(context, year, month, day);
		return rows == null ? null : new Vector<>(rows.subList(0, Math.min(limit, rows.size())));
	}

	/**
	 * The item's balance (balance_qty, reserved_qty) at the location.
	 */
	public HashMap<String, String> loadTotalBalQtyByItemIdByLocationId(Context context, String itemId, String locationId) {
		return toHashMap(findInvBalByLocationId(itemId, locationId));
	}

	public HashMap<String, String> loadTotalBalQtyByItemId(Context context, String itemId, String locationId) {
		return loadTotalBalQtyByItemIdByLocationId(context, itemId, locationId);
	}

	/**
	 * The balance (balance_qty, reserved_qty) of one inventory row.
	 */
	public HashMap<String, String> loadTotalBalQtyByItemIdByInventoryId(Context context, String itemId, String inventoryId) {
		return toHashMap(findInvBalByInvId(inventoryId));
	}

	/**
	 * The user's id, or "" when the name and MD5 password match no user.
	 */
	public String checkUsernamePassword(Context context, String username, String password) {
		String id = findUserByCredentials(username, password);
		return id == null ? "" : id;
	}

	public Map<String, String> loadAllSystemSettings() {
		return SFADatabase.getDao(SysSettingDb.class).loadAll();
	}

	public HashMap<String, String> loadCheckInInfo(Context context, String id) {
		return toHashMap(getCheckInInfo(id));
	}

	public Vector<?> loadLocationCheckIn(Context context, String divisionId) {
		return loadLocationCheckInByCust(context, divisionId, null);
	}

	public Vector<?> loadLocationCheckInByCust(Context context, String divisionId, String customerId) {
		return toHashMaps(findLocationCheckIn(divisionId, false, customerId), new Vector<>());
	}

	/**
	 * A visit on the route plan needs no reason.
	 */
	public List<ReasonObject> loadReasonWithRouteplan(Context context) {
		return findCheckInReasons(true);
	}

	public List<ReasonObject> loadReasonWithoutRouteplan(Context context) {
		return findCheckInReasons(false);
	}

	/**
	 * Removes an unsent call card: header, lines and its sync entry, all or none.
	 */
	public boolean deleteCallCard(Context context, String id) {
		if (!initDbConnection()) {
			return false;
		}
		db.beginTransaction();
		try {
			String[] args = {id};
			db.delete("call_card_dtl", "hdr_id = ?", args);
			db.delete("call_card_hdr", "id = ?", args);
			db.delete("mobile_sync", "doc_id = ? AND doc_type = 'CC'", args);
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Currencies whose code or description holds the keyword, by code.
	 */
	public Vector<HashMap<String, String>> searchCurrency(Context context, String keyword) {
		String like = "%" + (keyword == null ? "" : keyword.trim()) + "%";
		return toHashMaps(queryForListMap("SELECT id, code, description, symbol FROM currency WHERE code LIKE ? OR description LIKE ? ORDER BY code",
				new String[]{like, like}, c -> {
					Map<String, String> row = new HashMap<>();
					for (int i = 0; i < c.getColumnCount(); i++) {
						row.put(c.getColumnName(i), c.getString(i));
					}
					return row;
				}), new Vector<>());
	}

	public Vector<?> loadAllBulletin(Context context, String divisionId) {
		return toHashMaps(new MobileBulletinDb(context).loadBulletin(divisionId), new Vector<>());
	}

	public boolean setIsRead(Context context, String id) {
		return new MobileBulletinDb(context).updateIsRead(id);
	}

	public HashMap<String, String> loadMobileBulletinById(Context context, String id) {
		return toHashMap(new MobileBulletinDb(context).findBulletin(id));
	}

	public Vector<?> loadPhotoByBulletinId(Context context, String id) {
		return toHashMaps(new MobileBulletinDb(context).findBulletinPhotos(id), new Vector<>());
	}

	public HashMap<String, String> loadPaymentHeaderById(Context context, String id) {
		return toHashMap(new CollectionDb(context).findById(id));
	}

	public <M extends Map<String, String>> Vector<M> loadPaymentDetailsById(Context context, String id) {
		return toVector(new CollectionDb(context).findDetailsByHdrId(id));
	}

	/**
	 * The division's payments, voided ones or the others.
	 */
	public Vector<HashMap<String, String>> loadPartialPaymentHeader(Context context, String divisionId, boolean voided) {
		return toHashMaps(new CollectionDb(context).findCollections(divisionId, false, null, voided), new Vector<>());
	}

	/**
	 * The legacy collection screens take no photos: a new payment has none, an edited one keeps its own.
	 */
	public boolean insertPayment(Context context, Map<String, String> payment, DocumentType type, int runningNo, String id, String remark) throws Exception {
		return new CollectionDb(context).insertPayment(payment, new ArrayList<>(), type, runningNo, id, remark);
	}

	public boolean updatePayment(Context context, Map<String, String> payment) {
		CollectionDb collectionDb = new CollectionDb(context);
		return collectionDb.updatePayment(payment, collectionDb.getDebtorPaymentImages(payment.get("id")));
	}

	public HashMap<String, String> loadReturnHeaderById(Context context, String id) {
		return toHashMap(new SalesReturnDb(context).findById(id));
	}

	public <M extends Map<String, String>> Vector<M> loadReturnDetailsById(Context context, String id) {
		return toVector(new SalesReturnDb(context).findDetailsByHdrId(id));
	}

	/**
	 * The document number's id (document_no.id) is the one that advances. The legacy return
	 * screens take no photos: with none listed, the lines get none.
	 */
	public boolean insertReturn(Context context, Map<String, String> header, DocumentType type, int runningNo, String id, String remark) throws Exception {
		MyApplication.PHOTOS = MyApplication.PHOTOS == null ? new ArrayList<>() : MyApplication.PHOTOS;
		return new SalesReturnDb(context).insert(header, null, id);
	}

	public boolean updateReturn(Context context, Map<String, String> header) throws Exception {
		MyApplication.PHOTOS = MyApplication.PHOTOS == null ? new ArrayList<>() : MyApplication.PHOTOS;
		return new SalesReturnDb(context).update(header, null);
	}

	public int loadCalcCollectionSetting(Context context) {
		return sysSettings.isMoCalCollection() ? 1 : 0;
	}

	public int loadAllowAboveUnitPriceSetting(Context context) {
		return sysSettings.isMoIsAboveUnitPrice() ? 1 : 0;
	}

	public int loadEditSalesReturnPriceSettingSystemWide(Context context) {
		return sysSettings.isMoEditSalesRetPrice() ? 1 : 0;
	}

	public String getPromoType(String promoId) {
		Map<String, String> promo = loadPromoHdrById(promoId);
		return promo == null ? null : promo.get("promotion_type");
	}

	public List<String> loadSinglePromotions(Context context, String customerId) {
		return new PromoDb(context).findSingleItemPromotions(customerId);
	}

	/**
	 * The criteria of the legacy summary screens: the selected division, the day (month 0-based)
	 * and the order type.
	 */
	private static SummaryCriteria summaryCriteria(int year, int month, int day, String orderType) {
		SummaryCriteria criteria = new SummaryCriteria();
		criteria.setDivisionId(MyApplication.SELECTED_DIVISION);
		criteria.setDate(MyApplication.getSaveDate(year, month, day));
		criteria.setOrderType(orderType);
		return criteria;
	}

	public HashMap<String, String> loadTotalSalesAmount(Context context, int year, int month, int day, String orderType) {
		return toHashMap(findTotalSales(summaryCriteria(year, month, day, orderType)));
	}

	public Vector<HashMap<String, String>> loadTotalSalesByCust(Context context, int year, int month, int day, String orderType) {
		return toHashMaps(findSalesByCust(summaryCriteria(year, month, day, orderType)), new Vector<>());
	}

	/**
	 * salesType: "c" cash or "r" credit; any other value takes both.
	 */
	public HashMap<String, String> loadTotalSalesAmountBySLSType(Context context, int year, int month, int day, String orderType, String salesType) {
		SummaryCriteria criteria = summaryCriteria(year, month, day, orderType);
		criteria.setSalesType(salesType);
		return toHashMap(findTotalSales(criteria));
	}

	public Vector<HashMap<String, String>> loadTotalSalesBySLSType(Context context, int year, int month, int day, String orderType, String salesType) {
		SummaryCriteria criteria = summaryCriteria(year, month, day, orderType);
		criteria.setSalesType(salesType);
		return toHashMaps(findSalesByCust(criteria), new Vector<>());
	}

	public Vector<HashMap<String, String>> loadTotalSalesByItem(Context context, int year, int month, int day, String orderType, String groupBy) {
		SummaryCriteria criteria = summaryCriteria(year, month, day, orderType);
		criteria.setGroupBy(groupBy);
		return toHashMaps(findSalesByItem(criteria), new Vector<>());
	}

	public Vector<HashMap<String, String>> loadTotalSalesByItemGroup(int year, int month, int day, String orderType, String groupBy) {
		SummaryCriteria criteria = summaryCriteria(year, month, day, orderType);
		criteria.setGroupBy(groupBy);
		return toHashMaps(findSalesByItemGroup(criteria), new Vector<>());
	}

	public HashMap<String, String> loadTotalSRAmount(Context context) {
		SummaryCriteria criteria = new SummaryCriteria();
		criteria.setDivisionId(MyApplication.SELECTED_DIVISION);
		return toHashMap(findTotalReturn(criteria));
	}

	public Vector<HashMap<String, String>> loadTotalSRByCust(Context context) {
		SummaryCriteria criteria = new SummaryCriteria();
		criteria.setDivisionId(MyApplication.SELECTED_DIVISION);
		return toHashMaps(findSalesReturnsByCust(criteria), new Vector<>());
	}

	/**
	 * The user's collections of the day in the selected division, voided ones left out, one row per
	 * payment type (PaymentType, TotalAmt, symbol).
	 */
	public Vector<HashMap<String, String>> loadTotalCollectionByType(Context context, int year, int month, int day) {
		return loadTotalCollection(year, month, day, "", "h.payment_type");
	}

	/**
	 * As loadTotalCollectionByType, one row per customer and payment type, with the customer's code
	 * and company_name, by code.
	 */
	public Vector<HashMap<String, String>> loadTotalCollectionByCust(Context context, int year, int month, int day) {
		return loadTotalCollection(year, month, day, ", c.code, c.company_name", "c.code, h.payment_type");
	}

	private Vector<HashMap<String, String>> loadTotalCollection(int year, int month, int day, String columns, String groupBy) {
		String symbol = getCurrencySymbol();
		String sql = "SELECT h.payment_type, IFNULL(SUM(h.payment_local_amt), 0)" + columns
				+ " FROM debtor_payment_hdr h LEFT JOIN customer c ON c.id = h.customer_id"
				+ " WHERE h.division_id = ? AND h.salesman_id = ? AND date(h.doc_date) = ? AND h.status <> -1"
				+ " GROUP BY " + groupBy + " ORDER BY " + groupBy;
		String[] args = {MyApplication.SELECTED_DIVISION, MyApplication.USER_ID, MyApplication.getSaveDate(year, month, day)};
		return toHashMaps(queryForListMap(sql, args, (DbParser<Map<String, String>>) c -> {
			Map<String, String> row = new HashMap<>();
			row.put("PaymentType", c.getString(0));
			row.put("TotalAmt", c.getString(1));
			if (c.getColumnCount() > 2) {
				row.put("code", c.getString(2));
				row.put("company_name", c.getString(3));
			}
			row.put("symbol", symbol);
			return row;
		}), new Vector<>());
	}

	/**
	 * The item's first available UOM id, as loadItemUOMById falls back to it.
	 */
	public String loadFirstItemUomByItemId(Context context, String itemId) {
		return queryForModel("SELECT uom_id FROM item_uom WHERE item_id = ? LIMIT 1", new QueryParams(itemId).toParams(), c -> c.getString(0));
	}

	/**
	 * The item's UOM of the highest rate, or null when it has none.
	 */
	public UomObject loadItemMaxUomByItemId(Context context, String itemId) {
		List<UomObject> uoms = findUomsByItemId(itemId);
		return uoms == null || uoms.isEmpty() ? null : uoms.get(uoms.size() - 1);
	}

	/**
	 * The customer's stock in base units at its last call cards of the item (loadBalanceHistoryV2),
	 * newest first, or "" when none.
	 */
	public String loadBalanceHistrory(Context context, String itemId, String customerId, String divisionId) {
		List<String> balances = new CallCardV2Db(context).loadBalanceHistoryV2(itemId, customerId, divisionId, 1);
		return balances == null ? "" : TextUtils.join(", ", balances);
	}

	public ArrayList<ItemGroupObject> loadItemGroups(Context context, String divisionId) {
		return toArrayList(loadItemGroups(divisionId));
	}

	public ArrayList<ItemGroupObject> loadItemGroups1(Context context, String divisionId) {
		return toArrayList(loadItemGroups1(divisionId));
	}

	/**
	 * One page (limit rows from offset) of the customers that CustomerDb.findAll lists for the
	 * keyword, area, categories and division.
	 */
	public Vector<HashMap<String, String>> searchCustomerA19(Context context, String keyword, String areaId, String categoryId, String category1Id,
			String category2Id, String divisionId, SortType sortType, int limit, int offset) {
		CustomerCriteria criteria = new CustomerCriteria();
		criteria.setKeyword(keyword);
		criteria.setAreaId(areaId);
		criteria.setCatId(categoryId);
		criteria.setCat1Id(category1Id);
		criteria.setCat2Id(category2Id);
		criteria.setDivId(divisionId);
		criteria.setSortType(sortType);
		List<Map<String, String>> rows = new CustomerDb(context).findAll(criteria);
		Vector<HashMap<String, String>> page = rows == null ? null : toHashMaps(rows.subList(Math.min(offset, rows.size()), Math.min(offset + limit, rows.size())), new Vector<>());
		// The legacy list shows each customer's last position.
		for (int i = 0; page != null && i < page.size(); i++) {
			page.get(i).putAll(queryForModel("customer", new String[]{"lat", "lng"}, "id = ?", new String[]{page.get(i).get("id")}, null));
		}
		return page;
	}

	// The legacy product lists' forms: listService keeps the service items (item.is_service_item 1)
	// only, excludeService leaves them out, neither keeps all.

	public Vector<?> searchProduct(Context context, String searchValue, String divisionId, String itemGroupId, String comparator,
			boolean searchAll, boolean listService, boolean excludeService, DisplayModeType displayModeType) {
		return filterServiceItems(searchProduct(context, searchValue, divisionId, itemGroupId, comparator, searchAll, false, displayModeType), listService, excludeService);
	}

	public Vector<?> searchProduct(Context context, String searchValue, String divisionId, String comparator,
			boolean searchAll, boolean listService, boolean excludeService, DisplayModeType displayModeType) {
		return filterServiceItems(searchProduct(searchValue, divisionId, comparator, searchAll, false, displayModeType), listService, excludeService);
	}

	public Vector<?> searchProductByCategory(Context context, String searchValue, String divisionId, String itemGroupId, String comparator,
			boolean searchAll, boolean listService, boolean excludeService, DisplayModeType displayModeType) {
		return filterServiceItems(searchProductByCategory(context, searchValue, divisionId, itemGroupId, comparator, searchAll, false, displayModeType), listService, excludeService);
	}

	public Vector<?> searchProductByItemGroup2(Context context, String searchValue, String divisionId, String itemGroupId, String comparator,
			boolean searchAll, boolean listService, boolean excludeService, DisplayModeType displayModeType) {
		return filterServiceItems(searchProductByItemGroup2(context, searchValue, divisionId, itemGroupId, comparator, searchAll, false, displayModeType), listService, excludeService);
	}

	private Vector<?> filterServiceItems(Vector<?> rows, boolean listService, boolean excludeService) {
		if (rows == null || (!listService && !excludeService)) {
			return rows;
		}
		List<String> serviceIds = queryForModels("SELECT id FROM item WHERE is_service_item = 1", new String[0], (DbParser<String>) c -> c.getString(0));
		rows.removeIf(row -> serviceIds != null && serviceIds.contains(((Map<?, ?>) row).get("id")) != listService);
		return rows;
	}

	/**
	 * The product navigator's drawer: every item group (id, code, description).
	 */
	public Vector<HashMap<String, String>> getProductNaviGroup(Context context) {
		return toHashMaps(loadItemGroups(), new Vector<>());
	}
}
