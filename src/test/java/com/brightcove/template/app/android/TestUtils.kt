package com.brightcove.template.app.android

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brightcove.template.app.android.splash.SplashActivity
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.ui.contentScreen.ContentScreenFragment
import localserver.LocalServer
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs the main looper until the condition holds: network calls answer on other threads and
 * post back to the main thread.
 */
fun idleUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    // The timeout uses wall-clock time, not the looper's clock.
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        // Throws IllegalStateException on timeout, which awaitScreen turns into a clearer
        // assertion.
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        shadowOf(Looper.getMainLooper()).idle()
        // Gives the threads answering network calls real time to post back.
        Thread.sleep(20)
    }
}

/** UIPreferences opens its files once per process: each test starts from, and leaves, its own. */
class FreshPreferences : ExternalResource() {
    override fun before() {
        UIPreferences.initialized = false
        UIPreferences.init(RuntimeEnvironment.getApplication())
    }

    override fun after() {
        // Left uninitialized so the next test's init opens its own files.
        UIPreferences.initialized = false
    }
}

/**
 * Runs the splash as a new user (it stores the menu and screens from the config host), then
 * starts the main screen as a signed-in user of the given role and waits for its first screen.
 */
fun startSignedIn(role: String = "consultant"): ActivityController<BaseMainActivity> {
    LocalServer.start()
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    // The splash finishes once it has stored the config.
    idleUntil { splash.isFinishing }
    // Set only after the splash finishes, so the splash runs as a new user.
    UIPreferences.setAuthState("{}")
    UIPreferences.setCurrentAuthLevel(role)
    val main = Robolectric.buildActivity(BaseMainActivity::class.java).setup()
    main.get().awaitScreen("Home")
    return main
}

/** Waits until the toolbar shows the title and a content screen with that many entries is drawn. */
fun BaseMainActivity.awaitScreen(title: String, backStack: Int = 0): ContentScreenFragment {
    val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
    // Looked up again on each check, since the shown fragment changes.
    fun shown() = supportFragmentManager.findFragmentById(R.id.fragment_container)
    try {
        idleUntil {
            // The title alone can match before the fragment is resumed or the back stack settles,
            // so all three are required.
            toolbarTitle.text == title && (shown() as? ContentScreenFragment)?.isResumed == true &&
                supportFragmentManager.backStackEntryCount == backStack
        }
    } catch (e: IllegalStateException) {
        throw AssertionError("'$title' not shown: '${toolbarTitle.text}', ${shown()}, back stack ${supportFragmentManager.backStackEntryCount}")
    }
    return shown() as ContentScreenFragment
}

/** Clicks the drawer menu's rows with these titles in turn. */
fun BaseMainActivity.clickMenu(vararg titles: String) = titles.forEach {
    // Fails with a NullPointerException when no row shows that title.
    findViewById<View>(R.id.custom_nav_menu).findText(it)!!.performClick()
    // Runs the click's posted work before the next row is looked up.
    shadowOf(Looper.getMainLooper()).idle()
}

/** The content screen's component at that index. */
fun BaseMainActivity.component(index: Int): ViewGroup = findViewById<ViewGroup>(R.id.container).getChildAt(index) as ViewGroup

/** The visible texts under the view, in drawing order. */
fun View.texts(): List<String> = when {
    // A hidden view hides its whole subtree.
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The first TextView under the view showing exactly this text, visible or not. */
fun View.findText(text: String): TextView? = when (this) {
    is TextView -> takeIf { it.text.toString() == text }
    is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
    else -> null
}
