/*
 * Holds one summary row with three payment totals, each set on its own, and a list of nested rows
 * of the same type added through addDetail. The grand total is computed on each call rather than
 * stored, so it always matches the three fields.
 */
package com.ixronex.ssp.object;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection totals by payment type for one customer or one period; the details are the payment
 * lines that make them up.
 */
public class CollectionSummaryObject {
	private long id;
	private String code;
	private String name;
	private String docNo;
	private double totalCash;
	private double totalCheque;
	private double totalOnline;
	private final List<CollectionSummaryObject> details = new ArrayList<>();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	public double getTotalCash() {
		return totalCash;
	}

	public void setTotalCash(double totalCash) {
		this.totalCash = totalCash;
	}

	public double getTotalCheque() {
		return totalCheque;
	}

	public void setTotalCheque(double totalCheque) {
		this.totalCheque = totalCheque;
	}

	public double getTotalOnline() {
		return totalOnline;
	}

	public void setTotalOnline(double totalOnline) {
		this.totalOnline = totalOnline;
	}

	/**
	 * Cash, cheque and online together.
	 */
	public double getTotalAmount() {
		// Cash 100, cheque 50.5 and online 0 give 150.5.
		return totalCash + totalCheque + totalOnline;
	}

	public void addDetail(CollectionSummaryObject detail) {
		// Adding a detail leaves this object's totals unchanged; duplicates are kept.
		details.add(detail);
	}
}
