/*
 * Holds the values of one invoice search: a mode, ids and codes, a keyword, and two dates that
 * come in as LocalDate but are kept as text in MyApplication.SAVE_DATE_FORMAT through one shared
 * formatter. clone gives a copy that can be changed without touching the criteria it came from.
 */
package com.ixronex.ssp.invoice.upload.filter;

import com.ixronex.ssp.util.MyApplication;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Filter values of the invoice upload list, sent to the server's invoice listing. Dates are kept
 * as strings formatted with MyApplication.SAVE_DATE_FORMAT.
 */
public class InvoiceCriteria implements Cloneable {
	/**
	 * DateTimeFormatter is immutable and thread-safe, so one static instance serves every
	 * criteria.
	 */
	private static final DateTimeFormatter format = DateTimeFormatter.ofPattern(MyApplication.SAVE_DATE_FORMAT);

	private InvoiceItemFilter mode;
	private String divisionId;
	private String dateFrom;
	private String dateTo;
	private String customerName;
	private String customerCode;
	private String customerId;
	private String invoiceCode;
	private String searchKeyword;

	public InvoiceItemFilter getMode() { return mode; }
	public void setMode(InvoiceItemFilter mode) { this.mode = mode; }
	public String getDivisionId() { return divisionId; }
	public void setDivisionId(String divisionId) { this.divisionId = divisionId; }
	public String getDateFrom() { return dateFrom; }
	/**
	 * The date is formatted as it is set; a null date throws instead of clearing the field.
	 */
	public void setDateFrom(LocalDate from) { this.dateFrom = format.format(from); }
	public String getDateTo() { return dateTo; }
	public void setDateTo(LocalDate to) { this.dateTo = format.format(to); }
	public String getCustomerName() { return customerName; }
	public void setCustomerName(String customerName) { this.customerName = customerName; }
	public String getCustomerCode() { return customerCode; }
	public void setCustomerCode(String customerCode) { this.customerCode = customerCode; }
	public String getCustomerId() { return customerId; }
	public void setCustomerId(String customerId) { this.customerId = customerId; }
	public String getInvoiceCode() { return invoiceCode; }
	public void setInvoiceCode(String invoiceCode) { this.invoiceCode = invoiceCode; }
	public String getSearchKeyword() { return searchKeyword; }
	public void setSearchKeyword(String searchKeyword) { this.searchKeyword = searchKeyword; }

	@Override
	public InvoiceCriteria clone() {
		try {
			// A shallow copy; the String fields are immutable, so changing them on the copy leaves
			// the source as it was.
			return (InvoiceCriteria) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen, since the class implements Cloneable.
			throw new AssertionError(e);
		}
	}
}
