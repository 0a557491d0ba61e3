package com.ixronex.ssp.document.scanner;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's document scanner, which this build does not carry: it reports no
 * support, so callers take photos with the camera instead.
 */
public class SFADocScannerUtil {
    public static final String EXTRA_FILES = "files";

    public static boolean isSupportScanDoc() {
        return false;
    }

    public static void scanDocument(Fragment fragment, int requestCode) {
        throw new UnsupportedOperationException("No document scanner on this device");
    }

    /** The scanned pages' paths, or null when the result holds none. */
    public static List<File> getResultFiles(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_FILES);
        if (paths == null) return null;
        List<File> files = new ArrayList<>();
        for (String p : paths) files.add(new File(p));
        return files;
    }
}
