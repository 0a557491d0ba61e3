/*
 * Binds a list of item rows, each a HashMap of string columns keyed by model content URIs, to list
 * rows where the user sees product code, name and dimension and enters balance and shelf
 * quantities in up to five units of measure. getView reuses row views through a ViewWrapper holder
 * and hands it the row tag and map. The holder first merges quantities already held in
 * MyApplication.CALLCARD_DETAIL_LIST for the same item key into that map, then shows them. Plus
 * and minus buttons only change field text. Each text change on a quantity field, typed or set in
 * code, is written back into the row map and passed with the row tag to
 * CallCardOrderListAdapterV3.updateQtyDetail.
 */
package com.ixronex.ssp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronex.ssp.activities.ItemInfoTabView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Adapter over a raw Vector whose elements getView casts to HashMap<String, String>. An element of
 * any other type fails with a ClassCastException when its row is drawn.
 */
public class CallCardInventoryListAdapterV3 extends BaseAdapter {
    
	/**
	 * Rows that are drawn. getCount and getView read only this field, so it must not be null once
	 * the list asks for rows.
	 */
	@SuppressWarnings("rawtypes")
	Vector mDataList = null;
	/**
	 * The constructor and setNewSource both assign the same Vector reference given to mDataList,
	 * so the two fields always point at one list object.
	 */
	@SuppressWarnings("rawtypes")
	Vector mOriDataList = null;
    
    /**
     * Must be an Activity: getView casts it to inflate rows, and the click listeners use it to
     * start ItemInfoTabView.
     */
    private Context ctx = null;
    private final Object mLock = new Object();
	
	@SuppressWarnings("rawtypes")
	public CallCardInventoryListAdapterV3(Context context, Vector rowList) {
		mDataList = rowList;
		mOriDataList = rowList;
		ctx = context;
	}
	
	/**
	 * Swaps both list references to the new Vector. Nothing here tells the list to redraw, so the
	 * caller has to call notifyDataSetChanged afterwards.
	 */
	@SuppressWarnings("rawtypes")
	public void setNewSource(Vector rowList) {
		mDataList = rowList;
		mOriDataList = rowList;
	}
	
	@Override
	public int getCount() {
		// Row count is the size of the current Vector, so an empty Vector shows no rows.
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the row map. Code that needs the map has
		// to read mDataList at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever rows are inserted or removed ahead of a
		// given row.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewWrapper wrapper = null;
		// A new row is inflated only when the list has no view to reuse. Its ViewWrapper is stored
		// as the tag so a later reuse skips both the inflate and the button wiring done in the
		// ViewWrapper constructor.
		if (row == null) {
			LayoutInflater inflater = ((Activity)ctx).getLayoutInflater();
			row = inflater.inflate(R.layout.callcard_inventory_row_subview_v2, parent, false);
			wrapper = new ViewWrapper(row);
			row.setTag(wrapper);
		} else {
			wrapper = (ViewWrapper)row.getTag();			
		}
		// Every bind reads the map afresh, because a reused row may have shown a different item
		// before.
		HashMap<String, String> data = (HashMap<String, String>) mDataList.get(position);
		// If the map has no id column this is null, and string concatenation below turns it into
		// the text "null".
		final String itemID = data.get(ItemModel.CONTENT_URI + "/id");
		
		// Row tag is the item id, three underscores and a fixed date text; for item id 42 this
		// gives "42___1970-01-01". It is the id passed to updateQtyDetail by every quantity
		// watcher.
		String orders_tag = itemID + "___" + "1970-01-01";
		
		// Listeners are replaced on every bind because each one captures this row's itemID.
		// Keeping the old listener on a reused row would open the previous item.
		wrapper.getProductCode().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, ItemInfoTabView.class);
	        	i.putExtra("id", itemID);	
	        	ctx.startActivity(i);				
			}
		});
		wrapper.getProductName().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx, ItemInfoTabView.class);
	        	i.putExtra("id", itemID);	
	        	ctx.startActivity(i);
			}
		});
		// The tag is set before setData on purpose. setData fills the quantity fields, and their
		// watchers call updateQtyDetail with the wrapper's id, so the id must already belong to
		// this row.
		wrapper.setId(orders_tag);
		wrapper.setData(data);
		
		// The code column is shown as is; a missing column gives a null text, which TextView shows
		// as empty.
		wrapper.getProductCode().setText((String)data.get(ItemModel.CONTENT_URI + "/code"));
		
		// Name joins description, description1 and description2 with single spaces, skipping null
		// parts. Example: only description1 "Blue" present gives " Blue", with the leading space
		// kept.
		String product_desc = "";
		if (data.get(ItemModel.CONTENT_URI + "/description") != null){
			product_desc = data.get(ItemModel.CONTENT_URI + "/description");
		}
		if (data.get(ItemModel.CONTENT_URI + "/description1") != null){
			product_desc = product_desc + " " + data.get(ItemModel.CONTENT_URI + "/description1");
		}
		if (data.get(ItemModel.CONTENT_URI + "/description2") != null){
			product_desc = product_desc + " " + data.get(ItemModel.CONTENT_URI + "/description2");
		}
		wrapper.getProductName().setText(product_desc);
		String product_dimension = data.get(ItemModel.CONTENT_URI + "/dimension");
		// Both branches set visibility because reused rows keep the state of their last item.
		// Without the GONE branch, an item with no dimension would show the previous item's
		// dimension line.
		if(product_dimension != null && !product_dimension.isEmpty()) {
			wrapper.getProductDimension().setVisibility(View.VISIBLE);
			wrapper.getProductDimension().setText(product_dimension);
		} else {
			wrapper.getProductDimension().setVisibility(View.GONE);
		}
		// Background is reset on every bind so a reused row starts transparent.
		row.setBackgroundColor(Color.TRANSPARENT);
		
		return row;
	}
	
	/**
	 * Per-row holder. It looks up child views once and lazily, wires the twenty plus and minus
	 * buttons (balance and shelf, five slots each), and keeps the row map and tag that the
	 * quantity watchers write to.
	 */
	class ViewWrapper {
		View base;
		/**
		 * Row map currently bound. Watchers read it when the text changes, not when they are
		 * created, so after a rebind they write into the new row's map.
		 */
		HashMap<String, String> data;
		TextView productCode = null;
		TextView productName = null;
		TextView productDesc = null;
		TextView productDesc2 = null;
		TextView productDimension = null;
		
		EditText balance_qty_1 = null;
		EditText balance_qty_2 = null;
		EditText balance_qty_3 = null;
		EditText balance_qty_4 = null;
		EditText balance_qty_5 = null;
		
		EditText shelf_qty_1 = null;
		EditText shelf_qty_2 = null;
		EditText shelf_qty_3 = null;
		EditText shelf_qty_4 = null;
		EditText shelf_qty_5 = null;
		
		TextView uom_code_1 = null;
		TextView uom_code_2 = null;
		TextView uom_code_3 = null;
		TextView uom_code_4 = null;
		TextView uom_code_5 = null;
		
		/**
		 * Row tag from getView, passed to updateQtyDetail on each quantity change. Starts empty
		 * until setId is called.
		 */
		String id = "";
		
		/**
		 * Buttons are wired only once per inflated row. Their listeners call the field getters at
		 * click time, so they keep acting on this holder's fields after the row is rebound to
		 * another item.
		 */
		ViewWrapper(View base) {
			this.base = base;
			
			Button minusUOM_1 = (Button) base.findViewById(R.id.minus_uom_1);
			minusUOM_1.setOnClickListener(new OnClickListener() {
			@Override
				public void onClick(View v) {					
					// Decrements balance slot 1, never going below zero. Empty text is left alone.
					// Example: "1" gives "0", "0" gives -1 and is cleared, "-3" is not decremented
					// and is cleared because it is negative.
					String quantity = getBalanceQty1().getText().toString();
					
					if (!quantity.equals("")) {
						try {
							int qty = Integer.parseInt(quantity);
							
							
							if (qty >= 0) {
								qty--;	
							}
							if (qty < 0) {
								// Clearing here fires the field's watcher, which stores "" for
								// this slot in the row map.
								getBalanceQty1().setText("");
							} else {
								getBalanceQty1().setText(String.valueOf(qty));
							}	
						} catch (Exception e) {
							// invalid sku_qty
							getBalanceQty1().setText("");
						}
					}	
				}
			});
			
			// Same decrement rule as slot 1, applied to balance slot 2; slots 3 to 5 below repeat
			// it for their own fields.
			Button minusUOM_2 = (Button) base.findViewById(R.id.minus_uom_2);
			minusUOM_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
					String quantity = getBalanceQty2().getText().toString();
					
					if (!quantity.equals("")) {
						try {
							int qty = Integer.parseInt(quantity);
							
							
							if (qty >= 0) {
								qty--;	
							}
							if (qty < 0) {
								getBalanceQty2().setText("");
							} else {
								getBalanceQty2().setText(String.valueOf(qty));
							}	
						} catch (Exception e) {
							// invalid sku_qty
							getBalanceQty2().setText("");
						}
					}	
				}
			});
			
			Button minusUOM_3 = (Button) base.findViewById(R.id.minus_uom_3);
			minusUOM_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
					String quantity = getBalanceQty3().getText().toString();
					
					if (!quantity.equals("")) {
						try {
							int qty = Integer.parseInt(quantity);
							
							
							if (qty >= 0) {
								qty--;	
							}
							if (qty < 0) {
								getBalanceQty3().setText("");
							} else {
								getBalanceQty3().setText(String.valueOf(qty));
							}	
						} catch (Exception e) {
							// invalid sku_qty
							getBalanceQty3().setText("");
						}
					}	
				}
			});
			
			Button minusUOM_4 = (Button) base.findViewById(R.id.minus_uom_4);
			minusUOM_4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
					String quantity = getBalanceQty4().getText().toString();
					
					if (!quantity.equals("")) {
						try {
							int qty = Integer.parseInt(quantity);
							
							
							if (qty >= 0) {
								qty--;	
							}
							if (qty < 0) {
								getBalanceQty4().setText("");
							} else {
								getBalanceQty4().setText(String.valueOf(qty));
							}	
						} catch (Exception e) {
							// invalid sku_qty
							getBalanceQty4().setText("");
						}
					}	
				}
			});
			
			Button minusUOM_5 = (Button) base.findViewById(R.id.minus_uom_5);
			minusUOM_5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
					String quantity = getBalanceQty5().getText().toString();
					
					if (!quantity.equals("")) {
						try {
							int qty = Integer.parseInt(quantity);
							
							
							if (qty >= 0) {
								qty--;	
							}
							if (qty < 0) {
								getBalanceQty5().setText("");
							} else {
								getBalanceQty5().setText(String.valueOf(qty));
							}	
						} catch (Exception e) {
							// invalid sku_qty
							getBalanceQty5().setText("");
						}
					}	
				}
			});
			
			// Increments balance slot 1. Empty text becomes "1". A non-negative value goes up by
			// one, so "4" gives "5". A negative value such as "-2" is written back unchanged.
			// Unparsable text is cleared.
			Button plusUOM_1 = (Button) base.findViewById(R.id.plus_uom_1);
			plusUOM_1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					String quantity = getBalanceQty1().getText().toString();
					
					if (!quantity.equals("")) {
						int qty;
						
						try {
							qty = Integer.parseInt(quantity);
							
							if (qty >= 0) {
								qty++;
							}
							
							// Setting the text fires the slot's watcher, so the new value reaches
							// the row map and updateQtyDetail with no extra call here.
							getBalanceQty1().setText(String.valueOf(qty));
						} catch (Exception e) {
							getBalanceQty1().setText("");
						}	
					} else {
						getBalanceQty1().setText("1");
					}					
				}
			});
			
			// Same increment rule as slot 1 for balance slot 2; slots 3 to 5 follow the same
			// pattern.
			Button plusUOM_2 = (Button) base.findViewById(R.id.plus_uom_2);
			plusUOM_2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					String quantity = getBalanceQty2().getText().toString();
					
					if (!quantity.equals("")) {
						int qty;
						
						try {
							qty = Integer.parseInt(quantity);
							
							if (qty >= 0) {
								qty++;
							}
							
							getBalanceQty2().setText(String.valueOf(qty));
						} catch (Exception e) {
							getBalanceQty2().setText("");
						}	
					} else {
						getBalanceQty2().setText("1");
					}					
				}
			});
			
			Button plusUOM_3 = (Button) base.findViewById(R.id.plus_uom_3);
			plusUOM_3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					String quantity = getBalanceQty3().getText().toString();
					
					if (!quantity.equals("")) {
						int qty;
						
						try {
							qty = Integer.parseInt(quantity);
							
							if (qty >= 0) {
								qty++;
							}
							
							getBalanceQty3().setText(String.valueOf(qty));
						} catch (Exception e) {
							getBalanceQty3().setText("");
						}	
					} else {
						getBalanceQty3().setText("1");
					}					
				}
			});
			
			Button plusUOM_4 = (Button) base.findViewById(R.id.plus_uom_4);
			plusUOM_4.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					String quantity = getBalanceQty4().getText().toString();
					
					if (!quantity.equals("")) {
						int qty;
						
						try {
							qty = Integer.parseInt(quantity);
							
							if (qty >= 0) {
								qty++;
							}
							
							getBalanceQty4().setText(String.valueOf(qty));
						} catch (Exception e) {
							getBalanceQty4().setText("");
						}	
					} else {
						getBalanceQty4().setText("1");
					}					
				}
			});
			
			Button plusUOM_5 = (Button) base.findViewById(R.id.plus_uom_5);
			plusUOM_5.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					String quantity = getBalanceQty5().getText().toString();
					
					if (!quantity.equals("")) {
						int qty;
						
						try {
							qty = Integer.parseInt(quantity);
							
							if (qty >= 0) {
								qty++;
							}
							
							getBalanceQty5().setText(String.valueOf(qty));
						} catch (Exception e) {
							getBalanceQty5().setText("");
						}	
					} else {
						getBalanceQty5().setText("1");
					}					
				}
			});
			
			//shelf
			
			Button shelfMinusUOM_1 = (Button) base.findViewById(R.id.shelf_minus_uom_1);
			// Shelf buttons use the same decrement and increment rules as the balance buttons, but
			// read and write the shelf field of the same slot.
			shelfMinusUOM_1.setOnClickListener(new OnClickListener() {
			@Override
				public void onClick(View v) {					
					String quantity = getShelfQty1().getText().toString();
					
					if (!quantity.equals("")) {
						try {
							int qty = Integer.parseInt(quantity);
							
							
							if (qty >= 0) {
								qty--;	
							}
							// Shelf example: "0" steps to -1 and the field is cleared, which
							// stores "" under the shelf key for this slot.
							if (qty < 0) {
								getShelfQty1().setText("");
							} else {
								getShelfQty1().setText(String.valueOf(qty));
							}	
						} catch (Exception e) {
							// invalid sku_qty
							getShelfQty1().setText("");
						}
					}	
				}
			});
			
			Button shelfMinusUOM_2 = (Button) base.findViewById(R.id.shelf_minus_uom_2);
			shelfMinusUOM_2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
					String quantity = getShelfQty2().getText().toString();
					
					if (!quantity.equals("")) {
						try {
							int qty = Integer.parseInt(quantity);
							
							
							if (qty >= 0) {
								qty--;	
							}
							if (qty < 0) {
								getShelfQty2().setText("");
							} else {
								getShelfQty2().setText(String.valueOf(qty));
							}	
						} catch (Exception e) {
							// invalid sku_qty
							getShelfQty2().setText("");
						}
					}	
				}
			});
			
			Button shelfMinusUOM_3 = (Button) base.findViewById(R.id.shelf_minus_uom_3);
			shelfMinusUOM_3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
					String quantity = getShelfQty3().getText().toString();
					
					if (!quantity.equals("")) {
						try {
							int qty = Integer.parseInt(quantity);
							
							
							if (qty >= 0) {
								qty--;	
							}
							if (qty < 0) {
								getShelfQty3().setText("");
							} else {
								getShelfQty3().setText(String.valueOf(qty));
							}	
						} catch (Exception e) {
							// invalid sku_qty
							getShelfQty3().setText("");
						}
					}	
				}
			});
			
			Button shelfMinusUOM_4 = (Button) base.findViewById(R.id.shelf_minus_uom_4);
			shelfMinusUOM_4.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
					String quantity = getShelfQty4().getText().toString();
					
					if (!quantity.equals("")) {
						try {
							int qty = Integer.parseInt(quantity);
							
							
							if (qty >= 0) {
								qty--;	
							}
							if (qty < 0) {
								getShelfQty4().setText("");
							} else {
								getShelfQty4().setText(String.valueOf(qty));
							}	
						} catch (Exception e) {
							// invalid sku_qty
							getShelfQty4().setText("");
						}
					}	
				}
			});
			
			Button shelfMinusUOM_5 = (Button) base.findViewById(R.id.shelf_minus_uom_5);
			shelfMinusUOM_5.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {					
					String quantity = getShelfQty5().getText().toString();
					
					if (!quantity.equals("")) {
						try {
							int qty = Integer.parseInt(quantity);
							
							
							if (qty >= 0) {
								qty--;	
							}
							if (qty < 0) {
								getShelfQty5().setText("");
							} else {
								getShelfQty5().setText(String.valueOf(qty));
							}	
						} catch (Exception e) {
							// invalid sku_qty
							getShelfQty5().setText("");
						}
					}	
				}
			});
			
			// Shelf slot 1 increment: empty gives "1", "7" gives "8", a negative value is kept,
			// unparsable text is cleared.
			Button shelfPlusUOM_1 = (Button) base.findViewById(R.id.shelf_plus_uom_1);
			shelfPlusUOM_1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					String quantity = getShelfQty1().getText().toString();
					
					if (!quantity.equals("")) {
						int qty;
						
						try {
							qty = Integer.parseInt(quantity);
							
							if (qty >= 0) {
								qty++;
							}
							
							getShelfQty1().setText(String.valueOf(qty));
						} catch (Exception e) {
							getShelfQty1().setText("");
						}	
					} else {
						getShelfQty1().setText("1");
					}					
				}
			});
			
			Button shelfPlusUOM_2 = (Button) base.findViewById(R.id.shelf_plus_uom_2);
			shelfPlusUOM_2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					String quantity = getShelfQty2().getText().toString();
					
					if (!quantity.equals("")) {
						int qty;
						
						try {
							qty = Integer.parseInt(quantity);
							
							if (qty >= 0) {
								qty++;
							}
							
							getShelfQty2().setText(String.valueOf(qty));
						} catch (Exception e) {
							getShelfQty2().setText("");
						}	
					} else {
						getShelfQty2().setText("1");
					}					
				}
			});
			
			Button shelfPlusUOM_3 = (Button) base.findViewById(R.id.shelf_plus_uom_3);
			shelfPlusUOM_3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					String quantity = getShelfQty3().getText().toString();
					
					if (!quantity.equals("")) {
						int qty;
						
						try {
							qty = Integer.parseInt(quantity);
							
							if (qty >= 0) {
								qty++;
							}
							
							getShelfQty3().setText(String.valueOf(qty));
						} catch (Exception e) {
							getShelfQty3().setText("");
						}	
					} else {
						getShelfQty3().setText("1");
					}					
				}
			});
			
			Button shelfPlusUOM_4 = (Button) base.findViewById(R.id.shelf_plus_uom_4);
			shelfPlusUOM_4.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					String quantity = getShelfQty4().getText().toString();
					
					if (!quantity.equals("")) {
						int qty;
						
						try {
							qty = Integer.parseInt(quantity);
							
							if (qty >= 0) {
								qty++;
							}
							
							getShelfQty4().setText(String.valueOf(qty));
						} catch (Exception e) {
							getShelfQty4().setText("");
						}	
					} else {
						getShelfQty4().setText("1");
					}					
				}
			});
			
			Button shelfPlusUOM_5 = (Button) base.findViewById(R.id.shelf_plus_uom_5);
			shelfPlusUOM_5.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					String quantity = getShelfQty5().getText().toString();
					
					if (!quantity.equals("")) {
						int qty;
						
						try {
							qty = Integer.parseInt(quantity);
							
							if (qty >= 0) {
								qty++;
							}
							
							getShelfQty5().setText(String.valueOf(qty));
						} catch (Exception e) {
							getShelfQty5().setText("");
						}	
					} else {
						getShelfQty5().setText("1");
					}					
				}
			});
		}
		
		/**
		 * Returns the tag last given by setId, or "" before any bind.
		 */
		String getId(){
			return id;
		}
		
		void setId(String id){
			this.id = id;
		}
		
		@SuppressWarnings("unchecked")
		public HashMap<String, String> getData(){
			return data;
		}
		
		/**
		 * Binds a row map: merges saved quantities into it, shows or hides each of the five unit
		 * slots, then fills the quantity fields. The map is assigned first, so watchers fired by
		 * the setText calls further down write into this map and not the previous row's.
		 */
		public void setData(HashMap<String, String> data){
			this.data = data;
			
			// copy quantities already entered for this item into the row data
			for(Map<String,String> detail : MyApplication.CALLCARD_DETAIL_LIST){
				// Items match on the _key column, ignoring case. Only the first matching entry is
				// used, because of the break below.
				if(detail.get(ItemModel.CONTENT_URI + "/_key").equalsIgnoreCase(data.get(ItemModel.CONTENT_URI + "/_key"))){
					// Walks unit positions 1 to MAX_UOM of the detail entry. Each position holding
					// a unit index has its balance and shelf quantities copied under keys built
					// from that index.
					for(int uom_no = 1; uom_no <= MyApplication.MAX_UOM; uom_no++){
						if(detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + uom_no) != null){
							String uomIndex = detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + uom_no);
							// balance quantity
							if (detail.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex) != null) {
								
								// Copies only keys present in the detail entry, so a quantity
								// missing there leaves the row map's own value in place.
								data.put(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex, detail.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex));
							}
							
							// shelf quantity
							if (detail.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex) != null) {
								
								data.put(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex, detail.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex));
							}
						}
					}
					break;
				}
			}
			
			/*For UOM*/
			View vwBalQty1UOM = base.findViewById(R.id.balance_uom_1_layout);
			// Each slot n is shown only when the row map has a _uom_index_n value. That index, not
			// n, picks the _uom_code_ and quantity keys, so slot 1 with index "3" reads
			// _uom_code_3.
			View vwShlfQty1UOM = base.findViewById(R.id.shelf_uom_1_layout);
			String uom_index;
			
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_1") != null) {
				uom_index = data.get(ItemModel.CONTENT_URI + "/_uom_index_1");
				vwBalQty1UOM.setVisibility(View.VISIBLE);
				vwShlfQty1UOM.setVisibility(View.VISIBLE);
				
				String uom_code_1 = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uom_index);
				// Long unit codes are cut to the first MAX_UOM_LENGTH characters. With a limit of
				// 3, for example, "CARTON" would show as "CAR".
				if(uom_code_1.length() > MyApplication.MAX_UOM_LENGTH) {
					uom_code_1 = uom_code_1.substring(0, MyApplication.MAX_UOM_LENGTH);
				}
				// The same short code is the hint in the balance and shelf fields and the text of
				// the slot's unit label. setHint does not fire the text watcher.
				getBalanceQty1().setHint(uom_code_1);
				getShelfQty1().setHint(uom_code_1);
				getUOMCode1().setText(uom_code_1);
			} else {
				// Hides both the balance and the shelf layout of the slot, since the item has no
				// unit at this position.
				vwBalQty1UOM.setVisibility(View.GONE);
				vwShlfQty1UOM.setVisibility(View.GONE);
			}
			
			// Slots 2 to 5 repeat the slot 1 logic with their own layouts, fields and index keys.
			View vwBalQty2UOM = base.findViewById(R.id.balance_uom_2_layout);
			View vwShlfQty2UOM = base.findViewById(R.id.shelf_uom_2_layout);
			
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_2") != null) {
				uom_index = data.get(ItemModel.CONTENT_URI + "/_uom_index_2");
				vwBalQty2UOM.setVisibility(View.VISIBLE);
				vwShlfQty2UOM.setVisibility(View.VISIBLE);
				
				String uom_code_2 = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uom_index);
				if(uom_code_2.length() > MyApplication.MAX_UOM_LENGTH) {
					uom_code_2 = uom_code_2.substring(0, MyApplication.MAX_UOM_LENGTH);
				}
				getBalanceQty2().setHint(uom_code_2);
				getShelfQty2().setHint(uom_code_2);
				getUOMCode2().setText(uom_code_2);
			} else {
				vwBalQty2UOM.setVisibility(View.GONE);
				vwShlfQty2UOM.setVisibility(View.GONE);
			}
			
			View vwBalQty3UOM = base.findViewById(R.id.balance_uom_3_layout);
			View vwShlfQty3UOM = base.findViewById(R.id.shelf_uom_3_layout);
			
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_3") != null) {
				uom_index = data.get(ItemModel.CONTENT_URI + "/_uom_index_3");
				vwBalQty3UOM.setVisibility(View.VISIBLE);
				vwShlfQty3UOM.setVisibility(View.VISIBLE);
				
				String uom_code_3 = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uom_index);
				if(uom_code_3.length() > MyApplication.MAX_UOM_LENGTH) {
					uom_code_3 = uom_code_3.substring(0, MyApplication.MAX_UOM_LENGTH);
				}
				getBalanceQty3().setHint(uom_code_3);
				getShelfQty3().setHint(uom_code_3);
				getUOMCode3().setText(uom_code_3);
			} else {
				vwBalQty3UOM.setVisibility(View.GONE);
				vwShlfQty3UOM.setVisibility(View.GONE);
			}
			
			View vwBalQty4UOM = base.findViewById(R.id.balance_uom_4_layout);
			View vwShlfQty4UOM = base.findViewById(R.id.shelf_uom_4_layout);
			
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_4") != null) {
				uom_index = data.get(ItemModel.CONTENT_URI + "/_uom_index_4");
				vwBalQty4UOM.setVisibility(View.VISIBLE);
				vwShlfQty4UOM.setVisibility(View.VISIBLE);
				
				String uom_code_4 = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uom_index);
				if(uom_code_4.length() > MyApplication.MAX_UOM_LENGTH) {
					uom_code_4 = uom_code_4.substring(0, MyApplication.MAX_UOM_LENGTH);
				}
				getBalanceQty4().setHint(uom_code_4);
				getShelfQty4().setHint(uom_code_4);
				getUOMCode4().setText(uom_code_4);
			} else {
				vwBalQty4UOM.setVisibility(View.GONE);
				vwShlfQty4UOM.setVisibility(View.GONE);
			}
			
			View vwBalQty5UOM = base.findViewById(R.id.balance_uom_5_layout);
			View vwShlfQty5UOM = base.findViewById(R.id.shelf_uom_5_layout);
			
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_5") != null) {
				uom_index = data.get(ItemModel.CONTENT_URI + "/_uom_index_5");
				vwBalQty5UOM.setVisibility(View.VISIBLE);
				vwShlfQty5UOM.setVisibility(View.VISIBLE);
				
				String uom_code_5 = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uom_index);
				if(uom_code_5.length() > MyApplication.MAX_UOM_LENGTH) {
					uom_code_5 = uom_code_5.substring(0, MyApplication.MAX_UOM_LENGTH);
				}
				getBalanceQty5().setHint(uom_code_5);
				getShelfQty5().setHint(uom_code_5);
				getUOMCode5().setText(uom_code_5);
			} else {
				vwBalQty5UOM.setVisibility(View.GONE);
				vwShlfQty5UOM.setVisibility(View.GONE);
			}
			
			// Quantities are filled after the merge above so values taken from the shared detail
			// list are the ones shown.
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_1") != null) {
				uom_index = data.get(ItemModel.CONTENT_URI + "/_uom_index_1");
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_index) != null) {
					// Each setText fires the field's watcher, which writes the same value back
					// into the map and calls updateQtyDetail. An absent quantity is set to "", so
					// the map then holds "" under that key.
					getBalanceQty1().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_index));
				} else getBalanceQty1().setText("");
				
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_index) != null) {
					getShelfQty1().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_index));
				} else getShelfQty1().setText("");
			}
			
			// Slots 2 to 5 fill the same way, each using its own unit index to build the balance
			// and shelf keys.
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_2") != null) {
				uom_index = data.get(ItemModel.CONTENT_URI + "/_uom_index_2");
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_index) != null) {
					getBalanceQty2().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_index));
				} else getBalanceQty2().setText("");
				
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_index) != null) {
					getShelfQty2().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_index));
				} else getShelfQty2().setText("");
			}
			
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_3") != null) {
				uom_index = data.get(ItemModel.CONTENT_URI + "/_uom_index_3");
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_index) != null) {
					getBalanceQty3().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_index));
				} else getBalanceQty3().setText("");
				
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_index) != null) {
					getShelfQty3().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_index));
				} else getShelfQty3().setText("");
			}
			
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_4") != null) {
				uom_index = data.get(ItemModel.CONTENT_URI + "/_uom_index_4");
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_index) != null) {
					getBalanceQty4().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_index));
				} else getBalanceQty4().setText("");
				
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_index) != null) {
					getShelfQty4().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_index));
				} else getShelfQty4().setText("");
			}
			
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_5") != null) {
				uom_index = data.get(ItemModel.CONTENT_URI + "/_uom_index_5");
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_index) != null) {
					getBalanceQty5().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_index));
				} else getBalanceQty5().setText("");
				
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_index) != null) {
					getShelfQty5().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_index));
				} else getShelfQty5().setText("");
			}
		}
				
		/**
		 * Child views are looked up on first use and cached. A holder is tied to one inflated row,
		 * so the cached view stays valid across rebinds.
		 */
		TextView getProductCode() {
			if (productCode == null) {
				productCode = (TextView) base.findViewById(R.id.txtProductCode);
			}
			return productCode;
		}
		
		TextView getProductName() {
			if (productName == null) {
				productName = (TextView) base.findViewById(R.id.txtProductName);
			}
			return productName;
		}
		
		TextView getProductDesc() {
			if (productDesc == null) {
				productDesc = (TextView) base.findViewById(R.id.txtProductDesc);
			}
			return productDesc;
		}
		
		TextView getProductDesc2() {
			if (productDesc2 == null) {
				productDesc2 = (TextView) base.findViewById(R.id.txtProductDesc2);
			}
			return productDesc2;
		}
		
		TextView getProductDimension() {
			if (productDimension == null) {
				productDimension = (TextView) base.findViewById(R.id.txtProductDimension);
			}
			return productDimension;
		}
		
		//balance qty
		EditText getBalanceQty1() {
			// The watcher is added only on the first call, when the field is still null. Adding it
			// on each call would stack watchers, and every text change would then update the map
			// and call updateQtyDetail several times.
			if (balance_qty_1 == null) {
				balance_qty_1 = ((EditText) base.findViewById(R.id.balance_qty_1));
				balance_qty_1
						.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {}
		
							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {}
		
							@Override
							public void afterTextChanged(Editable s) {
								// Resolves the unit index of slot 1 from whatever map is bound
								// when the text changes. Example: _uom_index_1 = "2" gives the key
								// CallCardDtlModel.CONTENT_URI + "/_balance_qty_2".
								String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_1");
								String uomIndex_field = CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex;
								// Stores the raw text, including "" or any unparsed input, then
								// passes the row tag, the whole map and the changed key on.
								data.put(uomIndex_field, s.toString());
								CallCardOrderListAdapterV3.updateQtyDetail(id, data, uomIndex_field);
							}
						});
			}
			return balance_qty_1;
			
		}
		
		/**
		 * Same lazy lookup and single watcher as slot 1, but the key uses the _uom_index_2 value.
		 */
		EditText getBalanceQty2() {
			if (balance_qty_2 == null) {
				balance_qty_2 = ((EditText) base.findViewById(R.id.balance_qty_2));
				
				balance_qty_2
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s,
							int start, int count, int after) {}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {}

					@Override
					public void afterTextChanged(Editable s) {
						String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_2");
						String uomIndex_field = CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex;
						data.put(uomIndex_field, s.toString());
						CallCardOrderListAdapterV3.updateQtyDetail(id, data, uomIndex_field);
					}
				});
			}
			return balance_qty_2;
		}
		
		/**
		 * Slot 3 balance field; its watcher keys on _uom_index_3.
		 */
		EditText getBalanceQty3() {
			if (balance_qty_3 == null) {
				balance_qty_3 = ((EditText) base.findViewById(R.id.balance_qty_3));
				
				balance_qty_3
						.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {}
		
							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {}
		
							@Override
							public void afterTextChanged(Editable s) {
								String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_3");
								String uomIndex_field = CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex;
								data.put(uomIndex_field, s.toString());
								CallCardOrderListAdapterV3.updateQtyDetail(id, data, uomIndex_field);
							}
						});
			}
			return balance_qty_3;
		}
		
		/**
		 * Slot 4 balance field; its watcher keys on _uom_index_4.
		 */
		EditText getBalanceQty4() {
			if (balance_qty_4 == null) {
				balance_qty_4 = ((EditText) base.findViewById(R.id.balance_qty_4));
				
				balance_qty_4
						.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {}
		
							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {}
		
							@Override
							public void afterTextChanged(Editable s) {
								String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_4");
								String uomIndex_field = CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex;
								data.put(uomIndex_field, s.toString());
								CallCardOrderListAdapterV3.updateQtyDetail(id, data, uomIndex_field);
							}
						});
			}
			return balance_qty_4;
		}
		
		/**
		 * Slot 5 balance field; its watcher keys on _uom_index_5.
		 */
		EditText getBalanceQty5() {
			if (balance_qty_5 == null) {
				balance_qty_5 = ((EditText) base.findViewById(R.id.balance_qty_5));
				
				balance_qty_5
						.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {}
		
							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {}
		
							@Override
							public void afterTextChanged(Editable s) {
								String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_5");
								String uomIndex_field = CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex;
								data.put(uomIndex_field, s.toString());
								CallCardOrderListAdapterV3.updateQtyDetail(id, data, uomIndex_field);
							}
						});
			}
			return balance_qty_5;
		}
		
		//shelf qty
		EditText getShelfQty1() {
			// Shelf fields mirror the balance fields. The watcher uses the same slot's unit index
			// but writes under the _shelf_qty_ key, so index "2" gives
			// CallCardDtlModel.CONTENT_URI + "/_shelf_qty_2".
			if (shelf_qty_1 == null) {
				shelf_qty_1 = ((EditText) base.findViewById(R.id.shelf_qty_1));
				shelf_qty_1
						.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {}
		
							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {}
		
							@Override
							public void afterTextChanged(Editable s) {
								String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_1");
								String uomIndex_field = CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex;
								data.put(uomIndex_field, s.toString());
								CallCardOrderListAdapterV3.updateQtyDetail(id, data, uomIndex_field);
							}
						});
			}
			return shelf_qty_1;
			
		}
		
		/**
		 * Slot 2 shelf field, keyed on _uom_index_2.
		 */
		EditText getShelfQty2() {
			if (shelf_qty_2 == null) {
				shelf_qty_2 = ((EditText) base.findViewById(R.id.shelf_qty_2));
				
				shelf_qty_2
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s,
							int start, int count, int after) {}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {}

					@Override
					public void afterTextChanged(Editable s) {
						String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_2");
						String uomIndex_field = CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex;
						data.put(uomIndex_field, s.toString());
						CallCardOrderListAdapterV3.updateQtyDetail(id, data, uomIndex_field);
					}
				});
			}
			return shelf_qty_2;
		}
		
		/**
		 * Slot 3 shelf field, keyed on _uom_index_3.
		 */
		EditText getShelfQty3() {
			if (shelf_qty_3 == null) {
				shelf_qty_3 = ((EditText) base.findViewById(R.id.shelf_qty_3));
				
				shelf_qty_3
						.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {}
		
							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {}
		
							@Override
							public void afterTextChanged(Editable s) {
								String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_3");
								String uomIndex_field = CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex;
								data.put(uomIndex_field, s.toString());
								CallCardOrderListAdapterV3.updateQtyDetail(id, data, uomIndex_field);
							}
						});
			}
			return shelf_qty_3;
		}
		
		/**
		 * Slot 4 shelf field, keyed on _uom_index_4.
		 */
		EditText getShelfQty4() {
			if (shelf_qty_4 == null) {
				shelf_qty_4 = ((EditText) base.findViewById(R.id.shelf_qty_4));
				
				shelf_qty_4
						.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {}
		
							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {}
		
							@Override
							public void afterTextChanged(Editable s) {
								String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_4");
								String uomIndex_field = CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex;
								data.put(uomIndex_field, s.toString());
								CallCardOrderListAdapterV3.updateQtyDetail(id, data, uomIndex_field);
							}
						});
			}
			return shelf_qty_4;
		}
		
		/**
		 * Slot 5 shelf field, keyed on _uom_index_5.
		 */
		EditText getShelfQty5() {
			if (shelf_qty_5 == null) {
				shelf_qty_5 = ((EditText) base.findViewById(R.id.shelf_qty_5));
				
				shelf_qty_5
						.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {}
		
							@Override
							public void onTextChanged(CharSequence s, int start,
									int before, int count) {}
		
							@Override
							public void afterTextChanged(Editable s) {
								String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_5");
								String uomIndex_field = CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex;
								data.put(uomIndex_field, s.toString());
								CallCardOrderListAdapterV3.updateQtyDetail(id, data, uomIndex_field);
							}
						});
			}
			return shelf_qty_5;
		}
		
		/**
		 * Unit label of slot 1, cached on first use. setData sets its text to the shortened unit
		 * code only when the slot is shown.
		 */
		TextView getUOMCode1() {
			if (uom_code_1 == null) {
				uom_code_1 = (TextView) base.findViewById(R.id.uom_code_1);
			}
			return uom_code_1;
		}
		
		TextView getUOMCode2() {
			if (uom_code_2 == null) {
				uom_code_2 = (TextView) base.findViewById(R.id.uom_code_2);
			}
			return uom_code_2;
		}
		
		TextView getUOMCode3() {
			if (uom_code_3 == null) {
				uom_code_3 = (TextView) base.findViewById(R.id.uom_code_3);
			}
			return uom_code_3;
		}
		
		TextView getUOMCode4() {
			if (uom_code_4 == null) {
				uom_code_4 = (TextView) base.findViewById(R.id.uom_code_4);
			}
			return uom_code_4;
		}
		
		/**
		 * Unit label of slot 5, found and cached on first use like the other four labels.
		 */
		TextView getUOMCode5() {
			if (uom_code_5 == null) {
				uom_code_5 = (TextView) base.findViewById(R.id.uom_code_5);
			}
			return uom_code_5;
		}
	}
	
	HashMap<String, String> tempOrderHistroy = new HashMap<String, String>();
}
