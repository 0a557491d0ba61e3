/*
 * Holds the search criteria for credit notes: a filter mode, a division, a date range, customer
 * name and code, a credit-note code and a free-text keyword. Dates come in as LocalDate and are
 * stored as text in the application's save-date pattern, so the date getters return formatted
 * strings. Every field is a String or an enum, so the shallow copy from clone shares nothing
 * mutable with the original. toString prints the division, dates, customer and code fields, but
 * not the mode or the keyword.
 */
package com.ixronex.ssp.creditnote.upload.filter;

import com.ixronex.ssp.util.MyApplication;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class CreditNotesCriteria implements Cloneable {
	/**
	 * Built once and shared by all instances; DateTimeFormatter is immutable, so sharing it is
	 * fine.
	 */
	private static final DateTimeFormatter format = DateTimeFormatter.ofPattern(MyApplication.SAVE_DATE_FORMAT);

	private CreditNotesItemFilter mode;
	private String divisionId;
	private String dateFrom;
	private String dateTo;
	private String customerName;
	private String customerCode;
	private String cnCode;
	private String searchKeyword;

	public CreditNotesItemFilter getMode() {
		return mode;
	}

	public void setMode(CreditNotesItemFilter mode) {
		this.mode = mode;
	}

	public String getDivisionId() {
		return divisionId;
	}

	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}

	public String getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate from) {
		// A null date makes the formatter throw a NullPointerException, so callers must pass a
		// real date.
		this.dateFrom = format.format(from);
	}

	public String getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate to) {
		this.dateTo = format.format(to);
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCnCode() {
		return cnCode;
	}

	public void setCnCode(String cnCode) {
		this.cnCode = cnCode;
	}

	public String getSearchKeyword() {
		return searchKeyword;
	}

	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}

	@Override
	public CreditNotesCriteria clone() {
		try {
			return (CreditNotesCriteria) super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so super.clone cannot throw here; reaching this line
			// would be a programming error.
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return "CreditNoteCriteria{" +
				"\ndivisionId = " + divisionId +
				"\ndateFrom = " + dateFrom +
				"\ndateTo = " + dateTo +
				"\ncustomerName = " + customerName +
				"\ncustomerCode = " + customerCode +
				"\ncnCode = " + cnCode + "\n}";
	}
}
