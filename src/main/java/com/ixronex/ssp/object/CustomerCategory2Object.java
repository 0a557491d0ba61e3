/*
 * Immutable holder of a second-level customer category's id, code and description; toString joins
 * code and description as "code - desc".
 */
package com.ixronex.ssp.object;

public class CustomerCategory2Object {
	private String id;
	private String strCode;
	private String strDesc;
	
	public CustomerCategory2Object(String id, String strCode, String strDesc) {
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
