/*
 * Loads one consignment return document for printing by reading its header row and its detail rows
 * through a database accessor and wrapping both in a ConsignmentRetData object that
 * ConsignmentRetParser then consumes.
 */
package com.ixronex.ssp.printing.billing.consignmentreturn;

import android.content.Context;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.stock.consignmentreturn.ConsignmentRetDb;

import java.util.List;
import java.util.Map;

public class ConsignmentRetDataSource {
	private ConsignmentRetDb db;
	
	public ConsignmentRetDataSource(Context context) {
		// The accessor comes from the shared SFADatabase, so the Context argument plays no part in
		// building it.
		db = SFADatabase.getDao(ConsignmentRetDb.class);
	}
	
	/**
	 * The header and the details are both looked up with the same docId, so each detail row
	 * belongs to that header.
	 */
	public ConsignmentRetData loadData(String docId) {
		ConsignmentRetData data = new ConsignmentRetData();
        Map<String, String> hdr = this.db.findHdrById(docId);

        data.setHeader(hdr);
        
        List<Map<String, String>> details = this.db.findDetailsByHdrId(docId);
        data.setDetails(details);

        return data;
	}
}
