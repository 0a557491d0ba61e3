package com.rallevia.frameworkui.base;

import android.content.Context;
import android.util.TypedValue;

public class BaseTheme {

    /**
     * The colour that the context's theme gives the attribute, e.g. R.attr.colorError.
     */
    public static int getColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
