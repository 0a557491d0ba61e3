/*
 * Builds display document numbers from a details map with doc_prefix, doc_suffix,
 * running_no_length and running_no, and checks whether numbering depends on the date. Prefix and
 * suffix may contain {yy}, {yyyy}, {m} and {mm} placeholders, which populateTemplate fills from a
 * date. format pads the running number with zeros and joins prefix, number and suffix.
 * isRunningDocNoByMonth looks for placeholders, and isResetMonthlyDocNo compares the year after
 * '#' in the remark with the year from getMonthlyDocNoInfo.
 */
package com.ixronex.ssp.documentno;

import android.util.Log;

import androidx.collection.ArrayMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocNoService {
    private static final String TAG = "DocNoService";

    private static final String YEAR4_FMT = "yyyy";
    private static final String YEAR2_FMT = "yy";
    private static final String MONTH2_FMT = "MM";
    private static final String MONTH3_FMT = "MMM";

    public DocNoService() {

    }

    public String format(Map<String, String> details, Date date) {
        // A null suffix becomes empty before it is templated, but a null prefix reaches
        // populateTemplate and throws NullPointerException at replace.
        return format(populateTemplate(details.get("doc_prefix"), date),
                populateTemplate(details.get("doc_suffix") != null ? details.get("doc_suffix") : "", date),
                details.get("running_no_length"),
                details.get("running_no"));
    }

    public String format(Map<String, String> details) {
        // Prefix and suffix are used as stored, with any placeholders left in place. A null prefix
        // is appended as the text null.
        return format(details.get("doc_prefix"), details.get("doc_suffix") != null ? details.get("doc_suffix") : "", details.get("running_no_length"), details.get("running_no"));
    }

    protected String format(String prefix, String suffix, String runningNoLength, String runningNo) {
        String result = "";

        result += prefix;
        // running_no_length 5 and running_no 42 build the pattern %05d and give 00042. A number
        // wider than the length is not cut. A non-numeric running_no throws NumberFormatException.
        result += String.format("%0" + runningNoLength + "d", Integer.parseInt(runningNo));
        result += suffix;

        return result;
    }

    public String populateTemplate(String template, Date date) {
        // These formatters use the default locale, so MMM gives that locale's short month name,
        // for example Mar in English, which is upper-cased to MAR below.
        SimpleDateFormat m      = new SimpleDateFormat(MONTH2_FMT);
        SimpleDateFormat mm     = new SimpleDateFormat(MONTH3_FMT);
        SimpleDateFormat yy     = new SimpleDateFormat(YEAR2_FMT);
        SimpleDateFormat yyyy   = new SimpleDateFormat(YEAR4_FMT);

        String month        = "";
        String month3       = "";
        String year2        = "";
        String year4        = "";

        try {
            month        = m.format(date);
            month3       = mm.format(date);
            year2        = yy.format(date);
            year4        = yyyy.format(date);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }

        // No placeholder is a substring of another because of the braces, so the order of
        // replacement doesn't matter. For any March date, SR{m}/ becomes SR03/.
        return template.replace("{yy}", year2)
            .replace("{yyyy}", year4)
            .replace("{m}", month)
            .replace("{mm}", month3.toUpperCase());
    }


    /**
     * Returns the two-digit month and four-digit year under the keys month and year, formatted in
     * the default locale.
     */
    public Map<String, String> getMonthlyDocNoInfo(Date now) {

        SimpleDateFormat mm     = new SimpleDateFormat(MONTH2_FMT);
        SimpleDateFormat yyyy   = new SimpleDateFormat(YEAR4_FMT);

        String month        = mm.format(now);
        String year        = yyyy.format(now);

        Map<String, String> map = new ArrayMap<>();
        map.put("month", month);
        map.put("year", year);

        return map;
    }

    public boolean isRunningDocNoByMonth(Map<String, String> docNoMap)
    {
        // One placeholder in either prefix or suffix is enough, including year-only ones such as
        // {yyyy}. A null prefix makes matcher throw NullPointerException.
        Pattern pattern = Pattern.compile("\\{(m|mm|yy|yyyy)\\}");
        Matcher m = pattern.matcher(docNoMap.get("doc_prefix"));
        String suffix = docNoMap.get("doc_suffix");
        Matcher n = pattern.matcher(suffix != null ? suffix : "");

        if (m.find() || n.find())
        {
            return true;
        }

        return false;
    }

    public boolean isResetMonthlyDocNo(Map<String, String> docNoMap, Map<String, String> monthlyDocNoInfo)
    {
        String year = monthlyDocNoInfo.get("year");
        // the year follows the '#' in the remark
        String[] dateVersion = docNoMap.get("remark").split("#");

        // Only the year is compared, and text after a second '#' is ignored. A remark without '#'
        // splits into one element and throws ArrayIndexOutOfBoundsException here. Remark A#B with
        // any year other than B returns true.
        if (!dateVersion[1].equalsIgnoreCase(year))
        {
            return  true;
        }

        return false;
    }
}
