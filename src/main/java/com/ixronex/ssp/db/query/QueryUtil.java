package com.ixronex.ssp.db.query;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds SQL fragments as plain strings. Values are never embedded; callers bind them to the "?"
 * placeholders in order.
 */
public class QueryUtil {
    public static final String IN_PLACEHOLDER = "?";
    public static final String IN_SEPARATOR = ", ";
    public static final String IN = "IN";
    public static final String NOT_IN = "NOT IN";
    public static final String AND = "AND";
    public static final String OR = "OR";

    /**
     * Construct IN expression string
     *
     * @param field String
     * @param values int
     * @return String
     */
    public static String in(String field, int values)
    {
        // For example, in("id", 3) gives "id IN (?, ?, ?)". A count of zero or less gives an empty
        // string, not "id IN ()".
        return in(field, paramPlaceholders(values));
    }

    /**
     * Construct NOT IN expression string
     *
     * @param field String
     * @param values int
     * @return String
     */
    public static String notIn(String field, int values)
    {
        return notIn(field, paramPlaceholders(values));
    }

    /**
     * Returns one "?" per value. A count of zero or less gives an empty list.
     */
    protected static List<String> paramPlaceholders(int valueCount)
    {
        List<String> placeholders = new ArrayList<>();
        for (int i = 0; i < valueCount; i++) {
            placeholders.add(IN_PLACEHOLDER);
        }
        return placeholders;
    }

    /**
     * Construct IN expression string
     *
     * @param field String
     * @param params List&lt;String&gt;
     * @return String
     */
    public static String in(String field, List<String> params)
    {
        return in(field, params, IN);
    }

    /**
     * Construct NOT IN expression string
     *
     * @param field String
     * @param params List&lt;String&gt;
     * @return String
     */
    public static String notIn(String field, List<String> params)
    {
        return in(field, params, NOT_IN);
    }

    /**
     * Construct IN or NOT IN expression string
     *
     * @param field String
     * @param params List&lt;String&gt;
     * @param condition String
     * @return String
     */
    protected static String in(String field, List<String> params, String condition)
    {
        StringBuilder str = new StringBuilder();
        if (params != null && params.size() > 0) {
            str.append(field);
            str.append(" " + condition + " ");
            str.append("(" + TextUtils.join(IN_SEPARATOR, params) + ")");
        }
        return str.toString();
    }

    /**
     * Construct list of IN expression string
     *
     * @param fields List&lt;String&gt;
     * @param params List&lt;List&lt;String&gt;&gt;
     * @return List&lt;String&gt;
     */
    public static List<String> in(List<String> fields, List<List<String>> params)
    {
        return in(fields, params, IN);
    }

    /**
     * Construct list of NOT IN expression string
     *
     * @param fields List&lt;String&gt;
     * @param params List&lt;List&lt;String&gt;&gt;
     * @return List&lt;String&gt;
     */
    public static List<String> notIn(List<String> fields, List<List<String>> params)
    {
        return in(fields, params, NOT_IN);
    }

    /**
     * Construct list of IN or NOT IN expression string
     *
     * @param fields List&lt;String&gt;
     * @param params List&lt;List&lt;String&gt;&gt;
     * @param condition String
     * @return List&lt;String&gt;
     */
    protected static List<String> in(List<String> fields, List<List<String>> params, String condition)
    {
        List<String> inList = new ArrayList<>();
        for (int i = 0; i < params.size(); i++) {
            List<String> vals = params.get(i);
            String field = fields.get(i);
            String in = in(field, vals, condition);

            if (!in.isEmpty()) {
                inList.add(in);
            }
        }
        return inList;
    }

    /**
     * Construct AND expression string
     *
     * @param values String ...
     * @return String
     */
    public static String and(String ... values)
    {
        return and(Arrays.asList(values));
    }

    /**
     * Construct AND expression string
     *
     * @param values List&lt;String&gt;
     * @return String
     */
    public static String and(List<String> values)
    {
        return conditions(values, AND);
    }

    /**
     * Construct OR expression string
     *
     * @param values String ...
     * @return String
     */
    public static String or(String ... values)
    {
        return or(Arrays.asList(values));
    }

    /**
     * Construct OR expression string
     *
     * @param values List&lt;String&gt;
     * @return String
     */
    public static String or(List<String> values)
    {
        return conditions(values, OR);
    }

    /**
     * Construct AND or OR expression string
     *
     * @param values List&lt;String&gt;
     * @param condition String
     * @return String
     */
    protected static String conditions(List<String> values, String condition)
    {
        StringBuilder str = new StringBuilder();

        if (values != null) {
            for(String value: values) {
                if (value != null && !value.isEmpty()) {
                    str.append(condition + " " + value + " ");
                }
            }
        }
        return str.toString().trim();
    }
}
