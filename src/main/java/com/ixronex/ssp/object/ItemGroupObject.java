/*
 * Immutable holder of an item group's id, code and description; toString renders "code - desc",
 * e.g. "G01 - Drinks".
 */
package com.ixronex.ssp.object;

public class ItemGroupObject {
	private String id;
	private String strCode;
	private String strDesc;
	
	public ItemGroupObject(String id, String strCode, String strDesc) {
		super();
		this.id = id;
		this.strCode = strCode;
		this.strDesc = strDesc;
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
	
	public String toString(){
		return strCode + " - " + strDesc;
	}

}
