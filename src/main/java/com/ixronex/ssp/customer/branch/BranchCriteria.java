/*
 * Holds the filters for a branch query: customer, division and vendor ids, plus a list of salesman
 * ids that starts empty rather than null. A caller sets only the fields it needs before passing
 * the object to a query.
 */
package com.ixronex.ssp.customer.branch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BranchCriteria {
	private String customerId;
	private String divisionId;
	private String vendorId;
	private List<String> salesmanIds;
	
	public BranchCriteria() {
		
		salesmanIds = new ArrayList<String>();
		
	}
	
	public String getDivisionId() {
		return divisionId;
	}

	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	
	public String getVendorId() {
		return vendorId;
	}
	
	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}
	
	public List<String> getSalesmanIds() {
		return salesmanIds;
	}
	
	/**
	 * Clears and refills the list already held. If a list was given earlier through the other
	 * setter, that caller's list is emptied and refilled too.
	 */
	public void setSalesmanIds(String... ids) {
		salesmanIds.clear();
		salesmanIds.addAll(Arrays.asList(ids));
	}
	
	/**
	 * Keeps the caller's list itself, so later changes on either side show up in both.
	 */
	public void setSalesmanIds(List<String> salesmanIds) {
		this.salesmanIds = salesmanIds;
	}
	
}
