/*
 * Loads an item's stored thumbnail from SspDb in the background and displays it with Glide,
 * falling back to a drawable resource when no thumbnail exists. The constructors set the fallback
 * drawable, an optional click listener, and whether the fallback image keeps that listener.
 */
package com.ixronex.ssp.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.object.ImageObject;
import com.ixronex.ssp.util.Util;

import java.util.HashMap;

public class LazyLoadImage extends AsyncTask<Object, Void, ImageObject> {
	private Context ctx;
	private ImageView imv;
	private String imageId;
	private int notFoundImage;
	private OnClickListener onClickListener;
	/**
	 * Defaults to true, so the fallback image keeps the click listener unless the three-argument
	 * constructor passes false.
	 */
	private boolean noImageClickable = true;

	public LazyLoadImage() {
		super();
		this.notFoundImage = R.drawable.item_60;
	}
	
	public LazyLoadImage(int notFoundImage) {
		super();
		this.notFoundImage = notFoundImage;
	}

	public LazyLoadImage(int notFoundImage, OnClickListener onClickListener) {
		super();
		this.notFoundImage = notFoundImage;
		this.onClickListener = onClickListener;
	}

	public LazyLoadImage(int notFoundImage, OnClickListener onClickListener, boolean noImageClickable) {
		this.notFoundImage = notFoundImage;
		this.onClickListener = onClickListener;
		this.noImageClickable = noImageClickable;
	}

	@Override
	protected ImageObject doInBackground(Object... params) {
		this.ctx 			= (Context)params[0];
		this.imv 			= (ImageView)params[1];
		// ProductGridView passes no id: its image view is tagged with the product id instead.
		this.imageId 		= (String)(params.length > 2 ? params[2] : imv.getTag());
		
		SspDb sspDb 		= SFADatabase.getDao(SspDb.class);
		byte thumbnailBytes[];

		HashMap<String, Object> data = sspDb.getSingleItemThumbnailByItemId(this.ctx, imageId);
		
		// A missing row or a blank thumbnail string returns null, which selects the fallback
		// image.
		if (data != null) {
			String thumbnail = (String)data.get("thumbnail");
			if (thumbnail != null && !thumbnail.trim().isEmpty()) {
				thumbnailBytes = Util.toByteArray(thumbnail);

				return new ImageObject(null, thumbnailBytes);
			}
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(ImageObject result) {
		try {
			// Both a null image view and a missing thumbnail take the fallback branch; an
			// IllegalArgumentException thrown by these calls is caught and ignored, leaving the
			// view as it was.
			if (this.imv == null || result == null) {

				Glide.with(this.ctx).load(this.notFoundImage)
						.crossFade()
						.fitCenter()
						.into(this.imv);
				this.imv.setOnClickListener(noImageClickable ? this.onClickListener : null);

			} else {
				Glide.with(this.ctx).load(result.getThumbnail())
						.crossFade()
						.fitCenter()
						.into(this.imv);
				// A found thumbnail always receives the listener, even when noImageClickable is
				// false.
				this.imv.setOnClickListener(this.onClickListener);
			}
		}catch (IllegalArgumentException e){

		}


	}
}
