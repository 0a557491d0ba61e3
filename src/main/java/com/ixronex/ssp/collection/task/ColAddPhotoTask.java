/*
 * Loads an image from a file path on a background thread and builds a thumbnail from it, leaving
 * both in protected fields for a subclass's onPostExecute to encode or show, with IMAGE_QUALITY
 * provided for that step.
 */
package com.ixronex.ssp.collection.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixronex.ssp.util.Util;

public class ColAddPhotoTask extends AsyncTask<Void, Void, Void> {
    protected static final int IMAGE_QUALITY = 90;
    protected static final int MAX_IMAGE_HEIGHT = 512;
    protected static final int MAX_IMAGE_WIDTH = 512;
    protected static final int MAX_THUMBNAIL_HEIGHT = 150;
    protected static final int MAX_THUMBNAIL_WIDTH = 150;

    protected Bitmap picture;
    protected Bitmap thumbnail;
    protected String path;

    public ColAddPhotoTask(String path) {
        super();
        this.path = path;
    }

    @Override
    protected Void doInBackground(Void... args) {
        picture = Util.getPicture(path, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);
        // The thumbnail is built from the already-limited picture and not from the file, so it
        // depends on getPicture's result.
        thumbnail = Util.getThumbnail(picture, MAX_THUMBNAIL_WIDTH, MAX_THUMBNAIL_HEIGHT);
        return null;
    }
}
