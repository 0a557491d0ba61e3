/*
 * Home screen for sales users, built from a division picker, a sales dashboard, a delivery crew
 * panel, a collection total, a daily performance panel and a grid of buttons that open other
 * activities. initProperties copies switches from sysSettings into fields, and initUI then uses
 * those fields to show or hide panels and to wire each button to an action method, so
 * initProperties must run first. Each data panel is filled by its own AsyncTask, which queries
 * sspDb on a worker thread and writes the binding in onPostExecute. onResume reloads the delivery,
 * collection and performance panels. A division change, through updateDivisionUI, reloads the
 * dashboard, and that reload then resets which buttons are visible.
 */
package com.ixronex.ssp.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.ixronex.ssp.activities.ProposedSalesView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.SummaryView;
import com.ixronex.ssp.activities.databinding.HomeSalesFragmentBinding;
import com.ixronex.ssp.bulletin.MobileBulletinStatsViewModel;
import com.ixronex.ssp.callcard.history.CallCardsHistActivity;
import com.ixronex.ssp.commission.view.CommissionTabActivity;
import com.ixronex.ssp.customer.CustomersActivity;
import com.ixronex.ssp.dashboard.DashboardActivity;
import com.ixronex.ssp.delivery.assign.DeliveryAssignActivity;
import com.ixronex.ssp.einvoice.EInvoicesActivity;
import com.ixronex.ssp.history.DivisionHistoryActivity;
import com.ixronex.ssp.object.DeliveryAssignObject;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.object.SalesDashboardObject;
import com.ixronex.ssp.object.WndUserObject;
import com.ixronex.ssp.printing.PrintReportsActivity;
import com.ixronex.ssp.product.ProductListViewA19;
import com.ixronex.ssp.product.ProductsActivity;
import com.ixronex.ssp.releasenote.ReleaseNotesDialog;
import com.ixronex.ssp.report.web.WebReportsActivity;
import com.ixronex.ssp.routeplan.RoutePlanTabActivity;
import com.ixronex.ssp.salesreturn.approval.SRApprovalsTabActivity;
import com.ixronex.ssp.specreqform.approval.SpReqApprovalsActivity;
import com.ixronex.ssp.stock.count.StkCountsActivity;
import com.ixronex.ssp.stock.transfer.StkTransfersActivity;
import com.ixronex.ssp.summary.sales.SalesSummaryActivity;
import com.ixronex.ssp.sync.pending.PendingSyncActivity;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ViewUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

public class HomeSalesFragment extends HomeFragment {
	public final String TAG = "HomeSalesFragment";

	private HomeSalesFragmentBinding mBinding;

	private SpinnerAdapter divisionAdapter;

	/**
	 * Each task field holds the most recent task of its kind, so that the matching load method and
	 * onDestroy can cancel it before it writes stale results into the binding.
	 */
	private LoadDeliveryTask loadDeliveryTask;
	private LoadSalesDashboardTask loadSalesDashboardTask;
	private LoadCollectionAllDivTask loadCollectionAllDivTask;
	private LoadDailyPerformanceTask loadDailyPfrmTask;

	/**
	 * Maps a flow code to its navigation button. Filled by initUIMap and handed to
	 * flowService.getDisabledViews in updateNavUI.
	 */
	protected Map<String, View> navUIMap = new ArrayMap<>();
	protected MobileBulletinStatsViewModel mobileBulletinStatsVM;

	//date time format
	private static final String DATE_FMT = "d MMM";
	private static final String MONTH_FMT = "MMM";
	private static final String YEAR_FMT = "YYYY";
	/**
	 * Dashboard mode letters compared against sysSettings.getDashboardMode(): E shows daily,
	 * monthly and yearly boxes, F shows monthly and yearly, M shows monthly only, and D turns the
	 * dashboard off.
	 */
	private static final String DASHBOARD_MODE_EXT = "E";
	private static final String DASHBOARD_MODE_FULL = "F";
	private static final String DASHBOARD_MODE_MONTHLY = "M";
	private static final String DASHBOARD_MODE_DISABLED = "D";

	/**
	 * Never null after initProperties, which falls back to "F". loadSalesDashboard and
	 * actionDashboard call equals on it.
	 */
	private String dashboardMode;
	private boolean showDaily;
	private boolean showYearly;

	private boolean scpMode;
	private boolean deliveryMode;
	private boolean dmsMobile;

	private boolean isVanSales;
	private boolean allowStkTransfer;
	private boolean allowStkCount;

	private boolean moItemListV2;
	private boolean moCommision;

	private boolean moShowPfrmDsh;
	private boolean moShowTtlColAll;
	private int moServiceTarget;
	private int moCommisionRate;
	private boolean moShowItemList;
	private boolean moColPhotoUpload;

	private boolean moSRApprove;
	private boolean moSRFApprove;
	private boolean moSRFHist;
	private boolean moSRHist;
	private boolean moInvUpload;
	private boolean moCNUpload;
	private boolean moShowEInvoices;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = DataBindingUtil.inflate(inflater, R.layout.home_sales_fragment,
				container, false);

		return mBinding.getRoot();
	}

	protected void initProperties(Bundle savedInstanceState) {
    	super.initProperties(savedInstanceState);

		scpMode = sysSettings.isScpMode();
		deliveryMode = sysSettings.isDeliveryMode();
		dmsMobile = MyApplication.DMS_MOBILE != null;

		isVanSales = sysSettings.isVanSales();
		allowStkTransfer = sysSettings.isAllowStkTransfer();
		allowStkCount = sysSettings.isAllowStkCount();

		moItemListV2 = sysSettings.isItemListV2();
		moCommision = sysSettings.isCommission();
		moShowPfrmDsh = sysSettings.isShowPfrmDsh();
		moShowTtlColAll = sysSettings.isShowTtlColAll();
		moServiceTarget = sysSettings.getServiceTarget();
		moCommisionRate = sysSettings.getMoCommRate();
		moShowItemList = sysSettings.isMoShowItemList();
		moColPhotoUpload = sysSettings.isMoColPhotoUpload();

		moSRApprove = sysSettings.isMoSRApprove();
		moSRFApprove = sysSettings.isMoSRFApprove();
		moSRFHist = sysSettings.isMoSRFHist();
		moSRHist = sysSettings.isMoSRHist();
		moInvUpload = sysSettings.isMoInvUpload();
		moCNUpload = sysSettings.isMoCNUpload();
		moShowEInvoices = sysSettings.isMoShowEInvoices();

		// A null mode from settings becomes "F", the same value as DASHBOARD_MODE_FULL. For
		// example, a null setting gives showDaily false and showYearly true.
		String dashboardMode = sysSettings.getDashboardMode();
		this.dashboardMode = dashboardMode != null? dashboardMode : "F";
		// showDaily is true only for E. showYearly is true for F or E, so M, D and any other
		// letter leave only the monthly box.
		this.showDaily = this.dashboardMode.equals(DASHBOARD_MODE_EXT);
		this.showYearly = this.dashboardMode.equals(DASHBOARD_MODE_FULL) ||
						  this.dashboardMode.equals(DASHBOARD_MODE_EXT);
	}

	/**
	 * Reads the flags set by initProperties. The nav panel starts hidden and only appears when
	 * updateLockUI(false) runs.
	 */
	protected void initUI() {
		showLoading(true);
		showActionbar(false);
		// The map must exist before updateNavUI at the end of this method, since that call passes
		// it to flowService.
		initUIMap();

		mBinding.menuBtn.setOnClickListener(v -> actionShowDrawer(true));
		mBinding.navPanel.setVisibility(View.GONE);

		populateDivisionSpinner();

		ViewUtil.show(mBinding.deliveryDashboard, deliveryMode);
		ViewUtil.show(mBinding.btnProposedSales, scpMode);
		ViewUtil.show(mBinding.totalCollectionAllDiv, moShowTtlColAll);

		mBinding.notificationBtn.setOnClickListener(v -> actionBulletin());
		mBinding.salesDashboard.setOnClickListener(v -> actionDashboard());
		mBinding.btnProposedSales.setOnClickListener(v -> actionProposedSales());
		mBinding.deliveryDashboard.setOnClickListener( v -> actionDelivery());

		mBinding.btnCommission.setOnClickListener(v -> actionCommission());
		mBinding.btnRoutePlan.setOnClickListener(v -> actionRoutePlan());
		mBinding.btnTransaction.setOnClickListener(v -> actionTransaction());
		mBinding.btnCustomer.setOnClickListener(v -> actionCustomer());
		mBinding.btnReport.setOnClickListener(v -> actionReports());
		mBinding.btnVanSalesReport.setOnClickListener(v -> actionPrintReports());
		mBinding.btnItem.setOnClickListener(v -> actionProduct());
		mBinding.btnHistory.setOnClickListener(v -> actionHistory());
		mBinding.btnSummary.setOnClickListener(v -> actionSummary());
		mBinding.btnCallCardHistory.setOnClickListener(v -> actionCallcardHistory());
		mBinding.btnStockTransfer.setOnClickListener(v -> actionStockTransfer());
		mBinding.btnStockCount.setOnClickListener(v -> actionStockCount());
		mBinding.lblSyncWarning.setOnClickListener(v -> actionSync());
		mBinding.btnColUpload.setOnClickListener(v -> actionColUpload());
		mBinding.btnInv.setOnClickListener(v -> actionInvoice());
		mBinding.btnSRApprovals.setOnClickListener(v -> actionSRApprovals());
		mBinding.btnSRFApprovals.setOnClickListener(v -> actionSRFApprovals());
		mBinding.btnEInvoices.setOnClickListener(v -> actionEInvoices());
		mBinding.btnCreditNoteUpload.setOnClickListener(v -> actionUploadCreditNote());
		// A selection hands the chosen DivisionObject, stored as the SpinnerItem value, to
		// actionSetDivision. Programmatic setSelection calls in updateDivisionUI can also reach
		// this listener.
		mBinding.divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            	SpinnerItem item = (SpinnerItem)adapterView.getAdapter().getItem(i);
            	DivisionObject div = (DivisionObject)item.getValue();
            	actionSetDivision(div);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

		mBinding.salesPanel.setOnClickListener(v -> actionVanSalesSummary());

		ViewUtil.show(mBinding.dailyBox, showDaily);
		ViewUtil.show(mBinding.ytdBox, showYearly, false);
		// Sizes the boxes after their visibility is set, because the width depends on how many of
		// them are shown.
		initDashboardUI();
		ViewUtil.show(mBinding.pfrmDashboard, moShowPfrmDsh);
		updateNavUI();
	}

	@Override
	protected void bindViewModels() {
		super.bindViewModels();
		FragmentActivity activity = getActivity();
		// The ViewModel is scoped to the activity, so every fragment of that activity shares the
		// same unread counter.
		mobileBulletinStatsVM = new ViewModelProvider(activity).get(MobileBulletinStatsViewModel.class);

		// Observing with the view lifecycle owner removes the observer when the view is destroyed.
		// A null value is skipped, so the badge keeps its last text.
		mobileBulletinStatsVM.getUnread().observe(getViewLifecycleOwner(), (unread) -> {
			if (unread != null) {
				updateNotificationUI(unread);
			}
		});

		mobileBulletinStatsVM.load();
	}

	/**
	 * Sets the badge text to the count, and hides it for zero or a negative count. For example, 3
	 * shows "3", while 0 hides the badge.
	 */
	protected void updateNotificationUI(int badge) {
		mBinding.notificationBadge.setText(String.valueOf(badge));
		mBinding.notificationBadge.setVisibility(badge > 0? View.VISIBLE : View.GONE);
	}

	protected void initUIMap() {
    	// A fresh map on each call, so views from an earlier binding are not kept as keys.
    	navUIMap = new ArrayMap<>();
		navUIMap.put("ROUTEPLN", mBinding.btnRoutePlan);
		navUIMap.put("CUST", mBinding.btnCustomer);
		navUIMap.put("PRODUCT", mBinding.btnItem);
		navUIMap.put("PDTRXNS", mBinding.btnTransaction);
		navUIMap.put("SUMMARY", mBinding.btnSummary);
		navUIMap.put("CCHIST", mBinding.btnCallCardHistory);
		navUIMap.put("DIVHIST", mBinding.btnHistory);
		navUIMap.put("PDFRPT", mBinding.btnReport);
		navUIMap.put("PRTRPT", mBinding.btnVanSalesReport);
	}

	/**
	 * div counts the boxes shown: the monthly box, plus one each for daily and yearly. Mode M
	 * gives 1, F gives 2 and E gives 3. For example, with screenWidth 1080, modes M and F give
	 * 1080/2 - 45 = 495, while E gives 1080/2 - 100 = 440.
	 */
	protected void initDashboardUI() {
    	int div = 1;
		if (showDaily) div++;
		if (showYearly) div++;
		int width;

    	if (div == 1 || div == 2) 	width = screenWidth / 2 - 45;
		else 						width = screenWidth / 2 - 100;

    	// The same width goes to all three boxes, including hidden ones, so a later visibility
    	// change needs no re-layout of widths.
    	mBinding.dailyBox.getLayoutParams().width = width;
		mBinding.ytdBox.getLayoutParams().width = width;
		mBinding.mtdBox.getLayoutParams().width = width;

		resetDashboard();
	}

	/**
	 * Puts the titles back to the current period and the monthly and yearly amounts and targets to
	 * the no_value text. The daily title uses the day before the current date. The daily amount
	 * and the invoice, DN and return breakdown fields are not touched here.
	 */
	protected void resetDashboard() {
		DateTime dt 			= new DateTime();
		String appDateFrom 		= dt.minusDays(1).toString(DATE_FMT);
		String appMonth 		= dt.toString(MONTH_FMT);
		String appYear 			= dt.toString(YEAR_FMT);

    	mBinding.lblDailySales.setText(getString(R.string.sales_n, appDateFrom));
    	mBinding.lblMthSales.setText(getString(R.string.sales_n, appMonth));
    	mBinding.lblYrSales.setText(getString(R.string.sales_n, appYear));
		mBinding.txtMthAmt.setText(getString(R.string.no_value));
		mBinding.txtYrAmt.setText(getString(R.string.no_value));
		mBinding.txtMthTarget.setText(getString(R.string.no_value));
		mBinding.txtYrTarget.setText(getString(R.string.no_value));
	}

	@Override
	public void onResume() {
		super.onResume();
		// These three loads do not depend on the chosen division list. The sales dashboard is
		// loaded from updateDivisionUI instead. Daily performance runs from both places, and each
		// start cancels the previous task.
		loadDelivery();
		loadCollectionAll();
		loadDailyPerformance();
	}

	private void populateDivisionSpinner() {
		divisionAdapter = new SpinnerAdapter(getContext());
		mBinding.divisionSpinner.setAdapter(divisionAdapter);
	}

	/**
	 * With mode D no task starts and the dashboard panel is hidden. Any other mode cancels a
	 * running task and starts a new one.
	 */
	private void loadSalesDashboard() {
    	if (!dashboardMode.equals(DASHBOARD_MODE_DISABLED)) {
			if (loadSalesDashboardTask != null) loadSalesDashboardTask.cancel(true);
			loadSalesDashboardTask = new LoadSalesDashboardTask();
			loadSalesDashboardTask.execute();
		} else {
    		mBinding.salesDashboard.setVisibility(View.GONE);
		}
	}

	private void loadDelivery() {
		if (deliveryMode) {
			// cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so an older
			// result cannot overwrite a newer one.
			if (loadDeliveryTask != null) loadDeliveryTask.cancel(true);
			loadDeliveryTask = new LoadDeliveryTask();
			loadDeliveryTask.execute();
		}
	}

	private void loadCollectionAll() {
		if (moShowTtlColAll) {
			if (loadCollectionAllDivTask != null) loadCollectionAllDivTask.cancel(true);
			loadCollectionAllDivTask = new LoadCollectionAllDivTask();
			loadCollectionAllDivTask.execute();
		}
	}

	private void loadDailyPerformance() {
		if (moShowPfrmDsh) {
			if (loadDailyPfrmTask != null) loadDailyPfrmTask.cancel(true);
			loadDailyPfrmTask = new LoadDailyPerformanceTask();
			loadDailyPfrmTask.execute();
		}
	}

	void actionProposedSales() {
		Intent intent = new Intent(getContext(), ProposedSalesView.class);
		startActivity(intent);
	}

	void actionDelivery() {
		Intent i = new Intent(getContext(), DeliveryAssignActivity.class);
		startActivity(i);
	}

	void actionRoutePlan() {
		Intent intent = new Intent(getContext(), RoutePlanTabActivity.class);
		// The suggestion extra is the opposite of dmsMobile, so it is true only when
		// MyApplication.DMS_MOBILE is null.
		intent.putExtra("ShowSuggest", !dmsMobile);
		startActivity(intent);
	}

	void actionTransaction() {
		Intent i = new Intent(getContext(), PendingSyncActivity.class);
		startActivity(i);
	}

	void actionCustomer() {
		Intent intent = new Intent(getContext(), CustomersActivity.class);
		startActivity(intent);
	}

	void actionReports() {
		Intent intent = new Intent(getContext(), WebReportsActivity.class);
		startActivity(intent);
	}

	void actionPrintReports() {
		Intent intent = new Intent(getContext(), PrintReportsActivity.class);
		startActivity(intent);
	}

	protected void actionReleaseNotes() {
		ReleaseNotesDialog theDialog = new ReleaseNotesDialog();
		theDialog.show(getActivity().getSupportFragmentManager() ,"releaseNotesDialog");
	}

	/**
	 * Only modes F and E open the full dashboard. In modes M and D the tap does nothing.
	 */
	void actionDashboard() {
    	if (dashboardMode.equals(DASHBOARD_MODE_FULL) || dashboardMode.equals(DASHBOARD_MODE_EXT)) {
			Intent intent = new Intent(getContext(), DashboardActivity.class);
			startActivity(intent);
		}
	}

	void actionCommission() {
		Intent i = new Intent(getContext(), CommissionTabActivity.class);
		startActivity(i);
	}

	/**
	 * moItemListV2 picks between two product screens. Each gets its own extras: ProductsActivity
	 * gets a boolean ShowServiceItem, while ProductListViewA19 gets string "true" flags. Request
	 * code 0 is handled by the default branch of onActivityResult.
	 */
	void actionProduct() {
		if (moItemListV2) {
			Intent intent = new Intent(getContext(), ProductsActivity.class);
			intent.putExtra("ShowAllPrice", "true");
			intent.putExtra("ShowServiceItem", false);
			startActivityForResult(intent, 0);
		} else {
			Intent intent = new Intent(getContext(), ProductListViewA19.class);
			intent.putExtra("IsViewItem", "true");
			intent.putExtra("ShowAllPrice", "true");
			intent.putExtra("ExcludeServiceItem", "true");
			startActivityForResult(intent, 0);
		}
	}

	void actionHistory() {
		Intent intent = new Intent(getContext(), DivisionHistoryActivity.class);
		startActivity(intent);
	}

	void actionSummary() {
		Intent intent = new Intent(getContext(), SummaryView.class);
		startActivity(intent);
	}

	/**
	 * The type extra "v" is passed as is to SalesSummaryActivity.
	 */
	void actionVanSalesSummary() {
		Intent intent = new Intent(getContext(), SalesSummaryActivity.class);
		intent.putExtra("type", "v");
		startActivity(intent);
	}

	void actionCallcardHistory() {
		Intent intent = new Intent(getContext(), CallCardsHistActivity.class);
		startActivity(intent);
	}

	void actionStockTransfer() {
		Intent intent = new Intent(getContext(), StkTransfersActivity.class);
		startActivity(intent);
	}

	void actionSRApprovals() {
		Intent intent = new Intent(getContext(), SRApprovalsTabActivity.class);
		// The division is read from MyApplication.SELECTED_DIVISION at click time, so the screen
		// opens for the division selected then.
		intent.putExtra("DivisionId", MyApplication.SELECTED_DIVISION);
		startActivity(intent);
	}

	void actionSRFApprovals() {
		Intent intent = new Intent(getContext(), SpReqApprovalsActivity.class);
		intent.putExtra("DivisionId", MyApplication.SELECTED_DIVISION);
		startActivity(intent);
	}

	void actionEInvoices() {
		Intent intent = new Intent(getContext(), EInvoicesActivity.class);
		intent.putExtra("DivisionId", MyApplication.SELECTED_DIVISION);
		startActivity(intent);
	}

	void actionStockCount() {
		Intent intent = new Intent(getContext(), StkCountsActivity.class);
		startActivity(intent);
	}

	@Override
	protected void updateUserUI(Map<String, String> map) {
		mBinding.fullname.setText(map.get("fullname"));
	}

	@Override
	protected void updateUserType(String type) {
		mBinding.userType.setText(type);
	}

	@Override
	protected void updateDivisionUI(List<DivisionObject> divisions) {
		// Each division becomes a spinner item labelled by toString and carrying the
		// DivisionObject as its value, which onItemSelected casts back.
		List<SpinnerItem> items = divisions.stream().map((_div) -> new SpinnerItem(_div.toString(), _div)).collect(Collectors.toList());
		divisionAdapter.clear();
		divisionAdapter.addAll(items);

		// Selects the first position whose id equals MyApplication.SELECTED_DIVISION. If nothing
		// matches, the spinner keeps whatever position the refilled adapter gives it.
		for (int i = 0; i < divisions.size(); i++) {
			if (divisions.get(i).getId().equals(MyApplication.SELECTED_DIVISION)) {
				mBinding.divisionSpinner.setSelection(i);
				break;
			}
		}
	}

	@Override
	protected void updateDivisionUI(DivisionObject division) {
		mBinding.divisionUsername.setText(division.getUsername());

		// The loop has no break, so if several items share the id, the last one ends up selected.
		// Moving the spinner only when its position differs leaves a matching selection alone.
		for (int i = 0; i < divisionAdapter.getCount(); i++) {
			DivisionObject div = (DivisionObject) divisionAdapter.getItem(i).getValue();
			if (div.getId().equals(division.getId())) {
				if (mBinding.divisionSpinner.getSelectedItemPosition() != i) {
					mBinding.divisionSpinner.setSelection(i);
				}
			}
		}

		// A division change reloads both division-dependent panels. The dashboard task then
		// decides button visibility when it finishes.
		loadSalesDashboard();
		loadDailyPerformance();
	}

	@Override
	protected void updateLockUI(boolean lock) {
		mBinding.lblSyncWarning.setText(getString(R.string.lock_sync));
		ViewUtil.show(mBinding.lblSyncWarning, lock);
		ViewUtil.show(mBinding.navPanel, !lock);
	}

	@Override
	protected void updateWarnUI(String warn) {
    	mBinding.lblSyncWarning.setText(warn);
		ViewUtil.show(mBinding.lblSyncWarning);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadDeliveryTask != null) loadDeliveryTask.cancel(true);
		if (loadSalesDashboardTask != null) loadSalesDashboardTask.cancel(true);
		if (loadCollectionAllDivTask != null) loadCollectionAllDivTask.cancel(true);
		if (loadDailyPfrmTask != null) loadDailyPfrmTask.cancel(true);
	}

	/**
	 * Loads daily, monthly and yearly sales, targets and the monthly collection for the selected
	 * division, or for all divisions. Each run uses a new instance, so fields left unset stay
	 * null.
	 */
	private class LoadSalesDashboardTask extends AsyncTask<Void, Void, Void> {
		private SalesDashboardObject dailySales, yearlySales, monthlySales;
		private Double targetMonthly, targetYearly, collectionMonthly;
		private Boolean isDivisionAll;

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the query, clearing the amount and target fields
			// while the task loads.
			resetDashboard();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The all-division flag is captured once, so onPostExecute chooses the button layout
			// that matches the data this run loaded.
			isDivisionAll = MyApplication.SELECTED_DIVISION_ALL;
			dailySales = sspDb.loadDailyDashboardSales(MyApplication.SELECTED_DIVISION, isDivisionAll);
			yearlySales = sspDb.loadYearlyDashboardSales(MyApplication.SELECTED_DIVISION, isDivisionAll);
			monthlySales = sspDb.loadMonthlyDashboardSales(MyApplication.SELECTED_DIVISION, isDivisionAll);

			if(!isDivisionAll){
				// Targets exist only for a single division. In the all-division case both stay
				// null, and their rows are hidden. A missing key also gives null, and a present
				// value is parsed as a number, for example "12500.5" becomes 12500.5.
				Map<String, String> target = sspDb.loadTargetSales(getContext(), MyApplication.SELECTED_DIVISION);
				targetMonthly = target.get("MONTH_TO_DATE") != null ? Double.parseDouble(target.get("MONTH_TO_DATE")) : null;
				targetYearly = target.get("YEAR_TO_DATE") != null ? Double.parseDouble(target.get("YEAR_TO_DATE")) : null;
				collectionMonthly = sspDb.loadTotalCollection(getContext(), MyApplication.SELECTED_DIVISION);
			}else {
				collectionMonthly = sspDb.loadTotalCollectionAllDiv();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// A null result leaves that period's fields as they were. For the monthly and yearly
			// amounts, that is the no_value text from resetDashboard.
			if (dailySales != null) {
				mBinding.txtDailyInv.setText(MyApplication.convertPriceFormat(dailySales.getTotalInvoice(), true));
				mBinding.txtDailyDN.setText(MyApplication.convertPriceFormat(dailySales.getTotalDN(), true));
				mBinding.txtDailyReturn.setText(MyApplication.convertPriceFormat(dailySales.getTotalReturn(), true));
				mBinding.txtDailyAmt.setText(MyApplication.convertPriceFormat(dailySales.getTotalNet(), true));
			}

			if (yearlySales != null) {
				mBinding.txtYrInv.setText(MyApplication.convertPriceFormat(yearlySales.getTotalInvoice(), true));
				mBinding.txtYrDN.setText(MyApplication.convertPriceFormat(yearlySales.getTotalDN(), true));
				mBinding.txtYrReturn.setText(MyApplication.convertPriceFormat(yearlySales.getTotalReturn(), true));
				mBinding.txtYrAmt.setText(MyApplication.convertPriceFormat(yearlySales.getTotalNet(), true));
			}

			if (monthlySales != null) {
				mBinding.txtMthInv.setText(MyApplication.convertPriceFormat(monthlySales.getTotalInvoice(), true));
				mBinding.txtMthDN.setText(MyApplication.convertPriceFormat(monthlySales.getTotalDN(), true));
				mBinding.txtMthReturn.setText(MyApplication.convertPriceFormat(monthlySales.getTotalReturn(), true));
				mBinding.txtMthAmt.setText(MyApplication.convertPriceFormat(monthlySales.getTotalNet(), true));
			}

			boolean showMthTarget = targetMonthly != null;
			if (showMthTarget) {
				mBinding.txtMthTarget.setText(MyApplication.convertPriceFormat(targetMonthly, true));
			}
			ViewUtil.show(mBinding.rowMthTarget, showMthTarget);

			boolean showYrTarget = targetYearly != null;
			if (showYrTarget) {
				mBinding.txtYrTarget.setText(MyApplication.convertPriceFormat(targetYearly, true));
			}
			ViewUtil.show(mBinding.rowYrTarget, showYrTarget);

			// This row is shown when a collection total exists and hidden otherwise.
			if(collectionMonthly != null){
				mBinding.txtMthCollection.setText(MyApplication.convertPriceFormat(collectionMonthly, true));
			}
			ViewUtil.show(mBinding.rowMthCollection, collectionMonthly != null);

			// For all divisions, the division-specific buttons are hidden. Otherwise, updateNavUI
			// rebuilds visibility from the settings flags and from flowService.
			if(isDivisionAll)
				updateNavDivAll();
			else
				updateNavUI();
		}
	}

	/**
	 * Looks up the current delivery assignment, then resolves its driver and two delivery men to
	 * user records, each turned into a string id for findWndUser.
	 */
	private class LoadDeliveryTask extends AsyncTask<Void, Void, Void> {
		private WndUserObject driver;
		private WndUserObject deliveryman1;
		private WndUserObject deliveryman2;

		@Override
		protected Void doInBackground(Void... _unused) {
			DeliveryAssignObject deliveryAssign = sspDb.findDeliveryAssign(getContext());
			// With no assignment, all three users stay null. The driver and first delivery man
			// then show the none text, and the second delivery man is hidden.
			if (deliveryAssign != null) {
				driver = sspDb.findWndUser(getContext(), String.valueOf(deliveryAssign.getDriver()));
				deliveryman1 = sspDb.findWndUser(getContext(), String.valueOf(deliveryAssign.getDeliveryman1()));
				deliveryman2 = sspDb.findWndUser(getContext(), String.valueOf(deliveryAssign.getDeliveryman2()));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void _unused) {
			mBinding.txtDriver.setText(driver != null? driver.toString() : getString(R.string.none));
			mBinding.txtDeliveryman1.setText(deliveryman1 != null? deliveryman1.toString() : getString(R.string.none));
			// The second delivery man is optional. His line is hidden rather than showing the none
			// text.
			if (deliveryman2 != null) {
				mBinding.txtDeliveryman2.setText(deliveryman2.toString());
				mBinding.txtDeliveryman2.setVisibility(View.VISIBLE);
			} else {
				mBinding.txtDeliveryman2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fills the total-collection panel, which initUI shows only when moShowTtlColAll is set.
	 * loadCollectionAll starts it under the same flag.
	 */
	private class LoadCollectionAllDivTask extends AsyncTask<Void, Void, Void>{
		private double totalCollection;

		@Override
		protected Void doInBackground(Void... voids) {
			totalCollection = sspDb.loadTotalCollectionAllDiv();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			mBinding.totalCollectionAllDivTxt.setText(MyApplication.convertPriceFormat(totalCollection,true));
		}
	}

	/**
	 * Computes the service level and the estimated commission for today in the selected division.
	 * The settings values are copied into task fields so that onPostExecute shows the numbers used
	 * in the calculation.
	 */
	private class LoadDailyPerformanceTask extends AsyncTask<Void, Void, Void>{
		private double serviceRate, commissionRate, commission;
		private double cSales, cReturn, cTotal;
		private int serviceTarget;
		private int serviced, sales;

		@Override
		protected Void doInBackground(Void... voids) {
			commissionRate = moCommisionRate;
			serviceTarget = moServiceTarget;

			serviced = sspDb.getDailyCheckInCustCount(MyApplication.SELECTED_DIVISION);
			sales = sspDb.getDailySalesCustCount(MyApplication.SELECTED_DIVISION);

			cSales = sspDb.getDailySales(MyApplication.SELECTED_DIVISION);
			cReturn = sspDb.getDailyReturn(MyApplication.SELECTED_DIVISION);

			// Service rate is check-ins as a percentage of the target, capped at 100. For example,
			// 12 of 20 gives 60, and 25 of 20 gives 125, capped to 100. With a target of 0 and 3
			// check-ins, the division gives Infinity, which is capped to 100. With a target of 0
			// and 0 check-ins it gives NaN, which Math.min keeps and the next line turns into 0.
			serviceRate = (serviced / (double) serviceTarget) * 100;
			serviceRate = Math.min(serviceRate, 100);
			if (Double.isNaN(serviceRate)) serviceRate = 0;

			// Commission is on net sales. For example, sales 1000 and returns 200 give a total of
			// 800, and at a rate of 5 that gives 800 * 5 / 100 = 40. The int rate is widened to
			// double before the multiply.
			cTotal = cSales - cReturn;
			commission = (cTotal * commissionRate) / 100;

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			mBinding.serviceLvlLbl.setText(R.string.service_level);
			mBinding.estCommLbl.setText(getString(R.string.est_commission_n, MyApplication.displayPercentDecimalPlace(commissionRate)));
			mBinding.serviceRateTxt.setText(getString(R.string.percent, MyApplication.displayPercentDecimalPlace(serviceRate)));
			// Both counts are shown against the same service target, as "n of target" through the
			// div_n string.
			mBinding.salesTxt.setText(getString(R.string.div_n, sales, serviceTarget));
			mBinding.servicedTxt.setText(getString(R.string.div_n, serviced, serviceTarget));

			mBinding.commTxt.setText(MyApplication.convertPriceFormat(commission));
			mBinding.commSalesTxt.setText(MyApplication.convertPriceFormat(cSales, true));
			mBinding.commRetTxt.setText(MyApplication.convertPriceFormat(cReturn, true));
			mBinding.commTotalTxt.setText(MyApplication.convertPriceFormat(cTotal, true));
		}
	}

	/**
	 * Used when all divisions are selected. It hides the division-specific buttons, while
	 * btnTransaction, btnReport and btnSummary keep their current visibility.
	 */
	protected void updateNavDivAll(){
    	ViewUtil.hide(mBinding.btnCommission, mBinding.btnRoutePlan, mBinding.btnRoutePlan, mBinding.btnCustomer, mBinding.btnItem, mBinding.btnStockTransfer,
				mBinding.btnCallCardHistory, mBinding.btnHistory, mBinding.btnColUpload, mBinding.btnStockCount, mBinding.btnProposedSales, mBinding.btnVanSalesReport,
				mBinding.btnSRApprovals, mBinding.btnSRFApprovals, mBinding.btnInv, mBinding.btnCreditNoteUpload, mBinding.btnEInvoices);
	}

	/**
	 * Builds a view-to-visibility map, then applies it in one pass. The first four buttons are
	 * always set to 0, which is View.VISIBLE. The others follow their settings flag. For example,
	 * stock transfer needs both isVanSales and allowStkTransfer.
	 */
	protected void updateNavUI() {
    	Map<View, Integer> views = new ArrayMap<>();
		views.put(mBinding.btnRoutePlan, 0);
		views.put(mBinding.btnCustomer, 0);
		views.put(mBinding.btnCallCardHistory, 0);
		views.put(mBinding.btnVanSalesReport, 0);

		views.put(mBinding.btnCommission, moCommision ? View.VISIBLE : View.GONE);
		views.put(mBinding.btnItem, moShowItemList ? View.VISIBLE : View.GONE);
		views.put(mBinding.btnStockTransfer, isVanSales && allowStkTransfer ? View.VISIBLE : View.GONE);
		views.put(mBinding.btnHistory, !dmsMobile ? View.VISIBLE : View.GONE);
		views.put(mBinding.btnColUpload, moColPhotoUpload ? View.VISIBLE : View.GONE);
		views.put(mBinding.btnStockCount, isVanSales && allowStkCount ? View.VISIBLE : View.GONE);
		views.put(mBinding.btnProposedSales, scpMode ? View.VISIBLE : View.GONE);
		views.put(mBinding.btnSRApprovals, moSRApprove || moSRHist ? View.VISIBLE : View.GONE);
		views.put(mBinding.btnSRFApprovals, moSRFApprove || moSRFHist ? View.VISIBLE : View.GONE);
		views.put(mBinding.btnInv, moInvUpload ? View.VISIBLE : View.GONE);
		views.put(mBinding.btnCreditNoteUpload, moCNUpload ? View.VISIBLE : View.GONE);
		views.put(mBinding.btnEInvoices, moShowEInvoices ? View.VISIBLE : View.GONE);

		// The flow service's views are put last, so GONE overrides any visibility set by a flag
		// above. A button both enabled by a setting and returned here ends up hidden.
		List<View> disabledView = flowService.getDisabledViews(navUIMap);
		for(View viewNoFlow: disabledView) {
			views.put(viewNoFlow, View.GONE);
		}

		updateUI(views);
	}

	/**
	 * Applies each entry in turn. A view put twice gets only its last value, because the map keeps
	 * one entry per view.
	 */
	private void updateUI(Map<View, Integer> uiMap) {
		uiMap.forEach((view, viewState) -> {
			view.setVisibility(viewState);
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Returning from the bulletin list reloads the unread count, so the badge reflects items
		// read there. Every other request code, including the product list's 0, goes to the base
		// class.
		switch(requestCode) {
			case LIST_BULETTINS:
				mobileBulletinStatsVM.load();
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
