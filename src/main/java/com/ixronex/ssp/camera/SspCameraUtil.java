package com.ixronex.ssp.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.util.FileProvider;

import java.io.File;

/**
 * Opens the device camera to take one photo into the given file; the result comes back to the
 * caller's onActivityResult under requestCode.
 */
public class SspCameraUtil {
    public static void takePhoto(Fragment fragment, int requestCode, String path) {
        fragment.startActivityForResult(intent(fragment.requireContext(), path), requestCode);
    }

    public static void takePhoto(Activity activity, int requestCode, String path) {
        activity.startActivityForResult(intent(activity, path), requestCode);
    }

    private static Intent intent(android.content.Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, new File(path));
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
}
