/*
 * Supported UI languages, each pairing a string resource for its label with the Locale to apply.
 * Lookups go by constant name, ignoring case.
 */
package com.ixronex.ssp.util;

import com.ixronex.ssp.activities.R;

import java.util.Locale;

public enum Language {
    ENG(R.string.en, Locale.US),
    ZH_CN(R.string.zh_cn, Locale.SIMPLIFIED_CHINESE),
    MY_MM(R.string.my_mm, new Locale("my", "MM") ),
    BM_MY(R.string.bm_my, new Locale("BM", "MY"));

    /**
     * For example, "zh_cn" returns ZH_CN; an unknown or null key returns null.
     */
    public static Language getInstance(String key) {
        for (Language item : Language.values()) {
            if (item.name().equalsIgnoreCase(key))
                return item;
        }

        return null;
    }

    private Locale locale;

    private int labelId;

    private Language(int labelId, Locale locale) {
        this.labelId = labelId;
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public int getLabelId() {
        return labelId;
    }

    /**
     * Gives language and country joined by a dash, such as "en-US" for ENG. Locale lower-cases the
     * language, so BM_MY gives "bm-MY".
     */
    public String getTag() {
        return locale.getLanguage() +"-"+ locale.getCountry();
    }

}
