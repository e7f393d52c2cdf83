package com.brightcove.template.app.android.player

import android.util.SparseArray
import com.brightcove.player.event.BackgroundEventListener
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.event.EventType
import com.brightcove.player.view.BaseVideoView
import com.brightcove.template.app.android.data.model.ContentItem
import com.brightcove.template.app.android.network.MiddlewareEventService
import com.brightcove.template.app.android.network.MiddlewareEventService.MiddlewareEvent
import com.brightcove.template.app.android.network.MiddlewareEventService.MiddlewareEventData
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.utils.observeOnScheduler
import com.brightcove.template.app.android.utils.ottoEnabled
import com.brightcove.template.app.android.utils.subscribeOnScheduler
import java.lang.ref.WeakReference
import timber.log.Timber

/**
 * A helper class that handles the [VideoView] events for VCS recording and playback.
 *
 * This helper class acts as an observer of the [VideoView] to make the decision on
 * whether to start recording position and status or to respond to events to
 * resume playback.
 *
 * @constructor Creates a listener on the [VideoView] with VCS behaviour.
 * @param videoView The video view whose events are observed.
 * @param contentId The content id for the video being played.
 */
class VcsHelper(videoView: BaseVideoView,
                private val contentId: String,
                private val contentItem: ContentItem? = null) : BackgroundEventListener() {

    private var middlewareEventService: MiddlewareEventService? = null
    private var useMiddlewareVcs: Boolean = ottoEnabled && contentItem != null
    private var lastProgressRecorded: Long = 0
    private var duration: Int = 0

    private val eventEmitterWeakReference: WeakReference<EventEmitter>
    private val tokens: SparseArray<String>

    /**
     * When created this initializes an [EventEmitter] reference and a snapshot of VCS data.
     * The VCS data is used when this instance needs to respond to a [EventType.DID_PLAY]
     * event to determine whether to attempt to resume playback to a certain position.
     */
    init {
        val eventEmitter = videoView.eventEmitter
        // Maps each listener token to its event type so that handleProgress can later unregister
        // every listener with off().
        tokens = SparseArray(5)
        tokens.append(eventEmitter.on(EventType.DID_PAUSE, this), EventType.DID_PAUSE)
        tokens.append(eventEmitter.on(EventType.PROGRESS, this), EventType.PROGRESS)
        tokens.append(eventEmitter.on(EventType.STOP, this), EventType.STOP)
        tokens.append(eventEmitter.on(EventType.VIDEO_DURATION_CHANGED, this), EventType.VIDEO_DURATION_CHANGED)

        if (useMiddlewareVcs) {
            middlewareEventService = MiddlewareEventService.create()
        }

        // A position from the content item takes precedence over the locally stored one.
        val position = contentItem?.position ?: UIPreferences.getVcsPosition(contentId)
        // We don't have duration yet, if this is a resume then we can still guard against playing
        // if video should be considered complete.
        if (position > 0) {
            // once() means the resume seek is attempted only on the first play. The duration is
            // read from the view: the field is set on the background thread, maybe not yet.
            eventEmitter.once(EventType.DID_PLAY) {
                // Guard seekTo on videoDuration within 5 percent.
                if (position * 100 / videoView.duration < VIDEO_PERCENT_COMPLETE) {
                    Timber.v("Resuming video %s at position %d", contentId, position)
                    videoView.seekTo(position)
                }
            }
        }

        // Held weakly so that this listener does not keep the emitter alive.
        eventEmitterWeakReference = WeakReference(eventEmitter)
    }

    /**
     * This processes all VCS events.
     *
     * If it is a [EventType.STOP] it will kill the worker thread to allow the [VideoView]
     * instance to be garbage collected.
     *
     * If it is a [EventType.VIDEO_DURATION_CHANGED] event it will write the `duration` to
     * [UIPreferences].
     *
     * If it is a different event, i.e. [EventType.PROGRESS] or [EventType.DID_PAUSE]
     * then it will handle the `playheadPosition` for VCS recording.
     */
    override fun backgroundProcessEvent(e: Event) {
        when (e.type) {
            EventType.STOP -> {
                // After STOP, the background thread is ended and no further events are processed
                // by this listener.
                destroyBackgroundThread()
            }
            EventType.VIDEO_DURATION_CHANGED -> {
                // A duration of -1 marks live content and is handled in handleProgress. The value
                // is also stored per content id.
                duration = e.getIntegerProperty(Event.DURATION)
                UIPreferences.setVcsDuration(contentId, duration)
            }
            else -> {
                // This branch is reached only by PROGRESS and DID_PAUSE, the other registered
                // types being handled above.
                val playheadPosition = e.getIntegerProperty(Event.PLAYHEAD_POSITION)

                // Positions of 0 are not recorded.
                if (playheadPosition <= 0) {
                    return
                }

                // A pause forces a write, bypassing the time throttle in handleProgress.
                handleProgress(
                        playheadPosition,
                        EventType.DID_PAUSE == e.type)
            }
        }
    }

    /**
     * Conditionally handle VCS recording based on received playheadPosition, duration, and whether or not the playback
     * has been paused.
     */
    private fun handleProgress(playheadPosition: Int, isPaused: Boolean) {
        val eventEmitter: EventEmitter? = eventEmitterWeakReference.get()

        // If we know the video duration and we have progress events.
        if (duration > 0) {
            // If the progress is within 5 percent of the end then clear the VCS record.
            if (playheadPosition * 100 / duration >= VIDEO_PERCENT_COMPLETE) {
                // If the item is complete (closer than 5 percent to the end,
                if (useMiddlewareVcs) {
                    // Completion check uses integer percent. For example, with a duration of
                    // 600000 and a position of 570000, the result is 95, so the item counts as
                    // finished and its record is cleared.
                    deleteMiddlewarePosition()
                } else {
                    // Locally, a finished item is stored at its full duration and then dropped
                    // from the continue-watching list.
                    update(duration)
                    UIPreferences.removeFromContinueWatching(contentId)
                }
            } else {
                // lastProgressRecorded starts at 0, so the first qualifying progress event always
                // writes. diff/1000 is integer division, so a full DURATION_BETWEEN_POSTS seconds
                // must pass.
                val diff = System.currentTimeMillis() - lastProgressRecorded
                // otherwise update the VCS.
                if (diff / 1000 >= DURATION_BETWEEN_POSTS || isPaused) {
                    update(playheadPosition)
                }
            }
        } else if (duration == -1 && eventEmitter != null) {
            // In the case of live content,
            // do not continue to listen to events after this session.
            val size = tokens.size()
            // Unregisters every listener added in init, using the stored token and event type
            // pairs.
            for (i in 0 until size) {
                eventEmitter.off(tokens.valueAt(i), tokens.keyAt(i))
            }

            destroyBackgroundThread()
        }
    }

    /**
     * Updates the local storage or does a POST to the middleware to update the VCS storage.
     */
    private fun update(playheadPosition: Int) {
        Timber.v("Updating ${if (useMiddlewareVcs) "middleware" else "local"} VCS record for item $contentId with position of $playheadPosition")
        if (useMiddlewareVcs) {
            updateMiddlewarePosition(playheadPosition)
        } else {
            UIPreferences.setVcsPosition(contentId, playheadPosition)
        }
        // The timestamp is updated after either a local or a middleware write, including the
        // completion write.
        lastProgressRecorded = System.currentTimeMillis()
    }

    /**
     * Update the middleware progress using the service.
     */
    private fun updateMiddlewarePosition(progress: Int) {
        // Nothing is posted without a non-empty content id. contentItem is a val, so the !! below
        // follows from this check.
        if (!contentItem?.contentId.isNullOrEmpty()) {
            val event = MiddlewareEvent("update-video-position", MiddlewareEventData(contentItem!!.contentId!!, progress))
            // The call is fire-and-forget: a failure is only logged and is not retried.
            middlewareEventService?.postEvent(event)
                    ?.observeOn(observeOnScheduler)
                    ?.subscribeOn(subscribeOnScheduler)
                    ?.doOnNext { Timber.d("Updated middleware position for ${contentItem?.contentId} to $progress") }
                    ?.doOnError { Timber.d("Error updating middleware position for ${contentItem?.contentId} to $progress: ${it?.localizedMessage}") }
                    ?.subscribe({ }, { })
        }
    }

    /**
     * Deletes any position the Middleware knows for the user.
     */
    private fun deleteMiddlewarePosition() {
        if (!contentItem?.contentId.isNullOrEmpty()) {
            // The position field carries 0 for a delete.
            val event = MiddlewareEvent("delete-video-position", MiddlewareEventData(contentItem!!.contentId!!, 0))
            middlewareEventService?.postEvent(event)
                    ?.observeOn(observeOnScheduler)
                    ?.subscribeOn(subscribeOnScheduler)
                    ?.doOnNext { Timber.d("Successfully deleted middleware position for ${contentItem?.contentId}") }
                    ?.doOnError { Timber.d("Error deleting middleware position for ${contentItem?.contentId}: ${it?.localizedMessage}") }
                    ?.subscribe({ }, { })
        }
    }

    companion object {

        /**
         * Percentage of the duration from which playback is treated as complete. It is compared
         * using integer arithmetic.
         */
        const val VIDEO_PERCENT_COMPLETE = 95

        /**
         * Minimum number of seconds between throttled position writes.
         */
        const val DURATION_BETWEEN_POSTS = 3
    }
}
