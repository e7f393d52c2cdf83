/*
 * Advances a RecyclerView by one item per run, wrapping back to the start, and moves the optional
 * IndicatorAdapter selection along with it. It then posts a fresh copy of itself after
 * autoAdvancePeriod seconds. The chain ends once the adapter is empty or the view is detached.
 */
package com.brightcove.template.app.android.utils

import android.os.Handler

import androidx.recyclerview.widget.RecyclerView

import com.brightcove.template.app.android.contentScreen.IndicatorAdapter

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * This is a custom class used with a [Handler] to auto advance a [RecyclerView].
 */
class RecyclerAutoAdvanceRunnable(private val recyclerView: RecyclerView, private val indicators: RecyclerView? = null, private val autoAdvancePeriod: Int) : Runnable {
    override fun run() {
        // Make sure we're still viewable
        if ((recyclerView.adapter?.itemCount ?: 0) != 0 && recyclerView.isAttachedToWindow) {
            val position = getCarouselSelectedPosition(recyclerView)
            // With 5 items at position 4, (4+1)%5 = 0, which wraps back to the first item.
            val nextCarouselPosition = (position + 1) % recyclerView.adapter!!.itemCount
            recyclerView.smoothScrollToPosition(nextCarouselPosition)
            (indicators?.adapter as? IndicatorAdapter)?.setSelection(nextCarouselPosition)
            Timber.d("RecyclerView auto scrolled to position $nextCarouselPosition")
            // Handler() binds to the calling thread's Looper; a period of 3 gives a delay of 3000
            // ms.
            Handler().postDelayed(
                    RecyclerAutoAdvanceRunnable(recyclerView, indicators, autoAdvancePeriod),
                    TimeUnit.SECONDS.toMillis(autoAdvancePeriod.toLong()))
        }
    }
}
