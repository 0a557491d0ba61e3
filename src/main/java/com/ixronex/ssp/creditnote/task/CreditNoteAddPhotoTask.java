/*
 * Loads a picture off the main thread via Util.getPicture with 512 by 512 limits, and resolves the
 * path URI into a File. Both results are left in fields to read after the task finishes.
 */
package com.ixronex.ssp.creditnote.task;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixronex.ssp.util.Util;

import java.io.File;

public class CreditNoteAddPhotoTask extends AsyncTask<Void, Void, Void> {
	
    protected static final int MAX_IMAGE_WIDTH = 512;
    protected static final int MAX_IMAGE_HEIGHT = 512;
    
    protected String path;
    protected Bitmap picture;
    protected File file;
    
    public CreditNoteAddPhotoTask(String p){
    	path = p;
    }
	
	@Override
	protected Void doInBackground(Void... params) {
		
		picture = Util.getPicture(path, MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT);

		file = new File(Uri.parse(path).getPath());
		
        return null;
	}
}
