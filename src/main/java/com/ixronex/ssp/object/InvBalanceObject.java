/*
 * Holds a total quantity plus a list of per-UOM balances that starts empty and grows through
 * addBalanceUom, each entry pairing a UOM code with its balance.
 */
package com.ixronex.ssp.object;

import java.util.ArrayList;
import java.util.List;

public class InvBalanceObject {
	private double qty;
	private List<UomBalanceObject> balanceUom;
	
	public InvBalanceObject(double qty){
		this.qty = qty;
		this.balanceUom = new ArrayList<UomBalanceObject>();
	}
	
	public double getQty() {
		return qty;
	}
	
	public void setQty(double qty) {
		this.qty = qty;
	}
	/**
	 * Always appends, so a repeated uom adds a second entry rather than replacing the first.
	 */
	public void addBalanceUom(String uom, double bal) {
		UomBalanceObject uomObj = new UomBalanceObject();
		uomObj.setUom(uom);
		uomObj.setBal(bal);
		this.balanceUom.add(uomObj);
	}
	
	/**
	 * Returns the live list, so changes made by callers show up in this object.
	 */
	public List<UomBalanceObject> getBalanceUom(){
		return this.balanceUom;
	}
	
	/**
	 * Non-static inner class, so each instance needs an enclosing InvBalanceObject, as
	 * addBalanceUom provides.
	 */
	public class UomBalanceObject {
		private String uom;
		private double bal;
		
		public UomBalanceObject() {
			
		}
		
		public String getUom() {
			return uom;
		}
		
		public void setUom(String uom) {
			this.uom = uom;
		}
		
		public double getBal() {
			return bal;
		}
		
		public void setBal(double bal) {
			this.bal = bal;
		}
	}
}
