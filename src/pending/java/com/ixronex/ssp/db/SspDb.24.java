package com.ixronex.ssp.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

public class SspDb extends DbUtil{
	
	private final String TAG;
	protected DateFormat dateFormat;

	public boolean insertAutoSalesOrder(Context context, Map<String, String> row, DocumentType type, int runningNo, String id, String remarks) throws Exception
	{
		// An empty header id means this order has not been saved yet, so it is inserted here; once
		// saved, later calls take the update path.
		if(MyApplication.SALES_HEADER.get("id") == null)
		{
			db = this.getDbConnection(context);
			if (db == null) {
				Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
				return false;
			}
			
			if(db != null)
			{
				db.beginTransaction();
				try
				{
					ContentValues itemValues=new ContentValues();
					itemValues.put("company_id", row.get("company_id"));
					itemValues.put("division_id", row.get("division_id"));
					itemValues.put("project_id", "1");
					itemValues.put("salesman_id", row.get("salesman_id"));
					itemValues.put("order_type", "m");
					itemValues.put("status", row.get("status"));
					itemValues.put("doc_code", row.get("doc_code"));
					itemValues.put("doc_date", row.get("doc_date"));
					itemValues.put("ref_code", row.get("ref_code"));
					itemValues.put("description", row.get("description"));
					itemValues.put("remark_01", row.get("remark_01"));
					itemValues.put("remark_02", row.get("remark_02"));
					itemValues.put("customer_id", row.get("customer_id"));
					itemValues.put("term_id", row.get("term_id"));
					itemValues.put("term_code", row.get("term_code"));
					itemValues.put("term_day", row.get("term_day"));
					itemValues.put("branch_id", row.get("branch_id"));
					itemValues.put("branch_code", row.get("branch_code"));
					itemValues.put("area_id", row.get("area_id"));
					itemValues.put("area_code", row.get("area_code"));
					itemValues.put("del_address_01", row.get("del_address_01"));
					itemValues.put("del_address_02", row.get("del_address_02"));
					itemValues.put("del_address_03", row.get("del_address_03"));
					itemValues.put("del_address_04", row.get("del_address_04"));
					itemValues.put("del_postcode", row.get("del_postcode"));
					itemValues.put("del_attention", row.get("del_attention"));
					itemValues.put("del_phone_01", row.get("del_phone_01"));
					itemValues.put("del_phone_02", row.get("del_phone_02"));
					itemValues.put("del_fax_01", row.get("del_fax_01"));
					itemValues.put("del_fax_02", row.get("del_fax_02"));
					itemValues.put("currency_id", row.get("currency_id"));
					itemValues.put("currency_rate", row.get("currency_rate"));
					itemValues.put("order_amt", row.get("order_amt"));
					itemValues.put("net_amt", row.get("net_amt"));
					itemValues.put("disc_amt", row.get("disc_amt"));
					itemValues.put("tax_amt", row.get("tax_amt"));
					itemValues.put("order_local_amt", row.get("order_local_amt"));
					itemValues.put("net_local_amt", row.get("net_local_amt"));
					itemValues.put("disc_local_amt", row.get("disc_local_amt"));
					itemValues.put("tax_local_amt", row.get("tax_local_amt"));
					
					// Tax fields are only put when present. An absent key is left out of the
					// insert, so the column takes its table default.
					if(row.get("tax_group_id") != null) itemValues.put("tax_group_id", row.get("tax_group_id"));
					if(row.get("tax_id_01") != null) itemValues.put("tax_id_01", row.get("tax_id_01"));
					if(row.get("tax_id_02") != null) itemValues.put("tax_id_02", row.get("tax_id_02"));
					if(row.get("tax_id_03") != null) itemValues.put("tax_id_03", row.get("tax_id_03"));
					if(row.get("tax_id_04") != null) itemValues.put("tax_id_04", row.get("tax_id_04"));
					if(row.get("tax_percent_01") != null) itemValues.put("tax_percent_01", row.get("tax_percent_01"));
					if(row.get("tax_percent_02") != null) itemValues.put("tax_percent_02", row.get("tax_percent_02"));
					if(row.get("tax_percent_03") != null) itemValues.put("tax_percent_03", row.get("tax_percent_03"));
					if(row.get("tax_percent_04") != null) itemValues.put("tax_percent_04", row.get("tax_percent_04"));
					
					itemValues.put("created", dateFormat.format(new Date()));
					itemValues.put("createdby", MyApplication.USER_ID);
					itemValues.put("updated", dateFormat.format(new Date()));
					itemValues.put("updatedby", MyApplication.USER_ID);

					long hdrId = db.insert("sales_odr_hdr", null, itemValues);
					
					// The new header id is stored so the next call for this order goes to
					// updateAutoSalesOrder instead of inserting a second header.
					MyApplication.SALES_HEADER.put("id", String.valueOf(hdrId));
					MyApplication.SALES_HEADER.put("doc_code", row.get("doc_code"));
					
					for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++)
					{
						Map<String, String> detailRow = MyApplication.SALES_DETAIL_LIST.get(i);						
						ContentValues drailValues=new ContentValues();
						drailValues.put("line_no", i+1);
						drailValues.put("hdr_id", hdrId);
						drailValues.put("item_id", detailRow.get("item_id"));
						// A null or empty location is stored as 0.
						if(detailRow.get("location_id") != null && !detailRow.get("location_id").equalsIgnoreCase("")) drailValues.put("location_id", detailRow.get("location_id"));
						else drailValues.put("location_id", 0);
						drailValues.put("uom_id", detailRow.get("uom_id"));
						drailValues.put("uom_rate", detailRow.get("uom_rate"));
						drailValues.put("price", detailRow.get("price"));
						drailValues.put("description", detailRow.get("description"));
						drailValues.put("del_date", detailRow.get("del_date"));
						drailValues.put("qty", detailRow.get("qty"));
						drailValues.put("order_amt", detailRow.get("order_amt"));
						drailValues.put("net_amt", detailRow.get("net_amt"));
						drailValues.put("disc_amt", detailRow.get("disc_amt"));
						drailValues.put("tax_amt", detailRow.get("tax_amt"));
						drailValues.put("order_local_amt", detailRow.get("order_local_amt"));
						drailValues.put("net_local_amt", detailRow.get("net_local_amt"));
						drailValues.put("tax_local_amt", detailRow.get("tax_local_amt"));
						drailValues.put("disc_local_amt", detailRow.get("disc_local_amt"));
						drailValues.put("disc_percent_01", detailRow.get("disc_percent_01"));
						drailValues.put("disc_percent_02", detailRow.get("disc_percent_02"));
						drailValues.put("disc_percent_03", detailRow.get("disc_percent_03"));
						drailValues.put("disc_percent_04", detailRow.get("disc_percent_04"));
						
						// Discount percents 05 to 08 and usernumber_01 fall back to "0.0" when
						// absent. Percents 01 to 04 are written as given, even if null.
						if(detailRow.get("disc_percent_05") != null) drailValues.put("disc_percent_05", detailRow.get("disc_percent_05"));
						else drailValues.put("disc_percent_05", "0.0");
						if(detailRow.get("disc_percent_06") != null) drailValues.put("disc_percent_06", detailRow.get("disc_percent_06"));
						else drailValues.put("disc_percent_06", "0.0");
						if(detailRow.get("disc_percent_07") != null) drailValues.put("disc_percent_07", detailRow.get("disc_percent_07"));
						else drailValues.put("disc_percent_07", "0.0");
						if(detailRow.get("disc_percent_08") != null) drailValues.put("disc_percent_08", detailRow.get("disc_percent_08"));
						else drailValues.put("disc_percent_08", "0.0");
						if(detailRow.get("usernumber_01") != null) drailValues.put("usernumber_01", detailRow.get("usernumber_01"));
						else drailValues.put("usernumber_01", "0.0");
						drailValues.put("remark", detailRow.get("remark"));
						if(detailRow.get("foc_flag") != null) drailValues.put("foc_flag", detailRow.get("foc_flag"));
						if(detailRow.get("promo_uuid") != null) drailValues.put("promo_uuid", detailRow.get("promo_uuid"));
						if(detailRow.get("promo_qty") != null) drailValues.put("promo_qty", detailRow.get("promo_qty"));
						// A line with no promotion is stored with promotion_hdr_id "0".
						if(detailRow.get("promotion_hdr_id") != null) drailValues.put("promotion_hdr_id", detailRow.get("promotion_hdr_id"));
						else drailValues.put("promotion_hdr_id", "0");
						
						if(detailRow.get("tax_group_id") != null) drailValues.put("tax_group_id", detailRow.get("tax_group_id"));
						if(detailRow.get("tax_id_01") != null) drailValues.put("tax_id_01", detailRow.get("tax_id_01"));
						if(detailRow.get("tax_id_02") != null) drailValues.put("tax_id_02", detailRow.get("tax_id_02"));
						if(detailRow.get("tax_id_03") != null) drailValues.put("tax_id_03", detailRow.get("tax_id_03"));
						if(detailRow.get("tax_id_04") != null) drailValues.put("tax_id_04", detailRow.get("tax_id_04"));
						if(detailRow.get("tax_percent_01") != null) drailValues.put("tax_percent_01", detailRow.get("tax_percent_01"));
						if(detailRow.get("tax_percent_02") != null) drailValues.put("tax_percent_02", detailRow.get("tax_percent_02"));
						if(detailRow.get("tax_percent_03") != null) drailValues.put("tax_percent_03", detailRow.get("tax_percent_03"));
						if(detailRow.get("tax_percent_04") != null) drailValues.put("tax_percent_04", detailRow.get("tax_percent_04"));

						drailValues.put("created", dateFormat.format(new Date()));
						drailValues.put("createdby", MyApplication.USER_ID);
						drailValues.put("updated", dateFormat.format(new Date()));
						drailValues.put("updatedby", MyApplication.USER_ID);

						long sodrId = db.insert("sales_odr_dtl", null, drailValues);
						
						// The generated header and line ids are written back into the in-memory
						// detail rows so later code can refer to the stored records.
						detailRow.put("hdr_id", String.valueOf(hdrId));
						detailRow.put("id", String.valueOf(sodrId));
					}
						
					String remark = "";
					// A null remark, or the literal text "null" in any case, is saved as an empty
					// string.
					if(remarks!=null && !remarks.equalsIgnoreCase("null")) remark = remarks;
					
					ContentValues cvdoc = new ContentValues();
					// Advances the document counter by one, so a runningNo of 41 is stored as 42.
					// The row is matched by document type, selected division and the given id.
					cvdoc.put("running_no", runningNo + 1);
					cvdoc.put("remark", remark);
					db.update("document_no", cvdoc, "doc_type=? AND division_id=? AND id=?",
							new String[] { type.toString(), String.valueOf(MyApplication.SELECTED_DIVISION), String.valueOf(id) });
					
					// Records the new header in mobile_sync under its document type.
					ContentValues sync = new ContentValues();
					sync.put("doc_type", type.toString());
					sync.put("doc_id", hdrId);
					db.insert("mobile_sync", null, sync);
						
					// The header, detail lines, running-number update and sync row commit
					// together. If any step throws, this line is skipped and endTransaction rolls
					// all of them back.
					db.setTransactionSuccessful();
					Log.v("Save!", "Save sc");
				}
				catch(Exception e){
					// The exception is logged and rethrown, so the caller sees the failure. False
					// is returned only when no connection could be opened.
					Log.e(TAG, e.getMessage(), e);
					throw e;
				}
				finally{
					// Ends the transaction on both the success and the failure path. It commits
					// only if setTransactionSuccessful was reached.
					if (db != null && db.isOpen()) db.endTransaction();
				}
					
			}
			// Reached only after the transaction committed without an exception.
			return true;
		}
		else
		{
			return updateAutoSalesOrder(context, row, type);
		}
	}
	

}
