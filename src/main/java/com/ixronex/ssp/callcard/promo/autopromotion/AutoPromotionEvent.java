/*
 * Declares an empty event type that has no fields or methods.
 */
package com.ixronex.ssp.callcard.promo.autopromotion;

public class AutoPromotionEvent {
}
