/*
 * Copies text to the system clipboard as a plain-text clip, using the text itself as the clip's
 * label and replacing the current primary clip.
 */
package com.ixronex.ssp.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the device clipboard.
 */
public class ClipboardService {
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
