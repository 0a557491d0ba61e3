/*
 * Implements the printer interface with no device behind it. initialize always succeeds, and print
 * writes each string to the Android log at error level under the class's simple name. Every
 * formatting and paper-control call does nothing, so print code can run and its text can be read
 * from the log.
 */
package com.ixronex.ssp.util;

import android.util.Log;

import com.ixronex.ssp.intrface.PrinterInterface;

public class ConsolePrinter implements PrinterInterface {
    private static final String TAG = ConsolePrinter.class.getSimpleName();

    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public void close() {

    }

    @Override
    public void setCharacterSet(char value) {

    }

    @Override
    public void lineFeed() {

    }

    @Override
    public void carriageReturn() {

    }

    @Override
    public void formFeed() {

    }

    @Override
    public void select10CPI() {

    }

    @Override
    public void select15CPI() {

    }

    @Override
    public void bold(boolean enabled) {

    }

    @Override
    public void underline(boolean enabled) {

    }

    @Override
    public void print(String value) {
        Log.e(TAG, value);
    }

    @Override
    public void papercut() {

    }
}
