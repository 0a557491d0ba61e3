package com.ixronex.ssp.creditnote.upload.filter;

/**
 * Search modes offered by the filter dialog's spinner and kept in CreditNotesCriteria.
 */
public enum CreditNotesItemFilter {
	CUSTOMER_NAME,
	CUSTOMER_CODE,
	CREDIT_NOTE_CODE;
}
