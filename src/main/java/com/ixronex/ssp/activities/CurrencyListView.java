/*
 * Shows a searchable list of currencies read from SspDb, lets the user narrow it with a text
 * filter, and returns the picked currency's id to the calling activity. Every load runs loadData
 * on a new background thread, which queries the database and then hands the rows to the UI thread.
 * There it either builds a fresh CurrencyListAdapter or swaps the rows into the existing one. A
 * ViewSwitcher footer moves between a load-more button and a progress view while a further load
 * runs. CurrencyListAdapter holds both the displayed and the unfiltered row vectors, and its
 * CurrencyFilter matches rows by the "code" value, word by word.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class CurrencyListView extends BaseListView {
	/**
	 * Created by the first load whose loadMore is false; the load-more path reuses it, so it must
	 * already exist by then.
	 */
	private CurrencyListAdapter currencyAdapter;
	/**
	 * Footer whose first child is the load-more button and second the progress view; loadData adds
	 * or removes it.
	 */
	private ViewSwitcher switcher;
	/**
	 * Amount added to numRecords on each load-more tap.
	 */
	int numRecordsStep	= 10;
	/**
	 * Threshold for showing the load-more footer: it appears only when a load returns at least
	 * this many rows, while the database query itself receives no limit.
	 */
	int numRecords		= Integer.MAX_VALUE;
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
		setContentView(R.layout.list_view);
		// Keeps the soft keyboard hidden when the activity opens, even though the screen starts
		// with a search field.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        createSwitcher();
        
        Button btnClose     	= (Button)findViewById(R.id.btnBack);
		btnClose.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		
		Button buttonSearch = (Button)findViewById(R.id.button_search);
		buttonSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Thread thread = new Thread() {
					public void run() {
						// Searches with the typed text and replaces the adapter, since loadMore is
						// false.
						loadData(false, numRecords, false);
					}
				};
				thread.start();
			}
		});
		
		EditText txtSearchQuery	 = (EditText)findViewById(R.id.input_search_query); 
		txtSearchQuery.setOnEditorActionListener(new OnEditorActionListener(){
			public boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a query; other editor actions pass
				// through.
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					Thread thread = new Thread(){
						public void run(){
							loadData(false, numRecords, false);
						}
					};
					thread.start();
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
		
        Thread thread = new Thread() {
			public void run() {
				// The first load passes loadAll, which searches with an empty string instead of
				// the search field text.
				loadData(false, numRecords, true);
			}
		};
		thread.start();
    }
    
    /**
     * Child order matters: showNext and showPrevious move between the button at index 0 and the
     * progress view at index 1.
     */
    private void createSwitcher(){
    	switcher  		    = new ViewSwitcher(this);
        Button btnLoadMore  = (Button) View.inflate(this, R.layout.list_footer_subview, null);
        btnLoadMore.setText(getString(R.string.load_more_product));
        btnLoadMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the button for the progress view until loadData calls showPrevious after
				// the rows arrive.
				switcher.showNext();
				Thread thread = new Thread() {
					public void run() {
						// Raises the threshold before loading, e.g. from 20 to 30, so the footer
						// stays only if at least 30 rows come back.
						numRecords += numRecordsStep;
						loadData(true, numRecords, false);
					}
				};
				thread.start();
			}	
		});
        
        View loading 	    = View.inflate(this, R.layout.list_footer_progress_subview, null);
    	switcher.addView(btnLoadMore);
    	switcher.addView(loading);
    }
    
    /**
     * Runs off the UI thread; the parameter numRecords shadows the field, so the footer test uses
     * the value passed in. When loadMore is false the list gets a new adapter and item click
     * handler; when true the existing adapter takes the new rows and keeps its current text
     * filter.
     */
    private void loadData(final boolean loadMore, final int numRecords, boolean loadAll){
    	if (!loadMore) {
			// Only a full reload shows the main progress bar; load-more relies on the footer's
			// progress view instead.
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		SspDb myDb      		= new SspDb(this);
		final EditText txtSearchQuery	 = (EditText)findViewById(R.id.input_search_query);
		Vector<HashMap<String, String>> result = null;
		if (loadAll) {
			result			= myDb.searchCurrency(this, "");
		}
		else
			result			= myDb.searchCurrency(this, txtSearchQuery.getText().toString());        
        // Copied into a final local so the UI runnable can read it.
        final Vector<HashMap<String, String>> loadedData	    = result;
        final ListView listView		= (ListView)findViewById(android.R.id.list);
        
		listView.setTextFilterEnabled(true);
		// A null result skips the list update; only the progress bar of a full load is closed.
		if (loadedData != null) {
			runOnUiThread(new Thread() {
				public void run() {
					// Removing first keeps the footer from being added twice across reloads.
					listView.removeFooterView(switcher);
					// With numRecords 30, 30 or more rows add the footer and 29 or fewer leave it
					// off.
					if (loadedData.size() >= numRecords) {
						listView.addFooterView(switcher);
					}
					if (!loadMore) {
						currencyAdapter	    = new CurrencyListAdapter(CurrencyListView.this, loadedData);
						setListAdapter(currencyAdapter);
				        listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView, View targetView, int rowNum, long id) {
								// The tag is the ViewWrapper set in getView, which carries the
								// row's "id".
								ViewWrapper viewWrapper = (ViewWrapper)targetView.getTag();
								
								if (viewWrapper != null) {
									Intent result = new Intent();
									Bundle b	  = new Bundle();
									b.putString("id", viewWrapper.getId());
									// The caller finds the Bundle under the CurrencyModel content
									// URI string as the extra key, and the currency id inside it
									// under "id".
									result.putExtra(CurrencyModel.CONTENT_URI.toString(), b);
									setResult(RESULT_OK, result);
									
									finish();
								}
							}
		
							
				        });
						MyApplication.closeProgressBar(CurrencyListView.this, findViewById(R.id.loading));
					}
					else {
						// setNewSource resets both the shown and the unfiltered lists, so any
						// earlier filter result is dropped.
						currencyAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						currencyAdapter.notifyDataSetChanged();	
						// Reapplies the list's current filter text so the new rows are narrowed
						// the same way as before.
						if (listView.hasTextFilter())
							listView.setFilterText(listView.getTextFilter().toString());
				        
					}
				}
			});
		}
		else if (!loadMore) {
				MyApplication.closeProgressBar(CurrencyListView.this, findViewById(R.id.loading));
		}
    }
    
    /**
     * Caches a row's child TextViews and the row's currency id, so recycled rows skip repeated
     * findViewById calls.
     */
    class ViewWrapper {
		View base;
		TextView currencyCode  = null;
		TextView currencyDesc  = null;
		TextView currencyRate  = null;
		String id			   = "";
		
		ViewWrapper(View base) {
			this.base = base;
		}
		
		String getId() { return id; }
		void setId(String id) { this.id = id; }
		
		/**
		 * Looks the view up on first call only, then returns the cached reference.
		 */
		TextView getCurrencyCode() {
			if (currencyCode == null) {
				currencyCode = (TextView) base.findViewById(R.id.txtCurrencyCode);
			}
			return(currencyCode);
		}
		
		TextView getCurrencyDesc() {
			if (currencyDesc == null) {
				currencyDesc = (TextView) base.findViewById(R.id.txtCurrencyDesc);
			}
			return(currencyDesc);
		}
		
		
		TextView getCurrencyRate() {
			if (currencyRate == null) {
				currencyRate = (TextView) base.findViewById(R.id.txtCurrencyRate);
			}
			return(currencyRate);
		}
	}
	
	/**
	 * Adapter over a Vector of row maps with "id", "code", "description" and "rate" keys;
	 * mDataList is what is displayed, mOriDataList the unfiltered rows that every filter pass
	 * starts from.
	 */
	private class CurrencyListAdapter extends BaseAdapter implements Filterable {
		private Context ctx;
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		private CurrencyFilter mFilter;
		private final Object mLock = new Object();
		
        public CurrencyListAdapter(Context ctx, Vector<?> dataList) {
            mFilter 	 = null;
        	mDataList	 = dataList;
        	mOriDataList = dataList;
        	this.ctx    = ctx;
        }
        
        public void setNewSource(Vector<?> dataList) {
        	mDataList	 = dataList;
        	mOriDataList = dataList;
        }

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}
		
		@Override
		public Filter getFilter() {
			if (mFilter == null) {
            	mFilter = new CurrencyFilter();
            }
            return mFilter;
		}
		
		private class CurrencyFilter extends Filter {
			/**
			 * Runs on the Filter's worker thread. A null or empty prefix restores the full
			 * unfiltered list. Otherwise each row's "code" is lowercased and kept if the whole
			 * string, or any space-separated word of it, starts with the lowercased prefix; for a
			 * code "ab cd", prefix "c" matches the second word. The break adds each matching row
			 * only once.
			 */
			@SuppressWarnings("unchecked")
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				// Initiate our results object
                FilterResults results = new FilterResults();
 
                // Make sure the displayed list is never null
               if (mDataList == null) {
                    synchronized(mLock) {
                        mDataList = new Vector<Object>();
                    }
                }
               String prefixString = "";
                
                if (prefix == null || prefix.length() == 0) {
                	synchronized(mLock) {
                        Vector<?> list = mOriDataList;
                        results.values = list;
                        results.count = list.size();
                    }
                } else {
                	// Compare lower case strings
                    prefixString = prefix.toString().toLowerCase();
                    final Vector<?> values = mOriDataList;
                    final int count = values.size();
                    
                    final Vector<Object> newValues = new Vector<Object>(count);
                    
                    for (int i = 0; i < count; i++) {
                        final HashMap<String, String> value = (HashMap<String, String>) values.get(i);
                        final String codeText = value.get("code").toString().toLowerCase();
                        
                        // First match against the whole, non-splitted value
                        if (codeText.startsWith(prefixString)) {
                            newValues.add(value);
                        } else {
                            final String[] words = codeText.split(" ");
                            final int wordCount = words.length;
                            
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }
                    
                    results.values 	= newValues;
                    results.count 	= newValues.size();
                    
                    
                }
				return results;
			}

			/**
			 * Replaces the displayed list with the filter result; an empty result invalidates the
			 * data set rather than only signalling a change.
			 */
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				mDataList    = (Vector<HashMap<String, String>>) results.values;
				if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
			}
			
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given, taking its ViewWrapper from the tag, and otherwise
		 * inflates and tags a new row. The wrapper's id is reset on every bind so a click returns
		 * the id of the row now shown.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewWrapper wrapper = null;
        	@SuppressWarnings("unchecked")
			HashMap<String, String> cData = (HashMap<String, String>) mDataList.get(position);
        	if (convertView == null) {
        		LayoutInflater layoutInflater = getLayoutInflater();
        		convertView		= layoutInflater.inflate(R.layout.currency_row_subview, parent, false);
				wrapper			= new ViewWrapper(convertView);
				convertView.setTag(wrapper);
        	}
        	else {
				wrapper = (ViewWrapper) convertView.getTag();
			}
        	
        	wrapper.setId(cData.get("id"));
			wrapper.getCurrencyCode().setText((String)cData.get("code"));
			
			// Description and rate get their localized labels in front, as "<label> : <value>".
			wrapper.getCurrencyDesc().setText(this.ctx.getString(R.string.Desc) + " : " + cData.get("description"));
			wrapper.getCurrencyRate().setText(this.ctx.getString(R.string.Rate) + " : " + cData.get("rate"));
			
			return convertView;
		}
		
	}
}
