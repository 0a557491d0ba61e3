package com.ixronex.ssp.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.date.DateFormatter;
import com.ixronex.ssp.db.migration.user.UserDbMigration;
import com.ixronex.ssp.documentno.DocNoService;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.object.AreaObject;
import com.ixronex.ssp.object.CustomerCategoryObject;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.DisplayModeType;
import com.ixronex.ssp.util.MyApplication;

import java.time.LocalDateTime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SspDb extends DbUtil {

	private final String TAG = "SspDb";
	private static final int LOG_STORE_DURATION = 7;
	private static final boolean debugQuery = false;
	protected DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	protected DateFormat dateNoTimeFormat = new SimpleDateFormat(DATE_NO_TIME_FMT);
	protected SysSettings sysSettings;
    protected static final String DATE_NO_TIME_FMT ="yyyy-MM-dd 00:00:00";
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
		String id = queryForModel(
				"SELECT id FROM user WHERE username LIKE ? AND password = ?",
				new QueryParams(username, password).toParams(), row -> row.getString(0));

		return id;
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


}
