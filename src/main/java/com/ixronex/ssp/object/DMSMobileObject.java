/*
 * Collects eleven string constants, each valued as the lower-case, underscore-separated form of
 * its own name, covering check-in and check-out, document kinds and customer views; the class has
 * no other members.
 */
package com.ixronex.ssp.object;

public class DMSMobileObject {
	public static final String LOCATION_CHECKIN = "location_checkin";
	public static final String LOCATION_CHECKOUT = "location_checkout";
	public static final String SALES_ORDER = "sales_order";
	public static final String COLLECTION = "collection";
	public static final String DELIVERY_ORDER = "delivery_order";
	public static final String TRADE_RETURN = "trade_return";
	public static final String CALL_CARD = "call_card";
	public static final String OPEN_BILLS = "open_bills";
	public static final String CUSTOMER_CATEGORY = "customer_category";
	public static final String CUSTOMER_HISTORY = "customer_history";
	public static final String CONTACT_DETAILS = "contact_details";
}
