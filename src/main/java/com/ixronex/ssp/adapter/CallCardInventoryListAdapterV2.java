/*
 * Backs a list of inventory rows for a call card. Each row shows an item's code, its joined
 * description and an optional dimension, plus five unit-of-measure slots, each with a balance
 * quantity field and a shelf quantity field that plus and minus buttons step by one. getView
 * inflates or recycles a row view, and the ViewWrapper tied to that view looks up its widgets
 * lazily and attaches its listeners once. On each bind, setData merges quantities already held in
 * MyApplication.CALLCARD_DETAIL_LIST into the row map and then fills the fields. Every later edit
 * to a quantity field is written back into the row map under a key built from the slot's unit
 * index, and that key is passed to CallCardOrderListAdapterV2.updateQtyDetail together with the
 * item id.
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
 * Rows are read by position from mDataList, and each element must be a HashMap<String, String>
 * whose keys start with the ItemModel or CallCardDtlModel content URI. getView casts every element
 * to that type unchecked.
 */
public class CallCardInventoryListAdapterV2 extends BaseAdapter {
	Vector<?> mDataList = null;
	/**
	 * Both the constructor and setNewSource set this to the same Vector reference as mDataList, so
	 * within this class the two fields always point at one list.
	 */
	Vector<?> mOriDataList= null;

	private final Object mLock = new Object();
	HashMap<String, String> tempOrderHistroy = new HashMap<String, String>();
	/**
	 * This must be an Activity. getView casts it to get a LayoutInflater, and the row click
	 * listeners start ItemInfoTabView from it.
	 */
	private Context ctx;

	public CallCardInventoryListAdapterV2(Context context, Vector<?> list) {
		mDataList = list;
		mOriDataList = mDataList;
		ctx = context;
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged.
	 */
	public void setNewSource(Vector<?> list) {
		mDataList = list;
		mOriDataList = mDataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	/**
	 * Returns the position number itself, not the row map. The row map is only reachable through
	 * mDataList.
	 */
	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewWrapper wrapper;
		View row = convertView;

		// A newly inflated row gets a new ViewWrapper stored as its tag. A recycled row reuses its
		// wrapper, so the wrapper's one-time listener setup runs once per inflated view, not once
		// per bind.
		if (row == null) {
			LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();

			row = inflater.inflate(R.layout.callcard_inventory_row_subview_v2, parent, false);
			wrapper = new ViewWrapper(row);
			row.setTag(wrapper);
		} else {
			wrapper = (ViewWrapper) row.getTag();
		}
		// The row map is the same object held in mDataList. Quantity edits made through the
		// wrapper therefore change the list's own entry.
		HashMap<String, String> datarow = (HashMap<String, String>) mDataList
				.get(position);
		
		final String itemID = datarow.get(ItemModel.CONTENT_URI + "/id");

		// Both listeners are replaced on every bind, because a recycled row may now show a
		// different item. itemID is captured as final, so a click opens ItemInfoTabView with the
		// id that was current at bind time.
		wrapper.getProductCode().setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent i = new Intent(ctx, ItemInfoTabView.class);
        		i.putExtra("id", itemID);
        		ctx.startActivity(i); 
        	}
        });
		
		wrapper.getProductName().setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent i = new Intent(ctx, ItemInfoTabView.class);
        		i.putExtra("id", itemID);
        		ctx.startActivity(i); 
        	}
        });

		// setId must run before setData. setData calls setText on the quantity fields, which fires
		// their watchers, and the watchers read id to report the change.
		wrapper.setId(itemID);
		wrapper.setData(datarow);
		
		wrapper.getProductCode().setText(
				datarow.get(ItemModel.CONTENT_URI + "/code"));
		// Joins up to three description parts with single spaces. For example, description 'Soap'
		// and description2 'Bar' give 'Soap Bar'. A missing description with description1 'Bar'
		// gives ' Bar', with a leading space.
		String desc = "";
		if (datarow.get(ItemModel.CONTENT_URI + "/description") != null)
			desc = datarow.get(ItemModel.CONTENT_URI + "/description");
		if (datarow.get(ItemModel.CONTENT_URI + "/description1") != null)
			desc += " " + datarow.get(ItemModel.CONTENT_URI + "/description1");
		if (datarow.get(ItemModel.CONTENT_URI + "/description2") != null)
			desc += " " + datarow.get(ItemModel.CONTENT_URI + "/description2");
		wrapper.getProductName().setText(desc);
		
		String dimension 	= datarow.get(ItemModel.CONTENT_URI + "/dimension");
		
		// GONE is used rather than INVISIBLE, so a row with no dimension takes no space. The else
		// branch is needed to show the view again when a recycled row gets an item that has a
		// dimension.
		if (dimension == null || dimension.isEmpty()) {
			wrapper.getProductDimension().setVisibility(View.GONE);
		} else {
			wrapper.getProductDimension().setVisibility(View.VISIBLE);
			wrapper.getProductDimension().setText(dimension);
		}
		
		// Forces a transparent background on every bind, whatever colour the view had before.
		row.setBackgroundColor(Color.TRANSPARENT);

		return row;
	}

	/**
	 * Holds one row view's widgets and the row map currently bound to it. Widget fields start null
	 * and each is looked up on the first call to its getter, then cached.
	 */
	class ViewWrapper {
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

		View base = null;
		
		/**
		 * Item id of the row currently bound. The quantity watchers read it at the moment they
		 * fire.
		 */
		String id = "";
		
		/**
		 * Row map currently bound. The quantity watchers write into it, and setData replaces it on
		 * every bind.
		 */
		HashMap<String, String> data = null;

		/**
		 * Attaches twenty button listeners once per inflated row: minus and plus for five balance
		 * fields and five shelf fields. Each listener reaches its field through a getter at click
		 * time, so the listeners keep working after the wrapper is bound to another item.
		 */
		ViewWrapper(View base) {
			this.base = base;
			
			Button minusBtn	= (Button)base.findViewById(R.id.minus_uom_1);
			minusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Decrements by one and clears the field once the result would drop below
					// zero. For example, '3' becomes '2' and '0' becomes empty. An empty field is
					// left alone.
					String tempQty = getBalanceQty1().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							// A negative entry skips the decrement and then takes the < 0 branch,
							// so '-2' is cleared as well.
							if(qty >= 0)
								qty = qty - 1;
							if(qty < 0){
								getBalanceQty1().setText("");
								return ;
							}
							else{
								getBalanceQty1().setText(String.valueOf(qty));
							}
						}
						catch(Exception e){
							// Text that does not parse as an int, such as '2.5' or a number beyond
							// the int range, empties the field.
							getBalanceQty1().setText("");
							return;
						}
					}
				}
			});
			
			// Each later button is found by its own id and reuses the minusBtn variable. Only the
			// field it edits differs from slot 1.
			minusBtn	= (Button)base.findViewById(R.id.minus_uom_2);
			minusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same decrement rule, applied to the second balance field.
					String tempQty = getBalanceQty2().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty - 1;
							if(qty < 0){
								getBalanceQty2().setText("");
								return ;
							}
							else{
								getBalanceQty2().setText(String.valueOf(qty));
							}
						}
						catch(Exception e){
							getBalanceQty2().setText("");
							return;
						}
					}
				}
			});
			
			minusBtn	= (Button)base.findViewById(R.id.minus_uom_3);
			minusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same decrement rule, applied to the third balance field.
					String tempQty = getBalanceQty3().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty - 1;
							if(qty < 0){
								getBalanceQty3().setText("");
								return ;
							}
							else{
								getBalanceQty3().setText(String.valueOf(qty));
							}
						}
						catch(Exception e){
							getBalanceQty3().setText("");
							return;
						}
					}
				}
			});
			
			minusBtn	= (Button)base.findViewById(R.id.minus_uom_4);
			minusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same decrement rule, applied to the fourth balance field.
					String tempQty = getBalanceQty4().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty - 1;
							if(qty < 0){
								getBalanceQty4().setText("");
								return ;
							}
							else{
								getBalanceQty4().setText(String.valueOf(qty));
							}
						}
						catch(Exception e){
							getBalanceQty4().setText("");
							return;
						}
					}
				}
			});
			
			minusBtn	= (Button)base.findViewById(R.id.minus_uom_5);
			minusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same decrement rule, applied to the fifth balance field.
					String tempQty = getBalanceQty5().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty - 1;
							if(qty < 0){
								getBalanceQty5().setText("");
								return ;
							}
							else{
								getBalanceQty5().setText(String.valueOf(qty));
							}
						}
						catch(Exception e){
							getBalanceQty5().setText("");
							return;
						}
					}
				}
			});
			
			Button plusBtn	= (Button)base.findViewById(R.id.plus_uom_1);
			plusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Increments by one, and an empty field becomes '1'. For example, '4' becomes
					// '5'.
					String tempQty = getBalanceQty1().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							// A negative entry is written back unchanged, so '-3' stays '-3'
							// instead of moving toward zero.
							if(qty >= 0)
								qty = qty + 1;
							getBalanceQty1().setText(String.valueOf(qty));
						}
						catch(Exception e){
							// Text that cannot be parsed is cleared rather than incremented.
							getBalanceQty1().setText("");
						}
					}
					else{
						getBalanceQty1().setText("1");
					}
				}
			});
			
			plusBtn	= (Button)base.findViewById(R.id.plus_uom_2);
			plusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same increment rule, applied to the second balance field.
					String tempQty = getBalanceQty2().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty + 1;
							getBalanceQty2().setText(String.valueOf(qty));
						}
						catch(Exception e){
							getBalanceQty2().setText("");
						}
					}
					else{
						getBalanceQty2().setText("1");
					}
				}
			});
			
			plusBtn	= (Button)base.findViewById(R.id.plus_uom_3);
			plusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same increment rule, applied to the third balance field.
					String tempQty = getBalanceQty3().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty + 1;
							getBalanceQty3().setText(String.valueOf(qty));
						}
						catch(Exception e){
							getBalanceQty3().setText("");
						}
					}
					else{
						getBalanceQty3().setText("1");
					}
				}
			});
			
			plusBtn	= (Button)base.findViewById(R.id.plus_uom_4);
			plusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same increment rule, applied to the fourth balance field.
					String tempQty = getBalanceQty4().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty + 1;
							getBalanceQty4().setText(String.valueOf(qty));
						}
						catch(Exception e){
							getBalanceQty4().setText("");
						}
					}
					else{
						getBalanceQty4().setText("1");
					}
				}
			});
			
			plusBtn	= (Button)base.findViewById(R.id.plus_uom_5);
			plusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same increment rule, applied to the fifth balance field.
					String tempQty = getBalanceQty5().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty + 1;
							getBalanceQty5().setText(String.valueOf(qty));
						}
						catch(Exception e){
							getBalanceQty5().setText("");
						}
					}
					else{
						getBalanceQty5().setText("1");
					}
				}
			});
			
			// shelf qty
			minusBtn	= (Button)base.findViewById(R.id.shelf_minus_uom_1);
			// Shelf fields follow the same decrement rule as balance fields. For example, '1'
			// becomes '0', and '0' becomes empty.
			minusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tempQty = getShelfQty1().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty - 1;
							if(qty < 0){
								getShelfQty1().setText("");
								return ;
							}
							else{
								getShelfQty1().setText(String.valueOf(qty));
							}
						}
						catch(Exception e){
							getShelfQty1().setText("");
							return;
						}
					}
				}
			});
			
			minusBtn	= (Button)base.findViewById(R.id.shelf_minus_uom_2);
			minusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same decrement rule, applied to the second shelf field.
					String tempQty = getShelfQty2().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty - 1;
							if(qty < 0){
								getShelfQty2().setText("");
								return ;
							}
							else{
								getShelfQty2().setText(String.valueOf(qty));
							}
						}
						catch(Exception e){
							getShelfQty2().setText("");
							return;
						}
					}
				}
			});
			
			minusBtn	= (Button)base.findViewById(R.id.shelf_minus_uom_3);
			minusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same decrement rule, applied to the third shelf field.
					String tempQty = getShelfQty3().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty - 1;
							if(qty < 0){
								getShelfQty3().setText("");
								return ;
							}
							else{
								getShelfQty3().setText(String.valueOf(qty));
							}
						}
						catch(Exception e){
							getShelfQty3().setText("");
							return;
						}
					}
				}
			});
			
			minusBtn	= (Button)base.findViewById(R.id.shelf_minus_uom_4);
			minusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same decrement rule, applied to the fourth shelf field.
					String tempQty = getShelfQty4().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty - 1;
							if(qty < 0){
								getShelfQty4().setText("");
								return ;
							}
							else{
								getShelfQty4().setText(String.valueOf(qty));
							}
						}
						catch(Exception e){
							getShelfQty4().setText("");
							return;
						}
					}
				}
			});
			
			minusBtn	= (Button)base.findViewById(R.id.shelf_minus_uom_5);
			minusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same decrement rule, applied to the fifth shelf field.
					String tempQty = getShelfQty5().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty - 1;
							if(qty < 0){
								getShelfQty5().setText("");
								return ;
							}
							else{
								getShelfQty5().setText(String.valueOf(qty));
							}
						}
						catch(Exception e){
							getShelfQty5().setText("");
							return;
						}
					}
				}
			});
			
			// Shelf increment follows the balance rule: empty becomes '1' and '7' becomes '8'.
			plusBtn	= (Button)base.findViewById(R.id.shelf_plus_uom_1);
			plusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tempQty = getShelfQty1().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty + 1;
							getShelfQty1().setText(String.valueOf(qty));
						}
						catch(Exception e){
							getShelfQty1().setText("");
						}
					}
					else{
						getShelfQty1().setText("1");
					}
				}
			});
			
			plusBtn	= (Button)base.findViewById(R.id.shelf_plus_uom_2);
			plusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same increment rule, applied to the second shelf field.
					String tempQty = getShelfQty2().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty + 1;
							getShelfQty2().setText(String.valueOf(qty));
						}
						catch(Exception e){
							getShelfQty2().setText("");
						}
					}
					else{
						getShelfQty2().setText("1");
					}
				}
			});
			
			plusBtn	= (Button)base.findViewById(R.id.shelf_plus_uom_3);
			plusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same increment rule, applied to the third shelf field.
					String tempQty = getShelfQty3().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty + 1;
							getShelfQty3().setText(String.valueOf(qty));
						}
						catch(Exception e){
							getShelfQty3().setText("");
						}
					}
					else{
						getShelfQty3().setText("1");
					}
				}
			});
			
			plusBtn	= (Button)base.findViewById(R.id.shelf_plus_uom_4);
			plusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same increment rule, applied to the fourth shelf field.
					String tempQty = getShelfQty4().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty + 1;
							getShelfQty4().setText(String.valueOf(qty));
						}
						catch(Exception e){
							getShelfQty4().setText("");
						}
					}
					else{
						getShelfQty4().setText("1");
					}
				}
			});
			
			plusBtn	= (Button)base.findViewById(R.id.shelf_plus_uom_5);
			plusBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same increment rule, applied to the fifth shelf field.
					String tempQty = getShelfQty5().getText().toString();
					if(!tempQty.equals("")){
						try{
							int qty = Integer.parseInt(tempQty);
							if(qty >= 0)
								qty = qty + 1;
							getShelfQty5().setText(String.valueOf(qty));
						}
						catch(Exception e){
							getShelfQty5().setText("");
						}
					}
					else{
						getShelfQty5().setText("1");
					}
				}
			});
		}
		
		String getId() {
			return id;
		}
		
		void setId(String id) {
			this.id = id;
		}
		
		public HashMap<String, String> getData() {
			return data;
		}

		/**
		 * Runs in three passes. It merges stored detail quantities into the map, shows or hides
		 * each slot and sets its unit label, and then fills the quantity fields from the map. The
		 * passes must stay in this order, so the fields show the merged values.
		 */
		@SuppressWarnings("unchecked")
		public void setData(HashMap<String, String> data) {
			
			// Assigned first, so the watchers fired by the setText calls below write into this map
			// and not into the previously bound row's map.
			this.data = data;
			
			// copy quantities already entered for this item into the row data
			for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
				Map<String, String> map = MyApplication.CALLCARD_DETAIL_LIST.get(i);
				// Matches on item id ignoring case. The break stops at the first match, so only
				// one detail entry is merged per item.
				if (map.get(ItemModel.CONTENT_URI + "/id").equalsIgnoreCase(data.get(ItemModel.CONTENT_URI + "/id"))) {
					// Slot u names a unit index, and quantities are keyed by that index, not by u.
					// For example, if _uom_index_2 is '3', slot 2 copies _balance_qty_3 and
					// _shelf_qty_3.
					for (int u = 1; u <= MyApplication.MAX_UOM; u++) {
						if (map.get(ItemModel.CONTENT_URI + "/_uom_index_" + u) != null) {
							String uom_index = map.get(ItemModel.CONTENT_URI + "/_uom_index_" + u);
							// Only non-null values are copied. A quantity already in the row map
							// but absent from the detail entry is kept.
							if (map.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_index) != null) {
								data.put(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_index, map.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_index));
							}
							if (map.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_index) != null) {
								data.put(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_index, map.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_index));
							}
						}
					}
					break;
				}
			}
			
			// uom layouts and hints
			View v = base.findViewById(R.id.balance_uom_1_layout);
			View s = base.findViewById(R.id.shelf_uom_1_layout);
			
			// A slot with no unit index hides both its balance and shelf layouts. Otherwise both
			// layouts are shown and labelled.
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_1") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_1");
				v.setVisibility(View.VISIBLE);
				s.setVisibility(View.VISIBLE);
				
				// The unit code is looked up by the slot's unit index and then cut to
				// MyApplication.MAX_UOM_LENGTH characters. For example, with a limit of 3,
				// 'CARTON' would become 'CAR'.
				String uom = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex);
				if (uom.length() > MyApplication.MAX_UOM_LENGTH) {
					uom = uom.substring(0, MyApplication.MAX_UOM_LENGTH);
				}
				// The same shortened code serves as the hint of both quantity fields and as the
				// slot's label.
				getBalanceQty1().setHint(uom);
				getShelfQty1().setHint(uom);
				getUOMCode1().setText(uom);
			} else {
				v.setVisibility(View.GONE);
				s.setVisibility(View.GONE);
			}
			
			
			v = base.findViewById(R.id.balance_uom_2_layout);
			s = base.findViewById(R.id.shelf_uom_2_layout);
			// Slot 2 repeats the slot 1 logic, using its own layouts, fields and label.
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_2") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_2");
				v.setVisibility(View.VISIBLE);
				s.setVisibility(View.VISIBLE);
				
				String uom = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex);
				if (uom.length() > MyApplication.MAX_UOM_LENGTH) {
					uom = uom.substring(0, MyApplication.MAX_UOM_LENGTH);
				}
				getBalanceQty2().setHint(uom);
				getShelfQty2().setHint(uom);
				getUOMCode2().setText(uom);
			} else {
				v.setVisibility(View.GONE);
				s.setVisibility(View.GONE);
			}
			
			
			v = base.findViewById(R.id.balance_uom_3_layout);
			s = base.findViewById(R.id.shelf_uom_3_layout);
			// Slot 3 repeats the slot 1 logic, using its own layouts, fields and label.
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_3") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_3");
				v.setVisibility(View.VISIBLE);
				s.setVisibility(View.VISIBLE);
				
				String uom = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex);
				if (uom.length() > MyApplication.MAX_UOM_LENGTH) {
					uom = uom.substring(0, MyApplication.MAX_UOM_LENGTH);
				}
				getBalanceQty3().setHint(uom);
				getShelfQty3().setHint(uom);
				getUOMCode3().setText(uom);
			} else {
				v.setVisibility(View.GONE);
				s.setVisibility(View.GONE);
			}
			
			
			v = base.findViewById(R.id.balance_uom_4_layout);
			s = base.findViewById(R.id.shelf_uom_4_layout);
			// Slot 4 repeats the slot 1 logic, using its own layouts, fields and label.
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_4") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_4");
				v.setVisibility(View.VISIBLE);
				s.setVisibility(View.VISIBLE);
				
				String uom = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex);
				if (uom.length() > MyApplication.MAX_UOM_LENGTH) {
					uom = uom.substring(0, MyApplication.MAX_UOM_LENGTH);
				}
				getBalanceQty4().setHint(uom);
				getShelfQty4().setHint(uom);
				getUOMCode4().setText(uom);
			} else {
				v.setVisibility(View.GONE);
				s.setVisibility(View.GONE);
			}
			
			
			v = base.findViewById(R.id.balance_uom_5_layout);
			s = base.findViewById(R.id.shelf_uom_5_layout);
			// Slot 5 repeats the slot 1 logic, using its own layouts, fields and label.
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_5") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_5");
				v.setVisibility(View.VISIBLE);
				s.setVisibility(View.VISIBLE);
				
				String uom = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex);
				if (uom.length() > MyApplication.MAX_UOM_LENGTH) {
					uom = uom.substring(0, MyApplication.MAX_UOM_LENGTH);
				}
				getBalanceQty5().setHint(uom);
				getShelfQty5().setHint(uom);
				getUOMCode5().setText(uom);
			} else {
				v.setVisibility(View.GONE);
				s.setVisibility(View.GONE);
			}
			
			// qty
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_1") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_1");
				// Each setText here also fires the field's watcher. The watcher writes the
				// displayed text back into data under the same key and reports it through
				// updateQtyDetail.
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex) != null) {
					getBalanceQty1().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex));
				} else {
					getBalanceQty1().setText("");
				}
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex) != null) {
					getShelfQty1().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex));
				} else {
					getShelfQty1().setText("");
				}
			}
			// Slots 2 to 5 fill their fields the same way, each keyed by its own unit index.
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_2") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_2");
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex) != null) {
					getBalanceQty2().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex));
				} else {
					getBalanceQty2().setText("");
				}
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex) != null) {
					getShelfQty2().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex));
				} else {
					getShelfQty2().setText("");
				}
			}
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_3") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_3");
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex) != null) {
					getBalanceQty3().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex));
				} else {
					getBalanceQty3().setText("");
				}
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex) != null) {
					getShelfQty3().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex));
				} else {
					getShelfQty3().setText("");
				}
			}
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_4") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_4");
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex) != null) {
					getBalanceQty4().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex));
				} else {
					getBalanceQty4().setText("");
				}
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex) != null) {
					getShelfQty4().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex));
				} else {
					getShelfQty4().setText("");
				}
			}
			if (data.get(ItemModel.CONTENT_URI + "/_uom_index_5") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_5");
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex) != null) {
					getBalanceQty5().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomIndex));
				} else {
					getBalanceQty5().setText("");
				}
				if (data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex) != null) {
					getShelfQty5().setText(data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomIndex));
				} else {
					getShelfQty5().setText("");
				}
			}
		}

		/**
		 * Lookups search base, the row view passed to the constructor. The result is cached, so
		 * later calls skip findViewById.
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
		
		/**
		 * getView shows or hides this view for each row, depending on whether a dimension is
		 * present.
		 */
		TextView getProductDimension() {
			if (productDimension == null) {
				productDimension = (TextView) base.findViewById(R.id.txtProductDimension);
			}
			return productDimension;
		}
		
		/**
		 * The watcher is attached only on the first lookup, so each EditText carries exactly one
		 * watcher for the life of its row view.
		 */
		EditText getBalanceQty1() {
			if (balance_qty_1 == null) {
				balance_qty_1 = (EditText) base.findViewById(R.id.balance_qty_1);
				balance_qty_1.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						// The key is built when the watcher fires, from the currently bound data's
						// slot 1 unit index. For example, index '3' gives the CallCardDtlModel URI
						// plus '/_balance_qty_3', the same key that setData reads.
						String temp = CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_1");
						data.put(temp, s.toString());
						// Passes the item id, the whole row map and the changed key to the static
						// updateQtyDetail of the order list adapter.
						CallCardOrderListAdapterV2.updateQtyDetail(id, data, temp);
					}

					// Only afterTextChanged does any work. The other two callbacks exist because
					// TextWatcher requires them.
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
			}
			return balance_qty_1;
		}
		
		/**
		 * Same pattern for slot 2, keyed by _uom_index_2.
		 */
		EditText getBalanceQty2() {
			if (balance_qty_2 == null) {
				balance_qty_2 = (EditText) base.findViewById(R.id.balance_qty_2);
				balance_qty_2.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						String temp = CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_2");
						data.put(temp, s.toString());
						CallCardOrderListAdapterV2.updateQtyDetail(id, data, temp);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
			}
			return balance_qty_2;
		}
		
		/**
		 * Same pattern for slot 3, keyed by _uom_index_3.
		 */
		EditText getBalanceQty3() {
			if (balance_qty_3 == null) {
				balance_qty_3 = (EditText) base.findViewById(R.id.balance_qty_3);
				balance_qty_3.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						String temp = CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_3");
						data.put(temp, s.toString());
						CallCardOrderListAdapterV2.updateQtyDetail(id, data, temp);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
			}
			return balance_qty_3;
		}
		
		/**
		 * Same pattern for slot 4, keyed by _uom_index_4.
		 */
		EditText getBalanceQty4() {
			if (balance_qty_4 == null) {
				balance_qty_4 = (EditText) base.findViewById(R.id.balance_qty_4);
				balance_qty_4.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						String temp = CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_4");
						data.put(temp, s.toString());
						CallCardOrderListAdapterV2.updateQtyDetail(id, data, temp);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
			}
			return balance_qty_4;
		}
		
		/**
		 * Same pattern for slot 5, keyed by _uom_index_5.
		 */
		EditText getBalanceQty5() {
			if (balance_qty_5 == null) {
				balance_qty_5 = (EditText) base.findViewById(R.id.balance_qty_5);
				balance_qty_5.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						String temp = CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_5");
						data.put(temp, s.toString());
						CallCardOrderListAdapterV2.updateQtyDetail(id, data, temp);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
			}
			return balance_qty_5;
		}
		
		// shelf qty
		EditText getShelfQty1() {
			// Shelf watchers store their values under _shelf_qty_ keys built from the slot's unit
			// index, in the same way as the balance watchers.
			if (shelf_qty_1 == null) {
				shelf_qty_1 = (EditText) base.findViewById(R.id.shelf_qty_1);
				shelf_qty_1.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						// For example, a slot 1 unit index of '2' stores the text under the
						// CallCardDtlModel URI plus '/_shelf_qty_2'.
						String temp = CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_1");
						data.put(temp, s.toString());
						CallCardOrderListAdapterV2.updateQtyDetail(id, data, temp);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
			}
			return shelf_qty_1;
		}
		
		/**
		 * Same pattern for slot 2, keyed by _uom_index_2.
		 */
		EditText getShelfQty2() {
			if (shelf_qty_2 == null) {
				shelf_qty_2 = (EditText) base.findViewById(R.id.shelf_qty_2);
				shelf_qty_2.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						String temp = CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_2");
						data.put(temp, s.toString());
						CallCardOrderListAdapterV2.updateQtyDetail(id, data, temp);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
			}
			return shelf_qty_2;
		}
		
		/**
		 * Same pattern for slot 3, keyed by _uom_index_3.
		 */
		EditText getShelfQty3() {
			if (shelf_qty_3 == null) {
				shelf_qty_3 = (EditText) base.findViewById(R.id.shelf_qty_3);
				shelf_qty_3.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						String temp = CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_3");
						data.put(temp, s.toString());
						CallCardOrderListAdapterV2.updateQtyDetail(id, data, temp);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
			}
			return shelf_qty_3;
		}
		
		/**
		 * Same pattern for slot 4, keyed by _uom_index_4.
		 */
		EditText getShelfQty4() {
			if (shelf_qty_4 == null) {
				shelf_qty_4 = (EditText) base.findViewById(R.id.shelf_qty_4);
				shelf_qty_4.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						String temp = CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_4");
						data.put(temp, s.toString());
						CallCardOrderListAdapterV2.updateQtyDetail(id, data, temp);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
			}
			return shelf_qty_4;
		}
		
		/**
		 * Same pattern for slot 5, keyed by _uom_index_5.
		 */
		EditText getShelfQty5() {
			if (shelf_qty_5 == null) {
				shelf_qty_5 = (EditText) base.findViewById(R.id.shelf_qty_5);
				shelf_qty_5.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable s) {
						String temp = CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_5");
						data.put(temp, s.toString());
						CallCardOrderListAdapterV2.updateQtyDetail(id, data, temp);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
			}
			return shelf_qty_5;
		}
		
		/**
		 * Label for slot 1, set by setData to the shortened unit code. It is cached after the
		 * first lookup.
		 */
		TextView getUOMCode1() {
			if (uom_code_1 == null) {
				uom_code_1 = (TextView) base.findViewById(R.id.uom_code_1);
			}
			return uom_code_1;
		}
		
		/**
		 * Label for slot 2, filled the same way.
		 */
		TextView getUOMCode2() {
			if (uom_code_2 == null) {
				uom_code_2 = (TextView) base.findViewById(R.id.uom_code_2);
			}
			return uom_code_2;
		}
		
		/**
		 * Label for slot 3, filled the same way.
		 */
		TextView getUOMCode3() {
			if (uom_code_3 == null) {
				uom_code_3 = (TextView) base.findViewById(R.id.uom_code_3);
			}
			return uom_code_3;
		}
		
		/**
		 * Label for slot 4, filled the same way.
		 */
		TextView getUOMCode4() {
			if (uom_code_4 == null) {
				uom_code_4 = (TextView) base.findViewById(R.id.uom_code_4);
			}
			return uom_code_4;
		}
		
		/**
		 * Label for slot 5, filled the same way.
		 */
		TextView getUOMCode5() {
			if (uom_code_5 == null) {
				uom_code_5 = (TextView) base.findViewById(R.id.uom_code_5);
			}
			return uom_code_5;
		}
		
	}
}
