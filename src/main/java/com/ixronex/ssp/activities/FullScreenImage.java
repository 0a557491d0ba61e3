/*
 * Shows one product picture full screen, titled with its description, with a back button that
 * closes the screen.
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixronex.ssp.util.Util;

public class FullScreenImage extends BaseThemeActivity {
	private String itemDesc = "";
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_screen_image_view);
		
		Intent intent = getIntent();		
		// Reads the "picture" and "description" extras, so the launching intent must carry extras.
		String pictData = intent.getExtras().getString("picture");
		itemDesc = intent.getExtras().getString("description");
		setTitle(itemDesc);
		
		ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		
		byte[] bitmapdata = Util.toByteArray(pictData);
		// BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image,
		// which leaves the view empty.
		Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
		imageView.setImageBitmap(bitmap);
		// FIT_XY stretches the image to fill the view on both axes without keeping its aspect
		// ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {    	
			public void onClick(View v) {	
				finish();
			}
	    });
	}
	
}
