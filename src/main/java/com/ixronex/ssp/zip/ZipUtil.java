/*
 * Compresses a single file into a .zip archive in a target folder, named after the source file
 * without its extension. The source is streamed into one entry that keeps the original file name,
 * and the finally block closes every opened stream whether or not writing fails.
 */
package com.ixronex.ssp.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    private static final String ZIP_EXT = ".zip";

    private static String getFileNameWithoutExt(File file) {
        String fileName = file.getName();
        // The name must contain a dot. For report.csv this gives report, and for data.tar.gz only
        // the last extension is cut, giving data.tar.
        fileName = fileName.substring(0, fileName.lastIndexOf("."));

        return fileName;
    }

    public static File zip(String targetDirPath, File srcFile) throws IOException {
        // Create target zip file
        File zipFile = new File(targetDirPath + File.separator + getFileNameWithoutExt(srcFile) + ZIP_EXT);
        FileOutputStream fileOut = null;
        ZipOutputStream zipOut = null;
        FileInputStream fileIn = null;

        try {
            if (!zipFile.getParentFile().exists()) {
                zipFile.mkdirs();
            }

            if (zipFile.exists()) {
                zipFile.delete();
            }

            fileOut = new FileOutputStream(zipFile);
            zipOut = new ZipOutputStream(fileOut);

            // Write file to zip
            fileIn = new FileInputStream(srcFile);
            zipOut.putNextEntry(new ZipEntry(srcFile.getName()));
            byte[] buf = new byte[1024];
            int len;
            while ((len = fileIn.read(buf)) >= 0) {
                zipOut.write(buf, 0, len);
            }
        } catch (IOException ex) {
            throw ex;
        } finally {
            // Closing the zip stream first writes the end of the archive. Close errors are
            // ignored, so only failures inside the try block reach the caller.
            if (zipOut != null) {
                try { zipOut.close(); } catch (IOException ioe) { }
            }
            if (fileIn != null) {
                try { fileIn.close(); } catch (IOException ioe) { }
            }
            if (fileOut != null) {
                try { fileOut.close(); } catch (IOException ioe) { }
            }
        }

        return zipFile;
    }
}
