/*
 * Creates thumbnails for every item that SspDb reports as lacking one, while a horizontal progress
 * dialog is shown. onPreExecute shows the dialog on the main thread. doInBackground generates the
 * thumbnails one at a time and publishes done and total counts. onProgressUpdate applies those
 * counts, and onPostExecute dismisses the dialog.
 */
package com.ixronex.ssp.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SspDb;

import java.util.List;

public class GenerateThumbnailTask extends AsyncTask<Void, Integer, Void> {

	private Context context;
	private ProgressDialog progress;

	public GenerateThumbnailTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SspDb db = new SspDb(context);
		List<String> items = db.getItemsNoThumbnail(context);

		int total = items.size();
		int progressCount = 0;

		for (String itemId: items) {
			db.generateThumbnail(context, itemId);

			// Publishes the done count first and the total second; for example, finishing the
			// third of ten items publishes (3, 10).
			publishProgress(++progressCount, total);
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		progress = new ProgressDialog(context);
		progress.setIndeterminate(false);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setTitle(context.getString(R.string.please_wait));
		progress.setMessage(context.getString(R.string.generating_thumbnails));
		// Neither the back key nor a touch outside closes the dialog, so only onPostExecute
		// dismisses it.
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		progress.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progress.setProgress(values[0]);
		progress.setMax(values[1]);
	}

	@Override
	protected void onPostExecute(Void param){
		progress.dismiss();
	}
}
