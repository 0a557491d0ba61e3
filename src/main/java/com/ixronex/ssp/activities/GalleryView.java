/*
 * Shows all pictures stored for one item. onCreate loads them from SspDb by the "id" extra and
 * decodes each into a bitmap. It lists them as thumbnails in a Gallery and shows the tapped one in
 * a large ImageView. initProperties must run before the query because it creates the database
 * helper.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GalleryView extends BaseAppCompatActivity{
	
	private SspDb db;
	
	private String itemId = "0";
	private String itemDesc = "";
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_view);
		
		Intent intent = getIntent();

		itemDesc = intent.getExtras().getString("description");
		itemId = intent.getExtras().getString("id");
		
		setTitle(itemDesc);
		
		initProperties();
		initUI();
		
		List<Map<String, String>> pictDataList = db.loadProductImageListByItemId(itemId);
		
		final ImageView imageView1 = (ImageView) findViewById(R.id.ImageView01);
		List<Bitmap> pictArray = new ArrayList<Bitmap>();
		
		// Every picture is decoded up front and kept in memory, held by both the adapter and the
		// click listener.
		for(int i=0;i<pictDataList.size();i++){
			String pictData = pictDataList.get(i).get("picture");
			
			byte[] bitmapdata = Util.toByteArray(pictData);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
			pictArray.add(bitmap);
		}
		
		Gallery gallery = (Gallery) findViewById(R.id.Gallery01);
	    gallery.setAdapter(new ImageAdapter(this, (ArrayList<Bitmap>)pictArray));
	    
	    gallery.setOnItemClickListener((parent, view, position, id) -> imageView1.setImageBitmap(pictArray.get(position)));
	    
	    // Simulates a tap on the first thumbnail so the large view starts with the first picture;
	    // this is skipped when the item has no pictures.
	    if (!pictArray.isEmpty()) {
	    	gallery.performItemClick(gallery, 0, 0);
	    }
	}
	
	protected void initProperties(){
		db = new SspDb(this);
	}
	
	protected void initUI(){
		
	}
	
	/**
	 * Adapter over the decoded bitmaps; both item and id are just the position.
	 */
	public class ImageAdapter extends BaseAdapter {

	    Context ctx;
	    
	    ArrayList<Bitmap> pics = new ArrayList<Bitmap>();

	    public ImageAdapter(Context c, ArrayList<Bitmap> pics) {
	        ctx = c;
	        this.pics = pics;
	    }

	    public int getCount() {
	    	return pics.size();
	    }

	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {

	        // A new ImageView is built on every call instead of reusing convertView. It is sized
	        // 150 by 120 pixels and scaled to fit without distortion.
	        ImageView view = new ImageView(ctx);
	        view.setImageBitmap(pics.get(position));
	        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        view.setLayoutParams(new Gallery.LayoutParams(150, 120));
	        
	        return view;
	    }
	    
	}
	
}
