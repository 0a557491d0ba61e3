package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.PromoCartQtySubviewBinding;
import com.ixronex.ssp.activities.databinding.PromoHdrFragmentBinding;
import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.model.SalesOdrDtlModel;
import com.ixronex.ssp.promotion.PromoDb;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.ImageViewUtil;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PromotionType;
import com.ixronex.ssp.util.PromotionValidationType;
import com.ixronex.ssp.util.QtyUtil;
import com.ixronex.ssp.util.Status;
import com.ixronex.ssp.util.ThemeType;
import com.ixronex.ssp.util.Util;
import com.ixronex.ssp.widgets.CheckInvLevelTask;
import com.ixronex.ssp.widgets.LazyLoadInventoryA19;
import com.ixronex.ssp.wrapper.PromoDtlListViewWrapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * Activity built on BaseListView whose list is fed by the inner PromoDtlListAdapter through
 * setListAdapter; its fields cache the promotion header limits and running totals that the
 * pricing, validation and set-count methods read and write.
 */
public class PromoHeaderAdvView extends BaseListView {
	public final String TAG = PromoHeaderAdvView.class.getSimpleName();
	/**
	 * Request codes for the Calculator activity; onActivityResult also handles 0 for
	 * PromoListView, 2 for PromoGroupSelectionView and 3 for a promotion id sent in the same
	 * bundle layout as 0.
	 */
	protected static final int SET_PROMO_QTY = 1;
	protected static final int SET_LINE_QTY = 4;
	protected PromoHdrFragmentBinding mBinding;
	/**
	 * Holds the last random UUID given to a detail line in loadPromoDetailsData; each line keeps
	 * its own copy under its UUID key.
	 */
	protected String uuid = "";
	/**
	 * Add until initUI receives intent extras, then Update; Update makes loadPromoDetailsData
	 * restore saved quantities and group choices, and makes copyItemToPromoGroup start group
	 * header rows at Status Y.
	 */
	protected Status status = Status.Add;
	
	/**
	 * Number of promotion sets; setItemAmountDetail reads it back from the promoQty text field,
	 * falling back to 1 when the text is not an integer, and multiplies base line quantities by
	 * it.
	 */
	protected int promoQuantity = 1;
	/**
	 * Promotion header id and promo_uuid of the saved lines being edited, both taken from intent
	 * extras; original_promo_uuid is the key used to find those saved rows in SALES_DETAIL_LIST.
	 */
	protected String originalPromoHdrID = "";
	protected String original_promo_uuid = "";
	protected String item_id = "";
	protected String promoHdr_usernumber1 = "";
	/**
	 * Fresh random id drawn by setSalesDetail on each save and stamped on every saved line as
	 * promo_uuid.
	 */
	protected String promo_uuid = "";
	/**
	 * Id of the promotion currently shown; replaced when a promotion is picked (request 0 or 3)
	 * and sent both to the detail query and onto the saved lines.
	 */
	protected String promo_hdr_id = "0";	
	protected String promotionType = "";
	
	/**
	 * Query rows that the find methods search for base qty, price and discount percentages by
	 * item_id and line_no; it must be loaded before any pricing method runs.
	 */
	protected Vector<Map<String,String>> promoDetails;
	/**
	 * Copy of the chosen header's fields; updatePromoDetailUI and the adapter constructors read
	 * it, so setSelectedPromo must have filled it before they run.
	 */
	protected HashMap<String,String> selectedPromo;
		
	protected ViewSwitcher switcher;
	protected PromoDtlListAdapter promoAdapter;
	
	private PromoDb promoDb;
	protected CustomerDb customerDb;
	protected SysSettingDb ssDb;
	protected boolean isEditable = false;
	protected boolean noTax;
	protected boolean moStkBalColor;
	protected boolean moPromoItemImage;
	private boolean isVanSales;
	private boolean isVanSalesCC;
	private boolean canViewInv;
	
	/**
	 * Totals cached by updateTotalQtyAndAmount for the header labels; the two unlock totals are
	 * side results of getTotalPromoItemsQty and getTotalAmount and count only W promotion lines
	 * whose is_lock is present and not 1.
	 */
	protected double totalItem;
	protected double totalAmount;
	protected double totalUnlockAmount;
	protected int totalUnlockQty;
	/**
	 * Header limits with defaults for a header that omits them; a promoMaxQty of 0 means no
	 * maximum is checked and the max row stays hidden.
	 */
	protected double promoMinQty = 1.0;
	protected double promoMinValue = 1.0;
	protected double promoMaxQty = 0.0;
	protected PromotionValidationType promotionValidationType = PromotionValidationType.Q;
	
	/**
	 * Group_by values that already have a header row; cleared on each load so each group gets
	 * exactly one row.
	 */
	protected HashSet uniqueGroup = new HashSet();
	
	/**
	 * Load-more paging: each footer click adds numRecordsStep to numRecords, and the threshold is
	 * compared with the row count only to decide whether the footer is attached.
	 */
	int numRecordsStep = 10;
	int numRecords = Integer.MAX_VALUE;
	protected SysSettings sysSettings;
		
	/**
	 * The binding must be set before initUI because hookUIListeners and the loaders reach views
	 * through mBinding, and initProperties must come first so the DAOs and flags exist when initUI
	 * loads data.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mBinding = DataBindingUtil.setContentView(this, R.layout.promo_hdr_fragment);
		
		initProperties();
		initUI();
		
		// Keeps the soft keyboard hidden; quantities are entered through the Calculator activity
		// instead.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Settings read here are fixed for the life of the screen: noTax, looked up for the selected
	 * division, is passed to the detail query, and the other flags control the stock, reorder and
	 * image parts of each row and the stock location.
	 */
	protected void initProperties() {
		promoDb = SFADatabase.getDao(PromoDb.class);
		customerDb = SFADatabase.getDao(CustomerDb.class);
		ssDb = SFADatabase.getDao(SysSettingDb.class);				
		noTax = ssDb.isNoTax(MyApplication.SELECTED_DIVISION);
		sysSettings = new SysSettings(this);
				
		canViewInv = sysSettings.isMoCCInventory();	
		
		isVanSales = sysSettings.isVanSales();
		isVanSalesCC = sysSettings.isMoVanSalesCC();
		moStkBalColor = sysSettings.isMoStkBalColor();
		moPromoItemImage = sysSettings.isMoPromoItemImage();
	}
	 
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The Up button behaves like the Back button.
				onBackPressed();
				return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	protected void initUI() {
		final PromoHeaderAdvView activity = this;
		// Listeners and the load-more switcher must exist before the data load below, which
		// attaches the switcher as a footer and refreshes the adapter.
		hookUIListeners();
				
		this.createSwitcher();
	
		MyApplication.closeProgressBar(activity, findViewById(R.id.loading));

		// With extras the screen edits an existing promotion and switches to Update; without them
		// nothing is loaded until a promotion is picked through the code label.
		Bundle b = getIntent().getExtras();
		if(b != null) {						
			String uuid 		= b.getString(SalesOdrDtlModel.CONTENT_URI.toString());
			String promotionHdrId = b.getString("promotion_hdr_id"); 
			String itemId 		= b.getString("item_id");
			
			original_promo_uuid = uuid;
			this.originalPromoHdrID = promotionHdrId;
			this.promo_hdr_id = promotionHdrId;
			this.item_id		= itemId;
			
			Log.v(TAG, "original_promo_uuid "+original_promo_uuid);
			Log.v(TAG, "originalPromoHdrID "+originalPromoHdrID);
			Log.v(TAG, "promo_hdr_id "+promo_hdr_id);
						
			status = Status.Update;
		
			// True so setItemAmountDetail keeps the quantities restored from the saved lines
			// instead of rescaling base quantities by the set count.
			this.itemQtyEdited = true;
			
			// The Thread is used only as a Runnable: runOnUiThread runs it straight away because
			// onCreate is already on the UI thread. Order matters: the saved set count is read
			// first, setSelectedPromo then sets promoHdr_usernumber1 and the limits that the query
			// and totals need, and the header labels are filled last.
			Thread t = new Thread(){
				public void run() {					
					loadSavedPromoQty();
					setSelectedPromo(promo_hdr_id);
					loadPromoDetailsData(false, numRecords);
					updateTotalQtyAndAmount();
					updateFOCItemsQty();					
					updatePromoDetailUI();
				}
			};
			runOnUiThread(t);
		}
	}
	
	/**
	 * Clears all shared promotion lists, SALES_PROMO_LIST included, so unsaved edits are dropped
	 * and the next promotion screen starts empty.
	 */
	@Override
	public void onBackPressed() {
		MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.clear();
		MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST.clear(); 
		MyApplication.PROMO_ITEM_LIST.clear();
		MyApplication.PROMO_ITEM_ROW_LIST.clear();
		MyApplication.SALES_PROMO_LIST.clear();
		finish();
	}
	
	protected void hookUIListeners() {
		// Runs setSalesDetail, then the minimum and maximum checks; any failure shows an alert and
		// leaves the screen open with its lists intact. The minimum message shows promoMinQty cut
		// to an int under Q validation, or promoMinValue otherwise.
		mBinding.btnSave.setOnClickListener((view) -> {			
			if (MyApplication.SALES_PROMO_LIST != null) {
				if (!setSalesDetail()) {
					MyApplication.showAlertDialog(this,
							getString(R.string.Cannot_save_promotion), getString(R.string.Please_select));
					return;
				}
				
				if(!validatePromotionHdrMinimumQty()) {
					MyApplication.showAlertDialog(this,
							getString(R.string.Cannot_save_promotion),
							promotionValidationType == PromotionValidationType.Q ? getString(R.string.Select_Min_Qty) + " : " + (int) promoMinQty
									: getString(R.string.Select_Min_Value) + " : " + promoMinValue);
					return;
				}
			
				if (!validatePromotionHdrMaxQty()) {
					MyApplication.showAlertDialog(this,
						getString(R.string.Cannot_save_promotion), getString(R.string.exceeded_max_qty, (int)promoMaxQty));
					return;
				}
				
				Status status = Status.Update;
	
				// Only real item rows are appended, since group header rows have no item_id, and
				// only with a positive qty; each gets the current time under the _time_added key,
				// so a line left at qty 0 drops out of the order.
				for(int i=0; i<MyApplication.PROMO_ITEM_ROW_LIST.size(); i++) {
					Map<String,String> item = MyApplication.PROMO_ITEM_ROW_LIST.get(i);
					if(item.get("item_id") != null && Double.parseDouble(item.get("qty")) > 0) {
						item.put(CallCardDtlModel.CONTENT_URI + "/_time_added", new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT).format(new Date()));
						MyApplication.SALES_DETAIL_LIST.add(item);
					}
					
				}
				// Lines picked inside groups are appended the same way; setSalesDetail has already
				// given them promo_uuid and promotion_hdr_id.
				for(int i=0; i<MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.size(); i++) {
					Map<String,String> item = MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.get(i);
					if(Double.parseDouble(item.get("qty")) > 0) {
						item.put(CallCardDtlModel.CONTENT_URI + "/_time_added", new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT).format(new Date()));
						MyApplication.SALES_DETAIL_LIST.add(item);	
					}										
				}	
			}
			
			// Save clears the working lists but leaves SALES_PROMO_LIST, whereas cancel and back
			// clear it too.
			MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.clear();
			MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST.clear(); 			
			MyApplication.PROMO_ITEM_LIST.clear();
			MyApplication.PROMO_ITEM_ROW_LIST.clear();

			finish();
		});

		mBinding.btnCancel.setOnClickListener((view) -> {
			MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.clear();
			MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST.clear(); 
			MyApplication.PROMO_ITEM_LIST.clear();
			MyApplication.PROMO_ITEM_ROW_LIST.clear();
			MyApplication.SALES_PROMO_LIST.clear();
			finish();
		});
		
		// Opens the promotion list; the picked promotion returns under request code 0.
		mBinding.promoCodeLbl.setOnClickListener((view) -> {
			Intent it = new Intent(PromoHeaderAdvView.this, PromoListView.class);				
			startActivityForResult(it, 0);
		});
		// TYPE_NULL stops the keyboard from opening. Gaining focus or clicking opens the
		// Calculator with SET_PROMO_QTY, and losing focus refreshes the list from
		// PROMO_ITEM_ROW_LIST.
		mBinding.promoQty.setInputType(InputType.TYPE_NULL);
		mBinding.promoQty.setOnFocusChangeListener((view, hasFocus) ->
		{
			if(!hasFocus) {
				promoAdapter.setNewSource(MyApplication.PROMO_ITEM_ROW_LIST);
				switcher.showPrevious(); 
				promoAdapter.notifyDataSetChanged();
			}
			else {
				InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(mBinding.promoQty.getWindowToken(), InputMethodManager.RESULT_HIDDEN);
				
				Intent it = new Intent(PromoHeaderAdvView.this, Calculator.class);
				startActivityForResult(it, SET_PROMO_QTY);
			}
		});
		mBinding.promoQty.setOnClickListener((view) -> {
			InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(mBinding.promoQty.getWindowToken(), InputMethodManager.RESULT_HIDDEN);
				
			Intent it = new Intent(PromoHeaderAdvView.this, Calculator.class);
			startActivityForResult(it, SET_PROMO_QTY);
		});
	}

	/**
	 * Each branch ends by repricing, syncing the copies and refreshing labels, in that order,
	 * because totals read the synced rows and the labels read the totals.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode) {
			// Takes the same promotion bundle as request 0 but does not reload detail lines, so
			// only amounts on the existing lines are recomputed.
			case 3:
				if(resultCode == RESULT_OK) {
					if(data != null) {
						Bundle b = data.getBundleExtra(PromotionHdrModel.CONTENT_URI.toString());
						setSelectedPromo(b.getString("id"));
						promo_hdr_id = b.getString("id");
					}

					itemQtyEdited = true;
					setItemAmountDetail();
					updateSelectedItemQty();
					updateTotalQtyAndAmount();
					updatePromoDetailUI();
				}
				break;
			// Back from group selection, whatever the result code: group choices may have changed,
			// so the FOC set count, totals and labels are recomputed.
			case 2:
				updateFOCItemsQty();
				updateTotalQtyAndAmount();
				updatePromoDetailUI();
				break;
			case SET_LINE_QTY:
				if(resultCode == RESULT_OK) {
					// itemID holds the line UUID that getView put in the Calculator intent. The
					// typed value is formatted to the line's UOM decimals; below MinQty an error
					// is shown and the line is set to MinQty. Example: MinQty 2 and typed 1 give
					// an error and qty 2, while typed 5 gives qty 5.
					String itemID = data.getStringExtra("itemID");
					
					Map<String, String> p = findPromoDetail(itemID);					
					double minQty = Double.parseDouble(p.get("MinQty"));
					int uomDecimal = Integer.parseInt(p.get("UOM_DECIMAL"));
					double typedQty = QtyUtil.toDouble(QtyUtil.format(data.getStringExtra("CALCULATOR"), uomDecimal));
					if (typedQty < minQty) {
						String msg = getString(R.string.Min_qty_for_item) + " : " + minQty;
						SimpleDialog.error(this).setMessage(msg).show();
					} else {
						minQty = typedQty;
					}
					
					// Marks quantities as user-edited so a later setItemAmountDetail() keeps them;
					// updateFOCItemsQty then resizes free lines to the new set count.
					itemQtyEdited = true;
					setItemAmountDetail(itemID, minQty);
					updateFOCItemsQty();
					updateSelectedItemQty();
					updateTotalQtyAndAmount();
					updatePromoDetailUI();
				}
				break;
				
			case SET_PROMO_QTY:
				if(resultCode == RESULT_OK) {
					// The Calculator value is cut to an integer and anything below 1 becomes 1, so
					// 2.7 gives 2 and 0 gives 1. The text field is what setItemAmountDetail reads,
					// and itemQtyEdited false makes it rescale every line to base qty times sets.
					String value = data.getStringExtra("CALCULATOR");
					BigDecimal bValue = new BigDecimal(value);
					Integer iValue = bValue.intValue();
					
					iValue = iValue > 0 ? iValue : 1;
					
					mBinding.promoQty.setText(String.valueOf(iValue));				

					itemQtyEdited = false;
					setItemAmountDetail();
					updateSelectedItemQty();
					updateTotalQtyAndAmount();
					updatePromoDetailUI();
				}
				break;
				
			// A newly picked promotion replaces all lines; setSelectedPromo must run before
			// loadPromoDetailsData because the query uses promo_hdr_id and promoHdr_usernumber1
			// and the adapter reads selectedPromo. With no data the current promotion is simply
			// reloaded.
			case 0:
	           if (resultCode == RESULT_OK) {
	        	   if(data != null) {
			           Bundle b = data.getBundleExtra(PromotionHdrModel.CONTENT_URI.toString());
			           setSelectedPromo(b.getString("id"));
			           promo_hdr_id = b.getString("id");
	        	   }

	        	   itemQtyEdited = true;
	        	   loadPromoDetailsData(false, numRecords);
	        	   setItemAmountDetail();
	        	   updateSelectedItemQty();
	        	   updateFOCItemsQty();
	        	   updateTotalQtyAndAmount();
	        	   updatePromoDetailUI();
	           }
	           break;
		}
	}
	
	/**
	 * Refreshes the list and FOC quantities each time the screen returns to the front; the outer
	 * thread only posts the work back, so all view calls run on the UI thread. Nothing happens
	 * while the adapter has not yet been created by a loader.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Thread t = new Thread() {
			public void run() {				
				if(promoAdapter != null) {
					Thread t = new Thread() {
						public void run() {							
							promoAdapter.setNewSource(MyApplication.PROMO_ITEM_ROW_LIST);
							switcher.showPrevious(); 
							promoAdapter.notifyDataSetChanged();
							updateFOCItemsQty();
						}
					};
					runOnUiThread(t);		
				}					
			}
		};
		t.start();
	}
	
	/**
	 * Needs selectedPromo set. Fills header labels from its fields and the cached totals, then
	 * hides rows by promotion type: P, Q, D and V hide the set count, B hides the minimum, and W
	 * hides the set and minimum rows and shows the unlocked total. Views set to GONE here are not
	 * set back to VISIBLE by this method.
	 */
	protected void updatePromoDetailUI() {				
		mBinding.promoCodeLbl.setText(selectedPromo.get("code"));
		mBinding.promoDescLbl.setText(selectedPromo.get("description"));
		mBinding.promoDesc1Lbl.setText(selectedPromo.get("description_01"));
		mBinding.promoQty.setText(String.valueOf(promoQuantity));
		mBinding.minQty.setText(selectedPromo.get("min_qty"));
		mBinding.maxQty.setText(selectedPromo.get("max_qty"));
		mBinding.totalSelected.setText(QtyUtil.format(totalItem));
		
		mBinding.totalAmount.setText(String.valueOf((MyApplication.roundToDisplayDecimalPlace(totalAmount))));
		if (promoMaxQty > 0) {
			mBinding.rowMax.setVisibility(View.VISIBLE);
		}
		// The total turns red below promoMinValue whatever the validation type; under Q validation
		// that is the header's min_amt or its default of 1.0.
		mBinding.totalAmount.setTextColor(totalAmount < promoMinValue ? Color.RED : Color.BLACK);	
		
		// Value validation swaps the minimum label and shows min_amt in place of min_qty.
		if (promotionValidationType == PromotionValidationType.V) {
			mBinding.TxtMinQty.setText(getString(R.string.Minimum_Value));
			mBinding.minQty.setText(selectedPromo.get("min_amt"));
			mBinding.minimumToUnlock.setText(selectedPromo.get("min_amt"));
		}
		
		if (promotionType.equalsIgnoreCase(PromotionType.P.toString()) ||
				promotionType.equalsIgnoreCase(PromotionType.Q.toString()) ||
				promotionType.equalsIgnoreCase(PromotionType.D.toString()) ||
				promotionType.equalsIgnoreCase(PromotionType.V.toString())) {
			mBinding.txtNumOfSet.setVisibility(View.GONE);
			mBinding.promoQty.setVisibility(View.GONE);
		} else if(promotionType.equalsIgnoreCase(PromotionType.B.toString())) {
			mBinding.TxtMinQty.setVisibility(View.GONE);
			mBinding.minQty.setVisibility(View.GONE);
		} else if(promotionType.equalsIgnoreCase(PromotionType.W.toString())) {
			mBinding.setRow.setVisibility(View.GONE);
			mBinding.minRow.setVisibility(View.GONE);
			mBinding.tableRowMinimumUnlock.setVisibility(View.VISIBLE);
			mBinding.unlockValue.setText(String.valueOf(MyApplication.roundToDisplayDecimalPlace(totalUnlockAmount)));
			if (totalUnlockAmount < this.promoMinValue) {
				mBinding.unlockValue.setTextColor(Color.RED);				
			} else {
				mBinding.unlockValue.setTextColor(Color.BLACK);	
			}											
		}
		
		String dateFrom = MyApplication.formatDisplayDate(selectedPromo.get("valid_from"));
		mBinding.fromLbl.setText(dateFrom);
		
		String dateTo = MyApplication.formatDisplayDate(selectedPromo.get("valid_to"));
		mBinding.toLbl.setText(dateTo);		
	}
	
	/**
	 * When no header is found nothing changes, so the previous promotion stays selected.
	 * validation_type is upper-cased and must name a PromotionValidationType constant, otherwise
	 * valueOf throws IllegalArgumentException.
	 */
	protected void setSelectedPromo(String promotion_hdr_id) {
		Map<String, String> h = promoDb.loadPromoHdrById(promotion_hdr_id);
		if (h == null) {
			return;
		}
		
		selectedPromo = new HashMap<>();
				
		selectedPromo.put("id", h.get("id"));			
		selectedPromo.put("code", h.get("code"));
		selectedPromo.put("description", h.get("description"));
		selectedPromo.put("description_01", h.get("description_01"));
		selectedPromo.put("description_02", h.get("description_02"));
		selectedPromo.put("remark", h.get("remark"));
		selectedPromo.put("valid_from", h.get("valid_from"));
		selectedPromo.put("valid_to", h.get("valid_to"));
		selectedPromo.put("validation_type", h.get("validation_type"));
		selectedPromo.put("min_qty", h.get("min_qty"));
		selectedPromo.put("max_qty", h.get("max_qty"));
		selectedPromo.put("promotion_type", h.get("promotion_type"));
		selectedPromo.put("min_amt", h.get("min_amt"));
		selectedPromo.put("max_amt", h.get("max_amt"));
		selectedPromo.put("usernumber_01", h.get("usernumber_01"));
		selectedPromo.put("useryesno_04", h.get("useryesno_04"));
		
		this.promoHdr_usernumber1 = h.get("usernumber_01");
		// Limits missing from the header keep their previous values rather than returning to the
		// defaults.
		if (h.get("min_qty") != null) {
			this.promoMinQty = Double.parseDouble(h.get("min_qty"));	
		}
		if (h.get("min_amt") != null) {
			this.promoMinValue = Double.parseDouble(h.get("min_amt"));
		}
		
		if (h.get("max_qty") != null) {
			this.promoMaxQty = Double.parseDouble(h.get("max_qty"));
		}
		promotionValidationType = PromotionValidationType.valueOf(h.get("validation_type").toUpperCase());
		promotionType 			= selectedPromo.get("promotion_type");
		isEditable				= "1".equalsIgnoreCase(h.get("is_editable"));
	}
	
	/**
	 * Chooses how setItemAmountDetail() gets each line qty: false multiplies the promotion's base
	 * qty by promoQuantity, true keeps the qty already on the line, whether restored, typed or
	 * from an earlier pass.
	 */
	protected boolean itemQtyEdited = false;
	/**
	 * Reprices every line of PROMO_ITEM_LIST in place; it touches neither PROMO_ITEM_ROW_LIST nor
	 * the group choices, so callers follow it with updateSelectedItemQty or
	 * copyItemToPromoItemRow.
	 */
	protected void setItemAmountDetail() {
		try { promoQuantity = Integer.valueOf(mBinding.promoQty.getText().toString()); } 
		catch(Exception e) { promoQuantity = 1; }
			
		for(int i=0; i<MyApplication.PROMO_ITEM_LIST.size(); i++) {
			Map<String,String> item = MyApplication.PROMO_ITEM_LIST.get(i);
		
			double price 	= findPromoPrice(item.get("item_id"), item.get("line_no"));
			double qty_i	= 0;
			
			// The Add and Update branches compute the same value; with 3 sets and a base qty of 2
			// the line gets qty 6.
			if(status == Status.Add && itemQtyEdited == false) {
				qty_i = findPromoQty(item.get("item_id"), item.get("line_no")) * promoQuantity;
			}
			else if(status == Status.Update && itemQtyEdited == false) {
				qty_i = findPromoQty(item.get("item_id"), item.get("line_no")) * promoQuantity;
			}
			else {
				qty_i =  Double.parseDouble(item.get("qty"));
			}
		
			// Discounts cascade, each applied to what the previous one left. Example: qty 4 at
			// price 25 gives orderAmt 100; discounts of 10% and then 10% give 10 and 9, so discAmt
			// is 19 and 81 remains.
			double orderAmt = MyApplication.roundToSaveDecimalPlace(qty_i * price);

			double discPerc1 	= findPromoDiscPerc(item.get("item_id"), item.get("line_no"), 1);
			double discPerc2 	= findPromoDiscPerc(item.get("item_id"), item.get("line_no"), 2);
			double discPerc3	= findPromoDiscPerc(item.get("item_id"), item.get("line_no"), 3);
			double discPerc4	= findPromoDiscPerc(item.get("item_id"), item.get("line_no"), 4);

			double discAmt1 	= MyApplication.roundToSaveDecimalPlace(discPerc1 * orderAmt / 100);
			double netAmt 		= orderAmt - discAmt1;

			double discAmt2 	= MyApplication.roundToSaveDecimalPlace(discPerc2 * netAmt / 100);
			netAmt 				= netAmt - discAmt2;
			
			double discAmt3 	= MyApplication.roundToSaveDecimalPlace(discPerc3 * netAmt / 100);
			netAmt 				= netAmt - discAmt3;
			double discAmt4 = MyApplication.roundToSaveDecimalPlace(MyApplication.roundToSaveDecimalPlace(discPerc4 * netAmt / 100));
			double discAmt = MyApplication.roundToSaveDecimalPlace(discAmt1 + discAmt2 + discAmt3 + discAmt4);
			
			// Tax applies only when the line has a tax group. Exclusive tax is added on top: 81 at
			// 6% gives taxAmt 4.86 and netAmt 85.86. Inclusive tax is carved out: 81 at 6% gives a
			// taxable base of about 76.42, taxAmt about 4.58, and netAmt stays 81.
			double taxRate = 0;
			double taxAmt = 0;
			if(item.get("tax_group_id") != null && !item.get("tax_group_id").isEmpty()) {
				if(item.get("TAX_RATE") != null && !item.get("TAX_RATE").isEmpty()) {
					taxRate = Double.parseDouble(item.get("TAX_RATE"));
				}
				
				if(item.get("TAX_INCLUSIVE") != null && item.get("TAX_INCLUSIVE").equalsIgnoreCase("1")){
					double amt = orderAmt - discAmt;

					double taxSales = ((amt * 100)/(100+taxRate));
	                taxAmt = MyApplication.roundToSaveDecimalPlace(amt - taxSales);
	                
	                netAmt = MyApplication.roundToSaveDecimalPlace(amt);
	                				
				} else {
					double amt = orderAmt - discAmt;
	                taxAmt = MyApplication.roundToSaveDecimalPlace(amt * taxRate / 100);
	                netAmt = MyApplication.roundToSaveDecimalPlace(amt + taxAmt);
				}
			} else {
				netAmt = MyApplication.roundToSaveDecimalPlace(orderAmt - discAmt);
			}
			
			// A line whose discounts consume the whole order amount is marked FOC; this method
			// only ever adds the mark.
			if (qty_i > 0 && orderAmt == discAmt) {
				item.put("FOC", "FOC");
			}
			
			item.put("order_amt", String.valueOf(orderAmt));
			item.put("qty", String.valueOf(qty_i));
			item.put("order_qty", String.valueOf(qty_i));
			item.put("balance_qty", String.valueOf(-1));
			item.put("price", String.valueOf(price));
			item.put("disc_amt", String.valueOf(discAmt));
			item.put("net_amt", String.valueOf(netAmt));
			item.put("tax_amt", String.valueOf(taxAmt));
			
			// Each rounded amount is converted with the order's currency rate, so net 85.86 at
			// rate 2 gives 171.72; totals and value validation sum these local amounts.
			double rate = MyApplication.SELECTED_CURRENCY_RATE;
			double orderLocalAmt=MyApplication.roundToSaveDecimalPlace(orderAmt * rate);
			double netLocalAmt=MyApplication.roundToSaveDecimalPlace(netAmt * rate);
			double discLocalAmt=MyApplication.roundToSaveDecimalPlace(discAmt * rate);
			double taxLocalAmt=MyApplication.roundToSaveDecimalPlace(taxAmt * rate);
			item.put("net_local_amt", String.valueOf(netLocalAmt));
			item.put("disc_local_amt", String.valueOf(discLocalAmt));
			item.put("order_local_amt", String.valueOf(orderLocalAmt));
			item.put("tax_local_amt", String.valueOf(taxLocalAmt));
		}
	}
	
	/**
	 * Returns the first line in PROMO_ITEM_LIST accepted by PromoDetailMatcher for the given id,
	 * or null when none is.
	 */
	protected Map<String, String> findPromoDetail(String uuid) {		
		return MyApplication.PROMO_ITEM_LIST.stream()
				.filter(new PromoDetailMatcher(uuid))
				.findFirst()
				.orElse(null);
	}

	/**
	 * Case-insensitive comparison of a line's UUID with the given id; throws NullPointerException
	 * when the map has no UUID key.
	 */
	static boolean matchesUuid(String uuid, Map<String, String> item) {
		return item.get("UUID").equalsIgnoreCase(uuid);
	}
	
	/**
	 * Reprices only the line with this UUID at the given qty, with the same discount and tax
	 * cascade as the no-argument version, then copies the amounts into the matching displayed row
	 * and refreshes the adapter. Unlike that version it stores qty through QtyUtil.format and
	 * never sets the FOC mark.
	 */
	protected void setItemAmountDetail(String uuid, double qty_i) {
		int size = MyApplication.PROMO_ITEM_LIST.size();
		
		for(int i=0; i<size; i++) {
			Map<String,String> item = MyApplication.PROMO_ITEM_LIST.get(i);
			if(item.get("UUID").equalsIgnoreCase(uuid)) {
				double price 	= findPromoPrice(item.get("item_id"), item.get("line_no"));
						
				double orderAmt = MyApplication.roundToSaveDecimalPlace(qty_i * price);
			
				double discPerc1 	= findPromoDiscPerc(item.get("item_id"), item.get("line_no"), 1);
				double discPerc2 	= findPromoDiscPerc(item.get("item_id"), item.get("line_no"), 2);
				double discPerc3 	= findPromoDiscPerc(item.get("item_id"), item.get("line_no"), 3);
				double discPerc4 	= findPromoDiscPerc(item.get("item_id"), item.get("line_no"), 4);

				double discAmt1 	= MyApplication.roundToSaveDecimalPlace(orderAmt * discPerc1 / 100);
				double netAmt   	= orderAmt - discAmt1;

				double discAmt2 	= MyApplication.roundToSaveDecimalPlace(netAmt * discPerc2 / 100);
				netAmt				= netAmt - discAmt2;
				
				double discAmt3 	= MyApplication.roundToSaveDecimalPlace(netAmt * discPerc3 / 100);
				netAmt				= netAmt - discAmt3;
				
				double discAmt4 	= MyApplication.roundToSaveDecimalPlace(MyApplication.roundToSaveDecimalPlace(discPerc4 * netAmt / 100));
				double discAmt 	= MyApplication.roundToSaveDecimalPlace(discAmt1 + discAmt2 + discAmt3 + discAmt4);

				double taxRate = 0;
				double taxAmt = 0;
				if(item.get("tax_group_id") != null && !item.get("tax_group_id").isEmpty()) {
					if(item.get("TAX_RATE") != null && !item.get("TAX_RATE").isEmpty()) {
						taxRate = Double.parseDouble(item.get("TAX_RATE"));
					}
					
					if(item.get("TAX_INCLUSIVE") != null && item.get("TAX_INCLUSIVE").equalsIgnoreCase("1")){
						double amt = orderAmt - discAmt;
		                double taxSales = ((amt * 100)/(100+taxRate));
		                taxAmt = MyApplication.roundToSaveDecimalPlace(amt - taxSales);
		                netAmt = MyApplication.roundToSaveDecimalPlace(amt);
		                				
					} else {
						double amt = orderAmt - discAmt;
		                taxAmt = MyApplication.roundToSaveDecimalPlace(amt * taxRate / 100);
						netAmt = MyApplication.roundToSaveDecimalPlace(amt + taxAmt);
					}
				} else {
					netAmt = MyApplication.roundToSaveDecimalPlace(orderAmt - discAmt);
				}
				
				item.put("order_amt", String.valueOf(orderAmt));
				item.put("qty", QtyUtil.format(qty_i));
				item.put("order_qty", QtyUtil.format(qty_i));
				item.put("balance_qty", String.valueOf(-1));
				item.put("price", String.valueOf(price));
				item.put("disc_amt", String.valueOf(discAmt));
				item.put("net_amt", String.valueOf(netAmt));
				item.put("tax_amt", String.valueOf(taxAmt));
				
				double rate = MyApplication.SELECTED_CURRENCY_RATE;
				double orderLocalAmt=MyApplication.roundToSaveDecimalPlace(orderAmt * rate);
				double netLocalAmt=MyApplication.roundToSaveDecimalPlace(netAmt * rate);
				double discLocalAmt=MyApplication.roundToSaveDecimalPlace(discAmt * rate);
				double taxLocalAmt=MyApplication.roundToSaveDecimalPlace(taxAmt * rate);
				item.put("net_local_amt", String.valueOf(netLocalAmt));
				item.put("disc_local_amt", String.valueOf(discLocalAmt));
				item.put("order_local_amt", String.valueOf(orderLocalAmt));
				item.put("tax_local_amt", String.valueOf(taxLocalAmt));
			}		
		}
					
		// Displayed rows are separate copies, so the new amounts are pushed to them by UUID; group
		// header rows have no item_id and are skipped.
		for(int i=0; i<MyApplication.PROMO_ITEM_ROW_LIST.size(); i++) {
			Map<String,String> item = MyApplication.PROMO_ITEM_ROW_LIST.get(i);
			if(item.get("item_id") != null) {
				
				for(int j=0; j<MyApplication.PROMO_ITEM_LIST.size(); j++) {
					Map<String,String> pitem = MyApplication.PROMO_ITEM_LIST.get(j);
					if(pitem.get("UUID").equalsIgnoreCase(item.get("UUID"))) {
						item.put("order_amt", pitem.get("order_amt"));
						item.put("qty", pitem.get("qty"));
						item.put("balance_qty", pitem.get("balance_qty"));
						item.put("order_qty", pitem.get("order_qty"));
						item.put("price", pitem.get("price"));
						item.put("disc_amt", pitem.get("disc_amt"));
						item.put("net_amt", pitem.get("net_amt"));
						item.put("tax_amt", pitem.get("tax_amt"));						
						item.put("net_local_amt", pitem.get("net_local_amt"));
						item.put("disc_local_amt", pitem.get("disc_local_amt"));
						item.put("order_local_amt", pitem.get("order_local_amt"));
						item.put("tax_local_amt", pitem.get("tax_local_amt"));
						break;
					}		
				}
			}
		}
		
		// Built here if no loader has made one yet; setNewSource reapplies the current filter
		// text, and showPrevious switches the footer from the progress view back to the load-more
		// button.
		if(promoAdapter == null) {
			promoAdapter = new PromoDtlListAdapter(this, MyApplication.PROMO_ITEM_ROW_LIST, selectedPromo.get("promotion_type"));
		}
		
		promoAdapter.setNewSource(MyApplication.PROMO_ITEM_ROW_LIST);
		switcher.showPrevious(); 
		promoAdapter.notifyDataSetChanged();
	}

	/**
	 * Base quantity of one set from the first promoDetails row with this item_id and line_no,
	 * ignoring case; 0 when no row matches. A malformed qty string throws, unlike the price and
	 * discount lookups.
	 */
	protected double findPromoQty(String item_id, String line_no) {
		int size = promoDetails.size();
		for(int i=0; i<size; i++) {
			Map<String,String> item = promoDetails.get(i);
			if(item.get("item_id").equalsIgnoreCase(item_id) && item.get("line_no").equalsIgnoreCase(line_no)) {
				double qty = Double.valueOf(item.get("qty"));
				Log.v(TAG, "promoItemQty " + qty);
				return qty;
			}
		}
		
		return 0;
	}
	
	/**
	 * Same lookup returning the row's disc_amt; a missing or unparsable value gives 0.
	 */
	protected double findPromoDiscAmt(String item_id, String line_no) {
		int size = promoDetails.size();
		for(int i=0; i<size; i++) {
			Map<String,String> item = promoDetails.get(i);
			
			if(item.get("item_id").equalsIgnoreCase(item_id) && item.get("line_no").equalsIgnoreCase(line_no)) {
				try {
					return Double.valueOf(item.get("disc_amt"));
				}catch(Exception e) {
					return 0;
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Maps discount level 1 to 4 onto disc_percent_01 to _04, and any other level reads _01. A
	 * missing or unparsable column gives 0, so a line with only disc_percent_01 set gets zero for
	 * levels 2 to 4.
	 */
	protected double findPromoDiscPerc(String item_id, String line_no, int numOfDisc) {
		int size = promoDetails.size();
		for(int i=0; i<size; i++) {
			Map<String,String> item = promoDetails.get(i);
			if(item.get("item_id").equalsIgnoreCase(item_id) && item.get("line_no").equalsIgnoreCase(line_no)) {
				try {
					String discColName = "disc_percent_01";
					switch (numOfDisc) {
					case 1:
						discColName = "disc_percent_01";
						break;
					case 2:
						discColName = "disc_percent_02";
						break;
					case 3:
						discColName = "disc_percent_03";
						break;
					case 4:
						discColName = "disc_percent_04";
						break;
					}
					return Double.valueOf(item.get(discColName));
				} catch(Exception e) {
					return 0;
				}
			}
		}
		
		return 0;
	}
	
	protected double findPromoPrice(String item_id,  String line_no) {
		int size = promoDetails.size();
		for(int i=0; i<size; i++) {
			Map<String,String> item = promoDetails.get(i);
			if(item.get("item_id").equalsIgnoreCase(item_id) && item.get("line_no").equalsIgnoreCase(line_no)) {
				try {
					return Double.valueOf(item.get("price"));
				}catch(Exception e) {
					return 0;
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Stamps lines for saving and reports whether saving may go on. It fails, stamping nothing,
	 * when there are no rows at all or when any group header row still has Status N, the value
	 * copyItemToPromoGroup gives in Add mode.
	 */
	protected boolean setSalesDetail() {
		if (MyApplication.PROMO_ITEM_ROW_LIST.isEmpty() && MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.isEmpty()) {
			return false;
		}
		
		for(int i=0; i<MyApplication.PROMO_ITEM_ROW_LIST.size(); i++) {		
			Map<String,String> item = MyApplication.PROMO_ITEM_ROW_LIST.get(i);
			if (!item.get("group_by").isEmpty() && !item.get("group_by").equalsIgnoreCase("")){
				if (item.get("Status").equalsIgnoreCase("N")) {
					return false;
				}
			}
		}
		
		// All lines of this save share one fresh promo_uuid, which loadSavedPromoQty and
		// loadPromoDetailsData compare with original_promo_uuid when the promotion is edited
		// later.
		promo_uuid = String.valueOf(UUID.randomUUID());

		for(int i=0; i<MyApplication.PROMO_ITEM_ROW_LIST.size(); i++) {		
			Map<String,String> item = MyApplication.PROMO_ITEM_ROW_LIST.get(i);
			if(item.get("item_id") != null) {
				item.put("promo_uuid", promo_uuid);
				item.put("promo_qty", String.valueOf(promoQuantity));
				item.put("promotion_hdr_id", promo_hdr_id);
			}
		}
		
		for(int i=0; i<MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.size(); i++) {		
			Map<String,String> item = MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.get(i);
			item.put("promo_uuid", promo_uuid);
			// Group choices also copy their group_by into tax_id_04.
			item.put("tax_id_04", item.get("group_by"));
			item.put("promo_qty", String.valueOf(promoQuantity));
			item.put("promotion_hdr_id", promo_hdr_id);			
		}
		
		return true;
	}
		
	/**
	 * Footer with two children: index 0 is the load-more button and index 1 a progress view.
	 * showNext swaps to progress during a load, and the loaders call showPrevious to swap back.
	 */
	protected void createSwitcher() {
		switcher = new ViewSwitcher(this);
		
		Button b = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		b.setText(getString(R.string.load_more_product));
		
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switcher.showNext();
				
				// The load runs on a worker thread, and loadPromoDetailsData posts its view work
				// with runOnUiThread; numRecords grows by numRecordsStep before each load.
				Thread t = new Thread() {
					public void run() {
						numRecords+=numRecordsStep;
						loadPromoDetailsData(true, numRecords);
					}
				};
				t.start();
			}
		});
		
		View progress = View.inflate(this, R.layout.list_footer_progress_subview, null);
		
		switcher.addView(b);
		switcher.addView(progress);
	}
	
	/**
	 * Takes the set count from the first saved line whose promo_uuid matches original_promo_uuid,
	 * ignoring case; if none matches, promoQuantity keeps its value (1 by default) and the text
	 * field is left alone.
	 */
	public void loadSavedPromoQty(){
        
        for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++){
               Map<String,String> item = MyApplication.SALES_DETAIL_LIST.get(i);
               if(item.get("promo_uuid") != null && item.get("promo_uuid").equalsIgnoreCase(original_promo_uuid)){
            	   promoQuantity = Integer.valueOf(item.get("promo_qty"));
            	   mBinding.promoQty.setText(String.valueOf(promoQuantity));
            	   return;
               }
        }
	}
	
	/**
	 * Rebuilds the screen's data from the database. Three shared lists are replaced by new empty
	 * vectors, so older references no longer see updates, while PROMO_GROUP_ITEM_SELECTED_LIST is
	 * kept. Lines are priced and split into item rows and group header rows, then the adapter and
	 * footer are set on the UI thread; numOfRecords only decides whether the footer is attached.
	 */
	protected void loadPromoDetailsData(boolean append, final int numOfRecords) {
		if (append == false) {
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		
		MyApplication.SALES_PROMO_LIST  = new java.util.Vector<>();
		MyApplication.PROMO_ITEM_LIST = new java.util.Vector<>();
		MyApplication.PROMO_ITEM_ROW_LIST = new java.util.Vector<>();
		uniqueGroup.clear();
		
		final PromoHeaderAdvView activity = this;
		String customer_id = MyApplication.SELECTED_CUSTOMER_ID;
		String division_id = MyApplication.SELECTED_DIVISION;
		
		// Two price group ids are looked up for the selected customer and division, one through
		// the promotion DAO and one from the customer's division record, and both go to the detail
		// query.
		String pricingID = promoDb.loadPriceGroupByCustId(customer_id, division_id).get("price_group_id");
		String HCpricingID = customerDb.findCustomerDivision(customer_id, division_id).get("price_group_id");
	
		String currencyCode = MyApplication.SELECTED_CURRENCY_ID == null ? "1" : "";
		
		promoDetails 	= promoDb.loadPromoDetailsByPromoHdrIdV4(this, promo_hdr_id, item_id, promoHdr_usernumber1, pricingID, HCpricingID, currencyCode, MyApplication.SELECTED_CUSTOMER_ID, this.noTax);
		
		// PROMO_ITEM_LIST was just replaced by an empty vector, so this branch runs on every call;
		// a null query result returns with the lists left empty.
		if (MyApplication.PROMO_ITEM_LIST.size() <= 0) {
			if (promoDetails == null) {
				return;
			}
			
			for(int i=0; i<promoDetails.size(); i++) {
				Map<String,String> promo = promoDetails.get(i);				
				// Each line starts as a copy of its query row. MinQty keeps the base qty because
				// qty is later overwritten by the scaled or restored value, a zero price marks the
				// line FOC, and a fresh UUID links the line to its displayed row and to calculator
				// results.
				Map<String,String> item = new HashMap<String,String>(promo); 
				
				item.put("promotion_dtl_id", promo.get("id"));
				item.put("MinQty", promo.get("qty"));
				
				if(Double.parseDouble(promo.get("price")) == 0) {
					item.put("FOC", "FOC");
				}
				item.put("del_date", MyApplication.HEADER_DEL_DATE);
				uuid = String.valueOf(UUID.randomUUID());
				item.put("UUID", uuid);
				// When editing, a saved line of the same promotion with the same promotion_dtl_id
				// gives back its UUID and order_qty. A grouped line also goes back into
				// PROMO_GROUP_ITEM_SELECTED_LIST as the same map object, so repricing it in
				// PROMO_ITEM_LIST shows up in the group choices too.
				if(status == Status.Update) {
					for(int j=0; j<MyApplication.SALES_DETAIL_LIST.size(); j++) {
						Map<String,String>detail = MyApplication.SALES_DETAIL_LIST.get(j);
						if(detail.get("promo_uuid") != null && detail.get("promo_uuid").equalsIgnoreCase(original_promo_uuid)) {
							if(detail.get("promotion_dtl_id") != null && !detail.get("promotion_dtl_id").isEmpty() && detail.get("promotion_dtl_id").equalsIgnoreCase(item.get("promotion_dtl_id"))) {
								
								if (item.get("group_by") != null && !item.get("group_by").equalsIgnoreCase("")) {
									MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.add(item);
								}								
								
								item.put("UUID", detail.get("UUID"));
								item.put("qty", detail.get("order_qty"));
							}
						}
					}
				}
				// Lines without PRODUCT_CODE stay out of PROMO_ITEM_LIST and so out of pricing,
				// display rows and totals.
				if(item.get("PRODUCT_CODE") != null) {
					MyApplication.PROMO_ITEM_LIST.add(item);
				}
			}							
		}
		// Pricing runs before the copies are made, so item rows start with current amounts;
		// copyItemToPromoGroup then adds header rows after all item rows.
		setItemAmountDetail();
		copyItemToPromoItemRow();
		copyItemToPromoGroup();
		
		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		
		if (MyApplication.PROMO_ITEM_ROW_LIST != null) {
			// View work is posted to the UI thread because this method also runs on the load-more
			// worker thread; the footer is removed first so it is never attached twice.
			Thread t = new Thread() {				
				public void run() {					
					listView.removeFooterView(switcher);
					if (MyApplication.PROMO_ITEM_ROW_LIST.size() >= numOfRecords) {
						listView.addFooterView(switcher);
					}					
					if (append == false) {
						// A fresh load builds a new adapter and click handler; an append only
						// swaps the source and returns the footer to its button.
						promoAdapter = new PromoDtlListAdapter(activity, MyApplication.PROMO_ITEM_ROW_LIST, selectedPromo.get("promotion_type"));					
						setListAdapter(promoAdapter);
						
						// Only group header rows react to taps: they open the group selection
						// screen with the header limits and the group key, and its return arrives
						// as request code 2.
						listView.setOnItemClickListener((parent, view, position, id) -> {
							Map<String, String> selItem = (HashMap<String, String>)promoAdapter.getItem(position);
							 
							if (!selItem.get("group_by").isEmpty() && !selItem.get("group_by").equalsIgnoreCase("")){
				                 PromoDtlListViewWrapper wrapper =(PromoDtlListViewWrapper) view.getTag();			 
				                 if (wrapper != null){
				                	 Intent it = new Intent(PromoHeaderAdvView.this, PromoGroupSelectionView.class);
				                	 it.putExtra("UUID", wrapper.getId());
				                	 it.putExtra("PromotionType", promoAdapter.promotionType);
				                	 it.putExtra("PromoHdrID", promo_hdr_id);
									 it.putExtra("promoMinQty", promoMinQty);
									 it.putExtra("promoMinValue", promoMinValue);
									 it.putExtra("promotionValidationType", promotionValidationType);
				                	 
				                	 it.putExtra("group_by", selItem.get("group_by"));
					            	 it.putExtra("group_max", selItem.get("group_max"));
					            	 it.putExtra("item_id", item_id);
					            	 it.putExtra("usernumber_01", promoHdr_usernumber1);
					            	 
					            	 startActivityForResult(it, 2);
				                 }
				            }
						});
						
						MyApplication.closeProgressBar(PromoHeaderAdvView.this, findViewById(R.id.loading));
					} else {						
						promoAdapter.setNewSource(MyApplication.PROMO_ITEM_ROW_LIST);
						
						switcher.showPrevious();
						
						promoAdapter.notifyDataSetChanged();
					}
					
				}
			};
			runOnUiThread(t);
		} else {
			if(append == false) {
				MyApplication.closeProgressBar(this, findViewById(R.id.loading));
			}
			
		}
	}

	/**
	 * Adds a copy of each ungrouped line, one with an empty group_by, to PROMO_ITEM_ROW_LIST;
	 * because copies hold their own amounts, every repricing path syncs them back by UUID. A line
	 * without a group_by key throws here.
	 */
	protected void copyItemToPromoItemRow() {
		for(int i=0; i<MyApplication.PROMO_ITEM_LIST.size(); i++) {
			Map<String,String> promoItem = MyApplication.PROMO_ITEM_LIST.get(i);
		
			if (promoItem.get("group_by").isEmpty() || promoItem.get("group_by").equalsIgnoreCase("")){
				Map<String,String> item = new HashMap<>(promoItem);			
				item.put("del_date", MyApplication.HEADER_DEL_DATE);			
				if(promoItem.get("FOC") != null) {
					item.put("FOC", "FOC");
				}
			
				MyApplication.PROMO_ITEM_ROW_LIST.add(item);
			}
		}
	}

	/**
	 * Adds one header row per distinct group_by, taking group_max from the first line of that
	 * group, so lines in groups A, A and B give two header rows. Status is Y in Update and N
	 * otherwise, and setSalesDetail refuses to save while any header has N.
	 */
	protected void copyItemToPromoGroup() {
		for(int i=0; i<MyApplication.PROMO_ITEM_LIST.size(); i++) {
			Map<String,String> promoItem = MyApplication.PROMO_ITEM_LIST.get(i);
			
			if (!promoItem.get("group_by").isEmpty() && !promoItem.get("group_by").equalsIgnoreCase("")){
				String groupBy = promoItem.get("group_by"); 
				if(!uniqueGroup.contains(groupBy)) {
					uniqueGroup.add(groupBy);
					Map<String,String> item = new HashMap<>();			
					item.put("group_by", promoItem.get("group_by"));
					item.put("group_max", promoItem.get("group_max"));
					if (status == Status.Update) {
						item.put("Status", "Y");
					} else {
						item.put("Status", "N");
					}
					
					MyApplication.PROMO_ITEM_ROW_LIST.add(item);
				}				
			}
		}
	}
	
	/**
	 * Pushes current amounts from PROMO_ITEM_LIST to group choices and item rows with the same
	 * UUID, then refreshes the adapter. Group choices get every amount field except tax_amt and
	 * tax_local_amt, while item rows get those as well.
	 */
	protected void updateSelectedItemQty() {
		for(int i=0; i<MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.size(); i++) {
			Map<String,String> selItem = MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.get(i);	
			
			if(selItem.get("group_by") != null) {				
				for(int j=0; j<MyApplication.PROMO_ITEM_LIST.size(); j++) {					
					Map<String,String> pitem = MyApplication.PROMO_ITEM_LIST.get(j);
					if(pitem.get("UUID").equalsIgnoreCase(selItem.get("UUID"))) {
						selItem.put("order_amt", pitem.get("order_amt"));
						selItem.put("qty", pitem.get("qty"));
						selItem.put("balance_qty", pitem.get("balance_qty"));
						selItem.put("order_qty", pitem.get("order_qty"));
						selItem.put("price", pitem.get("price"));
						selItem.put("disc_amt", pitem.get("disc_amt"));
						selItem.put("net_amt", pitem.get("net_amt"));
						selItem.put("net_local_amt", pitem.get("net_local_amt"));
						selItem.put("disc_local_amt", pitem.get("disc_local_amt"));
						selItem.put("order_local_amt", pitem.get("order_local_amt"));
						break;
					}
				}	
			}	
		}
	
		for(int i=0; i<MyApplication.PROMO_ITEM_ROW_LIST.size(); i++) {
			Map<String,String> item = MyApplication.PROMO_ITEM_ROW_LIST.get(i);	
			
			if(item.get("item_id") != null) {
				for(int j=0; j<MyApplication.PROMO_ITEM_LIST.size(); j++) {
					Map<String,String> pitem = MyApplication.PROMO_ITEM_LIST.get(j);
					if(pitem.get("UUID").equalsIgnoreCase(item.get("UUID"))) {
						item.put("order_amt", pitem.get("order_amt"));
						item.put("qty", pitem.get("qty"));
						item.put("balance_qty", pitem.get("balance_qty"));
						item.put("order_qty", pitem.get("order_qty"));
						item.put("price", pitem.get("price"));
						item.put("disc_amt", pitem.get("disc_amt"));
						item.put("net_amt", pitem.get("net_amt"));
						item.put("tax_amt", pitem.get("tax_amt"));
						item.put("net_local_amt", pitem.get("net_local_amt"));
						item.put("disc_local_amt", pitem.get("disc_local_amt"));
						item.put("order_local_amt", pitem.get("order_local_amt"));
						item.put("tax_local_amt", pitem.get("tax_local_amt"));
						break;
					}		
				}
			}		
		}
		
		if(promoAdapter == null) {
			promoAdapter = new PromoDtlListAdapter(this, MyApplication.PROMO_ITEM_ROW_LIST, selectedPromo.get("promotion_type"));
		}
		
		promoAdapter.setNewSource(MyApplication.PROMO_ITEM_ROW_LIST);
		switcher.showPrevious(); 
		promoAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Under Q validation, W promotions compare the unlocked quantity, which getTotalPromoItemsQty
	 * has just rebuilt, and other types compare the paid quantity with promoMinQty. Under value
	 * validation the total is rounded to two decimals, or W uses the unrounded unlocked total that
	 * getTotalAmount has just rebuilt, and may fall short of promoMinValue by up to 0.2: with a
	 * minimum of 100, 99.85 passes and 99.70 fails.
	 */
	protected boolean validatePromotionHdrMinimumQty() {
		if(promotionValidationType == PromotionValidationType.Q) {
			double totalPromoItemsQty = getTotalPromoItemsQty();
			
			if (promotionType.equalsIgnoreCase(PromotionType.W.toString())) {
				 return totalUnlockQty >= this.promoMinQty;
			}
			
			return totalPromoItemsQty >= this.promoMinQty;
		} else {				
			double totalAmount = getTotalAmount();
			
			double x = Math.round(totalAmount *100) / 100.0;
			
			if (promotionType.equalsIgnoreCase(PromotionType.W.toString())) {
				x = this.totalUnlockAmount;
				x = x - this.promoMinValue;				
			} else {
				x = x - this.promoMinValue;
			}
			
			return x >= -0.2;
		}
	}
	
	/**
	 * Checks only Q validation with promoMaxQty above 0, and never for W promotions; the paid
	 * quantity must not exceed the maximum, so with a maximum of 5, a quantity of 5 passes and 6
	 * fails.
	 */
	protected boolean validatePromotionHdrMaxQty() {
		if(promotionValidationType == PromotionValidationType.Q) {
			if(this.promoMaxQty > 0) {
			    double totalPromoItemsQty = getTotalPromoItemsQty();
				
				if (promotionType.equalsIgnoreCase(PromotionType.W.toString())) {
					return true;
				}
					
				return totalPromoItemsQty <= this.promoMaxQty;
			}else {
				return true;
			}
	
		} else {
			return true;			
		}		
	}
	
	/**
	 * Counts only lines with price and net_amt above 0, so free and fully discounted lines add
	 * nothing; item rows add order_qty and group choices add qty. It also resets and rebuilds
	 * totalUnlockQty from unlocked W lines, cutting each qty to an int. Under value validation
	 * both results are 0. Example: 3 paid units plus 2 free ones give 3.
	 */
	protected double getTotalPromoItemsQty() {
		totalUnlockQty = 0;
		double totalPromoItemsQty = 0;
		for(int i=0; i<MyApplication.PROMO_ITEM_ROW_LIST.size(); i++) {
			Map<String,String> item = MyApplication.PROMO_ITEM_ROW_LIST.get(i);			
			
			if(item.get("item_id") != null && promotionValidationType == PromotionValidationType.Q) {
				if (promotionType.equalsIgnoreCase(PromotionType.W.toString()) && item.get("is_lock") != null && !item.get("is_lock").equalsIgnoreCase("1")) {
					totalUnlockQty += (int) Double.parseDouble(item.get("order_qty"));
				}				

				if (Double.parseDouble(item.get("price")) > 0 && Double.parseDouble(item.get("net_amt")) > 0) {
					totalPromoItemsQty += Double.parseDouble(item.get("order_qty"));
				}
			}
		}
		
		for(int i=0; i<MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.size(); i++) {
			Map<String,String> item = MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.get(i);			
			
			if(promotionValidationType == PromotionValidationType.Q) {
				if (promotionType.equalsIgnoreCase(PromotionType.W.toString()) && item.get("is_lock") != null && !item.get("is_lock").equalsIgnoreCase("1")) {
					totalUnlockQty += (int) Double.parseDouble(item.get("order_qty"));
				}
				
				if (Double.parseDouble(item.get("price")) > 0 && Double.parseDouble(item.get("net_amt")) > 0) {
					totalPromoItemsQty += Double.parseDouble(item.get("qty"));
				}
			}
		}
		
		return totalPromoItemsQty;
	} 
	
	/**
	 * Sums net_local_amt over item rows and group choices that have an item_id and a local net
	 * amount, so the result is in local currency with tax included. It also resets and rebuilds
	 * totalUnlockAmount from unlocked lines when the promotion type is W.
	 */
	protected double getTotalAmount() {
		double totalAmount = 0;
		totalUnlockAmount = 0;
		
		for(int i=0; i<MyApplication.PROMO_ITEM_ROW_LIST.size(); i++) {
			Map<String,String> item = MyApplication.PROMO_ITEM_ROW_LIST.get(i);
			if(item.get("item_id") != null 
					&& item.get("net_local_amt") != null) {
				
				if (promotionType.equalsIgnoreCase(PromotionType.W.toString()) && item.get("is_lock") != null && !item.get("is_lock").equalsIgnoreCase("1")) {					
					totalUnlockAmount += Double.parseDouble(item.get("net_local_amt"));
				}
						
				totalAmount += Double .parseDouble(item.get("net_local_amt"));
			}
		}
		
		for(int i=0; i<MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.size(); i++) {
			Map<String,String> item = MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.get(i);
			if(item.get("item_id") != null 
					&& item.get("net_local_amt") != null) {
				
				if (promotionType.equalsIgnoreCase(PromotionType.W.toString()) && item.get("is_lock") != null && !item.get("is_lock").equalsIgnoreCase("1")) {					
					totalUnlockAmount += Double.parseDouble(item.get("net_local_amt"));
				}
										
				totalAmount += Double.parseDouble(item.get("net_local_amt"));
			}
		}		
		return totalAmount;
	}
	
	/**
	 * Caches totals for updatePromoDetailUI and, as side effects, refreshes totalUnlockQty and
	 * totalUnlockAmount.
	 */
	protected void updateTotalQtyAndAmount() {
		totalItem 	 = getTotalPromoItemsQty();
		totalAmount	= getTotalAmount();
	}
	
	/**
	 * Works out how many sets the paid lines earn, gives each FOC line its base qty times that
	 * count, pushes the amounts to rows and group choices, then refreshes the adapter. B
	 * promotions with useryesno_04 set to 1 use the typed set count. Otherwise Q validation
	 * divides the paid quantity by promoMinQty, using 1 when that is not positive, and value
	 * validation divides the amount by promoMinValue, both rounded down. Example: minimum 6 and 14
	 * paid units give 2 sets, so a free line with base qty 1 gets qty 2.
	 */
	protected void updateFOCItemsQty() {
		double totalItem = getTotalPromoItemsQty();
		double totalAmount = getTotalAmount();
        int numOfSet = 0;
        
		if (PromotionType.B.toString().equalsIgnoreCase(this.promotionType) && "1".equalsIgnoreCase(selectedPromo.get("useryesno_04"))) {
			numOfSet = promoQuantity;
		} else {
	        if(promotionValidationType == PromotionValidationType.Q) {
	            double minQty = this.promoMinQty;
	            minQty = minQty > 0 ? minQty : 1;
				numOfSet = (int) (totalItem / minQty);
				
	        } else {
	        	// Calc set by value.
	            if(this.promoMinValue > 0) {
	            	// Dividing with RoundingMode.DOWN keeps only whole sets, so 175 over a minimum
	            	// of 50 gives 3; a promoMinValue of 0 or less leaves the count at 0, which the
	            	// next step turns into 1.
	            	BigDecimal a = BigDecimal.valueOf(totalAmount);
	            	numOfSet = a.divide(BigDecimal.valueOf(this.promoMinValue), RoundingMode.DOWN).intValue();
	            }
	        }
		}
		
        numOfSet = numOfSet > 0 ? numOfSet : 1; //default atleast one set.

		for(int i=0; i < MyApplication.PROMO_ITEM_LIST.size(); i++) {
			Map<String,String> item = MyApplication.PROMO_ITEM_LIST.get(i);
			
			double price 	= findPromoPrice(item.get("item_id"), item.get("line_no"));
			// Only lines carrying the FOC mark are rewritten here; paid lines keep the quantities
			// set elsewhere.
			if(item.get("FOC") != null ) {
				double qty_i = findPromoQty(item.get("item_id"), item.get("line_no")) * numOfSet;
			
				double orderAmt = MyApplication.roundToSaveDecimalPlace(findPromoQty(item.get("item_id"), item.get("line_no")) * price);//BASE ON DEF QTY ORDER AMT
							
				double discPerc1 	= findPromoDiscPerc(item.get("item_id"), item.get("line_no"), 1);
				double discPerc2 	= findPromoDiscPerc(item.get("item_id"), item.get("line_no"), 2);
				double discPerc3 	= findPromoDiscPerc(item.get("item_id"), item.get("line_no"), 3);
				double discPerc4 	= findPromoDiscPerc(item.get("item_id"), item.get("line_no"), 4);
				
				double discAmt1 	= MyApplication.roundToSaveDecimalPlace(discPerc1 * orderAmt/ 100);
				double netAmt 		= orderAmt - discAmt1;
				
				double discAmt2 	= MyApplication.roundToSaveDecimalPlace(discPerc2 * netAmt / 100);
				netAmt				= netAmt - discAmt2; 
				
				double discAmt3 	= MyApplication.roundToSaveDecimalPlace(discPerc3 * netAmt / 100);
				netAmt				= netAmt - discAmt3;

				double discAmt4 = MyApplication.roundToSaveDecimalPlace(MyApplication.roundToSaveDecimalPlace(discPerc4 * netAmt / 100));
				double discAmt = MyApplication.roundToSaveDecimalPlace(discAmt1 + discAmt2 + discAmt3 + discAmt4);
				
				double taxRate = 0;
				double taxAmt = 0;
				if(item.get("tax_group_id") != null && !item.get("tax_group_id").isEmpty()) {
					if(item.get("TAX_RATE") != null && !item.get("TAX_RATE").isEmpty()) {
						taxRate = Double.parseDouble(item.get("TAX_RATE"));
					}
					
					if(item.get("TAX_INCLUSIVE") != null && item.get("TAX_INCLUSIVE").equalsIgnoreCase("1")){
						double amt = orderAmt - discAmt;
		                double taxSales = ((amt * 100)/(100+taxRate));
		                taxAmt = MyApplication.roundToSaveDecimalPlace(amt - taxSales);

		                netAmt = MyApplication.roundToSaveDecimalPlace(amt);
		                				
					} else {
						double amt = orderAmt - discAmt;
		                taxAmt = MyApplication.roundToSaveDecimalPlace(amt * taxRate / 100);
						netAmt = MyApplication.roundToSaveDecimalPlace(amt + taxAmt);
					}
				} else {
					netAmt = MyApplication.roundToSaveDecimalPlace(orderAmt - discAmt);
				}
				
				item.put("order_amt", String.valueOf(orderAmt));
				item.put("qty", String.valueOf(qty_i));
				item.put("order_qty", String.valueOf(qty_i));
				item.put("balance_qty", String.valueOf(-1));
				item.put("price", String.valueOf(price));
				item.put("disc_amt", String.valueOf(discAmt));
				item.put("net_amt", String.valueOf(netAmt));
				item.put("tax_amt", String.valueOf(taxAmt));
				
				double rate = MyApplication.SELECTED_CURRENCY_RATE;
				double orderLocalAmt = MyApplication.roundToSaveDecimalPlace(orderAmt*rate);
				double netLocalAmt = MyApplication.roundToSaveDecimalPlace(netAmt*rate);
				double discLocalAmt = MyApplication.roundToSaveDecimalPlace(discAmt*rate);
				double taxLocalAmt = MyApplication.roundToSaveDecimalPlace(taxAmt*rate);
				item.put("net_local_amt", String.valueOf(netLocalAmt));
				item.put("disc_local_amt", String.valueOf(discLocalAmt));
				item.put("order_local_amt", String.valueOf(orderLocalAmt));
				item.put("tax_local_amt", String.valueOf(taxLocalAmt));
			}
		}
		
		for(int i=0; i<MyApplication.PROMO_ITEM_ROW_LIST.size(); i++) {
			Map<String,String> item = MyApplication.PROMO_ITEM_ROW_LIST.get(i);	
			
			if(item.get("item_id") != null) {
				for(int j=0; j<MyApplication.PROMO_ITEM_LIST.size(); j++) {
					Map<String,String> pitem = MyApplication.PROMO_ITEM_LIST.get(j);
					if(pitem.get("UUID").equalsIgnoreCase(item.get("UUID"))) {
						item.put("order_amt", pitem.get("order_amt"));
						item.put("qty", pitem.get("qty"));
						item.put("balance_qty", pitem.get("balance_qty"));
						item.put("order_qty", pitem.get("order_qty"));
						item.put("price", pitem.get("price"));
						item.put("disc_amt", pitem.get("disc_amt"));
						item.put("net_amt", pitem.get("net_amt"));
						item.put("tax_amt", pitem.get("tax_amt"));
						item.put("net_local_amt", pitem.get("net_local_amt"));
						item.put("disc_local_amt", pitem.get("disc_local_amt"));
						item.put("order_local_amt", pitem.get("order_local_amt"));
						item.put("tax_local_amt", pitem.get("tax_local_amt"));
						break;
					}		
				}
			}
		}
		
		// Unlike updateSelectedItemQty, this sync gives group choices the tax amounts as well.
		for(int i=0; i<MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.size(); i++) {
			Map<String,String> item = MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.get(i);
			if(item.get("item_id") != null) {
				for(int j=0; j<MyApplication.PROMO_ITEM_LIST.size(); j++) {
					Map<String,String> pitem = MyApplication.PROMO_ITEM_LIST.get(j);
					if(pitem.get("UUID").equalsIgnoreCase(item.get("UUID"))) {
						item.put("order_amt", pitem.get("order_amt"));
						item.put("qty", pitem.get("qty"));
						item.put("balance_qty", pitem.get("balance_qty"));
						item.put("order_qty", pitem.get("order_qty"));
						item.put("price", pitem.get("price"));
						item.put("disc_amt", pitem.get("disc_amt"));
						item.put("net_amt", pitem.get("net_amt"));
						item.put("tax_amt", pitem.get("tax_amt"));
						item.put("net_local_amt", pitem.get("net_local_amt"));
						item.put("disc_local_amt", pitem.get("disc_local_amt"));
						item.put("order_local_amt", pitem.get("order_local_amt"));
						item.put("tax_local_amt", pitem.get("tax_local_amt"));
						break;
					}
				}	
			}	
		}
		
		if(promoAdapter == null) {
			promoAdapter = new PromoDtlListAdapter(this, MyApplication.PROMO_ITEM_ROW_LIST, selectedPromo.get("promotion_type"));
		}
		
		promoAdapter.setNewSource(MyApplication.PROMO_ITEM_ROW_LIST);
		switcher.showPrevious(); 
		promoAdapter.notifyDataSetChanged();
	}
	
	/**
	 * List adapter over PROMO_ITEM_ROW_LIST. mDataList is the full source and fDataList the
	 * filtered list that getCount, getItem and getView use; both point at the same list until a
	 * filter result replaces fDataList. Rows are either item rows or group header rows, told apart
	 * by an empty group_by.
	 */
	protected class PromoDtlListAdapter extends BaseAdapter implements Filterable {
		List<?> mDataList 		= null;
		List<?> fDataList 		= null;
        protected Context ctx 	= null;
        
        /**
         * Parsed from the header's promotion_type, with D when the two-argument constructor is
         * used; B disables the per-line quantity field.
         */
        PromotionType promotionType = PromotionType.D;
        
        public PromoDtlListAdapter(Context context, List<?> dataList) {
			mDataList 		= dataList;
			fDataList 		= dataList;
			ctx 			= context;
        }
        
        public PromoDtlListAdapter(Context context, List<?> dataList, String promotionType) {
			mDataList 			= dataList;
			fDataList 			= dataList;
			ctx 				= context;
			// The type string is upper-cased and must name a PromotionType constant, otherwise
			// valueOf throws IllegalArgumentException.
			this.promotionType 	= PromotionType.valueOf(promotionType.toUpperCase());
			
        }
        
        /**
         * Replaces the source and reapplies the text in the filter field; Filter matches off the
         * UI thread and publishes later, so until then fDataList is the unfiltered list.
         */
        public void setNewSource(List<?> dataList) {
			mDataList = dataList;
			fDataList = dataList;
			String text = mBinding.filterText.getText().toString();
			getFilter().filter(text);
        }
        
		@Override
		public int getCount() {
			return fDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return fDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Fills a group header row. When chosen, the description lists each picked line of that
		 * group with price, qty, discounts, tax and net amount as HTML; otherwise it lists code,
		 * description and dimension of every line the group offers. A line lacking group_by throws
		 * in the comparison.
		 */
		protected void updateGroupByUI(Map<String, Object> map, PromoDtlListViewWrapper wrapper, boolean selected) {
			updateGroupByUI(map, wrapper);
			wrapper.binding.rootPanel.setBackgroundResource(getGroupByColor(selected));
			
			StringBuilder sb = new StringBuilder();
			
			if (selected) {
				for (int i = 0; i < MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.size(); i++) {
					Map<String,String> item = MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST.get(i);
					
					if (item.get("group_by").equalsIgnoreCase((String)map.get("group_by"))) {
						sb.append("<p>");
						
						String productCode = item.get("PRODUCT_CODE");
						if (productCode != null && !productCode.isEmpty()) {
							sb.append("<b>").append(productCode).append("</b><br>");
						}
							
						String productDesc = item.get("PRODUCT_DESC");
						if (productDesc != null && !productDesc.isEmpty()) {
							sb.append(productDesc).append("<br>");
						}
						
						String dimension = item.get("dimension");
						if (dimension != null && !dimension.isEmpty()) {
							sb.append(dimension).append("<br>");
						}
						
						double sellPrice = 0;	
						try { sellPrice = Double.parseDouble(item.get("price")); } catch(Exception e) {}
						sb.append(getString(R.string.Sell_Price)).append(" : ").append(MyApplication.saveCurrencyDecimalPlace(sellPrice)).append("&nbsp;&nbsp;&nbsp;&nbsp;");
						
						sb.append(getString(R.string.Qty)).append(" : ").append(QtyUtil.format(item.get("qty"))).append(" ").append(item.get("UOM_CODE")).append("<br>");
						
						double discPerc = 0;
						String discText = "";
						// Reads levels up to MAX_DISC_LEVEL as disc_percent_0N and shows only
						// positive ones joined with plus signs, such as 10 + 5, or N/A when there
						// are none.
						for(int numOfDisc=1; numOfDisc<=MyApplication.MAX_DISC_LEVEL; numOfDisc++) {
							try { discPerc = Double.parseDouble(item.get("disc_percent_0"+numOfDisc)); } catch(Exception e) { discPerc = 0; }
							if(discPerc > 0) {
								if (!discText.isEmpty()) {
									discText += " + ";
								}
								
								discText += MyApplication.saveCurrencyDecimalPlace(discPerc);								
							}
						}
						
						sb.append(getString(R.string.small_disc_percent)).append(" : ").append(discText.isEmpty() ? "N/A" : discText).append("<br>");							
						
						double discAmt = 0;
						try { discAmt = Double.parseDouble(item.get("disc_amt")); } catch(Exception e) {}
						
						String taxCode = "-";
						if(item.get("TAX_CODE") != null) {
							taxCode = item.get("TAX_CODE");							
						}
						
						double taxAmt = 0;
						try { taxAmt = Double.parseDouble(item.get("tax_amt")); } catch(Exception e) {}
						
						String taxRate = "0";
						if(item.get("TAX_RATE") != null) {
							taxRate = item.get("TAX_RATE");							
						}
						
						String taxInclusive = "N";
						// Any TAX_INCLUSIVE value other than 0 shows as Y.
						if(item.get("TAX_INCLUSIVE") != null && !"0".equalsIgnoreCase(item.get("TAX_INCLUSIVE"))) {
							taxInclusive = "Y";						
						}
						
						sb.append(getString(R.string.Tax_Code)).append(" : ").append(taxCode).append("&nbsp;&nbsp;&nbsp;&nbsp;");
						sb.append(getString(R.string.Tax_Rate)).append(" : ").append(taxRate).append("&nbsp;&nbsp;&nbsp;&nbsp;");
						sb.append(getString(R.string.Inclusive)).append(" : ").append(taxInclusive).append("<br>");
						
						double netAmt = 0;
						try { netAmt = Double.parseDouble(item.get("net_amt")); } catch(Exception e) {}
						
						sb.append(getString(R.string.small_disc_amt)).append(" : ").append(MyApplication.saveCurrencyDecimalPlace(discAmt)).append("&nbsp;&nbsp;&nbsp;&nbsp;");
						sb.append(getString(R.string.Tax_Amt)).append(" : ").append(MyApplication.saveCurrencyDecimalPlace(taxAmt)).append("<br>");
						sb.append("<b>").append(getString(R.string.Nett_Amt)).append(" : ").append(MyApplication.saveCurrencyDecimalPlace(netAmt)).append("</b></p>");
					}					
				}
				
				wrapper.binding.txtGroupDesc.setText(Html.fromHtml(sb.toString()));
			} else {
				for (int i = 0; i < MyApplication.PROMO_ITEM_LIST.size(); i++) {
					Map<String,String> item = MyApplication.PROMO_ITEM_LIST.get(i);
					
					if (item.get("group_by").equalsIgnoreCase((String)map.get("group_by"))) {
						sb.append("<p>");
						
						String productCode = item.get("PRODUCT_CODE");
						if (productCode != null && !productCode.isEmpty()) {
							sb.append("<b>").append(productCode).append("</b><br>");
						}
						
						String productDesc = item.get("PRODUCT_DESC");
						if (productDesc != null && !productDesc.isEmpty()) {
							sb.append(productDesc).append("<br>");
						}

						String dimension = item.get("dimension");
						if (dimension != null && !dimension.isEmpty()) {
							sb.append(dimension).append("<br>");
						}
						
						sb.append("</p>");
					}					
				}
				
				wrapper.binding.txtGroupDesc.setText(Html.fromHtml(sb.toString()));
			}			
		}
		
		/**
		 * Returns a color resource id for setBackgroundResource, not a color value: gray shades
		 * for chosen groups and blue shades for open ones, picked by theme.
		 */
		protected int getGroupByColor(boolean selected) {
			if (selected) {
				if (themeType == ThemeType.Light) {
					return R.color.light_gray;
				}
				
				return R.color.gray;
			} else {
				if (themeType == ThemeType.Light) {
					return R.color.blue;
				}
				
				return R.color.dark_blue;
			}
		}
		
		/**
		 * Switches a row to the group header layout and sets the prompt from group_max; the
		 * wrapper id comes from the row's UUID key.
		 */
		protected void updateGroupByUI(Map<String, Object> map, PromoDtlListViewWrapper wrapper) {
			wrapper.binding.qtyPanel.setVisibility(View.GONE);
			wrapper.binding.summaryPanel.setVisibility(View.GONE);			
			wrapper.binding.itemInfoPanel.setVisibility(View.GONE);
			wrapper.binding.txtProductCode.setVisibility(View.GONE);
			wrapper.binding.txtProductDesc.setVisibility(View.GONE);			
			wrapper.binding.qtyPanel.setVisibility(View.GONE);
			wrapper.binding.summaryPanel.setVisibility(View.GONE);
			wrapper.binding.txtGroupingHeader.setVisibility(View.VISIBLE);
			wrapper.binding.txtGroupDesc.setVisibility(View.VISIBLE);
			wrapper.binding.txtGroupingHeader.setText("");			
			wrapper.binding.txtGroupDesc.setText("");
			wrapper.setId((String)map.get("UUID"));
			wrapper.setGroupByString((String)map.get("group_by"));
			
			String str = getString(R.string.Please_choose) + " " + map.get("group_max") + " " + getString(R.string.items);
			wrapper.binding.txtGroupingHeader.setText(str);		
		}
		
		/**
		 * Fills an item row. The qty field is disabled for B promotions, zero-priced lines and FOC
		 * lines. When the settings allow, stock and reorder level are loaded into the row by
		 * background tasks for the location from getLocationId.
		 */
		protected void updateItemUI(Map<String, Object> map, PromoDtlListViewWrapper wrapper) {
			String itemId = (String)map.get("item_id");
			
			wrapper.binding.itemInfoPanel.setVisibility(View.VISIBLE);
			// An is_lock of 1 shows a lock icon; getView hides the icon first, so a recycled row
			// does not keep it.
			if ("1".equalsIgnoreCase(map.get("is_lock").toString())) {					 
				wrapper.binding.imgPreview.setVisibility(View.VISIBLE);					
				wrapper.binding.imgPreview.setImageResource(themeType == ThemeType.Light ? R.drawable.lock_26 : R.drawable.lock_white_26);					
			}  
			
			double price = Double.parseDouble(map.get("price").toString());
			
			if (this.promotionType == PromotionType.B || price <=0 || map.get("FOC") != null) {
				wrapper.binding.txtPromoQty.setEnabled(false);
			} else {
				wrapper.binding.txtPromoQty.setEnabled(true);				
			}
			
			wrapper.setId((String)map.get("UUID"));
			wrapper.setMinQty((String)map.get("MinQty"));
			
			wrapper.binding.txtProductCode.setText((String)map.get("PRODUCT_CODE"));
			wrapper.binding.txtProductDesc.setText((String)map.get("PRODUCT_DESC"));
			
			String dimension = (String)map.get("dimension") != null ? (String)map.get("dimension") : "";
			
			if (dimension.isEmpty()) {
				wrapper.binding.txtProductDimension.setVisibility(View.GONE);
			} else {
				wrapper.binding.txtProductDimension.setText((String)map.get("dimension"));
				wrapper.binding.txtProductDimension.setVisibility(View.VISIBLE);
			}
			
			double sellPrice = 0;	
			try { sellPrice = Double.parseDouble((String)map.get("price")); } catch(Exception e) {}
			wrapper.binding.txtPrice.setText(MyApplication.saveCurrencyDecimalPlace(sellPrice));
			
			wrapper.binding.txtQty.setText(getString(R.string.Qty) + " : " + map.get("qty") + " " + map.get("UOM_CODE"));
						
			double discPerc = 0;
			String discText = "";
			for(int numOfDisc=1; numOfDisc<=MyApplication.MAX_DISC_LEVEL; numOfDisc++) {
				try { discPerc = Double.parseDouble((String)map.get("disc_percent_0"+numOfDisc)); } catch(Exception e) { discPerc = 0; }
				if(discPerc > 0) {
					if (!discText.isEmpty()) {
						discText += " + ";
					}
					
					discText += MyApplication.saveCurrencyDecimalPlace(discPerc);								
				}
			}
			
			String discInfo = discText.isEmpty() 
					? getString(R.string.small_disc_percent) + " : N/A" 
					: getString(R.string.small_disc_percent) + " : " + discText;
			
			double discAmt = 0;
			try { discAmt = Double.parseDouble((String)map.get("disc_amt")); } catch(Exception e) {}
			wrapper.binding.txtDiscInfo.setText(discInfo);
			wrapper.binding.txtDiscAmt.setText(MyApplication.saveCurrencyDecimalPlace(discAmt));

			double netAmt = 0;
			try { netAmt = Double.parseDouble((String)map.get("net_amt")); } catch(Exception e) {}
			wrapper.binding.txtNetAmt.setText(MyApplication.saveCurrencyDecimalPlace(netAmt));
						
			String taxCode = map.get("TAX_CODE") != null ? (String)map.get("TAX_CODE") : "-";
			String taxAmt = map.get("tax_amt") != null ? (String)map.get("tax_amt") : "0.0";
			String taxRate = map.get("TAX_RATE") != null ? (String)map.get("TAX_RATE") : "0";
			String taxInclusive = map.get("TAX_INCLUSIVE") != null && !((String)map.get("TAX_INCLUSIVE")).equalsIgnoreCase("0") ?  "Y" : "N";			
			
			String taxInfo = getString(R.string.Tax_Code) + " : " + taxCode + "    "
					+ getString(R.string.Tax_Rate) + " : " + taxRate + "    "
					+ getString(R.string.Inclusive) + " : " + taxInclusive;
			wrapper.binding.txtTaxInfo.setText(taxInfo);			
			wrapper.binding.txtTaxAmt.setText(taxAmt);

			wrapper.binding.txtUOMCode.setText((String)map.get("UOM_CODE"));
			wrapper.binding.txtPromoQty.setText(QtyUtil.format(map.get("qty").toString()));
			
						
			if (canViewInv) {
				wrapper.binding.stockRow.setVisibility(View.VISIBLE);
				wrapper.binding.stockPanel.setVisibility(View.VISIBLE);
				
				// Tasks are kept on the wrapper so getView can cancel them when the row is reused
				// for another item.
				wrapper.loadInvTask = new LazyLoadInventoryA19();
				wrapper.loadInvTask.execute(PromoHeaderAdvView.this, wrapper.binding.stockPanel, null, itemId, null, null, getLocationId(), null);
			}
			
			if (moStkBalColor) {				
				wrapper.binding.reorderPanel.setVisibility(View.VISIBLE);
				wrapper.binding.reorderRow.setVisibility(View.VISIBLE);
								
				wrapper.checkInvLevelTask = new CheckInvLevelTask();					
				wrapper.checkInvLevelTask.execute(PromoHeaderAdvView.this, wrapper.binding.reorderPanel, itemId, getLocationId());					
			}
			
			loadImage(wrapper, itemId);
		}
		
		/**
		 * Cancels this row's previous image task before starting one for the new item; the
		 * thumbnail is read off the UI thread, and post shows the decoded bytes or the no-image
		 * placeholder.
		 */
		protected void loadImage(PromoDtlListViewWrapper wrapper, String itemId) {
			if (moPromoItemImage) {
				if (wrapper.loadImageTask != null) {
					wrapper.loadImageTask.cancel();
				}

				wrapper.loadImageTask = (SFABackgroundTask) new SFABackgroundTask.Builder<Void, Void, Void, byte[]>()
						.doInBackground((task, params) -> {										
							Map<String, String> itemThumbnail = (Map) promoDb.getSingleItemThumbnailByItemId(ctx, itemId);										
							if (itemThumbnail != null) {
								String thumbnail = itemThumbnail.get("thumbnail");											
								
								if (thumbnail != null) {
									return Util.toByteArray(thumbnail);
								}																		
							}

							return null;
						})
						.post((task, result) -> {
							if (result != null) {
								ImageViewUtil.show(ctx, result, wrapper.binding.productImage);
							} else {
								ImageViewUtil.show(ctx, R.drawable.no_img_avail, wrapper.binding.productImage);
							}
						}).build();
				wrapper.loadImageTask.execute();
			}
		}
		
		/**
		 * Rows are recycled: a new row gets its binding and a wrapper as its tag, while a reused
		 * one clears its stock panel and cancels inventory tasks that may still be filling it for
		 * its previous item. Either way the qty click handler is bound again with this row's UUID
		 * and MinQty, which come back as itemID in the SET_LINE_QTY result.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> map = (HashMap<String, Object>)fDataList.get(position);
			View row = convertView;
			PromoDtlListViewWrapper wrapper;
			
			if (row == null) {
				PromoCartQtySubviewBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.promo_cart_qty_subview, parent, false);
				row = binding.getRoot();
				
				// The image view is hidden once at inflation when images are off, and loadImage
				// then does nothing.
				binding.productImage.setVisibility(moPromoItemImage ? View.VISIBLE : View.GONE);
				
				wrapper = new PromoDtlListViewWrapper(binding);
				final String uuid = (String)map.get("UUID");
				final double minQty = map.get("MinQty") != null ? Double.parseDouble(map.get("MinQty").toString()) : 0;

				wrapper.setMin(minQty);
								
				wrapper.binding.txtPromoQty.setOnClickListener((v) -> {
					InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_HIDDEN);
					Intent it = new Intent(PromoHeaderAdvView.this, Calculator.class);
					it.putExtra("itemID", uuid);
					it.putExtra("minQty", minQty);
					startActivityForResult(it, SET_LINE_QTY);
				});
				
				row.setTag(wrapper);
			} else {
				wrapper = (PromoDtlListViewWrapper)row.getTag();
				wrapper.binding.stockPanel.removeAllViews();
				wrapper.binding.stockRow.setVisibility(View.GONE);
				wrapper.binding.stockPanel.setVisibility(View.GONE);
				
				if (wrapper.loadInvTask != null) {					
					wrapper.loadInvTask.cancel(true);
				}
				
				if (wrapper.checkInvLevelTask != null) {					
					wrapper.checkInvLevelTask.cancel(true);
				}								
				
				final String uuid = (String)map.get("UUID");
				final double minQty = map.get("MinQty") != null ? Double.parseDouble(map.get("MinQty").toString()) : 0;
				wrapper.setMin(minQty);
				
				wrapper.binding.txtPromoQty.setOnClickListener((v) -> {
					InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.RESULT_HIDDEN);
										
					Intent it = new Intent(PromoHeaderAdvView.this, Calculator.class);
					
					it.putExtra("itemID", uuid);
					it.putExtra("minQty", minQty);
					
					startActivityForResult(it, SET_LINE_QTY);
				});
			}
			
			// Visibility is reset to the item layout before branching, since a recycled view may
			// last have shown a group header.
			row.setBackgroundColor(Color.TRANSPARENT);
			
			wrapper.binding.qtyPanel.setVisibility(View.VISIBLE);
			wrapper.binding.summaryPanel.setVisibility(View.VISIBLE);
			wrapper.binding.txtProductCode.setVisibility(View.VISIBLE);
			wrapper.binding.txtProductDesc.setVisibility(View.VISIBLE);
			wrapper.binding.txtProductDimension.setVisibility(View.VISIBLE);
			wrapper.binding.txtPrice.setVisibility(View.VISIBLE);
			wrapper.binding.txtDiscAmt.setVisibility(View.VISIBLE);
			wrapper.binding.txtNetAmt.setVisibility(View.VISIBLE);
			wrapper.binding.imgPreview.setVisibility(View.GONE);
			wrapper.binding.txtGroupingHeader.setVisibility(View.GONE);
			wrapper.binding.txtGroupDesc.setVisibility(View.GONE);			
						
			// An empty group_by marks an item row; any other value is a group header, shown as
			// chosen when its Status is Y.
			if ((((String)map.get("group_by")).isEmpty() && "".equalsIgnoreCase((String)map.get("group_by")))) {
				updateItemUI(map, wrapper);
				return row;
			}
			
			updateGroupByUI(map, wrapper, "Y".equalsIgnoreCase((String)map.get("Status")));
			
			return row;
		}
		
		/**
		 * Returns a new Filter on each call; matches are gathered into a new vector that replaces
		 * fDataList when published.
		 */
		@Override
		public Filter getFilter() {
			return new Filter() {
				
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					Vector<HashMap<String, Object>> values = new Vector<HashMap<String, Object>>();
					
					HashMap<String, Object> dataMap;
					for (int i = 0; i < mDataList.size(); i++) {
						dataMap = (HashMap<String, Object>) mDataList.get(i);
						
						if (contains(dataMap, constraint.toString())) {
							values.add(dataMap);
						}								
					}
					
					results.count = values.size();
					results.values = values;
					
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					fDataList = (Vector<HashMap<String, Object>>) results.values;
					notifyDataSetChanged();					
				}
				
				// Group header rows always pass. An item passes when the text equals one of its
				// comma-separated BARCODES ignoring case, or when every space-separated word
				// occurs in its code or description ignoring case, so abc 12 matches code ABC-12.
				// Empty text passes any row with a code or description, because every string
				// contains the empty string.
				private boolean contains(HashMap<String, Object> map, String constraint) {
					String grpByStr = (String) map.get("group_by");
					if (grpByStr != null && grpByStr.trim().length() > 0) {
						return true;
					}
					
					String barcodes = (String) map.get("BARCODES");
					String [] barcodeArr = barcodes.split(",");					
					for (String s: barcodeArr) {
						if (constraint.equalsIgnoreCase(s)) {
							return true;
						}
					}
					
					String productCode = (String) map.get("PRODUCT_CODE");
					String productName = (String) map.get("PRODUCT_DESC");					
					String [] arr = constraint.split(" ");
					
					for (String s: arr) {
						s = s.toUpperCase();
						
						if((productCode == null || !productCode.toUpperCase().contains(s)) && (productName == null || !productName.toUpperCase().contains(s))) {
							return false;
						}
					}
						
					return true;					
				}
			};
		}
		
		/**
		 * Result by settings: with neither van sales flag, or with both, DIVISION_LOCATION_ID;
		 * with only isVanSales, USER_DIVISION_LOCATION_ID.
		 */
		private String getLocationId() {
			String locationId = MyApplication.DIVISION_LOCATION_ID;
			
			if (isVanSales) { //if VANSALES Then load UserDivision Location
				locationId = MyApplication.USER_DIVISION_LOCATION_ID;
			}
			
			if (isVanSalesCC) { //override if enable VanSalesCC
				locationId = MyApplication.DIVISION_LOCATION_ID;
			}
			
			return locationId;
		}
	}
}
