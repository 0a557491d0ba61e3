package com.ixronex.ssp.object;

/**
 * Mutable totals of invoices, returns, DN and a target, each set independently and 0 until set.
 * getTotalNet combines the first three on every call and stores nothing.
 */
public class SalesDashboardObject {
	private double totalReturn;
	private double totalInvoice;
	private double totalDN;
	private double target;

	public double getTotalReturn() {
		return totalReturn;
	}

	public void setTotalReturn(double totalReturn) {
		this.totalReturn = totalReturn;
	}

	public double getTotalInvoice() {
		return totalInvoice;
	}

	public void setTotalInvoice(double totalInvoice) {
		this.totalInvoice = totalInvoice;
	}

	public double getTotalDN() {
		return totalDN;
	}

	public void setTotalDN(double totalDN) {
		this.totalDN = totalDN;
	}

	/**
	 * Net = invoices - returns + DN, e.g. 1000 - 150 + 50 = 900; the target plays no part.
	 */
	public double getTotalNet(){
		return totalInvoice - totalReturn + totalDN;
	}

	public double getTarget() {
		return target;
	}

	public void setTarget(double target) {
		this.target = target;
	}

	@Override
	public String toString() {
		return "SalesDashboardObject{" +
				"totalReturn=" + totalReturn +
				", totalInvoice=" + totalInvoice +
				", totalDN=" + totalDN +
				", target=" + target +
				'}';
	}
}
