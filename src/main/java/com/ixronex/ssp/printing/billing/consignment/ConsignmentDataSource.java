/*
 * Builds a ConsignmentData for one document by loading its header and its detail rows from the
 * consignment DAO, both looked up by the same document id.
 */
package com.ixronex.ssp.printing.billing.consignment;

import android.content.Context;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.stock.consignment.ConsignmentDb;

public class ConsignmentDataSource {
	private ConsignmentDb db;
	
	public ConsignmentDataSource (Context context){
		db = SFADatabase.getDao(ConsignmentDb.class);
	}
	
	public ConsignmentData loadData(String docId) {
		ConsignmentData data = new ConsignmentData();
		
		data.setHeader(db.findHdrById(docId));
		data.setDetails(db.findDetailsByHdrId(docId));
		
		return data;
	}
}
