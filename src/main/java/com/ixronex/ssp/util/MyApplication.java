/*
 * Sets up the process when the app starts and holds the mutable static state that the order,
 * collection, call card, promotion and payment screens share, together with the helpers that read
 * and write it. onCreate wires crash reporting, state saving and a static Context. The static
 * helpers that reach SharedPreferences go through getAppContext, so they depend on onCreate having
 * run first. calculateNewAmount and calculateNewAmountV2 read the rows in SALES_DETAIL_LIST and
 * write totals back into SALES_HEADER as strings. The remaining members round, format and parse
 * amounts, quantities and dates, convert between JSON and maps, and switch the per-customer flow
 * flags in DMS_MOBILE.
 */
package com.ixronex.ssp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.evernote.android.state.StateSaver;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.model.BarcodeItemModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.livefront.bridge.Bridge;
import com.livefront.bridge.SavedStateHandler;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ACRA lists which report fields are sent and shows R.string.crash_toast_text as a toast when a
 * crash happens. Of formUri, only the path survives, because onCreate replaces the scheme and
 * host.
 */
@ReportsCrashes(
		customReportContent = { ReportField.DEVICE_ID, ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField.USER_COMMENT, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT },
		formKey= "",
		formUri = "http://203.0.113.10:8000/mobile/sfa/ws/error_submit.php",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text)
public class MyApplication extends MultiDexApplication
{
	private static final String TAG = "MyApplication";
	
	// SYSTEM SETTINGS
	
	public static int MAX_CUSTOMER_LIST = 300;
	public static int MAX_UOM = 5;
    public static int MAX_UOM_LENGTH = 4;
    public static int HDR_DISC_INDEX = 5;
    public static int MAX_DISC_LEVEL = 4;
    public static int MAX_TAX_LEVEL = 4;
    public static String UI_DATE_FORMAT = "dd-MMM-yyyy";
    public static String DISPLAY_DATE_FORMAT = "EEE, MMM d, yyyy";
    public static String SHORT_DISPLAY_DATE_FORMAT = "d/M";
    public static String SUBROW_DISPLAY_DATE_FORMAT = "dd-MM-yyyy";
    public static String SUBROW_DISPLAY_DATE_TIME_FORMAT = "dd-MM-yyyy hh:mm aa";
    public static String DISPLAY_TIME_FORMAT = "HH:mm:ss";
    public static String LOAD_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String SAVE_DATE_FORMAT = "yyyy-MM-dd";
    public static String SAVE_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String SYNC_ID_FORMAT = "yyyyMMddHHmmss";
    public static String RECORD_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    // Selection state that other screens fill in. It stays null until they do, and nothing in this
    // class resets it.
    public static String SELECTED_CUSTOMER_ID;
	public static Boolean SELECTED_DIVISION_ALL;
    public static String SELECTED_DIVISION;
    public static String SELECTED_COMPANY;
    public static String SELECTED_BRANCH_ID;
    public static String DIVISION_LOCATION_ID;
    public static String SELECTED_CURRENCY_ID;
    public static String SELECTED_CURRENCY_SYMBOL;
    // Both total calculations multiply by this rate to get the local amounts, so while it is still
    // 0 every *_local_amt comes out as 0.
    public static double SELECTED_CURRENCY_RATE;
	public static String CUSTOMER_CODE;
	
	public static String CHECKIN_BRANCH_ID;
	public static String CHECKIN_ID;
	public static String USER_ID;
	public static String USERNAME;
    public static String USER_DIVISION_LOCATION_ID;
    public static String USER_DIVISION_BAD_LOCATION_ID;
	// getSystemSettings, getSystemSettingsInt, isSystemSetting and updatePercentDec read this map
	// without a null check, so it must be loaded before any of them is called.
	public static Map<String, String> SYSTEM_SETTINGS;
	
	// ORDER VARIABLES
	public static String SALES_TYPE;
	public static String SALES_DATE;
	// Each row is a string map. calculateNewAmount needs "net_amt" in every row;
	// calculateNewAmountV2 also needs order_amt, tax_amt and the DETAIL_ITEM_DISCOUNT_AMOUNT and
	// DETAIL_FOOTER_DISCOUNT_AMOUNT keys.
	public static List<Map<String, String>> SALES_DETAIL_LIST;
	public static List<Map<String, String>> SALES_PROMO_LIST;
	// Supplies the header discount percents and the tax group keys, and receives the computed
	// totals. It must be non-null before either total calculation runs.
	public static Map<String, String> SALES_HEADER;
	public static Boolean LOADED_SAVE_STATE;
    public static String HEADER_DEL_DATE;

	
	//MO
	public static String MO_CHECK_CREDIT = "0";
	public static int MO_MAX_OVERDUE_BILLS = 0;
	public static int MO_TERM_BUFFER = 0;
	public static boolean MO_BLACKLIST = false;
	
	// COLLECTION VARIABLES
	public static List<Map<String, String>> PAYMENT_LIST;
	public static List<Map<String, String>> TO_DELETE_PAYMENT_LIST;
	public static List<Map<String, String>> DOC_DETAIL_LIST;
	public static List<Map<String, String>> TO_DELETE_DOC_DETAIL_LIST;

    //FOC FOR CALLCARD
    public static Map<String, String> TEMP_FOC;


    //PHOTO FOR CALLCARD
    public static List<Map<String, String>> PHOTOS;


    public static List<Map<String,String>> TEMP_DETAILS;

    //CALL CARD HEADER
    public static Map<String, String> CALLCARD_HEADER;

    //CALL CARD STOCKS
    public static List<Map<String, String>> CALLCARD_STOCKS;

    // CALL CARD DETAIL LIST

    public static List<Map<String, String>> CALLCARD_DETAIL_LIST;

	public static List<Map<String, String>> PURCHASE_RETURN_DETAIL_LIST;
	public static List<Map<String, String>> TO_DELETE_PURCHASE_RETURN_DETAIL_LIST;

	// calculateNewAmount copies its "id" into the header's tax_group_id. Rows of TAX_DETAILS need
	// "sequence", "id" and "rate".
	public static Map<String, String> TAX_GROUP;
	public static List<Map<String, String>> TAX_DETAILS;
	
	public static boolean isModified = false;
	public static boolean isResetActivity = false;

    public static List<Map<String, String>> TO_DELETE_SALES_DETAIL_LIST;

	//Promotion
	public static List<String> SINGLE_PROMOTION_IDS;
	public static Map<String, List<Map<String, String>>> ITEM_PROMO;
	public static Map<String, List<Map<String, String>>> SELECTED_ITEM_PROMO;

	// PAYMENT
	public static Map<String, String> DELIVERY_DETAILS;
	public static Map<String, String> BILLING_DETAILS;

	public static List<String> UPDATED_ITEMS_BAL;
	public static List<String> PRICE_UPDATED;
	public static List<String> NEED_UPDATE_PRICE;
	public static List<Map<String, String>> PROMO_ITEM_LIST;
	public static List<Map<String, String>> PROMO_ITEM_ROW_LIST;
	public static Map<String, Map<String, String>> PROMO_VALIDATION_ERRORS;

	public static List<Map<String, String>> PROMOTION_DTL;
	public static List<Map<String, String>> PROMOTION_ACTIONS;
	public static List<Map<String, String>> PROMOTION_DTL_CLONE;

	public static List<Map<String, String>> PROMO_GROUP_ITEM_SELECTED_LIST;
	public static List<Map<String, String>> TO_DELETE_PROMO_GROUP_ITEM_LIST;

	public static final String SYNC_FILENAME = "MySyncFile";

	public static int MAX_DTL_LINE = -1;
	
	/**
	 * Barcode related variables
	 */
	public static List<BarcodeItemModel> BARCODE_ITEMS;

	
	/**
	 * Default values for system settings.
	 */
	public static int CHECK_CREDIT = 0;
	public static double CREDIT_LIMIT = 0d;
	public static double CREDIT_BALANCE = 0d;
	public static double OUTSTANDING = 0d;
	public static int TERM = 0;
	public static double HDR_DISCOUNT_1  = 0d;
    public static double HDR_DISCOUNT_2 = 0d;
    public static double HDR_DISCOUNT_3 = 0d;
    public static double HDR_DISCOUNT_4 = 0d;

	// These formatters use the device's default locale. Each is one shared instance used by every
	// caller.
	private static final SimpleDateFormat DISPLAY_DATE_FMT = new SimpleDateFormat(DISPLAY_DATE_FORMAT);
	private static final SimpleDateFormat DISPLAY_SUBROW_DATE_FMT = new SimpleDateFormat(SUBROW_DISPLAY_DATE_FORMAT);
	private static final SimpleDateFormat SAVE_DATE_FMT = new SimpleDateFormat(SAVE_DATE_FORMAT);
	private static final SimpleDateFormat SYNC_ID_FMT = new SimpleDateFormat(SYNC_ID_FORMAT);
	private static final SimpleDateFormat SAVE_TIMESTAMP_FMT = new SimpleDateFormat(SAVE_TIMESTAMP_FORMAT);
	private static final SimpleDateFormat DISPLAY_TIME_FMT = new SimpleDateFormat(DISPLAY_TIME_FORMAT); 
	private static final SimpleDateFormat DISPLAY_TIMESTAMP_FMT = new SimpleDateFormat(SUBROW_DISPLAY_DATE_TIME_FORMAT);
	
	// US symbols keep '.' as the decimal mark on any device, so parseQty can hand the output back
	// to Double.parseDouble. The pattern prints up to four decimals and drops trailing zeros: 2.0
	// gives "2" and 1.23456 gives "1.2346".
	private static final DecimalFormat QTY_FMT = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.US));
	// Prints at least two and at most four decimals with a '.' mark. For example, 1.5 gives "1.50"
	// and 1.23456 gives "1.2346".
	private static final DecimalFormat AMT_FMT = new DecimalFormat("0.00##", DecimalFormatSymbols.getInstance(Locale.US));

	public static String ALL_DIVISION_ID = "999";

    // onCreate reads the selected database name and its matching SYNC_URL_ entry from this
    // preferences file.
    public static final String PREFS_NAME = "MyPrefsDbFile";
    public static final String DB_LIST_FILE = "db_setting_list";

    // All the get/update share value helpers use this single preferences file.
    public static final String APP_PREFS_NAME = "MyAppPrefsFile";

    private static final String ANDROID_ID = "ANDROID_ID";

    public static String VIEW_FLOW_INDEX = "1";

    //LOCATION CHECK IN
    public static long locationCheckInID = -1L;
    public static String locationCheckInCustId = "-1";

    public static String CALLCARD_PREVIEW_SELECTEDITEM = "";
    public static String CN_HEADER_LOCATION_ID = "";

    public static String[] UI_SEQ = null;
    public static String[] UI_LOCK = null;

    public static String[] VAN_UI_SEQ = null;
    public static String[] VAN_UI_LOCK = null;

    // Holds the on/off flag for each customer flow. resetFlow fills it, and while it is null
    // resetFlow returns without doing anything.
    public static Map<String,Boolean> DMS_MOBILE;

    public static Boolean DEBUG = false;

    // Chooses which set of flags resetFlow writes; DEBUG takes priority over it.
    public static DMSFlowLockType DMS_FLOW_LOCK = DMSFlowLockType.FULL_LOCK;

	@Override
	public void onCreate() 
	{
		// The order of steps matters. ACRA must be initialised before its config and reporter are
		// touched, and the static context must be set before any static helper that uses
		// getAppContext.
		super.onCreate();
		
		registerActivityLifecycleCallbacks(new TransitionsCallback());

		// The crash address is rebuilt from the user's saved sync setting after this call.
		ACRA.init(this);
		// Crash reports go to the server the user set for sync, never to a fixed address.
		SharedPreferences dbPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// The key is built from the selected database name: if DB_SELECTED holds "main", the URL
		// comes from "SYNC_URL_main". If either value is missing, the result is an empty string.
		String syncUrl = dbPrefs.getString("SYNC_URL_" + dbPrefs.getString("DB_SELECTED", ""), "");
		Uri server = Uri.parse(syncUrl);
		ACRA.getConfig().setFormUri(syncUrl.isEmpty() ? "" : server.getScheme() + "://" + server.getEncodedAuthority() + Uri.parse(ACRA.getConfig().formUri()).getEncodedPath());
		CrashReportSender sender = new CrashReportSender(this);

		// Every report carries the device's ANDROID_ID. USERNAME starts out empty here.
		ACRA.getErrorReporter().putCustomData("ANDROID_ID", getAndroidId());
		ACRA.getErrorReporter().putCustomData("USERNAME", "");
		ACRA.getErrorReporter().addReportSender(sender);

		// A builder with no detect calls yields a policy that checks nothing, and it replaces
		// whatever VM policy was in force.
		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
		StrictMode.setVmPolicy(vmPolicy);
		
		// Stored statically so that static helpers with no Context argument can reach preferences.
		MyApplication.context = getApplicationContext();


        // Bridge hands each target's saved state to StateSaver to write into the Bundle and to
        // read back from it.
        Bridge.initialize(getApplicationContext(), new SavedStateHandler() {
            @Override
            public void saveInstanceState(Object target, Bundle state) {
                StateSaver.saveInstanceState(target, state);
            }

            @Override
            public void restoreInstanceState(Object target, Bundle state) {
                StateSaver.restoreInstanceState(target, state);
            }
        });

		Log.d(TAG, "APPLICATION onCreate");
	}

	// Settings.Secure.ANDROID_ID is a per-device identifier read through the content resolver.
	private String getAndroidId() {

		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// Disables activity transition animations on resume
	private class TransitionsCallback implements Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			// Passing 0 for both the enter and exit animation means the activity appears without a
			// transition.
			activity.overridePendingTransition(0, 0);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {}

		@Override
		public void onActivityPaused(Activity activity) {
			
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}
		
	}
	
	// Android calls onTerminate only in emulated processes, so on a real device this cleanup may
	// never run.
	@Override
	public void onTerminate()
	{
		super.onTerminate();

		// getWritableDatabase may open the database just to close it. resetInstance then drops the
		// factory's instance so that a later call builds a new one.
		SQLiteDatabase db = UserDatabaseFactory.getInstance(getApplicationContext()).getWritableDatabase();
		if (db.isOpen())
		{
			Log.e(TAG, "Database was opened. MyApplication onTerminate closing now");
			db.close();
		}
		UserDatabaseFactory.resetInstance();
		
		Log.d(TAG, "APPLICATION onTerminate");
	}
	
	private static Context context;
	
	// The save and display precisions can be changed at runtime through the setters below; the
	// percent values are changed by updatePercentDec.
	private static int saveDecimalPrecision = 2;
	private static int displayDecimalPrecision = 2;
	// Half-up rounding: 2.345 becomes 2.35 and -2.345 becomes -2.35.
	private static int roundingMode = BigDecimal.ROUND_HALF_UP;
	private static int savePercentPrecision = 2;
	private static String savePercentFmt = "0.00";
	private static String displayPercentFmt = "0.##";
	
	public static void setSaveDecimalPlace(int decimalPlace)
	{
		saveDecimalPrecision = decimalPlace;
	}
	
	public static void setDisplayDecimalPlace(int decimalPlace)
	{
		displayDecimalPrecision = decimalPlace;
	}
	
	// Uses US grouping, so 1234567 is shown as "1,234,567".
	public static String displayInteger(int val)
	{
		return NumberFormat.getNumberInstance(Locale.US).format(val);
	}
	
	// BigDecimal.valueOf works from the double's decimal text, so 2.345 rounds to 2.35 rather than
	// 2.34. The "0.00" pattern always prints two decimals, even if saveDecimalPrecision is set to
	// another value.
	public static String saveCurrencyDecimalPlace(double input)
	{
		DecimalFormat df = new DecimalFormat("0.00");
		BigDecimal inputBD = BigDecimal.valueOf(input); 
		return df.format(inputBD.setScale(saveDecimalPrecision, roundingMode));
	}
	
	// The scale and pattern come from updatePercentDec. With the defaults, 12.345 becomes "12.35".
	public static String savePercentDecimalPlace(double input)
	{
		DecimalFormat df = new DecimalFormat(savePercentFmt);
		BigDecimal inputBD = BigDecimal.valueOf(input); 
		return df.format(inputBD.setScale(savePercentPrecision, roundingMode));
	}
	
	// Trailing zeros are dropped and negatives are wrapped in parentheses: -12.5 is shown as
	// "(12.5)" and 10.0 as "10".
	public static String displayPercentDecimalPlace(double input)
	{
		DecimalFormat df = new DecimalFormat(displayPercentFmt);
		df.setNegativePrefix("(");
		df.setNegativeSuffix(")");
		BigDecimal inputBD = BigDecimal.valueOf(input); 
		return df.format(inputBD.setScale(savePercentPrecision, roundingMode));
	}
	
	public static String displayCurrencyDecimalPlace(double input)
	{
		return displayCurrencyDecimalPlace(input, false);
	}
	
	// Compact mode drops trailing zeros. For -1.5, compact gives "(1.5)" and normal gives
	// "(1.50)". The value is first rounded half-up to saveDecimalPrecision.
	public static String displayCurrencyDecimalPlace(double input, boolean compact)
	{
		DecimalFormat df = new DecimalFormat(compact ? "0.##" : "0.00");
		df.setNegativePrefix("(");
		df.setNegativeSuffix(")");
		
		BigDecimal inputBD = BigDecimal.valueOf(input);
		return df.format(inputBD.setScale(saveDecimalPrecision, roundingMode));
	}
	
	// Colours the whole string red. A null input throws.
	public static SpannableStringBuilder setErrorMessage(String input)
	{
		ForegroundColorSpan errorSpan = new ForegroundColorSpan(Color.RED);
		SpannableStringBuilder sb = new SpannableStringBuilder(input);
		sb.setSpan(errorSpan, 0, input.length(), 0);
		return sb;
	}

    // Rounds half-up to saveDecimalPrecision and returns a double. With the default of 2, 10.005
    // becomes 10.01.
    public static double roundToSaveDecimalPlace(double input) {
        return BigDecimal.valueOf(input).setScale(saveDecimalPrecision,roundingMode).doubleValue();
    }

    public static double roundToDisplayDecimalPlace(double input) {
        return BigDecimal.valueOf(input).setScale(displayDecimalPrecision, roundingMode).doubleValue();
    }
    // Text that is not a number is logged and treated as 0, so it formats as "0.00".
    public static String formatAmt(String amt) {
        double amount = 0;
        try {
            amount = Double.parseDouble(amt);
        } catch(NumberFormatException ex) {
            Log.w(TAG, ex.getMessage(), ex);
        }

        return formatAmt(amount);
    }
    public static String formatAmt(double amt) {
        return AMT_FMT.format(amt);
    }

    public static double parseAmt(String amt) {
        return parseAmt(amt, 0);
    }

    // Going through AMT_FMT rounds the value to at most four decimals before it is parsed back.
    // Text that is not a number returns defaultAmt.
    public static double parseAmt(String amt, double defaultAmt) {
        try {
            return Double.parseDouble(formatAmt(Double.parseDouble(amt)));
        } catch (NumberFormatException ex) {
            Log.w(TAG, ex.getMessage(), ex);
        }
        return defaultAmt;
    }
    // Text that is not a number is logged and formatted as 0, giving "0".
    public static String formatQty(String qty) {
        double quantity = 0;
        try {
            quantity = Double.parseDouble(qty);
        } catch(NumberFormatException ex) {
            Log.w(TAG, ex.getMessage(), ex);
        }

        return formatQty(quantity);
    }

    public static String formatQty(double qty) {
        return QTY_FMT.format(qty);
    }

    public static double parseQty(String qty) {
        return parseQty(qty, 0);
    }

    public static double parseUomRate(String qty) {
        return parseUomRate(qty, 0);
    }

    // Round-trips through QTY_FMT, so "1.234567" gives 1.2346. Text that is not a number returns
    // defaultQty.
    public static double parseQty(String qty, double defaultQty) {
        try {
            return Double.parseDouble(formatQty(Double.parseDouble(qty)));
        } catch (NumberFormatException ex) {
            Log.w(TAG, ex.getMessage(), ex);
        }
        return defaultQty;
    }
    // Works exactly as parseQty does, with the same four-decimal rounding.
    public static double parseUomRate(String qty, double defaultQty) {
        try {
            return Double.parseDouble(formatQty(Double.parseDouble(qty)));
        } catch (NumberFormatException ex) {
            Log.w(TAG, ex.getMessage(), ex);
        }
        return defaultQty;
    }


    // Reads a yyyy-MM-dd string and writes it in the day-month-year sub-row form or in the long
    // weekday form. A null or unparseable input gives "".
    public static final String getDisplayDate(String in, boolean isSubRow) {
        if (in != null) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(SAVE_DATE_FMT.parse(in));
                SimpleDateFormat fmt = isSubRow ? DISPLAY_SUBROW_DATE_FMT : DISPLAY_DATE_FMT;
                return fmt.format(calendar.getTime());
            } catch (ParseException ex) {
                Log.w(TAG, "Unable to parse date " + in);
            }
        }
        return "";
    }

    // Gives the same result as getDisplayDate(in, true), but builds new formatters on each call.
    @Deprecated
    public static String getDisplayDate(String in)
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(SAVE_DATE_FORMAT);
            Calendar calFrom = Calendar.getInstance();
            calFrom.setTime(sdf.parse(in));

            sdf = new SimpleDateFormat(SUBROW_DISPLAY_DATE_FORMAT);
            return sdf.format(calFrom.getTime().getTime());
        }
        catch (ParseException e)
        {
            Log.w(TAG, "Unable to parse date " + in);
        }
        return "";
    }

    // Produces day/month with no leading zeros. Unparseable input is logged and gives "".
    public static String getDisplayShortDate(String in)
    {
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(SAVE_DATE_FORMAT);
            Calendar calFrom = Calendar.getInstance();
            calFrom.setTime(sdf.parse(in));

            sdf = new SimpleDateFormat(SHORT_DISPLAY_DATE_FORMAT);
            return sdf.format(calFrom.getTime().getTime());
        }
        catch (ParseException e)
        {
            Log.w(TAG, e.getMessage(), e);
        }
        return "";
    }

    public static String formatDisplayDate(Date in) {
        if (in == null) {
            return null;
        }
        return DISPLAY_SUBROW_DATE_FMT.format(in);
    }

    // The epoch timestamp string is treated as "no date" and gives null. SimpleDateFormat.parse
    // reads only the leading date part, so a full timestamp string is also accepted.
    public static String formatDisplayDate(String in) {
        if (in == null || in.equals("1970-01-01 00:00:00")) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(SAVE_DATE_FMT.parse(in));
            return DISPLAY_SUBROW_DATE_FMT.format(calendar.getTime().getTime());
        } catch (ParseException e) {
            Log.w(TAG, "Unable to parse date " + in);
        }
        return null;
    }

    // Converts a saved timestamp to a 24-hour time of day. Null, the epoch string and unparseable
    // text all give null.
    public static String formatDisplayTime(String in) {
        if (in == null || in.equals("1970-01-01 00:00:00")) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(SAVE_TIMESTAMP_FMT.parse(in));
            return DISPLAY_TIME_FMT.format(calendar.getTime().getTime());
        } catch (ParseException ex) {
            Log.w(TAG, "Unable to parse date " + in);
        }
        return null;

    }

    // Produces the dd-MM-yyyy date with a 12-hour time and AM/PM marker. Null, the epoch string
    // and unparseable text give null.
    public static String formatDisplayTimestamp(String in) {
        if (in == null || in.equals("1970-01-01 00:00:00")) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(SAVE_TIMESTAMP_FMT.parse(in));
            return DISPLAY_TIMESTAMP_FMT.format(calendar.getTime().getTime());
        } catch (ParseException e) {
            Log.w(TAG, "Unable to parse date " + in);
        }
        return null;
    }

    public static String formatDisplayTimestamp(Date in) {
        if (in == null) {
            return null;
        }
        return DISPLAY_TIMESTAMP_FMT.format(in);
    }

    // Returns null until onCreate has run.
    public static Context getAppContext() {
		return MyApplication.context;
	}
	
	// Returns a new bitmap and leaves bmp untouched. The text is bold and anti-aliased; location.y
	// is the text baseline, not its top edge, and alpha is applied after color, so it overrides
	// the color's own alpha.
	public static Bitmap mark(Bitmap bmp, String mark, Point location, int color, int alpha, int size, boolean underline)
	{
		Bitmap resultBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
		Canvas canvas = new Canvas(resultBitmap);
		
		canvas.drawBitmap(bmp, 0, 0, null);
		Paint paint = new Paint();
		
		paint.setColor(color);
		paint.setAlpha(alpha);
		paint.setTextSize(size);
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		paint.setAntiAlias(true);
		paint.setUnderlineText(underline);
		
		canvas.drawText(mark, location.x, location.y, paint);
		
		return resultBitmap;
	}

	/*--------------------------------------------------------------------------------------------------------------*/
	
	public static void calculateNewAmount()
	{
		boolean isInclusive;
		double taxRate;
		double taxAmt = 0D;
		double netAmt = 0D;
		double orderAmt = 0D;
		double discAmt = 0D;
		
		int size = SALES_DETAIL_LIST.size();
		
		for(int i=0;i<size;i++)
		{
			// The order amount is the sum of every row's net_amt. An empty list gives 0, and a row
			// missing that key throws.
			orderAmt = orderAmt + Double.valueOf(SALES_DETAIL_LIST.get(i).get("net_amt"));
		}

        // Header discounts are applied in sequence, each on the amount left after the previous one
        double scaledDiscAmt1 = roundToSaveDecimalPlace(Double.parseDouble(SALES_HEADER.get("disc_percent_01")) * orderAmt / 100);
        double scaledOrderAmt1 = orderAmt - scaledDiscAmt1;
        double scaledDiscAmt2 = roundToSaveDecimalPlace(Double.parseDouble(SALES_HEADER.get("disc_percent_02")) * (scaledOrderAmt1) / 100);
        double scaledOrderAmt2 = scaledOrderAmt1 - scaledDiscAmt2;
        double scaledDiscAmt3 = roundToSaveDecimalPlace(Double.parseDouble(SALES_HEADER.get("disc_percent_03")) * (scaledOrderAmt2) / 100);
        double scaledOrderAmt3 = scaledOrderAmt2 - scaledDiscAmt3;
        double scaledDiscAmt4 = roundToSaveDecimalPlace(Double.parseDouble(SALES_HEADER.get("disc_percent_04")) * (scaledOrderAmt3) / 100);
        discAmt = roundToSaveDecimalPlace(scaledDiscAmt1 + scaledDiscAmt2 + scaledDiscAmt3 + scaledDiscAmt4);
		
		// Calculate tax
		if (SALES_HEADER.get(TaxGroupModel.CONTENT_URI + "/id") != null)
		{
			taxAmt = 0;
			netAmt = 0;
			taxRate = Double.parseDouble(SALES_HEADER.get(TaxGroupModel.CONTENT_URI + "/rate"));
			isInclusive = SALES_HEADER.get(TaxGroupModel.CONTENT_URI + "/inclusive").equalsIgnoreCase("1");
			if (isInclusive) {
			    netAmt = orderAmt - discAmt;
				// Inclusive tax is taken out of the amount rather than added to it. For netAmt 110
				// at rate 10, 110 - 100*110/110 = 10, so taxAmt is 10 and netAmt stays 110.
				taxAmt = netAmt - (100*netAmt/(100+taxRate));
				netAmt = orderAmt - discAmt;
				taxAmt = roundToSaveDecimalPlace(taxAmt);
				netAmt = roundToSaveDecimalPlace(netAmt);
			} else {
                // Exclusive tax is added on top of the discounted amount: at rate 6, 100 becomes
                // taxAmt 6 and netAmt 106.
                taxAmt = roundToSaveDecimalPlace((orderAmt - discAmt)*taxRate/100);
                netAmt = roundToSaveDecimalPlace((orderAmt - discAmt) + taxAmt);
			}
		}
		else
		{
			// With no tax group, taxAmt stays 0 and the net amount is simply the order amount
			// minus the discounts.
			netAmt = roundToSaveDecimalPlace(orderAmt - discAmt + 0D);
		}
		
		// order_amt is stored without rounding; the other three totals were already rounded above.
		SALES_HEADER.put("order_amt", String.valueOf(orderAmt));
		SALES_HEADER.put("net_amt", String.valueOf(netAmt));
		SALES_HEADER.put("disc_amt", String.valueOf(discAmt));
		SALES_HEADER.put("tax_amt", String.valueOf(taxAmt));

        //Also need to calculate local
        double local_orderAmt = roundToSaveDecimalPlace(orderAmt * SELECTED_CURRENCY_RATE);
        double local_netAmt = roundToSaveDecimalPlace(netAmt * SELECTED_CURRENCY_RATE);
        double local_discAmt = roundToSaveDecimalPlace(discAmt * SELECTED_CURRENCY_RATE);
        double local_taxAmt = roundToSaveDecimalPlace(taxAmt * SELECTED_CURRENCY_RATE);

        SALES_HEADER.put("order_local_amt", String.valueOf(local_orderAmt));
        SALES_HEADER.put("net_local_amt", String.valueOf(local_netAmt));
        SALES_HEADER.put("disc_local_amt", String.valueOf(local_discAmt));
        SALES_HEADER.put("tax_local_amt", String.valueOf(local_taxAmt));

		// Clears the tax slots first, so ids and rates left over from an earlier tax group do not
		// stay in the header.
		SALES_HEADER.remove("tax_group_id");
		SALES_HEADER.remove("tax_id_01");
		SALES_HEADER.remove("tax_id_02");
		SALES_HEADER.remove("tax_id_03");
		SALES_HEADER.remove("tax_id_04");
		
		SALES_HEADER.remove("tax_percent_01");
		SALES_HEADER.remove("tax_percent_02");
		SALES_HEADER.remove("tax_percent_03");
		SALES_HEADER.remove("tax_percent_04");

		if (TAX_GROUP != null)
		{
			SALES_HEADER.put("tax_group_id", TAX_GROUP.get("id"));
		}
		
		if (TAX_DETAILS != null)
		{
			Map<String, String> tax;
			for(int i=0;i<TAX_DETAILS.size();i++)
			{
				tax = TAX_DETAILS.get(i);
				// The sequence number picks the slot from 1 to 4. Any other sequence is ignored,
				// and if two rows share a sequence the later one wins.
				switch (Integer.parseInt(tax.get("sequence")))
				{
					case 1:
						SALES_HEADER.put("tax_id_01", tax.get("id"));
						SALES_HEADER.put("tax_percent_01", tax.get("rate"));
						break;
					case 2:
						SALES_HEADER.put("tax_id_02", tax.get("id"));
						SALES_HEADER.put("tax_percent_02", tax.get("rate"));
						break;
					case 3:
						SALES_HEADER.put("tax_id_03", tax.get("id"));
						SALES_HEADER.put("tax_percent_03", tax.get("rate"));
						break;
					case 4:
						SALES_HEADER.put("tax_id_04", tax.get("id"));
						SALES_HEADER.put("tax_percent_04", tax.get("rate"));
						break;
				}
			}
		}
	}

    // Builds the header totals by summing values already worked out on each row instead of
    // recomputing them from percentages. The order amount is each row's order_amt less its item
    // discount. Header discount, tax and net are the sums of the footer discount, tax_amt and
    // net_amt. Any missing key throws.
    public static void calculateNewAmountV2()
    {

        double orderAmt = 0D;
        double discAmt = 0D;
        double netAmt = 0D;
        double taxAmt = 0D;

        int size = SALES_DETAIL_LIST.size();

        for(int i=0;i<size;i++)
        {
            Map<String, String> orderDetailMap = SALES_DETAIL_LIST.get(i);
            orderAmt = orderAmt + (Double.parseDouble(orderDetailMap.get("order_amt")) - Double.parseDouble(orderDetailMap.get("DETAIL_ITEM_DISCOUNT_AMOUNT")));
            discAmt = discAmt + Double.parseDouble(orderDetailMap.get("DETAIL_FOOTER_DISCOUNT_AMOUNT"));
            taxAmt = taxAmt + Double.parseDouble(orderDetailMap.get("tax_amt"));
            netAmt = netAmt + Double.parseDouble(orderDetailMap.get("net_amt"));
        }

        // Unlike the local amounts below, these sums are stored without rounding.
        SALES_HEADER.put("order_amt", String.valueOf(orderAmt));
        SALES_HEADER.put("net_amt", String.valueOf(netAmt));
        SALES_HEADER.put("disc_amt", String.valueOf(discAmt));
        SALES_HEADER.put("tax_amt", String.valueOf(taxAmt));

        //Also need to calculate local
        double local_orderAmt = roundToSaveDecimalPlace(orderAmt * SELECTED_CURRENCY_RATE);
        double local_netAmt = roundToSaveDecimalPlace(netAmt * SELECTED_CURRENCY_RATE);
        double local_discAmt = roundToSaveDecimalPlace(discAmt * SELECTED_CURRENCY_RATE);
        double local_taxAmt = roundToSaveDecimalPlace(taxAmt * SELECTED_CURRENCY_RATE);

        SALES_HEADER.put("order_local_amt", String.valueOf(local_orderAmt));
        SALES_HEADER.put("net_local_amt", String.valueOf(local_netAmt));
        SALES_HEADER.put("disc_local_amt", String.valueOf(local_discAmt));
        SALES_HEADER.put("tax_local_amt", String.valueOf(local_taxAmt));

    }
	
	// commit writes synchronously, so the value is on disk before this method returns.
	public static void updateStringShareValue(String key, String value)
	{
		Context ctx = MyApplication.getAppContext();

		SharedPreferences pref = ctx.getSharedPreferences(APP_PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	public static void updateLongShareValue(String key, long value)
	{
		Context ctx = MyApplication.getAppContext();

		SharedPreferences pref = ctx.getSharedPreferences(APP_PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	// Returns 0 when the key is absent.
	public static int getIntShareValue(String key)
	{
		Context ctx = MyApplication.getAppContext();

		SharedPreferences pref = ctx.getSharedPreferences(APP_PREFS_NAME, MODE_PRIVATE);

		return pref.getInt(key, 0);
	}
	
	// Returns false when the key is absent.
	public static boolean getBooleanShareValue(String key)
	{
		Context ctx = MyApplication.getAppContext();

		SharedPreferences pref = ctx.getSharedPreferences(APP_PREFS_NAME, MODE_PRIVATE);

		return pref.getBoolean(key, false);
	}
	
	// Returns "" when the key is absent.
	public static String getStringShareValue(String key)
	{
		Context ctx = MyApplication.getAppContext();

		SharedPreferences pref = ctx.getSharedPreferences(APP_PREFS_NAME, MODE_PRIVATE);

		return pref.getString(key, "");
	}

	// Returns -1 when the key is absent, which separates it from a stored 0.
	public static long getLongShareValue(String key)
	{
		Context ctx = MyApplication.getAppContext();

		SharedPreferences pref = ctx.getSharedPreferences(APP_PREFS_NAME, MODE_PRIVATE);

		return pref.getLong(key, -1L);
	}

    public static String toJson(Map map) {
        return new JSONObject(map).toString();
    }

    public static String toJson(Collection array) {
        return new JSONArray(array).toString();
    }

    // Every value, including numbers, is read back as a string. On malformed JSON the error is
    // logged and the map returned holds whatever was read before the failure, which is empty if
    // parsing fails at the start.
    public static HashMap<String, String> jsonToHashMap(String json){

        HashMap<String, String> map = new HashMap<String, String>();
        try
        {
            JSONObject jObject = new JSONObject(json);
            Iterator<?> keys = jObject.keys();

            while( keys.hasNext() )
            {
                String key = (String)keys.next();
                String value = jObject.getString(key);
                map.put(key, value);
            }

        }catch(Exception e)
        {
            Log.e(TAG, e.getMessage(), e);

        }
        return map;
    }

    // Nested objects or arrays inside a row are kept as their JSON text. If parsing fails, the
    // rows read so far are returned.
    public static Vector<Map<String,String>> jsonToVector(String json)
    {
        Vector<Map<String, String>> vec = new Vector<Map<String, String>>();

        try
        {
            JSONArray jArray = new JSONArray(json);

            for(int i = 0; i < jArray.length() ; i++)
            {
                JSONObject myJObj = jArray.getJSONObject(i);
                Iterator<?> keys = myJObj.keys();
                HashMap<String, String> map = new HashMap<String, String>();

                while( keys.hasNext() )
                {
                    String key = (String)keys.next();
                    String value = myJObj.get(key).toString();
                    map.put(key, value);
                }
                vec.add((Map<String, String>) map);

            }
        }catch(Exception e)
        {
            Log.e("SESSION", "SESSION " + e.getMessage(), e);
        }
        return vec;
    }

    // Both the preferences file and the key inside it are named by name. The method returns null,
    // not an empty map, when nothing is stored, so callers must check for null.
    public static HashMap<String, String> getHashMapPref(String name)
    {
        Context ctx = MyApplication.getAppContext();

        SharedPreferences pref = ctx.getSharedPreferences(name, MODE_PRIVATE);
        String str = pref.getString(name, "");
        HashMap<String, String> dataLoaded = null;
        try {
            if (!str.equals("")) {
                Log.e("HashMapPref", "GET_HASHMAP " + name + " ::: " + str);
                dataLoaded = jsonToHashMap(str);
            }
        } catch(Exception e) {
        }
        return dataLoaded;
    }

    // A null map clears the whole preferences file with that name instead of storing "null". The
    // resulting empty entry makes getHashMapPref return null.
    public static void saveHashMapToPref(String name, HashMap<String, String> mapVec)
    {
        Context ctx = MyApplication.getAppContext();

        SharedPreferences pref = ctx.getSharedPreferences(name, MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        if (mapVec != null) {
            JSONObject jMap =  new JSONObject(mapVec);
            Log.e("HashMapPref", "SAVE_HASHMAP " + name + " ::: " + jMap.toString());
            edit.putString(name, jMap.toString());
            edit.commit();
        } else {
            edit.clear();
            edit.commit();
        }
    }

    // Works like saveHashMapToPref for lists of rows: null clears the file, and getVectorPref then
    // returns null.
    public static void saveVectorToPref(String name, Vector<HashMap<String, String>> vec)
    {
        Context ctx = MyApplication.getAppContext();

        SharedPreferences pref = ctx.getSharedPreferences(name, MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        if (vec != null) {
            JSONArray jsonArray = new JSONArray(vec);
            Log.e("VectorPref", "SAVE_VECTOR " + name + " ::: " + jsonArray.toString());
            edit.putString(name, jsonArray.toString());
            edit.commit();
        } else {
            edit.clear();
            edit.commit();
        }
    }
    // Returns null when nothing is stored, and a possibly partial list when the stored JSON is
    // malformed.
    public static Vector<Map<String,String>> getVectorPref(String name)
    {
        Context ctx = MyApplication.getAppContext();

        SharedPreferences pref = ctx.getSharedPreferences(name, MODE_PRIVATE);
        String str = pref.getString(name, "");

        Vector<Map<String, String>> dataLoaded = null;
        try {
            if (!str.equals("")) {
                Log.e("VectorPref", "GET_VECTOR " + name + " ::: " + str);
                dataLoaded = jsonToVector(str);
            }
        } catch(Exception e) {
        }

        return dataLoaded;
    }


	/*--------------------------------------------------------------------------------------------------------------*/
	// Utility methods
  	public static void showToast(Context ctx, String text)
  	{
  		Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
  	}

  	// The OK button has no action of its own; pressing it simply closes the dialog.
  	public static void showAlertDialog(Context ctx, String title, String msg)
  	{
  		AlertDialog.Builder adb = new AlertDialog.Builder(ctx);
		adb.setTitle(title);
		adb.setMessage(msg);
		adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		adb.setCancelable(true);
		adb.create().show();
  	}

	public static String convertPriceFormat(double price)
	{
		return convertPriceFormat(price, false);
	}
  	
	public static String convertPriceFormat(double price, boolean hasMillSep)
	{
		return convertPriceFormat(price, hasMillSep, false);
	}
	
	// The price is rounded half-up to displayDecimalPrecision before formatting. For example,
	// 1234567.5 with grouping gives "1,234,567.50", and -5 with braces gives "(5.00)".
	public static String convertPriceFormat(double price, boolean hasMillSep, boolean withNegativeBraces)
	{
		DecimalFormat priceFormat;
		if (hasMillSep)
		{
			priceFormat = new DecimalFormat("###,###,##0.00");
		}
		else
		{
			priceFormat = new DecimalFormat("0.00");
		}

		if (withNegativeBraces)
		{
			priceFormat.setNegativePrefix("(");
			priceFormat.setNegativeSuffix(")");
		}

		return priceFormat.format(roundToDisplayDecimalPlace(price));
	}

	public static String convertPriceFormat(String price)
	{
		return convertPriceFormat(price, false, false);
	}

	// The string must be numeric: a null or non-numeric price throws because nothing here catches
	// the parse error.
	public static String convertPriceFormat(String price, boolean hasMillSep, boolean withNegativeBraces)
	{
		DecimalFormat priceFormat;
		if (hasMillSep)
		{
			priceFormat = new DecimalFormat("###,###,##0.00");
		}
		else
		{
			priceFormat = new DecimalFormat("0.00");
		}

		if (withNegativeBraces)
		{
			priceFormat.setNegativePrefix("(");
			priceFormat.setNegativeSuffix(")");
		}

		double priceDouble = Double.parseDouble(price);
		return priceFormat.format(roundToDisplayDecimalPlace(priceDouble));
	}

	/* ---------------------------------------------------------------------------------------------------------------*/
	
	public static void showProgressBar(Activity myActivity, final View rlProgressHolder)
	{		
		// The Thread object is used only as a Runnable. runOnUiThread calls its run on the UI
		// thread and never starts it as a separate thread.
		myActivity.runOnUiThread(new Thread()
		{
			@Override
			public void run()
			{
				Animation myAnimation;
				AnimationSet batchAnimation = new AnimationSet(true);
				myAnimation = new AlphaAnimation(0f, 1f);
				myAnimation.setDuration(500);
				batchAnimation.addAnimation(myAnimation);
				
				// The holder fades in while sliding down from one full height above into place,
				// over 500 ms. The 0.5 delay staggers its children by half the animation length.
				myAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
	            myAnimation.setDuration(500);
	            batchAnimation.addAnimation(myAnimation);
				LayoutAnimationController controller = new LayoutAnimationController(batchAnimation, 0.5f);
				
				// The holder passed in must be a RelativeLayout, or this cast throws.
				RelativeLayout rlView = (RelativeLayout) rlProgressHolder; 
				rlView.setVisibility(View.VISIBLE);
				rlView.setLayoutAnimation(controller);
			}
		});
	}
	
	public static void closeProgressBar(Activity myActivity, final View rlProgressHolder)
	{
		myActivity.runOnUiThread(new Thread()
		{
			@Override
			public void run()
			{
				Animation myAnimation;
				AnimationSet batchAnimation = new AnimationSet(true);
				myAnimation = new AlphaAnimation(0f, 1f);
				myAnimation.setDuration(500);
				batchAnimation.addAnimation(myAnimation);
				
				// The closing animation is the reverse slide, from its place up by one full
				// height. The view is then set to GONE.
				myAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
	            myAnimation.setDuration(500);
	            batchAnimation.addAnimation(myAnimation);
				LayoutAnimationController controller = new LayoutAnimationController(batchAnimation, 0.5f);
				
				RelativeLayout rlView = (RelativeLayout) rlProgressHolder; 
				rlView.setLayoutAnimation(controller);
				rlView.setVisibility(View.GONE);				
			}
		});
	}

    // Null or "" gives 0. Any other value must be a numeric String, otherwise the cast or the
    // parse throws.
    public static double getDiscRate(Map<String, ?> m, String i) {
        String discRate = (String) m.get(i);
        if(discRate != null && !discRate.equals("")) {
            return Double.parseDouble(discRate);
        }
        return 0;
    }

    public static double getDiscRate(ContentValues c, String i) {
        String discRate = c.getAsString(i);
        if(discRate != null && !discRate.equals("")) {
            return Double.parseDouble(discRate);
        }
        return 0;
    }

    public static double getTaxRate(Map<String, ?> m, String i) {
        String taxRate = (String) m.get(i);
        if(taxRate != null && !taxRate.equals("")) {
            return Double.parseDouble(taxRate);
        }
        return 0;
    }

    public static double getTaxRate(ContentValues c, String i) {
        String taxRate = c.getAsString(i);
        if(taxRate != null && !taxRate.equals("")) {
            return Double.parseDouble(taxRate);
        }
        return 0;
    }


    // The code depends on the current day and month, so it changes every day. The input is today's
    // ddMM followed by CUSTOMER_CODE reversed, which must be non-null. The MD5 digest is written
    // as 32 hex digits, with leading zeros added back.
    public static String getUnLockCode()
    {

        SimpleDateFormat sdffrom = new SimpleDateFormat("ddMM");
        String dateStr = sdffrom.format(new Date());
        dateStr += new StringBuilder(CUSTOMER_CODE).reverse().toString();
        String sBill = "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(dateStr.getBytes(), 0, dateStr.length());
            String hash = new BigInteger(1, md.digest()).toString(16);
            // BigInteger.toString drops leading zero digits, so they are padded back to keep the
            // fixed width of 32.
            while (hash.length() < 32) {
                hash = "0" + hash;
            }

            // Digits are kept, letters are replaced by their character codes
            char[] billArr = hash.toCharArray();

            // A hex letter becomes its character code: 'a' is 97 and 'f' is 102, so a hash
            // starting "a1" gives "971". The result is therefore longer than 32 characters
            // whenever letters appear.
            for (int i = 0; i < billArr.length; i++) {

                if (Character.isDigit(billArr[i])) {
                    sBill = sBill + billArr[i];
                } else {
                    sBill = sBill + String.valueOf((int)billArr[i]);
                }

            }

        } catch (NoSuchAlgorithmException nsae) {
            Log.e(TAG, nsae.getMessage(), nsae);
        }
        // Keeps six characters, from index 2 up to index 7 inclusive.
        sBill = sBill.substring(2,8);
        return sBill;
    }


    // A key that is missing returns the default, but a key stored with an empty value returns that
    // empty value.
    public static String getSystemSettings(String key, String defaultValue) {
        String value = SYSTEM_SETTINGS.get(key);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    // A value that is not an integer is logged and replaced by the default.
    public static int getSystemSettingsInt(String key, int defaultValue) {
        String value = SYSTEM_SETTINGS.get(key);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                Log.w(TAG, "Unable to parse " + key + " to integer. Using default value " + defaultValue);
            }
        }
        return defaultValue;
    }

    // Reads moPercentDec and clamps it between 2 and 4. For example, "3" produces the formats
    // "0.000" and "0.###", "6" is capped at 4, and a missing or non-numeric value keeps 2.
    public static void updatePercentDec() {
        int percentDec = 2;
        try {
            String percentDecStr = SYSTEM_SETTINGS.get("moPercentDec");
            if (percentDecStr != null) {
                percentDec = Integer.parseInt(percentDecStr);
            }
        } catch(Exception e){
            // Do nothing
        }
        percentDec = Math.max(Math.min(percentDec, 4), 2); // Minimum should be 2 and maximum should be 4.
        savePercentPrecision = percentDec;
        savePercentFmt = "0.";
        displayPercentFmt = "0.";
        for(int i = 0 ; i < percentDec; i++) {
            savePercentFmt += "0";
            displayPercentFmt += "#";
        }
    }

    // m is zero-based, as from Calendar and date pickers, so 1 is added for Joda's one-based
    // months: m=0 means January. The time is set to midnight.
    public static final String getDisplayDate(int y, int m, int d) {
	    DateTime jodaDateTime = new DateTime().withDate(y, m + 1, d).withTime(0, 0, 0, 0);
	    return DISPLAY_DATE_FMT.format(jodaDateTime.toDate());
    }

    // Takes the same zero-based month and writes the date as yyyy-MM-dd.
    public static final String getSaveDate(int y, int m, int d) {
	    DateTime jodaDateTime = new DateTime().withDate(y, m + 1, d).withTime(0, 0, 0, 0);
	    return SAVE_DATE_FMT.format(jodaDateTime.toDate());
    }

    public static final String getSaveDate(Date d) {
	    return SAVE_DATE_FMT.format(d);
    }

    public static final String getSaveTimestamp(Date d) {
        return SAVE_TIMESTAMP_FMT.format(d);
    }

    // Parse errors are passed on to the caller rather than caught here.
    public static final Date getDateFromSave(String d) throws ParseException {
        return SAVE_DATE_FMT.parse(d);
    }

    // USER_ID followed by the current time as 14 digits (yyyyMMddHHmmss). Two calls within the
    // same second give the same id.
    public static final String getSyncId() {
        return USER_ID + SYNC_ID_FMT.format(new Date());
    }

    public static boolean isSystemSetting(String key, String value) {
        return isSystemSetting(key, value, false);
    }

    // Compares case-insensitively. When the key is absent, the method returns defaultRes without
    // comparing.
    public static boolean isSystemSetting(String key, String value, boolean defaultRes) {
        if(MyApplication.SYSTEM_SETTINGS.get(key) == null) {
            return defaultRes;
        }
        return MyApplication.SYSTEM_SETTINGS.get(key).equalsIgnoreCase(value);
    }

    public static double toDouble(String in) {
        return toDouble(in, null);
    }

    // A null or non-numeric input gives 0. The log line starts with message and a comma when
    // message is not blank.
    public static double toDouble(String in, String message) {
        double out = 0;
        try {
            out = Double.parseDouble(in);
        } catch(NullPointerException | NumberFormatException ex) {
            String msg = "";
            if(message != null && message.trim().length() > 0) {
                msg = message + ", ";
            }
            Log.e(TAG, msg + ex.getMessage());
        }
        return out;
    }

    // Overwrites the same eleven flow flags each time it runs. DEBUG turns all of them on. A lock
    // type other than the three handled leaves the map as it was.
    public static void resetFlow() {
        if(MyApplication.DMS_MOBILE == null) {
            return;
        }
        if (DEBUG) {
            MyApplication.DMS_MOBILE.put("location_checkin", true);
            MyApplication.DMS_MOBILE.put("sales_order", true);
            MyApplication.DMS_MOBILE.put("collection", true);
            MyApplication.DMS_MOBILE.put("trade_return", true);
            MyApplication.DMS_MOBILE.put("call_card", true);
            MyApplication.DMS_MOBILE.put("delivery_order", true);
            MyApplication.DMS_MOBILE.put("contact_details", true);
            MyApplication.DMS_MOBILE.put("customer_history", true);
            MyApplication.DMS_MOBILE.put("open_bills", true);
            MyApplication.DMS_MOBILE.put("location_checkout", true);
            MyApplication.DMS_MOBILE.put("customer_category", true);

            return;
        }

        // Full lock leaves only check-in, trade return, contact details, customer history and open
        // bills enabled.
        if (DMS_FLOW_LOCK == DMSFlowLockType.FULL_LOCK) {
            MyApplication.DMS_MOBILE.put("location_checkin", true);
            MyApplication.DMS_MOBILE.put("sales_order", false);
            MyApplication.DMS_MOBILE.put("collection", false);
            MyApplication.DMS_MOBILE.put("trade_return", true);
            MyApplication.DMS_MOBILE.put("call_card", false);
            MyApplication.DMS_MOBILE.put("delivery_order", false);
            MyApplication.DMS_MOBILE.put("contact_details", true);
            MyApplication.DMS_MOBILE.put("customer_history", true);
            MyApplication.DMS_MOBILE.put("open_bills", true);
            MyApplication.DMS_MOBILE.put("location_checkout", false);
            MyApplication.DMS_MOBILE.put("customer_category", false);
        } else if (DMS_FLOW_LOCK == DMSFlowLockType.NO_LOCK) {
            MyApplication.DMS_MOBILE.put("location_checkin", true);
            MyApplication.DMS_MOBILE.put("sales_order", true);
            MyApplication.DMS_MOBILE.put("collection", true);
            MyApplication.DMS_MOBILE.put("trade_return", true);
            MyApplication.DMS_MOBILE.put("call_card", true);
            MyApplication.DMS_MOBILE.put("delivery_order", true);
            MyApplication.DMS_MOBILE.put("contact_details", true);
            MyApplication.DMS_MOBILE.put("customer_history", true);
            MyApplication.DMS_MOBILE.put("open_bills", true);
            MyApplication.DMS_MOBILE.put("location_checkout", true);
            MyApplication.DMS_MOBILE.put("customer_category", true);
        } else if (DMS_FLOW_LOCK == DMSFlowLockType.PARTIAL_LOCK) {
            MyApplication.DMS_MOBILE.put("location_checkin", true);
            MyApplication.DMS_MOBILE.put("sales_order", false);
            MyApplication.DMS_MOBILE.put("collection", false);
            MyApplication.DMS_MOBILE.put("trade_return", false);
            MyApplication.DMS_MOBILE.put("call_card", false);
            MyApplication.DMS_MOBILE.put("delivery_order", false);
            MyApplication.DMS_MOBILE.put("contact_details", true);
            MyApplication.DMS_MOBILE.put("customer_history", true);
            MyApplication.DMS_MOBILE.put("open_bills", true);
            MyApplication.DMS_MOBILE.put("location_checkout", true);
            MyApplication.DMS_MOBILE.put("customer_category", true);
        }
    }

    // The message shows the current time (HH:mm:ss) with dbHolder in parentheses on the first line
    // and text on the second. The update runs on the UI thread because the dialog must be changed
    // there.
    public static void updateSyncStatusText(Activity act, final ProgressDialog progressDialog, final String text, final String dbHolder)
    {
        act.runOnUiThread(new Thread(){
            @Override
            public void run(){
                SimpleDateFormat s = new SimpleDateFormat("HH:mm:ss");
                String format = s.format(new Date());
                progressDialog.setMessage(format + " (" + dbHolder + ")" + "\n" + text);
            }
        });

    }

    /**
     * A copy of the row, so that its edits stay local.
     */
    public static Map<String, String> clone(Map<String, String> row) {
        // A null row throws.
        return new HashMap<>(row);
    }
}
