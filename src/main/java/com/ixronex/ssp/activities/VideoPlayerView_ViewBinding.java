/*
 * Binds the SimpleExoPlayerView with id videoView into the activity's playerView field, and clears
 * that field on unbind. The single-argument constructor searches from the window's decor view.
 */
package com.ixronex.ssp.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class VideoPlayerView_ViewBinding implements Unbinder {
    private VideoPlayerView target;

    public VideoPlayerView_ViewBinding(VideoPlayerView target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoPlayerView_ViewBinding(VideoPlayerView target, View source) {
        this.target = target;

        target.playerView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'playerView'", SimpleExoPlayerView.class);
    }

    @Override
    public void unbind() {
        VideoPlayerView target = this.target;
        // Clearing target first makes a second unbind call fail here instead of touching a
        // released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerView = null;
    }
}
