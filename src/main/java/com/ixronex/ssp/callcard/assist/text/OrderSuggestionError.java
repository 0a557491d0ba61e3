/*
 * Holds error codes that the order assist flow reports through ErrorMessage.
 */
package com.ixronex.ssp.callcard.assist.text;

public class OrderSuggestionError {
    public static final int EMPTY_MESSAGE = 10;
}
