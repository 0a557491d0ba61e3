/*
 * Builds a Spinner whose entries pair a text label with an icon. The closed spinner shows only the
 * icon, while the dropdown list shows the text with the icon drawn to its left. Both getView and
 * getDropDownView reuse recycled rows, and they cache each row's label lookup in a ViewWrapper
 * stored in the row tag. The two paths use different layouts, but both must contain a mode_row
 * TextView.
 */
package com.ixronex.ssp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;

public class CallCardViewSpinnerAdapter extends ArrayAdapter<String>{

	private String[] mTextArray;
	private Drawable[] mIconArray;


	/**
	 * The item count comes from mTextArray, and mIconArray is read at the same positions.
	 * mIconArray must therefore have at least as many entries; a null entry just draws no icon.
	 */
	public CallCardViewSpinnerAdapter(Context context, int id, String[] mTextArray, Drawable[] mIconArray){
		super(context, id,  mTextArray);
		this.mTextArray = mTextArray;
		this.mIconArray = mIconArray;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		ViewWrapper wrapper = null;

		View row = convertView;

		if (row == null) {
			LayoutInflater inflator = LayoutInflater.from(getContext());

			row = inflator.inflate(R.layout.cardcard_view_menu_row_dropdown, parent, false);

			wrapper = new ViewWrapper(row);

			row.setTag(wrapper);
		} else {
			wrapper = (ViewWrapper) row.getTag();
		}

		// Both the text and the icon are set on every call, because a recycled row still holds the
		// last item it showed.
		wrapper.getLabel().setText(mTextArray[position]);
		wrapper.getLabel().setCompoundDrawablesWithIntrinsicBounds(mIconArray[position], null, null, null);

		return row;
	}

	/**
	 * Holds one row's view and looks up its mode_row label lazily. Each row then pays for
	 * findViewById at most once, however often it is recycled.
	 */
	class ViewWrapper {
		View base = null;

		TextView label = null;
		ImageView icon = null;

		ViewWrapper(View base) {
			this.base = base;
		}

		TextView getLabel() {
			if (label == null) {
				label = (TextView) base.findViewById(R.id.mode_row);
			}

			return label;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewWrapper wrapper = null;

		View row = convertView;

		if (row == null) {
			LayoutInflater inflator = LayoutInflater.from(getContext());

			row = inflator.inflate(R.layout.cardcard_view_menu_row, parent, false);

			wrapper = new ViewWrapper(row);

			row.setTag(wrapper);
		} else {
			wrapper = (ViewWrapper) row.getTag();
		}

		// The collapsed spinner shows only the icon, without text
		wrapper.getLabel().setCompoundDrawablesWithIntrinsicBounds(mIconArray[position], null, null, null);

		return row;
	}

}
