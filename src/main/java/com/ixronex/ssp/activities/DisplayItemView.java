/*
 * Shows one product's details, its first image, and a list of prices by unit of measure. onCreate
 * binds views, wires the image click to GalleryView and builds the load-more footer. It then looks
 * up the product by the "id" extra, finishing if nothing is found, fills the text and image views,
 * and loads the price list. setSelectedProduct also sets priceGroupID from the selected customer
 * and division, and loadItemPriceListData uses it with itemID and showAllPrice to query prices.
 * Prices are merged with CBP rows by uom_id before PriceListAdapter shows them, using
 * PromoDtlListViewWrapper to cache each row's views.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import com.ixronex.ssp.object.BarcodeItemObject;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DisplayItemView extends BaseListView {

    protected ProductDb db;

	/**
	 * numRecords is a threshold: the load-more footer appears only when the fetched list has at
	 * least this many rows, and each load-more click raises it by numRecordsStep (10).
	 */
	int numRecordsStep = 10;
	int numRecords = Integer.MAX_VALUE;

	private ViewSwitcher switcher;
	private Vector<HashMap<String, String>> priceList;
	private PriceListAdapter priceListAdapter;
	private HashMap<String, String> selectedProduct;
	private String priceGroupID;
	private String itemID;
	/**
	 * Target size, in pixels, of the thumbnail cut from the decoded product image.
	 */
	private final int Thumbnail_WIDTH = 500;
	private final int Thumbnail_HEIGHT = 600;
    private String showAllPrice;

    @BindView(R.id.itemImageView) ImageView itemImageView;
    @BindView(R.id.product_code) TextView productCode;
    @BindView(R.id.prd_desc_1) TextView productDesc1;
    @BindView(R.id.prd_desc_2) TextView productDesc2;
    @BindView(R.id.prd_long_desc_1) TextView productLongDesc1;
    @BindView(R.id.prd_long_desc_2) TextView productLongDesc2;
    @BindView(R.id.prd_barcode) TextView barcode;
    @BindView(R.id.prd_dimension) TextView dimension;
    @BindString(R.string.load_more_product) String loadMoreProduct;
    @BindString(R.string.image_sample_only) String imageDemoOnly;

    /**
     * A per-row holder stored in the row's tag. Each getter looks up its view once and then
     * returns the cached reference, so recycled rows skip findViewById.
     */
    private class PromoDtlListViewWrapper {
        View base;
        TextView uomCode = null;
        TextView uomDec = null;
        TextView qty= null;
        TextView price= null;
        TextView priceGroup = null;

        PromoDtlListViewWrapper(View base) {
            this.base = base;
        }

        TextView getUomCode() {
            if(uomCode== null) {
                uomCode = (TextView)base.findViewById(R.id.txtUomCode);
            }

            return(uomCode);
        }

        TextView getUomDesc() {
            if(uomDec== null) {
                uomDec = (TextView)base.findViewById(R.id.txtUomDesc);
            }

            return(uomDec);
        }

        TextView getQty() {
            if(qty== null) {
                qty = (TextView)base.findViewById(R.id.txtUomQuantity);
            }

            return(qty);
        }
        TextView getPrice() {
            if(price== null) {
                price = (TextView)base.findViewById(R.id.txtSellPrice);
            }

            return(price);
        }
        TextView getPriceGroup() {
            if(priceGroup == null) {
                priceGroup = (TextView)base.findViewById(R.id.txtPriceGroup);
            }

            return(priceGroup);
        }
    }

	/**
	 * mDataList holds HashMap rows from ProductDb.loadItemPriceList. getView casts each row, so
	 * any other element type fails at display time.
	 */
	private class PriceListAdapter extends BaseAdapter {
        Vector<?> mDataList;
        private Context ctx;

		public PriceListAdapter(Context ctx,Vector<?> mDataList) {
			this.mDataList = mDataList;
            this.ctx = ctx;
        }

		/**
		 * Only replaces the source; the caller must call notifyDataSetChanged afterwards, as
		 * loadItemPriceListData does.
		 */
		public void setNewSource(Vector<?> mDataList) {
			this.mDataList = mDataList;
		}
		
		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}				
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			PromoDtlListViewWrapper wrapper = null;
			if(row==null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.display_item_row_subview, parent, false);
				wrapper = new PromoDtlListViewWrapper(row);
				row.setTag(wrapper);
			}
			else {
				wrapper = (PromoDtlListViewWrapper)row.getTag();
			}
	
			HashMap<String, String> hmapData = (HashMap<String, String>) mDataList.get(position);
			
			wrapper.getUomCode().setText(hmapData.get("code"));
            wrapper.getUomDesc().setText(hmapData.get("description"));

            // When no currency symbol is set, the price shows with no prefix.
            String currencySymbol = MyApplication.SELECTED_CURRENCY_SYMBOL != null ? MyApplication.SELECTED_CURRENCY_SYMBOL : "";

            wrapper.getPrice().setText(ctx.getString(R.string.Sell_Price) + " : " + currencySymbol + hmapData.get("unit_price"));
            wrapper.getQty().setText(ctx.getString(R.string.Qty) + " : " + hmapData.get("uom_rate"));

            // The price-group line is filled only when the ShowAllPrice extra is non-empty. A code
            // of "-" is shown as the list price label, and any other code is shown after the
            // price-group label.
            if(showAllPrice != null && showAllPrice.length() > 0) {
                String priceGrpCode = hmapData.get("PRICE_GROUP_CODE");
                if(priceGrpCode.equalsIgnoreCase("-"))
                    wrapper.getPriceGroup().setText(ctx.getString(R.string.List_Price));
                else
                    wrapper.getPriceGroup().setText(ctx.getString(R.string.Price_Group) + " : " + hmapData.get("PRICE_GROUP_CODE"));
            }

            // A CBP value, added by loadItemPriceListData for rows with a matching uom_id, is
            // appended to the price text after two tabs, so both prices share one line.
            String cbp = hmapData.get("CBP");
            if(cbp!=null){
            	String price = wrapper.getPrice().getText() + "\t\t" + ctx.getString(R.string.CBP) + " : " + cbp;
            	wrapper.getPrice().setText(price);
            }

			return row;
		}		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.display_item_view);
	    ButterKnife.bind(this);
	    initProperties();
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initUI();
		createSwitcher();
		MyApplication.closeProgressBar(this, findViewById(R.id.loading));
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			itemID  = extras.getString("id");
            showAllPrice = extras.getString("ShowAllPrice");

			// The Thread object is used only as a Runnable, so run executes on the UI thread and
			// no new thread is started.
			runOnUiThread(new Thread() {
				@Override
				public void run() {
					setSelectedProduct(itemID);
					// setSelectedProduct leaves selectedProduct null when the id matches no
					// product, and the screen closes before any view reads it.
					if (selectedProduct == null) {
						finish();
						return;
					}
					updateItemPriceUI();
					loadItemPriceListData(false, numRecords);		
				}
			});		
		}
	}

	private void initProperties() {
	    db = new ProductDb(this);
    }

    private void initUI() {
	    ImageView imageLayout = findViewById(R.id.itemImageView);
	    imageLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, GalleryView.class);
            intent.putExtra("id", selectedProduct.get("id"));
            intent.putExtra("description", selectedProduct.get("code") + " - " + selectedProduct.get("description"));
            startActivity(intent);
        });
    }

	/**
	 * Blank or whitespace-only values hide the view, so empty descriptions take no space.
	 */
	private void setText(TextView textView, String text) {
	    if (text == null || text.trim().isEmpty())
	        textView.setVisibility(View.GONE);
	    else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
	    }
    }

    /**
     * Unlike the two-argument form, this always keeps the view visible and shows defaultText, such
     * as "-", for blank values.
     */
    private void setText(TextView textView, String text, String defaultText) {
	    if (text == null || text.trim().isEmpty())
	        textView.setText(defaultText);
	    else
	        textView.setText(text);

	    textView.setVisibility(View.VISIBLE);
    }
	private void updateItemPriceUI() {
        setText(productCode, selectedProduct.get("code"));
        setText(productDesc1, selectedProduct.get("description"));
        setText(productDesc2, selectedProduct.get("description1"));

        setText(productLongDesc1, selectedProduct.get("longdescription1"));
        setText(productLongDesc2, selectedProduct.get("longdescription2"));
        // barcode holds the text built in setSelectedProduct: the item's own barcode plus one line
        // per UOM barcode, each ending in a newline.
        setText(barcode, selectedProduct.get("barcode"), "-");
        setText(dimension, selectedProduct.get("dimension"), "-");


        // The animated loading drawable shows until a decoded image replaces it, or until the view
        // is hidden when there is no image.
        itemImageView.setImageResource(R.drawable.loading);
        AnimationDrawable loadingImageAnimation = (AnimationDrawable) itemImageView.getDrawable();
        loadingImageAnimation.start();

        itemImageView.setScaleType(ImageView.ScaleType.CENTER);
        String encodedImage = "";
        List<Map<String, String>> productImageList = db.loadProductImageListByItemId(itemID);
        // Only the first image from the product's image list is shown; GalleryView, opened on
        // click, receives just the item id.
        if(productImageList!=null && productImageList.size() > 0){
            Map<String, String> productImage = productImageList.get(0);
            encodedImage = productImage.get("picture");
        }

        if(!encodedImage.isEmpty() && !encodedImage.equals("")){
            byte[] bImage = Util.toByteArray(encodedImage);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bImage, 0, bImage.length);
            // extractThumbnail scales and center-crops the decoded bitmap to 500 by 600, and
            // FIT_CENTER then fits that into the view.
            Bitmap displayImage = ThumbnailUtils.extractThumbnail(bitmap, Thumbnail_WIDTH, Thumbnail_HEIGHT);
            itemImageView.setImageBitmap(displayImage);
            itemImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }else{
            itemImageView.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Copies selected fields from the database row and then adds derived values. On a null row it
	 * returns without touching selectedProduct.
	 */
	private void setSelectedProduct(String itemId){
        Map<String, String> productMap = db.loadProductById(itemId);
        if(productMap==null) return;
        selectedProduct = new HashMap<String, String>();
        selectedProduct.put("id", 			productMap.get("id"));
        selectedProduct.put("code", 		productMap.get("code"));
        selectedProduct.put("description", 	productMap.get("description"));
        selectedProduct.put("dimension", 	productMap.get("dimension"));
        selectedProduct.put("barcode", 		productMap.get("barcode"));
        selectedProduct.put("uom_id", 		productMap.get("uom_id"));
        selectedProduct.put("location_id", 	productMap.get("location_id"));
        selectedProduct.put("shelf_id", 	productMap.get("shelf_id"));

        selectedProduct.put("description1", 	productMap.get("description1"));
        selectedProduct.put("longdescription1", productMap.get("longdescription1"));
        selectedProduct.put("longdescription2", 	productMap.get("longdescription2"));

        selectedProduct.put("picture", 		productMap.get("picture"));

        // The price group depends on the globally selected customer and division. With no match
        // the id stays "0", and it is stored both in the map and in priceGroupID for the price
        // query.
        HashMap<String, String> mapPriceGrp = db.loadPriceGroupByCustId(this, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
        String priceGrpId = "0";
        if(mapPriceGrp!=null) priceGrpId = mapPriceGrp.get("price_group_id");

        selectedProduct.put("price_group_id", priceGrpId);
        priceGroupID = priceGrpId;

        // The barcode entry is rebuilt as multi-line text. For example, item barcode "A1" and two
        // UOM barcodes give three lines: "A1", then one formatted barcode_by_uom line for each
        // UOM.
        List<BarcodeItemObject> itemBarcodeList = db.loadItemBarcode(this, itemId);
        StringBuilder barcodeUomList = new StringBuilder();
        String itemBarcode = selectedProduct.get("barcode");
        if (itemBarcode != null && itemBarcode.trim().length() > 0) {
            barcodeUomList.append(itemBarcode + "\n");
        }

        for(BarcodeItemObject barcodeItemObj : itemBarcodeList) {
            barcodeUomList.append(getString(R.string.barcode_by_uom, barcodeItemObj.getBarcode(), barcodeItemObj.getUomCode()) + "\n");
        }

        selectedProduct.put("barcode", barcodeUomList.toString());
	}

	/**
	 * Child 0 is the load-more button and child 1 is a progress view. showNext swaps to progress
	 * on click, and showPrevious swaps back after the reload.
	 */
	private void createSwitcher() {
		switcher = new ViewSwitcher(this);
		Button button = (Button)View.inflate(this, R.layout.list_footer_subview, null);
		button.setText(loadMoreProduct);

        button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                switcher.showNext();
                new Thread() {
                    @Override
                    public void run() {
                        // Each click raises the threshold by 10 and reloads the whole list with
                        // loadMore true, so the existing adapter is reused.
                        numRecords += numRecordsStep;
                        loadItemPriceListData(true, numRecords);
                    }
                }.start();
            }

		});

		View progress = View.inflate(this, R.layout.list_footer_progress_subview, null);
		switcher.addView(button);
		switcher.addView(progress);
	}

    /**
     * With loadMore false this shows the progress bar and installs a new adapter. With true it
     * swaps the new list into the existing adapter. numRecords affects only whether the footer is
     * shown, because the query fetches the full list.
     */
    private void loadItemPriceListData(final boolean loadMore, final int numRecords) {
        if (!loadMore) {
            MyApplication.showProgressBar(this, findViewById(R.id.loading));
        }

        priceList = db.loadItemPriceList(this, itemID, priceGroupID, showAllPrice);

        // A null list ends loading with no adapter set, so the list keeps its previous contents.
        if(priceList==null){
            MyApplication.closeProgressBar(this, findViewById(R.id.loading));
            return;
        }

        List<HashMap<String, String>> itemCBPList = db.loadItemCBPList(this, itemID, priceGroupID);

        // Each CBP row sets a "CBP" key on every price row with the same uom_id; a later CBP row
        // with the same uom_id overwrites the earlier value.
        if(itemCBPList!=null){
            for(HashMap<String, String> cbp : itemCBPList) {
                String cbpUOMId = cbp.get("uom_id");

                for(HashMap<String, String> priceListByUom : priceList) {

                    String priceListByUomObjCode = priceListByUom.get("uom_id");
                    if(priceListByUomObjCode!=null){
                        if(priceListByUomObjCode.equals(cbpUOMId)){
                            priceListByUom.put("CBP", cbp.get("unit_price"));
                        }
                    }
                }
            }
        }

        final ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setTextFilterEnabled(true);

        if (priceList != null) {
            Thread t = new Thread() {
                @Override
                public void run() {
                    // The footer is removed first so that it is never added twice across reloads.
                    listView.removeFooterView(switcher);

                    // With numRecords still at its starting Integer.MAX_VALUE, this is false, so
                    // the first load adds no footer.
                    if (priceList.size() >= numRecords) {
                        listView.addFooterView(switcher);
                    }

                    if (!loadMore) {
                        priceListAdapter = new PriceListAdapter(DisplayItemView.this, priceList);
                        setListAdapter(priceListAdapter);

                        MyApplication.closeProgressBar(DisplayItemView.this, findViewById(R.id.loading));
                    } else {
                        priceListAdapter.setNewSource(priceList);
                        // Returns the footer to the load-more button after showNext switched it to
                        // progress.
                        switcher.showPrevious();
                        priceListAdapter.notifyDataSetChanged();
                    }
                }
            };

            MyApplication.closeProgressBar(this, findViewById(R.id.loading));

            runOnUiThread(t);
        } else {
            if (!loadMore) {
                MyApplication.closeProgressBar(this, findViewById(R.id.loading));
            }
        }
    }
}
