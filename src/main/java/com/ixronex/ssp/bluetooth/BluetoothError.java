/*
 * Holds integer Bluetooth error codes, posted by the devices view model.
 */
package com.ixronex.ssp.bluetooth;

public class BluetoothError {
	public static final int NOT_SUPPORTED = 0;
}
