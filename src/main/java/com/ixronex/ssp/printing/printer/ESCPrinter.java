/*
 * Sends ESC/P control bytes to a printer over a plain TCP socket. initialize opens the socket,
 * resets the printer with ESC @ and selects 10 CPI and the USA character set. The formatting and
 * text calls then write bytes straight to the socket's stream, and close resets the printer again
 * before closing. Every write goes through print(String), so printing needs a successful
 * initialize first.
 */
package com.ixronex.ssp.printing.printer;

import android.util.Log;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Drives an ESC/P printer over the network (raw port, 9100 by default) with the same command bytes
 * as USBESCPrinter.
 */
public class ESCPrinter extends BasePrinter {
    private static final String TAG = ESCPrinter.class.getSimpleName();

    /**
     * Connect timeout in milliseconds, as Socket.connect takes it.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    private static final char ESC = 0x1B;
    private static final char NUL = 0x00;
    private static final char FF = 0x0C;
    private static final char LINE_FEED = 0x0A;
    private static final char CR = 0x0D;

    private static final char AT = '@';
    private static final char P = 'P';
    private static final char E = 'E';
    private static final char F = 'F';
    private static final char DASH = '-';
    private static final char SELECT_15CPI_CMD = 'g';
    private static final char PARENTHESIS_LEFT = '(';
    private static final char CHARACTER_SET_CMD = 't';

    public static final char USA = 0x01;

    private final String address;
    private final int port;

    private Socket socket;
    private OutputStream out;

    public ESCPrinter(String address, int port, boolean escp24pin) {
        this.address = address;
        this.port = port;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean initialize() {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
            out = socket.getOutputStream();

            print(ESC);
            print(AT);
            select10CPI();
            setCharacterSet(USA);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // A failed connect or setup write is logged and reported as false instead of thrown.
            return false;
        }
    }

    @Override
    public void close() {
        // The reset and the socket close sit in separate try blocks, so a failed reset write still
        // lets the socket close.
        try {
            print(ESC);
            print(AT);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        try {
            socket.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void carriageReturn() {
        print(CR);
    }

    @Override
    public void lineFeed() {
        // Each line end sends CR then LF; formFeed likewise sends CR before FF.
        print(CR);
        print(LINE_FEED);
    }

    @Override
    public void formFeed() {
        print(CR);
        print(FF);
    }

    @Override
    public void bold(boolean on) {
        print(ESC);
        print(on ? E : F);
    }

    @Override
    public void underline(boolean on) {
        print(ESC);
        print(DASH);
        // The on/off flag is sent as the ASCII characters '1' and '0'.
        print(on ? '1' : '0');
    }

    @Override
    public void select10CPI() {
        print(ESC);
        print(P);
    }

    @Override
    public void select15CPI() {
        print(ESC);
        print(SELECT_15CPI_CMD);
    }

    /** ESC ( t 03 00 01 charType 00 assigns the set to table 1, then ESC t 1 selects table 1. */
    @Override
    public void setCharacterSet(char charType) {
        print(ESC);
        print(PARENTHESIS_LEFT);
        print(CHARACTER_SET_CMD);
        // The pair 3, 0 is the low and high byte of the parameter length: exactly three bytes (1,
        // charType, NUL) follow.
        print((char) 3);
        print(NUL);
        print((char) 1);
        print(charType);
        print(NUL);

        print(ESC);
        print(CHARACTER_SET_CMD);
        print((char) 1);
    }

    public void print(char value) {
        print(String.valueOf(value));
    }

    @Override
    public void print(String value) {
        try {
            // Write failures are logged and rethrown unchecked, so callers other than initialize
            // and close see them as RuntimeException.
            out.write(value.getBytes());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }
}
