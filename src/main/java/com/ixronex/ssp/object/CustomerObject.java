/*
 * Pairs a customer's code with its company name; both stay null until set.
 */
package com.ixronex.ssp.object;

public class CustomerObject {
	private String code;
	private String companyName;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
