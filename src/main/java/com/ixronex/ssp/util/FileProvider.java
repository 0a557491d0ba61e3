/*
 * Turns a File into a Uri other apps can use: from API 24 (N), a content URI from the androidx
 * FileProvider with the authority in R.string.file_provider; below that, a plain file URI.
 */
package com.ixronex.ssp.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.ixronex.ssp.activities.R;

import java.io.File;

public class FileProvider {
    public static final Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return androidx.core.content.FileProvider.getUriForFile(context, context.getString(R.string.file_provider), file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
