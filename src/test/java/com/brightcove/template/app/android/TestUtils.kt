package com.brightcove.template.app.android

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the condition holds: network calls answer on other threads and
 * post back to the main thread.
 */
fun idleUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
