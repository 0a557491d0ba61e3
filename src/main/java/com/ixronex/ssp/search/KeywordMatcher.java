/*
 * Decides whether a keyword matches a sequence of target strings, under MatchOptions that set case
 * handling, tokenizing and the ALL or ANY mode. match trims the keyword and may lowercase it, then
 * matchAll or matchAny walks the iterator, lowercasing each target in the same way. A target
 * matches by plain equality in strict mode, or otherwise by containing every space-separated
 * keyword token.
 */
package com.ixronex.ssp.search;

import java.util.Iterator;
import java.util.List;

public class KeywordMatcher {
    /**
     * list.iterator() runs before the keyword is checked, so a null list throws even when the
     * keyword is null.
     */
    public static boolean match(String keyword, List<String> list, MatchOptions options) {
        return match(keyword, list.iterator(), options);
    }

    /**
     * A null keyword never matches and a blank one always does, in both cases without reading the
     * iterator.
     */
    public static boolean match(String keyword, Iterator<String> iterator, MatchOptions options) {
        if (keyword == null) {
            return false;
        } else if (keyword.isBlank()) {
            return true;
        }

        // Only the keyword is trimmed; targets are compared as they are, apart from case.
        String trimmedKeyword = sanitize(keyword.trim(), options);

        // Any mode value other than ALL is handled as ANY.
        if (options.getMatchMode() == MatchMode.ALL) {
            return matchAll(trimmedKeyword, iterator, options);
        } else {
            return matchAny(trimmedKeyword, iterator, options);
        }
    }

    private static String sanitize(String keyword, MatchOptions options) {
        return !options.isCaseSensitive()? keyword.toLowerCase() : keyword;
    }

    /**
     * Stops at the first null or non-matching target; an empty iterator gives false, because
     * hasNext only turns true after a match.
     */
    private static boolean matchAll(String keyword, Iterator<String> iterator, MatchOptions options) {
        String[] tokenizedKeyword = tokenizeKeyword(keyword, options);
        boolean hasNext = false;

        while(iterator.hasNext()) {
            String target = iterator.next();

            if (target == null) {
                // If one of the params is null, return false
                return false;
            }

            String sanitizedTarget = sanitize(target, options);

            if (!compare(tokenizedKeyword, sanitizedTarget, options)) {
                return false;
            }

            hasNext = true;
        }

        return hasNext;
    }

    /**
     * Null targets are skipped, and the first target that matches ends the walk with true.
     */
    private static boolean matchAny(String keyword, Iterator<String> iterator, MatchOptions options) {
        String[] tokenizedKeyword = tokenizeKeyword(keyword, options);
        
        while(iterator.hasNext()) {
            String target = iterator.next();

            if (target == null) {
                continue;
            }

            String sanitizedTarget = sanitize(target, options);

            if (compare(tokenizedKeyword, sanitizedTarget, options)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Splitting on single spaces turns "a  b" into "a", "", "b"; the empty token is contained in
     * every string, so it matches the same targets as "a b".
     */
    private static String[] tokenizeKeyword(String keyword, MatchOptions options) {
        // Do not tokenize if strict search is enabled
        return options.isStrict()? new String[] { keyword } : keyword.split(" ");
    }

    private static boolean compare(String[] tokenizedKeyword, String target, MatchOptions options) {
        return options.isStrict()? tokenizedKeyword[0].equals(target) : containsAll(tokenizedKeyword, target);
    }

    /**
     * Token order does not matter: the tokens "milk" and "1l" both occur in "1l fresh milk", so
     * that target matches.
     */
    private static boolean containsAll(String[] keywords, String target) {
        for (String keyword : keywords) {
            if (!target.contains(keyword)) {
                return false;
            }
        }

        return true;
    }
}
