/*
 * Splash screen that requires a sign-in before the main screen. After storing the screens map, it
 * refreshes a saved auth state, then goes to main on success or to OAuthActivity on failure; it
 * also goes to OAuthActivity when nothing is saved.
 */
package com.brightcove.template.app.android.splash

import android.content.Intent
import com.brightcove.template.app.android.LocalPreferences
import com.brightcove.template.app.android.auth.oauth.OAuthActivity
import com.brightcove.template.app.android.auth.oauth.OAuthViewModel
import com.brightcove.template.app.android.data.model.ScreenInfo
import com.brightcove.template.app.android.ui.UIPreferences
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService
import org.json.JSONException

class SplashActivity : BaseSplashActivity() {
    private var authorizationService: AuthorizationService? = null

    @Throws(JSONException::class)
    override fun handleScreensMap(screensMap: Map<String, ScreenInfo>) {
        LocalPreferences.instance.screensMap = screensMap
        // Uses the same null-or-empty test as the offline check in the base class.
        if (UIPreferences.getAuthState()?.isEmpty() == false) {
            val authViewModel = OAuthViewModel(object : OAuthViewModel.AuthListener {
                override fun onAuthCompleted() {
                    switchToMain()
                }

                override fun onAuthError(e: Throwable?) {
                    switchToAuth()
                }
            })
            // The service is kept in a field so onDestroy can dispose of it; it is created only
            // when a refresh is attempted, which is why the call there is null-safe.
            authorizationService = AuthorizationService(this@SplashActivity)
            val authState = AuthState.jsonDeserialize(UIPreferences.getAuthState()!!)
            authViewModel.refreshAuthToken(authState, authorizationService!!)
        } else {
            switchToAuth()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        authorizationService?.dispose()
    }

    private fun switchToAuth() {
        startActivity(Intent(this, OAuthActivity::class.java))
        finish()
    }
}
