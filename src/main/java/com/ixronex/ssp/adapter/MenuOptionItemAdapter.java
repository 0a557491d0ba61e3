/*
 * Adapts a list of MenuOptionItem entries for a spinner-style widget. getView and getDropDownView
 * each inflate the given layout only for a new row, keep a view holder in the row's tag and fill
 * it from the item at that position. Count and items come from the list passed in rather than from
 * ArrayAdapter's own storage.
 */
package com.ixronex.ssp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronex.ssp.activities.R;

import java.util.List;

public class MenuOptionItemAdapter extends ArrayAdapter<MenuOptionItem> {
	private int					textViewResourceId;
	private List<MenuOptionItem> items;
	
	public MenuOptionItemAdapter(Context context, int textViewResourceId, List<MenuOptionItem> items) {
		// Only the layout id goes to ArrayAdapter; the super constructor is given no items.
		super(context, textViewResourceId);
		this.textViewResourceId = textViewResourceId;
		this.items				= items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override public MenuOptionItem getItem(int i)
	{
		return items.get(i);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MenuOptionItemViewWrapper holder = null;
		
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(textViewResourceId, parent, false);
			
			holder = new MenuOptionItemViewWrapper(view);
			view.setTag(holder);
		} else {
			holder = (MenuOptionItemViewWrapper) view.getTag();
		}
		
		MenuOptionItem item = items.get(position);
		
		// The closed view shows only the icon, hiding the image when there is none; the label text
		// is not set here.
		if (item.getIcon() != null) {
			holder.image.setImageDrawable(item.getIcon());
			holder.image.setVisibility(View.VISIBLE);
		} else {
			holder.image.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	@Override
	public View getDropDownView (int position, View view, ViewGroup parent) {
		MenuOptionItemViewWrapper holder = null;
		
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(textViewResourceId, parent, false);
			
			holder = new MenuOptionItemViewWrapper(view);
			view.setTag(holder);
		} else {
			holder = (MenuOptionItemViewWrapper) view.getTag();
		}
		
		MenuOptionItem item = items.get(position);
		
		// Drop-down rows set icon and label unconditionally, so a null icon clears the image
		// without hiding it.
		holder.image.setImageDrawable(item.getIcon());
		holder.label.setText(item.getLabel());
		
		return view;
	}
	
    /**
     * Row holder stored in the tag so recycled rows skip the view lookup.
     */
    class MenuOptionItemViewWrapper
    {
        @BindView(R.id.mode_row) TextView label;
        @BindView(R.id.imageview) ImageView image;


		MenuOptionItemViewWrapper(View view) {
			ButterKnife.bind(this, view);
		}
    }
}
