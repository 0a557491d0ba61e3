package com.ixronex.ssp.ams;

import android.content.Context;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;

import org.joda.time.DateTime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AMS (average monthly sales) of an item code for a customer: the base-unit quantity invoiced to the
 * customer in the history months, averaged per month and scaled by the multiplier, less what the
 * current month has invoiced. A code matches an item's code or its ref_code.
 */
public class AmsDb extends SspDb {
	/**
	 * Full months of history before the current one.
	 */
	public static final int HIST_MONTHS = 3;

	public AmsDb(Context context) {
		super(context);
	}

	public DateTime[] getHistFromAndTo() {
		DateTime month = DateTime.now().withTimeAtStartOfDay().withDayOfMonth(1);
		return new DateTime[]{month.minusMonths(HIST_MONTHS), month.minusDays(1)};
	}

	public DateTime[] getCurrentFromAndTo() {
		DateTime today = DateTime.now().withTimeAtStartOfDay();
		return new DateTime[]{today.withDayOfMonth(1), today};
	}

	public Map<String, String> findItemById(String id) {
		return queryForMap("item", new String[]{"id", "code", "ref_code", "description"}, "id = ?", new QueryParams(id).toParams(), null);
	}

	public Map<String, String> findItemByCode(String code) {
		return queryForMap("item", new String[]{"id", "code", "ref_code", "description"}, "code = ? OR ref_code = ?", new QueryParams(code, code).toParams(), "id");
	}

	public List<Map<String, String>> getHistDetails(String customerId, String code) {
		return getDetails(customerId, code, getHistFromAndTo());
	}

	public List<Map<String, String>> getCurrentDetails(String customerId, String code) {
		return getDetails(customerId, code, getCurrentFromAndTo());
	}

	/**
	 * One row per invoice and item (doc_date, inv_code, code, description, Qty in base units) of the
	 * customer's posted invoices (status 4) within the dates, oldest first.
	 */
	protected List<Map<String, String>> getDetails(String customerId, String code, DateTime[] dates) {
		String sql = "SELECT h.doc_date, h.inv_code, i.code, i.description, CAST(SUM(d.qty * d.uom_rate) AS INTEGER) FROM do_inv_hdr h"
				+ " INNER JOIN do_inv_dtl d ON d.hdr_id = h.id INNER JOIN item i ON i.id = d.item_id"
				+ " WHERE h.customer_id = ? AND h.status = 4 AND (i.code = ? OR i.ref_code = ?) AND date(h.doc_date) BETWEEN ? AND ?"
				+ " GROUP BY h.id, i.id ORDER BY h.doc_date, h.inv_code";
		return queryForListMap(sql, new QueryParams(customerId, code, code, dates[0].toString("yyyy-MM-dd"), dates[1].toString("yyyy-MM-dd")).toParams(), c -> {
			Map<String, String> row = new HashMap<>();
			row.put("doc_date", c.getString(0));
			row.put("inv_code", c.getString(1));
			row.put("code", c.getString(2));
			row.put("description", c.getString(3));
			row.put("Qty", String.valueOf(c.getInt(4)));
			return row;
		});
	}

	public AmsInfo getAmsInfo(String customerId, String code, double multiplier) {
		int amsQty = (int) (sumQty(getHistDetails(customerId, code)) * multiplier / HIST_MONTHS);
		int monthlyQty = sumQty(getCurrentDetails(customerId, code));
		return new AmsInfo(amsQty, monthlyQty, amsQty - monthlyQty);
	}

	private static int sumQty(List<Map<String, String>> rows) {
		int qty = 0;
		if (rows != null) {
			for (Map<String, String> row : rows) {
				qty += Integer.parseInt(row.get("Qty"));
			}
		}
		return qty;
	}
}
