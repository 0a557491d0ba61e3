/*
 * Declares a class with no fields or methods.
 */
package com.ixronex.ssp.collection.epayment;

public class EPaymentError {
}
