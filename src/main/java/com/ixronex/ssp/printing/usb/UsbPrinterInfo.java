/*
 * Maps USB vendor and product ids to display names through one lazily created shared instance. The
 * static lookups return null for any id that initDevices did not register.
 */
package com.ixronex.ssp.printing.usb;

import android.util.ArrayMap;

import java.util.Map;

public class UsbPrinterInfo {
    private Map<Integer, String> vendorMap;
    private Map<Integer, String> productMap;
    private static UsbPrinterInfo instance;

    /**
     * The shared instance is built on first lookup and reused for every later call.
     */
    protected static UsbPrinterInfo getUsbPrinterInfo(){
        if(instance == null){
            instance = new UsbPrinterInfo();
        }

        return instance;
    }

    public static String getVendorName(int vendorId){
        return getUsbPrinterInfo().vendorMap.get(vendorId);
    }

    public static String getProductName(int productId){
        return getUsbPrinterInfo().productMap.get(productId);
    }

    /**
     * A directly constructed instance fills its own maps, which the static lookups never consult.
     */
    public UsbPrinterInfo(){
        vendorMap = new ArrayMap<>();
        productMap = new ArrayMap<>();

        initDevices();
    }

    /**
     * Product ids are keyed on their own, without the vendor, so a product id matches whichever
     * vendor reported it.
     */
    protected void initDevices(){
        vendorMap.put(0x4B8, "Epson");
        vendorMap.put(0x20D1, "Dascom");

        productMap.put(0x47, "LQ-310");
        productMap.put(0x2020, "Tally 1145");
    }
}
