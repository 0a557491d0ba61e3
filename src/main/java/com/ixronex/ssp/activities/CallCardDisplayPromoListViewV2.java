/*
 * Lists the promotions that apply to the current call card's customer and division, and opens a
 * promotion's detail screen when a row is tapped. Each onResume starts LoadDataTask, which shows a
 * non-cancellable progress dialog and then calls loadData on its worker thread. loadData queries
 * promotions through loadPromoHeaders, tags the rows, wires the list click handler and posts
 * adapter creation to the UI thread. The "Type" argument read in onActivityCreated steers both the
 * promotion filter and the adapter.
 */
package com.ixronex.ssp.activities;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixronex.ssp.callcard.promo.CallCardPromotionsAdapter;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.promotion.PromoCriteria;
import com.ixronex.ssp.promotion.PromoDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CallCardDisplayPromoListViewV2 extends ListFragment {
    /**
     * Row key that loadData sets to "Promo" on every loaded row before the rows reach
     * CallCardPromotionsAdapter.
     */
    private static String LINETYPE = "LineType";
    
    /**
     * Promotion type from the "Type" argument; it stays empty when no argument is given, which
     * selects the exclusion branch in loadPromoHeaders.
     */
    private String mType = "";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.call_card_promo_preview_view_v2, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A missing bundle or a missing "Type" key leaves mType at its empty default.
        Bundle extras = getArguments();
        if (extras != null) {
            String extra = extras.getString("Type");
            if (extra != null) {
                mType = extra;
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so returning from a detail screen started by the click
        // handler refreshes it.
        LoadDataTask task = new LoadDataTask();
        task.execute();
    }
   
    
    /**
     * Builds the promotion query from the call card header and the customer's record, and returns
     * the matching rows; it is reached from the worker thread through loadData.
     */
    private Vector<?> loadPromoHeaders() {
    	Vector<?> promos = null;
    	
    	PromoDb dao = SFADatabase.getDao(PromoDb.class);
    	
        // Both ids come from the shared call card header map, keyed by each model's content URI
        // plus "/id".
        String divisionId = MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id");
        String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
    	HashMap<String, String> custPriceGroup = dao.loadPriceGroupByCustId(getActivity(), customerId, divisionId);

    	PromoCriteria criteria = new PromoCriteria();
    	criteria.setKeyword("");
    	criteria.setDivisionId(divisionId);
    	criteria.setCustomerId(customerId);
    	if(custPriceGroup!=null) {
    		String priceGrp = custPriceGroup.get("price_group_id");
    	}
    	
        HashMap<String, String> customer = dao.loadCustById(getActivity(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
    	// "-1" is used whenever the customer field is null or empty; for example, a category_id of
    	// "" is queried as categoryId "-1".
    	String channelId = "-1";
    	String categoryId = "-1";
    	String category01Id = "-1";
    	
    	if (customer.get("userfield_01") != null && !customer.get("userfield_01").isEmpty())
    		channelId = customer.get("userfield_01");
    	if (customer.get("category_id") != null && !customer.get("category_id").isEmpty())
    		categoryId = customer.get("category_id");
    	if (customer.get("category_01_id") != null && !customer.get("category_01_id").isEmpty())
    		category01Id = customer.get("category_01_id");
    	
    	criteria.setCategoryId(categoryId);
    	criteria.setCategory1Id(category01Id);
    	criteria.setChannel(channelId);
    	
    	// Type "d", in any case, limits the search to that type; any other value, including the
    	// empty default, instead excludes types "d" and "m".
    	if("d".equalsIgnoreCase(mType)) {
    		criteria.addType(mType);
    	} else {
    		criteria.addExcludeType("d");
    		criteria.addExcludeType("m");
    	}
    	
    	promos = new Vector<>(dao.findPromotions(criteria));
    	
    	return promos;
    }
    
    private void loadData() {
        final List<Map<String, String>> data = new ArrayList<Map<String,String>>();

        // Runs on the worker thread: it turns promotion rows into list data and passes the adapter
        // work to the UI thread.
        Vector<?> docs = loadPromoHeaders();
        if ( docs != null ) {
            // Walking backwards while inserting at index 0 keeps the query's order: rows [a,b,c]
            // are added as c, b, a and end as [a,b,c]. Each row also gets promotion_hdr_id copied
            // from its id.
            for (int i = docs.size() - 1; i >= 0; i--) {
            	Map<String, String> row = (Map<String, String>)docs.get(i);
                row.put("promotion_hdr_id", row.get("id"));
                row.put(LINETYPE, "Promo");
                data.add(0, row);
            }
        }
        
            ListView listView = (ListView)getView().findViewById(android.R.id.list);
            
            listView.setTextFilterEnabled(true);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    
                	Map<String, String> row = (Map<String, String>)parent.getAdapter().getItem(position);
                	String docId = row.get("id");
                	
                	Intent i;
                	
                	// Type "F" opens PromoHeaderAdvViewV2 with CAN_CHOOSE_PROMO false, and every
                	// other type opens CallCardPromoHeaderAdvView; both receive the row id under
                	// "id".
                	if("F".equalsIgnoreCase(row.get("promotion_type"))) {
                		i = new Intent(getActivity(), PromoHeaderAdvViewV2.class);
                		i.putExtra("CAN_CHOOSE_PROMO", false);
                	} else {
                		i = new Intent(getActivity(), CallCardPromoHeaderAdvView.class);
                	}
                	
                    i.putExtra("id", docId);
                    startActivityForResult(i,0);
                }
                   
            });
    
    
            // The Thread is used only as a Runnable: runOnUiThread runs it on the UI thread, where
            // setListAdapter is called, and no new thread is started.
            Thread mainThread = new Thread() {
                public void run() {
                    CallCardPromotionsAdapter adapter = new CallCardPromotionsAdapter(getActivity(), data, mType);
                    setListAdapter(adapter);
                }
            };
            getActivity().runOnUiThread(mainThread);                
}
    
    private class LoadDataTask extends AsyncTask<Void, Integer, Void> {
      private ProgressDialog progress;
      
      @Override
      protected void onPreExecute() {
          // The dialog cannot be cancelled. It is dismissed in onPostExecute only while the
          // fragment is attached and its activity is not finishing.
          progress = ProgressDialog.show(getActivity(), null, "Loading, please wait...", false ,false);
      }
      
      @Override
      protected Void doInBackground(Void... arg) {
          
          loadData();
          
          return null;
      }
      
      protected void onPostExecute(final Void unused) {
              if (getActivity() != null && !getActivity().isFinishing()) {
                  if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                 }
              }
          }
      }
}
