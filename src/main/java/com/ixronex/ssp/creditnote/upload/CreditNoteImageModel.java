/*
 * Pairs an image file, fixed at construction, with a display bitmap that stays null until set and
 * can be replaced.
 */
package com.ixronex.ssp.creditnote.upload;

import android.graphics.Bitmap;

import java.io.File;

public class CreditNoteImageModel {
    private File file;
    private Bitmap displayBitmap;

    public CreditNoteImageModel(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public Bitmap getDisplayBitmap() {
        return displayBitmap;
    }

    public void setDisplayBitmap(Bitmap displayBitmap) {
        this.displayBitmap = displayBitmap;
    }
}
