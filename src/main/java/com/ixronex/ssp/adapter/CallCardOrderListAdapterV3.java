/*
 * Binds a Vector of item rows, each a HashMap of string fields, to list rows where the user enters
 * per-UOM order quantities, up to four discount percentages, a free quantity with its UOM, a
 * remark and an edited unit price. getView inflates or recycles a row, keys it as
 * id_batch_serial_expiry, and calls ViewWrapper.setData. setData merges the row with its matching
 * entry in the global MyApplication.CALLCARD_DETAIL_LIST, so values entered earlier reappear. Each
 * edit flows through a TextWatcher into the row map and then into updateQtyDetail, which creates,
 * updates or trims that entry and stamps or clears its time added. Settings in
 * MyApplication.SYSTEM_SETTINGS switch features on or off, and lazy loaders fill each row's
 * inventory, balance, history and promotion panels.
 */
package com.ixronex.ssp.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixronex.ssp.activities.ItemInfoTabView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.intrface.FastCallCardOrderInterface;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.widgets.LazyLoadBalanceInfo;
import com.ixronex.ssp.widgets.LazyLoadInventoryById;
import com.ixronex.ssp.widgets.LazyLoadOrderHistory;
import com.ixronex.ssp.widgets.LazyLoadPromotionV2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The Context given to this adapter must be an Activity. getView casts it to inflate rows, and the
 * price dialog casts it to reach the FragmentManager.
 */
public class CallCardOrderListAdapterV3 extends BaseAdapter {
	/**
	 * Holds the rows shown by the list. getView casts each element to a HashMap, and ViewWrapper
	 * edits that same map in place, so values entered on screen also land in this Vector.
	 */
	Vector<?> mDataList = null;
	Vector<?> mOriDataList = null;

	private final Object mLock = new Object();
	
	HashMap<String, String> tempOrderHistroy = new HashMap<String, String>(); 

	/**
	 * Used to inflate rows, build dialogs, read resources, start ItemInfoTabView and look up
	 * fragments.
	 */
	private Context ctx;

	/**
	 * Holder stored as the row view's tag. It caches the row's views, looking each one up with
	 * findViewById on first use. It also carries the row key (id) and the current data map. Its
	 * listeners read id and data from the holder when they fire, so they always act on the item
	 * the row shows now, not the one it was first built for.
	 */
	class ViewWrapper {
		/**
		 * First non-blocked UOM in slot order, set by setData. getView passes it to the inventory,
		 * order history and balance loaders.
		 */
		UomObject smallestUom = null;
		TextView productCode = null, productName = null, productDesc = null, productDesc2 = null, productDimension = null, productLastSalesDate = null,
				productBatchNo = null, productSerialNo = null, productExpiryDate = null, productPrice = null;

		ImageButton btnRemark = null;

		/**
		 * Panels that the lazy loaders fill, plus the discount and free-goods rows that settings
		 * show or hide.
		 */
		LinearLayout orderHistoryRoot = null, inventoryRoot = null, balanceInfoRoot = null, curBalanceRoot = null, promoRoot = null, selectedPromoRoot = null, 
				discount_row_1_layout = null, discount_row_2_layout = null, foc_layout = null;
		
		/**
		 * Background loaders for the panels. getView gives each bind a new instance and cancels
		 * the old ones when the row is recycled.
		 */
		LazyLoadOrderHistory lzOrderHistory = null;
		LazyLoadInventoryById lzInventory = null;
		LazyLoadBalanceInfo lzBalanceInfo = null;
		LazyLoadPromotionV2 lzPromotion = null;

		/**
		 * Input fields. Each one gets its TextWatcher the first time its getter runs.
		 */
		EditText order_qty_1 = null, order_qty_2 = null, order_qty_3 = null, order_qty_4 = null, order_qty_5 = null, disc_1 = null,
				disc_2 = null, disc_3 = null, disc_4 = null, foc_qty = null;

		Spinner foc_uom_spinner = null;
		TextView uom_code_1 = null, uom_code_2 = null, uom_code_3 = null, uom_code_4 = null, uom_code_5 = null, discount_label = null;
		
		/**
		 * Row key in the form id_batch_serial_expiry. updateQtyDetail matches it, ignoring case,
		 * against the /_key of CALLCARD_DETAIL_LIST entries.
		 */
		String id = "";
		
		/**
		 * The row map taken from mDataList itself, not a copy. Every listener writes into it.
		 */
		HashMap<String, String> data;
		/**
		 * Selectable UOMs for the free-goods spinner. It is rebuilt on every setData call and
		 * never includes blocked UOMs.
		 */
		List<UomObject> uomList = new ArrayList<UomObject>();

		View base;

		/**
		 * True when value lies between min and max, ends included, in either order. For example,
		 * isInRange(0, 100, 100) and isInRange(100, 0, 50) are both true.
		 */
		private boolean isInRange(Double min, Double max, Double value) {
			if (max > min) {
				return value >= min && value <= max;
			}
			return value >= max && value <= min;
		}

		/**
		 * Wires the minus and plus buttons of the five UOM slots. Each button goes through
		 * getOrderQtyN(), so the first tap also registers that field's TextWatcher. The new text
		 * then flows into data and updateQtyDetail just like typed input.
		 */
		ViewWrapper(View base) {

			this.base = base;
			((Button) base.findViewById(R.id.minus_uom_1)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = getOrderQty1().getText().toString();

					// An empty field is left alone by minus.
					if (!value.equals("")) {
						try {
							int qty = Integer.parseInt(value);
							// Only zero or more is stepped down; a negative number stays as it is
							// and is cleared by the next check. Examples: "3" becomes "2", "1"
							// becomes 0 and clears the field, and "-4" clears it.
							qty = qty >= 0 ? qty - 1 : qty;

							// Zero or less shows as an empty field. The stored quantity becomes ""
							// and the UOM-code hint set in setData shows again.
							if (qty <= 0) {
								getOrderQty1().setText("");
							} else {
								getOrderQty1().setText(String.valueOf( qty ));
							}
						} catch (Exception e) {
							// Text that is not an int, such as "2.5" or a number too large for
							// int, is cleared.
							getOrderQty1().setText("");
						}
					}
				}
			});

			((Button) base.findViewById(R.id.minus_uom_2)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Slot 2 minus follows the same rules as slot 1, and so do the minus buttons
					// of slots 3 to 5 below.
					String value = getOrderQty2().getText().toString();

					if (!value.equals("")) {
						try {
							int qty = Integer.parseInt(value);
							qty = qty >= 0 ? qty - 1 : qty;

							if (qty <= 0) {
								getOrderQty2().setText("");
							} else {
								getOrderQty2().setText(String.valueOf( qty ));
							}
						} catch (Exception e) {
							getOrderQty2().setText("");
						}
					}
				}
			});

			((Button) base.findViewById(R.id.minus_uom_3)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = getOrderQty3().getText().toString();

					if (!value.equals("")) {
						try {
							int qty = Integer.parseInt(value);
							qty = qty >= 0 ? qty - 1 : qty;

							if (qty <= 0) {
								getOrderQty3().setText("");
							} else {
								getOrderQty3().setText(String.valueOf( qty ));
							}
						} catch (Exception e) {
							getOrderQty3().setText("");
						}
					}
				}
			});

			((Button) base.findViewById(R.id.minus_uom_4)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = getOrderQty4().getText().toString();

					if (!value.equals("")) {
						try {
							int qty = Integer.parseInt(value);
							qty = qty >= 0 ? qty - 1 : qty;

							if (qty <= 0) {
								getOrderQty4().setText("");
							} else {
								getOrderQty4().setText(String.valueOf( qty ));
							}
						} catch (Exception e) {
							getOrderQty4().setText("");
						}
					}
				}
			});

			((Button) base.findViewById(R.id.minus_uom_5)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = getOrderQty5().getText().toString();

					if (!value.equals("")) {
						try {
							int qty = Integer.parseInt(value);
							qty = qty >= 0 ? qty - 1 : qty;

							if (qty <= 0) {
								getOrderQty5().setText("");
							} else {
								getOrderQty5().setText(String.valueOf( qty ));
							}
						} catch (Exception e) {
							getOrderQty5().setText("");
						}
					}
				}
			});

			((Button) base.findViewById(R.id.plus_uom_1)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = getOrderQty1().getText().toString();

					if (!value.equals("")) {
						try {
							int qty = Integer.parseInt(value);
							// Negative numbers are left unchanged rather than stepped, so "-2"
							// stays "-2", while "4" becomes "5".
							qty = qty >= 0 ? qty + 1 : qty;

							getOrderQty1().setText(String.valueOf( qty ));
						} catch (Exception e) {
							// Text that is not an int is cleared instead of being incremented.
							getOrderQty1().setText("");
						}
					} else {
						// An empty field starts at 1.
						getOrderQty1().setText("1");
					}
				}
			});

			((Button) base.findViewById(R.id.plus_uom_2)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Slot 2 plus follows the same rules as slot 1, and so do the plus buttons of
					// slots 3 to 5 below.
					String value = getOrderQty2().getText().toString();

					if (!value.equals("")) {
						try {
							int qty = Integer.parseInt(value);
							qty = qty >= 0 ? qty + 1 : qty;

							getOrderQty2().setText(String.valueOf( qty ));
						} catch (Exception e) {
							getOrderQty2().setText("");
						}
					} else {
						getOrderQty2().setText("1");
					}
				}
			});

			((Button) base.findViewById(R.id.plus_uom_3)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = getOrderQty3().getText().toString();

					if (!value.equals("")) {
						try {
							int qty = Integer.parseInt(value);
							qty = qty >= 0 ? qty + 1 : qty;

							getOrderQty3().setText(String.valueOf( qty ));
						} catch (Exception e) {
							getOrderQty3().setText("");
						}
					} else {
						getOrderQty3().setText("1");
					}
				}
			});

			((Button) base.findViewById(R.id.plus_uom_4)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = getOrderQty4().getText().toString();

					if (!value.equals("")) {
						try {
							int qty = Integer.parseInt(value);
							qty = qty >= 0 ? qty + 1 : qty;

							getOrderQty4().setText(String.valueOf( qty ));
						} catch (Exception e) {
							getOrderQty4().setText("");
						}
					} else {
						getOrderQty4().setText("1");
					}
				}
			});

			((Button) base.findViewById(R.id.plus_uom_5)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = getOrderQty5().getText().toString();

					if (!value.equals("")) {
						try {
							int qty = Integer.parseInt(value);
							qty = qty >= 0 ? qty + 1 : qty;

							getOrderQty5().setText(String.valueOf( qty ));
						} catch (Exception e) {
							getOrderQty5().setText("");
						}
					} else {
						getOrderQty5().setText("1");
					}
				}
			});
		}
		
		String getId() {
			return this.id;
		}

		void setId(String id) {
			this.id = id;
		}
		
		public HashMap<String, String> getData() {
			return data;
		}
		
		public UomObject getSmallestUom(){
			return smallestUom;
		}

		/**
		 * Loads a row into this holder. It first finds the row's entry in CALLCARD_DETAIL_LIST by
		 * /_key and syncs both ways. Tax and UOM fields go from the row to the entry; remark,
		 * order quantities, unit prices, discounts and free-goods fields come back from the entry
		 * to the row. It then shows or hides each UOM slot, sets field texts (which fires the
		 * watchers), builds the coloured price line and fills the free-goods spinner. setId must
		 * run first, because those watchers use id.
		 */
		public void setData(HashMap<String, String> data) {
			this.data = data;
			
			// Uses a fresh list so the spinner never keeps UOMs of the item this row showed
			// before.
			uomList = new ArrayList<UomObject>();
			
			for (int a = 0; a < MyApplication.CALLCARD_DETAIL_LIST.size(); a++) {
				Map CSMap = (Map) MyApplication.CALLCARD_DETAIL_LIST.get(a);
				// Matches on the row map's own /_key value, ignoring case. Only the first matching
				// entry is used; the loop breaks after it.
				if (((String)CSMap.get(ItemModel.CONTENT_URI + "/_key")).equalsIgnoreCase(data.get(ItemModel.CONTENT_URI + "/_key"))) {
					//update tax
					CSMap.put(ItemModel.CONTENT_URI + "/_tax_id", (String)data.get(ItemModel.CONTENT_URI + "/_tax_id"));
					CSMap.put(ItemModel.CONTENT_URI + "/_tax_code", (String)data.get(ItemModel.CONTENT_URI + "/_tax_code"));
					CSMap.put(ItemModel.CONTENT_URI + "/_tax_rate", (String)data.get(ItemModel.CONTENT_URI + "/_tax_rate"));
					CSMap.put(ItemModel.CONTENT_URI + "/_tax_inclusive", (String)data.get(ItemModel.CONTENT_URI + "/_tax_inclusive"));
					
					// Copies only the tax levels present in the row; levels the row lacks keep
					// whatever the entry already had.
					for (int b = 1; b<= MyApplication.MAX_TAX_LEVEL; b++){
						if (data.get(ItemModel.CONTENT_URI + "/_tax_id_0" + b) != null) {
							CSMap.put(ItemModel.CONTENT_URI + "/_tax_id_0" + b, (String)data.get(ItemModel.CONTENT_URI + "/_tax_id_0" + b));
							CSMap.put(ItemModel.CONTENT_URI + "/_tax_seq_0" + b, (String)data.get(ItemModel.CONTENT_URI + "/_tax_seq_0" + b));
							CSMap.put(ItemModel.CONTENT_URI + "/_tax_code_0" + b, (String)data.get(ItemModel.CONTENT_URI + "/_tax_code_0" + b));
							CSMap.put(ItemModel.CONTENT_URI + "/_tax_rate_0" + b, (String)data.get(ItemModel.CONTENT_URI+ "/_tax_rate_0" + b));
							CSMap.put(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + b, (String)data.get(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + b));
						}
					}
					
					// Slot b names a UOM index, and the code, rate, id and blocked flag are keyed
					// by that index, not by the slot. For example, slot 1 with _uom_index_1 = "3"
					// reads _uom_code_3.
					for (int b = 1; b <= MyApplication.MAX_UOM; b++) {
						if (data.get(ItemModel.CONTENT_URI + "/_uom_index_" + b) != null) {
							String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_" + b);
							
							CSMap.put(ItemModel.CONTENT_URI + "/_uom_index_" + b, (String) data.get(ItemModel.CONTENT_URI + "/_uom_index_" + b));
							CSMap.put(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomIndex, (String) data.get(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomIndex));
							CSMap.put(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex, (String) data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex));
							CSMap.put(ItemModel.CONTENT_URI + "/_uom_rate_" + uomIndex, (String) data.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomIndex));
							CSMap.put(ItemModel.CONTENT_URI + "/_uom_id_" + uomIndex, (String) data.get(ItemModel.CONTENT_URI + "/_uom_id_" + uomIndex));


							// The entry's original price is set once, from the row's unit price,
							// and then kept. Later reverts to the original price read it.
							if(CSMap.get(ItemModel.CONTENT_URI + "/_ori_price_" + uomIndex) == null)
								CSMap.put(ItemModel.CONTENT_URI + "/_ori_price_" + uomIndex, (String) data.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex));

							// The row map also gets an original price the first time it is seen.
							// The price line and the price dialog compare against it.
							if(data.get(ItemModel.CONTENT_URI + "/_ori_price_" + uomIndex) == null)
								data.put(ItemModel.CONTENT_URI + "/_ori_price_" + uomIndex, data.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex));

							// The entry's unit price is filled only when missing, so a price
							// edited earlier is not overwritten by the row's list price.
							if(CSMap.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex) == null)
								CSMap.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex, (String) data.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex));
						}
					}
					
					// Copied even when the entry has no remark, so a null there clears any remark
					// the row map held.
					data.put(CallCardDtlModel.CONTENT_URI + "/remark", (String)CSMap.get("remark"));
					
					// Walks the entry's UOM slots. A quantity is copied back only when the entry
					// has one; the unit price is always copied.
					for (int b = 1; b <= MyApplication.MAX_UOM; b++) {
						if (CSMap.get(ItemModel.CONTENT_URI + "/_uom_index_" + b) != null) {
							String uomIndex = (String) CSMap.get(ItemModel.CONTENT_URI + "/_uom_index_" + b);
							
							if (CSMap.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex) != null)
								data.put(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex, (String) CSMap.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex));
							
							// After the block above, the entry holds either the edited price or
							// the row's own price, and this shows it on the row.
							data.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex, (String) CSMap.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex));
						}
					}
					
					// Discounts come back only when the entry has them; absent ones keep the row's
					// value.
					if (CSMap.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_01") != null)
						data.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_01", (String) CSMap.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_01"));

					if (CSMap.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_02") != null)
						data.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_02", (String) CSMap.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_02"));

					if (CSMap.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_03") != null)
						data.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_03", (String) CSMap.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_03"));

					if (CSMap.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_04") != null)						
						data.put(CallCardDtlModel.CONTENT_URI + "/disc_percent_04", (String) CSMap.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_04"));

					// The five free-goods fields are copied together, gated on the entry having a
					// free quantity.
					if (CSMap.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null) {
						data.put(CallCardDtlModel.CONTENT_URI + "/_foc_qty", (String) CSMap.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty"));
						data.put(CallCardDtlModel.CONTENT_URI + "/_foc_price", (String) CSMap.get(CallCardDtlModel.CONTENT_URI + "/_foc_price"));
						data.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom", (String) CSMap.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom"));
						data.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id", (String) CSMap.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id"));
						data.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate", (String) CSMap.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));
					}
					break;
				}
			}

			// Each UOM slot layout is hidden when its slot is empty or when its UOM's blocked flag
			// contains "S".
			View uom_1_layout = base.findViewById(R.id.order_uom_1_layout);
			if(data.get(ItemModel.CONTENT_URI + "/_uom_index_1") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_1");
				String blockedUom = data.get(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomIndex);
				if (blockedUom != null && !blockedUom.isEmpty() && blockedUom.contains("S")) {
					uom_1_layout.setVisibility(View.GONE);
				} else {
					uom_1_layout.setVisibility(View.VISIBLE);
				}
				String temp = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex);
				// Codes longer than MAX_UOM_LENGTH are cut to that length; with a limit of 4,
				// "CARTON" would show as "CART". The result is used both as the quantity hint and
				// as the slot label.
				if(temp.length() > MyApplication.MAX_UOM_LENGTH) temp = temp.substring(0, MyApplication.MAX_UOM_LENGTH);
				getOrderQty1().setHint(temp);
				getUOMCode1().setText(temp);
			} else
				uom_1_layout.setVisibility(View.GONE);
			
			// Slots 2 to 5 follow the same visibility and label rules as slot 1.
			View uom_2_layout = base.findViewById(R.id.order_uom_2_layout);
			if(data.get(ItemModel.CONTENT_URI + "/_uom_index_2") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_2");
				
				String blockedUom = data.get(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomIndex);
				if (blockedUom != null && !blockedUom.isEmpty() && blockedUom.contains("S")) {
					uom_2_layout.setVisibility(View.GONE);
				} else {
					uom_2_layout.setVisibility(View.VISIBLE);
				}
				String temp = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex);
				if(temp.length() > MyApplication.MAX_UOM_LENGTH) temp = temp.substring(0, MyApplication.MAX_UOM_LENGTH);
				getOrderQty2().setHint(temp);
				getUOMCode2().setText(temp);
			} else
				uom_2_layout.setVisibility(View.GONE);

			View uom_3_layout = base.findViewById(R.id.order_uom_3_layout);
			if(data.get(ItemModel.CONTENT_URI + "/_uom_index_3") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_3");
				
				String blockedUom = data.get(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomIndex);
				if (blockedUom != null && !blockedUom.isEmpty() && blockedUom.contains("S")) {
					uom_3_layout.setVisibility(View.GONE);
				} else {
					uom_3_layout.setVisibility(View.VISIBLE);
				}
				String temp = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex);
				if(temp.length() > MyApplication.MAX_UOM_LENGTH) temp = temp.substring(0, MyApplication.MAX_UOM_LENGTH);
				getOrderQty3().setHint(temp);
				getUOMCode3().setText(temp);
			} else
				uom_3_layout.setVisibility(View.GONE);

			View uom_4_layout = base.findViewById(R.id.order_uom_4_layout);
			if(data.get(ItemModel.CONTENT_URI + "/_uom_index_4") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_4");
				String blockedUom = data.get(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomIndex);
				if (blockedUom != null && !blockedUom.isEmpty() && blockedUom.contains("S")) {
					uom_4_layout.setVisibility(View.GONE);
				} else {
					uom_4_layout.setVisibility(View.VISIBLE);
				}
				
				String temp = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex);
				if(temp.length() > MyApplication.MAX_UOM_LENGTH) temp = temp.substring(0, MyApplication.MAX_UOM_LENGTH);
				getOrderQty4().setHint(temp);
				getUOMCode4().setText(temp);
			} else
				uom_4_layout.setVisibility(View.GONE);

			View uom_5_layout = base.findViewById(R.id.order_uom_5_layout);
			if(data.get(ItemModel.CONTENT_URI + "/_uom_index_5") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_5");
				String blockedUom = data.get(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomIndex);
				if (blockedUom != null && !blockedUom.isEmpty() && blockedUom.contains("S")) {
					uom_5_layout.setVisibility(View.GONE);
				} else {
					uom_5_layout.setVisibility(View.VISIBLE);
				}
				
				String temp = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex);
				if(temp.length() > MyApplication.MAX_UOM_LENGTH) temp = temp.substring(0, MyApplication.MAX_UOM_LENGTH);
				getOrderQty5().setHint(temp);
				getUOMCode5().setText(temp);
			} else
				uom_5_layout.setVisibility(View.GONE);

			// Quantities are set only after every slot is configured. Each setText fires that
			// field's watcher, which writes the value into data and updateQtyDetail under this
			// row's id. An empty text also clears any quantity a recycled field still held from
			// the previous item.
			if(data.get(ItemModel.CONTENT_URI + "/_uom_index_1") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_1");
				
				if(data.get( CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex ) != null)
					getOrderQty1().setText((String) data.get( CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex ));
				else
					getOrderQty1().setText("");
			}

			if(data.get(ItemModel.CONTENT_URI + "/_uom_index_2") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_2");
				
				if(data.get( CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex ) != null)
					getOrderQty2().setText((String) data.get( CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex ));
				else
					getOrderQty2().setText("");
			}

			if(data.get(ItemModel.CONTENT_URI + "/_uom_index_3") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_3");
				
				if(data.get( CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex ) != null)
					getOrderQty3().setText((String) data.get( CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex ));
				else
					getOrderQty3().setText("");
			}

			if(data.get(ItemModel.CONTENT_URI + "/_uom_index_4") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_4");
				
				if(data.get( CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex ) != null)
					getOrderQty4().setText((String) data.get( CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex ));
				else
					getOrderQty4().setText("");
			}

			if(data.get(ItemModel.CONTENT_URI + "/_uom_index_5") != null) {
				String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_5");
				
				if(data.get( CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex ) != null)
					getOrderQty5().setText((String) data.get( CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex ));
				else
					getOrderQty5().setText("");
			}

			// Discount and free-quantity fields are always set, to "" when absent, so a recycled
			// row never shows the previous item's values. Each setText also fires the field's
			// watcher.
			if (data.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_01") != null)
				getDisc1().setText((String) data.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_01"));
			else
				getDisc1().setText("");

			if (data.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_02") != null)
				getDisc2().setText((String) data.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_02"));
			else
				getDisc2().setText("");

			if (data.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_03") != null)
				getDisc3().setText((String) data.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_03"));
			else
				getDisc3().setText("");

			if (data.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_04") != null)
				getDisc4().setText((String) data.get(CallCardDtlModel.CONTENT_URI + "/disc_percent_04"));
			else
				getDisc4().setText("");

			if (data.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null)
				getFocQty().setText((String) data.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty"));
			else
				getFocQty().setText("");
			
			// Builds the price line and the spinner list from the non-blocked UOMs in slot order;
			// the first of them becomes smallestUom.
			smallestUom = null;			
			String priceStr = "";			
			for(int a=1; a<=MyApplication.MAX_UOM; a++){
				if (data.get(ItemModel.CONTENT_URI + "/_uom_index_" + a) != null) {
					String uomIndex = data .get(ItemModel.CONTENT_URI + "/_uom_index_" + a);
					String uomCode = data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex);
					String uomRate = data.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomIndex);
					String uomId   = data.get(ItemModel.CONTENT_URI + "/_uom_id_" + uomIndex);
					String price   = data.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex);
					String oriprice   = data.get(ItemModel.CONTENT_URI + "/_ori_price_" + uomIndex);
					String blockedUom = data.get(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomIndex);
					
					// Blocked UOMs are skipped before anything is added, so they appear neither in
					// the price line nor in the spinner.
					if(blockedUom != null && !blockedUom.isEmpty() && blockedUom.contains("S")){
						continue;
					}
					
					UomObject uomObj = new UomObject(uomId, uomCode, uomRate, price);
					uomList.add(uomObj);
					
					if (smallestUom == null)
						smallestUom = uomObj;

					// Prices are joined with " / ", so three selectable UOMs give three prices
					// with two separators.
					if(!priceStr.isEmpty()) priceStr += " / "; 
					
					// The price is formatted for display through saveCurrencyDecimalPlace.
					String price_str = MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(price));
					
                    // Red marks a UOM whose unit price string differs from its original price
                    // string; blue marks one that still matches. The two are compared as stored
                    // strings.
                    if(!oriprice.equals(price))
                    	priceStr += "<font color='#FF0000'>" + price_str + "</font>";
                    else
                    	priceStr += "<font color='#0000FF'>" + price_str + "</font>";
				}		
			}
			
			// Html.fromHtml turns the font tags into coloured spans.
			getProductPrice().setText(Html.fromHtml(priceStr));

			// The spinner gets a new adapter only when at least one UOM is selectable.
			if(uomList.size() > 0){
				ArrayAdapter<UomObject> uomAdapter = new ArrayAdapter<UomObject>(base.getContext(), android.R.layout.simple_spinner_item, uomList);
		        getFocUomSpinner().setAdapter(uomAdapter);
	            
		        if (data.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom") != null) {
		            // Restores the saved free-goods UOM by code; getUomIndex returns 0, the first
		            // UOM, when the code is not in the list. Setting the adapter or selection can
		            // fire onItemSelected, which writes the chosen UOM into the detail entry.
		            int uomIndex = CallCardOrderListAdapterV3.this.getUomIndex(data.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom"), uomList);
		            getFocUomSpinner().setSelection(uomIndex);
		        }else{
		        	getFocUomSpinner().setSelection(0);
		        }
			}
		}
		
		TextView getProductCode() {
			if (this.productCode == null)
				this.productCode = ((TextView) this.base.findViewById(R.id.txtProductCode));
			return this.productCode;
		}

		TextView getProductName() {
			if (this.productName == null)
				this.productName = ((TextView) this.base.findViewById(R.id.txtProductName));
			return this.productName;
		}

		TextView getProductDesc() {
			if (this.productDesc == null)
				this.productDesc = ((TextView) this.base.findViewById(R.id.txtProductDesc));
			return this.productDesc;
		}

		TextView getProductDesc2() {
			if (this.productDesc2 == null)
				this.productDesc2 = ((TextView) this.base.findViewById(R.id.txtProductDesc2));
			return this.productDesc2;
		}

		TextView getProductDimension() {
			if (this.productDimension == null)
				this.productDimension = ((TextView) this.base.findViewById(R.id.txtProductDimension));
			return this.productDimension;
		}

		TextView getProductLastSalesDate() {
			if (this.productLastSalesDate == null)
				this.productLastSalesDate = ((TextView) this.base.findViewById(R.id.txtLastSalesDate));
			return this.productLastSalesDate;
		}

		TextView getProductBatchNo() {
			if (this.productBatchNo == null)
				this.productBatchNo = ((TextView) this.base.findViewById(R.id.txtProductBatchNo));
			return this.productBatchNo;
		}

		TextView getProductSerialNo() {
			if (this.productSerialNo == null)
				this.productSerialNo = ((TextView) this.base.findViewById(R.id.txtProductSerialNo));
			return this.productSerialNo;
		}

		TextView getProductExpiryDate() {
			if (this.productExpiryDate == null)
				this.productExpiryDate = ((TextView) this.base.findViewById(R.id.txtProductExpiryDate));
			return this.productExpiryDate;
		}

		/**
		 * Looks up the price view once. On that first lookup only, it attaches the price-editing
		 * dialog, unless moEditPrice is "0"; a missing setting counts as enabled. The listener
		 * reads data and id from the holder, so it edits whichever item the row currently shows.
		 */
		TextView getProductPrice() {
			if (this.productPrice == null) {
				this.productPrice = (TextView) this.base.findViewById(R.id.txtProductPrice);
				
				if(
					MyApplication.SYSTEM_SETTINGS.get("moEditPrice") == null || 
					(!MyApplication.SYSTEM_SETTINGS.get("moEditPrice").equalsIgnoreCase("0"))
				) {
					this.productPrice.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Dialog dialog = new Dialog(ctx);
							
							// On dismiss, the entered prices are checked against cost and minimum
							// prices, and then the detail list page is reloaded.
							dialog.setOnDismissListener(new OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									double cost_price = 0;
									
									// The cost check runs only when moBlockBelowCost is "1". It
									// covers every UOM slot, including blocked UOMs that the
									// dialog hides.
									if(MyApplication.SYSTEM_SETTINGS.get("moBlockBelowCost") != null && MyApplication.SYSTEM_SETTINGS.get("moBlockBelowCost").equalsIgnoreCase("1")){
									    String msg = ctx.getResources().getString(R.string.Price_Cannot_Less_Than_Cost);
									    boolean allow_msg = false;
									    
										for (int a = 1; a <= MyApplication.MAX_UOM; a++) {
											if (data.get(ItemModel.CONTENT_URI + "/_uom_index_" + a) != null) {
												String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_" + a);
												String price_key = ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex;
												double sales_price = 0;
												try{
													// A price that does not parse counts as 0, so it
													// falls below any positive cost and is reverted.
													sales_price = Double.parseDouble(data.get(price_key));
												}catch(NumberFormatException nfe){
													sales_price = 0;
												}
												
												cost_price = Double.parseDouble(data.get(ItemModel.CONTENT_URI + "/_cost_price_" + uomIndex));
												// Example: with a cost of 5.00 and an entered price
												// of 4.50, the original price goes back into both
												// the row and the detail entry, through
												// updateQtyDetail with the unit-price key.
												if(sales_price < cost_price){
													//use original price if lower than cost price
													price_key = ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex;
													String ori_price = MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(data.get(ItemModel.CONTENT_URI + "/_ori_price_" + uomIndex)));
													data.put(price_key, ori_price);
													CallCardOrderListAdapterV3.updateQtyDetail(id, data, price_key);
													allow_msg = true;
												}
											}
										}
										
										// One alert covers all reverted UOMs, with the same string
										// as title and message.
										if(allow_msg) {
											AlertDialog.Builder alertbox = new AlertDialog.Builder(ctx);
											alertbox.setIcon(android.R.drawable.ic_dialog_alert);
											alertbox.setTitle(ctx.getResources().getString(R.string.Price_Cannot_Less_Than_Cost));
											alertbox.setMessage(msg);
											alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface arg0, int arg1) {
												}
											});
											alertbox.setCancelable(false);
											alertbox.create().show();
										}
									}
									
									// The minimum-price check always runs, after the cost check. A
									// price that passed the cost check but is below the minimum is
									// still reverted to the original price.
									double minimum_price = 0;
								    String msg = ctx.getResources().getString(R.string.Price_Cannot_Less_Than_Minimum);
								    boolean allow_msg = false;
									for (int a = 1; a <= MyApplication.MAX_UOM; a++) {
										if (data.get(ItemModel.CONTENT_URI + "/_uom_index_" + a) != null) {
											String uomIndex = data.get(ItemModel.CONTENT_URI + "/_uom_index_" + a);
											String price_key = ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex;
											double sales_price = 0;
											try{
												sales_price = Double.parseDouble(data.get(price_key));
											}catch(NumberFormatException nfe){
												sales_price = 0;
											}
											
											minimum_price = Double.parseDouble(data.get(ItemModel.CONTENT_URI + "/_minimum_price_" + uomIndex));
											if(sales_price < minimum_price){
												//use original price if lower than minimum price
												price_key = ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex;
												String ori_price = MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(data.get(ItemModel.CONTENT_URI + "/_ori_price_" + uomIndex)));
 
												data.put(price_key, ori_price);
												CallCardOrderListAdapterV3.updateQtyDetail(id, data, price_key);
												allow_msg = true;
											}
										}
									}
									
									if(allow_msg) {
										AlertDialog.Builder alertbox = new AlertDialog.Builder(ctx);
										alertbox.setIcon(android.R.drawable.ic_dialog_alert);
										alertbox.setTitle(ctx.getResources().getString(R.string.Price_Cannot_Less_Than_Minimum));
										alertbox.setMessage(msg);
										alertbox.setNegativeButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface arg0, int arg1) {
											}
										});
										alertbox.setCancelable(false);
										alertbox.create().show();
									}
									
									// The page is found by the tag FragmentPagerAdapter gives its
									// pages, android:switcher:<pager id>:<position>. Van sales
									// mode uses position 3; otherwise position 5 is used.
									// reloadAdapter then redraws it with the prices just changed.
									if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
										FragmentManager myFM = ((Activity)ctx).getFragmentManager();
										FastCallCardOrderInterface myDtlListFrag = (FastCallCardOrderInterface) myFM.findFragmentByTag("android:switcher:" + R.id.pager + ":3");
										myDtlListFrag.reloadAdapter();
									}else{
										FragmentManager myFM = ((Activity)ctx).getFragmentManager();
										FastCallCardOrderInterface myDtlListFrag = (FastCallCardOrderInterface) myFM.findFragmentByTag("android:switcher:" + R.id.pager + ":5");
										myDtlListFrag.reloadAdapter();
									}
								}
							});
							// setContentView must come before the findViewById calls below,
							// because they search the dialog's content.
							dialog.setContentView(R.layout.callcard_edit_price_subview_v2);
							dialog.setTitle("Item Price");

							// Per-UOM views are found by ids built from names, so the layout must
							// define order_price_uom_N_layout, order_price_qty_N and txtUomN for
							// every N up to MAX_UOM.
							for (int a = 1; a <= MyApplication.MAX_UOM; a++) {
								int uom_layout_id = ctx.getResources().getIdentifier(
												"order_price_uom_" + a + "_layout",	"id", ctx.getPackageName());
								int uom_qty_id = ctx.getResources().getIdentifier(
												"order_price_qty_" + a, "id", ctx.getPackageName());
								int uom_code_id = ctx.getResources().getIdentifier(
												"txtUom" + a, "id", ctx.getPackageName());
								LinearLayout uomLayout = (LinearLayout) dialog.findViewById(uom_layout_id);
								
								if (data.get(ItemModel.CONTENT_URI + "/_uom_index_" + a) != null) {
									final String uomIndex = data .get(ItemModel.CONTENT_URI + "/_uom_index_" + a);
									
									String blockedUom = data.get(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomIndex);
									if (blockedUom != null && !blockedUom.isEmpty() && blockedUom.contains("S")) {
										uomLayout.setVisibility(View.GONE);
									} else {
										uomLayout.setVisibility(View.VISIBLE);
									}
									
									((TextView) dialog.findViewById(R.id.txtProductName)).setText((String) data.get(ItemModel.CONTENT_URI + "/description"));
									
									TextView uomView = (TextView) dialog.findViewById(uom_code_id);
									// The hint shows the original price, and the text holds the
									// current unit price.
									String u_price = data.get(ItemModel.CONTENT_URI + "/_ori_price_" + uomIndex);
									String price = MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(u_price));
									uomView.setText((String) data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex));
									
									final EditText uomPrice = (EditText) dialog.findViewById(uom_qty_id);
									uomPrice.setHint(price);
									u_price = data.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex);
									price = MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(u_price));
									// The text is set before the watcher is added, so filling the
									// dialog writes nothing back.
									uomPrice.setText(price);
									uomPrice.addTextChangedListener(new TextWatcher() {
										public void afterTextChanged(Editable editable) {
											String key = ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex;

											String value = editable.toString();
											// Clearing the field restores the original price
											// instead of storing an empty one. Any other text is
											// stored as typed; if it is not a number,
											// updateQtyDetail removes the unit price from the
											// entry.
											if(value.equals("")){
												value = data.get(ItemModel.CONTENT_URI + "/_ori_price_" + uomIndex);
												value = MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(value));
											}
											data.put(key, value);
											
											CallCardOrderListAdapterV3.updateQtyDetail(ViewWrapper.this.id, data, key);
										}

										public void beforeTextChanged(CharSequence cs, int arg1,
												int arg2, int arg3) {

										}

										public void onTextChanged(CharSequence cs, int arg1,
												int arg2, int arg3) {

										}
									});
								} else {
									uomLayout.setVisibility(View.GONE);
								}
							}

							dialog.show();
						}
					});
				}
			}
			return this.productPrice;
		}

		/**
		 * Unlike the other getters, this runs its setup on every call. When moShowRemark is "1",
		 * it shows the button and sets a fresh listener; otherwise visibility stays as the layout
		 * or an earlier call left it.
		 */
		ImageButton getBtnRemark() {
			if (this.btnRemark == null){
				this.btnRemark = (ImageButton) this.base.findViewById(R.id.btnRemark);
			}
			
			if (MyApplication.SYSTEM_SETTINGS.get("moShowRemark") != null && MyApplication.SYSTEM_SETTINGS.get("moShowRemark").equalsIgnoreCase("1")){
				this.btnRemark.setVisibility(View.VISIBLE);
				this.btnRemark.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						Dialog dialog = new Dialog(ctx);

						dialog.setOnDismissListener(new OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
									FragmentManager myFM = ((Activity)ctx).getFragmentManager();
									myFM.findFragmentByTag("android:switcher:" + R.id.pager + ":3");
								}else{
									FragmentManager myFM = ((Activity)ctx).getFragmentManager();
									myFM.findFragmentByTag("android:switcher:" + R.id.pager + ":5");
								}
							}
						});
						
						dialog.setContentView(R.layout.callcard_edit_dtl_remark_subview);
						dialog.setTitle("Item Remarks");

						final EditText txtRemark = (EditText) dialog.findViewById(R.id.txt_remark);
						// Shows the remark that setData merged in from the detail entry. It is set
						// before the watcher is added, so opening the dialog writes nothing.
						txtRemark.setText( (String)data.get(CallCardDtlModel.CONTENT_URI + "/remark") );

						txtRemark.addTextChangedListener(new TextWatcher() {
							@Override
							public void afterTextChanged(Editable arg0) {
								String key = CallCardDtlModel.CONTENT_URI + "/remark";
								String value = arg0.toString();
								
								// Each keystroke stores the whole remark. updateQtyDetail saves
								// the remark key whatever its text, creating the entry when
								// needed.
								data.put(key, value);
								
								CallCardOrderListAdapterV3.updateQtyDetail(ViewWrapper.this.id, data, key);
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								
							}

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								
							}
						});

						dialog.show();
					}
				});
			}
			return this.btnRemark;
		}

		/**
		 * The panel getters below look their view up on first use and cache it. The holder lives
		 * as long as its row view, so the cache stays valid across recycling.
		 */
		LinearLayout getOrderHistoryRoot() {
			if (this.orderHistoryRoot == null) 
				this.orderHistoryRoot = (LinearLayout) this.base.findViewById(R.id.history_root);
			return this.orderHistoryRoot;
		}

		LinearLayout getBalanceInfoRoot() {
			if (this.balanceInfoRoot == null) 
				this.balanceInfoRoot = (LinearLayout) this.base.findViewById(R.id.balance_info_root);
			return this.balanceInfoRoot;
		}

		LinearLayout getInventoryRoot() {
			if (this.inventoryRoot == null)
				this.inventoryRoot = (LinearLayout) this.base.findViewById(R.id.inventory_root);
			return this.inventoryRoot;
		}
		
		LinearLayout getPromoRoot() {
			if (this.promoRoot == null)
				this.promoRoot = (LinearLayout) this.base.findViewById(R.id.promotion_root);
			return this.promoRoot;
		}

		LinearLayout getSelectedPromoRoot() {
			if (this.selectedPromoRoot == null)
				this.selectedPromoRoot = (LinearLayout) this.base.findViewById(R.id.selected_promo_root);
			return this.selectedPromoRoot;
		}
		
		TextView getDiscountLabel(){
			if(this.discount_label == null)
				this.discount_label = (TextView) this.base.findViewById(R.id.discount_label);
			return this.discount_label;
		}

		LinearLayout getDiscountRow1(){
			if(this.discount_row_1_layout == null)
				this.discount_row_1_layout = (LinearLayout) this.base.findViewById(R.id.discount_row_1_layout);
			return this.discount_row_1_layout;
		}
		
		LinearLayout getDiscountRow2(){
			if(this.discount_row_2_layout == null)
				this.discount_row_2_layout = (LinearLayout) this.base.findViewById(R.id.discount_row_2_layout);
			return this.discount_row_2_layout;
		}

		LinearLayout getFOCRow(){
			if(this.foc_layout == null)
				this.foc_layout = (LinearLayout) this.base.findViewById(R.id.foc_layout);
			return this.foc_layout;
		}
		
		/**
		 * Creates a loader when none is set, so getView can call cancel on a recycled row without
		 * a null check. The other loader getters below work the same way.
		 */
		LazyLoadInventoryById getLzInventory() {
			if (this.lzInventory == null)
				this.lzInventory = new LazyLoadInventoryById();
			return this.lzInventory;
		}
		
		/**
		 * getView replaces the loader with a new instance on every bind.
		 */
		void setLzInventory(LazyLoadInventoryById lzInventory) {
			this.lzInventory = lzInventory;
		}

		LazyLoadOrderHistory getLzOrderHistory() {
			if (this.lzOrderHistory == null)
				this.lzOrderHistory = new LazyLoadOrderHistory();
			return this.lzOrderHistory;
		}
		
		void setLzOrderHistory(LazyLoadOrderHistory lzOrderHistory) {
			this.lzOrderHistory = lzOrderHistory;
		}

		LazyLoadBalanceInfo getLzBalanceInfo() {
			if (this.lzBalanceInfo == null)
				this.lzBalanceInfo = new LazyLoadBalanceInfo();
			return this.lzBalanceInfo;
		}
		
		void setLzBalanceInfo(LazyLoadBalanceInfo lzBalanceInfo) {
			this.lzBalanceInfo = lzBalanceInfo;
		}
		
		public LazyLoadPromotionV2 getLzPromotion() {
			if(this.lzPromotion == null)
				this.lzPromotion = new LazyLoadPromotionV2();
			return this.lzPromotion;
		}

		public void setLzPromotion(LazyLoadPromotionV2 lzPromotion) {
			this.lzPromotion = lzPromotion;
		}

		/**
		 * Looks up the slot 1 quantity field once and attaches a watcher. Each change is written
		 * into data under _order_qty_ plus the UOM index of slot 1, then passed to
		 * updateQtyDetail. The key is rebuilt on every change, so it follows the item currently
		 * bound.
		 */
		EditText getOrderQty1() {
			if (this.order_qty_1 == null) {
				this.order_qty_1 = ((EditText) this.base.findViewById(R.id.order_qty_1));
				this.order_qty_1.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable arg0) {
						int qty = -1;
						String value = "";
						String qty_key = CallCardDtlModel.CONTENT_URI + "/_order_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_1");

						value = arg0.toString();

						// Text that is not an int is stored as "", and updateQtyDetail then
						// removes the quantity from the entry.
						try {
							qty = Integer.parseInt(value);
						} catch (Exception e) {
							value = "";
						}
						// Zero clears the field. That setText re-enters this watcher, which stores
						// "" as well. Example: typing "0" leaves an empty field and no quantity in
						// the entry.
						if (qty == 0) {
							order_qty_1.setText("");
							value = "";
						}
						
						data.put(qty_key, value);
						
						CallCardOrderListAdapterV3.updateQtyDetail(ViewWrapper.this.id, data, qty_key);
					}

					public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

					}

					public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

					}
				});
			}
			return this.order_qty_1;
		}

		/**
		 * Slot 2 follows the same rules as slot 1, keyed by the UOM index of slot 2.
		 */
		EditText getOrderQty2() {
			if (this.order_qty_2 == null) {
				this.order_qty_2 = ((EditText) this.base.findViewById(R.id.order_qty_2));
				this.order_qty_2.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable arg0) {
						int qty = -1;
						String value = "";
						String qty_key = CallCardDtlModel.CONTENT_URI + "/_order_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_2");

						value = arg0.toString();

						try {
							qty = Integer.parseInt(value);
						} catch (Exception e) {
							value = "";
						}
						if (qty == 0) {
							order_qty_2.setText("");
							value = "";
						}
						data.put( qty_key, value );
						
						CallCardOrderListAdapterV3.updateQtyDetail(ViewWrapper.this.id, data, qty_key);
					}

					public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

					}

					public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

					}
				});
			}
			return this.order_qty_2;
		}
		
		/**
		 * Slot 3 follows the same rules as slot 1, keyed by the UOM index of slot 3.
		 */
		EditText getOrderQty3() {
			if (this.order_qty_3 == null) {
				this.order_qty_3 = ((EditText) this.base.findViewById(R.id.order_qty_3));
				this.order_qty_3.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable arg0) {
						int qty = -1;
						String value = "";
						String qty_key = CallCardDtlModel.CONTENT_URI + "/_order_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_3");

						value = arg0.toString();

						try {
							qty = Integer.parseInt(value);
						} catch (Exception e) {
							value = "";
						}
						if (qty == 0){
							order_qty_3.setText("");
							value = "";
						} 
						
						data.put( qty_key, value );
						
						CallCardOrderListAdapterV3.updateQtyDetail(ViewWrapper.this.id, data, qty_key);
					}

					public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

					}

					public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

					}
				});
			}
			return this.order_qty_3;
		}

		/**
		 * Slot 4 follows the same rules as slot 1, keyed by the UOM index of slot 4.
		 */
		EditText getOrderQty4() {
			if (this.order_qty_4 == null) {
				this.order_qty_4 = ((EditText) this.base.findViewById(R.id.order_qty_4));
				this.order_qty_4.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable arg0) {
						int qty = -1;
						String value = "";
						String qty_key = CallCardDtlModel.CONTENT_URI + "/_order_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_4");

						value = arg0.toString();

						try {
							qty = Integer.parseInt(value);
						} catch (Exception e) {
							value = "";
						}
						if (qty == 0) {
							order_qty_4.setText("");
							value = "";
						}
						
						data.put( qty_key, value );
						
						CallCardOrderListAdapterV3.updateQtyDetail(ViewWrapper.this.id, data, qty_key);
					}

					public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

					}

					public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

					}
				});
			}
			return this.order_qty_4;
		}

		/**
		 * Slot 5 follows the same rules as slot 1, keyed by the UOM index of slot 5.
		 */
		EditText getOrderQty5() {
			if (this.order_qty_5 == null) {
				this.order_qty_5 = ((EditText) this.base.findViewById(R.id.order_qty_5));
				this.order_qty_5.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable arg0) {
						int qty = -1;
						String value = "";
						String qty_key = CallCardDtlModel.CONTENT_URI + "/_order_qty_" + data.get(ItemModel.CONTENT_URI + "/_uom_index_5");

						value = arg0.toString();

						try {
							qty = Integer.parseInt(value);
						} catch (Exception e) {
							value = "";
						}
						if (qty == 0) {
							order_qty_5.setText("");
							value = "";
						}
						
						data.put( qty_key, value );
						
						CallCardOrderListAdapterV3.updateQtyDetail(ViewWrapper.this.id, data, qty_key);
					}

					public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

					}

					public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

					}
				});
			}
			return this.order_qty_5;
		}

		/**
		 * Discount 1 field. Its watcher keeps only numbers from 0 to 100, ends included, and
		 * writes the result to disc_percent_01.
		 */
		EditText getDisc1() {
			if (this.disc_1 == null) {
				this.disc_1 = ((EditText) this.base.findViewById(R.id.disc_1));
				this.disc_1.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable editable) {
						String key = CallCardDtlModel.CONTENT_URI + "/disc_percent_01";
						String value = editable.toString();
						
						try{
							// Example: "12.5" is kept, "150" and "abc" are cleared, and "" is
							// stored as it is.
							if(!value.isEmpty() ){
								Double valueInt = Double.parseDouble(value);
								if(!isInRange(0.0, 100.0, valueInt) ){
									// Replacing the editable re-enters this watcher with empty
									// text before this call continues.
									editable.replace(0, editable.length(), "");
								}
							}
						}catch(NumberFormatException nfe){
							editable.replace(0, editable.length(), "");
						}
						
						// Stores the editable's current text, which is empty after a rejection,
						// rather than the value read above.
						data.put( key, editable.toString() );
						
						CallCardOrderListAdapterV3.updateQtyDetail(ViewWrapper.this.id, data, key);
					}

					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}
				});
			}
			return this.disc_1;
		}

		/**
		 * Discount 2 follows the same range rule as discount 1, stored under disc_percent_02.
		 */
		EditText getDisc2() {
			if (this.disc_2 == null) {
				this.disc_2 = ((EditText) this.base.findViewById(R.id.disc_2));
				this.disc_2.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable editable) {
						String key = CallCardDtlModel.CONTENT_URI + "/disc_percent_02";
						String value = editable.toString();

						try{
							if(!value.isEmpty() ){
								Double valueInt = Double.parseDouble(value);
								if(!isInRange(0.0, 100.0, valueInt) ){
									editable.replace(0, editable.length(), "");
								}
							}
						}catch(NumberFormatException nfe){
							editable.replace(0, editable.length(), "");
						}
						
						data.put( key, editable.toString() );
						
						CallCardOrderListAdapterV3.updateQtyDetail(ViewWrapper.this.id, data, key);
					}

					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}
				});
			}
			return this.disc_2;
		}

		/**
		 * Discount 3 follows the same range rule as discount 1, stored under disc_percent_03.
		 */
		EditText getDisc3() {
			if (this.disc_3 == null) {
				this.disc_3 = ((EditText) this.base.findViewById(R.id.disc_3));
				this.disc_3.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable editable) {
						String key = CallCardDtlModel.CONTENT_URI + "/disc_percent_03";
						String value = editable.toString();

						try{
							if(!value.isEmpty() ){
								Double valueInt = Double.parseDouble(value);
								if(!isInRange(0.0, 100.0, valueInt) ){
									editable.replace(0, editable.length(), "");
								}
							}
						}catch(NumberFormatException nfe){
							editable.replace(0, editable.length(), "");
						}
						
						data.put( key, editable.toString() );
						
						CallCardOrderListAdapterV3.updateQtyDetail(ViewWrapper.this.id, data, key);
					}

					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}
				});
			}
			return this.disc_3;
		}

		/**
		 * Discount 4 follows the same range rule as discount 1, stored under disc_percent_04.
		 */
		EditText getDisc4() {
			if (this.disc_4 == null) {
				this.disc_4 = ((EditText) this.base.findViewById(R.id.disc_4));
				this.disc_4.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable editable) {
						String key = CallCardDtlModel.CONTENT_URI + "/disc_percent_04";
						String value = editable.toString();

						try{
							if(!value.isEmpty() ){
								Double valueInt = Double.parseDouble(value);
								if(!isInRange(0.0, 100.0, valueInt) ){
									editable.replace(0, editable.length(), "");
								}
							}
						}catch(NumberFormatException nfe){
							editable.replace(0, editable.length(), "");
						}
						
						data.put( key, editable.toString() );
						
						CallCardOrderListAdapterV3.updateQtyDetail(ViewWrapper.this.id, data, key);
					}

					public void beforeTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}

					public void onTextChanged(CharSequence arg0, int arg1,
							int arg2, int arg3) {

					}
				});
			}
			return this.disc_4;
		}
		
		/**
		 * The free quantity follows the order-quantity rules: text that is not an int, and zero,
		 * both become "". The value is stored under /_foc_qty.
		 */
		EditText getFocQty() {
			if (this.foc_qty == null) {
				this.foc_qty = ((EditText) this.base.findViewById(R.id.txt_foc_qty));
				this.foc_qty.addTextChangedListener(new TextWatcher() {
					public void afterTextChanged(Editable arg0) {

						int qty = -1;
						String value = "";
						String qty_key = CallCardDtlModel.CONTENT_URI + "/_foc_qty";

						value = arg0.toString();

						try {
							qty = Integer.parseInt(value);
						} catch (Exception e) {
							value = "";
						}
						if (qty == 0) {
							foc_qty.setText("");
							value = "";
						}
						
						data.put( qty_key, value );
						
						CallCardOrderListAdapterV3.updateQtyDetail(ViewWrapper.this.id, data, qty_key);
					}

					public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

					}

					public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

					}
				});
			}
			return this.foc_qty;
		}

		/**
		 * Each selection writes the chosen UOM's code, price, id and rate into this item's detail
		 * entry. When no entry exists, it creates a minimal one holding only identity and
		 * free-goods fields.
		 */
		Spinner getFocUomSpinner() {
			if (this.foc_uom_spinner == null) {
				this.foc_uom_spinner = ((Spinner) this.base.findViewById(R.id.spinnerFocUomList));
				this.foc_uom_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						boolean exists = false;
						UomObject selectedItem = (UomObject) foc_uom_spinner.getSelectedItem();
						// The entry is found by the row map's own /_key value.
						String cs_key = data.get(ItemModel.CONTENT_URI + "/_key");
						
						for (int a = 0; a < MyApplication.CALLCARD_DETAIL_LIST.size(); a++) {
							Map CSMap = (Map) MyApplication.CALLCARD_DETAIL_LIST.get(a);
							
							if (((String)CSMap.get(ItemModel.CONTENT_URI + "/_key")).equalsIgnoreCase(cs_key)) {
								CSMap.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom", selectedItem.getStrUomCode());
								CSMap.put(CallCardDtlModel.CONTENT_URI + "/_foc_price", selectedItem.getStrUnitPrice());
								CSMap.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id", selectedItem.getStrUomId());
								CSMap.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate", selectedItem.getStrUomRate());
								
								exists = true;
								break;
							}
						}
						
						// A new entry gets a key rebuilt from the row fields, in the same
						// id_batch_serial_expiry form getView uses. It has no tax or UOM fields
						// until updateQtyDetail copies them in.
						if(!exists){
							HashMap<String, String> m_Item = new HashMap<String, String>();
							String _key = data.get(ItemModel.CONTENT_URI + "/id") + "_" + data.get(InventoryModel.CONTENT_URI + "/batch_no") + "_"
											+ data.get(InventoryModel.CONTENT_URI + "/serial_no") + "_" + data.get(InventoryModel.CONTENT_URI + "/expiry_date");
							m_Item.put(ItemModel.CONTENT_URI + "/_key", _key);
							
							m_Item.put(ItemModel.CONTENT_URI + "/id", 			data.get(ItemModel.CONTENT_URI + "/id"));
							m_Item.put(InventoryModel.CONTENT_URI + "/id", 		data.get(InventoryModel.CONTENT_URI + "/id"));
							m_Item.put(InventoryModel.CONTENT_URI + "/userdate_01", data.get(InventoryModel.CONTENT_URI + "/userdate_01"));
							m_Item.put(InventoryModel.CONTENT_URI + "/batch_no", data.get(InventoryModel.CONTENT_URI + "/batch_no"));
							m_Item.put(InventoryModel.CONTENT_URI + "/serial_no", data.get(InventoryModel.CONTENT_URI + "/serial_no"));
							m_Item.put(InventoryModel.CONTENT_URI + "/expiry_date", data.get(InventoryModel.CONTENT_URI + "/expiry_date"));
							m_Item.put(ItemModel.CONTENT_URI + "/code", 		data.get(ItemModel.CONTENT_URI + "/code"));
							m_Item.put(ItemModel.CONTENT_URI + "/description", 	data.get(ItemModel.CONTENT_URI + "/description"));
							m_Item.put(ItemModel.CONTENT_URI + "/description1", data.get(ItemModel.CONTENT_URI + "/description1"));
							m_Item.put(ItemModel.CONTENT_URI + "/description2", data.get(ItemModel.CONTENT_URI + "/description2"));
							m_Item.put(ItemModel.CONTENT_URI + "/dimension", 	data.get(ItemModel.CONTENT_URI + "/dimension"));
							
							m_Item.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom", selectedItem.getStrUomCode());
							m_Item.put(CallCardDtlModel.CONTENT_URI + "/_foc_price", selectedItem.getStrUnitPrice());
							m_Item.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id", selectedItem.getStrUomId());
							m_Item.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate", selectedItem.getStrUomRate());
							
							// Appended at the end of the list with no quantity and no time added.
							MyApplication.CALLCARD_DETAIL_LIST.add(m_Item);							
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
			}
			return this.foc_uom_spinner;
		}

		/**
		 * UOM label views for the five slots, each looked up once.
		 */
		TextView getUOMCode1(){
			if(this.uom_code_1 == null)
				this.uom_code_1 = (TextView) this.base.findViewById(R.id.uom_code_1);
			return this.uom_code_1;
		}
		
		TextView getUOMCode2(){
			if(this.uom_code_2 == null)
				this.uom_code_2 = (TextView) this.base.findViewById(R.id.uom_code_2);
			return this.uom_code_2;
		}

		TextView getUOMCode3(){
			if(this.uom_code_3 == null)
				this.uom_code_3 = (TextView) this.base.findViewById(R.id.uom_code_3);
			return this.uom_code_3;
		}

		TextView getUOMCode4(){
			if(this.uom_code_4 == null)
				this.uom_code_4 = (TextView) this.base.findViewById(R.id.uom_code_4);
			return this.uom_code_4;
		}

		TextView getUOMCode5(){
			if(this.uom_code_5 == null)
				this.uom_code_5 = (TextView) this.base.findViewById(R.id.uom_code_5);
			return this.uom_code_5;
		}
	}
	
    /**
     * Returns the position of the first UomObject whose toString equals uomCode. It returns 0 when
     * nothing matches or the list is empty, so an unknown code selects the first UOM.
     */
    private int getUomIndex(String uomCode, List<UomObject> uomList) {
        for (int a = 0; a < uomList.size(); a++) {
            if (uomList.get(a).toString().equals(uomCode)) {
                return a;
            }
        }
        return 0;
    }

    /**
     * True when Double.parseDouble accepts the text. For example, "3", "-2" and "1e3" pass, while
     * "" and "abc" do not.
     */
    public static boolean isNumeric(String text) {
        try {
        	Double.parseDouble(text);
            return true;
        } catch (NumberFormatException nfe) {
        	
        }
        return false;
    }


    /**
     * Writes one field of a row into the CALLCARD_DETAIL_LIST entry found by row_key. A non-remark
     * value that is not a number is removed from the entry. A numeric value, or any remark,
     * creates the entry if missing, refreshes its tax and UOM fields and stores the value. For
     * quantity and free-quantity keys, it then sets _time_added when any quantity is numeric and
     * drops it when none is.
     */
    public static void updateQtyDetail(String row_key, HashMap<String, String> listData, String qty_field_key) {
    	boolean newKey = false, remark = false;
    	Map CSMap = null;

    	// Resetting CSMap to null after each non-matching pass leaves it null when nothing
    	// matches, instead of pointing at the last entry.
    	for (int a = 0; a < MyApplication.CALLCARD_DETAIL_LIST.size(); a++) {
    		CSMap = (Map) MyApplication.CALLCARD_DETAIL_LIST.get(a);
    		
    		if (((String)CSMap.get(ItemModel.CONTENT_URI + "/_key")).equalsIgnoreCase(row_key)) {
    			break;
    		}
    		CSMap = null;
    	}
    	
    	if(qty_field_key.equals(CallCardDtlModel.CONTENT_URI + "/remark")){
    		remark = true;
    	}else{
    		// Example: clearing a quantity passes "", which is not numeric. The quantity key is
    		// removed from an existing entry, and no new entry is created.
    		if(!CallCardOrderListAdapterV3.isNumeric(listData.get(qty_field_key)) && CSMap != null)
    			CSMap.remove(qty_field_key);
    	}
    	
    	// Numbers, and remarks of any content, reach this branch.
    	if(CallCardOrderListAdapterV3.isNumeric(listData.get(qty_field_key)) || remark) {
        	if(CSMap == null){
        		CSMap = new HashMap<String, String>();
        		newKey = true;
        		
                // New entries get a key rebuilt from the row. For example, id "42", batch "B7" and
                // empty serial and expiry give "42_B7__".
                String _key = listData.get(ItemModel.CONTENT_URI + "/id") + "_" + listData.get(InventoryModel.CONTENT_URI + "/batch_no") + "_"
								+ listData.get(InventoryModel.CONTENT_URI + "/serial_no") + "_" + listData.get(InventoryModel.CONTENT_URI + "/expiry_date");
        		
    			CSMap.put(InventoryModel.CONTENT_URI + "/id", (String)listData.get(InventoryModel.CONTENT_URI + "/id"));
    			CSMap.put(InventoryModel.CONTENT_URI + "/userdate_01", (String)listData.get(InventoryModel.CONTENT_URI + "/userdate_01"));
    			CSMap.put(InventoryModel.CONTENT_URI + "/batch_no", (String)listData.get(InventoryModel.CONTENT_URI + "/batch_no"));
    			CSMap.put(InventoryModel.CONTENT_URI + "/serial_no", (String)listData.get(InventoryModel.CONTENT_URI + "/serial_no"));
    			CSMap.put(InventoryModel.CONTENT_URI + "/expiry_date", (String)listData.get(InventoryModel.CONTENT_URI + "/expiry_date"));
                 
    			CSMap.put(ItemModel.CONTENT_URI + "/_key", _key);
    			CSMap.put(ItemModel.CONTENT_URI + "/id", (String)listData.get(ItemModel.CONTENT_URI + "/id"));
    			CSMap.put(ItemModel.CONTENT_URI + "/code", (String)listData.get(ItemModel.CONTENT_URI + "/code"));
    			CSMap.put(ItemModel.CONTENT_URI + "/description", (String)listData.get(ItemModel.CONTENT_URI + "/description"));
    			CSMap.put(ItemModel.CONTENT_URI + "/description1", (String)listData.get(ItemModel.CONTENT_URI + "/description1"));
    			CSMap.put(ItemModel.CONTENT_URI + "/description2", (String)listData.get(ItemModel.CONTENT_URI + "/description2"));
    			CSMap.put(ItemModel.CONTENT_URI + "/dimension", (String)listData.get(ItemModel.CONTENT_URI + "/dimension"));
        	}
        	
			// Tax fields are overwritten on every write, so the entry follows the row's current
			// taxes.
			CSMap.put(ItemModel.CONTENT_URI + "/_tax_id", (String)listData.get(ItemModel.CONTENT_URI + "/_tax_id"));
			CSMap.put(ItemModel.CONTENT_URI + "/_tax_code", (String)listData.get(ItemModel.CONTENT_URI + "/_tax_code"));
			CSMap.put(ItemModel.CONTENT_URI + "/_tax_rate", (String)listData.get(ItemModel.CONTENT_URI + "/_tax_rate"));
			CSMap.put(ItemModel.CONTENT_URI + "/_tax_inclusive", (String)listData.get(ItemModel.CONTENT_URI + "/_tax_inclusive"));
			
			for (int a = 1; a<= MyApplication.MAX_TAX_LEVEL; a++){
				if (listData.get(ItemModel.CONTENT_URI + "/_tax_id_0" + a) != null) {
					CSMap.put(ItemModel.CONTENT_URI + "/_tax_id_0" + a, (String)listData.get(ItemModel.CONTENT_URI + "/_tax_id_0" + a));
					CSMap.put(ItemModel.CONTENT_URI + "/_tax_seq_0" + a, (String)listData.get(ItemModel.CONTENT_URI + "/_tax_seq_0" + a));
					CSMap.put(ItemModel.CONTENT_URI + "/_tax_code_0" + a, (String)listData.get(ItemModel.CONTENT_URI + "/_tax_code_0" + a));
					CSMap.put(ItemModel.CONTENT_URI + "/_tax_rate_0" + a, (String)listData.get(ItemModel.CONTENT_URI + "/_tax_rate_0" + a));
					CSMap.put(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + a, (String)listData.get(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + a));
				}
			}
			
			for (int a = 1; a <= MyApplication.MAX_UOM; a++) {
				if (listData.get(ItemModel.CONTENT_URI + "/_uom_index_" + a) != null) {
					String uomIndex = listData.get(ItemModel.CONTENT_URI + "/_uom_index_" + a);
					CSMap.put(ItemModel.CONTENT_URI + "/_uom_index_" + a, uomIndex);
					CSMap.put(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomIndex, (String)listData.get(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomIndex));
					CSMap.put(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex, (String)listData.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex));
					CSMap.put(ItemModel.CONTENT_URI + "/_uom_rate_" + uomIndex, (String)listData.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomIndex));
					CSMap.put(ItemModel.CONTENT_URI + "/_uom_id_" + uomIndex, (String)listData.get(ItemModel.CONTENT_URI + "/_uom_id_" + uomIndex));


					// These follow the same fill-once rules as setData. The entry's original price
					// is set only when missing, the row's original price is seeded from its unit
					// price, and the entry's unit price is filled only when absent.
					if(CSMap.get(ItemModel.CONTENT_URI + "/_ori_price_" + uomIndex) == null)
						CSMap.put(ItemModel.CONTENT_URI + "/_ori_price_" + uomIndex, (String)listData.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex));

					if(listData.get(ItemModel.CONTENT_URI + "/_ori_price_" + uomIndex) == null)
						listData.put(ItemModel.CONTENT_URI + "/_ori_price_" + uomIndex, listData.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex));

					if(CSMap.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex) == null)
						CSMap.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex, (String)listData.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex));
				}
			}
				
            // Written after the UOM block, so when qty_field_key is a unit-price key, this value
            // replaces the fill-if-missing result above.
            CSMap.put(qty_field_key, (String) listData.get(qty_field_key));
            // The entry keeps the remark under the bare key "remark", which loading and saving use.
            if (remark)
            	CSMap.put("remark", (String) listData.get(qty_field_key));
            
            // A new entry is appended only after all its fields are set.
            if (newKey)
            	MyApplication.CALLCARD_DETAIL_LIST.add(CSMap);
    	}
    	
    	// Runs even when the value was just removed, so clearing the last quantity also clears the
    	// time added.
    	if((qty_field_key.contains("/_order_qty_") || qty_field_key.contains("/_foc_qty")) && CSMap != null) {
            boolean hasItem = false;
            
        	// Checks every UOM slot of the entry and the free quantity. Example: clearing slot 1
        	// while slot 2 still holds "2" keeps the time added.
        	for(int a=1; a<=MyApplication.MAX_UOM; a++){
        		if (CSMap.get(ItemModel.CONTENT_URI + "/_uom_index_" + a) != null) {
            		String uomIndex = (String) CSMap.get(ItemModel.CONTENT_URI + "/_uom_index_" + a);
    				String order_qty_key = CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex;
    				if (CSMap.get(order_qty_key) != null  && CallCardOrderListAdapterV3.isNumeric((String) CSMap.get(order_qty_key)))
                    	hasItem = true;
            	}
        	}
        	
        	if (CSMap.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null  && CallCardOrderListAdapterV3.isNumeric((String) CSMap.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty")))
            	hasItem = true;
        	
            if (hasItem){
            	// The first time an item gains a quantity, the current time is stored in
            	// RECORD_TIME_FORMAT; later edits keep that first time.
            	if((String)CSMap.get(CallCardDtlModel.CONTENT_URI + "/_time_added") == null){
                    SimpleDateFormat df = new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT);
                    CSMap.put(CallCardDtlModel.CONTENT_URI + "/_time_added", df.format(new Date()));
            	}
            }else{
            	// Only the time added is removed; the entry itself stays in the list with its
            	// other fields.
            	CSMap.remove(CallCardDtlModel.CONTENT_URI + "/_time_added");
            }
        }
    }

    /**
     * Both list fields point to the given Vector.
     */
    public CallCardOrderListAdapterV3(Context ctx, Vector<?> dataList) {
		this.mDataList = dataList;
		this.mOriDataList = dataList;
		this.ctx = ctx;
    }

    /**
     * Does not call notifyDataSetChanged itself.
     */
    public void setNewSource(Vector<?> dataList) {
        this.mDataList = dataList;
        this.mOriDataList = dataList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return this.mDataList.size();
    }

    /**
     * Returns the position, not the row map; getView reads rows directly from mDataList.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }
    
    /**
     * Binds one row. A new row is inflated and given a ViewWrapper as its tag; a recycled row
     * reuses its holder after its loaders are cancelled and its panels emptied. setId and setData
     * must come before the lazy loaders. The watchers fired in setData use the id, and the loaders
     * receive the smallestUom that setData computes.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewWrapper wrapper = null;
		View row = convertView;
		
        if (row == null) {
            // Inflated against the parent without attaching, as list rows require.
            row = ((Activity) this.ctx).getLayoutInflater().inflate(R.layout.callcard_row_subview_v4, parent, false);
            wrapper = new ViewWrapper(row);
            // The holder is stored as the tag so a recycled row gets its cached views and loaders
            // back.
            row.setTag(wrapper);
        } else {
            wrapper = (ViewWrapper) row.getTag();
            
            wrapper.getLzInventory().cancel(true);					//Cancel any ongoing lazy inventory load
            wrapper.getLzBalanceInfo().cancel(true);		//Cancel any ongoing lazy balance info load
            wrapper.getLzOrderHistory().cancel(true);		//Cancel any ongoing lazy order history load
         	wrapper.getLzPromotion().cancel(true);		//Cancel any ongoing lazy promotion load

            // Removes the previous item's loading images and results before new ones are added.
            wrapper.getInventoryRoot().removeAllViews();
            wrapper.getBalanceInfoRoot().removeAllViews();
            wrapper.getOrderHistoryRoot().removeAllViews();
            wrapper.getPromoRoot().removeAllViews();
            wrapper.getSelectedPromoRoot().removeAllViews();
        }
        
		final HashMap<?, ?> data = (HashMap<?, ?>) this.mDataList.get(position);

		final String itemID = (String) data.get(ItemModel.CONTENT_URI + "/id");
		// Must match the key form used for new entries in updateQtyDetail and in the spinner
		// listener, because detail entries are looked up by it.
		final String list_id = (String) data.get(ItemModel.CONTENT_URI + "/id") + "_" + (String) data.get(InventoryModel.CONTENT_URI + "/batch_no") + 
								"_" + (String) data.get(InventoryModel.CONTENT_URI + "/serial_no") + 
								"_" + (String) data.get(InventoryModel.CONTENT_URI + "/expiry_date");	//id_BatchNo_SerialNo_ExpiryDate

		// Tapping the code or the name opens ItemInfoTabView for this item id.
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
		
		wrapper.setId(list_id);
		// Unchecked cast, so rows must hold String values.
		wrapper.setData((HashMap<String, String>) data);

        TextView txtProductCode = wrapper.getProductCode();
        txtProductCode.setText((String) data.get(ItemModel.CONTENT_URI + "/code"));

        // Shows and wires the remark button according to the moShowRemark setting.
        ImageButton btnRemark = wrapper.getBtnRemark();
        
        // The name line joins description, description1 and description2 with single spaces,
        // skipping the ones that are null.
        String strProductDesc="";
        
        if(data.get(ItemModel.CONTENT_URI + "/description") != null) 
        	strProductDesc = (String) data.get(ItemModel.CONTENT_URI + "/description");

        if(data.get(ItemModel.CONTENT_URI + "/description1") != null) 
        	strProductDesc += " " + (String) data.get(ItemModel.CONTENT_URI + "/description1");
        
        if(data.get(ItemModel.CONTENT_URI + "/description2") != null) 
        	strProductDesc += " " + (String) data.get(ItemModel.CONTENT_URI + "/description2");
        
        TextView txtProductName = wrapper.getProductName();
        txtProductName.setText(strProductDesc);

         String value = (String) data.get(ItemModel.CONTENT_URI + "/dimension");
 		if (value==null || value.isEmpty()) {
 			wrapper.getProductDimension().setVisibility(View.GONE);
 		} else {
 			wrapper.getProductDimension().setVisibility(View.VISIBLE);
 			wrapper.getProductDimension().setText(value);
 		}

         
 		value = (String) data.get(InventoryModel.CONTENT_URI + "/userdate_01");
 		// The epoch date 1970-01-01 counts as no date, just like null or empty.
 		if (value==null || value.isEmpty()|| value.equals("1970-01-01")) {
 			wrapper.getProductLastSalesDate().setVisibility(View.GONE);
 		} else {
 			wrapper.getProductLastSalesDate().setVisibility(View.VISIBLE);
 			wrapper.getProductLastSalesDate().setText("LST :" + value);
 		}

 		value = (String) data.get(InventoryModel.CONTENT_URI + "/batch_no");
 		if (value==null || value.isEmpty()) {
 			wrapper.getProductBatchNo().setVisibility(View.GONE);
 		} else {
 			wrapper.getProductBatchNo().setVisibility(View.VISIBLE);
 			wrapper.getProductBatchNo().setText("BTH :" + value);
 		}

 		value = (String) data.get(InventoryModel.CONTENT_URI + "/serial_no");
 		if (value==null || value.isEmpty()) {
 			wrapper.getProductSerialNo().setVisibility(View.GONE);
 		} else {
 			wrapper.getProductSerialNo().setVisibility(View.VISIBLE);
 			wrapper.getProductSerialNo().setText("SER :" + value);
 		}

 		value = (String) data.get(InventoryModel.CONTENT_URI + "/expiry_date");
 		if (value==null || value.isEmpty() || value.equals("1970-01-01")) {
 			wrapper.getProductExpiryDate().setVisibility(View.GONE);
 		} else {
 			wrapper.getProductExpiryDate().setVisibility(View.VISIBLE);
 			wrapper.getProductExpiryDate().setText("EXP :" + value);
 		}
 		
 		// Rows must carry BG_COLOUR. "F" gives a transparent background; any other value gives
 		// light grey.
 		value = (String)data.get("BG_COLOUR");
 		if(value.equals("F")){
 			row.setBackgroundColor(Color.TRANSPARENT);
 		}else{
 			row.setBackgroundColor(0xFFD5D5D5);
 		}
 		
        // The inventory panel loads unless moCCInventory is "0"; a missing setting counts as on.
        if(MyApplication.SYSTEM_SETTINGS.get("moCCInventory") == null || (! MyApplication.SYSTEM_SETTINGS.get("moCCInventory").equalsIgnoreCase("0") )) {
	        // An animated loading image is placed in the panel before the loader starts.
	        ImageButton btnInventoryProgress = new ImageButton(ctx);
	        btnInventoryProgress.setImageResource( com.rallevia.barcode.R.drawable.loading);
	        btnInventoryProgress.setScaleType(ImageView.ScaleType.CENTER);
	        btnInventoryProgress.setBackgroundColor(Color.TRANSPARENT);
			((AnimationDrawable)btnInventoryProgress.getDrawable()).start();
	        
			final String div_loc_id = MyApplication.DIVISION_LOCATION_ID;
			if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
				final String user_div_loc_id = MyApplication.USER_DIVISION_LOCATION_ID;
			}
			
			wrapper.getInventoryRoot().addView(btnInventoryProgress);
			wrapper.getInventoryRoot().setTag(data.get(ItemModel.CONTENT_URI + "/id"));
	        // A new loader is created for each bind; for a recycled row, the previous one was
	        // cancelled above.
	        wrapper.setLzInventory(new LazyLoadInventoryById());
			// Passes the customer and division from the current call card header, the first
			// selectable UOM and the inventory record id.
			wrapper.getLzInventory().execute(ctx, wrapper.getInventoryRoot(), itemID, 
										 (String)MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
										 (String)MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
										 wrapper.getSmallestUom(),
										 (String)data.get(InventoryModel.CONTENT_URI + "/id")
										);
        }

		// Past orders load unless moCCPastOrder is "0"; a missing setting counts as on.
		if(MyApplication.SYSTEM_SETTINGS.get("moCCPastOrder") == null || MyApplication.SYSTEM_SETTINGS.get("moCCPastOrder").equalsIgnoreCase("0") == false){
	        ImageButton btnHistoryProgress = new ImageButton(ctx);
	        btnHistoryProgress.setImageResource( com.rallevia.barcode.R.drawable.loading);
	        btnHistoryProgress.setScaleType(ImageView.ScaleType.CENTER);
	        btnHistoryProgress.setBackgroundColor(Color.TRANSPARENT);
			((AnimationDrawable)btnHistoryProgress.getDrawable()).start();
	
			wrapper.getOrderHistoryRoot().addView(btnHistoryProgress);
			wrapper.getOrderHistoryRoot().setTag(data.get(ItemModel.CONTENT_URI + "/id"));
			wrapper.setLzOrderHistory(new LazyLoadOrderHistory());
			wrapper.getLzOrderHistory().execute(ctx, wrapper.getOrderHistoryRoot(), itemID, 
											(String)MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
											(String)MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
											wrapper.getSmallestUom()
									   );
		}
        
        // The balance and promotion panels load for every row, with no setting to turn them off.
        ImageButton btnBalanceProgress = new ImageButton(ctx);
        btnBalanceProgress.setImageResource( com.rallevia.barcode.R.drawable.loading);
        btnBalanceProgress.setScaleType(ImageView.ScaleType.CENTER);
        btnBalanceProgress.setBackgroundColor(Color.TRANSPARENT);
		((AnimationDrawable)btnBalanceProgress.getDrawable()).start();
        
		wrapper.getBalanceInfoRoot().addView(btnBalanceProgress);
		wrapper.getBalanceInfoRoot().setTag(data.get(ItemModel.CONTENT_URI + "/id"));
		wrapper.setLzBalanceInfo(new LazyLoadBalanceInfo());
		wrapper.getLzBalanceInfo().execute(ctx, wrapper.getBalanceInfoRoot(), itemID, 
				(String)MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
				(String)MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
				wrapper.getSmallestUom()
		   );
		
        ImageButton btnPromotionProgress = new ImageButton(ctx);
        btnPromotionProgress.setImageResource( com.rallevia.barcode.R.drawable.loading);
        btnPromotionProgress.setScaleType(ImageView.ScaleType.CENTER);
        btnPromotionProgress.setBackgroundColor(Color.TRANSPARENT);
        ((AnimationDrawable)btnPromotionProgress.getDrawable()).start();
        
        wrapper.getPromoRoot().addView(btnPromotionProgress);
		wrapper.getPromoRoot().setTag(data.get(ItemModel.CONTENT_URI + "/id"));
		wrapper.setLzPromotion(new LazyLoadPromotionV2());
		// The promotion loader receives both the promotion panel and the selected-promotion panel,
		// plus the header's price group, division and customer.
		wrapper.getLzPromotion().execute( ctx, wrapper.getPromoRoot(), wrapper.getSelectedPromoRoot(), itemID,
				(String)MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"),
				(String)MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
				(String)MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
        
        // Discount inputs are hidden when either moCCDiscount or moShowDtlDisc is "0".
        if ( (MyApplication.SYSTEM_SETTINGS.get("moCCDiscount") != null && MyApplication.SYSTEM_SETTINGS.get("moCCDiscount").equalsIgnoreCase("0")) || 
				(MyApplication.SYSTEM_SETTINGS.get("moShowDtlDisc") != null && MyApplication.SYSTEM_SETTINGS.get("moShowDtlDisc").equalsIgnoreCase("0")) ) {
			wrapper.getDiscountLabel().setVisibility(View.GONE);
			wrapper.getDiscountRow1().setVisibility(View.GONE);
			wrapper.getDiscountRow2().setVisibility(View.GONE);
		} else {
			wrapper.getDiscountLabel().setVisibility(View.VISIBLE);
			wrapper.getDiscountRow1().setVisibility(View.VISIBLE);
			wrapper.getDiscountRow2().setVisibility(View.VISIBLE);
			
            // Levels beyond moMaxDiscLvl, or beyond MAX_DISC_LEVEL when that setting is unset, are
            // made INVISIBLE rather than GONE, so they keep their space. Example: moMaxDiscLvl "2"
            // shows discounts 1 and 2 and blanks the rest.
            int discCount = MyApplication.MAX_DISC_LEVEL;
            if(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null){
            	discCount = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));
            }
            for (int a = 1; a <= MyApplication.MAX_DISC_LEVEL; a++) {
                // Ids are looked up by name, as lbl_disc_N and disc_N; a level that lacks either
                // view is skipped.
                int discLabel_id = ctx.getResources().getIdentifier("lbl_disc_" + a, "id", this.ctx.getPackageName());
                int editText_id = ctx.getResources().getIdentifier("disc_" + a, "id", this.ctx.getPackageName());
                TextView discLabelEDT = (TextView) row.findViewById(discLabel_id);
                EditText editTextEDT = (EditText) row.findViewById(editText_id);
                
                if ((discLabelEDT != null) && (editTextEDT != null)) {
                    if (a <= discCount) {
                    	discLabelEDT.setVisibility(View.VISIBLE);
                    	editTextEDT.setVisibility(View.VISIBLE);
                    } else {
                    	discLabelEDT.setVisibility(View.INVISIBLE);
                    	editTextEDT.setVisibility(View.INVISIBLE);
                    }
                }
            }
		}


		// The free-goods row is hidden only when moCCFOC is "0", ignoring case; a missing setting
		// means it is shown.
		if ((MyApplication.SYSTEM_SETTINGS.get("moCCFOC") != null && MyApplication.SYSTEM_SETTINGS.get("moCCFOC").equalsIgnoreCase("0"))) {
			wrapper.getFOCRow().setVisibility(View.GONE);
		} else {
			wrapper.getFOCRow().setVisibility(View.VISIBLE);
		}
        return row;
    }
}
