/*
 * Robolectric tests of the splash screen's two exits. With a network, it loads the screens map and
 * menu config from the local server and then starts OAuth sign-in. With no active network, it
 * toasts and finishes. Each test first starts the server and points UIPreferences at that test's
 * application.
 */
package com.brightcove.template.app.android.splash

import android.net.ConnectivityManager
import org.robolectric.RuntimeEnvironment
import com.brightcove.template.app.android.LocalPreferences
import com.brightcove.template.app.android.auth.oauth.OAuthActivity
import com.brightcove.template.app.android.idleUntil
import com.brightcove.template.app.android.ui.UIPreferences
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun startServer() {
        LocalServer.start()
        // The preferences object outlives each test's application: give it this one's store.
        UIPreferences.initialized = false
        // Clearing initialized first makes init run again instead of keeping the previous
        // application's store.
        UIPreferences.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun newUserGoesFromSplashToSignIn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash loads its configuration asynchronously and finishes once it has handed off,
        // so finishing is the signal to check its results.
        idleUntil { splash.isFinishing }

        assertTrue(LocalPreferences.instance.screensMap.isNotEmpty())
        assertTrue(LocalPreferences.instance.menuConfig!!.menuItems.isNotEmpty())
        // A new user has no stored sign-in, so the next activity is the OAuth screen.
        assertEquals(OAuthActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun noConnectionShowsToastAndCloses() {
        val connectivity = RuntimeEnvironment.getApplication()
            .getSystemService(ConnectivityManager::class.java)
        // A null active network makes the connectivity check fail before any loading starts.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast())
        assertTrue(splash.isFinishing)
    }
}
