/*
 * Robolectric tests of the OAuth sign-in path against the local server. The splash sends a new
 * user to OAuthActivity, and signIn plays the browser's part. A successful token exchange and
 * consultant call show AuthSuccessOverlay and store the auth level and Firebase user id. The main
 * activity starts two seconds later. A later launch lets the splash refresh or reuse the stored
 * AuthState, or send the user back to the landing. newUser resets the static UIPreferences before
 * each test, the After method unbinds it, and the last test checks the MAC header signing the
 * consultant call.
 */
package com.brightcove.template.app.android.auth.oauth

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.Base64
import android.view.View
import android.widget.TextView
import com.brightcove.template.app.android.BaseMainActivity
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.auth.AuthSuccessOverlay
import com.brightcove.template.app.android.idleUntil
import com.brightcove.template.app.android.splash.SplashActivity
import com.brightcove.template.app.android.ui.UIPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.GrantTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OAuthActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Empty preferences and a registered browser package, without which AppAuth has no browser
        // to open.
        newUser()
    }

    /** Later tests' applications bind the preferences object to their own store. */
    @After
    fun forgetPreferences() {
        UIPreferences.initialized = false
    }

    @Test
    fun newUserSignsInThenReturnsSignedIn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With no stored auth state, the splash starts the landing and finishes.
        idleUntil { splash.isFinishing }
        val landing = Robolectric.buildActivity(OAuthActivity::class.java, lastStarted()).setup().get()
        // The agreement's first clickable span opens the terms-of-use URL.
        val agreement = landing.findViewById<TextView>(R.id.agreement_message)
        (agreement.text as Spanned).getSpans(0, agreement.length(), ClickableSpan::class.java)[0].onClick(agreement)
        assertEquals(landing.getString(R.string.terms_of_use_url), lastStarted()!!.dataString)

        val page = signIn(landing, "100001")
        // The authorize request carries the language, the client id and the redirect URI as query
        // parameters.
        assertEquals(listOf("en", "YOUR_CLIENT_ID", "exampleapp://"),
            listOf("lang", "client_id", "redirect_uri").map { page.getQueryParameter(it) })
        // The overlay appears only after both the token exchange and the consultant call succeed.
        idleUntil { landing.supportFragmentManager.fragments.any { it is AuthSuccessOverlay } }
        // The server's level for consultant 100001 is mapped through the roles file to consultant.
        assertEquals("consultant", UIPreferences.getCurrentAuthLevel())
        assertEquals("100001", FirebaseAnalytics.getInstance(app).userId)
        // Runs the overlay's two seconds, after which the landing starts the main activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(BaseMainActivity::class.java.name, lastStarted()!!.component!!.className)

        // Back later with the access token expired: the splash refreshes it and opens main.
        storeTokens("at.old", 0, "rt.100001")
        // An expiry time of 0 means the access token has expired, so the splash refreshes it with
        // rt.100001 before starting main.
        assertEquals(BaseMainActivity::class.java.name, splashGoesTo())
        // The refreshed state holds a new access token issued for consultant 100001 in place of
        // at.old.
        assertTrue(UIPreferences.getAuthState()!!.contains("at.100001."))
    }

    @Test
    fun unmappedLevelOrMissingRolesFileGivesDefaultRole() {
        // The preset level proves that sign-in overwrites it. Consultant 100004's level has no
        // mapping, so the stored level becomes default.
        UIPreferences.setCurrentAuthLevel("director")
        assertEquals("default", signedInRole("100004"))

        val roles = Paths.get("stubs/data/s3/mk_raw_to_app_levels.json")
        val aside = roles.resolveSibling("roles.aside")
        // Without the roles file every level falls back to default. The finally block restores the
        // file for the other tests.
        Files.move(roles, aside)
        try {
            UIPreferences.setCurrentAuthLevel("director")
            assertEquals("default", signedInRole("100002"))
        } finally {
            Files.move(aside, roles)
        }
    }

    @Test
    fun errorsEndWhereTheCodeSays() {
        // The sign-in page refuses: the landing drops its spinner and shows the error dialog.
        val landing = Robolectric.buildActivity(OAuthActivity::class.java).setup().get()
        // Pressing sign-in starts AppAuth's activity for a result and shows the progress dialog.
        landing.findViewById<View>(R.id.button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(landing.supportFragmentManager.findFragmentByTag("progress_dialog_tag"))
        // Delivers ACCESS_DENIED as the result of the request the landing started, as AppAuth
        // would return it.
        shadowOf(landing).receiveResult(shadowOf(landing).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.toIntent())
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(landing.supportFragmentManager.findFragmentByTag("progress_dialog_tag"))
        assertNotNull(landing.supportFragmentManager.findFragmentByTag("error_dialog_fragment"))

        // The same refusal arriving after the landing has saved its state, in the background.
        val hidden = Robolectric.buildActivity(OAuthActivity::class.java).setup()
        hidden.get().findViewById<View>(R.id.button).performClick()
        val request = shadowOf(hidden.get()).nextStartedActivityForResult.intent
        // The result arrives after onSaveInstanceState. A plain FragmentTransaction.commit would
        // throw IllegalStateException at that point, yet the dialog is still added.
        hidden.pause().saveInstanceState(Bundle()).stop()
        shadowOf(hidden.get()).receiveResult(request, Activity.RESULT_OK,
            AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED.toIntent())
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(hidden.get().supportFragmentManager.findFragmentByTag("error_dialog_fragment"))

        // A consultant the token endpoint refuses: the token exchange fails, the error dialog.
        val refused = Robolectric.buildActivity(OAuthActivity::class.java).setup().get()
        // The browser step works for 999999, but the token endpoint refuses the code exchange.
        signIn(refused, "999999")
        idleUntil { refused.supportFragmentManager.findFragmentByTag("error_dialog_fragment") != null }

        // A stored state whose refresh is refused, or whose consultant call is refused: the
        // splash opens the landing.
        signedInRole("100003")
        // Signing in as 100003 leaves a stored state. Refresh token rt.0 is refused on refresh.
        storeTokens("at.old", 0, "rt.0")
        assertEquals(OAuthActivity::class.java.name, splashGoesTo())
        // This token is still valid for an hour (3600000 ms), so no refresh happens, and the
        // consultant call made with it is refused.
        storeTokens("revoked", System.currentTimeMillis() + 3600000, "rt.100003")
        assertEquals(OAuthActivity::class.java.name, splashGoesTo())
    }

    @Test
    fun consultantCallIsSignedWithTheMacKey() {
        // RFC 2202, HMAC-SHA1 test case 2
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79",
            OAuthViewModel.calculateHMAC("what do ya want for nothing?", "Jefe").joinToString("") { "%02x".format(it) })
        // a token response without mac_key: HMAC-SHA1 with the empty key
        assertEquals("fbdb1d1b18aa6c08324b7d64b71fb76370690e1d",
            OAuthViewModel.calculateHMAC("", "").joinToString("") { "%02x".format(it) })

        // These endpoints are never contacted; they only let a token request and response be
        // built.
        val config = AuthorizationServiceConfiguration(Uri.parse("https://127.0.0.1/a"), Uri.parse("https://127.0.0.1/t"))
        val request = TokenRequest.Builder(config, "client").setGrantType(GrantTypeValues.REFRESH_TOKEN)
            .setRefreshToken("rt").build()
        val state = AuthState()
        // The state's last token response carries mac_key and authorized_consultant_key as
        // additional parameters, which the header is built from.
        state.update(TokenResponse.Builder(request)
            .setAdditionalParameters(mapOf("mac_key" to "mk.7", "authorized_consultant_key" to "7")).build(), null)
        val viewModel = OAuthViewModel(object : OAuthViewModel.AuthListener {
            override fun onAuthCompleted() {}
            override fun onAuthError(e: Throwable?) {}
        })
        // constructAuthorizationHeader is private, so it is called by reflection with the access
        // token at.7.1.
        val header = OAuthViewModel::class.java
            .getDeclaredMethod("constructAuthorizationHeader", AuthState::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(viewModel, state, "at.7.1") as String

        // Collects each key="value" pair of the header into a map by key.
        val fields = Regex("(\\w+)=\"([^\"]*)\"").findAll(header).associate { it.groupValues[1] to it.groupValues[2] }
        assertTrue(header.startsWith("MAC id=\"at.7.1\""))
        // ts is in seconds and must be within 5 of the current time.
        assertTrue(Math.abs(fields["ts"]!!.toLong() - System.currentTimeMillis() / 1000) < 5)
        // The nonce must be 32 uppercase hex characters.
        assertTrue(fields["nonce"]!!.matches(Regex("[0-9A-F]{32}")))
        // The signed text is the timestamp, the nonce, GET, the URL-encoded path with consultant
        // key 7, the host, port 443 and an empty last field. Each part ends with CRLF.
        val signed = "${fields["ts"]}\r\n${fields["nonce"]}\r\nGET\r\n" +
            "%2Fus%2FPartners%2FConsultant%2F7%2FCareerLevel%2CNames\r\nconsultant-api.example\r\n443\r\n\r\n"
        // The mac field is HMAC of that text under mac_key mk.7, Base64-encoded without line
        // wraps.
        assertEquals(Base64.encodeToString(OAuthViewModel.calculateHMAC(signed, "mk.7"), Base64.NO_WRAP), fields["mac"])
    }

    /** The activity the app started last; the earlier ones are dropped. */
    private fun lastStarted() = shadowOf(app).nextStartedActivity.also { shadowOf(app).clearNextStartedActivities() }

    /**
     * The class name of the activity the splash started before finishing, or null if it started
     * none.
     */
    private fun splashGoesTo(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { splash.isFinishing }
        return lastStarted()?.component?.className
    }

    /**
     * Signs in on a fresh landing and returns the stored level once the overlay shows, without
     * waiting for the main activity.
     */
    private fun signedInRole(consultant: String): String {
        val landing = Robolectric.buildActivity(OAuthActivity::class.java).setup().get()
        signIn(landing, consultant)
        idleUntil { landing.supportFragmentManager.fragments.any { it is AuthSuccessOverlay } }
        return UIPreferences.getCurrentAuthLevel()
    }

    /** Replaces the stored tokens, as a later token response would. */
    private fun storeTokens(accessToken: String, expiresAt: Long, refreshToken: String) {
        // Rebuilds the stored state so the new response can be applied on top of it.
        val state = AuthState.jsonDeserialize(UIPreferences.getAuthState()!!)
        // The previous response's additional parameters are carried over, so mac_key and the
        // consultant key survive for the consultant call. expiresAt is an epoch time in
        // milliseconds.
        state.update(TokenResponse.Builder(state.createTokenRefreshRequest()).setTokenType("Bearer")
            .setAccessToken(accessToken).setAccessTokenExpirationTime(expiresAt).setRefreshToken(refreshToken)
            .setAdditionalParameters(state.lastTokenResponse!!.additionalParameters).build(), null)
        UIPreferences.setAuthState(state.jsonSerializeString())
    }
}
