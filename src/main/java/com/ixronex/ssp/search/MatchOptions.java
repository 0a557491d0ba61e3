/*
 * Holds the three settings that KeywordMatcher reads: case sensitivity, whole-string equality or
 * token containment, and the match mode. Two shared presets cover common searches, and Builder
 * builds other combinations, starting from case-insensitive, non-strict, ANY.
 */
package com.ixronex.ssp.search;

public class MatchOptions {
    /**
     * Both presets are single shared instances with public setters, so a change to one affects
     * every later match that uses it; KEYWORD checks token containment and BARCODE checks exact
     * equality, both case-insensitive and ANY.
     */
    public static MatchOptions KEYWORD = new MatchOptions(false, false, MatchMode.ANY);
    public static MatchOptions BARCODE = new MatchOptions(false, true, MatchMode.ANY);

    private boolean caseSensitive;
    private boolean strict;
    /**
     * Expected to hold a MatchMode constant; any value other than ALL behaves as ANY.
     */
    private int matchMode;

    public MatchOptions(boolean caseSensitive, boolean strict, int matchMode) {
        this.caseSensitive = caseSensitive;
        this.strict = strict;
        this.matchMode = matchMode;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public boolean isStrict() {
        return strict;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public int getMatchMode() {
        return matchMode;
    }

    public void setMatchMode(int matchMode) {
        this.matchMode = matchMode;
    }

    /**
     * Later calls override earlier ones, and each build returns a new instance, so one builder can
     * produce several options.
     */
    public static class Builder {
        private boolean caseSensitive = false;
        private boolean strict = false;
        private int matchMode = MatchMode.ANY;

        public Builder any() {
            this.matchMode = MatchMode.ANY;
            return this;
        }

        public Builder all() {
            this.matchMode = MatchMode.ALL;
            return this;
        }

        public Builder caseSensitive() {
            this.caseSensitive = true;
            return this;
        }

        public Builder caseInsensitive() {
            this.caseSensitive = false;
            return this;
        }

        public Builder strict() {
            this.strict = true;
            return this;
        }

        public Builder contains() {
            this.strict = false;
            return this;
        }

        public MatchOptions build() {
            return new MatchOptions(this.caseSensitive, this.strict, this.matchMode);
        }
    }
}
