/*
 * Shows promotions as rows with code, descriptions, validity dates and an image, and filters them
 * by keyword. Each row is drawn in two phases: initLoad reuses or inflates the view and its
 * ViewHolder and fills the text through updateUI, then postLoad starts the image load through
 * lazyLoad. The shown rows live in mList, which getCount, getItem and the binding read, while the
 * filter always searches oList. The type passed at construction picks which description keys are
 * read and whether dates and a loading image appear.
 */
package com.ixronex.ssp.callcard.promo;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevia.frameworkui.recyclerview.simple.SimplePostDataFilter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallcardPromoImgSubviewBinding;
import com.ixronex.ssp.adapter.LazyLoadScrollAdapter;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.widgets.LazyLoadPromoImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CallCardPromotionsAdapter extends LazyLoadScrollAdapter implements Filterable {
    private static final String TAG = CallCardPromotionsAdapter.class.getSimpleName();

    /**
     * Key whose presence marks a row to be filled; updateUI leaves rows without it untouched.
     */
    private static String LINETYPE = "LineType";

    private Context ctx;
    private List<Map<String, String>> mList;
    /**
     * Full source that every filter pass searches, so narrowing the keyword and then widening it
     * brings rows back.
     */
    private List<Map<String, String>> oList;
    private String type;
    private SimpleDateFormat sdf;
    private SimpleDateFormat displaysdf;
    private SimplePostDataFilter<Map<String, String>> postDataFilter;

    public CallCardPromotionsAdapter(Context ctx, String type, SimplePostDataFilter postDataFilter) {
        this(ctx, new ArrayList<Map<String, String>>(), type, postDataFilter);
    }

    public CallCardPromotionsAdapter(Context ctx, List<Map<String, String>> data, String type) {
        this(ctx, data, type, null);
    }

    public CallCardPromotionsAdapter(Context ctx, List<Map<String, String>> data, String type, SimplePostDataFilter postDataFilter) {
        this.ctx = ctx;
        this.type = type;
        this.postDataFilter = postDataFilter;

        setNewSource(data);

        this.sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        this.displaysdf = new SimpleDateFormat(MyApplication.UI_DATE_FORMAT);
    }

    /**
     * Both references point at the same list, so any earlier filter result is dropped and all rows
     * show again.
     */
    public void setNewSource(List<Map<String,String>> newSource) {
        mList = newSource;
        oList = newSource;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is only the position, so it changes when filtering removes rows.
        return i;
    }
    @Override
    public View initLoad(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available; the new view carries its holder
        // as the tag, which initLoad and postLoad both read back.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            CallcardPromoImgSubviewBinding binding = DataBindingUtil.inflate(inflater, R.layout.callcard_promo_img_subview, parent, false);
            ViewHolder holder = new ViewHolder(binding);
            convertView = binding.getRoot();
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.updateUI(position);

        return convertView;
    }

    protected void setText(TextView tv, String text) {
        setText(tv, text, text);
    }

    /**
     * The view is shown only when compareTo has non-whitespace text; null or blank hides it, so
     * the two-argument form hides a TextView whose own text is blank.
     */
    protected void setText(TextView tv, String text, String compareTo) {
        setText(tv, text, (compareTo != null && !compareTo.trim().isEmpty()));
    }

    protected void setText(TextView tv, String text, boolean show) {
        if (show) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void postLoad(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.lazyLoad(position);
    }

    public class ViewHolder {
        protected CallcardPromoImgSubviewBinding binding;

        protected LazyLoadPromoImage lzPromoImage;

        public ViewHolder(CallcardPromoImgSubviewBinding binding){
            this.binding = binding;
        }

        public void updateUI(int position) {
            Map<String, String> item = (Map<String, String>) getItem(position);

            // Cancels the image task left over from this holder's last row, so a recycled view
            // does not keep loading the previous row's image.
            if (lzPromoImage != null)
                lzPromoImage.cancel(true);

            if (item.get(LINETYPE) != null) {
                if ("d".equalsIgnoreCase(item.get("Type"))) {
                }

                binding.txtItemCode.setText((position + 1) + ") " + item.get("code"));
                binding.txtItemDesc.setText(item.get("description"));

                // Any type other than "m" (case ignored) reads description_01/02 and shows
                // validity dates plus an animated loading image; "m" reads description1/2 and
                // hides both date views.
                if (!"m".equalsIgnoreCase(type)) {
                    // A missing key counts as empty text, so the line is hidden when both are
                    // absent.
                    String desc2 = (item.get("description_01") != null ? item.get("description_01") : "") + " " + (item.get("description_02") != null ? item.get("description_02") : "");
                    setText(binding.txtItemDesc2, desc2, !desc2.trim().isEmpty());

                    String dateFrom = "";
                    String dateTo = "";
                    String validDate = "";

                    // If either date cannot be parsed or formatted, the exception is logged and
                    // validDate stays empty, while the date icon is still shown.
                    try {
                        Date dtFr = sdf.parse(item.get("valid_from"));
                        Date dtTo = sdf.parse(item.get("valid_to"));
                        dateFrom = displaysdf.format(dtFr.getTime());
                        dateTo = displaysdf.format(dtTo.getTime());

                        // Two spaces sit on each side of the localized "To" text between the two
                        // formatted dates.
                        validDate = dateFrom + "  " + ctx.getString(R.string.To) + "  " + dateTo;
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }

                    binding.imgValidDate.setVisibility(View.VISIBLE);
                    binding.txtValidDate.setText(validDate);
                    binding.promoImage.setImageResource(com.rallevia.barcode.R.drawable.loading);
                    binding.promoImage.setScaleType(ImageView.ScaleType.CENTER);

                    ((AnimationDrawable)binding.promoImage.getDrawable()).start();
                } else {
                    String desc2 = (item.get("description1") != null ? item.get("description1") : "") + " " + (item.get("description2") != null ? item.get("description2") : "");
                    setText(binding.txtItemDesc2, desc2, !desc2.trim().isEmpty());

                    binding.imgValidDate.setVisibility(View.GONE);
                    binding.txtValidDate.setVisibility(View.GONE);
                }
            }
        }

        protected void lazyLoad(int position) {
            Map<String, String> item = (Map<String, String>) getItem(position);

            // The new task is kept in the holder so the next updateUI on this view can cancel it;
            // the row's id value selects the image.
            lzPromoImage = new LazyLoadPromoImage();
            lzPromoImage.execute(ctx, binding.promoImage, item.get("id"));
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraints) {
                // The whole keyword is matched as one substring; an empty keyword keeps every row,
                // because every string contains the empty string.
                final String keyword = constraints.toString();
                final List<Map<String, String>> want = new ArrayList<>();

                for (Map<String, String> data : oList) {
                    // A row matches when its code or its description contains the keyword,
                    // ignoring case; a missing value counts as empty text.
                    if (containsIgnoreCase(keyword, data.get("code")) || containsIgnoreCase(keyword, data.get("description"))) {
                        want.add(data);
                    }
                }

                final FilterResults filterResults = new FilterResults();
                filterResults.values = want;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraints, FilterResults results) {
                // Only mList changes here, so oList stays the full source; the listener gets the
                // filtered list before the view refreshes.
                mList = (List<Map<String, String>>) results.values;

                if (postDataFilter != null) {
                    postDataFilter.postFilter(mList);
                }

                notifyDataSetChanged();
            }
        };
    }

    /**
     * Argument order matters: the result says whether want contains searchTerm, after both are
     * lowercased. For example, searchTerm "Ab" and want "xaby" give true.
     */
    protected boolean containsIgnoreCase(String searchTerm, String want) {
        searchTerm = (searchTerm != null) ? searchTerm.toLowerCase() : "";
        want = (want != null) ? want.toLowerCase() : "";

        return want.contains(searchTerm);
    }
}
