/*
 * Lists crash log entries loaded from CrashLogDb. Each row shows a date header, a time and a
 * message that switches between summary and full text on tap. Expansion is stored in each row's
 * own data map under "ShowAll", so the renderer can re-apply it whenever a row is bound again. The
 * floating button starts an AsyncTask that writes every listed entry to a text file, zips it, and
 * hands the zip to a share launcher, or shows an error dialog if any step throws.
 */
package com.ixronex.ssp.log;

import android.os.AsyncTask;
import android.view.View;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.LogSubviewBinding;
import com.ixronex.ssp.db.CrashLogDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.storage.SFAStorage;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.zip.ZipUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Map;

public class CrashLogsFragment extends SimpleRecyclerFragment<Map<String, String>, LogSubviewBinding> {
//region Attribute
    private CrashLogDb db;

    /**
     * The most recent share task, kept so that a new tap can cancel it.
     */
    private ShareLogTask shareLogTask;
//endregion

//region SimpleRecyclerFragment
    @Override
    protected void initProperties() {
        super.initProperties();
        this.db = new CrashLogDb(this.getContext());
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The floating action button gets a download icon; its click is wired in
        // initOnFloatingButtonClickListener.
        this.mBinding.actionBtn.setImageResource(R.mipmap.download);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // Every stored crash entry is listed, in the order findAll returns them.
        return () -> this.db.findAll();
    }

    @Override
    protected SimpleLayoutRenderer<LogSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.log_subview);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, LogSubviewBinding> initRowConfigurer() {
        return (binding, rowData) -> {
            binding.summaryLbl.setOnClickListener(v -> {
                // Tapping the summary expands the row, and tapping the full message collapses it
                // again.
                this.toogle(binding, rowData.getCurrentData(), true);
            });

            binding.msgLbl.setOnClickListener(v -> this.toogle(binding, rowData.getCurrentData(), false));
        };
    }
//endregion

//region Custom Method
    protected void toogle(LogSubviewBinding binding, Map<String, String> data, boolean isExpand) {
        if (isExpand) {
            // The flag lives in the row's data map rather than the view, so a recycled view shows
            // the right state when updateMsg runs during rendering.
            data.put("ShowAll", "1");
        }
        else {
            data.put("ShowAll", "0");
        }

        this.updateMsg(binding, data);
    }

    protected void updateMsg(LogSubviewBinding binding, Map<String, String> data) {
        // Any value other than "1", including a missing key, counts as collapsed.
        if ("1".equalsIgnoreCase(data.get("ShowAll"))) {
            binding.summaryLbl.setVisibility(View.GONE);
            binding.msgLbl.setVisibility(View.VISIBLE);
        }
        else {
            binding.summaryLbl.setVisibility(View.VISIBLE);
            binding.msgLbl.setVisibility(View.GONE);
        }
    }
//endregion

//region SimpleRecyclerFragment binding.getCurrentData()
    @Override
    protected SimpleRowRenderer<Map<String, String>, LogSubviewBinding> initRowRenderer() {
        return (position, data, binding, rowData) -> {
            String text = MyApplication.formatDisplayDate(data.get("date"));

            // Only adjacent rows are compared, so a header appears on each row whose display date
            // differs from the row above. For example, two entries from the same day at 09:00 and
            // 14:00 give the second a null header.
            if (position > 0) {
                String phDate = MyApplication.formatDisplayDate(rowData.get(position - 1).get("date"));
                if (text.equalsIgnoreCase(phDate)) {
                    text = null;
                }
            }

            setText(binding.headerTxt, text);

            text = MyApplication.formatDisplayTime(data.get("date"));
            binding.timeLbl.setText(text);
            binding.summaryLbl.setText(data.get("message"));
            binding.msgLbl.setText(data.get("message"));
            // Re-applies the stored expansion state, since a recycled view may carry the previous
            // row's visibility.
            this.updateMsg(binding, data);
        };
    }

    @Override
    protected View.OnClickListener initOnFloatingButtonClickListener() {
        return v -> actionShareLog();
    }
//endregion

//region Custom Method
    protected void actionShareLog() {
        if (this.shareLogTask != null) {
            // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the earlier task
            // will not also launch a share.
            this.shareLogTask.cancel(true);
        }

        this.shareLogTask = new ShareLogTask();
        this.shareLogTask.execute();
    }
//endregion

//region Nested Classes
    protected class ShareLogTask extends AsyncTask<Void, Void, Void> {
    //region Attribute
        private Exception error;
        /**
         * The zip to share; it stays null when an exception is recorded.
         */
        private File file;
    //endregion

    //region AsyncTask
        @Override
        protected Void doInBackground(Void... voids) {
            File tmp = SFAStorage.getTempFile(SFAStorage.generateFileName() + ".txt");

            try (FileWriter writer = new FileWriter(tmp)) {
                try (BufferedWriter bw = new BufferedWriter(writer)) {

                    // Walks the adapter, so only entries currently loaded in the list are written,
                    // each as a date line followed by a message line.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        Map<String, String> data = adapter.getItem(i);
                        bw.write(data.get("date"));
                        bw.newLine();
                        bw.write(data.get("message"));
                        bw.newLine();
                    }

                    // Flushing before zipping makes sure the text file holds every line when
                    // ZipUtil reads it.
                    bw.flush();
                    this.file = ZipUtil.zip(tmp.getParent(), tmp);
                }
            } catch (Exception e) {
                // Any failure, from file writing through zipping, is kept and reported on the main
                // thread instead of crashing the worker.
                this.error = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (this.error != null) {
                // On error the message is shown and sharing is skipped.
                SimpleDialog.error(getContext()).setMessage(this.error.getMessage()).show();
                return;
            }

            ExternalAppLauncher.shareAll(getContext(), this.file);
        }
    //endregion
    }
//endregion
}
