package com.ixronex.ssp.adapter;

import android.graphics.drawable.Drawable;

/**
 * One entry of an icon dropdown shown by MenuOptionItemAdapter: its label, icon and the value
 * that choosing it selects.
 */
public class MenuOptionItem {
	private String label;
	private Object value;
	private Drawable icon;

	public MenuOptionItem(String label, Object value, Drawable icon) {
		this.label = label;
		this.value = value;
		this.icon = icon;
	}

	public String getLabel() {
		return label;
	}

	public Object getValue() {
		return value;
	}

	public Drawable getIcon() {
		return icon;
	}
}
