/*
 * Loads a basket free-of-charge promotion on a background task, tracks the order quantities the
 * user enters, and writes the result into the shared sales detail list kept on MyApplication.
 * Detail lines are split by their group_by value into required lines and FOC lines. Changing a
 * required quantity recomputes that group's FOC quantities, the changed line's amounts and the
 * header totals, and publishes them through LiveData. save() validates, drops the earlier lines
 * with the same promo_uuid and adds copies under a new UUID. load must complete before setQty,
 * save or delete, because they read fields the task fills.
 */
package com.ixronex.ssp.promotion.basketfoc;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.promotion.PromoDb;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BasketFOCPromoViewModel extends BaseViewModel {
	private static final String TAG = BasketFOCPromoViewModel.class.getSimpleName();

	private PromoDb db;
	private String id;
	/**
	 * promo_uuid of the saved lines being edited; null for a new entry, and replaced by a fresh
	 * random value on every save.
	 */
	private String uuid;


	private MutableLiveData<Map<String, String>> headerLD;
	/**
	 * Promotion header row plus the OrderAmt, DiscAmt, TaxAmt and NetAmt totals; the same instance
	 * is posted on every update.
	 */
	private Map<String, String> header;

	private MutableLiveData<List<Map<String, String>>> detailsLD;
	private MutableLiveData<Boolean> savedLD;

	private List<Map<String, String>> details;
	/**
	 * Each distinct group_by value once, in first-seen order.
	 */
	private List<String> groupBys;
	/**
	 * reqDetails and focDetails hold the same map objects as details, so a write through either
	 * one changes the line in details too.
	 */
	private Map<String, List<Map<String, String>>> reqDetails;
	private Map<String, List<Map<String, String>>> focDetails;

	private LoadPromotionTask loadPromotionTask;
	private SimpleDateFormat fmt;

	public BasketFOCPromoViewModel(Application application) {
		super(application);
		initProperties();
	}

	protected void initProperties() {
		db = new PromoDb(getContext());

		headerLD  = new MutableLiveData<>();
		detailsLD = new MutableLiveData<>();
		savedLD   = new MutableLiveData<>();

		fmt = new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT);
	}

	public void load(String id) {
		load(id, null);
	}

	/**
	 * Requests cancellation of any running load before replacing id and uuid and starting a new
	 * task.
	 */
	public void load(String id, String uuid) {
		if (loadPromotionTask != null) {
			loadPromotionTask.cancel(true);
		}

		this.id = id;
		this.uuid = uuid;

		loadPromotionTask = new LoadPromotionTask();
		loadPromotionTask.execute();
	}

	/**
	 * Only a line whose id matches and whose quantity really changes triggers recalculation;
	 * re-entering the same value posts nothing.
	 */
	public void setQty(String detailId, String qty) {
		Map<String, String> changedDetail = null;
		for (Map<String, String> detail : details) {
			if (detailId.equals(detail.get("id")) && !qty.equals(detail.get("OrderQty"))) {
				detail.put("OrderQty", qty);
				changedDetail = detail;
			}
		}

		if (changedDetail != null) {
			calcAmount(changedDetail);

			calcFocQty(changedDetail.get("group_by"));

			detailsLD.postValue(details);

			updateSummary();
		}
	}

	protected void calcFocQty() {
		for (String groupBy : groupBys) {
			calcFocQty(groupBy);
		}
	}

	// FOC quantity is the FOC item's qty times the smallest number of full required sets ordered in the group
	protected void calcFocQty(String groupBy) {
		// Integer division floors each factor. Example: A needs 2 and has 5 ordered (factor 2), B
		// needs 3 and has 4 (factor 1); the minimum is 1, so a FOC line with qty 2 gets OrderQty
		// 2. An unparseable value adds factor 0, which forces the whole group to 0.
		List<Map<String, String>> reqs = reqDetails.get(groupBy);
		List<Integer> factors = new ArrayList<>();

		for (Map<String, String> req : reqs) {
			String orderQty = req.get("OrderQty");
			String qty = req.get("qty");
			try {
				factors.add(Integer.parseInt(orderQty) / Integer.parseInt(qty));
			} catch (NumberFormatException e) {
				Log.w(TAG, e.getMessage(), e);
				factors.add(0);
			}
		}

		int factor = getMin(factors);
		List<Map<String, String>> focs = focDetails.get(groupBy);

		for (Map<String, String> foc : focs) {
			String qty = foc.get("qty");
			int focQty = 0;
			try {
				focQty = Integer.parseInt(qty) * factor;
			} catch (NumberFormatException e) {
				// An unparseable FOC qty leaves this line at 0.
				Log.w(TAG, e.getMessage(), e);
			}

			foc.put("OrderQty", String.valueOf(focQty));
		}
	}

	protected void calcAmount() {
		for (Map<String, String> detail : details) {
			calcAmount(detail);
		}
	}

	/**
	 * OrderQty must parse as an integer. itemDiscAmt is always 0 here, so totAmt equals orderAmt.
	 */
	protected void calcAmount(Map<String, String> detail) {
		boolean isFoc = isFoc(detail);
		double itemDiscAmt = 0;
		double price = Double.parseDouble(detail.get("price"));
		double qty = Integer.parseInt(detail.get("OrderQty"));
		double orderAmt = MyApplication.roundToSaveDecimalPlace(price * qty);

		detail.put("OrderAmt", String.valueOf(orderAmt));

		double totAmt = orderAmt - itemDiscAmt;
		double discAmt = 0;
		double taxAmt = 0;
		double netAmt = 0;

		// FOC lines keep their OrderAmt but get zero discount, tax and net.
		if (isFoc) {
			//No discount on FOC
			discAmt = 0;
			taxAmt = 0;
			netAmt = 0;
		} else {
			if (detail.get("tax_group_id") != null && !detail.get("tax_group_id").isEmpty()) {
				double taxPerc = 0;
				if (detail.get("TAX_RATE") != null && !detail.get("TAX_RATE").isEmpty()) {
					taxPerc = Double.parseDouble(detail.get("TAX_RATE"));
				}
				// Inclusive example: totAmt 110 at rate 10 gives tax 110 - 11000/110 = 10 and net
				// 110. Exclusive: 100 at 10 gives tax 10 and net 110.
				if (detail.get("TAX_INCLUSIVE") != null && detail.get("TAX_INCLUSIVE").equalsIgnoreCase("1")) {
					taxAmt = MyApplication.roundToSaveDecimalPlace(totAmt - (100 * totAmt) / (100 + taxPerc));
					netAmt = MyApplication.roundToSaveDecimalPlace(totAmt);
				} else {
					taxAmt = MyApplication.roundToSaveDecimalPlace(totAmt * taxPerc / 100);
					netAmt = MyApplication.roundToSaveDecimalPlace(totAmt + taxAmt);
				}
			} else {
				taxAmt = 0;
				netAmt = MyApplication.roundToSaveDecimalPlace(totAmt + taxAmt);
			}
		}

		detail.put("DiscAmt", String.valueOf(discAmt));
		detail.put("TaxAmt", String.valueOf(taxAmt));
		detail.put("NetAmt", String.valueOf(netAmt));
	}

	/**
	 * An empty list gives 0.
	 */
	protected int getMin(List<Integer> numbers) {
		int min = 0;
		if (numbers != null && !numbers.isEmpty()) {
			min = numbers.get(0);
		}

		for (int i=1; i<numbers.size(); i++) {
			int val = numbers.get(i);
			if (min > val) {
				min = val;
			}
		}

		return min;
	}

	/**
	 * Sums the per-line strings without rounding. FOC lines add their OrderAmt but no net amount.
	 */
	protected void updateSummary() {
		double orderAmt = 0;
		double discAmt = 0;
		double taxAmt = 0;
		double netAmt = 0;

		for (Map<String, String> detail : details) {
			orderAmt += Double.parseDouble(detail.get("OrderAmt"));
			discAmt += Double.parseDouble(detail.get("DiscAmt"));
			taxAmt += Double.parseDouble(detail.get("TaxAmt"));
			netAmt += Double.parseDouble(detail.get("NetAmt"));
		}

		header.put("OrderAmt", String.valueOf(orderAmt));
		header.put("DiscAmt",  String.valueOf(discAmt));
		header.put("TaxAmt",   String.valueOf(taxAmt));
		header.put("NetAmt",   String.valueOf(netAmt));

		headerLD.postValue(header);
	}

	/**
	 * Lines are matched case-insensitively on promo_uuid and gathered into
	 * TO_DELETE_SALES_DETAIL_LIST. Every entry in that list is then removed, including any that
	 * were already there. A null uuid matches nothing.
	 */
	public void delete() {
		for (int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++) {
			Map<String, String> salesDetail = MyApplication.SALES_DETAIL_LIST.get(i);
			if (salesDetail.get("promo_uuid") != null && salesDetail.get("promo_uuid").equalsIgnoreCase(uuid)) {
				MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(salesDetail);
			}
		}

		for (int i=0; i<MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++) {
			Map<String, String> salesDetail = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);
			MyApplication.SALES_DETAIL_LIST.remove(salesDetail);
		}

		savedLD.postValue(true);
	}

	public void save() {
		if (validate()) {
			if (uuid != null) {
				// The iterator's remove allows deleting entries during the scan without a
				// ConcurrentModificationException.
				Iterator<Map<String, String>> iter = MyApplication.SALES_DETAIL_LIST.iterator();
				while (iter.hasNext()) {
					Map<String, String> originDetail = iter.next();
					String origUuid = originDetail.get("promo_uuid");
					if (uuid.equals(origUuid)) {
						iter.remove();
					}
				}
			}

			// Every save gets a new UUID, so a later edit or delete has to use this value, not the
			// one that was loaded.
			uuid = String.valueOf(UUID.randomUUID());

			for (Map<String, String> detail : details) {
				HashMap<String, String> newDetail = cloneDetail(detail);
				newDetail.put("promo_uuid", uuid);

				MyApplication.SALES_DETAIL_LIST.add(newDetail);
			}

			savedLD.postValue(true);
		}
	}

	/**
	 * The source line loses OrderQty and its amounts, so after a save the in-memory lines must be
	 * reloaded before setQty, updateSummary or validate can run again. The copy carries the
	 * promotion's quantity fields, and its time-added stamp is keyed by the call card content URI
	 * path.
	 */
	private HashMap<String, String> cloneDetail(Map<String, String> detail) {
		HashMap<String, String> newDetail = new HashMap<>();
		newDetail.putAll(detail);

		newDetail.put("promo_qty", "1");
		newDetail.put("order_qty", detail.get("OrderQty"));
		newDetail.put("promotion_dtl_id", detail.get("id"));
		newDetail.put(CallCardDtlModel.CONTENT_URI + "/_time_added", fmt.format(new Date()));

		detail.remove("OrderQty");
		detail.remove("OrderAmt");
		detail.remove("DiscAmt");
		detail.remove("TaxAmt");
		detail.remove("NetAmt");

		return newDetail;
	}

	/**
	 * Only the first error is posted. Detail errors come first, so a line below its minimum is
	 * reported before a header shortfall.
	 */
	protected boolean validate() {
		List<ErrorMessage> errors = new ArrayList<>();

		errors.addAll(validateDetails());
		errors.addAll(validateHeader());

		if (!errors.isEmpty()) {
			errorLD.postValue(errors.get(0));
		}

		return errors.isEmpty();
	}

	protected List<ErrorMessage> validateHeader() {
		List<ErrorMessage> errors = new ArrayList<>();

		// Type "q" checks the total non-FOC quantity against min_qty. Example: min_qty 10 with 4+3
		// ordered gives error 2 with params 10 and 7. Any other type compares the header OrderAmt,
		// which includes FOC lines, against min_amt.
		if ("q".equalsIgnoreCase(header.get("validation_type"))) {
			int minQty = Integer.parseInt(header.get("min_qty"));
			if (minQty > 0) {
				int qty = 0;
				for (Map<String, String> detail : details) {
					if (!isFoc(detail)) {
						qty += Integer.parseInt(detail.get("OrderQty"));
					}
				}

				if (minQty > qty) {
					ErrorMessage message = new ErrorMessage(2);
					message.addParam(minQty);
					message.addParam(qty);
					errors.add(message);
				}
			}
		} else {
			double minAmt = Double.parseDouble(header.get("min_amt"));
			if (minAmt > 0) {
				double totalAmt = Double.parseDouble(header.get("OrderAmt"));

				if (minAmt > totalAmt) {
					ErrorMessage message = new ErrorMessage(3);
					message.addParam(minAmt);
					message.addParam(totalAmt);
					errors.add(message);
				}
			}
		}

		return errors;
	}

	protected List<ErrorMessage> validateDetails() {
		List<ErrorMessage> errors = new ArrayList<>();

		for (Map<String, String> detail : details) {
			if (!isFoc(detail)) {
				// Each required line must reach its own qty; error 1 carries the whole line map.
				int minQty = Integer.parseInt(detail.get("qty"));
				int qty = Integer.parseInt(detail.get("OrderQty"));

				if (minQty > qty) {
					ErrorMessage message = new ErrorMessage(1);
					message.addParam(detail);

					errors.add(message);
				}
			}
		}

		return errors;
	}

	protected boolean isFoc(Map<String, String> detail) {
		// String equality, so a discount of "100.0" does not mark a line as FOC.
		return "1".equals(detail.get("useryesno_01")) || "100".equals(detail.get("disc_percent_01"));
	}

	public LiveData<Map<String, String>> getHeader() {
		return headerLD;
	}

	public LiveData<List<Map<String, String>>> getDetails() {
		return detailsLD;
	}

	public LiveData<Boolean> getSaved() {
		return savedLD;
	}

	/**
	 * The three steps run in order on a worker thread; init needs details and OrderQty already
	 * set.
	 */
	private class LoadPromotionTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			loadHeader();
			loadDetails();
			init();
			return null;
		}

		protected void loadHeader() {
			header = db.loadPromoHdrById(getContext(), id);

			// Totals start at "0" so observers and validateHeader have values before updateSummary
			// runs.
			header.put("OrderAmt", "0");
			header.put("DiscAmt",  "0");
			header.put("TaxAmt",   "0");
			header.put("NetAmt",   "0");

			headerLD.postValue(header);
		}

		protected void loadDetails() {
			// Prices are taken from the price group of the selected customer and division.
			String priceGroup = db.loadPriceGroupByCustId(getContext(), MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION).get("price_group_id");
			details = db.loadDetails(id, priceGroup, "1", MyApplication.SELECTED_CUSTOMER_ID);

			Map<String, String> qtys = new ArrayMap<>();

			// When editing, quantities come back from the shared lines matching both the header id
			// and uuid, keyed by promotion_dtl_id. Every other line starts at "0".
			if (uuid != null) {
				for (Map<String, String> sDtl : MyApplication.SALES_DETAIL_LIST) {
					String promoHdrId = sDtl.get("promotion_hdr_id");
					String promoUuid = sDtl.get("promo_uuid");

					if (id.equals(promoHdrId) && uuid.equals(promoUuid)) {
						qtys.put(sDtl.get("promotion_dtl_id"), sDtl.get("order_qty"));
					}
				}
			}

			for (Map<String, String> detail : details) {
				String qty = qtys.get(detail.get("id"));

				if (qty == null) {
					qty = "0";
				}

				detail.put("OrderQty", qty);
			}

			detailsLD.postValue(details);
		}

		protected void init() {
			groupBys   = new ArrayList<>();
			reqDetails = new ArrayMap<>();
			focDetails = new ArrayMap<>();

			for (Map<String, String> detail : details) {
				String groupBy = detail.get("group_by");
				Map<String, List<Map<String, String>>> groupDetails;

				if (!groupBys.contains(groupBy)) {
					groupBys.add(groupBy);
				}

				if (isFoc(detail)) {
					groupDetails = focDetails;
				} else {
					groupDetails = reqDetails;
				}

				List<Map<String, String>> dtls = groupDetails.get(groupBy);

				if (dtls == null) {
					dtls = new ArrayList<>();
					groupDetails.put(groupBy, dtls);
				}

				dtls.add(detail);
			}

			// FOC quantities are set before amounts are calculated, so FOC lines are priced with
			// their derived OrderQty.
			calcFocQty();
			calcAmount();
			updateSummary();
		}
	}
}
