/*
 * Robolectric tests of CMManager's concurrency sessions against the local server. createSession,
 * keepCMSessionAlive and stopCMSession each end in a posted event or a session-alive change, which
 * the test waits for. Keep-alives are rescheduled on the main looper, so the tests read its next
 * task time and advance its clock. The provider and user metadata set up before each test decide
 * whose sessions the server counts.
 */
package com.brightcove.template.app.android.cm

import android.os.Looper
import android.os.SystemClock
import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.adobe.adobepass.accessenabler.models.Mvpd
import com.brightcove.template.app.android.auth.adobepass.AdobePassAuthentication
import com.brightcove.template.app.android.data.model.CMSession
import com.brightcove.template.app.android.event.CMKeepSessionAliveEvent
import com.brightcove.template.app.android.event.CMSessionCreatedEvent
import com.brightcove.template.app.android.idleUntil
import localserver.LocalServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CMManagerTest {

    /**
     * Sessions from creation events and keep-alive events, in the order they arrive.
     */
    private val created = mutableListOf<CMSession>()
    private val keptAlive = mutableListOf<CMSession>()

    @Subscribe
    fun onCreated(event: CMSessionCreatedEvent) {
        created += event.cmSession
    }

    @Subscribe
    fun onKeptAlive(event: CMKeepSessionAliveEvent) {
        keptAlive += event.cmSession
    }

    /** Signed in with a provider, as after the provider picker: the sessions are that user's. */
    @Before
    fun setUp() {
        LocalServer.start()
        // Resetting the server before each test keeps one test's sessions from counting towards
        // the limit the other test reaches.
        LocalServer.reset()
        AccessEnabler.providers.clear()
        AccessEnabler.providers += Mvpd("CableOne", "Cable One", "")
        AccessEnabler.userMetadata["upstreamUserID"] = "tve-user-2"
        val authentication = AdobePassAuthentication.instance(RuntimeEnvironment.getApplication())
        authentication.selectedProvider = "CableOne"
        // Loads the user metadata, including upstreamUserID tve-user-2, before any session is
        // created.
        authentication.getUserMetadata()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Time from now until the main looper's next queued task.
     */
    private fun msUntilNextTask() = shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()

    @Test
    fun sessionIsCreatedKeptAliveAtItsIntervalAndStopped() {
        val cm = CMManager.instance()
        cm.createSession("")
        idleUntil { created.size == 1 }
        assertEquals(201, created[0].responseCode)
        assertTrue(cm.isSessionAlive())
        // The manager's session id is the one returned by the create response.
        assertEquals(cm.sessionID, created[0].sessionId)

        cm.keepCMSessionAlive()
        idleUntil { keptAlive.size == 1 }
        assertEquals(202, keptAlive[0].responseCode)
        // After the 202 response, the next keep-alive is queued 60000 ms ahead.
        assertEquals(60000L, msUntilNextTask())
        // Advancing the looper by 60 s runs the queued keep-alive, which produces the second
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        idleUntil { keptAlive.size == 2 }

        cm.stopCMSession()
        idleUntil { !cm.isSessionAlive() }
        // A next task time of zero means nothing is queued, so stopping leaves no keep-alive
        // behind.
        assertEquals(0L, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis())
    }

    @Test
    fun aThirdLiveSessionIsRefusedAndKeepAliveEndsOnFailure() {
        val cm = CMManager.instance()
        for (i in 1..3) {
            cm.createSession("")
            idleUntil { created.size == i }
        }
        // The server allows two live sessions, so the third create gets 409 with the server's
        // error message.
        assertEquals(listOf(201, 201, 409), created.map { it.responseCode })
        assertEquals("Too many concurrent streams for this account (limit 2).", created[2].errorMessage)
        // After the refusal the manager holds no live session.
        assertFalse(cm.isSessionAlive())

        cm.keepCMSessionAlive()
        idleUntil { keptAlive.size == 1 }
        // A keep-alive for the refused session gets 404 and is not rescheduled.
        assertEquals(404, keptAlive[0].responseCode)
        assertEquals(0L, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis())
    }
}
