package com.ixronex.ssp.object;

/**
 * One barcode of an item, with the code of the uom it scans as.
 */
public class BarcodeItemObject {
	private String itemId;
	private String barcode;
	private String uomCode;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getUomCode() {
		return uomCode;
	}

	public void setUomCode(String uomCode) {
		this.uomCode = uomCode;
	}
}
