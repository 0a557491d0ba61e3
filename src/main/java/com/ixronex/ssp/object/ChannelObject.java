/*
 * Wraps one description; getDesc swaps a null for "-" and stores it, so toString returns null
 * until getDesc has run.
 */
package com.ixronex.ssp.object;

public class ChannelObject {
	private String strDesc;
	
	public ChannelObject(String strDesc) {
		super();
		this.strDesc = strDesc;
	}
	
	public String getDesc(){
		if(strDesc == null)
			strDesc = "-";
		return strDesc;
	}
	
	public String toString(){
		return strDesc;
	}
}
