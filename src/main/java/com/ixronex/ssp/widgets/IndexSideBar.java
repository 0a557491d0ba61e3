/*
 * Shows a vertical strip of short index labels and reports which one the user taps. Callers add
 * raw index strings, then call notifyDataSetChanged, which rebuilds the adapter's display list
 * from them; each raw entry yields exactly one label, so both lists line up by position. A click
 * or long click maps the row position back to the raw string, shows that string in a toast and
 * hands it to the listener, and does nothing when no listener is set.
 */
package com.ixronex.ssp.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewIndexSidebarBinding;
import com.ixronex.ssp.activities.databinding.ViewIndexToastBinding;

import java.util.ArrayList;
import java.util.Iterator;

public class IndexSideBar extends ListView {
	public final static String INDEX_FIELD = "index_field";
	
	public interface SideBarListener {
		public void onIndexSelected(String index);
	}
	
	private IndexAdapter mIndexAdapter;
	private SideBarListener mSideBarListener;
	/**
	 * Raw index strings in insertion order, without duplicates; row positions index into this
	 * list, so it must stay parallel to the adapter's mIndexList.
	 */
	private ArrayList<String> mOriIndexList;

	Typeface face = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
	private IndexToast indexToast;
	
	/**
	 * Holds the shortened display labels; only notifyDataSetChanged fills it, and the outer view
	 * reads and clears its list directly.
	 */
	protected class IndexAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<String> mIndexList;
		
		public IndexAdapter(Context ctx) {
			mContext = ctx;
			mIndexList = new ArrayList<String>();
		}
		
		private class ViewHolder {
			private ViewIndexSidebarBinding binding;
			
			public ViewHolder(ViewIndexSidebarBinding binding) {
				this.binding = binding;
			}
			
			public void setPosition(int position) {
				String index = mIndexList.get(position);
				
				binding.indexLbl.setText(index);			
			}
		}
		
		@Override
		public int getCount() {
			return mIndexList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return mIndexList.get(position);
		}
		
		public void addItem(String index) {
			mIndexList.add(index);
		}
		
		public boolean contains(String index) {
			return mIndexList.contains(index);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			
			// A row is inflated only when the list offers no recycled view; the binding is kept in
			// the tag so recycled rows just get new text.
			if (v == null) {
				ViewIndexSidebarBinding binding = (ViewIndexSidebarBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_index_sidebar, parent, false);
				v = binding.getRoot();
				
				holder = new ViewHolder(binding);
				v.setTag(holder);
			}

			holder = (ViewHolder) v.getTag();	
			holder.setPosition(position);
			
			return v;
		}
	}
	
	private class IndexToast {
		private Toast toast;
		private ViewIndexToastBinding binding;
		
		public IndexToast(Context ctx) {
			this.toast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
			
			binding = (ViewIndexToastBinding) DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.view_index_toast, null, false);
			toast.setView(binding.getRoot());
		}
		
		public void show(String index) {
			binding.indexLbl.setText(index);
			toast.show();
		}
		
		public void cancel() {
			toast.cancel();
		}
	}
	
	public IndexSideBar(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		initialize();
	}
	
	public IndexSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public IndexSideBar(Context context) {
		super(context);
		initialize();
	}
	
	public void clear() {
		mOriIndexList.clear();
		// Both lists are emptied together so their positions stay aligned.
		mIndexAdapter.mIndexList.clear();
	}
	
	private void initialize() {
		mIndexAdapter = new IndexAdapter(getContext());
		mOriIndexList = new ArrayList<String>();
		
		setAdapter(mIndexAdapter);
		setDivider(null);
	
		setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> IndexSideBar.this.selectIndex(position));
		
		// Returning true consumes the long click so it is not also delivered as a normal click.
		setOnItemLongClickListener((AdapterView<?> parent, View view, int position, long id) -> { 
				IndexSideBar.this.selectIndex(position);
				return true;
			});
	}
	
	private void selectIndex(int position) {
		if (mSideBarListener != null) {
			// The raw string is reported, not the shortened label shown in the row.
			String index = mOriIndexList.get(position);
			showIndex(index);
			mSideBarListener.onIndexSelected(index);
		}
	}
	
	private void showIndex(String index) {
		if (indexToast != null) {
			// The previous toast is cancelled first so quick taps replace the shown index instead
			// of queuing behind it.
			indexToast.cancel();
		}
		indexToast = new IndexToast(getContext());
		indexToast.show(index);
	}
	
	public void setSideBarListener(SideBarListener listener) {
		mSideBarListener = listener;
	}
	
	public void addIndex(String index) {
		// Duplicates are ignored; a new index only appears in the strip after
		// notifyDataSetChanged.
		if (!mOriIndexList.contains(index)) {
			mOriIndexList.add(index);
		}
	}
	
	public void notifyDataSetChanged() {
		mIndexAdapter.mIndexList.clear();
		Iterator<String> iter = mOriIndexList.iterator();
		
		while (iter.hasNext()) {
			String index = iter.next();
			
			// Everything but ASCII letters and digits is removed, for example "St. Ann" becomes
			// "StAnn"; a string left empty is shown as "#".
			index = index.replaceAll("[^A-Za-z0-9]", "");
			if (index.length() == 0) {
				index = "#";
			}
			
			// Shorten long indexes to three characters, keeping them unique
			if (index.length() >= 3) {
				int counter = 1;
				String newIndex = "";
				
				int i = 2;
				// Example: "Apple" gives "App"; if "Applause" follows, "App" is taken, so i moves
				// on and gives "Apl". When every later character collides, the third character
				// becomes 1, 2 and so on until unused. Labels shorter than three characters are
				// added without this check.
				while (newIndex.length() == 0) {
					if (i < index.length()) {
						newIndex = String.valueOf(index.charAt(0)) + String.valueOf(index.charAt(1)) + String.valueOf(index.charAt(i));
					} else {
						newIndex = String.valueOf(index.charAt(0)) + String.valueOf(index.charAt(1)) + String.valueOf(counter);
						counter++;
					}
					i++;
					
					if (mIndexAdapter.contains(newIndex)) {
						newIndex = "";
					}
				}
				index = newIndex;
			}
			
			mIndexAdapter.addItem(index);
		}
		
		mIndexAdapter.notifyDataSetChanged();
	}
	
}
