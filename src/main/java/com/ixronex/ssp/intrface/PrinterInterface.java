package com.ixronex.ssp.intrface;

/**
 * Text printer commands that the print screens send, one call per command.
 */
public interface PrinterInterface {
    boolean initialize();
    void close();
    void setCharacterSet(char value);
    void lineFeed();
    void carriageReturn();
    void formFeed();
    void select10CPI();
    void select15CPI();
    void bold(boolean on);
    void underline(boolean on);
    void print(String text);
    void papercut();
}
