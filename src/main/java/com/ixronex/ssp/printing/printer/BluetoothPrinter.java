/*
 * Drives a Bluetooth printer by writing raw control bytes and text to an RFCOMM socket that
 * initialize opens; initialize must run first, because every output method writes to that stream.
 * The socket and stream are static, so all instances share one connection, and an instance for
 * another device replaces it. Each print overload writes and then sleeps in proportion to the
 * bytes written, using the transfer rate from settings, so formatting commands built from several
 * single-byte prints are paced byte by byte. Barcode, image and QR output put command headers with
 * computed length fields ahead of their payload.
 */
package com.ixronex.ssp.printing.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelUuid;
import android.util.Log;

import com.ixronex.ssp.printing.printer.barcode.BarcodeConfigs;
import com.ixronex.ssp.printing.printer.barcode.BarcodeOptions;
import com.ixronex.ssp.printing.printer.barcode.LinearBarcodeConfig;
import com.ixronex.ssp.printing.usb.PrintFile;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.ByteUtil;
import com.ixronex.ssp.util.Util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothPrinter extends BasePrinter {

	protected BarcodeConfigs bcConfigs;
    private Context mCtx;
    /**
     * Shared by every instance; initialize reuses it when its remote address matches this device,
     * and otherwise closes it and opens a new one.
     */
    private static BluetoothSocket mBluetoothSocket;
	private static OutputStream mOutputstream;
	private BluetoothDevice mBluetoothDevice;
	private SysSettings sysSettings;
	private String moBtPrinterUuid;
	/**
	 * Read once in the constructor; waitForWrite treats it as bytes per millisecond.
	 */
	private int moBtPrinterTfrRate;

	private static final String DEFAULT_UUID = "";
	public static final char USA = 1;
	public static final char BRAZIL = 25;
	byte FONT_TYPE = 0;

	private static final char NUL = 0;
	private static final char ESC = 27;
	private static final char FF = 12;
	private static final char LINE_FEED = 0x0A;
	private static final char TAB = 0x09;
	private static final char CR = 0x0D;
	private static final char GS = 0x1D;
	private static final char B = 'B';
	private static final char N = 'N';
	private static final char J = 'J';
	private static final char M = 'M';
	private static final char E = 'E';
	private static final char D = 'D';
	private static final char F = 'F';
	private static final char V = 'V';
	private static final char P = 'P';
	private static final char Q = 'Q';
	private static final char BACKSLASH = 0x5C;
	private static final char AT = '@';
	private static final char PARENTHESIS_LEFT = '(';
	private static final char k = 'k';
	private static final char h = 'h';
	private static final char w = 'w';
	private static final char t = 't';
	private static final char f = 'f';
	private static final char l = 'l';
	private static final char v = 'v';
	private static final char p = 'p';
	private static final char x = 'x';
	private static final char $ = '$';
	private static final char g = 'g';
	private static final char DASH = '-';

	private static final char ARGUMENT_0 = 0;
	private static final char ARGUMENT_1 = 1;
	private static final char ARGUMENT_2 = 2;
	private static final char ARGUMENT_3 = 3;
	private static final char ARGUMENT_4 = 4;
	private static final char ARGUMENT_5 = 5;
	private static final char ARGUMENT_6 = 6;
	private static final char ARGUMENT_7 = 7;
	private static final char ARGUMENT_25 = 25;

	/**
	 * Public byte values placed directly into the command arrays in printQRCode.
	 */
	public static final byte ARGUMENT_28 = 40;
	public static final byte ARGUMENT_30 = 48;
	public static final byte ARGUMENT_31 = 49;
	public static final byte ARGUMENT_32 = 50;
	public static final byte ARGUMENT_41 = 65;
	public static final byte ARGUMENT_43 = 67;
	public static final byte ARGUMENT_45 = 69;
	public static final byte ARGUMENT_50 = 80;
	public static final byte ARGUMENT_51 = 81;
	public static final byte ARGUMENT_6B = 107;

	public static final byte ARGUMENT_1D = 29;

	private static final String TAG = "BluetoothPrinter";

	/**
	 * Settings are read once here, so a UUID or rate changed later only applies to instances
	 * created afterwards.
	 */
	public BluetoothPrinter(Context ctx, BluetoothDevice btDev, BarcodeConfigs bcConfigs) {
		mCtx = ctx;
		mBluetoothDevice = btDev;
		this.bcConfigs = bcConfigs;
		sysSettings = new SysSettings(ctx);
		moBtPrinterUuid = sysSettings.getMoBtPrinterUuid();
		moBtPrinterTfrRate = sysSettings.getMoBtPrinterTfrRate();
	}

	@Override
	public void print(String text) {
		try {
			// getBytes uses the platform default charset, so the bytes sent depend on the device's
			// encoding.
			byte[] bytes = text.getBytes();
			mOutputstream.write(bytes);
			waitForWrite(bytes);
		} catch (  IOException | InterruptedException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public void print(char ch) {
		try {
			// OutputStream.write(int) sends only the low 8 bits of the char.
			mOutputstream.write(ch);
			waitForWrite(ByteUtil.toBytes(ch));
		} catch ( IOException | InterruptedException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public void print(int ch) {
		try {
			mOutputstream.write(ch);
			waitForWrite(ByteUtil.toBytes(ch));
		} catch ( IOException | InterruptedException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Unlike the other overloads, this one flushes before pacing, so an empty array only flushes
	 * the stream.
	 */
	public void print(byte[] bytes) {
		try {
			mOutputstream.write(bytes);
			mOutputstream.flush();
			waitForWrite(bytes);
		} catch (IOException | InterruptedException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	private void waitForWrite(byte[] bytes) throws InterruptedException {
		int tfrRate = moBtPrinterTfrRate;
		// Integer division: 100 bytes at a rate of 10 sleeps 10 ms, while any write shorter than
		// the rate gives 0 and no sleep.
		int delay = bytes.length/tfrRate;
		delay(delay);
	}

	private void delay(int millis) throws InterruptedException {
		if (millis > 0) {
			Thread.sleep(millis);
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
	public void bold(boolean isBold) {
		if (isBold) {
			// Sends ESC, 'E', n with n as 1 for on and 0 for off; print(1) goes through
			// print(int), so the raw value is sent, not the digit character.
			print(ESC);
			print(E);
			print(1);

		} else {
			print(ESC);
			print(E);
			print(0);
		}
	}

	@Override
	public void underline(boolean isUnderline) {
		if (isUnderline) {
			// Same pattern with '-' and 2 for on or 0 for off.
			print(ESC);
			print(DASH);
			print(2);
		} else {
			print(ESC);
			print(DASH);
			print(0);
		}
	}

	@Override
	public void papercut() {
		// Sends GS, 'V', then 66 and 0 as raw byte values.
		print(GS);
		print(V);
		print(66);
		print(0);
	}

	/**
	 * Returns false when there is no device or UUID, or when both the first attempt and one full
	 * reconnect fail; a single zero byte written to the stream checks that the connection still
	 * works.
	 */
	@Override
	public boolean initialize() {
		boolean quit = false;
		UUID uuid;
		if(mBluetoothDevice == null) {
			return false;
		}
		uuid = getUuid(mBluetoothDevice);
		if(uuid == null) {
			return false;
		}

		try {
			boolean recreate = false;
			BluetoothDevice currDevice = null;
			if(mBluetoothSocket == null) {
				recreate = true;
			} else {
				currDevice = mBluetoothSocket.getRemoteDevice();
				
				// A socket left open for a different device is closed, so the connection is
				// rebuilt for this one.
				if(!currDevice.getAddress().equals(mBluetoothDevice.getAddress())) {
					mOutputstream.close();
					mBluetoothSocket.close();
					recreate = true;
				}
			}
			if(recreate) {
				mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(uuid);
				mBluetoothSocket.connect();
				mOutputstream = mBluetoothSocket.getOutputStream();
			}
			// On a stale shared socket this probe write throws and sends control to the reconnect
			// path below.
			mOutputstream.write(0);
		}
		catch(IOException ioe) {
			// Reconnects once from scratch, closing whatever is still open first; a second failure
			// is logged and reported as false.
			try {
				if(mOutputstream != null)
					mOutputstream.close();
				if(mBluetoothSocket != null)
					mBluetoothSocket.close();

				mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(uuid);
				mBluetoothSocket.connect();
				mOutputstream = mBluetoothSocket.getOutputStream();
				mOutputstream.write(0);
			} catch (IOException ioe2) {
				Log.e(TAG,ioe2.getMessage(), ioe2);
				quit = true;
			}
		}
		if(quit) {
			return false;
		}
		return true;
	}

	@Override
	public void select10CPI() {
		print(ESC);
		print(M);
		print(0);
	}

	@Override
	public void select15CPI() {
		print(ESC);
		print(M);
		print(1);
	}

	@Override
	public void formFeed() {
		// Sends the same CR, LF pair as lineFeed, not the FF constant.
		print(CR);
		print(LINE_FEED);
	}

	/**
	 * Chooses, in order, the UUID from settings if non-empty, else the first UUID the device
	 * advertises, else DEFAULT_UUID; each path logs its choice.
	 */
	private UUID getUuid(BluetoothDevice btDev) {
		ParcelUuid[] parcelUuids = btDev.getUuids();
		UUID uuid; 
		
		if(!moBtPrinterUuid.isEmpty()) {
			Log.e(TAG, "Using system setting UUID: "+moBtPrinterUuid);
			uuid = UUID.fromString(moBtPrinterUuid);
		} else if(parcelUuids != null && parcelUuids.length > 0) {
			Log.e(TAG, "Defaulting to 1st Bluetooth UUID");

			for(ParcelUuid parcelUuid : parcelUuids) {
				Log.e(TAG, parcelUuid.getUuid().toString());
			}
			uuid = parcelUuids[0].getUuid();
		} else {
			Log.e(TAG, "No UUID found for " + btDev.getName() + ",  using default UUID");
			uuid = UUID.fromString(DEFAULT_UUID);
		}

		Log.e(TAG, "Bluetooth Printer UUID: "+uuid.toString());
		return uuid;
	}

	@Override
	public void printBarcode(String data, BarcodeOptions opts) {
		LinearBarcodeConfig lc = bcConfigs.getLinearBarcodeConfig();
		// The barcode starts on a fresh line; height, width and type come from the linear barcode
		// config, not from opts.
		lineFeed();
		print(GS);
		print(h);
		print(lc.getHeight());

		print(GS);
		print(w);
		print(lc.getWidth());
		// Barcode type, then data length, then data
		print(GS);
		print(k);
		print(lc.getType());
		// The length goes out as one value through print(int), so only its low 8 bits reach the
		// printer.
		print(data.length());
		print(data);

	}

	@Override
  	public boolean isSupported() {
    	// Runs the full getUuid lookup, so it also logs the chosen UUID.
    	return getUuid(mBluetoothDevice) != null;
  	}

	/**
	 * Does nothing, so the static socket and stream stay open for the next initialize.
	 */
	@Override
	public void close() {

	}

	public void destroy() {
		
	}

	@Override
	public void printImage(PrintFile pf) {
		// Content that is null prints nothing.
		if(pf.getContent() != null) {
			byte[] bytes = Util.toByteArray(pf.getContent());
		
			Bitmap img = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			int width = img.getWidth();
			int height = img.getHeight();
			// Width in bytes at 8 pixels per byte, rounded up, then split with height into low and
			// high bytes: width 384 gives a=48 and c=0; height 600 gives d=2 and low byte 88.
			int a = (int)  Math.ceil(width/8f);
			int c,d;
			c = a/256;
			d = height/256;
		
			print(GS);
			print(v);
			// Header is GS 'v' 48 0, then width low and high bytes, then height low and high
			// bytes, followed by the raster bytes from ByteUtil.toBytes.
			print(48);
			print(0);
			print(a - (c*256));
			print(c);
			print(height - (d*256));
			print(d);
		
			print(ByteUtil.toBytes(img));
		}
	}

	@Override
	public void printQRCode(String qrcode, BarcodeOptions options) {
		// The stored length is data length + 3, split into low and high bytes: 20 characters give
		// 23, so pL 23 and pH 0; 300 give 303, so pL 47 and pH 1. The byte cast keeps the low 8
		// bits even when the int reads negative.
		int strLen = qrcode.length()+3, pL, pH; // data length plus 3 header bytes
		pL = (byte) (strLen%256);
		pH = (byte) (strLen/256);
		
		// Three commands are sent in order: set the cell size from the QR config, store the data
		// with pL/pH, then print the stored data.
		byte[] setModel = {GS, ARGUMENT_28, ARGUMENT_6B, ARGUMENT_3, ARGUMENT_0, ARGUMENT_31, ARGUMENT_43, (byte) bcConfigs.getQrCodeConfig().getSize()};  //set cell size
		byte[] qrCodeSize = {GS, ARGUMENT_28, ARGUMENT_6B, (byte)pL, (byte)pH, ARGUMENT_31, ARGUMENT_50, ARGUMENT_30};  //store data
		byte[] printQR = {GS, ARGUMENT_28, ARGUMENT_6B, ARGUMENT_3, ARGUMENT_0, ARGUMENT_31, ARGUMENT_51, ARGUMENT_30};  //print stored data
		
		
		// The print calls catch their own IOExceptions, so only the two direct flushes can reach
		// this catch.
		try {
			mOutputstream.flush();
			// Empty arrays write nothing; each only flushes and paces zero bytes.
			print(new byte[]{});
			print(new byte[]{});
			print(setModel);
			print(new byte[]{});
			print(qrCodeSize);
			print(qrcode.getBytes());
			print(printQR);
			mOutputstream.flush();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void setCharacterSet(char charset) {
		
	}
}
