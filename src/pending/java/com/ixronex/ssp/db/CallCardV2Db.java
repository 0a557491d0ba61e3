package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Loads call card detail lines that belong to a promotion into string maps for display and
 * editing.
 */
public class CallCardV2Db extends SspDb {
	private final String TAG = "CallCardV2Db";
	private ProductDb productDb;
	private StkDb stkDb;
	
	public CallCardV2Db(Context context) {
		super(context);
		this.productDb = SFADatabase.getDao(ProductDb.class);
		this.stkDb = SFADatabase.getDao(StkDb.class);
	}
	
	/**
	 * Returns the promotion lines of one call card header in cursor order. Returns null when there
	 * is no connection (a toast is shown) or on any exception.
	 */
	public Vector<HashMap<String, String>> loadCallCardPromotionById(Context context, String id) {
		int m, n;
		String strSql;
		
		if( (db = getDbConnection(context)) == null ){
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return null;
		}
		
		Vector<HashMap<String, String>> callcard = new Vector<HashMap<String, String>>();
		
		try {
			String [] cols = {"id", "hdr_id", "line_no", "item_id",
					"uom_id", "uom_rate", "price",
					"shelf_id","promotion_hdr_id", "promotion_dtl_id",
					"del_date","balance_qty","order_qty","disc_percent_01",
					"disc_percent_02", "disc_percent_03", "disc_percent_04", "disc_amt", "net_amt", 
					"remark", "foc_flag", "promo_uuid",
					"promotion_hdr_id", "promo_qty", "description", "remark",
					"order_amt","net_local_amt"};
			
			// In SQL a NULL promo_uuid compared with <> '' is not true, so rows with a NULL or
			// empty promo_uuid are both excluded.
			String selection = "hdr_id=? AND promo_uuid <> ''";
			Cursor cursor = db.query("call_card_dtl", cols, selection, new String[]{String.valueOf(id)}, null, null, null);

			m = cursor.getCount();
			cursor.moveToFirst();
			for(n = 0; n < m; n++){
				if (cursor.getString(0) != null){
					// Each call gives every row a new random UUID, so the same row gets a
					// different UUID per load. Rows with foc_flag "2" later take promo_uuid
					// instead.
					String UUID = String.valueOf(java.util.UUID.randomUUID());
					HashMap<String,String> rec =new HashMap<String, String>();
				
					rec.put("UUID", UUID);
					rec.put("id", cursor.getString(0));
					rec.put("hdr_id", cursor.getString(1));
					rec.put("line_no", cursor.getString(2));
					rec.put("item_id", cursor.getString(3));
					rec.put("uom_id", cursor.getString(4));
					rec.put("uom_rate", cursor.getString(5));
					rec.put("price", cursor.getString(6));
					rec.put("shelf_id", cursor.getString(7));
					rec.put("promotion_hdr_id", cursor.getString(8));
					rec.put("promotion_dtl_id", cursor.getString(9));
					rec.put("del_date", cursor.getString(10));
					rec.put("balance_qty",  cursor.getString(11));
					rec.put("order_qty", cursor.getString(12));
					rec.put("disc_percent_01", cursor.getString(13));
					rec.put("disc_percent_02",  cursor.getString(14));
					rec.put("disc_percent_03", cursor.getString(15));
					rec.put("disc_percent_04", cursor.getString(16));
					// disc_amt and net_amt are read as doubles, so a NULL column becomes "0.0".
					// The other fields stay raw strings and may be null.
					rec.put("disc_amt", String.valueOf(cursor.getDouble(17)));
					rec.put("net_amt", String.valueOf(cursor.getDouble(18)));
					rec.put("remark", cursor.getString(19));
					rec.put("foc_flag", cursor.getString(20));

					rec.put("promo_uuid", cursor.getString(21));
					// promotion_hdr_id and remark appear twice in cols. These puts overwrite the
					// earlier ones with the same column values.
					rec.put("promotion_hdr_id", cursor.getString(22));
					rec.put("promo_qty", cursor.getString(23));
					rec.put("description", cursor.getString(24));
					rec.put("remark", cursor.getString(25));
					rec.put("order_amt", cursor.getString(26));
					rec.put("net_local_amt", cursor.getString(27));
					
					// foc_flag "2" marks a service item. Such rows take promo_uuid as UUID and
					// order_qty as qty.
					if(rec.get("foc_flag")!=null && !rec.get("foc_flag").isEmpty() && rec.get("foc_flag").equals("2")){
						rec.put(CallCardDtlModel.CONTENT_URI + "/_is_service_item", "Y");
						rec.put("UUID", rec.get("promo_uuid"));
						rec.put("qty", rec.get("order_qty"));
					
						// item_id is concatenated into the SQL text. A null item_id yields "id =
						// null", which matches no row, so the item code and description stay
						// unset.
						strSql = "SELECT code, description FROM item WHERE id = " + rec.get("item_id");
						Cursor itemCursor = db.rawQuery(strSql, null);
						int count = itemCursor.getCount();
						itemCursor.moveToFirst(); 
						if(count>0){
							rec.put(CallCardDtlModel.CONTENT_URI + "/_is_service_item", "Y");
							rec.put(ItemModel.CONTENT_URI + "/code", itemCursor.getString(0));
							rec.put(ItemModel.CONTENT_URI + "/description", itemCursor.getString(1));
						}
					}
					
					// The insert index is the cursor position n.
					callcard.add(n, rec);		
					
				}
				
				cursor.moveToNext();
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(db!=null && db.isOpen()){
			}
		}
		
		return callcard;
	}
	
	/**
	 * Same rows as loadCallCardPromotionById but ordered by line_no. Adds promo, UOM, product and
	 * tax fields. Returns null if the connection fails or on any exception.
	 */
	public Vector<Map<String,String>> loadCallCardPromotionByIdV2(Context context, String id){
		if(initDbConnection()){
			int totCnt;
			
			Vector<Map<String,String>> vectors = new Vector<Map<String,String>>();
			String sql = null;
			Cursor cursor = null;
			Cursor cursor1 = null;
			
			try{
				Map<String, Map<String, String>> taxGroupMap = new HashMap<String, Map<String, String>>();
				String taxGroupId = null;
				Map<String, String> taxGroup = null;
				
				// tax group id -> tax group fields plus its taxes keyed by sequence
				cursor1 = db.rawQuery("SELECT tg.id, tg.code, tg.description, tg.inclusive, tg.rate, t.id, t.sequence, t.code, t.rate, t.non_taxable "
								+ "FROM tax_group tg "
								+ "INNER JOIN tax t "
								+ "ON tg.id = t.tax_group_id "
								+ "ORDER BY tg.id, sequence", null);
				// Only groups with at least one tax appear, because of the INNER JOIN. Each joined
				// row adds one tax level to its group.
				while(cursor1.moveToNext()){
					taxGroupId = cursor1.getString(0);
					taxGroup = taxGroupMap.get(taxGroupId);
					
					if(taxGroup == null){
						taxGroup = new HashMap<String, String>();

						taxGroup.put(TaxGroupModel.CONTENT_URI + "/id", taxGroupId);
						taxGroup.put(TaxGroupModel.CONTENT_URI + "/code", cursor1.getString(1));
						taxGroup.put(TaxGroupModel.CONTENT_URI + "/description", cursor1.getString(2));
						taxGroup.put(TaxGroupModel.CONTENT_URI + "/inclusive", cursor1.getString(3));
						taxGroup.put(TaxGroupModel.CONTENT_URI + "/rate", cursor1.getString(4));

						taxGroupMap.put(taxGroupId, taxGroup);
					}
					
					// Tax keys carry "0" plus the sequence. Sequence "2" gives CONTENT_URI +
					// "/_tax_id_02", which is the key the lookup loop builds for i = 2.
					taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+cursor1.getString(6), cursor1.getString(5));
					taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+cursor1.getString(6), cursor1.getString(6));
					taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+cursor1.getString(6), cursor1.getString(7));
					taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+cursor1.getString(6), cursor1.getString(8));
					taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+cursor1.getString(6), cursor1.getString(9));
				}
				
				sql = "SELECT cd.id, cd.hdr_id, cd.line_no, cd.item_id, cd.uom_id, cd.uom_rate, cd.price, cd.shelf_id, "
						+ "cd.promotion_hdr_id, cd.promotion_dtl_id, cd.del_date, cd.balance_qty, cd.order_qty, cd.disc_percent_01, "
						+ "cd.disc_percent_02, cd.disc_percent_03, cd.disc_percent_04, cd.disc_amt, cd.net_amt, "
						+ "cd.remark, cd.foc_flag, cd.promo_uuid, cd.promotion_hdr_id, cd.promo_qty, cd.description, "
						+ "cd.remark, cd.order_amt, cd.net_local_amt, ph.code AS promoCode, ph.promotion_type, u.code AS uomCode, i.code AS itemCode, cd.tax_group_id "
						+ "FROM call_card_dtl cd "
						+ "LEFT JOIN promotion_hdr ph "
								+ "ON cd.promotion_hdr_id = ph.id "
						+ "LEFT JOIN item i "
								+ "ON i.id = cd.item_id "
						+ "LEFT JOIN uom u "
								+ "ON u.id = cd.uom_id "
						+ "WHERE cd.hdr_id = ? "
						+ "AND cd.promo_uuid <> '' "
						+ "ORDER BY cd.line_no";
				
				cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
				while(cursor.moveToNext()) { 
					String UUID = cursor.getString(0);

					if (UUID != null){
						UUID = String.valueOf(java.util.UUID.randomUUID());
						
						Map<String,String> recordItem =new HashMap<String, String>();
						// totCnt equals the current size, so each add appends. Skipped rows leave
						// no gap.
						totCnt = vectors.size(); 
						
						recordItem.put("UUID", UUID);
						recordItem.put("id", cursor.getString(0));
						recordItem.put("hdr_id", cursor.getString(1));
						recordItem.put("line_no", cursor.getString(2));
						// This is the load time, not a stored column.
						recordItem.put(CallCardDtlModel.CONTENT_URI + "/_time_added", new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT).format(new Date()));
						recordItem.put("item_id", cursor.getString(3));
						recordItem.put("uom_id", cursor.getString(4));
						recordItem.put("uom_rate", cursor.getString(5));
						recordItem.put("price", cursor.getString(6));
						recordItem.put("shelf_id", cursor.getString(7));
						recordItem.put("promotion_hdr_id", cursor.getString(8));
						recordItem.put("promotion_dtl_id", cursor.getString(9));
						recordItem.put("del_date", cursor.getString(10));
						recordItem.put("balance_qty",  cursor.getString(11));
						recordItem.put("order_qty", cursor.getString(12));
						recordItem.put("disc_percent_01", cursor.getString(13));
						recordItem.put("disc_percent_02",  cursor.getString(14));
						recordItem.put("disc_percent_03", cursor.getString(15));
						recordItem.put("disc_percent_04", cursor.getString(16));
						recordItem.put("disc_amt", String.valueOf(cursor.getDouble(17)));
						recordItem.put("net_amt", String.valueOf(cursor.getDouble(18)));
						recordItem.put("remark", cursor.getString(19));
						recordItem.put("foc_flag", cursor.getString(20));

						recordItem.put("promo_uuid", cursor.getString(21));
						recordItem.put("promotion_hdr_id", cursor.getString(22));
						recordItem.put("promo_qty", cursor.getString(23));
						recordItem.put("description", cursor.getString(24));
						recordItem.put("remark", cursor.getString(25));
						recordItem.put("order_amt", cursor.getString(26));
						recordItem.put("net_local_amt", cursor.getString(27));

						recordItem.put("PROMO_CODE",  cursor.getString(28));
						recordItem.put("promotion_type",  cursor.getString(29));
						recordItem.put("UOM_CODE",    cursor.getString(30));
						recordItem.put("PRODUCT_CODE",cursor.getString(31));
						
						String taxGrpId = cursor.getString(32);
						// A null or empty tax_group_id leaves the line without tax fields. A group
						// with no taxes, which is absent from the map, leaves only tax_group_id.
						if(taxGrpId != null && !taxGrpId.equals("")){
							recordItem.put("tax_group_id", taxGrpId);
							
							taxGroup = taxGroupMap.get(taxGrpId);
							if(taxGroup != null){
								recordItem.put("TAX_CODE",    taxGroup.get(TaxGroupModel.CONTENT_URI + "/" + "code"));
								recordItem.put("TAX_RATE", taxGroup.get(TaxGroupModel.CONTENT_URI + "/rate"));
								recordItem.put("TAX_INCLUSIVE", taxGroup.get(TaxGroupModel.CONTENT_URI + "/inclusive"));
								
								// Copies levels 1 to MAX_TAX_LEVEL that exist in the group and
								// skips missing sequences. The output keys drop the CONTENT_URI
								// prefix.
								for (int i = 1; i<=MyApplication.MAX_TAX_LEVEL; i++) {
					        		if (taxGroup.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+String.valueOf(i)) != null) {
					        			recordItem.put("tax_id_0"+String.valueOf(i), taxGroup.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+String.valueOf(i)));
						        		recordItem.put("tax_seq_0"+String.valueOf(i), taxGroup.get(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+String.valueOf(i)));
						        		recordItem.put("tax_code_0"+String.valueOf(i), taxGroup.get(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+String.valueOf(i)));
						        		recordItem.put("tax_rate_0"+String.valueOf(i), taxGroup.get(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+String.valueOf(i)));
						        		recordItem.put("tax_non_taxable_0"+String.valueOf(i), taxGroup.get(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+String.valueOf(i)));
					        		}
					            }
							}
						}
							
						// PRODUCT_DESC comes from the detail row's own description, not from the
						// item table.
						recordItem.put("PRODUCT_DESC", recordItem.get("description"));
						
						String focFlag = recordItem.get("foc_flag");
						if(focFlag !=null && !focFlag.isEmpty() && focFlag.equals("2")){
							recordItem.put(CallCardDtlModel.CONTENT_URI + "/_is_service_item", "Y");
							recordItem.put("UUID", recordItem.get("promo_uuid"));
							recordItem.put("qty", recordItem.get("order_qty"));
						
							sql = "SELECT code, description FROM item WHERE id = " + recordItem.get("item_id");
							Cursor itemCursor = db.rawQuery(sql, null);
							
							// On a fresh cursor moveToNext lands on the first row. It is false
							// when no item matches.
							if(itemCursor.moveToNext()){
								recordItem.put(CallCardDtlModel.CONTENT_URI + "/_is_service_item", "Y");
								recordItem.put(ItemModel.CONTENT_URI + "/code", itemCursor.getString(0));
								recordItem.put(ItemModel.CONTENT_URI + "/description", itemCursor.getString(1));
							}
						}
						
						vectors.add(totCnt, recordItem);		
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				vectors = null;
			} finally{
				// Both cursors are closed on every path, including after an exception.
				if(cursor1!=null && !cursor1.isClosed()){cursor1.close();};
				if(cursor!=null && !cursor.isClosed()){cursor.close();};
			}
			
			return vectors;
		}else{
			return null;
		}
		
	}
}
