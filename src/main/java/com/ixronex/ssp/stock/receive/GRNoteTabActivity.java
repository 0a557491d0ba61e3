/*
 * Hosts a three-tab editor whose data lives in GRNoteViewModel. The "id" extra decides whether the
 * view model loads an existing record or starts a new one. Errors from the view model move to the
 * tab that holds the faulty field. A reported save makes the exit confirmation return RESULT_OK.
 */
package com.ixronex.ssp.stock.receive;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.GRPiHdrModel;

public class GRNoteTabActivity extends SFATabsActivity {
    protected GRNoteViewModel grNoteVM;
    protected String id;
    /**
     * Becomes true once the view model reports a save. It is never set back to false while the
     * screen is open.
     */
    protected boolean saved;

    @Override
    protected void initProperties(Bundle state) {
        super.initProperties(state);
        Bundle extras = getExtras();
        if (extras != null) {
            id = extras.getString("id");
        }

        saved = false;
    }

    @Override
    protected void setupTabsInfo() {
        // The order of these calls fixes tab positions 0, 1 and 2, which handleError relies on.
        addTab(R.string.Header         , R.string.good_received, R.mipmap.edit, () -> { return new GRNoteHeaderFragment(); });
        addTab(R.string.vendor         , R.string.good_received, R.mipmap.van, () -> { return new GRNoteVendorFragment(); });
        addTab(R.string.Details        , R.string.good_received, R.mipmap.list, () -> { return new GRNoteDetailsFragment(); });
    }

    @Override
    public void onBackPressed() {
        focusFirstTabOrExecute(() ->
            SimpleDialog.quit(this, (d, i) -> {
                // Without a recorded save no result is set, so the caller gets the default
                // RESULT_CANCELED.
                if (saved) {
                    setResult(RESULT_OK);
                }

                finish();
            }).setMessage(R.string.Are_you_sure_exit).show()
        );
    }

    @Override
    protected void bindViewModels() {
        grNoteVM = new ViewModelProvider(this).get(GRNoteViewModel.class);

        // A null id means no record was passed, so a new one is initialised.
        if (id != null) {
            grNoteVM.load(id);
        } else {
            grNoteVM.init();
        }

        grNoteVM
            .getError().observe(this, m -> {
                if (m != null)
                    handleError(m);
            });
        grNoteVM
            .getSaved().observe(this, b -> {
                // Only a true value is recorded, so a later false does not undo an earlier save.
                if (b)
                    saved = true;
            });
    }

    // Switches to the tab that holds the field the error refers to
    protected void handleError(ErrorMessage error) {
        // Error codes not listed here leave the current tab unchanged.
        switch (error.getCode()) {
            case GRNoteError.MANDATORY_DESC:
                setTabPosition(0);
                break;
            case GRNoteError.NO_ITEMS:
                setTabPosition(2);
                break;
            case GRNoteError.MANDATORY_VENDOR:
            case GRNoteError.MANDATORY_CURRENCY:
            case GRNoteError.MANDATORY_TERM:
                setTabPosition(1);
                break;
        }
    }
}
