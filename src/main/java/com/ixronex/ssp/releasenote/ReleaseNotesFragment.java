/*
 * Shows the release notes as a recycler list. onActivityCreated creates the adapter and attaches
 * it to the list, observes the fragment's ReleaseNoteViewModel, passes each non-null list of notes
 * to the adapter, and then asks the view model to load.
 */
package com.ixronex.ssp.releasenote;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.RecyclerViewFragment;

/**
 * The list of ReleaseNotesDialog: the release notes that ReleaseNoteViewModel loads.
 */
public class ReleaseNotesFragment extends RecyclerViewFragment {
    private ReleaseNoteAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ReleaseNoteAdapter();
        configRecyclerView(mBinding.recyclerView, true, false);
        mBinding.recyclerView.setAdapter(adapter);

        // ViewModelProvider(this) scopes the view model to this fragment, so it lives as long as
        // the fragment does.
        ReleaseNoteViewModel releaseNoteVM = new ViewModelProvider(this).get(ReleaseNoteViewModel.class);
        releaseNoteVM.getReleaseNotes().observe(getViewLifecycleOwner(), notes -> {
            // A null emission is skipped, so the adapter keeps the notes it already shows.
            if (notes != null) {
                adapter.setData(notes);
            }
        });
        releaseNoteVM.load();
    }
}
