/*
 * Opens other apps on the user's behalf: file viewers, Waze or Google Maps navigation, the system
 * image or PDF picker, the dialer, and WhatsApp, email or generic share targets. Files are passed
 * as URIs built by FileProvider.getUriForFile. Most launchers catch ActivityNotFoundException and
 * then either open a store page, show an error dialog through showError, or do nothing. Every
 * method is static, and the class keeps no state between calls.
 */
package com.ixronex.ssp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.file.SFAFile;

import java.io.File;

public class ExternalAppLauncher {
    private static final String GMAP_QUERY_ADDRESS = "google.navigation:q=%s";
    private static final String GMAP_QUERY_COORDINATE = "google.navigation:q=%s,%s";
    /**
     * Store page URIs opened as the fallback when the matching app cannot be started.
     */
    private static final String GMAP_MARKETPLACE = "market://details?id=com.google.android.apps.maps";
    private static final String WAZE_QUERY_ADDRESS = "waze://?q=%s&navigate=yes";
    private static final String WAZE_QUERY_COORDINATE = "waze://?ll=%s,%s&navigate=yes";
    private static final String WAZE_MARKETPLACE = "market://details?id=com.waze";
    private static final String APP_PDF_TYPE = "application/pdf";
    private static final String APP_EXCEL_TYPE = "application/vnd.ms-excel";
    /**
     * Prefix for image types; the file extension is appended to it, so an extension of jpg gives
     * "image/jpg".
     */
    private static final String APP_IMAGE_TYPE = "image/";
    private static final String WHATSAPP_MARKETPLACE = "market://details?id=com.whatsapp";

    /**
     * Delegates to viewFile, which picks the MIME type from the extension, so this also opens
     * Excel and image files.
     */
    @Deprecated
    public static void viewPdf(Context context, File pdf) {
        viewFile(context, pdf);
    }

    /**
     * Picks a MIME type and a "no viewer" message from the extension reported by SFAFile, then
     * hands off to the private overload. A missing file or an unsupported extension only shows a
     * toast, and no activity is started.
     */
    public static void viewFile(Context context, File file) {
        if (file.exists()) {
            String ext = SFAFile.getFileExt(file);

            if (SFAFile.isPdf(ext)) {
                viewFile(context, file, APP_PDF_TYPE, R.string.no_pdf_viewer);
            } else if (SFAFile.isExcel(ext)) {
                viewFile(context, file, APP_EXCEL_TYPE, R.string.no_excel_viewer);
            } else if (SFAFile.isImage(ext)) {
                viewFile(context, file, APP_IMAGE_TYPE+ext, R.string.no_image_viewer);
            } else {
                Toast.makeText(context, context.getString(R.string.unable_open_ext_n, ext), Toast.LENGTH_LONG).show();
            }
        }
        else {
            Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Starts an ACTION_VIEW for the file's URI. FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of
     * the back stack. The read grant lets the viewer open a content URI that it could not read
     * otherwise. If no viewer exists, the caller's message is shown in an error dialog.
     */
    private static void viewFile(Context context, File file, String type, int noAppMsgRes) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(context, file), type);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showError(context, context.getString(noAppMsgRes));
        }
    }

    /**
     * Waze is not targeted by package, so any app handling the waze scheme may answer. The store
     * intent is started outside the try, so its own ActivityNotFoundException reaches the caller.
     */
    public static void openWaze(Context context, double latitude, double longitude) {
    	try {
    		String query = String.format(WAZE_QUERY_COORDINATE, latitude, longitude);
    	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(query));
    	    context.startActivity(intent);
    	} catch (ActivityNotFoundException e) {
    	    Intent intent = new Intent(Intent.ACTION_VIEW, 
    	        Uri.parse(WAZE_MARKETPLACE));
    	    context.startActivity(intent);
    	}
    }

    public static void openWaze(Context context, String location) {
    	try {
    		String query = String.format(WAZE_QUERY_ADDRESS, location);
    	    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(query));
    	    context.startActivity(intent);
    	} catch (ActivityNotFoundException e) {
    	    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
    	        Uri.parse(WAZE_MARKETPLACE));
    	    context.startActivity(intent);
    	}
    }

    /**
     * setPackage limits the intent to Google Maps. If that app is missing, startActivity throws
     * and the store page for it opens instead.
     */
    public static void openGMap(Context context, double latitude, double longitude) {
        try {
            String query = String.format(GMAP_QUERY_COORDINATE, latitude, longitude);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(query));
            intent.setPackage("com.google.android.apps.maps");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(GMAP_MARKETPLACE));
            context.startActivity(intent);
        }
    }

    public static void openGMap(Context context, String location) {
        try {
            String query = String.format(GMAP_QUERY_ADDRESS, location);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(query));
            intent.setPackage("com.google.android.apps.maps");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(GMAP_MARKETPLACE));
            context.startActivity(intent);
        }
    }

    /**
     * The picked image comes back in the activity's onActivityResult, tagged with requestCode.
     */
    public static void openPhotoFiles(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the Activity version, but the result is delivered to this fragment's
     * onActivityResult.
     */
    public static void openPhotoFiles(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openPdfFiles(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * ACTION_DIAL only fills the dialer with the number; the user must still press call.
     */
    public static void dialNumber(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+number));
        context.startActivity(intent);
    }

    public static void shareWhatsapp(Context context, File file) {
        if (file.exists()) {
            // The extension is everything after the last dot of the absolute path; for example,
            // "/x/report.pdf" gives "pdf" and so the type "application/pdf". With no dot,
            // lastIndexOf returns -1 and the whole path is used.
            int where = file.getAbsolutePath().lastIndexOf(".");
            String ext = file.getAbsolutePath().substring(where + 1);
            try {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("application/"+ext);
                // Restricting to the WhatsApp package makes a missing install throw, which sends
                // the user to its store page.
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, file));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WHATSAPP_MARKETPLACE));
                context.startActivity(intent);
            }
        } else {
            Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_LONG).show();
            return;
        }
    }

    public static void shareEmail(Context context, File file) {
        if (file.exists()) {
            int where = file.getAbsolutePath().lastIndexOf(".");
            String ext = file.getAbsolutePath().substring(where + 1);
            try {
                // The mailto selector narrows the candidates to email apps, while the ACTION_SEND
                // intent carries the attachment.
                Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO);
                emailSelectorIntent.setData(Uri.parse("mailto:"));

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                emailIntent.setSelector( emailSelectorIntent );
                emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, file));

                // If nothing can handle the intent, the method returns without any message.
                if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(Intent.createChooser(emailIntent, null));
                }
            } catch (ActivityNotFoundException e) {
            }
        } else {
            Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_LONG).show();
            return;
        }
    }

    public static void shareAll(Context context, File file) {
        if (file.exists()) {
            int where = file.getAbsolutePath().lastIndexOf(".");
            String ext = file.getAbsolutePath().substring(where + 1);
            try {
                // No package is set, so the chooser lists every app that accepts this type.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("application/"+ext);
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, file));
                context.startActivity(Intent.createChooser(intent, null));
            } catch (ActivityNotFoundException e) {
            }
        } else {
            Toast.makeText(context, R.string.file_not_exist, Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Shows a modal error dialog; the OK button has no listener and just dismisses it.
     */
    public static void showError(Context context, String errorMessage) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.error))
                .setMessage(errorMessage)
                .setPositiveButton(context.getString(R.string.ok), null)
                .show();
    }
}
