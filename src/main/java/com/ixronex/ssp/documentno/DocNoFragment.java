/*
 * Shows the next document number details for four document types: CC, IN, DO and RE.
 * initProperties opens the database and formats today's date. onActivityCreated starts a
 * background task that reads each type's number info for that date using those two values. Its
 * onPostExecute then fills one format label and one number label for each type through updateUI.
 */
package com.ixronex.ssp.documentno;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DocNoFragmentBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class DocNoFragment extends BaseFragment {
    private DocNoFragmentBinding mBinding;

    private SspDb db;
    private String date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.doc_no_fragment, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new LoadDocNoTask().execute();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        db = new SspDb(getContext());

        Calendar instance = Calendar.getInstance();
        int year         = instance.get(Calendar.YEAR);
        int month        = instance.get(Calendar.MONTH);
        int dayOfMonth   = instance.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat formatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
        // The millisecond long is accepted because DateFormat.format(Object) takes a Number.
        // Locale.US keeps digits and month names the same whatever the device locale is.
        date = formatter.format(instance.getTime().getTime());
    }

    /**
     * Each missing part is replaced by the no_value text, so a map with prefix INV, running_no 12
     * and no doc_suffix shows INV, 12, followed by the no_value text.
     */
    private void updateUI(Map<String, String> data, TextView formatLbl, TextView docNoLbl) {
        if (data != null) {
            String docPrefix = data.get("doc_prefix");
            docPrefix = docPrefix == null ? getString(R.string.no_value) : docPrefix;

            String nextRunningNo = data.get("running_no");
            nextRunningNo = nextRunningNo == null ? getString(R.string.no_value) : nextRunningNo;

            String docSuffix = data.get("doc_suffix");
            docSuffix = docSuffix == null ? getString(R.string.no_value) : docSuffix;

            formatLbl.setText(TextUtils.join(", ", new String[]{docPrefix, nextRunningNo, docSuffix}));
            // doc_code gets no placeholder, unlike the three parts above, so a missing code
            // reaches setText as null.
            docNoLbl.setText(data.get("doc_code"));
        } else {
            // With no map at all, both labels show the placeholder.
            formatLbl.setText(R.string.no_value);
            docNoLbl.setText(R.string.no_value);
        }
    }

    /**
     * Inner class, so it can reach db, date, mBinding and updateUI. The four maps carry the
     * results from doInBackground to onPostExecute.
     */
    private class LoadDocNoTask extends AsyncTask<Void, Void, Void> {
        private Map<String, String> ccDocNo;
        private Map<String, String> invDocNo;
        private Map<String, String> doDocNo;
        private Map<String, String> colDocNo;

        @Override
        protected Void doInBackground(Void... params) {

            // Runs off the main thread. The four reads run one after another and all use the same
            // date string.
            ccDocNo = db.getDocumentNoV2(getContext(), DocumentType.CC, date);
            invDocNo = db.getDocumentNoV2(getContext(), DocumentType.IN, date);
            doDocNo = db.getDocumentNoV2(getContext(), DocumentType.DO, date);
            colDocNo = db.getDocumentNoV2(getContext(), DocumentType.RE, date);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, which is where the bound views may be
            // updated.
            updateUI(ccDocNo, mBinding.ccFormatLbl, mBinding.ccDocNoLbl);
            updateUI(invDocNo, mBinding.invFormatLbl, mBinding.invDocNoLbl);
            updateUI(doDocNo, mBinding.doFormatLbl, mBinding.doDocNoLbl);
            updateUI(colDocNo, mBinding.colFormatLbl, mBinding.colDocNoLbl);
        }
    }
}
