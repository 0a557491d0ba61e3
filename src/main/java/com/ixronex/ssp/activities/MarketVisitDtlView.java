/*
 * Edits one market visit detail line, stored as a map of string values with up to four text fields
 * and up to four camera photos kept as Base64 text. Given a "position" extra, it edits the map at
 * that index of MyApplication.SALES_DETAIL_LIST in place. Otherwise it builds a new map and
 * appends it to that list when Add is pressed. Each photo goes through the camera app into one
 * shared file whose path is kept in fileUri. The result is shown in the image view whose resource
 * id served as the request code.
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import com.ixronex.ssp.model.MarketVisitDtlModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MarketVisitDtlView extends BaseActivityView {
	private Uri fileUri;
	/**
	 * Null until a list entry is loaded or setMarketVisit creates a new map. A loaded entry is the
	 * shared list's own map, so saving changes the list entry directly.
	 */
	Map<String, String> marketVisit;
	/**
	 * True when editing an existing list entry, which keeps Add from appending it a second time.
	 */
	private boolean fromList;

	public final String TAG = this.toString();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity may be recreated while the camera app runs; restoring fileUri lets
		// previewCapturedImage find the picture afterwards.
		if(savedInstanceState != null)
			fileUri = savedInstanceState.getParcelable("fileUri");

		setContentView(R.layout.market_visit_dtl_view);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Bundle extras = getIntent().getExtras();

		if(extras != null) {
			String value = extras.getString("position");

			int position = -1;
			// A missing or non-numeric position keeps -1, which opens the screen with empty
			// fields.
			try { position = Integer.parseInt(value); } catch(Exception ex) { }

			if(position >= 0) {
				marketVisit = (Map)MyApplication.SALES_DETAIL_LIST.get(position);
				fromList = true;

				MyApplication.showProgressBar(this, findViewById(R.id.loading));
				// onCreate already runs on the UI thread, so runOnUiThread runs this task at once
				// and the fields are filled before hookUIListeners.
				runOnUiThread(new Thread() {
					@Override
					public void run() {

						updateUI();
						MyApplication.closeProgressBar(MarketVisitDtlView.this, findViewById(R.id.loading));
					}
				});
			}
		}
		hookUIListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("fileUri", fileUri);
	}

	protected void hookUIListeners() {
		// Defaults to 4 photo slots; a missing or unparsable moMaxVisitPhoto setting keeps that
		// value.
		int photosAllow = 4;
		String strPhotosAllow = MyApplication.SYSTEM_SETTINGS.get("moMaxVisitPhoto");
		try {photosAllow = Integer.parseInt(strPhotosAllow);} catch ( Exception ex){ }

		// Row, button and image ids are looked up by name. A setting of 2 therefore makes only
		// slots 1 and 2 visible and clickable, while slots 3 and 4 keep their layout visibility.
		for(int i = 1; i <= photosAllow; i++) {
			int rowBtnPhotoId = getResources().getIdentifier("row_btn_photo_0"+i, "id", getPackageName());
			int rowImgPhotoId = getResources().getIdentifier("row_img_photo_0"+i, "id", getPackageName());
			int rowContentId = getResources().getIdentifier("row_content_0"+i, "id", getPackageName());
			int btnPhotoId = getResources().getIdentifier("btn_photo_0"+i, "id", getPackageName());
			int imgPhotoId = getResources().getIdentifier("img_photo_0"+i, "id", getPackageName());

			TableRow btnRl = (TableRow)findViewById(rowBtnPhotoId);
			if (btnRl != null)
				btnRl.setVisibility(View.VISIBLE);
			TableRow imgRl = (TableRow)findViewById(rowImgPhotoId);
			if (imgRl != null)
				imgRl.setVisibility(View.VISIBLE);
			TableRow contentRl = (TableRow)findViewById(rowContentId);
			if (contentRl != null)
				contentRl.setVisibility(View.VISIBLE);

			// The image view's id becomes the camera request code, which is how onActivityResult
			// knows which slot to fill.
			final int _imgPhotoId = imgPhotoId;
			Button btnPhoto = (Button)findViewById(btnPhotoId);
			if (btnPhoto != null)
				btnPhoto.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						captureImage(_imgPhotoId);
					}
				});
		}

		Button btnCancel = (Button)this.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});

		Button btnAdd = (Button)this.findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// setMarketVisit writes the form into marketVisit before reporting whether
				// anything was entered. With nothing entered, an existing list entry has already
				// been overwritten with empty values, and a new map is not appended.
				if(setMarketVisit()) {
					try  {
						// Only maps without an id that were not opened from the list are appended, so new
						// lines join the list here.
						if(marketVisit.get(MarketVisitDtlModel.CONTENT_URI+"/id") == null && !fromList)
							MyApplication.SALES_DETAIL_LIST.add(marketVisit);

						// remove the temporary captured image file
						File noSaveFile;
						// getFileUri returns false when the capture file exists, so the negation
						// deletes visit.jpg only when it is present; the call also resets fileUri
						// to that path.
						if(!getFileUri()) {
							noSaveFile = new File(fileUri.getPath());
							if(noSaveFile.exists())
								noSaveFile.delete();
						}
						MyApplication.showToast(MarketVisitDtlView.this, "Visit added..");
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {
					MyApplication.showAlertDialog(MarketVisitDtlView.this, getString(R.string.error), getString(R.string.empty_list));
				}
			}
		});
	}

	// sets fileUri to the capture file and returns true if that file does not exist
	private boolean getFileUri() {
		// Every capture uses the same SSCImages/visit.jpg under external storage, so each new
		// photo overwrites the previous file. What gets saved is the bitmap already shown in an
		// image view.
		File root = Environment.getExternalStorageDirectory();

		File dir = new File(root,"SSCImages");
		dir.mkdirs();
		final File imageFile = new File(dir,"visit.jpg");
		fileUri = Uri.fromFile(imageFile);
		return !imageFile.exists();
	}

	private void captureImage(int _resourceId) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		getFileUri();

		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		intent.putExtra("RESOURCE_ID", _resourceId);
		startActivityForResult(intent, _resourceId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			previewCapturedImage(requestCode);
		} else if (resultCode == RESULT_CANCELED) {
			MyApplication.showToast(getApplicationContext(), "User cancelled image capture");
		} else {
			Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
		}
	}

	private void previewCapturedImage(final int _resourceId) {
		try {

			// fileUri is null only when neither captureImage nor a saved state set it. In that
			// case the path is rebuilt and an error shows instead of a preview.
			if(fileUri == null) {
				getFileUri();
				Toast.makeText(this, "Error when saving image "+fileUri, Toast.LENGTH_SHORT).show();
			}
			else {
				runOnUiThread(new Thread(new Runnable() {
					@Override
					public void run() {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// inSampleSize 4 decodes a quarter of each side, so a 4000 by 3000 photo
						// loads as 1000 by 750. It is then stretched to 512 by 512 without
						// filtering, so the aspect ratio is not kept.
						options.inSampleSize = 4;
						Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(fileUri.getPath(),options), 512, 512, false);

						// The request code carried back the image view id, so this fills the slot
						// whose button was pressed; setMarketVisit later saves any visible image
						// view.
						ImageView imgPreview = (ImageView) findViewById(_resourceId);

						if(imgPreview != null) {
							imgPreview.setImageBitmap(bitmap);
							imgPreview.setVisibility(View.VISIBLE);
						}
					}
				}));
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each text field is filled only when the map holds a value, so a null leaves the field as the
	 * layout set it. Photos with no value are hidden, which setMarketVisit reads as no photo.
	 */
	protected void updateUI() {
		EditText content_01 = (EditText) findViewById(R.id.content_01);
		String strContent01=marketVisit.get(MarketVisitDtlModel.CONTENT_URI+"/content_01");
		if(strContent01!=null)content_01.setText(strContent01);

		EditText content_02 = (EditText) findViewById(R.id.content_02);
		String strContent02=marketVisit.get(MarketVisitDtlModel.CONTENT_URI+"/content_02");
		if(strContent02!=null)content_02.setText(strContent02);

		EditText content_03 = (EditText) findViewById(R.id.content_03);
		String strContent03=marketVisit.get(MarketVisitDtlModel.CONTENT_URI+"/content_03");
		if(strContent03!=null)content_03.setText(strContent03);

		EditText content_04 = (EditText) findViewById(R.id.content_04);
		String strContent04=marketVisit.get(MarketVisitDtlModel.CONTENT_URI+"/content_04");
		if(strContent04!=null)content_04.setText(strContent04);

		ImageView img_photo_01 = (ImageView) findViewById(R.id.img_photo_01);
		String strPhoto01=marketVisit.get(MarketVisitDtlModel.CONTENT_URI+"/photo_01");
		if(strPhoto01!=null) { img_photo_01.setVisibility(View.VISIBLE); img_photo_01.setImageBitmap(Util.decodeBase64(strPhoto01));}
		else img_photo_01.setVisibility(View.GONE);
		ImageView img_photo_02 = (ImageView) findViewById(R.id.img_photo_02);
		String strPhoto02=marketVisit.get(MarketVisitDtlModel.CONTENT_URI+"/photo_02");
		if(strPhoto02!=null) { img_photo_02.setVisibility(View.VISIBLE); img_photo_02.setImageBitmap(Util.decodeBase64(strPhoto02));}
		else img_photo_02.setVisibility(View.GONE);
		ImageView img_photo_03 = (ImageView) findViewById(R.id.img_photo_03);
		String strPhoto03=marketVisit.get(MarketVisitDtlModel.CONTENT_URI+"/photo_03");
		if(strPhoto03!=null) { img_photo_03.setVisibility(View.VISIBLE); img_photo_03.setImageBitmap(Util.decodeBase64(strPhoto03));}
		else img_photo_03.setVisibility(View.GONE);
		ImageView img_photo_04 = (ImageView) findViewById(R.id.img_photo_04);
		String strPhoto04=marketVisit.get(MarketVisitDtlModel.CONTENT_URI+"/photo_04");
		if(strPhoto04!=null) { img_photo_04.setVisibility(View.VISIBLE); img_photo_04.setImageBitmap(Util.decodeBase64(strPhoto04));}
		else img_photo_04.setVisibility(View.GONE);
	}

	/**
	 * Copies all eight fields into marketVisit, creating it if needed, and returns true when any
	 * text is non-empty or any photo view is visible. Emptiness is tested before trimming, so "  "
	 * counts as data but is stored as "". Hidden photo views store null, which the list screen
	 * treats as no photo.
	 */
	private boolean setMarketVisit() {
		boolean hasData = false;

		if(marketVisit == null) {
			marketVisit=new HashMap<String, String>();
		}

		EditText content_01 =(EditText) this.findViewById(R.id.content_01);
		if (content_01 != null && !content_01.getText().toString().equals("")) {
			marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/content_01", content_01.getText().toString().trim());
			hasData = true;
		} else {
			marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/content_01", "");
		}

		EditText content_02 =(EditText) this.findViewById(R.id.content_02);
		if (content_02 != null && !content_02.getText().toString().equals("")) {
			marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/content_02", content_02.getText().toString().trim());
			hasData = true;
		} else {
			marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/content_02", "");
		}

		EditText content_03 =(EditText) this.findViewById(R.id.content_03);
		if (content_03 != null && !content_03.getText().toString().equals("")) {
			marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/content_03", content_03.getText().toString().trim());
			hasData = true;
		} else {
			marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/content_03", "");
		}

		EditText content_04 =(EditText) this.findViewById(R.id.content_04);
		if (content_04 != null && !content_04.getText().toString().equals("")) {
			marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/content_04", content_04.getText().toString().trim());
			hasData = true;
		} else {
			marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/content_04", "");
		}

		ImageView img_photo_01 = (ImageView)this.findViewById(R.id.img_photo_01);
		// The cast needs a BitmapDrawable, which setImageBitmap in updateUI and
		// previewCapturedImage supplies; the bitmap is re-encoded to Base64 on every save.
		if (img_photo_01.getVisibility() == View.VISIBLE) {
			Bitmap bm1 = ((BitmapDrawable)img_photo_01.getDrawable()).getBitmap();
			marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/photo_01", Util.encodeTobase64(bm1));
			hasData = true;
		} else marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/photo_01", null);

		ImageView img_photo_02 = (ImageView)this.findViewById(R.id.img_photo_02);
		if (img_photo_02.getVisibility() == View.VISIBLE) {
			Bitmap bm2 = ((BitmapDrawable)img_photo_02.getDrawable()).getBitmap();
			marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/photo_02", Util.encodeTobase64(bm2));
			hasData = true;
		} else marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/photo_02", null);

		ImageView img_photo_03 = (ImageView)this.findViewById(R.id.img_photo_03);
		if (img_photo_03.getVisibility() == View.VISIBLE) {
			Bitmap bm3 = ((BitmapDrawable)img_photo_03.getDrawable()).getBitmap();
			marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/photo_03", Util.encodeTobase64(bm3));
			hasData = true;
		} else marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/photo_03", null);

		ImageView img_photo_04 = (ImageView)this.findViewById(R.id.img_photo_04);
		if (img_photo_04.getVisibility() == View.VISIBLE) {
			Bitmap bm4 = ((BitmapDrawable)img_photo_04.getDrawable()).getBitmap();
			marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/photo_04", Util.encodeTobase64(bm4));
			hasData = true;
		} else marketVisit.put(MarketVisitDtlModel.CONTENT_URI+"/photo_04", null);

		return hasData;
	}
}
