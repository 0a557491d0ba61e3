/*
 * Shows one bulletin: its subject, formatted creation date and HTML body in a web view, plus a
 * gallery of photo bitmaps. The bulletin ID read from the activity extras is passed to the view
 * model's load in bindViewModels, so it must be set before that runs. Two LiveData observers then
 * fill the text views and the gallery adapter. Tapping a photo opens a dialog with a screen-sized,
 * watermarked copy in a touch image view.
 */
package com.ixronex.ssp.bulletin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.MobileBulletinFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.TouchImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobileBulletinFragement extends SFAFragment {
	
	public static final String TAG = MobileBulletinFragement.class.getSimpleName();
	private String id;
	private MobileBulletinFragmentBinding mBinding;
	private ImageAdapter adapter;
	private MobileBulletinViewModel bulletinVM;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = MobileBulletinFragmentBinding.inflate(inflater, container, false);
		return mBinding.getRoot();
	}
	
	@Override
	protected void initProperties(Bundle savedInstanceState) {
		super.initProperties(savedInstanceState);
		
		Bundle bundle = getActivityExtras();
		// Without extras, id stays null and load receives null.
		if (bundle != null) {
			id = bundle.getString("id");
		}
	}
	
	protected void initUI() {
		super.initUI();
		
		// The loading indicator stays on until updateUI receives the bulletin; photo updates never
		// turn it off.
		showLoading(true);
		
		adapter = new ImageAdapter(getContext());
		mBinding.gallery.setAdapter(adapter);
		mBinding.gallery.setOnItemClickListener((parent, clickedView, position, id) -> {
			Bitmap bitmap = (Bitmap) parent.getItemAtPosition(position);
			
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int widthLcd = size.x;
			int heightLcd = size.y;
			
			// Scale to the screen's aspect ratio
			int width = widthLcd - 80;
			// Height follows the screen's height-to-width ratio, not the bitmap's. On a 1080 by
			// 1920 screen, width is 1000 and height is (int)(1920/1080*1000) = 1777.
			int height = (int) ((float) heightLcd / widthLcd * width);
			
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
			BitmapDrawable drawable = new BitmapDrawable(getResources(), scaled);
			
			Dialog dialog = new Dialog(getContext());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.touch_thumbnail);
			TouchImageView image = (TouchImageView) dialog.findViewById(R.id.imageview);
			
			Point point = new Point();
			// Places the watermark 200 pixels left of centre and 50 pixels above the bottom; for a
			// 1000 by 1777 image that point is (300, 1727).
			point.set(width/2 - 200, height - 50);
			image.setImageBitmap(MyApplication.mark(drawable.getBitmap(), "For Illustration Purpose", point, Color.LTGRAY, 1000, 40, true));
			dialog.getWindow().setBackgroundDrawable(null);
			dialog.show();
		});
	}
	
	protected void bindViewModels() {
		super.bindViewModels();
		
		// Activity-scoped, so the same view model instance is shared by fragments of this activity
		// and outlives a recreated fragment view.
		bulletinVM = new ViewModelProvider(getActivity()).get(MobileBulletinViewModel.class);
		bulletinVM.getBulletin().observe(getViewLifecycleOwner(), data -> {
			if (data != null) {
				updateUI(data);
			}
		});
		
		bulletinVM.getPhotos().observe(getViewLifecycleOwner(), data -> {
			if (data != null) {
				updatePhotosUI(data);
			}
		});
		
		bulletinVM.load(id);
		
	}
	
	protected void updateUI(Map<String, String> data) {
		mBinding.txtSubject.setText(data.get("subject"));
		mBinding.txtDate.setText(MyApplication.formatDisplayDate(data.get("created")));
		mBinding.webview.getSettings().setBuiltInZoomControls(true);
		mBinding.webview.getSettings().setSupportZoom(true);
		// The note_01 body is rendered as HTML with no base URL.
		mBinding.webview.loadDataWithBaseURL(null, data.get("note_01"), "text/html", "utf-8", null);
		showLoading(false);
	
	}

	protected void updatePhotosUI(List<Bitmap> bitmaps) {
		adapter.setData(bitmaps);
	}
	
	/**
	 * Backs the gallery with a list of bitmaps. It builds a new 250 by 220 FIT_CENTER image view
	 * for every position without reusing convertView. setData replaces the list reference and
	 * refreshes the gallery.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context ctx;
		private List<Bitmap> bitmaps;
		
		public ImageAdapter(Context context) {
			ctx = context;
			bitmaps = new ArrayList<>();
		}

		@Override
		public int getCount() {
			return bitmaps.size();
		}

		@Override
		public Object getItem(int pos) {
			return bitmaps.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ImageView iv = new ImageView(ctx);
			iv.setImageBitmap(bitmaps.get(pos));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setLayoutParams(new Gallery.LayoutParams(250, 220));
			
			return iv;
		}
		
		public void setData(List<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
			notifyDataSetChanged();
		}
		
	}
}
