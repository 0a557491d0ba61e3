/*
 * Shows one product's detail screen. An item id from the launching intent is used to load the
 * product row, the price group for the selected customer and division, and the product's per-UOM
 * barcodes into selectedProduct. That map then fills the header views and the picture. The same
 * item id and price group drive loadItemPriceListData, which reads the UOM price rows and the CBP
 * rows and hands them to PriceListAdapter for the list. A footer ViewSwitcher swaps a load-more
 * button for a progress view while a reload runs. setSelectedProduct must run before the UI and
 * list steps, because both read the fields it sets.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.object.BarcodeItemObject;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DMSDisplayItemView extends BaseListView {

	/**
	 * Footer for the price list. Child 0 is the load-more button and child 1 is the progress view,
	 * added in that order by createSwitcher.
	 */
	private ViewSwitcher switcher;
	/**
	 * Holds the chosen fields of the product row plus price_group_id, and its barcode entry is
	 * replaced by the combined multi-line barcode text. It stays null until setSelectedProduct
	 * finds the product.
	 */
	private HashMap<String, String> selectedProduct;
	private String itemID;
	/**
	 * Price group of the selected customer and division, or "0" when none is found; both price
	 * queries receive it.
	 */
	private String priceGroupID;


	private final int Thumbnail_WIDTH = 500;
	private final int Thumbnail_HEIGHT = 600;
	/**
	 * The footer is shown only while the loaded list has at least numRecords rows. Each load-more
	 * click raises numRecords by numRecordsStep.
	 */
	int numRecordsStep = 10;
	int numRecords = Integer.MAX_VALUE;

	@BindView(R.id.product_code) TextView productCode;
	@BindView(R.id.prd_desc_1) TextView productDesc1;
	@BindView(R.id.prd_desc_2) TextView productDesc2;
	@BindView(R.id.prd_long_desc_1) TextView productLongDesc1;
	@BindView(R.id.prd_long_desc_2) TextView productLongDesc2;
	@BindView(R.id.itemImageView) ImageView itemImageView;
	@BindView(R.id.prd_dimension) TextView dimension;
	@BindView(R.id.prd_barcode) TextView barcode;

	@BindString(R.string.image_sample_only) String imageDemoOnly;
	@BindString(R.string.load_more_product) String loadMoreProduct;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_item_view);
		ButterKnife.bind(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		hookUIListeners();
		createSwitcher();
		
		MyApplication.closeProgressBar(this, findViewById(R.id.loading)); // first close the progress bar, then do some stuff
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			this.itemID = bundle.getString("id");
			// The Thread is only used as a Runnable. runOnUiThread calls its run() on the UI
			// thread, so the product load, the UI fill and the first list load run there in
			// sequence, and the thread itself is never started.
			Thread thread = new Thread(){
				@Override
				public void run(){
					setSelectedProduct(itemID);
					// If no product row exists for the id, the screen ends before any view reads
					// selectedProduct.
					if(selectedProduct == null){
						finish();
						return;
					}
					updateItemPriceUI();
	                // Passing false builds a fresh adapter instead of updating an existing one.
	                loadItemPriceListData(false,numRecords);
				}
			};
			runOnUiThread(thread);
		}

		ActionBar actionBar = getActionBar();
		if(actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		int id = item.getItemId();
		// The action bar's up arrow, enabled in onCreate, closes the screen the same way the back
		// button does.
		if(id == android.R.id.home){
			finish();
			return true;
		}
		else{
			return super.onMenuItemSelected(featureId, item);
		}
	}

	private void hookUIListeners() {
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DMSDisplayItemView.this.finish();
			}
		});

		ImageView itemImageView = (ImageView) findViewById(R.id.itemImageView);
		itemImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DMSDisplayItemView.this, GalleryView.class);
				// selectedProduct is read at click time, and the gallery receives the label as
				// "code - description".
				intent.putExtra("id", selectedProduct.get("id"));
				intent.putExtra("description", selectedProduct.get("code") + " - " + selectedProduct.get("description"));
				startActivity(intent);
			}
		});
	}

	/**
	 * Values that are null or only whitespace hide the view, so empty lines take no space.
	 */
	private void setText(TextView textView, String value){
		if(value == null || value.trim().isEmpty()){
			textView.setVisibility(View.GONE);
		}else{
			textView.setText(value);
			textView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unlike the two-argument form, the view always stays visible and blank values show
	 * defaultValue; dimension and barcode use "-".
	 */
	private void setText(TextView textView, String value, String defaultValue){
		if(value == null || value.trim().isEmpty()){
			textView.setText(defaultValue);
		}else{
			textView.setText(value);
		}


		textView.setVisibility(View.VISIBLE);
	}

	private void updateItemPriceUI()
	{
		setText(productCode, selectedProduct.get("code"));
		setText(productDesc1, selectedProduct.get("description"));
		setText(productDesc2, selectedProduct.get("description1"));
		setText(productLongDesc1, selectedProduct.get("longdescription1"));
		setText(productLongDesc2, selectedProduct.get("longdescription2"));
		setText(dimension, selectedProduct.get("dimension"), "-");
		setText(barcode, selectedProduct.get("barcode"), "-");

		// The animated loading drawable is shown centered until a picture replaces it. The cast
		// relies on R.drawable.loading being an animation.
		itemImageView.setImageResource(R.drawable.loading);
		((AnimationDrawable) itemImageView.getDrawable()).start();
		itemImageView.setScaleType(ImageView.ScaleType.CENTER);

		SspDb db = new SspDb(this);
		List<Map<String, String>> itemImageList = db.loadProductImageListByItemId(itemID);
		// Only the first image row of the item is shown here; the full set is left to GalleryView.
		String imageString = "";
		if(itemImageList != null && itemImageList.size() > 0){
			imageString = itemImageList.get(0).get("picture");
		}

		if (!imageString.isEmpty() && !imageString.equals("")) {
			// The stored picture string is converted to bytes and decoded, then extractThumbnail
			// scales and center-crops it to 500x600. FIT_CENTER then fits that bitmap to the view.
			byte[] byteArray = Util.toByteArray(imageString);
			Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
			Bitmap bitmap = ThumbnailUtils.extractThumbnail(bmp, Thumbnail_WIDTH, Thumbnail_HEIGHT);
			itemImageView.setImageBitmap(bitmap);
			itemImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			// With no picture the image view is hidden, so its gallery click cannot fire.
			itemImageView.setVisibility(View.GONE);
		}


	}

	private void setSelectedProduct(String itemID){
		SspDb sspDb = new SspDb(this);
		Map<String, String> targetMap = sspDb.loadProductById(itemID);

		if(targetMap == null){
			return;
		}

		selectedProduct = new HashMap<>();
		selectedProduct.put("id",targetMap.get("id"));
        selectedProduct.put("code",targetMap.get("code"));
        selectedProduct.put("description",targetMap.get("description"));
        selectedProduct.put("uom_id",targetMap.get("uom_id"));
        selectedProduct.put("dimension",targetMap.get("dimension"));
        selectedProduct.put("barcode",targetMap.get("barcode"));
        selectedProduct.put("location_id",targetMap.get("location_id"));
        selectedProduct.put("shelf_id",targetMap.get("shelf_id"));
        selectedProduct.put("description1",targetMap.get("description1"));
        selectedProduct.put("longdescription1",targetMap.get("longdescription1"));
        selectedProduct.put("longdescription2",targetMap.get("longdescription2"));
        selectedProduct.put("picture",targetMap.get("picture"));

		HashMap<String, String> priceGroupMap = sspDb.loadPriceGroupByCustId(this, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
		// A missing price group falls back to "0", so the later queries still receive a group id.
		String priceGroupId = priceGroupMap != null ? priceGroupMap.get("price_group_id") : "0";
		selectedProduct.put("price_group_id", priceGroupId);
		this.priceGroupID = priceGroupId;

		List<BarcodeItemObject> barcodes = sspDb.loadItemBarcode(this, itemID);
		StringBuilder sb = new StringBuilder();
		String mainBarcode = selectedProduct.get("barcode");

		// Builds one line per barcode: the product's own barcode first if it is not blank, then
		// one line per UOM barcode formatted by R.string.barcode_by_uom. For example, main barcode
		// "123" plus two UOM barcodes gives three lines, each ending in "\n".
		if(mainBarcode != null && mainBarcode.trim().length() > 0){
			sb.append(mainBarcode + "\n");
		}

		for(BarcodeItemObject itemObj : barcodes){
			sb.append(getString(R.string.barcode_by_uom, itemObj.getBarcode(), itemObj.getUomCode()) + "\n");
		}

		// Overwrites the single barcode with the combined text that updateItemPriceUI shows.
		selectedProduct.put("barcode", sb.toString());
	}

	private void createSwitcher(){
		switcher = new ViewSwitcher(this);
    	Button btn = (Button)View.inflate(this,R.layout.list_footer_subview, null);
    	btn.setText(loadMoreProduct);
    	btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Swaps the button for the progress view before the background reload starts;
				// updateUI swaps back with showPrevious.
				switcher.showNext();
				new Thread(){
					@Override
					public void run(){
						numRecords += numRecordsStep;
						loadItemPriceListData(true, numRecords);
					}
				}.start();
			}
		});
    	View progress = View.inflate(DMSDisplayItemView.this, R.layout.list_footer_progress_subview, null);
    	switcher.addView(btn);
    	switcher.addView(progress);
	}

	private PriceListAdapter priceListAdapter;
	private Vector<HashMap<String, String>> priceList;
	private Vector<HashMap<String, String>> cbpList;

	private void loadItemPriceListData(boolean loadMore, int numRecords) {
		// The full-screen progress bar is used only for the first load; load-more uses the
		// footer's progress view instead.
		if (!loadMore)
			MyApplication.showProgressBar(this,findViewById(R.id.loading));

		ProductDb dbHelper = new ProductDb(this);
		// Both lists are reloaded in full on every call, so load-more replaces the rows rather
		// than appending to them.
		priceList = dbHelper.loadItemPriceList2(this, itemID, priceGroupID);
		cbpList = dbHelper.loadItemCBPList(this, itemID, priceGroupID);

		// With no price rows, the spinner is closed and the list and adapter are left untouched.
		if(priceList == null)
		{
			MyApplication.closeProgressBar(this, findViewById(R.id.loading));
			return;
		}

		ListView listView = (ListView)findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);

		if (priceList != null) {
			Thread updateUI = new Thread() {
				@Override
				public void run() {
					// Removing the footer before re-adding it keeps at most one footer. For
					// example, with numRecords at 20, 25 rows keep the footer and 12 rows drop it.
					listView.removeFooterView(switcher);
					if(priceList.size() >= numRecords){
						listView.addFooterView(switcher);
					}
					// The first load creates and sets the adapter. Later loads point the existing
					// adapter at the new rows, restore the load-more button and refresh the list.
					if(!loadMore){
						priceListAdapter = new PriceListAdapter(DMSDisplayItemView.this, priceList, cbpList);
						setListAdapter(priceListAdapter);
						MyApplication.closeProgressBar(DMSDisplayItemView.this, findViewById(R.id.loading));
					}else{
						priceListAdapter.setNewSource(priceList);
						switcher.showPrevious();
						priceListAdapter.notifyDataSetChanged();
					}
				}
			};
			// Closed here, before updateUI is posted, so the loader is hidden after both first
			// loads and load-more.
			MyApplication.closeProgressBar(DMSDisplayItemView.this, findViewById(R.id.loading));
			
			runOnUiThread(updateUI);
		} else {
			if (!loadMore)
				MyApplication.closeProgressBar(this,findViewById(R.id.loading));
		}
	}




	/**
	 * Row adapter with one row per UOM price entry in mDataList. Each row shows the UOM code, the
	 * quantity (uom_rate) and the sell price, with any CBP prices appended.
	 */
	private class PriceListAdapter extends BaseAdapter {
		private Context ctx;
		Vector<?> mDataList = null;
		Vector<?> mCbpList = null;

		public PriceListAdapter(Context context, Vector<?> resultHeader) {
			this.mDataList = resultHeader;
			this.ctx = context;
		}

		public PriceListAdapter(Context context, Vector<?> resultHeader, Vector<?> cbpList) {
			this.mDataList = resultHeader;
			this.mCbpList = cbpList;
			this.ctx = context;
		}

		public void setNewSource(Vector<?> newSource) {
			this.mDataList = newSource;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map; getView reads rows directly from
			// mDataList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			PromoDtlListViewWrapper wrapper = null;
			// Recycled rows reuse the wrapper stored as their tag, which saves repeated
			// findViewById calls.
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.display_item_row_subview, parent, false);
				wrapper = new PromoDtlListViewWrapper(convertView);
				convertView.setTag(wrapper);
			} else {
				wrapper = (PromoDtlListViewWrapper) convertView.getTag();
			}

			HashMap<String, String> row = (HashMap<String, String>) mDataList.get(position);
			String currencySymbol = MyApplication.SELECTED_CURRENCY_SYMBOL != null ? MyApplication.SELECTED_CURRENCY_SYMBOL : "";

			double unitPrice = 0;
			// A missing or non-numeric unit_price is caught and shown as 0.
			try { unitPrice = Double.parseDouble(row.get("unit_price")); } catch (Exception e){}
			String price = ctx.getString(R.string.Sell_Price) + " : " + currencySymbol + " " + MyApplication.saveCurrencyDecimalPlace(unitPrice);

			wrapper.getUomCode().setText(row.get("code"));
			wrapper.getUomDesc().setVisibility(View.GONE);
			wrapper.getPrice().setText(price);
			wrapper.getQty().setText(ctx.getString(R.string.Qty) + " : " + row.get("uom_rate"));
			// Matches against the activity's cbpList field. Each CBP row whose uom_id equals the
			// row's uom_id, ignoring case, appends a tab-separated CBP price, so two matches
			// append two entries.
			if (cbpList != null) {
				for (int i=0; i<cbpList.size(); i++) {
					HashMap<String, String> cbp = cbpList.get(i);
					if (cbp.get("uom_id").equalsIgnoreCase(row.get("uom_id"))) {
						price = price + "\t\t" + ctx.getString(R.string.CBP) + " : " + cbp.get("unit_price");
						wrapper.getPrice().setText(price);
					}
				}
			}

			return convertView;
		}
	}

	/**
	 * Holds one row view and looks up each child TextView on first use, caching it for later binds
	 * of the same row.
	 */
	private class PromoDtlListViewWrapper
	{
		View base;

		TextView uomCode = null;
		TextView uomDec = null;
		TextView qty = null;
		TextView price = null;

		PromoDtlListViewWrapper(View base){
			this.base = base;
		}

		TextView getUomCode(){
			if(uomCode == null){
				uomCode = (TextView)base.findViewById(R.id.txtUomCode);
			}
			return uomCode;
		}

		TextView getUomDesc(){
			if(uomDec == null){
				uomDec = (TextView)base.findViewById(R.id.txtUomDesc);
			}
			return uomDec;
		}



		TextView getQty(){
			if(qty == null){
				qty = (TextView)base.findViewById(R.id.txtUomQuantity);
			}

			return qty;
		}

		TextView getPrice(){
			if(price == null){
				price = (TextView)base.findViewById(R.id.txtSellPrice);
			}

			return price;
		}
	}
}
