/*
 * Drives a USB dot-matrix printer by sending ESC/P command bytes and text through bulk transfers
 * to the first endpoint of the device's first interface. initialize registers a permission
 * receiver and requests permission for every attached device, keeping the last one it enumerates.
 * It then opens and claims that device and sends the reset, the optional page length, 10 cpi and
 * the USA character set; isInitialized reports true only after that. Each command funnels through
 * the print overloads down to print(byte[]), so all of them need the connection opened by
 * initialize. close unregisters the receiver, sends the reset again and closes the connection.
 */
package com.ixronex.ssp.printing.printer;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.ixronex.ssp.util.PrintPageType;

import java.util.HashMap;

public class USBESCPrinter extends BasePrinter {
    private static final String TAG = USBESCPrinter.class.getSimpleName();
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    
    private static final int PRINT_TIMEOUT = 50000;

    private static final char ESC = 0x1B;

    private static final char NUL = 0x00;
    private static final char FF = 0x0C;
    private static final char TAB = 0x09;
    private static final char LINE_FEED = 0x0A;
    private static final char CR = 0x0D;
    private static final char BACKSLASH = 0x5C;

    private static final char ARGUMENT_0 = 0x00;
    private static final char ARGUMENT_1 = 0x01;
    private static final char ARGUMENT_2 = 0x02;
    private static final char ARGUMENT_3 = 0x03;
    private static final char ARGUMENT_4 = 0x04;
    private static final char ARGUMENT_5 = 0x05;
    private static final char ARGUMENT_6 = 0x06;
    private static final char ARGUMENT_7 = 0x07;
    private static final char ARGUMENT_25 = 0x19;

    private static final char SELECT_15CPI_CMD = 'g';
    private static final char AT = '@';
    private static final char P = 'P';
    private static final char J = 'J';
    private static final char B = 'B';
    private static final char D = 'D';
    private static final char E = 'E';
    private static final char F = 'F';
    private static final char PROPORTIONAL_MODE_CMD = 'p';
    private static final char DRAFT_QUALITY_CMD = 'x';
    private static final char PARENTHESIS_LEFT = '(';
    private static final char C = 'C';
    private static final char CHARACTER_SET_CMD = 't';
    private static final char N = 'N';
    private static final char SET_MARGINS_CMD = 'l';
    private static final char Q = 'Q';
    private static final char ABSOLUTE_POSITION_CMD = '$';
    
    public static final char USA = 0x01;
    public static final char BRAZIL = 0x19;
    
    private static final float CM_PER_INCH = 2.54f;
    /**
     * Units per inch for ESC J on 24-pin and 9-pin heads; MAX_UNITS caps the byte sent with each
     * ESC J.
     */
    private static int MAX_ADVANCE_24PIN = 180;
    private static int MAX_ADVANCE_9PIN = 216; 
    private static int MAX_UNITS = 127;     

    private UsbManager mUsbManager;
    PendingIntent mPermissionIntent;
    private UsbDevice mDevice;
    private UsbDeviceConnection mConnection;
    private UsbEndpoint mEndpoint;

    private Context mCtx;

    private boolean streamOpenSuccess;
    private boolean escp24pin;
    private PrintPageType pageType;

    /**
     * The receiver only logs a denial; initialize does not wait for it and carries on right after
     * requesting permission.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice device = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        Log.d("ERROR", "permission denied for device " + device);
                    }
                }
            }
        }
    };

    public USBESCPrinter (Context ctx, boolean escp24pin, PrintPageType pageType) {
        this.mCtx = ctx;
        this.escp24pin = escp24pin;
        this.pageType = pageType;
    }

    public boolean isSupported() {
        return true;
    }

    public boolean initialize(){
        streamOpenSuccess = false;
        try {
            mUsbManager = (UsbManager) this.mCtx.getSystemService(Context.USB_SERVICE);
            mPermissionIntent = PendingIntent.getBroadcast(this.mCtx, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            this.mCtx.registerReceiver(mUsbReceiver, filter);

            HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
            // the last device in the list is the one that gets used
            for (UsbDevice device : deviceList.values()) {
                // HashMap iteration order is unspecified, so which device counts as last is not
                // predictable when several are attached.
                this.mDevice = device;
                mUsbManager.requestPermission(mDevice, mPermissionIntent);
            }

            //important- check the endpoint addresses and update accordingly
            if(mDevice != null){
                UsbInterface usbInterface = mDevice.getInterface(0);
                this.mEndpoint = usbInterface.getEndpoint(0);
                mConnection = mUsbManager.openDevice(mDevice);
                // Passing true asks Android to detach any kernel driver bound to the interface.
                mConnection.claimInterface(usbInterface, true);

                //Initialize sequence
                print(ESC); 
                print(AT);

                configPageLength();
                //Select 10 cpi printing
                select10CPI();

                //USA character set
                setCharacterSet(USA);
                
                // This is reached only if every step above ran without an exception; otherwise the
                // method returns false.
                streamOpenSuccess = true;
            }

        }
        catch(Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
        return streamOpenSuccess;
    }

    public void close(){
        try {
            this.mCtx.unregisterReceiver(mUsbReceiver);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        print(ESC); 
        print(AT);
        try {
            mConnection.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void carriageReturn() {  //Set printer to beginning of index
        print(CR);
    }

    public void lineFeed() {
        // CR is sent before LF so the head returns to the left edge as well as moving down.
        print(CR); 
        print(LINE_FEED); 
    }

    public void formFeed() {
        print(CR);
        print(FF);
    }

    public void bold(boolean on) {
        print(ESC); 
        if(on){
            print(E);
        } 
        else {
            print(F);
        }
    }
    
    // Pica (10 cpi)
    public void select10CPI() {
        print(ESC); print(P);        
    }

    // Condensed (15 cpi)
    public void select15CPI() {
        print(ESC); print(SELECT_15CPI_CMD);
    }


    
    public void setCharacterSet(char charType) {
        // Uses ESC ( t to assign charType to table 1, then ESC t 1 to make table 1 the active one.
        print(ESC); 
        print(PARENTHESIS_LEFT); 
        print(CHARACTER_SET_CMD);
        print(ARGUMENT_3); // Numbers of byte to read after "("; nL nH
        print(NUL);
        print(ARGUMENT_1);
        print(charType);
        print(NUL);
        
        print(ESC); 
        print(CHARACTER_SET_CMD);
        print(ARGUMENT_1);
    }

    // ESC B D1 D2 ...Dn NUL
    public void setVerticalTabs(int lineNumber1, int lineNumber2, int lineNumber3) {
        print(ESC);
        print(B);
        // Each int is cast to char, so print(char) sends one raw byte and not the decimal text
        // print(int) would send; values above 255 keep only the low byte, so 300 is sent as 44.
        print((char)lineNumber1);
        print((char)lineNumber2);
        print((char)lineNumber3);
        print(NUL);
    }
    
    // ESC D D1 D2 ...Dn NUL
    public void setHorizontalTabs(int position1, int position2, int position3) {
        print(ESC);
        print(D);
        print((char)position1);
        print((char)position2);
        print((char)position3);
        print(NUL);
    }
    
    public void setMargins(int leftMargin, int rightMargin, int selectPerforationSkipLines) {
        print(ESC);
        // Each margin value and the skip line count are sent as single raw bytes.
        print(SET_MARGINS_CMD); print((char)leftMargin);
        
        // Set right margin
        print(ESC);
        print(Q); print((char)rightMargin);

        // Set skip over perforation
        print(ESC);
        print(N); print((char)selectPerforationSkipLines);        
    }
    
    
    // ESC p 1 - On proportional mode
    // ESC p 0 - Off proportional mode
    public void proportionalMode(boolean on) {
        print(ESC);
        print(PROPORTIONAL_MODE_CMD);
        if (on) {
            // The ASCII digit character is sent, not the byte value 0 or 1.
            print('1');            
        }  else {
            print('0');
        }
    }
    
    public void selectDraftPrinting() {
        print(ESC); 
        print(DRAFT_QUALITY_CMD);
        print('0');
    }
    
    public void selectLQPrinting() {
        print(ESC); 
        print(DRAFT_QUALITY_CMD);
        print('1');
    }

    // distance in cm; advances in units of 1/180 inch (24-pin) or 1/216 inch (9-pin)
    public void advanceVertical(float distance) {
        int lineFeedval = escp24pin ? MAX_ADVANCE_24PIN : MAX_ADVANCE_9PIN;
        // Worked example: 2.54 cm on a 24-pin printer gives 180 units, sent as ESC J 127 and then
        // ESC J 53, while on a 9-pin printer it gives 216, sent as 127 and then 89. The int cast
        // truncates, so anything under one unit, or any non-positive distance, sends nothing.
        int units = (int) ( (distance/CM_PER_INCH) * lineFeedval );
        char value = 0;
        
        while (units > 0) {
            value = units > MAX_UNITS ? (char)MAX_UNITS : (char)units;
            print(ESC); print(J); 
            print(value);
            units -= value;        
        }
    }
    
    public void advanceHorizontal(float distance) {
        // Units are 1/120 inch, split into low and high bytes: 6.35 cm gives 300 units, which is
        // sent as nL 44 and nH 1.
        int units = (int) ((distance/CM_PER_INCH) * 120);
        int nL = units % 256; //low order 8 bits
        int nH = units / 256; //hi order 8 bits
        
        print(ESC); print(BACKSLASH);
        print((char)nL); print((char)nH);
    }

    public void setAbsoluteHorizontalPosition(float distance) {
        // Units are 1/60 inch: 2.54 cm gives 60, sent as nL 60 and nH 0.
        int units = (int) ((distance/CM_PER_INCH) * 60);
        int nL = units % 256; //low order 8 bits
        int nH = units / 256; //hi order 8 bits
        
        print(ESC); print(ABSOLUTE_POSITION_CMD);
        print((char)nL); print((char)nH);        
    }
    
    public void horizontalTab(int n) {
        // A count of zero or less sends no tabs.
        for(int i=0; i < n; i++) {
            print(TAB);
        }
    }
    
    public void print(char value) {
        // The byte cast keeps only the low 8 bits of the char.
        print(new byte[] { (byte) value });
    }
    
    public void print(int value) {
        // Sends the decimal digits as text, so 25 goes out as the two bytes '2' and '5'.
        print(String.valueOf(value));
    }
    
    public void print(String value){
        // getBytes uses the platform default charset.
        print(value.getBytes());
    }

    private void configPageLength() {
        // Only the 5.5-inch dot-matrix page type gets a page length: first ESC C NUL with a length
        // in inches, then ESC C with a length in lines.
        if (this.pageType == PrintPageType.DOT_MATRIX_5_5_INCH) {      
            final char page_length_in_inches = 2;
            print(ESC); print(C); print(NUL); print(page_length_in_inches);

            final char page_length_in_lines = 33;
            print(ESC); print(C); print(page_length_in_lines);
        }
    }

    public void print(byte[] data) {
        // Each call is one bulk transfer that blocks for up to PRINT_TIMEOUT milliseconds.
        mConnection.bulkTransfer(this.mEndpoint, data, data.length, PRINT_TIMEOUT);
    }
    
    public boolean isInitialized() {
        return streamOpenSuccess;
    }
}
