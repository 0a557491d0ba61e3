package com.ixronex.ssp.callcard.assist.text.api;

/**
 * An item the order assistant suggests.
 */
public class OrderSuggestionItem {
}
