package com.ixronex.ssp.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Locale;

/**
 * File kinds by extension, sizes as people read them, and downloads to a file.
 */
public class SFAFile {
    /** The lower-case text after the last dot of the name, or "" when it has none. */
    public static String getFileExt(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String getFileExt(File file) {
        return getFileExt(file.getName());
    }

    public static boolean isPdf(String ext) {
        return "pdf".equals(ext);
    }

    public static boolean isExcel(String ext) {
        return Arrays.asList("xls", "xlsx").contains(ext);
    }

    public static boolean isImage(String ext) {
        return Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp").contains(ext);
    }

    /** For example 512 gives "512 B" and 1536 gives "1.5 KB". */
    public static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /** Saves what the URL serves into the file, replacing it. */
    public static void download(File file, String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
