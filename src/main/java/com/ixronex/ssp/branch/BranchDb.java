/*
 * Reads branch rows from the local database and returns them as string maps keyed by column names.
 * The customer and vendor branch searches build parameterised SQL and prepend a "NONE" row, so the
 * result always holds a no-branch choice. The customer-branch listing joins the customer, area and
 * division tables and keys the joined columns by content URI prefixes. The existence and
 * single-row lookups delegate to the inherited query helpers.
 */
package com.ixronex.ssp.branch;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.customer.branch.BranchCriteria;
import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.query.QueryUtil;
import com.ixronex.ssp.model.AreaModel;
import com.ixronex.ssp.model.CustomerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BranchDb extends SspDb {
	private static final String TAG = "BranchDb";
	
	public BranchDb(Context applicationContext) {
		super(applicationContext);
	}
	
	/**
	 * Optional filters are gathered as WHERE fragments, and their bind values are added in the
	 * same order so placeholders and parameters line up. With no customer ID and no salesman IDs,
	 * every customer branch is returned.
	 */
	public List<Map<String, String>> findBranches(BranchCriteria cri) {
		List<String> wheres = new ArrayList<>();
		QueryParams params = new QueryParams();
		
		if (cri.getCustomerId() != null) {
			wheres.add("t.customer_id = ?");
			params.addParams(cri.getCustomerId());
		}
		
		if (cri.getSalesmanIds() != null && !cri.getSalesmanIds().isEmpty()) {
			// The salesman ID list is matched against the t.postcode column, with one bound value
			// per ID.
			wheres.add(QueryUtil.in("t.postcode", cri.getSalesmanIds().size()));
			params.addParams(cri.getSalesmanIds());
		}
		
		String sql = "SELECT t.id, t.name, t.code" +
					 ", t.del_address_01, t.del_address_02, t.del_address_03, t.del_address_04, t.postcode, t.attention" +
					 " FROM customer_branch t ";
		
		if (!wheres.isEmpty()) {
			sql = sql + "WHERE " + String.join(" AND ", wheres) + " ";
		}
		
		sql = sql + "ORDER BY t.code";
		
		// Columns 7 and 8 are stored under the keys del_postcode and del_attention rather than
		// their column names, so callers must read those keys.
		List<Map<String, String>> rows = queryForModels(sql, params.toParams(), 
				cursor -> {
					Map<String, String> map = new ArrayMap<>();
					map.put("id", cursor.getString(0));
					map.put("name", cursor.getString(1));
					map.put("code", cursor.getString(2));
					
					map.put("del_address_01", cursor.getString(3));
					map.put("del_address_02", cursor.getString(4));
					map.put("del_address_03", cursor.getString(5));
					map.put("del_address_04", cursor.getString(6));
					map.put("del_postcode", cursor.getString(7));
					map.put("del_attention", cursor.getString(8));
					return map;
				}
		);
		
		Map<String, String> empty = new ArrayMap<>();
		empty.put("id", "");
		empty.put("name", "NONE");
		empty.put("code", "NONE");
		
		empty.put("del_address_01", "");
		empty.put("del_address_02", "");
		empty.put("del_address_03", "");
		empty.put("del_address_04", "");
		empty.put("del_postcode", "");
		empty.put("del_attention", "");
		
		// The placeholder row is inserted at index 0, so the list is never empty and real branches
		// start at index 1. This needs queryForModels to return a list that accepts add.
		rows.add(0, empty);
		
		return rows;
	}
	
	/**
	 * The vendor ID is always bound, and the address keys keep their plain column names. A vendor
	 * with no branches still yields the single NONE row.
	 */
	public List<Map<String, String>> findVendorBranches(BranchCriteria cri) {
		String sql = "SELECT id, name, code" +
				 ", address_01, address_02, address_03, address_04, postcode, attention" +
				 " FROM vendor_branch " +
				 "WHERE vendor_id = ? " +
				 "ORDER BY code";
		
		List<Map<String, String>> rows = queryForModels(
				sql, 
				new QueryParams(cri.getVendorId()).toParams(), 
				cursor -> {
					Map<String, String> map = new ArrayMap<>();
					map.put("id", cursor.getString(0));
					map.put("name", cursor.getString(1));
					map.put("code", cursor.getString(2));
					
					map.put("address_01", cursor.getString(3));
					map.put("address_02", cursor.getString(4));
					map.put("address_03", cursor.getString(5));
					map.put("address_04", cursor.getString(6));
					map.put("postcode", cursor.getString(7));
					map.put("attention", cursor.getString(8));
					return map;
				}
		);
		
		Map<String, String> empty = new ArrayMap<>();
		empty.put("id", "");
		empty.put("name", "NONE");
		empty.put("code", "NONE");
		
		empty.put("address_01", "");
		empty.put("address_02", "");
		empty.put("address_03", "");
		empty.put("address_04", "");
		empty.put("postcode", "");
		empty.put("attention", "");
		
		rows.add(0, empty);
		
		return rows;
	}
	
	public boolean hasCustBranches(String customerId) {
		String sql = "SELECT 1 FROM customer_branch WHERE customer_id = ?";
		return existsQuery(sql, new QueryParams(customerId).toParams());
	}
	
	/**
	 * The inner JOIN on customer_division keeps only branches whose customer is linked to the
	 * criteria's division, so branches without a customer drop out despite the LEFT JOIN. The
	 * salesman ID list must be non-null because isEmpty is called on it.
	 */
	public List<Map<String, String>> findCustBranches(BranchCriteria cri) {
		String sql = "SELECT b.id, b.code, b.branch_code_2, b.name, b.branch_name_2" +
					 ", c.id, c.code, c.company_name" +
					 ", a.code " +
					 "FROM customer_branch b " +
					 "LEFT JOIN area a ON a.id = b.area_id " +
					 "LEFT JOIN customer c ON c.id = b.customer_id " +
					 "JOIN customer_division cd ON cd.customer_id = c.id " +
					 "WHERE cd.division_id = ? " +
					 (cri.getSalesmanIds().isEmpty() ? "" : "AND " + QueryUtil.in("b.postcode", cri.getSalesmanIds().size()) + " ") +
					 "ORDER BY c.code, b.code, b.name";
		
		// The division ID is bound first to match its placeholder, followed by one value per
		// salesman ID for the postcode IN list.
		QueryParams params = new QueryParams(cri.getDivisionId());
		for (String salesmanId: cri.getSalesmanIds()) {
			params.addParam(salesmanId);
		}

		return queryForModels(sql, params.toParams(),
				cursor -> {
					Map<String, String> map = new ArrayMap<>();
					map.put("id", cursor.getString(0));
					map.put("code", cursor.getString(1));
					map.put("branch_code_2", cursor.getString(2));
					map.put("name", cursor.getString(3));
					map.put("branch_name_2", cursor.getString(4));

					// Customer and area columns are keyed as the model content URI plus "/" and
					// the column name. This keeps them apart from the branch's own id, code and
					// name keys.
					map.put(CustomerModel.CONTENT_URI + "/id", cursor.getString(5));
					map.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(6));
					map.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(7));

					map.put(AreaModel.CONTENT_URI + "/code", cursor.getString(8));
					return map;
				}
		);
	}
	
	/**
	 * Returns only the id, code and name columns of the matching customer branch.
	 */
	public Map<String, String> findById(String id) {
		return queryForMap("customer_branch", new String[] { "id", "code", "name" }, 
				"id = ? ", new QueryParams(id).toParams(), null);
	}
	
}
