/*
 * Lists the promotions for the selected customer and division inside a tab host, with the type set
 * taken from the "Type" intent extra. Both onResume and the load-more footer run loadData on a
 * plain background thread. loadData refreshes the shared loadedPromotionData field through
 * loadPromoHeaders, copies those rows and posts the list update to the UI thread. The adapter
 * keeps a full list and a filtered list, filters rows on their promotion code, and draws each
 * promotion row with theme-dependent colours, validity dates and a lazily loaded image.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.promotion.PromoCriteria;
import com.ixronex.ssp.promotion.PromoDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThemeType;
import com.ixronex.ssp.widgets.LazyLoadPromoImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CallCardDisplayPromoListView extends BaseListView {

    private static String LINETYPE = "LineType";
    private CallCardProdListAdapter callCardProListAdapter;
    public final String TAG = this.toString();
    /**
     * Footer with two children: index 0 is the load-more button and index 1 is the progress view.
     * showNext and showPrevious switch between them around a load.
     */
    private ViewSwitcher switcher;
    /**
     * numRecords is the row count loadData compares against to decide whether to show the
     * load-more footer. Each button press adds numRecordsStep before reloading.
     */
    int numRecordsStep = 10;
    int numRecords = Integer.MAX_VALUE;

    /**
     * Written by loadPromoHeaders on the loading thread and read right after by loadData on that
     * same thread.
     */
    Vector<?> loadedPromotionData;
    /**
     * Comes from the "Type" extra and stays empty when the extra is absent. Only "d", in any case,
     * narrows the query to that one type.
     */
    private String type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.call_card_preview_view);
        createSwitcher();

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String _type = extras.getString("Type");
            if (_type != null)
                type = _type;
        }

        // getParent must be the activity holding the tab host, or this line throws. Tab index 2 is
        // enabled each time this screen is created.
        TabHost tabHost = (TabHost) (this.getParent().findViewById(android.R.id.tabhost));
        TabWidget tabWidget = tabHost.getTabWidget();
        View view = tabWidget.getChildTabViewAt(2);
        view.setEnabled(true);

    }

    @Override
    public void onResume() {
        super.onResume();

        Thread thread = new Thread() {
            @Override
            public void run() {
                // filter is true, so the promotions are copied into the list. loadMore is false,
                // so a new adapter is built and the full-screen progress bar is used.
                loadData(false, numRecords, true);
            }
        };
        thread.start();

    }

    private void createSwitcher() {
        switcher = new ViewSwitcher(this);
        Button loadMoreButton = (Button) View.inflate(this, R.layout.list_footer_subview, null);
        loadMoreButton.setText(getString(R.string.load_more_product));
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the progress child before the reload. loadData calls showPrevious on the
                // UI thread once the new rows are bound.
                switcher.showNext();
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // The field is raised on the worker thread, and its new value is passed to
                        // loadData as the footer threshold.
                        numRecords += numRecordsStep;
                        loadData(true, numRecords, true);
                    }
                };
                thread.start();
            }
        });
        View v = View.inflate(this, R.layout.list_footer_progress_subview, null);
        switcher.addView(loadMoreButton);
        switcher.addView(v);
    }

    @Override
    public void onBackPressed() {
        // disable back button
    }

    /**
     * Returns the rows whose ProductCode or ProductDesc contains keyWords, ignoring case, in their
     * original order. For example, "ab" matches code "XAB1", and an empty keyWords matches every
     * row. Each row needs both keys, because a missing one makes toLowerCase throw
     * NullPointerException.
     */
    private Vector<HashMap<String, String>> filterBySearchKey(Vector<HashMap<String, String>> dataSource, String keyWords) {

        Vector<HashMap<String, String>> filterList = new Vector<HashMap<String, String>>();

        for (int i = 0; i < dataSource.size(); i++) {

            HashMap<String, String> data = dataSource.get(i);

            boolean found = false;

            // Check product code
            if (data.get("ProductCode").toLowerCase().contains(keyWords.toLowerCase()))
                found = true;

            if (data.get("ProductDesc").toLowerCase().contains(keyWords.toLowerCase()))
                found = true;

            if (found) {
                filterList.add(data);
            }
        }

        return filterList;

    }

    private void loadData(final boolean loadMore, final int numRecords, final boolean filter) {
        // Only the first load shows the full-screen progress bar. A load-more shows the footer's
        // progress view instead.
        if (!loadMore) {
            MyApplication.showProgressBar(this, findViewById(R.id.loading));
        }

        final Vector<HashMap<String, String>> loadedData = new Vector<HashMap<String, String>>();

        // Refreshes loadedPromotionData. With filter false, those rows are not copied and the list
        // is bound to an empty Vector.
        loadPromoHeaders();

        if (filter) {
            if (loadedPromotionData != null) {
                // Reverse walk with insert at index 0 keeps the query order. Each promotion is
                // copied into a HashMap, the row type the list reads. Setting LineType is what
                // makes getView fill a row as a promotion.
                for (int i = loadedPromotionData.size() - 1; i >= 0; i--) {
                    HashMap<String, String> loadedProm = new HashMap<String, String>((Map<String, String>) loadedPromotionData.get(i));
                    loadedProm.put("promotion_hdr_id", loadedProm.get("id"));
                    loadedProm.put(LINETYPE, "Promo");
                    loadedData.add(0, loadedProm);

                }
            }
        }

        // findViewById runs here on the calling worker thread. Only the list changes below are
        // posted to the UI thread.
        final ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setTextFilterEnabled(true);

        runOnUiThread(new Thread() {
            @Override
            public void run() {
                // Removing first keeps at most one footer. It is added back only when the load
                // returned at least numRecords rows. For example, with numRecords 20, a result of
                // 20 or more rows keeps the load-more button.
                listView.removeFooterView(switcher);
                if (loadedData.size() >= numRecords) {
                    listView.addFooterView(switcher);
                }

                if (!loadMore) {
                    callCardProListAdapter = new CallCardProdListAdapter(CallCardDisplayPromoListView.this, loadedData, type);
                    setListAdapter(callCardProListAdapter);
                    MyApplication.closeProgressBar(CallCardDisplayPromoListView.this, findViewById(R.id.loading));
                } else {
                    // setNewSource replaces both the shown list and the full list, dropping any
                    // filtered view. The current filter text is therefore applied again below so
                    // that it filters the new rows.
                    callCardProListAdapter.setNewSource(loadedData);
                    // Switches the footer from the progress view back to the load-more button.
                    switcher.showPrevious();
                    callCardProListAdapter.notifyDataSetChanged();

                    if (listView.hasTextFilter()) {
                        listView.setFilterText(listView.getTextFilter().toString());
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void loadPromoHeaders() {
        PromoDb promoDao = SFADatabase.getDao(PromoDb.class);
        String customerId = MyApplication.SELECTED_CUSTOMER_ID;
        String divisionId = MyApplication.SELECTED_DIVISION;
        Map pg = promoDao.loadPriceGroupByCustId(this, customerId, divisionId);
        String price_group_id = "";

        if (pg != null)
            price_group_id = (String) pg.get("price_group_id");


        // No null check follows, so loadCustById must return a map for the selected customer.
        HashMap<String, String> customer = promoDao.loadCustById(this, MyApplication.SELECTED_CUSTOMER_ID);
        String channel = "";
        // A missing or empty channel, category or category 1 falls back to "-1".
        if (customer.get("userfield_01") != null && !customer.get("userfield_01").isEmpty())
            channel = customer.get("userfield_01");
        else
            channel = "-1";

        String category = "";
        if (customer.get("category_id") != null && !customer.get("category_id").isEmpty())
            category = customer.get("category_id");
        else
            category = "-1";

        String category1 = "";
        if (customer.get("category_01_id") != null && !customer.get("category_01_id").isEmpty())
            category1 = customer.get("category_01_id");
        else
            category1 = "-1";

        PromoCriteria crit = new PromoCriteria();
        crit.setKeyword("");
        crit.setDivisionId(divisionId);
        crit.setCustomerId(customerId);
        crit.setCategoryId(category);
        crit.setCategory1Id(category1);
        crit.setChannel(channel);

        // Type "d", in any case, asks for only "d" promotions. Any other type, including the empty
        // default, asks for every type except "d" and "m".
        if ("d".equalsIgnoreCase(type)) {
            crit.addType(type);
        } else {
            crit.addExcludeType("d");
            crit.addExcludeType("m");
        }

        // new Vector copies the result, so later changes to loadedPromotionData do not touch the
        // list that findPromotions returned.
        loadedPromotionData = new Vector<>(promoDao.findPromotions(crit));
    }

    /**
     * Caches a row's child views in the convertView tag so recycled rows skip findViewById.
     * lineType starts as "N", and getView sets it to "P" for promotion rows.
     */
    static class ViewHolder {
        TextView txtItemCode = null;
        TextView txtItemDesc = null;
        TextView txtItemDesc2 = null;
        TextView txtUnitPrice = null;
        TextView txtBalanceQuantity = null;
        TextView txtShelfQuantity = null;
        TextView txtOrderQuantity = null;
        TextView txtNettAmount = null;

        TextView txtDisc1 = null;
        TextView txtDisc2 = null;
        TextView txtDisc3 = null;
        TextView txtDisc4 = null;
        TextView txtDiscAmt = null;
        String lineType = "N";
        ImageView promoImage = null;
        LazyLoadPromoImage lzPromoImage = null;

        /**
         * Creates a loader on first use, so getView can always call cancel on a recycled row's
         * holder, even before any image was requested.
         */
        public LazyLoadPromoImage getLzPromoImage() {
            if (lzPromoImage == null)
                lzPromoImage = new LazyLoadPromoImage();
            return lzPromoImage;
        }

        public void setLzPromoImage(LazyLoadPromoImage lzPromoImage) {
            this.lzPromoImage = lzPromoImage;
        }
    }

    private class CallCardProdListAdapter extends BaseAdapter implements Filterable {
        /**
         * mDataList is what the list shows and may be a filtered subset. mOriDataList is the full
         * source that the filter searches. Both point to the same Vector until a filter publishes
         * results.
         */
        Vector<?> mDataList = null;
        Vector<?> mOriDataList = null;

        private Context ctx = null;

        private Filter mFilter = null;
        /**
         * Guards the replacement of mDataList and the reads inside performFiltering, which Filter
         * runs on its own worker thread.
         */
        private final Object mLock = new Object();
        /**
         * Holds the holder of the row bound last. Because it is an adapter field, each getView
         * call reassigns it before use.
         */
        ViewHolder holder;
        private String type;

        public CallCardProdListAdapter(Context c, Vector<?> dataList, String type) {
            mDataList = dataList;
            mOriDataList = dataList;

            ctx = c;
            this.type = type;
        }

        /**
         * Used for a load-more. Both lists are replaced, so any earlier filtered result is
         * discarded until the filter runs again.
         */
        public void setNewSource(Vector<?> dataList) {
            mDataList = dataList;
            mOriDataList = dataList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row map, so getItem(3) yields 3.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * <p>Returns a filter that can be used to constrain data with a filtering
         * pattern.</p>
         * <p/>
         * <p>This method is usually implemented by {@link android.widget.Adapter}
         * classes.</p>
         *
         * @return a filter used to constrain data
         */
        @Override
        public Filter getFilter() {
            // A single ProductFilter is created lazily and returned on every later call.
            if (mFilter == null) {
                mFilter = new ProductFilter();
            }
            return mFilter;
        }

        private class ProductFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {

                FilterResults results = new FilterResults();

                // A null shown list is replaced by an empty Vector, under mLock, before filtering.
                if (mDataList == null) {
                    synchronized (mLock) {
                        mDataList = new Vector<HashMap<String, String>>();
                    }
                }

                String prefixString = null;
                Vector matchValues = null;
                int count = 0;

                // A null or empty prefix restores the full source list with its full count.
                if (prefix == null || prefix.length() == 0) {
                    synchronized (mLock) {
                        matchValues = mOriDataList;
                        results.values = matchValues;
                        results.count = matchValues.size();
                    }
                } else {
                    prefixString = prefix.toString().toLowerCase();
                    Vector values = mOriDataList;
                    count = values.size();

                    // The list is presized to the source size, the most rows a match can return.
                    matchValues = new Vector(count);


                    for (int i = 0; i < count; i++) {
                        // Each row must hold a "code" entry, because a missing one throws
                        // NullPointerException on the next line.
                        HashMap<String, String> dataMap = (HashMap<String, String>) values.get(i);
                        // Matches when the lowercased code, or any space-separated word of
                        // it, starts with the prefix. For example, "cd" matches "ab cd".
                        String value = dataMap.get("code").toString().toLowerCase();
                        if (value.startsWith(prefixString)) {
                            matchValues.add(dataMap);
                        } else {
                            // match the prefix against each word of the code
                            String[] words = value.split(" ");
                            for (String word : words) {
                                if (word.startsWith(prefixString)) {
                                    matchValues.add(dataMap);
                                    // The break stops at the first matching word, so a row is
                                    // added at most once.
                                    break;
                                }
                            }
                        }


                    }


                    results.values = matchValues;
                    results.count = matchValues.size();
                }

                return results;
            }

            /**
             * <p>Invoked in the UI thread to publish the filtering results in the
             * user interface.</p>
             *
             * @param constraint the constraint used to filter the data
             * @param results    the results of the filtering operation
             * @see #performFiltering(CharSequence)
             */
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The shown list becomes the result. For an empty prefix, that result is the full
                // source Vector itself.
                mDataList = (Vector<HashMap<String, String>>) results.values;

                // With no matches, the list is invalidated rather than just refreshed.
                if (results.count > 0) {
                    CallCardProdListAdapter.this.notifyDataSetChanged();
                } else {
                    CallCardProdListAdapter.this.notifyDataSetInvalidated();
                }

            }
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates the layout and caches its views. A recycled row reuses its holder
            // and calls cancel(true) on the image loader it last started before being bound to
            // another item.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.callcard_preview_promo_image_subview, parent, false);

                holder = new ViewHolder();

                holder.txtItemCode = (TextView) convertView.findViewById(R.id.txtItemCode);
                holder.txtItemDesc = (TextView) convertView.findViewById(R.id.txtItemDesc);
                holder.txtItemDesc2 = (TextView) convertView.findViewById(R.id.txtItemDesc2);
                holder.txtUnitPrice = (TextView) convertView.findViewById(R.id.txtUnitPrice);
                holder.txtBalanceQuantity = (TextView) convertView.findViewById(R.id.txtBalanceQuantity);
                holder.txtShelfQuantity = (TextView) convertView.findViewById(R.id.txtShelfQuantity);
                holder.txtOrderQuantity = (TextView) convertView.findViewById(R.id.txtOrderQuantity);
                holder.txtNettAmount = (TextView) convertView.findViewById(R.id.txtNettAmount);

                holder.txtDisc1 = (TextView) convertView.findViewById(R.id.txtDisc1);
                holder.txtDisc2 = (TextView) convertView.findViewById(R.id.txtDisc2);
                holder.txtDisc3 = (TextView) convertView.findViewById(R.id.txtDisc3);
                holder.txtDisc4 = (TextView) convertView.findViewById(R.id.txtDisc4);
                holder.txtDiscAmt = (TextView) convertView.findViewById(R.id.txtDiscAmt);

                holder.promoImage = (ImageView) convertView.findViewById(R.id.promo_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.getLzPromoImage().cancel(true);
            }

            HashMap<String, String> dataMap = (HashMap<String, String>) mDataList.get(position);
            // Every field except the unit price is hidden on each bind, because a recycled view
            // may keep the visibility set for an earlier item.
            holder.txtUnitPrice.setVisibility(View.VISIBLE);
            holder.txtBalanceQuantity.setVisibility(View.GONE);
            holder.txtOrderQuantity.setVisibility(View.GONE);
            holder.txtNettAmount.setVisibility(View.GONE);
            holder.txtShelfQuantity.setVisibility(View.GONE);
            holder.txtDisc1.setVisibility(View.GONE);
            holder.txtDisc2.setVisibility(View.GONE);
            holder.txtDisc3.setVisibility(View.GONE);
            holder.txtDisc4.setVisibility(View.GONE);
            holder.txtDiscAmt.setVisibility(View.GONE);

            // Rows carrying LineType are drawn as promotions. The background depends on whether
            // the row's Type is "d" and on the current theme, which gives four possible colours.
            if ((String) dataMap.get(LINETYPE) != null) {
                convertView.setBackgroundColor(Color.rgb(0xFF, 0xEB, 0xCD));
                holder.lineType = "P";

                if (!"d".equals(dataMap.get("Type"))) {
                    if (themeType == ThemeType.Light) {
                        convertView.setBackgroundColor(Color.rgb(0xFF, 0xEB, 0xCD));
                    } else {
                        convertView.setBackgroundColor(Color.rgb(0x43, 0x4d, 0x03));
                    }
                } else if ("d".equals(dataMap.get("Type"))) {

                    if (themeType == ThemeType.Light) {
                        convertView.setBackgroundColor(Color.rgb(0xFF, 0xCC, 0xCC));
                    } else {
                        convertView.setBackgroundColor(Color.rgb(0x5C, 0x00, 0x00));
                    }

                }


                // Rows are numbered from 1, so position 0 shows "1) " followed by the code.
                holder.txtItemCode.setText(String.valueOf(position + 1) + ") " + dataMap.get("code"));
                holder.txtItemDesc.setText((String) dataMap.get("description"));

                // The adapter's type, not the row's, chooses the layout. Any type other than "m"
                // shows the validity period and loads an image, while "m" uses other description
                // keys and hides the unit price field.
                if (!"m".equals(type)) {
                    holder.txtItemDesc2.setText((dataMap.get("description_01") + " " + dataMap.get("description_02")));
                    SimpleDateFormat sdf_from = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
                    SimpleDateFormat sdf_to = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);

                    String priceStr = "";
                    try {
                        // valid_from and valid_to are parsed with the save format and shown in the
                        // display format. If either one fails to parse, priceStr stays empty and
                        // the field is cleared.
                        Date priceUntil = sdf_from.parse(dataMap.get("valid_from"));
                        Date toWhenFormat = sdf_from.parse(dataMap.get("valid_to"));
                        priceStr = convertView.getContext().getString(R.string.Valid_From) + " " + sdf_to.format(priceUntil.getTime()) + " " + convertView.getContext().getString(R.string.To) + " " + sdf_to.format(toWhenFormat.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    holder.txtUnitPrice.setText(priceStr);

                    // The cast below needs R.drawable.loading to be an AnimationDrawable. A fresh
                    // loader then fetches the image for this promotion id. Keeping it in the
                    // holder lets the next recycle of this row cancel it.
                    holder.promoImage.setImageResource(R.drawable.loading);
                    holder.promoImage.setScaleType(ImageView.ScaleType.CENTER);
                    AnimationDrawable loadingAnimation = (AnimationDrawable) holder.promoImage.getDrawable();
                    loadingAnimation.start();

                    holder.setLzPromoImage(new LazyLoadPromoImage());

                    holder.getLzPromoImage().execute(CallCardDisplayPromoListView.this, holder.promoImage, dataMap.get("id"));
                } else {
                    // Reads description1 and description2, unlike the description_01 and
                    // description_02 keys used for other types.
                    holder.txtItemDesc2.setText((dataMap.get("description1") + " " + dataMap.get("description2")));
                    holder.txtUnitPrice.setVisibility(View.GONE);
                }

            }

            return convertView;
        }
    }

}
