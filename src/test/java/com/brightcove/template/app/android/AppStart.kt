/*
 * Walks the app's chain of screens in one test method. Each pass builds the activity the current
 * intent names, waits for it to finish or start another, records the screen, then follows the
 * intent it started. show prints the visible texts collected depth-first and renders the decor
 * view at display size.
 */
package com.brightcove.template.app.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import localserver.LocalServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric, its host here (not a test; the README's start command runs
 * it): starts the local server, launches the manifest's launcher activity as a new user, follows
 * the activities the app starts, prints each screen's visible texts and saves it as a PNG under
 * target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        LocalServer.start()
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var step = 0
        // Ten screens at most, so an app that keeps starting activities still ends the run.
        while (intent != null && step < 10) {
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
            var next: Intent? = null
            try {
                // Waits up to 5000 ms; running out of time throws IllegalStateException, which the
                // catch treats as a screen left open.
                idleUntil(5000) { activity.isFinishing || shadowOf(activity).peekNextStartedActivity() != null }
            } catch (e: IllegalStateException) {
                // the screen waits for the user
            }
            // Taking the started intent consumes it; null ends the loop.
            next = shadowOf(activity).nextStartedActivity
            show(++step, activity)
            intent = next
        }
    }

    private fun show(step: Int, activity: Activity) {
        val root = activity.window.decorView
        val texts = ArrayList<String>()
        collectTexts(root, texts)
        println("Screen $step: ${activity.javaClass.simpleName}")
        texts.forEach { println("  $it") }
        val metrics = activity.resources.displayMetrics
        // Measuring and laying out at exact display size first gives the drawing the bitmap's
        // size.
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$step-${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        // Quality 100 has no effect for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved ${file.path}")
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // A hidden view's whole subtree is skipped, INVISIBLE as well as GONE.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
