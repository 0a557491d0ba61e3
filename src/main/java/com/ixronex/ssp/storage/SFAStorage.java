/*
 * Manages app files under a base folder at the root of external storage, with a temp subfolder and
 * a download subfolder. getFolder maps an SFAStorageType code to a folder path and initFolder
 * tries to create it on each call, so the path helpers (getFile, getTempFile, getDownloadFile,
 * newTempPdfFile) build their Files inside a folder that has just been ensured. The remaining
 * methods work on those Files: writing bytes, moving a file into temp, re-encoding an image as
 * JPEG in place, and reading name, size and extension for a content URI. cleanup empties the temp
 * folder.
 */
package com.ixronex.ssp.storage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SFAStorage {
    public static final String PDF_EXT = ".pdf";
    public static final String JPG_EXT = ".jpg";
    public static final String TXT_EXT = ".txt";

    private static final String BASE_FOLDER = "Rallevia";
    private static final String TEMP_FOLDER = BASE_FOLDER + File.separator + "temp";
    private static final String DOWNLOAD_FOLDER = BASE_FOLDER + File.separator + "download";

    /**
     * Gives fourteen digits down to the second, so two calls within the same second return the
     * same name and newTempPdfFile would return the same path.
     */
    private static final DateTimeFormatter GEN_DATE_FMT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /**
     * The folder is relative to the external storage root; the mkdirs result is not checked, and
     * the File is returned either way.
     */
    private static File initFolder(String folder) {
        File f = new File(Environment.getExternalStorageDirectory(), folder);

        if (!f.exists()) {
            f.mkdirs();
        }

        return f;
    }

    /**
     * Only direct children are deleted; a subfolder that still holds files stays, because
     * File.delete only removes empty directories.
     */
    public static void cleanup() {
        File f = initFolder(TEMP_FOLDER);

        // Delete all temporary files
        if (f.exists()) {
            File[] tmps = f.listFiles();

            for (File tmp : tmps) {
                tmp.delete();
            }
        }
    }

    /**
     * Any code other than TEMP or DOWNLOAD falls through to the base folder itself.
     */
    public static File getFolder(int type) {
        String folderName = BASE_FOLDER;

        switch (type) {
            case SFAStorageType.TEMP:
                folderName = TEMP_FOLDER;
                break;
            case SFAStorageType.DOWNLOAD:
                folderName = DOWNLOAD_FOLDER;
                break;
        }

        return initFolder(folderName);
    }

    public static File getDownloadFile(String fileName) {
        return getFile(fileName, SFAStorageType.DOWNLOAD);
    }

    public static File getTempFile(String fileName) {
        return getFile(fileName, SFAStorageType.TEMP);
    }

    public static File getFile(String fileName, int type) {
        File folder = getFolder(type);

        return new File(folder, fileName);
    }

    public static File newTempPdfFile() {
        return getTempFile(generateFileName() + PDF_EXT);
    }

    public static String generateFileName() {
        return LocalDateTime.now().format(GEN_DATE_FMT);
    }

    /**
     * FileOutputStream opens without append, so any existing content of the file is replaced.
     */
    public static void writeToFile(File file, byte[] bytes) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
            bos.close();
        }
    }

    /**
     * Reads only the first row of the provider's answer and returns null when there is none; the
     * extension comes from the provider's MIME type, not from the display name.
     */
    public static AssetFileInfo getAssetFile(Context ctx, Uri fUri) {
        ContentResolver contentResolver = ctx.getContentResolver();
        try (Cursor cursor = contentResolver.query(fUri, null, null, null, null)) {
            if (cursor.moveToNext()) {
                String displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                long size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(fUri));

                return new AssetFileInfo(displayName, size, extension);
            }

            return null;
        }
    }

    /**
     * Free bytes on the volume that holds the external storage root, the same volume the folders
     * above live on.
     */
    public static long getFreeSpace() {
        return Environment.getExternalStorageDirectory().getFreeSpace();
    }

    /**
     * Copies in 1 KB chunks into a temp file of the same name, then deletes the source; the source
     * is deleted only after the whole copy succeeds. Any exception is logged and turns the result
     * into null.
     */
    public static File moveFileToTempFolder(File f) {
        File temp = getTempFile(f.getName());
        try (InputStream inputStream = new FileInputStream(f);
             OutputStream outputStream = new FileOutputStream(temp)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            // close the stream
            inputStream.close();
            outputStream.flush();
            outputStream.close();

            // Delete original copy
            f.delete();
        } catch (Exception e) {
            Log.e("SFAStorage", e.getLocalizedMessage(), e);

            temp = null;
        }

        return temp;
    }

    /**
     * percentage is the JPEG quality passed to Bitmap.compress (0 to 100). The file is rewritten
     * as JPEG whatever its original format, and the same File object is returned on success.
     */
    public static File compressImageFile(File originalFile, int percentage) {
        File resultFile = originalFile;

        // Decoding must happen before the output stream opens, because opening the stream
        // truncates this same file. If decoding fails, the method returns null and the file is
        // left untouched.
        Bitmap bmp = BitmapFactory.decodeFile(originalFile.getPath());
        if (bmp == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(originalFile)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, percentage, out);
            out.close();
        } catch (Exception e) {
            resultFile = null;

            Log.e("SFAStorage", e.getLocalizedMessage(), e);
        }

        return resultFile;
    }
}
