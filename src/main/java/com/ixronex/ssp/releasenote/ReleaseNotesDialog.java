/*
 * Builds a title-less dialog that hosts ReleaseNotesFragment and sizes itself from the screen. It
 * inflates the binding, installs its root as the content, places the fragment in the
 * release_note_panel container, and then sets the window size and a transparent background.
 */
package com.ixronex.ssp.releasenote;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Window;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewReleaseNotesBinding;
import com.ixronex.ssp.base.SFADialog;

public class ReleaseNotesDialog extends SFADialog {
    /**
     * Margin in pixels left on each side of the dialog, horizontally.
     */
    private static final int PADDING = 50;
    private ViewReleaseNotesBinding mBinding;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mBinding = ViewReleaseNotesBinding.inflate(LayoutInflater.from(getContext()), null, false);
        dialog.setContentView(mBinding.getRoot());

        // Uses the child fragment manager so the fragment lives inside this dialog's view
        // hierarchy.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.release_note_panel, new ReleaseNotesFragment())
                .commit();

        // Sizing is skipped when the dialog has no window.
        if (dialog.getWindow() != null) {
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int width = size.x - 2*PADDING;
            // Height keeps the screen's aspect ratio. On a 1080×1920 screen, width = 1080 − 100 =
            // 980 and height = 980·1920/1080 = 1742. Multiplying before dividing avoids integer
            // truncation early.
            int height = width * size.y / size.x;

            dialog.getWindow().setLayout(width, height);
            // A transparent window background lets only the inflated layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return dialog;
    }
}
