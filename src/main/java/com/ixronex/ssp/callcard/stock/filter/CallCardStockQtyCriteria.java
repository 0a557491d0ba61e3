/*
 * Mutable pair of a search keyword and an inventory balance choice. The filter dialog edits its
 * own copy of one and hands it to the stock quantity view model's applyFilter when the user
 * searches.
 */
package com.ixronex.ssp.callcard.stock.filter;

public class CallCardStockQtyCriteria {
	private String keyword;
	
	private InventoryBalance inventoryBalance;
	
	public CallCardStockQtyCriteria(String keyword, InventoryBalance inventoryBalance) {
		this.keyword          = keyword;
		this.inventoryBalance = inventoryBalance;
	}
	
	public String getKeyword() {
		return keyword;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public InventoryBalance getInventoryBalance() {
		return inventoryBalance;
	}
	
	public void setInventoryBalance(InventoryBalance inventoryBalance) {
		this.inventoryBalance = inventoryBalance;
	}
	
	@Override
	public String toString() {
		return "CallCardStockQtyCriteria{" +
		       "keyword='" + keyword + '\'' +
		       ", inventoryBalance=" + inventoryBalance +
		       '}';
	}
}
