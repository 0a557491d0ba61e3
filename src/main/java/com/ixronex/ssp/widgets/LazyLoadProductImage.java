/*
 * Loads an item's thumbnail from the local database on a background thread and puts it into an
 * ImageButton, with a larger preview on tap. doInBackground reads the image id from the button's
 * tag, takes the first picture row, converts its stored string to bytes and decodes a Bitmap.
 * onPostExecute checks that the tag still matches, scales the bitmap and installs a click
 * listener, or shows a placeholder when nothing was decoded. The click handler reloads and decodes
 * the picture again on the UI thread for the preview dialog.
 */
package com.ixronex.ssp.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;

import java.util.HashMap;
import java.util.Vector;

public class LazyLoadProductImage extends AsyncTask<Object, Void, Bitmap> {
    private Context ctx;
    private ImageButton imv;
    private String imageId;

    protected Bitmap doInBackground(Object... args) {
        Bitmap bmp = null;

        ctx = (Context) args[0];
        imv = (ImageButton) args[1];
        // The tag doubles as the image key and is compared again in onPostExecute to detect that
        // the view now shows another item.
        imageId = imv.getTag().toString();

        SspDb db = new SspDb(ctx);
        Vector<HashMap<String, Object>> pictures = db.getItemImage(ctx, imageId);

        if (pictures != null) {
            // Only the first row is used; an empty picture string leaves bmp null, so
            // onPostExecute shows the placeholder.
            String str_picture = (String) pictures.get(0).get("picture");
            if (str_picture.isEmpty()||str_picture.equals("")) {
            } else {
                byte[] picb = Util.toByteArray(str_picture);
                bmp = BitmapFactory.decodeByteArray(picb, 0, picb.length);
            }
        }
        return bmp;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // skip if the view has been reused for another item while this image was loading,
        // so an older image does not replace a newer one
        if(!imv.getTag().toString().equals(imageId)){
            return;
        }

        if (result != null && imv != null) {
            Resources res = ctx.getResources();

            // Scaled to a fixed 150x150 without filtering, whatever the source aspect ratio.
            BitmapDrawable bmd = new BitmapDrawable(res, Bitmap.createScaledBitmap(result, 150, 150, false));
            imv.setImageDrawable(bmd);
            imv.setScaleType(ScaleType.FIT_CENTER);
            imv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the tapped view's tag at tap time, so the preview matches whatever item
                    // the button shows then.
                    displayBigPicture(ctx, v.getTag().toString());
                }
            });

        } else {
            imv.setImageResource(R.drawable.no_img_avail);
            imv.setScaleType(ScaleType.FIT_CENTER);
        }
    }

    /**
     * ctx must be an Activity, since it is cast to one to reach the window manager.
     */
    private void displayBigPicture(Context ctx, String itemId) {
        Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        SspDb db = new SspDb(ctx);
        Vector<HashMap<String, Object>> pictures = db.getItemImage(ctx, itemId);

        if (pictures != null) {
            String str_picture = (String) pictures.get(0).get("picture");
            if (str_picture.isEmpty()||str_picture.equals("")) {
            } else {
                byte[] picb = Util.toByteArray(str_picture);
                Bitmap img = BitmapFactory.decodeByteArray(picb, 0, picb.length);

                // Width leaves a 100 px margin and height follows the screen's aspect ratio, not
                // the image's; a 1080x1920 screen gives 980x1742.
                int scaledW = width - 100;
                int scaledH = (int) (scaledW * ((double) height / width));

                Resources res = ctx.getResources();
                BitmapDrawable bmd = new BitmapDrawable(res,
                        Bitmap.createScaledBitmap(img, scaledW, scaledH, false));

                Dialog previewDialog = new Dialog(ctx);
                previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                previewDialog.setContentView(R.layout.thumbnail);

                ImageView imageView = (ImageView) previewDialog.findViewById(R.id.imageview);
                Point pnt = new Point();
                // The watermark anchor is 200 px left of centre and 50 px above the bottom of the
                // scaled image; for 980x1742 that is (290, 1692).
                pnt.set((scaledW/2) - 200, scaledH - 50);
                imageView.setImageBitmap(MyApplication.mark(bmd.getBitmap(), "For Illustration Purpose", pnt, Color.LTGRAY, 1000, 40, true));

                // With the window background removed, only the dialog's layout content is drawn.
                previewDialog.getWindow().setBackgroundDrawable(null);
                previewDialog.show();
            }
        }
    }
}
