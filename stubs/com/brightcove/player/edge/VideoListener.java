// Stand-in for the player SDK's VideoListener, written from this app's callers.
package com.brightcove.player.edge;

import com.brightcove.player.model.Video;

/** Receives a catalog lookup's result on the main thread. */
public abstract class VideoListener {
    public abstract void onVideo(Video video);

    public void onError(String error) {
    }
}
