/*
 * Hosts a tabbed call-card order screen whose tab fragments are held by TabsAdapter and kept in
 * step with both the ViewPager and the action-bar tabs. The card's header, detail rows,
 * sales/promotion rows and stocks live in static MyApplication fields: onCreate resets them,
 * loadCallCard fills them from CallCardV2Db, and onSaveInstanceState and onRestoreInstanceState
 * carry them through JSON strings. Searches, view-mode changes and activity results all funnel
 * into loadItems, which queries products on a background task and hands the result to
 * CallCardOrderFormService. Fragments send requests as event-bus events, and the view mode, search
 * title and promotion alerts are posted back as sticky events. Subclasses supply the tab list, the
 * allowed view modes, the default stock filtering and the product query criteria.
 */
package com.ixronex.ssp.callcard.order;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BarcodeItemSelectView;
import com.ixronex.ssp.activities.BaseActivityView;
import com.ixronex.ssp.activities.CallCardDisplayMustSellListViewA19;
import com.ixronex.ssp.activities.CallCardInventoryViewA19;
import com.ixronex.ssp.activities.CallCardStocksFragment;
import com.ixronex.ssp.activities.FastCallCardOrderViewA19;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallCardActivityBinding;
import com.ixronex.ssp.barcode.item.SspScanItemBarcodeUtil;
import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.blacklist.BlacklistService;
import com.ixronex.ssp.callcard.CallCardCriteria;
import com.ixronex.ssp.callcard.balance.CallCardPreviewBalanceFragment;
import com.ixronex.ssp.callcard.event.ScanBarcodeEvent;
import com.ixronex.ssp.callcard.event.SearchEvent;
import com.ixronex.ssp.callcard.event.SearchUpdateEvent;
import com.ixronex.ssp.callcard.event.ViewModeEvent;
import com.ixronex.ssp.callcard.event.ViewModeUpdateEvent;
import com.ixronex.ssp.callcard.filter.CallCardSearchCriteria;
import com.ixronex.ssp.callcard.filter.CallCardSearchDialog;
import com.ixronex.ssp.activities.CallCardDisplayPromoListViewV2;
import com.ixronex.ssp.callcard.promo.PromoAlertEvent;
import com.ixronex.ssp.callcard.promo.PromoInfo;
import com.ixronex.ssp.callcard.promo.PromotionAction;
import com.ixronex.ssp.callcard.promo.autopromotion.AutoPromotionActivity;
import com.ixronex.ssp.callcard.promo.autopromotion.AutoPromotionEvent;
import com.ixronex.ssp.callcard.promo.autopromotion.AutoPromotionService;
import com.ixronex.ssp.customerfield.CustomerFieldDb;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.eventbus.SFAEventBus;
import com.ixronex.ssp.intrface.CallCardInterface;
import com.ixronex.ssp.lemon.MultiPageListFragment;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemGroup1Model;
import com.ixronex.ssp.model.ItemGroup2Model;
import com.ixronex.ssp.model.ItemGroupModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.object.ItemGroupObject;
import com.ixronex.ssp.object.SelectedItemObject;
import com.ixronex.ssp.promotion.PromoDb;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.CounterProgressDialog;
import com.ixronex.ssp.util.ItemFilter;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SimpleFilterableAdapter;
import com.ixronex.ssp.util.SortType;
import com.livefront.bridge.Bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must implement showItemWithStockByDefault, getViewModes and initCriteria, and may
 * override the tab-id hooks, validateLoadItems and canPrint.
 */
public abstract class CallCardActivity extends BaseActivityView implements CallCardInterface, MultiPageListFragment.OnLoadingDataListener, CallCardSearchDialog.CallCardSearchActions {
    private static final String TAG = CallCardActivity.class.getSimpleName();
    private static final String REPRINT = "REPRINT";
    /**
     * Request codes matched in onActivityResult; SCAN_BARCODE is also passed to the scanner
     * launcher in scanBarcode.
     */
    private static final int COPY_INVOICE   = 1;
    private static final int SCAN_BARCODE   = 2;
    private static final int SET_STOCK      = 3;

    // search filter
    private static final String GROUP_KEY = "group";
    private static final String GROUP1_KEY = "group1";
    private static final String GROUP2_KEY = "group2";
    /**
     * Order matters: getEnabledFilters maps indexes 0, 1 and 2 of this array to the same indexes
     * of the flags it returns.
     */
    private static final String[] FILTER_KEYS = { GROUP_KEY, GROUP1_KEY, GROUP2_KEY };
    /**
     * Preference key for the item sort order; getItemSortType reads it and setItemSortType writes
     * it each time a search is run.
     */
    private static final String ITEM_SORT_TYPE_KEY = "ItemSort";

    protected PromoDb promoDb;
    protected CallCardV2Db ccDb;
    protected SysSettingDb ssDb;
    protected CustomerFieldDb cfDb;
    protected CallCardOrderFormService ccOrderFormService;
    protected AutoPromotionService autoPromoService;
    protected BlacklistService blacklistService;
    protected CounterProgressDialog progressDialog;

    protected CallCardActivityBinding mBinding;
    private int mListFirstVisiblePos = 0;
    private int mSideBarFirstVisiblePos = 0;
    /**
     * navIndex and the strings on the next line are the values written to and read from the
     * saved-state Bundle. They hold the selected tab, JSON snapshots of the shared MyApplication
     * call-card data, and the selected division, company, user and location ids.
     */
    int navIndex;
    String ccDtlJson, divisionId, sysSettingJson, ccStkJson, divLocId, userDivLocId, companyId, userId, promotionAlertsJson, ccHdrJson, salesDtlJson;
    TabsAdapter tabsAdapter;
    protected ActionBar bar;

    protected SysSettings sysSettings;
    protected String ccHdrId, orderType;
    protected boolean moEditPrice = false;
    protected boolean moInvLastPrice = false;
    private List<String> moCCDsHdr;
    private int priceGrpCusCat;
    private boolean checkMinPrice = false;
    private boolean blockBelowCost = false;
    protected boolean isReprintMode = false;

    /**
     * Search criteria. actionSearch blanks every value that does not belong to the active
     * itemFilter, so only the keyword or one group id is in effect when items load.
     */
    protected String keyword = "", groupId = "", groupCode = "", group1Id = "", group1Code = "", group2Id = "", group2Code = "";
    protected ItemFilter itemFilter = ItemFilter.KEYWORD;
    protected SortType itemSort = SortType.Code;
    MenuItem searchMenu;
    private CallCardSearchDialog searchDialog;
    private List<ItemGroupObject> itemGroups, itemGroup1s, itemGroup2s;
    protected SimpleFilterableAdapter itemGroupAdapter, itemGroup1Adapter, itemGroup2Adapter;
    protected String itemGroupLabel, itemGroup1Label, itemGroup2Label;
    private boolean[] enabledFilters = {true, true, true};
    private ItemGroupDescComparator itemGroupDescComparator;

    /**
     * Current item view mode, one of the MODE_ constants. It is set from getDefaultViewMode at
     * creation and from the view-mode popup, and it is sent to the product query in loadItemData.
     */
    protected int viewMode;
    private boolean autoPromoSales;

    /**
     * Any stored value other than "Code" (compared ignoring case) gives Description, and so does
     * the empty default on first use. A fresh install therefore sorts by description, even though
     * itemSort starts out as Code.
     */
    private SortType getItemSortType() {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        String sortType = defaultPrefs.getString(ITEM_SORT_TYPE_KEY, "");

        if (sortType.equalsIgnoreCase(SortType.Code.name())) {
            return SortType.Code;
        }
        else {
            return SortType.Description;
        }
    }

    /**
     * Stored with toString() while getItemSortType compares against name(); for an enum these
     * match unless SortType overrides toString. apply() writes the preference asynchronously.
     */
    private void setItemSortType(SortType sortType) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = defaultPrefs.edit();

        editor.putString(ITEM_SORT_TYPE_KEY, sortType.toString());
        editor.apply();
    }

    /**
     * Both flags are overwritten from system settings in initProperties; vanSalesCC then decides
     * which lock table actionBack unlocks.
     */
    protected boolean blockSmUom = true;
    protected boolean vanSalesCC = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // alway clean it, just in case
        cleanupEventBus();

        // initLayout must run first because initUI reads mBinding. initProperties must run before
        // initUI because the promotion panel's visibility depends on autoPromoSales, which is
        // loaded there.
        initLayout();
        initProperties();
        initUI();

        itemSort = getItemSortType();

        // Posted sticky so that subscribers registering later, such as tab fragments, still
        // receive the starting mode.
        viewMode = getDefaultViewMode();
        SFAEventBus.postSticky(new ViewModeUpdateEvent(viewMode));

        mBinding.viewPager.setId(R.id.pager);
        // Temporary limit: it is reset to the tab count after the Header tab is added and again in
        // setupTabs, so no tab fragment is released while paging.
        mBinding.viewPager.setOffscreenPageLimit(7);

        progressDialog = new CounterProgressDialog(CallCardActivity.this, getString(R.string.loading_wait));

        // Clears shared call-card data left over from an earlier screen. loadCallCard below
        // refills it only when an existing card id came in the intent. The two price lists start
        // empty so that applyLastInvPrice and loadItemData can fill them.
        MyApplication.CALLCARD_HEADER = null;
        MyApplication.CALLCARD_DETAIL_LIST = null;
        MyApplication.SALES_DETAIL_LIST = null;
        MyApplication.NEED_UPDATE_PRICE = new ArrayList<>();
        MyApplication.PRICE_UPDATED = new ArrayList<>();

        bar = getActionBar();
        if (bar != null) {
            bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            bar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        }

        tabsAdapter = new TabsAdapter(this, mBinding.viewPager);

        // Must run after initProperties, which reads ccHdrId from the intent and sets promoDb,
        // used by populatePromotionData.
        if (ccHdrId != null) {
            loadCallCard(ccHdrId);
        }

        // Requires intent extras, because a null from getExtras() would throw here. The clone lets
        // PRINTABLE be added for the header tab without changing the intent's own extras.
        Bundle bundle = (Bundle) getIntent().getExtras().clone();
        bundle.putBoolean("PRINTABLE", canPrint());

        itemGroups = new ArrayList<>();
        // Empty group, group1 and group2 lists and adapters for the search dialog;
        // loadFilterValues fills the adapters on the first item load.
        itemGroupAdapter = new SimpleFilterableAdapter<>(this, com.rallevia.barcode.R.layout.view_spinner_item, itemGroups);
        itemGroup1s = new ArrayList<>();
        itemGroup1Adapter = new SimpleFilterableAdapter<>(this, com.rallevia.barcode.R.layout.view_spinner_item, itemGroup1s);
        itemGroup2s = new ArrayList<>();
        itemGroup2Adapter = new SimpleFilterableAdapter<>(this, com.rallevia.barcode.R.layout.view_spinner_item, itemGroup2s);

        // Only the Header tab is created here; setupTabs adds the remaining tabs once the pager
        // has been laid out.
        tabsAdapter.addTab("Header", bar.newTab().setText(getResources().getString(R.string.Header)), CallCardHeaderFragment.class, bundle);
        mBinding.viewPager.setOffscreenPageLimit(tabsAdapter.getCount());
        tabsAdapter.notifyDataSetChanged();

        // Runs only once, because the listener removes itself after the first layout pass.
        // setupTabs also skips tabs already present, so Header is not added twice.
        mBinding.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                setupTabs();
                mBinding.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        System.gc();
        // Called directly so that, when state was saved, the JSON snapshots replace the header and
        // details loadCallCard just read, before the tabs are built.
        onRestoreInstanceState(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registration follows the visible lifetime, so bus handlers such as scanBarcode, search
        // and viewMode only fire between onStart and onStop.
        SFAEventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SFAEventBus.unregister(this);

        // Sticky events survive a configuration change and are dropped only when the activity is
        // really closing, so a recreated activity gets its view mode, title and alerts back.
        if (isFinishing()) {
            cleanupEventBus();
        }
    }

    protected void cleanupEventBus() {
        // signals won't be sent again for the same event
        SFAEventBus.removeSticky(new Class[]{ViewModeUpdateEvent.class, SearchUpdateEvent.class, PromoAlertEvent.class, CallCardOrderLoadedEvent.class});
    }


    protected void initUI() {
        // The whole panel is hidden when automatic promotion sales are off; updatePromotionsAlert
        // later sets the buttons' labels and visibility.
        mBinding.promoAlerts.promotionPanel.setVisibility(autoPromoSales ? View.VISIBLE : View.GONE);

        mBinding.promoAlerts.applyBtn.setOnClickListener(view -> actionApplyPromotions());
        mBinding.promoAlerts.reviewBtn.setOnClickListener(view -> actionReviewPromotions());
    }

    protected void actionApplyPromotions() {
        // "Auto" set to true asks AutoPromotionActivity to apply promotions;
        // actionReviewPromotions starts the same activity with false for manual review.
        Intent intent = new Intent(this, AutoPromotionActivity.class);
        intent.putExtra("Auto", true);
        startActivity(intent);
    }

    protected void actionReviewPromotions() {
        Intent intent = new Intent(this, AutoPromotionActivity.class);
        intent.putExtra("Auto", false);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scanBarcode(ScanBarcodeEvent e) {
        scanBarcode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void search(SearchEvent e) {
        showSearchDialog();
    }

    /**
     * Backs the view-mode popup. The ArrayAdapter is built with no items, so getCount, getView and
     * getDropDownView read the viewModes list instead of the adapter's own storage.
     */
    public class ViewSpinnerAdapter extends ArrayAdapter<String> {
        private List<ViewModeOption> viewModes;

        ViewSpinnerAdapter(Context context, int textViewResourceId, List<ViewModeOption> viewModes) {
            super(context, textViewResourceId);
            this.viewModes = viewModes;
        }

        /**
         * Returns the list index of the option with this mode id, or -1 when getViewModes did not
         * include that mode.
         */
        int getPositionById(int id) {
            for (int i=0; i<viewModes.size(); i++) {
                if (viewModes.get(i).getId() == id){
                    return i;
                }
            }

            return -1;
        }

        @Override
        public int getCount() {
            return viewModes.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            ViewWrapper viewWrapper = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.menu_icon_dropdown, parent, false);
                viewWrapper = new ViewWrapper(convertView);
                convertView.setTag(viewWrapper);
            } else {
                viewWrapper = (ViewWrapper) convertView.getTag();
            }

            viewWrapper.label.setText(viewModes.get(position).getLabel());
            viewWrapper.image.setImageDrawable(viewModes.get(position).getIcon());

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewWrapper viewWrapper;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.menu_icon_dropdown, parent, false);
                viewWrapper = new ViewWrapper(convertView);
                convertView.setTag(viewWrapper);
            } else {
                viewWrapper = (ViewWrapper) convertView.getTag();
            }

            viewWrapper.label.setText(viewModes.get(position).getLabel());
            viewWrapper.image.setImageDrawable(viewModes.get(position).getIcon());

            return convertView;
        }

        /**
         * Holds one row's label and icon, bound by ButterKnife from R.id.mode_row and
         * R.id.imageview when the row is inflated.
         */
        class ViewWrapper {
            @BindView(R.id.mode_row)
            TextView label;
            @BindView(R.id.imageview)
            ImageView image;

            ViewWrapper(View row) {
                ButterKnife.bind(this, row);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void viewMode(ViewModeEvent e) {
        List<ViewModeOption> topLevel = new ArrayList<>();

        topLevel.add(new ViewModeOption(MODE_ALL,
                getResources().getString(R.string.view_all_items),
                getResources().getDrawable(R.mipmap.view_all)));
        topLevel.add(new ViewModeOption(MODE_CURRENT,
                getResources().getString(R.string.view_current_items),
                getResources().getDrawable(R.mipmap.view_current)));
        topLevel.add(new ViewModeOption(MODE_FAVORITE,
                getResources().getString(R.string.view_favorite_items),
                getResources().getDrawable(R.mipmap.view_favorite)));
        topLevel.add(new ViewModeOption(MODE_HISTORY,
                getResources().getString(R.string.view_history_items),
                getResources().getDrawable(R.mipmap.view_history)));
        topLevel.add(new ViewModeOption(MODE_OTHER,
                getResources().getString(R.string.view_other_items),
                getResources().getDrawable(R.mipmap.view_other)));
        topLevel.add(new ViewModeOption(MODE_STOCK,
                getResources().getString(R.string.view_stock_items),
                getResources().getDrawable(R.mipmap.view_stock)));
        topLevel.add(new ViewModeOption(MODE_LATEST,
                getResources().getString(R.string.view_latest_items),
                getResources().getDrawable(R.mipmap.view_latest)));

        List<ViewModeOption> viewModeOptions = new ArrayList<>();
        HashMap<Integer, Integer> indexToModeId = new HashMap<>();

        for (int id: getViewModes()) {
            for (ViewModeOption option: topLevel) {
                if (id == option.getId()) {
                    indexToModeId.put(indexToModeId.size(), id);
                    viewModeOptions.add(option);
                }
            }
        }

        ViewSpinnerAdapter viewModeAdapter = new ViewSpinnerAdapter(this, R.layout.menu_icon_dropdown, viewModeOptions);
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);

        // Fixed popup width in pixels, independent of the anchor view's width.
        listPopupWindow.setWidth(600);

        final List<ViewModeOption> finalViewModeOptions = viewModeOptions;

        listPopupWindow.setAnchorView(e.getView());
        listPopupWindow.setAdapter(viewModeAdapter);
        // Picking a mode closes the popup, stores the id, posts it as a sticky ViewModeUpdateEvent
        // and reruns the search, so the item list reloads in the new mode.
        listPopupWindow.setOnItemClickListener((adapterView, view, i, l) -> {
            ViewModeOption option = finalViewModeOptions.get(i);
            listPopupWindow.dismiss();
            viewMode = option.getId();
            SFAEventBus.postSticky(new ViewModeUpdateEvent(viewMode));
            actionSearch();
        });

        listPopupWindow.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evalAutoPromotions(AutoPromotionEvent e) {
        // Only one evaluation is needed
        cancelPromoAlertTask();

        // The previous evaluation is cancelled just above, so only this newest task should post.
        // The evaluation runs in the background, and its list is posted as a sticky
        // PromoAlertEvent for updatePromotionsAlert.
        promoAlertsTasks = new SFABackgroundTask.Builder<Void, Void, Void, List<PromoInfo>>()
                .doInBackground((task, nil) -> autoPromoService.evaluate())
                .post((task, result) -> SFAEventBus.postSticky(new PromoAlertEvent(result))).build();
        promoAlertsTasks.execute();
    }

    /**
     * Last evaluation task started; onDestroy also cancels it.
     */
    protected SFABackgroundTask<Void, Void, Void, List<PromoInfo>> promoAlertsTasks;

    protected void cancelPromoAlertTask() {
        if (promoAlertsTasks != null) {
            promoAlertsTasks.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updatePromotionsAlert(PromoAlertEvent e) {
        List<PromoInfo> promoInfos = e.getPromoInfos();
        long size = promoInfos.size();
        long autoPromotion = promoInfos.stream().filter(promo -> promo.getAction() == PromotionAction.AUTO && !promo.isConflict()).count();
        long manualPromotions = promoInfos.size() - autoPromotion;

        if (size > 0) {
            mBinding.promoAlerts.applyBtn.setText(getString(R.string.apply_n, autoPromotion));
            mBinding.promoAlerts.applyBtn.setVisibility(autoPromotion > 0 ? View.VISIBLE : View.GONE);

            mBinding.promoAlerts.reviewBtn.setText(getString(R.string.resolve_n, manualPromotions));
            mBinding.promoAlerts.reviewBtn.setVisibility(manualPromotions > 0 ? View.VISIBLE : View.GONE);
            mBinding.promoAlerts.noLbl.setVisibility(View.GONE);
        }
        else {
            mBinding.promoAlerts.reviewBtn.setVisibility(View.GONE);
            mBinding.promoAlerts.applyBtn.setVisibility(View.GONE);
            mBinding.promoAlerts.noLbl.setVisibility(View.VISIBLE);
        }
    }

    protected void initLayout() {
        // The layout is inflated through DataBindingUtil, so mBinding exposes the pager and
        // promotion-alert views used throughout the class.
        mBinding = DataBindingUtil.setContentView(this, R.layout.call_card_activity);
    }

    protected void initProperties() {
        // DAOs and services used by item loading, promotion handling and the blacklist check;
        // promoDb must be set before loadCallCard runs.
        promoDb = SFADatabase.getDao(PromoDb.class);
        ccDb = SFADatabase.getDao(CallCardV2Db.class);
        ssDb = SFADatabase.getDao(SysSettingDb.class);
        cfDb = SFADatabase.getDao(CustomerFieldDb.class);
        blacklistService = new BlacklistService(this);
        autoPromoService = new AutoPromotionService(this);
        ccOrderFormService = new CallCardOrderFormService();

        sysSettings = new SysSettings(this);

        checkMinPrice = sysSettings.isCheckSalesMinPrice();
        blockBelowCost = sysSettings.getBlockBelowCost();
        blockSmUom = sysSettings.isBlockSmUom();
        vanSalesCC = sysSettings.isVanSalesCC();

        priceGrpCusCat = sysSettings.getPriceGrpCusCat();
        moCCDsHdr = sysSettings.getMoCCDsHdr();

        autoPromoSales = sysSettings.isAutoPromoSales();

        itemGroupLabel = getLabel(sysSettings.getItemGroupLabel(), R.string.Group);
        itemGroup1Label = getLabel(sysSettings.getItemGroup1Label(), R.string.Category);
        itemGroup2Label = getLabel(sysSettings.getItemGroup2Label(), R.string.Brand);

        // The intent extras supply reprint mode, the existing card id and the order type; without
        // extras ccHdrId stays null and onCreate skips loading.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            isReprintMode = bundle.getBoolean(REPRINT, false);
            ccHdrId = bundle.getString(CallCardHdrModel.CONTENT_URI + "/id");
            orderType = bundle.getString(CallCardHdrModel.CONTENT_URI + "/order_type");
        }

        // In reprint mode both price flags stay false, so applyLastInvPrice and the PRICE_UPDATED
        // marking in loadItemData are skipped.
        if (!isReprintMode) {
            moEditPrice = sysSettings.isEditPrice();
            moInvLastPrice = sysSettings.isInvLastPrice();
        }
    }

    /**
     * Returns the configured label, or the string resource when the setting is null; an empty
     * string is kept as it is.
     */
    protected String getLabel(String current, int defaultId) {
        if (current != null) {
            return current;
        }
        return getString(defaultId);
    }

    /**
     * Uses its own CallCardV2Db instance rather than the ccDb field. The promotion collections are
     * replaced with empty ones before populatePromotionData appends to SELECTED_ITEM_PROMO. The
     * header must hold a parseable currency rate, since Double.parseDouble throws on a missing or
     * non-numeric value.
     */
    private void loadCallCard(String ccHdrId) {
        CallCardV2Db ccDb = new CallCardV2Db(this);
        MyApplication.CALLCARD_HEADER = ccDb.loadCallCardHeaderByIdV2(this, ccHdrId);
        MyApplication.CALLCARD_DETAIL_LIST = ccDb.loadCallCardDetailsByIdV2(this, ccHdrId);
        MyApplication.SALES_DETAIL_LIST = ccDb.loadCallCardPromotionByIdV2(this, ccHdrId);
        MyApplication.CALLCARD_STOCKS = ccDb.loadStocks(ccHdrId);

        MyApplication.PROMOTION_ACTIONS = new ArrayList<>();

        MyApplication.SALES_PROMO_LIST = new Vector<>();
        MyApplication.PROMO_ITEM_LIST = new Vector<>();
        MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
        MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
        MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
        MyApplication.ITEM_PROMO = new HashMap<>();
        MyApplication.SELECTED_ITEM_PROMO = new HashMap<>();
        MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();
        MyApplication.PROMOTION_DTL = new Vector<>();
        MyApplication.PROMOTION_DTL_CLONE = new Vector<>();
        populatePromotionData();

        MyApplication.SELECTED_CUSTOMER_ID = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
        MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
        MyApplication.SELECTED_CURRENCY_ID = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id");
        MyApplication.SELECTED_CURRENCY_SYMBOL = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelPromoAlertTask();

        // Cleared so that the next call-card screen's first loadItemData calls loadPromoData and
        // reloads the single-item promotion ids for its own customer.
        MyApplication.SINGLE_PROMOTION_IDS = null;

        Bridge.clear(this);

    }



    @Override
    public boolean onMenuItemSelected(int id, MenuItem item) {
        // The action-bar home button behaves like back.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onMenuItemSelected(id, item);
    }

    @Override
    public void onBackPressed() {
        // Back only offers to quit from the Header tab; from any other tab it returns to Header
        // first. Confirming the quit dialog runs actionBack.
        int current = mBinding.viewPager.getCurrentItem();
        int pos = tabsAdapter.getPosition("Header");
        if (current == pos) {
            SimpleDialog.SimpleDialogBuilder dialog = SimpleDialog.quit(this, (dialogInterface, i) -> actionBack());
            dialog.show();
        }
        else {
            mBinding.viewPager.setCurrentItem(pos);
        }
    }

    /**
     * Unlocks the next step of the global UI flow, then finishes. Van-sales cards check position 8
     * of VAN_UI_LOCK and accept "0" or "1"; other cards check position 2 of UI_LOCK and accept
     * only "0". Order types "a", "b" and "c" then try positions 1, 3 and 9 of VAN_UI_LOCK, and a
     * later successful unlock overwrites the VIEW_FLOW_INDEX set by an earlier one. A missing
     * order type defaults to "m" and adds no further step.
     */
    private void actionBack() {
        String flowIndexArray[];
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        String orderType = bundle.getString(CallCardHdrModel.CONTENT_URI + "/order_type", "m");

        if (vanSalesCC) {
            flowIndexArray = new String[]{"0", "1"};
            unlockUI(8, MyApplication.VAN_UI_LOCK, MyApplication.VAN_UI_SEQ, flowIndexArray);
        } else {
            unlockUI(2, MyApplication.UI_LOCK, MyApplication.UI_SEQ);
        }

        if ("a".equalsIgnoreCase(orderType)) {
            unlockUI(1, MyApplication.VAN_UI_LOCK, MyApplication.VAN_UI_SEQ);
        } else if ("b".equalsIgnoreCase(orderType)) {
            unlockUI(3, MyApplication.VAN_UI_LOCK, MyApplication.VAN_UI_SEQ);
        } else if ("c".equalsIgnoreCase(orderType)) {
            unlockUI(9, MyApplication.VAN_UI_LOCK, MyApplication.VAN_UI_SEQ);
        }

        finish();
    }

    private void unlockUI(int actionPos, String[] lock, String[] seq) {
        String allowValue[] = {"0"};
        unlockUI(actionPos, lock, seq, allowValue);
    }

    private void unlockUI(int actionPos, String[] lock, String[] seq, String[] allowValue) {
        if (canUnlockUI(actionPos, lock, allowValue)) {
            updateUIFlow(actionPos, seq);
        }
    }

    /**
     * Needs a non-null lock array long enough to hold actionPos. A null entry counts as unlocked;
     * otherwise the entry must be one of allowValue. Example: lock[2] = "1" with allowed {"0"}
     * returns false, so VIEW_FLOW_INDEX is left unchanged.
     */
    private boolean canUnlockUI(int actionPos, String[] lock, String[] allowValue) {
        boolean canUnlock = false;
        List<String> allowValueList = Arrays.asList(allowValue);
        if (lock != null && actionPos < lock.length) {
            if (lock[actionPos] == null || allowValueList.contains(lock[actionPos])) {
                canUnlock = true;
            }
        }
        return canUnlock;
    }

    /**
     * Copies the seq entry at the lock's position into the shared flow index; seq must have at
     * least actionPos + 1 entries.
     */
    private void updateUIFlow(int actionPos, String[] seq) {
        MyApplication.VIEW_FLOW_INDEX = seq[actionPos];
    }

    /**
     * Tab ids come from getCustomizeTabIds when it returns non-null, otherwise from
     * getDefaultTabIds. The exclusions are removed from that same list, and setupTabs reorders it,
     * so a subclass must return a modifiable list; an Arrays.asList list would throw when an
     * element is removed.
     */
    protected List<String> getDisplayTabIds() {
        List<String> list = getCustomizeTabIds();
        if (list == null) {
            list = getDefaultTabIds();
        }

        List<String> excludeTabIds = getExcludeTabIds();
        if (excludeTabIds != null && !excludeTabIds.isEmpty()) {
            list.removeAll(getExcludeTabIds());
        }

        return list;
    }

    protected List<String> getCustomizeTabIds() {
        return null;
    }

    protected List<String> getDefaultTabIds() {
        return new ArrayList<>();
    }

    protected List<String> getExcludeTabIds() {
        return new ArrayList<>();
    }

    /**
     * Adds the remaining tabs after the pager's first layout. Tab ids are matched ignoring case,
     * unknown ids are ignored, and ids already in the adapter are skipped. Tab order follows the
     * list with Header forced to the front, so ["Odr", "Header", "Bal"] becomes ["Header", "Odr",
     * "Bal"]. A list without Header gets it inserted at index 0, and it is skipped because
     * onCreate already added it.
     */
    protected void setupTabs() {
        Bundle bundle = getIntent().getExtras();

        // Each list tab gets its own copy of the extras with a different "Type": "n" for Promo,
        // "d" for NPD and "m" for Must Sell.
        Bundle rBundle = (Bundle) bundle.clone();
        rBundle.putString("Type", "n");

        List<String> tabIds = getDisplayTabIds();

        int headerIndex = tabIds.indexOf("Header");

        if (headerIndex != 0) {
            if (headerIndex > 0) {
                tabIds.remove("Header");
            }
            tabIds.add(0, "Header");
        }

        for (String id: tabIds) {
            if (!tabsAdapter.contains(id)) {
                if ("NPD".equalsIgnoreCase(id)) {
                    Bundle npdBundle = (Bundle) bundle.clone();
                    npdBundle.putString("Type", "d");
                    tabsAdapter.addTab("NPD", bar.newTab().setText(getResources().getString(R.string.NPD)), CallCardDisplayPromoListViewV2.class, npdBundle);
                }
                else if ("Promo".equalsIgnoreCase(id)) {
                    tabsAdapter.addTab("Promo", bar.newTab().setText(getResources().getString(R.string.Promo)), CallCardDisplayPromoListViewV2.class, rBundle);
                }
                else if ("Must Sell".equalsIgnoreCase(id)) {
                    Bundle mBundle = (Bundle) bundle.clone();
                    mBundle.putString("Type", "m");
                    tabsAdapter.addTab("Must Sell", bar.newTab().setText(getResources().getString(R.string.Must_Sell)), CallCardDisplayMustSellListViewA19.class, mBundle);
                }
                else if ("Stk".equalsIgnoreCase(id)) {
                    // The stock, balance, order and preview tabs are created with no arguments.
                    tabsAdapter.addTab("Stk", bar.newTab().setText(getResources().getString(R.string.Stock)), CallCardStocksFragment.class, null);
                }
                else if ("Bal".equalsIgnoreCase(id)) {
                    tabsAdapter.addTab("Bal", bar.newTab().setText(getResources().getString(R.string.Balance)), CallCardInventoryViewA19.class, null);
                }
                else if ("Odr".equalsIgnoreCase(id)) {
                    tabsAdapter.addTab("Odr", bar.newTab().setText(getResources().getString(R.string.Order)), FastCallCardOrderViewA19.class, null);
                }
                else if ("Prev Odr".equalsIgnoreCase(id)) {
                    tabsAdapter.addTab("Prev Odr", bar.newTab().setText(getResources().getString(R.string.Preview_Order)), CallCardOrderPreviewFragment.class, null);
                }
                else if ("Prev Bal".equalsIgnoreCase(id)) {
                    tabsAdapter.addTab("Prev Bal", bar.newTab().setText(getResources().getString(R.string.Preview_Balance)), CallCardPreviewBalanceFragment.class, null);
                }
            }
        }

        // The pager is notified once, after all additions. The offscreen limit equals the tab
        // count, so no tab fragment is released when swiping.
        tabsAdapter.notifyDataSetChanged();
        mBinding.viewPager.setOffscreenPageLimit(tabsAdapter.getCount());
    }

    // Rebuilds the selected item promotions from the promotion rows of the sales detail list
    private void populatePromotionData() {
        {
            // Each sales row with a promotion_hdr_id becomes a summary map filed under its item_id
            // in SELECTED_ITEM_PROMO, and several rows for one item are appended to one list.
            // Example: two rows for item I1 under promotions P1 and P2 give
            // SELECTED_ITEM_PROMO[I1] a two-entry list. Rows without a promotion id are ignored.
            for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                Map<String, String> dtl = MyApplication.SALES_DETAIL_LIST.get(i);
                if (dtl.get("promotion_hdr_id") != null) {
                    String promotionHdrId = dtl.get("promotion_hdr_id");
                    Map promoHdr = promoDb.loadPromoHdrById(promotionHdrId);
                    // A row whose promotion header is missing is skipped; later rows are still
                    // added.
                    if (promoHdr == null) {
                        continue;
                    }


                    String itemId = dtl.get("item_id");


                    Map<String, String> itemPromotion = new HashMap<>();
                    // The code, id and type come from the promotion header; the quantity,
                    // promo_uuid and UOM come from the sales row.
                    itemPromotion.put("code", (String) promoHdr.get("code"));
                    itemPromotion.put("order_qty", dtl.get("order_qty"));
                    itemPromotion.put("promo_uuid", dtl.get("promo_uuid"));
                    itemPromotion.put("UOMCode", dtl.get("UOMCode"));
                    itemPromotion.put("id", (String) promoHdr.get("id"));
                    itemPromotion.put("promotion_type", (String) promoHdr.get("promotion_type"));

                    if (!MyApplication.SELECTED_ITEM_PROMO.containsKey(itemId)) {
                        List<Map<String, String>> listPromotionItems = new Vector<>();
                        listPromotionItems.add(itemPromotion);
                        MyApplication.SELECTED_ITEM_PROMO.put(itemId, listPromotionItems);
                    }
                    else {
                        List<Map<String, String>> listPromotionItems = MyApplication.SELECTED_ITEM_PROMO.get(itemId);
                        listPromotionItems.add(itemPromotion);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key goes through onBackPressed so it gets the same Header/quit
        // handling, and the key event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();

            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes whichever error the values() iterator yields first, which for a HashMap is not
     * insertion order, and selects that promotion's item. Does nothing when no errors are
     * recorded.
     */
    public void selectInvalidPromo() {
        if (MyApplication.PROMO_VALIDATION_ERRORS.size() > 0) {
            Map error = (Map) MyApplication.PROMO_VALIDATION_ERRORS.values().iterator().next();

            String promotionHdrId = (String) error.get(PromotionHdrModel.CONTENT_URI + "/id");
            String itemId = (String) error.get(ItemModel.CONTENT_URI + "/id");

            SelectedItemObject selectedItem = new SelectedItemObject();
            selectedItem.setItemId(itemId);
            selectedItem.setPromoId(promotionHdrId);

            setSelectedItem(selectedItem);
        }
    }

    public void setSelectedItem(SelectedItemObject selectedItem) {
        // A selection of type "Balance" goes to the Bal tab and every other type goes to the Odr
        // tab. If that tab is absent nothing happens; if it holds a fragment of another type the
        // pager still moves but nothing is selected.
        if ("Balance".equalsIgnoreCase(selectedItem.getType())) {
            int i = tabsAdapter.getPosition("Bal");
            if (i >= 0) {
                mBinding.viewPager.setCurrentItem(i);
                Fragment fragment = tabsAdapter.getItem(i);
                if (fragment instanceof CallCardInventoryViewA19) {
                    CallCardInventoryViewA19 balanceFragment = (CallCardInventoryViewA19) fragment;
                    balanceFragment.selectItem(selectedItem);
                }
            }
        } else {
            int i = tabsAdapter.getPosition("Odr");
            if (i >= 0) {
                mBinding.viewPager.setCurrentItem(i);
                Fragment fragment = tabsAdapter.getItem(i);
                if (fragment instanceof FastCallCardOrderViewA19) {
                    FastCallCardOrderViewA19 orderFragment = (FastCallCardOrderViewA19) fragment;
                    orderFragment.selectItem(selectedItem);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.e(TAG, "onSaveInstanceState");

        // These fields must be filled before Bridge.saveInstanceState at the end, and
        // onRestoreInstanceState reads the same fields back.
        navIndex = getActionBar().getSelectedNavigationIndex();

        // The shared static data is snapshotted as JSON because it lives outside the activity and
        // is not kept when the process is recreated.
        sysSettingJson = MyApplication.toJson(MyApplication.SYSTEM_SETTINGS);

        ccHdrJson = MyApplication.toJson(MyApplication.CALLCARD_HEADER);
        ccDtlJson =  MyApplication.toJson(MyApplication.CALLCARD_DETAIL_LIST);
        ccStkJson =  MyApplication.toJson(MyApplication.CALLCARD_STOCKS);
        promotionAlertsJson = MyApplication.toJson(MyApplication.PROMOTION_ACTIONS);
        salesDtlJson = MyApplication.toJson(MyApplication.SALES_DETAIL_LIST);

        divisionId = MyApplication.SELECTED_DIVISION;
        userId = MyApplication.USER_ID;
        companyId = MyApplication.SELECTED_COMPANY;
        divLocId= MyApplication.DIVISION_LOCATION_ID;
        userDivLocId = MyApplication.USER_DIVISION_LOCATION_ID;

        Bridge.saveInstanceState(this, outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Does nothing on a fresh start. Each JSON field overwrites its global only when present,
        // but the division, user, company and location ids are copied back even when they are
        // null.
        if (savedInstanceState != null) {
            Log.e(TAG, "onRestoreInstanceState");
            Bridge.restoreInstanceState(this, savedInstanceState);
            if (ccHdrJson != null) {
                MyApplication.CALLCARD_HEADER = MyApplication.jsonToHashMap(ccHdrJson);
            }

            if (sysSettingJson != null) {
                MyApplication.SYSTEM_SETTINGS = MyApplication.jsonToHashMap(sysSettingJson);
            }

            if (ccDtlJson != null) {
                MyApplication.CALLCARD_DETAIL_LIST = MyApplication.jsonToVector(ccDtlJson);
            }

            if (ccStkJson != null) {
                MyApplication.CALLCARD_STOCKS = MyApplication.jsonToVector(ccStkJson);
            }

            // Rebuilding the sales details also empties every promotion working collection and
            // refills SELECTED_ITEM_PROMO through populatePromotionData, the same reset
            // loadCallCard performs.
            if (salesDtlJson != null) {
                MyApplication.SALES_DETAIL_LIST = MyApplication.jsonToVector(salesDtlJson);
                MyApplication.SALES_PROMO_LIST = new Vector<>();
                MyApplication.PROMO_ITEM_LIST = new Vector<>();
                MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
                MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
                MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
                MyApplication.ITEM_PROMO = new HashMap<>();
                MyApplication.SELECTED_ITEM_PROMO = new HashMap<>();
                MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();
                MyApplication.PROMOTION_DTL = new Vector<>();
                MyApplication.PROMOTION_DTL_CLONE = new Vector<>();
                populatePromotionData();
            }

            MyApplication.SELECTED_DIVISION = divisionId;
            MyApplication.USER_ID = userId;
            MyApplication.SELECTED_COMPANY = companyId;
            MyApplication.DIVISION_LOCATION_ID= divLocId;
            MyApplication.USER_DIVISION_LOCATION_ID = userDivLocId;
        }
    }

    /**
     * Checks the blacklist for the card's customer, so CALLCARD_HEADER must already be loaded.
     */
    protected boolean isBlacklistItems() {
        String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
        return blacklistService.isBlackListed(customerId);
    }

    private void showSearchDialog() {
        // The dialog is created once and keeps the same three group lists for the activity's life.
        // Each showing refreshes it with the current filter, keyword, group codes and sort.
        if (searchDialog == null) {
            searchDialog = new CallCardSearchDialog(this, this);
            searchDialog.setData(itemGroups, itemGroup1s, itemGroup2s);
        }

        searchDialog.show();

        searchDialog.updateUI(itemFilter, keyword, groupCode, group1Code, group2Code, itemSort);
    }

    // Find tab that support barcode item selection
    private int getBarcodeSelectTab() {
        // Prefers the visible tab when it supports barcode selection, then falls back to the Odr
        // tab. Returns -1 when neither does, in which case scanning does nothing.
        int index = mBinding.viewPager.getCurrentItem();

        if (tabsAdapter.getItem(index) instanceof BarcodeItemSelectView) {
            return index;
        }

        // fall back to the order tab
        if (tabsAdapter.getItem("Odr") instanceof BarcodeItemSelectView) {
            return tabsAdapter.getPosition("Odr");
        }

        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode)
        {
            // Copies another card into this one: the two remarks are taken from the chosen header,
            // and the details and sales rows are replaced by the chosen card's.
            case COPY_INVOICE:
                if(resultCode == RESULT_OK){
                    String hdrId = data.getStringExtra(CallCardHdrModel.CONTENT_URI + "/id");

                    Map<String, String> hdr = ccDb.loadCallCardHeaderByIdV2(CallCardActivity.this, hdrId);

                    MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/remark_01", hdr.get(CallCardHdrModel.CONTENT_URI + "/remark_01"));
                    MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/remark_02", hdr.get(CallCardHdrModel.CONTENT_URI + "/remark_02"));
                    MyApplication.CALLCARD_DETAIL_LIST = ccDb.loadCallCardDetailsByIdV2(CallCardActivity.this, hdrId, true);
                    MyApplication.SALES_DETAIL_LIST = ccDb.loadCallCardPromotionByIdV2(CallCardActivity.this, hdrId);

                    // Strips each row's per-UOM detail ids, its FOC detail id, its own id and its
                    // header id, so the copied rows no longer carry the source card's record ids.
                    for (Map<String, String> dtl : MyApplication.CALLCARD_DETAIL_LIST) {
                        for (int j = 1; j <= MyApplication.MAX_UOM; j++) {
                            String uom = dtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
                            if (uom != null) {
                                dtl.remove(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_" + uom);
                            }

                            dtl.remove(CallCardDtlModel.CONTENT_URI + "/_call_card_dtl_id_foc");
                        }

                        dtl.remove(CallCardDtlModel.CONTENT_URI + "/id");
                        dtl.remove(CallCardDtlModel.CONTENT_URI + "/hdr_id");

                    }

                }

               // Items are reloaded whether or not a card was chosen.
               loadItems();
                break;

            case SCAN_BARCODE:
                if (resultCode == RESULT_OK) {
                    // Clears the selection in every barcode-capable tab, then moves to the chosen
                    // tab and selects the scanned position. SCAN_POSITION defaults to -1 when it
                    // is missing.
                    runOnUiThread(() -> {
                        List<Fragment> fragments = tabsAdapter.getFragments();

                        for (Fragment fragment: fragments) {
                            if (fragment instanceof BarcodeItemSelectView) {
                                BarcodeItemSelectView selectView = ((BarcodeItemSelectView) fragment);
                                selectView.unselectItem();
                            }
                        }

                        int index = getBarcodeSelectTab();
                        if (index >= 0) {
                            Fragment fragment = tabsAdapter.getItem(index);
                            if (fragment instanceof BarcodeItemSelectView) {
                                mBinding.viewPager.setCurrentItem(index);

                                BarcodeItemSelectView selectView = ((BarcodeItemSelectView) fragment);
                                int position = data.getIntExtra("SCAN_POSITION", -1);
                                selectView.selectItem(position);
                            }
                        }
                    });
                }

                // Releases the item list handed to the scanner in scanBarcode, whatever the
                // result.
                MyApplication.BARCODE_ITEMS = null;
                break;

            case SET_STOCK:

                if (resultCode == RESULT_OK) {
                    // Stock changes alter what the item queries return, so the list is reloaded
                    // only on success.
                    loadItems();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e(TAG, "onCreateOptionsMenu");

        // In reprint mode no menu is built and no initial search runs.
        if(isReprintMode){
            return true;
        }

        // Reset so that the next loadItemData fills the group filter adapters again.
        firstLoad = true;

        List<ViewModeOption> topLevel = new ArrayList<>();

        topLevel.add(new ViewModeOption(MODE_ALL,
                getResources().getString(R.string.view_all_items),
                getResources().getDrawable(R.mipmap.view_all)));
        topLevel.add(new ViewModeOption(MODE_CURRENT,
                getResources().getString(R.string.view_current_items),
                getResources().getDrawable(R.mipmap.view_current)));
        topLevel.add(new ViewModeOption(MODE_FAVORITE,
                getResources().getString(R.string.view_favorite_items),
                getResources().getDrawable(R.mipmap.view_favorite)));
        topLevel.add(new ViewModeOption(MODE_HISTORY,
                getResources().getString(R.string.view_history_items),
                getResources().getDrawable(R.mipmap.view_history)));
        topLevel.add(new ViewModeOption(MODE_OTHER,
                getResources().getString(R.string.view_other_items),
                getResources().getDrawable(R.mipmap.view_other)));
        topLevel.add(new ViewModeOption(MODE_STOCK,
                getResources().getString(R.string.view_stock_items),
                getResources().getDrawable(R.mipmap.view_stock)));
        topLevel.add(new ViewModeOption(MODE_LATEST,
                getResources().getString(R.string.view_latest_items),
                getResources().getDrawable(R.mipmap.view_latest)));

        List<ViewModeOption> viewModeOptions = new ArrayList<>();
        HashMap<Integer, Integer> indexToModeId = new HashMap<>();

        for (int id: getViewModes()) {
            for (ViewModeOption option: topLevel) {
                if (id == option.getId()) {
                    indexToModeId.put(indexToModeId.size(), id);
                    viewModeOptions.add(option);
                }
            }
        }

        // Triggers the first item load once the menu is created.
        actionSearch();

        return super.onCreateOptionsMenu(menu);
    }

    protected abstract boolean showItemWithStockByDefault();

    /**
     * Returns MODE_STOCK when the subclass wants stocked items shown first, otherwise MODE_ALL;
     * onCreate uses it once.
     */
    protected int getDefaultViewMode() {
        if (showItemWithStockByDefault()) {
            return MODE_STOCK;
        }
        else {
            return MODE_ALL;
        }
    }

    /**
     * Mode ids to offer in the popup, in display order; ids that match no MODE_ constant are
     * ignored.
     */
    protected abstract List<Integer> getViewModes();

    /**
     * Keeps only the active filter's values: KEYWORD clears every group id and code, and each
     * group mode clears the keyword and the other two groups. Each chained assignment sets every
     * field it names to "". Example: GROUP with groupId G1 keeps G1, and the query receives
     * grpType "group".
     */
    protected void actionSearch() {
        if (itemFilter == ItemFilter.KEYWORD) {
            this.groupId = groupCode = this.group1Id = group1Code = this.group2Id = group2Code = "";
        }
        else if(itemFilter == ItemFilter.GROUP) {
            this.keyword = group1Id = group1Code = this.group2Id = group2Code = "";
        }
        else if(itemFilter == ItemFilter.GROUP1){
            this.keyword = groupId = groupCode = this.group2Id = group2Code = "";
        }
        else if(itemFilter == ItemFilter.GROUP2){
            this.keyword = groupId = groupCode = this.group1Id = group1Code = "";
        }

        loadItems();
    }

    /**
     * True until loadFilterValues fills the group adapters; onCreateOptionsMenu sets it back to
     * true.
     */
    protected boolean firstLoad = true;

    public void resetItems() {
        loadItems();
    }

    /**
     * validateLoadItems lets a subclass veto the load. Direction 0 is passed on to each list
     * fragment's newDataOffset.
     */
    protected void loadItems() {
        if (validateLoadItems()) {
            new LoadItemDataTask(0).execute();

        }
    }

    private class LoadItemDataTask extends AsyncTask<Void, Integer, Void> {
        private int mDataDirection;

        public LoadItemDataTask(int dataDirection){
            mDataDirection = dataDirection;
        }
        @Override
        protected void onPreExecute() {
            // Each task requests the shared counter dialog here and asks for its dismissal in
            // onPostExecute.
            progressDialog.requestShow();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs off the main thread, which is why loadItemData and loadFilterValues wrap their
            // view changes in runOnUiThread.
            loadItemData(mDataDirection);
            return null;
        }

        @Override
        protected void onPostExecute(Void r) {
            // The title is posted before the finishing check, so it is still sent while the
            // activity is closing.
            updateSearchTitle();

            // activity no longer exists, why we are here?
            if (isFinishing()) {
                return;
            }
            progressDialog.requestDismiss();

        }
    }

    protected boolean validateLoadItems() {
        return true;
    }

    /**
     * Gets offsets from the list fragments, works out the group filter and current item ids, and
     * queries the products. It then optionally applies last-invoice prices, fills the filter
     * choices once and publishes the result.
     */
    protected void loadItemData(int dataDirection) {
        ArrayList<MultiPageListFragment> fragments = getMultiPageListFragments();
        List<Map<String, Object>> data;

        MultiPageListFragment mFragment;

        if (fragments.size() <= 0) {
            return;
        }

        int dataOffset = 0;

        // Every fragment is asked for a new offset, but dataOffset keeps only the last fragment's
        // value.
        for (int i=0; i<fragments.size(); i++) {
            mFragment = fragments.get(i);

            dataOffset = mFragment.newDataOffset(dataDirection);
            mFragment.getDataLimit();
        }

        // A negative offset stops the load: the fragments are only told to refresh, on the UI
        // thread, and no query runs.
        if (dataOffset < 0) {
            runOnUiThread(() -> {
                for (MultiPageListFragment fragment : fragments) {
                    fragment.notifyDataSetChanged(false);
                }
            });
            return;
        }

        // With no group id the query gets grpType "none" and an empty grpId. Otherwise group wins
        // over group1 and group1 over group2, though actionSearch leaves at most one of them set.
        String grpId = "", grpType = "none";

        if (!this.groupId.isEmpty()) {
            grpId = this.groupId;
            grpType = "group";
        }
        else if (!this.group1Id.isEmpty()) {
            grpId = this.group1Id;
            grpType = "category";
        }
        else if(!this.group2Id.isEmpty()) {
            grpId = this.group2Id;
            grpType = "item_group_2";
        }

        // An item counts as current when any of its UOMs has an order, balance or shelf quantity
        // in the call-card details. The same item id can be added more than once, here and in the
        // sales loop below.
        List<String> currentItemIds = new ArrayList<>();
        for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
            Map<String, String> ccDtl = MyApplication.CALLCARD_DETAIL_LIST.get(i);
            boolean updated = false;
            for (int j = 1; j <= MyApplication.MAX_UOM; j++) {
                if (ccDtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null) {
                    String uom = ccDtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
                    if (ccDtl.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom) != null) {
                        updated = true;
                    } else if (ccDtl.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom) != null) {
                        updated = true;
                    } else if (ccDtl.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom) != null) {
                        updated = true;
                    }
                }
            }
            if (updated) {
                currentItemIds.add(ccDtl.get(ItemModel.CONTENT_URI + "/id"));
            }
        }

        // Loaded once per screen. loadPromoData always leaves a non-null list, so later loads
        // reuse it until onDestroy clears it.
        if (MyApplication.SINGLE_PROMOTION_IDS == null) {
            loadPromoData();
        }
        List<String> singlePromotionIds = MyApplication.SINGLE_PROMOTION_IDS;

        // A sales row also makes its item current when it belongs to a single-item promotion and
        // carries an order quantity.
        for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> ccDtl = MyApplication.SALES_DETAIL_LIST.get(i);
            boolean updated = false;

            final String promotionId = ccDtl.get("promotion_hdr_id");
            final String orderQty = ccDtl.get("order_qty");

            if (promotionId != null && singlePromotionIds != null && singlePromotionIds.contains(promotionId) && orderQty != null) {
                updated = true;
            }

            if (updated) {
                currentItemIds.add(ccDtl.get("item_id"));
            }
        }

        int uomCount = MyApplication.MAX_UOM;

        // The look-back period applies only to MODE_LATEST and is read from the
        // "LatestProductPeriod" preference, defaulting to 7; other modes send -1. A non-numeric
        // preference makes parseInt throw.
        int period = -1;
        if (viewMode ==  MODE_LATEST) {
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            String periodString = defaultPrefs.getString("LatestProductPeriod", "7");
            period = Integer.parseInt(periodString);
        }

        CallCardCriteria criteria = initCriteria();
        criteria.setGrpId(grpId);
        criteria.setGrpType(grpType);
        criteria.setViewMode(viewMode);
        criteria.setPeriodDays(period);
        criteria.setSortType(itemSort);
        criteria.setCurrentItemIds(currentItemIds);

        Log.d(TAG, "Query Products : " + criteria);

        data = ccDb.findProducts(criteria);

        // Needs both edit price and last-invoice price turned on, which never happens in reprint
        // mode.
        if (moEditPrice && moInvLastPrice) {
            data = applyLastInvPrice(data);
        }

        Map<String, String> ccDtl;
        HashMap<String, String> currItemMap = new HashMap<>();
        String uomCode, itemId, itemUomId;

        // When last-invoice pricing is on, every UOM present on a detail row adds its item#uom
        // pair to PRICE_UPDATED once, whether or not a quantity was entered.
        for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
            ccDtl = MyApplication.CALLCARD_DETAIL_LIST.get(i);
            for(int j = 1; j <= uomCount; j++){
                if(ccDtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) == null){
                    continue;
                }
                uomCode = ccDtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
                itemId = ccDtl.get(ItemModel.CONTENT_URI + "/id");

                itemUomId = ccDtl.get(ItemModel.CONTENT_URI + "/_uom_id_" + uomCode);
                if (ccDtl.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomCode) != null ||
                        ccDtl.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomCode) != null) {
                    currItemMap.put(ccDtl.get(ItemModel.CONTENT_URI + "/id"),
                            ccDtl.get(ItemModel.CONTENT_URI + "/id"));
                }

                if (moEditPrice && moInvLastPrice) {
                    String itemIdAndItemUomId = itemId + "#" + itemUomId;
                    if (MyApplication.PRICE_UPDATED.contains(itemIdAndItemUomId) == false) {
                        MyApplication.PRICE_UPDATED.add(itemIdAndItemUomId);
                    }
                }
            }
        }

        // Filter choices come from the loaded products, but only on the first load after firstLoad
        // is set.
        loadFilterValues(data);

        ccOrderFormService.publishLoadedEvent(criteria, data);
    }

    /**
     * For each product UOM with a last-invoice entry keyed "itemId#uomId", the unit price and last
     * sales price are set to the invoice price. The pair is added once to NEED_UPDATE_PRICE when
     * the original unit price differs from the invoice list price, or when the unit price is below
     * the minimum price or the cost. Example: unit 10.00, invoice price 9.80 and list price 9.50
     * give unit 9.80, previous price 9.50 and a flag. The rows are changed in place, and the same
     * list is returned.
     */
    protected List<Map<String, Object>> applyLastInvPrice(List<Map<String, Object>> data) {
        Map<String, Map<String, String>> invLastPriceMap = ccDb.getLastInvPrice(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));
        Map<String, String> invPrice;
        Map<String, String> dataItm;
        String price;
        String itemId;//item
        String uomCode;//uom
        String uomId;//uom
        String listPrice;
        String unitPrice;

        for (int i = 0; i < data.size(); i++) {
            // Rows are read as string maps, so the values used below are expected to be strings.
            dataItm = (Map<String, String>) (Object) data.get(i);
            itemId = dataItm.get(ItemModel.CONTENT_URI + "/id");

            Map<String, Double> minPricePerItem;
            Map<String, Double> costPerItem;

            // The minimum-price and cost maps are queried only when their settings are on;
            // otherwise they are empty maps.
            if (checkMinPrice) {
                minPricePerItem = ccDb.getMinPricePerUomByItemId(this, itemId, MyApplication.SELECTED_DIVISION);
            } else {
                minPricePerItem = new HashMap<>();
            }

            if (blockBelowCost) {
                costPerItem = ccDb.getCostPerUomByItemId(itemId, MyApplication.SELECTED_DIVISION);
            } else {
                costPerItem = new HashMap<>();
            }

            for (int j = 1; j <= MyApplication.MAX_UOM; j++) {
                uomCode = dataItm.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
                if (uomCode == null) {
                    continue;
                }
                uomId = dataItm.get(ItemModel.CONTENT_URI + "/_uom_id_" + uomCode);
                boolean updatePriceStatus = false;
                String itemIdAndItemUomId = itemId + "#" + uomId;

                invPrice = invLastPriceMap.get(itemIdAndItemUomId);
                if (invPrice != null) {
                    price = invPrice.get("price");
                    listPrice = invPrice.get("list_price");
                    unitPrice = dataItm.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode);
                    dataItm.put(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode, price);

                    //Add Last Sales Price
                    dataItm.put(ItemModel.CONTENT_URI + "/_last_sales_price_" + uomCode, price);

                    // A missing or unparseable price throws here and is swallowed, so no flag is
                    // set from this comparison.
                    try {
                        if (Double.parseDouble(unitPrice) != Double.parseDouble(listPrice)) {
                            dataItm.put(ItemModel.CONTENT_URI + "/_prev_unit_price_" + uomCode, listPrice);
                            updatePriceStatus = true;
                        }
                    } catch (Exception e) {
                    }
                }

                if (checkMinPrice) {
                    unitPrice = dataItm.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode);
                    try {
                        // For a UOM with no minimum price, get returns null and unboxing throws;
                        // the catch then leaves the flag unset. The cost check below behaves the
                        // same way.
                        if (Double.parseDouble(unitPrice) < minPricePerItem.get(uomId)) {
                            updatePriceStatus = true;
                        }
                    } catch (Exception e) {
                    }
                }

                if (blockBelowCost) {
                    unitPrice = dataItm.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode);
                    try {
                        if (Double.parseDouble(unitPrice) < costPerItem.get(uomId)) {
                            updatePriceStatus = true;
                        }
                    } catch (Exception e) {
                    }
                }

                if ((updatePriceStatus == true) && (MyApplication.NEED_UPDATE_PRICE.contains(itemIdAndItemUomId) == false)) {
                    MyApplication.NEED_UPDATE_PRICE.add(itemIdAndItemUomId);
                }
            }

            // Second pass: flags a pair only when a positive minimum price exceeds the current
            // unit price, with a missing minimum counted as 0.
            if (checkMinPrice) {
                for (int j = 1; j <= MyApplication.MAX_UOM; j++) {
                    uomCode = dataItm.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
                    if (uomCode == null) {
                        continue;
                    }
                    uomId = dataItm.get(ItemModel.CONTENT_URI + "/_uom_id_" + uomCode);
                    String itemIdAndItemUomId = itemId + "#" + uomId;

                    try {
                        double cusPrice = Double.parseDouble(dataItm.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomCode));
                        double minPrice = minPricePerItem.containsKey(uomId) ? minPricePerItem.get(uomId) : 0;

                        if (minPrice > 0 && minPrice > cusPrice) {
                            if ((MyApplication.NEED_UPDATE_PRICE.contains(itemIdAndItemUomId) == false)) {
                                MyApplication.NEED_UPDATE_PRICE.add(itemIdAndItemUomId);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        return data;
    }

    /**
     * Resets the validation errors and the updated-balance list, then stores the single-item
     * promotion ids for the card's customer. SINGLE_PROMOTION_IDS is assigned before it is filled,
     * so it stays non-null, and empty, when the query returns null.
     */
    private void loadPromoData() {
        MyApplication.PROMO_VALIDATION_ERRORS = new HashMap<>();

        String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
        List<String> singlePromoIds;

        Vector<String> singlePromotionIds = new Vector<>();
        MyApplication.SINGLE_PROMOTION_IDS = singlePromotionIds;
        MyApplication.UPDATED_ITEMS_BAL = new Vector<>();

        singlePromoIds = promoDb.findSingleItemPromotions(customerId);

        if (singlePromoIds != null) {
            singlePromotionIds.addAll(singlePromoIds);
        }
    }

    /**
     * Subclass criteria; loadItemData then sets the group, view mode, period, sort and current
     * items on the returned object.
     */
    protected abstract CallCardCriteria initCriteria();

    @Override
    public ArrayList<MultiPageListFragment> getMultiPageListFragments() {
        return tabsAdapter.getMultiPageListFragments();
    }

    @Override
    public int getListFirstVisiblePos() {
        return mListFirstVisiblePos;
    }

    @Override
    public void setListFirstVisiblePos(int pos) {
        mListFirstVisiblePos = pos;
    }

    @Override
    public int getSideBarFirstVisiblePos() {
        return mSideBarFirstVisiblePos;
    }

    @Override
    public void setSideBarFirstVisiblePos(int pos) {
        mSideBarFirstVisiblePos = pos;
    }

    @Override
    public void onLoadingData(int count, int dataOffset) {}

    /**
     * Data for one popup row: the mode id, its label and its icon.
     */
    protected static class ViewModeOption {
        private int id;
        private String label;
        private Drawable icon;

        ViewModeOption(int id, String label, Drawable icon) {
            this.id = id;
            this.label = label;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        @Override
        public String toString() {
            return "ViewMode{" +
                    "id=" + id +
                    ", label='" + label + '\'' +
                    ", icon=" + icon +
                    '}';
        }
    }

    /**
     * When no filters are configured, all three are enabled; otherwise each is enabled only if its
     * key is listed. Example: ["group", "group2"] gives {true, false, true}.
     */
    private boolean[] getEnabledFilters() {
        boolean[] arr = { true, true, true };
        List<String> filters = sysSettings.getItemModeFilters();

        if (filters.size() > 0) {
            Set<String> set = new HashSet<>(filters);

            for (int i=0; i<FILTER_KEYS.length; i++) {
                arr[i] = set.contains(FILTER_KEYS[i]);
            }
        }

        return arr;
    }

    /**
     * These numbers are not the popup order, which comes from getViewModes.
     */
    private static final int MODE_ALL               = 0;
    private static final int MODE_CURRENT           = 1;
    private static final int MODE_HISTORY           = 2;
    private static final int MODE_OTHER             = 3;
    private static final int MODE_STOCK             = 4;
    private static final int MODE_LATEST            = 5;
    private static final int MODE_FAVORITE          = 6;

    /**
     * The title pairs the filter label with the active code or keyword, for example the keyword
     * label followed by " : milk". A blank keyword gives an empty title, while group modes always
     * give a title, even when the code is empty. Posted sticky so the search view gets it whenever
     * it subscribes.
     */
    private void updateSearchTitle() {
        String filter = getItemFilterLabel(itemFilter);
        String title;

        if (itemFilter == ItemFilter.GROUP) {
            title = filter + " : " + groupCode;
        }
        else if (itemFilter == ItemFilter.GROUP1) {
            title = filter + " : " + group1Code;
        }
        else if (itemFilter == ItemFilter.GROUP2) {
            title = filter + " : " + group2Code;
        }
        else if (keyword != null && !keyword.trim().isEmpty()){
            title = filter + " : " + keyword;
        }
        else {
            title = "";
        }

        SFAEventBus.postSticky(new SearchUpdateEvent(title));
    }

    /**
     * The group labels come from settings or their defaults in initProperties; any other mode
     * falls back to the no_value string.
     */
    private String getItemFilterLabel(ItemFilter filter) {
        if (filter == ItemFilter.KEYWORD) {
            return getString(R.string.keyword);
        }
        else if (filter == ItemFilter.GROUP) {
            return itemGroupLabel;
        }
        else if (filter == ItemFilter.GROUP1) {
            return itemGroup1Label;
        }
        else if (filter == ItemFilter.GROUP2) {
            return itemGroup2Label;
        }

        return getString(R.string.no_value);
    }

    private void loadFilterValues(List<Map<String, Object>> items) {
        if (firstLoad) {
            firstLoad = false;

            loadFilterValues(itemGroupAdapter, items, ItemGroupModel.CONTENT_URI + "/id", ItemGroupModel.CONTENT_URI + "/code", ItemGroupModel.CONTENT_URI + "/description");
            loadFilterValues(itemGroup1Adapter, items, ItemGroup1Model.CONTENT_URI + "/id", ItemGroup1Model.CONTENT_URI + "/code", ItemGroup1Model.CONTENT_URI + "/description");
            loadFilterValues(itemGroup2Adapter, items, ItemGroup2Model.CONTENT_URI + "/id", ItemGroup2Model.CONTENT_URI + "/code", ItemGroup2Model.CONTENT_URI + "/description");
        }
    }

    /**
     * Keeps one entry per distinct id, with the code and description of the first product seen
     * with that id; products lacking the id share a single null-id entry. The list is sorted by
     * description, and an "All" entry with an empty id is placed first. The adapter is updated on
     * the UI thread because this runs from the background load.
     */
    private void loadFilterValues(SimpleFilterableAdapter adapter, List<Map<String, Object>> items, String idKey, String codeKey, String descKey) {
        HashMap<String, ItemGroupObject> groups = new HashMap<>();

        for (Map<String, Object> item: items) {
            String id = (String) item.get(idKey);

            if (!groups.containsKey(id)) {
                ItemGroupObject group = new ItemGroupObject(id, (String) item.get(codeKey), (String) item.get(descKey));
                groups.put(id, group);
            }
        }

        List<ItemGroupObject> list = new ArrayList<>();
        list.addAll(groups.values());
        if(itemGroupDescComparator == null)
            itemGroupDescComparator = new ItemGroupDescComparator();

        Collections.sort(list, itemGroupDescComparator);

        // first entry selects no filter
        list.add(0, new ItemGroupObject("", "All", "All"));
        runOnUiThread(() -> {
            adapter.clear();
            adapter.addAll(list);
        });
    }

    @Override
    public void search(CallCardSearchCriteria criteria) {
        itemFilter = criteria.getMode();

        if (itemFilter == ItemFilter.KEYWORD) {
            keyword = criteria.getKeyword();
        }
        else if (itemFilter == ItemFilter.GROUP) {
            groupId = criteria.getGroupId();
            groupCode = criteria.getGroupCode();
        }
        else if (itemFilter == ItemFilter.GROUP1) {
            group1Id = criteria.getGroup1Id();
            group1Code = criteria.getGroup1Code();
        }
        else if (itemFilter == ItemFilter.GROUP2) {
            group2Id = criteria.getGroup2Id();
            group2Code = criteria.getGroup2Code();
        }

        itemSort = criteria.getSortType();
        setItemSortType(itemSort);

        actionSearch();
    }

    @Override
    public void scanBarcode() {
        int index = getBarcodeSelectTab();
        if (index >= 0) {
            Fragment fragment = tabsAdapter.getItem(index);
            if (fragment instanceof BarcodeItemSelectView) {
                BarcodeItemSelectView selectView = ((BarcodeItemSelectView) fragment);
                MyApplication.BARCODE_ITEMS = selectView.getBarcodeItems();
                SspScanItemBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
            }
        }
    }

    /**
     * Keeps mTabs and mFragments as parallel lists, so index i of each is the same tab and equals
     * the pager position. Fragments are created as soon as a tab is added, not on demand by the
     * pager. Selecting a tab moves the pager, and swiping the pager selects the tab.
     */
    public static class TabsAdapter extends FragmentPagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

        private final Context mContext;
        private final ActionBar mActionBar;
        private final ViewPager mViewPager;
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
        private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();


        @Override
        public Parcelable saveState() {
            Log.e(TAG, "saveState");
            return super.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            Log.e(TAG, "restoreState");
            super.restoreState(state, loader);
        }

        final class TabInfo {
            private Class<?> clss;
            private Bundle args;
            private String tabId;

            TabInfo(String tabId, Class<?> _class, Bundle _args) {
                this.tabId = tabId;
                this.clss = _class;
                this.args = _args;
            }
            public String getTabId() {
                return tabId;
            }
        }

        /**
         * Returns the tabs whose fragment is a MultiPageListFragment, in tab order; these are the
         * lists loadItemData pages through.
         */
        ArrayList<MultiPageListFragment> getMultiPageListFragments() {
            ArrayList<MultiPageListFragment> fragments = new ArrayList<>();
            for (Fragment fragment: mFragments) {
                if (fragment instanceof MultiPageListFragment) {
                    fragments.add(((MultiPageListFragment) fragment));
                }
            }

            return fragments;
        }

        /**
         * Registers itself as the pager's adapter and page listener, and reads the action bar
         * once, so the activity's action bar must exist before construction.
         */
        TabsAdapter(Activity activity, ViewPager pager) {
            super(activity.getFragmentManager());
            mContext = activity;
            mActionBar = activity.getActionBar();
            mViewPager = pager;
            mViewPager.setAdapter(this);
            mViewPager.addOnPageChangeListener(this);
        }

        public boolean contains(String tabId) {
            return getItem(tabId) != null;
        }

        ArrayList<Fragment> getFragments() {
            return mFragments;
        }

       /**
        * The TabInfo set as the tab's tag is how onTabSelected finds the tab's index. The
        * arguments are given to the fragment when it is created here.
        */
       public void addTab(String tabId, ActionBar.Tab tab, Class<?> clss, Bundle args) {
            TabInfo info = new TabInfo(tabId, clss, args);
            tab.setTag(info);
            tab.setTabListener(this);
            mTabs.add(info);
            mActionBar.addTab(tab);
            mFragments.add(Fragment.instantiate(mContext, info.clss.getName(), info.args));
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * Returns null, instead of throwing, for positions at or past the end.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position < mFragments.size()) {
                fragment = mFragments.get(position);
            }
            return fragment;
        }

        /**
         * Matches the tab id ignoring case; returns -1 when there is no match.
         */
        int getPosition(String tabId) {
            for (int i = 0; i < mTabs.size(); i++) {
                if (mTabs.get(i).getTabId().equalsIgnoreCase(tabId)) {
                    return i;
                }
            }

            return -1;
        }

        public Fragment getItem(String tabId) {
            int index = getPosition(tabId);

            if(index >= 0) {
                return getItem(index);
            }
            return null;
        }


        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mActionBar.setSelectedNavigationItem(position);
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            Object tag = tab.getTag();
            for (int i = 0; i < mTabs.size(); i++) {
                if (mTabs.get(i) == tag) {
                    mViewPager.setCurrentItem(i);
                }
            }

            int position = mViewPager.getCurrentItem();
            Fragment iFragment = getItem(position);
            if (iFragment != null) {
                if (iFragment instanceof MultiPageListFragment) {
                    ((MultiPageListFragment)iFragment).onResumeFragment();
                }
                if (position == getPosition("Header")) {
                    if (MyApplication.CALLCARD_HEADER != null) {
                        if (iFragment instanceof CallCardHeaderFragment) {
                            CallCardHeaderFragment fragment = (CallCardHeaderFragment) iFragment;
                            fragment.updateValueAndUI();
                        }
                    }
                }

                if (position == getPosition("Prev Bal")) {
                    iFragment.onResume();
                }

                if (position == getPosition("Prev Odr")) {
                    Fragment headerFragment = getItem("Header");
                    if (headerFragment instanceof CallCardHeaderFragment) {
                        try {
                            CallCardHeaderFragment fragment = (CallCardHeaderFragment) headerFragment;
                            fragment.updateTotalAmt();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage(), e);
                        }
                    }
                    iFragment.onResume();
                }

            }

        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            Object tag = tab.getTag();
            for (int i = 0; i < mTabs.size(); i++) {
                if (mTabs.get(i) == tag) {
                    mViewPager.setCurrentItem(i);
                }
            }

            int position = mViewPager.getCurrentItem();
            Fragment iFragment = getItem(position);
            if (iFragment != null) {
                if (iFragment instanceof MultiPageListFragment) {
                    ((MultiPageListFragment)iFragment).onPauseFragment();
                }
                if (position == getPosition("Prev Odr") || position == getPosition("Prev Bal") ) {
                    iFragment.onPause();
                }

            }

        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

    }

    /**
     * Orders group entries by description, using case-sensitive String order.
     */
    private class ItemGroupDescComparator implements Comparator<ItemGroupObject> {
        @Override
        public int compare(ItemGroupObject o1, ItemGroupObject o2) {
            return o1.getDesc().compareTo(o2.getDesc());
        }
    }

    /**
     * Default is true; onCreate passes the result as PRINTABLE in the Header tab's arguments.
     */
    protected boolean canPrint() {
        return true;
    }
}
