package com.ixronex.ssp.activities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of ProductNaviView's layout, one product a page.
 */
public class VelocityViewPager extends ViewPager {

	public VelocityViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
