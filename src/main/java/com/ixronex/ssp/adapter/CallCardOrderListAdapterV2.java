/*
 * Backs the list of call card order rows: getView inflates or reuses a row, binds the row's item
 * map through ViewWrapper.setData, and starts loaders that fill the inventory, order history,
 * balance and promotion areas. Every edit in a row (quantity per UOM slot, discount levels, FOC
 * quantity and UOM, price and remark) is written into that item map and then merged by
 * updateQtyDetail into the shared MyApplication.CALLCARD_DETAIL_LIST, which holds one map per item
 * id. setData copies that list back into the item map before filling the fields, so entered values
 * survive row reuse and reloads. Keys are path strings made from ItemModel or CallCardDtlModel
 * CONTENT_URI plus a suffix, and per-UOM keys use a slot's _uom_index value rather than the slot
 * number.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.widgets.LazyLoadBalanceInfo;
import com.ixronex.ssp.widgets.LazyLoadInventory;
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
 * Holds no per-row state of its own: each row keeps its state in a ViewWrapper stored as the row's
 * tag, and order entries live in the shared detail list.
 */
public class CallCardOrderListAdapterV2 extends BaseAdapter 
{
    /**
     * Rows shown by the list; getCount and getView read it, and getView casts each element to
     * HashMap<String,String> keyed by content path strings.
     */
    Vector<?> mDataList = null;
    /**
     * The constructor and setNewSource both set this to the same vector object as mDataList.
     */
    Vector<?> mOriDataList = null;
    
    private final Object mLock = new Object();
    HashMap<String, String> tempOrderHistroy=new HashMap<String, String>();
    private Context ctx;
    
    /**
     * Finds the position in uomList whose toString() equals strUomCode exactly, case-sensitive,
     * and stops at the first match. No match and an empty list both return 0, so the FOC spinner
     * falls back to its first entry. Example: entries printing as ["PCS","BOX"] and code "BOX"
     * give 1; code "box" gives 0.
     */
    private int getUomIndex(String strUomCode, List<UomObject> uomList){
		int index = 0;
		String value = null;
		for (int i = 0; i < uomList.size(); i++) {
			value = uomList.get(i).toString();
			if (value.equals(strUomCode)) {
				index = i;
				break;
			}
		}
		return index;
	}
    
    /**
     * Counts a string as numeric when Double.parseDouble accepts it, so "12", "-3.5", "1e2", "NaN"
     * and " 7 " pass, while "" and "abc" fail. Only NumberFormatException is caught, so callers
     * must pass a non-null string.
     */
    public static boolean isNumeric(String str)
    {
      try
      {
        double d = Double.parseDouble(str);
      }
      catch(NumberFormatException nfe)
      {
        return false;
      }
      return true;
    }

    /**
     * Merges one changed key of an item map into the shared detail list. strOrderQty is the full
     * key that changed (a quantity, discount, price, FOC or remark key) and data is the row's item
     * map holding the new value. When the value is numeric or the key is the remark key, the
     * item's entry is found or created and refreshed from data; otherwise the key is removed from
     * an existing entry. Entries are matched by item id ignoring case.
     */
    public static void updateQtyDetail(String productID, HashMap<String, String> data, String strOrderQty) {
        Map currentItem = null;
        int i = 0;
        // Linear scan; currentItem ends up as the first entry whose item id matches productID, or
        // null when none does, and i is left at that entry's index or at the list size.
        while (i < MyApplication.CALLCARD_DETAIL_LIST.size()) {
            currentItem = (Map) MyApplication.CALLCARD_DETAIL_LIST.get(i);
            if (((String) currentItem.get(new StringBuilder().append(ItemModel.CONTENT_URI).append("/id").toString())).equalsIgnoreCase(productID)) {
                break;
            }
            currentItem = null;
            i++;
        }
        // Only the remark key bypasses the numeric test. Every other key must parse as a
        // double to be stored.
        boolean isRemark = strOrderQty.equals(CallCardDtlModel.CONTENT_URI + "/remark");
        // A cleared or non-numeric value removes the key, so an emptied quantity field drops that
        // quantity from the entry. If the item has no entry yet, the change is simply ignored: for
        // example clearing a field for an item never ordered adds nothing.
        if (!isRemark && !isNumeric(data.get(strOrderQty)) && currentItem != null) {
            currentItem.remove(strOrderQty);
        }
        if (isNumeric(data.get(strOrderQty)) || isRemark) {
            boolean addToList;
            // A new entry starts with the identifying item fields and is only appended to the list
            // at the end of this branch, after all its fields are filled.
            if (currentItem == null) {
                addToList = true;
                currentItem = new HashMap();
                currentItem.put(ItemModel.CONTENT_URI + "/id", productID);
                currentItem.put(ItemModel.CONTENT_URI + "/code", (String) data.get(ItemModel.CONTENT_URI + "/code"));
                currentItem.put(ItemModel.CONTENT_URI + "/description", (String) data.get(ItemModel.CONTENT_URI + "/description"));
                currentItem.put(ItemModel.CONTENT_URI + "/description1", (String) data.get(ItemModel.CONTENT_URI + "/description1"));
                currentItem.put(ItemModel.CONTENT_URI + "/description2", (String) data.get(ItemModel.CONTENT_URI + "/description2"));
                currentItem.put(ItemModel.CONTENT_URI + "/dimension", (String) data.get(ItemModel.CONTENT_URI + "/dimension"));
            } else {
                addToList = false;
            }
            // Tax fields are rewritten on every stored update, so an existing entry picks up the
            // item map's current tax values, including nulls.
            currentItem.put(ItemModel.CONTENT_URI + "/_tax_id", (String) data.get(ItemModel.CONTENT_URI + "/_tax_id"));
            currentItem.put(ItemModel.CONTENT_URI + "/_tax_code", (String) data.get(ItemModel.CONTENT_URI + "/_tax_code"));
            currentItem.put(ItemModel.CONTENT_URI + "/_tax_rate", (String) data.get(ItemModel.CONTENT_URI + "/_tax_rate"));
            currentItem.put(ItemModel.CONTENT_URI + "/_tax_inclusive", (String) data.get(ItemModel.CONTENT_URI + "/_tax_inclusive"));
            int tempInt = 1;
            // Tax levels run from 1 to MAX_TAX_LEVEL, and a level is copied only when its id
            // exists in data. The suffix is "_0" plus the level, so level 1 reads "_tax_id_01" and
            // "_tax_rate_01".
            while (tempInt <= MyApplication.MAX_TAX_LEVEL) {
                if (data.get(new StringBuilder().append(ItemModel.CONTENT_URI).append("/_tax_id_0").append(tempInt).toString()) != null) {
                    currentItem.put(ItemModel.CONTENT_URI + "/_tax_id_0" + tempInt, (String) data.get(ItemModel.CONTENT_URI + "/_tax_id_0" + tempInt));
                    currentItem.put(ItemModel.CONTENT_URI + "/_tax_seq_0" + tempInt, (String) data.get(ItemModel.CONTENT_URI + "/_tax_seq_0" + tempInt));
                    currentItem.put(ItemModel.CONTENT_URI + "/_tax_code_0" + tempInt, (String) data.get(ItemModel.CONTENT_URI + "/_tax_code_0" + tempInt));
                    currentItem.put(ItemModel.CONTENT_URI + "/_tax_rate_0" + tempInt, (String) data.get(ItemModel.CONTENT_URI + "/_tax_rate_0" + tempInt));
                    currentItem.put(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + tempInt, (String) data.get(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + tempInt));
                }
                tempInt++;
            }
            tempInt = 1;
            // Each UOM slot 1..MAX_UOM holds in _uom_index_N the index that names that UOM's own
            // keys. Example: if _uom_index_1 is "2", slot 1 copies _uom_code_2, _uom_rate_2,
            // _uom_id_2 and _blocked_uom_2. Slots without an index are skipped.
            while (tempInt <= MyApplication.MAX_UOM) {
                if (data.get(new StringBuilder().append(ItemModel.CONTENT_URI).append("/_uom_index_").append(tempInt).toString()) != null) {
                    String order = data.get(ItemModel.CONTENT_URI + "/_uom_index_" + tempInt);
                    currentItem.put(ItemModel.CONTENT_URI + "/_uom_index_" + tempInt, order);
                    currentItem.put(ItemModel.CONTENT_URI + "/_blocked_uom_" + order, (String) data.get(ItemModel.CONTENT_URI + "/_blocked_uom_" + order));
                    currentItem.put(ItemModel.CONTENT_URI + "/_uom_code_" + order, (String) data.get(ItemModel.CONTENT_URI + "/_uom_code_" + order));
                    currentItem.put(ItemModel.CONTENT_URI + "/_uom_rate_" + order, (String) data.get(ItemModel.CONTENT_URI + "/_uom_rate_" + order));
                    currentItem.put(ItemModel.CONTENT_URI + "/_uom_id_" + order, (String) data.get(ItemModel.CONTENT_URI + "/_uom_id_" + order));
                    // The original price is taken from the unit price only the first time, so
                    // later price edits never overwrite it; the cost and minimum price checks
                    // reset to this value.
                    if (currentItem.get(ItemModel.CONTENT_URI + "/_ori_price_" + order) == null) {
                        currentItem.put(ItemModel.CONTENT_URI + "/_ori_price_" + order, (String) data.get(ItemModel.CONTENT_URI + "/_unit_price_" + order));
                    }
                    // The item map gets the same first-time original price, so the row's colouring
                    // and the price dialog have a value to compare against and to show as a hint.
                    if (data.get(ItemModel.CONTENT_URI + "/_ori_price_" + order) == null) {
                        data.put(ItemModel.CONTENT_URI + "/_ori_price_" + order, data.get(ItemModel.CONTENT_URI + "/_unit_price_" + order));
                    }
                    // An existing entry keeps its unit price here. A new price reaches the entry
                    // only when strOrderQty is itself a unit price key, through the put that
                    // follows this loop.
                    if (currentItem.get(ItemModel.CONTENT_URI + "/_unit_price_" + order) == null) {
                        currentItem.put(ItemModel.CONTENT_URI + "/_unit_price_" + order, (String) data.get(ItemModel.CONTENT_URI + "/_unit_price_" + order));
                    }
                }
                tempInt++;
            }
            // Stores the changed value last, so it overrides anything copied above when the key is
            // one of those fields, such as an edited unit price.
            currentItem.put(strOrderQty, (String) data.get(strOrderQty));
            // The entry keeps the remark under the bare key "remark", which loading and saving use.
            if (isRemark) currentItem.put("remark", (String) data.get(strOrderQty));
            // Appending only now means a failed lookup elsewhere never sees a half-filled entry.
            if (addToList) MyApplication.CALLCARD_DETAIL_LIST.add(currentItem);
        }
        // Stamp the time an item first gets a quantity; clear it once no quantity is left
        if ((strOrderQty.contains("/_order_qty_") || strOrderQty.contains("/_foc_qty")) && currentItem != null) {
            boolean isQty = false;
            i = 1;
            // The entry counts as having a quantity when any UOM slot's _order_qty_ value or the
            // FOC quantity is numeric. Example: order quantity "" for every slot but FOC "2" still
            // keeps the entry stamped.
            while (i <= MyApplication.MAX_UOM) {
                if (currentItem.get(ItemModel.CONTENT_URI + "/_uom_index_" + i) != null) {
                    String uomIndex = (String) currentItem.get(ItemModel.CONTENT_URI + "/_uom_index_" + i);
                    String orderQtyKey = CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex;
                    if (currentItem.get(orderQtyKey) != null && isNumeric((String) currentItem.get(orderQtyKey))) {
                        isQty = true;
                    }
                }
                i++;
            }
            String focQtyKey = CallCardDtlModel.CONTENT_URI + "/_foc_qty";
            if (currentItem.get(focQtyKey) != null && isNumeric((String) currentItem.get(focQtyKey))) {
                isQty = true;
            }
            // An existing stamp is kept, so the time reflects the first quantity entered, not the
            // latest edit; clearing every quantity removes it, and the next quantity stamps a new
            // time.
            if (isQty) {
                String time = (String) currentItem.get(CallCardDtlModel.CONTENT_URI + "/_time_added");
                if (time == null) {
                    time = new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT).format(new Date());
                    currentItem.put(CallCardDtlModel.CONTENT_URI + "/_time_added", time);
                }
            } else {
                currentItem.remove(CallCardDtlModel.CONTENT_URI + "/_time_added");
            }
        }
    }
    
    /**
     * ctx is later cast to Activity for the layout inflater and fragment manager, and used to
     * create dialogs, so it must be an Activity.
     */
    public CallCardOrderListAdapterV2(Context context,Vector<?> list) 
    {
        mDataList = list;
        mOriDataList = list;
        ctx=context;
    }
    
    /**
     * Swaps both list references to the new vector; nothing here calls notifyDataSetChanged, so
     * the caller decides when the list redraws.
     */
    public void setNewSource(Vector<?> list) 
    {
        mDataList = list;
        mOriDataList = list;
    }
    
    /**
     * One row per element of mDataList; a null list is not handled.
     */
    @Override
	public int getCount() 
    {	
        return mDataList.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the row's map; code that needs the map must
	 * read mDataList itself.
	 */
	@Override
	public Object getItem(int arg0) 
	{
		return arg0;
	}

	@Override
	public long getItemId(int arg0) 
	{
		return arg0;
	}
	
	/**
	 * View holder stored as a row's tag. Listeners and text watchers are attached once, when each
	 * view is first looked up, and they read the data and id fields when they fire, so after reuse
	 * they act on whichever item the row was last bound to.
	 */
	class ViewWrapper
	{
		/**
		 * The bound row's item map from mDataList; setData fills it from the detail list and the
		 * watchers write edits into it, so changes show in the adapter's data as well.
		 */
		HashMap<String,String> data;
		
		/**
		 * Set by setData to the first UOM slot, in slot order, that is not blocked with "S"; stays
		 * null when every slot is blocked or absent. getView passes it to the loaders.
		 */
		UomObject smallestUom		= null;

		TextView productCode			= null;
		TextView productName		= null;
		TextView productDesc		= null;
		TextView productDesc2		= null;
		TextView productDimension	= null;
		TextView productPrice		= null;
		
		ImageButton btnRemark		= null;
		
		LinearLayout orderHistoryRoot		=null;
		LinearLayout inventoryRoot			=null;
		LinearLayout balanceInfoRoot		=null;
		LinearLayout curBalanceRoot			=null;
		LinearLayout promoRoot				=null;
		LinearLayout selectedPromoRoot		=null;
		LinearLayout discount_row_1_layout 	=null;
		LinearLayout discount_row_2_layout 	=null;
		LinearLayout foc_layout				=null;
		
		LazyLoadOrderHistory lzOrderHistory	= null;
		LazyLoadInventory lzInventory		= null;
		LazyLoadBalanceInfo lzBalanceInfo	= null;
		LazyLoadPromotionV2 lzPromotion		= null;
		
		EditText order_qty_1				= null;
		EditText order_qty_2				= null;
		EditText order_qty_3				= null;
		EditText order_qty_4				= null;
		EditText order_qty_5				= null;
		
		EditText disc_1						= null;
		EditText disc_2						= null;
		EditText disc_3						= null;
		EditText disc_4						= null;
		
		EditText foc_qty					= null;
		Spinner foc_uom_spinner				= null;
		
		TextView uom_code_1					= null;
		TextView uom_code_2					= null;
		TextView uom_code_3					= null;
		TextView uom_code_4					= null;
		TextView uom_code_5					= null;
		
		TextView discount_label				= null;
		
		/**
		 * Item id passed to updateQtyDetail by every watcher; getView sets it before setData.
		 */
		String id="";
		
		/**
		 * Unblocked UOMs of the bound item, rebuilt in setData and used as the FOC spinner's
		 * choices.
		 */
		List<UomObject> uomList=new ArrayList<UomObject>();
		
		View base;
		
		/**
		 * Wires minus and plus buttons for the five quantity fields. Each button only changes the
		 * field's text; the field's text watcher then stores the value and updates the detail
		 * list.
		 */
		ViewWrapper(View base)
		{
			this.base=base;
			 Button minusBut = (Button)base.findViewById(R.id.minus_uom_1);
			 minusBut.setOnClickListener(new OnClickListener() {
				 public void onClick(View v) {
					// Minus on an empty field does nothing. Otherwise the text is parsed as an
					// int: "3" becomes "2", "1" becomes empty, a negative value such as "-2" is
					// left unchanged but then cleared because it is not above zero, and text that
					// is not an int, such as "2.5" or a number too big for int, clears the field.
					String minusText = getOrderQty1().getText().toString();
					
					if (!minusText.equals("")) {
						try {
							int qty = Integer.parseInt(minusText);
							
							// Only non-negative values are decremented; a result of zero or less
							// shows as an empty field rather than "0".
							qty = (qty>=0) ? --qty : qty;
							
							if (qty <= 0) {
								getOrderQty1().setText("");
							}
							else {
								getOrderQty1().setText(String.valueOf(qty));
							}
						} catch (Exception e) {
							getOrderQty1().setText("");
						}
					}
				 }
			 });
			 Button minusBut2 = (Button)base.findViewById(R.id.minus_uom_2);
			 minusBut2.setOnClickListener(new OnClickListener() {
				 public void onClick(View v) {
					String minusText = getOrderQty2().getText().toString();
					
					if (!minusText.equals("")) {
						try {
							int qty = Integer.parseInt(minusText);
							
							qty = (qty>=0) ? --qty : qty;
							
							if (qty <= 0) {
								getOrderQty2().setText("");
							}
							else {
								getOrderQty2().setText(String.valueOf(qty));
							}
						} catch (Exception e) {
							getOrderQty2().setText("");
						}
					}
				 }
			 });
			 Button minusBut3 = (Button)base.findViewById(R.id.minus_uom_3);
			 minusBut3.setOnClickListener(new OnClickListener() {
				 public void onClick(View v) {
					String minusText = getOrderQty3().getText().toString();
					
					if (!minusText.equals("")) {
						try {
							int qty = Integer.parseInt(minusText);
							
							qty = (qty>=0) ? --qty : qty;
							
							if (qty <= 0) {
								getOrderQty3().setText("");
							}
							else {
								getOrderQty3().setText(String.valueOf(qty));
							}
						} catch (Exception e) {
							getOrderQty3().setText("");
						}
					}
				 }
			 });
			 Button minusBut4 = (Button)base.findViewById(R.id.minus_uom_4);
			 minusBut4.setOnClickListener(new OnClickListener() {
				 public void onClick(View v) {
					String minusText = getOrderQty4().getText().toString();
					
					if (!minusText.equals("")) {
						try {
							int qty = Integer.parseInt(minusText);
							
							qty = (qty>=0) ? --qty : qty;
							
							if (qty <= 0) {
								getOrderQty4().setText("");
							}
							else {
								getOrderQty4().setText(String.valueOf(qty));
							}
						} catch (Exception e) {
							getOrderQty4().setText("");
						}
					}
				 }
			 });
			 Button minusBut5 = (Button)base.findViewById(R.id.minus_uom_5);
			 minusBut5.setOnClickListener(new OnClickListener() {
				 public void onClick(View v) {
					String minusText = getOrderQty5().getText().toString();
					
					if (!minusText.equals("")) {
						try {
							int qty = Integer.parseInt(minusText);
							
							qty = (qty>=0) ? --qty : qty;
							
							if (qty <= 0) {
								getOrderQty5().setText("");
							}
							else {
								getOrderQty5().setText(String.valueOf(qty));
							}
						} catch (Exception e) {
							getOrderQty5().setText("");
						}
					}
				 }
			 });
			 
			 //addOrder
			 Button addBut = (Button)base.findViewById(R.id.plus_uom_1);
			 addBut.setOnClickListener(new OnClickListener() {
				 public void onClick(View v) {
					// Plus turns an empty field into "1" and increments a non-negative int, so "4"
					// becomes "5". A negative value such as "-2" is written back unchanged, and
					// text that is not an int clears the field.
					String addText = getOrderQty1().getText().toString();
					
					if (!addText.equals("")) {
						try {
							int qty = Integer.parseInt(addText);
							
							qty = (qty>=0) ? ++qty : qty;
							
							getOrderQty1().setText(String.valueOf(qty));
						} catch (Exception e) {
							getOrderQty1().setText("");
						}
					}else{
						getOrderQty1().setText("1");
					}
				 }
			 });
			 Button addBut2 = (Button)base.findViewById(R.id.plus_uom_2);
			 addBut2.setOnClickListener(new OnClickListener() {
				 public void onClick(View v) {
					String addText = getOrderQty2().getText().toString();
					
					if (!addText.equals("")) {
						try {
							int qty = Integer.parseInt(addText);
							
							qty = (qty>=0) ? ++qty : qty;
							
							getOrderQty2().setText(String.valueOf(qty));
						} catch (Exception e) {
							getOrderQty2().setText("");
						}
					}else{
						getOrderQty2().setText("1");
					}
				 }
			 });
			 Button addBut3 = (Button)base.findViewById(R.id.plus_uom_3);
			 addBut3.setOnClickListener(new OnClickListener() {
				 public void onClick(View v) {
					String addText = getOrderQty3().getText().toString();
					
					if (!addText.equals("")) {
						try {
							int qty = Integer.parseInt(addText);
							
							qty = (qty>=0) ? ++qty : qty;
							
							getOrderQty3().setText(String.valueOf(qty));
						} catch (Exception e) {
							getOrderQty3().setText("");
						}
					}else{
						getOrderQty3().setText("1");
					}
				 }
			 });
			 Button addBut4 = (Button)base.findViewById(R.id.plus_uom_4);
			 addBut4.setOnClickListener(new OnClickListener() {
				 public void onClick(View v) {
					String addText = getOrderQty4().getText().toString();
					
					if (!addText.equals("")) {
						try {
							int qty = Integer.parseInt(addText);
							
							qty = (qty>=0) ? ++qty : qty;
							
							getOrderQty4().setText(String.valueOf(qty));
						} catch (Exception e) {
							getOrderQty4().setText("");
						}
					}else{
						getOrderQty4().setText("1");
					}
				 }
			 });
			 Button addBut5 = (Button)base.findViewById(R.id.plus_uom_5);
			 addBut5.setOnClickListener(new OnClickListener() {
				 public void onClick(View v) {
					String addText = getOrderQty5().getText().toString();
					
					if (!addText.equals("")) {
						try {
							int qty = Integer.parseInt(addText);
							
							qty = (qty>=0) ? ++qty : qty;
							
							getOrderQty5().setText(String.valueOf(qty));
						} catch (Exception e) {
							getOrderQty5().setText("");
						}
					}else{
						getOrderQty5().setText("1");
					}
				 }
			 });
		}
		
		/**
		 * Inclusive range test that accepts the bounds in either order: isInRange(0, 100, 100) and
		 * isInRange(100, 0, 50) are true, isInRange(0, 100, 100.5) is false. NaN fails every
		 * comparison, so it is out of range. The arguments are unboxed, so none may be null.
		 */
		private boolean isInRange(Double min, Double max, Double value)
		{
			if(max > min){
				return (value >= min && value <= max);				
			}
			return (value >= max && value <= min);
		}
		
		String getId(){
			return id;
		}
		
		void setId(String id){
			this.id=id;
		}
		
		public HashMap<String,String> getData()
		{
			return data;
		}
		
		public UomObject getSmallestUom()
		{
			return smallestUom;
		}
		
		/**
		 * Binds the row to an item map. It first syncs with the item's entry in the shared detail
		 * list (refreshing the entry's tax and UOM fields from the map and copying saved order
		 * values back into the map), then sets UOM slot visibility and labels, fills the quantity,
		 * discount and FOC fields, and rebuilds uomList, smallestUom, the price text and the FOC
		 * spinner. Setting field text here fires the fields' watchers, which call updateQtyDetail
		 * with the current id.
		 */
		public void setData(HashMap<String,String> data)
		{
			this.data=data;
			this.uomList = new ArrayList<UomObject>();
			for (int counter = 0; counter < MyApplication.CALLCARD_DETAIL_LIST.size(); counter++) 
			{
				Map dtl = (Map)MyApplication.CALLCARD_DETAIL_LIST.get(counter);
				String itemCode = (String)dtl.get(ItemModel.CONTENT_URI+"/id"); 
			
				// Entry ids are compared ignoring case with the map's item id; only the first
				// match is used because of the break below.
				if (itemCode.equalsIgnoreCase(data.get(ItemModel.CONTENT_URI+"/id")))
				{
					// The entry receives the item map's current tax and UOM details, so a saved
					// entry follows the catalogue data now being shown.
					dtl.put(ItemModel.CONTENT_URI+"/_tax_id"	,(String)data.get(ItemModel.CONTENT_URI+"/_tax_id"));
					dtl.put(ItemModel.CONTENT_URI+"/_tax_code"	,(String)data.get(ItemModel.CONTENT_URI+"/_tax_code"));
					dtl.put(ItemModel.CONTENT_URI+"/_tax_rate"	,(String)data.get(ItemModel.CONTENT_URI+"/_tax_rate"));
					dtl.put(ItemModel.CONTENT_URI+"/_tax_inclusive"	,(String)data.get(ItemModel.CONTENT_URI+"/_tax_inclusive"));
					
					for (int levelInt = 1; levelInt <= MyApplication.MAX_TAX_LEVEL; levelInt++)
    			    {
    			        if (data.get(ItemModel.CONTENT_URI+"/_tax_id_0" + levelInt) != null)
    			        {
    			            dtl.put(ItemModel.CONTENT_URI+"/_tax_id_0" + levelInt, (String)data.get(ItemModel.CONTENT_URI+"/_tax_id_0" + levelInt));
    			            dtl.put(ItemModel.CONTENT_URI+"/_tax_seq_0" + levelInt, (String)data.get(ItemModel.CONTENT_URI+"/_tax_seq_0" + levelInt));
    			            dtl.put(ItemModel.CONTENT_URI+"/_tax_code_0" + levelInt, (String)data.get(ItemModel.CONTENT_URI+"/_tax_code_0" + levelInt));
    			            dtl.put(ItemModel.CONTENT_URI+"/_tax_rate_0" + levelInt, (String)data.get(ItemModel.CONTENT_URI+"/_tax_rate_0" + levelInt));
    			            dtl.put(ItemModel.CONTENT_URI+"/_tax_non_taxable_0" + levelInt, (String)data.get(ItemModel.CONTENT_URI+"/_tax_non_taxable_0" + levelInt));
    			        }
    			    }
					
                    // Same slot indirection and first-time original price rules as
                    // updateQtyDetail: the entry keeps its own unit price if it has one, and the
                    // map gets an original price from its unit price if missing.
                    for (int tempInt = 1; tempInt <= MyApplication.MAX_UOM; tempInt++)
                    {
                        if (data.get(ItemModel.CONTENT_URI+"/_uom_index_" + tempInt) != null)
                        {
                            String order			= data.get(ItemModel.CONTENT_URI+"/_uom_index_" + tempInt);
                            
                            dtl.put(ItemModel.CONTENT_URI+"/_uom_index_" + tempInt,order);
                            dtl.put(ItemModel.CONTENT_URI+"/_blocked_uom_" + order,(String)data.get(ItemModel.CONTENT_URI+"/_blocked_uom_" + order));
                            dtl.put(ItemModel.CONTENT_URI+"/_uom_code_" + order,(String)data.get(ItemModel.CONTENT_URI+"/_uom_code_" + order));
                            dtl.put(ItemModel.CONTENT_URI+"/_uom_rate_" + order,(String)data.get(ItemModel.CONTENT_URI+"/_uom_rate_" + order));
                            dtl.put(ItemModel.CONTENT_URI+"/_uom_id_" + order,(String)data.get(ItemModel.CONTENT_URI+"/_uom_id_" + order));
    
                            if (dtl.get(ItemModel.CONTENT_URI+"/_ori_price_" + order) == null)
                            {
                                dtl.put(ItemModel.CONTENT_URI+"/_ori_price_" + order, (String)data.get(ItemModel.CONTENT_URI+"/_unit_price_" + order));
                            }
    
                            if (data.get(ItemModel.CONTENT_URI+"/_ori_price_" + order) == null)
                            {
                                data.put(ItemModel.CONTENT_URI+"/_ori_price_" + order, data.get(ItemModel.CONTENT_URI+"/_unit_price_" + order));
                            }
                            
                            if (dtl.get(ItemModel.CONTENT_URI+"/_unit_price_" + order) == null)
                            {
                                dtl.put(ItemModel.CONTENT_URI+"/_unit_price_" + order,(String)data.get(ItemModel.CONTENT_URI+"/_unit_price_" + order));
                            }
                        }
                    }
					
					// Copies the saved remark back into the map, writing null when the entry has
					// none so an earlier remark is not left behind.
					data.put(CallCardDtlModel.CONTENT_URI+"/remark", (String)dtl.get("remark"));
					for(int index = 1; index <= MyApplication.MAX_UOM; index++)
					{
					    if(dtl.get(ItemModel.CONTENT_URI+"/_uom_index_"+index) != null)
					    {
					        String uom = (String)dtl.get(ItemModel.CONTENT_URI+"/_uom_index_"+index);
					        if(dtl.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom) != null)
					        {
					            data.put(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom, (String)dtl.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom));
					        }
					        // The entry's unit price replaces the map's for each slot, so an
					        // edited price reappears when the row is rebound; for an entry created
					        // by the FOC spinner this may be null.
					        data.put(ItemModel.CONTENT_URI+"/_unit_price_"+uom, (String)dtl.get(ItemModel.CONTENT_URI+"/_unit_price_"+uom));
					    }
					}

					// Discount levels 1 to 4 and the FOC fields are copied back only when the
					// entry has them, leaving the map's own values otherwise.
					if(dtl.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_01") != null)
					{
						data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_01", (String)dtl.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_01"));
					}
					if(dtl.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_02") != null)
					{
						data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_02", (String)dtl.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_02"));
					}
					if(dtl.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_03") != null)
					{
						data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_03", (String)dtl.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_03"));
					}
					if(dtl.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_04") != null)
					{
						data.put(CallCardDtlModel.CONTENT_URI+"/disc_percent_04", (String)dtl.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_04"));
					}
					
					// The FOC price, UOM, id and rate are copied only together with a FOC
					// quantity; an entry holding only a FOC UOM choice leaves the map's FOC fields
					// unchanged.
					if(dtl.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty") != null)
					{
						data.put(CallCardDtlModel.CONTENT_URI+"/_foc_qty", (String)dtl.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty"));
						data.put(CallCardDtlModel.CONTENT_URI+"/_foc_price", (String)dtl.get(CallCardDtlModel.CONTENT_URI+"/_foc_price"));
						data.put(CallCardDtlModel.CONTENT_URI+"/_foc_uom", (String)dtl.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom"));
						data.put(CallCardDtlModel.CONTENT_URI+"/_foc_uom_id", (String)dtl.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom_id"));
						data.put(CallCardDtlModel.CONTENT_URI+"/_foc_uom_rate", (String)dtl.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom_rate"));
					}
					
					break;
				}
			}
			
			// Each of the five slot layouts is shown when the slot has a UOM index and its
			// _blocked_uom_ value is null, empty or lacks "S"; "S" or "PS" hides it, "P" does not.
			// A slot without an index is hidden.
			View order_uom_1_layout = base.findViewById(R.id.order_uom_1_layout);
			if (data.get(ItemModel.CONTENT_URI+"/_uom_index_1") != null)
			{
				String order = data.get(ItemModel.CONTENT_URI+"/_uom_index_1"); 
				String blockedUom = data.get(ItemModel.CONTENT_URI+"/_blocked_uom_" + order);
				if(blockedUom == null || blockedUom.isEmpty() || !blockedUom.contains("S")){
					order_uom_1_layout.setVisibility(View.VISIBLE);
				} else {
					order_uom_1_layout.setVisibility(View.GONE);
				}
			    // The UOM code must be present for a shown slot; codes longer than MAX_UOM_LENGTH
			    // are cut to that many characters for the field hint and the label.
			    String uom = data.get(ItemModel.CONTENT_URI+"/_uom_code_" + order);
			    if(uom.length() > MyApplication.MAX_UOM_LENGTH)
			        uom = uom.substring(0, MyApplication.MAX_UOM_LENGTH);
				getOrderQty1().setHint(uom);
				
				getUOMCode1().setText(uom);
				
			}
			else
			{
				order_uom_1_layout.setVisibility(View.GONE);
			}
			View order_uom_2_layout = base.findViewById(R.id.order_uom_2_layout);
			if (data.get(ItemModel.CONTENT_URI+"/_uom_index_2") != null)
			{
				String order  = data.get(ItemModel.CONTENT_URI+"/_uom_index_2"); 
				String blockedUom = data.get(ItemModel.CONTENT_URI+"/_blocked_uom_" + order);
				if(blockedUom == null || blockedUom.isEmpty() || !blockedUom.contains("S")){
					order_uom_2_layout.setVisibility(View.VISIBLE);
				} else {
					order_uom_2_layout.setVisibility(View.GONE);
				}
                String uom = data.get(ItemModel.CONTENT_URI+"/_uom_code_" + order);
                if(uom.length() > MyApplication.MAX_UOM_LENGTH)
                    uom = uom.substring(0, MyApplication.MAX_UOM_LENGTH);
				getOrderQty2().setHint(uom);
				getUOMCode2().setText(uom);
			}
			else
			{
				order_uom_2_layout.setVisibility(View.GONE);
			}
			View order_uom_3_layout = base.findViewById(R.id.order_uom_3_layout);

			if (data.get(ItemModel.CONTENT_URI+"/_uom_index_3") != null)
			{
				String order = data.get(ItemModel.CONTENT_URI+"/_uom_index_3"); 
				String blockedUom = data.get(ItemModel.CONTENT_URI+"/_blocked_uom_" + order);
				if(blockedUom == null || blockedUom.isEmpty() || !blockedUom.contains("S")){
					order_uom_3_layout.setVisibility(View.VISIBLE);
				} else {
					order_uom_3_layout.setVisibility(View.GONE);
				}
                String uom = data.get(ItemModel.CONTENT_URI+"/_uom_code_" + order);
                if(uom.length() > MyApplication.MAX_UOM_LENGTH)
                    uom = uom.substring(0, MyApplication.MAX_UOM_LENGTH);
				getOrderQty3().setHint(uom);
				getUOMCode3().setText(uom);
			}
			else
			{
				order_uom_3_layout.setVisibility(View.GONE);
			}
			
			View order_uom_4_layout = base.findViewById(R.id.order_uom_4_layout);

			if (data.get(ItemModel.CONTENT_URI+"/_uom_index_4") != null)
			{
				String order = data.get(ItemModel.CONTENT_URI+"/_uom_index_4"); 
				String blockedUom = data.get(ItemModel.CONTENT_URI+"/_blocked_uom_" + order);
				if(blockedUom == null || blockedUom.isEmpty() || !blockedUom.contains("S")){
					order_uom_4_layout.setVisibility(View.VISIBLE);
				} else {
					order_uom_4_layout.setVisibility(View.GONE);
				}
                String uom = data.get(ItemModel.CONTENT_URI+"/_uom_code_" + order);
                if(uom.length() > MyApplication.MAX_UOM_LENGTH)
                    uom = uom.substring(0, MyApplication.MAX_UOM_LENGTH);
				getOrderQty4().setHint(uom);
				getUOMCode4().setText(uom);
			}
			else
			{
				order_uom_4_layout.setVisibility(View.GONE);
			}
			
			View order_uom_5_layout = base.findViewById(R.id.order_uom_5_layout);

			if (data.get(ItemModel.CONTENT_URI+"/_uom_index_5") != null)
			{
				String order = data.get(ItemModel.CONTENT_URI+"/_uom_index_5"); 
				String blockedUom = data.get(ItemModel.CONTENT_URI+"/_blocked_uom_" + order);
				if(blockedUom == null || blockedUom.isEmpty() || !blockedUom.contains("S")){
					order_uom_5_layout.setVisibility(View.VISIBLE);
				} else {
					order_uom_5_layout.setVisibility(View.GONE);
				}
                String uom = data.get(ItemModel.CONTENT_URI+"/_uom_code_" + order);
                if(uom.length() > MyApplication.MAX_UOM_LENGTH)
                    uom = uom.substring(0, MyApplication.MAX_UOM_LENGTH);
				getOrderQty5().setHint(uom);
				getUOMCode5().setText(uom);
			}
			else
			{
				order_uom_5_layout.setVisibility(View.GONE);
			}
			String price="";
			
			// Each existing slot's quantity field is set from the map, or emptied when no quantity
			// is stored. Since the watcher is already attached by the hint step above, this write
			// goes back through updateQtyDetail with the same value.
			if (data.get(ItemModel.CONTENT_URI+"/_uom_index_1") != null)
			{
				String order = data.get(ItemModel.CONTENT_URI+"/_uom_index_1");
			    
			    if(data.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + order) != null)
			    {
			        getOrderQty1().setText((String)data.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + order));
			    }
			    else
			    {
			        getOrderQty1().setText("");
			    }
				
			}

			if (data.get(ItemModel.CONTENT_URI+"/_uom_index_2") != null)
			{
				String order  = data.get(ItemModel.CONTENT_URI+"/_uom_index_2"); 
			    
                if(data.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + order) != null)
                {
                    getOrderQty2().setText((String)data.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + order));
                }
                else
                {
                    getOrderQty2().setText("");
                }
			}


			if (data.get(ItemModel.CONTENT_URI+"/_uom_index_3") != null)
			{
				String order = data.get(ItemModel.CONTENT_URI+"/_uom_index_3"); 
			    
	            if(data.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + order) != null)
                {
                    getOrderQty3().setText((String)data.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + order));
                }
                else
                {
                    getOrderQty3().setText("");
                }
			}
			
			if (data.get(ItemModel.CONTENT_URI+"/_uom_index_4") != null)
			{
				String order = data.get(ItemModel.CONTENT_URI+"/_uom_index_4"); 
			    
				if(data.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + order) != null)
                {
                    getOrderQty4().setText((String)data.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + order));
                }
                else
                {
                    getOrderQty4().setText("");
                }
			}
			
		    if (data.get(ItemModel.CONTENT_URI+"/_uom_index_5") != null)
		    {
		        String order = data.get(ItemModel.CONTENT_URI+"/_uom_index_5"); 

		        if(data.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + order) != null)
		        {
		            getOrderQty5().setText( (String)data.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + order));
		        }
		        else
		        {
		            getOrderQty5().setText("");
		        }
		    }
		    
            // Discount and FOC fields are filled or emptied the same way; their watchers run the
            // range and integer checks on the restored text.
            if(data.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_01") != null)
            {
                getDisc1().setText( (String)data.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_01"));
            }
            else
            {
            	getDisc1().setText("");
            }
            
            if(data.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_02") != null)
            {
            	getDisc2().setText( (String)data.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_02"));
            }
            else
            {
            	getDisc2().setText("");
            }
            
            if(data.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_03") != null)
            {
            	getDisc3().setText( (String)data.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_03"));
            }
            else
            {
            	getDisc3().setText("");
            }
            
            if(data.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_04") != null)
            {
            	getDisc4().setText( (String)data.get(CallCardDtlModel.CONTENT_URI+"/disc_percent_04"));
            }
            else
            {
            	getDisc4().setText("");
            }
            
            if(data.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty") != null)
            {
            	getFocQty().setText( (String)data.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty"));
            }
            else
            {
            	getFocQty().setText("");
            }
		    
			// Reset before rebuilding so a reused row does not keep the previous item's first UOM.
			smallestUom								= null;

            for (int tempInt = 1; tempInt <= MyApplication.MAX_UOM; tempInt++)
            {
                if (data.get(ItemModel.CONTENT_URI+"/_uom_index_" + tempInt) != null)
                {
                    String order			= data.get(ItemModel.CONTENT_URI+"/_uom_index_" + tempInt);
                    
                    String uom				= data.get(ItemModel.CONTENT_URI+"/_uom_code_" + order);

                    String rate = data.get(ItemModel.CONTENT_URI+"/_uom_rate_" + order);
                    String uom_id = data.get(ItemModel.CONTENT_URI+"/_uom_id_" + order);
                    String unitPrice			= data.get(ItemModel.CONTENT_URI+"/_unit_price_" + order);
                    String oriUnitPrice			= data.get(ItemModel.CONTENT_URI+"/_ori_price_" + order);
                    
                    String blockedUom = data.get(ItemModel.CONTENT_URI+"/_blocked_uom_" + order);
    				// The same "S" block rule as the layouts decides which UOMs enter the spinner
    				// list and the price text; the unit price must parse as a double and the
    				// original price must be present.
    				if(blockedUom == null || blockedUom.isEmpty() || !blockedUom.contains("S")){
	                    UomObject uomObject=new UomObject(uom_id, uom, rate, unitPrice);
	                    uomList.add(uomObject);
	                    if( smallestUom==null){
	                    	smallestUom=uomObject;
	                    }
	                    
	                    // Prices for the unblocked UOMs are joined with " / " in slot order, for
	                    // example a two-slot item gives "first price / second price".
	                    if( !price.isEmpty())
	                        price += " / ";
	                    String tempPrice = MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(unitPrice));
	                    // Colouring compares the two price strings: text that differs from the
	                    // original price is red, equal text is blue. The formatted number is what
	                    // is displayed in both cases.
	                    if(!oriUnitPrice.equals(unitPrice)){
	                    	tempPrice = "<font color='#FF0000'>"+tempPrice+"</font>";
	                    }else{
	                        tempPrice = "<font color='#0000FF'>"+tempPrice+"</font>";
	                    }
	                    
	                    price += tempPrice;
	                    
                    }

                }
            }
			
			// The price text holds font tags, so it is parsed as HTML. Calling getProductPrice
			// also attaches the edit dialog on its first call for this row.
			getProductPrice().setText(Html.fromHtml(price));
			
			// With no unblocked UOM the spinner is left as it was. Otherwise the saved FOC UOM
			// code is selected by matching text, falling back to the first UOM.
			if (uomList.size() > 0)
			{
				 // Creating adapter for spinner
		        ArrayAdapter<UomObject> dataAdapter = new ArrayAdapter<UomObject>(base.getContext(), android.R.layout.simple_spinner_item, uomList);
		    
		        getFocUomSpinner().setAdapter(dataAdapter);
		        
		        if(data.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom") != null)
	            {
		        	getFocUomSpinner().setSelection(getUomIndex(data.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom"), uomList));
	            }
		        else{
		        	getFocUomSpinner().setSelection(0);
		        }
			}

		}
		
		TextView getProductCode(){
			if (productCode == null){
				productCode = (TextView)base.findViewById(R.id.txtProductCode);
			}
			return productCode;
		}
		
		TextView getProductName(){
			if (productName == null){
				productName = (TextView)base.findViewById(R.id.txtProductName);
			}
			return productName;
		}
		
		TextView getProductDesc(){
			if (productDesc == null){
				productDesc = (TextView)base.findViewById(R.id.txtProductDesc);
			}
			return productDesc;
		}
		
		TextView getProductDesc2(){
			if (productDesc2 == null){
				productDesc2 = (TextView)base.findViewById(R.id.txtProductDesc2);
			}
			return productDesc2;
		}
		
		TextView getProductDimension(){
			if (productDimension == null){
				productDimension = (TextView)base.findViewById(R.id.txtProductDimension);
			}
			return productDimension;
		}
		
		/**
		 * Looks up the price view once and, only at that first lookup, attaches the price edit
		 * dialog unless the moEditPrice setting is "0" (any case). An absent setting allows
		 * editing. The dialog works on whatever data and id the wrapper holds when clicked.
		 */
		TextView getProductPrice(){
			if(productPrice == null){
				productPrice= (TextView)base.findViewById(R.id.txtProductPrice);
				
				if (MyApplication.SYSTEM_SETTINGS.get("moEditPrice") == null || !MyApplication.SYSTEM_SETTINGS.get("moEditPrice").equalsIgnoreCase("0")){
		            productPrice.setOnClickListener( new View.OnClickListener() 
		    		{
		    			@Override
		    			public void onClick(View v) 
		    			{
		    			    
		    				// Each click builds a new dialog. Edits are stored while typing; the
		    				// cost and minimum price checks run only when the dialog is dismissed.
		    				Dialog dialog = new Dialog(ctx);
		    				
		    				dialog.setOnDismissListener(new OnDismissListener()
		    				{
		    
		    					@Override
		    					public void onDismiss(DialogInterface dialog) 
		    					{	
		    					    // The below-cost check runs only when moBlockBelowCost is "1".
		    					    // Each slot with a UOM index is compared, and its cost price
		    					    // and original price must be present and numeric.
		    					    if(MyApplication.SYSTEM_SETTINGS.get("moBlockBelowCost") != null 
        					                && MyApplication.SYSTEM_SETTINGS.get("moBlockBelowCost").equalsIgnoreCase("1"))
        					        {
                					    String msg = ctx.getResources().getString(R.string.Price_Cannot_Less_Than_Cost);      
		    					        boolean priceCheck = false;
		    					        for (int tempInt = 1; tempInt <= MyApplication.MAX_UOM; tempInt++)
                						{
                							if (data.get(ItemModel.CONTENT_URI+"/_uom_index_" + tempInt) != null)
                							{
                							    String order					= data.get(ItemModel.CONTENT_URI+"/_uom_index_" + tempInt);
                								String unit_price_key			= ItemModel.CONTENT_URI+"/_unit_price_"+order;
                								double tempDbl;
	
                								// A unit price that cannot be parsed counts as 0, so
                								// with any positive cost it is treated as below cost
                								// and reset.
                								double cur_price	= 0;
                								
                								try
                								{
                									tempDbl			=Double.parseDouble(data.get(unit_price_key));
                									
                									cur_price	= tempDbl;
                								}
                								catch(NumberFormatException e)
                								{
                								    
                								}
                								
                								// Example: cost 5 and entered price "4.5" fails, so
                								// the price goes back to the original price
                								// formatted by saveCurrencyDecimalPlace and the
                								// detail entry is updated through updateQtyDetail.
                								if (cur_price < Double.parseDouble(data.get(ItemModel.CONTENT_URI+"/_cost_price_" + order)))
                								{
            									String ori_price				= MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(data.get(ItemModel.CONTENT_URI+"/_ori_price_" + order)))+"";

                									data.put(unit_price_key, ori_price);
		
                									updateQtyDetail(id,data,unit_price_key);
                									priceCheck = true;
                								}
                							}
                						}
		    					        // One alert is shown however many slots were reset.
		    					        if (priceCheck)
        					            {
        					                // set title
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
                                            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);        	
                                            
                                            alertDialogBuilder.setTitle(ctx.getResources().getString(R.string.Price_Cannot_Less_Than_Cost));        			
                                            alertDialogBuilder.setMessage(msg);
                        
                                            alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() 
                                            {
                                                public void onClick(DialogInterface dialog,int which) 
                                                {
                                                }
    		
                                            });
                                            alertDialogBuilder.setCancelable(false);
                    
                                            AlertDialog alertDialog = alertDialogBuilder.create();
                    
                                            alertDialog.show();
        					            }
        					        }
		    					    
		    					    // The minimum price check runs whatever the settings, after
		    					    // the cost check, so both alerts can appear for one dismissal.
		    					    // Example: minimum 8 and entered "7" resets that slot; an
		    					    // emptied price field is also reset because "" is not numeric.
		    					    String msg = ctx.getResources().getString(R.string.Price_Cannot_Less_Than_Minimum);      
	                        		
	                        
	                        		boolean priceCheck = false;
	                        		for (int tempInt = 1; tempInt <= MyApplication.MAX_UOM; tempInt++)
	                        		{
	                        			if (data.get(ItemModel.CONTENT_URI+"/_uom_index_" + tempInt) != null)
	                        			{
	                        			    String order					= data.get(ItemModel.CONTENT_URI+"/_uom_index_" + tempInt);
	                        				String unit_price_key			= ItemModel.CONTENT_URI+"/_unit_price_"+order;
	                        				double tempDbl;
	
	                        				double cur_price	= 0;
	                        				
	                        				try
	                        				{
	                        					tempDbl			=Double.parseDouble(data.get(unit_price_key));
	                        					
	                        					cur_price	= tempDbl;
	                        				}
	                        				catch(NumberFormatException e)
	                        				{
	                        				    
	                        				}
	                        				
	                        				// Same rule as the cost check, against the minimum
	                        				// price, and a price that is not numeric is reset as
	                        				// well. The minimum price must also parse as a
	                        				// double.
	                        				if (!isNumeric(data.get(unit_price_key)) || cur_price < Double.parseDouble(data.get(ItemModel.CONTENT_URI+"/_minimum_price_" + order)))
	                        				{
                    							String ori_price				= MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(data.get(ItemModel.CONTENT_URI+"/_ori_price_" + order)))+"";
	
	                        					data.put(unit_price_key, ori_price);
	
	                        					updateQtyDetail(id,data,unit_price_key);
	                        					priceCheck = true;
	                        				}
	                        			}
	                        		}
		    					    
	                        		if (priceCheck)
	                    		    {
	                        			// set title
	                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
	                                    alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);        	
	                                    
	                                    alertDialogBuilder.setTitle(ctx.getResources().getString(R.string.Price_Cannot_Less_Than_Minimum));        			
	                                    alertDialogBuilder.setMessage(msg);
	                
	                                    alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() 
	                                    {
	                                        public void onClick(DialogInterface dialog,int which) 
	                                        {
	                                        }
		
	                                    });
	                                    alertDialogBuilder.setCancelable(false);
	            
	                                    AlertDialog alertDialog = alertDialogBuilder.create();
	            
	                                    alertDialog.show();
	                    		    }
		    						
		    						
									// After checking, the price view is refreshed by calling
									// reloadAdapter on a fragment found by a fixed tag. The tag
									// ending in 3 is used only when moVanSales is "1" and
									// moVanSalesCC is present and not "1"; moVanSales "1" with
									// moVanSalesCC absent, or moVanSales "0", uses the tag ending
									// in 5.
									if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null &&
											MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1") && 
											MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && 
											!MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")){
										
										// ctx must be an Activity, and the fragment under the tag
										// must implement FastCallCardOrderInterface.
										FragmentManager fragmanager=((Activity) ctx).getFragmentManager();
				    					FastCallCardOrderInterface fastCallCardOrderInterface = (FastCallCardOrderInterface) fragmanager.findFragmentByTag("android:switcher:2131232151:3");
				    					fastCallCardOrderInterface.reloadAdapter();
										
									}else{
										
				    					FragmentManager fragmanager=((Activity) ctx).getFragmentManager();
				    					FastCallCardOrderInterface fastCallCardOrderInterface = (FastCallCardOrderInterface) fragmanager.findFragmentByTag("android:switcher:2131232151:5");
				    					fastCallCardOrderInterface.reloadAdapter();
			    					
									}
									
		    					}
		    				});
		    				
		    				
		    				// The layout must define the per-slot views looked up by name below:
		    				// order_price_uom_N_layout, order_price_qty_N and txtUomN for N from 1
		    				// to MAX_UOM.
		    				dialog.setContentView(R.layout.callcard_edit_price_subview_v2);
		    		        dialog.setTitle("Item Price");
		    		        
		    		        // Ids are resolved by resource name, so adding UOM slots needs
		    		        // matching views in the dialog layout.
		    		        for (int order = 1; order <= MyApplication.MAX_UOM; order++)
				            {
		    		            int orderUomLayoutID = ctx.getResources().getIdentifier("order_price_uom_"+order+"_layout", "id", ctx.getPackageName());
		    		            int itemPriceQtyID = ctx.getResources().getIdentifier("order_price_qty_"+order, "id", ctx.getPackageName());
			                    int uomOrderID = ctx.getResources().getIdentifier("txtUom"+order, "id", ctx.getPackageName());
		                        LinearLayout uomLayout = (LinearLayout) dialog.findViewById(orderUomLayoutID);
		                        if (data.get(ItemModel.CONTENT_URI+"/_uom_index_" + order) != null)
		                        {
		                            String strUom 					= data.get(ItemModel.CONTENT_URI+"/_uom_index_" + order);

		                            String tempUom = data.get(ItemModel.CONTENT_URI+"/_blocked_uom_" + strUom);
	                                // A slot's price row follows the same "S" block rule as the
	                                // order row; a slot without a UOM index is hidden.
	                                if(tempUom == null || tempUom.isEmpty() || !tempUom.contains("S")){
		                                uomLayout.setVisibility(View.VISIBLE);
		                            } else {
		                                uomLayout.setVisibility(View.GONE);
		                            }
		                            
			                        // The product name is set again for each present slot; the
			                        // result is the same each time.
			                        TextView tvProductName = (TextView) dialog.findViewById(R.id.txtProductName);
			                        tvProductName.setText(data.get(ItemModel.CONTENT_URI+"/description"));

			                    
		                            TextView txtUom = (TextView) dialog.findViewById(uomOrderID);
		                            
		                            // The original price is the hint, so clearing the field shows
		                            // what the dismiss checks will reset to.
		                            String strOriPrice = MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(data.get(ItemModel.CONTENT_URI+"/_ori_price_" + strUom)));
		                            txtUom.setText(data.get(ItemModel.CONTENT_URI+"/_uom_code_" + strUom));

		                            EditText editPriceQty = (EditText) dialog.findViewById(itemPriceQtyID);
		                            editPriceQty.setHint(strOriPrice);
		                            // The current price is set before the watcher is added, so
		                            // filling the dialog does not write back into the data.
		                            editPriceQty.setText(MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(data.get(ItemModel.CONTENT_URI+"/_unit_price_" + strUom))));
		                            editPriceQty.addTextChangedListener(new TextWatcher()
		            				{
		            					public void afterTextChanged(Editable s) 
		            					{ 
		            					    // Every keystroke stores the raw text as that slot's
		            					    // unit price; updateQtyDetail keeps it in the entry
		            					    // only while it is numeric, and the dismiss checks
		            					    // deal with empty or low values.
		            					    String strKey = ItemModel.CONTENT_URI+"/_unit_price_"+strUom;
		            						String currentData = s.toString();
		            						
		            						data.put(strKey, currentData);
		            						
		            						updateQtyDetail(id,data,strKey);
		            						
		            					}
		            					public void	beforeTextChanged (CharSequence s, int start, int count, int after)
		            					{
		            						
		            					}
		            					
		            					public void	onTextChanged (CharSequence s, int start, int before,int count)
		            					{
		            						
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
			
			
			return productPrice;
		}
		
		/**
		 * Looks up the remark button once, but the visibility and click listener are set on every
		 * call while moShowRemark is "1", replacing the earlier listener. With any other value the
		 * button's visibility is left as the layout or an earlier call set it.
		 */
		ImageButton getBtnRemark(){
			if(btnRemark == null){
				btnRemark = (ImageButton) this.base.findViewById(R.id.btnRemark);
			}
			
			if (MyApplication.SYSTEM_SETTINGS.get("moShowRemark") != null && MyApplication.SYSTEM_SETTINGS.get("moShowRemark").equalsIgnoreCase("1")){
				btnRemark.setVisibility(View.VISIBLE);
				btnRemark.setOnClickListener(new OnClickListener() 
	    		{
	    			@Override
	    			public void onClick(View v) 
	    			{
	    				Dialog dialog = new Dialog(ctx);
		    				
						dialog.setOnDismissListener(new OnDismissListener()
						{
	
							@Override
							public void onDismiss(DialogInterface dialog) 
							{	
								if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){

									FragmentManager fragmanager=((Activity) ctx).getFragmentManager();
									fragmanager.findFragmentByTag("android:switcher:2131232151:3");
									
								}else{
									
									FragmentManager fragmanager=((Activity)ctx).getFragmentManager();
									fragmanager.findFragmentByTag("android:switcher:2131232151:5");
							
								}
							}
						});
						
						
						dialog.setContentView(R.layout.callcard_edit_dtl_remark_subview);
						dialog.setTitle("Item Remarks");
						
						EditText txt = (EditText) dialog.findViewById(R.id.txt_remark);
						// The remark field shows the value setData copied from the detail entry,
						// set before the watcher is added so it is not written back on open.
						txt.setText(data.get(CallCardDtlModel.CONTENT_URI+"/remark"));
						
						txt.addTextChangedListener(new TextWatcher()
	    				{
	    					public void afterTextChanged(Editable s) 
	    					{ 
	    					    // Each change goes through the remark path of updateQtyDetail,
	    					    // which stores it even when empty and creates the item's entry if
	    					    // needed.
	    					    String strKey = CallCardDtlModel.CONTENT_URI+"/remark";
	    						String currentData = s.toString();
	    						
	    						data.put(strKey, currentData);
	    						
	    						updateQtyDetail(id,data,strKey);
	    						
	    					}
	    					public void	beforeTextChanged (CharSequence s, int start, int count, int after)
	    					{
	    						
	    					}
	    					
	    					public void	onTextChanged (CharSequence s, int start, int before,int count)
	    					{
	    						
	    					}
	    				});
	    		        
	    				dialog.show();
	    			}
	    		});
			}
			
			return btnRemark;
		}
		
		LinearLayout getOrderHistoryRoot(){
			if(orderHistoryRoot == null){
				orderHistoryRoot = (LinearLayout) this.base.findViewById(R.id.history_root);
			}
			
			return orderHistoryRoot;
		}
		
		LinearLayout getBalanceInfoRoot(){
			if(balanceInfoRoot == null){
				balanceInfoRoot = (LinearLayout) this.base.findViewById(R.id.balance_info_root);
			}
			
			return balanceInfoRoot;	
		}
		
		LinearLayout getInventoryRoot(){
			if(inventoryRoot == null){
				inventoryRoot = (LinearLayout) this.base.findViewById(R.id.inventory_root);
			}
			
			return inventoryRoot;
		}
		
		LinearLayout getPromoRoot(){
			if(promoRoot == null){
				promoRoot = (LinearLayout) this.base.findViewById(R.id.promotion_root);
			}
			
			return promoRoot;
		}
		
		LinearLayout getSelectedPromoRoot(){
			if(selectedPromoRoot  == null){
				selectedPromoRoot = (LinearLayout) this.base.findViewById(R.id.selected_promo_root);
			}
			return selectedPromoRoot;
		}
		
		TextView getDiscountLabel(){
			if(discount_label == null){
				discount_label = (TextView) this.base.findViewById(R.id.discount_label);
			}
			
			return discount_label;
		}
		
		LinearLayout getDiscountRow1(){
			if(discount_row_1_layout == null){
				discount_row_1_layout = (LinearLayout) this.base.findViewById(R.id.discount_row_1_layout);
			}
			
			return discount_row_1_layout;	
		}
		
		LinearLayout getDiscountRow2(){
			if(discount_row_2_layout == null){
				discount_row_2_layout = (LinearLayout) this.base.findViewById(R.id.discount_row_2_layout);
			}
			
			return discount_row_2_layout;	
		}
		
		LinearLayout getFOCRow(){
			if(foc_layout == null){
				foc_layout = (LinearLayout) this.base.findViewById(R.id.foc_layout);
			}
			
			return foc_layout;	
		}
		
		/**
		 * Each loader getter creates a new loader if none is held, so getView can cancel one
		 * safely on a reused row; the setters replace it with the new row's loader.
		 */
		LazyLoadInventory getLzInventory(){
			if(lzInventory == null){
				lzInventory = new LazyLoadInventory();
			}
			return lzInventory;	
		}
		void setLzInventory(LazyLoadInventory lzInventory){
			this.lzInventory = lzInventory;
		}
		LazyLoadOrderHistory getLzOrderHistory(){
			if(lzOrderHistory == null){
				lzOrderHistory = new LazyLoadOrderHistory();
			}
			return lzOrderHistory;	
		}
		void setLzOrderHistory(LazyLoadOrderHistory lzOrderHistory){
			this.lzOrderHistory = lzOrderHistory;
		}
		LazyLoadBalanceInfo getLzBalanceInfo(){
			if(lzBalanceInfo == null){
				lzBalanceInfo = new LazyLoadBalanceInfo();
			}
			return lzBalanceInfo;	
		}
		void setLzBalanceInfo(LazyLoadBalanceInfo lzBalanceInfo){
			this.lzBalanceInfo = lzBalanceInfo;
		}
		public LazyLoadPromotionV2 getLzPromotion(){
			if(lzPromotion == null){
				lzPromotion = new LazyLoadPromotionV2();
			}
			return lzPromotion;	
		}
		public void setLzPromotion(LazyLoadPromotionV2 lzPromotion){
			this.lzPromotion = lzPromotion;
		}
		
		/**
		 * Looks up the first quantity field once and attaches its watcher. The watcher builds the
		 * order quantity key from the slot's current _uom_index_1, so after reuse it writes to the
		 * newly bound item's UOM.
		 */
		EditText getOrderQty1(){
			if(order_qty_1  == null){
				order_qty_1 = (EditText) this.base.findViewById(R.id.order_qty_1);
				order_qty_1.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable s) 
					{ 
					    String strKey = CallCardDtlModel.CONTENT_URI+"/_order_qty_"+data.get(ItemModel.CONTENT_URI+"/_uom_index_1");
						String currentData = s.toString();
						
						int sellQty=-1;
						
						try
						{
						    // Only whole numbers are kept: "12" and "-2" are stored, while "" or
						    // "3.5" are stored as empty, which removes the quantity from the
						    // detail entry but leaves the typed text visible.
						    sellQty = Integer.parseInt(currentData);
						}
						catch(Exception e)
						{
						    currentData = "";
						}
						
						// A zero clears the field; that setText runs this watcher again with "",
						// which stores the empty value before this call stores it a second time.
						if (sellQty == 0){
							order_qty_1.setText("");
							currentData = "";
						}
						
						// The map is updated before updateQtyDetail, which reads the new value
						// from it.
						data.put(strKey, currentData);
						
						updateQtyDetail(id,data,strKey);
						
					}
					public void	beforeTextChanged (CharSequence s, int start, int count, int after)
					{
						
					}
					
					public void	onTextChanged (CharSequence s, int start, int before,int count)
					{
						
					}
				});
				
			}
			return order_qty_1;	
		}

		/**
		 * Same watcher as slot 1, using _uom_index_2.
		 */
		EditText getOrderQty2(){
			if(order_qty_2  == null){
				order_qty_2 = (EditText) this.base.findViewById(R.id.order_qty_2);
				order_qty_2.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable s) 
					{ 
					    String strKey = CallCardDtlModel.CONTENT_URI+"/_order_qty_"+data.get(ItemModel.CONTENT_URI+"/_uom_index_2");
						String currentData = s.toString();
						
						int sellQty=-1;
						
						try
						{
						    sellQty = Integer.parseInt(currentData);
						}
						catch(Exception e)
						{
						    currentData = "";
						}
						
						if (sellQty == 0){
							order_qty_2.setText("");
							currentData = "";
						}
						
						data.put(strKey, currentData);
						
						updateQtyDetail(id,data,strKey);
						
					}
					public void	beforeTextChanged (CharSequence s, int start, int count, int after)
					{
						
					}
					
					public void	onTextChanged (CharSequence s, int start, int before,int count)
					{
						
					}
				});
				
			}
			return order_qty_2;	
		}
		
		/**
		 * Same watcher as slot 1, using _uom_index_3.
		 */
		EditText getOrderQty3(){
			if(order_qty_3  == null){
				order_qty_3 = (EditText) this.base.findViewById(R.id.order_qty_3);
				order_qty_3.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable s) 
					{ 
					    String strKey = CallCardDtlModel.CONTENT_URI+"/_order_qty_"+data.get(ItemModel.CONTENT_URI+"/_uom_index_3");
						String currentData = s.toString();
						
						int sellQty=-1;
						
						try
						{
						    sellQty = Integer.parseInt(currentData);
						}
						catch(Exception e)
						{
						    currentData = "";
						}
						
						if (sellQty == 0){
							order_qty_3.setText("");
							currentData = "";
						}
						
						data.put(strKey, currentData);
						
						updateQtyDetail(id,data,strKey);
						
					}
					public void	beforeTextChanged (CharSequence s, int start, int count, int after)
					{
						
					}
					
					public void	onTextChanged (CharSequence s, int start, int before,int count)
					{
						
					}
				});
				
			}
			return order_qty_3;	
		}
		
		/**
		 * Same watcher as slot 1, using _uom_index_4.
		 */
		EditText getOrderQty4(){
			if(order_qty_4  == null){
				order_qty_4 = (EditText) this.base.findViewById(R.id.order_qty_4);
				order_qty_4.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable s) 
					{ 
					    String strKey = CallCardDtlModel.CONTENT_URI+"/_order_qty_"+data.get(ItemModel.CONTENT_URI+"/_uom_index_4");
						String currentData = s.toString();
						
						int sellQty=-1;
						
						try
						{
						    sellQty = Integer.parseInt(currentData);
						}
						catch(Exception e)
						{
						    currentData = "";
						}
						
						if (sellQty == 0){
							order_qty_4.setText("");
							currentData = "";
						}
						
						data.put(strKey, currentData);
						
						updateQtyDetail(id,data,strKey);
						
					}
					public void	beforeTextChanged (CharSequence s, int start, int count, int after)
					{
						
					}
					
					public void	onTextChanged (CharSequence s, int start, int before,int count)
					{
						
					}
				});
				
			}
			return order_qty_4;	
		}
		
		/**
		 * Same watcher as slot 1, using _uom_index_5.
		 */
		EditText getOrderQty5(){
			if(order_qty_5  == null){
				order_qty_5 = (EditText) this.base.findViewById(R.id.order_qty_5);
				order_qty_5.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable s) 
					{ 
					    String strKey = CallCardDtlModel.CONTENT_URI+"/_order_qty_"+data.get(ItemModel.CONTENT_URI+"/_uom_index_5");
						String currentData = s.toString();
						
						int sellQty=-1;
						
						try
						{
						    sellQty = Integer.parseInt(currentData);
						}
						catch(Exception e)
						{
						    currentData = "";
						}
						
						if (sellQty == 0){
							order_qty_5.setText("");
							currentData = "";
						}
						
						data.put(strKey, currentData);
						
						updateQtyDetail(id,data,strKey);
						
					}
					public void	beforeTextChanged (CharSequence s, int start, int count, int after)
					{
						
					}
					
					public void	onTextChanged (CharSequence s, int start, int before,int count)
					{
						
					}
				});
				
			}
			return order_qty_5;	
		}
		
		/**
		 * Discount level 1 accepts a decimal from 0 to 100 inclusive; anything else is removed
		 * from the field, and the final field text is what gets stored.
		 */
		EditText getDisc1(){
			if(disc_1  == null){
				disc_1 = (EditText) this.base.findViewById(R.id.disc_1);
				disc_1.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable s) 
					{ 
					    String strKey = CallCardDtlModel.CONTENT_URI+"/disc_percent_01";
						String currentData = s.toString();
						try
						{
						   // An empty field is stored as empty and removes this discount from the
						   // detail entry.
						   if(!currentData.isEmpty())
						   {
    						   Double value = Double.parseDouble(currentData);
    							
    	                        // Example: "12.5" is kept, "150" and "-1" are cleared, and "."
    	                        // fails parsing and is cleared.
    	                        boolean inRange = isInRange(0.0, 100.0, value);
    	                          
    	                        if (!inRange)
    	                        {
    	                            // Editing the Editable inside afterTextChanged runs this
    	                            // watcher again with the empty text, which stores the empty
    	                            // value; the outer call then stores it again.
    	                            s.replace(0, s.length(), "");
    	                        }
						   }
						}catch(NumberFormatException e)
						{
						    s.replace(0, s.length(), "");
						}
						
						data.put(strKey, s.toString());
						
						updateQtyDetail(id,data,strKey);
					}
					public void	beforeTextChanged (CharSequence s, int start, int count, int after)
					{
						
					}
					
					public void	onTextChanged (CharSequence s, int start, int before,int count)
					{
						
					}
				});
				
			}
			return disc_1;	
		}

		/**
		 * Same rule as level 1, under disc_percent_02.
		 */
		EditText getDisc2(){
			if(disc_2  == null){
				disc_2 = (EditText) this.base.findViewById(R.id.disc_2);
				disc_2.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable s) 
					{ 
					    String strKey = CallCardDtlModel.CONTENT_URI+"/disc_percent_02";
						String currentData = s.toString();
						try
                        {
                           if(!currentData.isEmpty())
                           {
                               Double value = Double.parseDouble(currentData);
                                
                               boolean inRange = isInRange(0.0, 100.0, value);
                                  
                               if (!inRange)
                                {
                                    s.replace(0, s.length(), "");
                                }
                           }
                        }catch(NumberFormatException e)
                        {
                            s.replace(0, s.length(), "");
                        }
						
						data.put(strKey, s.toString());
						
						updateQtyDetail(id,data,strKey);
					}
					public void	beforeTextChanged (CharSequence s, int start, int count, int after)
					{
						
					}
					
					public void	onTextChanged (CharSequence s, int start, int before,int count)
					{
						
					}
				});
				
			}
			return disc_2;	
		}
		
		/**
		 * Same rule as level 1, under disc_percent_03.
		 */
		EditText getDisc3(){
			if(disc_3  == null){
				disc_3 = (EditText) this.base.findViewById(R.id.disc_3);
				disc_3.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable s) 
					{ 
					    String strKey = CallCardDtlModel.CONTENT_URI+"/disc_percent_03";
						String currentData = s.toString();
						try
                        {
                           if(!currentData.isEmpty())
                           {
                               Double value = Double.parseDouble(currentData);
    							
    	                        boolean inRange = isInRange(0.0, 100.0, value);
    	                          
    	                        if (!inRange)
    	                        {
    	                            s.replace(0, s.length(), "");
    	                        }
                           }
                        }catch(NumberFormatException e)
                        {
                            s.replace(0, s.length(), "");
                        }
						
						data.put(strKey, s.toString());
						
						updateQtyDetail(id,data,strKey);
					}
					public void	beforeTextChanged (CharSequence s, int start, int count, int after)
					{
						
					}
					
					public void	onTextChanged (CharSequence s, int start, int before,int count)
					{
						
					}
				});
				
			}
			return disc_3;	
		}
		
		/**
		 * Same rule as level 1, under disc_percent_04.
		 */
		EditText getDisc4(){
			if(disc_4  == null){
				disc_4 = (EditText) this.base.findViewById(R.id.disc_4);
				disc_4.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable s) 
					{ 
					    String strKey = CallCardDtlModel.CONTENT_URI+"/disc_percent_04";
						String currentData = s.toString();
						try
                        {
                           if(!currentData.isEmpty())
                           {
                               Double value = Double.parseDouble(currentData);
    							
    	                        boolean inRange = isInRange(0.0, 100.0, value);
    	                          
    	                        if (!inRange)
    	                        {
    	                            s.replace(0, s.length(), "");
    	                        }
                           }
                        }catch(NumberFormatException e)
                        {
                            s.replace(0, s.length(), "");
                        }
						
						data.put(strKey, s.toString());
						
						updateQtyDetail(id,data,strKey);
					}
					public void	beforeTextChanged (CharSequence s, int start, int count, int after)
					{
						
					}
					
					public void	onTextChanged (CharSequence s, int start, int before,int count)
					{
						
					}
				});
				
			}
			return disc_4;	
		}
		
		/**
		 * The FOC quantity follows the order quantity rules: whole numbers are stored, zero clears
		 * the field, and other text is stored as empty.
		 */
		EditText getFocQty(){
			if(foc_qty  == null){
				foc_qty = (EditText) this.base.findViewById(R.id.txt_foc_qty);
				foc_qty.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable s) 
					{ 
					    String strKey = CallCardDtlModel.CONTENT_URI+"/_foc_qty";
						String currentData = s.toString();
						
						int sellQty=-1;
						
						try
						{
						    sellQty = Integer.parseInt(currentData);
						}
						catch(Exception e)
						{
						    currentData = "";
						}
						
						if (sellQty == 0){
							foc_qty.setText("");
							currentData = "";
						}
						
						data.put(strKey, currentData);
						
						updateQtyDetail(id,data,strKey);
						
					}
					public void	beforeTextChanged (CharSequence s, int start, int count, int after)
					{
						
					}
					
					public void	onTextChanged (CharSequence s, int start, int before,int count)
					{
						
					}
				});
				
			}
			return foc_qty;
		}
		
		// Instance Spinner object
		Spinner getFocUomSpinner() {
			// The selection listener is attached once; on each selection it writes the chosen
			// UOM's code, unit price, id and rate into the item's detail entry under the _foc_
			// keys.
			if(foc_uom_spinner == null){
				foc_uom_spinner = (Spinner) this.base.findViewById(R.id.spinnerFocUomList);
				foc_uom_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			         
			        @Override
			        public void onItemSelected(AdapterView<?> arg0, View arg1,
			                int position, long id) {
			 
			        	UomObject focUomObj = (UomObject) foc_uom_spinner.getSelectedItem();
			        	
			            String orderItemId = data.get(ItemModel.CONTENT_URI+"/id");
			            
			            
			            boolean isNew = true;
			            // The item is matched by id ignoring case, as elsewhere, and only the
			            // first match is updated.
			            for (int counter = 0; counter < MyApplication.CALLCARD_DETAIL_LIST.size(); counter++) 
			            {
					         Map dtl = (Map)MyApplication.CALLCARD_DETAIL_LIST.get(counter);
					         String itemId = (String)dtl.get(ItemModel.CONTENT_URI+"/id");
	
					         if (itemId.equalsIgnoreCase(orderItemId))
					         {
					             isNew = false;
					        	 dtl.put(CallCardDtlModel.CONTENT_URI+"/_foc_uom",focUomObj.getStrUomCode());
					        	 dtl.put(CallCardDtlModel.CONTENT_URI+"/_foc_price",focUomObj.getStrUnitPrice());
					        	 dtl.put(CallCardDtlModel.CONTENT_URI+"/_foc_uom_id",focUomObj.getStrUomId());
					        	 dtl.put(CallCardDtlModel.CONTENT_URI+"/_foc_uom_rate",focUomObj.getStrUomRate());											        	
					        	 break;
					         }
			            }
		                
		                HashMap<String, String> newDtl = new HashMap<String, String>();
		                // With no entry yet, a new one is added holding only the identifying item
		                // fields and the FOC UOM; later quantity edits find this entry and fill in
		                // its tax and UOM fields through updateQtyDetail.
		                if(isNew){
		                    newDtl.put(ItemModel.CONTENT_URI+"/id",data.get(ItemModel.CONTENT_URI+"/id"));
		                    newDtl.put(ItemModel.CONTENT_URI+"/code",data.get(ItemModel.CONTENT_URI+"/code"));
		                    newDtl.put(ItemModel.CONTENT_URI+"/description",data.get(ItemModel.CONTENT_URI+"/description"));
		                    newDtl.put(ItemModel.CONTENT_URI+"/description1",data.get(ItemModel.CONTENT_URI+"/description1"));
		                    newDtl.put(ItemModel.CONTENT_URI+"/description2",data.get(ItemModel.CONTENT_URI+"/description2"));
		                    newDtl.put(ItemModel.CONTENT_URI+"/dimension",data.get(ItemModel.CONTENT_URI+"/dimension"));
		                    
		                    newDtl.put(CallCardDtlModel.CONTENT_URI+"/_foc_uom",focUomObj.getStrUomCode());
		                    newDtl.put(CallCardDtlModel.CONTENT_URI+"/_foc_price",focUomObj.getStrUnitPrice());
		                    newDtl.put(CallCardDtlModel.CONTENT_URI+"/_foc_uom_id",focUomObj.getStrUomId());
		                    newDtl.put(CallCardDtlModel.CONTENT_URI+"/_foc_uom_rate",focUomObj.getStrUomRate());
		                    
							MyApplication.CALLCARD_DETAIL_LIST.add(newDtl);
		                }
		                
			        }
			 
			        @Override
			        public void onNothingSelected(AdapterView<?> arg0) {
			 
			        }
			    });
			}
		    return foc_uom_spinner;
		}
		
		/**
		 * Label getters for the five UOM slots look up each view once; setData writes the cut UOM
		 * code into them.
		 */
		TextView getUOMCode1(){
			if(uom_code_1 == null){
				uom_code_1 = (TextView) this.base.findViewById(R.id.uom_code_1);
			}
			return uom_code_1;
		}
		TextView getUOMCode2(){
			if(uom_code_2 == null){
				uom_code_2 = (TextView) this.base.findViewById(R.id.uom_code_2);
			}
			return uom_code_2;
		}
		TextView getUOMCode3(){
			if(uom_code_3 == null){
				uom_code_3 = (TextView) this.base.findViewById(R.id.uom_code_3);
			}
			return uom_code_3;
		}
		TextView getUOMCode4(){
			if(uom_code_4 == null){
				uom_code_4 = (TextView) this.base.findViewById(R.id.uom_code_4);
			}
			return uom_code_4;
		}
		TextView getUOMCode5(){
			if(uom_code_5 == null){
				uom_code_5 = (TextView) this.base.findViewById(R.id.uom_code_5);
			}
			return uom_code_5;
		}
	}
	
	/**
	 * Builds or reuses a row, binds it in a fixed order (id, then data, then code, remark and
	 * description), then starts the loaders and applies the discount and FOC visibility settings.
	 */
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View row=convertView;
		
		ViewWrapper wrapper=null;
		
		// A new row gets a new ViewWrapper, which wires the plus and minus buttons once for the
		// row's life.
		if(row==null)
		{
			LayoutInflater inflater=((Activity)ctx).getLayoutInflater();
			
			row=inflater.inflate(R.layout.callcard_row_subview_v3, parent,false);
			
			wrapper=new ViewWrapper(row);
			row.setTag(wrapper);
		} else {
			// A reused row cancels its previous loaders with cancel(true) and empties their
			// containers, so results for the item shown before do not land in this row.
			wrapper=(ViewWrapper)row.getTag();
			wrapper.getLzInventory().cancel(true);
			wrapper.getLzBalanceInfo().cancel(true);
			wrapper.getLzOrderHistory().cancel(true);
			wrapper.getLzPromotion().cancel(true);
			wrapper.getInventoryRoot().removeAllViews();
			wrapper.getBalanceInfoRoot().removeAllViews();
			wrapper.getOrderHistoryRoot().removeAllViews();
			wrapper.getPromoRoot().removeAllViews();
			wrapper.getSelectedPromoRoot().removeAllViews();
		}
		
		HashMap<String,String> item=(HashMap<String,String>)mDataList.get(position);
		
		String itemID=item.get(ItemModel.CONTENT_URI+"/id");
		
		// Tapping the code or the name opens ItemInfoTabView with the item id as the "id" extra;
		// the id is captured per bind, so the listener is replaced on each bind.
		wrapper.getProductCode().setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent=new Intent(ctx,ItemInfoTabView.class);
					
				intent.putExtra("id",itemID);
		    		        
				ctx.startActivity(intent);
			}
		});

		wrapper.getProductName().setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent=new Intent(ctx,ItemInfoTabView.class);
					
				intent.putExtra("id",itemID);
		    		        
				ctx.startActivity(intent);
			}
		});

		// setId must come before setData: setData's setText calls fire the field watchers, which
		// pass this id to updateQtyDetail.
		wrapper.setId(itemID);
		wrapper.setData(item);
		
		wrapper.getProductCode().setText((String)item.get(ItemModel.CONTENT_URI+"/code"));
		
		// Called for its side effects: it shows the remark button and sets its listener when
		// moShowRemark is "1".
		wrapper.getBtnRemark();
		
		// The name is description, description1 and description2 joined with spaces, skipping
		// nulls: "Soap", null, "Blue" gives "Soap Blue".
		String productDescription="";
		
		if ((String)item.get(ItemModel.CONTENT_URI+"/description") != null)
		{
			productDescription=item.get(ItemModel.CONTENT_URI+"/description");
		}
		
		if ((String)item.get(ItemModel.CONTENT_URI+"/description1") != null)
		{
			productDescription=productDescription+" "+item.get(ItemModel.CONTENT_URI+"/description1");
		}
		
		if ((String)item.get(ItemModel.CONTENT_URI+"/description2") != null)
		{
			productDescription=productDescription+" "+item.get(ItemModel.CONTENT_URI+"/description2");
		}
		
		wrapper.getProductName().setText(productDescription);
		
		String dimension = item.get(ItemModel.CONTENT_URI+"/dimension");
		
		// The dimension line is shown only for a non-empty value.
		if(dimension != null && !dimension.isEmpty()) {
			wrapper.getProductDimension().setVisibility(View.VISIBLE);
			wrapper.getProductDimension().setText(dimension);
		} else {
			wrapper.getProductDimension().setVisibility(View.GONE);
		}
		
		row.setBackgroundColor(Color.TRANSPARENT);
		
		// The inventory loader runs unless moCCInventory is "0" (any case); an absent setting
		// enables it. An animated placeholder shows until the loader fills the container.
		if(MyApplication.SYSTEM_SETTINGS.get("moCCInventory") == null || !MyApplication.SYSTEM_SETTINGS.get("moCCInventory").equalsIgnoreCase("0")){
			ImageButton inventory_img = new ImageButton(ctx);
			inventory_img.setImageResource(com.rallevia.barcode.R.drawable.loading);
			inventory_img.setScaleType(ImageView.ScaleType.CENTER);
			inventory_img.setBackgroundColor(Color.TRANSPARENT);
			
			AnimationDrawable inventory_img_frameAnimation = (AnimationDrawable) inventory_img.getDrawable();

			// Start the animation (looped playback by default).
			inventory_img_frameAnimation.start();
			
			
			
			
			// Location choice: division location by default, the user's division location when
			// moVanSales is "1", and back to the division location when moVanSalesCC is "1".
			// Example: moVanSales "1" with moVanSalesCC "0" uses the user's location; both "1"
			// uses the division location.
			String filterLocationId = MyApplication.DIVISION_LOCATION_ID;
			
			if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
				filterLocationId = MyApplication.USER_DIVISION_LOCATION_ID;
			}
			
			if(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")){
				filterLocationId = MyApplication.DIVISION_LOCATION_ID;
			}
			
			wrapper.getInventoryRoot().addView(inventory_img);
			// The container is tagged with the item id, the same id passed to the loader.
			wrapper.getInventoryRoot().setTag(item.get(ItemModel.CONTENT_URI+"/id"));
			
			// A fresh loader per bind; it receives smallestUom, which setData has just computed.
			wrapper.setLzInventory(new LazyLoadInventory());
			wrapper.getLzInventory().execute(ctx, wrapper.getInventoryRoot(), itemID, 
												MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"), 
												MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"), 
												wrapper.getSmallestUom(), filterLocationId);
		}
		
		// Order history follows the same rule with moCCPastOrder: absent or any value but "0"
		// enables it.
		if(MyApplication.SYSTEM_SETTINGS.get("moCCPastOrder") == null || !MyApplication.SYSTEM_SETTINGS.get("moCCPastOrder").equalsIgnoreCase("0")){
			ImageButton history_img = new ImageButton(ctx);
			history_img.setImageResource(com.rallevia.barcode.R.drawable.loading);
			history_img.setScaleType(ImageView.ScaleType.CENTER);
			history_img.setBackgroundColor(Color.TRANSPARENT);
			
			AnimationDrawable history_img_frameAnimation = (AnimationDrawable) history_img.getDrawable();
			
			history_img_frameAnimation.start();
			
			wrapper.getOrderHistoryRoot().addView(history_img);
			wrapper.getOrderHistoryRoot().setTag(item.get(ItemModel.CONTENT_URI+"/id"));
			
			wrapper.setLzOrderHistory(new LazyLoadOrderHistory());
			
			wrapper.getLzOrderHistory().execute(ctx, wrapper.getOrderHistoryRoot(), itemID,MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"), 
					MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"),wrapper.getSmallestUom());
		}
		
		// Balance info and promotions load for every row regardless of settings; the promotion
		// loader also gets the selected-promotion container and the header's price group id.
		ImageButton balance_info_img = new ImageButton(ctx);
		balance_info_img.setImageResource(com.rallevia.barcode.R.drawable.loading);
		balance_info_img.setScaleType(ImageView.ScaleType.CENTER);
		balance_info_img.setBackgroundColor(Color.TRANSPARENT);
		
		AnimationDrawable balance_info_frameAnimation = (AnimationDrawable) balance_info_img.getDrawable();

		// Start the animation (looped playback by default).
		balance_info_frameAnimation.start();
		
		wrapper.getBalanceInfoRoot().addView(balance_info_img);
		wrapper.getBalanceInfoRoot().setTag(item.get(ItemModel.CONTENT_URI+"/id"));
		
		wrapper.setLzBalanceInfo(new LazyLoadBalanceInfo());
		
		wrapper.getLzBalanceInfo().execute(ctx, wrapper.getBalanceInfoRoot(), itemID, MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"),wrapper.getSmallestUom());
		
		ImageButton promotion_img = new ImageButton(ctx);
		promotion_img.setImageResource(com.rallevia.barcode.R.drawable.loading);
		promotion_img.setScaleType(ImageView.ScaleType.CENTER);
		promotion_img.setBackgroundColor(Color.TRANSPARENT);
		
		AnimationDrawable promotion_img_frameAnimation = (AnimationDrawable) promotion_img.getDrawable();

		// Start the animation (looped playback by default).
		promotion_img_frameAnimation.start();
		
		wrapper.getPromoRoot().addView(promotion_img);
		wrapper.getPromoRoot().setTag(item.get(ItemModel.CONTENT_URI+"/id"));
		
		wrapper.setLzPromotion(new LazyLoadPromotionV2());
		
		wrapper.getLzPromotion().execute(ctx, wrapper.getPromoRoot(), wrapper.getSelectedPromoRoot(), itemID,MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI+"/id"),MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"),MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"));
		
		// Discount inputs are hidden when either moCCDiscount or moShowDtlDisc is "0"; an absent
		// setting does not hide them.
		if((MyApplication.SYSTEM_SETTINGS.get("moCCDiscount") != null && MyApplication.SYSTEM_SETTINGS.get("moCCDiscount").equalsIgnoreCase("0")) || (MyApplication.SYSTEM_SETTINGS.get("moShowDtlDisc") != null && MyApplication.SYSTEM_SETTINGS.get("moShowDtlDisc").equalsIgnoreCase("0"))){
			wrapper.getDiscountLabel().setVisibility(View.GONE);
			wrapper.getDiscountRow1().setVisibility(View.GONE);
			wrapper.getDiscountRow2().setVisibility(View.GONE);
		} else {
			wrapper.getDiscountLabel().setVisibility(View.VISIBLE);
			wrapper.getDiscountRow1().setVisibility(View.VISIBLE);
			wrapper.getDiscountRow2().setVisibility(View.VISIBLE);
			
			int discLevel = MyApplication.MAX_DISC_LEVEL;
			
			// moMaxDiscLvl overrides MAX_DISC_LEVEL as the number of levels shown and must parse
			// as an int.
			if (MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null){
				discLevel = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));
			}
			
			// The loop runs up to MAX_DISC_LEVEL and finds views by the names lbl_disc_N and
			// disc_N. Levels above the limit become INVISIBLE, keeping their space. Example:
			// MAX_DISC_LEVEL 4 with moMaxDiscLvl "2" hides levels 3 and 4; a limit above the
			// maximum shows all of them.
			for (int level = 1; level <= MyApplication.MAX_DISC_LEVEL; level++)
            {
                int lblDiscID = ctx.getResources().getIdentifier("lbl_disc_"+level, "id", ctx.getPackageName());
                int discID = ctx.getResources().getIdentifier("disc_"+level, "id", ctx.getPackageName());
                
                TextView txtDisc = (TextView) row.findViewById(lblDiscID);
                EditText editDisc = (EditText) row.findViewById(discID);
                
                
                if (txtDisc != null && editDisc != null){
	                if(level <= discLevel){
		                txtDisc.setVisibility(View.VISIBLE);
		                editDisc.setVisibility(View.VISIBLE);
		            }else{
		                txtDisc.setVisibility(View.INVISIBLE);
		                editDisc.setVisibility(View.INVISIBLE);
		            }
                }
                
            }
		}
		
		// The FOC row is hidden only when moCCFOC is present and "0".
		if(MyApplication.SYSTEM_SETTINGS.get("moCCFOC") != null && MyApplication.SYSTEM_SETTINGS.get("moCCFOC").equalsIgnoreCase("0")){
			wrapper.getFOCRow().setVisibility(View.GONE);
		} else {
			wrapper.getFOCRow().setVisibility(View.VISIBLE);
		}
		
		return row;
	}
	
}
