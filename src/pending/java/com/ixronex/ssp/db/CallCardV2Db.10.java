package com.ixronex.ssp.db;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemGroupModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class CallCardV2Db extends SspDb{
	private final String TAG;
	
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
				
				HashMap customer_data = MyApplication.CALLCARD_HEADER;
				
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
			throw rethrow$(undeclared);
		}finally{
			if(db != null)
				db.isOpen();
		}
	}
}
