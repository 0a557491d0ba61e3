/*
 * Base background task for printing a report to the activity's printer. Before the work starts, it
 * tells the listener and sets a limit on detail lines per page. Subclasses override doInBackground
 * to build templates and data and print them, and the boolean result goes back to the listener
 * when the task ends. The helpers share the databases and the PrintingUtil made in the
 * constructor: they build the common header tags, load templates from van sales settings, and
 * format dates and the user name.
 */
package com.ixronex.ssp.printing.report;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.printing.PrintingUtil;
import com.ixronex.ssp.printing.SFAPrintingActivity;
import com.ixronex.ssp.user.UserDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PrinterType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PrintReportTask extends AsyncTask<String, Integer, Boolean> {
    private static final int DEF_DETAIL_MAX_LINES = 58;
    protected static SimpleDateFormat pDateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    protected static SimpleDateFormat docDateFmt = new SimpleDateFormat("dd/MM/yy");
    /**
     * Follows the app's save date format, so it parses stored dates and also formats the date
     * bounds used in queries.
     */
    protected static SimpleDateFormat dbDateFmt = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);

    protected Context context;
    protected SFAPrintingActivity printer;
    protected PrintingUtil printingUtil;

    protected PrintReportListener listener;
    protected boolean result;

    protected SspDb sspDb;
    protected CallCardV2Db ccDb;
    protected UserDb userDb;
    /**
     * The activity serves as both the Context and the printer.
     */
    public PrintReportTask(SFAPrintingActivity context, PrintReportListener listener){
        this.context = context;
        this.printer = context;
        this.printingUtil = printingUtil;

        this.listener = listener;

        printingUtil = new PrintingUtil(this.context);
        sspDb = new SspDb(this.context);
        ccDb = new CallCardV2Db(this.context);
        userDb = new UserDb(this.context);
    }

    protected boolean isThermalPrinter() {
        // A printer counts as thermal only when its paper width is exactly the string 80mm; any
        // other width is treated as non-thermal.
        return (printer.getPaperWidth().equals("80mm"));
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.preExecute();
        }

        if (printer != null) {
            this.printer.setDetailMaxLine(DEF_DETAIL_MAX_LINES);
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return null;
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        if (listener != null) {
            listener.postExecute(bool);
        }
    }

    /**
     * Builds the tags shared by report headers. PRINTED_DATE and USERNAME are always present, and
     * the name tags are added only when the current user has a profile. S_NAME joins the non-null,
     * non-empty name parts with one space, so a firstname Ali with a null lastname gives Ali, and
     * two empty parts give an empty string.
     */
    protected Map<String, String> getBaseReportHeaderKey() {
        Map<String, String> data = new HashMap<>();

        data.put("PRINTED_DATE", "Printed: " + this.getPrintedDate());
        data.put("USERNAME", "USER : " + getUserName());

        Map<String, String> user = userDb.findUserProfile(MyApplication.USER_ID);
        if (user != null) {

            String f_name = user.get("firstname");
            String l_name = user.get("lastname");
            data.put("F_NAME", f_name);
            data.put("L_NAME", l_name);

            List<String> sNames = new ArrayList<>();
            sNames.add(f_name);
            sNames.add(l_name);

            data.put("S_NAME", TextUtils.join(" "
                    , sNames.stream()
                    .filter(value -> value != null && !value.isEmpty())
                    .collect(Collectors.toList())
            ));
        }

        return data;
    }

    /**
     * Looks up the key for the selected division first and falls back to the settings map for all
     * divisions. A null result means no setting exists, so callers keep their built-in default.
     */
    protected String loadTemplateFromVanSettings(String key) {
        String data = sspDb.loadVanSalesSettingsByKeyByDivision(context, key, MyApplication.SELECTED_DIVISION);
        if (data == null) {
            Map<String, String> settings = sspDb.loadAllVanSalesSettings();
            data = settings.get(key);
        }

        if (data != null) {
            // The first pattern removes a backslash followed by n written literally in the stored
            // text; the second turns each CRLF pair into a single LF.
            data = data.replaceAll("\\\\n", "");
            data = data.replaceAll("\\r\\n", "\n");
        }

        return data;
    }

    protected String getPrintedDate() {
        return formatTimestamp(new Date());
    }

    protected String getUserName() {
        return MyApplication.USERNAME.toUpperCase();
    }

    protected Date parseDate(String date) throws ParseException {
        return printingUtil.parseDate(date);
    }

    protected String formatDate(Date date) {
        return printingUtil.formatDate(date);
    }

    protected Date parseTimestamp(String timestamp) throws ParseException {
        return printingUtil.parseTimestamp(timestamp);
    }

    protected String formatTimestamp(Date timestamp) {
        return printingUtil.formatTimestamp(timestamp);
    }

    /**
     * Maps the printer type to the strings that ReportTemplates.getFolderType switches on:
     * Bluetooth thermal gives 80mm, PDF gives PDF, and any other type gives an empty string.
     */
    public String getPrintType() {
        String printingType = printer.getPrintType();
        if (printingType.equals(PrinterType.BLUETOOTH_THERMAL.toString())) {
            return "80mm";
        }
        else if (printingType.equals(PrinterType.PDF.toString())) {
            return "PDF";
        }

        return "";
    }
}
