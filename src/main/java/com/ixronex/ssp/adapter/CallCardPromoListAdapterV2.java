/*
 * Adapter for a promotion list in which each row is a HashMap with string keys such as "code",
 * "description" and "valid_from". initLoad builds or recycles the row and fills its texts, and
 * postLoad starts a LazyLoadPromoImage task for the row's promotion id and image view. A recycled
 * row first cancels the task held by its holder. The type given at construction picks the text
 * form: "m" shows description1/description2 and hides the dates, while any other value shows
 * description_01/description_02, the validity range, a theme-dependent icon and a loading
 * animation. The context must be an Activity that also implements CallCardInterface.
 */
package com.ixronex.ssp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.intrface.CallCardInterface;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThemeType;
import com.ixronex.ssp.widgets.LazyLoadPromoImage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

public class CallCardPromoListAdapterV2 extends LazyLoadScrollAdapter {
    /**
     * The constructor and setNewSource assign mOriDataList the same vector as mDataList.
     */
    Vector<?> mDataList;
    Vector<?> mOriDataList;
    private Context ctx = null;
    private final Object mLock = new Object();
    /**
     * Shared field overwritten on each initLoad; postLoad reads the holder from the view tag
     * instead.
     */
    ViewHolder holder;
    /**
     * Key whose presence marks a row to render. Rows whose map lacks it get only their promo id
     * and type stored, and their texts are left as they were.
     */
    private static String LINETYPE ="LineType";

    private String type;

    public static class ViewHolder
    {
        String promoHdrId = "";
        String promoType = "";
        public String strType = "";
        TextView txtItemCode		= null;
        TextView txtItemDesc		= null;
        TextView txtItemDesc2		= null;
        TextView txtValidDate		= null;
        ImageView imgValidDate	    = null;
        String lineType  ="N";
        ImageView promoImage        = null;
        LazyLoadPromoImage lzPromoImage = null;

        public ViewHolder(){}

        public LazyLoadPromoImage getLzPromoImage () {
            // Created on first use so that cancelling on recycle always has an object, even before
            // postLoad set one.
            if (lzPromoImage == null) lzPromoImage = new LazyLoadPromoImage();
            return lzPromoImage;
        }

        public void setLzPromoImage (LazyLoadPromoImage lzPromoImage) {
            this.lzPromoImage = lzPromoImage;
        }

        public String getPromoHdrId() {
            return promoHdrId;
        }

        void setPromoHdrId(String promoHdrId) {
            this.promoHdrId = promoHdrId;
        }

        public String getPromoType() {
            return promoType;
        }

        void setPromoType(String promoType) {
            this.promoType = promoType;
        }
    }


    /**
     * The vector is held by reference, not copied.
     */
    public CallCardPromoListAdapterV2(Context context, Vector<?> objects, String type) {
        mDataList = objects;
        mOriDataList = mDataList;
        ctx = context;

        this.type=type;
    }

    public void setNewSource(Vector<?> objects) {
        mDataList = objects;
        mOriDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the row's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View initLoad(int position, View v, ViewGroup parent) {
        // Each element must be a HashMap<String, Object>, or this cast fails.
        HashMap<String, Object>oMaster = (HashMap<String, Object>) mDataList.get(position);
        if (v == null) {
            LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
            v = inflater.inflate(R.layout.callcard_preview_promo_image_subview_v2, parent, false);
            holder = new ViewHolder();
            holder.txtItemCode	= (TextView)v.findViewById(R.id.txtItemCode);
            holder.txtItemDesc	= (TextView)v.findViewById(R.id.txtItemDesc);
            holder.txtItemDesc2	= (TextView)v.findViewById(R.id.txtItemDesc2);
            holder.txtValidDate = (TextView)v.findViewById(R.id.txtValidDate);
            holder.imgValidDate = (ImageView)v.findViewById(R.id.imgValidDate);
            holder.promoImage = (ImageView)v.findViewById(R.id.promo_image);
            v.setTag(holder);
        } else {
            holder =(ViewHolder) v.getTag();
            // Cancels the image task started for the row's previous position before the row is
            // reused.
            holder.getLzPromoImage().cancel(true);
        }

        holder.setPromoHdrId((String) oMaster.get("id"));
        holder.setPromoType((String) oMaster.get("promotion_type"));

        if (oMaster.get(LINETYPE) != null) {
            // Marks the holder as a rendered promotion line.
            holder.lineType ="P";

            if(oMaster.get("Type")=="d")
                oMaster.get("Type") ;

            // Numbers rows from 1; position 0 with code A1 shows "1) A1".
            holder.txtItemCode.setText(String.valueOf(position+1) + ") " + (String) oMaster.get("code"));
            holder.txtItemDesc.setText((String) oMaster.get("description"));

            holder.strType = type;
            if (!"m".equals(type)) {

                // Null parts become empty strings, so A plus null gives "A " and is shown, while
                // null plus null gives " ", which trims to empty and hides the line.
                String desc2 = (oMaster.get("description_01") != null ? (String) oMaster.get("description_01") : "") + " " + (oMaster.get("description_02") != null ? (String) oMaster.get("description_02") : "");
                if (desc2.trim().isEmpty()) {
                    holder.txtItemDesc2.setVisibility(View.GONE);
                }else {
                    holder.txtItemDesc2.setVisibility(View.VISIBLE);
                    holder.txtItemDesc2.setText(desc2);
                }

                // Dates are parsed with the save format and shown in the UI format, joined by the
                // To string with two spaces on each side.
                SimpleDateFormat formatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
                SimpleDateFormat showingDate = new SimpleDateFormat(MyApplication.UI_DATE_FORMAT, Locale.US);
                String showingDateString = "";
                Date formatFromDate, formatToDate;
                try {
                    formatFromDate = formatter.parse((String) oMaster.get("valid_from"));
                    formatToDate = formatter.parse((String) oMaster.get("valid_to"));

                    showingDateString = showingDate.format(formatFromDate.getTime()) + "  " + v.getContext().getString(R.string.To) + "  " + showingDate.format(formatToDate.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Throws ClassCastException unless ctx implements CallCardInterface.
                ThemeType themeType = ((CallCardInterface) ctx).getThemeType();
                if (themeType == ThemeType.Light) {
                    holder.imgValidDate.setImageResource(R.drawable.date_32);
                }else {
                    holder.imgValidDate.setImageResource(R.drawable.date_white_32);
                }

                // Needed because the "m" branch hides this icon, and the row may be recycled from
                // such a row.
                holder.imgValidDate.setVisibility(View.VISIBLE);
                holder.txtValidDate.setText(showingDateString);
                // The placeholder must be an AnimationDrawable for the cast and start on the next
                // line.
                holder.promoImage.setImageResource(R.drawable.loading);
                holder.promoImage.setScaleType(ImageView.ScaleType.CENTER);
                ((AnimationDrawable)holder.promoImage.getDrawable()).start();
            }else {
                String desc2 = (oMaster.get("description1") != null ? (String) oMaster.get("description1") : "") + " " + (oMaster.get("description2") != null ? (String) oMaster.get("description2") : "");
                if(desc2.trim().isEmpty()) {
                    holder.txtItemDesc2.setVisibility(View.GONE);
                    // The text is cleared as well as hidden.
                    holder.txtItemDesc2.setText("");
                }else {
                    holder.txtItemDesc2.setVisibility(View.VISIBLE);
                    holder.txtItemDesc2.setText(desc2);
                }
                holder.imgValidDate.setVisibility(View.GONE);
                holder.txtValidDate.setVisibility(View.GONE);
            }
        }



        return v;
    }


    @Override
    protected void postLoad(int position, View v, ViewGroup parent) {
        // Works from the map and tag at this position, independent of the holder field left by
        // initLoad.
        HashMap<String, Object> oMaster  = (HashMap<String, Object>) mDataList.get(position);
        ViewHolder holder = (ViewHolder)v.getTag();
        // Replaces the holder's task with a fresh one, which the next recycle of this row cancels.
        holder.setLzPromoImage ((new LazyLoadPromoImage()));
        // The promotion id from the "id" key selects which image is loaded into promoImage.
        holder.getLzPromoImage().execute(ctx,holder.promoImage, oMaster.get("id"));
    }
}
