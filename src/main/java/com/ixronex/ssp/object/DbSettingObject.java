/*
 * Immutable triple of a name, type and path; toString shows only name and type, e.g. "main
 * (sqlite)", leaving the path out.
 */
package com.ixronex.ssp.object;

public class DbSettingObject {
	
	private String strName;
	private String strType;
	private String strPath;
	
	public DbSettingObject(String strName, String strType, String strPath) {
		super();
		this.strName = strName;
		this.strType = strType;
		this.strPath = strPath;
	}

	public String getPath() {
		return strPath;
	}

	public String getName() {
		return this.strName;
	}
	
	public String getType() {
		return this.strType;
	}
	
	public String toString(){
		return strName + " (" + strType + ")";
	}
	
}
