package com.brightcove.template.app.android.auth.oauth

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import android.view.View
import com.brightcove.template.app.android.BaseMainActivity
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.auth.AuthSuccessOverlay
import com.brightcove.template.app.android.idleUntil
import com.brightcove.template.app.android.splash.SplashActivity
import com.brightcove.template.app.android.ui.UIPreferences
import localserver.LocalServer
import net.openid.appauth.AuthorizationManagementActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * A new user on the local server: empty preferences (their object outlives each test's
 * application) and a browser for AppAuth to choose, a package viewing all http and https links.
 */
fun newUser() {
    LocalServer.start()
    // Cleared first so init binds to this test's application.
    UIPreferences.initialized = false
    UIPreferences.init(RuntimeEnvironment.getApplication())
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    val browser = ComponentName("test.browser", "test.browser.Browser")
    pm.installPackage(PackageInfo().apply {
        packageName = browser.packageName
        applicationInfo = ApplicationInfo().apply { packageName = browser.packageName }
        // AppAuth reads an installed browser's signatures when it describes it.
        signatures = arrayOf(Signature("00"))
    })
    pm.addActivityIfNotPresent(browser)
    // AppAuth counts a package as a browser when it views BROWSABLE http and https links.
    pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_BROWSABLE)
        addDataScheme("http")
        addDataScheme("https")
    })
}

/**
 * Presses sign-in on the landing and plays the browser's part: opens the authorize page the app
 * sends the browser to, as the given consultant, and hands the sign-in stand-in's redirect to
 * AppAuth's activity, whose result goes back to the landing. Returns the authorize page's URI.
 */
fun signIn(landing: OAuthActivity, consultant: String): Uri {
    landing.findViewById<View>(R.id.button).performClick()
    // The landing starts AppAuth's activity for a result; that intent is replayed into a built
    // activity.
    val request = shadowOf(landing).nextStartedActivityForResult
    val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request.intent).setup()
    // AppAuth's activity starts the browser with the authorize page as its data.
    val page = shadowOf(management.get()).nextStartedActivity.data!!
    // login_hint picks the consultant; redirects are not followed so the Location header with the
    // app's redirect can be read.
    val connection = URL("$page&login_hint=$consultant").openConnection() as HttpURLConnection
    connection.instanceFollowRedirects = false
    val redirect = Uri.parse(connection.getHeaderField("Location"))
    // The browser covered AppAuth's activity; the redirect brings it back with the response.
    management.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(landing, redirect)).resume()
    val result = shadowOf(management.get())
    // Delivers AppAuth's result to the landing as if its activity had returned.
    shadowOf(landing).receiveResult(request.intent, result.resultCode, result.resultIntent)
    return page
}

/**
 * A new user's start up to the main screen: splash, landing, sign-in as the consultant, the
 * success overlay's 2 s, then the main activity the landing starts.
 */
fun startSignedIn(consultant: String): ActivityController<BaseMainActivity> {
    val app = RuntimeEnvironment.getApplication()
    newUser()
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    idleUntil { splash.isFinishing }
    val landing = Robolectric.buildActivity(OAuthActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    signIn(landing, consultant)
    idleUntil { landing.supportFragmentManager.fragments.any { it is AuthSuccessOverlay } }
    // Lets the overlay's 2 s pass so the landing starts the main activity.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    // The main activity is built from the intent the landing started.
    return Robolectric.buildActivity(BaseMainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
}
