/*
 * Loads every picture of a promotion header in the background and shows the first one in an
 * ImageView through Glide, with a tap opening the whole set in a gallery. doInBackground turns
 * each non-empty picture string into bytes wrapped in an ImageObject. onPostExecute hides the view
 * when the list is null or empty.
 */
package com.ixronex.ssp.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.listener.OpenImageGalleryOnClickListener;
import com.ixronex.ssp.object.ImageObject;
import com.ixronex.ssp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class LazyLoadPromoImage extends AsyncTask<Object, Void, List<ImageObject>> {
    private Context ctx;
    private ImageView imv;
    private String promoHdrId;

    protected List<ImageObject> doInBackground(Object... args) {
        List<ImageObject> images = null;

        ctx = (Context) args[0];
        imv = (ImageView) args[1];
        // Unlike the other loaders, the key comes directly from args[2], not from the view's tag.
        promoHdrId = (String) args[2];

        // Uses the DAO obtained from SFADatabase rather than constructing an SspDb.
        Vector<HashMap<String, Object>> pictures = SFADatabase.getDao(SspDb.class).getPromoImage(ctx, promoHdrId);

        if (pictures != null) {
            images = new ArrayList<>();
            for (HashMap<String, Object> picture : pictures) {
                String str_picture = (String) picture.get("picture");
                if (!str_picture.isEmpty() || !str_picture.equals("")) {
                    byte[] picb = Util.toByteArray(str_picture);
                    images.add(new ImageObject(picb));
                }
            }
        }
        return images;
    }

    @Override
    protected void onPostExecute(List<ImageObject> result) {
        if (result != null && imv != null && !result.isEmpty()) {
            // Glide shows only the first image, while the click listener receives the full list.
            Glide.with(ctx).
                    load(result.get(0).getImage()).
                    crossFade().
                    fitCenter().
                    into(imv);

            imv.setScaleType(ScaleType.FIT_CENTER);
            imv.setOnClickListener(new OpenImageGalleryOnClickListener(ctx, result));
            imv.setVisibility(View.VISIBLE);

        } else {
            // GONE removes the view from layout, so no empty slot is left where the image would
            // be.
            imv.setVisibility(View.GONE);
        }
    }
}
