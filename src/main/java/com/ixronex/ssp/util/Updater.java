/*
 * Checks a remote JSON manifest for a version code higher than the installed package's, downloads
 * the APK it points to, and hands it to the system installer. checkUpdate drives the flow.
 * getUpdateVersionCode fetches the manifest and also stores its download URL in m_downloadURL,
 * which downloadAndInstall then reads, so the manifest must be fetched first. The downloaded file
 * is installed only when its package name and signing certificates equal those of the installed
 * package. The file location, output stream and content URI come from protected methods that a
 * subclass can override.
 */
package com.ixronex.ssp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

public class Updater {
    private static final String TAG = Updater.class.getSimpleName();
    
    /**
     * The manifest holds an integer versionCode and a string updateURL. If either is missing,
     * JSONObject throws and checkUpdate returns false.
     */
    private static final String JSON_VERSION_CODE = "versionCode";            
    private static final String JSON_UPDATE_URL   = "updateURL";
    
    private Context m_ctx = null;
    
    /**
     * This string stores version info URL for the upstream version.
     */
    private String m_updateURL = null;
    
    /**
     * This string stores download URL for the upstream version.
     */
    private String m_downloadURL = null;
    
    /**
     * Constructor method for Updater class.
     * 
     * @param ctx context used to read package info and start the installer
     * @param remote_manifest_url URL of the version info
     */
    public Updater(Context ctx, String remote_manifest_url) {
        m_updateURL = remote_manifest_url;
        m_ctx = ctx;
    }
    
    /**
     * Returns true once a higher version code is found and the download completes without an
     * exception, even when the signature check then skips the install. Any error is logged and
     * gives false.
     */
    public boolean checkUpdate() {
        PackageManager manager = m_ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo("com.ixronex.ssp.activities", 0);
            
            int currentVCode = info.versionCode;
            int latestVCode = getUpdateVersionCode(m_updateURL);
            
            // Only a strictly higher code leads to an update: installed 41 with manifest 42
            // downloads, while 42 against 42 returns false.
            if (latestVCode > currentVCode) {
                downloadAndInstall(m_downloadURL);     
                
                return true;
            }
        } catch (NameNotFoundException e) {        	
        	Log.e(TAG, e.getMessage(), e);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }        
        
        return false;
    }
    
    private void downloadAndInstall(String URL) throws Exception {       
        Uri contentUri = downloadAPK(m_ctx, URL);
        if (contentUri != null) {
            if (matchesInstalledPackage(getDownloadFile(m_ctx))) {
                install(contentUri);  
            } else {
                Log.w(TAG, "Downloaded package does not match the installed package");
            }
        }
    }

    @SuppressWarnings("deprecation")
    private boolean matchesInstalledPackage(File apk) throws NameNotFoundException {
        PackageManager manager = m_ctx.getPackageManager();
        PackageInfo installed = manager.getPackageInfo("com.ixronex.ssp.activities", PackageManager.GET_SIGNATURES);
        PackageInfo archive = manager.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        // The null and length checks keep an archive with no signatures from matching, since
        // Arrays.equals treats two nulls or two empty arrays as equal.
        return archive != null
                && installed.packageName.equals(archive.packageName)
                && archive.signatures != null && archive.signatures.length > 0
                && Arrays.equals(installed.signatures, archive.signatures);
    }

    /**
     * A fixed path under the app's external files directory. The same File is produced for the
     * download and for the later signature check.
     */
    protected File getDownloadFile(Context context) {
        File updateDir = new File(context.getExternalFilesDir(null), ".ssc-update");
        updateDir.mkdirs();

        return new File(updateDir, "ssc-update.apk");
    }

    protected OutputStream openDownloadFile(Context context, File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    protected Uri getDownloadUri(Context context, File file) {
        return FileProvider.getUriForFile(context, file);
    }

    public Uri downloadAPK(Context context, String url) throws Exception {
        File file = getDownloadFile(context);

        // Removes the previous download first, so a failed request leaves no earlier APK at this
        // path.
        if (file.exists()) {
            file.delete();
        }

        URL downloadURL = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) downloadURL.openConnection();

        try {
            connection.connect();

            int received = connection.getResponseCode();

            // Any status other than 200, for example 404, throws before the file is opened.
            if (received != HttpURLConnection.HTTP_OK) {
                String msg = String.format("Received %d from server", received);
                throw new RuntimeException(msg);
            }

            InputStream in = null;
            OutputStream out = null;
            try {
                in = connection.getInputStream();
                out = openDownloadFile(context, file);

                byte[] data = new byte[4096];
                int bytesRead=0;
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while ((bytesRead=in.read(data))>0) {
                    out.write(data, 0, bytesRead);
                }
                // Closing inside the try lets a failure while flushing or closing reach the catch
                // and be rethrown. The finally block then closes both streams again quietly.
                out.close();
                in.close();
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
                throw ex;
            } finally {
                closeQuietly(out);
                closeQuietly(in);
            }
        } finally {
            // Runs whether the status check or the copy fails, so the connection is released on
            // every path.
            connection.disconnect();
        }

        return getDownloadUri(context, file);
    }
    
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.w(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the installer. From Android N on,
     * the read grant lets the installer open the content URI.
     */
    private void install(Uri contentUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);        
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");   
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        
        m_ctx.startActivity(intent);
    }
    
    public int getUpdateVersionCode() throws Exception {
        return getUpdateVersionCode(m_updateURL);
    }
    
    /**
     * Besides returning the manifest's version code, this stores its updateURL in m_downloadURL.
     * Lines are rejoined with newlines because readLine strips them.
     */
    public int getUpdateVersionCode(String URL) throws Exception {
        int version = 0;
        URL url = new URL(URL);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        
        try {
            connection.connect();
            
            int received = connection.getResponseCode();
            if (received != HttpURLConnection.HTTP_OK) {
                String msg = String.format("Received %d from server", received);
                throw new RuntimeException(msg);
            }
        
                
            InputStream in = connection.getInputStream();
            InputStreamReader reader = new InputStreamReader(in);
            BufferedReader bufReader = new BufferedReader(reader);
            
            StringBuilder builder = new StringBuilder();
            String line;
            char NL = '\n';
            
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
                builder.append(NL);
            }            
            bufReader.close();
            String jsonStr = builder.toString();
            
            JSONObject json = new JSONObject(jsonStr);
            version = json.getInt(JSON_VERSION_CODE);
            m_downloadURL = json.getString(JSON_UPDATE_URL);
        
        } finally {
            connection.disconnect();
        }
        
        return version;
    }
}
