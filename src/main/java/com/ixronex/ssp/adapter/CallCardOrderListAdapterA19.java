/*
 * Binds each row of an index-barred call card list to a product card: names, barcodes, per-UOM
 * quantity pickers and prices, discount and free-goods (FOC) summaries, remarks, and panels for
 * stock, balance, history, promotions and an image. initLoad fills what can be set at once and
 * puts loading spinners in the slow panels; postLoad then starts background tasks for those
 * panels, using the ViewWrapper that initLoad stored as the view's tag. Edits from pickers and
 * dialogs go into the row map and are mirrored by updateQtyDetail into
 * MyApplication.CALLCARD_DETAIL_LIST, matched by the _key entry, and set MyApplication.isModified.
 * Settings are read once in the constructor, and selectItem's highlight applies on the next
 * redraw.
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
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.numberpicker.NumberPicker;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.ixronex.ssp.activities.ProductTabView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallcardEditPriceSubviewBinding;
import com.ixronex.ssp.activities.databinding.CallcardEditPriceUomSubviewBinding;
import com.ixronex.ssp.activities.databinding.CallcardOrderAdjFocBinding;
import com.ixronex.ssp.activities.databinding.CallcardOrderPromoAdjFlexiDiscBinding;
import com.ixronex.ssp.activities.databinding.CallcardRowSubviewA19Binding;
import com.ixronex.ssp.calculator.CalculatorDialog;
import com.ixronex.ssp.callcard.promo.autopromotion.AutoPromotionEvent;
import com.ixronex.ssp.callcard.task.LoadReturnHistoryTask;
import com.ixronex.ssp.callcard.task.LoadSalesHistoryTask;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.eventbus.SFAEventBus;
import com.ixronex.ssp.formatter.QtyFormatter;
import com.ixronex.ssp.listener.OpenCatalogOnClickListener;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.object.SelectedItemObject;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.CCCompact;
import com.ixronex.ssp.util.KeyboardType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThreadUtil;
import com.ixronex.ssp.widgets.CheckInvLevelTask;
import com.ixronex.ssp.widgets.IndexSideBar;
import com.ixronex.ssp.widgets.LazyLoadBalanceInfo;
import com.ixronex.ssp.widgets.LazyLoadBalanceInfoA19;
import com.ixronex.ssp.widgets.LazyLoadImage;
import com.ixronex.ssp.widgets.LazyLoadInventoryA19;
import com.ixronex.ssp.widgets.LazyLoadPromotionA19;
import com.ixronex.ssp.wrapper.BarcodesViewWrapper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Rows come from the inherited dataList, and listView is inherited too. The boolean fields below
 * are settings read once in the constructor, so later setting changes need a new adapter.
 */
public class CallCardOrderListAdapterA19 extends LazyLoadIndexBarListAdapter {
    private static final String TAG = "CallCardOrderListAdapterA19";
    private Context context;
    /**
     * Both min-price flags are derived in checkMinPrice(). showMinPrice adds the minimum price to
     * the UOM label in the edit price dialog. checkMinPrice makes that dialog reject prices below
     * the minimum.
     */
    private boolean showMinPrice = false;
    private boolean checkMinPrice = false;
    private SysSettingDb ssDb;
    private CallCardV2Db ccDb;
    private SysSettings sysSettings;
    private QtyFormatter qtyFmt;
    /**
     * The three highlight fields are set by selectItem and cleared by unselectItem. initLoad
     * compares each row against them to choose the highlighted card colour, and postLoad passes
     * the item and promo ids on to the promotion loader.
     */
    private String highlightItemId;
    private String highlightPromoId;
    private String highlightBatchNo;
    private String orderType;
    /**
     * Colour values resolved from the theme attributes in the constructor. They are swapped per
     * row in initLoad according to the highlight rule.
     */
    private int cardBackground;
    private int cardHighlight;
    private boolean hideAdjFoc;
    private boolean hideAdjDisc;
    private boolean canEditPrice;
    private boolean canShowRemark;
    private boolean canViewInv;
    private boolean isVanSales;
    private boolean isVanSalesCC;
    private boolean canViewPastOrder;
    private boolean canViewPastReturn;
    /**
     * Loop bound for the discount dialog: levels 1..maxDiscLevel are shown, validated and saved,
     * and the remaining fields of the four are hidden.
     */
    private int maxDiscLevel;
    /**
     * Starts true and is cleared only in the constructor. While true, UOMs whose blocked marker
     * contains "S" are hidden from the quantity rows, the price views, the FOC UOM list and the
     * edit price dialog.
     */
    private boolean blockItem = true;
    private boolean blockBelowCost;
    private boolean hideItemImg;
    private boolean moCCShowBlckRet;
    private boolean salesMinimumPrice;
    private int moCheckMinPrice;
    protected boolean moInvLastPrice;
    private boolean moCCItemStkBal;
    private boolean moStkBalColor;
    private boolean moCCHideMinPrice;
    private boolean noTax;
    /**
     * Discount column suffixes for levels 1 to 4. Index i is appended after
     * CallCardDtlModel.CONTENT_URI + "/" to form the key of level i+1 in both row maps and detail
     * maps.
     */
    private static final String[] DISCOUNT_KEYS = new String[] {"disc_percent_01","disc_percent_02","disc_percent_03","disc_percent_04"};
    private KeyboardType keyboardType;
    /**
     * Stays null unless the keyboard preference is SFA. It is handed to LazyLoadPromotionA19
     * either way.
     */
    private CalculatorDialog calcDialog;
    private static final int DIALOG_PADDING = 10;
    /**
     * True when the "CCCompact" preference equals CCCompact.Yes. Compact mode turns off the
     * inventory, past order and past return panels in the constructor, and skips barcodes and the
     * balance panel per row.
     */
    private boolean compact;

    /**
     * Reads every setting the rows need into fields, so initLoad and postLoad make no settings
     * lookups per row. The order matters: checkMinPrice() uses salesMinimumPrice and
     * moCheckMinPrice, which must already be loaded, and the compact block runs last so it can
     * override the inventory and history flags read earlier.
     */
    public CallCardOrderListAdapterA19(Context context, String orderType, ExpandableListView listView, SwipeRefreshLayout swipeRefreshLayout, IndexSideBar indexBar, int resId) {
        super(listView, swipeRefreshLayout, indexBar, resId);
        this.context = context;
        this.orderType = orderType;
        this.ssDb = SFADatabase.getDao(SysSettingDb.class);
        this.ccDb = SFADatabase.getDao(CallCardV2Db.class);
        this.sysSettings = new SysSettings(this.context);
        this.qtyFmt = new QtyFormatter();

        // One TypedValue is reused for both attributes. Its data field holds the resolved colour,
        // which is copied out before the second resolve overwrites it.
        TypedValue tmp = new TypedValue();
        this.context.getTheme().resolveAttribute(R.attr.cardBackground, tmp, true);
        this.cardBackground = tmp.data;

        this.context.getTheme().resolveAttribute(R.attr.cardHighlightedBackground, tmp, true);
        this.cardHighlight = tmp.data;

        this.hideAdjFoc = sysSettings.isMoCCFOC();
        // Discount adjustment is hidden when the MoCCDiscount setting is on or when detail
        // discounts are not to be shown. Either condition is enough.
        this.hideAdjDisc = sysSettings.isMoCCDiscount() || !sysSettings.isMoShowDtlDisc();
        this.canEditPrice = sysSettings.isMoEditPrice();
        this.canShowRemark = sysSettings.isMoShowRemark();
        this.canViewInv = sysSettings.isMoCCInventory();
        this.isVanSales = sysSettings.isVanSales();
        this.isVanSalesCC = sysSettings.isMoVanSalesCC();
        this.canViewPastOrder = sysSettings.isMoCCPastOrder();
        this.canViewPastReturn = sysSettings.isMoCCPastRet();
        this.maxDiscLevel = sysSettings.getMaxDiscLvl();
        this.blockBelowCost = sysSettings.isMoBlockBelowCost();
        this.hideItemImg = sysSettings.isCcHideItemImg();
        this.moCCShowBlckRet = sysSettings.isMoCCShowBlckRet();
        this.salesMinimumPrice = sysSettings.isSalesMinimumPrice();
        this.moCheckMinPrice = sysSettings.getMoCheckMinPrice();
        this.moInvLastPrice = sysSettings.isMoInvLastPrice();
        this.moCCItemStkBal = sysSettings.isMoCCItemStkBal();
        this.moStkBalColor = sysSettings.isMoStkBalColor();
        this.moCCHideMinPrice = sysSettings.isMoCCHideMinPrice();


        checkMinPrice();

        this.noTax = ssDb.isNoTax(MyApplication.SELECTED_DIVISION);

        boolean unblockDOItem = sysSettings.isUnblockDOItem();
        // The only path that sets blockItem to false: order type "c" (compared case-insensitively)
        // combined with the unblock-DO-item setting. For any other order type, blocked UOMs stay
        // hidden.
        if ("c".equalsIgnoreCase(this.orderType) && unblockDOItem) {
            this.blockItem = false;
        }

        this.keyboardType = getKeyboardType();
        // The calculator dialog is built once and shared by every row's pickers and by the
        // promotion loaders.
        if (keyboardType == KeyboardType.SFA) {
            this.calcDialog = new CalculatorDialog(this.context);
        }

        String tmpStr = PreferenceManager.getDefaultSharedPreferences(this.context).getString("CCCompact", null);
        compact = ((tmpStr!=null)&&(CCCompact.Yes.toString().equals(tmpStr)));
        // Compact mode wins over the individual settings read above, so inventory and history
        // panels stay off even if they are enabled in SysSettings.
        if(compact){
            this.canViewInv = false;
            this.canViewPastOrder=false;
            this.canViewPastReturn=false;
        }

    }

    /**
     * Matches the "KeyboardType" preference case-insensitively against SFA's name. A missing
     * preference or any other value yields Default, so only an exact SFA match enables the
     * calculator.
     */
    private KeyboardType getKeyboardType() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String keyboardType = sharedPrefs.getString("KeyboardType", KeyboardType.Default.name());

        if (keyboardType.equalsIgnoreCase(KeyboardType.SFA.name())) {
            return KeyboardType.SFA;
        } else {
            return KeyboardType.Default;
        }
    }

    /**
     * First sets both flags from salesMinimumPrice, then moCheckMinPrice can override them. For
     * example, with salesMinimumPrice true and moCheckMinPrice 1, the result is show true and
     * check false. With salesMinimumPrice false and moCheckMinPrice 2, both are true. Any other
     * moCheckMinPrice value keeps the first result.
     */
    private void checkMinPrice() {
        if (salesMinimumPrice) {
            showMinPrice = true;
            checkMinPrice = true;
        } else {
            showMinPrice = false;
            checkMinPrice = false;
        }

        switch (moCheckMinPrice) {
            case 1: {
                checkMinPrice = false;
                break;
            }
            case 2: {
                showMinPrice = true;
                checkMinPrice = true;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Accepts whatever Double.parseDouble accepts, so "5", " 5 ", "1e3" and "NaN" all count as
     * numeric, while "" and "abc" do not. updateQtyDetail uses it to decide whether a value is
     * stored or removed.
     */
    private static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Finds the first detail whose item id and batch number match case-insensitively. For each UOM
     * it sets that detail's balance and shelf quantities to null, which leaves the keys present
     * with null values. The loop stops after the first match, so duplicate details beyond it are
     * left untouched.
     */
    public static void deleteQtyDetail(String itemId, String invBatch) {
        for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
            Map map = MyApplication.CALLCARD_DETAIL_LIST.get(i);
            String itemId0 = (String) map.get(ItemModel.CONTENT_URI + "/id");
            String batchNo = (String) map.get(InventoryModel.CONTENT_URI + "/batch_no");
            if (itemId.equalsIgnoreCase(itemId0) && invBatch.equalsIgnoreCase(batchNo)) {
                for(int j = 1; j <= MyApplication.MAX_UOM; j++) {
                    if (map.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null) {
                        String uom = (String) map.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
                        map.put(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom, null);
                        map.put(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom, null);
                    }
                }
                break;
            }
        }
    }

    /**
     * Central write path into MyApplication.CALLCARD_DETAIL_LIST, called by the quantity watcher,
     * the remark, discount, FOC and price dialogs. It copies map's value for key into the matching
     * detail, creating that detail if the value is worth keeping. Non-numeric values other than
     * remarks are removed instead of stored. For quantity keys it also keeps _time_added in step
     * with whether any quantity remains.
     */
    public static void updateQtyDetail(Map<String, Object> map, String key) {
        // The auto-promotion event is posted before the detail changes below are made, on every
        // call including remark and price edits, whenever the autoPromoSales system setting is
        // "1".
        if (MyApplication.SYSTEM_SETTINGS.get("autoPromoSales") != null &&
                "1".equals(MyApplication.SYSTEM_SETTINGS.get("autoPromoSales"))) {
            SFAEventBus.post(new AutoPromotionEvent());
        }

        String compItemkey = (String) map.get(ItemModel.CONTENT_URI + "/_key");
        boolean isExist = false;
        Map itemDtl = null;

        //check item is exist or not
        for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
            // Details are matched by _key case-insensitively. Every detail must carry a _key,
            // because invKey is dereferenced here.
            Map dtl = MyApplication.CALLCARD_DETAIL_LIST.get(i);

            String invKey = (String) dtl.get(ItemModel.CONTENT_URI + "/_key");
            if (invKey.equalsIgnoreCase(compItemkey)) {
                itemDtl = dtl;
                isExist = true;
                break;
            }
        }

        boolean isRemark = false;
        // Remarks bypass the numeric test, so an empty remark is still stored. This is how the
        // remark dialog's Clear button writes "" into the detail.
        if (key.equals("remark")) {
            isRemark = true;
        } else {
            // A non-numeric value, for example "" from a cleared quantity, removes the key from an
            // existing detail, so blanks never remain as stored quantities.
            if (!isNumeric((String) map.get(key)) && isExist) {
                itemDtl.remove(key);
            }
        }

        if (isNumeric((String) map.get(key)) || isRemark) {
            boolean isAdd = false;
            if (!isExist) {
                // A new detail copies the item and inventory identity fields from the row. It is
                // appended to the shared list only at the end of this block, after all its fields
                // are filled.
                itemDtl = new HashMap<>();

                isAdd = true;
                itemDtl.put(ItemModel.CONTENT_URI + "/_key", (String) map.get(ItemModel.CONTENT_URI + "/_key"));
                itemDtl.put(ItemModel.CONTENT_URI + "/id", (String) map.get(ItemModel.CONTENT_URI + "/id"));
                itemDtl.put(InventoryModel.CONTENT_URI + "/batch_no", (String) map.get(InventoryModel.CONTENT_URI + "/batch_no"));
                itemDtl.put(InventoryModel.CONTENT_URI + "/serial_no", (String) map.get(InventoryModel.CONTENT_URI + "/serial_no"));
                itemDtl.put(InventoryModel.CONTENT_URI + "/expiry_date", (String) map.get(InventoryModel.CONTENT_URI + "/expiry_date"));
                itemDtl.put(InventoryModel.CONTENT_URI + "/userdate_01", (String) map.get(InventoryModel.CONTENT_URI + "/userdate_01"));
                itemDtl.put(InventoryModel.CONTENT_URI + "/id", (String) map.get(InventoryModel.CONTENT_URI + "/id"));
                itemDtl.put(ItemModel.CONTENT_URI + "/code", (String) map.get(ItemModel.CONTENT_URI + "/code"));
                itemDtl.put(ItemModel.CONTENT_URI + "/description", (String) map.get(ItemModel.CONTENT_URI + "/description"));
                itemDtl.put(ItemModel.CONTENT_URI + "/description1", (String) map.get(ItemModel.CONTENT_URI + "/description1"));
                itemDtl.put(ItemModel.CONTENT_URI + "/description2", (String) map.get(ItemModel.CONTENT_URI + "/description2"));
                itemDtl.put(ItemModel.CONTENT_URI + "/dimension", (String) map.get(ItemModel.CONTENT_URI + "/dimension"));

            }

            // Tax fields are refreshed from the row on every numeric or remark update, so the
            // detail follows the row's current tax setup.
            itemDtl.put(ItemModel.CONTENT_URI + "/_tax_id", (String) map.get(ItemModel.CONTENT_URI + "/_tax_id"));
            itemDtl.put(ItemModel.CONTENT_URI + "/_tax_code", (String) map.get(ItemModel.CONTENT_URI + "/_tax_code"));
            itemDtl.put(ItemModel.CONTENT_URI + "/_tax_rate", (String) map.get(ItemModel.CONTENT_URI + "/_tax_rate"));
            itemDtl.put(ItemModel.CONTENT_URI + "/_tax_inclusive", (String) map.get(ItemModel.CONTENT_URI + "/_tax_inclusive"));

            // Tax levels are written only for levels whose tax id is present in the row. Levels
            // the row lacks keep whatever the detail already held.
            for (int j = 1; j<=MyApplication.MAX_TAX_LEVEL; j++) {
                if (map.get(ItemModel.CONTENT_URI + "/_tax_id_0" + j) != null) {
                    itemDtl.put(ItemModel.CONTENT_URI + "/_tax_id_0" + j, (String) map.get(ItemModel.CONTENT_URI + "/_tax_id_0" + j));
                    itemDtl.put(ItemModel.CONTENT_URI + "/_tax_seq_0" + j, (String) map.get(ItemModel.CONTENT_URI + "/_tax_seq_0" + j));
                    itemDtl.put(ItemModel.CONTENT_URI + "/_tax_code_0" + j, (String) map.get(ItemModel.CONTENT_URI + "/_tax_code_0" + j));
                    itemDtl.put(ItemModel.CONTENT_URI + "/_tax_rate_0" + j, (String) map.get(ItemModel.CONTENT_URI + "/_tax_rate_0" + j));
                    itemDtl.put(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + j, (String) map.get(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + j));
                }
            }

            // UOM metadata is refreshed for each UOM index present in the row.
            for (int j = 1 ; j <= MyApplication.MAX_UOM; j++) {
                if (map.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null) {
                    String uom = (String) map.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
                    itemDtl.put(ItemModel.CONTENT_URI + "/_uom_index_" + j, uom);
                    itemDtl.put(ItemModel.CONTENT_URI + "/_blocked_uom_" + uom, (String) map.get(ItemModel.CONTENT_URI + "/_blocked_uom_" + uom));
                    itemDtl.put(ItemModel.CONTENT_URI + "/_uom_code_" + uom, (String) map.get(ItemModel.CONTENT_URI + "/_uom_code_" + uom));
                    itemDtl.put(ItemModel.CONTENT_URI + "/_uom_rate_" + uom, (String) map.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uom));
                    itemDtl.put(ItemModel.CONTENT_URI + "/_uom_id_" + uom, (String) map.get(ItemModel.CONTENT_URI + "/_uom_id_" + uom));

                    // Original and unit prices are seeded only when the detail has none. A price
                    // already edited through the price dialog is therefore not reset by later
                    // quantity edits.
                    if (itemDtl.get(ItemModel.CONTENT_URI + "/_ori_price_" + uom) == null) {
                        itemDtl.put(ItemModel.CONTENT_URI + "/_ori_price_" + uom, (String) map.get(ItemModel.CONTENT_URI + "/_ori_price_" + uom));
                    }

                    if (map.get(ItemModel.CONTENT_URI + "/_ori_price_" + uom) == null) {
                        map.put(ItemModel.CONTENT_URI + "/_ori_price_" + uom, map.get(ItemModel.CONTENT_URI + "/_ori_price_" + uom));
                    }

                    if (itemDtl.get(ItemModel.CONTENT_URI + "/_unit_price_" + uom) == null) {
                        itemDtl.put(ItemModel.CONTENT_URI + "/_unit_price_" + uom, (String) map.get(ItemModel.CONTENT_URI + "/_unit_price_" + uom));
                    }
                }
            }

            // The edited value itself is written last, so an edit of the unit price key replaces
            // the seeded price set just above.
            itemDtl.put(key, (String) map.get(key));

            if (isAdd) {
                MyApplication.CALLCARD_DETAIL_LIST.add(itemDtl);
            }
        }

        // Runs only for order, return or FOC quantity keys, and only when a detail exists. It
        // scans every UOM's order and return quantity plus the FOC quantity to decide whether the
        // line still holds any quantity.
        if ((key.contains("/_order_qty_") ||
                key.contains("/_return_qty_") ||
                key.contains("/_foc_qty")) && itemDtl != null) {
            boolean hasQty = false;
            for (int i = 1; i <= MyApplication.MAX_UOM; i++) {
                if (itemDtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + i) != null) {
                    String uom = (String) itemDtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + i);
                    String qtyKey = CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom;
                    if (itemDtl.get(qtyKey) != null) {
                        if (isNumeric((String) itemDtl.get(qtyKey))) {
                            hasQty = true;
                        }
                    }
                }
            }

            for (int i = 1; i <= MyApplication.MAX_UOM; i++) {
                if (itemDtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + i) != null) {
                    String uom = (String) itemDtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + i);
                    String qtyKey = CallCardDtlModel.CONTENT_URI + "/_return_qty_" + uom;
                    if (itemDtl.get(qtyKey) != null) {
                        if (isNumeric((String) itemDtl.get(qtyKey))) {
                            hasQty = true;
                        }
                    }
                }
            }

            String qtyKey = CallCardDtlModel.CONTENT_URI + "/_foc_qty";
            if (itemDtl.get(qtyKey) != null) {
                if (isNumeric((String) itemDtl.get(qtyKey))) {
                    hasQty = true;
                }
            }

            // _time_added is set once, at the first quantity, and kept through later edits.
            // Clearing every quantity removes it, so re-entering a quantity stamps a new time.
            if (hasQty) {
                if (itemDtl.get(CallCardDtlModel.CONTENT_URI + "/_time_added") == null) {
                    SimpleDateFormat sdf_TXN = new SimpleDateFormat(MyApplication.RECORD_TIME_FORMAT);
                    String time_added = sdf_TXN.format(new Date());

                    itemDtl.put(CallCardDtlModel.CONTENT_URI + "/_time_added", time_added);
                }
            } else {
                itemDtl.remove(CallCardDtlModel.CONTENT_URI + "/_time_added");
            }
        }
    }

    /**
     * Returns the live detail map whose _key matches case-insensitively, or null if there is none.
     * Because the map is not copied, writes through FocDetailMapper change the shared call card
     * directly.
     */
    private static Map<String, String> findCCFOCbyKey(String key) {
        for (Map map : MyApplication.CALLCARD_DETAIL_LIST) {
            String invKey = (String) map.get(ItemModel.CONTENT_URI + "/_key");
            if (invKey.equalsIgnoreCase(key)) {
                return map;
            }
        }
        return null;
    }

    /**
     * Write-only view over a detail map. Each setter stores a string under the same key that
     * updateQtyDetail, setData and findCCFOCbyKey read, and the map is held by reference.
     */
    private class FocDetailMapper {
        private Map<String, String> data;

        FocDetailMapper(Map<String, String> data) {
            this.data = data;
        }

        public void setKey(String key) { data.put(ItemModel.CONTENT_URI + "/_key", key); }
        public void setItemId(String itemId) { data.put(ItemModel.CONTENT_URI + "/id", itemId); }
        public void setItemCode(String code) { data.put(ItemModel.CONTENT_URI + "/code", code); }
        public void setDescription(String desc) {
            data.put(ItemModel.CONTENT_URI + "/description", desc);
        }
        public void setDescription1(String desc) { data.put(ItemModel.CONTENT_URI + "/description1", desc); }
        public  void setDescription2(String desc) { data.put(ItemModel.CONTENT_URI + "/description2", desc); }
        public void setDimension(String dimension) {
            data.put(ItemModel.CONTENT_URI + "/dimension", dimension);
        }
        public void setInventoryId(String id) {
            data.put(InventoryModel.CONTENT_URI + "/id", id);
        }
        public void setBatchNo(String batchNo) {
            data.put(InventoryModel.CONTENT_URI + "/batch_no", batchNo);
        }
        public void setExpiryDate(String expiryDate) {
            data.put(InventoryModel.CONTENT_URI + "/expiry_date", expiryDate);
        }
        public void setSerialNo(String serialNo) {
            data.put(InventoryModel.CONTENT_URI + "/serial_no", serialNo);
        }

        /**
         * FOC fields carry no UOM suffix: a line holds one FOC quantity in one chosen UOM, unlike
         * order quantities, which are stored per UOM.
         */
        public void setFocUom(String focUom) {
            data.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom", focUom);
        }

        public void setFocPrice(String focPrice) {
            data.put(CallCardDtlModel.CONTENT_URI + "/_foc_price", focPrice);
        }

        public void setFocUomId(String focId) {
            data.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id", focId);
        }

        public void setFocUomRate(String focRate) {
            data.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate", focRate);
        }
    }

    /**
     * Read and write view over a row or detail map. Getters cast to String, so the values must be
     * strings. Plain getters return null when a key is absent, while the price getters parse their
     * value and so need the key present and numeric.
     */
    private class CallCardDetailModelMapper {
        private Map<String, Object> data;

        CallCardDetailModelMapper(Map<String, Object> data) {
            this.data = data;
        }

        public String getKey() { return (String) data.get(ItemModel.CONTENT_URI + "/_key"); }
        public String getItemId() { return getString(ItemModel.CONTENT_URI + "/id"); }
        public String getBatchNo() {
            return (String) data.get(InventoryModel.CONTENT_URI + "/batch_no");
        }
        public String getSerialNo() {
            return (String) data.get(InventoryModel.CONTENT_URI + "/serial_no");
        }
        public String getInvId() {
            return (String) data.get(InventoryModel.CONTENT_URI + "/id");
        }

        public String getRemark()
        {
            return (String) data.get("remark");
        }
        String getExpiryDate() { return (String) data.get(InventoryModel.CONTENT_URI + "/expiry_date"); }
        public String getItemCode() { return getString(ItemModel.CONTENT_URI + "/code"); }
        public String getBarcode() { return getString(ItemModel.CONTENT_URI + "/barcode"); }
        public String getDescription() { return getString(ItemModel.CONTENT_URI + "/description"); }
        public String getDescription1() { return getString(ItemModel.CONTENT_URI + "/description1"); }
        public String getDescription2() { return getString(ItemModel.CONTENT_URI + "/description2"); }
        public String getLongDescription1() { return getString(ItemModel.CONTENT_URI + "/longdescription1"); }
        public String getLongDescription2() { return getString(ItemModel.CONTENT_URI + "/longdescription2"); }
        /**
         * Joins the non-null names with single spaces. For example, description "Soap",
         * description1 null and description2 "500g" give "Soap 500g"; if all three are null the
         * result is "", which setTextView then hides.
         */
        public String getDescriptions() {
            List<String> desc = new ArrayList<>();
            String desc0 = getDescription();
            if (desc0 != null) desc.add(desc0);
            desc0 = getDescription1();
            if (desc0 != null) desc.add(desc0);
            desc0 = getDescription2();
            if (desc0 != null) desc.add(desc0);
            desc0 = TextUtils.join(" ", desc);
            return desc0;
        }
        public String getLongDescriptions() {
            List<String> desc = new ArrayList<>();
            String desc0 = getLongDescription1();
            if (desc0 != null) desc.add(desc0);
            desc0 = getLongDescription2();
            if (desc0 != null) desc.add(desc0);
            desc0 = TextUtils.join(" ", desc);
            return desc0;
        }
        public String getDimension() {
            return getString(ItemModel.CONTENT_URI + "/dimension");
        }

        public String getUom(int num) {
            return getString(ItemModel.CONTENT_URI + "/_uom_index_" + num);
        }
        public String getUomBlocked(String uom) {
            return getString(ItemModel.CONTENT_URI + "/_blocked_uom_" + uom);
        }
        /**
         * Returns true when the blocked marker is null, empty or lacks "S". This is the same test
         * setData calls isSalesBlocked, and the edit price dialog uses it to decide which UOM
         * prices can be edited.
         */
        public boolean isUomBlocked(String uom) {
            String uomBlocked = getUomBlocked(uom);

            return (uomBlocked == null ||
                    uomBlocked.isEmpty() ||
                    !uomBlocked.contains("S"));
        }
        /**
         * True unless the _ipg_id_ value equals "0". A missing value also gives true, because
         * "0".equalsIgnoreCase(null) is false.
         */
        public boolean isPriceGroup(String uom) {
            return !("0".equalsIgnoreCase(getString(ItemModel.CONTENT_URI + "/_ipg_id_" + uom)));
        }
        public String getUomCode(String uom) {
            return getString(ItemModel.CONTENT_URI + "/_uom_code_" + uom);
        }
        public String getUomRate(String uom) {
            return getString(ItemModel.CONTENT_URI + "/_uom_rate_" + uom);
        }
        public String getUomId(String uom) {
            return getString(ItemModel.CONTENT_URI + "/_uom_id_" + uom);
        }
        public String getLastSalesPrice(String uom) {
            return getString(ItemModel.CONTENT_URI + "/_last_sales_price_" + uom);
        }
        public String getPrevListPrice(String uom) {
            return getString(ItemModel.CONTENT_URI + "/_prev_unit_price_" + uom);
        }
        /**
         * Returns null when no previous list price is stored; otherwise returns the price rounded
         * by saveCurrencyDecimalPlace. The edit price dialog uses the null result to hide its
         * label.
         */
        public String getPrevListPriceStr(String uom) {
            String prevListPrice = getPrevListPrice(uom);
            return (prevListPrice != null) ? MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(prevListPrice)) : null;
        }
        public String getLastSalesPriceStr(String uom) {
            String lastSalesPrice = getLastSalesPrice(uom);
            return (lastSalesPrice != null) ? MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(lastSalesPrice)) : null;
        }
        public String getOriPriceStr(String uom) {
            return MyApplication.saveCurrencyDecimalPlace(getOriPrice(uom));
        }
        /**
         * The _ori_price_ entry must be present and numeric. setData seeds it from the unit price
         * before any dialog reads it.
         */
        public double getOriPrice(String uom) {
            return Double.parseDouble((String) data.get(ItemModel.CONTENT_URI + "/_ori_price_" + uom));
        }
        public String getUnitPriceStr(String uom) {
            return MyApplication.saveCurrencyDecimalPlace(Double.parseDouble((String) data.get(ItemModel.CONTENT_URI + "/_unit_price_" + uom)));
        }

        /**
         * Stores the string as given, with no rounding. Callers pass values that are already
         * formatted.
         */
        public void setUnitPriceStr(String s, String uom) {
            data.put(ItemModel.CONTENT_URI + "/_unit_price_" + uom, s);
        }

        /**
         * Expects i from 0 to 3. For example, i = 1 gives CallCardDtlModel.CONTENT_URI +
         * "/disc_percent_02".
         */
        public String getDiscountKey(int i) {
            return CallCardDtlModel.CONTENT_URI + "/" + DISCOUNT_KEYS[i];
        }

        /**
         * Missing or blank levels read as 0. Any other non-numeric text throws, so stored levels
         * are expected to be numeric.
         */
        public double getDiscount(int i) {
            String discStr = getString(getDiscountKey(i));
            if (discStr != null && discStr.trim().length() > 0) {
                return Double.parseDouble(discStr);
            }
            return 0d;
        }
        public String getDiscountStr(int i) {
            return MyApplication.displayPercentDecimalPlace(getDiscount(i));
        }
        /**
         * Parses s and stores it rounded by savePercentDecimalPlace. The discount dialog only
         * calls this after DiscountTextWatcher has accepted every field.
         */
        public void setDiscount(String s, int i) {
            data.put(getDiscountKey(i), MyApplication.savePercentDecimalPlace(Double.parseDouble(s)));
        }

        /**
         * Lists only levels above zero, joined by " + ". For example, levels "5", "0", missing and
         * "2.5" show as the formatted 5 and 2.5. Zero, missing and unparsable levels are skipped,
         * and "N/A" is shown when none remain.
         */
        public String getDiscountsDisplay() {
            ArrayList<String> values = new ArrayList<>();
            for (String key: DISCOUNT_KEYS) {
                String dv = (String) data.get(CallCardDtlModel.CONTENT_URI + "/" + key);
                if (dv == null) continue;

                double dvd = 0d;
                try {
                    dvd = Double.parseDouble(dv);
                    if (dvd >  0) {
                        values.add(String.valueOf(MyApplication.displayPercentDecimalPlace(dvd)));
                    }
                } catch (NumberFormatException nfe) {}
            }
            return context.getString(R.string.disc_values, values.size() > 0 ? TextUtils.join(" + ", values) : "N/A");
        }

        private String getString(String key) {
            return (String) data.get(key);
        }

        /**
         * Puts the main barcode first if it is not blank, then adds each comma-separated entry not
         * already listed. For example, barcode "A" with barcodes "B,A,B" gives [A, B]. Entries are
         * not trimmed, so "A, B" yields " B".
         */
        public String[] getBarcodes() {
            List<String> barcodes = new ArrayList<>();

            String barcode = (String) data.get(ItemModel.CONTENT_URI + "/barcode");
            if (barcode != null && barcode.trim().length() > 0) {
                barcodes.add(barcode);
            }

            String barcodesV = (String) data.get(ItemModel.CONTENT_URI + "/barcodes");
            if (barcodesV != null && barcodesV.length() > 0) {
                for (String b : barcodesV.split(",")) {
                    if (!barcodes.contains(b)) {
                        barcodes.add(b);
                    }
                }
            }

            return barcodes.toArray(new String[barcodes.size()]);
        }
    }

    /**
     * Replaces the header's contents with a single white label on dark grey. Clearing the views
     * first keeps a recycled row from stacking headers.
     */
    private void setSectionHeader(LinearLayout sectionLayout , String sectionName) {

        TextView sectionCode = new TextView(context);
        sectionLayout.setBackgroundColor(Color.DKGRAY);
        sectionCode.setTextColor(Color.WHITE);
        sectionCode.setText(sectionName);
        sectionCode.setTextSize(18);
        sectionCode.setPadding(5, 0, 0, 0);
        sectionCode.setGravity(Gravity.CENTER_VERTICAL);
        sectionLayout.removeAllViews();
        sectionLayout.addView(sectionCode);

    }

    /**
     * Cancels, with interruption, any task that has not finished; null and finished tasks are
     * ignored. initLoad and reloadBalanceInfo call it so a task started for an earlier row stops
     * before the reused views show another row.
     */
    private void cancelTask(AsyncTask task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    /**
     * Holder stored as the row view's tag. It keeps the binding, the current row map, the sellable
     * UOMs and the background task handles, so initLoad can cancel the previous row's tasks when a
     * view is reused.
     */
    class ViewWrapper {
        Map<String, Object> data;
        CallcardRowSubviewA19Binding binding;
        /**
         * Rebuilt on each setData in UOM index order. smallestUom is the first UOM listed, not
         * necessarily the lowest rate, while biggestUom is the listed UOM with the highest rate.
         * postLoad passes both to the inventory and history loaders.
         */
        List<UomObject> uomList = new ArrayList<>();
        UomObject smallestUom;
        UomObject biggestUom;
        LazyLoadImage lzImage;
        LazyLoadInventoryA19 lzInventory;
        LazyLoadBalanceInfo lzBalanceInfo;
        LazyLoadPromotionA19 lzPromotion;
        LoadSalesHistoryTask loadSalesHistoryTask;
        LoadReturnHistoryTask loadReturnHistoryTask;
        protected CheckInvLevelTask checkInvLevelTask;
        BarcodesViewWrapper barcodesViewWrapper;
        /**
         * Set by setData. It is used by the product info intent and by setupUomRow's price-update
         * check.
         */
        private String itemId;

        ViewWrapper(CallcardRowSubviewA19Binding _binding) {
            binding = _binding;

            binding.txtProductCode.setOnClickListener((view) -> actionShowProductInfo());
            binding.txtProductName.setOnClickListener((view) -> actionShowProductInfo());

            barcodesViewWrapper = new BarcodesViewWrapper(context, binding.barcodesPanel);

            initUI();
        }

        /**
         * Only with the SFA keyboard: releasing a touch on any of the five pickers opens the
         * shared calculator with the picker's text and writes the result back. The listener
         * returns true for every touch event, reporting it handled.
         */
        private void initUI() {
            if (keyboardType == KeyboardType.SFA) {
                NumberPicker[] pickers = {
                        binding.orderQty1,
                        binding.orderQty2,
                        binding.orderQty3,
                        binding.orderQty4,
                        binding.orderQty5
                };

                for (NumberPicker picker : pickers) {
                    picker.setOnTouchQtyListener((view, motionEvent) -> {
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            calcDialog.show(picker.getText(), (s) -> picker.setText(s));
                        }

                        return true;
                    });
                }
            }
        }

        /**
         * Sales and price history are always requested. Return history and stock follow the
         * return-history and item-stock-balance settings.
         */
        public void actionShowProductInfo() {
            Intent i = new Intent(context, ProductTabView.class);
            i.putExtra("id", itemId);
            i.putExtra("ShowSalesHist", true);
            i.putExtra("ShowPriceHist", true);
            i.putExtra("ShowReturnHist", canViewPastReturn);
            i.putExtra("ShowStock", moCCItemStkBal);
            context.startActivity(i);
        }

        public UomObject getSmallestUom() {
            return smallestUom;
        }

        public UomObject getBiggestUom() {
            return biggestUom;
        }

        /**
         * Binds one row map to the card. It first fills the text fields, then finds the row's
         * detail in the shared list and syncs in both directions: tax and UOM metadata go from row
         * to detail, and values already entered go from detail to row. After that it configures
         * the five UOM slots, builds uomList and the price views, and sets the discount and FOC
         * summaries.
         */
        public void setData(Map<String, Object> data) {
            this.data = data;

            CallCardDetailModelMapper dataMapper = new CallCardDetailModelMapper(this.data);

            itemId = dataMapper.getItemId();
            String itemCode = dataMapper.getItemCode();
            String itemName = dataMapper.getDescriptions();
            String itemDimension = dataMapper.getDimension();
            String itemDesc = dataMapper.getLongDescriptions();
            String batchNo = dataMapper.getBatchNo();
            String expiryDate = dataMapper.getExpiryDate();
            String dKey = dataMapper.getKey();


            setTextView(itemCode, binding.txtProductCode);
            setTextView(itemName, binding.txtProductName);
            setTextView(itemDimension, binding.txtProductDimension);
            setTextView(itemDesc, binding.txtProductDesc);

            // These labels include their prefix, so they are never blank and setTextView always
            // shows them. Whether the batch panel itself appears is decided in initLoad.
            setTextView(context.getString(R.string.Batch_No) + " : " + batchNo, binding.txtBatchNo);
            setTextView(context.getString(R.string.Expiry_Date) + " : " + MyApplication.getDisplayDate(expiryDate), binding.txtExpiryDate);

            // An empty barcode array in compact mode leaves the barcode panel with nothing to
            // show.
            String[] barcodes = compact ? new String[]{}: dataMapper.getBarcodes();
            barcodesViewWrapper.setBarcodes(barcodes);

            uomList = new ArrayList<>();

            for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
                Map map = MyApplication.CALLCARD_DETAIL_LIST.get(i);

                String invKey = (String) map.get(ItemModel.CONTENT_URI + "/_key");
                String dataKey = (String) data.get(ItemModel.CONTENT_URI + "/_key");
                if (invKey.equalsIgnoreCase(dataKey)) {
                    // Row tax fields overwrite the detail's, the same refresh updateQtyDetail
                    // performs.
                    map.put(ItemModel.CONTENT_URI + "/_tax_id", (String) data.get(ItemModel.CONTENT_URI + "/_tax_id"));
                    map.put(ItemModel.CONTENT_URI + "/_tax_code", (String) data.get(ItemModel.CONTENT_URI + "/_tax_code"));
                    map.put(ItemModel.CONTENT_URI + "/_tax_rate", (String) data.get(ItemModel.CONTENT_URI + "/_tax_rate"));
                    map.put(ItemModel.CONTENT_URI + "/_tax_inclusive", (String) data.get(ItemModel.CONTENT_URI + "/_tax_inclusive"));

                    for (int j = 1; j <= MyApplication.MAX_TAX_LEVEL; j++) {
                        if (data.get(ItemModel.CONTENT_URI + "/_tax_id_0" + j) != null) {
                            map.put(ItemModel.CONTENT_URI + "/_tax_id_0" + j, (String) data.get(ItemModel.CONTENT_URI + "/_tax_id_0" + j));
                            map.put(ItemModel.CONTENT_URI + "/_tax_seq_0" + j, (String) data.get(ItemModel.CONTENT_URI + "/_tax_seq_0" + j));
                            map.put(ItemModel.CONTENT_URI + "/_tax_code_0" + j, (String) data.get(ItemModel.CONTENT_URI + "/_tax_code_0" + j));
                            map.put(ItemModel.CONTENT_URI + "/_tax_rate_0" + j, (String) data.get(ItemModel.CONTENT_URI + "/_tax_rate_0" + j));
                            map.put(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + j, (String) data.get(ItemModel.CONTENT_URI + "/_tax_non_taxable_0" + j));
                        }
                    }


                    // For each UOM the row defines, the detail's original and unit price are
                    // seeded from the row's rounded unit price only when absent. A price edited
                    // earlier therefore survives a redraw. The row's unit price must be present,
                    // because getUnitPriceStr parses it.
                    for (int j = 1; j <= MyApplication.MAX_UOM; j++) {
                        String uom = dataMapper.getUom(j);
                        if(uom != null) {
                            map.put(ItemModel.CONTENT_URI + "/_uom_index_" + j, uom);
                            map.put(ItemModel.CONTENT_URI + "/_blocked_uom_" + uom, dataMapper.getUomBlocked(uom));
                            map.put(ItemModel.CONTENT_URI + "/_uom_code_" + uom, dataMapper.getUomCode(uom));
                            map.put(ItemModel.CONTENT_URI + "/_uom_rate_" + uom, dataMapper.getUomRate(uom));
                            map.put(ItemModel.CONTENT_URI + "/_uom_id_" + uom, dataMapper.getUomId(uom));

                            String price = dataMapper.getUnitPriceStr(uom);
                            if (map.get(ItemModel.CONTENT_URI + "/_ori_price_" + uom) == null) {
                                map.put(ItemModel.CONTENT_URI + "/_ori_price_" + uom, price);
                            }
                            if (data.get(ItemModel.CONTENT_URI + "/_ori_price_" + uom) == null) {
                                data.put(ItemModel.CONTENT_URI + "/_ori_price_" + uom, price);
                            }
                            if (map.get(ItemModel.CONTENT_URI + "/_unit_price_" + uom) == null) {
                                map.put(ItemModel.CONTENT_URI + "/_unit_price_" + uom, price);
                            }
                        }
                    }
                    // Copied unconditionally: if the detail has no remark, the row's remark
                    // becomes null, and initLoad then shows the empty-remark icon.
                    data.put("remark", map.get("remark"));

                    // Order quantities are copied only when the detail holds them, but the unit
                    // price is always taken from the detail. For example, a price saved as 12.50
                    // in the dialog replaces a row price of 13.00.
                    for (int j = 1 ; j <= MyApplication.MAX_UOM; j++) {
                        if (map.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null) {
                            String uom = (String) map.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
                            if (map.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom) != null) {
                                data.put(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom, map.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom));
                            }
                            dataMapper.setUnitPriceStr((String) map.get(ItemModel.CONTENT_URI + "/_unit_price_" + uom), uom);
                        }
                    }

                    copyDiscounts(map, data);

                    // FOC quantity, price and UOM fields are copied as a group, only when a
                    // quantity exists.
                    if (map.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null) {
                        data.put(CallCardDtlModel.CONTENT_URI + "/_foc_qty", map.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty"));
                        data.put(CallCardDtlModel.CONTENT_URI + "/_foc_price", map.get(CallCardDtlModel.CONTENT_URI + "/_foc_price"));
                        data.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom", map.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom"));
                        data.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id", map.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_id"));
                        data.put(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate", map.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));
                    }
                    // Stops at the first matching detail, so only one detail per _key is synced.
                    break;
                }
            }

            // There are five fixed UOM slots. Slots whose index has no UOM are hidden by
            // setupUomRow.
            setupUomRow("/_uom_index_1", binding.orderUom1Layout, binding.orderQty1, binding.blockReturnLbl1, binding.uomCode1, binding.txtPriceUpdated1);
            setupUomRow("/_uom_index_2", binding.orderUom2Layout, binding.orderQty2, binding.blockReturnLbl2, binding.uomCode2, binding.txtPriceUpdated2);
            setupUomRow("/_uom_index_3", binding.orderUom3Layout, binding.orderQty3, binding.blockReturnLbl3, binding.uomCode3, binding.txtPriceUpdated3);
            setupUomRow("/_uom_index_4", binding.orderUom4Layout, binding.orderQty4, binding.blockReturnLbl4, binding.uomCode4, binding.txtPriceUpdated4);
            setupUomRow("/_uom_index_5", binding.orderUom5Layout, binding.orderQty5, binding.blockReturnLbl5, binding.uomCode5, binding.txtPriceUpdated5);

            // Cleared before the rebuild because the wrapper is reused across rows.
            smallestUom = null;
            biggestUom = null;

            TextView[] unitPrices = getUnitPrices();
            TextView[] editUnitPrices = getEditUnitPrices();

            for (int i = 1; i <= MyApplication.MAX_UOM; i++) {
                // The i <= unitPrices.length test keeps the index within the five price views even
                // if MAX_UOM is larger.
                if (i <= unitPrices.length && data.get(ItemModel.CONTENT_URI + "/_uom_index_" + i) != null) {

                    String uomKey = (String) data.get(ItemModel.CONTENT_URI + "/_uom_index_" + i);
                    String uomCode = (String) data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uomKey);
                    String uomRate = (String) data.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomKey);
                    String uomId = (String) data.get(ItemModel.CONTENT_URI + "/_uom_id_" + uomKey);
                    String unitPrice = (String) data.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomKey);


                    String blockedUom = (String) data.get(ItemModel.CONTENT_URI + "/_blocked_uom_" + uomKey);
                    // True when the marker lacks "S". A UOM is listed when blockItem is off or
                    // this holds, which matches setupUomRow hiding the slot when blockItem is on
                    // and "S" is present.
                    boolean isSalesBlocked = ((blockedUom == null) || (blockedUom.isEmpty()) || (!blockedUom.contains("S")));

                    if (!blockItem || isSalesBlocked) {
                        UomObject uom = new UomObject(uomId, uomCode, uomRate, unitPrice);
                        uomList.add(uom);

                        if (smallestUom == null) {
                            smallestUom = uom;
                        }

                        // Ties keep the earlier UOM. For example, rates 1, 12 and 12 make the
                        // first rate-12 UOM the biggest.
                        if (biggestUom == null || uom.getUomRate() > biggestUom.getUomRate()) {
                            biggestUom = uom;
                        }

                        String displayPrice = MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(unitPrice));
                        // With price editing on, the clickable price view replaces the plain one,
                        // and every listed UOM's click opens the same dialog for the whole item.
                        if (canEditPrice) {
                            editUnitPrices[i-1].setVisibility(View.VISIBLE);
                            unitPrices[i-1].setVisibility(View.GONE);
                            editUnitPrices[i-1].setOnClickListener(new EditPriceOnClickListener(data));
                            editUnitPrices[i-1].setText(Html.fromHtml(displayPrice));
                        } else {
                            editUnitPrices[i-1].setVisibility(View.GONE);
                            unitPrices[i-1].setVisibility(View.VISIBLE);
                            unitPrices[i-1].setText(Html.fromHtml(displayPrice));
                        }
                    }
                }
            }

            boolean hasUom = uomList.size() > 0;
            // Discount text is shown only when at least one UOM is listed and discount adjustment
            // is not hidden. Each bind attaches a new listener holding the current row map.
            setTextView(hasUom && !hideAdjDisc, dataMapper.getDiscountsDisplay(), binding.txtDiscount, new AdjDiscountListener(data, binding.txtDiscount));

            //handle FOC
            if (hasUom && !hideAdjFoc) {
                // FOC defaults to 0 in the first listed UOM. If the detail has a non-empty FOC
                // quantity, that quantity and its saved UOM are shown instead; for example "3"
                // with UOM "CTN" fill the foc_unit string as 3 and CTN.
                int focQty = 0;
                String focUom = uomList.get(0).getStrUomCode();

                Map<String, String> ccFOC = findCCFOCbyKey(dKey);
                if (ccFOC != null) {
                    String qtyStr = ccFOC.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");
                    if (qtyStr != null && qtyStr.length() > 0) {
                        focQty = Integer.parseInt(qtyStr);
                        focUom = ccFOC.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom");
                    }
                }

                binding.txtFoc.setText(context.getString(R.string.foc_unit, String.valueOf(focQty), focUom));
                binding.txtFoc.setOnClickListener( new AdjFOCListener(dKey, data, binding.txtFoc, uomList));
                binding.txtFoc.setVisibility(View.VISIBLE);
            } else {
                binding.txtFoc.setVisibility(View.GONE);
            }
        }

        /**
         * Index i-1 corresponds to UOM slot i. The same applies to getEditUnitPrices.
         */
        TextView[] getUnitPrices() {
            return new TextView[]{
                    binding.unitPrice1,
                    binding.unitPrice2,
                    binding.unitPrice3,
                    binding.unitPrice4,
                    binding.unitPrice5
            };
        }

        TextView[] getEditUnitPrices() {
            return new TextView[]{
                    binding.editableUnitPrice1,
                    binding.editableUnitPrice2,
                    binding.editableUnitPrice3,
                    binding.editableUnitPrice4,
                    binding.editableUnitPrice5
            };
        }

        /**
         * Each lazy getter creates a placeholder task when none exists, so initLoad's cancelTask
         * calls get an object that is not null. postLoad replaces it with a fresh instance before
         * running it, because an AsyncTask can execute only once.
         */
        LazyLoadImage getLzImage() {
            if (lzImage == null) {
                lzImage = new LazyLoadImage(R.drawable.no_img_avail);
            }
            return lzImage;
        }

        void setLzImage(LazyLoadImage lzImage) {
            this.lzImage = lzImage;
        }

        LazyLoadInventoryA19 getLzInventory() {
            if (lzInventory == null) {
                lzInventory = new LazyLoadInventoryA19();
            }
            return lzInventory;
        }

        void setLzInventory(LazyLoadInventoryA19 lzInventory) {
            this.lzInventory = lzInventory;
        }

        LazyLoadBalanceInfo getLzBalanceInfo() {
            if (lzBalanceInfo == null) {
                lzBalanceInfo = new LazyLoadBalanceInfo();
            }
            return lzBalanceInfo;
        }

        void setLzBalanceInfo(LazyLoadBalanceInfo lzBalanceInfo) {
            this.lzBalanceInfo = lzBalanceInfo;
        }

        LazyLoadPromotionA19 getLzPromotion() {
            if (lzPromotion == null) {
                lzPromotion = new LazyLoadPromotionA19(calcDialog);
            }
            return lzPromotion;
        }

        void setLzPromotion(LazyLoadPromotionA19 lzPromotion) {
            this.lzPromotion = lzPromotion;
        }

        /**
         * Binds one quantity slot. Old watchers are cleared and a new one attached, so typing
         * writes into the current row map rather than a previous row's. The watcher is deactivated
         * while the stored quantity is filled in: it still writes that value back through
         * updateQtyDetail, but it does not set isModified.
         */
        private void setupUomRow(String index,
                                 View uomLayout,
                                 NumberPicker numPick,
                                 TextView blockStatus,
                                 TextView uomCode,
                                 TextView priceUpdate) {
            QuantityTextWatcher qtw = new QuantityTextWatcher(this.data, CallCardDtlModel.CONTENT_URI + "/_order_qty_", index, numPick);
            numPick.clearTextChangedListeners();
            numPick.addTextChangedListener(qtw);
            String uom = (String) data.get(ItemModel.CONTENT_URI + index);
            if (uom != null) {
                qtw.deActivate();
                // check block
                String blockedUom = (String) data.get(ItemModel.CONTENT_URI + "/_blocked_uom_" + uom);
                // A null marker becomes "" so the "S" and "R" tests read it as unblocked.
                blockedUom = blockedUom == null ? "" : blockedUom;
                boolean blocked = blockedUom.contains("S");
                boolean blockedRet = blockedUom.contains("R");
                uomLayout.setVisibility(blockItem && blocked ? View.GONE: View.VISIBLE);

                // The return-block label appears only when the show-blocked-return setting is on.
                // INVISIBLE keeps its space, so the slots stay aligned.
                if (moCCShowBlckRet) blockStatus.setVisibility((blockedRet ? View.VISIBLE : View.INVISIBLE));

                //set decimal place
                String decStr = (String) data.get(ItemModel.CONTENT_URI + "/_uom_decimal_" + uom);
                // A missing or unparsable decimal count falls back to 0, meaning whole quantities.
                int dec;
                try {
                    dec = (decStr != null) ? Integer.parseInt(decStr) : 0;
                } catch (Exception ex) {
                    dec = 0;
                }

                numPick.setDecimal(dec);

                //set uom
                String uomCodeStr = (String) data.get(ItemModel.CONTENT_URI + "/_uom_code_" + uom);
                // The UOM code is cut to MAX_UOM_LENGTH characters for both the label and the
                // picker hint.
                if ((uomCodeStr != null) && (uomCodeStr.length() > MyApplication.MAX_UOM_LENGTH)) {
                    uomCodeStr = uomCodeStr.substring(0, MyApplication.MAX_UOM_LENGTH);
                }

                uomCode.setText(uomCodeStr);
                numPick.setHint(uomCodeStr);

                //set quantity
                String qtyStr = (String) data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom);
                numPick.setText(qtyStr != null ? qtyStr : "");
                qtw.activate();

                //check need update price
                String uomId = (String) data.get(ItemModel.CONTENT_URI + "/_uom_id_" + uom);
                // If the item#uomId pair needs a price update that has not been saved, the picker
                // is replaced by the price-updated view. Saving in the edit price dialog adds the
                // pair to PRICE_UPDATED and redraws, after which the picker returns.
                if (MyApplication.NEED_UPDATE_PRICE.contains(this.itemId + "#" + uomId)
                        && !MyApplication.PRICE_UPDATED.contains(this.itemId + "#" + uomId)) {
                    numPick.setVisibility(View.GONE);
                    priceUpdate.setVisibility(View.VISIBLE);
                } else {
                    numPick.setVisibility(View.VISIBLE);
                    priceUpdate.setVisibility(View.GONE);
                }
            } else {
                // A slot with no UOM is hidden, but its watcher stays attached.
                uomLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only levels present in src overwrite dst, so levels missing from the detail keep the row's
     * value.
     */
    private void copyDiscounts(Map<String, String> src, Map<String, Object> dst) {
        for (String dk : DISCOUNT_KEYS) {
            String value = src.get(CallCardDtlModel.CONTENT_URI + "/" + dk);
            if (value != null) {
                dst.put(CallCardDtlModel.CONTENT_URI + "/" + dk, value);
            }
        }
    }

    @Override
    public View initLoad(int position, View convertView, ViewGroup parent) {
        ViewWrapper wrapper;

        if (convertView == null) {
            CallcardRowSubviewA19Binding bind =
                    DataBindingUtil.inflate(((Activity) context).getLayoutInflater(), R.layout.callcard_row_subview_a19, parent, false);
            wrapper = new ViewWrapper(bind);
            convertView = bind.getRoot();
            convertView.setTag(wrapper);
        } else {
            // On reuse, every task of the previous row is cancelled and the containers those tasks
            // filled are emptied, so old results do not appear on the new row.
            wrapper = (ViewWrapper) convertView.getTag();
            cancelTask(wrapper.getLzImage());
            cancelTask(wrapper.getLzPromotion());
            cancelTask(wrapper.getLzInventory());
            cancelTask(wrapper.checkInvLevelTask);
            cancelTask(wrapper.loadSalesHistoryTask);
            cancelTask(wrapper.loadReturnHistoryTask);
            cancelTask(wrapper.getLzBalanceInfo());

            wrapper.binding.stockInfoRoot.removeAllViews();
            wrapper.binding.resrvInfoRoot.removeAllViews();
            wrapper.binding.reorderInfoRoot.removeAllViews();
            wrapper.binding.balanceInfoRoot.removeAllViews();
            wrapper.binding.orderHistPanel.removeAllViews();
            wrapper.binding.retHistPanel.removeAllViews();
            wrapper.binding.promotionsRoot.removeAllViews();
            wrapper.binding.promotionRoot.removeAllViews();
        }

        Map<String, Object> rowData = dataList.get(position);
        CallCardDetailModelMapper dataMapper = new CallCardDetailModelMapper(rowData);

        String batchNo = dataMapper.getBatchNo();
        String itemId = dataMapper.getItemId();

        boolean hasBatch = batchNo != null && batchNo.length() > 0;

        // Each row must carry a Boolean _promo_only, which is unboxed here.
        boolean promoOnly = (Boolean) rowData.get(ItemModel.CONTENT_URI + "/_promo_only");

        // True for the first row of each run of rows with the same item id, compared
        // case-insensitively. For example, rows A/batch1, A/batch2 and B give true, false and
        // true. This assumes rows of one item are adjacent, as isLastItemId also does.
        boolean firstItemBatch = (position == 0);
        if (!firstItemBatch) {
            Map<String, Object> prevRowData = dataList.get(position-1);
            String prevItemID = new CallCardDetailModelMapper(prevRowData).getItemId();

            firstItemBatch = !prevItemID.equalsIgnoreCase(itemId);
        }

        // Head line
        String indexField = (String) rowData.get("index_field");
        View topView = convertView.findViewById(R.id.productCardTop);

        // A header is shown on the first row and wherever index_field changes from the previous
        // row. Otherwise the header is cleared and the top section hidden. Rows after the first
        // need a non-null index_field.
        if (position == 0) {
            setSectionHeader(wrapper.binding.sectionHeader, indexField);
            topView.setVisibility(View.VISIBLE);
        } else {
            if (!indexField.equals( (String) dataList.get(position - 1).get("index_field"))) {
                topView.setVisibility(View.VISIBLE);
                setSectionHeader(wrapper.binding.sectionHeader, indexField);
            } else {
                wrapper.binding.sectionHeader.removeAllViews();
                topView.setVisibility(View.GONE);
            }
        }

        // Runs before the remark block, which reads the remark that setData has just copied from
        // the detail.
        wrapper.setData(rowData);

        if (canShowRemark) {
            // The item-level button is used on the first row of an item that has no batch, and the
            // batch button everywhere else. Both visibilities are set, so a recycled view shows
            // only one.
            ImageButton btnRemark = (firstItemBatch && !hasBatch) ?
                    wrapper.binding.btnRemark :
                    wrapper.binding.btnBatchRemark;
            wrapper.binding.btnRemark.setVisibility(btnRemark == wrapper.binding.btnRemark ?
                    View.VISIBLE :
                    View.GONE);
            wrapper.binding.btnBatchRemark.setVisibility(btnRemark == wrapper.binding.btnBatchRemark ?
                    View.VISIBLE :
                    View.GONE);

            updateRemarkButton(btnRemark, dataMapper.getRemark());

            String itemdRemark = context.getString(R.string.item_remark);
            String enter_remark = context.getString(R.string.enter_remark);

            // The dialog works on this row's map. Clear stores "" and Save stores the typed text.
            // Both go through updateQtyDetail with key "remark", which keeps remarks even when
            // empty, refreshes the icon and marks the call card modified.
            btnRemark.setOnClickListener(v -> {
                AlertDialog.Builder builder;
                AlertDialog alert;

                View contents = View.inflate(context, R.layout.callcard_edit_dtl_remark_subview, null);

                TextView productLbl = contents.findViewById(R.id.txtProductName);
                productLbl.setVisibility(View.GONE);

                final EditText edittext = contents.findViewById(R.id.txt_remark);
                edittext.setText(dataMapper.getRemark());
                edittext.setHint(enter_remark);

                builder = new AlertDialog.Builder(context);
                builder.setNegativeButton(R.string.back, (di, i) -> di.dismiss());
                builder.setNeutralButton(R.string.clear, (di, i) -> {
                    rowData.put("remark", "");
                    CallCardOrderListAdapterA19.updateQtyDetail(rowData, "remark");
                    updateRemarkButton(btnRemark, "");

                    MyApplication.isModified = true;
                });
                builder.setPositiveButton(R.string.save, (di, i) -> {
                    String itemRemark = edittext.getText().toString();
                    rowData.put("remark", itemRemark);
                    CallCardOrderListAdapterA19.updateQtyDetail(rowData, "remark");

                    updateRemarkButton(btnRemark, itemRemark);
                    MyApplication.isModified = true;
                });
                builder.setTitle(itemdRemark);

                alert = builder.create();
                alert.setView(contents, 10, 10, 10, 10);
                alert.show();
            });

        } else {
            wrapper.binding.btnRemark.setVisibility(View.GONE);
            wrapper.binding.btnBatchRemark.setVisibility(View.GONE);
        }

        // Product info appears on the first row of an item or on rows without a batch. Batch info
        // appears on batch rows, so later batches of an item show only their batch details.
        wrapper.binding.productInfoRoot.setVisibility((firstItemBatch || !hasBatch ? View.VISIBLE : View.GONE));
        wrapper.binding.batchInfoRoot.setVisibility((hasBatch ? View.VISIBLE : View.GONE));

        // Batch rows use the batch stock panel and other rows the item stock panel. postLoad picks
        // the same container when it starts the inventory task.
        if (canViewInv) {
            LinearLayout stockView = !hasBatch ?
                    wrapper.binding.stockInfoRoot :
                    wrapper.binding.batchStockInfoRoot;
            wrapper.binding.stockPanel.setVisibility( !hasBatch ?
                    View.VISIBLE :
                    View.GONE );

            wrapper.binding.batchStockPanel.setVisibility( hasBatch ?
                    View.VISIBLE :
                    View.GONE );

            // reset stock view
            showLoading(stockView,false);

            // The reserved quantity panel appears when the device is not in van sales, or when van
            // sales call card is enabled.
            if ((!isVanSales) || (isVanSalesCC)) {
                // Show quantity (reserved) if not vanSales only or isVanSalesCC
                wrapper.binding.resrvPanel.setVisibility(View.VISIBLE);
                showLoading(wrapper.binding.resrvInfoRoot, false);
                wrapper.binding.resrvInfoRoot.setVisibility(View.VISIBLE);
            }
        }

        // Same condition postLoad uses to start the inventory level check, so the spinner placed
        // here is always the one that check replaces.
        wrapper.binding.reorderPanel.setVisibility(!hasBatch && moStkBalColor ? View.VISIBLE : View.GONE);
        showLoading(wrapper.binding.reorderInfoRoot,false);

        if (canViewPastOrder) {
            showLoading(wrapper.binding.orderHistPanel, false);
            wrapper.binding.orderHistPanel.setTag(itemId);

        }
        if (canViewPastReturn) {
            showLoading(wrapper.binding.retHistPanel, false);
            wrapper.binding.orderHistPanel.setTag(itemId);
        }

        if (!compact) {
            showLoading(wrapper.binding.balanceInfoRoot, false);
            wrapper.binding.balanceInfoRoot.setTag(itemId);
        } else {
            wrapper.binding.balancePanel.setVisibility(View.GONE);
        }

        // The promotion root's visibility is the handoff to postLoad, which starts the promotion
        // task only when it is visible.
        if (firstItemBatch || !hasBatch) {
            showLoading(wrapper.binding.promotionRoot, false);
            wrapper.binding.promotionRoot.setTag(itemId);
            wrapper.binding.promotionRoot.setVisibility(View.VISIBLE);
        } else {
            wrapper.binding.promotionRoot.setVisibility(View.GONE);
        }
        // The image view's visibility likewise tells postLoad whether to load an image.
        if (firstItemBatch || !hasBatch) {
            if (!hideItemImg) {
                showLoading(wrapper.binding.itemImgView, true);
                wrapper.binding.itemImgView.setVisibility(View.VISIBLE);
            } else {
                wrapper.binding.itemImgView.setVisibility(View.GONE);
            }
        } else {
            wrapper.binding.itemImgView.setVisibility(View.GONE);
        }

        if(hasBatch) {
            wrapper.binding.batchDivider.setVisibility(View.VISIBLE);
            wrapper.binding.batchImg.setVisibility(hideItemImg?View.GONE:View.VISIBLE);
        } else {
            wrapper.binding.batchDivider.setVisibility(View.GONE);
            wrapper.binding.batchImg.setVisibility(View.GONE);
        }

        //Highlighted
        boolean highlighted;
        // Highlight rule, worked through: with item I1 and batch B2 selected and no promo, row
        // I1/B2 is highlighted, while I1/B1 and I1 without a batch are not. With no batch
        // selected, only the non-batch rows of I1 are highlighted. Any selected promo id means no
        // row gets the card highlight. Row item ids must not be null.
        boolean hasHighlightBatchNo = this.highlightBatchNo != null && this.highlightBatchNo.length() > 0;
        boolean hasHighlightPromoNo = this.highlightPromoId != null && this.highlightPromoId.length() > 0;

        highlighted = (itemId.equals(this.highlightItemId) && !hasHighlightPromoNo);

        if (hasBatch) {
            highlighted = highlighted && batchNo.equals(this.highlightBatchNo);
        } else {
            highlighted = highlighted && !hasHighlightBatchNo;
        }

        wrapper.binding.productCard.setBackgroundColor(highlighted ?
                this.cardHighlight:
                this.cardBackground);
        // The card bottom closes the last row of each item run, as decided by isLastItemId.
        wrapper.binding.productCardBottom.setVisibility( isLastItemId(position) ?
                View.VISIBLE :
                View.GONE);

        // Promo-only rows swap the quantity panel for the no-promotion panel.
        wrapper.binding.uomQtyPanel.setVisibility(promoOnly? View.GONE:View.VISIBLE);
        wrapper.binding.noPromotionPanel.setVisibility(promoOnly? View.VISIBLE:View.GONE);
        
        return (convertView);
    }

    @Override
    protected void postLoad(int position, View v, ViewGroup parent) {
        ViewWrapper wrapper = (ViewWrapper) v.getTag();

        String locationId = MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id");
        // A missing location in the call card header is sent to the loaders as "0".
        if (locationId == null) {
            locationId = "0";
        }

        Map<String, Object> rowData = dataList.get(position);
        CallCardDetailModelMapper dataMapper = new CallCardDetailModelMapper(rowData);

        String itemId = dataMapper.getItemId();
        String invId = dataMapper.getInvId();
        String batchNo = dataMapper.getBatchNo();

        boolean hasBatch = (batchNo != null && batchNo.length() > 0);

        if (canViewInv) {
            LinearLayout stockView = (!hasBatch) ?
                    wrapper.binding.stockInfoRoot :
                    wrapper.binding.batchStockInfoRoot;

            // The inventory loader fills either the item or the batch stock container, plus the
            // reserved panel, using the row's inventory id.
            wrapper.setLzInventory(new LazyLoadInventoryA19());
            ThreadUtil.execute(wrapper.getLzInventory(), context, stockView, wrapper.binding.resrvInfoRoot, itemId, wrapper.getSmallestUom(), wrapper.getBiggestUom(), locationId, invId);
        }

        if (!hasBatch && moStkBalColor) {
            wrapper.checkInvLevelTask = new CheckInvLevelTask();
            ThreadUtil.execute(wrapper.checkInvLevelTask, context, wrapper.binding.reorderInfoRoot, itemId, locationId);
        }

        if (!compact) {
            wrapper.setLzBalanceInfo(new LazyLoadBalanceInfoA19());
            ThreadUtil.execute(wrapper.getLzBalanceInfo(), context, wrapper.binding.balanceInfoRoot, itemId,
                    MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                    MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                    wrapper.getSmallestUom());
        }

        if (canViewPastOrder) {
            wrapper.loadSalesHistoryTask = new LoadSalesHistoryTask();
            ThreadUtil.execute(wrapper.loadSalesHistoryTask, context, wrapper.binding.orderHistPanel, itemId,
                    MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                    MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                    wrapper.getSmallestUom());
        }

        if (canViewPastReturn) {
            wrapper.loadReturnHistoryTask = new LoadReturnHistoryTask();
            ThreadUtil.execute(wrapper.loadReturnHistoryTask, context, wrapper.binding.retHistPanel, itemId,
                    MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                    MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                    wrapper.getSmallestUom());
        }

        if (wrapper.binding.itemImgView.getVisibility() == View.VISIBLE) {
            // The image loader gets a catalog listener built from the whole dataList, so tapping
            // the image can open the catalog at this item.
            wrapper.setLzImage(new LazyLoadImage(R.drawable.no_img_avail,
                    new OpenCatalogOnClickListener(context, dataList, itemId, "", false)));
            ThreadUtil.execute(wrapper.getLzImage(), context, wrapper.binding.itemImgView, itemId);
        }

        if (wrapper.binding.promotionRoot.getVisibility() == View.VISIBLE) {
            // The promotion loader receives the highlight ids so it can mark the selected
            // promotion, along with the header's price group, division and customer and the
            // division's no-tax flag.
            wrapper.setLzPromotion(new LazyLoadPromotionA19(calcDialog));
            ThreadUtil.execute(wrapper.getLzPromotion(),
                    context,
                    wrapper.binding.promotionRoot,
                    wrapper.binding.promotionsRoot,
                    itemId,
                    highlightItemId,
                    highlightPromoId,
                    MyApplication.CALLCARD_HEADER.get(PriceGroupModel.CONTENT_URI + "/id"),
                    MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                    MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                    this.noTax);
        }
    }

    /**
     * Opens a dialog to set the FOC quantity and UOM of the detail identified by key. It offers
     * only the UOMs listed for the row.
     */
    private class AdjFOCListener implements View.OnClickListener {
        private String key;
        private Map<String, Object> data;
        private TextView parent;
        private List<UomObject> uomList;

        AdjFOCListener(String dkey, Map<String, Object> data, TextView parent, List<UomObject> uomList) {
            this.key = dkey;
            this.data = data;
            this.parent = parent;
            this.uomList = uomList;
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The Save button gets no listener at build time. The real handler is attached after
            // show(), because builder-set buttons dismiss the dialog on every click, which would
            // close it even when the input is invalid.
            builder.setPositiveButton(R.string.save, null);
            builder.setNegativeButton(R.string.back, (dialog, btnId) ->  dialog.dismiss());

            AlertDialog alert = builder.create();

            LayoutInflater inflater = LayoutInflater.from(context);
            CallcardOrderAdjFocBinding bind = DataBindingUtil.inflate(inflater,
                    R.layout.callcard_order_adj_foc,
                    null,
                    false);
            EditFocViewHolder viewHolder = new EditFocViewHolder(bind);

            viewHolder.binding.uomLabel.setText(context.getString(R.string.UOM));
            viewHolder.binding.focLabel.setText(context.getString(R.string.FOC));

            viewHolder.binding.focQty.setSelectAllOnFocus(true);


            SpinnerAdapter adapter = new SpinnerAdapter(context);
            List<SpinnerItem> items = new ArrayList();

            for (UomObject uomObj : uomList) {
                items.add(new SpinnerItem(uomObj.getStrUomCode(), uomObj));
            }
            adapter.addAll(items);
            viewHolder.binding.focUom.setAdapter(adapter);


            // A saved FOC UOM is preselected by case-insensitive code match; if several match, the
            // last one is selected. With no detail, the quantity starts at "0" and the first UOM
            // is selected.
            Map<String, String> ccfoc = findCCFOCbyKey(this.key);

            if (ccfoc != null) {
                String qtyStr = ccfoc.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");
                viewHolder.binding.focQty.setText(qtyStr != null && qtyStr.length() > 0 ? qtyStr : "0");

                String focUom = ccfoc.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom");
                for(int i = 0; i < uomList.size(); i++) {
                    if (uomList.get(i).getStrUomCode().equalsIgnoreCase(focUom)) {
                        viewHolder.binding.focUom.setSelection(i);
                    }
                }
            } else {
                viewHolder.binding.focQty.setText("0");
            }

            alert.setTitle(context.getString(R.string.FOC));
            alert.setView(bind.getRoot(), DIALOG_PADDING, DIALOG_PADDING, DIALOG_PADDING, DIALOG_PADDING);
            alert.show();

            // getButton only returns the button after show(), so the button is fetched here.
            Button okBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            viewHolder.binding.focQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // An empty quantity shows an error and disables Save. Any other text, including
                // non-numeric input, passes this check and is left to qtyFmt when saving.
                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().trim().length() == 0) {
                        viewHolder.binding.focQty.setError(context.getString(R.string.enter_foc));
                    } else {
                        viewHolder.binding.focQty.setError(null);
                    }

                    okBtn.setEnabled(viewHolder.binding.focQty.getError() == null);
                }
            });

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String focQtyStr = viewHolder.binding.focQty.getText().toString();
                    SpinnerItem uomSpinner = (SpinnerItem) viewHolder.binding.focUom.getSelectedItem();
                    UomObject uomObj = (UomObject) uomSpinner.getValue();

                    if (focQtyStr != null && viewHolder.binding.focQty.getError() == null) {
                        if (uomObj != null) {
                            CallCardDetailModelMapper rowDataMapper = new CallCardDetailModelMapper(data);
                            // If no detail exists yet, one is created with the row's identity
                            // fields and appended to the shared list. The updateQtyDetail call
                            // below then finds it by _key instead of creating a second one.
                            Map<String, String> ccfoc = findCCFOCbyKey(key);

                            FocDetailMapper focDetailMapper = new FocDetailMapper(ccfoc);

                            if (ccfoc == null) {
                                Map<String, String> focDetail = new HashMap<>();

                                focDetailMapper = new FocDetailMapper(focDetail);
                                focDetailMapper.setKey(rowDataMapper.getKey());
                                focDetailMapper.setBatchNo(rowDataMapper.getBatchNo());
                                focDetailMapper.setExpiryDate(rowDataMapper.getExpiryDate());
                                focDetailMapper.setSerialNo(rowDataMapper.getSerialNo());
                                focDetailMapper.setItemId(rowDataMapper.getItemId());
                                focDetailMapper.setItemCode(rowDataMapper.getItemCode());
                                focDetailMapper.setDescription(rowDataMapper.getDescription());
                                focDetailMapper.setDescription1(rowDataMapper.getDescription1());
                                focDetailMapper.setDescription2(rowDataMapper.getDescription2());
                                focDetailMapper.setDimension(rowDataMapper.getDimension());
                                focDetailMapper.setInventoryId(rowDataMapper.getInvId());
                                MyApplication.CALLCARD_DETAIL_LIST.add(focDetail);
                            }

                            // The FOC UOM fields are written straight into the detail, not the row
                            // map.
                            focDetailMapper.setFocUom(uomObj.getStrUomCode());
                            focDetailMapper.setFocPrice(uomObj.getStrUnitPrice());
                            focDetailMapper.setFocUomId(uomObj.getStrUomId());
                            focDetailMapper.setFocUomRate(uomObj.getStrUomRate());

                            String focQtyKey = CallCardDtlModel.CONTENT_URI + "/_foc_qty";
                            // The quantity is parsed and reformatted by qtyFmt. A value above zero
                            // is stored formatted, while zero or less is stored as "".
                            // updateQtyDetail then removes _foc_qty and, if no other quantity
                            // remains, also removes _time_added.
                            double focQty = qtyFmt.parse(focQtyStr);

                            String qtyStr = qtyFmt.format(focQty);
                            data.put(focQtyKey, focQty > 0.0 ? qtyStr : "");
                            CallCardOrderListAdapterA19.updateQtyDetail(data, focQtyKey);

                            parent.setText(context.getString(R.string.foc_unit, qtyStr, uomObj.getStrUomCode()));

                        }
                        // The modified flag is set and the dialog closed even when no UOM was
                        // selected.
                        MyApplication.isModified = true;
                        alert.dismiss();
                    }
                }
            });
        }
    }

    class EditFocViewHolder {
        CallcardOrderAdjFocBinding binding;

        EditFocViewHolder(CallcardOrderAdjFocBinding _binding) {
            binding = _binding;
        }
    }

    /**
     * Opens a dialog for the row's discount levels. Only the first maxDiscLevel fields are shown,
     * edited and saved.
     */
    private class AdjDiscountListener implements View.OnClickListener {
        private TextView discTxt;
        private Map<String, Object> data;

        AdjDiscountListener(Map<String, Object> data, TextView discTxt) {
            this.discTxt = discTxt;
            this.data = data;
        }

        @Override
        public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setPositiveButton(R.string.save, null);
                builder.setNegativeButton(R.string.back, (dialog, btnId) ->  dialog.dismiss());
                AlertDialog alert = builder.create();

                LayoutInflater inflater = LayoutInflater.from(context);

                CallcardOrderPromoAdjFlexiDiscBinding bind = DataBindingUtil.inflate(inflater,
                        R.layout.callcard_order_promo_adj_flexi_disc,
                        null,
                        false);

                EditDiscountViewHolder viewHolder = new EditDiscountViewHolder(bind);
                TextView[] discLbls = viewHolder.getDiscountLabels();
                EditText[] disc = viewHolder.getDiscountFields();


                CallCardDetailModelMapper dataMapper = new CallCardDetailModelMapper(this.data);
                alert.setTitle(context.getString(R.string.Disc));
                // Fields for levels up to maxDiscLevel are filled with the stored percentages, and
                // the rest are hidden.
                for (int i = 0; i < disc.length; i++) {
                    if (i < maxDiscLevel) {
                        discLbls[i].setText(context.getString(R.string.disc_no, i+1));
                        disc[i].setText(dataMapper.getDiscountStr(i));
                        disc[i].setSelectAllOnFocus(true);
                    } else {
                        discLbls[i].setVisibility(View.GONE);
                        disc[i].setVisibility(View.GONE);
                    }
                }

                alert.setView(bind.getRoot(), DIALOG_PADDING, DIALOG_PADDING, DIALOG_PADDING, DIALOG_PADDING);
                alert.show();

                Button okButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                // Enables Save only when no visible discount field has an error. Every
                // DiscountTextWatcher calls it after each edit.
                ValidationCallback validator = () -> {
                    boolean hasError = false;
                    for (int i = 0; i<maxDiscLevel; i++) {
                        if (disc[i].getError() != null)
                            hasError = true;
                    }

                    okButton.setEnabled(!hasError);
                };
                // Watchers are attached after the initial text is set, so the prefilled values are
                // not validated until edited.
                for(int i = 0; i < maxDiscLevel; i++) {
                    disc[i].addTextChangedListener(new DiscountTextWatcher(disc[i], validator));
                }

                // Each level is saved rounded through setDiscount and mirrored into the detail by
                // updateQtyDetail under that level's key. The summary text is then rebuilt from
                // the row map.
                okButton.setOnClickListener((v) -> {
                        //Check for error
                        boolean hasError = false;
                        for (int i = 0; i<maxDiscLevel; i++) {
                             if (disc[i].getError() != null)
                                hasError = true;
                        }

                        if (!hasError) {
                            for (int i = 0; i < maxDiscLevel; i++) {
                                dataMapper.setDiscount(viewHolder.getDiscountFields()[i].getText().toString(), i);
                                updateQtyDetail(this.data, dataMapper.getDiscountKey(i));
                            }
                            discTxt.setText(dataMapper.getDiscountsDisplay());

                            MyApplication.isModified = true;
                            alert.dismiss();
                        }
                });
        }
    }

    class EditDiscountViewHolder {

        CallcardOrderPromoAdjFlexiDiscBinding binding;

        EditDiscountViewHolder(CallcardOrderPromoAdjFlexiDiscBinding _binding) {
            binding = _binding;
        }

        // Labels and fields are grouped so discount levels can be shown or hidden in the dialog
        TextView[] getDiscountLabels() {
            return new TextView[]{
                    binding.disc1Label,
                    binding.disc2Label,
                    binding.disc3Label,
                    binding.disc4Label
            };
        }

        /**
         * Index i is discount level i+1, matching DISCOUNT_KEYS.
         */
        EditText[] getDiscountFields() {
            return new EditText[]{
                    binding.disc1,
                    binding.disc2,
                    binding.disc3,
                    binding.disc4
            };
        }
    }

    /**
     * Checks one discount field after each edit. Blank or non-numeric text gets enter_disc, and
     * values outside 0 to 100 get disc_range, with 0 and 100 accepted. For example, "100.5" is out
     * of range and "-" needs a value. The callback then refreshes the Save button.
     */
    private class DiscountTextWatcher implements TextWatcher {

        private EditText parent;
        private ValidationCallback callback;

        DiscountTextWatcher(EditText _parent, ValidationCallback _callback) {
            this.parent = _parent;
            this.callback = _callback;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String disc = s.toString();
            parent.setError(null);
            if (disc.trim().length() == 0) {
                parent.setError(context.getString(R.string.enter_disc));
            }
            else {
                try {
                    double discount = Double.parseDouble(disc);
                    if (discount < 0.0 || discount > 100.0) {
                        parent.setError(context.getString(R.string.disc_range));
                    }
                } catch (NumberFormatException nfe){
                    parent.setError(context.getString(R.string.enter_disc));
                }
            }

            callback.callback();
        }
    }

    /**
     * Opens one price dialog for all of an item's editable UOMs. Each field is checked against a
     * per-UOM floor and cost, and saving writes every visible price into the row and detail.
     */
    private class EditPriceOnClickListener implements View.OnClickListener {
        private Map<String, Object> data;

        EditPriceOnClickListener(Map<String, Object> data) {
            this.data = data;
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.item_price));
            builder.setPositiveButton(R.string.save, null);
            builder.setNegativeButton(R.string.back, (dialog, btnId) ->  dialog.dismiss());
            AlertDialog alert = builder.create();
            LayoutInflater inflater = LayoutInflater.from(context);

            CallcardEditPriceSubviewBinding bind = DataBindingUtil.inflate(inflater, R.layout.callcard_edit_price_subview, null, false);
            alert.setView(bind.getRoot(), DIALOG_PADDING, DIALOG_PADDING, DIALOG_PADDING, DIALOG_PADDING);

            View[] uomPanels = new View[]{
                    bind.panel1,
                    bind.panel2,
                    bind.panel3,
                    bind.panel4,
                    bind.panel5
            };

            LinearLayout[] uomLayout = new LinearLayout[]{
                    bind.uom1Panel,
                    bind.uom2Panel,
                    bind.uom3Panel,
                    bind.uom4Panel,
                    bind.uom5Panel
            };

            // One sub-view is inflated per UOM slot and placed inside its slot's panel. The loop
            // below hides the slots that cannot be edited.
            CallcardEditPriceUomSubviewBinding[] uBinds = new CallcardEditPriceUomSubviewBinding[MyApplication.MAX_UOM];

            for (int i = 0; i < MyApplication.MAX_UOM; i++) {
                CallcardEditPriceUomSubviewBinding uBind = DataBindingUtil.inflate(inflater,
                        R.layout.callcard_edit_price_uom_subview,
                        null, false);

                uBinds[i] = uBind;
                uomLayout[i].addView(uBind.getRoot());
            }

            CallCardDetailModelMapper dataMapper = new CallCardDetailModelMapper(data);
            // Cost and minimum price are both keyed by UOM id. A UOM with no entry gets 0, which
            // turns its check off.
            Map<String, Double> costPerUom = ccDb.getCostPerUomByItemId(dataMapper.getItemId(), MyApplication.SELECTED_DIVISION);
            Map<String, Double> minPricePerUom = ccDb.getMinPricePerUomByItemId(context, dataMapper.getItemId(), MyApplication.SELECTED_DIVISION);
            alert.show();

            Button okBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);

            for (int i = 1; i <= MyApplication.MAX_UOM; i++) {
                final int idx = i-1;

                View uomPanel = uomPanels[idx];
                CallcardEditPriceUomSubviewBinding bind1 = uBinds[idx];

                bind1.priceTxt.setSelectAllOnFocus(true);

                String uom = dataMapper.getUom(i);
                String uomId = dataMapper.getUomId(uom);

                boolean allowUpdate = (uom != null);

                // Editable only when the slot has a UOM and either blockItem is off or the UOM is
                // open for sales, the same rule setData uses to list it.
                allowUpdate = allowUpdate && (!blockItem || (dataMapper.isUomBlocked(uom)));

                if (allowUpdate) {
                    boolean isPriceGroup = dataMapper.isPriceGroup(uom);
                    double oriPrice = Double.parseDouble(dataMapper.getOriPriceStr(uom));
                    double uomMinPrice = minPricePerUom.containsKey(uomId) ? minPricePerUom.get(uomId) : 0.00;
                    double uomCostPrice = costPerUom.containsKey(uomId) ? costPerUom.get(uomId) : 0.00;
                    // The floor is the UOM's minimum price, except when last-price mode is on, the
                    // UOM is in a price group and the minimum exceeds the list price; then the
                    // list price is kept. For example, with list 10 and minimum 12 in that case
                    // the floor is 10, while with list 10 and minimum 8 the floor is 8.
                    if (!(moInvLastPrice && isPriceGroup && (uomMinPrice > oriPrice))) {
                        oriPrice = uomMinPrice;
                    }
                    String uomCode = dataMapper.getUomCode(uom);
                    // The label shows the floor only when min prices are shown, not hidden by
                    // MoCCHideMinPrice, and the floor is above zero.
                    if (showMinPrice && !moCCHideMinPrice && oriPrice > 0) {
                        uomCode = uomCode + " (" + context.getString(R.string.min_price)  + " : " + MyApplication.convertPriceFormat(oriPrice) + " )";
                    }
                    bind1.uomLbl.setText(uomCode);
                    // The hint shows the list price and the field shows the current unit price,
                    // which may already hold an earlier edit.
                    bind1.priceTxt.setHint(dataMapper.getOriPriceStr(uom));
                    bind1.priceTxt.setText(dataMapper.getUnitPriceStr(uom));

                    final double minPrice = oriPrice;
                    final double costPrice = uomCostPrice;

                    bind1.priceTxt.addTextChangedListener(new SimpleTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            // The error is rebuilt from scratch on each edit. The cost check runs
                            // only if the floor check passed, and unparsable text gets
                            // enter_price. For example, with floor 8, cost 9 and below-cost
                            // blocking on, 8.5 fails on cost. Save is then enabled only when none
                            // of the UOM fields has an error.
                            bind1.priceTxt.setError(null);

                            String str = s.toString();
                            try {
                                double price = Double.parseDouble(str);

                                if (checkMinPrice && (minPrice > 0) && (price < minPrice)) {
                                    bind1.priceTxt.setError(context.getString(R.string.Price_Cannot_Less_Than_Minimum));
                                }

                                if ((bind1.priceTxt.getError() == null) &&
                                        (blockBelowCost) &&
                                        (costPrice > 0) &&
                                        (price < costPrice)) {
                                    bind1.priceTxt.setError(context.getString(R.string.Price_Cannot_Less_Than_Cost));
                                }
                            } catch (NumberFormatException nfe) {
                                bind1.priceTxt.setError(context.getString(R.string.enter_price));
                            }

                            boolean hasError = false;
                            for (CallcardEditPriceUomSubviewBinding b0 : uBinds) {
                                if (b0.priceTxt.getError() != null)
                                    hasError = true;
                            }

                            okBtn.setEnabled(!hasError);
                        }
                    });

                    bind1.listPriceLbl.setText(context.getString(R.string.list_price_n, dataMapper.getOriPriceStr(uom)));

                    if(moInvLastPrice) {
                        bind1.ipgLbl.setVisibility(isPriceGroup ? View.VISIBLE : View.GONE);
                        if (dataMapper.getLastSalesPrice(uom) != null) {
                            bind1.prevPriceLbl.setText(context.getString(R.string.prev_sales_price_n, dataMapper.getLastSalesPriceStr(uom)));
                            bind1.prevPriceLbl.setVisibility(View.VISIBLE);
                        } else {
                            bind1.prevPriceLbl.setText("");
                            bind1.prevPriceLbl.setVisibility(View.GONE);
                        }

                        String prevListPrice = dataMapper.getPrevListPriceStr(uom);
                        if (prevListPrice != null) {
                            bind1.prevListPriceLbl.setText(context.getString(R.string.prev_list_price_n, prevListPrice));
                            bind1.prevListPriceLbl.setVisibility(View.VISIBLE);
                        } else {
                            bind1.prevListPriceLbl.setText("");
                            bind1.prevListPriceLbl.setVisibility(View.GONE);
                        }

                        // Shows the change from the previous list price to the current one. For
                        // example, 10.50 against 10.00 gives an increase of 0.50, and 9.00 against
                        // 10.00 gives a decrease label with -1.00.
                        if (prevListPrice != null) {
                            try {
                                double crtPrice = Double.parseDouble(dataMapper.getOriPriceStr(uom));
                                double prevPrice = Double.parseDouble(prevListPrice);
                                double change = crtPrice - prevPrice;

                                if (change >= 0) {
                                    bind1.incrPriceLbl.setText(context.getString(R.string.incr_n, MyApplication.saveCurrencyDecimalPlace(change)));
                                    bind1.incrPriceLbl.setVisibility(View.VISIBLE);
                                } else {
                                    bind1.decrPriceLbl.setText(context.getString(R.string.decr_n, MyApplication.saveCurrencyDecimalPlace(change)));
                                    bind1.decrPriceLbl.setVisibility(View.VISIBLE);
                                }
                            } catch (NumberFormatException nfe) {
                                //ignore the changes price
                            }
                        }
                        String itemKey = dataMapper.getItemId() + "#" + dataMapper.getUomId(uom);
                        // A UOM whose item#uomId pair needs a price update not yet saved starts
                        // blank. The watcher then flags the empty text with enter_price, which
                        // keeps Save disabled until a price is entered.
                        if (MyApplication.NEED_UPDATE_PRICE.contains(itemKey)){
                            if (!MyApplication.PRICE_UPDATED.contains(itemKey)){
                                bind1.priceTxt.setText("");
                            }
                        }
                    }
                } else {
                    bind1.prevPriceLbl.setVisibility(View.GONE);
                }

                // The price field's visibility is what the Save handler checks to decide which
                // UOMs to write.
                int visibility = allowUpdate ? View.VISIBLE : View.GONE;
                uomPanel.setVisibility(visibility);
                bind1.uomLbl.setVisibility(visibility);
                bind1.priceTxt.setVisibility(visibility);
                bind1.listPriceLbl.setVisibility(visibility);
            }

            // Writes each visible price rounded by saveCurrencyDecimalPlace, falling back to the
            // list price if the text does not parse. It mirrors the price into the detail and adds
            // item#uomId to PRICE_UPDATED, so setupUomRow shows the quantity picker again when the
            // list redraws.
            okBtn.setOnClickListener((v) -> {
                        //Check for error
                        boolean hasError = false;

                        for (CallcardEditPriceUomSubviewBinding b0 : uBinds) {
                            if (b0.priceTxt.getError() != null)
                                hasError = true;
                        }

                        if (!hasError) {
                            for (int i = 1; i <= MyApplication.MAX_UOM; i++) {
                                EditText price = uBinds[i-1].priceTxt;
                                if (price.getVisibility() == View.VISIBLE) {
                                    String itemId = dataMapper.getItemId();
                                    String uom = dataMapper.getUom(i);
                                    String uomId = dataMapper.getUomId(uom);
                                    String strPrice;
                                    try {
                                        strPrice = MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(price.getText().toString()));
                                    } catch (NumberFormatException nfe) {
                                        strPrice = dataMapper.getOriPriceStr(uom);
                                    }

                                    dataMapper.setUnitPriceStr(strPrice, uom);
                                    CallCardOrderListAdapterA19.updateQtyDetail(data, ItemModel.CONTENT_URI + "/_unit_price_" + uom);
                                    MyApplication.PRICE_UPDATED.add(itemId + "#" + uomId);
                                    CallCardOrderListAdapterA19.this.notifyDataSetChanged();
                                }
                            }
                            MyApplication.isModified = true;
                            alert.dismiss();
                        }
                    }
            );
        }
    }

    /**
     * Mirrors one picker's text into a row map. The key is keyPrefix plus the UOM code found at
     * uomIndex, and zero or blank quantities are stored as "". The active flag only controls
     * isModified, so deactivating it does not stop the value from being written.
     */
    public static class QuantityTextWatcher implements TextWatcher {
        private Map<String, Object> data;
        private String keyPrefix;
        private String uomIndex;
        private NumberPicker numPick;
        private boolean active = true;

        public QuantityTextWatcher(Map<String, Object> data, String keyPrefix, String uomIndex, NumberPicker numPick) {
            this.data = data;
            this.keyPrefix = keyPrefix;
            this.uomIndex = uomIndex;
            this.numPick = numPick;
        }

        public void deActivate() {
            active = false;
        }

        public void activate() {
            active = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The key is built on each edit, so it always matches the UOM currently at that index
            // in the map.
            String key = keyPrefix + data.get(ItemModel.CONTENT_URI + uomIndex);
            Double val = toDouble(s.toString());

            // Caps the decimals at the picker's setting, formatting with Locale.US so the
            // separator is always '.'. For example, with 2 decimals "1.234" becomes "1.23". The
            // text is then replaced, which runs this watcher again and stores "1.23". "5." formats
            // to "5", which equals 5.0, so "5" is stored without touching the text.
            if (val != null && val != 0) {
                StringBuilder numFormat = new StringBuilder("0.");
                for (int i = 0; i < numPick.getDecimal(); i++) {
                    numFormat.append("#");
                }
                DecimalFormat decFormat = new DecimalFormat(numFormat.toString(), DecimalFormatSymbols.getInstance(Locale.US));
                decFormat.setDecimalSeparatorAlwaysShown(false);
                String valStr = decFormat.format(val);

                // Store the value only if formatting to the allowed decimals did not change it
                if (toDouble(valStr).equals(val)) {
                    data.put(key, valStr);
                    updateQtyDetail(data, key);
                } else {
                    // replace with the formatted value and keep the cursor within the text
                    int sel = numPick.getSelectionStart();
                    numPick.setText(valStr);
                    // The cursor is kept at most at the end of the shorter, formatted text.
                    sel = Math.min(sel, valStr.length());
                    numPick.setSelection(sel);
                }
            } else {
                // Zero, blank and unparsable input all store "". updateQtyDetail then removes the
                // quantity from the detail.
                data.put(key, "");
                updateQtyDetail(data, key);
            }

            if (active) {
                MyApplication.isModified = true;
            }
        }
        /**
         * Returns null for any text that does not parse, including null.
         */
        private Double toDouble(String dValStr) {
            try {
                return Double.parseDouble(dValStr);
            } catch (Exception e) {
                return null;
            }
        }
    }


    private void updateRemarkButton(ImageButton btnRemark, String remark) {
        // The filled icon marks a non-empty remark and the empty icon marks null or "".
        btnRemark.setImageResource((remark != null && remark.length() > 0)?R.drawable.comments:R.drawable.comments_no);
    }

    /**
     * Text is set only when shown. The listener is replaced only when one is given, so passing
     * null keeps a listener set earlier.
     */
    private void setTextView(boolean show, String text, TextView txtField, View.OnClickListener listener) {
        if (show) {
            txtField.setText(text);

            if (listener != null) {
                txtField.setOnClickListener(listener);
            }
            txtField.setVisibility(View.VISIBLE);
        } else {
            txtField.setVisibility(View.GONE);
        }
    }

    /**
     * Null or whitespace-only text hides the view, so rows with missing fields collapse.
     */
    private void setTextView(String text, TextView txtField) {
        if (text==null || text.trim().length()==0) {
            txtField.setVisibility(View.GONE);
        } else {
            txtField.setText(text);
            txtField.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True for the last position or when the next row's item id differs case-insensitively. For
     * example, rows A, A and B give false, true and true.
     */
    private boolean isLastItemId(int index) {
        int nextIdx = index + 1;
        if (nextIdx == dataList.size()) {
            return true;
        } else {
            String nextItemId = (String) dataList.get(nextIdx).get(ItemModel.CONTENT_URI + "/id");
            String itemId = (String) dataList.get(index).get(ItemModel.CONTENT_URI + "/id");
            return ! nextItemId.equalsIgnoreCase(itemId);
        }
    }

    /**
     * With a negative position and an item id, the first row of that item is focused, keeping the
     * promo and batch from obj. Otherwise the row at the given position sets the item and batch,
     * and the promo is cleared. The highlight applies when focusOnPos redraws.
     */
    public void selectItem(SelectedItemObject obj){
        highlightItemId = obj.getItemId();
        highlightPromoId = obj.getPromoId();
        highlightBatchNo = obj.getBatchNo();

        int position = obj.getPosition();
        if(position < 0 && highlightItemId != null) {
            position = getPosByItemId(highlightItemId);// get first item of per item
        } else { // maintain this logic get batchNo item
            CallCardDetailModelMapper dataMapper = new CallCardDetailModelMapper(dataList.get(position));

            highlightItemId = dataMapper.getItemId();
            highlightBatchNo = dataMapper.getBatchNo();
            highlightPromoId = null;
        }

        focusOnPos(position);
    }

    /**
     * Returns the first row whose item id matches case-insensitively, or -1 when the id is null or
     * not found.
     */
    private int getPosByItemId(String itemId){
        if(itemId != null) {
            for (int i = 0; i < dataList.size(); i++){
                if(itemId.equalsIgnoreCase(new CallCardDetailModelMapper(dataList.get(i)).getItemId())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Redraws so the new highlight is applied, then scrolls to the row. A negative position does
     * neither.
     */
    private void focusOnPos(int position) {
        if(position >= 0) {
            this.notifyDataSetChanged();
            listView.setSelection(position);
        }
    }

    public void unselectItem(){
        highlightItemId = null;
        highlightPromoId = null;
        highlightBatchNo = null;

        this.notifyDataSetChanged();
    }

    private interface ValidationCallback {
        void callback();
    }

    /**
     * Reloads balance panels for the visible rows plus one row on each side, within the list
     * bounds. For example, with rows 5 to 9 visible out of 20, rows 4 to 10 are reloaded.
     * Afterwards UPDATED_ITEMS_BAL is emptied, or created if it did not exist.
     */
    public void onResume() {
        int start = Math.max(listView.getFirstVisiblePosition()-1, 0);
        int end = Math.min(listView.getLastVisiblePosition()+1, getCount()-1);

        if(!compact) {
            for (int i = start; i < end + 1; i++) {
                reloadBalanceInfo(i);
            }
        }

        if (MyApplication.UPDATED_ITEMS_BAL != null) {
            MyApplication.UPDATED_ITEMS_BAL.clear();
        } else {
            MyApplication.UPDATED_ITEMS_BAL = new Vector<>();
        }
    }

    /**
     * Restarts the balance loader for one row if its view is on screen. getChildAt returns null
     * for rows just outside the visible range, and those are skipped.
     */
    private void reloadBalanceInfo(int position) {
        Map<String, Object> data = dataList.get(position);
        CallCardDetailModelMapper dataMapper = new CallCardDetailModelMapper(data);
        String itemId = dataMapper.getItemId();

        View convertView = listView.getChildAt(position - listView.getFirstVisiblePosition());

        if (convertView!=null) {
            ViewWrapper wrapper = (ViewWrapper) convertView.getTag();

            cancelTask(wrapper.getLzBalanceInfo());
            wrapper.setLzBalanceInfo(new LazyLoadBalanceInfoA19());
            ThreadUtil.execute(wrapper.getLzBalanceInfo(), context, wrapper.binding.balanceInfoRoot, itemId,
                    MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                    MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"),
                    wrapper.getSmallestUom());
        }
    }

    /**
     * Replaces the container's contents with a single animated spinner image, sized to its
     * content.
     */
    private void showLoading(ViewGroup loadingView, boolean large) {
        if (loadingView!=null) {
            loadingView.removeAllViews();

            ImageView progress = new ImageView(context);
            progress.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            showLoading(progress,large);

            loadingView.addView(progress);
        }
    }

    /**
     * Uses the large or small loading drawable. The cast to AnimationDrawable requires both
     * drawables to be animations, which are started at once.
     */
    private void showLoading(ImageView loadingView, boolean large) {
        if (loadingView!=null) {
            loadingView.setScaleType(ImageView.ScaleType.CENTER);
            loadingView.setBackgroundColor(Color.TRANSPARENT);
            loadingView.setImageResource(large? com.rallevia.barcode.R.drawable.loading : com.rallevia.barcode.R.drawable.loading_sm);
            ((AnimationDrawable) loadingView.getDrawable()).start();
        }
    }
}
