/*
 * Activity that lists the sales detail lines held in MyApplication.SALES_DETAIL_LIST, either all
 * of them or only those matching the search box, with a footer for loading more. The search
 * button, the keyboard search action, onResume and the footer each start a new thread that calls
 * loadData. loadData picks the full list or a filtered copy, then posts to the UI thread to build
 * a new adapter or refresh the existing one and to decide whether the footer shows. The inner
 * adapter draws each row: discount labels, free or promotion line colours, and an item image
 * loaded lazily. The fields numRecords, switcher and adapter are shared by these paths.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.SalesDetailViewBinding;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThemeType;
import com.ixronex.ssp.util.ThreadUtil;
import com.ixronex.ssp.wrapper.SalesProdWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SalesHistoryProductListView extends BaseListView {

  public final String TAG = SalesHistoryProductListView.class.getSimpleName();


  /**
   * Footer that flips between the "load more" button (child 0) and a progress view (child 1);
   * loadData detaches and reattaches it on each load.
   */
  private ViewSwitcher switcher;

  /**
   * Amount added to numRecords each time the footer button is pressed.
   */
  private int numRecordsStep = 10;
  /**
   * Row threshold passed to loadData; the footer is attached only when the loaded list has at
   * least this many rows, which at the starting value needs a list of Integer.MAX_VALUE rows.
   */
  private int numRecords = Integer.MAX_VALUE;

  private SalesDetailViewBinding mBinding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mBinding = DataBindingUtil.setContentView(this, R.layout.sales_detail_view);

    initProperties();
    initUI();

    Button search = (Button) findViewById(R.id.button_search);
    search.setOnClickListener(view -> {
      Thread thread = new Thread() {
        @Override
        public void run() {
          // Passes showAll false, so the list is narrowed by the current search text.
          loadData(false, numRecords, false);
        }
      };

      thread.start();
    });

    EditText inputSearchQuery = (EditText) findViewById(R.id.input_search_query);
    inputSearchQuery.setOnEditorActionListener((view, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        Thread thread = new Thread() {
          @Override
          public void run() {
            loadData(false, numRecords, false);
          }
        };

        thread.start();
      }


      // Returning false leaves the key event to the default editor handling as well.
      return false;
    });
  }


  @Override
  public void onResume() {
    super.onResume();
    Thread thread = new Thread() {
      @Override
      public void run() {
        // Shows the whole list on every resume, and the search box is then cleared to match.
        loadData(false, numRecords, true);
      }
    };

    thread.start();

    EditText inputSearchQuery = (EditText) findViewById(R.id.input_search_query);
    inputSearchQuery.setText("");
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  private void initProperties() {
    Bundle bundle = this.getIntent().getExtras();

    if (bundle != null) {
      bundle.getString("Type");
    }
  }

  private void initUI() {
    // This screen reuses the sales detail layout, so its editing buttons are hidden.
    mBinding.btnNewItem.setVisibility(View.GONE);
    mBinding.btnFOC.setVisibility(View.GONE);
    mBinding.btnPromo.setVisibility(View.GONE);
    mBinding.btnSuggest.setVisibility(View.GONE);

    switcher = new ViewSwitcher(this);
    Button loadMoreProd = (Button) View.inflate(this, R.layout.list_footer_subview, null);
    loadMoreProd.setText(getString(R.string.load_more_product));
    loadMoreProd.setOnClickListener(view -> {
      // Shows the progress child until loadData calls showPrevious on the UI thread.
      switcher.showNext();

      Thread backgroundThread = new Thread() {
        @Override
        public void run() {
          // Raised before loading, so the footer check in loadData compares against the new,
          // larger threshold.
          numRecords += numRecordsStep;

          loadData(true, numRecords, true);
        }
      };

      backgroundThread.start();
    });

    View loadMoreProdProgess = View.inflate(this, R.layout.list_footer_progress_subview, null);

    switcher.addView(loadMoreProd);

    switcher.addView(loadMoreProdProgess);
  }

  /**
   * Returns a new Vector of rows whose PRODUCT_CODE or PRODUCT_DESC contains searchKey, ignoring
   * case; for example key "ab" keeps a row with code "XAB1". An empty key keeps every row, because
   * every string contains "". Each row is expected to hold both keys.
   */
  private Vector<Map<String, String>> filterBySearchKey(List<Map<String, String>> source, String searchKey) {
    Vector<Map<String, String>> newSource = new Vector<Map<String, String>>();

    for (int i = 0; i < source.size(); i ++) {
      final Map<String, String> row = source.get(i);

      boolean useRow = false;

      if (row.get("PRODUCT_CODE").toLowerCase().contains(searchKey.toLowerCase())) {
        useRow = true;
      }

      if (row.get("PRODUCT_DESC").toLowerCase().contains(searchKey.toLowerCase())) {
        useRow = true;
      }

      if (useRow) {
        newSource.add(row);
      }
    }

    return newSource;
  }

  /**
   * Created by a first load and reused by loadMore loads, which only swap its source.
   */
  private SalesProdListAdapter adapter;
  @SuppressWarnings("unchecked")
  private void loadData(final boolean loadMore, final int numRecords, boolean showAll) {
    if (loadMore == false) {
      MyApplication.showProgressBar(this, this.findViewById(R.id.loading));
    }

    final List<Map<String, String>> loadedData;

    if (showAll == true) {
      loadedData = MyApplication.SALES_DETAIL_LIST;
    } else {
      EditText inputSearchQuery = (EditText) findViewById(R.id.input_search_query);
      loadedData = filterBySearchKey(MyApplication.SALES_DETAIL_LIST, inputSearchQuery.getText().toString());
    }

    final ListView listView = (ListView) findViewById(android.R.id.list);
    listView.setTextFilterEnabled(false);

    if (loadedData != null) {
      runOnUiThread(new Thread() {
        @Override
        public void run() {
          // The footer is removed before it is conditionally added again, so it is never attached
          // twice.
          listView.removeFooterView(switcher);
          if (loadedData.size() >= numRecords) {
            listView.addFooterView(switcher);
          }

          if (loadMore == false) {
            adapter = new SalesProdListAdapter(SalesHistoryProductListView.this, loadedData);

            setListAdapter(adapter);
            MyApplication.closeProgressBar(SalesHistoryProductListView.this, findViewById(R.id.loading));
          } else {
            adapter.setNewSource(loadedData);

            switcher.showPrevious();

            adapter.notifyDataSetChanged();

            // Reapplies any active list text filter so the refreshed data is filtered again.
            if (listView.hasTextFilter()) {
              listView.setFilterText(listView.getTextFilter().toString());
            }
          }
        }
      });
    } else {
      // With no data there is no UI-thread step, so the progress bar opened above is closed here.
      if (loadMore == false) {
        MyApplication.closeProgressBar(this, this.findViewById(R.id.loading));
      }
    }

  }

  /**
   * Cached filter for the adapter; it is kept outside the adapter class and reset to null by each
   * new adapter, so getFilter builds one per adapter.
   */
  private SalesProdListAdapter.ProductFilter mFilter;
  /**
   * mDataList is what the list shows; mOriDataList is the full source that filtering starts from.
   * Both point to the same list until a filter publishes results.
   */
  private class SalesProdListAdapter extends BaseAdapter implements
  Filterable {

    List<?> mDataList, mOriDataList;

    private boolean hideItemImg;

    private Context ctx;
    /**
     * Guards the replacement of a null mDataList and the read of the original list during
     * filtering.
     */
    private final Object mLock = new Object();

    public SalesProdListAdapter(Context ctx, List<?> dataList) {

      mDataList = dataList;
      this.mOriDataList = dataList;
      this.ctx = ctx;
      SysSettings syssettings = new SysSettings();
      // Read once per adapter; when true, getView skips loading item images.
      hideItemImg = syssettings.isCcHideItemImg();
      mFilter = null;
    }

    public void setNewSource(List<?> source) {

      mDataList = source;
      mOriDataList = source;

    }

    public int getCount() {
      return mDataList.size();
    }

    public Object getItem(int position) {
      // Returns the position itself, not the row map; getView reads rows directly from mDataList.
      return position;
    }

    public long getItemId(int position) {
      return position;
    }

    public Filter getFilter(){

      if(mFilter == null)
        mFilter = new ProductFilter();

      return mFilter;
    }

    private class ProductFilter extends Filter{


      @SuppressWarnings({ "unchecked" })
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults result = new FilterResults();

        if (mDataList == null) {
          synchronized (mLock) {
            mDataList = new Vector<Object>();
          }
        }

        if(constraint != null && constraint.length() != 0){

          constraint = constraint.toString().toLowerCase();

          Vector<HashMap<String, Object>> productItem = (Vector<HashMap<String, Object>>) mOriDataList;

          int dataSize = productItem.size();

          Vector<HashMap<String, Object>> filterList = new Vector<HashMap<String, Object>>(dataSize);

          for(int i=0; i<dataSize; i++){
            HashMap<String, Object> map = productItem.get(i);

            String productCode = map.get("ProductCode").toString().toLowerCase();


            if(productCode.startsWith(constraint.toString())){
              filterList.add(map);
            }else{
              // Match any word of the product code
              final String[] words = productCode.split(" ");

              for (final String word : words) {
                if(word.startsWith(constraint.toString())){
                  filterList.add(map);
                  break;
                }
              }

            }

          }

          result.values = filterList;
          result.count = filterList.size();

        }else{
          synchronized (mLock) {
            Vector<Object> list = (Vector<Object>) mOriDataList;
            result.values = list;
            result.count = list.size();
          }
        }

        return result;
      }

      @Override
      protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces only the visible list; mOriDataList keeps the full set for the next filter.
        mDataList = (Vector<?>) results.values;

        // An empty result invalidates the data set rather than just reporting a change.
        if(results.count > 0){
          notifyDataSetChanged();
        }else{
          notifyDataSetInvalidated();
        }

      }


    }

    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
      SalesProdWrapper wrapper;

      if (convertView == null) {

        LayoutInflater inflater = getLayoutInflater();
        convertView = inflater.inflate(R.layout.sales_prod_row_subview, parent, false);
        wrapper = new SalesProdWrapper(convertView);
        convertView.setTag(wrapper);
      } else {
        wrapper = (SalesProdWrapper) convertView.getTag();

        cancelTask(wrapper.getLazyLoadImage());
        wrapper.resetLazyLoad();
      }

      // Row's id value.
      Map<String, String> row = (HashMap<String, String>) mDataList.get(position);
      // Line type starts as "N" with a transparent background; the free-goods and promotion checks
      // below may override both.
      wrapper.setId(row.get("UUID"));
      //Initial Line Type
      wrapper.setLineType("N");
      convertView.setBackgroundColor(Color.TRANSPARENT);

      // A foc_flag of "1" marks a free line, type "F", with a colour that depends on the theme.
      if(row.get("foc_flag") != null && "1".equalsIgnoreCase(row.get("foc_flag"))){
        wrapper.setIsFOC(true);
        wrapper.setLineType("F");

        if (themeType == ThemeType.Light) {
          convertView.setBackgroundColor(0xFFAFEEEE);
        } else {
          convertView.setBackgroundColor(Color.rgb(0, 0, 153));
        }
      }


      // Missing or empty discount fields count as 0, and each label is shown only for a value
      // above 0, using the raw string as text.
      double disc1, disc2, disc3, disc4, discAmt = 0.00;

      disc1 = row.get("disc_percent_01") != null && !row.get("disc_percent_01").isEmpty() ? Double.parseDouble(row.get("disc_percent_01")) : 0;
      disc2 = row.get("disc_percent_02") != null && !row.get("disc_percent_02").isEmpty() ? Double.parseDouble(row.get("disc_percent_02")) : 0;
      disc3 = row.get("disc_percent_03") != null && !row.get("disc_percent_03").isEmpty() ? Double.parseDouble(row.get("disc_percent_03")) : 0;
      disc4 = row.get("disc_percent_04") != null && !row.get("disc_percent_04").isEmpty()? Double.parseDouble(row.get("disc_percent_04")) : 0;
      discAmt = row.get("disc_amt") != null && !row.get("disc_amt").isEmpty() ? Double.parseDouble(row.get("disc_amt")) : 0;


      if (disc1 > 0) {
        wrapper.getDisc1().setVisibility(View.VISIBLE);
        wrapper.getDisc1().setText(ctx.getString(R.string.disc_1) + " : " + row.get("disc_percent_01"));
      } else {
        wrapper.getDisc1().setVisibility(View.GONE);
      }

      if (disc2 > 0) {
        wrapper.getDisc2().setVisibility(View.VISIBLE);
        wrapper.getDisc2().setText(ctx.getString(R.string.disc_2) + " : " + row.get("disc_percent_02"));
      } else {
        wrapper.getDisc2().setVisibility(View.GONE);
      }

      if (disc3 > 0) {
        wrapper.getDisc3().setVisibility(View.VISIBLE);
        wrapper.getDisc3().setText(ctx.getString(R.string.disc_3) + " : " + row.get("disc_percent_03"));
      } else {
        wrapper.getDisc3().setVisibility(View.GONE);
      }

      if (disc4 > 0) {
        wrapper.getDisc4().setVisibility(View.VISIBLE);
        wrapper.getDisc4().setText(ctx.getString(R.string.disc_4) + " : " + row.get("disc_percent_04"));
      } else {
        wrapper.getDisc4().setVisibility(View.GONE);
      }

      if (discAmt > 0) {
        wrapper.getDiscAmt().setVisibility(View.VISIBLE);
        wrapper.getDiscAmt().setText(ctx.getString(R.string.Disc_Amt) + " : "+ MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.convertPriceFormat(row.get("disc_amt")));
      } else {
        wrapper.getDiscAmt().setVisibility(View.GONE);
      }

      // A promotion id counts only if it is non-blank and not "null" or "0". This runs after the
      // free-goods check, so a line that is both ends as type "P" with the promotion colour.
      if(row.get("promotion_hdr_id") != null && !row.get("promotion_hdr_id").trim().isEmpty() && !row.get("promotion_hdr_id").equalsIgnoreCase("null") && !row.get("promotion_hdr_id").equalsIgnoreCase("0") ){
        wrapper.setIsPromo(true);
        wrapper.setLineType("P");
        wrapper.setPromo_uuid(row.get("promo_uuid"));
        wrapper.setPromo_hdr_id(row.get("promotion_hdr_id"));
        convertView.setBackgroundColor(Color.parseColor("#FFFFEBCD"));
      }


      // Numbers rows from 1: position 0 with code "A12" shows "1) A12".
      wrapper.getTxtItemCode().setText((position + 1) + ") " + row.get("PRODUCT_CODE"));
      setText(wrapper.getTxtItemDesc(), row.get("PRODUCT_DESC"));
      setText(wrapper.getTxtItemDesc2(), row.get("PRODUCT_DESC_1"));
      setText(wrapper.getTxtItemDesc3(), null);
      wrapper.getTxtQuantity().setText(ctx.getString(R.string.Qty) + " : "+ row.get("qty") + " "+ row.get("UOM_CODE"));
      // net_amt and price are parsed as doubles, so each row needs numeric values there.
      wrapper.getTxtNettAmount().setText(ctx.getString(R.string.Nett_Amt) + " : "+ MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.convertPriceFormat(Double.parseDouble(row.get("net_amt"))));
      wrapper.getTxtUnitPrice().setText(ctx.getString(R.string.Sell_Price) + " : "+ MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.convertPriceFormat(Double.parseDouble(row.get("price"))));
      wrapper.getBtnDelete().setVisibility(View.GONE);

      if(!hideItemImg){
        String itemID = row.get("item_id");
        wrapper.getImageView().setImageResource(R.drawable.loading);
        wrapper.getImageView().setScaleType(ImageView.ScaleType.CENTER);
        wrapper.getImageView().setBackgroundColor(Color.TRANSPARENT);
        // The loading drawable is an animation that plays until the lazy-load task sets the real
        // image.
        AnimationDrawable anim = (AnimationDrawable) wrapper.getImageView().getDrawable();
        anim.start();

        ThreadUtil.execute(wrapper.getLazyLoadImage(), ctx, wrapper.getImageView(), itemID);
        wrapper.getImageView().setVisibility(View.VISIBLE);
      }

      return convertView;
    }

    /**
     * Hides the view for a null or blank value so empty description lines take no space.
     */
    private void setText(TextView txtView, String value){
      if( value == null || value.trim().isEmpty() ){
        txtView.setVisibility(View.GONE);
      } else {
        txtView.setText( value );
        txtView.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Cancels only tasks that have not finished; passing true lets a running task be interrupted.
     */
    private void cancelTask(AsyncTask task){
      if(task != null && task.getStatus() != AsyncTask.Status.FINISHED){
        task.cancel(true);
      }
    }

  }
}
