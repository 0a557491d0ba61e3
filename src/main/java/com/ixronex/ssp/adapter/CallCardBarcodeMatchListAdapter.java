/*
 * List adapter that shows barcode match results, one row per BarcodeItemModel with code,
 * description, dimension, batch and expiry. Rows are appended with addAll and removed with clear,
 * and each refreshes the list. The context must be an Activity, since it is cast for binding and
 * inflation. Clicking a row calls finish on it as a ScanBarcodeProductView, passing the item's own
 * stored position rather than the row index.
 */
package com.ixronex.ssp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.ScanBarcodeProductView;
import com.ixronex.ssp.model.BarcodeItemModel;

import java.util.ArrayList;
import java.util.Collection;

public class CallCardBarcodeMatchListAdapter extends BaseAdapter {
	@BindString(R.string.Expiry_Date)	String	expiryDateField;
	@BindString(R.string.Batch_No)		String	batchNoField;
	
	private ArrayList<BarcodeItemModel> data;
	private Context context;
	
	public CallCardBarcodeMatchListAdapter(Context context) {
		this.context = context;
		data = new ArrayList<BarcodeItemModel>();
		
		// Fills the two @BindString labels from the activity's resources; getView relies on them
		// being set first.
		ButterKnife.bind(this, (Activity) context);
	}
	
    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }
    
   
    public void clear() {
    	data.clear();
    	notifyDataSetChanged();
    }
    
   
    /**
     * Appends without removing existing rows; a null collection throws NullPointerException in the
     * for-each.
     */
    public void addAll(Collection<BarcodeItemModel> items){
    	for (BarcodeItemModel item : items) {
			data.add(item);
		}
    	notifyDataSetChanged();
    }
    
    /**
     * Hands out the backing list itself, so edits made through it are not announced to the list
     * view.
     */
    public ArrayList<BarcodeItemModel> getItemList() {
    	return data;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	View v = convertView;
    	ViewHolderCallCardBarcodeMatch holder;
        
        // A null convertView means a fresh row, so the holder is created and stored in the tag;
        // otherwise the recycled row's tag already holds one.
        if (v == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            v = inflater.inflate(R.layout.scan_barcode_match_subview, parent, false);
            holder = new ViewHolderCallCardBarcodeMatch(v);
            v.setTag(holder);
        }else {
        	holder = (ViewHolderCallCardBarcodeMatch) v.getTag();
        }
        
        BarcodeItemModel item = (BarcodeItemModel) getItem(position);
        
        setTextView(item.getItemCode(), holder.itemCode);
        setTextView(item.getDescriptions(), holder.itemDesc);
        setTextView(item.getDimension(), holder.itemDimension);
        // Visibility is decided from the raw batch number, but the shown text adds the label; for
        // example, batch B12 shows the Batch_No string, then " : B12".
        setTextView(item.getBatchNo(), batchNoField + " : " + item.getBatchNo(), holder.batchNo);
        // Visibility is tested on getExpiryDate while the text uses getDisplayExpiryDate.
        setTextView(item.getExpiryDate(), expiryDateField + " : " + item.getDisplayExpiryDate(), holder.expiryDate);
        
        // A new listener is set on each bind, so a recycled row never keeps the previous item's
        // position.
        v.setOnClickListener(new SelectItemListener(item.getPosition()));
        
        return v;
    }
    
    private void setTextView(String input, TextView element) {
    	setTextView(input, input,  element);
    }
    
    private void setTextView(String input, String displayText, TextView element) {
    	// Both branches set visibility, so a recycled row that hid a field shows it again when the
    	// new item has a value; null or empty input uses GONE, which takes no space.
    	if (input != null && !input.isEmpty()) {
    		element.setText(displayText);
    		element.setVisibility(View.VISIBLE);
    	}else {
    		element.setVisibility(View.GONE);
    	}
    }

	/**
	 * The id is simply the row index.
	 */
	public long getItemId(int position) 
    {
        return position;
    }
    
    private class SelectItemListener implements View.OnClickListener {
    	private int position;
    	
    	SelectItemListener(int position) {
    		this.position = position;
    	}

    	public void onClick(View v) {
    		((ScanBarcodeProductView) context).finish(position);
    	}
    }
    
    static class ViewHolderCallCardBarcodeMatch {
    	@BindView(R.id.txtItemCode)			TextView itemCode;
    	@BindView(R.id.txtItemDesc)			TextView itemDesc;
    	@BindView(R.id.txtItemDimension)	TextView itemDimension;
    	@BindView(R.id.txtBatchNo)			TextView batchNo;
    	@BindView(R.id.txtExpiryDate)		TextView expiryDate;

    	ViewHolderCallCardBarcodeMatch(View v) {
    		ButterKnife.bind(this, v);
    	}
	}
}
