package com.ixronex.ssp.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.rallevia.frameworkui.numberpicker.NumberPicker;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.adapter.CallCardOrderListAdapterA19;
import com.ixronex.ssp.callcard.order.CallCardActivity;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.mapper.CallCardDetailModelMapper;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.ImageObject;
import com.ixronex.ssp.object.SelectedItemObject;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThreadUtil;
import com.ixronex.ssp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A vertical LinearLayout that inflates the catalog layout into itself and holds one ViewPager;
 * every page is built from the row at the same index in dataList and itemObjs.
 */
public class CatalogImageGallery extends LinearLayout {
    /**
     * Thumbnail size passed to Glide's override for each strip image, in pixels.
     */
    private static final int SCROLL_IMG_WIDTH = 100;
    private static final int SCROLL_IMG_HEIGHT = 100;
    private static final int SCROLL_PTS_SPACING = 5;
    /**
     * Subtracted once on each side of the screen width, so the page image is 100 pixels narrower
     * than the display.
     */
    private static final int PADDING = 50;
    /**
     * Bottom padding of each thumbnail; the highlight is the view's background, so this padded
     * band is where the highlight colour shows below the picture.
     */
    private static final int HIGHLIGHT_THICKNESS = 12;
    /**
     * Size the full-screen zoom bitmap is requested at through Glide's override.
     */
    private static final int ZOOM_IMG_WIDTH = 800;
    private static final int ZOOM_IMG_HEIGHT = 1280;

    /**
     * Page image size, derived from the screen size in setDimension; both stay 0 until it runs.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * When true, pages show the quantity row and favourite star; when false, they show the Balance
     * and Order buttons.
     */
    private boolean canEditQty = false;
    /**
     * One mapper per row of dataList, in the same order; getCount and setSelectedItemId read this
     * list.
     */
    private List<CallCardDetailModelMapper> itemObjs;
    private OnDismissListener dismissListener;
    /**
     * Compared case-insensitively with "c" when a page is built to decide whether blocked units
     * may still be shown.
     */
    protected String  orderType;

    /**
     * Bound by ButterKnife in initViews, so it is null until the catalog layout has been inflated.
     */
    @BindView(R.id.mainImage) ViewPager mainImage;

    /**
     * Used by the favourite star to insert or delete a favourite for the current customer.
     */
    CallCardV2Db db;

    /**
     * Copy of the raw row maps; the adapter reads keyed values from them and the quantity watchers
     * write order quantities back into them.
     */
    private List<Map<String, Object>> dataList;

    /**
     * Every constructor runs initViews, so the context passed in must be an Activity.
     */
    public CatalogImageGallery(Context context) {
        super(context);
        initViews();
    }

    public CatalogImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CatalogImageGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Sizes the page image from the screen, inflates the catalog layout into this view and binds
     * its fields; the size is set before inflation, but it is only applied when pages are built.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        int width, height;
        // The cast requires the view to be created with an Activity context; any other context
        // throws a ClassCastException here.
        Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        height = size.y;
        width = size.x;
        setDimension(width, height);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children directly, so
        // ButterKnife.bind(this) can find mainImage among them.
        inflater.inflate(R.layout.catalog, this);
        ButterKnife.bind(this);
        db = new CallCardV2Db(getContext());
    }

    /**
     * Width is the screen width minus twice PADDING; height keeps the screen's aspect ratio
     * applied to that reduced width.
     */
    public void setDimension(int width, int height) {
        imageWidth = width - (PADDING * 2);
        // The ratio is computed in floating point and the result truncated after scaling. For
        // a 1080x1920 screen, imageWidth = 1080 - 100 = 980, 1920 / 1080 = 1.78 (about), and
        // imageHeight = 1742.
        imageHeight = (int) (((double) height / width) * imageWidth);
    }

    /**
     * Must be called before the pager is shown, because it creates the adapter, and getCount
     * relies on itemObjs being set.
     */
    public void setDataList(List<Map<String, Object>> list) {
        // The rows are copied into a new list, so later changes to the caller's list do not shift
        // positions; the maps themselves are shared.
        dataList = new ArrayList<>();
        dataList.addAll(list);
        // The rows are keyed as the mapper reads them (a table's content URI, "/", a column).
        itemObjs = list.stream().map(CallCardDetailModelMapper::new).collect(Collectors.toList());

        // A new adapter is created on each call, so all pages are rebuilt from the new rows and
        // the adapter's per-page fields start fresh.
        mainImage.setAdapter(new ImageGalleryPagerAdapter());
        // Only the width is set here; the height comes from the layout.
        mainImage.getLayoutParams().width = imageWidth;
    }

    /**
     * Moves the pager to the row whose item id matches, ignoring case; the loop does not stop at a
     * match, so when two rows share an id the later one is selected.
     */
    public void setSelectedItemId(String itemId) {
        for(int i = 0; i < itemObjs.size(); i++) {
            if(itemId.equalsIgnoreCase(itemObjs.get(i).getItemId())) {
                mainImage.setCurrentItem(i);
            }
        }
    }
    public void setCanEditQuantity(boolean canEditQuantity) {
        canEditQty = canEditQuantity;
    }
    /**
     * Takes effect only for pages built after the call.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }
    /**
     * Only notifies the listener; this view does not remove or hide itself.
     */
    public void dismiss() {
        if(this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    public interface OnDismissListener {
        public void onDismiss();
    }

    /**
     * Builds one page per row; instantiateItem stores the page's wrapper, item id and row map in
     * fields that setupUomRow and getUnitPrices then read, so those fields always describe the
     * page most recently built.
     */
    private class ImageGalleryPagerAdapter extends PagerAdapter {

        /**
         * Collects the selectable units of every page built; smallestUom and biggestUom are reset
         * for each page.
         */
        List<UomObject> uomList = new ArrayList<>();
        UomObject smallestUom;
        UomObject biggestUom;
        
        @Override
        public int getCount() {
            return itemObjs.size();
        }

        /**
         * Inflates a page, fills its text, starts image loading, configures buttons and quantity
         * rows, then adds the view to the container and returns the view itself as the page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CallCardDetailModelMapper details = itemObjs.get(position);
            // Stored in a field because setupUomRow builds the price-update key from it.
            itemId = details.getItemId();
            Boolean favorite = details.getItemFavorite();
            String itemCode = details.getItemCode();
            String itemDesc = details.getItemDescriptions();
            String batchNo = details.getBatchNo();
            String expiryDate = details.getExpiryDate();
            // Assigned before the setupUomRow calls below, which read data through this field
            // rather than taking it as an argument.
            data = dataList.get(position);
            sysSettings = new SysSettings(getContext());
            // Read once per page and kept in a field for setupUomRow, which shows block-return
            // labels only when this setting is on.
            moCCShowBlckRet = sysSettings.isMoCCShowBlckRet();
            boolean unBlockDoItem = sysSettings.isUnblockDOItem();
            // blockItem starts true; it is cleared here only for order type "c" with the unblock
            // setting on, and while cleared, units blocked for selling are still shown.
            if("c".equalsIgnoreCase(orderType) && unBlockDoItem){
                blockItem = false;
            }
            // Inflated without a parent; the view is attached to the container at the end of this
            // method.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.catalog_thumbnail, null);
            viewWrapper = new ViewWrapper(v);
            viewWrapper.txtItemCode.setText(itemCode);
            viewWrapper.txtItemDesc.setText(itemDesc);
            // The batch and expiry labels are filled only when a batch number exists; otherwise
            // they keep whatever the layout gives them.
            if (batchNo != null && batchNo.length() > 0) {
                String batch = getContext().getString(R.string.Batch_No)+" : "+batchNo;
                String expiry = getContext().getString(R.string.Expiry_Date)+" : "+ MyApplication.getDisplayDate(expiryDate);

                viewWrapper.txtBatchNo.setText(batch);
                viewWrapper.txtExpiryDate.setText(expiry);
            }
            viewWrapper.imageView.getLayoutParams().width = imageWidth;
            viewWrapper.imageView.getLayoutParams().height = imageHeight;
            viewWrapper.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The loading drawable must be an AnimationDrawable for the cast below; the animation
            // runs until LoadMainImageTask replaces it through Glide.
            viewWrapper.imageView.setImageResource(com.rallevia.barcode.R.drawable.loading);
            viewWrapper.imageView.setBackgroundColor(Color.TRANSPARENT);
            AnimationDrawable frameAnimation = (AnimationDrawable) viewWrapper.imageView.getDrawable();
            frameAnimation.start();
            // The task takes the wrapper and item id as arguments, so building later pages, which
            // reassign the adapter's fields, does not change which page it fills.
            ThreadUtil.execute(new LoadMainImageTask(getContext(), viewWrapper, itemId));

            if(canEditQty) {
                viewWrapper.rowButton.setVisibility(GONE);
                viewWrapper.rowQuantity.setVisibility(VISIBLE);
                viewWrapper.btnFavorite.setVisibility(VISIBLE);
            }
            else {
                viewWrapper.rowButton.setVisibility(VISIBLE);
                viewWrapper.rowQuantity.setVisibility(GONE);
                viewWrapper.btnFavorite.setVisibility(GONE);
            }

            // Shows the star for a favourite item and the plain icon otherwise; the favourite
            // value is unboxed here.
            if(favorite){
                viewWrapper.btnFavorite.setBackgroundResource(R.drawable.star);
            }else {
                viewWrapper.btnFavorite.setBackgroundResource(R.drawable.promo_white_26);
            }
            // Both buttons cast the context to CallCardActivity, so the host activity must be one,
            // then pass the item id with a type of "Balance" or "Order" and call dismiss.
            viewWrapper.btnBalance.setOnClickListener(v1 -> {
                SelectedItemObject obj = new SelectedItemObject();
                obj.setItemId(details.getItemId());
                obj.setType("Balance");
                ((CallCardActivity) getContext()).setSelectedItem(obj);
                dismiss();
            });

            viewWrapper.btnOrder.setOnClickListener(v1 -> {
                SelectedItemObject obj = new SelectedItemObject();
                obj.setItemId(details.getItemId());
                obj.setType("Order");
                ((CallCardActivity) getContext()).setSelectedItem(obj);
                dismiss();
            });
            // Toggles the favourite state read from the mapper at click time rather than the value
            // captured when the page was built, so repeated taps alternate between delete and
            // insert and keep the icon and mapper in step.
            viewWrapper.btnFavorite.setOnClickListener(v1 -> {
                String itemId1 = details.getItemId();
                Boolean favorite1 = details.getItemFavorite();
                String custId = MyApplication.SELECTED_CUSTOMER_ID;
                if (favorite1) {
                    v1.setBackgroundResource(R.drawable.promo_white_26);
                    db.deleteFavoriteProduct(itemId1, custId);
                    details.putItemFavorite(itemId1,false);
                }else {
                    v1.setBackgroundResource(R.drawable.star);
                    db.insertProductToFavorite(itemId1, custId);
                    details.putItemFavorite(itemId1,true);
                }
            });

            // Configures the five fixed quantity rows; each suffix names the row-map key that
            // gives the unit index for that slot.
            setupUomRow("/_uom_index_1", viewWrapper.orderUom1Layout, viewWrapper.orderQty1, viewWrapper.blockReturnLbl1, viewWrapper.uomCode1, viewWrapper.txtPriceUpdated1);
            setupUomRow("/_uom_index_2", viewWrapper.orderUom2Layout, viewWrapper.orderQty2, viewWrapper.blockReturnLbl2, viewWrapper.uomCode2, viewWrapper.txtPriceUpdated2);
            setupUomRow("/_uom_index_3", viewWrapper.orderUom3Layout, viewWrapper.orderQty3, viewWrapper.blockReturnLbl3, viewWrapper.uomCode3, viewWrapper.txtPriceUpdated3);
            setupUomRow("/_uom_index_4", viewWrapper.orderUom4Layout, viewWrapper.orderQty4, viewWrapper.blockReturnLbl4, viewWrapper.uomCode4, viewWrapper.txtPriceUpdated4);
            setupUomRow("/_uom_index_5", viewWrapper.orderUom5Layout, viewWrapper.orderQty5, viewWrapper.blockReturnLbl5, viewWrapper.uomCode5, viewWrapper.txtPriceUpdated5);

            // Reset per page so the smallest and biggest units reflect only this item.
            smallestUom = null;
            biggestUom = null;
            TextView[] unitPriceLbls = getUnitPrices();
            final int MAX_UOM_NO = MyApplication.MAX_UOM;
            // Slots run from 1 to MAX_UOM; a slot whose index key has no value is skipped, and so
            // is any slot past the five price labels, so with MAX_UOM at 6 slot 6 would be
            // skipped.
            for (int a = 1; a <= MAX_UOM_NO; a++) {

                String uomIndexKey     = ItemModel.CONTENT_URI + "/_uom_index_" + a;
                if(a > unitPriceLbls.length) {
                    continue;
                }
                if (data.get(uomIndexKey) == null) {
                    continue;
                }
                // The slot's value is itself a unit index used in the other keys: slot 1 holding
                // "3" reads _uom_code_3, _uom_rate_3, _uom_id_3, _unit_price_3 and _blocked_uom_3.
                String uomIndex = (String) data.get(uomIndexKey);

                String uomCodeKey     = ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex;
                String uomRateKey     = ItemModel.CONTENT_URI + "/_uom_rate_" + uomIndex;
                String uomIdKey       = ItemModel.CONTENT_URI + "/_uom_id_" + uomIndex;
                String unitPriceKey   = ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex;
                String blockedUomKey  = ItemModel.CONTENT_URI + "/_blocked_uom_" + uomIndex;

                String uomCode = (String) data.get(uomCodeKey);
                String uomRate = (String) data.get(uomRateKey);
                String uomId = (String) data.get(uomIdKey);
                String unitPrice = (String) data.get(unitPriceKey);

                String blockedUom = (String) data.get(blockedUomKey);

                boolean sellingEnable = true;
                // A blocked-unit string containing "S" marks the unit as not sellable; null or
                // empty leaves it sellable.
                if(blockedUom != null && !blockedUom.isEmpty() && blockedUom.contains("S")){
                    sellingEnable = false;
                }
                // A unit is listed and priced unless it is unsellable while blockItem is true; for
                // example, blocked "S" with blockItem true skips the unit and leaves its price
                // label as inflated.
                if(!blockItem || sellingEnable) {
                    UomObject uom = new UomObject(uomId, uomCode, uomRate, unitPrice);

                    uomList.add(uom);

                    // smallestUom is simply the first unit added in slot order, not the one with
                    // the lowest rate.
                    if (smallestUom == null) {
                        smallestUom = uom;
                    }
                    // biggestUom keeps the highest rate seen; with rates 1, 12 and 6 in slot
                    // order, smallestUom is the rate-1 unit and biggestUom the rate-12 unit.
                    if (biggestUom == null || uom.getUomRate() > biggestUom.getUomRate()) {
                        biggestUom = uom;
                    }
                    // The price string is parsed to a double and formatted by
                    // saveCurrencyDecimalPlace, and the result is rendered as HTML.
                    double up = Double.parseDouble(unitPrice);
                    String price = MyApplication.saveCurrencyDecimalPlace(up);
                    // Labels are chosen by slot, not by unit index: slot 2 holding unit index "4"
                    // writes to unitPrice2.
                    int index = a - 1;
                    unitPriceLbls[index].setVisibility(View.VISIBLE);
                    unitPriceLbls[index].setText(Html.fromHtml(price));

                }
            }
            container.addView(v);
            return v;
        }

        /**
         * Binds one quantity picker to the row map and sets its row's visibility, decimal places,
         * unit label, current quantity and price-update state from the keys for the unit index
         * named by the index suffix.
         */
        private void setupUomRow(String index, View orderUomLayout, NumberPicker quantityWidget, TextView blockReturnLabel, TextView uomCodeLabel, TextView priceUpdated) {
            // The watcher writes edits back into the current row map under the order-quantity
            // prefix for this slot's index.
            CallCardOrderListAdapterA19.QuantityTextWatcher quantityWatcher = new CallCardOrderListAdapterA19.QuantityTextWatcher(data, CallCardDtlModel.CONTENT_URI + "/_order_qty_", index, quantityWidget);
            // Pages are inflated fresh, but clearing first ensures the picker carries only this
            // one watcher.
            quantityWidget.clearTextChangedListeners();
            quantityWidget.addTextChangedListener(quantityWatcher);

            String uomIndexKey = ItemModel.CONTENT_URI + index;
            String uomIndex = (String) data.get(uomIndexKey);

            // A slot without a unit index hides its whole row and leaves the picker unconfigured
            // apart from the watcher.
            if (uomIndex != null) {
                // The watcher is turned off while the picker is filled from the row map and turned
                // back on after setText, so loading the stored quantity happens with it off.
                quantityWatcher.deActivate();
                String blockedUomKey = ItemModel.CONTENT_URI + "/_blocked_uom_" + uomIndex;
                String blockedUom = (String) data.get(blockedUomKey);


                if (blockedUom == null) {
                    blockedUom = "";
                }
                // "S" in the blocked string blocks selling and "R" marks a blocked return; a null
                // string is treated as empty so both checks are false.
                boolean blockSelling = blockedUom.contains("S");
                boolean showBlockRet = blockedUom.contains("R");

                // With blocked "SR" and blockItem true the row is hidden; if the block-return
                // setting is on, its label would still be set visible.
                orderUomLayout.setVisibility(!blockItem || !blockSelling? VISIBLE : GONE);
                if(moCCShowBlckRet) {
                    blockReturnLabel.setVisibility(showBlockRet ? VISIBLE : View.INVISIBLE);
                }

                String decKey = ItemModel.CONTENT_URI + "/_uom_decimal_" + uomIndex;
                String dec = (String) data.get(decKey);

                // Decimal places default to 0 when the key is missing or its value is not an
                // integer.
                int decimal = 0;

                if (dec != null) {
                    try {
                        decimal = Integer.parseInt(dec);
                    }
                    catch (Exception e) {}
                }

                quantityWidget.setDecimal(decimal);

                String uomCodeKey = ItemModel.CONTENT_URI + "/_uom_code_" + uomIndex;
                String uomCode = (String) data.get(uomCodeKey);

                if (uomCode != null) {
                    // Codes longer than MAX_UOM_LENGTH are cut to that length; with a limit of 4,
                    // "CARTON" would show as "CART" on both the label and the hint.
                    if(uomCode.length() > MyApplication.MAX_UOM_LENGTH) {
                        uomCode = uomCode.substring(0, MyApplication.MAX_UOM_LENGTH);
                    }
                }
                uomCodeLabel.setText(uomCode);
                quantityWidget.setHint(uomCode);
                String orderQtyKey = CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex;
                String orderQty = (String) data.get(orderQtyKey);


                if (orderQty == null) {
                    orderQty = "";
                }
                quantityWidget.setText(orderQty);

                // Reactivated only after the stored quantity is in place, so later edits by the
                // user are written back to the row map.
                quantityWatcher.activate();

                String uomKey = ItemModel.CONTENT_URI + "/_uom_id_" + uomIndex;
                String uom = (String) data.get(uomKey);

                // Keys combine the item id and unit id with "#", as in "I1#U2"; a unit listed as
                // needing a price update but not yet updated hides the picker and shows the
                // price-updated label instead.
                String productUomKey = itemId+"#"+uom;
                if (MyApplication.NEED_UPDATE_PRICE.contains(productUomKey) && !MyApplication.PRICE_UPDATED.contains(productUomKey)){
                    quantityWidget.setVisibility(GONE);
                    priceUpdated.setVisibility(VISIBLE);
                }
                else{
                    quantityWidget.setVisibility(VISIBLE);
                    priceUpdated.setVisibility(GONE);
                }

            } else {
                orderUomLayout.setVisibility(View.GONE);
            }
        }
        /**
         * Returns the wrapper's five unit-price labels in slot order, so element a - 1 matches
         * slot a in instantiateItem.
         */
        TextView[] getUnitPrices() {
            return new TextView[] {
                    viewWrapper.unitPrice1,
                    viewWrapper.unitPrice2,
                    viewWrapper.unitPrice3,
                    viewWrapper.unitPrice4,
                    viewWrapper.unitPrice5
            };
        }
        /**
         * The page key returned by instantiateItem is the view, so it can be removed directly.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        /**
         * Per-page working state overwritten by each instantiateItem call; listeners and tasks
         * that need it capture their own copies.
         */
        private ViewWrapper viewWrapper;
        private String itemId;
        Map<String, Object> data;
        private SysSettings sysSettings;
        private boolean moCCShowBlckRet;
        /**
         * Starts true and is cleared only in instantiateItem; setupUomRow and the price loop both
         * read it.
         */
        private boolean blockItem = true;

    }

    /**
     * Counts the item's stored images, creates one ImageObject per image, fills only the first
     * with its full picture, then shows it and builds the thumbnail strip on the view wrapper it
     * was given.
     */
    private class LoadMainImageTask extends AsyncTask {
        private Context context;
        private ViewWrapper viewWrapper;
        private String itemId;
        private List<ImageObject> images;

        LoadMainImageTask(Context context, ViewWrapper viewWrapper, String itemId) {
            this.context = context;
            this.viewWrapper = viewWrapper;
            this.itemId = itemId;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            SspDb helper = new SspDb(context);
            images = new ArrayList<>();
            // One empty ImageObject is created per counted image, so the list size equals the
            // count even though only index 0 is filled here.
            int length = helper.countItemImages(context, itemId);
            for(int a=0; a < length; a++) {
                ImageObject obj = new ImageObject();
                images.add(obj);
            }

            if(length > 0) {
                // Only the first picture is read up front; the others are fetched later as
                // thumbnails or on tap.
                HashMap<String, Object> map = helper.getSingleItemImageByItemId(context, itemId);
                if(map != null) {
                    String pictureStr = (String) map.get("picture");
                    if(!pictureStr.isEmpty() || !pictureStr.equals("")) {
                        byte[] picture = Util.toByteArray(pictureStr);
                        images.get(0).setImage(picture);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // hasPic follows the image count alone, not whether index 0 actually received bytes.
            boolean hasPic = !images.isEmpty();
            if(hasPic) {
                Glide
                        .with(context)
                        .load(images.get(0).getImage())
                        .crossFade()
                        .fitCenter()
                        .into(viewWrapper.imageView);

                // The zoom button opens a title-less dialog filled to the window size and closes
                // it from the dialog's own zoom button.
                viewWrapper.zoomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dialog customDialog = new Dialog(getContext());
                        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        View displayView = View.inflate(context, R.layout.image_display_view, null);
                        FullScreenViewWrapper fullScreenWrapper = new FullScreenViewWrapper(displayView);
                        fullScreenWrapper.zoomBtn.setOnClickListener(v -> customDialog.dismiss());
                        customDialog.setContentView(displayView);
                        Window window = customDialog.getWindow();
                        if(window != null) {
                            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        }
                        customDialog.show();

                        // Zooms the picture of the most recently highlighted thumbnail, which
                        // starts at index 0.
                        Glide
                        .with(context)
                        .load(images.get(viewWrapper.index).getImage())
                        .asBitmap()
                        .override(ZOOM_IMG_WIDTH, ZOOM_IMG_HEIGHT)
                        .into(new BitmapImageViewTarget(fullScreenWrapper.imageView) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                super.onResourceReady(resource, glideAnimation);
                                fullScreenWrapper.imageView.setImageBitmap(resource);
                            }
                        });
                    }
                });
            }
            else {
                Glide
                        .with(context)
                        .load(R.drawable.no_img_avail)
                        .crossFade()
                        .fitCenter()
                        .into(viewWrapper.imageView);
            }
            // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
            // picture.
            viewWrapper.zoomBtn.setVisibility(hasPic ? VISIBLE : INVISIBLE);

            // The strip and its list are rebuilt each time so the highlight indexes match the
            // current images.
            viewWrapper.scrollRoot.removeAllViews();
            viewWrapper.scrollPoints = new ArrayList<>();

            // A strip is shown only for two or more images; with one or none it is hidden and
            // scrollPoints stays empty.
            if(images.size() > 1) {
                for (int a = 0; a < images.size(); a++) {
                    byte[] image = images.get(a).getImage();
                    ImageView iv = new ImageView(getContext());
                    viewWrapper.scrollRoot.addView(iv);
                    viewWrapper.scrollPoints.add(iv);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
                    // Margins can be set only after addView, because addView gives the view its
                    // LinearLayout.LayoutParams.
                    params.setMargins(5, 0, 5, 0);
                    iv.setPadding(0,0,0, HIGHLIGHT_THICKNESS);
                    // Only index 0 has bytes at this point, so it loads directly; every other
                    // thumbnail shows the loading animation and starts its own thumbnail task.
                    if (image != null) {
                        Glide
                                .with(context)
                                .load(image)
                                .override(SCROLL_IMG_WIDTH, SCROLL_IMG_HEIGHT)
                                .crossFade()
                                .fitCenter()
                                .into(iv);
                    } else {
                        iv.setImageResource(com.rallevia.barcode.R.drawable.loading);
                        AnimationDrawable frameAnimation = (AnimationDrawable) iv.getDrawable();
                        frameAnimation.start();
                        ThreadUtil.execute(new LoadScrollImageTask(context, iv, images.get(a), itemId, a));
                    }

                    // A final copy of the loop index for the click lambda.
                    int b = a;
                    iv.setOnClickListener(v -> {
                        ImageObject imageObj = images.get(b);
                        // If the full picture is not loaded yet, it is read from the database
                        // within the click handler; the thumbnail bytes are not reused.
                        if (imageObj.getImage() == null) {
                            HashMap<String, Object> imageMap = new SspDb(context).getItemImageByItemId(context, itemId, b);
                            if (imageMap != null) {
                                String picture = (String) imageMap.get("picture");
                                if (!picture.isEmpty() || !picture.equals("")) {
                                    imageObj.setImage(Util.toByteArray(picture));
                                }
                            }
                        }
                        if(imageObj.getImage() != null) {
                            Glide
                                    .with(context)
                                    .load(imageObj.getImage())
                                    .crossFade()
                                    .fitCenter()
                                    .into(viewWrapper.imageView);
                            // Highlighting also records the index, which the zoom button then
                            // uses.
                            viewWrapper.highlightPoint(b);
                        }
                    });
                }
                viewWrapper.scrollRoot.setVisibility(VISIBLE);
            }
            else {
                viewWrapper.scrollRoot.setVisibility(GONE);
            }
            // With an empty strip no view matches index 0, so the recorded index keeps its
            // previous value.
            viewWrapper.highlightPoint(0);
        }
    }

    /**
     * Fetches the picture at one index for one item and shows it as that thumbnail; it fills only
     * the thumbnail field, so a later tap still loads the full picture.
     */
    private class LoadScrollImageTask extends AsyncTask {
        private Context context;
        private ImageView imageView;
        private ImageObject imageObj;
        private String itemId;
        private int index;

        LoadScrollImageTask(Context context, ImageView imageView, ImageObject imageObj, String itemId, int index) {
            this.context = context;
            this.imageView = imageView;
            this.imageObj = imageObj;
            this.itemId = itemId;
            this.index = index;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            SspDb helper = new SspDb(context);
            HashMap<String, Object> map = helper.getItemImageByItemId(context, itemId, index);
            if(map != null) {
                String pictureStr = (String) map.get("picture");
                if(!pictureStr.isEmpty() || !pictureStr.equals("")) {
                    byte[] picture = Util.toByteArray(pictureStr);
                    imageObj.setThumbnail(picture);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Replaces the loading animation, at the thumbnail size.
            Glide
                    .with(context)
                    .load(imageObj.getThumbnail())
                    .override(SCROLL_IMG_WIDTH, SCROLL_IMG_HEIGHT)
                    .crossFade()
                    .fitCenter()
                    .into(imageView);
        }
    }

    /**
     * Binds the full-screen dialog's image view and its close button.
     */
    class FullScreenViewWrapper {
        @BindView(R.id.imageView) ImageView imageView;
        @BindView(R.id.zoomBtn) ImageButton zoomBtn;

        FullScreenViewWrapper(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holds one page's bound views plus the thumbnail strip state used for highlighting and zoom.
     */
    class ViewWrapper {
        @BindView(R.id.txtItemCode) TextView txtItemCode;
        @BindView(R.id.txtItemDesc) TextView txtItemDesc;
        @BindView(R.id.txtBatchNo) TextView txtBatchNo;
        @BindView(R.id.txtExpiryDate) TextView txtExpiryDate;
        @BindView(R.id.imageview) ImageView imageView;
        @BindView(R.id.zoomBtn) ImageView zoomBtn;
        @BindView(R.id.scrollRoot) LinearLayout scrollRoot;
        @BindView(R.id.uom_code_1) TextView uomCode1;
        @BindView(R.id.uom_code_2) TextView uomCode2;
        @BindView(R.id.uom_code_3) TextView uomCode3;
        @BindView(R.id.uom_code_4) TextView uomCode4;
        @BindView(R.id.uom_code_5) TextView uomCode5;
        @BindView(R.id.unit_price_1) TextView unitPrice1;
        @BindView(R.id.unit_price_2) TextView unitPrice2;
        @BindView(R.id.unit_price_3) TextView unitPrice3;
        @BindView(R.id.unit_price_4) TextView unitPrice4;
        @BindView(R.id.unit_price_5) TextView unitPrice5;
        @BindView(R.id.order_qty_1) NumberPicker orderQty1;
        @BindView(R.id.order_qty_2) NumberPicker orderQty2;
        @BindView(R.id.order_qty_3) NumberPicker orderQty3;
        @BindView(R.id.order_qty_4) NumberPicker orderQty4;
        @BindView(R.id.order_qty_5) NumberPicker orderQty5;
        @BindView(R.id.order_uom_1_layout) LinearLayout orderUom1Layout;
        @BindView(R.id.order_uom_2_layout) LinearLayout orderUom2Layout;
        @BindView(R.id.order_uom_3_layout) LinearLayout orderUom3Layout;
        @BindView(R.id.order_uom_4_layout) LinearLayout orderUom4Layout;
        @BindView(R.id.order_uom_5_layout) LinearLayout orderUom5Layout;
        @BindView(R.id.block_return_lbl_1) TextView blockReturnLbl1;
        @BindView(R.id.block_return_lbl_2) TextView blockReturnLbl2;
        @BindView(R.id.block_return_lbl_3) TextView blockReturnLbl3;
        @BindView(R.id.block_return_lbl_4) TextView blockReturnLbl4;
        @BindView(R.id.block_return_lbl_5) TextView blockReturnLbl5;
        @BindView(R.id.txt_price_updated_1) TextView txtPriceUpdated1;
        @BindView(R.id.txt_price_updated_2) TextView txtPriceUpdated2;
        @BindView(R.id.txt_price_updated_3) TextView txtPriceUpdated3;
        @BindView(R.id.txt_price_updated_4) TextView txtPriceUpdated4;
        @BindView(R.id.txt_price_updated_5) TextView txtPriceUpdated5;
        @BindView(R.id.row_post_root_qty) LinearLayout rowQuantity;
        @BindView(R.id.row_post_root_btn) LinearLayout rowButton;
        @BindView(R.id.btnBalance) Button btnBalance;
        @BindView(R.id.btnOrder) Button btnOrder;
        @BindView(R.id.btnFavorite) ImageView btnFavorite;
        
        /**
         * Rebuilt by LoadMainImageTask; it is null until that task's onPostExecute runs.
         */
        List<ImageView> scrollPoints;
        /**
         * Last highlighted thumbnail index, 0 by default; zoom reads it.
         */
        private int index;

        ViewWrapper(View v){
            ButterKnife.bind(this, v);
        }

        /**
         * Gives the matching thumbnail the light blue background and clears the rest; an index
         * outside the strip clears every highlight and leaves the recorded index unchanged.
         */
        void highlightPoint(int index) {
            for(int a = 0; a < scrollPoints.size(); a++) {
                ImageView iv = scrollPoints.get(a);
                if (a == index) {
                    this.index = index;
                    iv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.light_blue));
                } else {
                    iv.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }
}
