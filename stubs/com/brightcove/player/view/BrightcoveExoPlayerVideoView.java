// Stand-in for the player SDK's BrightcoveExoPlayerVideoView, written from this app's callers.
package com.brightcove.player.view;

import android.content.Context;
import android.util.AttributeSet;

/** The video view the layouts name; see BaseVideoView. */
public class BrightcoveExoPlayerVideoView extends BaseVideoView {
    public BrightcoveExoPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
