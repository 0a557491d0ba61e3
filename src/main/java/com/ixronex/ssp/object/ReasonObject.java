package com.ixronex.ssp.object;

/**
 * Immutable holder of a reason's id, code, description and default flag; toString renders "code -
 * desc", and isDefault reports the flag given at construction.
 */
public class ReasonObject {
	private String id;
	private String strCode;
	private String strDesc;
	private boolean isDefault;
	
	public ReasonObject(String id, String strCode, String strDesc, boolean isDefault) {
		super();
		this.id = id;
		this.strCode = strCode;
		this.strDesc = strDesc;
		this.isDefault = isDefault;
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
	public boolean isDefault(){
		return isDefault;
	}
	public String toString(){
		return strCode + " - " + strDesc;
	}
}
