/*
 * Binds a call card's inventory rows, held as key-value maps in the inherited dataList, to
 * expandable-list cards where the user enters stock and shelf balances for up to five units of
 * measure, manages batch rows and remarks, and opens product and balance-history screens. Each
 * reused row view owns a ViewHolder that reads its row map through CallCardDetailModelMapper;
 * updateUI fills the card, and postLoad then starts background image and balance loading. Quantity
 * edits flow from InventoryTextWordListener straight into the shared row map and on to
 * CallCardOrderListAdapterA19.updateQtyDetail. SetBatchInfoListener adds, edits or deletes batch
 * rows in dataList and refreshes the list. The selected item and batch are kept across
 * instance-state saves so the highlight survives a restore.
 */
package com.ixronex.ssp.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallevia.frameworkui.numberpicker.NumberPicker;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.ProductTabView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallcardInventoryRowSubviewA19Binding;
import com.ixronex.ssp.activities.databinding.CallcardSetBatchInfoBinding;
import com.ixronex.ssp.calculator.CalculatorDialog;
import com.ixronex.ssp.callcard.history.ItemBalanceHistoryActivity;
import com.ixronex.ssp.listener.OpenCatalogOnClickListener;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.SelectedItemObject;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.KeyboardType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThreadUtil;
import com.ixronex.ssp.widgets.IndexSideBar;
import com.ixronex.ssp.widgets.LazyLoadBalanceInfoA19;
import com.ixronex.ssp.widgets.LazyLoadImage;
import com.ixronex.ssp.wrapper.BarcodesViewWrapper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Rows for one item sit next to each other in dataList: an item's first row carries the product
 * details, and any further rows are its batches. Several feature flags are read once at
 * construction, so later setting changes only apply to a new adapter.
 */
public class CallCardInventoryListAdapterA19 extends LazyLoadIndexBarListAdapter {
    private static final String TAG = CallCardInventoryListAdapterA19.class.getSimpleName();
    private static final String STATE_SELECTED_ITEM_ID = "selectedItemId";
    private static final String STATE_SELECTED_BATCH_NO = "selectedBatchNo";
    private static final int DIALOG_PADDING = 10;
    /**
     * Decides whether the product screen opened from a card also shows return history.
     */
    private boolean canViewPastReturn = false;
    private boolean moMerch = false;
    private boolean canShowRemark = false;
    private boolean hideItemImg = false;
    /**
     * The card whose item id and batch number match this pair (a null batch counts as "") is drawn
     * with cardHighlight.
     */
    private String selectedItemId;//currently selected item
    private String selectedBatchNo;//currently selected batch
    private Context context;
    /**
     * Resolved once from the theme attributes so binding a row needs no theme lookup.
     */
    private int cardBackground;//normal card background color
    private int cardHighlight;//highlighted card background color
    private SysSettings sysSettings;
    private boolean moCCItemStkBal;
    /**
     * Only created when the keyboard preference is SFA; the number-picker touch handlers that use
     * it are installed only in that case too.
     */
    private CalculatorDialog calcDialog;
    /**
     * Read once from shared preferences; ViewHolder.initUI checks it to decide whether quantity
     * pickers open the calculator dialog.
     */
    private KeyboardType keyboardType;
    
    /**
     * The context is kept so dialogs and intents can be built later, and initLoad replaces it with
     * the list's own context when a row is bound.
     */
    public CallCardInventoryListAdapterA19(Context context, ExpandableListView expandableListView, SwipeRefreshLayout srlRefreshLayout, IndexSideBar indexSideBar, int maxListItems){
        super(expandableListView, srlRefreshLayout, indexSideBar, maxListItems);
        this.context = context;
        initProperties();
    }

    /**
     * The theme colours must be resolved before any row is bound, because updateUI only picks
     * between the cached values.
     */
    private void initProperties(){
        TypedValue tv = new TypedValue();

        // The same TypedValue is reused for both lookups; each colour is copied out of tv.data
        // before the next resolveAttribute overwrites it.
        context.getTheme().resolveAttribute(R.attr.cardBackground, tv, true);
        this.cardBackground = tv.data;

        context.getTheme().resolveAttribute(R.attr.cardHighlightedBackground, tv, true);
        this.cardHighlight  = tv.data;

        this.sysSettings = new SysSettings(context);
        // A flag counts as on only when its setting exists and equals "1" ignoring case; a missing
        // or other value leaves it off.
        hideItemImg = MyApplication.SYSTEM_SETTINGS.get("ccHideItemImg") != null && MyApplication.SYSTEM_SETTINGS.get("ccHideItemImg").equalsIgnoreCase("1");
        canViewPastReturn = MyApplication.SYSTEM_SETTINGS.get("moCCPastRet") != null && MyApplication.SYSTEM_SETTINGS.get("moCCPastRet").equalsIgnoreCase("1");
        canShowRemark = MyApplication.SYSTEM_SETTINGS.get("moShowRemark") != null && MyApplication.SYSTEM_SETTINGS.get("moShowRemark").equalsIgnoreCase("1");
        moMerch = MyApplication.SYSTEM_SETTINGS.get("moMerch") != null &&"1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moMerch"));
        moCCItemStkBal = this.sysSettings.isMoCCItemStkBal();

        // Must run before the calculator check below, which depends on this value.
        keyboardType = getKeyboardType();

        if (keyboardType == KeyboardType.SFA) {
            calcDialog = new CalculatorDialog(context);
        }
    }

    /**
     * Any stored value other than "SFA" (compared ignoring case), including a missing preference,
     * gives Default.
     */
    private KeyboardType getKeyboardType() {
        KeyboardType keyboardType   = KeyboardType.Default;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String value = pref.getString("KeyboardType", KeyboardType.Default.name());

        if (value.equalsIgnoreCase(KeyboardType.SFA.name())) {
            keyboardType = KeyboardType.SFA;
        } else {
            keyboardType = KeyboardType.Default;
        }

        return keyboardType;
    }
    
    /**
     * Saves the selection next to the base class state so the highlighted card can be restored
     * after the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        
        bundle.putString(STATE_SELECTED_ITEM_ID, selectedItemId);
        bundle.putString(STATE_SELECTED_BATCH_NO, selectedBatchNo);
    }
    
    /**
     * Either value may come back null, which simply means nothing is highlighted.
     */
    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        selectedItemId = bundle.getString(STATE_SELECTED_ITEM_ID);
        selectedBatchNo = bundle.getString(STATE_SELECTED_BATCH_NO);
    }

    /**
     * Returns the position itself; callers read the row data from dataList rather than through
     * this method.
     */
    public Object getItem(int position) {
        return position;
    }
    
    /**
     * Clears the container before adding a fresh label, so a reused row never shows two headers.
     */
    private void setSectionHeader(LinearLayout indexSection, String sectText) {
        TextView sectText_tv = new TextView(context);
        indexSection.setBackgroundColor(Color.DKGRAY);
        sectText_tv.setTextColor(Color.WHITE);
        sectText_tv.setText(sectText);
        sectText_tv.setTextSize(18);
        sectText_tv.setPadding(5, 0, 0, 0);
        sectText_tv.setGravity(Gravity.CENTER_VERTICAL);

        indexSection.removeAllViews();
        indexSection.addView(sectText_tv);
    }

    /**
     * Creates the row view and its ViewHolder only when no recycled view is given; a recycled view
     * keeps its holder in the tag, so its bindings and text watchers are reused.
     */
    @Override
    public View initLoad(int position, View row, final ViewGroup parent){
        // The parent's context is an Activity here, and the cast to Activity below needs that to
        // get its layout inflater.
        this.context = parent.getContext();
        ViewHolder holder = null;

        if (row == null){
            CallcardInventoryRowSubviewA19Binding binding   = (CallcardInventoryRowSubviewA19Binding) DataBindingUtil.inflate(((Activity)context).getLayoutInflater(), R.layout.callcard_inventory_row_subview_a19, parent, false);
            holder  = new ViewHolder(binding);

            row = binding.getRoot();
            row.setTag(holder);
        } else {
            holder = (ViewHolder)row.getTag();
        }

        holder.updateUI(position);

        return row;
    }

    /**
     * Runs after initLoad has bound the row, so the holder already holds the item id and mapper
     * the background tasks need.
     */
    @Override
    protected void postLoad(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.postLoad();
    }

    /**
     * The first row always starts a section; after that, a header shows only when index_field
     * differs from the previous row's value, compared with case.
     */
    private boolean hasSectHeaderCode(int position){
        if(position == 0)
            return true;
        else{
            String curIdxFld    = (String)dataList.get(position).get("index_field");
            String prevIdxFld = (String)dataList.get(position -1).get("index_field");
            return !curIdxFld.equals(prevIdxFld);
        }
    }

    /**
     * Text that is null, empty or only whitespace hides the view, so a blank description takes no
     * space on the card.
     */
    private void setTextView(String text, TextView textView){
        if(text != null && !text.trim().isEmpty()){
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }else
            textView.setVisibility(View.GONE);
    }

    /**
     * Highlights the requested item and batch and scrolls the list to it.
     */
    public void selectItem(SelectedItemObject selectedItem) {
        int position = -1;
        this.selectedItemId     = selectedItem.getItemId();
        this.selectedBatchNo    = selectedItem.getBatchNo();
        // A non-negative position wins: the item and batch are then read from that row, replacing
        // the ids passed in.
        position = selectedItem.getPosition();
        // With no position, the first row whose item id matches ignoring case is used, so the list
        // scrolls to the item's first row even if a batch was selected.
        if (position < 0 && this.selectedItemId != null) {
            position = getPosByItemId(this.selectedItemId);
        } else {
            CallCardDetailModelMapper mapper    = new CallCardDetailModelMapper(dataList.get(position));
            this.selectedItemId     = mapper.getItemId();
            this.selectedBatchNo    = mapper.getBatchNo();
        }
        
        this.notifyDataSetChanged();
        // setSelection is called after notifyDataSetChanged so the scroll lands on the refreshed
        // data.
        listView.setSelection(position);
    }

    /**
     * Scans from the top and returns the first match, or -1 when the id is null or not found.
     */
    private int getPosByItemId(String selectedItemId) {
        if (selectedItemId != null) {
            for (int i = 0; i < dataList.size(); i++) {
                CallCardDetailModelMapper mapper    = new CallCardDetailModelMapper(dataList.get(i));
                if (selectedItemId.equalsIgnoreCase(mapper.getItemId())) {
                    return i;
                }
            }
        }
        
        return -1;
    }
    
    /**
     * Clearing both ids and redrawing removes the highlight from every card.
     */
    public void unselectItem(){
        this.selectedItemId     = null;
        this.selectedBatchNo    = null;

        this.notifyDataSetChanged();
    }

    /**
     * Replaces the whole container's content with one animated image, so the balance area shows
     * only the spinner until its load task fills it.
     */
    private void showLoading(ViewGroup parent, boolean showTxt) {
        ImageView img   = null;

        if (parent != null) {
            parent.removeAllViews();

            img = new ImageView(context);
            img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            showLoading(img, showTxt);
            parent.addView(img);
        }
    }

    /**
     * showTxt picks between the two loading animations; the drawable must be an AnimationDrawable,
     * because it is cast and started right away.
     */
    private void showLoading(ImageView img, boolean showTxt) {
        if (img != null) {
            img.setScaleType(ImageView.ScaleType.CENTER);
            img.setBackgroundColor(Color.TRANSPARENT);
            img.setImageResource((showTxt) ? com.rallevia.barcode.R.drawable.loading : com.rallevia.barcode.R.drawable.loading_sm);
            ((AnimationDrawable)img.getDrawable()).start();
        }
    }

    /**
     * Lets null and "" compare equal in batch matching and key building.
     */
    private String ifNull(String value, String ret) {
        String retValue     = null;

        retValue     = (value != null) ? value : ret;

        return retValue;
    }
    
    /**
     * The row id is its position, so ids are not stable when batch rows are added or removed.
     */
    public long getItemId(int position) {  
        return position;
    }
    
    /**
     * Holds the bindings and listeners of one recycled row view; updateUI repoints them at
     * whichever row the view shows now.
     */
    class ViewHolder{
        CallcardInventoryRowSubviewA19Binding binding;
        LazyLoadImage lzImage;
        LazyLoadBalanceInfoA19 loadBalanceTask;
        String itemId, batchNo;
        CallCardDetailModelMapper mapper;
        Map<String, Object> data;
        ViewItemOnClickListener viewItemListener;
        SetBatchInfoListener addBatchListener, editBatchListener;
        BarcodesViewWrapper barcodesViewWrapper;

        /**
         * Listeners are created once per view and get new data on each bind, so scrolling does not
         * pile up listener objects.
         */
        ViewHolder(CallcardInventoryRowSubviewA19Binding rowBinding){
            binding     = rowBinding;
            barcodesViewWrapper     = new BarcodesViewWrapper(context, binding.barcodesPanel);
            viewItemListener    = new ViewItemOnClickListener();
            addBatchListener    = new SetBatchInfoListener();
            editBatchListener   = new SetBatchInfoListener();
            initUI();
        }

        /**
         * Installs handlers that read the holder's current data and mapper when they fire, so they
         * stay right after the view is rebound to another row.
         */
        private void initUI(){
            // One handler serves both the item and batch remark buttons; it edits the "remark"
            // entry of the row map bound at click time.
            View.OnClickListener oclListener    = view -> {
                View view_remark = View.inflate(context, R.layout.callcard_edit_dtl_remark_subview, null);
                TextView tv = view_remark.findViewById(R.id.txtProductName);
                final EditText txtRemark = view_remark.findViewById(R.id.txt_remark);
                txtRemark.setText(mapper.getRemark());
                txtRemark.setHint(context.getString(R.string.enter_remark));
                tv.setVisibility(View.GONE);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setNegativeButton(R.string.back, (dialog, which) -> dialog.dismiss());

                // Clearing stores an empty string rather than removing the key, then pushes it to
                // the detail list and refreshes the button icon.
                builder.setNeutralButton(R.string.clear, (dialogInterface, i) -> {
                    data.put("remark", "");
                    CallCardOrderListAdapterA19.updateQtyDetail(data, "remark");
                    updateRemarkButton();
                    MyApplication.isModified = true;
                });

                // updateRemarkButton reads the remark back from the same map, so the icon shows
                // the saved text at once.
                builder.setPositiveButton(R.string.save, (dialogInterface, i) -> {
                    String remark = txtRemark.getText().toString();
                    data.put("remark", remark);
                    CallCardOrderListAdapterA19.updateQtyDetail(data, "remark");
                    updateRemarkButton();
                    MyApplication.isModified = true;
                });

                builder.setTitle(context.getString(R.string.item_remark));

                AlertDialog dialog = builder.create();
                // Sets the view on the created dialog with padding on every side, rather than on
                // the builder.
                dialog.setView(view_remark, DIALOG_PADDING, DIALOG_PADDING, DIALOG_PADDING, DIALOG_PADDING);
                dialog.show();
            };

            binding.btnRemark.setOnClickListener(oclListener);
            binding.btnBatchRemark.setOnClickListener(oclListener);

            // On the SFA keyboard each of the ten quantity pickers is fed from the calculator
            // dialog instead of direct typing.
            if (keyboardType == KeyboardType.SFA) {
                NumberPicker[] datePickers  = {
                        binding.numpickShelf1, binding.numpickShelf2,
                        binding.numpickShelf3, binding.numpickShelf4,
                        binding.numpickShelf5,
                        binding.numpickUom1, binding.numpickUom2,
                        binding.numpickUom3, binding.numpickUom4,
                        binding.numpickUom5
                };

                for (NumberPicker picker : datePickers) {
                    // Returning true consumes every touch, so the picker's own input handling
                    // never gets the event.
                    picker.setOnTouchQtyListener((view, motionEvent) -> {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            // The result is written back with setText, which fires the picker's
                            // InventoryTextWordListener and so stores the value like a typed one.
                            calcDialog.show(picker.getText(), value -> {
                                picker.setText(value);
                            });
                        }
                        return true;
                    });
                }
            }
        }

        /**
         * Rebinds this view to dataList[position]: it works out the row's place within its item
         * group, then fills the units of measure, product info, batch info, highlight, image and
         * balance panel.
         */
        void updateUI(int position){
            // Background tasks started for the previous row are stopped first so they cannot draw
            // into this view after it was reused.
            cancelTask(lzImage);
            cancelTask(loadBalanceTask);

            data    = dataList.get(position);
            // This local mapper is also stored in the field so click handlers and postLoad work on
            // the current row.
            CallCardDetailModelMapper mapper    = new CallCardDetailModelMapper(data);
            this.itemId = mapper.getItemId();
            this.batchNo = mapper.getBatchNo();
            this.mapper = mapper;
            String expDate  = mapper.getExpiryDate();
            boolean hasBatch    = this.batchNo != null && this.batchNo.length() > 0;

            // A row starts its item group when it is the first row or its item id differs from the
            // previous row's, ignoring case.
            boolean isFirstOfItem = (position == 0);
            if (!isFirstOfItem) {
                CallCardDetailModelMapper prevMapper    = new CallCardDetailModelMapper(dataList.get(position - 1));
                isFirstOfItem = !prevMapper.getItemId().equalsIgnoreCase(itemId);
            }

            boolean showSectHeader  = hasSectHeaderCode(position);
            if (showSectHeader) {
                //section indicator.
                String idxFld = (String) data.get("index_field");
                setSectionHeader(binding.sectionHeader, idxFld);
            } else {
                binding.sectionHeader.removeAllViews();
            }

            // The group ends at the last row, or when the next row's item code differs from this
            // one ignoring case; this check compares codes, while the start check compares ids.
            boolean isLastOfItem    = (position + 1 == dataList.size());
            if (!isLastOfItem) {
                CallCardDetailModelMapper nextMapper    = new CallCardDetailModelMapper(dataList.get(position + 1));
                isLastOfItem = !nextMapper.getItemCode().equalsIgnoreCase(mapper.getItemCode());
            }

            // The top of the card is drawn only where a section header starts, and the bottom only
            // on a group's last row, so a group's rows read as one card.
            binding.productCardTop.setVisibility((showSectHeader) ? View.VISIBLE : View.GONE);
            binding.productCardBottom.setVisibility((isLastOfItem) ? View.VISIBLE : View.GONE);

            // setup view for card balance row inventory
            mapper.setUOMFromDetails(MyApplication.CALLCARD_DETAIL_LIST);
            // Each of the five unit-of-measure slots is bound from its own index key; a slot with
            // no unit stays hidden.
            setupUomRow(binding.balance1Layout, binding.uomCode1, binding.numpickUom1, binding.numpickShelf1, "/_uom_index_1");
            setupUomRow(binding.balance2Layout, binding.uomCode2, binding.numpickUom2, binding.numpickShelf2, "/_uom_index_2");
            setupUomRow(binding.balance3Layout, binding.uomCode3, binding.numpickUom3, binding.numpickShelf3, "/_uom_index_3");
            setupUomRow(binding.balance4Layout, binding.uomCode4, binding.numpickUom4, binding.numpickShelf4, "/_uom_index_4");
            setupUomRow(binding.balance5Layout, binding.uomCode5, binding.numpickUom5, binding.numpickShelf5, "/_uom_index_5");

            // Product details are hidden only on batch rows after the first of the item, so a
            // group shows them once.
            binding.productInfoRoot.setVisibility((!isFirstOfItem && hasBatch) ? View.GONE : View.VISIBLE);

            viewItemListener.setItemId(itemId);
            binding.txtProductCode.setOnClickListener(viewItemListener);
            binding.txtProductName.setOnClickListener(viewItemListener);
            setTextView(mapper.getItemCode(), binding.txtProductCode);
            setTextView(mapper.getItemDimension(), binding.txtProductDimension);
            setTextView(mapper.getItemDescriptions(), binding.txtProductName);
            setTextView(mapper.getItemLongDescriptions(), binding.txtProductDesc);
            barcodesViewWrapper.setBarcodes(mapper.getBarcodes());

            // The balance header row appears only on rows without a batch; batch rows show the
            // batch block instead.
            binding.balHeaderRow.setVisibility((hasBatch) ? View.GONE : View.VISIBLE);
            // Adding a batch is offered on an item's first row and on any row without a batch; the
            // listener gets its position only while the button is shown.
            binding.addBatchBtn.setVisibility((isFirstOfItem || !hasBatch) ? View.VISIBLE : View.GONE);

            if (binding.addBatchBtn.getVisibility() == View.VISIBLE) {
                this.addBatchListener.setData(position, dataList, false);
                binding.addBatchBtn.setOnClickListener(this.addBatchListener);
            }
            binding.batchInfoRoot.setVisibility((hasBatch) ? View.VISIBLE : View.GONE);

            if (binding.batchInfoRoot.getVisibility() == View.VISIBLE) {
                binding.txtBatchNo.setText(context.getString(R.string.Batch_No)+" : "+this.batchNo);
                binding.txtExpiryDate.setText(context.getString(R.string.Expiry_Date)+" : "+ MyApplication.getDisplayDate(expDate));
                // Tapping the batch block opens the batch dialog in edit mode for this row.
                this.editBatchListener.setData(position, dataList, true);
                binding.batchInfoRoot.setOnClickListener(this.editBatchListener);
            }

            // set the background colour of the card.
            binding.productCard.setBackgroundColor(
                itemId.equals(selectedItemId) 
                    && ifNull(batchNo, "").equalsIgnoreCase(ifNull(selectedBatchNo, "")) 
                ? cardHighlight 
                : cardBackground
            );
            
            // The image view shows a spinner now, and postLoad starts the real image load only
            // while this view is visible.
            if (hideItemImg) {
                binding.itemImgView.setVisibility(View.GONE);
            } else {
                //lets show image loading.
                showLoading(binding.itemImgView, true);
                binding.itemImgView.setVisibility(View.VISIBLE);
            }

            // Called before the visibility checks below so the icon is right even when the buttons
            // end up hidden.
            updateRemarkButton();

            binding.btnRemark.setVisibility(moMerch && canShowRemark ? View.VISIBLE : View.GONE);
            binding.btnBatchRemark.setVisibility(moMerch && canShowRemark ? View.VISIBLE : View.GONE);

            // The balance panel shows a small spinner until the task started in postLoad fills it.
            if (moMerch) {
                showLoading(binding.balanceInfoRoot, false);
                binding.balancePanel.setOnClickListener(view -> actionShowItemBalance());
                binding.balancePanel.setVisibility(View.VISIBLE);
            } else {
                binding.balancePanel.setVisibility(View.GONE);
            }
        }

        /**
         * Opens the balance history screen for this item, passing the selected customer and
         * division under their model id keys.
         */
        private void actionShowItemBalance() {
            Intent intent   = new Intent(context, ItemBalanceHistoryActivity.class);

            intent.putExtra(ItemModel.CONTENT_URI+"/id", itemId);
            intent.putExtra(CustomerModel.CONTENT_URI+"/id", MyApplication.SELECTED_CUSTOMER_ID);
            intent.putExtra(DivisionModel.CONTENT_URI+"/id", MyApplication.SELECTED_DIVISION);

            context.startActivity(intent);
        }

        /**
         * Both remark buttons show the filled icon when the row's remark is non-empty, and the
         * empty icon otherwise.
         */
        private void updateRemarkButton() {
            String remark = mapper.getRemark();
            boolean hasRemark = remark != null && remark.length() > 0;

            binding.btnRemark.setImageResource(hasRemark ? R.drawable.comments : R.drawable.comments_no);
            binding.btnBatchRemark.setImageResource(hasRemark ? R.drawable.comments : R.drawable.comments_no);
        }

        /**
         * Binds one unit slot's stock and shelf pickers to the row map; each picker keeps one
         * InventoryTextWordListener, found again as the first watcher on later binds.
         */
        private void setupUomRow(View balanceRootView, TextView uomCodeTextView, NumberPicker stockText, NumberPicker shelfText, String uomIndexKey) {
            InventoryTextWordListener stockWatcher;

            // A picker with no watcher gets a new one; otherwise the existing one is reset,
            // clearing its key so the setText calls below cannot write the old row's values into
            // this one.
            if (stockText.getTextWatcherList().size() == 0) {
                stockWatcher = new InventoryTextWordListener();
                stockText.addTextChangedListener(stockWatcher);
            } else {
                // The cast relies on this adapter's watcher being the first one added to the
                // picker.
                stockWatcher    = (InventoryTextWordListener) stockText.getTextWatcherList().get(0);
                stockWatcher.reset();
            }

            InventoryTextWordListener shelfWatcher;

            if (shelfText.getTextWatcherList().size() == 0) {
                shelfWatcher = new InventoryTextWordListener();
                shelfText.addTextChangedListener(shelfWatcher);
            } else {
                shelfWatcher    = (InventoryTextWordListener) shelfText.getTextWatcherList().get(0);
                shelfWatcher.reset();
            }

            // The slot's key holds the unit reference; a null means this item has no unit in this
            // slot, so the row is hidden.
            String uom = mapper.getUOM(uomIndexKey);

            if (uom != null) {
                // Turned off while the pickers are filled, so loading values does not mark the
                // call card as modified.
                stockWatcher.deActivate();
                shelfWatcher.deActivate();
                String uomCode  = mapper.getUOMCode(uom);
                String uomDesc  = null;

                // Codes longer than MyApplication.MAX_UOM_LENGTH are cut to that length for the
                // label and hints.
                if (uomCode.length() > MyApplication.MAX_UOM_LENGTH) {
                    uomDesc = uomCode.substring(0, MyApplication.MAX_UOM_LENGTH);
                } else {
                    uomDesc = uomCode;
                }

                String decimalStr   = mapper.getUOMDecimal(uom);
                int decimal = 0;

                // A missing or non-numeric decimal setting leaves the pickers at zero decimals.
                try {
                    decimal = Integer.parseInt(decimalStr);
                } catch (Exception e){}

                // The decimal count must be set before setText, because the watcher formats by it.
                stockText.setDecimal(decimal);
                shelfText.setDecimal(decimal);

                uomCodeTextView.setText(uomDesc);
                stockText.setHint(uomDesc);
                shelfText.setHint(uomDesc);

                // A missing balance shows as an empty picker, not the text "null".
                String stockQty     = mapper.getStockBalance(uom);
                stockText.setText((stockQty == null)? "" : stockQty);

                String shelfQty     = mapper.getShelfBalance(uom);
                shelfText.setText((shelfQty == null)? "" : shelfQty);

                // init is called only after the text is set, so the stored values are not written
                // back or formatted while the pickers load.
                stockWatcher.init(itemId, batchNo, data, mapper.getStockStrKey(uomIndexKey), stockText);
                shelfWatcher.init(itemId, batchNo, data, mapper.getShelfStrKey(uomIndexKey), shelfText);
                // From here on, edits by the user write to the map and set
                // MyApplication.isModified.
                stockWatcher.activate(); shelfWatcher.activate();
                balanceRootView.setVisibility(View.VISIBLE);
            } else {
                balanceRootView.setVisibility(View.GONE);
            }
        }

        /**
         * cancel(true) is only called on a task that has not finished.
         */
        private void cancelTask(AsyncTask asyncTask) {
            if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                asyncTask.cancel(true);
            }
        }

        /**
         * Starts the background work for the bound row; it has to run after updateUI, which sets
         * the image view's visibility, the item id and the mapper's smallest unit.
         */
        public void postLoad() {
            if (binding.itemImgView.getVisibility() == View.VISIBLE) {
                // A new task is made each time; the click listener passed in opens the catalog for
                // this item.
                this.lzImage    = new LazyLoadImage(R.drawable.no_img_avail, new OpenCatalogOnClickListener(context, dataList, itemId, "", false));
                ThreadUtil.execute(this.lzImage, new Object[]{context, binding.itemImgView, itemId});
            }

            // The balance task gets the customer and division from the call card header and the
            // smallest unit found while binding the units.
            if (moMerch) {
                this.loadBalanceTask    = new LazyLoadBalanceInfoA19();

                ThreadUtil.execute(this.loadBalanceTask, new Object[]{
                    context, binding.balanceInfoRoot, itemId,
                    MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"),
                    MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"),
                    mapper.getSmallestUom()
                });
            }
        }
    }

    /**
     * Reads and writes one row map through fixed keys built from model content URIs; setters
     * change the row in dataList itself, not a copy.
     */
    private class CallCardDetailModelMapper {
        private Map<String, Object> data;
        private int expiryYear, expiryMonth, expiryDay;
        private UomObject biggestUom, smallestUom;

        /**
         * The expiry date is split into calendar fields once so the batch dialog can seed its date
         * picker; a missing or unparsable date leaves them at 0.
         */
        CallCardDetailModelMapper(Map<String, Object> row){
            this.data = row;
            String expDate  = getExpiryDate();

            if (expDate != null && expDate.trim().length() > 0) {
                Calendar cal    = Calendar.getInstance();
                SimpleDateFormat dateParser = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.getDefault());

                try {
                    cal.setTime(dateParser.parse(expDate));
                    this.expiryYear = cal.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, the same as DatePicker.updateDate, so it goes
                    // to the picker as is.
                    this.expiryMonth = cal.get(Calendar.MONTH);
                    this.expiryDay = cal.get(Calendar.DAY_OF_MONTH);
                } catch (ParseException ex) {
                    Log.w(TAG, "Unable to parse expiry date");
                }
            }
        }

        String getItemId(){
            return (String)data.get(ItemModel.CONTENT_URI+"/id");
        }

        /**
         * Collects the single barcode first, then the comma-separated list, skipping blanks and
         * exact duplicates; for example "X" and "X,Y,,Z" give X, Y, Z.
         */
        public String[] getBarcodes() {
            List<String>    barcodes    = new ArrayList<>();
            String tmpStr   = null;
            String[] retArr = null;

            tmpStr  = (String)data.get(ItemModel.CONTENT_URI+"/barcode");

            if (tmpStr != null && tmpStr.trim().length() > 0) {
                barcodes.add(tmpStr);
            }

            // The list entries are not trimmed, so " Y" and "Y" count as different barcodes.
            tmpStr  = (String)data.get(ItemModel.CONTENT_URI+"/barcodes");

            if (tmpStr != null && tmpStr.length() > 0) {
                String[] barcodesArr    = tmpStr.split(",");

                for (String bc : barcodesArr) {
                    if (!barcodes.contains(bc) && bc.trim().length() > 0) {
                        barcodes.add(bc);
                    }
                }
            }

            retArr  = barcodes.toArray(new String[]{});
            return retArr;
        }

        public String getRemark() {
            return (String) data.get("remark");
        }

        String getBatchNo(){
            return (String)data.get(InventoryModel.CONTENT_URI+"/batch_no");
        }

        /**
         * Changing the batch changes the row's identity, so the composite key is rebuilt right
         * away.
         */
        void setBatchNo(String batchNo) {
            data.put(InventoryModel.CONTENT_URI + "/batch_no", batchNo);
            regenKey();
        }

        public UomObject getBiggestUom() {
            return this.biggestUom;
        }

        public UomObject getSmallestUom() {
            return this.smallestUom;
        }

        int getExpiryDay() {
            return this.expiryDay;
        }

        void setExpiryDay(int expiryDay) {
            this.expiryDay = expiryDay;
        }

        int getExpiryMonth() {
            return this.expiryMonth;
        }

        void setExpiryMonth(int expiryMonth) {
            this.expiryMonth = expiryMonth;
        }

        int getExpiryYear() {
            return this.expiryYear;
        }

        void setExpiryYear(int expiryYear) {
            this.expiryYear = expiryYear;
        }

        String getExpiryDate(){
            return (String)data.get(InventoryModel.CONTENT_URI+"/expiry_date");
        }

        /**
         * The month is zero-based, as the batch dialog's date picker gives it; the date is stored
         * in MyApplication.SAVE_DATE_FORMAT and the cached fields are updated to match.
         */
        void setExpiryDate(int year, int month, int dayOfMonth) {
            Calendar cal    = Calendar.getInstance();
            // The time is set to midnight so only the date part ends up in the stored text.
            cal.set(year, month, dayOfMonth, 0, 0, 0);
            SimpleDateFormat dateFormatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.getDefault());
            data.put(InventoryModel.CONTENT_URI + "/expiry_date", dateFormatter.format(cal.getTime()));
            setExpiryYear(year);
            setExpiryMonth(month);
            setExpiryDay(dayOfMonth);
            regenKey();
        }

        String getSerialNo(){
            return (String)data.get(InventoryModel.CONTENT_URI+"/serial_no");
        }

        /**
         * Builds the row key from item id, batch, serial and expiry with nulls as ""; for item A1,
         * batch B7, no serial and expiry E it is "A1_B7__E".
         */
        void regenKey() {
            String newKey   = getItemId()+"_"+ ifNull(getBatchNo(), "")+"_"+ifNull(getSerialNo(), "")+"_"+ifNull(getExpiryDate(), "");
            data.put(ItemModel.CONTENT_URI+"/_key", newKey);
        }

        String getItemCode(){
            return (String)data.get(ItemModel.CONTENT_URI+"/code");
        }

        /**
         * Joins whichever of the three descriptions exist with single spaces; with none it returns
         * "", which setTextView hides.
         */
        String getItemDescriptions(){
            List<String> descs = new ArrayList<>();
            String desc = (String)data.get(ItemModel.CONTENT_URI+"/description");
            if(desc != null)
                descs.add(desc);
            desc = (String)data.get(ItemModel.CONTENT_URI+"/description1");
            if(desc != null)
                descs.add(desc);
            desc = (String)data.get(ItemModel.CONTENT_URI+"/description2");
            if(desc != null)
                descs.add(desc);
            return TextUtils.join(" ", descs);
        }

        String getItemLongDescriptions(){
            List<String> longDescs = new ArrayList<>();
            String desc = (String)data.get(ItemModel.CONTENT_URI+"/longdescription1");
            if(desc != null)
                longDescs.add(desc);
            desc = (String)data.get(ItemModel.CONTENT_URI+"/longdescription2");
            if(desc != null)
                longDescs.add(desc);
            return TextUtils.join(" ", longDescs);
        }

        String getItemDimension(){
            return (String)data.get(ItemModel.CONTENT_URI+"/dimension");
        }

        /**
         * Makes a new map with the same entries as this row for a new batch, then removes the
         * stock and shelf balances of all five unit slots so the new batch starts empty.
         */
        Map<String, Object> cloneBatchData() {
            Map<String, Object> batDtl   = new HashMap<>(data);
            clearBalance(batDtl, "/_uom_index_1");
            clearBalance(batDtl, "/_uom_index_2");
            clearBalance(batDtl, "/_uom_index_3");
            clearBalance(batDtl, "/_uom_index_4");
            clearBalance(batDtl, "/_uom_index_5");
            return batDtl;
        }

        /**
         * The map passed in is edited in place; slots without a unit are skipped.
         */
        private void clearBalance(Map<String, Object> data, String uomRef) {
            String uom  = (String) data.get(ItemModel.CONTENT_URI + uomRef);
            if (uom != null) {
                data.remove(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + data.get(ItemModel.CONTENT_URI + uomRef));
                data.remove(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + data.get(ItemModel.CONTENT_URI + uomRef));
            }
        }

        /**
         * Builds the stock balance key for the unit held in the given slot, the same key
         * getStockBalance reads for that unit.
         */
        String getStockStrKey(String uomCodeKey) {
            return CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + data.get(ItemModel.CONTENT_URI + uomCodeKey);
        }

        String getShelfStrKey(String uomCodeKey) {
            return CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + data.get(ItemModel.CONTENT_URI + uomCodeKey);
        }

        String getUOM(String uomKey) {
            return (String) data.get(ItemModel.CONTENT_URI + uomKey);
        }

        String getUOMCode(String uom) {
            return (String) data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uom);
        }

        String getUOMDecimal(String uom) {
            return (String) data.get(ItemModel.CONTENT_URI + "/_uom_decimal_" + uom);
        }

        String getStockBalance(String uom) {
            return (String) data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom);
        }

        String getShelfBalance(String uom) {
            return (String) data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom);
        }

        /**
         * Uses the first entry in the shared detail list whose item id and batch match this row,
         * both ignoring case and with a null batch as ""; when none matches, the row keeps its
         * values and no smallest or biggest unit is set.
         */
        void setUOMFromDetails(List<Map<String, String>> details) {
            for(int i=0; i<details.size(); i++) {
                Map<String, String> item = details.get(i);
                String itemId   = item.get(ItemModel.CONTENT_URI+"/id");
                String batchNo   = item.get(InventoryModel.CONTENT_URI+"/batch_no");

                // getItemId is called on a non-null result here, so each row map must hold an item
                // id.
                if (
                    getItemId().equalsIgnoreCase(itemId)
                        && ifNull(getBatchNo(), "").equalsIgnoreCase(ifNull(batchNo, ""))
                ) {
                    setUOMFromDetail(item);
                    break;
                }
            }
        }

        /**
         * Copies the saved stock and shelf balances and the remark from a detail into this row,
         * and finds the smallest and biggest units among the slots present.
         */
        void setUOMFromDetail(Map<String, String> detail) {
            this.smallestUom    = null;
            this.biggestUom     = null;
            // Slots are read in order from 1 to MyApplication.MAX_UOM; empty slots are skipped.
            for(int i=1; i<=MyApplication.MAX_UOM; i++) {
                if (detail.get(ItemModel.CONTENT_URI+"/_uom_index_"+i) != null) {
                    String uom          = detail.get(ItemModel.CONTENT_URI+"/_uom_index_"+i);
                    String stockQty     = detail.get(CallCardDtlModel.CONTENT_URI+"/_balance_qty_"+uom);

                    if (stockQty != null) {
                        data.put(CallCardDtlModel.CONTENT_URI+"/_balance_qty_"+uom, stockQty);
                    }

                    String shelfQty      = detail.get(CallCardDtlModel.CONTENT_URI+"/_shelf_qty_"+uom);

                    if (shelfQty != null) {
                        data.put(CallCardDtlModel.CONTENT_URI+"/_shelf_qty_"+uom, shelfQty);
                    }

                    String uomId    = (String) data.get(ItemModel.CONTENT_URI+"/_uom_id_"+uom);
                    String uomCode  = (String) data.get(ItemModel.CONTENT_URI+"/_uom_code_"+uom);
                    String uomRate  = (String) data.get(ItemModel.CONTENT_URI+"/_uom_rate_"+uom);
                    String unitPrice  = (String) data.get(ItemModel.CONTENT_URI+"/_unit_price_"+uom);

                    UomObject um    = new UomObject(uomId, uomCode, uomRate, unitPrice);

                    // The smallest unit is just the first slot present, not the one with the
                    // lowest rate.
                    if (this.smallestUom == null) {
                        this.smallestUom    = um;
                    }

                    // The biggest unit is the one with the highest rate; on a tie the earlier slot
                    // stays.
                    if (this.biggestUom == null || um.uomRate() > this.biggestUom.uomRate()) {
                        this.biggestUom = um;
                    }
                }
            }

            // The detail's remark always replaces the row's, and is set to null when the detail
            // has none.
            data.put("remark", detail.get("remark"));
        }
    }

    /**
     * One instance per holder, its item id updated on each bind; it opens the product screen with
     * sales and price history, and shows return history and stock only when those settings are on.
     */
    private class ViewItemOnClickListener implements View.OnClickListener{
        private String itemId;

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, ProductTabView.class);
            intent.putExtra("id", itemId);
            intent.putExtra("ShowSalesHist", true);
            intent.putExtra("ShowPriceHist", true);
            intent.putExtra("ShowReturnHist", canViewPastReturn);
            intent.putExtra("ShowStock", moCCItemStkBal);
            context.startActivity(intent);
        }
    }

    /**
     * Writes a picker's text into the row map under its balance key, trimming extra decimals as
     * the user types.
     */
    private class InventoryTextWordListener implements TextWatcher {
        private Map<String, Object> data;
        private String key, itemId, batchNo;
        /**
         * Only controls whether an edit sets MyApplication.isModified; while inactive, a change is
         * still stored when a key is set.
         */
        private boolean active  = true;
        private NumberPicker numPick;

        InventoryTextWordListener(){
        }

        /**
         * Clearing the key turns afterTextChanged off until init binds the watcher to a row again.
         */
        public void reset() {
            this.data = null;
            this.key = null;
            this.itemId = null;
            this.batchNo = null;
        }

        /**
         * The picker is kept so the decimal count and cursor can be read when formatting.
         */
        public void init(String itemId, String batchNo, Map<String, Object> data, String key, NumberPicker picker) {
            this.data = data;
            this.key = key;
            this.itemId = itemId;
            this.batchNo = batchNo;
            this.numPick = picker;
        }

        /**
         * Used around programmatic text loads so they do not count as user changes.
         */
        public void deActivate() {
            this.active = false;
        }

        public void activate() {
            this.active = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        /**
         * Returns null for text that does not parse, including empty text.
         */
        private Double toDouble(String value) {
            Double val   = null;
            try {
                val = Double.parseDouble(value);
            } catch (Exception e) {}
            return val;
        }

        /**
         * Stores valid text as typed; text with more decimals than allowed is rewritten instead,
         * and the rewrite fires this method again with a value that then passes and is stored.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if(key != null){
                String qtyValue     = null;
                Double dVal = toDouble(s.toString());

                if (dVal != null) {
                    // The pattern allows up to the picker's decimal count, e.g. "0.##" for 2; with
                    // 0 it is "0." and the separator is dropped, so "3.7" formats to "4".
                    StringBuilder decimalBuilder    = new StringBuilder("0.");

                    for (int i = 0; i < this.numPick.getDecimal(); i++) {
                        decimalBuilder.append("#");
                    }

                    // Locale.US keeps the decimal point a dot so the formatted text parses back
                    // with Double.parseDouble.
                    DecimalFormat formatter = new DecimalFormat(decimalBuilder.toString(), DecimalFormatSymbols.getInstance(Locale.US));
                    formatter.setDecimalSeparatorAlwaysShown(false);
                    String valStr   = formatter.format(dVal);
                    String s2Val    = valStr;
                    Double dValNew  = toDouble(s2Val);

                    // With 2 decimals, "1.50" passes because it formats to "1.5", which parses to
                    // the same value, so "1.50" is kept as typed, while "1.234" becomes "1.23".
                    if (dValNew.equals(dVal)) {
                        qtyValue = s.toString();
                    } else {
                        // trim the value to the allowed decimals; this re-triggers the watcher
                        int curPos  = this.numPick.getSelectionStart();
                        this.numPick.setText(valStr);
                        curPos      = Math.min(curPos, valStr.length());
                        this.numPick.setSelection(curPos);
                    }
                } else {
                    qtyValue = s.toString();
                }

                // Non-numeric text such as "" is stored unchanged, which empties the balance.
                if (qtyValue != null) {
                    data.put(key, qtyValue);
                    CallCardOrderListAdapterA19.updateQtyDetail(data, key);
                    // Each item id is recorded once in the list of items whose balances changed.
                    if(!MyApplication.UPDATED_ITEMS_BAL.contains(itemId))
                        MyApplication.UPDATED_ITEMS_BAL.add(itemId);
                }

                // Runs even when no value was stored, as on the formatting pass.
                if (this.active) {
                    MyApplication.isModified = true;
                }
            }
        }
    }

    /**
     * Handles both adding a batch row after a given row and editing or deleting an existing batch
     * row, through one dialog.
     */
    class SetBatchInfoListener implements View.OnClickListener {
        private int position    = 0;
        private boolean editMode    = false;
        protected List<Map<String, Object>> dataList;
        private CallcardSetBatchInfoBinding mBinding;

        /**
         * Called on every bind, so a click always refers to the row the view shows now.
         */
        public void setData(int position, List<Map<String, Object>> dataList, boolean editMode) {
            this.position   = position;
            this.editMode   = editMode;
            this.dataList   = dataList;
        }

        @Override
        public void onClick(View view) {
            // A new binding is inflated on each click so each dialog starts with empty fields.
            Map<String, Object> data    = this.dataList.get(position);
            mBinding = (CallcardSetBatchInfoBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.callcard_set_batch_info, null, false);
            CallCardDetailModelMapper mapper    = new CallCardDetailModelMapper(data);
            String itemId   = mapper.getItemId();
            String batchNo   = mapper.getBatchNo();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // No handler is given here; the button is wired after show so that validation errors
            // keep the dialog open.
            builder.setPositiveButton(R.string.save, null);

            builder.setNegativeButton(R.string.back, (dialog, which) -> dialog.dismiss());

            // Delete is offered only in edit mode; it removes the row from the list and drops its
            // quantity details for this item and batch.
            if (this.editMode) {
                builder.setNeutralButton(R.string.delete, (dialogInterface, i) -> {
                    dataList.remove(position);
                    CallCardOrderListAdapterA19.deleteQtyDetail(itemId, batchNo);
                    notifyDataSetChanged();
                });
            }

            AlertDialog dialog  = builder.create();

            dialog.setTitle(R.string.set_batch_info);
            dialog.setView(mBinding.getRoot(), DIALOG_PADDING, DIALOG_PADDING, DIALOG_PADDING, DIALOG_PADDING);

            dialog.show();

            // Edit mode fills the fields from the row; a row whose expiry never parsed seeds the
            // picker with zeros.
            if (editMode) {
                mBinding.callcardBatchNo.setText(batchNo);
                // The cached month is zero-based, as updateDate expects.
                mBinding.pickerExpiryDate.updateDate(mapper.getExpiryYear(), mapper.getExpiryMonth(), mapper.getExpiryDay());
            }

            // positive button is set after show() so that the dialog stays open on validation errors
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view1 -> {
                Map<String, Object> batData = data;
                boolean canProcess  = true;
                String batchNo1   = mBinding.callcardBatchNo.getText().toString();

                // A batch number is required; the error shows on the field and nothing is saved.
                if (batchNo1.isEmpty()) {
                    mBinding.callcardBatchNo.setError("Mandatory to enter Batch No");
                    canProcess  = false;
                }

                // Rejects a batch number that another row of the same item already uses, ignoring
                // case; in edit mode the row being edited is skipped so keeping its own number is
                // allowed.
                if (canProcess) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (!editMode || position != i) {
                            Map<String, Object> tmpData = dataList.get(i);
                            CallCardDetailModelMapper tmpMapper = new CallCardDetailModelMapper(tmpData);

                            if (itemId.equalsIgnoreCase(tmpMapper.getItemId()) && batchNo1.equalsIgnoreCase(tmpMapper.getBatchNo())) {
                                mBinding.callcardBatchNo.setError("Batch No already exists for item");
                                canProcess  = false;
                            }
                        }
                    }
                }

                if (canProcess) {
                    // Add mode inserts a copy with cleared balances right after the clicked row,
                    // keeping the item's rows together; edit mode changes the existing map in
                    // place.
                    if (!editMode) {
                        batData = mapper.cloneBatchData();
                        dataList.add(position + 1, batData);
                    }

                    // Setting the batch and the expiry both rebuild the row key, so it ends with
                    // the new values.
                    CallCardDetailModelMapper batMapper = new CallCardDetailModelMapper(batData);
                    batMapper.setBatchNo(batchNo1);
                    batMapper.setExpiryDate(
                            mBinding.pickerExpiryDate.getYear(),
                            mBinding.pickerExpiryDate.getMonth(),
                            mBinding.pickerExpiryDate.getDayOfMonth()
                    );

                    // The details saved under the old batch number are dropped after an edit.
                    if (editMode) {
                        CallCardOrderListAdapterA19.deleteQtyDetail(itemId, batchNo);
                    }

                    // The dialog closes only after a successful save, and the list redraws to show
                    // the added or changed row.
                    notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        }
    }
}
