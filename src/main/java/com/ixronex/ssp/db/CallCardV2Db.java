package com.ixronex.ssp.db;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import androidx.collection.ArrayMap;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.callcard.CallCardCriteria;
import com.ixronex.ssp.callcard.order.QueryType;
import com.ixronex.ssp.db.query.QueryUtil;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerCategory1Model;
import com.ixronex.ssp.model.CustomerCategory2Model;
import com.ixronex.ssp.model.CustomerCategoryModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.model.DeliveryTrackingModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.DoInvDtlModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.DocumentNoModel;
import com.ixronex.ssp.model.FavoriteModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemBarcodeModel;
import com.ixronex.ssp.model.ItemGroup1Model;
import com.ixronex.ssp.model.ItemGroup2Model;
import com.ixronex.ssp.model.ItemGroupModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemPriceCBPModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.MarketVisitDtlModel;
import com.ixronex.ssp.model.MarketVisitHdrModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.model.StkTransferDtlModel;
import com.ixronex.ssp.model.StkTransferHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.model.UsermasterModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.QtyUtil;
import com.ixronex.ssp.util.SFADateFormatter;
import com.ixronex.ssp.util.SortType;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.joda.time.DateTime;

/**
 * Loads call card detail lines that belong to a promotion into string maps for display and
 * editing.
 */
@SuppressWarnings("deprecation")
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
			Cursor taxCursor = null;
			
			try{
				Map<String, Map<String, String>> taxGroupMap = new HashMap<String, Map<String, String>>();
				String taxGroupId = null;
				Map<String, String> taxGroup = null;
				
				// tax group id -> tax group fields plus its taxes keyed by sequence
				taxCursor = db.rawQuery("SELECT tg.id, tg.code, tg.description, tg.inclusive, tg.rate, t.id, t.sequence, t.code, t.rate, t.non_taxable "
								+ "FROM tax_group tg "
								+ "INNER JOIN tax t "
								+ "ON tg.id = t.tax_group_id "
								+ "ORDER BY tg.id, sequence", null);
				// Only groups with at least one tax appear, because of the INNER JOIN. Each joined
				// row adds one tax level to its group.
				while(taxCursor.moveToNext()){
					taxGroupId = taxCursor.getString(0);
					taxGroup = taxGroupMap.get(taxGroupId);
					
					if(taxGroup == null){
						taxGroup = new HashMap<String, String>();

						taxGroup.put(TaxGroupModel.CONTENT_URI + "/id", taxGroupId);
						taxGroup.put(TaxGroupModel.CONTENT_URI + "/code", taxCursor.getString(1));
						taxGroup.put(TaxGroupModel.CONTENT_URI + "/description", taxCursor.getString(2));
						taxGroup.put(TaxGroupModel.CONTENT_URI + "/inclusive", taxCursor.getString(3));
						taxGroup.put(TaxGroupModel.CONTENT_URI + "/rate", taxCursor.getString(4));

						taxGroupMap.put(taxGroupId, taxGroup);
					}
					
					// Tax keys carry "0" plus the sequence. Sequence "2" gives CONTENT_URI +
					// "/_tax_id_02", which is the key the lookup loop builds for i = 2.
					taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+taxCursor.getString(6), taxCursor.getString(5));
					taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+taxCursor.getString(6), taxCursor.getString(6));
					taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+taxCursor.getString(6), taxCursor.getString(7));
					taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+taxCursor.getString(6), taxCursor.getString(8));
					taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+taxCursor.getString(6), taxCursor.getString(9));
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
				if(taxCursor!=null && !taxCursor.isClosed()){taxCursor.close();};
				if(cursor!=null && !cursor.isClosed()){cursor.close();};
			}
			
			return vectors;
		}else{
			return null;
		}
		
	}

    public Vector<Map<String, String>> loadCallCardCPromotionById(String id) {
        Vector<Map<String, String>> promos = new Vector<>();
        // Returns null when no connection can be opened. This is distinct from an empty vector,
        // which means the header has no matching lines.
        if(!initDbConnection()) return null;

        Cursor rs = null;
        Cursor originalData = null;
        try {
            HashMap<String, HashMap> taxItems = new HashMap<String, HashMap>();
            // Builds an index of tax groups keyed by id, with each group's taxes flattened into
            // keys suffixed "_0" plus the sequence. For example, sequence 1 gives "/_tax_id_01".
            // Rows are ordered by group so that all of a group's taxes land in one map.
            rs = db.rawQuery("SELECT tg.id, tg.code, tg.description, tg.inclusive, tg.rate, t.id, t.sequence, t.code, t.rate, t.non_taxable FROM tax_group tg INNER JOIN tax t ON tg.id = t.tax_group_id ORDER BY tg.id, sequence", null);
            while(rs.moveToNext()) {
                String taxGroupId = rs.getString(0);
                HashMap<String, String> taxGroup = taxItems.get(taxGroupId);
                if(taxGroup == null) {
                    taxGroup = new HashMap<String, String>();
                    taxGroup.put(TaxGroupModel.CONTENT_URI+"/id", taxGroupId);
                    taxGroup.put(TaxGroupModel.CONTENT_URI+"/code", rs.getString(1));
                    taxGroup.put(TaxGroupModel.CONTENT_URI+"/description", rs.getString(2));
                    taxGroup.put(TaxGroupModel.CONTENT_URI+"/inclusive", rs.getString(3));
                    taxGroup.put(TaxGroupModel.CONTENT_URI+"/rate", rs.getString(4));

                    taxItems.put(taxGroupId, taxGroup);
                }

                String seq = rs.getString(6);
                taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+seq, rs.getString(5));
                taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+seq, rs.getString(6));
                taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+seq, rs.getString(7));
                taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+seq, rs.getString(8));
                taxGroup.put(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+seq, rs.getString(9));
            }

            // Result columns are read by position below (0 to 32), so any change to this list must
            // keep the indices in step. The is_service_item filter in WHERE drops lines whose item
            // row is missing, despite the LEFT JOIN.
            originalData = db.rawQuery("SELECT "
                    + "cd.id, "
                    + "cd.hdr_id, "
                    + "cd.line_no, "
                    + "cd.item_id, "
                    + "cd.uom_id, "
                    + "cd.uom_rate, "
                    + "cd.price, "
                    + "cd.shelf_id, "
                    + "cd.promotion_hdr_id, "
                    + "cd.promotion_dtl_id, "
                    + "cd.del_date, "
                    + "cd.balance_qty, "
                    + "cd.loose_order_qty, "

                    + "cd.disc_percent_01, "
                    + "cd.disc_percent_02, "
                    + "cd.disc_percent_03, "
                    + "cd.disc_percent_04, "
                    + "cd.disc_amt, "
                    + "cd.net_amt, "
                    + "cd.remark, "
                    + "cd.foc_flag, "
                    + "cd.promo_uuid, "
                    + "cd.promotion_hdr_id, "
                    + "cd.promo_qty, "
                    + "cd.description, "
                    + "cd.remark, "
                    + "cd.order_amt, "
                    + "cd.net_local_amt, "
                    + "ph.code AS promoCode, "
                    + "ph.promotion_type, "

                    +"u.code AS uomCode, "
                    +"i.code AS itemCode, "
                    +"cd.tax_group_id "

                    + "FROM call_card_dtl_c cd "
                    + "LEFT JOIN promotion_hdr ph ON cd.promotion_hdr_id = ph.id "
                    + "LEFT JOIN item i ON i.id = cd.item_id "
                    + "LEFT JOIN uom u ON u.id = cd.uom_id "
                    + "WHERE cd.hdr_id = ? "
                    + "AND i.is_service_item = 1 "
                    + "ORDER BY cd.line_no", new String[] { String.valueOf(id) });

            Cursor rsClone = null;

            // Each returned map holds one detail line. Keys mix plain column names with the
            // CONTENT_URI-prefixed keys that the models use.
            while(originalData.moveToNext()) {

                String foc_flag = "";

                //1. load promotion item
                if(originalData.getString(0) != null) {

                    HashMap<String,String> h = new HashMap<String,String>();
                    // Every line gets a fresh UUID on each load. Lines with foc_flag "2" replace
                    // it with their stored promo_uuid.
                    String uuid = String.valueOf(UUID.randomUUID());
                    h.put("UUID", uuid);

                    h.put("id", originalData.getString(0));
                    h.put("hdr_id", originalData.getString(1));
                    h.put("line_no", originalData.getString(2));
                    // Stamped with the time of loading, not the time the line was first recorded.
                    h.put(CallCardDtlModel.CONTENT_URI+"/_time_added", new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT).format(new Date()));

                    h.put("item_id", originalData.getString(3));
                    h.put("uom_id", originalData.getString(4));
                    h.put("uom_rate", originalData.getString(5));
                    h.put("price", originalData.getString(6));
                    h.put("shelf_id", originalData.getString(7));
                    h.put("promotion_hdr_id", originalData.getString(8));
                    h.put("promotion_dtl_id", originalData.getString(9));
                    h.put("del_date", originalData.getString(10));
                    h.put("balance_qty", originalData.getString(11));
                    // loose_order_qty is exposed under the key "order_qty".
                    h.put("order_qty", originalData.getString(12));
                    h.put("disc_percent_01", originalData.getString(13));
                    h.put("disc_percent_02", originalData.getString(14));
                    h.put("disc_percent_03", originalData.getString(15));
                    h.put("disc_percent_04", originalData.getString(16));
                    // getDouble yields 0 for a NULL column, so disc_amt and net_amt are never null
                    // here. The other columns are kept as raw strings and may be null.
                    h.put("disc_amt", String.valueOf(originalData.getDouble(17)));
                    h.put("net_amt", String.valueOf(originalData.getDouble(18)));
                    h.put("remark", originalData.getString(19));
                    h.put("foc_flag", originalData.getString(20));
                    h.put("promo_uuid", originalData.getString(21));
                    // Same column as index 8; the repeated put leaves the value unchanged.
                    h.put("promotion_hdr_id", originalData.getString(22));
                    h.put("promo_qty", originalData.getString(23));

                    h.put("description", originalData.getString(24));
                    h.put("remark", originalData.getString(25));
                    h.put("order_amt", originalData.getString(26));
                    h.put("net_local_amt", originalData.getString(27));

                    h.put("PROMO_CODE", originalData.getString(28));
                    h.put("promotion_type", originalData.getString(29));

                    h.put("UOM_CODE", originalData.getString(30));
                    h.put("PRODUCT_CODE", originalData.getString(31));

                    // Tax keys are set only for a non-empty tax_group_id that exists in the index.
                    // Otherwise the line carries no TAX_* or tax_*_0n entries.
                    if(originalData.getString(32) != null && !originalData.getString(32).equals("")) {
                        h.put("tax_group_id", originalData.getString(32));

                        HashMap<String, String> taxGroup = taxItems.get(originalData.getString(32));
                        if(taxGroup != null) {
                            h.put("TAX_CODE", taxGroup.get(TaxGroupModel.CONTENT_URI + "/code"));
                            h.put("TAX_RATE", taxGroup.get(TaxGroupModel.CONTENT_URI + "/rate"));
                            h.put("TAX_INCLUSIVE", taxGroup.get(TaxGroupModel.CONTENT_URI + "/inclusive"));

                            // Only tax sequences 1 to MAX_TAX_LEVEL are copied. Gaps in the
                            // sequence are skipped rather than filled.
                            for (int i = 1; i <= MyApplication.MAX_TAX_LEVEL; i++) {
                                if (taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i) != null) {
                                    h.put("tax_id_0" + i, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i));
                                    h.put("tax_seq_0" + i, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + i));
                                    h.put("tax_code_0" + i, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + i));
                                    h.put("tax_rate_0" + i, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + i));
                                    h.put("tax_non_taxable_0" + i, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + i));
                                }
                            }
                        }
                    }

                    // PRODUCT_DESC is the description stored on the detail line, not the item
                    // master's description.
                    h.put("PRODUCT_DESC", h.get("description"));

                    foc_flag = h.get("foc_flag");

                    if(foc_flag != null && !foc_flag.isEmpty()){
                        if(foc_flag.equals("2"))
                        {
                            h.put(CallCardDtlModel.CONTENT_URI +"/_is_service_item", "Y");

                            // foc_flag "2" lines are keyed by promo_uuid, which may be null if the
                            // column is empty.
                            h.put("UUID", h.get("promo_uuid"));

                            // "qty" mirrors "order_qty", which is loose_order_qty.
                            h.put("qty", h.get("order_qty"));

                            //get original item
                            String sqlClone = "SELECT code, description FROM item WHERE id = ?";
                            // Item code and description are looked up separately so that the
                            // master values sit beside the line's own description.
                            rsClone = this.db.rawQuery(sqlClone, new String[] { String.valueOf(h.get("item_id")) });

                            if(rsClone.moveToNext()){
                                h.put(CallCardDtlModel.CONTENT_URI +"/_is_service_item", "Y");
                                h.put(ItemModel.CONTENT_URI + "/code", rsClone.getString(0));
                                h.put(ItemModel.CONTENT_URI + "/description", rsClone.getString(1));
                            }
                            rsClone.close();
                        }
                    }
                    promos.add(h);
                }
            }

        } catch (Exception e) {
            // Any failure discards the partly built list and returns null, the same result as a
            // failed connection.
            Log.e(TAG, e.getMessage(), e);

            return null;

        } finally {
            if(rs != null && !rs.isClosed()) rs.close();
            if(originalData != null && !originalData.isClosed()) originalData.close();
        }

        return promos;
    }

    public Vector<Map<String, String>> loadCallCardDetailsByIdV2(Context context, String id) {
        // Delegates with false as the third argument.
        return loadCallCardDetailsByIdV2(context, id, false);
    }


	/**
	 * Loads the detail lines of one call card, skipping promotion lines, and merges rows with the
	 * same item, batch, serial number and expiry date into one map per group. Returns null if the
	 * connection cannot be opened or any step throws.
	 */
	public Vector<Map<String, String>> loadCallCardDetailsByIdV2(Context context, String callCardHdrId, boolean selectInventoryId) {
		if (!super.initDbConnection()) {
			return null;
		}
		Cursor c 		 	  = null;
		Cursor taxCursor 		 	  = null;
		SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Vector<Map<String, String>> items = new Vector<Map<String, String>>();
		try {
			Map<String, HashMap<String, String>> taxGroups = new HashMap<String, HashMap<String, String>>();

			// Each tax gets keys suffixed with "_0" plus its sequence, so sequence 1 gives
			// "/_tax_id_01". The copy loop further down finds taxes only under sequences 1 to
			// MAX_TAX_LEVEL. Tax groups with no tax rows are missing because of the inner join.
			String query = "SELECT tg.id, tg.code,tg.description, tg.inclusive, tg.rate, t.id, t.sequence, t.code, t.rate, t.non_taxable " +
					"FROM tax_group tg " +
					"INNER JOIN tax t ON tg.id = t.tax_group_id " +
					"ORDER BY tg.id, sequence";
			taxCursor = db.rawQuery(query, null);
			while (taxCursor.moveToNext()) {
				String taxGroupId = taxCursor.getString(0);
				// The group's own fields come from its first joined row. Later rows only add their
				// per-tax keys.
				HashMap<String, String> taxGroup = taxGroups.get(taxGroupId);
				if (taxGroup == null) {
					taxGroup = new HashMap<String, String>();
					taxGroup.put(TaxGroupModel.CONTENT_URI + "/id"			, taxGroupId);
					taxGroup.put(TaxGroupModel.CONTENT_URI + "/code"		, taxCursor.getString(1));
					taxGroup.put(TaxGroupModel.CONTENT_URI + "/description"	, taxCursor.getString(2));
					taxGroup.put(TaxGroupModel.CONTENT_URI + "/inclusive"	, taxCursor.getString(3));
					taxGroup.put(TaxGroupModel.CONTENT_URI + "/rate"		, taxCursor.getString(4));

					taxGroups.put(taxGroupId, taxGroup);
				}

				String seq = taxCursor.getString(6);
				taxGroup.put(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + seq			, taxCursor.getString(5));
				taxGroup.put(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + seq		, taxCursor.getString(6));
				taxGroup.put(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + seq		, taxCursor.getString(7));
				taxGroup.put(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + seq		, taxCursor.getString(8));
				taxGroup.put(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + seq	, taxCursor.getString(9));
			}
			
			// The column indexes read below depend on this select order. inv.id is index 28 and
			// exists only when selectInventoryId is set.
			query = "SELECT cd.id, cd.hdr_id, cd.line_no, cd.item_id, cd.uom_id, cd.uom_rate, u.code," +				
					"cd.loose_balance_qty, cd.loose_shelf_qty,cd.loose_order_qty," + 
					"i.code, i.description, i.description1, cd.loose_price, " +
					"cd.disc_percent_01, cd.disc_percent_02, cd.disc_percent_03, cd.disc_percent_04, " +
					"cd.foc_flag, cd.tax_group_id, cd.disc_percent_05, cd.disc_percent_06, cd.disc_percent_07,cd.disc_percent_08, " +
					"cd.batch_no, cd.serial_no, cd.expiry_date, cd.remark " +
					(selectInventoryId? ", inv.id ":"")+
					"FROM call_card_dtl cd LEFT JOIN call_card_hdr ch ON cd.hdr_id = ch.id " +
					"INNER JOIN uom u ON u.id = cd.uom_id " +
					"INNER JOIN item i on i.id = cd.item_id "+ 
					(selectInventoryId? "LEFT JOIN inventory inv ON inv.location_id = cd.location_id AND inv.item_id = cd.item_id AND inv.batch_no = cd.batch_no" +
					" AND ch.company_id = inv.company_id ": "")+
					"WHERE cd.hdr_id = ? " +
					"AND (cd.promo_uuid is null OR cd.promo_uuid = '' OR cd.promo_uuid = 'NULL') ORDER BY cd.line_no, cd.item_id, cd.uom_rate";
			
			logQuery(query, new QueryParams());
			c = db.rawQuery(query, callCardHdrId != null ? new String[] { callCardHdrId } : null);
			Map<String, Integer> itemIndexes = new HashMap<String, Integer>();

			Map<String, Map<String, String>> itemMap = new HashMap<String, Map<String, String>>();
			while (c.moveToNext()) {
				String item_id 				= c.getString(3);

				String batch_no				= c.getString(24);
				String serialNo				= c.getString(25);
				String expiryDateStr = c.getString(26);
				// This stored value means no expiry and becomes an empty string. The date is
				// reformatted before the key is built, so rows that differ only in time of day
				// fall into the same group.
				if ("1970-01-01 00:00:00".equalsIgnoreCase(expiryDateStr)) {
					expiryDateStr = "";
				} else {			
					try {
						Date sdf_date 		= sdf.parse(expiryDateStr);
						expiryDateStr 		= sdf2.format(sdf_date);
					} catch (Exception ex) {
						// keep the stored value when it cannot be parsed
					}
				}

				// lines are grouped by item, batch, serial number and expiry date
				String key = item_id + "_" + ifNull(batch_no,"") + "_" + 
								ifNull(serialNo,"") + "_" + ifNull(expiryDateStr,"");
				// The first row of a group sets its shared fields, such as line number, remark,
				// batch info and time added. Later rows do not change them.
				if (!itemMap.containsKey(key)) {
					Map<String, String> item = new ArrayMap<String, String>();
					
					SimpleDateFormat formatter = new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT);
	                item.put(CallCardDtlModel.CONTENT_URI + "/_time_added", formatter.format(new Date()));
	                
					item.put(ItemModel.CONTENT_URI + "/_key", key);

					item.put(CallCardDtlModel.CONTENT_URI + "/hdr_id"        , c.getString(1));
					item.put(CallCardDtlModel.CONTENT_URI + "/line_no"       , c.getString(2));

					item.put(ItemModel.CONTENT_URI + "/id"          , c.getString(3));
					item.put(ItemModel.CONTENT_URI + "/code"        , c.getString(10));
					item.put(ItemModel.CONTENT_URI + "/description" , c.getString(11));
					item.put(ItemModel.CONTENT_URI + "/description1", c.getString(12));
					item.put("remark", c.getString(27));
					
					// add batch info
					item.put(InventoryModel.CONTENT_URI + "/batch_no"  , c.getString(24));
					item.put(InventoryModel.CONTENT_URI + "/serial_no" , c.getString(25));
					item.put(InventoryModel.CONTENT_URI + "/expiry_date", expiryDateStr);
					if (selectInventoryId){
						item.put(InventoryModel.CONTENT_URI + "/id", c.getString(28));
					}
					items.add(item);

					itemMap.put(key, item);
					itemIndexes.put(key,0);
				}

				Map<String, String> item = itemMap.get(key);

				// Counts only non-FOC rows, because the new value is saved only in the else
				// branch. Two UOM rows in a group give _uom_index_1 and _uom_index_2.
				int index 		= itemIndexes.get(key);
					index++;

				String foc_flag = c.getString(18);
				// A group holds one set of FOC fields, so a later FOC row in the same group
				// overwrites an earlier one.
				if (foc_flag != null && !foc_flag.isEmpty() && foc_flag.equals("1")){
					item.put(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc", c.getString(0));

					item.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom", c.getString(6));
					item.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate", c.getString(5));
					item.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id", c.getString(4));
					item.put(CallCardDtlModel.CONTENT_URI + "/_foc_qty", c.getString(9));
					item.put(CallCardDtlModel.CONTENT_URI + "/_foc_price", MyApplication.displayCurrencyDecimalPlace(c.getDouble(13)));
				}else{
					item.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_01",c.getString(14));
					item.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_02",c.getString(15));
					item.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_03",c.getString(16));
					item.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_04",c.getString(17));

					// Per-UOM keys are suffixed with the UOM code. Two rows in a group with the
					// same code overwrite each other.
					item.put(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_" + c.getString(6), c.getString(0));

					item.put(ItemModel.CONTENT_URI + "/_uom_index_" + index    , c.getString(6));
					item.put(ItemModel.CONTENT_URI + "/_uom_code_"  + c.getString(6)  , c.getString(6));
					item.put(ItemModel.CONTENT_URI + "/_uom_rate_"  + c.getString(6)  , c.getString(5));
					item.put(ItemModel.CONTENT_URI + "/_unit_price_"+ c.getString(6)  , c.getString(13));
					item.put(ItemModel.CONTENT_URI + "/_uom_id_"    + c.getString(6)  , c.getString(4));

					String taxGroupId = c.getString(19);

					// Detail discount columns 05 to 08 are written into the shared header map as
					// header discounts 01 to 04. The last non-FOC row read wins.
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_01", c.getString(20));
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_02", c.getString(21));
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_03", c.getString(22));
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_04", c.getString(23));
					if (taxGroupId != null && !taxGroupId.equals("")) {
						item.put(CallCardDtlModel.CONTENT_URI + "/tax_group_id", taxGroupId);

						HashMap<String, String> taxGroup = taxGroups.get(taxGroupId);
						if (taxGroup != null) {
							item.put(ItemModel.CONTENT_URI + "/_tax_id"		, taxGroup.get(TaxGroupModel.CONTENT_URI + "/id"));
							item.put(ItemModel.CONTENT_URI + "/_tax_code"		, taxGroup.get(TaxGroupModel.CONTENT_URI + "/code"));
							item.put(ItemModel.CONTENT_URI + "/_tax_rate"		, taxGroup.get(TaxGroupModel.CONTENT_URI + "/rate"));
							item.put(ItemModel.CONTENT_URI + "/_tax_inclusive"	, taxGroup.get(TaxGroupModel.CONTENT_URI + "/inclusive"));
							for (int i = 1; i <= MyApplication.MAX_TAX_LEVEL; i++) {
								if (taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i) != null) {
									item.put(ItemModel.CONTENT_URI + "/_tax_id_0" + i		, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i));
									item.put(ItemModel.CONTENT_URI + "/_tax_seq_0" + i		, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + i));
									item.put(ItemModel.CONTENT_URI + "/_tax_code_0" + i	, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + i));
									item.put(ItemModel.CONTENT_URI + "/_tax_rate_0" + i	, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + i));
									item.put(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + i	, taxGroup.get(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + i));
								}
							}
						}
					}

					// An empty value or -1 means no quantity, and the key is left out rather than
					// stored.
					if (c.getString(7) != null && !c.getString(7).equals("") && !c.getString(7).equals("-1")) {
						item.put(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + c.getString(6), c.getString(7));
					}

					if (c.getString(8) != null && !c.getString(8).equals("") && !c.getString(8).equals("-1")) {
						item.put(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + c.getString(6), c.getString(8));
					}

					if (c.getString(9) != null && !c.getString(9).equals("") && !c.getString(9).equals("-1")) {
						item.put(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + c.getString(6), c.getString(9));
					}
					itemIndexes.put(key, index);
				}										
			}
		} catch (Exception ex) {
			// Any failure throws away the rows collected so far and returns null, the same result
			// as a failed connection.
			Log.e(TAG, ex.getMessage(), ex);
			return null;
		} finally {
			// Both cursors are closed on every path, including the early null return.
			closeCursors(c, taxCursor);
		}
		return items;
	}


	/**
	 * Loads call card header and detail rows into flat string maps whose keys are a model's
	 * CONTENT_URI plus "/" and a field name, so one map can carry fields from several tables.
	 */
    
    /**
     * Returns null if the connection cannot be opened or any step throws; otherwise one map per
     * matching detail line, in promo_uuid, item_id, uom_rate order. The i.is_service_item = 0 test
     * also drops lines whose item row is missing, because a NULL column never equals 0.
     */
    public Vector<Map<String, String>> loadCallCardDetailsCByIdV2(Context context, String callCardHeaderId) {
        if(!initDbConnection()) {
            return null;
        }
        
        // Stays empty, not null, when the header has no qualifying lines.
        Vector<Map<String, String>> callCardDetails = new Vector<>();
        Map<String, String> tmpList = null;
        int levels;
        try {
            String sql = "SELECT cd.id, cd.hdr_id, cd.line_no, cd.item_id, cd.uom_id, cd.uom_rate, u.code" +
                         ",cd.loose_balance_qty, cd.loose_shelf_qty" +
                         ",cd.loose_order_qty,i.code, i.description, i.description1, cd.loose_price,cd.disc_percent_01,cd.disc_percent_02" +
                         ",cd.disc_percent_03,cd.disc_percent_04,cd.foc_flag,cd.tax_group_id" +
                         ",cd.disc_percent_05,cd.disc_percent_06,cd.disc_percent_07,cd.disc_percent_08,cd.order_qty,cd.price,cd.promo_uuid " +
                    "FROM call_card_dtl_c cd " +
                    "LEFT JOIN uom u ON u.id = cd.uom_id " +
                    "LEFT JOIN item i on i.id = cd.item_id " +
                    "WHERE cd.hdr_id = ? AND i.is_service_item = 0 ORDER BY cd.promo_uuid, cd.item_id, cd.uom_rate";
            
            // a null id is bound as the text "null" and so matches no row
            Cursor detailCursor = db.rawQuery(sql, new String[]{String.valueOf(callCardHeaderId)});
            
            int count1 = detailCursor.getCount();
            detailCursor.moveToFirst();
            
            // All tax groups are loaded once before the detail loop, keyed by group id, so each
            // line can look up its group without another query.
            Map<String, Map<String, String>> taxInfo = new HashMap<>();
            Map<String, String> taxInfo1 = new HashMap<>();
            Cursor taxCursor = db.rawQuery("SELECT tg.id,tg.code,tg.description, tg.inclusive,tg.rate, " +
                    "t.id, t.sequence, t.code, t.rate, t.non_taxable " +
                     "FROM tax_group tg INNER JOIN tax t ON tg.id = t.tax_group_id ORDER BY tg.id, sequence", null);
            
            int count2 = taxCursor.getCount();
            taxCursor.moveToFirst();

            // Starts as "" so the first row always opens a new group; the INNER JOIN keeps group
            // ids non-null.
            String tmpId = "";
            Map<String, String> tmpList2 = null;
            for (int i=0; i < count2; i++) {
                // Needs the ORDER BY tg.id, which keeps a group's tax rows together. Otherwise a
                // group seen again would get a fresh map and lose its earlier levels.
                if(!tmpId.equals(taxCursor.getString(0))) {
                    tmpId = taxCursor.getString(0);
                    tmpList2 = new HashMap<>();
                    tmpList2.put(TaxGroupModel.CONTENT_URI + "/id", taxCursor.getString(0));
                    tmpList2.put(TaxGroupModel.CONTENT_URI + "/code", taxCursor.getString(1));
                    tmpList2.put(TaxGroupModel.CONTENT_URI + "/description", taxCursor.getString(2));
                    tmpList2.put(TaxGroupModel.CONTENT_URI + "/inclusive", taxCursor.getString(3));
                    tmpList2.put(TaxGroupModel.CONTENT_URI + "/rate", taxCursor.getString(4));
                    taxInfo.put(tmpId, tmpList2);
                }
                String seq = taxCursor.getString(6);

                // The level key is "_0" plus the sequence text, e.g. sequence 2 gives
                // "/_tax_id_02". The copy loop below builds the same key from an int, so only
                // sequences stored as plain integers are found there.
                tmpList2.put(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + seq, taxCursor.getString(5));
                tmpList2.put(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + seq, taxCursor.getString(6));
                tmpList2.put(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + seq, taxCursor.getString(7));
                tmpList2.put(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + seq, taxCursor.getString(8));
                tmpList2.put(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + seq, taxCursor.getString(9));
                
                taxCursor.moveToNext();
            }
            taxCursor.close();

            for (int i=0; i < count1; i++) {
                if(detailCursor.getString(0) != null) {//check if first column is null means dont have any message but count = 1
                    String itemId = detailCursor.getString(3);

                    tmpList = new HashMap<>();
                    tmpList.put(CallCardDtlModel.CONTENT_URI + "/hdr_id", detailCursor.getString(1));
                    tmpList.put(CallCardDtlModel.CONTENT_URI + "/line_no", detailCursor.getString(2));
                    tmpList.put(ItemModel.CONTENT_URI + "/id", detailCursor.getString(3));
                    tmpList.put(ItemModel.CONTENT_URI + "/code", detailCursor.getString(10));
                    tmpList.put(ItemModel.CONTENT_URI + "/description", detailCursor.getString(11));
                    tmpList.put(ItemModel.CONTENT_URI + "/description1", detailCursor.getString(12));
                    
                    String focFlag = detailCursor.getString(18);
                    // Free-of-charge lines keep only the FOC fields: no discounts, UOM keys, tax
                    // or quantity and price keys.
                    if(focFlag != null && !focFlag.isEmpty() && focFlag.equals("1")){
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc", detailCursor.getString(0));
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom", detailCursor.getString(6));
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate", detailCursor.getString(5));
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id", detailCursor.getString(4));
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_foc_qty", detailCursor.getString(9));
                    }else{
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_01", detailCursor.getString(14));
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_02", detailCursor.getString(15));
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_03", detailCursor.getString(16));
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_04", detailCursor.getString(17));
                        // Keyed by UOM code, so the line id can be found from the unit it was
                        // entered in.
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_" + detailCursor.getString(6), detailCursor.getString(0));
                        String uomCode = detailCursor.getString(6);
                        // Each line has its own map, so index 1 always points to that line's
                        // single UOM.
                        tmpList.put(ItemModel.CONTENT_URI + "/_uom_index_1", uomCode);
                        tmpList.put(ItemModel.CONTENT_URI + "/_uom_code_" + uomCode, detailCursor.getString(6));
                        tmpList.put(ItemModel.CONTENT_URI + "/_uom_rate_" + uomCode, detailCursor.getString(5));
                        tmpList.put(ItemModel.CONTENT_URI + "/_uom_id_" + uomCode, detailCursor.getString(4));

                        String taxId = detailCursor.getString(19); // this is tax group id for item;

                        //hidden disc for item
                        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_percent_01", detailCursor.getString(20));
                        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_percent_02", detailCursor.getString(21));
                        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_percent_03", detailCursor.getString(22));
                        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_percent_04", detailCursor.getString(23));

                        // A group with no tax rows is absent from taxInfo because of the INNER
                        // JOIN; such lines get only tax_group_id.
                        if (taxId != null && !taxId.equals("")) {

                            tmpList.put(CallCardDtlModel.CONTENT_URI + "/tax_group_id", taxId);
                            Map<String, String> tmpMap3 = taxInfo.get(taxId);
                            if (tmpMap3 != null) {
                                tmpList.put(ItemModel.CONTENT_URI + "/_tax_id", tmpMap3.get(TaxGroupModel.CONTENT_URI + "/id"));
                                tmpList.put(ItemModel.CONTENT_URI + "/_tax_code", tmpMap3.get(TaxGroupModel.CONTENT_URI + "/code"));
                                tmpList.put(ItemModel.CONTENT_URI + "/_tax_rate", tmpMap3.get(TaxGroupModel.CONTENT_URI + "/rate"));
                                tmpList.put(ItemModel.CONTENT_URI + "/_tax_inclusive", tmpMap3.get(TaxGroupModel.CONTENT_URI + "/inclusive"));

                                // Tax sequences above MAX_TAX_LEVEL are not copied to the line.
                                levels = MyApplication.MAX_TAX_LEVEL;
                                for (int n = 1; n <= levels; n++) {
                                    if (tmpMap3.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + n) != null) {
                                        tmpList.put(ItemModel.CONTENT_URI + "/_tax_id_0" + n, tmpMap3.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + n));
                                        tmpList.put(ItemModel.CONTENT_URI + "/_tax_seq_0" + n, tmpMap3.get(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + n));
                                        tmpList.put(ItemModel.CONTENT_URI + "/_tax_code_0" + n, tmpMap3.get(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + n));
                                        tmpList.put(ItemModel.CONTENT_URI + "/_tax_rate_0" + n, tmpMap3.get(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + n));
                                        tmpList.put(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + n, tmpMap3.get(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + n));
                                    }
                                }
                            }
                        }


                    // Still inside the non-FOC branch. Null, empty and "-1" all mean no quantity
                    // was entered for that field.
                    if (detailCursor.getString(7) != null && !detailCursor.getString(7).equals("") && !detailCursor.getString(7).equals("-1")) {
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomCode, detailCursor.getString(7));
                    }
                    if (detailCursor.getString(8) != null && !detailCursor.getString(8).equals("") && !detailCursor.getString(8).equals("-1")) {
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomCode, detailCursor.getString(8));
                    }
                    if (detailCursor.getString(9) != null && !detailCursor.getString(9).equals("") && !detailCursor.getString(9).equals("-1")) {
                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomCode, detailCursor.getString(9));
                        // The loose price is stored only when a loose order quantity exists.
                        tmpList.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode, detailCursor.getString(13));
                    }
                    // Promotion lines (also skipping the literal text "null") replace the loose
                    // order quantity and price with order_qty and price under the same keys.
                    if (detailCursor.getString(26) != null && !detailCursor.getString(26).equals("")&& !detailCursor.getString(26).equals("null")) {

                        tmpList.put(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomCode, detailCursor.getString(24));
                        tmpList.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode, detailCursor.getString(25));
                    }
                        
                    }

                    callCardDetails.add(tmpList);
                }
                detailCursor.moveToNext();
            }
            detailCursor.close();
        } catch (Exception e) {
            // Any failure discards rows already built; the caller gets null, not a partial list.
            e.printStackTrace();
            callCardDetails = null;
        } finally {
            if (db != null) {
                db.isOpen();
            }
        }
        return callCardDetails;
    }
    
    /**
     * Returns the header as one map, or null when the connection fails (after a toast), no row
     * matches, or a read throws.
     */
    public HashMap<String, String> loadCallCardHeaderByIdV2(Context context, String callCardHeaderId) {
        this.db = this.getDbConnection(context);
        if(db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return null;
        }
        
        HashMap<String, String> callCardHdr = null;
        Cursor c = null;
        try {
            String[] colsToReturn = { "id", "doc_code", "ref_code", "doc_date", "customer_id", "term_id", "branch_id",
                                      "currency_id", "currency_rate", "del_address_01", "del_address_02", "del_address_03", "del_address_04",
                                      "del_attention", "del_postcode", "del_phone_01", "del_phone_02", "del_fax_01", "del_fax_02", "branch_code", "description",
                                      "area_id", "area_code", "remark_01", "remark_02", "status", "order_type", "project_id", "userfield_01", "userfield_02", "useryesno_02", "userdate_01", "location_check_in_id"
            };
            // a null id is bound as the text "null" and so matches no row
            c = db.query("call_card_hdr", colsToReturn, "id=?", new String[]{String.valueOf(callCardHeaderId)}, null, null, null);
            // Only the first row is read; ids are expected to be unique.
            if (c.moveToFirst()) {
                
                callCardHdr = new HashMap<>();
                
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/id", c.getString(0));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/doc_code", c.getString(1));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/ref_code", c.getString(2));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/doc_date", c.getString(3));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/id", c.getString(4));
                callCardHdr.put(TermsModel.CONTENT_URI + "/id", c.getString(5));
                // Branch and area values are stored under customer keys, not header keys.
                callCardHdr.put(CustomerModel.CONTENT_URI + "/_BranchID", c.getString(6));
                callCardHdr.put(CurrencyModel.CONTENT_URI + "/id", c.getString(7));
                callCardHdr.put(CurrencyModel.CONTENT_URI + "/rate", c.getString(8));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_address_01", c.getString(9));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_address_02", c.getString(10));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_address_03", c.getString(11));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_address_04", c.getString(12));
                // Delivery lines are copied under header keys too, so either prefix reads the same
                // values.
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_01", callCardHdr.get(CustomerModel.CONTENT_URI + "/del_address_01"));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_02", callCardHdr.get(CustomerModel.CONTENT_URI + "/del_address_02"));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_03", callCardHdr.get(CustomerModel.CONTENT_URI + "/del_address_03"));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_04", callCardHdr.get(CustomerModel.CONTENT_URI + "/del_address_04"));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_attention", c.getString(13));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_postcode", c.getString(14));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_phone_01", c.getString(15));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_phone_02", c.getString(16));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_fax_01", c.getString(17));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/del_fax_02", c.getString(18));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/_BranchCode", c.getString(19));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI+"/description",c.getString(20));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/area_id", c.getString(21));
                callCardHdr.put(CustomerModel.CONTENT_URI + "/_AreaCode", c.getString(22));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/remark_01", c.getString(23));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/remark_02", c.getString(24));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/status", c.getString(25));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/order_type", c.getString(26));
                callCardHdr.put(ProjectModel.CONTENT_URI + "/id", c.getString(27));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI+"/userfield_01",c.getString(28));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/userfield_02", c.getString(29));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/useryesno_02", c.getString(30));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/userdate_01", c.getString(31));
                callCardHdr.put(CallCardHdrModel.CONTENT_URI + "/location_check_in_id", c.getString(32));
            }
            
            
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            callCardHdr = null;
        } finally {
            // Closing here also covers the exception path, where the cursor is still open.
            if (c != null && !c.isClosed()) {
                c.close();
            }
            if (db != null) {
                db.isOpen();
            }
        }
        
        return callCardHdr;
    }


	/**
	 * Reads one call card from call_card_hdr_c into a map keyed by model URI paths, so customer,
	 * terms and currency fields land under those models' keys. It returns null when the connection
	 * fails, no row has the id, or the query throws.
	 */
	public Map<String,String> loadCallCardHeaderCByIdV2(Context context, String idx)
	{
		
		if (!initDbConnection()) return null;
		
		HashMap<String, String> data = null;		
		Cursor cur = null;
		
		try 
		{
			String[] COL_ARR_CALL_CARD_HDR = {"id","doc_code", "ref_code", "doc_date", "customer_id", 
					"term_id", "branch_id", "currency_id", "currency_rate", 
					"del_address_01", "del_address_02", "del_address_03", "del_address_04", 
					"del_attention", "del_postcode", "del_phone_01", "del_phone_02", 
					"del_fax_01", "del_fax_02", "branch_code", 
					"description", "area_id", "area_code", 				
					"remark_01", "remark_02", "status", "order_type","userfield_01","userdate_01"
					};

			cur = db.query("call_card_hdr_c", COL_ARR_CALL_CARD_HDR, "id=?", new String[]{String.valueOf(idx)}, null, null, null);				

			if(cur.moveToFirst())
			{
				data = new HashMap<String,String>();
				// The cursor indexes follow COL_ARR_CALL_CARD_HDR, so both must change together.
				data.put(CallCardHdrModel.CONTENT_URI + "/id"           , cur.getString(0));
				data.put(CallCardHdrModel.CONTENT_URI + "/doc_code"     , cur.getString(1));
				data.put(CallCardHdrModel.CONTENT_URI + "/ref_code"     , cur.getString(2));
				data.put(CallCardHdrModel.CONTENT_URI + "/doc_date"     , cur.getString(3));
				data.put(CustomerModel.CONTENT_URI + "/id"          	, cur.getString(4));
				data.put(TermsModel.CONTENT_URI +"/id"				    , cur.getString(5));
				data.put(CustomerModel.CONTENT_URI + "/_BranchID"			, cur.getString(6));
				data.put(CurrencyModel.CONTENT_URI +"/id" 				, cur.getString(7));
				data.put(CurrencyModel.CONTENT_URI + "/rate"			, cur.getString(8));
				
				
				String del_address_01 = cur.getString(9);
				String del_address_02 = cur.getString(10);
				String del_address_03 = cur.getString(11);
				String del_address_04 = cur.getString(12);
				
				// Delivery address lines are stored under both the customer keys and the call card
				// header keys.
				data.put(CustomerModel.CONTENT_URI + "/del_address_01", del_address_01);
				data.put(CustomerModel.CONTENT_URI + "/del_address_02", del_address_02);
				data.put(CustomerModel.CONTENT_URI + "/del_address_03", del_address_03);
				data.put(CustomerModel.CONTENT_URI + "/del_address_04", del_address_04);
				data.put(CallCardHdrModel.CONTENT_URI + "/del_address_01", del_address_01);
				data.put(CallCardHdrModel.CONTENT_URI + "/del_address_02", del_address_02);
				data.put(CallCardHdrModel.CONTENT_URI + "/del_address_03", del_address_03);
				data.put(CallCardHdrModel.CONTENT_URI + "/del_address_04", del_address_04);
				
				
				data.put(CustomerModel.CONTENT_URI + "/del_attention"	, cur.getString(13));
				data.put(CustomerModel.CONTENT_URI + "/del_postcode"	, cur.getString(14));
				data.put(CustomerModel.CONTENT_URI + "/del_phone_01"	, cur.getString(15));
				data.put(CustomerModel.CONTENT_URI + "/del_phone_02"	, cur.getString(16));
				data.put(CustomerModel.CONTENT_URI + "/del_fax_01"		, cur.getString(17));
				data.put(CustomerModel.CONTENT_URI + "/del_fax_02"		, cur.getString(18));
				data.put(CustomerModel.CONTENT_URI + "/_BranchCode"			, cur.getString(19));
				data.put(CallCardHdrModel.CONTENT_URI + "/description"	, cur.getString(20));
				
				data.put(CustomerModel.CONTENT_URI + "/area_id"			, cur.getString(21));
				data.put(CustomerModel.CONTENT_URI + "/_AreaCode"			, cur.getString(22));
				data.put(CallCardHdrModel.CONTENT_URI + "/remark_01"		, cur.getString(23));
				data.put(CallCardHdrModel.CONTENT_URI + "/remark_02"		, cur.getString(24));				
				data.put(CallCardHdrModel.CONTENT_URI + "/status"			, cur.getString(25));
				data.put(CallCardHdrModel.CONTENT_URI + "/order_type"	, cur.getString(26));
				data.put(CallCardHdrModel.CONTENT_URI + "/userfield_01"	, cur.getString(27));
				data.put(CallCardHdrModel.CONTENT_URI + "/userdate_01"			, cur.getString(28));	
			}

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			data = null;
		} finally {
			closeCursors(cur);
		}

		return data;

	}
	
	/**
	 * The status change and its mobile_sync entry are committed together, or neither is kept on
	 * exception.
	 */
	public boolean voidCallCard(String id) {
		if (!initDbConnection()) return false;			
		db.beginTransaction();
		try
		{
			ContentValues dv = new ContentValues();
			
			// Status "1" is the value every void path here writes.
			dv.put("status", "1");		
			
			QueryParams up = new QueryParams(id);
						
			db.update("call_card_hdr", dv, "id = ? " , up.toParams());
			String doc_type = DocumentType.CC.toString();					
			insertMobileSync(doc_type, id, true);	

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			return false;
		} finally {
			db.endTransaction();
		}

		return true;
	}

	/**
	 * Voids the call card, voids the invoices with the same doc_code, and puts their quantities
	 * back into inventory, all in one transaction. Any exception is caught and gives false, with
	 * no changes kept.
	 */
	public boolean voidVanSales(String id, String void_reason) throws Exception {
		if (!initDbConnection()) return false;
		db.beginTransaction();
		try
		{		
			ContentValues dv = new ContentValues();
			dv.put("status", "1");
			
			if(void_reason != null && !void_reason.equals(""))
				dv.put("remark_01", void_reason);
			
			db.update("call_card_hdr", dv, "id = ?" , new String[]{id});
			String cc_doc_code = null;			
			String sql = "SELECT doc_code FROM call_card_hdr WHERE id = ?";
			Cursor cur = db.rawQuery(sql, new String[]{id});
			
			// Linked invoices are found through the call card's doc_code. If the call card row is
			// missing, only the header status update runs.
			if(cur.moveToNext()){					
				cc_doc_code = cur.getString(0);
				String doc_code_arg = String.valueOf(cc_doc_code);
				
				ContentValues val = new ContentValues();			
				val.put("status", "1");
				if(void_reason != null && !void_reason.equals(""))
					val.put("remark_01", void_reason);

				sql = "do_code = ? OR (do_code = ? AND (inv_code = '' OR inv_code = '-'))";
				db.update("do_inv_hdr", val, sql, new String[]{doc_code_arg, doc_code_arg});				
				
				//Re-Retrieve Current Balance Back
				sql = "SELECT item_id,location_id, batch_no, uom_id, uom_rate, qty, serial_no, expiry_date FROM do_inv_dtl dt ";
				sql += "INNER JOIN do_inv_hdr dh ON dh.id = dt.hdr_id AND dh.do_code = ? OR ";
				sql += "(do_code = ? AND (inv_code = '' OR inv_code = '-'))";
				
				Cursor c = db.rawQuery(sql, new String[]{doc_code_arg, doc_code_arg});
				
				while(c.moveToNext()){
					String item_id = c.getString(0);
					String location_id = c.getString(1);
					String batch_no = c.getString(2);
					String uom_id = c.getString(3);
					int uom_rate = c.getInt(4);
					int qty = c.getInt(5);
					String serial_no = c.getString(6);
					String expiry_date = c.getString(7);
					
					// Quantity is converted to base units before it is returned to stock, for
					// example 3 × uom_rate 12 = 36.
					qty *= uom_rate;
					
					List<String> args = new ArrayList<String>();
					// Batch and serial filters are added only when the detail row has them. When
					// several inventory rows match, the one with the largest balance gets the
					// whole returned quantity. If none match, that stock is not restored.
					sql = "SELECT id, balance_qty FROM inventory WHERE item_id = ? AND ";
					args.add(String.valueOf(item_id));
					
					if( !(batch_no == null || batch_no.equals(""))){
						sql += "batch_no = ? AND ";
						args.add(batch_no);
					}

					if( !(serial_no == null || serial_no.equals(""))){
						sql += "serial_no = ? AND ";
						args.add(serial_no);
					}
					
					sql += "location_id = ? ";
					args.add(String.valueOf(location_id));
					
					sql +="ORDER BY balance_qty DESC";				

					Cursor d = db.rawQuery(sql, args.toArray(new String[0]));
					
					if(d.moveToNext()){
						String inv_id = d.getString(0);
						int balance_qty = d.getInt(1);
										
						ContentValues v = new ContentValues();					
						v.put("balance_qty", (balance_qty + qty));
						db.update("inventory", v, "id = ?", new String[]{inv_id});
						
					}	
				}		
			}		
			
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			
			Log.e(TAG, ex.getMessage(), ex);
			return false;
		} finally {			
			if(db != null && db.isOpen())
				db.endTransaction();
			
		}
		
		return true;
	}
	
	/**
	 * The call card is saved, then copied into invoice values, inventory is adjusted, and the
	 * invoice is inserted. All of this is one transaction, so a failure at any step rolls back the
	 * call card too.
	 */
	public String saveVanSales(Context context, DocumentType doc_type, boolean isVoid) throws Exception {
		
		if (!initDbConnection(context)) return null;
		
		if(db == null) return null;
		
		db.beginTransaction();
		try 
		{
			String hdr_id = saveAutoCallCardV3(doc_type, false);
			
			ContentValues hv = new ContentValues();
			List<ContentValues> dv = new ArrayList<ContentValues>();
			List<ContentValues> sv = new ArrayList<ContentValues>();
			
			populateCCtoInv(hv, dv, sv);	
			updateInventory(hv, dv, isVoid);
			
			// hdr_id is replaced by the new invoice header id, so the caller gets the do_inv_hdr
			// id, not the call card id.
			hdr_id = saveInvoice(hv, dv, sv, getDeliveryTracking(hv), doc_type);
						
			db.setTransactionSuccessful();
						
			return hdr_id;
		} catch (Exception ex) {			
			Log.e(TAG, ex.getMessage(), ex);
			
			return null;
		} finally {
			if(db != null && db.isOpen())
				db.endTransaction();		
		}
	}
	
	private String saveInvoice(ContentValues v, List<ContentValues> d, List<ContentValues> serial_v, ContentValues del_track, DocumentType doc_type) {
		
		if(db == null)   return null;
		
		// Discount percentages are stored empty on the invoice header.
		v.put("disc_percent_01", "");
		v.put("disc_percent_02", "");
		v.put("disc_percent_03", "");
		v.put("disc_percent_04", "");
		
		// The header must be inserted first, because delivery tracking, detail and serial rows all
		// take its generated id.
		long new_id = db.insert("do_inv_hdr", null, v);	
		
		if(del_track != null){
			del_track.put("do_inv_hdr_id", String.valueOf(new_id));
			db.insert("delivery_tracking", null, del_track);			
		}	
		
		for(int count = 0; count < d.size(); count++){
			ContentValues buff = d.get(count);
			// These keys are removed before the remaining values are written as a do_inv_dtl row.
			buff.remove(InventoryModel.CONTENT_URI + "/id");
			buff.remove(ItemModel.CONTENT_URI + "/_tax_inclusive");
			buff.remove(ItemModel.CONTENT_URI + "/_tax_rate");
			buff.put("hdr_id", String.valueOf(new_id));
			db.insert("do_inv_dtl", null, buff);		
		}
		
		for (ContentValues val : serial_v) {
			val.put("hdr_id", new_id);
			db.insert("do_inv_stk", null, val) ;
		}
		
		// Line numbers are reassigned only after every detail row exists under the new header.
		reAssignInvoiceLineNo(String.valueOf(new_id));
		
		ContentValues dv = new ContentValues();
		dv.put("doc_type", doc_type.toString());
		dv.put("doc_id", new_id);
		
		// The mobile_sync row queues the new invoice under the given document type.
		db.insert("mobile_sync", null, dv);
		
		return String.valueOf(new_id);
	}
	
	public boolean updateRoundingByBNMGuide(){
		if(!initDbConnection()) return false;
		BigDecimal dValue = new BigDecimal("0.00");
		boolean hasAdj = false;

		try{
			String value = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt");
			dValue = new BigDecimal(value);
		}catch(Exception ex){			
		}
		// If net_amt is missing or unparsable, dValue stays 0, so dDec is 0 and no adjustment line
		// is added. A negative amount gives a negative remainder, which matches none of the bands
		// either.
		dValue = dValue.multiply(new BigDecimal("100"));
		
		//Round to 0.10
		BigDecimal dDec = dValue.remainder(new BigDecimal("10"));
		
		String item_code = MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode");
		
		// no adjustment line without a rounding adjustment item code
		if(item_code == null || item_code.equals("")) {
		
		}
		else{
			String sql = "SELECT id,code,description,uom_id FROM item WHERE code = ? AND type = 's' AND useryesno_03 = 1";
			
			Cursor c = db.rawQuery(sql, new String[]{item_code});
			int count = c.getCount();
			
			c.moveToFirst();
	
			// The adjustment needs an item with the configured code that also matches type 's' and
			// useryesno_03 = 1. Without one, nothing changes and the method still returns true.
			if(count > 0){
				HashMap<String,String> line_map = new HashMap<String, String>();
						
				line_map.put("order_qty", "1");
				line_map.put(CallCardDtlModel.CONTENT_URI + "/_is_service_item", "Y");
				line_map.put(CallCardDtlModel.CONTENT_URI + "/_system_add", "Y");
				line_map.put("item_id", c.getString(0));
				line_map.put("UUID", String.valueOf(UUID.randomUUID()));
				line_map.put("promo_uuid", line_map.get("UUID"));
				line_map.put(ItemModel.CONTENT_URI + "/code" 		, c.getString(1));
				line_map.put(ItemModel.CONTENT_URI + "/description" , c.getString(2));						
				line_map.put("description" , c.getString(2));		
				line_map.put("PRODUCT_DESC" , c.getString(2));	
		
				// van sales takes the user's division location
				String location_id = MyApplication.DIVISION_LOCATION_ID;					
				if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1"))
					location_id = MyApplication.USER_DIVISION_LOCATION_ID;
		
				// moVanSalesCC falls back to the division location
				if(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))
					location_id = MyApplication.DIVISION_LOCATION_ID;					
		
				
				line_map.put("location_id" , location_id);
				line_map.put("uom_id" , c.getString(3));
				line_map.put("uom_rate" , "1");
				line_map.put("price" , "0.00");
				line_map.put("tax_amt" , "0.00");
				line_map.put("tax_local_amt" , "0.00");
				line_map.put("foc_flag" , "2");	
				line_map.put("order_amt" , "0.00");
				line_map.put("order_local_amt" , "0.00");
				
				// Net amount is handled in cents, and dDec is the cents digit. The bands round to
				// the nearest 0.05: 1–2 down to 0, 3–4 up to 5, 6–7 down to 5, 8–9 up to 10. A 0
				// or 5 digit gives no line. Example: 12.33 gives 1233 and dDec 3, so the total
				// becomes 1235 (12.35) and the adjustment line carries +0.02.
				if(dDec.intValue() >= 1 && dDec.intValue() <= 2){
					dValue = dValue.subtract(dDec);
					line_map.put("net_amt" , MyApplication.saveCurrencyDecimalPlace((dDec.doubleValue()/100) *-1));
					line_map.put("net_local_amt" , MyApplication.saveCurrencyDecimalPlace((dDec.doubleValue()/100) *-1));
					hasAdj = true;
				}
				if(dDec.intValue() >= 3 && dDec.intValue() <= 4){
					dValue = dValue.add(new BigDecimal("5").subtract(dDec));
					line_map.put("net_amt" , MyApplication.saveCurrencyDecimalPlace(new BigDecimal("5").subtract(dDec).doubleValue()/100));
					line_map.put("net_local_amt" , MyApplication.saveCurrencyDecimalPlace(new BigDecimal("5").subtract(dDec).doubleValue()/100));					
					hasAdj = true;
				}
				if(dDec.intValue() >= 6 && dDec.intValue() <= 7){
					dValue = dValue.subtract(dDec.subtract(new BigDecimal("5")));
					line_map.put("net_amt" , MyApplication.saveCurrencyDecimalPlace((dDec.subtract(new BigDecimal("5")).doubleValue()/100)*-1));
					line_map.put("net_local_amt" , MyApplication.saveCurrencyDecimalPlace((dDec.subtract(new BigDecimal("5")).doubleValue()/100)*-1));					
					hasAdj = true;
				}
				if(dDec.intValue() >= 8 && dDec.intValue() <= 9){
					dValue = dValue.add(new BigDecimal("10")).subtract(dDec);
					line_map.put("net_amt" , MyApplication.saveCurrencyDecimalPlace(new BigDecimal("10").subtract(dDec).doubleValue()/100));
					line_map.put("net_local_amt" , MyApplication.saveCurrencyDecimalPlace(new BigDecimal("10").subtract(dDec).doubleValue()/100));					
					hasAdj = true;
				}
				
				// The header totals are rewritten only when an adjustment line is actually added.
				// The local amount is the rounded foreign total times the header currency rate,
				// for example 12.35 × 4.0 = 49.40.
				if(hasAdj){
					double rate = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_amt", MyApplication.saveCurrencyDecimalPlace(dValue.doubleValue()/100));
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.saveCurrencyDecimalPlace((dValue.doubleValue()/100) * rate));			
					
					//add at last in list
					line_map.put(CallCardDtlModel.CONTENT_URI + "/_time_added", "9999-99-99 99:99:99.999");					
					MyApplication.SALES_DETAIL_LIST.add(line_map);															
				}
			}
		}	
		
		return true;
	}
	
	/**
	 * Unlike the BNM variant, this method does not call initDbConnection, so db must already be
	 * open before it is called.
	 */
	public boolean updateRoundingHalfByCallCard(){
		
		BigDecimal dValue = new BigDecimal("0.00");
		boolean hasAdj = false;

		try{
			String value = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt");
			dValue = new BigDecimal(value);
		}catch(Exception ex){			
		}
		dValue = dValue.multiply(new BigDecimal("100"));
		
		//Round to 0.10
		BigDecimal dDec = dValue.remainder(new BigDecimal("10"));
		
		String item_code = MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode");
		
		// no adjustment line without a rounding adjustment item code
		if(item_code == null || item_code.equals("")) {
		
		}
		else{
			String sql = "SELECT id,code,description,uom_id FROM item WHERE code = ? AND type = 's' AND useryesno_03 = 1";
			
			Cursor c = db.rawQuery(sql, new String[]{item_code});
			int count = c.getCount();
			
			c.moveToFirst();
	
			if(count > 0){
				HashMap<String,String> line_map = new HashMap<String, String>();
						
				line_map.put("order_qty", "1");
				line_map.put(CallCardDtlModel.CONTENT_URI + "/_is_service_item", "Y");
				line_map.put(CallCardDtlModel.CONTENT_URI + "/_system_add", "Y");
				line_map.put("item_id", c.getString(0));
				line_map.put("UUID", String.valueOf(UUID.randomUUID()));
				line_map.put("promo_uuid", line_map.get("UUID"));
				line_map.put(ItemModel.CONTENT_URI + "/code" 		, c.getString(1));
				line_map.put(ItemModel.CONTENT_URI + "/description" , c.getString(2));						
				line_map.put("description" , c.getString(2));		
				line_map.put("PRODUCT_DESC" , c.getString(2));	
		
				// van sales takes the user's division location
				String location_id = MyApplication.DIVISION_LOCATION_ID;					
				if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1"))
					location_id = MyApplication.USER_DIVISION_LOCATION_ID;
		
				// moVanSalesCC falls back to the division location
				if(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))
					location_id = MyApplication.DIVISION_LOCATION_ID;					
		
				
				line_map.put("location_id" , location_id);
				line_map.put("uom_id" , c.getString(3));
				line_map.put("uom_rate" , "1");
				line_map.put("price" , "0.00");
				line_map.put("tax_amt" , "0.00");
				line_map.put("tax_local_amt" , "0.00");
				line_map.put("foc_flag" , "2");	
				line_map.put("order_amt" , "0.00");
				line_map.put("order_local_amt" , "0.00");
				
				// Half rounding goes to the nearest 0.10: a digit of 1–4 goes down and 6–9 goes
				// up. A digit of exactly 5 falls in neither branch and is left unchanged. Example:
				// 12.37 gives dDec 7, so the total becomes 12.40 and the line carries +0.03. With
				// 12.34 the total becomes 12.30 and the line carries -0.04.
				if(dDec.intValue() > 0 && dDec.intValue() <= 4){
					dValue = dValue.subtract(dDec);
					line_map.put("net_amt" , MyApplication.saveCurrencyDecimalPlace((dDec.doubleValue()/100) *-1));
					line_map.put("net_local_amt" , MyApplication.saveCurrencyDecimalPlace((dDec.doubleValue()/100) *-1));
					hasAdj = true;
				}
				if(dDec.intValue() > 5 && dDec.intValue() <= 9){
					dValue = dValue.add(new BigDecimal("10")).subtract(dDec);
					line_map.put("net_amt" , MyApplication.saveCurrencyDecimalPlace(new BigDecimal("10").subtract(dDec).doubleValue()/100));
					line_map.put("net_local_amt" , MyApplication.saveCurrencyDecimalPlace(new BigDecimal("10").subtract(dDec).doubleValue()/100));					
					hasAdj = true;
				}
				
				if(hasAdj){
					double rate = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_amt", MyApplication.saveCurrencyDecimalPlace(dValue.doubleValue()/100));
					MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.saveCurrencyDecimalPlace((dValue.doubleValue()/100) * rate));			
					
					//add at last in list
					line_map.put(CallCardDtlModel.CONTENT_URI + "/_time_added", "9999-99-99 99:99:99.999");					
					MyApplication.SALES_DETAIL_LIST.add(line_map);															
				}
			}
		}	
		
		return true;
		
	}


  // Rounds the net amount to the nearest five cents and adds a price adjustment line for the difference.
  private boolean checkRounding(ContentValues cc, ArrayList<ContentValues> invoices) {
    // Converts to whole cents and truncates; for example, 12.34 becomes 1234. The adjustment only
    // happens when the adjustment item below exists. The method always returns true.
    int amt = (int)(cc.getAsDouble("net_amt") * 100) ;
    double rounding = 0.0;

    // This is the last cent digit. Digits 1–4 round down and 6–9 round up to a multiple of ten
    // cents. Digits 0 and 5 leave the amount unchanged. A negative amount gives a negative
    // remainder, so it matches neither branch.
    rounding = amt % 10;

    String moAdjustmentCode = MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode");

    if (moAdjustmentCode != null && !moAdjustmentCode.equals("")) {
      String query = "SELECT id,code,description,uom_id FROM item WHERE code = ? AND is_service_item = 1 AND useryesno_03 = 1";

      Cursor c = db.rawQuery(query, new String[] { moAdjustmentCode });
      int count = c.getCount();
      c.moveToFirst();

      if (count > 0) {
        boolean build=false;

        ContentValues inv = new ContentValues();

        inv.put("item_id",c.getString(0));
        inv.put("description",c.getString(2));
        inv.put("uom_id",c.getString(3));
        inv.put("qty","1");
        inv.put("price","0.00");
        inv.put("tax_amt","0.00");
        inv.put("tax_local_amt","0.00");
        inv.put("foc_flag",2);


        if (rounding > 0 && rounding <= 4) {
          amt = (int) (amt - rounding);
          // Gives a negative adjustment; for example, 12.34 gives -0.04 and a net of 12.30.
          double am = ((rounding / 100) * -1);

          inv.put("order_amt", MyApplication.saveCurrencyDecimalPlace(am));
          inv.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(am));
          inv.put("net_amt", MyApplication.saveCurrencyDecimalPlace(am));
          inv.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(am));

          build=true;

        }
        if (rounding > 5 && rounding <= 9) {
          amt += 10;
          amt = (int) (amt - rounding);
          // For example, 12.37 gives +0.03 and a net of 12.40.
          double am = ((10.0 - rounding) / 100);

          inv.put("order_amt", MyApplication.saveCurrencyDecimalPlace(am));
          inv.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(am));
          inv.put("net_amt", MyApplication.saveCurrencyDecimalPlace(am));
          inv.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(am));
          build=true;
        }

        if (build) {
          double currentRate = cc.getAsDouble("currency_rate");
          double net_amount = amt / 100.0;

          cc.put("net_amt", MyApplication.saveCurrencyDecimalPlace(net_amount));
          // The local net is the rounded net times the currency rate.
          cc.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace((net_amount * currentRate)));
          invoices.add(inv);
        }
      }
    }

    return true;
  }

  private String findInvIdByLocationAndItem(String item_id, String location_id) {
    return queryForModel("SELECT id " +
                    "FROM inventory " +
                    "WHERE item_id = ? " +
                      "AND location_id = ? " +

                "ORDER BY balance_qty DESC",
        new QueryParams(item_id, location_id).toParams(),
        cursor -> cursor.getString(0));
  }

  private void updateInvBalQty(String inv_id, double bal_qty) {
    ContentValues cv = new ContentValues();

    cv.put("balance_qty", bal_qty);

    QueryParams qp = new QueryParams(inv_id);

    db.update("inventory", cv, "id = ?", qp.toParams());
  }

  /**
   * Quantities are converted to base units as uom_rate × qty; for example, 2 × 12 gives 24. A
   * matched stock row is always reduced. doDec only controls whether a missing row is created.
   */
  private void updateInventory(ContentValues cc, List<ContentValues> invoices, boolean doDec) {
    String company_id = cc.getAsString("company_id");

    for (ContentValues inv: invoices) {
      Map<String, String> stock = null;
      String item_id = inv.getAsString("item_id");
      String location_id = inv.getAsString("location_id");
      double qty = inv.getAsDouble("qty");
      double ttl_qty = (inv.getAsDouble("uom_rate") * qty);

      if (qty == 0) continue;


      String inv_id = inv.getAsString(InventoryModel.CONTENT_URI+"/id");

      // An id of "0" counts as no id, so the item, company and location lookup is used instead.
      if (inv_id != null && !"0".equals(inv_id)) {
        stock = stkDb.find(inv_id);
      }

      if (stock == null) {
        stock = stkDb.find(item_id, company_id, location_id);
        if (stock != null) {
          inv.put("batch_no", stock.get("batch_no"));
        }
      }


      if (stock == null) {
        // The new row starts at the negative quantity. Without doDec, the line leaves stock
        // untouched.
        if (doDec) {
          stock = new ArrayMap<>();

          stock.put("item_id", item_id);
          stock.put("company_id", company_id);
          stock.put("location_id", location_id);
          stock.put("balance_qty", String.valueOf(-ttl_qty));

          stkDb.createTempInventory(stock);
        }
        continue;
      }

      double bal_qty = QtyUtil.toDouble(stock.get("balance_qty"));

      stkDb.updateInvBal(stock.get("id"), bal_qty - ttl_qty);
    }
  }


	/**
	 * Builds invoice content from the call card state held in MyApplication. It reads only static maps
	 * and lists there and writes into the caller's containers.
	 */
    /**
     * Fills the invoice header from the current call card header, and adds the
     * detail lines (ordered UOMs, FOC lines and sales details) and stock lines.
     */
    private boolean populateCCtoInv(ContentValues vHd, List<ContentValues> vDt, List<ContentValues> vStkDt) {
        // All inputs come from the shared MyApplication state. Lists passed in are appended to,
        // never cleared, so a reused list keeps its earlier rows.
        Map<String, String> vCChdr = MyApplication.CALLCARD_HEADER;
        vHd.put("location_check_in_id",     vCChdr.get(CallCardHdrModel.CONTENT_URI +"/location_check_in_id"));
        vHd.put("company_id",               vCChdr.get(CallCardHdrModel.CONTENT_URI +"/company_id"));
        vHd.put("division_id", 		        vCChdr.get(DivisionModel.CONTENT_URI +"/id"));
        vHd.put("project_id", 		        vCChdr.get(ProjectModel.CONTENT_URI +"/id"));
        vHd.put("salesman_id", 		        vCChdr.get(UsermasterModel.CONTENT_URI +"/id"));
        vHd.put("userfield_01", 		    vCChdr.get(CallCardHdrModel.CONTENT_URI +"/userfield_01"));
        // The header must carry an order_type, because equalsIgnoreCase is called on it directly
        // with no null check.
        String order_type                   = vCChdr.get(CallCardHdrModel.CONTENT_URI.toString()+"/order_type");
        // Types a, b, c and f (any case) are stored as "v", except c, which becomes "m". These
        // four types also copy sales_type from userfield_02 and use doc_code as do_code. Any other
        // type is stored unchanged.
        if(order_type.equalsIgnoreCase("a") || order_type.equalsIgnoreCase("b") || order_type.equalsIgnoreCase("c")
            || order_type.equalsIgnoreCase("f")){
            vHd.put("order_type", 			"v");
            if(order_type.equalsIgnoreCase("c")){
                vHd.put("order_type", 			"m");
            }
            vHd.put("sales_type", 		    vCChdr.get(CallCardHdrModel.CONTENT_URI +"/userfield_02"));
            vHd.put("do_code", 		        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/doc_code"));
        }
        else vHd.put("order_type", 			order_type);
        // Only type c leaves inv_code unset. Every other type, including a, b and f, also gets
        // doc_code as inv_code, so those three carry the same code in both do_code and inv_code.
        if(!order_type.equalsIgnoreCase("c")){
            vHd.put("inv_code", 		        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/doc_code"));
        }
        vHd.put("doc_date", 			    vCChdr.get(CallCardHdrModel.CONTENT_URI +"/doc_date"));
        vHd.put("created", 			        dateFormat.format(new Date()));
        vHd.put("createdby", 			    vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));
        vHd.put("updated", 			        dateFormat.format(new Date()));
        vHd.put("updatedby", 			    vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));
        vHd.put("status", 			        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/status"));
        vHd.put("customer_id", 		        vCChdr.get(CustomerModel.CONTENT_URI +"/id"));
        vHd.put("term_id", 			        vCChdr.get(TermsModel.CONTENT_URI +"/id"));
        vHd.put("term_code", 		        vCChdr.get(TermsModel.CONTENT_URI +"/code"));
        vHd.put("term_day", 			    vCChdr.get(TermsModel.CONTENT_URI +"/period"));
        vHd.put("branch_id", 		        vCChdr.get(CustomerModel.CONTENT_URI +"/_BranchID"));
        vHd.put("branch_code",          vCChdr.get(CustomerModel.CONTENT_URI +"/_BranchCode"));
        vHd.put("area_id", 			        vCChdr.get(CustomerModel.CONTENT_URI +"/area_id"));
        vHd.put("area_code",            vCChdr.get(CustomerModel.CONTENT_URI +"/_AreaCode"));

        vHd.put("del_address_01",       vCChdr.get(CustomerModel.CONTENT_URI +"/del_address_01"));
        vHd.put("del_address_02",       vCChdr.get(CustomerModel.CONTENT_URI +"/del_address_02"));
        vHd.put("del_address_03",       vCChdr.get(CustomerModel.CONTENT_URI +"/del_address_03"));
        vHd.put("del_address_04",       vCChdr.get(CustomerModel.CONTENT_URI +"/del_address_04"));
        vHd.put("del_postcode",         vCChdr.get(CustomerModel.CONTENT_URI +"/del_postcode"));
        vHd.put("del_attention",        vCChdr.get(CustomerModel.CONTENT_URI +"/del_attention"));
        vHd.put("del_phone_01",         vCChdr.get(CustomerModel.CONTENT_URI +"/del_phone_01"));
        vHd.put("del_phone_02",         vCChdr.get(CustomerModel.CONTENT_URI +"/del_phone_02"));
        vHd.put("del_fax_01",           vCChdr.get(CustomerModel.CONTENT_URI +"/del_fax_01"));
        vHd.put("del_fax_02",           vCChdr.get(CustomerModel.CONTENT_URI +"/del_fax_02"));

        vHd.put("bill_address_01",      vCChdr.get(CustomerModel.CONTENT_URI +"/address_01"));
        vHd.put("bill_address_02",      vCChdr.get(CustomerModel.CONTENT_URI +"/address_02"));
        vHd.put("bill_address_03",      vCChdr.get(CustomerModel.CONTENT_URI +"/address_03"));
        vHd.put("bill_address_04",      vCChdr.get(CustomerModel.CONTENT_URI +"/address_04"));
        vHd.put("bill_postcode",        vCChdr.get(CustomerModel.CONTENT_URI +"/postcode"));
        vHd.put("bill_attention",       vCChdr.get(CustomerModel.CONTENT_URI +"/attention"));
        vHd.put("bill_phone_01",        vCChdr.get(CustomerModel.CONTENT_URI +"/phone_01"));
        vHd.put("bill_phone_02",        vCChdr.get(CustomerModel.CONTENT_URI +"/phone_02"));
        vHd.put("bill_fax_01",          vCChdr.get(CustomerModel.CONTENT_URI +"/fax_01"));
        vHd.put("bill_fax_02",          vCChdr.get(CustomerModel.CONTENT_URI +"/fax_02"));

        vHd.put("currency_id", 	            vCChdr.get(CurrencyModel.CONTENT_URI +"/id"));
        vHd.put("currency_rate", 	        vCChdr.get(CurrencyModel.CONTENT_URI +"/rate"));
        vHd.put("order_amt", 	            vCChdr.get(CallCardHdrModel.CONTENT_URI +"/order_amt"));
        vHd.put("order_local_amt", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/order_local_amt"));

        vHd.put("disc_amt", 	            vCChdr.get(CallCardHdrModel.CONTENT_URI +"/disc_amt"));
        vHd.put("disc_local_amt", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/disc_local_amt"));

        vHd.put("tax_amt", 	                vCChdr.get(CallCardHdrModel.CONTENT_URI +"/tax_amt"));
        vHd.put("tax_local_amt", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/tax_local_amt"));
        vHd.put("net_amt", 	                vCChdr.get(CallCardHdrModel.CONTENT_URI +"/net_amt"));
        vHd.put("net_local_amt", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/net_local_amt"));
        vHd.put("disc_percent_01", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/disc_percent_01"));
        vHd.put("disc_percent_02", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/disc_percent_02"));
        vHd.put("disc_percent_03", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/disc_percent_03"));
        vHd.put("disc_percent_04", 	        vCChdr.get(CallCardHdrModel.CONTENT_URI +"/disc_percent_04"));

        vHd.put("description", 	            vCChdr.get(CallCardHdrModel.CONTENT_URI +"/description"));
        vHd.put("ref_code", 	            vCChdr.get(CallCardHdrModel.CONTENT_URI +"/ref_code"));
        vHd.put("remark_01", 	            vCChdr.get(CallCardHdrModel.CONTENT_URI +"/remark_01"));
        vHd.put("remark_02", 	            vCChdr.get(CallCardHdrModel.CONTENT_URI +"/remark_02"));

        // Each call card detail row can yield several invoice lines: one per ordered UOM, plus one
        // FOC line when a free quantity is given.
        for(int i=0; i<MyApplication.CALLCARD_DETAIL_LIST.size();i++)
        {
            Map<String, String> vDtMap = MyApplication.CALLCARD_DETAIL_LIST.get(i);

            // Slots 1..MAX_UOM are probed. _uom_index_j holds the suffix used for that UOM's id,
            // rate, prices and amounts, and a null index means the slot is unused.
            for(int j=1; j<=MyApplication.MAX_UOM; j++)
            {
                if(vDtMap.get(ItemModel.CONTENT_URI+"/_uom_index_"+j) != null)
                {
                    String uom_index = vDtMap.get(ItemModel.CONTENT_URI+"/_uom_index_"+j);

                    ContentValues vdata = new ContentValues();
                    vdata.put("item_id", 	    vDtMap.get(ItemModel.CONTENT_URI+"/id"));
                    vdata.put("description", 	vDtMap.get(ItemModel.CONTENT_URI+"/description"));
                    vdata.put("location_id", 	vCChdr.get(LocationModel.CONTENT_URI+"/id"));
                    vdata.put("del_date", 		vCChdr.get(CallCardHdrModel.CONTENT_URI+"/doc_date"));
                    vdata.put("uom_id", 	    vDtMap.get(ItemModel.CONTENT_URI+"/_uom_id_"+uom_index));
                    vdata.put("uom_rate", 	    vDtMap.get(ItemModel.CONTENT_URI+"/_uom_rate_"+uom_index));

                    vdata.put("price", 	    vDtMap.get(ItemModel.CONTENT_URI+"/_unit_price_"+uom_index));
                    vdata.put("list_price", 	vDtMap.get(ItemModel.CONTENT_URI+"/_ori_price_"+uom_index));

                    // The inventory id is stored under its full prefixed key, not a plain column
                    // name, just as it appears in the detail map.
                    vdata.put(InventoryModel.CONTENT_URI+"/id", 	        vDtMap.get(InventoryModel.CONTENT_URI+"/id"));
                    vdata.put("userdate_01",                                vDtMap.get(InventoryModel.CONTENT_URI+"/userdate_01"));
                    vdata.put("batch_no", 	    vDtMap.get(InventoryModel.CONTENT_URI+"/batch_no"));
                    vdata.put("serial_no", 	    vDtMap.get(InventoryModel.CONTENT_URI+"/serial_no"));
                    vdata.put("expiry_date", 	vDtMap.get(InventoryModel.CONTENT_URI+"/expiry_date"));

                    vdata.put("remark", 	    vDtMap.get("remark"));

                    // Every line gets all MAX_DISC_LEVEL item discount columns. A missing value is
                    // written as "" so the column is present on every line.
                    for(int k=1; k<=MyApplication.MAX_DISC_LEVEL; k++)
                    {
                        String disc_field = CallCardDtlModel.CONTENT_URI +"/disc_percent_0"+k;
                        if(vDtMap.get(disc_field) != null) {
                            vdata.put("disc_percent_0"+k, vDtMap.get(disc_field));
                        } else {
                            vdata.put("disc_percent_0"+k, "");
                        }
                    }

                    // Header discounts go into the columns after the item levels. Column k reads
                    // header level k - MAX_DISC_LEVEL. For example, with HDR_DISC_INDEX 5 and
                    // MAX_DISC_LEVEL 4, columns 05..08 take header levels 01..04. The first header
                    // level read is HDR_DISC_INDEX - MAX_DISC_LEVEL.
                    for(int k=MyApplication.HDR_DISC_INDEX; k<(MyApplication.HDR_DISC_INDEX+MyApplication.MAX_DISC_LEVEL); k++)
                    {
                        String disc_field = CallCardHdrModel.CONTENT_URI +"/disc_percent_0"+(k-MyApplication.MAX_DISC_LEVEL);
                        if(vCChdr.get(disc_field) != null) {
                            vdata.put("disc_percent_0"+k, vCChdr.get(disc_field));
                        } else {
                            vdata.put("disc_percent_0"+k, "");
                        }
                    }

                    // A UOM slot becomes an invoice line only if an order quantity exists for it.
                    // Without one, the row built so far is dropped.
                    Boolean sellable = false;
                    if(vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom_index) != null)
                    {
                        sellable = true;
                        vdata.put("qty", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom_index));
                        vdata.put("order_amt", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_order_amt_"+uom_index));
                        vdata.put("order_local_amt", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_order_local_amt_"+uom_index));

                        vdata.put("disc_amt", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_disc_amt_"+uom_index));
                        vdata.put("disc_local_amt", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_disc_local_amt_"+uom_index));

                        vdata.put("tax_amt", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_tax_amt_"+uom_index));
                        vdata.put("tax_local_amt", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_"+uom_index));
                        vdata.put("net_amt",     vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_net_amt_"+uom_index));
                        vdata.put("net_local_amt",  vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_"+uom_index));
                    }

                    String tax_group_id = vDtMap.get(ItemModel.CONTENT_URI+"/_tax_id");
                    // Tax details are copied only when the item has a tax group that is neither
                    // empty nor "0". Each tax level is copied only if its id is present, so the
                    // line may carry fewer than MAX_TAX_LEVEL levels.
                    if(tax_group_id != null && !tax_group_id.isEmpty() && !tax_group_id.equals("0")) {
                        vdata.put("tax_group_id", tax_group_id);
                        vdata.put(ItemModel.CONTENT_URI+"/_tax_inclusive", vDtMap.get(ItemModel.CONTENT_URI+"/_tax_inclusive"));
                        vdata.put(ItemModel.CONTENT_URI+"/_tax_rate", vDtMap.get(ItemModel.CONTENT_URI+"/_tax_rate"));
                        for(int t=1; t<=MyApplication.MAX_TAX_LEVEL; t++) {
                            if(vDtMap.get(ItemModel.CONTENT_URI+"/_tax_id_0"+t) != null) {
                                vdata.put("tax_id_0"+t, vDtMap.get(ItemModel.CONTENT_URI+"/_tax_id_0"+t));
                                vdata.put("tax_percent_0"+t, vDtMap.get(ItemModel.CONTENT_URI+"/_tax_rate_0"+t));
                            }
                        }
                    }

                    vdata.put("created", 			dateFormat.format(new Date()));
                    vdata.put("createdby", 			vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));
                    vdata.put("updated", 			dateFormat.format(new Date()));
                    vdata.put("updatedby", 			vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));

                    // line_no is set only on lines that are kept. Several UOMs of one item all
                    // share the detail row's line_no.
                    if(sellable) {
                        vdata.put("line_no", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/line_no"));
                        vDt.add(vdata);
                    }
                }
            }

            // A non-empty _foc_qty adds a separate free line after that item's ordered lines, with
            // the same line_no.
            String foc_qty = vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty");
            if( foc_qty != null && !foc_qty.isEmpty()) {
                ContentValues vdata = new ContentValues();
                vdata.put("qty", foc_qty);
                vdata.put("uom_id",        vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom_id"));
                vdata.put("uom_rate", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom_rate"));
                vdata.put("price", vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_foc_price"));

                // If the quantity or price is missing or not numeric, the exception is swallowed
                // and the value stays 0. Then order and discount amounts are 0.
                double vFoc = 0;
                try {
                    // Gross value of the free goods. For example, qty 3 at price 2.50 gives 7.5.
                    vFoc     = Double.parseDouble(vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty"))*Double.parseDouble(vDtMap.get(CallCardDtlModel.CONTENT_URI+"/_foc_price"));
                }catch(Exception e){}

                // The free line is fully discounted: order_amt equals disc_amt equals qty*price,
                // and tax and net are fixed at "0.00". For 3 x 2.50, order_amt is 7.5, disc_amt is
                // 7.5 and net_amt is 0.00.
                vdata.put("disc_percent_01", "100");
                vdata.put("disc_amt", vFoc);
                vdata.put("disc_local_amt", vFoc);
                vdata.put("order_amt", vFoc);
                vdata.put("order_local_amt", vFoc);
                vdata.put("tax_amt", "0.00");
                vdata.put("tax_local_amt", "0.00");
                vdata.put("net_amt", "0.00");
                vdata.put("net_local_amt", "0.00");

                vdata.put(InventoryModel.CONTENT_URI+"/id", 	        vDtMap.get(InventoryModel.CONTENT_URI+"/id"));
                vdata.put("userdate_01",                                vDtMap.get(InventoryModel.CONTENT_URI+"/userdate_01"));
                vdata.put("batch_no", 	    vDtMap.get(InventoryModel.CONTENT_URI+"/batch_no"));
                vdata.put("serial_no", 	    vDtMap.get(InventoryModel.CONTENT_URI+"/serial_no"));
                vdata.put("expiry_date", 	vDtMap.get(InventoryModel.CONTENT_URI+"/expiry_date"));

                vdata.put("remark", 	    vDtMap.get(CallCardDtlModel.CONTENT_URI +"/remark"));

                // Unlike ordered lines, the FOC line gets no item discount columns other than
                // disc_percent_01. Header discount columns are still filled the same way.
                for(int k=MyApplication.HDR_DISC_INDEX; k<(MyApplication.HDR_DISC_INDEX+MyApplication.MAX_DISC_LEVEL); k++)
                {
                    String disc_field = CallCardHdrModel.CONTENT_URI +"/disc_percent_0"+(k-MyApplication.MAX_DISC_LEVEL);
                    if(vCChdr.get(disc_field) != null) {
                        vdata.put("disc_percent_0"+k, vCChdr.get(disc_field));
                    } else {
                        vdata.put("disc_percent_0"+k, "");
                    }
                }

                // Marks this line as free goods so it is told apart from the ordered line with the
                // same line_no.
                vdata.put("foc_flag", "1");                         // New record for FOC

                String tax_group_id = vDtMap.get(ItemModel.CONTENT_URI+"/_tax_id");
                if(tax_group_id != null && !tax_group_id.isEmpty() && !tax_group_id.equals("0")) {
                    vdata.put("tax_group_id", tax_group_id);
                    vdata.put(ItemModel.CONTENT_URI+"/_tax_inclusive", vDtMap.get(ItemModel.CONTENT_URI+"/_tax_inclusive"));
                    vdata.put(ItemModel.CONTENT_URI+"/_tax_rate", vDtMap.get(ItemModel.CONTENT_URI+"/_tax_rate"));
                    for(int t=1; t<=MyApplication.MAX_TAX_LEVEL; t++) {
                        if(vDtMap.get(ItemModel.CONTENT_URI+"/_tax_id_0"+t) != null) {
                            vdata.put("tax_id_0"+t, vDtMap.get(ItemModel.CONTENT_URI+"/_tax_id_0"+t));
                            vdata.put("tax_percent_0"+t, vDtMap.get(ItemModel.CONTENT_URI+"/_tax_rate_0"+t));
                        }
                    }
                }

                vdata.put("created", 			dateFormat.format(new Date()));
                vdata.put("createdby", 			vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));
                vdata.put("updated", 			dateFormat.format(new Date()));
                vdata.put("updatedby", 			vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));
                vdata.put("item_id", 	    vDtMap.get(ItemModel.CONTENT_URI+"/id"));
                vdata.put("description", 	vDtMap.get(ItemModel.CONTENT_URI+"/description"));
                vdata.put("location_id", 	vCChdr.get(LocationModel.CONTENT_URI+"/id"));
                vdata.put("del_date", 		vCChdr.get(CallCardHdrModel.CONTENT_URI+"/doc_date"));
                vdata.put("line_no", 		vDtMap.get(CallCardDtlModel.CONTENT_URI+"/line_no"));
                vDt.add(vdata);
            }
        }

        // Sales detail rows are added after all call card lines, so their lines follow in vDt.
        for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> sales_dtl_header = MyApplication.SALES_DETAIL_LIST.get(i);

            String order_qty = sales_dtl_header.get("order_qty");

            // A missing or non-numeric order_qty parses to 0, and the row is skipped along with
            // zero and negative quantities.
            double dbOrderQty = 0;
            try {
                dbOrderQty = Double.parseDouble(order_qty);
            }catch(Exception e){}

            if (dbOrderQty <= 0) continue;

            ContentValues vdata = new ContentValues();
            vdata.put("item_id", 	    sales_dtl_header.get("item_id"));
            vdata.put("description", 	sales_dtl_header.get("PRODUCT_DESC"));
            vdata.put("location_id", 	vCChdr.get(LocationModel.CONTENT_URI+"/id"));
            vdata.put("del_date", 		vCChdr.get(CallCardHdrModel.CONTENT_URI+"/doc_date"));
            vdata.put("uom_id", 	    sales_dtl_header.get("uom_id"));
            vdata.put("uom_rate", 	    sales_dtl_header.get("uom_rate"));

            vdata.put("price", 	    sales_dtl_header.get("price"));

            // The original order_qty string is stored, not the parsed double.
            vdata.put("qty", 	    sales_dtl_header.get("order_qty"));
            vdata.put("promotion_hdr_id", sales_dtl_header.get("promotion_hdr_id"));
            vdata.put("promo_uuid", sales_dtl_header.get("promo_uuid"));
            vdata.put("promo_qty", sales_dtl_header.get("promo_qty"));

            for(int k=1; k<=MyApplication.MAX_DISC_LEVEL; k++)
            {
                // Sales detail rows keep item discounts under plain keys (disc_percent_0k), not
                // URI-prefixed ones.
                String disc_field = "disc_percent_0"+k;
                if(sales_dtl_header.get(disc_field) != null) {
                    vdata.put("disc_percent_0"+k, sales_dtl_header.get(disc_field));
                } else {
                    vdata.put("disc_percent_0"+k, "");
                }
            }

            for(int k=MyApplication.HDR_DISC_INDEX; k<(MyApplication.HDR_DISC_INDEX+MyApplication.MAX_DISC_LEVEL); k++)
            {
                String disc_field = CallCardHdrModel.CONTENT_URI +"/disc_percent_0"+(k-MyApplication.MAX_DISC_LEVEL);
                if(vCChdr.get(disc_field) != null) {
                    vdata.put("disc_percent_0"+k, vCChdr.get(disc_field));
                } else {
                    vdata.put("disc_percent_0"+k, "");
                }
            }

            // Same tax rule as the call card lines, but read from the plain and upper-case keys of
            // the sales detail map.
            String tax_group_id = sales_dtl_header.get("tax_group_id");
            if(tax_group_id != null && !tax_group_id.isEmpty() && !tax_group_id.equals("0")) {
                vdata.put("tax_group_id", tax_group_id);
                vdata.put(ItemModel.CONTENT_URI+"/_tax_inclusive", sales_dtl_header.get("TAX_INCLUSIVE"));
                vdata.put(ItemModel.CONTENT_URI+"/_tax_rate", sales_dtl_header.get("TAX_RATE"));
                for(int t=1; t<=MyApplication.MAX_TAX_LEVEL; t++) {
                    if(sales_dtl_header.get("tax_id_0"+t) != null) {
                        vdata.put("tax_id_0"+t, sales_dtl_header.get("tax_id_0"+t));
                        vdata.put("tax_percent_0"+t, sales_dtl_header.get("tax_percent_0"+t));
                    }
                }
            }

            vdata.put("remark", 	sales_dtl_header.get("remark"));

            // Amounts are copied as given. Nothing here recomputes them from qty and price.
            vdata.put("order_amt", 	    sales_dtl_header.get("order_amt"));
            vdata.put("order_local_amt", 	    sales_dtl_header.get("order_local_amt"));
            vdata.put("disc_amt", 	    sales_dtl_header.get("disc_amt"));
            vdata.put("disc_local_amt", 	    sales_dtl_header.get("disc_local_amt"));
            vdata.put("tax_amt", 	    sales_dtl_header.get("tax_amt"));
            vdata.put("tax_local_amt", 	    sales_dtl_header.get("tax_local_amt"));
            vdata.put("net_amt", 	    sales_dtl_header.get("net_amt"));
            vdata.put("net_local_amt", 	    sales_dtl_header.get("net_local_amt"));


            vdata.put("created", 			dateFormat.format(new Date()));
            vdata.put("createdby", 			vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));
            vdata.put("updated", 			dateFormat.format(new Date()));
            vdata.put("updatedby", 			vCChdr.get(UsermasterModel.CONTENT_URI+"/id"));

            // line_no is read under the URI-prefixed key, unlike the other plain keys in this map.
            vdata.put("line_no", 		sales_dtl_header.get(CallCardDtlModel.CONTENT_URI+"/line_no"));

            vDt.add(vdata);
        }

        // All stock lines share one timestamp, taken once before the loop.
        Date syncdate   = new Date();
        String vDate    = dateFormat.format(syncdate);
        for(Map<String, String> vStkMap: MyApplication.CALLCARD_STOCKS) {
            ContentValues content = new ContentValues();
            content.put("line_no", vStkMap.get("line_no"));
            content.put("location_id", vStkMap.get("location_id"));
            content.put("item_id", vStkMap.get("item_id"));
            content.put("unit_bal", vStkMap.get("unit_bal"));
            content.put("unit_qty", vStkMap.get("unit_qty"));
            content.put("qty", vStkMap.get("qty"));
            content.put("uom_id", vStkMap.get("uom_id"));
            content.put("uom_rate", vStkMap.get("uom_rate"));

            // Stock lines take the user from MyApplication.USER_ID. Invoice lines take it from the
            // header's user id.
            content.put("createdby", MyApplication.USER_ID);
            content.put("updatedby", MyApplication.USER_ID);
            content.put("updated", vDate);
            content.put("created", vDate);

            vStkDt.add(content);
        }

        // Always returns true. Nothing in the method reports failure through the return value.
        return true;
    }


	/**
	 * Writes the call card held in MyApplication.CALLCARD_HEADER, CALLCARD_DETAIL_LIST and
	 * SALES_DETAIL_LIST into call_card_hdr and call_card_dtl. The maps are also written back: new
	 * header and detail ids are stored in them, so a later save updates the same rows instead of
	 * inserting again.
	 */

    /**
     * Returns null unless driver_name_01, delivery_man_01 and delivery_man_02 are all present in
     * CALLCARD_HEADER. When it builds a row it also writes shipment_code and shipment_date into
     * the caller's details, so it changes its argument as well as returning a value.
     */
    private ContentValues getDeliveryTracking(ContentValues details){
        ContentValues deliveryTracking = null;

        String driverName01         = MyApplication.CALLCARD_HEADER.get(DeliveryTrackingModel.CONTENT_URI + "/driver_name_01");
        String deliveryMan01        = MyApplication.CALLCARD_HEADER.get(DeliveryTrackingModel.CONTENT_URI + "/delivery_man_01");
        String deliveryMan02        = MyApplication.CALLCARD_HEADER.get(DeliveryTrackingModel.CONTENT_URI + "/delivery_man_02");

        if (driverName01 != null && deliveryMan01 != null && deliveryMan02 != null) {
            deliveryTracking = new ContentValues();

            // One Date is shared, so shipment_created, shipment_date, created, updated and the
            // shipment_date put into details all get the same timestamp.
            Date now                = new Date();
            String shipmentCode     = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/doc_code");
            String userId     = MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI +"/id");

            deliveryTracking.put("reason_id", 0);
            deliveryTracking.put("shipment_created", dateFormat.format(now));
            deliveryTracking.put("shipment_date", dateFormat.format(now));

            deliveryTracking.put("driver_name", 0);
            deliveryTracking.put("driver_name_01", driverName01);
            deliveryTracking.put("driver_name_02", 0);
            deliveryTracking.put("driver_name_03", 0);
            deliveryTracking.put("driver_name_04", 0);

            deliveryTracking.put("delivery_man_01", deliveryMan01);
            deliveryTracking.put("delivery_man_02", deliveryMan02);
            deliveryTracking.put("delivery_man_03", 0);
            deliveryTracking.put("delivery_man_04", 0);
            deliveryTracking.put("delivery_man_05", 0);

            deliveryTracking.put("usernumber_01", 0);
            deliveryTracking.put("usernumber_02", 0);
            deliveryTracking.put("usernumber_03", 0);
            deliveryTracking.put("usernumber_04", 0);

            deliveryTracking.put("useryesno_01", 0);
            deliveryTracking.put("useryesno_02", 0);
            deliveryTracking.put("useryesno_03", 0);
            deliveryTracking.put("useryesno_04", 0);

            deliveryTracking.put("created", dateFormat.format(now));
            deliveryTracking.put("updated", dateFormat.format(now));
            deliveryTracking.put("createdby", userId);
            deliveryTracking.put("updatedby", userId);
            deliveryTracking.put("status", 1);

            details.put("shipment_code", shipmentCode);
            details.put("shipment_date", dateFormat.format(now));
        }

        return deliveryTracking;
    }

    /**
     * A null header id in CALLCARD_HEADER marks a new call card: the header is inserted, then
     * updated with the remaining fields. Returns null if the connection cannot be opened or db is
     * null. When shallCommitTransaction is false, no transaction is begun, committed or ended
     * here, so the caller owns it. Any exception is logged and rethrown; with an owned
     * transaction, the rollback comes from endTransaction running without
     * setTransactionSuccessful.
     */
    public String saveAutoCallCardV3(DocumentType docType, boolean shallCommitTransaction) throws Exception {
        String headerId = null;
        
        if (initDbConnection() == true){
            if (this.db != null){
                if (shallCommitTransaction)
                    this.db.beginTransaction();

                try {
                    ContentValues details = new ContentValues();
                    boolean isNew;

                    headerId        = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id");
                    isNew = headerId == null;

                    if (isNew) {
                        details.put("location_check_in_id",     MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/location_check_in_id"));
                        details.put("company_id",           MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/company_id"));
                        details.put("division_id",          MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+ "/id"));
                        details.put("salesman_id",          MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI+"/id"));
                        details.put("order_type", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type"));
                        details.put("doc_code",             MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/doc_code"));
                        details.put("doc_date", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
                        details.put("userfield_01",         MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/userfield_01"));
                        
                        details.put("created", dateFormat.format(new Date()));
                        details.put("createdby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI + "/id"));
                        details.put("updated", dateFormat.format(new Date()));
                        details.put("updatedby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI+ "/id"));

                        // The insert gets only the fields that are set once: check-in, company,
                        // division, salesman, doc code and date, and the created stamps.
                        // Everything else arrives through the update below.
                        headerId = String.valueOf(this.db.insert("call_card_hdr", null, details));

                        // This must run before anything else below, because the header update,
                        // every detail row's hdr_id, the promo delete and the renumbering all read
                        // the id back from CALLCARD_HEADER rather than from headerId.
                        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/id", headerId);
                    }
                    // details is reused. For a new header it still holds the insert-only columns,
                    // so the update rewrites them with the same values. For an existing header
                    // only the columns from here on change, and doc_code, created and the other
                    // insert-only columns keep their stored values.
                    details.put("userfield_02",         MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/userfield_02"));
                    details.put("userdate_01",          MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/userdate_01"));
                    details.put("status",               MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/status"));

                    details.put("customer_id", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI.toString() + "/id"));
                    details.put("term_id", MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/id"));
                    details.put("term_code", MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/code"));
                    details.put("term_day", MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/period"));
                    details.put("branch_id", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchID"));
                    details.put("branch_code", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchCode"));
                    details.put("area_id", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/area_id"));
                    details.put("area_code", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_AreaCode"));
                    details.put("del_address_01", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01"));
                    details.put("del_address_02", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_02"));
                    details.put("del_address_03", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_03"));
                    details.put("del_address_04", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_04"));
                    details.put("del_postcode", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_postcode"));
                    details.put("del_attention", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_attention"));
                    details.put("del_phone_01", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_phone_01"));
                    details.put("del_phone_02", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_phone_02"));
                    details.put("del_fax_01", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_fax_01"));
                    details.put("del_fax_02", MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_fax_02"));

                    details.put("currency_id", MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id"));
                    details.put("currency_rate", MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
                    details.put("order_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_amt"));
                    details.put("order_local_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_local_amt"));
                    details.put("disc_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_amt"));
                    details.put("disc_local_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_local_amt"));
                    details.put("tax_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/tax_amt"));
                    details.put("tax_local_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/tax_local_amt"));
                    details.put("net_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt"));
                    details.put("net_local_amt", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_local_amt"));

                    // The header row's own discount percentages are always written as "0". The
                    // header discount values in CALLCARD_HEADER are copied onto each detail row
                    // instead.
                    details.put("disc_percent_01", "0");
                    details.put("disc_percent_02", "0");
                    details.put("disc_percent_03", "0");
                    details.put("disc_percent_04", "0");

                    details.put("description", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/description"));
                    details.put("ref_code", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/ref_code"));
                    details.put("remark_01", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_01"));
                    details.put("remark_02", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_02"));
                    details.put("project_id", MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/id"));

                    details.put("useryesno_02", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/useryesno_02"));

                    details.put("updated", dateFormat.format(new Date()));
                    details.put("updatedby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI+"/id"));
                    
                    int numOfRowUpdated =this.db.update("call_card_hdr", details, "id="
                            + MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id"), null);

                    Log.v("Num of header updated", numOfRowUpdated+ "");

                    // Each item map can yield one detail row per UOM slot, 1..MAX_UOM, plus one
                    // free-of-charge row. _uom_index_i gives the suffix that picks that slot's
                    // price, rate, quantity and detail-id keys.
                    for (Map<String, String> lm: MyApplication.CALLCARD_DETAIL_LIST){
                        for (int i = 1; i <= MyApplication.MAX_UOM; i++) {
                            String uom_id_tmp = lm.get(ItemModel.CONTENT_URI+"/_uom_index_"+i);
                            if (uom_id_tmp != null) {
                                details = new ContentValues();
                                details.put("hdr_id", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id"));
                                details.put("item_id",          lm.get(ItemModel.CONTENT_URI+"/id"));
                                details.put("description", lm.get(ItemModel.CONTENT_URI + "/description"));

                                details.put("location_id", MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id"));
                                details.put("del_date", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));

                                details.put("list_price", lm.get(ItemModel.CONTENT_URI+"/_ori_price_" + uom_id_tmp));
                                details.put("uom_id", lm.get(ItemModel.CONTENT_URI + "/_uom_id_" + uom_id_tmp));
                                details.put("uom_rate", lm.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uom_id_tmp));
                                // loose_uom_id and loose_uom_rate come from the same keys as
                                // uom_id and uom_rate, so the two pairs always match on these
                                // rows.
                                details.put("loose_uom_id", lm.get(ItemModel.CONTENT_URI + "/_uom_id_" + uom_id_tmp));
                                details.put("loose_uom_rate", lm.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uom_id_tmp));
                                details.put("loose_price", lm.get(ItemModel.CONTENT_URI + "/_unit_price_" + uom_id_tmp));
                                details.put("userdate_01",      lm.get(InventoryModel.CONTENT_URI+"/userdate_01"));
                                details.put("batch_no",         lm.get(InventoryModel.CONTENT_URI+"/batch_no"));
                                details.put("serial_no",        lm.get(InventoryModel.CONTENT_URI+"/serial_no"));
                                details.put("expiry_date",      lm.get(InventoryModel.CONTENT_URI+"/expiry_date"));

                                // A missing level is written as "" rather than skipped, so an
                                // update replaces any earlier value. Column names are built as "0"
                                // + j and stay two digits only while j is below 10.
                                for (int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++) {
                                    if (lm.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + j) != null) {
                                        details.put("disc_percent_0" + j, lm.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + j));
                                    } else
                                        details.put("disc_percent_0" + j, "");
                                }

                                // Detail columns HDR_DISC_INDEX .. HDR_DISC_INDEX + MAX_DISC_LEVEL
                                // - 1 take header keys j - MAX_DISC_LEVEL. For example, with
                                // MAX_DISC_LEVEL 4 and HDR_DISC_INDEX 5, columns 05..08 take
                                // header keys 01..04. The two line up like that only when
                                // HDR_DISC_INDEX is MAX_DISC_LEVEL + 1.
                                for (int j = MyApplication.HDR_DISC_INDEX; j < MyApplication.HDR_DISC_INDEX + MyApplication.MAX_DISC_LEVEL; j++) {
                                    if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + (j - MyApplication.MAX_DISC_LEVEL)) != null) {
                                        details.put("disc_percent_0" + j, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + (j - MyApplication.MAX_DISC_LEVEL)));
                                    } else
                                        details.put("disc_percent_0" + j, "");
                                }

                                // The row is kept if any of balance, shelf or order quantity is
                                // present for this UOM. If none is present, the branch below
                                // deletes any saved row for the slot.
                                boolean saving_required = false;
                                String loose_balance_qty_tmp = lm.get(CallCardDtlModel.CONTENT_URI+"/_balance_qty_" + uom_id_tmp);
                                if (loose_balance_qty_tmp != null) {
                                    saving_required = true;
                                    details.put("loose_balance_qty", loose_balance_qty_tmp);
                                } else {
                                    details.put("loose_balance_qty", "");
                                }

                                String loose_shelf_qty_tmp = lm.get(CallCardDtlModel.CONTENT_URI+"/_shelf_qty_" + uom_id_tmp);
                                if (loose_shelf_qty_tmp != null) {
                                    saving_required = true;
                                    details.put("loose_shelf_qty", loose_shelf_qty_tmp);
                                } else {
                                    details.put("loose_shelf_qty", "");
                                }

                                String loose_order_qty_tmp = lm.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + uom_id_tmp);
                                if (loose_order_qty_tmp != null) {
                                    saving_required = true;
                                    details.put("loose_order_qty", loose_order_qty_tmp);
                                    // Amount columns are written only when an order quantity
                                    // exists. Otherwise they are left out of details, so an update
                                    // keeps whatever amounts are already stored.
                                    details.put("order_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_order_amt_" + uom_id_tmp));
                                    details.put("order_local_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_order_local_amt_" + uom_id_tmp));
                                    details.put("disc_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_disc_amt_" + uom_id_tmp));
                                    details.put("disc_local_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_disc_local_amt_" + uom_id_tmp));
                                    details.put("tax_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_tax_amt_" + uom_id_tmp));
                                    details.put("tax_local_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_" + uom_id_tmp));
                                    details.put("net_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_net_amt_" + uom_id_tmp));
                                    details.put("net_local_amt", lm.get(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_" + uom_id_tmp));
                                } else {
                                    details.put("loose_order_qty", "");
                                }

                                // This key is the bare "remark", unlike the URI-prefixed keys
                                // around it.
                                details.put("remark", lm.get("remark"));


                                // Insert tax
                                String tax_id = lm.get(ItemModel.CONTENT_URI+"/_tax_id");
                                // Tax columns are written only for a tax group id that is
                                // non-empty and not "0", and levels with no tax id are skipped.
                                // Columns that are not written keep their stored values on update.
                                if (tax_id != null && !tax_id.isEmpty() && !tax_id.equals("0")) {
                                    details.put("tax_group_id", tax_id);
                                    for (int k = 1; k <= MyApplication.MAX_TAX_LEVEL; k++) {
                                        if (lm.get(ItemModel.CONTENT_URI + "/_tax_id_0" + k) != null) {
                                            details.put("tax_id_0" + k,     lm.get(ItemModel.CONTENT_URI + "/_tax_id_0" + k));
                                            details.put("tax_percent_0" + k, lm.get(ItemModel.CONTENT_URI + "/_tax_rate_0" + k));
                                        }
                                    }
                                }

                                if (saving_required) {
                                    // The detail id is stored per UOM suffix in the item map. The
                                    // update also rewrites hdr_id, item and prices, since details
                                    // already holds them.
                                    String dtlId     = lm.get(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_" + uom_id_tmp);
                                    if (dtlId != null) {
                                        details.put("updated", dateFormat.format(new Date()));
                                        details.put("updatedby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI + "/id"));

                                        // line_no is read per item, so every UOM row of one item
                                        // gets the same value until reAssignCallCardLineNo
                                        // renumbers them.
                                        details.put("line_no", lm.get(CallCardDtlModel.CONTENT_URI+"/line_no"));

                                        this.db.update("call_card_dtl", details, "id=" + dtlId, null);

                                    } else {
                                        details.put("created", dateFormat.format(new Date()));
                                        details.put("createdby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI + "/id"));
                                        details.put("updated", dateFormat.format(new Date()));
                                        details.put("updatedby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI + "/id"));

                                        details.put("line_no", lm.get(CallCardDtlModel.CONTENT_URI+"/line_no"));

                                        long newDtlId =this.db.insert("call_card_dtl", null, details);
                                        // Storing the new id lets the next save of this call card
                                        // update this row instead of inserting a second one.
                                        lm.put(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_" + uom_id_tmp, String.valueOf(newDtlId));

                                    }
                                } else {
                                    String dtlId = lm.get(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_" + uom_id_tmp);
                                    if (dtlId != null) {
                                        this.db.delete("call_card_dtl", "id=" + dtlId, null);
                                        // The key is removed so that, if quantities are entered
                                        // again, a fresh row is inserted instead of an update by a
                                        // deleted id.
                                        lm.remove(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_" + uom_id_tmp);
                                    }
                                }
                            }
                        }

                        /**
                         * FOC
                         */
                        String foc_qty_tmp = lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");
                        // The free-of-charge row is one per item, independent of UOM slot, and is
                        // tracked by _call_card_dtl_id_foc. An absent or empty _foc_qty deletes
                        // any saved one.
                        details = new ContentValues();
                        if (foc_qty_tmp != null && !foc_qty_tmp.isEmpty()) {
                            details.put("loose_order_qty", foc_qty_tmp);
                            details.put("uom_id", lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id"));
                            details.put("uom_rate", lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));
                            details.put("loose_price", lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_price"));
                            details.put("loose_uom_id", lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id"));
                            details.put("loose_uom_rate", lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));
                            details.put("foc_flag", "1");

                            // total_amt stays 0 if quantity or price is missing or unparsable.
                            // Example: qty "3" and price "2.50" give 7.5 for both order_amt and
                            // disc_amt, and with disc_percent_01 at 100 the net and tax are
                            // "0.00".
                            double total_amt = 0;
                            try {
                                total_amt = Double.parseDouble(lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty")) * Double.parseDouble(lm.get(CallCardDtlModel.CONTENT_URI + "/_foc_price"));
                            }catch(Exception e_foc){}
                            details.put("disc_percent_01", "100");
                            details.put("disc_amt", total_amt);
                            details.put("disc_local_amt", total_amt);
                            details.put("order_amt", total_amt);
                            details.put("order_local_amt", total_amt);
                            details.put("tax_amt", "0.00");
                            details.put("tax_local_amt", "0.00");
                            details.put("net_amt", "0.00");
                            details.put("net_local_amt", "0.00");

                            details.put("userdate_01",      lm.get(InventoryModel.CONTENT_URI+"/userdate_01"));
                            details.put("batch_no",         lm.get(InventoryModel.CONTENT_URI+"/batch_no"));
                            details.put("serial_no",        lm.get(InventoryModel.CONTENT_URI+"/serial_no"));
                            details.put("expiry_date",      lm.get(InventoryModel.CONTENT_URI+"/expiry_date"));
                            // Unlike the UOM rows, this remark key is URI-prefixed.
                            details.put("remark", lm.get(CallCardDtlModel.CONTENT_URI + "/remark"));

                            for (int j = MyApplication.HDR_DISC_INDEX; j < MyApplication.HDR_DISC_INDEX + MyApplication.MAX_DISC_LEVEL; j++) {
                                if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + (j - MyApplication.MAX_DISC_LEVEL)) != null) {
                                    details.put("disc_percent_0" + j, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + (j - MyApplication.MAX_DISC_LEVEL)));
                                } else
                                    details.put("disc_percent_0" + j, "");
                            }

                            // Insert tax
                            String tax_id = lm.get(ItemModel.CONTENT_URI+"/_tax_id");
                            if (tax_id != null && !tax_id.isEmpty() && !tax_id.equals("0")) {
                                details.put("tax_group_id", tax_id);
                                for (int k = 1; k <= MyApplication.MAX_TAX_LEVEL; k++) {
                                    if (lm.get(ItemModel.CONTENT_URI + "/_tax_id_0" + k) != null) {
                                        details.put("tax_id_0" + k,     lm.get(ItemModel.CONTENT_URI + "/_tax_id_0" + k));
                                        details.put("tax_percent_0" + k, lm.get(ItemModel.CONTENT_URI + "/_tax_rate_0" + k));
                                    }
                                }
                            }

                            details.put("created", dateFormat.format(new Date()));
                            details.put("createdby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI + "/id"));
                            details.put("updated", dateFormat.format(new Date()));
                            details.put("updatedby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI + "/id"));

                            // The update path leaves out hdr_id, item_id, description, location_id
                            // and del_date, so those keep the values from the first insert.
                            if (lm.get(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc") != null) {
                                details.put("line_no", lm.get(CallCardDtlModel.CONTENT_URI+"/line_no"));

                                this.db.update("call_card_dtl", details, "id=" + lm.get(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc"), null);

                            } else {
                                details.put("hdr_id", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/id"));
                                details.put("item_id", lm.get(ItemModel.CONTENT_URI + "/id"));
                                details.put("description", lm.get(ItemModel.CONTENT_URI + "/description"));

                                details.put("location_id", MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id"));
                                details.put("del_date", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
                                details.put("line_no", lm.get(CallCardDtlModel.CONTENT_URI+"/line_no"));

                                long newDtlId = this.db.insert("call_card_dtl", null, details);
                                lm.put(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc", String.valueOf(newDtlId));
                            }
                        } else {
                            if (lm.get(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc") != null) {
                                this.db.delete("call_card_dtl", "id=" + lm.get(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc"), null);
                                lm.remove(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc");
                            }
                        }
                    }

                    // Every promotion row of this header, meaning any with a non-empty promo_uuid,
                    // is dropped before SALES_DETAIL_LIST is written again. In SQL a NULL
                    // promo_uuid fails "<> ''", so rows with NULL or '' are kept.
                    String promo_uuid_file_cnd = "hdr_id="+MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id");
                    promo_uuid_file_cnd += " AND promo_uuid <> ''";

                    this.db.delete("call_card_dtl", promo_uuid_file_cnd, null);

                    for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
                        Map<String, String> sales = MyApplication.SALES_DETAIL_LIST.get(i);

                        // A missing or unparsable order_qty counts as 0, and lines of zero or less
                        // are skipped, not saved.
                        double orderQty = 0;
                        try {
                            orderQty = Double.parseDouble(sales.get("order_qty"));
                        } catch(Exception e){}

                        if (orderQty <= 0){
                            continue;
                        }

                        details = new ContentValues();

                        details.put("hdr_id",                   MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id"));
                        details.put("item_id",                  sales.get("item_id"));
                        details.put("description",           sales.get("PRODUCT_DESC"));

                        details.put("location_id",              MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI +"/id"));
                        details.put("del_date",                 MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI +"/doc_date"));

                        details.put("uom_id",                   sales.get("uom_id"));
                        details.put("uom_rate",                 sales.get("uom_rate"));
                        details.put("price",                    sales.get("price"));
                        details.put("order_qty",                sales.get("order_qty"));

                        details.put("promotion_hdr_id",                    sales.get("promotion_hdr_id"));
                        details.put("promotion_dtl_id",                sales.get("promotion_dtl_id"));
                        details.put("promo_uuid",               sales.get("promo_uuid"));
                        details.put("promo_qty",                sales.get("promo_qty"));

                        for (int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++) {
                            String disc = "disc_percent_0" + j;
                            if (sales.get(disc) != null) {
                                details.put("disc_percent_0" + j,sales.get(disc));
                            } else {
                                details.put("disc_percent_0" + j, "");
                            }
                        }

                        for (int j = MyApplication.HDR_DISC_INDEX; j < MyApplication.HDR_DISC_INDEX + MyApplication.MAX_DISC_LEVEL; j++) {
                            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + (j - MyApplication.MAX_DISC_LEVEL)) != null) {
                                details.put("disc_percent_0" + j, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + (j - MyApplication.MAX_DISC_LEVEL)));
                            } else
                                details.put("disc_percent_0" + j, "");
                        }

                        String taxGroupId = sales.get("tax_group_id");
                        if (taxGroupId != null && !taxGroupId.isEmpty() && !taxGroupId.equals("0")) {
                            details.put("tax_group_id", taxGroupId);
                            for (int k = 1; k <= MyApplication.MAX_TAX_LEVEL; k++) {
                                if (sales.get("tax_id_0" + k) != null) {
                                    details.put("tax_id_0" + k,     sales.get("tax_id_0" + k));
                                    details.put("tax_percent_0" + k, sales.get("tax_percent_0" + k));
                                }
                            }
                        }

                        details.put("order_amt", sales.get("order_amt"));
                        details.put("order_local_amt", sales.get("order_local_amt"));
                        details.put("disc_amt", sales.get("disc_amt"));
                        details.put("disc_local_amt", sales.get("disc_local_amt"));
                        details.put("tax_amt", sales.get("tax_amt"));
                        details.put("tax_local_amt", sales.get("tax_local_amt"));
                        details.put("net_amt", sales.get("net_amt"));
                        details.put("net_local_amt", sales.get("net_local_amt"));

                        details.put("created", dateFormat.format(new Date()));
                        details.put("createdby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI+"/id"));
                        details.put("updated", dateFormat.format(new Date()));
                        details.put("updatedby", MyApplication.CALLCARD_HEADER.get(UsermasterModel.CONTENT_URI+"/id"));

                        // In the sales map only line_no and the service-item and id markers use
                        // URI-prefixed keys. The rest are bare names.
                        details.put("line_no", sales.get(CallCardDtlModel.CONTENT_URI+"/line_no"));

                        // Service items get foc_flag "2", and their promo_uuid is replaced by the
                        // line's UUID. A non-empty UUID puts them under the promo delete above on
                        // the next save. Their loose_* columns mirror uom, price and quantity.
                        if (sales.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item") != null){
                            details.put("foc_flag", "2");
                            details.put("promo_uuid", sales.get("UUID"));
                            details.put("loose_uom_id", sales.get("uom_id"));
                            details.put("loose_uom_rate", sales.get("uom_rate"));
                            details.put("loose_price", sales.get("price"));
                            details.put("loose_order_qty", sales.get("order_qty"));

                            details.put("remark", sales.get("remark"));
                        }

                        // A sales line carrying a detail id updates that row. Otherwise a new row
                        // is inserted, and its id is not written back to the map.
                        if (sales.get(CallCardDtlModel.CONTENT_URI+"/id") != null){
                            this.db.update("call_card_dtl", details, "id=" + sales.get(CallCardDtlModel.CONTENT_URI + "/id"), null);
                        } else {
                            this.db.insert("call_card_dtl", null, details);
                        }
                    }

                    if (isNew) {
                        // Update document no. running if newly added doc.
                        ContentValues docno_values  = new ContentValues();

                        // The next document number is the stored running_no + 1, for example "41"
                        // becomes 42. If that value is missing or not an integer, Integer.parseInt
                        // throws and aborts the whole save.
                        docno_values.put("running_no", Integer.parseInt(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/running_no"))+1);
                        // Both a null remark and the literal text "null" (any case) are stored as
                        // "".
                        docno_values.put("remark", (MyApplication.CALLCARD_HEADER.get(DocumentNoModel.CONTENT_URI+"/remark") != null &&
                                !MyApplication.CALLCARD_HEADER.get(DocumentNoModel.CONTENT_URI+"/remark").equalsIgnoreCase("null") ? MyApplication.CALLCARD_HEADER.get(DocumentNoModel.CONTENT_URI+"/remark") : ""));

                        // Only the document_no row that matches the document type, the division
                        // and the document number id all together is advanced.
                        this.db.update("document_no", docno_values, "doc_type='"+docType.toString()+"' AND "+
                                "division_id='"+MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id")+"' AND "+
                                "id='"+MyApplication.CALLCARD_HEADER.get(DocumentNoModel.CONTENT_URI+"/id")+"'", null);

                        headerId =MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id");

                        insertMobileSync(DocumentType.CC.toString(), headerId);
                    } else {
                        headerId =MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id");

                        insertMobileSync(DocumentType.CC.toString(), headerId, true);
                    }

                    // Renumbering runs after every insert, update and delete above, so line_no
                    // ends up as a gapless sequence over the header's final rows.
                    reAssignCallCardLineNo(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/id"));

                    // This is reached only when nothing above threw. Without it, endTransaction
                    // discards every write made in this call.
                    if (shallCommitTransaction)
                        this.db.setTransactionSuccessful();
                    Log.v("Save!", "Save sc");
                }catch(Exception e){
                    Log.e(TAG, e.getMessage(), e);
                    throw e;
                } finally {
                    // endTransaction is called only for a transaction begun here and only while
                    // the database is still open.
                    if (this.db != null && this.db.isOpen() && shallCommitTransaction)
                        this.db.endTransaction();
                }
            }
        }

        return headerId;
    }

    /**
     * Returns the id of the item whose code matches the configured price adjustment code. Returns
     * null when no code is set or no item has that code.
     */
    protected String findPriceAdjItemId(){
        String priceAdjItemId = null;
        String priceAdjItemCode = sysSettings.getPriceAdjCode();
        if (priceAdjItemCode != null) {
            Map<String, String> itemMap = queryForMap("item",new String[]{"id"}, "code = ? ", new QueryParams(priceAdjItemCode).toParams(), null);
            if (itemMap != null) {
                priceAdjItemId = itemMap.get("id");
            }
        }
        return priceAdjItemId;
    }

    /**
     * Renumbers the header's detail rows 1, 2, 3... in their current line_no order. The price
     * adjustment item gets 9999 and uses up no number. Example: A(1), P(2), B(3), with P the
     * adjustment item, become A=1, P=9999, B=2. SQLite leaves the order of rows with equal line_no
     * unspecified. Uses this.db as is, so the database must already be open. When an adjustment
     * item id exists, item_id must not be null because equals is called on it.
     */
    public void reAssignCallCardLineNo(String hdrId){
        String priceAdjItemId = findPriceAdjItemId();
        int lineNo = 1;
        Cursor cur_call_card_dtl = this.db.query("call_card_dtl", new String[]{"id", "item_id", "line_no"}, "hdr_id = ?", new String[]{hdrId}, null, null, "line_no ASC");
        while(cur_call_card_dtl.moveToNext()){
            String dtlId    = cur_call_card_dtl.getString(0);
            String itemId    = cur_call_card_dtl.getString(1);
            int currLineNo = lineNo;

            // The price adjustment item always goes last
            if (priceAdjItemId != null && itemId.equals(priceAdjItemId)){
                currLineNo = 9999;
            } else {
                lineNo++;
            }

            ContentValues updVal = new ContentValues();
            updVal.put("line_no", String.valueOf(currLineNo));

            QueryParams whereArgs = new QueryParams(dtlId);
            this.db.update("call_card_dtl", updVal, "id = ?", whereArgs.toParams());
        }
        cur_call_card_dtl.close();
    }

    /**
     * Same renumbering as reAssignCallCardLineNo, applied to do_inv_dtl rows of the given header.
     */
    public void reAssignInvoiceLineNo(String hdrId){
        String priceAdjItemId = findPriceAdjItemId();
        int lineNo = 1;
        Cursor cur_call_card_dtl = this.db.query("do_inv_dtl", new String[]{"id", "item_id", "line_no"}, "hdr_id = ?", new String[]{hdrId}, null, null, "line_no ASC");
        while(cur_call_card_dtl.moveToNext()){
            String dtlId    = cur_call_card_dtl.getString(0);
            String itemId    = cur_call_card_dtl.getString(1);
            int currLineNo = lineNo;

            // The price adjustment item always goes last
            if (priceAdjItemId != null && itemId.equals(priceAdjItemId)){
                currLineNo = 9999;
            } else {
                lineNo++;
            }

            ContentValues updVal = new ContentValues();
            updVal.put("line_no", String.valueOf(currLineNo));

            QueryParams whereArgs = new QueryParams(dtlId);
            this.db.update("do_inv_dtl", updVal, "id = ?", whereArgs.toParams());
        }
        cur_call_card_dtl.close();
    }


    public Vector<?> searchCallCardProduct3(Context context, String keyword, String custId, String divisionId, String filterValue, String sortClass, String priceGroupId, String filterBy, boolean includeNonActive, boolean includeNonSales, boolean enablePromotionFilter) {
        Cursor cursor = null;
        Cursor taxCursor = null;
        Cursor customerTaxCursor = null;
        Cursor itemGroupTaxCursor = null;
        Vector itemVector = null;

        try {
            db = getDbConnection(context);

            if ( db == null ) {
                MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
                return new Vector();
            }

            itemVector = new Vector<HashMap<String, String>>();
            HashMap<String, String> itemMap = null;
            HashMap<String, String> taxMap = null;
            HashMap<String, String> itemGroupTaxMap = null;

            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            String filterProduct = " AND item.status = 'a' ";

            if ( includeNonActive == true )
                filterProduct = "";

            String excludeUoM = "";
            if ( includeNonSales == false ) {
                excludeUoM = " AND small_uom.gl_account_sales != 'S' AND small_uom.gl_account_sales != 'SR'";
            }

            String category = "";
            if (filterBy== "group")
                category = " AND (item.item_group_id = ?) ";
            else if (filterBy== "category" )
                category = " AND (item.item_group_01_id = ?) ";
            else if (filterBy == "item_group_2" )
                category = " AND (item.item_group_02_id = ?) ";
            String sql = "";
            String promoQuery = "";
            if ( enablePromotionFilter == true ) {
                promoQuery = " AND (item.id IN(SELECT dt.item_id FROM do_inv_dtl dt INNER JOIN do_inv_hdr dh on dh.id = dt.hdr_id " +
                            "WHERE price > 0 AND dh.customer_id = ? " + category +
                        "AND (" + DbUtil.getLikeKeyword("item.code", keyword) + " OR " + DbUtil.getLikeKeyword("item.barcode", keyword) +
                        " OR " + DbUtil.getLikeKeyword("item.description", keyword) + " OR " + DbUtil.getLikeKeyword("item.description1", keyword) + ")))";
            }

            sql="SELECT item.id AS itemID, item.code, item.description, item.description1, small_uom.unit_price, "+
                    "small_uom.uom_rate AS UomRate, small_uom.price_group_id AS PriceGroupID, small_uom.code AS UomCode, small_uom.description AS UomDescription, "+
                    "small_uom.uom_id, ipl.division_id, small_uom.gl_account_sales as blocked_flag, item.dimension, item.sales_tax_code, "+
                    "item.item_group_id, item.description2, item.useryesno_01, item.sales_uom_id, " +
                    "ic.unit_price AS CostPrice, min_price.unit_price AS MinimumPrice " +
                    "FROM item "+
                    "LEFT JOIN item_division ON item.id = item_division.item_id "+
                    "LEFT JOIN (SELECT item_price.id, item_price.item_id, item_price.unit_price, uom.code, uom.description, "+
                    "item_uom.uom_rate, item_uom.uom_id, item_price.price_group_id, item_uom.gl_account_sales "+
                    "FROM item_price "+
                    "INNER JOIN uom ON item_price.uom_id = uom.id "+
                    "INNER JOIN item_uom ON item_uom.item_id = item_price.item_id AND item_uom.uom_id = item_price.uom_id "+
                    "WHERE (item_price.price_group_id = ? OR item_price.price_group_id = 0) AND "+
                    "item_price.valid_from <= ? AND item_price.valid_to >= ? "+
                    "ORDER BY item_uom.uom_rate) AS small_uom " +
                    "ON small_uom.item_id = item.id " +
                    "LEFT JOIN item_price_level AS ipl ON ipl.item_price_id = small_uom.id "+
                    "LEFT JOIN item_cost ic ON ic.item_id = item.id AND ic.uom_id = small_uom.uom_id " +
                    "LEFT JOIN item_price min_price ON min_price.item_id = item.id AND min_price.uom_id = small_uom.uom_id " +
                    "AND min_price.valid_from = '1970-02-02 00:00:00' AND min_price.valid_to = '1970-02-02 00:00:00' " +
                    "WHERE ("+ DbUtil.getLikeKeyword("item.code", keyword) +" OR "+ DbUtil.getLikeKeyword("item.barcode", keyword) +
                    " OR " + DbUtil.getLikeKeyword("item.description", keyword) + " OR "+ DbUtil.getLikeKeyword("item.description1", keyword) +") " +
                    "AND (item_division.division_id = ? ) " +category+" AND (item.type != 's' " +filterProduct+") "+excludeUoM+" " +
                    "AND (ipl.division_id = ? OR ipl.id IS NULL) " + promoQuery +
                    " ORDER BY item.id, UomRate, PriceGroupID, ipl.division_id ASC LIMIT 1000";

            String today = sdf.format(now) + " 00:00:00";
            List<String> sqlArgs = new ArrayList<String>();
            sqlArgs.add(String.valueOf(priceGroupId));
            sqlArgs.add(today);
            sqlArgs.add(today);
            sqlArgs.add(String.valueOf(divisionId));
            if ( !category.isEmpty() )
                sqlArgs.add(String.valueOf(filterValue));
            sqlArgs.add(String.valueOf(divisionId));
            if ( enablePromotionFilter == true ) {
                sqlArgs.add(String.valueOf(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id")));
                if ( !category.isEmpty() )
                    sqlArgs.add(String.valueOf(filterValue));
            }

            Log.e(TAG, sql);
            cursor = db.rawQuery(sql, sqlArgs.toArray(new String[0]));

            //Obtain Multi Level TAXes
            String sqlTax = "SELECT tg.id,tg.code,tg.description, tg.inclusive,tg.rate, t.id, t.sequence, t.code, t.rate, t.non_taxable FROM tax_group tg " +
                    "INNER JOIN tax t ON tg.id = t.tax_group_id " +
                    "ORDER BY tg.id, sequence";
            taxCursor = db.rawQuery(sqlTax, null);
            int taxCount = taxCursor.getCount();

            taxCursor.moveToFirst();
            String previousTaxId = "";
            HashMap<String, HashMap<String, String>> taxMapVec = new HashMap<String, HashMap<String, String>>();
            for(int i=0;i<taxCount;i++) {
                String taxIdZ = taxCursor.getString(0);

                if(taxIdZ.equals(previousTaxId) == false) {
                    taxMap = new HashMap<String,String>();
                    taxMap.put(TaxGroupModel.CONTENT_URI+"/id", taxIdZ);
                    taxMap.put(TaxGroupModel.CONTENT_URI+"/code", taxCursor.getString(1));
                    taxMap.put(TaxGroupModel.CONTENT_URI+"/description", taxCursor.getString(2));
                    taxMap.put(TaxGroupModel.CONTENT_URI+"/inclusive", taxCursor.getString(3));
                    taxMap.put(TaxGroupModel.CONTENT_URI+"/rate", taxCursor.getString(4));

                    taxMapVec.put(taxIdZ, taxMap);
                }

                String seq = taxCursor.getString(6);
                taxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+seq, taxCursor.getString(5));
                taxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+seq, taxCursor.getString(6));
                taxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+seq, taxCursor.getString(7));
                taxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+seq,taxCursor.getString(8));
                taxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+seq, taxCursor.getString(9));

                taxCursor.moveToNext();

                previousTaxId = taxIdZ;
            }
            taxCursor.close();

            // get customer tax ID
            String customerSql = "SELECT sales_tax_id FROM customer WHERE id = ?";
            customerTaxCursor = db.rawQuery(customerSql, new String[] { String.valueOf(custId) });
            int customerTaxCount = customerTaxCursor.getCount();
            customerTaxCursor.moveToFirst();
            String customerSalesTaxId = "";
            for(int i=0;i<customerTaxCount;i++) {
                customerSalesTaxId = customerTaxCursor.getString(0);
                customerTaxCursor.moveToNext();
            }
            customerTaxCursor.close();

            //Obtain item group sales tax. -- START
            String sqlItemGroupSalesTax="SELECT ig.id, tg.id, tg.code, tg.description, " +
                    "tg.inclusive, tg.rate, t.id, t.sequence,t.code, t.rate, " +
                    "t.non_taxable FROM item_group ig " +
                    "INNER JOIN tax_group tg ON tg.id = ig.sales_tax_id " +
                    "INNER JOIN tax t ON tg.id = t.tax_group_id " +
                    "ORDER BY tg.id, t.sequence";
            itemGroupTaxCursor = db.rawQuery(sqlItemGroupSalesTax,null);
            int itemGroupTaxCount = itemGroupTaxCursor.getCount();
            itemGroupTaxCursor.moveToFirst();
            previousTaxId = "";
            HashMap<String, HashMap<String, String>> itemGroupTaxMapVec = new HashMap<String, HashMap<String, String>>();
            for(int i=0;i<itemGroupTaxCount;i++) {
                String taxIdZ = itemGroupTaxCursor.getString(0);

                if(taxIdZ.equals(previousTaxId) == false) {
                    itemGroupTaxMap = new HashMap<String,String>();
                    itemGroupTaxMap.put(ItemGroupModel.CONTENT_URI+"/id", taxIdZ);
                    itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/id", itemGroupTaxCursor.getString(1));
                    itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/code", itemGroupTaxCursor.getString(2));
                    itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/description", itemGroupTaxCursor.getString(3));
                    itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/inclusive", itemGroupTaxCursor.getString(4));
                    itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/rate", itemGroupTaxCursor.getString(5));

                    itemGroupTaxMapVec.put(taxIdZ, itemGroupTaxMap);
                }

                String seq = itemGroupTaxCursor.getString(7);
                itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+seq, itemGroupTaxCursor.getString(6));
                itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+seq, itemGroupTaxCursor.getString(7));
                itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+seq, itemGroupTaxCursor.getString(8));
                itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+seq,itemGroupTaxCursor.getString(9));
                itemGroupTaxMap.put(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+seq, itemGroupTaxCursor.getString(10));

                itemGroupTaxCursor.moveToNext();

                previousTaxId = taxIdZ;
            }

            itemGroupTaxCursor.close();
            //Obtain item group sales tax. -- END

            String previousId = "";
            int priceLevelColSize = 1;

            int itemCount = cursor.getCount();
            cursor.moveToFirst();
            for(int i=0;i<itemCount;i++)     {
                if ( cursor.getString(0) != null ) {
                    String itemId = cursor.getString(0);
                    String code_ = cursor.getString(1);
                    String desc_ = cursor.getString(2);
                    String desc1 = cursor.getString(3);

                    String price = cursor.getString(4);
                    String uom_rate_ = cursor.getString(5);
                    String price_group_id = cursor.getString(6);
                    String uomCode_ = cursor.getString(7);
                    String uomDesc_ = cursor.getString(8);
                    String uomId_ = cursor.getString(9);
                    String divId = cursor.getString(10);
                    String uomStatus = cursor.getString(11);
                    String dimension = cursor.getString(12);
                    String saleTaxCode = cursor.getString(13);
                    String itemGroupId = cursor.getString(14);
                    String desc2 = cursor.getString(15);
                    String useryesno_01 = cursor.getString(16);
                    String salesUomId = cursor.getString(17);
                    String costPrice = cursor.getString(18);
                    String minPrice = cursor.getString(19);
                    if(costPrice == null) {
                        costPrice = "0.0";
                    }
                    if(minPrice == null) {
                        minPrice = "0.0";
                    }

                    if ( itemId.compareToIgnoreCase(previousId) != 0 ) {
                        itemMap = new HashMap<String, String>();
                        itemMap.put(ItemModel.CONTENT_URI+"/id", itemId);
                        itemMap.put(ItemModel.CONTENT_URI+"/code", code_);
                        itemMap.put("code",code_);
                        itemMap.put(ItemModel.CONTENT_URI+"/description1", desc1);
                        itemMap.put(ItemModel.CONTENT_URI+"/description2", desc2);
                        itemMap.put(ItemModel.CONTENT_URI+"/description", desc_);
                        itemMap.put("description", desc_);
                        itemMap.put(ItemModel.CONTENT_URI+"/dimension", dimension);
                        itemMap.put(ItemModel.CONTENT_URI+"/price_group_id", price_group_id);

                        itemMap.put(InventoryModel.CONTENT_URI+"/batch_no","");
                        itemMap.put(InventoryModel.CONTENT_URI+"/serial_no","");
                        itemMap.put(InventoryModel.CONTENT_URI+"/expiry_date","1970-01-01");

                        String key = itemId + "___1970-01-01";
                        itemMap.put(ItemModel.CONTENT_URI+"/_key", key);

                        if(!customerSalesTaxId.equals("") && !customerSalesTaxId.equals("0"))  { // Customer Sales Tax ID
                            taxMap = taxMapVec.get(customerSalesTaxId);
                            if(taxMap != null) {
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_id", taxMap.get(TaxGroupModel.CONTENT_URI+"/id"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_code", taxMap.get(TaxGroupModel.CONTENT_URI+"/code"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_rate", taxMap.get(TaxGroupModel.CONTENT_URI+"/rate"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_inclusive", taxMap.get(TaxGroupModel.CONTENT_URI+"/inclusive"));

                                for(int t=1;t<=MyApplication.MAX_TAX_LEVEL;t++) {
                                    if(taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+t) != null) {
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_id_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_seq_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_code_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_rate_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_non_taxable_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+t));
                                    }
                                }
                            }
                        }
                        else if(!saleTaxCode.equals("") && !saleTaxCode.equals("0"))  { // Item Sales Tax Code
                            taxMap = taxMapVec.get(saleTaxCode);
                            if(taxMap != null) {
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_id", taxMap.get(TaxGroupModel.CONTENT_URI+"/id"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_code", taxMap.get(TaxGroupModel.CONTENT_URI+"/code"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_rate", taxMap.get(TaxGroupModel.CONTENT_URI+"/rate"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_inclusive", taxMap.get(TaxGroupModel.CONTENT_URI+"/inclusive"));

                                for(int t=1;t<= MyApplication.MAX_TAX_LEVEL;t++) {
                                    if(taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+t) != null) {
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_id_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_seq_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_code_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_rate_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_non_taxable_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+t));
                                    }
                                }
                            }
                        } else if(!itemGroupId.equals("") && !itemGroupId.equals("0")) { // Item Group Sales Tax ID
                            taxMap = itemGroupTaxMapVec.get(itemGroupId);
                            if(taxMap != null) {
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_id", taxMap.get(TaxGroupModel.CONTENT_URI+"/id"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_code", taxMap.get(TaxGroupModel.CONTENT_URI+"/code"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_rate", taxMap.get(TaxGroupModel.CONTENT_URI+"/rate"));
                                itemMap.put(ItemModel.CONTENT_URI+"/_tax_inclusive", taxMap.get(TaxGroupModel.CONTENT_URI+"/inclusive"));

                                for(int t=1;t<= MyApplication.MAX_TAX_LEVEL;t++) {
                                    if(taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+t) != null) {
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_id_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_seq_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_code_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_rate_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+t));
                                        itemMap.put(ItemModel.CONTENT_URI+"/_tax_non_taxable_0"+t, taxMap.get(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+t));
                                    }
                                }
                            }
                        }
                        itemVector.add(itemMap);
                        priceLevelColSize = 1;
                    }

                    //Make sure there is no same item_id and uom
                    if (itemMap.get(ItemModel.CONTENT_URI+"/_unit_price_"+uomCode_) == null) {
                        itemMap.put(ItemModel.CONTENT_URI+"/_uom_index_" + priceLevelColSize, uomCode_);
                        priceLevelColSize++;

                        // Reserve original price here
                        itemMap.put(ItemModel.CONTENT_URI+"/_ori_price_" + uomCode_, price);

                        itemMap.put(ItemModel.CONTENT_URI+"/_uom_rate_" + uomCode_, uom_rate_);
                        itemMap.put(ItemModel.CONTENT_URI+"/_uom_code_" + uomCode_, uomCode_);
                        itemMap.put(ItemModel.CONTENT_URI+"/_uom_desc_" + uomCode_, uomDesc_);
                        itemMap.put(ItemModel.CONTENT_URI+"/_uom_id_" + uomCode_, uomId_);
                        itemMap.put(ItemModel.CONTENT_URI+"/_unit_price_" + uomCode_, price);
                        itemMap.put(ItemModel.CONTENT_URI + "/_cost_price_" + uomCode_, costPrice);
                        itemMap.put(ItemModel.CONTENT_URI + "/_minimum_price_" + uomCode_, minPrice);
                        itemMap.put(ItemModel.CONTENT_URI+"/_s_ipl_div_id_" + uomCode_, divId);

                        if(useryesno_01.equals("1")) { // Selected UOM
                            if(uomId_.equals(salesUomId)) {
                                itemMap.put(ItemModel.CONTENT_URI+"/_blocked_uom_" + uomCode_, "");
                            }
                            else {
                                itemMap.put(ItemModel.CONTENT_URI+"/_blocked_uom_" + uomCode_, "S");
                            }
                        } else {
                            itemMap.put(ItemModel.CONTENT_URI+"/_blocked_uom_" + uomCode_, uomStatus);
                        } // END Selected UOM
                    } else {
                        itemMap.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode_, price);
                        itemMap.put(ItemModel.CONTENT_URI + "/_cost_price_" + uomCode_, costPrice);
                        itemMap.put(ItemModel.CONTENT_URI + "/_s_ipl_div_id_" + uomCode_, divId);
                    }

                    previousId = itemId;
                }

                cursor.moveToNext();
            }

            cursor.close();

            if ( itemCount > 0 ) {
                Class sortableClass;
                Object newInstance;
                try {
                    sortableClass = Class.forName(sortClass);
                    newInstance = sortableClass.newInstance();
                }catch(Exception e) {
                    throw e;
                }
                Collections.sort(itemVector,(Comparator)newInstance);
            }

            return itemVector;
        } catch ( Exception e ) {
            itemVector = new Vector();
            Log.e("ERROR","Error "+e.getMessage());
            e.printStackTrace();
        } finally {
            if ( db != null )
                db.isOpen();
        }
        return itemVector;
    }

	
	public Vector<?> searchCallCardProduct4(Context context, String keyword, String customer_id, String division_id, String itemGroupId, String callcardSortingClassPath, String priceGroupId, 
			String groupType, boolean showInactive, boolean showSalesItem, boolean onlyHaveBalance, boolean onlyHaveSales){
		try{
			db = getDbConnection(context);
			Vector result = new Vector();
			
			if(db == null){
				MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
				return result;
			}
			
			String sql = "";
			
			try {
				Date current_date = new Date();
				SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd",
						Locale.US);
				SimpleDateFormat sdfDate2 = new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss", Locale.US);
				
				Map customer_data = MyApplication.CALLCARD_HEADER;
				
				String str_item_status = " AND item.status = 'a' ";
				if(showInactive == true)
					str_item_status = "";
				
				String str_uom_gl_flag = "";
				if(showSalesItem == false)
					str_uom_gl_flag = " AND small_uom.gl_account_sales != 'S' AND small_uom.gl_account_sales != 'SR'";
				
				String str_sub_type = "";
				if(groupType == "group"){
					str_sub_type = " AND (item.item_group_id = ?) ";
				}else if(groupType == "category"){
					str_sub_type = " AND (item.item_group_01_id = ?) ";
				}else if(groupType == "item_group_2"){
					str_sub_type = " AND (item.item_group_02_id = ?) ";
				}
				
				String div_location_id = MyApplication.DIVISION_LOCATION_ID;
				if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
					div_location_id = MyApplication.USER_DIVISION_LOCATION_ID;
				}
				if(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")){
					div_location_id = MyApplication.DIVISION_LOCATION_ID;
				}
				String str_location_id = " AND inv.location_id = "+div_location_id;
				
				String str_sales_history = "";
				if(onlyHaveSales){
					str_sales_history = " AND " +
							"(item.id IN(SELECT dt.item_id FROM do_inv_dtl dt INNER JOIN do_inv_hdr dh on dh.id = dt.hdr_id" +
							" WHERE dh.salesman_id = "+MyApplication.USER_ID+" AND price > 0 AND dh.customer_id = "+customer_data.get(CustomerModel.CONTENT_URI+"/id")+" "+str_sub_type+
							"AND ("+ DbUtil.getLikeKeyword("item.code", keyword)+" OR "+
							DbUtil.getLikeKeyword("item.barcode", keyword)+" OR "+
							DbUtil.getLikeKeyword("item.description", keyword)+" OR "+
							DbUtil.getLikeKeyword("item.description1", keyword)+")))";
				}
				
				String having_caluse = "";
				if(onlyHaveBalance)
					having_caluse = " HAVING total > 0 ";
				
				List<String> sqlArgs = new ArrayList<String>();
				sqlArgs.add(String.valueOf(priceGroupId));
				sqlArgs.add(String.valueOf(division_id));
				if(!str_sub_type.equals(""))
					sqlArgs.add(String.valueOf(itemGroupId));
				sqlArgs.add(String.valueOf(division_id));
				if(onlyHaveSales && !str_sub_type.equals(""))
					sqlArgs.add(String.valueOf(itemGroupId));
				
				sql = "SELECT inv.id, inv.batch_no,inv.serial_no,inv.expiry_date, inv.userdate_01, sum(inv.balance_qty + inv.ob_qty) as total," 
						+" item.id AS itemID,"
						+" item.code,"
						+" item.description, item.description1," 
						+" small_uom.unit_price," 
						+" small_uom.uom_rate AS UomRate," 
						+" small_uom.price_group_id AS PriceGroupID," 
						+" small_uom.code AS UomCode,"
						+" small_uom.description AS UomDescription, small_uom.uom_id, ipl.division_id, small_uom.gl_account_sales as blocked_flag, item.dimension,"
						+" item.sales_tax_code, item.item_group_id, item.description2, item.useryesno_01, item.sales_uom_id, ic.unit_price AS CostPrice, min_price.unit_price AS MinimumPrice FROM item" 
						+" LEFT JOIN item_division ON item.id = item_division.item_id"
						
						+" LEFT JOIN inventory inv on inv.item_id = item.id"
						+" LEFT JOIN (SELECT item_price.id, item_price.item_id, item_price.unit_price, uom.code, uom.description, item_uom.uom_rate, item_uom.uom_id, item_price.price_group_id, item_uom.gl_account_sales" 
						+" FROM item_price"  
						+" INNER JOIN uom ON item_price.uom_id = uom.id"
						+" INNER JOIN item_uom ON item_uom.item_id = item_price.item_id AND item_uom.uom_id = item_price.uom_id"
						+" WHERE (item_price.price_group_id = ? OR item_price.price_group_id = 0) AND item_price.valid_from <= '"+sdfDate.format(current_date)+" 00:00:00'" 
						+" AND item_price.valid_to >= '"+sdfDate.format(current_date)+" 00:00:00'" 
						+" ORDER BY item_uom.uom_rate) AS small_uom ON small_uom.item_id = item.id" 
						+" LEFT JOIN item_price min_price ON min_price.item_id = item.id AND min_price.uom_id = small_uom.uom_id AND min_price.valid_from = '1970-02-02 00:00:00' AND min_price.valid_to = '1970-02-02 00:00:00'"
						+" LEFT JOIN item_cost ic ON ic.item_id = item.id AND ic.uom_id = small_uom.uom_id"
						+" LEFT JOIN item_price_level AS ipl ON ipl.item_price_id = small_uom.id"
						+" WHERE ("+ 
						DbUtil.getLikeKeyword("item.code", keyword)+" OR "+
						DbUtil.getLikeKeyword("item.barcode", keyword)+" OR "+
						DbUtil.getLikeKeyword("item.description", keyword)+" OR "+
						DbUtil.getLikeKeyword("item.description1", keyword)+")"
						+" AND (item_division.division_id = ? ) "+str_sub_type+" AND (item.type != 's' "+str_item_status+") "+str_uom_gl_flag+" AND (ipl.division_id = ? OR ipl.id IS NULL) "+
						str_sales_history+
						" AND (inv.expiry_date = '1970-01-01 00:00:00' OR inv.expiry_date >='"+sdfDate.format(current_date)+" 00:00:00')"+
						" AND (inv.userdate_01 = '1970-01-01 00:00:00' OR inv.userdate_01 >='"+sdfDate.format(current_date)+" 00:00:00')"+str_location_id+
						" GROUP BY inv.item_id,small_uom.uom_id,PriceGroupID,inv.batch_no,inv.serial_no,inv.expiry_date,inv.userdate_01"+having_caluse+
				" ORDER BY item.id,inv.batch_no,inv.serial_no,inv.expiry_date,inv.userdate_01,UomRate, PriceGroupID, ipl.division_id ASC LIMIT 1000";
				
				Log.e(TAG, sql);
				
				Cursor cursor_item = null;
				cursor_item = db.rawQuery(sql, sqlArgs.toArray(new String[sqlArgs.size()]));

				int product_count_row = cursor_item.getCount();
				cursor_item.moveToFirst();

				
				String str_tax_group = "SELECT tg.id,tg.code,tg.description, tg.inclusive,tg.rate, t.id, t.sequence, t.code, t.rate, t.non_taxable FROM tax_group tg INNER JOIN tax t ON tg.id = t.tax_group_id ORDER BY tg.id, sequence";
				Cursor taxitem = null;
				taxitem = db.rawQuery(str_tax_group, null);

				int taxitem_cnt = taxitem.getCount();
				taxitem.moveToFirst();

				HashMap<String,HashMap<String,String>> taxitemdet = new HashMap<String,HashMap<String,String>>();

				int i = 0;
				String temp_id = "";
				HashMap<String,String> tmpTaxDet = null;
				while (i < taxitem_cnt) {
					String id = taxitem.getString(0);
					if(!id.equals(temp_id)){
						tmpTaxDet = new HashMap<String,String>();
						
						tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/id", id);
						tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/code", taxitem.getString(1));
						tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/description", taxitem.getString(2));
						tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/inclusive", taxitem.getString(3));
						tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/rate", taxitem.getString(4));
						
						taxitemdet.put(id,tmpTaxDet);
					}

	                String seq = taxitem.getString(6);
					tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+seq, taxitem.getString(5));
					tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+seq, taxitem.getString(6));
					tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+seq, taxitem.getString(7));
					tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+seq, taxitem.getString(8));
					tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+seq, taxitem.getString(9));

					temp_id = id;
					taxitem.moveToNext();
					i++;
				}

				taxitem.close();
				
				String str_sales_tax = "SELECT sales_tax_id FROM customer WHERE id = ?";

				Cursor cursor_customer_tax = null;
				cursor_customer_tax = db.rawQuery(str_sales_tax, new String[]{String.valueOf(customer_id)});

				int cursor_customer_tax_row = cursor_customer_tax.getCount();
				cursor_customer_tax.moveToFirst();

				String cTaxId = "";
				i = 0;
				while (i < cursor_customer_tax_row) {
					cTaxId = cursor_customer_tax.getString(0);

					cursor_customer_tax.moveToNext();
					i++;
				}
				cursor_customer_tax.close();
				
				//get item group sales tax *************************************************************************************
				
				Cursor taxItemSales = null;
				String str_group_tax = "SELECT ig.id, tg.id, tg.code, tg.description, tg.inclusive, tg.rate, t.id, t.sequence,t.code, t.rate, t.non_taxable FROM item_group ig INNER JOIN tax_group tg ON tg.id = ig.sales_tax_id INNER JOIN tax t ON tg.id = t.tax_group_id ORDER BY tg.id, t.sequence";
				taxItemSales = db.rawQuery(str_group_tax, null);

				int taxItemSales_cnt = taxItemSales.getCount();
				taxItemSales.moveToFirst();

				HashMap<String,HashMap<String,String>> taxItemSalesDet = new HashMap<String,HashMap<String,String>>();

				i = 0;
				temp_id = "";
				while (i < taxItemSales_cnt) {
					String id = taxItemSales.getString(0);
					if(!temp_id.equals(id)){
						tmpTaxDet = new HashMap<String,String>();
						tmpTaxDet.put(ItemGroupModel.CONTENT_URI+"/id", id);
						tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/id", taxItemSales.getString(1));
						tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/code", taxItemSales.getString(2));
						tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/description", taxItemSales.getString(3));
						tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/inclusive", taxItemSales.getString(4));
						tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/rate", taxItemSales.getString(5));
						
						taxItemSalesDet.put(id,tmpTaxDet);
					}


	                String seq = taxItemSales.getString(7);
					tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+seq, taxItemSales.getString(6));
					tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+seq, taxItemSales.getString(7));
					tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+seq, taxItemSales.getString(8));
					tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+seq, taxItemSales.getString(9));
					tmpTaxDet.put(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+seq, taxItemSales.getString(10));

					temp_id = id;
					taxItemSales.moveToNext();
					i++;
				}

				taxItemSales.close();
				//end get item group sales tax *********************************************************************************************
				
				HashMap<String,String> product = null;
				
				String current_product_id = "";
				String key_availability = "";
				int uom_index = 1;
				for (int r = 0; r < product_count_row; r++) {
					if(cursor_item.getString(0) == null){
						cursor_item.moveToNext();
						continue;
					}
					String inventory_id = cursor_item.getString(0);
					String batch_no = cursor_item.getString(1);
					String serial_no = cursor_item.getString(2);
					String expiry_date = cursor_item.getString(3);
					String user_date_01 = cursor_item.getString(4);
					
					try{
						expiry_date = sdfDate.format(sdfDate2.parse(expiry_date));
					}catch (Exception e){
						
					}
					
					try{
						user_date_01 = sdfDate.format(sdfDate2.parse(user_date_01));
					}catch (Exception e){
						
					}
					try {
						String balance_qty = cursor_item.getString(5);
						String current_product_id_txt = cursor_item.getString(6);
						String item_code = cursor_item.getString(7);
						String description = cursor_item.getString(8);
						String description1 = cursor_item.getString(9);
						String unit_price = cursor_item.getString(10);						
						String uom_rate = cursor_item.getString(11);
						String price_group_id = cursor_item.getString(12);
						String uom_code = cursor_item.getString(13);
						String uom_descript = cursor_item.getString(14);
						String lowerest_uom_id = cursor_item.getString(15);
						String s_ipl_div_id = cursor_item.getString(16);

						String blocked_flag = cursor_item.getString(17);
						String item_dimension = cursor_item.getString(18);
						
						String sales_tax_code = cursor_item.getString(19);
						String item_group_id = cursor_item.getString(20);
						String item_informatio = cursor_item.getString(21);
						
						String useryesno_01 = cursor_item.getString(22);
						String sales_uom_id = cursor_item.getString(23);
						
						String cost_price = cursor_item.getString(24);
						if(cost_price == null){
							cost_price = "0.0";
						}
						String minimum_price = cursor_item.getString(25);
						if(minimum_price == null){
							minimum_price = "0.0";
						}
						
						key_availability = current_product_id_txt+"_"+batch_no+"_"+serial_no+"_"+expiry_date;
						if( key_availability.compareToIgnoreCase(current_product_id) != 0 ){
							product = new HashMap<String,String>();
							product.put(ItemModel.CONTENT_URI+"/id", current_product_id_txt);
							product.put(ItemModel.CONTENT_URI+"/code", item_code);
							product.put("code", item_code);
							product.put(ItemModel.CONTENT_URI+"/description", description);
							product.put("description", description);
							product.put(ItemModel.CONTENT_URI+"/description1", description1);
							product.put(ItemModel.CONTENT_URI+"/description2", item_informatio);
							product.put(ItemModel.CONTENT_URI+"/dimension", item_dimension);
							product.put(ItemModel.CONTENT_URI+"/price_group_id", price_group_id);
							product.put(InventoryModel.CONTENT_URI+"/id", inventory_id);
							product.put(InventoryModel.CONTENT_URI+"/batch_no", batch_no);
							product.put(InventoryModel.CONTENT_URI+"/serial_no", serial_no);
							product.put(InventoryModel.CONTENT_URI+"/expiry_date", expiry_date);
							product.put(InventoryModel.CONTENT_URI+"/userdate_01", user_date_01);
							product.put(InventoryModel.CONTENT_URI+"/balance_qty", balance_qty);
							product.put(ItemModel.CONTENT_URI+"/_key", key_availability);
							
							if(!cTaxId.equals("") && !cTaxId.equals("0")){
								HashMap<String,String> tgroup = taxitemdet.get(cTaxId);
								if(tgroup != null){
									product.put(ItemModel.CONTENT_URI+"/_tax_id",tgroup.get(TaxGroupModel.CONTENT_URI+"/id"));
									product.put(ItemModel.CONTENT_URI+"/_tax_code",tgroup.get(TaxGroupModel.CONTENT_URI+"/code"));
									product.put(ItemModel.CONTENT_URI+"/_tax_rate",tgroup.get(TaxGroupModel.CONTENT_URI+"/rate"));
									product.put(ItemModel.CONTENT_URI+"/_tax_inclusive" ,tgroup.get(TaxGroupModel.CONTENT_URI+"/inclusive"));

					                for(int k=1; k<=MyApplication.MAX_TAX_LEVEL;k++){
					                	if(tgroup.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+k) != null){
					                		product.put(ItemModel.CONTENT_URI+"/_tax_id_0"+k, tgroup.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+k));
					                		product.put(ItemModel.CONTENT_URI+"/_tax_seq_0"+k, tgroup.get(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+k));
					                		product.put(ItemModel.CONTENT_URI+"/_tax_code_0"+k, tgroup.get(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+k));
					                		product.put(ItemModel.CONTENT_URI+"/_tax_rate_0"+k, tgroup.get(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+k));
					                		product.put(ItemModel.CONTENT_URI+"/_tax_non_taxable_0"+k, tgroup.get(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+k));
					                	}
					                }
								}
							}else if(!sales_tax_code.equals("") && !sales_tax_code.equals("0")){
								HashMap<String,String> tgroup = taxitemdet.get(sales_tax_code);
								
								if(tgroup != null){
									product.put(ItemModel.CONTENT_URI+"/_tax_id",tgroup.get(TaxGroupModel.CONTENT_URI+"/id"));
									product.put(ItemModel.CONTENT_URI+"/_tax_code",tgroup.get(TaxGroupModel.CONTENT_URI+"/code"));
									product.put(ItemModel.CONTENT_URI+"/_tax_rate",tgroup.get(TaxGroupModel.CONTENT_URI+"/rate"));
									product.put(ItemModel.CONTENT_URI+"/_tax_inclusive" ,tgroup.get(TaxGroupModel.CONTENT_URI+"/inclusive"));

					                for(int k=1; k<=MyApplication.MAX_TAX_LEVEL;k++){
					                	if(tgroup.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+k) != null){
					                		product.put(ItemModel.CONTENT_URI+"/_tax_id_0"+k, tgroup.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+k));
					                		product.put(ItemModel.CONTENT_URI+"/_tax_seq_0"+k, tgroup.get(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+k));
					                		product.put(ItemModel.CONTENT_URI+"/_tax_code_0"+k, tgroup.get(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+k));
					                		product.put(ItemModel.CONTENT_URI+"/_tax_rate_0"+k, tgroup.get(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+k));
					                		product.put(ItemModel.CONTENT_URI+"/_tax_non_taxable_0"+k, tgroup.get(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+k));
					                	}
					                }
								}
							}else if(!item_group_id.equals("") && !item_group_id.equals("0")){
								HashMap<String,String> tgroupitem = taxItemSalesDet.get(item_group_id);
								
								if(tgroupitem != null){
									product.put(ItemModel.CONTENT_URI+"/_tax_id",tgroupitem.get(TaxGroupModel.CONTENT_URI+"/id"));
									product.put(ItemModel.CONTENT_URI+"/_tax_code",tgroupitem.get(TaxGroupModel.CONTENT_URI+"/code"));
									product.put(ItemModel.CONTENT_URI+"/_tax_rate",tgroupitem.get(TaxGroupModel.CONTENT_URI+"/rate"));
									product.put(ItemModel.CONTENT_URI+"/_tax_inclusive" ,tgroupitem.get(TaxGroupModel.CONTENT_URI+"/inclusive"));

					                for(int k=1; k<=MyApplication.MAX_TAX_LEVEL;k++){
					                	if(tgroupitem.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+k) != null){
					                		product.put(ItemModel.CONTENT_URI+"/_tax_id_0"+k, tgroupitem.get(TaxGroupModel.CONTENT_URI+"/_tax_id_0"+k));
					                		product.put(ItemModel.CONTENT_URI+"/_tax_seq_0"+k, tgroupitem.get(TaxGroupModel.CONTENT_URI+"/_tax_seq_0"+k));
					                		product.put(ItemModel.CONTENT_URI+"/_tax_code_0"+k, tgroupitem.get(TaxGroupModel.CONTENT_URI+"/_tax_code_0"+k));
					                		product.put(ItemModel.CONTENT_URI+"/_tax_rate_0"+k, tgroupitem.get(TaxGroupModel.CONTENT_URI+"/_tax_rate_0"+k));
					                		product.put(ItemModel.CONTENT_URI+"/_tax_non_taxable_0"+k, tgroupitem.get(TaxGroupModel.CONTENT_URI+"/_tax_non_taxable_0"+k));
					                	}
					                }
								}
							}
							
							result.add(product);
							current_product_id = key_availability;
							uom_index = 1;
						}

						if(product.get(ItemModel.CONTENT_URI+"/_unit_price_"+uom_code) == null){
							product.put(ItemModel.CONTENT_URI+"/_uom_index_"+uom_index, uom_code);
							uom_index++;
							product.put(ItemModel.CONTENT_URI+"/_ori_price_"+uom_code, unit_price);
							product.put(ItemModel.CONTENT_URI+"/_uom_rate_"+uom_code, uom_rate);
							product.put(ItemModel.CONTENT_URI+"/_uom_code_"+uom_code, uom_code);
							product.put(ItemModel.CONTENT_URI+"/_uom_desc_"+uom_code, uom_descript);
							product.put(ItemModel.CONTENT_URI+"/_uom_id_"+uom_code, lowerest_uom_id);
							product.put(ItemModel.CONTENT_URI+"/_unit_price_"+uom_code, unit_price);							
							
							product.put(ItemModel.CONTENT_URI+"/_cost_price_"+uom_code, cost_price);
							product.put(ItemModel.CONTENT_URI+"/_minimum_price_"+uom_code, minimum_price);
							
							product.put(ItemModel.CONTENT_URI+"/_s_ipl_div_id_"+uom_code, s_ipl_div_id);
							
							
							if(useryesno_01.equals("1")){
								if(lowerest_uom_id.equals(sales_uom_id)){
									product.put(ItemModel.CONTENT_URI+"/_blocked_uom_"+uom_code, "");
								}else{
									product.put(ItemModel.CONTENT_URI+"/_blocked_uom_"+uom_code, "S");
								}
							}else{
								product.put(ItemModel.CONTENT_URI+"/_blocked_uom_"+uom_code, blocked_flag);
							}
						}else{
							product.put(ItemModel.CONTENT_URI+"/_unit_price_"+uom_code, unit_price);								
							product.put(ItemModel.CONTENT_URI+"/_s_ipl_div_id_"+uom_code, s_ipl_div_id);
						}

						cursor_item.moveToNext();
					} catch (Exception inner_err) {
						result = new Vector();

						Log.e("ERROR", "Error " + inner_err.getMessage());

						inner_err.printStackTrace();
						return result;
					}
				}
				cursor_item.close();
				
				if(product_count_row > 0){
					Collections.sort(result,(Comparator<? super HashMap<String, String>>) Class.forName(callcardSortingClassPath).newInstance());
				}
					
			} catch (Exception err) {
				result = new Vector();

				Log.e("ERROR", "Error " + err.getMessage());

				err.printStackTrace();
			}
			
			return result;
		}catch(Throwable undeclared){
			throw rethrow(undeclared);
		}finally{
			if(db != null)
				db.isOpen();
		}
	}

    // Maps a document type to the gl_account_sales flag whose UOMs are excluded
    private String getExcludeAcctSales(String currDocType){
        if(currDocType==null) return null;
        Map<String, String> docTypeMap = new HashMap<String, String>(){{
            put("SO", "S");
            put("IN", "S");
            put("SR", "R");
            put("CN", "R");
        }};
        return docTypeMap.get(currDocType);
    }

    public String getVanSalesProductQueryV2(CallCardCriteria criteria, QueryParams params){
        boolean custItem = hasCustItem(criteria.getCustomerId());
        String today = SFADateFormatter.formatSaveDate(LocalDate.now()) + " 00:00:00";

        List<String> where = new ArrayList<>();
        where.add("("
                + "(" + DbUtil.getLikeKeyword("item.code", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.ref_code", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("desc", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.barcode", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("ib.barcodes", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.longdescription1", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.longdescription2", criteria.getKeyword())
                + ") )");

        where.add("item_division.division_id = ?");
        params.addParam(criteria.getDivisionId());
        where.add("item_division.useryesno_01 <> 1");
        where.add("(item.status IN (?, ?))");
        params.addParams("a", "b");

        // Cater to prices that have a specific division set on price level
        where.add("(ipl.division_id = ? OR ipl.id IS NULL)");
        params.addParam(criteria.getDivisionId());

        String exAcctSales = getExcludeAcctSales(criteria.getDocType());
        if(exAcctSales != null) {
            where.add("iu.gl_account_sales NOT LIKE ?");
            params.addParam("%" + exAcctSales + "%");
        }
        if(!criteria.isBlockSmUom()) {
            where.add("iu.gl_account_sales IS NOT NULL");
        }
        if("group".equalsIgnoreCase(criteria.getGrpType())) {
            where.add("item.item_group_id = ?");
            params.addParam(criteria.getGrpId());
        }else if("category".equalsIgnoreCase(criteria.getGrpType())) {
            where.add("item.item_group_01_id = ?");
            params.addParam(criteria.getGrpId());
        }else if("item_group_2".equalsIgnoreCase(criteria.getGrpType())) {
            where.add("item.item_group_02_id = ?");
            params.addParam(criteria.getGrpId());
        }
        if(criteria.getViewMode() == 2) {
            where.add("item.id IN (SELECT dt.item_id FROM do_inv_dtl dt " +
                    "LEFT JOIN do_inv_hdr dh on dh.id = dt.hdr_id " +
                    "WHERE dh.customer_id = ?)");
            params.addParam(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
        }else if(criteria.getViewMode() == 6) {
            where.add("item_favorite.item_id IS NOT NULL");
        }else if(criteria.getViewMode() == 1) {
            String in = criteria.getCurrentItemIds().isEmpty()?"-1":TextUtils.join(",", criteria.getCurrentItemIds());
            where.add("item.id IN (" + in + ")");
        }else if(criteria.getViewMode() == 3) {
            if(!criteria.getCurrentItemIds().isEmpty()) {
                String notIn = TextUtils.join(",", criteria.getCurrentItemIds());
                where.add("item.id NOT IN(" + notIn + ")");
            }
        }else if(criteria.getViewMode() == 4) {
            where.add("StockBal > 0");
        }
        if(criteria.getPeriodDays() >= 0 ){
            where.add("julianday(date('now')) - julianday(date(item.created)) <= " + criteria.getPeriodDays());
        }
        String invClause = "(((inv.expiry_date = '1970-01-01 00:00:00' OR inv.expiry_date >='" + today + "')" +
                " AND (inv.userdate_01 = '1970-01-01 00:00:00' OR inv.userdate_01 >='" + today + "')" +
                " AND inv.location_id = " + criteria.getLocationId() +
                " AND (inv.company_id = '" + criteria.getCompanyId() + "')" +
                " AND (inv.useryesno_01 = 0)) " +
                (criteria.isHasInventory() ? "" :  "OR inv.id IS NULL ") +
                ")";
        where.add(invClause);

        // Customer Item restriction
        if(custItem) {
            where.add("ci.id IS NOT NULL AND ci.customer_id = ?");
            params.addParam(criteria.getCustomerId());
        }

        String orderBy = "item.description, ";
        if(criteria.getSortType() == SortType.Code){
            orderBy = "item.code, ";
        }
        where.addAll(QueryUtil.notIn(Arrays.asList("item.item_group_id", "item.item_group_01_id", "item.item_group_02_id"),
                Arrays.asList(criteria.getBlGrp1Ids(), criteria.getBlGrp2Ids(), criteria.getBlGrp3Ids())));
        return "SELECT item.id AS itemID, inv.batch_no, inv.expiry_date," +
                " inv.serial_no, inv.id, inv.userdate_01, item.code, item.description," +
                " item.description1, item.barcode, ib.barcodes, item.longdescription1, item.longdescription2, item.status," +
                " ip.unit_price, iu.uom_rate, ip.price_group_id," +
                " uom.code, uom.description, iu.uom_id, iu.useryesno_01, ipl.division_id, iu.gl_account_sales as blocked_flag, " +
                " item.dimension, item.sales_tax_code,  item.description2, " +
                " item.useryesno_01, item.useryesno_04, item.sales_uom_id, " +
                " item.item_group_id, item_group.code, item_group.description," +
                " item_group_1.id, item_group_1.code, item_group_1.description," +
                " item_group_2.id, item_group_2.code, item_group_2.description," +
                " item_favorite.item_id, " +
                " IFNULL(inv.balance_qty, 0) + IFNULL(inv.ob_qty, 0) AS StockBal," +
                " item.description || ' ' || item.description1 || ' ' || item.dimension AS desc" +
                " FROM item " +
                (custItem ? "LEFT JOIN customer_item ci ON item.id = ci.item_id " : "") +
                " LEFT JOIN (SELECT item_id, GROUP_CONCAT(DISTINCT barcode) barcodes FROM item_barcode GROUP BY item_id) ib on item.id = ib.item_id " +
                " INNER JOIN item_price ip ON ip.item_id = item.id AND ip.valid_from <= '" + today + "' AND ip.valid_to >= '" + today + "'" +
                " AND (ip.price_group_id = " + criteria.getPriceGrpId() + " OR ip.price_group_id = 0) " +
                " INNER JOIN item_uom iu ON iu.item_id = ip.item_id AND iu.uom_id = ip.uom_id " +
                " INNER JOIN uom ON ip.uom_id = uom.id " +
                " LEFT JOIN item_price_level AS ipl ON ipl.item_price_id = ip.id " +
                " LEFT JOIN item_division ON item.id = item_division.item_id " +
                " LEFT JOIN item_group ON item.item_group_id = item_group.id " +
                " LEFT JOIN item_group_1 ON item.item_group_01_id = item_group_1.id " +
                " LEFT JOIN item_group_2 ON item.item_group_02_id = item_group_2.id " +
                " LEFT JOIN item_favorite ON item_favorite.item_id = item.id AND item_favorite.customer_id = " + criteria.getCustomerId() +
                " LEFT JOIN inventory inv ON item.id = inv.item_id " +
                (!where.isEmpty()?"WHERE " + TextUtils.join(" AND ", where) + " ":"") +
                "ORDER BY CASE WHEN item_favorite.item_id IS NOT NULL THEN 0 ELSE 1 END, item_group.description, " + orderBy +
                "item.id, inv.batch_no, iu.uom_rate, ip.price_group_id, ipl.division_id ASC ";
    }

    public String getVanSalesProductQuery(CallCardCriteria criteria, QueryParams params){
        boolean custItem = hasCustItem(criteria.getCustomerId());
        String today = SFADateFormatter.formatSaveDate(LocalDate.now()) + " 00:00:00";

        List<String> where = new ArrayList<>();
        where.add("("
                + "(" + DbUtil.getLikeKeyword("item.code", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.ref_code", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("desc", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.barcode", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("ib.barcodes", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.longdescription1", criteria.getKeyword())
                + ") OR ("
                + DbUtil.getLikeKeyword("item.longdescription2", criteria.getKeyword())
                + ") )");

        where.add("item_division.division_id = ?");
        params.addParam(criteria.getDivisionId());
        where.add("item_division.useryesno_01 <> 1");
        where.add("(item.status IN (?, ?))");
        params.addParams("a", "b");

        // Cater to prices that have a specific division set on price level
        where.add("(ipl.division_id = ? OR ipl.id IS NULL)");
        params.addParam(criteria.getDivisionId());

        String exAcctSales = getExcludeAcctSales(criteria.getDocType());
        if(exAcctSales != null) {
            where.add("small_uom.gl_account_sales NOT LIKE ?");
            params.addParam("%" + exAcctSales + "%");
        }
        if(!criteria.isBlockSmUom()) {
            where.add("small_uom.gl_account_sales IS NOT NULL");
        }
        if("group".equalsIgnoreCase(criteria.getGrpType())) {
            where.add("item.item_group_id = ?");
            params.addParam(criteria.getGrpId());
        }else if("category".equalsIgnoreCase(criteria.getGrpType())) {
            where.add("item.item_group_01_id = ?");
            params.addParam(criteria.getGrpId());
        }else if("item_group_2".equalsIgnoreCase(criteria.getGrpType())) {
            where.add("item.item_group_02_id = ?");
            params.addParam(criteria.getGrpId());
        }
        if(criteria.getViewMode() == 2) {
            where.add("item.id IN (SELECT dt.item_id FROM do_inv_dtl dt " +
                    "LEFT JOIN do_inv_hdr dh on dh.id = dt.hdr_id " +
                    "WHERE dh.customer_id = ?)");
            params.addParam(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
        }else if(criteria.getViewMode() == 6) {
            where.add("item_favorite.item_id IS NOT NULL");
        }else if(criteria.getViewMode() == 1) {
            String in = criteria.getCurrentItemIds().isEmpty()?"-1":TextUtils.join(",", criteria.getCurrentItemIds());
            where.add("item.id IN (" + in + ")");
        }else if(criteria.getViewMode() == 3) {
            if(!criteria.getCurrentItemIds().isEmpty()) {
                String notIn = TextUtils.join(",", criteria.getCurrentItemIds());
                where.add("item.id NOT IN(" + notIn + ")");
            }
        }else if(criteria.getViewMode() == 4) {
            where.add("StockBal > 0");
        }
        if(criteria.getPeriodDays() >= 0 ){
            where.add("julianday(date('now')) - julianday(date(item.created)) <= " + criteria.getPeriodDays());
        }
        String invClause = "(((inv.expiry_date = '1970-01-01 00:00:00' OR inv.expiry_date >='" + today + "')" +
                        " AND (inv.userdate_01 = '1970-01-01 00:00:00' OR inv.userdate_01 >='" + today + "')" +
                        " AND inv.location_id = " + criteria.getLocationId() +
                        " AND (inv.company_id = '" + criteria.getCompanyId() + "')" +
                        " AND (inv.useryesno_01 = 0)) " +
                        (criteria.isHasInventory() ? "" :  "OR inv.id IS NULL ") +
                ")";
        where.add(invClause);

        // Customer Item restriction
        if(custItem) {
            where.add("ci.id IS NOT NULL AND ci.customer_id = ?");
            params.addParam(criteria.getCustomerId());
        }

        // Valid prices per UOM, smallest UOM rate first
        String uomSql = "(SELECT item_price.id, item_price.item_id, item_price.unit_price, uom.code, uom.description, " +
                "item_uom.uom_rate, item_uom.uom_id, item_uom.useryesno_01, item_price.price_group_id, " +
                "item_uom.gl_account_sales " +
                "FROM item_price " +
                "INNER JOIN uom ON item_price.uom_id = uom.id " +
                "INNER JOIN item_uom ON item_uom.item_id = item_price.item_id AND item_uom.uom_id = item_price.uom_id " +
                "WHERE item_price.valid_from <= '" + today + "' AND item_price.valid_to >= '" + today + "' " +
                "ORDER BY item_uom.uom_rate " +
                ") AS small_uom ";

        String orderBy = "item.description, ";
        if(criteria.getSortType() == SortType.Code){
            orderBy = "item.code, ";
        }
        where.addAll(QueryUtil.notIn(Arrays.asList("item.item_group_id", "item.item_group_01_id", "item.item_group_02_id"),
                Arrays.asList(criteria.getBlGrp1Ids(), criteria.getBlGrp2Ids(), criteria.getBlGrp3Ids())));
        return "SELECT item.id AS itemID, inv.batch_no, inv.expiry_date," +
                " inv.serial_no, inv.id, inv.userdate_01, item.code, item.description," +
                " item.description1, item.barcode, ib.barcodes, item.longdescription1, item.longdescription2, item.status," +
                " small_uom.unit_price, small_uom.uom_rate AS UomRate, small_uom.price_group_id AS PriceGroupID," +
                " small_uom.code AS UomCode, small_uom.description AS UomDescription, small_uom.uom_id, small_uom.useryesno_01 as UomDec, ipl.division_id, small_uom.gl_account_sales as blocked_flag, " +
                " item.dimension, item.sales_tax_code,  item.description2, " +
                " item.useryesno_01, item.useryesno_04, item.sales_uom_id, " +
                " item.item_group_id, item_group.code, item_group.description," +
                " item_group_1.id, item_group_1.code, item_group_1.description," +
                " item_group_2.id, item_group_2.code, item_group_2.description," +
                " item_favorite.item_id, " +
                " IFNULL(inv.balance_qty, 0) + IFNULL(inv.ob_qty, 0) AS StockBal," +
                " item.description || ' ' || item.description1 || ' ' || item.dimension AS desc" +
                " FROM item " +
                (custItem ? "LEFT JOIN customer_item ci ON item.id = ci.item_id " : "") +
                " LEFT JOIN (SELECT item_id, GROUP_CONCAT(DISTINCT barcode) barcodes FROM item_barcode GROUP BY item_id) ib on item.id = ib.item_id " +
                " LEFT JOIN " + uomSql +
                "ON small_uom.item_id = item.id AND (small_uom.price_group_id = " + criteria.getPriceGrpId() + " OR small_uom.price_group_id = 0) " +
                " LEFT JOIN item_price_level AS ipl ON ipl.item_price_id = small_uom.id " +
                " LEFT JOIN item_division ON item.id = item_division.item_id " +
                " LEFT JOIN item_group ON item.item_group_id = item_group.id " +
                " LEFT JOIN item_group_1 ON item.item_group_01_id = item_group_1.id " +
                " LEFT JOIN item_group_2 ON item.item_group_02_id = item_group_2.id " +
                " LEFT JOIN item_favorite ON item_favorite.item_id = item.id AND item_favorite.customer_id = " + criteria.getCustomerId() +
                " LEFT JOIN inventory inv ON item.id = inv.item_id " +
                (!where.isEmpty()?"WHERE " + TextUtils.join(" AND ", where) + " ":"") +
                "ORDER BY CASE WHEN item_favorite.item_id IS NOT NULL THEN 0 ELSE 1 END, item_group.description, " + orderBy +
                "item.id, inv.batch_no, UomRate, PriceGroupID, ipl.division_id ASC ";
    }

    public List<Map<String, Object>> findVanSalesProduct(CallCardCriteria criteria, boolean limit){
        return findVanSalesProduct(criteria, limit, false);
    }


	/**
	 * Builds the product list for a call card. Each product is a map keyed by content URI plus field
	 * name, with per-UOM price fields and tax fields resolved from the customer, the item or the item
	 * group.
	 */

    public List<Map<String, Object>> findVanSalesProduct(CallCardCriteria criteria, boolean group, boolean v2) {
        if (!initDbConnection()) {
            return null;
        }

        Cursor rs = null;
        QueryParams params = new QueryParams();

        String query;
        if (v2) {
            query = getVanSalesProductQueryV2(criteria, params);
        } else {
            query = getVanSalesProductQuery(criteria, params);
        }
        List<Map<String, Object>> products = new ArrayList<>();

        String key;
        String oldKey = "";
        Map<String, Object> row = null;
        int uomIndex = 1;
        try {
            logQuery(query, params, true);
            rs = db.rawQuery(query, params.toParams());

            while (rs.moveToNext()) {
                String itemId = rs.getString(0);
                String batchNo = rs.getString(1);
                String expiryDate = rs.getString(2);
                String serialNo = rs.getString(3);
                String inventoryId = rs.getString(4);
                String inventoryUserDate01 = rs.getString(5);
                String itemCode = rs.getString(6);
                String description = rs.getString(7);
                String description1 = rs.getString(8);
                String barcode = rs.getString(9);
                String barcodes = rs.getString(10);
                String longDesc1 = rs.getString(11);
                String longDesc2 = rs.getString(12);
                String itemStatus = rs.getString(13);
                String originalPrice = rs.getString(14);
                String uomRate = rs.getString(15);
                String priceGroupId = rs.getString(16);
                String uomCode = rs.getString(17);
                String uomDesc = rs.getString(18);
                String uomId = rs.getString(19);
                String uomDecimal = rs.getString(20);
                String sIplDivId = rs.getString(21);
                String blockedUom = rs.getString(22);
                String dimension = rs.getString(23);
                String salesTaxCode = rs.getString(24);
                String description2 = rs.getString(25);
                String enforceUomFlag = rs.getString(26);
                String promoOnly = rs.getString(27);
                String baseUomId = rs.getString(28);
                String itemGroupId = rs.getString(29);
                String itemGroupCode = rs.getString(30);
                String itemGroupDesc = rs.getString(31);
                String itemGroup1Id = rs.getString(32);
                String itemGroup1Code = rs.getString(33);
                String itemGroup1Desc = rs.getString(34);
                // Each raw row is one item/stock-lot/UOM combination. With group on, adjacent rows
                // with the same key (compared ignoring case) merge into one product map holding
                // several UOMs. Rows for one key must therefore arrive consecutively, or the
                // product is split into separate maps.
                String itemGroup2Id = rs.getString(35);
                String itemGroup2Code = rs.getString(36);
                String itemGroup2Desc = rs.getString(37);
                String favoriteItemId = rs.getString(38);
                String stockBalance = rs.getString(39);

                // Without an inventory row, the lot columns are blanked so they cannot split the
                // key or leak into the product.
                if (inventoryId == null) {
                    batchNo = "";
                    expiryDate = "";
                    serialNo = "";
                }

                // Example: item 12, batch B1, no serial or expiry gives "12_B1__". With no
                // inventory row it gives "12___", so all stock-less rows of an item share one key.
                key = itemId+"_"+ifNull(batchNo, "")+"_"+ifNull(serialNo, "")+"_"+ifNull(expiryDate, "");

                // With group off, every row starts a new product and uomIndex restarts, so each
                // product carries exactly one UOM.
                if (!group || key.compareToIgnoreCase(oldKey) != 0) {
                    row = new ArrayMap<>();
                    row.put(ItemModel.CONTENT_URI+"/id", itemId);
                    row.put(ItemModel.CONTENT_URI+"/code", itemCode);
                    row.put(InventoryModel.CONTENT_URI+"/batch_no", batchNo);
                    row.put(InventoryModel.CONTENT_URI+"/expiry_date", expiryDate);
                    row.put(InventoryModel.CONTENT_URI+"/serial_no", serialNo);
                    row.put(InventoryModel.CONTENT_URI+"/id", inventoryId);
                    row.put(InventoryModel.CONTENT_URI+"/userdate_01", inventoryUserDate01);
                    row.put("code", itemCode);
                    row.put(ItemModel.CONTENT_URI+"/description", description);
                    row.put("description", description);
                    row.put(ItemModel.CONTENT_URI+"/description1", description1);
                    row.put(ItemModel.CONTENT_URI+"/description2", description2);
                    row.put(ItemModel.CONTENT_URI+"/dimension", dimension);
                    row.put(ItemModel.CONTENT_URI+"/barcode", barcode);
                    row.put(ItemModel.CONTENT_URI+"/barcodes", barcodes);
                    row.put(ItemModel.CONTENT_URI+"/longdescription1", longDesc1);
                    row.put(ItemModel.CONTENT_URI+"/longdescription2", longDesc2);
                    row.put(ItemModel.CONTENT_URI+"/status", itemStatus);
                    row.put(ItemModel.CONTENT_URI+"/sales_tax_code", salesTaxCode);
                    row.put(ItemModel.CONTENT_URI+"/price_group_id", priceGroupId);
                    row.put(ItemGroupModel.CONTENT_URI+"/id", itemGroupId);
                    row.put(ItemGroupModel.CONTENT_URI+"/code", itemGroupCode);
                    row.put(ItemGroupModel.CONTENT_URI+"/description", itemGroupDesc);
                    row.put(ItemGroup1Model.CONTENT_URI+"/id", itemGroup1Id);
                    row.put(ItemGroup1Model.CONTENT_URI+"/code", itemGroup1Code);
                    row.put(ItemGroup1Model.CONTENT_URI+"/description", itemGroup1Desc);
                    row.put(ItemGroup2Model.CONTENT_URI+"/id", itemGroup2Id);
                    row.put(ItemGroup2Model.CONTENT_URI+"/code", itemGroup2Code);
                    row.put(ItemGroup2Model.CONTENT_URI+"/description", itemGroup2Desc);
                    row.put(ItemModel.CONTENT_URI+"/_promo_only", "1".equalsIgnoreCase(promoOnly));
                    row.put(FavoriteModel.CONTENT_URI+"/item_id", favoriteItemId);
                    row.put(InventoryModel.CONTENT_URI+"/_stk_bal", stockBalance);
                    row.put("index_field", itemGroupDesc);
                    row.put(ItemModel.CONTENT_URI+"/_key", key);

                    uomIndex = 1;
                    products.add(row);
                }

                // A UOM code not yet on this product gets the next _uom_index slot. For UOMs PCS,
                // CTN, PCS this gives _uom_index_1=PCS and _uom_index_2=CTN. The repeated PCS row
                // only overwrites the unit price and s_ipl_div_id, so the last such row wins.
                if (row.get(ItemModel.CONTENT_URI+"/_unit_price_"+uomCode) == null) {
                    row.put(ItemModel.CONTENT_URI+"/_uom_index_"+uomIndex, uomCode);
                    uomIndex++;
                    row.put(ItemModel.CONTENT_URI+"/_ori_price_"+uomCode, originalPrice);
                    row.put(ItemModel.CONTENT_URI+"/_uom_rate_"+uomCode, uomRate);
                    row.put(ItemModel.CONTENT_URI+"/_uom_code_"+uomCode, uomCode);
                    row.put(ItemModel.CONTENT_URI+"/_uom_desc_"+uomCode, uomDesc);
                    row.put(ItemModel.CONTENT_URI+"/_uom_id_"+uomCode, uomId);
                    row.put(ItemModel.CONTENT_URI+"/_uom_decimal_"+uomCode, uomDecimal);
                    row.put(ItemModel.CONTENT_URI+"/_unit_price_"+uomCode, originalPrice);
                    row.put(ItemModel.CONTENT_URI+"/_s_ipl_div_id_"+uomCode, sIplDivId);

                    // When the item enforces UOM, the column value is replaced: the base UOM gets
                    // "" and every other UOM gets "S".
                    if ("1".equals(enforceUomFlag)) {
                        blockedUom = getEnforcedUomFlag(uomId, baseUomId);
                    }
                    row.put(ItemModel.CONTENT_URI+"/_blocked_uom_" + uomCode, blockedUom);
                } else {
                    row.put(ItemModel.CONTENT_URI+"/_unit_price_"+uomCode, originalPrice);
                    row.put(ItemModel.CONTENT_URI+"/_s_ipl_div_id_"+uomCode, sIplDivId);
                }

                oldKey = key;
            }
        } catch (Exception e) {
            // Any failure while reading discards partial products and returns an empty list. A
            // failed connection instead returns null.
            products = new ArrayList<>();
            Log.e(TAG, e.getMessage(), e);
        } finally {
            closeCursors(rs);
        }

        // Tax runs after the cursor is closed and also on the empty failure list, where
        // fetchTaxInfo does nothing.
        fetchTaxInfo(products, criteria, true);
        return products;
    }

    /**
     * Only the base UOM stays unblocked.
     */
    private String getEnforcedUomFlag(String uomId, String baseUomId) {
        if (uomId.equals(baseUomId)) {
            return "";
        } else {
            return "S";
        }
    }

    /**
     * Both tax lookup maps and the customer tax id are loaded once per call and shared by all
     * rows.
     */
    private void fetchTaxInfo(List<Map<String, Object>> products, CallCardCriteria criteria, boolean fixSR0) {
        if (!products.isEmpty()) {
            Map<String, Map<String, String>> taxGrpMap = findTaxGrpMap();
            String customerTaxId = findCustomerTaxId(criteria.getCustomerId());
            Map<String, Map<String, String>> itemGrpTax = findItemGrpTaxGrpMap();

            // With no-tax, rows get no _tax_code, so the SR0 pass that follows finds nothing to
            // replace.
            if (!criteria.isNoTax()) {
                applyTax(products, taxGrpMap, itemGrpTax, customerTaxId);
            }

            if (fixSR0) {
                applySR0TaxFix(products, taxGrpMap);
            }
        }
    }

    private void applyTax(List<Map<String, Object>> products, Map<String, Map<String, String>> taxGrpMap, Map<String, Map<String, String>> itemGrpTax, String customerTaxId) {
        for (Map<String, Object> row : products) {
            applyTax(row, taxGrpMap, itemGrpTax, customerTaxId);
        }
    }

    private void applyTax(Map<String, Object> row, Map<String, Map<String, String>> taxGrpMap, Map<String, Map<String, String>> itemGrpMap, String customerTaxId) {
        Map taxGrp = null;
        String itemSalesTaxCode = (String) row.get(ItemModel.CONTENT_URI+"/sales_tax_code");
        String itemGrpId = (String) row.get(ItemGroupModel.CONTENT_URI+"/id");

        // Precedence is customer tax, then item sales tax code, then item group tax. Empty and "0"
        // both mean "not set" at each level. If the chosen id has no entry in its map, the row is
        // left without tax fields and no lower level is tried.
        if (customerTaxId != null && !customerTaxId.isEmpty() && !customerTaxId.equals("0")) { //use customer Tax
            taxGrp = taxGrpMap.get(customerTaxId);
        } else if (itemSalesTaxCode != null && !itemSalesTaxCode.isEmpty() && !itemSalesTaxCode.equals("0")) { //use item tax
            taxGrp = taxGrpMap.get(itemSalesTaxCode);
        } else if (!itemGrpId.isEmpty() && !itemGrpId.equals("0")) { //use item group
            taxGrp = itemGrpMap.get(itemGrpId);
        }

        if (taxGrp != null) {
            row.put(ItemModel.CONTENT_URI + "/_tax_id", taxGrp.get(TaxGroupModel.CONTENT_URI + "/id"));
            row.put(ItemModel.CONTENT_URI + "/_tax_code", taxGrp.get(TaxGroupModel.CONTENT_URI + "/code"));
            row.put(ItemModel.CONTENT_URI + "/_tax_rate", taxGrp.get(TaxGroupModel.CONTENT_URI + "/rate"));
            row.put(ItemModel.CONTENT_URI + "/_tax_inclusive", taxGrp.get(TaxGroupModel.CONTENT_URI + "/inclusive"));

            // Only the levels the group defines are copied. Level keys are joined as text, so a
            // tax sequence of "1" is stored under _tax_id_01 and read here at i=1.
            for (int i = 1; i <= MyApplication.MAX_TAX_LEVEL; i++) {
                if (taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i) != null) {
                    row.put(ItemModel.CONTENT_URI + "/_tax_id_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_seq_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_code_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_rate_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + i));
                }
            }
        }
    }

    private void applySR0TaxFix(List<Map<String, Object>> products, Map<String, Map<String, String>> taxGrpMap) {
        //FIX TAX RATE FROM SR->99
        DateTime date = new DateTime(2018, 6, 1, 0, 0, 0);
        // The replacement runs only once the fixed cutoff in the code is in the past; before that,
        // rows keep their original tax.
        boolean afterDate = date.isBeforeNow();

        if (afterDate) {
            String ret = MyApplication.SYSTEM_SETTINGS.get("skipConvertZRL");
            // Only the setting value "1", compared ignoring case, stops ZRL from being converted.
            // SR codes are always converted.
            boolean isSkipConvertZRL = ret != null && ret.equalsIgnoreCase("1")?true:false;

            for (int i = 0; i < products.size(); i++) {
                Map<String, Object> row = products.get(i);
                applySR0TaxFix(row, taxGrpMap, isSkipConvertZRL);
            }
        }
    }

    /* Replaces an SR tax code (and, unless skipped, ZRL) with tax group 99 */
    private void applySR0TaxFix(Map<String, Object> row, Map<String, Map<String, String>> taxGrpMap, boolean isSkipConvertZRL) {
        Map taxGrp = null;
        String rowTaxCode = (String) row.get(ItemModel.CONTENT_URI + "/_tax_code");
        taxGrp = taxGrpMap.get("99");

        // Any code beginning with SR in any case matches, for example "SR" or "sr6". ZRL must
        // match exactly, ignoring case.
        if (rowTaxCode != null &&
                (rowTaxCode.toUpperCase().startsWith("SR")
                        || (!isSkipConvertZRL && rowTaxCode.toUpperCase().equalsIgnoreCase("ZRL")))) {
            row.put(ItemModel.CONTENT_URI + "/_tax_id", taxGrp.get(TaxGroupModel.CONTENT_URI + "/id"));
            row.put(ItemModel.CONTENT_URI + "/_tax_code", taxGrp.get(TaxGroupModel.CONTENT_URI + "/code"));
            row.put(ItemModel.CONTENT_URI + "/_tax_rate", taxGrp.get(TaxGroupModel.CONTENT_URI + "/rate"));
            row.put(ItemModel.CONTENT_URI + "/_tax_inclusive", taxGrp.get(TaxGroupModel.CONTENT_URI + "/inclusive"));


            // Every level from the old group is removed first so that none remain beside the
            // levels of group 99.
            for (int i = 1; i <= MyApplication.MAX_TAX_LEVEL; i++) {
                row.remove(ItemModel.CONTENT_URI + "/_tax_id_0" + i);
                row.remove(ItemModel.CONTENT_URI + "/_tax_seq_0" + i);
                row.remove(ItemModel.CONTENT_URI + "/_tax_code_0" + i);
                row.remove(ItemModel.CONTENT_URI + "/_tax_rate_0" + i);
                row.remove(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" +i);
            }

            for (int i = 1; i <= MyApplication.MAX_TAX_LEVEL; i++) {
                if (taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i) != null) {
                    row.put(ItemModel.CONTENT_URI + "/_tax_id_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_seq_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_code_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_rate_0" + i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + i));
                    row.put(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" +i, taxGrp.get(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + i));
                }
            }
        }
    }

    private String findCustomerTaxId(String customerId) {
        String tax = null;
        String[] params = new String[] {customerId};

        String query = "SELECT c.sales_tax_id FROM customer c WHERE c.id = ? ";

        logQuery(query, params);
        Cursor rs = db.rawQuery(query, params);

        // If several rows come back, the last one wins. If there are none, or the tax id is null,
        // the result is "", which applyTax treats as no customer tax.
        while(rs.moveToNext()) {
            tax = rs.getString(0);
        }
        rs.close();

        if (tax != null) {
            return tax;
        } else {
            return "";
        }
    }

    private Map<String, Map<String, String>> findTaxGrpMap() {
        Map<String, Map<String, String>> taxGrpMap = new HashMap<>();
        Map<String, String> row;
        String taxGrpId, taxGrpCode, taxGrpDesc, taxGrpInclusive, taxGrpRate;
        String taxId, taxSequence, taxCode, taxRate, taxNonTaxable;
        // The inner join drops tax groups that have no tax rows, so those groups are absent from
        // the map and items pointing to them get no tax.
        StringBuilder sb = new StringBuilder()
                .append("SELECT tg.id, tg.code, tg.description, tg.inclusive, tg.rate")
                .append(", t.id, t.sequence, t.code, t.rate, t.non_taxable ")
                .append("FROM tax_group tg INNER JOIN tax t ON tg.id = t.tax_group_id ")
                .append("ORDER BY tg.id, sequence");


        String query = sb.toString();

        logQuery(query);
        Cursor rs = db.rawQuery(query, null);
        while(rs.moveToNext()) {
            taxGrpId = rs.getString(0);
            taxGrpCode = rs.getString(1);
            taxGrpDesc = rs.getString(2);
            taxGrpInclusive = rs.getString(3);
            taxGrpRate = rs.getString(4);
            taxId = rs.getString(5);
            taxSequence = rs.getString(6);
            taxCode = rs.getString(7);
            taxRate = rs.getString(8);
            taxNonTaxable = rs.getString(9);

            // One map per tax group. Header fields come from the first row of the group, and each
            // following row adds one level keyed by its sequence.
            row = taxGrpMap.get(taxGrpId);
            if (row == null) {
                row = new ArrayMap<>();
                row.put(TaxGroupModel.CONTENT_URI + "/id", taxGrpId);
                row.put(TaxGroupModel.CONTENT_URI + "/code", taxGrpCode);
                row.put(TaxGroupModel.CONTENT_URI + "/description", taxGrpDesc);
                row.put(TaxGroupModel.CONTENT_URI + "/inclusive", taxGrpInclusive);
                row.put(TaxGroupModel.CONTENT_URI + "/rate", taxGrpRate);

                taxGrpMap.put(taxGrpId, row);
            }

            row.put(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + taxSequence, taxId);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + taxSequence, taxSequence);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + taxSequence, taxCode);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + taxSequence, taxRate);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + taxSequence, taxNonTaxable);
        }
        rs.close();

        return taxGrpMap;
    }

    private Map<String, Map<String, String>> findItemGrpTaxGrpMap() {
        final Map<String, Map<String, String>> itemGrpMap = new HashMap<>();

        QueryParams param = new QueryParams();

        // Keyed by item group id, with each entry holding its tax group's header and levels in the
        // same layout as findTaxGrpMap. The results are sorted by tax group rather than item
        // group, which is harmless because lookup goes through the map.
        StringBuilder sb = new StringBuilder()
                .append("SELECT ig.id, tg.id, tg.code, tg.description, tg.inclusive, tg.rate")
                .append(", t.id, t.sequence,t.code, t.rate, t.non_taxable ")
                .append("FROM item_group ig INNER JOIN tax_group tg ON tg.id = ig.sales_tax_id ")
                .append("INNER JOIN tax t ON tg.id = t.tax_group_id ")
                .append("ORDER BY tg.id, t.sequence");

        String query = sb.toString();

        queryForExecute(query, param.toParams(), rs -> {
            String itemGrpId, taxGrpId, taxGrpCode, taxGrpDesc, taxGrpInclusive, taxGrpRate;
            String taxId, taxSequence, taxCode, taxRate, taxNonTaxable;
            Map<String, String> row;

            itemGrpId = rs.getString(0);
            taxGrpId = rs.getString(1);
            taxGrpCode = rs.getString(2);
            taxGrpDesc = rs.getString(3);
            taxGrpInclusive = rs.getString(4);
            taxGrpRate = rs.getString(5);
            taxId = rs.getString(6);
            taxSequence = rs.getString(7);
            taxCode = rs.getString(8);
            taxRate = rs.getString(9);
            taxNonTaxable = rs.getString(10);

            // Several item groups can share one tax group, and each gets its own copy of the
            // levels.
            row = itemGrpMap.get(itemGrpId);
            if (row == null) {
                row = new ArrayMap<>();
                row.put(ItemGroupModel.CONTENT_URI + "/id", itemGrpId);
                row.put(TaxGroupModel.CONTENT_URI + "/id", taxGrpId);
                row.put(TaxGroupModel.CONTENT_URI + "/code", taxGrpCode);
                row.put(TaxGroupModel.CONTENT_URI + "/description", taxGrpDesc);
                row.put(TaxGroupModel.CONTENT_URI + "/inclusive", taxGrpInclusive);
                row.put(TaxGroupModel.CONTENT_URI + "/rate", taxGrpRate);
                itemGrpMap.put(itemGrpId, row);
            }

            row.put(TaxGroupModel.CONTENT_URI + "/_tax_id_0" + taxSequence, taxId);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_seq_0" + taxSequence, taxSequence);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_code_0" + taxSequence, taxCode);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_rate_0" + taxSequence, taxRate);
            row.put(TaxGroupModel.CONTENT_URI + "/_tax_non_taxable_0" + taxSequence, taxNonTaxable);
        });

        return itemGrpMap;
    }

    public List<Map<String, Object>> findProducts(CallCardCriteria criteria) {
        // Inventory queries take the grouped van-sales path; every other query type uses the A19
        // search.
        if (criteria.getQueryType() == QueryType.INVENTORY) {
            return findVanSalesProduct(criteria, true);
        } else {
            return searchCallCardProductA19(criteria);
        }
    }


    /**
     * Returns one map per matching item, with per-UOM values under keys suffixed by the UOM code.
     * No connection gives an empty list; a failed query gives an empty list that still passes
     * through fetchTaxInfo.
     */
    public List<Map<String, Object>> searchCallCardProductA19(CallCardCriteria criteria) {

        Cursor cursor = null;
        List<Map<String, Object>> products = new ArrayList<>();

        if (!this.initDbConnection()) {
            return products;
        }

        int custPriceGrpType = criteria.getPriceGrpCusCat();
        // When false, UOM rows priced exactly '0.0000' are dropped unless the item's
        // item_field.userfield_01 is 'Y'.
        boolean priceZero = criteria.isPriceZero();

        try {

            QueryParams queryParams = new QueryParams();

            StringBuilder sql = new StringBuilder();


            boolean hasCustItem = this.hasCustItem(criteria.getCustomerId());

            Date date = new Date();
            // Locale.US keeps the digits ASCII. The SQL compares this date as text against
            // item_price.valid_from and valid_to, both at 00:00:00 of today.
            SimpleDateFormat modeSdfTask = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            String blockSm = "";
            if(criteria.getDocType() == "SO" || criteria.getDocType() == "IN") {
                blockSm = "AND small_uom.gl_account_sales NOT LIKE '%S%' ";
            } else if (criteria.getDocType() == "SR" || criteria.getDocType() == "CN"){
                blockSm = "AND small_uom.gl_account_sales NOT LIKE '%R%' ";
            }
            // Turning UOM blocking off replaces any doc-type filter. Only the requirement that the
            // joined price row has a gl_account_sales value remains.
            if (!criteria.isBlockSmUom()) {
                blockSm = "AND small_uom.gl_account_sales is not null ";
            }


            String customerIdArg = String.valueOf(criteria.getCustomerId());
            String divisionIdArg = String.valueOf(criteria.getDivisionId());

            String grpId = "";
            String grpIdArg = null;
            if(criteria.getGrpType() == "group") {
                grpId = " AND (item.item_group_id = ?) ";
                grpIdArg = String.valueOf(criteria.getGrpId());
            } else if(criteria.getGrpType() == "category") {
                grpId = " AND (item.item_group_01_id = ?) ";
                grpIdArg = String.valueOf(criteria.getGrpId());
            } else if(criteria.getGrpType() == "item_group_2") {
                grpId = " AND (item.item_group_02_id = ?) ";
                grpIdArg = String.valueOf(criteria.getGrpId());
            }

            boolean doInvJoin = false;
            String invValue = "";
            String whereModeSql = "";
            List<String> whereModeArgs = new ArrayList<>();

            // Mode 2 limits the list to items on do_inv documents of the customer held in
            // MyApplication.CALLCARD_HEADER, not the criteria customer. Mode 6 keeps favourites, 4
            // keeps positive stock, 3 excludes the current item ids and 1 keeps only them. Any
            // other mode adds no filter.
            if(criteria.getViewMode() == 2) {
                whereModeSql = "AND item.id IN(SELECT dt.item_id FROM do_inv_dtl dt LEFT JOIN do_inv_hdr dh on dh.id = dt.hdr_id WHERE dh.customer_id = ?) ";
                whereModeArgs.add(String.valueOf(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id")));
            } else if (criteria.getViewMode() == 6) {
                whereModeSql = "AND item_favorite.item_id IS NOT NULL ";
            } else if (criteria.getViewMode() != 1){
                if(criteria.getViewMode() == 4) {
                    whereModeSql = "AND inv.balance > 0 ";
                    doInvJoin = true;
                } else {
                    if (criteria.getViewMode() == 3) {
                        // With no current items nothing is excluded, so mode 3 lists every
                        // matching item.
                        if (!criteria.getCurrentItemIds().isEmpty()) {
                            for (Object id : criteria.getCurrentItemIds()) {
                                whereModeArgs.add(String.valueOf(id));
                            }
                            whereModeSql = "AND item.id NOT IN(" + toPlaceholders(whereModeArgs.size()) + ") ";
                        }
                    }
                }
            } else {
                if (!criteria.getCurrentItemIds().isEmpty()) {
                    for (Object id : criteria.getCurrentItemIds()) {
                        whereModeArgs.add(String.valueOf(id));
                    }
                    whereModeSql = "AND item.id IN(" + toPlaceholders(whereModeArgs.size()) + ") ";
                } else {
                    // With no current items, mode 1 must still return nothing, so an id that
                    // matches no item is used.
                    whereModeSql = "AND item.id IN(-1) ";
                }
            }

            // A negative periodDays turns the age filter off; 30 keeps items created at most 30
            // days before today. The value is written into the SQL rather than bound, so it adds
            // no parameter.
            if (criteria.getPeriodDays() >= 0) {
                whereModeSql = whereModeSql + " AND julianday(date('now')) - julianday(date(item.created)) <= " + criteria.getPeriodDays() + " ";
            }

            if(criteria.getSortType() == SortType.Code) {
                invValue += "item.code, ";
            } else {
                invValue += "item.description, ";
            }

            List<String> priceGroupIds = new ArrayList<>();
            priceGroupIds.add("0");


            // "0" always comes first, so it ranks lowest in the ORDER BY CASE. The criteria group
            // is added only when non-empty and not already listed.
            if(criteria.getPriceGrpId() != null) {
                if(!criteria.getPriceGrpId().isEmpty() && !priceGroupIds.contains(criteria.getPriceGrpId())) {
                    priceGroupIds.add(criteria.getPriceGrpId());
                }
            }

            // For customer price-group type 4, the customer's group is appended after the criteria
            // group and therefore outranks it.
            if (custPriceGrpType == 4 && !"0".equalsIgnoreCase(criteria.getCustPriceGrpId())) {
                priceGroupIds.add(criteria.getCustPriceGrpId());
            }

            StringBuilder orderPriceGroupId = new StringBuilder();

            // when multiple price group id, check the order
            if (priceGroupIds.size() > 1) {
                // Ranks rows by the position of their price group in priceGroupIds. With ["0",
                // "5", "9"] the CASE yields 0, 1 and 2, so group 9 rows sort last for the same
                // item and UomRate. The loop overwrites a UOM's price on each repeat row, so the
                // last-ranked group's price is the one kept. The "0" default survives only where
                // no other listed group priced that UOM.
                orderPriceGroupId.append("CASE ");
                for (int idx = 0; idx < priceGroupIds.size(); idx++) {
                    orderPriceGroupId
                            .append("WHEN PriceGroupID == ? THEN " + idx + " ");
                }
                orderPriceGroupId.append("ELSE 0 ");
                orderPriceGroupId.append("END ASC, ");
            }

            List<String> grpTable = Arrays.asList("item.item_group_id", "item.item_group_01_id", "item.item_group_02_id");
            List<List<String>> grpCriteria = Arrays.asList(criteria.getBlGrp1Ids(), criteria.getBlGrp2Ids(), criteria.getBlGrp3Ids());

            String blockGrpWhere = QueryUtil.and(QueryUtil.notIn(grpTable, grpCriteria));

            sql.append( "SELECT "
                        +"item.id AS itemID, "
                        +"item.code, "
                        +"item.description, "
                        +"item.description1, "
                        +"item.barcode, "
                        + "ib.barcodes, "
                        +"item.longdescription1, "
                        +"item.longdescription2, "
                        +"item.status, "
                        +"small_uom.unit_price, "
                        +"small_uom.uom_rate AS UomRate, "
                        +"small_uom.price_group_id AS PriceGroupID, "
                        +"small_uom.code AS UomCode, "
                        +"small_uom.description AS UomDescription, "
                        +"small_uom.uom_id, "
                        +"small_uom.useryesno_01 as UomDecimal, "
                        +"ipl.division_id, "
                        +"small_uom.gl_account_sales as blocked_flag, "
                        +"item.dimension, "
                        +"item.sales_tax_code, "
                        +"item.item_group_id, "
                        +"item.item_group_01_id, "
                        +"item.item_group_02_id, "
                        +"item.description2, "
                        +"item.useryesno_01, "
                        +"item.useryesno_04, "
                        +"item.sales_uom_id, "
                        +"item_group.code, "
                        +"item_group.description, "
                        +"item_group_1.code, "
                        +"item_group_1.description, "
                        +"item_group_2.code, "
                        +"item_group_2.description, "
                        +"item_favorite.item_id, "
                        +"item.description || ' ' || item.description1 || ' ' || item.dimension AS desc "
                        +"FROM item ");

            // When the customer has any customer_item rows, the ci conditions in the WHERE clause
            // limit the search to items in that list.
            if(hasCustItem) {
                sql.append("LEFT JOIN customer_item ci ON item.id = ci.item_id ");
            }
            // The small_uom subquery yields one row per valid price, UOM and listed price group.
            // An item with two UOMs priced in two groups gives four joined rows, which the loop
            // folds into one map.
            sql.append( "LEFT JOIN (SELECT item_id, GROUP_CONCAT(DISTINCT barcode) barcodes FROM item_barcode GROUP BY item_id ) ib on item.id = ib.item_id "

                        +"LEFT JOIN (SELECT item_price.id, "
                        +"item_price.item_id, "
                        +"item_price.unit_price, "
                        +"uom.code, "
                        +"uom.description, "
                        +"item_uom.uom_rate, "
                        +"item_uom.uom_id, "
                        +"item_uom.useryesno_01, "
                        +"item_price.price_group_id, "
                        +"item_uom.gl_account_sales "
                        +"FROM item_price INNER JOIN uom ON item_price.uom_id = uom.id INNER JOIN item_uom"
                        +" ON item_uom.item_id = item_price.item_id AND "
                        +"item_uom.uom_id = item_price.uom_id "
                        +"WHERE item_price.valid_from <= '"+modeSdfTask.format(date)+" 00:00:00' "
                        +"AND item_price.valid_to >= '"+modeSdfTask.format(date)+" 00:00:00' "
                        + "AND item_price.price_group_id IN ("+toPlaceholders(priceGroupIds.size())+") "
                        +"ORDER BY item_uom.uom_rate) AS small_uom ON small_uom.item_id = item.id "
                        +"LEFT JOIN item_price_level AS ipl "
                        +"ON ipl.item_price_id = small_uom.id "
                        +"LEFT JOIN "
                        +"item_field AS itf ON itf.item_id = item.id "
                        +"LEFT JOIN item_division ON item.id = item_division.item_id "
                        +"LEFT JOIN item_group ON item.item_group_id = item_group.id "
                        +"LEFT JOIN item_group_1 ON item.item_group_01_id = item_group_1.id "
                        +"LEFT JOIN item_group_2 ON item.item_group_02_id = item_group_2.id ");

                // Only view mode 4 needs this join; its two placeholders are bound only when it is
                // present.
                if(doInvJoin) {
                    sql.append("LEFT JOIN (SELECT item_id, sum(ob_qty + balance_qty) as balance FROM inventory WHERE location_id = ?"
                            + " AND company_id = ? GROUP BY item_id) as inv on inv.item_id = item.id ");
                }

                // SQLite sorts NULL first in ascending order. For equal item, rate and price
                // group, a row without a price-level entry is therefore read before the
                // division-specific one, and the division price is the one left in the map.
                // item.id follows only per-item sort keys, so every row of one item is contiguous,
                // which the loop's previousId check relies on.
                sql.append("LEFT JOIN item_favorite ON item_favorite.item_id = item.id AND item_favorite.customer_id = ? "
                + "WHERE ("+DbUtil.getLikeKeyword("item.code", criteria.getKeyword())+" "
                + "OR " + DbUtil.getLikeKeyword("desc", criteria.getKeyword()) + " "
                + "OR "+DbUtil.getLikeKeyword("item.ref_code", criteria.getKeyword())+" "
                + "OR "+DbUtil.getLikeKeyword("item.barcode", criteria.getKeyword())+" "
                + "OR "+DbUtil.getLikeKeyword("ib.barcodes", criteria.getKeyword())+" "
                + "OR "+DbUtil.getLikeKeyword("item.longdescription1", criteria.getKeyword())+" "
                + "OR "+DbUtil.getLikeKeyword("item.longdescription2", criteria.getKeyword())+") "
                + "AND (item_division.division_id = ?) "
                + "AND item_division.useryesno_01 <> 1 "
                + grpId
                + "AND (item.status = ? "
                + "OR item.status = ?) "
                + (priceZero ? "" : "AND (small_uom.unit_price <> '0.0000' OR itf.userfield_01 = 'Y' ) ")
                + whereModeSql
                + "AND (ipl.division_id = ? OR ipl.id IS NULL) "
                + blockSm
                + (hasCustItem ? "AND ci.id IS NOT NULL AND ci.customer_id = ? " : "")
                + blockGrpWhere
                + " ORDER BY CASE WHEN item_favorite.item_id IS NOT NULL THEN 0 ELSE 1 END, "
                + "item_group.description, "
                + invValue
                + "item.id, "
                + "UomRate, "
                + orderPriceGroupId
                + " ipl.division_id ASC ");

            // Bind order must follow the placeholders in the SQL text. That order is: subquery
            // price groups, the two inventory values, the favorite customer, division, group, the
            // two statuses, view-mode ids, ipl division, customer item, and last the ORDER BY
            // price groups. A new "?" needs its value inserted at the same point here.
            for (String id : priceGroupIds) {
                queryParams.addParams(id);
            }
            if (doInvJoin) {
                queryParams.addParams(String.valueOf(criteria.getLocationId()));
                queryParams.addParams(String.valueOf(criteria.getCompanyId()));
            }
            queryParams.addParams(customerIdArg);
            queryParams.addParams(divisionIdArg);
            if (grpIdArg != null) {
                queryParams.addParams(grpIdArg);
            }
            // Binds the two item.status placeholders.
            queryParams.addParams("a", "b");
            for (String arg : whereModeArgs) {
                queryParams.addParams(arg);
            }
            queryParams.addParams(divisionIdArg);
            if (hasCustItem) {
                queryParams.addParams(customerIdArg);
            }
            // Must use the same size test as the CASE builder. With one price group the ORDER BY
            // has no placeholders, and an extra value would not match the SQL.
            if (priceGroupIds.size() > 1) {
                for (String id : priceGroupIds) {
                    queryParams.addParams(id);
                }
            }
            cursor =  db.rawQuery(sql.toString(), queryParams.toParams());

            int dataCursorSize = cursor.getCount();
            int uomAddn = 1;
            String itemId = "";
            String previousId = "";

            cursor.moveToFirst();

            // Tax lookups run only when rows matched; fetchTaxInfo below still runs on the list
            // either way.
            if (dataCursorSize > 0) {
                findTaxGrpMap();
                findCustomerTaxId(criteria.getCustomerId());
                findItemGrpTaxGrpMap();
            }

            Map<String, Object> itemUomMap = null;
            for (int i = 0; i < dataCursorSize ; i++) {
                // Skipped rows must still advance the cursor, because the loop counts rows rather
                // than testing moveToNext.
                if (cursor.getString(0) == null) {
                    cursor.moveToNext();
                    continue;
                }

                // Indexes follow the SELECT list order, so adding a column before
                // item_favorite.item_id shifts every later index. The computed desc column is used
                // only for keyword matching and is not read.
                itemId = cursor.getString(0);
                String itemCode = cursor.getString(1);
                String desc = cursor.getString(2);
                String desc1 = cursor.getString(3);
                String barcode = cursor.getString(4);
                String barcodes = cursor.getString(5);
                String longDesc1 = cursor.getString(6);
                String longDesc2 = cursor.getString(7);
                String status = cursor.getString(8);
                String price = cursor.getString(9);
                String uomRate = cursor.getString(10);
                String priceGrpId = cursor.getString(11);
                String uomCode = cursor.getString(12);
                String uomDescription = cursor.getString(13);
                String uomId = cursor.getString(14);
                String uomDecimal = cursor.getString(15);
                String iplDivId = cursor.getString(16);
                String blockedFlag = cursor.getString(17);
                String dimension = cursor.getString(18);
                String salesTaxCode = cursor.getString(19);
                String itemGrpId = cursor.getString(20);
                String itemGrpId1 = cursor.getString(21);
                String itemGrpId2 = cursor.getString(22);
                String desc2 = cursor.getString(23);
                String promoOnly = cursor.getString(24);
                String promoOnly1 = cursor.getString(25);
                String salesUomId = cursor.getString(26);
                String grpCode = cursor.getString(27);
                String grpDesc = cursor.getString(28);
                String grpCode1 = cursor.getString(29);
                String grpDesc1 = cursor.getString(30);
                String grpCode2 = cursor.getString(31);
                String grpDesc2 = cursor.getString(32);
                String favoriteItemId = cursor.getString(33);


                // one entry per item; further rows of the same item add its other UOMs
                if (itemId.compareToIgnoreCase(previousId) != 0) {
                    uomAddn = 1;
                    itemUomMap = new ArrayMap<>();
                    itemUomMap.put(ItemModel.CONTENT_URI + "/id", itemId);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/code", itemCode);
                    itemUomMap.put("code", itemCode);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/description", desc);
                    itemUomMap.put("description", desc);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/description1", desc1);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/description2", desc2);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/dimension", dimension);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/barcode", barcode);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/barcodes", barcodes);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/longdescription1", longDesc1);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/longdescription2", longDesc2);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/status", status);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/sales_tax_code", salesTaxCode);

                    itemUomMap.put(ItemGroupModel.CONTENT_URI + "/id", itemGrpId);
                    itemUomMap.put(ItemGroupModel.CONTENT_URI + "/code", grpCode);
                    itemUomMap.put(ItemGroupModel.CONTENT_URI + "/description", grpDesc);
                    itemUomMap.put(ItemGroup1Model.CONTENT_URI + "/id", itemGrpId1);
                    itemUomMap.put(ItemGroup1Model.CONTENT_URI + "/code", grpCode1);
                    itemUomMap.put(ItemGroup1Model.CONTENT_URI + "/description", grpDesc1);
                    itemUomMap.put(ItemGroup2Model.CONTENT_URI + "/id", itemGrpId2);
                    itemUomMap.put(ItemGroup2Model.CONTENT_URI + "/code", grpCode2);
                    itemUomMap.put(ItemGroup2Model.CONTENT_URI + "/description", grpDesc2);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_promo_only", "1".equalsIgnoreCase(promoOnly1));

                    itemUomMap.put(FavoriteModel.CONTENT_URI + "/item_id", favoriteItemId);

                    itemUomMap.put("index_field", grpDesc);

                    itemUomMap.put(InventoryModel.CONTENT_URI + "/batch_no", "");
                    itemUomMap.put(InventoryModel.CONTENT_URI + "/serial_no", "");
                    itemUomMap.put(InventoryModel.CONTENT_URI + "/expiry_date", "");

                    String _key = itemId + "___";
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_key", _key);

                    products.add(itemUomMap);
                }


                // A UOM seen for the first time gets its full set of keys. Repeats come from other
                // price groups or price levels and only replace the price and the price-level
                // division.
                if(itemUomMap.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode) == null) {

                    // price ref by uom
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_uom_index_" + uomAddn, uomCode);
                    uomAddn++;
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_ori_price_" + uomCode, price);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_uom_rate_" + uomCode, uomRate);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_uom_code_" + uomCode, uomCode);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_uom_desc_" + uomCode, uomDescription);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_uom_id_" + uomCode, uomId);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_uom_decimal_" + uomCode, uomDecimal);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode, price);

                    itemUomMap.put(ItemModel.CONTENT_URI + "/_s_ipl_div_id_" + uomCode, iplDivId);

                    // When useryesno_01 is "1", the stored gl_account_sales flag is replaced by
                    // getEnforcedUomFlag for this UOM against the item's sales UOM.
                    if ("1".equals(promoOnly)) {
                        blockedFlag = getEnforcedUomFlag(uomId, salesUomId);
                    }
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomCode, blockedFlag);
                } else {
                    // reset price by uom in case change
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode, price);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_s_ipl_div_id_" + uomCode, iplDivId);
                    itemUomMap.put(ItemModel.CONTENT_URI + "/_ori_price_" + uomCode, price);
                }

                // Set on every row, so it ends as the group of the last row read for this UOM, the
                // same row whose price was kept.
                itemUomMap.put(ItemModel.CONTENT_URI + "/_ipg_id_" + uomCode, priceGrpId);

                previousId = itemId;
                cursor.moveToNext();
            }

        } catch (Exception ex) {
            // On any failure the partial list is dropped and an empty one is returned, without
            // rethrowing.
            products = new ArrayList<>();
            Log.e(TAG, ex.getMessage(), ex);
        }finally {
            this.closeCursors(cursor);
        }

        this.fetchTaxInfo(products, criteria, false);
        return products;
    }

    /**
     * Builds count comma-separated markers; 3 gives "?, ?, ?" and 0 gives an empty string.
     */
    private static String toPlaceholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append("?");
        }
        return sb.toString();
    }

    /**
     * Adds a favorite row stamped with the current user and time. A failure is only logged, so
     * callers get no signal.
     */
    public void insertProductToFavorite(String itemId, String customerId) {
        if (!this.initDbConnection()) {
            return;
        }
        try {
            final String TABLE_ITEM_FAVORITE = "item_favorite";

            ContentValues contentValues = new ContentValues();
            contentValues.put("item_id", itemId);
            contentValues.put("customer_id", customerId);
            contentValues.put("created_date", dateFormat.format(new Date()));
            contentValues.put("created_by", MyApplication.USER_ID);
            contentValues.put("updated_date", dateFormat.format(new Date()));
            contentValues.put("updated_by", MyApplication.USER_ID);

            db.insert(TABLE_ITEM_FAVORITE, null, contentValues);

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Removes every favorite row for this item and customer; failures are only logged.
     */
    public void deleteFavoriteProduct(String itemId, String customerId) {
        if (!this.initDbConnection()) {
            return;
        }
        try {

            final String TABLE_ITEM_FAVORITE = "item_favorite";
            final String whereClause = "item_id = ? AND customer_id = ? ";
            final String[] whereArgs = {itemId, customerId};

            db.delete(TABLE_ITEM_FAVORITE, whereClause, whereArgs);

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * True when the customer has at least one customer_item row. A connection failure or query
     * error yields false, which leaves the product search unrestricted by customer items.
     */
    public boolean hasCustItem(String customerId) {

        if(!this.initDbConnection(this.context)) return false;
        Cursor cursor = null;
        boolean isHasItem = false;

        try {

            String sql = "SELECT * FROM customer_item where customer_id = ?";
            String[] params = {customerId};
            cursor = db.rawQuery(sql, params);

            // moveToNext is true when there is a row
            isHasItem = cursor.moveToNext();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if(cursor != null && !cursor.isClosed()) cursor.close();
        }
        return isHasItem;
    }


    /**
     * Returns one map per tax group on the invoice's delivery order lines. Returns null when there
     * is no connection, and an empty or partial list when there are no rows or the query fails.
     */
    public List<Map<String,String>> getGstSummary(String invHdrId){
        boolean initialized = initDbConnection();
        if(initialized == false){
    	  return null;
    	}
        
        List<Map<String,String>> gstSummaryList = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Taxable amount is order amount minus discount. The LEFT JOIN keeps lines whose tax
            // group is missing, so their code, description, rate and inclusive values come back
            // null.
            String query = "SELECT SUM(dtl.order_amt - dtl.disc_amt) AS taxable, SUM(dtl.tax_amt) AS tax_amt, tax.code, tax.description, tax.rate, tax.inclusive FROM do_inv_dtl dtl"
                    +" LEFT JOIN tax_group tax"
                    +" ON tax.id = dtl.tax_group_id"
                    +" WHERE dtl.hdr_id = ?"
                    +" GROUP BY dtl.tax_group_id";

            cursor = db.rawQuery(query, new String[]{invHdrId});
            while (cursor.moveToNext()) {
                Map<String,String> gstSummary = new ArrayMap<>();
                // Keys are prefixed with TaxGroupModel.CONTENT_URI, so readers must build the same
                // keys.
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_taxable", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(0)));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(1)));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_code", cursor.getString(2));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_description", cursor.getString(3));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_rate", cursor.getString(4));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_inclusive", cursor.getString(5));
                gstSummaryList.add(gstSummary);
            }
        } catch (Exception ex) {
        	Log.e(TAG, ex.getMessage(), ex);
        } finally {
        	if (cursor != null && !cursor.isClosed()) {
        		cursor.close();
        	}
        }

        return gstSummaryList;
    }

    public List<String> loadBalanceHistoryV2(String itemId, String customerId, String divisionId, double uomRate){
        boolean initialized = initDbConnection();

        if(initialized == false){
            return null;
        }

        List<String> ccList = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Takes up to four of the most recent call card headers, by highest id first, for this
            // customer, item and division. Each sum converts quantities to base units by
            // multiplying with their UOM rate.
            String query = "SELECT ch.id as hdr_id, SUM(loose_balance_qty * loose_uom_rate), SUM(loose_shelf_qty * loose_uom_rate), SUM(case_balance_qty * case_uom_rate), SUM(case_shelf_qty * case_uom_rate), cd.description FROM call_card_dtl_c cd"
                    +" INNER JOIN call_card_hdr_c ch"
                    +" on ch.id = cd.hdr_id AND ch.customer_id = ? AND cd.item_id = ? AND ch.division_id = ?"
                    +" GROUP BY ch.id"
                    +" ORDER BY ch.id DESC LIMIT 4";
            String[] args = new String[]{customerId, itemId, divisionId};

            logQuery(query, args);

            DecimalFormat df = new DecimalFormat("0.00");
            DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
            String zeroFraction = Pattern.quote("" + dfs.getDecimalSeparator() + dfs.getZeroDigit() + dfs.getZeroDigit()) + "$";

            cursor = db.rawQuery(query, args);
            while (cursor.moveToNext()) {
                int looseBal = cursor.getInt(1);
                int looseShelf = cursor.getInt(2);
                int caseBal = cursor.getInt(3);
                int caseShelf = cursor.getInt(4);

                // Only positive parts are added, so a negative balance or shelf quantity never
                // lowers the total.
                int ccStock = 0;

                if(looseBal > 0){
                    ccStock = looseBal;
                }
                if(looseShelf > 0){
                    ccStock = ccStock + looseShelf;
                }
                if(caseBal > 0){
                    ccStock = ccStock + caseBal;
                }
                if(caseShelf > 0){
                    ccStock = ccStock + caseShelf;
                }

                // Headers with no positive stock are left out, so the list can be shorter than
                // four and its positions don't line up with specific headers.
                if(ccStock > 0){
                    // Converts base units into the caller's UOM. For example, 30 base units at
                    // uomRate 12 gives 2.5, shown as "2.50"; 24 at 12 gives "2.00", which the
                    // regex trims to "2".
                    double ccStockDb = ccStock/uomRate;
                    ccList.add(df.format(ccStockDb).replaceAll(zeroFraction, ""));
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return ccList;
    }

    /**
     * Same result shape and keys as getGstSummary, but built from call card lines.
     */
    public List<Map<String,String>> getCCGstSummary(String hdrId){
        boolean initialized = initDbConnection();
        if(initialized == false){
            return null;
        }

        List<Map<String,String>> gstSummaryList = new ArrayList<>();
        Cursor cursor = null;

        try {
            String query = "SELECT SUM(dtl.order_amt - dtl.disc_amt) AS taxable, SUM(dtl.tax_amt) AS tax_amt, tax.code, tax.description, tax.rate, tax.inclusive FROM call_card_dtl dtl"
                    +" LEFT JOIN tax_group tax"
                    +" ON tax.id = dtl.tax_group_id"
                    +" WHERE dtl.hdr_id = ?"
                    +" GROUP BY dtl.tax_group_id";

            cursor = db.rawQuery(query, new String[]{hdrId});
            int rCount = cursor.getCount();
            // Loops by row count after moving to the first row, so an empty result adds nothing.
            cursor.moveToFirst();

            for (int i = 0; i < rCount; i++) {
                Map<String,String> gstSummary = new ArrayMap<>();
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_taxable", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(0)));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(1)));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_code", cursor.getString(2));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_description", cursor.getString(3));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_rate", cursor.getString(4));
                gstSummary.put(TaxGroupModel.CONTENT_URI + "/_tax_inclusive", cursor.getString(5));
                cursor.moveToNext();
                gstSummaryList.add(gstSummary);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return gstSummaryList;
    }

    //------------------------GET DO INV HDR ID BY INV CODE------------------------
    public String loadDoInvHdrIdByInvCode(Context context, String invCode) {
        db = getDbConnection(context);
        if(db == null){
            MyApplication.showToast(context,context.getString(R.string.dbConnectionError));
            return null;
        }

        try{
            String query = "SELECT d.id FROM do_inv_hdr d WHERE d.inv_code = ?";
            Cursor c = db.rawQuery(query,new String[]{invCode});
            int rRep=c.getCount();
            c.moveToFirst();
            // The count is checked before reading because getString on an empty cursor throws.
            if(rRep>0) {
                return c.getString(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    //------------------------GET DO INV HDR ID BY DO CODE------------------------
    public String loadDoInvHdrIdByDoCode(Context context, String doCode) {
        db = getDbConnection(context);
        if(db == null){
            MyApplication.showToast(context,context.getString(R.string.dbConnectionError));
            return null;
        }

        try{
            String query = "SELECT d.id FROM do_inv_hdr d WHERE d.do_code = ?";
            Cursor c = db.rawQuery(query,new String[]{doCode});
            int rRep=c.getCount();
            c.moveToFirst();
            if(rRep>0) {
                return c.getString(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * is_invoice_printed holds a print count. A null or empty value counts as 0, and each call
     * stores the count plus one. If no header matches, nothing is written.
     */
    public void increaseInvoiceIsPrinted(String hdrId){
        boolean initialized = initDbConnection();

        if(initialized == false){
            return;
        }

        Cursor cursor = null;

        try {
            String queryI = "SELECT d.is_invoice_printed FROM do_inv_hdr d WHERE d.id = ?";

            cursor = db.rawQuery(queryI, new String[]{hdrId});
            if (cursor.moveToNext()) {
                int noOfPrintedCount = 0;

                String tmp = cursor.getString(0);
                if(tmp == null || tmp.equals("")){
                    noOfPrintedCount = 0;
                }else{
                    noOfPrintedCount = cursor.getInt(0);
                }
                ContentValues values = new ContentValues();

                int newCount = noOfPrintedCount + 1;
                values.put("is_invoice_printed", newCount);
                db.update("do_inv_hdr",values,"id=?",new String[]{hdrId});
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Returns -1 when there is no connection, the query fails or no row matches, so that case
     * stays apart from a real count of 0.
     */
    public int getDebtorPaymentPrintCount(Context context, String paymentHdrId) {
        db = getDbConnection(context);
        if (db == null) {
            MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
            return -1;
        }
        Cursor c = null;
        int isPrinted = -1;
        try {
            String query = "SELECT d.is_printed FROM debtor_payment_hdr d WHERE d.id = ?";
            c = db.rawQuery(query, new String[]{paymentHdrId});
            if (c.moveToNext()) {
                isPrinted  = c.getInt(0);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return -1;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return isPrinted;
    }

    /**
     * Increments is_printed the same way as increaseInvoiceIsPrinted. It writes a print history
     * entry only when the header row exists.
     */
    public void increaseDebtorPaymentHdrIsPrinted(String paymentHdrId, String repId) {
        boolean initialized = initDbConnection();

        if (!initialized) {
            return;
        }

        Cursor c = null;

        try {
            String queryI = "SELECT d.is_printed FROM debtor_payment_hdr d WHERE d.id = ?";

            c = db.rawQuery(queryI, new String[]{paymentHdrId});
            if (c.moveToNext()) {
                int noOfPrintedCount = 0;

                String tmp = c.getString(0);
                if (tmp == null || tmp.equals("")) {
                    noOfPrintedCount = 0;
                } else {
                    noOfPrintedCount = c.getInt(0);
                }
                ContentValues values = new ContentValues();

                int newCount = noOfPrintedCount + 1;
                values.put("is_printed", newCount);
                db.update("debtor_payment_hdr", values, "id=?", new String[]{paymentHdrId});

                // Runs after the update, so the history entry is skipped if the update throws.
                addPrintHist(paymentHdrId, "RE", repId);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }


	/**
	 * Reads call card headers together with their joined customer, company, currency, user, division
	 * and branch details into flat key/value maps.
	 */

    /**
     * Returns null when no database connection can be opened. Returns an empty map when no header
     * has this id or when the query fails. Keys are a model's CONTENT_URI plus "/" plus the column
     * name, so customer and company fields with the same column name stay apart.
     */
    public Map<String, String> loadCCHdrById(String ccId) {
        Cursor c = null;

        if (!initDbConnection()) {
            return null;
        }

        Map<String, String> hdr = new ArrayMap<>();
        try {
            // The order must follow the placeholders: the user id binds the user_profiles join and
            // ccId binds the WHERE clause.
            String[] params = new String[] {MyApplication.USER_ID, ccId};

            // Several selected columns share a name, such as company_name, ref_code and
            // address_01, so they are read by position. Adding, removing or reordering a column
            // shifts every index read below it.
            String sql = "SELECT d.doc_code, d.ref_code, d.doc_date, d.term_code, " +
                    "d.branch_id, d.branch_code, d.area_code, " +
                    "d.del_address_01, d.del_address_02, d.del_address_03, d.del_address_04, d.del_attention, d.del_phone_01, d.del_fax_01, " +
                    "d.disc_local_amt, d.tax_local_amt, d.order_local_amt, d.net_local_amt, " +
                    "d.disc_amt, d.tax_amt, d.order_amt, d.net_amt, " +
                    "d.remark_01, d.remark_02, d.userdate_01, " +

                    "c.company_name, c.company_name_01, c.code, c.ref_code, c.gst_reg_no, c.attention, c.address_01, c.address_02, c.address_03, c.address_04, " +
                    "com.company_name, com.company_name_01, com.registration_no, com.address_01, com.address_02, com.address_03, com.address_04, com.phone_01, com.phone_02, com.fax_01, com.fax_02, com.remark, com.gst_reg_no, com.tin_no, com.sst_no, com.new_ssm_no," +
                    "cur.code, cur.description," +
                    "d.status, " +
                    "up.phone, up.firstname, up.lastname, SUM (CASE WHEN i.is_service_item = 0 THEN dtl.loose_order_qty ELSE 0 END) AS total_qty, c.useryesno_01, d.userfield_01, t.code, div.remark, cb.name " +
                    "FROM call_card_hdr d " +
                    "LEFT JOIN division div ON div.id = d.division_id " +
                    "LEFT JOIN customer c ON c.id = d.customer_id " +
                    "LEFT JOIN company com ON com.id = d.company_id " +
                    "LEFT JOIN currency cur ON cur.id = d.currency_id " +
                    "LEFT JOIN terms t ON t.id = c.term_id " +
                    "LEFT JOIN user_profiles up ON up.id = ? " +
                    "LEFT JOIN call_card_dtl dtl ON dtl.hdr_id = d.id " +
                    "LEFT JOIN item i ON i.id = dtl.item_id " +
                    "LEFT JOIN customer_branch cb ON cb.id = d.branch_id " +
                    "WHERE d.id = ? " +
                    "GROUP BY d.id ";

            logQuery(sql, params);
            // Joining call_card_dtl gives one row per detail line. GROUP BY d.id folds them back
            // into one row, and SUM adds loose_order_qty over non-service items only. A card with
            // no detail lines gives a NULL total.
            c = db.rawQuery(sql, params);

            // Only the first row is read, and grouping by the id leaves at most one.
            if(c.moveToNext()) {
                hdr.put(CallCardHdrModel.CONTENT_URI + "/doc_code", c.getString(0));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/ref_code", c.getString(1));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/doc_date", c.getString(2));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/term_code", c.getString(3));

                hdr.put(CallCardHdrModel.CONTENT_URI + "/branch_id", c.getString(4));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/branch_code", c.getString(5));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/area_code", c.getString(6));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_01", c.getString(7));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_02", c.getString(8));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_03", c.getString(9));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/del_address_04", c.getString(10));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/del_attention", c.getString(11));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/del_phone_01", c.getString(12));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/del_fax_01", c.getString(13));

                // Header amounts are stored here as display strings formatted to the currency's
                // decimal places, not as raw numbers.
                hdr.put(CallCardHdrModel.CONTENT_URI + "/disc_local_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(14)));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/tax_local_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(15)));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/order_local_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(16)));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(17)));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/disc_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(18)));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/tax_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(19)));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/order_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(20)));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/net_amt", MyApplication.displayCurrencyDecimalPlace(c.getDouble(21)));

                hdr.put(CallCardHdrModel.CONTENT_URI + "/remark_01", c.getString(22));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/remark_02", c.getString(23));
                hdr.put(CallCardHdrModel.CONTENT_URI + "/userdate_01", c.getString(24));

                hdr.put(CustomerModel.CONTENT_URI + "/company_name", c.getString(25));
                hdr.put(CustomerModel.CONTENT_URI + "/company_name_01", c.getString(26));
                hdr.put(CustomerModel.CONTENT_URI + "/code", c.getString(27));
                hdr.put(CustomerModel.CONTENT_URI + "/ref_code", c.getString(28));
                hdr.put(CustomerModel.CONTENT_URI + "/gst_reg_no", c.getString(29));
                hdr.put(CustomerModel.CONTENT_URI + "/attention", c.getString(30));
                hdr.put(CustomerModel.CONTENT_URI + "/address_01", c.getString(31));
                hdr.put(CustomerModel.CONTENT_URI + "/address_02", c.getString(32));
                hdr.put(CustomerModel.CONTENT_URI + "/address_03", c.getString(33));
                hdr.put(CustomerModel.CONTENT_URI + "/address_04", c.getString(34));




                hdr.put(CompanyModel.CONTENT_URI + "/company_name", c.getString(35));
                hdr.put(CompanyModel.CONTENT_URI + "/company_name_01", c.getString(36));
                hdr.put(CompanyModel.CONTENT_URI + "/registration_no", c.getString(37));
                hdr.put(CompanyModel.CONTENT_URI + "/address_01", c.getString(38));
                hdr.put(CompanyModel.CONTENT_URI + "/address_02", c.getString(39));
                hdr.put(CompanyModel.CONTENT_URI + "/address_03", c.getString(40));
                hdr.put(CompanyModel.CONTENT_URI + "/address_04", c.getString(41));
                hdr.put(CompanyModel.CONTENT_URI + "/phone_01", c.getString(42));
                hdr.put(CompanyModel.CONTENT_URI + "/phone_02", c.getString(43));
                hdr.put(CompanyModel.CONTENT_URI + "/fax_01", c.getString(44));
                hdr.put(CompanyModel.CONTENT_URI + "/fax_02", c.getString(45));
                hdr.put(CompanyModel.CONTENT_URI + "/remark", c.getString(46));
                hdr.put(CompanyModel.CONTENT_URI + "/gst_reg_no", c.getString(47));
                hdr.put(CompanyModel.CONTENT_URI + "/tin_no", c.getString(48));
                hdr.put(CompanyModel.CONTENT_URI + "/sst_no", c.getString(49));
                hdr.put(CompanyModel.CONTENT_URI + "/new_ssm_no", c.getString(50));


                hdr.put(CurrencyModel.CONTENT_URI + "/code", c.getString(51));
                hdr.put(CurrencyModel.CONTENT_URI + "/description", c.getString(52));
                // Status is selected after the currency columns, so its index is 53, not next to
                // the other header fields.
                hdr.put(CallCardHdrModel.CONTENT_URI + "/status", c.getString(53));

                hdr.put(UserProfilesModel.CONTENT_URI + "/phone", c.getString(54));
                hdr.put(UserProfilesModel.CONTENT_URI + "/firstname", c.getString(55));
                hdr.put(UserProfilesModel.CONTENT_URI + "/lastname", c.getString(56));
                // The key suffix is upper case, unlike the lower-case column keys.
                hdr.put(CallCardHdrModel.CONTENT_URI + "/TOTAL_QTY", c.getString(57));
                // customer flag useryesno_01 set: show the header's userfield_01 as the customer name
                String useYesNo = c.getString(58);
                if (useYesNo != null && "1".equalsIgnoreCase(useYesNo.trim())) {
                    // This overwrites the customer name put earlier, so it must stay after that
                    // line. A null userfield_01 replaces the name with null.
                    hdr.put(CustomerModel.CONTENT_URI + "/company_name", c.getString(59));
                }
                // This is the term code from the customer's terms record. The header's own
                // term_code is stored separately above.
                hdr.put(CustomerModel.CONTENT_URI + "/term_code", c.getString(60));
                hdr.put(DivisionModel.CONTENT_URI + "/remark", c.getString(61));
                hdr.put(CustomerBranchModel.CONTENT_URI + "/name", c.getString(62));

            }
        } catch (Exception e) {
            // The exception is logged and not rethrown. If it happens while fields are being
            // copied, the returned map may be only partly filled.
            Log.e(TAG, e.getMessage(), e);
        } finally {
            closeCursors(c);
        }
        return hdr;
    }


	/**
	 * Loads delivery-order and invoice data as string maps keyed "<model CONTENT_URI>/<column>". Some
	 * entries use a bare key instead, such as branch_code, item_id or remark.
	 */

    //do invoice

    public Map<String, String> loadDoInvHdrByHdrId(String hdrId) {

        // The detail and item joins give one row per invoice line, and GROUP BY d.id folds them
        // back into one header row. Only total_qty is aggregated; every other column is constant
        // per header. Lines whose item has no row count 0, because a NULL is_service_item falls to
        // ELSE. A header with no lines still returns one row, with total_qty 0.
        String sql = "SELECT " +
                "d.do_code, d.inv_code, d.ref_code," +
                "d.doc_date, d.due_date, d.term_code, d.branch_code, d.area_code," +
                "d.del_address_01, d.del_address_02, d.del_address_03," +
                "d.del_address_04, d.del_attention, d.del_phone_01, d.del_fax_01," +
                "d.disc_local_amt,d.tax_local_amt, d.order_local_amt, d.net_local_amt," +
                "d.remark_01, d.remark_02, d.sales_type, d.division_id, " +
                "c.company_name, c.company_name_01," +
                "c.code, c.ref_code, c.gst_reg_no, c.tin_no, c.new_reg_no, c.sst_no, " +
                "com.company_name,com.company_name_01, com.registration_no," +
                "com.address_01, com.address_02,com.address_03,com.address_04," +
                "com.phone_01,com.phone_02, " +
                "com.fax_01,com.fax_02,com.remark, " +
                "com.gst_reg_no,com.tin_no, com.sst_no, com.new_ssm_no," +
                "div.code, div.ref_code, div.description, div.remark, div.userfield_01, " +
                "cur.code, cur.description," +
                "d.bill_address_01,d.bill_address_02,d.bill_address_03,d.bill_address_04," +
                "d.bill_attention,d.bill_phone_01,d.bill_fax_01, d.bill_postcode, d.status, " +
                "up.phone, up.firstname, up.lastname, " +
                "d.is_invoice_printed, " + " " +
                "SUM(CASE WHEN i.is_service_item = 0 THEN dtl.qty ELSE 0 END) AS total_qty," +
                "c.useryesno_01, c.useryesno_02, d.userfield_01, " +
                "t.code, " +
                "u.username," +
                "cb.name," +
                "cc.code, cc.description," +
                "cc1.code, cc1.description," +
                "cc2.code, cc2.description " +
                "FROM do_inv_hdr d " +
                "LEFT JOIN customer c ON c.id = d.customer_id " +
                "LEFT JOIN do_inv_dtl dtl on dtl.hdr_id = d.id " +
                "LEFT JOIN company com on com.id = d.company_id " +
                "LEFT JOIN division div on div.id = d.division_id " +
                "LEFT JOIN customer_branch cb on cb.id = d.branch_id " +


                "LEFT JOIN customer_category cc ON cc.id = c.category_id " +
                "LEFT JOIN customer_category_1 cc1 ON cc1.id = c.category_01_id " +
                "LEFT JOIN customer_category_2 cc2 ON cc2.id = c.category_02_id " +
                "LEFT JOIN user u on u.id = d.salesman_id " +
                "LEFT JOIN terms t on t.id = c.term_id " +
                "LEFT JOIN user_profiles up on up.id = " + MyApplication.USER_ID + " " +
                "LEFT JOIN currency cur on cur.id = d.currency_id " +
            "LEFT JOIN item i on i.id = dtl.item_id " +
            "WHERE d.id = ? " +
            "GROUP BY d.id "
        ;
        // Columns are read by position, not name, because several share a name, such as
        // c.company_name and com.company_name. Adding or moving a select column shifts every later
        // index here. Keys prefix each model's CONTENT_URI so equal column names from different
        // tables stay separate.
        return queryForModel(sql, new QueryParams(hdrId).toParams(), cursor -> {
            Map<String, String> data = new ArrayMap<>();
            // Header fields use the DoInvHdrModel prefix, except branch_code, which is looked up
            // under a bare key.
            data.put(DoInvHdrModel.CONTENT_URI + "/do_code", cursor.getString(0));
            data.put(DoInvHdrModel.CONTENT_URI + "/inv_code", cursor.getString(1));
            data.put(DoInvHdrModel.CONTENT_URI + "/ref_code", cursor.getString(2));
            data.put(DoInvHdrModel.CONTENT_URI + "/doc_date", cursor.getString(3));
            data.put(DoInvHdrModel.CONTENT_URI + "/due_date", cursor.getString(4));
            data.put(DoInvHdrModel.CONTENT_URI + "/term_code", cursor.getString(5));
            data.put("branch_code", cursor.getString(6));
            data.put(DoInvHdrModel.CONTENT_URI + "/area_code", cursor.getString(7));
            data.put(DoInvHdrModel.CONTENT_URI + "/del_address_01", cursor.getString(8));
            data.put(DoInvHdrModel.CONTENT_URI + "/del_address_02", cursor.getString(9));
            data.put(DoInvHdrModel.CONTENT_URI + "/del_address_03", cursor.getString(10));
            data.put(DoInvHdrModel.CONTENT_URI + "/del_address_04", cursor.getString(11));
            data.put(DoInvHdrModel.CONTENT_URI + "/del_attention", cursor.getString(12));
            data.put(DoInvHdrModel.CONTENT_URI + "/del_phone_01", cursor.getString(13));
            data.put(DoInvHdrModel.CONTENT_URI + "/del_fax_01", cursor.getString(14));
            // Amounts go through displayCurrencyDecimalPlace, so these entries are display
            // strings, not raw numbers.
            data.put(DoInvHdrModel.CONTENT_URI + "/disc_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(15)));
            data.put(DoInvHdrModel.CONTENT_URI + "/tax_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(16)));
            data.put(DoInvHdrModel.CONTENT_URI + "/order_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(17)));
            data.put(DoInvHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(18)));
            data.put(DoInvHdrModel.CONTENT_URI + "/remark_01", cursor.getString(19));
            data.put(DoInvHdrModel.CONTENT_URI + "/remark_02", cursor.getString(20));
            data.put(DoInvHdrModel.CONTENT_URI + "/sales_type", cursor.getString(21));
            data.put(DoInvHdrModel.CONTENT_URI + "/division_id", cursor.getString(22));

            //customer
            data.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(23));
            data.put(CustomerModel.CONTENT_URI + "/company_name_01", cursor.getString(24));
            data.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(25) );
            data.put(CustomerModel.CONTENT_URI + "/ref_code", cursor.getString(26) );
            data.put(CustomerModel.CONTENT_URI + "/gst_reg_no", cursor.getString(27) );
            data.put(CustomerModel.CONTENT_URI + "/tin_no", cursor.getString(28) );
            data.put(CustomerModel.CONTENT_URI + "/new_reg_no", cursor.getString(29) );
            data.put(CustomerModel.CONTENT_URI + "/sst_no", cursor.getString(30) );

            // company
            data.put(CompanyModel.CONTENT_URI + "/company_name", cursor.getString(31));
            data.put(CompanyModel.CONTENT_URI + "/company_name_01", cursor.getString(32));
            data.put(CompanyModel.CONTENT_URI + "/registration_no", cursor.getString(33));
            data.put(CompanyModel.CONTENT_URI + "/address_01", cursor.getString(34));
            data.put(CompanyModel.CONTENT_URI + "/address_02", cursor.getString(35));
            data.put(CompanyModel.CONTENT_URI + "/address_03", cursor.getString(36));
            data.put(CompanyModel.CONTENT_URI + "/address_04", cursor.getString(37));
            data.put(CompanyModel.CONTENT_URI + "/phone_01", cursor.getString(38));
            data.put(CompanyModel.CONTENT_URI + "/phone_02", cursor.getString(39));
            data.put(CompanyModel.CONTENT_URI + "/fax_01", cursor.getString(40));
            data.put(CompanyModel.CONTENT_URI + "/fax_02", cursor.getString(41));
            data.put(CompanyModel.CONTENT_URI + "/remark", cursor.getString(42));
            data.put(CompanyModel.CONTENT_URI + "/gst_reg_no", cursor.getString(43));
            data.put(CompanyModel.CONTENT_URI + "/tin_no", cursor.getString(44));
            data.put(CompanyModel.CONTENT_URI + "/sst_no", cursor.getString(45));
            data.put(CompanyModel.CONTENT_URI + "/new_ssm_no", cursor.getString(46));

            //division

            data.put(DivisionModel.CONTENT_URI + "/code", cursor.getString(47));
            data.put(DivisionModel.CONTENT_URI + "/ref_code", cursor.getString(48));
            data.put(DivisionModel.CONTENT_URI + "/description", cursor.getString(49));
            data.put(DivisionModel.CONTENT_URI + "/remark", cursor.getString(50));
            data.put(DivisionModel.CONTENT_URI + "/userfield_01", cursor.getString(51));


            //currency

            data.put(CurrencyModel.CONTENT_URI + "/code", cursor.getString(52));
            data.put(CurrencyModel.CONTENT_URI + "/description", cursor.getString(53));

            //bill
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_address_01", cursor.getString(54));
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_address_02", cursor.getString(55));
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_address_03", cursor.getString(56));
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_address_04", cursor.getString(57));
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_attention", cursor.getString(58));
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_phone_01", cursor.getString(59));
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_fax_01", cursor.getString(60));
            data.put(DoInvHdrModel.CONTENT_URI + "/bill_postcode", cursor.getString(61));
            data.put(DoInvHdrModel.CONTENT_URI + "/status", cursor.getString(62));

            // user profile
            data.put(UserProfilesModel.CONTENT_URI + "/phone", cursor.getString(63));
            data.put(UserProfilesModel.CONTENT_URI + "/firstname", cursor.getString(64));
            data.put(UserProfilesModel.CONTENT_URI + "/lastname",  cursor.getString(65));


            // Stored as the raw column text; callers compare it as a string.
            data.put(DoInvHdrModel.CONTENT_URI + "/is_invoice_printed", cursor.getString(66));
            // The key is upper case, unlike the others, and holds the summed non-service quantity
            // from the GROUP BY.
            data.put(DoInvHdrModel.CONTENT_URI + "/TOTAL_QTY",  cursor.getString(67));

            // These two flags decide below whether d.userfield_01 replaces the customer name.
            String useryesno1 = cursor.getString(68);
            String useryesno2 = cursor.getString(69);


            //-- attributes --//
            // d.userfield_01 replaces the customer name when either customer flag is set
            String companyName = cursor.getString(70);
            // The literal comes first so a null flag simply fails the test. The put below
            // overwrites the customer company_name stored earlier, so it must stay after that put.
            if("1".equalsIgnoreCase(useryesno1) || "1".equalsIgnoreCase(useryesno2)) {
                data.put(CustomerModel.CONTENT_URI + "/company_name", companyName);
            }


            // This comes from the terms row linked through the customer's term_id, not from the
            // header's own term_code stored above, and it is kept under the customer prefix.
            data.put(CustomerModel.CONTENT_URI + "/term_code", cursor.getString(71));
            //-- end of attributes section --//

            data.put(UsermasterModel.CONTENT_URI + "/username", cursor.getString(72));


            //branch
            data.put(CustomerBranchModel.CONTENT_URI + "/name", cursor.getString(73));

            // category
            data.put(CustomerCategoryModel.CONTENT_URI + "/code", cursor.getString(74));
            data.put(CustomerCategoryModel.CONTENT_URI + "/description", cursor.getString(75));

            data.put(CustomerCategory1Model.CONTENT_URI + "/code", cursor.getString(76));
            data.put(CustomerCategory1Model.CONTENT_URI + "/description", cursor.getString(77));

            data.put(CustomerCategory2Model.CONTENT_URI + "/code", cursor.getString(78));
            data.put(CustomerCategory2Model.CONTENT_URI + "/description", cursor.getString(79));


            return data;
        });
    }

    public List<Map<String, String>> loadDoInvDtlByHdrId(String hdrId) {
        // sdf reads full timestamps from expiry_date; sdf2 gives the date-only form used for
        // display and for the price filter.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        // Captured once, so both bounds of the price validity filter use the same day.
        Date d =  new Date();
        String sql = "SELECT " +
                "d.line_no, d.item_id, d.uom_id," +
                "d.price, d.description, d.qty, d.batch_no, d.serial_no, d.expiry_date, d.disc_percent_01, d.disc_percent_02, d.disc_percent_03, d.disc_percent_04," +
                "d.disc_percent_05, d.disc_percent_06, d.disc_percent_07, d.disc_percent_08," +
                "d.disc_local_amt, d.tax_local_amt, d.order_local_amt, d.net_local_amt," +
                "d.foc_flag,d.remark, i.code, i.description, i.description1," +
                "i.dimension, i.ref_code, u.code, t.code, cbp.unit_price, i.barcode, p.description_02, d.remark FROM do_inv_dtl d " +
                "LEFT JOIN item i ON i.id = d.item_id " +
                "LEFT JOIN uom u ON u.id = d.uom_id " +
                "LEFT JOIN tax_group t on t.id = d.tax_group_id " +
                "LEFT JOIN promotion_hdr p on p.id = d.promotion_hdr_id " +
                "LEFT JOIN item_price_cbp cbp ON cbp.item_id = d.item_id AND cbp.price_group_id = 0 AND cbp.uom_id = d.uom_id " +
                "AND cbp.valid_from <= '" + sdf2.format(d) + "' " +
                "AND cbp.valid_to >= '" + sdf2.format(d) + "'" +
                "WHERE d.hdr_id = ? ORDER BY line_no";

        // Rows come back in line_no order, one map per detail line.
        return queryForModels(sql, new QueryParams(hdrId).toParams(), cursor -> {
            Map<String, String> data = new ArrayMap<>();


            data.put(DoInvDtlModel.CONTENT_URI + "/line_no", cursor.getString(0));

            String itemId = cursor.getString(1);
            String uomId = cursor.getString(2);
            data.put("item_id", itemId);
            data.put("uom_id", uomId);


            data.put(DoInvDtlModel.CONTENT_URI + "/price", cursor.getString(3));


            data.put(DoInvDtlModel.CONTENT_URI + "/description", cursor.getString(4));
            data.put(DoInvDtlModel.CONTENT_URI + "/qty", cursor.getString(5));
            data.put(DoInvDtlModel.CONTENT_URI + "/batch_no", cursor.getString(6));
            data.put(DoInvDtlModel.CONTENT_URI + "/serial_no", cursor.getString(7));




            // keep the raw value when it is not a full timestamp
            String dateStr = cursor.getString(8) ;
            // SimpleDateFormat.parse throws NullPointerException on null, which the catch absorbs,
            // so a null expiry date is stored as null.
            try {
                Date date = sdf.parse(dateStr);
                dateStr = sdf2.format(date);
            } catch (Exception ep) {
            }
            data.put(DoInvDtlModel.CONTENT_URI + "/expiry_date", dateStr);
            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_01", cursor.getString(9));
            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_02", cursor.getString(10));
            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_03", cursor.getString(11));
            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_04", cursor.getString(12));

            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_05", cursor.getString(13));
            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_06", cursor.getString(14));
            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_07", cursor.getString(15));
            data.put(DoInvDtlModel.CONTENT_URI + "/disc_percent_08", cursor.getString(16));

            data.put(DoInvDtlModel.CONTENT_URI + "/disc_local_amt", cursor.getString(17));
            data.put(DoInvDtlModel.CONTENT_URI + "/tax_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(18)));
            data.put(DoInvDtlModel.CONTENT_URI + "/order_local_amt", MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(19)));

            double netLocalAmt = cursor.getDouble(20);
            // Keeps the unrounded amount beside the display string, so totals can be summed
            // without compounding display rounding. For example, 10.0 is stored as "10.0" here
            // while net_local_amt holds the formatted text.
            data.put(DoInvDtlModel.CONTENT_URI + "/_ori_net_local_amt",String.valueOf(netLocalAmt));

            data.put(DoInvDtlModel.CONTENT_URI + "/net_local_amt", MyApplication.displayCurrencyDecimalPlace(netLocalAmt));
            data.put(DoInvDtlModel.CONTENT_URI + "/foc_flag", cursor.getString(21));
            data.put("remark", cursor.getString(22));


            data.put(ItemModel.CONTENT_URI + "/code", cursor.getString(23));
            data.put(ItemModel.CONTENT_URI + "/description", cursor.getString(24));
            data.put(ItemModel.CONTENT_URI + "/description1", cursor.getString(25));
            data.put(ItemModel.CONTENT_URI + "/dimension", cursor.getString(26));
            data.put(ItemModel.CONTENT_URI + "/ref_code", cursor.getString(27));

            data.put(UomModel.CONTENT_URI + "/code", cursor.getString(28));

            data.put(TaxGroupModel.CONTENT_URI + "/code", cursor.getString(29));
            data.put(ItemPriceCBPModel.CONTENT_URI + "/unit_price", cursor.getString(30));
            data.put(ItemModel.CONTENT_URI + "/barcode", cursor.getString(31));

            data.put(PromotionHdrModel.CONTENT_URI + "/description_02", cursor.getString(32));
            data.put("remark", cursor.getString(33));


            // Issues one extra query per detail row. The barcodes of the line's item and uom are
            // joined with ", ", so ["A", "B"] becomes "A, B" and an empty list becomes "".
            List<String> list = productDb.getUomBarcodes(itemId, uomId);
            String barcode = TextUtils.join(", ", list);
            data.put(ItemBarcodeModel.CONTENT_URI + "/barcode", barcode);



            return data;
        });
    }

    /**
     * Reads the stock rows of a header with item and uom codes. The left joins keep rows whose
     * item or uom is missing, leaving those codes null. The order of rows is not fixed.
     */
    public List<Map<String, String>> findDoInvStkByHdrId(String hdrId) {
        String sql = "SELECT t.item_id, t.uom_id, t.unit_bal, t.unit_qty, t.qty,  t.uom_rate, " +
                "i.code, i.description, i.description1," +
                "i.dimension, i.ref_code, i.barcode, " +
                "u.code" +
                " FROM do_inv_stk t LEFT JOIN item i ON i.id = t.item_id LEFT JOIN uom u ON u.id = t.uom_id  " +
                "WHERE t.hdr_id = ?";
                return queryForModels(sql, new QueryParams(hdrId).toParams(), cursor -> {
                    Map<String, String> data = new ArrayMap<>();
                    data.put("item_id", cursor.getString(0));
                    data.put("uom_id", cursor.getString(1));
                    data.put("unit_bal", cursor.getString(2));
                    data.put("unit_qty", cursor.getString(3));
                    data.put("qty", cursor.getString(4));
                    data.put("uom_rate", cursor.getString(5));

                    data.put(ItemModel.CONTENT_URI + "/code", cursor.getString(6));
                    data.put(ItemModel.CONTENT_URI + "/description", cursor.getString(7));
                    data.put(ItemModel.CONTENT_URI + "/description1", cursor.getString(8));
                    data.put(ItemModel.CONTENT_URI + "/dimension", cursor.getString(9));
                    data.put(ItemModel.CONTENT_URI + "/ref_code", cursor.getString(10));
                    data.put(ItemModel.CONTENT_URI + "/barcode", cursor.getString(11));

                    data.put(UomModel.CONTENT_URI + "/code", cursor.getString(12));

                    return data;
                });
    }


	/**
	 * Reads call card detail lines and stock transfer headers into flat maps. Each key is a model's
	 * CONTENT_URI plus "/" plus a column name, so columns from joined tables with the same name, such
	 * as code or description, stay apart.
	 */

    /**
     * Returns null only when the database connection cannot be opened. No matching rows give an
     * empty list. If an exception is thrown partway through, it is logged and the rows read before
     * it are still returned.
     */
    public List<Map<String, String>> loadCCDtlByHdrId(String hdrId) {
        List<Map<String, String>> details = new ArrayList<>();

        if(initDbConnection()) {
            Cursor cursor = null;

            try {
                // Expiry dates are parsed with the full date-time pattern and written back with
                // the date-only pattern. For example, "2024-03-31 12:00:00" becomes "2024-03-31".
                SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
                SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date currentDate = new Date();

                // Every cursor index below depends on this column order. Adding or removing a
                // column here shifts every later getString or getDouble index.
                String sql = "SELECT d.line_no, d.item_id, d.uom_id, d.price, d.loose_price, d.promotion_hdr_id, " +
                        "d.description, d.loose_order_qty, d.order_qty, d.loose_balance_qty, d.loose_shelf_qty, d.batch_no, d.serial_no, d.expiry_date, " +
                        "d.disc_percent_01,d.disc_percent_02,d.disc_percent_03,d.disc_percent_04,d.disc_percent_05,d.disc_percent_06,d.disc_percent_07,d.disc_percent_08," +
                        "d.tax_local_amt, d.order_local_amt, d.disc_local_amt, d.net_local_amt, d.tax_amt, d.order_amt, d.disc_amt, d.net_amt, d.foc_flag," +
                        "d.remark, i.code, i.description, i.description1, i.dimension, u.code, t.code, cbp.unit_price, i.barcode"+
                        " FROM call_card_dtl d" +
                        " LEFT JOIN item i ON i.id = d.item_id" +
                        " LEFT JOIN uom u ON u.id = d.uom_id" +
                        " LEFT JOIN tax_group t on t.id = d.tax_group_id" +
                        " LEFT JOIN item_price_cbp cbp ON cbp.item_id = d.item_id AND cbp.price_group_id = 0 AND cbp.uom_id = d.uom_id AND cbp.valid_from <= '"+dFormat.format(currentDate)+"' AND cbp.valid_to >= '"+dFormat.format(currentDate)+"'" +
                        " WHERE d.hdr_id = ?" +
                        " ORDER BY line_no";
                // hdrId is bound as a parameter. Only the formatted current date is concatenated
                // into the SQL.
                cursor = db.rawQuery(sql, new String[]{hdrId});

                int count = cursor.getCount();

                // The loop is bounded by getCount(), so an empty result never reads a row even
                // though moveToFirst() returns false.
                cursor.moveToFirst();
                for (int i = 0; i < count; i++){
                    Map<String, String> data = new ArrayMap<>();
                    data.put(CallCardDtlModel.CONTENT_URI+"/line_no", cursor.getString(0));
                    // item_id, uom_id and remark are stored under bare keys without a CONTENT_URI
                    // prefix, and readers must use these exact names.
                    data.put("item_id", cursor.getString(1));
                    data.put("uom_id", cursor.getString(2));
                    data.put(CallCardDtlModel.CONTENT_URI+"/price", cursor.getString(3));
                    data.put(CallCardDtlModel.CONTENT_URI+"/loose_price", cursor.getString(4));
                    data.put(CallCardDtlModel.CONTENT_URI+"/promotion_hdr_id", cursor.getString(5));
                    data.put(CallCardDtlModel.CONTENT_URI+"/description", cursor.getString(6));
                    data.put(CallCardDtlModel.CONTENT_URI+"/loose_order_qty", cursor.getString(7));
                    data.put(CallCardDtlModel.CONTENT_URI+"/order_qty", cursor.getString(8));
                    data.put(CallCardDtlModel.CONTENT_URI+"/loose_balance_qty", cursor.getString(9));
                    data.put(CallCardDtlModel.CONTENT_URI+"/loose_shelf_qty", cursor.getString(10));
                    data.put(CallCardDtlModel.CONTENT_URI+"/batch_no", cursor.getString(11));
                    data.put(CallCardDtlModel.CONTENT_URI+"/serial_no", cursor.getString(12));

                    // Keep only the date part; leave the raw value if it cannot be parsed
                    String expiryDate = cursor.getString(13);
                    // A value that does not match the date-time pattern, such as a date-only
                    // string, is kept as it was read. A null expiry date also stays null.
                    try {
                        Date date = dtFormat.parse(expiryDate);
                        expiryDate = dFormat.format(date);
                    } catch (Exception e) {
                    }
                    data.put(CallCardDtlModel.CONTENT_URI+"/expiry_date", expiryDate);
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_01", cursor.getString(14));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_02", cursor.getString(15));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_03", cursor.getString(16));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_04", cursor.getString(17));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_05", cursor.getString(18));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_06", cursor.getString(19));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_07", cursor.getString(20));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_08", cursor.getString(21));
                    // getDouble returns 0 for a NULL amount, so missing amounts are shown as zero
                    // rather than null.
                    data.put(CallCardDtlModel.CONTENT_URI+"/tax_local_amt",
                            MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(22)));
                    data.put(CallCardDtlModel.CONTENT_URI+"/order_local_amt",
                            MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(23)));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_local_amt",
                            MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(24)));
                    double netLocalAmt = cursor.getDouble(25);
                    // The unrounded net amount is kept under a separate key because the display
                    // value below is formatted for currency places. Totals computed from the
                    // displayed values would pick up rounding error.
                    data.put(CallCardDtlModel.CONTENT_URI+"/_ori_net_local_amt", String.valueOf(netLocalAmt));
                    data.put(CallCardDtlModel.CONTENT_URI+"/net_local_amt",
                            MyApplication.displayCurrencyDecimalPlace(netLocalAmt));
                    data.put(CallCardDtlModel.CONTENT_URI+"/tax_amt",
                            MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(26)));
                    data.put(CallCardDtlModel.CONTENT_URI+"/order_amt",
                            MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(27)));
                    data.put(CallCardDtlModel.CONTENT_URI+"/disc_amt",
                            MyApplication.displayCurrencyDecimalPlace(cursor.getDouble(28)));
                    double netAmt = cursor.getDouble(29);
                    // Same as the local amount: "_ori_net_amt" holds the full-precision value next
                    // to the formatted one.
                    data.put(CallCardDtlModel.CONTENT_URI+"/_ori_net_amt", String.valueOf(netAmt));
                    data.put(CallCardDtlModel.CONTENT_URI+"/net_amt",
                            MyApplication.displayCurrencyDecimalPlace(netAmt));
                    data.put(CallCardDtlModel.CONTENT_URI+"/foc_flag", cursor.getString(30));
                    data.put("remark", cursor.getString(31));
                    data.put(ItemModel.CONTENT_URI+"/code", cursor.getString(32));
                    data.put(ItemModel.CONTENT_URI+"/description", cursor.getString(33));
                    data.put(ItemModel.CONTENT_URI+"/description1", cursor.getString(34));
                    data.put(ItemModel.CONTENT_URI+"/dimension", cursor.getString(35));
                    data.put(UomModel.CONTENT_URI+"/code", cursor.getString(36));
                    data.put(TaxGroupModel.CONTENT_URI+"/code", cursor.getString(37));
                    data.put(ItemPriceCBPModel.CONTENT_URI+"/unit_price", cursor.getString(38));
                    data.put(ItemModel.CONTENT_URI+"/barcode", cursor.getString(39));

                    details.add(data);
                    // The cursor advances once per iteration, which keeps it in step with the
                    // count-based loop.
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                // The cursor is closed on both the normal path and the exception path.
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } else {
            return null;
        }

        return details;
    }

    /**
     * Returns whatever queryForModel produces for the single header with this id. Joined company,
     * currency, reason and storekeeper fields are null when their row is absent.
     */
    public Map<String, String> findStkTransferHdr(String id) {
        String sql = "SELECT d.doc_code, d.ref_code,d.doc_date, d.division_id, d.remark_01, d.remark_02, " +
                "d.net_local_amt, com.company_name,com.company_name_01, com.registration_no," +
                "com.address_01, com.address_02, com.address_03, com.address_04,"+
                "com.phone_01,com.phone_02, com.fax_01,com.fax_02,com.gst_reg_no, cur.code, cur.description, d.status," +
                "r.id, r.code, r.description, up.lastname, up.firstname" +
                " FROM stk_transfer_hdr d" +
                " LEFT JOIN reason r on r.id = d.reason_id" +
                " LEFT JOIN company com on com.id = d.company_id" +
                " LEFT JOIN currency cur on cur.id = d.currency_id" +
                " LEFT JOIN user_profiles up ON up.id = d.storekeeper_id" +
                " WHERE d.id = ? ";
        return queryForModel(sql, new QueryParams(id).toParams(), cursor -> {
            Map<String, String> data = new ArrayMap<>();

            data.put(StkTransferHdrModel.CONTENT_URI + "/doc_code", cursor.getString(0));
            data.put(StkTransferHdrModel.CONTENT_URI + "/ref_code", cursor.getString(1));
            data.put(StkTransferHdrModel.CONTENT_URI + "/doc_date", cursor.getString(2));
            data.put(StkTransferHdrModel.CONTENT_URI + "/division_id", cursor.getString(3));
            data.put(StkTransferHdrModel.CONTENT_URI + "/remark_01", cursor.getString(4));
            data.put(StkTransferHdrModel.CONTENT_URI + "/remark_02", cursor.getString(5));
            data.put(StkTransferHdrModel.CONTENT_URI + "/net_local_amt", cursor.getString(6));
            data.put(CompanyModel.CONTENT_URI + "/company_name", cursor.getString(7));
            data.put(CompanyModel.CONTENT_URI + "/company_name_01", cursor.getString(8));
            data.put(CompanyModel.CONTENT_URI+"/registration_no", cursor.getString(9));
            data.put(CompanyModel.CONTENT_URI+"/address_01", cursor.getString(10));
            data.put(CompanyModel.CONTENT_URI+"/address_02", cursor.getString(11));
            data.put(CompanyModel.CONTENT_URI+"/address_03", cursor.getString(12));
            data.put(CompanyModel.CONTENT_URI+"/address_04", cursor.getString(13));
            data.put(CompanyModel.CONTENT_URI+"/phone_01", cursor.getString(14));
            data.put(CompanyModel.CONTENT_URI+"/phone_02", cursor.getString(15));
            data.put(CompanyModel.CONTENT_URI+"/fax_01", cursor.getString(16));
            data.put(CompanyModel.CONTENT_URI+"/fax_02", cursor.getString(17));
            data.put(CompanyModel.CONTENT_URI+"/gst_reg_no", cursor.getString(18));
            data.put(CurrencyModel.CONTENT_URI+"/code", cursor.getString(19));
            data.put(CurrencyModel.CONTENT_URI+"/description", cursor.getString(20));
            data.put(StkTransferHdrModel.CONTENT_URI + "/status", cursor.getString(21));
            data.put(ReasonModel.CONTENT_URI + "/id", cursor.getString(22));
            data.put(ReasonModel.CONTENT_URI + "/code", cursor.getString(23));
            data.put(ReasonModel.CONTENT_URI + "/description", cursor.getString(24));
            // The query selects lastname before firstname, so firstname is read from index 26 and
            // lastname from index 25.
            data.put(UserProfilesModel.CONTENT_URI + "/firstname", cursor.getString(26));
            data.put(UserProfilesModel.CONTENT_URI + "/lastname", cursor.getString(25));

            return data;
        });
    }

	
	
	/**
	 * Returns null only when the connection fails. No rows or a query error give "N/A".
	 */
	public String loadOrderHistoryV2(String itemId, String customerId, String divisionId, double conversion) {
		boolean status = initDbConnection();
		if (!status) {
			return null;
		}
		String result = "N/A";
		Cursor c = null;
		List<String> orderHistories = new ArrayList<>();
				
		//-----START Order History------
		try {
			// Sums qty * uom_rate per header, only for status 4 headers. It keeps the four highest
			// header ids.
			String query = "SELECT dh.id as hdr_id, dh.doc_date, SUM(qty * uom_rate) as totalQty, dd.description FROM do_inv_dtl dd " +
							"INNER JOIN do_inv_hdr dh ON dh.id = dd.hdr_id AND dh.status = 4 " +
							"AND customer_id = ? AND dd.item_id = ? " +
							"AND division_id = ? " +
							"GROUP BY dh.id ORDER BY dh.id DESC LIMIT 4";
			QueryParams qp = new QueryParams(customerId, itemId, divisionId);
			c = db.rawQuery(query, qp.toParams());

			while (c.moveToNext()) {
				String docDate = c.getString(1);

				double qty = c.getDouble(2);
				// Converts base units into the caller's uom. Example: 24 with conversion 12 gives
				// 2. A conversion of 0 yields Infinity or NaN.
				double uomQty = qty/conversion;
				String strUomQty = MyApplication.formatQty(uomQty);

				orderHistories.add(strUomQty + " (" + MyApplication.getDisplayShortDate(docDate)+ ")");
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			closeCursors(c);
		}

		if (!orderHistories.isEmpty()) {
			result = TextUtils.join(", ", orderHistories);
		}
		//-----END Order History------
		
		return result;
	}
	
	public List<Map<String, String>> findStkTransferDtlByHdrId(String hdrId) {
		Cursor c = null;
		Cursor uomCursor = null;
		Cursor locCursor = null;
		// Stays null when the connection fails. After an exception, rows added so far are still
		// returned.
		List<Map<String, String>> list = null;
		
		boolean status = initDbConnection();
		if (status) {
			list = new ArrayList<Map<String, String>>();
			try {
				QueryParams qp = new QueryParams(hdrId);
				String query = "SELECT iu.item_id, iu.uom_id, iu.uom_rate, u.code FROM item_uom iu " +
						"LEFT JOIN uom u on u.id = iu.uom_id " +
						"WHERE iu.item_id IN (SELECT distinct(item_id) FROM stk_transfer_dtl WHERE hdr_id = ? )";
				
				uomCursor = db.rawQuery(query, qp.toParams());
				Map<String, List<UomObject>> uomData = new HashMap<>();
				while (uomCursor.moveToNext()) {
			
					String item_id = uomCursor.getString(0);
					String uomId = uomCursor.getString(1);
					String uomRate = uomCursor.getString(2);
					String uomCode = uomCursor.getString(3);
					List<UomObject> uoms = uomData.get(item_id);

					if (uoms == null) {
						uoms = new ArrayList<UomObject>();
						uomData.put(item_id, uoms);
					}

					UomObject uo = new UomObject(uomId, uomCode, uomRate, "0");
					uoms.add(uo);
				}

				// Every location is cached by id, so each line's from and to codes are looked up
				// without a query per row. An unknown id shows "-".
				query = "SELECT id,code,description FROM location";
				locCursor = db.rawQuery(query, null);
				Map<String, Map<String, String>> locations = new HashMap<>();
				while (locCursor.moveToNext()) {
					Map<String, String> location = new HashMap<>();
					String id = locCursor.getString(0);
					String code = locCursor.getString(1);
					String description = locCursor.getString(2);
					location.put(LocationModel.CONTENT_URI + "/" + "id", id);
					location.put(LocationModel.CONTENT_URI + "/code", code);
					location.put(LocationModel.CONTENT_URI + "/description", description);
					
					locations.put(id, location);
				}
				
				Date now = new Date();
				// Items with no matching cost row report cost 0 rather than null.
				String dbCost= "IFNULL(pcost.cost, 0) AS cost";
				// latest item cost valid as of today, per item base uom
				String costSubQuery = "(SELECT DISTINCT ic1.item_id, ic1.uom_id, ic1.unit_price AS cost FROM item_cost ic1 " +
						"LEFT JOIN item i1 ON i1.id = ic1.item_id " +
						"INNER JOIN (SELECT ic2.item_id AS ic2_item_id, ic2.uom_id AS ic2_uom_id, " +
						"MAX(ic2.valid_to || '_' || ic2.id) AS ic2_id FROM item_cost ic2 " +
						"LEFT JOIN item i2 ON i2.id = ic2.item_id " +
						"WHERE ic2.valid_from <= '"+new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now)+"' AND ic2.uom_id = i2.uom_id " +
						"GROUP BY ic2_item_id, ic2_uom_id ) " +
						"ic2_result ON ic2_result.ic2_item_id = ic1.item_id AND ic2_result.ic2_uom_id = ic1.uom_id " +
						"AND ic2_result.ic2_id = (ic1.valid_to || '_' || ic1.id) WHERE ic1.uom_id = i1.uom_id) AS pcost";

				String query3 = "SELECT d.line_no,d.item_id, d.description, d.qty, d.price, d.uom_qty, d.remark, i.code, i.description, " +
						"i.description1, i.barcode, i.dimension, fr_location_id, to_location_id, " + dbCost + ", u.code, d.uom_rate, d.net_local_amt " +
						"FROM stk_transfer_dtl d " +
						"LEFT JOIN item i ON i.id = d.item_id " +
						"LEFT JOIN uom u ON u.id = d.uom_id " +
						"LEFT JOIN " + costSubQuery + " ON (pcost.item_id = d.`item_id`) " +
						"WHERE d.hdr_id = ? ";

				c = db.rawQuery(query3, qp.toParams());
				while(c.moveToNext()) {
					Map<String, String> data = new ArrayMap<>();

					data.put(StkTransferDtlModel.CONTENT_URI + "/line_no", c.getString(0));
					data.put("item_id", c.getString(1));
					data.put(StkTransferDtlModel.CONTENT_URI + "/description", c.getString(2));
					data.put(StkTransferDtlModel.CONTENT_URI + "/qty", c.getString(3));
					data.put(StkTransferDtlModel.CONTENT_URI + "/price", c.getString(4));
					data.put(StkTransferDtlModel.CONTENT_URI + "/uom_qty", c.getString(5));
					data.put("remark", c.getString(6));

					data.put(ItemModel.CONTENT_URI + "/code", c.getString(7));
					data.put(ItemModel.CONTENT_URI + "/description", c.getString(8));
					data.put(ItemModel.CONTENT_URI + "/description1", c.getString(9));

					data.put(ItemModel.CONTENT_URI + "/barcode", c.getString(10));
					data.put(ItemModel.CONTENT_URI + "/dimension", c.getString(11));

					data.put(StkTransferDtlModel.CONTENT_URI + "/fr_stock_rotation_id", c.getString(12));
					data.put(StkTransferDtlModel.CONTENT_URI + "/to_location_id", c.getString(13));
					data.put(StkTransferDtlModel.CONTENT_URI + "/_cost", c.getString(14));
					data.put(UomModel.CONTENT_URI + "/code", c.getString(15));
					data.put(StkTransferDtlModel.CONTENT_URI + "/uom_rate", c.getString(16));
					data.put(StkTransferDtlModel.CONTENT_URI + "/net_local_amt", c.getString(17));

					Map<String, String> fr_location = locations.get(data.get(StkTransferDtlModel.CONTENT_URI + "/fr_stock_rotation_id"));
					String fr_location_code = "-";
					if (fr_location != null )
						fr_location_code = fr_location.get(LocationModel.CONTENT_URI + "/code");

					data.put(StkTransferDtlModel.CONTENT_URI + "/_fr_location", fr_location_code);

					Map<String, String> to_location = locations.get(data.get(StkTransferDtlModel.CONTENT_URI + "/to_location_id"));
					String to_location_code = "-";
					if (to_location != null )
						to_location_code = to_location.get(LocationModel.CONTENT_URI + "/code");

					data.put(StkTransferDtlModel.CONTENT_URI + "/_to_location", to_location_code);


					List<UomObject> uoms = uomData.get(data.get("item_id"));
					// An item with no item_uom rows shows its raw qty as loose "UNIT".
					if (uoms == null) {
						data.put(StkTransferDtlModel.CONTENT_URI + "/_loose_qty", data.get(StkTransferDtlModel.CONTENT_URI + "/qty"));
						data.put(StkTransferDtlModel.CONTENT_URI + "/_loose_uom", "UNIT");
					} else {
						// split the base qty into the largest (case) and smallest (loose) uom
						UomObject upperUom = null;
						UomObject lowerUom = null;
						// Finds the lowest and highest uom rate. On equal rates the earlier row is
						// kept.
						for(int i = 0;i < uoms.size(); i++){
							lowerUom = (lowerUom == null)? uoms.get(i) : lowerUom;
							upperUom = (upperUom == null)? uoms.get(i) : upperUom;
							UomObject uom = uoms.get(i);
							lowerUom = (uom.uomRate() < lowerUom.uomRate())? uom : lowerUom;
							upperUom = (uom.uomRate() > upperUom.uomRate())? uom : upperUom;
						}
						double uomQty = MyApplication.parseQty(data.get(StkTransferDtlModel.CONTENT_URI + "/qty"));

						// With one rate, or all rates equal, the whole qty is shown in that uom.
						// Example: 24 at rate 12 gives 2.
						if (upperUom.uomRate() == lowerUom.uomRate()) {
							double uomLoose = uomQty / lowerUom.uomRate();

							data.put(StkTransferDtlModel.CONTENT_URI + "/_loose_qty", MyApplication.formatQty(uomLoose));
							data.put(StkTransferDtlModel.CONTENT_URI + "/_loose_uom", lowerUom.getStrUomCode());
						} else {
							// The cast drops the fraction to get whole cases. Example: qty 30 with
							// rates 12 and 1 gives caseQty 2 and looseQty (30 - 24) / 1 = 6.
							double caseQty = (int) (uomQty / upperUom.uomRate());
							double looseQty = (uomQty - (caseQty * upperUom.uomRate()))/lowerUom.uomRate();

							data.put(StkTransferDtlModel.CONTENT_URI + "/_case_qty", MyApplication.formatQty(caseQty));
							data.put(StkTransferDtlModel.CONTENT_URI + "/_case_uom", upperUom.getStrUomCode());
							// The case qty is always written, even when it is 0. The loose part is
							// added only when it is positive.
							if (looseQty > 0){
								data.put(StkTransferDtlModel.CONTENT_URI + "/_loose_qty", MyApplication.formatQty(looseQty));
								data.put(StkTransferDtlModel.CONTENT_URI + "/_loose_uom", lowerUom.getStrUomCode());
							}
						}
					}

					list.add(data);
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			} finally {
				closeCursors(c, uomCursor, locCursor);
			}
		}
		return list;
	}

	/**
	 * Sets the header status to "1" and returns true whatever the update count. Errors are
	 * rethrown after the finally block runs.
	 */
	public boolean voidStockTransfer(Context ctx,String id) throws Exception {
		db = getDbConnection(ctx);
		if (db == null) {
			Toast.makeText(ctx, ctx.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
			return false;
		}
		if(db != null){

			db.beginTransaction();
			try {
				ContentValues cvSC = new ContentValues();
				cvSC.put("status", "1");
				db.update("stk_transfer_hdr", cvSC, "id = ?", new String[] { String.valueOf(id) });
				db.setTransactionSuccessful();
				Log.v("Delete!", "Delete sc");

			} catch(Exception e) {
				e.printStackTrace();
				throw(e);
			} finally {
				// endTransaction commits only if setTransactionSuccessful was reached, otherwise
				// it rolls back. The connection is closed in both cases.
				if(db != null && db.isOpen()){
					db.endTransaction();
					db.close();
				}
			}
		}
		return true;
	}

	/**
	 * Unlike loadOrderHistoryV2, this returns null both when there are no rows and on a query
	 * error.
	 */
	public String loadReturns(Context ctx, String itemId, String customerId, String divisionId, double conversion) {
		db = getDbConnection(ctx);
		if (db == null) {
			MyApplication.showToast(ctx, ctx.getString(R.string.dbConnectionError));
			return null;
		}

		String result = null;

		Cursor c = null;
		StringBuilder sb = new StringBuilder();

		//-----START Returns------
		try {
			String query = "SELECT rh.id as hdr_id, rh.doc_date, SUM(qty * uom_rate) as totalQty FROM rr_cn_dtl rd " +
					"INNER JOIN rr_cn_hdr rh ON rh.id = rd.hdr_id AND rh.status = 4 " +
					"AND customer_id = ? AND rd.item_id = ? " +
					"AND division_id = ? " +
					"GROUP BY rh.id ORDER BY rh.id DESC LIMIT 4";
			c = db.rawQuery(query, new String[] {customerId, itemId, divisionId});

			DecimalFormat format = new DecimalFormat("0.00");
			DecimalFormatSymbols dfs = format.getDecimalFormatSymbols();
			String zeroFraction = Pattern.quote("" + dfs.getDecimalSeparator() + dfs.getZeroDigit() + dfs.getZeroDigit()) + "$";
			while(c.moveToNext()) {
				// Inserts the separator before every entry but the first.
				if (!sb.toString().isEmpty()) {
					sb.append(", ");
				}
				String docDate = c.getString(1);

				// getLong truncates the summed base qty to a whole number before it is divided.
				long qty = c.getLong(2);
				double uomQty = qty/conversion;

				// Trailing ".00" is removed. Example: 18 with conversion 12 gives "1.50", and 24
				// gives "2".
				String strUomQty = format.format(uomQty).replaceAll(zeroFraction, "");

				sb.append(strUomQty).append(" (").append(MyApplication.getDisplayShortDate(docDate)).append(")");
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}


		if (sb.length() > 0) {
			result = sb.toString();
		}

		//-----END Returns------


		return result;
	}


	/**
	 * Report queries over the local database. Each row is a map whose keys are a model's CONTENT_URI
	 * plus "/" plus a column or derived field name.
	 */

    /**
     * Returns null when the connection cannot be opened. The balance for each item and batch is
     * split into case and loose quantities using the item's UOM rates.
     */
    public List<Map<String, String>> loadVanStockBalance(String salesmanId, int sort, boolean displayZero, boolean toLoose) {
        if (!initDbConnection()) {
            return null;
        }

        Map<String, List<UomObject>> uomModels = new HashMap();
        Cursor csr = null;

        Date dt = new Date();
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Gathers every UOM of each item held at this location. Cost is the item_cost unit_price
        // valid on today's date, or 0 when none is valid. Dates compare as yyyy-MM-dd strings.
        String sql = "SELECT iu.item_id, iu.uom_id, iu.uom_rate, u.code, IFNULL(pcost.unit_price, 0) cost FROM item_uom iu " +
                "LEFT JOIN uom u on u.id = iu.uom_id " +
                "LEFT JOIN (SELECT * FROM (SELECT item_id, uom_id, unit_price FROM item_cost WHERE valid_from <= '"+sdFormat.format(dt)+"' AND valid_to >= '"+sdFormat.format(dt)+"' ORDER BY valid_from DESC ) GROUP BY item_id, uom_id )" +
                " AS pcost on pcost.item_id = iu.item_id and iu.uom_id = pcost.uom_id WHERE iu.item_id IN (SELECT distinct(item_id) FROM inventory WHERE location_id = " + salesmanId + ")";

        logQuery(sql, new String[] {});

        // This runs outside the try below, so a failure here reaches the caller instead of being
        // logged.
        csr = db.rawQuery(sql, new String[] {});
        while (csr.moveToNext()) {

            String itemId = csr.getString(0);
            String uomId = csr.getString(1);
            String uomRate = csr.getString(2);
            String code = csr.getString(3);
            String cost = csr.getString(4);
            List<UomObject> models = uomModels.get(itemId);
            if (models == null) {
                models = new ArrayList<UomObject>();
                uomModels.put(itemId, models);
            }
            models.add(new UomObject(uomId, code, uomRate, cost));
        }
        csr.close();

        List<Map<String, String>> map2 = new ArrayList();
        try {
            // Gives one row per item and batch, with total = balance_qty + ob_qty. Unless
            // displayZero is set, totals of zero or less are dropped. A sort of 0 orders by code;
            // any other value orders by description.
            String stockSql = "SELECT i.id, i.code, i.description, i.description1, SUM(balance_qty + ob_qty) AS total_qty, batch_no " +
                    "FROM inventory inv " +
                    "INNER JOIN item i " +
                    "ON i.id = inv.item_id " +
                    "WHERE inv.location_id = " + salesmanId + " " +
                    "GROUP BY inv.item_id, inv.batch_no " +
                    (!displayZero ? " HAVING total_qty > 0" : "") +
                    " ORDER by " + (sort == 0 ? "i.code" : "i.description");
            logQuery(stockSql, new String[] {});

            csr = db.rawQuery(stockSql, new String[] {});
            while (csr.moveToNext()) {
                Map<String, String> row = new HashMap();
                row.put(ItemModel.CONTENT_URI+"/id", csr.getString(0));
                row.put(ItemModel.CONTENT_URI+"/code", csr.getString(1));
                row.put(ItemModel.CONTENT_URI+"/description", csr.getString(2));
                row.put(ItemModel.CONTENT_URI+"/description1", csr.getString(3));
                row.put(InventoryModel.CONTENT_URI+"/balance_qty", csr.getString(4));
                row.put(InventoryModel.CONTENT_URI+"/batch_no", csr.getString(5));

                List<UomObject> models = uomModels.get(row.get(ItemModel.CONTENT_URI+"/id"));
                if (models != null) {
                    UomObject smallUom = null;
                    UomObject largeUom = null;
                    // Picks the lowest and highest uom_rate. On a tie, the first UOM listed is
                    // kept.
                    for (int i=0; i < models.size(); i++) {
                        if (smallUom == null) {
                            smallUom = models.get(i);
                        }

                        if (largeUom == null) {
                            largeUom = models.get(i);
                        }

                        UomObject model = models.get(i);
                        if (model.uomRate() < smallUom.uomRate()) {
                            smallUom = model;
                        }

                        if (model.uomRate() > largeUom.uomRate()) {
                            largeUom = model;
                        }
                    }

                    double bqv = 0;
                    double balQty = 0;
                    // A balance that cannot be parsed counts as 0.
                    try {
                        bqv = MyApplication.parseQty(row.get(InventoryModel.CONTENT_URI+"/"+"balance_qty"));
                        balQty = bqv;
                    }catch(Exception e) {
                        balQty = 0;
                    }

                    // When every UOM has the same rate, the whole balance is shown as loose.
                    if(largeUom.uomRate() == smallUom.uomRate()) {
                        row.put(InventoryModel.CONTENT_URI+"/_loose_qty", MyApplication.formatQty(balQty));
                        row.put(InventoryModel.CONTENT_URI+"/_loose_uom", smallUom.getStrUomCode());
                    } else if(toLoose) {
                        // Example: balance 25 with a smallest rate of 1 gives 25 loose.
                        double looseQty = balQty / smallUom.uomRate();
                        row.put(InventoryModel.CONTENT_URI+"/_loose_qty", MyApplication.formatQty(looseQty));
                        row.put(InventoryModel.CONTENT_URI+"/_loose_uom", smallUom.getStrUomCode());
                    } else {
                        // Example: balance 25, largest rate 12, smallest rate 1 gives 2 cases and
                        // a remainder of 1, so 1 loose. Loose keys are left out when the remainder
                        // is 0.
                        int caseQty = (int) (balQty / largeUom.uomRate());
                        double remainder = Double.parseDouble(String.valueOf(balQty)) % largeUom.uomRate();
                        double looseQty = remainder / smallUom.uomRate();
                        row.put(InventoryModel.CONTENT_URI+"/_case_qty", MyApplication.formatQty(caseQty));
                        row.put(InventoryModel.CONTENT_URI+"/_case_uom", largeUom.getStrUomCode());
                        if(looseQty != 0) {
                            row.put(InventoryModel.CONTENT_URI+"/_loose_qty", MyApplication.formatQty(looseQty));
                            row.put(InventoryModel.CONTENT_URI+"/_loose_uom", smallUom.getStrUomCode());
                        }
                    }

                    // The unit quantity is always the raw balance in the smallest UOM, whatever
                    // the mode.
                    row.put(InventoryModel.CONTENT_URI+"/_unit_qty", MyApplication.formatQty(balQty));
                    row.put(InventoryModel.CONTENT_URI+"/_unit_uom", smallUom.getStrUomCode());

                    // Cost and its rate are both taken from the smallest UOM.
                    row.put(InventoryModel.CONTENT_URI+"/_cost", smallUom.getStrUnitPrice());
                    row.put(InventoryModel.CONTENT_URI+"/_cost_rate", smallUom.getStrUomRate());
                }
                else{
                    // Items with no UOM rows show the raw balance as both loose and unit, labelled
                    // "UNIT", with no case or cost keys.
                    row.put(InventoryModel.CONTENT_URI+"/_loose_qty", row.get(InventoryModel.CONTENT_URI+"/balance_qty"));
                    row.put(InventoryModel.CONTENT_URI+"/_loose_uom", "UNIT");
                    row.put(InventoryModel.CONTENT_URI+"/_unit_qty", row.get(InventoryModel.CONTENT_URI+"/balance_qty"));
                    row.put(InventoryModel.CONTENT_URI+"/_unit_uom", "UNIT");
                }
                map2.add(row);
            }

        }catch (Exception e) {
            // Logs the error and returns the rows collected so far.
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (csr != null && !csr.isClosed()) { csr.close(); };
        }

        return map2;
    }

    /**
     * Sums invoice lines per document date and item. The OR clause lets a doc_date match either as
     * a timestamp within the day bounds or as a bare date.
     */
    public List<Map<String, String>> findInvoicesByItem(String dateStart, String dateEnd, String divisionId) {
        List<String> whereClause = new ArrayList<String>();
        whereClause.add("h.salesman_id = ?");
        whereClause.add("h.status = ?");
        whereClause.add("h.order_type = ?");
        whereClause.add("((h.doc_date >= ? AND h.doc_date <= ?) OR (h.doc_date >= ? AND h.doc_date <= ? ))");
        // Parameters must follow the order of the placeholders. The division value is appended
        // last, matching its clause appended last. Both queries below reuse these same parameters.
        QueryParams queryParams = new QueryParams(MyApplication.USER_ID, "4", "v", dateStart+" 00:00:00", dateEnd+" 23:59:59", dateStart, dateEnd);
        // ALL_DIVISION_ID skips the division filter.
        if (!MyApplication.ALL_DIVISION_ID.equals(divisionId)) {
            whereClause.add("h.division_id = ?");
            queryParams.addParam(divisionId);
        }

        // Loads UOMs only for items that appear in matching invoices. Cost is fixed at "0" because
        // it is not used here.
        String uomSql =  "SELECT iu.item_id, iu.uom_id, iu.uom_rate, u.code FROM item_uom iu" +
                " LEFT JOIN uom u on u.id = iu.uom_id WHERE iu.item_id IN (SELECT distinct(item_id) FROM do_inv_hdr h LEFT JOIN do_inv_dtl d ON h.id = d.hdr_id " +
                (whereClause.isEmpty() ? "" : "WHERE " + TextUtils.join(" AND  ", whereClause) + " ") +  ")";
        HashMap<String, List<UomObject>> uomModels = new HashMap();
        queryForExecute(uomSql, queryParams.toParams(), (csr) -> {
            String itemId = csr.getString(0);
            String uomId = csr.getString(1);
            String uomRate = csr.getString(2);
            String code = csr.getString(3);

            List<UomObject> models = uomModels.get(itemId);
            if (models == null) {
                models = new ArrayList<>();
                uomModels.put(itemId, models);
            }
            models.add(new UomObject(uomId, code, uomRate,  "0"));
        });


        // qty is summed in base units (qty * uom_rate), so lines entered in different UOMs add up.
        String sql = "SELECT h.doc_date," +
                "i.code,i.description, SUM(d.order_local_amt) AS order_amt," +
                "SUM(d.disc_local_amt) AS disc_amt, SUM(d.tax_local_amt) AS tax_amt, " +
                "SUM(d.net_local_amt) AS net_amt," +
                "SUM(d.qty * d.uom_rate) as qty, i.id" +
                " FROM do_inv_dtl d " +
                "LEFT JOIN do_inv_hdr h ON h.id = d.hdr_id " +
                "LEFT JOIN item i ON i.id = d.item_id " +
                (whereClause.isEmpty() ? "" : "WHERE " + TextUtils.join(" AND  ", whereClause) + " ") +
                "GROUP BY h.doc_date,d.item_id ORDER BY i.code";

        return queryForModels(sql, queryParams.toParams(), (csr) -> {
            Map<String, String> row = new ArrayMap<>();
            row.put(DoInvHdrModel.CONTENT_URI + "/doc_date", csr.getString(0));
            row.put(ItemModel.CONTENT_URI+"/code", csr.getString(1));
            row.put(ItemModel.CONTENT_URI+"/description", csr.getString(2));
            row.put(DoInvDtlModel.CONTENT_URI+"/_sum_order_amt", csr.getString(3));
            row.put(DoInvDtlModel.CONTENT_URI+"/_sum_disc_amt", csr.getString(4));
            row.put(DoInvDtlModel.CONTENT_URI+"/_sum_tax_amt", csr.getString(5));
            row.put(DoInvDtlModel.CONTENT_URI+"/_sum_net_amt", csr.getString(6));
            double qty = csr.getDouble(7);
            row.put(DoInvDtlModel.CONTENT_URI+"/_sum_qty", MyApplication.formatQty(qty));
            row.put(ItemModel.CONTENT_URI+"/id", csr.getString(8));

            List<UomObject> models = uomModels.get(row.get(ItemModel.CONTENT_URI+"/id"));
            if (models != null) {
                UomObject smallUom = null;
                UomObject largeUom = null;
                int i=0;

                // In this loop largeUom ends up with the lowest rate and smallUom with the
                // highest.
                for (; i < models.size(); i++) {
                    if (largeUom == null) {
                        largeUom = models.get(i);
                    }

                    if (smallUom == null) {
                        smallUom = models.get(i);
                    }

                    UomObject model = models.get(i);
                    if (model.uomRate() < largeUom.uomRate()) {
                        largeUom = model;
                    }

                    if (model.uomRate() > smallUom.uomRate()) {
                        smallUom = model;
                    }
                }

                // When all rates are equal, the base quantity is shown unchanged.
                if(smallUom.uomRate() == largeUom.uomRate()) {
                    row.put(DoInvDtlModel.CONTENT_URI+"/_qty", MyApplication.formatQty(qty));
                    row.put(DoInvDtlModel.CONTENT_URI+"/_uom", largeUom.getStrUomCode());
                    row.put(DoInvDtlModel.CONTENT_URI+"/_fixed_qty", MyApplication.formatQty(qty));
                    row.put(DoInvDtlModel.CONTENT_URI+"/_fixed_uom", largeUom.getStrUomCode());
                } else {
                    // Example: qty 30 with a highest rate of 12 gives _qty 2.5. The remainder of 6
                    // moves the fixed quantity to the lowest-rate UOM, 30 / 1 = 30. With qty 24
                    // the remainder is 0, so the fixed quantity stays at 2 in the highest-rate
                    // UOM.
                    double caseQty = qty / smallUom.uomRate();
                    double remainder = Double.parseDouble(String.valueOf(qty)) % smallUom.uomRate();
                    row.put(DoInvDtlModel.CONTENT_URI+"/_qty", String.valueOf(MyApplication.displayCurrencyDecimalPlace(caseQty, true)));
                    row.put(DoInvDtlModel.CONTENT_URI+"/_uom", smallUom.getStrUomCode());
                    if(remainder > 0) {
                        caseQty = Double.parseDouble(String.valueOf(qty)) / largeUom.uomRate();
                        smallUom = largeUom;
                    }
                    row.put(DoInvDtlModel.CONTENT_URI+"/_fixed_qty", String.valueOf(MyApplication.displayCurrencyDecimalPlace(caseQty, true)));
                    row.put(DoInvDtlModel.CONTENT_URI+"/_fixed_uom", smallUom.getStrUomCode());

                }
            }

                // Items with no UOM rows carry only _sum_qty, with no _qty or _uom keys.
                return row;
        });
    }

    /**
     * Lists invoice headers. Comparing DATE(doc_date) makes both bare-date bounds inclusive. No
     * status filter is applied, so voided documents are included.
     */
    public List<Map<String, String>> findInvoicesByDoc(String dateStart, String dateEnd, String divisionId) {
        List<String> whereClause = new ArrayList<String>();
        whereClause.add("h.salesman_id = ?");
        whereClause.add("h.order_type = ?");
        whereClause.add("DATE(h.doc_date) >= ? AND DATE(h.doc_date) <= ?");

        // Parameter order follows the placeholders: salesman, order type, start, end, then the
        // optional division.
        QueryParams queryParams = new QueryParams(MyApplication.USER_ID, "v", dateStart, dateEnd);
        if (!MyApplication.ALL_DIVISION_ID.equals(divisionId)) {
            whereClause.add("h.division_id = ?");
            queryParams.addParam(divisionId);
        }

        String sql = "SELECT inv_code," +
                "doc_date," +
                "c.code,c.company_name, c.company_name_01, order_local_amt," +
                "disc_local_amt,tax_local_amt,net_local_amt,"+
                "term_code,term_day,status,sales_type"+
                " FROM do_inv_hdr h " +
                "INNER JOIN customer c ON c.id = h.customer_id " +
                (whereClause.isEmpty() ? "" : "WHERE " + TextUtils.join(" AND ", whereClause) + " ") +
                "ORDER BY DATE(h.doc_date), h.inv_code";

        return queryForModels(sql, queryParams.toParams(), (csr) -> {
            Map<String, String> row = new ArrayMap<>();
            row.put(DoInvHdrModel.CONTENT_URI+"/inv_code", csr.getString(0));
            row.put(DoInvHdrModel.CONTENT_URI+"/doc_date", csr.getString(1));
            row.put(CustomerModel.CONTENT_URI+"/code", csr.getString(2));
            row.put(CustomerModel.CONTENT_URI+"/company_name", csr.getString(3));
            row.put(CustomerModel.CONTENT_URI+"/company_name_01", csr.getString(4));
            row.put(DoInvHdrModel.CONTENT_URI+"/order_local_amt", csr.getString(5));
            row.put(DoInvHdrModel.CONTENT_URI+"/disc_local_amt", csr.getString(6));
            row.put(DoInvHdrModel.CONTENT_URI+"/tax_local_amt", csr.getString(7));
            row.put(DoInvHdrModel.CONTENT_URI+"/net_local_amt", csr.getString(8));
            row.put(DoInvHdrModel.CONTENT_URI+"/term_code", csr.getString(9));
            row.put(DoInvHdrModel.CONTENT_URI+"/term_day", csr.getString(10));
            // Status "1" is shown as VOID with all amounts zeroed. Any other status is shown as
            // COMPLETED.
            if(csr.getString(11).equals("1")){
                row.put(DoInvHdrModel.CONTENT_URI+"/status", "VOID");
                row.put(DoInvHdrModel.CONTENT_URI+"/order_local_amt", "0.00");
                row.put(DoInvHdrModel.CONTENT_URI+"/disc_local_amt", "0.00");
                row.put(DoInvHdrModel.CONTENT_URI+"/tax_local_amt", "0.00");
                row.put(DoInvHdrModel.CONTENT_URI+"/net_local_amt", "0.00");
            }else {
                row.put(DoInvHdrModel.CONTENT_URI + "/status", "COMPLETED");
            }
            row.put(DoInvHdrModel.CONTENT_URI+"/sales_type", csr.getString(12));

            return row;
        });
    }

    /**
     * Lists headers with order type 'm' whose inv_code is null or '-'. Returns null when the
     * connection cannot be opened.
     */
    public List<Map<String, String>> loadVanDOListingByDocument(String dateStart, String dateEnd) {
        if (!initDbConnection(context)) {
            return null;
        }

        Cursor csr = null;

        List<Map<String, String>> map2 = new ArrayList();
        try {
            String sql = "SELECT do_code,doc_date," +
                    "c.code, c.company_name, c.company_name_01, " +
                    "order_local_amt, disc_local_amt, tax_local_amt, " +
                    "net_local_amt, term_code, term_day, " +
                    "status, sales_type" +
                    " FROM do_inv_hdr h INNER JOIN customer c ON c.id = h.customer_id " +
                    "WHERE h.salesman_id = " + MyApplication.USER_ID + " " +
                    "AND h.order_type = 'm' " +
                    "AND ((h.doc_date >= ? AND h.doc_date <= ?) " +
                    "OR (h.doc_date >= ? " +
                    "AND h.doc_date <= ?)) " +
                    "AND ifnull(h.inv_code, '-') = '-'" +
                    "ORDER BY h.doc_date, h.do_code";
            // Day-bound timestamps come first, then bare dates, matching the two ranges in the OR
            // clause.
            String[] args = new String[] {dateStart + " 00:00:00", dateEnd + " 23:59:59", dateStart, dateEnd};

            logQuery(sql, args);

            csr = db.rawQuery(sql, args);

            while (csr.moveToNext()) {
                Map<String, String> row = new ArrayMap<>();
                row.put(DoInvHdrModel.CONTENT_URI + "/do_code", csr.getString(0));
                row.put(DoInvHdrModel.CONTENT_URI + "/doc_date", csr.getString(1));
                row.put(CustomerModel.CONTENT_URI + "/code", csr.getString(2));
                row.put(CustomerModel.CONTENT_URI + "/company_name", csr.getString(3));
                row.put(CustomerModel.CONTENT_URI + "/company_name_01", csr.getString(4));
                row.put(DoInvHdrModel.CONTENT_URI + "/order_local_amt", csr.getString(5));
                row.put(DoInvHdrModel.CONTENT_URI + "/disc_local_amt", csr.getString(6));
                row.put(DoInvHdrModel.CONTENT_URI + "/tax_local_amt", csr.getString(7));
                row.put(DoInvHdrModel.CONTENT_URI + "/net_local_amt", csr.getString(8));
                row.put(DoInvHdrModel.CONTENT_URI + "/term_code", csr.getString(9));
                row.put(DoInvHdrModel.CONTENT_URI + "/term_day", csr.getString(10));
                String status = csr.getString(11);
                row.put(DoInvHdrModel.CONTENT_URI + "/sales_type", csr.getString(12));
                // Same rule as the invoice listing: "1" means VOID with zeroed amounts.
                if (status.equals("1")) {
                    row.put(DoInvHdrModel.CONTENT_URI + "/status", "VOID");
                    row.put(DoInvHdrModel.CONTENT_URI + "/order_local_amt", "0.00");
                    row.put(DoInvHdrModel.CONTENT_URI + "/disc_local_amt", "0.00");
                    row.put(DoInvHdrModel.CONTENT_URI + "/tax_local_amt", "0.00");
                    row.put(DoInvHdrModel.CONTENT_URI + "/net_local_amt", "0.00");
                } else {
                    row.put(DoInvHdrModel.CONTENT_URI + "/status", "COMPLETED");
                }
                map2.add(row);
            }
        } catch (Exception e) {
            // Logs the error and returns the rows collected so far.
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (csr != null && !csr.isClosed()) { csr.close(); };
        }

        return map2;
    }


	/**
	 * Report queries over the local database. Each row comes back as a map keyed by a model's
	 * CONTENT_URI plus "/" plus a column name, so columns with the same name from different tables
	 * keep separate keys.
	 */

    public List<Map<String, String>> loadVanDOListingByItem(String fromDate, String toDate) {
        if (!initDbConnection()) return null;

        String[] dateArgs = getDateRangeArgs(fromDate, toDate);
        // Loads every unit of measure for items that appear on matching documents, so the main
        // query can show its totals in each item's largest unit. The filter repeats the status,
        // order type, date range and empty inv_code conditions, but not the salesman.
        String uomSql = "SELECT iu.item_id,iu.uom_id,iu.uom_rate,u.code FROM item_uom iu LEFT JOIN uom u on u.id = iu.uom_id WHERE iu.item_id IN (SELECT distinct(item_id) FROM do_inv_dtl d INNER JOIN do_inv_hdr h WHERE h.status = 4 AND h.order_type = 'm' AND ((h.doc_date >= ? AND h.doc_date <= ?) OR (h.doc_date >= ? AND h.doc_date <= ? )) AND ifnull(h.inv_code, '') = '' )";
        Cursor cursor = db.rawQuery(uomSql, dateArgs);
        int count = cursor.getCount();
        cursor.moveToFirst();
        Map<String, List<UomObject>> uomsMap = new HashMap<>();
        for (int i = 0; i < count; i++) {
            String itemId = cursor.getString(0);
            String uomId = cursor.getString(1);
            String rate = cursor.getString(2);
            String code = cursor.getString(3);

            List<UomObject> uoms = uomsMap.get(itemId);
            if (uoms == null) {
                uoms = new ArrayList<>();
                uomsMap.put(itemId, uoms);
            }

            uoms.add(new UomObject(uomId, code, rate, "0"));

            cursor.moveToNext();
        }

        List<Map<String, String>> rows = new ArrayList<>();
        try {
            // qty is summed in base units (qty times uom_rate). There is one row per document date
            // and item, ordered by item code.
            String sql = "SELECT h.doc_date, i.code, i.description, SUM(d.order_local_amt) AS order_amt,SUM(d.disc_local_amt) AS disc_amt, SUM(d.tax_local_amt) AS tax_amt, SUM(d.net_local_amt) AS net_amt,SUM(d.qty * d.uom_rate) as qty, i.id FROM do_inv_dtl d INNER JOIN do_inv_hdr h ON h.id = d.hdr_id INNER JOIN item i ON i.id = d.item_id WHERE h.salesman_id = " + MyApplication.USER_ID + " AND h.status = 4 AND h.order_type = 'm' AND ((h.doc_date >= ? AND h.doc_date <= ?) OR (h.doc_date >= ? AND h.doc_date <= ? )) AND ifnull(h.inv_code, '') = '' GROUP BY h.doc_date,d.item_id ORDER BY i.code";
            cursor = db.rawQuery(sql, dateArgs);
            count = cursor.getCount();

            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                Map<String, String> map = new HashMap<>();
                map.put(DoInvHdrModel.CONTENT_URI + "/doc_date", cursor.getString(0));
                map.put(ItemModel.CONTENT_URI + "/code", cursor.getString(1));
                map.put(ItemModel.CONTENT_URI + "/description", cursor.getString(2));

                map.put(DoInvDtlModel.CONTENT_URI + "/_sum_order_amt", cursor.getString(3));
                map.put(DoInvDtlModel.CONTENT_URI + "/_sum_disc_amt", cursor.getString(4));
                map.put(DoInvDtlModel.CONTENT_URI + "/_sum_tax_amt", cursor.getString(5));
                map.put(DoInvDtlModel.CONTENT_URI + "/_sum_net_amt", cursor.getString(6));

                map.put(DoInvDtlModel.CONTENT_URI + "/_sum_qty", cursor.getString(7));
                double qty = cursor.getDouble(7);
                map.put(ItemModel.CONTENT_URI + "/id", cursor.getString(8));

                // Items with no item_uom rows get no _qty or _uom entry.
                List<UomObject> uoms = uomsMap.get(map.get(ItemModel.CONTENT_URI + "/id"));
                UomObject maxUom  = null;
                if (uoms != null) {
                    UomObject minUom = null;
                    // Find the smallest and largest UOM of the item
                    for (int j = 0; j < uoms.size(); j++) {
                        // The first unit seeds both extremes. Because the comparisons are strict,
                        // the earliest unit wins when rates tie.
                        if (minUom == null) {
                            minUom = uoms.get(j);
                        }
                        if (maxUom == null) {
                            maxUom = uoms.get(j);
                        }

                        UomObject uomTemp = uoms.get(j);
                        if (uomTemp.uomRate() < minUom.uomRate()) {
                            minUom = uomTemp;
                        }
                        if (uomTemp.uomRate() > maxUom.uomRate()){
                            maxUom = uomTemp;
                        }
                    }
                    // When every unit has the same rate, the base quantity is shown as it is, with
                    // that unit's code.
                    if (maxUom.uomRate() == minUom.uomRate()) {
                        map.put(DoInvDtlModel.CONTENT_URI + "/_qty", String.valueOf(qty));
                        map.put(DoInvDtlModel.CONTENT_URI + "/_uom", minUom.getStrUomCode());
                    } else {
                        // Otherwise the total is shown in the largest unit. For example, 30 base
                        // units with rates 1 and 12 gives 2.5, labelled with the code of the
                        // rate-12 unit.
                        double tempQty = qty / maxUom.uomRate();
                        double tempRem = qty % maxUom.uomRate();

                        map.put(DoInvDtlModel.CONTENT_URI + "/_qty", MyApplication.formatQty(tempQty));
                        map.put(DoInvDtlModel.CONTENT_URI + "/_uom", maxUom.getStrUomCode());

                        // A remainder recomputes the same quotient as above, so _qty and _uom come
                        // out the same either way.
                        if (tempRem > 0) {
                            tempRem = qty / maxUom.uomRate();
                            map.put(DoInvDtlModel.CONTENT_URI + "/_qty", MyApplication.formatQty(MyApplication.formatQty(tempRem)));
                            map.put(DoInvDtlModel.CONTENT_URI + "/_uom", maxUom.getStrUomCode());
                        }
                    }
                }

                cursor.moveToNext();
                rows.add(map);
            }
            return rows;
        } catch (Exception e) {
            // On failure the rows built so far are returned.
            Log.e(TAG, e.getMessage(), e);
        }
        return rows;
    }

    /**
     * Returns null only when the connection cannot be opened. A query failure is logged and
     * returns the rows read before it.
     */
    public List<Map<String, String>> loadCollection(String fromDate, String toDate, boolean isMobledi, boolean byDate, String divisionId) {
        if (!initDbConnection()) return null;

        Cursor cursor = null;
        List<Map<String, String>> rows = new ArrayList<>();
        try {
            String sql = getCollectionSql(fromDate, toDate, isMobledi, byDate, divisionId);
            String[] args = getCollectionArgs(fromDate, toDate, isMobledi, byDate, divisionId);
            logQuery(sql, args);
            cursor = db.rawQuery(sql, args);
            while(cursor.moveToNext()) {
                Map<String, String> map = new ArrayMap<>();
                // Columns are read by position and must match both SQL shapes in getCollectionSql.
                // Column 8 is net_payment_amt, exposed under the payment_local_amt key. Column 11
                // is never read.
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/doc_code", cursor.getString(0));
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/doc_date", cursor.getString(1));
                map.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(2));
                map.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(3));
                
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/payment_type", cursor.getString(4));
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_date", cursor.getString(5));
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_no", cursor.getString(6));
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/remark", cursor.getString(7));
                
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/payment_local_amt", cursor.getString(8));
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/userdate_01", cursor.getString(9));
                map.put(DebtorPaymentHdrModel.CONTENT_URI + "/is_printed", cursor.getString(10));

                rows.add(map);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return rows;
    }

    private String getCollectionSql(String fromDate, String toDate, boolean isMobledi , boolean byDate, String divisionId ) {
        boolean isAllDiv = false;
        if (divisionId != null) {
            isAllDiv = divisionId.equals(MyApplication.ALL_DIVISION_ID);
        }
        // loadCollection reads these columns by position, so both sides of the union must keep the
        // same count and order. UNION also drops rows that are identical on both sides.
        if (isMobledi && byDate) {
            // Unsynced receipts by document date, synced ones by userdate_01
            return "SELECT * FROM ( " +
                    "SELECT doc_code, doc_date, c.code, c.company_name, payment_type, h.cheque_date, h.cheque_no, h.remark, net_payment_amt, userdate_01, is_printed, h.division_id " +
                    "FROM debtor_payment_hdr h " +
                    "INNER JOIN customer c ON c.id = h.customer_id " +
                    "LEFT JOIN mobile_sync ms ON ms.doc_id = h.id AND ms.doc_type = 'RE' " +
                    "WHERE h.salesman_id = " + MyApplication.USER_ID + " AND ms.id IS NULL AND " +
                    "((h.doc_date >= ? AND h.doc_date <= ?) OR " +
                    "(h.doc_date >= ? AND h.doc_date <= ?)) " +
                    "UNION " +
                    "SELECT doc_code, userdate_01, c.code, c.company_name, payment_type, h.cheque_date, h.cheque_no, h.remark, net_payment_amt, userdate_01, is_printed, status " +
                    "FROM debtor_payment_hdr h " +
                    "INNER JOIN customer c ON c.id = h.customer_id " +
                    "LEFT JOIN mobile_sync ms ON ms.doc_id = h.id AND ms.doc_type = 'RE' " +
                    "WHERE h.salesman_id = " + MyApplication.USER_ID + " " + (isAllDiv ? " " : "AND h.division_id = ? ") +
                    "AND ms.id IS NOT NULL AND " +
                    "((h.userdate_01 >= ? AND h.userdate_01 <= ?) OR " +
                    "(h.userdate_01 >= ? AND h.userdate_01 <= ?)) " +
                    ") " +
                    "ORDER BY doc_code, payment_type";
        } else {
            // Same column order as the union query. byDate picks whether the range applies to
            // doc_date or userdate_01, and the division placeholder comes before the dates.
            return "SELECT doc_code, doc_date, c.code, c.company_name, payment_type, h.cheque_date, h.cheque_no, h.remark, net_payment_amt, userdate_01, is_printed, h.division_id FROM debtor_payment_hdr h INNER JOIN customer c ON c.id = h.customer_id WHERE h.salesman_id = " + MyApplication.USER_ID + " " + (isAllDiv ? " " : "AND h.division_id = ? ") + "AND ((h." + (byDate?"doc_date":"userdate_01") + " >= ? AND h." + (byDate?"doc_date":"userdate_01") + " <= ?) OR (h." + (byDate?"doc_date":"userdate_01") + " >= ? AND h." + (byDate?"doc_date":"userdate_01") + " <= ?)) ORDER BY h.doc_code, h.payment_type";
        }
    }

    private String[] getCollectionArgs(String fromDate, String toDate, boolean isMobledi, boolean byDate, String divisionId) {
        // A null divisionId does not count as all divisions, so it is still added as a bind value.
        boolean isAllDiv = divisionId != null && divisionId.equals(MyApplication.ALL_DIVISION_ID);
        String[] dateArgs = getDateRangeArgs(fromDate, toDate);
        List<String> args = new ArrayList<>();
        if (isMobledi && byDate) {
            // The order must follow the placeholders in getCollectionSql. The unsynced half of the
            // union binds only the four dates. The synced half then binds the division, when one
            // is filtered, and its own four dates.
            args.addAll(Arrays.asList(dateArgs));
        }
        if (!isAllDiv) {
            args.add(divisionId);
        }
        args.addAll(Arrays.asList(dateArgs));
        return args.toArray(new String[0]);
    }

    private String[] getDateRangeArgs(String fromDate, String toDate) {
        // Four bind values for the date filters. The first pair brackets values stored with a time
        // part and the second pair matches plain date strings. Every query lists its two ranges in
        // this same order. From "A" and "B" it yields "A 00:00:00", "B 23:59:59", "A", "B".
        return new String[] { fromDate + " 00:00:00", toDate + " 23:59:59", fromDate, toDate };
    }


    public List<Map<String, String>> loadCreditNote(String fromDateStr, String toDateStr, String divisionId) {
        if (!initDbConnection(context)) return null;

        List<Map<String, String>> rows = new ArrayList<>();
        
        boolean isAllDiv = false;
        if (divisionId != null) {
            isAllDiv = divisionId.equals(MyApplication.ALL_DIVISION_ID);
        }
        
        Cursor cursor = null;
        try {
            // Here the division placeholder follows the four dates, so argList appends divisionId
            // last.
            String sql = "SELECT cn_code,doc_date,c.code, c.company_name, c.company_name_01, order_local_amt,disc_local_amt,tax_local_amt,net_local_amt,term_code,term_day,status FROM rr_cn_hdr h INNER JOIN customer c ON c.id = h.customer_id WHERE h.salesman_id = " + MyApplication.USER_ID + " AND ((h.doc_date >= ? AND h.doc_date <= ?) OR (h.doc_date >= ? AND h.doc_date <= ? )) " + (isAllDiv ? " " : "AND h.division_id = ? ") + "ORDER BY h.doc_date, h.cn_code";
            List<String> argList = new ArrayList<>(Arrays.asList(getDateRangeArgs(fromDateStr, toDateStr)));
            if (!isAllDiv) {
                argList.add(divisionId);
            }
            String[] args = argList.toArray(new String[0]);
            logQuery(sql, args);
            cursor = db.rawQuery(sql, args);
            while(cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                row.put(RrCnHdrModel.CONTENT_URI + "/cn_code", cursor.getString(0));
                row.put(RrCnHdrModel.CONTENT_URI + "/doc_date", cursor.getString(1));
                row.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(2));
                row.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(3));
                row.put(CustomerModel.CONTENT_URI + "/company_name_01", cursor.getString(4));
                row.put(RrCnHdrModel.CONTENT_URI + "/order_local_amt", cursor.getString(5));
                row.put(RrCnHdrModel.CONTENT_URI + "/disc_local_amt", cursor.getString(6));
                row.put(RrCnHdrModel.CONTENT_URI + "/tax_local_amt", cursor.getString(7));
                row.put(RrCnHdrModel.CONTENT_URI + "/net_local_amt", cursor.getString(8));
                row.put(RrCnHdrModel.CONTENT_URI + "/term_code", cursor.getString(9));
                row.put(RrCnHdrModel.CONTENT_URI + "/term_day", cursor.getString(10));
                String status = cursor.getString(11);
                // Status "1" marks a voided credit note, whose amounts are reported as 0.00. Any
                // other status, including null, is reported as COMPLETED.
                if(status != null && status.equals("1")){
                    row.put(RrCnHdrModel.CONTENT_URI + "/status", "VOID");
                    row.put(RrCnHdrModel.CONTENT_URI + "/order_local_amt", "0.00");
                    row.put(RrCnHdrModel.CONTENT_URI + "/disc_local_amt", "0.00");
                    row.put(RrCnHdrModel.CONTENT_URI + "/tax_local_amt", "0.00");
                    row.put(RrCnHdrModel.CONTENT_URI + "/net_local_amt", "0.00");
                } else {
                    row.put(RrCnHdrModel.CONTENT_URI + "/status", "COMPLETED");
                }

                rows.add(row);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return rows;
    }

    public Map<String, String> loadDebtorPaymentHdrByHdrId(String hdrId) {
        // The getString indexes below must stay in step with this SELECT list of 53 columns,
        // numbered 0 to 52. The LEFT JOINs keep the payment row when the customer, category,
        // company, division, salesman or currency row is missing, and leave those entries null.
        String sql = "SELECT d.doc_code, d.doc_date, d.payment_type, d.cheque_no, d.bank_charge_amt," +
                "d.payment_amt, d.remark," +
                "user_field_01, d.user_field_02, d.user_field_03, " +
                "d.cheque_date, d.userdate_01, d.division_id, " +
                "c.company_name, c.company_name_01, c.code, c.ref_code, c.gst_reg_no," +
                "com.company_name, com.company_name_01, com.registration_no," +
                "com.address_01, com.address_02," +
                "com.address_03, com.address_04," +
                "com.phone_01,com.phone_02, " +
                "com.fax_01,com.fax_02, " +
                "com.remark, com.gst_reg_no, " +
                "com.tin_no, com.sst_no, com.new_ssm_no, " +
                "div.code, div.description, div.remark, div.userfield_01, " +
                "cur.code, cur.description," +
                "up.phone, up.firstname, up.lastname, " +
                "c.address_01, c.address_02, c.address_03, c.address_04, " +
                "c.useryesno_01, d.is_printed, cc.code, cc.description, d.ref_no_01, d.ref_no_02 " +
                "FROM debtor_payment_hdr d " +
                "LEFT JOIN customer c ON c.id = d.customer_id " +
                "LEFT JOIN customer_category cc ON cc.id = c.category_id " +
                "LEFT JOIN company com ON com.id = d.company_id " +
                "LEFT JOIN division div ON div.id = d.division_id " +
                "LEFT JOIN user_profiles up ON up.id = d.salesman_id " +
                "LEFT JOIN currency cur ON cur.id = d.currency_id " +
                "WHERE d.id = ? ";
        return queryForMap(sql, new QueryParams(hdrId).toParams(), cursor -> {
            Map<String, String> map = new ArrayMap<>();
            
            // Several joined tables share column names such as company_name, code, remark and
            // gst_reg_no. The model URI prefix keeps their keys apart.
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/doc_code", cursor.getString(0));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/doc_date", cursor.getString(1));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/payment_type", cursor.getString(2));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_no", cursor.getString(3));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/bank_charge_amt", cursor.getString(4));

            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/payment_amt", cursor.getString(5));

            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/remark", cursor.getString(6));

            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/user_field_01", cursor.getString(7));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/user_field_02", cursor.getString(8));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/user_field_03", cursor.getString(9));
            
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/cheque_date", cursor.getString(10));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/userdate_01", cursor.getString(11));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/division_id", cursor.getString(12));

            map.put(CustomerModel.CONTENT_URI + "/company_name", cursor.getString(13));
            map.put(CustomerModel.CONTENT_URI + "/company_name_01", cursor.getString(14));
            map.put(CustomerModel.CONTENT_URI + "/code", cursor.getString(15));
            map.put(CustomerModel.CONTENT_URI + "/ref_code", cursor.getString(16));

            map.put(CustomerModel.CONTENT_URI + "/gst_reg_no", cursor.getString(17));

            map.put(CompanyModel.CONTENT_URI + "/company_name", cursor.getString(18));
            map.put(CompanyModel.CONTENT_URI + "/company_name_01", cursor.getString(19));
            map.put(CompanyModel.CONTENT_URI + "/registration_no", cursor.getString(20));
            map.put(CompanyModel.CONTENT_URI + "/address_01", cursor.getString(21));
            map.put(CompanyModel.CONTENT_URI + "/address_02", cursor.getString(22));
            map.put(CompanyModel.CONTENT_URI + "/address_03", cursor.getString(23));
            map.put(CompanyModel.CONTENT_URI + "/address_04", cursor.getString(24));
            map.put(CompanyModel.CONTENT_URI + "/phone_01", cursor.getString(25));
            map.put(CompanyModel.CONTENT_URI + "/phone_02", cursor.getString(26));
            map.put(CompanyModel.CONTENT_URI + "/fax_01", cursor.getString(27));
            map.put(CompanyModel.CONTENT_URI + "/fax_02", cursor.getString(28));
            map.put(CompanyModel.CONTENT_URI + "/remark", cursor.getString(29));
            map.put(CompanyModel.CONTENT_URI + "/gst_reg_no", cursor.getString(30));
            map.put(CompanyModel.CONTENT_URI + "/tin_no", cursor.getString(31));
            map.put(CompanyModel.CONTENT_URI + "/sst_no", cursor.getString(32));
            map.put(CompanyModel.CONTENT_URI + "/new_ssm_no", cursor.getString(33));

            map.put(DivisionModel.CONTENT_URI + "/code", cursor.getString(34));
            map.put(DivisionModel.CONTENT_URI + "/description", cursor.getString(35));
            map.put(DivisionModel.CONTENT_URI + "/remark", cursor.getString(36));
            map.put(DivisionModel.CONTENT_URI + "/userfield_01", cursor.getString(37));

            map.put(CurrencyModel.CONTENT_URI + "/code", cursor.getString(38));
            map.put(CurrencyModel.CONTENT_URI + "/description", cursor.getString(39));

            map.put(UserProfilesModel.CONTENT_URI + "/phone", cursor.getString(40));
            map.put(UserProfilesModel.CONTENT_URI + "/firstname", cursor.getString(41));
            map.put(UserProfilesModel.CONTENT_URI + "/lastname", cursor.getString(42));

            map.put(CustomerModel.CONTENT_URI + "/address_01", cursor.getString(43));
            map.put(CustomerModel.CONTENT_URI + "/address_02", cursor.getString(44));
            map.put(CustomerModel.CONTENT_URI + "/address_03", cursor.getString(45));
            map.put(CustomerModel.CONTENT_URI + "/address_04", cursor.getString(46));
            map.put(CustomerModel.CONTENT_URI + "/useryesno_01", cursor.getString(47));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/is_printed", cursor.getString(48));
            map.put(CustomerCategoryModel.CONTENT_URI + "/code", cursor.getString(49));
            map.put(CustomerCategoryModel.CONTENT_URI + "/description", cursor.getString(50));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/ref_no_01", cursor.getString(51));
            map.put(DebtorPaymentHdrModel.CONTENT_URI + "/ref_no_02", cursor.getString(52));

            return map;
        });
    }

	
	public String saveMarketVisit(Context context) throws Exception {
		db = this.getDbConnection(context);
		
		if (db == null)	{
			Toast.makeText(context, context.getString(R.string.dbConnectionError), Toast.LENGTH_LONG).show();
			return null;
		}
		
		long hdrId = 0;
		
		if (db != null) {
			db.beginTransaction();
			
			try {
				ContentValues values = new ContentValues();
				
				boolean hdrNew = false;
				
				// The header is inserted only when SALES_HEADER has no id yet. The new id is
				// stored there at once, because the update below and every detail row read it from
				// that map.
				if (MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/id") == null) {
					values.put("customer_id", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/customer_id"));
					values.put("salesman_id", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/salesman_id"));
					values.put("division_id", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/division_id"));
					values.put("visit_date", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/visit_date"));
					
					hdrId = db.insert("visit_hdr", null, values);
					hdrNew = true;
					
					MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/id", String.valueOf(hdrId));
					
				}
				
				// When the header is new, values still holds customer, salesman, division and
				// visit date, so the update writes those again along with the fields below.
				values.put("branch_id", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/branch_id"));
				values.put("branch_code", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/branch_code"));
				values.put("area_id", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/area_id"));
				values.put("area_code", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/area_code"));
				values.put("description", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/description"));
				values.put("ref_no_01", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/ref_no_01"));
				
				values.put("remark_01", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/remark_01"));
				values.put("remark_02", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/remark_02"));
				
				
				// Number of header rows updated, for logging.
				int numUpdated = db.update("visit_hdr", values, "id=" + MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/id"), null);
				
				Log.v("Num of header updated", numUpdated + "");
				int lineNo = 1;
				
				// Lines without a line_no get size*1000 (three lines give 3000) so the sort below
				// puts them after lines that already have a number. Numbered lines must stay below
				// this value, or new lines will sort between them.
				int pendingLineNo = MyApplication.SALES_DETAIL_LIST.size()*1000;
				for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
					Map<String, String> products = MyApplication.SALES_DETAIL_LIST.get(i);
					
					if (products.get(MarketVisitDtlModel.CONTENT_URI + "/line_no") == null) {
						products.put(MarketVisitDtlModel.CONTENT_URI + "/line_no", String.valueOf(pendingLineNo));
					}
				}
				
				// The comparator is loaded by class name at run time. If that class is renamed,
				// the save throws, rolls back and returns null.
				Collections.sort(MyApplication.SALES_DETAIL_LIST, (Comparator<Map<String, String>>)Class.forName("com.ixronex.ssp.comparer.MarketVisitListByLineNoComparer").newInstance());
				
				// Rows are written in sorted order and line_no is renumbered 1, 2, 3..., so any
				// stored line_no values, including the pending ones, are replaced.
				for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
					Map<String, String> products = MyApplication.SALES_DETAIL_LIST.get(i);
					long dtlId = 0;
					
					// We delete the product detail with status -1.
					if (products.get(MarketVisitDtlModel.CONTENT_URI + "/status") != null && products.get(MarketVisitDtlModel.CONTENT_URI + "/status").equals("-1")) {
						db.delete("visit_dtl", "id=" + products.get(MarketVisitDtlModel.CONTENT_URI + "/id"), null);
					}
					
					ContentValues values2 = new ContentValues();
					
					values2.put("hdr_id", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/id"));
					values2.put("line_no", String.valueOf(lineNo));
					lineNo++;
					
					values2.put("content_01", products.get(MarketVisitDtlModel.CONTENT_URI + "/content_01"));
					values2.put("content_02", products.get(MarketVisitDtlModel.CONTENT_URI + "/content_02"));
					values2.put("content_03", products.get(MarketVisitDtlModel.CONTENT_URI + "/content_03"));
					values2.put("content_04", products.get(MarketVisitDtlModel.CONTENT_URI + "/content_04"));
					
					values2.put("photo_01", products.get(MarketVisitDtlModel.CONTENT_URI + "/photo_01"));
					values2.put("photo_02", products.get(MarketVisitDtlModel.CONTENT_URI + "/photo_02"));
					values2.put("photo_03", products.get(MarketVisitDtlModel.CONTENT_URI + "/photo_03"));
					values2.put("photo_04", products.get(MarketVisitDtlModel.CONTENT_URI + "/photo_04"));
					
					// The new row id is written back into the detail map, so saving again updates
					// this row instead of inserting it a second time.
					if (products.get(MarketVisitDtlModel.CONTENT_URI + "/id") == null) {
						dtlId = db.insert("visit_dtl", null, values2);
						products.put(MarketVisitDtlModel.CONTENT_URI + "/id", String.valueOf(dtlId));
					}
					else {
						db.update("visit_dtl", values2, "id=" + products.get(MarketVisitDtlModel.CONTENT_URI + "/id"), null);
					}
				}
				
				// A mobile_sync row is queued only when this call created the header, so later
				// saves of the same visit do not queue it again.
				if (hdrNew) {
					ContentValues mbValues = new ContentValues();
					mbValues.put("doc_type", DocumentType.MV.toString());
					mbValues.put("doc_id", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/id"));
					db.insert("mobile_sync", null, mbValues);
				}
				// Nothing is committed unless every step succeeds. On an exception, endTransaction
				// in finally rolls back and the method returns null.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			finally {
				if (db != null && db.isOpen())
					db.endTransaction();
			}
		}
		
		// This is the inserted header id. When an existing header was only updated, it is "0".
		return String.valueOf(hdrId);
	}
	
	public String loadAdjustmentCodeSetting() {
		if ( ! initDbConnection() )
			return null;
		
		String moPriceAdjCode = null;
		Cursor c = null;
		try {
			String query = "code = 'moPriceAdjCode'";
			String[] columns = {"setting"};
			
			c = db.query("system_settings", columns, query, null, null, null, null);
			// Only the first matching setting is used. The result is null when there is no
			// connection, no row, or an error.
			if (c.moveToFirst()) {
				moPriceAdjCode = c.getString(0);
			}
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			moPriceAdjCode = null;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		
		return moPriceAdjCode;
	}
	
	public Map<String, Double> getCostPerUomByItemId(String itemId, String divisionId) {
		String date = MyApplication.getSaveTimestamp(new Date());
		QueryParams params = new QueryParams(itemId, date, "0", divisionId);
		final Map<String, Double> costPerUom = new HashMap<>();
		
		// The date, "0" and the division fill the placeholders, so division 0 rows and
		// division-specific rows both match. Later rows overwrite earlier ones for the same uom.
		// Ordering by division ascending and vendor descending means, per uom, the highest
		// matching division wins, and within it the lowest vendor.
		queryForExecute("SELECT uom_id, unit_price FROM item_cost WHERE item_id = ? AND ? BETWEEN valid_from AND valid_to AND division_id IN (?, ?) ORDER BY division_id ASC, vendor_id DESC ", params.toParams(), c -> {
			costPerUom.put(c.getString(0), c.getDouble(1));
		});
		
		return costPerUom;
	}
	
	public Map<String, Double> getMinPricePerUomByItemId(Context context, String itemId, String divisionId) {
		if ( ! initDbConnection(context) )
			return null;
		
		Map<String, Double> listObj = new HashMap<String, Double>();
		
		String nonVatUom = "ip.uom_id";
		Cursor c = null;
		try {
			String[] args = new String[]{itemId};
			// Only rows whose valid_from and valid_to both equal this fixed timestamp are read.
			// Base prices without a price level are loaded first.
			String sql = "SELECT " + 
											nonVatUom + ", ip.unit_price " + 
									 "FROM item_price ip LEFT JOIN item_price_level ipl ON ipl.item_price_id = ip.id " +
									 "WHERE ip.item_id = ? AND ipl.id IS NULL AND ip.price_group_id = 0 AND ip.valid_from = '1970-02-02 00:00:00' AND ip.valid_to = '1970-02-02 00:00:00'";
			logQuery(sql, args);
			c = db.rawQuery(sql, args);
			while (c.moveToNext()) {
				listObj.put(c.getString(0), c.getDouble(1));
			}
			c.close();
			
			// Division price levels are loaded second, so they overwrite the base price for the
			// same uom. If an error occurs, the caller gets whatever was read so far.
			args = new String[]{itemId, divisionId};
			sql = "SELECT " + 
							nonVatUom + ", ip.unit_price " + 
						"FROM item_price ip LEFT JOIN item_price_level ipl ON ipl.item_price_id = ip.id " +
						"WHERE ip.item_id = ? AND ipl.id IS NOT NULL AND ip.price_group_id = 0 AND ipl.division_id = ? AND ip.valid_from = '1970-02-02 00:00:00' AND ip.valid_to = '1970-02-02 00:00:00'";
			
			logQuery(sql, args);
			
			c = db.rawQuery(sql, args);
			while (c.moveToNext()) {
				listObj.put(c.getString(0), c.getDouble(1));
			}
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		
		return listObj;
	}
	
	public void increaseStkTransferIsPrinted(Context context, String stkTransferId) {
		if ( ! initDbConnection(context) )
			return;
		
		try {
			ContentValues values = new ContentValues();
			// This sets the flag to 1, and repeated calls leave it at 1.
			values.put("is_printed", 1);
			db.update("stk_transfer_hdr", values, "id=?", new String[]{ stkTransferId });
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	public void increaseCCIsPrinted(String callCardId) {
		if ( ! initDbConnection() ) return;
		Cursor c = null;
		try {
			String sql = "SELECT d.is_printed FROM call_card_hdr d WHERE d.id = ?";
			c = db.rawQuery(sql, new String[]{ callCardId });
			if (c.moveToNext()) {
				int isPrinted = 0;
				String printed = c.getString(0);
				// A null or empty is_printed counts as 0 before the increment. If no header
				// matches, nothing is written.
				if(printed != null && !printed.equals("")) {
					isPrinted = c.getInt(0);
				}
				ContentValues values = new ContentValues();
				isPrinted++;
				values.put("is_printed", isPrinted);
				db.update("call_card_hdr", values, "id=?", new String[]{ callCardId });
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
	}

	/**
	 * Returns -1 when there is no connection, no matching header, or an error.
	 */
	public int getCCPrintCount(Context context, String callCardId) {
		db = getDbConnection(context);
		if (db == null) {
			MyApplication.showToast(context, context.getString(R.string.dbConnectionError));
			return -1;
		}

		int isPrinted = -1;
		Cursor c = null;
		try {
			String[] args = new String[]{ callCardId };
			c = db.rawQuery("SELECT d.is_printed FROM call_card_hdr d WHERE d.id = ?", args);
			if (c.moveToNext()) {
				isPrinted = c.getInt(0);
			}

		} catch (Exception e){
			Log.e(TAG, e.getMessage(), e);
			isPrinted = -1;
		} finally {
			if (c != null && !c.isClosed())
			{
				c.close();
			}
		}

		return isPrinted;
	}
	
	public int getInvPrintCount (String invId) {
		if ( ! initDbConnection(context) )
			return -1;
		
		// Returns -1 when there is no matching invoice or the query fails.
		int isPrinted = -1;
		Cursor c = null;
		try {
			String[] args = new String[]{ invId };
			logQuery("SELECT d.is_invoice_printed FROM do_inv_hdr d WHERE d.id = ?", args);
			c = db.rawQuery("SELECT d.is_invoice_printed FROM do_inv_hdr d WHERE d.id = ?", args);
			if (c.moveToNext()) {
				isPrinted = c.getInt(0);
			}
			c.close();
		} catch (Exception e){
			Log.e(TAG, e.getMessage(), e);
			isPrinted = -1;
		} finally {
			if (c != null && !c.isClosed())
			{
				c.close();
			}
		}
		
		return isPrinted;
	}
	
	public Map<String, Map<String, String>> getLastInvPrice(String customerId, String divisionId) {
		if ( ! initDbConnection(context) )
			return null;
		
		Map<String, Map<String, String>> lastInvPrice = new HashMap<String, Map<String, String>>();
		Cursor c = null;
		try {
			String[] args = new String[]{customerId, divisionId};
			// Rows come newest first, and the first row seen for each item#uom key is kept, so
			// each key holds the latest invoiced price. Promotion lines are left out.
			String sql = "SELECT d.item_id, d.uom_id, d.price, d.list_price FROM do_inv_dtl d LEFT JOIN do_inv_hdr h on d.hdr_id = h.id " +
						 "WHERE h.customer_id = ? AND h.division_id = ? AND (d.promotion_hdr_id = 0 OR d.promotion_hdr_id is null) " +
						 "ORDER BY h.doc_date DESC, d.id DESC ";
			logQuery(sql, args);
			c = db.rawQuery(sql, args);

			while (c.moveToNext()) {
				String itemId = c.getString(0);
				String uomId = c.getString(1);
				String price = c.getString(2);
				String listPrice = c.getString(3);

				// The key is item id and uom id, for example "12#3".
				String k = itemId + "#" + uomId;
				if(!lastInvPrice.containsKey(k)) {
					Map<String, String> m = new HashMap<String, String>();
					m.put("price", price);
					m.put("list_price", listPrice);
					lastInvPrice.put(k, m);
				}
			}
		} catch (Exception e){
			Log.e(TAG, e.getMessage(), e);
			// Null means the query failed. An empty map means no matching invoices.
			lastInvPrice = null;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		
		return lastInvPrice;
	}
	
	public List<Map<String, String>> findCopyCallCards(String divisionId, String orderType, String customerId) {
		//Find call cards.
		//UNION call card with sales order.
		String query = "SELECT h.id, h.doc_code, h.doc_date, h.net_amt, c.code, c.company_name, h.currency_id, h.order_type, h.status, 'SO' as type " + 
					   		   	 "FROM sales_odr_hdr h " +
						 		 	 "LEFT JOIN customer c ON h.customer_id = c.id " + 
						 		 "WHERE h.order_type = ? " + (divisionId != null ? "AND h.division_id = ? " : "") + (customerId != null ? "AND h.customer_id = ? " : "") +
					   		   "UNION " +
					   		   	 "SELECT h.id, h.doc_code, h.doc_date, h.net_amt, c.code, c.company_name, h.currency_id, h.order_type, h.status, 'CC' as type " + 
						 		 	 "FROM call_card_hdr h " +
							 			"LEFT JOIN customer c ON h.customer_id = c.id " + 
							 		 "WHERE h.order_type = ? " + (divisionId == null ? "" : "AND h.division_id = ? ") + (customerId != null ? "AND h.customer_id = ? " : "") +
					   		 "ORDER BY h.doc_date DESC";
		
		QueryParams params = new QueryParams();
		// Only v, a, b and c are passed through as given. Any other order type queries "m". A null
		// orderType throws here.
		if (orderType.equalsIgnoreCase("v") || 
			orderType.equalsIgnoreCase("a") || orderType.equalsIgnoreCase("b") || orderType.equalsIgnoreCase("c")) {
			params.addParam(orderType);
		} else {
			params.addParam("m");
		}
		if (divisionId != null) {
			params.addParam(divisionId);
		}
		if (customerId != null) {
			params.addParam(customerId);
		}
		// The UNION repeats the same placeholders in the same order. Appending the values again
		// fills the call card half, so with order type "a" and division "2" the arguments are a,
		// 2, a, 2.
		params.addParams(params.toParams());
		
		return queryForListMap(query, params.toParams(), c -> {
			Map<String, String> map = new ArrayMap<String, String>();
			map.put("id", c.getString(0));
			map.put("doc_code", c.getString(1));
			map.put("doc_date", c.getString(2));
			map.put("net_amt", String.valueOf(c.getDouble(3)));
			map.put("code", c.getString(4));
			map.put("company_name", c.getString(5));
			// This runs one currency lookup per row. The symbol key is absent when no currency
			// matches.
			Map<String, String> currency = findCurrency(c.getString(6));
			if(currency != null) {
				map.put("symbol", currency.get("symbol"));
			}
			map.put("order_type", c.getString(7));
			map.put("status", c.getString(8));
			// The 'SO' or 'CC' literal marks the source table and keeps UNION from merging equal
			// rows from both tables. The key is stored as "Type".
			map.put("Type", c.getString(9));
			return map;
		});
	}
	
	private Map<String, String> findCurrency(String currencyId) {
		return queryForMap("currency", new String[]{"id", "symbol"}, "id = ? ", new QueryParams(currencyId).toParams(), null);
	}
	
	public List<Map<String, String>> loadStocks(final String callCardId) {
		String query = "SELECT s.id, s.line_no, s.hdr_id, s.location_id, s.item_id, s.unit_bal, s.unit_qty, s.qty, s.uom_id, s.uom_rate, " +
								  "u.code, i.code, i.description, i.description1, i.description2 " + 
					   " FROM do_inv_stk s " + 
					   		"LEFT JOIN do_inv_hdr h ON h.id = s.hdr_id " + 
					   		"LEFT JOIN call_card_hdr c ON c.doc_code = h.inv_code " + 
					   		" LEFT JOIN item i ON i.id = s.item_id " +
					   		"LEFT JOIN uom u ON u.id = s.uom_id" +
					   " WHERE c.id = ?";
		
		return queryForModels(query, new QueryParams(callCardId).toParams(), c -> {
			Map<String, String> map = new ArrayMap<String, String>();
			map.put("id", c.getString(0));
			map.put("line_no", c.getString(1));
			map.put("hdr_id", c.getString(2));
			map.put("location_id", c.getString(3));
			map.put("item_id", c.getString(4));
			map.put("unit_bal", c.getString(5));
			map.put("unit_qty", c.getString(6));
			map.put("qty", c.getString(7));
			map.put("uom_id", c.getString(8));
			map.put("uom_rate", c.getString(9));
			
			// Joined uom and item columns are keyed with their model URI prefix. Stock columns use
			// bare names.
			map.put(UomModel.CONTENT_URI + "/code", c.getString(10));
			map.put(ItemModel.CONTENT_URI + "/code", c.getString(11));
			map.put(ItemModel.CONTENT_URI + "/description", c.getString(12));
			map.put(ItemModel.CONTENT_URI + "/description1", c.getString(13));
			map.put(ItemModel.CONTENT_URI + "/description2", c.getString(14));
			
			return map;
		});
	}
	
	private String ifNull(String str, String defaultVal) {
		return str != null ? str : defaultVal;
	}

	// The legacy screens' forms: a context first, HashMap and ArrayList results.

	public HashMap<String, String> loadDebtorPaymentHdrByHdrId(Context context, String hdrId) {
		return toHashMap(loadDebtorPaymentHdrByHdrId(hdrId));
	}

	public HashMap<String, String> loadDoInvHdrByHdrId(Context context, String hdrId) {
		return toHashMap(loadDoInvHdrByHdrId(hdrId));
	}

	public ArrayList<HashMap<String, String>> loadDoInvDtlByHdrId(Context context, String hdrId) {
		return toHashMaps(loadDoInvDtlByHdrId(hdrId), new ArrayList<>());
	}

	public String loadAdjustmentCodeSetting(Context context) {
		return loadAdjustmentCodeSetting();
	}

	public ArrayList<HashMap<String, String>> getGstSummary(Context context, String invHdrId) {
		return toHashMaps(getGstSummary(invHdrId), new ArrayList<>());
	}

	public void increaseInvoiceIsPrinted(Context context, String hdrId) {
		increaseInvoiceIsPrinted(hdrId);
	}

	/**
	 * The location's balance by item code, with zero balances when displayZero.
	 */
	public ArrayList<HashMap<String, String>> loadVanStockBalance(Context context, String locationId, boolean displayZero) {
		return toHashMaps(loadVanStockBalance(locationId, 0, displayZero, false), new ArrayList<>());
	}

	/**
	 * The selected division's collections by document.
	 */
	public ArrayList<HashMap<String, String>> loadCollection(Context context, String fromDate, String toDate) {
		return toHashMaps(loadCollection(fromDate, toDate, false, false, MyApplication.SELECTED_DIVISION), new ArrayList<>());
	}

	public ArrayList<HashMap<String, String>> loadVanDOListingByDocument(Context context, String fromDate, String toDate) {
		return toHashMaps(loadVanDOListingByDocument(fromDate, toDate), new ArrayList<>());
	}

	public ArrayList<HashMap<String, String>> loadVanDOListingByItem(Context context, String fromDate, String toDate) {
		return toHashMaps(loadVanDOListingByItem(fromDate, toDate), new ArrayList<>());
	}

	public HashMap<String, String> loadStkTransferHdrByHdrId(Context context, String hdrId) {
		return loadStkTransferHeaderById(context, hdrId);
	}

	public ArrayList<HashMap<String, String>> loadStkTransferDtlByHdrId(Context context, String hdrId) {
		return toHashMaps(loadStkTransferDetailsById(context, hdrId), new ArrayList<>());
	}

	/**
	 * The legacy collection print goes to a network ESC/P printer (print type "D").
	 */
	public void increaseDebtorPaymentHdrIsPrinted(Context context, String paymentHdrId) {
		increaseDebtorPaymentHdrIsPrinted(paymentHdrId, "D");
	}

	public ArrayList<HashMap<String, String>> loadInvoiceListingByDocument(Context context, String fromDate, String toDate) {
		return toHashMaps(findInvoicesByDoc(fromDate, toDate, MyApplication.SELECTED_DIVISION), new ArrayList<>());
	}

	public ArrayList<HashMap<String, String>> loadInvoiceListingByItem(Context context, String fromDate, String toDate) {
		return toHashMaps(findInvoicesByItem(fromDate, toDate, MyApplication.SELECTED_DIVISION), new ArrayList<>());
	}

	public ArrayList<HashMap<String, String>> loadCreditNote(Context context, String fromDate, String toDate) {
		return toHashMaps(loadCreditNote(fromDate, toDate, MyApplication.SELECTED_DIVISION), new ArrayList<>());
	}

	/**
	 * The legacy call card tabs' search, through searchCallCardProductA19(CallCardCriteria): groupBy
	 * is the group type ("none", "group", "category", "item_group_2") of groupId, viewMode and
	 * latestPeriod the view mode and period days, updated the items already on the card.
	 */
	public Vector<HashMap<String, Object>> searchCallCardProductA19(Context context, String keyword, String customerId, String divisionId, String groupId,
			String comparer, String priceGroupId, String groupBy, String docType, int viewMode, int latestPeriod, ArrayList<String> updated) {
		return toObjectRows(searchCallCardProductA19(legacyCriteria(keyword, customerId, divisionId, groupId, comparer, priceGroupId, groupBy, docType, viewMode, latestPeriod, updated)));
	}

	/**
	 * As searchCallCardProductA19, over the stock of the van's location (findVanSalesProduct).
	 */
	public Vector<HashMap<String, Object>> searchVanSalesProductA19(Context context, String keyword, String customerId, String divisionId, String groupId,
			String comparer, String priceGroupId, String groupBy, String docType, String locationId, int viewMode, int latestPeriod, ArrayList<String> updated, String callCardType) {
		CallCardCriteria criteria = legacyCriteria(keyword, customerId, divisionId, groupId, comparer, priceGroupId, groupBy, docType, viewMode, latestPeriod, updated);
		criteria.setLocationId(locationId);
		// The van's stock is the call card company's, as the newer van call card reads it.
		criteria.setCompanyId(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/company_id"));
		return toObjectRows(findVanSalesProduct(criteria, false));
	}

	private static CallCardCriteria legacyCriteria(String keyword, String customerId, String divisionId, String groupId, String comparer,
			String priceGroupId, String groupBy, String docType, int viewMode, int latestPeriod, ArrayList<String> updated) {
		CallCardCriteria criteria = new CallCardCriteria();
		criteria.setKeyword(keyword);
		criteria.setCustomerId(customerId);
		criteria.setDivisionId(divisionId);
		criteria.setGrpId(groupId);
		criteria.setGrpType(groupBy);
		criteria.setPriceGrpId(priceGroupId);
		criteria.setDocType(docType);
		criteria.setViewMode(viewMode);
		criteria.setPeriodDays(latestPeriod);
		criteria.setCurrentItemIds(updated);
		criteria.setSortType(comparer != null && comparer.contains("Desc") ? SortType.Description : SortType.Code);
		return criteria;
	}

	private static Vector<HashMap<String, Object>> toObjectRows(List<Map<String, Object>> rows) {
		return rows == null ? null : rows.stream().map(HashMap::new).collect(Collectors.toCollection(Vector::new));
	}
}
