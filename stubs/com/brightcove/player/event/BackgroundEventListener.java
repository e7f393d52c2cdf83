// Stand-in for the player SDK's BackgroundEventListener, written from this app's callers.
package com.brightcove.player.event;

import android.os.Handler;
import android.os.HandlerThread;

/** Hands each event to backgroundProcessEvent on a thread of its own. */
public abstract class BackgroundEventListener implements EventListener {
    private final HandlerThread thread = new HandlerThread("BackgroundEventListener");
    private final Handler handler;

    public BackgroundEventListener() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public abstract void backgroundProcessEvent(Event event);

    @Override
    public void processEvent(Event event) {
        handler.post(() -> backgroundProcessEvent(event));
    }

    /** Ends the thread once the events already handed over are processed. */
    protected void destroyBackgroundThread() {
        thread.quitSafely();
    }
}
