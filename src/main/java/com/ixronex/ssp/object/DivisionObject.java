/*
 * Immutable record of a division: id, code, description, company id, username, two location ids, a
 * bad-location id and a price group code, all strings set once in the constructor and exposed
 * through getters. toString renders "code - desc".
 */
package com.ixronex.ssp.object;

public class DivisionObject {
	private String id;
	private String strCode;
	private String strDesc;
	private String companyID;
	private String username;
	private String locationID;
	private String userlocationID;
	private String priceGroupCode;
	private String userbadLocationID;
	
	/**
	 * All nine arguments are positional strings; priceGroupCode comes before userbadLocationID
	 * here, unlike the getter order, so callers must pass them in this order.
	 */
	public DivisionObject(String id, String strCode, String strDesc, String companyID, String username, String locationID, String userlocationID,String priceGroupCode,String userbadLocationID) {
		super();
		this.id = id;
		this.strCode = strCode;
		this.strDesc = strDesc;
		this.companyID = companyID;
		this.username = username;
		this.locationID = locationID;
		this.userlocationID = userlocationID;
		this.priceGroupCode = priceGroupCode;
		this.userbadLocationID = userbadLocationID;
	}
	public String getId(){
		return this.id;
	}
	
	public String getCode(){
		return this.strCode;
	}
	
	public String getDesc(){
		return this.strDesc;
	}
	
	public String getCompanyID() {
		return companyID;
	}

	public String toString(){
		return strCode + " - " + strDesc;
	}
	public String getUsername() {
		return username;
	}
	public String getLocationID() {
		return this.locationID;
		
	}
	public String getUserLocationID() {
		return this.userlocationID;
		
	}
	public String getUserBadLocationID() {
		return this.userbadLocationID;

	}

	public String getPriceGroup() {
	    return this.priceGroupCode;
    }
}
