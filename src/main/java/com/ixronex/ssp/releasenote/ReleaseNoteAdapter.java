/*
 * Shows release notes in a recycler list, one row per note, with its version and bulleted lists of
 * changes and bug fixes. onCreateViewHolder inflates the row layout through data binding and wraps
 * it in the inner ViewHolder. updateUI then reads the note at a position and fills the bound
 * views, hiding any section whose list is empty.
 */
package com.ixronex.ssp.releasenote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.recyclerview.RecyclerViewAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewReleaseNoteBinding;

public class ReleaseNoteAdapter extends RecyclerViewAdapter<ReleaseNote>{
    /**
     * Uses the platform line separator so each bullet sits on its own line.
     */
    private static final String NEWLINE = System.getProperty("line.separator");
    private Context      context;
    @Override
    public ReleaseNoteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the only place the context is assigned, and it is refreshed on every holder
        // creation.
        this.context     = parent.getContext();
        LayoutInflater inflater  = LayoutInflater.from(context);
        ViewReleaseNoteBinding binding = (ViewReleaseNoteBinding) DataBindingUtil.inflate(inflater, R.layout.view_release_note, parent, false);
        return new ViewHolder(binding);
    }

    /**
     * A non-static inner class, so it can call the adapter's getItem.
     */
    private class ViewHolder extends RecyclerViewAdapter.ViewHolder {
        private ViewReleaseNoteBinding binding;

        public ViewHolder(ViewReleaseNoteBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void updateUI(int position) {
            ReleaseNote preNote = getItem(position);

            binding.versionTxt.setText(preNote.getVersion());
            StringBuilder builder;
            boolean isChanges = preNote.getChanges().size() > 0;
            builder = new StringBuilder();
            // The separator is added only once the builder has content, so ["A","B"] gives " - A",
            // NEWLINE, " - B", with no leading break.
            for (String change : preNote.getChanges()) {
                // Separate entries with a line break
                if (builder.length() > 0) {
                    builder.append(NEWLINE);
                }
                builder.append(" - ").append(change);
            }

            binding.changesTxt.setText(builder.toString());
            // GONE, rather than INVISIBLE, means an empty section takes no space.
            binding.changesLbl.setVisibility(isChanges ? View.VISIBLE : View.GONE);
            binding.changesTxt.setVisibility(isChanges ? View.VISIBLE : View.GONE);

            boolean isBugFixes = preNote.getBugFixes().size() > 0;

            // A fresh builder keeps the change text out of the bug-fix text.
            builder = new StringBuilder();
            for (String bugfix : preNote.getBugFixes()) {
                if (builder.length() > 0) {
                    builder.append(NEWLINE);
                }
                builder.append(" - ").append(bugfix);
            }

            binding.bugfixesTxt.setText(builder.toString());
            binding.bugfixesLbl.setVisibility(isBugFixes ? View.VISIBLE : View.GONE);
            binding.bugfixesTxt.setVisibility(isBugFixes ? View.VISIBLE : View.GONE);
        }
    }
}
