/*
 * Extends the Bluetooth printer for CPCL output, overriding only QR printing and inheriting the
 * connection and every other command. printQRCode takes height and module unit from the QR config,
 * optionally centers the code using calculateQRWidth, formats the values with MessageFormat, and
 * sends them as UTF-8 bytes through the inherited print(byte[]).
 */
package com.ixronex.ssp.printing.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.rallevia.barcode.qrcode.QRCodeUtil;
import com.ixronex.ssp.printing.printer.barcode.BarcodeConfigs;
import com.ixronex.ssp.printing.printer.barcode.BarcodeOptions;
import com.ixronex.ssp.printing.printer.barcode.QRCodeConfig;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

// Refer to CPCL Programming Manual for details.
public class CPCLPrinter extends BluetoothPrinter {

    public CPCLPrinter(Context ctx, BluetoothDevice btDev, BarcodeConfigs bcConfigs) {
        super(ctx, btDev, bcConfigs);
    }
	@Override
    public void printQRCode(String qrcode, BarcodeOptions options) {
        QRCodeConfig qc = bcConfigs.getQrCodeConfig();
        
        String fmt = "";
        
        Integer height = qc.getHeight();
        int unit = qc.getUnit();
        int width = 20;
        
        // The centering offset is half the free space: version 3 with unit 4 is 116 dots, so a
        // 576-dot print width gives (576-116)/2 = 230. Without centering the offset stays 20.
        if(options.isCenter()) {
            int actualWidth = calculateQRWidth(qrcode, unit);
            int printWidth = qc.getPrintWidth();
            width = (printWidth-actualWidth)/2;
        }
        
        fmt = MessageFormat.format(fmt, height, width, 10, 2, unit, qrcode);
        byte[] fmtBytes = fmt.getBytes(StandardCharsets.UTF_8);
        
        print(fmtBytes);
    }

    public int calculateQRWidth(String qrCode, int unitWidth) {
    	int estimateVersion = QRCodeUtil.estimateQRVersion(qrCode);
    	// A QR symbol is 17 + 4 × version modules per side, multiplied by the dot width of one
    	// module.
    	int width = (17 + (4 * estimateVersion));
    	return width * unitWidth; 
    }
}
