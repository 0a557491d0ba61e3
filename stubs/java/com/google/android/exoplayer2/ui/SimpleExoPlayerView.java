// Stand-in for ExoPlayer's old SimpleExoPlayerView (no served exoplayer-ui holds it): a plain
// view that layouts can inflate and bindings can look up; it plays nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SimpleExoPlayerView extends View {
    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
