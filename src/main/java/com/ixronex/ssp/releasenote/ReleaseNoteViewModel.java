/*
 * Loads the bundled release notes for display, off the main thread. load() reads a JSON asset,
 * parses it into a list of ReleaseNote, keeps only the first ten, and posts the result to a
 * LiveData that the UI observes through getReleaseNotes(). Any failure while reading or parsing is
 * logged, and null is posted instead of a list.
 */
package com.ixronex.ssp.releasenote;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.ixronex.ssp.asset.SFAAssetManager;
import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.base.SFAViewModel;

import java.io.File;
import java.util.List;

public class ReleaseNoteViewModel extends SFAViewModel  {
    private static final String TAG = ReleaseNoteViewModel.class.getSimpleName();
    /**
     * Path under the app's assets, for example "releasenote/releases.json" where the separator is
     * "/".
     */
    private static final String FILENAME = "releasenote"+ File.separator +"releases.json";

    private MutableLiveData<List<ReleaseNote>> releaseNotesLD;
    private SFABackgroundTask<Void, Void, Void, List<ReleaseNote>> loadReleaseNotesTask;

    public ReleaseNoteViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        // Created in initProperties rather than at the field declaration, so the base class's
        // setup decides when it exists.
        releaseNotesLD = new MutableLiveData<>();
    }

    public LiveData<List<ReleaseNote>> getReleaseNotes() {
        return releaseNotesLD;
    }

    public void load() {
        // A load still held from an earlier call is passed to cancelTask before the field is
        // replaced by the new task.
        cancelTask(loadReleaseNotesTask);
        loadReleaseNotesTask = new SFABackgroundTask.Builder<Void, Void, Void, List<ReleaseNote>>()
                .doInBackground((task, params) -> {
                    List<ReleaseNote> releaseNotes = null;

                    try {
                        String releases = SFAAssetManager.readFile(getContext(), FILENAME);
                        Gson gson = new Gson();
                        // The type token supplies the generic List<ReleaseNote> type that Gson
                        // needs, since a plain class literal loses the element type.
                        releaseNotes = gson.fromJson(releases, new TypeToken<List<ReleaseNote>>() {}.getType());
                        // Caps the list at ten entries: 25 parsed notes keep the first 10, and 3
                        // notes keep all 3. If fromJson returned null, the NullPointerException
                        // here is caught below and null is posted.
                        releaseNotes = releaseNotes.subList(0, Math.min(10, releaseNotes.size()));
                    }
                    catch (Exception ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                    }

                    return releaseNotes;
                })
                .post((task, releaseNotes) -> releaseNotesLD.postValue(releaseNotes))
                .build();
        loadReleaseNotesTask.execute();
        addTask(loadReleaseNotesTask);
    }
}
