/*
 * Holds the stage values the order assist activity uses to switch screens.
 */
package com.ixronex.ssp.callcard.assist.text;

public class OrderSuggestionStage {
    public static final int FORM     = 0;
    public static final int REVIEW   = 1;
    public static final int COMPLETE = 2;
}
