package com.ixronex.ssp.callcard.assist.text.api;

/**
 * A uom the order assistant suggests.
 */
public class OrderSuggestionUom {
}
