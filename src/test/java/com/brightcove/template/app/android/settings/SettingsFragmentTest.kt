/*
 * An end-to-end Robolectric test of the settings screen for a signed-in user. It stores
 * preferences first, opens Settings through the menu, and checks the version text, the survey
 * link, the two switches and the stored bitrate cap. It then signs out and follows the splash
 * screen on to OAuth sign-in. The FreshPreferences rule wraps the test.
 */
package com.brightcove.template.app.android.settings

import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.auth.oauth.OAuthActivity
import com.brightcove.template.app.android.auth.oauth.startSignedIn
import com.brightcove.template.app.android.idleUntil
import com.brightcove.template.app.android.splash.SplashActivity
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.findText
import com.brightcove.template.app.android.FreshPreferences
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    @get:Rule
    val preferences = FreshPreferences()

    @Test
    fun settingsShowAboutAndSwitchesThenSignOutReturnsToSignIn() {
        // startSignedIn returns the controller itself, so the test can destroy the activity at the
        // end.
        val controller = startSignedIn("100001")
        val main = controller.get()
        // These values are stored before Settings opens, so the switches have to pick them up as
        // their starting state.
        UIPreferences.setWifiOnly(false)
        UIPreferences.setHdDownloads(true)
        UIPreferences.setMiddlewareCookies(setOf("jwt=1"))
        idleUntil { main.window.decorView.findText("Featured") != null }
        main.findViewById<View>(R.id.menu_icon).performClick()
        // Advances the main looper clock one second so the menu's delayed work has run before
        // "Settings" is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.window.decorView.findText("Settings")!!.performClick()
        idleUntil { main.findViewById<View>(R.id.sign_out) != null }

        assertEquals("Version 1.0", main.findViewById<TextView>(R.id.app_version).text.toString())
        val about = main.findViewById<TextView>(R.id.settings_message)
        assertEquals("Tell us what you think of the app. Take the survey", about.text.toString())
        (about.text as Spanned).getSpans(0, about.length(), ClickableSpan::class.java)[0].onClick(about)
        val survey = Uri.parse(shadowOf(main).nextStartedActivity.dataString)
        assertEquals(listOf("100001", "1.0"), listOf(survey.getQueryParameter("ID"), survey.getQueryParameter("app_version")))

        // The switches start from the stored choices and store the new ones; HD lifts the bitrate cap.
        val wifiOnly = main.findViewById<CompoundButton>(R.id.wifi_only_switch)
        val hd = main.findViewById<CompoundButton>(R.id.hd_downloads_switch)
        // With HD on, the bitrate cap reads 948224; after both clicks, HD is off and the cap reads
        // 744448, while Wi-Fi only is now true.
        assertEquals(listOf(false, true, 948224), listOf(wifiOnly.isChecked, hd.isChecked, UIPreferences.getMaxBitrate()))
        wifiOnly.performClick()
        hd.performClick()
        assertEquals(listOf(true, false, 744448),
            listOf(UIPreferences.getWifiOnly(), UIPreferences.getHdDownloads(), UIPreferences.getMaxBitrate()))

        // Sign out resets the auth level to "default" and clears the auth state and cookies before
        // it starts the splash activity.
        main.findViewById<View>(R.id.sign_out).performClick()
        assertEquals(listOf("default", "", emptySet<String>()),
            listOf(UIPreferences.getCurrentAuthLevel(), UIPreferences.getAuthState(), UIPreferences.getMiddlewareCookies()))
        // The splash is built from the intent sign-out started. With no one signed in, it finishes
        // and hands on to OAuthActivity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idleUntil { splash.isFinishing }
        assertEquals(OAuthActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        controller.pause().stop().destroy()
    }
}
