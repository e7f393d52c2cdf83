// Stand-in for the player SDK's BrightcoveControlBar, written from this app's callers.
package com.brightcove.player.mediacontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The root of a controller layout, holding its controls. */
public class BrightcoveControlBar extends LinearLayout {
    public BrightcoveControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
