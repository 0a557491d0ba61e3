/*
 * Converts a char, an int or a bitmap into raw bytes; the bitmap becomes a packed
 * one-bit-per-pixel image.
 */
package com.ixronex.ssp.util;

import android.graphics.Bitmap;

public class ByteUtil {

    public static byte[] toBytes(char c){
        // The cast keeps only the low eight bits of the char.
        return new byte[]{(byte) c};
    }

    public static byte[] toBytes(int i)
    {
        // Big-endian order: 258 becomes {0, 0, 1, 2}.
        byte[] result = new byte[4];

        result[0] = (byte) (i >> 24);
        result[1] = (byte) (i >> 16);
        result[2] = (byte) (i >> 8);
        result[3] = (byte) (i);

        return result;
    }

    // Packs the bitmap into 1 bit per pixel rows (MSB first), using an ordered dither threshold
    public static byte[] toBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each row is padded to whole bytes: a width of 10 takes 2 bytes, so a 10 by 3 image gives
        // 6 bytes.
        int size = height * (int)Math.ceil(width / 8.0f);
        byte rv[] = new byte[size];

        int index = 0;
        // Scales matrix indices 0 to 95 onto thresholds 0 to 765, the largest possible sum of
        // three 8-bit channels.
        double m = (3 * 255) / (double)95;
        int bright;
        int clr;
        int xs;
        int ys = 0;
        int xb;
        for (int y = 0; y < height; y++) {
            xs = y % 6;
            xb = ys;
            for (int x = 0; x < width; x += 8) {
                int col = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int px = x + bit;
                    if (px < width) {
                        clr = bitmap.getPixel(px, y);
                        // Alpha is ignored; only red, green and blue are summed.
                        bright = ((clr >> 16) & 0xff) + ((clr >> 8) & 0xff) + (clr & 0xff);
                        // A set bit marks a pixel darker than its matrix threshold.
                        if (bright < (double)(xb * 6 + xs) * m) {
                            col |= 128 >> bit;
                        }
                        // Steps xb by 5 modulo 16, so thresholds vary along the row; padding
                        // pixels do not advance it.
                        xb = xb + 5 > 15 ? xb - 11 : xb + 5;
                    }
                }
                rv[index++] = (byte) col;
            }
            // Row starting offsets cycle through 0, 2, up to 14, then wrap to 0.
            ys += 2;
            ys = ys > 15 ? 0 : ys;
        }
        return rv;
    }
}
