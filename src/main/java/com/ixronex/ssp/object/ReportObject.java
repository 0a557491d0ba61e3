package com.ixronex.ssp.object;

/**
 * Immutable pair of a numeric id and a report name; toString returns only the name.
 */
public class ReportObject {
	private int id;
	private String strReportName;
	
	public ReportObject(int id, String strReportName) {
		super();
		this.id = id;
		this.strReportName = strReportName;
	}

	public int getId() {
		return this.id;
	}
	
	public String getReportName() {
		return this.strReportName;
	}
	
	public String toString(){
		return strReportName;
	}

}
