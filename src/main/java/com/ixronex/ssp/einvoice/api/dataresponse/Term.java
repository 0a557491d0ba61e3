package com.ixronex.ssp.einvoice.api.dataresponse;

/**
 * An invoice's payment term.
 */
public class Term {
}
