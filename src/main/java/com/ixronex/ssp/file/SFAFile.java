package com.ixronex.ssp.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

/**
 * File helpers: the lower-case extension of a file or name, the kind it names (PDF, Excel,
 * image), a readable size, and a download from a URL into a file.
 */
public class SFAFile {
    private static final String[] EXCEL = {"xls", "xlsx", "csv"};
    private static final String[] IMAGE = {"png", "jpg", "jpeg", "gif", "bmp", "webp"};

    public static String getFileExt(File file) {
        return getFileExt(file.getName());
    }

    /** "Report.PDF" gives "pdf"; a name without a dot gives "". */
    public static String getFileExt(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isPdf(String ext) {
        return "pdf".equals(ext);
    }

    public static boolean isExcel(String ext) {
        return Arrays.asList(EXCEL).contains(ext);
    }

    public static boolean isImage(String ext) {
        return Arrays.asList(IMAGE).contains(ext);
    }

    /** 512 gives "512 B", 2048 gives "2.0 KB", 3145728 gives "3.0 MB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
    }

    public static void download(File file, String url) throws IOException {
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
