/*
 * Drives a Bluetooth printer by writing raw bytes and ESC/GS control sequences to an RFCOMM
 * socket. initialize opens or reuses the connection, and print and the formatting calls only work
 * after it succeeds, since they write through the stream it sets up. The socket and stream are
 * static, so all instances share one connection, and a later initialize with another device
 * replaces it for every instance. Write errors are printed and swallowed, so callers get no signal
 * that output was lost.
 */
package com.ixronex.ssp.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.ParcelUuid;

import com.ixronex.ssp.intrface.PrinterInterface;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothPrinter implements PrinterInterface {
    public static final char BRAZIL = (char) 25;
    public static final char USA = (char) 1;
    private static final char LOWER_P = 'p';
    private static final char LOWER_T = 't';
    private static final char LOWER_X = 'x';
    private static final char PARENTHESIS_LEFT = '(';
    private static final char AT = '@';
    private static final char BACKSLASH = '\\';
    private static final char DOLLAR_SIGN = '$';
    private static final char LOWER_L = 'l';
    private static final char LOWER_G = 'g';
    private static final char V = 'V';
    private static final char J = 'J';
    private static final char B = 'B';
    private static final char P = 'P';
    private static final char F = 'F';
    private static final char Q = 'Q';
    private static final char M = 'M';
    private static final char E = 'E';
    private static final char D = 'D';
    private static final char N = 'N';
    private static final char TAB = (char) 0x09;
    private static final char LINE_FEED = (char) 0x0A;
    private static final char NUL = (char) 0x00;
    private static final char ARGUMENT_6 = (char) 6;
    private static final char ARGUMENT_5 = (char) 5;
    private static final char ARGUMENT_4 = (char) 4;
    private static final char ARGUMENT_3 = (char) 3;
    private static final char ARGUMENT_2 = (char) 2;
    private static final char ARGUMENT_1 = (char) 1;
    private static final char ARGUMENT_0 = (char) 0;
    private static final char ESC = (char) 27;
    private static final char GS = (char) 29;
    private static final char ARGUMENT_7 = (char) 7;
    private static final char CR = (char) 13;
    private static final char FF = (char) 12;
    private static final char DASH = (char) 45;
    private static final char ARGUMENT_25 = (char) 25;

    /**
     * Shared by all instances and assigned only inside initialize.
     */
    private static BluetoothSocket mBluetoothSocket;
    private static OutputStream mOutputstream;

    private Context mCtx;
    private BluetoothDevice mBluetoothDevice;

    byte FONT_TYPE;

    public BluetoothPrinter(Context ctx, BluetoothDevice device) {
        mCtx = ctx;
        mBluetoothDevice = device;
    }

    @Override
    public void print(String toBePrinted) {
        // Encodes with the platform default charset, so how non-ASCII text reaches the printer
        // depends on that charset.
        byte[] bs = toBePrinted.getBytes();

        try {
            mOutputstream.write(bs);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void print(char toBePrinted) {
        try {
            // OutputStream.write(int) sends only the low 8 bits, so a char above 255 is cut down
            // to one byte.
            mOutputstream.write(toBePrinted);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void print(int toBePrinted) {
        try {
            mOutputstream.write(toBePrinted);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void lineFeed() {
        print(CR);
        print(LINE_FEED);
    }

    @Override
    public void carriageReturn() {
        print(CR);
    }

    @Override
    public void setCharacterSet(char value) {
    }

    @Override
    public void bold(boolean value) {
        if (value) {
            print(ESC);
            print(E);
            print(ARGUMENT_1);
        } else {
            print(ESC);
            print(E);
            print(ARGUMENT_0);
        }
    }

    @Override
    public void underline(boolean value) {
        // Sends ESC, '-', then 2 when enabling or 0 when disabling.
        if (value) {
            print(ESC);
            print(DASH);
            print(ARGUMENT_2);
        } else {
            print(ESC);
            print(DASH);
            print(ARGUMENT_0);
        }
    }

    @Override
    public void papercut() 	{
        // Sends GS, 'V' and two argument bytes.
        print(GS);
        print(V);
        print((char) 66);
        print(ARGUMENT_0);
    }

    @Override
    public boolean initialize() {
        UUID muuid = null;

        // Returns false without touching any connection when no device is set or the device
        // reports no service UUIDs; otherwise it uses the first reported UUID for the socket.
        if (mBluetoothDevice == null) {
            return false;
        }

        ParcelUuid[] uuids = mBluetoothDevice.getUuids();
        if (uuids == null || uuids.length == 0) {
            return false;
        }
        muuid = uuids[0].getUuid();

        try {
            // An existing socket to the same address is kept as is. Only a different device closes
            // the old stream and socket and connects anew.
            if(mBluetoothSocket != null) {
                // Reconnect only when a different device was selected
                if (!mBluetoothSocket.getRemoteDevice().getAddress().equals(mBluetoothDevice.getAddress())) {
                    mOutputstream.close();
                    mBluetoothSocket.close();

                    mBluetoothSocket = mBluetoothDevice
                            .createRfcommSocketToServiceRecord(muuid);

                    mBluetoothSocket.connect();

                    mOutputstream = mBluetoothSocket.getOutputStream();
                }
            } else {
                mBluetoothSocket = mBluetoothDevice
                        .createRfcommSocketToServiceRecord(muuid);

                mBluetoothSocket.connect();

                mOutputstream = mBluetoothSocket.getOutputStream();
            }

            // A single zero byte probes the link; if the kept socket has dropped, this write can
            // throw and hands control to the retry below.
            mOutputstream.write(ARGUMENT_0);
        } catch (IOException socketException) {
            // Makes one retry: close whatever is open, connect afresh with the same UUID and probe
            // again. initialize returns false only if this also fails.
            try {
                if(mOutputstream != null) {
                    mOutputstream.close();
                }

                if (mBluetoothSocket != null) {
                    mBluetoothSocket.close();
                }

                mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(muuid);

                mBluetoothSocket.connect();

                mOutputstream = mBluetoothSocket.getOutputStream();

                mOutputstream.write(ARGUMENT_0);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    } 

    @Override
    public void select10CPI() {
        // Sends ESC 'M' 0; select15CPI differs only in sending 1 as the last byte.
        print(ESC);
        print(M);
        print(ARGUMENT_0);

    }

    @Override
    public void formFeed() {
        // Sends the same CR LF pair as lineFeed.
        print(CR);
        print(LINE_FEED);
    }

    @Override
    public void select15CPI() {
        print(ESC);
        print(M);
        print(ARGUMENT_1);
    }

    /**
     * close and destroy do nothing, so the shared socket stays open across them.
     */
    @Override
    public void close() {
    }

    public void destroy() {

    }

}
