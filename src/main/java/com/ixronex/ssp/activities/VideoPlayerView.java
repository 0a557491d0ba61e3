/*
 * Inflates video_player_view and binds its player view into playerView with ButterKnife.
 */
package com.ixronex.ssp.activities;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * Shows the video player view, bound by VideoPlayerView_ViewBinding.
 */
public class VideoPlayerView extends BaseThemeActivity {

	@BindView(R.id.videoView) SimpleExoPlayerView playerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_view);
		// Must follow setContentView so R.id.videoView exists; until then playerView is null.
		ButterKnife.bind(this);
	}
}
