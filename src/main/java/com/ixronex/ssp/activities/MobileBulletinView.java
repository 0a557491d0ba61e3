/*
 * Shows one bulletin read from SspDb. onCreate reads the id extra, decodes the bulletin's stored
 * photos into bitmaps for a Gallery, and opens a dialog with a scaled, watermarked copy of any
 * photo that is tapped. Each onResume starts a worker thread that runs loadData, which reads the
 * bulletin record and posts UI updates back with runOnUiThread in this order: spinner, subject and
 * date, HTML note, dismiss. mBulletinId is shared by both paths and is set in onCreate before
 * onResume runs.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.MobileBulletinModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.TouchImageView;
import com.ixronex.ssp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Shows one bulletin, looked up by the id extra under MobileBulletinModel.CONTENT_URI: its photos
 * in a gallery, plus its subject, date and HTML note.
 */
public class MobileBulletinView extends BaseActivityView {
	public final String TAG = this.toString();
	/**
	 * Stays empty when the activity is started without extras, so both database lookups are then
	 * made with "".
	 */
	String mBulletinId="";
	ProgressDialog progressBar;
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_bulletin_view);
        
        Bundle bundle = getIntent().getExtras(); 	
	 	if (bundle != null){
	 		// The extra's key is the string form of MobileBulletinModel.CONTENT_URI, not a fixed
	 		// name.
	 		mBulletinId = bundle.getString(MobileBulletinModel.CONTENT_URI.toString());
	 	}
	 	
	 	SspDb db = new SspDb(this);
	 	Vector<?> pics = db.loadPhotoByBulletinId(this, this.mBulletinId);
	 	
	 	final ArrayList<Bitmap> pictures = new ArrayList<Bitmap>();
	 	
	 	for(int i=0; i<pics.size(); i++)
	 	{
	 		// Each row is a map, and the photo data is the string under "photo_01", which
	 		// Util.toByteArray turns into bytes.
	 		String hex = (String) ((HashMap<?, ?>)pics.get(i)).get("photo_01");
	 		
	 		byte[] bb = Util.toByteArray(hex);
	 		// BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so the list
	 		// can hold nulls at those positions; the click handler checks for this.
	 		pictures.add(BitmapFactory.decodeByteArray(bb, 0, bb.length));
	 	}
	 	
		Gallery g = (Gallery) findViewById(R.id.Gallery01);
		// Set the adapter to our custom adapter (below)
		g.setAdapter(new ImageAdapter(this, pictures));
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Display display = getWindowManager().getDefaultDisplay(); 
				
				Point size = new Point();
				display.getSize(size);
				
				int width = size.x;
				int height = size.y;
				
				// Gallery positions match indexes in pictures because ImageAdapter shows that same
				// list in order.
				Bitmap b = pictures.get(position);
				if (b == null) {
					return;
				}
				
				// The size comes from the screen, not the photo: the width is the screen width
				// less 80 pixels, and the height keeps the screen's aspect ratio. On a 1080x1920
				// screen this gives 1000 by (1920/1080*1000) = 1777, whatever shape the photo has.
				int scaledWidth = width-80;
				int scaledHeight = (int) ((float) height / width * scaledWidth);
				
				BitmapDrawable bd = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(b, 
						scaledWidth, 
						scaledHeight, false));
				
			    final Dialog thumbnail = new Dialog(MobileBulletinView.this);
		        thumbnail.requestWindowFeature(Window.FEATURE_NO_TITLE);
		        thumbnail.setContentView(R.layout.touch_thumbnail);

		        TouchImageView image = (TouchImageView) thumbnail.findViewById(R.id.imageview);

		    	Point p = new Point();
		    	// Places the label 200 pixels left of the horizontal centre and 50 pixels above
		    	// the bottom; with the 1000x1777 example that is (300, 1727).
		    	p.set((scaledWidth/2) - 200, scaledHeight - 50);
		        image.setImageBitmap(MyApplication.mark(bd.getBitmap(), 
		        		"For Illustration Purpose", p, Color.LTGRAY, 1000, 40, true));

		        // With the window background cleared, only the image itself shows around the
		        // zoomable view.
		        thumbnail.getWindow().setBackgroundDrawable(null);
		        thumbnail.show();
			}
			
		});
		
		// The back button and the action bar home button both finish the activity.
		hookUIListeners();
		ActionBar ab = getActionBar();
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
    }
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()){
			case android.R.id.home:
				// The action bar's home button just closes this screen.
				finish();
				return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// loadData runs on this worker thread. Looper.prepare gives the thread a looper, which is
		// quit before loop() so the thread ends once loadData returns.
		new Thread() {
		    public void run() {
		        // a potentially time consuming task
		    	Looper.prepare();
		    	loadData(mBulletinId);
		    	Looper.myLooper().quit();
		    	Looper.loop();
		    }
		  }.start();
		  
		
	}
	
	private void loadData(String bulletinId){

		progressBar = new ProgressDialog(this);
		
		// This runs on the worker thread, so every view change is posted to the UI thread.
		// runOnUiThread queues the four runnables in the order they are posted, so the spinner
		// appears before the data and is dismissed last.
		runOnUiThread(new Thread(){
            public void run(){

                progressBar = new ProgressDialog(MobileBulletinView.this);
        		progressBar.setCancelable(false);
        		progressBar.setMessage("Generating bulletin...\nPlease wait...");
        		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        		progressBar.show();
            }
        });
		// The database reads happen here on the worker thread, between showing and dismissing the
		// spinner, and stay off the UI thread.
		final SspDb db = new SspDb(this);
		final HashMap<String, String> bulletinData = db.loadMobileBulletinById(this, bulletinId);

		runOnUiThread(new Thread(){
            public void run(){
		TextView txtSubject = (TextView)findViewById(R.id.txtSubject);
		txtSubject.setText(bulletinData.get("subject"));
		
		TextView txtDate = (TextView) findViewById(R.id.txtDate);
		txtDate.setText(MyApplication.getDisplayDate(bulletinData.get("created")));
            }
        });
		
    	// When a bulletin has no "note_01", the WebView is left untouched.
    	if (bulletinData.get("note_01") != null )
		{
    		runOnUiThread(new Thread(){
                public void run(){

            		WebView webview = (WebView) findViewById(R.id.webview);
            		webview.getSettings().setBuiltInZoomControls(true);
            		webview.getSettings().setSupportZoom(true);
            		// The note is loaded as HTML text, with UTF-8 given both in the MIME type and
            		// as the encoding.
            		webview.loadData(bulletinData.get("note_01"), 
    		                "text/html; charset=utf-8", "utf-8");
                }
            });
		}
    	
    	runOnUiThread(new Thread(){
            public void run(){
            	// The isShowing check skips dismiss when the dialog is no longer on screen.
            	if (progressBar.isShowing()) { 
					progressBar.dismiss();
				}
            }
        });
	}
	
	private void hookUIListeners(){
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Feeds the decoded bitmaps to the Gallery; the item and the id are both just the position.
	 */
	public class ImageAdapter extends BaseAdapter {
		int imageBackground;
		private Context ctx;
		
		private ArrayList<Bitmap> pics;
		
		public ImageAdapter(Context ctx, ArrayList<Bitmap> pics)
		{
			this.ctx = ctx;
			this.pics = pics;
		}
		
		public int getCount()
		{
			return pics.size();
		}
		
		public Object getItem(int position)
		{
			return position;
		}
		
		public long getItemId(int position)
		{
			return position;
		}
		
		//---returns an ImageView as a View---
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new ImageView is built on every call and convertView is not reused. Each cell is
			// 250x220 pixels with the bitmap fitted inside, and a null bitmap from a failed decode
			// shows as an empty cell.
			ImageView iv = new ImageView(ctx);
			iv.setImageBitmap(pics.get(position));
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setLayoutParams(new Gallery.LayoutParams(250, 220));
			return iv;
		}
	}	
}
