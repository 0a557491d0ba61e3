package com.ixronex.ssp.object;

/**
 * An item found by a barcode, with the unit of measure that the barcode stands for.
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
