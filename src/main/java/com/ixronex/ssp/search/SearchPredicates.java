/*
 * Shortcuts that run KeywordMatcher with the shared presets: case-insensitive token search over an
 * iterator, and case-insensitive exact barcode comparison over a list.
 */
package com.ixronex.ssp.search;

import java.util.Iterator;
import java.util.List;

public class SearchPredicates {
    public static boolean searchKeyword(String keyword, Iterator<String> iterator) {
        return KeywordMatcher.match(keyword, iterator, MatchOptions.KEYWORD);
    }

    public static boolean searchBarcode(String keyword, List<String> list) {
        return KeywordMatcher.match(keyword, list, MatchOptions.BARCODE);
    }
}
